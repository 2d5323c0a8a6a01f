/*
 * Posts a request about one notification to the prospector service and reports back only the count
 * found in the reply, not any notification content. The flow matches the count task, but the
 * listener is passed in rather than cast from the activity. Any object implementing
 * NotificationDetailListener can therefore receive the result.
 */
package com.ixbevia.teamkonnect.asyncprocesses;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;

import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.apputil.ConnectionUtil;
import com.ixbevia.teamkonnect.listeners.NotificationDetailListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens one notification on the prospector service (GetNotificationDetails), which marks it read,
 * and passes the user's unread count left ([0].NCount of the reply) to the listener.
 */
public class LoadNotificationDetail extends AsyncTask<Void, Void, Integer> {

	public static final String MODULE = "LoadNotificationDetailAsynClass";
	public static String TAG = "";

	String Str_Status = "", Str_Msg = "", Str_Response = "", Str_Url = "";

	ProgressDialog dialog = null;
	List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
	Activity mActivity;
	/**
	 * Holds NCount from the first reply element and stays 0 for every result except 1.
	 */
	int Count = 0;
	boolean progress_flag = true;
	NotificationDetailListener mCallBack;

	/**
	 * The activity is used only for the dialog and the connection call. Callbacks go to listener,
	 * which need not be that activity.
	 */
	public LoadNotificationDetail(Activity activity, NotificationDetailListener listener, List<Pair<String, String>> params, boolean progress_flag) {
		this.mActivity = activity;
		this.params = params;
		this.progress_flag = progress_flag;
		mCallBack = listener;
	}

	@Override
	protected void onPreExecute() {
		if (progress_flag) {
			dialog = ProgressDialog.show(mActivity, "", "Loading...", true);
		}
	}

	// Result codes: 1 marked read, 2 no such notification, 3 unknown response, 4 no internet, 5 bad JSON, 6 request failed
	@Override
	protected Integer doInBackground(Void... arg0) {
		TAG = "doInBackground";
		int result;
		try {
			// The full URL is fixed here and the constructor takes none, so the request can vary
			// only through params.
			Str_Url = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/GetNotificationDetails";
			ConnectionUtil mUtil = new ConnectionUtil();
			System.out.println("GetNotificationDetails Url - " + Str_Url);
			Str_Response = mUtil.makeServiceCall(Str_Url, 1, params, mActivity);
			System.out.println("GetNotificationDetails Service Response is - " + Str_Response);

			if (Str_Response == null || Str_Response.equals("UH") || Str_Response.equals("INA")) {
				if (Str_Response != null && (Str_Response.equals("UH") || Str_Response.equals("INA"))) {
					Str_Msg = "Internet is unavailable.Check your settings.";
					Log.e(MODULE, TAG + Str_Status);
					result = 4;
				} else {
					Log.e(MODULE, TAG + " UnknownResponse");
					Str_Msg = "Unknown Response";
					result = 3;
				}
			} else {
				try {
					TAG = "GetNotificationDetails Response";
					JSONArray mArray = new JSONArray(Str_Response);
					// For example, [{"NCount":2}] gives Count 2 and result 1, while the object
					// {"NCount":2} is not an array and gives 5.
					if (mArray.length() > 0 && mArray.getJSONObject(0).has("NCount")) {
						Count = mArray.getJSONObject(0).getInt("NCount");
						result = 1;
					} else {
						Str_Msg = Str_Status;
						result = 2;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Str_Msg = "Unknown Response";
					Log.e(MODULE, TAG + " Exception Occurs : " + e);
					result = 5;
				}
			}
		} catch (Exception e) {
			Log.e(MODULE, TAG + " Exception Occurs - " + e);
			Str_Msg = "Internet is unavailable.";
			result = 6;
		}
		return result;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		System.out.println("result : " + result);
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// result == 1 is the success flag, so a reply without NCount (result 2) reports failure
		// with Count 0.
		mCallBack.onNotificationDetailLoaded(result == 1, Count, result);
	}
}

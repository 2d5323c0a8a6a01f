/*
 * Fetches the count of video-call support notifications from the remote service and reports it to
 * the hosting fragment through VideoCallNotificationCountListener. doInBackground posts params
 * once, reads NCount from the first element of the JSON array reply and maps every outcome to an
 * integer code. onPostExecute dismisses the optional progress dialog and passes the count together
 * with that code; the count stays 0 unless a value was read.
 */
package com.ixbevia.teamkonnect.asyncprocesses;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.Pair;

import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.apputil.ConnectionUtil;
import com.ixbevia.teamkonnect.listeners.VideoCallNotificationCountListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadVideoCallNotificationCount extends AsyncTask<Void, Void, Integer> {

	public static final String MODULE = "LoadVideoCallNotificationCountAsynClass";
	public static String TAG = "";

	String Str_Status = "", Str_Code = "", Str_ErrorMsg = "";
	String Str_Msg = "", Str_Response = "";
	String Str_Url = "";

	ProgressDialog dialog = null;
	List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
	Activity mActivity;
	Fragment mFragment;
	/**
	 * Remains 0 on any failure, so the callback always receives a number.
	 */
	int Count = 0;
	boolean progress_flag = true;
	VideoCallNotificationCountListener mCallBack;

	public LoadVideoCallNotificationCount(Activity activity, Fragment fragment, List<Pair<String, String>> params, boolean progress_flag) {
		this.mActivity = activity;
		this.mFragment = fragment;
		this.params = params;
		this.progress_flag = progress_flag;
		// The cast throws ClassCastException if the fragment does not implement the listener.
		mCallBack = (VideoCallNotificationCountListener) fragment;
	}

	@Override
	protected void onPreExecute() {
		if(progress_flag) {
			dialog = ProgressDialog.show(mActivity, "", "Loading...", true);
		}
	}

	@Override
	protected Integer doInBackground(Void... arg0) {
		TAG = "doInBackground";
		// Codes: 1 count read, 2 empty array or first element without NCount, 3 null response, 4
		// "UH"/"INA" sentinel, 5 malformed JSON or non-integer NCount, 6 any other exception.
		int result;
		try {
			Str_Url = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/GetVideoCallSupportNotificationCount";
			ConnectionUtil mUtil = new ConnectionUtil();

			System.out.println("GetVideoCallSupportNotificationCount Url - " + Str_Url);
			Str_Response = mUtil.makeServiceCall(Str_Url, 1, params, mActivity);
			System.out.println("GetVideoCallSupportNotificationCount Service Response is - " + Str_Response);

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

					TAG = "GetVideoCallSupportNotificationCount Response";
					JSONArray mArray = new JSONArray(Str_Response);

					// Only index 0 is read and later elements are ignored; for example,
					// [{"NCount":3},{"NCount":7}] yields 3.
					if (mArray.length() > 0) {
						JSONObject mObj = mArray.getJSONObject(0);
						if (mObj != null && mObj.has("NCount")) {
							Count = mObj.getInt("NCount");
							result = 1;
						} else {
							Str_Msg = Str_Status;
							result = 2;
						}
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
		// The null check covers progress_flag false, when no dialog was created.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

		// The boolean is true only for code 1; the count and code are passed either way.
		if (result == 1) {
			mCallBack.onCallNotificationCountLoaded(true, Count, result);
		} else {
			mCallBack.onCallNotificationCountLoaded(false, Count, result);
		}
	}

}

package com.ixbevia.teamkonnect.asyncprocesses;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.Pair;

import com.ixbevia.teamkonnect.apputil.ConnectionUtil;
import com.ixbevia.teamkonnect.listeners.TaskArrivedLeftOnSiteListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records a task's arrival on site or departure from it (mode "Arrival" or "Left") through the
 * caller's URL, UpdateArrivedOnSiteDetails or UpdateLeftOnSiteDetails, and passes the server's
 * StatusCode to the fragment, which must implement TaskArrivedLeftOnSiteListener. Site visits are
 * kept by the server only, so without a network nothing is sent and the result is 4.
 */
public class LoadArrivedOnSiteDetailsProcess extends AsyncTask<Void, Void, Integer> {
    public static String TAG = "";
    public static final String MODULE = "LoadArrivedOnSiteDetailsProcess";
    String Str_Status = "", Str_Msg = "", Str_Response = "", Str_Url = "", Str_Mode = "";
    ProgressDialog dialog = null;
    List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
    Activity mActivity;
    Fragment mFragment;
    TaskArrivedLeftOnSiteListener mCallBack;
    boolean network_flag = true;

    public LoadArrivedOnSiteDetailsProcess(Activity activity, Fragment fragment, List<Pair<String, String>> params,
                                           String url, String mode, boolean network_flag) {
        mActivity = activity;
        mFragment = fragment;
        this.params = params;
        Str_Url = url;
        Str_Mode = mode;
        this.network_flag = network_flag;
        mCallBack = (TaskArrivedLeftOnSiteListener) fragment;
    }

    @Override
    protected void onPreExecute() {
        dialog = ProgressDialog.show(mActivity, "", "Please Wait...", true);
    }

    // Result codes: 1 status received, 3 unknown response, 4 no internet, 5 bad JSON, 6 request failed
    @Override
    protected Integer doInBackground(Void... arg0) {
        int result = 0;
        TAG = "doInBackground";
        if (!network_flag) {
            Str_Msg = "Internet is unavailable.Check your settings.";
            return 4;
        }
        try {
            ConnectionUtil cou = new ConnectionUtil();
            Log.d(MODULE, TAG + " " + Str_Mode + " Url - " + Str_Url);
            Str_Response = cou.makeServiceCall(Str_Url, 1, params, mActivity);
            Log.d(MODULE, TAG + " Response - " + Str_Response);

            if (Str_Response == null || Str_Response.equals("UH") || Str_Response.equals("INA")) {
                if (Str_Response != null) {
                    Str_Msg = "Internet is unavailable.Check your settings.";
                    result = 4;
                } else {
                    Log.e(MODULE, TAG + " UnknownResponse");
                    Str_Msg = "Unknown Response";
                    result = 3;
                }
            } else {
                try {
                    TAG = "OnSite Details Response";
                    JSONObject jObj = new JSONObject(Str_Response);
                    Str_Status = jObj.getString("StatusCode");
                    result = 1;
                } catch (JSONException e) {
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
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The listener branches on the status code, which stays "" unless the server sent one.
        mCallBack.onTaskArrivedLeftOnSiteDetailsLoaded(result == 1, Str_Status, result);
    }
}

/*
 * Asks the prospector service to clear the notifications as an AsyncTask that shows no progress
 * dialog. doInBackground sends the pairs as a GET query to ClearAllNotifications, but only when
 * network_flag is set, and maps the reply to a result code. onPostExecute passes that code, and
 * whether it is 1, to the fragment. Str_Msg is filled on failures but never handed to the
 * listener.
 */
package com.ixbevia.teamkonnect.asyncprocesses;

import android.app.Activity;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.Pair;

import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.apputil.ConnectionUtil;
import com.ixbevia.teamkonnect.listeners.ClearNotificationsListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clears every notification of the user on the prospector service (ClearAllNotifications) and
 * reports the result code to the fragment, which must implement ClearNotificationsListener.
 */
public class ClearAllNotificationsProcess extends AsyncTask<Void, Void, Integer> {
    public static String TAG = "";
    public static final String MODULE = "ClearAllNotificationsProcess";
    String Str_Status = "", Str_Msg = "", Str_Response = "";
    List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
    Fragment mFragment;
    Activity mActivity;
    ClearNotificationsListener mCallBack;
    boolean network_flag = true;

    public ClearAllNotificationsProcess(Activity activity, Fragment fragment, List<Pair<String, String>> params, boolean network_flag) {
        mActivity = activity;
        mFragment = fragment;
        this.params = params;
        this.network_flag = network_flag;
        // The cast throws ClassCastException here, at construction, when the fragment doesn't
        // implement ClearNotificationsListener.
        mCallBack = (ClearNotificationsListener) fragment;
    }

    // Result codes: 1 cleared, 2 refused by the service, 3 unknown response, 4 no internet, 5 bad JSON, 6 request failed
    @Override
    protected Integer doInBackground(Void... arg0) {
        // Starting at 4 makes a task built with network_flag false report no internet without
        // making any request.
        int result = 4;
        TAG = "doInBackground";
        if (network_flag) {
            try {
                ConnectionUtil cou = new ConnectionUtil();
                String Str_Url = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/ClearAllNotifications";
                System.out.println("ClearAllNotifications Url - " + Str_Url);
                // Method 1 makes ConnectionUtil put the pairs into the query string of a GET.
                Str_Response = cou.makeServiceCall(Str_Url, 1, params, mActivity);
                System.out.println("ClearAllNotifications Response is - " + Str_Response);

                // Both ConnectionUtil markers, no network ("INA") and unresolved host ("UH"),
                // count as no internet (4). Null, which covers an error status or an I/O failure,
                // counts as unknown (3).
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
                        TAG = "ClearAllNotifications Response";
                        Str_Status = new JSONObject(Str_Response).getString("StatusCode");
                        // Only StatusCode "01" is success; any other value gives 2. A reply that
                        // isn't a JSON object, or that lacks StatusCode, throws JSONException and
                        // gives 5.
                        result = Str_Status.equals("01") ? 1 : 2;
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
        }
        return result;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        System.out.println("result : " + result);
        // Runs on the UI thread. The boolean is just result == 1, so a caller that needs the
        // reason must read the code.
        mCallBack.onNotificationsCleared(result == 1, result);
    }
}

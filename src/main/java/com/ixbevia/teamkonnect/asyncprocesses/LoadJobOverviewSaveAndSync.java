/*
 * Posts one edit of a job's description off the UI thread and reports the server's answer to the
 * calling fragment. onPreExecute shows a progress dialog. doInBackground makes the request and
 * reduces the reply to a result code plus status strings held in fields. onPostExecute dismisses
 * the dialog and hands those fields to the listener.
 */
package com.ixbevia.teamkonnect.asyncprocesses;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.Pair;

import com.ixbevia.teamkonnect.apputil.ConnectionUtil;
import com.ixbevia.teamkonnect.listeners.JobOverviewSaveAndSyncListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a job's edited description (UpdateJobFromOverview: UserID, JobID, JobDescription) through
 * the caller's URL and passes the server's StatusCode and StatusMessage to the fragment, which
 * must implement JobOverviewSaveAndSyncListener. The next sync brings the changed job down.
 */
public class LoadJobOverviewSaveAndSync extends AsyncTask<Void, Void, Integer> {
    /**
     * Static, so every instance of this class shares it. doInBackground rewrites it at each stage,
     * so a log line shows whether the request or the parse failed.
     */
    public static String TAG = "";
    public static final String MODULE = "LoadJobOverviewSaveAndSync";
    String Str_Status = "", Str_StatusMsg = "", Str_Msg = "", Str_Response = "", Str_Url = "";
    ProgressDialog dialog = null;
    List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
    Activity mActivity;
    Fragment mFragment;
    JobOverviewSaveAndSyncListener mCallBack;

    public LoadJobOverviewSaveAndSync(Activity activity, Fragment fragment, List<Pair<String, String>> params, String url) {
        mActivity = activity;
        mFragment = fragment;
        this.params = params;
        Str_Url = url;
        // The cast runs here, so a fragment without the listener fails with ClassCastException
        // when the task is built, before any request is made.
        mCallBack = (JobOverviewSaveAndSyncListener) fragment;
    }

    @Override
    protected void onPreExecute() {
        dialog = ProgressDialog.show(mActivity, "", "Processing your request...Please wait...", true);
    }

    // Result codes: 1 status received, 3 unknown response, 4 no internet, 5 bad JSON, 6 request failed
    @Override
    protected Integer doInBackground(Void... arg0) {
        int result = 0;
        TAG = "doInBackground";
        try {
            ConnectionUtil cou = new ConnectionUtil();
            Log.d(MODULE, TAG + " Url - " + Str_Url);
            // Runs on the worker thread. An exception thrown from this call is caught by the outer
            // handler and gives 6.
            Str_Response = cou.makeServiceCall(Str_Url, 1, params, mActivity);
            Log.d(MODULE, TAG + " Response - " + Str_Response);

            // A null reply gives 3, while the reply strings UH and INA count as no internet and
            // give 4.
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
                    TAG = "Job Overview Save Response";
                    JSONObject jObj = new JSONObject(Str_Response);
                    Str_Status = jObj.getString("StatusCode");
                    // StatusCode is required, so a reply without it throws and gives 5.
                    // StatusMessage is optional and becomes empty text when absent.
                    Str_StatusMsg = jObj.optString("StatusMessage");
                    Str_Msg = Str_StatusMsg;
                    // A result of 1 only means the reply parsed. A StatusCode that reports a
                    // rejection still gives 1, so the listener must read Str_Status.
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
        // Runs on the UI thread after the dialog is gone. The raw code goes along with the flag so
        // the listener can tell no internet (4) from a bad reply (3 or 5).
        mCallBack.onJobOverviewSaveAndSyncLoaded(result == 1, Str_Status, Str_StatusMsg, Str_Msg, result);
    }
}

/*
 * Downloads a job's parts list in the background and hands it to the calling fragment.
 * doInBackground fills Lst_JobParts from a JSON array and sets a result code. onPostExecute
 * dismisses the dialog shown by onPreExecute and passes the list with that code. The list is
 * handed over whatever the code, so it may be empty or only partly filled.
 */
package com.ixbevia.teamkonnect.asyncprocesses;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.Pair;

import com.ixbevia.teamkonnect.apputil.ConnectionUtil;
import com.ixbevia.teamkonnect.classes.JobPartsClass;
import com.ixbevia.teamkonnect.listeners.JobPartsListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches a job's parts (JobScheduleParts, by JobId) through the caller's URL and passes them to
 * the fragment, which must implement JobPartsListener and gets the result code as the action.
 * Shown only; offline the fragment reads the local JobParts instead.
 */
public class LoadJobParts extends AsyncTask<Void, Void, Integer> {
    public static String TAG = "";
    public static final String MODULE = "LoadJobParts";
    String Str_Msg = "", Str_Response = "", Str_Url = "";
    ProgressDialog dialog = null;
    List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
    /**
     * Written only in doInBackground and read only in onPostExecute. The listener receives this
     * list object itself.
     */
    ArrayList<JobPartsClass> Lst_JobParts = new ArrayList<JobPartsClass>();
    Activity mActivity;
    Fragment mFragment;
    JobPartsListener mCallBack;

    public LoadJobParts(Activity activity, Fragment fragment, List<Pair<String, String>> params, String url) {
        mActivity = activity;
        mFragment = fragment;
        this.params = params;
        Str_Url = url;
        mCallBack = (JobPartsListener) fragment;
    }

    @Override
    protected void onPreExecute() {
        // Shown on the UI thread before doInBackground starts, as an indeterminate spinner.
        dialog = ProgressDialog.show(mActivity, "", "Loading... Please Wait", true);
    }

    // Result codes: 1 loaded, 2 empty list, 3 unknown response, 4 no internet, 5 bad JSON, 6 request failed
    @Override
    protected Integer doInBackground(Void... arg0) {
        int result = 0;
        // Reset at the start of each run because TAG is a shared static that an earlier run may
        // have left holding a response label.
        TAG = "doInBackground";
        try {
            ConnectionUtil cou = new ConnectionUtil();
            Log.d(MODULE, TAG + " Url - " + Str_Url);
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
                    TAG = "Job Parts Response";
                    // The reply must be a JSON array of parts. A JSON object or plain text fails
                    // this parse and gives 5.
                    JSONArray jArray = new JSONArray(Str_Response);
                    // Every key is required; a part missing one gives 5 and the parts before it
                    // stay in the list.
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jObj = jArray.getJSONObject(i);
                        JobPartsClass part = new JobPartsClass();
                        part.setJobId(jObj.getString("JobId"));
                        part.setSerialNo(jObj.getString("SerialNo"));
                        part.setItemDescription(jObj.getString("ItemDescription"));
                        part.setJobPartId(jObj.getString("JobPartId"));
                        part.setProductCode(jObj.getString("ProductCode"));
                        part.setProductDescription(jObj.getString("ProductDescription"));
                        part.setProductName(jObj.getString("ProductName"));
                        // getString turns a numeric JSON value into text, so a Quantity of 3 is
                        // stored as "3".
                        part.setQuantity(jObj.getString("Quantity"));
                        part.setRowID(jObj.getString("RowID"));
                        part.setSellingPrice(jObj.getString("SellingPrice"));
                        part.setWorkCompleted(jObj.getString("WorkCompleted"));
                        part.setProductId(jObj.getString("ProductId"));
                        Lst_JobParts.add(part);
                    }
                    // Reached only when every element parsed. For example, [] gives 2, and an
                    // array of two parts, each with all twelve keys, gives 1.
                    result = jArray.length() > 0 ? 1 : 2;
                } catch (JSONException e) {
                    Str_Msg = "Unknown Response";
                    Log.e(MODULE, TAG + " Exception Occurs : " + e);
                    result = 5;
                }
            }
        } catch (Exception e) {
            // Any exception other than JSONException, such as one from makeServiceCall, lands here
            // and gives 6.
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
        // The first argument is true whatever the result; the listener branches on the code.
        mCallBack.onJobPartsLoaded(true, Lst_JobParts, result);
    }
}

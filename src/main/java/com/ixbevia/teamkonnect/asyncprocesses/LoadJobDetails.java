/*
 * Posts the params to the given URL on a worker thread, always behind a progress dialog, and
 * parses the reply as a JSON array. It copies 33 string fields of each element into a new
 * JobDetailsClass. onPostExecute dismisses the dialog and hands the job and the result code to the
 * fragment's JobDetailsListener.
 */
package com.ixbevia.teamkonnect.asyncprocesses;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.Pair;

import com.ixbevia.teamkonnect.apputil.ConnectionUtil;
import com.ixbevia.teamkonnect.classes.JobDetailsClass;
import com.ixbevia.teamkonnect.listeners.JobDetailsListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches a repair job's details (JobScheduleDetails, by JobId) through the caller's URL and
 * passes them to the fragment, which must implement JobDetailsListener. Shown only; the offline
 * screen reads the local Job tables instead.
 */
public class LoadJobDetails extends AsyncTask<Void, Void, Integer> {
    public static String TAG = "";
    public static final String MODULE = "LoadJobDetails";
    String Str_Msg = "", Str_Response = "", Str_Url = "";
    ProgressDialog dialog = null;
    List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
    /**
     * Null until an element parses fully, and it stays null for an empty array (2). A key missing
     * from a later element leaves the earlier element's job here alongside code 5.
     */
    JobDetailsClass mJobDetails = null;
    Activity mActivity;
    Fragment mFragment;
    JobDetailsListener mCallBack;

    /**
     * The URL is supplied by the caller and used unchanged.
     */
    public LoadJobDetails(Activity activity, Fragment fragment, List<Pair<String, String>> params, String url) {
        mActivity = activity;
        mFragment = fragment;
        this.params = params;
        Str_Url = url;
        // Throws ClassCastException here if the fragment does not implement JobDetailsListener.
        mCallBack = (JobDetailsListener) fragment;
    }

    @Override
    protected void onPreExecute() {
        // The last argument makes the dialog indeterminate. This overload leaves it
        // non-cancelable, so it stays up until onPostExecute dismisses it.
        dialog = ProgressDialog.show(mActivity, "", "Loading... Please Wait", true);
    }

    // Result codes: 1 loaded, 2 no job, 3 unknown response, 4 no internet, 5 bad JSON, 6 request failed
    @Override
    protected Integer doInBackground(Void... arg0) {
        int result = 0;
        TAG = "doInBackground";
        try {
            ConnectionUtil cou = new ConnectionUtil();
            Log.d(MODULE, TAG + " Url - " + Str_Url);
            // An exception thrown by this call skips the parsing and ends in the outer catch with
            // 6.
            Str_Response = cou.makeServiceCall(Str_Url, 1, params, mActivity);
            Log.d(MODULE, TAG + " Response - " + Str_Response);

            if (Str_Response == null || Str_Response.equals("UH") || Str_Response.equals("INA")) {
                // Past the first test, a non-null body can only be "UH" or "INA", which gives 4; a
                // null body gives 3.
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
                    TAG = "Job Details Response";
                    // A reply that is a JSON object rather than an array throws JSONException here
                    // and gives 5.
                    JSONArray jArray = new JSONArray(Str_Response);
                    // Every key is required; the last element of the array is the job shown.
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jObj = jArray.getJSONObject(i);
                        // A new object for each element, so fields from one element never carry
                        // into the next.
                        JobDetailsClass job = new JobDetailsClass();
                        // getString throws on any absent key, so a reply that lacks, for example,
                        // EngineerName fails the parse with 5.
                        job.setJobId(jObj.getString("JobId"));
                        job.setJobTitle(jObj.getString("JobTitle"));
                        job.setJobRefNo(jObj.getString("JobRefNo"));
                        job.setJobDescription(jObj.getString("JobDescription"));
                        job.setScheduleDateTime(jObj.getString("ScheduleDateTime"));
                        job.setWorkPerformedToDate(jObj.getString("WorkPerformedToDate"));
                        job.setJobStatus(jObj.getString("JobStatus"));
                        job.setJobStatusId(jObj.getString("JobStatusId"));
                        job.setEstimatedTimeHours(jObj.getString("EstimatedTimeHours"));
                        job.setJobSharedUserId(jObj.getString("JobSharedUserId"));
                        job.setJobSharedUserName(jObj.getString("JobSharedUserName"));
                        job.setLatitude(jObj.getString("Latitude"));
                        job.setLongitude(jObj.getString("Longitude"));
                        job.setModel(jObj.getString("Model"));
                        job.setSerialNo(jObj.getString("SerialNo"));
                        job.setMachineHour(jObj.getString("MachineHour"));
                        job.setCompletedOn(jObj.getString("CompletedOn"));
                        job.setCategoryID(jObj.getString("CategoryID"));
                        job.setJobCategory(jObj.getString("JobCategory"));
                        job.setActionsTaken(jObj.getString("ActionsTaken"));
                        job.setInvoiceNo(jObj.getString("InvoiceNo"));
                        job.setFaultDate(jObj.getString("FaultDate"));
                        job.setFaultCategoryID(jObj.getString("FaultCategoryID"));
                        job.setFaultCategory(jObj.getString("FaultCategory"));
                        job.setTestTypeID(jObj.getString("TestTypeID"));
                        job.setTestType(jObj.getString("TestType"));
                        job.setHoursTypeID(jObj.getString("HoursTypeID"));
                        job.setHoursType(jObj.getString("HoursType"));
                        job.setRepairCost(jObj.getString("RepairCost"));
                        job.setNotifyTo(jObj.getString("NotifyTo"));
                        job.setNotifyToName(jObj.getString("NotifyToName"));
                        job.setEngineer(jObj.getString("Engineer"));
                        job.setEngineerName(jObj.getString("EngineerName"));
                        // Assigned only after all 33 fields are set, so mJobDetails never holds a
                        // half-filled job.
                        mJobDetails = job;
                    }
                    // For example, "[]" gives 2 with mJobDetails null, and one or more elements
                    // give 1.
                    result = jArray.length() > 0 ? 1 : 2;
                } catch (JSONException e) {
                    Str_Msg = "Unknown Response";
                    Log.e(MODULE, TAG + " Exception Occurs : " + e);
                    result = 5;
                }
            }
        } catch (Exception e) {
            // Any failure outside JSON parsing, including one from makeServiceCall, is reported as
            // 6 with the no-internet message.
            Log.e(MODULE, TAG + " Exception Occurs - " + e);
            Str_Msg = "Internet is unavailable.";
            result = 6;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        // isShowing skips the dismiss when the dialog has already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The first argument is true whatever the result; the listener branches on the code.
        mCallBack.onJobDetailsLoaded(true, mJobDetails, result);
    }
}

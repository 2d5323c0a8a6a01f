/*
 * Loads the history wall entries for a record and hands them to a fragment implementing
 * JobHistoryWallListener. When network_flag is true, doInBackground sends the caller's params to
 * the caller's URL through ConnectionUtil and parses each JSON object into a JobHistoryWallList,
 * with every field optional. When network_flag is false, it reads the first two params as a record
 * id and an entity id and asks AppHistoryWallHelper for the stored entries. This task shows and
 * dismisses its own ProgressDialog, tied to the activity. In the callback, the success flag
 * reflects the result code.
 */
package com.ixbevia.teamkonnect.asyncprocesses;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.Pair;

import com.ixbevia.teamkonnect.apputil.ConnectionUtil;
import com.ixbevia.teamkonnect.classes.JobHistoryWallList;
import com.ixbevia.teamkonnect.database.AppHistoryWallHelper;
import com.ixbevia.teamkonnect.database.AppUpdateHistoryWallHelper;
import com.ixbevia.teamkonnect.listeners.JobHistoryWallListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadHistoryWall extends AsyncTask<Void, Void, Integer> {
    /**
     * Static, so every instance shares it. It is reassigned in doInBackground only to label log
     * output.
     */
    public static String TAG = "";
    public static final String MODULE = "LoadHistoryWall";
    String Str_Status = "", Str_Code = "", Str_ErrorMsg = "", Str_Msg = "", Str_Response = "", Str_Url = "";
    ProgressDialog dialog = null, mProgressDialog;
    /**
     * Chooses the source: true fetches from the server, and false reads the local database without
     * any network call.
     */
    private boolean network_flag = true;
    List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
    /**
     * Replaced with a new list in both paths instead of being appended to, so the callback only
     * sees entries from the current run.
     */
    ArrayList<JobHistoryWallList> HistoryWallList = new ArrayList<JobHistoryWallList>();
    Fragment mFragment;
    Activity mActivity;
    JobHistoryWallListener mCallBack;
    boolean progress_flag = true;
    AppHistoryWallHelper appHistoryWallHelper, mAppHistoryWallHelper;
    AppUpdateHistoryWallHelper appUpdateHistoryWallHelper;

    public LoadHistoryWall(Activity activity, Fragment fragment, List<Pair<String, String>> params,
                           String url, boolean progress_flag, boolean network_flag) {
        mActivity = activity;
        mFragment = fragment;
        // Stored as given. The online path sends it with the request, and the offline path reads
        // its entries 0 and 1, so it must then hold at least two pairs.
        this.params = params;
        Str_Url = url;
        this.progress_flag = progress_flag;
        this.network_flag = network_flag;
        // The fragment must implement JobHistoryWallListener, or this cast throws
        // ClassCastException during construction.
        mCallBack = (JobHistoryWallListener) fragment;
        mAppHistoryWallHelper = new AppHistoryWallHelper(activity);
        appHistoryWallHelper = new AppHistoryWallHelper(activity);
        appUpdateHistoryWallHelper = new AppUpdateHistoryWallHelper(activity);
    }

    @Override
    protected void onPreExecute() {
        // The dialog needs a context, so no dialog appears when the activity is null or
        // progress_flag is false.
        if (progress_flag && mActivity != null) {
            dialog = ProgressDialog.show(mActivity, "", "Loading...", true);
        }
    }

    // Result codes: 1 loaded, 2 empty list, 3 unknown response, 4 no internet, 5 bad JSON, 6 request failed
    @Override
    protected Integer doInBackground(Void... arg0) {
        // Starts at 2 so that an offline lookup finding no rows returns the empty-list code
        // without the offline branch assigning it.
        int result = 2;
        TAG = "doInBackground";
        if (network_flag) {
            try {
                ConnectionUtil cou = new ConnectionUtil();
                System.out.println("History Wall Url - " + Str_Url);
                // Unlike a request with no parameter list, this one carries the caller's params,
                // and the URL is whatever the caller supplied.
                Str_Response = cou.makeServiceCall(Str_Url, 1, params, mActivity);
                System.out.println("History Wall Response - " + Str_Response);

                // A null body gives code 3 and the sentinel strings UH or INA from makeServiceCall
                // give code 4. Other bodies are parsed as a JSON array.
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
                        TAG = "History Wall Response";
                        JSONArray jArray = new JSONArray(Str_Response);
                        if (jArray.length() > 0) {
                            // A fresh list is created before the loop, so entries come only from
                            // this response.
                            HistoryWallList = new ArrayList<JobHistoryWallList>();
                            HistoryWallList.clear();
                            for (int position = 0; position < jArray.length(); position++) {
                                JSONObject jobj;
                                if (jArray.get(position) != null) {
                                    // getJSONObject throws JSONException for an element that is
                                    // not an object, which stops parsing with code 5 and keeps the
                                    // entries read so far.
                                    jobj = jArray.getJSONObject(position);
                                    if (jobj != null) {
                                        // Each field defaults to an empty string and is
                                        // overwritten only when its key is present. A missing key
                                        // therefore never fails parsing. For example, an object
                                        // with only ActionComments yields an entry whose other
                                        // text fields are empty.
                                        String ActionColorCode = "", ActionComments = "", AlignText = "",
                                                AssignedToUserName = "", CreatedUserName = "", Createddate =
                                                "", EntityId = "", FormattedTimeMessage = "", IconFlag = "",
                                                UserId = "", DocumentDownloadURL = "", DocumentName = "";

                                        if (jobj.has("ActionColorCode"))
                                            ActionColorCode = jobj.getString("ActionColorCode");

                                        if (jobj.has("ActionComments"))
                                            ActionComments = jobj.getString("ActionComments");

                                        if (jobj.has("AlignText"))
                                            AlignText = jobj.getString("AlignText");

                                        if (jobj.has("AssignedToUserName"))
                                            AssignedToUserName = jobj.getString("AssignedToUserName");

                                        if (jobj.has("CreatedUserName"))
                                            CreatedUserName = jobj.getString("CreatedUserName");

                                        if (jobj.has("Createddate"))
                                            Createddate = jobj.getString("Createddate");

                                        if (jobj.has("EntityId"))
                                            EntityId = jobj.getString("EntityId");

                                        if (jobj.has("FormattedTimeMessage"))
                                            FormattedTimeMessage = jobj.getString("FormattedTimeMessage");

                                        if (jobj.has("IconFlag"))
                                            IconFlag = jobj.getString("IconFlag");

                                        if (jobj.has("UserId"))
                                            UserId = jobj.getString("UserId");

                                        if (jobj.has("DocumentDownloadURL"))
                                            DocumentDownloadURL = jobj.getString("DocumentDownloadURL");

                                        if (jobj.has("DocumentName"))
                                            DocumentName = jobj.getString("DocumentName");

                                        // The last constructor argument is false for every entry
                                        // built from the server response.
                                        JobHistoryWallList wall = new JobHistoryWallList(ActionColorCode, ActionComments,
                                                AlignText, AssignedToUserName, CreatedUserName, Createddate, EntityId,
                                                FormattedTimeMessage, IconFlag, UserId, DocumentDownloadURL, DocumentName,
                                                false);
                                        HistoryWallList.add(wall);
                                    }
                                }
                            }
                            // Code 1 is set after the loop has read every element of a non-empty
                            // array.
                            result = 1;
                        } else if (jArray.length() == 0) {
                            // An empty array "[]" gives code 2 with an empty list.
                            Str_Msg = Str_Status;
                            result = 2;
                        } else {
                            result = 0;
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
        } else {
            // Offline: read the wall from the local database using the record and entity ids
            AppHistoryWallHelper helper = new AppHistoryWallHelper(mActivity);
            // The record id is the second value of entry 0 and the entity id the second value of
            // entry 1. This branch has no try block, so a shorter list throws out of
            // doInBackground.
            Pair<String, String> rec_purse = params.get(0);
            Pair<String, String> enty_purse = params.get(1);
            String rec_id = rec_purse.second;
            String entity_id = enty_purse.second;
            Log.d(MODULE, TAG + " : rec id " + rec_id);
            Log.d(MODULE, TAG + " : enty id " + entity_id);
            // The helper's list replaces HistoryWallList. An empty result keeps code 2 and sets
            // the message, and any rows change the code to 1.
            HistoryWallList = helper.getOfflineHistoryWallList_New(rec_id, entity_id);
            if (HistoryWallList.size() == 0) {
                Str_Msg = "List empty";
            } else {
                result = 1;
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        System.out.println("result : " + result);
        // dialog is non-null only if onPreExecute showed it, and isShowing avoids dismissing one
        // that is already closed. Dismissing it before the callback means the listener never
        // handles it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The success flag is true only for code 1 and false for every other code. The list is
        // passed either way, so it may be empty or partly filled on failure.
        if (result == 1) {
            mCallBack.onJobHistoryWallLoaded(true, HistoryWallList, result);
        } else {
            mCallBack.onJobHistoryWallLoaded(false, HistoryWallList, result);
        }
    }
}

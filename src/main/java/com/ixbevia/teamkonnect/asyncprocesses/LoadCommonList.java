/*
 * Resolves Type to a row of LISTS. It then either posts the params to that row's service method
 * and reads the row's two keys from each array element, or, offline, runs the row's SQL through
 * AppCommonListHelper with arguments taken from the params. Both paths fill Lst_Common with
 * CommonClass pairs and map an empty result to 2. Codes 3 to 6 come only from the network path.
 * The listener supplies the progress dialog in onPreExecute and gets it back, with Type, in
 * onPostExecute.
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
import com.ixbevia.teamkonnect.classes.CommonClass;
import com.ixbevia.teamkonnect.database.AppCommonListHelper;
import com.ixbevia.teamkonnect.listeners.CommonListListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads one lookup list as (id, name) pairs for the fragment, which must implement
 * CommonListListener; the callback carries the result code and the Type asked for. Type: 1
 * departments, 2 job titles, 4 parent tasks (EntityId, RecordId, without TaskId), 5 task
 * categories, 6 task priorities, 7 task statuses, 8 assign-to users, 9 shared-with users, 10 job
 * statuses, 11 task groups, 13 notify-to users, 14 sign users. The user lists are a project's
 * members when the params name EntityId 16. network_flag true asks the service, false reads the
 * synced local tables.
 */
public class LoadCommonList extends AsyncTask<Void, Void, Integer> {
    public static String TAG = "";
    public static final String MODULE = "LoadCommonList";

    /**
     * IFNULL turns a missing part into "", so a user with a FirstName and a NULL Surname gets the
     * FirstName followed by one space.
     */
    static final String USERS = "SELECT UserID, IFNULL(FirstName, '') || ' ' || IFNULL(Surname, '') FROM allusers";
    /**
     * Narrows USERS to the members of one project, and its single ? is filled with the RecordId
     * param.
     */
    static final String PROJECT_USERS = USERS + " WHERE UserID IN (SELECT UserID FROM ProjectMembers WHERE ProjectID = ?)";

    /** Per Type: the service method, the reply's id and name keys, and the local query. */
    static final String[][] LISTS = new String[15][];

    static {
        // In each row, item 0 is the service method appended to the URL, items 1 and 2 are the
        // JSON keys read as id and name, and item 3 is the offline SQL.
        LISTS[1] = new String[]{"ListDepartments", "DepartmentID", "DepartmentName", "SELECT DepartmentID, DepartmentName FROM department ORDER BY DepartmentName"};
        LISTS[2] = new String[]{"ListJobTitles", "JobTitleID", "JobTitle", "SELECT JobTitleID, JobTitle FROM jobtitle ORDER BY JobTitle"};
        // This is the one row query with placeholders: entity, record and the task to leave out,
        // in the same order as the args built for Type 4 in doInBackground.
        LISTS[4] = new String[]{"ListParentTasks", "TaskID", "TaskTitle", "SELECT TaskID, TaskTitle FROM task WHERE EntityID = ? AND RecordID = ? AND TaskID <> ? ORDER BY TaskTitle"};
        LISTS[5] = new String[]{"ListTaskCategories", "ID", "CategoryName", "SELECT ID, CategoryName FROM taskcategory ORDER BY CategoryName"};
        LISTS[6] = new String[]{"ListTaskPriorities", "ID", "Priority", "SELECT ID, Priority FROM TaskPriority"};
        LISTS[7] = new String[]{"ListTaskStatus", "ID", "TaskStatus", "SELECT ID, TaskStatus FROM taskstatus"};
        // Rows 8, 9, 13 and 14 hold the USERS string, which doInBackground compares with equals to
        // switch to PROJECT_USERS.
        LISTS[8] = new String[]{"ListAssignToUsers", "UserID", "UserName", USERS};
        LISTS[9] = new String[]{"ListSharedWithUsers", "UserID", "UserName", USERS};
        LISTS[10] = new String[]{"ListJobStatus", "ID", "JobStatus", "SELECT ID, JobStatus FROM JobStatus"};
        LISTS[11] = new String[]{"ListTaskGroups", "EntityId", "TaskType", "SELECT EntityId, TaskType FROM TaskGroup"};
        LISTS[13] = new String[]{"ListNotifyToUsers", "UserID", "UserName", USERS};
        LISTS[14] = new String[]{"ListSignUsers", "UserID", "UserName", USERS};
    }

    /**
     * Str_TaskId stays "" unless the taskId constructor is used, and that "" is then bound as the
     * third Type 4 argument.
     */
    String Str_Status = "", Str_Msg = "", Str_Response = "", Str_TaskId = "";
    List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
    /**
     * Appended to on the network path, replaced by the helper's list on the offline path.
     */
    ArrayList<CommonClass> Lst_Common = new ArrayList<CommonClass>();
    Activity mActivity;
    Fragment mFragment;
    CommonListListener mCallBack;
    ProgressDialog mProgressDialog;
    int Type;
    /**
     * network_flag chooses the service or the local tables; progress_flag stays true for the first
     * two constructors.
     */
    boolean network_flag = true, progress_flag = true;

    public LoadCommonList(Activity activity, Fragment fragment, List<Pair<String, String>> params, int type, boolean network_flag) {
        this.mActivity = activity;
        this.mFragment = fragment;
        this.params = params;
        this.Type = type;
        this.network_flag = network_flag;
        // Throws ClassCastException here if the fragment does not implement CommonListListener.
        mCallBack = (CommonListListener) fragment;
    }

    /** taskId: the task whose parent is chosen, left out of the parent tasks read offline. */
    public LoadCommonList(Activity activity, Fragment fragment, List<Pair<String, String>> params, int type, boolean network_flag, String taskId) {
        this(activity, fragment, params, type, network_flag);
        this.Str_TaskId = taskId;
    }

    public LoadCommonList(Activity activity, Fragment fragment, List<Pair<String, String>> params, int type, boolean network_flag, boolean progress_flag) {
        this(activity, fragment, params, type, network_flag);
        this.progress_flag = progress_flag;
    }

    @Override
    protected void onPreExecute() {
        // Without progress_flag, mProgressDialog stays null, and that null is passed to the
        // listener.
        if (progress_flag)
            mProgressDialog = mCallBack.showProgressDialog();
    }

    // Result codes: 1 loaded, 2 empty list, 3 unknown response, 4 no internet, 5 bad JSON, 6 request failed
    @Override
    protected Integer doInBackground(Void... arg0) {
        TAG = "doInBackground";
        int result = 0;
        // Type must index a filled row of LISTS: 1, 2, 4 to 11, 13 or 14.
        String[] list = LISTS[Type];
        if (network_flag) {
            try {
                ConnectionUtil service_call = new ConnectionUtil();
                // For example, Type 7 posts to .../ProspectorService.svc/ListTaskStatus and reads
                // ID and TaskStatus from each element.
                String Str_Url = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/" + list[0];
                Log.d(TAG, "Url - " + Str_Url);
                Str_Response = service_call.makeServiceCall(Str_Url, 1, params, mActivity);
                Log.d(TAG, "Service Response is - " + Str_Response);

                if (Str_Response == null || Str_Response.equals("UH") || Str_Response.equals("INA")) {
                    // The inner test repeats the marker check, so the else branch is reached only
                    // for a null body and gives 3.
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
                        TAG = "LoadCommonList Response";
                        JSONArray jarry_data = new JSONArray(Str_Response);
                        for (int index = 0; index < jarry_data.length(); index++) {
                            JSONObject json_result = jarry_data.getJSONObject(index);
                            Lst_Common.add(new CommonClass(json_result.getString(list[1]), json_result.getString(list[2])));
                        }
                        // Each element either adds one entry or stops the loop with 5, so counting
                        // the list here matches counting the array.
                        result = Lst_Common.size() > 0 ? 1 : 2;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Str_Msg = "Unknown Response";
                        result = 5;
                        Log.e(MODULE, TAG + " Exception Occurs : " + e);
                    }
                }
            } catch (Exception e) {
                // Catches failures thrown outside JSON parsing, such as those from
                // makeServiceCall, as 6.
                Log.e(MODULE, TAG + " Exception Occurs - " + e);
                Str_Msg = "Internet is unavailable.";
                result = 6;
            }
        } else {
            String query = list[3];
            String[] args = null;
            // Type 4 binds EntityId, RecordId and Str_TaskId. getParam gives "" for a missing key,
            // so such a value is bound as an empty string.
            if (Type == 4) {
                args = new String[]{getParam("EntityId"), getParam("RecordId"), Str_TaskId};
            } else if (query.equals(USERS) && getParam("EntityId").equals("16")) {
                // Reached only for the user rows, and only when EntityId is "16". For example,
                // EntityId=16 and RecordId=42 list the members of project 42.
                query = PROJECT_USERS;
                args = new String[]{getParam("RecordId")};
            }
            // args stays null for every other row, whose queries have no placeholders.
            Lst_Common = new AppCommonListHelper(mActivity).getCommonListByQuery(query, args);
            // The offline path yields only 1 or 2.
            result = Lst_Common.size() > 0 ? 1 : 2;
        }
        return result;
    }

    /** The value of a param by its key, "" when the params hold none. */
    private String getParam(String key) {
        if (params != null) {
            for (Pair<String, String> pair : params) {
                // Keys compare case-sensitively, so "EntityID" does not match "EntityId", and when
                // a key repeats the first pair wins.
                if (pair.first.equals(key))
                    return pair.second;
            }
        }
        return "";
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        System.out.println("result : " + result);
        // Type goes back with the list so that one listener can route the replies of several
        // lists.
        mCallBack.onCommontListLoaded(result == 1, Lst_Common, result, Type, mProgressDialog);
    }
}

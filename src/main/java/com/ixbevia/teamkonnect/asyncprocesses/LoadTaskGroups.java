/*
 * Builds the list of task groups with their task counts for a fragment, either by posting params
 * to a caller-supplied URL and parsing a JSON array into TaskCategory objects, or by running a SQL
 * query through AppTaskGroupHelper. The shape of that query depends on AppUtils.G_USERTYPE, and
 * AppUtils.G_USERID is written into it. The constructor asks a FragmentTaskGroups host to show its
 * progress dialog, so onPreExecute does nothing. onPostExecute hands the list and a result code to
 * TaskGroupsListener.onTaskGroupsLoaded. Codes: 1 success; 2 empty array or offline failure; 3
 * null or unrecognised response; 4 the UH or INA sentinel; 5 JSON error; 6 any other exception on
 * the network path.
 */
package com.ixbevia.teamkonnect.asyncprocesses;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.Pair;

import com.ixbevia.teamkonnect.FragmentTaskGroups;
import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.apputil.ConnectionUtil;
import com.ixbevia.teamkonnect.classes.TaskCategory;
import com.ixbevia.teamkonnect.database.AppTaskGroupHelper;
import com.ixbevia.teamkonnect.listeners.TaskGroupsListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadTaskGroups extends
        AsyncTask<Void, Void, Integer> {

    public static final String MODULE = "LoadTaskGroups";

    public static String TAG = "";

    ProgressDialog mProgressDialog;

    String Str_Status = "", Str_Code = "", Str_ErrorMsg = "", Str_Msg = "";
    String Str_Response = "",Str_Url ="";

    List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(
            2);

    Activity mActivity;
    Fragment mFragment;

    /**
     * Starts empty, so the network path always reports a non-null list; the offline path replaces
     * it with whatever the helper returns.
     */
    ArrayList<TaskCategory> objTaskCategories ;

    TaskGroupsListener mCallBack;

    boolean network_flag;

    public LoadTaskGroups(Activity activity, Fragment fragment,
                          List<Pair<String, String>> p, String url, boolean networkFlag) {

        objTaskCategories = new ArrayList<>();

        network_flag = true;
        mActivity = activity;
        mFragment = fragment;
        params = p;
        Str_Url = url;
        // Assigned last, so the caller's networkFlag is the value doInBackground sees.
        network_flag = networkFlag;
        // Throws ClassCastException at construction if the fragment does not implement
        // TaskGroupsListener.
        mCallBack = (TaskGroupsListener) fragment;

        // Fragments of any other type get no progress indicator from this class.
        if(mFragment instanceof FragmentTaskGroups){

            ((FragmentTaskGroups)mFragment).showProgressDialog();

        }
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Integer doInBackground(Void... voids) {

        TAG = "doInBackground";

        if (network_flag) {

            try {
                ConnectionUtil mConnectionUtil = new ConnectionUtil();
                System.out.println("Str_Task Groups Url - " + Str_Url);

                // The URL comes from the constructor, so the caller decides which endpoint is hit.
                Str_Response = mConnectionUtil.makeServiceCall(Str_Url, 1, params, mActivity);

                System.out.println("Task Groups Response is - " + Str_Response);

                if (Str_Response != null && !Str_Response.equals("UH") && !Str_Response.equals("INA")) {

                    try {
                        TAG = "Job Overview Response";

                        // The response must be a top-level array; an object or malformed body
                        // throws JSONException and gives code 5.
                        JSONArray JArr = new JSONArray(Str_Response);
                        if (JArr.length() > 0) {
                            for (int i = 0; i < JArr.length(); i++) {
                                JSONObject jObj_Obj = JArr.getJSONObject(i);

                                TaskCategory taskObj = new TaskCategory();
                                // getString throws if any of EntityId, TaskCnt or TaskType is
                                // missing, which also yields code 5 and leaves the list partly
                                // filled.
                                taskObj.setEntityId(jObj_Obj.getString("EntityId"));
                                taskObj.setTaskCnt(jObj_Obj.getString("TaskCnt"));
                                taskObj.setTaskType(jObj_Obj.getString("TaskType"));

                                objTaskCategories.add(taskObj);
                            }

                            return 1;

                        } else {
                            // An empty array sets Str_Msg and then leaves the try blocks, so
                            // execution reaches the final return 2.
                            if (JArr.length() == 0) {
                                Str_Msg = Str_Status;
                            }else return 0;
                        }

                    } catch (JSONException e) {

                        e.printStackTrace();
                        Str_Msg = "Unknown Response";
                        Log.e(MODULE, TAG + " Exception Occurs : " + e);

                        return 5;
                    }

                } else {

                    // A null response matches neither sentinel and gives code 3.
                    if ("UH".equals(Str_Response) || "INA".equals(Str_Response)) {

                        Str_Msg = "Internet is unavailable.Check your settings.";
                        Log.e(MODULE, TAG + Str_Status);

                        return 4;

                    } else {

                        Log.e(MODULE, TAG + " UnknownResponse");
                        Str_Msg = "Unknown Response";
                        return 3;
                    }
                }

            } catch (Exception e) {

                // Only exceptions other than JSONException reach this outer handler, since the
                // inner catch takes parse errors first.
                Log.e(MODULE, TAG + " Exception Occurs - " + e);

                Str_Msg = "Internet is unavailable.";

                return 6;
            }
        } else {
            try {

                // Offline path: counts are computed from local tables instead of the service.
                AppTaskGroupHelper mHelper = new AppTaskGroupHelper(mActivity);
                String objTaskCategoriesQuery;

                // A null G_USERTYPE throws NullPointerException here, which the catch below turns
                // into code 2.
                if(AppUtils.G_USERTYPE.equals("1")){
                    // User type "1" counts every non-deleted task whose status is not Completed.
                    // These counts are grouped by EntityID for entities 1,2,3,5,8,16,20. Two extra
                    // rows are added: one labelled 9 counting flagged tasks, and one labelled 18
                    // counting tasks that have undeleted checklist entries, both limited to
                    // entities 1,2,5,20. TaskGroup is LEFT JOINed to those rows and kept only for
                    // IDs 1,2,3,5,9,18,20. IFNULL turns a group with no matching tasks into 0; for
                    // example, entity 3 with no open tasks returns TaskCount 0.
                    objTaskCategoriesQuery = "SELECT t1.EntityId, t1.TaskType AS TaskType, " +
                            "IFNULL(t2.TaskCount,0) AS TaskCount FROM TaskGroup t1 LEFT OUTER JOIN " +
                            "(SELECT count(*) as TaskCount, EntityID FROM Task " +
                            "WHERE IsDeleted = 0 AND EntityId in(1,2,3,5,8,16,20) AND Status NOT IN " +
                            "(SELECT ID FROM TaskStatus WHERE TaskStatus = 'Completed') GROUP BY EntityID UNION " +
                            " select count(*) as TaskCount, 9 from Task WHERE IsDeleted = 0 AND EntityId in(1,2,5,20) " +
                            "AND Flagged = 1 AND Status NOT IN (SELECT ID FROM TaskStatus WHERE TaskStatus = 'Completed') " +
                            "UNION  select count(*) as TaskCount, 18 from Task WHERE IsDeleted = 0 " +
                            "AND EntityId in(1,2,5,20) AND Status NOT IN (SELECT ID FROM TaskStatus " +
                            "WHERE TaskStatus = 'Completed') AND TaskID IN (SELECT TaskID FROM ChecklistEntry WHERE IsDeleted = '0')) AS t2 " +
                            "ON t1.EntityId = t2.EntityId WHERE t1.EntityID IN(1,2,3,5,9,18,20)";

                }else if(AppUtils.G_USERTYPE.equals("5")){
                    // User type "5" uses the same three-part union, group filter and zero
                    // fallback. Tasks must either belong to entities 1,2,3,5,8,20 or be entity-16
                    // tasks on a non-deleted project. That project must be public, or private with
                    // the current user invited, accepted and not declined in ProjectMembers.
                    objTaskCategoriesQuery = "SELECT t1.EntityId, t1.TaskType AS TaskType, IFNULL(t2.TaskCount,0) AS TaskCount FROM " +
                            "TaskGroup t1 LEFT OUTER JOIN (SELECT count(*) as TaskCount, EntityID FROM Task WHERE IsDeleted = 0 " +
                            "AND Status NOT IN (SELECT ID FROM TaskStatus " +
                            "WHERE TaskStatus = 'Completed') AND (EntityId IN (1,2,3,5,8,20) OR TaskID IN (Select TaskID From Task " +
                            "WHERE EntityID = 16 AND RecordId IN (select ProjectID from ProjectDetails WHERE IsDeleted = 0 AND " +
                            "(IsPrivate = 0 OR (IsPrivate = 1 AND ProjectID IN (select ProjectID from ProjectMembers where IsDeleted = 0 AND " +
                            "IsInvited = 1 AND IsAccepted = 1  AND IsDeclined = 0 AND UserID = '" + AppUtils.G_USERID + "')))))) " +
                            "GROUP BY EntityID UNION " +
                            " select count(*) as TaskCount, 9 from Task WHERE IsDeleted = 0 AND EntityId in(1,2,5,20) " +
                            "AND Flagged = 1 AND Status NOT IN (SELECT ID FROM TaskStatus WHERE TaskStatus = 'Completed') AND (EntityId IN (1,2,3,5,8,20) OR " +
                            "TaskID IN (Select TaskID From Task WHERE EntityID = 16 AND RecordId IN (select ProjectID from ProjectDetails " +
                            "WHERE IsDeleted = 0 AND (IsPrivate = 0 OR (IsPrivate = 1 AND ProjectID IN (select ProjectID from ProjectMembers where IsDeleted = 0 " +
                            "AND IsInvited = 1 AND IsAccepted = 1  AND IsDeclined = 0 AND UserID = '" + AppUtils.G_USERID + "'))))))" +
                            "UNION " +
                            " select count(*) as TaskCount, 18 from Task WHERE IsDeleted = 0 AND EntityId in(1,2,5,20) " +
                            "AND Status NOT IN (SELECT ID FROM TaskStatus " +
                            "WHERE TaskStatus = 'Completed')AND TaskID IN (SELECT TaskID FROM ChecklistEntry WHERE IsDeleted = '0') " +
                            "AND (EntityId IN (1,2,3,5,8,20) OR TaskID IN (Select TaskID From Task WHERE EntityID = 16 AND RecordId IN " +
                            "(select ProjectID from ProjectDetails WHERE IsDeleted = 0 AND (IsPrivate = 0 OR (IsPrivate = 1 AND ProjectID " +
                            "IN (select ProjectID from ProjectMembers where IsDeleted = 0 AND IsInvited = 1 AND IsAccepted = 1  AND IsDeclined = 0 " +
                            "AND UserID = '" + AppUtils.G_USERID + "')))))))AS t2 ON t1.EntityId = t2.EntityId WHERE t1.EntityID IN(1,2,3,5,9,18,20)";
                }else{

                    // Every other user type counts only tasks linked to the current user. A task
                    // qualifies if the user created it, is assigned it, has it shared, or is
                    // notified of it. It also qualifies if it is an entity-5 task on a job where
                    // the user is Engineer or has a job share. Finally it qualifies if it is an
                    // entity-16 task on a project the user owns or has joined through an accepted,
                    // undeclined invitation. Each user comparison uses COLLATE NOCASE, so the IDs
                    // match regardless of letter case. The union, group list and IFNULL fallback
                    // are the same as for the other types.
                    objTaskCategoriesQuery = "SELECT t1.EntityId, t1.TaskType AS TaskType, IFNULL(t2.TaskCount,0) AS TaskCount FROM " +
                            "TaskGroup t1 LEFT OUTER JOIN (SELECT count(*) as TaskCount, EntityID FROM Task WHERE IsDeleted = 0 "+"" +
                            "AND Status NOT IN (SELECT ID FROM TaskStatus " +
                            "WHERE TaskStatus = 'Completed') AND (CreatedBy = '" + AppUtils.G_USERID + "' COLLATE NOCASE " +
                            "OR AssignTo = '" + AppUtils.G_USERID + "' COLLATE NOCASE " +
                            "OR TaskId IN(SELECT TaskId FROM TaskShares WHERE IsDeleted = 0 AND UserId = " +
                            "'" + AppUtils.G_USERID + "' COLLATE NOCASE) OR TaskId IN(SELECT TaskId FROM TaskNotify WHERE IsDeleted = 0 AND UserId = " +
                            "'" + AppUtils.G_USERID + "' COLLATE NOCASE) " +
                            "OR TaskID IN(SELECT TaskId FROM Task T WHERE T.EntityID=5 AND T.RecordID IN(SELECT JobID FROM Job WHERE DeletedFlag = 0 AND Engineer= " +
                            "'" + AppUtils.G_USERID + "' COLLATE NOCASE)) " +
                            "OR TaskID IN(SELECT TaskId FROM Task T WHERE T.EntityID=5 AND T.RecordID IN(SELECT JobID FROM JobShares WHERE IsDeleted = 0 AND UserID=" +
                            "'" + AppUtils.G_USERID +"' COLLATE NOCASE)) " +
                            "OR TaskID IN(SELECT TaskId FROM Task T WHERE T.EntityID=16 AND T.RecordID IN(SELECT ProjectID FROM ProjectDetails WHERE IsDeleted = 0 AND ProjectOwnerID= " +
                            "'" + AppUtils.G_USERID +"' COLLATE NOCASE)) " +
                            "OR TaskID IN(SELECT TaskId FROM Task T WHERE T.EntityID=16 AND T.RecordID IN(SELECT ProjectID FROM ProjectMembers WHERE IsDeleted = 0 AND IsInvited = 1 AND IsAccepted = 1  AND IsDeclined = 0 AND UserID=" +
                            "'" + AppUtils.G_USERID +"' COLLATE NOCASE))) group by EntityID " +
                            "UNION select count(*) as TaskCount, 9 from Task WHERE IsDeleted = 0 AND EntityId in(1,2,5,20) " +
                            "AND Flagged = 1  AND Status NOT IN (SELECT ID FROM TaskStatus WHERE TaskStatus = 'Completed') " +
                            "AND (CreatedBy = '" + AppUtils.G_USERID + "' COLLATE NOCASE " +
                            "OR AssignTo = '" + AppUtils.G_USERID + "' COLLATE NOCASE " +
                            "OR  TaskId IN(SELECT TaskId FROM TaskShares WHERE IsDeleted = 0 AND UserId = " +
                            "'" + AppUtils.G_USERID + "' COLLATE NOCASE) " +
                            "OR TaskId IN(SELECT TaskId FROM TaskNotify WHERE IsDeleted = 0 AND UserId = " +
                            "'" + AppUtils.G_USERID + "' COLLATE NOCASE) " +
                            " OR TaskID IN (SELECT TaskId FROM Task T WHERE T.EntityID=5 AND T.RecordID IN (SELECT JobID FROM Job WHERE DeletedFlag = 0 AND Engineer= " +
                            "'" + AppUtils.G_USERID + "' COLLATE NOCASE)) " +
                            "OR TaskID IN (SELECT TaskId FROM Task T WHERE T.EntityID=5 AND T.RecordID IN (SELECT JobID FROM JobShares WHERE IsDeleted = 0 AND UserID=" +
                            "'" + AppUtils.G_USERID + "' COLLATE NOCASE)) " +
                            "OR TaskID IN (SELECT TaskId FROM Task T WHERE T.EntityID=16 AND T.RecordID IN (SELECT ProjectID FROM ProjectDetails WHERE IsDeleted = 0 AND ProjectOwnerID= " +
                            "'" + AppUtils.G_USERID + "' COLLATE NOCASE)) " +
                            "OR TaskID IN (SELECT TaskId FROM Task T WHERE T.EntityID=16 AND T.RecordID IN (SELECT ProjectID FROM ProjectMembers WHERE IsDeleted = 0 AND IsInvited = 1 AND IsAccepted = 1  AND IsDeclined = 0 AND UserID=" +
                            "'" + AppUtils.G_USERID + "' COLLATE NOCASE))) " +
                            "UNION " +
                            "select count(*) as TaskCount, 18 from Task WHERE IsDeleted = 0 AND EntityId in(1,2,5,20) AND Status NOT IN (SELECT ID FROM TaskStatus WHERE " +
                            "TaskStatus = 'Completed') AND TaskID IN (SELECT TaskID FROM ChecklistEntry WHERE IsDeleted = '0') " +
                            "AND (CreatedBy = '" + AppUtils.G_USERID + "' COLLATE NOCASE " +
                            "OR AssignTo = '" + AppUtils.G_USERID + "' COLLATE NOCASE " +
                            "OR  TaskId IN(SELECT TaskId FROM TaskShares WHERE IsDeleted = 0 AND UserId = " +
                            "'" + AppUtils.G_USERID + "' COLLATE NOCASE) " +
                            "OR TaskId IN(SELECT TaskId FROM TaskNotify WHERE IsDeleted = 0 AND UserId = " +
                            "'" + AppUtils.G_USERID + "' COLLATE NOCASE) " +
                            " OR TaskID IN (SELECT TaskId FROM Task T WHERE T.EntityID=5 AND T.RecordID IN (SELECT JobID FROM Job WHERE DeletedFlag = 0 AND Engineer= " +
                            "'" + AppUtils.G_USERID + "' COLLATE NOCASE)) " +
                            "OR TaskID IN (SELECT TaskId FROM Task T WHERE T.EntityID=5 AND T.RecordID IN (SELECT JobID FROM JobShares WHERE IsDeleted = 0 AND UserID=" +
                            "'" + AppUtils.G_USERID + "' COLLATE NOCASE)) " +
                            "OR TaskID IN (SELECT TaskId FROM Task T WHERE T.EntityID=16 AND T.RecordID IN (SELECT ProjectID FROM ProjectDetails WHERE IsDeleted = 0 AND ProjectOwnerID= " +
                            "'" + AppUtils.G_USERID + "' COLLATE NOCASE)) " +
                            "OR TaskID IN (SELECT TaskId FROM Task T WHERE T.EntityID=16 AND T.RecordID IN (SELECT ProjectID FROM ProjectMembers WHERE IsDeleted = 0 AND IsInvited = 1 AND IsAccepted = 1  AND IsDeclined = 0 AND UserID=" +
                            "'" + AppUtils.G_USERID + "' COLLATE NOCASE))) )AS t2 ON t1.EntityId = t2.EntityId WHERE t1.EntityID IN(1,2,3,5,9,18,20)";
                }



                // Logs the full query text at error level.
                Log.e(MODULE, TAG + " objTaskCategoriesQuery" + objTaskCategoriesQuery);

                // The helper's result replaces the empty list, and code 1 is returned whatever it
                // holds.
                objTaskCategories = mHelper.getOfflineTaskGroupListByQuery(objTaskCategoriesQuery);

                return 1;

            } catch (Exception e) {
                // Any failure while building or running the query ends at the final return 2.
                Log.e(MODULE, TAG + " Exception Occurs - " + e);
                Str_Msg = "Internet is unavailable.";
            }
        }

        return 2;
    }

    @Override
    protected void onPostExecute(Integer result) {

        super.onPostExecute(result);

        System.out.println("result : " + result);

        // Both branches pass true, so listeners can tell failure only from result.
        if (result == 1) {
            mCallBack.onTaskGroupsLoaded(true,objTaskCategories,result);
        } else {
            mCallBack.onTaskGroupsLoaded(true,objTaskCategories,result);
        }
    }
}

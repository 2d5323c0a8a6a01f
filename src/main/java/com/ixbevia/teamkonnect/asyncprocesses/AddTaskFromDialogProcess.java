/*
 * Runs one task operation behind a progress dialog, chosen by Type: 1 inserts a task, 2 loads it
 * for editing, 3 loads it for viewing, 4 edits it, 5 adds a timesheet entry and 6 edits one. With
 * the network flag false, types 1, 2 and 4 work on the local database. Each change is written
 * through a local-table helper and its matching AppUpdate helper, along with history-wall entries.
 * With the flag true, the positional params go to the service endpoint for the Type, and a
 * successful reply is copied into the local tables. doInBackground leaves messages, ids and
 * fetched objects in fields and returns a result code, which onPostExecute passes to the
 * AddEditBusinessListener.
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
import com.ixbevia.teamkonnect.classes.JobTaskEditClass;
import com.ixbevia.teamkonnect.classes.TaskDetailClass;
import com.ixbevia.teamkonnect.classes.ViewTaskDetailClass;
import com.ixbevia.teamkonnect.database.AppHistoryWallHelper;
import com.ixbevia.teamkonnect.database.AppJobSharesHelper;
import com.ixbevia.teamkonnect.database.AppJobsHelper;
import com.ixbevia.teamkonnect.database.AppTaskCategoriesHelper;
import com.ixbevia.teamkonnect.database.AppTaskHelper;
import com.ixbevia.teamkonnect.database.AppTaskSharesHelper;
import com.ixbevia.teamkonnect.database.AppTaskTimeSheetHelper;
import com.ixbevia.teamkonnect.database.AppUpdateHistoryWallHelper;
import com.ixbevia.teamkonnect.database.AppUpdateTaskCategoriesHelper;
import com.ixbevia.teamkonnect.database.AppUpdateTaskHelper;
import com.ixbevia.teamkonnect.database.AppUpdateTaskSharesHelper;
import com.ixbevia.teamkonnect.database.AppUpdateTaskTimeSheetHelper;
import com.ixbevia.teamkonnect.database.classes.HistoryWallClass;
import com.ixbevia.teamkonnect.database.classes.TaskCategoriesClass;
import com.ixbevia.teamkonnect.database.classes.TaskClass;
import com.ixbevia.teamkonnect.database.classes.TaskSharesClass;
import com.ixbevia.teamkonnect.database.classes.TaskTimeSheetClass;
import com.ixbevia.teamkonnect.listeners.AddEditBusinessListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AsyncTask with no input or progress values and an Integer result. onPreExecute and onPostExecute
 * run on the UI thread around doInBackground, and only the result code is returned, so messages,
 * ids and fetched objects travel between the two phases in instance fields. Result codes: 1
 * success; 2 input rejected locally or by the server; 3 unreadable or missing reply; 4 no
 * connection; 5 any other exception in the online path; 0 when no branch handles the Type.
 */
public class AddTaskFromDialogProcess extends AsyncTask<Void, Void, Integer> {

    /**
     * Fixed log tag passed to Log.e; the varying part of each error line comes from TAG.
     */
    public static final String MODULE = "AddTaskFromDialog";
    /**
     * Static, so every instance shares it. doInBackground sets it to "doInBackground" at the start
     * and to "TaskResponse" once it starts parsing a reply, so an error logged by the online path
     * shows whether the failure came before or after the reply was read.
     */
    public static String TAG = "";
    ProgressDialog mProgressDialog;
    /**
     * Str_Status holds either a code set here ("01" fetched, "02" validation failure) or the
     * StatusCode from the reply. Str_Msg is the text handed to the listener. Str_Response is the
     * raw reply, checked against the no-connection markers. Str_TaskId is the id passed back with
     * insert, edit and timesheet results and stays "" until a branch sets it.
     */
    String Str_Status = "", Str_Code = "", Str_ErrorMsg = "", Str_Msg = "", Str_Response = "", Str_TaskId = "";
    /**
     * Holder reused while building history-wall rows in the insert branches; most entries are
     * built inline instead.
     */
    private HistoryWallClass historyWallClass;
    /**
     * Values read from params by position. After a successful parse, CraetedOn, DueOn and
     * CompletedOn hold "Date(<millis>)" text for the local tables, while uCraetedOn, uDueOn and
     * uCompletedOn keep the raw input for the AppUpdate rows. When parsing fails, the unprefixed
     * fields keep the raw text too. Every field starts as "", so a params list shorter than
     * expected leaves the later values empty.
     */
    private String newTaskId = "", newUserId = "", newTimeSheetID = "", TaskId = "", UserID = "", RecordID = "", EntityID = "", ChatID = "", CategoryID = "", TaskTitle = "", Sharedwith = "", Priority = "", CraetedOn = "", DueOn = "", Details = "",
            ParentTaskID = "", CompletedOn = "", Status = "", Sharedwithvalue = "", AssignedTo = "",
            Flagged = "", TSDate = "", StartTime = "", EndTime = "", Comments = "", uCraetedOn = "", uDueOn = "",
            uCompletedOn = "";
    /**
     * Arrays taken from the reply for types 1 and 4 (TaskShares, TaskHistoryWall). Only the online
     * path assigns them; in the offline branches a null historyWallJsonArray selects the locally
     * built history entries.
     */
    JSONArray taskSharesJsonArray = null, historyWallJsonArray = null;
    /**
     * Parsed input dates. craetedOnDate stays null when the creation text fails to parse, and that
     * turns off the due-before-created check.
     */
    Date craetedOnDate, dueOnDate, CompletedOnDate;
    /**
     * Set by the first failed validation; it ends the param loop and keeps the offline branches
     * from writing anything.
     */
    private boolean isRequired = false;
    long dueon = 0, createdon = 0;
    /**
     * Created in onPreExecute and dismissed in onPostExecute, so the task has to run through the
     * normal AsyncTask lifecycle for the dialog to exist when the result arrives.
     */
    ProgressDialog dialog = null;
    /**
     * Positional name/value pairs. Only index positions are read, never the names, so callers must
     * supply them in the order each switch expects. The constructor replaces this initial empty
     * list.
     */
    List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
    /**
     * Current time as "Date(<millis>)". It is set at the start of each write branch and used for
     * the local rows' timestamp fields.
     */
    private String curntTimeStamp = "";
    private TaskClass taskClass;
    private TaskSharesClass taskSharesClass;
    private TaskCategoriesClass taskCategoriesClass;
    private JobTaskEditClass mJobTaskEditClass;
    /**
     * False selects the local-database branches; true selects the service calls.
     */
    boolean network_flag = true;
    /**
     * Scratch holder for the pair currently being read in each switch.
     */
    Pair<String, String> nameValuePair = null;
    Activity mActivity;
    /**
     * Operation selector, read both in doInBackground to pick the work and in onPostExecute to
     * pick the listener method.
     */
    int Type;
    /**
     * Receives the outcome on the UI thread; which of its three methods is called depends on Type.
     */
    AddEditBusinessListener mCallBack;
    Fragment mFragment;
    /**
     * Filled by Type 2, locally or from the reply, and passed to onEditTaskDetailFetched. Type 3
     * fills mViewTaskDetailCls for onViewTaskDetailFetched. Both stay null when the reply array is
     * empty.
     */
    TaskDetailClass mTaskDetailCls;
    ViewTaskDetailClass mViewTaskDetailCls;
    /**
     * Helpers come in pairs: each local-table helper has an AppUpdate counterpart. The offline
     * branches write the same row through both, using the same generated id.
     */
    private AppTaskHelper appTaskHelper;
    private AppUpdateTaskHelper appUpdateTaskHelper;
    private AppTaskCategoriesHelper appTaskCategoriesHelper;
    private AppUpdateTaskCategoriesHelper appUpdateTaskCategoriesHelper;
    private AppTaskSharesHelper appTaskSharesHelper;
    private AppUpdateTaskSharesHelper appUpdateTaskSharesHelper;
    private AppHistoryWallHelper appHistoryWallHelper;
    private AppUpdateHistoryWallHelper appUpdateHistoryWallHelper;
    private AppJobsHelper appJobsHelper;
    private AppJobSharesHelper appJobSharesHelper;
    private AppTaskTimeSheetHelper appTaskTimeSheetHelper;
    private AppUpdateTaskTimeSheetHelper appUpdateTaskTimeSheetHelper;

    /**
     * Stores the inputs and builds every database helper with the activity as context. Nothing
     * touches the database or network until the task is executed. params replaces the default
     * list, so its order must match the switch for the given Type.
     */
    public AddTaskFromDialogProcess(Activity mActivity, AddEditBusinessListener addEditBusinessListener, List<Pair<String, String>> params, int Type, boolean nw_flag) {
        this.mActivity = mActivity;
        this.params = params;
        this.Type = Type;
        this.mCallBack = addEditBusinessListener;
        this.network_flag = nw_flag;
        appTaskHelper = new AppTaskHelper(mActivity);
        appUpdateTaskHelper = new AppUpdateTaskHelper(mActivity);
        appTaskCategoriesHelper = new AppTaskCategoriesHelper(mActivity);
        appUpdateTaskCategoriesHelper = new AppUpdateTaskCategoriesHelper(mActivity);
        appTaskSharesHelper = new AppTaskSharesHelper(mActivity);
        appUpdateTaskSharesHelper = new AppUpdateTaskSharesHelper(mActivity);
        appHistoryWallHelper = new AppHistoryWallHelper(mActivity);
        appUpdateHistoryWallHelper = new AppUpdateHistoryWallHelper(mActivity);
        appJobsHelper = new AppJobsHelper(mActivity);
        appJobSharesHelper = new AppJobSharesHelper(mActivity);
        appTaskTimeSheetHelper = new AppTaskTimeSheetHelper(mActivity);
        appUpdateTaskTimeSheetHelper = new AppUpdateTaskTimeSheetHelper(mActivity);
    }

    @Override
    protected void onPreExecute() {
        // Indeterminate progress dialog shown before doInBackground starts. It stays up until
        // onPostExecute dismisses it, whatever the result.
        dialog = ProgressDialog.show(mActivity, "", "Processing your request...Please wait...", true);
    }

    /**
     * Picks the offline or online branch by network_flag, then the work by Type, and returns the
     * result code. Every branch reads params by position in a switch on the loop index, so indexes
     * past the last expected case fall to default and are ignored. Failures are reported through
     * Str_Msg and the return value rather than thrown. The whole online path sits inside a
     * catch-all that yields 5.
     */
    @Override
    protected Integer doInBackground(Void... voids) {
        // result stays 0 when no branch handles the Type, for example Type 3, 5 or 6 with the
        // network flag false.
        int i = 0, result = 0;
        TAG = "doInBackground";
        // Offline: only Types 1, 2 and 4 have branches here. The blocks are separate ifs on Type,
        // so at most one of them runs.
        if (network_flag == false) {
            // offline processes
            if (Type == 1) {
                // add task
                UUID taskId = UUID.randomUUID();
                // Parses "yyyy-MM-dd HH:mm" input in GMT, so the stored millis do not depend on
                // the device zone: an input ending "14:05" becomes the millis of 14:05 GMT on that
                // day.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                Long currentTime = System.currentTimeMillis();
                // Insert time as "Date(<millis>)", used for the local task row's stamps and the
                // local share rows.
                curntTimeStamp = "Date(" + Long.valueOf(currentTime).toString() + ")";

                // Insert positions: 0 user, 1 record, 2 entity, 3 comma-separated categories, 4
                // title, 5 comma-separated share ids, 6 priority, 7 created, 8 due, 9 details, 10
                // parent, 11 completed, 12 status, 13 share display value, 14 assignee, 15
                // flagged, 16 chat id. Validation stops at the first failure. With an empty title
                // and priority "Select", Str_Msg ends as "Please enter Task Title".
                for (int k = 0; k < params.size(); k++) {
                    switch (k) {
                        case 0:
                            nameValuePair = params.get(k);
                            UserID = nameValuePair.second;
                            break;
                        case 1:
                            nameValuePair = params.get(k);
                            RecordID = nameValuePair.second;
                            break;
                        case 2:
                            nameValuePair = params.get(k);
                            EntityID = nameValuePair.second;
                            break;
                        case 3:
                            nameValuePair = params.get(k);
                            CategoryID = nameValuePair.second;
                            break;
                        case 4:
                            nameValuePair = params.get(k);
                            // Required field: an empty title sets status "02" and result 2, and
                            // the check after the switch then ends the loop.
                            if (nameValuePair.second.equals("")) {
                                Str_Status = "02";
                                Str_Msg = "Please enter Task Title";
                                isRequired = true;
                                result = 2;
                            } else {
                                TaskTitle = nameValuePair.second;
                            }
                            break;
                        case 5:
                            nameValuePair = params.get(k);
                            Sharedwith = nameValuePair.second;
                            break;
                        case 6:
                            nameValuePair = params.get(k);
                            // "Select" is treated like an empty choice, so a priority picker left
                            // on its prompt is rejected.
                            if (nameValuePair.second.equals("Select") || nameValuePair.second.equals("")) {
                                Str_Status = "02";
                                Str_Msg = "Please Select Priority";
                                isRequired = true;
                                result = 2;
                            } else {
                                Priority = nameValuePair.second;
                            }
                            break;
                        case 7:
                            nameValuePair = params.get(k);
                            // The raw text is kept in uCraetedOn for the AppUpdate row before
                            // CraetedOn is rewritten to "Date(<millis>)". On a parse failure both
                            // keep the raw text and craetedOnDate stays unset.
                            CraetedOn = nameValuePair.second;
                            uCraetedOn = nameValuePair.second;
                            try {
                                craetedOnDate = sdf.parse(CraetedOn);
                                CraetedOn = "Date(" + Long.valueOf(craetedOnDate.getTime()).toString() + ")";
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 8:
                            nameValuePair = params.get(k);
                            DueOn = nameValuePair.second;
                            uDueOn = nameValuePair.second;
                            try {
                                dueOnDate = sdf.parse(DueOn);
                                DueOn = "Date(" + Long.valueOf(dueOnDate.getTime()).toString() + ")";
                                // Only a due time strictly earlier than the creation time fails;
                                // equal times pass. If the creation text did not parse,
                                // craetedOnDate is null and the check is skipped. An unparseable
                                // due date leaves DueOn as the raw text, so an empty due date
                                // stays "" and later produces no schedule entry.
                                if (craetedOnDate != null && dueOnDate.before(craetedOnDate)) {
                                    Str_Status = "02";
                                    Str_Msg = "Due date must be greater than or equal to assigned date";
                                    isRequired = true;
                                    result = 2;
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 9:
                            nameValuePair = params.get(k);
                            Details = nameValuePair.second;
                            break;
                        case 10:
                            nameValuePair = params.get(k);
                            ParentTaskID = nameValuePair.second;
                            // An empty parent becomes the all-zero id. Every later branch compares
                            // against that id to tell a top-level task from a child task.
                            if (ParentTaskID.equals("")) {
                                ParentTaskID = "00000000-0000-0000-0000-000000000000";
                            }
                            break;
                        case 11:
                            nameValuePair = params.get(k);
                            CompletedOn = nameValuePair.second;
                            uCompletedOn = nameValuePair.second;
                            try {
                                // An empty completion date fails to parse and is logged, leaving
                                // CompletedOn as "".
                                CompletedOnDate = sdf.parse(CompletedOn);
                                CompletedOn = "Date(" + Long.valueOf(CompletedOnDate.getTime()).toString() + ")";
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 12:
                            nameValuePair = params.get(k);
                            if (nameValuePair.second.equals("")) {
                                Str_Status = "02";
                                Str_Msg = "Please select Status";
                                isRequired = true;
                                result = 2;
                            } else {
                                Status = nameValuePair.second;
                            }
                            break;
                        case 13:
                            nameValuePair = params.get(k);
                            Sharedwithvalue = nameValuePair.second;
                            break;
                        case 14:
                            nameValuePair = params.get(k);
                            if (nameValuePair.second.equals("")) {
                                Str_Status = "02";
                                Str_Msg = "Please select AssignedTo";
                                isRequired = true;
                                result = 2;
                            } else {
                                AssignedTo = nameValuePair.second;
                            }
                            break;
                        case 15:
                            nameValuePair = params.get(k);
                            Flagged = nameValuePair.second;
                            break;
                        case 16:
                            nameValuePair = params.get(k);
                            ChatID = nameValuePair.second;
                            break;
                        default:
                            break;
                    }
                    // Stops reading params at the first validation failure, so later fields keep
                    // their previous values and nothing is written.
                    if (isRequired) break;
                }
                // Insert the details into Database
                if (isRequired == false) {
                    // //////////////////////local timestamp////////////////////////
                    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    sdf2.setTimeZone(TimeZone.getTimeZone("GMT"));
                    Date strToday = null;
                    try {
                        // getTimePlusOneSecond(0) is the current GMT time to whole seconds.
                        // Parsing it back with the same GMT pattern gives millis with the
                        // sub-second part dropped.
                        strToday = sdf2.parse(getTimePlusOneSecond(0));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // First history-entry stamp. The schedule, assign and share entries below use
                    // offsets of 1, 2 and 3 seconds, so each later entry gets a strictly later
                    // stamp.
                    String localTimeStamp = "Date(" + strToday.getTime() + ")";
                    // 12-hour display pattern, used only to build the "Task Scheduled for" message
                    // text.
                    SimpleDateFormat sdf3 = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                    sdf3.setTimeZone(TimeZone.getTimeZone("GMT"));
                    // The AppUpdate rows get this AppUtils.GetDateTime() stamp, while the local
                    // rows get "Date(<millis>)" stamps, so the two tables hold different timestamp
                    // texts for the same change.
                    String CreatedOn = AppUtils.GetDateTime();

                    // Local row keyed by the new UUID, with dates in "Date(<millis>)" form and the
                    // child-task, sync and deleted flags all "0".
                    taskClass = new TaskClass(taskId + "", RecordID, EntityID, TaskTitle, CraetedOn, AssignedTo, DueOn,
                            Details, ParentTaskID, "0", // IsChildTaskExits
                            "0", // IsChildTaskCompleted
                            CompletedOn, "0", // IsSyncedTaskCompleted
                            curntTimeStamp, UserID, curntTimeStamp, AppUtils.G_USERID,
                            "0", // IsDeleted
                            Priority, Status, Flagged, UserID, curntTimeStamp, ChatID, "0", "0");
                    appTaskHelper.addTask(taskClass);

                    //update_Task
                    TaskClass updateTaskClass = new TaskClass(taskId + "", RecordID, EntityID, TaskTitle, uCraetedOn, AssignedTo, uDueOn,
                            Details, ParentTaskID, "0", // IsChildTaskExits
                            "0", // IsChildTaskCompleted
                            uCompletedOn, "0", // IsSyncedTaskCompleted
                            CreatedOn, UserID, CreatedOn, AppUtils.G_USERID,
                            "0", // IsDeleted
                            Priority, Status, Flagged, UserID, CreatedOn, ChatID, "0", "0");
                    // Same task id and values as the local row, but with the raw date inputs and
                    // GetDateTime stamps, so both tables describe the same task.
                    appUpdateTaskHelper.addUpdateTask(updateTaskClass);

                    /*Start - IsChildTaskExits*/
                    if (ParentTaskID.length() != 0 && !ParentTaskID.equals("00000000-0000-0000-0000-000000000000")) {
                        if (!appTaskHelper.getIsChildTaskExistValue(ParentTaskID)) {
                            appTaskHelper.updateIsChildTaskExists(ParentTaskID, CreatedOn, 1);
                            if (appUpdateTaskHelper.isUpdateTaskAvailable(ParentTaskID)) {
                                appUpdateTaskHelper.updateIsChildTaskExists(ParentTaskID, CreatedOn);
                            } else {
                                TaskClass updateParentTaskclass = appTaskHelper.getTask(ParentTaskID);
                                appUpdateTaskHelper.addUpdateTask(updateParentTaskclass);
                            }
                        }
                    }
                    /*End - IsChildTaskExits*/

                    if (!CategoryID.equals("") && !CategoryID.equals("00000000-0000-0000-0000-000000000000")) {
                        String[] CategoryIDs = CategoryID.split(",");
                        for (int j = 0; j < CategoryIDs.length; j++) {
                            taskCategoriesClass = new TaskCategoriesClass(
                                    CategoryIDs[j], UserID, CraetedOn, taskId
                                    + "");
                            appTaskCategoriesHelper
                                    .addTaskCategories(taskCategoriesClass);
                            //update_TaskCategory
                            TaskCategoriesClass updateTaskCategoryClass = new TaskCategoriesClass(
                                    CategoryIDs[j], UserID, CreatedOn, taskId
                                    + "");
                            appUpdateTaskCategoriesHelper
                                    .addUpdateTaskCategories(updateTaskCategoryClass);
                        }
                    }

                    // Each shared user gets a fresh UUID, used for both its local and its
                    // AppUpdate share row so the pair can be matched by id. The local row carries
                    // the parsed creation stamp; the AppUpdate row carries the GetDateTime stamp.
                    if (!Sharedwith.equals("") && !Sharedwith.equals("00000000-0000-0000-0000-000000000000")) {
                        String[] SharedID = Sharedwith.split(",");
                        for (int i1 = 0; i1 < SharedID.length; i1++) {
                            UUID taskShareId = UUID.randomUUID();
                            taskSharesClass = new TaskSharesClass(taskShareId + "",
                                    taskId + "", SharedID[i1], CraetedOn, UserID,
                                    curntTimeStamp, UserID, "0");
                            appTaskSharesHelper
                                    .addTaskSharesDetails(taskSharesClass);
                            //update_TaskShare
                            TaskSharesClass updatetaskSharesClass = new TaskSharesClass(taskShareId + "",
                                    taskId + "", SharedID[i1], CreatedOn, UserID,
                                    CreatedOn, UserID, "0");
                            appUpdateTaskSharesHelper
                                    .addUpdateTaskSharesDetails(updatetaskSharesClass);
                        }
                    }
                    // Ids for the history entries below. Each id is used for one local entry and
                    // for its identical AppUpdate copy.
                    String historyWallID1 = "";
                    String historyWallID2 = "";
                    String historyWallID3 = "";
                    String historyWallID4 = "";
                    String historyWallID6 = "";

                    if (historyWallJsonArray == null) {
                        // A top-level task gets a "Task Created" entry on the task itself. Unless
                        // EntityID is "16", it also gets a second entry on the EntityID/RecordID
                        // pair that quotes the title. A child task instead gets "Child Task
                        // Created" entries on both its parent and itself.
                        if (ParentTaskID.equals("00000000-0000-0000-0000-000000000000")) {
                            historyWallID1 = AppUtils.createUniqueId();
                            // ActionTypeID=6 - task
                            // ActionID=11 - Task Created
                            appHistoryWallHelper.addHistoryWall(new HistoryWallClass(historyWallID1, "6", taskId + "", "", "11", "Task Created", "", AppUtils.G_USERID, localTimeStamp, "", "", "0", 0));
                            historyWallClass = new HistoryWallClass(historyWallID1, "6", taskId + "", "", "11", "Task Created", "", AppUtils.G_USERID, localTimeStamp, "", "", "0", 0);
                            appUpdateHistoryWallHelper.addUpdateHistoryWall(historyWallClass);

                            if (!EntityID.equals("16")) {
                                historyWallID2 = AppUtils.createUniqueId();
                                appHistoryWallHelper.addHistoryWall(new HistoryWallClass(historyWallID2, EntityID, RecordID, "", "11", "Task Created \"" + TaskTitle + "\"", "", AppUtils.G_USERID, localTimeStamp, "", "", "0", 0));
                                HistoryWallClass historyWallClass1 = new HistoryWallClass(historyWallID2, EntityID, RecordID, "", "11", "Task Created \"" + TaskTitle + "\"", "", AppUtils.G_USERID, localTimeStamp, "", "", "0", 0);
                                appUpdateHistoryWallHelper.addUpdateHistoryWall(historyWallClass1);
                            }
                        } else { // task-subtask create
                            historyWallID3 = AppUtils.createUniqueId();
                            appHistoryWallHelper.addHistoryWall(new HistoryWallClass(historyWallID3, "6", ParentTaskID, "", "11", "Child Task Created", "", AppUtils.G_USERID, localTimeStamp, "", "", "0", 0));
                            historyWallClass = new HistoryWallClass(historyWallID3, "6", ParentTaskID, "", "11", "Child Task Created", "", AppUtils.G_USERID, localTimeStamp, "", "", "0", 0);
                            appUpdateHistoryWallHelper.addUpdateHistoryWall(historyWallClass);

                            historyWallID4 = AppUtils.createUniqueId();
                            appHistoryWallHelper.addHistoryWall(new HistoryWallClass(historyWallID4, "6", taskId + "", "", "11", "Child Task Created", "", AppUtils.G_USERID, localTimeStamp, "", "", "0", 0));
                            historyWallClass = new HistoryWallClass(historyWallID4, "6", taskId + "", "", "11", "Child Task Created", "", AppUtils.G_USERID, localTimeStamp, "", "", "0", 0);
                            appUpdateHistoryWallHelper.addUpdateHistoryWall(historyWallClass);
                        }
                        //Task schedule
                        //for keeping audit trail entries - task schedule msg
                        SimpleDateFormat sdf4 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        sdf4.setTimeZone(TimeZone.getTimeZone("GMT"));
                        // Starts from the previous stamp, so a failed parse reuses that value
                        // instead of leaving this one unset.
                        Date strToday1 = strToday;
                        try {
                            strToday1 = sdf4.parse(getTimePlusOneSecond(1));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        String localTimeStamp1 = "Date(" + strToday1.getTime() + ")";

                        // After a successful parse DueOn holds "Date(<millis>)". The substring
                        // strips the five-character "Date(" prefix and the closing parenthesis, so
                        // "Date(60000)" gives "60000". An empty DueOn skips the schedule entry
                        // entirely.
                        if (DueOn.length() > 0) { // if DueOn(scheduled date) is not
                            // available, dont enter this loop
                            long dates = Long.parseLong(DueOn.substring(5,
                                    DueOn.length() - 1));
                            Date date = new Date(dates);
                            // The millis are formatted with seconds, then reparsed with the minute
                            // pattern, which reads only the leading "yyyy-MM-dd HH:mm" part. sdf3
                            // then renders the result on a 12-hour clock, so a due time of 14:05
                            // GMT appears as "02:05 PM" in the message.
                            String dt = sdf4.format(date);
                            String uDueOnStr = "";

                            SimpleDateFormat sdf5 = new SimpleDateFormat(
                                    "yyyy-MM-dd HH:mm");
                            sdf5.setTimeZone(TimeZone.getTimeZone("GMT"));
                            try {
                                Date cDate = sdf5.parse(dt);
                                uDueOnStr = sdf3.format(cDate);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            // Schedule entry, stamped one second after the creation entry, written
                            // to both history tables under one id.
                            historyWallID6 = AppUtils.createUniqueId();
                            appHistoryWallHelper.addHistoryWall(new HistoryWallClass(historyWallID6, "6", taskId + "", "", "21", "Task Scheduled for " + uDueOnStr, "", AppUtils.G_USERID, localTimeStamp1, "", "", "0", 0));
                            HistoryWallClass historyWallClass6 = new HistoryWallClass(historyWallID6, "6", taskId + "", "", "21", "Task Scheduled for " + uDueOnStr, "", AppUtils.G_USERID, localTimeStamp1, "", "", "0", 0);
                            appUpdateHistoryWallHelper.addUpdateHistoryWall(historyWallClass6);
                        }

                        //task assign
                        //for keeping audit trail entries - task assign msg
                        SimpleDateFormat sdf6 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        sdf6.setTimeZone(TimeZone.getTimeZone("GMT"));
                        // Same stamping pattern for the assignment entry, two seconds after the
                        // first stamp.
                        Date strToday2 = strToday1;
                        try {
                            strToday2 = sdf6.parse(getTimePlusOneSecond(2));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        String localTimeStamp2 = "Date(" + strToday2.getTime() + ")";

                        // add task assign msg (Str_AssignedTo)
                        String taskAssignedUser = appJobSharesHelper.getJobSharesName(AssignedTo);
                        // The assignee id is also stored as the entry's toUser value, and the
                        // message shows the name getJobSharesName returns for it.
                        String historyWallID7 = AppUtils.createUniqueId();
                        appHistoryWallHelper.addHistoryWall(new HistoryWallClass(historyWallID7, "6", taskId + "", AssignedTo, "13", "Task Assigned to " + taskAssignedUser, "", AppUtils.G_USERID, localTimeStamp2, "", "", "0", 0));
                        HistoryWallClass historyWallClass7 = new HistoryWallClass(historyWallID7, "6", taskId + "", AssignedTo, "13", "Task Assigned to " + taskAssignedUser, "", AppUtils.G_USERID, localTimeStamp2, "", "", "0", 0);
                        appUpdateHistoryWallHelper.addUpdateHistoryWall(historyWallClass7);

                        // task share
                        //for keeping audit trail entries - task share msg
                        SimpleDateFormat sdf7 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        sdf7.setTimeZone(TimeZone.getTimeZone("GMT"));
                        Date strToday3 = strToday2;
                        try {
                            strToday3 = sdf7.parse(getTimePlusOneSecond(3));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // Share-entry stamp, three seconds after the first.
                        String localTimeStamp3 = "Date(" + strToday3.getTime() + ")";

                        // Only top-level tasks get a share entry. Share ids are turned into names
                        // and joined with commas: ids "a,b" whose names are "N1" and "N2" give "
                        // Task Shared With [N1,N2]". No entry is written when the joined text is
                        // empty.
                        if (ParentTaskID.equals("00000000-0000-0000-0000-000000000000")) {
                            String[] sharedIds = Sharedwith.split(",");
                            String curntTaskShare = "";
                            for (int i2 = 0; i2 < sharedIds.length; i2++) {
                                String taskShareUser = appJobSharesHelper
                                        .getJobSharesName(sharedIds[i2]);
                                if (i2 == 0) {
                                    curntTaskShare = curntTaskShare + taskShareUser;
                                } else {
                                    curntTaskShare = curntTaskShare + "," + taskShareUser;
                                }
                            }
                            if (curntTaskShare != null && !curntTaskShare.equals("")) {
                                String historyWallID8 = AppUtils.createUniqueId();
                                appHistoryWallHelper.addHistoryWall(new HistoryWallClass(historyWallID8, "6", taskId + "", "", "14", " Task Shared With ["
                                        + curntTaskShare + "]", "", AppUtils.G_USERID, localTimeStamp3, "", "", "0", 0));
                                HistoryWallClass historyWallClass8 = new HistoryWallClass(historyWallID8, "6", taskId + "", "", "14", " Task Shared With ["
                                        + curntTaskShare + "]", "", AppUtils.G_USERID, localTimeStamp3, "", "", "0", 0);
                                appUpdateHistoryWallHelper.addUpdateHistoryWall(historyWallClass8);
                            }
                        }
                    } else {
                        try {
                            // With a history array present, each non-empty object is copied field
                            // by field into the local history table only, with its ids and stamps
                            // taken as given and no AppUpdate copy. A JSONException stops the copy
                            // at the failing object and keeps the rows already added.
                            if (historyWallJsonArray.length() > 0) {
                                for (int i3 = 0; i3 < historyWallJsonArray.length(); i3++) {
                                    JSONObject historyObj = historyWallJsonArray.getJSONObject(i3);
                                    if (historyObj != null && historyObj.length() > 0) {
                                        String actionComments = historyObj.getString("ActionComments");
                                        String actionType = historyObj.getString("ActionType");
                                        String createdBy = historyObj.getString("CreatedBy");
                                        String createdDate = historyObj.getString("CreatedDate");
                                        String documentName = historyObj.getString("DocumentName");
                                        String entityID = historyObj.getString("EntityID");
                                        String historyWallID = historyObj.getString("HistoryWallID");
                                        String isDeleted = historyObj.getString("IsDeleted");
                                        String modifiedBy = historyObj.getString("ModifiedBy");
                                        String modifiedDate = historyObj.getString("ModifiedDate");
                                        String recordID = historyObj.getString("RecordID");
                                        String toUser = historyObj.getString("TOUser");

                                        HistoryWallClass historyWallClass = new HistoryWallClass(historyWallID, entityID, recordID, toUser,
                                                actionType, actionComments, documentName, createdBy, createdDate, modifiedBy, modifiedDate, isDeleted, 0);
                                        appHistoryWallHelper.addHistoryWall(historyWallClass);
                                    }
                                }
                            }
                        } catch (JSONException je) {
                            je.printStackTrace();
                        }
                    }
                    // Reached only when validation passed. The generated UUID becomes the id
                    // handed back to the listener.
                    Str_Msg = "Task Inserted Successfully";
                    Str_TaskId = taskId + "";
                    result = 1;
                }
                ///////////////////////////////////////////////////////////////////
            }
            // Loads the stored task for the edit screen; params are 0 task id and 1 entity id.
            // Status is set to "01" right before the check, so this branch reports success with
            // whatever getEditTaskDetailClass returns.
            if (Type == 2) {
                // View / Edit Task
                nameValuePair = params.get(0);
                TaskId = nameValuePair.second;
                nameValuePair = params.get(1);
                EntityID = nameValuePair.second;
                mTaskDetailCls = new TaskDetailClass();
                mTaskDetailCls = appTaskHelper.getEditTaskDetailClass(TaskId, EntityID);
                Str_Status = "01";
                if (Str_Status.equals("01")) {
                    Str_Msg = "Task Details fetched Successfully";
                    result = 1;
                } else if (Str_Status.equals("02")) {
                    Str_Msg = "Sorry could not save Task details. Please try again.";
                    result = 2;
                } else {
                    Str_Msg = "Sorry could not save Task details. Please try again.";
                    result = 2;
                }
            }
            // Offline edit. Both formatters parse "yyyy-MM-dd HH:mm" in GMT. sdf1 reduces the new
            // due date and the previously stored one to the same minute precision before they are
            // compared.
            if (Type == 4) {
                // edit task
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                Long currentTime = System.currentTimeMillis();
                curntTimeStamp = "Date(" + Long.valueOf(currentTime).toString() + ")";
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                sdf1.setTimeZone(TimeZone.getTimeZone("GMT"));
                String strNewDueOn = "";
                String strExistScheduled = "";
                Date newDueOnDate = null;
                Date existScheduledDate = null;

                // Edit positions are shifted one place from insert because index 0 is the task id:
                // 1 user, 2 record, 3 entity, 4 categories, 5 title, 6 shares, 7 priority, 8
                // created, 9 due, 10 details, 11 parent, 12 completed, 13 status, 14 assignee, 15
                // flagged. As with insert, the first failed check ends the loop.
                for (int k = 0; k < params.size(); k++) {
                    switch (k) {
                        case 0:
                            nameValuePair = params.get(k);
                            TaskId = nameValuePair.second;
                            break;
                        case 1:
                            nameValuePair = params.get(k);
                            UserID = nameValuePair.second;
                            break;
                        case 2:
                            nameValuePair = params.get(k);
                            RecordID = nameValuePair.second;
                            break;
                        case 3:
                            nameValuePair = params.get(k);
                            EntityID = nameValuePair.second;
                            break;
                        case 4:
                            nameValuePair = params.get(k);
                            CategoryID = nameValuePair.second;
                            break;
                        case 5:
                            nameValuePair = params.get(k);
                            if (nameValuePair.second.equals("")) {
                                Str_Status = "02";
                                Str_Msg = "Please enter Task Title";
                                isRequired = true;
                                result = 2;
                            } else {
                                TaskTitle = nameValuePair.second;
                            }
                            break;
                        case 6:
                            nameValuePair = params.get(k);
                            Sharedwith = nameValuePair.second;
                            break;
                        case 7:
                            nameValuePair = params.get(k);
                            if (nameValuePair.second.equals("Select") || nameValuePair.second.equals("")) {
                                Str_Status = "02";
                                Str_Msg = "Please Select Priority";
                                isRequired = true;
                                result = 2;
                            } else {
                                Priority = nameValuePair.second;
                            }
                            break;
                        case 8:
                            nameValuePair = params.get(k);
                            CraetedOn = nameValuePair.second;
                            uCraetedOn = nameValuePair.second;
                            try {
                                craetedOnDate = sdf.parse(CraetedOn);
                                CraetedOn = "Date(" + Long.valueOf(craetedOnDate.getTime()).toString() + ")";
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 9:
                            nameValuePair = params.get(k);
                            DueOn = nameValuePair.second;
                            uDueOn = nameValuePair.second;
                            try {
                                dueOnDate = sdf.parse(DueOn);
                                DueOn = "Date(" + Long.valueOf(dueOnDate.getTime()).toString() + ")";
                                // Same due-before-created rule as insert. The schedule values
                                // below are still computed when this check fails, but the loop
                                // then ends and nothing is written.
                                if (craetedOnDate != null && dueOnDate.before(craetedOnDate)) {
                                    Str_Status = "02";
                                    Str_Msg = "Due date must be greater than or equal to assigned date";
                                    isRequired = true;
                                    result = 2;
                                }
                                //for keeping audit trail entries - task schedule msg
                                SimpleDateFormat sdfCurntDate = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                                sdfCurntDate.setTimeZone(TimeZone.getTimeZone("GMT"));
                                try {
                                    // newDueOnDate is the raw due input parsed at minute
                                    // precision, and strNewDueOn is its "dd/MM/yyyy HH:mm" display
                                    // text. If the due input is empty, the outer parse has already
                                    // failed, so both stay unset and no schedule entry is made.
                                    newDueOnDate = sdf1.parse(uDueOn);
                                    strNewDueOn = sdfCurntDate.format(newDueOnDate);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // scheduled date stored before this update
                                String scheduledDate = appTaskHelper.getscheduledDate(TaskId);
                                // getscheduledDate runs before updateTaskDetail further down, so
                                // it returns the due date stored before this edit, as
                                // "Date(<millis>)" text; the substring strips that wrapper as in
                                // insert. An empty stored value leaves existScheduledDate null,
                                // which the history step treats as a first scheduling.
                                if (scheduledDate.length() > 0) {
                                    long dates = Long.parseLong(scheduledDate.substring(5, scheduledDate.length() - 1));
                                    String dt = sdf1.format(new Date(dates));
                                    try {
                                        existScheduledDate = sdf1.parse(dt);
                                        strExistScheduled = sdfCurntDate.format(existScheduledDate);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 10:
                            nameValuePair = params.get(k);
                            Details = nameValuePair.second;
                            break;
                        case 11:
                            nameValuePair = params.get(k);
                            ParentTaskID = nameValuePair.second;
                            if (ParentTaskID.equals("")) {
                                ParentTaskID = "00000000-0000-0000-0000-000000000000";
                            }
                            break;
                        case 12:
                            nameValuePair = params.get(k);
                            CompletedOn = nameValuePair.second;
                            uCompletedOn = nameValuePair.second;
                            try {
                                CompletedOnDate = sdf.parse(CompletedOn);
                                CompletedOn = "Date(" + Long.valueOf(CompletedOnDate.getTime()).toString() + ")";
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 13:
                            nameValuePair = params.get(k);
                            if (nameValuePair.second.equals("")) {
                                Str_Status = "02";
                                Str_Msg = "Please select Status";
                                isRequired = true;
                                result = 2;
                            } else {
                                Status = nameValuePair.second;
                                // A status whose text is "completed" in any case is refused when
                                // getChildTaskCompletedStatus returns "1" or getSignedOffStatus
                                // returns a positive count. The child-task check comes first, so
                                // when both apply the child-task message is shown.
                                if (appTaskHelper.getTaskStatusText(Status).equalsIgnoreCase("completed")) {
                                    if (!appTaskHelper.getChildTaskCompletedStatus(TaskId).isEmpty()
                                            && appTaskHelper.getChildTaskCompletedStatus(TaskId).equals("1")) {
                                        Str_Status = "02";
                                        Str_Msg = "This task still has uncompleted child tasks. Please complete all child tasks to complete the task.";
                                        isRequired = true;
                                        result = 2;
                                    } else if (Integer.parseInt(appTaskHelper.getSignedOffStatus(TaskId)) > 0) {
                                        Str_Status = "02";
                                        Str_Msg = "This task still has unsigned events. Please sign off all events to complete the task.";
                                        isRequired = true;
                                        result = 2;
                                    }
                                }
                            }
                            break;
                        case 14:
                            nameValuePair = params.get(k);
                            if (nameValuePair.second.equals("")) {
                                Str_Status = "02";
                                Str_Msg = "Please select AssignedTo";
                                isRequired = true;
                                result = 2;
                            } else {
                                AssignedTo = nameValuePair.second;
                            }
                            break;
                        case 15:
                            nameValuePair = params.get(k);
                            Flagged = nameValuePair.second;
                            break;
                        default:
                            break;
                    }
                    // Stops at the first failure, as in insert.
                    if (isRequired) break;
                }
                // //////////////////////local timestamp////////////////////////
                Long d = System.currentTimeMillis();
                // Edit time as "Date(<millis>)", used in the local task row and the local share
                // rows written below.
                String CreatedDate = "Date(" + d.toString() + ")";
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                sdf2.setTimeZone(TimeZone.getTimeZone("GMT"));
                Date strToday = null;
                try {
                    strToday = sdf2.parse(getTimePlusOneSecond(0));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String localTimeStamp = "Date(" + strToday.getTime() + ")";
                // Validation failures return here, after the stamps are computed but before any
                // table is touched, with Str_Msg already set.
                if (isRequired) {
                    return result;
                }

                // History entries are written before the task row is updated. Top-level edits add
                // "Task Updated" on the task and a titled entry on the EntityID/RecordID pair.
                // Child-task edits add one "Child Task Updated" entry.
                if (historyWallJsonArray == null) {
                    if (ParentTaskID.equals("00000000-0000-0000-0000-000000000000")) {
                        String historyWallID1 = AppUtils.createUniqueId();
                        appHistoryWallHelper.addHistoryWall(new HistoryWallClass(historyWallID1, "6", TaskId, "", "12", "Task Updated", "", AppUtils.G_USERID, localTimeStamp, "", "", "0", 0));
                        appUpdateHistoryWallHelper.addUpdateHistoryWall(new HistoryWallClass(historyWallID1, "6", TaskId, "", "12", "Task Updated", "", AppUtils.G_USERID, localTimeStamp, "", "", "0", 0));

                        String historyWallID2 = AppUtils.createUniqueId();
                        appHistoryWallHelper.addHistoryWall(new HistoryWallClass(historyWallID2, EntityID, RecordID, "", "12", "Task Updated '" + TaskTitle + "'", "", AppUtils.G_USERID, localTimeStamp, "", "", "0", 0));
                        appUpdateHistoryWallHelper.addUpdateHistoryWall(new HistoryWallClass(historyWallID2, EntityID, RecordID, "", "12", "Task Updated '" + TaskTitle + "'", "", AppUtils.G_USERID, localTimeStamp, "", "", "0", 0));
                    } else { // task-subtask update
                        String historyWallID3 = AppUtils.createUniqueId();
                        appHistoryWallHelper.addHistoryWall(new HistoryWallClass(historyWallID3, "6", TaskId, "", "12", "Child Task Updated", "", AppUtils.G_USERID, localTimeStamp, "", "", "0", 0));
                        appUpdateHistoryWallHelper.addUpdateHistoryWall(new HistoryWallClass(historyWallID3, "6", TaskId, "", "12", "Child Task Updated", "", AppUtils.G_USERID, localTimeStamp, "", "", "0", 0));
                    }

                    //Task schedule / reschedule
                    try {
                        strToday = sdf2.parse(getTimePlusOneSecond(1));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    String localTimeStamp1 = "Date(" + strToday.getTime() + ")";
                    // Three cases. No stored due date but a new one gives "Task Scheduled for".
                    // Both present and different at minute precision gives "Task Rescheduled from
                    // old to new". The same minute, or no new due date, writes nothing. Moving a
                    // due time from 09:00 to 09:30 logs one reschedule entry, while resaving 09:00
                    // logs none.
                    if (existScheduledDate == null && newDueOnDate != null) {
                        String historyWallID4 = AppUtils.createUniqueId();
                        appHistoryWallHelper.addHistoryWall(new HistoryWallClass(historyWallID4, "6", TaskId, "", "21", "Task Scheduled for " + strNewDueOn, "", AppUtils.G_USERID, localTimeStamp1, "", "", "0", 1));
                        appUpdateHistoryWallHelper.addUpdateHistoryWall(new HistoryWallClass(historyWallID4, "6", TaskId, "", "21", "Task Scheduled for " + strNewDueOn, "", AppUtils.G_USERID, localTimeStamp1, "", "", "0", 1));
                    } else if (existScheduledDate != null && newDueOnDate != null && newDueOnDate.compareTo(existScheduledDate) != 0) {
                        String historyWallID4 = AppUtils.createUniqueId();
                        appHistoryWallHelper.addHistoryWall(new HistoryWallClass(historyWallID4, "6", TaskId, "", "21", "Task Rescheduled from " + strExistScheduled + " to " + strNewDueOn, "", AppUtils.G_USERID, localTimeStamp1, "", "", "0", 1));
                        appUpdateHistoryWallHelper.addUpdateHistoryWall(new HistoryWallClass(historyWallID4, "6", TaskId, "", "21", "Task Rescheduled from " + strExistScheduled + " to " + strNewDueOn, "", AppUtils.G_USERID, localTimeStamp1, "", "", "0", 1));
                    }

                    //task re-assign
                    try {
                        strToday = sdf2.parse(getTimePlusOneSecond(2));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    String localTimeStamp2 = "Date(" + strToday.getTime() + ")";
                    // The previous value comes from getTaskSharesName(TaskId), read before
                    // updateTaskDetail overwrites the row. It and the new AssignedTo are turned
                    // into names with getJobSharesName, and an entry is written only when those
                    // names differ, so two ids mapping to the same name count as unchanged.
                    String taskSharesName = appTaskHelper.getTaskSharesName(TaskId);
                    String oldAssignedUser = appJobSharesHelper.getJobSharesName(taskSharesName);
                    String newAssignedUser = appJobSharesHelper.getJobSharesName(AssignedTo);
                    if (!oldAssignedUser.equals(newAssignedUser)) {
                        String historyWallID5 = AppUtils.createUniqueId();
                        appHistoryWallHelper.addHistoryWall(new HistoryWallClass(historyWallID5, "6", TaskId, "", "13", "Task Re-Assigned to " + newAssignedUser, "", AppUtils.G_USERID, localTimeStamp2, "", "", "0", 0));
                        appUpdateHistoryWallHelper.addUpdateHistoryWall(new HistoryWallClass(historyWallID5, "6", TaskId, "", "13", "Task Re-Assigned to " + newAssignedUser, "", AppUtils.G_USERID, localTimeStamp2, "", "", "0", 0));
                    }

                    //task status change
                    try {
                        strToday = sdf2.parse(getTimePlusOneSecond(3));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    String localTimeStamp3 = "Date(" + strToday.getTime() + ")";
                    // getTaskStatus still returns the pre-edit status because the row is updated
                    // later. A changed status logs the name getStatusName gives for the new one.
                    if (!appTaskHelper.getTaskStatus(TaskId).equals(Status)) {
                        String statusName = appJobSharesHelper.getStatusName(Status);
                        String historyWallID6 = AppUtils.createUniqueId();
                        appHistoryWallHelper.addHistoryWall(new HistoryWallClass(historyWallID6, "6", TaskId, "", "12", "Task status changed to " + statusName, "", AppUtils.G_USERID, localTimeStamp3, "", "", "0", 0));
                        appUpdateHistoryWallHelper.addUpdateHistoryWall(new HistoryWallClass(historyWallID6, "6", TaskId, "", "12", "Task status changed to " + statusName, "", AppUtils.G_USERID, localTimeStamp3, "", "", "0", 0));
                    }
                } else {
                    try {
                        if (historyWallJsonArray.length() > 0) {
                            for (int i3 = 0; i3 < historyWallJsonArray.length(); i3++) {
                                JSONObject historyObj = historyWallJsonArray.getJSONObject(i3);
                                if (historyObj != null && historyObj.length() > 0) {
                                    String actionComments = historyObj.getString("ActionComments");
                                    String actionType = historyObj.getString("ActionType");
                                    String createdBy = historyObj.getString("CreatedBy");
                                    String createdDate = historyObj.getString("CreatedDate");
                                    String documentName = historyObj.getString("DocumentName");
                                    String entityID = historyObj.getString("EntityID");
                                    String historyWallID = historyObj.getString("HistoryWallID");
                                    String isDeleted = historyObj.getString("IsDeleted");
                                    String modifiedBy = historyObj.getString("ModifiedBy");
                                    String modifiedDate = historyObj.getString("ModifiedDate");
                                    String recordID = historyObj.getString("RecordID");
                                    String toUser = historyObj.getString("TOUser");

                                    HistoryWallClass historyWallClass = new HistoryWallClass(historyWallID, entityID, recordID, toUser,
                                            actionType, actionComments, documentName, createdBy, createdDate, modifiedBy, modifiedDate, isDeleted, 0);
                                    appHistoryWallHelper.addHistoryWall(historyWallClass);
                                }
                            }
                        }
                    } catch (JSONException je) {
                        je.printStackTrace();
                    }
                }

                // Snapshot of the row before the update. Only its parent id is used, to update the
                // previous parent after the move.
                TaskClass existingTaskClass = appTaskHelper.getTask(TaskId);
                // Local row rebuilt with "Date(<millis>)" dates. The child-task, sync and deleted
                // flags are passed as "".
                taskClass = new TaskClass(TaskId, RecordID, EntityID, TaskTitle, CraetedOn, AssignedTo,
                        DueOn, Details, ParentTaskID, "", // IsChildTaskExits
                        "", // IsChildTaskCompleted
                        CompletedOn, "", // IsSyncedTaskCompleted
                        CraetedOn, "", CreatedDate, UserID, "", // IsDeleted
                        Priority, Status, Flagged, UserID, curntTimeStamp, "0", "0");
                appTaskHelper.updateTaskDetail(TaskId, taskClass);

                //update_Task
                String CreatedOn = AppUtils.GetDateTime();
                // Upsert of the AppUpdate row: an existing row for the task is updated, otherwise
                // one is added. Both are built from the raw date inputs and GetDateTime stamps.
                if (appUpdateTaskHelper.isUpdateTaskAvailable(TaskId)) {
                    taskClass = new TaskClass(TaskId, RecordID, EntityID, TaskTitle, uCraetedOn, AssignedTo,
                            uDueOn, Details, ParentTaskID, "", "", uCompletedOn, "", "", "", CreatedOn, UserID, "0",
                            Priority, Status, Flagged, UserID, CreatedOn, "0", "0");
                    appUpdateTaskHelper.updateUpdateTaskDetail(TaskId, taskClass);
                } else {
                    taskClass = new TaskClass(TaskId, RecordID, EntityID, TaskTitle, uCraetedOn, AssignedTo,
                            uDueOn, Details, ParentTaskID, "", "", uCompletedOn, "", "", "", CreatedOn, UserID, "0",
                            Priority, Status, Flagged, UserID, CreatedOn, "0", "0");
                    appUpdateTaskHelper.addUpdateTask(taskClass);
                }

                // For a child task, updateChildTask is called on the parent when
                // isParentTaskCompleted reports true for this task.
                if (!ParentTaskID.equals("") && !ParentTaskID.equals("00000000-0000-0000-0000-000000000000")
                        && appTaskHelper.isParentTaskCompleted(TaskId)) {
                    appTaskHelper.updateChildTask(ParentTaskID);
                }

                /*Start - IsChildTaskExits*/
                if (ParentTaskID.length() != 0 && !ParentTaskID.equals("00000000-0000-0000-0000-000000000000")) {
                    // Same parent-flag step as insert: the new parent's flag is set to 1 if unset,
                    // and the change is mirrored to the parent's AppUpdate row, copying the whole
                    // parent row when it has none.
                    if (!appTaskHelper.getIsChildTaskExistValue(ParentTaskID)) {
                        appTaskHelper.updateIsChildTaskExists(ParentTaskID, CreatedOn, 1);
                        if (appUpdateTaskHelper.isUpdateTaskAvailable(ParentTaskID)) {
                            appUpdateTaskHelper.updateIsChildTaskExists(ParentTaskID, CreatedOn);
                        } else {
                            TaskClass updateParentTaskclass = appTaskHelper.getTask(ParentTaskID);
                            appUpdateTaskHelper.addUpdateTask(updateParentTaskclass);
                        }
                    }
                }
                // This runs whenever the task had a parent before the edit. The task's previous
                // parent, taken from the row read before the update, has its flag cleared once
                // no children remain. The change is mirrored to the AppUpdate helper in the
                // same way as above.
                String oldParentTaskId = existingTaskClass.getParentTaskId();
                // The child count is taken after updateTaskDetail has stored the new parent id.
                // The local flag change is stamped with curntTimeStamp and the AppUpdate change
                // with the GetDateTime value.
                if (oldParentTaskId != null && oldParentTaskId.length() != 0
                        && !oldParentTaskId.equals("00000000-0000-0000-0000-000000000000")
                        && appTaskHelper.getChildCount(existingTaskClass.getParentTaskId()) == 0) {
                    appTaskHelper.updateIsChildTaskExists(existingTaskClass.getParentTaskId(), curntTimeStamp, 0);
                    if (appUpdateTaskHelper.isUpdateTaskAvailable(existingTaskClass.getParentTaskId())) {
                        appUpdateTaskHelper.updateIsChildTaskExists(existingTaskClass.getParentTaskId(), CreatedOn);
                    } else {
                        TaskClass oldParentTaskclass = appTaskHelper.getTask(existingTaskClass.getParentTaskId());
                        appUpdateTaskHelper.addUpdateTask(oldParentTaskclass);
                    }
                }
                /*End - IsChildTaskExits*/

                appTaskCategoriesHelper.deleteTaskCategories(TaskId);
                // Categories are replaced wholesale: both tables are cleared for the task and
                // refilled from the split list, skipping empty pieces. An empty CategoryID leaves
                // the task with none, and "c1,,c2" adds two rows per table.
                appUpdateTaskCategoriesHelper.deleteUpdateTaskCategories(TaskId);
                String[] CategoryIDs = CategoryID.split(",");
                for (int j = 0; j < CategoryIDs.length; j++) {
                    if (CategoryIDs[j].length() == 0) continue;
                    // Each local category row is stamped at its own insert, so each piece gets a
                    // separately taken time.
                    String categoryTimeStamp = "Date(" + Long.valueOf(System.currentTimeMillis()).toString() + ")";
                    taskCategoriesClass = new TaskCategoriesClass(CategoryIDs[j], UserID, categoryTimeStamp, TaskId);
                    appTaskCategoriesHelper.addTaskCategories(taskCategoriesClass);
                    //update_TaskCategory
                    appUpdateTaskCategoriesHelper.addUpdateTaskCategories(new TaskCategoriesClass(CategoryIDs[j],
                            UserID, CreatedOn, TaskId));
                }

                try {
                    // Share-history stamp, four seconds after the first history entry; every
                    // new-share entry in this edit uses it.
                    strToday = sdf2.parse(getTimePlusOneSecond(4));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                long time = strToday.getTime();
                // The existing shares are read before they are deleted, so the loop can tell which
                // users are new. An empty Sharedwith skips the block and leaves the current shares
                // as they are.
                List<TaskSharesClass> taskSharedIDs = appTaskHelper.getTaskSharedIDs(TaskId);
                if (Sharedwith != null && !Sharedwith.equals("")) {
                    appTaskSharesHelper.deleteTaskShares(TaskId);
                    appUpdateTaskSharesHelper.deleteUpdateTaskShares(TaskId);
                    String[] SharedID = Sharedwith.split(",");
                    for (int j = 0; j < SharedID.length; j++) {
                        // Each share row gets a fresh UUID, used in both tables. The old rows were
                        // deleted, so users who were already shared also receive new ids.
                        UUID taskShareId = UUID.randomUUID();
                        String shareTimeStamp = "Date(" + Long.valueOf(System.currentTimeMillis()).toString() + ")";
                        taskSharesClass = new TaskSharesClass(taskShareId + "", TaskId, SharedID[j], shareTimeStamp,
                                AppUtils.G_USERID, CreatedDate, UserID, "0");
                        appTaskSharesHelper.addTaskSharesDetails(taskSharesClass);
                        //update_TaskShare
                        appUpdateTaskSharesHelper.addUpdateTaskSharesDetails(new TaskSharesClass(taskShareId + "",
                                TaskId, SharedID[j], CreatedOn, AppUtils.G_USERID, CreatedOn, UserID, "0"));

                        // audit entry only for users the task was not shared with before
                        boolean isNewShare = true;
                        // Linear scan of the previous shares by user id: with old users a,b and a
                        // new list b,c, only c gets a history entry.
                        for (int m = 0; m < taskSharedIDs.size(); m++) {
                            if (taskSharedIDs.get(m).getUserID().equals(SharedID[j])) {
                                isNewShare = false;
                                break;
                            }
                        }
                        // No entry is written when the name lookup returns null or empty. Unlike
                        // the other entries, this one records UserID from params as its creator.
                        if (isNewShare) {
                            String shareHistoryTimeStamp = "Date(" + time + ")";
                            String taskShareUser = appJobSharesHelper.getJobSharesName(SharedID[j]);
                            if (taskShareUser != null && !taskShareUser.equals("")) {
                                String historyWallID7 = AppUtils.createUniqueId();
                                appHistoryWallHelper.addHistoryWall(new HistoryWallClass(historyWallID7, "6", TaskId, "", "14", "Task Shared with " + taskShareUser, "", UserID, shareHistoryTimeStamp, "", "", "0", 0));
                                appUpdateHistoryWallHelper.addUpdateHistoryWall(new HistoryWallClass(historyWallID7, "6", TaskId, "", "14", "Task Shared with " + taskShareUser, "", UserID, shareHistoryTimeStamp, "", "", "0", 0));
                            }
                        }
                    }
                }
                // Reached only when validation passed; the edited task's id is handed back.
                Str_Msg = "Task Updated Successfully";
                Str_TaskId = TaskId;
                result = 1;
            }
        } else {
            // online processes
            try {
                // Online path. Everything inside is covered by the catch-all at the end, so an
                // unexpected exception here becomes result 5.
                ConnectionUtil conUtil = new ConnectionUtil();
                // Endpoint names are appended to this base. An unrecognised Type posts to the base
                // URL itself, and a well-formed reply then falls through to result 0.
                String Str_Url = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/";
                String Str_InsertTask = "";
                String Str_EditTaskDetail = "";
                String Str_EditTask = "";
                String Str_InsertTaskTimeSheet = "";
                String Str_EditTaskTimeSheet = "";
                String Str_VwTaskDetailsByTaskId = "";
                if (Type == 1) {
                    Str_InsertTask = Str_Url + "InsertTask";
                    System.out.println("Str_InsertTask - " + Str_InsertTask);
                } else if (Type == 2) {
                    Str_EditTaskDetail = Str_Url + "GetEditTaskDetails";
                    System.out.println("Str_EditTaskDetail - " + Str_EditTaskDetail);
                } else if (Type == 3) {
                    Str_VwTaskDetailsByTaskId = Str_Url + "VwTaskDetailsByTaskId";
                    System.out.println("Str_VwTaskDetailsByTaskId - " + Str_VwTaskDetailsByTaskId);
                } else if (Type == 4) {
                    Str_EditTask = Str_Url + "EditTask";
                    System.out.println("Str_EditTask - " + Str_EditTask);
                } else if (Type == 5) {
                    Str_InsertTaskTimeSheet = Str_Url + "InsertTaskTimeSheet";
                    System.out.println("Str_InsertTaskTimeSheet - " + Str_InsertTaskTimeSheet);
                } else if (Type == 6) {
                    Str_EditTaskTimeSheet = Str_Url + "EditTaskTimeSheet";
                    System.out.println("Str_EditTaskTimeSheet - " + Str_EditTaskTimeSheet);
                }
                 /*call service class url and using service call method using params we are passing */
                if (Type == 1) {
                    // The full params list is sent as given, with method code 1 for every Type.
                    Str_Response = conUtil.makeServiceCall(Str_InsertTask, 1, params, mActivity);
                } else if (Type == 2) {
                    Str_Response = conUtil.makeServiceCall(Str_EditTaskDetail, 1, params, mActivity);
                } else if (Type == 3) {
                    Str_Response = conUtil.makeServiceCall(Str_VwTaskDetailsByTaskId, 1, params, mActivity);
                } else if (Type == 4) {
                    Str_Response = conUtil.makeServiceCall(Str_EditTask, 1, params, mActivity);
                } else if (Type == 5) {
                    Str_Response = conUtil.makeServiceCall(Str_InsertTaskTimeSheet, 1, params, mActivity);
                } else if (Type == 6) {
                    Str_Response = conUtil.makeServiceCall(Str_EditTaskTimeSheet, 1, params, mActivity);
                } else {
                    Str_Response = conUtil.makeServiceCall(Str_Url, 1, params, mActivity);
                }
                System.out.println("Login Response is - " + Str_Response);
                // A null reply or either no-connection marker skips parsing. The markers give
                // result 4 with "No internet connection."; a null reply gives result 3.
                if (Str_Response != null && !Str_Response.equals("UH") && !Str_Response.equals("INA")) {
                    try {
                        TAG = "TaskResponse";
                        // Insert reply: a JSON object whose TaskID, UserID, TaskShares and
                        // TaskHistoryWall keys are optional. StatusCode is required; a reply
                        // without it throws JSONException and ends with result 3.
                        if (Type == 1) {
                            // Insert Task
                            JSONObject jso = new JSONObject(Str_Response);
                            if (jso.has("TaskID")) {
                                newTaskId = jso.getString("TaskID");
                            }
                            if (jso.has("UserID")) {
                                newUserId = jso.getString("UserID");
                            }

                            if (jso.has("TaskShares")) {
                                taskSharesJsonArray = jso.getJSONArray("TaskShares");
                            }
                            if (jso.has("TaskHistoryWall")) {
                                historyWallJsonArray = jso.getJSONArray("TaskHistoryWall");
                            }
                            Str_Status = jso.getString("StatusCode");

                            // Only "01" leads to local writes. Each other known code returns 2
                            // with its own message, and unknown codes return 2 with a generic
                            // message. Code "06" also keeps the reply's TaskID as Str_TaskId.
                            if (Str_Status.equals("01")) {
                                // success
                                Str_Msg = "Task Inserted Successfully";
                                Str_TaskId = jso.getString("TaskID");

                                // insert into DB
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                                Long currentTime = System.currentTimeMillis();
                                curntTimeStamp = "Date(" + Long.valueOf(currentTime).toString() + ")";
                                //////////////////////local timestamp///////////////
                                String localTimeStamp = AppUtils.GetDateTime();
                                // The params are read again after the server accepted them, with
                                // the same positions as the offline insert but without validation.
                                // Empty date fields are not parsed, so they stay "".
                                for (int k = 0; k < params.size(); k++) {
                                    switch (k) {
                                        case 0:
                                            nameValuePair = params.get(k);
                                            UserID = nameValuePair.second;
                                            break;
                                        case 1:
                                            nameValuePair = params.get(k);
                                            RecordID = nameValuePair.second;
                                            break;
                                        case 2:
                                            nameValuePair = params.get(k);
                                            EntityID = nameValuePair.second;
                                            break;
                                        case 3:
                                            nameValuePair = params.get(k);
                                            CategoryID = nameValuePair.second;
                                            break;
                                        case 4:
                                            nameValuePair = params.get(k);
                                            TaskTitle = nameValuePair.second;
                                            break;
                                        case 5:
                                            nameValuePair = params.get(k);
                                            Sharedwith = nameValuePair.second;
                                            break;
                                        case 6:
                                            nameValuePair = params.get(k);
                                            Priority = nameValuePair.second;
                                            break;
                                        case 7:
                                            nameValuePair = params.get(k);
                                            CraetedOn = nameValuePair.second;
                                            if (CraetedOn != null
                                                    && !CraetedOn.equals("")) {
                                                uCraetedOn = nameValuePair.second;
                                                try {
                                                    craetedOnDate = sdf
                                                            .parse(CraetedOn);
                                                    CraetedOn = "Date("
                                                            + Long.valueOf(
                                                            craetedOnDate
                                                                    .getTime())
                                                            .toString()
                                                            + ")";
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                            break;
                                        case 8:
                                            nameValuePair = params.get(k);

                                            DueOn = nameValuePair.second;
                                            if (DueOn != null && !DueOn.equals("")) {
                                                uDueOn = nameValuePair.second;
                                                try {
                                                    dueOnDate = sdf.parse(DueOn);
                                                    DueOn = "Date("
                                                            + Long.valueOf(
                                                            dueOnDate
                                                                    .getTime())
                                                            .toString() + ")";
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            break;
                                        case 9:
                                            nameValuePair = params.get(k);
                                            Details = nameValuePair.second;
                                            break;
                                        case 10:
                                            nameValuePair = params.get(k);
                                            ParentTaskID = nameValuePair.second;
                                            if (ParentTaskID.equals("")) {
                                                ParentTaskID = "00000000-0000-0000-0000-000000000000";
                                            }
                                            break;
                                        case 11:
                                            nameValuePair = params.get(k);
                                            CompletedOn = nameValuePair.second;
                                            if (CompletedOn != null
                                                    && !CompletedOn.equals("")) {
                                                uCompletedOn = nameValuePair.second;
                                                try {
                                                    CompletedOnDate = sdf
                                                            .parse(CompletedOn);
                                                    CompletedOn = "Date("
                                                            + Long.valueOf(
                                                            CompletedOnDate
                                                                    .getTime())
                                                            .toString()
                                                            + ")";
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            break;
                                        case 12:
                                            nameValuePair = params.get(k);
                                            Status = nameValuePair.second;
                                            break;
                                        case 13:
                                            nameValuePair = params.get(k);
                                            Sharedwithvalue = nameValuePair.second;
                                            break;
                                        case 14:
                                            nameValuePair = params.get(k);
                                            AssignedTo = nameValuePair.second;
                                            break;
                                        case 15:
                                            nameValuePair = params.get(k);
                                            Flagged = nameValuePair.second;
                                            // The "1"/"0" form is turned into "True"/"False" for
                                            // the local row, and any other value is kept as is.
                                            // The offline insert stores the value unchanged.
                                            if (Flagged.equals("1"))
                                                Flagged = "True";
                                            else if (Flagged.equals("0"))
                                                Flagged = "False";
                                            break;
                                        case 16:
                                            nameValuePair = params.get(k);
                                            ChatID = nameValuePair.second;
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                // Insert the details into Database
                                if (newTaskId != null && !newTaskId.equals("")) {
                                    taskClass = new TaskClass(newTaskId, RecordID,
                                            EntityID, TaskTitle, CraetedOn,
                                            AssignedTo, DueOn, Details, ParentTaskID,
                                            "0", // IsChildTaskExits
                                            "0", // IsChildTaskCompleted
                                            CompletedOn, "0", // IsSyncedTaskCompleted
                                            curntTimeStamp, UserID, curntTimeStamp,
                                            AppUtils.G_USERID ,
                                            "0", // IsDeleted
                                            Priority, Status, Flagged, UserID,
                                            curntTimeStamp, ChatID, "0", "0");
                                    appTaskHelper.addTask(taskClass);

                                    /*Start - IsChildTaskExits*/
                                    if (ParentTaskID.length() != 0 && !ParentTaskID.equals("00000000-0000-0000-0000-000000000000")) {
                                        // Only the local parent flag is set here; unlike the
                                        // offline insert, no AppUpdate row is touched.
                                        if (!appTaskHelper.getIsChildTaskExistValue(ParentTaskID)) {
                                            appTaskHelper.updateIsChildTaskExists(ParentTaskID, curntTimeStamp, 1);
                                        }
                                    }
                                    /*End - IsChildTaskExits*/

                                    String[] CategoryIDs = CategoryID.split(",");
                                    // Empty pieces are skipped, so "c1,,c2" gives two rows in each
                                    // category table and an empty CategoryID gives none.
                                    for (int j = 0; j < CategoryIDs.length; j++) {
                                        if (CategoryIDs[j].length() == 0) continue;
                                        taskCategoriesClass = new TaskCategoriesClass(
                                                CategoryIDs[j], UserID, CraetedOn, newTaskId
                                        );
                                        appTaskCategoriesHelper.addTaskCategories(taskCategoriesClass);
                                        //update_TaskCategory
                                        appUpdateTaskCategoriesHelper.addUpdateTaskCategories(new TaskCategoriesClass(
                                                CategoryIDs[j], UserID, localTimeStamp, newTaskId
                                        ));
                                    }

                                    // Share rows come from the reply's TaskShares array with the
                                    // server's ids; a missing array means no share rows. The try
                                    // sits inside the loop, so a malformed element is logged and
                                    // skipped while the rest are still added.
                                    for (int m = 0; taskSharesJsonArray != null && m < taskSharesJsonArray.length(); m++) {
                                        try {
                                            JSONObject taskSharedJson = taskSharesJsonArray
                                                    .getJSONObject(m);
                                            String taskSharedID = taskSharedJson
                                                    .getString("TaskSharedID");
                                            String taskID = taskSharedJson
                                                    .getString("TaskID");
                                            String userID = taskSharedJson
                                                    .getString("UserID");

                                            taskSharesClass = new TaskSharesClass(
                                                    taskSharedID, taskID, userID,
                                                    CraetedOn, UserID, curntTimeStamp,
                                                    UserID, "0"
                                            );
                                            appTaskSharesHelper
                                                    .addTaskSharesDetails(taskSharesClass);
                                        } catch (JSONException je) {
                                            je.printStackTrace();
                                        }
                                    }
                                }
                                // for keeping Task history wall msgs
                                try {
                                    // verify historywall & update from json
                                    if (historyWallJsonArray != null
                                            && historyWallJsonArray.length() > 0) {
                                        // Server history entries are copied into the local table
                                        // as given. A JSONException ends the copy but not the
                                        // insert, which still returns 1.
                                        for (int h = 0; h < historyWallJsonArray
                                                .length(); h++) {
                                            JSONObject historyObj = historyWallJsonArray
                                                    .getJSONObject(h);
                                            if (historyObj != null
                                                    && historyObj.length() > 0) {
                                                String actionComments = historyObj
                                                        .getString("ActionComments");
                                                String actionType = historyObj
                                                        .getString("ActionType");
                                                String createdBy = historyObj
                                                        .getString("CreatedBy");
                                                String createdDate = historyObj
                                                        .getString("CreatedDate");
                                                String documentName = historyObj
                                                        .getString("DocumentName");
                                                String entityID = historyObj
                                                        .getString("EntityID");
                                                String historyWallID = historyObj
                                                        .getString("HistoryWallID");
                                                String isDeleted = historyObj
                                                        .getString("IsDeleted");
                                                String modifiedBy = historyObj
                                                        .getString("ModifiedBy");
                                                String modifiedDate = historyObj
                                                        .getString("ModifiedDate");
                                                String recordID = historyObj
                                                        .getString("RecordID");
                                                String toUser = historyObj
                                                        .getString("TOUser");
                                                historyWallClass = new HistoryWallClass(
                                                        historyWallID, entityID,
                                                        recordID, toUser,
                                                        actionType,
                                                        actionComments,
                                                        documentName, createdBy,
                                                        createdDate, modifiedBy,
                                                        modifiedDate, isDeleted,
                                                        0
                                                );
                                                appHistoryWallHelper
                                                        .addHistoryWall(historyWallClass);
                                            }
                                        }
                                    }
                                } catch (JSONException je) {
                                    je.printStackTrace();
                                }
                            } else if (Str_Status.equals("06")) {
                                Str_Msg = "Sorry could not save Task details. Please try again.";
                                Str_TaskId = jso.getString("TaskID");
                                return 2;
                            } else if (Str_Status.equals("02")) {
                                Str_Msg = "Please select status";
                                return 2;
                            } else if (Str_Status.equals("03")) {
                                Str_Msg = "Please enter the Date";
                                return 2;
                            } else if (Str_Status.equals("04")) {
                                Str_Msg = "Please select priority";
                                return 2;
                            } else if (Str_Status.equals("05")) {
                                Str_Msg = "Please enter the Task title";
                                return 2;
                            } else if (Str_Status.equals("07")) {
                                Str_Msg = "Please select Assigned to";
                                return 2;
                            } else if (Str_Status.equals("08")) {
                                Str_Msg = "Due date must be greater than or equal to assigned date";
                                return 2;
                            } else {
                                Str_Msg = "Sorry could not save Task details. Please try again.";
                                return 2;
                            }
                            // Only the "01" path reaches here; every other status has already
                            // returned.
                            result = 1;
                        } else if (Type == 2) {
                            // The edit-detail reply is a JSON array. Each element replaces
                            // mTaskDetailCls, so the last element wins. An empty array leaves
                            // Str_Status at its initial "", and the method reports failure with
                            // result 2.
                            JSONArray jso = new JSONArray(Str_Response);
                            for (i = 0; i < jso.length(); i++) {
                                JSONObject jObj = jso.getJSONObject(i);
                                mTaskDetailCls = new TaskDetailClass();
                                mTaskDetailCls.setAssignedTo(jObj.getString("AssignedTo"));
                                mTaskDetailCls.setCompletedOn(jObj.getString("CompletedOn"));
                                mTaskDetailCls.setCraetedOn(jObj.getString("CraetedOn"));
                                mTaskDetailCls.setDetails(jObj.getString("TaskDescription"));
                                mTaskDetailCls.setDueOn(jObj.getString("DueOn"));
                                mTaskDetailCls.setEntityId(jObj.getString("EntityID"));
                                mTaskDetailCls.setParentTaskID(jObj.getString("ParentTaskID"));
                                mTaskDetailCls.setPriority(jObj.getString("Priority"));
                                mTaskDetailCls.setPriortiyName(jObj.getString("PriortiyName"));
                                mTaskDetailCls.setRecordId(jObj.getString("RecordID"));
                                mTaskDetailCls.setRecordName(jObj.getString("RecordName"));
                                mTaskDetailCls.setStatus(jObj.getString("StatusId"));
                                mTaskDetailCls.setTaskCategoryId(jObj.getString("TaskCategoryId"));
                                mTaskDetailCls.setTaskID(jObj.getString("TaskID"));
                                mTaskDetailCls.setTaskShareUserId(jObj.getString("TaskShareUserId"));
                                mTaskDetailCls.setTaskTitle(jObj.getString("TaskTitle"));
                                mTaskDetailCls.setFlagged(jObj.getString("Flagged"));
                                Str_Status = "01";
                            }
                            if (Str_Status.equals("01")) {
                                Str_Msg = "Task Details fetched Successfully";
                                result = 1;
                            } else if (Str_Status.equals("02")) {
                                Str_Msg = "Sorry could not save Task details. Please try again.";
                                result = 2;
                            } else {
                                Str_Msg = "Sorry could not save Task details. Please try again.";
                                result = 2;
                            }
                        } else if (Type == 3) {
                            // The view-detail reply is handled like type 2: the last element is
                            // kept, and an empty array gives result 2.
                            JSONArray jso = new JSONArray(Str_Response);
                            for (i = 0; i < jso.length(); i++) {
                                JSONObject jObj = jso.getJSONObject(i);
                                mViewTaskDetailCls = new ViewTaskDetailClass();
                                mViewTaskDetailCls.setAssignedToId(jObj.getString("AssignedToId"));
                                mViewTaskDetailCls.setAssignedTovalue(jObj.getString("AssignedTovalue"));
                                mViewTaskDetailCls.setCategoryName(jObj.getString("CategoryName"));
                                mViewTaskDetailCls.setCraetedOn(jObj.getString("CraetedOn"));
                                mViewTaskDetailCls.setDueOn(jObj.getString("DueOn"));
                                mViewTaskDetailCls.setEntityId(jObj.getString("EntityId"));
                                // IsChildTaskExist is read as a number and stored as text, so a
                                // non-numeric value throws JSONException and gives result 3.
                                mViewTaskDetailCls.setIsChildTaskExist("" + jObj.getInt("IsChildTaskExist"));
                                mViewTaskDetailCls.setParentTaskID(jObj.getString("ParentTaskID"));
                                mViewTaskDetailCls.setPriority(jObj.getString("Priority"));
                                mViewTaskDetailCls.setPriortiyName(jObj.getString("PriorityText"));
                                mViewTaskDetailCls.setRecordId(jObj.getString("RecordId"));
                                mViewTaskDetailCls.setRecordName(jObj.getString("RecordName"));
                                mViewTaskDetailCls.setStatusId(jObj.getString("StatusId"));
                                mViewTaskDetailCls.setStatusText(jObj.getString("StatusText"));
                                mViewTaskDetailCls.setTaskCategoryId(jObj.getString("TaskCategoryId"));
                                mViewTaskDetailCls.setTaskDescription(jObj.getString("TaskDescription"));
                                mViewTaskDetailCls.setTaskID(jObj.getString("TaskId"));
                                mViewTaskDetailCls.setTaskShareUserId(jObj.getString("TaskShareUserId"));
                                mViewTaskDetailCls.setTaskTitle(jObj.getString("TaskTitle"));
                                mViewTaskDetailCls.setTaskShareName(jObj.getString("TaskShareName"));
                                Str_Status = "01";
                            }
                            if (Str_Status.equals("01")) {
                                Str_Msg = "Task Details fetched Successfully";
                                result = 1;
                            } else if (Str_Status.equals("02")) {
                                Str_Msg = "Sorry could not save Task details. Please try again.";
                                result = 2;
                            } else {
                                Str_Msg = "Sorry could not save Task details. Please try again.";
                                result = 2;
                            }
                        } else if (Type == 4) {
                            // update task
                            JSONObject jso = new JSONObject(Str_Response);
                            // The edit reply uses the same optional keys and required StatusCode
                            // as insert.
                            if (jso.has("TaskID")) {
                                newTaskId = jso.getString("TaskID");
                            }
                            if (jso.has("UserID")) {
                                newUserId = jso.getString("UserID");
                            }

                            if (jso.has("TaskShares")) {
                                taskSharesJsonArray = jso.getJSONArray("TaskShares");
                            }
                            if (jso.has("TaskHistoryWall")) {
                                historyWallJsonArray = jso.getJSONArray("TaskHistoryWall");
                            }

                            Str_Status = jso.getString("StatusCode");
                            // Known failure codes each return 2 with their own message; the local
                            // update below runs only for "01".
                            if (Str_Status.equals("01")) {
                                // success
                                Str_Msg = "Task Updated Successfully";
                                Str_TaskId = jso.getString("TaskID");

                                // insert into DB
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                                Long currentTime = System.currentTimeMillis();
                                curntTimeStamp = "Date(" + Long.valueOf(currentTime).toString() + ")";

                                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                sdf2.setTimeZone(TimeZone.getTimeZone("GMT"));

                                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                sdf1.setTimeZone(TimeZone.getTimeZone("GMT"));

                                // Same positions as the offline edit, read without validation.
                                // Empty date fields are left unparsed as "".
                                for (int k = 0; k < params.size(); k++) {
                                    switch (k) {
                                        case 0:
                                            nameValuePair = params.get(k);
                                            TaskId = nameValuePair.second;
                                            break;
                                        case 1:
                                            nameValuePair = params.get(k);
                                            UserID = nameValuePair.second;
                                            break;
                                        case 2:
                                            nameValuePair = params.get(k);
                                            RecordID = nameValuePair.second;
                                            break;
                                        case 3:
                                            nameValuePair = params.get(k);
                                            EntityID = nameValuePair.second;
                                            break;
                                        case 4:
                                            nameValuePair = params.get(k);
                                            CategoryID = nameValuePair.second;
                                            break;
                                        case 5:
                                            nameValuePair = params.get(k);
                                            TaskTitle = nameValuePair.second;
                                            break;
                                        case 6:
                                            nameValuePair = params.get(k);
                                            Sharedwith = nameValuePair.second;
                                            break;
                                        case 7:
                                            nameValuePair = params.get(k);
                                            Priority = nameValuePair.second;
                                            break;
                                        case 8:
                                            nameValuePair = params.get(k);
                                            CraetedOn = nameValuePair.second;
                                            if (CraetedOn != null
                                                    && !CraetedOn.equals("")) {
                                                uCraetedOn = nameValuePair.second;
                                                try {
                                                    craetedOnDate = sdf.parse(CraetedOn);
                                                    CraetedOn = "Date("
                                                            + Long.valueOf(craetedOnDate
                                                            .getTime())
                                                            .toString() + ")";
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }

                                                SimpleDateFormat sdfPrftime = new SimpleDateFormat(
                                                        "dd/MM/yyyy hh:mm a");
                                                sdfPrftime
                                                        .setTimeZone(TimeZone
                                                                .getTimeZone("GMT"));
                                                try {
                                                    Date ddueOnDateStr = sdf1.parse(uCraetedOn);
                                                    String uDueOnStr = sdfPrftime.format(ddueOnDateStr);
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }

                                                // Before updating task-details taking the existing scheduled time
                                                String sdDate = appTaskHelper.getscheduledDate(TaskId);
                                                if (sdDate.length() > 0) {
                                                    long dates = Long.parseLong(sdDate
                                                            .substring(5, sdDate
                                                                    .length() - 1));
                                                    Date date = new Date(dates);
                                                    String dt = sdf1.format(date);
                                                    try {
                                                        Date strTodayScheduled = sdf1
                                                                .parse(dt);
                                                        String strExistScheduled = sdfPrftime
                                                                .format(strTodayScheduled);
                                                    } catch (ParseException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                            break;
                                        case 9:
                                            nameValuePair = params.get(k);
                                            DueOn = nameValuePair.second;
                                            if (DueOn != null && !DueOn.equals("")) {
                                                uDueOn = nameValuePair.second;
                                                try {
                                                    dueOnDate = sdf.parse(DueOn);
                                                    DueOn = "Date("
                                                            + Long.valueOf(dueOnDate
                                                            .getTime()).toString()
                                                            + ")";
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            break;
                                        case 10:
                                            nameValuePair = params.get(k);
                                            Details = nameValuePair.second;
                                            break;
                                        case 11:
                                            nameValuePair = params.get(k);
                                            ParentTaskID = nameValuePair.second;
                                            if (ParentTaskID.equals("")) {
                                                ParentTaskID = "00000000-0000-0000-0000-000000000000";
                                            }
                                            break;
                                        case 12:
                                            nameValuePair = params.get(k);
                                            CompletedOn = nameValuePair.second;
                                            if (CompletedOn != null && !CompletedOn.equals("")) {
                                                uCompletedOn = nameValuePair.second;
                                                try {
                                                    CompletedOnDate = sdf.parse(CompletedOn);
                                                    CompletedOn = "Date("
                                                            + Long.valueOf(CompletedOnDate.getTime()).toString()
                                                            + ")";
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            break;
                                        case 13:
                                            nameValuePair = params.get(k);
                                            Status = nameValuePair.second;
                                            break;
                                        case 14:
                                            nameValuePair = params.get(k);
                                            AssignedTo = nameValuePair.second;
                                            break;
                                        case 15:
                                            nameValuePair = params.get(k);
                                            Flagged = nameValuePair.second;
                                            // Same "1"/"0" to "True"/"False" conversion as the
                                            // online insert.
                                            if (Flagged.equals("1"))
                                                Flagged = "True";
                                            else if (Flagged.equals("0"))
                                                Flagged = "False";
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                ////////////////////local time stamp///////////////
                                Long d1 = System.currentTimeMillis();
                                String CreatedDate1 = "Date(" + d1.toString() + ")";
                                SimpleDateFormat sdf4 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                sdf4.setTimeZone(TimeZone.getTimeZone("GMT"));

                                Date strToday1 = null;
                                try {
                                    strToday1 = sdf4.parse(getTime());
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                String localTimeStamp1 = "Date(" + strToday1.getTime() + ")";
                                ////////////////////local timestamp///////////////
                                String localTimeStamp = AppUtils.GetDateTime();

                                // Read before updateTaskDetail, so its parent id is the one stored
                                // before this edit.
                                TaskClass updateTaskClass = appTaskHelper.getTask(TaskId);
                                // Local row rebuilt as in the offline edit, with CreatedDate1 in
                                // the slot where the offline edit uses CreatedDate. This path
                                // writes no AppUpdate task row.
                                taskClass = new TaskClass(TaskId, RecordID, EntityID, TaskTitle, CraetedOn, AssignedTo,
                                        DueOn, Details, ParentTaskID, "", // IsChildTaskExits
                                        "", // IsChildTaskCompleted
                                        CompletedOn, "", // IsSyncedTaskCompleted
                                        CraetedOn, "", CreatedDate1, UserID, "", // IsDeleted
                                        Priority, Status, Flagged, UserID, curntTimeStamp, "0", "0");
                                appTaskHelper.updateTaskDetail(TaskId, taskClass);

                                /*Start - IsChildTaskExits*/
                                if (ParentTaskID.length() != 0 && !ParentTaskID.equals("00000000-0000-0000-0000-000000000000")) {
                                    // Only local parent flags change on this path; the new parent
                                    // is flagged if it is not already.
                                    if (!appTaskHelper.getIsChildTaskExistValue(ParentTaskID)) {
                                        appTaskHelper.updateIsChildTaskExists(ParentTaskID, curntTimeStamp, 1);
                                    }
                                    // The previous parent, taken from the pre-update row, is
                                    // unflagged when its child count is 0. This check sits inside
                                    // the new-parent condition, so it runs only when the edited
                                    // task has a parent after the edit.
                                    if (appTaskHelper.getChildCount(updateTaskClass.getParentTaskId()) == 0) {
                                        appTaskHelper.updateIsChildTaskExists(updateTaskClass.getParentTaskId(), curntTimeStamp, 0);
                                    }
                                }
                                /*End - IsChildTaskExits*/

                                appTaskCategoriesHelper
                                        .deleteTaskCategories(TaskId);
                                // Local categories are cleared and refilled from the split list,
                                // skipping empty pieces. Each piece also gets an AppUpdate
                                // category row stamped with GetDateTime.
                                String[] CategoryIDs = CategoryID.split(",");
                                for (int i1 = 0; i1 < CategoryIDs.length; i1++) {
                                    if (CategoryIDs[i1].length() == 0) continue;
                                    taskCategoriesClass = new TaskCategoriesClass(
                                            CategoryIDs[i1], UserID, CraetedOn, newTaskId);
                                    appTaskCategoriesHelper.addTaskCategories(taskCategoriesClass);

                                    //update_TaskCategory
                                    appUpdateTaskCategoriesHelper.addUpdateTaskCategories(new TaskCategoriesClass(
                                            CategoryIDs[i1], UserID, localTimeStamp, newTaskId));
                                }

                                // Local shares are replaced by the list in the server reply when it
                                // carries one; the AppUpdate share rows are left as they are.
                                if (taskSharesJsonArray != null)
                                    appTaskSharesHelper.deleteTaskShares(TaskId);
                                // Each share element is added on its own, so a malformed one is
                                // logged and skipped without stopping the rest.
                                for (int m = 0; taskSharesJsonArray != null && m < taskSharesJsonArray.length(); m++) {
                                    try {
                                        JSONObject taskSharedJson = taskSharesJsonArray.getJSONObject(m);
                                        String taskSharedID = taskSharedJson.getString("TaskSharedID");
                                        String taskID = taskSharedJson.getString("TaskID");
                                        String userID = taskSharedJson.getString("UserID");

                                        taskSharesClass = new TaskSharesClass(taskSharedID, taskID,
                                                userID, CraetedOn, UserID, curntTimeStamp, UserID, "0");
                                        appTaskSharesHelper.addTaskSharesDetails(taskSharesClass);
                                    } catch (JSONException je) {
                                        je.printStackTrace();
                                    }
                                }
                                // for keeping Task history wall msgs
                                try {
                                    // Reply history entries are copied to the local table only, as
                                    // in the online insert.
                                    if (historyWallJsonArray != null && historyWallJsonArray.length() > 0) {
                                        for (int h = 0; h < historyWallJsonArray.length(); h++) {
                                            JSONObject historyObj = historyWallJsonArray.getJSONObject(h);
                                            if (historyObj != null && historyObj.length() > 0) {
                                                String actionComments = historyObj.getString("ActionComments");
                                                String actionType = historyObj.getString("ActionType");
                                                String createdBy = historyObj.getString("CreatedBy");
                                                String createdDate = historyObj.getString("CreatedDate");
                                                String documentName = historyObj.getString("DocumentName");
                                                String entityID = historyObj.getString("EntityID");
                                                String historyWallID = historyObj.getString("HistoryWallID");
                                                String isDeleted = historyObj.getString("IsDeleted");
                                                String modifiedBy = historyObj.getString("ModifiedBy");
                                                String modifiedDate = historyObj.getString("ModifiedDate");
                                                String recordID = historyObj.getString("RecordID");
                                                String toUser = historyObj.getString("TOUser");

                                                HistoryWallClass historyWallClass = new HistoryWallClass(historyWallID, entityID, recordID, toUser,
                                                        actionType, actionComments, documentName, createdBy, createdDate, modifiedBy, modifiedDate, isDeleted, 0);
                                                appHistoryWallHelper.addHistoryWall(historyWallClass);
                                            }
                                        }
                                    }
                                } catch (JSONException je) {
                                    je.printStackTrace();
                                }
                            } else if (Str_Status.equals("05")) {
                                Str_Msg = "Please enter the Task title";
                                return 2;
                            } else if (Str_Status.equals("02")) {
                                Str_Msg = "Please select status";
                                return 2;
                            } else if (Str_Status.equals("03")) {
                                Str_Msg = "Please enter the AssignedDate";
                                return 2;
                            } else if (Str_Status.equals("04")) {
                                Str_Msg = "Please select priority";
                                return 2;
                            } else if (Str_Status.equals("08")) {
                                Str_Msg = "Due date must be greater than or equal to assigned date";
                                return 2;
                            } else if (Str_Status.equals("09")) {
                                Str_Msg = "This task still has uncompleted child tasks. Please complete all child tasks to complete the task";
                                return 2;
                            } else if (Str_Status.equals("10")) {
                                Str_Msg = "This task still has unsigned events. Please sign off all events to complete the task";
                                return 2;
                            } else {
                                Str_Msg = "Sorry could not update Task details. Please try again.";
                                return 2;
                            }
                            result = 1;
                        } else if (Type == 5) {
                            //----------Insert TimeSheet
                            JSONObject jso = new JSONObject(Str_Response);
                            if (jso.has("TaskID")) {
                                newTaskId = jso.getString("TaskID");
                            }
                            if (jso.has("UserID")) {
                                newUserId = jso.getString("UserID");
                            }
                            if (jso.has("TimeSheetID")) {
                                newTimeSheetID = jso.getString("TimeSheetID");
                            }
                            Str_Status = jso.getString("StatusCode");
                            // Timesheet insert. "05" counts as success with no local row; "01"
                            // counts as success and also stores the row locally. Each listed
                            // failure code returns 2 with its message. The reply's TaskID becomes
                            // Str_TaskId in both success cases.
                            if (Str_Status.equals("05")) {
                                // success
                                Str_Msg = "Time Sheet Details Added  Successfully";
                                Str_TaskId = jso.getString("TaskID");
                            } else if (Str_Status.equals("07")) {
                                Str_Msg = "Please enter Date Completed";
                                return 2;
                            } else if (Str_Status.equals("08")) {
                                Str_Msg = "Please enter Start Time";
                                return 2;
                            } else if (Str_Status.equals("09")) {
                                Str_Msg = "Please enter End time";
                                return 2;
                            } else if (Str_Status.equals("11")) {
                                Str_Msg = "Task you have selected is already completed. You cannot add timesheet entries.";
                                return 2;
                            } else if (Str_Status.equals("01")) {
                                // success
                                Str_Msg = "Time Sheet Details Added  Successfully";
                                Str_TaskId = jso.getString("TaskID");

                                // Timesheet insert positions: 0 task id, 1 user id, 2 date as
                                // "yyyy-MM-dd", 3 start time, 4 end time, 5 comments.
                                for (int k = 0; k < params.size(); k++) {
                                    switch (k) {
                                        case 0:
                                            nameValuePair = params.get(k);
                                            TaskId = nameValuePair.second;
                                            break;
                                        case 1:
                                            nameValuePair = params.get(k);
                                            UserID = nameValuePair.second;
                                            break;
                                        case 2:
                                            nameValuePair = params.get(k);
                                            TSDate = nameValuePair.second;
                                            break;
                                        case 3:
                                            nameValuePair = params.get(k);
                                            StartTime = nameValuePair.second;
                                            break;
                                        case 4:
                                            nameValuePair = params.get(k);
                                            EndTime = nameValuePair.second;
                                            break;
                                        case 5:
                                            nameValuePair = params.get(k);
                                            Comments = nameValuePair.second;
                                            break;
                                        default:
                                            break;
                                    }
                                }

                                Date strToday = null;
                                SimpleDateFormat sdfUTC = new SimpleDateFormat(
                                        "yyyy-MM-dd HH:mm:ss");
                                sdfUTC.setTimeZone(TimeZone.getTimeZone("GMT"));
                                try {
                                    // Row stamp as "Date(<millis>)" in GMT at whole-second
                                    // precision.
                                    strToday = sdfUTC.parse(getTimePlusOneSecond(0));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                String localTimeStamp = "Date(" + strToday.getTime() + ")";
                                // Duration comes from AppUtils.mins_between_by_bosco over the date
                                // and the two times, and is stored as returned.
                                String duration = AppUtils.mins_between_by_bosco(TSDate, StartTime, EndTime);
                                String toDate = "";
                                SimpleDateFormat sdfToDate = new SimpleDateFormat(
                                        "yyyy-MM-dd");
                                try {
                                    // sdfToDate has no zone set, so the day is taken as midnight
                                    // in the device's default zone and stored as "Date(<millis>)".
                                    // An empty date leaves toDate as "", and an unparseable one is
                                    // logged and also leaves it "".
                                    if (!TSDate.equals(""))
                                        toDate = "Date(" + sdfToDate.parse(TSDate).getTime() + ")";
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // The row is keyed by the TimeSheetID from the reply, which stays
                                // "" if the reply lacks it, and is attributed to
                                // AppUtils.G_USERID.
                                TaskTimeSheetClass taskTimeSheetClass = new TaskTimeSheetClass(
                                        newTimeSheetID, TaskId, toDate,
                                        StartTime, EndTime, duration, localTimeStamp,
                                        AppUtils.G_USERID, "",
                                        "", "0", Comments, "", 0, 0, "");
                                appTaskTimeSheetHelper.addTaskTimeSheet(taskTimeSheetClass);
                            } else {
                                Str_Msg = "Sorry could not insert Timesheet detail. Please try again.";
                                return 2;
                            }
                            result = 1;
                        } else if (Type == 6) {
                            //--------------Edit TimeSheet
                            JSONObject jso = new JSONObject(Str_Response);
                            if (jso.has("TaskID")) {
                                newTaskId = jso.getString("TaskID");
                            }
                            if (jso.has("UserID")) {
                                newUserId = jso.getString("UserID");
                            }
                            Str_Status = jso.getString("StatusCode");
                            // Same status handling as the timesheet insert, with "01" updating the
                            // local row.
                            if (Str_Status.equals("05")) {
                                // success
                                Str_Msg = "Time Sheet Details Update  Successfully";
                                Str_TaskId = jso.getString("TaskID");
                            } else if (Str_Status.equals("07")) {
                                Str_Msg = "Please enter Date Completed";
                                return 2;
                            } else if (Str_Status.equals("08")) {
                                Str_Msg = "Please enter Start Time";
                                return 2;
                            } else if (Str_Status.equals("09")) {
                                Str_Msg = "Please enter End time";
                                return 2;
                            } else if (Str_Status.equals("11")) {
                                Str_Msg = "Task you have selected is already completed. You cannot update timesheet entries.";
                                return 2;
                            } else if (Str_Status.equals("01")) {
                                // success
                                Str_Msg = "Time Sheet Details Update  Successfully";
                                Str_TaskId = jso.getString("TaskID");
                                // Update the DB
                                for (int k = 0; k < params.size(); k++) {
                                    // Edit positions differ from insert: 0 timesheet id, 1 task
                                    // id, 2 date, 3 start, 4 end, 5 comments, 6 user id.
                                    switch (k) {
                                        case 0:
                                            nameValuePair = params.get(k);
                                            newTimeSheetID = nameValuePair.second;
                                            break;
                                        case 1:
                                            nameValuePair = params.get(k);
                                            TaskId = nameValuePair.second;
                                            break;
                                        case 2:
                                            nameValuePair = params.get(k);
                                            TSDate = nameValuePair.second;
                                            break;
                                        case 3:
                                            nameValuePair = params.get(k);
                                            StartTime = nameValuePair.second;
                                            break;
                                        case 4:
                                            nameValuePair = params.get(k);
                                            EndTime = nameValuePair.second;
                                            break;
                                        case 5:
                                            nameValuePair = params.get(k);
                                            Comments = nameValuePair.second;
                                            break;
                                        case 6:
                                            nameValuePair = params.get(k);
                                            UserID = nameValuePair.second;
                                            break;
                                        default:
                                            break;
                                    }
                                }

                                Date strToday = null;
                                SimpleDateFormat sdfUTC = new SimpleDateFormat(
                                        "yyyy-MM-dd HH:mm:ss");
                                sdfUTC.setTimeZone(TimeZone.getTimeZone("GMT"));
                                try {
                                    strToday = sdfUTC.parse(getTimePlusOneSecond(0));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                String localTimeStamp = "Date(" + strToday.getTime() + ")";
                                String duration = AppUtils.mins_between_by_bosco(TSDate, StartTime, EndTime);
                                String toDate = "";
                                SimpleDateFormat sdfToDate = new SimpleDateFormat(
                                        "yyyy-MM-dd");
                                try {
                                    if (!TSDate.equals(""))
                                        toDate = "Date(" + sdfToDate.parse(TSDate).getTime() + ")";
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // The updated row is keyed by the timesheet id from params and
                                // uses the task id from the reply. The stamp and user go two slots
                                // later than in the insert row, and the first pair of slots is
                                // left "".
                                TaskTimeSheetClass taskTimeSheetClass = new TaskTimeSheetClass(
                                        newTimeSheetID, Str_TaskId, toDate,
                                        StartTime, EndTime, duration, "", "",
                                        localTimeStamp, AppUtils.G_USERID, "0", Comments, "",
                                        0, 0, "");
                                appTaskTimeSheetHelper.updateTaskTimeSheet(newTimeSheetID, taskTimeSheetClass);
                            } else {
                                Str_Msg = "Sorry could not update Task details. Please try again.";
                                return 2;
                            }
                            result = 1;
                        } else {
                            // A well-formed reply for a Type without a branch gives result 0,
                            // which onPostExecute does not report.
                            result = 0;
                        }
                    } catch (JSONException e) {
                        // A JSONException escaping a branch, such as a missing StatusCode or a
                        // reply that is not JSON, gives result 3 with a generic message.
                        e.printStackTrace();
                        Str_Msg = "Sorry could not save business details. Please try again.";
                        Log.e(MODULE, TAG + " Exception Occurs : " + e);
                        result = 3;
                    }
                } else {
                    if (Str_Response != null && (Str_Response.equals("UH") || Str_Response.equals("INA"))) {
                        Str_Msg = "No internet connection.";
                        Log.e(MODULE, TAG + Str_Status);
                        result = 4;
                    } else {
                        Log.e(MODULE, TAG + " UnknownResponse");
                        Str_Msg = "Sorry could not save task details. Please try again.";
                        result = 3;
                    }
                }
            } catch (Exception e) {
                // Any other exception in the online path gives result 5.
                Log.e(MODULE, TAG + " Exception Occurs - " + e);
                Str_Msg = "Sorry could not save task details. Please try again.";
                result = 5;
            }
        }
        // Offline results, and online ones that did not return early, come out here.
        return result;
    }

    /**
     * Runs on the UI thread. It dismisses the dialog, then calls one listener method chosen by
     * Type, passing true only for result 1 along with the raw code, so a caller can tell
     * validation failures (2) from connection problems (4). Types outside 1 to 6 get no callback.
     */
    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        System.out.println("result : " + result);
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // An offline Type 2 always arrives with result 1. Offline Types 3, 5 and 6 arrive with
        // result 0 and report failure with a null detail object or empty id and an empty message.
        if (Type == 2) {
            // view edit task
            if (result == 1) {
                mCallBack.onEditTaskDetailFetched(true, result, Str_Msg, mTaskDetailCls);
            } else {
                mCallBack.onEditTaskDetailFetched(false, result, Str_Msg, mTaskDetailCls);
            }
        } else if (Type == 1 || Type == 4 || Type == 5 || Type == 6) {
            // insert task /edit task
            if (result == 1) {
                mCallBack.onAddEditBussinessExecuted(true, result, Str_Msg, Str_TaskId);
            } else {
                mCallBack.onAddEditBussinessExecuted(false, result, Str_Msg, Str_TaskId);
            }
        } else if (Type == 3) {
            // view task details
            if (result == 1) {
                mCallBack.onViewTaskDetailFetched(true, result, Str_Msg, mViewTaskDetailCls);
            } else {
                mCallBack.onViewTaskDetailFetched(false, result, Str_Msg, mViewTaskDetailCls);
            }
        }
    }

    /**
     * Returns the current time plus i seconds as "yyyy-MM-dd HH:mm:ss" in GMT. Callers parse it
     * back with a GMT formatter, so they get millis rounded down to the second: at 1,234,567 ms
     * since the epoch, i = 1 gives 1,235,000.
     */
    public String getTimePlusOneSecond(int i) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        long timeStmp = 0;
        Date d = new Date();
        timeStmp = d.getTime();
        // i * 1000 is computed as an int and widened when added to the long; the offsets passed in
        // here range from 0 to 4.
        d = new Date(timeStmp + (i * 1000)); // adding i seconds
        return sdf.format(d);
    }

    /**
     * No zone is set, so the text is in the device's default time zone, unlike
     * getTimePlusOneSecond.
     */
    public String getTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = new Date();
        return sdf.format(d);
    }

}

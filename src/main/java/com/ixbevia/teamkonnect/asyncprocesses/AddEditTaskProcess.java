/*
 * Runs one task operation off the UI thread and reports the outcome to an AddEditBusinessListener.
 * The integer Type given at construction picks the operation: create a task, fetch it for editing,
 * fetch it for viewing, edit it, add a timesheet entry, or edit one. With network_flag true,
 * doInBackground sends the positional params to a service method, maps the reply's status code to
 * a result code and message, and on success copies the change into the local database helpers.
 * With it false, types 1, 2 and 4 run against the local tables alone, writing each change to a
 * main table and to its matching update table, with locally built history wall entries. The string
 * fields are scratch state that the params loops fill and later steps of the same run read back,
 * so each instance serves a single execution, and onPostExecute dismisses the progress dialog
 * before dispatching.
 */
package com.ixbevia.teamkonnect.asyncprocesses;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.Pair;

import com.ixbevia.teamkonnect.R;
import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.apputil.ConnectionUtil;
import com.ixbevia.teamkonnect.classes.JobTaskEditClass;
import com.ixbevia.teamkonnect.classes.TaskDetailClass;
import com.ixbevia.teamkonnect.classes.ViewTaskDetailClass;
import com.ixbevia.teamkonnect.database.AppAllUsersHelper;
import com.ixbevia.teamkonnect.database.AppChecklistEntryHelper;
import com.ixbevia.teamkonnect.database.AppChecklistSignaturesHelper;
import com.ixbevia.teamkonnect.database.AppHistoryWallHelper;
import com.ixbevia.teamkonnect.database.AppJobSharesHelper;
import com.ixbevia.teamkonnect.database.AppJobsHelper;
import com.ixbevia.teamkonnect.database.AppTaskCategoriesHelper;
import com.ixbevia.teamkonnect.database.AppTaskHelper;
import com.ixbevia.teamkonnect.database.AppTaskNotifyHelper;
import com.ixbevia.teamkonnect.database.AppTaskSharesHelper;
import com.ixbevia.teamkonnect.database.AppTaskStatusHelper;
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
import com.ixbevia.teamkonnect.pojo.ChecklistEntry;
import com.ixbevia.teamkonnect.pojo.ChecklistSignatures;
import com.ixbevia.teamkonnect.pojo.TaskNotify;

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
 * Result codes passed to onPostExecute: 1 success; 2 refused by a server status or an offline
 * check; 3 unreadable reply, missing key or null reply; 4 no connection; 5 any other exception on
 * the online path; 0 when no branch handles the Type.
 */
public class AddEditTaskProcess extends AsyncTask<Void, Void, Integer> {

    /**
     * Fixed log tag for every Log.e call here; the static TAG field is appended to it to name the
     * stage that failed.
     */
    public static final String MODULE = "AddEditTaskProcess";

    /**
     * Outcome fields. Str_Status holds the server StatusCode or an offline validation code,
     * Str_Msg the text shown to the user, Str_TaskId the id handed to the callback, and
     * Str_Response the raw reply body.
     */
    String Str_Status = "", Str_Code = "", Str_ErrorMsg = "", Str_Msg = "", Str_Response = "", Str_TaskId = "";
    /**
     * Ids taken from the server reply when present: TaskID, UserID and TimeSheetID. The timesheet
     * edit path overwrites newTimeSheetID with params[0] before it writes locally.
     */
    private String newTaskId = "", newUserId = "", newTimeSheetID = "";
    /**
     * Task fields filled from params by position, not by key. Each type's switch fixes its own
     * order, so the caller must build params in exactly that order or values land in the wrong
     * columns.
     */
    private String TaskId = "", UserID = "", RecordID = "", EntityID = "", CategoryID = "", TaskTitle = "", Sharedwith = "", NotifyTo = "", isChecklistTask = "", ChecklistEntryId = "";
    private String Priority = "", CraetedOn = "", DueOn = "", Details = "", ParentTaskID = "", CompletedOn = "", Status = "", Sharedwithvalue = "", NotifyTovalue = "";
    /**
     * ChatID starts as the nil GUID and both sign-required flags as "0". They keep these values
     * unless the offline switches reach the indexes that set them: 16 for ChatID on insert, 19 and
     * 20 for the flags on edit.
     */
    private String AssignedTo = "", Flagged = "", ChatID = "00000000-0000-0000-0000-000000000000", isAssignSignRequired = "0", isSharedSignRequired = "0", SignUsersId = "", ChecklistId = "", SignUsersName = "";
    /**
     * Timesheet fields for types 5 and 6, filled from params by index in the success branches.
     */
    private String TSDate = "", StartTime = "", EndTime = "", Comments = "", isDelayedEvent = "", delayedDays = "", delayedDate = "";
    /**
     * GMT "yyyy-MM-dd HH:mm" copies of the created, due and completed dates. The plain fields are
     * later rewritten to "Date(ms)" strings; the update tables receive these text forms and the
     * main task table receives the "Date(ms)" ones.
     */
    private String uCraetedOn = "", uDueOn = "", uCompletedOn = "";
    /**
     * Static, so every instance shares one value. It only labels the current stage in log output
     * and is overwritten as doInBackground proceeds.
     */
    public static String TAG = "";
    /**
     * Arrays lifted from the insert and edit replies. They are assigned only on the online paths,
     * so on offline runs they stay null and the offline code builds its own history entries
     * instead.
     */
    JSONArray taskSharesJsonArray = null, historyWallJsonArray = null;
    /**
     * Set by the offline validation switches at the first missing or invalid field. It ends the
     * params loop and makes the run return 2 with the message chosen by that check.
     */
    private boolean isRequired = false;
    long dueon = 0, createdon = 0;
    /**
     * Parsed created, due and completed instants. They are fields so the due-date case can compare
     * against the created instant parsed by the case before it in the same loop.
     */
    Date dueOnDate, craetedOnDate, CompletedOnDate;

    /**
     * Backs the progress dialog, every database helper, the status and checklist helpers created
     * on the fly, and the string resource lookups.
     */
    Activity mActivity;
    TaskDetailClass mTaskDetailCls;
    ViewTaskDetailClass mViewTaskDetailCls;
    /**
     * Selects the operation: 1 insert, 2 fetch for edit, 3 fetch for view, 4 edit, 5 add
     * timesheet, 6 edit timesheet. This follows from the service method names and the callback
     * dispatch in onPostExecute.
     */
    int Type;
    /**
     * Created in onPreExecute and dismissed in onPostExecute.
     */
    ProgressDialog dialog = null;

    AddEditBusinessListener mCallBack;
    /**
     * Replaced by the list passed to either constructor. Entries are read only by index, and only
     * each Pair's second value is used as data.
     */
    List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
    /**
     * "Date(millis)" stamp taken when a branch starts its local writes. It fills the created and
     * modified columns of task and share rows.
     */
    private String curntTimeStamp = "";
    /**
     * True sends the request to the server; false takes the offline branches. Only the
     * five-argument constructor can set it to false.
     */
    boolean network_flag = true;
    /**
     * Scratch holder for the Pair currently being read in the params loops.
     */
    Pair<String, String> nameValuePair;
    ProgressDialog mProgressDialog;
    Fragment mFragment;
    /**
     * Database helpers. Only the five-argument constructor creates all of them; the four-argument
     * one creates just the jobs and job-share helpers.
     */
    private AppJobsHelper appJobsHelper;
    private AppJobSharesHelper appJobSharesHelper;
    private AppTaskHelper appTaskHelper;
    private AppUpdateTaskHelper appUpdateTaskHelper;
    private AppTaskCategoriesHelper appTaskCategoriesHelper;
    private AppUpdateTaskCategoriesHelper appUpdateTaskCategoriesHelper;
    private AppTaskSharesHelper appTaskSharesHelper;
    private AppTaskNotifyHelper appTaskNotifyHelper;
    private AppUpdateTaskSharesHelper appUpdateTaskSharesHelper;
    private AppHistoryWallHelper appHistoryWallHelper;
    private AppUpdateHistoryWallHelper appUpdateHistoryWallHelper;
    private AppTaskTimeSheetHelper appTaskTimeSheetHelper;
    private AppUpdateTaskTimeSheetHelper appUpdateTaskTimeSheetHelper;

    /**
     * Holders for the most recent row built for a write. Each write creates a fresh object, so
     * their values do not carry from one write to the next.
     */
    private TaskClass taskClass;
    private TaskCategoriesClass taskCategoriesClass;
    private TaskSharesClass taskSharesClass;
    private HistoryWallClass historyWallClass;
    private JobTaskEditClass mJobTaskEditClass;
    private TaskNotify taskNotifyClass;
    private AppChecklistSignaturesHelper appChecklistSignatureHelper;

    /**
     * Builds an instance that always takes the online path, because network_flag keeps its default
     * of true. It creates only the jobs and job-share helpers.
     */
    public AddEditTaskProcess(Activity context, AddEditBusinessListener callback, List<Pair<String, String>> params, int Type) {
        this.mActivity = context;
        this.params = params;
        this.Type = Type;
        this.mCallBack = callback;
        appJobsHelper = new AppJobsHelper(context);
        appJobSharesHelper = new AppJobSharesHelper(context);
    }

    /**
     * Creates every database helper from the same Activity and lets net_flag choose between the
     * server and offline paths. This is the constructor the offline branches depend on, since they
     * call the task, share, history and checklist helpers.
     */
    public AddEditTaskProcess(Activity context, AddEditBusinessListener callback, List<Pair<String, String>> params, int Type, boolean net_flag) {
        this.mActivity = context;
        this.params = params;
        this.Type = Type;
        this.mCallBack = callback;
        this.network_flag = net_flag;
        appTaskHelper = new AppTaskHelper(context);
        appUpdateTaskHelper = new AppUpdateTaskHelper(context);
        appTaskCategoriesHelper = new AppTaskCategoriesHelper(context);
        appUpdateTaskCategoriesHelper = new AppUpdateTaskCategoriesHelper(context);
        appTaskSharesHelper = new AppTaskSharesHelper(context);
        appTaskNotifyHelper = new AppTaskNotifyHelper(context);
        appUpdateTaskSharesHelper = new AppUpdateTaskSharesHelper(context);
        appHistoryWallHelper = new AppHistoryWallHelper(context);
        appUpdateHistoryWallHelper = new AppUpdateHistoryWallHelper(context);
        appJobsHelper = new AppJobsHelper(context);
        appJobSharesHelper = new AppJobSharesHelper(context);
        appTaskTimeSheetHelper = new AppTaskTimeSheetHelper(context);
        appUpdateTaskTimeSheetHelper = new AppUpdateTaskTimeSheetHelper(context);
        appChecklistSignatureHelper = new AppChecklistSignaturesHelper(context);
    }

    /**
     * Runs on the UI thread before doInBackground. The indeterminate dialog stays up until
     * onPostExecute dismisses it, including when doInBackground returns early from a validation
     * failure.
     */
    @Override
    protected void onPreExecute() {
        dialog = ProgressDialog.show(mActivity, "", "Processing your request...Please wait...", true);
    }

    /**
     * Produces the result code that onPostExecute dispatches on. It runs off the UI thread, so it
     * records its outcome in Str_Msg, Str_TaskId and the detail objects rather than touching
     * views.
     */
    @Override
    protected Integer doInBackground(Void... arg0) {
        TAG = "doInBackground";
        // Stays 0 when no branch below handles the Type, for example types 3, 5 and 6 when
        // offline.
        int result = 0;
        if (network_flag == true) {
            try {
                ConnectionUtil mConUtil = new ConnectionUtil();
                // Base service path. Types 2, 3 and 6 append their method name to it directly,
                // while 1, 4 and 5 rebuild the same base first. Any other Type posts to the bare
                // base path.
                String Str_InsertTask = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/";
                if (Type == 1) {
                    Str_InsertTask = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/";
                    Str_InsertTask = Str_InsertTask + "InsertTask";
                    System.out.println("Str_InsertTask - " + Str_InsertTask);
                } else if (Type == 2) {
                    Str_InsertTask = Str_InsertTask + "GetEditTaskDetails";
                    System.out.println("Str_EditTaskDetail - " + Str_InsertTask);
                } else if (Type == 3) {
                    Str_InsertTask = Str_InsertTask + "VwTaskDetailsByTaskId";
                    System.out.println("Str_VwTaskDetailsByTaskId - " + Str_InsertTask);
                } else if (Type == 4) {
                    Str_InsertTask = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/";
                    Str_InsertTask = Str_InsertTask + "EditTask";
                    System.out.println("Str_EditTask - " + Str_InsertTask);
                } else if (Type == 5) {
                    Str_InsertTask = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/";
                    Str_InsertTask = Str_InsertTask + "InsertTaskTimeSheet";
                    System.out.println("Str_InsertTaskTimeSheet - " + Str_InsertTask);
                } else if (Type == 6) {
                    Str_InsertTask = Str_InsertTask + "EditTaskTimeSheet";
                    System.out.println("Str_EditTaskTimeSheet - " + Str_InsertTask);
                }
                // One service call with the params passed exactly as built by the caller. The
                // result is a JSON body, null, or one of the sentinel strings "UH" and "INA",
                // which are handled below as no connection.
                Str_Response = mConUtil.makeServiceCall(Str_InsertTask, 1, params, mActivity);
                System.out.println("Login Response is - " + Str_Response);
                // Only a real body is parsed. The sentinels and null go to the else branch further
                // down, which separates them into result 4 and result 3.
                if (Str_Response != null && !Str_Response.equals("UH") && !Str_Response.equals("INA")) {
                    try {
                        TAG = "TaskResponse";
                        // The edit fetch reply is a JSON array. Each element overwrites
                        // mTaskDetailCls, so the last element is the one the callback receives. A
                        // missing key makes getString throw, which ends parsing with result 3.
                        if (Type == 2) {
                            JSONArray TaskDetail = new JSONArray(Str_Response);
                            for (int i = 0; i < TaskDetail.length(); i++) {
                                JSONObject itemTaskDetail = TaskDetail.getJSONObject(i);
                                mTaskDetailCls = new TaskDetailClass();
                                mTaskDetailCls.setAssignedTo(itemTaskDetail.getString("AssignedTo"));
                                mTaskDetailCls.setCompletedOn(itemTaskDetail.getString("CompletedOn"));
                                mTaskDetailCls.setCraetedOn(itemTaskDetail.getString("CraetedOn"));
                                mTaskDetailCls.setDetails(itemTaskDetail.getString("TaskDescription"));
                                mTaskDetailCls.setDueOn(itemTaskDetail.getString("DueOn"));
                                mTaskDetailCls.setEntityId(itemTaskDetail.getString("EntityID"));
                                mTaskDetailCls.setParentTaskID(itemTaskDetail.getString("ParentTaskID"));
                                mTaskDetailCls.setPriority(itemTaskDetail.getString("Priority"));
                                mTaskDetailCls.setPriortiyName(itemTaskDetail.getString("PriortiyName"));
                                mTaskDetailCls.setRecordId(itemTaskDetail.getString("RecordID"));
                                mTaskDetailCls.setRecordName(itemTaskDetail.getString("RecordName"));
                                mTaskDetailCls.setStatus(itemTaskDetail.getString("StatusId"));
                                mTaskDetailCls.setTaskCategoryId(itemTaskDetail.getString("TaskCategoryId"));
                                mTaskDetailCls.setTaskID(itemTaskDetail.getString("TaskID"));
                                mTaskDetailCls.setTaskShareUserId(itemTaskDetail.getString("TaskShareUserId"));
                                mTaskDetailCls.setTaskTitle(itemTaskDetail.getString("TaskTitle"));
                                mTaskDetailCls.setFlagged(itemTaskDetail.getString("Flagged"));
                                mTaskDetailCls.setTotalTimeSpentHours(itemTaskDetail.getString("TotalTimeSpentHours"));
                                mTaskDetailCls.setEventId(itemTaskDetail.getString("TimeSheetID"));
                                mTaskDetailCls.setEventComments(itemTaskDetail.getString("TimeSheetComments"));
                                mTaskDetailCls.setEventTSDate(itemTaskDetail.getString("TimeSheetDate"));
                                mTaskDetailCls.setEventSTime(itemTaskDetail.getString("TimeSheetStartTime"));
                                mTaskDetailCls.setEventETime(itemTaskDetail.getString("TimeSheetEndTime"));
                                mTaskDetailCls.setEventDate(itemTaskDetail.getString("TimesheetModifiedOn"));
                                // IsChildTaskExist is read as an int and stored as text, so 1
                                // becomes "1". A non-numeric value throws and leads to result 3.
                                mTaskDetailCls.setIsChildTaskExist(itemTaskDetail.getInt("IsChildTaskExist") + "");
                                String TimeSheetModifiedBy = itemTaskDetail.getString("TimeSheetModifiedBy");
                                mTaskDetailCls.setEventUserId(TimeSheetModifiedBy);
                                // The event user's full name is set only when that user id exists
                                // in the local all-users table; otherwise the name stays unset
                                // while the id is still stored.
                                AppAllUsersHelper allusershelper = new AppAllUsersHelper(mActivity);
                                boolean isTimeModifieBy = allusershelper.isAllUsersAvailable(TimeSheetModifiedBy);
                                if (isTimeModifieBy) {
                                    String UserNameFull = allusershelper.getUserNameFull(TimeSheetModifiedBy);
                                    mTaskDetailCls.setEventUserName(UserNameFull);

                                }
                                // The reply has no checklist: the task's entry comes from the synced ChecklistEntry rows, as offline.
                                TaskDetailClass local = appTaskHelper.getEditTaskDetailClass(mTaskDetailCls.getTaskID(), mTaskDetailCls.getEntityId());
                                // Only the four checklist fields come from the local row. If the
                                // task is not stored locally, getEditTaskDetailClass returns null
                                // here and those fields stay unset.
                                if (local != null) {
                                    mTaskDetailCls.setIsChecklistTask(local.getIsChecklistTask());
                                    mTaskDetailCls.setChecklistEntryId(local.getChecklistEntryId());
                                    mTaskDetailCls.setTaskChecklistId(local.getTaskChecklistId());
                                    mTaskDetailCls.setTaskChecklistName(local.getTaskChecklistName());
                                }
                                // Str_Status is set inside the loop, so an empty array leaves it
                                // empty and the check below yields result 2 with the save-failure
                                // message.
                                Str_Status = "01";
                            }
                            if (Str_Status.equals("01")) {
                                result = 1;
                                Str_Msg = "Task Details fetched Successfully";
                            } else if (Str_Status.equals("02")) {
                                result = 2;
                                Str_Msg = "Sorry could not save Task details. Please try again.";
                            } else {
                                result = 2;
                                Str_Msg = "Sorry could not save Task details. Please try again.";
                            }
                        } else if (Type == 3) {
                            // Same parsing shape as the edit fetch, but into ViewTaskDetailClass.
                            // The reply uses different key spellings, such as EntityId, RecordId,
                            // TaskId and PriorityText, and again the last element wins.
                            JSONArray SignInfo = new JSONArray(Str_Response);
                            for (int i = 0; i < SignInfo.length(); i++) {
                                JSONObject itemSignInfo = SignInfo.getJSONObject(i);
                                mViewTaskDetailCls = new ViewTaskDetailClass();
                                mViewTaskDetailCls.setAssignedToId(itemSignInfo.getString("AssignedToId"));
                                mViewTaskDetailCls.setAssignedTovalue(itemSignInfo.getString("AssignedTovalue"));
                                mViewTaskDetailCls.setCategoryName(itemSignInfo.getString("CategoryName"));
                                mViewTaskDetailCls.setCraetedOn(itemSignInfo.getString("CraetedOn"));
                                mViewTaskDetailCls.setDueOn(itemSignInfo.getString("DueOn"));
                                mViewTaskDetailCls.setEntityId(itemSignInfo.getString("EntityId"));
                                mViewTaskDetailCls.setIsChildTaskExist(itemSignInfo.getInt("IsChildTaskExist") + "");
                                mViewTaskDetailCls.setParentTaskID(itemSignInfo.getString("ParentTaskID"));
                                mViewTaskDetailCls.setPriority(itemSignInfo.getString("Priority"));
                                mViewTaskDetailCls.setPriortiyName(itemSignInfo.getString("PriorityText"));
                                mViewTaskDetailCls.setRecordId(itemSignInfo.getString("RecordId"));
                                mViewTaskDetailCls.setRecordName(itemSignInfo.getString("RecordName"));
                                mViewTaskDetailCls.setStatusId(itemSignInfo.getString("StatusId"));
                                mViewTaskDetailCls.setStatusText(itemSignInfo.getString("StatusText"));
                                mViewTaskDetailCls.setTaskCategoryId(itemSignInfo.getString("TaskCategoryId"));
                                mViewTaskDetailCls.setTaskDescription(itemSignInfo.getString("TaskDescription"));
                                mViewTaskDetailCls.setTaskID(itemSignInfo.getString("TaskId"));
                                mViewTaskDetailCls.setTaskShareUserId(itemSignInfo.getString("TaskShareUserId"));
                                mViewTaskDetailCls.setTaskTitle(itemSignInfo.getString("TaskTitle"));
                                mViewTaskDetailCls.setTaskShareName(itemSignInfo.getString("TaskShareName"));
                                Str_Status = "01";
                            }
                            // Str_Status is "01" only if the array had at least one element, so an
                            // empty view reply reports failure with result 2.
                            if (Str_Status.equals("01")) {
                                result = 1;
                                Str_Msg = "Task Details fetched Successfully";
                            } else if (Str_Status.equals("02")) {
                                result = 2;
                                Str_Msg = "Sorry could not save Task details. Please try again.";
                            } else {
                                result = 2;
                                Str_Msg = "Sorry could not save Task details. Please try again.";
                            }
                        } else if (Type == 1) {
                            // The optional parts are read before the status code so the success
                            // branch can use them. A reply without StatusCode throws here and
                            // gives result 3.
                            JSONObject jObj = new JSONObject(Str_Response);
                            if (jObj.has("TaskID")) {
                                newTaskId = jObj.getString("TaskID");
                            }
                            if (jObj.has("UserID")) {
                                newUserId = jObj.getString("UserID");
                            }
                            if (jObj.has("TaskShares")) {
                                taskSharesJsonArray = jObj.getJSONArray("TaskShares");
                            }
                            if (jObj.has("TaskHistoryWall")) {
                                historyWallJsonArray = jObj.getJSONArray("TaskHistoryWall");
                            }
                            // Each insert code maps to a fixed message. Only "01" is success and
                            // triggers the local copy; unknown codes fall to the final else with
                            // the generic save-failure message.
                            Str_Status = jObj.getString("StatusCode");
                            if (Str_Status.equals("06")) {
                                result = 2;
                                Str_Msg = "Sorry could not save Task details. Please try again.";
                                // On "06" the reply must still carry TaskID, or getString throws
                                // and the result becomes 3 instead of 2.
                                Str_TaskId = jObj.getString("TaskID");
                            } else if (Str_Status.equals("02")) {
                                result = 2;
                                Str_Msg = "Please select status";
                            } else if (Str_Status.equals("03")) {
                                result = 2;
                                Str_Msg = "Please enter the Date";
                            } else if (Str_Status.equals("04")) {
                                result = 2;
                                Str_Msg = "Please select priority";
                            } else if (Str_Status.equals("05")) {
                                result = 2;
                                Str_Msg = "Please enter the Task title";
                            } else if (Str_Status.equals("07")) {
                                result = 2;
                                Str_Msg = "Please select Assigned to";
                            } else if (Str_Status.equals("08")) {
                                result = 2;
                                Str_Msg = "Due date must be greater than or equal to assigned date";
                            } else if (Str_Status.equals("01")) {
                                result = 1;
                                Str_Msg = "Task Inserted Successfully";
                                Str_TaskId = jObj.getString("TaskID");
                                // Both formatters use the same pattern. time_format reads the
                                // user's input in the device zone and null_time_format writes and
                                // reads in GMT, so together they turn local input into a GMT
                                // instant. On a device at GMT+2, input ending 10:00 becomes GMT
                                // text ending 08:00.
                                SimpleDateFormat null_time_format = new SimpleDateFormat(
                                        "yyyy-MM-dd HH:mm");
                                null_time_format.setTimeZone(TimeZone.getTimeZone("GMT"));

                                SimpleDateFormat time_format = new SimpleDateFormat(
                                        "yyyy-MM-dd HH:mm");
                                time_format.setTimeZone(TimeZone.getDefault());
                                // One stamp for the whole local copy, so the task row and its
                                // share rows carry the same created and modified value.
                                curntTimeStamp = "Date("
                                        + (Long.valueOf(System.currentTimeMillis())
                                        ).toString() + ")";

                                // Text stamp from AppUtils used for the update-table category
                                // rows. The main category rows get the converted CraetedOn
                                // instead.
                                String formattedDate = AppUtils.GetDateTime();
                                // Insert params by index: 0 user, 1 record, 2 entity, 3
                                // categories, 4 title, 5 shared-with, 6 priority, 7 created, 8
                                // due, 9 details, 10 parent, 11 completed, 12 status, 13
                                // shared-with value, 14 assigned-to, 15 flagged. Entries beyond 15
                                // are ignored.
                                for (int i = 0; i < params.size(); i++) {
                                    switch (i) {
                                        case 0:
                                            nameValuePair = params.get(i);
                                            UserID = nameValuePair.second;
                                            break;
                                        case 1:
                                            nameValuePair = params.get(i);
                                            RecordID = nameValuePair.second;
                                            break;
                                        case 2:
                                            nameValuePair = params.get(i);
                                            EntityID = nameValuePair.second;
                                            break;
                                        case 3:
                                            nameValuePair = params.get(i);
                                            CategoryID = nameValuePair.second;
                                            break;
                                        case 4:
                                            nameValuePair = params.get(i);
                                            TaskTitle = nameValuePair.second;
                                            break;
                                        case 5:
                                            nameValuePair = params.get(i);
                                            Sharedwith = nameValuePair.second;
                                            break;
                                        case 6:
                                            nameValuePair = params.get(i);
                                            Priority = nameValuePair.second;
                                            break;
                                        case 7:
                                            nameValuePair = params.get(i);
                                            CraetedOn = nameValuePair.second;
                                            // Empty dates stay empty. If the first parse fails,
                                            // the caught exception leaves CraetedOn and uCraetedOn
                                            // as the raw input, because the later steps never run.
                                            if (CraetedOn != null && !CraetedOn.equals("")) {
                                                uCraetedOn = nameValuePair.second;
                                                try {
                                                    java.util.Date creadtedOne = time_format.parse(CraetedOn);
                                                    CraetedOn = null_time_format.format(creadtedOne);
                                                    uCraetedOn = null_time_format.format(creadtedOne);

                                                    // Reparsing the GMT text gives back the instant
                                                    // time_format read, to the minute. Its millis become
                                                    // the "Date(ms)" string, so an instant one second
                                                    // after the epoch would be "Date(1000)".
                                                    craetedOnDate = null_time_format.parse(CraetedOn);

                                                    CraetedOn = "Date("
                                                            + (Long.valueOf(craetedOnDate.getTime())
                                                            ).toString() + ")";
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            break;
                                        case 8:
                                            nameValuePair = params.get(i);
                                            DueOn = nameValuePair.second;
                                            // Same conversion as the created date. dueOnDate is
                                            // kept as a field, though this online path does not
                                            // compare it with the created date.
                                            if (DueOn != null && !DueOn.equals("")) {
                                                uDueOn = nameValuePair.second;
                                                try {
                                                    java.util.Date dueOne = time_format.parse(DueOn);
                                                    DueOn = null_time_format.format(dueOne);
                                                    uDueOn = null_time_format.format(dueOne);
                                                    dueOnDate = null_time_format.parse(DueOn);
                                                    DueOn = "Date("
                                                            + (Long.valueOf(dueOnDate.getTime())
                                                            ).toString() + ")";
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            break;
                                        case 9:
                                            nameValuePair = params.get(i);
                                            Details = nameValuePair.second;
                                            break;
                                        case 10:
                                            nameValuePair = params.get(i);
                                            ParentTaskID = nameValuePair.second;
                                            // An empty parent becomes the nil GUID, which every
                                            // later parent check treats as having no parent.
                                            if (ParentTaskID.equals("")) {
                                                ParentTaskID = "00000000-0000-0000-0000-000000000000";
                                            }
                                            break;
                                        case 11:
                                            nameValuePair = params.get(i);
                                            CompletedOn = nameValuePair.second;
                                            // Same conversion for the completion date; an empty
                                            // value stays empty.
                                            if (CompletedOn != null && !CompletedOn.equals("")) {
                                                uCompletedOn = nameValuePair.second;
                                                try {
                                                    java.util.Date completedOne = time_format.parse(CompletedOn);
                                                    CompletedOn = null_time_format.format(completedOne);
                                                    uCompletedOn = null_time_format.format(completedOne);
                                                    CompletedOnDate = null_time_format.parse(CompletedOn);
                                                    CompletedOn = "Date("
                                                            + (Long.valueOf(CompletedOnDate.getTime())
                                                            ).toString() + ")";
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            break;
                                        case 12:
                                            nameValuePair = params.get(i);
                                            Status = nameValuePair.second;
                                            break;
                                        case 13:
                                            nameValuePair = params.get(i);
                                            Sharedwithvalue = nameValuePair.second;
                                            break;
                                        case 14:
                                            nameValuePair = params.get(i);
                                            AssignedTo = nameValuePair.second;
                                            break;
                                        case 15:
                                            nameValuePair = params.get(i);
                                            Flagged = nameValuePair.second;
                                            // The flag arrives as "1" or "0" and is stored as
                                            // "True" or "False". Any other value passes through
                                            // unchanged.
                                            if (Flagged.equals("1")) {
                                                Flagged = "True";
                                            } else if (Flagged.equals("0")) {
                                                Flagged = "False";
                                            }
                                            break;
                                    }
                                }
                                // The local copy is written only when the reply supplied a task
                                // id. The server's id, not a local UUID, becomes the row key.
                                if (newTaskId != null && !newTaskId.equals("")) {
                                    // The main table row gets the "Date(ms)" forms of the dates
                                    // and curntTimeStamp as its created and modified stamps.
                                    taskClass = new TaskClass(newTaskId, RecordID, EntityID, TaskTitle, CraetedOn, AssignedTo, DueOn, Details, ParentTaskID,
                                            "0", "0", CompletedOn, "0", curntTimeStamp, UserID, curntTimeStamp, AppUtils.G_USERID, "0", Priority, Status, Flagged, UserID, curntTimeStamp, isAssignSignRequired, isSharedSignRequired);
                                    appTaskHelper.addTask(taskClass);

                                    // A real parent that is not yet flagged as having children
                                    // gets its flag set to 1 with this run's stamp. An already
                                    // flagged parent is left alone.
                                    if (ParentTaskID.length() != 0 && !ParentTaskID.equals("00000000-0000-0000-0000-000000000000") && !appTaskHelper.getIsChildTaskExistValue(ParentTaskID)) {
                                        appTaskHelper.updateIsChildTaskExists(ParentTaskID, curntTimeStamp, 1);
                                    }
                                    appTaskCategoriesHelper.deleteTaskCategories(TaskId);
                                    // The id list is split on commas and empty pieces are skipped,
                                    // so "a,,b" writes rows for a and b, and an empty list writes
                                    // nothing. Each category goes to the main table with CraetedOn
                                    // and to the update table with formattedDate.
                                    String categoryID[] = CategoryID.split(",");
                                    for (int j = 0; j < categoryID.length; j++) {
                                        if (categoryID[j].length() == 0) continue;
                                        taskCategoriesClass = new TaskCategoriesClass(categoryID[j], UserID, CraetedOn, newTaskId);
                                        appTaskCategoriesHelper.addTaskCategories(taskCategoriesClass);
                                        appUpdateTaskCategoriesHelper.addUpdateTaskCategories(new TaskCategoriesClass(categoryID[j], UserID, formattedDate, newTaskId));
                                    }
                                    appTaskSharesHelper.deleteTaskShares(TaskId);
                                    // Share rows come from the reply's TaskShares array; the null
                                    // test in the loop condition skips this when the reply had
                                    // none. The try sits inside the loop, so an entry missing a
                                    // key is skipped on its own.
                                    for (int i1 = 0; taskSharesJsonArray != null && i1 < taskSharesJsonArray.length(); i1++) {
                                        try {
                                            JSONObject itemShare = taskSharesJsonArray.getJSONObject(i1);
                                            taskSharesClass = new TaskSharesClass(itemShare.getString("TaskSharedID") + "", itemShare.getString("TaskID"), itemShare.getString("UserID"), CraetedOn, UserID, curntTimeStamp, UserID, "0");
                                            appTaskSharesHelper.addTaskSharesDetails(taskSharesClass);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                // Server history wall entries are copied as they are. The try
                                // surrounds the whole loop, so an entry missing a key stops the
                                // copy at that entry while earlier ones stay written.
                                try {
                                    if (historyWallJsonArray != null && historyWallJsonArray.length() > 0) {
                                        for (int i1 = 0; i1 < historyWallJsonArray.length(); i1++) {
                                            JSONObject historyWallObj = historyWallJsonArray.getJSONObject(i1);
                                            if (historyWallObj != null && historyWallObj.length() > 0) {
                                                String ActionComments = historyWallObj.getString("ActionComments");
                                                String ActionType = historyWallObj.getString("ActionType");
                                                String CreatedBy = historyWallObj.getString("CreatedBy");
                                                String CreatedDate = historyWallObj.getString("CreatedDate");
                                                String DocumentName = historyWallObj.getString("DocumentName");
                                                // These locals shadow the EntityID and RecordID
                                                // fields only inside this block; the fields keep the
                                                // values read from params.
                                                String EntityID = historyWallObj.getString("EntityID");
                                                String HistoryWallID = historyWallObj.getString("HistoryWallID");
                                                String IsDeleted = historyWallObj.getString("IsDeleted");
                                                String ModifiedBy = historyWallObj.getString("ModifiedBy");
                                                String ModifiedDate = historyWallObj.getString("ModifiedDate");
                                                String RecordID = historyWallObj.getString("RecordID");
                                                String TOUser = historyWallObj.getString("TOUser");
                                                appHistoryWallHelper.addHistoryWall(new HistoryWallClass(HistoryWallID, EntityID, RecordID, TOUser, ActionType, ActionComments, DocumentName, CreatedBy, CreatedDate, ModifiedBy, ModifiedDate, IsDeleted, 0));
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                result = 2;
                                Str_Msg = "Sorry could not save Task details. Please try again.";
                            }
                        } else if (Type == 4) {
                            // The edit reply is handled like the insert reply but has its own code
                            // table, including "09" for open child tasks and "10" for unsigned
                            // events.
                            JSONObject jObj = new JSONObject(Str_Response);
                            if (jObj.has("TaskID")) {
                                newTaskId = jObj.getString("TaskID");
                            }
                            if (jObj.has("UserID")) {
                                newUserId = jObj.getString("UserID");
                            }
                            if (jObj.has("TaskShares")) {
                                taskSharesJsonArray = jObj.getJSONArray("TaskShares");
                            }
                            if (jObj.has("TaskHistoryWall")) {
                                historyWallJsonArray = jObj.getJSONArray("TaskHistoryWall");
                            }
                            // A reply without StatusCode throws here and ends the edit with result
                            // 3, after the optional parts above were already read.
                            Str_Status = jObj.getString("StatusCode");
                            if (Str_Status.equals("05")) {
                                result = 2;
                                Str_Msg = "Please enter the Task title";
                            } else if (Str_Status.equals("02")) {
                                result = 2;
                                Str_Msg = "Please select status";
                            } else if (Str_Status.equals("03")) {
                                result = 2;
                                Str_Msg = "Please enter the AssignedDate";
                            } else if (Str_Status.equals("04")) {
                                result = 2;
                                Str_Msg = "Please select priority";
                            } else if (Str_Status.equals("08")) {
                                result = 2;
                                Str_Msg = "Due date must be greater than or equal to assigned date";
                            } else if (Str_Status.equals("09")) {
                                result = 2;
                                Str_Msg = "This task still has uncompleted child tasks. Please complete all child tasks to complete the task";
                            } else if (Str_Status.equals("10")) {
                                result = 2;
                                Str_Msg = "This task still has unsigned events. Please sign off all events to complete the task";
                            } else if (Str_Status.equals("01")) {
                                result = 1;
                                Str_Msg = "Task Updated Successfully";
                                Str_TaskId = jObj.getString("TaskID");
                                // Same local-to-GMT conversion pair as on the insert path, plus a
                                // GMT minute-pattern formatter for reading schedule stamps.
                                SimpleDateFormat null_time_format = new SimpleDateFormat(
                                        "yyyy-MM-dd HH:mm");
                                null_time_format.setTimeZone(TimeZone.getTimeZone("GMT"));

                                SimpleDateFormat time_format = new SimpleDateFormat(
                                        "yyyy-MM-dd HH:mm");
                                time_format.setTimeZone(TimeZone.getDefault());
                                curntTimeStamp = "Date("
                                        + (Long.valueOf(System.currentTimeMillis())
                                        ).toString() + ")";

                                SimpleDateFormat full_date_format = new SimpleDateFormat(
                                        "yyyy-MM-dd HH:mm:ss");
                                full_date_format.setTimeZone(TimeZone.getTimeZone("GMT"));
                                SimpleDateFormat checkuCompletedon_format = new SimpleDateFormat(
                                        "yyyy-MM-dd HH:mm");
                                checkuCompletedon_format.setTimeZone(TimeZone.getTimeZone("GMT"));
                                // Online edit params by index, shifted by one from the insert
                                // order: 0 task id, 1 user, 2 record, 3 entity, 4 categories, 5
                                // title, 6 shared-with, 7 priority, 8 created, 9 due, 10 details,
                                // 11 parent, 12 completed, 13 status, 14 assigned-to, 15 flagged.
                                for (int i = 0; i < params.size(); i++) {
                                    switch (i) {
                                        case 0:
                                            nameValuePair = params.get(i);
                                            TaskId = nameValuePair.second;
                                            break;
                                        case 1:
                                            nameValuePair = params.get(i);
                                            UserID = nameValuePair.second;

                                            break;
                                        case 2:
                                            nameValuePair = params.get(i);
                                            RecordID = nameValuePair.second;

                                            break;
                                        case 3:
                                            nameValuePair = params.get(i);
                                            EntityID = nameValuePair.second;

                                            break;
                                        case 4:
                                            nameValuePair = params.get(i);
                                            CategoryID = nameValuePair.second;

                                            break;
                                        case 5:
                                            nameValuePair = params.get(i);
                                            TaskTitle = nameValuePair.second;

                                            break;
                                        case 6:
                                            nameValuePair = params.get(i);
                                            Sharedwith = nameValuePair.second;

                                            break;
                                        case 7:
                                            nameValuePair = params.get(i);
                                            Priority = nameValuePair.second;

                                            break;
                                        case 8:
                                            nameValuePair = params.get(i);
                                            CraetedOn = nameValuePair.second;
                                            if (CraetedOn != null && !CraetedOn.equals("")) {
                                                uCraetedOn = nameValuePair.second;
                                                try {
                                                    java.util.Date creadtedOne = time_format.parse(CraetedOn);
                                                    CraetedOn = null_time_format.format(creadtedOne);
                                                    uCraetedOn = null_time_format.format(creadtedOne);
                                                    craetedOnDate = null_time_format.parse(CraetedOn);
                                                    CraetedOn = "Date("
                                                            + (Long.valueOf(craetedOnDate.getTime())
                                                            ).toString() + ")";
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                                SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                                                df.setTimeZone(TimeZone.getTimeZone("GMT"));
                                                Date dueDateValue = null;
                                                try {
                                                    dueDateValue = checkuCompletedon_format.parse(uCraetedOn);
                                                    String checkdueOn = df.format(dueDateValue);
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                                //get scheduleddate
                                                String strDate = appTaskHelper.getscheduledDate(TaskId);
                                                // getscheduledDate returns a "Date(ms)" string or an
                                                // empty one. substring(5, length - 1) strips the
                                                // "Date(" prefix and the closing bracket, so
                                                // "Date(1500)" yields 1500 for parseLong.
                                                if (strDate.length() > 0) {
                                                    //scheduleddate time stamp
                                                    long ticks1 = Long.parseLong(strDate.substring(5, strDate.length() - 1));
                                                    String SCHchangedon = checkuCompletedon_format.format(new Date(ticks1));

                                                    Date lastscheduleddate = null;
                                                    try {
                                                        lastscheduleddate = checkuCompletedon_format.parse(SCHchangedon);
                                                        String changedon = df.format(lastscheduleddate);
                                                    } catch (ParseException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                            break;
                                        case 9:
                                            nameValuePair = params.get(i);
                                            DueOn = nameValuePair.second;
                                            // Same local-to-GMT conversion as the created date; an
                                            // empty due date stays empty.
                                            if (DueOn != null && !DueOn.equals("")) {
                                                uDueOn = nameValuePair.second;
                                                try {
                                                    java.util.Date dueOne = time_format
                                                            .parse(DueOn);
                                                    DueOn = null_time_format.format(dueOne);
                                                    uDueOn = null_time_format.format(dueOne);
                                                    dueOnDate = null_time_format.parse(DueOn);
                                                    DueOn = "Date("
                                                            + (Long.valueOf(dueOnDate.getTime())
                                                            ).toString() + ")";
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            break;
                                        case 10:
                                            nameValuePair = params.get(i);
                                            Details = nameValuePair.second;
                                            break;
                                        case 11:
                                            nameValuePair = params.get(i);
                                            ParentTaskID = nameValuePair.second;
                                            if (ParentTaskID.equals("")) {
                                                ParentTaskID = "00000000-0000-0000-0000-000000000000";
                                            }
                                            break;
                                        case 12:
                                            nameValuePair = params.get(i);
                                            CompletedOn = nameValuePair.second;
                                            if (CompletedOn != null && !CompletedOn.equals("")) {
                                                uCompletedOn = nameValuePair.second;
                                                try {
                                                    java.util.Date completedOne = time_format
                                                            .parse(CompletedOn);
                                                    CompletedOn = null_time_format
                                                            .format(completedOne);
                                                    uCompletedOn = null_time_format.format(completedOne);
                                                    CompletedOnDate = null_time_format.parse(CompletedOn);
                                                    CompletedOn = "Date("
                                                            + (Long.valueOf(CompletedOnDate.getTime())
                                                            ).toString() + ")";
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            break;
                                        case 13:
                                            nameValuePair = params.get(i);
                                            Status = nameValuePair.second;

                                            break;
                                        case 14:
                                            nameValuePair = params.get(i);
                                            AssignedTo = nameValuePair.second;

                                            break;
                                        case 15:
                                            nameValuePair = params.get(i);
                                            Flagged = nameValuePair.second;
                                            // Same "1"/"0" to "True"/"False" mapping as on the
                                            // insert path.
                                            if (Flagged.equals("1")) {
                                                Flagged = "True";
                                            } else if (Flagged.equals("0")) {
                                                Flagged = "False";
                                            }
                                            break;
                                    }

                                }
                                // changedondate carries the exact current millis and is passed to
                                // the updated task row as its modification stamp.
                                Long changedon = System.currentTimeMillis();
                                String changedondate = "Date(" + changedon.toString() + ")";

                                SimpleDateFormat changedonformatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                changedonformatter.setTimeZone(TimeZone.getTimeZone("GMT"));
                                String convertedchangedondate = changedon.toString();
                                String setchangedondate = getTime();
                                Date changedone = null;
                                try {
                                    changedone = changedonformatter.parse(setchangedondate);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                String checkonCompletedon = "Date(" + changedone.getTime() + ")";

                                SimpleDateFormat full_date_format_hr = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                                full_date_format_hr.setTimeZone(TimeZone.getTimeZone("GMT"));
                                String formattedDate = AppUtils.GetDateTime();
                                // Read before updateTaskDetail overwrites the row, so task still
                                // holds the parent id stored before this edit.
                                TaskClass task = appTaskHelper.getTask(TaskId);
                                taskClass = new TaskClass(TaskId, RecordID, EntityID, TaskTitle, CraetedOn, AssignedTo, DueOn, Details, ParentTaskID,
                                        "", "", CompletedOn, "", CraetedOn, "", changedondate, UserID, "", Priority, Status, Flagged, UserID, curntTimeStamp, isAssignSignRequired, isSharedSignRequired);
                                // The stored row is overwritten under the same TaskId with the
                                // values read from params.
                                appTaskHelper.updateTaskDetail(TaskId, taskClass);

                                // The new parent is flagged as having children unless it is
                                // flagged already.
                                if (ParentTaskID.length() != 0 && !ParentTaskID.equals("00000000-0000-0000-0000-000000000000")) {
                                    if (!appTaskHelper.getIsChildTaskExistValue(ParentTaskID)) {
                                        appTaskHelper.updateIsChildTaskExists(ParentTaskID, curntTimeStamp, 1);
                                    }
                                }
                                // getChildCount runs on the real parent stored before this edit. A
                                // parent left with no children gets its child flag reset to 0.
                                if (task != null && task.getParentTaskId() != null && task.getParentTaskId().length() != 0 && !task.getParentTaskId().equals("00000000-0000-0000-0000-000000000000")
                                        && appTaskHelper.getChildCount(task.getParentTaskId()) == 0) {
                                    appTaskHelper.updateIsChildTaskExists(task.getParentTaskId(), curntTimeStamp, 0);
                                }

                                // Categories are replaced rather than merged: all rows for the
                                // task are removed, then one row is added per non-empty id.
                                appTaskCategoriesHelper.deleteTaskCategories(TaskId);
                                String categoryID[] = CategoryID.split(",");
                                for (int j = 0; j < categoryID.length; j++) {
                                    if (categoryID[j].length() == 0) continue;
                                    taskCategoriesClass = new TaskCategoriesClass(categoryID[j], UserID, CraetedOn, newTaskId);
                                    appTaskCategoriesHelper.addTaskCategories(taskCategoriesClass);
                                    appUpdateTaskCategoriesHelper.addUpdateTaskCategories(new TaskCategoriesClass(categoryID[j], UserID, formattedDate, newTaskId));
                                }
                                // Existing shares are cleared only when the reply has a TaskShares
                                // array, so a reply without one leaves the stored shares as they
                                // were.
                                if (taskSharesJsonArray != null)
                                    appTaskSharesHelper.deleteTaskShares(TaskId);
                                for (int i1 = 0; taskSharesJsonArray != null && i1 < taskSharesJsonArray.length(); i1++) {
                                    try {
                                        JSONObject itemShare = taskSharesJsonArray.getJSONObject(i1);
                                        taskSharesClass = new TaskSharesClass(itemShare.getString("TaskSharedID") + "", itemShare.getString("TaskID"), itemShare.getString("UserID"), CraetedOn, UserID, curntTimeStamp, UserID, "0");
                                        appTaskSharesHelper.addTaskSharesDetails(taskSharesClass);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Same copy of server history entries as on the insert path, with
                                // the same stop-at-the-first-bad-entry behaviour.
                                try {
                                    if (historyWallJsonArray != null && historyWallJsonArray.length() > 0) {
                                        for (int i1 = 0; i1 < historyWallJsonArray.length(); i1++) {
                                            JSONObject historyWallObj = historyWallJsonArray.getJSONObject(i1);
                                            if (historyWallObj != null && historyWallObj.length() > 0) {
                                                String ActionComments = historyWallObj.getString("ActionComments");
                                                String ActionType = historyWallObj.getString("ActionType");
                                                String CreatedBy = historyWallObj.getString("CreatedBy");
                                                String CreatedDate = historyWallObj.getString("CreatedDate");
                                                String DocumentName = historyWallObj.getString("DocumentName");
                                                String EntityID = historyWallObj.getString("EntityID");
                                                String HistoryWallID = historyWallObj.getString("HistoryWallID");
                                                String IsDeleted = historyWallObj.getString("IsDeleted");
                                                String ModifiedBy = historyWallObj.getString("ModifiedBy");
                                                String ModifiedDate = historyWallObj.getString("ModifiedDate");
                                                String RecordID = historyWallObj.getString("RecordID");
                                                String TOUser = historyWallObj.getString("TOUser");
                                                appHistoryWallHelper.addHistoryWall(new HistoryWallClass(HistoryWallID, EntityID, RecordID, TOUser, ActionType, ActionComments, DocumentName, CreatedBy, CreatedDate, ModifiedBy, ModifiedDate, IsDeleted, 0));
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                result = 2;
                                Str_Msg = "Sorry could not update Task details. Please try again.";
                            }
                        } else if (Type == 5) {
                            // Timesheet insert reply. Both "05" and "01" report success, but only
                            // "01" also stores the entry locally.
                            JSONObject jObj = new JSONObject(Str_Response);
                            if (jObj.has("TaskID")) {
                                newTaskId = jObj.getString("TaskID");
                            }
                            if (jObj.has("UserID")) {
                                newUserId = jObj.getString("UserID");
                            }
                            if (jObj.has("TimeSheetID")) {
                                newTimeSheetID = jObj.getString("TimeSheetID");
                            }
                            Str_Status = jObj.getString("StatusCode");
                            if (Str_Status.equals("05")) {
                                result = 1;
                                Str_Msg = "Time Sheet Details Added  Successfully";
                                Str_TaskId = jObj.getString("TaskID");
                            } else if (Str_Status.equals("07")) {
                                result = 2;
                                Str_Msg = "Please enter Date Completed";
                            } else if (Str_Status.equals("08")) {
                                result = 2;
                                Str_Msg = "Please enter Start Time";
                            } else if (Str_Status.equals("09")) {
                                result = 2;
                                Str_Msg = "Please enter End time";
                            } else if (Str_Status.equals("11")) {
                                result = 2;
                                Str_Msg = "Task you have selected is already completed. You cannot add timesheet entries.";
                            } else if (Str_Status.equals("301")) {
                                // Codes "301" and "302" show the server's own StatusDescription
                                // text. It must be present, or getString throws and the result
                                // becomes 3.
                                result = 2;
                                Str_Msg = jObj.getString("StatusDescription");
                            } else if (Str_Status.equals("302")) {
                                result = 2;
                                Str_Msg = jObj.getString("StatusDescription");
                            } else if (Str_Status.equals("01")) {
                                result = 1;
                                Str_Msg = "Time Sheet Details Added  Successfully";
                                Str_TaskId = jObj.getString("TaskID");
                                String extraValue = "";
                                // Timesheet params by index: 0 task, 1 user, 2 date, 3 start time,
                                // 4 end time, 5 comments, 6 extra value, 7 delayed flag, 8 delayed
                                // days, 9 delayed date.
                                for (int i = 0; i < params.size(); i++) {
                                    switch (i) {
                                        case 0:
                                            nameValuePair = params.get(i);
                                            TaskId = nameValuePair.second;
                                            break;
                                        case 1:
                                            nameValuePair = params.get(i);
                                            UserID = nameValuePair.second;
                                            break;
                                        case 2:
                                            nameValuePair = params.get(i);
                                            TSDate = nameValuePair.second;
                                            break;
                                        case 3:
                                            nameValuePair = params.get(i);
                                            StartTime = nameValuePair.second;
                                            break;
                                        case 4:
                                            nameValuePair = params.get(i);
                                            EndTime = nameValuePair.second;
                                            break;
                                        case 5:
                                            nameValuePair = params.get(i);
                                            Comments = nameValuePair.second;
                                            break;
                                        case 6:
                                            nameValuePair = params.get(i);
                                            extraValue = nameValuePair.second;
                                            break;
                                        case 7:
                                            nameValuePair = params.get(i);
                                            isDelayedEvent = nameValuePair.second;
                                            break;
                                        case 8:
                                            nameValuePair = params.get(i);
                                            delayedDays = nameValuePair.second;
                                            break;
                                        case 9:
                                            nameValuePair = params.get(i);
                                            delayedDate = nameValuePair.second;
                                            break;
                                    }
                                }
                                // getTimePlusOneSecond(0) formats now in GMT and this GMT
                                // formatter reads it back, giving the current instant cut to whole
                                // seconds. At 10:15:30.700 the stamp holds 10:15:30.000.
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
                                String date = getTimePlusOneSecond(0);
                                Date d = null;
                                try {
                                    d = formatter.parse(date);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                String changedondate = "Date(" + d.getTime() + ")";
                                // Minutes between start and end on TSDate, as computed by
                                // AppUtils, stored as the entry's time taken.
                                String TimeTaken = AppUtils.mins_between_by_bosco(TSDate, StartTime, EndTime);
                                // date_ft has no zone set, so TSDate is read as local midnight. An
                                // empty TSDate leaves dliveryDate empty, and so does one that
                                // fails to parse, after the exception is printed.
                                SimpleDateFormat date_ft = new SimpleDateFormat("yyyy-MM-dd");
                                String dliveryDate = "";
                                try {
                                    if (!TSDate.equals(""))
                                        dliveryDate = "Date(" + date_ft.parse(TSDate).getTime() + ")";
                                } catch (ParseException e1) {
                                    e1.printStackTrace();
                                }
                                // The row is keyed by the TimeSheetID from the reply and stored
                                // through the main timesheet helper only.
                                TaskTimeSheetClass taskTimeSheetCls = new TaskTimeSheetClass(newTimeSheetID, TaskId, dliveryDate, StartTime, EndTime, TimeTaken, changedondate, AppUtils.G_USERID, "", "", "0", Comments, extraValue, 0, 0, "");
                                appTaskTimeSheetHelper.addTaskTimeSheet(taskTimeSheetCls);

                            } else {
                                result = 2;
                                Str_Msg = "Sorry could not insert Timesheet detail. Please try again.";
                            }
                        } else if (Type == 6) {
                            JSONObject jObj = new JSONObject(Str_Response);
                            if (jObj.has("TaskID")) {
                                newTaskId = jObj.getString("TaskID");
                            }
                            if (jObj.has("UserID")) {
                                newUserId = jObj.getString("UserID");
                            }
                            // The timesheet edit reply uses the same code table as the insert,
                            // with update wording in the messages.
                            Str_Status = jObj.getString("StatusCode");
                            if (Str_Status.equals("05")) {
                                result = 1;
                                Str_Msg = "Time Sheet Details Update  Successfully";
                                Str_TaskId = jObj.getString("TaskID");
                            } else if (Str_Status.equals("07")) {
                                result = 2;
                                Str_Msg = "Please enter Date Completed";
                            } else if (Str_Status.equals("08")) {
                                result = 2;
                                Str_Msg = "Please enter Start Time";
                            } else if (Str_Status.equals("09")) {
                                result = 2;
                                Str_Msg = "Please enter End time";
                            } else if (Str_Status.equals("11")) {
                                result = 2;
                                Str_Msg = "Task you have selected is already completed. You cannot update timesheet entries.";
                            } else if (Str_Status.equals("301")) {
                                result = 2;
                                Str_Msg = jObj.getString("StatusDescription");
                            } else if (Str_Status.equals("302")) {
                                result = 2;
                                Str_Msg = jObj.getString("StatusDescription");
                            } else if (Str_Status.equals("01")) {
                                result = 1;
                                Str_Msg = "Time Sheet Details Update  Successfully";
                                Str_TaskId = jObj.getString("TaskID");
                                String extraValue = "";
                                // Timesheet edit params by index: 0 timesheet id, 1 task, 2 date,
                                // 3 start, 4 end, 5 comments, 6 user, 7 extra value, 8 delayed
                                // flag, 9 delayed days, 10 delayed date. The order differs from
                                // the insert, with the user moved to 6.
                                for (int i = 0; i < params.size(); i++) {
                                    switch (i) {
                                        case 0:
                                            nameValuePair = params.get(i);
                                            newTimeSheetID = nameValuePair.second;

                                            break;
                                        case 1:
                                            nameValuePair = params.get(i);
                                            TaskId = nameValuePair.second;

                                            break;
                                        case 2:
                                            nameValuePair = params.get(i);
                                            TSDate = nameValuePair.second;

                                            break;
                                        case 3:
                                            nameValuePair = params.get(i);
                                            StartTime = nameValuePair.second;

                                            break;
                                        case 4:
                                            nameValuePair = params.get(i);
                                            EndTime = nameValuePair.second;

                                            break;
                                        case 5:
                                            nameValuePair = params.get(i);
                                            Comments = nameValuePair.second;

                                            break;
                                        case 6:
                                            nameValuePair = params.get(i);
                                            UserID = nameValuePair.second;

                                            break;
                                        case 7:
                                            nameValuePair = params.get(i);
                                            extraValue = nameValuePair.second;

                                            break;
                                        case 8:
                                            nameValuePair = params.get(i);
                                            isDelayedEvent = nameValuePair.second;

                                            break;
                                        case 9:
                                            nameValuePair = params.get(i);
                                            delayedDays = nameValuePair.second;

                                            break;
                                        case 10:
                                            nameValuePair = params.get(i);
                                            delayedDate = nameValuePair.second;

                                            break;
                                    }
                                }
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                formatter.setTimeZone(TimeZone.getTimeZone("GMT"));

                                String date = getTimePlusOneSecond(0);
                                Date d = null;
                                try {
                                    d = formatter.parse(date);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // Whole-second GMT stamp for now, built the same way as on the
                                // timesheet insert path.
                                String changedondate = "Date(" + d.getTime() + ")";

                                String TimeTaken = AppUtils.mins_between_by_bosco(TSDate, StartTime, EndTime);
                                SimpleDateFormat date_ft = new SimpleDateFormat("yyyy-MM-dd");
                                String dliveryDate = "";
                                try {
                                    if (!TSDate.equals(""))
                                        dliveryDate = "Date(" + date_ft.parse(TSDate).getTime() + ")";
                                } catch (ParseException e1) {
                                    e1.printStackTrace();
                                }
                                // Updated in place under the timesheet id from params; the task id
                                // comes from the reply's TaskID rather than from params.
                                TaskTimeSheetClass taskTimeSheetCls = new TaskTimeSheetClass(newTimeSheetID, Str_TaskId, dliveryDate, StartTime, EndTime, TimeTaken, "", "", changedondate, AppUtils.G_USERID, "0", Comments, extraValue, 0, 0, "");
                                appTaskTimeSheetHelper.updateTaskTimeSheet(newTimeSheetID, taskTimeSheetCls);

                            } else {
                                result = 2;
                                Str_Msg = "Sorry could not update Task details. Please try again.";
                            }
                        }
                    } catch (JSONException e) {
                        // Any JSON error in the branches above lands here: malformed body, missing
                        // key, or wrong value type. Rows already written before the error stay
                        // written.
                        result = 3;
                        e.printStackTrace();
                        Str_Msg = "Sorry could not save business details. Please try again.";
                        Log.e(MODULE, TAG + " Exception Occurs : " + e);
                    }
                } else {
                    // The sentinel replies map to result 4. A null reply falls to the generic
                    // failure with result 3.
                    if (Str_Response != null && (Str_Response.equals("UH") || Str_Response.equals("INA"))) {
                        result = 4;
                        Str_Msg = "No internet connection.";
                        Log.e(MODULE, TAG + Str_Status);
                    } else {
                        result = 3;
                        Log.e(MODULE, TAG + " UnknownResponse");
                        Str_Msg = "Sorry could not save task details. Please try again.";
                    }
                }
            } catch (Exception e) {
                // Any other exception during the call or the local writes gives result 5. Rows
                // written before it are not undone here.
                result = 5;
                Log.e(MODULE, TAG + " Exception Occurs - " + e);
                Str_Msg = "Sorry could not save task details. Please try again.";
            }
        } else {
            // Offline insert. The task gets a random UUID as its id, fields are checked as they
            // are read, and each row goes to both the main table and its update table.
            if (Type == 1) {
                UUID id = UUID.randomUUID();
                SimpleDateFormat null_time_format = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm");
                null_time_format.setTimeZone(TimeZone.getTimeZone("GMT"));

                SimpleDateFormat time_format = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm");
                time_format.setTimeZone(TimeZone.getDefault());
                curntTimeStamp = "Date("
                        + (Long.valueOf(System.currentTimeMillis())
                ).toString() + ")";
                // Offline insert params use the online insert order plus index 16 for ChatID. The
                // first failed check sets isRequired, and the test after the switch leaves the
                // loop, so later fields are never read.
                for (int i = 0; i < params.size(); i++) {
                    switch (i) {
                        case 0:
                            nameValuePair = params.get(i);
                            UserID = nameValuePair.second;
                            break;
                        case 1:
                            nameValuePair = params.get(i);
                            RecordID = nameValuePair.second;
                            break;
                        case 2:
                            nameValuePair = params.get(i);
                            EntityID = nameValuePair.second;
                            break;
                        case 3:
                            nameValuePair = params.get(i);
                            CategoryID = nameValuePair.second;
                            break;
                        case 4:
                            nameValuePair = params.get(i);
                            // This break leaves only the switch; the isRequired test after the
                            // switch is what ends the loop.
                            if (nameValuePair.second.equals("")) {
                                Str_Status = "02";
                                Str_Msg = "Please enter Task Title";
                                isRequired = true;
                                break;
                            } else
                                TaskTitle = nameValuePair.second;
                            break;
                        case 5:
                            nameValuePair = params.get(i);
                            Sharedwith = nameValuePair.second;
                            break;
                        case 6:
                            nameValuePair = params.get(i);
                            // Both the placeholder text "Select" and an empty value are refused as
                            // a priority.
                            if (nameValuePair.second.equals("Select") || nameValuePair.second.equals("")) {
                                Str_Status = "02";
                                Str_Msg = "Please Select Priority";
                                isRequired = true;
                                break;
                            } else
                                Priority = nameValuePair.second;
                            break;
                        case 7:
                            nameValuePair = params.get(i);
                            // No assigned date is refused as the server refuses it (status "03").
                            if (nameValuePair.second.equals("")) {
                                Str_Status = "03";
                                Str_Msg = "Please enter the Date";
                                isRequired = true;
                                break;
                            }
                            // Conversion as on the online path. A date that fails to parse stays
                            // as the raw input, because the exception is only printed.
                            CraetedOn = nameValuePair.second;
                            uCraetedOn = nameValuePair.second;

                            try {
                                java.util.Date creadtedOne = time_format.parse(CraetedOn);
                                CraetedOn = null_time_format.format(creadtedOne);
                                uCraetedOn = null_time_format.format(creadtedOne);

                                craetedOnDate = null_time_format.parse(CraetedOn);

                                CraetedOn = "Date("
                                        + (Long.valueOf(craetedOnDate.getTime())
                                ).toString() + ")";

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 8:
                            nameValuePair = params.get(i);
                            DueOn = nameValuePair.second;
                            uDueOn = nameValuePair.second;

                            try {
                                // A due date that is empty or fails to parse is left as the raw
                                // text. An empty DueOn then skips the scheduled history entry
                                // later on.
                                java.util.Date dueOne = time_format.parse(DueOn);
                                DueOn = null_time_format.format(dueOne);
                                uDueOn = null_time_format.format(dueOne);
                                dueOnDate = null_time_format.parse(DueOn);
                                DueOn = "Date("
                                        + (Long.valueOf(dueOnDate.getTime())
                                ).toString() + ")";
                                // A due instant before the created instant is refused. Equal
                                // instants pass here and are refused after the loop instead.
                                if (craetedOnDate != null && dueOnDate.before(craetedOnDate)) {
                                    Str_Status = "02";
                                    Str_Msg = "Due date must be greater than or equal to assigned date";
                                    isRequired = true;
                                    break;
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 9:
                            nameValuePair = params.get(i);
                            Details = nameValuePair.second;
                            // Details are required offline; null or empty text stops validation
                            // with status "02".
                            if (Details == null || Details.length() == 0) {
                                Str_Status = "02";
                                Str_Msg = "Please enter the Latest Task Details";
                                isRequired = true;
                                break;
                            }
                            break;
                        case 10:
                            nameValuePair = params.get(i);
                            ParentTaskID = nameValuePair.second;
                            if (ParentTaskID.equals("")) {
                                ParentTaskID = "00000000-0000-0000-0000-000000000000";
                            }
                            break;
                        case 11:
                            nameValuePair = params.get(i);
                            // An empty completion date fails to parse and stays empty; the
                            // exception is only printed.
                            CompletedOn = nameValuePair.second;
                            uCompletedOn = nameValuePair.second;
                            try {
                                java.util.Date completedOne = time_format.parse(CompletedOn);
                                CompletedOn = null_time_format.format(completedOne);
                                uCompletedOn = null_time_format.format(completedOne);
                                CompletedOnDate = null_time_format.parse(CompletedOn);
                                CompletedOn = "Date("
                                        + (Long.valueOf(CompletedOnDate.getTime())
                                ).toString() + ")";
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 12:
                            nameValuePair = params.get(i);
                            // Status, and below it AssignedTo, must be non-empty. Their values are
                            // stored only when the check passes.
                            if (nameValuePair.second.equals("")) {
                                Str_Status = "02";
                                Str_Msg = "Please select Status";
                                isRequired = true;
                                break;
                            } else
                                Status = nameValuePair.second;
                            break;
                        case 13:
                            nameValuePair = params.get(i);
                            Sharedwithvalue = nameValuePair.second;
                            break;
                        case 14:
                            nameValuePair = params.get(i);
                            if (nameValuePair.second.equals("")) {
                                Str_Status = "02";
                                Str_Msg = "Please select AssignedTo";
                                isRequired = true;
                                break;
                            } else
                                AssignedTo = nameValuePair.second;
                            break;
                        case 15:
                            nameValuePair = params.get(i);
                            Flagged = nameValuePair.second;
                            break;
                        case 16:
                            nameValuePair = params.get(i);
                            ChatID = nameValuePair.second;
                            break;
                    }
                    // The breaks inside the switch do not end the for loop, so this test does.
                    if (isRequired == true)
                        break;
                }
                // Reached only when every check passed. Otherwise result is 2 with the message set
                // by the failed check.
                if (!isRequired) {
                    SimpleDateFormat checkformatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    checkformatter.setTimeZone(TimeZone.getTimeZone("GMT"));
                    Long checkchangedon = System.currentTimeMillis();
                    String converteddate = checkchangedon.toString();
                    Date checkchangedone = null;
                    // The base history stamp is now in whole seconds, taken by formatting in GMT
                    // and parsing back in the same zone.
                    try {
                        checkchangedone = checkformatter.parse(getTimePlusOneSecond(0));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    String checkchangedondate = "Date(" + checkchangedone.getTime() + ")";

                    // Identical created and due instants are refused with a string resource
                    // message. Returning here skips every write, and onPostExecute still dismisses
                    // the dialog.
                    if (craetedOnDate != null && craetedOnDate.equals(dueOnDate)) {
                        Str_Status = "02";
                        Str_Msg = mActivity.getResources().getString(R.string.error_start_end_time_same);
                        return 2;
                    } else {

                        SimpleDateFormat date_format = new SimpleDateFormat(
                                "yyyy-MM-dd HH:mm");
                        // GMT minute-pattern reader used below to turn the due stamp back into a
                        // Date for display.
                        date_format.setTimeZone(TimeZone.getTimeZone("GMT"));

                        String getCurrent = AppUtils.GetDateTime();
                        SimpleDateFormat full_date_format_hr = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                        full_date_format_hr.setTimeZone(TimeZone.getTimeZone("GMT"));
                        Log.i("CraetedOn", " " + CraetedOn + " uCraetedOn  " + uCraetedOn);
                        if (CraetedOn != null && !CraetedOn.isEmpty()) {
                            // The main row gets the "Date(ms)" dates and curntTimeStamp, and the
                            // update row gets the GMT text dates and getCurrent. The two tables
                            // thus hold the same task, under the same UUID, in different date
                            // forms.
                            taskClass = new TaskClass(id + "", RecordID, EntityID, TaskTitle, CraetedOn, AssignedTo, DueOn, Details, ParentTaskID,
                                    "0", "0", CompletedOn, "0", curntTimeStamp, UserID, curntTimeStamp, AppUtils.G_USERID, "0", Priority, Status, Flagged, UserID, curntTimeStamp, ChatID, isAssignSignRequired, isSharedSignRequired);
                            appTaskHelper.addTask(taskClass);
                            appUpdateTaskHelper.addUpdateTask(new TaskClass(id + "", RecordID, EntityID, TaskTitle, uCraetedOn, AssignedTo, uDueOn, Details, ParentTaskID,
                                    "0", "0", uCompletedOn, "0", getCurrent, UserID, getCurrent, AppUtils.G_USERID, "0", Priority, Status, Flagged, UserID, getCurrent, ChatID, isAssignSignRequired, isSharedSignRequired));
                            // When a real parent is not yet flagged, its flag is set to 1 and
                            // mirrored. An existing update-table row for the parent gets the flag;
                            // otherwise the whole parent row is copied into the update table.
                            if (ParentTaskID.length() != 0 && !ParentTaskID.equals("00000000-0000-0000-0000-000000000000")) {
                                if (!appTaskHelper.getIsChildTaskExistValue(ParentTaskID)) {
                                    appTaskHelper.updateIsChildTaskExists(ParentTaskID, getCurrent, 1);
                                    if (appUpdateTaskHelper.isUpdateTaskAvailable(ParentTaskID)) {
                                        appUpdateTaskHelper.updateIsChildTaskExists(ParentTaskID, getCurrent);
                                    } else {
                                        TaskClass parentTask = appTaskHelper.getTask(ParentTaskID);
                                        appUpdateTaskHelper.addUpdateTask(parentTask);
                                    }
                                }
                            }

                            // One category row per comma-separated id. The task table gets the
                            // created stamp and the update table gets GetDateTime.
                            String categoryID[] = CategoryID.split(",");
                            for (int j = 0; j < categoryID.length; j++) {
                                if (categoryID[j].length() == 0) continue;
                                taskCategoriesClass = new TaskCategoriesClass(categoryID[j], UserID, CraetedOn, id + "");
                                appTaskCategoriesHelper.addTaskCategories(taskCategoriesClass);
                                appUpdateTaskCategoriesHelper.addUpdateTaskCategories(new TaskCategoriesClass(categoryID[j], UserID, getCurrent, id + ""));
                            }
                            // Each shared user gets a fresh UUID row, written with the same id to
                            // the main and update share tables. The main row uses CraetedOn and
                            // curntTimeStamp, the update row getCurrent.
                            String shareID[] = Sharedwith.split(",");
                            for (int i1 = 0; i1 < shareID.length; i1++) {
                                UUID sid = UUID.randomUUID();
                                taskSharesClass = new TaskSharesClass(sid + "", id + "", shareID[i1], CraetedOn, UserID, curntTimeStamp, UserID, "0");
                                appTaskSharesHelper.addTaskSharesDetails(taskSharesClass);
                                appUpdateTaskSharesHelper.addUpdateTaskSharesDetails(new TaskSharesClass(sid + "", id + "", shareID[i1], getCurrent, UserID, getCurrent, UserID, "0"));
                            }

                            try {
                                // historyWallJsonArray is assigned only by online replies, so on
                                // this offline path the history entries are always built locally.
                                if (historyWallJsonArray == null) {
                                    String historyWallId = null;
                                    // A top-level task gets a "Task Created" entry under entity
                                    // "6" with its own id. Unless EntityID is "16", it also gets a
                                    // second entry on its record naming the title. A child task
                                    // instead gets "Child Task Created" entries on both its parent
                                    // and itself.
                                    if (ParentTaskID.equals("00000000-0000-0000-0000-000000000000")) {

                                        historyWallId = AppUtils.createUniqueId();
                                        // Each entry is written twice under one id: once to the
                                        // history wall table and once to its update table.
                                        appHistoryWallHelper.addHistoryWall(new HistoryWallClass(historyWallId, "6", id + "", "", "11", "Task Created", "", AppUtils.G_USERID, checkchangedondate, "", "", "0", 0));
                                        appUpdateHistoryWallHelper.addUpdateHistoryWall(new HistoryWallClass(historyWallId, "6", id + "", "", "11", "Task Created", "", AppUtils.G_USERID, checkchangedondate, "", "", "0", 0));


                                        if (!EntityID.equals("16")) {
                                            historyWallId = AppUtils.createUniqueId();
                                            appHistoryWallHelper.addHistoryWall(new HistoryWallClass(historyWallId, EntityID, RecordID, "", "11", "Task Created \"" + TaskTitle + "\"", "", AppUtils.G_USERID, checkchangedondate, "", "", "0", 0));
                                            appUpdateHistoryWallHelper.addUpdateHistoryWall(new HistoryWallClass(historyWallId, EntityID, RecordID, "", "11", "Task Created \"" + TaskTitle + "\"", "", AppUtils.G_USERID, checkchangedondate, "", "", "0", 0));
                                        }
                                    } else {

                                        historyWallId = AppUtils.createUniqueId();
                                        appHistoryWallHelper.addHistoryWall(new HistoryWallClass(historyWallId, "6", ParentTaskID, "", "11", "Child Task Created", "", AppUtils.G_USERID, checkchangedondate, "", "", "0", 0));
                                        appUpdateHistoryWallHelper.addUpdateHistoryWall(new HistoryWallClass(historyWallId, "6", ParentTaskID, "", "11", "Child Task Created", "", AppUtils.G_USERID, checkchangedondate, "", "", "0", 0));

                                        historyWallId = AppUtils.createUniqueId();
                                        appHistoryWallHelper.addHistoryWall(new HistoryWallClass(historyWallId, "6", id + "", "", "11", "Child Task Created", "", AppUtils.G_USERID, checkchangedondate, "", "", "0", 0));
                                        appUpdateHistoryWallHelper.addUpdateHistoryWall(new HistoryWallClass(historyWallId, "6", id + "", "", "11", "Child Task Created", "", AppUtils.G_USERID, checkchangedondate, "", "", "0", 0));
                                    }

                                    Long changedon = System.currentTimeMillis();
                                    String scheduleddate = changedon.toString();
                                    // Falls back to the previous stamp if parsing fails. The later
                                    // entries use now plus one, two and three seconds, so with now
                                    // at 10:00:00 the scheduled, assigned and shared entries carry
                                    // 10:00:01, 10:00:02 and 10:00:03.
                                    Date scheduledone = checkchangedone;
                                    try {
                                        scheduledone = checkformatter.parse(getTimePlusOneSecond(1));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    String scheduledtimechangedon = "Date(" + scheduledone.getTime() + ")";
                                    String scheduledchangedon = "";
                                    // After a successful parse DueOn holds "Date(ms)". The millis
                                    // are cut out, printed as GMT text with seconds, and read back
                                    // with the minute pattern, since DateFormat.parse ignores the
                                    // trailing seconds. The result is shown as "dd/MM/yyyy hh:mm
                                    // a", so 13:30 GMT reads 01:30 PM.
                                    if (DueOn.length() > 0) {
                                        long scheduledticks = Long.parseLong(DueOn.substring(5, DueOn.length() - 1));
                                        String ScheduledOn = checkformatter.format(new Date(scheduledticks));
                                        Date scheduledDate = null;
                                        try {
                                            scheduledDate = date_format.parse(ScheduledOn);
                                            String changedon1 = full_date_format_hr.format(scheduledDate);
                                            scheduledchangedon = changedon1;

                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        historyWallId = AppUtils.createUniqueId();
                                        appHistoryWallHelper.addHistoryWall(new HistoryWallClass(historyWallId, "6", id + "", "", "21", "Task Scheduled for " + scheduledchangedon, "", AppUtils.G_USERID, scheduledtimechangedon, "", "", "0", 0));
                                        appUpdateHistoryWallHelper.addUpdateHistoryWall(new HistoryWallClass(historyWallId, "6", id + "", "", "21", "Task Scheduled for " + scheduledchangedon, "", AppUtils.G_USERID, scheduledtimechangedon, "", "", "0", 0));
                                    }

                                    Date checkchangedone1 = scheduledone;
                                    try {
                                        checkchangedone1 = checkformatter.parse(getTimePlusOneSecond(2));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    String checkchangedondate1 = "Date(" + checkchangedone1.getTime() + ")";
                                    // The assignee's display name comes from the job-shares table,
                                    // while TOUser stores the raw AssignedTo id.
                                    String assignedTo = appJobSharesHelper.getJobSharesName(AssignedTo);
                                    historyWallId = AppUtils.createUniqueId();
                                    appHistoryWallHelper.addHistoryWall(new HistoryWallClass(historyWallId, "6", id + "", AssignedTo, "13", "Task Assigned to " + assignedTo, "", AppUtils.G_USERID, checkchangedondate1, "", "", "0", 0));
                                    appUpdateHistoryWallHelper.addUpdateHistoryWall(new HistoryWallClass(historyWallId, "6", id + "", AssignedTo, "13", "Task Assigned to " + assignedTo, "", AppUtils.G_USERID, checkchangedondate1, "", "", "0", 0));

                                    Date checkchangedone2 = checkchangedone1;
                                    try {
                                        checkchangedone2 = checkformatter.parse(getTimePlusOneSecond(3));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    String checkchangedondate2 = "Date(" + checkchangedone2.getTime() + ")";
                                    //Shared Users added
                                    if ((ParentTaskID.equals("00000000-0000-0000-0000-000000000000"))) {

                                        // Only top-level tasks get a shared entry. Names are
                                        // joined with commas in Sharedwith order, and the entry is
                                        // written only if the joined text is not empty.
                                        String[] SharedwithDetails = Sharedwith.split(",");
                                        String SharedwithDetilsArrayResult = "";
                                        for (int i1 = 0; i1 < SharedwithDetails.length; i1++) {
                                            String strShareToUser = appJobSharesHelper.getJobSharesName(SharedwithDetails[i1]);
                                            if (i1 == 0)
                                                SharedwithDetilsArrayResult += strShareToUser;
                                            else
                                                SharedwithDetilsArrayResult += "," + strShareToUser;
                                        }
                                        if (SharedwithDetilsArrayResult != null && !SharedwithDetilsArrayResult.equals("")) {
                                            historyWallId = AppUtils.createUniqueId();
                                            appHistoryWallHelper.addHistoryWall(new HistoryWallClass(historyWallId, "6", id + "", "", "14", " Task Shared With [" + SharedwithDetilsArrayResult + "]", "", AppUtils.G_USERID, checkchangedondate2, "", "", "0", 0));
                                            appUpdateHistoryWallHelper.addUpdateHistoryWall(new HistoryWallClass(historyWallId, "6", id + "", "", "14", " Task Shared With [" + SharedwithDetilsArrayResult + "]", "", AppUtils.G_USERID, checkchangedondate2, "", "", "0", 0));
                                        }
                                    }

                                } else {
                                    // Copies server-supplied entries in the same way as the online
                                    // paths.
                                    if (historyWallJsonArray.length() > 0) {
                                        for (int i1 = 0; i1 < historyWallJsonArray.length(); i1++) {
                                            JSONObject historyWallObj = historyWallJsonArray.getJSONObject(i1);
                                            if (historyWallObj != null && historyWallObj.length() > 0) {
                                                String ActionComments = historyWallObj.getString("ActionComments");
                                                String ActionType = historyWallObj.getString("ActionType");
                                                String CreatedBy = historyWallObj.getString("CreatedBy");
                                                String CreatedDate = historyWallObj.getString("CreatedDate");
                                                String DocumentName = historyWallObj.getString("DocumentName");
                                                String EntityID = historyWallObj.getString("EntityID");
                                                String HistoryWallID = historyWallObj.getString("HistoryWallID");
                                                String IsDeleted = historyWallObj.getString("IsDeleted");
                                                String ModifiedBy = historyWallObj.getString("ModifiedBy");
                                                String ModifiedDate = historyWallObj.getString("ModifiedDate");
                                                String RecordID = historyWallObj.getString("RecordID");
                                                String TOUser = historyWallObj.getString("TOUser");
                                                appHistoryWallHelper.addHistoryWall(new HistoryWallClass(HistoryWallID, EntityID, RecordID, TOUser, ActionType, ActionComments, DocumentName, CreatedBy, CreatedDate, ModifiedBy, ModifiedDate, IsDeleted, 0));
                                            }
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The new UUID is handed back as the task id for the callback.
                        Str_Msg = "Task Inserted Successfully";
                        Str_TaskId = id + "";
                        result = 1;
                    }
                } else {
                    result = 2;
                }
            }
            // Offline edit fetch. It reads the task by params 0 (task id) and 1 (entity id) from
            // the local table. Str_Status is set to "01" just before the check, so this path
            // returns 1 and passes on whatever getEditTaskDetailClass returned.
            if (Type == 2) {
                nameValuePair = params.get(0);
                TaskId = nameValuePair.second;
                nameValuePair = params.get(1);
                EntityID = nameValuePair.second;
                mTaskDetailCls = new TaskDetailClass();
                mTaskDetailCls = appTaskHelper.getEditTaskDetailClass(TaskId, EntityID);
                Str_Status = "01";
                if (Str_Status.equals("01")) {
                    result = 1;
                    Str_Msg = "Task Details fetched Successfully";
                } else if (Str_Status.equals("02")) {
                    result = 2;
                    Str_Msg = "Sorry could not save Task details. Please try again.";
                } else {
                    result = 2;
                    Str_Msg = "Sorry could not save Task details. Please try again.";
                }
            } else if (Type == 4) {
                // Offline edit. It validates like the offline insert, with extra completion
                // checks, and writes history entries by comparing the new values with the stored
                // row. It then updates the task, parent flags, checklist entry, categories,
                // shares, notify list and signature users.
                SimpleDateFormat null_time_format = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm");
                null_time_format.setTimeZone(TimeZone.getTimeZone("GMT"));

                SimpleDateFormat time_format = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm");
                time_format.setTimeZone(TimeZone.getDefault());
                curntTimeStamp = "Date("
                        + (Long.valueOf(System.currentTimeMillis())
                ).toString() + ")";

                SimpleDateFormat full_date_format = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                full_date_format.setTimeZone(TimeZone.getTimeZone("GMT"));
                SimpleDateFormat checkuCompletedon_format = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm");
                checkuCompletedon_format.setTimeZone(TimeZone.getTimeZone("GMT"));

                // Display texts of the previous and new schedule for the "Rescheduled from … to …"
                // history message.
                String oldStartDate = "", newStartDate = "";
                // parsed new due date and previously scheduled date, used to decide between scheduled and rescheduled history
                Date newDueDate = null, lastScheduledDate = null;
                // Offline edit params: 0 to 15 as in the online edit, then 16 notify-to, 17
                // checklist flag, 18 checklist entry id, 19 and 20 sign-required flags, 21 sign
                // user ids, 22 checklist id, 23 sign user names.
                for (int i = 0; i < params.size(); i++) {
                    switch (i) {
                        case 0:
                            nameValuePair = params.get(i);
                            TaskId = nameValuePair.second;
                            break;
                        case 1:
                            nameValuePair = params.get(i);
                            UserID = nameValuePair.second;
                            break;
                        case 2:
                            nameValuePair = params.get(i);
                            RecordID = nameValuePair.second;
                            break;
                        case 3:
                            nameValuePair = params.get(i);
                            EntityID = nameValuePair.second;
                            break;
                        case 4:
                            nameValuePair = params.get(i);
                            CategoryID = nameValuePair.second;
                            break;
                        case 5:
                            nameValuePair = params.get(i);
                            if (nameValuePair.second.equals("")) {
                                Str_Status = "02";
                                Str_Msg = "Please enter Task Title";
                                isRequired = true;
                                break;
                            } else
                                TaskTitle = nameValuePair.second;
                            break;
                        case 6:
                            nameValuePair = params.get(i);
                            Sharedwith = nameValuePair.second;
                            break;
                        case 7:
                            nameValuePair = params.get(i);
                            if (nameValuePair.second.equals("Select") || nameValuePair.second.equals("")) {
                                Str_Status = "02";
                                Str_Msg = "Please Select Priority";
                                isRequired = true;
                                break;
                            } else
                                Priority = nameValuePair.second;
                            break;
                        case 8:
                            nameValuePair = params.get(i);
                            CraetedOn = nameValuePair.second;
                            uCraetedOn = nameValuePair.second;

                            try {
                                java.util.Date creadtedOne = time_format
                                        .parse(CraetedOn);
                                CraetedOn = null_time_format.format(creadtedOne);
                                uCraetedOn = null_time_format.format(creadtedOne);
                                craetedOnDate = null_time_format.parse(CraetedOn);
                                CraetedOn = "Date("
                                        + (Long.valueOf(craetedOnDate.getTime())
                                ).toString() + ")";
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 9:
                            nameValuePair = params.get(i);
                            DueOn = nameValuePair.second;
                            uDueOn = nameValuePair.second;
                            try {
                                java.util.Date dueOne = time_format.parse(DueOn);
                                DueOn = null_time_format.format(dueOne);
                                uDueOn = null_time_format.format(dueOne);
                                dueOnDate = null_time_format.parse(DueOn);
                                DueOn = "Date("
                                        + (Long.valueOf(dueOnDate.getTime())
                                ).toString() + ")";
                                // A due date before the created date is refused. The break leaves
                                // the switch, and the test after it leaves the loop.
                                if (craetedOnDate != null && dueOnDate.before(craetedOnDate)) {
                                    Str_Status = "02";
                                    Str_Msg = "Due date must be greater than or equal to assigned date";
                                    isRequired = true;
                                    break;
                                }
                                SimpleDateFormat full_date_format_hr = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                                full_date_format_hr.setTimeZone(TimeZone.getTimeZone("GMT"));
                                Date uDueOndate = null;
                                try {
                                    // newDueDate is the due instant re-read from its GMT text, and
                                    // newStartDate is its "dd/MM/yyyy HH:mm" display form in GMT.
                                    uDueOndate = checkuCompletedon_format.parse(uDueOn);
                                    newDueDate = uDueOndate;
                                    newStartDate = full_date_format_hr.format(uDueOndate);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // The stored schedule is read before the task row is updated, so
                                // it still holds the old value. An empty result leaves
                                // lastScheduledDate null, which later counts as first scheduling.
                                String strDate = appTaskHelper.getscheduledDate(TaskId);
                                if (strDate.length() > 0) {
                                    // "Date(ms)" minus its five-character prefix and closing
                                    // bracket gives the millis of the previous schedule.
                                    long ticks1 = Long.parseLong(strDate.substring(5, strDate.length() - 1));
                                    String SCHchangedon = checkuCompletedon_format.format(new Date(ticks1));

                                    Date lastscheduleddate = null;
                                    try {
                                        lastscheduleddate = checkuCompletedon_format.parse(SCHchangedon);
                                        lastScheduledDate = lastscheduleddate;
                                        oldStartDate = full_date_format_hr.format(lastscheduleddate);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 10:
                            nameValuePair = params.get(i);
                            Details = nameValuePair.second;
                            if (Details == null || Details.length() == 0) {
                                Str_Status = "02";
                                Str_Msg = "Please enter the Latest Task Details";
                                isRequired = true;
                                break;
                            }
                            break;
                        case 11:
                            nameValuePair = params.get(i);
                            ParentTaskID = nameValuePair.second;
                            if (ParentTaskID.equals("")) {
                                ParentTaskID = "00000000-0000-0000-0000-000000000000";
                            }
                            break;
                        case 12:
                            nameValuePair = params.get(i);
                            CompletedOn = nameValuePair.second;
                            uCompletedOn = nameValuePair.second;

                            try {
                                java.util.Date completedOne = time_format
                                        .parse(CompletedOn);
                                CompletedOn = null_time_format.format(completedOne);
                                uCompletedOn = null_time_format.format(completedOne);
                                CompletedOnDate = null_time_format.parse(CompletedOn);
                                CompletedOn = "Date("
                                        + (Long.valueOf(CompletedOnDate.getTime())
                                ).toString() + ")";
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 13:
                            nameValuePair = params.get(i);
                            if (nameValuePair.second.equals("")) {
                                Str_Status = "02";
                                Str_Msg = "Please select Status";
                                isRequired = true;
                                break;
                            } else
                                Status = nameValuePair.second;
                            // A change to a status whose text is "completed", in any case, is
                            // checked further. Other statuses skip both checks below.
                            if (appTaskHelper.getTaskStatusText(Status).equalsIgnoreCase("completed")) {
                                // An empty child-status result skips the check, and "1" refuses
                                // completion. The value is looked up twice, once for emptiness and
                                // once for the comparison.
                                if (!appTaskHelper.getChildTaskCompletedStatus(TaskId).isEmpty()) {
                                    if (appTaskHelper.getChildTaskCompletedStatus(TaskId).equals("1")) {
                                        Str_Status = "02";
                                        Str_Msg = "This task still has uncompleted child tasks. Please complete all child tasks to complete the task.";
                                        isRequired = true;
                                        break;
                                    }
                                }
                                // getSignedOffStatus returns a count as text. "2" refuses
                                // completion and "0" lets it through.
                                int signOffCount = Integer.parseInt(appTaskHelper.getSignedOffStatus(TaskId));
                                if (signOffCount > 0) {
                                    Str_Status = "02";
                                    Str_Msg = "This task still has unsigned events. Please sign off all events to complete the task.";
                                    isRequired = true;
                                    break;
                                }
                            }
                            break;
                        case 14:
                            nameValuePair = params.get(i);
                            if (nameValuePair.second.equals("")) {
                                Str_Status = "02";
                                Str_Msg = "Please select AssignedTo";
                                isRequired = true;
                                break;
                            } else {
                                AssignedTo = nameValuePair.second;
                                Log.i("AssignedTo", "AssignedTo" + AssignedTo);
                            }
                            break;
                        case 15:
                            nameValuePair = params.get(i);
                            Flagged = nameValuePair.second;
                            break;
                        case 16:
                            nameValuePair = params.get(i);
                            NotifyTo = nameValuePair.second;
                            break;
                        case 17:
                            nameValuePair = params.get(i);
                            // Compared later with the literal "true"; any other text leaves the
                            // checklist entry untouched.
                            isChecklistTask = nameValuePair.second;
                            break;
                        case 18:
                            nameValuePair = params.get(i);
                            ChecklistEntryId = nameValuePair.second;
                            break;
                        case 19:
                            nameValuePair = params.get(i);
                            isAssignSignRequired = nameValuePair.second;
                            break;
                        case 20:
                            nameValuePair = params.get(i);
                            isSharedSignRequired = nameValuePair.second;
                            break;
                        case 21:
                            nameValuePair = params.get(i);
                            SignUsersId = nameValuePair.second;
                            break;
                        case 22:
                            nameValuePair = params.get(i);
                            ChecklistId = nameValuePair.second;
                            break;
                        case 23:
                            nameValuePair = params.get(i);
                            SignUsersName = nameValuePair.second;
                            break;
                    }
                    // Ends the params loop at the first failed check, as on the insert path.
                    if (isRequired == true)
                        break;
                }
                Long changedon = System.currentTimeMillis();
                // changedonMillisDate, in exact millis, stamps the task row and the new share and
                // notify rows. changedondate, cut to whole seconds, is the base stamp for the
                // history entries.
                String changedonMillisDate = "Date(" + changedon.toString() + ")";
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
                String convertedDate = changedon.toString();
                Date d = null;
                try {
                    d = formatter.parse(getTimePlusOneSecond(0));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String changedondate = "Date(" + d.getTime() + ")";
                SimpleDateFormat full_date_format_hr = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                full_date_format_hr.setTimeZone(TimeZone.getTimeZone("GMT"));

                if (!isRequired) {
                    // Equal created and due instants are refused before anything is written, as on
                    // the insert path.
                    if (craetedOnDate != null && craetedOnDate.equals(dueOnDate)) {
                        Str_Status = "02";
                        Str_Msg = mActivity.getResources().getString(R.string.error_start_end_time_same);
                        return 2;
                    } else {
                        //offline  entry to history wall
                        Date historyDate = d;
                        if (historyWallJsonArray == null) {
                            String historyWallId = null;
                            // A top-level task gets two "Task Updated" entries, one under entity
                            // "6" and one on its record naming the title. A child task gets a
                            // single "Child Task Updated" entry.
                            if (ParentTaskID.equals("00000000-0000-0000-0000-000000000000")) {
                                historyWallId = AppUtils.createUniqueId();
                                appHistoryWallHelper.addHistoryWall(new HistoryWallClass(historyWallId, "6", TaskId, "", "12", "Task Updated", "", AppUtils.G_USERID, changedondate, "", "", "0", 0));
                                appUpdateHistoryWallHelper.addUpdateHistoryWall(new HistoryWallClass(historyWallId, "6", TaskId, "", "12", "Task Updated", "", AppUtils.G_USERID, changedondate, "", "", "0", 0));

                                historyWallId = AppUtils.createUniqueId();
                                appHistoryWallHelper.addHistoryWall(new HistoryWallClass(historyWallId, EntityID, RecordID, "", "12", "Task Updated '" + TaskTitle + "'", "", AppUtils.G_USERID, changedondate, "", "", "0", 0));
                                appUpdateHistoryWallHelper.addUpdateHistoryWall(new HistoryWallClass(historyWallId, EntityID, RecordID, "", "12", "Task Updated '" + TaskTitle + "'", "", AppUtils.G_USERID, changedondate, "", "", "0", 0));

                            } else {
                                historyWallId = AppUtils.createUniqueId();
                                appHistoryWallHelper.addHistoryWall(new HistoryWallClass(historyWallId, "6", TaskId + "", "", "12", "Child Task Updated", "", AppUtils.G_USERID, changedondate, "", "", "0", 0));
                                appUpdateHistoryWallHelper.addUpdateHistoryWall(new HistoryWallClass(historyWallId, "6", TaskId, "", "12", "Child Task Updated", "", AppUtils.G_USERID, changedondate, "", "", "0", 0));
                            }

                            // Falls back to the base stamp if the +1 second parse fails.
                            Date changedone1 = d;
                            try {
                                changedone1 = formatter.parse(getTimePlusOneSecond(1));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            String changedondate1 = "Date(" + changedone1.getTime() + ")";
                            // With no previous schedule and a new due date, "Task Scheduled for"
                            // is written. A different due date writes "Task Rescheduled from old
                            // to new", and an unchanged one writes nothing. Unlike the other
                            // entries, these pass 1 as the last argument.
                            if (lastScheduledDate == null && newDueDate != null) {
                                historyWallId = AppUtils.createUniqueId();
                                appHistoryWallHelper.addHistoryWall(new HistoryWallClass(historyWallId, "6", TaskId, "", "21", "Task Scheduled for " + newStartDate, "", AppUtils.G_USERID, changedondate1, "", "", "0", 1));
                                appUpdateHistoryWallHelper.addUpdateHistoryWall(new HistoryWallClass(historyWallId, "6", TaskId, "", "21", "Task Scheduled for " + newStartDate, "", AppUtils.G_USERID, changedondate1, "", "", "0", 1));
                            } else if (lastScheduledDate != null && newDueDate != null) {
                                // compareTo is 0 only for the same instant, so an old and new
                                // schedule both at 09:00 write no entry.
                                if (newDueDate.compareTo(lastScheduledDate) != 0) {
                                    historyWallId = AppUtils.createUniqueId();
                                    appHistoryWallHelper.addHistoryWall(new HistoryWallClass(historyWallId, "6", TaskId, "", "21", "Task Rescheduled from " + oldStartDate + " to " + newStartDate, "", AppUtils.G_USERID, changedondate1, "", "", "0", 1));
                                    appUpdateHistoryWallHelper.addUpdateHistoryWall(new HistoryWallClass(historyWallId, "6", TaskId, "", "21", "Task Rescheduled from " + oldStartDate + " to " + newStartDate, "", AppUtils.G_USERID, changedondate1, "", "", "0", 1));
                                }
                            }

                            Date changedone2 = changedone1;
                            try {
                                changedone2 = formatter.parse(getTimePlusOneSecond(2));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            String changedondate2 = "Date(" + changedone2.getTime() + ")";
                            // The previous assignee is read from the stored task before the update
                            // below. Display names, not ids, are compared, so an entry is written
                            // only when the name changes.
                            String prevAssignedTo = appTaskHelper.getTaskSharesName(TaskId);
                            String prevAssignedToName = appJobSharesHelper.getJobSharesName(prevAssignedTo);
                            String presentAssignedTo = appJobSharesHelper.getJobSharesName(AssignedTo);
                            if (!prevAssignedToName.equals(presentAssignedTo)) {
                                historyWallId = AppUtils.createUniqueId();
                                appHistoryWallHelper.addHistoryWall(new HistoryWallClass(historyWallId, "6", TaskId, "", "13", "Task Re-Assigned to " + presentAssignedTo, "", AppUtils.G_USERID, changedondate2, "", "", "0", 0));
                                appUpdateHistoryWallHelper.addUpdateHistoryWall(new HistoryWallClass(historyWallId, "6", TaskId, "", "13", "Task Re-Assigned to " + presentAssignedTo, "", AppUtils.G_USERID, changedondate2, "", "", "0", 0));
                            }
                            Date changedone3 = changedone2;
                            try {
                                changedone3 = formatter.parse(getTimePlusOneSecond(3));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            String changedondate3 = "Date(" + changedone3.getTime() + ")";
                            // The stored status is compared with the new status id. When they
                            // differ, the new status's name is looked up for the message, stamped
                            // at +3 seconds.
                            String prevStatusName = appTaskHelper.getTaskStatus(TaskId);
                            if (!prevStatusName.equals(Status)) {
                                String presentStatusName = appJobSharesHelper.getStatusName(Status);
                                historyWallId = AppUtils.createUniqueId();
                                appHistoryWallHelper.addHistoryWall(new HistoryWallClass(historyWallId, "6", TaskId, "", "12", "Task status changed to " + presentStatusName, "", AppUtils.G_USERID, changedondate3, "", "", "0", 0));
                                appUpdateHistoryWallHelper.addUpdateHistoryWall(new HistoryWallClass(historyWallId, "6", TaskId, "", "12", "Task status changed to " + presentStatusName, "", AppUtils.G_USERID, changedondate3, "", "", "0", 0));
                            }
                            // Kept as the fallback stamp for the share and notify entries.
                            historyDate = changedone3;
                        } else {
                            try {
                                if (historyWallJsonArray.length() > 0) {
                                    for (int i1 = 0; i1 < historyWallJsonArray.length(); i1++) {
                                        JSONObject historyWallObj = historyWallJsonArray.getJSONObject(i1);
                                        if (historyWallObj != null && historyWallObj.length() > 0) {
                                            String ActionComments = historyWallObj.getString("ActionComments");
                                            String ActionType = historyWallObj.getString("ActionType");
                                            String CreatedBy = historyWallObj.getString("CreatedBy");
                                            String CreatedDate = historyWallObj.getString("CreatedDate");
                                            String DocumentName = historyWallObj.getString("DocumentName");
                                            String EntityID = historyWallObj.getString("EntityID");
                                            String HistoryWallID = historyWallObj.getString("HistoryWallID");
                                            String IsDeleted = historyWallObj.getString("IsDeleted");
                                            String ModifiedBy = historyWallObj.getString("ModifiedBy");
                                            String ModifiedDate = historyWallObj.getString("ModifiedDate");
                                            String RecordID = historyWallObj.getString("RecordID");
                                            String TOUser = historyWallObj.getString("TOUser");
                                            appHistoryWallHelper.addHistoryWall(new HistoryWallClass(HistoryWallID, EntityID, RecordID, TOUser, ActionType, ActionComments, DocumentName, CreatedBy, CreatedDate, ModifiedBy, ModifiedDate, IsDeleted, 0));
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // Read before updateTaskDetail, so task keeps the stored parent id and
                        // ChatID.
                        TaskClass task = appTaskHelper.getTask(TaskId);
                        // The main row gets the "Date(ms)" dates and changedonMillisDate as its
                        // modification stamp.
                        taskClass = new TaskClass(TaskId, RecordID, EntityID, TaskTitle, CraetedOn, AssignedTo, DueOn, Details, ParentTaskID,
                                "", "", CompletedOn, "", CraetedOn, "", changedonMillisDate, UserID, "", Priority, Status, Flagged, UserID, curntTimeStamp, isAssignSignRequired, isSharedSignRequired);
                        appTaskHelper.updateTaskDetail(TaskId, taskClass);

                        String getCurrent = AppUtils.GetDateTime();

                        // The update-table row is updated in place if one exists for the task,
                        // otherwise added. Either way it carries the GMT text dates, getCurrent,
                        // and the stored ChatID, since the edit params carry none.
                        if (appUpdateTaskHelper.isUpdateTaskAvailable(TaskId)) {
                            taskClass = new TaskClass(TaskId, RecordID, EntityID, TaskTitle, uCraetedOn, AssignedTo, uDueOn, Details, ParentTaskID,
                                    "", "", uCompletedOn, "", "", "", getCurrent, UserID, "0", Priority, Status, Flagged, UserID, getCurrent, isAssignSignRequired, isSharedSignRequired);
                            taskClass.setChatID(task.getChatID());
                            appUpdateTaskHelper.updateUpdateTaskDetail(TaskId, taskClass);
                        } else {
                            taskClass = new TaskClass(TaskId, RecordID, EntityID, TaskTitle, uCraetedOn, AssignedTo, uDueOn, Details, ParentTaskID,
                                    "", "", uCompletedOn, "", "", "", getCurrent, UserID, "0", Priority, Status, Flagged, UserID, getCurrent, isAssignSignRequired, isSharedSignRequired);
                            taskClass.setChatID(task.getChatID());
                            appUpdateTaskHelper.addUpdateTask(taskClass);
                        }

                        // For a child task, isParentTaskCompleted is asked about this task's id,
                        // and when it returns true, updateChildTask is called on the parent.
                        if (!ParentTaskID.equals("") && !ParentTaskID.equals("00000000-0000-0000-0000-000000000000")) {
                            if (appTaskHelper.isParentTaskCompleted(TaskId)) {
                                appTaskHelper.updateChildTask(ParentTaskID);
                            }
                        }

                        // Flags the current parent as having children and mirrors the change into
                        // the update table, as on the insert path.
                        if (ParentTaskID.length() != 0 && !ParentTaskID.equals("00000000-0000-0000-0000-000000000000")) {
                            if (!appTaskHelper.getIsChildTaskExistValue(ParentTaskID)) {
                                appTaskHelper.updateIsChildTaskExists(ParentTaskID, getCurrent, 1);
                                if (appUpdateTaskHelper.isUpdateTaskAvailable(ParentTaskID)) {
                                    appUpdateTaskHelper.updateIsChildTaskExists(ParentTaskID, getCurrent);
                                } else {
                                    TaskClass parentTask = appTaskHelper.getTask(ParentTaskID);
                                    appUpdateTaskHelper.addUpdateTask(parentTask);
                                }

                            }
                        }
                        // task holds the parent from before this edit, read at 1778. When that
                        // real parent no longer has any children, its flag is set to 0 and mirrored
                        // to the update table the same way.
                        if (task.getParentTaskId() != null && task.getParentTaskId().length() != 0 && !task.getParentTaskId().equals("00000000-0000-0000-0000-000000000000")
                                && appTaskHelper.getChildCount(task.getParentTaskId()) == 0) {
                            appTaskHelper.updateIsChildTaskExists(task.getParentTaskId(), curntTimeStamp, 0);
                            if (appUpdateTaskHelper.isUpdateTaskAvailable(task.getParentTaskId())) {
                                appUpdateTaskHelper.updateIsChildTaskExists(task.getParentTaskId(), getCurrent);
                            } else {
                                TaskClass oldParentTask = appTaskHelper.getTask(task.getParentTaskId());
                                appUpdateTaskHelper.addUpdateTask(oldParentTask);
                            }
                        }

                        // A checklist task moved to the status whose text is "Completed" has the
                        // entry named by ChecklistEntryId marked completed by the current user,
                        // unless isChecklistCompleted already reports it so.
                        AppTaskStatusHelper statushelper = new AppTaskStatusHelper(mActivity);
                        String curStatus_Completed = statushelper.getTaskStatusyByText("Completed");
                        if (isChecklistTask.equals("true") && Status.equals(curStatus_Completed)) {
                            AppChecklistEntryHelper checklisthelper = new AppChecklistEntryHelper(mActivity);
                            boolean isCheckCompleted = checklisthelper.isChecklistCompleted(TaskId);
                            if (!isCheckCompleted) {
                                SimpleDateFormat time_format1 = new SimpleDateFormat(
                                        "yyyy-MM-dd HH:mm");
                                time_format1.setTimeZone(TimeZone.getTimeZone("GMT"));

                                // One stamp serves as both the completed and modified time of the
                                // checklist entry.
                                String checklistTimeStamp = "Date("
                                        + (Long.valueOf(System.currentTimeMillis())
                                ).toString() + ")";

                                ChecklistEntry checklistentry = new ChecklistEntry();
                                checklistentry.setListStatus("1");
                                checklistentry.setIsCompleted("1");
                                checklistentry.setCompletedBy(AppUtils.G_USERID);
                                checklistentry.setCompletedOn(checklistTimeStamp);
                                checklistentry.setModifiedBy(AppUtils.G_USERID);
                                checklistentry.setModifiedOn(checklistTimeStamp);
                                checklisthelper.updateChecklistEntryDetailsCompleted(ChecklistEntryId, checklistentry);
                            }
                        }
                        // Categories are rebuilt in both tables. All rows are removed first, then
                        // one row is added per non-empty id; each main row gets its own "Date(ms)"
                        // stamp and each update row gets getCurrent.
                        appTaskCategoriesHelper.deleteTaskCategories(TaskId);
                        appUpdateTaskCategoriesHelper.deleteUpdateTaskCategories(TaskId);
                        String categoryID[] = CategoryID.split(",");
                        for (int j = 0; j < categoryID.length; j++) {
                            if (categoryID[j].length() == 0) continue;
                            String categorytskcatetimestamp = "Date(" + Long.valueOf(System.currentTimeMillis()).toString() + ")";
                            taskCategoriesClass = new TaskCategoriesClass(categoryID[j], UserID, categorytskcatetimestamp, TaskId);
                            appTaskCategoriesHelper.addTaskCategories(taskCategoriesClass);
                            appUpdateTaskCategoriesHelper.addUpdateTaskCategories(new TaskCategoriesClass(categoryID[j], UserID, getCurrent, TaskId));
                        }
                        // Share and notify history entries use now plus four seconds, after the +3
                        // second status entry. historyDate serves only as the fallback if parsing
                        // fails.
                        Date changedone2 = historyDate;
                        try {
                            changedone2 = formatter.parse(getTimePlusOneSecond(4));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        String changedondate2 = "Date(" + changedone2.getTime() + ")";
                        // Read before the deletes below, so this list still names the users the
                        // task was shared with before this edit.
                        List<TaskSharesClass> taskSharesDetails = appTaskHelper.getTaskSharedIDs(TaskId);
                        String strTaskShareddetails[] = Sharedwith.split(",");
                        // A non-empty list that is not the nil GUID replaces the shares; otherwise
                        // the shares are just removed. In both cases only the ExcluedSigns delete
                        // methods are used.
                        if (Sharedwith != null && !Sharedwith.equals("") && !Sharedwith.equals("00000000-0000-0000-0000-000000000000")) {
                            appTaskSharesHelper.deleteTaskSharesExcluedSigns(TaskId);
                            appUpdateTaskSharesHelper.deleteUpdateTaskSharesExcluedSigns(TaskId);
                            String shareID[] = Sharedwith.split(",");
                            for (int i1 = 0; i1 < shareID.length; i1++) {
                                UUID sid = UUID.randomUUID();
                                String tskttimestampsheet = "Date(" + Long.valueOf(System.currentTimeMillis()).toString() + ")";
                                taskSharesClass = new TaskSharesClass(sid + "", TaskId, shareID[i1], tskttimestampsheet, AppUtils.G_USERID, changedonMillisDate, UserID, "0");
                                // A row is added to a table only if that table has no share for
                                // this task and user, so a user whose row survived the delete is
                                // not duplicated.
                                String checkShareID = appTaskSharesHelper.getTaskShareAvailableId(TaskId, shareID[i1]);
                                if (checkShareID == null || checkShareID.equals("")) {
                                    appTaskSharesHelper.addTaskSharesDetails(taskSharesClass);
                                }
                                String checkUpdateShareID = appUpdateTaskSharesHelper.getUpdateTaskShareAvailableId(TaskId, shareID[i1]);
                                if (checkUpdateShareID == null || checkUpdateShareID.equals("")) {
                                    appUpdateTaskSharesHelper.addUpdateTaskSharesDetails(new TaskSharesClass(sid + "", TaskId, shareID[i1], getCurrent, AppUtils.G_USERID, getCurrent, UserID, "0"));
                                }
                                // History is written only for users missing from the earlier share
                                // list. Going from A,B to B,C writes one "Task Shared with" entry,
                                // for C, provided C has a name.
                                boolean isAddedShareTask = true;
                                for (int k = 0; k < taskSharesDetails.size(); k++) {
                                    if (taskSharesDetails.get(k).getUserID().equals(strTaskShareddetails[i1])) {
                                        isAddedShareTask = false;
                                        break;
                                    }
                                }
                                String changedondate1 = "Date(" + changedone2.getTime() + ")";
                                if (isAddedShareTask) {
                                    String strShareToUser = appJobSharesHelper.getJobSharesName(strTaskShareddetails[i1]);
                                    if (strShareToUser != null && !strShareToUser.equals("")) {
                                        String historyWallId = AppUtils.createUniqueId();
                                        appHistoryWallHelper.addHistoryWall(new HistoryWallClass(historyWallId, "6", TaskId, "", "14", "Task Shared with " + strShareToUser, "", UserID, changedondate1, "", "", "0", 0));
                                        appUpdateHistoryWallHelper.addUpdateHistoryWall(new HistoryWallClass(historyWallId, "6", TaskId, "", "14", "Task Shared with " + strShareToUser, "", UserID, changedondate1, "", "", "0", 0));
                                    }
                                }
                            }
                        } else {
                            appTaskSharesHelper.deleteTaskSharesExcluedSigns(TaskId);
                            appUpdateTaskSharesHelper.deleteUpdateTaskSharesExcluedSigns(TaskId);
                        }
                        // Read before deleteTaskNotify so the earlier notify users are known.
                        // Every notify row is then deleted and re-added with a new UUID, and
                        // history follows the same new-user rule as the shares.
                        List<TaskNotify> taskNotifyDetails = appTaskHelper.getTaskNotifyIDs(TaskId);
                        String strTaskNotifydetails[] = NotifyTo.split(",");
                        if (NotifyTo != null && !NotifyTo.equals("") && !NotifyTo.equals("00000000-0000-0000-0000-000000000000")) {
                            appTaskNotifyHelper.deleteTaskNotify(TaskId);
                            String shareID[] = NotifyTo.split(",");
                            for (int i1 = 0; i1 < shareID.length; i1++) {
                                UUID notifyid = UUID.randomUUID();
                                String tskttimenotifysheet = "Date(" + Long.valueOf(System.currentTimeMillis()).toString() + ")";
                                taskNotifyClass = new TaskNotify();
                                taskNotifyClass.setTaskNotifyID(notifyid + "");
                                taskNotifyClass.setTaskID(TaskId);
                                taskNotifyClass.setUserID(shareID[i1]);
                                taskNotifyClass.setCreatedBy(AppUtils.G_USERID);
                                taskNotifyClass.setCreatedOn(tskttimenotifysheet);
                                taskNotifyClass.setModifiedBy(AppUtils.G_USERID);
                                taskNotifyClass.setModifiedOn(changedonMillisDate);
                                taskNotifyClass.setIsDeleted("0");
                                // Notify rows are written only through the main notify helper,
                                // with the updated flag set to "1".
                                taskNotifyClass.setIsUpdated("1");
                                taskNotifyClass.setTempDeletion("0");
                                appTaskNotifyHelper.addTaskNotifyClass(taskNotifyClass);
                                boolean isAddedNotifyTask = true;
                                for (int k = 0; k < taskNotifyDetails.size(); k++) {
                                    if (taskNotifyDetails.get(k).getUserID().equals(strTaskNotifydetails[i1])) {
                                        isAddedNotifyTask = false;
                                        break;
                                    }
                                }
                                String changedondate1 = "Date(" + changedone2.getTime() + ")";
                                if (isAddedNotifyTask) {
                                    String strNotifyToUser = appJobSharesHelper.getJobSharesName(strTaskNotifydetails[i1]);
                                    if (strNotifyToUser != null && !strNotifyToUser.equals("")) {
                                        String historyWallId = AppUtils.createUniqueId();
                                        appHistoryWallHelper.addHistoryWall(new HistoryWallClass(historyWallId, "6", TaskId, "", "14", "Task Notify with " + strNotifyToUser, "", UserID, changedondate1, "", "", "0", 0));
                                        appUpdateHistoryWallHelper.addUpdateHistoryWall(new HistoryWallClass(historyWallId, "6", TaskId, "", "14", "Task Notify with " + strNotifyToUser, "", UserID, changedondate1, "", "", "0", 0));
                                    }
                                }
                            }
                        } else {
                            appTaskNotifyHelper.deleteTaskNotify(TaskId);
                        }
                        // For each sign user, an existing signature row for this task and user is
                        // updated, otherwise a new row with empty signature fields and type "3" is
                        // added under ChecklistId. An empty list or the nil GUID only deletes the
                        // task's signature contacts.
                        if (SignUsersId != null && !SignUsersId.equals("") && !SignUsersId.equals("00000000-0000-0000-0000-000000000000")) {
                            appChecklistSignatureHelper.deleteChecklistSignaturesContact(TaskId);
                            String strSignUsers[] = SignUsersId.split(",");
                            // Names are split on comma plus space, while ids are split on a bare
                            // comma.
                            String strSignUsersname[] = SignUsersName.split(", ");
                            for (int i1 = 0; i1 < strSignUsers.length; i1++) {
                                String signusertimestamp = "Date("
                                        + (Long.valueOf(System.currentTimeMillis())).toString() + ")";

                                // This lookup runs after deleteChecklistSignaturesContact, so it
                                // finds only rows that the delete kept.
                                String checksignatureId = appChecklistSignatureHelper.getSignatureAvailableId(TaskId, strSignUsers[i1]);
                                if (checksignatureId != null && !checksignatureId.equals("")) {
                                    ChecklistSignatures checklistSignatures = new ChecklistSignatures();
                                    checklistSignatures.setTaskID(TaskId);
                                    checklistSignatures.setUserID(strSignUsers[i1]);
                                    checklistSignatures.setModifiedBy(AppUtils.G_USERID);
                                    checklistSignatures.setModifiedOn(signusertimestamp);
                                    checklistSignatures.setIsUpdated("1");
                                    appChecklistSignatureHelper.UpdateChecklistSigantureUser(checksignatureId, checklistSignatures);
                                } else {
                                    UUID checklistSignatureId = UUID.randomUUID();
                                    ChecklistSignatures checklistSignatures = new ChecklistSignatures();
                                    checklistSignatures.setCheckListSignID(checklistSignatureId + "");
                                    checklistSignatures.setCheckListID(ChecklistId);
                                    checklistSignatures.setTaskID(TaskId);
                                    checklistSignatures.setUserID(strSignUsers[i1]);
                                    checklistSignatures.setSignatureImageURL("");
                                    checklistSignatures.setSignatureByName("");
                                    checklistSignatures.setSignatureDate("");
                                    checklistSignatures.setSignTypeId("3");
                                    checklistSignatures.setIsDeleted("0");
                                    checklistSignatures.setCreatedBy(AppUtils.G_USERID);
                                    checklistSignatures.setCreatedOn(signusertimestamp);
                                    checklistSignatures.setModifiedBy(AppUtils.G_USERID);
                                    checklistSignatures.setModifiedOn(signusertimestamp);
                                    checklistSignatures.setIsUpdated("1");
                                    appChecklistSignatureHelper.addChecklistSignature(checklistSignatures);
                                }
                            }
                        } else {
                            appChecklistSignatureHelper.deleteChecklistSignaturesContact(TaskId);
                        }
                        // Success reports the edited task's own id back to the callback.
                        Str_Msg = "Task Updated Successfully";
                        Str_TaskId = TaskId;
                        result = 1;
                    }
                } else {
                    // A failed check gives result 2, with Str_Msg already set by that check.
                    result = 2;
                }
            }
        }
        return result;
    }

    /**
     * Runs on the UI thread with doInBackground's code. It dismisses the dialog and calls the
     * listener method that matches Type, passing success as result == 1. Types outside 1 to 6 get
     * no callback.
     */
    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);

        System.out.println("result : " + result);

        // Dismissed only while it is still showing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // The edit fetch returns mTaskDetailCls even on failure, so the listener may receive null
        // or a partly filled object.
        if (Type == 2) {
            if (result == 1)
                mCallBack.onEditTaskDetailFetched(true, result, Str_Msg, mTaskDetailCls);
            else
                mCallBack.onEditTaskDetailFetched(false, result, Str_Msg, mTaskDetailCls);
        } else if (Type == 1 || Type == 4 || Type == 5 || Type == 6) {
            // Insert, edit and both timesheet types share one callback. Str_TaskId is empty unless
            // the branch that ran set it.
            if (result == 1) {
                mCallBack.onAddEditBussinessExecuted(true, result, Str_Msg, Str_TaskId);
            } else {
                mCallBack.onAddEditBussinessExecuted(false, result, Str_Msg, Str_TaskId);
            }
        } else if (Type == 3) {
            if (result == 1)
                mCallBack.onViewTaskDetailFetched(true, result, Str_Msg, mViewTaskDetailCls);
            else
                mCallBack.onViewTaskDetailFetched(false, result, Str_Msg, mViewTaskDetailCls);
        }
    }

    /**
     * Returns now plus count seconds as GMT "yyyy-MM-dd HH:mm:ss". At 10:00:00.400 GMT, count 3
     * gives text ending 10:00:03. Callers parse it with a GMT formatter to get whole-second stamps
     * spaced count seconds apart.
     */
    public String getTimePlusOneSecond(int count) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        long ms = new Date().getTime();
        Date d = new Date(ms + (1000 * count));
        return formatter.format(d);
    }

    /**
     * Returns now as "yyyy-MM-dd HH:mm:ss" in the device's default zone, since no zone is set on
     * this formatter.
     */
    public String getTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date();

        return formatter.format(curDate);

    }
}

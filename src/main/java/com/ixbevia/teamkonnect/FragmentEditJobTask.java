/*
 * Shows one task and lets it be edited. onStart starts the lookup lists (LoadCommonList) and the
 * detail fetch (AddEditTaskProcess, code 2). Their results arrive in any order on the callbacks,
 * so onEditTaskDetailFetched and several list callbacks each call SetData, which fills the form
 * from objTaskDetailCls and whatever lists have loaded so far. Each multi-choice selection is held
 * as an index or id list (the mSelected... fields) beside parallel name and checked arrays. The
 * getSelected... helpers join those into names for the screen or ids for the service. Saving runs
 * IsValid, which builds the date strings, blocks date changes that would leave timesheet events
 * outside the task and gates completion of checklist tasks; FormEditTaskUrl then packs every field
 * into name/value pairs.
 */
package com.ixbevia.teamkonnect;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import com.google.android.gms.maps.model.LatLng;
import com.ixbevia.teamkonnect.adapters.MoreMenuAdapter;
import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.apputil.CustomTimePickerDialog;
import com.ixbevia.teamkonnect.apputil.GPSTracker;
import com.ixbevia.teamkonnect.asyncprocesses.AddEditTaskProcess;
import com.ixbevia.teamkonnect.asyncprocesses.LoadArrivedOnSiteDetailsProcess;
import com.ixbevia.teamkonnect.asyncprocesses.LoadCommonList;
import com.ixbevia.teamkonnect.asyncprocesses.LoadNotificationCount;
import com.ixbevia.teamkonnect.asyncprocesses.LoadNotificationDetail;
import com.ixbevia.teamkonnect.asyncprocesses.LoadTaskTimeSheetList;
import com.ixbevia.teamkonnect.bugreport.BugUtils;
import com.ixbevia.teamkonnect.classes.BusinessListClass;
import com.ixbevia.teamkonnect.classes.CommonClass;
import com.ixbevia.teamkonnect.classes.MoreMenuModel;
import com.ixbevia.teamkonnect.classes.TaskClass;
import com.ixbevia.teamkonnect.classes.TaskDetailClass;
import com.ixbevia.teamkonnect.classes.ViewTaskDetailClass;
import com.ixbevia.teamkonnect.classes.ViewTimeSheetClass;
import com.ixbevia.teamkonnect.database.AppAllUsersHelper;
import com.ixbevia.teamkonnect.database.AppChecklistCommentsHelper;
import com.ixbevia.teamkonnect.database.AppChecklistCoreMultipleHelper;
import com.ixbevia.teamkonnect.database.AppChecklistEntryHeaderHelper;
import com.ixbevia.teamkonnect.database.AppChecklistEntryHelper;
import com.ixbevia.teamkonnect.database.AppChecklistEntryQuesHelper;
import com.ixbevia.teamkonnect.database.AppChecklistEntryQuesMultipleHelper;
import com.ixbevia.teamkonnect.database.AppChecklistFieldTypeValuesHelper;
import com.ixbevia.teamkonnect.database.AppChecklistFieldsHelper;
import com.ixbevia.teamkonnect.database.AppChecklistHelper;
import com.ixbevia.teamkonnect.database.AppChecklistNotesHelper;
import com.ixbevia.teamkonnect.database.AppChecklistQuestionTypeValuesHelper;
import com.ixbevia.teamkonnect.database.AppChecklistSignaturesHelper;
import com.ixbevia.teamkonnect.database.AppHistoryWallHelper;
import com.ixbevia.teamkonnect.database.AppLocalNotificationHelper;
import com.ixbevia.teamkonnect.database.AppStringMap;
import com.ixbevia.teamkonnect.database.AppTaskHelper;
import com.ixbevia.teamkonnect.database.AppTaskSharesHelper;
import com.ixbevia.teamkonnect.database.AppTaskTimeSheetHelper;
import com.ixbevia.teamkonnect.database.AppUpdateTaskHelper;
import com.ixbevia.teamkonnect.database.AppUpdateTaskTimeSheetHelper;
import com.ixbevia.teamkonnect.database.classes.HistoryWallClass;
import com.ixbevia.teamkonnect.database.classes.TaskSharesClass;
import com.ixbevia.teamkonnect.database.classes.TaskTimeSheetClass;
import com.ixbevia.teamkonnect.listeners.AddEditBusinessListener;
import com.ixbevia.teamkonnect.listeners.AddEditContactsListener;
import com.ixbevia.teamkonnect.listeners.CommonListListener;
import com.ixbevia.teamkonnect.listeners.LoadLeftOnSiteDetailsAvailableListener;
import com.ixbevia.teamkonnect.listeners.NotificationCountListener;
import com.ixbevia.teamkonnect.listeners.NotificationDetailListener;
import com.ixbevia.teamkonnect.listeners.TaskArrivedLeftOnSiteListener;
import com.ixbevia.teamkonnect.listeners.TimeSheetListListener;
import com.ixbevia.teamkonnect.offline.asyncprocesses.LoadOfflineHistoryWallList;
import com.ixbevia.teamkonnect.offline.listeners.DownloadHistoryWallListListener;
import com.ixbevia.teamkonnect.offline.listeners.OfflienHistoryWallListListener;
import com.ixbevia.teamkonnect.pojo.CheckListComments;
import com.ixbevia.teamkonnect.pojo.CheckListNotes;
import com.ixbevia.teamkonnect.pojo.Checklist;
import com.ixbevia.teamkonnect.pojo.ChecklistEntry;
import com.ixbevia.teamkonnect.pojo.ChecklistEntryHeader;
import com.ixbevia.teamkonnect.pojo.ChecklistEntryQues;
import com.ixbevia.teamkonnect.pojo.ChecklistFields;
import com.ixbevia.teamkonnect.pojo.ChecklistSignatures;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import java.io.File;
import java.io.InputStream;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Fragment for editing a job task. It implements many list, dialog and notification listener
 * interfaces, so one instance receives callbacks from all of those sources.
 *
 * Screen for viewing and editing a single job task. The task is identified by the task, entity and
 * record ids taken from the fragment arguments. The listener interfaces let dialogs and async
 * loaders call back into this fragment.
 *
 * Screen for editing a job task: date and time pickers for the assigned, due and complete fields,
 * a foldable timesheet list, and a "More" popup menu.
 *
 * Edit screen for a job task. This part records arrival and departure on site from GPS coordinates
 * and builds the name/value parameter lists sent to the service.
 *
 * Fragment for editing a job task. It receives list, contact, business, timesheet, history wall,
 * notification and on-site callbacks, and keeps the name and checked arrays that back its
 * multi-choice dialogs.
 *
 * Fragment for editing a job task. It receives the loaded task through onEditTaskDetailFetched and
 * collects selections from the popups below.
 *
 * This fragment shows one task and, when checkEditFlag is set, lets it be edited. It also receives
 * results from the listed dialogs and loaders.
 */
public class FragmentEditJobTask extends Fragment implements DialogFragmentBusinessList.SelectBusinessDialogListener, CommonListListener, AddEditContactsListener, AddEditBusinessListener, CompoundButton.OnCheckedChangeListener, OfflienHistoryWallListListener, DownloadHistoryWallListListener, TimeSheetListListener, LoadLeftOnSiteDetailsAvailableListener, TaskArrivedLeftOnSiteListener, NotificationDetailListener, NotificationCountListener {

    /**
     * Log tag used by the anonymous listeners; most other methods log under the literal class name
     * instead.
     */
    public static final String MODULE = "FragmentEditJobTask";
    /**
     * Static, so it is shared by every instance; onCreate assigns it. The static
     * getWorkingDaysBetweenTwoDates reads it too, so that method needs some instance to have
     * passed onCreate first.
     */
    private static SharedPreferences mSharedPreferences;
    /**
     * Editor over the same preferences; GotoJobTaskview writes through it and applies.
     */
    private static SharedPreferences.Editor mEditor;
    /**
     * Overwritten by each Goto... method just before it is used as both the transaction tag and
     * the back-stack name, so it holds the title of the last screen opened.
     */
    public static String FRAGMENT_TITLE = "";
    /**
     * Placeholder text the getSelected...Names helpers return when nothing is selected. IsValid
     * compares their results with it and turns a match into an empty string.
     */
    public static String BTN_CAT_TEXT = "Select";
    /**
     * Static and mutable: most methods overwrite it on entry, so a log line from a callback may
     * carry the name of whichever method ran last on any instance.
     */
    public static String TAG = "";
    public static String ALERT_TITLE = "";
    /**
     * Set by getCurrentDateTime (called from FormUrl) and sent as "SyncDate" by
     * FormUrlWithRecordId.
     */
    public String syncDate = "";
    /**
     * SHEET_OPEN and SHEET_CLOSE are stored as the tag of Lyt_TimeSheetToggle;
     * ToggleTimeSheetViewList and onTimeSheetListLoaded read and write that tag to track whether
     * the timesheet rows are showing.
     */
    public static String SHEET_OPEN = "OPEN";
    public static String SHEET_CLOSE = "CLOSE";
    public static String SHEET_STATUS = "";
    //region Fields

    TextView Label_Task_Title, Label_Category, Label_Parent_Task, Label_Assigned_To, Label_Shared_With;
    TextView Label_Priority, Label_Status, Label_Assigned_Date_Time, Label_Due_Date_Time, Label_Completed_Date;
    TextView Label_Notify_To, Label_Sign_Users, Label_Taskcomments, Label_Latest_Task_Details, Label_Checklist_Name;
    AppCompatActivity mActivity;
    Context mContext;
    LinearLayout Lyt_TimeSheet, Lyt_TimeSheetToggle, Lyt_ViewChecklist, Lyt_TimeSheetContainer;
    ImageView Img_ToggleArrow;
    Button Btn_Save, Btn_More, Btn_checklist;
    TextView Txt_Heading, Txt_SubHeading, Txt_CategorySelect, Txt_ParrentTaskSelect, Txt_AssignedDate, Txt_AssignedTime;
    TextView Txt_Status, Txt_DueDate, Txt_DueTime, Txt_CompleteDate, Txt_CompleteTime, Txt_Priority, Txt_NoOfDays;
    TextView Txt_AssignedTo, Txt_SharedWithSelect, Txt_NotifyToSelect, Txt_SignUsers;
    EditText Txt_TaskTitle, Txt_TaskComments, Txt_TaskDetail;
    CheckBox Chk_AssignedTo, Chk_Sharedwith, Chk_Flagged;
    LinearLayout Lyt_ShowChildTasks;
    ImageView imageView_left, imageView_arrived;
    TextView Btn_reply;
    /**
     * Dialog label arrays built by ConverToArray. Each has the same length and order as its source
     * list, so a dialog index i names element i of that list.
     */
    String[] CategoryItems, NotifyToItems, SharedWithItems, SignedUserItems;
    /**
     * Checked arrays passed to setMultiChoiceItems as the initial ticks. They must have the same
     * length as the matching label array, which is why ConverToArray recreates both together.
     */
    boolean[] checkedCategoryItems, checkedNotifyToItems, checkedSharedWithItems, checkedSignedUserItems;
    /**
     * Label arrays for the single-choice dialogs. SetData fills them, and onCommontListLoaded also
     * fills parentTasks; a dialog opened before they exist gets a null item list.
     */
    String[] status, priority, assignedTo, parentTasks;
    ArrayList<CommonClass> Lst_Category, Lst_NotifyTo, Lst_SharedWithTo, Lst_SignUsers;
    /**
     * Source list for the shared-with dialog. ConverToArray(…, 9) sets it, and after
     * updateSharedWithDropdown it no longer contains the assigned user. Dialog indexes refer to
     * this list, while the name and id helpers walk Lst_SharedWithTo.
     */
    ArrayList<CommonClass> Lst_UpdatedSharedWith;
    ArrayList<CommonClass> Lst_ParentTask, Lst_Status, Lst_Priority, Lst_AssignedTo;
    ArrayList<ViewTimeSheetClass> Lst_TimeSheet;
    ArrayList<MoreMenuModel> Lst_MoreMenu;
    MoreMenuAdapter _AdapterMoreMenu;

    //endregion
    TaskClass objTaskCls;
    /**
     * Null until onEditTaskDetailFetched stores it. Several click and touch handlers read it
     * directly, so they depend on the detail having loaded.
     */
    TaskDetailClass objTaskDetailCls;
    //region Members
    private PopupWindow popupWindow;
    private Typeface tf_dosis_bold, tf_dosis_book, tf_dosis_light;
    /**
     * Notification id from the arguments; used to load its detail and to clear the local
     * notification.
     */
    private String nid;
    private GPSTracker gpsTracker;
    /**
     * Either "Arrival" or "Left". It is set just before each on-site request and read back in
     * onTaskArrivedLeftOnSiteDetailsLoaded to pick the message for the reply.
     */
    private String OnSiteDetailsMode = "";
    private String hid;
    private String strTotalHours;
    private TextView lblAppHeaderView;
    private String Str_heading = null;
    /**
     * strTime is the local time written by getTime and quoted in the on-site success alert.
     * userType comes from the "Shared_UserType" preference: "1" and "5" always get edit rights,
     * and "5" also gets the Site Visits menu entry.
     */
    private String strTime = "", userType = "";
    private boolean IsNotificationTask = false;
    /**
     * The assigned and due instants as loaded in SetData. IsValid only checks timesheet conflicts
     * when the new values differ from these.
     */
    private Date prevAssignedOn = null, prevDueOn = null;
    private String TaskTitle;
    String taskComments = "";
    /**
     * Set in onEditTaskDetailFetched. SetData enables or disables every input from it, and it
     * decides whether "Add Event" and the timesheet edit buttons are offered.
     */
    boolean checkEditFlag = false;
    private AppTaskTimeSheetHelper appTaskTimeSheetHelper;
    //endregion
    boolean isChecklistTask = false;
    TextView Label_TotalHours, Label_TotalHoursValue;
    /**
     * Checklist ids come from the detail in SetData. Str_URLId holds the record id from the JobId
     * or RecordId arguments and is what LoadOfflineHistoryWallListForJobId sends.
     */
    String Str_ChecklistEntryId, Str_ChecklistId, Str_URLId;
    ImageView imgView_Save;
    private FragmentManager mManager;
    // datepicker
    DatePickerDialog _datePicker = null;
    ProgressDialog progressDialog = null;
    //region String
    String Str_Priority = "", Str_Status = "", Str_ParentTask = "", Str_AssignedTo = "",
            Str_CategoryId = "00000000-0000-0000-0000-000000000000",
            Str_NoId = "00000000-0000-0000-0000-000000000000",
            Str_PriorityId = "00000000-0000-0000-0000-000000000000",
            Str_ParentTaskId = "00000000-0000-0000-0000-000000000000",
            Str_StatusId = "00000000-0000-0000-0000-000000000000",
            Str_AssignedToId = "00000000-0000-0000-0000-000000000000",
            Str_SharedWithId = "00000000-0000-0000-0000-000000000000",
            Str_NotifyToId = "00000000-0000-0000-0000-000000000000",
            Str_SignUsersId = "00000000-0000-0000-0000-000000000000",
            Str_SharedWithSignId = "00000000-0000-0000-0000-000000000000",
            Str_SignedUsersSignId = "00000000-0000-0000-0000-000000000000",
            Str_CompanyName = "Select",
            Str_TaskId = "", Str_EntityId = "", Str_RecordId = "", Str_CompleteOn = "",
            Str_DueOn = "", Str_CreatedDateOn = "", Str_AssignedDate = "", Str_DueDate = "",
            Str_CompleteDate = "", Str_AssignedTime = "", Str_DueTime = "", Str_CompleteTime = "",
            Str_Flagged = "", Str_ChkAssignedTo = "", Str_ChkSharedWith = "", Str_SharedWith = "",
            Str_NotifyTo = "", Str_TaskTitle = "", Str_TaskDetail = "",
            Str_ObjectId = "", Str_ObjectName = "";
    //endregion
    private int noOfDays = 0;
    /**
     * Replaced by getArguments() in onCreate; may become null when the fragment has no arguments.
     */
    Bundle Args = new Bundle();
    /**
     * Positions passed as the checked item of the single-choice dialogs. A value of -1 shows the
     * dialog with nothing ticked.
     */
    int selectedParentTaskPosition = 0, selectedAssignedToPosition = 0, selectedPriorityPosition = 0, selectedStatusPosition = 0;
    //region keys
    static final String ARG_Categoty_LIST = "ECJobList";
    static final String ARG_Category_ID = "ECJobId";
    static final String ARG_ParentTask_LIST = "ECDeptList";
    static final String ARG_Priority_LIST = "ECPriorityList";
    static final String ARG_Status_LIST = "ECStatusList";
    static final String ARG_AssignedTo_LIST = "ECAssignedToList";
    static final String ARG_SharedWith_LIST = "ECSahredWithList";
    static final String ARG_ParentTask_ID = "ECDeptId";
    static final String ARG_Priority_ID = "ECPriorityId";
    static final String ARG_Status_ID = "ECCompanyId";
    static final String ARG_TITLE_POS = "ECTitlePos";
    static final String ARG_SAVED_STATE = "EditContactSavedState";
    static final String ARG_COMPANY_NAME = "ECCompanyName";
    static final String ARG_FIRST_NAME_TEXT = "ECFirstNameText";
    static final String ARG_AssignedTo_ID = "ECAssignedToId";
    static final String ARG_SharedWith_ID = "ECShareWithId";
    //endregion
    boolean IsMyContact = false, IsTimeSheetAdded = false;
    /**
     * From the arguments. When true, every request first needs AppUtils.isNetworkAvail and
     * otherwise shows the "Internet connection unavailable" alert. When false, requests run
     * anyway, passing AppUtils.isOnline as their online flag.
     */
    boolean isAllAccount = false;
    /**
     * The checklist lists below are refilled by isAllMandatoryFilledChecklist and then read by
     * validateMandatoryChecklist.
     */
    ArrayList<ChecklistSignatures> ChecklistShareList = new ArrayList<ChecklistSignatures>();
    ArrayList<ChecklistSignatures> ChecklistSignList = new ArrayList<ChecklistSignatures>();
    ArrayList<ChecklistSignatures> ChecklistAllSignList = new ArrayList<ChecklistSignatures>();
    ArrayList<CheckListComments> ChecklistCommentsList = new ArrayList<CheckListComments>();
    ArrayList<CheckListNotes> ChecklistNotesList = new ArrayList<CheckListNotes>();
    ArrayList<ChecklistFields> ChecklistCoreList = new ArrayList<ChecklistFields>();
    ArrayList<ChecklistEntryHeader> listDataHeader = new ArrayList<>();
    HashMap<ChecklistEntryHeader, List<ChecklistEntryQues>> listDataChild = new HashMap<>();
    ArrayList<ChecklistEntryQues> ListChecklistQues = new ArrayList<>();
    /**
     * Turns a typed day count into a new due date through addNoOfDays. addNoOfDates removes this
     * watcher while it writes the count itself, so a computed count does not move the due date
     * again.
     */
    TextWatcher noOfDaysTextWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
            String value = s.toString();
            // Clearing the field leaves the due date unchanged.
            if (value != null && value.length() > 0) {
                int cnt = Integer.parseInt(s.toString());
                addNoOfDays(cnt);
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };
    /**
     * Set at the end of a SetData run that reached that point.
     */
    boolean isTaskDetailFilled = false;
    private AppTaskHelper appTaskHelper;
    AppAllUsersHelper appAllUsersHelper;
    /**
     * Handles the "More" popup. The switch matches the item title text exactly, including the
     * leading space in " Task Checklist", which is how SetData adds that entry.
     */
    AdapterView.OnItemClickListener _OnMoreItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View container,
                                int position, long id) {
            MoreMenuModel item = (MoreMenuModel) parent.getAdapter().getItem(position);
            TAG = "OnItemClickListener";
            Log.d(MODULE, TAG);
            Log.d(MODULE, TAG + "More item Selected");
            try {
                // The popup is dismissed before navigating, so it does not stay over the next
                // screen.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                switch (item.getTitle()) {
                    case "Add Event":
                        GotoAddEditTimeSheetFragment(null);
                        break;

                    case "View Events":
                        ToggleTimeSheetViewList();
                        break;

                    case "Site Visits":
                        GotoSiteVisitsView();
                        break;
                    case " Task Checklist":
                        GotoTaskChecklistView();
                        break;
                    case "Task Comments":
                        GotoJobCommentsView();
                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + ex);
                BugUtils.sendErrorReport(mActivity, mContext, ex, MyApplication.isActivityVisible());
            }
        }
    };
    /**
     * On the keyboard's Next action, hides the keyboard and moves focus from the title to the
     * category selector. Returning false leaves the editor's own handling in place.
     */
    TextView.OnEditorActionListener _onTaskTitleActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                HideKeyBoard();
                TAG = "_onTaskTitleActionListener";
                Log.d(MODULE, TAG);
                try {
                    Txt_TaskTitle.clearFocus();
                    Txt_CategorySelect.requestFocus();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Log.e(MODULE, TAG + " Exception Occurs : " + ex);
                    BugUtils.sendErrorReport(mActivity, mContext, ex, MyApplication.isActivityVisible());
                }
            }
            return false;
        }
    };
    /**
     * On any focus change, hides the keyboard and asks the view for focus again.
     */
    View.OnFocusChangeListener _OnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            try {
                HideKeyBoard();
                v.requestFocus();
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + ex);
                BugUtils.sendErrorReport(mActivity, mContext, ex, MyApplication.isActivityVisible());
            }
        }
    };

    /**
     * Click handler shared by the save image, the on-site icons, the selectors, the date and time
     * fields and the navigation views; the view id picks the action.
     */
    View.OnClickListener _OnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {

                    // Save from the header image. IsValid also rewrites the Str_ fields that
                    // FormEditTaskUrl reads, so it must run before the request is built.
                    case R.id.imgView_Save:
                        HideKeyBoard();
                        if (IsValid()) {
                            // Account-wide tasks need a live network. The other branch queues work
                            // locally and passes isOnline so the process can run offline.
                            if (isAllAccount) {
                                if (AppUtils.isNetworkAvail(mContext)) {
                                    // Request code 4 sends the edit. On success, with
                                    // mCallFromWhere 1, the comments box is compared with the
                                    // latest event's comments.
                                    new AddEditTaskProcess(mActivity, new AddEditBusinessListener() {
                                        @Override
                                        public void onAddEditBussinessExecuted(boolean success, int mCallFromWhere, String strMessage, String mBusinessId) {
                                            if (success) {
                                                if (mCallFromWhere == 1) {
                                                    taskComments = Txt_TaskComments.getText().toString().trim();

                                                    // If the task has a latest event and its comment
                                                    // text changed, that event is updated on the server
                                                    // (code 6, FormEditTimeSheetUrl). If there is no
                                                    // event, a non-empty comment becomes a new timesheet
                                                    // entry through insertTTSOfflineSqlite.
                                                    if (objTaskDetailCls.getEventId() != null && !objTaskDetailCls.getEventId().equals("")) {
                                                        if (!taskComments.equals(objTaskDetailCls.getEventComments())) {
                                                            String eventId = objTaskDetailCls.getEventId();
                                                            Log.i("taskComments change ", "" + taskComments);
                                                            new AddEditTaskProcess(mActivity, new AddEditBusinessListener() {
                                                                @Override
                                                                public void onAddEditBussinessExecuted(boolean success, int mCallFromWhere, String strMessage, String mBusinessId) {
                                                                }

                                                                @Override
                                                                public void onEditTaskDetailFetched(boolean success, int mCallFromWhere, String strMessage, TaskDetailClass objTaskDetailCls) {

                                                                }

                                                                @Override
                                                                public void onViewTaskDetailFetched(boolean success, int mCallFromWhere, String strMessage, ViewTaskDetailClass objViewTaskDetailCls) {

                                                                }
                                                            }, FormEditTimeSheetUrl(), 6, AppUtils.isNetworkAvail(mContext))
                                                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                                        }
                                                    } else {
                                                        if (taskComments != null && !taskComments.equals("") && taskComments.length() > 0) {
                                                            insertTTSOfflineSqlite();
                                                        }
                                                    }
                                                    // Success is shown with alert mode 2; failures below
                                                    // use mode 0.
                                                    AppUtils.showAlert(mActivity, ALERT_TITLE, strMessage, 2);
                                                }
                                            } else if (mCallFromWhere == 2) {
                                                AppUtils.showAlert(mActivity, ALERT_TITLE, strMessage, 0);
                                            }
                                        }

                                        @Override
                                        public void onEditTaskDetailFetched(boolean success, int mCallFromWhere, String strMessage, TaskDetailClass objTaskDetailCls) {

                                        }

                                        @Override
                                        public void onViewTaskDetailFetched(boolean success, int mCallFromWhere, String strMessage, ViewTaskDetailClass objViewTaskDetailCls) {

                                        }
                                    }, FormEditTaskUrl(), 4, AppUtils.isNetworkAvail(mContext))
                                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                } else {
                                    AppUtils.showAlert(mActivity, ALERT_TITLE, "Internet connection unavailable! Please check your settings.", 0);
                                }
                            } else {
                                // Without the account-wide flag, a changed event comment is
                                // written to the local timesheet table and to the pending-update
                                // table instead of being sent at once.
                                new AddEditTaskProcess(mActivity, new AddEditBusinessListener() {
                                    @Override
                                    public void onAddEditBussinessExecuted(boolean success, int mCallFromWhere, String strMessage, String mBusinessId) {
                                        if (success) {
                                            if (mCallFromWhere == 1) {
                                                taskComments = Txt_TaskComments.getText().toString().trim();
                                                AppTaskTimeSheetHelper objAppTaskTimeSheetHelper = new AppTaskTimeSheetHelper(mContext);
                                                AppUpdateTaskTimeSheetHelper objAppUpdateTaskTimeSheetHelper = new AppUpdateTaskTimeSheetHelper(mContext);

                                                if (objTaskDetailCls.getEventId() != null && !objTaskDetailCls.getEventId().equals("")) {
                                                    if (!taskComments.equals(objTaskDetailCls.getEventComments())) {
                                                        String eventId = objTaskDetailCls.getEventId();
                                                        Log.i("taskComments change ", "" + taskComments);
                                                        objAppTaskTimeSheetHelper.updateTaskTimeSheetFromEditTask(eventId, taskComments);

                                                        // If a pending update for this event already exists
                                                        // it is updated in place; otherwise a copy of the
                                                        // stored timesheet row is queued.
                                                        if (objAppUpdateTaskTimeSheetHelper.isUpdateTaskTimeSheetAvailable(eventId)) {
                                                            objAppUpdateTaskTimeSheetHelper.updateTaskTimeSheetFromEditTask(eventId, taskComments);
                                                        } else {
                                                            objAppUpdateTaskTimeSheetHelper.addUpdateTaskTimeSheet(objAppTaskTimeSheetHelper.getTaskTimeSheet(eventId));
                                                        }
                                                    }
                                                } else {
                                                    if (taskComments != null && !taskComments.equals("") && taskComments.length() > 0) {
                                                        insertTTSOfflineSqlite();
                                                    }
                                                }
                                                AppUtils.showAlert(mActivity, ALERT_TITLE, strMessage, 2);
                                            }
                                        } else if (mCallFromWhere == 2) {
                                            AppUtils.showAlert(mActivity, ALERT_TITLE, strMessage, 0);
                                        }
                                    }

                                    @Override
                                    public void onEditTaskDetailFetched(boolean success, int mCallFromWhere, String strMessage, TaskDetailClass objTaskDetailCls) {

                                    }

                                    @Override
                                    public void onViewTaskDetailFetched(boolean success, int mCallFromWhere, String strMessage, ViewTaskDetailClass objViewTaskDetailCls) {

                                    }
                                }, FormEditTaskUrl(), 4, AppUtils.isOnline(mContext))
                                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }

                        }
                        break;

                    // Both on-site icons read GPS and post to the site-visit service; see
                    // UpdateArrivedLocationData.
                    case R.id.imageView_arrived:
                        UpdateArrivedLocationData();
                        break;
                    case R.id.imageView_left:
                        UpdateLeftLocationData();
                        break;

                    case R.id.Btn_reply:
                        HideKeyBoard();
                        GoToTaskReplyComments();
                        break;

                    case R.id.btnStatusSelectInET:
                        HideKeyBoard();
                        ShowStatusPopup();
                        break;

                    case R.id.btnAssignedToSelectInET:
                        HideKeyBoard();
                        // The assignee cannot be changed once the assigned user has signed the
                        // checklist (IsAssignSigned "1").
                        if ((objTaskDetailCls.getIsAssignSigned() != null) && objTaskDetailCls.getIsAssignSigned().equals("1")) {
                            AppUtils.showAlert(mActivity, ALERT_TITLE, "Task checklist already signed by assigned user", 0);
                        } else {
                            ShowAssignedToPopup();
                        }
                        break;

                    case R.id.btnParentTaskSelectInET:
                        HideKeyBoard();
                        // A checklist task cannot take a parent task.
                        if (isChecklistTask) {
                            AppUtils.showAlert(mActivity, ALERT_TITLE, "Cannot assign parent task to a checklist task", 0);
                        } else {
                            ShowParentTaskPopup();
                        }
                        break;

                    case R.id.btnSignWithSelectInET:
                        HideKeyBoard();
                        ShowSignUsersPopup();
                        break;

                    case R.id.btnSharedWithSelectInET:
                        HideKeyBoard();
                        ShowSharedWithPopup();
                        break;

                    case R.id.btnNotifyToSelectInET:
                        HideKeyBoard();
                        ShowNotifyToPopup();
                        break;

                    case R.id.btnPrioritySelectInET:
                        HideKeyBoard();
                        ShowPriorityPopup();
                        break;

                    case R.id.btnCategorySelectInET:
                        HideKeyBoard();
                        ShowCategoryPopup();
                        break;

                    // Assigned and due dates use the picker that can disable weekends and then
                    // re-balance the dates. The completion date uses the platform picker. The
                    // first argument, 1, 2 or 3, chooses which field receives the result.
                    case R.id.btnAssignedDateInET:
                        showDatePickerDialogWithWorkDays(1, Str_AssignedDate);
                        break;

                    // The time picker gets the current "HH:mm" value to start from; an empty
                    // string shows a titled picker at the current half hour.
                    case R.id.btnAssignedTimeInET:
                        showTimePcikerDialog(1, Str_AssignedTime);
                        break;

                    case R.id.btnDueDateInET:
                        showDatePickerDialogWithWorkDays(2, Str_DueDate);
                        break;

                    case R.id.btnDueTimeInET:
                        showTimePcikerDialog(2, Str_DueTime);
                        break;

                    case R.id.btnCompleteDateInET:
                        showDatePcikerDialog(3, Str_CompleteDate);
                        break;

                    case R.id.btnCompleteTimeInET:
                        showTimePcikerDialog(3, Str_CompleteTime);
                        break;

                    // Opens the list of this task's children for the record.
                    case R.id.linearLayoutShowChildTaskInVT:
                        GotoJobTaskview(Str_RecordId);
                        break;

                    case R.id.viewChecklist:
                        GotoTaskChecklistView();
                        break;

                    case R.id.btnChecklist:
                        GotoTaskChecklistView();
                        break;

                    // The header row opens or closes the inline timesheet list.
                    case R.id.linearLayoutToggleTimeSheetInVT:
                        ToggleTimeSheetViewList();
                        break;

                    case R.id.btnMore:
                        HideKeyBoard();
                        ShowMoreMenu();
                        break;

                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("FragmentEditJobTask", TAG + " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
            }
        }
    };

    /**
     * Mirrors most click actions on touch. The save button acts on ACTION_UP, and the category,
     * notify-to and sign-users selectors and the two checkbox cases on ACTION_DOWN only; the other
     * branches run for each touch event delivered to their view.
     */
    View.OnTouchListener _OnTouchListener = new View.OnTouchListener() {
        // Returns false in every case, so the view also handles the event itself.
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            try {
                switch (v.getId()) {
                    // Unlike the multi-choice selectors below, these cases do not filter on the
                    // action, so they run for each touch event delivered to the view.
                    case R.id.btnStatusSelectInET:
                        HideKeyBoard();
                        ShowStatusPopup();
                        break;

                    case R.id.btnAssignedToSelectInET:
                        HideKeyBoard();
                        if ((objTaskDetailCls.getIsAssignSigned() != null) && objTaskDetailCls.getIsAssignSigned().equals("1")) {
                            AppUtils.showAlert(mActivity, ALERT_TITLE, "Task checklist already signed by assigned user", 0);
                        } else {
                            ShowAssignedToPopup();
                        }
                        break;

                    case R.id.btnParentTaskSelectInET:
                        HideKeyBoard();
                        if (isChecklistTask) {
                            AppUtils.showAlert(mActivity, ALERT_TITLE, "Cannot assign parent task to a checklist task", 0);
                        } else {
                            ShowParentTaskPopup();
                        }
                        break;

                    case R.id.btnSignWithSelectInET:
                        HideKeyBoard();
                        if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
                            ShowSignUsersPopup();
                        break;

                    case R.id.btnSharedWithSelectInET:
                        HideKeyBoard();
                        ShowSharedWithPopup();
                        break;

                    case R.id.btnNotifyToSelectInET:
                        HideKeyBoard();
                        if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
                            ShowNotifyToPopup();
                        break;

                    case R.id.btnPrioritySelectInET:
                        HideKeyBoard();
                        ShowPriorityPopup();
                        break;

                    case R.id.btnCategorySelectInET:
                        HideKeyBoard();
                        if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
                            ShowCategoryPopup();
                        break;

                    case R.id.btnAssignedDateInET:
                        showDatePickerDialogWithWorkDays(1, Str_AssignedDate);
                        break;

                    case R.id.btnAssignedTimeInET:
                        showTimePcikerDialog(1, Str_AssignedTime);
                        break;

                    case R.id.btnDueDateInET:
                        showDatePickerDialogWithWorkDays(2, Str_DueDate);
                        break;

                    case R.id.btnDueTimeInET:
                        showTimePcikerDialog(2, Str_DueTime);
                        break;

                    case R.id.btnCompleteDateInET:
                        showDatePcikerDialog(3, Str_CompleteDate);
                        break;

                    case R.id.btnCompleteTimeInET:
                        showTimePcikerDialog(3, Str_CompleteTime);
                        break;

                    case R.id.btnSaveInET:
                        HideKeyBoard();
                        // Saves on ACTION_UP alone, so one tap saves once.
                        if (event.getActionMasked() == MotionEvent.ACTION_UP && IsValid()) {
                            new AddEditTaskProcess(mActivity, new AddEditBusinessListener() {
                                @Override
                                public void onAddEditBussinessExecuted(boolean success, int mCallFromWhere, String strMessage, String mBusinessId) {
                                    if (success) {
                                        if (mCallFromWhere == 1) {
                                            AppUtils.showAlert(mActivity, ALERT_TITLE, strMessage, 2);
                                        }
                                    } else if (mCallFromWhere == 2) {
                                        AppUtils.showAlert(mActivity, ALERT_TITLE, strMessage, 0);
                                    }
                                }

                                @Override
                                public void onEditTaskDetailFetched(boolean success, int mCallFromWhere, String strMessage, TaskDetailClass objTaskDetailCls) {

                                }

                                @Override
                                public void onViewTaskDetailFetched(boolean success, int mCallFromWhere, String strMessage, ViewTaskDetailClass objViewTaskDetailCls) {

                                }
                            }, FormEditTaskUrl(), 4, AppUtils.isOnline(mContext))
                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                        break;

                    // Only warns; returning false lets the checkbox handle the touch. SetData
                    // disables the box when the signature exists.
                    case R.id.chk_SharedWith:
                        if ("1".equals(objTaskDetailCls.getIsShareSigned()) && (event.getActionMasked() == MotionEvent.ACTION_DOWN))
                            AppUtils.showAlert(mActivity, ALERT_TITLE, "Task checklist already signed by shared user", 0);
                        break;

                    case R.id.chk_AssignedTo:
                        if ("1".equals(objTaskDetailCls.getIsAssignSigned()) && (event.getActionMasked() == MotionEvent.ACTION_DOWN))
                            AppUtils.showAlert(mActivity, ALERT_TITLE, "Task checklist already signed by assigned user", 0);
                        break;

                    default:
                        break;

                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("FragmentEditJobTask", TAG + " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
            }
            // Btn_Save also has the click listener, but that listener has no btnSaveInET case, so
            // saving from this button happens only here.
            return false;
        }
    };

    //region Dialog List Adapter Section
    ArrayList<Integer> mSelectedCategoryItems = new ArrayList<>();

    ArrayList<String> mSelectedSharedWithItems = new ArrayList<String>();
    ArrayList<Integer> mSelectedNotifyToItems = new ArrayList<Integer>();
    ArrayList<Integer> mSelectedSignedUserItems = new ArrayList<Integer>();
    /**
     * Indexes of sign users who have already signed. ShowSignUsersPopup re-ticks these if the user
     * tries to untick them.
     */
    ArrayList<Integer> mSelectedSignedSignUserItems = new ArrayList<Integer>();
    /**
     * Index of the timesheet row whose edit button was pressed last.
     */
    int TSIndex = -1;

    /**
     * Reads the arguments in one of four shapes: B_TaskObject, JobId, IsNotificationTask, or
     * RecordId. Each shape sets Str_TaskId, Str_EntityId and Str_RecordId, which FormUrl and
     * FormParentTaskUrl send from onStart.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "onCreate";
        Log.d("FragmentEditJobTask", TAG);

        try {

            mContext = getActivity();
            mActivity = (AppCompatActivity) getActivity();
            // The preferences are static, so this assignment is seen by every instance and by the
            // static day-count helper.
            mSharedPreferences = AppUtils.getAppPreference();
            mEditor = mSharedPreferences.edit();
            ALERT_TITLE = mActivity.getResources().getString(R.string.app_name);
            mManager = mActivity.getSupportFragmentManager();
            Lst_ParentTask = new ArrayList<>();
            Lst_Category = new ArrayList<>();
            Lst_Priority = new ArrayList<>();
            Lst_Status = new ArrayList<>();
            Lst_SharedWithTo = new ArrayList<>();
            Lst_UpdatedSharedWith = new ArrayList<>();
            Lst_AssignedTo = new ArrayList<>();
            Lst_NotifyTo = new ArrayList<>();
            Lst_SignUsers = new ArrayList<>();

            FRAGMENT_TITLE = "Jobs Manager";
            tf_dosis_light = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf");
            tf_dosis_bold = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Bold.ttf");
            tf_dosis_book = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Book.ttf");
            appAllUsersHelper = new AppAllUsersHelper(mContext);
            appTaskHelper = new AppTaskHelper(mContext);
            appTaskTimeSheetHelper = new AppTaskTimeSheetHelper(mContext);
            userType = mSharedPreferences.getString("Shared_UserType", "");

            // The instance is rebuilt on configuration change, so all field state is lost and
            // reloaded by onStart.
            setRetainInstance(false);

            Args = getArguments();
            if (Args != null) {
                if (Args.containsKey("isAllAccount")) {
                    isAllAccount = Args.getBoolean("isAllAccount");
                }
                // Opened from a task list item: ids come from the parcelable task, which also
                // serves as objTaskCls for navigation until SetData rebuilds it.
                if (Args.containsKey("B_TaskObject")) {

                    IsMyContact = Args.getBoolean("IsMyContact", IsMyContact);
                    objTaskCls = Args.getParcelable("B_TaskObject");
                    Str_CompanyName = objTaskCls.getRecordName();
                    Str_TaskId = objTaskCls.getTaskId();
                    Str_EntityId = objTaskCls.getEntityId();
                    Str_RecordId = objTaskCls.getRecordId();


                } else if (Args.containsKey("JobId")) {
                    Str_URLId = Args.getString("JobId");
                    Str_RecordId = Str_URLId;
                    Str_TaskId = Args.getString("TaskId");
                    Str_EntityId = "5";
                } else if (Args.containsKey("IsNotificationTask")) {
                    IsNotificationTask = Args.getBoolean("IsNotificationTask", false);
                    Str_TaskId = Args.getString("TaskId");
                    Str_EntityId = Args.getString("EntityId");
                    Str_RecordId = Args.getString("RecordId");
                    Log.d("FragmentEditJobTask", TAG + " " + Str_TaskId + " " + Str_EntityId + " " + Str_RecordId);
                    if (IsNotificationTask) {
                        TaskTitle = Args.getString("title", "");
                        nid = Args.getString("nid", "");
                        hid = Args.getString("hid", "");
                    }

                    // Only when hid equals the all-zero id is the notification detail requested
                    // and the local notification marked as notified and deleted. A null hid here
                    // throws, and the catch below reports it.
                    if (IsNotificationTask && hid.equals("00000000-0000-0000-0000-000000000000")) {
                        new LoadNotificationDetail(mActivity, this, getParam_ndetail(nid), false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        AppLocalNotificationHelper appLocalNotificationHelper = new AppLocalNotificationHelper(mContext);
                        appLocalNotificationHelper.updateNotified(nid);
                        appLocalNotificationHelper.deleteNotification(nid);
                    }

                } else if (Args.containsKey("RecordId")) {
                    Str_URLId = Args.getString("RecordId");
                    Str_RecordId = Str_URLId;
                    Str_TaskId = Args.getString("TaskId");
                    Str_EntityId = Args.getString("EntityId");
                    if (Args.containsKey("AppTitle")) {
                        Str_heading = Args.getString("AppTitle");
                    } else {
                        Str_heading = null;
                    }
                }

            }

        } catch (Exception e) {
            Log.e("FragmentEditJobTask", TAG + " Exception Occurs : " + e);
            e.printStackTrace();
            Log.e("FragmentEditJobTask", TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        TAG = "onAttach";
        Log.d("FragmentEditJobTask", TAG);
    }

    /**
     * Inflates the layout and binds its views; listeners and data come later, in onStart.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_editjobtask, container, false);
        TAG = "CreateView";
        Log.d("FragmentEditJobTask", TAG);

        try {

            // With false, the framework does not call this fragment's onCreateOptionsMenu.
            setHasOptionsMenu(false);

            if (rootView != null) {
                initUI(rootView);
            }

        } catch (Exception e) {
            Log.e("FragmentEditJobTask", TAG + ", Exception Occurs " + e);
            e.printStackTrace();
            Log.e("FragmentEditJobTask", TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
        return rootView;
    }

    /*
     * Full view initialization */
    private void initUI(View rootView) {
        // Binds every view the rest of the fragment uses. Btn_More and the title view come from
        // the action bar's custom view, so the host activity needs a support action bar with that
        // custom view set. An exception is only logged, leaving the remaining fields null.
        TAG = "initUI";
        Log.d("FragmentEditJobTask", TAG);
        try {

            Txt_Heading = (TextView) rootView.findViewById(R.id.lblHeadingInET);
            Txt_SubHeading = (TextView) rootView.findViewById(R.id.lblSubHeading);
            Txt_ParrentTaskSelect = (TextView) rootView.findViewById(R.id.btnParentTaskSelectInET);
            Txt_CategorySelect = (TextView) rootView.findViewById(R.id.btnCategorySelectInET);
            Txt_AssignedTo = (TextView) rootView.findViewById(R.id.btnAssignedToSelectInET);
            Txt_Status = (TextView) rootView.findViewById(R.id.btnStatusSelectInET);
            Txt_SharedWithSelect = (TextView) rootView.findViewById(R.id.btnSharedWithSelectInET);
            Txt_AssignedDate = (TextView) rootView.findViewById(R.id.btnAssignedDateInET);
            Txt_AssignedTime = (TextView) rootView.findViewById(R.id.btnAssignedTimeInET);
            Txt_Priority = (TextView) rootView.findViewById(R.id.btnPrioritySelectInET);
            Txt_DueDate = (TextView) rootView.findViewById(R.id.btnDueDateInET);
            Txt_DueTime = (TextView) rootView.findViewById(R.id.btnDueTimeInET);
            Txt_NoOfDays = (TextView) rootView.findViewById(R.id.txtNoOfDaysInET);
            Txt_NotifyToSelect = (TextView) rootView.findViewById(R.id.btnNotifyToSelectInET);
            Txt_SignUsers = (TextView) rootView.findViewById(R.id.btnSignWithSelectInET);
            Txt_TaskDetail = (EditText) rootView.findViewById(R.id.txtLatestTaskInET);
            Txt_TaskTitle = (EditText) rootView.findViewById(R.id.txtTaskTitleInET);
            Txt_CompleteDate = (TextView) rootView.findViewById(R.id.btnCompleteDateInET);
            Txt_CompleteTime = (TextView) rootView.findViewById(R.id.btnCompleteTimeInET);
            Chk_Flagged = (CheckBox) rootView.findViewById(R.id.chk_flagged);
            Chk_AssignedTo = (CheckBox) rootView.findViewById(R.id.chk_AssignedTo);
            Chk_Sharedwith = (CheckBox) rootView.findViewById(R.id.chk_SharedWith);
            Btn_Save = (Button) rootView.findViewById(R.id.btnSaveInET);
            Btn_checklist = (Button) rootView.findViewById(R.id.btnChecklist);
            imgView_Save = (ImageView) rootView.findViewById(R.id.imgView_Save);

            /* View Task Layout */

            Label_Parent_Task = (TextView) rootView.findViewById(R.id.label_parent_task);
            Label_Task_Title = (TextView) rootView.findViewById(R.id.label_task_title);
            Label_Category = (TextView) rootView.findViewById(R.id.label_category);
            Label_Assigned_To = (TextView) rootView.findViewById(R.id.label_assigned_to);
            Label_Shared_With = (TextView) rootView.findViewById(R.id.label_shared_with);
            Label_Assigned_Date_Time = (TextView) rootView.findViewById(R.id.label_assigned_date_time);
            Label_Due_Date_Time = (TextView) rootView.findViewById(R.id.label_due_date_time);
            Label_Priority = (TextView) rootView.findViewById(R.id.label_priority);
            Label_Status = (TextView) rootView.findViewById(R.id.label_status);
            Label_Completed_Date = (TextView) rootView.findViewById(R.id.label_completed_date);
            Label_Latest_Task_Details = (TextView) rootView.findViewById(R.id.label_latest_details);
            Label_TotalHours = (TextView) rootView.findViewById(R.id.label_TotalHoursInVT);
            Label_TotalHoursValue = (TextView) rootView.findViewById(R.id.lblTotalHoursInVT);
            Label_Checklist_Name = (TextView) rootView.findViewById(R.id.label_checklist_name);
            Label_Notify_To = (TextView) rootView.findViewById(R.id.label_notify_to);
            Label_Sign_Users = (TextView) rootView.findViewById(R.id.label_sign_users);
            imageView_arrived = (ImageView) rootView.findViewById(R.id.imageView_arrived);
            imageView_left = (ImageView) rootView.findViewById(R.id.imageView_left);

            Lyt_ShowChildTasks = (LinearLayout) rootView.findViewById(R.id.linearLayoutShowChildTaskInVT);
            Lyt_ViewChecklist = (LinearLayout) rootView.findViewById(R.id.viewChecklist);
            Lyt_TimeSheetToggle = (LinearLayout) rootView.findViewById(R.id.linearLayoutToggleTimeSheetInVT);
            Img_ToggleArrow = (ImageView) rootView.findViewById(R.id.imageViewToggleArrowInVT);

            Lyt_TimeSheetContainer = (LinearLayout) rootView.findViewById(R.id.linearLayoutTimeSheetContainerInVT);
            Lyt_TimeSheet = (LinearLayout) rootView.findViewById(R.id.lyt_timeSheet);
            Btn_More = (Button) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.btnMore);
            Btn_More.setVisibility(View.VISIBLE);
            lblAppHeaderView = (TextView) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.textViewAppTitle);

            Txt_TaskComments = (EditText) rootView.findViewById(R.id.txtLatestTaskComments);
            Label_Taskcomments = (TextView) rootView.findViewById(R.id.label_Taskcomments);
            Btn_reply = (TextView) rootView.findViewById(R.id.Btn_reply);
            Txt_Heading.setTypeface(tf_dosis_book);
            Txt_SubHeading.setTypeface(tf_dosis_book);
            Txt_ParrentTaskSelect.setTypeface(tf_dosis_book);
            Txt_CategorySelect.setTypeface(tf_dosis_book);
            Txt_SharedWithSelect.setTypeface(tf_dosis_book);
            Txt_AssignedTo.setTypeface(tf_dosis_book);
            Txt_AssignedDate.setTypeface(tf_dosis_book);
            Txt_AssignedTime.setTypeface(tf_dosis_book);
            Txt_Priority.setTypeface(tf_dosis_book);
            Txt_DueDate.setTypeface(tf_dosis_book);
            Txt_DueTime.setTypeface(tf_dosis_book);
            Txt_NoOfDays.setTypeface(tf_dosis_book);
            Txt_Status.setTypeface(tf_dosis_book);
            Txt_TaskDetail.setTypeface(tf_dosis_book);
            Txt_TaskTitle.setTypeface(tf_dosis_book);
            Chk_Flagged.setTypeface(tf_dosis_book);
            Chk_AssignedTo.setTypeface(tf_dosis_book);
            Chk_Sharedwith.setTypeface(tf_dosis_book);
            Btn_Save.setTypeface(tf_dosis_book);
            Txt_CompleteDate.setTypeface(tf_dosis_book);
            Txt_CompleteTime.setTypeface(tf_dosis_book);
            Txt_NotifyToSelect.setTypeface(tf_dosis_book);
            Txt_SignUsers.setTypeface(tf_dosis_book);
            Btn_checklist.setTypeface(tf_dosis_book);

            Label_TotalHours.setTypeface(tf_dosis_book);
            Label_TotalHoursValue.setTypeface(tf_dosis_book);
            Label_Parent_Task.setTypeface(tf_dosis_book);
            Label_Task_Title.setTypeface(tf_dosis_book);
            Label_Category.setTypeface(tf_dosis_book);
            Label_Assigned_To.setTypeface(tf_dosis_book);
            Label_Shared_With.setTypeface(tf_dosis_book);
            Label_Assigned_Date_Time.setTypeface(tf_dosis_book);
            Label_Due_Date_Time.setTypeface(tf_dosis_book);
            Label_Priority.setTypeface(tf_dosis_book);
            Label_Status.setTypeface(tf_dosis_book);
            Label_Completed_Date.setTypeface(tf_dosis_book);
            Label_Latest_Task_Details.setTypeface(tf_dosis_book);
            Label_Taskcomments.setTypeface(tf_dosis_book);
            Txt_TaskComments.setTypeface(tf_dosis_book);
            Btn_reply.setTypeface(tf_dosis_book);
            Label_Checklist_Name.setTypeface(tf_dosis_book);
            Label_Notify_To.setTypeface(tf_dosis_book);
            Label_Sign_Users.setTypeface(tf_dosis_book);

        } catch (Exception e) {
            Log.e("FragmentEditJobTask", TAG + ", Exception Occurs " + e);
        }

    }

    /*
     * Set Application title */
    private void setAppTitle() {
        // Applies the light font to the action bar title and, when the arguments gave an AppTitle,
        // replaces the title text.
        TAG = "setAppTitle";
        Log.d("FragmentEditJobTask", TAG);
        try {

            View customView = mActivity.getSupportActionBar().getCustomView();
            TextView Txt_AppTitle = (TextView) customView.findViewById(R.id.textViewAppTitle);
            Typeface tf_dosis_light = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf");
            Txt_AppTitle.setTypeface(tf_dosis_light);
            if (Str_heading != null) {
                Txt_AppTitle.setText(Str_heading);
            }

        } catch (Exception e) {
            Log.e("FragmentEditJobTask", TAG + ", Exception Occurs " + e);
        }
    }

	/**
	 * Runs on every start, including a return from the back stack, so all lists and the detail are
	 * fetched again. Ids: 5 category, 6 priority, 7 status, 8 assigned to, 4 parent task, 9 shared
	 * with, 13 notify to, 14 sign users. For entity "16" the parent-task parameters are also sent
	 * with lists 8, 4, 9 and 13; list 14 gets them for every entity.
	 */
	@Override
	public void onStart() 
	{
		super.onStart();
		TAG = "onStart";
		Log.d("FragmentEditJobTask", TAG);
		try
		{
			mManager =mActivity.getSupportFragmentManager();

			new LoadCommonList(mActivity, this, null, 5, AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

			new LoadCommonList(mActivity, this, null, 6, AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

			new LoadCommonList(mActivity, this, null, 7,AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

			if(Str_EntityId.equals("16"))
			{
				new LoadCommonList(mActivity, this, FormParentTaskUrl(), 8, AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			else
			{
				new LoadCommonList(mActivity, this, null, 8, AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}

			// For entity "16" list 4 is requested here and again below, where every entity
			// requests it with the task id.
			if(Str_EntityId.equals("16"))
			{
				new LoadCommonList(mActivity, this, FormParentTaskUrl(), 4, AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}


			if(Str_EntityId.equals("16"))
			{
				new LoadCommonList(mActivity, this, FormParentTaskUrl(), 9, AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			else
			{
				new LoadCommonList(mActivity, this, null, 9, AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}

			if(Str_EntityId.equals("16"))
			{
				new LoadCommonList(mActivity, this, FormParentTaskUrl(), 13,AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			else
			{
				new LoadCommonList(mActivity, this, null, 13, AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}

			if(Str_EntityId.equals("16"))
			{
				new LoadCommonList(mActivity, this, FormParentTaskUrl(), 14,AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			else
			{
				new LoadCommonList(mActivity, this, FormParentTaskUrl(), 14, AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}

			// The detail fetch (code 2, FormUrl) reports to onEditTaskDetailFetched, which fills
			// the form through SetData.
			if(isAllAccount)
			{
				if(AppUtils.isNetworkAvail(mContext))
				{
					new LoadCommonList(mActivity, this, FormParentTaskUrl(), 4, AppUtils.isNetworkAvail(mContext), Str_TaskId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					new AddEditTaskProcess(mActivity, this, FormUrl(), 2, AppUtils.isNetworkAvail(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

				}
				else
				{
					AppUtils.showAlert(mActivity, ALERT_TITLE, "Internet connection unavailable! Please check your settings.", 0);
				}
			}
			else {
				new LoadCommonList(mActivity, this, FormParentTaskUrl(), 4, AppUtils.isOnline(mContext), Str_TaskId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				new AddEditTaskProcess(mActivity, this, FormUrl(), 2, AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

			}
			// The menu and listeners are set up here, on the UI thread, before any async callback
			// can run, so SetData finds Lst_MoreMenu and the listeners already in place.
			LoadMoreMenu();
			SetListeners();
			setAppTitle();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("FragmentEditJobTask", TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
		}
	}

	/**
	 * Wires the views to the shared handlers. Category, notify-to and sign-users get only the
	 * touch listener, so they open on ACTION_DOWN. Btn_Save gets both listeners, and the two
	 * signature checkboxes get the touch warning plus the checked-change listener. Removing the
	 * watcher before adding it stops repeated onStart calls from stacking copies.
	 */
	public void SetListeners() 
	{   
		Txt_ParrentTaskSelect.setOnClickListener(_OnClickListener);
		Txt_SharedWithSelect.setOnClickListener(_OnClickListener);
		Txt_AssignedTo.setOnClickListener(_OnClickListener);
		Txt_AssignedDate.setOnClickListener(_OnClickListener);
		Txt_AssignedTime.setOnClickListener(_OnClickListener);
		Txt_Priority.setOnClickListener(_OnClickListener);
		Txt_DueDate.setOnClickListener(_OnClickListener);
		Txt_DueTime.setOnClickListener(_OnClickListener);
		Txt_Status.setOnClickListener(_OnClickListener);
		Txt_CompleteDate.setOnClickListener(_OnClickListener);
		Txt_CompleteTime.setOnClickListener(_OnClickListener);
		Chk_Flagged.setOnCheckedChangeListener(this);
		
		Btn_Save.setOnClickListener(_OnClickListener);
		Btn_Save.setOnTouchListener(_OnTouchListener);
		imgView_Save.setOnClickListener(_OnClickListener);
		Btn_reply.setOnClickListener(_OnClickListener);
		imageView_left.setOnClickListener(_OnClickListener);
		imageView_arrived.setOnClickListener(_OnClickListener);
		
		Lyt_TimeSheetToggle.setOnClickListener(_OnClickListener);
		Lyt_ShowChildTasks.setOnClickListener(_OnClickListener);
		Lyt_ViewChecklist.setOnClickListener(_OnClickListener);
		
		Btn_More.setOnClickListener(_OnClickListener);
		Btn_checklist.setOnClickListener(_OnClickListener);

		Txt_CategorySelect.setOnTouchListener(_OnTouchListener);
		Txt_NotifyToSelect.setOnTouchListener(_OnTouchListener);
		Txt_SignUsers.setOnTouchListener(_OnTouchListener);

		Chk_AssignedTo.setOnTouchListener(_OnTouchListener);
		Chk_Sharedwith.setOnTouchListener(_OnTouchListener);

		Chk_AssignedTo.setOnCheckedChangeListener(this);
		Chk_Sharedwith.setOnCheckedChangeListener(this);

		Txt_TaskTitle.setOnEditorActionListener(_onTaskTitleActionListener);
		Txt_NoOfDays.removeTextChangedListener(noOfDaysTextWatcher);
		Txt_NoOfDays.addTextChangedListener(noOfDaysTextWatcher);

	}

	/**
	 * Sets the due date from the assigned date plus a day count, working days only while the
	 * "IsEnabledWeekEnds" preference is 0. A count of 1 keeps the due date on the assigned date,
	 * and 0 or less leaves it there too. The due time is not touched.
	 */
	private void addNoOfDays(int days)
	{
		// Parses Str_AssignedDate as "yyyy-MM-dd" and adds days - 1. Example with weekends
		// enabled: assigned on a Monday, count 3, gives Wednesday. With weekends disabled the step
		// goes through AppUtils.addDaysWithoutWeekends. A parse failure is only printed and leaves
		// the due date as it was.
		try
		{
			noOfDays = days;
			String givenDateString = Str_AssignedDate;
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"dd/MM/yyyy");

			Date mDate = sdf.parse(givenDateString);

			Calendar c = Calendar.getInstance();
			c.setTime(mDate);
			if(noOfDays>0)
			{
				if(mSharedPreferences.getInt("IsEnabledWeekEnds", 0) == 0)
					c = AppUtils.addDaysWithoutWeekends(c,(noOfDays-1));
				else
					c.add(Calendar.DAY_OF_MONTH, noOfDays - 1);
			}


			Date resultdate = new Date(c.getTimeInMillis());
			String date = sdf.format(resultdate);

			String Dateformat = dateFormat.format(resultdate);

			// Stores the due date in both forms: "yyyy-MM-dd" for the request and "dd/MM/yyyy" for
			// the screen.
			Str_DueDate = date;
			Txt_DueDate.setText(Dateformat);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Keeps the assigned instant at or before the due instant, then recomputes the day count.
	 * changedId 1 (assigned edited) pushes due up to assigned, and changedId 2 (due edited) pulls
	 * assigned back to due. Any other id, such as the 0 from SetData, moves due up to assigned and
	 * rewrites both displays.
	 */
	private void addNoOfDates(int changedId)
	{
		try
		{

			String assignedDate = Str_AssignedDate+" "+Str_AssignedTime;
			String dueDate = Str_DueDate+" "+Str_DueTime;

			final SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			final SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");

			final SimpleDateFormat noOfDateformat = new SimpleDateFormat("yyyy-MM-dd");

			Date assignedDate_date = formatter1.parse(assignedDate);
			Date dueDate_date = formatter1.parse(dueDate);

			// Example: assigned moved to Friday 10:00 while due is Thursday 17:00, so due becomes
			// Friday 10:00 in both Str_ fields and both text views.
			if(changedId==1 && assignedDate_date.after(dueDate_date))
			{
				Str_DueDate = Str_AssignedDate;
				Str_DueTime= Str_AssignedTime;

				String displayDateForTextView = displayDateFormat.format(assignedDate_date);
				String[] splitTexts = displayDateForTextView.split(" ");
				// The display string is "dd/MM/yyyy HH:mm", so the split gives the date and the
				// time.
				if(splitTexts.length>0)
				{
					Txt_DueDate.setText(splitTexts[0]);
					Txt_DueTime.setText(splitTexts[1]);
				}

				dueDate_date = assignedDate_date;
			}
			else if(changedId==2 && dueDate_date.before(assignedDate_date))
			{
				Str_AssignedDate= Str_DueDate;
				Str_AssignedTime= Str_DueTime;

				String displayDateForTextView = displayDateFormat.format(dueDate_date);
				String[] splitTexts = displayDateForTextView.split(" ");
				if(splitTexts.length>0)
				{
					Txt_AssignedDate.setText(splitTexts[0]);
					Txt_AssignedTime.setText(splitTexts[1]);
				}

				assignedDate_date = dueDate_date ;
			}
			else if( assignedDate_date.after(dueDate_date))
			{
				Str_DueDate = Str_AssignedDate;
				Str_DueTime= Str_AssignedTime;

				String displayDateForTextView = displayDateFormat.format(assignedDate_date);
				String[] splitTexts = displayDateForTextView.split(" ");
				if(splitTexts.length>0)
				{
					Txt_AssignedDate.setText(splitTexts[0]);
					Txt_AssignedTime.setText(splitTexts[1]);

					Txt_DueDate.setText(splitTexts[0]);
					Txt_DueTime.setText(splitTexts[1]);
				}

				dueDate_date = assignedDate_date;
			}

			// Formatting and reparsing at "yyyy-MM-dd" drops the time of day, so the count below
			// works in whole days.
			String assignedDate_formatted = noOfDateformat.format(assignedDate_date);
			String dueDate_formatted = noOfDateformat.format(dueDate_date);

			Date assignedDate1=noOfDateformat.parse(assignedDate_formatted);
			Date dueDate1 = noOfDateformat.parse(dueDate_formatted);

			// Example with weekends off: assigned Monday, due Wednesday of the same week, counts
			// Tuesday and Wednesday as 2, so the box shows 3. Same-day dates give 0 + 1 = 1.
			int days_total = getWorkingDaysBetweenTwoDates(assignedDate1, dueDate1);

			noOfDays = days_total+1;

			// The watcher is detached while writing, so this count does not feed back into
			// addNoOfDays.
			Txt_NoOfDays.removeTextChangedListener(noOfDaysTextWatcher);
			Txt_NoOfDays.setText(""+noOfDays);
			Txt_NoOfDays.addTextChangedListener(noOfDaysTextWatcher);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Counts the days after the earlier date up to and including the later one; the argument order
	 * does not matter because they are swapped. Weekends are skipped while "IsEnabledWeekEnds" is
	 * 0. Example: Friday to the next Monday with weekends off steps through Saturday, Sunday and
	 * Monday and returns 1. Equal instants return 0 before the loop.
	 */
	public static int getWorkingDaysBetweenTwoDates(Date date1, Date date2)
	{
		int count = 0;

		Calendar startCal = Calendar.getInstance();
		startCal.setTime(date1);

		Calendar endCal = Calendar.getInstance();
		endCal.setTime(date2);

		if(startCal.getTimeInMillis() == endCal.getTimeInMillis())
		{
			return 0;
		}
		if (startCal.getTimeInMillis() > endCal.getTimeInMillis())
		{
			startCal.setTime(date2);
			endCal.setTime(date1);
		}
		// A do-while, so at least one day is stepped once the dates differ. If the later instant
		// has a time of day beyond the earlier one's, the last step can pass it and still be
		// counted.
		do
		{
			startCal.add(Calendar.DAY_OF_MONTH, 1);
			// Weekends are counted only when they are enabled in the preferences
			if(mSharedPreferences.getInt("IsEnabledWeekEnds", 0) == 0)
			{
				if (startCal.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && startCal.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY)
				{
					++count;
				}
			}
			else
			{
				++count;
			}
		} while (startCal.getTimeInMillis() < endCal.getTimeInMillis());

		return count;

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}

	// Go to Fragment Task Reply Screen 
	
	private void GoToTaskReplyComments()
	{
		// Opens the reply screen for the latest task comment, handing over the whole detail
		// object.
		TAG="GoToTaskReplyComments"; Log.d("FragmentEditJobTask",TAG);
		
		FragmentTaskCommentsReply objTaskCommentsReply					= new FragmentTaskCommentsReply();
		Bundle objBundle 												= new Bundle();
		objBundle.putParcelable("TaskDetailClass", objTaskDetailCls);
        objTaskCommentsReply.setArguments(objBundle);
        
		FragmentTransaction ft = mManager.beginTransaction();
		ft.replace(R.id.content_frame, objTaskCommentsReply, FRAGMENT_TITLE);
		ft.addToBackStack(FRAGMENT_TITLE);
		ft.commit();
		
	}//End of Reply Method

	
	// Go to AddEdit Time Sheet Screen 
	
	public void GotoAddEditTimeSheetFragment(ViewTimeSheetClass obj_TimeSheetClass)
	{
		// Opens the timesheet editor. A null argument means a new event; a row from Lst_TimeSheet
		// means editing that event. objTaskCls must be set, either from the arguments or by
		// SetData. Exceptions are logged and OutOfMemoryError is swallowed.
		TAG="GotoAddEditTimeSheetFragment"; Log.d("FragmentEditJobTask",TAG);
		
		try 
    	{
    		FRAGMENT_TITLE = "AddEditTimeSheetFragment";
        	
        	
			Bundle objBundle = new Bundle();
			objBundle.putParcelable("B_TaskObject", objTaskCls);
			objBundle.putParcelable("B_TimeSheetObject", obj_TimeSheetClass);
			objBundle.putBoolean("isAllAccount", isAllAccount);
			
			Log.d("FragmentEditJobTask",TAG+" Company Id is Befor Passed "+objTaskCls.getRecordId());
			
        	FragmentJobAddEditTimeSheet fragment = new FragmentJobAddEditTimeSheet();
        	fragment.setArguments(objBundle);
        	FragmentTransaction ft;
	        ft = mManager.beginTransaction();
	        ft.replace(R.id.content_frame, fragment, FRAGMENT_TITLE);
	        ft.addToBackStack(FRAGMENT_TITLE);
	        ft.commit();
    	}	
	    catch(Exception e) 
	    {
	    	Log.e("FragmentEditJobTask",TAG+", Exception Occurs "+e);
	    }
    	catch(OutOfMemoryError e) 
		{}
		
	}//End of AddEdit Method

	
	// Go Site Visits-View 
	
	public void GotoSiteVisitsView()
	{ 
		// Opens site visits for this record and task. Str_TaskTitle is the title SetData or
		// IsValid last stored.
		TAG="GotoSiteVisits"; Log.d("FragmentEditJobTask",TAG);
    	
    	try 
    	{
    		FRAGMENT_TITLE = "Job Site Visit View";
        	
        	FragmentJobSiteVisits fragment = new FragmentJobSiteVisits();
			Bundle objBundle = new Bundle();
			objBundle.putString("JobId", Str_RecordId);
			objBundle.putString("TaskId", Str_TaskId);
			objBundle.putString("TaskName", Str_TaskTitle);
			objBundle.putString("EntityId", Str_EntityId);
			objBundle.putBoolean("IsFromTaskManager", true);
			objBundle.putBoolean("isAllAccount", isAllAccount);

        	fragment.setArguments(objBundle);
        	FragmentTransaction ft;
	        ft = mManager.beginTransaction();
	        ft.replace(R.id.content_frame, fragment, FRAGMENT_TITLE);
	        ft.addToBackStack(FRAGMENT_TITLE);
	        ft.commit();
    	}	
	    catch(Exception e) 
	    {
	    	Log.e("FragmentEditJobTask",TAG+", Exception Occurs "+e);
	    }
    	catch(OutOfMemoryError e) 
		{}

	}//End of Site Visits Method


	// Go To Edit Job Task-View
	public void GotoEditJobTaskView()
	{ 
		// Opens a fresh instance of this screen with RecordId-shaped arguments. It reads
		// objTaskCls.getTaskId(), so it needs objTaskCls to be set.
		TAG="GotoEditJobTaskView"; Log.d("FragmentEditJobTask",TAG);

		try
		{
			FRAGMENT_TITLE = "TaskEdit View";
			FragmentEditJobTask fragment = new FragmentEditJobTask();
			Bundle objBundle = new Bundle();
			objBundle.putString("RecordId", Str_RecordId);
			objBundle.putString("TaskId", objTaskCls.getTaskId());
			objBundle.putString("EntityId", Str_EntityId);
			objBundle.putBoolean("isAllAccount", isAllAccount);

			fragment.setArguments(objBundle);
			FragmentTransaction ft;
			ft = mManager.beginTransaction();
			ft.replace(R.id.content_frame, fragment, FRAGMENT_TITLE);
			ft.addToBackStack(FRAGMENT_TITLE);
			ft.commit();
		}
		catch(Exception e)
		{
			Log.e("FragmentEditJobTask",TAG+", Exception Occurs "+e);
		}
		catch(OutOfMemoryError e)
		{}

	}//End of Edit Method
	
	// Go To Fragment Task Cheklist 
	
	public void GotoTaskChecklistView()
    { 
    	// Opens the checklist screen with the checklist id, name and title taken from the loaded
    	// detail, so it needs objTaskDetailCls.
    	TAG="GotoTaskChecklistView"; Log.d("FragmentEditJobTask",TAG);
    	
    	try 
    	{
    		FRAGMENT_TITLE = "TaskChecklist View";
        	FragmentTaskChecklist fragment = new FragmentTaskChecklist();
			Bundle objBundle = new Bundle();
			objBundle.putString("RecordId",Str_RecordId);
			objBundle.putString("TaskId",Str_TaskId);
			objBundle.putString("EntityId",Str_EntityId);	
			objBundle.putString("ChecklistId", objTaskDetailCls.getTaskChecklistId());
			objBundle.putString("ChecklistName", objTaskDetailCls.getTaskChecklistName());
			objBundle.putString("TaskTitle", objTaskDetailCls.getTaskTitle());
			objBundle.putBoolean("isAllAccount", isAllAccount);

			fragment.setArguments(objBundle);
        	FragmentTransaction ft;
	        ft = mManager.beginTransaction();
	        ft.replace(R.id.content_frame, fragment, FRAGMENT_TITLE);
	        ft.addToBackStack(FRAGMENT_TITLE);
	        ft.commit();
    	}	
	    catch(Exception e) 
	    {
	    	Log.e("FragmentEditJobTask",TAG+", Exception Occurs "+e);
	    }
    	catch(OutOfMemoryError e) 
		{}
	}//End of Method
    
	
	// Go To Job Comments Screen 
    
    public void GotoJobCommentsView()
    { 
    	// Opens the task's comment wall. EntityId is fixed to "6", and checkEditFlag tells that
    	// screen whether to allow changes.
    	TAG="GotoJobCommentsView"; Log.d("FragmentEditJobTask",TAG);
    	
    	try 
    	{
    		FRAGMENT_TITLE = "Task Comments";
        	
        	FragmentJobHistoryWallList fragment = new FragmentJobHistoryWallList();
			Bundle objBundle = new Bundle();
			objBundle.putString("TaskId",Str_TaskId);
			objBundle.putString("JobTitle",Str_TaskTitle);
			objBundle.putString("EntityId","6");
			objBundle.putBoolean("checkEditFlag", checkEditFlag);
			objBundle.putString("TaskFrom", "Task Manager");
			objBundle.putBoolean("IsFromTaskManager", true);
			objBundle.putBoolean("isAllAccount", isAllAccount);

			fragment.setArguments(objBundle);
        	FragmentTransaction ft;
	        ft = mManager.beginTransaction();
	        ft.replace(R.id.content_frame, fragment, FRAGMENT_TITLE);
	        ft.addToBackStack(FRAGMENT_TITLE);
	        ft.commit();
    	}	
	    catch(Exception e) 
	    {
	    	Log.e("FragmentEditJobTask",TAG+", Exception Occurs "+e);
	    }
    	catch(OutOfMemoryError e) 
		{}
		
	}//End Of Job History Wall[Comments] Method

    /**
     * Remembers the record as "selected_job_id" in preferences, then opens the task list for it
     * with CanLoadChildTask true, so the list shows this task's children.
     */
    public void GotoJobTaskview(String _JobId) {
        TAG = "GotoJobView";

        Log.d("FragmentEditJobTask", TAG);
        mEditor.putString("selected_job_id", _JobId);
        mEditor.apply();
        Bundle ChildTaskBundle = null;
        try {
            FRAGMENT_TITLE = "Task Manager";
            FragmentViewJobTaskList _FragmentViewJob = new FragmentViewJobTaskList();
            ChildTaskBundle = new Bundle();
            ChildTaskBundle.putString("JobId", _JobId);
            ChildTaskBundle.putString("EntityId", this.Str_EntityId);
            ChildTaskBundle.putString("TaskId", Str_TaskId);
            ChildTaskBundle.putBoolean("CanLoadChildTask", true);
            ChildTaskBundle.putString("TaskTitle", Str_TaskTitle);
            ChildTaskBundle.putString("ParentTaskTitle", Str_TaskTitle);
            ChildTaskBundle.putString("TaskFrom", "Task Managaer");
            ChildTaskBundle.putBoolean("IsFromTaskManager", true);
            _FragmentViewJob.setArguments(ChildTaskBundle);
            FragmentTransaction transaction = mManager.beginTransaction();
            transaction.replace(R.id.content_frame, _FragmentViewJob, FRAGMENT_TITLE);
            transaction.addToBackStack(FRAGMENT_TITLE);
            transaction.commit();
        } catch (Exception exp) {
            Log.e("FragmentEditJobTask", (TAG + ", Exception Occurs " + exp));
        } catch (OutOfMemoryError et) {
        }
    }

    /**
     * When the tag is SHEET_CLOSE, marks it open and requests the list (code 1); the rows are
     * added later in onTimeSheetListLoaded. Otherwise it marks it closed, clears the rows and
     * hides the container.
     */
    protected void ToggleTimeSheetViewList() {
        TAG = "ToggleTimeSheetViewList";
        Log.d("FragmentEditJobTask", TAG);
        try {
            // The layout's tag holds the open/closed state; the layout starts it at SHEET_CLOSE.
            if (Lyt_TimeSheetToggle.getTag().toString().equalsIgnoreCase(SHEET_CLOSE)) {
                Lyt_TimeSheetToggle.setTag(SHEET_OPEN);
                Img_ToggleArrow.setImageResource(R.drawable.arrow_up);
                if (isAllAccount) {
                    boolean isAvail = AppUtils.isNetworkAvail(mContext);
                    if (isAvail) {
                        LoadTaskTimeSheetList task = new LoadTaskTimeSheetList(mActivity, this, FormUrlTimeSheet(), 1, AppUtils.isNetworkAvail(mContext));
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
                    } else {
                        AppUtils.showAlert(mActivity, ALERT_TITLE, "Internet connection unavailable! Please check your settings.", 0);
                    }
                } else {
                    LoadTaskTimeSheetList task = new LoadTaskTimeSheetList(mActivity, this, FormUrlTimeSheet(), 1, AppUtils.isOnline(mContext));
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
                }
            } else {
                Lyt_TimeSheetToggle.setTag(SHEET_CLOSE);
                Img_ToggleArrow.setImageResource(R.drawable.arrow_down);
                Lyt_TimeSheetContainer.removeAllViewsInLayout();
                Lyt_TimeSheetContainer.setVisibility(View.GONE);
                Lyt_TimeSheetToggle.requestFocus();
            }
        } catch (Exception exp) {
            Log.e("FragmentEditJobTask", (TAG + ", Exception Occurs " + exp));
        } catch (OutOfMemoryError tx) {
        }
    }

    /**
     * Platform date picker, used for the completion date. _Time is a "yyyy-MM-dd" string despite
     * its name, and an empty string opens on today with a custom title. The month is 0-based in
     * the picker, hence the +1 and -1 around it.
     */
    protected void showDatePcikerDialog(final int mPickerFor, String _Time) {
        TAG = "showDatePcikerDialog";
        Log.d("FragmentEditJobTask", TAG);
        HideKeyBoard();
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        android.app.DatePickerDialog mDatepicker1 = new android.app.DatePickerDialog(mContext, new android.app.DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int mYear, int monthOfYear, int dayOfMonth) {
                // Zero padding example: day 5 of month index 2 gives display "05/03/yyyy" and
                // stored "yyyy-03-05".
                String sDay = dayOfMonth + "";
                if (dayOfMonth < 10) {
                    sDay = "0" + dayOfMonth;
                }
                String sMonth = (monthOfYear + 1) + "";
                if (sMonth.length() == 1) {
                    sMonth = "0" + sMonth;
                }
                if (mPickerFor == 1) {
                    Txt_AssignedDate.setText(sDay + "/" + sMonth + "/" + mYear);
                    Str_AssignedDate = mYear + "-" + sMonth + "-" + sDay;
                } else if (mPickerFor == 2) {
                    Txt_DueDate.setText(sDay + "/" + sMonth + "/" + mYear);
                    Str_DueDate = mYear + "-" + sMonth + "-" + sDay;
                } else if (mPickerFor == 3) {
                    Txt_CompleteDate.setText(sDay + "/" + sMonth + "/" + mYear);
                    Str_CompleteDate = mYear + "-" + sMonth + "-" + sDay;
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        if (_Time.length() > 0) {
            String[] TimeString = _Time.split("-");
            mDatepicker1.updateDate(Integer.parseInt(TimeString[0]), Integer.parseInt(TimeString[1]) - 1, Integer.parseInt(TimeString[2]));
        } else {
            Typeface typeface = ResourcesCompat.getFont(getActivity(), R.font.dosis_medium);
            TextView tv = new TextView(getActivity());
            tv.setText("Select Date");
            tv.setTypeface(typeface);
            tv.setTextColor(Color.BLACK);
            tv.setTextSize(18);
            mDatepicker1.setCustomTitle(tv);
        }
        // The completion date cannot be earlier than the assigned date. With no assigned date, the
        // minimum is roughly now.
        if (mPickerFor == 3) {
            if (Str_AssignedDate != null && Str_AssignedDate.length() > 0) {
                try {
                    String dateString = Str_AssignedDate;
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date mDate = sdf.parse(dateString);
                    long timeInMilliseconds = mDate.getTime();
                    mDatepicker1.getDatePicker().setMinDate(timeInMilliseconds);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                mDatepicker1.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
            }
        }
        mDatepicker1.setCancelable(false);
        mDatepicker1.show();
    }

    /**
     * Material picker limited to three years either side of today. It opens on the given
     * "yyyy-MM-dd" date or on today. After a pick, it calls addNoOfDates with the field id so the
     * other date and the day count follow.
     */
    private void showDatePickerDialogWithWorkDays(final int id, String date) {
        TAG = "showDatePickerDialogWithWorkDays\t";
        Log.d("FragmentEditJobTask", TAG);
        try {
            Calendar mCalendar = Calendar.getInstance();
            if (date != null && date.length() > 0) {
                mCalendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(date));
            }
            Calendar minDate = Calendar.getInstance();
            Calendar maxDate = Calendar.getInstance();
            minDate.add(Calendar.YEAR, -3);
            maxDate.add(Calendar.YEAR, 3);

            _datePicker = com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(
                    new com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog datePickerDialog, int mYear, int monthOfYear, int dayOfMonth) {
                            String sMonth = String.valueOf((monthOfYear + 1));
                            if (monthOfYear + 1 < 10) {
                                sMonth = "0" + sMonth;
                            }
                            String sDay = String.valueOf(dayOfMonth);
                            if (dayOfMonth < 10) {
                                sDay = "0" + dayOfMonth;
                            }
                            if (id == 1) {
                                String date1 = sDay + "/" + sMonth + "/" + mYear;
                                Str_AssignedDate = mYear + "-" + sMonth + "-" + sDay;
                                Txt_AssignedDate.setText(date1);
                                addNoOfDates(1);
                            } else if (id == 2) {
                                String date1 = sDay + "/" + sMonth + "/" + mYear;
                                Str_DueDate = mYear + "-" + sMonth + "-" + sDay;
                                Txt_DueDate.setText(date1);
                                addNoOfDates(2);
                            }
                            // Finds the dialog again by its "Datepickerdialog" tag and removes it,
                            // allowing state loss.
                            if (_datePicker != null) {
                                _datePicker = (com.wdullaer.materialdatetimepicker.date.DatePickerDialog) mActivity.getFragmentManager().findFragmentByTag("Datepickerdialog");
                                mActivity.getFragmentManager().beginTransaction().remove(_datePicker).commitAllowingStateLoss();
                            }
                        }
                    },
                    mCalendar.get(Calendar.YEAR),
                    mCalendar.get(Calendar.MONTH),
                    mCalendar.get(Calendar.DAY_OF_MONTH)
            );
            // While weekends are disabled, disabled days are listed from the minimum date onward,
            // one weekend per step of 7 until i reaches 2128. The first calendar of each pair
            // lands on the Sunday after minDate plus i days, and the second on the Saturday on or
            // after it. Example: minDate on a Wednesday gives +4 (Sunday) and +3 (Saturday).
            if (mSharedPreferences.getInt("IsEnabledWeekEnds", 0) == 0) {
                mCalendar = Calendar.getInstance();
                mCalendar.setTime(minDate.getTime());
                int mPastYearsTotalNoOfDays = 2128;
                List<Calendar> mPastDaysOfYears = new ArrayList<Calendar>();
                // Disable every weekend day from the minimum date onwards, one week per step
                for (int i = 0; i < mPastYearsTotalNoOfDays; i += 7) {
                    Calendar cal_previous_Saturday = Calendar.getInstance();
                    cal_previous_Saturday.setTime(minDate.getTime());
                    cal_previous_Saturday.add(Calendar.DAY_OF_YEAR, (1 - cal_previous_Saturday.get(Calendar.DAY_OF_WEEK) + 7 + i));

                    Calendar cal_previous_Sunday = Calendar.getInstance();
                    cal_previous_Sunday.setTime(minDate.getTime());
                    cal_previous_Sunday.add(Calendar.DAY_OF_YEAR, (7 - cal_previous_Sunday.get(Calendar.DAY_OF_WEEK) + i));
                    mPastDaysOfYears.add(cal_previous_Sunday);
                    mPastDaysOfYears.add(cal_previous_Saturday);
                }

                Calendar[] disabledDays = mPastDaysOfYears.toArray(new Calendar[mPastDaysOfYears.size()]);
                _datePicker.setDisabledDays(disabledDays);
            }
            // The window is applied whether or not weekends are disabled.
            _datePicker.setMinDate(minDate);
            _datePicker.setMaxDate(maxDate);
            _datePicker.show(mActivity.getFragmentManager(), "Datepickerdialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts on the current hour, with the minute rounded down to 0 or 30, unless _Date_Time
     * already holds "HH:mm". The result goes to the assigned (1), due (2) or completion (3) time.
     * The first two then re-run addNoOfDates so the dates stay ordered.
     */
    protected void showTimePcikerDialog(final int mPickerFor, String _Date_Time) {
        TAG = "showTimePcikerDialog";
        Log.d("FragmentEditJobTask", TAG);
        HideKeyBoard();
        Calendar currentTime = Calendar.getInstance(TimeZone.getDefault());
        int hour = currentTime.get(Calendar.HOUR_OF_DAY);
        int minute = currentTime.get(Calendar.MINUTE);
        int mnut = 30;
        // Example: at 14:47 the picker opens on 14:30; at 14:12 it opens on 14:00.
        if (minute < 30) {
            mnut = 0;
        }
        CustomTimePickerDialog mTimePicker;
        mTimePicker = new CustomTimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                String sHour = "" + hourOfDay;
                if (hourOfDay < 10) {
                    sHour = "0" + hourOfDay;
                }
                String sMin = "" + minute;
                if (minute < 10) {
                    sMin = "0" + minute;
                }
                // The picked minute snaps to a half hour: 30 to 59 becomes "30", and 0 to 29
                // becomes "00". This overwrites the zero padding set just above.
                if (minute >= 30) {
                    sMin = "30";
                } else {
                    sMin = "00";
                }
                if (mPickerFor == 1) {
                    Txt_AssignedTime.setText(sHour + ":" + sMin);
                    Str_AssignedTime = sHour + ":" + sMin;
                    addNoOfDates(1);
                } else if (mPickerFor == 2) {
                    Txt_DueTime.setText(sHour + ":" + sMin);
                    Str_DueTime = sHour + ":" + sMin;
                    addNoOfDates(2);
                } else if (mPickerFor == 3) {
                    Txt_CompleteTime.setText(sHour + ":" + sMin);
                    Str_CompleteTime = sHour + ":" + sMin;
                }
            }
        }, hour, mnut, true);
        if (_Date_Time.length() > 0) {
            String[] TimeString = _Date_Time.split(":");
            mTimePicker.updateTime(Integer.parseInt(TimeString[0]), Integer.parseInt(TimeString[1]));
        } else {
            Typeface typeface = ResourcesCompat.getFont(getActivity(), R.font.dosis_medium);
            TextView tv = new TextView(getActivity());
            tv.setText("Select Time");
            tv.setTypeface(typeface);
            tv.setTextColor(Color.BLACK);
            tv.setTextSize(18);
            mTimePicker.setCustomTitle(tv);
        }
        mTimePicker.setCancelable(false);
        mTimePicker.show();
    }

    /**
     * Opens the contact list for the given business; the object is passed in the bundle as-is.
     */
    public void GotoContactListFragment(BusinessListClass _BusinessObject) {
        TAG = "GotoShowContacts";

        Log.d("FragmentEditJobTask", TAG);
        HideKeyBoard();
        FRAGMENT_TITLE = "ContactListFragment";
        Bundle _EntityBundle = new Bundle();
        _EntityBundle.putParcelable("B_BusinessObject", _BusinessObject);
        FragmentContactList _FragContact = new FragmentContactList();
        _FragContact.setArguments(_EntityBundle);
        FragmentTransaction transaction = mManager.beginTransaction();
        transaction.replace(R.id.content_frame, _FragContact, FRAGMENT_TITLE);
        transaction.addToBackStack(FRAGMENT_TITLE);
        transaction.commit();
    }

    /**
     * Builds a new popup on each call around the adapter made in LoadMoreMenu, and anchors it
     * under Btn_More. getItem(0) needs at least one entry; LoadMoreMenu always adds "Task
     * Comments".
     */
    public void ShowMoreMenu() {
        TAG = "ShowMoreMenu";
        Log.d("FragmentEditJobTask", TAG);

        popupWindow = new PopupWindow(mActivity);
        Drawable bg_color = AppUtils.GetDrawable(R.drawable.menu_dropdown_panel_example, mActivity);
        popupWindow.setBackgroundDrawable(bg_color);
        ListView listView = new ListView(mActivity);
        listView.setAdapter(_AdapterMoreMenu);
        listView.setFocusable(false);
        Log.d("FragmentEditJobTask", (TAG + " Adapter More menu Size >>>>> " + _AdapterMoreMenu.getCount()));
        MoreMenuModel model = (MoreMenuModel) _AdapterMoreMenu.getItem(0);
        Log.d("FragmentEditJobTask", (TAG + " Adapter First Menu >>>>> " + model.getTitle()));

        popupWindow.setFocusable(true);
        popupWindow.setContentView(listView);

        listView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Measuring with UNSPECIFIED lets the list size to its content before the width is fixed
        // from the more_menu_width dimension.
        listView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        listView.setOnItemClickListener(_OnMoreItemClickListener);
        int width = (int) getResources().getDimension(R.dimen.more_menu_width);
        popupWindow.setWidth(width);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        listView.setBackgroundResource(R.drawable.menu_dropdown_panel_example);
        popupWindow.showAsDropDown(Btn_More);
    }

    /**
     * Builds the first version of the menu from the "Is_Loading_Child_Task" preference; SetData
     * later clears and refills Lst_MoreMenu from the task itself. "Site Visits" appears only for
     * user type "5".
     */
    public void LoadMoreMenu() {
        TAG = "LoadMoreMenu";
        Log.d("FragmentEditJobTask", TAG);
        try {
            Lst_MoreMenu = new ArrayList<>();
            boolean IsLoadChildTask = mSharedPreferences.getBoolean("Is_Loading_Child_Task", false);
            if (IsLoadChildTask) {
                Lst_MoreMenu.add(new MoreMenuModel("Add Event", R.drawable.add_event_drop_down_icon));
                Lst_MoreMenu.add(new MoreMenuModel("View Events", R.drawable.view_event_drop_down_icon));
                if (userType.equals("5")) {
                    Lst_MoreMenu.add(new MoreMenuModel("Site Visits", R.drawable.sitevisits_dropdown));
                }
                Lst_MoreMenu.add(new MoreMenuModel("Task Comments", R.drawable.comments_drop_down_icon));
            } else {
                if (userType.equals("5")) {
                    Lst_MoreMenu.add(new MoreMenuModel("Site Visits", R.drawable.sitevisits_dropdown));
                }
                Lst_MoreMenu.add(new MoreMenuModel("Task Comments", R.drawable.comments_drop_down_icon));
            }
            _AdapterMoreMenu = new MoreMenuAdapter(mActivity, Lst_MoreMenu);
        } catch (Exception exp) {
            Log.d("FragmentEditJobTask", (TAG + " Exception Occurs " + exp));
        }
    }

    /**
     * Sends the arrival point. It needs the GPS provider enabled and a fix from GPSTracker.
     * FormUrlLatLon adds the coordinates and GMT time, and the reply comes to
     * onTaskArrivedLeftOnSiteDetailsLoaded, where code "07" asks whether to overwrite.
     */
    private void UpdateArrivedLocationData(){
        gpsTracker = new GPSTracker(mContext);
        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);

        if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if (gpsTracker.canGetLocation()) {
                LatLng currentLatLng = new LatLng(gpsTracker.getLatitude(), gpsTracker.getLongitude());

                OnSiteDetailsMode = "Arrival";
                String url = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/" + "UpdateArrivedOnSiteDetails";

                if(isAllAccount){
                    if (AppUtils.isNetworkAvail(mContext)) {
                        new LoadArrivedOnSiteDetailsProcess(mActivity, this, FormUrlLatLon(currentLatLng.latitude, currentLatLng.longitude, OnSiteDetailsMode), url, OnSiteDetailsMode, AppUtils.isNetworkAvail(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        AppUtils.showAlert(mActivity, ALERT_TITLE, "Internet connection unavailable! Please check your settings.",0);
                    }
                }else{
                    new LoadArrivedOnSiteDetailsProcess(mActivity, this, FormUrlLatLon(currentLatLng.latitude, currentLatLng.longitude, OnSiteDetailsMode), url, OnSiteDetailsMode, AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            } else {
                AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), "GPS coordinates are not captured. Please try again.",0);
            }
        }else {
            // With GPS off, YES opens the location settings. NO still tries a fix from a fresh
            // tracker and sends it if one is available.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
            alertDialog.setTitle(mContext.getString(R.string.app_name));
            alertDialog.setMessage(Html.fromHtml("<br>Enable your GPS to record the Arrival On Site details.<br>Do you want to enable your GPS?<br>"));
            alertDialog.setPositiveButton("YES",new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
            });

            alertDialog.setNegativeButton("NO",new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    gpsTracker = new GPSTracker(mContext);
                    if (gpsTracker.canGetLocation()) {
                        LatLng currentLatLng = new LatLng(gpsTracker.getLatitude(), gpsTracker.getLongitude());

                        OnSiteDetailsMode = "Arrival";
                        String url = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/" + "UpdateArrivedOnSiteDetails";

                        if(isAllAccount){
                            if (AppUtils.isNetworkAvail(mContext)) {
                                new LoadArrivedOnSiteDetailsProcess(mActivity, FragmentEditJobTask.this, FormUrlLatLon(currentLatLng.latitude, currentLatLng.longitude, OnSiteDetailsMode), url, OnSiteDetailsMode, AppUtils.isNetworkAvail(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else {
                                AppUtils.showAlert(mActivity, ALERT_TITLE, "Internet connection unavailable! Please check your settings.",0);
                            }
                        }else{
                            new LoadArrivedOnSiteDetailsProcess(mActivity, FragmentEditJobTask.this, FormUrlLatLon(currentLatLng.latitude, currentLatLng.longitude, OnSiteDetailsMode), url, OnSiteDetailsMode, AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    } else {
                        AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), "GPS coordinates are not captured. Please try again.",0);
                    }
                }
            });
            alertDialog.setCancelable(false);
            AlertDialog mAlertDialog = alertDialog.show();
            TextView messageText = (TextView)mAlertDialog.findViewById(android.R.id.message);
            messageText.setGravity(Gravity.CENTER);
            mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(null, Typeface.BOLD);
            mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTypeface(null, Typeface.BOLD);
        }
    }

    /**
     * Same flow as the arrival path, with mode "Left" and the Left endpoint and fields.
     */
    private void UpdateLeftLocationData(){
        gpsTracker = new GPSTracker(mContext);
        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if (gpsTracker.canGetLocation()) {
                LatLng currentLatLng = new LatLng(gpsTracker.getLatitude(), gpsTracker.getLongitude());

                OnSiteDetailsMode = "Left";
                String url = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/" + "UpdateLeftOnSiteDetails";

                if(isAllAccount){
                    if (AppUtils.isNetworkAvail(mContext)) {
                        new LoadArrivedOnSiteDetailsProcess(mActivity, this, FormUrlLatLon(currentLatLng.latitude, currentLatLng.longitude, OnSiteDetailsMode), url, OnSiteDetailsMode, AppUtils.isNetworkAvail(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        AppUtils.showAlert(mActivity, ALERT_TITLE, "Internet connection unavailable! Please check your settings.",0);
                    }
                }else{
                    new LoadArrivedOnSiteDetailsProcess(mActivity, this, FormUrlLatLon(currentLatLng.latitude, currentLatLng.longitude, OnSiteDetailsMode), url, OnSiteDetailsMode, AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            } else {
                AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), "GPS coordinates are not captured. Please try again.",0);
            }

        }else {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
            alertDialog.setTitle(mContext.getString(R.string.app_name));
            alertDialog.setMessage(Html.fromHtml("<br>Enable your GPS to record the Left details.<br>Do you want to enable your GPS?<br>"));
            alertDialog.setPositiveButton("YES",new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
            });

            alertDialog.setNegativeButton("NO",new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (gpsTracker.canGetLocation()) {
                        LatLng currentLatLng = new LatLng(gpsTracker.getLatitude(), gpsTracker.getLongitude());

                        OnSiteDetailsMode = "Left";
                        String url = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/" + "UpdateLeftOnSiteDetails";

                        if(isAllAccount){
                            if (AppUtils.isNetworkAvail(mContext)) {
                                new LoadArrivedOnSiteDetailsProcess(mActivity, FragmentEditJobTask.this, FormUrlLatLon(currentLatLng.latitude, currentLatLng.longitude, OnSiteDetailsMode), url, OnSiteDetailsMode, AppUtils.isNetworkAvail(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else {
                                AppUtils.showAlert(mActivity, ALERT_TITLE, "Internet connection unavailable! Please check your settings.",0);
                            }
                        }else{
                            new LoadArrivedOnSiteDetailsProcess(mActivity, FragmentEditJobTask.this, FormUrlLatLon(currentLatLng.latitude, currentLatLng.longitude, OnSiteDetailsMode), url, OnSiteDetailsMode, AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    } else {
                        AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), "GPS coordinates are not captured. Please try again.",0);
                    }
                }
            });
            alertDialog.setCancelable(false);
            AlertDialog mAlertDialog = alertDialog.show();
            TextView messageText = (TextView)mAlertDialog.findViewById(android.R.id.message);
            messageText.setGravity(Gravity.CENTER);
            mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(null, Typeface.BOLD);
            mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTypeface(null, Typeface.BOLD);
        }
    }

    /**
     * Resends the arrival with an explicit Overwrite flag: "Y" when status is true, "N" otherwise.
     * It reuses gpsTracker, so it must follow an UpdateArrivedLocationData call in this instance.
     */
    private void OverwriteExistingArrivalSiteDetails(boolean status){
        if (gpsTracker.canGetLocation()) {
            LatLng currentLatLng = new LatLng(gpsTracker.getLatitude(), gpsTracker.getLongitude());

            OnSiteDetailsMode = "Arrival";
            String url = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/" + "UpdateArrivedOnSiteDetails";

            if(status){
                if(isAllAccount){
                    if (AppUtils.isNetworkAvail(mContext)) {
                        new LoadArrivedOnSiteDetailsProcess(mActivity, this, OverwriteExistingArrivalSiteDetailsFormUrlLatLon(currentLatLng.latitude, currentLatLng.longitude, OnSiteDetailsMode), url, OnSiteDetailsMode, AppUtils.isNetworkAvail(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        AppUtils.showAlert(mActivity, ALERT_TITLE, "Internet connection unavailable! Please check your settings.",0);
                    }
                }else{
                    new LoadArrivedOnSiteDetailsProcess(mActivity, this, OverwriteExistingArrivalSiteDetailsFormUrlLatLon(currentLatLng.latitude, currentLatLng.longitude, OnSiteDetailsMode), url, OnSiteDetailsMode, AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }else{
                if(isAllAccount){
                    if (AppUtils.isNetworkAvail(mContext)) {
                        new LoadArrivedOnSiteDetailsProcess(mActivity, this, WithoutOverwriteExistingArrivalSiteDetailsFormUrlLatLon(currentLatLng.latitude, currentLatLng.longitude, OnSiteDetailsMode), url, OnSiteDetailsMode, AppUtils.isNetworkAvail(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        AppUtils.showAlert(mActivity, ALERT_TITLE, "Internet connection unavailable! Please check your settings.",0);
                    }
                }else{
                    new LoadArrivedOnSiteDetailsProcess(mActivity, this, WithoutOverwriteExistingArrivalSiteDetailsFormUrlLatLon(currentLatLng.latitude, currentLatLng.longitude, OnSiteDetailsMode), url, OnSiteDetailsMode, AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        } else {
            AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), "GPS coordinates are not captured. Please try again.",0);
        }
    }

    /**
     * Only the task id is sent.
     */
    public List<Pair<String, String>> FormUrlTimeSheet() {
        TAG = "FormUrl";
        Log.d("FragmentEditJobTask", TAG);

        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>(2);
        try {
            nameValuePairs.add(new Pair<String, String>("TaskId", Str_TaskId));
        } catch (Exception e) {
            System.out.println("Error Occured At Form FormUrlTimeSheet  - " + e.getMessage());
        }
        return nameValuePairs;
    }

    /**
     * Posts against entity "6" using the task id as the record id. "Arrival" and "Left" each add
     * their own latitude, longitude and date keys; any other AddType sends only the three ids.
     */
    public List<Pair<String, String>> FormUrlLatLon(double lat, double lng,String AddType) {
        TAG = "FormUrlLatLon";
        Log.d("FragmentEditJobTask", TAG);

        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>(2);
        try {
            nameValuePairs.add(new Pair<String, String>("UserId", AppUtils.G_USERID));
            nameValuePairs.add(new Pair<String, String>("EntityId", "6"));
            nameValuePairs.add(new Pair<String, String>("RecordId", Str_TaskId));

            if(AddType.equals("Arrival")){
                nameValuePairs.add(new Pair<String, String>("ArrivalLatitude", ""+lat));
                nameValuePairs.add(new Pair<String, String>("ArrivalLongitude", ""+lng));
                nameValuePairs.add(new Pair<String, String>("SiteArrivalDate", getTime()));
            }else if(AddType.equals("Left")){
                nameValuePairs.add(new Pair<String, String>("LeftLatitude", ""+lat));
                nameValuePairs.add(new Pair<String, String>("LeftLongitude", ""+lng));
                nameValuePairs.add(new Pair<String, String>("SiteLeftDate", getTime()));
            }
        } catch (Exception e) {
            System.out.println("Error Occured At Form FormUrlTimeSheet  - " + e.getMessage());
        }
        return nameValuePairs;
    }

    /**
     * Same fields as an arrival, plus Overwrite "Y".
     */
    public List<Pair<String, String>> OverwriteExistingArrivalSiteDetailsFormUrlLatLon(double lat, double lng,String AddType) {
        TAG = "FormUrlLatLon";
        Log.d("FragmentEditJobTask", TAG);

        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>(2);
        try {
            nameValuePairs.add(new Pair<String, String>("UserId", AppUtils.G_USERID));
            nameValuePairs.add(new Pair<String, String>("EntityId", "6"));
            nameValuePairs.add(new Pair<String, String>("RecordId", Str_TaskId));
            nameValuePairs.add(new Pair<String, String>("ArrivalLatitude", ""+lat));
            nameValuePairs.add(new Pair<String, String>("ArrivalLongitude", ""+lng));
            nameValuePairs.add(new Pair<String, String>("SiteArrivalDate", getTime()));
            nameValuePairs.add(new Pair<String, String>("Overwrite", "Y"));
        } catch (Exception e) {
            System.out.println("Error Occured At Form FormUrlTimeSheet  - " + e.getMessage());
        }
        return nameValuePairs;
    }

    /**
     * Same arrival fields, with Overwrite "N" placed before the coordinates.
     */
    public List<Pair<String, String>> WithoutOverwriteExistingArrivalSiteDetailsFormUrlLatLon(double lat, double lng,String AddType) {
        TAG = "FormUrlLatLon";
        Log.d("FragmentEditJobTask", TAG);

        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>(2);
        try {
            nameValuePairs.add(new Pair<String, String>("UserId", AppUtils.G_USERID));
            nameValuePairs.add(new Pair<String, String>("EntityId", "6"));
            nameValuePairs.add(new Pair<String, String>("RecordId", Str_TaskId));
            nameValuePairs.add(new Pair<String, String>("Overwrite", "N"));
            nameValuePairs.add(new Pair<String, String>("ArrivalLatitude", ""+lat));
            nameValuePairs.add(new Pair<String, String>("ArrivalLongitude", ""+lng));
            nameValuePairs.add(new Pair<String, String>("SiteArrivalDate", getTime()));
        } catch (Exception e) {
            System.out.println("Error Occured At Form FormUrlTimeSheet  - " + e.getMessage());
        }
        return nameValuePairs;
    }

    // Returns the current time in GMT and keeps the local time in strTime.
    @SuppressLint("SimpleDateFormat")
    public String getTime(){
        // Both formats render the same instant. Example at local UTC+2: 14:05 local returns "…
        // 12:05" and leaves strTime as "… 14:05".
        SimpleDateFormat outputFmtMDY = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        outputFmtMDY.setTimeZone(TimeZone.getTimeZone("GMT"));

        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date currentTime = new Date();
        strTime = fmt.format(currentTime);

        return outputFmtMDY.format(currentTime);
    }

    /**
     * getView() is null before onCreateView or after the view is destroyed; the resulting
     * exception is caught and printed.
     */
    public void HideKeyBoard(){
        TAG = "HideKeyBoard";
        Log.d("FragmentEditJobTask", TAG);
        try {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parameters for the notification detail request: notification id and current user.
     */
    public List<Pair<String, String>> getParam_ndetail(String NotificationId) {
        TAG = "FormUrl";
        Log.d("FragmentEditJobTask", TAG);

        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>(2);
        try {
            nameValuePairs.add(new Pair<String, String>("NotificationId", NotificationId));
            nameValuePairs.add(new Pair<String, String>("UserId", AppUtils.G_USERID));
        } catch (Exception e) {
            Log.d("FragmentEditJobTask", TAG + "-" + e.getMessage());
        }

        return nameValuePairs;
    }


    /**
     * Entity and record ids always; the task id only when non-empty.
     */
    public List<Pair<String, String>> FormParentTaskUrl() {
        TAG = "FormParentTaskUrl";
        Log.d("FragmentEditJobTask", TAG);
        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>(2);
        try {
            nameValuePairs.add(new Pair<String, String>("EntityId", Str_EntityId));
            nameValuePairs.add(new Pair<String, String>("RecordId", Str_RecordId));
            if(Str_TaskId != null && !Str_TaskId.equals("")) nameValuePairs.add(new Pair<String, String>("TaskId", Str_TaskId));
        } catch (Exception e) {
            System.out.println("Error Occured At Form Url Registration  - " + e.getMessage());
        }

        return nameValuePairs;
    }
    /**
     * Parameters for the detail fetch. getCurrentDateTime runs only to refresh syncDate; its value
     * is not added here.
     */
    public List<Pair<String, String>> FormUrl() {
        TAG = "FormUrl";
        Log.d("FragmentEditJobTask", TAG);

        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>(2);
        try {
            nameValuePairs.add(new Pair<String, String>("TaskId", Str_TaskId));
            nameValuePairs.add(new Pair<String, String>("EntityId", Str_EntityId));

            getCurrentDateTime();

        } catch (Exception e) {
            System.out.println("Error Occured At Form Url Registration  - " + e.getMessage());
        }

        return nameValuePairs;
    }

    /**
     * Parameters for the unread-count request; only the user id.
     */
    public List<Pair<String, String>> FormUrl_Notification() {
        TAG = "FormUrl";
        Log.d("FragmentEditJobTask", TAG);

        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>(2);
        try {
            nameValuePairs.add(new Pair<String, String>("UserID", AppUtils.G_USERID));

        } catch (Exception e) {
            System.out.println("Error Occured At Form Url Registration  - " + e.getMessage());
        }

        return nameValuePairs;
    }

    /**
     * Packs the edited task for the save request. It reads the Str_ fields that IsValid has just
     * normalized, so it must run after IsValid. The keys are sent exactly as written, including
     * "CraetedOn", and the server matches them by name.
     */
    public List<Pair<String, String>> FormEditTaskUrl() {
        TAG = "FormEditTaskUrl";
        Log.d("FragmentEditJobTask", TAG);
        List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
        try {
            Log.d("FragmentEditJobTask", TAG + "ParentTaskID" + Str_ParentTaskId);
            params.add(new Pair("TaskID", Str_TaskId));
            params.add(new Pair("UserID", AppUtils.G_USERID));
            params.add(new Pair("RecordID", Str_RecordId));
            params.add(new Pair("EntityID", Str_EntityId));
            params.add(new Pair("CategoryID", Str_CategoryId));
            params.add(new Pair("TaskTitle", Str_TaskTitle));
            // With a parent task set, the shared-with selector is hidden, and the all-zero id is
            // sent instead of the selection.
            if (Str_ParentTaskId != null && !Str_ParentTaskId.equals("00000000-0000-0000-0000-000000000000") && !Str_ParentTaskId.equals("")) {
                params.add(new Pair("Sharedwith", "00000000-0000-0000-0000-000000000000"));
            } else {
                params.add(new Pair("Sharedwith", getSelectedSharedWithIds()));
            }
            params.add(new Pair("Priority", Str_PriorityId));
            params.add(new Pair("CraetedOn", Str_CreatedDateOn));
            params.add(new Pair("DueOn", Str_DueOn));
            params.add(new Pair("Details", Str_TaskDetail));
            params.add(new Pair("ParentTaskID", Str_ParentTaskId));

            // Str_Status is set only by the status dialog, so this runs only after a pick this
            // session. A task changed to completed with no completion time gets the current local
            // time, with seconds.
            if (Str_Status != null && Str_Status.equalsIgnoreCase("completed")) {
                if (Str_CompleteOn == null || Str_CompleteOn.isEmpty()) {
                    Str_CompleteOn = getDate();
                }
            }

            params.add(new Pair("CompletedOn", Str_CompleteOn));
            params.add(new Pair("Status", Str_StatusId));
            params.add(new Pair("AssignedTo", Str_AssignedToId));
            params.add(new Pair("Flagged", Str_Flagged));
            // NotifyTo and SignUsers carry real selections only for checklist tasks; other tasks
            // send the all-zero id.
            if (isChecklistTask) {
                params.add(new Pair("NotifyTo", getSelectedNotifyToIds()));
            } else {
                params.add(new Pair("NotifyTo", "00000000-0000-0000-0000-000000000000"));
            }
            params.add(new Pair("isChecklistTask", String.valueOf(isChecklistTask)));


            params.add(new Pair("ChecklistEntryId", Str_ChecklistEntryId));

            params.add(new Pair("IsAssignSignRequired", Str_ChkAssignedTo));
            params.add(new Pair("IsShareSignRequired", Str_ChkSharedWith));

            if (isChecklistTask) {
                params.add(new Pair("SignUsers", getSelectedSignUsersIds()));
            } else {
                params.add(new Pair("SignUsers", "00000000-0000-0000-0000-000000000000"));
            }
            params.add(new Pair("ChecklistId", Str_ChecklistId));
            params.add(new Pair("SignUsersName", getSelectedSignUserNames()));  //Add SignUsers Names
        } catch (Exception ex) {
            System.out.println("Error Occured At Form Url Edit Task  - " + ex.getMessage());

        }
        return params;
    }

    /**
     * Parameters for the offline history-wall load: user, the last syncDate, and the given record
     * id.
     */
    public List<Pair<String, String>> FormUrlWithRecordId(String strRecordId) {
        TAG = "FormUrlWithRecordId";
        Log.d("FragmentEditJobTask", TAG);
        List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
        try {
            params.add(new Pair("UserID", AppUtils.G_USERID));
            params.add(new Pair("SyncDate", syncDate));
            params.add(new Pair("RecordId", strRecordId));

        } catch (Exception ex) {

            System.out.println("Error Occured At Form Url Registration  - " + ex.getMessage());
        }
        return params;
    }

    /**
     * Current time in GMT to the second, also stored in syncDate for FormUrlWithRecordId.
     */
    public String getCurrentDateTime() {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date date = new Date();
        syncDate = simpleDateFormat.format(date);

        return syncDate;

    }

    /**
     * Current local time to the second, used as the default CompletedOn.
     */
    public String getDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        return dateFormat.format(date);
    }


    /**
     * Validates the form and prepares the Str_ fields that FormEditTaskUrl sends. It joins dates
     * and times, requires both assigned and due, clears the "Select" and all-zero placeholders,
     * rejects date ranges that exclude existing timesheet rows, and for checklist tasks moving to
     * completed checks the local checklist. Any exception returns false.
     */
    public boolean IsValid() {
        try {
            SimpleDateFormat simpleDateFormatYMD = new SimpleDateFormat("yyyy-MM-dd");
            simpleDateFormatYMD.setTimeZone(TimeZone.getDefault());
            SimpleDateFormat simpleDateFormatYMDHM = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            simpleDateFormatYMDHM.setTimeZone(TimeZone.getDefault());

            Log.d("FragmentEditJobTask", TAG + " Str_StatusId is" + Str_StatusId);

            if (Str_AssignedDate.length() > 0 && Str_AssignedTime.length() > 0) {
                Str_CreatedDateOn = Str_AssignedDate + " " + Str_AssignedTime;
            }
            // When a date or its time is empty the joined value is not rebuilt, so the earlier
            // value stays; the presence checks just below catch that case.
            Str_CreatedDateOn = Str_CreatedDateOn.trim();

            if (Str_DueDate.length() > 0 && Str_DueTime.length() > 0) {
                Str_DueOn = Str_DueDate + " " + Str_DueTime;
            }
            Str_DueOn = Str_DueOn.trim();

            if (Str_AssignedDate == null || Str_AssignedDate.length() == 0 || Str_AssignedTime == null || Str_AssignedTime.length() == 0) {
                AppUtils.showAlert(mActivity, ALERT_TITLE, mActivity.getResources().getString(R.string.error_select_start_datetime), 0);
                return false;
            } else if (Str_DueDate == null || Str_DueDate.length() == 0 || Str_DueTime == null || Str_DueTime.length() == 0) {
                AppUtils.showAlert(mActivity, ALERT_TITLE, mActivity.getResources().getString(R.string.error_select_due_datetime), 0);
                return false;
            } else {
                if (Str_CompleteDate.length() > 0 && Str_CompleteTime.length() > 0) {
                    Str_CompleteOn = Str_CompleteDate + " " + Str_CompleteTime;
                }
                Str_CompleteOn = Str_CompleteOn.trim();

                Str_TaskTitle = Txt_TaskTitle.getText().toString();
                Str_TaskDetail = Txt_TaskDetail.getText().toString();
                Str_SharedWith = getSelectedSharedWithNames();
                if (Str_SharedWith.equalsIgnoreCase(BTN_CAT_TEXT)) {
                    Str_SharedWith = "";
                }
                // An empty category selection yields the all-zero id, which is sent as an empty
                // string.
                Str_CategoryId = getSelectedCategoryIds();
                if (Str_CategoryId.equalsIgnoreCase(Str_NoId)) {
                    Str_CategoryId = "";
                }

                Str_NotifyTo = getSelectedNotifyToNames();
                if (Str_NotifyTo.equalsIgnoreCase(BTN_CAT_TEXT)) {
                    Str_NotifyTo = "";
                }


                Str_SignUsersId = getSelectedSignUserNames();
                if (Str_SignUsersId.equalsIgnoreCase(BTN_CAT_TEXT)) {
                    Str_SignUsersId = "";
                }

                if (Str_PriorityId.equals(Str_NoId)) {
                    Str_PriorityId = "";
                }
                if (Str_ParentTaskId.equals(Str_NoId)) {
                    Str_ParentTaskId = "";
                }

                Date assignedDate = simpleDateFormatYMDHM.parse(Str_CreatedDateOn);
                Date dueDate = simpleDateFormatYMDHM.parse(Str_DueOn);


                // Runs only when the dates changed since SetData loaded them. Date.equals(null) is
                // false, so a task without loaded dates is always checked.
                if (!assignedDate.equals(prevAssignedOn) || !dueDate.equals(prevDueOn)) {

                    ArrayList<TaskTimeSheetClass> timeSheetClasses = appTaskTimeSheetHelper.getTaskTimeSheetsByTaskId(Str_TaskId);
                    if (timeSheetClasses != null && timeSheetClasses.size() > 0) {

                        boolean isEventConflict = false, isDelayConflict = false;
                        for (int i = 0; i < timeSheetClasses.size(); i++) {
                            TaskTimeSheetClass taskTimeSheetClass = timeSheetClasses.get(i);
                            /* event's time sheet */
                            if (taskTimeSheetClass.getIsDelayedTaskEvent() == 0) {

                                String eventTsDate = taskTimeSheetClass.getTSDate();
                                // Stored dates look like "Date(1500)": dropping the first five
                                // characters and the last one leaves "1500", which is read as
                                // epoch milliseconds.
                                eventTsDate = eventTsDate.substring(5, eventTsDate.length() - 1);
                                Date eventDateEpoch = new Date(Long.parseLong(eventTsDate));
                                String eventDate = simpleDateFormatYMD.format(eventDateEpoch);
                                String eventStartTime = taskTimeSheetClass.getStartTime();
                                String eventEndTime = taskTimeSheetClass.getEndTime();

                                Date eventStartDateTime = simpleDateFormatYMDHM.parse(eventDate + " " + eventStartTime);
                                Date eventEndDateTime = simpleDateFormatYMDHM.parse(eventDate + " " + eventEndTime);

                                // An event conflicts if it starts before the new assigned instant
                                // or ends after the new due instant. Example: assigned 09:00,
                                // event 08:30 to 10:00 on the same day conflicts.
                                if (eventStartDateTime.before(assignedDate) || eventEndDateTime.after(dueDate)) {
                                    isEventConflict = true;
                                }
                            }

                            /* delay's time sheet */
                            if (taskTimeSheetClass.getIsDelayedTaskEvent() > 0) {

                                String delayTsDate = taskTimeSheetClass.getTSDate();
                                delayTsDate = delayTsDate.substring(5, delayTsDate.length() - 1);
                                Date delayDateEpoch = new Date(Long.parseLong(delayTsDate));
                                String delayStartDate = simpleDateFormatYMD.format(delayDateEpoch);
                                delayTsDate = taskTimeSheetClass.getDelayedDate();
                                delayTsDate = delayTsDate.substring(5, delayTsDate.length() - 1);
                                delayDateEpoch = new Date(Long.parseLong(delayTsDate));
                                String delayEndDate = simpleDateFormatYMD.format(delayDateEpoch);
                                String eventStartTime = taskTimeSheetClass.getStartTime();
                                String eventEndTime = taskTimeSheetClass.getEndTime();

                                Date delayStartDateTime = simpleDateFormatYMDHM.parse(delayStartDate + " " + eventStartTime);
                                Date delayEndDateTime = simpleDateFormatYMDHM.parse(delayEndDate + " " + eventEndTime);
                                /*
                                 * the delay's end is taken one day after its end date
                                 */
                                Calendar delayCalendar = Calendar.getInstance();
                                delayCalendar.setTime(delayEndDateTime);
                                delayCalendar.add(Calendar.DATE, 1);
                                delayEndDateTime = delayCalendar.getTime();

                                // A delay row runs from its timesheet date plus start time to its
                                // delayed date plus end time, plus one day.
                                if (delayStartDateTime.before(assignedDate) || delayEndDateTime.after(dueDate)) {
                                    isDelayConflict = true;
                                }
                            }
                        }

                        // Event conflicts are reported before delay conflicts; either one blocks
                        // the save.
                        if (isEventConflict) {
                            AppUtils.showAlert(mActivity, ALERT_TITLE, mActivity.getResources().getString(R.string.error_task_date_change_event), 0);
                            return false;
                        } else if (isDelayConflict) {
                            AppUtils.showAlert(mActivity, ALERT_TITLE, mActivity.getResources().getString(R.string.error_task_date_change_delay), 0);
                            return false;
                        }

                    }
                }

                // Only a checklist task whose new status reads "completed" in the local status
                // table is checked. If its checklist is not already completed locally, every
                // mandatory item must be filled. The entry is then marked completed locally and
                // true is returned, so the save request follows.
                if(isChecklistTask) {

                    String statusName = new AppTaskHelper(mActivity).getTaskStatusText(Str_StatusId);

                    if(statusName.equalsIgnoreCase("completed")) {

                        if(!new AppChecklistEntryHelper(mActivity).isChecklistCompleted(Str_TaskId)) {

                            if (isAllMandatoryFilledChecklist() == true) {

                                TAG = "Update Checklist If All Mandatory Checked";
                                Log.d("FragmentEditJobTask", TAG);

                                try {

                                    SimpleDateFormat simpleDateFormatGmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                    simpleDateFormatGmt.setTimeZone(TimeZone.getTimeZone("GMT"));
                                    // Completion stamps use the same "Date(millis)" form as the
                                    // other stored dates.
                                    String ng = "Date(" + Long.valueOf(System.currentTimeMillis()).toString() + ")";

                                    AppChecklistEntryHelper dbHelper = new AppChecklistEntryHelper(mActivity);
                                    ChecklistEntry entryClass = new ChecklistEntry();
                                    entryClass.setListStatus("1");
                                    entryClass.setIsCompleted("1");
                                    entryClass.setCompletedBy(AppUtils.G_USERID);
                                    entryClass.setCompletedOn(ng);
                                    entryClass.setModifiedBy(AppUtils.G_USERID);
                                    entryClass.setModifiedOn(ng);
                                    dbHelper.updateChecklistEntryDetailsCompleted(Str_ChecklistEntryId, entryClass);
                                    return true;
                                } catch (Exception ee) {
                                    Log.d("FragmentEditJobTask", TAG + "-" + ee.getMessage());
                                    return false;
                                }

                            } else {
                                AppUtils.showAlert(mActivity, ALERT_TITLE, "Please fill all mandatory field in checklist, before complete the task", 0);
                                return false;

                            }

                        } else {
                            return true;
                        }
                    } else {
                        return true;
                    }

                } else  {
                    return true;

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    // Gathers and prepares checklist data for a job task: loads headers, questions, fields,
    // notes, comments and signatures, works out which sections are complete, and then reports
    // whether all mandatory items are filled.
    public Boolean isAllMandatoryFilledChecklist() {

        // Reloads every checklist table for this task into the fragment's fields, then validates
        // them. objTaskDetailCls supplies the checklist and entry ids, so the detail must be
        // loaded.
        AppChecklistSignaturesHelper objAppChecklistSignaturesHelper = new AppChecklistSignaturesHelper(mActivity);
        AppChecklistCommentsHelper objAppChecklistCommentsHelper = new AppChecklistCommentsHelper(mActivity);
        AppChecklistNotesHelper objAppChecklistNotesHelper = new AppChecklistNotesHelper(mActivity);
        AppChecklistFieldsHelper objAppChecklistFieldsHelper = new AppChecklistFieldsHelper(mActivity);
        AppChecklistFieldTypeValuesHelper objAppChecklistFieldTypeValuesHelper = new AppChecklistFieldTypeValuesHelper(mActivity);
        AppChecklistCoreMultipleHelper objAppChecklistCoreMultipleHelper = new AppChecklistCoreMultipleHelper(mActivity);
        AppChecklistEntryQuesMultipleHelper objAppChecklistEntryQuesMultipleHelper = new AppChecklistEntryQuesMultipleHelper(mActivity);
        AppChecklistHelper objAppChecklistHelper = new AppChecklistHelper(mActivity);
        AppChecklistEntryHeaderHelper objAppChecklistEntryHeaderHelper = new AppChecklistEntryHeaderHelper(mActivity);
        AppChecklistEntryQuesHelper objAppChecklistEntryQuesHelper = new AppChecklistEntryQuesHelper(mActivity);
        AppTaskHelper objAppTaskHelper = new AppTaskHelper(mActivity);
        AppTaskSharesHelper objAppTaskSharesHelper = new AppTaskSharesHelper(mActivity);
        AppChecklistQuestionTypeValuesHelper objAppChecklistQuestionTypeValuesHelper = new AppChecklistQuestionTypeValuesHelper(mActivity);

        String Stroftaskid = Str_TaskId;
        String offchecklistId = objTaskDetailCls.getTaskChecklistId();
        String offchecklistEntryId = objTaskDetailCls.getChecklistEntryId();

        // Both formatters use GMT: sdf gives "dd/MM/yyyy HH:mm" for display, and sdf1 gives
        // "yyyy-MM-dd HH:mm" for the stored Datetype.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));

        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        sdf1.setTimeZone(TimeZone.getTimeZone("GMT"));

        try {

            // listDataChild is cleared, while headers and questions are replaced, so nothing
            // carries over from an earlier call.
            listDataHeader = objAppChecklistEntryHeaderHelper.getChecklistEntryHeaderListbyEntryid(offchecklistEntryId);
            listDataChild.clear();
            ListChecklistQues = objAppChecklistEntryQuesHelper.getChecklistEntryQuesList(offchecklistEntryId);

            // For each header, collects its visible questions, records how many there are, and
            // sets IsCollapse to "true" only while every visible question of the checked types has
            // an answer.
            for (int dh = 0; dh < listDataHeader.size(); dh++) {
                List<ChecklistEntryQues> topQs = new ArrayList<>();
                Boolean isColl = true;

                for (int qu = 0; qu < ListChecklistQues.size(); qu++) {

                    if (listDataHeader.get(dh).getCheckListEntryHeaderID().equals(ListChecklistQues.get(qu).getChecklistEntryHeaderID())) {

                        // Control types 3, 7 and 8 get their option lists. Type 3 uses the fixed
                        // value-list id "3", and 7 and 8 use the question's field id; type 8 also
                        // loads its selected ids and answer text.
                        if (ListChecklistQues.get(qu).getQuestionControlTypeID().equals("3"))
                            ListChecklistQues.get(qu).setLstSingleSelection(objAppChecklistQuestionTypeValuesHelper.getChecklistQuestionTypeValuesListById("3"));

                        if (ListChecklistQues.get(qu).getQuestionControlTypeID().equals("7"))
                            ListChecklistQues.get(qu).setLstSingleSelection(objAppChecklistFieldTypeValuesHelper.getChecklistFieldTypeValuesListById(ListChecklistQues.get(qu).getCheckListFieldID()));

                        if (ListChecklistQues.get(qu).getQuestionControlTypeID().equals("8")) {
                            ListChecklistQues.get(qu).setLstMultiSelection(objAppChecklistFieldTypeValuesHelper.getChecklistFieldTypeValuesListById(ListChecklistQues.get(qu).getCheckListFieldID()));
                            ListChecklistQues.get(qu).setMultiSelectId(objAppChecklistEntryQuesMultipleHelper.getChecklistFieldTypeMultipleId(ListChecklistQues.get(qu).getCLEntryQuestionID()));
                            ListChecklistQues.get(qu).setAnswer(objAppChecklistEntryQuesMultipleHelper.getChecklistFieldTypeMultipleValues(ListChecklistQues.get(qu).getCLEntryQuestionID()));

                        }

                        // Date (9) and date-time (10) answers in "Date(millis)" form are split
                        // into a "yyyy-MM-dd" Datetype and a "dd/MM/yyyy" FieldDate; type 10 also
                        // keeps the "HH:mm" time.
                        if (ListChecklistQues.get(qu).getQuestionControlTypeID().equals("9") && ListChecklistQues.get(qu).getAnswer() != null && !ListChecklistQues.get(qu).getAnswer().equals("") && ListChecklistQues.get(qu).getAnswer().length() > 0) {
                            Long datemilis = Long.parseLong(ListChecklistQues.get(qu).getAnswer().substring(5, ListChecklistQues.get(qu).getAnswer().length() - 1));
                            String DateTime = sdf.format(new Date(datemilis));
                            String[] schedule_datetime = DateTime.split(" ");
                            String DateTime1 = sdf1.format(new Date(datemilis));
                            String[] schedule_datetime1 = DateTime1.split(" ");
                            ListChecklistQues.get(qu).setDatetype(schedule_datetime1[0]);
                            ListChecklistQues.get(qu).setFieldDate(schedule_datetime[0]);
                        }

                        if (ListChecklistQues.get(qu).getQuestionControlTypeID().equals("10") && ListChecklistQues.get(qu).getAnswer() != null && !ListChecklistQues.get(qu).getAnswer().equals("") && ListChecklistQues.get(qu).getAnswer().length() > 0) {
                            Long datemilis = Long.parseLong(ListChecklistQues.get(qu).getAnswer().substring(5, ListChecklistQues.get(qu).getAnswer().length() - 1));
                            String DateTime = sdf.format(new Date(datemilis));
                            String[] schedule_datetime = DateTime.split(" ");
                            String DateTime1 = sdf1.format(new Date(datemilis));
                            String[] schedule_datetime1 = DateTime1.split(" ");
                            ListChecklistQues.get(qu).setDatetype(schedule_datetime1[0]);
                            ListChecklistQues.get(qu).setFieldDate(schedule_datetime[0]);
                            ListChecklistQues.get(qu).setFieldTime(schedule_datetime[1]);
                        }

                        // Only questions with IsHidden "false" or "0" are shown and counted.
                        if (ListChecklistQues.get(qu).getIsHidden().equalsIgnoreCase("false") || ListChecklistQues.get(qu).getIsHidden().equalsIgnoreCase("0")) {
                            topQs.add(ListChecklistQues.get(qu));

                            // Types 4 to 8 need a non-blank answer. Types 9 and 10 are tested only
                            // when a date was parsed. Type 2 fails on "false", "0" or empty. Type
                            // 1 fails only when both photo and comment are present and empty.
                            if (ListChecklistQues.get(qu).getQuestionControlTypeID().equals("4") || ListChecklistQues.get(qu).getQuestionControlTypeID().equals("5") || ListChecklistQues.get(qu).getQuestionControlTypeID().equals("6") || ListChecklistQues.get(qu).getQuestionControlTypeID().equals("7") || ListChecklistQues.get(qu).getQuestionControlTypeID().equals("8")) {

                                if (isColl) {
                                    if (ListChecklistQues.get(qu).getAnswer().trim().isEmpty()) {
                                        isColl = false;
                                    }
                                }

                            } else if (ListChecklistQues.get(qu).getQuestionControlTypeID().equals("9") || ListChecklistQues.get(qu).getQuestionControlTypeID().equals("10")) {

                                if (isColl) {
                                    if (ListChecklistQues.get(qu).getFieldDate() != null) {

                                        if (ListChecklistQues.get(qu).getAnswer().trim().isEmpty()) {
                                            isColl = false;
                                        }

                                    }

                                }

                            } else if (ListChecklistQues.get(qu).getQuestionControlTypeID().equals("2")) {

                                if (isColl) {
                                    if (ListChecklistQues.get(qu).getAnswer() != null) {

                                        if (ListChecklistQues.get(qu).getAnswer().equalsIgnoreCase("false") || ListChecklistQues.get(qu).getAnswer().equalsIgnoreCase("0") || ListChecklistQues.get(qu).getAnswer().isEmpty()) {
                                            isColl = false;
                                        }

                                    }
                                }

                            } else if (ListChecklistQues.get(qu).getQuestionControlTypeID().equals("1")) {

                                if (isColl) {
                                    if (ListChecklistQues.get(qu).getPhotoLocation() != null && ListChecklistQues.get(qu).getEntryComments() != null) {
                                        if (ListChecklistQues.get(qu).getPhotoLocation().isEmpty() && ListChecklistQues.get(qu).getEntryComments().isEmpty()) {
                                            isColl = false;
                                        }
                                    }
                                }

                            }
                        }

                    }
                }
                // Stored as the text "true" or "false".
                listDataHeader.get(dh).setIsCollapse(String.valueOf(isColl));

                listDataHeader.get(dh).setQuestionCount(topQs.size());

                listDataChild.put(listDataHeader.get(dh), topQs);

            }

            // Setup Checklist header, fields, notes, comments, signatures -----------------------

            //Checklist
            Checklist objChecklist = objAppChecklistHelper.getChecklist(offchecklistId);

            // Four read-only header fields, ids "1" to "4", are built from the checklist itself.
            // validateMandatoryChecklist skips these ids.
            ArrayList<ChecklistFields> defchecklistFieldsList = new ArrayList<>();

            //1 List Number
            ChecklistFields objChecklistFields1 = new ChecklistFields();
            objChecklistFields1.setCheckListFieldID("1");
            objChecklistFields1.setCheckListID(offchecklistId);
            objChecklistFields1.setFieldLabel("List Number");
            objChecklistFields1.setIsEditable("0");
            objChecklistFields1.setIsMandatory("0");
            objChecklistFields1.setDataTypeId("2");
            objChecklistFields1.setCoreValue(objChecklist.getListNumber());
            //2 List Name
            ChecklistFields objChecklistFields2 = new ChecklistFields();
            objChecklistFields2.setCheckListFieldID("2");
            objChecklistFields2.setCheckListID(offchecklistId);
            objChecklistFields2.setFieldLabel("List Name");
            objChecklistFields2.setIsEditable("0");
            objChecklistFields2.setIsMandatory("0");
            objChecklistFields2.setDataTypeId("2");
            objChecklistFields2.setCoreValue(objChecklist.getListName());
            //3 Version No
            ChecklistFields objChecklistFields3 = new ChecklistFields();
            objChecklistFields3.setCheckListFieldID("3");
            objChecklistFields3.setCheckListID(offchecklistId);
            objChecklistFields3.setFieldLabel("Version No");
            objChecklistFields3.setIsEditable("0");
            objChecklistFields3.setIsMandatory("0");
            objChecklistFields3.setDataTypeId("2");
            objChecklistFields3.setCoreValue(objChecklist.getVersion());
            //4 Description
            ChecklistFields objChecklistFields4 = new ChecklistFields();
            objChecklistFields4.setCheckListFieldID("4");
            objChecklistFields4.setCheckListID(offchecklistId);
            objChecklistFields4.setFieldLabel("Description");
            objChecklistFields4.setIsEditable("0");
            objChecklistFields4.setIsMandatory("0");
            objChecklistFields4.setDataTypeId("3");
            objChecklistFields4.setCoreValue(objChecklist.getListDescription());

            defchecklistFieldsList.add(objChecklistFields1);
            defchecklistFieldsList.add(objChecklistFields2);
            defchecklistFieldsList.add(objChecklistFields3);
            defchecklistFieldsList.add(objChecklistFields4);

            ArrayList<ChecklistFields> checklistCoreFieldsList = new ArrayList<>();

            // Custom field data types: 4 single select, 5 multi select with stored values, 6 date,
            // 7 date-time, the last two in the same "Date(millis)" form as the answers.
            List<ChecklistFields> lstOfflineChecklistFields = objAppChecklistFieldsHelper.getChecklistFieldsListForTask(offchecklistId, Stroftaskid);

            if (lstOfflineChecklistFields != null) {
                try {
                    for (int m = 0; m < lstOfflineChecklistFields.size(); m++) {
                        ChecklistFields objChecklistFields = lstOfflineChecklistFields.get(m);

                        if (objChecklistFields.getDataTypeId().equals("4")) {
                            objChecklistFields.setLstSingleSelection(objAppChecklistFieldTypeValuesHelper.getChecklistFieldTypeValuesListById(objChecklistFields.getCheckListFieldID()));
                        }
                        if (objChecklistFields.getDataTypeId().equals("5")) {
                            objChecklistFields.setLstMultiSelection(objAppChecklistFieldTypeValuesHelper.getChecklistFieldTypeValuesListById(objChecklistFields.getCheckListFieldID()));
                            objChecklistFields.setMultiSelectId(objAppChecklistCoreMultipleHelper.getChecklistFieldTypeMultipleId(objChecklistFields.getCoreId()));
                            objChecklistFields.setCoreValue(objAppChecklistCoreMultipleHelper.getChecklistFieldTypeMultipleValues(objChecklistFields.getCoreId()));
                        }

                        if (objChecklistFields.getDataTypeId().equals("6") && objChecklistFields.getCoreValue() != null && !objChecklistFields.getCoreValue().equals("") && objChecklistFields.getCoreValue().length() > 0) {
                            Long datemilis = Long.parseLong(objChecklistFields.getCoreValue().substring(5, objChecklistFields.getCoreValue().length() - 1));
                            String DateTime = sdf.format(new Date(datemilis));
                            String[] schedule_datetime = DateTime.split(" ");
                            String DateTime1 = sdf1.format(new Date(datemilis));
                            String[] schedule_datetime1 = DateTime1.split(" ");
                            objChecklistFields.setDatetype(schedule_datetime1[0]);
                            objChecklistFields.setFieldDate(schedule_datetime[0]);
                        }

                        if (objChecklistFields.getDataTypeId().equals("7") && objChecklistFields.getCoreValue() != null && !objChecklistFields.getCoreValue().equals("") && objChecklistFields.getCoreValue().length() > 0) {
                            Long datemilis = Long.parseLong(objChecklistFields.getCoreValue().substring(5, objChecklistFields.getCoreValue().length() - 1));
                            String DateTime = sdf.format(new Date(datemilis));
                            String[] schedule_datetime = DateTime.split(" ");
                            String DateTime1 = sdf1.format(new Date(datemilis));
                            String[] schedule_datetime1 = DateTime1.split(" ");
                            objChecklistFields.setDatetype(schedule_datetime1[0]);
                            objChecklistFields.setFieldDate(schedule_datetime[0]);
                            objChecklistFields.setFieldTime(schedule_datetime[1]);
                        }

                    }
                } catch (Exception e) {
                    // remaining fields are left as loaded
                }
            }

            // Header fields come first, then the task's own fields.
            if (defchecklistFieldsList != null) {
                checklistCoreFieldsList.addAll(defchecklistFieldsList);
            }
            if (lstOfflineChecklistFields != null) {
                checklistCoreFieldsList.addAll(lstOfflineChecklistFields);
            }

            // ChecklistCoreList, listDataChild, ChecklistShareList and ChecklistAllSignList are
            // cleared in this method before being filled, so each call starts from empty lists.
            ChecklistCoreList.clear();
            ChecklistShareList.clear();
            ChecklistAllSignList.clear();
            ChecklistCoreList.addAll(checklistCoreFieldsList);

            //Notes
            ChecklistNotesList = objAppChecklistNotesHelper.getCheckListNotesListChecklistId(offchecklistId);

            //Comments
            ChecklistCommentsList = objAppChecklistCommentsHelper.getCheckListCommentsListTaskId(Stroftaskid);

            //Signatures

            TaskDetailClass objTD = objAppTaskHelper.getTaskSignDetails(Stroftaskid);

            // A required signer with no signature key becomes a placeholder: type "1" for the
            // assigned user and type "2" for each shared user.
            if (objTD.getIsAssignedUserSignRequired().equalsIgnoreCase("true") || objTD.getIsAssignedUserSignRequired().equalsIgnoreCase("1")) {
                String Key = objAppChecklistSignaturesHelper.getSignatureAvailableId(Stroftaskid, objTD.getAssignedTo());

                if (Key == null || Key.equals("")) {
                    ChecklistSignatures objSig = new ChecklistSignatures();
                    objSig.setCheckListID(offchecklistId);
                    objSig.setTaskID(Stroftaskid);
                    objSig.setUserID(objTD.getAssignedTo());
                    objSig.setSignatureByName(objTD.getAssignToName());
                    objSig.setSignTypeId("1");
                    ChecklistShareList.add(objSig);
                }
            }

            if (objTD.getIsSharedUserSignRequired().equalsIgnoreCase("true") || objTD.getIsSharedUserSignRequired().equalsIgnoreCase("1")) {
                ArrayList<TaskSharesClass> TaskShareList = new ArrayList<>();
                TaskShareList = objAppTaskSharesHelper.getTaskSharesListSigns(Stroftaskid);

                for (int s = 0; s < TaskShareList.size(); s++) {
                    TaskSharesClass objTS = TaskShareList.get(s);
                    String Key = objAppChecklistSignaturesHelper.getSignatureAvailableId(Stroftaskid, objTS.getUserID());

                    // the assigned user is never added again as a shared signer
                    if (Key == null || Key.equals("")) {
                        // A shared user who is also the assignee is skipped, so the assignee is
                        // listed once.
                        if (!objTD.getAssignedTo().equals(objTS.getUserID())) {
                            ChecklistSignatures objSig = new ChecklistSignatures();
                            objSig.setCheckListID(offchecklistId);
                            objSig.setTaskID(Stroftaskid);
                            objSig.setUserID(objTS.getUserID());
                            objSig.setSignatureByName(objTS.getTaskshareName());
                            objSig.setSignTypeId("2");
                            ChecklistShareList.add(objSig);
                        }
                    }
                }
            }

            // For existing signatures, the image is loaded from the ChecklistSignOff folder on
            // external storage when the file is there; otherwise the bitmap stays null.
            ChecklistSignList = objAppChecklistSignaturesHelper.getChecklistSignaturesListByTaskId(Stroftaskid, offchecklistId);

            for (int l = 0; l < ChecklistSignList.size(); l++) {
                ChecklistSignatures objSignatures = ChecklistSignList.get(l);

                if (objSignatures.getSignatureImageURL() != null && !objSignatures.getSignatureImageURL().equals("")) {

                    String fileName = AppUtils.getFileNameFromURL(objSignatures.getSignatureImageURL());

                    File mediaStorage = new File(Environment.getExternalStorageDirectory() + "/TeamKonnect/ChecklistSignOff/", fileName);

                    if (mediaStorage.exists()) {
                        objSignatures.setSignBitmap(BitmapFactory.decodeFile(mediaStorage.getAbsolutePath()));
                    } else {
                        objSignatures.getSignatureImageURL();
                    }
                }
            }

            // The combined list holds the placeholders first, then the existing signatures.
            if (ChecklistShareList.size() > 0) {
                ChecklistAllSignList.addAll(ChecklistShareList);
            }

            if (ChecklistSignList.size() > 0) {
                ChecklistAllSignList.addAll(ChecklistSignList);
            }

            // validateMandatoryChecklist reads ChecklistCoreList, ListChecklistQues and
            // ChecklistSignList, so it must run after they are rebuilt above.
            return validateMandatoryChecklist();

        } catch (Exception e) {
            Log.e("FragmentEditJobTask", TAG + ", Exception Occurs " + e);
            e.printStackTrace();
            Log.e("FragmentEditJobTask", TAG + " Exception Occurs : " + e);
        }

        return false;
    }

	/**
	 * Returns false if any mandatory core field, answer, photo or comment is missing, or if
	 * signatures are required and an existing one has no image. The core-field loop stops at the
	 * first failure, while the question loop keeps going and collects row labels such as "
	 * 3-Answer," in mReqFields.
	 */
	public Boolean validateMandatoryChecklist() {
		Boolean bReturn = true;

		String mReqFields = "";

		for (int icl = 0; icl < ChecklistCoreList.size(); icl++) {
			ChecklistFields checkListItem = ChecklistCoreList.get(icl);
			if (!checkListItem.getCheckListFieldID().equals("1")
					&& !checkListItem.getCheckListFieldID().equals("2")
					&& !checkListItem.getCheckListFieldID().equals("3")
					&& !checkListItem.getCheckListFieldID().equals("4")) {

				// A mandatory date field (6) needs FieldDate, a date-time field (7) needs both
				// FieldDate and FieldTime, and any other mandatory field needs a CoreValue.
				if (checkListItem.getIsMandatory().equals("1")
						&& checkListItem.getDataTypeId().equals("6")
						&& (checkListItem.getFieldDate() == null || checkListItem
								.getFieldDate().equals(""))) {
					bReturn = false;

					bReturn = false;
					break;
				} else if (checkListItem.getIsMandatory().equals("1")
						&& checkListItem.getDataTypeId().equals("7")
						&& (checkListItem.getFieldDate() == null || checkListItem
								.getFieldDate().equals(""))) {
					bReturn = false;
					bReturn = false;
					break;
				} else if (checkListItem.getIsMandatory().equals("1")
						&& checkListItem.getDataTypeId().equals("7")
						&& (checkListItem.getFieldTime() == null || checkListItem
								.getFieldTime().equals(""))) {
					bReturn = false;
					bReturn = false;
					break;
				} else if (checkListItem.getIsMandatory().equals("1")
						&& !checkListItem.getDataTypeId().equals("6")
						&& !checkListItem.getDataTypeId().equals("7")
						&& (checkListItem.getCoreValue() == null || checkListItem
								.getCoreValue().equals(""))) {
					bReturn = false;
					bReturn = false;
					break;
				}
			}

			TAG = "Validate ChecklistCoreFields:\t";
		}

		mReqFields = "";
		for (int idc = 0; idc < ListChecklistQues.size(); idc++) {
			ChecklistEntryQues objEntryQues = ListChecklistQues.get(idc);

			// Mandatory answers of types 3 to 8 need answer text; types 9 and 10 need the parsed
			// FieldDate.
			if (objEntryQues.getAnswerIsMandatory().equals("1")
					&& (objEntryQues.getQuestionControlTypeID().equals("3")
							|| objEntryQues.getQuestionControlTypeID().equals(
									"4")
							|| objEntryQues.getQuestionControlTypeID().equals(
									"5")
							|| objEntryQues.getQuestionControlTypeID().equals(
									"6")
							|| objEntryQues.getQuestionControlTypeID().equals(
									"7") || objEntryQues
							.getQuestionControlTypeID().equals("8"))
					&& (objEntryQues.getAnswer() == null || objEntryQues
							.getAnswer().equals(""))) {
				mReqFields = mReqFields + " " + objEntryQues.getRowNo()
						+ "-Answer,";

				bReturn = false;

			} else if (objEntryQues.getAnswerIsMandatory().equals("1")
					&& (objEntryQues.getQuestionControlTypeID().equals("9") || objEntryQues
							.getQuestionControlTypeID().equals("10"))
					&& (objEntryQues.getFieldDate() == null || objEntryQues
							.getFieldDate().equals(""))) {
				bReturn = false;
				mReqFields = mReqFields + " " + objEntryQues.getRowNo()
						+ "-Answer,";
			}

			// A mandatory photo is satisfied by either a temporary or a stored photo path.
			if (objEntryQues.getPhotoIsMandatory().equals("1")
					&& (objEntryQues.getTempPhotoLocation() == null || objEntryQues
							.getTempPhotoLocation().equals(""))
					&& (objEntryQues.getPhotoLocation() == null || objEntryQues
							.getPhotoLocation().equals(""))) {
				mReqFields = mReqFields + " " + objEntryQues.getRowNo()
						+ "-Photo,";
				bReturn = false;
			}

			if (objEntryQues.getCommentIsMandatory().equals("1")
					&& (objEntryQues.getEntryComments() == null || objEntryQues
							.getEntryComments().equals(""))) {
				mReqFields = mReqFields + " " + objEntryQues.getRowNo()
						+ "-Comment,";
				bReturn = false;
			}

			TAG = "Validate ChecklistDataClicked:\t";
		}

		// stringToBool accepts only "1" or "0" and throws otherwise. Here the throw reaches the
		// catch in isAllMandatoryFilledChecklist, which returns false.
		boolean bRetval = stringToBool(new AppChecklistHelper(mActivity)
				.getChecklist(Str_ChecklistId).getIsSignatureRequired());

		if (bRetval) {

			// Only signatures already on file are checked for an image; the placeholders built
			// above are not in this list.
			for (int i = 0; i < ChecklistSignList.size(); i++) {
				if (ChecklistSignList.get(i).getSignBitmap() == null) {
					bReturn = false;
					bReturn = false;
				}
			}

		}

		return bReturn;
	}


	/**
	 * Not called while setHasOptionsMenu(false) is in effect, as set in onCreateView.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Inflate the menu; this adds items to the action bar if it is present.
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.main, menu);
		return;
	}

	/**
	 * Returns true for every item, marking each selection as handled.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {

		default:
			break;
		}

		return true;
	}

	/**
	 * Stores the chosen business's id in Str_StatusId and its name in Str_CompanyName.
	 */
	@Override
	public void onFinishSelectBusiness(BusinessListClass blc) {
		TAG = "onCompanySelected";
		Log.d("FragmentEditJobTask", TAG);
		Str_StatusId = blc.getCompanyID();
		Log.d("FragmentEditJobTask", TAG + " Company Id Selected " + Str_StatusId);
		Str_CompanyName = blc.getCompanyName();

	}

	// listId: 4 parent task, 8 assigned to, 5 category, 6 priority, 7 status,
	// 9 shared with, 13 notify to, 14 sign users.
	// errorCode: 2 no data, 3/4 network, 5/6 other failures.
	@Override
	public void onCommontListLoaded(boolean success,
			ArrayList<CommonClass> listItems, int errorCode, int listId,
			ProgressDialog pDialog) {
		// The loader's progress dialog is dismissed first, whatever the result.
		TAG = "onCommontListLoaded";
		dismissProgressDialog(pDialog);
		Log.d("FragmentEditJobTask", TAG);
		// Parent list: the parent id is re-read from the detail when it is loaded. The helper's
		// position, minus 1, picks the label. A helper result of 0 gives -1, which shows "Select"
		// and resets the id to the all-zero value.
		if (listId == 4) {
			if (success) {
				Log.d("FragmentEditJobTask", TAG + " Successfully loaded the ParentTask List"
						+ " size is - " + listItems.size());
				Lst_ParentTask = listItems;
				if (objTaskDetailCls != null) {
					Str_ParentTaskId = objTaskDetailCls.getParentTaskID();
				}
				if (Lst_ParentTask != null && Lst_ParentTask.size() > 0) {
					parentTasks = new String[Lst_ParentTask.size()];
					selectedParentTaskPosition = AppUtils.GetCommonClsSelectedPosition(
							Lst_ParentTask, Str_ParentTaskId) - 1;
					for (int idx = 0; idx < Lst_ParentTask.size(); idx++) {
						parentTasks[idx] = Lst_ParentTask.get(idx).getObjName();
					}
					if (selectedParentTaskPosition == -1) {
						Txt_ParrentTaskSelect.setText("Select");
						Str_ParentTaskId = "00000000-0000-0000-0000-000000000000";
					} else {
						Txt_ParrentTaskSelect
								.setText(Lst_ParentTask.get(
										selectedParentTaskPosition)
										.getObjName());
						Str_ParentTaskId = Lst_ParentTask.get(
								selectedParentTaskPosition).getObjectId();
					}
				}
			} else {
				if (errorCode == 2) {
					Log.d("FragmentEditJobTask", TAG
							+ " Successfully loaded the County list but size is - "
							+ listItems.size());

				} else if (errorCode == 3
						|| errorCode == 4) {

					Toast.makeText(
							mContext,
							" Turn on your network connection.",
							Toast.LENGTH_SHORT).show();

				} else if (errorCode == 5
						|| errorCode == 6) {

					Toast.makeText(
							mContext,
							" Sorry,could not load category list.",
							Toast.LENGTH_SHORT).show();
				}
			}

		}
		if (listId == 8) {
			if (success) {
				Log.d("FragmentEditJobTask", TAG + " Successfully loaded the AssignedTo List"
						+ " size is - " + listItems.size());
				Lst_AssignedTo = listItems;

			} else {
				if (errorCode == 2) {
					Log.d("FragmentEditJobTask", TAG
							+ " Successfully loaded the AssignedTo list but size is - "
							+ listItems.size());

				} else if (errorCode == 3
						|| errorCode == 4) {

					Toast.makeText(
							mContext,
							" Turn on your network connection.",
							Toast.LENGTH_SHORT).show();

				} else if (errorCode == 5
						|| errorCode == 6) {

					Toast.makeText(
							mContext,
							" Sorry,could not load AssignedTo list.",
							Toast.LENGTH_SHORT).show();
				}
			}

		}
		// After the category labels are built, SetData runs again if the detail is already here,
		// because SetData ticks categories in those arrays.
		if (listId == 5) {
			if (success) {
				Lst_Category = listItems;
				ConverToArray(Lst_Category, listId);
				if (objTaskDetailCls != null)
					SetData();
			} else {
				if (errorCode == 2) {
					Log.d("FragmentEditJobTask", TAG
							+ " Successfully loaded the County list but size is - "
							+ listItems.size());

				} else if (errorCode == 3
						|| errorCode == 4) {

					Toast.makeText(
							mContext,
							" Turn on your network connection.",
							Toast.LENGTH_SHORT).show();

				} else if (errorCode == 5
						|| errorCode == 6) {

					Toast.makeText(
							mContext,
							" Sorry,could not load category list.",
							Toast.LENGTH_SHORT).show();
				}
			}

		}
		if (listId == 6) {
			if (success) {
				Log.d("FragmentEditJobTask", TAG + " Successfully loaded the ParentTask List"
						+ " size is - " + listItems.size());
				Lst_Priority = listItems;

			} else {
				if (errorCode == 2) {
					Log.d("FragmentEditJobTask", TAG
							+ " Successfully loaded the County list but size is - "
							+ listItems.size());

				} else if (errorCode == 3
						|| errorCode == 4) {

					Toast.makeText(
							mContext,
							" Turn on your network connection.",
							Toast.LENGTH_SHORT).show();

				} else if (errorCode == 5
						|| errorCode == 6) {

					Toast.makeText(
							mContext,
							" Sorry,could not load category list.",
							Toast.LENGTH_SHORT).show();
				}
			}

		}
		if (listId == 7) {
			if (success) {
				Log.d("FragmentEditJobTask", TAG + " Successfully loaded the ParentTask List"
						+ " size is - " + listItems.size());
				Lst_Status = listItems;

			} else {
				if (errorCode == 2) {
					Log.d("FragmentEditJobTask", TAG
							+ " Successfully loaded the County list but size is - "
							+ listItems.size());

				} else if (errorCode == 3
						|| errorCode == 4) {

					Toast.makeText(
							mContext,
							" Turn on your network connection.",
							Toast.LENGTH_SHORT).show();

				} else if (errorCode == 5
						|| errorCode == 6) {

					Toast.makeText(
							mContext,
							" Sorry,could not load category list.",
							Toast.LENGTH_SHORT).show();
				}
			}

		}
		if (listId == 9) {
			if (success) {
				Log.d("FragmentEditJobTask", TAG + " Successfully loaded the ParentTask List"
						+ " size is - " + listItems.size());
				// The shared-with list is converted as a whole here; SetData later calls
				// updateSharedWithDropdown to drop the assigned user.
				Lst_SharedWithTo = listItems;
				ConverToArray(Lst_SharedWithTo, listId);

			} else {
				if (errorCode == 2) {
					Log.d("FragmentEditJobTask", TAG
							+ " Successfully loaded the County list but size is - "
							+ listItems.size());

				} else if (errorCode == 3
						|| errorCode == 4) {

					Toast.makeText(
							mContext,
							" Turn on your network connection.",
							Toast.LENGTH_SHORT).show();

				} else if (errorCode == 5
						|| errorCode == 6) {

					Toast.makeText(
							mContext,
							" Sorry,could not load category list.",
							Toast.LENGTH_SHORT).show();
				}
			}

		}
		if (listId == 13) {
			if (success) {
				Log.d("FragmentEditJobTask", TAG + " Successfully loaded the Notify To List"
						+ " size is - " + listItems.size());
				// Notify-to and sign-users trigger SetData for the same reason as categories:
				// CheckAndSetNotifyTos and CheckAndSetSignUsers need their checked arrays.
				Lst_NotifyTo = listItems;
				ConverToArray(Lst_NotifyTo, listId);
				if (objTaskDetailCls != null)
					SetData();

			} else {
				if (errorCode == 2) {
					Log.d("FragmentEditJobTask", TAG
							+ " Successfully loaded the Notify To list but size is - "
							+ listItems.size());

				} else if (errorCode == 3
						|| errorCode == 4) {

					Toast.makeText(
							mContext,
							" Turn on your network connection.",
							Toast.LENGTH_SHORT).show();

				} else if (errorCode == 5
						|| errorCode == 6) {

					Toast.makeText(
							mContext,
							" Sorry,could not load Notify To list.",
							Toast.LENGTH_SHORT).show();
				}
			}

		}
		if (listId == 14) {
			if (success) {
				Log.d("FragmentEditJobTask", TAG + " Successfully loaded the Sign users List"
						+ " size is - " + listItems.size());
				Lst_SignUsers = listItems;
				ConverToArray(Lst_SignUsers, listId);
				if (objTaskDetailCls != null)
					SetData();

			} else {
				if (errorCode == 2) {
					Log.d("FragmentEditJobTask", TAG
							+ " Successfully loaded the Sign userslist but size is - "
							+ listItems.size());

				} else if (errorCode == 3
						|| errorCode == 4) {

					Toast.makeText(
							mContext,
							" Turn on your network connection.",
							Toast.LENGTH_SHORT).show();

				} else if (errorCode == 5
						|| errorCode == 6) {

					Toast.makeText(
							mContext,
							" Sorry,could not load Sign users list.",
							Toast.LENGTH_SHORT).show();
				}
			}

		}
	}

	/**
	 * Always shows the message.
	 */
	@Override
	public void onAddEditContactsExecuted(boolean success, int resultCode,
			String msg, String lookupKey) {
		TAG = "onAddEditContactsExecuted";
		Log.d("FragmentEditJobTask", TAG);
		try {
			AppUtils.showAlert(mActivity, ALERT_TITLE, msg, 0);
			if (success) {
				if (resultCode == 1) {

					Str_StatusId.equals("");

				}
			}
		} catch (Exception e) {
			Log.e("FragmentEditJobTask", TAG + ", Exception Occurs " + e);

		}
	}

	/**
	 * Builds the dialog arrays for one list id: 5 category, 9 shared with, 13 notify to, 14 sign
	 * users. Other ids do nothing. Categories, notify-to and sign-users start fully unticked.
	 * Shared-with keeps ticks for users still selected.
	 */
	public void ConverToArray(ArrayList<CommonClass> dataitems, int listid) {
		int CompanySize = dataitems.size();

		if (listid == 5) {
			CategoryItems = new String[CompanySize];
			checkedCategoryItems = new boolean[CompanySize];
			for (int idx = 0; idx < CompanySize; idx++) {
				CategoryItems[idx] = dataitems.get(idx).getObjName();
				checkedCategoryItems[idx] = false;
			}
		} else if (listid == 9) {
			Lst_UpdatedSharedWith = dataitems;
			SharedWithItems = new String[CompanySize];
			for (int idx = 0; idx < CompanySize; idx++) {
				SharedWithItems[idx] = dataitems.get(idx).getObjName();
			}
			if (checkedSharedWithItems == null) {
				checkedSharedWithItems = new boolean[CompanySize];
				for (int idx = 0; idx < CompanySize; idx++) {
					checkedSharedWithItems[idx] = false;
				}
			} else {
				// Keep the previously selected users checked in the new list
				checkedSharedWithItems = new boolean[CompanySize];
				// The joined ids look like " a, b" after getSelectedSharedWithIds drops the
				// leading comma. Splitting on "," gives " a" and " b", and the trim makes them
				// match the object ids.
				String strSharedUsers = getSelectedSharedWithIds();

				String[] SelectedSharedUsers = strSharedUsers.split(",");

				List<String> ListSelectedSharedUsers = new ArrayList<String>();
				for (int choiceIdx = 0; choiceIdx < SelectedSharedUsers.length; choiceIdx++) {
					ListSelectedSharedUsers.add(SelectedSharedUsers[choiceIdx]
							.trim());
				}

				for (int idx = 0; idx < CompanySize; idx++) {
					if (ListSelectedSharedUsers.contains(dataitems.get(idx)
							.getObjectId())) {
						checkedSharedWithItems[idx] = true;
					} else {
						checkedSharedWithItems[idx] = false;
					}
				}
			}
		} else if (listid == 13) {
			NotifyToItems = new String[CompanySize];
			checkedNotifyToItems = new boolean[CompanySize];
			for (int idx = 0; idx < CompanySize; idx++) {
				NotifyToItems[idx] = dataitems.get(idx).getObjName();
				checkedNotifyToItems[idx] = false;
			}
		} else if (listid == 14) {
			SignedUserItems = new String[CompanySize];
			checkedSignedUserItems = new boolean[CompanySize];
			for (int idx = 0; idx < CompanySize; idx++) {
				SignedUserItems[idx] = dataitems.get(idx).getObjName();
				checkedSignedUserItems[idx] = false;
			}
		}

	}

	/**
	 * Multi-choice category dialog. Ticks change mSelectedCategoryItems immediately, Done writes
	 * the names to the selector, and Cancel only closes the dialog.
	 */
	public void ShowCategoryPopup() {
		TAG = "ShowCategoryPopup";
		Log.d("FragmentEditJobTask", TAG);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Select Category")
				.setMultiChoiceItems(CategoryItems, checkedCategoryItems,
						new DialogInterface.OnMultiChoiceClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which, boolean isChecked) {
								if (isChecked) {
									// Integer.valueOf makes remove take the value, not the
									// position; remove(which) on an int would delete by index.
									mSelectedCategoryItems.add(which);
								} else if (mSelectedCategoryItems
										.contains(which)) {

									mSelectedCategoryItems
											.remove(Integer.valueOf(which));
								}

							}
						})
				// Set the action buttons
				.setPositiveButton(R.string.btn_done,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								TAG = "ShowPopup-Positive Button";
								Log.d("FragmentEditJobTask", TAG + " Selected Items Are "
										+ mSelectedCategoryItems);
								Txt_CategorySelect
										.setText(getSelectedCategoryNames());

							}
						})
				.setNegativeButton(R.string.btn_cancel,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});

		builder.show();
	}

	/**
	 * Builds ", A, B" and drops the leading ", ", so the text shown is "A, B". With nothing
	 * selected it shows BTN_CAT_TEXT.
	 */
	public String getSelectedCategoryNames() {
		// Names follow the order of mSelectedCategoryItems, which indexes Lst_Category.
		TAG = "getSelectedCategoryNames";

		String names = "";

		int itemCount = mSelectedCategoryItems.size();

		if (itemCount > 0) {

			for (int i = 0; i < itemCount; i++) {
				names = names
						+ ", "
						+ Lst_Category.get(mSelectedCategoryItems.get(i))
								.getObjName();

			}

			names = names.substring(2, names.length());
		} else {
			names = BTN_CAT_TEXT;
		}

		return names;
	}

	/**
	 * Comma-joined without spaces: ",a,b" becomes "a,b" after the first character is dropped. No
	 * selection gives the all-zero id.
	 */
	public String getSelectedCategoryIds() {
		String mSelectedCategoryIds = "";
		int itemCount = mSelectedCategoryItems.size();

		if (itemCount > 0) {

			for (int i = 0; i < itemCount; i++) {
				mSelectedCategoryIds = mSelectedCategoryIds
						+ ","
						+ Lst_Category.get(mSelectedCategoryItems.get(i))
								.getObjectId();

			}

			mSelectedCategoryIds = mSelectedCategoryIds.substring(1,
					mSelectedCategoryIds.length());
		} else {
			mSelectedCategoryIds = "00000000-0000-0000-0000-000000000000";
		}

		return mSelectedCategoryIds;

	}

	/**
	 * Indexes here refer to Lst_UpdatedSharedWith, but the selection is stored as object ids, so
	 * it survives that list being rebuilt. Ticks also update checkedSharedWithItems, which
	 * ConverToArray uses on the next rebuild.
	 */
	public void ShowSharedWithPopup() {
		TAG = "ShowSharedWithPopup";
		Log.d("FragmentEditJobTask", TAG);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Select")
				.setMultiChoiceItems(SharedWithItems, checkedSharedWithItems,
						new DialogInterface.OnMultiChoiceClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which, boolean isChecked) {
								CommonClass lstitem = Lst_UpdatedSharedWith
										.get(which);
								if (isChecked) {
									mSelectedSharedWithItems.add(lstitem
											.getObjectId());
									checkedSharedWithItems[which] = true;
								} else if (mSelectedSharedWithItems
										.contains(lstitem.getObjectId())) {

									mSelectedSharedWithItems.remove(lstitem
											.getObjectId());
									checkedSharedWithItems[which] = false;
								}

							}
						})
				// Set the action buttons
				.setPositiveButton(R.string.btn_done,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								TAG = "ShowPopup-Positive Button";
								Log.d("FragmentEditJobTask", TAG + " Selected Items Are "
										+ mSelectedSharedWithItems);
								Txt_SharedWithSelect
										.setText(getSelectedSharedWithNames());

							}
						})
				.setNegativeButton(R.string.btn_cancel,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								TAG = "ShowPopup-negative Button";

							}
						});

		builder.show();
	}

    /**
     * Removes the assigned user from the shared-with choices and from the current selection, then
     * rebuilds the dialog arrays and the selector text. Example: choices A, B, C with B assigned
     * become A, C. If the assignee id appears more than once, only its last occurrence is removed.
     */
    private void updateSharedWithDropdown() {
        ArrayList<CommonClass> tempList = new ArrayList<CommonClass>();
        tempList.addAll(Lst_SharedWithTo);
        if (tempList.size() > 0) {
            int position = -1;
            for (int i = 0; i < tempList.size(); i++) {
                if (tempList.get(i).getObjectId().equals(Str_AssignedToId)) {
                    position = i;
                }
            }
            if (position != -1) {
                tempList.remove(position);
            }
            if (mSelectedSharedWithItems.contains(Str_AssignedToId)) {
                mSelectedSharedWithItems.remove(Str_AssignedToId);
            }
        }
        ConverToArray(tempList, 9);
        if (mSelectedSharedWithItems == null
                || mSelectedSharedWithItems.size() == 0) {
            Txt_SharedWithSelect.setText("Select");
        } else {
            Txt_SharedWithSelect.setText(getSelectedSharedWithNames());
        }

    }
    /**
     * Ticks are stored as indexes into Lst_NotifyTo and turned into names on Done.
     */
    public void ShowNotifyToPopup() {

        TAG = "ShowNotifyToPopup";
        Log.d("FragmentEditJobTask", TAG);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Select")
                .setMultiChoiceItems(NotifyToItems, checkedNotifyToItems,
                        new DialogInterface.OnMultiChoiceClickListener() {
                            // indexSelected contains the index of item (of which
                            // checkbox checked)
                            @Override
                            public void onClick(DialogInterface dialog, int indexSelected,
                                                boolean isChecked) {
                                if (isChecked) {
                                    // If the user checked the item, add it to the
                                    // selected items
                                    mSelectedNotifyToItems.add(Integer
                                            .valueOf(indexSelected));
                                } else if (mSelectedNotifyToItems
                                        .contains(indexSelected)) {
                                    // Else, if the item is already in the array,
                                    // remove it
                                    mSelectedNotifyToItems.remove(Integer
                                            .valueOf(indexSelected));
                                }
                            }
                        })
                .setPositiveButton(R.string.btn_done,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                TAG = "ShowPopup-Positive Button";
                                Log.d("FragmentEditJobTask", TAG + " Selected Items Are "
                                        + mSelectedNotifyToItems);
                                Txt_NotifyToSelect
                                        .setText(getSelectedNotifyToNames());
                            }
                        })
                .setNegativeButton(R.string.btn_cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
        builder.show();
    }
    /**
     * Indexes into Lst_SignUsers. The dialog is created first so the click handler can reach its
     * list view.
     */
    public void ShowSignUsersPopup() {
        TAG = "ShowSignUsersPopup";
        Log.d("FragmentEditJobTask", TAG);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Select")
                .setMultiChoiceItems(SignedUserItems, checkedSignedUserItems,
                        new DialogInterface.OnMultiChoiceClickListener() {
                            // indexSelected contains the index of item (of which
                            // checkbox checked)
                            @Override
                            public void onClick(DialogInterface dialog, int indexSelected,
                                                boolean isChecked) {
                                if (isChecked) {
                                    // If the user checked the item, add it to the
                                    // selected items
                                    mSelectedSignedUserItems.add(Integer
                                            .valueOf(indexSelected));
                                } else if (mSelectedSignedSignUserItems
                                        .contains(indexSelected)) {
                                    // Users who have already signed cannot be
                                    // unchecked, so check the item again
                                    ((AlertDialog) dialog).getListView()
                                            .setItemChecked(indexSelected, true);
                                    checkedSignedUserItems[indexSelected] = true;
                                } else if (mSelectedSignedUserItems
                                        .contains(indexSelected)) {
                                    // Else, if the item is already in the array,
                                    // remove it
                                    mSelectedSignedUserItems.remove(Integer
                                            .valueOf(indexSelected));
                                }
                            }
                        })
                .setPositiveButton(R.string.btn_done,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                TAG = "ShowPopup-Positive Button";
                                Log.d("FragmentEditJobTask", TAG + " Selected Items Are "
                                        + mSelectedSignedUserItems);
                                Txt_SignUsers
                                        .setText(getSelectedSignUserNames());
                            }
                        })
                .setNegativeButton(R.string.btn_cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
    /**
     * Choosing a row updates the parent label and id at once. OK shows the shared-with block only
     * when no parent is set. Cancel clears the parent and resets the label to "Select".
     */
    public void ShowParentTaskPopup() {
        // setup the alert builder
        TAG = "ShowParentTaskPopup";
        Log.d("FragmentEditJobTask", TAG);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Select")
                .setSingleChoiceItems(parentTasks,
                        selectedParentTaskPosition,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int position) {
                                Txt_ParrentTaskSelect
                                        .setText(parentTasks[position]);
                                Str_ParentTask = Lst_ParentTask
                                        .get(position).getObjName();
                                Log.d("FragmentEditJobTask", TAG+" Str_ParentTask Title is "
                                        + Str_ParentTask);
                                Str_ParentTaskId = Lst_ParentTask.get(position)
                                        .getObjectId();
                            }
                        })
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                Log.d("FragmentEditJobTask", TAG+" Str_ParentTask Title is "
                                        + Str_ParentTask + "  "
                                        + Str_ParentTaskId);
                                if (Str_ParentTaskId
                                        .equals("00000000-0000-0000-0000-000000000000")) {
                                    Label_Shared_With.setVisibility(View.VISIBLE);
                                    Txt_SharedWithSelect
                                            .setVisibility(View.VISIBLE);
                                } else {
                                    Label_Shared_With.setVisibility(View.GONE);
                                    Txt_SharedWithSelect.setVisibility(View.GONE);
                                }
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                Str_ParentTask = "";
                                Str_ParentTaskId = "00000000-0000-0000-0000-000000000000";

                                if (Str_ParentTaskId
                                        .equals("00000000-0000-0000-0000-000000000000")) {
                                    Label_Shared_With.setVisibility(View.VISIBLE);
                                    Txt_SharedWithSelect
                                            .setVisibility(View.VISIBLE);
                                } else {
                                    Label_Shared_With.setVisibility(View.GONE);
                                    Txt_SharedWithSelect.setVisibility(View.GONE);
                                }
                                Txt_ParrentTaskSelect.setText("Select");
                            }
                        });
        builder.show();

    }
    /**
     * Choosing a row sets the assignee and then calls updateSharedWithDropdown, so the new
     * assignee drops out of the shared-with choices.
     */
    public void ShowAssignedToPopup() {
        TAG = "ShowAssignedToPopup";
        Log.d("FragmentEditJobTask", TAG);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("Select")
                .setSingleChoiceItems(assignedTo,
                        selectedAssignedToPosition,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int position) {
                                Txt_AssignedTo.setText(assignedTo[position]);
                                selectedAssignedToPosition = position;
                                Str_AssignedTo = Lst_AssignedTo.get(position)
                                        .getObjName();
                                Log.d("FragmentEditJobTask", TAG+" Str_AssignedTo Title is "
                                        + Str_AssignedTo);
                                Str_AssignedToId = Lst_AssignedTo.get(position)
                                        .getObjectId();
                                updateSharedWithDropdown();
                            }

                        })
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
        builder.show();

    }
    /**
     * Choosing a row sets the priority name and id at once; OK and Cancel only close the dialog.
     */
    public void ShowPriorityPopup() {
        // setup the alert builder
        TAG = "ShowPriorityPopup";
        Log.d("FragmentEditJobTask", TAG);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("Select")
                .setSingleChoiceItems(priority,
                        selectedPriorityPosition,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int position) {

                                Txt_Priority.setText(priority[position]);
                                Str_Priority = Lst_Priority.get(position)
                                        .getObjName();
                                Log.d("FragmentEditJobTask", TAG+" Str_Priority Title is "
                                        + Str_Priority);
                                Str_PriorityId = Lst_Priority.get(position)
                                        .getObjectId();
                            }
                        })
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {}
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
        builder.show();
    }
    /**
     * Choosing a row sets Str_Status and Str_StatusId. FormEditTaskUrl reads Str_Status to fill in
     * CompletedOn.
     */
    public void ShowStatusPopup() {
        // setup the alert builder
        TAG = "ShowStatusPopup";
        Log.d("FragmentEditJobTask", TAG);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Select").setSingleChoiceItems(status,
                selectedStatusPosition,
                new DialogInterface.OnClickListener() {
                    @SuppressLint("SimpleDateFormat")
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int position) {
                        Txt_Status.setText(status[position]);
                        selectedStatusPosition = position;
                        Str_Status = Lst_Status.get(position)
                                .getObjName();
                        Log.d("FragmentEditJobTask", TAG+" Str_Status Title is "
                                + Str_Status);
                        Str_StatusId = Lst_Status.get(position)
                                .getObjectId();
                    }
                })
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
        builder.show();
    }


    /**
     * Names follow the order of Lst_SharedWithTo, not the order of selection. ", A, B" minus its
     * first character gives " A, B".
     */
    public String getSelectedSharedWithNames() {
        String Str = "";
        if (mSelectedSharedWithItems.size() > 0) {
            for (int i = 0; i < Lst_SharedWithTo.size(); i++) {
                if (mSelectedSharedWithItems.contains(Lst_SharedWithTo.get(i)
                        .getObjectId())) {
                    Str += ", " + Lst_SharedWithTo.get(i).getObjName();
                }
            }
            Str = Str.substring(1, Str.length());
            return Str;
        } else {
            return BTN_CAT_TEXT;
        }
    }

    /**
     * Built the same way as the names, so the ids come out as " a, b". Callers that split them
     * trim each part. No selection gives the all-zero id.
     */
    public String getSelectedSharedWithIds() {
        String str = "";
        if (mSelectedSharedWithItems != null
                && !mSelectedSharedWithItems.isEmpty()
                && mSelectedSharedWithItems.size() > 0) {
            for (int i = 0; i < Lst_SharedWithTo.size(); i++) {
                if (mSelectedSharedWithItems.contains(Lst_SharedWithTo.get(i)
                        .getObjectId())) {
                    str += ", " + Lst_SharedWithTo.get(i).getObjectId();
                }
            }
            Log.i("Str", " " + str);
            str = str.substring(1, str.length());
        } else {
            str = "00000000-0000-0000-0000-000000000000";
        }
        return str;
    }
    /**
     * Indexes point into Lst_NotifyTo, so that list must still be the one the dialog was built
     * from.
     */
    public String getSelectedNotifyToNames() {
        String Str = "";
        int length = mSelectedNotifyToItems.size();
        if (length > 0) {
            for (int i = 0; i < length; i++) {
                Str += ", "
                        + Lst_NotifyTo.get(mSelectedNotifyToItems.get(i))
                        .getObjName();
                Log.d("FragmentEditJobTask", TAG+" Test Lst_NotifyTo getObjName Str " + Str);
            }
            Str = Str.substring(1, Str.length());
            return Str;
        } else {
            return BTN_CAT_TEXT;
        }

    }

    /**
     * Comma-joined ids without spaces; no selection gives the all-zero id.
     */
    public String getSelectedNotifyToIds() {
        String Str = "";
        if (mSelectedNotifyToItems != null
                && !mSelectedNotifyToItems.isEmpty()) {
            int length = mSelectedNotifyToItems.size();
            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    Str += ","
                            + Lst_NotifyTo.get(mSelectedNotifyToItems.get(i))
                            .getObjectId();
                    Log.d("FragmentEditJobTask", TAG+" Test Lst_NotifyTo getObjectId Str "
                            + Str);
                }
                Str = Str.substring(1, Str.length());
            } else {
                Str = "00000000-0000-0000-0000-000000000000";
            }
        } else {
            Str = "00000000-0000-0000-0000-000000000000";
        }
        return Str;
    }

    /**
     * Drops the two-character ", " prefix, so the names read "A, B".
     */
    public String getSelectedSignUserNames() {
        String Str = "";
        int length = mSelectedSignedUserItems.size();
        if (length > 0) {
            for (int i = 0; i < length; i++) {
                Str += ", "
                        + Lst_SignUsers.get(mSelectedSignedUserItems.get(i))
                        .getObjName();
                Log.d("FragmentEditJobTask", TAG+" Test Lst_SignUsers getObjName Str " + Str);
            }
            Str = Str.substring(2, Str.length());
            return Str;
        } else {
            return BTN_CAT_TEXT;
        }
    }

    /**
     * Comma-joined ids without spaces; no selection gives the all-zero id.
     */
    public String getSelectedSignUsersIds() {
        String Str = "";
        if (mSelectedSignedUserItems != null
                && !mSelectedSignedUserItems.isEmpty()) {
            int length = mSelectedSignedUserItems.size();
            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    Str += ","
                            + Lst_SignUsers.get(mSelectedSignedUserItems.get(i))
                            .getObjectId();
                    Log.d("FragmentEditJobTask", TAG+" Test Lst_SignUsers getObjectId Str " + Str);
                }
                Str = Str.substring(1, Str.length());
            } else {
                Str = "00000000-0000-0000-0000-000000000000";
            }
        } else {
            Str = "00000000-0000-0000-0000-000000000000";
        }
        return Str;
    }
    /**
     * Result of the detail fetch started in onStart. A progress dialog covers SetData. On success
     * it decides checkEditFlag: user types "1" and "5" may always edit, entity "16" needs the task
     * to be assigned to, created by or shared with the current user in the local table, and other
     * entities may edit. Failure codes 2 to 6 fill the form from an empty detail.
     */
    @Override
    public void onEditTaskDetailFetched(boolean success, int errCode, String message,
                                        TaskDetailClass objTaskDetailCls) {
        TAG = "onEditTaskDetailFetched";
        Log.d("FragmentEditJobTask", TAG);
        ProgressDialog pd = new ProgressDialog(mContext);
        pd.setCancelable(false);
        pd.setMessage("Loading data...Please wait...");
        pd.show();
        try {
            if (success) {
                Log.d("FragmentEditJobTask", TAG);
                this.objTaskDetailCls = objTaskDetailCls;
                if (userType.equals("1") || userType.equals("5")){
                    checkEditFlag = true;

                }else {
                    Log.d("FragmentEditJobTask", TAG+"  Entity id "+ Str_EntityId);
                    if (Str_EntityId.equalsIgnoreCase("16")){
                        Log.d("FragmentEditJobTask", TAG+"  Entity id "+ Str_EntityId);
                        AppTaskHelper appTaskHelper = new AppTaskHelper(mContext);
                        // Editable only if the task is assigned to, created by or shared with the current user
                        String userId = DatabaseUtils.sqlEscapeString(String.valueOf(AppUtils.G_USERID));
                        // Each value goes through sqlEscapeString, which quotes it and doubles any
                        // quote inside, before being placed in the count query.
                        int count = appTaskHelper.CheckConstrainToEditTask("select count(*) as taskcount from Task where RecordID = " +
                                DatabaseUtils.sqlEscapeString(String.valueOf(objTaskDetailCls.getRecordId())) + " and IsDeleted = 0" +
                                " AND ( AssignTo = " + userId + " OR CreatedBy = " + userId +
                                " OR TaskID IN (select TaskID from TaskShares where IsDeleted = 0" +
                                " AND UserID = " + userId + "))" +
                                " and TaskID = " + DatabaseUtils.sqlEscapeString(String.valueOf(objTaskDetailCls.getTaskID())));

                        Log.d("FragmentEditJobTask", TAG+"  count" + count);
                        if (count > 0) {
                            checkEditFlag = true;
                        } else {
                            checkEditFlag = false;
                        }
                    }else {
                        checkEditFlag = true;
                    }
                }
                SetData();
            } else {
                switch (errCode) {
                    case 2:
                        Toast.makeText(mContext,
                                " Turn on your network connection.",
                                Toast.LENGTH_SHORT).show();
                        // An empty detail lets SetData run; its getters then return whatever
                        // defaults TaskDetailClass holds.
                        this.objTaskDetailCls = new TaskDetailClass();
                        SetData();
                        break;
                    case 3:
                    case 4:
                        Toast.makeText(mContext,
                                " Turn on your network connection.",
                                Toast.LENGTH_SHORT).show();
                        this.objTaskDetailCls = new TaskDetailClass();
                        SetData();
                        break;
                    case 5:
                    case 6:
                        Toast.makeText(mContext,
                                " Sorry,could not load user profile.",
                                Toast.LENGTH_SHORT).show();
                        this.objTaskDetailCls = new TaskDetailClass();
                        SetData();
                        break;

                    default:
                        break;
                }

            }

            if (pd.isShowing()) {
                pd.dismiss();
            }
        } catch (Exception e) {
            if (pd.isShowing()) {
                pd.dismiss();
            }
            Log.e("FragmentEditJobTask", TAG+", Exception Occurs " + e);
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * Copies the detail into the Str_ fields and the form. It runs after the detail loads and
     * again from several list callbacks, and each run rebuilds the selection lists from the
     * detail. Its steps need the lists that have loaded so far. Exceptions are logged and the
     * remaining steps are skipped.
     */
    private void SetData() {
        TAG = "SetData";
        Log.d("FragmentEditJobTask", TAG);
        try {

            Str_TaskId = objTaskDetailCls.getTaskID();
            Str_EntityId = objTaskDetailCls.getEntityId();
            Str_ParentTaskId = objTaskDetailCls.getParentTaskID();
            Str_ChecklistEntryId = objTaskDetailCls.getChecklistEntryId();
            Str_ChecklistId = objTaskDetailCls.getTaskChecklistId();
            Log.d("FragmentEditJobTask", TAG + " " + Str_ParentTaskId);
            Str_CompanyName = objTaskDetailCls.getRecordName();
            Str_RecordId = objTaskDetailCls.getRecordId();
            // objTaskCls is rebuilt from the detail, so the navigation methods have it even when
            // the screen was opened by ids alone.
            objTaskCls = new TaskClass();
            objTaskCls.setRecordId(Str_RecordId);
            objTaskCls.setRecordName(Str_CompanyName);
            objTaskCls.setEntityId(Str_EntityId);
            objTaskCls.setTaskId(Str_TaskId);

            // Set Checklist Data
            if (objTaskDetailCls.getIsChecklistTask() != null) {
                if (objTaskDetailCls.getIsChecklistTask().equalsIgnoreCase(
                        "true")
                        || objTaskDetailCls.getIsChecklistTask()
                        .equalsIgnoreCase("1"))
                    isChecklistTask = true;
                else
                    isChecklistTask = false;
                if (isChecklistTask) {
                    Label_Notify_To.setVisibility(View.VISIBLE);
                    Txt_NotifyToSelect.setVisibility(View.VISIBLE);
                    Lyt_ViewChecklist.setVisibility(View.VISIBLE);
                    Label_Checklist_Name.setVisibility(View.VISIBLE);
                    Label_Sign_Users.setVisibility(View.VISIBLE);
                    Txt_SignUsers.setVisibility(View.VISIBLE);
                    Chk_AssignedTo.setVisibility(View.VISIBLE);
                    Chk_Sharedwith.setVisibility(View.VISIBLE);
                    if (objTaskDetailCls.getIsAssignSigned() != null) {
                        if (objTaskDetailCls.getIsAssignSigned()
                                .equalsIgnoreCase("true")
                                || objTaskDetailCls.getIsAssignSigned()
                                .equalsIgnoreCase("1")) {
                            Chk_AssignedTo.setEnabled(false);
                            Chk_AssignedTo.setClickable(false);

                        }
                    }

                    if (objTaskDetailCls.getIsShareSigned() != null) {
                        if (objTaskDetailCls.getIsShareSigned().equalsIgnoreCase(
                                "true")
                                || objTaskDetailCls.getIsShareSigned()
                                .equalsIgnoreCase("1")) {
                            Chk_Sharedwith.setEnabled(false);
                            Chk_Sharedwith.setClickable(false);

                        }
                    }
                    Str_SharedWithSignId = "00000000-0000-0000-0000-000000000000";
                    Str_SharedWithSignId = objTaskDetailCls.getIsSignedSharedIds();
                    // Getting NotifyTos Names Ids separated by coma
                    Str_NotifyToId = "00000000-0000-0000-0000-000000000000";
                    mSelectedNotifyToItems = new ArrayList<Integer>();
                    Str_NotifyToId = objTaskDetailCls.getTaskNotifyUserId();
                    // Str_NotifyToId and Str_SignUsersId are comma-separated id strings from the
                    // detail, matched against the loaded lists in the CheckAndSet... helpers.
                    CheckAndSetNotifyTos();
                    // Checklist name and sign users
                    if (objTaskDetailCls.getTaskChecklistName() != null) {
                        if (objTaskDetailCls.getTaskChecklistName().length() > 0
                                && !objTaskDetailCls.getTaskChecklistName()
                                .equals(""))
                            Btn_checklist.setText(objTaskDetailCls
                                    .getTaskChecklistName());
                    }

                    Str_SignUsersId = "00000000-0000-0000-0000-000000000000";
                    mSelectedSignedUserItems = new ArrayList<Integer>();
                    Str_SignUsersId = objTaskDetailCls.getSignUserId();
                    Str_SignedUsersSignId = "00000000-0000-0000-0000-000000000000";
                    mSelectedSignedSignUserItems = new ArrayList<Integer>();
                    Str_SignedUsersSignId = objTaskDetailCls.getIsSignedSignIds();
                    CheckAndSetSignUsers();
                }

            }
            // End of Checklist setdata
            // Setting Record Type and Name
            if (Str_CompanyName != null && !Str_CompanyName.equals("")) {
                if (Str_EntityId.equals("1"))
                    Txt_SubHeading.setText("Business - " + Str_CompanyName);
                else if (Str_EntityId.equals("2"))
                    Txt_SubHeading.setText("Contact - " + Str_CompanyName);
                else if (Str_EntityId.equals("5"))
                    Txt_SubHeading.setText("Job - " + Str_CompanyName);
                else if (Str_EntityId.equals("11"))
                    Txt_SubHeading.setText("Property - " + Str_CompanyName);
                else if (Str_EntityId.equals("16"))
                    Txt_SubHeading.setText("Project - " + Str_CompanyName);
                else if (Str_EntityId.equals("20"))
                    Txt_SubHeading.setText("Vehicle - " + Str_CompanyName);
                else if (Str_EntityId.equals("8"))
                    Txt_SubHeading.setText("Case - " + Str_CompanyName);
            }

            // Setting the Total Children
            String noOfChildrens = objTaskDetailCls.getIsChildTaskExist();
            if (noOfChildrens != null && !noOfChildrens.equals("")
                    && noOfChildrens.length() > 0) {
                if (Integer.parseInt(noOfChildrens) > 0) {
                    Label_Parent_Task.setVisibility(View.GONE);
                    Txt_ParrentTaskSelect.setVisibility(View.GONE);
                    Str_ParentTask = "00000000-0000-0000-0000-000000000000";
                    Lyt_ShowChildTasks.setVisibility(View.VISIBLE);
                    Lyt_TimeSheet.setVisibility(View.GONE);

                } else {
                    Label_Parent_Task.setVisibility(View.VISIBLE);
                    Txt_ParrentTaskSelect.setVisibility(View.VISIBLE);
                    Lyt_TimeSheet.setVisibility(View.VISIBLE);
                    Lyt_ShowChildTasks.setVisibility(View.GONE);
                }
            }

            // Parent TAsk
            Str_ParentTaskId = objTaskDetailCls.getParentTaskID();

            if (Lst_ParentTask != null && Lst_ParentTask.size() > 0) {
                parentTasks = new String[Lst_ParentTask.size()];
                // Same position rule as in onCommontListLoaded: -1 means no match, shown as
                // "Select" with the all-zero id.
                selectedParentTaskPosition = AppUtils
                        .GetCommonClsSelectedPosition(Lst_ParentTask,
                                Str_ParentTaskId) - 1;

                for (int i = 0; i < Lst_ParentTask.size(); i++)
                    parentTasks[i] = Lst_ParentTask.get(i).getObjName();
                if (selectedParentTaskPosition == -1) {
                    Txt_ParrentTaskSelect.setText("Select");
                    Str_ParentTaskId = "00000000-0000-0000-0000-000000000000";
                } else {
                    Txt_ParrentTaskSelect.setText(Lst_ParentTask
                            .get(selectedParentTaskPosition).getObjName());
                    Str_ParentTaskId = Lst_ParentTask
                            .get(selectedParentTaskPosition).getObjectId();
                }

            }

            // Assigned To
            Str_AssignedToId = objTaskDetailCls.getAssignedTo();

            // The assignee name comes from the local user table, so it shows even before the
            // assigned-to list loads.
            Txt_AssignedTo.setText(appAllUsersHelper.getUserNameFull(Str_AssignedToId));
            Log.i("Str_AssignedToId", " " + Str_AssignedToId + " , " + appAllUsersHelper.getUserNameFull(Str_AssignedToId));
            if (Lst_AssignedTo != null && Lst_AssignedTo.size() > 0) {
                assignedTo = new String[Lst_AssignedTo.size()];
                selectedAssignedToPosition = AppUtils
                        .GetCommonClsSelectedPosition(Lst_AssignedTo,
                                Str_AssignedToId) - 1;
                for (int i = 0; i < Lst_AssignedTo.size(); i++)
                    assignedTo[i] = Lst_AssignedTo.get(i).getObjName();
            }

            // Shared With
            updateSharedWithDropdown();

            System.out.println("TaskTitle-" + objTaskDetailCls.getTaskTitle());

            // Task Title
            Str_TaskTitle = objTaskDetailCls.getTaskTitle();
            Txt_TaskTitle.setText(Str_TaskTitle);
            Txt_Heading.setText(mContext.getResources().getString(
                            R.string.lbl_EditTask) + " " + Str_TaskTitle);
            // Category
            Str_CategoryId = objTaskDetailCls.getTaskCategoryId();

            // Needs ConverToArray(…, 5) to have built CategoryItems and checkedCategoryItems. That
            // is why the category callback calls SetData again once the list arrives.
            if (Str_CategoryId != null && Str_CategoryId.length() > 0) {
                String[] catId = Str_CategoryId.split(",");

                mSelectedCategoryItems = new ArrayList<Integer>();
                for (int c = 0; c < catId.length; c++) {
                    // an id not found in the list is skipped
                    int indCat = -1;
                    for (int t = 0; t < Lst_Category.size(); t++)
                        if (Lst_Category.get(t).getObjectId()
                                .equalsIgnoreCase(catId[c])) {
                            indCat = t;
                            break;
                        }
                    Log.v("FragmentEditJobTask", TAG + " Test indCat " + indCat);
                    if (indCat == -1)
                        continue;
                    mSelectedCategoryItems.add(indCat);
                    CategoryItems[indCat] = Lst_Category.get(indCat).getObjName();
                    checkedCategoryItems[indCat] = true;

                }
                if (Lst_Category != null && Lst_Category.size() > 0) {
                    Log.d("FragmentEditJobTask", TAG + " Selected Items Are "
                            + mSelectedCategoryItems);
                    Txt_CategorySelect.setText(getSelectedCategoryNames());
                }
            }

            // Shared with User Names Ids separated by Coma
            Str_SharedWithId = "00000000-0000-0000-0000-000000000000";
            mSelectedSharedWithItems = new ArrayList<String>();
            Str_SharedWithId = objTaskDetailCls.getTaskShareUserId();
            CheckAndSetSharedWiths();

            // Priority
            Str_PriorityId = objTaskDetailCls.getPriority();
            Str_Priority = objTaskDetailCls.getPriortiyName();
            if (Lst_Priority != null && Lst_Priority.size() > 0) {
                AppUtils.GetCommonClsSelectedPosition(
                        Lst_Priority, Str_PriorityId);
                priority = new String[Lst_Priority.size()];
                selectedPriorityPosition = AppUtils
                        .GetCommonClsSelectedPosition(Lst_Priority,
                                Str_PriorityId) - 1;
                for (int i = 0; i < Lst_Priority.size(); i++)
                    priority[i] = Lst_Priority.get(i).getObjName();

                if (selectedPriorityPosition == -1)
                    selectedPriorityPosition = 0;

                Txt_Priority.setText(Lst_Priority
                        .get(selectedPriorityPosition).getObjName());
            }

            // Status
            Str_StatusId = objTaskDetailCls.getStatus();
            if (Lst_Status != null && Lst_Status.size() > 0
                    && objTaskDetailCls.getStatus() != null) {
                AppUtils.GetCommonClsSelectedPosition(
                        Lst_Status, Str_StatusId);
                status = new String[Lst_Status.size()];
                selectedStatusPosition = AppUtils
                        .GetCommonClsSelectedPosition(Lst_Status, Str_StatusId) - 1;
                for (int i = 0; i < Lst_Status.size(); i++)
                    status[i] = Lst_Status.get(i).getObjName();
                if (selectedStatusPosition == -1)
                    selectedStatusPosition = 0;
                Txt_Status.setText(Lst_Status.get(selectedStatusPosition)
                        .getObjName());

            }

            // Task Detail
            Str_TaskDetail = objTaskDetailCls.getDetails();
            // The details arrive URL-encoded: "%20" and "+" both become spaces.
            Str_TaskDetail = URLDecoder.decode(Str_TaskDetail, "UTF-8");
            Txt_TaskDetail.setText(Str_TaskDetail);

            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            sdf.setTimeZone(TimeZone.getDefault());
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            sdf1.setTimeZone(TimeZone.getDefault());

            String Strr = "";
            // Created On Set; dates arrive as "/Date(millis)/"
            if (objTaskDetailCls.getCraetedOn() != null
                    && !objTaskDetailCls.getCraetedOn().equals("")
                    && objTaskDetailCls.getCraetedOn().length() > 0) {

                // Str_AssignedDate and Str_AssignedTime keep the exact loaded values, while the
                // text shows the time snapped to a half hour. Example: 09:47 shows "09:30" but
                // Str_AssignedTime stays "09:47".
                long time = 0;
                time = Long.parseLong(objTaskDetailCls.getCraetedOn()
                        .substring(5, objTaskDetailCls.getCraetedOn().length() - 1));

                String[] str2 = sdf.format(new Date(time)).split(" ");
                String[] str3 = sdf1.format(new Date(time)).split(" ");

                prevAssignedOn = new Date(time);
                Str_AssignedDate = str3[0];
                Str_AssignedTime = str3[1];
                Txt_AssignedDate.setText(str2[0]);

                Strr = str2[1];

                String[] sptTime = Strr.split(":");

                // The first test holds for every minute and writes ":00"; the second overrides it
                // with ":30" from minute 30 up.
                if (Integer.parseInt(sptTime[1]) >= 0) {
                    Txt_AssignedTime.setText(sptTime[0] + ":00");
                }
                if (Integer.parseInt(sptTime[1]) >= 30) {
                    Txt_AssignedTime.setText(sptTime[0] + ":30");
                }

            }
            // Due on set
            if (objTaskDetailCls.getDueOn() != null
                    && !objTaskDetailCls.getDueOn().equals("")
                    && objTaskDetailCls.getDueOn().length() > 0) {
                // Due dates follow the same rule: the stored time is exact and the shown time is
                // snapped to ":00" or ":30".
                long time = 0;
                time = Long.parseLong(objTaskDetailCls.getDueOn().substring(5,
                        objTaskDetailCls.getDueOn().length() - 1));
                String[] str2 = sdf.format(new Date(time)).split(" ");
                String[] str3 = sdf1.format(new Date(time)).split(" ");

                prevDueOn = new Date(time);
                Str_DueDate = str3[0];
                Str_DueTime = str3[1];

                Txt_DueDate.setText(str2[0]);
                String[] sptTime = str2[1].split(":");
                if (Integer.parseInt(sptTime[1]) >= 0
                        && Integer.parseInt(sptTime[1]) < 30) {
                    Txt_DueTime.setText(sptTime[0] + ":00");
                } else if (Integer.parseInt(sptTime[1]) >= 30) {
                    Txt_DueTime.setText(sptTime[0] + ":30");
                }
            }
            // Called with 0 once both dates are set, so the due date is raised to the assigned
            // date if needed and the day count is filled in.
            addNoOfDates(0);

            // Completed On
            if (objTaskDetailCls.getCompletedOn() != null
                    && !objTaskDetailCls.getCompletedOn().equals("")
                    && objTaskDetailCls.getCompletedOn().length() > 0) {
                // The completion time is shown exactly, not snapped.
                long time = 0;
                time = Long.parseLong(objTaskDetailCls.getCompletedOn()
                        .substring(5,
                                objTaskDetailCls.getCompletedOn().length() - 1));

                String str2[] = sdf.format(new Date(time)).split(" ");
                String str3[] = sdf1.format(new Date(time)).split(" ");

                Str_CompleteDate = str3[0];
                Str_CompleteTime = str3[1];

                Txt_CompleteDate.setText(str2[0]);
                Txt_CompleteTime.setText(str2[1]);
            }
            // Flagged Check or Un Check
            if (objTaskDetailCls.getFlagged()
                    .equalsIgnoreCase("true")
                    || objTaskDetailCls.getFlagged().equalsIgnoreCase("1")) {
                Chk_Flagged.setChecked(true);
                Str_Flagged = "1";
            } else {
                Chk_Flagged.setChecked(false);
                Str_Flagged = "0";
            }
            // Assigned To User SignUp Required Check or Un Check
            if (objTaskDetailCls.getIsAssignedUserSignRequired()
                    .equalsIgnoreCase("true")
                    || objTaskDetailCls.getIsAssignedUserSignRequired()
                    .equalsIgnoreCase("1")) {
                Chk_AssignedTo.setChecked(true);
                Str_ChkAssignedTo = "1";
            } else {
                Chk_AssignedTo.setChecked(false);
                Str_ChkAssignedTo = "0";
            }

            // Shared User SignUp Required Check or Un Check
            if (objTaskDetailCls.getIsSharedUserSignRequired()
                    .equalsIgnoreCase("true")
                    || objTaskDetailCls.getIsSharedUserSignRequired()
                    .equalsIgnoreCase("1")) {
                Chk_Sharedwith.setChecked(true);
                Str_ChkSharedWith = "1";
            } else {
                Chk_Sharedwith.setChecked(false);
                Str_ChkSharedWith = "0";
            }
            isTaskDetailFilled = true;
            // Build the more menu depending on parent task and children
            if (Str_ParentTaskId != null) {
                if (!Str_ParentTaskId.equals("")
                        && !Str_ParentTaskId.equals("00000000-0000-0000-0000-000000000000")) {

                    Lst_MoreMenu.clear();
                    if (checkEditFlag)
                        Lst_MoreMenu.add(new MoreMenuModel("Add Event",
                                R.drawable.add_event_drop_down_icon));
                    Lst_MoreMenu.add(new MoreMenuModel("View Events",
                            R.drawable.view_event_drop_down_icon));
                    if (userType.equals("5"))
                        Lst_MoreMenu.add(new MoreMenuModel("Site Visits",
                                R.drawable.sitevisits_dropdown));
                    if (isChecklistTask)
                        Lst_MoreMenu
                                .add(new MoreMenuModel(
                                        " Task Checklist",
                                        R.drawable.sitevisits_dropdown));
                    Lst_MoreMenu.add(new MoreMenuModel("Task Comments",
                            R.drawable.comments_drop_down_icon));

                } else if (Integer.parseInt(noOfChildrens) == 0) {

                    Lst_MoreMenu.clear();
                    if (checkEditFlag)
                        Lst_MoreMenu.add(new MoreMenuModel("Add Event",
                                R.drawable.add_event_drop_down_icon));
                    Lst_MoreMenu.add(new MoreMenuModel("View Events",
                            R.drawable.view_event_drop_down_icon));
                    if (userType.equals("5"))
                        Lst_MoreMenu.add(new MoreMenuModel("Site Visits",
                                R.drawable.sitevisits_dropdown));
                    if (isChecklistTask)
                        Lst_MoreMenu.add(new MoreMenuModel(
                                " Task Checklist",
                                R.drawable.ic_chklist_menu_white));
                    Lst_MoreMenu.add(new MoreMenuModel("Task Comments",
                            R.drawable.comments_drop_down_icon));

                } else if (Integer.parseInt(noOfChildrens) > 0) {

                    Lst_MoreMenu.clear();
                    if (userType.equals("5"))
                        Lst_MoreMenu.add(new MoreMenuModel("Site Visits",
                                R.drawable.sitevisits_dropdown));
                    if (isChecklistTask)
                        Lst_MoreMenu.add(new MoreMenuModel(
                                " Task Checklist",
                                R.drawable.ic_chklist_menu_white));
                    Lst_MoreMenu.add(new MoreMenuModel("Task Comments",
                            R.drawable.comments_drop_down_icon));

                }
            }

            // Setting the Total Hours
            if (objTaskDetailCls.getTotalTimeSpentHours() != null) {
                // Total hours are shown as the string the detail holds.
                strTotalHours = objTaskDetailCls.getTotalTimeSpentHours();

                Label_TotalHoursValue.setText(strTotalHours);
            }
            // Setting the Comments
            if (objTaskDetailCls.getEventId() != null
                    && !objTaskDetailCls.getEventId().equals("")) {
                long time = 0;
                time = Long.parseLong(objTaskDetailCls.getEventDate().substring(
                        5, objTaskDetailCls.getEventDate().length() - 1));
                String str2[] = sdf.format(new Date(time)).split(" ");
                Label_Taskcomments.setText("Latest Task Comments by \n "
                        + objTaskDetailCls.getEventUserName() + " - "
                        + str2[0]);
                Txt_TaskComments.setText(objTaskDetailCls.getEventComments());

                if (objTaskDetailCls.getEventUserId().equals(AppUtils.G_USERID))
                    Btn_reply.setText("Add Entry");
                else
                    Btn_reply.setText("Reply");

            } else {
                Btn_reply.setVisibility(View.GONE);
            }

            // Enables or disables every input from checkEditFlag. The save and on-site icons are
            // shown only when editing is allowed, and the comments box is editable only for the
            // latest event's own author.
            if (checkEditFlag) {
                Txt_ParrentTaskSelect.setEnabled(true);
                Txt_TaskTitle.setEnabled(true);
                Txt_TaskDetail.setEnabled(true);
                Txt_AssignedTo.setEnabled(true);
                Txt_AssignedTime.setEnabled(true);
                Txt_AssignedDate.setEnabled(true);
                Txt_DueDate.setEnabled(true);
                Txt_DueTime.setEnabled(true);
                Txt_Priority.setEnabled(true);
                Txt_Status.setEnabled(true);
                Txt_CategorySelect.setEnabled(true);
                Txt_SharedWithSelect.setEnabled(true);
                Txt_CompleteDate.setEnabled(true);
                Txt_CompleteTime.setEnabled(true);
                Chk_Flagged.setEnabled(true);
                Btn_checklist.setClickable(true);
                Txt_NotifyToSelect.setEnabled(true);
                Chk_AssignedTo.setEnabled(true);
                Chk_Sharedwith.setEnabled(true);
                Txt_SignUsers.setEnabled(true);
                if (objTaskDetailCls.getEventId() != null
                        && !objTaskDetailCls.getEventId().equals("")) {
                    if (objTaskDetailCls.getEventUserId().equals(AppUtils.G_USERID)) {
                        Btn_reply.setVisibility(View.VISIBLE);
                        Btn_reply.setText("Add Entry");
                        Txt_TaskComments.setEnabled(true);
                    } else {
                        Btn_reply.setVisibility(View.VISIBLE);
                        Txt_TaskComments.setEnabled(false);
                        Btn_reply.setText("Reply");
                    }
                }

                imgView_Save.setVisibility(View.VISIBLE);
                imageView_arrived.setVisibility(View.VISIBLE);
                imageView_left.setVisibility(View.VISIBLE);

            } else {
                Txt_ParrentTaskSelect.setEnabled(false);
                Txt_TaskTitle.setEnabled(false);
                Txt_TaskDetail.setEnabled(false);
                Txt_AssignedTo.setEnabled(false);
                Txt_AssignedTime.setEnabled(false);
                Txt_AssignedDate.setEnabled(false);
                Txt_DueDate.setEnabled(false);
                Txt_DueTime.setEnabled(false);
                Txt_Priority.setEnabled(false);
                Txt_Status.setEnabled(false);
                Txt_CategorySelect.setEnabled(false);
                Txt_SharedWithSelect.setEnabled(false);
                Txt_CompleteDate.setEnabled(false);
                Txt_CompleteTime.setEnabled(false);
                Chk_Flagged.setEnabled(false);
                Txt_TaskComments.setEnabled(false);
                Btn_reply.setEnabled(false);
                imgView_Save.setVisibility(View.GONE);
                imageView_arrived.setVisibility(View.GONE);
                imageView_left.setVisibility(View.GONE);
                Btn_checklist.setClickable(false);

                Txt_NotifyToSelect.setEnabled(false);
                Chk_AssignedTo.setEnabled(false);
                Chk_Sharedwith.setEnabled(false);
                Txt_SignUsers.setEnabled(false);
            }

        } catch (Exception e) {
            Log.e("FragmentEditJobTask", TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError e) {

        }
    }

	/**
	 * Matches the comma-separated ids in Str_SharedWithId against Lst_UpdatedSharedWith, adding
	 * each match to the selection and ticking its row. checkedSharedWithItems must be the array
	 * built for that same list, as updateSharedWithDropdown leaves it. The block stays visible
	 * only while there is no parent.
	 */
	public void CheckAndSetSharedWiths() {
		TAG = "CheckAndSetSharedWiths";

		Log.d("FragmentEditJobTask", TAG + " Str_SharedWithId Are >>> " + Str_SharedWithId);

		ArrayList<String> AlSharedWithIds = new ArrayList<String>();
		if (this.Str_SharedWithId != null && this.Str_SharedWithId.length() > 0 && !this.Str_SharedWithId.equals("")) {
			String SharedWithS[] = this.Str_SharedWithId.split(",");
			if (SharedWithS != null && SharedWithS.length > 0) {
				for (int i = 0; i < SharedWithS.length; i++) {
					AlSharedWithIds.add(SharedWithS[i].trim());
				}

				if (AlSharedWithIds.size() > 0) {
					for (int i = 0; i < this.Lst_UpdatedSharedWith.size(); i++) {

						if (AlSharedWithIds.contains(this.Lst_UpdatedSharedWith.get(i).getObjectId())) {
							this.mSelectedSharedWithItems.add(this.Lst_UpdatedSharedWith.get(i).getObjectId());
							this.checkedSharedWithItems[i] = true;
						}

					}
				}

			}
			this.Txt_SharedWithSelect.setText(getSelectedSharedWithNames());
		}
		if (this.Str_ParentTaskId == null || this.Str_ParentTaskId.equals("") || this.Str_ParentTaskId.equals("00000000-0000-0000-0000-000000000000")) {
			this.Label_Shared_With.setVisibility(View.VISIBLE);
			this.Txt_SharedWithSelect.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Compares each loaded notify-to id with the stored ids, trimmed and ignoring case, and
	 * records matches as indexes.
	 */
	public void CheckAndSetNotifyTos() {
		TAG = "CheckAndSetNotifyTos";

		Log.d("FragmentEditJobTask", TAG + " Str_NotifyToId Are >>> " + Str_NotifyToId);

		if (this.Str_NotifyToId != null && this.Str_NotifyToId.length() > 0 && !this.Str_NotifyToId.equals("")) {
			String NotifyToS[] = this.Str_NotifyToId.split(",");
			if (NotifyToS.length > 0) {
				for (int i = 0; i < this.Lst_NotifyTo.size(); i++) {
					String currentId = this.Lst_NotifyTo.get(i).getObjectId().trim();

					for (int j = 0; j < NotifyToS.length; j++) {

						if (currentId.equalsIgnoreCase(NotifyToS[j].trim())) {
							this.mSelectedNotifyToItems.add(i);
							this.checkedNotifyToItems[i] = true;
							Log.d("FragmentEditJobTask", TAG + " Str_SharedWith Are >>> " + this.Lst_NotifyTo.get(i).getObjName());
						}
					}
				}
			}
			this.Txt_NotifyToSelect.setText(getSelectedNotifyToNames());
		}
	}

	/**
	 * Same matching as notify-to. Matched users who also appear in Str_SignedUsersSignId are
	 * recorded as already signed, so the dialog keeps them ticked.
	 */
	public void CheckAndSetSignUsers() {
		TAG = "CheckAndSetSignUsers";

		Log.d("FragmentEditJobTask", TAG + " Str_SignUsersId Are >>> " + Str_SignUsersId);

		if (this.Str_SignUsersId != null && this.Str_SignUsersId.length() > 0 && !this.Str_SignUsersId.equals("")) {
			String SignUsersS[] = this.Str_SignUsersId.split(",");
			if (SignUsersS.length > 0) {
				for (int i = 0; i < this.Lst_SignUsers.size(); i++) {
					String currentId = this.Lst_SignUsers.get(i).getObjectId().trim();

					for (int j = 0; j < SignUsersS.length; j++) {
						if (currentId.equalsIgnoreCase(SignUsersS[j].trim())) {
							this.mSelectedSignedUserItems.add(i);
							this.checkedSignedUserItems[i] = true;
							Log.d("FragmentEditJobTask", TAG + " Str_SharedWith Are >>> " + this.Lst_SignUsers.get(i).getObjName());

							// Also remember the users among these who have already signed
							if (this.Str_SignedUsersSignId != null && this.Str_SignedUsersSignId.length() > 0 && !this.Str_SignedUsersSignId.equals("")) {
								String SignedSignUsersS[] = this.Str_SignedUsersSignId.split(",");
								if (SignedSignUsersS.length > 0) {
									for (int k = 0; k < SignedSignUsersS.length; k++) {
										if (currentId.equalsIgnoreCase(SignedSignUsersS[k].trim())) {
											this.mSelectedSignedSignUserItems.add(i);
										}
									}
								}
							}
						}

					}

				}
			}
			this.Txt_SignUsers.setText(getSelectedSignUserNames());
		}
	}

	/**
	 * Each checkbox maps to a "1" or "0" string that FormEditTaskUrl sends as Flagged,
	 * IsAssignSignRequired or IsShareSignRequired.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
			case R.id.chk_AssignedTo:
				if (isChecked)
					this.Str_ChkAssignedTo = "1";
				else
					this.Str_ChkAssignedTo = "0";

				break;
			case R.id.chk_SharedWith:
				if (isChecked)
					this.Str_ChkSharedWith = "1";
				else
					this.Str_ChkSharedWith = "0";

				break;
			case R.id.chk_flagged:
				if (isChecked)
					this.Str_Flagged = "1";
				else
					this.Str_Flagged = "0";

				break;
		}
	}

	/**
	 * Only logs.
	 */
	@Override
	public void onDownloadHistoryWallListLoaded(boolean status) {

		TAG = "onDownloadHistoryWallListLoaded";

		Log.d("FragmentEditJobTask", TAG);

	}

	/**
	 * For request type 1, stores entries missing from the local history wall on a background
	 * thread, then starts the local list load for this record.
	 */
	@Override
	public void onOfflienHistoryWallListLoaded(boolean status, final ArrayList<HistoryWallClass> Lst_HistoryWall, int RequestType) {
		TAG = "onOfflienHistoryWallListLoaded";

		Log.d("FragmentEditJobTask", TAG);

		if (status && (RequestType == 1)) {

			Log.d("FragmentEditJobTask", TAG + " Successfully loaded the HistoryWall list size is - " + Lst_HistoryWall.size());

			// Store entries not yet in the local database
			new Thread(new Runnable() {
				public void run() {
					AppHistoryWallHelper db = new AppHistoryWallHelper(FragmentEditJobTask.this.mActivity);
					for (int i = 0; i < Lst_HistoryWall.size(); i++) {
						if (!db.isHistoryWallAvailable(Lst_HistoryWall.get(i).getHistoryWallId())) {
							db.addHistoryWall(Lst_HistoryWall.get(i));
						}
					}
				}
			}).start();

			LoadOfflineHistoryWallListForJobId();
		}
	}

	/**
	 * Loads the record's history wall from the local store. The result comes back to
	 * onOfflienHistoryWallListLoaded with request type 1.
	 */
	public void LoadOfflineHistoryWallListForJobId() {
		TAG = "LoadOfflineHistoryWallListForJobId";
		Log.d("FragmentEditJobTask", TAG);


		new LoadOfflineHistoryWallList(mActivity, (OfflienHistoryWallListListener) FragmentEditJobTask.this,
				FormUrlWithRecordId(Str_URLId), "", 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new Void[0]);
	}

	/**
	 * Reply codes from the on-site service. "01" confirms, quoting strTime. "05" and "06" ask for
	 * another GPS try. For an arrival, "07" offers to overwrite the open arrival; for a departure
	 * it reports none found. "08" reports failure only for departures. "09" and "10" report
	 * duplicate or wrong-day entries.
	 */
	@Override
	public void onTaskArrivedLeftOnSiteDetailsLoaded(boolean status, String errorCode, int resultCode) {
		if (errorCode.equals("01")) {
			if (this.OnSiteDetailsMode.equals("Arrival")) {
				AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), "Arrived On Site details recorded at " + this.strTime, 0);

			} else if (this.OnSiteDetailsMode.equals("Left")) {

				AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), "Left Site details recorded at " + this.strTime, 0);
			}

		} else if (errorCode.equals("02") || errorCode.equals("03") || errorCode.equals("04")) {
			// No alert for these codes
		} else if (errorCode.equals("05")) {
			AppUtils.showAlert(mActivity, this.mContext.getString(R.string.app_name), "GPS coordinates are not captured. Please try again.", 0);

		} else if (errorCode.equals("06")) {

			AppUtils.showAlert(mActivity, this.mContext.getString(R.string.app_name), "GPS coordinates are not captured. Please try again.", 0);
		} else if (errorCode.equals("07")) {
			if (this.OnSiteDetailsMode.equals("Left")) {
				AppUtils.showAlert(mActivity, this.mContext.getString(R.string.app_name), "There is no arrived on site detail found for this task", 0);

			} else {
				new AlertDialog.Builder(this.mContext).setTitle(this.mContext.getString(R.string.app_name)).setMessage("There is already an Arrived On Site details without Left Site information. Do you want to overwrite this?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						FragmentEditJobTask.this.OverwriteExistingArrivalSiteDetails(true);
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setCancelable(false).show();
			}
		} else if (errorCode.equals("08")) {

			if (this.OnSiteDetailsMode.equals("Left")) {
				AppUtils.showAlert(mActivity, this.mContext.getString(R.string.app_name), "Details submission failed for unknown reasons. Please contact TK administrator", 0);

			}
		} else if (errorCode.equals("09")) {
			AppUtils.showAlert(mActivity, this.mContext.getString(R.string.app_name), "You have already entered the Site Visit details.", 0);
		} else if (errorCode.equals("10")) {
			AppUtils.showAlert(mActivity, this.mContext.getString(R.string.app_name), "Left site details has to be entered on the same date.", 0);
		}
	}

	/**
	 * A true result retries the arrival. Otherwise it asks before overwriting the open arrival; No
	 * does nothing.
	 */
	@Override
	public void onLeftOnSiteDetailsAvailableDetailsLoaded(boolean status, boolean result, int resultCode) {


		if (result) {
			UpdateArrivedLocationData();
		} else {
			new AlertDialog.Builder(this.mContext).setTitle(this.mContext.getString(R.string.app_name)).setMessage("There is already an Arrived On Site details without Left Site information. Do you want to overwrite this?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					FragmentEditJobTask.this.OverwriteExistingArrivalSiteDetails(true);
				}
			}).setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			}).setCancelable(false).show();
		}

	}

	/**
	 * On success, stores the rows and inflates them. The failure codes keep the tag at SHEET_OPEN
	 * and the arrow up, so the next tap on the header closes the empty section.
	 */
	@Override
	public void onTimeSheetListLoaded(boolean status, ArrayList<ViewTimeSheetClass> Lst_TimeSheet, int requestType, int resultCode) {
		TAG = "onTimeSheetListLoaded";

		Log.d("FragmentEditJobTask", TAG);

		try {
			if (status) {
				this.Lst_TimeSheet = Lst_TimeSheet;
				addTimeSheetLst();
			} else if (requestType == 2) {
				Toast.makeText(this.mContext, "Currently No TimeSheet Available.", Toast.LENGTH_SHORT).show();
				this.Lyt_TimeSheetToggle.setTag(SHEET_OPEN);
				this.Img_ToggleArrow.setImageResource(R.drawable.arrow_up);
			} else if (requestType == 3 || requestType == 4) {
				Toast.makeText(this.mContext, "Currently No TimeSheet Available.", Toast.LENGTH_SHORT).show();
				this.Lyt_TimeSheetToggle.setTag(SHEET_OPEN);
				this.Img_ToggleArrow.setImageResource(R.drawable.arrow_up);
			} else if (requestType == 5 || requestType == 6) {
				Toast.makeText(this.mContext, "Currently No TimeSheet Available.", Toast.LENGTH_SHORT).show();
				this.Lyt_TimeSheetToggle.setTag(SHEET_OPEN);
				this.Img_ToggleArrow.setImageResource(R.drawable.arrow_up);
			}
		} catch (Exception e) {
			Log.e("FragmentEditJobTask", TAG + ", Exception Occurs " + e);
		} catch (OutOfMemoryError e) {

		}
	}

	/**
	 * Downloads an image off the UI thread and sets it on the given view. On failure the bitmap is
	 * null, which clears the image.
	 */
	private class ImageDownloader extends AsyncTask<String, Void, Bitmap> {
		ImageView bmImage;

		public ImageDownloader(ImageView bmImage) {
			this.bmImage = bmImage;
		}

		@Override
		protected Bitmap doInBackground(String... urls) {
			String urldisplay = urls[0];
			Bitmap mIcon11 = null;
			InputStream in = null;
			try {
				in = new java.net.URL(urldisplay).openStream();
				mIcon11 = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				Log.e("Error", e.getMessage());
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (Exception e) {
						Log.e("Error", "" + e.getMessage());
					}
				}
			}
			return mIcon11;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			bmImage.setImageBitmap(result);
		}
	}

	/**
	 * Inflates one row per timesheet entry into the container, after clearing earlier rows. Each
	 * row shows the creator and type icon, the date, local start and end times, comments, any
	 * delay, the category text and the sign-off state. An empty list hides the container.
	 */
	private void addTimeSheetLst() {
		TAG = "addTimeSheetLst";
		Log.d("FragmentEditJobTask", TAG);
		try {
			if (Lst_TimeSheet != null && Lst_TimeSheet.size() > 0) {

				Lyt_TimeSheetContainer.removeAllViewsInLayout();
				AppStringMap dbStringMap = new AppStringMap(mContext);
				for (int pos = 0; pos < Lst_TimeSheet.size(); pos++) {
					int index = pos;
					View itmChkLst = mActivity.getLayoutInflater().inflate(
							R.layout.item_job_task_view_time_sheet, null);
					TextView createdUserName = (TextView) itmChkLst.findViewById(R.id.Txt_WorkSignOffEventCreatorNameInTS);
					createdUserName.setTypeface(tf_dosis_bold);
					createdUserName.setText(Lst_TimeSheet.get(pos).getCreatedUserName());

					ImageButton Img_WorkSignOffEventCreatorTypeInTS = (ImageButton) itmChkLst.findViewById(R.id.Img_WorkSignOffEventCreatorTypeInTS);
					if (Lst_TimeSheet.get(pos).getCreatedUserType().equalsIgnoreCase("Manager"))
						Img_WorkSignOffEventCreatorTypeInTS.setImageResource(R.drawable.task_sitevisit_mgr);
					else
						Img_WorkSignOffEventCreatorTypeInTS.setImageResource(R.drawable.task_sitevisit_eng);

					TextView DateInItem_TS = (TextView) itmChkLst.findViewById(R.id.lblDateInITS);
					DateInItem_TS.setTypeface(tf_dosis_book);

					SimpleDateFormat format1 = new SimpleDateFormat("dd/MM/yyyy");
					format1.setTimeZone(TimeZone.getDefault());

					SimpleDateFormat formatSS5 = new SimpleDateFormat("yyyy-MM-dd");
					formatSS5.setTimeZone(TimeZone.getTimeZone("GMT"));

					SimpleDateFormat dateFormat3 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					dateFormat3.setTimeZone(TimeZone.getTimeZone("GMT"));
					SimpleDateFormat dateFormat4 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					dateFormat4.setTimeZone(TimeZone.getDefault());

					// dates are stored as "Date(millis)"
					String TSDate = Lst_TimeSheet.get(pos).getTSDate();
					// Timesheet dates use the "Date(millis)" form, so "Date(1500)" yields 1500 ms.
					String TSDate1 = TSDate.substring(5, TSDate.length() - 1);
					long TSDms = Long.parseLong(TSDate1);
					java.util.Date TSD = new java.util.Date(TSDms);
					String Str_TSDate = format1.format(TSD);
					String Str_TSDateSS5 = formatSS5.format(TSD);

					DateInItem_TS.setText(Str_TSDate);

					Button Img_WorkSignOffEventCreatorTypeEditInTS = (Button) itmChkLst.findViewById(R.id.Img_WorkSignOffEventCreatorTypeEditInTS);

					// The row index is kept in the button tag and read back on click, so each
					// button edits its own row.
					Img_WorkSignOffEventCreatorTypeEditInTS.setTag(index);
					Img_WorkSignOffEventCreatorTypeEditInTS.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							TSIndex = Integer.parseInt(Img_WorkSignOffEventCreatorTypeEditInTS.getTag().toString());
							GotoAddEditTimeSheetFragment(Lst_TimeSheet.get(TSIndex));
						}
					});
					if (checkEditFlag == true) {
						Img_WorkSignOffEventCreatorTypeEditInTS.setEnabled(true);
					} else {
						Img_WorkSignOffEventCreatorTypeEditInTS.setEnabled(false);
					}

					// start and end times are stored in GMT and shown in local time
					String startTime = Lst_TimeSheet.get(pos).getStartTime();
					TextView lblStartTimeInITS = (TextView) itmChkLst.findViewById(R.id.lblStartTimeInITS);

					// The date (formatted in GMT) and the stored time are parsed as GMT and shown
					// in local time. Example: "08:00" shows as 10:00 at UTC+2.
					Date date3 = dateFormat3.parse(Str_TSDateSS5 + " " + startTime);
					String startTime1 = dateFormat4.format(date3);
					String[] split2 = startTime1.split(" ");
					String startTime2 = split2[1];
					if (startTime2 != null && !startTime2.equals("")) {
						lblStartTimeInITS.setText(startTime2.substring(0, 5));
					}
					String endTime = Lst_TimeSheet.get(pos).getEndTime();
					TextView lblEndTimeInITS = (TextView) itmChkLst.findViewById(R.id.lblEndTimeInITS);

					Date date4 = dateFormat3.parse(Str_TSDateSS5 + " " + endTime);
					String endTime1 = dateFormat4.format(date4);

					String[] split3 = endTime1.split(" ");
					String endTime2 = split3[1];
					if (endTime2 != null && !endTime2.equals("")) {
						lblEndTimeInITS.setText(endTime2.substring(0, 5));
					}

					TextView txtCommentsInITS = (TextView) itmChkLst.findViewById(R.id.txtCommentsInITS);
					txtCommentsInITS.setTypeface(tf_dosis_book);
					Log.i("Comments : ", "  " + Lst_TimeSheet.get(pos).getComments());
					txtCommentsInITS.setText(Lst_TimeSheet.get(pos).getComments());
					txtCommentsInITS.requestFocus();

					LinearLayout llDelayedEvent = (LinearLayout) itmChkLst.findViewById(R.id.llDelayedEvent);
					// Only delay rows (flag 1) show the delayed-until date and day count.
					if (Lst_TimeSheet.get(pos).getIsDelayedTaskEvent() == 1) {
						TextView txt_delayedDate = (TextView) itmChkLst.findViewById(R.id.txt_delayedDate);
						TextView txt_delayedDays = (TextView) itmChkLst.findViewById(R.id.txt_delayedDays);
						txt_delayedDate.setTypeface(tf_dosis_book);
						txt_delayedDays.setTypeface(tf_dosis_book);

						String delayedDate = Lst_TimeSheet.get(pos).getDelayedDate();
						String delayedDate1 = delayedDate.substring(5, delayedDate.length() - 1);
						long TSDms1 = Long.parseLong(delayedDate1);
						java.util.Date TSD1 = new java.util.Date(TSDms1);
						String Str_TSDate1 = format1.format(TSD1);
						
						txt_delayedDate.setText(Str_TSDate1);
						txt_delayedDays.setText(Lst_TimeSheet.get(pos).getNoOfDelayedDays() + "");
						llDelayedEvent.setVisibility(View.VISIBLE);
					} else {
						llDelayedEvent.setVisibility(View.GONE);
					}

					TextView txt_Category = (TextView) itmChkLst.findViewById(R.id.txt_Category);
					txt_Category.setTypeface(tf_dosis_book);
					String itemTextById = dbStringMap.getItemTextById(Lst_TimeSheet.get(pos).getCategoryID());
					Log.i("Category id : ", "  " + Lst_TimeSheet.get(pos).getCategoryID());
					Log.i("Category name : ", "  " + itemTextById);
					txt_Category.setText(itemTextById);

					
					ImageView Img_WorkSignOffAuthorisedSignature = (ImageView) itmChkLst.findViewById(R.id.TxtWorkSignOffAuthorisedSignature);
					LinearLayout linearSignatureAvailable = (LinearLayout) itmChkLst.findViewById(R.id.linearSignatureAvailable);
					ImageButton leftimg = (ImageButton) itmChkLst.findViewById(R.id.leftimg);
					TextView lblSignImage = (TextView) itmChkLst.findViewById(R.id.lblSignatureNotAvailable);
					lblSignImage.setTypeface(tf_dosis_book);
					// Sign-off status "1" shows either "Signature not required" or the signer's
					// name with the signature image. The image comes from the WorkSignOff folder
					// on external storage when present and is downloaded otherwise.
					if (Lst_TimeSheet.get(pos).getWorkSignOffStatus().equals("1")) {
						if (Lst_TimeSheet.get(pos).getSignatureNotRequired().equals("1")) {
							lblSignImage.setText("Signature not required");
							linearSignatureAvailable.setVisibility(View.GONE);
						} else if (Lst_TimeSheet.get(pos).getSignatureNotRequired().equals("0")) {
							lblSignImage.setText(Lst_TimeSheet.get(pos).getAuthorisedByName());
							linearSignatureAvailable.setVisibility(View.VISIBLE);
							// use the locally stored signature if present, otherwise download it
							String fileName = AppUtils.getFileNameFromURL(Lst_TimeSheet.get(pos).getSignOffImageURL());
							File eventFilenameInStore = new File(Environment.getExternalStorageDirectory() + "/TeamKonnect/WorkSignOff/", fileName);
							if (eventFilenameInStore.exists()) {
								Bitmap bm = BitmapFactory.decodeFile(eventFilenameInStore.getAbsolutePath());
								Img_WorkSignOffAuthorisedSignature.setImageBitmap(bm);
							} else
								new ImageDownloader(Img_WorkSignOffAuthorisedSignature).execute(Lst_TimeSheet.get(pos).getSignOffImageURL());
						} else {
							lblSignImage.setText("");
						}
					} else {
						linearSignatureAvailable.setVisibility(View.GONE);
						leftimg.setVisibility(View.GONE);
						lblSignImage.setVisibility(View.GONE);
					}

					Lyt_TimeSheetContainer.addView(itmChkLst);
					Lyt_TimeSheetContainer.setVisibility(View.VISIBLE);
					itmChkLst.requestFocus();
				}
			} else {
				Lyt_TimeSheetContainer.removeAllViewsInLayout();
				Lyt_TimeSheetContainer.setVisibility(View.GONE);
			}
		} catch (Exception ex) {
			Log.e("FragmentEditJobTask", TAG + ", "
					+ "Exception Occurs " + ex);
		} catch (OutOfMemoryError e) {
		}
	}


	@Override
	public void onNotificationCountLoaded(boolean status, int errorCode,
			int unReadNotificationCount) {
		// Passes the unread notification count to the badge.
		MainActivity.updateNotificationCount(unReadNotificationCount);

	}

	/**
	 * When a notification's detail arrives, the unread count is fetched again so the badge
	 * updates.
	 */
	@Override
	public void onNotificationDetailLoaded(boolean status, int errorCode,
			int unReadNotificationCount) {
		new LoadNotificationCount(mActivity,
				FormUrl_Notification(), false).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Turns the edited comments into a new timesheet event for now, with start and end both at the
	 * current half hour. It writes the event to the local timesheet table and the pending-upload
	 * table, marks the task as having timesheets (queueing a task update), and for account-wide
	 * tasks also sends it at once.
	 */
	private void insertTTSOfflineSqlite() {
		TAG = "insertTTSOfflineSqlite:";
		Log.d("FragmentEditJobTask", TAG);
		String TimeSheetId;
		String TaskId = objTaskDetailCls.getTaskID();
		AppUpdateTaskTimeSheetHelper Ins_AppUpdateTaskTimeSheetHelper = new AppUpdateTaskTimeSheetHelper(
				mContext);

		String StartTime;
		String EndTime;
		String TotalTime;

		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		try {
			dateFormat.parse(getTime());
		} catch (ParseException e1) {
			e1.printStackTrace();
		}

		java.util.Calendar cl = java.util.Calendar.getInstance();

		System.out.println("Calender - Time in milliseconds : "
				+ cl.getTimeInMillis());

		String JsonTime = "Date(" + cl.getTimeInMillis() + ")";
		TimeSheetId = AppUtils.createUniqueId();
		String Str_TimeSheetId = TimeSheetId;

		Calendar cal = Calendar.getInstance(TimeZone.getDefault());

		// round the current minute down to the half hour
		int MIN = cal.get(Calendar.MINUTE);
		if (MIN < 30) {
			MIN = 0;
		} else if (MIN >= 30) {
			MIN = 30;
		}

		int hour = cal.get(Calendar.HOUR_OF_DAY);

		String hour1;
		if (hour < 10)
			hour1 = ("0" + hour);
		else
			hour1 = ("" + hour);

		String MIN1;
		if (MIN < 10)
			MIN1 = ("0" + MIN);
		else
			MIN1 = ("" + MIN);

		String DD1;
		if (cal.get(Calendar.DAY_OF_MONTH) < 10)
			DD1 = ("0" + cal.get(Calendar.DAY_OF_MONTH));
		else
			DD1 = ("" + cal.get(Calendar.DAY_OF_MONTH));

		int Monthtemp = cal.get(Calendar.MONTH) + 1;
		String MM1;
		if (Monthtemp < 10)
			MM1 = ("0" + Monthtemp);
		else
			MM1 = ("" + Monthtemp);

		String YY1 = "" + cal.get(Calendar.YEAR);
		String timecal = YY1 + "-" + MM1 + "-" + DD1;

		StartTime = hour1 + ":" + MIN1;
		EndTime = hour1 + ":" + MIN1;
		TotalTime = "";

		if (StartTime != null && !StartTime.equals("") && EndTime != null
				&& !EndTime.equals("")) {

			// Start equals end here, so the total is whatever the AppUtils helper returns for a
			// zero-length span.
			String total_mins = AppUtils.mins_between_by_bosco(timecal,
					StartTime, EndTime);

			TotalTime = total_mins;
		}

		String date = timecal;

		String formattedDate = "";
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			if (!date.equals("")) {
				Date d = df.parse(date);
				formattedDate = "Date(" + d.getTime() + ")";
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		String CategoryId = "";

		AppStringMap dbStringMap = new AppStringMap(mContext);
		// The category is the default entry AppStringMap returns for the given keys.
		CategoryId = dbStringMap.getSpinnerDefault("6", "63");

		AppTaskTimeSheetHelper Ins_DB_Task_TimeSheet = new AppTaskTimeSheetHelper(
				mContext);
		String UserId = AppUtils.G_USERID;

		// The stored row's date uses the "Date(millis)" form. The pending row uses the plain
		// "yyyy-MM-dd" date and AppUtils.GetDateTime() as its creation time.
		TaskTimeSheetClass tts = new TaskTimeSheetClass(Str_TimeSheetId,
				TaskId, formattedDate, StartTime, EndTime, TotalTime, JsonTime,
				UserId, JsonTime, UserId, "0", taskComments, CategoryId, 0, 0,
				"");
		Ins_DB_Task_TimeSheet.addTaskTimeSheet(tts);

		String nowDate = AppUtils.GetDateTime();

		TaskTimeSheetClass TSC = new TaskTimeSheetClass(Str_TimeSheetId,
				TaskId, date, StartTime, EndTime, TotalTime, nowDate, UserId,
				JsonTime, UserId, "0", taskComments, CategoryId, 0, 0, "");
		Ins_AppUpdateTaskTimeSheetHelper.addUpdateTaskTimeSheet(TSC);

		AppTaskHelper Ins_DB_OfflineTask = new AppTaskHelper(mContext);

		// Only the first timesheet for a task flips the task's flag and queues the task itself for
		// upload.
		if (!Ins_DB_OfflineTask.isTimeSheetExist(TaskId)) {
			long check = Ins_DB_OfflineTask.updateIsTimeSheetExist(TaskId,
					JsonTime, UserId);
			Log.d("FragmentEditJobTask", TAG + check);
			if (check != 0) {
				com.ixbevia.teamkonnect.database.classes.TaskClass oft = Ins_DB_OfflineTask
						.getTask(TaskId);
				AppUpdateTaskHelper Ins_DB_UpdateTask = new AppUpdateTaskHelper(
						mContext);
				if (Ins_DB_UpdateTask.isUpdateTaskAvailable(TaskId)) {
					Ins_DB_UpdateTask.updateUpdateTaskDetail(TaskId, oft);
				} else {
					Ins_DB_UpdateTask.addUpdateTask(oft);
				}
			}
		}

		// The upload result is ignored; the local rows above are written either way.
		if (isAllAccount) {
			if (AppUtils.isNetworkAvail(mContext)) {
				// the result of the upload is ignored
				AddEditTaskProcess ate = new AddEditTaskProcess(mActivity,
						new AddEditBusinessListener() {
							@Override
							public void onAddEditBussinessExecuted(boolean status,
									int errorCode, String errorMessage, String message) {
							}

							@Override
							public void onEditTaskDetailFetched(boolean status,
									int errorCode, String errorMessage,
									TaskDetailClass taskDetail) {
							}

							@Override
							public void onViewTaskDetailFetched(boolean status,
									int errorCode, String errorMessage,
									ViewTaskDetailClass verifiedTaskDetail) {
							}
						},
						FormInsertTimeSheetUrl(StartTime, EndTime),
						5,
						AppUtils.isNetworkAvail(mContext));
				ate.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}

	}

	/**
	 * Parameters to update the latest event: its id, date, start and end times from the detail,
	 * plus the new comments. A missing event date throws inside the try, and the list is returned
	 * with only the pairs added so far.
	 */
	public List<Pair<String, String>> FormEditTimeSheetUrl() {
		TAG = "FormEditTimeSheetUrl";
		Log.d("FragmentEditJobTask", TAG);
		List<Pair<String, String>> urlParams = new ArrayList<Pair<String, String>>(
				2);
		try {

			String TSDate = "";
			SimpleDateFormat dfTSDate = new SimpleDateFormat("yyyy-MM-dd");

			String TSDate1 = objTaskDetailCls.getEventTSDate();

			String TSDate11 = TSDate1.substring(5, TSDate1.length() - 1);

			long TSDms = Long.parseLong(TSDate11);

			java.util.Date TSD = new java.util.Date(TSDms);

			String Str_TSDate = dfTSDate.format(TSD);

			java.util.Date currentDate = new java.util.Date();

			TSDate = dfTSDate.format(currentDate);

			urlParams.add(new Pair<String, String>("TSID", objTaskDetailCls
					.getEventId()));
			urlParams.add(new Pair<String, String>("TaskId", Str_TaskId));
			urlParams.add(new Pair<String, String>("TSDate", Str_TSDate));

			urlParams.add(new Pair<String, String>("StartTime", objTaskDetailCls
					.getEventSTime()));
			urlParams.add(new Pair<String, String>("EndTime", objTaskDetailCls
					.getEventETime()));
			urlParams.add(new Pair<String, String>("Comments", taskComments));
			urlParams.add(new Pair<String, String>("UserId",
					AppUtils.G_USERID));

		} catch (Exception e) {
			System.out.println("Error Occured At Form Url Registration  - "
					+ e.getMessage());
		}

		return urlParams;
	}

	/**
	 * Parameters for a new event dated today in local time, with the given start and end times and
	 * the current comments.
	 */
	public List<Pair<String, String>> FormInsertTimeSheetUrl(String StartTime,
			String EndTime) {
		TAG = "FormInsertTimeSheetUrl";
		Log.d("FragmentEditJobTask", TAG);
		List<Pair<String, String>> urlParams = new ArrayList<Pair<String, String>>(
				2);
		try {

			String TSDate = "";
			SimpleDateFormat dfTSDate = new SimpleDateFormat("yyyy-MM-dd");

			java.util.Date currentDate = new java.util.Date();

			TSDate = dfTSDate.format(currentDate);

			urlParams.add(new Pair<String, String>("TaskId", Str_TaskId));
			urlParams.add(new Pair<String, String>("UserId",
					AppUtils.G_USERID));
			urlParams.add(new Pair<String, String>("TSDate", TSDate));
			urlParams.add(new Pair<String, String>("StartTime", StartTime));

			urlParams.add(new Pair<String, String>("EndTime", EndTime));
			urlParams.add(new Pair<String, String>("Comments", taskComments));

		} catch (Exception e) {
			System.out.println("Error Occured At Form Url Registration  - "
					+ e.getMessage());
		}

		return urlParams;
	}

	/**
	 * Strict conversion: only "1" and "0" are accepted; anything else throws
	 * IllegalArgumentException, and a null argument throws on the equals call.
	 */
	public static boolean stringToBool(String s) {
		if (s.equals("1"))
			return true;
		else if (s.equals("0"))
			return false;
		throw new IllegalArgumentException(s
				+ " is not a bool. Only 1 and 0 are.");
	}

	/**
	 * Progress dialog supplied to a loader. On failure the error is reported and null is returned.
	 */
	@Override
	public ProgressDialog showProgressDialog() {
		ProgressDialog pd = null;
		try {
			pd = ProgressDialog.show(mActivity, "",
					"Loading... Please Wait", true);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("FragmentEditJobTask", TAG
					+ " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e,
					MyApplication.isActivityVisible());
		}
		return pd;
	}

	/**
	 * Accepts null or an already closed dialog.
	 */
	public void dismissProgressDialog(ProgressDialog pd) {
		try {
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("FragmentEditJobTask", TAG
					+ " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e,
					MyApplication.isActivityVisible());
		}
	}

	/**
	 * Part of AddEditBusinessListener. The detail fetch started in onStart reports through
	 * onEditTaskDetailFetched, and saves use their own inline listeners, so this and
	 * onViewTaskDetailFetched are left empty.
	 */
	@Override
	public void onAddEditBussinessExecuted(boolean status, int errorCode,
			String errorMessage, String message) {
	}

	@Override
	public void onViewTaskDetailFetched(boolean status, int errorCode,
			String errorMessage, ViewTaskDetailClass verifiedTaskDetail) {
	}
}

/*
 * Builds and submits a new task from a form of pick lists, dates and text fields. The choice lists
 * (categories, priorities, statuses, assignees, shared-with users, parent tasks and task groups)
 * load in the background through LoadCommonList. Their results all arrive in onCommontListLoaded,
 * which stores each list in a Lst_* field and a parallel array of display names used by the
 * AlertDialog pickers. The user's choices are held in shared Str_* fields. Assigned and due dates
 * are kept both as yyyy-MM-dd values for sending and as dd/MM/yyyy text for display, linked by a
 * working-day count. On save, IsValid normalises those fields, FormAddTaskUrl turns them into
 * name/value pairs, and AddEditTaskProcess sends them; lists and ids survive view recreation
 * through getSavedState, onSaveInstanceState and PerformOnStartOperation.
 */
package com.ixbevia.teamkonnect;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.apputil.CustomTimePickerDialog;
import com.ixbevia.teamkonnect.asyncprocesses.AddEditTaskProcess;
import com.ixbevia.teamkonnect.asyncprocesses.LoadCommonList;
import com.ixbevia.teamkonnect.bugreport.BugUtils;
import com.ixbevia.teamkonnect.classes.BusinessListClass;
import com.ixbevia.teamkonnect.classes.CommonClass;
import com.ixbevia.teamkonnect.classes.TaskDetailClass;
import com.ixbevia.teamkonnect.classes.ViewTaskDetailClass;
import com.ixbevia.teamkonnect.database.AppProjectHelper;
import com.ixbevia.teamkonnect.database.AppTaskPriorityHelper;
import com.ixbevia.teamkonnect.database.AppTaskStatusHelper;
import com.ixbevia.teamkonnect.listeners.AddEditBusinessListener;
import com.ixbevia.teamkonnect.listeners.AddEditContactsListener;
import com.ixbevia.teamkonnect.listeners.CommonListListener;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Fragment that also serves as the listener for record selection (onFinishSelect), list loading
 * (onCommontListLoaded and the progress-dialog hooks), add/edit results and the flag checkbox.
 * Nearly all state sits in package-private mutable fields that the anonymous listeners below read
 * and write. A field therefore has to be filled before the listener that reads it can fire.
 */
@SuppressLint("SimpleDateFormat")
public class FragmentAddTaskMgrTask extends Fragment implements DialogFragmentRecordList.SelectRecordDialogListener,
        CommonListListener, AddEditContactsListener, AddEditBusinessListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * Title view inside the action bar's custom view, looked up and filled by setAppTitle.
     */
    private TextView lblAppHeaderView;

    // Object Ids
    String Str_PriorityId = "00000000-0000-0000-0000-000000000000", Str_StatusId = "00000000-0000-0000-0000-000000000000",
            Str_ParentTaskId = "00000000-0000-0000-0000-000000000000", Str_SharedWithId = "00000000-0000-0000-0000-000000000000",
            Str_AssignedId = "00000000-0000-0000-0000-000000000000", Str_CategoryId = "00000000-0000-0000-0000-000000000000",
            Str_RecordId = "00000000-0000-0000-0000-000000000000", Str_CreatedDateOn = "", Str_CompleteOn = "", Str_DueOn = "",
            Str_AssignedDate = "", Str_AssignedTime = "", Str_DueDate = "", Str_DueTime = "", Str_CompleteDate = "",
            Str_CompleteTime = "", Str_Flagged = "0", Str_TaskDetail = "", Str_ObjectId = "",
            Str_ObjectName = "", Str_TaskGroup = "", Str_TaskGroupId = "", Str_RecordName = "Select",
            Str_CompanyName = "Select", Str_EntityId = "", Str_AssignedTo = "", Str_Priority = "", Str_Status = "",
            Str_ParentTask = "", Str_TaskTitle = "", Str_SharedWith = "";
    /**
     * Placeholder id that selection ids are compared against. getSelectedCategoryIds and
     * getSelectedSharedWithIds return it when nothing is chosen, the cancel buttons reset ids to
     * it, and IsValid turns any id equal to it into an empty string before the request is built.
     */
    String Str_NoId = "00000000-0000-0000-0000-000000000000";
    /**
     * Priority items from the list load with value 6; index i lines up with priority[i], so a
     * dialog position maps straight to an item.
     */
    ArrayList<CommonClass> Lst_Priority;
    /**
     * Status items from the value 7 load; ShowStatusPopup and its cancel path read positions in
     * this list directly, including position 0.
     */
    ArrayList<CommonClass> Lst_Status;
    /**
     * Full shared-with list from the value 9 load. The name and id getters walk this unfiltered
     * list, so their output follows its order.
     */
    ArrayList<CommonClass> Lst_SharedWith;
    /**
     * Shared-with list with the current assignee removed, rebuilt by ConverToArray option 9. The
     * multi-choice dialog's positions index into this list, not into Lst_SharedWith.
     */
    ArrayList<CommonClass> Lst_UpdatedSharedWith;
    /**
     * Assignee items from the value 8 load; assignedTo[i] and selectedAssignedToPosition index
     * into it.
     */
    ArrayList<CommonClass> Lst_AssignedTo;
    /**
     * Task group items from the value 11 load; it also supplies the adapter for spin_taskgroup.
     */
    ArrayList<CommonClass> Lst_TaskGroup;
    /**
     * Parent task items from the value 4 load, which runs per record (FormUrl), so the list
     * changes whenever a new record is picked.
     */
    ArrayList<CommonClass> Lst_ParentTask;
    /**
     * Category items from the value 5 load; mSelectedCategoryItems stores positions into this
     * list.
     */
    ArrayList<CommonClass> Lst_Category;

    /**
     * Display names for the multi-choice dialogs, each index matching its source list;
     * SharedWithItems matches Lst_UpdatedSharedWith.
     */
    String[] parentTaskItems, CategoryItems, SharedWithItems;
    /**
     * Checked flags for the multi-choice dialogs, rebuilt by ConverToArray; the shared-with dialog
     * writes its flags back explicitly so a reopened dialog shows the earlier picks.
     */
    boolean[] checkedParentTaskItems, checkedCategoryItems, checkedSharedWithItems;

    /**
     * Display names for the single-choice dialogs, rebuilt each time the matching list loads and
     * null until then.
     */
    String[] status, parentTasks, priority, taskGroups, assignedTo;
    /**
     * Either the framework's saved bundle from onCreate or a snapshot from getSavedState, taken in
     * onDestroyView and before the record list opens. PerformOnStartOperation restores lists and
     * ids from it, and list callbacks update it so a later restore does not bring back old values.
     */
    Bundle mSavedInstanceState = null;
    /**
     * Hosting activity as AppCompatActivity, needed for the support fragment manager and the
     * action bar's custom view.
     */
    AppCompatActivity mActivity;
    // Constants
    static final String ARG_SAVED_STATE = "EditContactSavedState";
    /**
     * Log tag used by every log line in this fragment.
     */
    public static final String MODULE = "FragmentAddTaskMgrTask";

    /**
     * Bundle keys for the saved state. The string values do not follow the constant names
     * (ARG_Status_ID is "ECCompanyId", for example), so always write and read through the constant
     * and not the literal.
     */
    static final String ARG_TITLE_POS = "ECTitlePos";
    static final String ARG_FIRST_NAME_TEXT = "ECFirstNameText";
    static final String ARG_COMPANY_NAME = "ECCompanyName";
    static final String ARG_Status_LIST = "ECStatusList";
    static final String ARG_Priority_LIST = "ECPriorityList";
    static final String ARG_ParentTask_LIST = "ECDeptList";
    static final String ARG_TaskGroup_ID = "ECTaskGroupId";
    static final String ARG_ParentTask_ID = "ECDeptId";
    static final String ARG_AssignedTo_LIST = "ECAssignedToList";
    static final String ARG_Categoty_LIST = "ECJobList";
    static final String ARG_SharedWith_LIST = "ECSharedWithList";
    static final String ARG_SharedWith_ID = "ECSharedWithId";
    static final String ARG_Assigned_ID = "ECAssignedId";
    static final String ARG_Priority_ID = "ECPriorityId";
    static final String ARG_Category_ID = "ECJobId";
    static final String ARG_Status_ID = "ECCompanyId";

    /**
     * Activity context set in onCreate, used for services, assets, toasts and the list loaders.
     */
    Context mContext;
    /**
     * Support fragment manager, used to open the record list and to pop back after a successful
     * save; refreshed in onStart.
     */
    private FragmentManager mManager;
    /**
     * Material date picker that is showing, if any. Its own date callback replaces it with the
     * fragment found under the tag "Datepickerdialog" and removes that fragment.
     */
    DatePickerDialog _datePicker = null;
    /**
     * Static so the static getWorkingDaysBetweenTwoDates can read the weekend setting. It is only
     * assigned in onCreate, so that method relies on an instance having been created first.
     */
    private static SharedPreferences mSharedPreferences;
    /**
     * Preference editor taken in onCreate alongside the preferences.
     */
    private static SharedPreferences.Editor mEditor;
    /**
     * Asset fonts loaded in onCreate; initUI applies the book weight to every label and field.
     */
    private Typeface tf_dosis_book, tf_dosis_light, tf_dosis_bold;
    /**
     * Btn_More belongs to the activity's action bar and is hidden while this screen shows; Btn_Add
     * submits the task.
     */
    Button Btn_More, Btn_Add;
    /**
     * Img_Flagged is only bound; imgView_Save submits the task the same way Btn_Add does.
     */
    ImageView Img_Flagged, imgView_Save;
    /**
     * Form views. The Txt_*Select and btn_* views act as buttons that open pickers, and the
     * Label_* views are static captions.
     */
    TextView Txt_Heading, Txt_Priority, Txt_Status, Txt_ParrentTaskSelect, Txt_DueDate, btn_recordnameselect,
            btn_taskgroupselect, Txt_DueTime, Txt_AssignedTo, Label_Parent_Task, Label_Task_Details,
            Label_Task_Title, Label_Category, Label_Shared_With, Label_Assigned_To, Label_Assigned_Date_Time,
            Label_Due_Date_Time, Label_Priority, Label_Status, Label_Date_Completed, Txt_AssignedDate,
            Txt_AssignedTime, Txt_CompleteTime, Txt_CompleteDate, Txt_CategorySelect, Txt_SharedWithSelect, Label_Category_Title, lbl_taskgroup, lbl_recordname, Txt_NoOfDays;
    /**
     * Spinners; the item listeners attached in SetListeners read their positions with a one-row
     * offset.
     */
    Spinner Spinner_PriorityTaskSelect, Spinner_ParentTask, Spinner_StatusTask, Spinner_AssignedTo, spin_taskgroup;
    /**
     * Free-text inputs, read by IsValid at submit time.
     */
    EditText Txt_TaskTitle, Txt_TaskDetail;
    /**
     * Flag checkbox; onCheckedChanged maps its state to Str_Flagged.
     */
    CheckBox Chk_Flagged;
    /**
     * Pre-checked rows for the single-choice dialogs; -1 leaves no row checked. Status starts at 0
     * so the first status is checked, matching the default the status load applies.
     */
    int selectedParentTaskPosition = -1, selectedAssignedToPosition = -1,
            selectedPriorityPosition = -1, selectedStatusPosition = 0, selectedTaskGroupPosition = -1;
    /**
     * Static strings shared by all instances. TAG is overwritten by each method that logs, so in
     * an exception handler it names whichever method set it last, not necessarily the one that
     * failed.
     */
    public static String FRAGMENT_TITLE = "", ALERT_TITLE = "", TAG = "";
    /**
     * Replaced by getArguments() in onCreate; FillData picks its branch on whether this is null.
     */
    Bundle Args = new Bundle();
    /**
     * Receives the saved-state snapshot under ARG_SAVED_STATE before the record list opens.
     */
    Bundle Arg = new Bundle();
    /**
     * Text the name getters return when nothing is selected; IsValid compares against it to send
     * an empty shared-with value.
     */
    public static String BTN_CAT_TEXT = "Select";
    /**
     * Picker ids passed to the date and time dialogs: 1 is the assigned date and time, 2 the due
     * date and time, 3 the completed date and time.
     */
    final private int PICKER_1 = 1, PICKER_2 = 2, PICKER_3 = 3;

    /**
     * Category choices are kept as positions in Lst_Category, in the order they were checked;
     * shared-with choices are kept as object ids, so they survive filtering of the shared-with
     * list.
     */
    ArrayList<Integer> mSelectedCategoryItems = new ArrayList<>();
    ArrayList<String> mSelectedSharedWithItems = new ArrayList<>();

    /**
     * Runs once per instance. It reads the arguments, sets default priority and status ids from
     * local database helpers, then starts the list loads on a fresh start or restores them on
     * recreation. Everything sits in one try, so a failure at any step skips the remaining steps
     * and sends a bug report.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "onCreate";
        Log.d(MODULE, TAG);
        try {
            // Both context fields point at the host activity; the cast assumes an
            // AppCompatActivity, and any other type ends in the catch below.
            mContext = getActivity();
            mActivity = (AppCompatActivity) getActivity();
            // Sets the static preferences field that getWorkingDaysBetweenTwoDates and the date
            // pickers read.
            mSharedPreferences = AppUtils.getAppPreference();
            mEditor = mSharedPreferences.edit();
            // ALERT_TITLE becomes the title of the alert that shows the save result.
            FragmentAddTaskMgrTask.ALERT_TITLE = mActivity.getResources().getString(R.string.app_name);
            mManager = mActivity.getSupportFragmentManager();
            // Kept so that onStart, through PerformOnStartOperation, can restore from the same
            // bundle.
            mSavedInstanceState = savedInstanceState;

            // Start with empty lists so that code reading them before the loads finish sees empty
            // lists rather than null.
            Lst_ParentTask = new ArrayList<>();
            Lst_TaskGroup = new ArrayList<>();
            Lst_Category = new ArrayList<>();
            Lst_Priority = new ArrayList<>();
            Lst_Status = new ArrayList<>();
            Lst_SharedWith = new ArrayList<>();
            Lst_UpdatedSharedWith = new ArrayList<>();
            Lst_AssignedTo = new ArrayList<>();

            FRAGMENT_TITLE = "Jobs Manager";
            // Asset fonts; a missing file throws here and aborts the rest of onCreate, list
            // loading included.
            tf_dosis_book = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Book.ttf");
            tf_dosis_light = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf");
            tf_dosis_bold = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Bold.ttf");

            // getArguments() may return null, in which case no entity or record is preset and
            // FillData takes its else branch.
            Args = this.getArguments();
            if (Args != null) {
                // The entity id sets the task group and decides which record label and record list
                // apply.
                if (Args.containsKey("EntityId")) {
                    /*For TaskGroup Id*/
                    Str_EntityId = Args.getString("EntityId");
                }
                // A record id in the arguments preselects the record, so the user does not have to
                // open the record list.
                if (Args.containsKey("RecordId")) {
                    Str_RecordId = Args.getString("RecordId");
                    if (Str_RecordId != null) {
                        // Only entity "16" resolves a record name from the local project table.
                        // For any other entity Str_RecordName stays "Select", and the per-record
                        // loads below are skipped.
                        if (Str_EntityId.equalsIgnoreCase("16")) {
                            Str_RecordName = new AppProjectHelper(mContext).getProjectName(Str_RecordId);
                            Log.d(MODULE, TAG + "Str_RecordName :" + Str_RecordName);
                        }
                    }
                }
            }

            // Local lookup helpers; their ids are the defaults before the user picks anything.
            AppTaskPriorityHelper mPh = new AppTaskPriorityHelper(mContext);
            AppTaskStatusHelper mSh = new AppTaskStatusHelper(mContext);

            // Default priority and status ids, looked up by the texts "normal" and "pending". The
            // status id is later replaced by the first loaded status in onCommontListLoaded.
            Str_PriorityId = mPh.getTaskPriorityByText("normal");
            Str_StatusId = mSh.getTaskStatusyByText("pending");
            // Loads start only on a fresh creation; on recreation the lists come from the bundle.
            if (savedInstanceState == null) {
                // Each LoadCommonList runs on the thread-pool executor, so the loads run at the
                // same time and their callbacks can arrive in any order. The value argument (5
                // here) picks the branch of onCommontListLoaded that handles the result, in this
                // case categories.
                new LoadCommonList(mActivity, this, null, 5,
                        AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                // Value 6 is handled as the priority list.
                new LoadCommonList(mActivity, this, null, 6,
                        AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                // Value 7 is handled as the status list, which also resets the default status.
                new LoadCommonList(mActivity, this, null, 7,
                        AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                // With a known project record, assignees (8), shared-with users (9) and parent
                // tasks (4) are loaded for that record using FormUrl's EntityId/RecordId pairs.
                // Otherwise assignees and shared-with users load without parameters, and parent
                // tasks wait until onFinishSelect.
                if (Str_EntityId.equalsIgnoreCase("16") && !Str_RecordName.equalsIgnoreCase("Select")) { /*Passing Record ID as param*/
                    new LoadCommonList(mActivity, this, FormUrl(), 8,
                            AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    new LoadCommonList(mActivity, this, FormUrl(), 9,
                            AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    new LoadCommonList(mActivity, this, FormUrl(), 4,
                            AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    // Unfiltered assignee load; the handler preselects the current user.
                    new LoadCommonList(mActivity, this, null, 8,
                            AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    new LoadCommonList(mActivity, this, null, 9,
                            AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

                // Task groups, loaded with the current user id from FormUrl_uid and handled by the
                // value 11 branch.
                new LoadCommonList(mActivity, this, FormUrl_uid(), 11,
                        AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else if (savedInstanceState != null) {
                // Recreation path: lists and ids come from the saved bundle instead of the
                // network.
                PerformOnStartOperation();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
    }

    /**
     * Only logs; context fields are set in onCreate, not here.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        TAG = "onAttach";
        Log.d(MODULE, TAG);
    }

    /**
     * Inflates the form and binds its views. Turning the options menu off means
     * onCreateOptionsMenu is not called for this fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_addtaskmgrtask, container, false);
        TAG = "CreateView";
        Log.d(MODULE, TAG);
        try {
            this.setHasOptionsMenu(false);
            if (view != null) {
                // initUI runs after onCreate, so a record name resolved from the arguments is
                // ready to display.
                initUI(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
        return view;
    }

    /**
     * Looks up every view, applies the font, hides the action-bar More button, shows the preset
     * record name and sets the title. Any exception is only logged, leaving the remaining steps of
     * this method undone.
     */
    private void initUI(View view) {
        TAG = "initUI";
        Log.d(MODULE, TAG);
        try {
            Txt_Heading = (TextView) view.findViewById(R.id.lblHeadingInAT);
            Txt_ParrentTaskSelect = (TextView) view.findViewById(R.id.btnParentTaskSelectInET);
            Txt_AssignedTo = (TextView) view.findViewById(R.id.btnAssignedToSelectInET);


            Txt_Status = (TextView) view.findViewById(R.id.btnStatusSelectInET);
            Txt_Priority = (TextView) view.findViewById(R.id.btnPrioritySelectInET);

            btn_taskgroupselect = (TextView) view.findViewById(R.id.btn_taskgroupselect);
            btn_recordnameselect = (TextView) view.findViewById(R.id.btn_recordnameselect);

            Label_Parent_Task = (TextView) view.findViewById(R.id.label_parent_task);


            Label_Task_Title = (TextView) view.findViewById(R.id.label_task_title);
            Label_Category = (TextView) view.findViewById(R.id.label_category);
            Label_Assigned_To = (TextView) view.findViewById(R.id.label_assigned_to);
            Label_Shared_With = (TextView) view.findViewById(R.id.label_shared_with);
            Label_Assigned_Date_Time = (TextView) view.findViewById(R.id.label_assigned_date_time);
            Label_Due_Date_Time = (TextView) view.findViewById(R.id.label_due_date_time);
            Label_Priority = (TextView) view.findViewById(R.id.label_priority);
            Label_Status = (TextView) view.findViewById(R.id.label_status);
            Label_Date_Completed = (TextView) view.findViewById(R.id.label_date_completed);
            Label_Task_Details = (TextView) view.findViewById(R.id.label_task_details);
            lbl_taskgroup = (TextView) view.findViewById(R.id.lbl_taskgroup);
            lbl_recordname = (TextView) view.findViewById(R.id.lbl_recordname);
            Img_Flagged = (ImageView) view.findViewById(R.id.img_flagged);
            imgView_Save = (ImageView) view.findViewById(R.id.imgView_Save);

            Txt_CategorySelect = (TextView) view.findViewById(R.id.btnCategorySelectInAT);
            Txt_SharedWithSelect = (TextView) view.findViewById(R.id.btnSharedWithSelectInAT);
            Txt_AssignedDate = (TextView) view.findViewById(R.id.btnAssignedDateInAT);
            Txt_AssignedTime = (TextView) view.findViewById(R.id.btnAssignedTimeInAT);
            Txt_DueDate = (TextView) view.findViewById(R.id.btnDueDateInAT);
            Txt_DueTime = (TextView) view.findViewById(R.id.btnDueTimeInAT);
            Txt_NoOfDays = (TextView) view.findViewById(R.id.txtNoOfDaysInAT);
            Txt_TaskDetail = (EditText) view.findViewById(R.id.txtLatestTaskInAT);
            Txt_TaskTitle = (EditText) view.findViewById(R.id.txtTaskTitleInAT);
            Txt_CompleteDate = (TextView) view.findViewById(R.id.btnCompleteDateInAT);
            Txt_CompleteTime = (TextView) view.findViewById(R.id.btnCompleteTimeInAT);
            Chk_Flagged = (CheckBox) view.findViewById(R.id.chk_flagged);
            Btn_Add = (Button) view.findViewById(R.id.btnAddInAT);

            Spinner_ParentTask = (Spinner) view.findViewById(R.id.spnParentTaskSelectInAT);
            spin_taskgroup = (Spinner) view.findViewById(R.id.spin_taskgroup);
            Spinner_AssignedTo = (Spinner) view.findViewById(R.id.spnAssignedSelectInAT);
            Spinner_PriorityTaskSelect = (Spinner) view.findViewById(R.id.spnPriorityTaskSelectInAT);
            Spinner_StatusTask = (Spinner) view.findViewById(R.id.spnStatusTaskSelectInAT);

            // Btn_More lives in the activity's action bar custom view, not in this layout; without
            // a support action bar this throws and the rest of initUI is skipped.
            Btn_More = (Button) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.btnMore);
            Btn_More.setVisibility(View.GONE);


            Txt_Heading.setTypeface(tf_dosis_book);
            Txt_ParrentTaskSelect.setTypeface(tf_dosis_book);
            Txt_AssignedTo.setTypeface(tf_dosis_book);
            Txt_Priority.setTypeface(tf_dosis_book);
            Txt_Status.setTypeface(tf_dosis_book);
            btn_taskgroupselect.setTypeface(tf_dosis_book);
            btn_recordnameselect.setTypeface(tf_dosis_book);
            Label_Parent_Task.setTypeface(tf_dosis_book);
            lbl_taskgroup.setTypeface(tf_dosis_book);
            lbl_recordname.setTypeface(tf_dosis_book);
            Label_Task_Title.setTypeface(tf_dosis_book);
            Label_Category.setTypeface(tf_dosis_book);
            Label_Assigned_To.setTypeface(tf_dosis_book);
            Label_Assigned_Date_Time.setTypeface(tf_dosis_book);
            Label_Shared_With.setTypeface(tf_dosis_book);
            Label_Due_Date_Time.setTypeface(tf_dosis_book);
            Label_Priority.setTypeface(tf_dosis_book);
            Label_Status.setTypeface(tf_dosis_book);
            Label_Date_Completed.setTypeface(tf_dosis_book);
            Label_Task_Details.setTypeface(tf_dosis_book);

            Txt_CategorySelect.setTypeface(tf_dosis_book);
            Txt_SharedWithSelect.setTypeface(tf_dosis_book);
            Txt_AssignedDate.setTypeface(tf_dosis_book);
            Txt_AssignedTime.setTypeface(tf_dosis_book);
            Txt_DueDate.setTypeface(tf_dosis_book);
            Txt_DueTime.setTypeface(tf_dosis_book);
            Txt_NoOfDays.setTypeface(tf_dosis_book);
            Txt_TaskDetail.setTypeface(tf_dosis_book);
            Txt_TaskTitle.setTypeface(tf_dosis_book);
            Txt_CompleteDate.setTypeface(tf_dosis_book);
            Txt_CompleteTime.setTypeface(tf_dosis_book);
            Chk_Flagged.setTypeface(tf_dosis_book);
            Btn_Add.setTypeface(tf_dosis_book);

            // Shows the record name resolved in onCreate, or its "Select" default.
            if (!Str_RecordName.equals("")) {
                btn_recordnameselect.setText(Str_RecordName);
            }
            setAppTitle();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
    }

    /**
     * Puts "Task Manager" in the action bar title view using the book font; failures are only
     * logged.
     */
    private void setAppTitle() {
        TAG = "setAppTitle";
        Log.d(MODULE, TAG);
        try {
            lblAppHeaderView = (TextView) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.textViewAppTitle);
            lblAppHeaderView.setTypeface(tf_dosis_book);
            lblAppHeaderView.setText("Task Manager");
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
    }

    /**
     * Runs each time the fragment becomes visible, including on return from the record list. It
     * restores lists and ids, puts restored texts back, then runs FillData and rebinds the
     * listeners. FillData rewrites the assigned and due date and time fields from the current day,
     * so those values do not carry across a restart.
     */
    @Override
    public void onStart() {
        super.onStart();
        TAG = "onStart";
        Log.d(MODULE, TAG);
        try {

            // Fetched again because onStart can follow a fresh attach to an activity.
            mManager = mActivity.getSupportFragmentManager();

            // Restores lists and ids when a snapshot exists and does nothing otherwise.
            PerformOnStartOperation();

            // Only after a restore: texts are put back from the Str_* fields, which survive on the
            // instance even though the views were recreated.
            if (mSavedInstanceState != null) {
                if (!Str_Priority.equals(""))
                    Txt_Priority.setText(Str_Priority);
                if (!Str_Status.equals(""))
                    Txt_Status.setText(Str_Status);
                if (!Str_ParentTask.equals(""))
                    Txt_ParrentTaskSelect.setText(Str_ParentTask);
                if (!Str_TaskGroup.equals(""))
                    btn_taskgroupselect.setText(Str_TaskGroup);
                // Category and shared-with texts come from the selection fields rather than the
                // bundle, so they survive only while this instance lives.
                Txt_CategorySelect.setText(getSelectedCategoryNames());
                Txt_SharedWithSelect.setText(getSelectedSharedWithNames());

                if (!Str_AssignedDate.equals("")) {
                    Txt_AssignedDate.setText(Str_AssignedDate);
                }

                if (!Str_AssignedTime.equals("")) {
                    Txt_AssignedTime.setText(Str_AssignedTime);
                }
                if (!Str_DueDate.equals("")) {
                    Txt_DueDate.setText(Str_DueDate);
                }
                if (!Str_DueTime.equals("")) {
                    Txt_DueTime.setText(Str_DueTime);
                }
                if (!Str_CompleteDate.equals("")) {
                    Txt_CompleteDate.setText(Str_CompleteDate);
                }
                if (!Str_CompleteTime.equals("")) {
                    Txt_CompleteTime.setText(Str_CompleteTime);
                }
            }
            // FillData must run before SetListeners: it sets Txt_NoOfDays through addNoOfDates
            // with the watcher detached, and SetListeners attaches the watcher afterwards.
            FillData();
            SetListeners();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
    }

    /**
     * Called from every onStart. Setters replace earlier click, focus and item listeners, but text
     * watchers accumulate, which is why the watcher is removed before being added.
     */
    public void SetListeners() {
        Txt_ParrentTaskSelect.setOnClickListener(_OnClickListener);
        btn_taskgroupselect.setOnClickListener(_OnClickListener);
        btn_recordnameselect.setOnClickListener(_OnClickListener);
        Txt_AssignedTo.setOnClickListener(_OnClickListener);
        Txt_Priority.setOnClickListener(_OnClickListener);
        Txt_Status.setOnClickListener(_OnClickListener);
        Txt_SharedWithSelect.setOnClickListener(_OnClickListener);
        Txt_AssignedDate.setOnClickListener(_OnClickListener);
        Txt_AssignedTime.setOnClickListener(_OnClickListener);
        Txt_DueDate.setOnClickListener(_OnClickListener);
        Txt_DueTime.setOnClickListener(_OnClickListener);
        Txt_CompleteDate.setOnClickListener(_OnClickListener);
        Txt_CompleteTime.setOnClickListener(_OnClickListener);
        // The category field gets a touch listener instead of a click listener; the touch handler
        // opens the dialog only on ACTION_DOWN, so one tap opens it once.
        Txt_CategorySelect.setOnTouchListener(_OnTouchListener);
        Chk_Flagged.setOnCheckedChangeListener(this);
        Btn_Add.setOnClickListener(_OnClickListener);
        imgView_Save.setOnClickListener(_OnClickListener);

        // Spinner listeners map the selected row back into the matching Str_* id and name fields.
        Spinner_StatusTask.setOnItemSelectedListener(_OnStatusItemSelectedListener);

        Spinner_StatusTask.setOnFocusChangeListener(_OnFocusChangeListener);
        Txt_CategorySelect.setOnFocusChangeListener(_OnFocusChangeListener);
        Spinner_PriorityTaskSelect.setOnFocusChangeListener(_OnFocusChangeListener);
        Spinner_PriorityTaskSelect.setOnItemSelectedListener(_OnPriorityItemSelectedListener);
        Spinner_ParentTask.setOnItemSelectedListener(_OnParentTaskItemSelectedListener);
        Spinner_ParentTask.setOnFocusChangeListener(_OnFocusChangeListener);
        spin_taskgroup.setOnItemSelectedListener(_OnTaskGroupItemSelectedListener);
        spin_taskgroup.setOnFocusChangeListener(_OnFocusChangeListener);
        Spinner_AssignedTo.setOnItemSelectedListener(_OnAssignedToItemSelectedListener);
        Spinner_AssignedTo.setOnFocusChangeListener(_OnFocusChangeListener);

        // Moves focus from the title to the category field when the keyboard's Next action fires.
        Txt_TaskTitle.setOnEditorActionListener(_onTaskTitleActionListener);

        // Removing first keeps a single watcher, since onStart can run many times on the same
        // view.
        Txt_NoOfDays.removeTextChangedListener(noOfDaysTextWatcher);
        Txt_NoOfDays.addTextChangedListener(noOfDaysTextWatcher);
    }

    /**
     * On IME_ACTION_NEXT it hides the keyboard and moves focus to the category field. Returning
     * false lets the default editor handling still run.
     */
    TextView.OnEditorActionListener _onTaskTitleActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                try {
                    TAG = "_onTaskTitleActionListener";
                    Log.d(MODULE, TAG);
                    // HideKeyBoard needs the fragment's view for its window token; at this point
                    // the view exists because the event came from it.
                    HideKeyBoard();
                    Txt_TaskTitle.clearFocus();
                    Txt_CategorySelect.requestFocus();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(MODULE, TAG + " Exception Occurs : " + e);
                    BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
                }
            }
            return false;
        }
    };

    /**
     * Shared by the spinners and the category field: any focus change hides the keyboard and
     * clears the title's focus, and a view gaining focus requests it again after the title lets
     * go.
     */
    View.OnFocusChangeListener _OnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            try {
                HideKeyBoard();
                Txt_TaskTitle.clearFocus();
                if (hasFocus)
                    v.requestFocus();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
            }
        }
    };

    /**
     * One click handler for every picker-style view, chosen by view id; exceptions are logged and
     * reported rather than thrown.
     */
    View.OnClickListener _OnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.btnSharedWithSelectInAT:
                        ShowSharedWithPopup();
                        break;
                    case R.id.btnParentTaskSelectInET:
                        // Parent tasks belong to a record, so both a task group (entity) and a
                        // real record id are required first. The alert names the record type from
                        // lbl_recordname, which FillData, onCommontListLoaded and
                        // ShowTaskGroupPopup keep in step with the entity.
                        if (Str_EntityId != null && !Str_EntityId.equals("")) {
                            if (Str_RecordId != null && !Str_RecordId.equals("") && !Str_RecordId.equals("00000000-0000-0000-0000-000000000000")) {
                                ShowParentTaskPopup();
                            } else {
                                AppUtils.showAlert(mActivity, "TeamKonnect", "Please select a " + lbl_recordname.getText().toString());
                            }
                        } else {
                            AppUtils.showAlert(mActivity, "TeamKonnect", "Please select a TaskGroup");
                        }
                        break;
                    case R.id.btn_taskgroupselect:
                        ShowTaskGroupPopup();
                        break;
                    case R.id.btnPrioritySelectInET:
                        ShowPriorityPopup();
                        break;
                    case R.id.btnStatusSelectInET:
                        ShowStatusPopup();
                        break;
                    case R.id.btnCategorySelectInAT:
                        HideKeyBoard();
                        ShowCategoryPopup();
                        break;
                    case R.id.btnAssignedToSelectInET:
                        ShowAssignedToPopup();
                        break;
                    case R.id.btnAssignedDateInAT:
                        // Assigned and due dates use the material picker, which can block
                        // weekends, opening on the stored yyyy-MM-dd value. The completed date
                        // uses the platform picker.
                        showDatePickerDialogWithWorkDays(PICKER_1, Str_AssignedDate);
                        break;
                    case R.id.btnAssignedTimeInAT:
                        // The time picker id selects which pair of fields is written and whether
                        // addNoOfDates re-checks the order of the dates.
                        showTimePcikerDialog(PICKER_1);
                        break;
                    case R.id.btnDueDateInAT:
                        showDatePickerDialogWithWorkDays(PICKER_2, Str_DueDate);
                        break;
                    case R.id.btnDueTimeInAT:
                        showTimePcikerDialog(PICKER_2);
                        break;
                    case R.id.btnCompleteDateInAT:
                        showDatePcikerDialog(PICKER_3);
                        break;
                    case R.id.btnCompleteTimeInAT:
                        showTimePcikerDialog(PICKER_3);
                        break;
                    // The record list is filtered by entity, so a task group has to be chosen
                    // first.
                    case R.id.btn_recordnameselect:
                        if (Str_EntityId != null && !Str_EntityId.equals("")) {
                            GotoDialogRecordListFragment();
                        } else {
                            AppUtils.showAlert(mActivity, "TeamKonnect", "Please select a TaskGroup");
                        }
                        break;
                    // Save icon and Add button run the same sequence: IsValid first normalises the
                    // Str_* fields, then entity and record are checked, then the request is built
                    // from the normalised values.
                    case R.id.imgView_Save:
                        if (IsValid()) {
                            if (Str_EntityId != null && !Str_EntityId.equals("")) {
                                if (!Str_RecordId.equals("") && !Str_RecordId.equals("00000000-0000-0000-0000-000000000000")) {
                                    // Mode 1 is passed to AddEditTaskProcess. The callback always
                                    // shows the returned message, and leaves the screen only when
                                    // the call succeeded in mode 1 with a non-empty returned id.
                                    new AddEditTaskProcess(mActivity, new AddEditBusinessListener() {
                                        @Override
                                        public void onAddEditBussinessExecuted(boolean success, int modeType, String message, String contactId) {
                                            AppUtils.showAlert(mActivity, ALERT_TITLE, message, Toast.LENGTH_SHORT);
                                            if (success && modeType == 1 && !contactId.equals("")) {
                                                mManager.popBackStack();
                                            }
                                        }

                                        @Override
                                        public void onViewTaskDetailFetched(boolean success, int errorCode, String errorMsg, ViewTaskDetailClass taskDetailClass) {

                                        }

                                        @Override
                                        public void onEditTaskDetailFetched(boolean success, int errorCode, String errorMsg, TaskDetailClass taskDetailClass) {

                                        }

                                    }, FormAddTaskUrl(), 1, AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                } else {
                                    AppUtils.showAlert(mActivity, "TeamKonnect", "Please select a " + lbl_recordname.getText().toString());
                                }
                            } else {
                                AppUtils.showAlert(mActivity, "TeamKonnect", "Please select a TaskGroup");
                            }
                        }
                        break;
                    // Same submit sequence as the save icon; see that case above.
                    case R.id.btnAddInAT:
                        if (IsValid()) {
                            if (Str_EntityId != null && !Str_EntityId.equals("")) {
                                if (!Str_RecordId.equals("") && !Str_RecordId.equals("00000000-0000-0000-0000-000000000000")) {
                                    new AddEditTaskProcess(mActivity, new AddEditBusinessListener() {
                                        @Override
                                        public void onAddEditBussinessExecuted(boolean success, int modeType, String message, String contactId) {
                                            AppUtils.showAlert(mActivity, ALERT_TITLE, message, Toast.LENGTH_SHORT);
                                            if (success && modeType == 1 && !contactId.equals("")) {
                                                mManager.popBackStack();
                                            }
                                        }

                                        @Override
                                        public void onViewTaskDetailFetched(boolean success, int errorCode, String errorMsg, ViewTaskDetailClass taskDetailClass) {

                                        }

                                        @Override
                                        public void onEditTaskDetailFetched(boolean success, int errorCode, String errorMsg, TaskDetailClass taskDetailClass) {

                                        }

                                    }, FormAddTaskUrl(), 1, AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                } else {
                                    AppUtils.showAlert(mActivity, "TeamKonnect", "Please select a " + lbl_recordname.getText().toString());
                                }
                            } else {
                                AppUtils.showAlert(mActivity, "TeamKonnect", "Please select a TaskGroup");
                            }
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
            }
        }
    };

    /**
     * Mirrors the click dispatch, but SetListeners attaches it only to the category field.
     * Returning false leaves the touch unconsumed, so the view's own click and focus handling
     * still sees the event.
     */
    View.OnTouchListener _OnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            try {
                switch (v.getId()) {
                    case R.id.btnSharedWithSelectInAT:
                        ShowSharedWithPopup();
                        break;
                    case R.id.btnParentTaskSelectInET:
                        if (Str_EntityId != null && !Str_EntityId.equals("")) {
                            if (Str_RecordId != null && !Str_RecordId.equals("") && !Str_RecordId.equals("00000000-0000-0000-0000-000000000000")) {
                                ShowParentTaskPopup();
                            } else {
                                AppUtils.showAlert(mActivity, "TeamKonnect", "Please select a " + lbl_recordname.getText().toString());
                            }
                        } else {
                            AppUtils.showAlert(mActivity, "TeamKonnect", "Please select a TaskGroup");
                        }
                        break;
                    case R.id.btn_taskgroupselect:
                        ShowTaskGroupPopup();
                        break;
                    case R.id.btnPrioritySelectInET:
                        ShowPriorityPopup();
                        break;
                    case R.id.btnStatusSelectInET:
                        ShowStatusPopup();
                        break;
                    case R.id.btnCategorySelectInAT:
                        HideKeyBoard();
                        // A tap delivers ACTION_DOWN, then any moves, then ACTION_UP; filtering on
                        // ACTION_DOWN opens the category dialog once per tap.
                        if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
                            ShowCategoryPopup();
                        break;
                    case R.id.btnAssignedToSelectInET:
                        ShowAssignedToPopup();
                        break;
                    case R.id.btnAssignedDateInAT:
                        showDatePickerDialogWithWorkDays(PICKER_1, Str_AssignedDate);
                        break;
                    case R.id.btnAssignedTimeInAT:
                        showTimePcikerDialog(PICKER_1);
                        break;
                    case R.id.btnDueDateInAT:
                        showDatePickerDialogWithWorkDays(PICKER_2, Str_DueDate);
                        break;
                    case R.id.btnDueTimeInAT:
                        showTimePcikerDialog(PICKER_2);
                        break;
                    case R.id.btnCompleteDateInAT:
                        showDatePcikerDialog(PICKER_3);
                        break;
                    case R.id.btnCompleteTimeInAT:
                        showTimePcikerDialog(PICKER_3);
                        break;
                    case R.id.btn_recordnameselect:
                        if (Str_EntityId != null && !Str_EntityId.equals("")) {
                            GotoDialogRecordListFragment();
                        } else {
                            AppUtils.showAlert(mActivity, "TeamKonnect", "Please select a TaskGroup");
                        }
                        break;
                    case R.id.btnAddInAT:
                        if (IsValid()) {
                            if (Str_EntityId != null && !Str_EntityId.equals("")) {
                                if (!Str_RecordId.equals("") && !Str_RecordId.equals("00000000-0000-0000-0000-000000000000")) {
                                    new AddEditTaskProcess(mActivity, new AddEditBusinessListener() {
                                        @Override
                                        public void onAddEditBussinessExecuted(boolean success, int modeType, String message, String contactId) {
                                            AppUtils.showAlert(mActivity, ALERT_TITLE, message, Toast.LENGTH_SHORT);
                                            if (success && modeType == 1 && !contactId.equals("")) {
                                                mManager.popBackStack();
                                            }
                                        }

                                        @Override
                                        public void onViewTaskDetailFetched(boolean success, int errorCode, String errorMsg, ViewTaskDetailClass taskDetailClass) {

                                        }

                                        @Override
                                        public void onEditTaskDetailFetched(boolean success, int errorCode, String errorMsg, TaskDetailClass taskDetailClass) {

                                        }

                                    }, FormAddTaskUrl(), 1, AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                } else {
                                    AppUtils.showAlert(mActivity, "TeamKonnect", "Please select a " + lbl_recordname.getText().toString());
                                }
                            } else {
                                AppUtils.showAlert(mActivity, "TeamKonnect", "Please select a TaskGroup");
                            }
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
            }
            return false;
        }
    };

    /**
     * Row 0 is treated as a header, so rows from 1 up map to Lst_Status[position - 1]. Example:
     * row 2 selects the second status.
     */
    AdapterView.OnItemSelectedListener _OnStatusItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            try {
                TAG = "_OnStatusItemSelectedListener";
                Log.d(MODULE, TAG);
                if (position != 0) {
                    Str_Status = Lst_Status.get(position - 1).getObjName();
                    Str_StatusId = Lst_Status.get(position - 1).getObjectId();
                    Log.d(MODULE, TAG + " Str_Status Title is " + Str_Status);
                } else if (position == 0) {
                    // Row 0 sets the status id to "1" and moves the spinner to the row that
                    // AppUtils.GetCommonClsSelectedPosition finds for that id.
                    Str_StatusId = "1";
                    Log.d(MODULE, TAG + " Selected Str_StatusId Is " + Str_StatusId + "->>Position---->" + position);
                    Spinner_StatusTask.setSelection(AppUtils.GetCommonClsSelectedPosition(Lst_Status, Str_StatusId));
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * Same row offset as the status spinner; row 0 clears the priority back to Str_NoId with an
     * empty name.
     */
    AdapterView.OnItemSelectedListener _OnPriorityItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            try {
                HideKeyBoard();
                TAG = "_OnPriorityItemSelectedListener";
                Log.d(MODULE, TAG);
                if (position != 0) {
                    Str_PriorityId = Lst_Priority.get(position - 1).getObjectId();
                    Log.d(MODULE, TAG + " Selected Str_PriorityId Is " + Str_PriorityId);
                    Str_Priority = Lst_Priority.get(position - 1).getObjName();
                } else if (position == 0) {
                    Str_PriorityId = "00000000-0000-0000-0000-000000000000";
                    Log.d(MODULE, TAG + " Selected Str_PriorityId Is " + Str_PriorityId + "->>Position---->" + position);
                    Str_Priority = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * Rows from 1 up map to Lst_ParentTask[position - 1]; row 0 resets only the id to the
     * placeholder and leaves Str_ParentTask as it was.
     */
    AdapterView.OnItemSelectedListener _OnParentTaskItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            try {
                HideKeyBoard();
                TAG = "_OnParentTaskItemSelectedListener";
                Log.d(MODULE, TAG);
                if (position != 0) {
                    Str_ParentTask = Lst_ParentTask.get(position - 1).getObjName();
                    Log.d(MODULE, TAG + " Str_ParentTask Title is " + Str_ParentTask);
                    Str_ParentTaskId = Lst_ParentTask.get(position - 1).getObjectId();
                } else if (position == 0) {
                    Str_ParentTaskId = "00000000-0000-0000-0000-000000000000";
                    Log.d(MODULE, TAG + " Selected Str_ParentTaskId Is " + Str_ParentTaskId + "->>Position---->" + position);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * Rows from 1 up map to Lst_TaskGroup[position - 1]; row 0 sets the task group id to "0" and
     * leaves the name unchanged.
     */
    AdapterView.OnItemSelectedListener _OnTaskGroupItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            try {
                HideKeyBoard();
                TAG = "_OnTaskGroupItemSelectedListener";
                Log.d(MODULE, TAG);
                if (position != 0) {
                    Str_TaskGroup = Lst_TaskGroup.get(position - 1).getObjName();
                    Log.d(MODULE, TAG + " Str_TaskGroup Title is " + Str_TaskGroup);
                    Str_TaskGroupId = Lst_TaskGroup.get(position - 1).getObjectId();
                } else if (position == 0) {
                    Str_TaskGroupId = "0";
                    Log.d(MODULE, TAG + " Selected Str_TaskGroupId Is " + Str_TaskGroupId + "->>Position---->" + position);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * Rows from 1 up map to Lst_AssignedTo[position - 1]. Unlike the assignee dialog, this spinner
     * path does not call updateSharedWithDropdown.
     */
    AdapterView.OnItemSelectedListener _OnAssignedToItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            try {
                HideKeyBoard();
                TAG = "_OnAssignedToItemSelectedListener";
                Log.d(MODULE, TAG);
                if (position != 0) {
                    Str_AssignedTo = Lst_AssignedTo.get(position - 1).getObjName();
                    Log.d(MODULE, TAG + " Str_AssignedId Title is " + Str_AssignedTo);
                    Str_AssignedId = Lst_AssignedTo.get(position - 1).getObjectId();
                } else if (position == 0) {
                    Str_AssignedId = "00000000-0000-0000-0000-000000000000";
                    Log.d(MODULE, TAG + " Selected Str_AssignedId Is "
                            + Str_AssignedId + "->>Position---->" + position);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * Inclusive day span from the assigned date to the due date. addNoOfDates writes it from the
     * dates, and the watcher writes it from typed input.
     */
    private int noOfDays = 0;

    /**
     * Typing a day count moves the due date. Programmatic updates from addNoOfDates detach this
     * watcher first so the two do not feed each other.
     */
    TextWatcher noOfDaysTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String numOfDays = s.toString();
            // An emptied field is ignored, leaving the due date where it was.
            if (numOfDays != null && numOfDays.length() > 0) {
                // The text is parsed as a decimal integer.
                int days = Integer.parseInt(s.toString());
                addNoOfDays(days);
            }
        }
    };

    /**
     * Sets the due date to the assigned date advanced by days - 1, so the count includes the start
     * day. With weekends enabled, Friday plus 3 days goes to Sunday (Friday, Saturday, Sunday);
     * otherwise AppUtils.addDaysWithoutWeekends does the advancing. Only the due date changes;
     * Str_DueTime and the times stay as they are.
     */
    private void addNoOfDays(int days) {
        try {
            noOfDays = days;

            String startRef = Str_AssignedDate;

            SimpleDateFormat isoSdf = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat textSdf = new SimpleDateFormat("dd/MM/yyyy");
            // Str_AssignedDate must be yyyy-MM-dd; an empty or malformed value throws and the
            // catch leaves the due date unchanged.
            Date scheduleDateTime = isoSdf.parse(startRef);
            Calendar today = Calendar.getInstance();
            today.setTime(scheduleDateTime);

            // A count of 1, 0 or less leaves the due date equal to the assigned date.
            if (noOfDays > 0) {
                // "IsEnabledWeekEnds" equal to 0 (also the default when missing) means weekends do
                // not count as working days.
                if (mSharedPreferences.getInt("IsEnabledWeekEnds", 0) == 0)
                    today = AppUtils.addDaysWithoutWeekends(today, noOfDays - 1);
                else
                    today.add(Calendar.DAY_OF_MONTH, noOfDays - 1);
            }
            Date newDate = today.getTime();

            String isoDate = isoSdf.format(newDate);
            String textDate = textSdf.format(newDate);

            // The yyyy-MM-dd form goes into the field that is sent; the dd/MM/yyyy form goes on
            // screen.
            Str_DueDate = isoDate;
            Txt_DueDate.setText(textDate);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Keeps assigned at or before due after one side changes, then recounts the days. since names
     * the side that moved: 1 for assigned, 2 for due, anything else for the initial fill. The side
     * that did not move is pulled level with the one that did.
     */
    private void addNoOfDates(int since) {
        try {
            // Both sides are joined as "yyyy-MM-dd HH:mm", so the fields must hold those formats;
            // a parse failure goes to the catch and leaves everything as it was.
            String startRef = Str_AssignedDate + " " + Str_AssignedTime;
            String endRef = Str_DueDate + " " + Str_DueTime;

            SimpleDateFormat isoSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

            SimpleDateFormat textSdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");

            SimpleDateFormat isoSdfDate = new SimpleDateFormat("yyyy-MM-dd");

            Date start = isoSdf.parse(startRef);
            Date end = isoSdf.parse(endRef);

            // Assigned moved later than due: due is pulled up to the assigned date and time.
            // Example: assigned set to 15:00 while due is 10:00 on the same day gives due 15:00.
            if (since == 1) {
                if (start.after(end)) {
                    Str_DueDate = Str_AssignedDate;
                    Str_DueTime = Str_AssignedTime;

                    end = start;

                    // Formatting as "dd/MM/yyyy HH:mm" and splitting on the space gives the
                    // display date in data[0] and the time in data[1].
                    String[] data = textSdf.format(end).split(" ");
                    if (data.length > 0) {
                        Txt_DueDate.setText(data[0]);
                        Txt_DueTime.setText(data[1]);
                    }
                }
            } else if (since == 2) {
                // Due moved before assigned: assigned is pulled back to the due date and time.
                if (end.before(start)) {
                    Str_AssignedDate = Str_DueDate;
                    Str_AssignedTime = Str_DueTime;
                    start = end;

                    String[] data = textSdf.format(start).split(" ");
                    if (data.length > 0) {
                        Txt_AssignedDate.setText(data[0]);
                        Txt_AssignedTime.setText(data[1]);
                    }
                }
            } else {
                // Initial fill: if assigned is later than due, due takes the assigned values and
                // both display pairs are rewritten from that one instant.
                if (start.after(end)) {
                    Str_DueDate = Str_AssignedDate;
                    Str_DueTime = Str_AssignedTime;

                    end = start;

                    String[] data = textSdf.format(end).split(" ");
                    if (data.length > 0) {
                        Txt_AssignedDate.setText(data[0]);
                        Txt_AssignedTime.setText(data[1]);
                        Txt_DueDate.setText(data[0]);
                        Txt_DueTime.setText(data[1]);
                    }
                }
            }

            // Formatting and re-parsing as yyyy-MM-dd drops the time of day, so the day count
            // depends only on the dates.
            String s = isoSdfDate.format(start);
            Date sDate = isoSdfDate.parse(s);
            String e = isoSdfDate.format(end);
            Date eDate = isoSdfDate.parse(e);

            // One is added so the start day counts. Example with weekends excluded: Monday to
            // Wednesday gives 2 from the helper (Tuesday, Wednesday), so 3 days; the same day
            // gives 0 + 1 = 1.
            noOfDays = getWorkingDaysBetweenTwoDates(sDate, eDate) + 1;
            // Detaching the watcher keeps this programmatic setText from running addNoOfDays and
            // moving the due date again.
            Txt_NoOfDays.removeTextChangedListener(noOfDaysTextWatcher);
            Txt_NoOfDays.setText("" + noOfDays);
            Txt_NoOfDays.addTextChangedListener(noOfDaysTextWatcher);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*Method is used to calculate two dates diff in Working Days, excluding Weekends unless they are enabled*/
    public static int getWorkingDaysBetweenTwoDates(Date startDate, Date endDate) {
        // Counts days after the start up to and including the end, skipping Saturdays and Sundays
        // unless the weekend preference is set. Example with weekends excluded: Friday to Monday
        // visits Saturday, Sunday and Monday and returns 1. Callers pass midnight-aligned dates; a
        // start of Monday 09:00 and an end of Monday 17:00 would still count Tuesday, giving 1.
        Calendar startCal;
        Calendar endCal;
        startCal = Calendar.getInstance();
        startCal.setTime(startDate);

        endCal = Calendar.getInstance();
        endCal.setTime(endDate);

        //Return 0 if start and end are the same
        if (startCal.getTimeInMillis() == endCal.getTimeInMillis()) {
            // Equal instants return 0 before the do-while, which would otherwise count one day.
            return 0;
        }

        int workDays = 0;

        //Swap if start is after end
        if (startCal.getTimeInMillis() > endCal.getTimeInMillis()) {
            // Swapping makes the argument order irrelevant, so the result is never negative.
            startCal.setTime(endDate);
            endCal.setTime(startDate);
        }

        do {
            //excluding start date
            startCal.add(Calendar.DAY_OF_MONTH, 1);
            // The weekend setting is read from the static preferences on each step; any non-zero
            // value counts every day.
            int enableWeekLy = mSharedPreferences.getInt("IsEnabledWeekEnds", 0);
            if (enableWeekLy == 0) {
                if (startCal.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && startCal.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
                    ++workDays;
                }
            } else {
                ++workDays;
            }
        } while (startCal.getTimeInMillis() < endCal.getTimeInMillis());

        return workDays;
    }

    @Override
    public void onDestroyView() {
        // Snapshots lists and ids when the view is torn down, for example when the record list
        // replaces this fragment, so onStart can restore them onto the new view.
        super.onDestroyView();
        mSavedInstanceState = getSavedState();
    }

    // Method To Perform On Restart page Operation
    public void PerformOnStartOperation() {
        // Copies lists and ids back from mSavedInstanceState when one is present. Lst_ParentTask,
        // Lst_TaskGroup, the selections and the date fields are not in the bundle and keep their
        // current values. A key missing from the bundle comes back as null and overwrites the
        // field with null.
        TAG = "PerformOnStartOperation";
        Log.d(MODULE, TAG);
        if (mSavedInstanceState != null) {
            //	Various Lists
            Lst_Category = mSavedInstanceState.getParcelableArrayList(ARG_Categoty_LIST);
            Lst_Priority = mSavedInstanceState.getParcelableArrayList(ARG_Priority_LIST);
            Lst_Status = mSavedInstanceState.getParcelableArrayList(ARG_Status_LIST);
            Lst_SharedWith = mSavedInstanceState.getParcelableArrayList(ARG_SharedWith_LIST);
            Lst_AssignedTo = mSavedInstanceState.getParcelableArrayList(ARG_AssignedTo_LIST);
            Str_ParentTaskId = mSavedInstanceState.getString(ARG_ParentTask_ID);
            Str_TaskGroupId = mSavedInstanceState.getString(ARG_TaskGroup_ID);
            Str_CategoryId = mSavedInstanceState.getString(ARG_Category_ID);
            Str_PriorityId = mSavedInstanceState.getString(ARG_Priority_ID);
            Str_StatusId = mSavedInstanceState.getString(ARG_Status_ID);
            Str_SharedWithId = mSavedInstanceState.getString(ARG_SharedWith_ID);
            Str_AssignedId = mSavedInstanceState.getString(ARG_Assigned_ID);
            Str_CompanyName = mSavedInstanceState.getString(ARG_COMPANY_NAME);

            Log.d(MODULE, TAG + " Str_ParentTaskId id is Inside mSavedInstanceState" + Str_ParentTaskId);
        }
        Log.d(MODULE, TAG + " Str_CategoryId id is OutSide mSavedInsatanceState" + Str_CategoryId);
    }

    //  Method To Fill Data
    public void FillData() {
        // Fills texts from loaded lists and sets default assigned and due times. With arguments
        // present it also applies the entity: the task group id, the record label and the name
        // arrays; otherwise it sets only dates and lists. Exceptions and OutOfMemoryError end the
        // method early, and anything not yet set stays as before.
        TAG = "FillData";
        Log.d(MODULE, TAG);
        try {
            // Optional "HH:mm" scheduler times; only when both are non-empty do they replace the
            // current time for assigned and due.
            String startTime = mSharedPreferences.getString("SchedulerStartTime", "");
            String endTime = mSharedPreferences.getString("SchedulerEndTime", "");
            if (Args != null) {
                Log.d(MODULE, TAG + " Args is null");
                if (Args.containsKey("EntityId")) {
                    Log.d(MODULE, TAG + " EntityId is avail");
                    // The entity id doubles as the task group id; onCommontListLoaded's task-group
                    // branch then selects the matching spinner row from it.
                    Str_TaskGroupId = Str_EntityId;
                    if (!Str_TaskGroupId.equals("")) {
                        Log.d(MODULE, TAG + " selected - " + Str_TaskGroup);
                        if (!Str_TaskGroup.equals("")) {
                            btn_taskgroupselect.setText(Str_TaskGroup);
                        }
                        // Maps the entity number to the record label. A non-numeric id throws, and
                        // the catch then skips the rest of FillData, default dates included.
                        switch (Integer.parseInt(Str_EntityId)) {
                            case 1:
                                lbl_recordname.setText("Business Name");
                                break;
                            case 2:
                                lbl_recordname.setText("Contact Name");
                                break;
                            case 3:
                                lbl_recordname.setText("Sales Name");
                                break;
                            case 4:
                                lbl_recordname.setText("Quotation Name");
                                break;
                            case 5:
                                lbl_recordname.setText("Job Name");
                                break;
                            case 6:
                                lbl_recordname.setText("Task Name");
                                break;
                            case 8:
                                lbl_recordname.setText("Case Name");
                                break;
                            case 16:
                                lbl_recordname.setText("Project Name");
                                break;

                            default:
                                break;
                        }
                    }
                }
                if (Lst_Status != null && !Lst_Status.isEmpty()) {
                    status = new String[Lst_Status.size()];
                    for (int i = 0; i < Lst_Status.size(); i++) {
                        status[i] = Lst_Status.get(i).getObjName();
                    }
                    if (!Str_Status.equals(""))
                        Txt_Status.setText(Str_Status);
                }

                if (Lst_Priority != null && !Lst_Priority.isEmpty()) {
                    priority = new String[Lst_Priority.size()];
                    for (int i = 0; i < Lst_Priority.size(); i++) {
                        priority[i] = Lst_Priority.get(i).getObjName();
                    }
                    if (!Str_Priority.equals(""))
                        Txt_Priority.setText(Str_Priority);
                }

                if (Lst_ParentTask != null && !Lst_ParentTask.isEmpty()) {
                    parentTasks = new String[Lst_ParentTask.size()];
                    for (int i = 0; i < Lst_ParentTask.size(); i++) {
                        parentTasks[i] = Lst_ParentTask.get(i).getObjName();
                    }
                }
                if (Lst_AssignedTo != null && !Lst_AssignedTo.isEmpty()) {
                    assignedTo = new String[Lst_AssignedTo.size()];
                    for (int i = 0; i < Lst_AssignedTo.size(); i++) {
                        assignedTo[i] = Lst_AssignedTo.get(i).getObjName();
                        // Preselects the assignee whose id equals Str_AssignedId and filters that
                        // user out of the shared-with choices.
                        if (Lst_AssignedTo.get(i).getObjectId().equals(Str_AssignedId)) {
                            selectedAssignedToPosition = i;
                            Str_AssignedId = Lst_AssignedTo.get(i).getObjectId();
                            Str_AssignedTo = Lst_AssignedTo.get(i).getObjName();
                            Txt_AssignedTo.setText(Str_AssignedTo);
                            updateSharedWithDropdown();
                        }
                    }
                }

                // Without scheduler times, assigned and due both start at the current time.
                Calendar cal = Calendar.getInstance();
                System.out.println("Current time => " + cal.getTime());
                SimpleDateFormat tDate = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                SimpleDateFormat mDate = new SimpleDateFormat("yyyy-MM-dd HH:mm");

                String formatedStartTextDate = tDate.format(cal.getTime());
                String formateStartIsodDate = mDate.format(cal.getTime());
                String formatedEndTextDate = tDate.format(cal.getTime());
                String formateEndIsodDate = mDate.format(cal.getTime());

                // Example: preferences "09:00" and "18:00" give assigned today at 09:00 and due
                // today at 18:00.
                if (startTime.length() > 0 && endTime.length() > 0) {
                    tDate = new SimpleDateFormat("dd/MM/yyyy");
                    mDate = new SimpleDateFormat("yyyy-MM-dd");

                    String todayText = tDate.format(new Date());
                    String todayIso = mDate.format(new Date());

                    formatedStartTextDate = todayText + " " + startTime;
                    formatedEndTextDate = todayText + " " + endTime;

                    formateStartIsodDate = todayIso + " " + startTime;
                    formateEndIsodDate = todayIso + " " + endTime;
                }

                // Splitting "yyyy-MM-dd HH:mm" on the space separates the stored date from the
                // time.
                String[] arrStartIso = formateStartIsodDate.split(" ");
                String[] arrStartText = formatedStartTextDate.split(" ");
                Str_AssignedDate = arrStartIso[0];
                Str_AssignedTime = arrStartIso[1];
                Txt_AssignedDate.setText(arrStartText[0]);
                String[] strTemp = arrStartText[1].split(":");
                // Minutes are rounded down to the half hour: 14:12 becomes 14:00 and 14:47 becomes
                // 14:30. Due times below get the same treatment.
                if (Integer.parseInt(strTemp[1]) >= 0 && Integer.parseInt(strTemp[1]) < 30) {
                    Txt_AssignedTime.setText(strTemp[0] + ":00");
                    Str_AssignedTime = strTemp[0] + ":00";
                } else if (Integer.parseInt(strTemp[1]) >= 30) {
                    Txt_AssignedTime.setText(strTemp[0] + ":30");
                    Str_AssignedTime = strTemp[0] + ":30";
                }
                String[] arrEndIso = formateEndIsodDate.split(" ");
                String[] arrEndText = formatedEndTextDate.split(" ");
                Str_DueDate = arrEndIso[0];
                Str_DueTime = arrEndIso[1];
                Txt_DueDate.setText(arrEndText[0]);
                String[] endTemp = arrEndText[1].split(":");
                if (Integer.parseInt(endTemp[1]) >= 0 && Integer.parseInt(endTemp[1]) < 30) {
                    Txt_DueTime.setText(endTemp[0] + ":00");
                    Str_DueTime = endTemp[0] + ":00";
                } else if (Integer.parseInt(endTemp[1]) >= 30) {
                    Txt_DueTime.setText(endTemp[0] + ":30");
                    Str_DueTime = endTemp[0] + ":30";
                }

                // Applies the ordering rule and writes the day count (1 when both fall on the same
                // day) with the watcher detached.
                addNoOfDates(0);
            } else {
                // Branch without arguments: the same date defaults as above, then the status,
                // priority and assignee texts; parent task names are not rebuilt here.
                Calendar cal = Calendar.getInstance();
                System.out.println("Current time => " + cal.getTime());
                SimpleDateFormat tDate = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                SimpleDateFormat mDate = new SimpleDateFormat("yyyy-MM-dd HH:mm");

                String formatedStartTextDate = tDate.format(cal.getTime());
                String formateStartIsodDate = mDate.format(cal.getTime());
                String formatedEndTextDate = tDate.format(cal.getTime());
                String formateEndIsodDate = mDate.format(cal.getTime());
                if (startTime.length() > 0 && endTime.length() > 0) {
                    tDate = new SimpleDateFormat("dd/MM/yyyy");
                    mDate = new SimpleDateFormat("yyyy-MM-dd");

                    String todayString = tDate.format(new Date());
                    String todayIso = mDate.format(new Date());

                    formatedStartTextDate = todayString + " " + startTime;
                    formatedEndTextDate = todayString + " " + endTime;

                    formateStartIsodDate = todayIso + " " + startTime;
                    formateEndIsodDate = todayIso + " " + endTime;
                }

                String[] arrStartIso = formateStartIsodDate.split(" ");
                String[] arrStartText = formatedStartTextDate.split(" ");
                Str_AssignedDate = arrStartIso[0];
                Str_AssignedTime = arrStartIso[1];
                Txt_AssignedDate.setText(arrStartText[0]);
                String[] strTemp = arrStartText[1].split(":");
                if (Integer.parseInt(strTemp[1]) >= 0 && Integer.parseInt(strTemp[1]) < 30) {
                    Txt_AssignedTime.setText(strTemp[0] + ":00");
                    Str_AssignedTime = strTemp[0] + ":00";
                } else if (Integer.parseInt(strTemp[1]) >= 30) {
                    Txt_AssignedTime.setText(strTemp[0] + ":30");
                    Str_AssignedTime = strTemp[0] + ":30";
                }

                String[] arrEndIso = formateEndIsodDate.split(" ");
                String[] arrEndText = formatedEndTextDate.split(" ");
                Str_DueDate = arrEndIso[0];
                Str_DueTime = arrEndIso[1];
                Txt_DueDate.setText(arrEndText[0]);
                String[] endTemp = arrEndText[1].split(":");
                if (Integer.parseInt(endTemp[1]) >= 0 && Integer.parseInt(endTemp[1]) < 30) {
                    Txt_DueTime.setText(endTemp[0] + ":00");
                    Str_DueTime = endTemp[0] + ":00";
                } else if (Integer.parseInt(endTemp[1]) >= 30) {
                    Txt_DueTime.setText(endTemp[0] + ":30");
                    Str_DueTime = endTemp[0] + ":30";
                }

                // Dates are set before the lists here, so a failure while filling the lists leaves
                // the dates in place.
                addNoOfDates(0);

                if (Lst_Status != null && !Lst_Status.isEmpty()) {
                    status = new String[Lst_Status.size()];
                    for (int i = 0; i < Lst_Status.size(); i++) {
                        status[i] = Lst_Status.get(i).getObjName();
                    }
                    if (!Str_Status.equals(""))
                        Txt_Status.setText(Str_Status);
                }

                if (Lst_Priority != null && !Lst_Priority.isEmpty()) {
                    priority = new String[Lst_Priority.size()];
                    for (int i = 0; i < Lst_Priority.size(); i++) {
                        priority[i] = Lst_Priority.get(i).getObjName();
                    }
                    if (!Str_Priority.equals(""))
                        Txt_Priority.setText(Str_Priority);
                }

                if (Lst_AssignedTo != null && !Lst_AssignedTo.isEmpty()) {
                    assignedTo = new String[Lst_AssignedTo.size()];
                    for (int i = 0; i < Lst_AssignedTo.size(); i++) {
                        assignedTo[i] = Lst_AssignedTo.get(i).getObjName();
                        if (Lst_AssignedTo.get(i).getObjectId().equals(Str_AssignedId)) {
                            selectedAssignedToPosition = i;
                            Str_AssignedId = Lst_AssignedTo.get(i).getObjectId();
                            Str_AssignedTo = Lst_AssignedTo.get(i).getObjName();
                            Txt_AssignedTo.setText(Str_AssignedTo);
                            updateSharedWithDropdown();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        } catch (OutOfMemoryError err) {
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Flag is kept as the string "1" or "0" because FormAddTaskUrl sends it as the Flagged
        // pair.
        if (buttonView.getId() == R.id.chk_flagged) {
            if (isChecked) {
                Str_Flagged = "1";
            } else {
                Str_Flagged = "0";
            }
        }
    }

    public void GotoDialogRecordListFragment() {
        // Opens the record picker in place of this fragment, with a back-stack entry so Back
        // returns here. The selected record comes back through onFinishSelect, since this fragment
        // is set as the target with request code 1234.
        TAG = "GotoDialogRecordListFragment";
        Log.d(MODULE, TAG);
        try {
            HideKeyBoard();

            // The snapshot has to be taken before replace(), which destroys this fragment's view.
            mSavedInstanceState = getSavedState();
            Arg.putBundle(ARG_SAVED_STATE, mSavedInstanceState);

            FRAGMENT_TITLE = "DialogRecordListFragment";

            Bundle args = new Bundle();
            // The picker gets only the entity id, which decides the kind of records it lists.
            args.putString("EntityId", Str_EntityId);
            DialogFragmentRecordList dialogFragment = new DialogFragmentRecordList();
            dialogFragment.setArguments(args);
            dialogFragment.setTargetFragment(FragmentAddTaskMgrTask.this, 1234);

            FragmentTransaction transaction = mManager.beginTransaction();
            transaction.replace(R.id.content_frame, dialogFragment, FRAGMENT_TITLE);
            transaction.addToBackStack(FRAGMENT_TITLE);
            transaction.commit();

        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            ex.printStackTrace();
        } catch (OutOfMemoryError err) {
        }
    }

    /**
     * Platform date picker used for the completed date (PICKER_3), opening on today. The listener
     * can write any of the three date fields, but only this path uses it.
     */
    protected void showDatePcikerDialog(int id) {
        TAG = "showDatePcikerDialog";
        Log.d(MODULE, TAG);
        HideKeyBoard();

        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        android.app.DatePickerDialog datePicker = new android.app.DatePickerDialog(mContext, new android.app.DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                String txtDate = "";
                if (day < 10) {
                    txtDate = "0" + day;
                } else {
                    txtDate = "" + day;
                }

                String txtMonth = "";
                // The picker's month is zero-based, hence + 1. Day and month are zero-padded: day
                // 5 and month index 2 give "05/03/" on screen and "-03-05" in the stored value.
                int mnt = month + 1;
                if (mnt < 10) {
                    txtMonth = "0" + mnt;
                } else {
                    txtMonth = "" + mnt;
                }

                if (id == PICKER_1) {
                    Txt_AssignedDate.setText(txtDate + "/" + txtMonth + "/" + year);
                    Str_AssignedDate = year + "-" + txtMonth + "-" + txtDate;
                } else if (id == PICKER_2) {
                    Txt_DueDate.setText(txtDate + "/" + txtMonth + "/" + year);
                    Str_DueDate = year + "-" + txtMonth + "-" + txtDate;
                } else if (id == PICKER_3) {
                    Txt_CompleteDate.setText(txtDate + "/" + txtMonth + "/" + year);
                    Str_CompleteDate = year + "-" + txtMonth + "-" + txtDate;
                }
            }

        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        // ResourcesCompat.getFont loads the bundled medium font for the custom title.
        Typeface tf = ResourcesCompat.getFont(getActivity(), R.font.dosis_medium);

        TextView textView = new TextView(getActivity());
        textView.setText("Select Date");
        textView.setTypeface(tf);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(18);

        // For the completed date, the earliest choosable day is the assigned date; without one it
        // is the current time less one second. A parse failure is logged and leaves no minimum.
        if (id == PICKER_3) {
            if (Str_AssignedDate != null && Str_AssignedDate.length() > 0) {
                try {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    Date minDate = format.parse(Str_AssignedDate);
                    datePicker.getDatePicker().setMinDate(minDate.getTime());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                datePicker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
            }
        }

        datePicker.setCustomTitle(textView);
        datePicker.setCancelable(false);
        datePicker.show();
    }

    /**
     * Material date picker for assigned or due dates. It opens on the stored yyyy-MM-dd value if
     * set, otherwise today, and allows dates from 30 days before today to 3 years after. After a
     * pick it writes the field and text and calls addNoOfDates with the side that changed.
     */
    private void showDatePickerDialogWithWorkDays(final int id, String iso) {
        TAG = "showDatePickerDialogWithWorkDays\t";
        Log.d(MODULE, TAG);
        try {
            Calendar cal = Calendar.getInstance();

            if (iso != null && iso.length() > 0) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                // A malformed stored date throws here and the catch drops the dialog without
                // showing it.
                cal.setTime(sdf.parse(iso));
            }
            Calendar min_date_c = Calendar.getInstance();
            Calendar max_date_c = Calendar.getInstance();

            //Setting allowed date range
            min_date_c.add(Calendar.DATE, -30);
            max_date_c.add(Calendar.YEAR, 3);
            _datePicker = com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(new com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog view, int year, int month, int day) {
                    int mnt = month + 1;

                    String txtMonth = String.valueOf(mnt);
                    if (mnt < 10) {
                        txtMonth = "0" + txtMonth;
                    }

                    String txtDate = String.valueOf(day);
                    if (day < 10) {
                        txtDate = "0" + day;
                    }

                    if (id == PICKER_1) {
                        String text = txtDate + "/" + txtMonth + "/" + year;
                        Str_AssignedDate = year + "-" + txtMonth + "-" + txtDate;

                        Txt_AssignedDate.setText(text);
                        addNoOfDates(1);
                    } else if (id == PICKER_2) {
                        String text = txtDate + "/" + txtMonth + "/" + year;
                        Str_DueDate = year + "-" + txtMonth + "-" + txtDate;

                        Txt_DueDate.setText(text);
                        addNoOfDates(2);
                    }

                    // After a pick the dialog fragment is looked up by its show tag and removed
                    // with commitAllowingStateLoss.
                    if (_datePicker != null) {
                        _datePicker = (com.wdullaer.materialdatetimepicker.date.DatePickerDialog) mActivity.getFragmentManager().findFragmentByTag("Datepickerdialog");
                        mActivity.getFragmentManager().beginTransaction().remove(_datePicker).commitAllowingStateLoss();
                    }
                }
            }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

            // With weekends excluded (preference 0 or missing), every Saturday and Sunday from the
            // minimum date on is disabled.
            int enableWeekLy = mSharedPreferences.getInt("IsEnabledWeekEnds", 0);
            if (enableWeekLy == 0) {
                Calendar myCalendarWeek = Calendar.getInstance();
                myCalendarWeek.setTime(min_date_c.getTime());

                Calendar endCalendar = Calendar.getInstance();
                endCalendar.setTime(min_date_c.getTime());

                // Disable every Saturday and Sunday from the minimum date onwards
                List<Calendar> weeks = new ArrayList<Calendar>();
                // 304 iterations cover 304 weeks, or 2128 days from the minimum date, beyond the
                // 3-year maximum set below.
                int startWeek = 1;
                int endWeek = startWeek + 304;
                int week = 0;
                for (int wk = startWeek; wk < endWeek; wk++) {

                    Calendar sunday = Calendar.getInstance();
                    sunday.setTime(min_date_c.getTime());
                    // DAY_OF_WEEK is 1 for Sunday, so adding 1 - dow moves back to the Sunday on
                    // or before the minimum date, and + 7 + week then reaches the following
                    // Sunday. Example: a Wednesday minimum (dow 4) moves back 3 days, then forward
                    // 7. When the minimum date is itself a Sunday, that Sunday is not in the list.
                    sunday.add(Calendar.DAY_OF_YEAR, 1 - sunday.get(Calendar.DAY_OF_WEEK));
                    sunday.add(Calendar.DAY_OF_YEAR, 7 + week);

                    Calendar saturday = Calendar.getInstance();
                    saturday.setTime(min_date_c.getTime());
                    // 7 - dow moves forward to the Saturday on or after the minimum date. Example:
                    // Wednesday (4) plus 3 gives Saturday. Each pass adds that Saturday and the
                    // Sunday after it, shifted by week.
                    saturday.add(Calendar.DAY_OF_YEAR, 7 - saturday.get(Calendar.DAY_OF_WEEK));
                    saturday.add(Calendar.DAY_OF_YEAR, week);

                    weeks.add(saturday);
                    weeks.add(sunday);

                    week = week + 7;
                }

                Calendar[] days = new Calendar[weeks.size()];
                weeks.toArray(days);

                _datePicker.setDisabledDays(days);
            }

            // The limits are applied whether or not weekends are disabled.
            _datePicker.setMinDate(min_date_c);
            _datePicker.setMaxDate(max_date_c);

            _datePicker.show(mActivity.getFragmentManager(), "Datepickerdialog");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Platform time picker that rounds the chosen minute down to :00 or :30; it writes the fields
     * for the given picker id and does not call addNoOfDates.
     */
    protected void showTimePcikerDialog1(int id) {
        TAG = "showTimePcikerDialog";
        Log.d(MODULE, TAG);
        HideKeyBoard();

        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        TimePickerDialog timePicker = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                String txtHour = "", txtMunite = "";
                if (hour < 10) {
                    txtHour = "0" + hour;
                } else {
                    txtHour = "" + hour;
                }
                if (minute < 10) {
                    txtMunite = "0" + minute;
                } else {
                    txtMunite = "" + minute;
                }

                // Round down to the half hour
                if (minute >= 30) {
                    txtMunite = "30";
                } else {
                    txtMunite = "00";
                }
                if (id == PICKER_1) {
                    Txt_AssignedTime.setText(txtHour + ":" + txtMunite);
                    Str_AssignedTime = txtHour + ":" + txtMunite;
                } else if (id == PICKER_2) {
                    Txt_DueTime.setText(txtHour + ":" + txtMunite);
                    Str_DueTime = txtHour + ":" + txtMunite;
                } else if (id == PICKER_3) {
                    Txt_CompleteTime.setText(txtHour + ":" + txtMunite);
                    Str_CompleteTime = txtHour + ":" + txtMunite;
                }
            }

        }, calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), true);

        timePicker.setTitle("Select Time");
        timePicker.setCancelable(false);
        timePicker.show();
    }

    /**
     * Custom time picker opening on the current hour with the minute rounded down to the half
     * hour: at 10:45 it opens on 10:30. The picked time is stored as zero-padded "HH:mm". Assigned
     * and due picks call addNoOfDates so the order and day count stay consistent; the completed
     * time does not.
     */
    protected void showTimePcikerDialog(int id) {
        TAG = "showTimePcikerDialog";
        Log.d(MODULE, TAG);
        HideKeyBoard();

        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        int minutes = calendar.get(Calendar.MINUTE);
        int nextHalf = ((minutes < 30) ? 0 : 30);

        CustomTimePickerDialog timePicker = new CustomTimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                String txtHour = "", txtMunite = "";
                if (hour < 10) {
                    txtHour = "0" + hour;
                } else {
                    txtHour = "" + hour;
                }
                if (minute < 10) {
                    txtMunite = "0" + minute;
                } else {
                    txtMunite = "" + minute;
                }

                if (id == PICKER_1) {
                    Txt_AssignedTime.setText(txtHour + ":" + txtMunite);
                    Str_AssignedTime = txtHour + ":" + txtMunite;
                    addNoOfDates(1);
                } else if (id == PICKER_2) {
                    Txt_DueTime.setText(txtHour + ":" + txtMunite);
                    Str_DueTime = txtHour + ":" + txtMunite;
                    addNoOfDates(2);
                } else if (id == PICKER_3) {
                    Txt_CompleteTime.setText(txtHour + ":" + txtMunite);
                    Str_CompleteTime = txtHour + ":" + txtMunite;
                }
            }

        }, calendar.get(Calendar.HOUR_OF_DAY), nextHalf, true);

        Typeface tf = ResourcesCompat.getFont(getActivity(), R.font.dosis_medium);

        TextView textView = new TextView(getActivity());
        textView.setPadding(10, 10, 0, 10);
        textView.setText("Select Time");
        textView.setTypeface(tf);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(18);

        timePicker.setCustomTitle(textView);
        timePicker.setCancelable(false);
        timePicker.show();
    }

    /**
     * Replaces this fragment with the contact list for the given business, passed under
     * "B_BusinessObject", and adds it to the back stack.
     */
    public void GotoContactListFragment(BusinessListClass Business) {
        TAG = "GotoShowContacts";
        Log.d(MODULE, TAG);
        HideKeyBoard();

        FRAGMENT_TITLE = "ContactListFragment";
        FragmentContactList newFragment = new FragmentContactList();

        Bundle args = new Bundle();
        args.putParcelable("B_BusinessObject", Business);
        newFragment.setArguments(args);

        FragmentTransaction transaction = mManager.beginTransaction();
        transaction.replace(R.id.content_frame, newFragment, FRAGMENT_TITLE);
        transaction.addToBackStack(FRAGMENT_TITLE);
        transaction.commit();
    }

    /**
     * Hides the soft keyboard using the fragment view's window token, so it needs the view to
     * exist (between onCreateView and onDestroyView).
     */
    public void HideKeyBoard() {
        TAG = "HideKeyBoard";
        Log.d(MODULE, TAG);
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    /**
     * EntityId and RecordId pairs for per-record list loads; they are built at call time, so they
     * reflect the current selection.
     */
    public List<Pair<String, String>> FormUrl() {
        TAG = "FormUrl";
        Log.d(MODULE, TAG);
        List<Pair<String, String>> NewPair = new ArrayList<Pair<String, String>>(2);
        try {
            NewPair.add(new Pair<String, String>("EntityId", Str_EntityId));
            NewPair.add(new Pair<String, String>("RecordId", Str_RecordId));
        } catch (Exception ex) {
            System.out.println("Error Occured At Form Url Registration  - " + ex.getMessage());
        }
        return NewPair;
    }

    /**
     * Single UserId pair from AppUtils.G_USERID, used to load task groups.
     */
    public List<Pair<String, String>> FormUrl_uid() {
        TAG = "FormUrl_uid";
        Log.d(MODULE, TAG);
        List<Pair<String, String>> NewPair = new ArrayList<Pair<String, String>>(2);
        try {
            NewPair.add(new Pair<String, String>("UserId", AppUtils.G_USERID));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return NewPair;
    }

    /**
     * Builds the add-task request pairs from the Str_* fields, so IsValid has to run first to set
     * the combined date strings, title, details and category ids. Keys are passed exactly as
     * written, so renaming one changes the request.
     */
    public List<Pair<String, String>> FormAddTaskUrl() {
        TAG = "FormAddTaskUrl";
        Log.d(MODULE, TAG);
        List<Pair<String, String>> NewPair = new ArrayList<Pair<String, String>>(2);
        try {
            Log.d(MODULE, TAG + "ParentTaskID" + Str_ParentTaskId);
            Log.d(MODULE, TAG + "AssignedTo" + Str_AssignedId + " ," + Str_AssignedTo);
            Log.i("Str_CreatedDateOn", " " + Str_CreatedDateOn);
            NewPair.add(new Pair<String, String>("UserID", AppUtils.G_USERID));
            NewPair.add(new Pair<String, String>("RecordID", Str_RecordId));
            NewPair.add(new Pair<String, String>("EntityID", Str_EntityId));
            NewPair.add(new Pair<String, String>("CategoryID", Str_CategoryId));
            NewPair.add(new Pair<String, String>("TaskTitle", Str_TaskTitle));
            // A subtask is not shared with anyone
            if (Str_ParentTaskId != null && !Str_ParentTaskId.equals("") && !Str_ParentTaskId.equals("00000000-0000-0000-0000-000000000000")) {
                NewPair.add(new Pair<String, String>("Sharedwith", "00000000-0000-0000-0000-000000000000"));
            } else {
                NewPair.add(new Pair<String, String>("Sharedwith", getSelectedSharedWithIds()));
            }
            NewPair.add(new Pair<String, String>("Priority", Str_PriorityId));
            NewPair.add(new Pair<String, String>("CraetedOn", Str_CreatedDateOn));
            NewPair.add(new Pair<String, String>("DueOn", Str_DueOn));
            NewPair.add(new Pair<String, String>("Details", Str_TaskDetail));
            NewPair.add(new Pair<String, String>("ParentTaskID", Str_ParentTaskId));
            NewPair.add(new Pair<String, String>("CompletedOn", Str_CompleteOn));
            NewPair.add(new Pair<String, String>("Status", Str_StatusId));
            NewPair.add(new Pair<String, String>("Sharedwithvalue", Str_SharedWith));
            NewPair.add(new Pair<String, String>("AssignedTo", Str_AssignedId));
            NewPair.add(new Pair<String, String>("Flagged", Str_Flagged));
            NewPair.add(new Pair<String, String>("ProjectChatHistoryID", "00000000-0000-0000-0000-000000000000"));
        } catch (Exception ex) {
            System.out.println("Error Occured At Form Url Add Task  - " + ex.getMessage());
        }
        return NewPair;
    }

    /**
     * Prepares the form for submission by writing the normalised values back into the shared
     * fields, so FormAddTaskUrl reads them afterwards. It joins date and time, reads the text
     * inputs, turns selections into id strings, and replaces placeholders with empty strings.
     */
    public boolean IsValid() {
        boolean IsValid = true;
        // The combined "yyyy-MM-dd HH:mm" value is only rebuilt when both parts are present;
        // otherwise the previous value is kept. Due and completed work the same way.
        if (Str_AssignedDate.length() > 0 && Str_AssignedTime.length() > 0)
            Str_CreatedDateOn = Str_AssignedDate + " " + Str_AssignedTime;
        Log.i("Str_AssignedDate", " " + Str_AssignedDate);
        Log.i("Str_AssignedTime", " " + Str_AssignedTime);
        Str_CreatedDateOn = Str_CreatedDateOn.trim();

        if (Str_DueDate.length() > 0 && Str_DueTime.length() > 0)
            Str_DueOn = Str_DueDate + " " + Str_DueTime;
        Str_DueOn = Str_DueOn.trim();

        if (Str_CompleteDate.length() > 0 && Str_CompleteTime.length() > 0)
            Str_CompleteOn = Str_CompleteDate + " " + Str_CompleteTime;
        Str_CompleteOn = Str_CompleteOn.trim();

        Str_TaskTitle = Txt_TaskTitle.getText().toString();
        Str_TaskDetail = Txt_TaskDetail.getText().toString();
        // Names, not ids; "Select" is cleared just below so that no selection sends an empty
        // value.
        Str_SharedWith = getSelectedSharedWithNames();

        if (Str_SharedWith.equalsIgnoreCase(BTN_CAT_TEXT)) {
            Str_SharedWith = "";
        }

        // Ids joined with commas in the order they were ticked; with none chosen the placeholder
        // is turned into "".
        Str_CategoryId = getSelectedCategoryIds();
        if (Str_CategoryId.equalsIgnoreCase(Str_NoId)) {
            Str_CategoryId = "";
        }

        // Placeholder ids become "", so a second call leaves them empty rather than restoring the
        // placeholder.
        if (Str_PriorityId.equals(Str_NoId)) {
            Str_PriorityId = "";
        }
        if (Str_ParentTaskId.equals(Str_NoId)) {
            Str_ParentTaskId = "";
        }

        if (Str_AssignedId.equals(Str_NoId)) {
            Str_AssignedId = "";
        }
        Log.i("Str_CreatedDateOn", " " + Str_CreatedDateOn);

        return IsValid;
    }

    /**
     * Inflates the main menu when a menu is requested; onCreateView turns this fragment's menu
     * off.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main, menu);
    }

    /**
     * Reports every menu item as handled without acting on it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return true;
    }

    /**
     * Builds a bundle with the same keys onSaveInstanceState writes, so PerformOnStartOperation
     * reads either source the same way. It contains only the five lists and the id and company
     * fields, not selections or dates.
     */
    public Bundle getSavedState() {
        Bundle savedState = new Bundle();
        TAG = "getSavedState";
        Log.d(MODULE, TAG);
        //Lists
        savedState.putParcelableArrayList(ARG_Categoty_LIST, Lst_Category);
        savedState.putParcelableArrayList(ARG_Priority_LIST, Lst_Priority);
        savedState.putParcelableArrayList(ARG_Status_LIST, Lst_Status);
        savedState.putParcelableArrayList(ARG_SharedWith_LIST, Lst_SharedWith);
        savedState.putParcelableArrayList(ARG_AssignedTo_LIST, Lst_AssignedTo);
        savedState.putString(ARG_ParentTask_ID, Str_ParentTaskId);
        savedState.putString(ARG_TaskGroup_ID, Str_TaskGroupId);

        savedState.putString(ARG_Category_ID, Str_CategoryId);

        savedState.putString(ARG_Priority_ID, Str_PriorityId);
        savedState.putString(ARG_Status_ID, Str_StatusId);
        savedState.putString(ARG_SharedWith_ID, Str_SharedWithId);
        savedState.putString(ARG_Assigned_ID, Str_AssignedId);
        savedState.putString(ARG_COMPANY_NAME, Str_CompanyName);
        Log.d(MODULE, TAG + " Str_ParentTaskId Saved " + Str_ParentTaskId);
        Log.d(MODULE, TAG + " Str_CategoryId Saved " + Str_CategoryId);
        Log.d(MODULE, TAG + " Str_PriorityId Saved " + Str_PriorityId);
        Log.d(MODULE, TAG + " Str_StatusId Saved " + Str_StatusId);
        Log.d(MODULE, TAG + " Str_SharedWithId Saved " + Str_SharedWithId);
        Log.d(MODULE, TAG + " Str_AssignedId Saved " + Str_AssignedId);
        Log.d(MODULE, TAG + " Company Name Saved " + Str_CompanyName);
        return savedState;
    }

    /**
     * Writes the same lists and ids as getSavedState into the framework bundle, which onCreate
     * receives when the fragment is recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        TAG = "onCatListLoaded";
        Log.d(MODULE, TAG);
        //Lists
        outState.putParcelableArrayList(ARG_Categoty_LIST, Lst_Category);
        outState.putParcelableArrayList(ARG_Priority_LIST, Lst_Priority);
        outState.putParcelableArrayList(ARG_Status_LIST, Lst_Status);
        outState.putParcelableArrayList(ARG_SharedWith_LIST, Lst_SharedWith);
        outState.putParcelableArrayList(ARG_AssignedTo_LIST, Lst_AssignedTo);
        outState.putString(ARG_ParentTask_ID, Str_ParentTaskId);
        outState.putString(ARG_TaskGroup_ID, Str_TaskGroupId);

        outState.putString(ARG_Category_ID, Str_CategoryId);

        outState.putString(ARG_Priority_ID, Str_PriorityId);
        outState.putString(ARG_Status_ID, Str_StatusId);
        outState.putString(ARG_SharedWith_ID, Str_SharedWithId);
        outState.putString(ARG_Assigned_ID, Str_AssignedId);
        outState.putString(ARG_COMPANY_NAME, Str_CompanyName);
        Log.d(MODULE, TAG + " Str_ParentTaskId Saved " + Str_ParentTaskId);
        Log.d(MODULE, TAG + " Str_CategoryId Saved " + Str_CategoryId);
        Log.d(MODULE, TAG + " Str_PriorityId Saved " + Str_PriorityId);
        Log.d(MODULE, TAG + " Str_StatusId Saved " + Str_StatusId);
        Log.d(MODULE, TAG + " Str_SharedWithId Saved " + Str_SharedWithId);
        Log.d(MODULE, TAG + " Str_AssignedId Saved " + Str_AssignedId);
        Log.d(MODULE, TAG + " Company Name Saved " + Str_CompanyName);
    }

    /**
     * Single callback for every LoadCommonList. value names the list (4 parent tasks, 5
     * categories, 6 priorities, 7 statuses, 8 assignees, 9 shared-with users, 11 task groups);
     * success and Count report the outcome. Since loads finish in any order, the assignee branch
     * filters whatever shared-with list exists at that moment, and the shared-with branch filters
     * again once its list arrives, so the final filtered list does not depend on the order.
     */
    @Override
    public void onCommontListLoaded(boolean success, ArrayList<CommonClass> Lst_All, int Count, int value, ProgressDialog mPd) {
        TAG = "onCommontListLoaded";
        Log.d(MODULE, TAG);
        // Dismissed first, so every outcome, failures included, clears the dialog.
        dismissProgressDialog(mPd);
        // Parent task list
        if (value == 4) {
            if (success) {
                Log.d(MODULE, TAG + " Successfully loaded the ParentTask List size is - " + Lst_All.size());
                // The returned list is kept as is, and the names array is rebuilt only when it is
                // non-empty.
                Lst_ParentTask = Lst_All;

                if (Lst_ParentTask != null && !Lst_ParentTask.isEmpty()) {
                    parentTasks = new String[Lst_ParentTask.size()];
                    for (int i = 0; i < Lst_ParentTask.size(); i++) {
                        parentTasks[i] = Lst_ParentTask.get(i).getObjName();
                    }
                }
            } else if (Count == 2) {
                // Count 2 keeps the returned list but clears the names array, so the parent dialog
                // has no names to show.
                Log.d(MODULE, TAG + " Successfully loaded the County list but size is - " + Lst_All.size());
                Lst_ParentTask = Lst_All;
                parentTasks = null;
            } else if (Count == 3 || Count == 4) {
                // Count 3 or 4 shows a network message; 5 or 6 shows a load-failure message. The
                // lists stay as they were.
                Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
            } else if (Count == 5 || Count == 6) {
                Toast.makeText(mContext, " Sorry,could not load category list.", Toast.LENGTH_SHORT).show();
            }
        }

        // Assigned to list
        if (value == 8) {
            if (success) {
                Log.d(MODULE, TAG + " Successfully loaded the AssignedTo List size is - " + Lst_All.size());
                Lst_AssignedTo = new ArrayList<CommonClass>();
                Lst_AssignedTo = Lst_All;

                if (Lst_AssignedTo != null && !Lst_AssignedTo.isEmpty()) {
                    assignedTo = new String[Lst_AssignedTo.size()];
                    for (int i = 0; i < Lst_AssignedTo.size(); i++) {
                        assignedTo[i] = Lst_AssignedTo.get(i).getObjName();
                        // Defaults the assignee to the current user and filters that user out of
                        // the shared-with choices.
                        if (AppUtils.G_USERID.equals(Lst_AssignedTo.get(i).getObjectId())) {
                            selectedAssignedToPosition = i;
                            Str_AssignedId = Lst_AssignedTo.get(i).getObjectId();
                            Str_AssignedTo = Lst_AssignedTo.get(i).getObjName();
                            Txt_AssignedTo.setText(Str_AssignedTo);
                            updateSharedWithDropdown();
                        }
                    }
                }
                // Updates the snapshot so that a later restore does not bring back the earlier
                // assignee list or id.
                if (mSavedInstanceState != null) {
                    mSavedInstanceState.putParcelableArrayList(ARG_AssignedTo_LIST, Lst_AssignedTo);
                    mSavedInstanceState.putString(ARG_Assigned_ID, Str_AssignedId);
                }

            } else if (Count == 2) {
                Log.d(MODULE, TAG + " Successfully loaded the Assigned To list but size is - " + Lst_All.size());
            } else if (Count == 3 || Count == 4) {
                Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
                // On failure the spinner gets an adapter built from the list it already has, and
                // selects the current assignee.
                Spinner_AssignedTo.setAdapter(AppUtils.SetSpinnerCommonClass(mActivity, Lst_AssignedTo));
                Spinner_AssignedTo.setSelection(AppUtils.GetCommonClsSelectedPosition(Lst_AssignedTo, Str_AssignedId));
            } else if (Count == 5 || Count == 6) {
                Toast.makeText(mContext, " Sorry,could not load assigned to list.", Toast.LENGTH_SHORT).show();
                Spinner_AssignedTo.setAdapter(AppUtils.SetSpinnerCommonClass(mActivity, Lst_AssignedTo));
                Spinner_AssignedTo.setSelection(AppUtils.GetCommonClsSelectedPosition(Lst_AssignedTo, Str_AssignedId));
            }
        }

        // Category list
        if (value == 5) {
            if (success) {
                Lst_Category = Lst_All;
                // Category names and checked flags are rebuilt through ConverToArray option 5.
                ConverToArray(Lst_Category, value);
            } else if (Count == 2) {
                Log.d(MODULE, TAG + " Successfully loaded the County list but size is - " + Lst_All.size());
            } else if (Count == 3 || Count == 4) {
                Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
            } else if (Count == 5 || Count == 6) {
                Toast.makeText(mContext, " Sorry,could not load category list.", Toast.LENGTH_SHORT).show();
            }
        }

        // Priority list
        if (value == 6) {
            if (success) {
                Log.d(MODULE, TAG + " Successfully loaded the ParentTask List size is - " + Lst_All.size());
                Lst_Priority = Lst_All;

                if (Lst_Priority != null && !Lst_Priority.isEmpty()) {
                    priority = new String[Lst_Priority.size()];
                    for (int i = 0; i < Lst_Priority.size(); i++) {
                        priority[i] = Lst_Priority.get(i).getObjName();
                    }
                }
            } else if (Count == 2) {
                Log.d(MODULE, TAG + " Successfully loaded the County list but size is - " + Lst_All.size());
                Spinner_PriorityTaskSelect.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            } else if (Count == 3 || Count == 4) {
                Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
            } else if (Count == 5 || Count == 6) {
                Toast.makeText(mContext, " Sorry,could not load category list.", Toast.LENGTH_SHORT).show();
            }
        }
        // Status list
        if (value == 7) {
            if (success) {
                Log.d(MODULE, TAG + " Successfully loaded the ParentTask List size is - " + Lst_All.size());
                Lst_Status = Lst_All;

                if (Lst_Status != null && !Lst_Status.isEmpty()) {
                    status = new String[Lst_Status.size()];
                    for (int i = 0; i < Lst_Status.size(); i++) {
                        status[i] = Lst_Status.get(i).getObjName();
                    }
                    // Status defaults to the first loaded item, replacing the "pending" id chosen
                    // in onCreate.
                    Txt_Status.setText(status[0]);
                    Str_Status = Lst_Status.get(0).getObjName();
                    Str_StatusId = Lst_Status.get(0).getObjectId();
                }
            } else if (Count == 2) {
                Log.d(MODULE, TAG + " Successfully loaded the County list but size is - " + Lst_All.size());
                Spinner_StatusTask.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            } else if (Count == 3 || Count == 4) {
                Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
            } else if (Count == 5 || Count == 6) {
                Toast.makeText(mContext, " Sorry,could not load category list.", Toast.LENGTH_SHORT).show();
            }
        }
        // Shared with list
        if (value == 9) {
            if (success) {
                Log.d(MODULE, TAG + " Successfully loaded the ParentTask List size is - " + Lst_All.size());
                Lst_SharedWith = new ArrayList<CommonClass>();
                Lst_SharedWith = Lst_All;

                if (Lst_SharedWith != null && !Lst_SharedWith.isEmpty()) {
                    // Builds names and flags from the full list, then updateSharedWithDropdown
                    // rebuilds them again without the assignee.
                    ConverToArray(Lst_SharedWith, value);
                    updateSharedWithDropdown();
                }
                if (mSavedInstanceState != null) {
                    mSavedInstanceState.putParcelableArrayList(ARG_SharedWith_LIST, Lst_SharedWith);
                }

            } else if (Count == 2) {
                Log.d(MODULE, TAG + " Successfully loaded the County list but size is - " + Lst_All.size());
            } else if (Count == 3 || Count == 4) {
                Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
            } else if (Count == 5 || Count == 6) {
                Toast.makeText(mContext, " Sorry,could not load category list.", Toast.LENGTH_SHORT).show();
            }
        }
        // Task group list
        if (value == 11) {
            if (success) {
                Log.d(MODULE, TAG + " Successfully loaded the TaskGroup List size is - " + Lst_All.size());
                Lst_TaskGroup = Lst_All;
                if (Lst_TaskGroup != null && !Lst_TaskGroup.isEmpty()) {
                    taskGroups = new String[Lst_TaskGroup.size()];
                    for (int i = 0; i < Lst_TaskGroup.size(); i++) {
                        taskGroups[i] = Lst_TaskGroup.get(i).getObjName();
                    }

                    // Posted to the spinner's message queue, so the adapter and selection are
                    // applied on the UI thread after the current work.
                    spin_taskgroup.post(new Runnable() {
                        @Override
                        public void run() {
                            spin_taskgroup.setAdapter(AppUtils.SetSpinnerCommonClass(mActivity, Lst_TaskGroup));
                            Log.d(MODULE, TAG + " Str_TaskGroupId - " + Str_TaskGroupId);
                            if (!Str_TaskGroupId.equals("")) {
                                // Ids "0", "3", "8", "9", "10", "16" and "18" leave the spinner
                                // and the task group text untouched.
                                if (!Str_TaskGroupId.equals("0") && !Str_TaskGroupId.equals("3") && !Str_TaskGroupId.equals("8") && !Str_TaskGroupId.equals("9") && !Str_TaskGroupId.equals("10") && !Str_TaskGroupId.equals("16") && !Str_TaskGroupId.equals("18")) {
                                    spin_taskgroup.setSelection(AppUtils.GetCommonClsSelectedPosition(Lst_TaskGroup, Str_TaskGroupId));
                                    // The selected row is shifted down by one to index the list,
                                    // the same row offset the spinner listeners use.
                                    Str_TaskGroup = Lst_TaskGroup.get(spin_taskgroup.getSelectedItemPosition() - 1).getObjName();
                                    Log.d(MODULE, TAG + " selected - " + Str_TaskGroup);
                                    if (!Str_TaskGroup.equals("")) {
                                        btn_taskgroupselect.setText(Str_TaskGroup);
                                    }
                                    // The label comes from Str_EntityId rather than the task group
                                    // id; the two hold the same value when FillData copied the
                                    // entity in.
                                    switch (Integer.parseInt(Str_EntityId)) {
                                        case 1:
                                            lbl_recordname.setText("Business Name");
                                            break;
                                        case 2:
                                            lbl_recordname.setText("Contact Name");
                                            break;
                                        case 3:
                                            lbl_recordname.setText("Sales Name");
                                            break;
                                        case 4:
                                            lbl_recordname.setText("Quotation Name");
                                            break;
                                        case 5:
                                            lbl_recordname.setText("Job Name");
                                            break;
                                        case 6:
                                            lbl_recordname.setText("Task Name");
                                            break;
                                        case 8:
                                            lbl_recordname.setText("Case Name");
                                            break;
                                        case 16:
                                            lbl_recordname.setText("Project Name");
                                            break;

                                        default:
                                            break;
                                    }
                                }
                            }
                        }
                    });
                }
            } else if (Count == 2) {
                Log.d(MODULE, TAG + " Successfully loaded the County list but size is - " + Lst_All.size());
            } else if (Count == 3 || Count == 4) {
                Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
            } else if (Count == 5 || Count == 6) {
                Toast.makeText(mContext, " Sorry,could not load category list.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onAddEditContactsExecuted(boolean success, int modeType, String message, String ContactId) {
        // Shows the add/edit contact message; the success branch performs no change.
        TAG = "onAddEditContactsExecuted";
        Log.d(MODULE, TAG);
        try {
            AppUtils.showAlert(mActivity, ALERT_TITLE, message, Toast.LENGTH_SHORT);
            if (success && modeType == 1) {
                Str_StatusId.equals("");
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
    }

    /**
     * Empty interface callbacks; the save flow passes its own anonymous listener to
     * AddEditTaskProcess instead.
     */
    @Override
    public void onAddEditBussinessExecuted(boolean success, int modeType, String message, String contactId) {

    }

    @Override
    public void onViewTaskDetailFetched(boolean success, int errorCode, String errorMsg, ViewTaskDetailClass taskDetailClass) {

    }

    @Override
    public void onEditTaskDetailFetched(boolean success, int errorCode, String errorMsg, TaskDetailClass taskDetailClass) {

    }

    /**
     * Rebuilds dialog names and flags from a list. Option 5 builds categories and clears their
     * flags only on a fresh start. Option 9 builds shared-with users from the list it is given,
     * which becomes Lst_UpdatedSharedWith.
     */
    public void ConverToArray(ArrayList<CommonClass> AllList, int OptionId) {
        int Size = AllList.size();
        if (OptionId == 5) {
            CategoryItems = new String[Size];
            if(mSavedInstanceState == null){
                checkedCategoryItems = new boolean[Size];
            }
            for (int i = 0; i < Size; i++) {
                CategoryItems[i] = AllList.get(i).getObjName();
                if(mSavedInstanceState == null){
                    checkedCategoryItems[i] = false;
                }
            }
        } else if (OptionId == 9) {
            Lst_UpdatedSharedWith = AllList;
            SharedWithItems = new String[Size];
            for (int i = 0; i < Size; i++) {
                SharedWithItems[i] = AllList.get(i).getObjName();
            }
            // First build: nothing is checked.
            if (checkedSharedWithItems == null) {
                checkedSharedWithItems = new boolean[Size];
                for (int i = 0; i < Size; i++) {
                    checkedSharedWithItems[i] = false;
                }
            }else {
                // Keep the already selected users checked
                checkedSharedWithItems = new boolean[Size];
                String ids[] = getSelectedSharedWithIds().split(",");
                List<String> strId = new ArrayList<String>();
                for(int i=0; i<ids.length; i++){
                    // The ids string holds entries like " id1, id2", so trimming is needed for the
                    // contains test to match.
                    strId.add(ids[i].trim());
                }
                for(int i=0; i<Size; i++){
                    if(strId.contains(AllList.get(i).getObjectId())){
                        checkedSharedWithItems[i] = true;
                    } else {
                        checkedSharedWithItems[i] = false;
                    }
                }
            }
        }
    }

    /**
     * Multi-choice category dialog. Each toggle updates mSelectedCategoryItems right away, so Done
     * only refreshes the text and Cancel leaves the toggles in place.
     */
    public void ShowCategoryPopup() {
        TAG = "ShowCategoryPopup";
        Log.d(MODULE, TAG);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("Select Category")
                .setMultiChoiceItems(CategoryItems, checkedCategoryItems, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        if (isChecked) {
                            mSelectedCategoryItems.add(which);
                        } else if (mSelectedCategoryItems.contains(which)) {
                            // Integer.valueOf makes remove() delete the matching value instead of
                            // the element at that index.
                            mSelectedCategoryItems.remove(Integer.valueOf(which));
                        }
                    }
                })
                .setPositiveButton(R.string.btn_done, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        TAG = "ShowPopup-Positive Button";
                        Log.d(MODULE, TAG + " Selected Items Are " + mSelectedCategoryItems);
                        Txt_CategorySelect.setText(getSelectedCategoryNames());
                    }
                })
                .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
        builder.show();
    }

    /**
     * Uses the same positions and order as getSelectedCategoryIds, but joined with ', '. Returns
     * 'Select' when nothing is chosen.
     */
    public String getSelectedCategoryNames() {
        String Str = "";
        int len = mSelectedCategoryItems.size();
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                Str += ", " + Lst_Category.get(mSelectedCategoryItems.get(i)).getObjName();
            }
            // Example: names Design then Build give ", Design, Build", and dropping the first two
            // characters gives "Design, Build".
            Str = Str.substring(2, Str.length());
        } else {
            Str = BTN_CAT_TEXT;
        }
        return Str;
    }

    /**
     * Comma-joined ids of the checked categories in the order they were ticked. Example: ids a1
     * then b2 give ",a1,b2", and dropping the first character gives "a1,b2"; with none chosen it
     * returns Str_NoId.
     */
    public String getSelectedCategoryIds() {
        String Str = "";
        int len = mSelectedCategoryItems.size();
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                Str += "," + Lst_Category.get(mSelectedCategoryItems.get(i)).getObjectId();
            }
            Str = Str.substring(1, Str.length());
        } else {
            Str = Str_NoId;
        }
        return Str;
    }

    /**
     * Multi-choice shared-with dialog. Positions index Lst_UpdatedSharedWith and SharedWithItems,
     * both from the last option-9 ConverToArray, so both must come from the same build. Each
     * toggle updates the selected ids and the flag array directly.
     */
    public void ShowSharedWithPopup() {
        TAG = "ShowSharedWithPopup";
        Log.d(MODULE, TAG);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("Select")
                .setMultiChoiceItems(SharedWithItems, checkedSharedWithItems, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        CommonClass obj = Lst_UpdatedSharedWith.get(which);
                        if (isChecked) {
                            mSelectedSharedWithItems.add(obj.getObjectId());
                            checkedSharedWithItems[which] = true;
                        } else if (mSelectedSharedWithItems.contains(obj.getObjectId())) {
                            mSelectedSharedWithItems.remove(obj.getObjectId());
                            checkedSharedWithItems[which] = false;
                        }
                    }
                })
                .setPositiveButton(R.string.btn_done, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        TAG = "ShowPopup-Positive Button";
                        Log.d(MODULE, TAG + " Selected Items Are " + mSelectedSharedWithItems);
                        Txt_SharedWithSelect.setText(getSelectedSharedWithNames());
                    }
                })
                .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
        builder.show();
    }

    // Removes the assigned user from the shared with choices
    private void updateSharedWithDropdown() {
        // Copies Lst_SharedWith so the full list survives. It removes the current assignee from
        // the copy, drops the assignee from the selected ids, rebuilds the dialog arrays, and
        // refreshes the shared-with text.
        ArrayList<CommonClass> list = new ArrayList<>();
        list.addAll(Lst_SharedWith);
        if (list.size() > 0) {
            int index = -1;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getObjectId().equals(Str_AssignedId)) {
                    index = i;
                }
            }
            // If the assignee appears more than once, only the last match is removed, because the
            // loop keeps the last index it finds.
            if (index != -1) {
                list.remove(index);
            }
            if(mSelectedSharedWithItems.contains(Str_AssignedId)){
                mSelectedSharedWithItems.remove(Str_AssignedId);
            }
        }
        ConverToArray(list, 9);
        // The text is "Select" when nothing is selected; otherwise it shows the selected names.
        if(mSelectedSharedWithItems != null && mSelectedSharedWithItems.size() != 0) {
            Txt_SharedWithSelect.setText(getSelectedSharedWithNames());
        }else {
            Txt_SharedWithSelect.setText("Select");
        }
    }

    /**
     * Single-choice parent task dialog; tapping a row applies it at once. OK hides the shared-with
     * field when a parent is set, in line with FormAddTaskUrl not sending shared ids for subtasks.
     * Cancel clears the parent and shows the field again.
     */
    public void ShowParentTaskPopup() {
        TAG = "ShowParentTaskPopup";
        Log.d(MODULE, TAG);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("Select")
                .setSingleChoiceItems(parentTasks, selectedParentTaskPosition, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty or missing list ignores the tap.
                        if (Lst_ParentTask != null && !Lst_ParentTask.isEmpty()) {
                            selectedParentTaskPosition = which;
                            Txt_ParrentTaskSelect.setText(parentTasks[which]);
                            Str_ParentTask = Lst_ParentTask.get(which).getObjName();
                            Log.d(MODULE, TAG + " Str_ParentTask Title is " + Str_ParentTask);
                            Str_ParentTaskId = Lst_ParentTask.get(which).getObjectId();

                        }
                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Log.d(MODULE, TAG + " Str_ParentTask Title is " + Str_ParentTask + "  " + Str_ParentTaskId);
                        if (Str_ParentTaskId.equals("00000000-0000-0000-0000-000000000000")) {
                            Label_Shared_With.setVisibility(View.VISIBLE);
                            Txt_SharedWithSelect.setVisibility(View.VISIBLE);
                        } else {
                            Label_Shared_With.setVisibility(View.GONE);
                            Txt_SharedWithSelect.setVisibility(View.GONE);
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Cancel always ends with no parent, so the shared-with views become
                        // visible.
                        Str_ParentTask = "";
                        Str_ParentTaskId = Str_NoId;
                        if (Str_ParentTaskId.equals(Str_NoId)) {
                            Label_Shared_With.setVisibility(View.VISIBLE);
                            Txt_SharedWithSelect.setVisibility(View.VISIBLE);
                        } else {
                            Label_Shared_With.setVisibility(View.GONE);
                            Txt_SharedWithSelect.setVisibility(View.GONE);
                        }
                        Txt_ParrentTaskSelect.setText("Select");
                        selectedParentTaskPosition = -1;
                    }
                });
        builder.show();
    }

    /**
     * Single-choice task group dialog. A choice sets both the task group id and the entity id,
     * which govern the record list, the record label and the save checks. Cancel clears both, so
     * the record list and saving are blocked until a group is chosen again.
     */
    public void ShowTaskGroupPopup() {
        TAG = "ShowTaskGroupPopup";
        Log.d(MODULE, TAG);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("Select")
                .setSingleChoiceItems(taskGroups, selectedTaskGroupPosition, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        btn_taskgroupselect.setText(taskGroups[which]);
                        selectedTaskGroupPosition = which;
                        Str_TaskGroup = Lst_TaskGroup.get(which).getObjName();
                        Log.d(MODULE, TAG + " Str_TaskGroup Title is " + Str_TaskGroup);
                        Str_TaskGroupId = Lst_TaskGroup.get(which).getObjectId();
                        Str_EntityId = Lst_TaskGroup.get(which).getObjectId();
                        // The object id is parsed as a number to pick the record label; a
                        // non-numeric id throws out of this click handler.
                        switch (Integer.parseInt(Str_EntityId)) {
                            case 1:
                                lbl_recordname.setText("Business Name");
                                break;
                            case 2:
                                lbl_recordname.setText("Contact Name");
                                break;
                            case 3:
                                lbl_recordname.setText("Sales Name");
                                break;
                            case 4:
                                lbl_recordname.setText("Quotation Name");
                                break;
                            case 5:
                                lbl_recordname.setText("Job Name");
                                break;
                            case 6:
                                lbl_recordname.setText("Task Name");
                                break;
                            case 8:
                                lbl_recordname.setText("Case Name");
                                break;
                            case 16:
                                lbl_recordname.setText("Project Name");
                                break;
                            default:
                                break;
                        }
                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Str_TaskGroupId = "";
                        Str_EntityId = "";
                        Str_TaskGroup = "";
                        btn_taskgroupselect.setText("Select");
                        lbl_recordname.setText("Record Name");
                        selectedTaskGroupPosition = -1;
                    }
                });
        builder.show();
    }


    /**
     * Single-choice assignee dialog. Each choice, and Cancel, re-filters the shared-with choices,
     * so the assignee never appears among them and is dropped from any earlier selection.
     */
    public void ShowAssignedToPopup() {
        TAG = "ShowAssignedToPopup";
        Log.d(MODULE, TAG);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("Select")
                .setSingleChoiceItems(assignedTo, selectedAssignedToPosition, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Txt_AssignedTo.setText(assignedTo[which]);
                        selectedAssignedToPosition = which;
                        Str_AssignedTo = Lst_AssignedTo.get(which).getObjName();
                        Log.d(MODULE, TAG + " Str_AssignedTo Title is " + Str_AssignedTo);
                        Str_AssignedId = Lst_AssignedTo.get(which).getObjectId();
                        updateSharedWithDropdown();
                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Str_AssignedId = Str_NoId;
                        Str_AssignedTo = "";
                        Txt_AssignedTo.setText("Select");
                        selectedAssignedToPosition = -1;
                        updateSharedWithDropdown();
                    }
                });
        builder.show();
    }

    /**
     * Single-choice priority dialog; a tap applies at once and Cancel restores the placeholder id
     * with "Select" text.
     */
    public void ShowPriorityPopup() {
        TAG = "ShowPriorityPopup";
        Log.d(MODULE, TAG);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("Select")
                .setSingleChoiceItems(priority, selectedPriorityPosition, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Txt_Priority.setText(priority[which]);
                        selectedPriorityPosition = which;
                        Str_Priority = Lst_Priority.get(which).getObjName();
                        Log.d(MODULE, TAG + " Str_Priority Title is " + Str_AssignedTo);
                        Str_PriorityId = Lst_Priority.get(which).getObjectId();
                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Str_PriorityId = Str_NoId;
                        Str_Priority = "";
                        Txt_Priority.setText("Select");
                        selectedPriorityPosition = -1;
                    }
                });
        builder.show();
    }

    /**
     * Single-choice status dialog. Cancel goes back to the first status and re-syncs the spinner
     * through a posted selection, so it assumes the status list has loaded.
     */
    public void ShowStatusPopup() {
        TAG = "ShowStatusPopup";
        Log.d(MODULE, TAG);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("Select")
                .setSingleChoiceItems(status, selectedStatusPosition, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Txt_Status.setText(status[which]);
                        selectedStatusPosition = which;
                        Str_Status = Lst_Status.get(which).getObjName();
                        Log.d(MODULE, TAG + " Str_Status Title is " + Str_Status);
                        Str_StatusId = Lst_Status.get(which).getObjectId();
                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        selectedStatusPosition = 0;
                        Txt_Status.setText(status[0]);
                        Str_Status = Lst_Status.get(0).getObjName();
                        Str_StatusId = Lst_Status.get(0).getObjectId();
                        Spinner_StatusTask.post(new Runnable() {
                            @Override
                            public void run() {
                                Spinner_StatusTask.setSelection(AppUtils.GetCommonClsSelectedPosition(Lst_Status, Str_StatusId));
                            }
                        });
                    }
                });
        builder.show();
    }

    /**
     * Names of the selected shared-with ids in Lst_SharedWith order, not the order they were
     * picked. Example: ", Ann, Bob" with its first character dropped gives " Ann, Bob". If no
     * selected id matches, the result is "Select".
     */
    public String getSelectedSharedWithNames() {
        String Str = "";
        if (mSelectedSharedWithItems.size() > 0) {
            for (int i = 0; i < Lst_SharedWith.size(); i++) {
                if(mSelectedSharedWithItems.contains(Lst_SharedWith.get(i).getObjectId()))
                    Str += ", " + Lst_SharedWith.get(i).getObjName();
            }
            Str = Str.length() > 0 ? Str.substring(1, Str.length()) : BTN_CAT_TEXT;
        } else {
            Str = BTN_CAT_TEXT;
        }
        return Str;
    }

    /**
     * Selected ids in Lst_SharedWith order joined with ", " and the first character dropped: ",
     * id1, id2" gives " id1, id2". Returns Str_NoId when nothing is selected or nothing matches.
     */
    public String getSelectedSharedWithIds() {
        String Str = "";
        if (mSelectedSharedWithItems != null && !mSelectedSharedWithItems.isEmpty()) {
            if (mSelectedSharedWithItems.size() > 0) {
                for (int i = 0; i < Lst_SharedWith.size(); i++) {
                    if (mSelectedSharedWithItems.contains(Lst_SharedWith.get(i).getObjectId()))
                        Str += ", " + Lst_SharedWith.get(i).getObjectId();
                }
                Log.i("Str", " " + Str);
                Str = Str.length() > 0 ? Str.substring(1, Str.length()) : Str_NoId;
            }
        } else {
            Str = Str_NoId;
        }
        return Str;
    }

    @Override
    public void onFinishSelect(String RecordId, String RecordName) {
        // Called by the record list with the chosen record. The parent task is reset because
        // parent tasks belong to the earlier record. Parent tasks, assignees and shared-with users
        // are then reloaded for the new record through FormUrl.
        TAG = "onFinishSelect";
        Log.d(MODULE, TAG);
        Str_RecordId = RecordId;
        Str_RecordName = RecordName;
        Str_ParentTask = "";
        Str_ParentTaskId = Str_NoId;
        selectedParentTaskPosition = -1;
        // Updates the snapshot too, so onStart's restore does not bring back the earlier record's
        // parent.
        if (mSavedInstanceState != null) {
            mSavedInstanceState.putString(ARG_ParentTask_ID, Str_ParentTaskId);
        }
        Log.d(MODULE, TAG + " Record Id Selected " + Str_RecordId);
        btn_recordnameselect.setText(Str_RecordName);
        new LoadCommonList(mActivity, this, FormUrl(), 4,
                AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new LoadCommonList(mActivity, this, FormUrl(), 8,
                AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new LoadCommonList(mActivity, this, FormUrl(), 9,
                AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public ProgressDialog showProgressDialog() {
        ProgressDialog mProgressDialog = null;
        try {
            mProgressDialog = ProgressDialog.show(mActivity, "", "Loading... Please Wait", true);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
        return mProgressDialog;
    }

    /**
     * Dismisses the dialog only when it is non-null and showing, so a null or already closed
     * dialog is ignored.
     */
    public void dismissProgressDialog(ProgressDialog mProgressDialog) {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
    }

}

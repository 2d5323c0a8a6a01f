package com.ixbevia.teamkonnect;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.asyncprocesses.LoadNotificationDetail;
import com.ixbevia.teamkonnect.bugreport.BugUtils;
import com.ixbevia.teamkonnect.classes.CommonClass;
import com.ixbevia.teamkonnect.classes.TaskClass;
import com.ixbevia.teamkonnect.database.AppAllUsersHelper;
import com.ixbevia.teamkonnect.database.AppLocalNotificationHelper;
import com.ixbevia.teamkonnect.database.AppTaskHelper;
import com.ixbevia.teamkonnect.database.AppTaskTimeSheetHelper;
import com.ixbevia.teamkonnect.listeners.AddEditBusinessListener;
import com.ixbevia.teamkonnect.listeners.AddEditContactsListener;
import com.ixbevia.teamkonnect.listeners.CommonListListener;
import com.ixbevia.teamkonnect.listeners.LoadLeftOnSiteDetailsAvailableListener;
import com.ixbevia.teamkonnect.listeners.NotificationCountListener;
import com.ixbevia.teamkonnect.listeners.NotificationDetailListener;
import com.ixbevia.teamkonnect.listeners.TaskArrivedLeftOnSiteListener;
import com.ixbevia.teamkonnect.listeners.TimeSheetListListener;
import com.ixbevia.teamkonnect.offline.listeners.DownloadHistoryWallListListener;
import com.ixbevia.teamkonnect.offline.listeners.OfflienHistoryWallListListener;
import java.util.ArrayList;

/**
 * Screen for viewing and editing a single job task. The task is identified by the task, entity and
 * record ids taken from the fragment arguments. The listener interfaces let dialogs and async
 * loaders call back into this fragment.
 */
public class FragmentEditJobTask extends Fragment implements DialogFragmentBusinessList.SelectBusinessDialogListener, CommonListListener, AddEditContactsListener, AddEditBusinessListener,
        CompoundButton.OnCheckedChangeListener, OfflienHistoryWallListListener, DownloadHistoryWallListListener, TimeSheetListListener, LoadLeftOnSiteDetailsAvailableListener
        , TaskArrivedLeftOnSiteListener,
        NotificationDetailListener,
        NotificationCountListener {

    public static String ALERT_TITLE = "";
    public static String FRAGMENT_TITLE = "";
    /**
     * TAG is static and shared by all instances. Each method overwrites it with its own name
     * before logging, so after an exception it holds the name of the last method that set it.
     */
    public static String TAG = "";
    /**
     * The preferences and editor are static, so every instance of this fragment shares the last
     * ones assigned in onCreate.
     */
    private static SharedPreferences mSharedPreferences;
    private static SharedPreferences.Editor mEditor;
    ArrayList<CommonClass> Lst_AssignedTo;
    ArrayList<CommonClass> Lst_Category;
    ArrayList<CommonClass> Lst_NotifyTo;
    ArrayList<CommonClass> Lst_ParentTask;
    ArrayList<CommonClass> Lst_Priority;
    ArrayList<CommonClass> Lst_SharedWithTo;
    ArrayList<CommonClass> Lst_SignUsers;
    ArrayList<CommonClass> Lst_Status;
    ArrayList<CommonClass> Lst_UpdatedSharedWith;
    Context mContext;
    LinearLayout Lyt_TimeSheetContainer;
    LinearLayout Lyt_TimeSheet;
    LinearLayout Lyt_TimeSheetToggle;
    ImageView Img_ToggleArrow;
    Button Btn_Save;
    Button Btn_More;
    Button Btn_checklist;

    TextView Txt_AssignedDate;
    TextView Txt_AssignedTime;
    TextView Txt_AssignedTo;
    TextView Txt_CategorySelect;
    TextView Txt_CompleteDate;
    TextView Txt_CompleteTime;
    TextView Txt_DueDate;
    TextView Txt_DueTime;
    TextView Txt_Heading;
    TextView Txt_NoOfDays;
    TextView Txt_NotifyToSelect;
    TextView Txt_ParrentTaskSelect;
    TextView Txt_Priority;
    TextView Txt_SharedWithSelect;
    TextView Txt_SignUsers;
    TextView Txt_Status;
    TextView Txt_SubHeading;
    EditText Txt_TaskComments;
    EditText Txt_TaskDetail;
    EditText Txt_TaskTitle;
    CheckBox Chk_AssignedTo;
    CheckBox Chk_Flagged;
    CheckBox Chk_Sharedwith;
    ImageView imgView_Save;
    LinearLayout Lyt_ViewChecklist;
    LinearLayout Lyt_ShowChildTasks;
    TextView Label_Category;
    TextView Label_Checklist_Name;
    TextView Label_Shared_With;
    TextView Label_Assigned_To;
    TextView Label_Assigned_Date_Time;
    TextView Label_Due_Date_Time;
    TextView Label_Completed_Date;
    TextView Label_Latest_Task_Details;
    TextView Label_TotalHours;
    TextView Label_TotalHoursValue;
    TextView Label_Priority;
    TextView Label_Parent_Task;
    TextView Label_Task_Title;
    TextView Label_Notify_To;
    TextView Label_Sign_Users;
    TextView Label_Status;
    TextView Label_Taskcomments;
    ImageView imageView_arrived;
    ImageView imageView_left;
    TextView Btn_reply;
    AppCompatActivity mActivity;
    AppAllUsersHelper appAllUsersHelper;
    private String hid;
    private String nid;
    private FragmentManager mManager;
    private Typeface tf_dosis_bold;
    private Typeface tf_dosis_light;
    private Typeface tf_dosis_book;
    private String Str_heading = null;
    private String userType = "";

    private TextView lblAppHeaderView;
    private AppTaskHelper appTaskHelper;
    private AppTaskTimeSheetHelper appTaskTimeSheetHelper;
    private boolean IsNotificationTask = false;
    private String TaskTitle;
    String Str_CompanyName = "Select";
    String Str_TaskId = "";
    String Str_EntityId = "";
    String Str_RecordId = "";
    String Str_URLId;
    Bundle Args = new Bundle();
    boolean IsMyContact = false;
    boolean isAllAccount = false;
    TaskClass objTaskCls;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "onCreate";
        Log.d("FragmentEditJobTask", TAG);

        try {

            mContext = getActivity();
            mActivity = (AppCompatActivity) getActivity();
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
            // The fonts are loaded here because initUI, which runs later from onCreateView,
            // applies tf_dosis_book to every label and input.
            tf_dosis_light = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf");
            tf_dosis_bold = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Bold.ttf");
            tf_dosis_book = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Book.ttf");
            appAllUsersHelper = new AppAllUsersHelper(mContext);
            appTaskHelper = new AppTaskHelper(mContext);
            appTaskTimeSheetHelper = new AppTaskTimeSheetHelper(mContext);
            // When no user type has been saved, userType is an empty string.
            userType = mSharedPreferences.getString("Shared_UserType", "");

            // The fragment is not kept across configuration changes, so each recreation runs
            // onCreate again and rereads the arguments.
            setRetainInstance(false);

            // getArguments may return null, and that replaces the empty Bundle the field started
            // with. Every read below is therefore inside the null check.
            Args = getArguments();
            if (Args != null) {
                if (Args.containsKey("isAllAccount")) {
                    isAllAccount = Args.getBoolean("isAllAccount");
                }
                // The branches are tested in a fixed order, and only the first matching key is
                // used. A bundle that has both JobId and RecordId takes the JobId branch, and a
                // task object outranks every id-style argument.
                if (Args.containsKey("B_TaskObject")) {

                    // The current value of IsMyContact (false) is kept when the key is absent.
                    IsMyContact = Args.getBoolean("IsMyContact", IsMyContact);
                    objTaskCls = Args.getParcelable("B_TaskObject");
                    // If the parcelable is missing or null, this line throws into the catch below.
                    // The company name and ids then keep their field defaults ("Select" and empty
                    // strings), and IsMyContact keeps the value already read.
                    Str_CompanyName = objTaskCls.getRecordName();
                    Str_TaskId = objTaskCls.getTaskId();
                    Str_EntityId = objTaskCls.getEntityId();
                    Str_RecordId = objTaskCls.getRecordId();


                } else if (Args.containsKey("JobId")) {
                    Str_URLId = Args.getString("JobId");
                    Str_RecordId = Str_URLId;
                    Str_TaskId = Args.getString("TaskId");
                    // In this branch the entity id is fixed rather than read from the arguments,
                    // while the record id comes from JobId.
                    Str_EntityId = "5";
                } else if (Args.containsKey("IsNotificationTask")) {
                    // TaskId, EntityId and RecordId are read whatever the flag value is. The
                    // title, nid and hid are read only when the flag is true, and each defaults to
                    // an empty string if missing.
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

                    // The && order matters here: hid is assigned only inside the
                    // IsNotificationTask block above, so testing IsNotificationTask first keeps
                    // equals from ever being called on a null hid. The detail load and the local
                    // cleanup run only for this exact hid value.
                    if (IsNotificationTask && hid.equals("00000000-0000-0000-0000-000000000000")) {
                        // The detail is loaded on the shared thread pool, so it runs in parallel
                        // with other async tasks instead of queuing behind them. This call does
                        // not wait for it, so the local notification below is marked and deleted
                        // before the load has finished.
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
                    // When no AppTitle argument is given, Str_heading is reset to null, so
                    // setAppTitle leaves the title text unchanged.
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation sits outside the try, so a layout error is not caught here. attachToRoot is
        // false because the fragment manager attaches the returned view.
        View rootView = inflater.inflate(R.layout.fragment_editjobtask, container, false);
        TAG = "CreateView";
        Log.d("FragmentEditJobTask", TAG);

        try {

            setHasOptionsMenu(false);

            // initUI runs only when inflation produced a view. The view is returned even if initUI
            // failed partway.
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
            // Btn_More and the title view come from the activity's action bar custom view, not
            // from rootView. If the activity has no support action bar or no custom view, this
            // throws. The catch then only logs it, and every view looked up after this point stays
            // null and gets no typeface.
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
        TAG = "setAppTitle";
        Log.d("FragmentEditJobTask", TAG);
        try {

            View customView = mActivity.getSupportActionBar().getCustomView();
            TextView Txt_AppTitle = (TextView) customView.findViewById(R.id.textViewAppTitle);
            Typeface tf_dosis_light = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf");
            Txt_AppTitle.setTypeface(tf_dosis_light);
            // Str_heading is set only in the RecordId branch when AppTitle is present. Otherwise
            // the action bar keeps whatever title text it already shows, and only the typeface
            // changes.
            if (Str_heading != null) {
                Txt_AppTitle.setText(Str_heading);
            }

        } catch (Exception e) {
            Log.e("FragmentEditJobTask", TAG + ", Exception Occurs " + e);
        }
    }

}

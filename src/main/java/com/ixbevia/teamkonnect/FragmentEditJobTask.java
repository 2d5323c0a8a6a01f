package com.ixbevia.teamkonnect;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.ixbevia.teamkonnect.adapters.MoreMenuAdapter;
import com.ixbevia.teamkonnect.apputil.GPSTracker;
import com.ixbevia.teamkonnect.bugreport.BugUtils;
import com.ixbevia.teamkonnect.classes.CommonClass;
import com.ixbevia.teamkonnect.classes.MoreMenuModel;
import com.ixbevia.teamkonnect.classes.TaskClass;
import com.ixbevia.teamkonnect.classes.TaskDetailClass;
import com.ixbevia.teamkonnect.classes.ViewTimeSheetClass;
import com.ixbevia.teamkonnect.database.AppAllUsersHelper;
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
import com.ixbevia.teamkonnect.pojo.CheckListComments;
import com.ixbevia.teamkonnect.pojo.CheckListNotes;
import com.ixbevia.teamkonnect.pojo.ChecklistEntryHeader;
import com.ixbevia.teamkonnect.pojo.ChecklistEntryQues;
import com.ixbevia.teamkonnect.pojo.ChecklistFields;
import com.ixbevia.teamkonnect.pojo.ChecklistSignatures;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment for editing a job task. It implements many list, dialog and notification listener
 * interfaces, so one instance receives callbacks from all of those sources.
 */
public class FragmentEditJobTask extends Fragment implements DialogFragmentBusinessList.SelectBusinessDialogListener, CommonListListener, AddEditContactsListener, AddEditBusinessListener, CompoundButton.OnCheckedChangeListener, OfflienHistoryWallListListener, DownloadHistoryWallListListener, TimeSheetListListener, LoadLeftOnSiteDetailsAvailableListener, TaskArrivedLeftOnSiteListener, NotificationDetailListener, NotificationCountListener {

    public static final String MODULE = "FragmentEditJobTask";
    /**
     * Static, so every instance of this fragment shares one preferences object and one editor.
     */
    private static SharedPreferences mSharedPreferences;
    private static SharedPreferences.Editor mEditor;
    public static String FRAGMENT_TITLE = "";
    public static String BTN_CAT_TEXT = "Select";
    /**
     * Static and overwritten by each handler before logging. The value read in a catch block is
     * whichever handler wrote it last, across all instances.
     */
    public static String TAG = "";
    public static String ALERT_TITLE = "";
    public String syncDate = "";
    /**
     * SHEET_OPEN and SHEET_CLOSE are the two named values beside SHEET_STATUS. SHEET_STATUS starts
     * empty until code assigns it.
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
    String[] CategoryItems, NotifyToItems, SharedWithItems, SignedUserItems;
    boolean[] checkedCategoryItems, checkedNotifyToItems, checkedSharedWithItems, checkedSignedUserItems;
    String[] status, priority, assignedTo, parentTasks;
    ArrayList<CommonClass> Lst_Category, Lst_NotifyTo, Lst_SharedWithTo, Lst_SignUsers;
    ArrayList<CommonClass> Lst_UpdatedSharedWith;
    ArrayList<CommonClass> Lst_ParentTask, Lst_Status, Lst_Priority, Lst_AssignedTo;
    ArrayList<ViewTimeSheetClass> Lst_TimeSheet;
    ArrayList<MoreMenuModel> Lst_MoreMenu;
    MoreMenuAdapter _AdapterMoreMenu;

    //endregion
    TaskClass objTaskCls;
    TaskDetailClass objTaskDetailCls;
    //region Members
    private PopupWindow popupWindow;
    private Typeface tf_dosis_bold, tf_dosis_book, tf_dosis_light;
    private String nid;
    private GPSTracker gpsTracker;
    private String OnSiteDetailsMode = "";
    private String hid;
    private String strTotalHours;
    private TextView lblAppHeaderView;
    private String Str_heading = null;
    private String strTime = "", userType = "";
    private boolean IsNotificationTask = false;
    /**
     * Both stay null until a previous assigned or due date is recorded.
     */
    private Date prevAssignedOn = null, prevDueOn = null;
    private String TaskTitle;
    String taskComments = "";
    boolean checkEditFlag = false;
    private AppTaskTimeSheetHelper appTaskTimeSheetHelper;
    //endregion
    boolean isChecklistTask = false;
    TextView Label_TotalHours, Label_TotalHoursValue;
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
    Bundle Args = new Bundle();
    /**
     * Zero means the first entry of each list counts as selected until a choice is made.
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
    boolean isAllAccount = false;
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
     * Converts the typed number of days and passes it to addNoOfDays on every edit.
     */
    TextWatcher noOfDaysTextWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
            String value = s.toString();
            // An empty field is skipped, so clearing the box does not reach parseInt. parseInt
            // still throws NumberFormatException for any text that is not a whole int, such as a
            // lone "-" or anything above 2147483647.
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
    boolean isTaskDetailFilled = false;
    private AppTaskHelper appTaskHelper;
    AppAllUsersHelper appAllUsersHelper;
    /**
     * Handles a pick from the More popup menu. The popup is dismissed first, then the action is
     * chosen by the item's title text.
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
                // Any exception here or in the chosen action is caught below, logged, and sent
                // through BugUtils instead of reaching the caller.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // Titles must match the menu model's titles character for character. A title with
                // no matching case does nothing.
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
                    // The leading space is part of the string being matched. Removing it here or
                    // in the menu entry stops this case from ever firing.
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
     * On the keyboard's Next action, hides the keyboard and moves focus from the task title to the
     * category selector. Other actions only fall through to the return.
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
            // Returning false leaves the action unconsumed, so the default editor handling still
            // runs after this.
            return false;
        }
    };
    /**
     * Runs on both gaining and losing focus. Each time it hides the keyboard and asks for focus on
     * the view that changed.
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
}

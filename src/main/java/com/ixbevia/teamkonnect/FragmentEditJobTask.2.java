package com.ixbevia.teamkonnect;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.asyncprocesses.AddEditTaskProcess;
import com.ixbevia.teamkonnect.bugreport.BugUtils;
import com.ixbevia.teamkonnect.classes.TaskDetailClass;
import com.ixbevia.teamkonnect.classes.ViewTaskDetailClass;
import com.ixbevia.teamkonnect.database.AppTaskTimeSheetHelper;
import com.ixbevia.teamkonnect.database.AppUpdateTaskTimeSheetHelper;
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
 * Screen for editing an existing job task. It implements many listener interfaces so that dialogs,
 * async loaders and list callbacks can report back to this one fragment.
 */
public class FragmentEditJobTask extends Fragment implements DialogFragmentBusinessList.SelectBusinessDialogListener, CommonListListener, AddEditContactsListener,
        AddEditBusinessListener, CompoundButton.OnCheckedChangeListener, OfflienHistoryWallListListener, DownloadHistoryWallListListener,
        TimeSheetListListener, LoadLeftOnSiteDetailsAvailableListener, TaskArrivedLeftOnSiteListener, NotificationDetailListener, NotificationCountListener {
    Context mContext;
    AppCompatActivity mActivity;
    /**
     * Static, so every instance shares the same alert title and log tag. Both start empty.
     */
    public static String ALERT_TITLE = "";
    public static String TAG = "";
    TaskDetailClass objTaskDetailCls;
    ImageView imageView_left, imageView_arrived, imgView_Save;
    TextView Btn_reply;
    EditText Txt_TaskComments;
    boolean isChecklistTask = false;
    String taskComments = "";
    /**
     * These start empty and are passed to the date and time pickers as the initial value. An empty
     * string means no value has been chosen yet.
     */
    String Str_RecordId = "", Str_AssignedDate = "", Str_DueDate = "", Str_CompleteDate = "", Str_AssignedTime = "", Str_DueTime = "", Str_CompleteTime = "";
    boolean isAllAccount = false;

    /**
     * Dispatches clicks by view id. Any exception is logged and sent through BugUtils instead of
     * crashing the screen.
     */
    View.OnClickListener _OnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {

                    // The save icon always hides the keyboard first and sends nothing unless
                    // IsValid() passes.
                    case R.id.imgView_Save:
                        HideKeyBoard();
                        if (IsValid()) {
                            // The all-account path checks for a network before sending and alerts
                            // if there is none. The other path skips this check and passes
                            // AppUtils.isOnline to the process instead.
                            if (isAllAccount) {
                                if (AppUtils.isNetworkAvail(mContext)) {
                                    // Request code 4 with FormEditTaskUrl() saves the task itself.
                                    // The comment sync below runs only after this call reports
                                    // back.
                                    new AddEditTaskProcess(mActivity, new AddEditBusinessListener() {
                                        @Override
                                        public void onAddEditBussinessExecuted(boolean success, int mCallFromWhere, String strMessage, String mBusinessId) {
                                            // Follow-up work happens only for success with
                                            // mCallFromWhere == 1. A failure with mCallFromWhere
                                            // == 2 shows the message. Any other combination is
                                            // silent.
                                            if (success) {
                                                if (mCallFromWhere == 1) {
                                                    // The comment is re-read from the field when the
                                                    // callback runs, and trimmed. Text typed after
                                                    // pressing save is included.
                                                    taskComments = Txt_TaskComments.getText().toString().trim();
                                                    AppTaskTimeSheetHelper objAppTaskTimeSheetHelper = new AppTaskTimeSheetHelper(mContext);
                                                    AppUpdateTaskTimeSheetHelper objAppUpdateTaskTimeSheetHelper = new AppUpdateTaskTimeSheetHelper(mContext);

                                                    // A task with an event id already has a timesheet
                                                    // entry. That entry is touched only if the trimmed
                                                    // comment differs from the stored one, so an
                                                    // unchanged comment sends nothing.
                                                    if (objTaskDetailCls.getEventId() != null && !objTaskDetailCls.getEventId().equals("")) {
                                                        if (!taskComments.equals(objTaskDetailCls.getEventComments())) {
                                                            String eventId = objTaskDetailCls.getEventId();
                                                            Log.i("taskComments change ", "" + taskComments);
                                                            // In the all-account path the changed comment goes
                                                            // to the server as request code 6 with
                                                            // FormEditTimeSheetUrl(). The result callbacks are
                                                            // empty, so a failure here is not shown. The local
                                                            // timesheet tables are not updated in this path.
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
                                                        // With no event id, an offline timesheet row is
                                                        // added only when the trimmed comment is non-empty.
                                                        // A comment of only spaces adds nothing.
                                                        if (taskComments != null && !taskComments.equals("") && taskComments.length() > 0) {
                                                            insertTTSOfflineSqlite();
                                                        }
                                                    }
                                                    // The success alert comes after the comment sync has
                                                    // been started or written, whatever the outcome of
                                                    // that sync. Style 2 is used only for success here
                                                    // and 0 for errors and warnings.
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
                                // Non-all-account save: no network check. Comment changes are
                                // written to local SQLite instead of being sent at once.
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
                                                        // The timesheet row is updated before the copy
                                                        // below. That way, when no pending update row exists
                                                        // yet, the row copied from getTaskTimeSheet already
                                                        // carries the new comment.
                                                        objAppTaskTimeSheetHelper.updateTaskTimeSheetFromEditTask(eventId, taskComments);

                                                        // Keeps at most one pending update per event id: an
                                                        // existing one is edited, otherwise the whole
                                                        // current row is copied in.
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

                    // Arrival and leaving are recorded through separate methods and do not hide
                    // the keyboard.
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
                        // The assignee is locked once the assigned user has signed the checklist
                        // ("1"). A null flag counts as unsigned.
                        if ((objTaskDetailCls.getIsAssignSigned() != null) && objTaskDetailCls.getIsAssignSigned().equals("1")) {
                            AppUtils.showAlert(mActivity, ALERT_TITLE, "Task checklist already signed by assigned user", 0);
                        } else {
                            ShowAssignedToPopup();
                        }
                        break;

                    case R.id.btnParentTaskSelectInET:
                        HideKeyBoard();
                        // Checklist tasks may not have a parent task.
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

                    // Picker mode 1 is assigned, 2 is due and 3 is complete. Assigned and due
                    // dates use the working-days picker; the complete date uses the plain one.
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

                    // Opens the task view for Str_RecordId, which is empty until a record id is
                    // set.
                    case R.id.linearLayoutShowChildTaskInVT:
                        GotoJobTaskview(Str_RecordId);
                        break;

                    case R.id.viewChecklist:
                        GotoTaskChecklistView();
                        break;

                    case R.id.btnChecklist:
                        GotoTaskChecklistView();
                        break;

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
     * Mirrors most click actions on touch. Apart from the two checkbox cases, the action type is
     * not checked, so each touch event delivered to a view runs its branch.
     */
    View.OnTouchListener _OnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            try {
                switch (v.getId()) {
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

                    // This save button only saves the task and shows the result. It does none of
                    // the timesheet comment sync that the save icon does.
                    case R.id.btnSaveInET:
                        HideKeyBoard();
                        if (IsValid()) {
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

                    // Warns only on ACTION_DOWN so one gesture gives one alert. Because onTouch
                    // returns false, the checkbox still gets the touch; this only warns.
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
            // False leaves the event unconsumed, so the view's own touch handling and click
            // listener still run.
            return false;
        }
    };

    //region Dialog List Adapter Section
    ArrayList<Integer> mSelectedCategoryItems = new ArrayList<>();
    ArrayList<String> mSelectedSharedWithItems = new ArrayList<>();
    ArrayList<Integer> mSelectedNotifyToItems = new ArrayList<>(), mSelectedSignedUserItems = new ArrayList<>(), mSelectedSignedSignUserItems = new ArrayList<>();
    /**
     * -1 is the starting value and lies outside any list index.
     */
    int TSIndex = -1;
}

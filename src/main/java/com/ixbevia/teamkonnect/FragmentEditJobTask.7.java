package com.ixbevia.teamkonnect;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Pair;
import android.widget.CompoundButton;
import android.widget.EditText;
import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.database.AppChecklistEntryHelper;
import com.ixbevia.teamkonnect.database.AppTaskHelper;
import com.ixbevia.teamkonnect.database.AppTaskTimeSheetHelper;
import com.ixbevia.teamkonnect.database.classes.TaskTimeSheetClass;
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
import com.ixbevia.teamkonnect.pojo.ChecklistEntry;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class FragmentEditJobTask extends Fragment implements DialogFragmentBusinessList.SelectBusinessDialogListener, CommonListListener, AddEditContactsListener, AddEditBusinessListener, CompoundButton.OnCheckedChangeListener, OfflienHistoryWallListListener, DownloadHistoryWallListListener, TimeSheetListListener, LoadLeftOnSiteDetailsAvailableListener, TaskArrivedLeftOnSiteListener, NotificationDetailListener,NotificationCountListener {
    public static String TAG = "", ALERT_TITLE = "";
    AppCompatActivity mActivity;
    EditText Txt_TaskTitle, Txt_TaskDetail;
    public static String BTN_CAT_TEXT = "Select";
    public String syncDate = "";

    String Str_ChecklistEntryId, Str_ChecklistId;

    boolean isChecklistTask = false;
    private AppTaskTimeSheetHelper appTaskTimeSheetHelper;
    private Date prevAssignedOn = null, prevDueOn = null;

    String Str_Status = "", Str_CategoryId = "00000000-0000-0000-0000-000000000000", Str_NoId = "00000000-0000-0000-0000-000000000000",
            Str_PriorityId = "00000000-0000-0000-0000-000000000000", Str_ParentTaskId = "00000000-0000-0000-0000-000000000000", Str_StatusId = "00000000-0000-0000-0000-000000000000",
            Str_AssignedToId = "00000000-0000-0000-0000-000000000000", Str_SignUsersId = "00000000-0000-0000-0000-000000000000", Str_TaskId = "", Str_EntityId = "", Str_RecordId = "", Str_CompleteOn = "", Str_DueOn = "",
            Str_CreatedDateOn = "", Str_AssignedDate = "", Str_DueDate = "", Str_CompleteDate = "", Str_AssignedTime = "", Str_DueTime = "", Str_CompleteTime = "",
            Str_Flagged = "",
            Str_ChkAssignedTo = "", Str_ChkSharedWith = "", Str_SharedWith = "",
            Str_NotifyTo = "", Str_TaskTitle = "", Str_TaskDetail = "";

    public List<Pair<String, String>> FormEditTaskUrl() {
        // TAG is static, so every instance overwrites the same value used in log lines and later
        // messages.
        TAG = "FormEditTaskUrl";
        Log.d("FragmentEditJobTask", TAG);
        // Two is only the initial capacity, and the list grows as pairs are added.
        List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
        try {
            Log.d("FragmentEditJobTask", TAG + "ParentTaskID" + Str_ParentTaskId);
            params.add(new Pair("TaskID", Str_TaskId));
            params.add(new Pair("UserID", AppUtils.G_USERID));
            params.add(new Pair("RecordID", Str_RecordId));
            params.add(new Pair("EntityID", Str_EntityId));
            params.add(new Pair("CategoryID", Str_CategoryId));
            params.add(new Pair("TaskTitle", Str_TaskTitle));
            // A parent id counts as unset when it is null, empty or the all-zero placeholder.
            // IsValid may already have emptied it. Only tasks without a parent send their
            // shared-with list.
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

            // A completed task with no completion time gets the current local time. The field
            // itself is updated, so later calls reuse that same value.
            if (Str_Status != null && Str_Status.equalsIgnoreCase("completed")) {
                if (Str_CompleteOn == null || Str_CompleteOn.isEmpty()) {
                    Str_CompleteOn = getDate();
                }
            }

            params.add(new Pair("CompletedOn", Str_CompleteOn));
            params.add(new Pair("Status", Str_StatusId));
            params.add(new Pair("AssignedTo", Str_AssignedToId));
            params.add(new Pair("Flagged", Str_Flagged));
            // NotifyTo and SignUsers carry real selections only for checklist tasks. Other tasks
            // send the all-zero id.
            if (isChecklistTask) {
                params.add(new Pair("NotifyTo", getSelectedNotifyToIds()));
            } else {
                params.add(new Pair("NotifyTo", "00000000-0000-0000-0000-000000000000"));
            }
            // This is sent as the text "true" or "false".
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

    public List<Pair<String, String>> FormUrlWithRecordId(String strRecordId) {
        TAG = "FormUrlWithRecordId";
        Log.d("FragmentEditJobTask", TAG);
        List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
        try {
            params.add(new Pair("UserID", AppUtils.G_USERID));
            // syncDate stays empty until getCurrentDateTime has run.
            params.add(new Pair("SyncDate", syncDate));
            params.add(new Pair("RecordId", strRecordId));

        } catch (Exception ex) {

            System.out.println("Error Occured At Form Url Registration  - " + ex.getMessage());
        }
        return params;
    }

    public String getCurrentDateTime() {

        // The time is formatted in GMT and stored into syncDate as a side effect.
        // FormUrlWithRecordId sends that stored value.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date date = new Date();
        syncDate = simpleDateFormat.format(date);

        return syncDate;

    }

    /**
     * No time zone is set, so the device's local time is used, unlike the GMT value from
     * getCurrentDateTime.
     */
    public String getDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        return dateFormat.format(date);
    }


    /**
     * Besides validating, this method fills and normalises the fields that FormEditTaskUrl sends:
     * title, details, start, due, completion, category, priority and parent id. A false result
     * means an alert was shown or an exception was swallowed.
     */
    public boolean IsValid() {
        try {
            SimpleDateFormat simpleDateFormatYMD = new SimpleDateFormat("yyyy-MM-dd");
            // All parsing and formatting below uses the device time zone.
            simpleDateFormatYMD.setTimeZone(TimeZone.getDefault());
            SimpleDateFormat simpleDateFormatYMDHM = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            simpleDateFormatYMDHM.setTimeZone(TimeZone.getDefault());

            Log.d("FragmentEditJobTask", TAG + " Str_StatusId is" + Str_StatusId);

            // The start is rebuilt only when both date and time are present. Otherwise the earlier
            // value stays and the check below rejects it.
            if (Str_AssignedDate.length() > 0 && Str_AssignedTime.length() > 0) {
                Str_CreatedDateOn = Str_AssignedDate + " " + Str_AssignedTime;
            }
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
                // "Select" is the button label shown when nothing is picked, so it is turned into
                // an empty value here.
                if (Str_SharedWith.equalsIgnoreCase(BTN_CAT_TEXT)) {
                    Str_SharedWith = "";
                }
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

                // The all-zero placeholder is cleared to empty. Code that later reads these ids
                // must therefore accept both forms.
                if (Str_PriorityId.equals(Str_NoId)) {
                    Str_PriorityId = "";
                }
                if (Str_ParentTaskId.equals(Str_NoId)) {
                    Str_ParentTaskId = "";
                }

                // Only "yyyy-MM-dd HH:mm" is read. Extra trailing text such as seconds is ignored.
                // An empty or malformed value throws, and the outer catch returns false with no
                // alert.
                Date assignedDate = simpleDateFormatYMDHM.parse(Str_CreatedDateOn);
                Date dueDate = simpleDateFormatYMDHM.parse(Str_DueOn);


                // prevAssignedOn and prevDueOn start as null, and equals(null) is false. So until
                // they are set, the timesheet check runs on every call.
                if (!assignedDate.equals(prevAssignedOn) || !dueDate.equals(prevDueOn)) {

                    // Timesheets are checked only when the start or due time differs from the
                    // previously stored one.
                    ArrayList<TaskTimeSheetClass> timeSheetClasses = appTaskTimeSheetHelper.getTaskTimeSheetsByTaskId(Str_TaskId);
                    if (timeSheetClasses != null && timeSheetClasses.size() > 0) {

                        boolean isEventConflict = false, isDelayConflict = false;
                        for (int i = 0; i < timeSheetClasses.size(); i++) {
                            TaskTimeSheetClass taskTimeSheetClass = timeSheetClasses.get(i);
                            /* event's time sheet */
                            if (taskTimeSheetClass.getIsDelayedTaskEvent() == 0) {

                                String eventTsDate = taskTimeSheetClass.getTSDate();
                                eventTsDate = eventTsDate.substring(5, eventTsDate.length() - 1);
                                Date eventDateEpoch = new Date(Long.parseLong(eventTsDate));
                                // The epoch is formatted in the device time zone, so the calendar
                                // day taken for the timesheet depends on that zone.
                                String eventDate = simpleDateFormatYMD.format(eventDateEpoch);
                                String eventStartTime = taskTimeSheetClass.getStartTime();
                                String eventEndTime = taskTimeSheetClass.getEndTime();

                                Date eventStartDateTime = simpleDateFormatYMDHM.parse(eventDate + " " + eventStartTime);
                                Date eventEndDateTime = simpleDateFormatYMDHM.parse(eventDate + " " + eventEndTime);

                                // The event must lie inside the assigned-to-due window. before and
                                // after are strict, so an event starting exactly at the assigned
                                // time or ending exactly at the due time passes.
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
                                // Because of this extra day, a delay ending on day D at 17:00 is
                                // checked as D+1 at 17:00. A due time of D at 23:00 therefore
                                // still counts as a conflict.
                                delayCalendar.add(Calendar.DATE, 1);
                                delayEndDateTime = delayCalendar.getTime();

                                if (delayStartDateTime.before(assignedDate) || delayEndDateTime.after(dueDate)) {
                                    isDelayConflict = true;
                                }
                            }
                        }

                        // When both kinds of conflict exist, only the event message is shown.
                        if (isEventConflict) {
                            AppUtils.showAlert(mActivity, ALERT_TITLE, mActivity.getResources().getString(R.string.error_task_date_change_event), 0);
                            return false;
                        } else if (isDelayConflict) {
                            AppUtils.showAlert(mActivity, ALERT_TITLE, mActivity.getResources().getString(R.string.error_task_date_change_delay), 0);
                            return false;
                        }

                    }
                }

                if(isChecklistTask) {

                    // The status name is looked up from the id held locally, so the comparison
                    // works on text, not on the id.
                    String statusName = new AppTaskHelper(mActivity).getTaskStatusText(Str_StatusId);

                    if(statusName.equalsIgnoreCase("completed")) {

                        // The mandatory-field check only runs while the checklist is still
                        // incomplete. An already completed checklist passes straight through.
                        if(!new AppChecklistEntryHelper(mActivity).isChecklistCompleted(Str_TaskId)) {

                            if (isAllMandatoryFilledChecklist() == true) {

                                TAG = "Update Checklist If All Mandatory Checked";
                                Log.d("FragmentEditJobTask", TAG);

                                List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);

                                try {

                                    SimpleDateFormat simpleDateFormatGmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                    simpleDateFormatGmt.setTimeZone(TimeZone.getTimeZone("GMT"));
                                    // Completion times are stored in the same "Date(<millis>)"
                                    // form that the timesheet parsing strips.
                                    String ng = "Date(" + Long.valueOf(System.currentTimeMillis()).toString() + ")";

                                    AppChecklistEntryHelper dbHelper = new AppChecklistEntryHelper(mActivity);
                                    ChecklistEntry entryClass = new ChecklistEntry();
                                    entryClass.setListStatus("1");
                                    entryClass.setIsCompleted("1");
                                    entryClass.setCompletedBy(AppUtils.G_USERID);
                                    entryClass.setCompletedOn(ng);
                                    entryClass.setModifiedBy(AppUtils.G_USERID);
                                    entryClass.setModifiedOn(ng);
                                    // This validation path writes to the local database, marking
                                    // the checklist entry complete before the task itself is
                                    // saved. It then returns true at once.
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

}

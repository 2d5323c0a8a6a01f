package com.ixbevia.teamkonnect;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.classes.CommonClass;
import com.ixbevia.teamkonnect.classes.MoreMenuModel;
import com.ixbevia.teamkonnect.classes.TaskClass;
import com.ixbevia.teamkonnect.classes.TaskDetailClass;
import com.ixbevia.teamkonnect.database.AppAllUsersHelper;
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
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/**
 * This fragment shows one task and, when checkEditFlag is set, lets it be edited. It also receives
 * results from the listed dialogs and loaders.
 */
public class FragmentEditJobTask extends Fragment implements
        DialogFragmentBusinessList.SelectBusinessDialogListener,
        CommonListListener, AddEditContactsListener, AddEditBusinessListener,
        CompoundButton.OnCheckedChangeListener, OfflienHistoryWallListListener,
        DownloadHistoryWallListListener, TimeSheetListListener,
        LoadLeftOnSiteDetailsAvailableListener, TaskArrivedLeftOnSiteListener,
        NotificationDetailListener, NotificationCountListener {
    /**
     * TAG is static, so every instance shares it, and each method overwrites it with its own name
     * before logging.
     */
    public static String TAG = "";
    Context mContext;
    String[] CategoryItems, parentTasks, assignedTo, priority, status;
    boolean[] checkedCategoryItems;
    TaskDetailClass objTaskDetailCls;
    TaskClass objTaskCls;
    AppAllUsersHelper appAllUsersHelper;

    EditText Txt_TaskDetail, Txt_TaskTitle, Txt_TaskComments;
    TextView Txt_ParrentTaskSelect, Txt_CategorySelect, Txt_SharedWithSelect,
            Txt_AssignedTo, Txt_Priority, Txt_Status, Txt_AssignedDate,
            Txt_AssignedTime, Txt_DueDate, Txt_DueTime, Txt_CompleteDate,
            Txt_CompleteTime, Txt_Heading, Txt_SubHeading,
            Label_Parent_Task, Label_Taskcomments, Label_TotalHoursValue,
            Txt_NotifyToSelect, Txt_SignUsers, Label_Notify_To, Btn_reply,
            Label_Sign_Users, Label_Checklist_Name;
    CheckBox Chk_Flagged, Chk_AssignedTo, Chk_Sharedwith;
    ImageView imgView_Save, imageView_arrived, imageView_left;
    ArrayList<CommonClass> Lst_Category, Lst_ParentTask,
            Lst_AssignedTo, Lst_Priority, Lst_Status;
    ArrayList<MoreMenuModel> Lst_MoreMenu;
    Button Btn_checklist;

    /**
     * The all-zero id is used throughout as "nothing selected", and lookups that find no match
     * reset to it.
     */
    String Str_Priority = "", Str_ParentTask = "", Str_CategoryId = "00000000-0000-0000-0000-000000000000", Str_PriorityId = "00000000-0000-0000-0000-000000000000", Str_ParentTaskId = "00000000-0000-0000-0000-000000000000", Str_StatusId = "00000000-0000-0000-0000-000000000000",
            Str_AssignedToId = "00000000-0000-0000-0000-000000000000", Str_SharedWithId = "00000000-0000-0000-0000-000000000000", Str_NotifyToId = "00000000-0000-0000-0000-000000000000", Str_SignUsersId = "00000000-0000-0000-0000-000000000000",
            Str_SharedWithSignId = "00000000-0000-0000-0000-000000000000", Str_SignedUsersSignId = "00000000-0000-0000-0000-000000000000",
            Str_CompanyName = "Select", Str_TaskId = "", Str_EntityId = "",
            Str_RecordId = "", Str_AssignedDate = "", Str_DueDate = "",
            Str_CompleteDate = "", Str_AssignedTime = "", Str_DueTime = "",
            Str_CompleteTime = "", Str_Flagged = "", Str_ChkAssignedTo = "",
            Str_ChkSharedWith = "", Str_TaskTitle = "", Str_TaskDetail = "",
            Str_ChecklistId, Str_ChecklistEntryId;

    int selectedParentTaskPosition = 0,
            selectedAssignedToPosition = 0, selectedPriorityPosition = 0,
            selectedStatusPosition = 0;
    LinearLayout Lyt_ViewChecklist, Lyt_TimeSheet, Lyt_ShowChildTasks;
    boolean checkEditFlag = false, isTaskDetailFilled = false,
            isChecklistTask = false;// checkEditFlag: read only mode or edit mode
    private String userType = "", strTotalHours;
    private Date prevAssignedOn = null, prevDueOn = null;

    /**
     * These hold positions into the matching lists, not ids.
     */
    ArrayList<Integer> mSelectedCategoryItems = new ArrayList<>();
    /**
     * Unlike the other selections, shared-with entries are kept as strings.
     */
    ArrayList<String> mSelectedSharedWithItems = new ArrayList<>();
    ArrayList<Integer> mSelectedNotifyToItems = new ArrayList<>();
    ArrayList<Integer> mSelectedSignedUserItems = new ArrayList<>();
    ArrayList<Integer> mSelectedSignedSignUserItems = new ArrayList<>();

    /**
     * Copies objTaskDetailCls into the fields and views, then switches the screen to edit or
     * read-only mode. objTaskDetailCls, the views and appAllUsersHelper must already be set.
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
            // A fresh TaskClass replaces any earlier one and holds only the record and task ids
            // set here.
            objTaskCls = new TaskClass();
            objTaskCls.setRecordId(Str_RecordId);
            objTaskCls.setRecordName(Str_CompanyName);
            objTaskCls.setEntityId(Str_EntityId);
            objTaskCls.setTaskId(Str_TaskId);

            // Set Checklist Data
            if (objTaskDetailCls.getIsChecklistTask() != null) {
                // Only "true" or "1", in any case, count as a checklist task. A null value leaves
                // isChecklistTask as it was.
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
                    // Once assignment has been signed, the sign-required checkbox is locked
                    // against changes.
                    if (objTaskDetailCls.getIsAssignSigned() != null) {
                        if (objTaskDetailCls.getIsAssignSigned()
                                .equalsIgnoreCase("true")
                                || objTaskDetailCls.getIsAssignSigned()
                                .equalsIgnoreCase("1")) {
                            Chk_AssignedTo.setEnabled(false);
                            Chk_AssignedTo.setClickable(false);

                        }
                    }

                    // Once sharing has been signed, the shared-with sign checkbox is locked in the
                    // same way.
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
                    // The selection lists are rebuilt before the Check-and-set helpers run, so
                    // indices from an earlier call do not carry over.
                    mSelectedNotifyToItems = new ArrayList<Integer>();
                    Str_NotifyToId = objTaskDetailCls.getTaskNotifyUserId();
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
                // Only these entity codes get a label. Any other code leaves the subheading as it
                // was. Str_EntityId must not be null once a record name is set.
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
                // A task with children hides its parent selection and the timesheet and shows the
                // child list. A task without children shows the reverse.
                if (Integer.parseInt(noOfChildrens) > 0) {
                    Label_Parent_Task.setVisibility(View.GONE);
                    Txt_ParrentTaskSelect.setVisibility(View.GONE);
                    // A task that has children is given the all-zero parent.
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
                // The helper's result is shifted down by one, so a return of 3 selects index 2 and
                // a return of 0 becomes -1, which the check below treats as no match.
                selectedParentTaskPosition = AppUtils
                        .GetCommonClsSelectedPosition(Lst_ParentTask,
                                Str_ParentTaskId) - 1;

                for (int i = 0; i < Lst_ParentTask.size(); i++)
                    parentTasks[i] = Lst_ParentTask.get(i).getObjName();
                // An id missing from Lst_ParentTask is replaced by the all-zero id. The menu block
                // further down then treats the task as having no parent.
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

            // The name shown comes from the users helper even when Lst_AssignedTo is empty.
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

            if (Str_CategoryId != null && Str_CategoryId.length() > 0) {
                // The ids are comma separated, so "a,b" gives two lookups. A repeated id is added
                // to mSelectedCategoryItems more than once.
                String[] catId = Str_CategoryId.split(",");

                mSelectedCategoryItems = new ArrayList<Integer>();
                // Lst_Category, CategoryItems and checkedCategoryItems must already be set, with
                // both arrays at least as long as the list. The list's null check below comes only
                // after this loop.
                for (int c = 0; c < catId.length; c++) {
                    // falls back to the first category when the id is not found
                    int indCat = 0;
                    for (int t = 0; t < Lst_Category.size(); t++)
                        if (Lst_Category.get(t).getObjectId()
                                .equalsIgnoreCase(catId[c])) {
                            indCat = t;
                            break;
                        }
                    Log.v("FragmentEditJobTask", TAG + " Test indCat " + indCat);
                    mSelectedCategoryItems.add(indCat);
                    // The chosen index is also marked in the dialog arrays, so the multi-choice
                    // list opens with these categories ticked.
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

                // An unknown priority id falls back to the first entry instead of showing
                // "Select".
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
                // An unknown status id falls back to the first entry. The block runs only when the
                // task has a status.
                if (selectedStatusPosition == -1)
                    selectedStatusPosition = 0;
                Txt_Status.setText(Lst_Status.get(selectedStatusPosition)
                        .getObjName());

            }

            // Task Detail
            Str_TaskDetail = objTaskDetailCls.getDetails();
            // The details arrive URL-encoded, so a '+' becomes a space. A null value or a
            // malformed '%' sequence throws, and the catch then leaves the remaining fields unset.
            Str_TaskDetail = URLDecoder.decode(Str_TaskDetail, "UTF-8");
            Txt_TaskDetail.setText(Str_TaskDetail);

            // sdf gives the displayed "dd/MM/yyyy HH:mm" and sdf1 gives the "yyyy-MM-dd HH:mm"
            // kept in the Str_ fields. Both use the default zone, so one instant splits into
            // matching parts, e.g. "05/03/2020 14:45" and "2020-03-05 14:45".
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            sdf.setTimeZone(TimeZone.getDefault());
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            sdf1.setTimeZone(TimeZone.getDefault());

            String Strr = "";
            // Created On Set; dates arrive as "/Date(millis)/"
            if (objTaskDetailCls.getCraetedOn() != null
                    && !objTaskDetailCls.getCraetedOn().equals("")
                    && objTaskDetailCls.getCraetedOn().length() > 0) {

                long time = 0;
                // The first five characters and the last character are stripped, and what is left
                // must parse as a long of epoch milliseconds. For example, "Date(1500000000000)"
                // yields 1500000000000. Anything else throws, and the outer catch then skips every
                // later step.
                time = Long.parseLong(objTaskDetailCls.getCraetedOn()
                        .substring(5, objTaskDetailCls.getCraetedOn().length() - 1));

                // Index 0 of each split is the date and index 1 is the time, because both patterns
                // contain exactly one space.
                String[] str2 = sdf.format(new Date(time)).split(" ");
                String[] str3 = sdf1.format(new Date(time)).split(" ");

                prevAssignedOn = new Date(time);
                // The yyyy-MM-dd date and the unrounded time are stored, while the views show the
                // dd/MM/yyyy date and the rounded time.
                Str_AssignedDate = str3[0];
                Str_AssignedTime = str3[1];
                Txt_AssignedDate.setText(str2[0]);

                Strr = str2[1];

                String[] sptTime = Strr.split(":");

                // The minutes are rounded down to a half hour: 14:10 shows 14:00 and 14:45 shows
                // 14:30. The second check overwrites the first when the minutes are 30 or more.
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
                // The same half-hour rounding applies as for the assigned time, so 09:59 shows
                // 09:30. The stored Str_DueTime keeps the exact minutes.
                if (Integer.parseInt(sptTime[1]) >= 0
                        && Integer.parseInt(sptTime[1]) < 30) {
                    Txt_DueTime.setText(sptTime[0] + ":00");
                } else if (Integer.parseInt(sptTime[1]) >= 30) {
                    Txt_DueTime.setText(sptTime[0] + ":30");
                }
            }
            addNoOfDates(0);

            // Completed On
            if (objTaskDetailCls.getCompletedOn() != null
                    && !objTaskDetailCls.getCompletedOn().equals("")
                    && objTaskDetailCls.getCompletedOn().length() > 0) {
                long time = 0;
                time = Long.parseLong(objTaskDetailCls.getCompletedOn()
                        .substring(5,
                                objTaskDetailCls.getCompletedOn().length() - 1));

                String str2[] = sdf.format(new Date(time)).split(" ");
                String str3[] = sdf1.format(new Date(time)).split(" ");

                Str_CompleteDate = str3[0];
                Str_CompleteTime = str3[1];

                Txt_CompleteDate.setText(str2[0]);
                // Unlike the assigned and due times, the completion time is shown unrounded.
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
            // This flag is set only after every step above has succeeded. An exception earlier
            // leaves it false.
            isTaskDetailFilled = true;
            // Build the more menu depending on parent task and children
            if (Str_ParentTaskId != null) {
                if (!Str_ParentTaskId.equals("")
                        && !Str_ParentTaskId.equals("00000000-0000-0000-0000-000000000000")) {

                    // The menu is cleared first, so calling this method again does not duplicate
                    // its entries.
                    Lst_MoreMenu.clear();
                    // Adding events is offered only in edit mode.
                    if (checkEditFlag)
                        Lst_MoreMenu.add(new MoreMenuModel("Add Event",
                                R.drawable.add_event_drop_down_icon));
                    Lst_MoreMenu.add(new MoreMenuModel("View Events",
                            R.drawable.view_event_drop_down_icon));
                    // Site visits appear only for user type "5".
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
                strTotalHours = objTaskDetailCls.getTotalTimeSpentHours();

                Label_TotalHoursValue.setText(strTotalHours);
            }
            // Setting the Comments
            if (objTaskDetailCls.getEventId() != null
                    && !objTaskDetailCls.getEventId().equals("")) {
                long time = 0;
                // When an event id is present, the event date must be present in the same
                // stripped-millisecond form, or the parse throws.
                time = Long.parseLong(objTaskDetailCls.getEventDate().substring(
                        5, objTaskDetailCls.getEventDate().length() - 1));
                String str2[] = sdf.format(new Date(time)).split(" ");
                Label_Taskcomments.setText("Latest Task Comments by \n "
                        + objTaskDetailCls.getEventUserName() + " - "
                        + str2[0]);
                Txt_TaskComments.setText(objTaskDetailCls.getEventComments());

                // The latest comment's author gets "Add Entry"; anyone else gets "Reply".
                if (objTaskDetailCls.getEventUserId().equals(AppUtils.G_USERID))
                    Btn_reply.setText("Add Entry");
                else
                    Btn_reply.setText("Reply");

            } else {
                // Without a latest event there is nothing to reply to, so the button is hidden.
                Btn_reply.setVisibility(View.GONE);
            }

            // checkEditFlag must be set before this method runs. It decides whether every input is
            // enabled and whether the save and arrived/left icons are visible.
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
                // In edit mode, the comment box is editable only when the current user wrote the
                // latest comment.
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
            // Any failure is only logged. Views and fields after the failing step keep whatever
            // state they had before this call.
            Log.e("FragmentEditJobTask", TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError e) {

        }
    }

}

package com.ixbevia.teamkonnect;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;
import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.classes.CommonClass;
import com.ixbevia.teamkonnect.classes.TaskDetailClass;
import com.ixbevia.teamkonnect.database.AppTaskHelper;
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
 * Fragment for editing a job task. It receives the loaded task through onEditTaskDetailFetched and
 * collects selections from the popups below.
 */
public class FragmentEditJobTask extends Fragment implements
        DialogFragmentBusinessList.SelectBusinessDialogListener,
        CommonListListener, AddEditContactsListener, AddEditBusinessListener,
        CompoundButton.OnCheckedChangeListener, OfflienHistoryWallListListener,
        DownloadHistoryWallListListener, TimeSheetListListener,
        LoadLeftOnSiteDetailsAvailableListener,
        TaskArrivedLeftOnSiteListener, NotificationDetailListener,NotificationCountListener {
    ArrayList<CommonClass> Lst_ParentTask, Lst_AssignedTo, Lst_Priority,
            Lst_Status, Lst_SharedWithTo, Lst_NotifyTo, Lst_SignUsers;


    public static String BTN_CAT_TEXT = "Select";

    String[] parentTasks;
    String[] assignedTo;
    String[] priority;
    String[] status;
    boolean checkEditFlag = false;

    /**
     * TAG is static and shared by every instance. Each popup overwrites it, and the getters log
     * whichever value was set last.
     */
    public static String TAG = "";

    String Str_Priority = "";
    String Str_Status = "";
    String Str_ParentTask = "";
    String Str_AssignedTo = "";
    /**
     * The id fields start as this placeholder, and the id getters return it when nothing is
     * selected.
     */
    String Str_PriorityId = "00000000-0000-0000-0000-000000000000";
    String Str_ParentTaskId = "00000000-0000-0000-0000-000000000000";
    String Str_StatusId = "00000000-0000-0000-0000-000000000000";
    String Str_AssignedToId = "00000000-0000-0000-0000-000000000000";

    /**
     * Positions start at 0, so single-choice dialogs preselect the first entry until a position is
     * stored.
     */
    int selectedParentTaskPosition = 0;
    int selectedAssignedToPosition = 0;
    int selectedPriorityPosition = 0;
    int selectedStatusPosition = 0;
    TextView Txt_AssignedTo, Txt_Priority, Txt_Status, Label_Shared_With,
            Txt_ParrentTaskSelect, Txt_SignUsers;

    /**
     * Holds object ids as strings, while the notify-to and sign-user lists below hold indices into
     * their lists.
     */
    ArrayList<String> mSelectedSharedWithItems = new ArrayList<String>();

    private String userType = "";
    TextView Txt_SharedWithSelect;
    ArrayList<Integer> mSelectedNotifyToItems = new ArrayList<Integer>();
    ArrayList<Integer> mSelectedSignedUserItems = new ArrayList<Integer>();
    /**
     * Indices of users who have already signed. ShowSignUsersPopup keeps these checked.
     */
    ArrayList<Integer> mSelectedSignedSignUserItems = new ArrayList<Integer>();
    TextView Txt_NotifyToSelect;
    String[] NotifyToItems, SignedUserItems;
    String Str_EntityId = "";

    /**
     * One flag per entry of NotifyToItems and SignedUserItems, passed to the dialogs as their
     * checked state.
     */
    boolean[] checkedNotifyToItems, checkedSignedUserItems;
    Context mContext;

    TaskDetailClass objTaskDetailCls;

    /**
     * Drops the current assignee from the shared-with choices and from the selection, so a task is
     * never shared with its own assignee. It works on a copy, so Lst_SharedWithTo itself keeps
     * every user. If the id appears more than once, only the last match is removed from the copy.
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
            // The selection holds object ids as strings, so remove(Object) drops the first equal
            // id.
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
                                // The selection lists hold boxed indices, so removal goes through
                                // Integer.valueOf to remove by value. remove(int) would drop the
                                // entry at that position instead. Cancel does not undo toggles
                                // recorded here; it only leaves the label unchanged.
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
                                // Uses the same boxed-index handling as ShowNotifyToPopup, and
                                // Cancel likewise keeps toggles already recorded.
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
                                    // The dialog shares this array and has already flipped this
                                    // entry to false, so it is set back to true here too. Without
                                    // this, reopening the popup would show a signed user
                                    // unchecked.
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
    public void ShowParentTaskPopup() {
        // setup the alert builder
        TAG = "ShowParentTaskPopup";
        Log.d("FragmentEditJobTask", TAG);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Select")
                .setSingleChoiceItems(parentTasks,
                        selectedParentTaskPosition,
                        new DialogInterface.OnClickListener() {
                            // The click stores the choice at once. OK only updates visibility, and
                            // Cancel clears the choice. selectedParentTaskPosition is not updated
                            // here, so the dialog reopens with the same preselected row.
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int position) {
                                // position indexes both parentTasks and Lst_ParentTask, so the two
                                // must have the same order and length.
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
                                // The shared-with row is visible only while no parent task is
                                // chosen, that is, while the id equals the placeholder the field
                                // starts with and Cancel restores.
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

                                // Str_ParentTaskId was just reset, so this test always takes the
                                // visible branch.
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
                                // The shared-with choices are rebuilt as soon as the assignee
                                // changes, before OK or Cancel. Cancel does not restore the
                                // earlier assignee.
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

                                // selectedPriorityPosition is not updated, so the preselection
                                // does not follow this choice. position must be valid for both
                                // priority and Lst_Priority.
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
                        // position indexes both status and Lst_Status, so the two must stay
                        // parallel.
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
     * Names follow the order of Lst_SharedWithTo, not the order of selection. With a selection,
     * the joined text starts with ", " and substring(1) removes only the comma. With no selection,
     * BTN_CAT_TEXT is returned.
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
     * Uses the same join as the names. With nothing selected it returns the placeholder id instead
     * of an empty string.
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
     * Names follow selection order. Each stored index must be valid for Lst_NotifyTo, so
     * NotifyToItems has to list users in the same order as Lst_NotifyTo.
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
     * Ids are joined with "," and no space: indices 0 and 2 with ids a and c give ",a,c", then
     * "a,c". The inner length check repeats the isEmpty test, so both fallbacks return the
     * placeholder id.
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
     * Here substring(2) removes the whole leading ", ": names A and B give ", A, B", then "A, B".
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
     * Has the same shape as getSelectedNotifyToIds, over Lst_SignUsers and
     * mSelectedSignedUserItems.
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
     * Decides checkEditFlag and fills the form. userType "1" or "5" can always edit. Otherwise
     * only entity "16" needs the database check, and every other entity is editable. On failure
     * checkEditFlag keeps its earlier value.
     */
    @Override
    public void onEditTaskDetailFetched(boolean success, int errCode, String message,
                                        TaskDetailClass objTaskDetailCls) {
        TAG = "onEditTaskDetailFetched";
        Log.d("FragmentEditJobTask", TAG);
        ProgressDialog pd = new ProgressDialog(mContext);
        // The dialog is not cancelable, so every path, including the exception handler, must
        // dismiss it.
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
                        // The query counts rows only when both the record id and the task id
                        // match, the task is not deleted, and the user is the assignee, the
                        // creator or holds a non-deleted share. Any count above zero allows
                        // editing.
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
                        // Each handled error code replaces the detail with a new TaskDetailClass
                        // before SetData, so the form is not filled from an earlier result.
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

                    // Any other code leaves objTaskDetailCls as it was and skips SetData.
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

}

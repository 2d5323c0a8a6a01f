/*
 * Turns one wall message into a new task on its project. onCreate reads the arguments.
 * onCreateView fills the title and due date and starts four list loads, one per spinner.
 * onCommontListLoaded fills each spinner as its load finishes. SaveTask reads the form into
 * ordered parameters for AddTaskFromDialogProcess, and onAddEditBussinessExecuted relays the saved
 * task through the attached activity and closes the dialog. The Lst_ lists are shared between the
 * spinner callbacks and SaveTask, and Str_CategoryId is shared between SaveTask and the completion
 * callback. Until a spinner's list has loaded, its value is saved as "".
 */
package com.ixbevia.teamkonnect;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.asyncprocesses.AddTaskFromDialogProcess;
import com.ixbevia.teamkonnect.asyncprocesses.LoadCommonList;
import com.ixbevia.teamkonnect.bugreport.BugUtils;
import com.ixbevia.teamkonnect.classes.CommonClass;
import com.ixbevia.teamkonnect.classes.TaskDetailClass;
import com.ixbevia.teamkonnect.classes.ViewTaskDetailClass;
import com.ixbevia.teamkonnect.database.AppTaskHelper;
import com.ixbevia.teamkonnect.database.classes.TaskCategoriesClass;
import com.ixbevia.teamkonnect.listeners.AddEditBusinessListener;
import com.ixbevia.teamkonnect.listeners.CommonListListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Creates a task on a project from one of its wall's messages (arguments ProjectId, MessageId,
 * Message): the title starts as the message; category, priority, status and the assignee (one of
 * the project's members) come from the synced lists. AddTaskFromDialogProcess saves it with the
 * message as its ProjectChatHistoryID (InsertTask online, the local tables offline); once saved
 * online, the task goes to the project's other members through the activity's SignalR relay
 * (sendCreateChatTask).
 */
public class DialogFragAddTask extends DialogFragment implements CommonListListener, AddEditBusinessListener {

    public static final String MODULE = "DialogFragAddTask";
    /**
     * Static, so it is shared by every instance. Each method overwrites it before logging, and it
     * is used only in log text.
     */
    public static String TAG = "";
    Context mContext;
    AppCompatActivity mActivity;
    /**
     * Stays null when the host activity does not implement the listener, and the relay after a
     * save is then skipped.
     */
    FragmentProjectWall.SignalRMessageListener mListener;
    /**
     * Str_CategoryId is written by SaveTask and read again when the save completes, to rebuild the
     * new task's category row.
     */
    String Str_ProjectId = "", Str_MessageId = "", Str_Message = "", Str_CategoryId = "";
    EditText txt_TaskTitle, txt_DueOn;
    Spinner spin_Category, spin_Priority, spin_Status, spin_AssignTo;
    ImageView imgView_Save, imgView_Close;
    /**
     * Each list holds the rows behind one spinner. selectedId reads spinner position p as index p
     * - 1 of the matching list.
     */
    ArrayList<CommonClass> Lst_Category = new ArrayList<CommonClass>(), Lst_Priority = new ArrayList<CommonClass>(),
            Lst_Status = new ArrayList<CommonClass>(), Lst_AssignTo = new ArrayList<CommonClass>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host without the interface makes this cast fail; the error is only logged, and the
            // dialog still works without the relay.
            mListener = (FragmentProjectWall.SignalRMessageListener) context;
        } catch (ClassCastException e) {
            Log.e(MODULE, "onAttach, the activity relays no SignalR calls " + e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "onCreate";
        Log.d(MODULE, TAG);
        mContext = getActivity();
        mActivity = (AppCompatActivity) getActivity();
        if (getArguments() != null) {
            Str_ProjectId = getArguments().getString("ProjectId", "");
            Str_MessageId = getArguments().getString("MessageId", "");
            Str_Message = getArguments().getString("Message", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TAG = "onCreateView";
        Log.d(MODULE, TAG);
        // Must run before the dialog's content view is set, which happens after onCreateView
        // returns. It removes the dialog's title bar.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_frag_add_task, container, false);
        try {
            txt_TaskTitle = (EditText) view.findViewById(R.id.txt_TaskTitle);
            txt_DueOn = (EditText) view.findViewById(R.id.txt_DueOn);
            spin_Category = (Spinner) view.findViewById(R.id.spin_Category);
            spin_Priority = (Spinner) view.findViewById(R.id.spin_Priority);
            spin_Status = (Spinner) view.findViewById(R.id.spin_Status);
            spin_AssignTo = (Spinner) view.findViewById(R.id.spin_AssignTo);
            imgView_Save = (ImageView) view.findViewById(R.id.imgView_Save);
            imgView_Close = (ImageView) view.findViewById(R.id.imgView_Close);
            txt_TaskTitle.setText(Str_Message);
            // The due date starts at the current minute, in the same pattern that now() uses for
            // the creation time.
            txt_DueOn.setText(now());
            imgView_Save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SaveTask();
                }
            });
            imgView_Close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // The lists from the synced tables; the assignees are the project's members.
            List<Pair<String, String>> project = Arrays.asList(new Pair<String, String>("EntityId", "16"),
                    new Pair<String, String>("RecordId", Str_ProjectId));
            // The four loads run in parallel on the thread pool and can finish in any order. Each
            // callback is routed by its list type, not by arrival order.
            for (int type : new int[]{5, 6, 7, 8}) {
                new LoadCommonList(mActivity, this, project, type, false, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        return view;
    }

    private static String now() {
        // Locale.US keeps the digits and pattern fixed whatever the device language, giving text
        // such as "yyyy-MM-dd HH:mm".
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
    }

    @Override
    public void onCommontListLoaded(boolean success, ArrayList<CommonClass> commonList, int from, int total, ProgressDialog progressDialog) {
        TAG = "onCommontListLoaded";
        Log.d(MODULE, TAG + " " + total + " " + from);
        // A load that finishes after the view has been destroyed is dropped, so no adapter is set
        // on spinners that are gone.
        if (getView() == null) {
            return;
        }
        // total is the list's Type: 5 categories, 6 priorities, 7 statuses, 8 assignees
        Spinner spinner = total == 5 ? spin_Category : total == 6 ? spin_Priority : total == 7 ? spin_Status : spin_AssignTo;
        ArrayList<CommonClass> list = total == 5 ? Lst_Category : total == 6 ? Lst_Priority : total == 7 ? Lst_Status : Lst_AssignTo;
        // The list object is cleared and refilled rather than replaced, so it stays the same
        // object selectedId reads later.
        list.clear();
        list.addAll(commonList);
        spinner.setAdapter(AppUtils.SetSpinnerCommonClass(mActivity, list));
    }

    @Override
    public ProgressDialog showProgressDialog() {
        // Supplies no progress dialog to the list loads.
        return null;
    }

    /** The id picked in a spinner whose first row is "Select"; "" for none. */
    private static String selectedId(Spinner spinner, ArrayList<CommonClass> list) {
        int position = spinner.getSelectedItemPosition();
        // Position 0 is the "Select" row and gives "". Position 3 gives the id at list index 2. A
        // spinner with no adapter reports INVALID_POSITION (-1), which also gives "".
        return position > 0 ? list.get(position - 1).getObjectId() : "";
    }

    private void SaveTask() {
        TAG = "SaveTask";
        Log.d(MODULE, TAG);
        try {
            // Kept in the field because onAddEditBussinessExecuted needs the same category id
            // after the save.
            Str_CategoryId = selectedId(spin_Category, Lst_Category);
            // The positions AddTaskFromDialogProcess reads, with the message as the task's chat id.
            List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
            params.add(new Pair<String, String>("UserID", AppUtils.G_USERID));
            params.add(new Pair<String, String>("RecordID", Str_ProjectId));
            params.add(new Pair<String, String>("EntityID", "16"));
            params.add(new Pair<String, String>("CategoryID", Str_CategoryId));
            params.add(new Pair<String, String>("TaskTitle", txt_TaskTitle.getText().toString().trim()));
            params.add(new Pair<String, String>("Sharedwith", AppUtils.EMPTY_GUID));
            params.add(new Pair<String, String>("Priority", selectedId(spin_Priority, Lst_Priority)));
            // The creation time is taken at the moment of saving, not when the dialog opened.
            params.add(new Pair<String, String>("CraetedOn", now()));
            // The due date is sent as typed and is not checked against now()'s pattern here.
            params.add(new Pair<String, String>("DueOn", txt_DueOn.getText().toString().trim()));
            params.add(new Pair<String, String>("Details", ""));
            params.add(new Pair<String, String>("ParentTaskID", AppUtils.EMPTY_GUID));
            params.add(new Pair<String, String>("CompletedOn", ""));
            params.add(new Pair<String, String>("Status", selectedId(spin_Status, Lst_Status)));
            params.add(new Pair<String, String>("Sharedwithvalue", ""));
            params.add(new Pair<String, String>("AssignedTo", selectedId(spin_AssignTo, Lst_AssignTo)));
            params.add(new Pair<String, String>("Flagged", "0"));
            params.add(new Pair<String, String>("ProjectChatHistoryID", Str_MessageId));
            // Network availability is sampled once, at save time. execute() queues the task on
            // AsyncTask's default serial executor.
            new AddTaskFromDialogProcess(mActivity, this, params, 1, AppUtils.isNetworkAvail(mContext)).execute();
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
    }

    @Override
    public void onAddEditBussinessExecuted(boolean success, int resultCode, String message, String id) {
        TAG = "onAddEditBussinessExecuted";
        Log.d(MODULE, TAG + " " + resultCode);
        // On failure the message is shown and the dialog stays open with the form intact, so the
        // user can retry.
        if (!success) {
            AppUtils.showDialog(mContext, message);
            return;
        }
        // Offline the task is saved locally only and goes up with the next sync.
        if (id != null && !id.isEmpty() && mListener != null) {
            AppTaskHelper helper = new AppTaskHelper(mContext);
            ArrayList<TaskCategoriesClass> categories = new ArrayList<TaskCategoriesClass>();
            // With no category picked, an empty category list is relayed.
            if (!Str_CategoryId.isEmpty()) {
                categories.add(new TaskCategoriesClass(Str_CategoryId, AppUtils.G_USERID, AppUtils.GetDateTime(), id));
            }
            // The task and its shared ids are read back from local storage by the returned id
            // before they are relayed.
            mListener.sendCreateChatTask(Str_MessageId, helper.getTask(id), helper.getTaskSharedIDs(id), categories);
        }
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        dismiss();
    }

    /**
     * Neither detail callback is used by this dialog.
     */
    @Override
    public void onEditTaskDetailFetched(boolean success, int resultCode, String message, TaskDetailClass taskDetail) {
    }

    @Override
    public void onViewTaskDetailFetched(boolean success, int resultCode, String message, ViewTaskDetailClass viewTaskDetail) {
    }
}

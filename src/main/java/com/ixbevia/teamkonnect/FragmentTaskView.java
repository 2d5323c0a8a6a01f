/*
 * Fetches one task's details in the background and fills the read-only labels once the fetch
 * reports back, with buttons leading to editing and to comments. onCreate takes the ids either
 * from a parcelled TaskClass or from separate string arguments. onCreateView shows the title and
 * record name already known, and onStart starts AddEditTaskProcess with TaskId and EntityId,
 * choosing type 3 online and type 2 offline. The result arrives in one of the two detail
 * callbacks, and both pass their fields to FillData, which also keeps the fetched title for the
 * comments screen.
 */
package com.ixbevia.teamkonnect;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.asyncprocesses.AddEditTaskProcess;
import com.ixbevia.teamkonnect.bugreport.BugUtils;
import com.ixbevia.teamkonnect.classes.TaskClass;
import com.ixbevia.teamkonnect.classes.TaskDetailClass;
import com.ixbevia.teamkonnect.classes.ViewTaskDetailClass;
import com.ixbevia.teamkonnect.database.AppTaskHelper;
import com.ixbevia.teamkonnect.listeners.AddEditBusinessListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A task, read only: its title, record, status, priority, assignee, due date and details, from
 * VwTaskDetailsByTaskId online (AddEditTaskProcess type 3) or the local task offline (type 2). The
 * task comes as B_TaskId with B_RecordId, B_RecordName and B_EntityId (a task notification) or as
 * B_TaskObject. Edit opens it in FragmentEditJobTask, Comments its comments wall.
 */
public class FragmentTaskView extends Fragment implements AddEditBusinessListener {

    public static final String MODULE = "FragmentTaskView";
    public static String TAG = "", FRAGMENT_TITLE = "";

    Context mContext;
    AppCompatActivity mActivity;
    private FragmentManager mManager;
    /**
     * The title is filled from the "title" argument only in the string-argument path; otherwise it
     * stays "" until FillData sets it.
     */
    String Str_TaskId = "", Str_RecordId = "", Str_RecordName = "", Str_EntityId = "", Str_TaskTitle = "";
    TextView Txt_Title, Txt_Record, Txt_Status, Txt_Priority, Txt_AssignedTo, Txt_DueOn, Txt_Details;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "onCreate";
        Log.d(MODULE, TAG);
        try {
            mContext = getActivity();
            mActivity = (AppCompatActivity) getActivity();
            mManager = mActivity.getSupportFragmentManager();
            Bundle args = getArguments();
            // The presence of B_TaskObject picks the source. In that case the separate B_ string
            // arguments are ignored.
            if (args.containsKey("B_TaskObject")) {
                // A missing parcel makes the next line throw; the catch reports it and the ids
                // stay "".
                TaskClass task = args.getParcelable("B_TaskObject");
                Str_TaskId = task.getTaskId();
                Str_RecordId = task.getRecordId();
                Str_RecordName = task.getRecordName();
                Str_EntityId = task.getEntityId();
            } else {
                Str_TaskId = args.getString("B_TaskId", "");
                Str_RecordId = args.getString("B_RecordId", "");
                Str_RecordName = args.getString("B_RecordName", "");
                Str_EntityId = args.getString("B_EntityId", "");
                Str_TaskTitle = args.getString("title", "");
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        TAG = "onAttach";
        Log.d(MODULE, TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_taskview, container, false);
        TAG = "CreateView";
        Log.d(MODULE, TAG);
        try {
            Txt_Title = (TextView) view.findViewById(R.id.lblTaskTitleInTV);
            Txt_Record = (TextView) view.findViewById(R.id.lblRecordInTV);
            Txt_Status = (TextView) view.findViewById(R.id.lblStatusInTV);
            Txt_Priority = (TextView) view.findViewById(R.id.lblPriorityInTV);
            Txt_AssignedTo = (TextView) view.findViewById(R.id.lblAssignedToInTV);
            Txt_DueOn = (TextView) view.findViewById(R.id.lblDueOnInTV);
            Txt_Details = (TextView) view.findViewById(R.id.lblDetailsInTV);
            // Until the fetch returns, the labels show only what came with the arguments. In the
            // parcel path the title starts empty.
            Txt_Title.setText(Str_TaskTitle);
            Txt_Record.setText(Str_RecordName);
            // Hides the More button in the shared action bar, which FragmentTaskGroups makes
            // visible.
            mActivity.getSupportActionBar().getCustomView().findViewById(R.id.btnMore).setVisibility(View.GONE);
            view.findViewById(R.id.btnEditTaskInTV).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GotoEditJobTaskView();
                }
            });
            view.findViewById(R.id.btnTaskCommentsInTV).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GotoJobCommentsView();
                }
            });
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        TAG = "onStart";
        Log.d(MODULE, TAG);
        try {
            // onStart runs again when this screen comes back from the back stack, so the details
            // are fetched again, for example after an edit.
            boolean online = AppUtils.isOnline(mContext);
            List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
            params.add(new Pair<String, String>("TaskId", Str_TaskId));
            params.add(new Pair<String, String>("EntityId", Str_EntityId));
            // Online uses process type 3 and offline uses type 2. Both get the same two
            // parameters.
            new AddEditTaskProcess(mActivity, this, params, online ? 3 : 2, online).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
    }

    private void FillData(String title, String record, String status, String priority, String assignedTo, String dueOn, String details) {
        // The title is kept so that GotoJobCommentsView passes the fetched title, not the one from
        // the arguments.
        Str_TaskTitle = title;
        Txt_Title.setText(title);
        Txt_Record.setText(record);
        Txt_Status.setText(status);
        Txt_Priority.setText(priority);
        Txt_AssignedTo.setText(assignedTo);
        // A value like "Date(1234)" has its text between the first five characters and the closing
        // bracket, "1234", parsed as milliseconds and shown in the "dd/MM/yyyy HH:mm" pattern. Any
        // other text, including "", is shown as given.
        Txt_DueOn.setText(dueOn.startsWith("Date(") ? AppUtils.getDate(Long.parseLong(dueOn.substring(5, dueOn.length() - 1)), "dd/MM/yyyy HH:mm") : dueOn);
        Txt_Details.setText(details);
    }

    @Override
    public void onViewTaskDetailFetched(boolean success, int resultCode, String message, ViewTaskDetailClass detail) {
        if (success) {
            // This callback shows the status text exactly as the detail object gives it.
            FillData(detail.getTaskTitle(), detail.getRecordName(), detail.getStatusText(), detail.getPriortiyName(),
                    detail.getAssignedTovalue(), detail.getDueOn(), detail.getTaskDescription());
        } else {
            // On failure the message from the process is shown in an alert, and the labels keep
            // their earlier text.
            AppUtils.showAlert(mActivity, mActivity.getString(R.string.app_name), message, 0);
        }
    }

    @Override
    public void onEditTaskDetailFetched(boolean success, int resultCode, String message, TaskDetailClass detail) {
        // On failure, or when no detail object comes back, nothing changes and no message is
        // shown.
        if (success && detail != null) {
            // Here the status comes as a value that AppTaskHelper turns into display text.
            FillData(detail.getTaskTitle(), detail.getRecordName(), new AppTaskHelper(mContext).getTaskStatusText(detail.getStatus()),
                    detail.getPriortiyName(), detail.getAssignToName(), detail.getDueOn(), detail.getDetails());
        }
    }

    @Override
    public void onAddEditBussinessExecuted(boolean success, int resultCode, String message, String id) {
    }

    public void GotoEditJobTaskView() {
        TAG = "GotoEditJobTaskView";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "TaskEdit View";
            Bundle args = new Bundle();
            // The edit screen is handed the ids under keys without the "B_" prefix used by this
            // screen's own arguments.
            args.putString("RecordId", Str_RecordId);
            args.putString("TaskId", Str_TaskId);
            args.putString("EntityId", Str_EntityId);
            FragmentEditJobTask fragment = new FragmentEditJobTask();
            fragment.setArguments(args);
            FragmentTransaction ft = mManager.beginTransaction();
            ft.replace(R.id.content_frame, fragment, FRAGMENT_TITLE);
            ft.addToBackStack(FRAGMENT_TITLE);
            ft.commit();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
    }

    public void GotoJobCommentsView() {
        TAG = "GotoJobCommentsView";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "Task Comments";
            Bundle args = new Bundle();
            args.putString("TaskId", Str_TaskId);
            args.putString("JobTitle", Str_TaskTitle);
            // The comments screen gets the fixed value "6" as EntityId, not Str_EntityId.
            args.putString("EntityId", "6");
            FragmentJobHistoryWallList fragment = new FragmentJobHistoryWallList();
            fragment.setArguments(args);
            FragmentTransaction ft = mManager.beginTransaction();
            ft.replace(R.id.content_frame, fragment, FRAGMENT_TITLE);
            ft.addToBackStack(FRAGMENT_TITLE);
            ft.commit();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
    }
}

/*
 * Shows tasks read from the local task table for a task-manager group, a business or a contact,
 * and opens a tapped task in FragmentEditJobTask. onCreate turns the arguments into Str_Where and
 * Str_WhereArgs once. onCreateView builds the views and a sort-by spinner from the stored filters.
 * LoadTasks runs the query, sorts the rows with SortKey and turns them into list rows with
 * ToTaskRows. ToTaskRows and SetTaskPreferences are static so FragmentViewJobTaskList can reuse
 * them.
 */
package com.ixbevia.teamkonnect;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixbevia.teamkonnect.adapters.JobTaskListAdapter;
import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.bugreport.BugUtils;
import com.ixbevia.teamkonnect.classes.BusinessListClass;
import com.ixbevia.teamkonnect.classes.ContactClass;
import com.ixbevia.teamkonnect.classes.JobTaskClass;
import com.ixbevia.teamkonnect.classes.TaskClass;
import com.ixbevia.teamkonnect.database.AppTaskFiltersHelper;
import com.ixbevia.teamkonnect.database.AppTaskHelper;
import com.ixbevia.teamkonnect.database.ConsDB;
import com.ixbevia.teamkonnect.pojo.TaskFilters;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The tasks of a task-manager group (EntityId and TaskType from FragmentTaskGroups: its open
 * tasks, the user's own as its tile counts them), of a business (B_BusinessObject) or of a contact (B_ContactObject), read from the local
 * task tables that sync fills. The task manager's stored sort-by options order the list; a row
 * opens the task in FragmentEditJobTask.
 */
public class FragmentViewTaskList extends Fragment {

    public static final String MODULE = "FragmentViewTaskList";
    public static String TAG = "", FRAGMENT_TITLE = "";
    /**
     * Appended to group queries, this keeps undeleted tasks whose Status is not the id of the
     * status named 'Completed'.
     */
    static final String OPEN = " AND IsDeleted = 0 AND Status NOT IN (SELECT ID FROM taskstatus WHERE TaskStatus = 'Completed')";
    /** The user's own tasks, as LoadTaskGroups counts them for user types other than 1 and 5 (six times the UserID). */
    static final String MINE = " AND (CreatedBy = ? COLLATE NOCASE OR AssignTo = ? COLLATE NOCASE"
            + " OR TaskID IN (SELECT TaskId FROM TaskShares WHERE IsDeleted = 0 AND UserId = ? COLLATE NOCASE)"
            + " OR TaskID IN (SELECT TaskId FROM TaskNotify WHERE IsDeleted = 0 AND UserId = ? COLLATE NOCASE)"
            + " OR (EntityID = 5 AND RecordID IN (SELECT JobID FROM Job WHERE DeletedFlag = 0 AND Engineer = ? COLLATE NOCASE))"
            + " OR (EntityID = 5 AND RecordID IN (SELECT JobID FROM JobShares WHERE IsDeleted = 0 AND UserID = ? COLLATE NOCASE)))";

    Context mContext;
    AppCompatActivity mActivity;
    private FragmentManager mManager;
    Bundle Args;
    /**
     * Both are set once in onCreate from the arguments. Str_WhereArgs must hold one value per ? in
     * Str_Where, in order.
     */
    String Str_Where = "", Str_Heading = "";
    String[] Str_WhereArgs = {};
    /**
     * These flags are only passed on to FragmentEditJobTask when a task is opened.
     */
    boolean isAllAccount = false, IsMyContact = false;
    ListView List_Tasks;
    TextView Txt_Heading, Txt_NoTasks;
    Spinner Spinner_SortBy;
    /**
     * Lst_SortBy holds the filter behind each spinner entry, at the same positions as the names
     * shown.
     */
    ArrayList<TaskFilters> Lst_SortBy = new ArrayList<>();
    ArrayList<TaskClass> Lst_Tasks = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "onCreate";
        Log.d(MODULE, TAG);
        try {
            mContext = getActivity();
            mActivity = (AppCompatActivity) getActivity();
            mManager = mActivity.getSupportFragmentManager();
            Args = getArguments();
            isAllAccount = Args.getBoolean("isAllAccount", false);
            IsMyContact = Args.getBoolean("IsMyContact", false);
            // A business object takes precedence when present, then a contact. Only the group
            // branch adds the open-task condition and, for some user types, the own-task
            // condition.
            if (Args.containsKey("B_BusinessObject")) {
                BusinessListClass business = Args.getParcelable("B_BusinessObject");
                Str_Where = "EntityID = '1' AND RecordID = ? AND IsDeleted = 0";
                Str_WhereArgs = new String[]{business.getCompanyID()};
                Str_Heading = "Business - " + business.getCompanyName();
            } else if (Args.containsKey("B_ContactObject")) {
                ContactClass contact = Args.getParcelable("B_ContactObject");
                Str_Where = "EntityID = '2' AND RecordID = ? AND IsDeleted = 0";
                Str_WhereArgs = new String[]{contact.getContactID()};
                Str_Heading = "Contact - " + contact.getFirstName() + " " + contact.getSurName();
            } else {
                String group = Args.getString("EntityId", "");
                Str_Heading = Args.getString("TaskType", "");
                if (group.equals("9")) {
                    // Groups 9 and 18 do not filter on EntityID = group. Group 9 keeps flagged
                    // tasks and group 18 tasks with an undeleted checklist entry, both across
                    // entities 1, 2, 5 and 20, so neither takes a group argument.
                    Str_Where = "EntityID IN (1,2,5,20) AND Flagged = 1" + OPEN;
                } else if (group.equals("18")) {
                    Str_Where = "EntityID IN (1,2,5,20) AND TaskID IN (SELECT TaskID FROM ChecklistEntry WHERE IsDeleted = '0')" + OPEN;
                } else {
                    // Any other group value is matched directly against EntityID.
                    Str_Where = "EntityID = ?" + OPEN;
                    Str_WhereArgs = new String[]{group};
                }
                // For user types other than 1 and 5, MINE narrows the list to the user's own
                // tasks. MINE has six placeholders, so six copies of the user id are appended
                // after any group argument. Group "3" gives {"3", id, id, id, id, id, id}, while
                // groups 9 and 18 get just the six ids.
                if (!AppUtils.G_USERTYPE.equals("1") && !AppUtils.G_USERTYPE.equals("5")) {
                    Str_Where += MINE;
                    List<String> args = new ArrayList<>(Arrays.asList(Str_WhereArgs));
                    args.addAll(Collections.nCopies(6, AppUtils.G_USERID));
                    Str_WhereArgs = args.toArray(new String[0]);
                }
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
        View view = inflater.inflate(R.layout.fragment_viewtasklist, container, false);
        TAG = "CreateView";
        Log.d(MODULE, TAG);
        try {
            Txt_Heading = (TextView) view.findViewById(R.id.lblHeadingInVTL);
            Txt_NoTasks = (TextView) view.findViewById(R.id.lblNoTasksInVTL);
            List_Tasks = (ListView) view.findViewById(R.id.lstTasksInVTL);
            Spinner_SortBy = (Spinner) view.findViewById(R.id.spnSortByInVTL);
            Txt_Heading.setText(Str_Heading);
            View customNav = mActivity.getSupportActionBar().getCustomView();
            ((TextView) customNav.findViewById(R.id.textViewAppTitle)).setText("Task Manager");
            ((Button) customNav.findViewById(R.id.btnMore)).setVisibility(View.GONE);
            List_Tasks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    GotoEditJobTask(Lst_Tasks.get(position));
                }
            });
            List<String> names = new ArrayList<>();
            // Only filters of type "3" become sort-by options. With none, the spinner is hidden
            // and LoadTasks falls back to the assigned date.
            for (TaskFilters filter : new AppTaskFiltersHelper(mContext).getAllFilters()) {
                if (filter.getType().equals("3")) {
                    Lst_SortBy.add(filter);
                    names.add(filter.getName());
                }
            }
            Spinner_SortBy.setVisibility(names.isEmpty() ? View.GONE : View.VISIBLE);
            Spinner_SortBy.setAdapter(AppUtils.SetSpinnerAdapter(mActivity, names));
            Spinner_SortBy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                    // Choosing an option reloads and re-sorts the whole list from the database.
                    LoadTasks();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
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
        // The list reloads every time the fragment starts, so returning from the edit screen shows
        // any changes.
        LoadTasks();
    }

    /** Reads the tasks, orders them by the chosen sort-by option and shows them. */
    public void LoadTasks() {
        TAG = "LoadTasks";
        Log.d(MODULE, TAG);
        try {
            JSONArray rows = new AppTaskHelper(mContext).getTableRows(ConsDB.TABLE_TASK, Str_Where, Str_WhereArgs);
            // sortBy is empty when nothing is selected or there are no options, which makes
            // SortKey use the assigned date. The option name is lower-cased so SortKey's contains
            // checks ignore case.
            final String sortBy = Spinner_SortBy.getSelectedItemPosition() < 0 || Lst_SortBy.isEmpty() ? ""
                    : Lst_SortBy.get(Spinner_SortBy.getSelectedItemPosition()).getName().toLowerCase();
            final AppTaskHelper helper = new AppTaskHelper(mContext);
            List<JSONObject> tasks = new ArrayList<>();
            for (int i = 0; i < rows.length(); i++) {
                tasks.add(rows.getJSONObject(i));
            }
            // Keys are compared as text in ascending order, and Collections.sort is stable, so
            // tasks with equal keys keep the query's order. The priority key runs a query on each
            // comparison.
            Collections.sort(tasks, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return SortKey(helper, a, sortBy).compareTo(SortKey(helper, b, sortBy));
                }
            });
            // A new Lst_Tasks is filled by ToTaskRows alongside the rows, so a clicked position
            // indexes the matching task.
            Lst_Tasks = new ArrayList<>();
            ArrayList<JobTaskClass> items = ToTaskRows(mContext, tasks, Lst_Tasks, false);
            Txt_NoTasks.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            List_Tasks.setAdapter(new JobTaskListAdapter(mActivity, items));
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
    }

    /** Due date, priority (high first) or, by default, assigned date, as a text that sorts. */
    static String SortKey(AppTaskHelper helper, JSONObject task, String sortBy) {
        if (sortBy.contains("due")) {
            // Due and assigned dates are returned as stored and ordered by their text.
            return task.optString(ConsDB.FLD_TASK_DUEON);
        }
        if (sortBy.contains("priority")) {
            JSONArray priority = helper.getTableRows(ConsDB.TABLE_TASKPRIORITY, "ID = ?", new String[]{task.optString(ConsDB.FLD_TASK_PRIORITY)});
            String name = priority.length() == 0 ? "" : priority.optJSONObject(0).optString(ConsDB.FLD_TASKPRIORITY_PRIORITY).toLowerCase();
            // Priority names become ranks so ascending order puts high first. High gives "0", Low
            // gives "2", and any other name, including a missing priority row, gives "1".
            return name.equals("high") ? "0" : name.equals("low") ? "2" : "1";
        }
        return task.optString(ConsDB.FLD_TASK_ASSIGNEDON);
    }

    /**
     * The list rows of local task records for JobTaskListAdapter, and in tasks the list item
     * (AppTaskHelper) each row opens. withSignOff shows a row's sign-off box while the task has
     * events still to be signed off.
     */
    static ArrayList<JobTaskClass> ToTaskRows(Context context, List<JSONObject> records, ArrayList<TaskClass> tasks, boolean withSignOff) {
        AppTaskHelper helper = new AppTaskHelper(context);
        ArrayList<JobTaskClass> items = new ArrayList<>();
        for (JSONObject record : records) {
            String taskId = record.optString(ConsDB.FLD_TASK_ID);
            // Each record gives one TaskClass appended to tasks and one row appended to items, in
            // record order, which keeps callers' lists aligned by position.
            TaskClass task = helper.getOfflineTaskListItemByQuery(taskId);
            tasks.add(task);
            JobTaskClass item = new JobTaskClass();
            item.setTaskTitle(record.optString(ConsDB.FLD_TASK_TASKTTL));
            item.setEntityId(task.getEntityId());
            item.setRecordName(task.getRecordName());
            item.setParentTaskId(task.getParentTaskId());
            item.setStarIcon(task.getStarIcon());
            item.setTickIcon(task.getTickIcon());
            // A created date not in the "Date(...)" form is replaced by the current time in
            // milliseconds, written as "Date(ms)".
            item.setCraetedOn(task.getCraetedOn().startsWith("Date(") ? task.getCraetedOn() : "Date(" + System.currentTimeMillis() + ")");
            item.setChildCount(task.getChildCount());
            item.setCommentCount(task.getCommentCount());
            // The checklist count is the number of the task's undeleted checklist entries, stored
            // as text.
            item.setChecklistCount(String.valueOf(helper.getTableRows(ConsDB.TABLE_CHECKLISTENTRY, "TaskID = ? AND IsDeleted = '0'",
                    new String[]{taskId}).length()));
            // Without withSignOff, the events count is fixed at "0".
            item.setEventsCount(withSignOff ? helper.getSignedOffStatus(taskId) : "0");
            items.add(item);
        }
        return items;
    }

    /**
     * As the notification screens do before opening a task: a child task is kept as the child
     * (its events can then be added and viewed), any other as the parent and current task.
     */
    static void SetTaskPreferences(TaskClass task) {
        SharedPreferences.Editor editor = AppUtils.getAppPreference().edit();
        // A task counts as top-level when its parent id is empty or AppUtils.EMPTY_GUID. It then
        // becomes both the parent and the current task, and the child flag is cleared.
        if (task.getParentTaskId().equals("") || task.getParentTaskId().equals(AppUtils.EMPTY_GUID)) {
            editor.putString("Parent_Task_Id", task.getTaskId()).putString("Task_ID", task.getTaskId()).putBoolean("Is_Loading_Child_Task", false);
        } else {
            // A child only sets Child_Task_Id and the flag, leaving Parent_Task_Id and Task_ID as
            // the last top-level task wrote them.
            editor.putString("Child_Task_Id", task.getTaskId()).putBoolean("Is_Loading_Child_Task", true);
        }
        // apply writes to disk in the background, but the in-memory preferences already hold the
        // new values for the screen opened next.
        editor.apply();
    }

    public void GotoEditJobTask(TaskClass task) {
        TAG = "GotoEditJobTask";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "TaskEdit View";
            SetTaskPreferences(task);
            Bundle args = new Bundle();
            args.putParcelable("B_TaskObject", task);
            // The flags from this list's arguments are passed through to the edit screen.
            args.putBoolean("IsMyContact", IsMyContact);
            args.putBoolean("isAllAccount", isAllAccount);
            FragmentEditJobTask fragment = new FragmentEditJobTask();
            fragment.setArguments(args);
            FragmentTransaction ft = mManager.beginTransaction();
            // Replacing with a back-stack entry lets Back return here, and onStart then reloads
            // the list.
            ft.replace(R.id.content_frame, fragment, FRAGMENT_TITLE);
            ft.addToBackStack(FRAGMENT_TITLE);
            ft.commit();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
    }
}

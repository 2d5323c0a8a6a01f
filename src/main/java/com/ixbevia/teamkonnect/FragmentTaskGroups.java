/*
 * Fetches the task groups with their open-task counts and shows them as a list. Picking a group,
 * or the More menu's Add Task, replaces the content frame with another screen and adds it to the
 * back stack. onStart starts LoadTaskGroups each time the screen starts, with the online flag and
 * the UserID pair from FormUrl, and when online it also starts LoadTaskFiltersList. The result
 * comes back through onTaskGroupsLoaded, which maps the result code to a message and, only on code
 * 1, stores the groups, saves them locally when online and binds the list.
 */
package com.ixbevia.teamkonnect;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbevia.teamkonnect.adapters.MoreMenuAdapter;
import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.asyncprocesses.LoadTaskFiltersList;
import com.ixbevia.teamkonnect.asyncprocesses.LoadTaskGroups;
import com.ixbevia.teamkonnect.bugreport.BugUtils;
import com.ixbevia.teamkonnect.classes.MoreMenuModel;
import com.ixbevia.teamkonnect.classes.TaskCategory;
import com.ixbevia.teamkonnect.database.AppTaskGroupHelper;
import com.ixbevia.teamkonnect.database.ConsDB;
import com.ixbevia.teamkonnect.listeners.TaskFiltersListener;
import com.ixbevia.teamkonnect.listeners.TaskGroupsListener;
import com.ixbevia.teamkonnect.pojo.TaskFilters;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Task Manager dashboard (Drawer › Task Manager): one tile per task group with its number of open
 * tasks, from the server when online (ListTaskGroupsTaskCount, kept in the local TaskGroup table)
 * or counted from the local tables otherwise. A tile opens the group's task list; More › Add Task
 * opens FragmentAddTaskMgrTask, where the group and record are picked. Online, the task manager's
 * filter and sort-by options (ListProjectTaskManagerMenuItems) are loaded and stored for the lists.
 */
public class FragmentTaskGroups extends Fragment implements TaskGroupsListener, TaskFiltersListener {

    public static final String MODULE = "FragmentTaskGroups";
    /**
     * FRAGMENT_TITLE is static and serves as both the fragment tag and the back-stack name of
     * whichever screen was opened last.
     */
    public static String TAG = "", FRAGMENT_TITLE = "";

    Context mContext;
    AppCompatActivity mActivity;
    private FragmentManager mManager;
    private Typeface tf_dosis_book;
    ProgressDialog mProgressDialog;
    ListView List_TaskGroups;
    TextView Txt_NoGroups;
    Button Btn_More;
    PopupWindow popupWindow;
    /**
     * Built in onCreateView. ShowMoreMenu shows this list and matches the chosen item by its
     * title.
     */
    ArrayList<MoreMenuModel> Lst_MoreMenu;
    /**
     * Starts empty and is replaced in onTaskGroupsLoaded by the same list given to the adapter, so
     * a clicked list position indexes the matching group.
     */
    ArrayList<TaskCategory> Lst_TaskGroups = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "onCreate";
        Log.d(MODULE, TAG);
        try {
            mContext = getActivity();
            mActivity = (AppCompatActivity) getActivity();
            mManager = mActivity.getSupportFragmentManager();
            // The font is loaded once and applied to each row's name. If loading fails, the
            // exception is reported and the typeface stays null.
            tf_dosis_book = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Book.ttf");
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
        View view = inflater.inflate(R.layout.fragment_taskgroups, container, false);
        TAG = "CreateView";
        Log.d(MODULE, TAG);
        try {
            List_TaskGroups = (ListView) view.findViewById(R.id.lstTaskGroupsInTG);
            Txt_NoGroups = (TextView) view.findViewById(R.id.lblNoTaskGroupsInTG);
            List_TaskGroups.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    GotoViewTaskList(Lst_TaskGroups.get(position));
                }
            });
            // The title and More button belong to the activity's custom action bar view, which is
            // shared with other screens.
            View customNav = mActivity.getSupportActionBar().getCustomView();
            ((TextView) customNav.findViewById(R.id.textViewAppTitle)).setText("Task Manager");
            Btn_More = (Button) customNav.findViewById(R.id.btnMore);
            // Made visible here because other screens, such as FragmentTaskChecklist and
            // FragmentTaskView, hide it.
            Btn_More.setVisibility(View.VISIBLE);
            Btn_More.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShowMoreMenu();
                }
            });
            Lst_MoreMenu = new ArrayList<>();
            // The only menu entry. Its title text must match the check in ShowMoreMenu for the tap
            // to do anything.
            Lst_MoreMenu.add(new MoreMenuModel("Add Task", R.drawable.add_task_drop_down_icon));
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
            // Connectivity is read once, so the loader's mode and the decision to fetch filters
            // agree.
            boolean online = AppUtils.isOnline(mContext);
            String url = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/ListTaskGroupsTaskCount";
            // THREAD_POOL_EXECUTOR lets this load run alongside the filter load instead of waiting
            // behind it on the default serial executor.
            new LoadTaskGroups(mActivity, this, FormUrl(), url, online).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            if (online) {
                new LoadTaskFiltersList(mActivity, this, FormUrl(), 1, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
    }

    /**
     * Builds a new single-pair list, UserID set to the logged-in user, on each call, so each
     * background task receives its own list.
     */
    public List<Pair<String, String>> FormUrl() {
        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>();
        nameValuePairs.add(new Pair<String, String>("UserID", AppUtils.G_USERID));
        return nameValuePairs;
    }

    /** LoadTaskGroups shows this as soon as it is built; onTaskGroupsLoaded dismisses it. */
    public void showProgressDialog() {
        mProgressDialog = ProgressDialog.show(mActivity, "", "Loading Task Groups...Please Wait", true);
    }

    @Override
    public void onTaskGroupsLoaded(boolean success, ArrayList<TaskCategory> taskGroups, int resultCode) {
        TAG = "onTaskGroupsLoaded";
        Log.d(MODULE, TAG + " " + resultCode);
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            // Codes 3 and 4 show the network message and codes 5 and 6 the failure message. Any
            // other code except 1 returns quietly below. For example, code 4 shows the toast, then
            // stops at the next check.
            if (resultCode == 3 || resultCode == 4) {
                Toast.makeText(mContext, "Turn on your network connection.", Toast.LENGTH_SHORT).show();
            } else if (resultCode == 5 || resultCode == 6) {
                Toast.makeText(mContext, "Sorry, could not load the task groups.", Toast.LENGTH_SHORT).show();
            }
            // Only code 1 binds data. On any other code the list keeps whatever it showed before.
            if (resultCode != 1) {
                return;
            }
            Lst_TaskGroups = taskGroups;
            // Connectivity is checked again here, at result time, rather than reusing the flag
            // from onStart.
            if (AppUtils.isOnline(mContext)) {
                // The groups are kept so that the offline count has them to join on.
                JSONArray rows = new JSONArray();
                for (TaskCategory group : taskGroups) {
                    rows.put(new JSONObject().put(ConsDB.FLD_TASKGROUP_ENTITYID, group.getEntityId())
                            .put(ConsDB.FLD_TASKGROUP_TASKTYPE, group.getTaskType()).put(ConsDB.FLD_TASKGROUP_TASKCOUNT, group.getTaskCnt()));
                }
                // Rows are keyed on entity id, so each group is written under its own id.
                new AppTaskGroupHelper(mContext).saveTableRows(ConsDB.TABLE_TASKGROUP, new String[]{ConsDB.FLD_TASKGROUP_ENTITYID}, rows);
            }
            // An empty result shows the "no groups" label and binds an empty adapter.
            Txt_NoGroups.setVisibility(taskGroups.isEmpty() ? View.VISIBLE : View.GONE);
            List_TaskGroups.setAdapter(new ArrayAdapter<TaskCategory>(mActivity, R.layout.item_taskgroup, taskGroups) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // A recycled row view is reused when the list offers one; otherwise a new row
                    // is inflated.
                    View row = convertView != null ? convertView : mActivity.getLayoutInflater().inflate(R.layout.item_taskgroup, parent, false);
                    TaskCategory group = getItem(position);
                    TextView name = (TextView) row.findViewById(R.id.lblTaskGroupNameInTG);
                    TextView count = (TextView) row.findViewById(R.id.lblTaskGroupCountInTG);
                    name.setTypeface(tf_dosis_book);
                    name.setText(group.getTaskType());
                    count.setText(group.getTaskCnt());
                    return row;
                }
            });
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
    }

    /** The options are stored by LoadTaskFiltersList; FragmentViewTaskList sorts by them. */
    @Override
    public void onTaskFiltersLoaded(boolean success, ArrayList<TaskFilters> taskFilters, int resultCode) {
        // Only logs the result code and the option count; nothing is done with the list here.
        Log.d(MODULE, "onTaskFiltersLoaded " + resultCode + " " + taskFilters.size());
    }

    public void GotoViewTaskList(TaskCategory group) {
        TAG = "GotoViewTaskList";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "Task List";
            Bundle args = new Bundle();
            // The task list receives the group's entity id and task type as its arguments.
            args.putString("EntityId", group.getEntityId());
            args.putString("TaskType", group.getTaskType());
            FragmentViewTaskList fragment = new FragmentViewTaskList();
            fragment.setArguments(args);
            FragmentTransaction ft = mManager.beginTransaction();
            ft.replace(R.id.content_frame, fragment, FRAGMENT_TITLE);
            ft.addToBackStack(FRAGMENT_TITLE);
            ft.commit();
        } catch (Exception e) {
            // Unlike the lifecycle methods, a failure while navigating is only logged and not sent
            // as an error report.
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
    }

    /** The task manager's add action: the group and record are picked on the add screen. */
    public void GotoAddTaskMgrTask() {
        TAG = "GotoAddTaskMgrTask";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "Add Task";
            FragmentTransaction ft = mManager.beginTransaction();
            ft.replace(R.id.content_frame, new FragmentAddTaskMgrTask(), FRAGMENT_TITLE);
            ft.addToBackStack(FRAGMENT_TITLE);
            ft.commit();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
    }

    public void ShowMoreMenu() {
        TAG = "ShowMoreMenu";
        Log.d(MODULE, TAG);
        // A new popup is built on each tap of More, so it always shows the current Lst_MoreMenu.
        popupWindow = new PopupWindow(mActivity);
        Drawable d = AppUtils.GetDrawable(R.drawable.menu_dropdown_panel_example, mActivity);
        popupWindow.setBackgroundDrawable(d);
        ListView listViewMore = new ListView(mActivity);
        listViewMore.setAdapter(new MoreMenuAdapter(mActivity, Lst_MoreMenu));
        listViewMore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                // The entry is matched by its title text, so renaming it where the menu is built
                // must change this comparison too.
                if (Lst_MoreMenu.get(position).getTitle().equals("Add Task")) {
                    GotoAddTaskMgrTask();
                }
            }
        });
        // Focusable so that the popup takes input while it is open.
        popupWindow.setFocusable(true);
        popupWindow.setContentView(listViewMore);
        // The width comes from a dimension resource and the height wraps the list, and the popup
        // is anchored just below the More button.
        popupWindow.setWidth((int) getResources().getDimension(R.dimen.more_menu_width));
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.showAsDropDown(Btn_More);
    }
}

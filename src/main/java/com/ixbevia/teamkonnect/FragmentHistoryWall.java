/*
 * Shows a record's history wall, read without the network. onCreate copies the four arguments into
 * fields, and onCreateView puts JobTitle in the heading and TaskFrom in the action bar. onStart
 * starts LoadHistoryWall on every start with the record and entity ids, an empty URL and both
 * flags false. The loader reports back through onJobHistoryWallLoaded, which either fills the
 * RecyclerView or shows the empty label. Because onStart runs again each time the fragment comes
 * back to the foreground, the wall is reloaded each time.
 */
package com.ixbevia.teamkonnect;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbevia.teamkonnect.adapters.HistoryWallAdapter;
import com.ixbevia.teamkonnect.asyncprocesses.LoadHistoryWall;
import com.ixbevia.teamkonnect.bugreport.BugUtils;
import com.ixbevia.teamkonnect.classes.JobHistoryWallList;
import com.ixbevia.teamkonnect.listeners.JobHistoryWallListener;

import java.util.ArrayList;
import java.util.List;

/**
 * History wall of a call or an opportunity (arguments JobId: the CompanyCallID, EntityId,
 * JobTitle: the company, TaskFrom: the title of the screen that opened it). Calls and
 * opportunities are saved locally only, so the wall is read from the local historywall table.
 */
public class FragmentHistoryWall extends Fragment implements JobHistoryWallListener {

    public static final String MODULE = "FragmentHistoryWall";
    public static String TAG = "";
    AppCompatActivity mActivity;
    Context mContext;
    /**
     * The empty-string defaults, together with the defaults given to getString, mean a missing
     * argument gives "" and never null.
     */
    String Str_JobId = "", Str_EntityId = "", Str_JobTitle = "", Str_TaskFrom = "";
    RecyclerView recyclerView_HistoryWall;
    TextView lbl_Title, lbl_Empty;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "onCreate";
        Log.d(MODULE, TAG);
        mActivity = (AppCompatActivity) getActivity();
        mContext = getActivity();
        Bundle args = getArguments();
        // With no arguments at all, every field keeps "", so the loader is asked for an empty
        // record id.
        if (args != null) {
            Str_JobId = args.getString("JobId", "");
            Str_EntityId = args.getString("EntityId", "");
            Str_JobTitle = args.getString("JobTitle", "");
            Str_TaskFrom = args.getString("TaskFrom", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TAG = "onCreateView";
        Log.d(MODULE, TAG);
        View view = inflater.inflate(R.layout.fragment_history_wall, container, false);
        try {
            recyclerView_HistoryWall = (RecyclerView) view.findViewById(R.id.recyclerView_HistoryWall);
            recyclerView_HistoryWall.setLayoutManager(new LinearLayoutManager(mContext));
            lbl_Title = (TextView) view.findViewById(R.id.lbl_Title);
            lbl_Empty = (TextView) view.findViewById(R.id.lbl_Empty);
            lbl_Title.setText(Str_JobTitle);
            // Any failure here, such as a missing action bar, is only logged; the list and labels
            // found above keep their values.
            View actionBar = mActivity.getSupportActionBar().getCustomView();
            actionBar.findViewById(R.id.btnMore).setVisibility(View.GONE);
            ((TextView) actionBar.findViewById(R.id.textViewAppTitle)).setText(Str_TaskFrom);
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        TAG = "onStart";
        Log.d(MODULE, TAG);
        try {
            // Offline read: the record id first, then the entity id.
            List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
            params.add(new Pair<String, String>("RecordId", Str_JobId));
            params.add(new Pair<String, String>("EntityId", Str_EntityId));
            // The thread-pool executor runs the load in parallel with other AsyncTasks instead of
            // queuing it on the default serial executor.
            new LoadHistoryWall(mActivity, this, params, "", false, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
    }

    @Override
    public void onJobHistoryWallLoaded(boolean success, ArrayList<JobHistoryWallList> historyWallList, int resultCode) {
        TAG = "onJobHistoryWallLoaded";
        Log.d(MODULE, TAG + " result " + resultCode);
        // The load can finish after the view is destroyed; with no view there is nothing to
        // update, so the result is dropped.
        if (getView() == null) {
            return;
        }
        // Only resultCode 1 fills the list; the success flag is not consulted.
        if (resultCode == 1) {
            recyclerView_HistoryWall.setAdapter(new HistoryWallAdapter(mActivity, historyWallList, false));
            lbl_Empty.setVisibility(View.GONE);
        } else {
            // Clearing the adapter removes rows left over from an earlier load, so a failed reload
            // never shows old entries beside the empty label.
            recyclerView_HistoryWall.setAdapter(null);
            lbl_Empty.setVisibility(View.VISIBLE);
        }
    }
}

/*
 * Comments wall for a business, job, task or video assist call. onCreate picks the record id,
 * entity id and title, and when opened from a notification it also starts a load of that
 * notification's details. onCreateView sets the heading and an empty list. onStart starts
 * LoadHistoryWall on every start, passing the current online state. onJobHistoryWallLoaded toasts
 * for some failure codes and always rebuilds the list, with the "no comments" label shown whenever
 * nothing is listed.
 */
package com.ixbevia.teamkonnect;

import android.app.Activity;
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
import android.widget.Toast;

import com.ixbevia.teamkonnect.adapters.HistoryWallAdapter;
import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.asyncprocesses.LoadHistoryWall;
import com.ixbevia.teamkonnect.asyncprocesses.LoadNotificationDetail;
import com.ixbevia.teamkonnect.bugreport.BugUtils;
import com.ixbevia.teamkonnect.classes.JobHistoryWallList;
import com.ixbevia.teamkonnect.listeners.JobHistoryWallListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments wall of a record: a business (EntityId 1), a job (5, JobId), a task (6) or a video
 * assist call (15), the record's id coming as TaskId or JobId and its title as JobTitle. Online it
 * is the server's wall for the record (GetHistoryWallList), offline the local historywall rows.
 */
public class FragmentJobHistoryWallList extends Fragment implements JobHistoryWallListener {

    public static final String MODULE = "FragmentJobHistoryWallList";
    public static String TAG = "";

    Context mContext;
    AppCompatActivity mActivity;
    String Str_RecordId = "", Str_EntityId = "", Str_Title = "";
    RecyclerView List_Wall;
    TextView Txt_NoComments;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "onCreate";
        Log.d(MODULE, TAG);
        try {
            mContext = getActivity();
            mActivity = (AppCompatActivity) getActivity();
            Bundle args = getArguments();
            // TaskId wins whenever the key is present, even if it maps to null; JobId is used only
            // when TaskId is absent, and defaults to "". Null arguments throw here, and the error
            // is caught and reported.
            Str_RecordId = args.containsKey("TaskId") ? args.getString("TaskId") : args.getString("JobId", "");
            Str_EntityId = args.getString("EntityId", "");
            Str_Title = args.getString("JobTitle", "");
            // The flag defaults to false, and a missing nid is passed on as "". The cast to
            // MainActivity throws under any other activity, and that error is caught below.
            if (args.getBoolean("IsNotificationTask", false)) {
                // Opened from a notification: marks it read, then MainActivity reloads the badge's count.
                new LoadNotificationDetail(mActivity, (MainActivity) mActivity, ((MainActivity) mActivity).getParam_ndetail(args.getString("nid", "")), false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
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
        View view = inflater.inflate(R.layout.fragment_job_historywall_list, container, false);
        TAG = "CreateView";
        Log.d(MODULE, TAG);
        try {
            ((TextView) view.findViewById(R.id.lblHeadingInHW)).setText(Str_Title);
            Txt_NoComments = (TextView) view.findViewById(R.id.lblNoCommentsInHW);
            List_Wall = (RecyclerView) view.findViewById(R.id.rvHistoryWallInHW);
            List_Wall.setLayoutManager(new LinearLayoutManager(mActivity));
            mActivity.getSupportActionBar().getCustomView().findViewById(R.id.btnMore).setVisibility(View.GONE);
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
            // Offline, LoadHistoryWall reads the record id and entity id at indexes 0 and 1.
            List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
            params.add(new Pair<String, String>("RecordId", Str_RecordId));
            params.add(new Pair<String, String>("EntityId", Str_EntityId));
            // UserId is added after the two entries the offline read uses, so those stay at
            // indexes 0 and 1.
            params.add(new Pair<String, String>("UserId", AppUtils.G_USERID));
            String url = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/GetHistoryWallList";
            // The online state is checked again at each start, so the same screen can read from
            // the server on one visit and from the local table on the next.
            new LoadHistoryWall(mActivity, this, params, url, true, AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
    }

    @Override
    public void onJobHistoryWallLoaded(boolean success, ArrayList<JobHistoryWallList> historyWallList, int resultCode) {
        TAG = "onJobHistoryWallLoaded";
        Log.d(MODULE, TAG + " " + resultCode);
        // Codes 3 and 4 toast about the network and codes 5 and 6 about a failed load; any other
        // code shows no toast.
        if (resultCode == 3 || resultCode == 4) {
            Toast.makeText(mContext, "Turn on your network connection.", Toast.LENGTH_SHORT).show();
        } else if (resultCode == 5 || resultCode == 6) {
            Toast.makeText(mContext, "Sorry, could not load the comments.", Toast.LENGTH_SHORT).show();
        }
        // Any code but 1 shows an empty list: a code-3 result, for example, gives the network
        // toast, an empty list and the "no comments" label, replacing rows from an earlier load.
        ArrayList<JobHistoryWallList> shown = resultCode == 1 ? historyWallList : new ArrayList<JobHistoryWallList>();
        Txt_NoComments.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
        List_Wall.setAdapter(new HistoryWallAdapter(mActivity, shown, false));
    }
}

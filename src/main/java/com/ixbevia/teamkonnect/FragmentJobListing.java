/*
 * Shows jobs from the local job table in a list, either all of them or those matching a search
 * term passed in the arguments. onCreate reads the term, onCreateView binds the views and sets the
 * action-bar title, and onStart wires the listeners and reloads the list through LoadItems. A
 * search never filters this instance: it pushes a fresh FragmentJobListing that carries the
 * trimmed term. A tap on a row looks up the adapter's item and pushes FragmentRepairJobView. TAG
 * and FRAGMENT_TITLE are static, so every instance shares them.
 */
package com.ixbevia.teamkonnect;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbevia.teamkonnect.adapters.JobListAdapter;
import com.ixbevia.teamkonnect.bugreport.BugUtils;
import com.ixbevia.teamkonnect.classes.JobClass;
import com.ixbevia.teamkonnect.database.AppAllJobsHelper;

import java.util.ArrayList;

/**
 * Drawer › Jobs Manager: the jobs synced to the local Job table. A search opens this listing
 * again, narrowed to the jobs whose title or reference holds the term, as the back-stack entry
 * "SearchJobListing" (the job screens' "Job Listing" pops it). A tap opens the job's tabs
 * (FragmentRepairJobView) with its id and title.
 */
public class FragmentJobListing extends Fragment implements AdapterView.OnItemClickListener {
    public static final String MODULE = "FragmentJobListing";
    /**
     * Static and shared by all instances. Each method sets it first, so its log lines and error
     * reports carry that method's name.
     */
    public static String TAG = "";
    /**
     * Used both as the tag of the fragment pushed next and as its back-stack entry name.
     */
    public static String FRAGMENT_TITLE = "";

    /**
     * The bundle keys under which GotoJobView passes the tapped job's id and title.
     */
    static final String ARG_JOB_ID = "JobId";
    static final String ARG_JOB_TITLE = "JobTitle";
    /**
     * If the key is missing, the empty default stands, and the fragment keeps Str_SearchTerm as
     * "".
     */
    static final String ARG_SEARCH_TERM = "B_SearchTerm";

    AppCompatActivity mActivity;
    Context mContext;
    private FragmentManager mManager;

    ListView LV_JobList;
    EditText Txt_Search;
    ImageView Btn_Search;
    Button Btn_More;
    TextView lbl_Empty;
    JobListAdapter _AdapterJobList;
    ArrayList<JobClass> Lst_Job;
    /**
     * Stays "" when the fragment is opened from the drawer without arguments. It holds the search
     * term when Search opened the fragment, and it is passed unchanged to getJobList on every
     * start.
     */
    String Str_SearchTerm = "";

    /**
     * Clicks are only bound to the search icon, and only that id triggers Search. Any exception is
     * logged and reported, not thrown.
     */
    View.OnClickListener _OnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (v.getId() == R.id.btnGlobalSearchInCategoryList) {
                    Search();
                }
            } catch (Exception e) {
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
            }
        }
    };

    TextView.OnEditorActionListener _onSearchTextEdit = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The keyboard's search action runs the same path as the search icon.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                Search();
            }
            // Returning false leaves the editor's own handling of the action in place.
            return false;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "onCreate";
        Log.d(MODULE, TAG);
        try {
            mContext = getActivity();
            mActivity = (AppCompatActivity) getActivity();
            // This manager is cached for the transactions; onStart fetches it again on each start.
            mManager = mActivity.getSupportFragmentManager();
            Lst_Job = new ArrayList<>();
            // The drawer creates the fragment without arguments, so the check avoids calling
            // getString on null.
            if (getArguments() != null) {
                Str_SearchTerm = getArguments().getString(ARG_SEARCH_TERM, "");
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TAG = "onCreateView:";
        Log.d(MODULE, TAG);
        View rootView = inflater.inflate(R.layout.fragment_job_listing, container, false);
        try {
            LV_JobList = (ListView) rootView.findViewById(R.id.lvJobList);
            lbl_Empty = (TextView) rootView.findViewById(R.id.lblEmptyInJobList);
            Txt_Search = (EditText) rootView.findViewById(R.id.txt_CatListSearch);
            Btn_Search = (ImageView) rootView.findViewById(R.id.btnGlobalSearchInCategoryList);
            // The narrowed listing shows the term it was filtered by, so the user can edit and
            // search again.
            Txt_Search.setText(Str_SearchTerm);
            // The job tabs show the action bar's More button; the listing has no More menu.
            Btn_More = (Button) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.btnMore);
            // Any missing view here throws, skips the remaining title setup and is reported. The
            // inflated view is still returned.
            Btn_More.setVisibility(View.GONE);
            TextView lblAppHeaderView = (TextView) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.textViewAppTitle);
            lblAppHeaderView.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf"));
            lblAppHeaderView.setText("Jobs Manager");
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
        return rootView;
    }

    /**
     * Runs on every start, so coming back from a job shows the jobs as they are now.
     */
    @Override
    public void onStart() {
        super.onStart();
        TAG = "onStart";
        Log.d(MODULE, TAG);
        try {
            mManager = mActivity.getSupportFragmentManager();
            Btn_Search.setOnClickListener(_OnClickListener);
            Txt_Search.setOnEditorActionListener(_onSearchTextEdit);
            LV_JobList.setOnItemClickListener(this);
            // A new helper queries on each start, so the list reflects the table at that moment,
            // not the list from onCreate.
            LoadItems(new AppAllJobsHelper(mContext).getJobList(Str_SearchTerm));
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
    }

    /**
     * An empty list shows the empty label instead of the list.
     */
    public void LoadItems(ArrayList<JobClass> mList) {
        TAG = "LoadItems";
        Log.d(MODULE, TAG);
        // Lst_Job and the adapter are both replaced, and onItemClick reads positions from this
        // adapter.
        Lst_Job = mList;
        _AdapterJobList = new JobListAdapter(mActivity, Lst_Job);
        LV_JobList.setAdapter(_AdapterJobList);
        // The two visibilities are set from the same test, so exactly one of the empty label and
        // the list is showing.
        lbl_Empty.setVisibility(Lst_Job.isEmpty() ? View.VISIBLE : View.GONE);
        LV_JobList.setVisibility(Lst_Job.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Blank input shows a toast and searches nothing.
     */
    public void Search() {
        TAG = "Search";
        Log.d(MODULE, TAG);
        // The keyboard is hidden before validating, so it also closes on the blank-input toast.
        HideKeyBoard();
        // The text is trimmed, so input of only spaces counts as blank.
        String SearchText = Txt_Search.getText().toString().trim();
        if (SearchText.length() > 0) {
            // A new instance is pushed instead of reloading this one, so Back returns to the
            // previous list with its own term. For example, searching from the full list and then
            // again from the results leaves two "SearchJobListing" entries on the stack.
            GotoSearchJobListing(SearchText);
        } else {
            Toast.makeText(mActivity, "Please enter search keyword ", Toast.LENGTH_LONG).show();
        }
    }

    public void GotoSearchJobListing(String searchTerm) {
        TAG = "GotoSearchJobListing";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "SearchJobListing";
            FragmentJobListing myFrag = new FragmentJobListing();
            Bundle mBundle = new Bundle();
            mBundle.putString(ARG_SEARCH_TERM, searchTerm);
            myFrag.setArguments(mBundle);
            FragmentTransaction mTransaction = mManager.beginTransaction();
            // This replaces whatever is in content_frame, and the title serves as both the tag and
            // the back-stack name.
            mTransaction.replace(R.id.content_frame, myFrag, FRAGMENT_TITLE);
            mTransaction.addToBackStack(FRAGMENT_TITLE);
            mTransaction.commit();
        } catch (Exception e) {
            // Navigation failures are only logged here; no error report is sent, unlike in the
            // lifecycle methods.
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes _AdapterJobList, which LoadItems built from the list being shown.
        GotoJobView(_AdapterJobList.getItem(position));
    }

    public void GotoJobView(JobClass job) {
        TAG = "GotoJobView";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "Job View";
            FragmentRepairJobView myFrag = new FragmentRepairJobView();
            Bundle mBundle = new Bundle();
            // The job screens receive the id and title under the JobId and JobTitle keys.
            mBundle.putString(ARG_JOB_ID, job.getJobId());
            mBundle.putString(ARG_JOB_TITLE, job.getJobTitle());
            myFrag.setArguments(mBundle);
            FragmentTransaction mTransaction = mManager.beginTransaction();
            mTransaction.replace(R.id.content_frame, myFrag, FRAGMENT_TITLE);
            mTransaction.addToBackStack(FRAGMENT_TITLE);
            mTransaction.commit();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
    }

    public void HideKeyBoard() {
        try {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            // getView() is null once the fragment's view is gone; the resulting exception is
            // caught and only logged.
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        } catch (Exception e) {
            Log.e(MODULE, "HideKeyBoard Exception Occurs " + e);
        }
    }
}

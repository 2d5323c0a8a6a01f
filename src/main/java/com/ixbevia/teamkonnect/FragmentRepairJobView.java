/*
 * Shows one job on a screen with five tabs: overview, details, parts, tasks and documents.
 * Choosing a tab swaps a child fragment into R.id.job_content_frame, and each child gets the job
 * id and title read from this fragment's arguments. onCreate reads the arguments and preferences,
 * onCreateView and initUI bind views from the layout and from the action bar's custom view, and
 * onStart builds the more-menu adapter, attaches the listeners and shows the child for whichever
 * tab is checked. Before each tab switch, removebackFragments pops known screens off the
 * activity's back stack. The fragment also holds job-list, search and popup-menu state, and it
 * receives overview load results as a JobOverviewListener.
 */
package com.ixbevia.teamkonnect;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbevia.teamkonnect.adapters.JobListAdapter;
import com.ixbevia.teamkonnect.adapters.MoreMenuAdapter;
import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.bugreport.BugUtils;
import com.ixbevia.teamkonnect.classes.JobClass;
import com.ixbevia.teamkonnect.classes.JobOverviewClass;
import com.ixbevia.teamkonnect.classes.MoreMenuModel;
import com.ixbevia.teamkonnect.jobrepair.FragmentRepairJobDetailsEditable;
import com.ixbevia.teamkonnect.jobrepair.FragmentRepairJobOverview;
import com.ixbevia.teamkonnect.listeners.JobOverviewListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Child fragments are always placed with replace on the activity's support FragmentManager, not
 * the child manager, so they share the activity's back stack that removebackFragments inspects.
 */
public class FragmentRepairJobView extends Fragment implements JobOverviewListener {
    public static final String MODULE = "FragmentJobView";

    private TextView lblAppHeaderView;
    private Typeface tf_dosis_light, tf_dosis_bold;
    /**
     * Set by each Goto method just before its transaction and used as that transaction's fragment
     * tag, so it holds the tag of the last child requested. It is static and so shared by every
     * instance.
     */
    public static String FRAGMENT_TITLE = "";

    static final String ARG_LAST_REC_NO = "lastRecordNo";
    static final String ARG_LAST_LIST_SIZE = "lastListSize";
    static final String ARG_MY_ACCOUNT = "BusinessListMyAccount";

    /**
     * Static and shared by all instances; each method overwrites it with its own name before
     * logging, so a log line built inside a listener can carry another method's name if an
     * intervening call changed it.
     */
    public static String TAG = "";

    AppCompatActivity mActivity;
    Context mContext;

    ListView LV_JobList;
    EditText Txt_Search;
    Button Btn_More, BtnLoadMore;
    TextView lbl_Empty;
    ArrayList<MoreMenuModel> Lst_MoreMenu;
    JobListAdapter _AdapterJobList;
    MoreMenuAdapter _AdapterMoreMenu;
    PopupWindow popupWindow;

    /**
     * Kept current by the scroll listener as the first visible row of the job list; LoadItems only
     * logs it.
     */
    int mSelectedPosition;
    Bundle Args, mSavedInstanceState;
    String Str_SearchTerm = "";
    /**
     * Backing list for the job adapter; ReInitializeValues and LoadItems both swap it for a
     * different list instance, so no caller should hold on to a reference to it.
     */
    ArrayList<JobClass> Lst_Job;

    static final String ARG_JOB_ID = "JobId";
    static final String ARG_JOB_TITLE = "JobTitle";
    private FragmentManager mManager;

    String Str_JobId, Str_Job_Title;
    int Tab_SelectIndex = 0;

    RadioGroup rg_tab;
    RadioButton rb_overview,rb_details,rb_parts,rb_tasks,rb_documents;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;

    /**
     * Popup list taps only close the popup; showing it builds a fresh PopupWindow into the field,
     * so this dismisses the most recent one.
     */
    AdapterView.OnItemClickListener _OnMoreItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TAG = "OnItemClickListener";
            Log.d(MODULE, TAG);
            Log.d(MODULE, TAG + "More item Selected");
            try {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

            } catch (Exception e) {
                e.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
            }
        }
    };

    View.OnClickListener _OnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Only the more button does anything; a click on the global search button is
                // accepted and ignored.
                switch (v.getId()) {
                    case R.id.btnGlobalSearchInCategoryList:
                        break;

                    case R.id.btnMore:
                        ShowMoreMenu();
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
            }
        }
    };

    AbsListView.OnScrollListener _OnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Stores the first visible row on every scroll callback, so the value follows the list
            // while it moves.
            mSelectedPosition = firstVisibleItem;
        }
    };

    long startTime = System.currentTimeMillis();

    /**
     * Added in SetListeners during onStart and removed in onStop, so each started period registers
     * it once and changes are logged with the manager's current fragment list.
     */
    FragmentManager.OnBackStackChangedListener _OnBackStackChangedListener = new FragmentManager.OnBackStackChangedListener() {
        @Override
        public void onBackStackChanged() {
            TAG = "onBackStackChanged:";
            Log.d(MODULE, TAG);
            try {
                List<Fragment> frag = mManager.getFragments();
                Log.d(MODULE, TAG + frag.toString());
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "onCreate";
        Log.d(MODULE, TAG);
        try {
            // getActivity is non-null here because onCreate runs after attach; the cast requires
            // an AppCompatActivity host, and any other host makes the cast fail into the catch,
            // which reports it.
            mContext = getActivity();
            mActivity = (AppCompatActivity) getActivity();
            mSharedPreferences = AppUtils.getAppPreference();
            mEditor = mSharedPreferences.edit();
            mSavedInstanceState = savedInstanceState;

            mManager = mActivity.getSupportFragmentManager();

            Lst_Job = new ArrayList<>();
            // The adapter is built over the empty list now, before any view exists; LoadItems and
            // ReInitializeValues later replace both.
            _AdapterJobList = new JobListAdapter(mActivity, Lst_Job);

            Args = getArguments();
            // Without arguments, Str_JobId and Str_Job_Title stay null and are passed as null to
            // every child fragment.
            if (Args != null) {
                Str_JobId = Args.getString(ARG_JOB_ID);
                Log.d(MODULE, TAG + " JobId - " + Str_JobId);

                Str_Job_Title = Args.getString(ARG_JOB_TITLE);
                Log.d(MODULE, TAG + " Job Title - " + Str_Job_Title);
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            e.printStackTrace();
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

        TAG = "onCreateView:";
        Log.d(MODULE, TAG);
        View rootView = inflater.inflate(R.layout.fragment_repair_job_view, container, false);
        // The typefaces are loaded before initUI because initUI applies tf_dosis_light to the tab
        // buttons; mContext comes from onCreate, which has already run.
        tf_dosis_light = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf");
        tf_dosis_bold = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Bold.ttf");
        try {
            // With false, onCreateOptionsMenu below is not invoked for this fragment.
            setHasOptionsMenu(false);

            if (rootView != null) {
                initUI(rootView);
            }

            // The view state is rebuilt the same way whether or not state was saved; this branch
            // only logs.
            if (savedInstanceState == null) {
                TAG = "onCreateView:";
                Log.d(MODULE, TAG + " savedInstanceState null");
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
        return rootView;
    }

    private void initUI(View rootView) {
        TAG = "initUI";
        Log.d(MODULE, TAG);
        try {
            LV_JobList = (ListView) rootView.findViewById(R.id.lvJobList);
            lbl_Empty = (TextView)rootView.findViewById(R.id.lblEmptyInJobList);

            //Radio Group
            rg_tab = (RadioGroup)rootView.findViewById(R.id.rg_tab);
            rb_overview = (RadioButton)rootView.findViewById(R.id.rb_overview);
            rb_details = (RadioButton)rootView.findViewById(R.id.rb_details);
            rb_parts = (RadioButton)rootView.findViewById(R.id.rb_parts);
            rb_tasks = (RadioButton)rootView.findViewById(R.id.rb_tasks);
            rb_documents = (RadioButton)rootView.findViewById(R.id.rb_documents);
            // The more button lives in the action bar's custom view, not in this layout, and is
            // hidden here; its click listener is still attached in SetListeners.
            Btn_More = (Button) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.btnMore);
            Btn_More.setVisibility(View.GONE);

            BtnLoadMore = new Button(mActivity);
            lblAppHeaderView = (TextView) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.textViewAppTitle);

            rb_overview.setTypeface(tf_dosis_light);
            rb_details.setTypeface(tf_dosis_light);
            rb_parts.setTypeface(tf_dosis_light);
            rb_tasks.setTypeface(tf_dosis_light);
            rb_documents.setTypeface(tf_dosis_light);

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        // Called outside the try so the header title is still set when one of the view lookups
        // above throws.
        setAppTitle();
    }

    private void setAppTitle(){
        TAG = "setAppTitle";
        Log.d(MODULE, TAG);
        try {
            // Looks the title view up again rather than using lblAppHeaderView, so it works even
            // if initUI failed before assigning that field.
            TextView txtview = (TextView)mActivity.getSupportActionBar().getCustomView().findViewById(R.id.textViewAppTitle);
            txtview.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf"));
            txtview.setText("Jobs Manager");
        }catch (Exception e){
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        TAG = "onStart:";

        Log.d(MODULE, TAG);

        try {
            // Refetched on each start so transactions and the back stack listener use the current
            // host's manager.
            mManager = mActivity.getSupportFragmentManager();

            // The more-menu adapter is created before the listeners, so a click on Btn_More that
            // leads to ShowMoreMenu finds a non-null adapter.
            LoadMoreMenu();
            SetListeners();

            // Rebuilds the child for the checked tab every time the fragment starts, so returning
            // to it replaces the child content with a new instance; if no tab is checked, no child
            // is added.
            if(rb_overview.isChecked()){
                GotoJobOverview(Str_JobId);
            }else if(rb_details.isChecked()){
                GotoJobDetailsEditableView(Str_JobId);
            }else if(rb_parts.isChecked()){
                GotoJobPartsView(Str_JobId);
            }else if(rb_tasks.isChecked()){
                GotoJobTaskview(Str_JobId);
            }else if(rb_documents.isChecked()){
                GotoDocumentView(Str_JobId);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
    }

    public void SetListeners() {
        rg_tab.setOnCheckedChangeListener(_OnCheckedChangeListener);
        Btn_More.setOnClickListener(_OnClickListener);
        // Paired with the removal in onStop; because onStart can run many times, registering here
        // without that removal would add the same listener again each time.
        mManager.addOnBackStackChangedListener(_OnBackStackChangedListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mManager != null) {
            mManager.removeOnBackStackChangedListener(_OnBackStackChangedListener);
        }
    }

    public void LoadMoreMenu() {
        TAG = "LoadMoreMenu";
        Log.d(MODULE, TAG);

        try {
            Lst_MoreMenu = new ArrayList<>();
            _AdapterMoreMenu = new MoreMenuAdapter(mActivity, Lst_MoreMenu);
        } catch (Exception e) {
            Log.d(MODULE, TAG + " Exception Occurs " + e);
        }
    }

    /**
     * Hides the keyboard first, then for each tab clears tab-related screens off the back stack
     * before replacing the content frame; an exception from either step, such as an empty back
     * stack, is logged and reported.
     */
    RadioGroup.OnCheckedChangeListener _OnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            TAG = "_OnCheckedChangeListener";
            Log.d(MODULE, TAG);

            HideKeyBoard();
            try {
                switch (checkedId){
                    case R.id.rb_overview:
                        removebackFragments();
                        GotoJobOverview(Str_JobId);
                        break;
                    case R.id.rb_details:
                        removebackFragments();
                        mSharedPreferences.getString("Shared_UserType", "");
                        GotoJobDetailsEditableView(Str_JobId);
                        break;
                    case R.id.rb_parts:
                        removebackFragments();
                        GotoJobPartsView(Str_JobId);
                        break;
                    case R.id.rb_tasks:
                        removebackFragments();
                        GotoJobTaskview(Str_JobId);
                        break;
                    case R.id.rb_documents:
                        removebackFragments();
                        GotoDocumentView(Str_JobId);
                        break;
                }
            } catch (Exception e) {
                Log.e(MODULE,TAG + ", Exception Occurs "+ e);
                e.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
            }catch (OutOfMemoryError e){

            }
        }
    };

    /**
     * Paging cursor for the job list: ReInitializeValues resets it to record 1 and size 0.
     */
    private int LastRecordNo = 1;
    private int LastListSize = 0;

    TextView.OnEditorActionListener _onSearchTextEdit = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                ReInitializeValues();
                Search();
            }
            return false;
        }
    };

    private Date _lastTypeTime = null;

    // Runs the search once typing has paused for a second
    TextWatcher _OnTextWatcherTextEdit = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own background thread, so the search itself is posted to
                    // the UI thread before it touches views.
                    Date now = new Date();
                    if (_lastTypeTime.getTime() + 1000L <= now.getTime()) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Skips the search when the box still holds the term from the last
                                // search, so a pause with unchanged text does nothing.
                                if (!Str_SearchTerm.equals(Txt_Search.getText().toString())) {
                                    Log.d("<tag>", "typing finished!!!");
                                    ReInitializeValues();
                                    Search();
                                }
                            }
                        });
                    } else {
                        Log.d("<tag>", "Canceled");
                    }
                }
            }, 1000L);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Stamped before each change, so it is non-null by the time any task scheduled from
            // onTextChanged reads it.
            _lastTypeTime = new Date();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public void ReInitializeValues() {
        TAG = "ReInitializeValues";
        Log.d(MODULE, TAG);

        try {
            // The new adapter wraps the list that is cleared and dropped a few lines later, and
            // the ListView is detached from any adapter, so the list shows nothing until LoadItems
            // sets one again.
            _AdapterJobList = null;
            _AdapterJobList = new JobListAdapter(mActivity, Lst_Job);
            LV_JobList.setAdapter(null);
            LastRecordNo = 1;
            LastListSize = 0;
            Lst_Job.clear();
            Lst_Job = null;
            Lst_Job = new ArrayList<>();
        } catch (Exception e) {
            Log.d(MODULE, TAG + " " + e.getMessage());
        }
    }

    /**
     * Works down from the top of the activity back stack. popBackStack is asynchronous, so after
     * each pop the entries are still read by their original indices, with value counting the
     * entries already popped. Example: with stack [A, B, SiteMapView], count is 3; index 2 is
     * popped, then index 1 (B) is read and value becomes 1; if B is EditSiteVisitsView, it is
     * popped and index 3-(1+2)=0 is read next.
     */
    private void removebackFragments(){

        int exactCount;

        AppUtils.G_JOBLIST_SEARCH.equals("Search");

        int value = 0;
        // Reads the top entry at count - 1, so it needs at least one back stack entry; with none,
        // getBackStackEntryAt throws and the tab listener's catch handles it.
        exactCount = mActivity.getSupportFragmentManager().getBackStackEntryCount();
        String tag = mActivity.getSupportFragmentManager().getBackStackEntryAt(exactCount - 1).getName();
        // For sitemap view
        int id = mActivity.getSupportFragmentManager().getBackStackEntryAt(exactCount - 1).getId();
        if (tag.equals("SiteMapView")) {
            // Flag 1 is POP_BACK_STACK_INCLUSIVE, which pops the entry with this id together with
            // everything above it.
            mManager.popBackStack(id,1);
            tag = mActivity.getSupportFragmentManager().getBackStackEntryAt(exactCount - 2).getName();
            id = mActivity.getSupportFragmentManager().getBackStackEntryAt(exactCount - 2).getId();
            value = 1;
        }

        // For EditSiteVisitView
        if (tag.equals("EditSiteVisitsView")) {
            mManager.popBackStack(id,1);
            tag = mActivity.getSupportFragmentManager().getBackStackEntryAt(exactCount - (value + 2)).getName();
            id = mActivity.getSupportFragmentManager().getBackStackEntryAt(exactCount - (value + 2)).getId();
            value++;
        }

        // For AddEditTimeSheetFragment View
        if (tag.equals("AddEditTimeSheetFragment")) {
            mManager.popBackStack(id,1);
            tag = mActivity.getSupportFragmentManager().getBackStackEntryAt(exactCount - (value + 2)).getName();
            id = mActivity.getSupportFragmentManager().getBackStackEntryAt(exactCount - (value + 2)).getId();
            value++;
        }
        // For Task View
        if (tag.equals("Job Task View")) {
            mManager.popBackStack(id,1);
            tag = mActivity.getSupportFragmentManager().getBackStackEntryAt(exactCount - (value + 2)).getName();
            id = mActivity.getSupportFragmentManager().getBackStackEntryAt(exactCount - (value + 2)).getId();
            value++;
        }
        // For JobSiteVisitView
        if (tag.equals("Job Site Visit View")) {
            mManager.popBackStack(id,1);
            tag = mActivity.getSupportFragmentManager().getBackStackEntryAt(exactCount - (value + 2)).getName();
            // value is not incremented here because only the final check follows, and it reads no
            // further entries.
            id = mActivity.getSupportFragmentManager().getBackStackEntryAt(exactCount - (value + 2)).getId();
        }
        // For Tasklist and Mapview
        if (tag.equals("Task List") || tag.equals("Mapview")) {
            mManager.popBackStack(id,1);
            mEditor.putString("Child_Task_ID", "");
            mEditor.apply();
        }
    }

    /**
     * The tab content is always replaced, never added to the back stack, so switching tabs does
     * not grow the stack.
     */
    public void GotoJobOverview(String jobId) {
        TAG = "GotoJobOverview";
        Log.d(MODULE, TAG);

        try {
            FRAGMENT_TITLE = "Job Overview";
            FragmentRepairJobOverview jobOverview = new FragmentRepairJobOverview();
            Bundle args = new Bundle();
            args.putString(ARG_JOB_ID, jobId);
            args.putString(ARG_JOB_TITLE, Str_Job_Title);
            jobOverview.setArguments(args);
            FragmentTransaction fragmentTransaction = mManager.beginTransaction();
            fragmentTransaction.replace(R.id.job_content_frame, jobOverview, FRAGMENT_TITLE);
            // commit only schedules the replace; if it runs after the host has saved its state it
            // throws IllegalStateException, which the catch logs.
            fragmentTransaction.commit();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError e) {

        }
    }

    public void GotoDocumentView(String jobId){
        TAG = "GotoJobParts";
        Log.d(MODULE, TAG);

        try {
            FRAGMENT_TITLE = "Job parts";
            FragmentDocuments fragment_documents = new FragmentDocuments();
            Bundle args = new Bundle();
            args.putString(ARG_JOB_ID, jobId);
            args.putString(ARG_JOB_TITLE, Str_Job_Title);
            fragment_documents.setArguments(args);
            FragmentTransaction fragmentTransaction = mManager.beginTransaction();
            fragmentTransaction.replace(R.id.job_content_frame, fragment_documents, FRAGMENT_TITLE);
            fragmentTransaction.commit();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError e) {

        }
    }

    /**
     * The details tab and onStart call GotoJobDetailsEditableView instead; this method builds the
     * other details fragment with the same arguments.
     */
    public void GotoJobDetailsView(String jobId) {
        TAG = "GotoJobDetails";
        Log.d(MODULE, TAG);

        try {
            FRAGMENT_TITLE = "Job Details";
            FragmentJobDetails jobDetails = new FragmentJobDetails();
            Bundle args = new Bundle();
            args.putString(ARG_JOB_ID, jobId);
            args.putString(ARG_JOB_TITLE, Str_Job_Title);
            jobDetails.setArguments(args);
            FragmentTransaction fragmentTransaction = mManager.beginTransaction();
            fragmentTransaction.replace(R.id.job_content_frame, jobDetails, FRAGMENT_TITLE);
            fragmentTransaction.commit();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError e) {

        }
    }

    public void GotoJobDetailsEditableView(String jobId) {
        TAG = "GotoJobDetailsEditable";
        Log.d(MODULE, TAG);

        try {
            FRAGMENT_TITLE = "Job Details Editable";
            FragmentRepairJobDetailsEditable jobDetails = new FragmentRepairJobDetailsEditable();
            Bundle args = new Bundle();
            args.putString(ARG_JOB_ID, jobId);
            args.putString(ARG_JOB_TITLE, Str_Job_Title);
            jobDetails.setArguments(args);
            FragmentTransaction fragmentTransaction = mManager.beginTransaction();
            fragmentTransaction.replace(R.id.job_content_frame, jobDetails, FRAGMENT_TITLE);
            fragmentTransaction.commit();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError e) {

        }
    }

    public void GotoJobPartsView(String jobId){
        TAG = "GotoJobParts";
        Log.d(MODULE, TAG);

        try {
            FRAGMENT_TITLE = "Job parts";
            FragmentJobParts fragment_job_parts = new FragmentJobParts();
            Bundle args = new Bundle();
            args.putString(ARG_JOB_ID, jobId);
            args.putString(ARG_JOB_TITLE, Str_Job_Title);
            fragment_job_parts.setArguments(args);
            FragmentTransaction fragmentTransaction = mManager.beginTransaction();
            fragmentTransaction.replace(R.id.job_content_frame, fragment_job_parts, FRAGMENT_TITLE);
            fragmentTransaction.commit();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError e) {

        }
    }

    public void GotoJobTaskview(String jobId) {
        TAG = "GotoJobView";
        Log.d(MODULE, TAG);

        // Save the selected job id to the shared preferences
        mEditor.putString("selected_job_id", jobId);
        mEditor.commit();

        try {
            FRAGMENT_TITLE = "Job Tasks";

            FragmentViewJobTaskList taskView = new FragmentViewJobTaskList();
            Bundle args = new Bundle();
            args.putString(ARG_JOB_ID, jobId);
            // The job title is passed under both TaskTitle and the shared title key.
            args.putString("TaskTitle", Str_Job_Title);
            args.putString(ARG_JOB_TITLE, Str_Job_Title);
            taskView.setArguments(args);
            FragmentTransaction fragmentTransaction = mManager.beginTransaction();
            fragmentTransaction.replace(R.id.job_content_frame, taskView, FRAGMENT_TITLE);
            fragmentTransaction.commit();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError e) {

        }
    }

    public void Search() {
        TAG = "Search";
        Log.d(MODULE, TAG);

        try {
            HideKeyBoard();
            // The text is trimmed before the check, so input made only of spaces counts as empty,
            // gets the toast, and leaves Str_SearchTerm unchanged.
            String SearchText = Txt_Search.getText().toString().trim();
            if (SearchText.length() > 0) {
                Str_SearchTerm = SearchText;
            } else {
                Toast.makeText(mActivity, "Please enter search keyword ", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Log.d(MODULE, TAG + " " + e.getMessage());
        }
    }

    /**
     * Returns a single pair, JobId to Str_JobId, which may be null when the fragment had no
     * arguments.
     */
    public List<Pair<String, String>> FormUrl() {
        TAG = "FormUrl";
        Log.d(MODULE, TAG);

        List<Pair<String, String>> mValues = new ArrayList<Pair<String, String>>(2);

        try {
            mValues.add(new Pair<String, String>("JobId", Str_JobId));
        } catch (Exception e) {
            System.out.println("Error Occured At Form Url Registration  - " + e.getMessage());
        }
        return mValues;
    }

    public void HideKeyBoard() {
        TAG = "HideKeyBoard";
        Log.d(MODULE, TAG);

        try {
            InputMethodManager inputManager = (InputMethodManager)
                    mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

            // getView is null before onCreateView or after the view is destroyed; the resulting
            // exception is only printed.
            inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void LoadItems(ArrayList<JobClass> mList) {
        TAG = "LoadItems";
        Log.d(MODULE, TAG);

        try {
            if (LV_JobList != null) {
                // The given list becomes Lst_Job, and a new adapter wraps it each time, so no rows
                // carry over from an earlier load.
                Lst_Job = mList;
                _AdapterJobList = new JobListAdapter(mActivity, mList);
                // An empty list shows the empty label and hides the list without setting the new
                // adapter, so the hidden list keeps whatever adapter it had.
                if (_AdapterJobList.getCount() == 0) {
                    lbl_Empty.setVisibility(View.VISIBLE);
                    LV_JobList.setVisibility(View.GONE);
                } else if (_AdapterJobList.getCount() > 0) {
                    LV_JobList.setAdapter(_AdapterJobList);
                    Log.d(MODULE, TAG + " Selected List Position >>>> " + mSelectedPosition);
                    lbl_Empty.setVisibility(View.GONE);
                    LV_JobList.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError e) {

        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Inflate the menu; this adds items to the action bar if it is present.
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main, menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is reported as handled, so no selection reaches the host activity.
        item.getItemId();

        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle currentState) {
        super.onSaveInstanceState(currentState);
        TAG = "onSaveInstanceState";
        Log.d(MODULE, TAG);
    }

    public void ShowMoreMenu() {
        TAG = "ShowMoreMenu";
        Log.d(MODULE, TAG);

        try {
            // A new PopupWindow is created on each call and stored in the field that the
            // item-click listener dismisses.
            popupWindow = new PopupWindow(mActivity);

            Drawable mDrawable = AppUtils.GetDrawable(R.drawable.menu_dropdown_panel_example, mActivity);

            popupWindow.setBackgroundDrawable(mDrawable);

            ListView listViewMore = new ListView(mActivity);

            listViewMore.setAdapter(_AdapterMoreMenu);

            Log.d(MODULE, TAG + " Adapter More menu Size >>>>> " + _AdapterMoreMenu.getCount());
            //Setting focus of popup menu
            popupWindow.setFocusable(true);

            //Setting the listview as content of the popup window
            popupWindow.setContentView(listViewMore);

            listViewMore.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Measuring with UNSPECIFIED lets the list size itself to its rows; the width is then
            // fixed from more_menu_width and the height wraps.
            listViewMore.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

            //Setting on click event listener to the listview
            listViewMore.setOnItemClickListener(_OnMoreItemClickListener);

            popupWindow.setWidth((int) getResources().getDimension(R.dimen.more_menu_width));
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            listViewMore.setBackgroundResource(R.drawable.menu_dropdown_panel_example);
            // Anchors the popup just below the more button in the action bar.
            popupWindow.showAsDropDown(Btn_More);
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError e) {

        }
    }

    @Override
    public void onJobOverviewLoaded(boolean success, JobOverviewClass jobOverviewClass, int size) {
        TAG = "onJobOverviewLoaded";
        Log.d(MODULE, TAG);

        // Branches on size codes: 1 only logs success when success is also true; 2 logs whatever
        // success is; 3 or 4 show a network toast; 5 or 6 show a load failure toast. Any other
        // size, or size 1 with success false, does nothing.
        if(success && size == 1){
            Log.d(MODULE, TAG + " Successfully loaded the JobOverview");
        }else if(size == 2){
            Log.d(MODULE, TAG + " Successfully loaded the JobOverview but size is");
        }else if(size == 3 || size == 4){
            Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
        }else if(size == 5 || size == 6){
            Toast.makeText(mContext, " Sorry,could not load JobOverview.", Toast.LENGTH_SHORT).show();
        }
    }
}

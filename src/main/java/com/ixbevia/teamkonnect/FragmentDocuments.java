/*
 * Shows the documents attached to one job in a list read from the local job database, and opens a
 * tapped document in whatever app handles its type, downloading it first when no local copy
 * exists. onCreate reads the job id and title from the fragment arguments, onCreateView builds the
 * views, and onStart reloads the list, rebuilds the more-menu entries and wires the listeners, so
 * the list is refreshed each time the fragment starts. Non-image files are streamed to disk by
 * DownloadFileAsync behind a percentage dialog, while PNG and JPEG files are decoded by
 * ImageDownload and rewritten as a full-size JPEG plus a 250-pixel copy. Both download tasks share
 * the mProgressDialog field, and the static TAG is overwritten by most methods before they log.
 */
package com.ixbevia.teamkonnect;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixbevia.teamkonnect.adapters.AssetFilterAdapter;
import com.ixbevia.teamkonnect.adapters.DocumentsAdapter;
import com.ixbevia.teamkonnect.adapters.MoreMenuAdapter;
import com.ixbevia.teamkonnect.apputil.AppMediaUtil;
import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.bugreport.BugUtils;
import com.ixbevia.teamkonnect.classes.AssetFilterclass;
import com.ixbevia.teamkonnect.classes.MoreMenuModel;
import com.ixbevia.teamkonnect.database.AppJobsHelper;
import com.ixbevia.teamkonnect.pojo.Documents;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Serves as the item click listener for the documents list, while the more-menu popup list uses
 * the separate anonymous _OnMoreItemClickListener.
 */
public class FragmentDocuments extends Fragment implements AdapterView.OnItemClickListener
{
    /**
     * Bundle keys read back in onCreate and reused when this fragment passes the same job to the
     * add-task and job-comments fragments.
     */
    static final String ARG_JOB_TITLE = "JobTitle";
    static final String ARG_JOB_ID = "JobId";
    public static final String MODULE = "FragmentProjectAssets";
    /**
     * Static, so it is shared by every instance and every callback; each method overwrites it
     * before logging, and log lines from async callbacks carry whatever value was set last.
     */
    public static String TAG = "";
    /**
     * Set just before each fragment transaction and used both as the fragment tag and as the back
     * stack entry name.
     */
    public static String FRAGMENT_TITLE = "";

    AppCompatActivity mActivity;
    Context mContext;
    private Bundle Args;

    private FragmentManager mManager;

    private ListView mListViewDocumets;
    private TextView mTextViewEmpty;

    private EditText mEditTextSearch;
    ImageView mBtnSearch;
    /**
     * Btn_More is not part of this fragment's layout; initUI finds it in the activity's action bar
     * custom view.
     */
    Button Btn_More, BtnLoadMore;
    private TextView MTextProjectName;
    private DocumentsAdapter mAdapterDocuments;

    private Typeface tf_dosis_book, tf_dosis_light, tf_dosis_bold;
    boolean lst_upflag = false;
    private ProgressBar progressBar_Search;
    /**
     * Holds whichever dialog showDownloadProgress created most recently; both download tasks
     * dismiss it through this field rather than keeping their own reference.
     */
    private ProgressDialog mProgressDialog;

    String   Str_JobId, Str_Job_Title;
    /**
     * Both start empty; initUI writes Str_ProjetName into the project name label.
     */
    String Str_ProjectId = "", Str_ProjetName = "";
    /**
     * The documents of the current job, replaced as a whole by each call to loadDocumentsList.
     */
    ArrayList<Documents> objLst;

    ArrayList<MoreMenuModel> Lst_MoreMenu;
    MoreMenuAdapter _AdapterMoreMenu;
    PopupWindow popupWindow;
    ArrayList<AssetFilterclass> Lst_assetFilter;
    AssetFilterAdapter _AssetFilterAdapter;
    /**
     * Positions in Lst_assetFilter that were checked when the filter popup was last dismissed;
     * showPop re-checks them when it opens again.
     */
    ArrayList<Integer> selectedFilterList;
    int menuFilter = 0;

    long startTime = System.currentTimeMillis();

    CheckBox checkBox;

    /**
     * Replaces content_frame with FragmentAddJobTask for the same job and puts it on the back
     * stack under "Jobs Manager", so Back returns to this list. Exceptions are logged and an
     * OutOfMemoryError is swallowed without logging.
     */
    public void GotoAddJobTaskView() {
        TAG = "GotoAddTask";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "Jobs Manager";
            FragmentAddJobTask mFragAddtask = new FragmentAddJobTask();
            Bundle mBundle = new Bundle();
            mBundle.putString(ARG_JOB_ID, Str_JobId);
            mBundle.putString(ARG_JOB_TITLE, Str_Job_Title);

            mFragAddtask.setArguments(mBundle);
            FragmentTransaction mTransaction = mManager.beginTransaction();
            mTransaction.replace(R.id.content_frame, mFragAddtask, FRAGMENT_TITLE);
            mTransaction.addToBackStack(FRAGMENT_TITLE);
            mTransaction.commit();

        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        } catch (OutOfMemoryError oute) {
        }
    }

    /**
     * Opens the job comments wall for the same job in place of this fragment, adding the EntityId
     * and TaskFrom values to the arguments, and keeps this fragment on the back stack for Back
     * navigation.
     */
    public void GotoJobCommentsView() {
        TAG = "GotoJobCommentsView";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "Job Comments";
            FragmentJobHistoryWallList mFragJobHistoryList = new FragmentJobHistoryWallList();
            Bundle mBundle = new Bundle();
            mBundle.putString(ARG_JOB_ID, Str_JobId);
            mBundle.putString(ARG_JOB_TITLE, Str_Job_Title);
            mBundle.putString("EntityId", "5");
            mBundle.putString("TaskFrom", "JobsManager");
            mFragJobHistoryList.setArguments(mBundle);
            FragmentTransaction mTransaction = mManager.beginTransaction();
            mTransaction.replace(R.id.content_frame, mFragJobHistoryList, FRAGMENT_TITLE);
            mTransaction.addToBackStack(FRAGMENT_TITLE);
            mTransaction.commit();

        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        } catch (OutOfMemoryError oute) {
        }
    }

    /**
     * Resolves the host activity and its fragment manager once, for all later transactions and
     * views. The cast requires the host to be an AppCompatActivity; any other host throws inside
     * the try and the error is logged and reported.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "onCreate";
        Log.d(MODULE, TAG);
        try {
            mContext = getActivity();
            mActivity = (AppCompatActivity) getActivity();
            mManager = mActivity.getSupportFragmentManager();
            // Created here so showPop and the popup's dismiss listener can read the list before
            // any filter has been chosen.
            selectedFilterList = new ArrayList<>();

            // Without arguments Str_JobId stays null, and loadDocumentsList then queries the
            // database with a null job id.
            Args = getArguments();
            if (Args != null) {
                Str_JobId = Args.getString(ARG_JOB_ID);
                Str_Job_Title = Args.getString(ARG_JOB_TITLE);
                Log.d(MODULE, TAG + " JobId - " + Str_JobId + " JobTitle - " + Str_Job_Title);
            }
        } catch (Exception ex) {
            Log.e(MODULE, TAG + " Exception Occurs : " + ex);
            ex.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + ex);
            BugUtils.sendErrorReport(mActivity, mContext, ex, MyApplication.isActivityVisible());
        }
    }

    /**
     * The fonts are loaded before initUI because initUI applies them to the views. The inflated
     * view is returned even when setup fails, so the screen still appears.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_documents, container, false);
        TAG = "onCreateView:";
        try {
            tf_dosis_book = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Book.ttf");
            tf_dosis_light = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf");
            tf_dosis_bold = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Bold.ttf");

            setHasOptionsMenu(false);

            if (rootView != null)
                initUI(rootView);

        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            ex.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + ex);
            BugUtils.sendErrorReport(mActivity, mContext, ex, MyApplication.isActivityVisible());
        }
        return rootView;
    }

    /**
     * Binds the layout views and the shared action bar button. Any failure stops the remaining
     * lookups and leaves the later fields null; the later SetListeners call in onStart then fails
     * inside its caller's try.
     */
    private void initUI(View rootView) {
        TAG = "initUI";
        Log.d(MODULE, TAG);
        try {

            mListViewDocumets=(ListView) rootView.findViewById(R.id.listView_documents);
            mTextViewEmpty = (TextView)rootView.findViewById(R.id.lbl_empty);
            mEditTextSearch = (EditText)rootView.findViewById(R.id.txt_Search);
            mBtnSearch = (ImageView) rootView.findViewById(R.id.btn_Search);
            MTextProjectName = (TextView) rootView.findViewById(R.id.txt_ProjectName);
            progressBar_Search = (ProgressBar) rootView.findViewById(R.id.progressBar_Search);
            mTextViewEmpty.setTypeface(tf_dosis_book);
            mEditTextSearch.setTypeface(tf_dosis_book);
            MTextProjectName.setTypeface(tf_dosis_bold);
            MTextProjectName.setText(Str_ProjetName);
            // The more button sits in the activity's action bar custom view, so it requires that
            // custom view to contain btnMore; this fragment makes it visible on each view
            // creation.
            Btn_More = (Button) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.btnMore);
            Btn_More.setVisibility(View.VISIBLE);
            BtnLoadMore = new Button(mActivity);
            BtnLoadMore.setTypeface(tf_dosis_book);
            setAppTitle();
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);

        }
    }

    /**
     * Sets the action bar title to a fixed text in the light font, loading the typeface from
     * assets again instead of reusing tf_dosis_light.
     */
    private void setAppTitle() {
        TAG = "setAppTitle";
        Log.d(MODULE, TAG);
        try {
            TextView mTitleView = (TextView) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.textViewAppTitle);
            Typeface mTypeface = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf");
            mTitleView.setTypeface(mTypeface);
            mTitleView.setText("Jobs Manager");
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        }
    }

    /**
     * The order matters: the paging counters are reset, the list is reloaded, the more-menu
     * adapter is built, and only then are the click listeners attached. ShowMoreMenu therefore
     * always finds _AdapterMoreMenu ready.
     */
    @Override
    public void onStart() {
        super.onStart();
        TAG = "onStart";
        try {
            Log.d(MODULE, TAG);

            lst_upflag = false;
            // The paging counters return to their first-page values (record 1, size 0) each time
            // the fragment starts.
            LastRecordNo = 1;
            LastListSize = 0;

            //Load Data in Documents ListView
            loadDocumentsList();
            //Load More Menu Options
            LoadMoreMenu();
            //Set Listeners
            SetListeners();
            checkOtherProjectHasUnread();
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + ex);
            BugUtils.sendErrorReport(mActivity, mContext, ex, MyApplication.isActivityVisible());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onDestroy() {
        TAG = "onDestroy:\t";
        Log.d(MODULE, TAG);
        super.onDestroy();
    }

    /**
     * Both buttons share _OnClickListener, which acts only on the btnMore id, so a tap on the
     * search icon reaches it but runs no branch.
     */
    public void SetListeners()
    {
        Btn_More.setOnClickListener(_OnClickListener);
        mListViewDocumets.setOnItemClickListener(this);
        mBtnSearch.setOnClickListener(_OnClickListener);
    }

    /**
     * Builds the three more-menu entries. Their titles must match the string cases in
     * _OnMoreItemClickListener exactly; a renamed title here falls through to the default case and
     * does nothing.
     */
    public void LoadMoreMenu()
    {
        TAG = "LoadMoreMenu";
        Log.d(MODULE, TAG);
        try
        {
            Lst_MoreMenu=new ArrayList<>();

            Lst_MoreMenu = new ArrayList<MoreMenuModel>();
            Lst_MoreMenu.add(new MoreMenuModel("Job Listing", R.drawable.job_listing_icon));
            Lst_MoreMenu.add(new MoreMenuModel("Add Task", R.drawable.add_task_drop_down_icon));
            Lst_MoreMenu.add(new MoreMenuModel("Job Comments", R.drawable.comments_drop_down_icon));

            _AdapterMoreMenu=new MoreMenuAdapter(mActivity,Lst_MoreMenu);
        }
        catch(Exception ex)
        {
            Log.d(MODULE,TAG+" Exception Occurs "+ex);
        }
    }

    /**
     * Counts the filter entries whose checked flag is set; Lst_assetFilter must be non-null, or
     * size() throws.
     */
    private int getCheckedItemCount() {
        int cnt = 0;
        for (int i = 0; i < Lst_assetFilter.size(); i++) {
            if (Lst_assetFilter.get(i).isChecked())
                cnt++;
        }
        return cnt;
    }

    /**
     * Closes the popup before acting, so it does not stay on screen above the next fragment, then
     * dispatches on the tapped entry's title.
     */
    AdapterView.OnItemClickListener _OnMoreItemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TAG = "OnItemClickListener";

            Log.d(MODULE, TAG);
            Log.d(MODULE, TAG+"More item Selected");
            try
            {
                MoreMenuModel mMenu= (MoreMenuModel) parent.getAdapter().getItem(position);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                switch (mMenu.getTitle()) {
                    case "Job Listing":
                        FragmentManager mFragmentManager = mActivity.getSupportFragmentManager();
                        // popBackStack is asynchronous, so the entry count read next still
                        // includes this fragment's own entry, and index count - 2 is the entry
                        // beneath it. For example, with the entries [A, SearchJobListing,
                        // Documents] the count is 3, index 1 is named SearchJobListing, and that
                        // entry is also popped inclusively, which returns to A. With fewer than
                        // two entries getBackStackEntryAt throws, and the catch below reports the
                        // error.
                        mFragmentManager.popBackStack();
                        int backStackCount = mActivity.getSupportFragmentManager().getBackStackEntryCount();
                        String strName = mActivity.getSupportFragmentManager().getBackStackEntryAt(backStackCount - 2).getName();
                        int entryId = mActivity.getSupportFragmentManager().getBackStackEntryAt(backStackCount - 2).getId();
                        if (strName.equals("SearchJobListing")){
                                mFragmentManager.popBackStack(entryId,FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        }
                        break;

                    case "Add Task":
                            GotoAddJobTaskView();
                        break;

                    case "Job Comments":
                            GotoJobCommentsView();
                        break;
                    default:
                        break;


                }

            }
            catch(Exception ex)
            {
                ex.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + ex);
                BugUtils.sendErrorReport(mActivity, mContext, ex, MyApplication.isActivityVisible());
            }

        }
    };
    /**
     * Shared by the more button and the search icon; only the btnMore id opens the menu.
     */
    View.OnClickListener _OnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TAG = "onClickListener";
            Log.d(MODULE, TAG);
            try {
                if (v.getId() == R.id.btnMore) {
                    ShowMoreMenu();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + ex);
                BugUtils.sendErrorReport(mActivity, mContext, ex, MyApplication.isActivityVisible());
            }

        }
    };
    /**
     * Hides the keyboard, sets lst_upflag and reloads the whole document list from the database.
     */
    View.OnClickListener _OnLoadMoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            HideKeyBoard();
            try {

                lst_upflag = true;
                loadDocumentsList();

            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + ex);
                BugUtils.sendErrorReport(mActivity, mContext, ex, MyApplication.isActivityVisible());
            }

        }
    };
    /**
     * Builds a new PopupWindow on every call, showing the more-menu entries as a list anchored
     * under Btn_More. It is focusable and has a background drawable, so it receives key events and
     * can be dismissed by touching outside it.
     */
    public void ShowMoreMenu()
    {
        TAG = "ShowMoreMenu";
        Log.d(MODULE, TAG);
        try
        {
            popupWindow=new PopupWindow(mActivity);
	        Drawable background= AppUtils.GetDrawable(R.drawable.menu_dropdown_panel_example, mActivity);

            popupWindow.setBackgroundDrawable(background);

            ListView mLstView=new ListView(mActivity);

            mLstView.setAdapter(_AdapterMoreMenu);

            Log.d(MODULE,TAG+" Adapter More menu Size >>>>> "+_AdapterMoreMenu.getCount());

            popupWindow.setFocusable(true);
            popupWindow.setContentView(mLstView);
            mLstView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            // Measuring with zero (unspecified) specs lets the list work out its wrap-content size
            // before it is shown; the width is then fixed from the more_menu_width dimension.
            mLstView.measure(0, 0);

            // The popupWindow field assigned above is the one this listener dismisses, so the
            // field always refers to the menu that received the click.
            mLstView.setOnItemClickListener(_OnMoreItemClickListener);
            popupWindow.setWidth((int) getResources().getDimension(R.dimen.more_menu_width));
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mLstView.setBackgroundResource(R.drawable.menu_dropdown_panel_example);

            popupWindow.showAsDropDown(Btn_More);
        }
        catch(Exception ex){
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);

        }
        catch(OutOfMemoryError oute){
        }
    }

    /**
     * Uses the fragment's root view for the window token; when the view is gone, getView returns
     * null, and the exception is printed instead of thrown.
     */
    public void HideKeyBoard()
    {
        try
        {
            InputMethodManager imm=(InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }


    /**
     * Paging state, reset in onStart to the first page.
     */
    private int LastRecordNo = 1;
    private int LastListSize = 0;
    private Date _lastTypeTime = null;

    /**
     * Shows the filter popup under Btn_More. On opening, every filter entry is first unchecked and
     * then only the positions saved in selectedFilterList are re-checked, so the popup always
     * starts from the state at its last dismissal. A saved position beyond the list size throws,
     * and the catch below logs it.
     */
    public void showPop() {
        try {
            TAG = "showPop";
            Log.d(TAG, MODULE + ":");
            PopupWindow popWindow = new PopupWindow(mActivity);
            // LayoutInflater
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            View popupView = layoutInflater
                    .inflate(R.layout.pop_assetfilter, null);
            popWindow.setContentView(popupView);
            popWindow.setOutsideTouchable(false);
            popWindow.setFocusable(true);
            TextView mTextSelectAll = (TextView) popupView.findViewById(R.id.textView_selectAll);
            mTextSelectAll.setTypeface(tf_dosis_book);
            checkBox = (CheckBox) popupView.findViewById(R.id.checkBox_selectAll);
            RecyclerView mRecyclerView = (RecyclerView) popupView.findViewById(R.id.recyclerview_popup);

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            mRecyclerView.measure(0, 0);
            for (AssetFilterclass assetFilterclass : Lst_assetFilter) {
                assetFilterclass.setChecked(false);
            }
            if (selectedFilterList != null && !selectedFilterList.isEmpty()) {

                for (Integer integer : selectedFilterList) {
                    Log.i("selectedFilterList", integer + "");
                    Lst_assetFilter.get(integer).setChecked(true);

                }

            }

            _AssetFilterAdapter = new AssetFilterAdapter(mActivity, Lst_assetFilter);
            mRecyclerView.setAdapter(_AssetFilterAdapter);
            // The select-all box is set from checkSeleted before its change listener is attached,
            // so this first setChecked call does not check or uncheck every entry in the adapter.
            checkBox.setChecked(checkSeleted());
            // Tapping the label only flips the checkbox; the change listener below then applies
            // the new state to the entries.
            mTextSelectAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                    } else {
                        checkBox.setChecked(true);
                    }

                }
            });
            // Checking select-all checks every entry through the adapter, and unchecking it clears
            // every entry, not just the entries it had set.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                    if (isChecked) {

                        _AssetFilterAdapter.setChecked();
                    } else {
                        _AssetFilterAdapter.setUnChecked();
                    }
                }
            });


            // On dismissal, selectedFilterList is rebuilt from the current checked flags. For
            // example, with entries 0 and 2 checked it becomes [0, 2]. When there are entries the
            // search text is cleared, and the document list is reloaded on every dismissal.
            popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    selectedFilterList = new ArrayList<>();
                    if (Lst_assetFilter != null && !Lst_assetFilter.isEmpty()) {
                        for (int i = 0; i < Lst_assetFilter.size(); i++) {

                            if (Lst_assetFilter.get(i).isChecked()) {

                                if (!selectedFilterList.contains(i)) {
                                    selectedFilterList.add(i);
                                }
                            } else if (selectedFilterList.contains(i)) {
                                selectedFilterList.remove(i);
                            }
                        }

                        // Cleared only when the filter list has entries.
                        mEditTextSearch.setText("");

                    }
                    loadDocumentsList();
                }
            });
            popWindow.setWidth((int) getResources().getDimension(R.dimen.more_menu_width));
            popWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popWindow.showAsDropDown(Btn_More);

        } catch (Exception ex) {
            Log.d(TAG, MODULE + " Exception :" + ex);
        }
    }

    /**
     * Returns true only when every filter entry is checked, and stops at the first unchecked one;
     * for example, [checked, unchecked, checked] gives false at position 1. An empty list gives
     * false because the loop never runs, and a null list throws inside the try, which also yields
     * false.
     */
    public boolean checkSeleted() {
        TAG = "checkSeleted";
        boolean isCheckAll = false;
        try {

            for (AssetFilterclass assetFilterclass : Lst_assetFilter) {

                if (assetFilterclass.isChecked()) {
                    isCheckAll = true;
                } else {
                    isCheckAll = false;
                    break;
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, MODULE + " " + e);

        }
        return isCheckAll;
    }


    /**
     * A new database helper is created for each load and the job's documents replace objLst. If
     * the query throws, objLst keeps its previous contents and LoadItems is not called, so the
     * screen is left as it was.
     */
    private void loadDocumentsList() {
        TAG="loadProjectList";
        Log.d(MODULE,TAG);
        try {
            AppJobsHelper _Helper = new AppJobsHelper(mContext);
            objLst = _Helper.getDocuments(Str_JobId);
            LoadItems();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }




    /**
     * A new adapter is built on every load. With zero items the list is hidden and the empty label
     * is shown, but the old adapter stays attached to the hidden list. Otherwise the new adapter
     * is attached and the list is shown.
     */
    public void LoadItems()
    {
        TAG="LoadItems";
        Log.d(MODULE,TAG);

        mAdapterDocuments=new DocumentsAdapter(mActivity,objLst);
        mAdapterDocuments.notifyDataSetChanged();
        if (mAdapterDocuments.getCount() == 0)
        {
            mListViewDocumets.setVisibility(View.GONE);
            mTextViewEmpty.setVisibility(View.VISIBLE);
        }
        else
        {
            if(mAdapterDocuments.getCount() > 0)
            {
                mListViewDocumets.setAdapter(mAdapterDocuments);
                mTextViewEmpty.setVisibility(View.GONE);
                mListViewDocumets.setVisibility(View.VISIBLE);
                // Registers this fragment as the item listener again, the same registration
                // SetListeners makes.
                mListViewDocumets.setOnItemClickListener(this);
            }
        }
    }

    /**
     * Picks the local folder from the document's relation type: "0" maps to APP_HW_PATH and every
     * other value to APP_MEDIA_PATH. A null relation type throws here, outside any try.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        Documents docs = (Documents) parent.getAdapter().getItem(pos);
        if (docs.getFileRelationType().equals("0"))
        {

            showAndSaveDocuments(docs, AppMediaUtil.APP_HW_PATH);
        }
        else {

            showAndSaveDocuments(docs, AppMediaUtil.APP_MEDIA_PATH);
        }
    }

    /**
     * Creates a new non-cancelable dialog on each call, so the user cannot close it while a
     * download runs. It starts indeterminate with its number and percent texts hidden, and
     * DownloadFileAsync switches it to a determinate percentage.
     */
    private void showDownloadProgress() {
        TAG = "showDownloadProgress";
        Log.d(MODULE, TAG);

        mProgressDialog=new ProgressDialog(mContext);
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setProgressNumberFormat(null);
        mProgressDialog.setProgressPercentFormat(null);
        mProgressDialog.show();
    }

    /**
     * Both branches build folder/name, refuse any path that resolves outside the folder, and open
     * the file directly when it already exists. Only a missing file differs: non-images are
     * streamed byte for byte to that same path, while images go to ImageDownload, which writes
     * under external storage instead.
     */
    private void showAndSaveDocuments(Documents documentItem, String documentFolder) {
        try {
            // The extension test is lower-cased, so "Plan.JPG" takes the image branch, while
            // "Plan.PDF" or a .gif file takes the document branch.
            if (!documentItem.getFileName().toLowerCase().endsWith(".png") && !documentItem.getFileName().toLowerCase().endsWith(".jpg") && !documentItem.getFileName().toLowerCase().endsWith(".jpeg")) {
                String documentPath = documentFolder + "/" + documentItem.getFileName();
                File file = new File(documentPath);
                // The canonical paths resolve ".." segments and symbolic links, so a file name
                // such as "../x.pdf" that lands outside documentFolder is logged and neither
                // opened nor written.
                if (!isInsideFolder(new File(documentFolder), file)) {
                    Log.e(MODULE, "Document path outside of folder: " + documentItem.getFileName());
                    return;
                }
                if (file.exists()) {
                    try {
                        startActivity(AppUtils.getAllFileIntent(documentPath));
                    } catch (ActivityNotFoundException e) {
                        AppUtils.showAlert(mActivity, "Document", "No handler for this type of file.", 0);
                    }
                } else {
                    // The request identifies the file by its id and relation type and adds the
                    // device's ANDROID_ID from Settings.Secure.
                    String mDownloadUrl = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/GetHistorywallDocumentByID?HistorywallID=" + documentItem.getFileID() + "&IsAsset=" + documentItem.getFileRelationType() + "&DevId=" + Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
                    startDownload(documentPath, mDownloadUrl);
                }
            } else {
                String documentPath = documentFolder + "/" + documentItem.getFileName();
                File file = new File(documentPath);
                if (!isInsideFolder(new File(documentFolder), file)) {
                    Log.e(MODULE, "Document path outside of folder: " + documentItem.getFileName());
                    return;
                }
                if (file.exists()) {
                    try {
                        startActivity(AppUtils.getAllFileIntent(documentPath));
                    } catch (ActivityNotFoundException e) {
                        AppUtils.showAlert(mActivity, " Document", "No handler for this type of file.", 0);
                    }
                } else {
                    String mDownloadUrl = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/GetHistorywallDocumentByID?HistorywallID=" + documentItem.getFileID() + "&IsAsset=" + documentItem.getFileRelationType() + "&DevId=" + Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
                    // Only the file name is passed on; ImageDownload builds its own output paths
                    // from it.
                    new ImageDownload(documentItem.getFileName()).execute(mDownloadUrl);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Appending a separator to the base keeps sibling folders out. For example, with base
     * "/x/docs", "/x/docs/a.pdf" passes, but "/x/docs2/a.pdf" fails even though it shares the text
     * prefix, and the folder itself also fails. getCanonicalPath can throw an IOException, which
     * the caller's catch prints.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String base = folder.getCanonicalPath();
        String target = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix);
    }

    /**
     * Downloads an image and decodes it off the main thread, then on the main thread saves a
     * size-capped JPEG and a 250-pixel copy under external storage and opens the full-size copy.
     */
    class ImageDownload extends AsyncTask<String, Void, Bitmap> {
        Animation animation;
        String imageName="";
        /**
         * The output names are derived from this name in onPostExecute.
         */
        public ImageDownload(String n) {
            imageName=n;
        }

        @Override
        protected void onPreExecute() {
            showDownloadProgress();
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... URL) {

            String imageURL = URL[0];
            System.out.println("down img url-" + imageURL);

            Bitmap bitmap = null;
            InputStream input = null;
            try {
                // Download Image from URL
                input = new java.net.URL(imageURL).openStream();
                // Decode Bitmap
                bitmap = BitmapFactory.decodeStream(input);
            } catch (Exception e) {
                Log.e("Error", e.getMessage());

            } finally {
                // Tolerates a null stream when openStream itself failed.
                closeQuietly(input);
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            if(result!=null) {
                FileOutputStream outStream = null;
                String sdcard = Environment.getExternalStorageDirectory() + "/TeamKonnect/HistoryWall/";
                String sdcard1 = Environment.getExternalStorageDirectory() + "/TeamKonnect/HistoryWall/Thump/";

                File f = new File(Environment.getExternalStorageDirectory() + "/TeamKonnect/HistoryWall/");
                File f1 = new File(Environment.getExternalStorageDirectory() + "/TeamKonnect/HistoryWall/Thump/");
                File file = null;
                File file2 = null;
                ByteArrayOutputStream blob = new ByteArrayOutputStream();
                ByteArrayOutputStream blob2 = new ByteArrayOutputStream();
                byte[] byteArray = null;
                byte[] byteArray1 = null;
                Bitmap resizeBit = null;
                // mkdirs creates missing parent folders too, so after this the HistoryWall folder
                // normally exists as well.
                if (!f1.exists()) {
                    f1.mkdirs();
                }
                // The files are written only when f.mkdirs() returns false. That is the case
                // whenever HistoryWall already exists, which the else branch below handles; it is
                // also the case here when creating the folder fails.
                if (!f.exists()) {
                    if (!f.mkdirs()) {
                        // Keeps the text before the first dot and adds ".jpg", so "site.photo.png"
                        // becomes "site.jpg" in both the full-size and the Thump folder.
                        file = new File(sdcard, imageName.split("\\.")[0] + ".jpg");
                        file2 = new File(sdcard1, imageName.split("\\.")[0] + ".jpg");
                        try {
                            file.createNewFile();
                            file2.createNewFile();

                            // Any image wider or taller than 2000 pixels is passed through
                            // getResizedBitmap with a 2000 by 2000 limit before compression.
                            if (result.getWidth() > 2000 || result.getHeight() > 2000) {
                                result = AppMediaUtil.getResizedBitmap(result, 2000, 2000);
                            }

                            resizeBit = result;
                            // This branch compresses the full-size copy at JPEG quality 75; the
                            // else branch below uses 70, and the two branches otherwise match.
                            resizeBit.compress(Bitmap.CompressFormat.JPEG, 75, blob);
                            byteArray = blob.toByteArray();
                            outStream = new FileOutputStream(file);
                            try {
                                outStream.write(byteArray);
                            } finally {
                                outStream.close();
                            }

                            blob2 = new ByteArrayOutputStream();
                            // The small copy is made from the already capped bitmap at 250 by 250
                            // and quality 60.
                            resizeBit = AppMediaUtil.getResizedBitmap(result, 250, 250);
                            resizeBit.compress(Bitmap.CompressFormat.JPEG, 60, blob2);
                            byteArray1 = blob2.toByteArray();
                            outStream = new FileOutputStream(file2);
                            try {
                                outStream.write(byteArray1);
                            } finally {
                                outStream.close();
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                } else {
                    // Here the folder already exists, so mkdirs returns false and the write always
                    // goes ahead.
                    if (!f.mkdirs()) {
                        file = new File(sdcard, imageName.split("\\.")[0] + ".jpg");
                        file2 = new File(sdcard1, imageName.split("\\.")[0] + ".jpg");
                        try {
                            file.createNewFile();
                            file2.createNewFile();

                            if (result.getWidth() > 2000 || result.getHeight() > 2000) {
                                result = AppMediaUtil.getResizedBitmap(result, 2000, 2000);
                            }
                            resizeBit = result;

                            blob = new ByteArrayOutputStream();
                            resizeBit.compress(Bitmap.CompressFormat.JPEG, 70, blob);
                            byteArray = blob.toByteArray();
                            outStream = new FileOutputStream(file);
                            try {
                                outStream.write(byteArray);
                            } finally {
                                outStream.close();
                            }

                            blob2 = new ByteArrayOutputStream();
                            resizeBit = AppMediaUtil.getResizedBitmap(result, 250, 250);
                            resizeBit.compress(Bitmap.CompressFormat.JPEG, 60, blob2);
                            byteArray1 = blob2.toByteArray();
                            outStream = new FileOutputStream(file2);
                            try {
                                outStream.write(byteArray1);
                            } finally {
                                outStream.close();
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        }


                    }
                }
                try {
                    // The dialog is dismissed only after both files have been written, or after a
                    // write failure has been printed.
                    if (mProgressDialog != null) {
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                sdcard = Environment.getExternalStorageDirectory() + "/TeamKonnect/HistoryWall/";
                sdcard1 = Environment.getExternalStorageDirectory() + "/TeamKonnect/HistoryWall/Thump/";


                // The paths are rebuilt from the same name rule as above. When writing failed,
                // mFile does not exist, nothing is opened and no alert is shown.
                File mFile = new File(sdcard, imageName.split("\\.")[0] + ".jpg");
                File mFileThump = new File(sdcard1, imageName.split("\\.")[0] + ".jpg");


                if (mFile.exists()) {
                    try {
                        startActivity(AppUtils.getAllFileIntent(mFile.getAbsolutePath()));
                    } catch (ActivityNotFoundException e) {
                        AppUtils.showAlert(mActivity, "HistoryWall Image", "No handler for this type of file.", 0);
                    }
                }
            }
            else{
                // A null bitmap dismisses the dialog and reports the image as not found.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                AppUtils.showAlert(mContext,"TeamKonnect","Image Not Found");
            }
        }


    }

    /**
     * Replaces this fragment with FragmentProjects, passing an empty argument bundle, and keeps it
     * on the back stack.
     */
    public void GotoFragmentProjectListing()
    {
        TAG = "GotoFragmentProjectListing";
        Log.d(MODULE, TAG);
        try
        {
            FRAGMENT_TITLE = "GotoFragmentProjectListing";
            FragmentProjects mFragProjectList = new FragmentProjects();
            Bundle mBundle=new Bundle();
            mFragProjectList.setArguments(mBundle);
            FragmentTransaction mTransaction = mManager.beginTransaction();
            mTransaction.replace(R.id.content_frame, mFragProjectList, FRAGMENT_TITLE);
            mTransaction.addToBackStack(FRAGMENT_TITLE);
            mTransaction.commit();
        }
        catch (Exception ex)
        {
            Log.e(MODULE, TAG+", Exception Occurs "+ex);
        }
        catch(OutOfMemoryError oute){
        }
    }

    /**
     * Logs the URL and starts a new DownloadFileAsync for each call; there is no check for a
     * download already in progress.
     */
    private void startDownload(String mDocumentPath,String mDownloadUrl) {
        TAG = "startDownload";
        Log.i(TAG, mDownloadUrl);
        new DownloadFileAsync(mDocumentPath).execute(mDownloadUrl);

    }

    /**
     * Streams one URL to filepath. doInBackground returns null on success or the exception text on
     * failure, and onPostExecute uses that value to decide between opening the file and showing an
     * error.
     */
    class DownloadFileAsync extends AsyncTask<String, String, String> {
        String filepath="";
        public DownloadFileAsync(String p)
        {
            filepath=p;
        }
        @Override
        protected void onPreExecute() {
            TAG = "onPreExecute";
            Log.d(MODULE, TAG);
            super.onPreExecute();
            // showDownloadProgress creates the dialog, which is then switched to determinate with
            // a percent format so that onProgressUpdate values are shown.
            showDownloadProgress();
            mProgressDialog.setMessage("Downloading...");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setProgressPercentFormat(NumberFormat.getPercentInstance());
        }

        @Override
        protected String doInBackground(String... aurl) {
            TAG = "doInBackground";
            Log.d(MODULE, TAG);
            InputStream input = null;
            OutputStream output = null;

            try{
                File file= new File(filepath);
                // The parent folders and an empty file are created before connecting. On failure
                // the catch deletes the file, so a failed download does not leave an empty file
                // that the exists check would open next time.
                file.getParentFile().mkdirs();
                file.createNewFile();
                int count;
                    URL url = new URL(aurl[0]);
                    // This connection supplies the content length; getContentLength returns -1
                    // when the server does not report it.
                    URLConnection conexion = url.openConnection();
                    conexion.setConnectTimeout(60000);
                    conexion.setReadTimeout(60000);

                    conexion.connect();
                    int lenghtOfFile = conexion.getContentLength();
                    Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);

                    input = new BufferedInputStream(url.openStream());
                    output = new FileOutputStream(filepath);
                    long total = 0;
                    byte data[] = new byte[1024];

                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // Progress can only be computed when the server reports the length
                        if (lenghtOfFile > 0) {
                            // total is a long, so total * 100 cannot overflow. For example, 512
                            // bytes of 2048 gives 25; with an unknown length no progress is
                            // published.
                            publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                        }
                        output.write(data, 0, count);
                    }

                    output.flush();
                    output.close();
                    input.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                closeQuietly(output);
                closeQuietly(input);
                // Removes the partial file so the next tap downloads it again instead of opening a
                // truncated copy.
                new File(filepath).delete();
                if (mProgressDialog != null) {
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                }
                // The exception text becomes the task result and marks the download as failed.
                return ex.toString();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            Log.d("ANDRO_ASYNC", progress[0]);
            // The percentage travels as a string because the task's progress type is String, and
            // is parsed back to an int for the dialog.
            mProgressDialog.setProgress(Integer.parseInt(progress[0]));

        }

        @Override
        protected void onPostExecute(String unused) {
            //dismiss the dialog after the file was downloaded
            TAG = "onPostExecute";
            Log.d(MODULE, TAG);
            if (mProgressDialog != null) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
            // A non-null result is the exception text from doInBackground; the alert is shown and
            // the file is not opened.
            if (unused != null) {
                AppUtils.showAlert(mActivity, "Document", "Unable to download this document.", 0);
                return;
            }
            try{
                startActivity(AppUtils.getAllFileIntent(filepath));
            } catch (ActivityNotFoundException e) {
                AppUtils.showAlert(mActivity, "Document", "No handler for this type of file.", 0);
            }
        }
    }
    private void checkOtherProjectHasUnread() {
    }

    /**
     * Skips null and prints an IOException from close instead of rethrowing it, so cleanup in
     * catch and finally blocks runs to the end.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

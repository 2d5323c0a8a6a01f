/*
 * Shows a filterable list of opportunity records read from the local database, with links to add
 * and edit screens. onCreate copies the fragment arguments into filter fields, and onCreateView
 * finds the views and sets up the activity's shared action bar. Every onStart then refills the
 * spinners, sets their visibility by user type and filter, starts an asynchronous load, and only
 * after that attaches the listeners. Each load runs its query on a background thread and hands the
 * result to LoadItems on the main thread, which rebuilds the adapter or shows the empty label.
 * Spinner changes start new loads, a generation counter keeps only the newest result, and row taps
 * and the floating button open edit and add screens through back-stack transactions.
 */
package com.ixbevia.teamkonnect;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixbevia.teamkonnect.adapters.MoreMenuAdapter;
import com.ixbevia.teamkonnect.adapters.OpportunityListAdapter;
import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.bugreport.BugUtils;
import com.ixbevia.teamkonnect.classes.CommonClass;
import com.ixbevia.teamkonnect.classes.MoreMenuModel;
import com.ixbevia.teamkonnect.database.AppAllUsersHelper;
import com.ixbevia.teamkonnect.database.AppCallStages;
import com.ixbevia.teamkonnect.database.AppCompanyCall;
import com.ixbevia.teamkonnect.pojo.OpportunityList;

import java.util.ArrayList;

/**
 * Listens for its own list row clicks; SetListeners registers it, and LoadItems registers it again
 * whenever it attaches a non-empty adapter.
 */
public class FragmentOpportunityList extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Static, so it is shared by every instance and holds the tag of the screen opened most
     * recently; it serves as both the transaction tag and the back-stack name.
     */
    public static String FRAGMENT_TITLE = "";
    /**
     * Static log label that most methods and lifecycle callbacks overwrite on entry, so a log line
     * written from a listener carries whichever method set it last.
     */
    public static String TAG = "";
    public static final String MODULE = "FragmentOpportunityList";
    private Typeface tf_dosis_book;
    Context mContext;
    AppCompatActivity mActivity;
    Bundle Args;
    private ListView mListViewOpportunity;
    private OpportunityListAdapter mAdapter;
    /**
     * Rows now on screen; the newest finished load replaces the whole list rather than adding to
     * it.
     */
    ArrayList<OpportunityList> objLst = new ArrayList<OpportunityList>();
    /**
     * mLstStage and mLstRep back the stage and rep spinners position for position: loadListData
     * turns each spinner's selected position into an id by indexing these lists, so each list must
     * be refilled together with its adapter.
     */
    ArrayList<CommonClass> mLstStage = new ArrayList<CommonClass>();
    ArrayList<CommonClass> mLstRep = new ArrayList<CommonClass>();
    private TextView lblHeader;
    private TextView mTextViewEmpty;
    private Spinner spin_FilterStage;
    private Spinner spin_FilterRep;
    private ProgressDialog pDialog = null;
    private FragmentManager mManager;
    private int LastRecordNo = 1;
    private int LastListSize = 0;
    boolean lst_upflag = false;
    /**
     * Counts the loads this instance has started; a finished task compares its own number with
     * this field.
     */
    private int mLoadGeneration = 0;
    String Str_StageId = "";
    String Str_StageName = "";
    /**
     * Filter mode taken from the arguments; onStart maps it to spinner visibility, and it is
     * passed unchanged to the query.
     */
    int mFilter = 0;
    String mMonth = "";
    String mYear = "";
    /**
     * "0" selects the argument set that reads ARG_ISCLOSED_CURRNT; any other value reads
     * ARG_BUSINESSID instead.
     */
    String SelectFlag = "";
    /**
     * Empty means no business filter; a non-empty value switches the query to the
     * business-specific lookup.
     */
    String BusinessId = "";
    private FloatingActionButton fab;

    //------------Chat-------------//
    private ImageView chatAnim;
    //-------------Handle Special Filter For Reseller----------------//

    String IsClosed_Current="0";

    /**
     * Keys for the argument Bundle that callers build; ARG_COMPANYCALL_ID is the key used when
     * this screen hands a record id to the edit screen.
     */
    static final String ARG_FLAG = "ARG_FLAG";
    static final String ARG_CALL_STAGEID = "ARG_CALL_STAGEID";
    static final String ARG_CALL_STAGENAME= "ARG_CALL_STAGENAME";
    static final String ARG_FILTER = "ARG_FILTER";
    static final String ARG_MONTH = "ARG_MONTH";
    static final String ARG_YEAR = "ARG_YEAR";
    static final String ARG_COMPANYCALL_ID = "ARG_COMPANYCALL_ID";
    static final String ARG_BUSINESSID = "ARG_BUSINESSID";
    static final String ARGUMENT_MESSAGE = "ARGUMENT_MESSAGE";
    static final String ARG_ISCLOSED_CURRNT = "ARG_ISCLOSED_CURRNT";
    static final String ARG_PROJECT_ID = "ARG_PROJECT_ID";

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
            if (savedInstanceState == null) {
                Args = this.getArguments();
            }
            // With no arguments, every filter keeps its field default: empty strings, mFilter 0
            // and IsClosed_Current "0".
            if (Args != null) {
                if (Args.containsKey(ARG_FLAG)) {
                    SelectFlag = Args.getString(ARG_FLAG);
                    // Both branches read the same stage, filter and date keys; they differ only in
                    // the extra key, the closed state here and the business id in the other
                    // branch.
                    if (SelectFlag.equals("0")) {
                        if (Args.containsKey(ARG_CALL_STAGEID)) {
                            Str_StageId = Args.getString(ARG_CALL_STAGEID);
                        }
                        if (Args.containsKey(ARG_CALL_STAGENAME)) {
                            Str_StageName = Args.getString(ARG_CALL_STAGENAME);
                        }
                        if (Args.containsKey(ARG_FILTER)) {
                            // If the key holds something other than an int, getInt returns the
                            // default of 0.
                            mFilter = Args.getInt(ARG_FILTER,0);
                        }
                        if (Args.containsKey(ARG_MONTH)) {
                            mMonth = Args.getString(ARG_MONTH);
                        }
                        if (Args.containsKey(ARG_YEAR)) {
                            mYear = Args.getString(ARG_YEAR);
                        }
                        //-----------Add Filter For Reseller Project--------//
                        if (Args.containsKey(ARG_ISCLOSED_CURRNT)) {
                            IsClosed_Current = Args.getString(ARG_ISCLOSED_CURRNT);
                        }
                        Log.d(MODULE, TAG + " StageId - " + Str_StageId);
                        Log.d(MODULE, TAG + " StageName - " + Str_StageName);
                        Log.d(MODULE, TAG + " mFilter - " + mFilter);
                        Log.d(MODULE, TAG + " mMonth - " + mMonth);
                        Log.d(MODULE, TAG + " mYear - " + mYear);
                        Log.d(MODULE, TAG + " IsClosed_Current - " + IsClosed_Current);
                    }else{
                        if (Args.containsKey(ARG_CALL_STAGEID)) {
                            Str_StageId = Args.getString(ARG_CALL_STAGEID);
                        }
                        if (Args.containsKey(ARG_CALL_STAGENAME)) {
                            Str_StageName = Args.getString(ARG_CALL_STAGENAME);
                        }
                        if (Args.containsKey(ARG_FILTER)) {
                            mFilter = Args.getInt(ARG_FILTER,0);
                        }
                        if (Args.containsKey(ARG_MONTH)) {
                            mMonth = Args.getString(ARG_MONTH);
                        }
                        if (Args.containsKey(ARG_YEAR)) {
                            mYear = Args.getString(ARG_YEAR);
                        }
                        if (Args.containsKey(ARG_BUSINESSID)) {
                            BusinessId = Args.getString(ARG_BUSINESSID);
                        }
                        Log.d(MODULE, TAG + " StageId - " + Str_StageId);
                        Log.d(MODULE, TAG + " StageName - " + Str_StageName);
                        Log.d(MODULE, TAG + " mFilter - " + mFilter);
                        Log.d(MODULE, TAG + " mMonth - " + mMonth);
                        Log.d(MODULE, TAG + " mYear - " + mYear);
                        Log.d(MODULE, TAG + " BusinessId - " + BusinessId);
                    }
                }
            }

        } catch (Exception e) {
            // Any failure while reading arguments is logged and reported, and fields not yet
            // assigned keep their defaults.
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity,mContext,e,MyApplication.isActivityVisible());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_opportunity_list, container, false);
        TAG = "onCreateView:";
        Log.d(MODULE, TAG);
        try {
            // Loaded before initUI, which applies this typeface to the header, the empty label and
            // the load-more button.
            tf_dosis_book = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Book.ttf");
            setHasOptionsMenu(false);
            if (view != null) {
                initUI(view);
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity,mContext,e,MyApplication.isActivityVisible());
        }
        return view;
    }

    /**
     * Looks up the views in the inflated layout, then sets up the activity's custom action bar,
     * which other screens share: the More button is made invisible and the chat animation is
     * started and then set to GONE.
     */
    private void initUI(View view) {
        TAG = "initUI";
        Log.d(MODULE, TAG);
        try {
            mListViewOpportunity = (ListView) view.findViewById(R.id.listView_Opportunity);
            lblHeader = (TextView) view.findViewById(R.id.lblHeader);
            mTextViewEmpty = (TextView) view.findViewById(R.id.lbl_empty);
            spin_FilterStage = (Spinner) view.findViewById(R.id.spin_FilterStage);
            spin_FilterRep = (Spinner) view.findViewById(R.id.spin_FilterRep);

            //----setFontface----//
            lblHeader.setTypeface(tf_dosis_book);
            mTextViewEmpty.setTypeface(tf_dosis_book);

            //-------Floating action button----//
            fab = (FloatingActionButton) view.findViewById(R.id.fab);
            // The add screen receives an empty argument Bundle.
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GotoFragmentAddOpportunity();
                }
            });

            //----------------------------------------------------------------------------//
            //------------------------Add custom Action Bar-------------------------------//
            //----------------------------------------------------------------------------//

            View mActionBarView = mActivity.getSupportActionBar().getCustomView();
            Btn_More = (Button) mActionBarView.findViewById(R.id.btnMore);
            Btn_More.setVisibility(View.INVISIBLE);
            chatAnim = (ImageView) mActionBarView.findViewById(R.id.chatAnim);
            chatAnim.setImageResource(R.drawable.chat_anim);
            AnimationDrawable frameAnimation = (AnimationDrawable) chatAnim.getDrawable();
            frameAnimation.start();
            chatAnim.setVisibility(View.GONE);

            //----------------------Handle Footer View Button---------------------------//
            BtnLoadMore = new Button(mActivity);
            //----Set font face----//
            BtnLoadMore.setTypeface(tf_dosis_book);
            // The header shows the stage name passed in the arguments, or stays empty when none
            // was given.
            lblHeader.setText(Str_StageName);
            setAppTitle();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
    }

    //--------------------------------------------------------------------------------//
    //---------------------------Load spinner data----------------------------------//
    //--------------------------------------------------------------------------------//

    private void loadSpinners(){
        // Rebuilds both spinner adapters on every onStart; setting a new adapter moves each
        // spinner's selection back to its first item.
        AppCallStages objCallStages = new AppCallStages(mContext);
        AppAllUsersHelper appAllUsersHelper = new AppAllUsersHelper(mContext);
        // Only non-deleted stages with StageID 7, 8, 9 or 10 are offered as stage filters.
        String strSql = "SELECT * FROM CallStages WHERE DeletedFlag='0' AND StageID IN " +
                "('7','8','9','10')";
        mLstStage = objCallStages.getSpinnerListByQuery(strSql);
        spin_FilterStage.setAdapter(AppUtils.SetFilterSpinnerCommonClass(mActivity, mLstStage));

        // The order of the rep list fixes the spinner positions that loadListData resolves back
        // into rep ids.
        mLstRep = appAllUsersHelper.getAllRepsForSpinner();
        spin_FilterRep.setAdapter(AppUtils.SetFilterSpinnerCommonClass(mActivity, mLstRep));

    }

    /**
     * Sets the shared action bar title and its light typeface each time the view is built.
     */
    private void setAppTitle() {
        TAG = "setAppTitle";
        Log.d(MODULE, TAG);
        try {
            TextView textViewAppTitle = (TextView) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.textViewAppTitle);
            Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf");
            //---------------App Title---------------//
            textViewAppTitle.setTypeface(tf);
            textViewAppTitle.setText(mActivity.getResources().getString(R.string.lbl_opportunity));

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        TAG = "onStart";
        Log.d(MODULE, TAG);

        try {
            // The spinners are filled before any load starts, because the background query reads
            // their selected positions.
            loadSpinners();

            //Hide keyboard
            try{
                HideKeyBoard();
            }catch (Exception e){
                e.printStackTrace();
            }

            // Only user types "1" and "5" see filters, and which ones depends on mFilter: 0 or 1
            // hides both, 2, 4 or 5 shows only the rep spinner, 3 shows only the stage spinner,
            // and any other value leaves visibility as it was. A hidden spinner still feeds its
            // selected item into the query.
            if(AppUtils.G_USERTYPE.equals("1") || AppUtils.G_USERTYPE.equals("5")){
                if(mFilter==0|| mFilter==1){
                    spin_FilterStage.setVisibility(View.GONE);
                    spin_FilterRep.setVisibility(View.GONE);
                }else if(mFilter==2 || mFilter==4 || mFilter==5){
                    spin_FilterStage.setVisibility(View.GONE);
                    spin_FilterRep.setVisibility(View.VISIBLE);
                }else if(mFilter==3){
                    spin_FilterStage.setVisibility(View.VISIBLE);
                    spin_FilterRep.setVisibility(View.GONE);
                }
            }else{
                spin_FilterStage.setVisibility(View.GONE);
                spin_FilterRep.setVisibility(View.GONE);
            }

            lst_upflag = false;
            LastRecordNo = 1;
            LastListSize = 0;
            Log.d(MODULE,  TAG + "  loadListData");
            // The first load starts here, before the listeners exist; once the spinners lay out
            // their first selection, the new listeners can fire and start more loads.
            loadListData();
            // Rebuilds the More menu adapter before SetListeners wires up the More button.
            LoadMoreMenu();
            SetListeners();


        }
        catch (Exception e) {
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
    }

    /**
     * This and the lifecycle callbacks below only relabel TAG and log before passing on to the
     * superclass.
     */
    @Override
    public void onAttach(Context context) {
        TAG = "onAttach:\t";
        Log.d(MODULE, TAG);
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        TAG = "onResume:\t";
        Log.d(MODULE, TAG);
        super.onResume();
    }

    @Override
    public void onPause() {
        TAG = "onPause:\t";
        Log.d(MODULE, TAG);
        super.onPause();
    }

    @Override
    public void onStop() {
        TAG = "onStop:\t";
        Log.d(MODULE, TAG);
        super.onStop();
    }

    @Override
    public void onDetach() {
        TAG = "onDetach:\t";
        Log.d(MODULE, TAG);
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        TAG = "onDestroyView:\t";
        Log.d(MODULE, TAG);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        TAG = "onDestroy:\t";
        Log.d(MODULE, TAG);
        super.onDestroy();
    }

    //---------------------------------------------------------------------//
    //------------------------Set all listeners----------------------------//
    //---------------------------------------------------------------------//

    public void SetListeners() {
        // Sends More button clicks through the shared click listener, which opens the popup menu.
        Btn_More.setOnClickListener(_OnClickListener);
        mListViewOpportunity.setOnItemClickListener(this);

        // A selection change in either spinner starts a fresh load with the new filter, and the
        // generation check discards any older load still running.
        spin_FilterRep.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                loadListData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spin_FilterStage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                loadListData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // HideKeyBoard catches its own failures, for example when the fragment view is not yet
        // available.
        HideKeyBoard();
    }

    //----------------------------------------------------------------------//
    //------------------------Handles menu clicks ---------------------------//
    //----------------------------------------------------------------------//

    View.OnClickListener _OnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                // Checks the view id, so btnMore is the only view this listener acts on.
                if (v.getId() == R.id.btnMore) {
                    ShowMoreMenu();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
            }
        }
    };

    AdapterView.OnItemClickListener _OnMoreItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TAG = "OnItemClickListener";
            Log.d(MODULE, TAG);
            try {

                Log.d(MODULE, TAG + "More item Selected");
                // Choosing any More item only closes the popup; popupWindow is set by
                // ShowMoreMenu, which must have run for a menu item to be on screen.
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

    public void LoadMoreMenu() {
        TAG = "LoadMoreMenu";
        Log.d(MODULE, TAG);
        try {
            // Adapter for more menu
            Lst_MoreMenu = new ArrayList<MoreMenuModel>();
            _AdapterMoreMenu = new MoreMenuAdapter(mActivity, Lst_MoreMenu);
        } catch (Exception e) {
            Log.d(MODULE, TAG + " Exception Occurs " + e);
        }

    }

    //------------------------------------------------------------------------//
    //--------------------------Load More Button------------------------------//
    //-----------------------------------------------------------------------//

    public void AddLoadMoreButton(int mListSize) {
        TAG = "LoadMoreButton";
        Log.d(MODULE, TAG);
        //-------------------------Handle Footer View Button---------------------------//
        BtnLoadMore.setText("Load More");
        // Shows the footer button only when the list holds at least 20 rows. With 25 rows it is
        // added, and an existing footer is removed first so exactly one stays at the end; with 12
        // rows any footer is removed.
        if (mListSize >= 20) {
            Log.d(MODULE, TAG + " Items are greater than  >>> " + mListSize);
            if (mListViewOpportunity.getFooterViewsCount() == 0) {
                Log.d(MODULE, TAG + " IF Count 0 Executed Footer View Count Is  >>> " + mListViewOpportunity.getFooterViewsCount());
                mListViewOpportunity.addFooterView(BtnLoadMore);
            } else {
                Log.d(MODULE, TAG + " Else If Count > 0 Executed.Footer View Count Is  >>> " + mListViewOpportunity.getFooterViewsCount());
                mListViewOpportunity.removeFooterView(BtnLoadMore);
                mListViewOpportunity.addFooterView(BtnLoadMore);
            }
        } else if (mListSize < 20) {
            if (mListViewOpportunity.getFooterViewsCount() > 0) {
                Log.d(MODULE, TAG + " Footer view count >>> " + mListViewOpportunity.getFooterViewsCount());
                mListViewOpportunity.removeFooterView(BtnLoadMore);
            }
        }

        // The styling and click handler are applied again on every call, whether or not the footer
        // ended up attached.
        BtnLoadMore.setBackgroundResource(R.drawable.btn_background);
        // -1 is the ARGB int 0xFFFFFFFF, opaque white.
        BtnLoadMore.setTextColor(-1);
        BtnLoadMore.setOnClickListener(_OnLoadMoreClickListener);
        //Hide keyboard
        try{
            HideKeyBoard();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //-------------------------------------------------------------------//
    //-----------------Add Opportunity Fragment--------------------------//
    //-------------------------------------------------------------------//

    public void GotoFragmentAddOpportunity() {
        TAG = "GotoFragmentAddOpportunity";
        Log.d(MODULE, TAG);
        try {

            // Serves as both the transaction tag and the back-stack name, so a back press pops
            // this entry and returns to the list, whose onStart reloads it.
            FRAGMENT_TITLE = "FragmentAddOpportunity";

            FragmentAddOpportunity newFragment = new FragmentAddOpportunity();
            Bundle bundle = new Bundle();
            newFragment.setArguments(bundle);
            FragmentTransaction ft = mManager.beginTransaction();
            // replace removes this fragment's view; the list comes back through the back stack
            // instead of staying on screen underneath.
            ft.replace(R.id.content_frame, newFragment, FRAGMENT_TITLE);
            ft.addToBackStack(FRAGMENT_TITLE);
            ft.commit();

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (final OutOfMemoryError oom) {

        }
    }

    //-------------------------------------------------------------------//
    //-----------------Edit Opportunity Fragment--------------------------//
    //-------------------------------------------------------------------//

    public void GotoFragmentEditOpportunity(String companyCallID) {
        TAG = "GotoFragmentEditOpportunity";
        Log.d(MODULE, TAG);
        try {

            FRAGMENT_TITLE = "FragmentEditOpportunity";

            FragmentEditOpportunity newFragment = new FragmentEditOpportunity();
            Bundle bundle = new Bundle();
            // The edit screen gets a fixed "FROM" value of "MENU" and the record id under
            // ARG_COMPANYCALL_ID.
            bundle.putString("FROM", "MENU");
            bundle.putString(ARG_COMPANYCALL_ID, companyCallID);
            newFragment.setArguments(bundle);
            FragmentTransaction ft = mManager.beginTransaction();
            ft.replace(R.id.content_frame, newFragment, FRAGMENT_TITLE);
            ft.addToBackStack(FRAGMENT_TITLE);
            ft.commit();

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (final OutOfMemoryError oom) {

        }
    }

    //--------------------------------------------------------------------------------------------//
    PopupWindow popupWindow;
    Button BtnLoadMore;
    Thread t;

    Button Btn_More;
    ArrayList<MoreMenuModel> Lst_MoreMenu;
    MoreMenuAdapter _AdapterMoreMenu;

    public void ShowMoreMenu() {
        TAG = "ShowMoreMenu";
        Log.d(MODULE, TAG);
        // Each call builds a new popup and overwrites popupWindow, so the item listener dismisses
        // the one shown most recently.
        popupWindow = new PopupWindow(mActivity);
        Drawable d = AppUtils.GetDrawable(R.drawable.menu_dropdown_panel_example, mActivity);
        popupWindow.setBackgroundDrawable(d);
        ListView listViewMore = new ListView(mActivity);
        listViewMore.setAdapter(_AdapterMoreMenu);
        Log.d(MODULE, TAG + " Adapter More menu Size >>>>> " + _AdapterMoreMenu.getCount());
        // Focusable, so the popup takes key input and a back press closes it.
        popupWindow.setFocusable(true);
        popupWindow.setContentView(listViewMore);
        listViewMore.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // measure(0, 0) passes UNSPECIFIED for both dimensions, so the list sizes itself to its
        // content.
        listViewMore.measure(0, 0);
        listViewMore.setOnItemClickListener(_OnMoreItemClickListener);
        // The width comes from a fixed dimension resource, while the height follows the content.
        popupWindow.setWidth((int) getResources().getDimension(R.dimen.more_menu_width));
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        listViewMore.setBackgroundResource(R.drawable.menu_dropdown_panel_example);

        // Anchored below the More button, aligned to its left edge.
        popupWindow.showAsDropDown(Btn_More);
    }

    //Handle Hide keyboard
    public void HideKeyBoard(){
        try{
            InputMethodManager inpManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            // getView() is null before onCreateView returns or after the view is destroyed; the
            // exception that follows is caught and only printed.
            inpManager.hideSoftInputFromWindow(this.getView().getWindowToken(), 0);
        }catch (Exception e){
           e.printStackTrace();
        }
    }

    View.OnClickListener _OnLoadMoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            HideKeyBoard();
            try {
                lst_upflag = true;
                TAG = "_OnLoadMoreClickListener";
                Log.d(MODULE, TAG + "  loadListData");
                loadListData();

            } catch (Exception e) {
                e.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
            }
        }
    };

    private void loadListData(){
        TAG = "loadListData";
        Log.d(MODULE, TAG);
        // Captured for each call so the task can tell later whether a newer load has started. For
        // example, with loads 3 and 4 both running, only load 4 updates the list, whichever
        // finishes first.
        final int generation = ++mLoadGeneration;
        try{
            // The task runs on the shared thread pool, so the onStart load and the loads fired by
            // the two spinner listeners can overlap. Only the latest load's result is kept in
            // objLst and shown.
            new AsyncTask<Void, Void, Void>() {
                // Each task owns its own progress dialog, so overlapping loads each show and
                // dismiss their own.
                ProgressDialog progressDialog = null;
                ArrayList<OpportunityList> mResult;
                @Override
                protected void onPreExecute() {
                    // Indeterminate dialog built on the context captured in onCreate.
                    progressDialog = ProgressDialog.show(mContext, "", "Loading...Please wait...", true);
                    super.onPreExecute();
                }

                @Override
                protected void onPostExecute(Void mVoid) {
                    super.onPostExecute(mVoid);
                    // Dismissed before the generation check, so a superseded load still closes its
                    // dialog.
                    dismissLoadProject(progressDialog);
                    if (generation != mLoadGeneration)
                        return;
                    // mResult is written on the background thread and read here after
                    // doInBackground returns, an order that AsyncTask guarantees.
                    objLst = mResult;
                    LoadItems();
                }

                // Runs on a pool thread and reads both spinners' selected positions to look up the
                // rep and stage ids. Each spinner must have items and a selection, because the
                // position -1 from an empty spinner cannot index its list.
                @Override
                protected Void doInBackground(Void... params) {
                    if(ARG_FLAG.equals("0")){
                        AppCompanyCall objCall = new AppCompanyCall(mContext);
                        mResult = objCall.getCompanyCallListByStage(Str_StageId,mFilter,mMonth,mYear,mLstRep.get(spin_FilterRep.getSelectedItemPosition()).getObjectId(),mLstStage.get(spin_FilterStage.getSelectedItemPosition()).getObjectId(),IsClosed_Current);
                    }else{
                        // An empty BusinessId uses the stage lookup; any other value calls the
                        // business variant, which also receives BusinessId.
                        if(BusinessId.equals("")){
                            AppCompanyCall objCall = new AppCompanyCall(mContext);
                            mResult = objCall.getCompanyCallListByStage(Str_StageId,mFilter,mMonth,mYear,mLstRep.get(spin_FilterRep.getSelectedItemPosition()).getObjectId(),mLstStage.get(spin_FilterStage.getSelectedItemPosition()).getObjectId(),IsClosed_Current);
                        }else{
                            AppCompanyCall objCall = new AppCompanyCall(mContext);
                            mResult = objCall.getCompanyCallBusinessListByStage(Str_StageId,mFilter,mMonth,mYear,mLstRep.get(spin_FilterRep.getSelectedItemPosition()).getObjectId(),mLstStage.get(spin_FilterStage.getSelectedItemPosition()).getObjectId(),BusinessId,IsClosed_Current);
                        }
                    }
                    return null;
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }catch (Exception e){
           // Only failures in starting the task land here; exceptions thrown inside doInBackground
           // are not caught by this block.
           e.printStackTrace();
        }
    }

    //----------------------------------------------------------------------//
    //------------------------Load Items----------------------------//
    //----------------------------------------------------------------------//

    public void LoadItems() {
        AppUtils. dateCheck();
        TAG = "LoadItems";
        Log.d(MODULE, TAG);
        // Each load builds a new adapter over objLst instead of updating the old one.
        mAdapter = new OpportunityListAdapter(mActivity, objLst);
        mAdapter.notifyDataSetChanged();
        // With no rows, the list is hidden and the empty label shown; the previous adapter stays
        // set on the hidden list.
        if (mAdapter.getCount() == 0) {
            mListViewOpportunity.setVisibility(View.GONE);
            mTextViewEmpty.setVisibility(View.VISIBLE);
        } else if (mAdapter.getCount() > 0) {
            mListViewOpportunity.setAdapter(mAdapter);
            mTextViewEmpty.setVisibility(View.GONE);
            mListViewOpportunity.setVisibility(View.VISIBLE);
            // Registers the same listener that SetListeners set, so repeating it changes nothing.
            mListViewOpportunity.setOnItemClickListener(this);
        }
    }

    //-------------------------------------------------------------------------------------//
    //---------------------------on item Click----------------------------------------------//
    //-------------------------------------------------------------------------------------//

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reading the row through the list's own adapter keeps this working after ListView has
        // wrapped the adapter to add the footer button.
        GotoFragmentEditOpportunity(((OpportunityList) parent.getAdapter().getItem(position)).getCompanyCallID());
    }

    //---------------------------------------------------------------------------------//
    //--------------------Dismiss loading dialog start--------------------------------//
    //-------------------------------------------------------------------------------//

    private void dismissLoadProject(ProgressDialog dialog) {
        // Skips a null or already closed dialog; a failure in dismiss, for example after its
        // window is gone, is only printed.
        try {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
    //---------------------------------------------------------------------------------//
    //--------------------Dismiss loading dialog end--------------------------------//
    //-------------------------------------------------------------------------------//
}

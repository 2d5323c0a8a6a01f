/*
 * Shows a list of opportunity stage categories read from the local database, with a horizontal
 * strip of business projects above it that can narrow the list to one business. onStart resets the
 * paging fields and calls loadListData, whose AsyncTask chooses a query from the filter code
 * mFilterSelect and the business scope (mFilterSelectitem, businessID), stores the result in
 * objLst, and then calls LoadItems on the UI thread to build the list adapter. The toolbar More
 * button opens a popup of six filter entries; picking one sets mFilterSelect and reloads, and
 * tapping a business in BusinessProjectAdapterNew sets the scope and reloads the same way. Tapping
 * a category replaces this fragment with FragmentOpportunityList, passing the stage, filter and
 * business in its arguments and adding the change to the back stack. The context, fragment manager
 * and views set up in onCreate and initUI must exist before onStart wires the listeners and starts
 * loading.
 */
package com.ixbevia.teamkonnect;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbevia.teamkonnect.adapters.BusinessProjectAdapter;
import com.ixbevia.teamkonnect.adapters.MoreMenuAdapter;
import com.ixbevia.teamkonnect.adapters.OpportunityCategoryListAdapter;
import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.bugreport.BugUtils;
import com.ixbevia.teamkonnect.classes.CommonClass;
import com.ixbevia.teamkonnect.classes.MoreMenuModel;
import com.ixbevia.teamkonnect.database.AppBusinessProject;
import com.ixbevia.teamkonnect.database.AppCallStages;
import com.ixbevia.teamkonnect.pojo.CallStages;

import java.util.ArrayList;
import java.util.List;

public class FragmentOpportunityCategoryList extends Fragment implements AdapterView.OnItemClickListener{

    public static final String MODULE = "FragOpportunityCategory";
    /**
     * Static, so every instance shares it; each method overwrites it with its own name before
     * logging, so an exception log shows whichever method set it last.
     */
    public static String TAG = "";
    /**
     * Tag and back-stack name of the fragment most recently opened from here; set just before each
     * transaction.
     */
    public static String FRAGMENT_TITLE = "";

    /**
     * Toolbar button that opens the filter popup; it is found in the activity's custom action bar
     * view, not in this fragment's layout.
     */
    Button Btn_More;
    /**
     * Created in code rather than inflated; AddLoadMoreButton attaches it as the list footer when
     * a page reaches 20 items.
     */
    Button BtnLoadMore;
    private Typeface tf_dosis_book;
    private ImageView chatAnim;
    private TextView lblHeader;
    private TextView mTextViewEmpty;
    private ListView mListViewOpportunity ;
    private BusinessProjectAdapter businessprojectListAdapter;
    private BusinessProjectAdapterNew businessprojectListAdapternew;
    /**
     * Business projects shown in the horizontal strip; getbusinessproject fills it before the
     * strip's adapter is built.
     */
    ArrayList<CommonClass> Lst_BusinessProject;
    ArrayList<CommonClass> Lst_CommonUsers;
    ArrayList<CommonClass> Lst_Contact;
    ArrayList<CommonClass> Lst_Stages;
    private FragmentManager mManager;
    AppCompatActivity mActivity;
    private OpportunityCategoryListAdapter mAdapter;
    Context mContext;
    Bundle Args;
    private android.support.design.widget.FloatingActionButton fab;
    private RecyclerView opportunity_business;

    /**
     * Result of the latest query; written on the AsyncTask's background thread and read by
     * LoadItems in onPostExecute on the UI thread.
     */
    ArrayList<CallStages> objLst = new ArrayList<CallStages>();
    private ProgressDialog pDialog=null;
    /**
     * Paging counters put back to their first-page values by onStart and by each business tap.
     */
    private int LastRecordNo=1;
    private int LastListSize=0;

    /**
     * Set to true only by the Load More button and reset to false by onStart and by a business
     * tap.
     */
    boolean lst_upflag=false;
    /**
     * Filter code: 0 Opportunity Listing (default), 1 stage only, 2 active by stage, 3 active by
     * rep, 4 closed won, 5 closed lost; it picks both the query in loadListData and the row type
     * in LoadItems.
     */
    int mFilterSelect = 0;
    /**
     * Static, so the selected business outlives this instance and is shared by all instances; set
     * only when a business item is tapped.
     */
    private static String businessID, businessname;
    /**
     * Business scope: 0 means all businesses; a business tap sets it to 1, after which businessID
     * decides the query. Nothing here sets it back to 0.
     */
    int mFilterSelectitem = 0;
    boolean isRegistered = false;


    /**
     * Bundle keys written into the arguments of the FragmentOpportunityList opened by
     * GotoOpportunityList.
     */
    static final String ARG_FLAG="ARG_FLAG";
    static final String ARG_CALL_STAGEID="ARG_CALL_STAGEID";
    static final String ARG_CALL_STAGENAME="ARG_CALL_STAGENAME";
    static final String ARG_FILTER="ARG_FILTER";
    static final String ARG_YEAR="ARG_YEAR";
    static final String ARG_MONTH="ARG_MONTH";
    static final String ARG_ISCLOSED_CURRNT="ARG_ISCLOSED_CURRNT";
    static final String ARG_PROJECT_ID="ARG_PROJECT_ID";
    static final String ARGUMENT_MESSAGE = "ARGUMENT_MESSAGE";
    static final String ARG_BUSINESSID="ARG_BUSINESSID";


    public FragmentOpportunityCategoryList() {
        // Required empty public constructor
    }

    Thread t;
    PopupWindow popupWindow;

    //More menu Adapter
    MoreMenuAdapter _AdapterMoreMenu;
    /**
     * Popup entries; their order must match the switch cases in _OnMoreItemClickListener.
     */
    ArrayList<MoreMenuModel> Lst_MoreMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "onCreate";
        Log.d(MODULE, TAG);

        // Captures the host activity and its support fragment manager for later transactions; the
        // cast requires an AppCompatActivity host, and any failure is logged and reported instead
        // of thrown.
        try {
            mContext=getActivity();
            mActivity =(AppCompatActivity)getActivity();
            mManager = mActivity.getSupportFragmentManager();
            Args = getArguments();

            // 0 starts on Opportunity Listing; onCreate runs once per instance, so a filter picked
            // later is kept when the user comes back from the back stack.
            mFilterSelect=0;
        } catch(Exception e){
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e,MyApplication.isActivityVisible());
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        // Android layout inflater to pump a layout from the xml res file (the same way it could be don through the XML tags.)
        View view = inflater.inflate(R.layout.fragment_opportunity_category_list, container, false);

        TAG = "onCreateView:";
        Log.d(MODULE, TAG);
        try {

            // Loaded before initUI because initUI applies it to the header, the empty label and
            // the Load More button.
            tf_dosis_book = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Book.ttf");

            setHasOptionsMenu(false);

            if (view != null) {
                initUI(view);
            }
        } catch(Exception e){
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e,MyApplication.isActivityVisible());
        }
        return view;
    }

    private void initUI(View view) {
        TAG = "initUI";
        Log.d(MODULE, TAG);
        try {
            // The list, header and empty label come from this fragment's own layout, so they are
            // replaced each time the view is recreated.
            mListViewOpportunity = (ListView)view.findViewById(R.id.listView_Opportunity);
            lblHeader = (TextView)view.findViewById(R.id.lblHeader);
            mTextViewEmpty = (TextView)view.findViewById(R.id.lbl_empty);

            //------ SET TYPEFACE -------
            lblHeader.setTypeface(tf_dosis_book);
            mTextViewEmpty.setTypeface(tf_dosis_book);
            opportunity_business = (RecyclerView)view.findViewById(R.id.opportunity_business);

            fab = (FloatingActionButton) view.findViewById(R.id.fab);
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GotoFragmentAddOpportunity();
                }
            });

            // The More button and chat icon are looked up in the action bar's custom view, so that
            // custom view must already be installed; otherwise the lookup throws and the catch
            // below only logs.
            View customView = mActivity.getSupportActionBar().getCustomView();
            Btn_More = (Button)customView.findViewById(R.id.btnMore);
            // Only user types "1" and "5" see the filter menu; INVISIBLE hides the button but
            // keeps its space in the toolbar.
            if(AppUtils.G_USERTYPE.equals("1") || AppUtils.G_USERTYPE.equals("5")) {
                Btn_More.setVisibility(View.VISIBLE);
            }else {
                Btn_More.setVisibility(View.INVISIBLE);
            }

            // The frame animation is started and the icon is then hidden right away, so it does
            // not show on this screen.
            chatAnim = (ImageView)customView.findViewById(R.id.chatAnim);
            chatAnim.setImageResource(R.drawable.chat_anim);
            AnimationDrawable frameAnimation = (AnimationDrawable) chatAnim.getDrawable();
            frameAnimation.start();
            chatAnim.setVisibility(View.GONE);

            BtnLoadMore=new Button(mActivity);
            BtnLoadMore.setTypeface(tf_dosis_book);



            setAppTitle();

            // A horizontal LinearLayoutManager turns the business projects into a
            // sideways-scrolling strip.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            opportunity_business.setLayoutManager(layoutManager);
            opportunity_business.setItemAnimator(new DefaultItemAnimator());
            // Must run before the adapter is built, because the adapter's constructor copies this
            // list; if the query failed and left it null, the copy throws and the catch below
            // leaves the strip without an adapter.
            getbusinessproject();

            businessprojectListAdapternew = new BusinessProjectAdapterNew(getActivity(), 0, Lst_BusinessProject );
            opportunity_business.setAdapter(businessprojectListAdapternew);
        }catch (Exception e){
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
    }


    //Set Title in Toolbar
    private void setAppTitle(){
        TAG = "setAppTitle";
        Log.d(MODULE, TAG);

        try {
            View customView = mActivity.getSupportActionBar().getCustomView();
            TextView txtViewAppTitle = (TextView)customView.findViewById(R.id.textViewAppTitle);

            //------ SET TYPEFACE -------
            txtViewAppTitle.setTypeface(Typeface.createFromAsset(mContext.getAssets(),
                    "font/Dosis-Light.ttf"));
            txtViewAppTitle.setText(mActivity.getResources().getString(R.string.lbl_opportunity));
        } catch (Exception e){
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // On start
        TAG = "onStart";
        Log.d(MODULE, TAG);
        // Runs each time the fragment starts, including the return from the back stack, so the
        // list is reloaded from the database every time; only the paging fields are reset, while
        // the filter and business scope stay as they were.
        try {

            try{
                HideKeyBoard();
            }catch (Exception e){
                e.printStackTrace();
            }

            lst_upflag=false;
            LastRecordNo=1;
            LastListSize=0;
            // loadListData only queues the task, so LoadMoreMenu and SetListeners run and wire the
            // listeners before the query finishes.
            loadListData();
            LoadMoreMenu();
            SetListeners();
        } catch(Exception e){
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e,MyApplication.isActivityVisible());
        }
    }

    /**
     * This and the lifecycle overrides that follow only log and defer to the base class.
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

    /**
     * Needs Btn_More and the list view from initUI; called from onStart and again after each
     * business tap, and each call replaces the same listeners.
     */
    public void SetListeners()
    {
        Btn_More.setOnClickListener(_OnClickListener);
        mListViewOpportunity.setOnItemClickListener(FragmentOpportunityCategoryList.this);
        HideKeyBoard();
    }

    public void LoadMoreMenu() {

        TAG = "LoadMoreMenu";
        Log.d(MODULE, TAG);
        try{

            // Rebuilt on every call, so the popup adapter always holds exactly these six entries
            // in this order.
            Lst_MoreMenu = new ArrayList<>();
            Lst_MoreMenu.add(new MoreMenuModel("Opportunity Stage Only",-1));
            Lst_MoreMenu.add(new MoreMenuModel("All Active Opportunities (Stage)",-1));
            Lst_MoreMenu.add(new MoreMenuModel("All Active Opportunities (Rep)",-1));
            Lst_MoreMenu.add(new MoreMenuModel("All Closed Opportunities (Won)",-1));
            Lst_MoreMenu.add(new MoreMenuModel("All Closed Opportunities (Lost)",-1));
            Lst_MoreMenu.add(new MoreMenuModel("Opportunity Listing",-1));

            _AdapterMoreMenu = new MoreMenuAdapter(mActivity, Lst_MoreMenu);

        }
        catch (Exception e)
        {
            Log.d(MODULE, TAG + " Exception Occurs " + e);
        }

    }

    /**
     * Sets the footer by page size: at 20 or more items Load More becomes the single last footer,
     * below 20 it is removed. Example: 25 items with the footer already attached removes and
     * re-adds it, so there is still one footer; 12 items removes it.
     */
    public void AddLoadMoreButton(int mListSize) {
        TAG="LoadMoreButton";
        Log.d(MODULE,TAG);
        BtnLoadMore.setText("Load More");
        if(mListSize>=20) {
            Log.d(MODULE,TAG+" Items are greater than  >>> "+mListSize);

            if(mListViewOpportunity.getFooterViewsCount()==0) {
                Log.d(MODULE,TAG+" IF Count 0 Executed Footer View Count Is  >>> "+mListViewOpportunity.getFooterViewsCount());
                mListViewOpportunity.addFooterView(BtnLoadMore);
            } else {
                Log.d(MODULE,TAG+" Else If Count > 0 Executed.Footer View Count Is  >>> "+mListViewOpportunity.getFooterViewsCount());
                mListViewOpportunity.removeFooterView(BtnLoadMore);
                mListViewOpportunity.addFooterView(BtnLoadMore);
            }
        }
        else if(mListSize<20) {
            if(mListViewOpportunity.getFooterViewsCount()>0) {
                Log.d(MODULE,TAG+" Footer view count >>> "+mListViewOpportunity.getFooterViewsCount());
                mListViewOpportunity.removeFooterView(BtnLoadMore);
            }
        }

        // Styling and the click listener are applied again on every call, whether or not the
        // footer is attached.
        BtnLoadMore.setBackgroundResource(R.drawable.btn_background);
        BtnLoadMore.setTextColor(Color.WHITE);
        BtnLoadMore.setOnClickListener(_OnLoadMoreClickListener);

        try {
            HideKeyBoard();
        } catch (Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Opens the add-opportunity screen in content_frame with empty arguments; the back-stack entry
     * lets the back key return here, and onStart then reloads the list.
     */
    public void GotoFragmentAddOpportunity() {

        TAG = "GotoFragmentAddOpportunity";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "FragmentAddOpportunity";
            Fragment fragment = new FragmentAddOpportunity();
            Bundle args = new Bundle();
            fragment.setArguments(args);

            FragmentTransaction fragmentTransaction = mManager.beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, fragment, FRAGMENT_TITLE);
            fragmentTransaction.addToBackStack(FRAGMENT_TITLE);
            fragmentTransaction.commit();
        }catch (Exception e){
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }catch (OutOfMemoryError e) {

        }
    }

    /**
     * Sends one of three argument sets: with no business scope, flag "0" plus ARG_ISCLOSED_CURRNT
     * from the stage; with scope on but business "0", flag "0" without that key; with any other
     * business, flag "1" plus ARG_BUSINESSID. Example: scope 1 and businessID "12" sends flag "1"
     * and ARG_BUSINESSID "12".
     */
    public void GotoOpportunityList(CallStages stg) {

        TAG = "GotoOpportunityList";
        Log.d(MODULE, TAG);
        try {
        if(mFilterSelectitem == 0){
            FRAGMENT_TITLE = "FragmentOpportunityList";
            Fragment fragment = new FragmentOpportunityList();
            Bundle args = new Bundle();
            args.putString(ARG_FLAG, "0");
            args.putString(ARG_CALL_STAGEID, stg.getStageID());
            args.putString(ARG_CALL_STAGENAME, stg.getStageName());
            args.putInt(ARG_FILTER, mFilterSelect);
            args.putString(ARG_YEAR, stg.getYear());
            args.putString(ARG_MONTH, stg.getMonth());
            args.putString(ARG_ISCLOSED_CURRNT, stg.getIsClosedStatus());
            fragment.setArguments(args);

            FragmentTransaction fragmentTransaction = mManager.beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, fragment, FRAGMENT_TITLE);
            fragmentTransaction.addToBackStack(FRAGMENT_TITLE);
            fragmentTransaction.commit();

        }else {

            // A business whose id is "0" is treated like no business, so it gets the unscoped flag
            // and no business id.
            if (businessID.equals("0")) {
                FRAGMENT_TITLE = "FragmentOpportunityList";
                Fragment fragment = new FragmentOpportunityList();
                Bundle args = new Bundle();
                args.putString(ARG_FLAG, "0");
                args.putString(ARG_CALL_STAGEID, stg.getStageID());
                args.putString(ARG_CALL_STAGENAME, stg.getStageName());
                args.putInt(ARG_FILTER, mFilterSelect);
                args.putString(ARG_YEAR, stg.getYear());
                args.putString(ARG_MONTH, stg.getMonth());
                fragment.setArguments(args);

                FragmentTransaction fragmentTransaction = mManager.beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, fragment, FRAGMENT_TITLE);
                fragmentTransaction.addToBackStack(FRAGMENT_TITLE);
                fragmentTransaction.commit();

            } else {
                FRAGMENT_TITLE = "FragmentOpportunityList";
                Fragment fragment = new FragmentOpportunityList();
                Bundle args = new Bundle();
                args.putString(ARG_FLAG, "1");
                args.putString(ARG_CALL_STAGEID, stg.getStageID());
                args.putString(ARG_CALL_STAGENAME, stg.getStageName());
                args.putInt(ARG_FILTER, mFilterSelect);
                args.putString(ARG_YEAR, stg.getYear());
                args.putString(ARG_MONTH, stg.getMonth());
                args.putString(ARG_BUSINESSID, businessID);
                fragment.setArguments(args);

                FragmentTransaction fragmentTransaction = mManager.beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, fragment, FRAGMENT_TITLE);
                fragmentTransaction.addToBackStack(FRAGMENT_TITLE);
                fragmentTransaction.commit();
            }
        }
        }catch (Exception e){
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError e) {

        }
    }

    /**
     * Builds a new popup on each tap, anchored below Btn_More; it reads _AdapterMoreMenu, which
     * LoadMoreMenu creates when onStart runs.
     */
    public void ShowMoreMenu() {
        TAG="ShowMoreMenu";
        Log.d(MODULE,TAG);

        popupWindow = new PopupWindow(mActivity);

        Drawable d = AppUtils.GetDrawable(R.drawable.menu_dropdown_panel_example, mActivity);
        popupWindow.setBackgroundDrawable(d);

        ListView listView = new ListView(mActivity);
        listView.setAdapter(_AdapterMoreMenu);
        Log.d(MODULE,TAG+" Adapter More menu Size >>>>> "+_AdapterMoreMenu.getCount());
        // A focusable popup takes input focus, so taps on its list rows reach
        // _OnMoreItemClickListener.
        popupWindow.setFocusable(true);

        popupWindow.setContentView(listView);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        listView.setLayoutParams(params);
        // The list is measured with no size limits before showing; the popup's width comes from
        // more_menu_width and its height wraps the list.
        listView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        listView.setOnItemClickListener(_OnMoreItemClickListener);
        popupWindow.setWidth((int)getResources().getDimension(R.dimen.more_menu_width ));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        listView.setBackgroundResource(R.drawable.menu_dropdown_panel_example);

        popupWindow.showAsDropDown(Btn_More);

    }

    /**
     * Maps the popup row to a filter code shifted up by one, so row 5, Opportunity Listing, wraps
     * to code 0. Example: row 3 (Closed Won) sets mFilterSelect to 4, which loadListData answers
     * with the closed-won query and LoadItems shows as MONTH rows.
     */
    AdapterView.OnItemClickListener _OnMoreItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            TAG = "OnItemClickListener";
            Log.d(MODULE, TAG);
            try{
                Log.d(MODULE, TAG + "More item Selected");
                // Closes the popup before the reload opens its progress dialog.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

                switch (i)
                {
                //Opportunity Stage Only
                    case 0:
                        mFilterSelect = 1;
                        loadListData();
                        break;


                    //All Active Opportunities (Stage)
                    case 1:
                        mFilterSelect = 2;
                        loadListData();
                        break;
                    //All Active Opportunities (Rep)
                    case 2:
                        mFilterSelect = 3;
                        loadListData();
                        break;
                    //All closed opportunities (Won)
                    case 3:
                        mFilterSelect = 4;
                        loadListData();
                        break;
                    //All closed opportunities (Lost)
                    case 4:
                        mFilterSelect = 5;
                        loadListData();
                        break;
                    //Opportunity Listing
                    case 5:
                        mFilterSelect = 0;
                        loadListData();
                        break;

                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity, mContext, e,MyApplication.isActivityVisible());
            }
        }
    };

    /**
     * Shared handler that checks the view id, so only btnMore opens the menu.
     */
    View.OnClickListener _OnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v) {
            try{
                if(v.getId()==R.id.btnMore)
                    ShowMoreMenu();

            }
            catch(Exception e){
                e.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity, mContext, e,MyApplication.isActivityVisible());
            }
        }
    };

    /**
     * Marks the reload as a load-more request, then reloads with the current filter and business
     * scope.
     */
    View.OnClickListener _OnLoadMoreClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v) {
            HideKeyBoard();
            try{
                lst_upflag=true;
                TAG="_OnLoadMoreClickListener";
                Log.d(MODULE,TAG+"  loadListData");
                loadListData();

            }
            catch(Exception e){
                e.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity, mContext, e,MyApplication.isActivityVisible());
            }
        }
    };

    /**
     * getView() is null before the view exists or after it is destroyed; the exception that
     * follows is caught and printed, so callers may call this at any point.
     */
    public void HideKeyBoard() {
        try {

            InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Every caller goes through here after changing the filter, the scope or the paging fields,
     * and the list is rebuilt when the task finishes.
     */
    private void loadListData() {
        TAG = "loadListData";
        Log.d(MODULE, TAG);
        try
        {
            // Loads the stage list off the UI thread
            AsyncTask<Void, Void, Void> mTask = new AsyncTask<Void, Void, Void>() {
                // Each task keeps its own dialog reference, so its onPostExecute dismisses the
                // dialog it opened.
                ProgressDialog progressDialog = null;

                @Override
                protected void onPreExecute() {
                    // Load Busy indicates
                    progressDialog = ProgressDialog.show(mContext, "", "Loading...Please wait...", true);
                    super.onPreExecute();
                }

                @Override
                protected void onPostExecute(Void result) {
                    // Runs on the UI thread, so LoadItems may change the views here.
                    super.onPostExecute(result);
                    // Dismisses the busy indicator.
                    dismissLoadProject(progressDialog);
                    // Populate UI
                    LoadItems();
                };

                @Override
                protected Void doInBackground(Void... params) {
                    // User DB Loaders to get dbData.
                    AppCallStages objDB = new AppCallStages(mContext);

                    // Every case follows one pattern: with no business scope, or a null or "0"
                    // business id, the all-business query runs; otherwise the business-specific
                    // query receives businessID. Example: filter 2 after tapping business "7"
                    // calls getOpportunitybusinessCategoryList_AllActiveOpportunity("7").
                    switch (mFilterSelect)
                    {

                        case 1: // Opportunity Stage Only


                            if (mFilterSelectitem==0) {
                                objLst = objDB.getOpportunityCategoryList_OpportunityStageOnly();
                            }else{
                                if(businessID !=null)
                                {
                                    if (businessID.equals("0")) {
                                        objLst = objDB.getOpportunityCategoryList_OpportunityStageOnly();
                                    } else {
                                        Log.e("Android", "Select and click");
                                        objLst = objDB.getOpportunitybusinessCategoryList_OpportunityStageOnly(businessID);
                                    }
                                }
                                else {

                                    objLst = objDB.getOpportunityCategoryList_OpportunityStageOnly();
                                }
                            }

                            break;

                        case 2: // All Active Opportunities (Stage)

                            if (mFilterSelectitem==0) {
                                objLst = objDB.getOpportunityCategoryList_AllActiveOpportunity();
                            }
                            else{
                                if(businessID !=null)
                                {
                                    if (businessID.equals("0")) {
                                        objLst = objDB.getOpportunityCategoryList_AllActiveOpportunity();
                                    } else {
                                        Log.e("Android", "Select and click");
                                        objLst = objDB.getOpportunitybusinessCategoryList_AllActiveOpportunity(businessID);
                                    }
                                }
                                else {

                                    objLst = objDB.getOpportunityCategoryList_AllActiveOpportunity();
                                }
                            }


                            break;

                        case 3: // All Active Opportunities (Rep)

                            if (mFilterSelectitem==0) {
                                objLst = objDB.getOpportunityCategoryList_AllActiveOpportunityRep();
                            }
                            else{
                                if(businessID !=null)
                                {
                                    if (businessID.equals("0")) {
                                        objLst = objDB.getOpportunityCategoryList_AllActiveOpportunityRep();
                                    } else {
                                        Log.e("Android", "Select and click");
                                        objLst = objDB.getOpportunitybusinessCategoryList_AllActiveOpportunityRep(businessID);
                                    }
                                }
                                else {

                                    objLst = objDB.getOpportunityCategoryList_AllActiveOpportunityRep();
                                }
                            }


                            break;

                        case 4: // All Closed Opportunities (Won)

                            if (mFilterSelectitem==0) {
                                objLst = objDB.getOpportunityCategoryList_AllClosedWon();
                            }
                            else{
                                if(businessID !=null)
                                {
                                    if (businessID.equals("0")) {
                                        objLst = objDB.getOpportunityCategoryList_AllClosedWon();
                                    } else {
                                        Log.e("Android", "Select and click");
                                        objLst = objDB.getOpportunitybusinessCategoryList_AllClosedWon(businessID);
                                    }
                                }
                                else {

                                    objLst = objDB.getOpportunityCategoryList_AllClosedWon();
                                }
                            }


                            break;
                        case 5: // All Closed Opportunities (Lost)

                            if (mFilterSelectitem==0) {
                                objLst = objDB.getOpportunityCategoryList_AllClosedLost();
                            }
                            else{
                                if(businessID !=null)
                                {
                                    if (businessID.equals("0")) {
                                        objLst = objDB.getOpportunityCategoryList_AllClosedLost();
                                    } else {
                                        Log.e("Android", "Select and click");
                                        objLst = objDB.getOpportunitybusinessCategoryList_AllClosedLost(businessID);
                                    }
                                }
                                else {

                                    objLst = objDB.getOpportunityCategoryList_AllClosedLost();
                                }
                            }


                            break;

                        // Filter 0, and any code outside 1 to 5, takes the listing query with the
                        // argument "P".
                        default: // Opportunity Listing

                            if (mFilterSelectitem==0) {
                                objLst = objDB.getOpportunityCategoryList("P");
                            }
                            else{
                                if(businessID !=null)
                                {
                                    if (businessID.equals("0")) {
                                        objLst = objDB.getOpportunityCategoryList("P");
                                    } else {
                                        Log.e("Android", "Select and click");
                                        objLst = objDB.getOpportunityBusinessCategoryList("P",businessID);
                                    }
                                }
                                else {

                                    objLst = objDB.getOpportunityCategoryList("P");
                                }
                            }


                            break;

                    }
                    // The result travels through the objLst field, not through the task's return
                    // value.
                    return null;
                }

            };
            mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    // Load the List view
    public void LoadItems() {
        // Builds a new adapter from objLst on each call, with the row type chosen by the filter:
        // codes 1, 2 and the default 0 use OPPORTUNITY, 3 uses REP, 4 and 5 use MONTH.
        TAG="LoadItems";
        Log.d(MODULE,TAG);

        OpportunityCategoryListAdapter.Type mType = OpportunityCategoryListAdapter.Type.OPPORTUNITY;
        switch (mFilterSelect) {
            case 1: mType = OpportunityCategoryListAdapter.Type.OPPORTUNITY; break;
            case 2: mType = OpportunityCategoryListAdapter.Type.OPPORTUNITY; break;
            case 3: mType = OpportunityCategoryListAdapter.Type.REP; break;
            case 4: mType = OpportunityCategoryListAdapter.Type.MONTH; break;
            case 5: mType = OpportunityCategoryListAdapter.Type.MONTH; break;
        }

        mAdapter = new OpportunityCategoryListAdapter(mActivity,objLst,mType);
                mAdapter.notifyDataSetChanged();
                // On an empty result the list is hidden and the empty label shown; the previous
                // adapter stays attached to the hidden list.
                if (mAdapter.getCount() == 0) {
                    mListViewOpportunity.setVisibility(View.GONE);
                    mTextViewEmpty.setVisibility(View.VISIBLE);
                } else if (mAdapter.getCount() > 0) {
                    // Setup the adapter to the listView
                    mListViewOpportunity.setAdapter(mAdapter);
                    mTextViewEmpty.setVisibility(View.GONE);
                    mListViewOpportunity.setVisibility(View.VISIBLE);
                    // Set again here as well as in SetListeners, so row taps work right after the
                    // adapter changes.
                    mListViewOpportunity.setOnItemClickListener(FragmentOpportunityCategoryList.this);

                }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Each row is a CallStages from objLst; the chosen stage goes to GotoOpportunityList,
        // which also reads the current filter and business.
        CallStages item = (CallStages)parent.getAdapter().getItem(position);
        GotoOpportunityList(item);
    }

    private void dismissLoadProject(ProgressDialog dismiss)
    {
        try {
            // Checks for null and for a dialog that is already closed; any other exception, such
            // as the window having gone away, is only printed.
            if (dismiss != null && dismiss.isShowing()) {
                dismiss.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void getbusinessproject() {

        //Business Project Listview
        try {
            // Non-deleted business projects sorted by name; on failure the exception is printed
            // and Lst_BusinessProject keeps its previous value.
            Lst_BusinessProject = new AppBusinessProject(mContext).getBusinessListByQuery(
                    "SELECT * FROM BusinessProject WHERE IsDeleted = '0' ORDER BY BusinessProjectName ASC");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Horizontal strip of business names; tapping one stores it as the selected business, switches
     * on business scope and reloads the stage list, and the highlight follows AppUtils.row_index.
     */
    public class BusinessProjectAdapterNew extends RecyclerView.Adapter<BusinessProjectAdapterNew.ViewHolder> {

        ArrayList<CommonClass> Lst_BusinessProject = new ArrayList<>();

        private View view;
        private LayoutInflater mInflater;
        private int Count;
        private Context context;
        private ArrayList<CommonClass> arraylist;
        public RelativeLayout item_business;
        public TextView list;
        List<View> itemViewList = new ArrayList<>();
        int selectedPosition = -1;


        /**
         * Keeps the passed list for display and a separate copy in arraylist, which the click
         * handler reads; both hold the same items in the same order, so one position indexes both.
         */
        public BusinessProjectAdapterNew(Context context, int Count, ArrayList<CommonClass> Lst_BusinessProject) {
            this.context = context;
            this.Count = Count;
            this.Lst_BusinessProject = Lst_BusinessProject;
            this.arraylist = new ArrayList<CommonClass>();
            this.arraylist.addAll(Lst_BusinessProject);

            mInflater = LayoutInflater.from(context);
        }


        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            view = mInflater.inflate(R.layout.list_item_business_project, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            holder.list.setText(Lst_BusinessProject.get(position).getObjName());
            holder.list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // row_index lives in AppUtils, so the highlighted position is shared outside
                    // this adapter; notifyDataSetChanged rebinds every row, so only the tapped one
                    // is drawn bold and white.
                    AppUtils.row_index = position;
                    notifyDataSetChanged();

                    // Written to the outer fragment's static fields, which loadListData and
                    // GotoOpportunityList read.
                    businessID = arraylist.get(position).getObjectId();
                    businessname = arraylist.get(position).getObjName();
                    Log.e("Anroid", "businessid" + businessID );
                    Log.e("Anroid", "businessname" + businessname );
                    try {
                        HideKeyBoard();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        // Same reset and reload sequence as onStart, with mFilterSelectitem set to
                        // 1 first so loadListData applies businessID.
                        lst_upflag = false;
                        LastRecordNo = 1;
                        LastListSize = 0;
                        mFilterSelectitem = 1;
                        loadListData();
                        LoadMoreMenu();
                        SetListeners();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(MODULE, TAG + " Exception Occurs : " + e);
                        BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
                    }
                }
            });

            // Styling comes only from row_index and is set on every bind, so a recycled row never
            // keeps another row's highlight.
            if (AppUtils.row_index == position) {

                holder.list.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/Dosis-Bold.ttf"));
                holder.list.setTextColor(getResources().getColor(R.color.white));

            } else {
                holder.list.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/Dosis-Light.ttf"));
                holder.list.setTextColor(Color.parseColor("#e6e6e6"));
            }
        }

        @Override
        public int getItemCount() {
            return Lst_BusinessProject.size();
        }


        /**
         * Looks up the name view and sets the light font once; it also writes the adapter-level
         * item_business field, which therefore holds the layout of the most recently created
         * holder. Its onClick is empty, so taps go only through the listener set in
         * onBindViewHolder.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView list;

            public ViewHolder(View view) {
                super(view);
                item_business = (RelativeLayout) view.findViewById(R.id.item_business);
                list = (TextView) view.findViewById(R.id.lbbusiness);


                list.setTypeface(Typeface.createFromAsset(context.getAssets(),
                        "font/Dosis-Light.ttf"));
            }


            @Override
            public void onClick(View v) {

            }
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position makes each position its own view type, so RecyclerView reuses
            // a holder only for the same position.
            return position;
        }
        public String getItem(int i) {
            return null;
        }
    }

}

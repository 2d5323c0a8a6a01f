/*
 * Lists call-stage categories, lets the user change which grouping they are shown in, and opens
 * the detail list for a tapped category. Each onStart resets the paging fields and calls
 * loadListData. That runs one of six AppCallStages queries on a background thread, chosen by
 * mFilterSelect. The result lands in objLst, which LoadItems then wraps in an adapter on the UI
 * thread. The More popup menu sets mFilterSelect and reloads. A row tap passes the row's stage
 * data and the current filter to FragmentCallOpportunityList. The floating button opens
 * FragmentAddCallManager, and both screens go on the back stack, so Back returns here and triggers
 * a fresh load.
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
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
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
import android.widget.TextView;

import com.ixbevia.teamkonnect.adapters.MoreMenuAdapter;
import com.ixbevia.teamkonnect.adapters.OpportunityCategoryListAdapter;
import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.bugreport.BugUtils;
import com.ixbevia.teamkonnect.classes.MoreMenuModel;
import com.ixbevia.teamkonnect.database.AppCallStages;
import com.ixbevia.teamkonnect.pojo.CallStages;

import java.util.ArrayList;

/**
 * Implements AdapterView.OnItemClickListener so the fragment itself handles taps on category rows
 * through onItemClick.
 */
public class FragmentCallManagerCategoryList extends Fragment implements AdapterView.OnItemClickListener
{
    /**
     * Replaced wholesale inside doInBackground and read by LoadItems only after onPostExecute, so
     * the background write finishes before the UI thread reads it.
     */
    ArrayList<CallStages> objLst = new ArrayList<CallStages>();
    public static final String MODULE = "FragmentCallManagerList";
    /**
     * Static, so it is shared by every instance; each method overwrites it first and uses it as
     * the log and error-report prefix.
     */
    public static String TAG = "";
    /**
     * Static and set just before each transaction, where it serves as both the fragment tag and
     * the back-stack entry name.
     */
    public static String FRAGMENT_TITLE = "";
    Context mContext;
    AppCompatActivity mActivity;
    private TextView lblHeader;
    private TextView mTextViewEmpty;
    private OpportunityCategoryListAdapter mAdapter;
    private ListView mListViewOpportunity;
    private ProgressDialog pDialog = null;
    private Typeface tf_dosis_book;
    private FloatingActionButton fab;
    private FragmentManager mManager;
    private ImageView chatAnim;
    Thread t;
    PopupWindow popupWindow;
    Button Btn_More;

    private int LastRecordNo=1;
    private int LastListSize=0;
    boolean lst_upflag= false;
    /**
     * 0 selects the default query; the popup menu sets 1 to 5. The value also picks the adapter
     * Type in LoadItems and is forwarded as ARG_FILTER. It is reset to 0 in onCreate but not in
     * onStart, so a chosen filter survives a return from the back stack while the instance lives.
     */
    int mFilterSelect = 0;
    /**
     * Built in code in initUI rather than inflated, so AddLoadMoreButton can attach it to the list
     * as a footer view.
     */
    Button BtnLoadMore;
    boolean isRegistered= false;

    //--Popup-Menu
    ArrayList<MoreMenuModel> Lst_MoreMenu;
    MoreMenuAdapter _AdapterMoreMenu;

    static final String ARGUMENT_MESSAGE = "ARGUMENT_MESSAGE";
    static final String ARG_PROJECT_ID = "ARG_PROJECT_ID";
    /**
     * The stage, filter, year and month keys are written by GotoOpportunityList into the bundle
     * for FragmentCallOpportunityList; they are package-private so classes in the same package can
     * read the same names.
     */
    static final String ARG_CALL_STAGEID = "ARG_CALL_STAGEID";
    static final String ARG_CALL_STAGENAME = "ARG_CALL_STAGENAME";
    static final String ARG_FILTER = "ARG_FILTER";
    static final String ARG_YEAR = "ARG_YEAR";
    static final String ARG_MONTH = "ARG_MONTH";
    Bundle Args;

    public FragmentCallManagerCategoryList() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TAG = "onCreate";
        Log.d(MODULE, TAG);
        try {
            mContext = this.getActivity();
            mActivity = (AppCompatActivity) getActivity();
            mManager = this.mActivity.getSupportFragmentManager();
            Args = this.getArguments();

            if (savedInstanceState == null) {
                Args = this.getArguments();
            }
            mFilterSelect= 0;

        }catch (Exception _ec)
        {
            Log.e(MODULE, TAG + " Exception Occurs : " + _ec);
            _ec.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + _ec);
            BugUtils.sendErrorReport(mActivity, mContext, _ec, MyApplication.isActivityVisible());

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_opportunity_category_list, container, false);
        TAG = "onCreateView:";
        Log.d(MODULE,TAG);
        try
        {
            // Loaded before initUI because initUI applies this typeface; if the asset cannot be
            // opened, the exception jumps past initUI and the bare inflated view is returned.
            tf_dosis_book = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Book.ttf");

            setHasOptionsMenu(false);

            if (view != null)
                initUI(view);
        }catch (Exception _ec)
        {
            Log.e(MODULE, TAG + ", Exception Occurs " + _ec);
            _ec.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + _ec);
            BugUtils.sendErrorReport(mActivity, mContext, _ec, MyApplication.isActivityVisible());
        }
        return view;
    }

    /**
     * Besides its own layout, this reaches into the activity's custom action bar view for btnMore
     * and chatAnim, so the host must have set a custom view containing those ids. A lookup failure
     * is only logged, and every step after it, including the title, is skipped.
     */
    private void initUI(View _view) {

        TAG = "initUI";
        Log.d(MODULE, TAG);
        try {

            mListViewOpportunity = (ListView) _view.findViewById(R.id.listView_Opportunity);
            lblHeader = (TextView) _view.findViewById(R.id.lblHeader);
            mTextViewEmpty = (TextView) _view.findViewById(R.id.lbl_empty);
            lblHeader.setText("Call Listing");
            lblHeader.setTypeface(tf_dosis_book);
            mTextViewEmpty.setTypeface(tf_dosis_book);


            fab = (FloatingActionButton) _view.findViewById(R.id.fab);
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GotoFragmentAddOpportunity();
                }
            });

            ActionBar actionBar = mActivity.getSupportActionBar();
            View customNav = actionBar.getCustomView();
            Btn_More = (Button) customNav.findViewById(R.id.btnMore);

            // Only user types "1" and "5" see the More button; INVISIBLE still keeps its space in
            // the action bar layout.
            if(AppUtils.G_USERTYPE.equals("1") || AppUtils.G_USERTYPE.equals("5"))
            {
                Btn_More.setVisibility(View.VISIBLE);
            }else{
                Btn_More.setVisibility(View.INVISIBLE);
            }

            chatAnim = (ImageView) customNav.findViewById(R.id.chatAnim);
            chatAnim.setImageResource(R.drawable.chat_anim);
            // The cast holds only while chat_anim is an animation-list drawable; the animation is
            // started and then the view is hidden at once.
            AnimationDrawable chatAnimation = (AnimationDrawable) chatAnim.getDrawable();
            chatAnimation.start();
            chatAnim.setVisibility(View.GONE);

            BtnLoadMore = new Button(mActivity);
            BtnLoadMore.setTypeface(tf_dosis_book);

            setAppTitle();
        }catch(Exception ex)
        {
            Log.e(MODULE,TAG + ", Exception Occurs " + ex);
        }
    }

    private void setAppTitle() {
        TAG = "setAppTitle";
        Log.d(MODULE,TAG);
        try {
            ActionBar actionBar = mActivity.getSupportActionBar();
            View customNav = actionBar.getCustomView();
            TextView textViewAppTitle = (TextView) customNav.findViewById(R.id.textViewAppTitle);
            Typeface myTypeface = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf");
            textViewAppTitle.setTypeface(myTypeface);
            textViewAppTitle.setText(mActivity.getResources().getString(R.string.lbl_call_manager));
        }catch(Exception ex)
        {
            Log.e(MODULE,TAG + ", Exception Occurs " + ex);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        TAG = "onStart";
        Log.d(MODULE, TAG);

        try
        {
            HideKeyBoard();

        }catch (Exception _ec)
        {
            _ec.printStackTrace();
        }

        try
        {
            lst_upflag= false;
            LastRecordNo=1;
            LastListSize=0;

            // loadListData is asynchronous, so LoadMoreMenu and SetListeners finish before
            // LoadItems fills the list.
            loadListData();

            LoadMoreMenu();
            SetListeners();

        }catch (Exception ex)
        {
            ex.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + ex);
            BugUtils.sendErrorReport(mActivity, mContext, ex, MyApplication.isActivityVisible());

        }
    }


    /**
     * This and the remaining lifecycle overrides only log the stage name and defer to the
     * superclass.
     */
    @Override
    public void onAttach(Context context) {
        TAG="onAttach:\t";
        Log.d(MODULE,TAG);
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        TAG = "onResume:\t";
        Log.d(MODULE,TAG);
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

    //SetListener
    public void SetListeners()
    {
        Btn_More.setOnClickListener(_OnClickListener);
        mListViewOpportunity.setOnItemClickListener(this);
        HideKeyBoard();
    } //SetListener

    /**
     * Checks the view id so only btnMore opens the popup menu; clicks from any other view are
     * ignored.
     */
    View.OnClickListener _OnClickListener = new  View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try
            {
                if(view.getId() == R.id.btnMore)
                {
                    ShowMoreMenu();
                }
            }catch (Exception _ec)
            {
                _ec.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + _ec);
                BugUtils.sendErrorReport(mActivity, mContext, _ec, MyApplication.isActivityVisible());
            }
        }
    };

    /**
     * Rebuilt on every onStart. The order of entries matters because _OnMoreItemClickListener maps
     * list positions to filter values. With five entries the positions are 0 to 4, giving filters
     * 1 to 5. ShowMoreMenu needs _AdapterMoreMenu to exist before it runs.
     */
    public void LoadMoreMenu()
    {
        TAG="LoadMoreMenu";
        Log.d(MODULE,TAG);
        try
        {
            Lst_MoreMenu=new  ArrayList<MoreMenuModel>();
            Lst_MoreMenu.add(new MoreMenuModel("Opportunity Stage Only" , -1 ));
            Lst_MoreMenu.add(new MoreMenuModel("All Active Opportunities (Stage)" , -1 ));
            Lst_MoreMenu.add(new MoreMenuModel("All Active Opportunities (Rep)", -1 ));

            //Other Options
            Lst_MoreMenu.add(new MoreMenuModel("All Closed Opportunities (Won)", -1));
            Lst_MoreMenu.add(new MoreMenuModel("All Closed Opportunities (Lost)", -1));
            
            _AdapterMoreMenu= new MoreMenuAdapter(mActivity, Lst_MoreMenu);

        }catch (Exception _ex)
        {
            Log.d(MODULE,TAG +" Exception Occurs " + _ex);
        }
    }

    /**
     * Tapping "All Closed Opportunities (Won)" at position 3 sets filter 4. loadListData then
     * calls getOpportunityCategoryList_AllClosedWon, and LoadItems picks Type.MONTH.
     */
    AdapterView.OnItemClickListener _OnMoreItemClickListener= new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {

            TAG = "OnItemClickListener";

            Log.d(MODULE, TAG);
            try{

                Log.d(MODULE,TAG+"More item Selected");
                // popupWindow is set at this point because this listener is only attached inside
                // ShowMoreMenu, after that method creates the window.
                if(popupWindow.isShowing())
                {
                    popupWindow.dismiss();
                }
                // Menu position maps to filter value (position + 1)
                switch(pos)
                {
                    case 0:
                        mFilterSelect = 1;
                        loadListData();
                        break;
                    case 1:
                        mFilterSelect = 2;
                        loadListData();
                        break;
                    case 2:
                        mFilterSelect = 3;
                        loadListData();
                        break;
                    case 3:
                        mFilterSelect = 4;
                        loadListData();
                        break;
                    case 4:
                        mFilterSelect = 5;
                        loadListData();
                        break;
                    default:
                        break;
                }
            }catch(Exception ex)
            {
                ex.printStackTrace();

                Log.e(MODULE, TAG + " Exception Occurs : " + ex);
                BugUtils.sendErrorReport(mActivity, mContext, ex, MyApplication.isActivityVisible());

            }
        }
    };


    /**
     * Shows or hides BtnLoadMore as a list footer based on how many records were fetched. With 25
     * records the button is added, or removed and re-added if a footer already exists, leaving one
     * copy at the end. With 12 records it is removed when any footer is present. The style and
     * click listener are applied again on every call.
     */
    public void AddLoadMoreButton(int RecordCount)
    {

        TAG="LoadMoreButton";
        Log.d(MODULE,TAG);
        BtnLoadMore.setText("Load More");

        if(RecordCount>=20)
        {
            Log.d(MODULE,TAG + " Items are greater than  >>> " + RecordCount );
            // getFooterViewsCount counts every footer on the list, not only BtnLoadMore.
            if(mListViewOpportunity.getFooterViewsCount()==0)
            {
                Log.d(MODULE,TAG + " IF Count 0 Executed Footer View Count Is  >>> "+ mListViewOpportunity.getFooterViewsCount());
                mListViewOpportunity.addFooterView(BtnLoadMore);
            }else
            {
                Log.d(MODULE,TAG + " Else If Count > 0 Executed."  +"Footer View Count Is  >>> "+ mListViewOpportunity.getFooterViewsCount());
                // Removing before adding keeps a single instance of the button in the footer area.
                mListViewOpportunity.removeFooterView(BtnLoadMore);
                mListViewOpportunity.addFooterView(BtnLoadMore);
            }

        }else if(RecordCount < 20)
        {
            if(mListViewOpportunity.getFooterViewsCount()>0)
            {
                Log.d(MODULE,TAG + " Footer view count >>> " + mListViewOpportunity.getFooterViewsCount());
                mListViewOpportunity.removeFooterView(BtnLoadMore);
            }
        }

        BtnLoadMore.setBackgroundResource(R.drawable.btn_background);
        BtnLoadMore.setTextColor(Color.WHITE);
        BtnLoadMore.setOnClickListener(_OnLoadMoreClickListener);

        try
        {
            HideKeyBoard();

        }catch(Exception _ec)
        {
            _ec.printStackTrace();
        }
    }


    /**
     * Sets lst_upflag and reloads with the current mFilterSelect through the same path as onStart.
     */
    View.OnClickListener _OnLoadMoreClickListener= new View.OnClickListener() {
        public void onClick(View view)
        {
            HideKeyBoard();
            try{
                lst_upflag=true;
                TAG = "_OnLoadMoreClickListener";
                Log.d(MODULE, TAG+ "  loadListData");

                loadListData();;
            }catch (Exception _ec)
            {
                _ec.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + _ec);
                BugUtils.sendErrorReport(mActivity, mContext, _ec, MyApplication.isActivityVisible());
            }
        }
    };

    /**
     * Replaces the content frame with FragmentAddCallManager, passing an empty bundle. The
     * transaction is added to the back stack, so Back pops it and this fragment's onStart reloads
     * the list.
     */
    public void GotoFragmentAddOpportunity() {
        TAG = "GotoFragmentAddCallManager";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "FragmentAddCallManager";

            Fragment fragmentAddOpportunity = new FragmentAddCallManager();
            Bundle bundle = new Bundle();
            fragmentAddOpportunity.setArguments(bundle);
            FragmentTransaction transaction = mManager.beginTransaction();
            transaction.replace(R.id.content_frame, fragmentAddOpportunity,FRAGMENT_TITLE);
            transaction.addToBackStack(FRAGMENT_TITLE);
            transaction.commit();
        }catch (Exception ex)
        {
            Log.e(MODULE,TAG + ", Exception Occurs " + ex);
        }
        catch(OutOfMemoryError out)
        {

        }
    }


    /**
     * Passes the tapped stage's ID, name, year and month plus the current filter to
     * FragmentCallOpportunityList. That screen also replaces the content frame and goes on the
     * back stack.
     */
    public void GotoOpportunityList(CallStages mStages)
    {
        TAG="GotoFragmentCallOpportunityList";
        Log.d(MODULE,TAG);
        try{
            FRAGMENT_TITLE = "FragmentCallOpportunityList";
            Fragment mfragmentOpportunityList= new FragmentCallOpportunityList();
            Bundle bundle = new Bundle();
            bundle.putString(ARG_CALL_STAGEID, mStages.getStageID());
            bundle.putString(ARG_CALL_STAGENAME, mStages.getStageName() );
            // Forwarded as an int so the next list knows which of the six groupings produced this
            // row.
            bundle.putInt(ARG_FILTER, mFilterSelect );
            bundle.putString(ARG_YEAR, mStages.getYear() );
            bundle.putString(ARG_MONTH, mStages.getMonth() );

            mfragmentOpportunityList.setArguments(bundle);
            FragmentTransaction transaction = mManager.beginTransaction();
            transaction.replace(R.id.content_frame, mfragmentOpportunityList, FRAGMENT_TITLE);
            transaction.addToBackStack(FRAGMENT_TITLE);
            transaction.commit();
        }catch(Exception ex)
        {
            Log.e(MODULE,TAG + ", Exception Occurs " + ex);
        }
        catch(OutOfMemoryError out)
        {

        }
    }

    /**
     * Builds a new PopupWindow on each call, showing the More menu entries and anchored below
     * Btn_More. It is focusable so it takes touch and key input, and its width comes from the
     * more_menu_width dimension. It relies on LoadMoreMenu having created _AdapterMoreMenu;
     * otherwise getCount throws into the click listener's catch.
     */
    public  void ShowMoreMenu()
    {

        TAG ="ShowMoreMenu";
        Log.d(MODULE,TAG);
        popupWindow = new PopupWindow(mActivity);

        Drawable d = AppUtils.GetDrawable(R.drawable.menu_dropdown_panel_example, mActivity);
        popupWindow.setBackgroundDrawable(d);

        ListView listView = new ListView(mActivity);
        listView.setAdapter(_AdapterMoreMenu);
        Log.d(MODULE,TAG + " Adapter More menu Size >>>>> " + _AdapterMoreMenu.getCount() );
        popupWindow.setFocusable(true);
        popupWindow.setContentView(listView);
        listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Measuring with unspecified specs lets the list work out its wrap-content size before the
        // popup is shown.
        listView.measure(0,0);
        listView.setOnItemClickListener(_OnMoreItemClickListener);
        popupWindow.setWidth((int) (getResources().getDimension(R.dimen.more_menu_width)));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        listView.setBackgroundResource(R.drawable.menu_dropdown_panel_example);
        popupWindow.showAsDropDown(Btn_More);
    }

    /**
     * Uses the fragment's root view window token; before onCreateView or after the view is
     * destroyed getView returns null, and the exception is caught and printed.
     */
    public void HideKeyBoard()
    {
        try{
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }


    /**
     * Each call starts a fresh AsyncTask on the thread-pool executor. The progress dialog is shown
     * in onPreExecute on the UI thread and the query runs in doInBackground. onPostExecute then
     * closes the dialog and rebuilds the adapter through LoadItems, back on the UI thread.
     */
    private void loadListData() {

        TAG = "loadListData";
        Log.d(MODULE, TAG);
        try
        {
            new AsyncTask<Void, Void, Void>() {

                ProgressDialog progressDialog = null;
                @Override
                protected void onPreExecute() {
                    // The indeterminate dialog is kept in the task's own field, so each load
                    // dismisses only the dialog it opened.
                    progressDialog= ProgressDialog.show(mContext, "", "Loading...Please wait...", true);
                    super.onPreExecute();
                }

                @Override
                protected void onPostExecute(Void voids) {
                    super.onPostExecute(voids);
                    dismissLoadProject(progressDialog);
                    LoadItems();
                }

                @Override
                protected Void doInBackground(Void... params) {
                    // A new data-access object is created per load, using the context cached in
                    // onCreate.
                    AppCallStages callstageDA = new AppCallStages(mContext);
                    switch (mFilterSelect)
                    {
                        // Though listed first, default applies only to values outside 1 to 5, such
                        // as the 0 set in onCreate, which runs the query with "I".
                        default:
                            objLst = callstageDA.getOpportunityCategoryList("I");
                            break;
                        case 1:
                            objLst = callstageDA.getOpportunityCategoryList_OpportunityStageOnly();
                            break;
                        case 2:
                            objLst = callstageDA.getOpportunityCategoryList_AllActiveOpportunity();
                            break;
                        case 3:
                            objLst = callstageDA.getOpportunityCategoryList_AllActiveOpportunityRep();
                            break;
                        case 4:
                            objLst = callstageDA.getOpportunityCategoryList_AllClosedWon();
                            break;
                        case 5:
                            objLst = callstageDA.getOpportunityCategoryList_AllClosedLost();
                            break;
                    }
                    return null;
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Maps the filter to an adapter Type: 0, 1 and 2 give OPPORTUNITY, 3 gives REP, and 4 and 5
     * give MONTH. A new adapter is built from objLst on every load.
     */
    public void LoadItems()
    {
        TAG = "LoadItems";
        Log.d(MODULE,TAG);
        OpportunityCategoryListAdapter.Type type = OpportunityCategoryListAdapter.Type.OPPORTUNITY;
        if(mFilterSelect == 1 || mFilterSelect == 2)
        {
            type = OpportunityCategoryListAdapter.Type.OPPORTUNITY;
        }
        else if(mFilterSelect == 3)
        {
            type = OpportunityCategoryListAdapter.Type.REP;
        }
        else if(mFilterSelect == 4 || mFilterSelect == 5)
        {
            type = OpportunityCategoryListAdapter.Type.MONTH;
        }
        mAdapter = new OpportunityCategoryListAdapter(mActivity, objLst, type);

        mAdapter.notifyDataSetChanged();
        // On an empty result the new adapter is not attached; the list is hidden and the empty
        // label shown instead.
        if(mAdapter.getCount()==0)
        {
            mListViewOpportunity.setVisibility(View.GONE);
            mTextViewEmpty.setVisibility(View.VISIBLE);
        }
        else if (mAdapter.getCount() > 0)
        {
            mListViewOpportunity.setAdapter(mAdapter);
            mTextViewEmpty.setVisibility(View.GONE);
            mListViewOpportunity.setVisibility(View.VISIBLE);
            // Registers the same handler SetListeners already set, so row taps reach onItemClick
            // either way.
            mListViewOpportunity.setOnItemClickListener(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Asks the list's own adapter for the row, so the cast requires
        // OpportunityCategoryListAdapter.getItem to return a CallStages.
        GotoOpportunityList((CallStages) parent.getAdapter().getItem(position));
    }

    /**
     * The null and isShowing checks skip a dialog that was never shown or is already closed; any
     * other dismiss error is caught and printed.
     */
    private void dismissLoadProject(ProgressDialog dialog) {
        try
        {
            if (dialog != null && dialog.isShowing())
            {
                dialog.dismiss();
            }

        }catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

}

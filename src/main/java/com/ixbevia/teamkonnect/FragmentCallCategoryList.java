/*
 * Lists opportunity categories returned by AppCallStages and lets the user switch between six
 * queries through a popup menu on the action bar's More button. onCreate keeps the host activity
 * and its fragment manager, onCreateView inflates the layout and initUI wires the fragment views
 * and the action bar views, and every onStart resets the paging fields and calls loadListData.
 * loadListData runs the query chosen by mFilterSelect on a background thread and then calls
 * LoadItems on the UI thread, which binds a new adapter or shows the empty label. Shared state is
 * mFilterSelect, objLst and the static TAG and FRAGMENT_TITLE. Tapping a row replaces
 * content_frame with FragmentOpportunityList for that category.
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

public class FragmentCallCategoryList extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Fixed log tag for every message from this class, while TAG below holds the label of the
     * method that is running.
     */
    public static final String MODULE = "FragmentCallList";
    /**
     * Bundle keys written by GotoOpportunityList for the next fragment; ARGUMENT_MESSAGE and
     * ARG_PROJECT_ID are declared here but not written in this class.
     */
    static final String ARG_CALL_STAGEID = "ARG_CALL_STAGEID";
    static final String ARG_CALL_STAGENAME = "ARG_CALL_STAGENAME";
    static final String ARGUMENT_MESSAGE = "ARGUMENT_MESSAGE";
    static final String ARG_PROJECT_ID = "ARG_PROJECT_ID";
    static final String ARG_FILTER = "ARG_FILTER";
    static final String ARG_YEAR = "ARG_YEAR";
    static final String ARG_MONTH = "ARG_MONTH";
    /**
     * Static, so the value is shared by all instances; it is overwritten just before each fragment
     * transaction and used as both the fragment tag and the back stack entry name.
     */
    public static String FRAGMENT_TITLE = "";
    /**
     * Static label that each method overwrites on entry so log lines and error reports show which
     * step ran; handlers that do not set it log whatever method set it last.
     */
    public static String TAG = "";
    Button Btn_More;
    Context mContext;
    /**
     * Holds the rows from the most recent query; doInBackground replaces the whole list and
     * LoadItems wraps it in a new adapter.
     */
    ArrayList<CallStages> objLst = new ArrayList<>();
    AppCompatActivity mActivity;
    Button BtnLoadMore;
    Bundle Args;
    MoreMenuAdapter _AdapterMoreMenu;
    ArrayList<MoreMenuModel> Lst_MoreMenu;
    PopupWindow popupWindow;
    Thread t;
    private ListView mListViewOpportunity;
    private TextView mTextViewEmpty;
    private ProgressDialog pDialog = null;
    /**
     * Reset to 1 in onStart together with LastListSize and lst_upflag.
     */
    private int LastRecordNo = 1;
    private FloatingActionButton fab;
    private TextView lblHeader;
    private Typeface tf_dosis_book;
    private int LastListSize = 0;
    private OpportunityCategoryListAdapter mAdapter;
    /**
     * Set to true by the Load More handler and back to false on every onStart.
     */
    boolean lst_upflag = false;
    private FragmentManager mManager;
    /**
     * Selected query: 0 is the default list, and 1 to 5 match the five More menu rows in order.
     */
    int mFilterSelect = 0;
    private ImageView chatAnim;
    boolean isRegistered = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "onCreate";
        Log.d(MODULE, TAG);
        try {
            // The fragment is attached by now, so getActivity returns the host; the cast needs an
            // AppCompatActivity host, otherwise the exception is reported through BugUtils.
            mContext = getActivity();
            mActivity = (AppCompatActivity) getActivity();
            mManager = mActivity.getSupportFragmentManager();
            Args = getArguments();
            if (savedInstanceState == null) {
                if (Args != null) {
                }
            }
            // Each new instance starts on the default query, so a filter picked earlier is not
            // carried into a recreated fragment.
            mFilterSelect = 0;
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_opportunity_category_list, container, false);
        TAG = "onCreateView:";
        Log.d(MODULE, TAG);
        try {
            // Loaded before initUI, which applies this typeface to the header, the empty label and
            // the Load More button.
            tf_dosis_book = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Book.ttf");
            setHasOptionsMenu(false);
            if (rootView != null) {
                initUI(rootView);
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
        return rootView;
    }

    private void initUI(View view) {
        TAG = "initUI";
        Log.d(MODULE, TAG);
        try {
            mListViewOpportunity = (ListView) view.findViewById(R.id.listView_Opportunity);
            lblHeader = (TextView) view.findViewById(R.id.lblHeader);
            mTextViewEmpty = (TextView) view.findViewById(R.id.lbl_empty);
            lblHeader.setTypeface(tf_dosis_book);
            mTextViewEmpty.setTypeface(tf_dosis_book);
            fab = (FloatingActionButton) view.findViewById(R.id.fab);
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GotoFragmentAddOpportunity();
                }
            });
            // Btn_More and chatAnim live in the activity's custom action bar view, not in this
            // fragment's layout, so the host must have set that custom view before this runs.
            View actionView = mActivity.getSupportActionBar().getCustomView();
            Btn_More = (Button) actionView.findViewById(R.id.btnMore);
            // Only user types "1" and "5" see the More menu; INVISIBLE still keeps the button's
            // space in the action bar.
            if (AppUtils.G_USERTYPE.equals("1") || AppUtils.G_USERTYPE.equals("5")) {
                Btn_More.setVisibility(View.VISIBLE);
            } else {
                Btn_More.setVisibility(View.INVISIBLE);
            }
            chatAnim = (ImageView) actionView.findViewById(R.id.chatAnim);
            chatAnim.setImageResource(R.drawable.chat_anim);
            // The drawable from chat_anim must be an AnimationDrawable or the cast throws and
            // initUI stops here, skipping the Load More button and the title.
            AnimationDrawable chatAnimation = (AnimationDrawable) chatAnim.getDrawable();
            chatAnimation.start();
            // The animation keeps running but the view is removed from layout until other code
            // shows it.
            chatAnim.setVisibility(View.GONE);
            // Built in code instead of the layout so it can be added and removed as a list footer
            // by AddLoadMoreButton.
            BtnLoadMore = new Button(mActivity);
            BtnLoadMore.setTypeface(tf_dosis_book);
            setAppTitle();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
    }

    private void setAppTitle() {
        TAG = "setAppTitle";
        Log.d(MODULE, TAG);
        try {
            // Writes the title into the shared action bar, replacing any title set by the previous
            // screen.
            TextView view = (TextView) mActivity.getSupportActionBar().getCustomView()
                    .findViewById(R.id.textViewAppTitle);
            Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf");
            view.setTypeface(tf);
            String strTitle = "Opportunity Listing";
            view.setText(strTitle);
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
            HideKeyBoard();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Resetting here means that coming back to this fragment, for example from the back
            // stack, reloads from the start with the current mFilterSelect.
            lst_upflag = false;
            LastRecordNo = 1;
            LastListSize = 0;
            loadListData();
            // Must run before the More button is tapped, because ShowMoreMenu reads
            // _AdapterMoreMenu built here.
            LoadMoreMenu();
            SetListeners();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
    }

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

    // Set Listeners
    public void SetListeners() {
        // Relies on initUI having set Btn_More and mListViewOpportunity; if initUI failed earlier,
        // the NullPointerException is caught and reported by onStart.
        Btn_More.setOnClickListener(_OnClickListener);
        mListViewOpportunity.setOnItemClickListener(this);
        HideKeyBoard();
    }

    // Create the MoreMenu Items
    public void LoadMoreMenu() {

        TAG = "LoadMoreMenu";
        Log.d(MODULE, TAG);
        try {
            // A new list each time, so repeated onStart calls do not add duplicate rows; the row
            // order must match the position switch in _OnMoreItemClickListener.
            Lst_MoreMenu = new ArrayList<MoreMenuModel>();
            Lst_MoreMenu.add(new MoreMenuModel("Opportunity Stage Only", -1));
            Lst_MoreMenu.add(new MoreMenuModel("All Active Opportunities (Stage)", -1));
            Lst_MoreMenu.add(new MoreMenuModel("All Active Opportunities (Rep)", -1));
            Lst_MoreMenu.add(new MoreMenuModel("All Closed Opportunities (Won)", -1));
            Lst_MoreMenu.add(new MoreMenuModel("All Closed Opportunities (Lost)", -1));
            _AdapterMoreMenu = new MoreMenuAdapter(mActivity, Lst_MoreMenu);

        } catch (Exception e) {
            Log.d(MODULE, TAG + " Exception Occurs " + e);
        }
    }

    // LoadMoreButton
    public void AddLoadMoreButton(int cnt) {
        TAG = "LoadMoreButton";
        Log.d(MODULE, TAG);
        BtnLoadMore.setText("Load More");
        // A full page is taken as 20 or more items: cnt 25 shows the Load More footer, cnt 12
        // removes it.
        if (cnt >= 20) {
            Log.d(MODULE, TAG + " Items are greater than  >>> " + cnt);
            if (mListViewOpportunity.getFooterViewsCount() == 0) {
                Log.d(MODULE, TAG + " IF Count 0 Executed Footer View Count Is  >>> " + mListViewOpportunity.getFooterViewsCount());
                mListViewOpportunity.addFooterView(BtnLoadMore);
            } else {
                Log.d(MODULE, TAG + " Else If Count > 0 Executed.Footer View Count Is  >>> " + mListViewOpportunity.getFooterViewsCount());
                // Removing before adding keeps a single Load More footer at the bottom instead of
                // stacking copies.
                mListViewOpportunity.removeFooterView(BtnLoadMore);
                mListViewOpportunity.addFooterView(BtnLoadMore);
            }
        } else if (cnt < 20) {
            if (mListViewOpportunity.getFooterViewsCount() > 0) {
                Log.d(MODULE, TAG + " Footer view count >>> " + mListViewOpportunity.getFooterViewsCount());
                mListViewOpportunity.removeFooterView(BtnLoadMore);
            }
        }
        BtnLoadMore.setBackgroundResource(R.drawable.btn_background);
        BtnLoadMore.setTextColor(Color.WHITE);
        // Styling and the click handler are applied on every call, whether or not the footer ended
        // up attached.
        BtnLoadMore.setOnClickListener(_OnLoadMoreClickListener);
        try {
            HideKeyBoard();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public void GotoFragmentAddOpportunity() {
        TAG = "FragmentAddCallManager";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "FragmentAddOpportunity";
            FragmentAddCallManager f = new FragmentAddCallManager();
            Bundle args = new Bundle();
            // The add screen gets an empty argument bundle, so it receives no stage or filter from
            // this list.
            f.setArguments(args);
            FragmentTransaction transaction = mManager.beginTransaction();
            transaction.replace(R.id.content_frame, f, FRAGMENT_TITLE);
            // Adding to the back stack lets Back return here, which runs onStart again and reloads
            // the list.
            transaction.addToBackStack(FRAGMENT_TITLE);
            transaction.commit();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError e) {
        }
    }

    // Open the opportunity list for the selected stage
    public void GotoOpportunityList(CallStages item) {
        TAG = "GotoOpportunityList";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "FragmentOpportunityList";
            FragmentOpportunityList f = new FragmentOpportunityList();
            Bundle args = new Bundle();
            args.putString(ARG_CALL_STAGEID, item.getStageID());
            args.putString(ARG_CALL_STAGENAME, item.getStageName());
            // Passes the active query number so the next screen knows which menu choice produced
            // the tapped row.
            args.putInt(ARG_FILTER, mFilterSelect);

            args.putString(ARG_YEAR, item.getYear());
            args.putString(ARG_MONTH, item.getMonth());
            // Flag "0" and the closed status are read by FragmentOpportunityList under its own
            // keys.
            args.putString(FragmentOpportunityList.ARG_FLAG, "0");
            args.putString(FragmentOpportunityList.ARG_ISCLOSED_CURRNT, item.getIsClosedStatus());

            f.setArguments(args);
            FragmentTransaction transaction = mManager.beginTransaction();
            transaction.replace(R.id.content_frame, f, FRAGMENT_TITLE);
            transaction.addToBackStack(FRAGMENT_TITLE);
            transaction.commit();

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError e) {
        }
    }

    // OnClick Listener For More Menu Item
    View.OnClickListener _OnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                // The check on the view id keeps this handler limited to the More button even if
                // it is set on other views.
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

    // Setup and Show the More Menu on Screen
    public void ShowMoreMenu() {
        TAG = "ShowMoreMenu";
        Log.d(MODULE, TAG);
        // A new PopupWindow is built on every tap and assigned to popupWindow, which the item
        // handler later dismisses.
        popupWindow = new PopupWindow(mActivity);
        Drawable background = AppUtils.GetDrawable(R.drawable.menu_dropdown_panel_example, mActivity);
        popupWindow.setBackgroundDrawable(background);
        ListView MoreMenu = new ListView(mActivity);
        MoreMenu.setAdapter(_AdapterMoreMenu);
        Log.d(MODULE, TAG + " Adapter More menu Size >>>>> " + _AdapterMoreMenu.getCount());
        // Focusable lets the popup's list take touches and lets Back or an outside tap close it.
        popupWindow.setFocusable(true);
        popupWindow.setContentView(MoreMenu);
        MoreMenu.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Measuring with UNSPECIFIED lets the list size itself to its rows before the popup is
        // shown; the width is then fixed from more_menu_width and the height wraps the content.
        MoreMenu.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        MoreMenu.setOnItemClickListener(_OnMoreItemClickListener);
        popupWindow.setWidth((int) getResources().getDimension(R.dimen.more_menu_width));
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        MoreMenu.setBackgroundResource(R.drawable.menu_dropdown_panel_example);
        // Shown anchored just below the More button in the action bar.
        popupWindow.showAsDropDown(Btn_More);
    }

    // OnItem Click Listener for More Menu
    AdapterView.OnItemClickListener _OnMoreItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TAG = "OnItemClickListener";
            Log.d(MODULE, TAG);
            try {
                Log.d(MODULE, TAG + "More item Selected");
                // Closed first so the popup is gone before the loading dialog from loadListData
                // appears.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // Each menu position maps to filter position + 1: tapping row 2, "All Active
                // Opportunities (Rep)", sets mFilterSelect to 3, which runs the Rep query and the
                // REP adapter type. Other positions leave the filter unchanged and nothing
                // reloads.
                switch (position) {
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
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
            }
        }
    };

    // OnClick Listener for LoadMore Button
    View.OnClickListener _OnLoadMoreClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            HideKeyBoard();
            try {
                // Marks the reload as a Load More request; loadListData then runs the query for
                // the current filter.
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

    // FUNCTION: Hide Keyboard
    public void HideKeyBoard() {
        try {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            // getView is null before the view exists or after it is destroyed; the exception that
            // follows is caught and only printed.
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ASYNC TASK:  Load List Data into the LIstview
    private void loadListData() {

        TAG = "loadListData";
        Log.d(MODULE, TAG);
        try {

            // The query runs off the UI thread; doInBackground only assigns objLst, and all view
            // changes wait for onPostExecute on the UI thread.
            new AsyncTask<Void, Void, Void>() {

                ProgressDialog progressDialog = null;

                @Override
                protected void onPreExecute() {
                    // Indeterminate, not cancelable dialog built on the host context; it stays up
                    // until onPostExecute dismisses it.
                    progressDialog = ProgressDialog.show(mContext, "", "Loading...Please wait...", true);
                    super.onPreExecute();
                }

                @Override
                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);
                    // The dialog is dismissed before the list is rebuilt so it does not cover the
                    // result.
                    dismissLoadProject(progressDialog);
                    LoadItems();
                }

                @Override
                protected Void doInBackground(Void... params) {
                    // A new AppCallStages is built for each load with the fragment's context.
                    AppCallStages mAppCallStage = new AppCallStages(mContext);
                    // mFilterSelect is read here on the worker thread, so the query used is the
                    // one selected when the task runs.
                    switch (mFilterSelect) {
                        case 0:
                        default:
                            // Filter 0 and any value outside 1 to 5 fall back to the default list
                            // queried with "I".
                            objLst = mAppCallStage.getOpportunityCategoryList("I");
                            break;
                        case 1:
                            objLst = mAppCallStage.getOpportunityCategoryList_OpportunityStageOnly();
                            break;
                        case 2:
                            objLst = mAppCallStage.getOpportunityCategoryList_AllActiveOpportunity();
                            break;
                        case 3:
                            objLst = mAppCallStage.getOpportunityCategoryList_AllActiveOpportunityRep();
                            break;
                        case 4:
                            objLst = mAppCallStage.getOpportunityCategoryList_AllClosedWon();
                            break;
                        case 5:
                            objLst = mAppCallStage.getOpportunityCategoryList_AllClosedLost();
                            break;
                    }

                    return null;
                }

            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    public void LoadItems() {
        TAG = "LoadItems";
        Log.d(MODULE, TAG);
        OpportunityCategoryListAdapter.Type mType = OpportunityCategoryListAdapter.Type.OPPORTUNITY;
        // Picks the row layout type for the adapter: filters 1 and 2 give OPPORTUNITY, 3 gives
        // REP, 4 and 5 give MONTH, and 0 keeps the OPPORTUNITY default.
        if (mFilterSelect == 1 ||
                mFilterSelect == 2) {
            mType = OpportunityCategoryListAdapter.Type.OPPORTUNITY;
        } else if (mFilterSelect == 3) {
            mType = OpportunityCategoryListAdapter.Type.REP;
        } else if (mFilterSelect == 4
                || mFilterSelect == 5) {
            mType = OpportunityCategoryListAdapter.Type.MONTH;
        }
        // A new adapter is created on every load instead of updating the old one.
        mAdapter = new OpportunityCategoryListAdapter(mActivity, objLst, mType);
        mAdapter.notifyDataSetChanged();

        // With no rows the list is hidden and the empty label shown, while the list view keeps its
        // previous adapter.
        if (mAdapter.getCount() == 0) {

            mListViewOpportunity.setVisibility(View.GONE);
            mTextViewEmpty.setVisibility(View.VISIBLE);

        } else if (mAdapter.getCount() > 0) {
            mListViewOpportunity.setAdapter(mAdapter);
            mTextViewEmpty.setVisibility(View.GONE);
            mListViewOpportunity.setVisibility(View.VISIBLE);
            // Registered again here in addition to SetListeners, so taps work once the list has an
            // adapter.
            mListViewOpportunity.setOnItemClickListener(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the item through parent.getAdapter() so that, when a footer is attached, the
        // position lines up with the adapter that wraps it.
        CallStages mObj = (CallStages) parent.getAdapter().getItem(position);
        GotoOpportunityList(mObj);

    }

    private void dismissLoadProject(ProgressDialog progressDialog) {
        try {
            // Checks null and isShowing first, and catches any exception so a dismiss failure does
            // not stop LoadItems.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

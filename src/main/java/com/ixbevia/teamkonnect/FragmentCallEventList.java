/*
 * Shows one business's calls or opportunities in a single list, switched by two radio buttons, and
 * opens edit or add screens from row taps or the floating button. onCreate reads the company id
 * and the static MainActivity view flags, onCreateView binds the views, and onStart attaches
 * listeners and calls setSeletion, which selects the call tab and starts a load. Each load queries
 * local storage on an AsyncTask and passes the result to a Load*Items method that swaps the
 * adapter on LV_CategoryList. myPageNavigation records which list is shown and steers the stage
 * popup and row clicks. A contact and category path, with offline SQL, 20-row paging and an
 * alphabet column, shares the same list view.
 */
package com.ixbevia.teamkonnect;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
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
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbevia.teamkonnect.adapters.AlphaListAdapter;
import com.ixbevia.teamkonnect.adapters.CategoryListAdapter;
import com.ixbevia.teamkonnect.adapters.MoreMenuStageAdapter;
import com.ixbevia.teamkonnect.adapters.MyContactListAdapter;
import com.ixbevia.teamkonnect.adapters.OpportunityListAdapter;
import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.asyncprocesses.LoadCategoryList;
import com.ixbevia.teamkonnect.bugreport.BugUtils;
import com.ixbevia.teamkonnect.classes.CategoryClass;
import com.ixbevia.teamkonnect.classes.CommonClass;
import com.ixbevia.teamkonnect.classes.MoreMenuModel;
import com.ixbevia.teamkonnect.classes.MyContactClass;
import com.ixbevia.teamkonnect.database.AppAllUsersHelper;
import com.ixbevia.teamkonnect.database.AppCallStages;
import com.ixbevia.teamkonnect.database.AppCategoryHelper;
import com.ixbevia.teamkonnect.database.AppCompanyCall;
import com.ixbevia.teamkonnect.database.AppContactHelper;
import com.ixbevia.teamkonnect.database.classes.callManager.AppCompanyCallManager;
import com.ixbevia.teamkonnect.listeners.CatListListener;
import com.ixbevia.teamkonnect.pojo.CallStages;
import com.ixbevia.teamkonnect.pojo.OpportunityList;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements CatListListener so LoadCategoryList can show a progress dialog through
 * showProgressDialog and deliver results to onCatListLoaded or onContListLoaded. It also
 * implements OnItemClickListener, and that onItemClick replaces _OnItemClickListener on the list
 * once a call or opportunity list has been loaded.
 */
public class FragmentCallEventList extends Fragment implements CatListListener,AdapterView.OnItemClickListener {

    /**
     * Prefix for every log line in this class; the changing TAG field is appended after it.
     */
    public static final String MODULE = "FragmentCallEventList";
    /**
     * Boolean key read back from the bundle given to onCreate inside onSaveInstanceState, where it
     * overwrites MainActivity.isMyContactFlag.
     */
    static final String ARG_MY_ACCOUNT = "BusinessListMyAccount";
    static final String ARG_COMPANYCALL_ID = "ARG_COMPANYCALL_ID";
    static final String ARG_Business_Name = "ARG_Business_Name";
    static final String ARG_Business_ID = "ARG_Business_ID";

    //static variables
    static final String ARG_CAT_POSITION = "catPosition";
    /**
     * Key for the paging offset, read from saved state in onCreateView when the contact view is
     * restored.
     */
    static final String ARG_LAST_REC_NO = "lastRecordNo";
    /**
     * Key for the size of the last loaded page, read from saved state in onCreateView and onStart
     * to decide whether the Load More footer is shown.
     */
    static final String ARG_LAST_LIST_SIZE = "lastListSize";
    /**
     * Key shared by both saved lists: it holds Lst_MyContact in contact mode and Lst_Category
     * otherwise, so the static contact flag decides how the bundle is read back.
     */
    static final String ARG_CAT_LIST = "CategoryList";
    static final String ARG_FILTER = "ARG_FILTER";
    static final String ARG_MONTH = "ARG_MONTH";
    static final String ARG_YEAR = "ARG_YEAR";

    /**
     * Stage argument keys; the stage actually used in queries comes from the More popup through
     * Str_StageId and Str_StageName.
     */
    static final String ARG_CALL_STAGEID = "ARG_CALL_STAGEID";
    static final String ARG_CALL_STAGENAME = "ARG_CALL_STAGENAME";
    static final String ARGUMENT_MESSAGE = "ARGUMENT_MESSAGE";
    /**
     * Key for the screen title, read in onCreate and also written into the bundles of the edit and
     * add screens opened from here.
     */
    static final String TITLE = "TITLE";
    static final String ARG_PROJECT_ID = "ARG_PROJECT_ID";

    /**
     * Static tag and back stack name for the fragment transaction being committed; every Goto
     * method overwrites it just before replacing content_frame.
     */
    public static String FRAGMENT_TITLE = "";
    /**
     * Static, so it is shared by every instance; each method writes its own name here before
     * logging, and a log line shows whichever method last wrote it.
     */
    public static String TAG = "";
    Bundle Args;
    Bundle mSavedInstanceState;
    Context mContext;
    /**
     * First visible row of LV_CategoryList, kept up to date by _OnScrollListener, saved in
     * onSaveInstanceState and restored with setSelectionFromTop in LoadItems() after the adapter
     * is set again.
     */
    int mSelectedPosition;
    ArrayList<CategoryClass> Lst_Category;
    ArrayList<MyContactClass> Lst_MyContact;
    /**
     * Copied into Lst_MyContact by reference in onStart before the contact list is rebuilt.
     */
    ArrayList<MyContactClass> Lst_TotalBusiness;
    CategoryListAdapter _AdapterCatList;
    MyContactListAdapter _AdapterContList;
    AppCompatActivity mActivity;
    PopupWindow popupWindow;
    Button Btn_More;
    /**
     * Footer button created in code by initUI; AddLoadMoreButton adds it only after a full page of
     * 20 contacts and removes it otherwise.
     */
    Button BtnLoadMore;
    ImageView Btn_Home;
    ListView LV_CategoryList;
    ListView LV_Alphabets;
    TextView lbl_Empty;
    String Str_SearchTerm = "";
    EditText Txt_Search;
    RadioGroup Rad_Grp;
    RadioButton RadBtn_MyContact;
    RadioButton RadBtn_MyAccount;
    RadioButton RadBtn_AllAccounts;
    MoreMenuStageAdapter _AdapterMoreMenu;
    ArrayList<MoreMenuModel> Lst_MoreMenu;
    ImageView Btn_Search;
    AlphaListAdapter _AdapterAlphaList;
    /**
     * Set to true once a letter in the alphabet column is tapped; from then on Load More calls the
     * search endpoint and FormMyContactUrl adds the SearchText pair.
     */
    boolean IsAlphabetService = false;
    /**
     * 0, 1 or 2 for the contact, account and all-accounts views; passed to the search screen as
     * Tab_SelectIndex.
     */
    int Tab_SelectIndex = 0;
    /**
     * Offset of the next contact page, e.g. 0, then 20 after one full page, then 40; it is added
     * to after each page and reset to 0 by ReInitializeValues.
     */
    private int LastRecordNo = 0;
    /**
     * Number of rows in the last contact page; compared with 20 in AddLoadMoreButton to decide
     * whether another page may exist.
     */
    private int LastListSize = 0;
    private FragmentManager mManager;
    private Typeface tf_dosis_book, tf_dosis_bold, tf_dosis_light;
    private FloatingActionButton myFBCallBTN;
    private OpportunityListAdapter myAdapter;
    private OpportunityListAdapter myOppAdapter;

    private Spinner spin_FilterStage,spin_FilterRep;

    /**
     * Result of loadListData, written on the AsyncTask worker thread and read by LoadClItems in
     * onPostExecute on the UI thread.
     */
    ArrayList<OpportunityList> objLst = new ArrayList<OpportunityList>();
    /**
     * Result of FilterListData for a single chosen stage, shown by LoadCallItems.
     */
    ArrayList<OpportunityList> objcallLst = new ArrayList<OpportunityList>();
    /**
     * Stage rows behind the More popup; a popup row index is used directly as an index into this
     * list, so it must be rebuilt together with _AdapterMoreMenu.
     */
    private ArrayList<CallStages> objMenuLst = new ArrayList<>();
    /**
     * Opportunity rows from loadOppListData or FilterOppListData, shown by LoadOppItems.
     */
    ArrayList<OpportunityList> objOppLst = new ArrayList<OpportunityList>();
    ArrayList<CommonClass> mLstStage = new ArrayList<>();
    ArrayList<CommonClass> mLstRep = new ArrayList<>();

    /**
     * Filter code passed to the call and opportunity queries; loadListData sets it to 0, and
     * onStart also reads it to choose which filter spinner to show.
     */
    int mFilter = 0;
    String mMonth = "";
    /**
     * Stage chosen in the More popup; it persists, so later loads, including the unfiltered
     * loadListData, keep passing the last chosen stage id.
     */
    String Str_StageId = "";
    String Str_StageName = "";
    String mYear = "";

    String IsClosed_Current = "0";
    /**
     * Index of the popup row chosen, passed as the filter argument of FilterListData and
     * FilterOppListData.
     */
    int mFilterSelect = 0;

    /**
     * 0 while calls are shown, 1 while opportunities are shown; onItemClick and the More popup
     * handler branch on it.
     */
    int myPageNavigation = 0;

    /**
     * Business id from the "CompanyID" argument; all four list queries are scoped by it, and it is
     * passed on to the add-call screen.
     */
    private String myCompanyID = "";
    private String myTitle = "";
    private String str_Bussinessname = "";
    private TextView lblAppHeaderView;

    /**
     * Selects the call tab from code. setChecked(true) fires _OnCheckedChangeListener only if the
     * button was not already checked, and callOnClick runs _OnClickListener directly, so one or
     * both paths reach loadListData. The other two buttons are then set from the static flags;
     * checking the opportunity button this way runs the checked-change branch that loads
     * opportunities.
     */
    public void setSeletion() {
        RadBtn_MyContact.setChecked(true);
        RadBtn_MyContact.callOnClick();
        Log.e("CONTACT", MainActivity.isMyContactFlag + "");
        RadBtn_MyAccount.setChecked(MainActivity.isMyAccountFlag);
        RadBtn_AllAccounts.setChecked(MainActivity.isAllAccountFlag);
    }

    /**
     * Runs before any view exists. It caches the activity and fragment manager, builds the contact
     * and alphabet adapters, resets the static flags to contact mode and lets the arguments
     * override them. The whole body is inside one try, so a failure is only logged and leaves the
     * later fields at their defaults.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentCallEventList.TAG = "onCreate";
        Log.d(MODULE, TAG);
        try {
            mContext = getActivity();
            mActivity = (AppCompatActivity) getActivity();
            mSavedInstanceState = savedInstanceState;

            mManager = mActivity.getSupportFragmentManager();

            _AdapterContList = new MyContactListAdapter(mActivity);
            // _ArrObj is declared further down but, as an instance field initializer, it is set
            // when the object is constructed, so it is ready here.
            _AdapterAlphaList = new AlphaListAdapter(mActivity, _ArrObj);

            Lst_Category = new ArrayList<CategoryClass>();
            Lst_MyContact = new ArrayList<MyContactClass>();

            // Default view is contacts; on a fresh start the "IsMyCon" and "IsMyAcc" arguments
            // below may replace these values.
            MainActivity.isMyContactFlag = true;
            MainActivity.isMyAccountFlag = false;
            MainActivity.isAllAccountFlag = false;

            // The company id is read on every start. The other arguments are read only on a fresh
            // start; after recreation, myTitle and str_Bussinessname keep their field defaults.
            Args = getArguments();
            if (Args != null) {
                // Bundle.getString returns null when the key is absent, so myCompanyID can be
                // null, and that null is passed on to every list query.
                myCompanyID = Args.getString("CompanyID");
            }
            if (savedInstanceState == null) {
                if (Args != null) {

                    // Bundle.getBoolean returns false for a missing key, so arguments without
                    // "IsMyCon" switch the contact flag off and neither of the first two branches
                    // in onCreateView then applies.
                    try {
                        MainActivity.isMyContactFlag = Args.getBoolean("IsMyCon");
                        MainActivity.isMyAccountFlag = Args.getBoolean("IsMyAcc");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                if (Args != null) {
                    if (Args.containsKey(ARG_Business_Name)) {
                        str_Bussinessname = Args.getString(ARG_Business_Name);
                    }
                    Log.d(MODULE, TAG + " CompanyCallId - " + (str_Bussinessname));
                }
                if (Args != null) {
                    if (Args.containsKey(TITLE)) {
                        myTitle = Args.getString(TITLE);
                    }
                    Log.d(MODULE, TAG + " Title - " + (myTitle));
                }

            }
            Log.d(MODULE, TAG + " Is My Contact - " + (MainActivity.isMyContactFlag + ",  Is My Account - " + MainActivity.isMyAccountFlag + ",  Is All Account - " + MainActivity.isAllAccountFlag));

        } catch (Exception ex) {
            Log.e(MODULE, TAG + " Exception Occurs : " + (ex));
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        FragmentCallEventList.TAG = "onAttach";
        Log.d(MODULE, TAG);
    }

    /**
     * Inflates the layout, loads typefaces and binds views, then either starts the first load for
     * the current static flag or, after recreation, restores the saved list and reloads it.
     * Everything after the typefaces sits in one try, so an exception skips the remaining steps
     * but the view is still returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        FragmentCallEventList.TAG = "onCreateView:";
        Log.d(MODULE, TAG);

        View view = inflater.inflate(R.layout.fragment_call_event_list, container, false);

        // The typefaces must exist before initUI runs, because initUI applies tf_dosis_book to the
        // radio buttons and the search box.
        tf_dosis_book = Typeface.createFromAsset(mContext.getAssets(),
                "font/Dosis-Book.ttf");
        tf_dosis_light = Typeface.createFromAsset(mContext.getAssets(),
                "font/Dosis-Light.ttf");
        tf_dosis_bold = Typeface.createFromAsset(mContext.getAssets(),
                "font/Dosis-Bold.ttf");

        try {
            // With the options menu turned off, onCreateOptionsMenu and onOptionsItemSelected are
            // not called for this fragment.
            setHasOptionsMenu(false);
            if (view != null) {
                initUI(view);
            }

            // Makes sure the list starts without the Load More footer before any data is shown.
            if (LV_CategoryList.getFooterViewsCount() > 0) {
                Log.d(MODULE, TAG + " Footer view count >>> " + (LV_CategoryList.getFooterViewsCount()));
                LV_CategoryList.removeFooterView(BtnLoadMore);
            }

            // Fresh start: the contact offset goes back to 0 and the static flags choose which
            // data is loaded first.
            if (savedInstanceState == null) {
                LastRecordNo = 0;
                FragmentCallEventList.TAG = "onCreateView:";
                Log.d(MODULE, TAG + " savedInstanceState null");
                if (MainActivity.isMyContactFlag) {
                    MainActivity.isMyContactFlag = true;
                    Tab_SelectIndex = 0;

                    // SetListeners runs later, in onStart, so no click listener from this class is
                    // attached yet; performClick here only changes the checked state, and the
                    // explicit loadListData below starts the load.
                    RadBtn_MyContact.performClick();
                    loadListData();

                } else if (MainActivity.isMyAccountFlag) {
                    Log.d(MODULE, TAG + " My account button selected");

                    Tab_SelectIndex = 1;
                    mSelectedPosition = 0;

                    // Online, LoadCategoryList fetches categories with only the UserID pair and
                    // returns them through onCatListLoaded. Offline, the local query counts the
                    // current user's non-deleted companies per category, adds one more row by
                    // union, and orders the result by name.
                    if (AppUtils.isOnline(mContext)) {
                        new LoadCategoryList(mActivity, this, false, true, false, FormUrl(), false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        AppCategoryHelper myAppCat = new AppCategoryHelper(mContext);
                        ArrayList<CategoryClass> tempCatLst = myAppCat
                                .getCategoryListByQuery(
                                        "Select I.CategoryID as CategoryId,I.CategoryName as CategoryName,Cat.Cnt as Cnt from Category I Inner Join "
                                                + "(Select IC.CategoryID,Count(CC.CategoryID) as Cnt from CompanyCategory CC Inner Join Company C on C.CompanyId = CC.CompanyId "
                                                + "Inner Join Category IC on IC.CategoryId = CC.CategoryID Where C.DeletedFlag=0 and C.AccountManagerID='"
                                                + AppUtils.G_USERID + "' Group by IC.CategoryID )"
                                                + " as Cat on I.CategoryId = Cat.CategoryId Union Select '00000000-0000-0000-0000-000000000000' as CategoryId,'Uncategorized' as CategoryName,Count(CompanyId) as Cnt from Company Where CompanyId not in "
                                                + "(Select CompanyId from CompanyCategory) and DeletedFlag=0 and AccountManagerID = '" + AppUtils.G_USERID + "'  Order by CategoryName Asc");
                        // A non-empty offline result goes to LoadItems(list); an empty or null one
                        // shows the empty label and hides the list and its footer.
                        if (tempCatLst != null && tempCatLst.size() > 0) {
                            if (LV_CategoryList != null) {
                                Log.d(MODULE, TAG + " Successfully loaded the business Category list in offline Mode :: size is - " + (tempCatLst.size()));
                                LoadItems(tempCatLst);
                            }
                        } else {
                            lbl_Empty.setVisibility(View.VISIBLE);
                            LV_CategoryList.setVisibility(View.GONE);

                            if (LV_CategoryList.getFooterViewsCount() > 0) {
                                Log.d(MODULE, TAG + " Footer view count >>> " + (LV_CategoryList.getFooterViewsCount()));
                                LV_CategoryList.removeFooterView(BtnLoadMore);
                            }
                        }
                    }

                    LV_Alphabets.setVisibility(View.GONE);

                    RadBtn_MyAccount.performClick();

                } else if (MainActivity.isAllAccountFlag) {
                    Log.d(MODULE, TAG + " All ACcounts button selected");

                    Tab_SelectIndex = 2;
                    mSelectedPosition = 0;

                    // The all-accounts view has only the online request here, with null
                    // parameters; its result arrives in onCatListLoaded.
                    new LoadCategoryList(mActivity, this, false, false, false, null, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    LV_Alphabets.setVisibility(View.GONE);

                    RadBtn_AllAccounts.performClick();
                }
            } else if (savedInstanceState != null) {
                FragmentCallEventList.TAG = "onCreateView:";
                Log.d(MODULE, TAG + " savedInstanceState not null");
                if (MainActivity.isMyContactFlag) {
                    mSelectedPosition = savedInstanceState.getInt(ARG_CAT_POSITION);
                    Log.d(MODULE, TAG + " Selected Category Position " + (mSelectedPosition));
                    LastListSize = mSavedInstanceState.getInt(ARG_LAST_LIST_SIZE);
                    LastRecordNo = mSavedInstanceState.getInt(ARG_LAST_REC_NO);
                    Lst_MyContact = savedInstanceState.getParcelableArrayList(ARG_CAT_LIST);
                } else {
                    mSelectedPosition = savedInstanceState.getInt(ARG_CAT_POSITION);
                    Log.d(MODULE, TAG + " Selected Category Position " + (mSelectedPosition));
                    Lst_Category = savedInstanceState.getParcelableArrayList(ARG_CAT_LIST);
                }
            }

            // After the restore, the data is requested again for whichever flag is still set.
            if (savedInstanceState != null) {
                FragmentCallEventList.TAG = "onCreateView:";
                Log.d(MODULE, TAG + "savedInstanceState not null");

                if (MainActivity.isMyContactFlag) {
                    if (AppUtils.isOnline(mContext)) {
                        // Requests the page starting at the restored offset; the reply in
                        // onContListLoaded appends it and advances LastRecordNo.
                        new LoadCategoryList(mActivity, this, true, false, false, FormMyContactUrl(LastRecordNo, false), false)
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        AppContactHelper myAppContact = new AppContactHelper(mContext);
                        // SQLite's LIMIT offset,count puts the offset first, so with LastRecordNo
                        // 40 this returns at most 20 contacts starting from the 41st, ordered by
                        // name.
                        ArrayList<MyContactClass> tempContactList = myAppContact.getContactList("Select C.UserID,Firstname ||  ' ' || Surname as  [ContactName],  Ct.CompanyID, " +
                                " CompanyName, C.ContactID  from Contact C Inner Join Company Ct on Ct.CompanyID = C.CompanyID and Ct.AccountManagerID='" + AppUtils.G_USERID + "' where C.DeletedFlag=0 order by ContactName asc limit " + LastRecordNo + ",20");
                        if (tempContactList != null && tempContactList.size() > 0) {
                            LastListSize = tempContactList.size();
                            if (LV_CategoryList != null) {
                                // A full page of 20 adds the footer and a shorter page removes it;
                                // this runs before LoadItems so the footer is in place when the
                                // adapter is set.
                                AddLoadMoreButton(LastListSize);
                                Lst_MyContact = tempContactList;
                                // Advances the offset by the rows just read, e.g. 40 + 20 = 60 for
                                // the next Load More.
                                LastRecordNo = LastRecordNo + LastListSize;
                                LoadItems();
                                LV_Alphabets.setVisibility(View.VISIBLE);
                            }
                        } else {
                            lbl_Empty.setVisibility(View.VISIBLE);
                            LV_CategoryList.setVisibility(View.GONE);

                            if (LV_CategoryList.getFooterViewsCount() > 0) {
                                Log.d(MODULE, TAG + " Footer view count >>> " + (LV_CategoryList.getFooterViewsCount()));
                                LV_CategoryList.removeFooterView(BtnLoadMore);
                            }
                        }
                    }
                    MainActivity.isMyContactFlag = true;
                    Tab_SelectIndex = 0;
                } else if (MainActivity.isMyAccountFlag) {
                    // The restored account path sets the same flags and index as a tap on the
                    // account button would, and its log lines carry the listener's TAG.
                    FragmentCallEventList.TAG = "OnCheckedChangeListener";
                    Log.d(MODULE, TAG + " My account button selected");
                    // HideKeyBoard calls getView(), which is non-null only after onCreateView
                    // returns; an exception here is caught by the outer try and ends this method.
                    HideKeyBoard();
                    MainActivity.isMyContactFlag = false;
                    MainActivity.isMyAccountFlag = true;
                    MainActivity.isAllAccountFlag = false;

                    Tab_SelectIndex = 1;

                    mSelectedPosition = 0;

                    if (AppUtils.isOnline(mContext)) {
                        new LoadCategoryList(mActivity, this, false, true, false, FormUrl(), false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        AppCategoryHelper myAppCat = new AppCategoryHelper(mContext);
                        ArrayList<CategoryClass> tempCatLst = myAppCat
                                .getCategoryListByQuery(
                                        "Select I.CategoryID as CategoryId,I.CategoryName as CategoryName,Cat.Cnt as Cnt from Category I Inner Join "
                                                + "(Select IC.CategoryID,Count(CC.CategoryID) as Cnt from CompanyCategory CC Inner Join Company C on C.CompanyId = CC.CompanyId "
                                                + "Inner Join Category IC on IC.CategoryId = CC.CategoryID Where C.DeletedFlag=0 and C.AccountManagerID='"
                                                + AppUtils.G_USERID + "' Group by IC.CategoryID )"
                                                + " as Cat on I.CategoryId = Cat.CategoryId Union Select '00000000-0000-0000-0000-000000000000' as CategoryId,'Uncategorized' as CategoryName,Count(CompanyId) as Cnt from Company Where CompanyId not in "
                                                + "(Select CompanyId from CompanyCategory) and DeletedFlag=0 and AccountManagerID = '" + AppUtils.G_USERID + "'  Order by CategoryName Asc");
                        if (tempCatLst != null && tempCatLst.size() > 0) {
                            if (LV_CategoryList != null) {
                                Log.d(MODULE, TAG + " Successfully loaded the business Category list in offline Mode :: size is - " + (tempCatLst.size()));
                                LoadItems(tempCatLst);
                            }
                        } else {
                            lbl_Empty.setVisibility(View.VISIBLE);
                            LV_CategoryList.setVisibility(View.GONE);

                            if (LV_CategoryList.getFooterViewsCount() > 0) {
                                Log.d(MODULE, TAG + " Footer view count >>> " + (LV_CategoryList.getFooterViewsCount()));
                                LV_CategoryList.removeFooterView(BtnLoadMore);
                            }
                        }
                    }

                    LV_Alphabets.setVisibility(View.GONE);
                } else if (MainActivity.isAllAccountFlag) {
                    FragmentCallEventList.TAG = "OnCheckedChangeListener";
                    Log.d(MODULE, TAG + " All ACcounts button selected");
                    HideKeyBoard();
                    MainActivity.isMyContactFlag = false;
                    MainActivity.isMyAccountFlag = false;
                    MainActivity.isAllAccountFlag = true;
                    Tab_SelectIndex = 2;
                    mSelectedPosition = 0;
                    // As with the fresh start, the all-accounts view has no offline path.
                    new LoadCategoryList(mActivity, this, false, false, false, null, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    LV_Alphabets.setVisibility(View.GONE);
                }
            }

        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + (ex));
        }
        return view;
    }

    /**
     * Binds the views of the inflated layout plus two views from the activity's action bar custom
     * view. One try covers all of it, so if the action bar or its custom view is missing, the
     * bindings after that point stay null and only a log line is written.
     */
    private void initUI(View view) {
        TAG = "initUI";
        Log.d(MODULE, TAG);
        try {
            LV_CategoryList = (ListView) view.findViewById(R.id.lvCategoryList);
            LV_Alphabets = (ListView) view.findViewById(R.id.lvAlphabetsInContactList);
            lbl_Empty = (TextView) view.findViewById(R.id.lblEmptyInCatList);
            Rad_Grp = (RadioGroup) view.findViewById(R.id.radGrpAS);
            RadBtn_MyContact = (RadioButton) view.findViewById(R.id.radbtnMyCallList);
            RadBtn_MyAccount = (RadioButton) view.findViewById(R.id.radbtnMyOpp);
            RadBtn_AllAccounts = (RadioButton) view.findViewById(R.id.radbtnAllAc);

            Txt_Search = (EditText) view.findViewById(R.id.txt_CatListSearch);
            Btn_Search = (ImageView) view.findViewById(R.id.btnGlobalSearchInCategoryList);
            myFBCallBTN = (FloatingActionButton) view.findViewById(R.id.fb_call_businessadd);
            spin_FilterStage = (Spinner) view.findViewById(R.id.spin_FilterStage);
            spin_FilterRep = (Spinner) view.findViewById(R.id.spin_FilterRep);

            // The More button belongs to the activity's action bar, not to this layout, so it
            // stays visible on screens opened from here unless they hide it.
            Btn_More = (Button) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.btnMore);
            Btn_More.setVisibility(View.VISIBLE);

            // A new footer button is made for every view creation, so the footer must be added
            // again to each new list view.
            BtnLoadMore = new Button(mActivity);

            lblAppHeaderView = (TextView) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.textViewAppTitle);

            RadBtn_MyContact.setTypeface(tf_dosis_book);
            RadBtn_MyAccount.setTypeface(tf_dosis_book);
            RadBtn_AllAccounts.setTypeface(tf_dosis_book);
            Txt_Search.setTypeface(tf_dosis_book);

            // The search box takes focus here, and HideKeyBoard is then called several times in
            // onStart and SetListeners to close the keyboard that focus can bring up.
            Txt_Search.requestFocus();

            // The header shows the business-list title until GoToContactDetail replaces it.
            setAppTitle();

            clickListener();

        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + (ex));
        }
    }

    /**
     * Only the floating button is wired here; the other listeners are attached in SetListeners
     * from onStart.
     */
    private void clickListener() {
        myFBCallBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoFragmentAddOpportunity();
            }
        });
    }

    /**
     * Looks the header label up again, so the title is set even if the lookup in initUI failed.
     */
    private void setAppTitle() {
        TAG = "setAppTitle";
        Log.d(MODULE, TAG);
        try {
            lblAppHeaderView = (TextView) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.textViewAppTitle);
            lblAppHeaderView.setText(mActivity.getResources().getString(R.string.lbl_business_list));
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + (ex));
        }
    }

    /**
     * Runs whenever the fragment becomes visible, including a return from the back stack. It
     * reloads the spinners, sets their visibility, rebuilds the contact list in contact mode,
     * reloads the call-stage menu, clears the search box, attaches listeners and then calls
     * setSeletion, which moves the view back to the call tab.
     */
    @Override
    public void onStart() {
        super.onStart();
        TAG = "onStart:";
        Log.d(MODULE, TAG);
        // The fragment manager is fetched again here so transactions use the current activity.
        mManager = (mActivity).getSupportFragmentManager();
        loadSpinners();

        // For user types "1" and "5": mFilter 0 or 1 hides both spinners, 2, 4 or 5 shows only the
        // rep spinner, and 3 shows only the stage spinner; any other mFilter value leaves
        // visibility unchanged. Other user types never see either spinner.
        if (AppUtils.G_USERTYPE.equals("1") || AppUtils.G_USERTYPE.equals("5")) {
            if (mFilter == 0 || mFilter == 1 ) {
                spin_FilterStage.setVisibility(View.GONE);
                spin_FilterRep.setVisibility(View.GONE);
            } else if (mFilter == 2 || mFilter == 4 || mFilter == 5) {
                spin_FilterStage.setVisibility(View.GONE);
                spin_FilterRep.setVisibility(View.VISIBLE);
            } else if (mFilter == 3) {
                spin_FilterStage.setVisibility(View.VISIBLE);
                spin_FilterRep.setVisibility(View.GONE);
            }
        } else {
            spin_FilterStage.setVisibility(View.GONE);
            spin_FilterRep.setVisibility(View.GONE);
        }

        if (LV_Alphabets != null) {
            LV_Alphabets.setAdapter(_AdapterAlphaList);
        }

        if (LV_CategoryList != null) {
            // Lst_MyContact takes the reference held in Lst_TotalBusiness; when that is null,
            // LoadItems() skips grouping and only the existing adapter contents are shown.
            Lst_MyContact = Lst_TotalBusiness;
            if (mSavedInstanceState != null) {
                mSelectedPosition = mSavedInstanceState.getInt(ARG_CAT_POSITION);
                Log.d(MODULE, TAG + " Selected Category Position " + (mSelectedPosition));
                LastListSize = mSavedInstanceState.getInt(ARG_LAST_LIST_SIZE);
            }

            if (MainActivity.isMyContactFlag) {
                Log.d(MODULE, TAG + "isMyContactFlag true");
                // Restoring the footer from LastListSize means a saved full page of 20 shows Load
                // More again.
                AddLoadMoreButton(LastListSize);
                LoadItems();
            }
        }
        // The More popup is rebuilt for call stages whatever tab was active, which matches the
        // call tab that setSeletion selects just below.
        LoadCallMoreMenu();

        Txt_Search.setText("");
        SetListeners();
        setSeletion();
        try {
            HideKeyBoard();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the stage spinner with non-deleted stages whose StageID is 7, 8, 9 or 10, and the rep
     * spinner with every rep from AppAllUsersHelper. Both use the shared filter-spinner adapter
     * from AppUtils.
     */
    private void loadSpinners() {

        AppCallStages myCallStage = new AppCallStages(mContext);
        AppAllUsersHelper myUsers = new AppAllUsersHelper(mContext);

        mLstStage = myCallStage.getSpinnerListByQuery("SELECT * FROM CallStages WHERE DeletedFlag='0' AND StageID IN ('7','8','9','10')");
        spin_FilterStage.setAdapter(AppUtils.SetFilterSpinnerCommonClass(mActivity, mLstStage));

        mLstRep = myUsers.getAllRepsForSpinner();
        spin_FilterRep.setAdapter(AppUtils.SetFilterSpinnerCommonClass(mActivity, mLstRep));

    }

    /**
     * Attaches every listener. The list's item listener set here is later replaced by this
     * fragment's onItemClick each time a non-empty call or opportunity list is shown, so the
     * category and contact handler applies only until then.
     */
    public void SetListeners() {

        LV_CategoryList.setOnItemClickListener(_OnItemClickListener);
        LV_CategoryList.setOnScrollListener(_OnScrollListener);

        LV_Alphabets.setOnItemClickListener(_OnAlphaItemClickListener);
        // Both the group's checked-change listener and each button's click listener are attached,
        // so a tap on an unselected tab can run both handlers and start two loads.
        Rad_Grp.setOnCheckedChangeListener(_OnCheckedChangeListener);
        Txt_Search.setOnEditorActionListener(_onSearchTextEdit);

        Btn_Search.setOnClickListener(_OnClickListener);
        RadBtn_MyContact.setOnClickListener(_OnClickListener);
        RadBtn_MyAccount.setOnClickListener(_OnClickListener);
        RadBtn_AllAccounts.setOnClickListener(_OnClickListener);


        Btn_More.setOnClickListener(_OnClickListener);

        // Choosing an item in either spinner reloads calls through loadListData; that method reads
        // neither spinner's selection.
        spin_FilterRep.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                loadListData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spin_FilterStage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                loadListData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The keyboard is hidden once outside and once inside a try, so only the first call can
        // throw out of this method.
        HideKeyBoard();

        try {
            HideKeyBoard();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Loads the stages requested with "I" for the call list and wraps them in a new popup adapter;
     * ShowMoreMenu reads _AdapterMoreMenu and the click handler reads objMenuLst, so both must
     * come from this same call.
     */
    public void LoadCallMoreMenu() {
        TAG = "LoadMoreMenu";
        Log.d(MODULE, TAG);
        try {
            AppCallStages myCallStage = new AppCallStages(mContext);

            objMenuLst = myCallStage.getCallMangerCallStagesList("I");
            _AdapterMoreMenu = new MoreMenuStageAdapter(mActivity, objMenuLst);
        } catch (Exception ex) {
            Log.d(MODULE, TAG + " Exception Occurs " + (ex));
        }
    }

    /**
     * Same as LoadCallMoreMenu, but with the stages requested with "P" for the opportunity list.
     */
    public void LoadOppMoreMenu() {
        TAG = "LoadMoreMenu";
        Log.d(MODULE, TAG);
        try {
            AppCallStages myCallStage = new AppCallStages(mContext);

            objMenuLst = myCallStage.getCallMangerCallStagesList("P");
            _AdapterMoreMenu = new MoreMenuStageAdapter(mActivity, objMenuLst);
        } catch (Exception ex) {
            Log.d(MODULE, TAG + " Exception Occurs " + (ex));
        }
    }

    /**
     * Resets the contact listing before a new search: a new empty adapter, no adapter on the list,
     * offsets back to 0 and an empty list. If Lst_MyContact is null, clear() throws, the exception
     * is logged, and the list stays null.
     */
    public void ReInitializeValues() {
        TAG = "ReInitializeValues";
        Log.d(MODULE, TAG);
        try {
            _AdapterContList = null;
            _AdapterContList = new MyContactListAdapter(mContext);
            LV_CategoryList.setAdapter(null);
            LastRecordNo = 0;
            LastListSize = 0;
            // clear() empties the list object itself, so any other field holding the same
            // reference, such as Lst_TotalBusiness after onStart, is emptied too.
            Lst_MyContact.clear();
            Lst_MyContact = null;
            Lst_MyContact = new ArrayList<MyContactClass>();
        } catch (Exception ex) {
            Log.d(MODULE, TAG + " " + (ex.getMessage()));
        }
    }

    /**
     * Performs the same steps as the all-accounts branch of onCreateView; it loads categories
     * online only.
     */
    void SelectAllAccount() {
        FragmentCallEventList.TAG = "OnCheckedChangeListener";
        Log.d(MODULE, TAG + " All Accounts button selected");

        HideKeyBoard();

        MainActivity.isMyContactFlag = false;
        MainActivity.isMyAccountFlag = false;
        MainActivity.isAllAccountFlag = true;

        Tab_SelectIndex = 2;

        mSelectedPosition = 0;

        new LoadCategoryList(mActivity, this, false, false, false, null, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        LV_Alphabets.setVisibility(View.GONE);

    }

    /**
     * Replaces content_frame with the opportunity list, passing an empty bundle, and adds the step
     * to the back stack; on Back this fragment's view is created again and onStart runs.
     */
    public void GotoFragmentCallListing() {
        TAG = "GotoFragmentCallListing";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "GotoFragmentCallListing";

            FragmentCallOpportunityList myFrag = new FragmentCallOpportunityList();

            Bundle mBundle = new Bundle();

            myFrag.setArguments(mBundle);

            FragmentTransaction mTransaction = mManager.beginTransaction();
            mTransaction.replace(R.id.content_frame, myFrag, FRAGMENT_TITLE);
            mTransaction.addToBackStack(FRAGMENT_TITLE);
            // Commit the transaction
            mTransaction.commit();

        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + (ex));
        } catch (OutOfMemoryError ex) {

        }
    }

    /**
     * Opens the add-business screen; isAllAccount tells it which account view it was opened from.
     */
    public void GotoAddBusinessFragment(boolean isAllAccount) {
        TAG = "GotoAddBusinessFragment";
        Log.d(MODULE, TAG);
        try {
            HideKeyBoard();

            FRAGMENT_TITLE = "AddBusinessFragment";

            Bundle mBundle = new Bundle();
            mBundle.putBoolean("isAllAccount", isAllAccount);

            FragmentAddBusiness myFrag = new FragmentAddBusiness();

            myFrag.setArguments(mBundle);

            FragmentTransaction mTransaction = mManager.beginTransaction();
            mTransaction.replace(R.id.content_frame, myFrag, FRAGMENT_TITLE);
            mTransaction.addToBackStack(FRAGMENT_TITLE);
            // Commit the transaction
            mTransaction.commit();

        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + (ex));
        } catch (OutOfMemoryError ex) {

        }
    }

    /**
     * Opens the search results with the current term, plain search mode and the current tab index.
     * clearVar runs after commit; it assigns a new empty string to the field, so the term already
     * placed in the bundle is not affected.
     */
    public void GotoSearchBusinessListing() {
        TAG = "GotoSearchBusinessListing";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "SearchBusinessList";

            FragmentSearchBusinessList myFrag = new FragmentSearchBusinessList();

            Bundle mBundle = new Bundle();

            mBundle.putString("B_SearchTerm", Str_SearchTerm);
            mBundle.putBoolean("B_IsAdvancedSearch", false);
            mBundle.putInt("Tab_SelectIndex", Tab_SelectIndex);

            Log.d(MODULE, TAG + " Search Term is " + (Str_SearchTerm));

            myFrag.setArguments(mBundle);

            FragmentTransaction mTransaction = mManager.beginTransaction();
            mTransaction.replace(R.id.content_frame, myFrag, FRAGMENT_TITLE);
            mTransaction.addToBackStack(FRAGMENT_TITLE);
            // Commit the transaction
            mTransaction.commit();
            clearVar();

        } catch (Exception ex) {

            FragmentCallEventList.TAG = "GotoSearchBusinessListing";
            Log.d(MODULE, TAG + " Exception Occurs " + (ex));
        }
    }

    /**
     * Resets only the search term; the search box text and paging are left as they are.
     */
    public void clearVar() {
        FragmentCallEventList.TAG = "clearVar:";
        Log.d(MODULE, TAG);
        Str_SearchTerm = "";
    }

    /**
     * Opens the global search screen without arguments.
     */
    public void GotoGlobalSearchFragment() {
        FragmentCallEventList.TAG = "GotoGlobalSearchFragment";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "GlobalSearchFragment";

            HideKeyBoard();

            FragmentGlobalSearch myFrag = new FragmentGlobalSearch();

            FragmentTransaction mTransaction = mManager.beginTransaction();
            mTransaction.replace(R.id.content_frame, myFrag, FRAGMENT_TITLE);
            mTransaction.addToBackStack(FRAGMENT_TITLE);
            // Commit the transaction
            mTransaction.commit();

        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + (ex));
        } catch (OutOfMemoryError ex) {

        }
    }

    /**
     * Opens the businesses of one category; B_IsMyAccount is true only when the opportunity radio
     * button is checked at the moment of the tap.
     */
    public void GotoBusinessListing(String CategoryId, String CategoryName) {
        TAG = "GotoBusinessListing";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "BusinessList";

            FragmentBusinessList myFrag = new FragmentBusinessList();

            Bundle mBundle = new Bundle();

            if (Rad_Grp.getCheckedRadioButtonId() == R.id.radbtnMyOpp) {
                mBundle.putBoolean("B_IsMyAccount", true);
            } else {
                mBundle.putBoolean("B_IsMyAccount", false);
            }

            mBundle.putString("B_CategoryId", CategoryId);
            mBundle.putString("B_CategoryName", CategoryName);

            myFrag.setArguments(mBundle);

            FragmentTransaction mTransaction = mManager.beginTransaction();
            mTransaction.replace(R.id.content_frame, myFrag, FRAGMENT_TITLE);
            mTransaction.addToBackStack(FRAGMENT_TITLE);
            // Commit the transaction
            mTransaction.commit();

        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + (ex));
        } catch (OutOfMemoryError ex) {

        }
    }

    /**
     * Opens the contact screen for one contact and sets the header to "Contacts" right after
     * commit. Since commit is carried out later by the fragment manager, the new screen may set
     * its own title afterwards.
     */
    protected void GoToContactDetail(MyContactClass myContactItem) {
        TAG = "GoToContactDetail";
        Log.d(MODULE, TAG);
        try {
            HideKeyBoard();

            FRAGMENT_TITLE = "Contacts";

            Bundle mBundle = new Bundle();

            mBundle.putParcelable("B_BusinessObject", myContactItem);
            mBundle.putBoolean("IsMyContact", true);

            FragmentContactList myFrag = new FragmentContactList();

            myFrag.setArguments(mBundle);

            FragmentTransaction mTransaction = mManager.beginTransaction();
            mTransaction.replace(R.id.content_frame, myFrag, FRAGMENT_TITLE);
            mTransaction.addToBackStack(FRAGMENT_TITLE);
            // Commit the transaction
            mTransaction.commit();
            lblAppHeaderView.setText(FRAGMENT_TITLE);
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + (ex));
        } catch (OutOfMemoryError ex) {

        }
    }

    /**
     * Uses the trimmed search box text: whitespace only shows a toast and nothing else, while any
     * other text becomes Str_SearchTerm and opens the search results.
     */
    public void Search() {
        FragmentCallEventList.TAG = "Search";
        Log.d(MODULE, TAG);
        try {
            HideKeyBoard();
            String Str_Search = Txt_Search.getText().toString().trim();
            if (Str_Search.length() > 0) {
                Str_SearchTerm = Str_Search;
                GotoSearchBusinessListing();
            } else {
                Toast.makeText(mActivity, "Please enter search keyword ", Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            Log.d(MODULE, TAG + " " + (ex.getMessage()));
        }
    }

    /**
     * Request parameters for the category service: a single UserID pair taken from
     * AppUtils.G_USERID.
     */
    public List<Pair<String, String>> FormUrl() {
        FragmentCallEventList.TAG = "FormUrl";
        Log.d(MODULE, TAG);
        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>(2);
        try {
            nameValuePairs.add(new Pair<String, String>("UserID", AppUtils.G_USERID));
        } catch (Exception e) {
            System.out.println("Error Occured At Form Url Registration  - " + e.getMessage());
        }
        return nameValuePairs;
    }

    /**
     * Builds the contact request parameters in a fixed order. With user U, category C, a letter
     * search for "B" and offset 20, the pairs are UserID=U, CategoryId=C, SearchText=B,
     * RecordNumber="20". CategoryId is omitted when AppUtils.G_CATEGORYID equals the fixed id
     * string tested below.
     */
    public List<Pair<String, String>> FormMyContactUrl(int LastNo, boolean IsAlphabetService) {
        FragmentCallEventList.TAG = "FormMyContactUrl";
        Log.d(MODULE, TAG);
        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>();
        try {
            nameValuePairs.add(new Pair<String, String>("UserID", AppUtils.G_USERID));
            if (!AppUtils.G_CATEGORYID.equals("00000000-0000-0000-0000-000000000000")) {
                nameValuePairs.add(new Pair<String, String>("CategoryId", AppUtils.G_CATEGORYID));
            }
            if (IsAlphabetService) {
                nameValuePairs.add(new Pair<String, String>("SearchText", Str_SearchTerm));
            }
            nameValuePairs.add(new Pair<String, String>("RecordNumber", Integer.toString(LastNo)));
        } catch (Exception e) {
            System.out.println("Error Occured At Form Url Registration  - " + e.getMessage());
        }
        return nameValuePairs;
    }

    /**
     * Needs getView() to be non-null, which holds only between the end of onCreateView and the
     * destruction of the view; callers that may run outside that window wrap it in a try.
     */
    public void HideKeyBoard() {
        FragmentCallEventList.TAG = "HideKeyBoard";
        Log.d(MODULE, TAG);
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    /**
     * Shows a category list with a new adapter and keeps the list in Lst_Category so it can be
     * saved. An empty list only shows the empty label; a non-empty one also removes the Load More
     * footer, since categories are not paged.
     */
    public void LoadItems(ArrayList<CategoryClass> CategoryList) {
        FragmentCallEventList.TAG = "LoadItems";
        Log.d(MODULE, TAG);
        try {
            if (LV_CategoryList != null) {
                Lst_Category = CategoryList;
                _AdapterCatList = new CategoryListAdapter(mActivity, CategoryList);

                if (_AdapterCatList.getCount() == 0) {
                    lbl_Empty.setVisibility(View.VISIBLE);
                    LV_CategoryList.setVisibility(View.GONE);
                } else if (_AdapterCatList.getCount() > 0) {
                    LV_CategoryList.setAdapter(_AdapterCatList);

                    Log.d(MODULE, TAG + " Selected Search Business List Position >>>> " + (mSelectedPosition));

                    lbl_Empty.setVisibility(View.GONE);
                    LV_CategoryList.setVisibility(View.VISIBLE);
                    LV_CategoryList.removeFooterView(BtnLoadMore);
                }

            }
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + (ex));
        } catch (OutOfMemoryError ex) {

        }
    }

    /**
     * When the keyboard's search action is pressed, the contact paging is reset and Search runs.
     * Returning false leaves the action to the default handling as well.
     */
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

    long startTime = System.currentTimeMillis();
    /**
     * Time of the latest keystroke, set in beforeTextChanged and read by the timer tasks below.
     */
    private Date _lastTypeTime = null;

    // Starts a search once the text has not changed for a second
    TextWatcher _OnTextWatcherTextEdit = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each change schedules a task one second later, which searches only if no key came in
            // between. Typing at 0 ms and 600 ms: the first task, at 1000, sees 600 + 1000 > 1000
            // and cancels; the second, at 1600, sees 1600 ≤ 1600 and searches. The search runs on
            // the UI thread, and only when the text differs from Str_SearchTerm.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    Date now = new Date();
                    if (_lastTypeTime.getTime() + 1000 <= now.getTime()) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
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
            }, 1000);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            _lastTypeTime = new Date();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Tapping a letter starts a fresh contact search for names starting with that letter. Paging
     * is reset first, so the online request asks from offset 0. Offline, one LIKE query returns
     * every match without a limit, so the Load More button is hidden.
     */
    AdapterView.OnItemClickListener _OnAlphaItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapter, View view, int SIndex,
                                long mLng) {
            FragmentCallEventList.TAG = "OnItemClickListener";
            Log.d(MODULE, TAG);
            try {
                HideKeyBoard();
                ReInitializeValues();
                IsAlphabetService = true;

                // SIndex indexes _ArrObj, the same array the alphabet adapter was built from, so
                // row 1 gives "B".
                Str_SearchTerm = _ArrObj[SIndex];

                String myContactUrl = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/GetMyAccContactBySearch";

                if (AppUtils.isOnline(mContext)) {
                    new LoadCategoryList(mActivity, FragmentCallEventList.this, myContactUrl, true, false, false, FormMyContactUrl(LastRecordNo, IsAlphabetService), false)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    AppContactHelper myAppContact = new AppContactHelper(mContext);
                    // The offline search matches the letter followed by anything, e.g. "B%"
                    // matches any contact name starting with B, ordered by name.
                    ArrayList<MyContactClass> tempContactList = myAppContact.getContactList("Select C.UserID,Firstname ||  ' ' || Surname as  [ContactName],  Ct.CompanyID, " +
                            " CompanyName, C.ContactID  from Contact C Inner Join Company Ct on Ct.CompanyID = C.CompanyID and Ct.AccountManagerID='" + AppUtils.G_USERID + "' where C.DeletedFlag=0 and ContactName like '" + Str_SearchTerm + "%' order by ContactName asc");
                    if (tempContactList != null && tempContactList.size() > 0) {
                        LastListSize = tempContactList.size();
                        if (LV_CategoryList != null) {
                            BtnLoadMore.setVisibility(View.GONE);
                            Lst_MyContact = tempContactList;
                            // The offset is still advanced by the rows shown, so a later online
                            // Load More continues after them.
                            LastRecordNo = LastRecordNo + LastListSize;
                            LoadItems();
                        }
                    } else {
                        lbl_Empty.setVisibility(View.VISIBLE);
                        LV_CategoryList.setVisibility(View.GONE);

                        if (LV_CategoryList.getFooterViewsCount() > 0) {
                            Log.d(MODULE, TAG + " Footer view count >>> " + (LV_CategoryList.getFooterViewsCount()));
                            LV_CategoryList.removeFooterView(BtnLoadMore);
                        }
                    }
                }
            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + (ex));
            } catch (OutOfMemoryError ex) {

            }
        }
    };

    /**
     * Handles a tap in the stage popup. The popup is closed, then the stage id and name are taken
     * from objMenuLst at the tapped row. "ALL" reloads the whole list for the current tab; any
     * other stage stores the row index in mFilterSelect and runs the filtered load for the current
     * tab.
     */
    AdapterView.OnItemClickListener _OnMoreItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapter, View view, int SIndex,
                                long mLng) {
            FragmentCallEventList.TAG = "OnItemClickListener";
            Log.d(MODULE, TAG);
            try {
                Log.d(MODULE, TAG + "More item Selected");

                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

                 // This relies on objMenuLst being the list behind _AdapterMoreMenu, which
                 // LoadCallMoreMenu and LoadOppMoreMenu keep true by building both together.
                 Str_StageId = objMenuLst.get(SIndex).getStageID();
                 Str_StageName = objMenuLst.get(SIndex).getStageName();

                if (Str_StageName.equals("ALL")) {

                    if (myPageNavigation == 0) {
                        loadListData();
                    } else {
                        loadOppListData();
                    }

                } else {
                    if (myPageNavigation == 0) {
                        mFilterSelect = SIndex;
                        FilterListData();
                    } else {
                        mFilterSelect = SIndex;
                        FilterOppListData();
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + ex);
                BugUtils.sendErrorReport(mActivity, mContext, ex, MyApplication.isActivityVisible());
            }
        }
    };

    /**
     * Row handler for the contact and category views: in contact mode it opens the tapped contact,
     * otherwise the businesses of the tapped category. The tapped row becomes mSelectedPosition
     * and the search term is cleared first.
     */
    AdapterView.OnItemClickListener _OnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapter, View view, int SIndex,
                                long mLng) {
            FragmentCallEventList.TAG = "OnItemClickListener";
            Log.d(MODULE, TAG);
            try {
                HideKeyBoard();
                mSelectedPosition = SIndex;
                Str_SearchTerm = "";
                String CategoryId = "";
                String CategoryName = "";

                if (MainActivity.isMyContactFlag) {
                    MyContactClass myContactItem = (MyContactClass) _AdapterContList.getItem(SIndex);
                    GoToContactDetail(myContactItem);
                } else {
                    CategoryId = _AdapterCatList.getItem(SIndex).getCategoryId();
                    CategoryName = _AdapterCatList.getItem(SIndex).getCategoryName();
                    GotoBusinessListing(CategoryId, CategoryName);
                }

            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + (ex));
            } catch (OutOfMemoryError ex) {

            }
        }
    };
    /**
     * Button taps: the call tab sets page 0, reloads the call-stage menu and loads calls; the
     * opportunity tab sets page 1 and the account flags and loads opportunities; the all-accounts
     * button only logs; More opens the stage popup; the search icon opens global search.
     */
    View.OnClickListener _OnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.radbtnMyCallList:

                    myPageNavigation = 0;
                    LoadCallMoreMenu();

                    Log.d(MODULE, TAG + " My Call Clicked");
                    HideKeyBoard();

                    loadListData();
                    break;

                case R.id.radbtnMyOpp:
                    myPageNavigation = 1;
                    LoadOppMoreMenu();
                    Log.d(MODULE, TAG + " My Opp Clicked");
                    HideKeyBoard();
                    MainActivity.isMyContactFlag = false;
                    MainActivity.isMyAccountFlag = true;

                    loadOppListData();

                    break;

                case R.id.radbtnAllAc:

                    Log.d(MODULE, TAG + " All Account Clicked");

                    break;

                case R.id.btnMore:
                    ShowMoreMenu();
                    break;

                case R.id.btnGlobalSearchInCategoryList:
                    GotoGlobalSearchFragment();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Performs the same tab switch as the click handler for the two tabs it covers. Other checked
     * ids fall through, since the switch has no default.
     */
    RadioGroup.OnCheckedChangeListener _OnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup grp, int checkedId) {

            switch (checkedId) {
                case R.id.radbtnMyCallList:
                    try {
                        myPageNavigation = 0;
                        LoadCallMoreMenu();

                        FragmentCallEventList.TAG = "OnCheckedChangeListener";
                        Log.d(MODULE, TAG + " My Call button selected");
                        HideKeyBoard();

                        // Flags are set before the load so that saving state and onStart treat the
                        // view as the contact view.
                        MainActivity.isMyContactFlag = true;
                        MainActivity.isMyAccountFlag = false;

                        loadListData();

                    } catch (Exception ex) {
                        Log.e(MODULE, TAG + ", Exception Occurs " + (ex));
                    } catch (OutOfMemoryError ex) {

                    }
                    break;

                case R.id.radbtnMyOpp:
                    try {
                        myPageNavigation = 1;

                        LoadOppMoreMenu();

                        FragmentCallEventList.TAG = "OnCheckedChangeListener";
                        Log.d(MODULE, TAG + " My Opp button selected");
                        HideKeyBoard();

                        MainActivity.isMyContactFlag = false;
                        MainActivity.isMyAccountFlag = true;

                        loadOppListData();

                    } catch (Exception ex) {
                        Log.e(MODULE, TAG + ", Exception Occurs " + (ex));
                    } catch (OutOfMemoryError ex) {

                    }
                    break;
            }
        }
    };

    /**
     * Only the first visible row is recorded; it is what onSaveInstanceState saves and LoadItems()
     * scrolls back to.
     */
    AbsListView.OnScrollListener _OnScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            mSelectedPosition = firstVisibleItem;
        }
    };

    /**
     * Shows the Load More footer only after a full page: 20 rows adds it, or removes and adds it
     * again if one is already there, while 7 rows removes it. Text, background, color and listener
     * are set on every call, so the button is ready whichever branch ran.
     */
    public void AddLoadMoreButton(int ListSize) {
        TAG = "LoadMoreButton";
        Log.d(MODULE, TAG);
        try {
            BtnLoadMore.setText("Load More");

            if (ListSize >= 20) {
                Log.d(MODULE, TAG + " Items are greater than  >>> " + (ListSize));
                if (LV_CategoryList.getFooterViewsCount() == 0) {
                    Log.d(MODULE, TAG + " IF Count 0 Executed Footer View Count Is  >>> " + (LV_CategoryList.getFooterViewsCount()));
                    LV_CategoryList.addFooterView(BtnLoadMore);
                } else {
                    Log.d(MODULE, TAG + " Else If Count > 0 Executed.Footer View Count Is  >>> " + (LV_CategoryList.getFooterViewsCount()));
                    LV_CategoryList.removeFooterView(BtnLoadMore);
                    LV_CategoryList.addFooterView(BtnLoadMore);
                }
            } else if (ListSize < 20) {
                if (LV_CategoryList.getFooterViewsCount() > 0) {
                    Log.d(MODULE, TAG + " Footer view count >>> " + (LV_CategoryList.getFooterViewsCount()));
                    LV_CategoryList.removeFooterView(BtnLoadMore);
                }
            }
            BtnLoadMore.setBackgroundResource(R.drawable.btn_background);
            BtnLoadMore.setTextColor(Color.WHITE);
            BtnLoadMore.setOnClickListener(_OnLoadMoreClickListener);
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + (ex));
        } catch (OutOfMemoryError ex) {

        }
    }

    /**
     * Loads the next contact page. Online, the letter search endpoint is used after a letter was
     * tapped and the plain request otherwise, both from LastRecordNo. Offline, the next 20 rows
     * are read; Lst_MyContact then holds only the new page, but LoadItems() appends it to the
     * existing adapter.
     */
    View.OnClickListener _OnLoadMoreClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                HideKeyBoard();

                if (AppUtils.isOnline(mContext)) {
                    if (IsAlphabetService) {
                        String myContactUrl = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/GetMyAccContactBySearch";

                        new LoadCategoryList(mActivity, FragmentCallEventList.this, myContactUrl, true, false, false, FormMyContactUrl(LastRecordNo, IsAlphabetService), false)
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        new LoadCategoryList(mActivity, FragmentCallEventList.this, true, false, false, FormMyContactUrl(LastRecordNo, false), false)
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                } else {
                    AppContactHelper myAppContact = new AppContactHelper(mContext);
                    ArrayList<MyContactClass> tempContactList = myAppContact.getContactList("Select C.UserID,Firstname ||  ' ' || Surname as  [ContactName],  Ct.CompanyID, " +
                            " CompanyName, C.ContactID  from Contact C Inner Join Company Ct on Ct.CompanyID = C.CompanyID and Ct.AccountManagerID='" + AppUtils.G_USERID + "' where C.DeletedFlag=0 order by ContactName asc limit " + LastRecordNo + ",20");
                    if (tempContactList != null && tempContactList.size() > 0) {
                        LastListSize = tempContactList.size();
                        if (LV_CategoryList != null) {
                            AddLoadMoreButton(LastListSize);
                            Lst_MyContact = tempContactList;
                            LastRecordNo = LastRecordNo + LastListSize;
                            LoadItems();
                            LV_Alphabets.setVisibility(View.VISIBLE);
                        }
                    } else {
                        lbl_Empty.setVisibility(View.VISIBLE);
                        LV_CategoryList.setVisibility(View.GONE);

                        if (LV_CategoryList.getFooterViewsCount() > 0) {
                            Log.d(MODULE, TAG + " Footer view count >>> " + (LV_CategoryList.getFooterViewsCount()));
                            LV_CategoryList.removeFooterView(BtnLoadMore);
                        }
                    }
                }

            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + (ex));
            } catch (OutOfMemoryError ex) {

            }
        }
    };

    /**
     * The 26 letters that fill the alphabet column and set the order in which LoadItems() groups
     * contacts.
     */
    String[] _ArrObj = new String[]{"A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
            "V", "W", "X", "Y", "Z"};
    String[] _ArrObjSub = new String[]{"0", "1", "2", "3", "4", "5", "6", "7",
            "8", "9"};

    /**
     * Appends Lst_MyContact to the contact adapter grouped by first letter, adding a letter header
     * only when the adapter lacks one, so pages loaded one after another merge under shared
     * headers. The adapter is then set on the list again and the saved scroll position restored;
     * an empty adapter shows the empty label instead.
     */
    public void LoadItems() {
        FragmentCallEventList.TAG = "LoadItems";
        Log.d(MODULE, TAG);
        try {

            for (int i = 0; i < _ArrObj.length; i++) {
                String Alphabet = _ArrObj[i];
                if (Character.isLetter(Alphabet.charAt(0))) {
                    if (Lst_MyContact != null) {
                        // Matching ignores case, so "alice" and "Adam" both go under A; a contact
                        // whose name starts with a character outside A to Z falls under no letter.
                        ArrayList<MyContactClass> objLstStartsWith = GetStartsWith(Alphabet, Lst_MyContact);
                        if (objLstStartsWith.size() > 0) {
                            // A letter's header is added only when it is not already in the
                            // adapter; its items are always added.
                            if (!IsHeaderAddedAlready(Alphabet)) {
                                _AdapterContList.addSectionHeaderItem(Alphabet);
                            }
                            for (int j = 0; j < objLstStartsWith.size(); j++) {
                                _AdapterContList.addItem(objLstStartsWith.get(j));
                            }
                        }
                    }
                } else {
                    // For entries of _ArrObj that are not letters, contacts are picked by the
                    // first character of their company name.
                    ArrayList<MyContactClass> objLstStartsWith = new ArrayList<MyContactClass>();
                    if (Lst_MyContact != null) {
                        for (int k = 0; k < Lst_MyContact.size(); k++) {
                            if (!Character.isLetter(Lst_MyContact.get(k).getCompanyName().charAt(0))) {
                                objLstStartsWith.add(Lst_MyContact.get(k));
                            }
                        }
                        if (objLstStartsWith.size() > 0) {
                            if (!IsHeaderAddedAlready(Alphabet)) {
                                _AdapterContList.addSectionHeaderItem(Alphabet);
                            }
                            for (int j = 0; j < objLstStartsWith.size(); j++) {
                                _AdapterContList.addItem(objLstStartsWith.get(j));
                            }
                        }
                    }
                }
            }

            if (_AdapterContList.getCount() == 0) {
                lbl_Empty.setVisibility(View.VISIBLE);
                LV_CategoryList.setVisibility(View.GONE);
            } else if (_AdapterContList.getCount() > 0) {
                // Setting the adapter again puts the list back at the top, so setSelectionFromTop
                // then scrolls to mSelectedPosition.
                LV_CategoryList.setAdapter(_AdapterContList);

                Log.d(MODULE, TAG + " Selected Business List Position >>>> " + (mSelectedPosition));

                LV_CategoryList.setSelectionFromTop(mSelectedPosition, 0);

                lbl_Empty.setVisibility(View.GONE);
                LV_CategoryList.setVisibility(View.VISIBLE);
            }

            try {
                HideKeyBoard();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + (ex));
        } catch (OutOfMemoryError ex) {

        }
    }

    /**
     * Returns, in their original order, the contacts whose name starts with Search regardless of
     * case; "b" matches "Bob" and "bella". An exception inside the loop, such as a null name, ends
     * the scan and the matches found so far are returned.
     */
    public ArrayList<MyContactClass> GetStartsWith(String Search,
                                                   ArrayList<MyContactClass> contacts) {
        FragmentCallEventList.TAG = "GetStartsWith";
        Log.d(MODULE, TAG);
        ArrayList<MyContactClass> objLstString = new ArrayList<MyContactClass>();
        try {
            for (int i = 0; i < contacts.size(); i++) {
                if (contacts.get(i).getContactName().toLowerCase()
                        .startsWith(Search.toLowerCase())) {
                    objLstString.add(contacts.get(i));
                }
            }
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + (ex));
        } catch (OutOfMemoryError ex) {

        }
        return objLstString;
    }

    /**
     * Scans the whole adapter and compares the text of each entry whose view type is 1 with
     * Prefix; this runs once per letter for each LoadItems() call. Any exception returns false,
     * which lets a duplicate header be added.
     */
    public boolean IsHeaderAddedAlready(String Prefix) {
        FragmentCallEventList.TAG = "IsHeaderAddedAlready";
        Log.d(MODULE, TAG);
        try {
            Log.d(MODULE, TAG + " Adapter Size is Now - " + (_AdapterContList.getCount()));
            for (int i = 0; i < _AdapterContList.getCount(); i++) {
                Object myObj = _AdapterContList.getItem(i);
                if (_AdapterContList.getItemViewType(i) == 1) {
                    if (Prefix.equals(myObj.toString())) {
                        Log.d(MODULE, TAG + " Header Added");
                        return true;
                    }
                }
            }
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + (ex));
        } catch (OutOfMemoryError ex) {

        }
        return false;
    }

    /**
     * Builds a new popup on each tap: a focusable window whose list uses _AdapterMoreMenu and
     * _OnMoreItemClickListener, with a width from more_menu_width and a wrap-content height, shown
     * below the More button. If the adapter is null the exception is logged and nothing is shown.
     */
    public void ShowMoreMenu() {
        TAG = "ShowMoreMenu";
        Log.d(MODULE, TAG);
        try {
            popupWindow = new PopupWindow(mActivity);

            Drawable myDrawable = AppUtils.GetDrawable(R.drawable.menu_dropdown_panel_example, mActivity);

            popupWindow.setBackgroundDrawable(myDrawable);

            ListView lv_moremenu = new ListView(mActivity);
            lv_moremenu.setAdapter(_AdapterMoreMenu);

            Log.d(MODULE, TAG + " Adapter More menu Size >>>>> " + (_AdapterMoreMenu.getCount()));

            // Being focusable lets the popup take key events, so Back closes it before it reaches
            // the fragment.
            popupWindow.setFocusable(true);
            popupWindow.setContentView(lv_moremenu);

            lv_moremenu.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            lv_moremenu.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            lv_moremenu.setOnItemClickListener(_OnMoreItemClickListener);

            popupWindow.setWidth((int) getResources().getDimension(R.dimen.more_menu_width));

            popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            lv_moremenu.setBackgroundResource(R.drawable.menu_dropdown_panel_example);

            popupWindow.showAsDropDown(Btn_More);
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + (ex));
        } catch (OutOfMemoryError ex) {

        }
    }

    /**
     * Inflates R.menu.main; with setHasOptionsMenu(false) in onCreateView this is not called for
     * this fragment.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.main, menu);

    }

    /**
     * Reports every item as handled by returning true, without acting on any of them.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            default:
                break;
        }
        return true;
    }

    /**
     * Saves the scroll position and the list for the current view. In contact mode it then copies
     * LastListSize and the static contact flag back from the bundle given to onCreate; if that
     * bundle is null the exception is logged after the two puts, so position and list are still
     * saved.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        FragmentCallEventList.TAG = "onSaveInstanceState";
        Log.d(MODULE, TAG);
        try {
            if (MainActivity.isMyContactFlag) {

                outState.putInt(ARG_CAT_POSITION, mSelectedPosition);

                Log.d(MODULE, TAG + " Category Position Saved " + (mSelectedPosition));

                outState.putParcelableArrayList(ARG_CAT_LIST,
                        Lst_MyContact);

                LastListSize = mSavedInstanceState.getInt(ARG_LAST_LIST_SIZE);
                MainActivity.isMyContactFlag = mSavedInstanceState.getBoolean(ARG_MY_ACCOUNT);
            } else {
                outState.putInt(ARG_CAT_POSITION, mSelectedPosition);

                Log.d(MODULE, TAG + " Category Position Saved " + (mSelectedPosition));

                outState.putParcelableArrayList(ARG_CAT_LIST,
                        Lst_Category);
            }
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + (ex));
        } catch (OutOfMemoryError ex) {

        }
    }

    /**
     * Callback from LoadCategoryList with categories; the progress dialog is dismissed first
     * whatever the outcome. Retry number 1 with a service hit, or 2, just shows the list; 3 or 4
     * and 5 or 6 show a toast first and still show whatever list arrived. Any other number only
     * closes the dialog.
     */
    @Override
    public void onCatListLoaded(boolean IsServiceHit,
                                ArrayList<CategoryClass> CategoryList, int mCurrentRetryNo, ProgressDialog myPDialog) {
        dismissProgressDialog(myPDialog);
        FragmentCallEventList.TAG = "onCatListLoaded";
        Log.d(MODULE, TAG);
        try {
            if (IsServiceHit && mCurrentRetryNo == 1) {
                Log.d(MODULE, TAG + " Successfully loaded the business list size is - " + (CategoryList.size()));
                LoadItems(CategoryList);
            } else if (mCurrentRetryNo == 2) {
                Log.d(MODULE, TAG + " Successfully loaded the business list but size is - " + (CategoryList.size()));
                LoadItems(CategoryList);
            } else if (mCurrentRetryNo == 3 || mCurrentRetryNo == 4) {
                Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
                LoadItems(CategoryList);
            } else if (mCurrentRetryNo == 5 || mCurrentRetryNo == 6) {
                Toast.makeText(mContext, " Sorry,could not load category list.", Toast.LENGTH_SHORT).show();
                LoadItems(CategoryList);
            }
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + (ex));
        } catch (OutOfMemoryError ex) {
        }
    }

    /**
     * Callback with a contact page. Retry number 1 with a service hit appends the page, advances
     * the offset and updates the footer; 2 appends the list and removes the footer without moving
     * the offset; 3 or 4 and 5 or 6 show only a toast. The dialog is dismissed first in every
     * case.
     */
    @Override
    public void onContListLoaded(boolean IsServiceHit,
                                 ArrayList<MyContactClass> CategoryList, int mCurrentRetryNo, ProgressDialog myPDialog) {
        dismissProgressDialog(myPDialog);
        FragmentCallEventList.TAG = "onContListLoaded";
        Log.d(MODULE, TAG);
        try {
            if (IsServiceHit && mCurrentRetryNo == 1) {
                Log.d(MODULE, TAG + " Successfully loaded the business list size is - " + (CategoryList.size()));
                LastListSize = CategoryList.size();
                if (LV_CategoryList != null) {
                    AddLoadMoreButton(LastListSize);
                    Lst_MyContact = CategoryList;
                    LastRecordNo = LastRecordNo + LastListSize;
                    LoadItems();
                    LV_Alphabets.setVisibility(View.VISIBLE);
                }
            } else if (mCurrentRetryNo == 2) {
                Log.d(MODULE, TAG + " Successfully loaded the business list but size is - " + (CategoryList.size()));
                Lst_MyContact = new ArrayList<MyContactClass>();

                Lst_MyContact = CategoryList;

                LoadItems();

                if (LV_CategoryList.getFooterViewsCount() > 0) {
                    Log.d(MODULE, TAG + " Footer view count >>> " + (LV_CategoryList.getFooterViewsCount()));
                    LV_CategoryList.removeFooterView(BtnLoadMore);
                }
                LV_Alphabets.setVisibility(View.VISIBLE);

            } else if (mCurrentRetryNo == 3 || mCurrentRetryNo == 4) {
                Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
            } else if (mCurrentRetryNo == 5 || mCurrentRetryNo == 6) {
                Toast.makeText(mContext, " Sorry,could not load contact list.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + (ex));
        } catch (OutOfMemoryError ex) {

        }
    }

    /**
     * Loads every call of the business with filter 0 and the current stage, month and year. The
     * dialog opens on the UI thread in onPreExecute; objLst is written in doInBackground and read
     * after it in onPostExecute, which AsyncTask runs on the UI thread once the work is done.
     */
    private void loadListData() {
        mFilter = 0;
        TAG = "loadListData";
        Log.d(MODULE, TAG);
        try {
            new AsyncTask<Void, Void, Void>() {

                private ProgressDialog progressDialog = null;

                @Override
                protected void onPreExecute() {
                    progressDialog = ProgressDialog.show(mContext,
                            "", "Loading...Please wait...", true);
                    super.onPreExecute();
                }

                @Override
                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);
                    dismissLoadProject(progressDialog);
                    LoadClItems();
                }

                @Override
                protected Void doInBackground(Void... params) {
                    AppCompanyCallManager myCompanyCall = new AppCompanyCallManager(mContext);
                    // mMonth and mYear stay empty strings unless set elsewhere, and the last two
                    // arguments are passed empty.
                    objLst = myCompanyCall.getCompanyCallManagerListForBusiness(myCompanyID, Str_StageId, mFilter, mMonth, mYear, "", "");
                    return null;
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads calls for the stage chosen in the More popup, passing the popup row index as the
     * filter, and shows them with LoadCallItems.
     */
    private void FilterListData() {

        TAG = "loadListData";
        Log.d(MODULE, TAG);

        try {
            new AsyncTask<Void, Void, Void>() {

                private ProgressDialog progressDialog = null;

                @Override
                protected void onPreExecute() {
                    progressDialog = ProgressDialog.show(mContext,
                            "", "Loading...Please wait...", true);
                    super.onPreExecute();
                }

                @Override
                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);
                    dismissLoadProject(progressDialog);
                    LoadCallItems();
                }

                @Override
                protected Void doInBackground(Void... params) {
                    AppCompanyCallManager myCompanyCall = new AppCompanyCallManager(mContext);
                    objcallLst = myCompanyCall.getCompanyCallEventListForBusiness(myCompanyID, Str_StageId, mFilterSelect, mMonth, mYear, "", "");
                    return null;
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads opportunities for the stage chosen in the More popup; unlike the call version, it also
     * passes the stage name as the last argument.
     */
    private void FilterOppListData() {

        TAG = "loadListData";
        Log.d(MODULE, TAG);

        try {
            new AsyncTask<Void, Void, Void>() {

                private ProgressDialog progressDialog = null;

                @Override
                protected void onPreExecute() {
                    progressDialog = ProgressDialog.show(mContext,
                            "", "Loading...Please wait...", true);
                    super.onPreExecute();
                }

                @Override
                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);
                    dismissLoadProject(progressDialog);
                    LoadOppItems();
                }

                @Override
                protected Void doInBackground(Void... params) {
                    AppCompanyCall myCompanyCall = new AppCompanyCall(mContext);
                    objOppLst = myCompanyCall.getCompanyCallListstageForBusiness(myCompanyID, Str_StageId, mFilterSelect, mMonth, mYear, "", Str_StageName);
                    return null;
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Closes the loading dialog only if it exists and is still showing; any exception is printed,
     * not rethrown.
     */
    private void dismissLoadProject(ProgressDialog pDialog) {
        try {
            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows objLst in a new adapter and marks the call view with page 0. An empty result hides the
     * list and shows the no-call text, and the previous adapter stays on the hidden list. A
     * non-empty one sets the adapter and makes this fragment's onItemClick the row handler.
     */
    public void LoadClItems() {
        myPageNavigation = 0;
        TAG = "LoadCallItems";
        Log.d(MODULE, TAG);
        myAdapter = new OpportunityListAdapter(mActivity, objLst);

        myAdapter.notifyDataSetChanged();

        if (objLst.size() == 0) {
            LV_CategoryList.setVisibility(View.GONE);
            lbl_Empty.setText(mContext.getResources().getString(R.string.lbl_no_call));
            lbl_Empty.setVisibility(View.VISIBLE);
        } else if (objLst.size() > 0) {
            LV_CategoryList.setAdapter(myAdapter);
            lbl_Empty.setVisibility(View.GONE);
            LV_CategoryList.setVisibility(View.VISIBLE);

            LV_CategoryList.setOnItemClickListener(this);
        }
    }

    /**
     * Same as LoadClItems but for the stage-filtered calls in objcallLst.
     */
    public void LoadCallItems() {
        myPageNavigation = 0;
        TAG = "LoadCallItems";
        Log.d(MODULE, TAG);
        myAdapter = new OpportunityListAdapter(mActivity, objcallLst);

        myAdapter.notifyDataSetChanged();

        if (objcallLst.size() == 0) {
            LV_CategoryList.setVisibility(View.GONE);
            lbl_Empty.setText(mContext.getResources().getString(R.string.lbl_no_call));
            lbl_Empty.setVisibility(View.VISIBLE);
        } else if (objcallLst.size() > 0) {
            LV_CategoryList.setAdapter(myAdapter);
            lbl_Empty.setVisibility(View.GONE);
            LV_CategoryList.setVisibility(View.VISIBLE);

            LV_CategoryList.setOnItemClickListener(this);
        }
    }

    /**
     * Shows objOppLst with the no-opportunity text when empty. Unlike the call loaders it does not
     * set myPageNavigation, so row taps follow whatever page the tab handler set.
     */
    public void LoadOppItems() {
        AppUtils.dateCheck();
        TAG = "LoadOppItems";
        Log.d(MODULE, TAG);
        myOppAdapter = new OpportunityListAdapter(mActivity, objOppLst);

        myOppAdapter.notifyDataSetChanged();

        if (objOppLst.size() == 0) {
            LV_CategoryList.setVisibility(View.GONE);
            lbl_Empty.setText(mContext.getResources().getString(R.string.lbl_no_opportunity));
            lbl_Empty.setVisibility(View.VISIBLE);
        } else if (objOppLst.size() > 0) {
            LV_CategoryList.setAdapter(myOppAdapter);
            LV_CategoryList.setVisibility(View.VISIBLE);
            lbl_Empty.setVisibility(View.GONE);

            LV_CategoryList.setOnItemClickListener(this);
        }
    }

    /**
     * Loads every opportunity of the business; mFilter is passed as it stands, since this method
     * does not reset it.
     */
    private void loadOppListData() {
        TAG = "loadOppListData";
        Log.d(MODULE, TAG);
        try {
            new AsyncTask<Void, Void, Void>() {

                private ProgressDialog progressDialog = null;

                @Override
                protected void onPreExecute() {
                    progressDialog = ProgressDialog.show(mContext,
                            "", "Loading...Please wait...", true);
                    super.onPreExecute();
                }

                @Override
                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);
                    dismissLoadProject(progressDialog);
                    LoadOppItems();
                }

                @Override
                protected Void doInBackground(Void... params) {
                    AppCompanyCall myCompanyCall = new AppCompanyCall(mContext);
                    objOppLst = myCompanyCall.getCompanyCallListForBusiness(myCompanyID, Str_StageId, mFilter, mMonth, mYear, "", "");
                    return null;
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the edit screen for the tapped row: page 0 edits a call, page 1 an opportunity, and
     * both read the row's company call id. The null check skips rows whose item is null, such as a
     * footer added without data.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (myPageNavigation == 0) {
            OpportunityList myData = (OpportunityList) parent.getAdapter().getItem(position);
            if (myData != null) {
                String callId = myData.getCompanyCallID();
                GotoFragmentEditCallOpportunity(callId);
            }
        } else if (myPageNavigation == 1) {
            OpportunityList myData = (OpportunityList) parent.getAdapter().getItem(position);
            if (myData != null) {
                String opportunityId = myData.getCompanyCallID();
                GotoFragmentEditOpportunity(opportunityId);
            }
        }
    }

    /**
     * Opens the opportunity editor with the id under ARG_COMPANYCALL_ID, "EVENT" as the FROM value
     * and the business-list title.
     */
    public void GotoFragmentEditOpportunity(String OpportunityId) {
        TAG = "GotoFragmentEditOpportunity";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "FragmentEditOpportunity";
            FragmentEditOpportunity myFrag = new FragmentEditOpportunity();
            Bundle mBundle = new Bundle();
            mBundle.putString("FROM", "EVENT");
            mBundle.putString(ARG_COMPANYCALL_ID, OpportunityId);
            mBundle.putString(TITLE, mContext.getResources().getString(R.string.lbl_business_list));

            myFrag.setArguments(mBundle);

            FragmentTransaction mTransaction = mManager.beginTransaction();
            mTransaction.replace(R.id.content_frame, myFrag, FRAGMENT_TITLE);
            mTransaction.addToBackStack(FRAGMENT_TITLE);
            // Commit the transaction
            mTransaction.commit();

        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + (ex));
        } catch (OutOfMemoryError ex) {

        }
    }

    /**
     * Opens the call editor with the same three arguments as the opportunity editor.
     */
    public void GotoFragmentEditCallOpportunity(String callId) {
        TAG = "GotoFragmentEditOpportunity";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "FragmentEditCallManager";
            FragmentEditCallManager myFrag = new FragmentEditCallManager();
            Bundle mBundle = new Bundle();
            mBundle.putString("FROM", "EVENT");
            mBundle.putString(ARG_COMPANYCALL_ID, callId);
            mBundle.putString(TITLE, mContext.getResources().getString(R.string.lbl_business_list));

            myFrag.setArguments(mBundle);

            FragmentTransaction mTransaction = mManager.beginTransaction();
            mTransaction.replace(R.id.content_frame, myFrag, FRAGMENT_TITLE);
            mTransaction.addToBackStack(FRAGMENT_TITLE);
            // Commit the transaction
            mTransaction.commit();

        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + (ex));
        } catch (OutOfMemoryError ex) {

        }
    }

    /**
     * Opens the add-call screen with "EVENT" as the FROM value and the business-list title.
     */
    public void GotoFragmentAddOpportunity() {
        TAG = "GotoFragmentAddCallManager";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "FragmentAddCallManager";
            FragmentAddCallManager myFrag = new FragmentAddCallManager();
            Bundle mBundle = new Bundle();
            // Business id and name come from the arguments read in onCreate; after recreation the
            // name is an empty string.
            mBundle.putString(ARG_Business_ID, myCompanyID);
            mBundle.putString(ARG_Business_Name, str_Bussinessname);
            mBundle.putString("FROM", "EVENT");
            mBundle.putString(TITLE, mContext.getResources().getString(R.string.lbl_business_list));


            myFrag.setArguments(mBundle);

            FragmentTransaction mTransaction = mManager.beginTransaction();
            mTransaction.replace(R.id.content_frame, myFrag, FRAGMENT_TITLE);
            mTransaction.addToBackStack(FRAGMENT_TITLE);
            // Commit the transaction
            mTransaction.commit();

        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + (ex));
        } catch (OutOfMemoryError ex) {

        }
    }

    /**
     * Called by LoadCategoryList to show its loading dialog; returns null if the dialog cannot be
     * shown, which dismissProgressDialog accepts.
     */
    @Override
    public ProgressDialog showProgressDialog() {
        ProgressDialog myPDialog = null;
        try {
            myPDialog = ProgressDialog.show(mActivity, "",
                    "Loading... Please Wait", true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return myPDialog;
    }

    /**
     * Closes a dialog from LoadCategoryList only if it exists and is showing, so the callbacks can
     * call it whatever the outcome.
     */
    public void dismissProgressDialog(ProgressDialog myPDialog2) {
        try {
            if (myPDialog2 != null && myPDialog2.isShowing())
                myPDialog2.dismiss();
        } catch (Exception ex2) {
            ex2.printStackTrace();
        }
    }
}

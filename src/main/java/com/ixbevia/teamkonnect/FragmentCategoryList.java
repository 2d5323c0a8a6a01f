/*
 * Shows the drawer's business-listing screen as three tabs over one ListView, and sends taps on
 * its rows to other fragments. A tab change clears the paging state and then either starts
 * LoadCategoryList for categories or contacts, or, when offline, builds the rows from local
 * tables. Results come back through the CatListListener callbacks onCatListLoaded and
 * onContListLoaded, which pass them to the matching LoadItems overload. Contacts build up page by
 * page in Lst_MyContact, with LastRecordNo as the server offset, and every redraw rebuilds the
 * letter sections from the whole list. All four navigation methods go through Replace, which also
 * stores the new fragment's tag in the shared FRAGMENT_TITLE.
 */
package com.ixbevia.teamkonnect;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Pair;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbevia.teamkonnect.adapters.AlphaListAdapter;
import com.ixbevia.teamkonnect.adapters.CategoryListAdapter;
import com.ixbevia.teamkonnect.adapters.MyContactListAdapter;
import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.asyncprocesses.LoadCategoryList;
import com.ixbevia.teamkonnect.bugreport.BugUtils;
import com.ixbevia.teamkonnect.classes.CategoryClass;
import com.ixbevia.teamkonnect.classes.MyContactClass;
import com.ixbevia.teamkonnect.database.AppCategoryHelper;
import com.ixbevia.teamkonnect.database.ConsDB;
import com.ixbevia.teamkonnect.listeners.CatListListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Business Listings, the drawer's default screen. Three tabs, named by the shared flags
 * MainActivity.isMyContactFlag, isMyAccountFlag and isAllAccountFlag: My Contacts (the user's
 * contacts in letter sections, paged by 20, with an alphabet column that searches by first
 * letter), My Accounts (the categories with the number of the user's businesses in each) and All
 * Accounts (the categories with every business counted, from the server only). A category opens
 * its business list, a contact the contacts of its business, the search box the search results and
 * the search icon the global search. Offline, My Contacts and My Accounts come from the local
 * tables.
 */
public class FragmentCategoryList extends Fragment implements CatListListener {

    public static final String MODULE = "FragmentCategoryList";
    /**
     * Static and overwritten by Replace with the tag and back stack name of the fragment opened
     * last.
     */
    public static String FRAGMENT_TITLE = "";
    /**
     * Static, so every instance shares it; each method overwrites it with its own name before
     * logging, and the catch blocks print whatever name was set last.
     */
    public static String TAG = "";
    /** A contact page of this size may have more after it, so the Load More footer shows. */
    static final int PAGE_SIZE = 20;

    Context mContext;
    AppCompatActivity mActivity;
    private FragmentManager mManager;
    ListView LV_CategoryList;
    ListView LV_Alphabets;
    TextView lbl_Empty;
    EditText Txt_Search;
    ImageView Btn_Search;
    RadioGroup Rad_Grp;
    Button BtnLoadMore;
    /**
     * The category and contact adapters are built again on every redraw rather than updated in
     * place.
     */
    CategoryListAdapter _AdapterCatList;
    MyContactListAdapter _AdapterContList;
    AlphaListAdapter _AdapterAlphaList;
    /** Every contact page loaded since the last reset; the sections are rebuilt from it. */
    ArrayList<MyContactClass> Lst_MyContact = new ArrayList<MyContactClass>();
    /**
     * The letter of the last alphabet tap; it is read only while IsAlphabetService is true.
     */
    String Str_SearchTerm = "";
    /** Set by an alphabet tap: Load More then pages through GetMyAccContactBySearch. */
    boolean IsAlphabetService = false;
    /**
     * 0 for My Contacts, 1 for My Accounts and 2 for All Accounts; it is passed to the search
     * listing as Tab_SelectIndex.
     */
    int Tab_SelectIndex = 0;
    /**
     * The number of contacts received since the last reset, sent as RecordNumber so that each
     * request continues after the rows already shown.
     */
    private int LastRecordNo = 0;

    /**
     * The alphabet column is built from this array, so the index of a tapped row is also the index
     * of its letter here; LoadItems makes its sections in this order.
     */
    String[] _ArrObj = new String[]{"A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
            "V", "W", "X", "Y", "Z"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "onCreate";
        Log.d(MODULE, TAG);
        try {
            mContext = getActivity();
            // The host must be an AppCompatActivity; any other host fails this cast, and the catch
            // below reports it.
            mActivity = (AppCompatActivity) getActivity();
            mManager = mActivity.getSupportFragmentManager();
            _AdapterAlphaList = new AlphaListAdapter(mActivity, _ArrObj);
            // The flags are static, so the tab last chosen is shown again; My Contacts when none is.
            if (!MainActivity.isMyContactFlag && !MainActivity.isMyAccountFlag && !MainActivity.isAllAccountFlag) {
                MainActivity.isMyContactFlag = true;
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TAG = "onCreateView";
        Log.d(MODULE, TAG);
        View view = inflater.inflate(R.layout.fragment_category_list, container, false);
        try {
            initUI(view);
            // Listeners are set before a tab is checked because only the check-change listener
            // starts the first load.
            SetListeners();
            // Checking the tab runs _OnCheckedChangeListener once, which loads its list
            // (RadioGroup.check would run it twice).
            int tab = MainActivity.isAllAccountFlag ? R.id.radbtnAllAc
                    : MainActivity.isMyAccountFlag ? R.id.radbtnMyAccount : R.id.radbtnMyContact;
            ((RadioButton) view.findViewById(tab)).setChecked(true);
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
        // The view is returned even when setup failed, so the screen still appears, possibly
        // empty.
        return view;
    }

    private void initUI(View view) {
        TAG = "initUI";
        Log.d(MODULE, TAG);
        LV_CategoryList = (ListView) view.findViewById(R.id.lvCategoryList);
        LV_Alphabets = (ListView) view.findViewById(R.id.lvAlphabetsInContactList);
        lbl_Empty = (TextView) view.findViewById(R.id.lblEmptyInCatList);
        Rad_Grp = (RadioGroup) view.findViewById(R.id.radGrpAS);
        Txt_Search = (EditText) view.findViewById(R.id.txt_CatListSearch);
        Btn_Search = (ImageView) view.findViewById(R.id.btnGlobalSearchInCategoryList);
        LV_Alphabets.setAdapter(_AdapterAlphaList);

        // The Load More button is made in code and attached only as a ListView footer, by
        // AddLoadMoreButton.
        BtnLoadMore = new Button(mActivity);
        BtnLoadMore.setText("Load More");
        BtnLoadMore.setBackgroundResource(R.drawable.btn_background);
        BtnLoadMore.setTextColor(Color.WHITE);
        BtnLoadMore.setOnClickListener(_OnLoadMoreClickListener);
        // A separate try, so a missing action bar or custom view only skips the title and the More
        // button, and the rest of the setup still runs.
        try {
            // The More button and the title belong to the activity's custom action bar view.
            mActivity.getSupportActionBar().getCustomView().findViewById(R.id.btnMore).setVisibility(View.GONE);
            ((TextView) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.textViewAppTitle))
                    .setText(mActivity.getResources().getString(R.string.lbl_business_list));
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
        }
    }

    public void SetListeners() {
        LV_CategoryList.setOnItemClickListener(_OnItemClickListener);
        LV_Alphabets.setOnItemClickListener(_OnAlphaItemClickListener);
        Rad_Grp.setOnCheckedChangeListener(_OnCheckedChangeListener);
        Txt_Search.setOnEditorActionListener(_onSearchTextEdit);
        Btn_Search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoGlobalSearchFragment();
            }
        });
    }

    RadioGroup.OnCheckedChangeListener _OnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            TAG = "OnCheckedChangeListener";
            Log.d(MODULE, TAG);
            try {
                // Exactly one flag ends up true; for example, checking radbtnMyAccount sets
                // isMyAccountFlag and clears the other two.
                MainActivity.isMyContactFlag = checkedId == R.id.radbtnMyContact;
                MainActivity.isMyAccountFlag = checkedId == R.id.radbtnMyAccount;
                MainActivity.isAllAccountFlag = checkedId == R.id.radbtnAllAc;
                // Clearing before the load keeps pages and the offset of the previous tab out of
                // the new list.
                ReInitializeValues();
                if (MainActivity.isMyContactFlag) {
                    Tab_SelectIndex = 0;
                    // Returning to My Contacts drops any letter filter and starts again with the
                    // full contact list.
                    IsAlphabetService = false;
                    LV_Alphabets.setVisibility(View.VISIBLE);
                    LoadContacts();
                } else {
                    Tab_SelectIndex = MainActivity.isMyAccountFlag ? 1 : 2;
                    LV_Alphabets.setVisibility(View.GONE);
                    LoadCategories();
                }
            } catch (Exception e) {
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
            }
        }
    };

    /**
     * My Accounts sends the user's id, so only the user's businesses are counted; All Accounts
     * sends nothing and always asks the server.
     */
    void LoadCategories() {
        TAG = "LoadCategories";
        Log.d(MODULE, TAG);
        if (MainActivity.isAllAccountFlag) {
            // All Accounts uses no user parameters and does not check the network first; its
            // result returns through onCatListLoaded.
            new LoadCategoryList(mActivity, this, false, false, true, null, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else if (AppUtils.isOnline(mContext)) {
            new LoadCategoryList(mActivity, this, false, true, false, FormUrl(), true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // Offline categories are counted locally and shown at once, without a progress dialog
            // or callback.
            LoadItems(getOfflineCategories());
        }
    }

    /**
     * The next contact page from LastRecordNo: all contacts, or after an alphabet tap those whose
     * name starts with Str_SearchTerm.
     */
    void LoadContacts() {
        TAG = "LoadContacts";
        Log.d(MODULE, TAG);
        if (AppUtils.isOnline(mContext)) {
            if (IsAlphabetService) {
                // The letter search passes its own endpoint, while the plain contact request
                // passes none here.
                String myContactUrl = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/GetMyAccContactBySearch";
                // The offset LastRecordNo is 0 after a reset and grows with each page, so Load
                // More continues the same search.
                new LoadCategoryList(mActivity, this, myContactUrl, true, false, false, FormMyContactUrl(LastRecordNo, true), true)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new LoadCategoryList(mActivity, this, true, false, false, FormMyContactUrl(LastRecordNo, false), true)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } else {
            // The local contacts come whole, so no footer is needed.
            Lst_MyContact = getOfflineContacts();
            LV_CategoryList.removeFooterView(BtnLoadMore);
            LoadItems();
        }
    }

    public void ReInitializeValues() {
        TAG = "ReInitializeValues";
        Log.d(MODULE, TAG);
        LastRecordNo = 0;
        Lst_MyContact = new ArrayList<MyContactClass>();
        LV_CategoryList.removeFooterView(BtnLoadMore);
        // Removing the adapter empties the list until the next result arrives.
        LV_CategoryList.setAdapter(null);
    }

    /**
     * Parameters for the category request; only UserID is sent.
     */
    public List<Pair<String, String>> FormUrl() {
        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>(2);
        nameValuePairs.add(new Pair<String, String>("UserID", AppUtils.G_USERID));
        return nameValuePairs;
    }

    /**
     * The contact request's parameters in this order: UserID, CategoryId (only when
     * G_CATEGORYID is not the empty id), SearchText (only for an alphabet search), RecordNumber
     * (the offset of the page).
     */
    public List<Pair<String, String>> FormMyContactUrl(int LastNo, boolean IsAlphabetService) {
        // Example: after two full pages of a letter search for "B" with no category set, the list
        // is UserID, SearchText=B, RecordNumber=40.
        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>();
        nameValuePairs.add(new Pair<String, String>("UserID", AppUtils.G_USERID));
        // G_CATEGORYID must not be null here, because equals is called on it.
        if (!AppUtils.G_CATEGORYID.equals(AppUtils.EMPTY_GUID)) {
            nameValuePairs.add(new Pair<String, String>("CategoryId", AppUtils.G_CATEGORYID));
        }
        // The parameter, not the field of the same name, decides whether SearchText is sent.
        if (IsAlphabetService) {
            nameValuePairs.add(new Pair<String, String>("SearchText", Str_SearchTerm));
        }
        nameValuePairs.add(new Pair<String, String>("RecordNumber", Integer.toString(LastNo)));
        return nameValuePairs;
    }

    /**
     * The categories with the number of the user's undeleted businesses in each, by name, and an
     * "Uncategorized" row (the empty id) for the user's businesses that have no category.
     */
    ArrayList<CategoryClass> getOfflineCategories() {
        AppCategoryHelper helper = new AppCategoryHelper(mContext);
        // The ids of the undeleted businesses the user manages; after the counting step it is
        // reduced to those without a category.
        Set<String> companies = new HashSet<String>();
        JSONArray rows = helper.getTableRows(ConsDB.TABLE_COMPANY, "DeletedFlag=0 AND AccountManagerID=?", new String[]{AppUtils.G_USERID});
        for (int i = 0; i < rows.length(); i++) {
            companies.add(rows.optJSONObject(i).optString("CompanyID"));
        }
        Map<String, Integer> counts = new HashMap<String, Integer>();
        Set<String> categorized = new HashSet<String>();
        rows = helper.getTableRows(ConsDB.TABLE_COMPANYCATEGORY, null, null);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            // Every linked company goes into categorized, including other users' companies; the
            // set is used only to remove ids from companies.
            categorized.add(row.optString("CompanyID"));
            // Only links to the user's own businesses are counted, and a business linked to two
            // categories counts once in each.
            if (companies.contains(row.optString("CompanyID"))) {
                Integer count = counts.get(row.optString("CategoryID"));
                counts.put(row.optString("CategoryID"), count == null ? 1 : count + 1);
            }
        }
        // Example: the user owns A, B and C, and the links are A to X, B to X and B to Y; that
        // gives X=2 and Y=1, and C alone is left, so Uncategorized shows 1.
        companies.removeAll(categorized);
        ArrayList<CategoryClass> list = new ArrayList<CategoryClass>();
        // The Uncategorized row is added even with a count of 0, so the offline category list is
        // never empty and the empty label never shows for it.
        list.add(new CategoryClass(AppUtils.EMPTY_GUID, "Uncategorized", String.valueOf(companies.size())));
        rows = helper.getTableRows(ConsDB.TABLE_CATEGORY, null, null);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            // Categories with no counted business of the user are left out.
            if (counts.containsKey(row.optString("CategoryID"))) {
                list.add(new CategoryClass(row.optString("CategoryID"), row.optString("CategoryName"),
                        String.valueOf(counts.get(row.optString("CategoryID")))));
            }
        }
        // Rows are sorted by getCategoryName ignoring case, and the Uncategorized row is sorted
        // with the others rather than kept first.
        Collections.sort(list, new Comparator<CategoryClass>() {
            @Override
            public int compare(CategoryClass a, CategoryClass b) {
                return a.getCategoryName().compareToIgnoreCase(b.getCategoryName());
            }
        });
        return list;
    }

    /**
     * The undeleted contacts of the user's businesses, by name; after an alphabet tap only those
     * whose name starts with the letter.
     */
    ArrayList<MyContactClass> getOfflineContacts() {
        AppCategoryHelper helper = new AppCategoryHelper(mContext);
        // Maps each of the user's undeleted business ids to its name, so a contact's company can
        // be checked and named in one lookup.
        Map<String, String> companies = new HashMap<String, String>();
        JSONArray rows = helper.getTableRows(ConsDB.TABLE_COMPANY, "DeletedFlag=0 AND AccountManagerID=?", new String[]{AppUtils.G_USERID});
        for (int i = 0; i < rows.length(); i++) {
            companies.put(rows.optJSONObject(i).optString("CompanyID"), rows.optJSONObject(i).optString("CompanyName"));
        }
        ArrayList<MyContactClass> list = new ArrayList<MyContactClass>();
        rows = helper.getTableRows(ConsDB.TABLE_CONTACT, "DeletedFlag=0", null);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            // optString gives "" for a missing field, so a contact with no first name becomes "
            // Smith"; that name starts with a space, matches no letter and is placed under "#".
            String name = row.optString("FirstName") + " " + row.optString("Surname");
            if (companies.containsKey(row.optString("CompanyID"))
                    && (!IsAlphabetService || name.toLowerCase().startsWith(Str_SearchTerm.toLowerCase()))) {
                MyContactClass contact = new MyContactClass();
                contact.setCompanyID(row.optString("CompanyID"));
                contact.setCompanyName(companies.get(row.optString("CompanyID")));
                contact.setContactName(name);
                list.add(contact);
            }
        }
        Collections.sort(list, new Comparator<MyContactClass>() {
            @Override
            public int compare(MyContactClass a, MyContactClass b) {
                return a.getContactName().compareToIgnoreCase(b.getContactName());
            }
        });
        return list;
    }

    /**
     * Shows the categories; categories are not paged.
     */
    public void LoadItems(ArrayList<CategoryClass> CategoryList) {
        TAG = "LoadItems";
        Log.d(MODULE, TAG);
        _AdapterCatList = new CategoryListAdapter(mActivity, CategoryList);
        // A footer left from the contacts tab is removed, because categories have no Load More.
        LV_CategoryList.removeFooterView(BtnLoadMore);
        LV_CategoryList.setAdapter(_AdapterCatList);
        ShowList(_AdapterCatList.getCount() > 0);
    }

    /**
     * Shows the contacts loaded so far in letter sections, in alphabet order; names that start
     * with no letter go last, under "#".
     */
    public void LoadItems() {
        TAG = "LoadItems";
        Log.d(MODULE, TAG);
        // The first visible row is restored after the adapter is replaced, so Load More does not
        // scroll the list back to the top.
        int first = LV_CategoryList.getFirstVisiblePosition();
        _AdapterContList = new MyContactListAdapter(mContext);
        // A working copy is used, so removing matched contacts leaves Lst_MyContact whole for the
        // next redraw and page.
        ArrayList<MyContactClass> rest = new ArrayList<MyContactClass>(Lst_MyContact);
        for (String Alphabet : _ArrObj) {
            // Each letter takes its matches out of rest. Example: "anna", "Bob" and "3M desk" give
            // sections A and B, and "3M desk" is left for "#".
            ArrayList<MyContactClass> objLstStartsWith = GetStartsWith(Alphabet, rest);
            AddSection(Alphabet, objLstStartsWith);
            rest.removeAll(objLstStartsWith);
        }
        AddSection("#", rest);
        LV_CategoryList.setAdapter(_AdapterContList);
        LV_CategoryList.setSelection(first);
        ShowList(_AdapterContList.getCount() > 0);
    }

    private void AddSection(String header, ArrayList<MyContactClass> items) {
        // An empty section gets no header, so letters without contacts do not appear.
        if (items.size() > 0) {
            _AdapterContList.addSectionHeaderItem(header);
            for (MyContactClass item : items) {
                _AdapterContList.addItem(item);
            }
        }
    }

    private void ShowList(boolean hasRows) {
        lbl_Empty.setVisibility(hasRows ? View.GONE : View.VISIBLE);
        LV_CategoryList.setVisibility(hasRows ? View.VISIBLE : View.GONE);
    }

    public ArrayList<MyContactClass> GetStartsWith(String Search, ArrayList<MyContactClass> contacts) {
        ArrayList<MyContactClass> objLstString = new ArrayList<MyContactClass>();
        for (MyContactClass contact : contacts) {
            // Null names match no letter, so they stay in rest and end up under "#".
            if (contact.getContactName() != null && contact.getContactName().toLowerCase().startsWith(Search.toLowerCase())) {
                objLstString.add(contact);
            }
        }
        return objLstString;
    }

    /**
     * A full page shows the Load More footer, a short one means the end was reached.
     */
    public void AddLoadMoreButton(int ListSize) {
        // The footer is removed first so it is never attached twice. Example: a page of 20 adds it
        // back, a page of 13 leaves it off, and a page of 0 after a full one removes it.
        LV_CategoryList.removeFooterView(BtnLoadMore);
        if (ListSize >= PAGE_SIZE) {
            LV_CategoryList.addFooterView(BtnLoadMore);
        }
    }

    View.OnClickListener _OnLoadMoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TAG = "OnLoadMoreClick";
            Log.d(MODULE, TAG);
            try {
                // Continues the current query, the plain list or the letter search, from
                // LastRecordNo.
                LoadContacts();
            } catch (Exception e) {
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
            }
        }
    };

    AdapterView.OnItemClickListener _OnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapter, View view, int SIndex, long mLng) {
            TAG = "OnItemClickListener";
            Log.d(MODULE, TAG);
            try {
                HideKeyBoard();
                // getItemAtPosition also counts the footer; any item that is neither a contact nor
                // a category, including null, is ignored.
                Object item = adapter.getItemAtPosition(SIndex);
                if (item instanceof MyContactClass) {
                    GoToContactDetail((MyContactClass) item);
                } else if (item instanceof CategoryClass) {
                    GotoBusinessListing(((CategoryClass) item).getCategoryId(), ((CategoryClass) item).getCategoryName());
                }
            } catch (Exception e) {
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
            }
        }
    };

    AdapterView.OnItemClickListener _OnAlphaItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapter, View view, int SIndex, long mLng) {
            TAG = "OnAlphaItemClickListener";
            Log.d(MODULE, TAG);
            try {
                HideKeyBoard();
                // Resetting before setting the letter makes the search start at offset 0 with an
                // empty list. Tab_SelectIndex stays unchanged.
                ReInitializeValues();
                IsAlphabetService = true;
                Str_SearchTerm = _ArrObj[SIndex];
                LoadContacts();
            } catch (Exception e) {
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
            }
        }
    };

    TextView.OnEditorActionListener _onSearchTextEdit = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                Search();
            }
            // Returning false leaves the action unconsumed, so the system's default handling still
            // runs.
            return false;
        }
    };

    public void Search() {
        TAG = "Search";
        Log.d(MODULE, TAG);
        // The text is trimmed, so input made only of spaces gets the toast instead of a search.
        String Str_Search = Txt_Search.getText().toString().trim();
        if (Str_Search.length() > 0) {
            GotoSearchBusinessListing(Str_Search);
        } else {
            Toast.makeText(mActivity, "Please enter search keyword ", Toast.LENGTH_LONG).show();
        }
    }

    public void GotoSearchBusinessListing(String SearchTerm) {
        Bundle mBundle = new Bundle();
        mBundle.putString("B_SearchTerm", SearchTerm);
        mBundle.putBoolean("B_IsAdvancedSearch", false);
        // The search listing receives the current tab index, so it can match the tab the search
        // came from.
        mBundle.putInt("Tab_SelectIndex", Tab_SelectIndex);
        Replace(new FragmentSearchBusinessList(), mBundle, "SearchBusinessList");
    }

    public void GotoGlobalSearchFragment() {
        HideKeyBoard();
        Replace(new FragmentGlobalSearch(), null, "GlobalSearchFragment");
    }

    /**
     * B_IsMyAccount follows the tab: a category of All Accounts lists every business in it.
     */
    public void GotoBusinessListing(String CategoryId, String CategoryName) {
        Bundle mBundle = new Bundle();
        // This reads the checked radio button rather than the static flags; the two agree once the
        // check-change listener has run.
        mBundle.putBoolean("B_IsMyAccount", Rad_Grp.getCheckedRadioButtonId() == R.id.radbtnMyAccount);
        mBundle.putString("B_CategoryId", CategoryId);
        mBundle.putString("B_CategoryName", CategoryName);
        Replace(new FragmentBusinessList(), mBundle, "BusinessList");
    }

    protected void GoToContactDetail(MyContactClass myContactItem) {
        Bundle mBundle = new Bundle();
        // The contact goes in the bundle as a Parcelable, and IsMyContact tells
        // FragmentContactList that it came from this list.
        mBundle.putParcelable("B_BusinessObject", myContactItem);
        mBundle.putBoolean("IsMyContact", true);
        Replace(new FragmentContactList(), mBundle, "Contacts");
    }

    /**
     * Replaces the content frame and puts the change on the back stack, so back returns here.
     */
    private void Replace(Fragment myFrag, Bundle mBundle, String title) {
        TAG = "Replace";
        Log.d(MODULE, TAG + " " + title);
        try {
            // FRAGMENT_TITLE is set before the commit and serves as both the fragment tag and the
            // back stack name.
            FRAGMENT_TITLE = title;
            myFrag.setArguments(mBundle);
            FragmentTransaction mTransaction = mManager.beginTransaction();
            mTransaction.replace(R.id.content_frame, myFrag, FRAGMENT_TITLE);
            mTransaction.addToBackStack(FRAGMENT_TITLE);
            // The commit runs later on the main thread; committing after the activity has saved
            // its state throws IllegalStateException, which is only logged here.
            mTransaction.commit();
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
        }
    }

    public void HideKeyBoard() {
        try {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
            // getView() is null before onCreateView or after the view is destroyed; the
            // NullPointerException that follows is caught, so the keyboard simply stays open.
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        } catch (Exception e) {
            Log.e(MODULE, "HideKeyBoard Exception Occurs : " + e);
        }
    }

    /**
     * Every result shows the list that came back; 3 and 4 also tell that the network is off, 5
     * and 6 that the list could not be loaded.
     */
    @Override
    public void onCatListLoaded(boolean IsServiceHit, ArrayList<CategoryClass> CategoryList, int mCurrentRetryNo, ProgressDialog myPDialog) {
        // The dialog is dismissed first, so it closes even if showing the list fails.
        dismissProgressDialog(myPDialog);
        TAG = "onCatListLoaded";
        Log.d(MODULE, TAG + " " + mCurrentRetryNo);
        try {
            // Codes 3 to 6 only add a toast; every code then shows CategoryList, including the
            // rows from before the failure.
            if (mCurrentRetryNo == 3 || mCurrentRetryNo == 4) {
                Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
            } else if (mCurrentRetryNo == 5 || mCurrentRetryNo == 6) {
                Toast.makeText(mContext, " Sorry,could not load category list.", Toast.LENGTH_SHORT).show();
            }
            LoadItems(CategoryList);
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
        }
    }

    /**
     * A loaded page is added to the contacts shown and advances the offset by its size.
     */
    @Override
    public void onContListLoaded(boolean IsServiceHit, ArrayList<MyContactClass> ContactList, int mCurrentRetryNo, ProgressDialog myPDialog) {
        dismissProgressDialog(myPDialog);
        TAG = "onContListLoaded";
        Log.d(MODULE, TAG + " " + mCurrentRetryNo);
        try {
            // Only a result that reached the service with code 1 is appended. Example: at offset
            // 20, a page of 20 moves LastRecordNo to 40 and keeps the footer.
            if (IsServiceHit && mCurrentRetryNo == 1) {
                AddLoadMoreButton(ContactList.size());
                Lst_MyContact.addAll(ContactList);
                LastRecordNo = LastRecordNo + ContactList.size();
                LoadItems();
            } else if (mCurrentRetryNo == 2) {
                LV_CategoryList.removeFooterView(BtnLoadMore);
                LoadItems();
            } else if (mCurrentRetryNo == 3 || mCurrentRetryNo == 4) {
                Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
            } else if (mCurrentRetryNo == 5 || mCurrentRetryNo == 6) {
                Toast.makeText(mContext, " Sorry,could not load contact list.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
        }
    }

    @Override
    public ProgressDialog showProgressDialog() {
        ProgressDialog myPDialog = null;
        try {
            // The dialog is indeterminate and has no title. If show throws, null is returned, and
            // dismissProgressDialog accepts null.
            myPDialog = ProgressDialog.show(mActivity, "", "Loading... Please Wait", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return myPDialog;
    }

    public void dismissProgressDialog(ProgressDialog myPDialog) {
        try {
            // The null and isShowing checks let a callback pass whatever dialog it got, including
            // one already closed.
            if (myPDialog != null && myPDialog.isShowing())
                myPDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Lists one category's businesses page by page. onCreateView builds the Load More footer and
 * starts LoadBLSortByList. onBLSortByLoaded fills the spinner, takes the first option and calls
 * ReloadList, which resets the offset and list before LoadBusinesses. Server pages arrive at
 * onBusListLoaded, which appends them and advances LastRecordNo. Offline My Accounts replace the
 * list with local rows instead. A new sort option reloads from the start, and a tap opens
 * FragmentBusinessDetail in the content frame.
 */
package com.ixbevia.teamkonnect;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbevia.teamkonnect.adapters.BusinessListAdapter;
import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.asyncprocesses.LoadBLSortByList;
import com.ixbevia.teamkonnect.asyncprocesses.LoadBusinessList;
import com.ixbevia.teamkonnect.bugreport.BugUtils;
import com.ixbevia.teamkonnect.classes.BusinessListClass;
import com.ixbevia.teamkonnect.classes.CategoryClass;
import com.ixbevia.teamkonnect.classes.MyContactClass;
import com.ixbevia.teamkonnect.database.AppCompanyHelper;
import com.ixbevia.teamkonnect.database.ConsDB;
import com.ixbevia.teamkonnect.database.classes.TMSortByClass;
import com.ixbevia.teamkonnect.listeners.BLSortByListener;
import com.ixbevia.teamkonnect.listeners.BusLstListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The businesses of one category (arguments B_CategoryId, B_CategoryName, B_IsMyAccount), in
 * pages of 20 in the order chosen in the sort-by spinner (the ListSortByTypes options, kept in
 * the blsortby table). My Accounts lists only the user's businesses, and offline those of the
 * local tables, by name; All Accounts always asks the server. A business opens its details.
 */
public class FragmentBusinessList extends Fragment implements BusLstListener, BLSortByListener {

    public static final String MODULE = "FragmentBusinessList";
    /**
     * Static and shared, set just before the detail transaction, where it is both the fragment tag
     * and the back-stack name.
     */
    public static String FRAGMENT_TITLE = "";
    public static String TAG = "";
    /** A page of this size may have more after it, so the Load More footer shows. */
    static final int PAGE_SIZE = 20;

    Context mContext;
    AppCompatActivity mActivity;
    FragmentManager mManager;
    /**
     * Kept so readArguments can read it after onCreate.
     */
    Bundle Args;
    TextView lbl_Title, lbl_Empty;
    Spinner Spin_SortBy;
    ListView LV_BusinessList;
    Button BtnLoadMore;
    /** Every page loaded since the list was last reset. */
    ArrayList<BusinessListClass> Lst_Business = new ArrayList<BusinessListClass>();
    ArrayList<TMSortByClass> Lst_SortBy = new ArrayList<TMSortByClass>();
    /**
     * The empty-GUID id is the default when no category argument is given; getOfflineBusinesses
     * treats it as "businesses with no category".
     */
    String Str_CategoryId = AppUtils.EMPTY_GUID;
    String Str_CategoryName = "";
    /**
     * Stays "" until the sort options load. The spinner handler compares new picks against it.
     */
    String Str_SortById = "";
    boolean IsMyAccount = false;
    /**
     * The RecordNumber offset sent to the server: the number of server rows appended since the
     * last reset.
     */
    int LastRecordNo = 0;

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
            if (Args != null) {
                // Without arguments the defaults stay: the empty-GUID category and All Accounts.
                readArguments();
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
    }

    void readArguments() {
        Str_CategoryId = Args.getString("B_CategoryId", AppUtils.EMPTY_GUID);
        Str_CategoryName = Args.getString("B_CategoryName", "");
        // A missing flag reads as false, which means All Accounts.
        IsMyAccount = Args.getBoolean("B_IsMyAccount");
    }

    /** The heading above the list. */
    String getListTitle() {
        return Str_CategoryName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TAG = "onCreateView";
        Log.d(MODULE, TAG);
        View view = inflater.inflate(R.layout.fragment_business_list, container, false);
        try {
            lbl_Title = (TextView) view.findViewById(R.id.lblTitleInBL);
            lbl_Empty = (TextView) view.findViewById(R.id.lblEmptyInBL);
            Spin_SortBy = (Spinner) view.findViewById(R.id.spinSortByInBL);
            LV_BusinessList = (ListView) view.findViewById(R.id.lvBusinessList);
            lbl_Title.setText(getListTitle());
            // Created once and reused. The load callbacks add it as a footer and remove it;
            // removing it when it is not attached has no effect.
            BtnLoadMore = new Button(mActivity);
            BtnLoadMore.setText("Load More");
            BtnLoadMore.setBackgroundResource(R.drawable.btn_background);
            BtnLoadMore.setTextColor(Color.WHITE);
            BtnLoadMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks for the next page from the current offset, without a reset.
                    LoadBusinesses();
                }
            });
            LV_BusinessList.setOnItemClickListener(_OnItemClickListener);
            Spin_SortBy.setOnItemSelectedListener(_OnSortBySelectedListener);
            try {
                // Has its own try so that a missing custom action-bar view does not abort the rest
                // of the setup.
                mActivity.getSupportActionBar().getCustomView().findViewById(R.id.btnMore).setVisibility(View.GONE);
            } catch (Exception e) {
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
            }
            // The sort options come from the server when online (and are stored), else from the
            // stored ones; the list loads once they are known.
            new LoadBLSortByList(mActivity, this, 1, AppUtils.isOnline(mContext), false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
        return view;
    }

    @Override
    public void onBLSortByLoaded(boolean success, ArrayList<TMSortByClass> sortByList, int resultCode) {
        TAG = "onBLSortByLoaded";
        Log.d(MODULE, TAG + " " + resultCode);
        try {
            // Spinner positions index this list from here on.
            Lst_SortBy = sortByList;
            List<String> names = new ArrayList<String>();
            for (TMSortByClass sortBy : Lst_SortBy) {
                names.add(sortBy.getSortByName());
            }
            Spin_SortBy.setAdapter(AppUtils.SetSpinnerAdapter(mActivity, names));
            Spin_SortBy.setVisibility(names.isEmpty() ? View.GONE : View.VISIBLE);
            // Setting the first option before the spinner reports its first selection means that
            // report matches Str_SortById and does not start a second load. With no options the id
            // stays "".
            Str_SortById = Lst_SortBy.isEmpty() ? "" : Lst_SortBy.get(0).getSortById();
            // The list loads only after the sort options arrive, and the success flag is ignored,
            // so a failed option load still loads the list.
            ReloadList();
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
        }
    }

    AdapterView.OnItemSelectedListener _OnSortBySelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            String sortById = Lst_SortBy.get(position).getSortById();
            // Picking the option already in use does nothing, which also absorbs the spinner's
            // first automatic selection.
            if (!sortById.equals(Str_SortById)) {
                Str_SortById = sortById;
                ReloadList();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    void ReloadList() {
        // The offset returns to 0 and a new list replaces the old one. The footer is hidden until
        // a full page arrives.
        LastRecordNo = 0;
        Lst_Business = new ArrayList<BusinessListClass>();
        LV_BusinessList.removeFooterView(BtnLoadMore);
        LoadBusinesses();
    }

    /**
     * The next page from LastRecordNo; the user's own businesses come from the local tables when
     * offline, whole.
     */
    void LoadBusinesses() {
        TAG = "LoadBusinesses";
        Log.d(MODULE, TAG);
        // All Accounts always goes to the server, even when offline. My Accounts uses the server
        // only when online.
        if (!IsMyAccount || AppUtils.isOnline(mContext)) {
            new LoadBusinessList(mActivity, this, false, FormUrl(LastRecordNo), GetUrl(), true)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // The local rows replace the whole list at once, with no paging, so the footer is
            // removed.
            Lst_Business = getOfflineBusinesses();
            LV_BusinessList.removeFooterView(BtnLoadMore);
            ShowBusinesses();
        }
    }

    String GetUrl() {
        return AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/ListBusinessByCategory";
    }

    /**
     * CategoryId, UserID (My Accounts only), SortById and RecordNumber, the offset of the page.
     */
    List<Pair<String, String>> FormUrl(int LastNo) {
        // The parameters are added in order CategoryId, UserID (My Accounts only), SortById,
        // RecordNumber.
        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>();
        nameValuePairs.add(new Pair<String, String>("CategoryId", Str_CategoryId));
        if (IsMyAccount) {
            nameValuePairs.add(new Pair<String, String>("UserID", AppUtils.G_USERID));
        }
        nameValuePairs.add(new Pair<String, String>("SortById", Str_SortById));
        // After two full pages of 20, LastNo is 40.
        nameValuePairs.add(new Pair<String, String>("RecordNumber", Integer.toString(LastNo)));
        return nameValuePairs;
    }

    /**
     * The user's undeleted local businesses of the category (for the empty id: those without a
     * category).
     */
    ArrayList<BusinessListClass> getOfflineBusinesses() {
        // Filters through the companycategory table. With the empty-GUID id, it selects companies
        // that appear in no category row.
        String where = "DeletedFlag=0 AND AccountManagerID=? AND CompanyID "
                + (Str_CategoryId.equals(AppUtils.EMPTY_GUID) ? "NOT IN (SELECT CompanyID FROM companycategory)"
                : "IN (SELECT CompanyID FROM companycategory WHERE CategoryID=?)");
        // The argument count follows the placeholders: one for the empty-GUID branch, two
        // otherwise.
        String[] args = Str_CategoryId.equals(AppUtils.EMPTY_GUID) ? new String[]{AppUtils.G_USERID}
                : new String[]{AppUtils.G_USERID, Str_CategoryId};
        return getLocalBusinesses(where, args);
    }

    /**
     * Local company rows as list rows, by name.
     */
    ArrayList<BusinessListClass> getLocalBusinesses(String where, String[] args) {
        ArrayList<BusinessListClass> list = new ArrayList<BusinessListClass>();
        JSONArray rows = new AppCompanyHelper(mContext).getTableRows(ConsDB.TABLE_COMPANY, where, args);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            BusinessListClass business = new BusinessListClass();
            business.setCompanyID(row.optString("CompanyID"));
            business.setCompanyName(row.optString("CompanyName"));
            business.setAddress1(row.optString("Address1"));
            list.add(business);
        }
        // Local rows are sorted by name ignoring case, because the server's sort option does not
        // apply offline.
        Collections.sort(list, new Comparator<BusinessListClass>() {
            @Override
            public int compare(BusinessListClass a, BusinessListClass b) {
                return a.getCompanyName().compareToIgnoreCase(b.getCompanyName());
            }
        });
        return list;
    }

    void ShowBusinesses() {
        // Setting a new adapter scrolls back to the top. Saving the first visible position and
        // restoring it afterwards keeps the user in place after Load More.
        int first = LV_BusinessList.getFirstVisiblePosition();
        LV_BusinessList.setAdapter(new BusinessListAdapter(mActivity, Lst_Business));
        LV_BusinessList.setSelection(first);
        lbl_Empty.setVisibility(Lst_Business.isEmpty() ? View.VISIBLE : View.GONE);
        // The list and the empty label are never shown together.
        LV_BusinessList.setVisibility(Lst_Business.isEmpty() ? View.GONE : View.VISIBLE);
    }

    AdapterView.OnItemClickListener _OnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
            Object item = adapter.getItemAtPosition(position);
            // The footer row holds no BusinessListClass, so tapping it here does nothing; its own
            // click handler loads more.
            if (item instanceof BusinessListClass) {
                GotoBusinessDetailFragment(((BusinessListClass) item).getCompanyID());
            }
        }
    };

    /**
     * A business outside the user's accounts is read from the server only (isAllAccount).
     */
    public void GotoBusinessDetailFragment(String companyId) {
        TAG = "GotoBusinessDetailFragment";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "BusinessDetailFragment";
            Bundle args = new Bundle();
            args.putString("B_CompanyId", companyId);
            // True whenever this list is not My Accounts.
            args.putBoolean("isAllAccount", !IsMyAccount);
            FragmentBusinessDetail myFragment = new FragmentBusinessDetail();
            myFragment.setArguments(args);
            FragmentTransaction transaction = mManager.beginTransaction();
            // Replaces this list and adds it to the back stack, so Back returns here. The view is
            // then recreated, which reloads the sort options and resets the list.
            transaction.replace(R.id.content_frame, myFragment, FRAGMENT_TITLE);
            transaction.addToBackStack(FRAGMENT_TITLE);
            transaction.commit();
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
        }
    }

    /**
     * A loaded page is added to the list and advances the offset; a full page shows Load More.
     */
    @Override
    public void onBusListLoaded(boolean success, ArrayList<BusinessListClass> busList, int from, ProgressDialog progressDialog) {
        // Closed first, whatever the outcome.
        dismissProgressDialog(progressDialog);
        TAG = "onBusListLoaded";
        Log.d(MODULE, TAG + " " + from);
        try {
            if (from == 1) {
                Lst_Business.addAll(busList);
                // A full page of 20 moves the offset from 0 to 20. A short page of 7 moves 20 to
                // 27 and leaves no footer.
                LastRecordNo = LastRecordNo + busList.size();
                LV_BusinessList.removeFooterView(BtnLoadMore);
                // Only a full page suggests there are more rows to fetch. A shorter page ends
                // paging until the next reset.
                if (busList.size() >= PAGE_SIZE) {
                    LV_BusinessList.addFooterView(BtnLoadMore);
                }
            } else if (from == 2) {
                // Code 2 keeps the rows already loaded and stops offering more.
                LV_BusinessList.removeFooterView(BtnLoadMore);
            } else if (from == 3 || from == 4) {
                Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
            } else {
                // Any other code shows the failure toast and leaves the list unchanged.
                Toast.makeText(mContext, " Sorry,could not load business list.", Toast.LENGTH_SHORT).show();
            }
            // Redrawn after every outcome, so the empty label reflects the list's current rows.
            ShowBusinesses();
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
        }
    }

    @Override
    public void onBusDetailLoaded(boolean success, BusinessListClass busLstClass, int from, ProgressDialog progressDialog) {
    }

    @Override
    public void onCatListLoaded(boolean success, ArrayList<CategoryClass> catList, int from, ProgressDialog progressDialog) {
    }

    @Override
    public void onContListLoaded(boolean success, ArrayList<MyContactClass> contList, int from, ProgressDialog progressDialog) {
    }

    @Override
    public ProgressDialog showProgressDialog() {
        ProgressDialog myPDialog = null;
        try {
            myPDialog = ProgressDialog.show(mActivity, "", "Loading... Please Wait", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return myPDialog;
    }

    public void dismissProgressDialog(ProgressDialog myPDialog) {
        try {
            // Skips a null or already hidden dialog. Any error while closing is printed.
            if (myPDialog != null && myPDialog.isShowing())
                myPDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

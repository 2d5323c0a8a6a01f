/*
 * Shows the contacts of one business and offers a More menu that opens the add-contact form for
 * that business. onCreate reads the arguments and takes the company ID and name from either
 * argument type. onCreateView then either starts LoadBusinessList with this fragment as listener,
 * which answers in onContListLoaded, or builds the list from the local contact table. Both paths
 * end in ShowContacts, which fills the adapter and toggles the empty label. Of the BusLstListener
 * callbacks, only onContListLoaded and showProgressDialog do anything here.
 */
package com.ixbevia.teamkonnect;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbevia.teamkonnect.adapters.MoreMenuAdapter;
import com.ixbevia.teamkonnect.adapters.MyContactListAdapter;
import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.asyncprocesses.LoadBusinessList;
import com.ixbevia.teamkonnect.bugreport.BugUtils;
import com.ixbevia.teamkonnect.classes.BusinessListClass;
import com.ixbevia.teamkonnect.classes.CategoryClass;
import com.ixbevia.teamkonnect.classes.MoreMenuModel;
import com.ixbevia.teamkonnect.classes.MyContactClass;
import com.ixbevia.teamkonnect.database.AppContactHelper;
import com.ixbevia.teamkonnect.database.ConsDB;
import com.ixbevia.teamkonnect.listeners.BusLstListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts of one business. B_BusinessObject is the business (BusinessListClass), or with
 * IsMyContact a contact row of My Contacts (MyContactClass), whose business is meant.
 * IsPrimaryContact shows only the primary contact. All Accounts (isAllAccount) reads the server
 * only; otherwise the server when online, else the local contacts. More › Add Contact opens the
 * contact form for the same business.
 */
public class FragmentContactList extends Fragment implements BusLstListener {

    public static final String MODULE = "FragmentContactList";
    public static String FRAGMENT_TITLE = "";
    public static String TAG = "";

    Context mContext;
    AppCompatActivity mActivity;
    Bundle Args;
    ListView LV_Contacts;
    TextView lbl_Empty;
    Button Btn_More;
    PopupWindow popupWindow;
    /**
     * Kept as the original Parcelable so GotoAddContactFragment can pass the same object on,
     * whichever of the two classes it is.
     */
    Parcelable objBusiness;
    /**
     * Both stay "" if onCreate fails before reading the arguments, and the query and labels then
     * use the empty strings.
     */
    String Str_CompanyId = "";
    String Str_CompanyName = "";
    boolean IsMyContact = false, IsPrimaryContact = false, isAllAccount = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "onCreate";
        Log.d(MODULE, TAG);
        try {
            mContext = getActivity();
            mActivity = (AppCompatActivity) getActivity();
            Args = getArguments();
            // getBoolean returns false for a missing key, so any flag the caller omits is off.
            IsMyContact = Args.getBoolean("IsMyContact");
            IsPrimaryContact = Args.getBoolean("IsPrimaryContact");
            isAllAccount = Args.getBoolean("isAllAccount");
            objBusiness = Args.getParcelable("B_BusinessObject");
            // Anything that is not a MyContactClass is cast to BusinessListClass. A missing
            // argument or a different type throws here, and the exception is logged and reported
            // rather than rethrown.
            if (objBusiness instanceof MyContactClass) {
                Str_CompanyId = ((MyContactClass) objBusiness).getCompanyID();
                Str_CompanyName = ((MyContactClass) objBusiness).getCompanyName();
            } else {
                Str_CompanyId = ((BusinessListClass) objBusiness).getCompanyID();
                Str_CompanyName = ((BusinessListClass) objBusiness).getCompanyName();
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
        View view = inflater.inflate(R.layout.fragment_contact_list, container, false);
        try {
            LV_Contacts = (ListView) view.findViewById(R.id.lvContactList);
            lbl_Empty = (TextView) view.findViewById(R.id.lblEmptyInCL);
            ((TextView) view.findViewById(R.id.lblCompanyInCL)).setText(Str_CompanyName);
            try {
                ((TextView) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.textViewAppTitle)).setText("Contacts");
                Btn_More = (Button) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.btnMore);
                Btn_More.setVisibility(View.VISIBLE);
                Btn_More.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShowMoreMenu();
                    }
                });
            } catch (Exception e) {
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
            }
            // With isAllAccount set the server is used even when offline; otherwise the local
            // table serves only when the device is offline.
            if (isAllAccount || AppUtils.isOnline(mContext)) {
                String url = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/ListContactsByCompany";
                // This fragment is passed as the listener, so the result comes back through
                // onContListLoaded, which also dismisses the progress dialog it receives.
                new LoadBusinessList(mActivity, this, true, FormUrl(), url, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                ShowContacts(getOfflineContacts());
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
        return view;
    }

    /**
     * CompanyID, and IsPrimaryContact "1" for the primary contact alone.
     */
    public List<Pair<String, String>> FormUrl() {
        // Both values are strings. IsPrimaryContact is sent as "1" or "0", e.g. "1" when only the
        // primary contact is wanted.
        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>(2);
        nameValuePairs.add(new Pair<String, String>("CompanyID", Str_CompanyId));
        nameValuePairs.add(new Pair<String, String>("IsPrimaryContact", IsPrimaryContact ? "1" : "0"));
        return nameValuePairs;
    }

    /**
     * The business's undeleted local contacts; a local primary contact is marked 'true'.
     */
    ArrayList<MyContactClass> getOfflineContacts() {
        ArrayList<MyContactClass> list = new ArrayList<MyContactClass>();
        // The company ID is bound as a selection argument. The primary-contact filter is added as
        // literal SQL only when IsPrimaryContact is set.
        JSONArray rows = new AppContactHelper(mContext).getTableRows(ConsDB.TABLE_CONTACT,
                "CompanyID=? AND DeletedFlag=0" + (IsPrimaryContact ? " AND IsPrimaryContact='true'" : ""),
                new String[]{Str_CompanyId});
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            MyContactClass contact = new MyContactClass();
            contact.setCompanyID(Str_CompanyId);
            contact.setCompanyName(Str_CompanyName);
            // Each local row gives just a display name made from FirstName and Surname with one
            // space; for example, "Ann" and "Lee" give "Ann Lee". Other contact fields are left
            // unset.
            contact.setContactName(row.optString("FirstName") + " " + row.optString("Surname"));
            list.add(contact);
        }
        return list;
    }

    /**
     * A new adapter is built on every call, so the list is replaced rather than appended to. The
     * empty label shows only when the list has no items.
     */
    void ShowContacts(ArrayList<MyContactClass> list) {
        MyContactListAdapter adapter = new MyContactListAdapter(mContext);
        for (MyContactClass contact : list) {
            adapter.addItem(contact);
        }
        LV_Contacts.setAdapter(adapter);
        lbl_Empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void ShowMoreMenu() {
        TAG = "ShowMoreMenu";
        Log.d(MODULE, TAG);
        ArrayList<MoreMenuModel> Lst_MoreMenu = new ArrayList<MoreMenuModel>();
        Lst_MoreMenu.add(new MoreMenuModel("Add Contact", R.drawable.addbusiness_nor_640));
        // A fresh popup is built on every tap and stored in popupWindow so the item listener can
        // dismiss it.
        popupWindow = new PopupWindow(mActivity);
        popupWindow.setBackgroundDrawable(AppUtils.GetDrawable(R.drawable.menu_dropdown_panel_example, mActivity));
        ListView Lv = new ListView(mActivity);
        Lv.setAdapter(new MoreMenuAdapter(mActivity, Lst_MoreMenu));
        // Focusable so a touch outside the popup, or Back, closes it rather than reaching the
        // screen below.
        popupWindow.setFocusable(true);
        popupWindow.setContentView(Lv);
        Lv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The menu has a single entry, so the clicked position is not checked and any row opens
        // the add-contact form.
        Lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                GotoAddContactFragment();
            }
        });
        popupWindow.setWidth((int) getResources().getDimension(R.dimen.more_menu_width));
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.showAsDropDown(Btn_More);
    }

    /**
     * The contact form reads a My Contacts row only under IsMyContact, else a business.
     */
    public void GotoAddContactFragment() {
        TAG = "GotoAddContactFragment";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "AddContactFragment";
            Bundle args = new Bundle();
            args.putParcelable("B_BusinessObject", objBusiness);
            args.putBoolean("isAllAccount", isAllAccount);
            // IsMyContact is written only for a MyContactClass argument. For a business it is
            // absent, which FragmentAddContact reads as false.
            if (objBusiness instanceof MyContactClass) {
                args.putBoolean("IsMyContact", true);
            }
            FragmentAddContact myFragment = new FragmentAddContact();
            myFragment.setArguments(args);
            FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content_frame, myFragment, FRAGMENT_TITLE);
            // Added to the back stack, so Back returns to this list, which is rebuilt and reloaded
            // in onCreateView.
            transaction.addToBackStack(FRAGMENT_TITLE);
            transaction.commit();
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
        }
    }

    @Override
    public void onContListLoaded(boolean success, ArrayList<MyContactClass> contList, int from, ProgressDialog progressDialog) {
        try {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            // Result codes 3 and 4 give a network toast, and 5 and 6 a load-failure toast; other
            // codes show none. The received list is shown in every case.
            if (from == 3 || from == 4) {
                Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
            } else if (from == 5 || from == 6) {
                Toast.makeText(mContext, " Sorry,could not load contact list.", Toast.LENGTH_SHORT).show();
            }
            // A null list makes ShowContacts throw, and the exception is only logged here, so the
            // previous list stays.
            ShowContacts(contList);
        } catch (Exception e) {
            Log.e(MODULE, "onContListLoaded Exception Occurs : " + e);
        }
    }

    @Override
    public void onBusListLoaded(boolean success, ArrayList<BusinessListClass> busList, int from, ProgressDialog progressDialog) {
    }

    @Override
    public void onBusDetailLoaded(boolean success, BusinessListClass busLstClass, int from, ProgressDialog progressDialog) {
    }

    @Override
    public void onCatListLoaded(boolean success, ArrayList<CategoryClass> catList, int from, ProgressDialog progressDialog) {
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
}

/*
 * Lets the user pick a business and returns it to the form that opened the picker. onCreateView
 * wires the list, then either starts LoadBusinessList when online or reads local company rows.
 * Both paths end in ShowBusinesses. A tap casts the target fragment to
 * SelectBusinessDialogListener, hands it the row and pops the back stack. Of the BusLstListener
 * callbacks, only onBusListLoaded and showProgressDialog do anything.
 */
package com.ixbevia.teamkonnect;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbevia.teamkonnect.adapters.BusinessListAdapter;
import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.asyncprocesses.LoadBusinessList;
import com.ixbevia.teamkonnect.bugreport.BugUtils;
import com.ixbevia.teamkonnect.classes.BusinessListClass;
import com.ixbevia.teamkonnect.classes.CategoryClass;
import com.ixbevia.teamkonnect.classes.MyContactClass;
import com.ixbevia.teamkonnect.database.AppCompanyHelper;
import com.ixbevia.teamkonnect.database.ConsDB;
import com.ixbevia.teamkonnect.listeners.BusLstListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The business picker of the business and contact forms, shown in the content frame by the
 * form, which sets itself as target fragment: the businesses from ListParentCompanies (offline the
 * local ones). A tap hands the business to the target's onFinishSelectBusiness and returns to
 * the form.
 */
public class DialogFragmentBusinessList extends DialogFragment implements BusLstListener {

    public static final String MODULE = "DialogFragmentBusinessList";
    public static String TAG = "";

    /** Implemented by the forms that open the picker. */
    public interface SelectBusinessDialogListener {
        /**
         * Receives the tapped row as it came from the list, with whatever fields the online or
         * local path filled.
         */
        void onFinishSelectBusiness(BusinessListClass result);
    }

    Context mContext;
    AppCompatActivity mActivity;
    ListView LV_Business;
    TextView lbl_Empty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TAG = "onCreateView";
        Log.d(MODULE, TAG);
        View view = inflater.inflate(R.layout.dialog_fragment_business_list, container, false);
        try {
            mContext = getActivity();
            mActivity = (AppCompatActivity) getActivity();
            LV_Business = (ListView) view.findViewById(R.id.lvBusinessInDBL);
            lbl_Empty = (TextView) view.findViewById(R.id.lblEmptyInDBL);
            LV_Business.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
                    // The item at the tapped position is the adapter's BusinessListClass row.
                    SelectBusiness((BusinessListClass) adapter.getItemAtPosition(position));
                }
            });
            // The online check decides once, when the view is created, whether the server or the
            // local table supplies the list.
            if (AppUtils.isOnline(mContext)) {
                String url = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/ListParentCompanies";
                new LoadBusinessList(mActivity, this, false, FormUrl(), url, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                ShowBusinesses(getOfflineBusinesses());
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
        return view;
    }

    public List<Pair<String, String>> FormUrl() {
        // Only the user id is sent.
        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>(2);
        nameValuePairs.add(new Pair<String, String>("UserID", AppUtils.G_USERID));
        return nameValuePairs;
    }

    ArrayList<BusinessListClass> getOfflineBusinesses() {
        ArrayList<BusinessListClass> list = new ArrayList<BusinessListClass>();
        // Takes every company row not marked deleted, unfiltered by user and in table order, and
        // fills only the id and the name.
        JSONArray rows = new AppCompanyHelper(mContext).getTableRows(ConsDB.TABLE_COMPANY, "DeletedFlag=0", null);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            BusinessListClass business = new BusinessListClass();
            business.setCompanyID(row.optString("CompanyID"));
            business.setCompanyName(row.optString("CompanyName"));
            list.add(business);
        }
        return list;
    }

    void ShowBusinesses(ArrayList<BusinessListClass> list) {
        LV_Business.setAdapter(new BusinessListAdapter(mActivity, list));
        // The empty label shows whenever the list has no rows, on either path.
        lbl_Empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Hands the business to the form that opened the picker, then goes back to it.
     */
    void SelectBusiness(BusinessListClass business) {
        TAG = "SelectBusiness";
        Log.d(MODULE, TAG + " " + business.getCompanyName());
        try {
            ((SelectBusinessDialogListener) getTargetFragment()).onFinishSelectBusiness(business);
            // Popping the back stack returns to the form that sits beneath the picker.
            mActivity.getSupportFragmentManager().popBackStack();
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
    }

    @Override
    public void onBusListLoaded(boolean success, ArrayList<BusinessListClass> busList, int from, ProgressDialog progressDialog) {
        try {
            // The loader's progress dialog, if any, is closed before the result is handled.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            // Result codes 3 and 4 show the network toast, and 5 and 6 show the failure toast. In
            // every case the list is redrawn with busList.
            if (from == 3 || from == 4) {
                Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
            } else if (from == 5 || from == 6) {
                Toast.makeText(mContext, " Sorry,could not load business list.", Toast.LENGTH_SHORT).show();
            }
            ShowBusinesses(busList);
        } catch (Exception e) {
            Log.e(MODULE, "onBusListLoaded Exception Occurs : " + e);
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
            // An indeterminate progress dialog; if it cannot be shown, the error is printed and
            // null is returned.
            myPDialog = ProgressDialog.show(mActivity, "", "Loading... Please Wait", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return myPDialog;
    }
}

/*
 * Sends the params to a service URL fixed at construction and parses the reply as a JSON array.
 * Depending on IsMyContact it fills either the contact list or the category list, never both. The
 * two shorter constructors chain down to the one that takes a URL, and they build it from
 * G_SITE_URL. The progress dialog comes from the listener in onPreExecute and goes back to it with
 * the list in onPostExecute, so the fragment both shows and dismisses it.
 */
package com.ixbevia.teamkonnect.asyncprocesses;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.Pair;

import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.apputil.ConnectionUtil;
import com.ixbevia.teamkonnect.classes.CategoryClass;
import com.ixbevia.teamkonnect.classes.MyContactClass;
import com.ixbevia.teamkonnect.listeners.CatListListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the business categories with their company counts (ListBusinessCategories; the params'
 * UserID, when sent, counts only that user's accounts) or, when IsMyContact, one page of the user's
 * contacts (GetMyAccContacts, or the URL given, such as GetMyAccContactBySearch). Categories go to
 * onCatListLoaded and contacts to onContListLoaded of the fragment, which must implement
 * CatListListener. Which accounts are counted follows from the params alone. Result codes: 1 loaded, 2 empty array, 3 null response, 4 "UH"/"INA", 5 parse
 * failure, 6 other exception.
 */
public class LoadCategoryList extends AsyncTask<Void, Void, Integer> {
    public static String TAG = "";
    public static final String MODULE = "CategoryListAsynClass";
    String Str_Status = "", Str_Msg = "", Str_Response = "", Str_Url = "";
    List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
    /**
     * Both lists are created for each instance, but only the one that matches IsMyContact is
     * filled and passed to the listener.
     */
    ArrayList<CategoryClass> Lst_Category = new ArrayList<CategoryClass>();
    ArrayList<MyContactClass> Lst_MyContact = new ArrayList<MyContactClass>();
    Activity mActivity;
    Fragment mFragment;
    CatListListener mCallBack;
    ProgressDialog mProgressDialog;
    /**
     * IsMyContact decides both the keys read from each element and which listener method is
     * called.
     */
    boolean progress_flag = true, IsMyContact = false;

    public LoadCategoryList(Activity activity, Fragment fragment, boolean isMyContact, boolean isMyAccounts,
                            List<Pair<String, String>> params, boolean progress_flag) {
        this(activity, fragment, isMyContact, isMyAccounts, false, params, progress_flag);
    }

    public LoadCategoryList(Activity activity, Fragment fragment, boolean isMyContact, boolean isMyAccounts,
                            boolean isAllAccounts, List<Pair<String, String>> params, boolean progress_flag) {
        // With isMyContact true the URL ends in GetMyAccContacts, otherwise in
        // ListBusinessCategories, for example G_SITE_URL +
        // "/api/Services/ProspectorService.svc/ListBusinessCategories".
        this(activity, fragment, AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/"
                        + (isMyContact ? "GetMyAccContacts" : "ListBusinessCategories"),
                isMyContact, isMyAccounts, isAllAccounts, params, progress_flag);
    }

    public LoadCategoryList(Activity activity, Fragment fragment, String url, boolean isMyContact, boolean isMyAccounts,
                            boolean isAllAccounts, List<Pair<String, String>> params, boolean progress_flag) {
        this.mActivity = activity;
        this.mFragment = fragment;
        // The URL is used as given, so a search URL can be passed while isMyContact still chooses
        // the contact parsing.
        this.Str_Url = url;
        this.IsMyContact = isMyContact;
        this.params = params;
        this.progress_flag = progress_flag;
        // Throws ClassCastException here if the fragment does not implement CatListListener.
        mCallBack = (CatListListener) fragment;
    }

    @Override
    protected void onPreExecute() {
        // Without progress_flag, mProgressDialog stays null, and that null reaches the listener in
        // onPostExecute.
        if (progress_flag)
            mProgressDialog = mCallBack.showProgressDialog();
    }

    @Override
    protected Integer doInBackground(Void... arg0) {
        TAG = "doInBackground";
        int result = 0;
        try {
            ConnectionUtil service_call = new ConnectionUtil();
            System.out.println("Str_CategoryList Url - " + Str_Url);
            // An exception thrown by this call skips the parsing and ends in the outer catch with
            // 6.
            Str_Response = service_call.makeServiceCall(Str_Url, 1, this.params, mActivity);
            System.out.println("Category List Response is - " + Str_Response);

            if (Str_Response == null || Str_Response.equals("UH") || Str_Response.equals("INA")) {
                // The inner test repeats the marker check, so the else branch is reached only for
                // a null body and gives 3.
                if (Str_Response != null && (Str_Response.equals("UH") || Str_Response.equals("INA"))) {
                    Str_Msg = "Internet is unavailable.Check your settings.";
                    Log.e(MODULE, TAG + Str_Status);
                    result = 4;
                } else {
                    Log.e(MODULE, TAG + " UnknownResponse");
                    Str_Msg = "Unknown Response";
                    result = 3;
                }
            } else {
                try {
                    TAG = "CategoryList Response";
                    JSONArray jarry_data = new JSONArray(Str_Response);
                    // An empty array "[]" gives 2, and both lists stay empty.
                    if (jarry_data.length() > 0) {
                        for (int index = 0; index < jarry_data.length(); index++) {
                            JSONObject json_result = jarry_data.getJSONObject(index);
                            // Each contact needs CompanyID, CompanyName and ContactName, and each
                            // category needs CategoryId, CategoryName and Cnt. If the third
                            // element lacks a key, the loop stops with 5 and the list keeps the
                            // two entries already added, so the listener gets two items and
                            // success false.
                            if (IsMyContact) {
                                MyContactClass objMyContactCls = new MyContactClass();
                                objMyContactCls.setCompanyID(json_result.getString("CompanyID"));
                                objMyContactCls.setCompanyName(json_result.getString("CompanyName"));
                                objMyContactCls.setContactName(json_result.getString("ContactName"));
                                Lst_MyContact.add(objMyContactCls);
                            } else {
                                Lst_Category.add(new CategoryClass(json_result.getString("CategoryId"),
                                        json_result.getString("CategoryName"), json_result.getString("Cnt")));
                            }
                        }
                        result = 1;
                    } else {
                        result = 2;
                        Str_Msg = Str_Status;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Str_Msg = "Unknown Response";
                    result = 5;
                    Log.e(MODULE, TAG + " Exception Occurs : " + e);
                }
            }
        } catch (Exception e) {
            // Catches failures outside JSON parsing, such as those thrown by makeServiceCall.
            Log.e(MODULE, TAG + " Exception Occurs - " + e);
            Str_Msg = "Internet is unavailable.";
            result = 6;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        System.out.println("result : " + result);
        // The success flag is result == 1, and the code goes with it so the listener can tell an
        // empty reply (2) from an error.
        if (IsMyContact)
            mCallBack.onContListLoaded(result == 1, Lst_MyContact, result, mProgressDialog);
        else
            mCallBack.onCatListLoaded(result == 1, Lst_Category, result, mProgressDialog);
    }
}

/*
 * Runs one save of a business as an AsyncTask. onPreExecute shows a blocking progress dialog, and
 * doInBackground sends the pairs to the InsertBusiness or EditBusiness operation, chosen by
 * isEdit, then turns the reply into a result code and message. onPostExecute closes the dialog and
 * calls the fragment back. The message, id and status live in fields because they are written on
 * the background thread and read afterwards in onPostExecute.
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
import com.ixbevia.teamkonnect.listeners.AddEditBusinessListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a new business (InsertBusiness) or the changes of one (EditBusiness) to the prospector
 * service and hands the result, its message and the business's id to the fragment, which must
 * implement AddEditBusinessListener. The fragment stores the business locally itself.
 */
public class AddEditBusinessProcess extends AsyncTask<Void, Void, Integer> {
    public static String TAG = "";
    public static final String MODULE = "AddEditBusinessProcess";
    String Str_Status = "", Str_Msg = "", Str_Response = "", Str_CompanyId = "";
    ProgressDialog dialog = null;
    List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
    Fragment mFragment;
    Activity mActivity;
    AddEditBusinessListener mCallBack;
    boolean isEdit = false;

    public AddEditBusinessProcess(Activity activity, Fragment fragment, List<Pair<String, String>> params, boolean isEdit) {
        mActivity = activity;
        mFragment = fragment;
        this.params = params;
        this.isEdit = isEdit;
        // The cast throws ClassCastException here, at construction, when the fragment doesn't
        // implement AddEditBusinessListener.
        mCallBack = (AddEditBusinessListener) fragment;
    }

    @Override
    protected void onPreExecute() {
        // Shown on the UI thread before doInBackground starts; onPostExecute dismisses it.
        dialog = ProgressDialog.show(mActivity, "", "Processing your request...Please wait...", true);
    }

    // Result codes: 1 saved, 2 refused by the service, 3 unknown response, 4 no internet, 5 bad JSON, 6 request failed
    @Override
    protected Integer doInBackground(Void... arg0) {
        int result = 0;
        TAG = "doInBackground";
        try {
            ConnectionUtil cou = new ConnectionUtil();
            String Str_Url = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/" + (isEdit ? "EditBusiness" : "InsertBusiness");
            System.out.println("AddEditBusiness Url - " + Str_Url);
            // Method 1 makes ConnectionUtil send the pairs as the query string of a GET, so even
            // this save is a GET request.
            Str_Response = cou.makeServiceCall(Str_Url, 1, params, mActivity);
            System.out.println("AddEditBusiness Response is - " + Str_Response);

            // Both ConnectionUtil markers, no network ("INA") and unresolved host ("UH"), count as
            // no internet (4). Null, which covers an error status or an I/O failure, counts as
            // unknown (3).
            if (Str_Response == null || Str_Response.equals("UH") || Str_Response.equals("INA")) {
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
                    TAG = "AddEditBusiness Response";
                    JSONObject jObj = new JSONObject(Str_Response);
                    Str_Status = jObj.getString("StatusCode");
                    // Only the exact status "01" counts as saved. A missing StatusCode, or a
                    // missing CompanyID on success, throws JSONException and gives 5, leaving
                    // Str_CompanyId empty.
                    if (Str_Status.equals("01")) {
                        Str_CompanyId = jObj.getString("CompanyID");
                        Str_Msg = isEdit ? "Business Updated Successfully" : "Business Inserted Successfully";
                        result = 1;
                    } else {
                        Str_Msg = "Sorry could not save Business details. Please try again.";
                        result = 2;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Str_Msg = "Unknown Response";
                    Log.e(MODULE, TAG + " Exception Occurs : " + e);
                    result = 5;
                }
            }
        } catch (Exception e) {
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
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Success means result 1 only; for every other code Str_CompanyId is still the empty
        // string.
        mCallBack.onAddEditBussinessExecuted(result == 1, result, Str_Msg, Str_CompanyId);
    }
}

package com.ixbevia.teamkonnect.asyncprocesses;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.Pair;

import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.apputil.ConnectionUtil;
import com.ixbevia.teamkonnect.classes.AssociatedQuotationClass;
import com.ixbevia.teamkonnect.listeners.AssociatedQuotationListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Looks up the quotation document associated with a record (RecordID and EntityID, a job is
 * entity 5) through GetAssociatedQuotation and passes it to the fragment, which must implement
 * AssociatedQuotationListener. The fragment stores and downloads the document itself.
 */
public class LoadAssociatedQuotationProcess extends AsyncTask<Void, Void, Integer> {
    public static String TAG = "";
    public static final String MODULE = "LoadAssociatedQuotationProcess";
    String Str_Msg = "", Str_Response = "";
    ProgressDialog dialog = null;
    List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
    AssociatedQuotationClass mQuotation = null;
    Activity mActivity;
    Fragment mFragment;
    AssociatedQuotationListener mCallBack;
    boolean progress_flag = true;

    public LoadAssociatedQuotationProcess(Activity activity, Fragment fragment, List<Pair<String, String>> params,
                                          boolean progress_flag) {
        mActivity = activity;
        mFragment = fragment;
        this.params = params;
        this.progress_flag = progress_flag;
        mCallBack = (AssociatedQuotationListener) fragment;
    }

    @Override
    protected void onPreExecute() {
        // The callers show their own download progress, so they pass false.
        if (progress_flag) {
            dialog = ProgressDialog.show(mActivity, "", "Loading... Please Wait", true);
        }
    }

    // Result codes: 1 found, 2 none, 3 unknown response, 4 no internet, 5 bad JSON, 6 request failed
    @Override
    protected Integer doInBackground(Void... arg0) {
        int result = 0;
        TAG = "doInBackground";
        try {
            ConnectionUtil cou = new ConnectionUtil();
            String Str_Url = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/GetAssociatedQuotation";
            Log.d(MODULE, TAG + " Url - " + Str_Url);
            Str_Response = cou.makeServiceCall(Str_Url, 1, params, mActivity);
            Log.d(MODULE, TAG + " Response - " + Str_Response);

            if (Str_Response == null || Str_Response.equals("UH") || Str_Response.equals("INA")) {
                if (Str_Response != null) {
                    Str_Msg = "Internet is unavailable.Check your settings.";
                    result = 4;
                } else {
                    Log.e(MODULE, TAG + " UnknownResponse");
                    Str_Msg = "Unknown Response";
                    result = 3;
                }
            } else {
                try {
                    TAG = "Associated Quotation Response";
                    JSONArray jArray = new JSONArray(Str_Response);
                    // The last document of the array is the one used.
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject eventObj = jArray.getJSONObject(i);
                        mQuotation = new AssociatedQuotationClass(eventObj.getString("DocumentName"),
                                eventObj.getString("DocumentURL"), eventObj.getString("StorageLocation"));
                    }
                    result = jArray.length() > 0 ? 1 : 2;
                } catch (JSONException e) {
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
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The first argument is true whatever the result; the listener branches on the code.
        mCallBack.onAssociatedQuotationLoaded(true, mQuotation, result);
    }
}

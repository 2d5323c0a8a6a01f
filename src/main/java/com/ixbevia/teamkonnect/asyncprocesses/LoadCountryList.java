/*
 * Fetches the country list from the server on a background thread and hands it to the fragment
 * that started the task. The fragment must implement CountryListListener, because the constructor
 * casts it. onPreExecute may ask the fragment for a progress dialog. doInBackground calls the
 * ListAllCountry endpoint through ConnectionUtil and turns the JSON array into Country objects in
 * Lst_Country. onPostExecute passes that list, a numeric result code and the dialog back through
 * onCountryListLoaded, so closing the dialog is up to the listener.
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
import com.ixbevia.teamkonnect.classes.Country;
import com.ixbevia.teamkonnect.listeners.CountryListListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadCountryList extends AsyncTask<Void, Void, Integer> {
    /**
     * TAG is static, so every instance of this class shares it. doInBackground rewrites it only to
     * label which stage produced a log line.
     */
    public static String TAG = "";
    public static final String MODULE = "CountryListAsynClass";
    String Str_Status = "", Str_Code = "", Str_ErrorMsg = "", Str_Msg = "", Str_Response = "", Str_DialogMsg = "";
    ProgressDialog dialog = null, mProgressDialog;
    List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
    /**
     * Filled in doInBackground and read in onPostExecute, which AsyncTask runs in that order. It
     * stays empty when the request fails, and a JSON error part-way through can leave the entries
     * parsed so far.
     */
    ArrayList<Country> Lst_Country = new ArrayList<Country>();
    Fragment mFragment;
    Activity mActivity;
    CountryListListener mCallBack;
    boolean showDialog = true, progress_flag = true;

    public LoadCountryList(Activity activity, Fragment fragment, List<Pair<String, String>> params,
                           String dialogMsg, boolean progress_flag) {
        mActivity = activity;
        mFragment = fragment;
        if (this.params != null) {
            this.params = params;
        }
        // The cast throws ClassCastException at construction if the fragment does not implement
        // CountryListListener.
        mCallBack = (CountryListListener) fragment;
        this.progress_flag = progress_flag;
        Str_DialogMsg = dialogMsg;
    }

    /**
     * This only has an effect if called before execute, because onPreExecute reads the flag once
     * when the task starts.
     */
    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    @Override
    protected void onPreExecute() {
        // A dialog is requested only when both flags are true. Otherwise mProgressDialog stays
        // null, and the listener receives null.
        if (showDialog && progress_flag) {
            mProgressDialog = mCallBack.showProgressDialog();
        }
    }

    // Result codes: 1 loaded, 2 empty list, 3 unknown response, 4 no internet, 5 bad JSON, 6 request failed
    @Override
    protected Integer doInBackground(Void... arg0) {
        // Starts at 0 and is overwritten by whichever branch below matches.
        int result = 0;
        TAG = "doInBackground";
        try {
            ConnectionUtil cou = new ConnectionUtil();
            String Str_CountryList = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/ListAllCountry?";
            System.out.println("Str_CountryList Url - " + Str_CountryList);
            // No parameter list is sent with this request, and the body is expected to be a JSON
            // array.
            Str_Response = cou.makeServiceCall(Str_CountryList, 1, null, mActivity);
            System.out.println("Country List Response is - " + Str_Response);

            // A null body gives code 3 and the sentinel strings UH or INA from makeServiceCall
            // give code 4. Any other body is parsed as JSON.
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
                    TAG = "Country List Response";
                    // Each element must be an object holding CountryID and CountryName, or
                    // getString throws JSONException and the result is code 5. For example,
                    // [{"CountryID":"1","CountryName":"A"}] yields one Country and code 1.
                    JSONArray jArray = new JSONArray(Str_Response);
                    if (jArray.length() > 0) {
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject eventObj = jArray.getJSONObject(i);
                            // Only the id and name come from the response. The remaining
                            // constructor arguments are fixed as six empty strings and "0".
                            Country country = new Country(eventObj.getString("CountryID"), eventObj.getString("CountryName"),
                                    "", "", "", "", "", "", "0");
                            Lst_Country.add(country);
                        }
                        result = 1;
                    } else if (jArray.length() == 0) {
                        Str_Msg = Str_Status;
                        result = 2;
                    } else {
                        result = 0;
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
        // The listener always gets true as its first argument, whatever the code, so it must read
        // the result code to tell a load (1) from a failure.
        if (result == 1) {
            mCallBack.onCountryListLoaded(true, Lst_Country, result, mProgressDialog);
        } else {
            mCallBack.onCountryListLoaded(true, Lst_Country, result, mProgressDialog);
        }
    }
}

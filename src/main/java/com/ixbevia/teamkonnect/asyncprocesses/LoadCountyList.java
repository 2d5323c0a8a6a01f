/*
 * Loads the county list from the server in the background and reports it to the calling fragment,
 * which must implement CountyListListener. The optional progress dialog comes from the listener's
 * showProgressDialog in onPreExecute. doInBackground requests ListCountyDetails through
 * ConnectionUtil and builds County objects from the returned JSON array into Lst_County.
 * onPostExecute then returns the list, a result code and the dialog reference through
 * onCountyListLoaded, leaving the dialog to the listener.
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
import com.ixbevia.teamkonnect.classes.County;
import com.ixbevia.teamkonnect.listeners.CountyListListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadCountyList extends AsyncTask<Void, Void, Integer> {
    /**
     * Static and therefore shared by all instances. It is reassigned during doInBackground so that
     * log lines show the current stage.
     */
    public static String TAG = "";
    public static final String MODULE = "CountyListAsynClass";
    String Str_Status = "", Str_Code = "", Str_ErrorMsg = "", Str_Msg = "", Str_Response = "", Str_DialogMsg = "";
    ProgressDialog dialog = null, mProgressDialog;
    List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
    /**
     * Written only on the background thread and handed over in onPostExecute, which AsyncTask runs
     * afterwards. It is empty when the request itself fails, but may hold earlier entries if a
     * later array element fails to parse.
     */
    ArrayList<County> Lst_County = new ArrayList<County>();
    Fragment mFragment;
    Activity mActivity;
    CountyListListener mCallBack;
    boolean showDialog = true, progress_flag = true;

    public LoadCountyList(Activity activity, Fragment fragment, List<Pair<String, String>> params,
                          String dialogMsg, boolean progress_flag) {
        mActivity = activity;
        mFragment = fragment;
        if (this.params != null) {
            this.params = params;
        }
        this.progress_flag = progress_flag;
        // Casting here means a fragment without CountyListListener fails immediately with
        // ClassCastException, not later when a callback is needed.
        mCallBack = (CountyListListener) fragment;
        Str_DialogMsg = dialogMsg;
    }

    /**
     * Takes effect only before execute, since onPreExecute checks the flag once at the start.
     */
    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    @Override
    protected void onPreExecute() {
        // Both showDialog and progress_flag must be true. If either is false, the listener later
        // receives a null dialog.
        if (showDialog && progress_flag) {
            mProgressDialog = mCallBack.showProgressDialog();
        }
    }

    // Result codes: 1 loaded, 2 empty list, 3 unknown response, 4 no internet, 5 bad JSON, 6 request failed
    @Override
    protected Integer doInBackground(Void... arg0) {
        // Starts at 0 and is replaced by whichever branch below applies.
        int result = 0;
        TAG = "doInBackground";
        try {
            ConnectionUtil cou = new ConnectionUtil();
            String Str_CountyList = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/ListCountyDetails?";
            System.out.println("Str_CountyList Url - " + Str_CountyList);
            // Sent without parameters, and the response is expected to be a JSON array of
            // counties.
            Str_Response = cou.makeServiceCall(Str_CountyList, 1, null, mActivity);
            System.out.println("County List Response is - " + Str_Response);

            // A null response gives code 3. The sentinel strings UH or INA returned by
            // makeServiceCall give code 4. Anything else goes to JSON parsing.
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
                    TAG = "County List Response";
                    // Every element must be an object with CountyID and CountyName, otherwise
                    // getString throws and the result is 5. Example:
                    // [{"CountyID":"7","CountyName":"B"}] produces one County and code 1.
                    JSONArray jArray = new JSONArray(Str_Response);
                    if (jArray.length() > 0) {
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject eventObj = jArray.getJSONObject(i);
                            // Only id and name are taken from the JSON. The other arguments are
                            // always six empty strings and "0".
                            County county = new County(eventObj.getString("CountyID"), eventObj.getString("CountyName"),
                                    "", "", "", "", "", "", "0");
                            Lst_County.add(county);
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
        // The first argument is true in both branches, so the listener must rely on the result
        // code to distinguish success (1) from the failure codes.
        if (result == 1) {
            mCallBack.onCountyListLoaded(true, Lst_County, result, mProgressDialog);
        } else {
            mCallBack.onCountyListLoaded(true, Lst_County, result, mProgressDialog);
        }
    }
}

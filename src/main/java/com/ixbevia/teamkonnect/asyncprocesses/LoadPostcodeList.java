/*
 * Downloads all postcodes as id and name pairs and passes them to the calling fragment. The
 * listener supplies the progress dialog in onPreExecute and receives it back in onPostExecute, so
 * the fragment both shows and dismisses it. doInBackground fills Lst_Postcode from the reply and
 * sets a result code.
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
import com.ixbevia.teamkonnect.classes.Postcode;
import com.ixbevia.teamkonnect.listeners.PostcodeListListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches every postcode from the prospector service (ListPostCodeDetails) off the UI thread and
 * passes the parsed list to the fragment, which must implement PostcodeListListener.
 */
public class LoadPostcodeList extends AsyncTask<Void, Void, Integer> {
    public static String TAG = "";
    public static final String MODULE = "PostcodeListAsynClass";
    String Str_Status = "", Str_Msg = "", Str_Response = "", Str_DialogMsg = "";
    /**
     * Null unless progress_flag is true, so the listener receives null when no dialog was
     * requested.
     */
    ProgressDialog mProgressDialog;
    List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
    ArrayList<Postcode> Lst_Postcode = new ArrayList<Postcode>();
    Fragment mFragment;
    Activity mActivity;
    PostcodeListListener mCallBack;
    /**
     * Defaults to true, but the constructor always overwrites it with the caller's value.
     */
    boolean progress_flag = true;

    public LoadPostcodeList(Activity activity, Fragment fragment, List<Pair<String, String>> params,
                            String dialogMsg, boolean progress_flag) {
        mActivity = activity;
        mFragment = fragment;
        this.params = params;
        mCallBack = (PostcodeListListener) fragment;
        this.progress_flag = progress_flag;
        Str_DialogMsg = dialogMsg;
    }

    @Override
    protected void onPreExecute() {
        if (progress_flag) {
            // The dialog comes from the listener rather than being built here, so the fragment
            // decides how it looks.
            mProgressDialog = mCallBack.showProgressDialog();
        }
    }

    // Result codes: 1 loaded, 2 empty list, 3 unknown response, 4 no internet, 5 bad JSON, 6 request failed
    @Override
    protected Integer doInBackground(Void... arg0) {
        // Starts at 0, but every path below assigns it (3, 4, 1, 2, 5 or 6), so 0 never reaches
        // the listener.
        int result = 0;
        TAG = "doInBackground";
        try {
            ConnectionUtil cou = new ConnectionUtil();
            String Str_PostcodeList = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/ListPostCodeDetails?";
            System.out.println("Str_PostcodeList Url - " + Str_PostcodeList);
            Str_Response = cou.makeServiceCall(Str_PostcodeList, 1, params, mActivity);
            System.out.println("Postcode List Response is - " + Str_Response);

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
                    TAG = "Postcode List Response";
                    JSONArray jArray = new JSONArray(Str_Response);
                    // For example, [] gives 2, and [{"PostCodeID":"7","PostCodeName":"North"}]
                    // adds one Postcode and gives 1.
                    if (jArray.length() > 0) {
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject eventObj = jArray.getJSONObject(i);
                            // Both keys are required. An element missing either one throws, which
                            // ends the loop with 5 and keeps the postcodes added before it.
                            Lst_Postcode.add(new Postcode(eventObj.getString("PostCodeID"), eventObj.getString("PostCodeName")));
                        }
                        result = 1;
                    } else {
                        Str_Msg = Str_Status;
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
            // Any other exception, such as one from makeServiceCall, gives 6.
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
        // The dialog is not dismissed here. It goes back to the listener with the list and code,
        // so closing it falls to the fragment.
        mCallBack.onPostcodeListLoaded(result == 1, Lst_Postcode, result, mProgressDialog);
    }
}

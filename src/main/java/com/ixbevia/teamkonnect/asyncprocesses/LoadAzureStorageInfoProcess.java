/*
 * Posts the caller's params to the caller's URL on a worker thread and reads the reply as a JSON
 * object whose StatusCode decides the outcome. On success it builds an AccountContainer that holds
 * the account name, key, URL, container name, a CloudBlobContainer reference and SignaturesPath.
 * onPreExecute may show a dialog, doInBackground fills mAccountContainer and picks a result code,
 * and onPostExecute dismisses the dialog and hands the success flag, the container and requestType
 * to the fragment's listener.
 */
package com.ixbevia.teamkonnect.asyncprocesses;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.Pair;

import com.ixbevia.teamkonnect.apputil.ConnectionUtil;
import com.ixbevia.teamkonnect.classes.AccountContainer;
import com.ixbevia.teamkonnect.listeners.AzureStorageInfoListener;
import com.microsoft.azure.storage.StorageCredentialsAccountAndKey;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the blob storage account of the user's company (GetAzureStorageDetails: its name, key,
 * blob endpoint, container and the folder signatures go to) and builds the container the uploads
 * write to. The fragment must implement AzureStorageInfoListener and gets the request type back.
 */
public class LoadAzureStorageInfoProcess extends AsyncTask<Void, Void, Integer> {
    public static String TAG = "";
    public static final String MODULE = "LoadAzureStorageInfoProcess";
    String Str_Status = "", Str_Msg = "", Str_Response = "", Str_Url = "";
    ProgressDialog dialog = null;
    List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
    /**
     * Stays null unless doInBackground reaches result 1, so the listener gets null on every other
     * outcome.
     */
    AccountContainer mAccountContainer = null;
    Context mActivity;
    Fragment mFragment;
    AzureStorageInfoListener mCallBack;
    /**
     * Not sent with the request; it is only echoed back to the listener in onPostExecute.
     */
    int requestType;
    boolean progress_flag = true;

    public LoadAzureStorageInfoProcess(Context activity, Fragment fragment, List<Pair<String, String>> params,
                                       String url, int requestType, boolean progress_flag) {
        mActivity = activity;
        mFragment = fragment;
        this.params = params;
        Str_Url = url;
        this.requestType = requestType;
        this.progress_flag = progress_flag;
        // The cast throws ClassCastException here, before any request, if the fragment does not
        // implement AzureStorageInfoListener.
        mCallBack = (AzureStorageInfoListener) fragment;
    }

    @Override
    protected void onPreExecute() {
        // With progress_flag false no dialog is created, dialog stays null and onPostExecute skips
        // the dismiss.
        if (progress_flag) {
            dialog = ProgressDialog.show(mActivity, "", "Loading... Please Wait", true);
        }
    }

    // Result codes: 1 loaded, 2 refused, 3 unknown response, 4 no internet, 5 bad JSON, 6 request failed
    @Override
    protected Integer doInBackground(Void... arg0) {
        int result = 0;
        TAG = "doInBackground";
        try {
            ConnectionUtil cou = new ConnectionUtil();
            Log.d(MODULE, TAG + " Url - " + Str_Url);
            // Any exception thrown by this call, not only JSON errors, ends in the outer catch
            // with result 6.
            Str_Response = cou.makeServiceCall(Str_Url, 1, params, mActivity);
            // Only the arrival is logged, not the body, which carries the storage key.
            Log.d(MODULE, TAG + " Response received");

            // A null body gives 3 (unknown response), and either marker string "UH" or "INA" gives
            // 4 (no internet).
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
                    TAG = "Azure Storage Response";
                    JSONObject jObj = new JSONObject(Str_Response);
                    Str_Status = jObj.getString("StatusCode");
                    // Only the exact string "01" counts as success. Any other StatusCode, such as
                    // "1", gives 2 and the server's StatusMessage, or "" when that key is absent,
                    // since optString is used.
                    if (Str_Status.equals("01")) {
                        String accountName = jObj.getString("StorageName");
                        String accountKey = jObj.getString("StorageKey");
                        String storageURL = jObj.getString("StorageURL");
                        String containerName = jObj.getString("ContainerName");
                        // The blob endpoint is the storage URL, which ends with "/" so that the
                        // callers can append the container name to it.
                        CloudBlobContainer container = new CloudBlobClient(new URI(storageURL),
                                new StorageCredentialsAccountAndKey(accountName, accountKey)).getContainerReference(containerName);
                        // Reached only after every key was read and the container reference was
                        // built, so a missing key leaves mAccountContainer null and gives 5.
                        mAccountContainer = new AccountContainer(accountName, accountKey, storageURL, containerName,
                                container, jObj.getString("SignaturesPath"));
                        result = 1;
                    } else {
                        Str_Msg = jObj.optString("StatusMessage");
                        result = 2;
                    }
                } catch (JSONException e) {
                    // A body that is not a JSON object, or one that lacks StatusCode or any
                    // storage key when the status is "01", lands here.
                    Str_Msg = "Unknown Response";
                    Log.e(MODULE, TAG + " Exception Occurs : " + e);
                    result = 5;
                }
            }
        } catch (Exception e) {
            // A StorageURL that is not a valid URI throws URISyntaxException, which is not a
            // JSONException, so it comes here and gives 6 rather than 5.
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
        // The listener gets success as result == 1 and no result code, so a refusal (2) and a
        // network failure (4) look the same to it.
        mCallBack.onAzureStorageInfoLoaded(result == 1, mAccountContainer, requestType);
    }
}

/*
 * Runs on a background thread to fetch a record's history wall entries from the server. It keeps
 * only the entries whose HistoryWallID the local historywall table lacks, and returns the outcome
 * to the listener on the main thread. doInBackground fills Lst_HistoryWall and picks a result
 * code, and onPostExecute hands the list, the success flag and the caller's requestType to the
 * callback.
 */
package com.ixbevia.teamkonnect.offline.asyncprocesses;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;

import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.apputil.ConnectionUtil;
import com.ixbevia.teamkonnect.database.AppHistoryWallHelper;
import com.ixbevia.teamkonnect.database.classes.HistoryWallClass;
import com.ixbevia.teamkonnect.offline.listeners.OfflienHistoryWallListListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads a record's history wall for offline use (ListHistoryWallByRecordId: UserID, SyncDate,
 * RecordId) and passes on the entries the local historywall table does not hold yet, which the
 * listener stores before it asks again. Success only when there is something new, so that the
 * asking stops once the table is complete.
 */
public class LoadOfflineHistoryWallList extends AsyncTask<Void, Void, Integer> {
    public static String TAG = "";
    public static final String MODULE = "LoadOfflineHistoryWallList";
    String Str_Msg = "", Str_Response = "", Str_DialogMsg = "";
    /**
     * The constructor replaces this initial list with the caller's params, which are sent
     * unchanged as the request body.
     */
    List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
    /**
     * Filled only in doInBackground and read in onPostExecute, which AsyncTask runs after the
     * background work finishes, so the two never touch it at the same time.
     */
    ArrayList<HistoryWallClass> Lst_HistoryWall = new ArrayList<HistoryWallClass>();
    Activity mActivity;
    OfflienHistoryWallListListener mCallBack;
    /**
     * Not used here; it is returned unchanged so the listener can tell which request produced the
     * result.
     */
    int requestType;

    public LoadOfflineHistoryWallList(Activity activity, OfflienHistoryWallListListener listener,
                                      List<Pair<String, String>> params, String dialogMsg, int requestType) {
        mActivity = activity;
        mCallBack = listener;
        this.params = params;
        Str_DialogMsg = dialogMsg;
        this.requestType = requestType;
    }

    // Result codes: 1 new entries, 2 nothing new, 3 unknown response, 4 no internet, 5 bad JSON, 6 request failed
    @Override
    protected Integer doInBackground(Void... arg0) {
        // Stays 0 only if no branch below sets it, and every path through the try blocks does set
        // it.
        int result = 0;
        TAG = "doInBackground";
        try {
            ConnectionUtil cou = new ConnectionUtil();
            String Str_Url = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/ListHistoryWallByRecordId";
            Log.d(MODULE, TAG + " Url - " + Str_Url);
            Str_Response = cou.makeServiceCall(Str_Url, 1, params, mActivity);
            Log.d(MODULE, TAG + " Response - " + Str_Response);

            // A null response is checked before the string comparisons; it gives code 3, while
            // "UH" or "INA" gives code 4. For example, "INA" sets result 4, and the listener gets
            // success false.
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
                    TAG = "History Wall Response";
                    // The response must be a JSON array; a JSON object or plain text throws
                    // JSONException and gives code 5.
                    JSONArray jArray = new JSONArray(Str_Response);
                    // Created once, before the loop, so every lookup in the loop uses the same
                    // helper with the activity as its context.
                    AppHistoryWallHelper historyWallHelper = new AppHistoryWallHelper(mActivity);
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jObj = jArray.getJSONObject(i);
                        // getString throws JSONException when a key is missing, so one incomplete
                        // object gives code 5 for the whole response. Entries added before it stay
                        // in the list and are still passed to the listener, but with success
                        // false.
                        String historyWallId = jObj.getString("HistoryWallID");
                        // Entries already stored are skipped. A second call made after the
                        // listener has stored the first batch therefore finds nothing new.
                        if (!historyWallHelper.isHistoryWallAvailable(historyWallId)) {
                            Lst_HistoryWall.add(new HistoryWallClass(historyWallId, jObj.getString("EntityID"),
                                    jObj.getString("RecordID"), jObj.getString("TOUser"), jObj.getString("ActionType"),
                                    jObj.getString("ActionComments"), jObj.getString("DocumentName"),
                                    jObj.getString("CreatedBy"), jObj.getString("CreatedDate"), jObj.getString("ModifiedBy"),
                                    jObj.getString("ModifiedDate"), jObj.getString("IsDeleted"), 0));
                        }
                    }
                    // For example, with 5 objects of which 3 are already stored, the list holds 2,
                    // result is 1 and success is true. With all 5 stored, the list is empty and
                    // result is 2.
                    result = Lst_HistoryWall.size() > 0 ? 1 : 2;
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
        // Only code 1 counts as success; the list is passed on every code, so it is empty or
        // partial when success is false.
        mCallBack.onOfflienHistoryWallListLoaded(result == 1, Lst_HistoryWall, requestType);
    }
}

/*
 * Fetches a page of the user's notifications and hands the parsed rows to the calling fragment,
 * without any dialog. network_flag lets the caller skip the request: doInBackground starts from
 * result 4 and replaces it only when it actually asks the server. Each JSON element becomes a
 * NotificationClass built from required and optional keys. onPostExecute passes the list with the
 * result code.
 */
package com.ixbevia.teamkonnect.asyncprocesses;

import android.app.Activity;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.Pair;

import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.apputil.ConnectionUtil;
import com.ixbevia.teamkonnect.classes.NotificationClass;
import com.ixbevia.teamkonnect.listeners.NotificationListListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches one page of the user's notifications (GetNotificationList, from RecordNumber) and passes
 * them to the fragment, which must implement NotificationListListener. Without a network nothing is
 * asked and the result is 4.
 */
public class LoadNotificationList extends AsyncTask<Void, Void, Integer> {
    public static String TAG = "";
    public static final String MODULE = "LoadNotificationList";
    String Str_Status = "", Str_Msg = "", Str_Response = "";
    List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
    /**
     * Collects rows across the loop and goes to the listener whatever the result. After a parse
     * error it may already hold the rows that came before the bad element.
     */
    ArrayList<NotificationClass> Lst_Notification = new ArrayList<NotificationClass>();
    Fragment mFragment;
    Activity mActivity;
    NotificationListListener mCallBack;
    /**
     * When false, the request is skipped entirely. The flag comes from the caller and is not
     * checked against the device here.
     */
    boolean network_flag = true;

    public LoadNotificationList(Activity activity, Fragment fragment, List<Pair<String, String>> params, boolean network_flag) {
        mActivity = activity;
        mFragment = fragment;
        this.params = params;
        this.network_flag = network_flag;
        mCallBack = (NotificationListListener) fragment;
    }

    // Result codes: 1 loaded, 2 empty list, 3 unknown response, 4 no internet, 5 bad JSON, 6 request failed
    @Override
    protected Integer doInBackground(Void... arg0) {
        // Starts at 4, so a run with network_flag false returns no internet without contacting the
        // server.
        int result = 4;
        TAG = "doInBackground";
        if (network_flag) {
            try {
                ConnectionUtil cou = new ConnectionUtil();
                // Built per run from G_SITE_URL. Unlike the job tasks, the caller cannot pass its
                // own URL.
                String Str_Url = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/GetNotificationList";
                System.out.println("Notification List Url - " + Str_Url);
                Str_Response = cou.makeServiceCall(Str_Url, 1, params, mActivity);
                System.out.println("Notification List Response is - " + Str_Response);

                // A null reply gives 3, and UH or INA give 4, the same code as a skipped request,
                // so the code alone does not tell those two apart.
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
                        TAG = "Notification List Response";
                        JSONArray jArray = new JSONArray(Str_Response);
                        // For example, [] skips the loop and gives 2, and an array of three valid
                        // elements adds three rows and gives 1.
                        if (jArray.length() > 0) {
                            for (int i = 0; i < jArray.length(); i++) {
                                // The first constructor argument is always empty text, and the
                                // other eleven follow the JSON keys in the order shown.
                                JSONObject jobj = jArray.getJSONObject(i);
                                // The ids, message, date and IsTask route a tapped row and are
                                // required; the list details are optional.
                                NotificationClass nc = new NotificationClass("", jobj.getString("TaskId"),
                                        jobj.optString("TaskTitle"), jobj.getString("NotificationId"),
                                        jobj.getString("NotificationMessage"), jobj.optString("NotificationUserName"),
                                        jobj.getString("NotificationCreatedDate"), jobj.optString("UserId"),
                                        jobj.optString("IsNotified"), jobj.getString("RecordId"),
                                        jobj.getString("EntityId"), jobj.optString("HistoryWallId"));
                                // IsTask is read with getString after construction, so a row
                                // without it fails with 5 even though the constructor succeeded.
                                nc.setIsTask(jobj.getString("IsTask"));
                                // The remaining setters all use optString, so a row missing any of
                                // these keys still loads, with empty text for them.
                                nc.setRecordName(jobj.optString("RecordName"));
                                nc.setParentTaskId(jobj.optString("ParentTaskId"));
                                nc.setCallStageType(jobj.optString("CallStageType"));
                                nc.setCallStageName(jobj.optString("CallStageName"));
                                nc.setOpportunityTotalValue(jobj.optString("OpportunityTotalValue"));
                                nc.setPriority(jobj.optString("Priority"));
                                nc.setStarIcon(jobj.optString("StarIcon"));
                                nc.setTickIcon(jobj.optString("TickIcon"));
                                nc.setCraetedOn(jobj.optString("CraetedOn"));
                                nc.setDueOn(jobj.optString("DueOn"));
                                nc.setChildCount(jobj.optString("ChildCount"));
                                nc.setCommentCount(jobj.optString("CommentCount"));
                                Lst_Notification.add(nc);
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
                // Any non-JSON exception, such as one from makeServiceCall, gives 6 and leaves the
                // list as it stood.
                Log.e(MODULE, TAG + " Exception Occurs - " + e);
                Str_Msg = "Internet is unavailable.";
                result = 6;
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        System.out.println("result : " + result);
        // With no dialog to dismiss, the listener is called directly on the UI thread, with result
        // == 1 as the success flag.
        mCallBack.onNotificationListLoaded(result == 1, Lst_Notification, result);
    }
}

/*
 * Loads task filter, menu-type and sort-by options off the UI thread and hands them to the
 * fragment, which must implement TaskFiltersListener. With network_flag set, it requests the
 * options from the web service, parses the three JSON arrays into one flat TaskFilters list and
 * saves that list through AppTaskFiltersHelper. Without it, the list is read back from that
 * helper. onPreExecute shows a blocking dialog, doInBackground fills Lst_TaskFilters and returns a
 * code, and onPostExecute dismisses the dialog and reports success only for code 1.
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
import com.ixbevia.teamkonnect.database.AppTaskFiltersHelper;
import com.ixbevia.teamkonnect.listeners.TaskFiltersListener;
import com.ixbevia.teamkonnect.pojo.TaskFilters;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadTaskFiltersList extends AsyncTask<Void, Void, Integer> {

    public static final String MODULE = "LoadTaskFiltersList";

    /**
     * Static, so every instance shares it; doInBackground overwrites it to prefix later log lines.
     */
    public static String TAG = "";

    ProgressDialog mProgressDialog;

    /**
     * Only value 1 sets a service URL; any other value leaves Str_Url at its initial value.
     */
    int Type;

    String Str_Status = "", Str_Code = "", Str_ErrorMsg = "", Str_Msg = "";
    String Str_Response = "", Str_Url = "";

    ProgressDialog dialog = null;

    List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);

    Activity mActivity;
    Fragment mFragment;

    ArrayList<TaskFilters> Lst_TaskFilters = new ArrayList<>();

    TaskFiltersListener mCallBack;

    /**
     * progress_flag is never reassigned in this class, so onPreExecute always shows the dialog.
     */
    boolean progress_flag = true, network_flag;

    AppTaskFiltersHelper filter_helper;

    public LoadTaskFiltersList(Activity activity, Fragment fragment,
                               List<Pair<String, String>> p, int Type, boolean network_flag) {
        mActivity = activity;
        mFragment = fragment;
        params = p;
        this.Type = Type;
        this.network_flag = network_flag;
        // Throws ClassCastException here, before execution starts, if the fragment does not
        // implement TaskFiltersListener.
        mCallBack = (TaskFiltersListener) fragment;

        // Built from the fragment's host activity rather than mActivity.
        filter_helper = new AppTaskFiltersHelper(mFragment.getActivity());
    }

    @Override
    protected void onPreExecute() {
        if (progress_flag)
            dialog = ProgressDialog.show(mActivity, "",
                    "Loading Filters...Please Wait", true);
    }

    @Override
    protected Integer doInBackground(Void... voids) {

        TAG = "doInBackground";

        if (network_flag) {

            switch (Type) {

                case 1:
                    Str_Url = AppUtils.G_SITE_URL
                            + "/api/Services/ProspectorService.svc/ListProjectTaskManagerMenuItems";

                    break;
            }

            ConnectionUtil mConnectionUtil = new ConnectionUtil();
            Log.d(TAG, "Url - " + Str_Url);
            // The result is either the response body or one of the sentinels UH and INA, which the
            // checks below report as internet unavailable.
            Str_Response = mConnectionUtil.makeServiceCall(Str_Url, 1, params, mActivity);

            Log.d(TAG, "Service Response is - " + Str_Response);

            if (Str_Response != null && !Str_Response.equals("UH") && !Str_Response.equals("INA")) {

                try {

                    TAG = "ListProjectTaskManagerMenuItems List Response-";

                    TaskFilters objTaskFilters;

                    // All three arrays are fetched before any loop runs, so a missing key raises
                    // JSONException (code 5) with nothing added; a bad element later leaves the
                    // list partly filled.
                    JSONObject JObj = new JSONObject(Str_Response);

                    JSONArray JttFilterBy = JObj.getJSONArray("TaskFilterBy");
                    JSONArray JttMenuType = JObj.getJSONArray("TaskMenuTypes");
                    JSONArray JttSortBy = JObj.getJSONArray("TaskSortBy");

                    Log.d(MODULE, TAG + " Size : " + JttFilterBy.length());

                    for (int i = 0; i < JttFilterBy.length(); i++) {

                        JSONObject jObj_Obj = JttFilterBy.getJSONObject(i);

                        // The fourth argument tags the source array: "1" filter-by, "2" menu type,
                        // "3" sort-by, so one list holds all three groups.
                        objTaskFilters = new TaskFilters(jObj_Obj.getString("FilterByID"), jObj_Obj.getString("FilterByFieldName"),
                                jObj_Obj.getString("SortOrder"), "1");
                        Lst_TaskFilters.add(objTaskFilters);
                    }

                    Log.d(MODULE, TAG + " Size : " + JttMenuType.length());

                    for (int i = 0; i < JttMenuType.length(); i++) {

                        JSONObject jObj_Obj = JttMenuType.getJSONObject(i);

                        objTaskFilters = new TaskFilters(jObj_Obj.getString("MenuFieldID"), jObj_Obj.getString("MenuFieldName"),
                                jObj_Obj.getString("SortOrder"), "2");
                        Lst_TaskFilters.add(objTaskFilters);
                    }

                    Log.d(MODULE, TAG + " Size : " + JttSortBy.length());

                    for (int i = 0; i < JttSortBy.length(); i++) {

                        JSONObject jObj_Obj = JttSortBy.getJSONObject(i);

                        objTaskFilters = new TaskFilters(jObj_Obj.getString("SortByID"), jObj_Obj.getString("SortByFieldName"),
                                jObj_Obj.getString("SortOrder"), "3");
                        Lst_TaskFilters.add(objTaskFilters);
                    }

                    // Reached only after all three arrays parse, so partial results are never
                    // saved.
                    filter_helper.addTaskFilters_bulk(Lst_TaskFilters);

                    return 1;

                } catch (JSONException e) {

                    e.printStackTrace();
                    Log.e(MODULE, TAG + " Exception Occurs : " + e);

                    return 5;
                }

            } else {
                // A null response falls through to code 3, because neither sentinel matches it.
                if ("UH".equals(Str_Response) || "INA".equals(Str_Response)) {

                    Str_Msg = "Internet is unavailable.Check your settings.";
                    Log.e(MODULE, TAG + Str_Status);

                    return 4;

                } else {

                    Log.e(MODULE, TAG + " UnknownResponse");
                    Str_Msg = "Unknown Response";
                    return 3;
                }
            }

        } else {

            // Offline path: the cached rows replace the in-memory list, and a null or empty result
            // gives code 2.
            Lst_TaskFilters = filter_helper.getAllFilters();

            if (Lst_TaskFilters == null || Lst_TaskFilters.isEmpty()) {
                Str_Msg = Str_Status;
                return 2;
            }
        }

        // Reached only by the offline path with a non-empty list.
        return 1;
    }

    @Override
    protected void onPostExecute(Integer result) {

        super.onPostExecute(result);

        System.out.println("result : " + result);

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        // The list is passed on failure too; it is empty for codes 2 to 4 and may be partial for
        // code 5.
        if (result == 1) {
            mCallBack.onTaskFiltersLoaded(true, Lst_TaskFilters, result);
        } else {
            mCallBack.onTaskFiltersLoaded(false, Lst_TaskFilters, result);
        }

    }

}

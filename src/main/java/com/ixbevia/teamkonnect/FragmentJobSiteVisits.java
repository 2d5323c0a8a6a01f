/*
 * Lists the site visits recorded for one task and opens a map for the visit the user taps.
 * onCreate reads TaskId and TaskName from the arguments. onCreateView reuses the task-list layout,
 * hides what does not apply, and fills a plain text ArrayAdapter from LoadVisits. LoadVisits reads
 * the visits for the task, then each visit's detail rows. For every detail row it appends one
 * JobSiteVisitsClass to Lst_Visits and one text row, in the same order, so a list position indexes
 * Lst_Visits directly. GotoMapDirectionFragment sends that object as a Parcelable to
 * FragmentJobDetailDirection.
 */
package com.ixbevia.teamkonnect;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbevia.teamkonnect.bugreport.BugUtils;
import com.ixbevia.teamkonnect.classes.JobSiteVisitsClass;
import com.ixbevia.teamkonnect.database.AppAllUsersHelper;
import com.ixbevia.teamkonnect.database.ConsDB;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The site visits recorded on a task (TaskId; arrivals and departures with their GPS positions,
 * kept in CompanyVisits and CompanyVisitDetails for entity 6 and synced from the server). A visit
 * opens the map with its arrival and departure points (FragmentJobDetailDirection).
 */
public class FragmentJobSiteVisits extends Fragment {

    public static final String MODULE = "FragmentJobSiteVisits";
    /**
     * Both fields are static and shared by all instances; each method resets TAG for its log
     * lines.
     */
    public static String TAG = "", FRAGMENT_TITLE = "";

    Context mContext;
    AppCompatActivity mActivity;
    private FragmentManager mManager;
    String Str_TaskId = "", Str_TaskName = "";
    /**
     * This list runs in parallel with the rows LoadVisits returns: entry i is the visit behind
     * list row i.
     */
    ArrayList<JobSiteVisitsClass> Lst_Visits = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "onCreate";
        Log.d(MODULE, TAG);
        try {
            mContext = getActivity();
            mActivity = (AppCompatActivity) getActivity();
            mManager = mActivity.getSupportFragmentManager();
            // Without arguments, getArguments() is null and this throws. The exception is
            // reported, and both values stay "".
            Str_TaskId = getArguments().getString("TaskId", "");
            Str_TaskName = getArguments().getString("TaskName", "");
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        TAG = "onAttach";
        Log.d(MODULE, TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This reuses the task-list layout, so its sort spinner and heading are changed below.
        View view = inflater.inflate(R.layout.fragment_viewtasklist, container, false);
        TAG = "CreateView";
        Log.d(MODULE, TAG);
        try {
            // Visits have no sort order, so the spinner is hidden.
            view.findViewById(R.id.spnSortByInVTL).setVisibility(View.GONE);
            mActivity.getSupportActionBar().getCustomView().findViewById(R.id.btnMore).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.lblHeadingInVTL)).setText("Site Visits - " + Str_TaskName);
            ListView list = (ListView) view.findViewById(R.id.lstTasksInVTL);
            List<String> rows = LoadVisits();
            TextView none = (TextView) view.findViewById(R.id.lblNoTasksInVTL);
            none.setText("No site visits");
            // Only the label's visibility changes, and the list stays visible though empty.
            none.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
            list.setAdapter(new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, rows));
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // The position is valid for Lst_Visits because LoadVisits adds to it and to
                    // rows in step.
                    GotoMapDirectionFragment(Lst_Visits.get(position));
                }
            });
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
        return view;
    }

    /** Each visit as "who: arrived - left", its positions in Lst_Visits. */
    private List<String> LoadVisits() throws Exception {
        AppAllUsersHelper helper = new AppAllUsersHelper(mContext);
        List<String> rows = new ArrayList<>();
        // The field outlives the view, and onCreateView runs again when the fragment returns from
        // the back stack. Clearing stops duplicates that would shift positions away from the rows.
        Lst_Visits.clear();
        // The task id is bound as an argument, while the entity id is fixed in the SQL text. The
        // rows come back as a JSONArray.
        JSONArray visits = helper.getTableRows(ConsDB.TABLE_COMPANYVISITS, "RecordID = ? AND EntityID = '6'", new String[]{Str_TaskId});
        for (int v = 0; v < visits.length(); v++) {
            JSONObject visit = visits.getJSONObject(v);
            // The creator's name is resolved once per visit and shared by all of its detail rows.
            String user = helper.getUserNameFull(visit.optString(ConsDB.FLD_COMPANYVISITS_CREATEDBY));
            JSONArray details = helper.getTableRows(ConsDB.TABLE_COMPANYVISITDETAILS, "CVId = ?",
                    new String[]{visit.optString(ConsDB.FLD_COMPANYVISITS_CVID)});
            // A visit with no detail rows adds nothing, and a visit with three adds three rows,
            // each with its own positions.
            for (int d = 0; d < details.length(); d++) {
                JSONObject detail = details.getJSONObject(d);
                Lst_Visits.add(new JobSiteVisitsClass(detail.optString(ConsDB.FLD_COMPANYVISITDETAILS_ARRIVALLATITUDE),
                        detail.optString(ConsDB.FLD_COMPANYVISITDETAILS_ARRIVALLONGITUDE),
                        detail.optString(ConsDB.FLD_COMPANYVISITDETAILS_LEFTLATITUDE),
                        detail.optString(ConsDB.FLD_COMPANYVISITDETAILS_LEFTLONGITUDE)));
                // A missing or unparsable time shows as "-". For example, an empty departure field
                // gives "who: arrived … - left -".
                rows.add(user + ": arrived " + LocalTime(detail.optString(ConsDB.FLD_COMPANYVISITDETAILS_SITEARRIVALDATE))
                        + " - left " + LocalTime(detail.optString(ConsDB.FLD_COMPANYVISITDETAILS_SITELEFTDATE)));
            }
        }
        return rows;
    }

    /** A GMT "yyyy-MM-dd HH:mm" as the device's "dd/MM/yyyy HH:mm"; "-" for none. */
    private static String LocalTime(String gmt) {
        try {
            // New formatters are made on each call. The input is read as GMT, and the output uses
            // the device's default time zone.
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
            in.setTimeZone(TimeZone.getTimeZone("GMT"));
            // parse reads from the start and ignores trailing text, so a value with seconds still
            // parses, minus the seconds. An empty or null value throws and falls to "-".
            return new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US).format(in.parse(gmt));
        } catch (Exception e) {
            return "-";
        }
    }

    protected void GotoMapDirectionFragment(JobSiteVisitsClass visit) {
        TAG = "GotoMapDirectionFragment";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "Site Visit Map";
            Bundle args = new Bundle();
            // FragmentJobDetailDirection reads the visit from its arguments under this key.
            args.putParcelable("SV_SiteVisitsObject", visit);
            FragmentJobDetailDirection fragment = new FragmentJobDetailDirection();
            fragment.setArguments(args);
            FragmentTransaction ft = mManager.beginTransaction();
            ft.replace(R.id.content_frame, fragment, FRAGMENT_TITLE);
            ft.addToBackStack(FRAGMENT_TITLE);
            ft.commit();
        } catch (Exception e) {
            // Failures are only logged here, without an error report.
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
    }
}

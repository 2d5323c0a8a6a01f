/*
 * Read-only job details. onCreate keeps the JobId and JobTitle arguments. onCreateView looks the
 * job up with AppJobsHelper.getRepairJobDetails and fills the labels from it. If no job is found,
 * only the title is shown, taken from the JobTitle argument. A schedule stored as "Date(<millis>)"
 * is reformatted as dd/MM/yyyy HH:mm; any other value is shown unchanged.
 */
package com.ixbevia.teamkonnect;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbevia.teamkonnect.bugreport.BugUtils;
import com.ixbevia.teamkonnect.classes.JobDetailsClass;
import com.ixbevia.teamkonnect.database.AppJobsHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A job's details to read (FragmentRepairJobView.GotoJobDetailsView, JobId and JobTitle): title,
 * reference, description, schedule, status and engineer from the local Job tables.
 */
public class FragmentJobDetails extends Fragment {
    public static final String MODULE = "FragmentJobDetails";
    public static String TAG = "";

    /**
     * The argument keys that callers must use in the bundle.
     */
    static final String ARG_JOB_ID = "JobId";
    static final String ARG_JOB_TITLE = "JobTitle";

    AppCompatActivity mActivity;
    Context mContext;
    String Str_JobId, Str_Job_Title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "onCreate";
        Log.d(MODULE, TAG);
        mContext = getActivity();
        mActivity = (AppCompatActivity) getActivity();
        // Without arguments both fields stay null, and null is what the job lookup then receives.
        if (getArguments() != null) {
            Str_JobId = getArguments().getString(ARG_JOB_ID);
            Str_Job_Title = getArguments().getString(ARG_JOB_TITLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TAG = "onCreateView";
        Log.d(MODULE, TAG);
        View rootView = inflater.inflate(R.layout.fragment_job_details, container, false);
        try {
            JobDetailsClass job = new AppJobsHelper(mContext).getRepairJobDetails(Str_JobId);
            ((TextView) rootView.findViewById(R.id.txtJobDetailTitle)).setText(job == null ? Str_Job_Title : job.getJobTitle());
            if (job != null) {
                ((TextView) rootView.findViewById(R.id.txtJobDetailRefNo)).setText(job.getJobRefNo());
                ((TextView) rootView.findViewById(R.id.txtJobDetailDescription)).setText(job.getJobDescription());
                ((TextView) rootView.findViewById(R.id.txtJobDetailStatus)).setText(job.getJobStatus());
                ((TextView) rootView.findViewById(R.id.txtJobDetailEngineer)).setText(job.getEngineerName());
                String schedule = job.getScheduleDateTime();
                // Only the "Date(<millis>)" form is converted: "Date(123)" gives 123 milliseconds,
                // formatted with the device's default locale and time zone. A null schedule throws
                // here after the other labels are already set.
                if (schedule.startsWith("Date(")) {
                    long millis = Long.parseLong(schedule.substring(5, schedule.length() - 1));
                    schedule = new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date(millis));
                }
                ((TextView) rootView.findViewById(R.id.txtJobDetailSchedule)).setText(schedule);
            }
        } catch (Exception e) {
            // Any failure is reported, and the layout is returned with whatever labels were filled
            // before it.
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
        return rootView;
    }
}

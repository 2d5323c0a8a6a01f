package com.ixbevia.teamkonnect.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.SharedPreferences;
import android.util.Log;

import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.asyncprocesses.SyncProcess;
import com.ixbevia.teamkonnect.listeners.SyncListener;

/**
 * The periodic sync that ActivityLogin schedules (job 0, every "synclimit" minutes): runs a
 * SyncProcess for the signed-in user while the "autosync" preference is on. The user and site come
 * from the preferences, since the job may start in a process where no screen has set the globals.
 */
public class SyncJobService extends JobService {
    public static final String MODULE = "SyncJobService";
    public static String TAG = "";

    @Override
    public boolean onStartJob(final JobParameters params) {
        TAG = "onStartJob";
        Log.d(MODULE, TAG);
        SharedPreferences pref = AppUtils.getAppPreference();
        String userId = pref.getString("Shared_UserId", "NA");
        if (!pref.getBoolean("autosync", true) || userId.equals("NA")) {
            return false;
        }
        AppUtils.G_USERID = userId;
        AppUtils.G_SITE_URL = pref.getString("Shared_SiteURL", "NA");
        new SyncProcess(this, false, false, new SyncListener() {
            @Override
            public void onSyncProcessCompleted(boolean success, String message) {
                Log.d(MODULE, TAG + " sync " + success + " " + message);
                // A failed sync is tried again by the scheduler's back-off.
                jobFinished(params, !success);
            }
        }, false).execute();
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        TAG = "onStopJob";
        Log.d(MODULE, TAG);
        return true;
    }
}

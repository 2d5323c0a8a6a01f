package com.ixbevia.teamkonnect.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * The JobShares table as the job download and the task history use it: clearing a job's shares
 * before the downloaded ones are stored, and the names the task history shows.
 */
public class AppJobSharesHelper extends DatabaseHelper {

    public static final String MODULE = "AppJobSharesHelper";
    public static String TAG = "";

    public AppJobSharesHelper(Context context) {
        super(context);
    }

    /**
     * Deletes every share row of the job; returns the rows deleted.
     */
    public int deleteJobShares(String jobId) {
        TAG = "deleteJobShares";
        Log.d(MODULE, TAG);
        int count = 0;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            count = db.delete(ConsDB.TABLE_JOBSHARES, "JobId = ?", new String[]{String.valueOf(jobId)});
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return count;
    }

    /**
     * "FirstName Surname" of a user, or "" when the user is not stored.
     */
    public String getJobSharesName(String userId) {
        TAG = "getJobSharesName";
        Log.d(MODULE, TAG);
        return getText("SELECT IFNULL(FirstName, '') || ' ' || IFNULL(Surname, '') FROM allusers WHERE UserID = ?", userId);
    }

    /**
     * The text of a task status id, or "" when the id is unknown.
     */
    public String getStatusName(String statusId) {
        TAG = "getStatusName";
        Log.d(MODULE, TAG);
        return getText("SELECT TaskStatus FROM TaskStatus WHERE ID = ?", statusId);
    }
}

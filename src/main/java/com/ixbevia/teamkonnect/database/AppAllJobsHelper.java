/*
 * Stores downloaded jobs in the local Job table and reads them back as a searchable list.
 * addAllJobs_bulk turns each Jobs object into a ContentValues row and hands the array to
 * bulkInsert. bulkInsert, in one transaction, removes each job's JobShares rows and upserts the
 * job by JobId. getJobList pairs each job with its status name and open task count. It derives a
 * due-today or overdue icon by comparing the scheduled date with the device's current local day.
 * TAG is static and reassigned on entry to each method, so all instances share whatever value was
 * written last.
 */
package com.ixbevia.teamkonnect.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixbevia.teamkonnect.classes.JobClass;
import com.ixbevia.teamkonnect.database.classes.Jobs;

import java.util.ArrayList;
import java.util.Calendar;

public class AppAllJobsHelper extends DatabaseHelper {
    public static final String MODULE = "appAllJobsHelper";
    /**
     * Static, so it is shared by all instances and threads. Each method overwrites it before
     * logging, and bulkInsert's warning uses whatever value was set last.
     */
    public static String TAG = "";

    public AppAllJobsHelper(Context context) {
        super(context);
    }

    /**
     * Builds one ContentValues per job in list order, then upserts the whole array in a single
     * call; the count bulkInsert returns is not used. An empty list gives an empty array and an
     * empty committed transaction.
     */
    public void addAllJobs_bulk(ArrayList<Jobs> jobsList) {
        TAG = "addAllJobs_bulk:";
        Log.d(MODULE, TAG);
        long start = System.currentTimeMillis();

        ContentValues[] allJobsArray = new ContentValues[jobsList.size()];

        SQLiteDatabase database = null;
        try {
            // bulkInsert fetches its own handle through getWritableDatabase; this one is closed in
            // the finally block.
            database = this.getWritableDatabase();
            int i = 0;
            while (i < jobsList.size()) {
                ContentValues jobs = new ContentValues();
                jobs.put("JobId", jobsList.get(i).getJobId());
                jobs.put("PONumber", jobsList.get(i).getPoNumber());
                jobs.put("JobRefNo", jobsList.get(i).getJobRefNo());
                jobs.put("ScheduledDate", jobsList.get(i).getScheduledDate());
                jobs.put("JobDescription", jobsList.get(i).getJobDescription());
                jobs.put("Engineer", jobsList.get(i).getEngineer());
                jobs.put("CompletedOn", jobsList.get(i).getCompletedOn());
                jobs.put("WorkCompleted", jobsList.get(i).getWorkCompleted());
                jobs.put("NameOfPerson", jobsList.get(i).getNameOfPerson());
                jobs.put("Signature", jobsList.get(i).getSignature());
                jobs.put("CompanyId", jobsList.get(i).getCompanyID());
                jobs.put("ContactId", jobsList.get(i).getContactID());
                jobs.put("CreatedBy", jobsList.get(i).getCreatedBy());
                jobs.put("CreatedDate", jobsList.get(i).getCreatedDate());
                jobs.put("ModifiedBy", jobsList.get(i).getModifiedBy());
                jobs.put("ModifiedDate", jobsList.get(i).getModifiedDate());
                jobs.put("DeletedFlag", jobsList.get(i).getDeletedFlag());
                jobs.put("JobRunningNo", jobsList.get(i).getJobRunningNo());
                jobs.put("EstimatedTime", jobsList.get(i).getEstimatedTime());
                jobs.put("TimeSpent", jobsList.get(i).getTimeSpent());
                jobs.put("JobTitle", jobsList.get(i).getJobtitle());
                jobs.put("QuotationId", jobsList.get(i).getQuotationID());
                jobs.put("Status", jobsList.get(i).getStatus());
                jobs.put("CategoryID", jobsList.get(i).getCategoryID());
                jobs.put("IsRepair", jobsList.get(i).getIsRepair());
                jobs.put("CustomerSignName", jobsList.get(i).getCustomerSignName());
                jobs.put("CustomerSignURL", jobsList.get(i).getCustomerSignURL());
                jobs.put("Model", jobsList.get(i).getModel());
                jobs.put("SerialNo", jobsList.get(i).getSerialNo());
                jobs.put("MachineHours", jobsList.get(i).getMachineHours());
                jobs.put("Labour", jobsList.get(i).getLabour());
                jobs.put("Travel", jobsList.get(i).getTravel());
                jobs.put("FurtherWorkReq", jobsList.get(i).getFurtherWorkReq());


                allJobsArray[i] = jobs;

                i++;

            }
            // Exceptions from the transaction other than SQLException reach the catch below and
            // are only logged, so the caller sees no failure.
            bulkInsert(allJobsArray);
            long finish = System.currentTimeMillis();
            long timeElapsed = finish - start;
            // Logs elapsed milliseconds. For example, a start of 1000 and a finish of 1250 log TAG
            // followed by 250.
            Log.d(MODULE, TAG + timeElapsed);

        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        } finally {
            try {
                database.close();
            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        }
    }

    //bulk insert
    public int bulkInsert(ContentValues[] values) {

        // Upsert in one transaction, with the deletion of each job's shares: update by JobId
        // first, insert only when no row matched. Returns inserted rows only; for example, 5
        // values with 3 existing JobIds return 2.
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();

        int returnCount = 0;
        String Table = "Job";
        try {
            try {
                int valCount = values.length;
                for (int i = 0; i < valCount; i++) {
                    ContentValues cv = values[i];
                    // Delete Job from JobShares Table, in this transaction, so that a rolled-back
                    // batch keeps the job's shares.
                    db.delete(ConsDB.TABLE_JOBSHARES, "JobId = ?", new String[]{cv.getAsString("JobId")});
                    // Holds first the number of rows that update changed, then the row id returned
                    // by insert.
                    long rowID;
                    rowID = db.update(Table, cv, "JobId=?", new String[]{cv.getAsString("JobId")});

                    // insert returns -1 when it fails, so only a positive id counts as an inserted
                    // row.
                    if (rowID == 0) {
                        rowID = db.insert(Table, null, cv);
                        if (rowID > 0)
                            returnCount++;
                    }
                }
                // Without this mark, endTransaction rolls the batch back. An SQLException skips
                // it, so every delete and upsert in the batch is undone and 0 is returned.
                db.setTransactionSuccessful();
            } catch (SQLException e) {
                returnCount = 0;
                Log.w(TAG, e);
            }
        } finally {
            db.endTransaction();

        }
        return returnCount;
    }

    /**
     * The job listing: the jobs not deleted whose title or reference holds searchTerm ("" for
     * all), by schedule. Each carries its status name, its open tasks (entity 5) as the count,
     * "Green" as the tick of a completed job, and as the schedule icon of an open job
     * "DueTodayIcon" when it is due today or "OverdueIcon" when its day has passed.
     */
    public ArrayList<JobClass> getJobList(String searchTerm) {
        TAG = "getJobList";
        Log.d(MODULE, TAG);
        ArrayList<JobClass> jobs = new ArrayList<JobClass>();
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            String selectQuery = "SELECT J.JobId, J.JobTitle, J.ScheduledDate, J.IsRepair, J.CompletedOn,"
                    + " (SELECT JobStatus FROM JobStatus WHERE ID = J.Status) AS JobStatusName,"
                    + " (SELECT COUNT(*) FROM Task T WHERE T.EntityID = '5' AND T.RecordID = J.JobId AND T.IsDeleted = 0) AS TaskCount"
                    + " FROM Job J WHERE J.DeletedFlag = 0 AND (J.JobTitle LIKE ? OR J.JobRefNo LIKE ?)"
                    + " ORDER BY J.ScheduledDate, J.JobTitle";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            // Wraps the term in % for a substring match; any % or _ the user types also acts as a
            // LIKE wildcard. A job whose title and reference are both NULL never matches, even for
            // "".
            String like = "%" + searchTerm + "%";
            db = this.getWritableDatabase();
            c = db.rawQuery(selectQuery, new String[]{like, like});
            // Local midnight today and tomorrow bound "today". If dayStart is 86400000 and dayEnd
            // is 172800000, a job at 90000000 gets DueTodayIcon, one at 80000000 gets OverdueIcon,
            // and one at 172800000 gets no icon.
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            long dayStart = today.getTimeInMillis();
            today.add(Calendar.DATE, 1);
            long dayEnd = today.getTimeInMillis();
            while (c.moveToNext()) {
                String scheduled = c.isNull(2) ? "" : c.getString(2);
                // A job counts as completed when CompletedOn is neither NULL nor empty. A
                // completed job gets no schedule icon, whatever its date.
                boolean completed = !c.isNull(4) && c.getString(4).length() > 0;
                String icon = "";
                if (!completed && scheduled.startsWith("Date(")) {
                    // Expects the form "Date(<millis>)": "Date(90000000)" yields 90000000 by
                    // cutting off the five-character prefix and the last character. Any text
                    // inside that is not a plain number throws, which ends the loop through the
                    // outer catch, so the jobs added so far are returned. A date without the
                    // prefix gets no icon.
                    long millis = Long.parseLong(scheduled.substring(5, scheduled.length() - 1));
                    icon = millis < dayStart ? "OverdueIcon" : millis < dayEnd ? "DueTodayIcon" : "";
                }
                // Passes columns by position: JobId, JobTitle, the raw scheduled text, an empty
                // string, the icon, TaskCount, the completed tick, the status name ("" when no
                // JobStatus row matches), and IsRepair ("" when NULL).
                jobs.add(new JobClass(c.getString(0), c.getString(1), scheduled, "", icon,
                        c.getString(6), completed ? "Green" : "", c.isNull(5) ? "" : c.getString(5),
                        c.isNull(3) ? "" : c.getString(3)));
            }
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        } finally {
            if (c != null)
                c.close();
            try {
                db.close();
            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        }
        return jobs;
    }

}

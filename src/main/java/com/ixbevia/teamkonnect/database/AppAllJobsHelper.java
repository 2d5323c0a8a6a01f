package com.ixbevia.teamkonnect.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixbevia.teamkonnect.database.classes.Jobs;

import java.util.ArrayList;

/**
 * Writes jobs received in bulk into the local Job table.
 */
public class AppAllJobsHelper extends DatabaseHelper {
    public static final String MODULE = "appAllJobsHelper";
    /**
     * Shared by all instances. Each method sets it on entry, so log lines carry whichever method
     * set it last.
     */
    public static String TAG = "";
    AppJobSharesHelper jobSharesHelper = null;

    public AppAllJobsHelper(Context context) {
        super(context);
        jobSharesHelper = new AppJobSharesHelper(context);
    }

    /**
     * Upserts every job by JobId. A null list throws before the try block and reaches the caller;
     * later failures are only logged.
     */
    public void addAllJobs_bulk(ArrayList<Jobs> jobsList) {
        TAG = "addAllJobs_bulk:";
        Log.d(MODULE, TAG);
        long start = System.currentTimeMillis();

        // One ContentValues per job, at the same index as in jobsList.
        ContentValues[] allJobsArray = new ContentValues[jobsList.size()];

        SQLiteDatabase database = null;
        try {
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
                // Keys are Job column names. A key with no matching column makes the write fail.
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


                // The JobShares call below runs once per job before bulkInsert opens its
                // transaction, so it is not part of that transaction.
                allJobsArray[i] = jobs;

                // Delete Job from JobShares Table
                jobSharesHelper.deleteJobShares(jobsList.get(i).getJobId());

                i++;

            }
            // Same helper instance, so bulkInsert's getWritableDatabase gets the database opened
            // above. The finally block closes it.
            bulkInsert(allJobsArray);
            long finish = System.currentTimeMillis();
            long timeElapsed = finish - start;
            Log.d(MODULE, TAG + timeElapsed);

        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        } finally {
            try {
                // If opening failed, database is still null. The exception from this call is
                // caught and logged below.
                database.close();
            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        }
    }

    //bulk insert
    public int bulkInsert(ContentValues[] values) {

        // Upsert in one transaction: update by JobId first, insert only when no row matched.
        // Returns inserted rows only; for example, 5 values with 3 existing JobIds return 2.
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();

        int returnCount = 0;
        String Table = "Job";
        try {
            try {
                int valCount = values.length;
                for (int i = 0; i < valCount; i++) {
                    ContentValues cv = values[i];
                    long rowID;
                    rowID = db.update(Table, cv, "JobId=?", new String[]{cv.getAsString("JobId")});

                    // update returns the number of affected rows, so 0 means the JobId is new.
                    // insert returns -1 on failure, which is not counted.
                    if (rowID == 0) {
                        rowID = db.insert(Table, null, cv);
                        if (rowID > 0)
                            returnCount++;
                    }
                }
                db.setTransactionSuccessful();
            } catch (SQLException e) {
                Log.w(TAG, e);
            }
        } finally {
            db.endTransaction();

        }
        return returnCount;
    }

}

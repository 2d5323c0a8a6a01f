/*
 * Copies job title records into the local jobtitle table and reads them back as id and name pairs
 * for a spinner. addJobTTL_bulk maps each JobTTLClass to a ContentValues row and passes the array
 * to bulkInsert. In one transaction, bulkInsert updates the row with the same JobTitleID, or
 * inserts it when none exists. getJobTTlListForSpinner selects every row and keeps only the
 * JobTitleID and JobTitle columns. Failures are logged rather than thrown to the caller.
 */
package com.ixbevia.teamkonnect.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixbevia.teamkonnect.classes.CommonClass;
import com.ixbevia.teamkonnect.database.classes.JobTTLClass;

import java.util.ArrayList;

public class AppJobTTLHelper extends DatabaseHelper {

    public static final String MODULE = "appJobTTLHelper";
    /**
     * Static, so every instance shares it. Each method overwrites it when it starts, and log lines
     * carry whichever method set it last.
     */
    public static String TAG = "";

    public AppJobTTLHelper(Context context) {
        super(context);
    }

    /**
     * Builds one ContentValues per entry in list order, keyed by the jobtitle column names, then
     * upserts them all through bulkInsert and logs the elapsed milliseconds. The count that
     * bulkInsert returns is discarded, and any exception is logged instead of reaching the caller.
     * An empty list gives a zero-length array, so the transaction commits with no changes.
     */
    public void addJobTTL_bulk(ArrayList<JobTTLClass> jobTTLClassArrayList) {

        TAG = "addJobTTL_bulk:";
        Log.d(MODULE, TAG);
        Long startTime = System.currentTimeMillis();

        ContentValues[] contentValues = new ContentValues[jobTTLClassArrayList.size()];
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();

            for (int i = 0; i < jobTTLClassArrayList.size(); i++) {

                ContentValues values = new ContentValues();
                values.put("JobTitleID", jobTTLClassArrayList.get(i).getId());
                values.put("JobTitle", jobTTLClassArrayList.get(i).getJobttlName());
                values.put("CreatedBy", jobTTLClassArrayList.get(i).getCrtedBy());
                values.put("CreatedDate", jobTTLClassArrayList.get(i).getCrtedDate());
                values.put("ModifiedBy", jobTTLClassArrayList.get(i).getModiBy());
                values.put("ModifiedDate", jobTTLClassArrayList.get(i).getModiDate());
                values.put("DeletedBy", jobTTLClassArrayList.get(i).getDletedBy());
                values.put("DeletedDate", jobTTLClassArrayList.get(i).getDletedDate());

                values.put("DeletedFlag", jobTTLClassArrayList.get(i).getDletedFlag());

                contentValues[i] = values;
            }

            bulkInsert(contentValues);

            Long endTime = System.currentTimeMillis();
            Log.d(MODULE, TAG + (endTime - startTime));

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }

        }
    }

    /**
     * Returns only the number of newly inserted rows, not updated ones. For example, three values
     * where two JobTitleIDs already exist give two updates and one insert, so the result is 1.
     */
    public int bulkInsert(ContentValues[] values) {
        SQLiteDatabase db = getWritableDatabase();

        int result = 0;
        /** setting the insertion to begin */
        db.beginTransaction();
        try {

            final int numValues = values.length;

            for (int i = 0; i < numValues; i++) {
                final ContentValues value = values[i];

                // update the existing row first, insert only when nothing was updated
                int rowsAffected = db.update("jobtitle", value, "JobTitleID=?",
                        new String[]{value.getAsString("JobTitleID")});
                if (rowsAffected == 0) {
                    // insert returns the new row id, or -1 on failure, so only a positive id is
                    // counted.
                    if (db.insert("jobtitle", null, value) > 0) {
                        result++;
                    }
                }
            }
            // This is reached only when no SQLException was thrown. Without it, endTransaction
            // rolls back the whole batch, and the catch resets result to 0 so nothing is
            // reported as inserted.
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            // Logs under the current value of the shared TAG field. Only SQLException is caught
            // here; any other exception still ends the transaction without committing and then
            // propagates to the caller.
            Log.w(TAG, e);
            result = 0;
        } finally {
            /** ending the transaction */
            db.endTransaction();
        }
        return result;
    }

    /**
     * Getting All JobTTLs for Spinner
     */
    public ArrayList<CommonClass> getJobTTlListForSpinner() {
        // Returns null, not an empty list, when the table has no rows or the query throws, so
        // callers must check for null before using the result.
        TAG = "getJobTTlListForSpinner";
        Log.d(MODULE, TAG);
        ArrayList<CommonClass> jobTitleList = null;

        //Select All Query
        String selectQuery = "SELECT  * FROM jobtitle";
        Log.v(MODULE, TAG + " selectQuery " + selectQuery);

        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);

            if (cursor.getCount() > 0) {
                jobTitleList = new ArrayList<CommonClass>();

                //looping through all rows and adding to the list
                if (cursor.moveToFirst()) {
                    do {
                        // Only the id and title columns are read. Each row becomes a CommonClass
                        // of (JobTitleID, JobTitle), in cursor order.
                        String id = cursor.getString(cursor.getColumnIndex("JobTitleID"));
                        String jobTitle = cursor.getString(cursor.getColumnIndex("JobTitle"));

                        CommonClass jobTtl = new CommonClass(id, jobTitle);

                        jobTitleList.add(jobTtl);
                    } while (cursor.moveToNext());
                }
            }
            if (cursor != null)
                cursor.close();
        } catch (Exception e) {

            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }

        }
        return jobTitleList;
    }

}

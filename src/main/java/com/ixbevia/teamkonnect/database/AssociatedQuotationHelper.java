/*
 * Keeps the file name of the quotation downloaded for each job. addAssociatedQuotation deletes the
 * job's rows and inserts the new name inside one transaction, so through this class a job ends
 * with one row. getAssociatedQuotation reads that row back, and isAssociatedQuotationAvailable is
 * that read tested for null. Each call opens the database and closes it before returning, and
 * errors are logged rather than thrown.
 */
package com.ixbevia.teamkonnect.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixbevia.teamkonnect.database.classes.AssociatedQuotationClass;

/**
 * The AssociatedQuotation table: the file name of the quotation downloaded for a job, one per
 * job, so it can be opened again offline.
 */
public class AssociatedQuotationHelper extends DatabaseHelper {

    public static final String MODULE = "AssociatedQuotationHelper";
    /**
     * Static, so it holds the name of whichever method set it last; each method sets it before
     * logging.
     */
    public static String TAG = "";

    public AssociatedQuotationHelper(Context context) {
        super(context);
    }

    /**
     * Stores the job's quotation file name in place of any earlier one.
     */
    public void addAssociatedQuotation(AssociatedQuotationClass quotation, String jobId) {
        TAG = "addAssociatedQuotation";
        Log.d(MODULE, TAG);
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            // The delete and the insert share one transaction: if either throws, endTransaction
            // runs without setTransactionSuccessful and the earlier row is restored.
            db.beginTransaction();
            try {
                // String.valueOf turns a null jobId into the text "null", so that is the value
                // matched.
                db.delete(ConsDB.TABLE_AssociatedQuotation, ConsDB.FLD_AssociatedQuotation_JobId + " = ?",
                        new String[]{String.valueOf(jobId)});
                ContentValues values = new ContentValues();
                values.put(ConsDB.FLD_AssociatedQuotation_JobId, jobId);
                values.put(ConsDB.FLD_AssociatedQuotation_filename, quotation.getFilename());
                // A failed insert returns -1 instead of throwing, so it does not undo the delete.
                db.insert(ConsDB.TABLE_AssociatedQuotation, null, values);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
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
     * True when a quotation file is stored for the job.
     */
    public boolean isAssociatedQuotationAvailable(String jobId) {
        TAG = "isAssociatedQuotationAvailable";
        Log.d(MODULE, TAG);
        // True whenever a row exists, even one whose filename is NULL.
        return getAssociatedQuotation(jobId) != null;
    }

    /**
     * The job's quotation, or null when none is stored.
     */
    public AssociatedQuotationClass getAssociatedQuotation(String jobId) {
        TAG = "getAssociatedQuotation";
        Log.d(MODULE, TAG);
        AssociatedQuotationClass quotation = null;
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            // Columns are named in this order so that getString(0) is JobId and getString(1) is
            // filename, passed to the constructor in that order.
            String selectQuery = "SELECT JobId, filename FROM AssociatedQuotation WHERE JobId = ?";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            c = db.rawQuery(selectQuery, new String[]{String.valueOf(jobId)});
            // Only the first row is used; without ORDER BY, which row comes first among duplicates
            // is not fixed.
            if (c.moveToFirst())
                quotation = new AssociatedQuotationClass(c.getString(0), c.getString(1));
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            if (c != null)
                c.close();
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return quotation;
    }
}

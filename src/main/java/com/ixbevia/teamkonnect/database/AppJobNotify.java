/*
 * Stores JobNotify and Documents records in local SQLite tables through the inherited
 * DatabaseHelper, and reads back JobNotify rows flagged for sync. The two bulk add methods turn
 * each model into ContentValues. They pass the array to an upsert routine that updates by key,
 * inserts when no row matched, and runs the whole batch in one transaction.
 * getUpdatedJobNotifyDetails returns rows with IsUpdated = 1, and updateSynchedJobNotifyDetails
 * sets that flag back to 0 for given records, so a caller reads pending rows, sends them, then
 * clears them. Most methods overwrite the static TAG before logging.
 */
package com.ixbevia.teamkonnect.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixbevia.teamkonnect.pojo.Documents;
import com.ixbevia.teamkonnect.pojo.JobNotify;

import java.util.ArrayList;

/**
 * AppJobNotifyHelper to save JobNotify records
 */

public class AppJobNotify extends DatabaseHelper {

    public static final String MODULE = "AppJobNotifyHelper";
    /**
     * Static, so it is shared by every instance. bulkInsert, bulkInsertDocuments and
     * updateSynchedJobNotifyDetails never set it, so they log under whatever label the last method
     * left, or "" before any method has set it.
     */
    public static String TAG = "";


    public AppJobNotify(Context context) {
        super(context);
    }

    /**
     * To Insert all JobNotify details into JobNotify table in the database in Bulk mode
     *
     * @param listInsert List of JobNotify that are to be added to database
     */
    public void addJobNotify_bulk(ArrayList<JobNotify> listInsert) {
        TAG = "addJobNotify_bulk:";
        Log.d(MODULE, TAG);
        // This runs outside the try, so a null list throws to the caller. An empty list gives a
        // zero-length array, and bulkInsert then commits an empty transaction.
        int max = listInsert.size();
        long before = System.currentTimeMillis();

        ContentValues[] cvArray = new ContentValues[max];
        SQLiteDatabase db = null;
        try {
            // If opening fails, db stays null; db.close() in the finally block then throws, and
            // the inner catch logs it.
            db = this.getWritableDatabase();

            for (int i = 0; i < listInsert.size(); i++) {
                ContentValues cv = new ContentValues();
                cv.put("JobNotifyID", listInsert.get(i).getJobNotifyID());
                cv.put("JobID", listInsert.get(i).getJobID());
                cv.put("UserID", listInsert.get(i).getUserID());


                cv.put("CreatedOn", listInsert.get(i).getCreatedOn());
                cv.put("CreatedBy", listInsert.get(i).getCreatedBy());

                cv.put("ModifiedOn", listInsert.get(i).getModifiedOn());
                cv.put("ModifiedBy", listInsert.get(i).getModifiedBy());

                cv.put("IsDeleted", listInsert.get(i).getIsDeleted());
                cv.put("IsUpdated", listInsert.get(i).getIsUpdated());

                cvArray[i] = cv;
            }
            // The upsert opens the database again itself and returns how many rows were newly
            // inserted; that count is not used here.
            bulkInsert(cvArray);
            long after = System.currentTimeMillis();
            // Logs the elapsed milliseconds for building and upserting the whole batch.
            Log.d(MODULE, TAG + (after - before));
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
     * To Insert all Document details into Documents table in the database in Bulk mode
     *
     * @param documents List of Documents that are to be added to database
     */
    public void addDocuments_bulk(ArrayList<Documents> documents) {
        // Uses the same label as addJobNotify_bulk, so log lines from both methods look alike.
        TAG = "addJobNotify_bulk:";
        Log.d(MODULE, TAG);
        int max = documents.size();
        long before = System.currentTimeMillis();
        ContentValues[] cvArray = new ContentValues[max];
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();

            for (int i = 0; i < documents.size(); i++) {
                ContentValues cv = new ContentValues();
                // FileID is the key bulkInsertDocuments matches on, so two entries with the same
                // FileID end up as one row holding the later values.
                cv.put("FileID", documents.get(i).getFileID());
                cv.put("EntityID", documents.get(i).getEntityID());
                cv.put("RecordID", documents.get(i).getRecordID());


                cv.put("FileName", documents.get(i).getFileName());
                cv.put("FileDownloadURL", documents.get(i).getFileDownloadURL());
                cv.put("FileRelationType", documents.get(i).getFileRelationType());
                cv.put("UploadedBy", documents.get(i).getUploadedBy());
                cv.put("UploadedByName", documents.get(i).getUploadedByName());
                cv.put("CreatedOn", documents.get(i).getCreatedOn());
                cv.put("CreatedBy", documents.get(i).getCreatedBy());
                cv.put("ModifiedOn", documents.get(i).getModifiedOn());
                cv.put("ModifiedBy", documents.get(i).getModifiedBy());
                cv.put("IsDeleted", documents.get(i).getIsDeleted());

                cvArray[i] = cv;
            }
            bulkInsertDocuments(cvArray);
            long after = System.currentTimeMillis();
            Log.d(MODULE, TAG + (after - before));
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

    /*Update or insert documents in Documents table; returns the number of inserted rows*/
    public int bulkInsertDocuments(ContentValues[] values) {
        int count = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            for (ContentValues val : values) {
                // Tries an update keyed on FileID first and inserts only when no row matched. For
                // 3 values where 2 FileIDs already exist, 2 rows are updated, 1 is inserted, and
                // the method returns 1.
                int i = db.update("Documents", val, "FileID=?", new String[]{val.getAsString("FileID")});
                if (i == 0) {
                    long rowId = db.insert("Documents", null, val);
                    // insert returns -1 on failure, so only rows that were really added are
                    // counted.
                    if (rowId > 0)
                        count++;
                }
            }
            // Marked successful only after every value is processed, so an SQLException part way
            // through leaves the transaction unmarked.
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            // The returned count becomes 0 because endTransaction rolls back every change in the
            // batch.
            count = 0;
            Log.w(TAG, e);
        } finally {
            // In finally so the transaction always ends: it commits when marked successful and
            // rolls back otherwise.
            db.endTransaction();
        }
        return count;
    }

    /*Update or insert records in JobNotify table; returns the number of inserted rows*/
    public int bulkInsert(ContentValues[] values) {
        int count = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            for (ContentValues val : values) {
                // Same update-then-insert rule as bulkInsertDocuments, keyed on JobNotifyID;
                // updated rows are not counted.
                int i = db.update("JobNotify", val, "JobNotifyID=?", new String[]{val.getAsString("JobNotifyID")});
                if (i == 0) {
                    long rowId = db.insert("JobNotify", null, val);
                    if (rowId > 0)
                        count++;
                }
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            count = 0;
            Log.w(TAG, e);
        } finally {
            db.endTransaction();
        }
        return count;
    }


    /**
     * To get all Updated records from JobNotify table
     *
     * @return ArrayList<JobNotify>
     */
    public ArrayList<JobNotify> getUpdatedJobNotifyDetails() {

        TAG = "getUpdatedJobNotifyDetails";
        Log.d(MODULE, TAG);

        ArrayList<JobNotify> arrayList = new ArrayList<JobNotify>();
        String selectQuery = "";
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            // Each timestamp column is read as the 10 characters starting at position 6 (1-based),
            // treated as Unix seconds, and formatted by datetime as 'YYYY-MM-DD HH:MM:SS' in UTC.
            // IFNULL turns a NULL column or an unparseable value into ''.
            selectQuery = "SELECT " +
                    "JobNotifyID" + ", " +
                    "JobID" + ", " +
                    "UserID" + ", " +
                    "IFNULL ( datetime(SUBSTR(CreatedOn,6,10),'unixepoch'),'') AS CreatedOn, " +
                    "CreatedBy" + ", " +
                    "IFNULL ( datetime(SUBSTR(ModifiedOn,6,10),'unixepoch'),'') AS ModifiedOn, " +
                    "ModifiedBy" + ", " +
                    "IsDeleted" + ", " +
                    "IsUpdated" + " FROM " + "JobNotify" +
                    " WHERE " + "IsUpdated" + " = 1;";

            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);
            // With no matching rows the loop is skipped and an empty list is returned.
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    JobNotify model = new JobNotify();

                    model.setJobNotifyID(cursor.getString(cursor.getColumnIndex("JobNotifyID")));
                    model.setJobID(cursor.getString(cursor.getColumnIndex("JobID")));
                    model.setUserID(cursor.getString(cursor.getColumnIndex("UserID")));

                    model.setCreatedOn(cursor.getString(cursor.getColumnIndex("CreatedOn")));
                    model.setCreatedBy(cursor.getString(cursor.getColumnIndex("CreatedBy")));

                    model.setModifiedOn(cursor.getString(cursor.getColumnIndex("ModifiedOn")));
                    model.setModifiedBy(cursor.getString(cursor.getColumnIndex("ModifiedBy")));

                    model.setIsDeleted(cursor.getString(cursor.getColumnIndex("IsDeleted")));
                    model.setIsUpdated(cursor.getString(cursor.getColumnIndex("IsUpdated")));

                    arrayList.add(model);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            // An error part way through the cursor still returns the models read so far.
            Log.e(MODULE, TAG + ", Exception Occurs " + e);

        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                // db is not null-checked here; if opening failed, the resulting exception is
                // caught and logged and the list is still returned.
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return arrayList;
    }

    /**
     * To Update IsUpdate as 0 for all JobNotifyList those are Synched to Server
     *
     * @param listUpdate List of Synched JobNotify
     */
    public void updateSynchedJobNotifyDetails(ArrayList<JobNotify> listUpdate) {
        // Each record opens and closes the database on its own, with no transaction. A failure on
        // one record is logged, the loop moves on, and updates already made stay in place.
        for (JobNotify model : listUpdate) {
            try {
                SQLiteDatabase db = this.getWritableDatabase();
                ContentValues values = new ContentValues();
                // Only the flag is changed, so the row drops out of getUpdatedJobNotifyDetails
                // until something writes IsUpdated = 1 again.
                values.put("IsUpdated", "0");
                String whereClause = "JobNotifyID = ?";
                db.update("JobNotify", values, whereClause, new String[]{String.valueOf(model.getJobNotifyID())});

                try {
                    db.close();
                } catch (Exception e) {
                    Log.e(MODULE, TAG + ", Exception Occurs " + e);
                }
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
    }


    /**
     * To get SharedWith name for the selected user id from allusers table
     * to display name rather than id
     *
     * @param userID user id for which name to be retrieved
     * @return String userName of the user
     */
    public String getJobNotifyName(String userID) {
        TAG = "getJobNotifyName";
        Log.d(MODULE, TAG);
        String selectQuery = "";
        String name = "";
        Cursor cursor = null;
        SQLiteDatabase db = null;

        try {
            // SQLite's || returns NULL if FirstName or Surname is NULL, so such a user yields a
            // NULL name rather than a partial one.
            selectQuery = "Select " + "FirstName" + " || ' '|| " +
                    "Surname" + " as SharedWith from " +
                    "allusers" +
                    " where " + "userId" + " = ?";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            db = this.getWritableDatabase();
            // userID is bound as a parameter rather than concatenated into the SQL text.
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(userID)});
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                // If several rows match, the last one's name wins; with no match the method
                // returns "".
                do {
                    name = cursor.getString(cursor.getColumnIndex("SharedWith"));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                // Null-checked here, unlike the other methods, so a failed open leaves only the
                // original exception in the log.
                if (db != null) {
                    db.close();
                }
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }

        return name;
    }
}

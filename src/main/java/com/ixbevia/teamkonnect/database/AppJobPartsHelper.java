/*
 * Caches job-part rows in the local JobParts table and tracks which rows carry local changes to
 * sync. addAllJobParts_bulk turns each JobParts object into a ContentValues row and passes the
 * whole array to bulkInsert, which updates the row with the same JobPartId or inserts a new one,
 * all in one transaction. getUpdatedJobPartsList reads the rows flagged IsUpdated = '1', and
 * updateSynchedJobPartsDetails sets that flag back to '0' for the parts passed in. The static TAG
 * is shared by every instance, and most methods set it before logging, so log lines name whichever
 * method set it last. updateJobPartsworkCompleted writes to the Job table and stamps it with the
 * string from getTime.
 */
package com.ixbevia.teamkonnect.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.database.classes.JobParts;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class AppJobPartsHelper extends DatabaseHelper {
    
    public static final String MODULE = "AppJobPartsHelper";
    
    /**
     * Static and not final, so every instance and method writes into it; bulkInsert and
     * updateSynchedJobPartsDetails log with whatever value another method left here.
     */
    public static String TAG = "";
    
    public AppJobPartsHelper(Context ctx) {
        super(ctx);
    }
    
    /**
     * The caller gets no result: any failure, including an SQLException rethrown by bulkInsert, is
     * caught and logged, so the caller cannot tell whether the batch was stored. A null list
     * throws before the try block, because size() is called first.
     */
    public void addAllJobParts_bulk(ArrayList < JobParts > jobPartsList) {
        
        TAG = "addAllJobParts_bulk:";
        Log.d(MODULE, TAG);
        long startTime = System.currentTimeMillis();
        
        // Holds one slot per input item, and each slot is filled before bulkInsert runs.
        ContentValues[] contentValues = new ContentValues[jobPartsList.size()];
        
        SQLiteDatabase db = null;
        
        try {
            
            db = this.getWritableDatabase();
            
            for (int i = 0; i < jobPartsList.size(); i++) {
                ContentValues values = new ContentValues();
                
                // JobPartId is the key bulkInsert matches on. IsUpdated is not in this column set,
                // so when update refreshes an existing row, that row keeps its stored flag.
                values.put("JobPartId", jobPartsList.get(i).getJobPartID());
                values.put("JobId", jobPartsList.get(i).getJobID());
                values.put("CreatedBy", jobPartsList.get(i).getCreatedBy());
                values.put("CreatedDate", jobPartsList.get(i).getCreatedDate());
                values.put("ModifiedBy", jobPartsList.get(i).getModifiedBy());
                values.put("ModifiedDate", jobPartsList.get(i).getModifiedDate());
                values.put("DeletedFlag", jobPartsList.get(i).getDeletedFlag());
                values.put("QuotationItemId", jobPartsList.get(i).getQuotationItemID());
                values.put("Quantity", jobPartsList.get(i).getQuantity());
                values.put("ProductID", jobPartsList.get(i).getProductID());
                
                contentValues[i] = values;
                
            }
            
            bulkInsert(contentValues);
            
            // Elapsed time of the bulk save
            long endTime = System.currentTimeMillis() - startTime;
            Log.d(MODULE, TAG + endTime);
            
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                // If getWritableDatabase failed, db is still null and this call throws; the inner
                // catch logs that so it does not escape the finally block.
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
    }
    
    // Updates existing rows by id and inserts the rest
    public int bulkInsert(ContentValues[] valuesList) {
        
        SQLiteDatabase db = this.getWritableDatabase();
        // All updates and inserts share this one transaction, so the batch commits as a whole or
        // not at all.
        db.beginTransaction();
        
        int numInserted = 0;
        
        try {
            
            for (ContentValues values : valuesList) {
                
                // update returns the number of rows it changed, and a row is inserted only when no
                // row has this JobPartId. Example: if id A is already stored and id B is new, A is
                // updated, B is inserted, and the method returns 1.
                if (db.update("JobParts", values, "JobPartId=?", new String[]{values.getAsString("JobPartId")}) == 0) {
                    long _id = db.insert("JobParts", null, values);
                    // insert returns -1 on failure, so only successful inserts are counted; rows
                    // refreshed by update never add to the result.
                    if (_id > 0) {
                        numInserted++;
                    }
                }
            }
            
            // Without this call, endTransaction rolls back every change made in the loop.
            db.setTransactionSuccessful();
            
        } catch (SQLException mSQLException) {
            Log.w(TAG, mSQLException);
            // The exception is rethrown after logging, so the finally block still ends the
            // transaction and the caller sees the failure.
            throw mSQLException;
            
        } finally {
            db.endTransaction();
        }
        
        return numInserted;
    }
    
    /**
     * Writes the text into WorkCompleted of the Job rows with this jobID. Returns the number of
     * rows changed, or -1 when an exception is caught, for example when updateStatus is null.
     */
    public long updateJobPartsworkCompleted(String jobID, String text, String updateStatus) {
        
        TAG = "updateJobPartsworkCompleted";
        Log.d(MODULE, TAG);
        long returnVal = -1;
        try {
            
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            
            values.put("WorkCompleted", text);
            values.put("ModifiedBy", AppUtils.G_USERID);
            values.put("ModifiedDate", getTime());
            
            // Status "01" stores IsUpdated "0" and any other value stores "1"; for example "02"
            // gives "1".
            if (updateStatus.equals("01")) {
                values.put("IsUpdated", "0");
            } else {
                values.put("IsUpdated", "1");
            }
            
            returnVal = db.update("Job", values, "JobId = ?", new String[]{String.valueOf(jobID)});
            
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
            
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        
        return returnVal;
    }
    
    
    @SuppressLint("SimpleDateFormat")
    public String getTime() {
        SimpleDateFormat serverSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        serverSdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        String jsonDate1 = "";
        
        try {
            
            long date = serverSdf.parse(getDate()).getTime();
            jsonDate1 = "Date(" + date + ")";
            
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return jsonDate1;
    }
    
    @SuppressLint("SimpleDateFormat")
    public String getDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(new Date());
    }
    
    /**
     * Returns an empty list when no row is flagged. If a row fails while being read, the error is
     * logged and the rows read before it are still returned.
     */
    public ArrayList < JobParts > getUpdatedJobPartsList() {
        
        TAG = "getUpdatedJobPartsList";
        Log.d(MODULE, TAG);
        SQLiteDatabase db = null;
        ArrayList < JobParts > updatedRecordsList = new ArrayList < JobParts >();
        
        // substr(...,6,13) skips the five characters of "Date(" and takes the 13 digits of
        // milliseconds. For example, "Date(1700000000000)" gives 1700000000 seconds to datetime,
        // which renders them as UTC. A null or empty date gives an empty string.
        try {
            
            // Adds readable dates parsed from the stored Date(millis) values
            String selectQuery = "SELECT  * , ("
                    + "CASE WHEN IFNULL(CreatedDate, '')= '' THEN '' ELSE datetime(substr(CreatedDate,6,13)/1000,'unixepoch') END"
                    + ") AS CreatedDate_FineDate, ("
                    + "CASE WHEN IFNULL(ModifiedDate, '')= '' THEN '' ELSE datetime(substr(ModifiedDate,6,13)/1000,'unixepoch') END"
                    + ") AS ModifiedDate_FineDate"
                    + " FROM JobParts"
                    + " WHERE IsUpdated =  '1'";
            
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            
            db = this.getWritableDatabase();
            Cursor cursor = null;
            
            try {
                cursor = db.rawQuery(selectQuery, null);
                
                // getCount guards against an empty result, and moveToFirst places the cursor on
                // the first row before the do-while reads it.
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {
                        
                        JobParts dbRecords = new JobParts();
                        
                        dbRecords.setJobPartID(cursor.getString(cursor.getColumnIndex("JobPartId")));
                        dbRecords.setJobID(cursor.getString(cursor.getColumnIndex("JobId")));
                        // The readable column replaces the raw Date(millis) text, so the returned
                        // objects carry dates in SQLite's "YYYY-MM-DD HH:MM:SS" form.
                        dbRecords.setCreatedDate(cursor.getString(cursor.getColumnIndex("CreatedDate_FineDate")));
                        dbRecords.setCreatedBy(cursor.getString(cursor.getColumnIndex("CreatedBy")));
                        dbRecords.setModifiedDate(cursor.getString(cursor.getColumnIndex("ModifiedDate_FineDate")));
                        dbRecords.setModifiedBy(cursor.getString(cursor.getColumnIndex("ModifiedBy")));
                        dbRecords.setDeletedFlag(cursor.getString(cursor.getColumnIndex("DeletedFlag")));
                        dbRecords.setQuotationItemID(cursor.getString(cursor.getColumnIndex("QuotationItemId")));
                        dbRecords.setQuantity(cursor.getString(cursor.getColumnIndex("Quantity")));
                        dbRecords.setProductID(cursor.getString(cursor.getColumnIndex("ProductID")));
                        dbRecords.setIsUpdated(cursor.getString(cursor.getColumnIndex("IsUpdated")));
                        
                        updatedRecordsList.add(dbRecords);
                    } while (cursor.moveToNext());
                }
                
                if (cursor != null) {
                    cursor.close();
                }
                
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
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
        
        return updatedRecordsList;
    }
    
    /**
     * Sets IsUpdated to '0' by JobPartId for each given part, opening and closing the database
     * once per item. A failure on one part is logged and the loop goes on to the next. This method
     * does not set TAG, so its logs carry the last value another method set.
     */
    public void updateSynchedJobPartsDetails(ArrayList < JobParts > syncedUnits) {
        
        for (JobParts eachScannedUnit : syncedUnits) {
            
            try {
                
                SQLiteDatabase db = this.getWritableDatabase();
                ContentValues values = new ContentValues();
                
                values.put("IsUpdated", "0");
                
                db.update("JobParts", values, "JobPartId = ?", new String[]{String.valueOf(eachScannedUnit.getJobPartID())});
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
}

/*
 * Keeps the local JobRepair table in step with incoming repair records and with edits made on the
 * device. addAppJobRepair_bulk turns each JobRepair object into a ContentValues row and passes the
 * rows to bulkInsert. bulkInsert, in one transaction, updates the row whose JobRepairID matches
 * regardless of letter case, or inserts a new one. updateRepairJobDetails writes the edited fields
 * for a job and sets IsUpdated to '1'; getUpdatedJobRepairList reads the rows with that flag, and
 * updateSynchedJobRepairDetails sets it back to '0' for the records passed in. The static TAG is
 * shared across instances and set by most public methods before they log.
 */
package com.ixbevia.teamkonnect.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.classes.JobDetailsClass;
import com.ixbevia.teamkonnect.pojo.JobRepair;

import java.util.ArrayList;

public class AppJobRepair extends DatabaseHelper {
    
    public static final String MODULE = "AppJobRepair";
    
    /**
     * Static and not final, so every instance shares it; bulkInsert and
     * updateSynchedJobRepairDetails log with whatever value another method left here.
     */
    public static String TAG = "";
    
    public AppJobRepair(Context ctx) {
        super(ctx);
    }
    
    /**
     * The caller gets no result. bulkInsert reports an SQL failure only through its return value,
     * which is ignored here, and other exceptions are caught and logged. A null list throws before
     * the try block, because size() is called first.
     */
    public void addAppJobRepair_bulk(ArrayList < JobRepair > jobRepairList) {
        
        TAG = "addAppJobRepair_bulk:";
        Log.d(MODULE, TAG);
        long startTime = System.currentTimeMillis();
        
        ContentValues[] contentValues = new ContentValues[jobRepairList.size()];
        
        SQLiteDatabase db = null;
        
        try {
            
            db = this.getWritableDatabase();
            
            for (int i = 0; i < jobRepairList.size(); i++) {
                ContentValues values = new ContentValues();
                
                // JobRepairID is the key bulkInsert matches on. IsUpdated is not in this column
                // set, so a row refreshed by update keeps a stored flag of '1' and stays queued
                // for sync.
                values.put("JobRepairID", jobRepairList.get(i).getJobRepairID());
                values.put("JobID", jobRepairList.get(i).getJobID());
                values.put("TaskID", jobRepairList.get(i).getTaskID());
                values.put("DealerID", jobRepairList.get(i).getDealerID());
                values.put("DealerContactID", jobRepairList.get(i).getDealerContactID());
                values.put("EntityID", jobRepairList.get(i).getEntityID());
                values.put("RecordID", jobRepairList.get(i).getRecordID());
                values.put("FaultCategoryID", jobRepairList.get(i).getFaultCategoryID());
                values.put("HoursTypeID", jobRepairList.get(i).getHoursTypeID());
                values.put("TestTypeID", jobRepairList.get(i).getTestTypeID());
                values.put("RepairCost", jobRepairList.get(i).getRepairCost());
                values.put("FaultDate", jobRepairList.get(i).getFaultDate());
                values.put("ActionsTaken", jobRepairList.get(i).getActionsTaken());
                values.put("CreatedOn", jobRepairList.get(i).getCreatedOn());
                values.put("CreatedBy", jobRepairList.get(i).getCreatedBy());
                values.put("ModifiedOn", jobRepairList.get(i).getModifiedOn());
                values.put("ModifiedBy", jobRepairList.get(i).getModifiedBy());
                values.put("IsDeleted", jobRepairList.get(i).getIsDeleted());
                values.put("InvoiceNo", jobRepairList.get(i).getInvoiceNo());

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
        // One transaction covers the whole batch, so either every row of the batch is saved or
        // none is.
        db.beginTransaction();
        
        int numInserted = 0;
        
        try {
            
            for (ContentValues values : valuesList) {
                
                // COLLATE NOCASE makes the match ignore ASCII letter case, so an id sent as "ab12"
                // updates a row stored as "AB12" instead of adding a second row.
                if (db.update("JobRepair", values, "JobRepairID=? COLLATE NOCASE", new String[]{values.getAsString("JobRepairID")}) == 0) {
                    long _id = db.insert("JobRepair", null, values);
                    // insert returns -1 on failure, so only rows actually added are counted; rows
                    // matched by update are not counted.
                    if (_id > 0) {
                        numInserted++;
                    }
                }
            }
            
            // endTransaction commits only if this line has run. If any statement throws first, the
            // whole batch is rolled back.
            db.setTransactionSuccessful();
            
        } catch (SQLException mSQLException) {
            Log.w(TAG, mSQLException);
            // The transaction rolls back, so no row of the batch was saved.
            numInserted = 0;
            
        } finally {
            db.endTransaction();
        }
        
        // Counts only new rows, so a batch made up entirely of updates returns 0, just as a failed
        // batch does.
        return numInserted;
    }
    
    /**
     * Matches on JobID, not JobRepairID, so every repair row of that job receives the same values.
     * Returns the number of rows changed, which is 0 when the job has no repair row, or -1 if an
     * exception was caught.
     */
    public long updateRepairJobDetails(JobDetailsClass saveActionObject) {
        
        TAG = "updateRepairJobDetails";
        Log.d(MODULE, TAG);
        long returnVal = -1;
        try {
            
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            
            values.put("ActionsTaken", saveActionObject.getActionsTaken());
            values.put("InvoiceNo", saveActionObject.getInvoiceNo());
            
            values.put("FaultCategoryID", saveActionObject.getFaultCategoryID());
            values.put("FaultDate", saveActionObject.getFaultDate());
            
            values.put("TestTypeID", saveActionObject.getTestTypeID());
            values.put("HoursTypeID", saveActionObject.getHoursTypeID());
            
            values.put("RepairCost", saveActionObject.getRepairCost());
            
            values.put("ModifiedBy", AppUtils.G_USERID);
            values.put("ModifiedOn", AppUtils.GetDateTime_Sqlite());
            // The flag is set to '1' on every save, so getUpdatedJobRepairList picks these rows up
            // for sync.
            values.put("IsUpdated", "1");
            
            returnVal = db.update("JobRepair", values, "JobID = ?", new String[]{String.valueOf(saveActionObject.getJobId())});
            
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
    
    /**
     * Returns an empty list when no row is flagged. If a row fails while being read, the error is
     * logged and the rows collected before it are still returned.
     */
    public ArrayList < JobRepair > getUpdatedJobRepairList() {
        
        TAG = "getUpdatedJobRepairList";
        Log.d(MODULE, TAG);
        SQLiteDatabase db = null;
        ArrayList < JobRepair > updatedRecordsList = new ArrayList < JobRepair >();
        
        try {
            
            // Adds readable dates parsed from the stored Date(millis) values
            String selectQuery = "SELECT  * , ("
                    + "CASE WHEN IFNULL(FaultDate, '')= '' THEN '' ELSE datetime(substr(FaultDate,6,13)/1000,'unixepoch') END"
                    + ") AS FaultDate_FineDate, ("
                    + "CASE WHEN IFNULL(CreatedOn, '')= '' THEN '' ELSE datetime(substr(CreatedOn,6,13)/1000,'unixepoch') END"
                    + ") AS CreatedOn_FineDate, ("
                    + "CASE WHEN IFNULL(ModifiedOn, '')= '' THEN '' ELSE datetime(substr(ModifiedOn,6,13)/1000,'unixepoch') END"
                    + ") AS ModifiedOn_FineDate"
                    + " FROM JobRepair"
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
                        
                        JobRepair dbRecords = new JobRepair();
                        
                        dbRecords.setJobRepairID(cursor.getString(cursor.getColumnIndex("JobRepairID")));
                        dbRecords.setJobID(cursor.getString(cursor.getColumnIndex("JobID")));
                        dbRecords.setTaskID(cursor.getString(cursor.getColumnIndex("TaskID")));
                        dbRecords.setDealerID(cursor.getString(cursor.getColumnIndex("DealerID")));
                        dbRecords.setDealerContactID(cursor.getString(cursor.getColumnIndex("DealerContactID")));
                        dbRecords.setEntityID(cursor.getString(cursor.getColumnIndex("EntityID")));
                        dbRecords.setRecordID(cursor.getString(cursor.getColumnIndex("RecordID")));
                        dbRecords.setFaultCategoryID(cursor.getString(cursor.getColumnIndex("FaultCategoryID")));
                        dbRecords.setHoursTypeID(cursor.getString(cursor.getColumnIndex("HoursTypeID")));
                        dbRecords.setTestTypeID(cursor.getString(cursor.getColumnIndex("TestTypeID")));
                        dbRecords.setRepairCost(cursor.getString(cursor.getColumnIndex("RepairCost")));
                        // The three readable date columns replace the raw Date(millis) text, so
                        // the returned objects carry dates in SQLite's "YYYY-MM-DD HH:MM:SS" form.
                        dbRecords.setFaultDate(cursor.getString(cursor.getColumnIndex("FaultDate_FineDate")));
                        dbRecords.setActionsTaken(cursor.getString(cursor.getColumnIndex("ActionsTaken")));
                        dbRecords.setCreatedOn(cursor.getString(cursor.getColumnIndex("CreatedOn_FineDate")));
                        dbRecords.setCreatedBy(cursor.getString(cursor.getColumnIndex("CreatedBy")));
                        dbRecords.setModifiedOn(cursor.getString(cursor.getColumnIndex("ModifiedOn_FineDate")));
                        dbRecords.setModifiedBy(cursor.getString(cursor.getColumnIndex("ModifiedBy")));
                        dbRecords.setIsDeleted(cursor.getString(cursor.getColumnIndex("IsDeleted")));
                        dbRecords.setInvoiceNo(cursor.getString(cursor.getColumnIndex("InvoiceNo")));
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
     * Sets IsUpdated to '0' for each given record, opening and closing the database once per item.
     * A failure on one record is logged and the loop continues. The match on JobRepairID here is
     * case-sensitive, unlike the NOCASE match in bulkInsert, so the id must be passed exactly as
     * stored. This method does not set TAG, so its logs carry the last value another method set.
     */
    public void updateSynchedJobRepairDetails(ArrayList < JobRepair > syncedUnits) {
        
        for (JobRepair eachScannedUnit : syncedUnits) {
            
            try {
                
                SQLiteDatabase db = this.getWritableDatabase();
                ContentValues values = new ContentValues();
                
                values.put("IsUpdated", "0");
                
                db.update("JobRepair", values, "JobRepairID = ?", new String[]{String.valueOf(eachScannedUnit.getJobRepairID())});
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

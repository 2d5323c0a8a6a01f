/*
 * Keeps image metadata in the local Assets table and reads it back. addAssets_bulk maps each
 * AssetsClass to a ContentValues row and passes the array to bulkInsert, which upserts by ImageID
 * in a single transaction. getAssets fetches one image by its id, and getJobAssets lists the
 * undeleted images of one job. The static TAG is overwritten on entry to each method and is shared
 * by all instances.
 */
package com.ixbevia.teamkonnect.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixbevia.teamkonnect.database.classes.AssetsClass;

import java.util.ArrayList;

public class AppAssetsHelper extends DatabaseHelper {
    public static final String MODULE = "appAssetsHelper";
    public static String TAG = "";

    public AppAssetsHelper(Context context) {
        super(context);
    }

    /**
     * Maps nine fields per asset. FileDownloadURL is not among them, so an update keeps the stored
     * URL and an insert leaves that column at its table default. The count from bulkInsert is
     * discarded, and failures are only logged.
     */
    public void addAssets_bulk(ArrayList<AssetsClass> assetsList) {
        TAG = "addAssets_bulk:";
        Log.d(MODULE, TAG);
        long start = System.currentTimeMillis();

        ContentValues[] allAssetsArray = new ContentValues[assetsList.size()];

        SQLiteDatabase database = null;
        try {
            database = this.getWritableDatabase();
            int i = 0;
            while (i < assetsList.size()) {
                ContentValues assets = new ContentValues();
                assets.put("ImageID", assetsList.get(i).getImageID());
                assets.put("RecordID", assetsList.get(i).getRecordID());
                assets.put("FileName", assetsList.get(i).getFileName());
                assets.put("Name", assetsList.get(i).getName());
                assets.put("Type", assetsList.get(i).getType());
                assets.put("UploadedBy", assetsList.get(i).getUploadedBy());
                assets.put("UploadedDate", assetsList.get(i).getUploadedDate());
                assets.put("DeletedFlag", assetsList.get(i).getDeletedFlag());
                assets.put("EntityID", assetsList.get(i).getEntityID());
                allAssetsArray[i] = assets;

                i++;

            }
            bulkInsert(allAssetsArray);
            long finish = System.currentTimeMillis();
            long timeElapsed = finish - start;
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

        // Upserts by ImageID in one transaction: update first, insert only when no row matched. It
        // returns only the inserted rows, so 4 assets of which 1 already exists return 3. An
        // SQLException rolls the whole batch back and returns 0.
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();

        int returnCount = 0;
        String Table = "Assets";
        try {
            try {
                int valCount = values.length;
                for (int i = 0; i < valCount; i++) {
                    ContentValues cv = values[i];
                    long rowID;
                    rowID = db.update(Table, cv, "ImageID=?", new String[]{cv.getAsString("ImageID")});

                    // update returns the number of rows affected, so 0 means the ImageID is new.
                    // insert gives -1 on failure, so only a positive id is counted.
                    if (rowID == 0) {
                        rowID = db.insert(Table, null, cv);
                        if (rowID > 0)
                            returnCount++;
                    }
                }
                // Marks the batch for commit. This is reached only when no SQLException was
                // thrown; otherwise endTransaction rolls back every row of the batch.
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

    // get Assets Details
    public AssetsClass getAssets(String imgID) {
        // Returns the asset with this ImageID, or null when there is none. If several rows share
        // the id, the loop keeps the last one read. A failure is logged and returns whatever was
        // built before it, which is null if no row was read.
        TAG = "getAssets";
        Log.d(MODULE, TAG);
        AssetsClass assets = null;
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            String selectQuery = "SELECT  * FROM Assets where ImageID = ?";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            db = this.getWritableDatabase();
            // String.valueOf turns a null imgID into the text "null", which is then matched as an
            // ImageID value.
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(imgID)});

            if (cursor.getCount() > 0) {
                // Move to first row
                if (cursor.moveToFirst()) {
                    do {
                        String ImageID = cursor.getString(cursor.getColumnIndex("ImageID"));
                        String RecordID = cursor.getString(cursor.getColumnIndex("RecordID"));
                        String FileName = cursor.getString(cursor.getColumnIndex("FileName"));
                        String Name = cursor.getString(cursor.getColumnIndex("Name"));
                        String Type = cursor.getString(cursor.getColumnIndex("Type"));
                        String UploadedBy = cursor.getString(cursor.getColumnIndex("UploadedBy"));
                        String UploadedDate = cursor.getString(cursor.getColumnIndex("UploadedDate"));
                        String DeletedFlag = cursor.getString(cursor.getColumnIndex("DeletedFlag"));
                        String EntityID = cursor.getString(cursor.getColumnIndex("EntityID"));
                        String FileDownloadURL = cursor.getString(cursor.getColumnIndex("FileDownloadURL"));
                        assets = new AssetsClass(ImageID, RecordID, FileName, Name, Type, UploadedBy, UploadedDate, DeletedFlag, EntityID, FileDownloadURL);
                    }
                    while (cursor.moveToNext());
                }
            }

            if (cursor != null)
                cursor.close();
            try {
                db.close();
            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        }
        return assets;
    }

    /**
     * The images tagged to a job (its Assets rows of entity 5) that are not deleted, by name.
     */
    public ArrayList<AssetsClass> getJobAssets(String jobId) {
        // Returns an empty list, never null, when the job has no images or the query fails. Rows
        // are read by position in the SELECT's column order, which is the argument order of the
        // AssetsClass constructor.
        TAG = "getJobAssets";
        Log.d(MODULE, TAG);
        ArrayList<AssetsClass> assets = new ArrayList<AssetsClass>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            // EntityID is compared with the text '5', and only rows whose DeletedFlag is 0 are
            // returned.
            String selectQuery = "SELECT ImageID, RecordID, FileName, Name, Type, UploadedBy, UploadedDate, DeletedFlag,"
                    + " EntityID, FileDownloadURL FROM Assets WHERE RecordID = ? AND EntityID = '5' AND DeletedFlag = 0 ORDER BY Name";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(jobId)});
            while (cursor.moveToNext()) {
                assets.add(new AssetsClass(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                        cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7),
                        cursor.getString(8), cursor.getString(9)));
            }
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        } finally {
            if (cursor != null)
                cursor.close();
            try {
                db.close();
            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        }
        return assets;
    }
}

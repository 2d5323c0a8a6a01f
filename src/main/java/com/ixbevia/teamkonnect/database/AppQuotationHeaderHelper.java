/*
 * Copies quotation header records into the local QuotationHeaders table. addQuotationHeader_bulk
 * turns each header object into a ContentValues row and passes the whole array to bulkInsert.
 * Inside one transaction, bulkInsert updates the row whose QuotationHeaderId matches, or inserts a
 * new row when none does. Errors are logged and swallowed, so the public method gives its caller
 * no sign of failure.
 */
package com.ixbevia.teamkonnect.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixbevia.teamkonnect.database.classes.QuotationHeadersClass;

import java.util.ArrayList;

public class AppQuotationHeaderHelper extends DatabaseHelper {
    public static final String MODULE = "appQuotationHeaderHelper";
    /**
     * Shared by every instance. Each public method except bulkInsert overwrites it with its own
     * name, so bulkInsert logs under whatever name was set last.
     */
    public static String TAG = "";

    public AppQuotationHeaderHelper(Context context) {
        super(context);
    }

    public void addQuotationHeader_bulk(ArrayList<QuotationHeadersClass> mQuotationHeader_list) {

        TAG = "addQuotationHeader_bulk:";
        Log.d(MODULE, TAG);
        //***************** Start Time-1 ***********************************************************************************
        long start_time = System.currentTimeMillis();
        // The array is sized to the list, so row[i] holds list item i. An empty list gives an
        // empty array, and bulkInsert then writes nothing.
        ContentValues[] row = new ContentValues[mQuotationHeader_list.size()];

        SQLiteDatabase database = null;
        try {
            database = this.getWritableDatabase();
            for (int i = 0; i < mQuotationHeader_list.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("QuotationHeaderId", mQuotationHeader_list.get(i).getQuotationHeaderId());
                values.put("QuotationId", mQuotationHeader_list.get(i).getQuotationId());
                values.put("QuotationHeaderName", mQuotationHeader_list.get(i).getQuotationHeaderName());
                values.put("SortOrder", mQuotationHeader_list.get(i).getSortOrder());
                values.put("DeletedFlag", mQuotationHeader_list.get(i).getDeletedFlag());

                row[i] = values;

            }
            // The insert count returned here is ignored. Only the elapsed milliseconds are logged.
            this.bulkInsert(row);
            long end_time = System.currentTimeMillis() - start_time;
            Log.d(MODULE, TAG + end_time);

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                database.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
    }

    /**
     * Only new inserts are counted. Rows that updated an existing header are not. For example,
     * with 3 headers of which 2 already exist, the method returns 1. An insert that fails returns
     * -1 and is simply not counted.
     */
    public int bulkInsert(ContentValues[] values) {
        int numInserted = 0;
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (ContentValues value : values) {
                // update the existing row; insert only when none matched
                if (db.update("QuotationHeaders", value, "QuotationHeaderId=?", new String[]{value.getAsString("QuotationHeaderId")}) == 0)
                    if (db.insert("QuotationHeaders", null, value) > 0)
                        numInserted++;
            }
            // Without this mark, endTransaction rolls back every update and insert made in the
            // loop.
            db.setTransactionSuccessful();
        } catch (SQLException ex) {
            Log.w(TAG, ex);
            // An SQLException stops the loop before the transaction is marked successful, so every
            // row is rolled back. Reporting 0 therefore matches what is actually stored.
            numInserted = 0;
        } finally {
            db.endTransaction();
        }
        return numInserted;
    }

}

/*
 * Copies quotation records into the local QuotationManager table. addQuotationManager_bulk maps 22
 * getters of each record onto matching column names and hands the rows to bulkInsert. Inside one
 * transaction, bulkInsert updates the row with the same QuotationId or inserts one when none
 * matches. Unlike the header and string-map helpers, bulkInsert rethrows SQL errors. The public
 * method catches and logs them, so the outcome is still silent to its caller.
 */
package com.ixbevia.teamkonnect.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixbevia.teamkonnect.database.classes.QuotationManagerClass;

import java.util.ArrayList;

public class AppQuotationManagerHelper extends DatabaseHelper {
    public static final String MODULE = "appQuotationManagerHelper";
    /**
     * Overwritten by addQuotationManager_bulk. bulkInsert reuses whatever value it last held as
     * its log tag.
     */
    public static String TAG = "";

    public AppQuotationManagerHelper(Context context) {
        super(context);
    }

    public void addQuotationManager_bulk(ArrayList<QuotationManagerClass> mQuotationManager_list) {

        TAG = "addQuotationManager_bulk:";
        Log.d(MODULE, TAG);
        //***************** Start Time-1 ***********************************************************************************
        long start_time = System.currentTimeMillis();
        // row[i] corresponds to list item i. For an empty list, bulkInsert opens and commits an
        // empty transaction.
        ContentValues[] row = new ContentValues[mQuotationManager_list.size()];

        SQLiteDatabase database = null;
        try {
            database = this.getWritableDatabase();
            for (int i = 0; i < mQuotationManager_list.size(); i++) {

                ContentValues values = new ContentValues();
                // Each key must match a QuotationManager column name exactly, because insert and
                // update both write these keys as columns.
                values.put("CompanyId", mQuotationManager_list.get(i).getCompanyId());
                values.put("ContactId", mQuotationManager_list.get(i).getContactId());
                values.put("CreatedBy", mQuotationManager_list.get(i).getCreatedBy());
                values.put("CreatedDate", mQuotationManager_list.get(i).getCreatedDate());
                values.put("DeletedBy", mQuotationManager_list.get(i).getDeletedBy());
                values.put("DeletedDate", mQuotationManager_list.get(i).getDeletedDate());
                values.put("DeletedFlag", mQuotationManager_list.get(i).getDeletedFlag());
                values.put("EntityId", mQuotationManager_list.get(i).getEntityId());
                values.put("IsApproved", mQuotationManager_list.get(i).getIsApproved());
                values.put("IsJobExists", mQuotationManager_list.get(i).getIsJobExists());
                values.put("IsLatestDocument", mQuotationManager_list.get(i).getIsLatestDocument());
                values.put("IsLinkToSharePoint", mQuotationManager_list.get(i).getIsLinkToSharePoint());
                values.put("ModifiedBy", mQuotationManager_list.get(i).getModifiedBy());
                values.put("ModifiedDate", mQuotationManager_list.get(i).getModifiedDate());
                values.put("QuotationDate", mQuotationManager_list.get(i).getQuotationDate());
                // bulkInsert uses QuotationId as the match key, so records sharing an id collapse
                // into one row, with the later record overwriting the earlier.
                values.put("QuotationId", mQuotationManager_list.get(i).getQuotationId());
                values.put("QuotationName", mQuotationManager_list.get(i).getQuotationName());
                values.put("QuotationNo", mQuotationManager_list.get(i).getQuotationNo());
                values.put("QuotoRunningNo", mQuotationManager_list.get(i).getQuotoRunningNo());
                values.put("RecordId", mQuotationManager_list.get(i).getRecordId());
                values.put("StyleId", mQuotationManager_list.get(i).getStyleId());
                values.put("TemplateId", mQuotationManager_list.get(i).getTemplateId());

                row[i] = values;

            }
            // The returned count is discarded. A rethrown SQLException skips the timing log and
            // lands in the catch below.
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
     * Returns the number of newly inserted rows. Rows that overwrote an existing quotation are not
     * counted. For example, 5 records of which 4 already exist give 1.
     */
    public int bulkInsert(ContentValues[] values) {
        int numInserted = 0;
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // update runs first. Its count of 0 is the only route to insert, so an existing
            // QuotationId is never inserted twice.
            for (ContentValues value : values) {
                // update the existing row; insert only when none matched
                if (db.update("QuotationManager", value, "QuotationId=?", new String[]{value.getAsString("QuotationId")}) == 0)
                    if (db.insert("QuotationManager", null, value) > 0)
                        numInserted++;
            }
            // Only reached when every row succeeded. Without it, endTransaction discards all the
            // rows.
            db.setTransactionSuccessful();
        } catch (SQLException ex) {
            Log.w(TAG, ex);
            // The finally block still runs before the exception leaves, so the transaction is
            // rolled back. No partial set of quotations is left stored.
            throw ex;
        } finally {
            db.endTransaction();
        }
        return numInserted;
    }
}

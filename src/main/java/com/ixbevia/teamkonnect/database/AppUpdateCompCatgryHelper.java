/*
 * Keeps the updatecompanycategory rows, one for each company and category pair, that wait to be
 * uploaded. getValues builds the four written columns once, so insert and update write the same
 * set. isUpdateCompCatgryAvailable tells whether a pair already has a row, and the update keys on
 * that same pair; removeTableRecordsUsingId clears all of a company's rows in one call. Each
 * method opens and closes its own database and logs failures instead of throwing.
 */
package com.ixbevia.teamkonnect.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixbevia.teamkonnect.database.classes.CompanyCategoryClass;

/**
 * The updatecompanycategory table: the offline-saved twin of a company's category rows, with who
 * saved them and when, kept until the sync uploads them.
 */
public class AppUpdateCompCatgryHelper extends DatabaseHelper {

    public static final String MODULE = "AppUpdateCompCatgryHelper";
    public static String TAG = "";

    public AppUpdateCompCatgryHelper(Context context) {
        super(context);
    }

    /**
     * Only these four columns are set. On insert any other column takes its table default; on
     * update any other column is left as it is.
     */
    private ContentValues getValues(CompanyCategoryClass category) {
        ContentValues values = new ContentValues();
        values.put("CompanyID", category.getCompanyId());
        values.put("CategoryID", category.getCategoryId());
        values.put("CreatedBy", category.getCreatedBy());
        values.put("CreatedDate", category.getCreatedDate());
        return values;
    }

    /**
     * Inserts the row; returns its row id, or -1 when it is not written.
     */
    public long addUpdateCompCatgry(CompanyCategoryClass category) {
        TAG = "addUpdateCompCatgry";
        Log.d(MODULE, TAG);
        // -1 comes back both from a thrown error and from a failed write reported by insert
        // itself.
        long rowId = -1;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            rowId = db.insert("updatecompanycategory", null, getValues(category));
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return rowId;
    }

    /**
     * True when the company already has a row for this category.
     */
    public boolean isUpdateCompCatgryAvailable(String companyId, String categoryId) {
        TAG = "isUpdateCompCatgryAvailable";
        Log.d(MODULE, TAG);
        boolean isAvailable = false;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            // Only the number of rows matters here, so the query selects the single column
            // CompanyID.
            String selectQuery = "SELECT CompanyID FROM updatecompanycategory WHERE CompanyID = ? AND CategoryID = ?";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(companyId), String.valueOf(categoryId)});
            // Any match gives true, including more than one row for the same pair.
            isAvailable = cursor.getCount() > 0;
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            if (cursor != null)
                cursor.close();
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return isAvailable;
    }

    /**
     * Overwrites the company's row for the category the object names; returns the rows changed.
     */
    public int updateUpdtCompanyCatgry(String companyId, CompanyCategoryClass category) {
        TAG = "updateUpdtCompanyCatgry";
        Log.d(MODULE, TAG);
        int count = 0;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            // The WHERE clause uses companyId, but the values carry the object's own CompanyID, so
            // when they differ the row moves. With companyId "5" and an object for company "7" and
            // category "3", row (5, 3) becomes (7, 3).
            count = db.update("updatecompanycategory", getValues(category), "CompanyID = ? AND CategoryID = ?",
                    new String[]{String.valueOf(companyId), String.valueOf(category.getCategoryId())});
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        // This is 0 when no row has the pair; update does not create the row, which is
        // addUpdateCompCatgry's job.
        return count;
    }

    /**
     * Deletes every row of the company, before its current categories are written again.
     */
    public int removeTableRecordsUsingId(String companyId) {
        TAG = "removeTableRecordsUsingId";
        Log.d(MODULE, TAG);
        int count = 0;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            // Returns the rows removed, or 0 for a company with no rows.
            count = db.delete("updatecompanycategory", "CompanyID = ?", new String[]{String.valueOf(companyId)});
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return count;
    }
}

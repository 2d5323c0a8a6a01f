/*
 * Maintains the links between companies and categories in the companycategory table, one row per
 * pair. getValues builds the two columns that addCompanyCatgry inserts and updateCompanyCatgry
 * writes back. isCompCatgryAvailable lets a caller check a pair before adding it, and
 * removeTableRecordsUsingId clears a company's links so they can be written again. Each call opens
 * and closes its own connection and turns a failure into a logged default result.
 */
package com.ixbevia.teamkonnect.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixbevia.teamkonnect.database.classes.CompanyCategoryClass;

/**
 * The companycategory table: which categories a company is in (CompanyID, CategoryID).
 */
public class AppCompanyCatgryHelper extends DatabaseHelper {

    public static final String MODULE = "AppCompanyCatgryHelper";
    public static String TAG = "";

    public AppCompanyCatgryHelper(Context context) {
        super(context);
    }

    /**
     * Both ids are taken from the object, so the same values serve an insert and an update.
     */
    private ContentValues getValues(CompanyCategoryClass category) {
        ContentValues values = new ContentValues();
        values.put("CompanyID", category.getCompanyId());
        values.put("CategoryID", category.getCategoryId());
        return values;
    }

    /**
     * Inserts the row; returns its row id, or -1 when it is not written.
     */
    public long addCompanyCatgry(CompanyCategoryClass category) {
        TAG = "addCompanyCatgry";
        Log.d(MODULE, TAG);
        long rowId = -1;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            // No duplicate check happens here; isCompCatgryAvailable is the separate check for an
            // existing pair.
            rowId = db.insert("companycategory", null, getValues(category));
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
    public boolean isCompCatgryAvailable(String companyId, String categoryId) {
        TAG = "isCompCatgryAvailable";
        Log.d(MODULE, TAG);
        boolean isAvailable = false;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            String selectQuery = "SELECT CompanyID FROM companycategory WHERE CompanyID = ? AND CategoryID = ?";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(companyId), String.valueOf(categoryId)});
            // Only the row count is used, so any match, duplicates included, gives true, and a
            // failed query leaves false.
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
    public int updateCompanyCatgry(String companyId, CompanyCategoryClass category) {
        TAG = "updateCompanyCatgry";
        Log.d(MODULE, TAG);
        int count = 0;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            // The row is found by the companyId argument and the object's category id, but both
            // written values come from the object. When companyId differs from
            // category.getCompanyId(), the row moves to that company; when they are equal it is
            // rewritten unchanged.
            count = db.update("companycategory", getValues(category), "CompanyID = ? AND CategoryID = ?",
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
            // This is a hard delete: the rows are gone rather than flagged. It returns the number
            // of rows removed, which is also 0 on failure.
            count = db.delete("companycategory", "CompanyID = ?", new String[]{String.valueOf(companyId)});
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

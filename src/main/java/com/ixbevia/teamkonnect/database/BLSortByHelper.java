package com.ixbevia.teamkonnect.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixbevia.teamkonnect.database.classes.TMSortByClass;

import java.util.ArrayList;

/**
 * Business list sort-by options in the blsortby table, which MySQLiteHelper creates. The table is
 * replaced as a whole: removeTableRecords("blsortby") (inherited) and then addSortByList.
 */
public class BLSortByHelper extends MySQLiteHelper {

    public static final String MODULE = "BLSortByHelper";
    public static String TAG = "";

    public BLSortByHelper(Context context) {
        super(context);
        // blsortby is one of the tables createTable makes; IF NOT EXISTS keeps this repeatable.
        createTable();
    }

    /**
     * Inserts every option in one transaction. Nothing is written when a row fails.
     */
    public void addSortByList(ArrayList<TMSortByClass> sortByList) {
        TAG = "addSortByList";
        Log.d(MODULE, TAG);
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            db.beginTransaction();
            try {
                for (TMSortByClass sortBy : sortByList) {
                    ContentValues values = new ContentValues();
                    values.put(ConsDB.FLD_BLSORT_ID, sortBy.getSortById());
                    values.put(ConsDB.FLD_BLSORT_NAME, sortBy.getSortByName());
                    values.put(ConsDB.FLD_BLSORT_SORTORDER, sortBy.getSortOrder());
                    db.insert(ConsDB.TABLE_BLSORT, null, values);
                }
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
     * The stored options in SortOrder; an empty list when there are none or the read fails.
     */
    public ArrayList<TMSortByClass> getSortByList() {
        TAG = "getSortByList";
        Log.d(MODULE, TAG);
        ArrayList<TMSortByClass> sortByList = new ArrayList<TMSortByClass>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            String selectQuery = "SELECT * FROM blsortby ORDER BY SortOrder";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    TMSortByClass sortBy = new TMSortByClass();
                    sortBy.setSortById(cursor.getString(cursor.getColumnIndex(ConsDB.FLD_BLSORT_ID)));
                    sortBy.setSortByName(cursor.getString(cursor.getColumnIndex(ConsDB.FLD_BLSORT_NAME)));
                    sortBy.setSortOrder(cursor.getString(cursor.getColumnIndex(ConsDB.FLD_BLSORT_SORTORDER)));
                    sortByList.add(sortBy);
                } while (cursor.moveToNext());
            }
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
        return sortByList;
    }
}

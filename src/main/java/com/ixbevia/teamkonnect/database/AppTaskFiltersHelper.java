/*
 * Stores task-manager filter, menu and sort options locally and reads them back in display order.
 * The constructor calls createTable before any method runs. addTaskFilters_bulk upserts a whole
 * list in one transaction, and getAllFilters returns everything ordered for grouping. Errors are
 * logged, not thrown.
 */
package com.ixbevia.teamkonnect.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixbevia.teamkonnect.pojo.TaskFilters;

import java.util.ArrayList;

/**
 * Task manager filter, menu and sort-by options in the TaskFilters table, which MySQLiteHelper
 * creates. Type tells the three kinds apart ("1" filter-by, "2" menu type, "3" sort-by).
 */
public class AppTaskFiltersHelper extends MySQLiteHelper {

    public static final String MODULE = "AppTaskFiltersHelper";
    public static String TAG = "";

    public AppTaskFiltersHelper(Context context) {
        super(context);
        // Called on every construction, so the helper calls createTable before its first read or
        // write.
        createTable();
    }

    /**
     * Updates the row with the same Id and Type, or inserts it, all in one transaction.
     */
    public void addTaskFilters_bulk(ArrayList<TaskFilters> filterList) {
        TAG = "addTaskFilters_bulk";
        Log.d(MODULE, TAG);
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            db.beginTransaction();
            try {
                for (TaskFilters filter : filterList) {
                    ContentValues values = new ContentValues();
                    values.put(ConsDB.FLD_TaskFilters_ID, filter.getId());
                    values.put(ConsDB.FLD_TaskFilters_Name, filter.getName());
                    values.put(ConsDB.FLD_TaskFilters_SortOrder, filter.getSortOrder());
                    values.put(ConsDB.FLD_TaskFilters_Type, filter.getType());
                    // A row is found by Id and Type together, so the same Id may exist once per
                    // Type. The update runs first, and the insert runs only when no row matched; a
                    // repeated Id and Type pair within one list updates the row the earlier entry
                    // wrote.
                    if (db.update(ConsDB.TABLE_TaskFilters, values, "Id = ? AND Type = ?",
                            new String[]{String.valueOf(filter.getId()), String.valueOf(filter.getType())}) == 0) {
                        db.insert(ConsDB.TABLE_TaskFilters, null, values);
                    }
                }
                // Reached only if every row was written. If the loop throws, endTransaction in the
                // inner finally rolls back the whole batch and the outer catch logs it. An empty
                // list commits an empty transaction.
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
     * Every stored option, grouped by Type and ordered by SortOrder within it.
     */
    public ArrayList<TaskFilters> getAllFilters() {
        TAG = "getAllFilters";
        Log.d(MODULE, TAG);
        ArrayList<TaskFilters> filterList = new ArrayList<TaskFilters>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            // Ordering by Type then SortOrder keeps each kind in one consecutive run, filter-by
            // first, so callers can split the list by Type.
            String selectQuery = "SELECT * FROM TaskFilters ORDER BY Type, SortOrder";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    filterList.add(new TaskFilters(
                            cursor.getString(cursor.getColumnIndex(ConsDB.FLD_TaskFilters_ID)),
                            cursor.getString(cursor.getColumnIndex(ConsDB.FLD_TaskFilters_Name)),
                            cursor.getString(cursor.getColumnIndex(ConsDB.FLD_TaskFilters_SortOrder)),
                            cursor.getString(cursor.getColumnIndex(ConsDB.FLD_TaskFilters_Type))));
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
        return filterList;
    }
}

/*
 * Writes and clears UpdateTaskCategories rows, each tying one task to one category along with who
 * created the link and when. Each method opens its own writable database, runs one insert or
 * delete, and closes it in finally; errors are logged and come back as -1 or 0.
 */
package com.ixbevia.teamkonnect.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixbevia.teamkonnect.database.classes.TaskCategoriesClass;

/**
 * The UpdateTaskCategories table: the offline-saved twin of a task's category rows, kept until
 * the sync uploads them.
 */
public class AppUpdateTaskCategoriesHelper extends DatabaseHelper {

    public static final String MODULE = "AppUpdateTaskCategoriesHelper";
    public static String TAG = "";

    public AppUpdateTaskCategoriesHelper(Context context) {
        super(context);
    }

    /**
     * Inserts one category row of a task; returns the row id, or -1 when it is not written.
     */
    public long addUpdateTaskCategories(TaskCategoriesClass taskCategory) {
        TAG = "addUpdateTaskCategories";
        Log.d(MODULE, TAG);
        // Stays -1 if opening or inserting throws, and insert also returns -1 on a failed write,
        // so callers tell success by a non-negative id.
        long rowId = -1;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            // Only the four link columns are set; any other column of the table takes its default.
            ContentValues values = new ContentValues();
            values.put(ConsDB.FLD_UPDATETASKCATEGORIES_TASKID, taskCategory.getTaskId());
            values.put(ConsDB.FLD_UPDATETASKCATEGORIES_CATEGORYID, taskCategory.getCategoryId());
            values.put(ConsDB.FLD_UPDATETASKCATEGORIES_CRTDBY, taskCategory.getCreatedBy());
            values.put(ConsDB.FLD_UPDATETASKCATEGORIES_CRTDDT, taskCategory.getCreatedDate());
            rowId = db.insert(ConsDB.TABLE_UPDATETASKCATEGORIES, null, values);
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
     * Deletes every category row of the task, before its current categories are written again.
     */
    public int deleteUpdateTaskCategories(String taskId) {
        TAG = "deleteUpdateTaskCategories";
        Log.d(MODULE, TAG);
        int count = 0;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            // String.valueOf binds a null taskId as the text "null" instead of failing; the count
            // is 0 when the task had no rows.
            count = db.delete(ConsDB.TABLE_UPDATETASKCATEGORIES, ConsDB.FLD_UPDATETASKCATEGORIES_TASKID + " = ?", new String[]{String.valueOf(taskId)});
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                // When the database could not be opened, db is null here; the inner catch logs
                // that so the count still returns.
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return count;
    }
}

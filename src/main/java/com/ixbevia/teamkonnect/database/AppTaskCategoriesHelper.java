package com.ixbevia.teamkonnect.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixbevia.teamkonnect.database.classes.TaskCategoriesClass;

/**
 * The taskcategories table: the categories a task is filed under. An offline save also writes the
 * UpdateTaskCategories twin through AppUpdateTaskCategoriesHelper.
 */
public class AppTaskCategoriesHelper extends DatabaseHelper {

    public static final String MODULE = "AppTaskCategoriesHelper";
    public static String TAG = "";

    public AppTaskCategoriesHelper(Context context) {
        super(context);
    }

    /**
     * Inserts one category row of a task; returns the row id, or -1 when it is not written.
     */
    public long addTaskCategories(TaskCategoriesClass taskCategory) {
        TAG = "addTaskCategories";
        Log.d(MODULE, TAG);
        long rowId = -1;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(ConsDB.FLD_TASKCATEGORIES_TASKID, taskCategory.getTaskId());
            values.put(ConsDB.FLD_TASKCATEGORIES_CATEGORYID, taskCategory.getCategoryId());
            values.put(ConsDB.FLD_TASKCATEGORIES_CRTDBY, taskCategory.getCreatedBy());
            values.put(ConsDB.FLD_TASKCATEGORIES_CRTDDT, taskCategory.getCreatedDate());
            rowId = db.insert(ConsDB.TABLE_TASKCATEGORIES, null, values);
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
    public int deleteTaskCategories(String taskId) {
        TAG = "deleteTaskCategories";
        Log.d(MODULE, TAG);
        int count = 0;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            count = db.delete(ConsDB.TABLE_TASKCATEGORIES, ConsDB.FLD_TASKCATEGORIES_TASKID + " = ?", new String[]{String.valueOf(taskId)});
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

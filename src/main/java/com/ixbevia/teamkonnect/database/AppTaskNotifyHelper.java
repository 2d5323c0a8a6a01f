package com.ixbevia.teamkonnect.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixbevia.teamkonnect.pojo.TaskNotify;

/**
 * The TaskNotify table: the users told about a task's changes. It has no Update* twin: a row
 * saved or removed here carries IsUpdated "1" until the sync uploads it.
 */
public class AppTaskNotifyHelper extends DatabaseHelper {

    public static final String MODULE = "AppTaskNotifyHelper";
    public static String TAG = "";

    public AppTaskNotifyHelper(Context context) {
        super(context);
    }

    /**
     * Inserts one notify row; returns the row id, or -1 when it is not written.
     */
    public long addTaskNotifyClass(TaskNotify taskNotify) {
        TAG = "addTaskNotifyClass";
        Log.d(MODULE, TAG);
        long rowId = -1;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(ConsDB.FLD_TASKNOTIFY_TASKNOTIFYID, taskNotify.getTaskNotifyID());
            values.put(ConsDB.FLD_TASKNOTIFY_TASKID, taskNotify.getTaskID());
            values.put(ConsDB.FLD_TASKNOTIFY_USERID, taskNotify.getUserID());
            values.put(ConsDB.FLD_TASKNOTIFY_CREATEDBY, taskNotify.getCreatedBy());
            values.put(ConsDB.FLD_TASKNOTIFY_CREATEDON, taskNotify.getCreatedOn());
            values.put(ConsDB.FLD_TASKNOTIFY_MODIFIEDBY, taskNotify.getModifiedBy());
            values.put(ConsDB.FLD_TASKNOTIFY_MODIFIEDON, taskNotify.getModifiedOn());
            values.put(ConsDB.FLD_TASKNOTIFY_ISUPDATED, taskNotify.getIsUpdated());
            values.put(ConsDB.FLD_TASKNOTIFY_ISDELETED, taskNotify.getIsDeleted());
            values.put(ConsDB.FLD_TASKNOTIFY_TEMPDELETION, taskNotify.getTempDeletion());
            rowId = db.insert(ConsDB.TABLE_TASKNOTIFY, null, values);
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
     * Marks the task's notify rows deleted (IsDeleted, TempDeletion) and updated, so they leave
     * the task's lists and the sync reports the removal; returns the rows marked.
     */
    public int deleteTaskNotify(String taskId) {
        TAG = "deleteTaskNotify";
        Log.d(MODULE, TAG);
        int count = 0;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(ConsDB.FLD_TASKNOTIFY_ISDELETED, "1");
            values.put(ConsDB.FLD_TASKNOTIFY_TEMPDELETION, "1");
            values.put(ConsDB.FLD_TASKNOTIFY_ISUPDATED, "1");
            count = db.update(ConsDB.TABLE_TASKNOTIFY, values, ConsDB.FLD_TASKNOTIFY_TASKID + " = ? AND IsDeleted = 0",
                    new String[]{String.valueOf(taskId)});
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

/*
 * Reads and writes the TaskShares rows that link a task to a user. Each public method opens a
 * writable database, runs one insert, delete or query, and closes it in finally, so no connection
 * lives past the call. Failures are logged and come back as -1, 0, an empty string or an empty
 * list; nothing is thrown. The two delete methods differ only in their WHERE clause, which they
 * pass to the private delete helper. The static TAG is shared by every instance and set at the top
 * of each public method, so the helper's error log names the method that called it.
 */
package com.ixbevia.teamkonnect.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixbevia.teamkonnect.database.classes.TaskSharesClass;

import java.util.ArrayList;

/**
 * The taskshares table: the users a task is shared with. An offline save also writes the
 * UpdateTaskShares twin through AppUpdateTaskSharesHelper.
 */
public class AppTaskSharesHelper extends DatabaseHelper {

    public static final String MODULE = "AppTaskSharesHelper";
    /**
     * Holds the name of the public method now running; delete has no name of its own and logs
     * under this, so each public method must set it before delegating.
     */
    public static String TAG = "";

    public AppTaskSharesHelper(Context context) {
        super(context);
    }

    /**
     * Inserts one share row; returns the row id, or -1 when it is not written.
     */
    public long addTaskSharesDetails(TaskSharesClass taskShare) {
        TAG = "addTaskSharesDetails";
        Log.d(MODULE, TAG);
        // Stays -1 when opening or inserting throws, and SQLiteDatabase.insert returns -1 itself
        // on a failed write, so callers check for a non-negative id.
        long rowId = -1;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(ConsDB.FLD_TASKSHARES_TSHARE, taskShare.getTShare());
            values.put(ConsDB.FLD_TASKSHARES_TASKID, taskShare.getTaskID());
            values.put(ConsDB.FLD_TASKSHARES_USRID, taskShare.getUserID());
            values.put(ConsDB.FLD_TASKSHARES_CRTDBY, taskShare.getCreatedBy());
            values.put(ConsDB.FLD_TASKSHARES_CRTDON, taskShare.getCreatedOn());
            values.put(ConsDB.FLD_TASKSHARES_MODIBY, taskShare.getModifiedBy());
            values.put(ConsDB.FLD_TASKSHARES_MODION, taskShare.getModifiedOn());
            values.put(ConsDB.FLD_TASKSHARES_ISDELTED, taskShare.getIsDeleted());
            rowId = db.insert(ConsDB.TABLE_TASKSHARES, null, values);
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                // If the database could not be opened, db is still null and this call throws; the
                // inner catch logs that so the method still returns its value.
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return rowId;
    }

    /**
     * Deletes every share row of the task.
     */
    public int deleteTaskShares(String taskId) {
        TAG = "deleteTaskShares";
        Log.d(MODULE, TAG);
        // String.valueOf binds a null taskId as the text "null" instead of failing; the count is 0
        // when the task had no share rows.
        return delete(ConsDB.FLD_TASKSHARES_TASKID + " = ?", new String[]{String.valueOf(taskId)});
    }

    /**
     * Deletes the task's share rows except those of users who have already signed the task's
     * checklist, so a signed share survives the edit that rewrites the shares.
     */
    public int deleteTaskSharesExcluedSigns(String taskId) {
        TAG = "deleteTaskSharesExcluedSigns";
        Log.d(MODULE, TAG);
        // A share survives only when its user has a CheckListSignatures row for the task with a
        // non-empty SignatureImageURL; IFNULL makes null and "" both count as unsigned. With
        // shares for users A and B, A's URL "a.png" and B's URL null, B's row is deleted and A's
        // kept. If any matched signature row has a null UserID, NOT IN yields no true result and
        // no row is deleted.
        return delete(ConsDB.FLD_TASKSHARES_TASKID + " = ? AND " + ConsDB.FLD_TASKSHARES_USRID + " NOT IN"
                        + " (SELECT UserID FROM CheckListSignatures WHERE TaskID = ? AND IFNULL(SignatureImageURL, '') <> '')",
                new String[]{String.valueOf(taskId), String.valueOf(taskId)});
    }

    /**
     * Runs one DELETE on the taskshares table with the caller's clause and arguments, and returns
     * the rows removed; this is 0 both when nothing matched and when the delete failed.
     */
    private int delete(String whereClause, String[] whereArgs) {
        int count = 0;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            count = db.delete(ConsDB.TABLE_TASKSHARES, whereClause, whereArgs);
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
     * The TShare id of the user's share of the task, or "" when the task is not shared with the
     * user.
     */
    public String getTaskShareAvailableId(String taskId, String userId) {
        TAG = "getTaskShareAvailableId";
        Log.d(MODULE, TAG);
        String shareId = "";
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            // There is no ORDER BY, so when the user has more than one share of the task, the id
            // comes from whichever row SQLite returns first.
            String selectQuery = "SELECT TShare FROM TaskShares WHERE TaskID = ? AND UserID = ?";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(taskId), String.valueOf(userId)});
            // A row whose TShare is null counts as absent, so the caller gets "" both for no row
            // and for a row with no id.
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                shareId = cursor.getString(0);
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
        return shareId;
    }

    /**
     * The task's shares that are not deleted, each with the user's full name, for the
     * shared-user signature rows of the checklist.
     */
    public ArrayList<TaskSharesClass> getTaskSharesListSigns(String taskId) {
        TAG = "getTaskSharesListSigns";
        Log.d(MODULE, TAG);
        ArrayList<TaskSharesClass> list = new ArrayList<TaskSharesClass>();
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            // The LEFT JOIN keeps shares whose user is missing from allusers, and IFNULL keeps the
            // concatenation from turning null. For example, FirstName "Ann" with no Surname gives
            // "Ann ", and no user row gives " ". Rows with IsDeleted other than 0 are left out.
            String selectQuery = "SELECT S.*, IFNULL(U.FirstName, '') || ' ' || IFNULL(U.Surname, '') AS TaskshareName"
                    + " FROM TaskShares S LEFT JOIN allusers U ON U.UserID = S.UserID"
                    + " WHERE S.TaskID = ? AND S.IsDeleted = 0";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            c = db.rawQuery(selectQuery, new String[]{String.valueOf(taskId)});
            if (c.moveToFirst()) {
                do {
                    // The values are passed by position, and CreatedOn comes before CreatedBy and
                    // ModifiedOn before ModifiedBy, so this order must stay matched to the
                    // constructor's parameters.
                    TaskSharesClass share = new TaskSharesClass(c.getString(c.getColumnIndex("TShare")),
                            c.getString(c.getColumnIndex("TaskID")), c.getString(c.getColumnIndex("UserID")),
                            c.getString(c.getColumnIndex("CreatedOn")), c.getString(c.getColumnIndex("CreatedBy")),
                            c.getString(c.getColumnIndex("ModifiedOn")), c.getString(c.getColumnIndex("ModifiedBy")),
                            c.getString(c.getColumnIndex("IsDeleted")));
                    // TaskshareName is the alias built in the query, not a table column, so it is
                    // set after construction.
                    share.setTaskshareName(c.getString(c.getColumnIndex("TaskshareName")));
                    list.add(share);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            if (c != null)
                c.close();
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        // The list is empty, never null, when the task has no live shares or the query failed.
        return list;
    }
}

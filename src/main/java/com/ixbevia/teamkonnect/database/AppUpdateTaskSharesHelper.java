/*
 * Does on the UpdateTaskShares table what AppTaskSharesHelper does on TaskShares; this table holds
 * share rows saved offline until the upload. The insert, the two deletes and the TShare lookup
 * each open a writable database, run one statement and close it in finally, and report failure as
 * -1, 0 or "". Both deletes pass their WHERE clause to the private delete helper, which logs under
 * the static TAG that the public method set just before.
 */
package com.ixbevia.teamkonnect.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixbevia.teamkonnect.database.classes.TaskSharesClass;

/**
 * The UpdateTaskShares table: the offline-saved twin of a task's share rows, kept until the sync
 * uploads them.
 */
public class AppUpdateTaskSharesHelper extends DatabaseHelper {

    public static final String MODULE = "AppUpdateTaskSharesHelper";
    /**
     * Shared by all instances; delete logs under whatever name the last public method set here.
     */
    public static String TAG = "";

    public AppUpdateTaskSharesHelper(Context context) {
        super(context);
    }

    /**
     * Inserts one share row; returns the row id, or -1 when it is not written.
     */
    public long addUpdateTaskSharesDetails(TaskSharesClass taskShare) {
        TAG = "addUpdateTaskSharesDetails";
        Log.d(MODULE, TAG);
        long rowId = -1;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(ConsDB.FLD_UPDATETASKSHARES_TSHARE, taskShare.getTShare());
            values.put(ConsDB.FLD_UPDATETASKSHARES_TASKID, taskShare.getTaskID());
            values.put(ConsDB.FLD_UPDATETASKSHARES_USRID, taskShare.getUserID());
            values.put(ConsDB.FLD_UPDATETASKSHARES_CRTDBY, taskShare.getCreatedBy());
            values.put(ConsDB.FLD_UPDATETASKSHARES_CRTDON, taskShare.getCreatedOn());
            values.put(ConsDB.FLD_UPDATETASKSHARES_MODIBY, taskShare.getModifiedBy());
            values.put(ConsDB.FLD_UPDATETASKSHARES_MODION, taskShare.getModifiedOn());
            // IsDeleted is copied as given, and this class never filters on it, so a row marked
            // deleted is still found by getUpdateTaskShareAvailableId.
            values.put(ConsDB.FLD_UPDATETASKSHARES_ISDELTED, taskShare.getIsDeleted());
            rowId = db.insert(ConsDB.TABLE_UPDATETASKSHARES, null, values);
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
     * Deletes every share row of the task.
     */
    public int deleteUpdateTaskShares(String taskId) {
        TAG = "deleteUpdateTaskShares";
        Log.d(MODULE, TAG);
        return delete(ConsDB.FLD_UPDATETASKSHARES_TASKID + " = ?", new String[]{String.valueOf(taskId)});
    }

    /**
     * Deletes the task's share rows except those of users who have already signed the task's
     * checklist, so a signed share survives the edit that rewrites the shares.
     */
    public int deleteUpdateTaskSharesExcluedSigns(String taskId) {
        TAG = "deleteUpdateTaskSharesExcluedSigns";
        Log.d(MODULE, TAG);
        // A share row survives only when its user has a CheckListSignatures row for the task with
        // a non-empty SignatureImageURL. With shares for users A and B, A's URL "a.png" and B's
        // URL "", B's row is removed and A's kept. The task id is bound twice, once for each ?.
        return delete(ConsDB.FLD_UPDATETASKSHARES_TASKID + " = ? AND " + ConsDB.FLD_UPDATETASKSHARES_USRID + " NOT IN"
                        + " (SELECT UserID FROM CheckListSignatures WHERE TaskID = ? AND IFNULL(SignatureImageURL, '') <> '')",
                new String[]{String.valueOf(taskId), String.valueOf(taskId)});
    }

    /**
     * Returns the rows removed from UpdateTaskShares, or 0 when nothing matched or the delete
     * failed.
     */
    private int delete(String whereClause, String[] whereArgs) {
        int count = 0;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            count = db.delete(ConsDB.TABLE_UPDATETASKSHARES, whereClause, whereArgs);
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
    public String getUpdateTaskShareAvailableId(String taskId, String userId) {
        TAG = "getUpdateTaskShareAvailableId";
        Log.d(MODULE, TAG);
        String shareId = "";
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            // There is no IsDeleted filter and no ORDER BY: a deleted share still yields its id,
            // and when there are several rows, the first one SQLite returns is used.
            String selectQuery = "SELECT TShare FROM UpdateTaskShares WHERE TaskID = ? AND UserID = ?";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(taskId), String.valueOf(userId)});
            // A null TShare is treated like no row and leaves the result at "".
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
        // "" stands for no share, a null id and a failed query alike; the caller cannot tell these
        // apart.
        return shareId;
    }
}

/*
 * Answers whether a task's checklist is completed and records an entry's completion. Each call
 * opens the database, runs one statement and closes it. Failures are logged, not thrown: the check
 * then returns false and the update 0, so those values also stand for a failed call.
 */
package com.ixbevia.teamkonnect.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixbevia.teamkonnect.pojo.ChecklistEntry;

/**
 * The ChecklistEntry table: a task's filled-in checklist and whether it is completed. A change
 * carries IsUpdated "1" until the sync uploads it.
 */
public class AppChecklistEntryHelper extends DatabaseHelper {

    public static final String MODULE = "AppChecklistEntryHelper";
    public static String TAG = "";

    public AppChecklistEntryHelper(Context context) {
        super(context);
    }

    /**
     * True when the task's checklist entry that is not deleted is marked completed.
     */
    public boolean isChecklistCompleted(String taskId) {
        TAG = "isChecklistCompleted";
        Log.d(MODULE, TAG);
        boolean isCompleted = false;
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            // Accepts completion stored either as '1' or as 'true'; any other value, or a deleted
            // entry, counts as not completed.
            String selectQuery = "SELECT CheckListEntryID FROM ChecklistEntry WHERE TaskID = ? AND IsDeleted = 0"
                    + " AND IsCompleted IN ('1', 'true')";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            c = db.rawQuery(selectQuery, new String[]{String.valueOf(taskId)});
            // Only the row count is used, so any number of matching entries above zero gives true.
            isCompleted = c.getCount() > 0;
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
        return isCompleted;
    }

    /**
     * Writes the completion of the entry (status, completed flag, by and on, modified by and on)
     * and marks it for upload; returns the rows changed.
     */
    public int updateChecklistEntryDetailsCompleted(String checklistEntryId, ChecklistEntry entry) {
        TAG = "updateChecklistEntryDetailsCompleted";
        Log.d(MODULE, TAG);
        int count = 0;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            // The upload flag is forced to "1" here instead of being taken from the entry, so
            // every completion is queued for the sync.
            ContentValues values = new ContentValues();
            values.put(ConsDB.FLD_CHECKLISTENTRY_LISTSTATUS, entry.getListStatus());
            values.put(ConsDB.FLD_CHECKLISTENTRY_ISCOMPLETED, entry.getIsCompleted());
            values.put(ConsDB.FLD_CHECKLISTENTRY_COMPLETEDBY, entry.getCompletedBy());
            values.put(ConsDB.FLD_CHECKLISTENTRY_COMPLETEDON, entry.getCompletedOn());
            values.put(ConsDB.FLD_CHECKLISTENTRY_MODIFIEDBY, entry.getModifiedBy());
            values.put(ConsDB.FLD_CHECKLISTENTRY_MODIFIEDON, entry.getModifiedOn());
            values.put(ConsDB.FLD_CHECKLISTENTRY_ISUPDATED, "1");
            // Matches by entry id alone, whether deleted or not; a null id becomes the text "null"
            // through String.valueOf.
            count = db.update(ConsDB.TABLE_CHECKLISTENTRY, values, ConsDB.FLD_CHECKLISTENTRY_CHECKLISTENTRYID + " = ?",
                    new String[]{String.valueOf(checklistEntryId)});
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

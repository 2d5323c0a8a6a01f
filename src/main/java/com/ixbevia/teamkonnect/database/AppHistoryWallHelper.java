/*
 * Stores and reads the historywall table that backs a record's activity wall. getHistoryWallValues
 * maps a HistoryWallClass to columns for insert, and isHistoryWallAvailable lets a caller check
 * for an id before adding it. getOfflineHistoryWallList_New builds display rows in SQL: alignment
 * against the current user, an icon flag, and user names looked up in allusers. Each method opens
 * and closes its own handle, logs exceptions, and returns -1, false or a partial list on failure.
 */
package com.ixbevia.teamkonnect.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.classes.JobHistoryWallList;
import com.ixbevia.teamkonnect.database.classes.HistoryWallClass;

import java.util.ArrayList;

/**
 * The historywall table: the activity entries shown on a record's wall. An offline entry also
 * goes to the updatehistorywall twin through AppUpdateHistoryWallHelper.
 */
public class AppHistoryWallHelper extends DatabaseHelper {

    public static final String MODULE = "AppHistoryWallHelper";
    /**
     * Static and overwritten on entry to each method; it labels log lines only.
     */
    public static String TAG = "";

    public AppHistoryWallHelper(Context context) {
        super(context);
    }

    /**
     * One entry as column values; historywall and updatehistorywall share these columns.
     */
    static ContentValues getHistoryWallValues(HistoryWallClass historyWall) {
        ContentValues values = new ContentValues();
        // The entry's own HistoryWallID is stored, so the same id can be checked later with
        // isHistoryWallAvailable.
        values.put(ConsDB.FLD_HISTORYWALL_ID, historyWall.getHistoryWallId());
        values.put(ConsDB.FLD_HISTORYWALL_ENTITYID, historyWall.getEntityId());
        values.put(ConsDB.FLD_HISTORYWALL_RECORDID, historyWall.getRecordId());
        values.put(ConsDB.FLD_HISTORYWALL_TOUSER, historyWall.getToUser());
        values.put(ConsDB.FLD_HISTORYWALL_ACTTYPE, historyWall.getActionType());
        values.put(ConsDB.FLD_HISTORYWALL_ACTCOMMENTS, historyWall.getActionComments());
        values.put(ConsDB.FLD_HISTORYWALL_DOCNM, historyWall.getDocumentName());
        values.put(ConsDB.FLD_HISTORYWALL_CRTDBY, historyWall.getCreatedBy());
        values.put(ConsDB.FLD_HISTORYWALL_CRTDDT, historyWall.getCreatedDate());
        values.put(ConsDB.FLD_HISTORYWALL_MODIBY, historyWall.getModifiedBy());
        values.put(ConsDB.FLD_HISTORYWALL_MODIDT, historyWall.getModifiedDate());
        // IsDeleted is stored as given; the wall query shows only rows where it equals 0.
        values.put(ConsDB.FLD_HISTORYWALL_ISDELTED, historyWall.getIsDeleted());
        return values;
    }

    /**
     * Inserts the entry; returns the row id, or -1 when it is not written.
     */
    public long addHistoryWall(HistoryWallClass historyWall) {
        TAG = "addHistoryWall";
        Log.d(MODULE, TAG);
        // Stays -1 when opening or inserting throws; insert also returns -1 itself when SQLite
        // rejects the row.
        long rowId = -1;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            rowId = db.insert(ConsDB.TABLE_HISTORYWALL, null, getHistoryWallValues(historyWall));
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
     * True when an entry with this id is stored.
     */
    public boolean isHistoryWallAvailable(String historyWallId) {
        TAG = "isHistoryWallAvailable";
        Log.d(MODULE, TAG);
        boolean isAvailable = false;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            String selectQuery = "SELECT HistoryWallID FROM historywall WHERE HistoryWallID = ?";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            // A null id becomes the text "null" through String.valueOf and matches only that
            // literal value.
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(historyWallId)});
            // getCount counts matching rows, so any count above zero, duplicates included, gives
            // true; an exception leaves the result false.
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
     * The wall of one record in the order it was written, shaped like the server's list: the
     * current user's entries aligned "Right", the others "Left", the action type as icon flag and
     * the names of the creator and the addressed user from allusers. Deleted entries are left out.
     */
    public ArrayList<JobHistoryWallList> getOfflineHistoryWallList_New(String recordId, String entityId) {
        TAG = "getOfflineHistoryWallList_New";
        Log.d(MODULE, TAG);
        ArrayList<JobHistoryWallList> list = new ArrayList<JobHistoryWallList>();
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            // The first ? is the current user id, compared without case: CreatedBy "ABC1" against
            // user "abc1" gives 'Right'. A NULL ActionType becomes IconFlag '0'. In each subquery,
            // a NULL FirstName or Surname makes the concatenation NULL, so the outer IFNULL yields
            // '', as it does when no allusers row matches. Ordering by rowid gives insertion
            // order.
            String selectQuery = "SELECT H.ActionComments, H.CreatedBy, H.CreatedDate, H.EntityID, H.DocumentName,"
                    + " IFNULL(H.ActionType, '0') AS IconFlag,"
                    + " CASE WHEN H.CreatedBy = ? COLLATE NOCASE THEN 'Right' ELSE 'Left' END AS AlignText,"
                    + " IFNULL((SELECT FirstName || ' ' || Surname FROM allusers WHERE UserID = H.CreatedBy), '') AS CreatedUserName,"
                    + " IFNULL((SELECT FirstName || ' ' || Surname FROM allusers WHERE UserID = H.TOUser), '') AS AssignedToUserName"
                    + " FROM historywall H WHERE H.RecordID = ? AND H.EntityID = ? AND H.IsDeleted = 0"
                    + " ORDER BY H.rowid ASC";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            // Arguments bind in the order the placeholders appear: user id for the CASE, then
            // RecordID, then EntityID.
            c = db.rawQuery(selectQuery, new String[]{String.valueOf(AppUtils.G_USERID), String.valueOf(recordId),
                    String.valueOf(entityId)});
            if (c.moveToFirst()) {
                do {
                    // Values are read through getText by the aliases defined in the query, so
                    // renaming an alias there requires the same change here.
                    list.add(new JobHistoryWallList("", getText(c, "ActionComments"), getText(c, "AlignText"),
                            getText(c, "AssignedToUserName"), getText(c, "CreatedUserName"), getText(c, "CreatedDate"),
                            getText(c, "EntityID"), "", getText(c, "IconFlag"), getText(c, "CreatedBy"), "",
                            getText(c, "DocumentName"), false));
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            if (c != null)
                c.close();
            try {
                // If opening failed, db is null; the close exception is caught so the list is
                // still returned.
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return list;
    }
}

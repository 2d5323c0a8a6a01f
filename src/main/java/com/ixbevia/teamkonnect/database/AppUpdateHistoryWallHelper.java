package com.ixbevia.teamkonnect.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixbevia.teamkonnect.database.classes.HistoryWallClass;

/**
 * The updatehistorywall table: the offline-written twin of a history wall entry, kept until the
 * sync uploads it.
 */
public class AppUpdateHistoryWallHelper extends DatabaseHelper {

    public static final String MODULE = "AppUpdateHistoryWallHelper";
    public static String TAG = "";

    public AppUpdateHistoryWallHelper(Context context) {
        super(context);
    }

    /**
     * Inserts the entry's twin with its IsUpdated flag; returns the row id, or -1.
     */
    public long addUpdateHistoryWall(HistoryWallClass historyWall) {
        TAG = "addUpdateHistoryWall";
        Log.d(MODULE, TAG);
        long rowId = -1;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            ContentValues values = AppHistoryWallHelper.getHistoryWallValues(historyWall);
            values.put(ConsDB.FLD_UPDATEHISTORYWALL_ISUPDATED, historyWall.getIsUpdated());
            rowId = db.insert(ConsDB.TABLE_UPDATEHISTORYWALL, null, values);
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
}

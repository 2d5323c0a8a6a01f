package com.ixbevia.teamkonnect.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * Looks up task status ids in the taskstatus table by their text.
 */
public class AppTaskStatusHelper extends DatabaseHelper {

    public static final String MODULE = "AppTaskStatusHelper";
    public static String TAG = "";

    public AppTaskStatusHelper(Context context) {
        super(context);
    }

    /**
     * The ID of the task status whose TaskStatus text equals the given text, ignoring case, or "" when there
     * is none.
     */
    public String getTaskStatusyByText(String text) {
        TAG = "getTaskStatusyByText";
        Log.d(MODULE, TAG);
        String id = "";
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            String selectQuery = "SELECT ID FROM taskstatus WHERE TaskStatus = ? COLLATE NOCASE";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(text)});
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                id = cursor.getString(0);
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
        return id;
    }
}

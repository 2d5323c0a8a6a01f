package com.ixbevia.teamkonnect.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * Looks up job status ids in the JobStatus table by their text.
 */
public class AppJobStatusHelper extends DatabaseHelper {

    public static final String MODULE = "AppJobStatusHelper";
    public static String TAG = "";

    public AppJobStatusHelper(Context context) {
        super(context);
    }

    /**
     * The ID of the job status whose JobStatus text equals the given text, ignoring case, or "" when there
     * is none.
     */
    public String getJobStatusByText(String text) {
        TAG = "getJobStatusByText";
        Log.d(MODULE, TAG);
        String id = "";
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            String selectQuery = "SELECT ID FROM JobStatus WHERE JobStatus = ? COLLATE NOCASE";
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

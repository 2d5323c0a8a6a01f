package com.ixbevia.teamkonnect.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixbevia.teamkonnect.database.classes.UserClass;

/**
 * Reads the User table, which holds the logged-in user and the date of the last sync.
 */
public class AppUserHelper extends DatabaseHelper {

    public static final String MODULE = "AppUserHelper";
    public static String TAG = "";

    public AppUserHelper(Context context) {
        super(context);
    }

    /**
     * The user's name and previous sync date, or null when the user is not stored.
     */
    public UserClass getUserDetail(String userId) {
        TAG = "getUserDetail";
        Log.d(MODULE, TAG);
        UserClass user = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            String selectQuery = "SELECT * FROM User WHERE UserID = ?";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(userId)});
            if (cursor.moveToFirst()) {
                user = new UserClass();
                user.setUName(cursor.getString(cursor.getColumnIndex(ConsDB.FLD_USER_USRNM)));
                user.setPrevSyncDt(cursor.getString(cursor.getColumnIndex(ConsDB.FLD_USER_PREVSYNCDT)));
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
        return user;
    }
}

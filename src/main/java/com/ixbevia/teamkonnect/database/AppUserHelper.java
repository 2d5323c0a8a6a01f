package com.ixbevia.teamkonnect.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixbevia.teamkonnect.database.classes.UserClass;

import org.json.JSONArray;
import org.json.JSONObject;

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

    /**
     * The user's row as column to value, or null when the user is not stored.
     */
    public JSONObject getUserRow(String userId) {
        JSONArray rows = getTableRows(ConsDB.TABLE_USER, "UserID = ?", new String[]{String.valueOf(userId)});
        return rows.length() > 0 ? rows.optJSONObject(0) : null;
    }

    /**
     * Writes the user's row (the User table's columns of the record), replacing the stored one
     * with the same UserID.
     */
    public void saveUser(JSONObject user) {
        TAG = "saveUser";
        Log.d(MODULE, TAG);
        saveTableRows(ConsDB.TABLE_USER, new String[]{"UserID"}, new JSONArray().put(user));
    }
}

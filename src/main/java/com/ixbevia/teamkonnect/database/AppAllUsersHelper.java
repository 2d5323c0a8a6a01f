/*
 * Runs read-only queries on the allusers table over the DatabaseHelper connection. Each query
 * method opens the database, runs one query, copies the rows out, and closes the cursor and then
 * the database in finally. Errors are logged and swallowed, so callers get an empty or partial
 * list, null, "" or false instead of an exception. Both spinner methods go through getUsers, which
 * appends to the list it is handed, so a placeholder row added first stays at the top.
 */
package com.ixbevia.teamkonnect.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixbevia.teamkonnect.classes.CommonClass;
import com.ixbevia.teamkonnect.database.classes.AllUsersClass;

import java.util.ArrayList;

/**
 * Reads the allusers table: the company's users, for owner and rep pickers and for names.
 * DeletedFlag 0 marks a user that is still there.
 */
public class AppAllUsersHelper extends DatabaseHelper {

    public static final String MODULE = "AppAllUsersHelper";
    /**
     * This is static and is overwritten by each public method before it logs, so log lines are
     * labelled with the method most recently entered on any instance.
     */
    public static String TAG = "";

    public AppAllUsersHelper(Context context) {
        super(context);
    }

    /**
     * Id and full name of every user that is not deleted, by name.
     */
    public ArrayList<CommonClass> getAllUsersListForSpinner() {
        TAG = "getAllUsersListForSpinner";
        Log.d(MODULE, TAG);
        return getUsers(new ArrayList<CommonClass>());
    }

    /**
     * The users of getAllUsersListForSpinner after a "Select Rep" row with an empty id, which the
     * opportunity filters read as "every rep".
     */
    public ArrayList<CommonClass> getAllRepsForSpinner() {
        TAG = "getAllRepsForSpinner";
        Log.d(MODULE, TAG);
        ArrayList<CommonClass> list = new ArrayList<CommonClass>();
        list.add(new CommonClass("", "Select Rep"));
        return getUsers(list);
    }

    /**
     * Appends rows to the caller's list and returns that same list; if an exception occurs, the
     * rows read so far stay in it. Each name is FirstName, a space, then Surname, and IFNULL turns
     * a missing part into "", so FirstName "Ann" with no surname gives "Ann ". The ORDER BY sorts
     * on that combined text, so users are ordered by first name before surname.
     */
    private ArrayList<CommonClass> getUsers(ArrayList<CommonClass> list) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            String selectQuery = "SELECT UserID, IFNULL(FirstName, '') || ' ' || IFNULL(Surname, '') AS UserName"
                    + " FROM allusers WHERE DeletedFlag = 0 ORDER BY UserName ASC";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            // getWritableDatabase is used even for reads. If it throws, db stays null, and the
            // db.close() in finally then throws as well, which the inner catch logs.
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    list.add(new CommonClass(cursor.getString(0), cursor.getString(1)));
                } while (cursor.moveToNext());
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
        return list;
    }

    /**
     * The user's names and type, or null when the user is not stored.
     */
    public AllUsersClass getAllUsers(String userId) {
        TAG = "getAllUsers";
        Log.d(MODULE, TAG);
        // Stays null unless a row matches, so null means either no such user or a failed query.
        // Unlike the spinner query, this one does not check DeletedFlag, so a deleted user is
        // still returned.
        AllUsersClass user = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            String selectQuery = "SELECT FirstName, Surname, UserTypeID FROM allusers WHERE UserID = ?";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            // String.valueOf turns a null userId into the text "null", so the bound argument is
            // never null and the query just matches no row.
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(userId)});
            if (cursor.moveToFirst()) {
                user = new AllUsersClass();
                user.setfName(cursor.getString(0));
                user.setSurName(cursor.getString(1));
                user.setuTypeId(cursor.getString(2));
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
     * "FirstName Surname" of the user, or "" when the user is not stored.
     */
    public String getUserNameFull(String userId) {
        TAG = "getUserNameFull";
        Log.d(MODULE, TAG);
        String name = "";
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            // Both parts go through IFNULL, so a stored user with neither name yields a single
            // space rather than ""; only an unknown user or a failed query leaves the "" default.
            String selectQuery = "SELECT IFNULL(FirstName, '') || ' ' || IFNULL(Surname, '') FROM allusers WHERE UserID = ?";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(userId)});
            if (cursor.moveToFirst()) {
                name = cursor.getString(0);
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
        return name;
    }

    /**
     * True when the user is stored.
     */
    public boolean isAllUsersAvailable(String userId) {
        TAG = "isAllUsersAvailable";
        Log.d(MODULE, TAG);
        boolean isAvailable = false;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            String selectQuery = "SELECT UserID FROM allusers WHERE UserID = ?";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(userId)});
            // Any matching row counts whatever its DeletedFlag, so a deleted user still reports as
            // available.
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
}

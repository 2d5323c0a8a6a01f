package com.ixbevia.teamkonnect.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixbevia.teamkonnect.database.classes.ContactClass;

/**
 * The updatecontact table: the offline-saved twin of a contact row, kept until the sync uploads
 * it.
 */
public class AppUpdateContactHelper extends DatabaseHelper {

    public static final String MODULE = "AppUpdateContactHelper";
    public static String TAG = "";

    public AppUpdateContactHelper(Context context) {
        super(context);
    }

    /**
     * Inserts the contact's twin; returns the row id, or -1 when it is not written.
     */
    public long addUpdateContact(ContactClass contact) {
        TAG = "addUpdateContact";
        Log.d(MODULE, TAG);
        long rowId = -1;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            rowId = db.insert(ConsDB.TABLE_UPDATECONTACT, null, AppContactHelper.getContactValues(contact));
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

/*
 * Runs a SELECT supplied by the caller and turns each row into a Postcode from its id and name
 * columns. The database is opened and closed around each call, and errors are logged, never
 * thrown, so the caller always gets a list.
 */
package com.ixbevia.teamkonnect.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixbevia.teamkonnect.classes.Postcode;

import java.util.ArrayList;

/**
 * Post codes stored in the postcode table, for the business screens' spinner.
 */
public class AppPostCodeHelper extends DatabaseHelper {

    public static final String MODULE = "AppPostCodeHelper";
    public static String TAG = "";

    public AppPostCodeHelper(Context context) {
        super(context);
    }

    /**
     * Runs the caller's query over the postcode table (PostCodeID, PostCodeName).
     */
    public ArrayList<Postcode> getPostCodeListByQuery(String selectQuery) {
        TAG = "getPostCodeListByQuery";
        Log.d(MODULE, TAG);
        ArrayList<Postcode> list = new ArrayList<Postcode>();
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            // The query runs with no bound arguments, so any filter values must already be in the
            // string, and it must return the columns named by ConsDB.FLD_POSTCODE_ID and
            // ConsDB.FLD_POSTCODE_NM.
            c = db.rawQuery(selectQuery, null);
            if (c.moveToFirst()) {
                do {
                    list.add(new Postcode(c.getString(c.getColumnIndex(ConsDB.FLD_POSTCODE_ID)),
                            c.getString(c.getColumnIndex(ConsDB.FLD_POSTCODE_NM))));
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            // After a failure the list keeps the rows added before it, so a partial list looks the
            // same to the caller as a complete one.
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
        return list;
    }
}

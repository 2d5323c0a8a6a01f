/*
 * Turns the result of a caller-built query into County objects, for a business screen spinner.
 * Filtering and ordering are up to the caller's SQL; this code only maps rows, reading each of
 * nine columns by name. Cursor and handle are closed in finally, and any exception is logged,
 * leaving the list with whatever rows were read before it.
 */
package com.ixbevia.teamkonnect.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixbevia.teamkonnect.classes.County;

import java.util.ArrayList;

/**
 * Counties stored in the county table, for the business screens' spinner.
 */
public class AppCountyHelper extends DatabaseHelper {

    public static final String MODULE = "AppCountyHelper";
    public static String TAG = "";

    public AppCountyHelper(Context context) {
        super(context);
    }

    /**
     * Runs the caller's query over the county table (it must return the county columns); an empty
     * list when nothing matches or the read fails.
     */
    public ArrayList<County> getCountyList(String selectQuery) {
        // Overwrites the shared static TAG that labels this call's log lines.
        TAG = "getCountyList";
        Log.d(MODULE, TAG);
        ArrayList<County> list = new ArrayList<County>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            // Executed verbatim with no bound arguments, so the caller's SQL must already hold its
            // values.
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    // A query that omits any named column, such as DeletedFlag, makes
                    // getColumnIndex return -1 and the read throw, so the list stops at the rows
                    // added up to that point.
                    list.add(new County(cursor.getString(cursor.getColumnIndex("CountyID")),
                            cursor.getString(cursor.getColumnIndex("CountyName")),
                            cursor.getString(cursor.getColumnIndex("CreatedBy")),
                            cursor.getString(cursor.getColumnIndex("CreatedDate")),
                            cursor.getString(cursor.getColumnIndex("ModifiedBy")),
                            cursor.getString(cursor.getColumnIndex("ModifiedDate")),
                            cursor.getString(cursor.getColumnIndex("DeletedBy")),
                            cursor.getString(cursor.getColumnIndex("DeletedDate")),
                            cursor.getString(cursor.getColumnIndex("DeletedFlag"))));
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
}

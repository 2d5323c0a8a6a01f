/*
 * Loads the whole country table as Country objects sorted by CountryName, for filling spinners.
 * The single method opens a handle, reads every row by column name, and closes the cursor and
 * handle in finally. It logs any exception and returns the rows collected so far, which is an
 * empty list if the read failed at the start.
 */
package com.ixbevia.teamkonnect.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixbevia.teamkonnect.classes.Country;

import java.util.ArrayList;

/**
 * Countries stored in the country table, for the business screens' spinners.
 */
public class AppCountryHelper extends DatabaseHelper {

    public static final String MODULE = "AppCountryHelper";
    /**
     * Shared static log label, set at the start of getCountryList.
     */
    public static String TAG = "";

    public AppCountryHelper(Context context) {
        super(context);
    }

    /**
     * Every row ordered by name; an empty list when there is none or the read fails.
     */
    public ArrayList<Country> getCountryList() {
        TAG = "getCountryList";
        Log.d(MODULE, TAG);
        ArrayList<Country> list = new ArrayList<Country>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            // There is no DeletedFlag filter, so deleted countries are listed too, each carrying
            // its flag value.
            String selectQuery = "SELECT * FROM country ORDER BY CountryName ASC";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    // Each Country is built from the nine named columns as strings; a missing
                    // column gives index -1 and the read throws into the catch.
                    list.add(new Country(cursor.getString(cursor.getColumnIndex("CountryID")),
                            cursor.getString(cursor.getColumnIndex("CountryName")),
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
                // db is null if opening failed, and the close exception is then caught here.
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return list;
    }
}

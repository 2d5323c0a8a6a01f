/*
 * Builds id and name pairs from the department table, sorted by DepartmentName, as the data for
 * the contact screen's department spinner. The cursor and handle are closed in finally, and
 * exceptions are logged, leaving an empty or partial list.
 */
package com.ixbevia.teamkonnect.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixbevia.teamkonnect.classes.CommonClass;

import java.util.ArrayList;

/**
 * Departments stored in the department table, for the contact screen's spinner.
 */
public class AppDepartmntHelper extends DatabaseHelper {

    public static final String MODULE = "AppDepartmntHelper";
    public static String TAG = "";

    public AppDepartmntHelper(Context context) {
        super(context);
    }

    /**
     * Id and name of every department by name. The spinner adds its own "Select" row, so none is
     * added here.
     */
    public ArrayList<CommonClass> getDeptmntListForSpinner() {
        TAG = "getDeptmntListForSpinner";
        Log.d(MODULE, TAG);
        ArrayList<CommonClass> list = new ArrayList<CommonClass>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            // Only two columns are selected, and there is no deleted filter, so every stored
            // department is offered.
            String selectQuery = "SELECT DepartmentID, DepartmentName FROM department ORDER BY DepartmentName ASC";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    // Positional reads follow the SELECT: index 0 is DepartmentID and index 1 is
                    // DepartmentName.
                    list.add(new CommonClass(cursor.getString(0), cursor.getString(1)));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            if (cursor != null)
                cursor.close();
            try {
                // db stays null if getWritableDatabase threw; the resulting close exception is
                // caught and logged.
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return list;
    }
}

/*
 * Reads all customer types, sorted by CustomerTypeName, into CustomerType objects for spinners on
 * the business screens. One method does the work: it opens a handle, walks the cursor reading
 * named columns as strings, and closes the cursor and then the handle in finally. Exceptions are
 * logged, not thrown, so a failed read returns an empty or partial list.
 */
package com.ixbevia.teamkonnect.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixbevia.teamkonnect.classes.CustomerType;

import java.util.ArrayList;

/**
 * Customer types stored in the customertype table, for the business screens' spinners.
 */
public class AppCustomerTypeHelper extends DatabaseHelper {

    public static final String MODULE = "AppCustomerTypeHelper";
    public static String TAG = "";

    public AppCustomerTypeHelper(Context context) {
        super(context);
    }

    /**
     * Every row ordered by name; an empty list when there is none or the read fails.
     */
    public ArrayList<CustomerType> getCustTypeList() {
        // Static TAG is shared, so it names whichever method ran last.
        TAG = "getCustTypeList";
        Log.d(MODULE, TAG);
        ArrayList<CustomerType> list = new ArrayList<CustomerType>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            // Lists every row, deleted ones included; the caller sees DeletedFlag on each object.
            String selectQuery = "SELECT * FROM customertype ORDER BY CustomerTypeName ASC";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    // Column lookups are by name, so the table's column order does not matter; a
                    // missing column throws into the catch.
                    list.add(new CustomerType(cursor.getString(cursor.getColumnIndex("CustomerTypeID")),
                            cursor.getString(cursor.getColumnIndex("CustomerTypeName")),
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
                // Closing a null handle throws when opening failed; that is caught and logged
                // here.
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return list;
    }
}

package com.ixbevia.teamkonnect.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixbevia.teamkonnect.classes.CommonClass;

import java.util.ArrayList;

/**
 * The lookup lists LoadCommonList reads when offline: any query whose first two columns are an id
 * and a name becomes a list of CommonClass.
 */
public class AppCommonListHelper extends DatabaseHelper {

    public static final String MODULE = "AppCommonListHelper";
    public static String TAG = "";

    public AppCommonListHelper(Context context) {
        super(context);
    }

    /**
     * One (id, name) pair per row, in the query's order; an empty list when nothing matches or the
     * query fails.
     */
    public ArrayList<CommonClass> getCommonListByQuery(String selectQuery, String[] selectionArgs) {
        TAG = "getCommonListByQuery";
        Log.d(MODULE, TAG);
        ArrayList<CommonClass> list = new ArrayList<CommonClass>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, selectionArgs);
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
}

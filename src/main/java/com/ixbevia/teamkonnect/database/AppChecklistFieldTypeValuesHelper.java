/*
 * Lists, in one query, the choices a checklist field offers as id-and-text pairs; errors are
 * logged and return the choices read so far.
 */
package com.ixbevia.teamkonnect.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixbevia.teamkonnect.classes.CommonClass;

import java.util.ArrayList;

/**
 * The values a single- or multi-choice checklist field offers (CheckListFieldTypeValues table).
 */
public class AppChecklistFieldTypeValuesHelper extends DatabaseHelper {

    public static final String MODULE = "AppChecklistFieldTypeValuesHelper";
    public static String TAG = "";

    public AppChecklistFieldTypeValuesHelper(Context context) {
        super(context);
    }

    /**
     * Id and text of each value for the checklist field id, leaving out deleted ones.
     */
    public ArrayList<CommonClass> getChecklistFieldTypeValuesListById(String id) {
        TAG = "getChecklistFieldTypeValuesListById";
        Log.d(MODULE, TAG);
        ArrayList<CommonClass> list = new ArrayList<CommonClass>();
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            // Sorting by rowid shows the choices in the order they were stored. The id is bound,
            // and a null id becomes the text "null", matching only a field id stored as that text.
            String selectQuery = "SELECT CheckListFieldTypeValueID, CLFieldTypeValueDescription FROM CheckListFieldTypeValues WHERE CheckListFieldID = ? AND IsDeleted = 0 ORDER BY rowid";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            c = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
            if (c.moveToFirst()) {
                do {
                    // Read by position: 0 is the value id and 1 its text, in the order the SELECT
                    // names them.
                    list.add(new CommonClass(c.getString(0), c.getString(1)));
                } while (c.moveToNext());
            }
        } catch (Exception e) {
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

package com.ixbevia.teamkonnect.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * The values chosen for a multi-choice checklist question (ChecklistEntryQuesMultiple table, by the entry question's id), as comma-separated ids or texts.
 */
public class AppChecklistEntryQuesMultipleHelper extends DatabaseHelper {

    public static final String MODULE = "AppChecklistEntryQuesMultipleHelper";
    public static String TAG = "";

    public AppChecklistEntryQuesMultipleHelper(Context context) {
        super(context);
    }

    /**
     * The chosen value ids joined by commas, or "" when none is chosen.
     */
    public String getChecklistFieldTypeMultipleId(String id) {
        TAG = "getChecklistFieldTypeMultipleId";
        Log.d(MODULE, TAG);
        return getJoined("CheckListFieldTypeValueID", id);
    }

    /**
     * The chosen values' texts joined by commas, or "" when none is chosen.
     */
    public String getChecklistFieldTypeMultipleValues(String id) {
        TAG = "getChecklistFieldTypeMultipleValues";
        Log.d(MODULE, TAG);
        return getJoined("CLFieldTypeValueDescription", id);
    }

    private String getJoined(String column, String id) {
        String joined = "";
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            String selectQuery = "SELECT GROUP_CONCAT(" + column + ") FROM (SELECT " + column
                    + " FROM ChecklistEntryQuesMultiple WHERE CheckListEntryQuesID = ? ORDER BY rowid)";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            c = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
            if (c.moveToFirst() && !c.isNull(0))
                joined = c.getString(0);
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
        return joined;
    }
}

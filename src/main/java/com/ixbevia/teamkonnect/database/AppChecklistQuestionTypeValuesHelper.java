/*
 * Fetches the selectable answers for one question control type as id/text pairs in CommonClass.
 * Rows come back in SortOrder and deleted values are skipped. A failure is logged and leaves an
 * empty or partial list.
 */
package com.ixbevia.teamkonnect.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixbevia.teamkonnect.classes.CommonClass;

import java.util.ArrayList;

/**
 * The answers a checklist question of a control type offers (ChecklistQuestionTypeValues table).
 */
public class AppChecklistQuestionTypeValuesHelper extends DatabaseHelper {

    public static final String MODULE = "AppChecklistQuestionTypeValuesHelper";
    public static String TAG = "";

    public AppChecklistQuestionTypeValuesHelper(Context context) {
        super(context);
    }

    /**
     * Id and text of each value for the question control type id, leaving out deleted ones.
     */
    public ArrayList<CommonClass> getChecklistQuestionTypeValuesListById(String id) {
        TAG = "getChecklistQuestionTypeValuesListById";
        Log.d(MODULE, TAG);
        ArrayList<CommonClass> list = new ArrayList<CommonClass>();
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            // SortOrder decides the order of the answers, so the list follows the stored sort and
            // not the ids.
            String selectQuery = "SELECT QuestionTypeValueID, QuestionTypeValueDescription FROM ChecklistQuestionTypeValues WHERE QuestionTypeControlID = ? AND IsDeleted = 0 ORDER BY SortOrder";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            c = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
            if (c.moveToFirst()) {
                do {
                    // Columns are read by position, so index 0 is the value id and index 1 its
                    // description, as in the SELECT list. Reordering the SELECT changes which
                    // column becomes the id.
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

/*
 * Returns the live notes of one checklist template as CheckListNotes objects that carry only their
 * id and text. Deleted notes are filtered out in SQL. A failure is logged, and the caller gets
 * whatever was read before it, usually an empty list.
 */
package com.ixbevia.teamkonnect.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixbevia.teamkonnect.pojo.CheckListNotes;

import java.util.ArrayList;

/**
 * Reads the CheckListNotes table: the notes a checklist template carries.
 */
public class AppChecklistNotesHelper extends DatabaseHelper {

    public static final String MODULE = "AppChecklistNotesHelper";
    public static String TAG = "";

    public AppChecklistNotesHelper(Context context) {
        super(context);
    }

    /**
     * The checklist's notes that are not deleted, in the order they were stored.
     */
    public ArrayList<CheckListNotes> getCheckListNotesListChecklistId(String checklistId) {
        TAG = "getCheckListNotesListChecklistId";
        Log.d(MODULE, TAG);
        ArrayList<CheckListNotes> list = new ArrayList<CheckListNotes>();
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            // rowid is SQLite's implicit row id, so ORDER BY rowid returns the notes in the order
            // they were inserted.
            String selectQuery = "SELECT * FROM CheckListNotes WHERE CheckListID = ? AND IsDeleted = 0 ORDER BY rowid";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            c = db.rawQuery(selectQuery, new String[]{String.valueOf(checklistId)});
            if (c.moveToFirst()) {
                do {
                    CheckListNotes note = new CheckListNotes();
                    // Only the id and the text are copied; the query's other columns are read but
                    // not used.
                    note.setCheckListNotesID(c.getString(c.getColumnIndex(ConsDB.FLD_CHECKLISTNOTES_CHECKLISTNOTESID)));
                    note.setNotes(c.getString(c.getColumnIndex(ConsDB.FLD_CHECKLISTNOTES_NOTES)));
                    list.add(note);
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

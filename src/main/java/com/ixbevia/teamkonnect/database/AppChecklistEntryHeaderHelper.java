/*
 * Lists the ids of a checklist entry's live sections, sorted by the row number of the checklist
 * header each section belongs to, in one query; errors are logged and return the ids read so far.
 */
package com.ixbevia.teamkonnect.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixbevia.teamkonnect.pojo.ChecklistEntryHeader;

import java.util.ArrayList;

/**
 * Reads the ChecklistEntryHeader table: the sections of a task's filled-in checklist.
 */
public class AppChecklistEntryHeaderHelper extends DatabaseHelper {

    public static final String MODULE = "AppChecklistEntryHeaderHelper";
    public static String TAG = "";

    public AppChecklistEntryHeaderHelper(Context context) {
        super(context);
    }

    /**
     * The entry's sections that are not deleted, in the order of the checklist's headers.
     */
    public ArrayList<ChecklistEntryHeader> getChecklistEntryHeaderListbyEntryid(String checklistEntryId) {
        TAG = "getChecklistEntryHeaderListbyEntryid";
        Log.d(MODULE, TAG);
        ArrayList<ChecklistEntryHeader> list = new ArrayList<ChecklistEntryHeader>();
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            // The LEFT JOIN keeps sections whose ChecklistHeader row is gone. Their RowNo is NULL,
            // and SQLite sorts NULL first in ascending order, so they come before all others.
            // EH.rowid breaks ties between sections with the same RowNo.
            String selectQuery = "SELECT EH.CheckListEntryHeaderID FROM ChecklistEntryHeader EH"
                    + " LEFT JOIN ChecklistHeader H ON H.CheckListHeaderID = EH.CheckListHeaderID"
                    + " WHERE EH.CheckListEntryID = ? AND EH.IsDeleted = 0 ORDER BY H.RowNo, EH.rowid";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            c = db.rawQuery(selectQuery, new String[]{String.valueOf(checklistEntryId)});
            if (c.moveToFirst()) {
                do {
                    ChecklistEntryHeader header = new ChecklistEntryHeader();
                    // Read by position 0, the only column selected; the object's other fields stay
                    // unset.
                    header.setCheckListEntryHeaderID(c.getString(0));
                    list.add(header);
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

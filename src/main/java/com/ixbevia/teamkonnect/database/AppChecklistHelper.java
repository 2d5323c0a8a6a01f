/*
 * Looks up one checklist template by id and maps its row onto a Checklist object, using the column
 * names kept in ConsDB. A failure is logged and reaches the caller as a null result, the same as a
 * missing row.
 */
package com.ixbevia.teamkonnect.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixbevia.teamkonnect.pojo.Checklist;

/**
 * Reads the Checklist table: a checklist template's number, name, version, description and
 * whether it must be signed.
 */
public class AppChecklistHelper extends DatabaseHelper {

    public static final String MODULE = "AppChecklistHelper";
    /**
     * TAG is static, so it is shared by every instance of this helper. Each method overwrites it
     * so that the log lines that follow carry the method's name.
     */
    public static String TAG = "";

    public AppChecklistHelper(Context context) {
        super(context);
    }

    /**
     * The checklist, or null when it is not stored.
     */
    public Checklist getChecklist(String checklistId) {
        TAG = "getChecklist";
        Log.d(MODULE, TAG);
        Checklist checklist = null;
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            String selectQuery = "SELECT * FROM Checklist WHERE CheckListID = ?";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            c = db.rawQuery(selectQuery, new String[]{String.valueOf(checklistId)});
            // Only the first matching row is read. With no row the result stays null.
            if (c.moveToFirst()) {
                checklist = new Checklist();
                checklist.setCheckListID(c.getString(c.getColumnIndex(ConsDB.FLD_CHECKLIST_CHECKLISTID)));
                checklist.setListNumber(c.getString(c.getColumnIndex(ConsDB.FLD_CHECKLIST_LISTNUMBER)));
                checklist.setListName(c.getString(c.getColumnIndex(ConsDB.FLD_CHECKLIST_LISTNAME)));
                checklist.setListDescription(c.getString(c.getColumnIndex(ConsDB.FLD_CHECKLIST_LISTDESCRIPTION)));
                checklist.setVersion(c.getString(c.getColumnIndex(ConsDB.FLD_CHECKLIST_VERSION)));
                checklist.setIsSignatureRequired(c.getString(c.getColumnIndex(ConsDB.FLD_CHECKLIST_ISSIGNATUREREQUIRED)));
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            if (c != null)
                c.close();
            try {
                // The connection is closed in finally whether or not the query succeeded; a
                // failure to close is logged rather than thrown.
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return checklist;
    }
}

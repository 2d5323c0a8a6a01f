/*
 * Loads the header fields of one checklist for one task as ChecklistFields objects, ready to be
 * shown or filled in. One query joins each field to its data type and to the task's stored value,
 * so a field with no value for the task still appears, with empty strings. A failure is logged,
 * and the caller gets whatever was read before it, usually an empty list.
 */
package com.ixbevia.teamkonnect.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixbevia.teamkonnect.pojo.ChecklistFields;

import java.util.ArrayList;

/**
 * Reads the CheckListFields table: the header fields of a checklist, each with its data type
 * (CheckListFieldType) and the value a task holds for it (CheckListTaskCoreValues).
 */
public class AppChecklistFieldsHelper extends DatabaseHelper {

    public static final String MODULE = "AppChecklistFieldsHelper";
    public static String TAG = "";

    public AppChecklistFieldsHelper(Context context) {
        super(context);
    }

    /**
     * The checklist's fields that are not deleted, in row order, each with its data type and the
     * task's value and value id (core id) where the task has one.
     */
    public ArrayList<ChecklistFields> getChecklistFieldsListForTask(String checklistId, String taskId) {
        TAG = "getChecklistFieldsListForTask";
        Log.d(MODULE, TAG);
        ArrayList<ChecklistFields> list = new ArrayList<ChecklistFields>();
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            // The task filter sits in the LEFT JOIN's ON clause, not in WHERE, so a field with no
            // value for this task is kept, and IFNULL turns its NULL columns into ''. Example:
            // three live fields with a value stored for one give three rows, and two of them have
            // CoreValue ''.
            String selectQuery = "SELECT F.CheckListFieldID, F.CheckListID, F.FieldLabel, F.IsMandatory,"
                    + " IFNULL(FT.DataTypeID, '') AS DataTypeID, IFNULL(CV.CheckListTaskCoreID, '') AS CheckListTaskCoreID,"
                    + " IFNULL(CV.CoreValue, '') AS CoreValue"
                    + " FROM CheckListFields F LEFT JOIN CheckListFieldType FT ON FT.FieldTypeID = F.FieldTypeID"
                    + " LEFT JOIN CheckListTaskCoreValues CV ON CV.CheckListFieldID = F.CheckListFieldID AND CV.TaskID = ?"
                    + " AND CV.IsDeleted = 0"
                    + " WHERE F.CheckListID = ? AND F.IsDeleted = 0 ORDER BY F.RowNo";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            // Arguments bind in placeholder order, so the task id fills the join's ? and the
            // checklist id fills the WHERE's ?. Swapping them matches nothing. String.valueOf
            // turns a null id into the text "null" rather than a null argument.
            c = db.rawQuery(selectQuery, new String[]{String.valueOf(taskId), String.valueOf(checklistId)});
            if (c.moveToFirst()) {
                do {
                    ChecklistFields field = new ChecklistFields();
                    field.setCheckListFieldID(c.getString(c.getColumnIndex("CheckListFieldID")));
                    field.setCheckListID(c.getString(c.getColumnIndex("CheckListID")));
                    field.setFieldLabel(c.getString(c.getColumnIndex("FieldLabel")));
                    // Every field loaded here is marked editable; no column of the row decides it.
                    field.setIsEditable("1");
                    field.setIsMandatory(c.getString(c.getColumnIndex("IsMandatory")));
                    field.setDataTypeId(c.getString(c.getColumnIndex("DataTypeID")));
                    field.setCoreId(c.getString(c.getColumnIndex("CheckListTaskCoreID")));
                    field.setCoreValue(c.getString(c.getColumnIndex("CoreValue")));
                    list.add(field);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            // Rows added before an exception stay in the list, so the result can be partial.
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            // The closes sit in finally so the cursor and connection are released on success and
            // on error alike. The database close has its own try, so a failure there is only
            // logged.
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

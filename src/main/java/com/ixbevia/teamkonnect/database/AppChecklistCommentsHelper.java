/*
 * Reads a task's live checklist comments in one query that also looks up each writer's name in
 * allusers, maps each row to a CheckListComments, and on error logs it and returns the comments
 * read so far.
 */
package com.ixbevia.teamkonnect.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixbevia.teamkonnect.pojo.CheckListComments;

import java.util.ArrayList;

/**
 * Reads the CheckListComments table: the comments written on a task's checklist.
 */
public class AppChecklistCommentsHelper extends DatabaseHelper {

    public static final String MODULE = "AppChecklistCommentsHelper";
    public static String TAG = "";

    public AppChecklistCommentsHelper(Context context) {
        super(context);
    }

    /**
     * The task's checklist comments that are not deleted, oldest first, each with the full name
     * of its writer.
     */
    public ArrayList<CheckListComments> getCheckListCommentsListTaskId(String taskId) {
        TAG = "getCheckListCommentsListTaskId";
        Log.d(MODULE, TAG);
        ArrayList<CheckListComments> list = new ArrayList<CheckListComments>();
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            // The correlated subquery takes the writer's name from allusers by CreatedBy. IFNULL
            // turns both a missing user and a name with a NULL part into '', since || with NULL
            // yields NULL; a user with no Surname therefore shows as '' rather than just a first
            // name. Rows are sorted by rowid, not by CreatedOn.
            String selectQuery = "SELECT CC.*, IFNULL((SELECT FirstName || ' ' || Surname FROM allusers WHERE UserID = CC.CreatedBy), '')"
                    + " AS UserName FROM CheckListComments CC WHERE CC.TaskID = ? AND CC.IsDeleted = 0 ORDER BY CC.rowid";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            c = db.rawQuery(selectQuery, new String[]{String.valueOf(taskId)});
            if (c.moveToFirst()) {
                do {
                    CheckListComments comment = new CheckListComments();
                    // Only the comment text, writer name, CreatedBy, CreatedOn and ModifiedBy are
                    // copied; the other columns of CC.* stay unset on the object.
                    comment.setComments(c.getString(c.getColumnIndex(ConsDB.FLD_CHECKLISTCOMMENTS_COMMENTS)));
                    comment.setUserName(c.getString(c.getColumnIndex("UserName")));
                    comment.setCreatedBy(c.getString(c.getColumnIndex(ConsDB.FLD_CHECKLISTCOMMENTS_CREATEDBY)));
                    comment.setCreatedOn(c.getString(c.getColumnIndex(ConsDB.FLD_CHECKLISTCOMMENTS_CREATEDON)));
                    comment.setModifiedBy(c.getString(c.getColumnIndex(ConsDB.FLD_CHECKLISTCOMMENTS_MODIFIEDBY)));
                    list.add(comment);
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
        // Empty when no comment matches or the query failed before the first row.
        return list;
    }
}

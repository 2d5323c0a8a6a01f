/*
 * Keeps the signers of a task's checklist in the local database. addChecklistSignature adds a
 * signer and UpdateChecklistSigantureUser reassigns one. deleteChecklistSignaturesContact
 * soft-deletes the unsigned chosen signers before a new choice is written, and both methods that
 * change existing rows go through the private update helper. getSignatureAvailableId finds a
 * user's live row on a task, which lets a caller choose between adding and updating, and
 * getChecklistSignaturesListByTaskId lists the live rows. Each method opens and closes its own
 * connection and logs failures instead of throwing them.
 */
package com.ixbevia.teamkonnect.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixbevia.teamkonnect.pojo.ChecklistSignatures;

import java.util.ArrayList;

/**
 * The CheckListSignatures table: who has to sign a task's checklist and their signatures. Sign
 * type "1" is the assigned user, "2" a shared user, "3" a user chosen to sign. A signature is
 * signed once it has an image URL. Changes carry IsUpdated "1" until the sync uploads them, and a
 * removed signer stays as a deleted row so the sync can report it.
 */
public class AppChecklistSignaturesHelper extends DatabaseHelper {

    public static final String MODULE = "AppChecklistSignaturesHelper";
    /**
     * TAG is static and shared by every instance; each public method sets it so that log lines
     * name the method.
     */
    public static String TAG = "";

    public AppChecklistSignaturesHelper(Context context) {
        super(context);
    }

    /**
     * Inserts a signer row; returns the row id, or -1 when it is not written.
     */
    public long addChecklistSignature(ChecklistSignatures signature) {
        TAG = "addChecklistSignature";
        Log.d(MODULE, TAG);
        // SQLiteDatabase.insert also returns -1 when it rejects a row, so a thrown exception and a
        // refused insert look the same to the caller.
        long rowId = -1;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            // The signer id comes from the object and is not generated here, so the caller must
            // supply it.
            values.put(ConsDB.FLD_CHECKLISTSIGNATURES_CHECKLISTCSIGNID, signature.getCheckListSignID());
            values.put(ConsDB.FLD_CHECKLISTSIGNATURES_CHECKLISTID, signature.getCheckListID());
            values.put(ConsDB.FLD_CHECKLISTSIGNATURES_TASKID, signature.getTaskID());
            values.put(ConsDB.FLD_CHECKLISTSIGNATURES_USERID, signature.getUserID());
            values.put(ConsDB.FLD_CHECKLISTSIGNATURES_SIGNTYPEID, signature.getSignTypeId());
            values.put(ConsDB.FLD_CHECKLISTSIGNATURES_SIGNATUREIMAGEURL, signature.getSignatureImageURL());
            values.put(ConsDB.FLD_CHECKLISTSIGNATURES_SIGNATUREBYNAME, signature.getSignatureByName());
            values.put(ConsDB.FLD_CHECKLISTSIGNATURES_SIGNATUREDATE, signature.getSignatureDate());
            values.put(ConsDB.FLD_CHECKLISTSIGNATURES_ISUPDATED, signature.getIsUpdated());
            values.put(ConsDB.FLD_CHECKLISTSIGNATURES_CREATEDBY, signature.getCreatedBy());
            values.put(ConsDB.FLD_CHECKLISTSIGNATURES_CREATEDON, signature.getCreatedOn());
            values.put(ConsDB.FLD_CHECKLISTSIGNATURES_MODIFIEDBY, signature.getModifiedBy());
            values.put(ConsDB.FLD_CHECKLISTSIGNATURES_MODIFIEDON, signature.getModifiedOn());
            values.put(ConsDB.FLD_CHECKLISTSIGNATURES_ISDELETED, signature.getIsDeleted());
            rowId = db.insert(ConsDB.TABLE_CHECKLISTSIGNATURES, null, values);
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return rowId;
    }

    /**
     * Writes the signer's task and user, who changed it and when, and IsUpdated onto an existing
     * signer row; returns the rows changed.
     */
    public int UpdateChecklistSigantureUser(String checkListSignId, ChecklistSignatures signature) {
        TAG = "UpdateChecklistSigantureUser";
        Log.d(MODULE, TAG);
        ContentValues values = new ContentValues();
        values.put(ConsDB.FLD_CHECKLISTSIGNATURES_TASKID, signature.getTaskID());
        values.put(ConsDB.FLD_CHECKLISTSIGNATURES_USERID, signature.getUserID());
        values.put(ConsDB.FLD_CHECKLISTSIGNATURES_MODIFIEDBY, signature.getModifiedBy());
        values.put(ConsDB.FLD_CHECKLISTSIGNATURES_MODIFIEDON, signature.getModifiedOn());
        values.put(ConsDB.FLD_CHECKLISTSIGNATURES_ISUPDATED, signature.getIsUpdated());
        // Only these five columns change; the sign type, the image URL and the checklist id stay
        // as stored. The row is matched by its CheckListSignID, so an unknown id changes 0 rows.
        return update(values, ConsDB.FLD_CHECKLISTSIGNATURES_CHECKLISTCSIGNID + " = ?", new String[]{String.valueOf(checkListSignId)});
    }

    /**
     * Marks the task's chosen signers (sign type "3") who have not signed yet as deleted, before
     * the current choice is written; returns the rows marked.
     */
    public int deleteChecklistSignaturesContact(String taskId) {
        TAG = "deleteChecklistSignaturesContact";
        Log.d(MODULE, TAG);
        ContentValues values = new ContentValues();
        // IsUpdated is set together with IsDeleted so that the removal is flagged for upload like
        // any other change.
        values.put(ConsDB.FLD_CHECKLISTSIGNATURES_ISDELETED, "1");
        values.put(ConsDB.FLD_CHECKLISTSIGNATURES_ISUPDATED, "1");
        // Signed rows (a non-empty SignatureImageURL) and sign types "1" and "2" are left alone,
        // and IFNULL makes a NULL URL count as unsigned. Example: a task with chosen signers A,
        // unsigned, and B, signed, marks only A and returns 1.
        return update(values, "TaskID = ? AND SignTypeId = '3' AND IsDeleted = 0 AND IFNULL(SignatureImageURL, '') = ''",
                new String[]{String.valueOf(taskId)});
    }

    /**
     * Runs the update on its own connection and returns 0 when it throws, so 0 means either that
     * no row matched or that the update failed. It does not set TAG, so its log lines carry the
     * calling method's name.
     */
    private int update(ContentValues values, String whereClause, String[] whereArgs) {
        int count = 0;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            count = db.update(ConsDB.TABLE_CHECKLISTSIGNATURES, values, whereClause, whereArgs);
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return count;
    }

    /**
     * The id of the user's signer row on the task that is not deleted, or "" when there is none.
     */
    public String getSignatureAvailableId(String taskId, String userId) {
        TAG = "getSignatureAvailableId";
        Log.d(MODULE, TAG);
        String signId = "";
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            // When several live rows match, the first one the cursor returns is used.
            String selectQuery = "SELECT CheckListSignID FROM CheckListSignatures WHERE TaskID = ? AND UserID = ? AND IsDeleted = 0";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            c = db.rawQuery(selectQuery, new String[]{String.valueOf(taskId), String.valueOf(userId)});
            // A missing row and a NULL id both leave "", so the result is never null.
            if (c.moveToFirst() && !c.isNull(0))
                signId = c.getString(0);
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
        return signId;
    }

    /**
     * The task's signer rows for the checklist that are not deleted, signed or not.
     */
    public ArrayList<ChecklistSignatures> getChecklistSignaturesListByTaskId(String taskId, String checklistId) {
        TAG = "getChecklistSignaturesListByTaskId";
        Log.d(MODULE, TAG);
        ArrayList<ChecklistSignatures> list = new ArrayList<ChecklistSignatures>();
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            // Ordering by SignTypeId puts type "1" before "2" before "3", and rowid keeps the
            // insertion order within each type.
            String selectQuery = "SELECT * FROM CheckListSignatures WHERE TaskID = ? AND CheckListID = ? AND IsDeleted = 0"
                    + " ORDER BY SignTypeId, rowid";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            c = db.rawQuery(selectQuery, new String[]{String.valueOf(taskId), String.valueOf(checklistId)});
            if (c.moveToFirst()) {
                do {
                    ChecklistSignatures signature = new ChecklistSignatures();
                    // Columns are looked up by name, so these names must match those returned by
                    // SELECT *.
                    signature.setCheckListSignID(c.getString(c.getColumnIndex("CheckListSignID")));
                    signature.setCheckListID(c.getString(c.getColumnIndex("CheckListID")));
                    signature.setTaskID(c.getString(c.getColumnIndex("TaskID")));
                    signature.setUserID(c.getString(c.getColumnIndex("UserID")));
                    signature.setSignTypeId(c.getString(c.getColumnIndex("SignTypeId")));
                    signature.setSignatureImageURL(c.getString(c.getColumnIndex("SignatureImageURL")));
                    signature.setSignatureByName(c.getString(c.getColumnIndex("SignatureByName")));
                    signature.setSignatureDate(c.getString(c.getColumnIndex("SignatureDate")));
                    signature.setIsUpdated(c.getString(c.getColumnIndex("IsUpdated")));
                    signature.setCreatedBy(c.getString(c.getColumnIndex("CreatedBy")));
                    signature.setCreatedOn(c.getString(c.getColumnIndex("CreatedOn")));
                    signature.setModifiedBy(c.getString(c.getColumnIndex("ModifiedBy")));
                    signature.setModifiedOn(c.getString(c.getColumnIndex("ModifiedOn")));
                    signature.setIsDeleted(c.getString(c.getColumnIndex("IsDeleted")));
                    list.add(signature);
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

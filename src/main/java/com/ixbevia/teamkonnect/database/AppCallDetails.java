/*
 * Writes and reads call rows for opportunities. Inserts go straight to the database, while the
 * three kinds of update share one update helper that changes the rows matched by a one-argument
 * where clause. The reads share getCalls, which maps each result row to a CallDetails. Every
 * public method first sets the shared TAG so the helpers' log lines name the operation. Failures
 * are logged and never thrown: an insert gives -1, an update 0, and a read an empty or partial
 * list.
 */
package com.ixbevia.teamkonnect.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixbevia.teamkonnect.pojo.CallDetails;

import java.util.ArrayList;

/**
 * The CallDetails table: the calls made on an opportunity (CompanyCall). The newest call of an
 * opportunity carries IsLatestCall 1; the stage lists count opportunities by it. Rows saved here
 * carry IsUpdated "1" until the sync uploads them.
 */
public class AppCallDetails extends DatabaseHelper {

    public static final String MODULE = "AppCallDetails";
    /**
     * Static, so one value is shared by every instance. Each public method overwrites it before
     * calling a helper, so the helper's log lines carry the caller's name.
     */
    public static String TAG = "";

    public AppCallDetails(Context context) {
        super(context);
    }

    /**
     * The fields a call's form edits.
     */
    private ContentValues getEditedValues(CallDetails call) {
        // Holds only the editable columns. CallID, CompanyCallID, IsLatestCall, DeletedFlag and
        // the Created fields are left out, which is what lets updateCallDetails keep them as
        // stored. IsUpdated is copied from the call, so the caller decides whether an edit is
        // marked for upload.
        ContentValues values = new ContentValues();
        values.put(ConsDB.FLD_CallDetails_Comments, call.getComments());
        values.put(ConsDB.FLD_CallDetails_CallDateTime, call.getCallDateTime());
        values.put(ConsDB.FLD_CallDetails_UserID, call.getUserID());
        values.put(ConsDB.FLD_CallDetails_StageID, call.getStageID());
        values.put(ConsDB.FLD_CallDetails_ModifiedBy, call.getModifiedBy());
        values.put(ConsDB.FLD_CallDetails_ModifiedOn, call.getModifiedOn());
        values.put(ConsDB.FLD_CallDetails_IsReScheduled, call.getIsReScheduled());
        values.put(ConsDB.FLD_CallDetails_NextCallDateTime, call.getNextCallDateTime());
        values.put(ConsDB.FLD_CallDetails_IsUpdated, call.getIsUpdated());
        return values;
    }

    /**
     * Inserts the call; returns the row id, or -1 when it is not written.
     */
    public long addCallDetails(CallDetails call) {
        TAG = "addCallDetails";
        Log.d(MODULE, TAG);
        // Stays -1 when opening or inserting throws, so callers get the same value
        // SQLiteDatabase.insert returns for a failed write.
        long rowId = -1;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            // The editable fields, plus the identity, latest-call flag, deleted flag and creation
            // fields, which only an insert writes.
            ContentValues values = getEditedValues(call);
            values.put(ConsDB.FLD_CallDetails_CallID, call.getCallID());
            values.put(ConsDB.FLD_CallDetails_CompanyCallID, call.getCompanyCallID());
            values.put(ConsDB.FLD_CallDetails_IsLatestCall, call.getIsLatestCall());
            values.put(ConsDB.FLD_CallDetails_DeletedFlag, call.getDeletedFlag());
            values.put(ConsDB.FLD_CallDetails_CreatedBy, call.getCreatedBy());
            values.put(ConsDB.FLD_CallDetails_CreatedOn, call.getCreatedOn());
            rowId = db.insert(ConsDB.TABLE_CallDetails, null, values);
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                // If getWritableDatabase threw, db is still null and this close throws too; the
                // inner catch only logs it, so the method still returns.
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return rowId;
    }

    /**
     * Writes an edited call over the stored one. Which call is the latest, and its creation and
     * deleted flag, stay as stored.
     */
    public int updateCallDetails(CallDetails call) {
        TAG = "updateCallDetails";
        Log.d(MODULE, TAG);
        return update(getEditedValues(call), ConsDB.FLD_CallDetails_CallID + " = ?", call.getCallID());
    }

    /**
     * Writes the comments of the call and marks it for upload.
     */
    public int updateCallComment(CallDetails call) {
        TAG = "updateCallComment";
        Log.d(MODULE, TAG);
        ContentValues values = new ContentValues();
        values.put(ConsDB.FLD_CallDetails_Comments, call.getComments());
        // Forced to "1" whatever the call carries, unlike updateCallDetails, so a comment edit is
        // always queued for upload.
        values.put(ConsDB.FLD_CallDetails_IsUpdated, "1");
        return update(values, ConsDB.FLD_CallDetails_CallID + " = ?", call.getCallID());
    }

    /**
     * Clears IsLatestCall on every call of the opportunity, before a new latest call is added.
     */
    public int resetCallDetailsLatestCall(String companyCallId) {
        TAG = "resetCallDetailsLatestCall";
        Log.d(MODULE, TAG);
        ContentValues values = new ContentValues();
        values.put(ConsDB.FLD_CallDetails_IsLatestCall, "0");
        values.put(ConsDB.FLD_CallDetails_IsUpdated, "1");
        // Matching only rows that hold the flag keeps calls already at 0 from being marked for
        // upload again. The result is 0 when no call held the flag or the update failed.
        return update(values, ConsDB.FLD_CallDetails_CompanyCallID + " = ? AND IsLatestCall = 1", companyCallId);
    }

    private int update(ContentValues values, String whereClause, String arg) {
        int count = 0;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            // String.valueOf turns a null argument into the text "null", so it matches only rows
            // stored with that text. The count stays 0 on any exception.
            count = db.update(ConsDB.TABLE_CallDetails, values, whereClause, new String[]{String.valueOf(arg)});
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
     * The stored call, or null when there is none with this id.
     */
    public CallDetails getCallDetail(String callId) {
        TAG = "getCallDetail";
        Log.d(MODULE, TAG);
        // The id is bound as an argument rather than pasted into the SQL; if several rows share
        // the id, the first one returned wins.
        ArrayList<CallDetails> list = getCalls("SELECT * FROM CallDetails WHERE CallID = ?", new String[]{String.valueOf(callId)});
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The opportunity's latest call that is not deleted, or null when it has none.
     */
    public CallDetails getLatestCall(String companyCallId) {
        TAG = "getLatestCall";
        Log.d(MODULE, TAG);
        // There is no ORDER BY, so if more than one row carried the flag, SQLite decides which
        // comes first.
        ArrayList<CallDetails> list = getCalls("SELECT * FROM CallDetails WHERE CompanyCallID = ? AND IsLatestCall = 1"
                + " AND DeletedFlag = 0", new String[]{String.valueOf(companyCallId)});
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The calls the caller's query over CallDetails returns.
     */
    public ArrayList<CallDetails> getCallDetailsListByQuery(String selectQuery) {
        TAG = "getCallDetailsListByQuery";
        Log.d(MODULE, TAG);
        // No selection arguments are bound, so the query must carry its values inline and contain
        // no ? placeholders.
        return getCalls(selectQuery, null);
    }

    private ArrayList<CallDetails> getCalls(String selectQuery, String[] selectionArgs) {
        ArrayList<CallDetails> list = new ArrayList<CallDetails>();
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            c = db.rawQuery(selectQuery, selectionArgs);
            if (c.moveToFirst()) {
                do {
                    CallDetails call = new CallDetails();
                    // All fifteen columns read here must be in the result. For a missing one,
                    // getColumnIndex gives -1 and the read throws; the catch then returns only the
                    // calls completed before that row.
                    call.setCallID(c.getString(c.getColumnIndex("CallID")));
                    call.setCompanyCallID(c.getString(c.getColumnIndex("CompanyCallID")));
                    call.setComments(c.getString(c.getColumnIndex("Comments")));
                    call.setCallDateTime(c.getString(c.getColumnIndex("CallDateTime")));
                    call.setUserID(c.getString(c.getColumnIndex("UserID")));
                    call.setStageID(c.getString(c.getColumnIndex("StageID")));
                    call.setIsLatestCall(c.getString(c.getColumnIndex("IsLatestCall")));
                    call.setDeletedFlag(c.getString(c.getColumnIndex("DeletedFlag")));
                    call.setCreatedBy(c.getString(c.getColumnIndex("CreatedBy")));
                    call.setCreatedOn(c.getString(c.getColumnIndex("CreatedOn")));
                    call.setModifiedBy(c.getString(c.getColumnIndex("ModifiedBy")));
                    call.setModifiedOn(c.getString(c.getColumnIndex("ModifiedOn")));
                    call.setIsReScheduled(c.getString(c.getColumnIndex("IsReScheduled")));
                    call.setNextCallDateTime(c.getString(c.getColumnIndex("NextCallDateTime")));
                    call.setIsUpdated(c.getString(c.getColumnIndex("IsUpdated")));
                    list.add(call);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            // c is still null when opening or rawQuery threw, hence the check before closing.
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

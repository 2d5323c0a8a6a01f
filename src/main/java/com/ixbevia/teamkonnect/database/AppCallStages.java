/*
 * Reads and writes the CallStages table, and builds per-stage, per-user and per-month summaries of
 * company calls for lists and spinners. Writes start in addCallStages_bulk, which turns CallStages
 * objects into ContentValues and passes them to bulkInsert, where each row is updated by StageID
 * or else inserted, all inside one transaction. Each read method opens the database, runs one raw
 * query, maps every cursor row into a new CallStages or CommonClass object, and then closes the
 * cursor and the database. Any exception is logged, and the method returns whatever it has built
 * so far. Most summary queries follow one pattern: count CompanyCall rows and sum their Value,
 * joined to the latest non-deleted CallDetails row of each call, sometimes narrowed by business
 * project, company or the current calendar month.
 */
package com.ixbevia.teamkonnect.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixbevia.teamkonnect.classes.CommonClass;
import com.ixbevia.teamkonnect.pojo.CallStages;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Data access for the CallStages table
 */

public class AppCallStages extends DatabaseHelper {

    /**
     * Constant log tag passed as the first argument to every Log call except the warning in
     * bulkInsert.
     */
    public static final String MODULE = "AppCallStages";
    /**
     * Holds the label of the method most recently entered. Each method writes it before logging,
     * and because it is static, all instances share it. bulkInsert uses it as the log tag itself,
     * so its warning carries whatever label was set last.
     */
    public static String TAG = "";

    public AppCallStages(Context context) {
        super(context);
    }

    /**
     * Method to update/insert the table
     */
    public void addCallStages_bulk(ArrayList<CallStages> callStagesModel) {
        // The label is set first so that both the entry log and the timing log below carry it.
        TAG = "addCallStages_bulk:";
        Log.d(MODULE, TAG);
        // Start time in milliseconds; it is subtracted from the end time after bulkInsert returns
        // to log how long the whole build-and-write took.
        long start = System.currentTimeMillis();

        // One ContentValues slot per input object, so the array index matches the list index. An
        // empty list gives a zero-length array, and bulkInsert then loops zero times and commits
        // an empty transaction.
        ContentValues[] values = new ContentValues[callStagesModel.size()];
        SQLiteDatabase db = null;

        try {
            // Open database in write mode
            db = this.getWritableDatabase();

            // Each object becomes one row keyed by the table's column names. These keys must match
            // the CallStages columns exactly, because bulkInsert passes the ContentValues straight
            // to update and insert.
            for (int i = 0; i < callStagesModel.size(); i++) {
                // Array for binding parameters
                ContentValues val = new ContentValues();

                // StageID is also the key that bulkInsert reads back with getAsString to decide
                // between update and insert. A null StageID here reaches the update as a null bind
                // argument.
                val.put("StageID", callStagesModel.get(i).getStageID());
                val.put("StageName", callStagesModel.get(i).getStageName());
                val.put("StageType", callStagesModel.get(i).getStageType());
                val.put("SortOrder", callStagesModel.get(i).getSortOrder());
                val.put("DeletedFlag", callStagesModel.get(i).getDeletedFlag());
                val.put("CreatedBy", callStagesModel.get(i).getCreatedBy());
                val.put("CreatedOn", callStagesModel.get(i).getCreatedOn());
                val.put("ModifiedBy", callStagesModel.get(i).getModifiedBy());
                val.put("ModifiedOn", callStagesModel.get(i).getModifiedOn());
                val.put("IsClosedStatus", callStagesModel.get(i).getIsClosedStatus());

                values[i] = val;
            }
            // The returned insert count is discarded. The caller learns nothing about how many
            // rows were new or whether a SQLException rolled the batch back, since bulkInsert logs
            // that case itself and returns 0.
            bulkInsert(values);

            long end = System.currentTimeMillis();
            // The logged figure is end minus start in milliseconds, covering the ContentValues
            // build and the bulkInsert transaction.
            long elapsedSeconds = end - start;
            Log.d(MODULE, TAG + elapsedSeconds);

        } catch (Exception ex) {
            // Any exception, including a null list, is logged and swallowed, so callers never see
            // a failure from this method.
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        } finally {
            try {
                // Closing here also closes the handle bulkInsert used. bulkInsert does not close
                // the database itself and relies on this caller to do it.
                db.close();
            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        }
    }

    /**
     * Method to bulk update/insert rows into the table
     *
     * @return number of inserted rows
     */
    public int bulkInsert(ContentValues[] values) {

        // Opens a writable handle and keeps it open on return. Closing it is left to the caller,
        // as addCallStages_bulk does in its finally block.
        SQLiteDatabase database = this.getWritableDatabase();
        // Wraps the whole batch in one transaction: either every update and insert commits
        // together, or none does. This also avoids a separate commit per row.
        database.beginTransaction();
        int numInserted = 0;

        try {
            // Works as an upsert, one row at a time. Example: three values whose StageIDs are A, B
            // and C, with A and B already stored. A and B are updated in place, C is inserted, and
            // the method returns 1.
            for (ContentValues value : values) {
                String id = value.getAsString("StageID");

                // The comparison is case-insensitive, so a stored "abc" is updated by an incoming
                // "ABC". If several stored rows match that way, all of them are overwritten with
                // the same values.
                int i = database.update("CallStages", value, "StageID=? COLLATE NOCASE", new String[]{id});

                // if not exist, insert data
                if (i == 0) {
                    // Reached only when the update touched no row. insert returns -1 on failure
                    // rather than throwing, so a failed insert is skipped without counting.
                    long newID = database.insert("CallStages", null, value);

                    // Only genuine inserts are counted; updated rows never add to the total, so
                    // the result can be 0 even when every row was written.
                    if (newID > 0) {
                        numInserted++;
                    }
                }
            }
            // Marks the transaction for commit. Without this call, endTransaction below would roll
            // back every update and insert made in the loop.
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            // On a SQLException the transaction is never marked successful, so endTransaction
            // rolls the whole batch back. Resetting the count to 0 keeps the result consistent
            // with that rollback. Other exception types are not caught here; they still pass
            // through endTransaction (a rollback) and then propagate to the caller.
            Log.w(TAG, e);
            numInserted = 0;
        } finally {
            // Runs on every path so the transaction is always closed, committing only if
            // setTransactionSuccessful was reached.
            database.endTransaction();
        }

        // Number of newly inserted rows. It is 0 for an empty array, for a batch that only updated
        // rows, and after a rolled-back SQLException.
        return numInserted;
    }

    /**
     * Method to get list data by query
     *
     * @param selectQuery
     * @return List data from table
     */
    public ArrayList<CommonClass> getSpinnerListByQuery(String selectQuery) {
        // Runs caller-supplied SQL as given, with no bind arguments. The query must return StageID
        // and StageName columns for the mapping below to work.
        TAG = "getSpinnerListByQuery";
        Log.d(MODULE, TAG);

        // Array for CommonClass
        ArrayList<CommonClass> arrayList = new ArrayList<>();
        // A placeholder entry with an empty id is always placed first, so the returned list is
        // never empty. A spinner built from it therefore starts on "Select Stage" even when the
        // query finds nothing or fails.
        arrayList.add(new CommonClass("", "Select Stage"));

        SQLiteDatabase db = null;

        try {
            // The full query text is logged at verbose level before it runs.
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            // Open database in write mode
            db = this.getWritableDatabase();

            // Get cursor object
            Cursor c = db.rawQuery(selectQuery, null);

            // Looping through all rows and adding to list
            if (c.getCount() > 0 && c.moveToFirst()) {
                // Each row becomes one CommonClass pair of id and display name, appended after the
                // placeholder in the order the caller's query returns them.
                do {
                    String stageId = c.getString(c.getColumnIndex("StageID"));
                    String stageName = c.getString(c.getColumnIndex("StageName"));

                    arrayList.add(new CommonClass(stageId, stageName));

                } while (c.moveToNext());
            }
            // Closed only on the normal path. If an exception is thrown mid-loop, the cursor is
            // left to the catch block below, which only logs.
            if (c != null) {
                c.close();
            }
        } catch (Exception ex) {
            // Errors are logged and swallowed; the list returned holds the placeholder plus any
            // rows read before the failure.
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        } finally {
            try {
                // If getWritableDatabase itself threw, db is still null here, and the resulting
                // exception is caught and logged by the inner catch.
                db.close();
            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        }

        // return list
        return arrayList;
    }


    /**
     * Method to get call stages by stage type, preceded by an "ALL" entry
     *
     * @param stageType
     * @return CallStages List
     */
    public ArrayList<CallStages> getCallMangerCallStagesList(String stageType) {
        // Runs the same query as getOpportunityCategoryList, but puts a synthetic "ALL" entry at
        // the front of the result.
        TAG = "getOpportunityCategoryList";
        Log.d(MODULE, TAG);

        // Array for CallStages class
        ArrayList<CallStages> arrayList = new ArrayList<>();

        // The "ALL" entry has only its name set; its id, counts and other fields stay at whatever
        // CallStages defaults to. Code that reads this list must treat index 0 as the "all stages"
        // choice rather than as a real stage.
        CallStages callStages = new CallStages();
        callStages.setStageName("ALL");
        arrayList.add(callStages);

        int currentMonth = 0, currentYear = 0;
        String month = "", year = "";

        final Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so the +1 gives the usual 1 to 12. For example, March
        // reads as 2 and becomes 3, which the padding below turns into "03".
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentYear = calendar.get(Calendar.YEAR);

        // strftime('%m') yields a zero-padded month
        month = (currentMonth < 10 ? "0" : "") + currentMonth;
        // The four-digit year is compared as text against SQLite's strftime('%Y') output, so both
        // sides must be plain digit strings.
        year = String.valueOf(currentYear);

        // Two halves are joined with UNION. Open stages (IsClosedStatus '0') count every latest,
        // non-deleted CallDetails row for the stage. Closed stages (IsClosedStatus '1') count only
        // those whose CallDateTime falls in the current month and year. substr(CallDateTime,6,13)
        // takes 13 characters starting at the sixth and divides them by 1000, turning milliseconds
        // into the seconds that 'unixepoch' expects. A stage has one IsClosedStatus value, so it
        // appears in at most one half. ORDER BY SortOrder sorts the combined result, and the "ALL"
        // entry added earlier stays ahead of it.
        String selectQuery = "SELECT CS.*, (CS.StageName) AS CustomName" +
                ", (Select COUNT(t1.CompanyCallID) FROM " +
                " CompanyCall t1 LEFT JOIN ( SELECT A1.CompanyCallId, A1.CallID, A1.StageID, A2.StageName,  A1.NextCallDateTime, IFNULL(A1.Comments,'') AS Comments " +
                "FROM  CallDetails A1 INNER JOIN  CallStages A2 ON A1.StageID = A2.StageID WHERE  A1.DeletedFlag = 0 AND  A1.IsLatestCall = 1 ) AA ON t1.CompanyCallId = AA.CompanyCallId WHERE AA.StageID = CS.StageID ) AS CallCount, " +
                "(Select SUM(t1.Value) FROM  CompanyCall t1 LEFT JOIN ( SELECT A1.CompanyCallId, A1.CallID, A1.StageID, A2.StageName,  A1.NextCallDateTime, IFNULL(A1.Comments,'') AS Comments FROM  CallDetails A1 INNER JOIN  CallStages A2 " +
                "ON A1.StageID = A2.StageID WHERE  A1.DeletedFlag = 0 AND  A1.IsLatestCall = 1 ) AA ON t1.CompanyCallId = AA.CompanyCallId WHERE AA.StageID = CS.StageID ) AS ValueSum " +
                "FROM CallStages CS WHERE CS.DeletedFlag='0' AND CS.StageType=? AND CS.IsClosedStatus IN('0') UNION SELECT CS.*, (CS.StageName) AS CustomName" +
                ", (Select COUNT(t1.CompanyCallID) FROM  CompanyCall t1 LEFT JOIN ( SELECT A1.CompanyCallId, A1.CallID, A1.StageID, A2.StageName,  A1.NextCallDateTime, IFNULL(A1.Comments,'') AS Comments FROM  CallDetails A1 " +
                "INNER JOIN  CallStages A2 ON A1.StageID = A2.StageID WHERE A1.DeletedFlag = 0 " +
                "   AND strftime('%m', date(substr(A1.CallDateTime,6,13)/1000,'unixepoch')) = '" + month + "' AND strftime('%Y', date(substr(A1.CallDateTime,6,13)/1000,'unixepoch')) = '" + year + "'  AND A1.IsLatestCall = 1 ) AA ON t1.CompanyCallId = AA.CompanyCallId WHERE AA.StageID = CS.StageID ) AS CallCount, " +
                "(Select SUM(t1.Value) FROM  CompanyCall t1 LEFT JOIN ( SELECT A1.CompanyCallId, A1.CallID, A1.StageID, A2.StageName,  A1.NextCallDateTime, IFNULL(A1.Comments,'') AS Comments FROM  CallDetails A1 INNER JOIN  CallStages A2 " +
                "ON A1.StageID = A2.StageID WHERE A1.DeletedFlag = 0  AND strftime('%m', date(substr(A1.CallDateTime,6,13)/1000,'unixepoch')) = '" + month + "' AND strftime('%Y', date(substr(A1.CallDateTime,6,13)/1000,'unixepoch')) = '" + year + "'  AND A1.IsLatestCall = 1 ) AA ON t1.CompanyCallId = AA.CompanyCallId WHERE AA.StageID = CS.StageID ) AS ValueSum " +
                "FROM CallStages CS WHERE CS.DeletedFlag='0' AND CS.StageType=? AND CS.IsClosedStatus IN('1') ORDER BY CS.SortOrder";


        SQLiteDatabase db = null;

        try {
            // Both ? placeholders, one per UNION half, take the same stageType. String.valueOf
            // binds a null argument as the text "null", not as SQL NULL.
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            // Open database in write mode
            db = this.getWritableDatabase();

            // Get cursor object
            Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(stageType), String.valueOf(stageType)});

            // Looping through all rows and adding to list
            if (c.getCount() > 0 && c.moveToFirst()) {
                // Reusing the callStages variable is harmless because each iteration assigns a
                // fresh object before filling it; the "ALL" entry already in the list is not
                // touched.
                do {
                    callStages = new CallStages();

                    callStages.setStageID(c.getString(c.getColumnIndex("StageID")));
                    // The display name comes from the CustomName alias, which the query sets to
                    // StageName.
                    callStages.setStageName(c.getString(c.getColumnIndex("CustomName")));
                    callStages.setStageType(c.getString(c.getColumnIndex("StageType")));
                    callStages.setSortOrder(c.getString(c.getColumnIndex("SortOrder")));
                    callStages.setDeletedFlag(c.getString(c.getColumnIndex("DeletedFlag")));
                    callStages.setCreatedBy(c.getString(c.getColumnIndex("CreatedBy")));
                    callStages.setCreatedOn(c.getString(c.getColumnIndex("CreatedOn")));
                    callStages.setModifiedBy(c.getString(c.getColumnIndex("ModifiedBy")));
                    callStages.setModifiedOn(c.getString(c.getColumnIndex("ModifiedOn")));
                    callStages.setIsClosedStatus(c.getString(c.getColumnIndex("IsClosedStatus")));
                    // COUNT yields 0 when a stage has no matching calls, so getInt always returns
                    // a real number here. The LEFT JOIN's WHERE on AA.StageID drops CompanyCall
                    // rows that have no matching latest detail, so those calls are never counted.
                    callStages.setCompanyCallCount(c.getInt(c.getColumnIndex("CallCount")));
                    // SUM over no rows is SQL NULL, so getString returns null for a stage with no
                    // calls, while CallCount for the same stage is 0. Consumers must handle a null
                    // value sum.
                    callStages.setCompanyCallValueSum(c.getString(c.getColumnIndex("ValueSum")));

                    // adding to list
                    arrayList.add(callStages);
                } while (c.moveToNext());
            }
            if (c != null) {
                c.close();
            }
        } catch (Exception ex) {
            // Errors are logged and swallowed; the caller still gets the "ALL" entry plus any rows
            // read before the failure.
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        } finally {
            try {
                db.close();
            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        }

        // return list
        return arrayList;
    }


    /**
     * Method to get opportunity category by stage type
     *
     * @param stageType
     * @return CallStages List
     */
    public ArrayList<CallStages> getOpportunityCategoryList(String stageType) {
        // Same query and mapping as getCallMangerCallStagesList, without the leading "ALL" entry,
        // so an empty result gives an empty list.
        TAG = "getOpportunityCategoryList";
        Log.d(MODULE, TAG);

        // Array for CallStages class
        ArrayList<CallStages> arrayList = new ArrayList<>();

        int currentMonth = 0, currentYear = 0;
        String month = "", year = "";

        final Calendar calendar = Calendar.getInstance();
        // Month and year are read at call time, so the closed-stage counts cover only the calendar
        // month in which the method runs.
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentYear = calendar.get(Calendar.YEAR);

        // strftime('%m') yields a zero-padded month
        month = (currentMonth < 10 ? "0" : "") + currentMonth;
        year = String.valueOf(currentYear);

        // Open stages count all latest calls per stage, and closed stages count only latest calls
        // whose timestamp falls in the current month and year. Each stage lands in exactly one
        // UNION half through its IsClosedStatus value. The two ? placeholders both take stageType.
        String selectQuery = "SELECT CS.*, (CS.StageName) AS CustomName" +
                ", (Select COUNT(t1.CompanyCallID) FROM " +
                " CompanyCall t1 LEFT JOIN ( SELECT A1.CompanyCallId, A1.CallID, A1.StageID, A2.StageName,  A1.NextCallDateTime, IFNULL(A1.Comments,'') AS Comments " +
                "FROM  CallDetails A1 INNER JOIN  CallStages A2 ON A1.StageID = A2.StageID WHERE  A1.DeletedFlag = 0 AND  A1.IsLatestCall = 1 ) AA ON t1.CompanyCallId = AA.CompanyCallId WHERE AA.StageID = CS.StageID ) AS CallCount, " +
                "(Select SUM(t1.Value) FROM  CompanyCall t1 LEFT JOIN ( SELECT A1.CompanyCallId, A1.CallID, A1.StageID, A2.StageName,  A1.NextCallDateTime, IFNULL(A1.Comments,'') AS Comments FROM  CallDetails A1 INNER JOIN  CallStages A2 " +
                "ON A1.StageID = A2.StageID WHERE  A1.DeletedFlag = 0 AND  A1.IsLatestCall = 1 ) AA ON t1.CompanyCallId = AA.CompanyCallId WHERE AA.StageID = CS.StageID ) AS ValueSum " +
                "FROM CallStages CS WHERE CS.DeletedFlag='0' AND CS.StageType=? AND CS.IsClosedStatus IN('0') UNION SELECT CS.*, (CS.StageName) AS CustomName" +
                ", (Select COUNT(t1.CompanyCallID) FROM  CompanyCall t1 LEFT JOIN ( SELECT A1.CompanyCallId, A1.CallID, A1.StageID, A2.StageName,  A1.NextCallDateTime, IFNULL(A1.Comments,'') AS Comments FROM  CallDetails A1 " +
                "INNER JOIN  CallStages A2 ON A1.StageID = A2.StageID WHERE A1.DeletedFlag = 0 " +
                "   AND strftime('%m', date(substr(A1.CallDateTime,6,13)/1000,'unixepoch')) = '" + month + "' AND strftime('%Y', date(substr(A1.CallDateTime,6,13)/1000,'unixepoch')) = '" + year + "'  AND A1.IsLatestCall = 1 ) AA ON t1.CompanyCallId = AA.CompanyCallId WHERE AA.StageID = CS.StageID ) AS CallCount, " +
                "(Select SUM(t1.Value) FROM  CompanyCall t1 LEFT JOIN ( SELECT A1.CompanyCallId, A1.CallID, A1.StageID, A2.StageName,  A1.NextCallDateTime, IFNULL(A1.Comments,'') AS Comments FROM  CallDetails A1 INNER JOIN  CallStages A2 " +
                "ON A1.StageID = A2.StageID WHERE A1.DeletedFlag = 0  AND strftime('%m', date(substr(A1.CallDateTime,6,13)/1000,'unixepoch')) = '" + month + "' AND strftime('%Y', date(substr(A1.CallDateTime,6,13)/1000,'unixepoch')) = '" + year + "'  AND A1.IsLatestCall = 1 ) AA ON t1.CompanyCallId = AA.CompanyCallId WHERE AA.StageID = CS.StageID ) AS ValueSum " +
                "FROM CallStages CS WHERE CS.DeletedFlag='0' AND CS.StageType=? AND CS.IsClosedStatus IN('1') ORDER BY CS.SortOrder";


        SQLiteDatabase db = null;

        try {
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            // Open database in write mode
            db = this.getWritableDatabase();

            // Get cursor object
            Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(stageType), String.valueOf(stageType)});

            // Looping through all rows and adding to list
            if (c.getCount() > 0 && c.moveToFirst()) {
                do {
                    // A fresh object per row; the list order follows the query's SortOrder
                    // ordering.
                    CallStages callStages = new CallStages();

                    callStages.setStageID(c.getString(c.getColumnIndex("StageID")));
                    // The name is read from the CustomName alias, which holds StageName unchanged.
                    callStages.setStageName(c.getString(c.getColumnIndex("CustomName")));
                    callStages.setStageType(c.getString(c.getColumnIndex("StageType")));
                    callStages.setSortOrder(c.getString(c.getColumnIndex("SortOrder")));
                    callStages.setDeletedFlag(c.getString(c.getColumnIndex("DeletedFlag")));
                    callStages.setCreatedBy(c.getString(c.getColumnIndex("CreatedBy")));
                    callStages.setCreatedOn(c.getString(c.getColumnIndex("CreatedOn")));
                    callStages.setModifiedBy(c.getString(c.getColumnIndex("ModifiedBy")));
                    callStages.setModifiedOn(c.getString(c.getColumnIndex("ModifiedOn")));
                    callStages.setIsClosedStatus(c.getString(c.getColumnIndex("IsClosedStatus")));
                    callStages.setCompanyCallCount(c.getInt(c.getColumnIndex("CallCount")));
                    // ValueSum is null when no calls match, even though CallCount is then 0.
                    callStages.setCompanyCallValueSum(c.getString(c.getColumnIndex("ValueSum")));

                    // adding to list
                    arrayList.add(callStages);
                } while (c.moveToNext());
            }
            if (c != null) {
                c.close();
            }
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        } finally {
            try {
                db.close();
            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        }

        // return list
        return arrayList;
    }


    /**
     * Method to get opportunity category
     *
     * @return CallStages List
     */
    public ArrayList<CallStages> getOpportunityCategoryList_OpportunityStageOnly() {
        // Returns the single stage whose StageID is '6', with all-time totals; there is no
        // stage-type or month filter here.
        TAG = "getOpportunityCategoryList_OpportunityStageOnly";
        Log.d(MODULE, TAG);

        // Array for CallStages class
        ArrayList<CallStages> arrayList = new ArrayList<>();

        // The stage id is fixed in the SQL, so no bind arguments are needed. Counts cover every
        // latest, non-deleted CallDetails row for that stage. A deleted or missing stage '6' gives
        // an empty list.
        String selectQuery = "SELECT CS.*, (CS.StageName) AS CustomName" +
                ", (Select COUNT(t1.CompanyCallID) FROM " +
                " CompanyCall t1 LEFT JOIN ( SELECT A1.CompanyCallId, A1.CallID, A1.StageID, A2.StageName,  A1.NextCallDateTime, IFNULL(A1.Comments,'') AS Comments " +
                "FROM  CallDetails A1 INNER JOIN  CallStages A2 ON A1.StageID = A2.StageID WHERE  A1.DeletedFlag = 0 AND  A1.IsLatestCall = 1 ) AA ON t1.CompanyCallId = AA.CompanyCallId WHERE AA.StageID = CS.StageID ) AS CallCount, " +
                "(Select SUM(t1.Value) FROM  CompanyCall t1 LEFT JOIN ( SELECT A1.CompanyCallId, A1.CallID, A1.StageID, A2.StageName,  A1.NextCallDateTime, IFNULL(A1.Comments,'') AS Comments FROM  CallDetails A1 INNER JOIN  CallStages A2 " +
                "ON A1.StageID = A2.StageID WHERE  A1.DeletedFlag = 0 AND  A1.IsLatestCall = 1 ) AA ON t1.CompanyCallId = AA.CompanyCallId WHERE AA.StageID = CS.StageID ) AS ValueSum " +
                "FROM CallStages CS WHERE CS.DeletedFlag='0' AND CS.StageID = '6' ORDER BY CS.SortOrder";

        SQLiteDatabase db = null;

        try {
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            // Open database in write mode
            db = this.getWritableDatabase();

            // Get cursor object
            Cursor c = db.rawQuery(selectQuery, null);

            // Looping through all rows and adding to list
            if (c.getCount() > 0 && c.moveToFirst()) {
                do {
                    // IsClosedStatus is not copied in this mapping, unlike the stage-type
                    // variants, so the object keeps its default for that field.
                    CallStages callStages = new CallStages();

                    // The stage's own id and fields are copied from CS.*, which the query returns
                    // alongside the two aggregate columns.
                    callStages.setStageID(c.getString(c.getColumnIndex("StageID")));
                    callStages.setStageName(c.getString(c.getColumnIndex("CustomName")));
                    callStages.setStageType(c.getString(c.getColumnIndex("StageType")));
                    callStages.setSortOrder(c.getString(c.getColumnIndex("SortOrder")));
                    callStages.setDeletedFlag(c.getString(c.getColumnIndex("DeletedFlag")));
                    callStages.setCreatedBy(c.getString(c.getColumnIndex("CreatedBy")));
                    callStages.setCreatedOn(c.getString(c.getColumnIndex("CreatedOn")));
                    callStages.setModifiedBy(c.getString(c.getColumnIndex("ModifiedBy")));
                    callStages.setModifiedOn(c.getString(c.getColumnIndex("ModifiedOn")));
                    // CallCount is 0 and ValueSum null when the stage has no latest call details.
                    callStages.setCompanyCallCount(c.getInt(c.getColumnIndex("CallCount")));
                    callStages.setCompanyCallValueSum(c.getString(c.getColumnIndex("ValueSum")));

                    // adding to list
                    arrayList.add(callStages);
                } while (c.moveToNext());
            }
            if (c != null) {
                c.close();
            }
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        } finally {
            try {
                db.close();
            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        }

        // return list
        return arrayList;
    }

    /**
     * Method to get opportunity category for a business project
     *
     * @param businessProjectId
     * @return CallStages List
     */
    public ArrayList<CallStages> getOpportunitybusinessCategoryList_OpportunityStageOnly(String businessProjectId) {
        // Same as getOpportunityCategoryList_OpportunityStageOnly, except that both aggregates
        // only count calls of one business project.
        TAG = "getOpportunityCategoryList_OpportunityStageOnly";
        Log.d(MODULE, TAG);

        // Array for CallStages class
        ArrayList<CallStages> arrayList = new ArrayList<>();
        String selectQuery = "";

        // The BusinessProjectID filter sits inside each subquery, not in the outer WHERE. Stage
        // '6' is therefore still returned when the project has no calls; it just gets a count of 0
        // and a null sum.
        selectQuery = "SELECT CS.*, (CS.StageName) AS CustomName" +
                ", (Select COUNT(t1.CompanyCallID) FROM " +
                " CompanyCall t1 LEFT JOIN ( SELECT A1.CompanyCallId, A1.CallID, A1.StageID, A2.StageName,  A1.NextCallDateTime, IFNULL(A1.Comments,'') AS Comments " +
                "FROM  CallDetails A1 INNER JOIN  CallStages A2 ON A1.StageID = A2.StageID WHERE  A1.DeletedFlag = 0 AND  A1.IsLatestCall = 1 ) AA ON t1.CompanyCallId = AA.CompanyCallId WHERE AA.StageID = CS.StageID AND t1.BusinessProjectID = ?) AS CallCount, " +
                "(Select SUM(t1.Value) FROM  CompanyCall t1 LEFT JOIN ( SELECT A1.CompanyCallId, A1.CallID, A1.StageID, A2.StageName,  A1.NextCallDateTime, IFNULL(A1.Comments,'') AS Comments FROM  CallDetails A1 INNER JOIN  CallStages A2 " +
                "ON A1.StageID = A2.StageID WHERE  A1.DeletedFlag = 0 AND  A1.IsLatestCall = 1 ) AA ON t1.CompanyCallId = AA.CompanyCallId WHERE AA.StageID = CS.StageID AND t1.BusinessProjectID =  ?) AS ValueSum " +
                "FROM CallStages CS WHERE CS.DeletedFlag='0' AND CS.StageID = '6' ORDER BY CS.SortOrder";


        SQLiteDatabase db = null;

        try {
            // The two ? placeholders, the count's and then the sum's, both receive
            // businessProjectId, so the two figures always describe the same project.
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            // Open database in write mode
            db = this.getWritableDatabase();

            // Get cursor object
            Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(businessProjectId), String.valueOf(businessProjectId)});

            // Looping through all rows and adding to list
            if (c.getCount() > 0 && c.moveToFirst()) {
                do {
                    // The mapping matches the unfiltered variant; only the aggregate values
                    // differ.
                    CallStages callStages = new CallStages();

                    callStages.setStageID(c.getString(c.getColumnIndex("StageID")));
                    callStages.setStageName(c.getString(c.getColumnIndex("CustomName")));
                    callStages.setStageType(c.getString(c.getColumnIndex("StageType")));
                    callStages.setSortOrder(c.getString(c.getColumnIndex("SortOrder")));
                    callStages.setDeletedFlag(c.getString(c.getColumnIndex("DeletedFlag")));
                    callStages.setCreatedBy(c.getString(c.getColumnIndex("CreatedBy")));
                    callStages.setCreatedOn(c.getString(c.getColumnIndex("CreatedOn")));
                    callStages.setModifiedBy(c.getString(c.getColumnIndex("ModifiedBy")));
                    callStages.setModifiedOn(c.getString(c.getColumnIndex("ModifiedOn")));
                    // For a project with no calls at this stage, CallCount is 0 and ValueSum is
                    // null.
                    callStages.setCompanyCallCount(c.getInt(c.getColumnIndex("CallCount")));
                    callStages.setCompanyCallValueSum(c.getString(c.getColumnIndex("ValueSum")));

                    // adding to list
                    arrayList.add(callStages);
                } while (c.moveToNext());
            }
            if (c != null) {
                c.close();
            }
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        } finally {
            try {
                db.close();
            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        }

        // return list
        return arrayList;
    }
    /**
     * Method to get opportunity business category by stage type
     *
     * @param stageType
     * @param businessProjectId
     * @return CallStages List
     */
    public ArrayList<CallStages> getOpportunityBusinessCategoryList(String stageType, String businessProjectId) {
        // Project-scoped form of getOpportunityCategoryList: the open and closed stage halves are
        // kept, and every aggregate is limited to one business project.
        TAG = "getOpportunityCategoryList";
        Log.d(MODULE, TAG);

        // Array for CallStages class
        ArrayList<CallStages> arrayList = new ArrayList<>();

        int currentMonth = 0, currentYear = 0;
        String month = "", year = "";

        final Calendar calendar = Calendar.getInstance();
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentYear = calendar.get(Calendar.YEAR);

        // strftime('%m') yields a zero-padded month
        month = (currentMonth < 10 ? "0" : "") + currentMonth;
        year = String.valueOf(currentYear);

        // Six placeholders appear in text order: the open half's count and sum each take a project
        // id, then its StageType takes the stage type, and the closed half repeats the same three.
        // Closed stages still count only latest calls dated in the current month and year. Because
        // the project filter is inside the subqueries, every stage of the type is listed even when
        // the project has no calls for it.
        String selectQuery = "SELECT CS.*, (CS.StageName) AS CustomName" +
                ", (Select COUNT(t1.CompanyCallID) FROM " +
                " CompanyCall t1 LEFT JOIN ( SELECT A1.CompanyCallId, A1.CallID, A1.StageID, A2.StageName,  A1.NextCallDateTime, IFNULL(A1.Comments,'') AS Comments " +
                "FROM  CallDetails A1 INNER JOIN  CallStages A2 ON A1.StageID = A2.StageID WHERE  A1.DeletedFlag = 0 AND  A1.IsLatestCall = 1 ) AA ON t1.CompanyCallId = AA.CompanyCallId WHERE AA.StageID = CS.StageID " +
                " AND t1.BusinessProjectID =  ?) AS CallCount, " +
                "(Select SUM(t1.Value) FROM  CompanyCall t1 LEFT JOIN ( SELECT A1.CompanyCallId, A1.CallID, A1.StageID, A2.StageName,  A1.NextCallDateTime, IFNULL(A1.Comments,'') AS Comments FROM  CallDetails A1 INNER JOIN  CallStages A2 " +
                "ON A1.StageID = A2.StageID WHERE  A1.DeletedFlag = 0 AND  A1.IsLatestCall = 1 ) AA ON t1.CompanyCallId = AA.CompanyCallId WHERE AA.StageID = CS.StageID " +
                " AND t1.BusinessProjectID =  ?) AS ValueSum " +
                "FROM CallStages CS WHERE CS.DeletedFlag='0' AND CS.StageType=? AND CS.IsClosedStatus IN('0') UNION SELECT CS.*, (CS.StageName) AS CustomName" +
                ", (Select COUNT(t1.CompanyCallID) FROM  CompanyCall t1 LEFT JOIN ( SELECT A1.CompanyCallId, A1.CallID, A1.StageID, A2.StageName,  A1.NextCallDateTime, IFNULL(A1.Comments,'') AS Comments FROM  CallDetails A1 " +
                "INNER JOIN  CallStages A2 ON A1.StageID = A2.StageID WHERE A1.DeletedFlag = 0 " +
                "   AND strftime('%m', date(substr(A1.CallDateTime,6,13)/1000,'unixepoch')) = '" + month + "' AND strftime('%Y', date(substr(A1.CallDateTime,6,13)/1000,'unixepoch')) = '" + year + "'  AND A1.IsLatestCall = 1 ) AA ON t1.CompanyCallId = AA.CompanyCallId WHERE AA.StageID = CS.StageID " +
                " AND t1.BusinessProjectID =  ?) AS CallCount, " +
                "(Select SUM(t1.Value) FROM  CompanyCall t1 LEFT JOIN ( SELECT A1.CompanyCallId, A1.CallID, A1.StageID, A2.StageName,  A1.NextCallDateTime, IFNULL(A1.Comments,'') AS Comments FROM  CallDetails A1 INNER JOIN  CallStages A2 " +
                "ON A1.StageID = A2.StageID WHERE A1.DeletedFlag = 0  AND strftime('%m', date(substr(A1.CallDateTime,6,13)/1000,'unixepoch')) = '" + month + "' AND strftime('%Y', date(substr(A1.CallDateTime,6,13)/1000,'unixepoch')) = '" + year + "'  AND A1.IsLatestCall = 1 ) AA ON t1.CompanyCallId = AA.CompanyCallId WHERE AA.StageID = CS.StageID " +
                " AND t1.BusinessProjectID =  ?) AS ValueSum " +
                "FROM CallStages CS WHERE CS.DeletedFlag='0' AND CS.StageType=? AND CS.IsClosedStatus IN('1') ORDER BY CS.SortOrder";


        SQLiteDatabase db = null;

        try {
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            // Open database in write mode
            db = this.getWritableDatabase();

            // Converted once and reused, so the bind array below stays in step with the
            // placeholder order. A null id or type is bound as the text "null".
            String projectArg = String.valueOf(businessProjectId);
            String stageTypeArg = String.valueOf(stageType);

            // Get cursor object
            Cursor c = db.rawQuery(selectQuery, new String[]{projectArg, projectArg, stageTypeArg, projectArg, projectArg, stageTypeArg});

            // Looping through all rows and adding to list
            if (c.getCount() > 0 && c.moveToFirst()) {
                // Each row keeps the stage's own columns from CS.* and the project-limited
                // CallCount and ValueSum.
                do {
                    CallStages callStages = new CallStages();

                    callStages.setStageID(c.getString(c.getColumnIndex("StageID")));
                    callStages.setStageName(c.getString(c.getColumnIndex("CustomName")));
                    callStages.setStageType(c.getString(c.getColumnIndex("StageType")));
                    callStages.setSortOrder(c.getString(c.getColumnIndex("SortOrder")));
                    callStages.setDeletedFlag(c.getString(c.getColumnIndex("DeletedFlag")));
                    callStages.setCreatedBy(c.getString(c.getColumnIndex("CreatedBy")));
                    callStages.setCreatedOn(c.getString(c.getColumnIndex("CreatedOn")));
                    callStages.setModifiedBy(c.getString(c.getColumnIndex("ModifiedBy")));
                    callStages.setModifiedOn(c.getString(c.getColumnIndex("ModifiedOn")));
                    callStages.setIsClosedStatus(c.getString(c.getColumnIndex("IsClosedStatus")));
                    // CallCount is 0 and ValueSum null for stages without calls in this project,
                    // or, for closed stages, without calls in the current month.
                    callStages.setCompanyCallCount(c.getInt(c.getColumnIndex("CallCount")));
                    callStages.setCompanyCallValueSum(c.getString(c.getColumnIndex("ValueSum")));

                    // adding to list
                    arrayList.add(callStages);
                } while (c.moveToNext());
            }
            if (c != null) {
                c.close();
            }
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        } finally {
            try {
                db.close();
            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        }

        // return list
        return arrayList;
    }

    /**
     * Method to get all active opportunity stages
     *
     * @return CallStages List
     */
    public ArrayList<CallStages> getOpportunityCategoryList_AllActiveOpportunity() {
        // Lists the stages with IDs '7' to '10', with all-time totals per stage, ordered by
        // SortOrder.
        TAG = "getOpportunityCategoryList_AllActiveOpportunity";
        Log.d(MODULE, TAG);

        // Array for CallStages class
        ArrayList<CallStages> arrayList = new ArrayList<>();

        // The IN list fixes which stages are returned; stages that are deleted or absent simply do
        // not appear, so the list can be shorter than four. The IDs are quoted, so they are
        // compared as text.
        String selectQuery = "SELECT CS.*, (CS.StageName) AS CustomName" +
                ", (Select COUNT(t1.CompanyCallID) FROM " +
                " CompanyCall t1 LEFT JOIN ( SELECT A1.CompanyCallId, A1.CallID, A1.StageID, A2.StageName,  A1.NextCallDateTime, IFNULL(A1.Comments,'') AS Comments " +
                "FROM  CallDetails A1 INNER JOIN  CallStages A2 ON A1.StageID = A2.StageID WHERE  A1.DeletedFlag = 0 AND  A1.IsLatestCall = 1 ) AA ON t1.CompanyCallId = AA.CompanyCallId WHERE AA.StageID = CS.StageID ) AS CallCount, " +
                "(Select SUM(t1.Value) FROM  CompanyCall t1 LEFT JOIN ( SELECT A1.CompanyCallId, A1.CallID, A1.StageID, A2.StageName,  A1.NextCallDateTime, IFNULL(A1.Comments,'') AS Comments FROM  CallDetails A1 INNER JOIN  CallStages A2 " +
                "ON A1.StageID = A2.StageID WHERE  A1.DeletedFlag = 0 AND  A1.IsLatestCall = 1 ) AA ON t1.CompanyCallId = AA.CompanyCallId WHERE AA.StageID = CS.StageID ) AS ValueSum " +
                "FROM CallStages CS WHERE CS.DeletedFlag='0' AND CS.StageID IN('7','8','9','10') ORDER BY CS.SortOrder";

        SQLiteDatabase db = null;

        try {
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            // Open database in write mode
            db = this.getWritableDatabase();

            // Get cursor object
            Cursor c = db.rawQuery(selectQuery, null);

            // Looping through all rows and adding to list
            if (c.getCount() > 0 && c.moveToFirst()) {
                do {
                    // Mapped like the single-stage variant; IsClosedStatus is not copied.
                    CallStages callStages = new CallStages();

                    callStages.setStageID(c.getString(c.getColumnIndex("StageID")));
                    callStages.setStageName(c.getString(c.getColumnIndex("CustomName")));
                    callStages.setStageType(c.getString(c.getColumnIndex("StageType")));
                    callStages.setSortOrder(c.getString(c.getColumnIndex("SortOrder")));
                    callStages.setDeletedFlag(c.getString(c.getColumnIndex("DeletedFlag")));
                    callStages.setCreatedBy(c.getString(c.getColumnIndex("CreatedBy")));
                    callStages.setCreatedOn(c.getString(c.getColumnIndex("CreatedOn")));
                    callStages.setModifiedBy(c.getString(c.getColumnIndex("ModifiedBy")));
                    callStages.setModifiedOn(c.getString(c.getColumnIndex("ModifiedOn")));
                    // ValueSum is null for any listed stage that has no latest call details.
                    callStages.setCompanyCallCount(c.getInt(c.getColumnIndex("CallCount")));
                    callStages.setCompanyCallValueSum(c.getString(c.getColumnIndex("ValueSum")));

                    // adding to list
                    arrayList.add(callStages);
                } while (c.moveToNext());
            }
            if (c != null) {
                c.close();
            }
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        } finally {
            try {
                db.close();
            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        }

        // return list
        return arrayList;
    }

    /**
     * Method to get all active opportunity stages for a business project
     *
     * @param businessProjectId
     * @return CallStages List
     */
    public ArrayList<CallStages> getOpportunitybusinessCategoryList_AllActiveOpportunity(String businessProjectId) {
        // Same stages '7' to '10' as getOpportunityCategoryList_AllActiveOpportunity, with totals
        // limited to one business project.
        TAG = "getOpportunityCategoryList_AllActiveOpportunity";
        Log.d(MODULE, TAG);

        // Array for CallStages class
        ArrayList<CallStages> arrayList = new ArrayList<>();

        // The project filter lives inside both subqueries, so every listed stage appears even when
        // the project has no calls at it, showing 0 and a null sum.
        String selectQuery = "SELECT CS.*, (CS.StageName) AS CustomName" +
                ", (Select COUNT(t1.CompanyCallID) FROM " +
                " CompanyCall t1 LEFT JOIN ( SELECT A1.CompanyCallId, A1.CallID, A1.StageID, A2.StageName,  A1.NextCallDateTime, IFNULL(A1.Comments,'') AS Comments " +
                "FROM  CallDetails A1 INNER JOIN  CallStages A2 ON A1.StageID = A2.StageID WHERE  A1.DeletedFlag = 0 AND  A1.IsLatestCall = 1 ) AA ON t1.CompanyCallId = AA.CompanyCallId WHERE AA.StageID = CS.StageID AND t1.BusinessProjectID = ?) AS CallCount, " +
                "(Select SUM(t1.Value) FROM  CompanyCall t1 LEFT JOIN ( SELECT A1.CompanyCallId, A1.CallID, A1.StageID, A2.StageName,  A1.NextCallDateTime, IFNULL(A1.Comments,'') AS Comments FROM  CallDetails A1 INNER JOIN  CallStages A2 " +
                "ON A1.StageID = A2.StageID WHERE  A1.DeletedFlag = 0 AND  A1.IsLatestCall = 1 ) AA ON t1.CompanyCallId = AA.CompanyCallId WHERE AA.StageID = CS.StageID AND t1.BusinessProjectID =  ?) AS ValueSum " +
                "FROM CallStages CS WHERE CS.DeletedFlag='0' AND CS.StageID IN('7','8','9','10') ORDER BY CS.SortOrder";

        SQLiteDatabase db = null;

        try {
            // Two bind slots: the count's and the sum's BusinessProjectID, both set to the same
            // id.
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            // Open database in write mode
            db = this.getWritableDatabase();

            // Get cursor object
            Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(businessProjectId), String.valueOf(businessProjectId)});

            // Looping through all rows and adding to list
            if (c.getCount() > 0 && c.moveToFirst()) {
                do {
                    // Same mapping as the unscoped variant; only the aggregates differ.
                    CallStages callStages = new CallStages();

                    callStages.setStageID(c.getString(c.getColumnIndex("StageID")));
                    callStages.setStageName(c.getString(c.getColumnIndex("CustomName")));
                    callStages.setStageType(c.getString(c.getColumnIndex("StageType")));
                    callStages.setSortOrder(c.getString(c.getColumnIndex("SortOrder")));
                    callStages.setDeletedFlag(c.getString(c.getColumnIndex("DeletedFlag")));
                    callStages.setCreatedBy(c.getString(c.getColumnIndex("CreatedBy")));
                    callStages.setCreatedOn(c.getString(c.getColumnIndex("CreatedOn")));
                    callStages.setModifiedBy(c.getString(c.getColumnIndex("ModifiedBy")));
                    callStages.setModifiedOn(c.getString(c.getColumnIndex("ModifiedOn")));
                    callStages.setCompanyCallCount(c.getInt(c.getColumnIndex("CallCount")));
                    callStages.setCompanyCallValueSum(c.getString(c.getColumnIndex("ValueSum")));

                    // adding to list
                    arrayList.add(callStages);
                } while (c.moveToNext());
            }
            if (c != null) {
                c.close();
            }
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        } finally {
            try {
                db.close();
            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        }

        // return list
        return arrayList;
    }

    /**
     * Method to get list of all active opportunity rep
     *
     * @return CallStages List
     */
    public ArrayList<CallStages> getOpportunityCategoryList_AllActiveOpportunityRep() {
        // Builds a per-user summary rather than a per-stage one: for each non-deleted user of type
        // '1', '5' or '6', it counts and sums the calls managed by that user whose latest detail
        // is at stage '7' to '10'.
        TAG = "getOpportunityCategoryList_AllActiveOpportunityRep";
        Log.d(MODULE, TAG);

        // Array for CallStages class
        ArrayList<CallStages> arrayList = new ArrayList<>();

        // Rows come from allusers, matched to calls through CompanyCall.ManagerID. The display
        // name is FirstName, a space and Surname; if either part is NULL, the || concatenation
        // yields NULL. The WHERE uses the CallCount alias, so users with no matching calls are
        // left out, and the result is ordered alphabetically by that combined name.
        String selectQuery = "SELECT CS.UserID AS UserId, CS.FirstName || ' ' || CS.Surname AS CustomName, " +
                "(Select COUNT(t1.CompanyCallID) FROM  CompanyCall t1 LEFT JOIN ( SELECT A1.CompanyCallId, A1.CallID, A1.StageID, A2.StageName,  A1.NextCallDateTime, " +
                "IFNULL(A1.Comments,'') AS Comments FROM  CallDetails A1 INNER JOIN  CallStages A2 ON A1.StageID = A2.StageID WHERE  A1.DeletedFlag = 0 AND  A1.IsLatestCall = 1 ) AA ON t1.CompanyCallId = AA.CompanyCallId " +
                "WHERE t1.ManagerID = CS.UserID  AND AA.StageID IN ('7','8','9','10')) AS CallCount, " +
                "(Select SUM(t1.Value) FROM  CompanyCall t1 LEFT JOIN ( SELECT A1.CompanyCallId, A1.CallID, A1.StageID, A2.StageName,  A1.NextCallDateTime, " +
                "IFNULL(A1.Comments,'') AS Comments FROM  CallDetails A1 INNER JOIN  CallStages A2 ON A1.StageID = A2.StageID WHERE  A1.DeletedFlag = 0 AND  A1.IsLatestCall = 1 ) AA ON t1.CompanyCallId = AA.CompanyCallId WHERE t1.ManagerID = CS.UserID " +
                " AND AA.StageID IN ('7','8','9','10')) AS ValueSum " +
                "FROM allusers CS WHERE CS.DeletedFlag='0' AND UserTypeID IN ('1','5','6') AND CallCount > 0  ORDER BY CustomName ASC";


        SQLiteDatabase db = null;

        try {
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            // Open database in write mode
            db = this.getWritableDatabase();

            // Get cursor object
            Cursor c = db.rawQuery(selectQuery, null);

            // Looping through all rows and adding to list
            if (c.getCount() > 0 && c.moveToFirst()) {
                do {
                    CallStages callStages = new CallStages();

                    // The CallStages object is reused as a generic row holder: the stage id field
                    // carries the user's id, and the name field carries the user's full name.
                    callStages.setStageID(c.getString(c.getColumnIndex("UserId")));
                    callStages.setStageName(c.getString(c.getColumnIndex("CustomName")));

                    // Always at least 1 here, because users whose count is 0 were filtered out by
                    // the query.
                    callStages.setCompanyCallCount(c.getInt(c.getColumnIndex("CallCount")));
                    // At least one call matched, so SUM runs over at least one row. It is still
                    // null if every matching Value is NULL.
                    callStages.setCompanyCallValueSum(c.getString(c.getColumnIndex("ValueSum")));

                    // adding to list
                    arrayList.add(callStages);
                } while (c.moveToNext());
            }
            if (c != null) {
                c.close();
            }
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        } finally {
            try {
                db.close();
            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        }

        // return list
        return arrayList;
    }

    /**
     * Method to get list of all active opportunity rep for a business project
     *
     * @param businessProjectId
     * @return CallStages List
     */
    public ArrayList<CallStages> getOpportunitybusinessCategoryList_AllActiveOpportunityRep(String businessProjectId) {
        // Per-user summary as in getOpportunityCategoryList_AllActiveOpportunityRep, limited to
        // calls in one business project.
        TAG = "getOpportunityCategoryList_AllActiveOpportunityRep";
        Log.d(MODULE, TAG);

        // Array for CallStages class
        ArrayList<CallStages> arrayList = new ArrayList<>();

        // The CallCount > 0 test uses the project-limited count, so only users who manage matching
        // calls in this project appear.
        String selectQuery = "SELECT CS.UserID AS UserId, CS.FirstName || ' ' || CS.Surname AS CustomName, " +
                "(Select COUNT(t1.CompanyCallID) FROM  CompanyCall t1 LEFT JOIN ( SELECT A1.CompanyCallId, A1.CallID, A1.StageID, A2.StageName,  A1.NextCallDateTime, " +
                "IFNULL(A1.Comments,'') AS Comments FROM  CallDetails A1 INNER JOIN  CallStages A2 ON A1.StageID = A2.StageID WHERE  A1.DeletedFlag = 0 AND  A1.IsLatestCall = 1 ) AA ON t1.CompanyCallId = AA.CompanyCallId " +
                "WHERE t1.ManagerID = CS.UserID  AND AA.StageID IN ('7','8','9','10') AND t1.BusinessProjectID = ?) AS CallCount, " +
                "(Select SUM(t1.Value) FROM  CompanyCall t1 LEFT JOIN ( SELECT A1.CompanyCallId, A1.CallID, A1.StageID, A2.StageName,  A1.NextCallDateTime, " +
                "IFNULL(A1.Comments,'') AS Comments FROM  CallDetails A1 INNER JOIN  CallStages A2 ON A1.StageID = A2.StageID WHERE  A1.DeletedFlag = 0 AND  A1.IsLatestCall = 1 ) AA ON t1.CompanyCallId = AA.CompanyCallId WHERE t1.ManagerID = CS.UserID " +
                " AND AA.StageID IN ('7','8','9','10') AND t1.BusinessProjectID = ?) AS ValueSum " +
                "FROM allusers CS WHERE CS.DeletedFlag='0' AND UserTypeID IN ('1','5','6') AND CallCount > 0  ORDER BY CustomName ASC";


        SQLiteDatabase db = null;

        try {
            // Both placeholders, in the count and the sum subqueries, receive the same project id.
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            // Open database in write mode
            db = this.getWritableDatabase();

            // Get cursor object
            Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(businessProjectId), String.valueOf(businessProjectId)});

            // Looping through all rows and adding to list
            if (c.getCount() > 0 && c.moveToFirst()) {
                do {
                    CallStages callStages = new CallStages();

                    // As in the unscoped variant, the stage id field carries the user id and the
                    // name field carries the user's full name.
                    callStages.setStageID(c.getString(c.getColumnIndex("UserId")));
                    callStages.setStageName(c.getString(c.getColumnIndex("CustomName")));

                    callStages.setCompanyCallCount(c.getInt(c.getColumnIndex("CallCount")));
                    callStages.setCompanyCallValueSum(c.getString(c.getColumnIndex("ValueSum")));

                    // adding to list
                    arrayList.add(callStages);
                } while (c.moveToNext());
            }
            if (c != null) {
                c.close();
            }
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        } finally {
            try {
                db.close();
            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        }

        // return list
        return arrayList;
    }

    /**
     * Method to get list of all closed won opportunity
     *
     * @return CallStages List
     */
    public ArrayList<CallStages> getOpportunityCategoryList_AllClosedWon() {
        // Groups won calls, whose latest detail is at stage '11', by calendar month and year,
        // giving one row per month with its call count and value total, newest first.
        TAG = "getOpportunityCategoryList_AllClosedWon";
        Log.d(MODULE, TAG);

        // Array for CallStages class
        ArrayList<CallStages> arrayList = new ArrayList<>();

        // Each month is derived from CallDateTime: characters 6 to 18 are read as milliseconds and
        // divided by 1000 for 'unixepoch'. The CASE maps the two-digit month to a name, with ''
        // for anything else. Rows are grouped by month name and year. Sorting on year || ' ' ||
        // month in descending order puts later months first, because the four-digit year and the
        // zero-padded month compare as text in date order: for the same year, "… 11" sorts above
        // "… 02". Deleted CompanyCall rows are excluded.
        String selectQuery = "SELECT COUNT(t1.CompanyCallID) AS CallCount, SUM(t1.Value) AS ValueSum, " +
                "CASE strftime('%m', date(substr(AA.CallDateTime,6,13)/1000,'unixepoch')) " +
                "WHEN '01' THEN 'January' " +
                "WHEN '02' THEN 'Febuary' " +
                "WHEN '03' THEN 'March' " +
                "WHEN '04' THEN 'April' " +
                "WHEN '05' THEN 'May' " +
                "WHEN '06' THEN 'June' " +
                "WHEN '07' THEN 'July' " +
                "WHEN '08' THEN 'August' " +
                "WHEN '09' THEN 'September' " +
                "WHEN '10' THEN 'October' " +
                "WHEN '11' THEN 'November' " +
                "WHEN '12' THEN 'December' ELSE '' END AS txt_month, " +
                "strftime('%m', date(substr(AA.CallDateTime,6,13)/1000,'unixepoch')) AS month, " +
                "strftime('%Y', date(substr(AA.CallDateTime,6,13)/1000,'unixepoch')) AS year, AA.CallDateTime " +
                "FROM CompanyCall t1 LEFT JOIN ( SELECT A1.CompanyCallId, A1.CallID, A1.StageID, A2.StageName,  A1.NextCallDateTime, IFNULL(A1.Comments,'') AS Comments, A1.CallDateTime " +
                "FROM  CallDetails A1 INNER JOIN  CallStages A2 ON A1.StageID = A2.StageID WHERE  A1.DeletedFlag = 0 AND  A1.IsLatestCall = 1 ) AA " +
                "ON t1.CompanyCallId = AA.CompanyCallId WHERE t1.DeletedFlag='0' AND AA.StageID = '11'  GROUP BY txt_month, year " +
                "ORDER BY year || ' ' || month DESC";


        SQLiteDatabase db = null;

        try {
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            // Open database in write mode
            db = this.getWritableDatabase();

            // Get cursor object
            Cursor c = db.rawQuery(selectQuery, null);

            // Looping through all rows and adding to list
            if (c.getCount() > 0 && c.moveToFirst()) {
                do {
                    // One object per month group; stage id and other stage fields stay unset.
                    CallStages callStages = new CallStages();

                    // The label is the month name, a space and the year, the same text the query
                    // grouped on.
                    callStages.setStageName(c.getString(c.getColumnIndex("txt_month")) + " " +
                            c.getString(c.getColumnIndex("year")));

                    // The number of won calls in that month; never 0, since each group holds at
                    // least one row.
                    callStages.setCompanyCallCount(c.getInt(c.getColumnIndex("CallCount")));
                    // The sum of Value for the month's calls; null only if all of them have a NULL
                    // Value.
                    callStages.setCompanyCallValueSum(c.getString(c.getColumnIndex("ValueSum")));
                    // The numeric month and year are kept separately from the label, which lets a
                    // caller filter on them without parsing the display text.
                    callStages.setMonth(c.getString(c.getColumnIndex("month")));
                    callStages.setYear(c.getString(c.getColumnIndex("year")));

                    // adding to list
                    arrayList.add(callStages);
                } while (c.moveToNext());
            }
            if (c != null) {
                c.close();
            }
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        } finally {
            try {
                db.close();
            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        }

        // return list
        return arrayList;
    }
    /**
     * Method to get list of all closed won opportunity for a business project
     *
     * @param businessProjectId
     * @return CallStages List
     */
    public ArrayList<CallStages> getOpportunitybusinessCategoryList_AllClosedWon(String businessProjectId) {
        // Monthly won-call summary as in getOpportunityCategoryList_AllClosedWon, limited to calls
        // of one business project.
        TAG = "getOpportunityCategoryList_AllClosedWon";
        Log.d(MODULE, TAG);

        // Array for CallStages class
        ArrayList<CallStages> arrayList = new ArrayList<>();

        // The project filter sits in the outer WHERE, so months with no won calls in the project
        // produce no row at all rather than a zero row. The single ? takes the project id.
        String selectQuery = "SELECT COUNT(t1.CompanyCallID) AS CallCount, SUM(t1.Value) AS ValueSum, " +
                "CASE strftime('%m', date(substr(AA.CallDateTime,6,13)/1000,'unixepoch')) " +
                "WHEN '01' THEN 'January' " +
                "WHEN '02' THEN 'Febuary' " +
                "WHEN '03' THEN 'March' " +
                "WHEN '04' THEN 'April' " +
                "WHEN '05' THEN 'May' " +
                "WHEN '06' THEN 'June' " +
                "WHEN '07' THEN 'July' " +
                "WHEN '08' THEN 'August' " +
                "WHEN '09' THEN 'September' " +
                "WHEN '10' THEN 'October' " +
                "WHEN '11' THEN 'November' " +
                "WHEN '12' THEN 'December' ELSE '' END AS txt_month, " +
                "strftime('%m', date(substr(AA.CallDateTime,6,13)/1000,'unixepoch')) AS month, " +
                "strftime('%Y', date(substr(AA.CallDateTime,6,13)/1000,'unixepoch')) AS year, AA.CallDateTime " +
                "FROM CompanyCall t1 LEFT JOIN ( SELECT A1.CompanyCallId, A1.CallID, A1.StageID, A2.StageName,  A1.NextCallDateTime, IFNULL(A1.Comments,'') AS Comments, A1.CallDateTime " +
                "FROM  CallDetails A1 INNER JOIN  CallStages A2 ON A1.StageID = A2.StageID WHERE  A1.DeletedFlag = 0 AND  A1.IsLatestCall = 1 ) AA " +
                "ON t1.CompanyCallId = AA.CompanyCallId WHERE t1.DeletedFlag='0' AND AA.StageID = '11' " +
                " AND t1.BusinessProjectID = ? GROUP BY txt_month, year " +
                "ORDER BY year || ' ' || month DESC";


        SQLiteDatabase db = null;

        try {
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            // Open database in write mode
            db = this.getWritableDatabase();

            // Get cursor object
            Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(businessProjectId)});

            // Looping through all rows and adding to list
            if (c.getCount() > 0 && c.moveToFirst()) {
                do {
                    CallStages callStages = new CallStages();

                    // Month name plus year, as in the unscoped variant; month and year are also
                    // stored separately below.
                    callStages.setStageName(c.getString(c.getColumnIndex("txt_month")) + " " +
                            c.getString(c.getColumnIndex("year")));

                    callStages.setCompanyCallCount(c.getInt(c.getColumnIndex("CallCount")));
                    callStages.setCompanyCallValueSum(c.getString(c.getColumnIndex("ValueSum")));
                    callStages.setMonth(c.getString(c.getColumnIndex("month")));
                    callStages.setYear(c.getString(c.getColumnIndex("year")));

                    // adding to list
                    arrayList.add(callStages);
                } while (c.moveToNext());
            }
            if (c != null) {
                c.close();
            }
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        } finally {
            try {
                db.close();
            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        }

        // return list
        return arrayList;
    }

    /**
     * Method to get list of all closed lost opportunity
     *
     * @return CallStages List
     */
    public ArrayList<CallStages> getOpportunityCategoryList_AllClosedLost() {
        // Same monthly grouping as getOpportunityCategoryList_AllClosedWon, but for calls whose
        // latest detail is at stage '14'.
        TAG = "getOpportunityCategoryList_AllClosedLost";
        Log.d(MODULE, TAG);

        // Array for CallStages class
        ArrayList<CallStages> arrayList = new ArrayList<>();

        // Identical date derivation, grouping and newest-first ordering to the won query; only the
        // stage id in the WHERE differs. Deleted CompanyCall rows and calls with no matching
        // latest detail are excluded.
        String selectQuery = "SELECT COUNT(t1.CompanyCallID) AS CallCount, SUM(t1.Value) AS ValueSum, " +
                "CASE strftime('%m', date(substr(AA.CallDateTime,6,13)/1000,'unixepoch')) " +
                "WHEN '01' THEN 'January' " +
                "WHEN '02' THEN 'Febuary' " +
                "WHEN '03' THEN 'March' " +
                "WHEN '04' THEN 'April' " +
                "WHEN '05' THEN 'May' " +
                "WHEN '06' THEN 'June' " +
                "WHEN '07' THEN 'July' " +
                "WHEN '08' THEN 'August' " +
                "WHEN '09' THEN 'September' " +
                "WHEN '10' THEN 'October' " +
                "WHEN '11' THEN 'November' " +
                "WHEN '12' THEN 'December' ELSE '' END AS txt_month, " +
                "strftime('%m', date(substr(AA.CallDateTime,6,13)/1000,'unixepoch')) AS month, " +
                "strftime('%Y', date(substr(AA.CallDateTime,6,13)/1000,'unixepoch')) AS year, AA.CallDateTime " +
                "FROM CompanyCall t1 LEFT JOIN ( " +
                "SELECT A1.CompanyCallId, A1.CallID, A1.StageID, A2.StageName,  A1.NextCallDateTime, IFNULL(A1.Comments,'') AS Comments, A1.CallDateTime " +
                "FROM  CallDetails A1 INNER JOIN  CallStages A2 ON A1.StageID = A2.StageID WHERE  A1.DeletedFlag = 0 " +
                "AND  A1.IsLatestCall = 1 ) AA ON t1.CompanyCallId = AA.CompanyCallId " +
                "WHERE t1.DeletedFlag='0' AND AA.StageID = '14'  " +
                "GROUP BY txt_month, year " +
                "ORDER BY year || ' ' || month DESC";


        SQLiteDatabase db = null;

        try {
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            // Open database in write mode
            db = this.getWritableDatabase();

            // Get cursor object
            Cursor c = db.rawQuery(selectQuery, null);

            // Looping through all rows and adding to list
            if (c.getCount() > 0 && c.moveToFirst()) {
                do {
                    CallStages callStages = new CallStages();

                    // The label pairs the month name with the year, for example "March" and the
                    // year separated by a space.
                    callStages.setStageName(c.getString(c.getColumnIndex("txt_month")) + " " +
                            c.getString(c.getColumnIndex("year")));

                    callStages.setCompanyCallCount(c.getInt(c.getColumnIndex("CallCount")));
                    callStages.setCompanyCallValueSum(c.getString(c.getColumnIndex("ValueSum")));
                    callStages.setMonth(c.getString(c.getColumnIndex("month")));
                    callStages.setYear(c.getString(c.getColumnIndex("year")));

                    // adding to list
                    arrayList.add(callStages);
                } while (c.moveToNext());
            }
            if (c != null) {
                c.close();
            }
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        } finally {
            try {
                db.close();
            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        }

        // return list
        return arrayList;
    }

    /**
     * Method to get list of all closed lost opportunity for a business project
     *
     * @param businessProjectId
     * @return CallStages List
     */
    public ArrayList<CallStages> getOpportunitybusinessCategoryList_AllClosedLost(String businessProjectId) {
        // Monthly summary for stage '14', limited to one business project through the outer WHERE.
        TAG = "getOpportunityCategoryList_AllClosedLost";
        Log.d(MODULE, TAG);

        // Array for CallStages class
        ArrayList<CallStages> arrayList = new ArrayList<>();

        // Months with no such calls in the project are omitted rather than reported as 0. The
        // single placeholder takes the project id.
        String selectQuery = "SELECT COUNT(t1.CompanyCallID) AS CallCount, SUM(t1.Value) AS ValueSum, " +
                "CASE strftime('%m', date(substr(AA.CallDateTime,6,13)/1000,'unixepoch')) " +
                "WHEN '01' THEN 'January' " +
                "WHEN '02' THEN 'Febuary' " +
                "WHEN '03' THEN 'March' " +
                "WHEN '04' THEN 'April' " +
                "WHEN '05' THEN 'May' " +
                "WHEN '06' THEN 'June' " +
                "WHEN '07' THEN 'July' " +
                "WHEN '08' THEN 'August' " +
                "WHEN '09' THEN 'September' " +
                "WHEN '10' THEN 'October' " +
                "WHEN '11' THEN 'November' " +
                "WHEN '12' THEN 'December' ELSE '' END AS txt_month, " +
                "strftime('%m', date(substr(AA.CallDateTime,6,13)/1000,'unixepoch')) AS month, " +
                "strftime('%Y', date(substr(AA.CallDateTime,6,13)/1000,'unixepoch')) AS year, AA.CallDateTime " +
                "FROM CompanyCall t1 LEFT JOIN ( SELECT A1.CompanyCallId, A1.CallID, A1.StageID, A2.StageName,  A1.NextCallDateTime, IFNULL(A1.Comments,'') AS Comments, A1.CallDateTime " +
                "FROM  CallDetails A1 INNER JOIN  CallStages A2 ON A1.StageID = A2.StageID WHERE  A1.DeletedFlag = 0 AND  A1.IsLatestCall = 1 ) AA " +
                "ON t1.CompanyCallId = AA.CompanyCallId WHERE t1.DeletedFlag='0' AND AA.StageID = '14' " +
                " AND t1.BusinessProjectID = ? GROUP BY txt_month, year " +
                "ORDER BY year || ' ' || month DESC";


        SQLiteDatabase db = null;

        try {
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            // Open database in write mode
            db = this.getWritableDatabase();

            // Get cursor object
            Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(businessProjectId)});

            // Looping through all rows and adding to list
            if (c.getCount() > 0 && c.moveToFirst()) {
                do {
                    CallStages callStages = new CallStages();

                    callStages.setStageName(c.getString(c.getColumnIndex("txt_month")) + " " +
                            c.getString(c.getColumnIndex("year")));

                    // Each group holds at least one call, so CallCount is never 0 here.
                    callStages.setCompanyCallCount(c.getInt(c.getColumnIndex("CallCount")));
                    callStages.setCompanyCallValueSum(c.getString(c.getColumnIndex("ValueSum")));
                    callStages.setMonth(c.getString(c.getColumnIndex("month")));
                    callStages.setYear(c.getString(c.getColumnIndex("year")));

                    // adding to list
                    arrayList.add(callStages);
                } while (c.moveToNext());
            }
            if (c != null) {
                c.close();
            }
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        } finally {
            try {
                db.close();
            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        }

        // return list
        return arrayList;
    }

    /**
     * Method to get stage name
     *
     * @param stageId
     * @return String stage name
     */
    public String getStageName(String stageId) {
        // Looks up one stage's name by id, case-insensitively, and returns "" when nothing matches
        // or the lookup fails.
        TAG = "getStageName";
        Log.d(MODULE, TAG);

        // Default result, returned unchanged when no row matches or an exception is caught.
        String stage_name = "";

        try {
            // COLLATE NOCASE makes "abc" and "ABC" match the same stage, the same rule bulkInsert
            // uses to decide between update and insert.
            String selectQuery = "SELECT * FROM CallStages where StageID = ? COLLATE NOCASE";

            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            // Open database in write mode
            SQLiteDatabase db = this.getWritableDatabase();

            // Get cursor object
            Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(stageId)});

            // Looping through all rows, keeping the last stage name
            if (c.getCount() > 0 && c.moveToFirst()) {
                // If several rows match case-insensitively, each one overwrites the previous
                // value, so the last row the cursor yields wins.
                do {
                    stage_name = c.getString(c.getColumnIndex("StageName"));
                } while (c.moveToNext());
            }
            if (c != null) {
                c.close();
            }
            // The close is inside the outer try, not in a finally block. It runs only when the
            // query and the loop complete without throwing.
            try {
                db.close();
            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        } catch (Exception ex) {
            // Any failure is logged and the method falls back to whatever stage_name held,
            // normally "".
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        }

        // return stage name
        return stage_name;
    }


    /**
     * Method to get opportunity category by stage type for a company
     *
     * @param stageType
     * @param companyId
     * @return CallStages List
     */
    public ArrayList<CallStages> getOpportunityCategoryList_ForBusiness(String stageType, String companyId) {
        // Lists every non-deleted stage of one stage type with all-time call totals limited to one
        // company, ordered by SortOrder. There is no open/closed split and no month filter.
        TAG = "getOpportunityCategoryList_OpportunityStageOnly";
        Log.d(MODULE, TAG);

        // Array for CallStages class
        ArrayList<CallStages> arrayList = new ArrayList<>();
        String selectQuery = "";

        // The CompanyID test sits inside both subqueries, so every stage of the type is returned,
        // with a count of 0 and a null sum where the company has no calls at that stage.
        selectQuery = "SELECT CS.*, (CS.StageName) AS CustomName" +
                ", (Select COUNT(t1.CompanyCallID) FROM " +
                " CompanyCall t1 LEFT JOIN ( SELECT A1.CompanyCallId, A1.CallID, A1.StageID, A2.StageName,  A1.NextCallDateTime, IFNULL(A1.Comments,'') AS Comments " +
                "FROM  CallDetails A1 INNER JOIN  CallStages A2 ON A1.StageID = A2.StageID WHERE  A1.DeletedFlag = 0 AND  A1.IsLatestCall = 1 ) AA ON t1.CompanyCallId = AA.CompanyCallId WHERE AA.StageID = CS.StageID AND t1.CompanyID = ?) AS CallCount, " +
                "(Select SUM(t1.Value) FROM  CompanyCall t1 LEFT JOIN ( SELECT A1.CompanyCallId, A1.CallID, A1.StageID, A2.StageName,  A1.NextCallDateTime, IFNULL(A1.Comments,'') AS Comments FROM  CallDetails A1 INNER JOIN  CallStages A2 " +
                "ON A1.StageID = A2.StageID WHERE  A1.DeletedFlag = 0 AND  A1.IsLatestCall = 1 ) AA ON t1.CompanyCallId = AA.CompanyCallId WHERE AA.StageID = CS.StageID AND t1.CompanyID = ?) AS ValueSum " +
                "FROM CallStages CS WHERE CS.DeletedFlag='0' AND CS.StageType=?" +
                " ORDER BY CS.SortOrder";

        SQLiteDatabase db = null;

        try {
            // The bind order follows the placeholder order in the text: the company id for the
            // count, the company id for the sum, then the stage type for the outer WHERE.
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            // Open database in write mode
            db = this.getWritableDatabase();

            // Get cursor object
            Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(companyId), String.valueOf(companyId), String.valueOf(stageType)});

            // Looping through all rows and adding to list
            if (c.getCount() > 0 && c.moveToFirst()) {
                do {
                    CallStages callStages = new CallStages();

                    callStages.setStageID(c.getString(c.getColumnIndex("StageID")));
                    callStages.setStageName(c.getString(c.getColumnIndex("CustomName")));
                    callStages.setStageType(c.getString(c.getColumnIndex("StageType")));
                    callStages.setSortOrder(c.getString(c.getColumnIndex("SortOrder")));
                    callStages.setDeletedFlag(c.getString(c.getColumnIndex("DeletedFlag")));
                    callStages.setCreatedBy(c.getString(c.getColumnIndex("CreatedBy")));
                    callStages.setCreatedOn(c.getString(c.getColumnIndex("CreatedOn")));
                    callStages.setModifiedBy(c.getString(c.getColumnIndex("ModifiedBy")));
                    callStages.setModifiedOn(c.getString(c.getColumnIndex("ModifiedOn")));
                    // The count covers this company's calls whose latest non-deleted detail is at
                    // the stage.
                    callStages.setCompanyCallCount(c.getInt(c.getColumnIndex("CallCount")));
                    callStages.setCompanyCallValueSum(c.getString(c.getColumnIndex("ValueSum")));

                    // adding to list
                    arrayList.add(callStages);
                } while (c.moveToNext());
            }
            if (c != null) {
                c.close();
            }
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        } finally {
            try {
                db.close();
            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        }

        // return list
        return arrayList;
    }

    /**
     * Method to get list data by query, grouped under stage type headers
     *
     * @param selectQuery
     * @return List data from table
     */
    public ArrayList<CommonClass> getSpinnerListByQueryAlpha(String selectQuery) {
        // Like getSpinnerListByQuery, but inserts a heading entry each time the StageType column
        // changes. The caller's query must return StageType, StageID and StageName, and should
        // sort by StageType so that each heading appears once.
        TAG = "getSpinnerListByQuery";
        Log.d(MODULE, TAG);

        // Starts as "", which never equals a real type value, so the first row always triggers a
        // heading.
        String stageType = "";

        // Array for CommonClass
        ArrayList<CommonClass> arrayList = new ArrayList<>();
        // Placeholder first, then headings and stages, so the list is never empty.
        arrayList.add(new CommonClass("", "Select Stage"));

        SQLiteDatabase db = null;

        try {
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            // Open database in write mode
            db = this.getWritableDatabase();

            // Get cursor object
            Cursor c = db.rawQuery(selectQuery, null);

            // Looping through all rows and adding to list
            if (c.getCount() > 0 && c.moveToFirst()) {
                do {
                    // Add a header entry whenever the stage type changes
                    String callstage_type = c.getString(c.getColumnIndex("StageType"));
                    if (!callstage_type.equals(stageType)) {
                        // Only the exact value "I" gets the initial heading; any other non-null
                        // type falls under "Opportunity Stages".
                        if (callstage_type.equals("I"))
                            arrayList.add(new CommonClass("", "Initial Stages"));
                        else
                            arrayList.add(new CommonClass("", "Opportunity Stages"));

                        // Remembering the type means consecutive rows of the same type share one
                        // heading.
                        stageType = callstage_type;
                    }

                    String stageId = c.getString(c.getColumnIndex("StageID"));
                    String stageName = c.getString(c.getColumnIndex("StageName"));

                    // Headings and the placeholder both carry an empty id. A consumer can only
                    // tell them apart from real stages by that empty id, not by position.
                    arrayList.add(new CommonClass(stageId, stageName));

                } while (c.moveToNext());
            }
            if (c != null) {
                c.close();
            }
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        } finally {
            try {
                db.close();
            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        }

        // return list
        return arrayList;
    }

    /**
     * Method to get list data by query, grouped under stage type headers
     *
     * @param selectQuery
     * @return List data from table
     */
    public ArrayList<CommonClass> getParentListByQueryAlpha(String selectQuery) {
        // Same heading logic as getSpinnerListByQueryAlpha, but without the "Select Stage"
        // placeholder, so an empty or failed query returns an empty list.
        TAG = "getSpinnerListByQuery";
        Log.d(MODULE, TAG);

        // The empty start value guarantees a heading before the first stage row.
        String stageType = "";

        // Array for CommonClass
        ArrayList<CommonClass> arrayList = new ArrayList<>();

        SQLiteDatabase db = null;

        try {
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            // Open database in write mode
            db = this.getWritableDatabase();

            // Get cursor object
            Cursor c = db.rawQuery(selectQuery, null);

            // Looping through all rows and adding to list
            if (c.getCount() > 0 && c.moveToFirst()) {
                // The caller's query must supply StageType, StageID and StageName. Rows should be
                // sorted by StageType, or a heading is repeated each time the type switches back.
                do {
                    // Add a header entry whenever the stage type changes
                    String callstage_type = c.getString(c.getColumnIndex("StageType"));
                    // A new heading is added only on a change of type; "I" maps to "Initial
                    // Stages" and any other value to "Opportunity Stages".
                    if (!callstage_type.equals(stageType)) {
                        if (callstage_type.equals("I"))
                            arrayList.add(new CommonClass("", "Initial Stages"));
                        else
                            arrayList.add(new CommonClass("", "Opportunity Stages"));

                        stageType = callstage_type;
                    }

                    String stageId = c.getString(c.getColumnIndex("StageID"));
                    String stageName = c.getString(c.getColumnIndex("StageName"));

                    // The real stages carry their StageID, which is how they differ from the
                    // heading entries with empty ids.
                    arrayList.add(new CommonClass(stageId, stageName));

                } while (c.moveToNext());
            }
            if (c != null) {
                c.close();
            }
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        } finally {
            try {
                db.close();
            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        }

        // return list
        return arrayList;
    }
}

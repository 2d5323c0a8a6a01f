/*
 * Stores and reads task time sheet rows in the local SQLite table tasktimesheet, mapping each row
 * to and from TaskTimeSheetClass or, for list screens, ViewTimeSheetClass. Writes come in three
 * kinds: a bulk upsert keyed on TSIID that runs inside one transaction, a plain single-row insert,
 * and several narrow updates that touch only the columns a given screen changes. Reads either look
 * up rows by TSIID or TaskID with bound arguments, or run a full SQL string supplied by the caller
 * and pick result columns by name. Every method fetches its own database handle from the inherited
 * getWritableDatabase and closes it before returning, so no handle or cursor outlives a call. The
 * static TAG field is shared state: each method overwrites it at entry so that later log lines
 * carry that method's label.
 */
package com.ixbevia.teamkonnect.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.classes.ViewTimeSheetClass;
import com.ixbevia.teamkonnect.database.classes.TaskTimeSheetClass;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class AppTaskTimeSheetHelper extends DatabaseHelper {

    /**
     * Log tag passed as the first argument of every Log call except the warning in bulkInsert and
     * the per-row comment log in getTimeSheets.
     */
    public static final String MODULE = "AppTaskTimeSheetHelper";
    /**
     * Static and mutable, so one value is shared by every instance and thread; each method assigns
     * its own label here before logging, and a log line shows whichever label was written last.
     */
    public static String TAG = "";

    /**
     * Holds no state of its own; the context is handed to DatabaseHelper, which supplies
     * getWritableDatabase to every method below.
     */
    public AppTaskTimeSheetHelper(Context context) {
        super(context);
    }

    /**
     * Converts the list into one ContentValues per element and passes them all to bulkInsert,
     * which updates or inserts them under a single transaction. Exceptions are logged and not
     * rethrown, so the caller cannot tell success from failure, and the count that bulkInsert
     * returns is discarded.
     */
    public void addTaskTimeSheet_bulk(ArrayList<TaskTimeSheetClass> taskTimeSheetList) {
        TAG = "addTaskTimeSheet_bulk:";
        Log.d(MODULE, TAG);
        long _start_time, _end_time;
        _start_time = System.currentTimeMillis();
        SQLiteDatabase db = null;
        // The array is sized before the try, so a null list throws from here to the caller rather
        // than being logged.
        ContentValues[] contentValues = new ContentValues[taskTimeSheetList.size()];
        try {
            // This handle is used only by the close in the finally block; bulkInsert fetches its
            // own handle and does the writes with it.
            db = this.getWritableDatabase();

            for (int i = 0; i < taskTimeSheetList.size(); i++) {
                ContentValues values = new ContentValues();

                // Keys must match the tasktimesheet column names exactly; this list is the same as
                // the one in addTaskTimeSheet, so a new column has to be added in both places.
                values.put("TSIID", taskTimeSheetList.get(i).getTSIID());
                values.put("TaskID", taskTimeSheetList.get(i).getTaskID());
                values.put("TSDate", taskTimeSheetList.get(i).getTSDate());
                values.put("StartTime", taskTimeSheetList.get(i).getStartTime());
                values.put("EndTime", taskTimeSheetList.get(i).getEndTime());
                values.put("TimeSpent", taskTimeSheetList.get(i).getTimeSpent());
                values.put("Comments", taskTimeSheetList.get(i).getComments());
                values.put("CreatedOn", taskTimeSheetList.get(i).getCreatedOn());
                values.put("CreatedBy", taskTimeSheetList.get(i).getCreatedBy());
                values.put("ModifiedOn", taskTimeSheetList.get(i).getModifiedOn());
                values.put("ModifiedBy", taskTimeSheetList.get(i).getModifiedBy());
                values.put("IsDeleted", taskTimeSheetList.get(i).getIsDeleted());
                values.put("AuthorisedByName", taskTimeSheetList.get(i).getAuthorisedByName());
                values.put("SignOffImageURL", taskTimeSheetList.get(i).getSignOffImageURL());
                values.put("SignatureNotRequired", taskTimeSheetList.get(i).getSignatureNotRequired());
                values.put("WorkSignOffStatus", taskTimeSheetList.get(i).getWorkSignOffStatus());
                values.put("CategoryID", taskTimeSheetList.get(i).getCategoryID());
                values.put("IsDelayedTaskEvent", taskTimeSheetList.get(i).getIsDelayedTaskEvent());
                values.put("NoOfDelayedDays", taskTimeSheetList.get(i).getNoOfDelayedDays());
                values.put("DelayedDate", taskTimeSheetList.get(i).getDelayedDate());

                contentValues[i] = values;
            }
            // All rows have to be built before this call, because bulkInsert commits or rolls back
            // the whole array as one unit.
            bulkInsert(contentValues);
            // Elapsed wall time in milliseconds from the start of the method, logged after TAG to
            // show how long the whole batch took.
            _end_time = System.currentTimeMillis() - _start_time;
            Log.d(MODULE, TAG + _end_time);
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {

            //4. Close the database connections
            try {
                db.close();
            } catch (Exception db_ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + db_ex);
            }
        }
    }


    // Updates rows by TSIID and inserts those that don't exist yet; returns the number inserted
    public int bulkInsert(ContentValues[] values) {
        // Counts only rows that were newly inserted; rows that matched an existing TSIID and were
        // updated in place do not add to it.
        int numInserted = 0;
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        // One transaction wraps the whole loop, so either every row is written or none is, and the
        // many statements are committed together.
        sqLiteDatabase.beginTransaction();
        try {
            for (ContentValues cv : values) {
                // Tries an update first, keyed on the row's own TSIID. For example, three rows of
                // which two already exist give update counts 1, 1 and 0, so only the third row is
                // inserted and the method returns 1. Rows sharing a TSIID within one array end
                // with the last one's values.
                int update = sqLiteDatabase.update("tasktimesheet", cv, "TSIID=?", new String[]{cv.getAsString("TSIID")});
                if (update == 0) {
                    long newID = sqLiteDatabase.insert("tasktimesheet", null, cv);
                    // insert returns -1 when it fails instead of throwing, so only a positive row
                    // id counts as an insert.
                    if (newID > 0) {
                        ++numInserted;
                    }
                }
            }
            // Reached only after every row has been processed; if any statement throws before this
            // point, the transaction is never marked and endTransaction rolls it back.
            sqLiteDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            // TAG is used here as the log tag itself, so the warning is tagged with the label of
            // whichever method set TAG last, such as the bulk method above.
            Log.w(TAG, e);
            // The rollback in finally undoes every insert counted so far, so the count is reset to
            // match. Exceptions other than SQLException are not caught here; they pass through
            // endTransaction, which rolls back, and up to the caller.
            numInserted = 0;
        } finally {
            // Commits if the transaction was marked successful and rolls back otherwise. An empty
            // array commits nothing and returns 0.
            sqLiteDatabase.endTransaction();
        }
        return numInserted;
    }

    /**
     * Inserts one row with no check for an existing TSIID; use the bulk path when a row may
     * already exist and should be updated instead.
     */
    public void addTaskTimeSheet(TaskTimeSheetClass tskats) {

        TAG = "appTaskTimeSheet";
        Log.d(MODULE, TAG);

        SQLiteDatabase db = null;
        try {

            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();

            values.put("TSIID", tskats.getTSIID());
            values.put("TaskID", tskats.getTaskID());
            values.put("TSDate", tskats.getTSDate());
            values.put("StartTime", tskats.getStartTime());
            values.put("EndTime", tskats.getEndTime());
            values.put("TimeSpent", tskats.getTimeSpent());
            values.put("Comments", tskats.getComments());
            values.put("CreatedOn", tskats.getCreatedOn());
            values.put("CreatedBy", tskats.getCreatedBy());
            values.put("ModifiedOn", tskats.getModifiedOn());
            values.put("ModifiedBy", tskats.getModifiedBy());
            values.put("IsDeleted", tskats.getIsDeleted());
            values.put("AuthorisedByName", tskats.getAuthorisedByName());
            values.put("SignOffImageURL", tskats.getSignOffImageURL());
            values.put("SignatureNotRequired", tskats.getSignatureNotRequired());
            values.put("WorkSignOffStatus", tskats.getWorkSignOffStatus());
            values.put("CategoryID", tskats.getCategoryID());
            values.put("IsDelayedTaskEvent", tskats.getIsDelayedTaskEvent());
            values.put("NoOfDelayedDays", tskats.getNoOfDelayedDays());
            values.put("DelayedDate", tskats.getDelayedDate());

            // The returned row id is ignored, so a failed insert (which returns -1 rather than
            // throwing) leaves no trace beyond what the database layer itself logs.
            db.insert("tasktimesheet", null, values);

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {

            //4. Close the database connections
            try {
                db.close();
            } catch (Exception db_ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + db_ex);
            }
        }
    }

    /**
     * Looks up a single time sheet by TSIID with a bound argument. It returns null when no row
     * matches or when an exception occurs before any row has been mapped.
     */
    public TaskTimeSheetClass getTaskTimeSheet(String tsid) {

        TAG = "getTaskTimeSheet";
        Log.d(MODULE, TAG);
        String selectQuery = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        TaskTimeSheetClass stc = null;
        try {
            // The TSIID is bound through ? rather than spliced into the text, so quotes in the id
            // cannot change the query.
            selectQuery = "SELECT  * FROM tasktimesheet where TSIID = ?";

            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            //1. Get the instance of Writable database connection
            db = this.getWritableDatabase();
            //2. Query
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(tsid)});
            // The do-while assigns stc on each row, so if several rows share the TSIID, the last
            // row read is the one returned.
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        // Arguments are positional: the constructor takes IsDeleted before
                        // Comments, unlike the order used when writing, so any new column must go
                        // in at the position TaskTimeSheetClass expects. A column name missing
                        // from the result makes getColumnIndex return -1, and the read that
                        // follows throws into the catch below.
                        stc = new TaskTimeSheetClass(cursor.getString(cursor.getColumnIndex("TSIID")),
                                cursor.getString(cursor.getColumnIndex("TaskID")),
                                cursor.getString(cursor.getColumnIndex("TSDate")),
                                cursor.getString(cursor.getColumnIndex("StartTime")),
                                cursor.getString(cursor.getColumnIndex("EndTime")),
                                cursor.getString(cursor.getColumnIndex("TimeSpent")),
                                cursor.getString(cursor.getColumnIndex("CreatedOn")),
                                cursor.getString(cursor.getColumnIndex("CreatedBy")),
                                cursor.getString(cursor.getColumnIndex("ModifiedOn")),
                                cursor.getString(cursor.getColumnIndex("ModifiedBy")),
                                cursor.getString(cursor.getColumnIndex("IsDeleted")),
                                cursor.getString(cursor.getColumnIndex("Comments")),
                                cursor.getString(cursor.getColumnIndex("AuthorisedByName")),
                                cursor.getString(cursor.getColumnIndex("SignOffImageURL")),
                                cursor.getString(cursor.getColumnIndex("SignatureNotRequired")),
                                cursor.getString(cursor.getColumnIndex("WorkSignOffStatus")),
                                cursor.getString(cursor.getColumnIndex("CategoryID")),
                                cursor.getInt(cursor.getColumnIndex("IsDelayedTaskEvent")),
                                cursor.getInt(cursor.getColumnIndex("NoOfDelayedDays")),
                                cursor.getString(cursor.getColumnIndex("DelayedDate")));

                    } while (cursor.moveToNext());
                }
            }

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
            // The early return on failure skips the cursor and database close steps below.
            return stc;
        }
        try {
            //3. Close the cursor
            if (cursor != null) {
                cursor.close();
            }
            //4. Close the database connections
            try {
                db.close();
            } catch (Exception db_ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + db_ex);
            }
        } catch (Exception ce) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ce);
        }
        // Null here means no row matched the given TSIID.
        return stc;
    }

    /**
     * Overwrites a row's editable columns from tskats, locating the row by the tsiid argument
     * rather than by tskats' own id. Returns the number of rows changed: 0 when nothing matches,
     * and -1 only when an exception is caught.
     */
    public long updateTaskTimeSheet(String tsiid, TaskTimeSheetClass tskats) {

        TAG = "updateCompanyDetail";
        Log.d(MODULE, TAG);
        SQLiteDatabase db = null;
        long upInt = -1;
        try {

            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            // TSIID is written from the object while the row is found by the tsiid argument, so if
            // the two differ, the row's key changes to the object's value.
            values.put("TSIID", tskats.getTSIID());
            values.put("TaskID", tskats.getTaskID());
            values.put("TSDate", tskats.getTSDate());
            values.put("StartTime", tskats.getStartTime());
            values.put("EndTime", tskats.getEndTime());
            values.put("TimeSpent", tskats.getTimeSpent());
            values.put("Comments", tskats.getComments());
            // CreatedOn and CreatedBy are absent from the values, so the update leaves the stored
            // creation stamp as it was.
            values.put("ModifiedOn", tskats.getModifiedOn());
            values.put("ModifiedBy", tskats.getModifiedBy());
            values.put("IsDeleted", tskats.getIsDeleted());
            values.put("AuthorisedByName", tskats.getAuthorisedByName());
            values.put("SignOffImageURL", tskats.getSignOffImageURL());
            values.put("SignatureNotRequired", tskats.getSignatureNotRequired());
            values.put("WorkSignOffStatus", tskats.getWorkSignOffStatus());
            values.put("CategoryID", tskats.getCategoryID());
            values.put("IsDelayedTaskEvent", tskats.getIsDelayedTaskEvent());
            values.put("NoOfDelayedDays", tskats.getNoOfDelayedDays());
            values.put("DelayedDate", tskats.getDelayedDate());


            // String.valueOf on a null tsiid yields the text "null", which matches only a row
            // whose TSIID is literally that text.
            upInt = db.update("tasktimesheet", values,
                    "TSIID=?", new String[]{String.valueOf(tsiid)});
            try {
                db.close();
            } catch (Exception db_ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + db_ex);
            }
        } catch (Exception e) {

            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        return upInt;
    }

    /**
     * Changes only SignOffImageURL, and only on the row matching both TSIID and TaskID; it returns
     * 0 if either id differs from the stored row, and -1 if an exception is caught.
     */
    public long updateTaskTimeSheetImageURL(String tsiid, String taskId, String signOffImageURL) {

        TAG = "updateTaskTimeSheetImageURL";
        Log.d(MODULE, TAG);
        SQLiteDatabase db = null;
        long upInt = -1;
        try {

            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("SignOffImageURL", signOffImageURL);
            // Both keys must match, so a sign-off image cannot land on a time sheet belonging to
            // another task that happens to share the TSIID.
            upInt = db.update("tasktimesheet", values,
                    "TSIID=? AND TaskID=?",
                    new String[]{String.valueOf(tsiid), String.valueOf(taskId)});
            try {
                db.close();
            } catch (Exception db_ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + db_ex);
            }
        } catch (Exception e) {

            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        return upInt;
    }

    /**
     * Runs the caller's complete SQL string and maps each result row into a ViewTimeSheetClass.
     * The list is never null; on error it holds the rows mapped before the failure.
     */
    public List<ViewTimeSheetClass> getWorkSignOffDetails(String selectQuery) {

        TAG = "getWorkSignOffDetails";
        Log.d(MODULE, TAG);
        SQLiteDatabase db = null;
        Cursor cursor = null;
        List<ViewTimeSheetClass> vtsList = new ArrayList<ViewTimeSheetClass>();
        try {
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            db = this.getWritableDatabase();
            // No arguments are bound, so any values have to be written into selectQuery by the
            // caller.
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        ViewTimeSheetClass vtsc = new ViewTimeSheetClass();

                        // The query must produce columns named TaskID, TSDate, Comments,
                        // CreatedUserName, CreatedUserType, EndTime, StartTime, TaskTimeSheetID,
                        // TimeSpentMinutes and TotalHoursApplicable; a missing name stops the
                        // mapping at that row.
                        vtsc.setTaskID(cursor.getString(cursor.getColumnIndex("TaskID")));
                        vtsc.setTSDate(cursor.getString(cursor.getColumnIndex("TSDate")));
                        vtsc.setComments(cursor.getString(cursor.getColumnIndex("Comments")));
                        vtsc.setCreatedUserName(cursor.getString(cursor.getColumnIndex("CreatedUserName")));
                        vtsc.setCreatedUserType(cursor.getString(cursor.getColumnIndex("CreatedUserType")));
                        vtsc.setEndTime(cursor.getString(cursor.getColumnIndex("EndTime")));
                        vtsc.setStartTime(cursor.getString(cursor.getColumnIndex("StartTime")));
                        // The time sheet id and time spent come from the aliases TaskTimeSheetID
                        // and TimeSpentMinutes, not from the table's own TSIID and TimeSpent
                        // names, so the caller's query must rename them.
                        vtsc.setTSIID(cursor.getString(cursor.getColumnIndex("TaskTimeSheetID")));
                        vtsc.setTimeSpent(cursor.getString(cursor.getColumnIndex("TimeSpentMinutes")));
                        vtsc.setTotalHoursApplicable(cursor.getString(cursor.getColumnIndex("TotalHoursApplicable")));

                        vtsList.add(vtsc);
                    } while (cursor.moveToNext());
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
            e.printStackTrace();
        } finally {

            //4. Close the database connections
            try {
                db.close();
            } catch (Exception db_ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + db_ex);
            }

        }
        return vtsList;
    }

    /**
     * Runs the caller's full SQL and maps each row into a ViewTimeSheetClass, expecting the
     * table's own column names such as TSIID and TimeSpent. It differs from getWorkSignOffDetails
     * in also reading sign-off and delay fields and in replacing NULL strings with "". The
     * returned list is never null.
     */
    public ArrayList<ViewTimeSheetClass> getTimeSheets(String selectQuery) {

        // Sets the same label as getWorkSignOffDetails, so log lines from the two methods look
        // alike.
        TAG = "getWorkSignOffDetails";
        Log.d(MODULE, TAG);
        SQLiteDatabase db = null;
        ArrayList<ViewTimeSheetClass> vtsList = new ArrayList<ViewTimeSheetClass>();
        Cursor cursor = null;
        try {
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {

                        ViewTimeSheetClass vtsc = new ViewTimeSheetClass();
                        // Every string column read goes through this pattern: a NULL value becomes
                        // "", so callers can use the values without null checks. Each column is
                        // read twice, once for the test and once for the value.
                        vtsc.setAuthorisedByName(cursor.getString(cursor.getColumnIndex("AuthorisedByName")) == null ? "" : cursor.getString(cursor.getColumnIndex("AuthorisedByName")));
                        vtsc.setComments(cursor.getString(cursor.getColumnIndex("Comments")) == null ? "" : cursor.getString(cursor.getColumnIndex("Comments")));
                        vtsc.setCreatedUserName(cursor.getString(cursor.getColumnIndex("CreatedUserName")) == null ? "" : cursor.getString(cursor.getColumnIndex("CreatedUserName")));
                        vtsc.setCreatedUserType(cursor.getString(cursor.getColumnIndex("CreatedUserType")) == null ? "" : cursor.getString(cursor.getColumnIndex("CreatedUserType")));
                        vtsc.setEndTime(cursor.getString(cursor.getColumnIndex("EndTime")) == null ? "" : cursor.getString(cursor.getColumnIndex("EndTime")));
                        vtsc.setSignOffImageURL(cursor.getString(cursor.getColumnIndex("SignOffImageURL")) == null ? "" : cursor.getString(cursor.getColumnIndex("SignOffImageURL")));
                        vtsc.setSignatureNotRequired(cursor.getString(cursor.getColumnIndex("SignatureNotRequired")) == null ? "" : cursor.getString(cursor.getColumnIndex("SignatureNotRequired")));
                        vtsc.setStartTime(cursor.getString(cursor.getColumnIndex("StartTime")) == null ? "" : cursor.getString(cursor.getColumnIndex("StartTime")));
                        vtsc.setTSDate(cursor.getString(cursor.getColumnIndex("TSDate")) == null ? "" : cursor.getString(cursor.getColumnIndex("TSDate")));
                        vtsc.setTSIID(cursor.getString(cursor.getColumnIndex("TSIID")) == null ? "" : cursor.getString(cursor.getColumnIndex("TSIID")));
                        vtsc.setTaskID(cursor.getString(cursor.getColumnIndex("TaskID")) == null ? "" : cursor.getString(cursor.getColumnIndex("TaskID")));
                        vtsc.setTimeSpent(cursor.getString(cursor.getColumnIndex("TimeSpent")) == null ? "" : cursor.getString(cursor.getColumnIndex("TimeSpent")));
                        vtsc.setWorkSignOffStatus(cursor.getString(cursor.getColumnIndex("WorkSignOffStatus")) == null ? "" : cursor.getString(cursor.getColumnIndex("WorkSignOffStatus")));
                        vtsc.setCategoryID(cursor.getString(cursor.getColumnIndex("CategoryID")) == null ? "" : cursor.getString(cursor.getColumnIndex("CategoryID")));
                        // getInt returns 0 for a NULL column, so a row with no delay data shows as
                        // not delayed with zero days.
                        vtsc.setIsDelayedTaskEvent(cursor.getInt(cursor.getColumnIndex("IsDelayedTaskEvent")));
                        vtsc.setNoOfDelayedDays(cursor.getInt(cursor.getColumnIndex("NoOfDelayedDays")));
                        vtsc.setDelayedDate(cursor.getString(cursor.getColumnIndex("DelayedDate")) == null ? "" : cursor.getString(cursor.getColumnIndex("DelayedDate")));


                        // Logs the stored comment of each row under the fixed tag "Comments : ",
                        // separate from MODULE.
                        Log.i("Comments : ", "  "+vtsc.getComments());
                        vtsList.add(vtsc);
                    } while (cursor.moveToNext());
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
            e.printStackTrace();
        } finally {

            //4. Close the database connections
            try {
                db.close();
            } catch (Exception db_ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + db_ex);
            }

        }
        return vtsList;
    }

    /**
     * Records a sign-off on the row matching both TSIID and TaskID: it stores the authoriser, the
     * image URL, the no-signature flag and the modification stamp. Returns the number of rows
     * changed, or -1 if an exception is caught.
     */
    public long updateTaskTimeSheetForSignleWorkSignOffStatus(String tsiid, String taskId, String modifiedOn, String modifiedBy
            , String authorizedByName, String workSignOffImageURL, int signtureNotRequired) {

        TAG = "updateTaskTimeSheetWorkSignOffStatus";
        Log.d(MODULE, TAG);
        SQLiteDatabase db = null;
        long upInt = -1;
        try {

            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("ModifiedOn", modifiedOn);
            values.put("ModifiedBy", modifiedBy);
            values.put("AuthorisedByName", authorizedByName);
            values.put("SignOffImageURL", workSignOffImageURL);
            values.put("SignatureNotRequired", signtureNotRequired);
            // The status is always set to 1 whatever the arguments are; this method only moves a
            // row into that state and has no path that sets any other value.
            values.put("WorkSignOffStatus", 1);

            upInt = db.update("tasktimesheet", values,
                    "TSIID = ? AND TaskID = ?",
                    new String[]{String.valueOf(tsiid), String.valueOf(taskId)});
            try {
                db.close();
            } catch (Exception db_ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + db_ex);
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        return upInt;
    }

    /*
     In Edit task time sheet
     we have only comments so update comments (and the modification stamp) only
     */
    public long updateTaskTimeSheetFromEditTask(String tsiid, String comments) {

        // Returns the number of rows updated for tsiid, 0 when none match, and -1 when an
        // exception is caught, including the case where the timestamp below cannot be built.
        TAG = "updateTaskTimeSheetFromEditTask";
        Log.d(MODULE, TAG);
        SQLiteDatabase db = null;
        long upInt = -1;
        try {
            // Builds a ModifiedOn value in the same Date(millis) form that the delayed-event query
            // reads back with substr.
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf1.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date dt = null;
            try {
                // Formatting the current time and parsing it back drops the milliseconds, since
                // the pattern has no field for them, so the stored millis are always a multiple of
                // 1000.
                dt = sdf1.parse(getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // If parsing failed, dt is still null and getTime() throws here; the outer catch logs
            // it and the row is left unchanged.
            String modifiedOn = "Date(" + dt.getTime() + ")";

            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("Comments", comments);
            values.put("ModifiedOn", modifiedOn);
            // ModifiedBy is taken from the static AppUtils.G_USERID at call time, so that field
            // must be set before this runs.
            values.put("ModifiedBy", AppUtils.G_USERID);

            upInt = db.update("tasktimesheet", values, "TSIID=?", new String[]{String.valueOf(tsiid)});
            try {
                db.close();
            } catch (Exception db_ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + db_ex);
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        return upInt;
    }

    /**
     * Returns the current instant as yyyy-MM-dd HH:mm:ss in GMT, the input that
     * updateTaskTimeSheetFromEditTask parses back into a Date.
     */
    public String getTime() {
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf1.setTimeZone(TimeZone.getTimeZone("GMT"));
        String dtString = sdf1.format(new java.util.Date());
        return dtString;
    }

    /**
     * Returns every non-deleted time sheet of one task, in whatever order SQLite yields. The list
     * is empty when none match and holds only the rows read before a failure if an exception is
     * caught.
     */
    public ArrayList<TaskTimeSheetClass> getTaskTimeSheetsByTaskId(String taskId) {

        TAG = "getTaskTimeSheet";
        Log.d(MODULE, TAG);
        String selectQuery = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        ArrayList<TaskTimeSheetClass> stcList = new ArrayList<TaskTimeSheetClass>();
        TaskTimeSheetClass stc = null;
        try {
            // Rows count as not deleted only when IsDeleted compares equal to '0'; any other
            // stored value hides the row from this list.
            selectQuery = "SELECT  * FROM tasktimesheet"
                    + " where TaskID = ?"
                    + " AND IsDeleted = '0'";

            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            //1. Get the instance of Writable database connection
            db = this.getWritableDatabase();
            //2. Query
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(taskId)});
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        stc = new TaskTimeSheetClass(cursor.getString(cursor.getColumnIndex("TSIID")),
                                cursor.getString(cursor.getColumnIndex("TaskID")),
                                cursor.getString(cursor.getColumnIndex("TSDate")),
                                cursor.getString(cursor.getColumnIndex("StartTime")),
                                cursor.getString(cursor.getColumnIndex("EndTime")),
                                cursor.getString(cursor.getColumnIndex("TimeSpent")),
                                cursor.getString(cursor.getColumnIndex("CreatedOn")),
                                cursor.getString(cursor.getColumnIndex("CreatedBy")),
                                cursor.getString(cursor.getColumnIndex("ModifiedOn")),
                                cursor.getString(cursor.getColumnIndex("ModifiedBy")),
                                cursor.getString(cursor.getColumnIndex("IsDeleted")),
                                cursor.getString(cursor.getColumnIndex("Comments")),
                                cursor.getString(cursor.getColumnIndex("AuthorisedByName")),
                                cursor.getString(cursor.getColumnIndex("SignOffImageURL")),
                                cursor.getString(cursor.getColumnIndex("SignatureNotRequired")),
                                cursor.getString(cursor.getColumnIndex("WorkSignOffStatus")),
                                cursor.getString(cursor.getColumnIndex("CategoryID")),
                                cursor.getInt(cursor.getColumnIndex("IsDelayedTaskEvent")),
                                cursor.getInt(cursor.getColumnIndex("NoOfDelayedDays")),
                                cursor.getString(cursor.getColumnIndex("DelayedDate")));

                        // Unlike getTaskTimeSheet, each row is added to the list, so several time
                        // sheets for one task are all returned.
                        stcList.add(stc);
                    } while (cursor.moveToNext());
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            //4. Close the database connections
            try {
                db.close();
            } catch (Exception db_ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + db_ex);
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        return stcList;
    }


    /**
     * Returns delayed-event timesheets of non-deleted tasks assigned to taskIsAssignedTo whose
     * TSDate..DelayedDate span overlaps fromDate..toDate. Errors inside the try leave the list
     * holding whatever rows were read before the failure.
     */
    public ArrayList<TaskTimeSheetClass> getDelayedEventExistsOnDate(String taskIsAssignedTo, String excludeTsiid, String fromDate, String toDate) {
        ArrayList<TaskTimeSheetClass> stcList = new ArrayList<TaskTimeSheetClass>();
        SQLiteDatabase db = null;
        Cursor cursor = null;

        // substr(x, 6, 13) skips the five characters of "Date(" and keeps thirteen digits, so
        // Date(1234567890123) gives 1234567890123, which /1000 turns into seconds for unixepoch;
        // 'localtime' then makes the comparison use local calendar days. For example, a sheet
        // spanning local days 10 to 14 with a window of days 12 to 20 matches on the first test,
        // since 12 lies in 10..14, while a window of days 1 to 5 fails all three tests.
        try {
            /*
             TSDate and DelayedDate are stored as Date(millis), so both are converted to dates
             and a timesheet matches if the from date or the to date lies in its range, or its
             start lies between them.
             */
            String selectQuery = "SELECT TTS.* FROM tasktimesheet AS TTS"
                    + " LEFT JOIN task T ON T.TaskID = TTS.TaskID"
                    + " WHERE T.AssignTo=? AND T.IsDeleted = '0' AND TTS.IsDeleted = '0' AND TTS.IsDelayedTaskEvent = 1 AND ( "
                    + "(date(?) BETWEEN date(substr(TTS.TSDate, 6, 13)/1000, 'unixepoch', 'localtime') AND date(substr(TTS.DelayedDate, 6, 13)/1000, 'unixepoch', 'localtime'))"
                    + " OR"
                    + " (date(?) BETWEEN date(substr(TTS.TSDate, 6, 13)/1000, 'unixepoch', 'localtime') AND date(substr(TTS.DelayedDate, 6, 13)/1000, 'unixepoch', 'localtime'))"
                    + " OR"
                    + " (date(substr(TTS.TSDate, 6, 13)/1000, 'unixepoch', 'localtime') BETWEEN date(?) AND date(?))"
                    + " )";
            // The argument order must follow the placeholders: assignee, then fromDate for the
            // first BETWEEN, then toDate for the second, then fromDate and toDate for the third.
            // fromDate and toDate must be strings that
            // SQLite date() accepts; otherwise date(?) is NULL and that BETWEEN never matches. A
            // delayed range lying wholly inside fromDate..toDate is matched by the third test.
            String[] selectionArgs = new String[]{String.valueOf(taskIsAssignedTo), String.valueOf(fromDate), String.valueOf(toDate), String.valueOf(fromDate), String.valueOf(toDate)};

            // The exclusion is appended after the closing bracket of the OR group, so it is ANDed
            // with every other condition. The argument array is rebuilt with the id added last,
            // matching the new final placeholder; an empty or null id leaves the query unchanged.
            if (excludeTsiid != null && excludeTsiid.length() > 0) {
                selectQuery = selectQuery + " AND TSIID <> ?";
                selectionArgs = new String[]{String.valueOf(taskIsAssignedTo), String.valueOf(fromDate), String.valueOf(toDate), String.valueOf(fromDate), String.valueOf(toDate), excludeTsiid};
            }
            // Although the join is a LEFT JOIN, a time sheet with no matching task drops out,
            // because T.AssignTo is NULL for it and cannot equal the bound assignee.
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, selectionArgs);
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        // Uses the same positional constructor order as getTaskTimeSheet, with
                        // IsDeleted before Comments.
                        TaskTimeSheetClass timeSheetClass = new TaskTimeSheetClass(cursor.getString(cursor.getColumnIndex("TSIID")), cursor.getString(cursor.getColumnIndex("TaskID")), cursor.getString(cursor.getColumnIndex("TSDate")), cursor.getString(cursor.getColumnIndex("StartTime")), cursor.getString(cursor.getColumnIndex("EndTime")), cursor.getString(cursor.getColumnIndex("TimeSpent")), cursor.getString(cursor.getColumnIndex("CreatedOn")), cursor.getString(cursor.getColumnIndex("CreatedBy")), cursor.getString(cursor.getColumnIndex("ModifiedOn")), cursor.getString(cursor.getColumnIndex("ModifiedBy")), cursor.getString(cursor.getColumnIndex("IsDeleted")), cursor.getString(cursor.getColumnIndex("Comments")), cursor.getString(cursor.getColumnIndex("AuthorisedByName")), cursor.getString(cursor.getColumnIndex("SignOffImageURL")), cursor.getString(cursor.getColumnIndex("SignatureNotRequired")), cursor.getString(cursor.getColumnIndex("WorkSignOffStatus")), cursor.getString(cursor.getColumnIndex("CategoryID")), cursor.getInt(cursor.getColumnIndex("IsDelayedTaskEvent")), cursor.getInt(cursor.getColumnIndex("NoOfDelayedDays")), cursor.getString(cursor.getColumnIndex("DelayedDate")));
                        stcList.add(timeSheetClass);
                    } while (cursor.moveToNext());
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            // The failure is only printed, not logged under MODULE, and the method goes on to
            // return the partial list.
            e.printStackTrace();
        } finally {
            // The database is closed here on both the normal and the error path, after the cursor
            // has been closed inside the try on the normal path.
            db.close();
        }
        // An empty list means no overlapping delayed event was found for that assignee.
        return stcList;
    }
}

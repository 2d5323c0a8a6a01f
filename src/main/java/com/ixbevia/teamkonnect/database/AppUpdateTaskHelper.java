/*
 * Stores and reads task records in the local UpdateTask SQLite table through the database helper
 * it extends, mapping each column to and from a TaskClass object. Writes go through addUpdateTask,
 * updateUpdateTaskDetail, updateIsChildTaskExists and removeTableRecords. The two list reads turn
 * "Date(millis)" strings into GMT "yyyy-MM-dd HH:mm:ss" text, and they fill empty creator fields
 * by calling getCreatedOnByTaskId, which reads the separate task table. Every public method first
 * writes its own name into the shared static TAG for logging and catches its own exceptions, so a
 * failure shows up as a return value such as -1, 0, false, null or a shorter list rather than as a
 * thrown error.
 */
package com.ixbevia.teamkonnect.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.database.classes.TaskClass;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/**
 * Adds no state of its own beyond the two logging fields; every query opens a database handle from
 * the inherited helper and closes it again before returning, except in removeTableRecords.
 */
public class AppUpdateTaskHelper extends DatabaseHelper {
    /**
     * Fixed log tag passed as the first argument to every Log call in this class.
     */
    public static final String MODULE = "AppUpdateTaskHelper";
    /**
     * Static and shared by all instances, so it holds the name of whichever method last started;
     * each method overwrites it before logging and also appends it to its error messages.
     */
    public static String TAG = "";

    public AppUpdateTaskHelper(Context context) {
        super(context);
    }

	/*----------------- START: FUNCTION TO ADD TASK INFORMATION IN LOCAL DATABASE----------------------*/

    /**
     * Add taskInfo detail in local updateTask table
     */
    public long addUpdateTask(TaskClass task) {
        // Stays -1 when anything before the insert throws, which matches the value
        // SQLiteDatabase.insert itself returns when the row cannot be written, so callers see one
        // failure value for both cases.
        long updateTaskId = -1;
        TAG = "addUpdateTask";
        Log.d(MODULE, TAG);
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            // The column set written here is the same one written by updateUpdateTaskDetail and
            // read back by both list methods, so a new column has to be added in all four places
            // to round-trip.
            ContentValues values = new ContentValues();
            values.put("TaskID", task.getTaskId());
            values.put("RecordID", task.getRecordId());
            values.put("EntityID", task.getEntityId());
            values.put("TaskTitle", task.getTaskTitle());
            values.put("AssignedOn", task.getAssignedOn());
            values.put("AssignTo", task.getAssignTo());
            values.put("DueOn", task.getDueOn());
            values.put("Details", task.getDetails());
            values.put("ParentTaskID", task.getParentTaskId());
            values.put("IsChildTaskExist", task.getIsCTaskExist());
            values.put("IsTimeSheetExist", task.getIsTSheetExist());
            values.put("TimeSpent", task.getTimeSpent());
            values.put("CompletedOn", task.getCompletedOn());
            values.put("CreatedOn", task.getCreatedOn());
            values.put("CreatedBy", task.getCreatedBy());
            values.put("ModifiedOn", task.getModifiedOn());
            values.put("ModifiedBy", task.getModifiedBy());
            values.put("IsDeleted", task.getIsDeleted());
            values.put("Priority", task.getPriority());
            values.put("Status", task.getStatus());
            values.put("Flagged", task.getFlagged());
            values.put("AssignedBy", task.getAssignedBy());
            values.put("AssignedByDate", task.getAssignedByDate());
            // The TaskClass chat id is stored under the ProjectChatHistoryID column; the readers
            // map that column back to chatId.
            values.put("ProjectChatHistoryID", task.getChatID());
            values.put("IsAssignedUserSignRequired", task.getIsAssignedUserSignRequired());
            values.put("IsSharedUserSignRequired", task.getIsSharedUserSignRequired());
            // Returns the new row id, or -1 if SQLite rejects the row, for example on a constraint
            // conflict.
            updateTaskId = db.insert("UpdateTask", null, values);
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                // If getWritableDatabase threw, db is still null here and close throws; that
                // exception is caught and logged so the method still returns -1.
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return updateTaskId;
    }
	/*----------------- END: FUNCTION TO ADD TASK INFORMATION IN LOCAL DATABASE------------------------*/

	/*----------------- START: FUNCTION TO GET ALL UPDATE TASKS FROM LOCAL DATABASE--------------------*/

    /**
     * Get List OF all Task From Local UpdateTask table
     */
    public ArrayList<TaskClass> getUpdateTaskList() {
        TAG = "getUpdateTaskList";
        Log.d(MODULE, TAG);
        ArrayList<TaskClass> updateTaskList = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            // Reads every row with no filter or ordering, so the list follows SQLite's default row
            // order.
            String selectQuery = "SELECT  * FROM UpdateTask";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            // A writable handle is used even though this only reads; it is closed in the finally
            // block.
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);

            // An empty table skips the loop and returns an empty list, not null.
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        String taskId;
                        String recordId;
                        String entityId;
                        String taskTitle;
                        String assignedOn;
                        String assignedTo;
                        String dueOn;
                        String details;
                        String parentTaskId;
                        String isChildExist;
                        String isTimeSheetExist;
                        String completedOn;
                        String timeSpent;
                        String createdOn;
                        String createdBy;
                        String modifiedOn;
                        String modifiedBy;
                        String isDeleted;
                        String priority;
                        String status;
                        String flagged;
                        String assignedBy;
                        String assignedByDate;
                        String chatId;
                        String isAssignedUserSignRequired;
                        String isSharedUserSignRequired;

                        // Every column is read as text, so numeric flags such as IsDeleted or
                        // Priority reach TaskClass as strings like "0" or "1".
                        taskId = cursor.getString(cursor.getColumnIndex("TaskID"));
                        recordId = cursor.getString(cursor.getColumnIndex("RecordID"));
                        entityId = cursor.getString(cursor.getColumnIndex("EntityID"));
                        taskTitle = cursor.getString(cursor.getColumnIndex("TaskTitle"));
                        assignedOn = cursor.getString(cursor.getColumnIndex("AssignedOn"));
                        assignedTo = cursor.getString(cursor.getColumnIndex("AssignTo"));
                        dueOn = cursor.getString(cursor.getColumnIndex("DueOn"));
                        details = cursor.getString(cursor.getColumnIndex("Details"));
                        parentTaskId = cursor.getString(cursor.getColumnIndex("ParentTaskID"));
                        isChildExist = cursor.getString(cursor.getColumnIndex("IsChildTaskExist"));
                        isTimeSheetExist = cursor.getString(cursor.getColumnIndex("IsTimeSheetExist"));
                        completedOn = cursor.getString(cursor.getColumnIndex("CompletedOn"));
                        timeSpent = cursor.getString(cursor.getColumnIndex("TimeSpent"));
                        createdOn = cursor.getString(cursor.getColumnIndex("CreatedOn"));
                        createdBy = cursor.getString(cursor.getColumnIndex("CreatedBy"));
                        modifiedOn = cursor.getString(cursor.getColumnIndex("ModifiedOn"));
                        modifiedBy = cursor.getString(cursor.getColumnIndex("ModifiedBy"));
                        isDeleted = cursor.getString(cursor.getColumnIndex("IsDeleted"));
                        priority = cursor.getString(cursor.getColumnIndex("Priority"));
                        status = cursor.getString(cursor.getColumnIndex("Status"));
                        flagged = cursor.getString(cursor.getColumnIndex("Flagged"));
                        assignedBy = cursor.getString(cursor.getColumnIndex("AssignedBy"));
                        assignedByDate = cursor.getString(cursor.getColumnIndex("AssignedByDate"));
                        chatId = cursor.getString(cursor.getColumnIndex("ProjectChatHistoryID"));
                        isAssignedUserSignRequired = cursor.getString(cursor.getColumnIndex("IsAssignedUserSignRequired"));
                        isSharedUserSignRequired = cursor.getString(cursor.getColumnIndex("IsSharedUserSignRequired"));

                        // A new formatter is built per row and pinned to GMT, so converted times
                        // do not depend on the device time zone.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        format.setTimeZone(TimeZone.getTimeZone("GMT"));
                        // A null value here makes length() throw; the catch below then ends the
                        // whole read, and the returned list holds only the rows added before that
                        // row.
                        if (assignedByDate.length() > 0) {
                            if (assignedByDate.startsWith("Date(")) {
                                // Strips the five characters "Date(" and the final character, then
                                // reads the rest as epoch milliseconds. Example:
                                // "Date(1500000000000)" gives 1500000000000, which formats as
                                // "2017-07-14 02:40:00".
                                long milliSeconds = Long.parseLong(assignedByDate.substring(5, assignedByDate.length() - 1));
                                assignedByDate = format.format(new Date(milliSeconds));
                            }
                        }

                        // Same conversion as above; a value that does not start with "Date(" is
                        // kept exactly as stored.
                        if (assignedOn.length() > 0) {
                            if (assignedOn.startsWith("Date(")) {
                                long milliSeconds = Long.parseLong(assignedOn.substring(5, assignedOn.length() - 1));
                                assignedOn = format.format(new Date(milliSeconds));
                            }
                        }

                        // ModifiedOn is converted before the CreatedOn fallback below, so a
                        // CreatedOn copied from it is already in the formatted text.
                        if (modifiedOn.length() > 0) {
                            if (modifiedOn.startsWith("Date(")) {
                                long milliSeconds = Long.parseLong(modifiedOn.substring(5, modifiedOn.length() - 1));
                                modifiedOn = format.format(new Date(milliSeconds));
                            }
                        }

                        // Empty strings pass through unchanged because of the length check, so a
                        // task with no completion time keeps "".
                        if (completedOn.length() > 0) {
                            if (completedOn.startsWith("Date(")) {
                                long milliSeconds = Long.parseLong(completedOn.substring(5, completedOn.length() - 1));
                                completedOn = format.format(new Date(milliSeconds));
                            }
                        }

                        // Fill missing CreatedOn and CreatedBy from the task table, else from the modified details
                        TaskClass createdOnTask = getCreatedOnByTaskId(taskId);
                        // Fallback order is the UpdateTask value, then the task table row, then
                        // ModifiedBy. Example: empty CreatedBy with no task row and ModifiedBy
                        // "42" gives CreatedBy "42".
                        if (createdBy == null || createdBy.equals("")) {
                            // getCreatedOnByTaskId returns null when the task table has no
                            // matching row or its query fails, and this then goes straight to the
                            // modified value.
                            createdBy = createdOnTask != null ? createdOnTask.getCreatedBy() : null;
                            if (createdBy == null || createdBy.equals(""))
                                createdBy = modifiedBy;
                        }
                        // Same three-step fallback for the creation time, ending at ModifiedOn,
                        // which has already been formatted above.
                        if (createdOn == null || createdOn.equals("")) {
                            createdOn = createdOnTask != null ? createdOnTask.getCreatedOn() : null;
                            if (createdOn == null || createdOn.equals(""))
                                createdOn = modifiedOn;
                        }
                        // Conversion runs after the fallback, so a raw "Date(...)" value taken
                        // from the task table is formatted too; if every source was null, length()
                        // throws and the read stops as described above.
                        if (createdOn.length() > 0) {
                            if (createdOn.startsWith("Date(")) {
                                long milliSeconds = Long.parseLong(createdOn.substring(5, createdOn.length() - 1));
                                createdOn = format.format(new Date(milliSeconds));
                            }
                        }

                        // Due date conversion follows the same rule: only values starting with
                        // "Date(" change.
                        if (dueOn.length() > 0) {
                            if (dueOn.startsWith("Date(")) {
                                long milliSeconds = Long.parseLong(dueOn.substring(5, dueOn.length() - 1));
                                dueOn = format.format(new Date(milliSeconds));
                            }
                        }

                        // Arguments are positional and must follow the TaskClass constructor
                        // order; createdOn and createdBy here are the values after the fallback.
                        TaskClass task = new TaskClass(taskId, recordId, entityId, taskTitle, assignedOn, assignedTo,
                                dueOn, details, parentTaskId, isChildExist, isTimeSheetExist,
                                completedOn, timeSpent, createdOn, createdBy, modifiedOn,
                                modifiedBy, isDeleted, priority, status, flagged, assignedBy, assignedByDate, chatId, isAssignedUserSignRequired,
                                isSharedUserSignRequired);

                        // Adding task to list
                        updateTaskList.add(task);

                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            // An exception from any row lands here and ends the loop; rows already added stay in
            // the list that is returned.
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            // The cursor is closed on every path, including when a row throws.
            if (cursor != null)
                cursor.close();
            try {
                // As in addUpdateTask, a null db when the open failed makes close throw, and that
                // is logged instead of propagated.
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        // Never null: callers get an empty list on an empty table or an early failure.
        return updateTaskList;
    }
	/*----------------- END: FUNCTION TO GET ALL UPDATE TASKS FROM LOCAL DATABASE----------------------*/

	/*----------------- START: FUNCTION TO GET TASK INFORMATION FROM LOCAL DATABASE BY 'TASK ID'-------*/

    /**
     * Get List OF all UpdateTask From Local UpdateTask table using taskId
     */
    public ArrayList<TaskClass> getUpdateTaskList(String taskId) {
        // Same TAG as the unfiltered overload, so log lines from the two reads cannot be told
        // apart by TAG alone.
        TAG = "getUpdateTaskList";
        Log.d(MODULE, TAG);
        ArrayList<TaskClass> updateTaskList = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            // Bound parameter rather than string concatenation, so the taskId text is matched
            // exactly and not parsed as SQL.
            String selectQuery = "SELECT  * FROM UpdateTask WHERE TaskID = ?";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            db = this.getWritableDatabase();
            // String.valueOf turns a null taskId into the text "null", which then matches only a
            // row whose TaskID is that text.
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(taskId)});

            // No match gives an empty list; more than one row with the same TaskID gives one entry
            // per row.
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        String taskIdD;
                        String recordId;
                        String entityId;
                        String taskTitle;
                        String assignedOn;
                        String assignedTo;
                        String dueOn;
                        String details;
                        String parentTaskId;
                        String isChildExist;
                        String isTimeSheetExist;
                        String completedOn;
                        String timeSpent;
                        String createdOn;
                        String createdBy;
                        String modifiedOn;
                        String modifiedBy;
                        String isDeleted;
                        String priority;
                        String status;
                        String flagged;
                        String assignedBy;
                        String assignedByDate;
                        String chatId;
                        String isAssignedUserSignRequired;
                        String isSharedUserSignRequired;

                        // The id read from the row, not the parameter, is used for the task-table
                        // lookup and the new TaskClass; the two are equal only because the WHERE
                        // clause requires it.
                        taskIdD = cursor.getString(cursor.getColumnIndex("TaskID"));
                        recordId = cursor.getString(cursor.getColumnIndex("RecordID"));
                        entityId = cursor.getString(cursor.getColumnIndex("EntityID"));
                        taskTitle = cursor.getString(cursor.getColumnIndex("TaskTitle"));
                        assignedOn = cursor.getString(cursor.getColumnIndex("AssignedOn"));
                        assignedTo = cursor.getString(cursor.getColumnIndex("AssignTo"));
                        dueOn = cursor.getString(cursor.getColumnIndex("DueOn"));
                        details = cursor.getString(cursor.getColumnIndex("Details"));
                        parentTaskId = cursor.getString(cursor.getColumnIndex("ParentTaskID"));
                        isChildExist = cursor.getString(cursor.getColumnIndex("IsChildTaskExist"));
                        isTimeSheetExist = cursor.getString(cursor.getColumnIndex("IsTimeSheetExist"));
                        completedOn = cursor.getString(cursor.getColumnIndex("CompletedOn"));
                        timeSpent = cursor.getString(cursor.getColumnIndex("TimeSpent"));
                        createdOn = cursor.getString(cursor.getColumnIndex("CreatedOn"));
                        createdBy = cursor.getString(cursor.getColumnIndex("CreatedBy"));
                        modifiedOn = cursor.getString(cursor.getColumnIndex("ModifiedOn"));
                        modifiedBy = cursor.getString(cursor.getColumnIndex("ModifiedBy"));
                        isDeleted = cursor.getString(cursor.getColumnIndex("IsDeleted"));
                        priority = cursor.getString(cursor.getColumnIndex("Priority"));
                        status = cursor.getString(cursor.getColumnIndex("Status"));
                        flagged = cursor.getString(cursor.getColumnIndex("Flagged"));
                        assignedBy = cursor.getString(cursor.getColumnIndex("AssignedBy"));
                        assignedByDate = cursor.getString(cursor.getColumnIndex("AssignedByDate"));
                        chatId = cursor.getString(cursor.getColumnIndex("ProjectChatHistoryID"));
                        isAssignedUserSignRequired = cursor.getString(cursor.getColumnIndex("IsAssignedUserSignRequired"));
                        isSharedUserSignRequired = cursor.getString(cursor.getColumnIndex("IsSharedUserSignRequired"));

                        // Same GMT formatting and "Date(millis)" handling as the unfiltered read;
                        // a change to one copy has to be made in the other to keep their output
                        // the same.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        format.setTimeZone(TimeZone.getTimeZone("GMT"));
                        // A null stored value makes length() throw, which ends the read through
                        // the catch below.
                        if (assignedByDate.length() > 0) {
                            if (assignedByDate.startsWith("Date(")) {
                                // Example: "Date(0)" keeps "0" after removing "Date(" and ")",
                                // giving "1970-01-01 00:00:00".
                                long milliSeconds = Long.parseLong(assignedByDate.substring(5, assignedByDate.length() - 1));
                                assignedByDate = format.format(new Date(milliSeconds));
                            }
                        }

                        if (assignedOn.length() > 0) {
                            if (assignedOn.startsWith("Date(")) {
                                long milliSeconds = Long.parseLong(assignedOn.substring(5, assignedOn.length() - 1));
                                assignedOn = format.format(new Date(milliSeconds));
                            }
                        }
                        // Converted before the fallback, so a CreatedOn taken from ModifiedOn is
                        // already formatted text.
                        if (modifiedOn.length() > 0) {
                            if (modifiedOn.startsWith("Date(")) {
                                long milliSeconds = Long.parseLong(modifiedOn.substring(5, modifiedOn.length() - 1));
                                modifiedOn = format.format(new Date(milliSeconds));
                            }
                        }
                        if (completedOn.length() > 0) {
                            if (completedOn.startsWith("Date(")) {
                                long milliSeconds = Long.parseLong(completedOn.substring(5, completedOn.length() - 1));
                                completedOn = format.format(new Date(milliSeconds));
                            }
                        }

                        // Fill missing CreatedOn and CreatedBy from the task table, else from the modified details
                        TaskClass createdOnTask = getCreatedOnByTaskId(taskIdD);
                        // Same fallback order as the full-table read: UpdateTask value, then task
                        // table row, then the modified fields. A null from getCreatedOnByTaskId
                        // goes straight to the modified fields.
                        if (createdBy == null || createdBy.equals("")) {
                            // getCreatedOnByTaskId returns a TaskClass holding only CreatedOn and
                            // CreatedBy, so only those two getters are used here.
                            createdBy = createdOnTask != null ? createdOnTask.getCreatedBy() : null;
                            if (createdBy == null || createdBy.equals(""))
                                createdBy = modifiedBy;
                        }
                        if (createdOn == null || createdOn.equals("")) {
                            createdOn = createdOnTask != null ? createdOnTask.getCreatedOn() : null;
                            if (createdOn == null || createdOn.equals(""))
                                createdOn = modifiedOn;
                        }

                        // Runs after the fallback, so a raw value from the task table is converted
                        // here as well.
                        if (createdOn.length() > 0) {
                            if (createdOn.startsWith("Date(")) {
                                long milliSeconds = Long.parseLong(createdOn.substring(5, createdOn.length() - 1));
                                createdOn = format.format(new Date(milliSeconds));
                            }
                        }
                        if (dueOn.length() > 0) {
                            if (dueOn.startsWith("Date(")) {
                                long milliSeconds = Long.parseLong(dueOn.substring(5, dueOn.length() - 1));
                                dueOn = format.format(new Date(milliSeconds));
                            }
                        }

                        // Positional arguments must match the TaskClass constructor order used in
                        // the unfiltered read.
                        TaskClass task = new TaskClass(taskIdD, recordId, entityId, taskTitle,
                                assignedOn, assignedTo, dueOn, details, parentTaskId, isChildExist,
                                isTimeSheetExist, completedOn, timeSpent, createdOn, createdBy,
                                modifiedOn, modifiedBy, isDeleted, priority, status, flagged, assignedBy,
                                assignedByDate,chatId,isAssignedUserSignRequired,isSharedUserSignRequired);

                        updateTaskList.add(task);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            // Rows read before the failing one stay in the returned list.
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            if (cursor != null)
                cursor.close();
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        // Empty when there is no match or the query fails early; never null.
        return updateTaskList;
    }
	/*----------------- END: FUNCTION TO GET TASK INFORMATION FROM LOCAL DATABASE BY 'TASK ID'----------*/

	/*----------------- START: FUNCTION TO CHECK IF UPDATE TASK AVAILABLE OR NOT BY 'TASK ID'----------*/

    public boolean isUpdateTaskAvailable(String taskId) {
        // Reports true for one or more matching rows; it does not look at any column values.
        TAG = "isUpdateTaskAvailable";
        Log.d(MODULE, TAG);
        boolean isUpdateAvailable = false;
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            // Selects whole rows only to count them; any number above zero counts as available.
            String selectQuery = "SELECT  * FROM UpdateTask where TaskID = ?";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(taskId)});
            // An exception before this leaves the result false, the same answer as no match.
            if (cursor.getCount() > 0) {
                isUpdateAvailable = true;
            }

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            if (cursor != null)
                cursor.close();
            try {
                // A null db after a failed open makes close throw, which is logged and ignored.
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return isUpdateAvailable;
    }
	/*----------------- END: FUNCTION TO CHECK IF UPDATE TASK AVAILABLE OR NOT BY 'TASK ID'-----------*/

	/*----------------- START: FUNCTION TO UPDATE TASK INFORMATION IN LOCAL DATABASE------------------*/

    // Updating single taskDetail
    public long updateUpdateTaskDetail(String taskId, TaskClass task) {
        // Returns the number of rows changed, widened to long, or -1 when an exception stops the
        // update.
        TAG = "updateUpdateTaskDetail";
        Log.d(MODULE, TAG);
        long updatedRecord = -1;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            // TaskID is written from the task object while the WHERE clause below uses the taskId
            // parameter, so a different id in the object moves the row to that new id.
            values.put("TaskID", task.getTaskId());
            values.put("RecordID", task.getRecordId());
            values.put("EntityID", task.getEntityId());
            values.put("TaskTitle", task.getTaskTitle());
            values.put("AssignedOn", task.getAssignedOn());
            values.put("AssignTo", task.getAssignTo());
            values.put("DueOn", task.getDueOn());
            values.put("Details", task.getDetails());
            values.put("ParentTaskID", task.getParentTaskId());
            values.put("IsChildTaskExist", task.getIsCTaskExist());
            values.put("IsTimeSheetExist", task.getIsTSheetExist());
            values.put("TimeSpent", task.getTimeSpent());
            values.put("CompletedOn", task.getCompletedOn());
            values.put("CreatedOn", task.getCreatedOn());
            values.put("CreatedBy", task.getCreatedBy());
            values.put("ModifiedOn", task.getModifiedOn());
            values.put("ModifiedBy", task.getModifiedBy());
            values.put("IsDeleted", task.getIsDeleted());
            values.put("Priority", task.getPriority());
            values.put("Status", task.getStatus());
            values.put("Flagged", task.getFlagged());
            values.put("AssignedBy", task.getAssignedBy());
            values.put("AssignedByDate", task.getAssignedByDate());
            values.put("ProjectChatHistoryID", task.getChatID());
            values.put("IsAssignedUserSignRequired", task.getIsAssignedUserSignRequired());
            values.put("IsSharedUserSignRequired", task.getIsSharedUserSignRequired());
            // updating row
            updatedRecord = db.update("UpdateTask", values, "TaskID=?", new String[]{String.valueOf(taskId)});
            // The close runs only when the update succeeded; an exception before it skips straight
            // to the outer catch.
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        } catch (Exception e) {
            // Any failure here leaves updatedRecord at -1.
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        return updatedRecord;
    }
	/*----------------- END: FUNCTION TO UPDATE TASK INFORMATION IN LOCAL DATABASE-------------------*/

	/*----------------- START: FUNCTION TO REMOVE TASK INFORMATION FROM LOCAL DATABASE----------------*/

    public int removeTableRecords() {
        // Deletes every row of UpdateTask only; the task table read by getCreatedOnByTaskId is
        // untouched.
        TAG = "removeTableRecords";
        Log.d(MODULE, TAG);
        // Delete All Rows
        int totalDeletedItems = 0;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // A null WHERE clause deletes all rows, and SQLiteDatabase.delete then returns how
            // many were removed; an empty table gives 0. This method does not close the handle.
            totalDeletedItems = db.delete("UpdateTask", null, null);
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        // Stays 0 when the delete throws, the same value as deleting from an empty table.
        return totalDeletedItems;
    }
	/*----------------- END: FUNCTION TO REMOVE TASK INFORMATION FROM LOCAL DATABASE----------------*/

    public void updateIsChildTaskExists(String TaskId, String OnDate) {
        // TAG is set to "updateTask", not to this method's name, so its log lines carry that
        // label.
        TAG = "updateTask";
        Log.d(MODULE, TAG);
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            // Sets the child flag to 1 and stamps ModifiedOn with the caller's OnDate and
            // ModifiedBy with AppUtils.G_USERID for every row with the given TaskID;
            // IsChildTaskExist is never reset to 0 here.
            String selectQuery = "UPDATE UpdateTask SET IsChildTaskExist=1, "
                    + "ModifiedOn = ?, ModifiedBy=? "
                    + "where TaskID= ?";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            db = this.getWritableDatabase();
            // The UPDATE runs through rawQuery, whose cursor is lazy; the three values bind in
            // order to ModifiedOn, ModifiedBy and TaskID.
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(OnDate),
                    String.valueOf(AppUtils.G_USERID), String.valueOf(TaskId)});
            // getCount() makes the statement execute
            cursor.getCount();

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            // Closing the cursor after getCount completes the statement; a missing TaskID simply
            // changes no rows and reports nothing.
            if (cursor != null)
                cursor.close();

            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
    }

	/*----------------- START: FUNCTION TO GET TASK INFORMATION FROM LOCAL DATABASE BY 'TASK ID'-------*/

    public TaskClass getCreatedOnByTaskId(String taskId) {
        // Reads the separate task table, not UpdateTask, and is called once per row by both list
        // reads to fill empty creator fields.
        TAG = "getCreatedOnByTaskId";
        Log.d(MODULE, TAG);
        SQLiteDatabase db = null;
        TaskClass task = null;
        try {
            // Bound parameter, so the id text is matched exactly.
            String selectQuery = "SELECT * FROM task where TaskID = ?";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(taskId)});

            // No matching row leaves task null, which the callers take as the signal to fall back
            // to the modified fields.
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    // With several matching rows each pass replaces task, so the last row returned
                    // wins.
                    do {
                        String createdOn;
                        String createdBy;

                        createdOn = cursor.getString(cursor.getColumnIndex("CreatedOn"));
                        createdBy = cursor.getString(cursor.getColumnIndex("CreatedBy"));

                        // Only CreatedOn and CreatedBy are real values; every other field is an
                        // empty string, so only those two getters carry meaning.
                        task = new TaskClass("", "", "", "", "",
                                "", "", "", "", "", "",
                                "", "", createdOn, createdBy, "", "", "", "", "", "", "",
                                "", "",
                                 "");
                    } while (cursor.moveToNext());
                }
            }

            // The cursor is closed only on the success path; an exception in the loop goes to the
            // outer catch without reaching this.
            if (cursor != null)
                cursor.close();

            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        // Null when no row matched or the query failed; otherwise a TaskClass holding only the
        // creation fields.
        return task;
    }
}

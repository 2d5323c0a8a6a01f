/*
 * Gives the offline task screens their data from the local SQLite tables. It covers single-row
 * lookups, counts and flag updates on the task table, and joined reads that build a task's edit
 * form, its sign-off needs and its list row. Each public method first sets TAG, then either runs
 * its own query or hands SQL text and one bound argument to the private getCount, update or
 * getTaskWhere helpers. Those helpers open the database, run the statement, and close the cursor
 * and database in finally. Failures are logged and become a default result (0, -1, null or an
 * empty list) rather than being thrown. Two SQL fragments, the completed-status lookup and the
 * record-name CASE, are spliced as text into several queries.
 */
package com.ixbevia.teamkonnect.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.classes.TaskDetailClass;
import com.ixbevia.teamkonnect.database.classes.TaskClass;
import com.ixbevia.teamkonnect.database.classes.TaskSharesClass;
import com.ixbevia.teamkonnect.pojo.TaskNotify;

import java.util.ArrayList;

/**
 * Reads and writes the task table, and reads the tables around a task (status, priority, shares,
 * notify users, timesheets, checklist and signatures) for the offline task screens. An offline
 * save also writes the UpdateTask twin through AppUpdateTaskHelper. A task's children are the
 * tasks whose ParentTaskID is its TaskID; IsDeleted 0 marks a task that is still there.
 */
public class AppTaskHelper extends DatabaseHelper {

    /**
     * Fixed log tag for every message from this helper.
     */
    public static final String MODULE = "AppTaskHelper";
    /**
     * Each public method sets this on entry, so the shared private helpers, which never set it,
     * log under the name of the method that called them. Being static, it is shared by every
     * instance.
     */
    public static String TAG = "";

    /**
     * The status id whose text is 'Completed', as the task lists count open tasks.
     */
    private static final String COMPLETED_STATUS = "(SELECT ID FROM TaskStatus WHERE TaskStatus = 'Completed')";

    /**
     * The name of the record a task T belongs to, by its entity: business, contact, job, case or
     * project.
     */
    private static final String RECORD_NAME = "CASE T.EntityID"
            + " WHEN '1' THEN (SELECT CompanyName FROM company WHERE CompanyID = T.RecordID)"
            + " WHEN '2' THEN (SELECT IFNULL(FirstName, '') || ' ' || IFNULL(Surname, '') FROM contact WHERE ContactID = T.RecordID)"
            + " WHEN '5' THEN (SELECT JobTitle FROM Job WHERE JobId = T.RecordID)"
            + " WHEN '8' THEN (SELECT CaseTitle FROM CaseDetails WHERE CaseID = T.RecordID)"
            + " WHEN '16' THEN (SELECT ProjectName FROM ProjectDetails WHERE ProjectID = T.RecordID)"
            + " ELSE '' END";

    /**
     * All database access goes through the DatabaseHelper base; every method here opens the
     * database with getWritableDatabase and closes it before returning.
     */
    public AppTaskHelper(Context context) {
        super(context);
    }

    /**
     * Inserts the task; returns the row id, or -1 when it is not written.
     */
    public long addTask(TaskClass task) {
        TAG = "addTask";
        Log.d(MODULE, TAG);
        // Stays -1 if anything before or during the insert throws, the same value
        // SQLiteDatabase.insert itself returns when the row cannot be written.
        long rowId = -1;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            // Starts from the columns the edit form shares with updateTaskDetail, then adds the
            // columns set only when a task is created, so both paths write the shared columns the
            // same way.
            ContentValues values = getEditedValues(task);
            values.put(ConsDB.FLD_TASK_ID, task.getTaskId());
            values.put(ConsDB.FLD_TASK_ISCHILDTASKEXIST, task.getIsCTaskExist());
            values.put(ConsDB.FLD_TASK_ISTIMESHEETEXIST, task.getIsTSheetExist());
            values.put(ConsDB.FLD_TASK_TIMESPENT, task.getTimeSpent());
            values.put(ConsDB.FLD_TASK_CRTDON, task.getCreatedOn());
            values.put(ConsDB.FLD_TASK_CRTDBY, task.getCreatedBy());
            values.put(ConsDB.FLD_TASK_ISDELTED, task.getIsDeleted());
            values.put(ConsDB.FLD_TASK_ProjectChatHistoryID, task.getChatID());
            rowId = db.insert(ConsDB.TABLE_TASK, null, values);
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                // If getWritableDatabase threw, db is still null and this close throws; the inner
                // catch logs that and the method still returns rowId.
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return rowId;
    }

    /**
     * The fields the task form edits.
     */
    private ContentValues getEditedValues(TaskClass task) {
        // Each getter's value goes in as is; a null is kept and written as SQL NULL by insert or
        // update.
        ContentValues values = new ContentValues();
        values.put(ConsDB.FLD_TASK_RECORDID, task.getRecordId());
        values.put(ConsDB.FLD_TASK_ENTITYID, task.getEntityId());
        values.put(ConsDB.FLD_TASK_TASKTTL, task.getTaskTitle());
        values.put(ConsDB.FLD_TASK_ASSIGNEDON, task.getAssignedOn());
        values.put(ConsDB.FLD_TASK_ASSIGNTO, task.getAssignTo());
        values.put(ConsDB.FLD_TASK_DUEON, task.getDueOn());
        values.put(ConsDB.FLD_TASK_DTLS, task.getDetails());
        values.put(ConsDB.FLD_TASK_PARENTTASKID, task.getParentTaskId());
        values.put(ConsDB.FLD_TASK_COMPLETEDON, task.getCompletedOn());
        values.put(ConsDB.FLD_TASK_MODION, task.getModifiedOn());
        values.put(ConsDB.FLD_TASK_MODIBY, task.getModifiedBy());
        values.put(ConsDB.FLD_TASK_PRIORITY, task.getPriority());
        values.put(ConsDB.FLD_TASK_STATUS, task.getStatus());
        values.put(ConsDB.FLD_TASK_FLAGGED, task.getFlagged());
        values.put(ConsDB.FLD_TASK_AssignedBy, task.getAssignedBy());
        values.put(ConsDB.FLD_TASK_AssignedByDate, task.getAssignedByDate());
        values.put(ConsDB.FLD_TASK_ISASSIGNEDUSERSIGNREQUIRED, task.getIsAssignedUserSignRequired());
        values.put(ConsDB.FLD_TASK_ISSHAREDUSERSIGNREQUIRED, task.getIsSharedUserSignRequired());
        return values;
    }

    /**
     * Writes the form's fields to the stored task. The edit form leaves the child and timesheet
     * flags, time spent, creation, deleted flag and chat id blank, so those stored values stay.
     */
    public int updateTaskDetail(String taskId, TaskClass task) {
        TAG = "updateTaskDetail";
        Log.d(MODULE, TAG);
        int count = 0;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            // Only the edited columns go into the update, which is why the creation-time columns
            // keep their stored values; the count is 0 when no row has this TaskID.
            count = db.update(ConsDB.TABLE_TASK, getEditedValues(task), ConsDB.FLD_TASK_ID + " = ?",
                    new String[]{String.valueOf(taskId)});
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
     * The stored task, or null when there is none with this id.
     */
    public TaskClass getTask(String taskId) {
        TAG = "getTask";
        Log.d(MODULE, TAG);
        // getTaskWhere splices the column test into the SQL, while the id itself is bound as an
        // argument.
        return getTaskWhere("TaskID = ?", taskId);
    }

    /**
     * A task of the record (the first stored), or null when the record has none.
     */
    public TaskClass getTaskFromRecordID(String recordId) {
        TAG = "getTaskFromRecordID";
        Log.d(MODULE, TAG);
        return getTaskWhere("RecordID = ?", recordId);
    }

    /**
     * Shared by getTask and getTaskFromRecordID: builds a TaskClass from the first matching task
     * row, or returns null when none matches or the read fails.
     */
    private TaskClass getTaskWhere(String where, String value) {
        TaskClass task = null;
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            // ORDER BY rowid LIMIT 1 makes the pick fixed when the WHERE matches several rows, as
            // a RecordID can: the earliest-inserted row wins.
            String selectQuery = "SELECT * FROM task WHERE " + where + " ORDER BY rowid LIMIT 1";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            c = db.rawQuery(selectQuery, new String[]{String.valueOf(value)});
            if (c.moveToFirst()) {
                // The arguments are positional, so this column order must match the TaskClass
                // constructor's parameter order exactly. A missing column makes getColumnIndex
                // return -1 and getString throw; the catch logs that and task stays null.
                task = new TaskClass(c.getString(c.getColumnIndex("TaskID")), c.getString(c.getColumnIndex("RecordID")),
                        c.getString(c.getColumnIndex("EntityID")), c.getString(c.getColumnIndex("TaskTitle")),
                        c.getString(c.getColumnIndex("AssignedOn")), c.getString(c.getColumnIndex("AssignTo")),
                        c.getString(c.getColumnIndex("DueOn")), c.getString(c.getColumnIndex("Details")),
                        c.getString(c.getColumnIndex("ParentTaskID")), c.getString(c.getColumnIndex("IsChildTaskExist")),
                        c.getString(c.getColumnIndex("IsTimeSheetExist")), c.getString(c.getColumnIndex("CompletedOn")),
                        c.getString(c.getColumnIndex("TimeSpent")), c.getString(c.getColumnIndex("CreatedOn")),
                        c.getString(c.getColumnIndex("CreatedBy")), c.getString(c.getColumnIndex("ModifiedOn")),
                        c.getString(c.getColumnIndex("ModifiedBy")), c.getString(c.getColumnIndex("IsDeleted")),
                        c.getString(c.getColumnIndex("Priority")), c.getString(c.getColumnIndex("Status")),
                        c.getString(c.getColumnIndex("Flagged")), c.getString(c.getColumnIndex("AssignedBy")),
                        c.getString(c.getColumnIndex("AssignedByDate")), c.getString(c.getColumnIndex("ProjectChatHistoryID")),
                        c.getString(c.getColumnIndex("IsAssignedUserSignRequired")),
                        c.getString(c.getColumnIndex("IsSharedUserSignRequired")));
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
        return task;
    }

    /**
     * True when the task is stored.
     */
    public boolean isTaskAvailable(String taskId) {
        TAG = "isTaskAvailable";
        Log.d(MODULE, TAG);
        // COUNT(*) always yields one row, so an unknown id gives a count of 0 and false rather
        // than a failure.
        return getCount("SELECT COUNT(*) FROM task WHERE TaskID = ?", taskId) > 0;
    }

    /**
     * True when the task is marked as having child tasks.
     */
    public boolean getIsChildTaskExistValue(String taskId) {
        TAG = "getIsChildTaskExistValue";
        Log.d(MODULE, TAG);
        // The flag is matched as the text '1' or 'true', so either form reads as true; any other
        // value, NULL included, reads as false.
        return getCount("SELECT COUNT(*) FROM task WHERE TaskID = ? AND IsChildTaskExist IN ('1', 'true')", taskId) > 0;
    }

    /**
     * Sets the task's IsChildTaskExist flag (1 or 0) and stamps it modified on the given date by
     * the current user.
     */
    public int updateIsChildTaskExists(String taskId, String onDate, int isChildTaskExist) {
        TAG = "updateIsChildTaskExists";
        Log.d(MODULE, TAG);
        ContentValues values = new ContentValues();
        // Stored as text, so 1 becomes '1', which getIsChildTaskExistValue then matches.
        values.put(ConsDB.FLD_TASK_ISCHILDTASKEXIST, String.valueOf(isChildTaskExist));
        values.put(ConsDB.FLD_TASK_MODION, onDate);
        // The modifier here is the logged-in user from AppUtils, whereas updateIsTimeSheetExist
        // takes it as a parameter.
        values.put(ConsDB.FLD_TASK_MODIBY, AppUtils.G_USERID);
        return update(values, "TaskID = ?", new String[]{String.valueOf(taskId)});
    }

    /**
     * The number of the task's children that are not deleted.
     */
    public int getChildCount(String parentTaskId) {
        TAG = "getChildCount";
        Log.d(MODULE, TAG);
        // IsDeleted = 0 keeps soft-deleted children out of the count; a task with no children
        // gives 0.
        return getCount("SELECT COUNT(*) FROM task WHERE ParentTaskID = ? AND IsDeleted = 0", parentTaskId);
    }

    /**
     * "1" when the task has a child that is not deleted and not completed, else "0".
     */
    public String getChildTaskCompletedStatus(String taskId) {
        TAG = "getChildTaskCompletedStatus";
        Log.d(MODULE, TAG);
        // IFNULL turns a NULL status into '' so such children count as open; without it, NULL NOT
        // IN (...) is NULL and the row would be skipped. If no 'Completed' status exists, the
        // subquery is empty and every live child counts as open. Example: three live children, two
        // completed and one pending, give open = 1 and the result "1".
        int open = getCount("SELECT COUNT(*) FROM task WHERE ParentTaskID = ? AND IsDeleted = 0"
                + " AND IFNULL(Status, '') NOT IN " + COMPLETED_STATUS, taskId);
        return open > 0 ? "1" : "0";
    }

    /**
     * True when the parent of this task has the completed status.
     */
    public boolean isParentTaskCompleted(String taskId) {
        TAG = "isParentTaskCompleted";
        Log.d(MODULE, TAG);
        // For a task with no parent, the inner SELECT yields NULL, TaskID = NULL matches nothing,
        // and the result is false.
        return getCount("SELECT COUNT(*) FROM task WHERE TaskID = (SELECT ParentTaskID FROM task WHERE TaskID = ?)"
                + " AND Status IN " + COMPLETED_STATUS, taskId) > 0;
    }

    /**
     * Gives the completed status to every open child of a completed parent, so no child stays
     * open under it.
     */
    public int updateChildTask(String parentTaskId) {
        TAG = "updateChildTask";
        Log.d(MODULE, TAG);
        // The completed id is fetched once rather than used as a subquery, because the same value
        // is both written into Status and bound in the WHERE.
        String completedId = getText("SELECT ID FROM TaskStatus WHERE TaskStatus = ?", "Completed");
        // Without a 'Completed' status row there is nothing to set, so no row is touched and 0 is
        // returned.
        if (completedId.equals(""))
            return 0;
        ContentValues values = new ContentValues();
        values.put(ConsDB.FLD_TASK_STATUS, completedId);
        // ModifiedOn is written in the same 'Date(millis)' text form that DueOn is read in.
        values.put(ConsDB.FLD_TASK_MODION, "Date(" + System.currentTimeMillis() + ")");
        values.put(ConsDB.FLD_TASK_MODIBY, AppUtils.G_USERID);
        // IFNULL lets children with a NULL status be completed too. Children already completed are
        // excluded, so they keep their old modification stamp, and the return is the number of
        // children changed.
        return update(values, "ParentTaskID = ? AND IsDeleted = 0 AND IFNULL(Status, '') <> ?",
                new String[]{String.valueOf(parentTaskId), completedId});
    }

    /**
     * The number of the task's timesheet events still to be signed off: not deleted, not signed
     * (WorkSignOffStatus "1") and not exempt (SignatureNotRequired "1"), as digits.
     */
    public String getSignedOffStatus(String taskId) {
        TAG = "getSignedOffStatus";
        Log.d(MODULE, TAG);
        // Both IFNULL defaults are '0', so an event with no sign-off or exemption value still
        // counts as pending. Example: four live events, one signed off and one exempt, give "2".
        return String.valueOf(getCount("SELECT COUNT(*) FROM tasktimesheet WHERE TaskID = ? AND IsDeleted = 0"
                + " AND IFNULL(WorkSignOffStatus, '0') <> '1' AND IFNULL(SignatureNotRequired, '0') <> '1'", taskId));
    }

    /**
     * The task's DueOn ("Date(millis)"), or "" when none is stored.
     */
    public String getscheduledDate(String taskId) {
        TAG = "getscheduledDate";
        Log.d(MODULE, TAG);
        return getText("SELECT DueOn FROM task WHERE TaskID = ?", taskId);
    }

    /**
     * The text of a status id, or "" when the id is unknown.
     */
    public String getTaskStatusText(String statusId) {
        TAG = "getTaskStatusText";
        Log.d(MODULE, TAG);
        return getText("SELECT TaskStatus FROM TaskStatus WHERE ID = ?", statusId);
    }

    /**
     * The task's status id, or "" when the task is not stored.
     */
    public String getTaskStatus(String taskId) {
        TAG = "getTaskStatus";
        Log.d(MODULE, TAG);
        return getText("SELECT Status FROM task WHERE TaskID = ?", taskId);
    }

    /**
     * The id of the user the task is assigned to, or "" when the task is not stored.
     */
    public String getTaskSharesName(String taskId) {
        TAG = "getTaskSharesName";
        Log.d(MODULE, TAG);
        return getText("SELECT AssignTo FROM task WHERE TaskID = ?", taskId);
    }

    /**
     * True when the task is marked as having timesheet events.
     */
    public boolean isTimeSheetExist(String taskId) {
        TAG = "isTimeSheetExist";
        Log.d(MODULE, TAG);
        // Uses the same '1' or 'true' test as the child flag; updateIsTimeSheetExist writes '1',
        // which this matches.
        return getCount("SELECT COUNT(*) FROM task WHERE TaskID = ? AND IsTimeSheetExist IN ('1', 'true')", taskId) > 0;
    }

    /**
     * Marks the task as having timesheet events, modified at the given time by the given user;
     * returns the rows changed.
     */
    public long updateIsTimeSheetExist(String taskId, String modifiedOn, String modifiedBy) {
        TAG = "updateIsTimeSheetExist";
        Log.d(MODULE, TAG);
        ContentValues values = new ContentValues();
        // The flag is set to '1' on every call; the caller supplies both parts of the modification
        // stamp.
        values.put(ConsDB.FLD_TASK_ISTIMESHEETEXIST, "1");
        values.put(ConsDB.FLD_TASK_MODION, modifiedOn);
        values.put(ConsDB.FLD_TASK_MODIBY, modifiedBy);
        return update(values, "TaskID = ?", new String[]{String.valueOf(taskId)});
    }

    /**
     * Runs a count query built by the caller and returns its first column.
     */
    public int CheckConstrainToEditTask(String selectQuery) {
        TAG = "CheckConstrainToEditTask";
        Log.d(MODULE, TAG);
        int count = 0;
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            // The query runs with no bound arguments, so any values must already be in its text.
            // The first column of the first row is taken as the count: 0 when there is no row or
            // the query fails.
            c = db.rawQuery(selectQuery, null);
            if (c.moveToFirst())
                count = c.getInt(0);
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
        return count;
    }

    /**
     * The task's share rows that are not deleted.
     */
    public ArrayList<TaskSharesClass> getTaskSharedIDs(String taskId) {
        TAG = "getTaskSharedIDs";
        Log.d(MODULE, TAG);
        ArrayList<TaskSharesClass> list = new ArrayList<TaskSharesClass>();
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            // Soft-deleted shares are left out; each remaining row becomes a TaskSharesClass, in
            // cursor order.
            String selectQuery = "SELECT * FROM taskshares WHERE TaskID = ? AND IsDeleted = 0";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            c = db.rawQuery(selectQuery, new String[]{String.valueOf(taskId)});
            if (c.moveToFirst()) {
                do {
                    list.add(new TaskSharesClass(c.getString(c.getColumnIndex("TShare")),
                            c.getString(c.getColumnIndex("TaskID")), c.getString(c.getColumnIndex("UserID")),
                            c.getString(c.getColumnIndex("CreatedOn")), c.getString(c.getColumnIndex("CreatedBy")),
                            c.getString(c.getColumnIndex("ModifiedOn")), c.getString(c.getColumnIndex("ModifiedBy")),
                            c.getString(c.getColumnIndex("IsDeleted"))));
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

    /**
     * The task's notify rows that are not deleted.
     */
    public ArrayList<TaskNotify> getTaskNotifyIDs(String taskId) {
        TAG = "getTaskNotifyIDs";
        Log.d(MODULE, TAG);
        ArrayList<TaskNotify> list = new ArrayList<TaskNotify>();
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            // Rows marked deleted are left out; TempDeletion and IsUpdated are copied as stored.
            String selectQuery = "SELECT * FROM TaskNotify WHERE TaskID = ? AND IsDeleted = 0";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            c = db.rawQuery(selectQuery, new String[]{String.valueOf(taskId)});
            if (c.moveToFirst()) {
                do {
                    TaskNotify notify = new TaskNotify();
                    notify.setTaskNotifyID(c.getString(c.getColumnIndex("TaskNotifyID")));
                    notify.setTaskID(c.getString(c.getColumnIndex("TaskID")));
                    notify.setUserID(c.getString(c.getColumnIndex("UserID")));
                    notify.setCreatedBy(c.getString(c.getColumnIndex("CreatedBy")));
                    notify.setCreatedOn(c.getString(c.getColumnIndex("CreatedOn")));
                    notify.setModifiedBy(c.getString(c.getColumnIndex("ModifiedBy")));
                    notify.setModifiedOn(c.getString(c.getColumnIndex("ModifiedOn")));
                    notify.setIsUpdated(c.getString(c.getColumnIndex("IsUpdated")));
                    notify.setIsDeleted(c.getString(c.getColumnIndex("IsDeleted")));
                    notify.setTempDeletion(c.getString(c.getColumnIndex("TempDeletion")));
                    list.add(notify);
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

    /**
     * Who the task is assigned to and which signatures its checklist needs; null when the task is
     * not stored.
     */
    public TaskDetailClass getTaskSignDetails(String taskId) {
        TAG = "getTaskSignDetails";
        Log.d(MODULE, TAG);
        TaskDetailClass detail = null;
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            // FirstName || ' ' || Surname is NULL if either part is NULL, and IFNULL then gives ''
            // for the whole name. An AssignTo with no allusers row also gives ''.
            String selectQuery = "SELECT T.AssignTo, T.IsAssignedUserSignRequired, T.IsSharedUserSignRequired,"
                    + " IFNULL((SELECT FirstName || ' ' || Surname FROM allusers WHERE UserID = T.AssignTo), '') AS AssignToName"
                    + " FROM task T WHERE T.TaskID = ?";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            c = db.rawQuery(selectQuery, new String[]{String.valueOf(taskId)});
            if (c.moveToFirst()) {
                // Created only when the task row exists, so a null result tells the caller the
                // task is not stored.
                detail = new TaskDetailClass();
                detail.setTaskID(taskId);
                detail.setAssignedTo(getText(c, "AssignTo"));
                detail.setAssignToName(getText(c, "AssignToName"));
                detail.setIsAssignedUserSignRequired(getText(c, "IsAssignedUserSignRequired"));
                detail.setIsSharedUserSignRequired(getText(c, "IsSharedUserSignRequired"));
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
        return detail;
    }

    /**
     * The edit form's data for a task, built from the local tables the way the server's
     * GetEditTaskDetails builds it: the task, its record's name, priority name, categories,
     * shares and notify users (comma-separated ids), the number of children, the hours of its
     * timesheet events and the latest event, and its checklist with the users who have signed.
     * Null when the task is not stored.
     */
    public TaskDetailClass getEditTaskDetailClass(String taskId, String entityId) {
        TAG = "getEditTaskDetailClass";
        Log.d(MODULE, TAG);
        TaskDetailClass detail = null;
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            // Left unclosed on purpose: each use appends its own SignTypeId test and the closing
            // parenthesis, so the filter for live signatures that have an image is written once
            // and shared by types 2 and 3.
            String signedUsers = "(SELECT GROUP_CONCAT(UserID) FROM CheckListSignatures WHERE TaskID = T.TaskID"
                    + " AND IsDeleted = 0 AND IFNULL(SignatureImageURL, '') <> ''";
            // Every extra column is a correlated subquery on T.TaskID, so one row carries the
            // whole form. The LEFT JOIN keeps the task when it has no live checklist entry,
            // leaving the E columns NULL. If it has several entries, several rows come back and
            // only the first is read.
            String selectQuery = "SELECT T.*, " + RECORD_NAME + " AS RecordName,"
                    + " (SELECT Priority FROM TaskPriority WHERE ID = T.Priority) AS PriortiyName,"
                    + " (SELECT GROUP_CONCAT(CategoryId) FROM taskcategories WHERE TaskId = T.TaskID) AS TaskCategoryId,"
                    + " (SELECT GROUP_CONCAT(UserID) FROM taskshares WHERE TaskID = T.TaskID AND IsDeleted = 0) AS TaskShareUserId,"
                    + " (SELECT GROUP_CONCAT(UserID) FROM TaskNotify WHERE TaskID = T.TaskID AND IsDeleted = 0) AS TaskNotifyUserId,"
                    + " (SELECT COUNT(*) FROM task WHERE ParentTaskID = T.TaskID AND IsDeleted = 0) AS ChildCount,"
                    + " (SELECT printf('%.2f', IFNULL(SUM(TimeSpent), 0) / 60.0) FROM tasktimesheet WHERE TaskID = T.TaskID AND IsDeleted = 0) AS TotalTimeSpentHours,"
                    + " IFNULL((SELECT FirstName || ' ' || Surname FROM allusers WHERE UserID = T.AssignTo), '') AS AssignToName,"
                    + " E.CheckListEntryID, E.CheckListID, (SELECT ListName FROM Checklist WHERE CheckListID = E.CheckListID) AS ListName,"
                    + " (SELECT SignTypeId FROM CheckListSignatures WHERE TaskID = T.TaskID AND UserID = T.AssignTo AND SignTypeId = '1'"
                    + " AND IsDeleted = 0 AND IFNULL(SignatureImageURL, '') <> '') AS IsAssignSigned,"
                    + " " + signedUsers + " AND SignTypeId = '2') AS IsSignedSharedIds,"
                    + " (SELECT GROUP_CONCAT(UserID) FROM CheckListSignatures WHERE TaskID = T.TaskID AND SignTypeId = '3' AND IsDeleted = 0) AS SignUserId,"
                    + " " + signedUsers + " AND SignTypeId = '3') AS IsSignedSignIds"
                    + " FROM task T LEFT JOIN ChecklistEntry E ON E.TaskID = T.TaskID AND E.IsDeleted = 0"
                    + " WHERE T.TaskID = ?";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            c = db.rawQuery(selectQuery, new String[]{String.valueOf(taskId)});
            if (c.moveToFirst()) {
                detail = new TaskDetailClass();
                detail.setTaskID(getText(c, "TaskID"));
                detail.setTaskTitle(getText(c, "TaskTitle"));
                detail.setDetails(getText(c, "Details"));
                detail.setEntityId(getText(c, "EntityID"));
                detail.setRecordId(getText(c, "RecordID"));
                detail.setRecordName(getText(c, "RecordName"));
                detail.setParentTaskID(getText(c, "ParentTaskID"));
                // IsChildTaskExist is filled with the live child count, not the stored flag, so it
                // can read '2' rather than '1'.
                detail.setIsChildTaskExist(getText(c, "ChildCount"));
                detail.setTaskCategoryId(getText(c, "TaskCategoryId"));
                detail.setStatus(getText(c, "Status"));
                detail.setPriority(getText(c, "Priority"));
                detail.setPriortiyName(getText(c, "PriortiyName"));
                detail.setAssignedTo(getText(c, "AssignTo"));
                detail.setAssignToName(getText(c, "AssignToName"));
                detail.setTaskShareUserId(getText(c, "TaskShareUserId"));
                detail.setTaskNotifyUserId(getText(c, "TaskNotifyUserId"));
                detail.setFlagged(getText(c, "Flagged"));
                // The form's created-on value comes from the task's AssignedOn column.
                detail.setCraetedOn(getText(c, "AssignedOn"));
                detail.setDueOn(getText(c, "DueOn"));
                detail.setCompletedOn(getText(c, "CompletedOn"));
                // The summed TimeSpent is divided by 60.0 rather than 60 to avoid integer
                // division, then printed to two places: 90 gives '1.50', where 90 / 60 would give
                // 1; no events give '0.00'.
                detail.setTotalTimeSpentHours(getText(c, "TotalTimeSpentHours"));
                detail.setIsAssignedUserSignRequired(getText(c, "IsAssignedUserSignRequired"));
                detail.setIsSharedUserSignRequired(getText(c, "IsSharedUserSignRequired"));
                String checklistEntryId = getText(c, "CheckListEntryID");
                // A task counts as a checklist task exactly when the LEFT JOIN found an entry for
                // it.
                detail.setIsChecklistTask(checklistEntryId.equals("") ? "0" : "1");
                detail.setChecklistEntryId(checklistEntryId);
                detail.setTaskChecklistId(getText(c, "CheckListID"));
                detail.setTaskChecklistName(getText(c, "ListName"));
                // IsAssignSigned looks for the assignee's type '1' signature that has an image;
                // any value found means signed.
                detail.setIsAssignSigned(getText(c, "IsAssignSigned").equals("") ? "0" : "1");
                String signedSharedIds = getText(c, "IsSignedSharedIds");
                // The list of type '2' signers with an image also serves as the flag: any id
                // present marks the share as signed.
                detail.setIsShareSigned(signedSharedIds.equals("") ? "0" : "1");
                detail.setIsSignedSharedIds(signedSharedIds);
                // SignUserId lists every live type '3' signer and IsSignedSignIds only those with
                // an image, so comparing the two shows who has yet to sign.
                detail.setSignUserId(getText(c, "SignUserId"));
                detail.setIsSignedSignIds(getText(c, "IsSignedSignIds"));
            }
            // The first cursor is closed before c is pointed at the second query on the same open
            // database; finally closes only the last cursor, so the first would otherwise stay
            // open.
            if (c != null)
                c.close();
            // The event query runs only for a stored task, so a missing task still returns null.
            if (detail != null) {
                // The latest timesheet event, with the name of whoever last changed it.
                c = db.rawQuery("SELECT TS.*, IFNULL((SELECT FirstName || ' ' || Surname FROM allusers WHERE UserID = TS.ModifiedBy), '')"
                        + " AS EventUserName FROM tasktimesheet TS WHERE TS.TaskID = ? AND TS.IsDeleted = 0"
                        + " ORDER BY TS.ModifiedOn DESC LIMIT 1", new String[]{String.valueOf(taskId)});
                // When the task has no live event, the event fields stay unset.
                if (c.moveToFirst()) {
                    detail.setEventId(getText(c, "TSIID"));
                    detail.setEventComments(getText(c, "Comments"));
                    detail.setEventTSDate(getText(c, "TSDate"));
                    detail.setEventSTime(getText(c, "StartTime"));
                    detail.setEventETime(getText(c, "EndTime"));
                    detail.setEventDate(getText(c, "ModifiedOn"));
                    detail.setEventUserId(getText(c, "ModifiedBy"));
                    detail.setEventUserName(getText(c, "EventUserName"));
                }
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
        return detail;
    }

    /**
     * The task as a row of the task lists: its record and name, parent, priority, the star
     * (priority: "Red" high, "Blue" low, else "Orange") and tick (status: "Green" completed,
     * "Gray" pending, else "Blue") icons, assigned date, and the numbers of children and
     * timesheet comments. Null when the task is not stored.
     */
    public com.ixbevia.teamkonnect.classes.TaskClass getOfflineTaskListItemByQuery(String taskId) {
        TAG = "getOfflineTaskListItemByQuery";
        Log.d(MODULE, TAG);
        com.ixbevia.teamkonnect.classes.TaskClass task = null;
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            // LOWER makes the icon choice case-insensitive, and the ELSE branches also cover a
            // NULL or unknown priority or status. Example: priority 'High' gives 'Red', and a
            // status 'In Progress' gives 'Blue'.
            String selectQuery = "SELECT T.TaskID, T.EntityID, T.RecordID, T.ParentTaskID, T.Priority, T.AssignedOn, "
                    + RECORD_NAME + " AS RecordName,"
                    + " CASE (SELECT LOWER(Priority) FROM TaskPriority WHERE ID = T.Priority) WHEN 'high' THEN 'Red'"
                    + " WHEN 'low' THEN 'Blue' ELSE 'Orange' END AS StarIcon,"
                    + " CASE (SELECT LOWER(TaskStatus) FROM TaskStatus WHERE ID = T.Status) WHEN 'completed' THEN 'Green'"
                    + " WHEN 'pending' THEN 'Gray' ELSE 'Blue' END AS TickIcon,"
                    + " (SELECT COUNT(*) FROM task WHERE ParentTaskID = T.TaskID AND IsDeleted = 0) AS ChildCount,"
                    + " (SELECT COUNT(*) FROM tasktimesheet WHERE TaskID = T.TaskID AND IsDeleted = 0) AS CommentCount"
                    + " FROM task T WHERE T.TaskID = ?";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            c = db.rawQuery(selectQuery, new String[]{String.valueOf(taskId)});
            if (c.moveToFirst()) {
                task = new com.ixbevia.teamkonnect.classes.TaskClass();
                task.setTaskId(getText(c, "TaskID"));
                task.setEntityId(getText(c, "EntityID"));
                task.setRecordId(getText(c, "RecordID"));
                task.setRecordName(getText(c, "RecordName"));
                task.setParentTaskId(getText(c, "ParentTaskID"));
                task.setPriority(getText(c, "Priority"));
                task.setStarIcon(getText(c, "StarIcon"));
                task.setTickIcon(getText(c, "TickIcon"));
                task.setCraetedOn(getText(c, "AssignedOn"));
                // Both counts are read through getText and stored as text, for example '0'.
                task.setChildCount(getText(c, "ChildCount"));
                task.setCommentCount(getText(c, "CommentCount"));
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
        return task;
    }

    /**
     * Shared by the three flag updaters. It writes only to the task table and returns the number
     * of rows changed, or 0 when the update throws.
     */
    private int update(ContentValues values, String whereClause, String[] whereArgs) {
        int count = 0;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            count = db.update(ConsDB.TABLE_TASK, values, whereClause, whereArgs);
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
     * The first column of the first row of a one-argument count query, 0 when it fails.
     */
    private int getCount(String selectQuery, String arg) {
        // Logs under whatever TAG the calling method set.
        int count = 0;
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            // String.valueOf turns a null argument into the text 'null', so it is bound as that
            // word rather than as SQL NULL and the bind does not throw.
            c = db.rawQuery(selectQuery, new String[]{String.valueOf(arg)});
            // A COUNT query always returns one row; moveToFirst fails only for a query that
            // returns no rows, and the result then stays 0.
            if (c.moveToFirst())
                count = c.getInt(0);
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
        return count;
    }
}

/*
 * Keeps app notifications in the LocalNotification table and tracks two flags per row, IsNotified
 * and IsSync, both stored as "0" on insert. updateNotified sets IsNotified by notification id, and
 * updateSynced sets IsSync for every row of a task. getLocalNotifications returns rows with IsSync
 * = 1, enriched with task details from AppTaskHelper, while getLocalNotification returns the first
 * row of a task still at IsNotified = 0. isNotificationAvailableByRecord checks for an existing
 * task and message pair, and deleteNotification removes rows by notification id. Each query or
 * update method opens a writable database, logs and swallows exceptions, and calls close on it.
 */
package com.ixbevia.teamkonnect.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixbevia.teamkonnect.classes.NotificationClass;
import com.ixbevia.teamkonnect.classes.TaskClass;

import java.util.ArrayList;

public class AppLocalNotificationHelper extends DatabaseHelper {

    public static final String MODULE = "AppLocalNotification";
    /**
     * Static, so every instance shares it. Each method reassigns it when it starts, and log lines
     * show whichever method set it last.
     */
    public static String TAG = "";

    public AppLocalNotificationHelper(Context context) {
        super(context);
    }

    /**
     * Inserts one row with IsNotified and IsSync both set to "0" rather than taken from the passed
     * object, so a new notification starts as neither notified nor synced. The insert result is
     * ignored, and failures are only logged.
     */
    public void addNotification(NotificationClass notificationClass) {
        TAG = "addNotification";
        Log.d(MODULE, TAG);
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();


            ContentValues values = new ContentValues();
            values.put("NotificationId", notificationClass.getNotificationId());
            values.put("TaskId", notificationClass.getTaskId());
            values.put("UserId", notificationClass.getUserId());
            values.put("TaskTitle", notificationClass.getTaskTitle());
            values.put("NotificationMessage", notificationClass.getNotificationMessage());
            values.put("NotificationUserName", notificationClass.getNotificationUserName());
            values.put("NotificationCreatedDate", notificationClass.getNotificationCreatedDate());
            values.put("IsNotified", "0"); // 1 = notified, 0 = not notified
            values.put("IsTask", notificationClass.getIsTask());
            values.put("IsSync", "0");
            values.put("RecordId", notificationClass.getRecordId());
            values.put("EntityId", notificationClass.getEntityId());
            values.put("HistoryWallId", notificationClass.getHistoryWallID());

            // insert row
            db.insert("LocalNotification", null, values);

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }

        }

    }

    /**
     * Verifying a notification availability of a record is available on LocalNotification table
     */

    public boolean isNotificationAvailableByRecord(String taskID, String msg) {
        // Returns true when at least one row matches both the task id and the exact message text.
        // Returns false when nothing matches or the query throws. String.valueOf turns a null
        // argument into the text "null", which is then matched literally.
        TAG = "isNotificationAvailableByRecord";
        Log.d(MODULE, TAG);
        boolean ret = false;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            String selectQuery = "SELECT  * FROM LocalNotification where TaskId = ? and NotificationMessage = ?";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(taskID), String.valueOf(msg)});
            if (cursor.getCount() > 0) {
                ret = true;
            }

        } catch (Exception e) {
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
        return ret;
    }

    /**
     * Updating is notified for a notification of a record on LocalNotification table
     */

    public long updateNotified(String NotificationId) {
        // Sets IsNotified to "1" on every row with this NotificationId. Returns the number of rows
        // changed, 0 when the id is unknown, or -1 when an exception occurs before the update
        // completes.
        TAG = "updateNotified";
        Log.d(MODULE, TAG);
        long rowsUpdated = -1;

        try {
            SQLiteDatabase db = getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("IsNotified", "1");

            // updating row
            rowsUpdated = db.update("LocalNotification", values,
                    "NotificationId=?", new String[]{String.valueOf(NotificationId)});

            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        return rowsUpdated;
    }

    /**
     * Updating is sync for a notification of a record on LocalNotification table
     */

    public long updateSynced(String TaskId) {
        // Marks all rows of the task as synced, not just one. It also overwrites
        // NotificationCreatedDate with the text "Date(" plus the current epoch milliseconds plus
        // ")"; for example, 12345 ms gives "Date(12345)". Returns the affected row count, or -1
        // when an exception occurs before the update finishes.
        TAG = "updateSynced";
        Log.d(MODULE, TAG);
        long rowsUpdated = -1;

        try {
            SQLiteDatabase db = getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("NotificationCreatedDate", "Date(" + System.currentTimeMillis() + ")");
            values.put("IsSync", "1"); // 1 = synced, 0 = not synced

            // updating row
            rowsUpdated = db.update("LocalNotification", values, "TaskId=?", new String[]{String.valueOf(TaskId)});

            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        return rowsUpdated;
    }

    /**
     * Delete a record for a notification on LocalNotification table
     */

    public long deleteNotification(String NotificationId) {
        // Removes every row with this NotificationId and returns how many were deleted: 0 when
        // none match, or -1 when an exception is thrown first.
        TAG = "deleteNotification";
        Log.d(MODULE, TAG );
        long rowsDeleted = -1;
        try {
            SQLiteDatabase db = getWritableDatabase();
            rowsDeleted = db.delete("LocalNotification", "NotificationId=?", new String[]{String.valueOf(NotificationId)});
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        return rowsDeleted;
    }

    /**
     * Getting all synced notifications
     */

    public ArrayList<NotificationClass> getLocalNotifications() {
        // The list starts empty and is never null. On an exception it is returned holding whatever
        // rows were read before the failure. Only rows with IsSync = 1 are included, the value
        // that updateSynced writes.
        TAG = "getLocalNotifications";
        Log.d(MODULE, TAG);
        ArrayList<NotificationClass> notificationList = new ArrayList<NotificationClass>();
        String selectQuery = "SELECT * FROM LocalNotification where IsSync = 1";
        Log.v(MODULE, TAG + " selectQuery " + selectQuery);

        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);

            if (cursor.getCount() > 0) {
                //looping through all rows and adding to list
                if (cursor.moveToFirst()) {
                    do {
                        // The row key comes from the _Id column. RecordId, EntityId and
                        // HistoryWallId, which addNotification stores, are not read from the
                        // cursor; the record and entity ids are taken from the task lookup below
                        // instead.
                        String id = cursor.getString(cursor.getColumnIndex("_Id"));
                        String notificationId = cursor.getString(cursor.getColumnIndex("NotificationId"));
                        String taskId = cursor.getString(cursor.getColumnIndex("TaskId"));
                        String userId = cursor.getString(cursor.getColumnIndex("UserId"));
                        String taskTitle = cursor.getString(cursor.getColumnIndex("TaskTitle"));
                        String notificationMessage = cursor.getString(cursor.getColumnIndex("NotificationMessage"));
                        String notificationUserName = cursor.getString(cursor.getColumnIndex("NotificationUserName"));
                        String notificationCreatedDate = cursor.getString(cursor.getColumnIndex("NotificationCreatedDate"));
                        String isNotified = cursor.getString(cursor.getColumnIndex("IsNotified"));
                        String isTask = cursor.getString(cursor.getColumnIndex("IsTask"));
                        String isSync = cursor.getString(cursor.getColumnIndex("IsSync"));

                        // The constructor takes its arguments in a different order from the column
                        // reads above (id, taskId, taskTitle, notificationId, and so on), so keep
                        // that order when changing either.
                        NotificationClass notification = new NotificationClass(id, taskId, taskTitle, notificationId,
                                notificationMessage, notificationUserName, notificationCreatedDate, userId, isNotified);
                        notification.setIsTask(isTask);
                        notification.setIsSync(isSync);

                        // Flags the object with IsLocal "1", as getLocalNotification also does.
                        notification.setIsLocal("1");
                        //Setting TASK info

                        try {

                            // A new AppTaskHelper is created for every row to look up the task by
                            // its id. If the lookup or any getter throws, the stack trace is
                            // printed and the notification is still added. Setters that ran before
                            // the failure keep their values, and the remaining task fields are
                            // left unset.
                            AppTaskHelper appTaskHelper = new AppTaskHelper(context);
                            TaskClass taskClass = appTaskHelper.getOfflineTaskListItemByQuery(taskId);

                            notification.setRecordId(taskClass.getRecordId());
                            notification.setRecordName(taskClass.getRecordName());
                            notification.setParentTaskId(taskClass.getParentTaskId());
                            notification.setEntityId(taskClass.getEntityId());
                            notification.setPriority(taskClass.getPriority());
                            notification.setStarIcon(taskClass.getStarIcon());
                            notification.setTickIcon(taskClass.getTickIcon());
                            notification.setCraetedOn(taskClass.getCraetedOn());
                            notification.setChildCount(taskClass.getChildCount());
                            notification.setCommentCount(taskClass.getCommentCount());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        notificationList.add(notification);
                    } while (cursor.moveToNext());
                }

            }
            if (cursor != null)
                cursor.close();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }

        }
        return notificationList;
    }

    /**
     * Getting Offline Notification of a record from Local Notification table
     */
    public NotificationClass getLocalNotification(String taskId) {
        // Returns the first row for the task whose IsNotified is still 0, or null when none exists
        // or the query throws. Unlike getLocalNotifications, it does not fill in task fields, and
        // it does not filter on IsSync.
        TAG = "getLocalNotification";
        Log.d(MODULE, TAG);
        NotificationClass notification = null;
        SQLiteDatabase db = null;
        try {
            String selectQuery = "SELECT * FROM LocalNotification where TaskId = ? AND IsNotified=0";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            db = getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(taskId)});

            // only the first matching row is used
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                String id = cursor.getString(cursor.getColumnIndex("_Id"));
                String notificationId = cursor.getString(cursor.getColumnIndex("NotificationId"));
                String rowTaskId = cursor.getString(cursor.getColumnIndex("TaskId"));
                String userId = cursor.getString(cursor.getColumnIndex("UserId"));
                String taskTitle = cursor.getString(cursor.getColumnIndex("TaskTitle"));
                String notificationMessage = cursor.getString(cursor.getColumnIndex("NotificationMessage"));
                String notificationUserName = cursor.getString(cursor.getColumnIndex("NotificationUserName"));
                String notificationCreatedDate = cursor.getString(cursor.getColumnIndex("NotificationCreatedDate"));
                String isNotified = cursor.getString(cursor.getColumnIndex("IsNotified"));
                String isTask = cursor.getString(cursor.getColumnIndex("IsTask"));
                String isSync = cursor.getString(cursor.getColumnIndex("IsSync"));

                notification = new NotificationClass(id, rowTaskId, taskTitle, notificationId,
                        notificationMessage, notificationUserName, notificationCreatedDate, userId, isNotified);
                notification.setIsTask(isTask);
                notification.setIsSync(isSync);

                notification.setIsLocal("1");
            }
            if (cursor != null)
                cursor.close();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }

        return notification;
    }


}

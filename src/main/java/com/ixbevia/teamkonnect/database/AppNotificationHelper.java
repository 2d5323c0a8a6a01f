/*
 * Reads one LocalNotification row, chosen by its NotificationId, into a NotificationClass, or
 * gives null when no row matches or the read fails. Each call opens the database, runs one
 * parameterised query, then closes the cursor and the database before returning, so nothing is
 * held between calls.
 */
package com.ixbevia.teamkonnect.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixbevia.teamkonnect.classes.NotificationClass;

/**
 * Looks up a stored notification by its server id. The row's _Id is the id the system
 * notification was shown under, so a screen can cancel it.
 */
public class AppNotificationHelper extends DatabaseHelper {

    public static final String MODULE = "AppNotificationHelper";
    /**
     * Static and reassigned at the start of each method, so it holds the name of the method last
     * entered on any instance; it only labels log lines.
     */
    public static String TAG = "";

    public AppNotificationHelper(Context context) {
        super(context);
    }

    /**
     * The LocalNotification row with this NotificationId, or null when there is none.
     */
    public NotificationClass getNotification(String notificationId) {
        TAG = "getNotification";
        Log.d(MODULE, TAG);
        NotificationClass notification = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            String selectQuery = "SELECT * FROM LocalNotification WHERE NotificationId = ?";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(notificationId)});
            // Only the first matching row is read; if several rows share the NotificationId, the
            // rest are ignored.
            if (cursor.moveToFirst()) {
                notification = new NotificationClass(cursor.getString(cursor.getColumnIndex("_Id")),
                        cursor.getString(cursor.getColumnIndex("TaskId")),
                        cursor.getString(cursor.getColumnIndex("TaskTitle")),
                        cursor.getString(cursor.getColumnIndex("NotificationId")),
                        cursor.getString(cursor.getColumnIndex("NotificationMessage")),
                        cursor.getString(cursor.getColumnIndex("NotificationUserName")),
                        cursor.getString(cursor.getColumnIndex("NotificationCreatedDate")),
                        cursor.getString(cursor.getColumnIndex("UserId")),
                        cursor.getString(cursor.getColumnIndex("IsNotified")));
                notification.setIsTask(cursor.getString(cursor.getColumnIndex("IsTask")));
                notification.setIsSync(cursor.getString(cursor.getColumnIndex("IsSync")));
                // IsLocal is not read from the row: every notification built by this method gets
                // "1".
                notification.setIsLocal("1");
            }
        } catch (Exception e) {
            // Any failure is only logged, so the caller sees null, the same result as for an
            // unknown id.
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            if (cursor != null)
                cursor.close();
            // The close has its own try so that a failure there, such as db still being null
            // because opening the database threw, is logged instead of escaping the finally block.
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return notification;
    }
}

/*
 * sendErrorReport gathers the exception's full printed trace and message, its top stack frame, the
 * calling screen, build and device details and the sync and notification preferences into one
 * ContentValues. It then inserts that row into the ErrorReport table through a database opened
 * just for the insert and closed in finally. Any Exception thrown on the way is logged and not
 * rethrown, so a failed report leaves no row and the caller carries on.
 */
package com.ixbevia.teamkonnect.bugreport;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.ixbevia.teamkonnect.R;
import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.database.ConsDB;
import com.ixbevia.teamkonnect.database.DatabaseHelper;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Records an exception a screen caught as a row of the local ErrorReport table, with the screen,
 * the device, the app's state and its sync and notification settings.
 */
public class BugUtils {
    public static final String MODULE = "BugUtils";
    public static String TAG = "";

    /**
     * activity may be null, which stores an empty screen name; isActivityVisible only chooses
     * between "Foreground" and "Background" for AppStatus.
     */
    public static void sendErrorReport(Activity activity, Context context, Exception exception, boolean isActivityVisible) {
        TAG = "sendErrorReport";
        Log.d(MODULE, TAG);
        SQLiteDatabase db = null;
        try {
            StringWriter trace = new StringWriter();
            // printStackTrace writes the whole trace, including any chained causes, so ErrorMsg
            // holds more than the top frame stored in Scrn1.
            exception.printStackTrace(new PrintWriter(trace));
            StackTraceElement[] frames = exception.getStackTrace();
            SharedPreferences prefs = AppUtils.getAppPreference();

            ContentValues values = new ContentValues();
            values.put(ConsDB.FLD_ErrorReport_ErrorMsg, trace.toString());
            // String.valueOf turns a null message into the text "null", so this column gets a
            // string even for exceptions without a message.
            values.put(ConsDB.FLD_ErrorReport_UserMsg, String.valueOf(exception.getMessage()));
            values.put(ConsDB.FLD_ErrorReport_ErrorDateTime, AppUtils.GetDateTime());
            values.put(ConsDB.FLD_ErrorReport_Scrn, activity != null ? activity.getClass().getSimpleName() : "");
            // The first frame is where the exception was thrown, stored as class and method, such
            // as pkg.Foo.save; an exception with an empty stack trace stores an empty string.
            values.put(ConsDB.FLD_ErrorReport_Scrn1, frames.length > 0 ? frames[0].getClassName() + "." + frames[0].getMethodName() : "");
            values.put(ConsDB.FLD_ErrorReport_AppStatus, isActivityVisible ? "Foreground" : "Background");
            values.put(ConsDB.FLD_ErrorReport_AppVersion, context.getString(R.string.app_version));
            values.put(ConsDB.FLD_ErrorReport_AndroidVersion, "Android " + Build.VERSION.RELEASE);
            values.put(ConsDB.FLD_ErrorReport_DeviceBrandModel, Build.MANUFACTURER + " " + Build.MODEL);
            // SyncProcess uploads this table keyed by _id and DeviceID, so this id keeps one
            // device's row numbers apart from another's on the server.
            values.put(ConsDB.FLD_ErrorReport_DeviceID, Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            values.put(ConsDB.FLD_ErrorReport_SiteURL, AppUtils.G_SITE_URL);
            values.put(ConsDB.FLD_ErrorReport_LoggedinUsername, AppUtils.G_USERNAME);
            values.put(ConsDB.FLD_ErrorReport_LastSyncDateTime, prefs.getString("SyncRunDateTime", ""));
            // These fallbacks are what the report shows when a setting was never saved: auto sync
            // and notifications count as on ("1"), and both intervals as "1".
            values.put(ConsDB.FLD_ErrorReport_Enableautosync, prefs.getBoolean("autosync", true) ? "1" : "0");
            values.put(ConsDB.FLD_ErrorReport_Autosyncinterval, prefs.getString("synclimit", "1"));
            values.put(ConsDB.FLD_ErrorReport_EnableNotification, prefs.getBoolean("notification", true) ? "1" : "0");
            values.put(ConsDB.FLD_ErrorReport_Checkfornotification, prefs.getString("notilimit", "1"));
            values.put(ConsDB.FLD_ErrorReport_NotificationSound, prefs.getBoolean("notification_alert", true) ? "1" : "0");

            db = new DatabaseHelper(context).getWritableDatabase();
            db.insert(ConsDB.TABLE_ErrorReport, null, values);
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            // db stays null when building the row or opening the database throws, so only a
            // database that was opened gets closed.
            if (db != null) {
                db.close();
            }
        }
    }
}

package com.ixbevia.teamkonnect.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * Reads the ProjectDetails table: a project's name and whether it is still there.
 */
public class AppProjectHelper extends DatabaseHelper {

    public static final String MODULE = "AppProjectHelper";
    public static String TAG = "";

    public AppProjectHelper(Context context) {
        super(context);
    }

    /**
     * The ProjectName of the project, or "" when there is no such project.
     */
    public String getProjectName(String projectId) {
        TAG = "getProjectName";
        Log.d(MODULE, TAG);
        String projectName = "";
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            String selectQuery = "SELECT ProjectName FROM ProjectDetails WHERE ProjectID = ?";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(projectId)});
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                projectName = cursor.getString(0);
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
        return projectName;
    }

    /**
     * True when the project is stored and its IsDeleted flag is not set.
     */
    public boolean isProjectAvailableNotDeleted(String projectId) {
        TAG = "isProjectAvailableNotDeleted";
        Log.d(MODULE, TAG);
        boolean isAvailable = false;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            String selectQuery = "SELECT ProjectID FROM ProjectDetails WHERE ProjectID = ? AND IsDeleted = 0";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(projectId)});
            isAvailable = cursor.getCount() > 0;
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
        return isAvailable;
    }
}

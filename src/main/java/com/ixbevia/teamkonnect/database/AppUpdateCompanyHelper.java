package com.ixbevia.teamkonnect.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixbevia.teamkonnect.database.classes.CompanyClass;

/**
 * The UpdateCompany table: the offline-saved twin of a company row, kept until the sync uploads
 * it. One row per company: an edit replaces the row that is there.
 */
public class AppUpdateCompanyHelper extends DatabaseHelper {

    public static final String MODULE = "AppUpdateCompanyHelper";
    public static String TAG = "";

    public AppUpdateCompanyHelper(Context context) {
        super(context);
    }

    /**
     * Inserts the company's twin; returns the row id, or -1 when it is not written.
     */
    public long addUpdateCompany(CompanyClass company) {
        TAG = "addUpdateCompany";
        Log.d(MODULE, TAG);
        long rowId = -1;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            rowId = db.insert(ConsDB.TABLE_UPDATECOMPANY, null, AppCompanyHelper.getCompanyValues(company));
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
     * True when a twin of this company is waiting to be uploaded.
     */
    public boolean isUpdateCompanyAvailable(String companyId) {
        TAG = "isUpdateCompanyAvailable";
        Log.d(MODULE, TAG);
        boolean isAvailable = false;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            String selectQuery = "SELECT CompanyID FROM UpdateCompany WHERE CompanyID = ?";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(companyId)});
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

    /**
     * Overwrites the twin of this company; returns the number of rows changed.
     */
    public int updateUpdateCompany(String companyId, CompanyClass company) {
        TAG = "updateUpdateCompany";
        Log.d(MODULE, TAG);
        int count = 0;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            count = db.update(ConsDB.TABLE_UPDATECOMPANY, AppCompanyHelper.getCompanyValues(company),
                    ConsDB.FLD_UPDATECOMPANY_ID + " = ?", new String[]{String.valueOf(companyId)});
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
}

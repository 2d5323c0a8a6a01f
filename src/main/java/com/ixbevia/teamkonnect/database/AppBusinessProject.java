package com.ixbevia.teamkonnect.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixbevia.teamkonnect.classes.CommonClass;

import java.util.ArrayList;

/**
 * Business projects (BusinessProject table) that opportunities can be filed under.
 */
public class AppBusinessProject extends DatabaseHelper {

    public static final String MODULE = "AppBusinessProject";
    public static String TAG = "";

    public AppBusinessProject(Context context) {
        super(context);
    }

    /**
     * The projects the query returns (BusinessProjectID, BusinessProjectName) after a "Select
     * Business Project" row carrying the empty GUID, which stands for no project.
     */
    public ArrayList<CommonClass> getSpinnerListByQuery(String selectQuery) {
        TAG = "getSpinnerListByQuery";
        Log.d(MODULE, TAG);
        ArrayList<CommonClass> list = new ArrayList<CommonClass>();
        list.add(new CommonClass("00000000-0000-0000-0000-000000000000", "Select Business Project"));
        return getProjects(selectQuery, list);
    }

    /**
     * The projects the query returns (BusinessProjectID, BusinessProjectName), for the list that
     * filters opportunities by project.
     */
    public ArrayList<CommonClass> getBusinessListByQuery(String selectQuery) {
        TAG = "getBusinessListByQuery";
        Log.d(MODULE, TAG);
        return getProjects(selectQuery, new ArrayList<CommonClass>());
    }

    private ArrayList<CommonClass> getProjects(String selectQuery, ArrayList<CommonClass> list) {
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            c = db.rawQuery(selectQuery, null);
            if (c.moveToFirst()) {
                do {
                    list.add(new CommonClass(c.getString(c.getColumnIndex("BusinessProjectID")),
                            c.getString(c.getColumnIndex("BusinessProjectName"))));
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
}

package com.ixbevia.teamkonnect.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixbevia.teamkonnect.pojo.ProjectCategory;

/**
 * Writes the ProjectCategory table. Rows saved here carry IsUpdated "1" until they are uploaded.
 */
public class AppProjectCategory extends DatabaseHelper {

    public static final String MODULE = "AppProjectCategory";
    public static String TAG = "";

    public AppProjectCategory(Context context) {
        super(context);
    }

    private ContentValues getValues(ProjectCategory category) {
        ContentValues values = new ContentValues();
        values.put(ConsDB.FLD_ProjectCategory_ID, category.getProjectCategoryId());
        values.put(ConsDB.FLD_ProjectCategory_CategoryName, category.getProjectCategoryName());
        values.put(ConsDB.FLD_ProjectCategory_IsUpdated, category.getIsUpdated());
        values.put(ConsDB.FLD_ProjectCategory_IsDeleted, category.getIsDeleted());
        values.put(ConsDB.FLD_ProjectCategory_CreatedBy, category.getCreatedBy());
        values.put(ConsDB.FLD_ProjectCategory_CreatedDate, category.getCreatedDate());
        values.put(ConsDB.FLD_ProjectCategory_ModifiedBy, category.getModifiedBy());
        values.put(ConsDB.FLD_ProjectCategory_ModifiedDate, category.getModifiedDate());
        return values;
    }

    /**
     * Inserts the category; returns the row id, or -1 when it is not written.
     */
    public long addProjectCategory(ProjectCategory category) {
        TAG = "addProjectCategory";
        Log.d(MODULE, TAG);
        long rowId = -1;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            rowId = db.insert(ConsDB.TABLE_ProjectCategory, null, getValues(category));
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
     * Overwrites the category with this id, created fields included; returns the rows changed.
     */
    public int updateProjectCategory(String projectCategoryId, ProjectCategory category) {
        TAG = "updateProjectCategory";
        Log.d(MODULE, TAG);
        int count = 0;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            count = db.update(ConsDB.TABLE_ProjectCategory, getValues(category),
                    ConsDB.FLD_ProjectCategory_ID + " = ?", new String[]{String.valueOf(projectCategoryId)});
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

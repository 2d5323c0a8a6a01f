/*
 * Keeps project categories and per-user favourite marks in the local database and builds the
 * grouped project list. Saves and favourite toggles set IsUpdated to "1", marking rows for upload.
 * getProjectCategoriesWithProjects takes its categories from getProjectCategories, runs one
 * favourite lookup per category and then one project query, and places each project in its
 * category or a trailing Uncategorized group. Every method opens and closes the database itself
 * and logs failures instead of throwing, so callers see -1, 0, or an empty or partial list.
 */
package com.ixbevia.teamkonnect.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.pojo.ProjectCategory;
import com.ixbevia.teamkonnect.pojo.ProjectList;

import java.util.ArrayList;

/**
 * Writes the ProjectCategory table. Rows saved here carry IsUpdated "1" until they are uploaded.
 * Reads the categories with the user's projects, and the user's favourite categories
 * (ProjectCategoryFavourites).
 */
public class AppProjectCategory extends DatabaseHelper {

    public static final String MODULE = "AppProjectCategory";
    public static String TAG = "";

    public AppProjectCategory(Context context) {
        super(context);
    }

    /**
     * Shared by insert and update, so both write the same eight columns; IsUpdated is always "1"
     * here whatever the category object holds, and the id column is taken from the category as
     * well.
     */
    private ContentValues getValues(ProjectCategory category) {
        ContentValues values = new ContentValues();
        values.put(ConsDB.FLD_ProjectCategory_ID, category.getProjectCategoryId());
        values.put(ConsDB.FLD_ProjectCategory_CategoryName, category.getProjectCategoryName());
        values.put(ConsDB.FLD_ProjectCategory_IsUpdated, "1");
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
            // The row is matched by projectCategoryId, but the ID column is rewritten from
            // category.getProjectCategoryId(), so a category carrying another id changes the row's
            // key. No row with that id gives 0.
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

    /**
     * The categories that are not deleted, by name.
     */
    public ArrayList<ProjectCategory> getProjectCategories() {
        TAG = "getProjectCategories";
        Log.d(MODULE, TAG);
        ArrayList<ProjectCategory> list = new ArrayList<ProjectCategory>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = this.getWritableDatabase();
            // IsDeleted is compared as the text '0'. The name order set here is what keeps both
            // the favourite and the other groups in name order in
            // getProjectCategoriesWithProjects.
            cursor = db.rawQuery("SELECT ProjectCategoryID, ProjectCategoryName FROM ProjectCategory WHERE IsDeleted = '0' ORDER BY ProjectCategoryName", null);
            while (cursor.moveToNext()) {
                ProjectCategory category = new ProjectCategory();
                category.setProjectCategoryId(cursor.getString(0));
                category.setProjectCategoryName(cursor.getString(1));
                list.add(category);
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
        }
        return list;
    }

    /**
     * The categories, the user's favourites first, each with the projects the user owns or is a
     * member of (not declined), and last an "Uncategorized" group (the empty id) for projects in
     * no listed category when there are any. A category is marked invited when one of its projects
     * waits for the user's answer.
     */
    public ArrayList<ProjectCategory> getProjectCategoriesWithProjects(String userId) {
        TAG = "getProjectCategoriesWithProjects";
        Log.d(MODULE, TAG);
        ArrayList<ProjectCategory> favourites = new ArrayList<ProjectCategory>();
        ArrayList<ProjectCategory> others = new ArrayList<ProjectCategory>();
        ProjectCategory uncategorized = new ProjectCategory();
        uncategorized.setProjectCategoryId(AppUtils.EMPTY_GUID);
        uncategorized.setProjectCategoryName("Uncategorized");
        uncategorized.setListProjects(new ArrayList<ProjectList>());
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            // getProjectCategories opens and closes the database on its own, so it runs before
            // this method opens its handle rather than while that handle is held.
            ArrayList<ProjectCategory> categories = getProjectCategories();
            db = this.getWritableDatabase();
            for (ProjectCategory category : categories) {
                category.setListProjects(new ArrayList<ProjectList>());
                // One query per category; any number of live favourite rows for this user, one or
                // more, marks the category a favourite.
                cursor = db.rawQuery("SELECT FavouriteID FROM ProjectCategoryFavourites WHERE ProjectCategoryID = ? AND UserID = ? AND IsDeleted = '0'",
                        new String[]{category.getProjectCategoryId(), userId});
                category.setFavorite(cursor.getCount() > 0);
                // Closed before the variable is reused, so each per-category cursor is released
                // inside the loop.
                cursor.close();
                (category.isFavorite() ? favourites : others).add(category);
            }
            // From here favourites is the whole ordered list, favourites by name then the rest by
            // name, and it is the list returned.
            favourites.addAll(others);
            // Columns by index: 0 id, 1 name, 2 owner full name, 3 count of live, undeclined
            // members, 4 IsInvited, 5 IsAccepted (forced to '1' when the user owns the project), 6
            // IsDeclined, 7 CreatedDate, 8 category id. The three arguments, all userId, bind in
            // order to the owner test in the CASE, the membership join and the owner test in
            // WHERE, so a project is listed when the user owns it or holds a live, undeclined
            // membership.
            cursor = db.rawQuery("SELECT p.ProjectID, p.ProjectName, IFNULL(u.FirstName, '') || ' ' || IFNULL(u.Surname, ''),"
                    + " (SELECT COUNT(*) FROM ProjectMembers c WHERE c.ProjectID = p.ProjectID AND c.IsDeleted = '0' AND c.IsDeclined <> '1'),"
                    + " IFNULL(m.IsInvited, '0'), CASE WHEN p.ProjectOwnerID = ? THEN '1' ELSE IFNULL(m.IsAccepted, '0') END,"
                    + " IFNULL(m.IsDeclined, '0'), p.CreatedDate, p.ProjectCategoryID"
                    + " FROM ProjectDetails p LEFT JOIN ProjectMembers m ON m.ProjectID = p.ProjectID AND m.UserID = ? AND m.IsDeleted = '0'"
                    + " LEFT JOIN allusers u ON u.UserID = p.ProjectOwnerID"
                    + " WHERE p.IsDeleted = '0' AND (p.ProjectOwnerID = ? OR (m.UserID IS NOT NULL AND m.IsDeclined <> '1'))"
                    + " ORDER BY p.ProjectName", new String[]{userId, userId, userId});
            while (cursor.moveToNext()) {
                // The owner name is trimmed because the concatenation always adds a space:
                // FirstName "Ann" with no Surname gives "Ann " and then "Ann"; with neither part,
                // " " becomes "".
                ProjectList project = new ProjectList(cursor.getString(0), cursor.getString(1), cursor.getString(2).trim(),
                        cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7));
                ProjectCategory group = uncategorized;
                // With no break, the last category whose id matches wins. A null or unmatched
                // category id, such as that of a deleted category, leaves the project in
                // Uncategorized.
                for (ProjectCategory category : favourites) {
                    if (category.getProjectCategoryId().equals(cursor.getString(8))) {
                        group = category;
                    }
                }
                group.getListProjects().add(project);
                // Owned projects always carry "1" in this column, so only a membership not yet
                // accepted sets the group's invited flag, and one such project is enough.
                if (project.getIsAccepted().equals("0")) {
                    group.setInvited(true);
                }
            }
            // Uncategorized is appended last and only when it holds a project, so its empty id
            // appears only when some project has no listed category.
            if (!uncategorized.getListProjects().isEmpty()) {
                favourites.add(uncategorized);
            }
        } catch (Exception e) {
            // A failure midway returns whatever was built, which can be categories without all
            // their projects.
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
        }
        return favourites;
    }

    /**
     * Marks the category a favourite of the user, or unmarks it when it is one; the row carries
     * IsUpdated "1".
     */
    public void toggleFavourite(String projectCategoryId, String userId) {
        TAG = "toggleFavourite";
        Log.d(MODULE, TAG);
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(ConsDB.FLD_ProjectCategoryFavourites_IsDeleted, "1");
            values.put(ConsDB.FLD_ProjectCategoryFavourites_IsUpdated, "1");
            values.put(ConsDB.FLD_ProjectCategoryFavourites_ModifiedBy, userId);
            values.put(ConsDB.FLD_ProjectCategoryFavourites_ModifiedDate, AppUtils.GetDateTime());
            // First soft-deletes the user's live favourite rows for the category; a non-zero count
            // means it was a favourite, and the call ends as an unmark.
            int unmarked = db.update(ConsDB.TABLE_ProjectCategoryFavourites, values, "ProjectCategoryID = ? AND UserID = ? AND IsDeleted = '0'",
                    new String[]{projectCategoryId, userId});
            // Nothing was unmarked, so the same values are reused for a new row: IsDeleted is
            // overwritten to "0" while IsUpdated "1" and the modified fields stay. Each mark adds
            // a row with a new id, and earlier rows remain with IsDeleted "1".
            if (unmarked == 0) {
                values.put(ConsDB.FLD_ProjectCategoryFavourites_ID, AppUtils.createUniqueId());
                values.put(ConsDB.FLD_ProjectCategoryFavourites_ProjectCategoryID, projectCategoryId);
                values.put(ConsDB.FLD_ProjectCategoryFavourites_UserID, userId);
                values.put(ConsDB.FLD_ProjectCategoryFavourites_IsDeleted, "0");
                values.put(ConsDB.FLD_ProjectCategoryFavourites_CreatedBy, userId);
                values.put(ConsDB.FLD_ProjectCategoryFavourites_CreatedDate, AppUtils.GetDateTime());
                db.insert(ConsDB.TABLE_ProjectCategoryFavourites, null, values);
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            if (db != null)
                db.close();
        }
    }
}

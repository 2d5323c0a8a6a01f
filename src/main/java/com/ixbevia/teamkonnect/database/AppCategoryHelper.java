package com.ixbevia.teamkonnect.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixbevia.teamkonnect.classes.CategoryClass;

import java.util.ArrayList;

/**
 * Business categories (category table) and the category lists the screens build with their own
 * queries over category, companycategory and company.
 */
public class AppCategoryHelper extends DatabaseHelper {

    public static final String MODULE = "AppCategoryHelper";
    public static String TAG = "";

    public AppCategoryHelper(Context context) {
        super(context);
    }

    /**
     * Runs a query over the category table (CategoryID, CategoryName) for the category picker.
     */
    public ArrayList<CategoryClass> getCategoryListForSpinner(String selectQuery) {
        TAG = "getCategoryListForSpinner";
        Log.d(MODULE, TAG);
        return getCategories(selectQuery, "CategoryID", "CategoryName", null);
    }

    /**
     * Runs a query returning a company's categories as MCategoryId and MCategoryName.
     */
    public ArrayList<CategoryClass> getCategorysListByQuery(String selectQuery) {
        TAG = "getCategorysListByQuery";
        Log.d(MODULE, TAG);
        return getCategories(selectQuery, "MCategoryId", "MCategoryName", null);
    }

    /**
     * Runs a query returning categories with the number of businesses in each, as CategoryId,
     * CategoryName and Cnt.
     */
    public ArrayList<CategoryClass> getCategoryListByQuery(String selectQuery) {
        TAG = "getCategoryListByQuery";
        Log.d(MODULE, TAG);
        return getCategories(selectQuery, "CategoryId", "CategoryName", "Cnt");
    }

    /**
     * A category per row from the named columns; the count is "0" when the query has none.
     */
    private ArrayList<CategoryClass> getCategories(String selectQuery, String idColumn, String nameColumn, String countColumn) {
        ArrayList<CategoryClass> list = new ArrayList<CategoryClass>();
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            c = db.rawQuery(selectQuery, null);
            if (c.moveToFirst()) {
                do {
                    String count = countColumn == null ? "0" : c.getString(c.getColumnIndex(countColumn));
                    list.add(new CategoryClass(c.getString(c.getColumnIndex(idColumn)),
                            c.getString(c.getColumnIndex(nameColumn)), count));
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

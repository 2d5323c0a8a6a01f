/*
 * Keeps the StringMap table of dropdown options and reads it back for spinners. addStringMap_bulk
 * normalises each option by lower-casing its id and creator fields and converting its flag strings
 * through AppUtils. It then passes the rows to bulkInsert, which updates by case-insensitive
 * StringMapID or inserts. The read methods filter by FieldID and EntityID to build key/description
 * lists, return the single default key, or return one option's description. Each method opens and
 * closes the database itself and logs errors instead of throwing them, returning an empty list or
 * an empty string on failure.
 */
package com.ixbevia.teamkonnect.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.classes.CommonClass;
import com.ixbevia.teamkonnect.pojo.StringMap;

import java.util.ArrayList;

public class AppStringMap extends DatabaseHelper {
    public static final String MODULE = "AppStringMap";
    /**
     * Overwritten at the start of each public method except bulkInsert, which logs under the last
     * name set.
     */
    public static String TAG = "";

    public AppStringMap(Context context) {
        super(context);
    }

    public void addStringMap_bulk(ArrayList<StringMap> map_list) {
        TAG = "addStringMap_bulk:";
        Log.d(MODULE, TAG);
        //***************** Start Time-1 ***********************************************************************************
        long start_time = System.currentTimeMillis();
        ContentValues[] row = new ContentValues[map_list.size()];

        SQLiteDatabase database = null;
        try {
            database = this.getWritableDatabase();
            for (int i = 0; i < map_list.size(); i++) {

                ContentValues values = new ContentValues();

                // Ids are stored in lower case. getItemTextById compares ids exactly, so it only
                // finds them when given this lower-case form. A null id throws here; the outer
                // catch then logs it and nothing from the batch is written.
                values.put("StringMapID", map_list.get(i).getStringMapID().toLowerCase());
                values.put("StringMapDescription", map_list.get(i).getStringMapDescription());
                values.put("FieldID", map_list.get(i).getFieldID());
                values.put("EntityID", map_list.get(i).getEntityID());
                // IsDefault, IsActive and IsDeleted all pass through AppUtils.parseBooleanString
                // before storage. getSpinnerDefault later filters on IsDefault=1.
                values.put("IsDefault", AppUtils.parseBooleanString(map_list.get(i).getIsDefault()));
                values.put("SortOrder", map_list.get(i).getSortOrder());
                values.put("IsActive", AppUtils.parseBooleanString(map_list.get(i).getIsActive()));
                // As with the id, a null CreatedBy or ModifiedBy throws at toLowerCase and
                // abandons the whole batch before bulkInsert runs.
                values.put("CreatedBy", map_list.get(i).getCreatedBy().toLowerCase());
                values.put("CreatedOn", map_list.get(i).getCreatedOn());
                values.put("ModifiedBy", map_list.get(i).getModifiedBy().toLowerCase());
                values.put("ModifiedOn", map_list.get(i).getModifiedOn());
                values.put("IsDeleted", AppUtils.parseBooleanString(map_list.get(i).getIsDeleted()));
                values.put("CustomText", map_list.get(i).getCustomText());
                row[i] = values;
            }
            // The insert count is not used. A failure inside bulkInsert is logged there and does
            // not reach this catch.
            this.bulkInsert(row);
            long end_time = System.currentTimeMillis() - start_time;
            Log.d(MODULE, TAG + end_time);
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                database.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
    }

    /**
     * Counts inserted rows only. For example, 4 options of which 3 already exist return 1. After
     * an SQLException, everything is rolled back and it returns 0.
     */
    public int bulkInsert(ContentValues[] values) {
        int numInserted = 0;
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // NOCASE lets an id stored before lower-casing, in any letter case, still be updated
            // rather than duplicated.
            for (ContentValues value : values) {
                // update the existing row (case-insensitive id); insert only when none matched
                if (db.update("StringMap", value, "StringMapID=? COLLATE NOCASE", new String[]{value.getAsString("StringMapID")}) == 0)
                    if (db.insert("StringMap", null, value) > 0)
                        numInserted++;
            }
            // Unless this runs, endTransaction rolls back all updates and inserts.
            db.setTransactionSuccessful();
        } catch (SQLException ex) {
            Log.w(TAG, ex);
            numInserted = 0;
        } finally {
            db.endTransaction();
        }
        return numInserted;
    }

    /**
     * Builds the spinner items for one field of one entity, with a "Select" entry first. If the
     * query fails, that single entry is returned.
     */
    public ArrayList<CommonClass> getSpinnerListByQuery(String entityId, String fieldID) {
        TAG = "getSpinnerListByQuery";
        Log.d(MODULE, TAG);
        ArrayList<CommonClass> list_res = new ArrayList<>();
        // Placeholder with an empty key, so a selection of it can be told apart from any real
        // option id.
        list_res.add(new CommonClass("", "Select"));
        SQLiteDatabase database = null;
        try {
            String query1 = "SELECT  * FROM StringMap WHERE FieldID=? AND EntityID=?";
            Log.v(MODULE, TAG + " selectQuery " + query1);
            database = this.getWritableDatabase();
            // Arguments follow the placeholder order: FieldID first, then EntityID. String.valueOf
            // turns a null argument into the text "null", so a null input matches no real row
            // rather than failing.
            Cursor cursor = database.rawQuery(query1, new String[]{String.valueOf(fieldID), String.valueOf(entityId)});
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        // Each item pairs the stored lower-case id as key with its description as
                        // the shown text, in whatever order SQLite returns the rows.
                        String key = cursor.getString(cursor.getColumnIndex("StringMapID"));
                        String value = cursor.getString(cursor.getColumnIndex("StringMapDescription"));
                        list_res.add(new CommonClass(key, value));
                    } while (cursor.moveToNext());
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                database.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return list_res;
    }

    /**
     * Same query and item mapping as getSpinnerListByQuery, but without the leading "Select"
     * entry. An empty list means no options or a failed query.
     */
    public ArrayList<CommonClass> getSpinnerListByQueryWOSelect(String entityId, String fieldID) {
        TAG = "getSpinnerListByQueryWOSelect";
        Log.d(MODULE, TAG);
        ArrayList<CommonClass> list_res = new ArrayList<>();
        SQLiteDatabase database = null;
        try {
            String query1 = "SELECT  * FROM StringMap WHERE FieldID=? AND EntityID=?";
            Log.v(MODULE, TAG + " selectQuery " + query1);
            database = this.getWritableDatabase();
            Cursor cursor = database.rawQuery(query1, new String[]{String.valueOf(fieldID), String.valueOf(entityId)});
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        String key = cursor.getString(cursor.getColumnIndex("StringMapID"));
                        String value = cursor.getString(cursor.getColumnIndex("StringMapDescription"));
                        list_res.add(new CommonClass(key, value));
                    } while (cursor.moveToNext());
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                database.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return list_res;
    }

    /**
     * Returns the StringMapID of the option flagged IsDefault=1 for this field and entity, or ""
     * when there is none or the query fails.
     */
    public String getSpinnerDefault(String entityID, String fieldId) {
        TAG = "getSpinnerDefault";
        Log.d(MODULE, TAG);
        String key = "";
        SQLiteDatabase database = null;
        try {

            // LIMIT 1 means the loop below runs at most once. If several defaults exist, SQLite
            // picks which one is returned.
            String query1 = "SELECT * FROM StringMap WHERE FieldID=? AND EntityID=? AND IsDefault=1 LIMIT 1";
            Log.v(MODULE, TAG + " selectQuery " + query1);
            database = this.getWritableDatabase();
            Cursor cursor = database.rawQuery(query1, new String[]{String.valueOf(fieldId), String.valueOf(entityID)});
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        key = cursor.getString(cursor.getColumnIndex("StringMapID"));
                        // The description is read and discarded. Only the key is returned.
                        cursor.getString(cursor.getColumnIndex("StringMapDescription"));
                    } while (cursor.moveToNext());
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                database.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return key;
    }

    /**
     * Looks up the description shown for one option id. Returns "" when the id is absent or the
     * query fails.
     */
    public String getItemTextById(String stringMapId) {
        TAG = "getItemTextById";
        Log.d(MODULE, TAG);
        String value = "";
        SQLiteDatabase database = null;
        try {

            // Unlike bulkInsert, this has no COLLATE NOCASE. Since ids are stored lower-cased, an
            // id passed in upper or mixed case finds nothing.
            String query1 = "SELECT * FROM StringMap WHERE StringMapID=?";
            Log.v(MODULE, TAG + " selectQuery " + query1);
            database = this.getWritableDatabase();
            Cursor cursor = database.rawQuery(query1, new String[]{String.valueOf(stringMapId)});
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        // If several rows shared the id, the description of the last row read
                        // would be returned.
                        value = cursor.getString(cursor.getColumnIndex("StringMapDescription"));
                    } while (cursor.moveToNext());
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                database.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return value;
    }
}

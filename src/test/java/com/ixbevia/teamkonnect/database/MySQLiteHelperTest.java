/*
 * Checks under Robolectric that MySQLiteHelper.createTable builds the task-manager tables in the
 * app's database file. It reads the table names back from sqlite_master and asserts that each
 * expected table is among them. It also checks the file name and that blsortby starts with no
 * rows.
 */
package com.ixbevia.teamkonnect.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MySQLiteHelperTest {

    @Test
    public void createTableMakesTheTaskManagerTablesInTheAppDatabase() {
        MySQLiteHelper helper = new MySQLiteHelper(RuntimeEnvironment.getApplication());
        helper.createTable();

        SQLiteDatabase db = helper.getSQLiteDatabase();
        Set<String> tables = new HashSet<>();
        // sqlite_master holds one row per schema object, and the type filter keeps only tables, so
        // indexes and views are left out.
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null)) {
            while (c.moveToNext()) tables.add(c.getString(0));
        }
        for (String t : new String[]{"tmmenuitems", "tmfiltertype", "tmsortby", "tmorderby", "TaskFilters", "blsortby"}) {
            assertTrue(t + " missing from " + tables, tables.contains(t));
        }
        assertTrue(db.getPath().endsWith("TeamKonnect.sqlite"));
        assertEquals(0, helper.getRecordCount("blsortby"));
    }
}

/*
 * Tests the schema that DatabaseHelper builds and its clearDataAll. A SELECT is run against every
 * name in DatabaseHelper.TABLES through a MySQLiteHelper on the same application context. One test
 * has MySQLiteHelper create the database file before DatabaseHelper opens it. The other checks
 * that clearing removes every row but keeps the tables.
 */
package com.ixbevia.teamkonnect.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    /**
     * A missing table makes rawQuery throw, which fails the test. The element at index 0 of each
     * TABLES entry is the table name.
     */
    private static void assertAllTablesExist(MySQLiteHelper counter) {
        for (String[] table : DatabaseHelper.TABLES) {
            // getRecordCount logs and returns 0 for a missing table, so probe with a real query
            counter.getSQLiteDatabase().rawQuery("SELECT * FROM " + table[0], null).close();
        }
    }

    @Test
    public void createsEveryTableEvenWhenMySQLiteHelperMadeTheFileFirst() {
        // MySQLiteHelper creates its tables first. DatabaseHelper opening the same file afterwards
        // must still leave every table in TABLES in place.
        MySQLiteHelper first = new MySQLiteHelper(RuntimeEnvironment.getApplication());
        first.createTable();
        first.close();

        new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().close();

        assertAllTablesExist(new MySQLiteHelper(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void clearDataAllEmptiesTheTablesAndKeepsThem() {
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues country = new ContentValues();
        country.put(ConsDB.FLD_COUNTRY_ID, "c1");
        country.put(ConsDB.FLD_COUNTRY_NM, "Ireland");
        // insertOrThrow throws on any constraint failure instead of returning -1, so a failed seed
        // fails the test at once.
        db.insertOrThrow(ConsDB.TABLE_COUNTRY, null, country);
        ContentValues stage = new ContentValues();
        stage.put(ConsDB.FLD_CallStages_StageID, "7");
        stage.put(ConsDB.FLD_CallStages_SortOrder, "10");
        db.insertOrThrow(ConsDB.TABLE_CallStages, null, stage);
        stage.put(ConsDB.FLD_CallStages_SortOrder, "9");
        // This second insert reuses StageID 7 and only changes SortOrder. It succeeds, so the test
        // relies on StageID not being unique.
        db.insertOrThrow(ConsDB.TABLE_CallStages, null, stage);
        // The database is closed before the counting helper reads the same file.
        db.close();

        MySQLiteHelper counter = new MySQLiteHelper(RuntimeEnvironment.getApplication());
        assertEquals(1, counter.getRecordCount(ConsDB.TABLE_COUNTRY));
        // SortOrder sorts as a number: 9 before 10
        try (android.database.Cursor c = counter.getSQLiteDatabase().rawQuery(
                "SELECT SortOrder FROM CallStages ORDER BY SortOrder", null)) {
            assertTrue(c.moveToFirst());
            assertEquals(9, c.getInt(0));
        }

        helper.clearDataAll();

        assertEquals(0, counter.getRecordCount(ConsDB.TABLE_COUNTRY));
        assertEquals(0, counter.getRecordCount(ConsDB.TABLE_CallStages));
        // The rows are gone but every table must still answer a query.
        assertAllTablesExist(counter);
    }
}

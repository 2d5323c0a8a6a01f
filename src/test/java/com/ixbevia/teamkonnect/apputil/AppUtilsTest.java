/*
 * Pins down AppUtils' date, time and spinner helpers by feeding them known values and reading the
 * results back the way the rest of the app does. Timestamps are checked against an in-memory
 * SQLite query and against the string slicing the screens use; date comparison, weekend skipping
 * and minute counts use fixed inputs; and the spinner checks tie list positions to adapter rows.
 */
package com.ixbevia.teamkonnect.apputil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixbevia.teamkonnect.adapters.CustomAdapter;
import com.ixbevia.teamkonnect.classes.CommonClass;
import com.ixbevia.teamkonnect.classes.Country;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void localStampsReadBackByTheSqlAndTheScreens() throws Exception {
        long before = System.currentTimeMillis();
        // The clock is read just before the stamp is made, so each check allows about one second
        // of drift.
        String stamp = AppUtils.GetDateTime_Sqlite();
        // the helpers' SQL reads the "Date(ms)" column as substr(col,6,13)/1000 seconds
        SQLiteDatabase db = SQLiteDatabase.create(null);
        // SQLite's substr is 1-based, so position 6 skips the five characters of Date( and takes
        // 13 millisecond digits; integer division by 1000 gives seconds.
        try (Cursor c = db.rawQuery("SELECT substr(?,6,13)/1000", new String[]{stamp})) {
            c.moveToFirst();
            assertEquals(before / 1000, c.getLong(0), 1);
        }
        // the screens parse it back with substring(5, length - 1)
        assertEquals(before, Long.parseLong(stamp.substring(5, stamp.length() - 1)), 1000);

        SimpleDateFormat gmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        // GetDateTime must give the same instant as plain GMT text, parsed here with a GMT-zoned
        // format.
        assertEquals(before / 1000, gmt.parse(AppUtils.GetDateTime()).getTime() / 1000, 1);
    }

    @Test
    public void compareModifiedDatesTellsWhetherTheLastSyncAlreadyHasTheChange() {
        String sync = "2024-03-01 10:00:00";                    // GMT
        // A change counts as already synced when its modified time is at or before the last sync;
        // both the Date(ms) and plain text forms are read, and an empty sync time means not
        // synced.
        assertTrue(AppUtils.compareModifiedDates("Date(1709287200000)", sync));   // 10:00 GMT
        assertFalse(AppUtils.compareModifiedDates("Date(1709287201000)", sync));  // a second later
        assertTrue(AppUtils.compareModifiedDates("2024-03-01 09:59:59", sync));
        assertFalse(AppUtils.compareModifiedDates("Date(1709287200000)", ""));    // never synced
    }

    @Test
    public void addDaysWithoutWeekendsSkipsSaturdayAndSunday() {
        Calendar friday = Calendar.getInstance();
        friday.set(2024, Calendar.MARCH, 1);
        // A Friday plus one working day skips the weekend to the Monday three days on.
        assertEquals(4, AppUtils.addDaysWithoutWeekends(friday, 1).get(Calendar.DAY_OF_MONTH)); // Monday

        Calendar thursday = Calendar.getInstance();
        thursday.set(2024, Calendar.FEBRUARY, 29);
        // Three working days from a Thursday at a month end are Friday, Monday and Tuesday,
        // landing in the next month.
        Calendar due = AppUtils.addDaysWithoutWeekends(thursday, 3);
        assertEquals(Calendar.MARCH, due.get(Calendar.MONTH));
        assertEquals(5, due.get(Calendar.DAY_OF_MONTH)); // Fri, Mon, Tue

        Calendar same = Calendar.getInstance();
        same.set(2024, Calendar.MARCH, 2);
        // Adding zero days to a Saturday returns that Saturday rather than moving it to Monday.
        assertEquals(2, AppUtils.addDaysWithoutWeekends(same, 0).get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void timeSheetMinutesAndViewFormat() throws Exception {
        // From 09:30 to 11:00 is 90 minutes, returned as text; an empty date gives an empty
        // string.
        assertEquals("90", AppUtils.mins_between_by_bosco("2024-03-01", "09:30", "11:00"));
        assertEquals("", AppUtils.mins_between_by_bosco("", "09:30", "11:00"));

        TimeZone zone = TimeZone.getDefault();
        // The default zone is swapped for Dublin and restored in finally so later tests keep the
        // JVM's own zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Dublin"));
        try {
            // GMT 2024-07-01 09:15 is 10:15 in Dublin (summer time)
            assertEquals("01/07/2024 10:15:00", AppUtils.GetViewFormatDateTime("2024-07-01 09:15:00"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void spinnerPositionsFollowTheSelectRow() {
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).get();
        ArrayList<Country> countries = new ArrayList<>(Arrays.asList(
                new Country("c1", "France", "", "", "", "", "", "", "0"),
                new Country("c2", "Ireland", "", "", "", "", "", "", "0")));
        // The country adapter puts a Select row in front, so two countries give three rows.
        CustomAdapter withSelect = AppUtils.SetSpinnerCountryClass(activity, countries);
        assertEquals(3, withSelect.getCount());
        assertEquals("Select", withSelect.getItem(0).getObjName());
        // the screens read list item position - 1
        int position = AppUtils.GetCountrySelectedPosition(countries, "c2");
        assertEquals("Ireland", withSelect.getItem(position).getObjName());
        assertEquals("Ireland", countries.get(position - 1).getCountryName());
        assertEquals(0, AppUtils.GetCountrySelectedPosition(countries, "none"));

        ArrayList<CommonClass> users = new ArrayList<>(Arrays.asList(new CommonClass("u1", "Ann"), new CommonClass("u2", "Bob")));
        // The New variants add no Select row, so two users give two rows and u2 sits at 1, while
        // GetCommonClsSelectedPosition still counts a leading row and gives 2.
        assertEquals(2, AppUtils.SetNewSpinnerCommonClass(activity, users).getCount());
        assertEquals(1, AppUtils.GetCommonClsSelectedPositionNew(users, "u2"));
        assertEquals(2, AppUtils.GetCommonClsSelectedPosition(users, "u2"));
    }
}

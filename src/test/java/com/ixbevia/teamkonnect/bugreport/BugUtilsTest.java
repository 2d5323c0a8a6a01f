/*
 * Checks that BugUtils.sendErrorReport, run against a bare Robolectric Activity, writes exactly
 * one ErrorReport row. The row is read back through DatabaseHelper and must hold the exception's
 * class name, its message, the screen's class name, the app state and the auto-sync flag.
 */
package com.ixbevia.teamkonnect.bugreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;

import com.ixbevia.teamkonnect.database.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BugUtilsTest {

    @Test
    public void sendErrorReportRecordsTheErrorWithTheScreenAndAppState() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();

        // The same Activity is passed as both the first and second arguments, and false goes last.
        // The test expects that call to store AppStatus "Background", Scrn "Activity" and
        // Enableautosync "1".
        BugUtils.sendErrorReport(activity, activity, new IllegalStateException("broken spinner"), false);

        try (Cursor c = new DatabaseHelper(activity).getReadableDatabase().rawQuery(
                "SELECT ErrorMsg, UserMsg, Scrn, AppStatus, Enableautosync FROM ErrorReport", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            // ErrorMsg only has to contain the exception class name, so the stored text may also
            // carry more, such as a stack trace. UserMsg must equal the exception message exactly.
            assertTrue(c.getString(0).contains("IllegalStateException"));
            assertEquals("broken spinner", c.getString(1));
            assertEquals("Activity", c.getString(2));
            assertEquals("Background", c.getString(3));
            assertEquals("1", c.getString(4));
        }
    }
}

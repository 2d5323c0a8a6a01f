/*
 * Shows a CustomTimePickerDialog in a Robolectric activity and checks that its minute spinner
 * offers only half-hour steps. It also checks that a time set with updateTime reaches the listener
 * when the positive button is clicked.
 */
package com.ixbevia.teamkonnect.apputil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.os.Looper;
import android.widget.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomTimePickerDialogTest {

    @Test
    public void minutesStepByHalfHours() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The listener writes the hour to index 0 and the minute to index 1, so the assertions can
        // read what the dialog reported.
        int[] picked = new int[2];
        CustomTimePickerDialog dialog = new CustomTimePickerDialog(activity,
                (view, hour, minute) -> { picked[0] = hour; picked[1] = minute; }, 14, 30, true);
        dialog.show();
        // Idling the main looper runs the work that show() posts, so the picker views exist before
        // they are looked up.
        shadowOf(Looper.getMainLooper()).idle();

        // The minute spinner is the framework's own view, so it is found through the system
        // "minute" id in the android package rather than an app id.
        NumberPicker minutes = dialog.findViewById(Resources.getSystem().getIdentifier("minute", "id", "android"));
        // A max value of 1 leaves two entries, 0 and 1, and the initial 30 minutes maps to the
        // entry displayed as "30".
        assertEquals(1, minutes.getMaxValue());
        assertEquals("30", minutes.getDisplayedValues()[minutes.getValue()]);

        dialog.updateTime(9, 0);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(9, picked[0]);
        assertEquals(0, picked[1]);

        dialog.updateTime(9, 30);
        // The dialog is shown again before the second click on its positive button.
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(30, picked[1]);
    }
}

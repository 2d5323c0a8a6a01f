package com.ixbevia.teamkonnect.apputil;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.widget.NumberPicker;

/**
 * A time picker whose minutes step by half hours (00 and 30); the callers round the time they
 * open it with down to the half hour. The minute wheel holds the step index, which is turned back
 * into minutes for the listener.
 */
public class CustomTimePickerDialog extends TimePickerDialog {
    private static final int TIME_PICKER_INTERVAL = 30;

    public CustomTimePickerDialog(Context context, final OnTimeSetListener listener,
                                  int hourOfDay, int minute, boolean is24HourView) {
        // The holo theme gives the spinner-style picker, whose minute wheel can be restricted.
        super(context, TimePickerDialog.THEME_HOLO_LIGHT,
                (view, hour, step) -> listener.onTimeSet(view, hour, step * TIME_PICKER_INTERVAL),
                hourOfDay, minute / TIME_PICKER_INTERVAL, is24HourView);
    }

    @Override
    public void updateTime(int hourOfDay, int minuteOfHour) {
        super.updateTime(hourOfDay, minuteOfHour / TIME_PICKER_INTERVAL);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        NumberPicker minutePicker = findViewById(Resources.getSystem().getIdentifier("minute", "id", "android"));
        if (minutePicker != null) {
            int steps = 60 / TIME_PICKER_INTERVAL;
            String[] values = new String[steps];
            for (int i = 0; i < steps; i++) {
                values[i] = String.format("%02d", i * TIME_PICKER_INTERVAL);
            }
            minutePicker.setMinValue(0);
            minutePicker.setMaxValue(steps - 1);
            minutePicker.setDisplayedValues(values);
        }
    }
}

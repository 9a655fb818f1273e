/*
 * Applies a time picked in the dialog to the spinner, then calls the spinner's change listener;
 * the spinner is set first, and a missing listener is skipped.
 */
package com.zenrivio.vsmandroid;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class TimeSpinnerChangeListener implements TimePickerDialog.OnTimeSetListener {
    final TimeSpinner spinner;

    TimeSpinnerChangeListener(TimeSpinner parent) {
        spinner = parent;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        spinner.setTime(hourOfDay, minute);
        if(null != spinner.changeListener) {
            spinner.changeListener.onTimeChanged(hourOfDay, minute);
        }
    }
}

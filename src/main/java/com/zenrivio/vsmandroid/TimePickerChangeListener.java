/*
 * Stores a picked time as seconds since midnight, shows it as the preference summary, saves it,
 * and then notifies the change listener.
 */
package com.zenrivio.vsmandroid;

import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import java.util.Calendar;

class TimePickerChangeListener implements TimePickerDialog.OnTimeSetListener {
    final TimePickerPreference pref;
    TimePickerChangeListener(TimePickerPreference preference) {
        pref = preference;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // For example, 14:30 gives 14*3600 + 30*60 = 52200.
        pref.timeSeconds = hourOfDay * 3600 + minute * 60;
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hourOfDay);
        c.set(Calendar.MINUTE, minute);
        pref.setSummary(DateFormat.getTimeFormat(pref.getContext()).format(c.getTime()));
        SharedPreferences.Editor editor = pref.getSharedPreferences().edit();
        editor.putInt(pref.getKey(), pref.timeSeconds);
        editor.commit();
        // A change listener must be set, since it is called without a null check after the value
        // is committed.
        pref.getOnPreferenceChangeListener().onPreferenceChange(pref, pref.timeSeconds);
    }
}

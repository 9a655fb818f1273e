/*
 * A preference that opens a TimePickerDialog instead of a list when clicked, starting at
 * timeSeconds converted to hour and minute. The chosen time goes to a TimePickerChangeListener. If
 * the dialog is open when state is saved, a TimePickerPreference$SavedState carries its Bundle,
 * and restore reopens the dialog with it. onActivityDestroy dismisses the dialog.
 */
package com.zenrivio.vsmandroid;

import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.format.DateFormat;
import android.util.AttributeSet;

import com.zenrivio.preference.ListPreference;
import com.zenrivio.res.StringIds;

public class TimePickerPreference extends ListPreference {
	
	Context context = null;
	TimePickerDialog dialog = null;
	/**
	 * Seconds since midnight, set through setTimeSeconds; it is not part of this class's saved
	 * state.
	 */
	int timeSeconds;
	
	public TimePickerPreference(Context context)
	{
		super(context);
		this.context = context;
	}
	
	public TimePickerPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
	}

	private void showTimePicker(Bundle dialogState) {
		//retrieve time
		int time = this.timeSeconds;
		// For example, 30600 seconds gives hour 8 and minute 30.
		int hour = time / 3600;
		int minute = (time % 3600) / 60;
				
		//create the time picker dialog
	    TimePickerDialog.OnTimeSetListener timeListener = new TimePickerChangeListener(this);
		dialog = new TimePickerDialog(getContext(), timeListener, hour, minute, DateFormat.is24HourFormat(getContext()));
		dialog.setTitle(StringIds.vsm_str_settings_schedule_trigger_time);

		// A saved dialog Bundle is applied over the initial hour and minute, so the picker comes
		// back as it was.
		if (dialogState != null) {
			dialog.onRestoreInstanceState(dialogState);
		}

		dialog.show();
	}
	
	public void setTimeSeconds(int time)
	{
		this.timeSeconds = time;
	}
	
	@Override
	public void onActivityDestroy() {
		// Dismissing here keeps an open dialog from outliving its activity's window. Clearing the
		// field makes onSaveInstanceState treat it as closed.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}

	@Override
	public void onClick() {
		showTimePicker(null);
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// Only an exact class match is unwrapped; any other state, including null, goes straight
		// to the superclass.
		if (state != null && state.getClass().equals(TimePickerPreference$SavedState.class)) {
			// Restore the dialog's state here
			TimePickerPreference$SavedState myState = (TimePickerPreference$SavedState) state;
			super.onRestoreInstanceState(myState.getSuperState());
			if (myState.showing) {
				showTimePicker(myState.dialogState);
			}
		} else {
			super.onRestoreInstanceState(state);
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		final Parcelable superState = super.onSaveInstanceState();
		// A closed dialog adds nothing, so restore then takes the plain superclass path.
		if (dialog != null && dialog.isShowing()) {
			// Save the dialog state
			final TimePickerPreference$SavedState myState = new TimePickerPreference$SavedState(superState);
			myState.showing = true;
			myState.dialogState = dialog.onSaveInstanceState();
			return myState;
		}
		return superState;
	}

}

/*
 * A Spinner that shows one formatted time instead of a list. setTime stores hour and minute and
 * installs a one-item adapter with that text. performClick opens a TimePickerDialog at the stored
 * time in place of the dropdown, with a TimeSpinnerChangeListener built on this spinner.
 * setOnTimeChangedListener stores a TimeChangeListener in changeListener.
 */
package com.zenrivio.vsmandroid;

import android.app.TimePickerDialog;
import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeSpinner extends Spinner {

	private int hour = 0;
	private int minute = 0;
	TimeChangeListener changeListener = null;

	public TimeSpinner(Context context) {
		super(context);
	}

	public TimeSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TimeSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	final void setTime( int hour , int minute ) {
		this.hour = hour;
		this.minute = minute;
		// Rebuilding the adapter is what changes the displayed text, since the spinner holds no
		// other item.
		String[] array = {getTimeStr()};
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
				android.R.layout.simple_spinner_item, array);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		setAdapter(adapter);
	}
	
	private String getTimeStr() {
		// Today's date with hour and minute replaced; only the time is formatted, so the date
		// never appears.
		Date time = new Date();
		time.setHours(this.hour);
		time.setMinutes(this.minute);
		SimpleDateFormat format;
		if (DateFormat.is24HourFormat(this.getContext()))
			format = new SimpleDateFormat("HH:mm");
		else
		{
			// In a Korean locale the AM/PM marker goes before the 12-hour time; otherwise it
			// follows it.
			if ( Locale.getDefault().equals(Locale.KOREA)  || Locale.getDefault().equals(Locale.KOREAN) ) {
				format = new SimpleDateFormat("a hh:mm");
			} else {
				format = new SimpleDateFormat("hh:mm a");
			}
		}
		String tm = format.format(time);
		return tm;
	}

	@Override
	public void finalize() {
		// Any Throwable from super.finalize is swallowed.
		try {
			super.finalize();
		} catch (Throwable th) {
		}
	}

	@Override
	public boolean performClick() {
		//show the time dialog
		TimePickerDialog.OnTimeSetListener listener = new TimeSpinnerChangeListener(this);
		TimePickerDialog dialog = new TimePickerDialog(getContext(), listener, this.hour, this.minute, DateFormat.is24HourFormat(this.getContext()));
		dialog.show();
		// super.performClick is not called, so no dropdown opens; true reports the click as
		// handled.
		return true;
	}
	
	public void setOnTimeChangedListener(TimeChangeListener listener) {
		changeListener = listener;
	}

	@Override
	public void setPrompt(CharSequence prompt) {
		super.setPrompt(prompt);
	}
	
	@Override
	public void setPromptId(int promptId) {
		super.setPromptId(promptId);
	}
}

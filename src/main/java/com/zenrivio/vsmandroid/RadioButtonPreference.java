/*
 * A CheckBoxPreference drawn with a radio-button widget. It copies the checked state into the
 * widget on each bind, and a click can only check it, never uncheck it.
 */
package com.zenrivio.vsmandroid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.zenrivio.preference.CheckBoxPreference;

public class RadioButtonPreference extends CheckBoxPreference {

	public RadioButtonPreference(Context context) {
		this(context, null);
	}

    public RadioButtonPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWidgetLayoutResource(com.zenrivio.res.Layout.vsm_preference_widget_radiobutton);
    }

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		
		// Skipped when the layout lacks this view or the view is not Checkable; otherwise the
		// widget mirrors isChecked on each bind.
		View checkboxView = view.findViewById(com.zenrivio.res.ViewIds.radio_buttom);
		if (null != checkboxView && (checkboxView instanceof Checkable)) {
			((Checkable)checkboxView).setChecked(isChecked());
		}
	}

	@Override
	protected void onClick() {
		// a checked radio button cannot be unchecked by clicking it
		if (!isChecked()) {
			super.onClick();
		}
	}
}

/*
 * Lets a settings screen pass on activity results and preference changes; each method returns a
 * boolean to its caller.
 */
package com.zenrivio.vsmandroid;

import android.content.Intent;
import android.preference.Preference;

public interface ScheduleSettingsCallback {
	public boolean onActivityResult(int requestCode, int resultCode, Intent data);
	public boolean onPreferenceChange(Preference preference, Object newValue);
}

/*
 * Base for the settings fragments. onCreate loads VsmConfig, and the bind helpers look up a
 * preference by key, attach a change listener, and fill its value and summary from a config
 * section and property. Times are stored as seconds since midnight and shown through formatTime in
 * the device's time format. finishHost finishes the hosting activity and is also called on low
 * memory, and subclasses may override it.
 */
package com.zenrivio.vsmandroid;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.text.format.DateFormat;

import com.zenrivio.fragment.toolkit.PreferenceFragment;
import com.zenrivio.res.StringIds;
import com.zenrivio.vsm.config.ConfigUtils;
import com.zenrivio.vsm.config.VsmConfig;

import java.util.Calendar;

public class SettingsBaseFragment extends PreferenceFragment {

	final public static int ON_OFF_VALUES[] = {
		0,
		1,
	};

	private boolean loaded = false;
	private boolean modified = false;
	private VsmConfig config = null;

	public static void notifySettingsChanged(Context context, int section) {
		if (context != null) {
			ContentResolver resolver = context.getContentResolver();
			String mAuthority = "content://" + context.getPackageName() + "/vsm/settings";
			Uri mUri = Uri.parse(mAuthority);
			resolver.notifyChange(mUri, null);
		}
	}

	protected CheckBoxPreference bindCheckBox(CharSequence key, String section, String propName, Preference.OnPreferenceChangeListener listener) {
		// Returns null without reading config when the key has no preference. An unset property
		// shows as unchecked.
		CheckBoxPreference pref = (CheckBoxPreference) findPreference(key);
		if (pref != null) {
			pref.setOnPreferenceChangeListener(listener);
			pref.setChecked(config.getBoolean(section, propName, false));
		}
		return pref;
	}

	protected ListPreference bindListPreference(CharSequence key, String section, String propName, String defaultPropName, Preference.OnPreferenceChangeListener listener) 
	{
		ListPreference list = (ListPreference) findPreference(key);
		list.setOnPreferenceChangeListener(listener);
		// A stored value of 1 is replaced by the value under defaultPropName, and both reads
		// default to 2. The summary index is the value minus 2, so value 2 shows entries[0] and
		// value 4 shows entries[2].
		int vol = config.getInt(section, propName, 2);
		if (vol == 1) {
			vol = config.getInt(section, defaultPropName, 2);
		}
		list.setValue(Integer.toString(vol));
		 CharSequence[] entries = list.getEntries();
		 list.setSummary(entries[vol-2].toString());
		return list;
	}
	
	@Override
	protected void onAttached(Activity activity) {
		super.onAttached(activity);
		CharSequence title = activity.getText(StringIds.vsm_module_title);
		this.titleText = title;
		// title gets a fixed marker string while titleText carries the visible module title.
		this.title = "DONT_COUNT_LEVEL_PREF";
	}

	protected TimePickerPreference bindTimePicker(CharSequence key, String section, String propName, Preference.OnPreferenceChangeListener listener) {
		TimePickerPreference pref = (TimePickerPreference) findPreference(key);
		if (pref != null) {
			pref.setOnPreferenceChangeListener(listener);
			// An unset time defaults to 0, which formatTime shows as midnight.
			int time = config.getInt(section, propName, 0);
			pref.setTimeSeconds(time);
			pref.setSummary(formatTime(time));
		}
		return pref;
	}
	
	protected ListPreference bindIntList(CharSequence key, String section, String propName, Preference.OnPreferenceChangeListener listener) {
		ListPreference pref = (ListPreference) findPreference(key);
		pref.setOnPreferenceChangeListener(listener);
		// Stored values are 1-based: 1 shows entries[0] and 3 shows entries[2]. An unset value
		// defaults to 1.
		int time = config.getInt(section, propName, 1);
		pref.setValue(Integer.toString(time));
		pref.setSummary(pref.getEntries()[time - 1].toString());
		return pref;
	}
	
	public String formatTime(int time)
	{
		// time is seconds since midnight. For example, 45900 gives hour 12 and minute 45, and
		// leftover seconds are dropped. Only hour and minute are set on today's Calendar, which is
		// then formatted with the device's 12- or 24-hour setting.
		int hour = time / 3600;
		int minute = (time % 3600) / 60;
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		java.text.DateFormat format = DateFormat.getTimeFormat(this.getActivity());
		String tm = format.format(c.getTime());
		return tm;
	}
	
	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		config = VsmConfig.getInstance(this.getActivity());
		// The pid is saved only on first creation, not when the fragment is restored from saved
		// state.
		if (savedInstance == null) {
			ConfigUtils.savePid(this.getActivity());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Low memory ends the host activity unless a subclass overrides finishHost.
		finishHost();
	}


	@Override
	public void onResume() {
		super.onResume();
	}

	public void finishHost() {
		this.getActivity().finish();
	}
}

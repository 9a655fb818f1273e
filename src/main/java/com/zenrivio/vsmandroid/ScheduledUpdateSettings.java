/*
 * Scheduled-update counterpart of the scan schedule settings: same four-entry layout and binding,
 * with update-specific keys, config names, item ids, layout and titles. The base constructor calls
 * initPrefs and then bindPreferences, so the entries and resource ids set here must be in place
 * before any binding happens, and the private constructor leaves create as the only way in.
 */
package com.zenrivio.vsmandroid;

import android.preference.Preference;

import com.zenrivio.res.Raw;
import com.zenrivio.res.StringIds;
import com.zenrivio.vsm.config.VsmConfig;

public class ScheduledUpdateSettings extends SettingsPreferenceController
{
    private ScheduledUpdateSettings(SettingsBaseFragment fragment, Preference.OnPreferenceChangeListener changeListener)
    {
        super(fragment, changeListener);
    }
    
    public static ScheduledUpdateSettings create(SettingsBaseFragment fragment, Preference.OnPreferenceChangeListener changeListener)
    {
        return new ScheduledUpdateSettings(fragment, changeListener);
    }
    private void updateDependentItems(boolean isEnabled)
    {
        fragment.findPreference(entries[0].key).setEnabled(isEnabled); 
        fragment.findPreference(entries[1].key).setEnabled(isEnabled);
        fragment.findPreference(entries[2].key).setEnabled(isEnabled);
        fragment.findPreference(entries[3].key).setEnabled(isEnabled);
    }

    @Override
    protected void initPrefs()
    {
        // Index 0 must be the switch: the base class casts preferences[0] to a CheckBoxPreference
        // and keys its on/off titles and config flag from this entry.
        entries[0] = new PreferenceEntry(this, "pref_key_enable_osu_switch",
                "OsuSwitch", 404);
        entries[1] = new PreferenceEntry(this, "pref_key_scheduled_update_interval",
                "OsuInterval", 401);
        entries[2] = new PreferenceEntry(this, "pref_key_scheduled_update_trigger_day",
                "OsuTriggerDate", 402);
        entries[3] = new PreferenceEntry(this, "pref_key_scheduled_update_trigger_time",
                "OsuTriggerTime", 403); 
        
        // Holds the interval saved when the schedule is reset to on demand; enabling the switch
        // reads it back.
        lastIntervalKey = "OsuIntervalLast";
        titleResId = Raw.vsm_settings_update;
        categoryKey = "pref_category_scheduled_update";
        optionsTitleResId = StringIds.vsm_str_settings_scheduled_update_options;
        titleOnResId = StringIds.vsm_scheduled_update_title_on; 
        titleOffResId = StringIds.vsm_scheduled_update_title_off;
    }
    
    @Override
    protected void bindPreferences()
    {
        VsmConfig config = VsmConfig.getInstance(context); 
        if(config.isSettingsReadonly())
        {
            updateDependentItems(false);
        }
        super.bindPreferences();
    }
}

/*
 * Configures the shared schedule settings controller for scheduled scans. initPrefs, called from
 * the base constructor, fills the four entries in the order the base class expects (switch,
 * interval, trigger day, trigger time) and sets the layout, category, last-interval key and switch
 * titles. Instances are made only through create.
 */
package com.zenrivio.vsmandroid;

import android.preference.Preference;

import com.zenrivio.res.Raw;
import com.zenrivio.res.StringIds;
import com.zenrivio.vsm.config.VsmConfig;

public class ScheduledScanSettings extends SettingsPreferenceController
{
    private ScheduledScanSettings(SettingsBaseFragment fragment, Preference.OnPreferenceChangeListener changeListener)
    {
        super(fragment, changeListener);
    }
    
    public static ScheduledScanSettings create(SettingsBaseFragment fragment, Preference.OnPreferenceChangeListener changeListener)
    {
        return new ScheduledScanSettings(fragment, changeListener);
    }

    private void updateDependentItems(boolean isEnabled)
    {
        // Looks up all four preferences by key, the switch included, which the base class's own
        // dependent-item update leaves alone.
        fragment.findPreference(entries[0].key).setEnabled(isEnabled);
        fragment.findPreference(entries[1].key).setEnabled(isEnabled);
        fragment.findPreference(entries[2].key).setEnabled(isEnabled);
        fragment.findPreference(entries[3].key).setEnabled(isEnabled);
    }

    @Override
    protected void initPrefs()
    {
        // Init preferences entries
        entries[0] = new PreferenceEntry(this, "pref_key_enable_oss_switch",
                "OssSwitch", 312);

        entries[1] = new PreferenceEntry(this, "pref_key_scheduled_scan_interval",
                "OssInterval", 301);

        entries[2] = new PreferenceEntry(this, "pref_key_scheduled_scan_trigger_day",
                "OssTriggerDate", 309);

        entries[3] = new PreferenceEntry(this, "pref_key_scheduled_scan_trigger_time",
                "OssTriggerTime", 310);
        lastIntervalKey = "OssIntervalLast";
        titleResId = Raw.vsm_settings_schedule_scan;
        categoryKey = "pref_category_scheduled_scan";
        optionsTitleResId = StringIds.vsm_str_settings_scheduled_scan_options;
        titleOnResId = StringIds.vsm_scheduled_scan_title_on;
        titleOffResId = StringIds.vsm_scheduled_scan_title_off;
    }
    
    @Override
    protected void bindPreferences()
    {
        VsmConfig config = VsmConfig.getInstance(context); 
        if(config.isSettingsReadonly())
        {
           // Read-only settings grey out all four items before the base binding, which then
           // applies its own enabling to items 1 to 3 from the switch state.
           updateDependentItems(false);
        }
        super.bindPreferences();
    }
}

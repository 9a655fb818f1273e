/*
 * Drives a schedule settings page made of four preferences: an on/off switch, an interval list, a
 * trigger-day list and a trigger-time picker. A subclass fills entries and the resource and key
 * fields in initPrefs; the constructor then loads the layout and binds each preference to its
 * value in the "SETTINGS" section of VsmConfig. Each user change passes through
 * onPreferenceChange, which updates summaries and enabled states, writes the new string value and,
 * if that write succeeds, sends a settings-changed notification with the entry's item id. An
 * interval of 1 means on demand, and lastIntervalKey keeps the interval to return to.
 */
package com.zenrivio.vsmandroid;

import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;

import com.zenrivio.vsm.config.VsmConfig;

public abstract class SettingsPreferenceController implements ScheduleSettingsCallback
{
    protected SettingsBaseFragment fragment = null;
    
    protected Preference.OnPreferenceChangeListener changeListener = null;
    
    protected Context context;

    protected int titleResId;

    protected String categoryKey;

    protected int optionsTitleResId;

    protected int titleOnResId;

    protected int titleOffResId;

    protected String lastIntervalKey;

    /**
     * Indexes match entries: 0 switch, 1 interval, 2 trigger day, 3 trigger time; the casts below
     * rely on this order.
     */
    protected Preference[] preferences = new Preference[4];

    protected PreferenceCategory category = null;

    protected PreferenceEntry [] entries = new PreferenceEntry[4];
    
    private VsmConfig config = null;
    
    /**
     * initPrefs must run first because the layout resource and the keys used by bindPreferences
     * come from it; both are overridable calls made before any subclass constructor body runs.
     */
    protected SettingsPreferenceController(SettingsBaseFragment fragment,
            Preference.OnPreferenceChangeListener changeListener)
    {
        this.context = fragment.getActivity();
        config = VsmConfig.getInstance(context);
        this.fragment = fragment;
        this.changeListener = changeListener;
        
        initPrefs();
        
        // A failure to load the layout is ignored and binding still runs.
        try {
           this.fragment.addPreferencesFromResource(titleResId);
        }
        catch (Exception e)
        {
        }
        bindPreferences();
    }
    
    /**
     * The interval list's entries start at interval 2, so interval 2 shows entry 0, and interval 3
     * shows entry 1 and also enables the trigger day.
     */
    private void updateIntervalSummary(int interval)
    {
        // Update summary for interval
        CharSequence[] textArray = ((ListPreference) preferences[1])
                .getEntries();
        String summary = textArray[interval - 2].toString();
        preferences[1].setSummary(summary);

        // Enable trigger day only for interval 3
        preferences[2].setEnabled((interval == 3));
    }
    
    private void applySwitch(Preference pref, boolean isEnabled)
    {
        // The flag is written to config first; the checkbox, title and dependent items change only
        // when that write succeeds.
        boolean result = config.putString("SETTINGS",
                entries[0].prefName, Boolean.toString(isEnabled));

        if (result)
        {
            ((CheckBoxPreference) pref).setChecked(isEnabled);
            // Set title for on/off
            updateSwitchTitle();

            // Enable all other items if enabled
            updateDependentItems(isEnabled);
        }
    }
    
    void setScheduleEnabled(boolean isEnabled)
    {
        applySwitch(preferences[0], isEnabled);
    }

    /**
     * Trigger days are 1-based: day 1 shows entry 0 of the list.
     */
    private void updateTriggerDaySummary(int triggerDay)
    {
        CharSequence[] textArray = ((ListPreference) preferences[2]).getEntries();
        String summary = textArray[triggerDay - 1].toString();
        preferences[2].setSummary(summary);
    }

    /**
     * Enables or disables the interval, day and time items but never the switch; when enabling,
     * the trigger day stays on only for interval 3, using the saved last interval when the current
     * one is 1 and defaulting to 2 when a value is missing.
     */
    private void updateDependentItems(boolean isEnabled)
    {
        for (int i = 1; i < 4; i++)
        {
            preferences[i].setEnabled(isEnabled);
        }

        if (isEnabled)
        {
            int interval = config.getInt("SETTINGS",
                    entries[1].prefName, 2);
            // if on demand, then get last interval set
            if (interval == 1)
            {
                interval = config.getInt("SETTINGS", lastIntervalKey, 2);
            }

            // Enable trigger day only for interval 3
            preferences[2].setEnabled((interval == 3));
        }
    }

    private void updateTriggerTimeSummary(int fromZero)
    {
        // Formatting of the stored value is left to the fragment.
        String strTime = fragment.formatTime(fromZero);
        preferences[3].setSummary(strTime);
    }
    
    private void updateSwitchTitle()
    {
        CheckBoxPreference pref = (CheckBoxPreference) preferences[0];
        int msgId = (pref.isChecked() ? titleOnResId : titleOffResId);
        pref.setTitle(msgId);
    }

    protected abstract void initPrefs(); 
    
    /**
     * Acts only when canDeleteIntent is false: it turns the switch off, saves a non-on-demand
     * interval under lastIntervalKey, sets the interval to 1 and notifies on success. For example,
     * a saved interval of 3 is stashed and then replaced by 1.
     */
    public void resetSchedule(boolean canDeleteIntent)
    {
        if (!canDeleteIntent)
        {
            applySwitch(preferences[0], false);

            String onDemandInterval = Integer.toString(1);
            String savedInterval = config
                    .getString("SETTINGS", entries[1].prefName);

            // An interval already at 1 is not stashed, so the earlier saved interval survives
            // repeated resets.
            if (savedInterval != null && !(savedInterval.equals(onDemandInterval)))
            {
                config.putString("SETTINGS", lastIntervalKey, savedInterval);
            }

            boolean result = config.putString("SETTINGS",
                    entries[1].prefName, onDemandInterval);

            if (result)
            {
                // Notify changes
                SettingsBaseFragment.notifySettingsChanged(context,
                        entries[1].itemId);
            }
        }
    }
    
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data)
    {
        return false;
    }
    
    @Override
    public boolean onPreferenceChange(Preference pref, Object newValue)
    {
        String prefValue = null;
        boolean bChanged = false;
        int settingsID = -1;
        String key = pref.getKey();
        // Turning the switch on restores the stashed interval as the new interval value; turning
        // it off only hands over to the fragment's disableSchedule and returns false.
        if (key.equals(entries[0].key))
        {
            boolean isEnabled = ((Boolean) newValue).booleanValue();
            if (isEnabled)
            {
                bChanged = true;
                // enable schedule
                applySwitch(pref, true);

                // Restore last interval option from config
                prefValue = config.getString("SETTINGS", lastIntervalKey);
                settingsID = 1;
            }
            else
            {
                if (fragment instanceof ScheduledScanSettingsFragment)
                {
                    ((ScheduledScanSettingsFragment)fragment).disableSchedule();
                }
                else if (fragment instanceof ScheduledUpdateSettingsFragment)
                {
                    ((ScheduledUpdateSettingsFragment)fragment).disableSchedule();
                }
            }
        }
        else if (key.equals(entries[1].key))
        {
            prefValue = (String) newValue;
            settingsID = 1;

            // update summary for interval
            updateIntervalSummary(Integer.parseInt(prefValue));

            bChanged = true;
        }
        else if (key.equals(entries[2].key))
        {
            prefValue = (String) newValue;
            settingsID = 2;

            // Update date
            updateTriggerDaySummary(Integer.parseInt(prefValue));

            bChanged = true;
        }
        else if (key.equals(entries[3].key))
        {
            prefValue = ((Integer) newValue).toString();
            settingsID = 3;

            // update time
            updateTriggerTimeSummary((Integer) newValue);
            bChanged = true;
        }

        // settingsID stays -1 only when no branch matched, and bChanged is false then, so the
        // short-circuit keeps entries[-1] from being read.
        if (bChanged && config.putString("SETTINGS", entries[settingsID].prefName,
                prefValue))
        {
            // Notify settings change
            SettingsBaseFragment.notifySettingsChanged(context, entries[settingsID].itemId);            
        }

        // Android keeps the preference's old value when this returns false, as happens on the
        // switch-off path and for unknown keys.
        return bChanged;
    }

    /**
     * Fetches the category, binds each preference to its config value in entry order, and sets the
     * switch title and dependent items from the stored switch state.
     */
    protected void bindPreferences()
    {
        category = (PreferenceCategory) fragment.findPreference(categoryKey);
        
        PreferenceEntry entry = entries[0];
        preferences[0] = fragment.bindCheckBox(entry.key, 
                "SETTINGS", entry.prefName, changeListener);
        updateSwitchTitle();
        entry = entries[1];
        preferences[1] = fragment.bindListPreference(entry.key,
                "SETTINGS",
                entry.prefName,
                lastIntervalKey, 
                changeListener);
        
        entry = entries[2];
        preferences[2] = fragment.bindIntList(entry.key,
                "SETTINGS",
                entry.prefName,
                changeListener);
        
        entry = entries[3];
        preferences[3] = fragment.bindTimePicker(entry.key,
                "SETTINGS", 
                entry.prefName,
                changeListener);
        boolean isEnabled = ((CheckBoxPreference)preferences[0]).isChecked();
        updateDependentItems(isEnabled);
    }
    
    /**
     * Rebinds the four preferences the same way as bindPreferences, without fetching the category
     * again.
     */
    public void refreshPreferences()
    {
        PreferenceEntry entry = entries[0];
        preferences[0] = fragment.bindCheckBox(entry.key, 
                "SETTINGS", entry.prefName, changeListener);
        updateSwitchTitle();
        entry = entries[1];
        preferences[1] = fragment.bindListPreference(entry.key,
                "SETTINGS",
                entry.prefName,
                lastIntervalKey, 
                changeListener);
        
        entry = entries[2];
        preferences[2] = fragment.bindIntList(entry.key,
                "SETTINGS",
                entry.prefName,
                changeListener);
        
        entry = entries[3];
        preferences[3] = fragment.bindTimePicker(entry.key,
                "SETTINGS", 
                entry.prefName,
                changeListener);      
        boolean isEnabled = ((CheckBoxPreference)preferences[0]).isChecked();
        updateDependentItems(isEnabled);
    }

}

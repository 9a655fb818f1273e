/*
 * Plain data holder that pairs a settings entry's key and title with its EntryPreference and also
 * keeps the settings fragment that owns it; key, title and preference stay public and can be
 * changed.
 */
package com.zenrivio.vsm;

import com.zenrivio.vsmandroid.EntryPreference;

public class SettingsPreferenceHolder
{

    public SettingsPreferenceHolder(VSMSettingsFragment paramSettingsFragment, String paramString1, String paramString2, EntryPreference paramEntryPreference)
    {
        settingsFragment = paramSettingsFragment;
        key = paramString1;
        title = paramString2;
        preference = paramEntryPreference;
    }

    public String key;
    public EntryPreference preference;
    final VSMSettingsFragment settingsFragment;
    public String title;
}

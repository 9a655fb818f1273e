/*
 * Mutable record of one setting's key, checked flag and position, tied to its settings fragment.
 */
package com.zenrivio.vsm;

class SettingsState
{

    SettingsState(VSMSettingsFragment paramSettingsFragment)
    {
        settingsFragment = paramSettingsFragment;
    }

    public boolean checked;
    public String key;
    public int position;
    final VSMSettingsFragment settingsFragment;
}

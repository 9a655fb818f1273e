/*
 * Value object that pairs a display label with a position for a given settings fragment; label and
 * position can be changed publicly.
 */
package com.zenrivio.vsm;

public class SettingsValue
{

    public SettingsValue(VSMSettingsFragment paramSettingsFragment, String paramString, int paramInt)
    {
        settingsFragment = paramSettingsFragment;
        label = paramString;
        position = paramInt;
    }

    public String label;
    public int position;
    final VSMSettingsFragment settingsFragment;
}

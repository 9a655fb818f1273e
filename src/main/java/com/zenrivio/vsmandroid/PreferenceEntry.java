/*
 * Links one preference key to the config value name it is stored under and to the item id sent in
 * settings-change notifications.
 */
package com.zenrivio.vsmandroid;

public class PreferenceEntry
{
    public String key = null;
    
    public String prefName = null;
    
    public int itemId;
    
    final SettingsPreferenceController owner;
    
    public PreferenceEntry(SettingsPreferenceController owner, String key, String prefName, int itemId)
    {
        this.owner = owner;
        this.key = key;
        this.prefName = prefName;
        this.itemId = itemId;
    }
}

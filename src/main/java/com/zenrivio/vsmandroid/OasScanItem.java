/*
 * Holds one OAS scan option: the config key of its live state, the key remembering it while OAS is
 * off, and its change code for notifySettingsChanged.
 */
package com.zenrivio.vsmandroid;

class OasScanItem {
    final OasPreferenceController owner;
    public String key;
    public String lastKey;
    public int code;

    public OasScanItem(OasPreferenceController owner, String pref, String last, int chg) {
        this.owner = owner;
        key = pref;
        lastKey = last;
        code = chg;
    }

}

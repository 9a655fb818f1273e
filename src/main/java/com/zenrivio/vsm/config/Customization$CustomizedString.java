/*
 * Named string settings, each carrying a fixed default returned by getDefault. URL_HELP and
 * URL_UPGRADE default to empty strings, the MCS_PGM entries hold numbers as text, and MCS_AFFID
 * defaults to null.
 */
package com.zenrivio.vsm.config;

public enum Customization$CustomizedString {
	URL_HELP(""),
	URL_UPGRADE(""),
	URL_CHECK_UPGRADE("http://www.vendor.example"),
	AUTHORITY_STATUS("com.zenrivio.mss.statusprovider"),	
	
	ACTION_PRVOIDER_CHANGED("com.zenrivio.mss.provider.changed"),
	ACTION_STOP_SCAN("mcafee.mss.intent.action.stopscan"),
	MCS_PGM_PAGESIZE("4096"),
	MCS_PGM_PAGES("64"),
	MCS_PGM_SWAPPAGES("1024"),
	MCS_MAKER("mfe"),
	MCS_MODEL("android"),
	MCS_AFFID(null);
	
	private final String mDefault;
	
	private Customization$CustomizedString(String def) {
    	mDefault = def;
    }
    
    protected String getDefault() {
    	return mDefault;
    }
}

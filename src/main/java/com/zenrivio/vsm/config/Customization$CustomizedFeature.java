package com.zenrivio.vsm.config;

/**
 * Each id is a single distinct bit so features can be combined in one int mask; 0x100 and 0x100000
 * are not used. A new feature needs a bit no other constant has.
 */
public enum Customization$CustomizedFeature {
	FEATURE_CHECK_EULA(1, false),
	FEATURE_SHOW_DLG_FIRST_UPDATE_PROMPT(1 << 1 /* 0x02 */, false),
	FEATURE_SHOW_MENU_EULA_ON_ABOUT(1 << 2 /* 0x04 */, false),
	FEATURE_SHOW_MENU_HELP_ON_MAIN(1 << 3 /* 0x08 */, false),
	FEATURE_SHOW_TRAY_ICON_ALWAYS(1 << 4 /* 0x10 */, false),
	FEATURE_SHOW_BTN_OAS_STATUS_ON_MAIN(1 << 5 /* 0x20 */, false),
	FEATURE_SHOW_BTN_BACK_ON_SCANUPDATE(1 << 6 /* 0x40 */, false),
	FEATURE_SHOW_IMG_CO_BRANDING(1 << 7 /* 0x80 */, false),
	FEATURE_SUPPORT_CONTENT_PROVIDER(1 << 9 /* 0x200 */, false),
	FEATURE_SUPPORT_SCHEDULE_UPGRADE(1 << 10 /* 0x400 */, false),
	FEATURE_SUPPORT_CHECK_UPGRADE(1 << 11 /* 0x800 */, false),
	FEATURE_SHOW_SUB_TITLE(1 << 12 /* 0x1000 */, false),
	FEATURE_SUPPORT_MESSAGE_SCAN(1 << 13 /* 0x2000 */, false),
	FEATURE_SILENTLY_UPDATE_IN_FIRST_RUN(1 << 14 /* 0x4000 */, false),
	FEATURE_EXIT_IN_REBOOT_IF_EULA_NOT_ACCEPT(1 << 15 /* 0x8000 */, false),
	
	/**
     * Support Cloud Scan
     */
    FEATURE_SUPPORT_CLOUD_SCAN(1 << 16 /* 0x10000 */, false),
    
    /**
     * Support multiple threats detected display
     */
    FEATURE_SUPPORT_MULTIPLE_DETECTED(1 << 17 /* 0x20000 */, false),
    
    /**
     * Delete the package automatically
     */
    FEATURE_DELETE_PACKAGE_AUTOMATICALLY(1 << 18 /* 0x40000 */, true),
    
    /**
     * Delete the PUP package automatically
     */
    FEATURE_DELETE_PUP_PACKAGE_AUTOMATICALLY(1 << 19 /* 0x80000 */, false),
    
    /**
     * Support Quarantine 
     */
	FEATURE_SUPPORT_QUARANTINE(1 << 21 /* 0x200000 */, false);

	private final int mId;
	private final boolean mDefault;

	private Customization$CustomizedFeature(int id, boolean def) {
		mId = id;
		mDefault = def;
	}

	/**
	 * Protected, so the id and default are visible only within this package and to subclasses.
	 */
	protected int getId() {
		return mId;
	}

	protected boolean isDefault() {
		return mDefault;
	}
}

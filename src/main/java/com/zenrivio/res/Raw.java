/*
 * Holds int constants for nine raw resources; values run without gaps from 2130968576 for
 * compressed_strings to 2130968584 for vsm_settings_update, one per name in alphabetical order.
 */
package com.zenrivio.res;

public final class Raw {
    public static final int compressed_strings = 2130968576;
    public static final int framework = 2130968577;
    public static final int string_overrides = 2130968578;
    public static final int vsm_settings_autoscan_popup = 2130968579;
    public static final int vsm_settings_main = 2130968580;
    public static final int vsm_settings_oas = 2130968581;
    public static final int vsm_settings_ods = 2130968582;
    public static final int vsm_settings_schedule_scan = 2130968583;
    public static final int vsm_settings_update = 2130968584;
}

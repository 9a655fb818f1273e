/*
 * Holds public int constants used as resource identifiers. Of these, the shown code reads only
 * vsm_init_dru.
 */
package com.zenrivio.mdm;

public final class XmlIds {
    public static final int attributes_mdm = 2131034112;
    public static final int build_config = 2131034113;
    public static final int mdm_productinfo = 2131034114;
    public static final int mdmconfig = 2131034115;
    public static final int mdmkeystore = 2131034116;
    public static final int vkblacklist = 2131034117;
    public static final int vsm_appcfg = 2131034118;
    public static final int vsm_auto_scan_settings_help = 2131034119;
    public static final int vsm_customization = 2131034120;
    public static final int vsm_ext_ro_cfg = 2131034121;
    /**
     * ScanWorker.initSdb copies this resource to initDru.tmp and passes that file to scanUpdate
     * when the engine reports SDB version "0".
     */
    public static final int vsm_init_dru = 2131034122;
    public static final int vsm_manual_scan_detail_help = 2131034123;
    public static final int vsm_manual_scan_help = 2131034124;
    public static final int vsm_mcscfg = 2131034125;
    public static final int vsm_oas_settings_help = 2131034126;
    public static final int vsm_quarantine_help = 2131034127;
    public static final int vsm_scan_action_help = 2131034128;
    public static final int vsm_scheduled_scan_settings_help = 2131034129;
    public static final int vsm_scheduled_update_settings_help = 2131034130;
}

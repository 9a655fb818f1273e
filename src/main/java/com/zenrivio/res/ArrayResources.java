/*
 * Holds integer ids for array resources as public static constants. The values run one after
 * another from 0x7f0a0000 to 0x7f0a0006 in declaration order, and nothing here computes or checks
 * them.
 */
package com.zenrivio.res;

/**
 * Array resource ids.
 */
public final class ArrayResources {
    public static final int menubar_cfg                       = 0x7f0a0000;
    public static final int vsm_array_schedule_interval_values= 0x7f0a0001;
    public static final int vsm_array_week_days_values        = 0x7f0a0002;
    public static final int vsm_array_scan_pathes_title       = 0x7f0a0003;
    public static final int vsm_array_scan_pathes_summary     = 0x7f0a0004;
    public static final int vsm_array_schedule_interval       = 0x7f0a0005;
    public static final int vsm_array_week_days               = 0x7f0a0006;
}

package com.zenrivio.res;

/**
 * Color resource ids.
 */
public final class ColorIds {
    public static final int emphatic_text_on_dark = 0x7f0c0000;
    public static final int emphatic_text_on_light = 0x7f0c0001;
    public static final int green = 0x7f0c0002;
    public static final int red = 0x7f0c0003;
    public static final int subtext_disabled_feature = 0x7f0c0004;
    public static final int text_green = 0x7f0c0005;
    public static final int text_grey = 0x7f0c0006;
    public static final int text_normal = 0x7f0c0007;
    public static final int text_orange = 0x7f0c0008;
    public static final int text_red = 0x7f0c0009;
    public static final int text_reminder = 0x7f0c000a;
    public static final int text_risk = 0x7f0c000b;
    public static final int text_safe = 0x7f0c000c;
    public static final int white = 0x7f0c000d;
}

/*
 * Maps attribute names to integer resource ids as public static final constants that other code
 * reads by name. Every value shares the 0x7f01 high half. Each low half from 0x0000 to 0x0081
 * appears exactly once across the 130 constants, so no two attributes share an id. Declaration
 * order does not follow numeric order, so find a constant by its name or by its value, not by its
 * position. The class has no methods or state, and nothing links the entries beyond the numbering
 * described in the comments below.
 */
package com.zenrivio.res;

/**
 * Attribute resource ids.
 */
public final class AttrResources {
    public static final int actionbarButtonStyle             = 0x7f010001;
    /**
     * Together with actionbarButtonStyle just above, this takes the two lowest ids, 0x7f010000 and
     * 0x7f010001.
     */
    public static final int actionbarTitleStyle              = 0x7f010000;
    public static final int entryMinimumHeight               = 0x7f010018;
    public static final int entryTitle                       = 0x7f01006e;
    public static final int entryIcon                        = 0x7f01006d;
    public static final int pageMargin                       = 0x7f010019;
    /**
     * The five text appearance ids sit together at 0x7f010002 to 0x7f010006. By value they run
     * medium, large, xlarge, small, tiny, which is not their order by size.
     */
    public static final int largeTextAppearance              = 0x7f010003;
    /**
     * lineDividerColor opens the main pane run, 0x7f01000b to 0x7f010010, which holds the fill and
     * entry backgrounds, the emphatic and normal entry text colors, and the entry next drawable.
     */
    public static final int lineDividerColor                 = 0x7f01000b;
    public static final int prefXml                          = 0x7f010077;
    public static final int pageTopBackgroundDrawable        = 0x7f01001b;
    public static final int app_id                           = 0x7f010081;
    /**
     * ActionFragmentTag differs from actionFragmentTag only in case but has a different id
     * (0x7f01004b against 0x7f010060). Java names are case sensitive, so callers get whichever
     * spelling they write. The same holds for ActionFragment, ActionFragmentId,
     * ActionFragmentStack and ActionFragmentClearStack against their lower-case forms.
     */
    public static final int ActionFragmentTag                = 0x7f01004b;
    public static final int statusRating                     = 0x7f010074;
    public static final int mainPaneFillBackgroundDrawable   = 0x7f01000c;
    public static final int ActionFragmentClearStack         = 0x7f01004d;
    /**
     * The preference attributes take 0x7f010039 to 0x7f010042. The run starts with this help
     * category style and ends with EntryPreferenceStyle, with onOffPreferenceStyle, the
     * backgrounds, text colors and next drawables in between.
     */
    public static final int preferenceHelpCategoryStyle      = 0x7f010039;
    /**
     * The page attributes take the run 0x7f010019 to 0x7f010022, from pageMargin up to
     * pageRemindingTextColor.
     */
    public static final int pageSafeTextColor                = 0x7f010020;
    public static final int name                             = 0x7f01005a;
    public static final int actionFragmentClearStack         = 0x7f010064;
    public static final int smallTextAppearance              = 0x7f010005;
    /**
     * fadeOutDelay and fadeOutDuration are adjacent at 0x7f01004e and 0x7f01004f, right after the
     * upper-case ActionFragment run.
     */
    public static final int fadeOutDelay                     = 0x7f01004e;
    public static final int mainPaneEntryNextDrawable        = 0x7f010010;
    public static final int mainPaneEntryBackgroundDrawable  = 0x7f01000d;
    /**
     * entryBackgroundDrawable opens the 0x7f010011 to 0x7f010018 run of entry drawables, text
     * colors and entryMinimumHeight. entryBackground, entryIcon, entryTitle and entrySummary sit
     * apart at 0x7f01006c to 0x7f01006f.
     */
    public static final int entryBackgroundDrawable          = 0x7f010011;
    /**
     * The menubar attributes fill 0x7f010028 to 0x7f010033. The four edge backgrounds (top,
     * bottom, left, right) come first, then the horizontal and vertical sizes and dividers, then
     * the item background, text colors and next drawable.
     */
    public static final int bottomMenubarBackgroundDrawable  = 0x7f010029;
    public static final int ActionFragment                   = 0x7f010049;
    public static final int disabledFragment                 = 0x7f010072;
    public static final int adjustItemBackground             = 0x7f01006b;
    public static final int preferenceNextDrawable           = 0x7f01003e;
    public static final int dividerDrawable                  = 0x7f010058;
    /**
     * onText, offText, onColor and offColor lie together at 0x7f010045 to 0x7f010048.
     */
    public static final int onColor                          = 0x7f010047;
    public static final int titleFormat                      = 0x7f010044;
    public static final int entrySummary                     = 0x7f01006f;
    public static final int ActionFragmentStack              = 0x7f01004c;
    public static final int paneMenuGroup                    = 0x7f010079;
    public static final int entryNextDrawable                = 0x7f010012;
    public static final int statusIndicator                  = 0x7f010073;
    public static final int EntryPreferenceStyle             = 0x7f010042;
    public static final int fadeOutDuration                  = 0x7f01004f;
    public static final int entryRemindingTextColor          = 0x7f010017;
    public static final int emphaticTextColor                = 0x7f010007;
    /**
     * The notification attributes run from 0x7f010023 (background) through 0x7f010027 (clear
     * drawable).
     */
    public static final int notificationEmphaticTextColor    = 0x7f010024;
    public static final int rightMenubarBackgroundDrawable   = 0x7f01002b;
    public static final int normalTextColor                  = 0x7f010008;
    public static final int notificationClearDrawable        = 0x7f010027;
    public static final int menubarEmphaticTextColor         = 0x7f010031;
    public static final int entryRiskTextColor               = 0x7f010016;
    public static final int mediumTextAppearance             = 0x7f010002;
    public static final int menubarItemBackgroundDrawable    = 0x7f010030;
    public static final int horizontalMenubarMinimumHeight   = 0x7f01002c;
    /**
     * The banner drawables, colors and minimum height sit at 0x7f010034 to 0x7f010038.
     * bannerCloseable is separate at 0x7f010075.
     */
    public static final int bannerCloseDrawable              = 0x7f010037;
    public static final int horizontalMenubarDivider         = 0x7f01002d;
    public static final int onOffPreferenceStyle             = 0x7f01003a;
    public static final int menubarNextDrawable              = 0x7f010033;
    public static final int bannerEmphaticTextColor          = 0x7f010035;
    public static final int bannerNormalTextColor            = 0x7f010036;
    public static final int xlargeTextAppearance             = 0x7f010004;
    public static final int bannerMinimumHeight              = 0x7f010038;
    public static final int featureUri                       = 0x7f01005c;
    public static final int layout                           = 0x7f01005b;
    public static final int pageRiskTextColor                = 0x7f010021;
    public static final int entryNormalTextColor             = 0x7f010014;
    public static final int entryBackground                  = 0x7f01006c;
    public static final int pageEmphaticTextColor            = 0x7f01001e;
    public static final int pageNormalTextColor              = 0x7f01001f;
    public static final int time_random                      = 0x7f010080;
    public static final int disabledIntent                   = 0x7f010071;
    public static final int preferenceEntryBackgroundDrawable= 0x7f01003f;
    public static final int preferenceScreenBackgroundDrawable= 0x7f01003b;
    /**
     * menuRes, menuId, menuGroup, menuOrder, menuIcon and menuTitle are consecutive at 0x7f010065
     * to 0x7f01006a. menuContext and paneMenuGroup follow later at 0x7f010078 and 0x7f010079.
     */
    public static final int menuOrder                        = 0x7f010068;
    public static final int menuTitle                        = 0x7f01006a;
    public static final int menuContext                      = 0x7f010078;
    public static final int offColor                         = 0x7f010048;
    /**
     * The last ids, 0x7f01007a to 0x7f010081, go in turn to url_instrumq, url_vil, size_history,
     * interval_send, days_history, time_send, time_random and app_id.
     */
    public static final int days_history                     = 0x7f01007e;
    public static final int bannerCloseable                  = 0x7f010075;
    public static final int interval_send                    = 0x7f01007d;
    public static final int size_history                     = 0x7f01007c;
    public static final int url_vil                          = 0x7f01007b;
    public static final int outsideOffset                    = 0x7f010059;
    public static final int notificationNormalTextColor      = 0x7f010025;
    public static final int menubarNormalTextColor           = 0x7f010032;
    /**
     * textColorSelected and the line color and height pairs occupy 0x7f010050 to 0x7f010054. The
     * divider attributes and outsideOffset follow at 0x7f010055 to 0x7f010059.
     */
    public static final int lineColor                        = 0x7f010051;
    public static final int pageBackgroundDrawable           = 0x7f01001a;
    public static final int help                             = 0x7f010043;
    public static final int mainPaneNormalEntryTextColor     = 0x7f01000f;
    public static final int dividerColor                     = 0x7f010055;
    public static final int notificationNextDrawable         = 0x7f010026;
    public static final int preferenceEntryTextColor         = 0x7f010040;
    public static final int disabledIcon                     = 0x7f010070;
    public static final int dividerMarginTop                 = 0x7f010056;
    public static final int dividerMarginBottom              = 0x7f010057;
    public static final int preferenceEntryNextDrawable      = 0x7f010041;
    public static final int verticalMenubarDivider           = 0x7f01002f;
    public static final int preferenceEmphaticTextColor      = 0x7f01003c;
    public static final int entryEmphaticTextColor           = 0x7f010013;
    public static final int menuIcon                         = 0x7f010069;
    public static final int mainPaneEmphaticEntryTextColor   = 0x7f01000e;
    public static final int menuGroup                        = 0x7f010067;
    public static final int entrySafeTextColor               = 0x7f010015;
    public static final int time_send                        = 0x7f01007f;
    public static final int pageNotchBackgroundDrawable      = 0x7f01001d;
    public static final int menuRes                          = 0x7f010065;
    public static final int linkTextColor                    = 0x7f010009;
    public static final int menuId                           = 0x7f010066;
    public static final int bannerBackgroundDrawable         = 0x7f010034;
    public static final int topMenubarBackgroundDrawable     = 0x7f010028;
    public static final int notificationBackgroundDrawable   = 0x7f010023;
    public static final int offText                          = 0x7f010046;
    public static final int url_instrumq                     = 0x7f01007a;
    public static final int pageRemindingTextColor           = 0x7f010022;
    public static final int leftMenubarBackgroundDrawable    = 0x7f01002a;
    public static final int ActionFragmentId                 = 0x7f01004a;
    public static final int actionFragmentRepeatable         = 0x7f010062;
    public static final int pageBottomBackgroundDrawable     = 0x7f01001c;
    public static final int lineHeight                       = 0x7f010053;
    /**
     * The lower-case action attributes run from actionIntent at 0x7f01005d through
     * actionFragmentClearStack at 0x7f010064.
     */
    public static final int actionFragment                   = 0x7f01005e;
    public static final int actionFragmentId                 = 0x7f01005f;
    public static final int actionFragmentLevel              = 0x7f010063;
    public static final int actionFragmentStack              = 0x7f010061;
    public static final int actionFragmentTag                = 0x7f010060;
    public static final int actionIntent                     = 0x7f01005d;
    public static final int lineColorSelected                = 0x7f010052;
    public static final int lineHeightSelected               = 0x7f010054;
    public static final int nextDrawable                     = 0x7f01000a;
    public static final int onText                           = 0x7f010045;
    public static final int prefTitle                        = 0x7f010076;
    public static final int preferenceNormalTextColor        = 0x7f01003d;
    public static final int textColorSelected                = 0x7f010050;
    public static final int tinyTextAppearance               = 0x7f010006;
    public static final int verticalMenubarMinimumWidth      = 0x7f01002e;
}

/*
 * Pairs int arrays of attribute ids with int index constants. Each array X lists the ids for one
 * group, and each constant X_name is a position in X, so X[X_name] gives that name's id. No method
 * or state links an array to its constants, and nothing checks that an index is in range. Many ids
 * occur in more than one array, often at different positions. Index constants are listed in ASCII
 * order of their names, not by index, so the number, not the place in the list, tells which
 * element a constant selects.
 */
package com.zenrivio.res;

/**
 * Within each array the ids rise from first to last element. Inserting an id while keeping that
 * order means renumbering the index constants of every element that moves. The index constants are
 * compile-time constants that javac copies into reading classes, whereas the arrays are read at
 * run time, so an index change needs those classes recompiled and an array change does not.
 */
public final class Styleable {
    /**
     * Eight ids with indices 0 to 7, each taken by exactly one constant below.
     * ActionFragment_actionIntent is 0 and selects 2130772061;
     * ActionFragment_actionFragmentClearStack is 7 and selects 2130772068, the last element.
     */
    public static final int[] ActionFragment = { 2130772061, 2130772062, 2130772063,
            2130772064, 2130772065, 2130772066, 2130772067, 2130772068 };
    /**
     * Constants are sorted by name, so index 1 is listed first and index 0 last.
     */
    public static final int ActionFragment_actionFragment = 1;
    public static final int ActionFragment_actionFragmentClearStack = 7;
    public static final int ActionFragment_actionFragmentId = 2;
    public static final int ActionFragment_actionFragmentLevel = 6;
    public static final int ActionFragment_actionFragmentRepeatable = 5;
    public static final int ActionFragment_actionFragmentStack = 4;
    public static final int ActionFragment_actionFragmentTag = 3;
    public static final int ActionFragment_actionIntent = 0;
    /**
     * One-element array whose only index constant is 0, so it selects 16843122. BannerFragment,
     * ContextMenuFragment, FeaturePreference, FrameLayout, ImageView, ListGroupFragment,
     * PaneFragment, View and VsmInstrumentationProvider follow the same pattern.
     */
    public static final int[] AutoCompleteTextView = { 16843122 };
    public static final int AutoCompleteTextView_android_completionHint = 0;
    public static final int[] BannerFragment = { 2130772085 };
    public static final int BannerFragment_bannerCloseable = 0;
    /**
     * BaseFragment_featureUri is 2 and selects 2130772060. FeaturePreference holds that same id at
     * index 0, so an index constant is valid only with the array whose name it carries.
     */
    public static final int[] BaseFragment = { 2130772058, 2130772059, 2130772060 };
    public static final int BaseFragment_featureUri = 2;
    public static final int BaseFragment_layout = 1;
    public static final int BaseFragment_name = 0;
    /**
     * summaryOn is index 0 (16843247) and summaryOff index 1 (16843248); SwitchPreference starts
     * with the same two ids at the same indices.
     */
    public static final int[] CheckBoxPreference = { 16843247, 16843248 };
    public static final int CheckBoxPreference_android_summaryOff = 1;
    public static final int CheckBoxPreference_android_summaryOn = 0;
    public static final int[] ContextMenuFragment = { 2130772088 };
    public static final int ContextMenuFragment_menuContext = 0;
    /**
     * positiveButtonText is 2 and selects 16843253, which PreferenceHelpCategory holds at index 0
     * under its own constant; a shared id does not mean a shared index.
     */
    public static final int[] DialogPreference = { 16843250, 16843251, 16843253,
            16843254 };
    public static final int DialogPreference_android_dialogMessage = 1;
    public static final int DialogPreference_android_dialogTitle = 0;
    public static final int DialogPreference_android_negativeButtonText = 3;
    public static final int DialogPreference_android_positiveButtonText = 2;
    /**
     * Ids run 2130772076 to 2130772079 without gaps, so entryTitle, at 2, selects 2130772078 and
     * entrySummary, at 3, selects 2130772079.
     */
    public static final int[] EntryFragment = { 2130772076, 2130772077, 2130772078,
            2130772079 };
    public static final int EntryFragment_entryBackground = 0;
    public static final int EntryFragment_entryIcon = 1;
    public static final int EntryFragment_entrySummary = 3;
    public static final int EntryFragment_entryTitle = 2;
    /**
     * These capitalised constants map to other ids than the similar ActionFragment ones:
     * EntryPreference_ActionFragmentId is 1 and selects 2130772042, while
     * ActionFragment_actionFragmentId is 2 and selects 2130772063.
     */
    public static final int[] EntryPreference = { 2130772041, 2130772042, 2130772043,
            2130772044, 2130772045 };
    public static final int EntryPreference_ActionFragment = 0;
    public static final int EntryPreference_ActionFragmentClearStack = 4;
    public static final int EntryPreference_ActionFragmentId = 1;
    public static final int EntryPreference_ActionFragmentStack = 3;
    public static final int EntryPreference_ActionFragmentTag = 2;
    /**
     * groupIndicator is 0 (16843019) and childIndicator is 1 (16843020), the reverse of their
     * listing order.
     */
    public static final int[] ExpandableListView = { 16843019, 16843020 };
    public static final int ExpandableListView_android_childIndicator = 1;
    public static final int ExpandableListView_android_groupIndicator = 0;
    /**
     * disabledIcon 0, disabledIntent 1 and disabledFragment 2 select 2130772080, 2130772081 and
     * 2130772082.
     */
    public static final int[] FeatureFragment = { 2130772080, 2130772081, 2130772082 };
    public static final int FeatureFragment_disabledFragment = 2;
    public static final int FeatureFragment_disabledIcon = 0;
    public static final int FeatureFragment_disabledIntent = 1;
    public static final int[] FeaturePreference = { 2130772060 };
    public static final int FeaturePreference_featureUri = 0;
    /**
     * Fragment_android_id is 1 and selects 16842960, which MenuItem holds at index 0 under
     * MenuItem_android_id.
     */
    public static final int[] Fragment = { 16842755, 16842960, 16842961 };
    public static final int Fragment_android_id = 1;
    public static final int Fragment_android_name = 0;
    public static final int Fragment_android_tag = 2;
    public static final int[] FrameLayout = { 16843017 };
    public static final int FrameLayout_android_foreground = 0;
    public static final int[] ImageView = { 16843033 };
    public static final int ImageView_android_src = 0;
    /**
     * Seven consecutive ids from 2130772090, each index 0 to 6 used once, so index k selects
     * 2130772090 + k; Instrumentation_days_history is 4 and selects 2130772094.
     */
    public static final int[] Instrumentation = { 2130772090, 2130772091, 2130772092,
            2130772093, 2130772094, 2130772095, 2130772096 };
    public static final int Instrumentation_days_history = 4;
    public static final int Instrumentation_interval_send = 3;
    public static final int Instrumentation_size_history = 2;
    public static final int Instrumentation_time_random = 6;
    public static final int Instrumentation_time_send = 5;
    public static final int Instrumentation_url_instrumq = 0;
    public static final int Instrumentation_url_vil = 1;
    public static final int[] ListGroupFragment = { 2130772075 };
    public static final int ListGroupFragment_adjustItemBackground = 0;
    /**
     * Same two ids at the same positions as MultiSelectListPreference. ListView also holds
     * 16842930 at index 0, but it has 16843049 at index 1 where these two have 16843256.
     */
    public static final int[] ListPreference = { 16842930, 16843256 };
    public static final int ListPreference_android_entries = 0;
    public static final int ListPreference_android_entryValues = 1;
    public static final int[] ListView = { 16842930, 16843049 };
    public static final int ListView_android_divider = 1;
    public static final int ListView_android_entries = 0;
    /**
     * Sixty-seven consecutive ids from 2130771968 to 2130772034, and the constants below use each
     * index 0 to 66 exactly once. So MTheme_name = k selects 2130771968 + k; for example,
     * MTheme_pageMargin is 25 and selects 2130771993.
     */
    public static final int[] MTheme = { 2130771968, 2130771969, 2130771970, 2130771971,
            2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977,
            2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983,
            2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989,
            2130771990, 2130771991, 2130771992, 2130771993, 2130771994, 2130771995,
            2130771996, 2130771997, 2130771998, 2130771999, 2130772000, 2130772001,
            2130772002, 2130772003, 2130772004, 2130772005, 2130772006, 2130772007,
            2130772008, 2130772009, 2130772010, 2130772011, 2130772012, 2130772013,
            2130772014, 2130772015, 2130772016, 2130772017, 2130772018, 2130772019,
            2130772020, 2130772021, 2130772022, 2130772023, 2130772024, 2130772025,
            2130772026, 2130772027, 2130772028, 2130772029, 2130772030, 2130772031,
            2130772032, 2130772033, 2130772034 };
    /**
     * Listed first only because a capital E sorts before lowercase letters in ASCII; its index 66
     * selects the last element, 2130772034.
     */
    public static final int MTheme_EntryPreferenceStyle = 66;
    public static final int MTheme_actionbarButtonStyle = 1;
    public static final int MTheme_actionbarTitleStyle = 0;
    public static final int MTheme_bannerBackgroundDrawable = 52;
    public static final int MTheme_bannerCloseDrawable = 55;
    public static final int MTheme_bannerEmphaticTextColor = 53;
    public static final int MTheme_bannerMinimumHeight = 56;
    public static final int MTheme_bannerNormalTextColor = 54;
    public static final int MTheme_bottomMenubarBackgroundDrawable = 41;
    public static final int MTheme_emphaticTextColor = 7;
    public static final int MTheme_entryBackgroundDrawable = 17;
    public static final int MTheme_entryEmphaticTextColor = 19;
    public static final int MTheme_entryMinimumHeight = 24;
    public static final int MTheme_entryNextDrawable = 18;
    public static final int MTheme_entryNormalTextColor = 20;
    public static final int MTheme_entryRemindingTextColor = 23;
    public static final int MTheme_entryRiskTextColor = 22;
    public static final int MTheme_entrySafeTextColor = 21;
    public static final int MTheme_horizontalMenubarDivider = 45;
    public static final int MTheme_horizontalMenubarMinimumHeight = 44;
    public static final int MTheme_largeTextAppearance = 3;
    public static final int MTheme_leftMenubarBackgroundDrawable = 42;
    public static final int MTheme_lineDividerColor = 11;
    public static final int MTheme_linkTextColor = 9;
    public static final int MTheme_mainPaneEmphaticEntryTextColor = 14;
    public static final int MTheme_mainPaneEntryBackgroundDrawable = 13;
    public static final int MTheme_mainPaneEntryNextDrawable = 16;
    public static final int MTheme_mainPaneFillBackgroundDrawable = 12;
    public static final int MTheme_mainPaneNormalEntryTextColor = 15;
    public static final int MTheme_mediumTextAppearance = 2;
    public static final int MTheme_menubarEmphaticTextColor = 49;
    public static final int MTheme_menubarItemBackgroundDrawable = 48;
    public static final int MTheme_menubarNextDrawable = 51;
    public static final int MTheme_menubarNormalTextColor = 50;
    public static final int MTheme_nextDrawable = 10;
    public static final int MTheme_normalTextColor = 8;
    public static final int MTheme_notificationBackgroundDrawable = 35;
    public static final int MTheme_notificationClearDrawable = 39;
    public static final int MTheme_notificationEmphaticTextColor = 36;
    public static final int MTheme_notificationNextDrawable = 38;
    public static final int MTheme_notificationNormalTextColor = 37;
    public static final int MTheme_onOffPreferenceStyle = 58;
    public static final int MTheme_pageBackgroundDrawable = 26;
    public static final int MTheme_pageBottomBackgroundDrawable = 28;
    public static final int MTheme_pageEmphaticTextColor = 30;
    public static final int MTheme_pageMargin = 25;
    public static final int MTheme_pageNormalTextColor = 31;
    public static final int MTheme_pageNotchBackgroundDrawable = 29;
    public static final int MTheme_pageRemindingTextColor = 34;
    public static final int MTheme_pageRiskTextColor = 33;
    public static final int MTheme_pageSafeTextColor = 32;
    public static final int MTheme_pageTopBackgroundDrawable = 27;
    public static final int MTheme_preferenceEmphaticTextColor = 60;
    public static final int MTheme_preferenceEntryBackgroundDrawable = 63;
    public static final int MTheme_preferenceEntryNextDrawable = 65;
    public static final int MTheme_preferenceEntryTextColor = 64;
    public static final int MTheme_preferenceHelpCategoryStyle = 57;
    public static final int MTheme_preferenceNextDrawable = 62;
    public static final int MTheme_preferenceNormalTextColor = 61;
    public static final int MTheme_preferenceScreenBackgroundDrawable = 59;
    public static final int MTheme_rightMenubarBackgroundDrawable = 43;
    public static final int MTheme_smallTextAppearance = 5;
    public static final int MTheme_tinyTextAppearance = 6;
    public static final int MTheme_topMenubarBackgroundDrawable = 40;
    public static final int MTheme_verticalMenubarDivider = 47;
    public static final int MTheme_verticalMenubarMinimumWidth = 46;
    public static final int MTheme_xlargeTextAppearance = 4;
    /**
     * Indices 0 to 5 map onto 2130772069 through 2130772074; menuOrder is 3 and selects
     * 2130772072.
     */
    public static final int[] MenuFragment = { 2130772069, 2130772070, 2130772071,
            2130772072, 2130772073, 2130772074 };
    public static final int MenuFragment_menuGroup = 2;
    public static final int MenuFragment_menuIcon = 4;
    public static final int MenuFragment_menuId = 1;
    public static final int MenuFragment_menuOrder = 3;
    public static final int MenuFragment_menuRes = 0;
    public static final int MenuFragment_menuTitle = 5;
    /**
     * MenuItem_android_title is 1 and selects 16843233, the same id that Preference_android_title
     * and PreferenceHeader_android_title reach with index 0.
     */
    public static final int[] MenuItem = { 16842960, 16843233, 16843234 };
    public static final int MenuItem_android_id = 0;
    public static final int MenuItem_android_title = 1;
    public static final int MenuItem_android_titleCondensed = 2;
    public static final int[] MultiSelectListPreference = { 16842930, 16843256 };
    public static final int MultiSelectListPreference_android_entries = 0;
    public static final int MultiSelectListPreference_android_entryValues = 1;
    /**
     * titleFormat 0 selects 2130772036, and offColor 4 selects 2130772040, the last element.
     */
    public static final int[] OnOffPreference = { 2130772036, 2130772037, 2130772038,
            2130772039, 2130772040 };
    public static final int OnOffPreference_offColor = 4;
    public static final int OnOffPreference_offText = 2;
    public static final int OnOffPreference_onColor = 3;
    public static final int OnOffPreference_onText = 1;
    public static final int OnOffPreference_titleFormat = 0;
    public static final int[] PaneFragment = { 2130772089 };
    public static final int PaneFragment_paneMenuGroup = 0;
    /**
     * Preference_android_summary is 2 and selects 16843241, which PreferenceHeader holds at index
     * 1; dependency is 3 and selects 16843244.
     */
    public static final int[] Preference = { 16843233, 16843240, 16843241, 16843244 };
    public static final int Preference_android_dependency = 3;
    public static final int Preference_android_key = 1;
    public static final int Preference_android_summary = 2;
    public static final int Preference_android_title = 0;
    /**
     * The first two ids match BaseFragment, so PreferenceFragment_name 0 and
     * PreferenceFragment_layout 1 select the same ids as BaseFragment_name and
     * BaseFragment_layout. Index 2 here selects 2130772086, not the 2130772060 that BaseFragment
     * holds at index 2.
     */
    public static final int[] PreferenceFragment = { 2130772058, 2130772059, 2130772086,
            2130772087 };
    public static final int PreferenceFragment_layout = 1;
    public static final int PreferenceFragment_name = 0;
    public static final int PreferenceFragment_prefTitle = 2;
    public static final int PreferenceFragment_prefXml = 3;
    public static final int[] PreferenceHeader = { 16843233, 16843241, 16843523, 16843524 };
    public static final int PreferenceHeader_android_breadCrumbShortTitle = 3;
    public static final int PreferenceHeader_android_breadCrumbTitle = 2;
    public static final int PreferenceHeader_android_summary = 1;
    public static final int PreferenceHeader_android_title = 0;
    /**
     * dialogLayout is 1 and selects 16843255, and help is 2 and selects 2130772035.
     */
    public static final int[] PreferenceHelpCategory = { 16843253, 16843255, 2130772035 };
    public static final int PreferenceHelpCategory_android_dialogLayout = 1;
    public static final int PreferenceHelpCategory_android_positiveButtonText = 0;
    public static final int PreferenceHelpCategory_help = 2;
    /**
     * Seven ids with indices 0 to 6: orientation 0 selects 16842948, and the rest run from
     * 16843351 to 16843356, so bottomOffset 1 selects 16843351 and animateOnClick 6 selects
     * 16843356.
     */
    public static final int[] SlidingDrawer = { 16842948, 16843351, 16843352,
            16843353, 16843354, 16843355, 16843356 };
    public static final int SlidingDrawer_android_allowSingleTap = 3;
    public static final int SlidingDrawer_android_animateOnClick = 6;
    public static final int SlidingDrawer_android_bottomOffset = 1;
    public static final int SlidingDrawer_android_content = 5;
    public static final int SlidingDrawer_android_handle = 4;
    public static final int SlidingDrawer_android_orientation = 0;
    public static final int SlidingDrawer_android_topOffset = 2;
    /**
     * statusIndicator 0 selects 2130772083, and statusRating 1 selects 2130772084.
     */
    public static final int[] StatusFeatureFragment = { 2130772083, 2130772084 };
    public static final int StatusFeatureFragment_statusIndicator = 0;
    public static final int StatusFeatureFragment_statusRating = 1;
    /**
     * Same two ids as ToggleButton. Its index constants, Switch_android_textOn 0 and
     * Switch_android_textOff 1, are listed after SwitchPreference's because an underscore sorts
     * after P in ASCII.
     */
    public static final int[] Switch = { 16843044, 16843045 };
    /**
     * switchTextOn 2 and switchTextOff 3 select 16843627 and 16843628, the two ids that
     * CheckBoxPreference lacks.
     */
    public static final int[] SwitchPreference = { 16843247, 16843248, 16843627,
            16843628 };
    public static final int SwitchPreference_android_summaryOff = 1;
    public static final int SwitchPreference_android_summaryOn = 0;
    public static final int SwitchPreference_android_switchTextOff = 3;
    public static final int SwitchPreference_android_switchTextOn = 2;
    public static final int Switch_android_textOff = 1;
    public static final int Switch_android_textOn = 0;
    /**
     * android_text 0 selects 16843087, android_digits 2 selects 16843110, and android_inputMethod
     * 3 selects 16843112.
     */
    public static final int[] TextView = { 16843087, 16843088, 16843110, 16843112 };
    public static final int TextView_android_digits = 2;
    public static final int TextView_android_hint = 1;
    public static final int TextView_android_inputMethod = 3;
    public static final int TextView_android_text = 0;
    public static final int[] ToggleButton = { 16843044, 16843045 };
    public static final int ToggleButton_android_textOff = 1;
    public static final int ToggleButton_android_textOn = 0;
    public static final int[] View = { 16842964 };
    public static final int View_android_background = 0;
    /**
     * Twelve consecutive ids from 2130772046, each index 0 to 11 used once, so index k selects
     * 2130772046 + k; outsideOffset is 11 and selects 2130772057.
     */
    public static final int[] ViewPagerExtensions = { 2130772046, 2130772047, 2130772048,
            2130772049, 2130772050, 2130772051, 2130772052, 2130772053, 2130772054,
            2130772055, 2130772056, 2130772057 };
    public static final int ViewPagerExtensions_dividerColor = 7;
    public static final int ViewPagerExtensions_dividerDrawable = 10;
    public static final int ViewPagerExtensions_dividerMarginBottom = 9;
    public static final int ViewPagerExtensions_dividerMarginTop = 8;
    public static final int ViewPagerExtensions_fadeOutDelay = 0;
    public static final int ViewPagerExtensions_fadeOutDuration = 1;
    public static final int ViewPagerExtensions_lineColor = 3;
    public static final int ViewPagerExtensions_lineColorSelected = 4;
    public static final int ViewPagerExtensions_lineHeight = 5;
    public static final int ViewPagerExtensions_lineHeightSelected = 6;
    public static final int ViewPagerExtensions_outsideOffset = 11;
    public static final int ViewPagerExtensions_textColorSelected = 2;
    /**
     * VsmInstrumentationProvider_app_id, index 0, selects 2130772097, the highest id in this
     * class.
     */
    public static final int[] VsmInstrumentationProvider = { 2130772097 };
    public static final int VsmInstrumentationProvider_app_id = 0;
}

/*
 * Maps each layout name to a fixed int, so code can refer to a layout by one shared number. Every
 * member is a static final int set to a literal, so the class holds no state and needs no call
 * order. javac copies each value into any class that reads it, so a changed value reaches those
 * classes only when they are recompiled. Names appear in alphabetical order, and values rise with
 * them.
 */
package com.zenrivio.res;

/**
 * Acts only as a namespace: Layout.vsm_log and Id.vsm_log are different constants, 2130903128 and
 * 2131623937, so code must name the class to get the one it wants.
 */
public final class Layout {
    /**
     * Lowest value; each following name is one higher up to splash_screen, so actionbar_menuitem
     * is 2130903041 and splash_screen, 73 names later, is 2130903113.
     */
    public static final int actionbar = 2130903040;
    public static final int actionbar_menuitem = 2130903041;
    public static final int activity_decor = 2130903042;
    public static final int activity_decor_floating = 2130903043;
    public static final int alert_dialog_horizontal = 2130903044;
    public static final int alert_dialog_vertical = 2130903045;
    public static final int baloon_view = 2130903046;
    public static final int banner_fragment = 2130903047;
    public static final int dashboard_fragment = 2130903048;
    public static final int end_protection = 2130903049;
    public static final int entry_fragment = 2130903050;
    public static final int feature_fragment = 2130903051;
    public static final int feature_plain_fragment = 2130903052;
    public static final int file_scan_pref_dialog_layout = 2130903053;
    public static final int file_scan_pref_dialog_master = 2130903054;
    public static final int file_scan_pref_dialog_minor = 2130903055;
    public static final int help_preference_category_dialog = 2130903056;
    public static final int help_view = 2130903057;
    public static final int list_content = 2130903058;
    public static final int main_bottom_banner = 2130903059;
    public static final int main_entries = 2130903060;
    public static final int main_flow = 2130903061;
    public static final int main_menus_in_multi = 2130903062;
    public static final int main_menus_in_single = 2130903063;
    /**
     * main_pane_in_multi and main_pane_in_single, like the other _multi and _single pairs here,
     * are separate numbers one apart; the class holds no rule for picking one, so the caller must
     * choose the variant.
     */
    public static final int main_pane_in_multi = 2130903064;
    public static final int main_pane_in_single = 2130903065;
    public static final int main_postboard = 2130903066;
    public static final int main_screen = 2130903067;
    public static final int main_screen_multi_pane = 2130903068;
    public static final int main_screen_single_pane = 2130903069;
    public static final int menubar_bottomalign = 2130903070;
    public static final int menubar_item_horizontal = 2130903071;
    public static final int menubar_item_vertical = 2130903072;
    public static final int mmclayout = 2130903073;
    public static final int no_connection = 2130903074;
    public static final int notification_default_content = 2130903075;
    public static final int notification_item = 2130903076;
    public static final int notifications_fragment = 2130903077;
    public static final int notifications_screen = 2130903078;
    public static final int page_header = 2130903079;
    public static final int page_header_simple = 2130903080;
    public static final int preference = 2130903081;
    public static final int preference_category = 2130903082;
    public static final int preference_child = 2130903083;
    public static final int preference_dialog_edittext = 2130903084;
    public static final int preference_for_dialog = 2130903085;
    public static final int preference_fragment = 2130903086;
    /**
     * preference_fragment_multi_pane, _popup and _single_pane take the three consecutive values
     * 2130903087 to 2130903089, each apart from plain preference_fragment at 2130903086.
     */
    public static final int preference_fragment_multi_pane = 2130903087;
    public static final int preference_fragment_popup = 2130903088;
    public static final int preference_fragment_single_pane = 2130903089;
    public static final int preference_help_category = 2130903090;
    public static final int preference_widget_checkbox = 2130903091;
    public static final int preference_widget_next = 2130903092;
    public static final int preference_widget_switchbutton = 2130903093;
    public static final int preferences_entry = 2130903094;
    public static final int preferences_entry_multi_pane = 2130903095;
    public static final int preferences_entry_single_pane = 2130903096;
    public static final int premium_label = 2130903097;
    public static final int premium_label_sub = 2130903098;
    public static final int progress_fragment = 2130903099;
    public static final int progress_overlay = 2130903100;
    public static final int security_report = 2130903101;
    public static final int security_report_entries = 2130903102;
    public static final int security_report_menus_in_multi = 2130903103;
    public static final int security_report_menus_in_single = 2130903104;
    public static final int security_report_multi_pane = 2130903105;
    public static final int security_report_single_pane = 2130903106;
    public static final int settings_entries = 2130903107;
    public static final int settings_main = 2130903108;
    public static final int settings_screen = 2130903109;
    public static final int settings_screen_multi_pane = 2130903110;
    public static final int settings_screen_single_pane = 2130903111;
    public static final int splash_flow = 2130903112;
    public static final int splash_screen = 2130903113;
    /**
     * The run skips a number here: splash_screen is 2130903113 and summary_fragment is 2130903115,
     * so no constant holds 2130903114. From this name on, a value equals 2130903040 plus the
     * name's position, counting actionbar as 0, plus one.
     */
    public static final int summary_fragment = 2130903115;
    public static final int summary_fragment_multi_pane = 2130903116;
    public static final int summary_fragment_single_pane = 2130903117;
    public static final int tab_indicator = 2130903118;
    public static final int threat_detatils = 2130903119;
    public static final int toast_layout = 2130903120;
    public static final int tool_tip_text = 2130903121;
    public static final int trusted_list_view = 2130903122;
    public static final int update_progress_fragment = 2130903123;
    public static final int vsm_alert_item = 2130903124;
    public static final int vsm_file_explorer = 2130903125;
    public static final int vsm_file_explorer_item = 2130903126;
    public static final int vsm_infection_listview = 2130903127;
    /**
     * Position 87 counting from actionbar at 0, so 2130903040 + 87 + 1 gives 2130903128.
     */
    public static final int vsm_log = 2130903128;
    public static final int vsm_log_record = 2130903129;
    public static final int vsm_main = 2130903130;
    public static final int vsm_main_entries = 2130903131;
    public static final int vsm_main_multi_pane = 2130903132;
    public static final int vsm_main_single_pane = 2130903133;
    /**
     * The four vsm_menus variants take 2130903134 to 2130903137 in name order, so the other_level
     * names sort, and are numbered, before the top_level names.
     */
    public static final int vsm_menus_other_level_in_multi = 2130903134;
    public static final int vsm_menus_other_level_in_single = 2130903135;
    public static final int vsm_menus_top_level_in_multi = 2130903136;
    public static final int vsm_menus_top_level_in_single = 2130903137;
    public static final int vsm_ods_summary = 2130903138;
    public static final int vsm_popup_auto_preference = 2130903139;
    public static final int vsm_preference_widget_radiobutton = 2130903140;
    public static final int vsm_progress = 2130903141;
    public static final int vsm_quarantined = 2130903142;
    public static final int vsm_quarantined_item = 2130903143;
    public static final int vsm_scan = 2130903144;
    public static final int vsm_threat_list_dialog = 2130903145;
    public static final int vsm_threat_listview = 2130903146;
    public static final int vsm_trusted_app_list_item = 2130903147;
    /**
     * Highest value, 2130903148, at position 107. Keeping values in step with alphabetical order
     * when a name is inserted earlier means raising every later value by one, and every class that
     * reads them must then be recompiled.
     */
    public static final int vsm_update = 2130903148;
}

/*
 * Maps 246 names to distinct int values between 2131230720 and 2131230971, declared in no value
 * order, so lookup is by name only. The fields are compile-time constants, so javac inlines each
 * value into the classes that read it, and they can serve as switch case labels. Because no two
 * values repeat, a switch using any of them compiles without duplicate-label errors. Five names
 * here (menu_about, menu_help, menu_notifications, menu_settings, menu_tutorial) also exist in
 * IntegerIds with different values, so static on-demand imports of both classes make those simple
 * names ambiguous.
 */
package com.zenrivio.res;

/**
 * View id resource constants.
 */
public final class ViewIds {
    /**
     * The first declared constant is not the lowest: NoConnectionText holds 2131230800, while
     * activity, declared later, holds 2131230720, the smallest value in the class.
     */
    public static final int NoConnectionText = 2131230800;
    public static final int actionbar_divider = 2131230737;
    /**
     * actionbar_home, actionbar_title, actionbar_menubar and actionbar_divider hold the
     * consecutive values 2131230734 to 2131230737, but they are declared alphabetically rather
     * than in that numeric order.
     */
    public static final int actionbar_home = 2131230734;
    public static final int actionbar_menubar = 2131230736;
    public static final int actionbar_menugroup = 2131230723;
    public static final int actionbar_title = 2131230735;
    public static final int activity = 2131230720;
    public static final int alert_title = 2131230749;
    public static final int align = 2131230771;
    public static final int app_caption = 2131230857;
    public static final int app_rating_bar = 2131230881;
    public static final int appPane = 2131230859;
    public static final int banner = 2131230836;
    public static final int baseline = 2131230766;
    public static final int baseline2 = 2131230781;
    public static final int bottomBanner = 2131230795;
    public static final int bottomBannerLayer = 2131230739;
    public static final int branding = 2131230837;
    public static final int btn_bar = 2131230908;
    /**
     * btn_close (2131230955) and id_btn_close (2131230935) are separate constants 20 apart;
     * reading one in place of the other gives a different int with no compile error, since both
     * are plain int.
     */
    public static final int btn_close = 2131230955;
    public static final int btn_details = 2131230776;
    public static final int btn_keep = 2131230878;
    public static final int btn_remove = 2131230775;
    public static final int btn_selectall = 2131230912;
    public static final int btn_skip = 2131230777;
    public static final int btn_to_main_menu = 2131230833;
    public static final int button = 2131230786;
    /**
     * button1, button2 and button3 hold 2131230758, 2131230760 and 2131230762; the odd values
     * between them belong to padding12 (2131230759) and padding23 (2131230761), while padding01
     * (2131230757) and padding34 (2131230763) are declared much further down.
     */
    public static final int button1 = 2131230758;
    public static final int button2 = 2131230760;
    public static final int button3 = 2131230762;
    public static final int button_panel = 2131230756;
    public static final int cancel_button = 2131230824;
    public static final int checkbox = 2131230942;
    public static final int close = 2131230767;
    public static final int container = 2131230804;
    public static final int content = 2131230801;
    public static final int contentContainer = 2131230802;
    public static final int contentLayer = 2131230742;
    public static final int content_panel = 2131230751;
    public static final int custom = 2131230755;
    public static final int customPanel = 2131230754;
    public static final int details = 2131230892;
    public static final int edittext_container = 2131230818;
    public static final int empty = 2131230811;
    public static final int entry = 2131230778;
    public static final int helpWebView = 2131230788;
    public static final int holder = 2131230764;
    public static final int icon = 2131230748;
    public static final int id_alert_object = 2131230890;
    public static final int id_alert_virus = 2131230891;
    public static final int id_banner_help = 2131230906;
    public static final int id_banner_image = 2131230902;
    public static final int id_banner_summary = 2131230905;
    public static final int id_banner_title = 2131230904;
    public static final int id_btn_close = 2131230935;
    public static final int id_dialog_frame = 2131230943;
    public static final int id_file_explorer_cancel = 2131230897;
    public static final int id_file_explorer_cur_path = 2131230893;
    public static final int id_file_explorer_file_list = 2131230894;
    public static final int id_file_explorer_file_name = 2131230899;
    public static final int id_file_explorer_file_type = 2131230898;
    /**
     * The id_file_explorer_ constants fill 2131230893 through 2131230899 without a gap, but
     * id_file_explorer_buttons (2131230895) is declared near the end of the class rather than with
     * this group.
     */
    public static final int id_file_explorer_ok = 2131230896;
    public static final int id_infection_banner = 2131230901;
    public static final int id_log_record_contents = 2131230915;
    public static final int id_log_record_time = 2131230914;
    public static final int id_ods_summary_part = 2131230909;
    public static final int id_scan_elapsed_time = 2131230933;
    /**
     * Values 2131230927 through 2131230933 belong, in numeric order, to
     * id_scan_file_detected_title, id_scan_file_dected, vsm_ods_summary_deleted_row,
     * id_scan_file_deleted_title, id_scan_file_deleted, id_scan_file_scanned and
     * id_scan_elapsed_time, although vsm_ods_summary_deleted_row is declared far from the others.
     */
    public static final int id_scan_file_dected = 2131230928;
    public static final int id_scan_file_dected_label = 2131230950;
    public static final int id_scan_file_deleted = 2131230931;
    public static final int id_scan_file_deleted_title = 2131230930;
    public static final int id_scan_file_detected_title = 2131230927;
    public static final int id_scan_file_failed = 2131230951;
    public static final int id_scan_file_scanned = 2131230932;
    /**
     * id_scan_progress_title (2131230945) through id_scan_progress_scan_cancel (2131230954) form a
     * run of ten consecutive values that also takes in id_scan_status, id_scan_file_scanning,
     * id_scan_subfile_scanning, id_scan_file_dected_label and id_scan_file_failed.
     */
    public static final int id_scan_file_scanning = 2131230947;
    public static final int id_scan_progress_bar = 2131230949;
    public static final int id_scan_progress_detected_threats = 2131230953;
    public static final int id_scan_progress_scan_cancel = 2131230954;
    public static final int id_scan_progress_scan_hide = 2131230952;
    public static final int id_scan_progress_title = 2131230945;
    public static final int id_scan_result = 2131230926;
    public static final int id_scan_status = 2131230946;
    public static final int id_scan_subfile_scanning = 2131230948;
    public static final int id_summary_close_banner = 2131230934;
    public static final int id_summary_page_bottom = 2131230936;
    public static final int id_threat_listview = 2131230957;
    /**
     * The id_update_ constants take every value from 2131230963 to 2131230970, one each, and only
     * menu_notifications at 2131230971 lies above them.
     */
    public static final int id_update_dialog_frame = 2131230963;
    public static final int id_update_hide = 2131230969;
    public static final int id_update_last_check_date = 2131230966;
    public static final int id_update_last_update_date = 2131230965;
    public static final int id_update_sdb_ver = 2131230964;
    public static final int id_update_status = 2131230967;
    public static final int id_update_now = 2131230970;
    public static final int id_update_progress_bar = 2131230968;
    public static final int indicator = 2131230765;
    public static final int internalEmpty = 2131230791;
    public static final int leftBannerLayer = 2131230740;
    public static final int list = 2131230782;
    public static final int listContainer = 2131230790;
    public static final int loading_container = 2131230958;
    /**
     * main_menu_about (2131230793) and menu_about (2131230794) are adjacent values, as are
     * main_menu_help and menu_help (2131230825, 2131230826), main_menu_settings and menu_settings
     * (2131230827, 2131230828), and main_menu_tutorial and menu_tutorial (2131230829, 2131230830);
     * each pair is two distinct constants, not one.
     */
    public static final int main_menu_about = 2131230793;
    public static final int main_menu_help = 2131230825;
    public static final int main_menu_settings = 2131230827;
    public static final int main_menu_tutorial = 2131230829;
    public static final int mainPane = 2131230729;
    public static final int mainPaneScroll = 2131230797;
    public static final int mainTask = 2131230798;
    public static final int master_panel = 2131230783;
    public static final int menu_about = 2131230794;
    public static final int menu_help = 2131230826;
    /**
     * menu_notifications holds 2131230971, the largest value in the class, and unlike the other
     * menu_ names here it has no main_menu_ partner one below it, since 2131230970 is
     * id_update_now.
     */
    public static final int menu_notifications = 2131230971;
    public static final int menu_settings = 2131230828;
    public static final int menu_tutorial = 2131230830;
    public static final int menubar = 2131230726;
    public static final int menubarDecor = 2131230725;
    public static final int menubar_menugroup = 2131230724;
    public static final int message = 2131230753;
    public static final int minor_panel = 2131230787;
    public static final int mmcLayoutView = 2131230799;
    public static final int next = 2131230772;
    public static final int notch = 2131230779;
    public static final int notifications = 2131230807;
    public static final int overlayLayer = 2131230743;
    public static final int padding12 = 2131230759;
    public static final int padding23 = 2131230761;
    public static final int pageSummary = 2131230817;
    public static final int pageTitle = 2131230816;
    public static final int paneEntries = 2131230733;
    public static final int paneMenus = 2131230732;
    public static final int postboard = 2131230796;
    public static final int premium_label = 2131230819;
    public static final int progress_bar = 2131230823;
    public static final int progress_layout = 2131230822;
    public static final int progressContainer = 2131230789;
    public static final int radio_buttom = 2131230939;
    public static final int recommendations = 2131230810;
    public static final int remind = 2131230877;
    public static final int remind_layout = 2131230875;
    public static final int rightBannerLayer = 2131230741;
    public static final int risk_level_desc = 2131230865;
    public static final int risk_level_image = 2131230864;
    public static final int safedial_table_row = 2131230854;
    public static final int scan_setting_icon = 2131230852;
    public static final int scan_setting_text = 2131230853;
    public static final int settings_link = 2131230774;
    public static final int slider = 2131230727;
    public static final int status = 2131230821;
    public static final int subPane = 2131230730;
    public static final int summary = 2131230769;
    public static final int summary1 = 2131230784;
    public static final int summary2 = 2131230785;
    public static final int summaryPane = 2131230780;
    public static final int suspend = 2131230803;
    public static final int threat_summary = 2131230770;
    public static final int title = 2131230768;
    public static final int title_desc = 2131230862;
    public static final int title_icon = 2131230858;
    public static final int title_name = 2131230861;
    public static final int title_panel = 2131230746;
    public static final int toast_text = 2131230879;
    public static final int topBannerLayer = 2131230738;
    public static final int topmostLayer = 2131230744;
    /**
     * trusted_app_list_app_icon, trusted_app_list_item_appname, trusted_app_list_item_pkgname and
     * trusted_app_list_delete_icon run from 2131230959 to 2131230962 in that numeric order, which
     * differs from their declaration order.
     */
    public static final int trusted_app_list_app_icon = 2131230959;
    public static final int trusted_app_list_delete_icon = 2131230962;
    public static final int trusted_app_list_item_appname = 2131230960;
    public static final int trusted_app_list_item_pkgname = 2131230961;
    public static final int twoPaneIndicator = 2131230731;
    public static final int vsm_details_issues = 2131230870;
    public static final int vsm_details_issues_prefix = 2131230869;
    public static final int vsm_main_entries = 2131230920;
    public static final int vsm_menu_help = 2131230921;
    public static final int vsm_menu_log = 2131230924;
    public static final int vsm_menu_settings = 2131230922;
    public static final int vsm_menu_tutorial = 2131230923;
    public static final int vsm_scan_now = 2131230916;
    public static final int vsm_update = 2131230917;
    /**
     * From here the declarations are no longer alphabetical; for example, risk_level_view
     * (2131230863) is one below risk_level_image (2131230864) and two below risk_level_desc
     * (2131230865), yet it is declared long after them.
     */
    public static final int risk_level_view = 2131230863;
    public static final int title_text = 2131230860;
    public static final int content_desc = 2131230866;
    public static final int safedial_icon = 2131230855;
    public static final int safedial_text = 2131230856;
    public static final int progress_view = 2131230941;
    public static final int btn_restore = 2131230940;
    public static final int frame = 2131230944;
    public static final int security_report_entries = 2131230832;
    public static final int setting_table_row = 2131230851;
    public static final int scantime_table_row = 2131230848;
    public static final int last_scan_text = 2131230849;
    /**
     * id_alert_middle_part (2131230883), id_alert_border_part (2131230884), id_alert_border_right
     * (2131230885), id_alert_image_part (2131230886) and id_alert_text_part (2131230889) are
     * interleaved with listview_image_icon (2131230887) and listview_image_mark (2131230888), so
     * the alert parts do not form an unbroken numeric run.
     */
    public static final int id_alert_text_part = 2131230889;
    public static final int id_alert_border_part = 2131230884;
    public static final int id_alert_middle_part = 2131230883;
    public static final int id_alert_border_right = 2131230885;
    public static final int id_alert_image_part = 2131230886;
    public static final int reputation_desc_title = 2131230868;
    public static final int note_image = 2131230876;
    public static final int url_desc = 2131230874;
    public static final int url_desc_layout = 2131230873;
    public static final int id_alert_listview_layout = 2131230907;
    public static final int url_layout = 2131230871;
    public static final int id_alert_listview = 2131230910;
    public static final int listview_checkbox = 2131230882;
    public static final int listview_image_mark = 2131230888;
    public static final int listview_image_icon = 2131230887;
    public static final int threat_desc_layout = 2131230867;
    public static final int last_update_text = 2131230850;
    /**
     * threat_table_row, threat_status_icon and threat_status_text hold 2131230845 to 2131230847,
     * and the values up to 2131230856 belong, in numeric order, to scantime_table_row,
     * last_scan_text, last_update_text, setting_table_row, scan_setting_icon, scan_setting_text,
     * safedial_table_row, safedial_icon and safedial_text.
     */
    public static final int threat_status_icon = 2131230846;
    public static final int threat_status_text = 2131230847;
    public static final int threat_table_row = 2131230845;
    public static final int notifications_container = 2131230805;
    public static final int vsm_ods_summary_deleted_row = 2131230929;
    public static final int scroll_view = 2131230752;
    /**
     * A second alphabetical run starts at coBrandingFragment; a name added in either run must
     * still avoid every value already held anywhere in the class, because javac does not check int
     * constants for repeats.
     */
    public static final int coBrandingFragment = 2131230838;
    public static final int handle = 2131230812;
    public static final int id_banner_text = 2131230903;
    public static final int id_delete_progress_bar = 2131230911;
    public static final int id_file_explorer_buttons = 2131230895;
    public static final int id_item_titles_view = 2131230820;
    public static final int id_layout_infection_listview = 2131230900;
    public static final int id_layout_threat_listview = 2131230956;
    public static final int imgBanner = 2131230773;
    public static final int log_header = 2131230913;
    public static final int msg_panel = 2131230937;
    public static final int nested = 2131230722;
    public static final int notifications_header = 2131230806;
    public static final int padding01 = 2131230757;
    public static final int padding34 = 2131230763;
    /**
     * pageTop, pageNotch and pageBottom count upward from 2131230813, and pageTitle and
     * pageSummary continue at 2131230816 and 2131230817, though those two are declared near the
     * middle of the class.
     */
    public static final int pageBottom = 2131230815;
    public static final int pageNotch = 2131230814;
    public static final int pageTop = 2131230813;
    /**
     * parallel (2131230721) and nested (2131230722) sit just above activity (2131230720), the
     * lowest value, even though their declarations are far from it in the file.
     */
    public static final int parallel = 2131230721;
    public static final int parentPanel = 2131230745;
    public static final int preference_panel = 2131230938;
    public static final int preferences = 2131230728;
    public static final int recommendations_container = 2131230808;
    public static final int recommendations_header = 2131230809;
    public static final int resultPane = 2131230925;
    public static final int sp_header = 2131230831;
    public static final int splash_flow_sync = 2131230835;
    public static final int statusPane = 2131230844;
    public static final int taskFragment = 2131230839;
    public static final int title_divider = 2131230750;
    public static final int title_template = 2131230747;
    public static final int trusted_list = 2131230918;
    public static final int tv_title = 2131230880;
    public static final int url_title = 2131230872;
    /**
     * vsm_dash_board is declared last but does not hold the largest value: at 2131230919 it lies
     * between trusted_list (2131230918) and vsm_main_entries (2131230920).
     */
    public static final int vsm_dash_board = 2131230919;
}

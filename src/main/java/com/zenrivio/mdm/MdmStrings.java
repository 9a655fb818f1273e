/*
 * Defines named int constants with large, closely packed values, from 2131165184 (ga_logLevel) up
 * to 2131165612 (uicontainer_str_security_scan), grouped by name prefixes such as vsm_, ga_, mdm_
 * and ws_. It declares no methods, so callers read the public static fields directly and pass the
 * numbers on. Most fields are given their value where they are declared, which makes them
 * compile-time constants that javac copies into each class reading them. Eight fields are declared
 * without a value and are filled in by the static block, so reads of those load the field at run
 * time after MdmStrings has been initialized.
 */
package com.zenrivio.mdm;

/**
 * Being final, the class cannot be subclassed, and with no methods its only role is static field
 * access such as MdmStrings.btn_ok. Fields are listed by name rather than by value, so source
 * neighbours are often not value neighbours: about_title is 2131165242, about_msg 2131165243 and
 * about_feedback_url 2131165244, the reverse of the order in which they are listed.
 */
final public class MdmStrings 
{
	/**
	 * A field with an initializer like this is a constant variable. javac copies 2131165244 into
	 * every class that reads about_feedback_url, so a changed number reaches those readers only
	 * after they are recompiled. Reading it does not initialize MdmStrings, and it may be used as
	 * a case label in a switch.
	 */
	public final static int about_feedback_url = 2131165244;
	public final static int about_msg = 2131165243;
	public final static int about_title = 2131165242;
	public final static int analytics_type_security_scan = 2131165286;
	public final static int analytics_vsm_scan_now = 2131165287;
	/**
	 * Declared without a value, so this is not a constant variable. javac cannot inline it, it
	 * cannot be a switch case label, and every read loads the field, which first initializes
	 * MdmStrings. The static block gives it 2131165187, which sits between ga_upsell_notification
	 * at 2131165186 and app_short_name at 2131165188.
	 */
	public final static int app_name;
	/**
	 * By value the risk ratings run high 2131165572, medium 2131165573, unknown 2131165574, safe
	 * 2131165575. The name order puts safe before unknown, so no rating can be reached by adding a
	 * fixed offset to another in name order.
	 */
	public final static int app_risk_rating_high = 2131165572;
	public final static int app_risk_rating_medium = 2131165573;
	public final static int app_risk_rating_safe = 2131165575;
	public final static int app_risk_rating_unknown = 2131165574;
	/**
	 * Unlike app_name two lines up, this field is inlined into its readers. Changing 2131165188
	 * here leaves already compiled readers holding the old number until they are rebuilt.
	 */
	public final static int app_short_name = 2131165188;
	public final static int auto_security_reminder_dialog_btn_later = 2131165247;
	public final static int auto_security_reminder_dialog_btn_no = 2131165248;
	public final static int auto_security_reminder_dialog_msg = 2131165246;
	public final static int balloon_notification_text = 2131165245;
	/**
	 * Another field left for the static block, where it receives 2131165203, one below btn_ok at
	 * 2131165204. Among the five btn_ fields it is the only one that is read through the field at
	 * run time rather than inlined, and the only one that cannot serve as a switch case label.
	 */
	public final static int btn_close;
	public final static int btn_done = 2131165205;
	public final static int btn_let_on = 2131165206;
	public final static int btn_ok = 2131165204;
	public final static int btn_turn_off = 2131165207;
	/**
	 * Despite its name, empty is an ordinary nonzero constant, 2131165189, coming right after
	 * app_short_name at 2131165188.
	 */
	public final static int empty = 2131165189;
	public final static int end_protection_btn_details = 2131165284;
	public final static int end_protection_btn_remove = 2131165283;
	public final static int end_protection_btn_skip = 2131165285;
	public final static int end_protection_settins_link = 2131165282;
	public final static int end_protection_summary = 2131165281;
	public final static int end_protection_whoa = 2131165280;
	/**
	 * The feature_ entries do not form one run. mugshot, sa, aa, wipe, track, lock and vsm fill
	 * 2131165190 to 2131165196 in that order, while expired_subtext, mmc and vsm_mainpage sit
	 * apart at 2131165254, 2131165264 and 2131165288.
	 */
	public final static int feature_aa = 2131165192;
	public final static int feature_expired_subtext = 2131165254;
	public final static int feature_lock = 2131165195;
	/**
	 * feature_mmc at 2131165264 is directly followed by mmc_module_name at 2131165265 and
	 * mmc_module_summary at 2131165266, even though they are listed far apart.
	 */
	public final static int feature_mmc = 2131165264;
	public final static int feature_mugshot = 2131165190;
	public final static int feature_sa = 2131165191;
	public final static int feature_track = 2131165194;
	public final static int feature_vsm = 2131165196;
	public final static int feature_vsm_mainpage = 2131165288;
	public final static int feature_wipe = 2131165193;
	public final static int ga_action_app_removal = 2131165276;
	public final static int ga_action_quicktour_action = 2131165200;
	public final static int ga_action_wrong_password_attempt = 2131165199;
	public final static int ga_api_key = 2131165185;
	public final static int ga_category_device_admin_event = 2131165197;
	public final static int ga_category_privacy = 2131165275;
	public final static int ga_category_quicktour = 2131165198;
	public final static int ga_label_app_notable = 2131165279;
	public final static int ga_label_app_version = 2131165278;
	public final static int ga_label_mugshot_event = 2131165201;
	public final static int ga_label_package_name = 2131165277;
	public final static int ga_label_quicktour_visited_page = 2131165202;
	/**
	 * ga_logLevel holds 2131165184, the smallest value in the class. ga_api_key and
	 * ga_upsell_notification follow it at 2131165185 and 2131165186, and the number is an
	 * identifier like every other field.
	 */
	public final static int ga_logLevel = 2131165184;
	public final static int ga_upsell_notification = 2131165186;
	public final static int go_to_main_menu = 2131165267;
	public final static int header_enrichment_url = 2131165274;
	public final static int header_notification = 2131165269;
	public final static int header_recommendations = 2131165270;
	public final static int help_error_no_config = 2131165236;
	public final static int help_error_text = 2131165235;
	public final static int help_error_title = 2131165233;
	public final static int help_no_connection = 2131165237;
	public final static int help_no_connection_msg_tutorial_link = 2131165240;
	public final static int help_no_connection_msg_with_tutorial = 2131165238;
	public final static int help_no_connection_msg_without_tutorial = 2131165239;
	public final static int help_wait = 2131165234;
	public final static int loading = 2131165268;
	/**
	 * The six mdm_ fields set in the static block take consecutive values: short_app_name
	 * 2131165601, menuitem_about 2131165602, menuitem_help 2131165603, about_us_msg 2131165604, ok
	 * 2131165605, license_invalidate 2131165606. The mdm_ fields that have initializers continue
	 * the run, from error_title at 2131165607 to pref_vsm_title at 2131165610.
	 */
	public final static int mdm_about_us_msg;
	public final static int mdm_error_title = 2131165607;
	public final static int mdm_help_error = 2131165609;
	public final static int mdm_license_invalidate;
	public final static int mdm_menuitem_about;
	public final static int mdm_menuitem_help;
	public final static int mdm_ok;
	public final static int mdm_pref_vsm_title = 2131165610;
	public final static int mdm_short_app_name;
	public final static int mdm_wait = 2131165608;
	public final static int menu_about = 2131165214;
	public final static int menu_help = 2131165212;
	public final static int menu_notifications = 2131165211;
	public final static int menu_security_report = 2131165215;
	public final static int menu_settings = 2131165210;
	public final static int menu_tutorial = 2131165213;
	public final static int mmc_module_name = 2131165265;
	public final static int mmc_module_summary = 2131165266;
	/**
	 * The notification_ values form the run 2131165217 to 2131165223 in the order title, none,
	 * one, multiple, content_recent, guideline_one, guideline_multiple, so the count-dependent
	 * variants none, one and multiple are adjacent by value.
	 */
	public final static int notification_content_recent = 2131165221;
	public final static int notification_guideline_multiple = 2131165223;
	public final static int notification_guideline_one = 2131165222;
	public final static int notification_multiple = 2131165220;
	public final static int notification_none = 2131165218;
	public final static int notification_one = 2131165219;
	public final static int notification_title = 2131165217;
	/**
	 * The report_state_ values are contiguous, but in a different order: uptodate 2131165258,
	 * days_1 2131165259, days_other 2131165260, over_six_months 2131165261, hours_ago 2131165262,
	 * lessthan_an_hour_ago 2131165263.
	 */
	public final static int report_state_days_1 = 2131165259;
	public final static int report_state_days_other = 2131165260;
	public final static int report_state_hours_ago = 2131165262;
	public final static int report_state_lessthan_an_hour_ago = 2131165263;
	public final static int report_state_over_six_months = 2131165261;
	public final static int report_state_uptodate = 2131165258;
	public final static int riskbanner_safe_title = 2131165216;
	public final static int security_report_summary = 2131165257;
	public final static int security_report_title = 2131165256;
	public final static int state_off = 2131165209;
	public final static int state_on = 2131165208;
	/**
	 * threat_details_ values span 2131165567 to 2131165582, but the four app_risk_rating_ values
	 * at 2131165572 to 2131165575 interrupt them between version at 2131165571 and message_desc at
	 * 2131165576.
	 */
	public final static int threat_details_app_desc = 2131165578;
	public final static int threat_details_desc_title = 2131165567;
	public final static int threat_details_file_desc = 2131165577;
	public final static int threat_details_message_desc = 2131165576;
	public final static int threat_details_point = 2131165579;
	public final static int threat_details_reminder_app = 2131165568;
	public final static int threat_details_reminder_file = 2131165570;
	public final static int threat_details_reminder_message = 2131165569;
	public final static int threat_details_url_desc1 = 2131165581;
	public final static int threat_details_url_desc2 = 2131165582;
	public final static int threat_details_url_title = 2131165580;
	public final static int threat_details_version = 2131165571;
	public final static int toast_logging_enabled = 2131165272;
	public final static int toast_logging_stopped = 2131165273;
	public final static int uicontainer_str_security_scan = 2131165612;
	public final static int uicontainer_str_security_scan_summary = 2131165611;
	public final static int upsell_bar_title = 2131165253;
	public final static int upsell_notification_title = 2131165252;
	public final static int upsell_premium_label = 2131165255;
	public final static int user_feedback_dialog_liked_no = 2131165251;
	public final static int user_feedback_dialog_liked_yes = 2131165250;
	public final static int user_feedback_dialog_text = 2131165249;
	public final static int vsm_auto_scan_settings_group_name = 2131165475;
	public final static int vsm_auto_scan_status = 2131165291;
	public final static int vsm_auto_security_reminder_dialog_msg = 2131165599;
	public final static int vsm_custom_scan_browse_summary = 2131165549;
	public final static int vsm_custom_scan_browse_title = 2131165542;
	public final static int vsm_custom_scan_done = 2131165550;
	public final static int vsm_custom_scan_folder_summary = 2131165547;
	public final static int vsm_custom_scan_folder_summary_ex = 2131165548;
	public final static int vsm_custom_scan_folder_title = 2131165541;
	public final static int vsm_custom_scan_full_summary = 2131165544;
	public final static int vsm_custom_scan_full_title = 2131165538;
	public final static int vsm_custom_scan_media_summary = 2131165545;
	public final static int vsm_custom_scan_media_title = 2131165539;
	public final static int vsm_custom_scan_none_summary = 2131165543;
	public final static int vsm_custom_scan_none_title = 2131165537;
	public final static int vsm_custom_scan_sdcard_summary = 2131165546;
	public final static int vsm_custom_scan_sdcard_title = 2131165540;
	public final static int vsm_extension = 2131165600;
	/**
	 * By value the infection types run virus 2131165467, trojan 2131165468, malware 2131165469,
	 * pup 2131165470, exploit 2131165471, suspicious 2131165472, spam 2131165473, phishing
	 * 2131165474. The listing here follows name order instead.
	 */
	public final static int vsm_infection_type_exploit = 2131165471;
	public final static int vsm_infection_type_malware = 2131165469;
	public final static int vsm_infection_type_phishing = 2131165474;
	public final static int vsm_infection_type_pup = 2131165470;
	public final static int vsm_infection_type_spam = 2131165473;
	public final static int vsm_infection_type_suspicious = 2131165472;
	public final static int vsm_infection_type_trojan = 2131165468;
	public final static int vsm_infection_type_virus = 2131165467;
	public final static int vsm_manual_scan_group_name = 2131165482;
	public final static int vsm_manual_scan_title = 2131165483;
	public final static int vsm_module_summary = 2131165290;
	public final static int vsm_module_title = 2131165289;
	public final static int vsm_oas_app_scan_summary = 2131165509;
	public final static int vsm_oas_app_scan_title = 2131165508;
	public final static int vsm_oas_group_name = 2131165499;
	public final static int vsm_oas_message_scan_summary = 2131165507;
	public final static int vsm_oas_message_scan_title = 2131165506;
	public final static int vsm_oas_on_boot_scan_summary = 2131165505;
	public final static int vsm_oas_on_boot_scan_title = 2131165504;
	public final static int vsm_oas_on_insertion_scan_summary = 2131165503;
	public final static int vsm_oas_on_insertion_scan_title = 2131165502;
	public final static int vsm_oas_pup_scan_summary = 2131165511;
	public final static int vsm_oas_pup_scan_title = 2131165510;
	public final static int vsm_oas_switch_summary = 2131165501;
	public final static int vsm_oas_switch_title = 2131165500;
	public final static int vsm_ods_app_scan_summary = 2131165528;
	public final static int vsm_ods_app_scan_title = 2131165527;
	public final static int vsm_ods_custom_scan_abbr = 2131165486;
	public final static int vsm_ods_custom_scan_summary = 2131165526;
	public final static int vsm_ods_custom_scan_title = 2131165525;
	public final static int vsm_ods_dialog_title = 2131165533;
	public final static int vsm_ods_file_scan_summary = 2131165532;
	public final static int vsm_ods_file_scan_title = 2131165531;
	public final static int vsm_ods_full_scan_abbr = 2131165485;
	public final static int vsm_ods_full_scan_summary = 2131165524;
	public final static int vsm_ods_full_scan_title = 2131165523;
	public final static int vsm_ods_group_name = 2131165519;
	public final static int vsm_ods_msg_scan_summary = 2131165530;
	public final static int vsm_ods_msg_scan_title = 2131165529;
	public final static int vsm_ods_quick_scan_abbr = 2131165484;
	public final static int vsm_ods_quick_scan_summary = 2131165521;
	public final static int vsm_ods_quick_scan_summary_no_sim = 2131165522;
	public final static int vsm_ods_quick_scan_title = 2131165520;
	public final static int vsm_off = 2131165497;
	public final static int vsm_on = 2131165496;
	public final static int vsm_popup_settings_msg = 2131165563;
	public final static int vsm_popup_settings_msg_link = 2131165564;
	public final static int vsm_popup_settings_pref_oas_title = 2131165560;
	public final static int vsm_popup_settings_pref_oss_title = 2131165561;
	public final static int vsm_popup_settings_pref_osu_title = 2131165562;
	public final static int vsm_popup_settings_title = 2131165559;
	/**
	 * The quarantine settings group_name, title and summary take 2131165493 to 2131165495, and
	 * vsm_on, vsm_off and vsm_selected continue the run at 2131165496 to 2131165498.
	 */
	public final static int vsm_quarantine_group_name = 2131165493;
	public final static int vsm_quarantine_summary = 2131165495;
	public final static int vsm_quarantine_title = 2131165494;
	public final static int vsm_query_oas_off_dialog_msg = 2131165534;
	public final static int vsm_query_oss_off_dialog_msg = 2131165535;
	public final static int vsm_query_osu_off_dialog_msg = 2131165536;
	public final static int vsm_real_time_scan_summary = 2131165477;
	public final static int vsm_real_time_scan_title = 2131165476;
	public final static int vsm_report_str_scan_ompleted = 2131165566;
	public final static int vsm_review_now = 2131165558;
	public final static int vsm_scan_action_group_name = 2131165490;
	public final static int vsm_scan_action_summary = 2131165492;
	public final static int vsm_scan_action_title = 2131165491;
	public final static int vsm_scheduled_dayly_dialog_title = 2131165512;
	public final static int vsm_scheduled_scan_summary = 2131165479;
	public final static int vsm_scheduled_scan_switch_summary = 2131165515;
	public final static int vsm_scheduled_scan_title = 2131165478;
	public final static int vsm_scheduled_scan_title_off = 2131165514;
	public final static int vsm_scheduled_scan_title_on = 2131165513;
	public final static int vsm_scheduled_summary_daily = 2131165488;
	public final static int vsm_scheduled_summary_never = 2131165489;
	public final static int vsm_scheduled_summary_weekly = 2131165487;
	public final static int vsm_scheduled_update_summary = 2131165481;
	public final static int vsm_scheduled_update_switch_summary = 2131165518;
	public final static int vsm_scheduled_update_title = 2131165480;
	public final static int vsm_scheduled_update_title_off = 2131165517;
	public final static int vsm_scheduled_update_title_on = 2131165516;
	public final static int vsm_selected = 2131165498;
	public final static int vsm_state_limited = 2131165565;
	public final static int vsm_str_1_threat_found = 2131165423;
	public final static int vsm_str_alert_details = 2131165427;
	public final static int vsm_str_alert_details_issues_damage = 2131165430;
	public final static int vsm_str_alert_details_issues_direct = 2131165434;
	public final static int vsm_str_alert_details_issues_hijack = 2131165429;
	public final static int vsm_str_alert_details_issues_monitor = 2131165431;
	public final static int vsm_str_alert_details_issues_replicate = 2131165428;
	public final static int vsm_str_alert_details_issues_send = 2131165433;
	public final static int vsm_str_alert_details_issues_take = 2131165432;
	public final static int vsm_str_app_scan_exception = 2131165296;
	public final static int vsm_str_btn_clearall = 2131165584;
	public final static int vsm_str_btn_ignore = 2131165389;
	public final static int vsm_str_btn_ignore_all = 2131165392;
	public final static int vsm_str_btn_keep = 2131165390;
	public final static int vsm_str_btn_remove = 2131165585;
	public final static int vsm_str_btn_restore = 2131165391;
	public final static int vsm_str_btn_selectall = 2131165583;
	public final static int vsm_str_btn_uninstall = 2131165388;
	public final static int vsm_str_button_remove = 2131165435;
	public final static int vsm_str_cancel_remove_threat = 2131165555;
	public final static int vsm_str_detected_one_threat = 2131165426;
	public final static int vsm_str_detected_threats = 2131165424;
	public final static int vsm_str_detected_threats_description = 2131165445;
	public final static int vsm_str_empty_value = 2131165409;
	public final static int vsm_str_fail_to_quarantine_threat = 2131165598;
	public final static int vsm_str_fail_to_remove_quarantined_threat = 2131165597;
	public final static int vsm_str_fail_to_remove_threat = 2131165556;
	public final static int vsm_str_fail_to_restore_quarantined_threat = 2131165596;
	public final static int vsm_str_fe = 2131165416;
	public final static int vsm_str_file_explorer_alert_cannot_open_cur_dir = 2131165383;
	public final static int vsm_str_file_explorer_alert_is_topmost_dir = 2131165382;
	public final static int vsm_str_file_explorer_cur_path = 2131165381;
	public final static int vsm_str_file_explorer_to_upper = 2131165380;
	public final static int vsm_str_first_launch_update_confirm = 2131165322;
	public final static int vsm_str_hide_to_background = 2131165292;
	public final static int vsm_str_infected_Attached = 2131165395;
	public final static int vsm_str_infected_by = 2131165397;
	public final static int vsm_str_infected_by_app = 2131165398;
	public final static int vsm_str_infected_file = 2131165393;
	public final static int vsm_str_infected_message = 2131165394;
	public final static int vsm_str_infected_package = 2131165396;
	public final static int vsm_str_infection_alert = 2131165340;
	public final static int vsm_str_init_scan_in_progress = 2131165414;
	public final static int vsm_str_init_update_in_progress = 2131165415;
	public final static int vsm_str_keep_confirm_no = 2131165444;
	public final static int vsm_str_keep_confirm_title = 2131165459;
	public final static int vsm_str_keep_confirm_warning = 2131165460;
	public final static int vsm_str_keep_confirm_yes = 2131165443;
	public final static int vsm_str_keep_infected_fail = 2131165554;
	public final static int vsm_str_keep_infected_invalid = 2131165553;
	public final static int vsm_str_last_scan_date = 2131165420;
	public final static int vsm_str_log_empty = 2131165462;
	public final static int vsm_str_log_on_boot_full_scan_started = 2131165413;
	public final static int vsm_str_log_record_cloud_detect_pkg = 2131165464;
	public final static int vsm_str_log_record_cloud_scanned_pkg = 2131165463;
	public final static int vsm_str_log_record_file_delete_failed = 2131165400;
	public final static int vsm_str_log_record_file_deleted = 2131165399;
	public final static int vsm_str_log_record_initial_scan_canceled = 2131165330;
	public final static int vsm_str_log_record_initial_scan_completed = 2131165331;
	public final static int vsm_str_log_record_initial_scan_started = 2131165329;
	public final static int vsm_str_log_record_initial_update_canceled = 2131165318;
	/**
	 * Readers refer to each field by its exact spelling, including forms such as _pacakge here and
	 * _ompleted above. Renaming a field is a compile error in every class that uses it. Changing
	 * only its value compiles silently but leaves stale inlined copies in readers that are not
	 * rebuilt.
	 */
	public final static int vsm_str_log_record_initial_update_completed_new_pacakge = 2131165375;
	public final static int vsm_str_log_record_initial_update_completed_no_new_pacakge = 2131165374;
	public final static int vsm_str_log_record_initial_update_failed = 2131165319;
	public final static int vsm_str_log_record_initial_update_started = 2131165320;
	public final static int vsm_str_log_record_manual_scan_canceled = 2131165327;
	public final static int vsm_str_log_record_manual_scan_completed = 2131165328;
	public final static int vsm_str_log_record_manual_scan_started = 2131165326;
	public final static int vsm_str_log_record_manual_update_canceled = 2131165315;
	public final static int vsm_str_log_record_manual_update_completed_new_pacakge = 2131165368;
	public final static int vsm_str_log_record_manual_update_completed_no_new_pacakge = 2131165367;
	public final static int vsm_str_log_record_manual_update_failed = 2131165316;
	public final static int vsm_str_log_record_manual_update_started = 2131165317;
	public final static int vsm_str_log_record_message_delete_failed = 2131165406;
	public final static int vsm_str_log_record_message_deleted = 2131165405;
	/**
	 * The on_boot and on_insertion log groups share one value order, canceled, completed, failed,
	 * started: 2131165448 to 2131165451 and 2131165311 to 2131165314 respectively.
	 */
	public final static int vsm_str_log_record_on_boot_scan_canceled = 2131165448;
	public final static int vsm_str_log_record_on_boot_scan_completed = 2131165449;
	public final static int vsm_str_log_record_on_boot_scan_failed = 2131165450;
	public final static int vsm_str_log_record_on_boot_scan_started = 2131165451;
	public final static int vsm_str_log_record_on_insertion_scan_canceled = 2131165311;
	public final static int vsm_str_log_record_on_insertion_scan_completed = 2131165312;
	public final static int vsm_str_log_record_on_insertion_scan_failed = 2131165313;
	public final static int vsm_str_log_record_on_insertion_scan_started = 2131165314;
	public final static int vsm_str_log_record_package_delete_failed = 2131165402;
	public final static int vsm_str_log_record_package_deleted = 2131165401;
	public final static int vsm_str_log_record_package_ignored = 2131165557;
	public final static int vsm_str_log_record_package_quarantine_failed = 2131165404;
	public final static int vsm_str_log_record_package_quarantined = 2131165403;
	public final static int vsm_str_log_record_scan_infected_attach = 2131165410;
	public final static int vsm_str_log_record_scan_infected_file = 2131165360;
	public final static int vsm_str_log_record_scan_infected_msg = 2131165361;
	public final static int vsm_str_log_record_scan_infected_pkg = 2131165362;
	public final static int vsm_str_log_record_scanned_pkg = 2131165461;
	/**
	 * The schedule_scan group orders its values differently, started 2131165363, failed
	 * 2131165364, canceled 2131165365, completed 2131165366. No single offset maps one outcome to
	 * the same position across all the log groups.
	 */
	public final static int vsm_str_log_record_schedule_scan_canceled = 2131165365;
	public final static int vsm_str_log_record_schedule_scan_completed = 2131165366;
	public final static int vsm_str_log_record_schedule_scan_failed = 2131165364;
	public final static int vsm_str_log_record_schedule_scan_started = 2131165363;
	public final static int vsm_str_log_record_schedule_update_canceled = 2131165371;
	public final static int vsm_str_log_record_schedule_update_completed_new_pacakge = 2131165373;
	public final static int vsm_str_log_record_schedule_update_completed_no_new_pacakge = 2131165372;
	public final static int vsm_str_log_record_schedule_update_failed = 2131165370;
	public final static int vsm_str_log_record_schedule_update_started = 2131165369;
	public final static int vsm_str_log_scan_after_update_started = 2131165412;
	public final static int vsm_str_malware_handled = 2131165446;
	public final static int vsm_str_menu_item_cancel = 2131165299;
	public final static int vsm_str_menu_item_clean_log = 2131165344;
	public final static int vsm_str_menu_item_close = 2131165341;
	public final static int vsm_str_menu_item_log = 2131165321;
	public final static int vsm_str_menu_item_ok = 2131165343;
	public final static int vsm_str_menu_item_scan_for_threats = 2131165324;
	public final static int vsm_str_menu_item_scan_now = 2131165323;
	public final static int vsm_str_menu_item_scan_summary = 2131165325;
	public final static int vsm_str_menu_item_update_now = 2131165337;
	public final static int vsm_str_no = 2131165442;
	public final static int vsm_str_no_threats_found = 2131165421;
	public final static int vsm_str_notify_threat_summary = 2131165386;
	public final static int vsm_str_notify_threat_title = 2131165385;
	public final static int vsm_str_notify_virus_detected = 2131165384;
	public final static int vsm_str_pup_handled = 2131165447;
	/**
	 * The quarantine list entries and the quarantine failures form one run, 2131165591 to
	 * 2131165598: entry_title, entry_desc, list_title, list_summary, list_empty, then restore,
	 * remove and quarantine failures.
	 */
	public final static int vsm_str_quarantined_entry_desc = 2131165592;
	public final static int vsm_str_quarantined_entry_title = 2131165591;
	public final static int vsm_str_quarantined_list_empty = 2131165595;
	public final static int vsm_str_quarantined_list_summary = 2131165594;
	public final static int vsm_str_quarantined_list_title = 2131165593;
	public final static int vsm_str_query_uninstall_pup = 2131165440;
	public final static int vsm_str_scan = 2131165297;
	public final static int vsm_str_scan_action_delete = 2131165301;
	public final static int vsm_str_scan_action_detect = 2131165342;
	public final static int vsm_str_scan_progress_scanning = 2131165294;
	public final static int vsm_str_scan_progress_title = 2131165293;
	public final static int vsm_str_scan_report = 2131165345;
	/**
	 * The scan result values are canceled 2131165351, failed 2131165352 and completed 2131165353,
	 * one after another. The scan_status_ values are spread elsewhere, for example canceling at
	 * 2131165350 and scanning at 2131165339.
	 */
	public final static int vsm_str_scan_result_canceled = 2131165351;
	public final static int vsm_str_scan_result_completed = 2131165353;
	public final static int vsm_str_scan_result_failed = 2131165352;
	public final static int vsm_str_scan_status_canceled = 2131165418;
	public final static int vsm_str_scan_status_canceling = 2131165350;
	public final static int vsm_str_scan_status_fullscan_require = 2131165419;
	public final static int vsm_str_scan_status_never_safe = 2131165417;
	public final static int vsm_str_scan_status_scanning = 2131165339;
	public final static int vsm_str_scan_summary_deleted = 2131165348;
	public final static int vsm_str_scan_summary_detected = 2131165347;
	public final static int vsm_str_scan_summary_elapsed = 2131165437;
	public final static int vsm_str_scan_summary_failed = 2131165349;
	public final static int vsm_str_scan_summary_scanned = 2131165346;
	public final static int vsm_str_scan_summary_title_safe = 2131165436;
	public final static int vsm_str_scanning_files = 2131165457;
	public final static int vsm_str_scanning_media_files = 2131165454;
	public final static int vsm_str_scanning_messages = 2131165455;
	public final static int vsm_str_scanning_packages = 2131165456;
	public final static int vsm_str_scanning_sdcard = 2131165552;
	public final static int vsm_str_scanning_sdcard_contents = 2131165387;
	public final static int vsm_str_schedule_daily = 2131165300;
	public final static int vsm_str_schedule_interval = 2131165303;
	public final static int vsm_str_schedule_weekly = 2131165310;
	public final static int vsm_str_sdb_ver_lable = 2131165338;
	public final static int vsm_str_settings_schedule_trigger_day = 2131165376;
	public final static int vsm_str_settings_schedule_trigger_time = 2131165377;
	public final static int vsm_str_settings_scheduled_scan_options = 2131165378;
	public final static int vsm_str_settings_scheduled_update_options = 2131165379;
	public final static int vsm_str_statusbar_notify_package_is_clean = 2131165408;
	public final static int vsm_str_statusbar_notify_package_is_scanning = 2131165407;
	public final static int vsm_str_threat_list_empty = 2131165425;
	public final static int vsm_str_threats_found = 2131165422;
	public final static int vsm_str_title_ods_summary = 2131165438;
	public final static int vsm_str_trust_application_warning = 2131165458;
	public final static int vsm_str_trusted_app_list_empty = 2131165453;
	public final static int vsm_str_trusted_app_summary = 2131165452;
	public final static int vsm_str_trusted_list_desc = 2131165466;
	public final static int vsm_str_trusted_list_title = 2131165465;
	public final static int vsm_str_uninstall_pup = 2131165439;
	public final static int vsm_str_update = 2131165298;
	public final static int vsm_str_update_last_check_date = 2131165332;
	public final static int vsm_str_update_last_update_date_dialog = 2131165551;
	public final static int vsm_str_update_never_update = 2131165354;
	public final static int vsm_str_update_result_canceled = 2131165356;
	public final static int vsm_str_update_result_failed = 2131165357;
	public final static int vsm_str_update_result_new_package = 2131165359;
	public final static int vsm_str_update_result_no_new_package = 2131165358;
	/**
	 * The update status values canceling, connecting, downloading and installing run 2131165333 to
	 * 2131165336. ready is 2131165355, placed next to never_update at 2131165354 and the update
	 * results at 2131165356 to 2131165359.
	 */
	public final static int vsm_str_update_status_canceling = 2131165333;
	public final static int vsm_str_update_status_connecting = 2131165334;
	public final static int vsm_str_update_status_downloading = 2131165335;
	public final static int vsm_str_update_status_installing = 2131165336;
	public final static int vsm_str_update_status_ready = 2131165355;
	public final static int vsm_str_wait_for_cloud = 2131165411;
	public final static int vsm_str_waiting_for_cloudscan_result = 2131165295;
	/**
	 * The week-day values follow name order, not calendar order. friday is 2131165302, and monday
	 * through wednesday run 2131165304 to 2131165309 in alphabetical order, with
	 * vsm_str_schedule_interval taking 2131165303 between them. A calendar sequence cannot be
	 * built by adding to one day's value.
	 */
	public final static int vsm_str_week_day_friday = 2131165302;
	public final static int vsm_str_week_day_monday = 2131165304;
	public final static int vsm_str_week_day_saturday = 2131165305;
	public final static int vsm_str_week_day_sunday = 2131165306;
	public final static int vsm_str_week_day_thursday = 2131165307;
	public final static int vsm_str_week_day_tuesday = 2131165308;
	public final static int vsm_str_week_day_wednesday = 2131165309;
	public final static int vsm_str_yes = 2131165441;
	public final static int vsm_threat_list_help_content_1 = 2131165587;
	public final static int vsm_threat_list_help_content_3 = 2131165590;
	public final static int vsm_threat_list_help_title_1 = 2131165586;
	public final static int vsm_threat_list_help_title_2 = 2131165588;
	public final static int vsm_threat_list_help_title_3 = 2131165589;
	public final static int wifi_toast_arp_spoof_detected = 2131165271;
	public final static int ws_app_locale = 2131165241;
	/**
	 * The ws_buddies_ values run or 2131165228, and 2131165229, comma 2131165230, anonymous
	 * 2131165231, directly after ws_pref_action_center_notification_key at 2131165227.
	 */
	public final static int ws_buddies_and = 2131165229;
	public final static int ws_buddies_anonymous = 2131165231;
	public final static int ws_buddies_comma = 2131165230;
	public final static int ws_buddies_or = 2131165228;
	public final static int ws_device_admin_reason = 2131165232;
	public final static int ws_payment_license_free = 2131165224;
	public final static int ws_payment_license_full = 2131165225;
	public final static int ws_payment_license_trial = 2131165226;
	public final static int ws_pref_action_center_notification_key = 2131165227;

	// Assigned at class initialization rather than as compile-time constants
	static
	{
		// Each blank final must be assigned exactly once in this block: leaving one out or
		// assigning it twice is a compile error, and so is giving a field both an initializer and
		// an assignment here. The assignments run once, when MdmStrings is first initialized, for
		// example on the first read of any of these eight fields.
		app_name = 2131165187;
		btn_close = 2131165203;
		mdm_about_us_msg = 2131165604;
		mdm_license_invalidate = 2131165606;
		mdm_menuitem_about = 2131165602;
		mdm_menuitem_help = 2131165603;
		mdm_ok = 2131165605;
		// mdm_short_app_name receives 2131165601, the lowest of the mdm_ values. Because it is
		// assigned here rather than inlined, a reader compiled earlier still sees a changed number
		// without being rebuilt.
		mdm_short_app_name = 2131165601;
	}
}

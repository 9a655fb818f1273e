/*
 * Holds named int identifiers for the app's text entries, grouped by banner comments into app,
 * analytics, upsell, report, menu, notification, licence and virus-scan sections. There are no
 * methods and no mutable state: a caller reads a field and passes the int on. Each field is a
 * static final int set from a literal, so the Java compiler copies its value into every class that
 * uses it. A changed number here reaches a caller only after that caller is recompiled too.
 * Declaration order does not follow numeric order, so one identifier can never be derived from
 * another by adding an offset.
 */
package com.zenrivio.res;

/**
 * App strings.
 */
@SuppressWarnings("JavaDoc")
public final class StringIds {

    /*********************************************
     * ------------- app strings -----------------
     *********************************************/
    /**
     * app name.
     */
    public static final int app_name = 2131165187;

    /**
     * app short name.
     */
    public static final int app_short_name = 2131165188;

    /**
     * empty string
     */
    public static final int empty = 2131165189;

    /**
     * feature name mugshot
     */
    public static final int feature_mugshot = 2131165190;

    /**
     * feature sa.
     */
    public static final int feature_sa = 2131165191;

    /**
     * feature aa.
     */
    public static final int feature_aa = 2131165192;

    /**
     * feature wipe.
     */
    public static final int feature_wipe = 2131165193;

    /**
     * feature lock.
     */
    public static final int feature_lock = 2131165195;

    /**
     * feature track.
     */
    public static final int feature_track = 2131165194;

    /**
     * feature vsm.
     */
	public static final int feature_vsm = 2131165196;
	
	/**
	 * Its value is far from feature_vsm. It sits one above analytics_vsm_scan_now and one below
	 * vsm_module_title, so neither feature_vsm constant can be reached from the other by a small
	 * offset.
	 */
	public static final int feature_vsm_mainpage = 2131165288;


	/*********************************************
	 * ---------- analytics strings ------------
	 *********************************************/

	public static final int analytics_type_security_scan = 2131165286;
	/**
	 * One above analytics_type_security_scan. The two analytics values are consecutive, but
	 * nothing here links them, so each must be named on its own.
	 */
	public static final int analytics_vsm_scan_now = 2131165287;

	/*********************************************
     * ------------- Google Analytics strings -----------------
     *********************************************/
    /**
     * ga keys
     */
    public static final int ga_api_key = 2131165185;
    /**
     * One below ga_api_key even though it is declared after it. By value the lowest entries run
     * ga_logLevel, ga_api_key, ga_upsell_notification, then app_name, so the order written here is
     * not the numeric order.
     */
    public static final int ga_logLevel = 2131165184;

    /**
     * Google Analytics upsell notification
     */
	public static final int ga_upsell_notification = 2131165186;

	/**
	 * App details Google Analytics event 'Category'
	 */
	public static final int ga_category_privacy = 2131165275;

	/**
	 * App details Google Analytics 'Action'
	 */
	public static final int ga_action_app_removal = 2131165276;

    /**
     * The google analytics category for device admin use
     */
    public static final int ga_category_device_admin_event = 2131165197;

    /**
     * The google analytics quicktour category
     */
    public static final int ga_category_quicktour = 2131165198;

    /**
     * The google analytics action of loggin bad pw.
     */
    public static final int ga_action_wrong_password_attempt = 2131165199;

    /**
     * The google analytics action of loggin quicktour visited.
     */
    public static final int ga_action_quicktour_action = 2131165200;

    /**
     * The google analytics label for mugshot events.
     */
    public static final int ga_label_mugshot_event = 2131165201;

    /**
     * The google analytics label for quicktour pages.
     */
    public static final int ga_label_quicktour_visited_page = 2131165202;

	/**
	 * App details Google Analytics custom dimension 'Package Name'
	 */
	public static final int ga_label_package_name = 2131165277;

	/**
	 * App details Google Analytics custom dimension 'Version Code'
	 */
	public static final int ga_label_app_version = 2131165278;

	/**
	 * App details Google Analytics custom dimension 'Notable App'
	 */
	public static final int ga_label_app_notable = 2131165279;

	/*********************************************
	 * ------------- upsell and report strings ---
	 *********************************************/

	/**
	 * Upsell bar title
	 */
	public static final int upsell_bar_title = 2131165253;

	/**
	 * Upsell notification title
	 */
	public static final int upsell_notification_title = 2131165252;

	/**
	 * Premium label
	 */
	public static final int upsell_premium_label = 2131165255;

	/**
	 * Expired feature subtext.
	 */
	public static final int feature_expired_subtext = 2131165254;

	/**
	 * security report title
	 */
	public static final int security_report_title = 2131165256;

	/**
	 * security report summary
	 */
	public static final int security_report_summary = 2131165257;
	/**
	 * report_state_up_to_date
	 */
	public static final int report_state_uptodate = 2131165258;
	/**
	 * report_state_1_day_ago
	 */
	public static final int report_state_days_1 = 2131165259;
	/**
	 * report_state_days_ago
	 */
	public static final int report_state_days_other = 2131165260;
	/**
	 * report_state_over_six_months_ago
	 */
	public static final int report_state_over_six_months = 2131165261;
	/**
	 * report_state_hours_ago
	 */
	public static final int report_state_hours_ago = 2131165262;
	/**
	 * report_state_lessthan_an_hour_ago
	 */
	public static final int report_state_lessthan_an_hour_ago = 2131165263;

	/*********************************************
	 * ---------------- strings ----------------
	 *********************************************/

	/**
	 * balloon notification text.
	 */
	public static final int balloon_notification_text  = 2131165245;

	/**
	 * about title.
	 */
	public static final int about_title = 2131165242;

	/**
	 * about message.
	 */
	public static final int about_msg = 2131165243;

	/**
	 * about feedback.
	 */
	public static final int about_feedback_url = 2131165244;

	/**
	 * auto security reminder message.
	 */
	public static final int auto_security_reminder_dialog_msg = 2131165246;

	/**
	 * Paired by name with auto_security_reminder_dialog_msg, but its value is 353 higher and lies
	 * one below vsm_extension. Choosing between the two messages needs an explicit reference to
	 * each field.
	 */
	public static final int vsm_auto_security_reminder_dialog_msg = 2131165599;

	/**
	 * auto security reminder turn off button text.
	 */
	public static final int auto_security_reminder_dialog_btn_no  = 2131165248;

	/**
	 * auto security reminder later button text.
	 */
	public static final int auto_security_reminder_dialog_btn_later = 2131165247;

	/**
	 * user feedback message.
	 */
	public static final int user_feedback_dialog_text = 2131165249;

	/**
	 * user feedback yes button.
	 */
	public static final int user_feedback_dialog_liked_yes  = 2131165250;

	/**
	 * user feedback no button.
	 */
	public static final int user_feedback_dialog_liked_no = 2131165251;

	/**
	 * help error title
	 */
	public static final int help_error_title = 2131165233;

	/**
	 * help wait message
	 */
	public static final int help_wait = 2131165234;

	/**
	 * help error when there is no config
	 */
	public static final int help_error_no_config = 2131165236;

	/**
	 * help error text
	 */
	public static final int help_error_text = 2131165235;

	/**
	 * help no connection title
	 */
	public static final int help_no_connection = 2131165237;

	/**
	 * help no connection message with tutorial
	 */
	public static final int help_no_connection_msg_with_tutorial = 2131165238;

	/**
	 * help no connection message without tutorial
	 */
	public static final int help_no_connection_msg_without_tutorial = 2131165239;

	/**
	 * help no connection tutorial link
	 */
	public static final int help_no_connection_msg_tutorial_link = 2131165240;

	/**
	 * "Off" state for toggle
	 */
    public static final int state_off = 2131165209;

    /**
     * "On" state for toggle
     */
    public static final int state_on = 2131165208;

    /**
     * "Turn off" button
     */
    public static final int btn_turn_off = 2131165207;

    /**
     * "Leave on" button
     */
    public static final int btn_let_on = 2131165206;

    /**
     * Label for done button
     */
    public static final int btn_done = 2131165205;

    /**
     * One above btn_close and one below btn_done. The run from btn_close up to state_off holds
     * seven consecutive values declared in descending order, which is why state_off ends up one
     * above state_on.
     */
    public static final int btn_ok = 2131165204;

    /**
     * Lowest value of that seven-value run. Moving these declarations around changes nothing,
     * because each field carries its own literal.
     */
    public static final int btn_close = 2131165203;


    /*********************************************
     * ------------- locale strings --------------
     *********************************************/

    /**
     * ws app locale.
     */
    public static final int ws_app_locale = 2131165241;

    /*********************************************
     * ------------- menu strings ----------------
     *********************************************/

    /**
     * risk banner safe title.
     */
    public static final int riskbanner_safe_title = 2131165216;

    /**
     * settings menu title.
     */
    public static final int menu_settings = 2131165210;

    /**
     * notifications menu title.
     */
	public static final int menu_notifications = 2131165211;

    /**
     * help menu title.
     */
    public static final int menu_help = 2131165212;

    /**
     * tutorial menu title.
     */
    public static final int menu_tutorial = 2131165213;

    /**
     * about menu title.
     */
	public static final int menu_about = 2131165214;

	/**
	 * security report menu title
	 */
	public static final int menu_security_report = 2131165215;


    /*********************************************
     * ------------- app risk rating strings -----
     *********************************************/
    /**
     * describe the app rate is safe.
     */
    public static final int app_risk_rating_safe = 2131165575;
    /**
     * describe the app rate is medium.
     */
    public static final int app_risk_rating_medium = 2131165573;
    /**
     * describe the app rate is high.
     */
    public static final int app_risk_rating_high = 2131165572;
    /**
     * describe the app rate is unknown.
     */
    public static final int app_risk_rating_unknown = 2131165574;
    /**
     * describe the app "Version".
     */
	public static final int threat_details_version = 2131165571;
    /**
     * threat details app description.
     */
	public static final int threat_details_app_desc = 2131165578;

	/**
	 * The three description texts run message, file, app by value, the reverse of their declared
	 * order. threat_details_point follows app directly.
	 */
	public static final int threat_details_file_desc = 2131165577;

	/**
	 * Lowest of the three description values. Picking a description by threat kind therefore needs
	 * a written-out mapping from kind to field, not an offset.
	 */
	public static final int threat_details_message_desc = 2131165576;

	/**
	 * One above threat_details_app_desc and one below threat_details_url_title, which continues
	 * the threat-details run.
	 */
	public static final int threat_details_point = 2131165579;

	/**
	 * The three reminder values are consecutive: app first, then message, then file. This differs
	 * from the declared order of app, file, message.
	 */
	public static final int threat_details_reminder_app = 2131165568;

	/**
	 * Highest of the reminders, two above threat_details_reminder_app and one below
	 * threat_details_version.
	 */
	public static final int threat_details_reminder_file = 2131165570;

	/**
	 * Lies between the app and file reminders, one above threat_details_reminder_app.
	 */
	public static final int threat_details_reminder_message = 2131165569;

	/*********************************************
	 * ------------- header and toast strings ----
	 *********************************************/
	/**
	 * Label for notification header
	 */
	public static final int header_notification = 2131165269;

	/**
	 * Label for recommendations row
	 */
	public static final int header_recommendations = 2131165270;

	/**
	 * Toast text when ARP spoofing is detected
	 */
	public static final int wifi_toast_arp_spoof_detected = 2131165271;

	/**
	 * Toast text when logging is enabled
	 */
	public static final int toast_logging_enabled = 2131165272;

	/**
	 * Toast text when logging is stopped
	 */
	public static final int toast_logging_stopped = 2131165273;

	/**
	 * Ends a run of seven consecutive values that starts at loading and passes through the two
	 * headers, the ARP toast and both logging toasts.
	 */
	public static final int header_enrichment_url = 2131165274;

	/**
	 * loading
	 */
	public static final int loading = 2131165268;

	/**
	 * end protection summary
	 */
	public static final int end_protection_summary = 2131165281;

	/**
	 * By value the end-protection texts run whoa, summary, settins_link, btn_remove, btn_details,
	 * btn_skip, six numbers in a row. This link is one above the summary.
	 */
	public static final int end_protection_settins_link = 2131165282;

	/**
	 * Lowest of the six end-protection values, although it is declared after the summary and the
	 * link.
	 */
	public static final int end_protection_whoa = 2131165280;

	/**
	 * One above end_protection_settins_link, so the buttons start straight after the link.
	 */
	public static final int end_protection_btn_remove = 2131165283;

	/**
	 * Middle button value, between btn_remove and btn_skip.
	 */
	public static final int end_protection_btn_details = 2131165284;

	/**
	 * Highest end-protection value and one below analytics_type_security_scan, so the analytics
	 * values continue straight on from here.
	 */
	public static final int end_protection_btn_skip = 2131165285;
	/*********************************************
	 * -------------- Notification strings  -----------------
	 *********************************************/
	/**
	 * The Notification title
	 */
	public static final int notification_title = 2131165217;

	/**
	 * Recent notification
	 */
	public static final int notification_content_recent = 2131165221;

	/**
	 * none, one and multiple are three consecutive values one above notification_title.
	 * notification_content_recent, though declared before them, sits above all three.
	 */
	public static final int notification_none = 2131165218;

	/**
	 * Single-item variant, one above notification_none. notification_guideline_one is the matching
	 * single-item guideline value, three higher.
	 */
	public static final int notification_one = 2131165219;

	/**
	 * Two above notification_none and one below notification_content_recent.
	 */
	public static final int notification_multiple = 2131165220;

	/**
	 * One above notification_content_recent. The guideline pair keeps the same one-then-many order
	 * as the counts above.
	 */
	public static final int notification_guideline_one = 2131165222;

	/**
	 * Highest notification value and one below ws_payment_license_free.
	 */
	public static final int notification_guideline_multiple = 2131165223;

	/*********************************************
	 * ----------------mmc strings-----------------
	 *********************************************/
	public static final int feature_mmc = 2131165264;
	/**
	 * Highest of the four mmc values and one below loading. feature_mmc, mmc_module_name and
	 * mmc_module_summary precede it numerically though declared around it.
	 */
	public static final int go_to_main_menu = 2131165267;
	/**
	 * One above feature_mmc.
	 */
	public static final int mmc_module_name = 2131165265;
	/**
	 * One above mmc_module_name and one below go_to_main_menu.
	 */
	public static final int mmc_module_summary = 2131165266;

    /*********************************************
     * ---------------- WS strings ----------------------
     *********************************************/

    /**
     * WS "or" string with varible number of buddies
     */
    public static final int ws_buddies_or = 2131165228;

    /**
     * WS "and" string with varible number of buddies
     */
    public static final int ws_buddies_and = 2131165229;

    /**
     * WS "," string with varible number of buddies
     */
    public static final int ws_buddies_comma = 2131165230;

    /**
     * WS "Anonymous" string
     */
    public static final int ws_buddies_anonymous = 2131165231;

    /**
     * WS device admin reason
     */
    public static final int ws_device_admin_reason = 2131165232;

    /**
     * License message for free
     */
    public static final int ws_payment_license_free = 2131165224;

    /**
     * License message for full/paid
     */
    public static final int ws_payment_license_full = 2131165225;

    /**
     * License message for trial
     */
    public static final int ws_payment_license_trial = 2131165226;

    /**
     * Declared like every other field, as an int, not as text. It is one above
     * ws_payment_license_trial and one below ws_buddies_or.
     */
    public static final int ws_pref_action_center_notification_key = 2131165227;

    /*********************************************
     * ---------------- VSM Activity ----------------------
     *********************************************/
    public static final int vsm_scheduled_scan_summary = 2131165479;
    /**
     * Scheduled scan and update texts interleave by value: scan title, scan summary, update title,
     * update summary. This field is therefore three above vsm_scheduled_scan_title.
     */
    public static final int vsm_scheduled_update_summary = 2131165481;
    /**
     * weekly, daily and never are three consecutive values right after the scan abbreviations,
     * with weekly lowest.
     */
    public static final int vsm_scheduled_summary_weekly = 2131165487;
    /**
     * One above vsm_scheduled_summary_weekly.
     */
    public static final int vsm_scheduled_summary_daily = 2131165488;
    /**
     * Highest of the three schedule summaries and one below vsm_scan_action_group_name.
     */
    public static final int vsm_scheduled_summary_never = 2131165489;
    /**
     * The abbreviations run quick, full, custom by value, so this one is one above the quick
     * abbreviation even though it is declared first.
     */
    public static final int vsm_ods_full_scan_abbr = 2131165485;
    /**
     * Lowest abbreviation and one above vsm_manual_scan_title.
     */
    public static final int vsm_ods_quick_scan_abbr = 2131165484;
    /**
     * Highest abbreviation and one below vsm_scheduled_summary_weekly.
     */
    public static final int vsm_ods_custom_scan_abbr = 2131165486;

    /**
     * One above vsm_ods_quick_scan_summary and one below vsm_ods_full_scan_title. Code that picks
     * between the two quick summaries must name each field.
     */
    public static final int vsm_ods_quick_scan_summary_no_sim = 2131165522;
    /**
     * One above vsm_ods_file_scan_title and one below vsm_ods_dialog_title.
     */
    public static final int vsm_ods_file_scan_summary = 2131165532;

    /*********************************************
     * ---------------- VSM strings ----------------------
     *********************************************/

    /**
     * vsm_module_title
     */
    public static final int vsm_module_title = 2131165289;

    /**
     * vsm_module_summary
     */
    public static final int vsm_module_summary = 2131165290;

    /**
     * vsm_auto_scan_status
     */
    public static final int vsm_auto_scan_status = 2131165291;

    /**
     * vsm_off
     */
    public static final int vsm_off = 2131165497;

    /**
     * vsm_on
     */
    public static final int vsm_on = 2131165496;

    /**
     * vsm_selected
     */
    public static final int vsm_selected = 2131165498;

    /**
     * vsm_oas_group_name
     */
    public static final int vsm_oas_group_name = 2131165499;

    /**
     * vsm_oas_switch_title
     */
    public static final int vsm_oas_switch_title = 2131165500;

    /**
     * vsm_oas_switch_summary
     */
    public static final int vsm_oas_switch_summary = 2131165501;

    /**
     * After vsm_oas_group_name the on-access texts come in title/summary pairs in the order
     * switch, insertion, boot, message, app scan, pup scan. Each title is one below its summary.
     */
    public static final int vsm_oas_on_insertion_scan_title = 2131165502;

    /**
     * One above the insertion title.
     */
    public static final int vsm_oas_on_insertion_scan_summary = 2131165503;

    /**
     * Two above the insertion title, which starts the boot pair.
     */
    public static final int vsm_oas_on_boot_scan_title = 2131165504;

    /**
     * One above the boot title.
     */
    public static final int vsm_oas_on_boot_scan_summary = 2131165505;

    /**
     * Starts the message pair, two above the boot title.
     */
    public static final int vsm_oas_message_scan_title = 2131165506;

    /**
     * One below vsm_oas_app_scan_title, which continues the pairs although it is declared much
     * lower in the class.
     */
    public static final int vsm_oas_message_scan_summary = 2131165507;

    /**
     * vsm_ods_group_name
     */
    public static final int vsm_ods_group_name = 2131165519;

    /**
     * On-demand titles and summaries alternate through quick, full, custom and app scans. The
     * no-SIM quick summary sits after the quick pair, so this title is three below the full title
     * rather than two.
     */
    public static final int vsm_ods_quick_scan_title = 2131165520;

    /**
     * vsm_ods_quick_scan_summary
     */
    public static final int vsm_ods_quick_scan_summary = 2131165521;

    /**
     * Two above the quick scan summary, because the no-SIM summary lies between them.
     */
    public static final int vsm_ods_full_scan_title = 2131165523;

    /**
     * vsm_ods_full_scan_summary
     */
    public static final int vsm_ods_full_scan_summary = 2131165524;

    /**
     * Two above the full scan title.
     */
    public static final int vsm_ods_custom_scan_title = 2131165525;

    /**
     * vsm_ods_custom_scan_summary
     */
    public static final int vsm_ods_custom_scan_summary = 2131165526;

    /**
     * Two above the custom scan title. The message and file scan pairs continue after its summary.
     */
    public static final int vsm_ods_app_scan_title = 2131165527;

    /**
     * vsm_ods_app_scan_summary
     */
    public static final int vsm_ods_app_scan_summary = 2131165528;

    /**
     * One above vsm_oas_message_scan_summary, carrying on the on-access title/summary pairs.
     */
    public static final int vsm_oas_app_scan_title = 2131165508;

    /**
     * vsm_oas_app_scan_summary
     */
    public static final int vsm_oas_app_scan_summary = 2131165509;

    /**
     * Its summary is the highest on-access value, one below vsm_scheduled_dayly_dialog_title.
     */
    public static final int vsm_oas_pup_scan_title = 2131165510;

    /**
     * vsm_oas_pup_scan_summary
     */
    public static final int vsm_oas_pup_scan_summary = 2131165511;

    /**
     * vsm_trusted_list_title
     */
    public static final int vsm_str_trusted_list_title = 2131165465;

    /**
     * vsm_trusted_list_desc
     */
    public static final int vsm_str_trusted_list_desc = 2131165466;

    /**
     * vsm_manual_scan_group_name
     */
    public static final int vsm_manual_scan_group_name = 2131165482;

    /**
     * vsm_manual_scan_title
     */
    public static final int vsm_manual_scan_title = 2131165483;

    /**
     * vsm_infection_type_malware
     */
    public static final int vsm_infection_type_malware = 2131165469;

    /**
     * vsm_infection_type_trojan
     */
    public static final int vsm_infection_type_trojan = 2131165468;

    /**
     * vsm_infection_type_virus
     */
    public static final int vsm_infection_type_virus = 2131165467;

    /**
     * vsm_infection_type_pup
     */
    public static final int vsm_infection_type_pup = 2131165470;

    /**
     * vsm_infection_type_exploit
     */
    public static final int vsm_infection_type_exploit = 2131165471;

    /**
     * vsm_infection_type_suspicious
     */
    public static final int vsm_infection_type_suspicious = 2131165472;

    /**
     * vsm_infection_type_spam
     */
    public static final int vsm_infection_type_spam = 2131165473;

    /**
     * vsm_infection_type_phishing
     */
    public static final int vsm_infection_type_phishing = 2131165474;

    /**
     * vsm_auto_scan_settings_group_name
     */
    public static final int vsm_auto_scan_settings_group_name = 2131165475;

    /**
     * vsm_real_time_scan_title
     */
    public static final int vsm_real_time_scan_title = 2131165476;

    /**
     * vsm_real_time_scan_summary
     */
    public static final int vsm_real_time_scan_summary = 2131165477;

    /**
     * vsm_scheduled_scan_title
     */
    public static final int vsm_scheduled_scan_title = 2131165478;

    /**
     * vsm_scheduled_update_title
     */
    public static final int vsm_scheduled_update_title = 2131165480;

    /**
     * Starts seven consecutive scheduling values: this title, then scan on, scan off, scan switch
     * summary, update on, update off and update switch summary.
     */
    public static final int vsm_scheduled_dayly_dialog_title = 2131165512;

    /**
     * Each on title is one below its off title.
     */
    public static final int vsm_scheduled_scan_title_on = 2131165513;

    /**
     * One above vsm_scheduled_scan_title_on.
     */
    public static final int vsm_scheduled_scan_title_off = 2131165514;

    /**
     * Closes the scan trio, so the update trio starts three above vsm_scheduled_scan_title_on.
     */
    public static final int vsm_scheduled_scan_switch_summary = 2131165515;

    /**
     * Three above vsm_scheduled_scan_title_on, keeping the same on, off, summary order.
     */
    public static final int vsm_scheduled_update_title_on = 2131165516;

    /**
     * One above vsm_scheduled_update_title_on.
     */
    public static final int vsm_scheduled_update_title_off = 2131165517;

    /**
     * Last of the run and one below vsm_ods_group_name.
     */
    public static final int vsm_scheduled_update_switch_summary = 2131165518;

    /**
     * vsm_quarantine_group_name
     */
    public static final int vsm_quarantine_group_name = 2131165493;

    /**
     * vsm_quarantine_title
     */
    public static final int vsm_quarantine_title = 2131165494;

    /**
     * vsm_quarantine_summary
     */
    public static final int vsm_quarantine_summary = 2131165495;

    /**
     *  vsm_report_string_scan_completed
     */
    public static final int vsm_report_str_scan_ompleted = 2131165566;

    /**
     * vsm_scan_action_group_name
     */
    public static final int vsm_scan_action_group_name = 2131165490;

    /**
     * vsm_scan_action_title
     */
    public static final int vsm_scan_action_title = 2131165491;

    /**
     * vsm_scan_action_summary
     */
    public static final int vsm_scan_action_summary = 2131165492;

    /**
     * vsm_extension
     */
    public static final int vsm_extension = 2131165600;

    /**
     * vsm_state_limited
     */
    public static final int vsm_state_limited = 2131165565;

    /**
     * vsm_popup_settings_title
     */
    public static final int vsm_popup_settings_title = 2131165559;

    /**
     * vsm_popup_settings_msg
     */
    public static final int vsm_popup_settings_msg = 2131165563;

    /**
     * vsm_popup_settings_msg_link
     */
    public static final int vsm_popup_settings_msg_link = 2131165564;

    /**
     * vsm_popup_settings_pref_oas_title
     */
    public static final int vsm_popup_settings_pref_oas_title = 2131165560;

    /**
     * vsm_popup_settings_pref_oss_title
     */
    public static final int vsm_popup_settings_pref_oss_title = 2131165561;

    /**
     * vsm_popup_settings_pref_osu_title
     */
    public static final int vsm_popup_settings_pref_osu_title = 2131165562;

    /**
     * vsm_review_now
     */
    public static final int vsm_review_now = 2131165558;

    /**
     * The three off-dialog messages run oas, oss, osu as consecutive values, the same order the
     * popup preference titles use. They follow vsm_ods_dialog_title.
     */
    public static final int vsm_query_oas_off_dialog_msg = 2131165534;

    /**
     * One above the oas message.
     */
    public static final int vsm_query_oss_off_dialog_msg = 2131165535;

    /**
     * Highest of the three and one below vsm_custom_scan_none_title.
     */
    public static final int vsm_query_osu_off_dialog_msg = 2131165536;

    /**
     * One above vsm_ods_app_scan_summary, continuing the on-demand title/summary pairs.
     */
    public static final int vsm_ods_msg_scan_title = 2131165529;

    /**
     * One above its title.
     */
    public static final int vsm_ods_msg_scan_summary = 2131165530;

    /**
     * Starts the last on-demand pair, one above the message scan summary.
     */
    public static final int vsm_ods_file_scan_title = 2131165531;

    /**
     * One above vsm_ods_file_scan_summary, closing the on-demand block.
     */
    public static final int vsm_ods_dialog_title = 2131165533;

    /**
     * Six custom-scan titles run none, full, media, sdcard, folder, browse as consecutive values.
     * Summaries follow in the same order, each six above its title, e.g. 2131165537 + 6 =
     * 2131165543 for none. The exception is browse, which is seven above because folder_summary_ex
     * sits in between.
     */
    public static final int vsm_custom_scan_none_title = 2131165537;

    /**
     * Its summary is six above it.
     */
    public static final int vsm_custom_scan_full_title = 2131165538;

    /**
     * One above the full title.
     */
    public static final int vsm_custom_scan_media_title = 2131165539;

    /**
     * One above the media title.
     */
    public static final int vsm_custom_scan_sdcard_title = 2131165540;

    /**
     * Its plain folder summary is six above it.
     */
    public static final int vsm_custom_scan_folder_title = 2131165541;

    /**
     * Its summary is seven above it, not six.
     */
    public static final int vsm_custom_scan_browse_title = 2131165542;

    /**
     * Six above vsm_custom_scan_none_title.
     */
    public static final int vsm_custom_scan_none_summary = 2131165543;

    /**
     * Six above vsm_custom_scan_full_title.
     */
    public static final int vsm_custom_scan_full_summary = 2131165544;

    /**
     * Six above vsm_custom_scan_media_title.
     */
    public static final int vsm_custom_scan_media_summary = 2131165545;

    /**
     * Six above vsm_custom_scan_sdcard_title.
     */
    public static final int vsm_custom_scan_sdcard_summary = 2131165546;

    /**
     * One above vsm_custom_scan_folder_summary though declared before it. This pushes the browse
     * summary up by one.
     */
    public static final int vsm_custom_scan_folder_summary_ex = 2131165548;

    /**
     * Six above vsm_custom_scan_folder_title.
     */
    public static final int vsm_custom_scan_folder_summary = 2131165547;

    /**
     * Seven above vsm_custom_scan_browse_title because of the extra folder summary.
     */
    public static final int vsm_custom_scan_browse_summary = 2131165549;

    /**
     * One above the browse summary.
     */
    public static final int vsm_custom_scan_done = 2131165550;

    public static final int vsm_str_update_last_update_date_dialog = 2131165551;

    /**
     * Lies inside the engine block: one above vsm_str_notify_threat_summary and one below
     * vsm_str_btn_uninstall. It is distinct from vsm_str_scanning_sdcard.
     */
    public static final int vsm_str_scanning_sdcard_contents = 2131165387;

    /**
     * The infected texts run file, message, Attached, package by value. This one is the highest,
     * the reverse of where it is declared.
     */
    public static final int vsm_str_infected_package = 2131165396;

    /**
     * One above vsm_str_infected_file.
     */
    public static final int vsm_str_infected_message = 2131165394;

    /**
     * Lowest of the four infected texts.
     */
    public static final int vsm_str_infected_file = 2131165393;

    /**
     * One below vsm_str_infected_package and one below… vsm_str_infected_by is two above it.
     */
    public static final int vsm_str_infected_Attached = 2131165395;

    /**
     * Sits between vsm_str_scanning_files and vsm_str_keep_confirm_title by value.
     */
    public static final int vsm_str_trust_application_warning = 2131165458;

    /**
     * A separate field from vsm_str_btn_remove, with a different value, so the exact name decides
     * which one a caller gets.
     */
    public static final int vsm_str_button_remove = 2131165435;

    /**
     * One above vsm_str_cancel_remove_threat.
     */
    public static final int vsm_str_fail_to_remove_threat = 2131165556;

    /**
     * The two keep-infected texts are consecutive, invalid first.
     */
    public static final int vsm_str_keep_infected_invalid = 2131165553;

    /**
     * One above vsm_str_keep_infected_invalid.
     */
    public static final int vsm_str_keep_infected_fail = 2131165554;

    /**
     * One above vsm_str_fail_to_remove_threat and one below vsm_review_now.
     */
    public static final int vsm_str_log_record_package_ignored = 2131165557;

    /**
     * One above vsm_str_keep_infected_fail.
     */
    public static final int vsm_str_cancel_remove_threat = 2131165555;

    /**
     * One above vsm_report_str_scan_ompleted and one below threat_details_reminder_app.
     */
    public static final int threat_details_desc_title = 2131165567;

    /**
     * Quarantine list texts run entry title, entry desc, list title, list summary, list empty as
     * consecutive values.
     */
    public static final int vsm_str_quarantined_list_title = 2131165593;

    /**
     * The URL texts are three consecutive values after threat_details_point: title, then desc1 and
     * desc2.
     */
    public static final int threat_details_url_title = 2131165580;

    /**
     * One above threat_details_url_title.
     */
    public static final int threat_details_url_desc1 = 2131165581;

    /**
     * One above threat_details_url_desc1.
     */
    public static final int threat_details_url_desc2 = 2131165582;

    /**
     * One above vsm_str_quarantined_list_title.
     */
    public static final int vsm_str_quarantined_list_summary = 2131165594;

    /**
     * Lowest of the quarantine list texts.
     */
    public static final int vsm_str_quarantined_entry_title = 2131165591;

    /**
     * One above the entry title.
     */
    public static final int vsm_str_quarantined_entry_desc = 2131165592;

    /**
     * The three list buttons run selectall, clearall, remove by value, so this one is the highest
     * of them.
     */
    public static final int vsm_str_btn_remove = 2131165585;

    /**
     * Lowest list button, one above threat_details_url_desc2.
     */
    public static final int vsm_str_btn_selectall = 2131165583;

    /**
     * One above vsm_str_btn_selectall.
     */
    public static final int vsm_str_btn_clearall = 2131165584;

    /**
     * The three quarantine failure texts run restore, remove, quarantine consecutively, just above
     * vsm_str_quarantined_list_empty.
     */
    public static final int vsm_str_fail_to_restore_quarantined_threat = 2131165596;

    /**
     * One above the restore failure.
     */
    public static final int vsm_str_fail_to_remove_quarantined_threat = 2131165597;

    /**
     * Highest of the three and one below vsm_auto_security_reminder_dialog_msg.
     */
    public static final int vsm_str_fail_to_quarantine_threat = 2131165598;

    /**
     * One above vsm_str_quarantined_list_summary.
     */
    public static final int vsm_str_quarantined_list_empty= 2131165595;

    /*********************************************
     * ---------------- VSM engine strings -------
     *********************************************/
    public static final int vsm_str_hide_to_background = 2131165292;
    /**
     * One above vsm_str_hide_to_background. From here most engine values climb one per line in
     * declaration order, so places where the order breaks stand out.
     */
    public static final int vsm_str_scan_progress_title = 2131165293;
    public static final int vsm_str_scan_progress_scanning = 2131165294;
    public static final int vsm_str_waiting_for_cloudscan_result = 2131165295;
    public static final int vsm_str_app_scan_exception = 2131165296;
    public static final int vsm_str_scan = 2131165297;
    public static final int vsm_str_update = 2131165298;
    public static final int vsm_str_menu_item_cancel = 2131165299;
    /**
     * The schedule mode values are not adjacent. schedule_interval and the weekday names separate
     * daily, interval and weekly.
     */
    public static final int vsm_str_schedule_daily = 2131165300;
    public static final int vsm_str_scan_action_delete = 2131165301;
    /**
     * Weekday values follow the alphabetical order of the day names, not week order. Adding one to
     * the monday value gives saturday's, not tuesday's, so each day needs its own field.
     */
    public static final int vsm_str_week_day_friday = 2131165302;
    /**
     * Sits between friday and monday by value.
     */
    public static final int vsm_str_schedule_interval = 2131165303;
    /**
     * Two above friday because schedule_interval lies between them.
     */
    public static final int vsm_str_week_day_monday = 2131165304;
    public static final int vsm_str_week_day_saturday = 2131165305;
    /**
     * One above saturday, following alphabetical order.
     */
    public static final int vsm_str_week_day_sunday = 2131165306;
    public static final int vsm_str_week_day_thursday = 2131165307;
    public static final int vsm_str_week_day_tuesday = 2131165308;
    /**
     * Highest weekday value and one below vsm_str_schedule_weekly.
     */
    public static final int vsm_str_week_day_wednesday = 2131165309;
    public static final int vsm_str_schedule_weekly = 2131165310;
    /**
     * The on-insertion log texts run canceled, completed, failed, started, which is alphabetical.
     */
    public static final int vsm_str_log_record_on_insertion_scan_canceled = 2131165311;
    public static final int vsm_str_log_record_on_insertion_scan_completed = 2131165312;
    public static final int vsm_str_log_record_on_insertion_scan_failed = 2131165313;
    /**
     * Highest of the four on-insertion values.
     */
    public static final int vsm_str_log_record_on_insertion_scan_started = 2131165314;
    /**
     * Manual update canceled, failed and started are consecutive. Its completed variants sit much
     * higher, at vsm_str_log_record_manual_update_completed_*.
     */
    public static final int vsm_str_log_record_manual_update_canceled = 2131165315;
    public static final int vsm_str_log_record_manual_update_failed = 2131165316;
    public static final int vsm_str_log_record_manual_update_started = 2131165317;
    /**
     * Initial update canceled, failed and started follow the manual trio. Their completed variants
     * come near the end of the log-record run.
     */
    public static final int vsm_str_log_record_initial_update_canceled = 2131165318;
    public static final int vsm_str_log_record_initial_update_failed = 2131165319;
    public static final int vsm_str_log_record_initial_update_started = 2131165320;
    public static final int vsm_str_menu_item_log = 2131165321;
    public static final int vsm_str_first_launch_update_confirm = 2131165322;
    public static final int vsm_str_menu_item_scan_now = 2131165323;
    public static final int vsm_str_menu_item_scan_for_threats = 2131165324;
    public static final int vsm_str_menu_item_scan_summary = 2131165325;
    /**
     * Manual scan texts run started, canceled, completed, not alphabetically, unlike the
     * on-insertion set.
     */
    public static final int vsm_str_log_record_manual_scan_started = 2131165326;
    public static final int vsm_str_log_record_manual_scan_canceled = 2131165327;
    public static final int vsm_str_log_record_manual_scan_completed = 2131165328;
    /**
     * Initial scan texts repeat the manual order, three above each manual counterpart.
     */
    public static final int vsm_str_log_record_initial_scan_started = 2131165329;
    public static final int vsm_str_log_record_initial_scan_canceled = 2131165330;
    public static final int vsm_str_log_record_initial_scan_completed = 2131165331;
    public static final int vsm_str_update_last_check_date = 2131165332;
    /**
     * The four update statuses canceling, connecting, downloading, installing are consecutive
     * values.
     */
    public static final int vsm_str_update_status_canceling = 2131165333;
    public static final int vsm_str_update_status_connecting = 2131165334;
    public static final int vsm_str_update_status_downloading = 2131165335;
    public static final int vsm_str_update_status_installing = 2131165336;
    public static final int vsm_str_menu_item_update_now = 2131165337;
    public static final int vsm_str_sdb_ver_lable = 2131165338;
    public static final int vsm_str_scan_status_scanning = 2131165339;
    public static final int vsm_str_infection_alert = 2131165340;
    public static final int vsm_str_menu_item_close = 2131165341;
    public static final int vsm_str_scan_action_detect = 2131165342;
    public static final int vsm_str_menu_item_ok = 2131165343;
    public static final int vsm_str_menu_item_clean_log = 2131165344;
    public static final int vsm_str_scan_report = 2131165345;
    /**
     * Scanned, detected, deleted and failed counts are four consecutive values.
     */
    public static final int vsm_str_scan_summary_scanned = 2131165346;
    public static final int vsm_str_scan_summary_detected = 2131165347;
    public static final int vsm_str_scan_summary_deleted = 2131165348;
    public static final int vsm_str_scan_summary_failed = 2131165349;
    public static final int vsm_str_scan_status_canceling = 2131165350;
    /**
     * Canceled, failed and completed scan results are consecutive.
     */
    public static final int vsm_str_scan_result_canceled = 2131165351;
    public static final int vsm_str_scan_result_failed = 2131165352;
    public static final int vsm_str_scan_result_completed = 2131165353;
    public static final int vsm_str_update_never_update = 2131165354;
    public static final int vsm_str_update_status_ready = 2131165355;
    /**
     * Update results run canceled, failed, no new package, new package.
     */
    public static final int vsm_str_update_result_canceled = 2131165356;
    public static final int vsm_str_update_result_failed = 2131165357;
    public static final int vsm_str_update_result_no_new_package = 2131165358;
    public static final int vsm_str_update_result_new_package = 2131165359;
    public static final int vsm_str_log_record_scan_infected_file = 2131165360;
    public static final int vsm_str_log_record_scan_infected_msg = 2131165361;
    public static final int vsm_str_log_record_scan_infected_pkg = 2131165362;
    /**
     * Schedule scan texts run started, failed, canceled, completed, another distinct order.
     */
    public static final int vsm_str_log_record_schedule_scan_started = 2131165363;
    public static final int vsm_str_log_record_schedule_scan_failed = 2131165364;
    public static final int vsm_str_log_record_schedule_scan_canceled = 2131165365;
    public static final int vsm_str_log_record_schedule_scan_completed = 2131165366;
    /**
     * The completed pair comes no-new first, then new, for manual, schedule and initial updates
     * alike.
     */
    public static final int vsm_str_log_record_manual_update_completed_no_new_pacakge = 2131165367;
    public static final int vsm_str_log_record_manual_update_completed_new_pacakge = 2131165368;
    /**
     * Schedule update texts run started, failed, canceled, then the two completed variants.
     */
    public static final int vsm_str_log_record_schedule_update_started = 2131165369;
    public static final int vsm_str_log_record_schedule_update_failed = 2131165370;
    public static final int vsm_str_log_record_schedule_update_canceled = 2131165371;
    public static final int vsm_str_log_record_schedule_update_completed_no_new_pacakge = 2131165372;
    public static final int vsm_str_log_record_schedule_update_completed_new_pacakge = 2131165373;
    /**
     * Two above the schedule update new-package text.
     */
    public static final int vsm_str_log_record_initial_update_completed_no_new_pacakge = 2131165374;
    public static final int vsm_str_log_record_initial_update_completed_new_pacakge = 2131165375;
    /**
     * The four settings texts are consecutive: day, time, scan options, update options.
     */
    public static final int vsm_str_settings_schedule_trigger_day = 2131165376;
    public static final int vsm_str_settings_schedule_trigger_time = 2131165377;
    public static final int vsm_str_settings_scheduled_scan_options = 2131165378;
    public static final int vsm_str_settings_scheduled_update_options = 2131165379;
    /**
     * The four file explorer texts are consecutive values.
     */
    public static final int vsm_str_file_explorer_to_upper = 2131165380;
    public static final int vsm_str_file_explorer_cur_path = 2131165381;
    public static final int vsm_str_file_explorer_alert_is_topmost_dir = 2131165382;
    public static final int vsm_str_file_explorer_alert_cannot_open_cur_dir = 2131165383;
    public static final int vsm_str_notify_virus_detected = 2131165384;
    public static final int vsm_str_notify_threat_title = 2131165385;
    public static final int vsm_str_notify_threat_summary = 2131165386;
    /**
     * Five button labels run uninstall, ignore, keep, restore, ignore_all consecutively.
     * vsm_str_scanning_sdcard_contents is directly below them.
     */
    public static final int vsm_str_btn_uninstall = 2131165388;
    public static final int vsm_str_btn_ignore = 2131165389;
    public static final int vsm_str_btn_keep = 2131165390;
    public static final int vsm_str_btn_restore = 2131165391;
    public static final int vsm_str_btn_ignore_all = 2131165392;
    /**
     * One above vsm_str_infected_package, with by_app one above this.
     */
    public static final int vsm_str_infected_by = 2131165397;
    public static final int vsm_str_infected_by_app = 2131165398;
    /**
     * Each deleted or quarantined log text is one below its failure counterpart, in order file,
     * package deleted, package quarantined, message.
     */
    public static final int vsm_str_log_record_file_deleted = 2131165399;
    public static final int vsm_str_log_record_file_delete_failed = 2131165400;
    public static final int vsm_str_log_record_package_deleted = 2131165401;
    public static final int vsm_str_log_record_package_delete_failed = 2131165402;
    public static final int vsm_str_log_record_package_quarantined = 2131165403;
    public static final int vsm_str_log_record_package_quarantine_failed = 2131165404;
    public static final int vsm_str_log_record_message_deleted = 2131165405;
    public static final int vsm_str_log_record_message_delete_failed = 2131165406;
    /**
     * The scanning and clean status bar texts are consecutive.
     */
    public static final int vsm_str_statusbar_notify_package_is_scanning = 2131165407;
    public static final int vsm_str_statusbar_notify_package_is_clean = 2131165408;
    public static final int vsm_str_empty_value = 2131165409;
    public static final int vsm_str_log_record_scan_infected_attach = 2131165410;
    public static final int vsm_str_wait_for_cloud = 2131165411;
    public static final int vsm_str_log_scan_after_update_started = 2131165412;
    public static final int vsm_str_log_on_boot_full_scan_started = 2131165413;
    public static final int vsm_str_init_scan_in_progress = 2131165414;
    public static final int vsm_str_init_update_in_progress = 2131165415;
    public static final int vsm_str_fe = 2131165416;
    /**
     * never_safe, canceled and fullscan_require are consecutive statuses.
     */
    public static final int vsm_str_scan_status_never_safe = 2131165417;
    public static final int vsm_str_scan_status_canceled = 2131165418;
    public static final int vsm_str_scan_status_fullscan_require = 2131165419;
    public static final int vsm_str_last_scan_date = 2131165420;
    public static final int vsm_str_no_threats_found = 2131165421;
    /**
     * The threat count texts run threats_found, 1_threat_found, detected_threats,
     * threat_list_empty, detected_one_threat by value.
     */
    public static final int vsm_str_threats_found = 2131165422;
    public static final int vsm_str_1_threat_found = 2131165423;
    public static final int vsm_str_detected_threats = 2131165424;
    public static final int vsm_str_threat_list_empty = 2131165425;
    public static final int vsm_str_detected_one_threat = 2131165426;
    /**
     * Followed by seven consecutive issue texts, then vsm_str_button_remove.
     */
    public static final int vsm_str_alert_details = 2131165427;
    public static final int vsm_str_alert_details_issues_replicate = 2131165428;
    public static final int vsm_str_alert_details_issues_hijack = 2131165429;
    public static final int vsm_str_alert_details_issues_damage = 2131165430;
    public static final int vsm_str_alert_details_issues_monitor = 2131165431;
    public static final int vsm_str_alert_details_issues_take = 2131165432;
    public static final int vsm_str_alert_details_issues_send = 2131165433;
    public static final int vsm_str_alert_details_issues_direct = 2131165434;
    /**
     * One above vsm_str_button_remove.
     */
    public static final int vsm_str_scan_summary_title_safe = 2131165436;
    public static final int vsm_str_scan_summary_elapsed = 2131165437;
    public static final int vsm_str_title_ods_summary = 2131165438;
    public static final int vsm_str_uninstall_pup = 2131165439;
    public static final int vsm_str_query_uninstall_pup = 2131165440;
    /**
     * Yes is one below no, and the keep-confirm pair follows in the same order.
     */
    public static final int vsm_str_yes = 2131165441;
    public static final int vsm_str_no = 2131165442;
    public static final int vsm_str_keep_confirm_yes = 2131165443;
    public static final int vsm_str_keep_confirm_no = 2131165444;
    public static final int vsm_str_detected_threats_description = 2131165445;
    public static final int vsm_str_malware_handled = 2131165446;
    public static final int vsm_str_pup_handled = 2131165447;
    /**
     * On-boot log texts repeat the alphabetical canceled, completed, failed, started order of the
     * on-insertion set.
     */
    public static final int vsm_str_log_record_on_boot_scan_canceled = 2131165448;
    public static final int vsm_str_log_record_on_boot_scan_completed = 2131165449;
    public static final int vsm_str_log_record_on_boot_scan_failed = 2131165450;
    public static final int vsm_str_log_record_on_boot_scan_started = 2131165451;
    public static final int vsm_str_trusted_app_summary = 2131165452;
    public static final int vsm_str_trusted_app_list_empty = 2131165453;
    /**
     * The four scanning texts run media, messages, packages, files consecutively.
     */
    public static final int vsm_str_scanning_media_files = 2131165454;
    public static final int vsm_str_scanning_messages = 2131165455;
    public static final int vsm_str_scanning_packages = 2131165456;
    public static final int vsm_str_scanning_files = 2131165457;
    /**
     * Title and warning are consecutive; vsm_str_trust_application_warning sits just below them.
     */
    public static final int vsm_str_keep_confirm_title = 2131165459;
    public static final int vsm_str_keep_confirm_warning = 2131165460;
    /**
     * Scanned and cloud texts alternate with vsm_str_log_empty between them.
     */
    public static final int vsm_str_log_record_scanned_pkg = 2131165461;
    public static final int vsm_str_log_empty = 2131165462;
    public static final int vsm_str_log_record_cloud_scanned_pkg = 2131165463;
    public static final int vsm_str_log_record_cloud_detect_pkg = 2131165464;
    /**
     * Far from the other scanning texts: one above vsm_str_update_last_update_date_dialog and one
     * below vsm_str_keep_infected_invalid.
     */
    public static final int vsm_str_scanning_sdcard = 2131165552;
    /**
     * Help values run title_1, content_1, title_2, title_3, content_3 consecutively. Because
     * title_3 comes straight after title_2, titles and contents do not alternate at a fixed step.
     */
    public static final int vsm_threat_list_help_title_1 = 2131165586;
    public static final int vsm_threat_list_help_content_1 = 2131165587;
    /**
     * One above vsm_threat_list_help_content_1.
     */
    public static final int vsm_threat_list_help_title_2 = 2131165588;
    public static final int vsm_threat_list_help_title_3 = 2131165589;
    /**
     * Highest help value and one below vsm_str_quarantined_entry_title.
     */
    public static final int vsm_threat_list_help_content_3 = 2131165590;
}

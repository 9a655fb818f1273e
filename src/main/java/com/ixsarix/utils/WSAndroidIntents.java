/*
 * Maps a fixed set of symbolic constants to intent strings, mixing app-defined strings under
 * several package-style prefixes with platform broadcast actions and one platform extra key. Each
 * constant stores its string when constructed, and toString returns that string instead of the
 * constant name. A static table, built after every constant exists, indexes the constants by that
 * string. createIntent turns a constant into an Intent through IntentUtils and adds task flags
 * only for the main-menu constant.
 */
package com.ixsarix.utils;

import android.content.Context;
import android.content.Intent;

import com.zenrivio.app.IntentUtils;

import java.util.Hashtable;

public enum WSAndroidIntents {

    /**
     * The constant name does not fix its string: prefixes differ even between neighbouring
     * constants, so the string has to be read from the argument itself.
     */
    HANDLE_NEW_REQ("com.ixsarix.handle_new_req"),
    HANDLE_NEW_REQ_EXTRA_NUM("com.ixsarix.handle_new_req_num"),
    SEND_CMDS_TO_SERVER("com.ixsarix.send_cmds_to_server"),
    SEND_FILES_EXTRA("com.ixsarix.send_files"),
    SERVER_RESP_EXTRA("com.ixsarix.server_resp"),
    NETWORK_ERROR("com.ixsarix.network_error"),
    EMPTY("com.ixsarix.empty"),
    ACTIVATION_SMS_RECEIVED("com.ixsarix.activation_sms_received"),
    ACTIVATION_SMS_NUM_EXTRA("com.ixsarix.activation_sms_num_extra"),
    SHOW_QUICKTOUR("com.ixsarix.show_quicktour"),
    SHOW_WELCOME_PIN_EXTRA("com.ixsarix.show_welcome_pin_extra"),
    SHOW_TUTORIAL("mcafee.intent.action.tutorial"),
    SHOW_WELCOME("com.ixsarix.show_welcome"),
    SHOW_MAIN_MENU("mcafee.intent.action.main"),
    SHOW_CREATE_PIN("mcafee.intent.action.createpin.main"),
    SHOW_MAIN_MENU_ASK_PIN("com.ixsarix.show_main_menu_ask_pin"),
    SHOW_MANAGE_DATA_MENU("com.ixsarix.show_manage_data_menu"),
    SHOW_BACKUP_MENU("com.ixsarix.show_backup_menu"),
    SHOW_UPLOAD_MEDIA_MENU("com.ixsarix.show_upload_media_menu"),
    SHOW_RESTORE_MENU("com.ixsarix.show_restore_menu"),
    SHOW_MENU_SAVE_INSTANCE("com.ixsarix.show_menu_save_instance"),
    SHOW_STARTUP_ACTIVITY("com.ixsarix.show_startup_activity"),
    SHOW_SPLASH("mcafee.intent.action.launcher"),
    SHOW_ACTIVATION_STATE_ACTIVITY("com.ixsarix.show_activation_state_activity"),
    SHOW_PAYMENT_ACTIVITY("com.ixsarix.show_payment_activity"),
    SHOW_PAYMENT_ACTIVITY_FLEX("com.ixsarix.show_payment_activity_flex"),
    LICENSE_INFO_PAGE("com.ixsarix.license_info"),
    SHOW_PAYMENT_ACTIVITY_BUY("com.ixsarix.show_payment_activity_buy"),
    SHOW_PAYMENT_ACTIVITY_TYPE_EXTRA("com.ixsarix.show_payment_activity_type_extra"),
    SHOW_LIMITED_FEATURES("com.ixsarix.show_limited_features"),
    SHOW_ENTER_SUBKEY_ACTIVITY("com.ixsarix.show_enter_subkey_activity"),
    SHOW_ENTER_SUBKEY_ACTIVITY_PIN_EXTRA("com.ixsarix.show_enter_subkey_activity_pin_extra"),
    SHOW_ENTER_SUBKEY_ACTIVITY_FROM_ACT_EXTRA("com.ixsarix.show_enter_subkey_activity_from_act_extra"),
    SHOW_MISSING_DEVICE_ACTIVITY("com.ixsarix.action.missing.device.main"),
    SHOW_FEATURES_LIST_ACTIVITY("com.ixsarix.features_list_activity"),
    SHOW_PURCHASE_ACTIVITY("com.ixsarix.purchase_activity"),
    SHOW_AMAZON_PURCHASE_ACTIVITY("com.ixsarix.amazon_purchase_activity"),
    RESEND_BS_COMMAND("com.ixsarix.resend_bs_command"),
    SHOW_WEBCHECKOUT_ACTIVITY("com.ixsarix.web_check_activity"),
    SHOW_AVAILABLE_SUBSCRIPTIONS_ACTIVITY("com.ixsarix.available_subscriptions_activity"),
    SHOW_UPSELL_PANEL("com.ixsarix.showUpsellPanel"),
    SHOW_LOOPBACK_ACTIVITY("com.ixsarix.LoopbackMsgActivity"),
    SHOW_EBIZ_PAYMENT("com.ixsarix.activities.ebizpayment"),
    ACTION_CENTER_FROM_MENU_EXTRA("com.ixsarix.action_center_from_menu_extra"),
    SHOW_POP_UP_MENU("com.ixsarix.show_pop_up_menu"),
    EDIT_BUDDY_LIST("com.ixsarix.edit_buddy_list"),
    PICK_BUDDY_CONTACT_LIST("com.ixsarix.pick_buddy_contact_list"),
    CHANGE_PIN_FROM_TEMP_PIN("com.ixsarix.change_pin_from_temp_pin"),
    EXTRA_TEMP_PIN("com.ixsarix.temp_pin"),

    PICK_CONTACT("com.ixsarix.pick_contact"),
    CHANGE_PIN("com.ixsarix.change_pin"),
    WIPE_STATE("com.ixsarix.wipestatebroadcast"),
    LOCK_SERVICE("com.ixsarix.lockservice"),
    SHOW_LOCK_AGAIN("com.ixsarix.lockservice_showlockagain"),
    BOOT_COMPLETED("com.ixsarix.boot_completed"),
    REGISTRATION_REMINDER_ALARM("com.ixsarix.registration_reminder_alarm"),
    AIRPLANE_MODE_CHANGE("com.ixsarix.airplane_mode_change"),
    /**
     * This holds the platform airplane-mode broadcast action, while AIRPLANE_MODE_CHANGE above is
     * an app-defined string; the two are distinct values.
     */
    ACTION_AIRPLANE_MODE_CHANGED("android.intent.action.AIRPLANE_MODE"),
    CONNECTIVITY_CHANGE("android.net.conn.CONNECTIVITY_CHANGE"),
    REG_FOR_CONNECTIVITY_CHANGE("com.ixsarix.reg_for_connectivity_change"),
    GET_LOCATION("com.ixsarix.get_location"),
    APP_REMINDER_LIST("com.ixsarix.app_reminder_list"),
    APP_RATING("com.ixsarix.app_rating"),
    USER_FEEDBACK("com.ixsarix.user_feedback"),
    FEEDBACK_ON_UNINSTALL("com.ixsarix.uninstall_feedback"),
    EDIT_PREF("mcafee.intent.action.settings"),
    EDIT_PREF_AUTOBACKUP("mcafee.intent.action.settings.backup"),
    SEND_SMS("com.ixsarix.send_sms"),
    RESEND_SMS("com.ixsarix.resend_sms"),
    RESEND_STORED_SMS("com.ixsarix.resend_stored_sms"),
    ACTIVATE_PHONE("com.ixsarix.activate_phone"),
    ACTIVATE_ON_WEB("com.zenrivio.activate_on_web"),
    DEL_SMS("com.ixsarix.lockservice_delsms"),
    SHOW_HELP("com.ixsarix.wshelp"),
    LOCK("com.ixsarix.lk_command"),
    ALARM("com.ixsarix.alm_command"),
    MUGSHOT("com.ixsarix.mugshot_command"),
    SNAPSHOT_CLICK("com.ixsarix.click_snapshot_command"),
    UNLOCK("com.ixsarix.unlk_command"),
    SHOW_MAA_HELP("com.zenrivio.show_maa_help"),
    /**
     * Platform SMS broadcast action. It is not app-defined, unlike the surrounding com.ixsarix
     * strings.
     */
    SYS_SMS_RECEIVED("android.provider.Telephony.SMS_RECEIVED"),
    /**
     * From here on many entries reuse platform action strings verbatim, so an Intent built from
     * one carries the same action that the system broadcasts.
     */
    SYS_BOOT_COMPLETED("android.intent.action.BOOT_COMPLETED"),
    SYS_QUICK_BOOT_COMPLETE("android.intent.action.QUICKBOOT_POWERON"),
    HTC_QUICK_BOOT_COMPLETE("com.htc.intent.action.QUICKBOOT_POWERON"),
    HTC_SHUTDOWN_DEVICE("android.intent.action.QUICKBOOT_POWEROFF"),
    SYS_WIFI_NETWORK_CHANGE("android.net.wifi.STATE_CHANGE"),
    ACTION_SIM_STATE_CHANGED("android.intent.action.SIM_STATE_CHANGED"),
    CHANGED_SETTINGS_VER_1("com.wsandroid.change_settings_ver_1"),
    PACKAGE_REMOVED("android.intent.action.PACKAGE_REMOVED"),
    PACKAGE_ADDED("android.intent.action.PACKAGE_ADDED"),
    PACKAGE_REPLACED("android.intent.action.PACKAGE_REPLACED"),
    PACKAGE_DATA_CLEARED("android.intent.action.PACKAGE_DATA_CLEARED"),
    /**
     * This string is the platform extra key sent with package broadcasts during an update, not an
     * action string.
     */
    PACKAGE_EXTRA_REPLACING("android.intent.extra.REPLACING"),
    ACTION_POWER_CONNECTED("android.intent.action.ACTION_POWER_CONNECTED"),
    ACTION_BATTERY_CHANGED("android.intent.action.BATTERY_CHANGED"),
    ACTION_BATTERY_DISCONNECTED("android.intent.action.ACTION_POWER_DISCONNECTED"),
    ACTION_TIME_CHANGED("android.intent.action.TIME_SET"),
    ACTION_TIMEZONE_CHANGED("android.intent.action.TIMEZONE_CHANGED"),
    CHECK_SUBSCRIPTION("com.ixsarix.check_subscription"),
    CHECK_SUB_SCHEDULE_CHECK("com.zenrivio.check_sub_schedule_check"),
    ACTION_USER_UPDATE("com.ixsarix.user_update_command"),
    START_HEART_BEAT("com.ixsarix.heart_beat"),
    CLIENT_UPDATE_TASK("com.ixsarix.repeated_task_clu"),
    SEND_BS_COMMAND("com.ixsarix.repeated_task_bs"),
    SUBSCRIPTION_CHECKING_TASK("com.ixsarix.repeated_task_sub"),
    AUTO_BACKUP_TASK("com.ixsarix.repeated_task_autobackup"),
    INIT_BACKUP_TASK("com.ixsarix.repeated_task_initbackup"),
    BACKUP_BEFORE_WIPE_TASK("com.ixsarix.repeated_task_backupbeforewipe"),
    SILENT_ACTIVATION_TASK("com.ixsarix.silent_activation"),
    ICBS_UPGRADE_TASK("com.ixsarix.repeated_task_icbs"),
    USER_UPDATE_TASK("com.ixsarix.repeated_task_uu"),
    SHOW_VSM_MENU("com.ixsarix.show_vsm_menu"),
    SHOW_VSM_SETTINGS("com.ixsarix.show_vsm_settings"),
    VSM_REQUEST("com.zenrivio.intent.action.VSM_CALL"),
    UNINTALL_ACTIVITY("com.ixsarix.uninstall_activity"),
    MONITORING_SERVICE("com.ixsarix.MonitoringService"),
    WIPE_ACTIVITY("com.ixsarix.Wipepayment"),
    DEVICEADMIN_EXECUTE_LOCK("com.zenrivio.DeviceAdmin_execute_lock"),
    SCHEDULE_HB("com.zenrivio.RESCHEDULE_HB"),
    STATE_RECEIVER("com.wsandroid.managers.STATE_RECEIVER"),
    SCHEDULE_SERVICE("com.zenrivio.SCHEDULE_SERVICE"),
    LOAD_THIRD_PARTY_APPS("com.ixsarix.load_third_party_apps"),
    SHOW_UPSELL_NOTIFICATION("com.ixsarix.show_upsell_notification"),
    HIDE_UPSELL_NOTIFICATION("com.ixsarix.hide_upsell_notification"),
    DEBUG_LOGGING_CLICK_TIMER_OVER("com.ixsarix.click_timer_over"),
    DEBUG_LOGGING_START("com.ixsarix.start_debug_logging"),
    DEBUG_LOGGING_STOP("com.ixsarix.stop_debug_logging"),
    DEBUG_LOGGING_TIME_OVER("com.ixsarix.logging_time_over"),
    MEDIA_MOUNTED("android.intent.action.MEDIA_MOUNTED"),
    BROWSING_SESSION_TRIGGER("com.ixsarix.browsing_session_trigger"),
    REGISTRATION_COMPLETE("com.ixsarix.registration_complete"),
    DOWNLOAD_PRODUCT_RESOURCE("com.zenrivio.product_resource"),
    ACTIVATION_DOWNLOAD_PRODUCT_RESOURCE("com.zenrivio.activation_product_resource"),
    SHUTDOWN_DEVICE("android.intent.action.ACTION_SHUTDOWN"),
    PROGRESS_DIALOG_POPUP("com.ixsarix.activities.ProgressDialogActivity"),
    /**
     * The semicolon ends the constant list; Java requires enum constants to come before the fields
     * and methods that follow.
     */
    NO_WIFI_POPUP("com.ixsarix.activities.NoWiFiPopUpActivity");

    /**
     * Set once per constant by the constructor and returned by toString; being final, a constant's
     * string cannot change.
     */
    private final String intentString;
    /**
     * The capacity of 20 is only a sizing hint; the table grows to hold every constant, and
     * Hashtable's methods are synchronized.
     */
    private static Hashtable<String, WSAndroidIntents> intentsByString = new Hashtable<String, WSAndroidIntents>(20);

    static{
        WSAndroidIntents[] allIntents = WSAndroidIntents.values();
        for(WSAndroidIntents intent:allIntents){
            intentsByString.put(intent.toString(), intent);
        }
    }

    /**
     * Private, as every enum constructor is; only the constant declarations above call it.
     */
    private WSAndroidIntents(final String intentId){
        intentString = intentId;
    }

    /**
     * The stored string and the context go to IntentUtils.createActionIntent. For SHOW_MAIN_MENU,
     * setFlags replaces any flags already on the Intent with NEW_TASK, so it can start from a
     * non-activity context, CLEAR_TOP, which closes activities above an existing instance, and
     * SINGLE_TOP, which hands the Intent to that instance instead of creating another. Every other
     * constant gets the Intent as IntentUtils built it.
     */
    public Intent createIntent(final Context context){
        final Intent intent = IntentUtils.createActionIntent(context, intentString);
        if(WSAndroidIntents.SHOW_MAIN_MENU == this) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        return intent;
    }

    /**
     * Overrides Enum.toString, so string concatenation and logging show the intent string; name()
     * still returns the constant name, and valueOf expects that name, not this string.
     */
    public String toString(){
        return intentString;
    }
}

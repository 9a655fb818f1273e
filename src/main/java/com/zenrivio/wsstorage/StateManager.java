package com.zenrivio.wsstorage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Base64;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.encryption.AESEncryption;
import com.zenrivio.res.StringIds;
import com.ixsarix.utils.CommonPhoneUtils;
import com.ixsarix.utils.DeviceIdUtils;

import java.util.Set;

/**
 * The purpose of this class is to offer a common way to store and return important state variables
 * that can be read and modified from multiple places in the application. The state variables are
 * persisted between application restarts
 */

public class StateManager {

    public static DbAdapter helper = null;
    public static String key = null;
    public static String imei = null;

    private static StateManager instance = null;

    public long lastTimestamp = 0;
    public long lastCheckTime = 0;
    /**
     * 15 * 60 * 1000 = 900,000 ms.
     */
    public long timeoutMillis = 15 * 60 * 1000;    //default to 15 minutes
    public Context context = null;

    /**
     * Only the first call builds the instance. The key is derived before initPreferences runs
     * because every default is written through putEncryptedString. On later calls an empty key is
     * derived again, and the defaults are filled in only once a key exists.
     */
    public static synchronized StateManager getInstance(Context applicationContext) {

        if (instance == null) {
            LoggerHolder.verbose("StateManager", " mInstance is null");
            instance = new StateManager();
            // The first call keeps the application context rather than the context passed in. The
            // fallbacks at the null checks below store the passed context as-is.
            instance.context = applicationContext.getApplicationContext();
            instance.initEncryptionKey();
            helper = new DbAdapter(
                    applicationContext);

            instance.initPreferences();
        } else {
            // The device id may be unavailable on the first call, which leaves the key null. Each
            // later call retries the derivation.
            if (key == null || key.length() == 0) {
                instance.initEncryptionKey();
                if (key != null && key.length() > 0) {
                    instance.initPreferences();
                }
            }
            if (instance.context == null) {
                instance.context = applicationContext;
            }
        }

        return instance;
    }

    /**
     * Function to get existing instance without creating new and initializing again
     *
     * @return StateManager
     */
    public static StateManager getExistingInstance(Context applicationContext) {
        // Returns null until getInstance has run once. It never derives the key or fills in
        // defaults.
        if (instance != null) {
            if (instance.context == null) {
                instance.context = applicationContext;
            }
        }
        return instance;
    }

    /**
     * Function to decode Base 64 String
     */
    private static String decodeBase64(String lMyInput) {
        // Base64.decode throws IllegalArgumentException on malformed input. The bytes are turned
        // into a string with the platform default charset.
        byte[] data = Base64.decode(lMyInput.getBytes(), Base64.DEFAULT);
        byte[] myOutput = data.clone();
        String lOutPut = new String(myOutput);
        return lOutPut;
    }


    /**
     * method to initialize various preferences while creating a new instance
     */
    private void initPreferences() {
        LoggerHolder.verbose("StateManager", "init stateManager");
        SharedPreferences applicationConfig = context.getSharedPreferences("WSAndroidAppConfig",
                Context.MODE_PRIVATE);
        // Migration runs only when the old "Imei" entry exists and "PTImei" does not. It must come
        // before setImei below, since writing "PTImei" first would skip it.
        if (!applicationConfig.contains("PTImei") && applicationConfig.contains("Imei")) {
            //this is the time of migration from old enc key to new enc key
            if (key != null && key.length() > 0) {
                migrateLegacyPreferences();
            }
        }
        //If we have a key and the plain IMEI is not stored yet, store it
        if (key != null && key.length() > 0) {
            if (!applicationConfig.contains("PTImei")) {
                // Uses the static imei set by initEncryptionKey, so the key derivation must have
                // run first.
                setImei(imei);
            }
        }

        // All defaults go into one editor and are committed once at the end. Only missing keys are
        // written, so existing values are never overwritten.
        SharedPreferences.Editor prefs = applicationConfig.edit();

        if (!applicationConfig.contains("AlarmOnLock")) {
            //the default setting for alarm on lock is OFF
            putBoolean(prefs, "AlarmOnLock", false);
        }

        if (!applicationConfig.contains("LocationOnLock")) {
            //the default setting for locate on lock is ON
            putBoolean(prefs, "LocationOnLock", true);
        }

        if (!applicationConfig.contains("LocationOnLowBattery")) {
            //the default setting for locate on low battery is ON
            putBoolean(prefs, "LocationOnLowBattery", true);
        }

        if (!applicationConfig.contains("LowBatteryFirstTrigger")) {
            //the default setting for locate on low battery first trigger is ON
            putBoolean(prefs, "LowBatteryFirstTrigger", true);
        }

        if (!applicationConfig.contains("AirplaneLock")) {
            //the default setting for lock when SIM card removed/changed is OFF
            putBoolean(prefs, "AirplaneLock", false);
        }

        if (!applicationConfig.contains("Activated")) {
            putBoolean(prefs, "Activated", false);
        }

        if (!applicationConfig.contains("UserPIN")) {
            // Empty strings skip encryption, so "" is stored as "". getDecryptedValue also skips
            // empty values, so it reads back as "".
            putEncryptedString(prefs, "UserPIN", "");
        }

        if (!applicationConfig.contains("TempPIN")) {
            putEncryptedString(prefs, "TempPIN", "");
        }

        if (!applicationConfig.contains("ISPUserEmailHash")) {
            putEncryptedString(prefs, "ISPUserEmailHash", "");
        }

        if (!applicationConfig.contains("CurrentSIM")) {
            //the default setting for current SIM is empty string
            putEncryptedString(prefs, "CurrentSIM", "");
        }

        if (!applicationConfig.contains("OwnerName")) {
            putEncryptedString(prefs, "OwnerName", "");
        }


        if (!applicationConfig.contains("ClientSequenceNumber")) {
            // Longs are stored as encrypted strings, so they must be read through getLongValue,
            // not SharedPreferences.getLong.
            putLong(prefs, "ClientSequenceNumber", 0);
        }

        if (!applicationConfig.contains("ServerSequenceNumber")) {
            putLong(prefs, "ServerSequenceNumber", 0);
        }

        if (!applicationConfig.contains("ActivationNumber")) {
            putEncryptedString(prefs, "ActivationNumber", "");
        }

        if (!applicationConfig.contains("ActivationCountry")) {
            putEncryptedString(prefs, "ActivationCountry", "");
        }

        if (!applicationConfig.contains("VersionCode")) {
            putEncryptedString(prefs, "VersionCode", "");
        }

        if (!applicationConfig.contains("AsyncKeyExchangeDone")) {
            //the default setting for ASK is OFF
            putBoolean(prefs, "AsyncKeyExchangeDone", false);
        }

        if (!applicationConfig.contains("ShowWhatsNew")) {
            //the default setting for showing of "Whats New" is OFF
            putBoolean(prefs, "ShowWhatsNew", false);
        }
        if (!applicationConfig.contains("ShowUPAPrompt")) {
            putBoolean(prefs, "ShowUPAPrompt", true);
        }
        if (!applicationConfig.contains("ACenterNotificationShowTime")) {
            //the default setting for notification center showtime
            putLong(prefs, "ACenterNotificationShowTime", 0L);
        }
        if (!applicationConfig.contains("MIGRATION_REQUIRED")) {
            //by default, migration is not required
            putBoolean(prefs, "MIGRATION_REQUIRED", false);
        }
        if (!applicationConfig.contains("ShowWarningGps")) {
            //the default setting for gps warning message
            putBoolean(prefs, "ShowWarningGps", true);
        }
        if (!applicationConfig.contains("ShowWarningInactivityLock")) {
            //the default setting for inactivity lock warning message
            putBoolean(prefs, "ShowWarningInactivityLock", true);
        }
        if (!applicationConfig.contains("ShowWarningTrial")) {
            //the default setting for trial version warning message
            putBoolean(prefs, "ShowWarningTrial", true);
        }
        if (!applicationConfig.contains("ShowWarningFree")) {
            //the default setting for free version warning message
            putBoolean(prefs, "ShowWarningFree", true);
        }
        if (!applicationConfig.contains("ShowWarningUpa")) {
            //the default setting for UPA warning message
            putBoolean(prefs, "ShowWarningUpa", true);
        }
        if (!applicationConfig.contains("ShowWarningAutobackup")) {
            //the default setting for auto backup message
            putBoolean(prefs, "ShowWarningAutobackup", true);
        }
        if (!applicationConfig.contains("ShowWarningDeviceAdmin")) {
            //the default setting for device admin message
            putBoolean(prefs, "ShowWarningDeviceAdmin", true);
        }
        if (!applicationConfig.contains("ShowWarningRegisterC2DM")) {
            //the default setting for C2DM registration message
            putBoolean(prefs, "ShowWarningRegisterC2DM", true);
        }
        if (!applicationConfig.contains("ShowWarningUpdatedApp")) {
            //the default setting for updated app warning message
            putBoolean(prefs, "ShowWarningUpdatedApp", true);
        }
        if (!applicationConfig.contains("ShowWarningVSM")) {
            //the default setting for VSM warning message
            putBoolean(prefs, "ShowWarningVSM", true);
        }
        if (!applicationConfig.contains("CLUUpdatedFlag")) {
            //the default setting for CLU updated flag is ON
            putBoolean(prefs, "CLUUpdatedFlag", true);
        }
        if (!applicationConfig.contains("CLUUpdatedURL")) {
            //the default setting for CLU updated URL is empty
            putEncryptedString(prefs, "CLUUpdatedURL", "");
        }
        if (!applicationConfig.contains("IsTablet")) {
            //the default setting for tablet
            putBoolean(prefs, "IsTablet", false);
        }
        if (!applicationConfig.contains("IsEmailUsername")) {
            //the default setting for Email as username setting
            putBoolean(prefs, "IsEmailUsername", false);
        }
        if (!applicationConfig.contains("PollingPending")) {
            //the default flag for push pending
            putBoolean(prefs, "PollingPending", false);
        }
        if (!applicationConfig.contains("PollingFailCounter")) {
            //the default setting for push pending fail counter setting
            putLong(prefs, "PollingFailCounter", 0L);
        }
        if (!applicationConfig.contains("PollingNextPolling")) {
            //the default setting for push pending next polling counter
            putLong(prefs, "PollingNextPolling", 0L);
        }
        if (!applicationConfig.contains("LatestContactID")) {
            //the default setting for latest contactID
            putLong(prefs, "LatestContactID", 0L);
        }
        if (!applicationConfig.contains("ApplicationName")) {
            // The application name is stored without encryption and is read back through
            // getPlainString.
            putString(prefs, "ApplicationName", context.getString(StringIds.app_name));
        }
        if (!applicationConfig.contains("MasterPIN")) {
            //the default setting for Master Pin
            putEncryptedString(prefs, "MasterPIN", "");
        }
        if (!applicationConfig.contains("UserEmail")) {
            putEncryptedString(prefs, "UserEmail", "");
        }
        if (!applicationConfig.contains("TempPINValidTill")) {
            //the default setting for temp pin valid till
            putLong(prefs, "TempPINValidTill", 0L);
        }
        if (!applicationConfig.contains("StoredSms")) {
            //the default setting for stored SMS
            putEncryptedString(prefs, "StoredSms", "");
        }
        if (!applicationConfig.contains("SubscriptionExpiryTime")) {
            putLong(prefs, "SubscriptionExpiryTime", 0L);
        }

        if (!applicationConfig.contains("IsTablet")) {
            //the default setting for tablet
            putBoolean(prefs, "IsTablet", false);
        }
        if (!applicationConfig.contains("C2dmToken")) {
            //the default setting for c2dm token
            putEncryptedString(prefs, "C2dmToken", "");
        }
        if (!applicationConfig.contains("Wipe_In_Progress")) {
            //the default setting for Wipe in Progress as false
            putBoolean(prefs, "Wipe_In_Progress", false);
        }

        if (!applicationConfig.contains("EnableOnWiFiOnly")) {
            //the default setting for Enable On Wifi setting is ON
            putBoolean(prefs, "EnableOnWiFiOnly", true);
        }

        if (!applicationConfig.contains("InitialWiFiState")) {
            //the default setting for Initial state of WiFi is ON
            putBoolean(prefs, "InitialWiFiState", true);
        }

        if (!applicationConfig.contains("userSelectedWiFiProtectionOn")) {
            //the default setting for turning on Enable On Wifi ON
            putBoolean(prefs, "userSelectedWiFiProtectionOn", true);
        }
        if (!applicationConfig.contains("SEND_FORCED_AUTHSIM")) {
            putBoolean(prefs, "SEND_FORCED_AUTHSIM", false);
        }

        if (!applicationConfig.contains("C2DM_TOKEN_SENT_IN_UU")) {
            putBoolean(prefs, "C2DM_TOKEN_SENT_IN_UU", false);
        }


        // commit writes synchronously, so the defaults are on disk before getInstance returns.
        prefs.commit();
        LoggerHolder.verbose("StateManager", "init stateManager finished");
    }

    /**
     * method to migrate preferences, from plain text values to cipher text values, after the
     * encryption key is migrated from IMEI to androidID/ANID (alphanumeric)
     */
    private void migrateLegacyPreferences() {
        //read all the preferences from database first
        synchronized (DbAdapter.lock) {
            // The database load is done under DbAdapter.lock, and the adapter is closed again
            // before the preferences are read.
            helper.open();
            helper.loadAllData();
            helper.close();
        }

        SharedPreferences prefsStore = this.context.getSharedPreferences("WSAndroidAppConfig",
                Context.MODE_PRIVATE);
        Set<String> stringSet = prefsStore.getAll().keySet();

        // The loop variable shadows the static key field. setEncryptedValue still reads the field,
        // so values are encrypted with the derived key.
        for (String key : stringSet) {
            try {
                // Types are probed in order: String, then boolean, then long. Each read throws
                // ClassCastException on a type mismatch. Booleans and longs are rewritten as
                // encrypted strings. Any other stored type falls through all three, is logged, and
                // stays as it was.
                String value = prefsStore.getString(key, "");
                setEncryptedValue(key, value);
            } catch (ClassCastException cce) {
                try {
                    boolean value = prefsStore.getBoolean(key, false);
                    setBooleanValue(key, value);
                } catch (ClassCastException ce1) {
                    try {
                        long value = prefsStore.getLong(key, 0);
                        setLongValue(key, value);
                    } catch (ClassCastException ce2) {
                        LoggerHolder.error("StateManager", "Error in encrypting key " + key, ce2);
                    }
                }
            }
        }
    }

    /**
     * @return the key
     */
    public String getKey() {
        return key;
    }

    /**
     * put long value
     */
    protected void putLong(SharedPreferences.Editor prefs, String pref, long newValue) {
        // For example, 42 is stored as the encrypted form of "42".
        putEncryptedString(prefs, pref, String.valueOf(newValue));
    }

    /**
     * put String value
     */
    public void putString(SharedPreferences.Editor prefs, String key, String value) {
        //do not need to encrypt these ones
        prefs.putString(key, value);
    }

    /**
     * put boolean value
     */
    protected void putBoolean(SharedPreferences.Editor prefs, String pref, boolean newValue) {
        // Booleans are stored as the strings "true" or "false" and are encrypted like any other
        // string.
        putEncryptedString(prefs, pref, newValue ? "true" : "false");
    }

    /**
     * Nothing happens until the device is activated. The resources MCC is then overridden from the
     * registered MCC or from the SIM.
     */
    public void updateConfiguration2(Configuration configuration) {

        boolean activated = isActivated();
        LoggerHolder
                .verbose("StateManager", "updateConfiguration: isActivated " + activated);

        //configuration is only updated once the device is activated
        if (activated) {
            if (configuration == null) {
                // A fresh Configuration is used when none is passed, so the writes below have a
                // target.
                configuration = new Configuration();
            }
            // The current locale is copied in so that updateConfiguration keeps it.
            configuration.locale = context.getResources().getConfiguration()
                    .locale;

            LoggerHolder.verbose("StateManager",
                    "updateConfiguration locale " + configuration.locale);

            String MCCString = getMcc();

            LoggerHolder.verbose("StateManager", "Registered MCC from PolicyManager " + MCCString);

            LoggerHolder.verbose("StateManager", "Current device MCC  " + configuration.mcc);

            String imsiOperator = CommonPhoneUtils.getSimOperator2(context);
            String mcc = "";
            if ((imsiOperator != null) && !imsiOperator.equals("")) {
                LoggerHolder.verbose("StateManager", "SIM operator " + imsiOperator);
                // Takes the first three characters of the SIM operator, for example "310" from
                // "310260". This requires at least three characters.
                mcc = imsiOperator.substring(0, 3);
                LoggerHolder.verbose("StateManager", "MCC from IMSI " + mcc);
            }

            if (!MCCString.equals("")) {
                if (!MCCString.equals(mcc)) {
                    int oldMcc = configuration.mcc;
                    // parseInt throws NumberFormatException if the registered MCC is not numeric.
                    configuration.mcc = Integer.parseInt(MCCString);
                    context.getResources()
                            .updateConfiguration(configuration, context.getResources().getDisplayMetrics());

                    LoggerHolder.verbose("StateManager",
                            "MCC after updation IMSI " + context.getResources().getConfiguration()
                                    .mcc);

                    // The caller's configuration gets its previous MCC back. Only the resources
                    // keep the registered one.
                    configuration.mcc = oldMcc;
                }
            }

            // This is the value restored above, not the MCC the resources now hold.
            int deviceMCC = configuration.mcc;

            LoggerHolder.verbose("StateManager", "deviceMCC is: " + deviceMCC);

            // A registered MCC of "000" with a known SIM MCC makes the resources use the SIM MCC
            // when it differs from deviceMCC.
            if (MCCString.equals("000") && (!mcc.trim().equals(""))) {
                if (Integer.parseInt(mcc) != deviceMCC) {
                    configuration.mcc = Integer.parseInt(mcc);
                    context.getResources()
                            .updateConfiguration(configuration, context.getResources().getDisplayMetrics());

                    LoggerHolder.verbose("StateManager",
                            "device MCC after updation " + context.getResources().getConfiguration()
                                    .mcc);

                    configuration.mcc = deviceMCC;
                }
            }
        } else {
            LoggerHolder
                    .verbose("StateManager", "updateConfiguration: device not activate, no " + "config update ");
        }
    }

    /**
     * store IMEI without encryption
     *
     * @param imei
     */
    public void setImei(String imei) {
        LoggerHolder.verbose("StateManager", "Setting IMEI " + imei);
        setRawValue("PTImei", imei);
    }

    /**
     * method to store long values after encryption
     *
     * @param parm  preference key
     * @param value preference value
     */
    public void setLongValue(String parm, long value) {
        setEncryptedValue(parm, String.valueOf(value));
    }

    /**
     * Store encrypted preference
     *
     * @param parm  preference key
     * @param value preference value
     */
    public void setEncryptedValue(String parm, String value) {
        SharedPreferences applicationConfig = this.context.getSharedPreferences("WSAndroidAppConfig",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor prefs = applicationConfig.edit();
        String valueText = value;
        // Without a key, or for an empty value, the text is stored unencrypted.
        if (key != null && key.length() > 0) {
            if (valueText != null && valueText.length() > 0) {
                try {
                    valueText = AESEncryption.encrypt(valueText, key);
                } catch (Exception e) {
                    LoggerHolder.error("StateManager",
                            "Error in encrypting " + parm, e);
                }
            }
        }
        prefs.putString(parm, valueText);
        // Every call commits synchronously on its own.
        prefs.commit();
    }

    /**
     * method to store a boolean value after encryption
     *
     * @param parm  preference key
     * @param value preference value
     */
    public void setBooleanValue(String parm, boolean value) {
        setEncryptedValue(parm, value ? "true" : "false");
    }

    /**
     * method to get long value after decryption
     *
     * @param parm         preference key
     * @param defaultValue default value of preference
     * @return preference value
     */
    public long getLongValue(String parm, long defaultValue) {
        // The default travels as text through getDecryptedValue. A stored value that does not
        // parse as a long, such as "abc", yields defaultValue.
        String expectedValue = String.valueOf(defaultValue);
        String actualValue = getDecryptedValue(parm, expectedValue);
        long result = defaultValue;
        try {
            result = Long.valueOf(actualValue);
        } catch (Exception e) {
            LoggerHolder.error("StateManager", "error in parsing long pref value " + parm, e);
        }
        return result;
    }

    /**
     * method to get decrypted preference value
     *
     * @param parm         preference key
     * @param defaultValue default value of preference
     * @return preference value
     */
    public String getDecryptedValue(String parm, String defaultValue) {
        SharedPreferences applicationConfig = this.context.getSharedPreferences("WSAndroidAppConfig",
                Context.MODE_PRIVATE);
        String value = defaultValue;
        // An absent key returns the default without any decryption attempt. If decryption throws,
        // the stored text is returned as it is.
        if (applicationConfig.contains(parm)) {
            value = applicationConfig.getString(parm, defaultValue);
            String decryptedValue = value;
            if (key != null && key.length() > 0) {
                if (value != null && value.length() > 0) {
                    try {
                        decryptedValue = AESEncryption.decrypt(value, key);
                    } catch (Exception e) {
                        LoggerHolder.error("StateManager",
                                "Error in decrypting " + parm + " with value " + value, e);
                    }
                }
            }
            value = decryptedValue;
        }
        return value;
    }

    /**
     * To get the encryption key
     */
    public void initEncryptionKey() {
        // The key depends on the device id. With no id the key is null, and values are then
        // written and read as plain text.
        imei = DeviceIdUtils.getDeviceId2(context);

        //just a defensive check
        if (imei == null || imei.length() == 0) {
            key = null;
        }
        else {
            StringBuilder sb = new StringBuilder();
            sb.append("E5E6E7E9EA292A2B2D256789012345E5");
            key = DeviceIdUtils.encodeWithKey(sb.toString(), imei, context);
        }
    }

    /**
     * The parameter named key shadows the field, so the encryption key has to be reached as
     * this.key.
     */
    protected void putEncryptedString(SharedPreferences.Editor prefs, String key, String value) {
        String valueText = value;
        if (this.key != null && this.key.length() > 0) {
            if (valueText != null && valueText.length() > 0) {
                try {
                    // If encryption throws, the value is logged and stored as plain text.
                    valueText = AESEncryption.encrypt(valueText, this.key);
                } catch (Exception e) {
                    LoggerHolder.error("StateManager",
                            "Error in encrypting " + key, e);
                }
            }
        }
        prefs.putString(key, valueText);
    }

    public void setC2dmToken(String frezToken) {
        setEncryptedValue("C2dmToken", frezToken);
    }

    /**
     * method to get boolean value after decryption
     *
     * @param parm         preference key
     * @param defaultValue default value of preference
     * @return preference value
     */
    public boolean getBooleanValue(String parm, boolean defaultValue) {
        String actualValue = getDecryptedValue(parm, defaultValue ? "true" : "false");

        // Any value other than "true", in any case, reads as false. That includes undecryptable
        // text.
        return actualValue.equalsIgnoreCase("true");
    }

    /**
     * @param parm         pameter key
     * @param defaultValue default value of preference
     * @return String value stored in preference without decryption.
     */
    public String getPlainString(String parm, String defaultValue) {
        SharedPreferences applicationConfig = this.context.getSharedPreferences("WSAndroidAppConfig",
                Context.MODE_PRIVATE);
        String value = defaultValue;
        // Unlike getRawString, this returns the default when the key is absent. It never decrypts.
        if (applicationConfig.contains(parm)) {
            value = applicationConfig.getString(parm, defaultValue);
        }
        return value;
    }

    public boolean isAsyncKeyExchangeDone() {
        return getBooleanValue("AsyncKeyExchangeDone", false);
    }

    public void setAsyncKeyExchangeDone() {
        setBooleanValue("AsyncKeyExchangeDone", true);
    }

    public void setRawValue(String parm, String value) {
        SharedPreferences applicationConfig = this.context.getSharedPreferences("WSAndroidAppConfig",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor prefs = applicationConfig.edit();
        prefs.putString(parm, value);
        prefs.commit();
    }

    public String getImei() {
        // PTImei is written unencrypted through setRawValue, so it must be read raw.
        return getRawString("PTImei", "");
    }

    public String getRawString(String parm, String defaultValue) {
        SharedPreferences applicationConfig = this.context.getSharedPreferences("WSAndroidAppConfig",
                Context.MODE_PRIVATE);
        // getString throws ClassCastException if a non-string value is stored under parm.
        return applicationConfig.getString(parm, defaultValue);
    }

    /**
     * @return the versionCode
     */
    public String getVersionCode() {
        return getDecryptedValue("VersionCode", "");
    }

    public String getVplValue(String parm, String defaultValue) {
        SharedPreferences prefsvpl = context.getSharedPreferences("IntelVplPreferences", Context.MODE_PRIVATE);
        // This file is separate from "WSAndroidAppConfig" and holds Base64 text. A non-empty
        // default is decoded as well, so it must also be Base64.
        String lValueBase64 = prefsvpl.getString(parm, defaultValue);
        String lValue = null;
        // Returns null, not "", when the stored value and the default are both empty.
        if (!TextUtils.isEmpty(lValueBase64)) {
            lValue = decodeBase64(lValueBase64);
        }
        LoggerHolder.verbose("StateManager", "lValue VPL = " + lValue);
        return lValue;
    }

    public boolean isActivated() {
        return getBooleanValue("Activated", false);
    }

    public String getMcc() {
        return getDecryptedValue("MCC", "");
    }

    public boolean isTablet() {
        return getBooleanValue("IsTablet", false);
    }

    public String getApplicationName() {
        String appName = getPlainString("ApplicationName", "");
        // An empty stored name falls back to the resource.
        if (TextUtils.isEmpty(appName)) {
            //fall back to the app name resource
            return context.getString(StringIds.app_name);
        }
        return appName;
    }

    public String getEbizAccountId() {
        return getDecryptedValue("EBIZ_ACCOUNT_ID", "");
    }

    /**
     * method to get decrypted user pin
     */
    public String getUserPin() {
        return getDecryptedValue("UserPIN", "");
    }

    public boolean isDebugLoggingEnabled() {
        return getBooleanValue("DebugLoggingEnabled", false);
    }

    public long getNumberOfClicks() {
        return getLongValue("NumberOfClicks", 3);
    }

    public long getClicksTimeSpan() {
        return getLongValue("ClicksTimeSpan", 30);
    }
}

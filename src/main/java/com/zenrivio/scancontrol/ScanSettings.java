package com.zenrivio.scancontrol;

import android.content.Context;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.res.Xml;
import com.zenrivio.utils.FileUtils;
import com.zenrivio.utils.IniFile;
import com.zenrivio.vsm.config.ConfigUtils;
import com.zenrivio.vsm.config.Customization;
import com.zenrivio.vsm.config.Customization$CustomizedFeature;
import com.zenrivio.vsm.config.ScheduleSettings;
import com.zenrivio.vsm.config.VsmConfig;
import com.zenrivio.vsmandroid.ScheduleUtils;

import java.io.File;
import java.util.Date;
import java.util.UUID;

/**
 * ScanSettings controls on-access scan settings and on-demand scan settings.
 *
 */
public class ScanSettings {
    private Context context = null;
    private VsmConfig config = null;

    /**
     * This is the constructor of this class.
     *
     * @param ctx An Android context.
     */
    public ScanSettings(Context ctx) {
        this.context = ctx.getApplicationContext();
        config = VsmConfig.getInstance(context);
    }

    /**
     * The file name is appended directly to the data-dir path with no separator added.
     */
    IniFile openConfigFile(String fileName) {
        String configFile = ConfigUtils.getDataDirPath(context) + fileName;
        return new IniFile(configFile);
    }

    String getSetting(String section, String key) {
        return config.getString(section, key);
    }

    /**
     * Applies update settings immediately.
     *
     */
    public void applyUpdateSettings() {
        // Same effect as refreshUpdateSettings: both only run importUpdateSettings.
        importUpdateSettings();
    }

    /**
     * Modify the McAfee Scheduled Update settings of the VSM instance.
     * @param interval Interval index; stored with an offset of 2.
     * @param weekDay Day of week index; stored with an offset of 1.
     * @param hour Selects the hour for the scheduled update.
     * @param min Selects the number of minutes after the hour.
     */
    public void setScheduledUpdate(int interval, int weekDay, int hour, int min) {
        VsmConfig vsmConfig = VsmConfig.getInstance(context);
        ScheduleSettings settings = vsmConfig.getOsuSettings();

        // Caller indices are shifted before storing: interval 0 is stored as 2, and weekDay 0 is
        // stored as 1.
        settings.interval = interval + 2;
        settings.triggerDate = weekDay + 1;
        // Seconds since midnight. For example, hour 2, min 30 gives (2*60+30)*60 = 9000.
        settings.triggerTime = (hour * 60 + min) * 60;

        // Only saved here. Unlike importUpdateSettings, this does not call
        // ScheduleUtils.scheduleTriggerTimes.
        vsmConfig.saveOsuSettings(settings);

        LoggerHolder.verbose("SSControl_Settings" ,
                             "setScheduledUpdate " +
                             "\n\t interval = " + (interval + 2)  +
                             "\n\t weekDay = " + (weekDay+1) +
                             "\n\t hour = " + hour +
                             "\n\t minute = " + min);
    }

    /**
     * Writes a setting value.
     *
     * @param section A section name. Usually, "SETTINGS" is used.
     * @param name A setting name.
     * @param value A new value to be set.
     */
    public void setSetting(String section, String name, String value) {
        VsmConfig config = VsmConfig.getInstance(context);
        config.putString(section, name, value);
    }

    /**
     * Modify the On-Access Scan settings of the VSM instance.
     * @param enable To enable/disable the OAS
     */
    public void setOasEnabled(boolean enable) {
        final String section = "SETTINGS";

        // Read before any write, so the early-return checks compare against the state before this
        // call.
        final boolean oldOverallState = isOasEnabled();

        boolean messageSupport = Customization.getInstance(null).isFeatureEnabled(
                Customization$CustomizedFeature.FEATURE_SUPPORT_MESSAGE_SCAN);

        // Enabling is skipped only when the master switch and every sub-scan flag (plus message
        // scan if supported) are already true.
        if (enable) {
            boolean oldScanSdOnBoot = config.getBoolean(section, "OasScanSDCardOnBoot", false);
            boolean oldScanNewApps = config.getBoolean(section, "OasOninsertionScan", false);
            boolean oldScanPackages = config.getBoolean(section, "OasPackageScan", false);
            boolean oldScanPups = config.getBoolean(section, "OasPupScan", false);
            if (messageSupport) {
                boolean oldScanMessages = config.getBoolean(section, "OasMessageScan", false);
                if (oldOverallState && oldScanSdOnBoot && oldScanNewApps
                        && oldScanPackages && oldScanPups && oldScanMessages) {
                    return;
                }
            } else {
                if (oldOverallState && oldScanSdOnBoot && oldScanNewApps
                        && oldScanPackages && oldScanPups) {
                    return;
                }
            }
        } else {
            // Disabling checks the "...Last" flags plus the current PUP flag. It is skipped only
            // when all of them and the master switch are false.
            boolean lastScanSdOnBoot = config.getBoolean(section, "OasScanSDCardOnBootLast", false);
            boolean lastScanNewApps = config.getBoolean(section, "OasOninsertionScanLast", false);
            boolean lastScanPackages = config.getBoolean(section, "OasPackageScanLast", false);
            boolean oldScanPups = config.getBoolean(section, "OasPupScan", false);
            if (!oldOverallState && !lastScanSdOnBoot && !lastScanNewApps
                    && !lastScanPackages && !oldScanPups) {
                return;
            }
        }

        // The master switch and both the current and "Last" flags get the same value. Message keys
        // are written only when that feature is enabled.
        String value = Boolean.toString(enable);

        setSetting(section, "OasSwitch", value);
        setSetting(section, "OasScanSDCardOnBoot", value);
        setSetting(section, "OasScanSDCardOnBootLast", value);
        setSetting(section, "OasOninsertionScan", value);
        setSetting(section, "OasOninsertionScanLast", value);
        setSetting(section, "OasPackageScan", value);
        setSetting(section, "OasPackageScanLast", value);
        setSetting(section, "OasPupScan", value);
        if (messageSupport) {
            setSetting(section, "OasMessageScan", value);
            setSetting(section, "OasMessageScanLast", value);

        }
    }

    /**
     * Refresh update settings immediately.
     */
    public void refreshUpdateSettings() {
        importUpdateSettings();
    }


    /**
     * Same shifts and seconds-since-midnight encoding as setScheduledUpdate, but applied to the
     * scheduled-scan settings.
     */
    public void setScheduledScan(int interval, int weekDay, int hour, int min) {
        VsmConfig vsmConfig = VsmConfig.getInstance(context);
        ScheduleSettings settings = vsmConfig.getOssSettings();

        settings.interval = interval + 2;
        settings.triggerDate = weekDay + 1;
        settings.triggerTime = (hour * 60 + min) * 60;

        vsmConfig.saveOssSettings(settings);

        LoggerHolder.verbose("SSControl_Settings" ,
                             "setScheduledScan " +
                             "\n\t interval = " + (interval + 2)  +
                             "\n\t weekDay = " + (weekDay+1) +
                             "\n\t hour = " + hour +
                             "\n\t minute = " + min);
    }

    /**
     * Modify the scheduled scan setting of the VSM instance.
     * @param enable To enable/disable the scheduled scan
     */
    public void setOssEnabled(boolean enable) {
        setSetting("SETTINGS", "OssSwitch", Boolean.toString(enable));
    }

    /**
     * Copies the bundled vsm_appcfg into a uniquely named file and copies each of the eight
     * schedule keys it contains. It then deletes the file and reschedules. Keys missing from the
     * file keep their current values.
     */
    void importUpdateSettings() {
        String cfgName = newConfigFileName();

        FileUtils.copyRawResource(context, ConfigUtils.getDataDirPath(context),
            cfgName, Xml.vsm_appcfg);

        IniFile cfg = openConfigFile(cfgName);

        String field = cfg.getValue("SETTINGS", "OssSwitch");
        if (field != null) {
            setSetting("SETTINGS", "OssSwitch", field);
        }

        field = cfg.getValue("SETTINGS", "OssInterval");
        if (field != null) {
            setSetting("SETTINGS", "OssInterval", field);
        }

        field = cfg.getValue("SETTINGS", "OssTriggerDate");
        if (field != null) {
            setSetting("SETTINGS", "OssTriggerDate", field);
        }

        field = cfg.getValue("SETTINGS", "OssTriggerTime");
        if (field != null) {
            setSetting("SETTINGS", "OssTriggerTime", field);
        }

        field = cfg.getValue("SETTINGS", "OsuSwitch");
        if (field != null) {
            setSetting("SETTINGS", "OsuSwitch", field);
        }

        field = cfg.getValue("SETTINGS", "OsuInterval");
        if (field != null) {
            setSetting("SETTINGS", "OsuInterval", field);
        }

        field = cfg.getValue("SETTINGS", "OsuTriggerDate");
        if (field != null) {
            setSetting("SETTINGS", "OsuTriggerDate", field);
        }

        field = cfg.getValue("SETTINGS", "OsuTriggerTime");
        if (field != null) {
            setSetting("SETTINGS", "OsuTriggerTime", field);
        }

        // The result of delete() is ignored.
        new File(ConfigUtils.getDataDirPath(context) + cfgName).delete();

        // Runs after all keys are written, so the trigger times use the imported values.
        ScheduleUtils.scheduleTriggerTimes(context);
    }

    /**
     * Modify the McAfee Scheduled Update setting of the VSM instance.
     * @param enable To enable/disable the scheduled update
     */
    public void setOsuEnabled(boolean enable) {
        setSetting("SETTINGS", "OsuSwitch", Boolean.toString(enable));
    }

    /**
     * Import on-access scan setting.
     */
    public void importOasSettings() {
        final String section = "SETTINGS";
        // Only the current OAS flags are imported. The "...Last" keys used by setOasEnabled are
        // left unchanged, and triggers are not rescheduled.
        String cfgName = newConfigFileName();

        FileUtils.copyRawResource(context, ConfigUtils.getDataDirPath(context),
            cfgName, Xml.vsm_appcfg);

        IniFile cfg = openConfigFile(cfgName);

        String field = cfg.getValue("SETTINGS", "OasSwitch");
        if (field != null) {
            setSetting(section, "OasSwitch", field);
        }

        field = cfg.getValue("SETTINGS", "OasOninsertionScan");
        if (field != null) {
            setSetting(section, "OasOninsertionScan", field);
        }

        field = cfg.getValue("SETTINGS", "OasScanSDCardOnBoot");
        if (field != null) {
            setSetting(section, "OasScanSDCardOnBoot", field);
        }

        // message scan setting only when the feature is supported
        boolean messageSupport = Customization.getInstance(null).isFeatureEnabled(
                Customization$CustomizedFeature.FEATURE_SUPPORT_MESSAGE_SCAN);
        if (messageSupport) {
            field = cfg.getValue("SETTINGS", "OasMessageScan");
            if (field != null) {
                setSetting("SETTINGS", "OasMessageScan", field);
            }
        }

        field = cfg.getValue("SETTINGS", "OasPackageScan");
        if (field != null) {
            setSetting(section, "OasPackageScan", field);
        }

        field = cfg.getValue("SETTINGS", "OasPupScan");
        if (field != null) {
            setSetting(section, "OasPupScan", field);
        }

        new File(ConfigUtils.getDataDirPath(context) + cfgName).delete();
    }

    /**
     * Lock or unlock the device settings if there is.
     * @param lock To lock or unlock
     */
    public void setSettingsReadonly(boolean lock) {
        setSetting("SETTINGS", "SettingsReadonly", Boolean.toString(lock));
    }

    /**
     * Gets the status of On-Access Scan.
     * @return true if the OAS is enabled
     */
    public boolean isOasEnabled() {
        String oasSwitch = getSetting("SETTINGS", "OasSwitch");
        // A missing OasSwitch counts as enabled.
        if (oasSwitch != null)
            return Boolean.parseBoolean(oasSwitch);
        else
            return true;
    }

    /**
     * Gets the status of the scheduled scan.
     * @return true if the VSM schedule scan is enabled
     */
    public boolean isOssEnabled() {
        String ossSwitch = getSetting("SETTINGS", "OssSwitch");
        if (ossSwitch != null)
            return Boolean.parseBoolean(ossSwitch);

        // Without a switch key, this is enabled unless OssInterval is missing or equals 1. A
        // non-numeric value throws NumberFormatException.
        String interval = config.getString("SETTINGS", "OssInterval");
        return interval == null || Integer.parseInt(interval) == 1 ? false : true;
    }

    /**
     * Gets the status of the scheduled update.
     * @return true if the VSM schedule update is enabled
     */
    public boolean isOsuEnabled() {
        String osuSwitch = getSetting("SETTINGS", "OsuSwitch");
        if (osuSwitch != null)
            return Boolean.parseBoolean(osuSwitch);

        // Same fallback as isOssEnabled, using OsuInterval.
        String interval = config.getString("SETTINGS", "OsuInterval");
        return interval == null || Integer.parseInt(interval) == 1 ? false : true;
    }

    String newConfigFileName() {
        // A name-based UUID derived from the current time in milliseconds. Two calls in the same
        // millisecond produce the same name.
        String uuid = UUID.nameUUIDFromBytes(Long.toString(new Date().getTime()).getBytes()).toString();
        return "cfg_" + uuid;
    }

}

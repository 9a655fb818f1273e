/*
 * Watches configuration changes and re-arms the alarm they affect. Any of the four Oss keys
 * reschedules the scan action from the Oss settings, and any of the four Osu keys reschedules the
 * update action from the Osu settings. All other keys are ignored.
 */
package com.zenrivio.vsmandroid;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.vsm.config.ConfigChangeListener;
import com.zenrivio.vsm.config.VsmConfig;

class ScheduleConfigListener implements ConfigChangeListener {
    final ScheduleUtils owner;

    ScheduleConfigListener(ScheduleUtils owner) {
        this.owner = owner;
    }

    @Override
    public void onSettingChanged(String key, String value) {
        if ("OssSwitch".equals(key) ||
                "OssInterval".equals(key) ||
                "OssTriggerDate".equals(key) ||
                "OssTriggerTime".equals(key)) {
            LoggerHolder.verbose("ScheduleUtils", "Schedule scan config is changed");
            // The settings are read again from VsmConfig rather than taken from value. A change to
            // any single key therefore reapplies switch, interval, date and time together, and
            // cancels the alarm when the switch is off.
            this.owner.scheduleAlarm(VsmConfig.getInstance(this.owner.context).getOssSettings(), this.owner.scanAction);
            return;
        } else if ("OsuSwitch".equals(key) ||
                "OsuInterval".equals(key) ||
                "OsuTriggerDate".equals(key) ||
                "OsuTriggerTime".equals(key)) {
            LoggerHolder.verbose("ScheduleUtils", "Schedule update config is changed");
            this.owner.scheduleAlarm(VsmConfig.getInstance(this.owner.context).getOsuSettings(), this.owner.updateAction);
            return;
        } else {
            return;
        }
    }
}

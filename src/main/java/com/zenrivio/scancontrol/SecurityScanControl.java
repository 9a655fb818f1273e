package com.zenrivio.scancontrol;

import android.content.Context;

import com.zenrivio.activitystack.ActivityFilters;
import com.zenrivio.activitystack.ActivityStack;
import com.zenrivio.concurrent.BackgroundWorker;
import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.license.LicenseManagerDelegate;
import com.zenrivio.mdm.connmgr.MdmEventListener;
import com.zenrivio.mdm.connmgr.Threat;
import com.zenrivio.vsm.sdk.ThreatMgr;
import com.zenrivio.vsm.sdk.VirusScanMgr;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * SecurityScanControl is the controller class responsible for scan and update controls. This class is the entry
 * point for client applications.
 *
 */
public class SecurityScanControl {
    /**
     * volatile is required by the double-checked locking in getInstance, so other threads see a
     * fully constructed object.
     */
    private static volatile SecurityScanControl instance = null;
    Context context = null;

    private final ThreatEventForwarder eventListener = new ThreatEventForwarder(this);
    private final McsUpdateListener vsmMonitor = new McsUpdateListener(this);
    private final DeviceScanListener threatNotifier = new DeviceScanListener(this);

    /**
     * Read and written only inside synchronized(this).
     */
    private boolean started = false; // true = VSM started, false = VSM stopped

    private SecurityScanControl(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Gets Instance method for SecurityScanController.
     *
     * @param context An Android context.
     * @return The shared controller.
     */
    static public SecurityScanControl getInstance(Context context) {

        // The unsynchronized first read avoids locking once the instance exists. The second read
        // under the class lock prevents two instances from being created. The context passed on
        // later calls is ignored.
        if (instance == null) {
            synchronized (SecurityScanControl.class) {
                if (instance == null) {
                    instance = new SecurityScanControl(context);
                }
            }
        }

        return instance;
    }

    /**
     * Delivery runs on a BackgroundWorker task instead of the caller's thread, at the same
     * priority as startVsm.
     */
    final void postError(int code, String message) {
        ErrorReportTask errorTask = new ErrorReportTask(this, code, message);
        BackgroundWorker.submitWithPriority(errorTask, 1);
        return;
    }

    /**
     * Gets all threat names which are previously detected events and heuristic events.
     *
     * @return A list of all threat names.
     * @throws Exception
     */
    public List<TimedMessage> getLocalizedThreatNames(Locale requestedLang)
            throws Exception {
        checkLicense();
        return new ThreatNameLoader(context).loadLocalizedNames(requestedLang);
    }

    /**
     * Start VSM service in off thread. Monitoring VSM can be set after calling this method.
     */
    public void startVsm() {
        // prevent multiple start requests
        synchronized(this) {
            // The flag is set before the task runs. A start whose event monitor later fails still
            // counts as started until stopVsm.
            if (started) {
                return;
            }
            started = true;
        }

        LoggerHolder.verbose("SecurityScanControl", "Start VSM");

        Runnable vsmStartTask = new VsmStartTask(this);
        // Submitted to a background worker because startEventMonitor blocks while polling for the
        // scan manager.
        BackgroundWorker.submitWithPriority(vsmStartTask, 1);
    }

    /**
     * McAfee Scheduled Update setup
     * @param interval interval index.
     * @param weekday day of week index.
     * @param time_hour the hour for the scheduled update.
     * @param time_minute the number of minutes after the hour.
     * @throws Exception when VSM is not licensed
     */
    public void setScheduledUpdate(
        int interval, int weekday, int time_hour, int time_minute)
        throws Exception {
        checkLicense();
        ScanSettings setting = new ScanSettings(context);
        setting.setScheduledUpdate(interval, weekday, time_hour, time_minute);
    }

    /**
     * Add an event listener.
     *
     * @param listener Event listener to be added.
     * @throws Exception
     */
    public void addEventListener(MdmEventListener listener) throws Exception {
        checkLicense();
        EventReportManager.getInstance(context).registerCallback(listener);
    }

    /**
     * On Access Scan setup
     * @param enable false to disable all on access scan
     * @throws Exception when VSM is not licensed
     */
    public void setOasEnabled(boolean enable) throws Exception {
        checkLicense();
        ScanSettings s = new ScanSettings(context);
        s.setOasEnabled(enable);

    }

    /**
     * Stops monitoring VSM and finishes open activities.
     */
    public void stopVsm() {
        synchronized(this) {
            if (!started) {
                return;
            }
            started = false;
        }

        // Listeners are unregistered before the open activities are finished.
        this.stopEventMonitor();
        ActivityStack.getInstance(context).finishActivities(ActivityFilters.ACCEPT_ALL);
    }

    /**
     * Scheduled Scan setup
     * @param interval interval index.
     * @param weekday day of week index.
     * @param time_hour the hour for the scheduled scan.
     * @param time_minute the number of minutes after the hour.
     * @throws Exception when VSM is not licensed
     */
    public void setScheduledScan(
        int interval, int weekday, int time_hour, int time_minute)
        throws Exception {
        checkLicense();
        ScanSettings s = new ScanSettings(context);
        s.setScheduledScan(interval, weekday, time_hour, time_minute);
    }

    /**
     * Removes an callback.
     *
     * @param listener Event listener.
     * @throws Exception
     */
    public void removeEventListener(MdmEventListener listener) throws Exception {
        checkLicense();
        EventReportManager.getInstance(context).unregisterCallback(listener);
    }

    /**
     * Scheduled Scan setup
     * @param enable true to enable the scheduled scan
     * @throws Exception when VSM is not licensed
     */
    public void setOssEnabled(boolean enable) throws Exception {
        checkLicense();
        ScanSettings s = new ScanSettings(context);
        s.setOssEnabled(enable);
    }

    /**
     * Waits until the virus scan manager is enabled, then registers the
     * threat observer and the event monitors.
     *
     * @throws InterruptedException
     */
    public void startEventMonitor() throws InterruptedException {
        LoggerHolder.verbose("SecurityScanControl", "startEventMonitor");

        VirusScanMgr vsmgr = VirusScanMgr.getInstance(context);

        // wait for the initialization of the virus scan manager
        while (!vsmgr.isEnabled()) Thread.sleep(1000);
        ThreatMgr threatMgr = (ThreatMgr)vsmgr.getService("sdk:ThreatMgr");
        // If ThreatMgr is unavailable, the threat observer is skipped, but the other two monitors
        // are still registered.
        if (threatMgr != null) threatMgr.registerObserver(eventListener);

        vsmMonitor.register();
        threatNotifier.register();
    }

    /**
     * McAfee Scheduled Update setup
     * @param enable true to enable the scheduled update
     */
    public void setOsuEnabled(boolean enable) throws Exception {
        checkLicense();
        ScanSettings s = new ScanSettings(context);
        s.setOsuEnabled(enable);
    }

    /**
     * Unregister event monitor from VSM and threat notifier.
     */
    public void stopEventMonitor() {
        LoggerHolder.verbose("SecurityScanControl", "Stop VSM Event Listener");

        ThreatMgr threatMgr = (ThreatMgr)VirusScanMgr.getInstance(context).getService("sdk:ThreatMgr");
        if (threatMgr != null) threatMgr.unregisterObserver(eventListener);

        vsmMonitor.unregister();
        threatNotifier.unregister();
    }

    /**
     * Lock or unlock the device settings if there is.
     * @param lock true - lock device setting (if any); false - unlock it
     */
    public void setSettingsReadonly(boolean lock) {
        // Unlike the other setters, this does no license check.
        ScanSettings s = new ScanSettings(context);
        s.setSettingsReadonly(lock);
    }

    /**
     * Determines whether this package has been licensed or not.
     *
     * @return true if there is a valid license.
     * There is no need to call checkLicense() for the method isVsmLicensed().
     */
    public boolean isVsmLicensed() {
        // The same test as checkLicense, but it returns false instead of throwing.
        return new LicenseManagerDelegate(context).hasLicense("vsm");
    }

    /**
     * Determines whether this package has been licensed or not. If there is no license, throws
     * an exception.
     *
     * @throws Exception if there is no valid license.
     */
    void checkLicense() throws Exception {
        // Most public operations call this first. Without a "vsm" license, they throw before
        // touching settings or managers.
        if (!new LicenseManagerDelegate(context).hasLicense("vsm")) {
            throw new Exception("Security Scan component is disabled.");
        }
    }

    /**
     * Starts a device scan.
     */
    public void startDeviceScan() throws Exception {
        checkLicense();
        DeviceScanController c = new DeviceScanController(context, false);
        c.registerRemoteScanner();
    }

    /**
     * Starts an update.
     */
    public void startUpdate() throws Exception {
        checkLicense();
        UpdateController u = new UpdateController(context, false);
        u.startUpdate();
    }


    /**
     * Imports on-access scan settings.
     */
    public void importOasSettingsNow() throws Exception {
        checkLicense();
        ScanSettings cfg = new ScanSettings(context);
        cfg.importOasSettings();
    }

    /**
     * Applies update settings.
     */
    public void applyUpdateSettingsNow() throws Exception {
        checkLicense();
        ScanSettings cfg = new ScanSettings(context);
        cfg.applyUpdateSettings();
    }

    /**
     * Refreshes update settings.
     */
    public void refreshUpdateSettingsNow() throws Exception {
        checkLicense();
        ScanSettings cfg = new ScanSettings(context);
        cfg.refreshUpdateSettings();

    }

    /**
     * Gets version of virusscan
     *
     * @return String representation of the virusscan version
     */
    public String getUpdateVersion() throws Exception {
        checkLicense();
        UpdateController u = new UpdateController(context, false);
        return u.getUpdateInfo();
    }

    public boolean isOasEnabledNow() throws Exception {
        checkLicense();
        ScanSettings s = new ScanSettings(context);
        return s.isOasEnabled();
    }

    /**
     * Query if vsm is scheduled
     * @return true - VSM scheduled scan enabled; false - VSM scheduled scan is not enabled
     */
    public boolean isOssEnabledNow() throws Exception {
        checkLicense();
        ScanSettings s = new ScanSettings(context);
        return s.isOssEnabled();
    }

    public boolean isOsuEnabledNow() throws Exception {
        checkLicense();
        ScanSettings s = new ScanSettings(context);
        return s.isOsuEnabled();
    }

    public long getLastUpdateDate() throws Exception {
        checkLicense();
        UpdateController u = new UpdateController(context, false);
        return u.getLastUpdateDate();
    }

    public long getLastScanDate() throws Exception {
        checkLicense();
        DeviceScanController d = new DeviceScanController(context, false);
        return d.getLastScanDate();
    }

    public String getAppVersion() throws Exception {
        checkLicense();
        // A NameNotFoundException from the package manager propagates to the caller.
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }

    public List<TimedMessage> getThreatNames() throws Exception {
        checkLicense();
        // Uses the device's default locale at call time.
        Locale scanResultDefaultLocale = Locale.getDefault();
        return new ThreatNameLoader(context).loadLocalizedNames(scanResultDefaultLocale);

    }

    public List<Threat> getThreats() throws Exception {
        checkLicense();

        ThreatMgr threatMgr = (ThreatMgr)(VirusScanMgr.getInstance(context).getService("sdk:ThreatMgr"));
        // A null names list gives an empty result, and a null per-name list is skipped.
        List<String> names = (threatMgr != null) ? threatMgr.getThreatNames() : null;

        List<Threat> threats = new LinkedList<Threat>();
        if (names != null) {
            for (String name : names) {
                List<com.zenrivio.dsf.scan.core.Threat> internalList = threatMgr.getThreats(name);
                if (internalList != null) {
                    for (com.zenrivio.dsf.scan.core.Threat internal : internalList) {
                        Threat threat = ThreatUtils.createThreat(context, internal);
                        threats.add(threat);
                    }
                }
            }
        }

        LoggerHolder.verbose("SecurityScanControl", "Transfered threats : " + threats);
        return threats;
    }

    /**
     * Get the last check time.
     * @return On success, the last check time is returned.  Otherwise, 0 is returned.
     */
    public long getLastCheckDate() throws Exception {
        checkLicense();
        UpdateController u = new UpdateController(context, false);
        return u.getLastCheckDate();
    }

}

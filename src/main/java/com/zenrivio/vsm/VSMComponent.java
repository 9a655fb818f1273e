/*
 * Starts the virus-scan SDK and then turns protection on or off each time the "vsm" license
 * changes. The constructor picks the SDK init callback. initialize hands that callback to
 * VirusScanMgr, registers for license and change notifications, and then runs onLicenseChanged
 * once directly. The licensed branch starts the service, observers, on-access launcher,
 * blocked-app manager and cloud scan, and also does first-run or upgrade handling; the other
 * branch stops them. handleFirstRun and onLicenseChanged both lock this instance, so first-run
 * work cannot overlap a second license pass.
 */
package com.zenrivio.vsm;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.zenrivio.attributes.Attributes;
import com.zenrivio.attributes.AttributesManagerDelegate;
import com.zenrivio.cloudscan.sync.Preferences2;
import com.zenrivio.cloudscan.sync.ReputationManager;
import com.zenrivio.cloudscan.sync.ScheduleWindow;
import com.zenrivio.component.InitializableComponent;
import com.zenrivio.concurrent.BackgroundWorker;
import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.license.LicenseListener;
import com.zenrivio.license.LicenseManagerDelegate;
import com.zenrivio.res.Xml;
import com.zenrivio.status.UpdateStatus;
import com.zenrivio.utils.ChangeNotifier;
import com.zenrivio.utils.ChangeObserver;
import com.zenrivio.utils.FileUtils;
import com.zenrivio.utils.LogRecords;
import com.zenrivio.utils.VirusNotifier;
import com.zenrivio.vsm.action.AsfEventService;
import com.zenrivio.vsm.config.ConfigUtils;
import com.zenrivio.vsm.config.Customization;
import com.zenrivio.vsm.config.VsmConfig;
import com.zenrivio.vsm.endprotection.BlockedAppManager;
import com.zenrivio.vsm.mss.commands.VsmCommandsObserver;
import com.zenrivio.vsm.sdk.ThreatMgr;
import com.zenrivio.vsm.sdk.VirusScanInitCallback;
import com.zenrivio.vsm.sdk.VirusScanMgr;
import com.zenrivio.vsmandroid.ScheduleUtils;
import com.zenrivio.vsmandroid.SeparateDetectionLogger;
import com.ixsarix.utils.CommonPhoneUtils;

import java.lang.reflect.Constructor;
import java.util.Locale;

/**
 * The component launcher.
 */
public class VSMComponent implements InitializableComponent, LicenseListener, ChangeObserver {

    /**
     * Application context taken from the constructor's context; every manager, service and config
     * call in this class goes through it.
     */
    final Context appContext;
    /**
     * Passed to VirusScanMgr.init in initialize; createBuilder2 never returns null, so this is
     * always set.
     */
    private final VirusScanInitCallback builder;

    /**
     * Constructs a component launcher.
     */
    public VSMComponent(Context context, AttributeSet attrs) {
        LoggerHolder.verbose("VSMComponent", "VSMComponent");
        this.appContext = context.getApplicationContext();
        this.builder = createBuilder2(context, attrs);
    }

    /**
     * If the XML attributes name a class under "builder", it is loaded with the context's class
     * loader and built through its (Context, AttributeSet) constructor. Any failure falls back to
     * VSMSdkRegistrar, just as when the attribute is absent: a missing class, a missing
     * constructor, or a class that is not a VirusScanInitCallback (ClassCastException).
     */
    private static final VirusScanInitCallback createBuilder2(Context context, AttributeSet attrs) {
        VirusScanInitCallback cb = null;
        try {

            // Looked up with no namespace; an absent attribute gives null and skips reflection,
            // and a null attrs throws inside the try and also ends in the default.
            String builderName = attrs.getAttributeValue(null, "builder");
            if (builderName != null) {
                ClassLoader loader = context.getClassLoader();
                Class c = loader.loadClass(builderName);
                Constructor ctor = c.getConstructor(Context.class, AttributeSet.class);
                cb = (VirusScanInitCallback) ctor.newInstance(context, attrs);
            }

        } catch (Exception ex) {
            LoggerHolder.verbose("VSMComponent", "createBuilder()", ex);
            cb = null;
        }
        return (cb == null) ? new VSMSdkRegistrar(context, attrs) : cb;
    }

    /**
     * Only managed configurations run the ASF event service; otherwise both start and stop do nothing.
     */
    private void updateService(boolean start) {
        if (ConfigUtils.isManagedConfig(appContext)) {
            Intent intent = new Intent(appContext, AsfEventService.class);
            if (start) {
                appContext.startService(intent);
            } else {
                appContext.stopService(intent);
            }
        }
    }

    /**
     * Runs only when the reputation service and its config both exist. The server URL and key come
     * from the "com.zenrivio.cloudscan" attributes and fall back to built-in defaults.
     */
    private void configureCloudScan() {
        if (appContext != null) {
            ReputationManager service = ReputationManager.getInstance(appContext);
            if (service != null) {
                Preferences2 prefs = service.getConfig();
                if (prefs != null) {
                    // Enabled before the config is written; releaseCloudScan undoes only this
                    // step.
                    service.enable();
                    Attributes attr = new AttributesManagerDelegate(appContext).getAttributes("com.zenrivio.cloudscan");
                    String serverUrl = attr.getString("serverUrl", "https://appcloud.example/aa");
                    String serverKey = attr.getString("serverKey", "YOUR_SERVER_KEY");
                    ScheduleWindow params = new ScheduleWindow();
                    params.serverUrl = serverUrl;
                    params.serverKey = serverKey;
                    prefs.writeEntry(params);
                    prefs.writeLocale(Locale.getDefault());
                    String affId = CommonPhoneUtils.getAffId(appContext);
                    prefs.writeString(affId);

                    // Read as text and parsed. An absent attribute yields "true", so commitChanges
                    // runs by default. Any value other than a case-insensitive "true", for example
                    // "yes" or "1", parses to false and clears the entries just written above.
                    String enhanceScanAPI = attr.getString("enhanceScanAPI", Boolean.toString(true));
                    boolean isEnhanceScanAPIRequired = Boolean.parseBoolean(enhanceScanAPI);
                    if (isEnhanceScanAPIRequired) {
                        prefs.commitChanges();
                    } else {
                        prefs.clearEntries();
                    }
                }
            }
        }
    }

    /**
     * Only disables the service; the entries written by configureCloudScan are left as they are.
     */
    private void releaseCloudScan() {
        ReputationManager service = ReputationManager.getInstance(appContext);
        if (service != null) {
            service.disable();
        }
    }

    /**
     * Runs on every licensed pass of onLicenseChanged, and the branch taken depends on ConfigUtils
     * checks against stored state. The first-run and older-config branches record the version code
     * and queue an update. The newer-config branch only clears log records.
     */
    private synchronized void handleFirstRun() {
        if (ConfigUtils.isFirstRun(appContext)) {
            VsmConfig.getInstance(appContext).putString("APP", "AppRun", "true");
            ConfigUtils.updateAppVerCode(appContext);
            this.postRefresh();
            ScheduleUtils.scheduleTriggerTimes(appContext);
        } else if (ConfigUtils.isConfigVersionOld(appContext)) {
            Customization.getInstance(appContext).init(appContext);
            mergeConfigFile();
            LogRecords.clearRecords(appContext);
            ConfigUtils.updateAppVerCode(appContext);
            VsmConfig.getInstance(appContext).putString("APP", "FirstUpdateIsRun", "false");
            this.postRefresh();
        } else if (ConfigUtils.isConfigVersionNewer(appContext)) {
            LogRecords.clearRecords(appContext);
        }
    }

    /**
     * Copies the raw vsm_appcfg resource into the data directory under the config file name plus
     * ".new.tmp", loads it into VsmConfig, then deletes it. For example, a config named "a.cfg" is
     * staged as "a.cfg.new.tmp".
     */
    private void mergeConfigFile() {
        LoggerHolder.verbose("VSMComponent", "mergeCfgFile");
        String mergeCfgFile = VsmConfig.getInstance(appContext).getConfigFileName();
        mergeCfgFile = mergeCfgFile + ".new.tmp";
        FileUtils.copyRawResource(appContext, ConfigUtils.getDataDirPath(appContext), mergeCfgFile,
                Xml.vsm_appcfg);

        VsmConfig.getInstance(appContext).loadConfig(ConfigUtils.getDataDirPath(appContext) + mergeCfgFile);

        // Deleted right after the load, so the staged copy exists only during this call.
        FileUtils.deleteFile(ConfigUtils.getDataDirPath(appContext) + mergeCfgFile);
    }

    /**
     * Queued on the background worker, so handleFirstRun and the locked license pass around it
     * return without waiting for the update.
     */
    private void postRefresh() {
        BackgroundWorker.submit(new McsInitialUpdateTask(this));
    }

    /**
     * Keeps the locale written by configureCloudScan current. It is skipped when the reputation
     * service or its config is missing.
     */
    @Override
    public void onLocaleChanged() {
        LoggerHolder.verbose("VSMComponent", "locale changed to " + Locale.getDefault().getLanguage()); //$NON-NLS-1$
        ReputationManager service = ReputationManager.getInstance(appContext);
        if (service != null) {
            Preferences2 prefs = service.getConfig();
            if (prefs != null) {
                prefs.writeLocale(Locale.getDefault());
            }
        }
    }

    // ////////////////////////////////////////////////////////////////////////
    // [InitializableComponent]
    @Override
    public void initialize() {
        LoggerHolder.verbose("VSMComponent", "initialize"); //$NON-NLS-1$

        // The SDK is initialized first because the license pass below calls setEnabled and
        // getService on it.
        VirusScanMgr.getInstance(appContext).init(builder);

        LicenseManagerDelegate licenseManager = new LicenseManagerDelegate(appContext);
        licenseManager.addListener(this);

        ScheduleUtils schd = new ScheduleUtils(appContext);
        schd.start();

        ChangeNotifier.getInstance().addObserver(this);
        // Applies the current license state at once instead of waiting for a change notification.
        this.onLicenseChanged();

        UpdateStatus.refreshStatus(appContext);
        // Resets the stored scanning status to 0 on every initialize, after the status refresh.
        UpdateStatus.setScanningStatus(appContext, 0);
    }

    // ////////////////////////////////////////////////////////////////////////
    // [LicenseListener]
    @Override
    public synchronized void onLicenseChanged() {
        // May run many times, and each branch repeats its whole sequence. A valid license enables
        // the SDK first and reports activation last. The other branch reports deactivation first,
        // disables the SDK only after the service is stopped, and releases cloud scan last.
        // Synchronized: initialize's own call and a license notification from another thread
        // would otherwise interleave the two branches and could leave protection stopped.
        LoggerHolder.verbose("VSMComponent", "onLicenseChanged"); //$NON-NLS-1$

        // A fresh delegate is built on each call; only hasLicense("vsm") decides the branch.
        if (new LicenseManagerDelegate(appContext).hasLicense("vsm")) {
            LoggerHolder.verbose("VSMComponent", "License is valid."); //$NON-NLS-1$

            VirusScanMgr.getInstance(appContext).setEnabled(true);

            updateService(true);
            VSMGlobalObserver.getInstance(appContext).register();
            // Started only when SETTINGS/SeparateLog is true (default false); getInstance may
            // return null, hence the check.
            if (VsmConfig.getInstance(appContext).getBoolean("SETTINGS", "SeparateLog", false)) {
                SeparateDetectionLogger separateDetectionLogger=SeparateDetectionLogger.getInstance(appContext);
                if(separateDetectionLogger!=null){
                    separateDetectionLogger.start();
                }
            }
            OasLauncher.getInstance(appContext).start();
            // Looked up by service name. A notification shows only if threats already exist: a
            // count of 2 shows it, while 0 or a missing manager shows nothing. The other branch
            // cancels it.
            ThreatMgr threatMgr = (ThreatMgr) VirusScanMgr.getInstance(appContext)
                    .getService("sdk:ThreatMgr");
            if (threatMgr != null && threatMgr.getThreatCount() > 0) {
                VirusNotifier.showVirusNotification(appContext);
            }
            BlockedAppManager.getInstance(appContext).start();
            VsmCommandsObserver.getInstance(appContext).registerObservers();
            // First-run handling and cloud-scan setup come after every protection part above has
            // started.
            handleFirstRun();
            configureCloudScan();
            UpdateStatus.setActivationStatus(appContext, 1);
        } else {
            LoggerHolder.verbose("VSMComponent", "License is invalid."); //$NON-NLS-1$

            UpdateStatus.setActivationStatus(appContext, 0);
            VsmCommandsObserver.getInstance(appContext).unregisterObservers();
            BlockedAppManager.getInstance(appContext).stop();
            VirusNotifier.cancelVirusNotification(appContext);
            OasLauncher.getInstance(appContext).stop();
            VSMGlobalObserver.getInstance(appContext).unregister();
            updateService(false);

            VirusScanMgr.getInstance(appContext).setEnabled(false);
            releaseCloudScan();
        }
    }
    // [LicenseListener]
    // ////////////////////////////////////////////////////////////////////////
}

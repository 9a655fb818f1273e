/*
 * Keeps one process-wide object that turns threat, device-scan, realtime-scan and signature-update
 * events from the scanning SDK into log records, status bar notifications, stored config values
 * and status counters. getInstance builds it once and creates four observer objects, each given
 * this instance. register attaches those observers to the ThreatMgr, McsUpdateMgr, DeviceScanMgr
 * and RealtimeScanMgr services and loads the ScanAction and OasPupScan settings; unregister
 * detaches them. The package-private handlers sort each event by the request's scan or update
 * name, and handleThreatAction, shared by the scan paths, can delete detections and count them in
 * mRemovedCount.
 */
package com.zenrivio.vsm;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.text.TextUtils;

import com.zenrivio.R;
import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.dsf.common.ActionType;
import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.ScanResult;
import com.zenrivio.dsf.scan.core.ScanResult2;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.dsf.scan.core.Threat$Type;
import com.zenrivio.dsf.scan.impl.FileEnumerator;
import com.zenrivio.status.UpdateStatus;
import com.zenrivio.utils.InitScanFlag;
import com.zenrivio.utils.LogRecords;
import com.zenrivio.utils.NamedEntry;
import com.zenrivio.utils.ScanRequests;
import com.zenrivio.utils.ScanRequest;
import com.zenrivio.utils.VirusNotifier;
import com.zenrivio.vsm.infection.PackageUtils;
import com.zenrivio.vsm.config.ConfigChangeListener;
import com.zenrivio.vsm.config.ConfigUtils;
import com.zenrivio.vsm.config.Customization;
import com.zenrivio.vsm.config.Customization$CustomizedString;
import com.zenrivio.vsm.config.VsmConfig;
import com.zenrivio.vsm.message.MessageThreat;
import com.zenrivio.vsm.message.ThreatAttachment;
import com.zenrivio.vsm.sdk.DeviceScanMgr;
import com.zenrivio.vsm.sdk.DeviceScanObserver;
import com.zenrivio.vsm.sdk.McsUpdateMgr;
import com.zenrivio.vsm.sdk.McsUpdateMgr.Status;
import com.zenrivio.vsm.sdk.RealtimeScanMgr;
import com.zenrivio.vsm.sdk.RealtimeScanObserver;
import com.zenrivio.vsm.sdk.ScanTask;
import com.zenrivio.vsm.sdk.ThreatMgr;
import com.zenrivio.vsm.sdk.ThreatObserver;
import com.zenrivio.vsm.sdk.UpdateMgrObserver;
import com.zenrivio.vsm.sdk.UpdateTask;
import com.zenrivio.vsm.sdk.VirusScanMgr;
import com.zenrivio.vsm.service.PostScanService;
import com.zenrivio.vsmandroid.AlertDetails;
import com.zenrivio.vsmandroid.OdsSummary;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Observes threat, update and scan events of the VSM SDK and records them
 * in the log and the status bar notifications.
 */
public class VSMGlobalObserver implements
        ConfigChangeListener
{
    /**
     * Guards the creation of sInstance, so concurrent getInstance calls build only one observer
     * and run initListeners only once.
     */
    private static Object sLock = new Object();
    private static VSMGlobalObserver sInstance = null;
    /**
     * Every read and write of mRemovedCount in this class happens under this lock: the reset when
     * a scan starts, the increments in handleThreatAction and the read in getRemovedCount.
     */
    private static Object mCountLock = new Object();

    /**
     * Holds the application context taken in the constructor, so the long-lived singleton does not
     * keep the caller's own context alive.
     */
    Context mContext = null;
    /**
     * Set at the end of register and cleared at the end of unregister, so repeated calls of either
     * one do nothing until the other has run.
     */
    private boolean mInitialized = false;
    /**
     * Copy of SETTINGS/ScanAction, loaded in register and reloaded in onSettingChanged.
     * handleThreatAction deletes detections only when it is 1, and showScanAlerts opens alert
     * screens only when it is 0. It stays 0 until register runs.
     */
    private int mScanAction = 0;
    /**
     * Copy of SETTINGS/OasPupScan, default true. When it is false, handleThreatAction drops PUP
     * detections whose severity equals the scanner_weight_mcs resource, but only on the alert path
     * where showAlerts is true.
     */
    private boolean mOasPupScan = true;

    /**
     * Cached ThreatMgr filled in initListeners. Other methods look the service up again on each
     * call, while handleThreatAction reuses this reference and retries the lookup only while it is
     * null.
     */
    ThreatMgr mThreatMgr = null;
    /**
     * The same four observer objects are handed to the add and register calls in register and to
     * the remove and unregister calls in unregister, so they are built once and never replaced.
     */
    private ThreatObserver mThreatListener = null;
    private UpdateMgrObserver mUpdateListener = null;
    private DeviceScanObserver mDeviceScanListener = null;
    private RealtimeScanObserver mRealtimeScanListener = null;
    /**
     * Detections deleted by auto-delete during the current device scan. It is set to 0 when a
     * device scan starts, and handleThreatAction raises it only when showAlerts is false.
     */
    private int mRemovedCount = 0;

    /**
     * Receiver for the customized stop-scan action. onDeviceScanStarted creates and registers a
     * new one for each device scan. onDeviceScanFinished reads its stopRequested flag, then
     * unregisters it and sets the field back to null.
     */
    private StopScanReceiver mScanStopReceiver = null;

    /**
     * Private, so instances are created only by getInstance.
     */
    private VSMGlobalObserver(Context context)
    {
        mContext = context.getApplicationContext();
    }

    /**
     * Lazy singleton creation under sLock. A null context returns null only while no instance
     * exists; once one is built, later calls ignore the context argument and return the same
     * object. initListeners runs inside the lock before the instance is returned, so no caller
     * sees it without its observers.
     */
    public static VSMGlobalObserver getInstance(Context context)
    {
        synchronized (sLock)
        {
            if (null == sInstance)
            {
            	if(null == context)
            	{
            		return null;
            	}
                LoggerHolder.info("VSMGlobalObserver","New VSMGlobalObserver instance");

                sInstance = new VSMGlobalObserver(context);
                sInstance.initListeners();
            }

            return sInstance;
        }
    }

    /**
     * Cancels the virus notification only when ThreatMgr reports no threats left. For example,
     * removing three threats one at a time cancels it on the third call only. If the service
     * lookup returns null, nothing happens.
     */
    void onThreatRemoved(Threat threat)
    {
        LoggerHolder.verbose("VSMGlobalObserver","A threat removed.");

        VirusScanMgr sdkMgr = VirusScanMgr.getInstance(mContext);
        ThreatMgr threatMgr = (ThreatMgr) sdkMgr
                .getService("sdk:ThreatMgr");

        if (null != threatMgr)
        {
            int threatcount = threatMgr.getThreatCount();

            if (0 == threatcount)
            {
                VirusNotifier.cancelVirusNotification(mContext);
            }
        }
    }

    /**
     * Scan-time handling of one detection result. handleThreatAction runs with showAlerts false,
     * so the PUP filter is skipped and any deletions are counted in mRemovedCount. When nothing
     * was deleted, each threat of the result is passed to ThreatMgr.isQuarantined.
     */
    void onScanThreats(ScanResult result)
    {
        if (handleThreatAction(result, false))
        {
            // Removed, do nothing here.
        }
        else
        {
            for (int i = 0; i < result.getThreats().length; i++)
            {
                Threat threat = result.getThreats()[i];
                VirusScanMgr sdkMgr = VirusScanMgr.getInstance(mContext);
                ThreatMgr threatMgr = (ThreatMgr) sdkMgr
                        .getService("sdk:ThreatMgr");
                if (threatMgr != null)
                    threatMgr.isQuarantined(threat);
            }
        }
    }

    /**
     * Runs when a device scan begins. It marks scanning status 1, registers a fresh stop receiver
     * and resets mRemovedCount, then writes a start record chosen by scanName. Schedule, initial,
     * boot and insertion scans also post a notification. A request that is not a ScanRequest keeps
     * type "unknown" and gets no record at all.
     */
    void onDeviceScanStarted(ScanTask task)
    {
        String str = null;
    	String type = "unknown";    	
        // onDeviceScanFinished sets this status back to 0 after it updates the scan counters.
        UpdateStatus.setScanningStatus(mContext, 1);
        if(task.getRequest() instanceof ScanRequest){
        	type = ((ScanRequest)task.getRequest()).scanName;
        }
    
        // A new receiver is stored here on every start. onDeviceScanFinished unregisters whatever
        // this field holds when the scan ends.
        mScanStopReceiver = new StopScanReceiver(this);
        
        IntentFilter filter = new IntentFilter();
        
        Customization custom = Customization.getInstance(mContext);
        // The action string comes from Customization rather than being fixed in this class, so
        // senders of the stop broadcast must use the same customized value.
        filter.addAction(custom.getString(Customization$CustomizedString.ACTION_STOP_SCAN));
        
        mContext.registerReceiver(mScanStopReceiver, filter);
        
        // The reset happens under the lock, so a concurrent getRemovedCount sees either the old
        // total or 0.
        synchronized (mCountLock)
        {
        	mRemovedCount = 0;
        }
        
        LoggerHolder.verbose("VSMGlobalObserver","Device scan started: " + type);

        Resources resources = mContext.getResources();
        // The priority comes from an integer resource and is passed with the text to
        // VirusNotifier.updateNotification at the end of the method.
        int priority = resources.getInteger(R.integer.vsm_ntf_priority_scan_started);

        // str stays null in this branch, so manual and remote scans get a log record but no
        // notification.
        if (type.equals("DeviceScanManual") || type.equals("DeviceScanRemote"))
        {
            LogRecords.writeRecord(mContext, R.string.vsm_str_log_record_manual_scan_started);            
        }
        else if (type.equals("DeviceScanSchedule"))
        {
            LogRecords.writeRecord(mContext, R.string.vsm_str_log_record_schedule_scan_started);
            str = mContext.getString(R.string.vsm_str_log_record_schedule_scan_started);
        }
        else if (type.equals("DeviceScanInitial"))
        {
            LogRecords.writeRecord(mContext, R.string.vsm_str_log_record_initial_scan_started);
            str = mContext.getString(R.string.vsm_str_log_record_initial_scan_started);  
            // Raises InitScanFlag with 1 when the initial scan starts. onDeviceScanFinished later
            // raises 3 when that scan completes or 2 when it is canceled.
            InitScanFlag.getInstance(mContext).raiseScanFlag(1);
        }
        else if (type.equals("OasScanBoot"))
        {
            // A boot scan names its root: the first entry of the request contents is cast to
            // FileEnumerator, and its first root path fills both the record and the notification.
            // An empty contents list or a first entry of another type throws. The exception is
            // logged and leaves str null, so nothing is recorded or posted.
            try {
                List enumerators = task.getRequest().contents;
                FileEnumerator enumerator = (FileEnumerator) enumerators.get(0);
                ArrayList<String> paths = enumerator.getRootPaths();
                if ((paths != null) && (paths.size() > 0))
                {
                    String path = paths.get(0);
                    if (path != null)
                    {
                        LogRecords.writeRecord(mContext, R.string.vsm_str_log_record_on_boot_scan_started, path);
                        str = mContext.getString(R.string.vsm_str_log_record_on_boot_scan_started, path);
                    }
                }
            } catch (Exception e) {
                LoggerHolder.verbose("VSMGlobalObserver","mOdsObserver OAS_SCAN_BOOT exception: " + e.getMessage());
            }
        }
        else if (type.equals("OasScanInsertion"))
        {
            // Uses the same first-root-path lookup as the boot scan, with the insertion strings.
            // Failures are logged the same way.
            try {
                List enumerators = task.getRequest().contents;
                FileEnumerator enumerator = (FileEnumerator) enumerators.get(0);
                ArrayList<String> paths = enumerator.getRootPaths();
                if ((paths != null) && (paths.size() > 0))
                {
                    String path = paths.get(0);
                    if (path != null)
                    {
                        LogRecords.writeRecord(mContext, R.string.vsm_str_log_record_on_insertion_scan_started, path);
                        str = mContext.getString(R.string.vsm_str_log_record_on_insertion_scan_started, path);
                    }
                }
            } catch (Exception e) {
                LoggerHolder.verbose("VSMGlobalObserver","mOdsObserver OAS_SCAN_INSERTION exception: " + e.getMessage());
            }
        }
        // str is set only by the schedule, initial, boot and insertion branches above, so only
        // those post a notification.
        if (str != null)
            VirusNotifier.updateNotification(mContext, priority, str);
    }

    /**
     * Runs when a device scan ends, with its result code and per-item results. The steps run in
     * this order: start the post-scan service, write the record and notification for the scan
     * type, save last-scan config for completed scans, add the APP counters, set scanning status
     * to 0, show the manual-scan summary, then unregister the stop receiver.
     */
    void onDeviceScanFinished(ScanTask task, int result, List<ScanResult> threats)
    {
        String str = null;
        
        String type = "unknown";        
        if(task.getRequest() instanceof ScanRequest){
        	type = ((ScanRequest)task.getRequest()).scanName;
        }

        LoggerHolder.verbose("VSMGlobalObserver","Device scan finished: " + type);

        // The configured scan type mask is read here and stored as LastScanType further down, but
        // only for completed ScanRequest scans.
        int scanMask = VsmConfig.getInstance(mContext).getOdsType();
        // PostScanService is started with extraFullScan true whenever the configured on-demand
        // options form a full scan and a file manager is supported. This check does not look at
        // the finished scan's type or result.
        if (ScanRequests.isFullScanRequest(VsmConfig.getInstance(mContext).getOnDemandOptions()) && ConfigUtils.isFileManagerSupported(mContext))
        {
            Intent intent = new Intent(mContext, PostScanService.class);
            mContext.startService(intent.putExtra(PostScanService.getKeys().extraFullScan, true));
        }

        Resources resources = mContext.getResources();
        int priority = resources.getInteger(R.integer.vsm_ntf_priority_scan_finished);

        // In every type branch, result 6 selects the completed strings and result 4 the canceled
        // strings. Any other value writes no record and leaves str null, so no notification is
        // posted.
        if (type.equals("DeviceScanManual") || type.equals("DeviceScanRemote"))
        {
            if (result == 6)
            {
                LogRecords.writeRecord(mContext, R.string.vsm_str_scan_result_completed);                
            }
            else if (result == 4)
            {
                LogRecords.writeRecord(mContext, R.string.vsm_str_scan_result_canceled);
            }
        }
        else if (type.equals("DeviceScanSchedule"))
        {
            if (result == 6)
            {
                LogRecords.writeRecord(mContext, R.string.vsm_str_log_record_schedule_scan_completed);
                str = mContext.getString(R.string.vsm_str_log_record_schedule_scan_completed);                
            }
            else if (result == 4)
            {
                LogRecords.writeRecord(mContext, R.string.vsm_str_log_record_schedule_scan_canceled);
                str = mContext.getString(R.string.vsm_str_log_record_schedule_scan_canceled);
            }
        }
        else if (type.equals("DeviceScanInitial"))
        {
            if (result == 6)
            {
                LogRecords.writeRecord(mContext, R.string.vsm_str_log_record_initial_scan_completed);
                str = mContext.getString(R.string.vsm_str_log_record_initial_scan_completed); 
                // A completed initial scan raises InitScanFlag 3, and a canceled one raises 2 in
                // the next branch. A full ScanRequest scan also raises 3 further down.
                InitScanFlag.getInstance(mContext).raiseScanFlag(3);
            }
            else if (result == 4)
            {
                LogRecords.writeRecord(mContext, R.string.vsm_str_log_record_initial_scan_canceled);
                str = mContext.getString(R.string.vsm_str_log_record_initial_scan_canceled);
                InitScanFlag.getInstance(mContext).raiseScanFlag(2);
            }
        }
        else if (type.equals("OasScanBoot"))
        {
            // Uses the same root-path lookup as onDeviceScanStarted. Here any exception is caught
            // without logging, so a request with no usable FileEnumerator produces no record.
            try {
                List enumerators = task.getRequest().contents;
                FileEnumerator enumerator = (FileEnumerator) enumerators.get(0);
                ArrayList<String> paths = enumerator.getRootPaths();
                if ((paths != null) && (paths.size() > 0))
                {
                    String path = paths.get(0);
                    if (path != null)
                    {
                        if (result == 6)
                        {
                            LogRecords.writeRecord(mContext, R.string.vsm_str_log_record_on_boot_scan_completed, path);
                            str = mContext.getString(R.string.vsm_str_log_record_on_boot_scan_completed, path);
                        }
                        else if (result == 4)
                        {
                            LogRecords.writeRecord(mContext, R.string.vsm_str_log_record_on_boot_scan_canceled, path);
                            str = mContext.getString(R.string.vsm_str_log_record_on_boot_scan_canceled, path);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        else if (type.equals("OasScanInsertion"))
        {
            // Same lookup and handling as the boot branch, with the insertion strings.
            try {
                List enumerators = task.getRequest().contents;
                FileEnumerator enumerator = (FileEnumerator) enumerators.get(0);
                ArrayList<String> paths = enumerator.getRootPaths();
                if ((paths != null) && (paths.size() > 0))
                {
                    String path = paths.get(0);
                    if (path != null)
                    {
                        if (result == 6)
                        {
                            LogRecords.writeRecord(mContext, R.string.vsm_str_log_record_on_insertion_scan_completed, path);
                            str = mContext.getString(R.string.vsm_str_log_record_on_insertion_scan_completed, path);
                        }
                        else if (result == 4)
                        {
                            LogRecords.writeRecord(mContext, R.string.vsm_str_log_record_on_insertion_scan_canceled, path);
                            str = mContext.getString(R.string.vsm_str_log_record_on_insertion_scan_canceled, path);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        // Uses the scan_finished priority read above. A null str means this scan type and result
        // post no notification.
        if (str != null)
            VirusNotifier.updateNotification(mContext, priority, str);

        // Only ScanRequest scans with result 6 update the stored last-scan data. Canceled or other
        // results leave it unchanged.
        if((task.getRequest() instanceof ScanRequest) && (result == 6))
        {
        	
        	String strPrevScanCompleteTime = VsmConfig
                .getInstance(mContext).getString("SCAN", "LastScanDate");
        	// LastScanDate is written for a full scan, or for any completed scan once a non-empty
        	// date is already stored. For example, a first quick scan with no stored date leaves
        	// LastScanDate empty. A quick scan that follows a completed full scan updates it.
        	if ( (((ScanRequest)task.getRequest()).fullScan) || ( (strPrevScanCompleteTime != null) && (strPrevScanCompleteTime.length()>0) ) )
        	{
	            VsmConfig.getInstance(mContext).putString("SCAN", "LastScanDate",
	                    String.valueOf(System.currentTimeMillis()));
	            ConfigUtils.notifyScanStatusChanged(mContext);       
	            // Full scans also raise InitScanFlag 3 and record the last full scan time, as well
	            // as the general last scan time set below.
	            if(((ScanRequest)task.getRequest()).fullScan)
	            {
	            	InitScanFlag.getInstance(mContext).raiseScanFlag(3);
	            	UpdateStatus.setLastFullScanTime(mContext, System.currentTimeMillis());
	            }
        	}
            // LastScanType and the last scan time are written for every completed ScanRequest,
            // even when LastScanDate was left unchanged above.
            VsmConfig.getInstance(mContext).putString("SCAN", "LastScanType",
                    String.valueOf(scanMask));
            UpdateStatus.setLastScanTime(mContext, System.currentTimeMillis());
        }

        // The counters in ScanResult2 are keyed by content type name, and only the APP entries are
        // used. A missing entry counts as 0. Each long is cast to int before being added.
        ScanResult2 result2 = task.getResult();

        if(null != result2) {
            AtomicLong counts = result2.scannedCounts.get(ContentType.APP.getName());
            long pkgcounts = counts == null ? 0 : counts.get();
            UpdateStatus.addScannedPackageCount(mContext, (int)pkgcounts);
            AtomicLong counts2 = result2.infectedCounts.get(ContentType.APP.getName());
            long infectioncounts = counts2 == null ? 0 : counts2.get();
            UpdateStatus.addInfectionCount(mContext, (int)infectioncounts);
        }
        // Scanning status returns to 0 on every finish, whatever the result or scan type.
        UpdateStatus.setScanningStatus(mContext, 0);        
        // The summary screen opens only for DeviceScanManual scans that have a ScanResult2 and
        // where the stop receiver did not set stopRequested. A null receiver counts as no stop
        // request.
        if(mScanStopReceiver == null || !mScanStopReceiver.stopRequested)
        {
            if((task.getRequest() instanceof ScanRequest) && (((ScanRequest)task.getRequest()).scanName.equals("DeviceScanManual")))
            {
                if(null != result2)
                {
                    OdsSummary.launchSummary(mContext, threats, result2, result);
                }
            }
        }
        
        // Unregistering comes last, so the stopRequested check above still reads this scan's
        // receiver. Clearing the field makes a second finish call skip the unregister.
        if (mScanStopReceiver != null) {
            mContext.unregisterReceiver(mScanStopReceiver);
            mScanStopReceiver = null;
        }
      
    }

    /**
     * Runs when a signature update begins. The update name comes from name2 when the request is a
     * NamedEntry, otherwise it stays "unknown". Manual and remote updates get only a log record;
     * schedule and initial updates also post a notification.
     */
    void onUpdateStarted(UpdateTask task)
    {
        String str = null;
        Resources resources = mContext.getResources();

        int priority = resources
                .getInteger(R.integer.vsm_ntf_priority_update_started);

        String type = "unknown";      
        if(task.getRequest() instanceof NamedEntry){
        	type = ((NamedEntry)task.getRequest()).name2;
        }
        
        if (type.equals("UpdateManual")
                || type.equals("UpdateRemote"))
        {
            LogRecords.writeRecord(mContext, R.string.vsm_str_log_record_manual_update_started);
        }
        else if (type.equals("UpdateSchedule"))
        {
            LogRecords.writeRecord(mContext, R.string.vsm_str_log_record_schedule_update_started);
            str = mContext.getString(R.string.vsm_str_log_record_schedule_update_started);
        }
        else if (type.equals("UpdateInitial"))
        {
            LogRecords.writeRecord(mContext, R.string.vsm_str_log_record_initial_update_started);
            str = mContext.getString(R.string.vsm_str_log_record_initial_update_started);
        }
        if (str != null)
            VirusNotifier.updateNotification(mContext, priority, str);        
    }

    /**
     * Runs when an update ends. It always stores the last update time and LastCheckDate, marks
     * FirstUpdateComplete for an initial update, and then picks a record and notification from the
     * task status and the two version strings.
     */
    void onUpdateFinished(UpdateTask task, String newVersion,
            String oldVersion)
    {
        String str = null;
        String type = "unknown";
        if(task.getRequest() instanceof NamedEntry){
        	type = ((NamedEntry)task.getRequest()).name2;
        }
        
        Status result = task.getStatus();
        Resources resources = mContext.getResources();
        long currentTime = System.currentTimeMillis();

        // The last update time is stored for every finished update, including canceled and failed
        // ones.
        UpdateStatus.setLastUpdateTime(mContext, currentTime);

        if(type.equals("UpdateInitial")){
        	VsmConfig.getInstance(mContext).putString("APP",
        				"FirstUpdateComplete", Boolean.toString(true));     
        }
        
        VsmConfig.getInstance(mContext).putString("UPDATE", "LastCheckDate",
        		String.valueOf(System.currentTimeMillis()));
        
        // LastUpdateDate is written, and listeners notified, only when both versions are known and
        // differ. If either version is null, this step is skipped.
        if ((oldVersion != null) && (newVersion != null))
        {
            LoggerHolder.verbose("VSMGlobalObserver","trigger: " + type + ". oldVer: "
                    + oldVersion + ", newVer: " + newVersion);
            if (!newVersion.equals(oldVersion))
            {
                 VsmConfig.getInstance(mContext).putString("UPDATE", "LastUpdateDate",
                		 String.valueOf(System.currentTimeMillis()));                
                ConfigUtils.notifyUpdateStatusChanged(mContext);
            }
        }

        int priority = resources.getInteger(R.integer.vsm_ntf_priority_update_finished);

        // Versions are compared with TextUtils.equals, which counts two nulls as equal. Null
        // against null is logged as no new package, while a single null counts as a new package
        // and is logged with newVersion.
        if (Status.Succeeded == result)
        {
            if ("UpdateSchedule".equals(type))
            {
                // For example, old and new versions that are equal choose the no-new-package
                // string. Any difference chooses the new-package string, with newVersion filled
                // in.
                if (TextUtils.equals(oldVersion, newVersion))
                {
                    LogRecords.writeRecord(mContext, R.string.vsm_str_log_record_schedule_update_completed_no_new_pacakge);
                    str = mContext.getString(R.string.vsm_str_log_record_schedule_update_completed_no_new_pacakge);
                }
                else
                {
                    LogRecords.writeRecord(mContext, R.string.vsm_str_log_record_schedule_update_completed_new_pacakge, newVersion);
                    str = mContext.getString(R.string.vsm_str_log_record_schedule_update_completed_new_pacakge, newVersion);
                }

            }
            else if ("UpdateManual".equals(type)
                    || "UpdateRemote".equals(type))
            {
                if (TextUtils.equals(oldVersion, newVersion))
                {
                	LogRecords.writeRecord(mContext, R.string.vsm_str_log_record_manual_update_completed_no_new_pacakge);
                }
                else
                {
                    LogRecords.writeRecord(mContext, R.string.vsm_str_log_record_manual_update_completed_new_pacakge, newVersion);
                }

            }
            else if ("UpdateInitial".equals(type))
            {
                if (TextUtils.equals(oldVersion, newVersion))
                {
                    LogRecords.writeRecord(mContext, R.string.vsm_str_log_record_initial_update_completed_no_new_pacakge);
                    str = mContext.getString(R.string.vsm_str_log_record_initial_update_completed_no_new_pacakge);
                }
                else
                {
                    LogRecords.writeRecord(mContext, R.string.vsm_str_log_record_initial_update_completed_new_pacakge, newVersion);
                    str = mContext.getString(R.string.vsm_str_log_record_initial_update_completed_new_pacakge, newVersion);
                }

            }
        }
        else if (Status.Canceled == result)
        {
            // On cancel, schedule and initial updates get a record and a notification, while
            // manual and remote updates get only the generic canceled record.
            if ("UpdateSchedule".equals(type))
            {
                LogRecords.writeRecord(mContext, R.string.vsm_str_log_record_schedule_update_canceled);
                str = mContext.getString(R.string.vsm_str_log_record_schedule_update_canceled);
            }
            else if ("UpdateManual".equals(type)
                    || "UpdateRemote".equals(type))
            {
                LogRecords.writeRecord(mContext, R.string.vsm_str_update_result_canceled);                
            }
            else if ("UpdateInitial".equals(type))
            {
                LogRecords.writeRecord(mContext, R.string.vsm_str_log_record_initial_update_canceled);
                str = mContext.getString(R.string.vsm_str_log_record_initial_update_canceled);
            }
        }
        else
        {
            // Every status other than Succeeded or Canceled is logged as a failure, using the same
            // split between notified and log-only types.
            if ("UpdateSchedule".equals(type))
            {
                LogRecords.writeRecord(mContext, R.string.vsm_str_log_record_schedule_update_failed);
                str = mContext.getString(R.string.vsm_str_log_record_schedule_update_failed);
            }
            else if ("UpdateManual".equals(type)
                    || "UpdateRemote".equals(type))
            {
                LogRecords.writeRecord(mContext, R.string.vsm_str_update_result_failed);                
            }
            else if ("UpdateInitial".equals(type))
            {
                LogRecords.writeRecord(mContext, R.string.vsm_str_log_record_initial_update_failed);
                str = mContext.getString(R.string.vsm_str_log_record_initial_update_failed);
            }
        }

        // Uses the update_finished priority. Manual, remote and unknown update types leave str
        // null and post nothing.
        if (str != null)
            VirusNotifier.updateNotification(mContext, priority, str);

    }

    /**
     * Alert-time handling of one scan's results. Each result goes through handleThreatAction with
     * showAlerts true. For results not handled there, every threat is passed to
     * ThreatMgr.isQuarantined and an alert for the first threat may open. A null or empty list
     * instead reports a clean app for OasScanApp scans.
     */
    void showScanAlerts(String type, String pkgName,
            List<ScanResult> list)
    {
        Threat threat = null;

        // When list is non-null and non-empty, type must be non-null, because the alert branch
        // calls type.equals on it.
        if ((list != null) && (list.size() > 0))
        {
            for (ScanResult result : list)
            {
                // Every result must carry at least one threat, otherwise index 0 throws. Only this
                // first threat is shown in the alert.
                threat = result.getThreats()[0];
                if (handleThreatAction(result, true))
                {
                    // Removed, do nothing.
                }
                else
                {
                    // Ignored.
                    for (int i = 0; i < result.getThreats().length; i++)
                    {
                        Threat threat2 = result.getThreats()[i];
                        VirusScanMgr sdkMgr = VirusScanMgr
                                .getInstance(mContext);
                        ThreatMgr threatMgr = (ThreatMgr) sdkMgr
                                .getService("sdk:ThreatMgr");
                        if (threatMgr != null)
                            threatMgr.isQuarantined(threat2);
                    }

                    // Alerts open only when ScanAction is 0. OasScanASFApp scans use the reminder
                    // alert. Other scan types show an alert only for APP, SMS and MMS results, so
                    // FILE results and results with no name get none.
                    if (type.equals("OasScanASFApp")
                            && 0 == mScanAction)
                    {
                        LoggerHolder.verbose("VSMGlobalObserver","Show ASF alert details.");

                        AlertDetails.showAlertFromReminder(mContext, threat);
                    }
                    else if(0 == mScanAction)
                    {
                        String strType = result.getName();
                        if ( (strType != null) && (strType.equals(ContentType.APP.getName()) || 
                                strType.equals(ContentType.SMS.getName()) ||
                                strType.equals(ContentType.MMS.getName()) ) )            
                        {
                            LoggerHolder.verbose("VSMGlobalObserver","onScanDetect launch alert details.");
                            AlertDetails.showAlert(mContext, threat);
                        }
                    }
                }
            }
        }
        else
        {
            // The clean-package notice needs the OasScanApp type and a package name. Other empty
            // scans pass silently.
            if ((type != null) && type.equals("OasScanApp") && (pkgName != null))
            {
                // The package name is turned into its display label for both the log record and
                // the notification text.
                String appLabel = PackageUtils.getAppLabel(mContext, pkgName);

                Resources resources = mContext.getResources();
                int priority = resources.getInteger(R.integer.vsm_ntf_priority_package_clean);
                String str = mContext.getString(R.string.vsm_str_statusbar_notify_package_is_clean, appLabel);

                LogRecords.writeRecord(mContext, R.string.vsm_str_log_record_scanned_pkg, appLabel);
                
                VirusNotifier.updateNotification(mContext, priority, str);
            }
        }
    }

    /**
     * Returns true when the caller should treat the result as handled and skip its alert or
     * quarantine check. First it may drop PUP detections; then, when ScanAction is 1, it deletes
     * through ThreatMgr and logs what was removed.
     */
    private boolean handleThreatAction(ScanResult result, boolean showAlerts)
    {
        boolean ignore = false;

        // The PUP filter runs only when showAlerts is true and OasPupScan is off. The first PUP
        // threat whose severity equals the scanner_weight_mcs integer makes the method return true
        // at once, without any deletion.
        if (!mOasPupScan && showAlerts)
        {
            for (int i = 0; i < result.getThreats().length; i++)
            {
                Threat threat = result.getThreats()[i];
                if (threat.getType().equals(Threat$Type.PUP))
                {
                    Resources resource = mContext.getResources();
                    int pupWeight =  resource.getInteger(R.integer.scanner_weight_mcs);
                    
                    if(pupWeight == threat.getSeverity()){
                        ignore = true;
                        return ignore;
                    }
                }
            }
        }

        // With ScanAction 0, or any value other than 1, nothing is deleted and the method returns
        // false.
        if (mScanAction == 1)
        {
            // If the lookup still gives null, the method returns false, so the caller takes its
            // not-removed branch.
            if (null == mThreatMgr)
            {
                mThreatMgr = (ThreatMgr) VirusScanMgr
                        .getInstance(mContext).getService("sdk:ThreatMgr");
                if (null == mThreatMgr)
                {
                    return ignore;
                }
            }
            // The first threat supplies both the path, taken from its description, and the
            // category used in the log records for the whole result.
            Threat threat = result.getThreats()[0];
            String path = threat.getDescription();
            String category = threat.getCategory();
            // An empty or null category is replaced by the vsm_str_empty_value string before
            // logging.
            if (TextUtils.isEmpty(category))
            {
                category = mContext.getString(R.string.vsm_str_empty_value);
            }

            // For messages, title, sender and body are read from the threat before processEvent
            // runs the delete.
            if (ContentType.SMS.getName().equals(result.getName())
                    || ContentType.MMS.getName().equals(result.getName()))
            {
                String title = MessageThreat.getTitle(mContext, threat);
                String sender = MessageThreat.getSender(mContext, threat);
                String body = MessageThreat.getBody(mContext, threat);
                // The records and the removal count are written only when processEvent returns
                // true. ignore is set true afterwards whether or not the delete succeeded.
                if (mThreatMgr.processEvent(ActionType.Delete.getName(), result,
    					null, true))
                {
                	// log
                	if(MessageThreat.isAttachment(mContext, threat)) {
                		LogRecords.logScanInfectedAttachment(mContext, body, title, 
                				sender, ThreatAttachment.getAttachmentName(threat));
                	} else {
                		LogRecords.logScanInfectedMessage(mContext, title, sender, category);
                	}
                	LogRecords.logMessageDeleted(mContext, title, sender);                    
                    // Removals are counted only on the scan path where showAlerts is false, so
                    // getRemovedCount reflects deletions made during device scans.
                    if (!showAlerts)
                    {
                        synchronized (mCountLock)
                        {
                            mRemovedCount++;
                        }
                    }
                }                
                ignore = true;
            }
            else if (ContentType.FILE.getName().equals(result.getName()))
            {
    			// File threats are logged by path and category on a successful delete, then
    			// counted and logged again as deleted. ignore is set true either way.
    			if (mThreatMgr.processEvent(ActionType.Delete.getName(), result,
    					null, true))
    			{
    				// log
    				LogRecords.logScanInfectedFile(mContext, path, category);

    				if (!showAlerts) {
    					synchronized (mCountLock) {
    						mRemovedCount++;
    					}
    				}

                    // log
                    LogRecords.logFileDeleted(mContext, path);                    
                }                
                ignore = true;
            }
            else if (ContentType.APP.getName().equals(result.getName()))
            {
                // App threats are deleted and logged with the description as the package path, and
                // counted the same way as files.
                if (mThreatMgr.processEvent(ActionType.Delete.getName(), result,
                        null, true))
                {
                    LogRecords.logScanInfectedPackage(mContext, path, category);
                    
                    if (!showAlerts) {
                        synchronized (mCountLock) {
                            mRemovedCount++;
                        }
                    }

                    // log
                    LogRecords.logPackageDeleted(mContext, path);                    
                }

            }
            
        }

        // Content types other than SMS, MMS and FILE return false here.
        return ignore;
    }

    /**
     * Runs when ThreatMgr adds a threat. It writes an infection record that matches the threat's
     * scheme, then shows the virus notification for every added threat, including schemes that
     * match no branch.
     */
    void onThreatAdded(Threat threat)
    {
    	// The scheme must be non-null, since it is compared with type.equals below.
    	String type = threat.getScheme(); 
    	String category = threat.getCategory();
    	if (TextUtils.isEmpty(category))
        {
    		category = mContext.getString(R.string.vsm_str_empty_value);
        }
        LoggerHolder.verbose("VSMGlobalObserver",type + " threat added.");

        if (type.equals(ContentType.APP.getName()))
        {
        	LogRecords.logScanInfectedPackage(mContext, threat.getDescription(), category);        	
        }
        else if (type.equals(ContentType.SMS.getName())
                || type.equals(ContentType.MMS.getName()))
        {
        	// Message threats that are attachments are logged with body, title, sender and
        	// attachment name. Other message threats are logged with title, sender and category.
        	if(MessageThreat.isAttachment(mContext, threat)) {
        		LogRecords.logScanInfectedAttachment(mContext, MessageThreat.getBody(mContext, threat), 
        				MessageThreat.getTitle(mContext, threat), MessageThreat.getSender(mContext, threat), ThreatAttachment.getAttachmentName(threat));
        	} else {
        		LogRecords.logScanInfectedMessage(mContext, MessageThreat.getTitle(mContext, threat), 
        				MessageThreat.getSender(mContext, threat), category);
        	}        	          
        }
        else if (type.equals(ContentType.FILE.getName()))
        {
        	LogRecords.logScanInfectedFile(mContext, threat.getDescription(), category);        	
        }

        // onThreatRemoved cancels this notification once the threat count drops to 0.
        VirusNotifier.showVirusNotification(mContext);
    }

    /**
     * Runs when a device scan fails. It writes only a log record, and only for manual, remote and
     * schedule scans.
     */
    void onDeviceScanFailed(ScanTask task)
    {
        LoggerHolder.verbose("VSMGlobalObserver","Device scan failed.");

        String type = "unknown";
        
        if(task.getRequest() instanceof ScanRequest){
        	type = ((ScanRequest)task.getRequest()).scanName;
        }

        if (type.equals("DeviceScanManual") || type.equals("DeviceScanRemote"))
        {
        	LogRecords.writeRecord(mContext, R.string.vsm_str_scan_result_failed);

        }
        else if (type.equals("DeviceScanSchedule"))
        {
        	LogRecords.writeRecord(mContext, R.string.vsm_str_log_record_schedule_scan_failed);
        }

    }

    /**
     * mThreatMgr is looked up once here. handleThreatAction uses this cached reference and looks
     * the service up again only while it is still null.
     */
    private void initListeners()
    {
        mThreatMgr = (ThreatMgr) VirusScanMgr
                .getInstance(mContext).getService(
                        "sdk:ThreatMgr");
        // Each observer gets this instance. They are made once per singleton and reused by every
        // register and unregister pair.
        mThreatListener = new VSMThreatObserver(this);
        mUpdateListener = new VSMUpdateObserver(this);
        mDeviceScanListener = new VSMScanObserver(this);
        mRealtimeScanListener = new VSMRealtimeObserver(this);
    }

    /**
     * Attaches the four observers and loads the settings, once until the next unregister. Each SDK
     * service is looked up by name. A service that returns null is skipped while the others are
     * still attached. mInitialized is set last.
     */
    public void register()
    {
        if (!mInitialized)
        {
            VirusScanMgr sdkMgr = VirusScanMgr
                    .getInstance(mContext);
            ThreatMgr threatMgr = (ThreatMgr) sdkMgr
                    .getService("sdk:ThreatMgr");
            if (null != threatMgr)
            {
                threatMgr.registerObserver(mThreatListener);
            }

            McsUpdateMgr updateMgr = (McsUpdateMgr) sdkMgr
                    .getService("sdk:McsUpdateMgr");

            if (null != updateMgr)
            {
                updateMgr.addObserver(mUpdateListener);
            }

            DeviceScanMgr deviceScanMgr = (DeviceScanMgr) sdkMgr
                    .getService("sdk:DeviceScanMgr");
            if (null != deviceScanMgr)
            {
                deviceScanMgr.registerObserver(mDeviceScanListener);
            }

            RealtimeScanMgr realtimeScanMgr = (RealtimeScanMgr) sdkMgr
                    .getService("sdk:RealtimeScanMgr");
            if (null != realtimeScanMgr)
            {
                realtimeScanMgr.addObserver(mRealtimeScanListener);
            }
            
            // The settings are read here, so before register runs the fields keep their defaults
            // of 0 and true.
            mScanAction = VsmConfig.getInstance(mContext).getInt("SETTINGS",
                    "ScanAction", 0); // 0: Alerts, 1: Auto Delete
            mOasPupScan = VsmConfig.getInstance(mContext).getBoolean("SETTINGS",
                    "OasPupScan", true);

            // Registering as a config listener lets onSettingChanged keep the two setting copies
            // current.
            VsmConfig.getInstance(mContext).addListener(this);
            mInitialized = true;
        }
    }

    /**
     * Reacts only to the ScanAction and OasPupScan keys and ignores value. Both settings are
     * reread from VsmConfig, so either key refreshes both copies. key must be non-null.
     */
    @Override
    public void onSettingChanged(String key, String value)
    {
        if (key.equals("ScanAction") || key.equals("OasPupScan"))
        {
            mScanAction = VsmConfig.getInstance(mContext).getInt("SETTINGS", 
                    "ScanAction", 0);
            mOasPupScan = VsmConfig.getInstance(mContext).getBoolean("SETTINGS",
                    "OasPupScan", true);
        }
    }

    /**
     * Reverses register, looking each service up again and detaching the same observer objects,
     * then stops listening for config changes.
     */
    public void unregister()
    {
        if (mInitialized)
        {

            VirusScanMgr sdkMgr = VirusScanMgr.getInstance(mContext);
            ThreatMgr threatMgr = (ThreatMgr) sdkMgr
                    .getService("sdk:ThreatMgr");
            if (null != threatMgr)
            {
                threatMgr.unregisterObserver(mThreatListener);
            }

            McsUpdateMgr updateMgr = (McsUpdateMgr) sdkMgr
                    .getService("sdk:McsUpdateMgr");

            if (null != updateMgr)
            {
                updateMgr.removeObserver(mUpdateListener);
            }

            DeviceScanMgr deviceScanMgr = (DeviceScanMgr) sdkMgr
                    .getService("sdk:DeviceScanMgr");
            if (null != deviceScanMgr)
            {
                deviceScanMgr.unregisterObserver(mDeviceScanListener);
            }

            RealtimeScanMgr realtimeScanMgr = (RealtimeScanMgr) sdkMgr
                    .getService("sdk:RealtimeScanMgr");
            if (null != realtimeScanMgr)
            {
                realtimeScanMgr.removeObserver(mRealtimeScanListener);
            }
            VsmConfig.getInstance(mContext).removeListener(this);

            // Clearing the flag lets a later register attach the observers again and reload the
            // settings.
            mInitialized = false;
        }
    }

    /**
     * Number of detections auto-deleted since the last device scan started, read under mCountLock.
     */
    public int getRemovedCount()
    {
        synchronized (mCountLock)
        {
            return mRemovedCount;
        }
    }
}

package com.zenrivio.vsm.sdk.manager;

import android.content.Context;

import com.zenrivio.cloudscan.sync.TrustReputation;
import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.dsf.scan.core.ScanResult;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.dsf.threat.ThreatActionStore;
import com.zenrivio.dsf.threat.ThreatManager;
import com.zenrivio.dsf.threat.ThreatRepository;
import com.zenrivio.concurrent.ArrayObjectList;
import com.zenrivio.concurrent.ObjectCollection;
import com.zenrivio.vsm.infection.LegacyInfectionDbMigrator;
import com.zenrivio.vsm.sdk.ScanComponent;
import com.zenrivio.vsm.sdk.ScanType;
import com.zenrivio.vsm.sdk.ThreatMgr;
import com.zenrivio.vsm.sdk.ThreatObserver;
import com.zenrivio.vsm.sdk.ThreatRecord;

import java.util.LinkedList;
import java.util.List;

/**
 * Singleton between the shared ThreatManager and threat observers. It is registered as a receiver,
 * so threat changes come back through add, update and delete.
 */
public class ThreatMgrImpl extends ScanComponent implements ThreatRepository, ThreatMgr {
    private static ThreatMgrImpl sInstance = null;
    private static Object sLock = new Object();
    private static ThreatManager sThreatManager = null;
    
    private Context mContext = null;
    private ThreatActionStore mThreatCallback = null;
    private List<ThreatRecord> mRequests = new LinkedList<ThreatRecord>();
    
    private ObjectCollection<ThreatObserver> mObservers = 
        new ArrayObjectList<ThreatObserver>(ThreatObserver.class);

    /**
     * Retrieve an instance of this class.
     * 
     * @param context Context.
     * @return An instance of this class.
     */
    public static ThreatMgrImpl getInstance(Context context) {
        synchronized (sLock) {
            // The first call needs a non-null context. Later calls ignore the context.
            if (sInstance == null) {
                if (context == null)
                    return null;
                sInstance = new ThreatMgrImpl(context);
            }
        }
        return sInstance;
    }

    /**
     * Constructor.
     */
    private ThreatMgrImpl(Context context) {
        // Construction also initializes the shared ThreatManager, so this runs once per process
        // through getInstance.
        mContext = context.getApplicationContext();
        initThreatManager();
    }
    
    /**
     * The manager is initialized with the action store before the legacy migration runs. This
     * object is added as a receiver last.
     */
    private void initThreatManager() {
        sThreatManager = ThreatManager.getInstance();
        mThreatCallback = new ThreatActionStore(mContext); 
        sThreatManager.init(mContext, mThreatCallback);
        
        LegacyInfectionDbMigrator.migrate(mContext);
        sThreatManager.addReceiver(this);
    }
    
    @Override
    public List<String> listUris() {
        // Always returns null.
        return null;
    }

    /**
     * Handle the case when a new threat is added.
     * 
     * @param threat Added threat.
     */
    @Override
    public void add(Threat threat) {
        notifyThreatAdded(threat);
    }

    /**
     * Handle the case when a threat is updated.
     * 
     * @param old Threat before the update.
     * @param updated Threat after the update.
     */
    @Override
    public void update(Threat old, Threat updated) {
        notifyThreatChanged(old, updated);
    }
    
    /**
     * Add threat record to the repository.
     * 
     * @param record Object of threat record.
     */
    @Override
    public void addRecord(ThreatRecord record) {
        synchronized (mRequests) {
            // A record equal to one already held is ignored, so its action is stored only once.
            if (!mRequests.contains(record)) {
                mRequests.add(record);
                mThreatCallback.addAction(record.threat, record.state);
            }
        }
    }
    
    /**
     * Register threat observer.
     * 
     * @param observer observer to be registered.
     */
    @Override
    public void registerObserver(ThreatObserver observer) {
        mObservers.add(observer);
    }
    
    /**
     * Change the weight of a threat.
     * 
     * @param weightId Weight ID 
     * @param newWeight New weight.
     */
    @Override
    public void setThreatState(String weightId, int newWeight) { 
        if (!isEnabled()) {
            return;
        }
        sThreatManager.onWeightChanged(weightId, newWeight);
    }
    
    /**
     * Report new detection.
     * 
     * @param name Name of threat to be reported.
     * @param uri Uri of the threat to be reported.
     */
    @Override
    public void reportDetection(String name, String uri, Object sourceInfo, ScanType scanType) {
        if (!isEnabled()) {
            return;
        }
        sThreatManager.startScan(name, uri, sourceInfo, scanType);
    }
    
    /**
     * Report new threat.
     * 
     * @param name Name of threat to be reported.
     * @param threat to be reported.
     */
    @Override
    public void reportThreat(String name, Threat threat, Object sourceInfo, ScanType scanType) {
        if (!isEnabled()) {
            return;
        }
        sThreatManager.submitAction(name, threat, sourceInfo, scanType);
    }
    
    /**
     * Whether the reputation has one of the trusted levels.
     * 
     * @param rep Reputation to be checked.
     * @return true if trusted, otherwise, return false.
     */
    @Override
    public boolean isSafe(TrustReputation rep) {
        // Ratings 1 and 2 count as safe. Null, 0 and any other rating do not.
        return (rep != null && rep.rating != 0 && (rep.rating == 1 ||
                rep.rating == 2));
    }
    
    /**
     * Whether the reputation has one of the malicious levels.
     * 
     * @param rep Reputation to be checked.
     * @return true if malicious, otherwise, return false.
     */
    @Override
    public boolean isMalicious(TrustReputation rep) {
        // Ratings 3 and 4 count as malicious. Null, 0 and any other rating do not.
        return (rep != null && rep.rating != 0 && (rep.rating == 4 ||
                rep.rating == 3));
    }
    
    /**
     * Report a threat to the threat manager.
     * 
     * @param threat Threat to be reported.
     * @return true if reported, false if disabled.
     */
    @Override
    public boolean isQuarantined(Threat threat) {
        // Reports the threat and returns true whenever enabled. It returns false only while
        // disabled, and in that case nothing is reported.
        if (!isEnabled()) {
            return false;
        }
        sThreatManager.report(threat);
        return true;
    }
    
    /**
     * Whether this threat is ignored.
     * 
     * @param name threat name.
     * @return true if ignored, false if not.
     */
    @Override
    public boolean isIgnored(String name) {
        if (!isEnabled())
            return false;
        return sThreatManager.isSuppressed(name);
    }
    
    /**
     * Pass a detection to the threat manager for processing.
     * 
     * @param name Name of the detection.
     * @param uri Threat object in file format. 
     * @return True if ignored, otherwise return false.
     */
    @Override
    public boolean isExcluded(String name, String uri, Object sourceInfo) {
        // Not gated by isEnabled, unlike most methods here.
        return sThreatManager.processThreatByName(name, uri, sourceInfo);
    }
    
    /**
     * Process a scan result; if it is ignored and {@code vanishedOnly} is set,
     * its threats are notified as removed.
     * 
     * @param scanType Scan type.
     * @param scanResult Scan result to be processed.
     * @param vanishedOnly true to notify the threats of an ignored result as removed.
     * @return true if ignored, false if not.
     */
    @Override
    public boolean processEvent(String scanType, ScanResult scanResult, Object sourceInfo, boolean vanishedOnly) {
        // The scan type is passed as the name argument.
        boolean ignored = isExcluded(scanType, scanResult.getScanObj().getUri(), sourceInfo);
        if (ignored && vanishedOnly) {
            Threat[] threats = scanResult.getThreats();
            // A null or empty threat array notifies nothing.
            if (threats != null && threats.length > 0) {
                for(Threat threat : threats) {
                    notifyThreatRemoved(threat);
                }
            }
        }
        return ignored;
    }
    
    /**
     * Return the total number of known threats.
     * 
     * @return Total number of threats.
     */
    @Override
    public int getThreatCount() {
        // While disabled this returns 0. The list and lookup getters below return null instead.
        if (!isEnabled()) {
            return 0;
        }
        return sThreatManager.getThreatCount();
    }
    
    /**
     * Return the list of threat names detected.
     * 
     * @return List of threat names.
     */
    @Override
    public List<String> getThreatNames() {
        if (!isEnabled()) {
            return null;
        }
        return sThreatManager.getThreatNames();
    }

    /**
     * Return the list of threats represented by a name.
     * 
     * @param name Threat name.
     * @return Actual list of threats found.
     */
    @Override
    public List<Threat> getThreats(String name) {
        if (!isEnabled()) {
            return null;
        }
        return sThreatManager.getThreats(name);
    }
    
    /**
     * Return the pointer to a threat with specified ID.
     * 
     * @param uid ID of Threat to be retrieved.
     * @return Threat identified by its uid.
     */
    @Override
    public Threat getThreat(String uid) {
        if (!isEnabled()) {
            return null;
        }
        return sThreatManager.getThread(uid);
    }
    
    /**
     * Remove a threat from the repository.
     * 
     * @param threat Threat to be removed.
     * @return true if removed, false if not.
     */
    @Override
    public boolean remove(Threat threat) {
        if (!isEnabled()) {
            return false;
        }
        // The result comes from checkVanished, not from a direct removal.
        return sThreatManager.checkVanished(threat);
    }
    
    @Override
    public void remove2(Threat threat) {
        // Only notifies observers, and only while enabled.
        notifyThreatRemoved(threat);
    }
    
    /**
     * Observers stay registered; the notify methods simply stop calling them while disabled.
     */
    @Override
    protected void onDisable() {
    }

    public void notifyThreatAdded(Threat threat) {
        LoggerHolder.verbose("ThreatMgrImpl", "notify threat added.");
        if (!isEnabled()) {
            return;
        }
        // Observers are called from an array taken before the loop, not from the live collection.
        ThreatObserver[] observers = mObservers.toArray();
        for (ThreatObserver observer: observers) {
            observer.onThreatAdded(threat);
        }
    }
    
    public void notifyThreatRemoved(Threat threat) {
        LoggerHolder.verbose("ThreatMgrImpl", "notify threat removed.");
        if (!isEnabled()) {
            return;
        }
        ThreatObserver[] observers = mObservers.toArray();
        for (ThreatObserver observer: observers) {
            observer.onThreatRemoved(threat);
        }
    }
    
    public void notifyThreatChanged(Threat old, Threat updated) {
        LoggerHolder.verbose("ThreatMgrImpl", "notify threat changed.");
        if (!isEnabled()) {
            return;
        }
        ThreatObserver[] observers = mObservers.toArray();
        for (ThreatObserver observer: observers) {
            observer.onThreatChanged(old, updated);
        }
    }
    
    @Override
    public void unregisterObserver(ThreatObserver observer) {
        mObservers.remove(observer);
    }
}

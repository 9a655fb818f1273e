/*
 * Blocks launches of apps that the threat manager lists as application threats, acting as an
 * EndProtectionMgr whose hooks decide which packages are blocked or exempt. start registers for
 * setting changes and threat events, then seeds a set of threat package names. After that, threat
 * events keep the set current and each one calls updateLockState. isBlockedPackage decides per
 * package from the cached ScanAction value and the threat's rating or type, and onBlockedPackage
 * opens VSMAppBlocked for it. stop undoes the registrations; one static flag makes a repeated
 * start, or a stop without a start, do nothing.
 */
package com.zenrivio.vsm.endprotection;

import android.app.ActivityManager;
import android.content.Context;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.dsf.scan.core.Threat$Type;
import com.zenrivio.endprotection.EndProtectionMgr;
import com.zenrivio.vsm.config.ConfigChangeListener;
import com.zenrivio.vsm.config.VsmConfig;
import com.zenrivio.vsm.sdk.ThreatMgr;
import com.zenrivio.vsm.sdk.ThreatObserver;
import com.zenrivio.vsm.sdk.VirusScanMgr;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * VSM EndProtection manager class.
 */

public class BlockedAppManager extends EndProtectionMgr implements ConfigChangeListener,
		ThreatObserver
{
    /**
     * Created lazily by getInstance and never cleared.
     */
    private static BlockedAppManager instance = null;
    /**
     * Static, set at the end of start and cleared at the end of stop; it is what turns a second
     * start or an unmatched stop into a no-op.
     */
    private static boolean registered=false;
	/**
	 * Built on the first call to getObservedTypes and reused afterwards.
	 */
	private List<String> threatTypes = null;
	// names of the app threats.
    private final Set<String> threats = new HashSet<String>();
    /**
     * Cached ScanAction setting; 1 turns off all blocking in isBlockedPackage. It is loaded in
     * start with default 0 and refreshed in onSettingChanged.
     */
    private int scanAction = 0;
	private ThreatMgr threatMgr = null;
	private VsmConfig settings = null;
	
	/**
	 * Constructs a manager with specified context.
	 * 
	 * @param context the context.
	 */
    private BlockedAppManager(Context context) {
        super(context);
        settings = VsmConfig.getInstance(context);
		// Fetched once for start and stop; if the service is missing the field stays null and both
		// skip the observer registration.
		threatMgr = (ThreatMgr)VirusScanMgr.getInstance(this.context).getService("sdk:ThreatMgr");
    }

    /**
     * get singleton.
     * @param context
     * @return
     */
    public static synchronized BlockedAppManager getInstance(Context context){
        // The context is checked only on first creation; later calls ignore the argument and
        // return the existing instance.
        if(instance==null){
        	if( context==null )
        		throw new IllegalArgumentException("context should not be null!");
        	instance = new BlockedAppManager(context);
        }
        return instance;
    }
    
	@Override
	public List<String> getObservedTypes() {
		if( threatTypes==null ) {
			threatTypes = new ArrayList<String>(1);
			threatTypes.add("application");
		}
		return threatTypes;
	}

	@Override
	public void onThreatAdded( Threat threat ) {
		// The set is touched from threat callbacks, start and getTrustedPackages, so every access
		// locks on the set itself.
		synchronized( threats ) {
			// PUP and Suspicious threats are left out of the name set, but the lock state is
			// updated in either case.
			if( Threat$Type.PUP!=threat.getType()
					&&Threat$Type.Suspicious!=threat.getType() )
				threats.add(Threat.parseName(threat.getUri()));
		}
		updateLockState();
	}
	
	@Override
	public void onThreatChanged(Threat oldThreat, Threat threat) {
		//TODO: check containing oldThreat is necessary or not?
		updateLockState();
	}
	
	@Override
	public void onSettingChanged( String key, String value ) {
		LoggerHolder.verbose("VSMEndProtectionMgr","onSettingsChanged", null);
		// value must be a decimal integer, or parseInt throws NumberFormatException before the
		// lock state is updated.
		if( key.equals("ScanAction") ) {
			scanAction = Integer.parseInt(value);
			updateLockState();
		} 
	}
	
	@Override
	protected boolean isExemptTask( ActivityManager.RunningTaskInfo activity ) {
		// Returns true only when the task's top activity is the VSMAppBlocked screen; a null top
		// activity is not exempt.
		if(activity.topActivity != null){
			if(VSMAppBlocked.class.getName().equals(activity.topActivity.getClassName())){
				return true;
			}
		}
		return false;
	}
	
	@Override
	protected boolean isBlockedPackage(String blockedPKG) {
		boolean blocked=false;
		Threat app = null;
		
		// nothing is blocked when the scan action is 1
		if( 1==scanAction )
			return blocked;
		
		// Fetched on every call rather than taken from the field; if the service is missing no
		// threat is found and the package is not blocked.
		ThreatMgr mgr = (ThreatMgr) VirusScanMgr.getInstance(context)
				  .getService("sdk:ThreatMgr");
		if (mgr != null ) {
			app = mgr.getThreat(Threat.buildUri("application", blockedPKG));
		}
		
		// a McRepRating of 4 means the app is blocked.
		if ( app != null ) {
			// Example: a rating of "4" blocks and "3" does not; a non-numeric rating makes
			// parseInt throw. Without a rating, any type other than PUP or Suspicious blocks.
			String rating = app.getExtra("ThreatMeta.McRepRating");
			if ( rating != null ) {
				blocked = (4==Integer
					.parseInt(rating));
			} else if( app != null ) { // if not with McRepRating, shall treat non PUP/PUA app to be blocked
				blocked = (Threat$Type.PUP!=app.getType()
						&&Threat$Type.Suspicious!=app.getType());
			}
		}
		return blocked;
	}

	
	@Override
	protected Set<String> getTrustedPackages() {
		// Returns a copy taken under the lock, so callers can iterate it while threat callbacks
		// change the original.
		Set<String> pkgs = new HashSet<String>();
		synchronized( threats ) {
			for( String pkg : threats ) {
				pkgs.add(pkg);
			}
		}
		return pkgs;
	}

	@Override
	public void onThreatRemoved(Threat threat) {
		synchronized( threats ) {
			// Removing a name that is not in the set, such as a PUP, leaves the set unchanged but
			// still updates the lock state.
			threats.remove(Threat.parseName(threat.getUri()));
		}
		updateLockState();
		
	}
	
	@Override
	protected void onBlockedPackage(String blockedPackage) {
		VSMAppBlocked.launch(context, blockedPackage);
	}
	
	@Override
	protected int getWatchFlags() {
		return 2;
	}
    
	/**
	 * Initializes the instance.
	 */
	@Override
	synchronized public void start() {
		if(!registered ){
			LoggerHolder.verbose("VSMEndProtectionMgr", "init(). sRegistered = " + registered);
			if( settings != null) {
				scanAction = settings.getInt("SETTINGS", "ScanAction", 0);
				settings.addListener(this);
			}
			
			if( threatMgr != null ) {
				// The observer is registered before the existing threats are read, so a threat
				// added in between may also arrive through onThreatAdded; the set keeps a single
				// copy of the name.
				threatMgr.registerObserver(this);
				List<String> nameList = threatMgr.getThreatNames();
				Threat threat ;
				for (String name : nameList) {
					// Only names with the "application" scheme are seeded, the same single type
					// that getObservedTypes reports.
					if (Threat.parseScheme(name).equals("application")) {
						threat = threatMgr.getThreat(name);
						if(threat!=null ){
							// Seeding skips PUP and Suspicious threats, as onThreatAdded
							// does.
							if( Threat$Type.PUP!=threat.getType()
									&&Threat$Type.Suspicious!=threat.getType()){
								synchronized(threats){
									threats.add(Threat.parseName(name));
								}
							}
						}
					}
				}
			}
			// The base manager is started only after scanAction and the threat set have been
			// filled.
			super.start();
			registered=true;
		}
	}

	@Override
	synchronized public void stop() {
		if(registered ){
			LoggerHolder.verbose("VSMEndProtectionMgr", "deinit(). sRegistered = " + registered);
			if( settings != null ) {
				settings.removeListener(this);
			}
			
			// Unregisters in the reverse order of start; the threat name set is not cleared, so a
			// later start adds to the names already there.
			if(threatMgr != null )
				threatMgr.unregisterObserver(this);
			
			super.stop();
			
			registered = false;
		}
	}
}

package com.zenrivio.dsf.scan.core;

import android.content.Context;
import android.os.PowerManager;

import com.zenrivio.concurrent.ArrayObjectList;
import com.zenrivio.concurrent.ObjectCollection;
import com.zenrivio.debug.LoggerHolder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs one scan at a time; enumerators, scanners and policies may change only while the state is
 * STOPPED.
 */
public class DeviceScan {
	/**
	 * PAUSED holds the scan thread between objects; PARKING waits for dispatched scans to finish.
	 */
	public enum ScanState {
		STOPPED, SCANNING, PAUSED, PARKING, ABORTING
	}

	public enum DoneState {
		UNDONE, ABORTED, FINISHED
	}

	/**
	 * Shared by all instances, so each run gets a distinct number; results tagged with an older
	 * "DeviceScan.SeqNum" are ignored by the callback.
	 */
	private static final AtomicInteger seqCounter = new AtomicInteger(0);
	
	final List<ContentEnumerator> enumerators;
	final List<Scanner> scanners;
	private final Map<String, ScanDispatcher> policies;
	private ScanDispatcher defaultPolicy;
	private final ObjectCollection<DeviceScanListener> listeners;
	private final ScanListener callback;
	
	DeviceScan.ScanState scanState;
	DeviceScan.DoneState doneState;
	
	final AtomicInteger inlineScans;
	final AtomicInteger pendingScans;
	final AtomicInteger deferredScans;
	int lowWaterMark;
	int highWaterMark;
	
	int threatCount;
	final Map<ScanObj, ScanResult> threatsByObject;
	
	Integer scanSeqNum;
	
	ScanStatistics reporter;
    final Object stateLock;
	long objectTimeMs;
    long threatTimeMs;
    private PowerManager.WakeLock wakeLock = null;
    private final Context context;
	
	public DeviceScan(Context ctx) {
	    // protect context from possible leak
	    context = ctx.getApplicationContext();
	    
		enumerators = new LinkedList<ContentEnumerator>();
		scanners = new LinkedList<Scanner>();
		policies = new HashMap<String, ScanDispatcher>();
		defaultPolicy = new DefaultScanPolicy();
		listeners = new ArrayObjectList<DeviceScanListener>(DeviceScanListener.class);
		callback = new DeviceScanCallback(this);
		scanState = DeviceScan.ScanState.STOPPED;
		doneState = DeviceScan.DoneState.UNDONE;
		
		inlineScans  = new AtomicInteger(0);
		pendingScans = new AtomicInteger(0);
		deferredScans = new AtomicInteger(0);
		// When more than 64 scans are pending, waitForSlot blocks the producer until the callback
		// drops the count below 20.
		lowWaterMark = 20;
		highWaterMark = 64;
		
		threatCount = 0;
		threatsByObject = new HashMap<ScanObj, ScanResult>();
		scanSeqNum = 0;
		reporter = null;
        stateLock = new Object();
		objectTimeMs = 0;
        threatTimeMs = 0;
	}

	/**
	 * Retrieve the scan dispatching policy for the given object scheme.
	 * @param scheme
	 * @return
	 */
	ScanDispatcher policyFor(String scheme) {
		// Policies are keyed by getName(); any scheme without one falls back to DefaultScanPolicy.
		ScanDispatcher policy = policies.get(scheme);
		if (null == policy) {
			policy = defaultPolicy;
		}
		return policy;
	}
	
	/** 
	 * Return the scanners assigned to the given object type.
	 * @param type		Object type
	 * @return
	 */
	List<Scanner> scannersFor(String type) {
		List<Scanner> assigned = new LinkedList<Scanner>();
		for (Scanner scanner : scanners) {
			List<String> types = scanner.getTypes();
			if (null != types) {
				if (types.contains(type)) {
					assigned.add(scanner);
				}
			}
		}
		return assigned;
	}
	
	void notifyDone(DeviceScan.DoneState state, List<ScanResult> threats) {
		DeviceScanListener[] temp = listeners.toArray();
		for (DeviceScanListener listener : temp) {
			listener.onDone(state, threats);
		}
	}
	
	void notifyObjectDone(ScanObj object, int count) {
	    // The time spent in listener callbacks is added to objectTimeMs, which each new scan
	    // resets.
	    long now = System.currentTimeMillis();
	    
		DeviceScanListener[] temp = listeners.toArray();
		for (DeviceScanListener listener : temp) {
			listener.onObjectScanned(object, count);
		}
		
		objectTimeMs += (System.currentTimeMillis() - now);
	}
	
	void notifyThreat(ScanResult threat) {
        long now = System.currentTimeMillis();
        
		DeviceScanListener[] temp = listeners.toArray();
		for (DeviceScanListener listener : temp) {
			listener.onThreatFound(threat);
		}
		
        threatTimeMs += (System.currentTimeMillis() - now);
	}

	final void notifyStarted() {
		DeviceScanListener[] temp = listeners.toArray();
		for (DeviceScanListener listener : temp) {
			listener.onStarted();
		}
	}

	/**
	 * Returns as soon as the state leaves SCANNING, so abort releases a blocked producer through
	 * signalSlot.
	 */
	final void waitForSlot() {
		while (pendingScans.get() > highWaterMark) {
			if (scanState != DeviceScan.ScanState.SCANNING) {
				break;
			}
			
			long startTime = System.currentTimeMillis();
			synchronized (pendingScans) {
				try {
					// Re-checked under the monitor so a notify sent between the loop test and wait
					// is not missed; interrupts are swallowed and the loop checks again.
					if (pendingScans.get() > highWaterMark) {
						pendingScans.wait();
					}
				} catch (InterruptedException e) {
					// noop
				}
			}
			LoggerHolder.verbose("DeviceScan", "Waited " +
					(System.currentTimeMillis() - startTime) +
					" ms for pending scans");
		}
	}
	
	final void signalSlot() {
		synchronized(pendingScans) {
			pendingScans.notifyAll();
		}
	}
	
	final void acquireWakeLock() {
	    try {
    	    // Only one wake lock is held; a second call does nothing. Any failure leaves wakeLock
    	    // null.
    	    if (null != context && null == wakeLock) {
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "DeviceScan" + scanSeqNum);
                if (null != wakeLock) {
                    wakeLock.acquire();
                    LoggerHolder.info("DeviceScan", "wakelock acquired");
                }
    	    }
	    } catch (Exception e) {
	        wakeLock = null;
	    }
	}
	
	final void releaseWakeLock() {
	    try {
    	    // The field is cleared in every case, so the next acquire creates a fresh lock.
    	    if (null != wakeLock && wakeLock.isHeld()) {
                wakeLock.release();
                LoggerHolder.info("DeviceScan", "wakelock released");
    	    } else {
    	        LoggerHolder.info("DeviceScan", "wakelock failed to release");
    	    }
	    } catch (Exception e) {
	        // ignore
	    }
	    wakeLock = null;
	}

	// --------------------------------------------------------
	// Public Methods.
	// --------------------------------------------------------
	
	/**
	 * Clear the list of enumerators.  The operation is only
	 * allowed when the scan is stopped.
	 */
	public synchronized void clearEnumerators() {
		if (scanState != DeviceScan.ScanState.STOPPED) {
			LoggerHolder.warn("DeviceScan", "Cannot remove content enumerator while scanning");
		} else {
			enumerators.clear();
		}
	}
	
	/**
	 * Add a content enumerator to the device scanner. The operation
	 * is only allowed when the scan is stopped.
	 * @param enumerator
	 */
	public synchronized void addEnumerator(ContentEnumerator enumerator) {
		if (enumerator != null) {
			if (scanState != DeviceScan.ScanState.STOPPED) {
				LoggerHolder.warn("DeviceScan", "Cannot add content enumerator while scanning");
			} else {
				enumerators.add(enumerator);
			}
		}
	}
	
	/**
	 * Add a device scan listener to the current scan instance.
	 * @param listener
	 */
	public void addListener(DeviceScanListener listener) {
		listeners.add(listener);
	}
	
	/**
	 * Add a scanner to the current device scan instance.
	 * @param scanner
	 */
	public synchronized void addScanner(Scanner scanner) {
		if (scanner != null) {
			if (scanState != DeviceScan.ScanState.STOPPED) {
				LoggerHolder.warn("DeviceScan", "Cannot add scanner while scanning");
			} else {
				scanners.add(scanner);
				scanner.setListener(callback);
			}
		}
	}
	
	/**
	 * Add a scan result merging policy to the current device
	 * scan instance.
	 * @param policy
	 */
	public synchronized void addPolicy(ScanDispatcher policy) {
		if (policy != null) {
			if (scanState != DeviceScan.ScanState.STOPPED) {
				LoggerHolder.warn("DeviceScan", "Cannot add scan policy while scanning");
			} else {
				policies.put(policy.getName(), policy);
			}
		}
	}
	
	/**
	 * Start a device scan for all enumerators that
	 * matches the list of content types given.
	 * @param types		The content types to be scanned.
	 * @return	boolean	true when the request is accepted,
	 * false on failure.
	 */
	public synchronized boolean scan(List<String> types) {
		// Returns false unless STOPPED, including while PAUSED or ABORTING. Counters and the
		// threat map are reset before the scan thread starts.
		synchronized (stateLock) {
			
			boolean result = false;
		
			if (scanState == DeviceScan.ScanState.STOPPED) {
				scanSeqNum = seqCounter.incrementAndGet();
				LoggerHolder.info("DeviceScan", "Scanning with " +
						enumerators.size() + " enumerators, " +
						scanners.size() + " scanners, " +
						policies.size() + " scan policies");
				
				threatsByObject.clear();
				
				pendingScans.set(0);
				inlineScans.set(0);
				deferredScans.set(0);
				threatCount = 0;
				doneState = DeviceScan.DoneState.UNDONE;
				objectTimeMs = 0;
				threatTimeMs = 0;
				new ScanThread(this, types).start();
				
				// Set while stateLock is still held, so code that synchronizes on stateLock sees
				// SCANNING.
				scanState = DeviceScan.ScanState.SCANNING;
				result = true;
			}
			
			return result;
		}
	}
	
	
	/**
	 * Remove all the scanners added to the device scan instance.
	 * The operation can only be allowed when the scan is stopped.
	 */
	public synchronized void clearScanners() {
		if (scanState != DeviceScan.ScanState.STOPPED) {
			LoggerHolder.warn("DeviceScan", "Cannot remove scanner while scanning");
		} else {
			Iterator<Scanner> iter = scanners.iterator();
			while (iter.hasNext()) {
				iter.next().setListener(null);
				iter.remove();
			}
		}
	}
	
	/**
	 * Remove a device scan listener from the current scan
	 * instance.
	 * @param listener
	 */
	public void removeListener(DeviceScanListener listener) {
		listeners.remove(listener);
	}
	
	/**
	 * Remove all the policies added to the current device
	 * scan instance.  The operation is only allowed when the
	 * scan is stopped.
	 */
	public synchronized void clearPolicies() {
		if (scanState != DeviceScan.ScanState.STOPPED) {
			LoggerHolder.warn("DeviceScan", "Cannot remove scan policy while scanning");
		} else {
			policies.clear();
		}
	}
	
	/**
	 * Remove all the enumerators, scanners and policies
	 * added to the current device scan instance.  The operation
	 * is only allowed when the scan is stopped.
	 */
	public synchronized void clearAll() {
		// Each step checks the state itself, so all three are skipped during a scan.
		clearEnumerators();
		clearScanners();
		clearPolicies();
	}

    public ScanResult2 getResult() {
        // Null until a reporter has been assigned.
        return null==reporter ? null : reporter.getStatus();
    }
	
	/**
	 * Start a device scan for all objects of all types selected by
	 * the content enumerators added. The operation is accepted only
	 * when the device scan is stopped.
	 * @return boolean			true when the request is accepted,
	 * 			false on failure.
	 */
	public synchronized boolean scanAll() {
		List<String> types = new LinkedList<String>();
		
		// Collects each non-null type once, in enumerator order.
		synchronized (enumerators) {
			for (ContentEnumerator enumerator : enumerators) {
				String type = enumerator.getType();
				if (null != type) {
					if (!types.contains(type)) {
						types.add(type);
					}
				}
			}
		}
		
		return scan(types);
	}

	@Override
	public void finalize() {
		LoggerHolder.warn("DeviceScan", "garbage collected");
	}

	/**
	 * Abort an ongoing device scan.  This is a non-blocking,
	 * fire-and-forget call.
	 */
	public synchronized void abort() {
		synchronized (stateLock) {
		    // Only active states can be aborted; the call does nothing when STOPPED or already
		    // ABORTING.
		    if (scanState == DeviceScan.ScanState.SCANNING ||
		            scanState == DeviceScan.ScanState.PAUSED || 
		            scanState == DeviceScan.ScanState.PARKING) {
				LoggerHolder.warn("DeviceScan", "abort device scan");
				for (Scanner scanner : scanners) {
					scanner.cancelPending();
				}
				
				threatCount = 0;
				scanState = DeviceScan.ScanState.ABORTING;
				// Wakes a producer in waitForSlot and any thread waiting on stateLock, such as one
				// in PARKING.
				signalSlot();
                stateLock.notifyAll();
			}
		}
	}
}

/*
 * Tracks one device scan request. It listens to the DeviceScan that the manager attaches and
 * forwards each start, object, threat and done event first to its own observers and then to
 * DeviceScanMgrImpl.notifyObservers; on done it calls taskFinished so the manager can start the
 * next pending task. The scan reference is guarded by this object's monitor, and the final result
 * is kept in a volatile field once the scan is detached. Threat and done reports drop APP results
 * whose location AppListManager treats as trusted.
 */
package com.zenrivio.vsm.sdk.manager;

import com.zenrivio.concurrent.ArrayObjectList;
import com.zenrivio.concurrent.ObjectCollection;
import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.DeviceScan;
import com.zenrivio.dsf.scan.core.DeviceScanListener;
import com.zenrivio.dsf.scan.core.ScanObj;
import com.zenrivio.dsf.scan.core.ScanResult;
import com.zenrivio.dsf.scan.core.ScanResult2;
import com.zenrivio.vsm.sdk.DeviceScanObserver;
import com.zenrivio.vsm.sdk.ScanRequest;
import com.zenrivio.vsm.sdk.ScanTask;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

final class DeviceScanTask implements DeviceScanListener, ScanTask {
	final DeviceScanMgrImpl owner;
	ScanRequest request;

	private final ObjectCollection<DeviceScanObserver> observers;
	private volatile ScanResult2 result;
	private DeviceScan scan;

	public DeviceScanTask(DeviceScanMgrImpl manager, ScanRequest script,
			DeviceScanObserver callback) {
		this.owner = manager;
		this.request = null;
		this.observers = new ArrayObjectList<DeviceScanObserver>(1,
				DeviceScanObserver.class);
		this.scan = null;

		this.request = script;
		if (null != callback) {
			this.observers.add(callback);
		}
	}

	@Override
	public void onStarted() {
		DeviceScanObserver[] cbs = this.observers.toArray();
		for (DeviceScanObserver obs : cbs) {
			obs.onStart(this);
		}
		this.owner.notifyObservers(this, 1, null,
				0);
	}
	
	@Override
	public void onDone(DeviceScan.DoneState state, List<ScanResult> results) {		
		// The copy lets trusted entries be removed without changing the list the scan passed in.
		List<ScanResult> resultList = new LinkedList<ScanResult>(results);
		if(resultList != null || resultList.size() > 0) {
			for (Iterator<ScanResult> it = resultList.iterator(); it.hasNext();) {
	            ScanResult obj = it.next();
	            // Only APP results are checked: a result named as ContentType.APP whose scan
	            // object location is trusted is removed, and all others stay.
	            if(obj.getName().equals(ContentType.APP.getName())) {
	            	if( AppListManager.getInstance(owner.context).isTrusted(obj.getScanObj().getLocation())) {
	            		it.remove();
	            	}
	            }
			 }
		}
		// Detach first, so getResult returns the stored final result during the callbacks. Own
		// observers and manager observers get the filtered copy.
		this.detachScan();
		// 6: finished, 4: aborted
		int code = DeviceScan.DoneState.FINISHED == state ? 6
				: 4;
		DeviceScanObserver[] cbs = this.observers.toArray();
		for (DeviceScanObserver curr : cbs) {
			curr.onDone(this, code, resultList);
		}
		this.owner.notifyObservers(this, code, resultList, 0);
		// Called last so the manager starts a pending task only after both observer sets have seen
		// this one end.
		this.owner.taskFinished(this);
	}
	
	/**
	 * Called by the manager's startTask before scanning begins; adding this task as a listener is
	 * what routes DeviceScan events into it.
	 */
	void attachScan(DeviceScan scan) {
		synchronized (this) {
			this.scan = scan;
			scan.addListener(this);
		}
	}

	@Override
	public void onObjectScanned(ScanObj obj, int scanned) {
		DeviceScanObserver[] cbs = this.observers.toArray();
		for (DeviceScanObserver curr : cbs) {
			curr.onObject(this, obj, scanned);
		}
		this.owner.notifyObservers(this, 5, obj,
				scanned);
	}

	@Override
	public void onThreatFound(ScanResult result) {
		// Trusted apps are not reported
		if(result.getName().equals(ContentType.APP.getName())) {
        	// The check comes before any observer is called, so a trusted app threat reaches
        	// neither this task's observers nor the manager's.
        	if( AppListManager.getInstance(owner.context).isTrusted(result.getScanObj().getLocation())) {
        		return;
        	}
		}
		
		DeviceScanObserver[] cbs = this.observers.toArray();
		for (DeviceScanObserver curr : cbs) {
			curr.onThreat(this, result);
		}
		this.owner.notifyObservers(this, 3, result,
				0);
	}

	void addObserver(DeviceScanObserver observer) {
		if (null != observer) {
			this.observers.add(observer);
		}
	}

	@Override
	public ScanRequest getRequest() {
		return this.request;
	}

	void removeObserver(DeviceScanObserver observer) {
		if (null != observer) {
			this.observers.remove(observer);
		}
	}

	@Override
	public ScanResult2 getResult() {
		ScanResult2 aResult = null;
		if (null != this.result) {
			aResult = this.result;
		} else {
			DeviceScan dScan = null;
			synchronized (this) {
				if (null == this.scan) {
					return null;
				}
				dScan = this.scan;
			}
			aResult = dScan.getResult();
		}
		return aResult;
	}

	/**
	 * Clears the scan reference under the monitor so later calls return early, then stores the
	 * final result before removing the listener.
	 */
	void detachScan() {
		DeviceScan dScan = null;
		synchronized (this) {
			if (null == this.scan) {
				return;
			}
			dScan = this.scan;
			this.scan = null;
		}

		result = dScan.getResult();
		dScan.removeListener(this);
	}

	/**
	 * Does nothing if no scan is attached or it was already detached; abort is called outside the
	 * monitor.
	 */
	void cancelScan() {
		DeviceScan dScan = null;
		synchronized (this) {
			if (null == this.scan) {
				return;
			}

			dScan = this.scan;
		}
		dScan.abort();
	}

	/**
	 * Reports code 4 with an empty list to both observer sets without touching any scan; the
	 * manager uses it for pending tasks it drops.
	 */
	void notifyCanceled() {
		List<ScanResult> emptyResults = Collections.emptyList();
		DeviceScanObserver[] cbs = this.observers.toArray();
		for (DeviceScanObserver curr : cbs) {
			curr.onDone(this, 4, emptyResults);
		}
		this.owner.notifyObservers(this, 4,
				emptyResults, 0);
	}
}

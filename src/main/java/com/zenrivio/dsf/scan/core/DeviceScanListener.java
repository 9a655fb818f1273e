package com.zenrivio.dsf.scan.core;

import java.util.List;

/**
 * This interface defines object scan callbacks from
 * a device scan instance.
 */
public interface DeviceScanListener {
	/**
	 * Called when a device scan begins.
	 */
	public void onStarted();

	/**
	 * Called when a device scan completes or is aborted.
	 * @param state
	 * @param results
	 */
	public void onDone(DeviceScan.DoneState state, List<ScanResult> results);
	
	/**
	 * Called when an object is scanned and the scan is completed.
	 * @param object	Scanned object
	 * @param weight 	threat level weight
	 */
	public void onObjectScanned(ScanObj object, int weight);
	
	/**
     * Called when a threat is found
     * 
     * @param sr    full threat details
     */
    public void onThreatFound(ScanResult sr);

}

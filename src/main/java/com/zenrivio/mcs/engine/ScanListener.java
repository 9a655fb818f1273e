/*
 * Receives status strings and infection arrays for scans, from both per-scan callbacks and global
 * listeners of McsScanEngine.
 */
package com.zenrivio.mcs.engine;

import com.zenrivio.dsf.scan.core.ScanObj;
import com.zenrivio.engine.Infection;

public interface ScanListener {

	public abstract void onScanStatus(ScanObj task, String result);

	public abstract void onInfections(ScanObj task, Infection[] result);
}

package com.zenrivio.dsf.scan.core;

import java.util.List;

/**
 * This is the default object disposition policy.
 * When an object can be handled by more than one
 * scanner, each scanner returns an integer value
 * by which the disposition policy is used to select
 * one as the final scan result.  This default policy
 * class simply select the highest weight as the final
 * result.
 */
public class DefaultScanPolicy implements ScanDispatcher {

	/**
	 * @see ScanDispatcher	#getName()
	 */
	@Override
	public String getName() {
		// The default policy has no name, so it must never be passed to addPolicy.
		throw new UnsupportedOperationException();
	}

	/**
	 * @see ScanDispatcher	#dispatch()
	 */
	@Override
	public ScanBatch dispatch(List<Scanner> scanners, ScanObj object) {
		ScanBatch batch = new ScanBatch();
		
		if (scanners != null && object != null) {
			for (Scanner scanner : scanners) {
				if (scanner.isOptional()) {
					// Optional scanners are counted in count and the others in cleanCount; every
					// scanner is called regardless.
					batch.count++;
				} else {
					batch.cleanCount++;
				}
				scanner.scan(object);
			}
		}
		
		return batch;
	}
	
	/**
	 * Merge two scan results according to the weight value.  If
	 * both are null, then null is returned.  When one is not
	 * null, then that one is returned subject to the weight
	 * value check.  When both are not null and belong to the
	 * same object, the one with higher weight is returned;
	 * otherwise null is returned.
	 * @param r1		ScanResult 1
	 * @param r2		ScanResult 2
	 * @return	ScanResult	The resulting scan result.
	 */
	@Override
	public ScanResult mergeResults(ScanResult r1, ScanResult r2) {
		ScanResult result = null;
		
		if (r1 != null && r2 == null) {
			// A lone result is kept only if its count is above the object's current threat level.
			if (r1.getCount() > r1.getScanObj().getThreatLevel()) {
				result = r1;
			}
		} else if (r1 == null && r2 != null) {
			if (r2.getCount() > r2.getScanObj().getThreatLevel()) {
				result = r2;
			}
		} else if (r1 == null && r2 == null) {
			result = null;
		} else if (r1.getScanObj() != r2.getScanObj()) {
			result = null;
		} else if (r2.getCount() > r1.getCount()) {
			result = r2;
		} else {
			result = r1;
		}
		
		return result;
	}

}

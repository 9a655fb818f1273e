/*
 * Orders the priority queue so that larger flags come out first; e.g. flags 3 against 1 give 1 - 3
 * = -2, which puts the flags-3 scan ahead.
 */
package com.zenrivio.mcs.engine;

import com.zenrivio.dsf.scan.core.ScanObj;

import java.util.Comparator;

class ScanObjComparator implements Comparator<ScanObj> {

	public int compareScans(ScanObj x, ScanObj y) {
		// higher values sort first
		return y.getFlags() - x.getFlags();
	}

	@Override
	public int compare(ScanObj x, ScanObj y) {
		return compareScans(x, y);
	}
	
	ScanObjComparator(final McsScanEngine engine_) {
		this.engine = engine_;
	}

	final McsScanEngine engine;
}

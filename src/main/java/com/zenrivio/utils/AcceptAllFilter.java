/*
 * Scan filter that ignores the task and matches exactly when the accessed flag is true.
 */
package com.zenrivio.utils;

import com.zenrivio.vsm.sdk.ScanFilter;
import com.zenrivio.vsm.sdk.ScanTask;

final class AcceptAllFilter implements ScanFilter {
	@Override
	public boolean matches(ScanTask handle, boolean accessed) {
		return accessed;
	}
}

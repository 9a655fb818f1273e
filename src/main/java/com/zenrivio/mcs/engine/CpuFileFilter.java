package com.zenrivio.mcs.engine;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * Accepts the per-processor entries (cpu0, cpu1, ...) of the sysfs cpu directory.
 */
class CpuFileFilter implements FileFilter {

	@Override
	public boolean accept(File pathname) {
		return Pattern.matches("cpu[0-9]+", pathname.getName());
	}
}

package com.zenrivio.dsf.scan.impl;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.ContentEnumerator;
import com.zenrivio.dsf.scan.core.ScanObj;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Lists installed apps as AppScanObj items. The package list is built lazily by the first reset,
 * hasNext or next, then kept for the enumerator's lifetime.
 */
public class InstalledAppEnumerator implements ContentEnumerator {
	protected final Context context;
	private final boolean skipSystem;
	private final String packageFilter;
	/**
	 * Stays null until first use. reset only rewinds the iterator over this list, so apps
	 * installed afterwards are not seen.
	 */
	private List<String> packageNames = null;
	private Iterator<String> iterator = null;
	private int total;
	private int processedCount = 0;
	/**
	 * Never changed, so getWeight always reports 1.0.
	 */
	private float progress = 1.0f;
	private int scanPriority;
	
	/**
	 * Instantiates a new installed app enumerator.
	 *
	 * @param context
	 *            the context
	 * @param pkgName
	 *            if packageName equal null that means enumerator all application
	 *            :else enumerator application which packageName equal pkgName
	 */
	public InstalledAppEnumerator(final Context context, String pkgName) {
		this.context = context.getApplicationContext();
		this.packageFilter = pkgName;
		this.skipSystem = false;
	}

	/**
	 * Instantiates a new installed app enumerator.
	 *
	 * @param context
	 *            the context
	 * @param skipSystem
	 *            the skip system
	 */
	public InstalledAppEnumerator(final Context context, boolean skipSystem) {
		this.context = context.getApplicationContext();
		this.skipSystem = skipSystem;
		this.packageFilter = null;
	}

	/**
	 * Build the list of package names
	 */
	private void loadPackages() {
		packageNames = buildPackageList();
		iterator = packageNames.iterator();
		total = packageNames.size();
	}

	/**
	 * Method buildPackageList.
	 *
	 * @return List<String>  
	 */
	private List<String> buildPackageList() {
		List<String> names = new LinkedList<String>();

		// A filter yields exactly that one name, without checking that it is installed.
		if (packageFilter != null) {
			names.add(packageFilter);
			return names;
		}

		// Enumerate installed packages
		List<ApplicationInfo> pkgs = null;
		final PackageManager mgr = this.getContext().getPackageManager();
		if (mgr != null) {
			try {
				// Any exception leaves pkgs null, which produces an empty list.
				pkgs = mgr.getInstalledApplications(0);
			} catch (Exception e) {
			}
		}

		if (pkgs != null) {
			for (ApplicationInfo pkg : pkgs) {
				// With skipSystem, updated system apps are skipped as well as preinstalled ones.
				if (skipSystem && 
						((pkg.flags & ApplicationInfo.FLAG_SYSTEM) != 0 ||
								(pkg.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0)) {
					continue;
				}

				// Skip subclass defined
				if (shouldSkip(pkg)) {
					continue;
				}

				names.add(pkg.packageName);
			}
		}

		return names;
	}

	/**
	 * Subclass could implement this to skip a specified application
	 * 
	 * @param pkg
	 * @return true if subclass want to skip the package
	 */
	protected boolean shouldSkip(final ApplicationInfo pkg) {
		return false;
	}

	@Override
	public void open() {
	}

	@Override
	public void close() {
	}

	@Override
	public void requeue() {
		if (packageNames == null) {
			loadPackages();
		}
		iterator = packageNames.iterator();
		processedCount = 0;
	}

	@Override
	public String getDisplayName() {
		return this.getClass().getName();
	}

	@Override
	public String getType() {
		return ContentType.APP.getName();
	}

	@Override
	public float getWeight() {
		return progress;
	}

	@Override
	public boolean hasNext() {
		if (packageNames == null) {
			loadPackages();
		}
		return iterator.hasNext();
	}

	@Override
	public ScanObj next() {
		if (packageNames == null) {
			loadPackages();
		}
		ScanObj nextObj = null;
		String nextPackageName;
		try {
			// An exhausted iterator returns null to the caller instead of propagating the
			// exception.
			nextPackageName = iterator.next();
		} catch (NoSuchElementException ex) {
			// To dismiss the exception to outspread, expect handled by the
			// caller
			return nextObj;
		}
		nextObj = new AppScanObj(this.getContext(), nextPackageName);
		processedCount++;
		// Progress is processedCount/total, capped at 1.0; e.g. 3 of 12 gives 0.25. processedCount
		// is cleared by reset.
		nextObj.setProperty("DeviceContentEnumerator.Progress",
				Float.valueOf((processedCount < total) ? ((float) processedCount / (float) total) : 1.0f));
		nextObj.setFlags(scanPriority);
		return nextObj;
	}

	/**
	 * Method getContext. Returns the ContentEnumerator's internal Context object
	 * 
	 * @return Context
	 */
	protected final Context getContext() {
		return context;
	}
	
	/**
	 * Method setScanPriority. Sets the flags applied to each scan object
	 * returned by this enumerator.
	 * @param flags the flags to apply
	 */
	public final void setScanPriority(int flags){
		scanPriority = flags;
	}	
}

/*
 * Wraps one installed package as an app-type scan object whose data is a URI rather than bytes, so
 * getContent returns null. Details are fetched from the PackageManager on demand. The identifier
 * is the package's sourceDir, or null when the lookup fails. The display name is the loaded label,
 * or the package name when the lookup throws.
 */
package com.zenrivio.dsf.scan.impl;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.ScanObj;

public class AppScanObj extends ScanObj {

	private final Context context;
	private final String packageName;
	private String cachedLabel = null;
	
	/**
	 * Instantiates a new app scan obj.
	 *
	 * @param context
	 *            the context 
	 * @param packageName
	 *            the package name
	 */
	public AppScanObj(Context context, String packageName) {
		super(ContentType.APP.getName());
		// Holds the application context instead of the caller's, so keeping this object does not
		// keep an activity alive.
		this.context = context.getApplicationContext();
		this.packageName = packageName;
	}

	@Override
	public DataType getDataType() {
		return DataType.URI;
	}

	@Override
	public String getIdentifier() {
		try {
			final PackageManager mgr = context.getPackageManager();
			ApplicationInfo info = mgr.getApplicationInfo(packageName, 0);
			if (info != null) {
				return info.sourceDir;
			}
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	public byte[] getContent() {
		return null;
	}

	@Override
	public String getDisplayName() {
		if (cachedLabel == null) {
			try {
				final PackageManager mgr = context.getPackageManager();
				ApplicationInfo info = mgr.getApplicationInfo(packageName, 0);
				// Both the label and the fallback are stored, so the PackageManager lookup runs at
				// most once per object.
				cachedLabel = (String)info.loadLabel(mgr);
			} catch (Exception e) {
				cachedLabel = packageName;
			}
		}
		return cachedLabel;
	}

	@Override
	public String getLocation() {
		return packageName;
	}

	/**
	 * Gets the package name.
	 *
	 * @return the package Name
	 */
	public String getPackageName() {
		return packageName;
	}


}

/*
 * Enumerates a single installed package for scanning and reports the package name as its display
 * name.
 */
package com.zenrivio.vsmandroid;

import android.content.Context;

import com.zenrivio.dsf.scan.impl.InstalledAppEnumerator;

class PackageScanJob extends InstalledAppEnumerator
{
    private String packageName = null;
    
    public PackageScanJob(Context context, String pkgName)
    {
        super(context, pkgName);

        packageName = pkgName;
    }

    @Override
    public String getDisplayName()
    {
        return packageName;
    }
}

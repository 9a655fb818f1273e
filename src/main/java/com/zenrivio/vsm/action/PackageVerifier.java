/*
 * Contract for checking a package, either from its PackageInfo or by scanning its file. The file
 * form reports results later through the given ScanResultListener.
 */
package com.zenrivio.vsm.action;

import android.content.Context;
import android.content.pm.PackageInfo;

public interface PackageVerifier
{
    public abstract boolean verifyPackage(Context paramContext, PackageInfo paramPackageInfo, String paramString);

    public abstract boolean verifyPackageAsFile(Context paramContext, String paramString, ScanResultListener paramScanResultListener);
}

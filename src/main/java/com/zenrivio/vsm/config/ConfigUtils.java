/*
 * Static helpers for the app's data, mcs and library paths, a saved process ID, version-code
 * comparison and content URIs used for status notifications. The path getters cache their first
 * result in static fields under the class lock, so the Context passed on later calls is ignored.
 * Most flags are read from the VsmConfig sections APP and SETTINGS. The PID check instead uses a
 * separate SharedPreferences file named pref, guarded by lock.
 */
package com.zenrivio.vsm.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.wsstorage.ConfigManager;

import java.io.File;

public class ConfigUtils 
{
	/**
	 * Guards the read and write of the PID in the pref file, separately from the class-level lock
	 * used by the path caches.
	 */
	private static final Object lock = new Object();
	private static String dataDirPath = null;
    private static String mcsDirPath = null;
    private static String libPath = null;

	  public static int getConfigVersion()
	  {
	    return 2;
	  }

	  public static String getDataDirPath(Context context)
	  {
	    synchronized (ConfigUtils.class)
	    {
	      if (dataDirPath == null)
	        dataDirPath = context.getApplicationInfo().dataDir + "/";
	      return dataDirPath;
	    }
	  }

	  public static String encryptToHex(byte[] data, byte[] key)
	  {
	    StringBuffer buffer = new StringBuffer();
	    byte[] encrypted = Crypto.encrypt(data, key);
	    for (int i = 0; i < encrypted.length; i++)
	    {
	      // For a Byte argument, %x prints the unsigned 8-bit value, so each byte yields exactly
	      // two digits: 10 gives 0a and -1 gives ff, and the result is twice the encrypted length.
	      buffer.append(String.format("%02x", Byte.valueOf(encrypted[i])));
	    }
	    return buffer.toString();
	  }

	  private static void saveAppVerCode(Context context, int verCode)
	  {
	    // Zero is what getAppVersionCode returns when the package lookup fails, so a failed lookup
	    // never overwrites the stored code.
	    if (verCode != 0)
	      VsmConfig.getInstance(context).putString("APP", "AppVerCode", Integer.toString(verCode));
	  }

	  public static String getMcsDirPath(Context context)
	  {
	    synchronized (ConfigUtils.class)
	    {
	      if (mcsDirPath == null)
	        mcsDirPath = context.getApplicationInfo().dataDir + "/mcs/";
	      return mcsDirPath;
	    }
	  }

	  public static String getLibPath(Context context)
	  {
	    synchronized (ConfigUtils.class)
	    {
	      // The check runs under the lock and the path is then resolved unlocked; two threads may
	      // both compute it, but only the first stored value is kept, and every caller returns
	      // that one.
	      if (libPath != null)
	        return libPath;
	    }
	    String path;
	    // nativeLibraryDir exists from API level 9; older releases use the lib folder under
	    // dataDir.
	    if (Build.VERSION.SDK_INT >= 9)
	      path = context.getApplicationInfo().nativeLibraryDir + "/";
	    else
	      path = context.getApplicationInfo().dataDir + "/lib/";
	    // fall back to the system library folder
	    if (!new File(path + "libmcs.so").exists())
	      path = "/system/lib/";
	    if (LoggerHolder.isLoggable("VSMGlobal", 3))
	      LoggerHolder.verbose("VSMGlobal", "Set lib path to " + path);
	    synchronized (ConfigUtils.class)
	    {
	      if (libPath == null)
	        libPath = path;
	      return libPath;
	    }
	  }

	  public static boolean isAppForbidden(Context context)
	  {
	    // A missing AppForbid value counts as not forbidden.
	    return VsmConfig.getInstance(context).getBoolean("APP", "AppForbid", false);
	  }

	  public static void savePid(Context context)
	  {
	    synchronized (lock)
	    {
	      if (context != null)
	      {
	    	  SharedPreferences.Editor editor = context.getSharedPreferences("pref", 0).edit();
	    	  // The key depends on the Context class's simple name, so each context class keeps
	    	  // its own saved PID.
	    	  editor.putInt(getPidKey(context), android.os.Process.myPid());
	    	  editor.commit();
	      }
	    }
	  }

	  /**
	   * Returns true only when a nonzero PID is saved under this context's key and differs from
	   * the current one; with nothing saved, or a null context, it returns false. Example: saved
	   * 1234, current 5678 gives true.
	   */
	  public static synchronized boolean isOtherInstanceRunning(Context context)
	  {
		  boolean bool = false;
		  synchronized (lock)
		  {
			  if (context != null)
			  {
				  int savedPid = context.getSharedPreferences("pref", 0).getInt(getPidKey(context), 0);
				  int myPid = android.os.Process.myPid();
				  if (savedPid != 0 && myPid != savedPid)
					  bool = true;  
			  }
			  return bool;
		  }
	  }

	  public static boolean isFirstRun(Context context)
	  {
	    // True for as long as section APP holds no AppRun value.
	    return VsmConfig.getInstance(context).getString("APP", "AppRun") == null;
	  }

	 /**
	  * A missing AppVerCode counts as old; otherwise the config is old when the stored code is
	  * below the installed code. Example: cfg 5, apk 7 gives true; cfg 7, apk 7 gives false. A
	  * non-numeric stored value makes parseInt throw NumberFormatException.
	  */
	 public static boolean isConfigVersionOld(Context context)
	  {
	    boolean bool = true;
	    int cfgVerCode = 0;
	    int apkVerCode = getAppVersionCode(context);
	    String str = VsmConfig.getInstance(context).getString("APP", "AppVerCode");
	    if (str != null)
	    {
	      cfgVerCode = Integer.parseInt(str);
	      if (cfgVerCode >= apkVerCode)
	        bool = false;
	    }
	    LoggerHolder.verbose("VSMGlobal", "VerCode(cfg) = " + cfgVerCode + " VerCode(apk) = " + apkVerCode);
	    return bool;
	  }

	 /**
	  * This is not the negation of isConfigVersionOld: a missing value gives false, and so do
	  * equal codes. Example: cfg 8, apk 7 gives true.
	  */
	 public static boolean isConfigVersionNewer(Context context)
	  {
	    boolean bool = false;
	    int apkVerCode = getAppVersionCode(context);
	    String str = VsmConfig.getInstance(context).getString("APP", "AppVerCode");
	    if (str != null)
	    {
	      int cfgVerCode = Integer.parseInt(str);
	      if (cfgVerCode > apkVerCode)
	        bool = true;
	      LoggerHolder.verbose("VSMGlobal", "VerCode(cfg) = " + cfgVerCode + " VerCode(apk) = " + apkVerCode);
	    }
	    return bool;
	  }

	  public static void updateAppVerCode(Context context)
	  {
	    saveAppVerCode(context, getAppVersionCode(context));
	  }

	  public static Uri getScanStatusUri(Context context) {
		    return Uri.parse("content://"+context.getPackageName()+"/vsm/ScanStatus");
	  }

	  public static void notifyScanStatusChanged(Context context)
	  {
	    // Observers registered on this URI are told the scan status changed; the null argument
	    // passes no originating observer.
	    context.getContentResolver().notifyChange(getScanStatusUri(context), null);
	  }

	  public static Uri getUpdateStatusUri(Context context)
	  {
	    return Uri.parse("content://"+context.getPackageName()+"/vsm/UpdateStatus");
	  }

	  public static void notifyUpdateStatusChanged(Context context)
	  {
	    context.getContentResolver().notifyChange(getUpdateStatusUri(context), null);
	  }

	  public static boolean isManagedConfig(Context context)
	  {
	    ConfigManager manager = ConfigManager.getInstance(context);
	    // A null ConfigManager counts as not managed.
	    return manager != null && manager.isAsfEnabled();
	  }

	  public static boolean isFileManagerRunning(Context context)
	  {
	    return VsmConfig.getInstance(context).getBoolean("SETTINGS", "AsfileManagerRunning", false);
	  }

	  public static boolean isFileManagerSupported(Context context)
	  {
	    return VsmConfig.getInstance(context).getBoolean("SETTINGS", "AsfileManagerSuported", false);
	  }

	  public static boolean isAsfServiceRunning(Context context)
	  {
	    return VsmConfig.getInstance(context).getBoolean("SETTINGS", "AsfServiceRunning", false);
	  }

	  private static String getPidKey(Context context)
	  {
	    return context.getClass().getSimpleName() + ".prev.pid";
	  }

	/**
	 * Returns 0 for a null context, a null PackageManager, a null PackageInfo or any exception
	 * from the lookup; saveAppVerCode skips 0.
	 */
	private static int getAppVersionCode(Context context)
	  {
	    int i = 0;
	    if (context != null)
	    {
	      PackageManager packageManager = context.getPackageManager();
	      if (packageManager != null)
	      {
	        try
	        {
	          PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
	          if (packageInfo != null)
	            i = packageInfo.versionCode;
	        }
	        catch (Exception e)
	        {
	          LoggerHolder.verbose("VSMGlobal", "Get package info failed, Exception: " + e.toString());
	        }
	      }
	    }
	    return i;
	  } 	 
}

/*
 * Loads a plugin's dex archive into a class loader after a native file check, then instantiates a
 * fixed compatibility class from it to read the plugin's name, build and minimum host version. The
 * host version is parsed once per process into a static code for that comparison. Once a plugin is
 * accepted, a later load with a different name or build, or any exception while loading, finishes
 * all activities and kills the process, scheduling a relaunch when the activity stack reports a
 * foreground time.
 */
package com.zenrivio.resources;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.os.SystemClock;

import com.zenrivio.activitystack.ActivityFilters;
import com.zenrivio.activitystack.ActivityStack;
import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.utils.JniHelper;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileInputStream;

final class ExternalCodeManager {

	// Key used to verify the plugin signature.
	private final static byte[] signatureBytes = new byte[] { /* VERIFICATION_KEY */ };

	private ClassLoader loader;
	private final Application application;
	private String pluginName;
	private String pluginBuild;
	/**
	 * Stays 0 when the host versionName fails to parse, so each new instance retries.
	 */
	private static int hostVersionCode = 0;

	private static final int parseVersionCode(String version) {
		String[] parts = version.split("\\.");
		return Integer.valueOf(parts[0]) * 100 * 100 * 1000 + Integer.valueOf(parts[1]) * 100 * 1000 + Integer.valueOf(parts[2]) * 1000 + Integer.valueOf(parts[3]);
	}

	public ExternalCodeManager(Context context) {
		application = (Application) context.getApplicationContext();
		if (0 == hostVersionCode) {
			try {
				String versionName = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
				hostVersionCode = parseVersionCode(versionName);
			} catch (Exception ex) {
			}
		}
	}

	private final void restartApp() {
		ActivityStack activityStack = ActivityStack.getInstance(application);
		// A relaunch is scheduled only when the stack reports a non-zero foreground time; every
		// activity is finished and the process killed regardless.
		if (0 != activityStack.getForegroundTime()) {
			try {
				// Schedule a restart of the launcher activity.
				PendingIntent intent = PendingIntent.getActivity(application.getApplicationContext(), 0, application.getPackageManager().getLaunchIntentForPackage(application.getPackageName()),
						PendingIntent.FLAG_ONE_SHOT);
				AlarmManager mgr = (AlarmManager) application.getSystemService(Context.ALARM_SERVICE);
				mgr.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 500, intent);
			} catch (Exception ex) {
				LoggerHolder.warn("ExternalCodeManager", "restart()", ex);
			}
		}
		activityStack.finishActivities(ActivityFilters.ACCEPT_ALL);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * An absent first file counts as verified. Otherwise the second file must be 1 to 512 bytes;
	 * its contents, the first path and the embedded key go to the native verifier, where 0 alone
	 * means success, and any exception means failure.
	 */
	private final static boolean verifyDexSignature2(String signatureStr, String classesPath) {
		if (!new File(signatureStr).exists()) {
			// Nothing to verify.
			return true;
		} else {
			try {
				byte[] signature = null;
				File file = new File(classesPath);
				long fileLen = file.length();

				if (0 != fileLen && (512 >= fileLen)) {
					signature = new byte[(int) fileLen];
					FileInputStream fs = new FileInputStream(file);
					fs.read(signature);
					fs.close();

					return 0 == JniHelper.verifyFile(signatureStr, signature, signatureBytes);
				} else {
					return false;
				}
			} catch (Exception ex) {
				LoggerHolder.warn("ExternalCodeManager", "verifyDexSignature()", ex);
			}

			return false;
		}
	}

	public ClassLoader getClassLoader2() {
		return loader;
	}

	public boolean loadCode2(String classesJarPath, String signaturePath) {
		boolean result = false;
		if (verifyDexSignature2(classesJarPath, signaturePath)) {

			String codeCachePath = application.getDir("extdex", Context.MODE_PRIVATE).getAbsolutePath();

			try {
				ClassLoader dexLoader = new DexClassLoader(classesJarPath, codeCachePath, null, application.getBaseContext().getClassLoader());
				Class<?> localClasse = dexLoader.loadClass("com.zenrivio.plugin.ConcretePluginCompatibility");
				PluginCompatibility compatBean = (PluginCompatibility) localClasse.newInstance();

				String actualPluginName = compatBean.getPluginName();
				String actualPluginBuild = compatBean.getPluginBuild();
				String minHostVersion = compatBean.getMinHostVersion();

				// For a first load the host code must reach the plugin's minimum and the build
				// must parse; a parse error lands in the catch below.
				if (null != pluginName && (!pluginName.equals(actualPluginName) || !pluginBuild.equals(actualPluginBuild))) {
					// Restart application.
					restartApp();
					return false;
				} else if (null == pluginName && (hostVersionCode < parseVersionCode(minHostVersion) || parseVersionCode(actualPluginBuild) < 0)) {
					// Host is too old for this plugin, leave untouched.
					return false;
				} else {
					pluginName = actualPluginName;
					pluginBuild = actualPluginBuild;
					loader = dexLoader;
				}
			} catch (Throwable t) {
				// Before any plugin was accepted, a failure with an existing archive returns
				// false, but a missing archive falls through and returns true with no loader set.
				if (null != pluginName) {
					// Restart application and skip further code.
					restartApp();
					return false;
				} else if (new File(classesJarPath).exists()) {
					LoggerHolder.error("ExternalCodeManager", "loadCode()", t);
					return false;
				}
			}

			result = true;
		}
		return result;
	}

}

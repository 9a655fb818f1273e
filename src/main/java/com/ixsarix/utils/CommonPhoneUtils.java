/*
 * Static helpers that read device, telephony, connectivity and install details through Android
 * system services and the package manager, logging what they find. A static initializer runs once
 * at class load and fills in-memory tables of prefix strings keyed by operator code strings, plus
 * lists of device model and manufacturer strings; these are plain static collections shared by
 * every caller. The affiliate lookup reads a comma-separated pair from ConfigManager, choosing the
 * config key from StateManager's tablet flag. Both install checks start from the installer package
 * name that the package manager reports for this app's own package.
 */
package com.ixsarix.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.wsstorage.ConfigManager;
import com.zenrivio.wsstorage.ConfigManager.Configuration;
import com.zenrivio.wsstorage.StateManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

public class CommonPhoneUtils {

	private static HashMap<String, String> mccPrefixMap = new HashMap<String, String>();
	private static HashMap<String, String> intlPrefixMap = new HashMap<String, String>();
	private static HashMap<String, String> trunkPrefixMap = new HashMap<String, String>();
	private static HashMap<Locale, String> localeCountryMap = new HashMap<Locale, String>();

	private static HashMap<String, String> cachedLocaleMap = null;
	private static HashMap<String, String> cachedNetworkMap = null;

	private static boolean prefixesLoaded = false;
	private static boolean stateLoaded = false;
	
	static BroadcastReceiver networkReceiver = null;

	static ArrayList<String> tabletModels = new ArrayList<String>();
	static ArrayList<String> manufacturers = new ArrayList<String>();
	static ArrayList<String> ubiModels = new ArrayList<String>();
	static ArrayList<String> unknownModels = new ArrayList<String>();

	private static boolean initialized = false;
	static BroadcastReceiver receiver = null;
	static int cachedValue = -1;
	private static Set<String> cachedNames = null;

	public static String getModel() {
		String deviceModelInformation = Build.MODEL;
		return deviceModelInformation;
	}

	/**
	 * Returns what getSimOperator reports, the MCC+MNC digits of the SIM or an empty string when
	 * the SIM is not ready; any exception, such as a null telephony service causing a
	 * NullPointerException, is logged and leaves the result null, so callers must handle both null
	 * and empty.
	 */
	public static String getSimOperator2(Context context) {
		String mccMnc = null;
		try {
			TelephonyManager telManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			mccMnc = telManager.getSimOperator();
		} catch (Exception e) {
			LoggerHolder.verbose("PhoneUtils",
					"MCC+MNC from IMSI not retrieved. Exception: " + e);
		}
		return mccMnc;
	}

	/**
	 * No exception handling here: the package manager throws IllegalArgumentException when
	 * targetPackageName is not installed, and that reaches the caller. A null result means no
	 * installer was recorded, as for a sideloaded package.
	 */
	public static String getInstallerPackageName2(Context context,
			String targetPackageName) {
		String installerPackageName = null;
		installerPackageName = context.getPackageManager()
				.getInstallerPackageName(targetPackageName);
		LoggerHolder.verbose("PhoneUtils", "installerPackageName = "
				+ installerPackageName);
		return installerPackageName;
	}

	/**
	 * Parses the string field Build.VERSION.SDK rather than reading an int; if parsing throws, the
	 * error is logged and the initial value 3 is returned.
	 */
	public static int getSdkVersion(Context context) {
    	int apiLevel = 3;
		try
		{
			String osVersion = Build.VERSION.SDK;			
			apiLevel = Integer.parseInt(osVersion);
		}
		catch(Exception e)
		{
			LoggerHolder.error("PhoneUtils", "Error in parsing  " + Build.VERSION.SDK, e);
		}
		return apiLevel;
	}

	/**
	 * Two tables share operator-code keys: the intl table maps codes of three or four digits to a
	 * prefix string, and the trunk table maps six of those codes to an empty string. It runs once,
	 * from the static initializer; a repeated put with an existing key would simply overwrite the
	 * earlier value.
	 */
	private static void initPrefixMaps() {
		intlPrefixMap.put("310", "011");
		intlPrefixMap.put("311", "011");
		intlPrefixMap.put("316", "011");
		intlPrefixMap.put("890", "011");

		intlPrefixMap.put("200", "011");

		intlPrefixMap.put("302", "011");

		intlPrefixMap.put("4503", "001");
		intlPrefixMap.put("4504", "00700");
		intlPrefixMap.put("4505", "001");
		intlPrefixMap.put("4506", "00700");
		intlPrefixMap.put("4508", "002");

		intlPrefixMap.put("4603", "00");
		intlPrefixMap.put("4605", "00");

		trunkPrefixMap.put("310", "");
		trunkPrefixMap.put("311", "");
		trunkPrefixMap.put("316", "");
		trunkPrefixMap.put("890", "");

		trunkPrefixMap.put("200", "");
		trunkPrefixMap.put("302", "");
	}

	/**
	 * getActiveNetworkInfo returns null when no network is active, for example in airplane mode;
	 * that case is reported as DISCONNECTED, so the returned state is never null.
	 */
	public static NetworkInfo.State getNetworkState(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
		NetworkInfo.State activeNetworkState = (activeNetwork == null) ? NetworkInfo.State.DISCONNECTED
				: activeNetwork.getState();
		LoggerHolder.info("PhoneUtils","Network State - " + activeNetworkState);
		return activeNetworkState;
	}

	/**
	 * Static initializers run in textual order, so this block runs after the collection fields
	 * above are created; placed above those declarations, the init methods would find the
	 * collections still null.
	 */
	static
	{
		initPrefixMaps();
		initKnownDevices();
		initUbiDevices();
	}
	
	/**
	 * Entries are stored in lowercase, so matching them against Build values needs the other side
	 * lowercased as well.
	 */
	private static void initKnownDevices() {
		
		manufacturers.add("samsung");
		manufacturers.add("fih");
		manufacturers.add("sony");
		
		tabletModels.add("gt-n7000");
		tabletModels.add("sch-i898");
		tabletModels.add("sgh-i717");
		tabletModels.add("samsung-sgh-i717");
		tabletModels.add("gt-7000");
		tabletModels.add("gt-i9220");
		tabletModels.add("sch-i889");
		tabletModels.add("x900");
		tabletModels.add("c6833");
		
	}
	
	/**
	 * The tablet flag selects which config key is read, the tab variant for tablets. The value is
	 * split on commas and the first field is the result: "A1,SKU9" gives "A1". A null or empty
	 * value gives "", and so does ",", because split drops trailing empty strings and returns a
	 * zero-length array, which is why the length is checked.
	 */
	public static String getAffId(Context context) {

		Configuration aPairConfig = Configuration.AFFID_SKU_PAIR;
		if (StateManager.getInstance(context).isTablet()) {
			aPairConfig = Configuration.AFFID_SKU_PAIR_TAB;
		}
		String pair = ConfigManager.getInstance(context).getStringConfig(
				aPairConfig);
		String lAffId = "";
		if (!TextUtils.isEmpty(pair)) {
			String[] affIdSkuArray = pair.split(",");
			if (affIdSkuArray.length > 0) {
				lAffId = affIdSkuArray[0];
			}
		}
		LoggerHolder.verbose("PhoneUtils", " lAffId: " + lAffId);
		return lAffId;
	}

	/**
	 * unknownModels holds the literal "unknown"; the ubiModels entries keep mixed case, unlike the
	 * lowercase lists filled by initKnownDevices.
	 */
	private static void initUbiDevices() {
		
		unknownModels.add("unknown");
		
		ubiModels.add("ubiSlate7ci");
		ubiModels.add("ubiSlate7c+");
		ubiModels.add("ubiSlate7cz");
		
	}

	/**
	 * True only when an installer name exists and its lowercased form contains the literal checked
	 * below; a null or empty installer name, as for a sideloaded install, gives false.
	 */
	public static boolean isInstalledFromAmazon(Context context) {

		String installerName = null;
		boolean isAmazon = false;
		installerName = getInstallerPackageName2(context,
				context.getPackageName());

		if (!TextUtils.isEmpty(installerName)) {
			isAmazon = installerName.toLowerCase().contains("com.amazon");
		}

		return isAmazon;
	}
	
	/**
	 * Asks the package manager for the installer package, whatever its name: true when that
	 * package is still installed, false when no installer is recorded or NameNotFoundException
	 * shows it is absent. The activity data loaded by GET_ACTIVITIES is not used in the result.
	 */
	public static boolean isAmazonAppstoreInstalled(Context context) {
		String installerName = null;
		boolean isAmazonAppstoreInstalled = false;
		installerName = getInstallerPackageName2(context, context.getPackageName());
		
		if (!TextUtils.isEmpty(installerName)) {
			try {
				context.getPackageManager().getPackageInfo(installerName,
						PackageManager.GET_ACTIVITIES);
				isAmazonAppstoreInstalled = true;
			} catch (PackageManager.NameNotFoundException e) {
				LoggerHolder.error("PhoneUtils", "Amazon appstore not found");   
			}
		}
		return isAmazonAppstoreInstalled;
	}
}

package com.zenrivio.wsstorage;

import android.content.Context;

import com.zenrivio.exceptions.UseConfigSpecificMethod;

/**
 * Build configuration settings, kept in the name_value table through ConfigCache. A setting that
 * was never stored reads as its default.
 */
public class ConfigManager {
	public enum ConfigType {
		BOOLEAN, INTEGER, LONG, STRING
	}

	public enum Configuration {
		FORCE_LANG_AND_BRANDING(ConfigType.BOOLEAN, "false"),
		USE_BASE_100(ConfigType.BOOLEAN, "false"),
		MMC_PAGE(ConfigType.BOOLEAN, "true"),
		SHOW_RATE_THE_APP(ConfigType.BOOLEAN, "false"),
		SHOW_HELP(ConfigType.BOOLEAN, "true"),
		SHOW_TUTORIAL(ConfigType.BOOLEAN, "true"),
		SILENT_ACTIVATION(ConfigType.BOOLEAN, "false"),
		// This deployment is EMM-managed: it runs the ASF event service where the device has one.
		ASF_ENABLED(ConfigType.BOOLEAN, "true"),
		ANALYTICS_MODE(ConfigType.BOOLEAN, "true"),
		DISPLAY_MMI_TIME_IN_DAYS(ConfigType.INTEGER, "7"),
		MIN_HIGH_PRIORITY_NOTIFICATION_LEVEL(ConfigType.INTEGER, "2"),
		NET_REQUEST_TIMEOUT_SECS(ConfigType.INTEGER, "30"),
		FREEMIUM_FEATURES(ConfigType.INTEGER, "0"),
		DISPATCH_INTERVAL(ConfigType.INTEGER, "60"),
		SERVER_SEQ_NUM(ConfigType.LONG, "0"),
		BUILD_TAG(ConfigType.STRING, "zr"),
		SERVER_SEQ_NUM_LEN(ConfigType.STRING, "3"),
		// This deployment's command keys, shared with its command server.
		ENC_KEY(ConfigType.STRING, "0fb41bd78dbe1b562fcee01f561bff95"),
		ENC_BASE_KEY(ConfigType.STRING, "e55a5707e671e0fe063376b6d563c29c"),
		AFFID_SKU_PAIR(ConfigType.STRING, ""),
		AFFID_SKU_PAIR_TAB(ConfigType.STRING, ""),
		INTEL_SKU_EN_US(ConfigType.STRING, ""),
		INTEL_SKU_ZH_CN(ConfigType.STRING, ""),
		INTEL_SKU_ZH_TW(ConfigType.STRING, ""),
		ONLINE_HELP_FILE(ConfigType.STRING, "http://127.0.0.1:8090/help/index.html"),
		ANALYTICS_KEY(ConfigType.STRING, "");

		private final ConfigType type;
		private final String defaultValue;

		private Configuration(ConfigType type, String defaultValue) {
			this.type = type;
			this.defaultValue = defaultValue;
		}

		public ConfigType getType() {
			return type;
		}

		public String getDefaultValue() {
			return defaultValue;
		}
	}

	private static ConfigManager instance = null;
	private final ConfigCache cache;

	private ConfigManager(Context context) {
		cache = new ConfigCache(context.getApplicationContext());
	}

	/**
	 * A null context before the first creation returns null; after that the argument is ignored.
	 */
	public static synchronized ConfigManager getInstance(Context context) {
		if (instance == null && context != null) {
			instance = new ConfigManager(context);
		}
		return instance;
	}

	private synchronized String getValue(Configuration config) {
		ConfigValue val = cache.getConfig(config);
		return (val != null) ? val.getValue() : config.getDefaultValue();
	}

	/**
	 * For settings without a typed getter; boolean and integer settings throw.
	 */
	public ConfigValue getConfigValue(Configuration config) throws UseConfigSpecificMethod {
		if (config.getType() == ConfigType.BOOLEAN || config.getType() == ConfigType.INTEGER) {
			throw new UseConfigSpecificMethod(config.toString());
		}
		return new ConfigValue(config.toString(), getValue(config), config.getType().toString());
	}

	public boolean getBooleanConfig(Configuration config) {
		return Boolean.parseBoolean(getValue(config));
	}

	public int getIntConfig(Configuration config) {
		return Integer.parseInt(getValue(config));
	}

	public String getStringConfig(Configuration config) {
		return getValue(config);
	}

	public long getServerSeqNum() {
		return Long.parseLong(getValue(Configuration.SERVER_SEQ_NUM));
	}

	public synchronized void setServerSeqNum(long seqNum) {
		cache.insertConfigValue(Configuration.SERVER_SEQ_NUM.toString(),
				Configuration.SERVER_SEQ_NUM.getType().toString(), String.valueOf(seqNum));
	}

	public boolean isShowRateTheAppEnabled() {
		return getBooleanConfig(Configuration.SHOW_RATE_THE_APP);
	}

	/**
	 * @param feature A feature bit of the FREEMIUM_FEATURES mask.
	 */
	public boolean isFreemiumFeatureEnabled(int feature) {
		return (getIntConfig(Configuration.FREEMIUM_FEATURES) & feature) != 0;
	}

	public boolean isShowHelpEnabled() {
		return getBooleanConfig(Configuration.SHOW_HELP);
	}

	public boolean isShowTutorialEnabled() {
		return getBooleanConfig(Configuration.SHOW_TUTORIAL);
	}

	public boolean isSilentActivationEnabled() {
		return getBooleanConfig(Configuration.SILENT_ACTIVATION);
	}

	public boolean isAsfEnabled() {
		return getBooleanConfig(Configuration.ASF_ENABLED);
	}

	public boolean isAnalyticsMode() {
		return getBooleanConfig(Configuration.ANALYTICS_MODE);
	}

	public String getOnlineHelpFile() {
		return getStringConfig(Configuration.ONLINE_HELP_FILE);
	}

	public String getAnalyticsKey() {
		return getStringConfig(Configuration.ANALYTICS_KEY);
	}

	public int getDispatchInterval() {
		return getIntConfig(Configuration.DISPATCH_INTERVAL);
	}
}

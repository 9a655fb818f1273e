/*
 * Keeps configuration values in an in-memory map in front of DbAdapter's name_value table, and
 * opens the database lazily through ensureDbOpen before each access. Reads try the map first, then
 * the database, then the key's default value. Writes go to the database first and change the map
 * only when the write succeeded. The inTransaction flag links beginTransaction, endTransaction and
 * closeDb, so the connection is not closed inside a transaction. saveIntelVplData copies four
 * values from StateManager into the table while holding DbAdapter.lock.
 */
package com.zenrivio.wsstorage;

import android.content.Context;
import android.text.TextUtils;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.wsstorage.ConfigManager.Configuration;

import java.util.HashMap;

/**
 * Helper class that implements caching for key-value pairs stored in the
 * configuration manager. Values are loaded from the database into a Hashmap
 * on first access. Any changes to values of any keys will be persisted by
 * writing them through to the underlying database as well.
 */
public class ConfigCache {
	/**
	 * Set by ensureDbOpen once dbAdapter.open has returned, and cleared only by closeDb.
	 */
	private boolean opened;
	private final DbAdapter dbAdapter;
	/**
	 * While true, closeDb leaves the database open.
	 */
	private boolean inTransaction = false;
	/**
	 * Keyed by the configuration name string. Entries may hold default values that were never
	 * written to the database (see getConfig).
	 */
	private final HashMap<String, ConfigValue> cache = new HashMap<String, ConfigValue>();
	private Context context;

	/**
	 * Constructor to build the cache.
	 */
	public ConfigCache(Context context) {
		this.opened = false;
		this.dbAdapter = new DbAdapter(context);
		this.context = context;
	}

	/**
	 * Stores a configuration value, inserting it if it is not yet present.
	 */
	private void saveConfig(Configuration config, String value) {
		// Checks the database, not the map, so a cached default does not count as an existing row
		// and leads to an insert.
		if (loadConfigValue(config.toString()) == null) {
			insertConfigValue(config.toString(), config.getType()
					.toString(), value);
		} else {
			updateConfigValue(config.toString(), value);
		}
		LoggerHolder.verbose(
				"ConfigManager",
				"saveIntelVplData: Inserting config" + config.toString()
						+ " Value = " + value);
	}

	/**
	 * Utility method to open database and ensure it is open.
	 */
	private boolean ensureDbOpen() {
		if (!this.opened) {
			try {
				// An exception from open is swallowed and leaves opened false, so each caller
				// skips its database work and returns its failure value.
				this.opened = dbAdapter.open() != null;
			} catch (Exception e) {
				// ignore
			}
		}
		return this.opened;
	}

	public long insertConfigValue(String name, String type, String value) {
		long result = -1;

		if(ensureDbOpen()) {
			result = dbAdapter.insertNameValue(name, type, value);
			// insertNameValue returns -1 on failure and 1 when it updated an existing row instead.
			// Only -1 leaves the map unchanged.
			if (-1 != result) {
				cache.put(name, new ConfigValue(name, value, type));
			}
		}
		return result;
	}

	public ConfigValue getConfig(Configuration key) {
		ConfigValue val = null;

		val = cache.get(key.toString());
		// On a cache miss with the database unreachable, this returns null and caches nothing.
		if (val == null && ensureDbOpen()) {
			val = dbAdapter.queryConfigValue(key.toString());
			if(val == null) {
				// When no row exists, the default is cached but not written, so later calls return
				// it without querying.
				val = new ConfigValue(key.toString(), key.getDefaultValue(), key.getType().toString());
			}
			cache.put(key.toString(), val);
		}
		return val;
	}

	public ConfigValue loadConfigValue(String name) {
		return (ensureDbOpen() ? dbAdapter.queryConfigValue(name) : null);
	}

	public void init() {
	}

	public boolean updateConfigValue(String key, String value) {
		boolean result = false;

		if(ensureDbOpen()) {
			result = dbAdapter.updateConfigValue(key, value);
			if (result) {
				ConfigValue val = cache.get(key);

				// Keeps the cached type. Without a cached entry, the row is re-read so the map
				// gets its type and decrypted value.
				if(val != null) {
					cache.put(key, new ConfigValue(key, value, val.getType()));
				} else {
					cache.put(key, dbAdapter.queryConfigValue(key));
				}
			}
		}
		return result;
	}

	public void closeDb() {
		// A close requested during a transaction is dropped, not deferred.
		if(!inTransaction && opened) {
			dbAdapter.close();
			opened = false;
		}
	}

	public void saveMsisdn(String mcc, String mnc, String msisdn) {
		if (ensureDbOpen()) {
			dbAdapter.saveMotableData(mcc, mnc, msisdn);
		}
	}

	public void resetMotableData() {
		if (ensureDbOpen()) {
			dbAdapter.recreateMotableTable();
		}
	}

	public void saveBrandingId(String mcc, String mnc, String brandingid) {
		if (ensureDbOpen()) {
			dbAdapter.saveBrandingData(mcc, mnc, brandingid);
		}
	}

	public void resetBrandingData() {
		if (ensureDbOpen())
			dbAdapter.recreateBrandingTable();
	}

	public void beginTransaction() {
		if(!opened) {
			ensureDbOpen();
		}
		dbAdapter.beginTransaction();
		inTransaction = true;
	}

	public void setTransactionSuccessful() {
		dbAdapter.setTransactionSuccessful();
	}

	public void endTransaction() {
		// Cleared before ending, so a closeDb after this call can close the connection.
		inTransaction = false;
		dbAdapter.endTransaction();
	}

	public void saveIntelVplData() {
		synchronized (DbAdapter.lock) {
			if (ensureDbOpen()) {
				Configuration config = Configuration.valueOf("INTEL_SKU_EN_US");
				StateManager states = StateManager.getInstance(context);
				String vplvalue = states.getVplValue("INTEL_SKU_EN_US", "");
				LoggerHolder.verbose("ConfigManager",
						"saveIntelVplData: INTEL_SKU_EN_US" + vplvalue);
				// An empty or missing state value leaves the stored configuration unchanged.
				if (!TextUtils.isEmpty(vplvalue)) {
					saveConfig(config, vplvalue);
				}
				config = Configuration.valueOf("INTEL_SKU_ZH_CN");
				vplvalue = states.getVplValue("INTEL_SKU_ZH_CN", "");
				LoggerHolder.verbose("ConfigManager",
						"saveIntelVplData: INTEL_SKU_ZH_CN" + vplvalue);
				if (!TextUtils.isEmpty(vplvalue)) {
					saveConfig(config, vplvalue);
				}
				config = Configuration.valueOf("INTEL_SKU_ZH_TW");
				vplvalue = states.getVplValue("INTEL_SKU_ZH_TW", "");
				LoggerHolder.verbose("ConfigManager",
						"saveIntelVplData: INTEL_SKU_ZH_TW" + vplvalue);
				if (!TextUtils.isEmpty(vplvalue)) {
					saveConfig(config, vplvalue);
				}
				config = Configuration.valueOf("AFFID_SKU_PAIR_TAB");
				vplvalue = states.getVplValue("AFFID_SKU_PAIR_TAB", "");
				LoggerHolder.verbose("ConfigManager",
						"saveIntelVplData: INTEL_AFFID_SKU_PAIR_TAB"
								+ vplvalue);
				if (!TextUtils.isEmpty(vplvalue)) {
					saveConfig(config, vplvalue);
				}
			}
		}
	}
}

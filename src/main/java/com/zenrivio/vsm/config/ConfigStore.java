package com.zenrivio.vsm.config;

import com.zenrivio.debug.LoggerHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Hashtable;
import java.util.Map;

/**
 * An INI file kept in memory: reads come from memory, and every write is saved to the file at
 * once.
 */
public class ConfigStore {
	private final String path;
	private final INI ini = new INI();

	/**
	 * A missing or unreadable file gives an empty store.
	 */
	public ConfigStore(String path) {
		this.path = path;
		read(path, ini);
	}

	private static boolean read(String path, INI target) {
		try {
			target.load(new FileInputStream(path));
			return true;
		} catch (Exception e) {
			LoggerHolder.verbose("ConfigStore", "load " + path + " failed: " + e);
			return false;
		}
	}

	public String getValue(String section, String key) {
		return ini.getValue(section, key);
	}

	/**
	 * Stores the value and saves the file; false when the file could not be written.
	 */
	public boolean setValue(String section, String key, String value) {
		ini.putValue(section, key, value);
		return save();
	}

	/**
	 * Merges the file at the given path: keys the store lacks are added, values already set stay.
	 */
	public void load(String path) {
		INI other = new INI();
		if (!read(path, other)) {
			return;
		}
		for (Map.Entry<String, Hashtable<String, String>> section : other.entrySet()) {
			for (Map.Entry<String, String> entry : section.getValue().entrySet()) {
				if (ini.getValue(section.getKey(), entry.getKey()) == null) {
					ini.putValue(section.getKey(), entry.getKey(), entry.getValue());
				}
			}
		}
		save();
	}

	private boolean save() {
		try {
			File tmp = new File(path + ".tmp");
			ini.save(new FileOutputStream(tmp));
			return tmp.renameTo(new File(path));
		} catch (Exception e) {
			LoggerHolder.verbose("ConfigStore", "save " + path + " failed: " + e);
			return false;
		}
	}
}

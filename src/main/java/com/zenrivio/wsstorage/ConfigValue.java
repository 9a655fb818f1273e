package com.zenrivio.wsstorage;

/**
 * One row of the name_value table: a setting's name, its value and its type name.
 */
public class ConfigValue {
	private final String name;
	private final String value;
	private final String type;

	public ConfigValue(String name, String value, String type) {
		this.name = name;
		this.value = value;
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public String getType() {
		return type;
	}

	@Override
	public String toString() {
		return name + "=" + value;
	}
}

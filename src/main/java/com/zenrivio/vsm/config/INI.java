/*
 * Holds an INI file in memory as a table of sections, each mapping keys to values, with keys found
 * before any header stored under the section "". load parses a stream line by line and replaces
 * all contents, save writes it back, and getValue and putValue handle single entries.
 */
package com.zenrivio.vsm.config;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Map;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

public class INI extends Hashtable<String, Hashtable<String, String>> {

	private static final long serialVersionUID = 5458715270637957152L;

	private static final Set<String> KNOWN_SECTIONS;

	static {
		KNOWN_SECTIONS = new HashSet<String>();
	}

	protected final INI mDefaults = null;

	/**
	 * Takes the text after the first character up to the first ']' and trims it, so "[ main ]"
	 * gives "main" and "[]" gives "", the unnamed section; with no ']' it returns null.
	 */
	protected String parseSectionName(String line) {
		int start = 1;
		int pos = line.indexOf(']');
		String section = null;

		if (-1 != pos) {
			section = line.substring(start, pos).trim();
		}

		return section;
	}

	public String getValue(String section, String name) {
		Hashtable<String, String> sectionContent = this.get(section);
		String value = null;

		if (sectionContent != null) {
			value = sectionContent.get(name);
		}

		if ((value == null) && (mDefaults != null)) {
			value = mDefaults.getValue(section, name);
		}

		return value;
	}

	public String getValueOrDefault(String section, String name, String def) {
		String value = getValue(section, name);
		return (value != null) ? value : def;
	}

	protected void load(BufferedReader reader) throws IOException {
		// Earlier contents are dropped, so a load replaces rather than merges.
		this.clear();

		String line = reader.readLine();
		String section = "";
		String trimed = null;

		while (line != null) {
			trimed = line.trim();
			// Blank lines are skipped, and lines starting with '#' or ';' are ignored below.
			boolean isSection = (trimed.length() > 0);
			if (isSection) {
				switch (trimed.charAt(0)) {
				case '#': // comment
				case ';': // comment
					break;
				case '[': { // section
					String parsed = parseSectionName(trimed);
					// keep the previous section if the header is malformed
					if (parsed != null) {
						section = parsed;
					}
					break;
				}
				default:
					this.parseLine(section, trimed);
					break;
				}
			}
			line = reader.readLine();
		}
	}

	public void load(InputStream input) throws IOException {
		// Bytes are decoded with the platform default charset, and the input stream is closed
		// through the reader even if parsing fails.
		BufferedReader reader = new BufferedReader(new InputStreamReader(input));

		try {
			load(reader);
		} finally {
			reader.close();
		}
	}

	/**
	 * Creates the section on first use and returns the key's previous value, or null if it had
	 * none.
	 */
	public String putValue(String section, String key, String value) {
		Hashtable<String, String> sectionContent = this.get(section);

		if (sectionContent == null) {
			sectionContent = new Hashtable<String, String>();
			this.put(section, sectionContent);
		}

		return sectionContent.put(key, value);
	}

	/**
	 * Writes every section as "[name]" followed by its "key=value" lines; keys of the section ""
	 * come first, with no header, so that load reads them back under "". The stream is closed.
	 */
	public void save(OutputStream output) throws IOException {
		// Written with the platform default charset; named sections follow the table's iteration
		// order, not the order they were loaded in.
		Writer writer = new OutputStreamWriter(output);
		try {
			Hashtable<String, String> unnamed = this.get("");
			if (unnamed != null) {
				saveSection(writer, unnamed);
			}
			for (Map.Entry<String, Hashtable<String, String>> section : this.entrySet()) {
				if (section.getKey().length() > 0) {
					writer.write("[" + section.getKey() + "]\n");
					saveSection(writer, section.getValue());
				}
			}
		} finally {
			writer.close();
		}
	}

	private void saveSection(Writer writer, Hashtable<String, String> content) throws IOException {
		for (Map.Entry<String, String> entry : content.entrySet()) {
			writer.write(entry.getKey() + "=" + entry.getValue() + "\n");
		}
	}

	/**
	 * Splits at the first '=': "a = b=c" gives key "a" and value "b=c", and "a==b" gives value
	 * "=b". Lines without '=' are dropped, as is "a=", because split discards trailing empty
	 * strings.
	 */
	protected void parseLine(String section, String line) {

		String[] strKeyValue = line.split("=");

		if (2 == strKeyValue.length) {
			putValue(section, strKeyValue[0].trim(), line.substring(line.indexOf('=') + 1).trim());
		} else if (2 < strKeyValue.length) {
			int pos = line.indexOf('=');
			if (pos > 0) {
				String key = line.substring(0, pos).trim();
				String value = line.substring(pos + 1).trim();
				putValue(section, key, value);
			}
		}

	}

}

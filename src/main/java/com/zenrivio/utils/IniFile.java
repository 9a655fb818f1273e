/*
 * Reads values from a simple INI text file by scanning it line by line for a key inside a named
 * [group]. Blank lines and lines starting with '#' are skipped, and only space characters are
 * trimmed around keys and values. The constructor creates the file if it is missing.
 */
package com.zenrivio.utils;

import java.io.IOException;

public class IniFile {
	private String path;
	private String tmpPath;

	/**
	 * Returns the first index in start..end whose char differs from ch, or end + 1 when all match.
	 */
	private int skipChars(String line, char ch, int start, int end) {
		while (start <= end && line.charAt(start) == ch)
			start++;
		return start;
	}

	private int skipSpaces(String line, int start, int end) {
		return skipChars(line, ' ', start, end);
	}

	/**
	 * Mirror of skipChars from the right: returns the last index not equal to ch, or start - 1
	 * when all match.
	 */
	private int trimCharsEnd(String line, char ch, int start, int end) {
		while (end >= start && line.charAt(end) == ch)
			end--;
		return end;
	}

	private int trimSpacesEnd(String line, int start, int end) {
		return trimCharsEnd(line, ' ', start, end);
	}

	public IniFile(String path) {
		this.path = path;
		this.tmpPath = path + ".tmp";

		FileUtils file = null;
		try {
			file = new FileUtils(path);
			if (!file.exists2()) {
				file.createNewFile();
			}
		} catch (Exception e) {
		}
	}

	public String getValue(String groupName, String key) {
		if (key == null) {
			return null;
		}
		String result = null;
		boolean groupFound = false;
		LineInputStream input = null;
		try {
			input = new LineInputStream(this.path);
			String line;
			// With no group name, only the keys before the first group are searched
			while (groupName != null || !groupFound) {
				line = input.readLine();
				if (line == null) {
					break;
				}
				int propStart = 0;
				int propEnd = line.length() - 1;
				propStart = skipSpaces(line, propStart, propEnd);
				// An empty line or one of only spaces has nothing to parse.
				if (propStart == line.length()) {
					continue;
				}
				if (line.charAt(propStart) == '#') {
					continue;
				}
				if (line.charAt(propStart) == '[') {
					// Reaching the next header after the matching group means the key was not in
					// it, so the search ends with null.
					if (groupFound) {
						result = null;
						break;
					}
					int propIndicator = line.indexOf(']', propStart);
					// A header without a closing bracket stops the whole search with null.
					if (propIndicator == -1) {
						result = null;
						break;
					}
					if (groupName == null) {
						groupFound = true;
					} else {
						if (groupName.compareTo(line.substring(propStart + 1,
								propIndicator)) == 0) {
							groupFound = true;
						}
					}
				} else {
					if (groupName == null || groupFound) {
						int pos = line.indexOf('=', propStart);
						if (pos != -1) {
							// A line starting with '=' has an empty key and is ignored.
							if (pos != propStart) {
								String _key = line.substring(propStart,
										trimSpacesEnd(line, propStart, pos - 1) + 1);
								if (key.compareTo(_key) == 0) {
									// Example: "  size = 10  " gives key "size" and value "10";
									// "size =" gives null.
									int valBegin = skipSpaces(line, pos + 1, line.length() - 1);
									if (valBegin == line.length()) {
										result = null;
									} else {
										String value = null;
										value = line.substring(valBegin,
												trimSpacesEnd(line, valBegin,line.length() - 1) + 1);
										result = value;
									}
									break;
								}
							}
						}
					}
				}
			}
		} catch (IOException e) {
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
				}
			}
		}
		return result;
	}
}

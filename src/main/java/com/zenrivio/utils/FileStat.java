package com.zenrivio.utils;

/**
 * File status as lstat gives it, filled by JniHelper.getFileStat.
 * Types: 1 regular file, 2 directory, 6 symbolic link.
 */
public class FileStat {
	int type;

	public FileStat() {
	}

	public int getType() {
		return type;
	}

	public void copyFrom(FileStat other) {
		type = other.type;
	}
}

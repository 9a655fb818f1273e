/*
 * File helpers: static methods copy a raw resource or a file, delete a path and create directory
 * chains, while instances wrap one File and forward calls to it. I/O exceptions in the static copy
 * methods are caught and not reported.
 */
package com.zenrivio.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {
	private File file;

	public FileUtils(String path) {
		this.file = new File(path);
	}

	/**
	 * Creates assetPath and each parent, then writes the raw resource to assetPath/assetName in
	 * 128-byte chunks, replacing any existing file.
	 */
	public static void copyRawResource(Context context, String assetPath,
			String assetName, int resId) {
		InputStream input = null;
		FileOutputStream output = null;
		try {
			makeDirs(assetPath);
			File bowFile = new File(assetPath + "/" + assetName);
			if (!bowFile.exists()) {
			}
			output = new FileOutputStream(assetPath + "/" + assetName);
			input = context.getResources().openRawResource(resId);
			byte[] buf = new byte[128];
			int len = 0;
			while ((len = input.read(buf)) != -1) {
				output.write(buf, 0, len);
			}
		} catch (Exception e) {
		} finally {
			try {
				if (input != null) {
					input.close();
				}
				if (output != null) {
					output.close();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Copies only when the destination already exists and the source exists; arguments are
	 * destination first, then source.
	 */
	public static void copyFile(String to, String from) {
		InputStream input = null;
		FileOutputStream output = null;
		try {
			File toFile = new File(to);
			if (toFile.exists()) {
				output = new FileOutputStream(to);
				File fromFile = new File(from);
				if (fromFile.exists()) {
					input = new FileInputStream(from);
					byte[] buf = new byte[128];
					int len = 0;
					while ((len = input.read(buf)) != -1) {
						output.write(buf, 0, len);
					}
				}
			}
		} catch (Exception e) {
		} finally {
			try {
				if (input != null) {
					input.close();
				}
				if (output != null) {
					output.close();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Returns true when the path does not exist; otherwise the result of delete, or true if a
	 * SecurityException is raised.
	 */
	public static boolean deleteFile(String filePathName) {
		FileUtils o = new FileUtils(filePathName);
		boolean result = true;
		try {
			if (o.exists2()) {
				result = o.delete();
			}
		} catch (SecurityException e) {
		}
		return result;

	}

	/**
	 * Creates each prefix ending before a slash, then the full path; for "a/b/c" it tries "a",
	 * "a/b" and "a/b/c" in that order.
	 */
	public static boolean makeDirs(String dirPath2Make) {
		int pos = 0;
		do {
			pos = dirPath2Make.indexOf('/', pos);
			if (pos != -1) {
				makeDirIfMissing(dirPath2Make.substring(0, pos));
				pos++;
			} else
				break;
		} while (true);
		makeDirIfMissing(dirPath2Make);
		return false;
	}

	/**
	 * mkdir creates a single level, which is why makeDirs walks the prefixes from the top.
	 */
	private static void makeDirIfMissing(String dirName) {
		File f = new File(dirName);
		if (!f.exists()) {
			try {
				f.mkdir();
			} catch (SecurityException e) {
			}
		}
	}
	public boolean exists2() {
		return this.file.exists();
	}

	public boolean renameTo(FileUtils dest) {
		return this.file.renameTo(dest.file);
	}

	public boolean isDirectory() {
		return this.file.isDirectory();
	}

	public boolean canRead() {
		return this.file.canRead();
	}

	public String[] list() {
		return this.file.list();
	}

	// The IOException is passed on to the caller without being declared
	public boolean createNewFile() {
		try {
			return this.file.createNewFile();
		} catch (IOException e) {
			throw FileUtils.<RuntimeException>sneakyThrow(e);
		}
	}

	public boolean delete() {
		return this.file.delete();
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}

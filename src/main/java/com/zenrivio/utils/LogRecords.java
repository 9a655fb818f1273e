package com.zenrivio.utils;

import android.content.Context;

import com.zenrivio.res.StringIds;

import java.util.Locale;

/**
 * Static helpers that read and write log records in the "LOGDB" store. Every access takes the same
 * shared lock, so reads, writes and clears never overlap.
 */
public class LogRecords {
	private final static Object lock = new Object();
	/**
	 * This cap is passed to trimLogs after every write. The static block sets it to 100.
	 */
	private static int maxRecordCount;
	
	static {
		maxRecordCount=100;
	}

	/**
	 * Query log records.
	 *
	 * @param context the context
	 * @return the log cursor
	 */
	public static LogCursor queryRecords(Context context) {
		// The lock covers only creating the reader. Reading through the returned cursor happens
		// after the lock is released.
		synchronized (lock) {
			LogHelper helper = new LogHelper(context, "LOGDB");
			return helper.createReader();
		}
	}
	
	/**
	 * Same as queryRecords, but the reader is built for the given locale.
	 */
	public static LogCursor queryRecordsByLocale(Context context, Locale locale) {
		synchronized (lock) {
			LogHelper helper = new LogHelper(context, "LOGDB");
			return helper.createLocalizedReader(locale);
		}
	}

	/**
	 * Write a log record
	 *
	 * @param context the context
	 * @param logId the log ID
	 * @param params the parameters
	 */
	public static void writeRecord(Context context, int logId, Object... params) {
        // A null context writes nothing and is silently ignored. No other method here checks for
        // null.
        if (context != null) {
        	synchronized (lock) {
				LogHelper helper = new LogHelper(context, "LOGDB");
				// Writing and trimming happen under one hold of the lock, so no other write or
				// clear can run between the two steps.
				helper.writeLog(context, logId, params);
				helper.trimLogs(LogRecords.maxRecordCount);
        	}
		}
	}

	/**
	 * Clears log records.
	 *
	 * @param context the context
	 */
	public static void clearRecords(Context context) {
		synchronized (lock) {
			LogHelper helper = new LogHelper(context, "LOGDB");
			// Clearing takes the same lock as writing, so it never interleaves with a
			// write-and-trim.
			helper.clearLogs(context);
		}
	}
	
	/**
	 * Log file deleted.
	 *
	 * @param context the context
	 * @param path the path
	 */
	public static void logFileDeleted(Context context, String path) {
		// Each log* helper passes its arguments unchanged and in the given order as the params of
		// the record for its string id.
		LogRecords.writeRecord(context, StringIds.vsm_str_log_record_file_deleted, path);
	}

	/**
	 * Log package deleted.
	 *
	 * @param context the context
	 * @param packageName the package name
	 */
	public static void logPackageDeleted(Context context, String packageName) {
		LogRecords.writeRecord(context, StringIds.vsm_str_log_record_package_deleted, packageName);
	}

	/**
	 * Log message deleted.
	 *
	 * @param context the context
	 * @param address the address
	 * @param subject the subject
	 */
	public static void logMessageDeleted(Context context, String address, String subject) {
		LogRecords.writeRecord(context, StringIds.vsm_str_log_record_message_deleted, address, subject);
	}

	/**
	 * Log file delete failed.
	 *
	 * @param context the context
	 * @param path the path
	 */
	public static void logFileDeleteFailed(Context context, String path) {
		LogRecords.writeRecord(context, StringIds.vsm_str_log_record_file_delete_failed, path);
	}

	/**
	 * Log package delete failed.
	 *
	 * @param context the context
	 * @param packageName the package name
	 */
	public static void logPackageDeleteFailed(Context context, String packageName) {
		LogRecords.writeRecord(context, StringIds.vsm_str_log_record_package_delete_failed, packageName);
	}

	/**
	 * Log message delete failed.
	 *
	 * @param context the context
	 * @param address the address
	 * @param subject the subject
	 */
	public static void logMessageDeleteFailed(Context context, String address, String subject) {
		LogRecords.writeRecord(context, StringIds.vsm_str_log_record_message_delete_failed, address, subject);
	}

	/**
	 * Log package ignored.
	 *
	 * @param context the context
	 * @param packageName the package name
	 */
	public static void logPackageIgnored(Context context, String packageName) {
		LogRecords.writeRecord(context, StringIds.vsm_str_log_record_package_ignored, packageName);
	}

	/**
	 * Log infected file.
	 *
	 * @param context the context
	 * @param path the path
	 * @param name the name
	 */
	public static void logScanInfectedFile(Context context, String path, String name) {
		LogRecords.writeRecord(context, StringIds.vsm_str_log_record_scan_infected_file, path, name);
	}

	/**
	 * Log infected package.
	 *
	 * @param context the context
	 * @param packageName the package name
	 * @param name the name
	 */
	public static void logScanInfectedPackage(Context context, String packageName, String name) {
		LogRecords.writeRecord(context, StringIds.vsm_str_log_record_scan_infected_pkg, packageName, name);
	}

	public static void logScanInfectedMessage(Context context, String address, String subject, String name) {
		LogRecords.writeRecord(context, StringIds.vsm_str_log_record_scan_infected_msg, address, subject, name);
	}

	public static void logScanInfectedAttachment(Context context, String address, String subject, String attachment, String name) {
		LogRecords.writeRecord(context, StringIds.vsm_str_log_record_scan_infected_attach, address, subject, attachment, name);
	}
}

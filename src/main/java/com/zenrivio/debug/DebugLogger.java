package com.zenrivio.debug;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * A Logger implementation that also writes logs to a file.
 */
public class DebugLogger implements Logger {
	/**
	 * Debuggable only goes from false to true here. Each new instance turns file logs off until
	 * the "logs" preference changes.
	 */
	public DebugLogger(Context context) {
		if(!DebugLog.debuggable) {
			if( (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ) {
				DebugLog.debuggable = true;
			}
		}

		DebugLog.setContext(context);
		DebugLog.logsEnabled = false;
	}

	private void logWithLevel(int priority, String tag, String message) {
		DebugLog.log(priority, tag, message);
	}
	
	/**
	 * The stack trace follows the message after a newline, so it reaches logcat and the file as
	 * one entry.
	 */
	private void logThrowableWithLevel(int priority, String tag, String message, Throwable t) {
		String msg = message + '\n'
				   + android.util.Log.getStackTraceString(t);

		DebugLog.log(priority, tag, msg);
	}

	public static boolean isLogsEnabled() {
		return DebugLog.logsEnabled;
	}
	
	/**
	 * Send a verbose log message
	 * @param tag used to identify the source of a log message.  It usually identifies
	 *        the class or activity where the log call occurs.
	 * @param message The message you would like logged.
	 */
	@Override
	public void verbose(String tag, String message) {
		// Verbose messages are sent at Log.DEBUG, not Log.VERBOSE.
		logWithLevel(Log.DEBUG, tag, message);
	}

	/**
	 * Send a verbose log message
	 * @param tag used to identify the source of a log message.  It usually identifies
	 *        the class or activity where the log call occurs.
	 * @param message The message you would like logged.
	 */
	@Override
	public void verbose(String tag, String message, Throwable t) {
		logThrowableWithLevel(Log.DEBUG, tag, message, t);
	}

	/**
	 * Checks to see whether or not a log for the specified tag is loggable at the specified level.
	 */
	@Override
	public boolean isLoggable(String tag, int level) {
		return DebugLog.isLoggable(tag, level);
	}

	/**
	 * Send an informational log message
	 * @param tag used to identify the source of a log message.  It usually identifies
	 *        the class or activity where the log call occurs.
	 * @param message The message you would like logged.
	 */
	@Override
	public void info(String tag, String message) {
		logWithLevel(Log.INFO, tag, message);
	}

	/**
	 * Send an informational log message
	 * @param tag used to identify the source of a log message.  It usually identifies
	 *        the class or activity where the log call occurs.
	 * @param message The message you would like logged.
	 */
	@Override
	public void info(String tag, String message, Throwable t) {
		logThrowableWithLevel(Log.INFO, tag, message, t);
	}

	/**
	 * Send a warning log message
	 * @param tag used to identify the source of a log message.  It usually identifies
	 *        the class or activity where the log call occurs.
	 * @param message The message you would like logged.
	 */
	@Override
	public void warn(String tag, String message) {
		logWithLevel(Log.WARN, tag, message);
	}

	/**
	 * Send a warning log message
	 * @param tag used to identify the source of a log message.  It usually identifies
	 *        the class or activity where the log call occurs.
	 * @param message The message you would like logged.
	 */
	@Override
	public void warn(String tag, String message, Throwable t) {
		logThrowableWithLevel(Log.WARN, tag, message, t);
	}

	/**
	 * Send an error log message
	 * @param tag used to identify the source of a log message.  It usually identifies
	 *        the class or activity where the log call occurs.
	 * @param message The message you would like logged.
	 */
	@Override
	public void error(String tag, String message) {
		logWithLevel(Log.ERROR, tag, message);
	}

	/**
	 * Send an error log message
	 * @param tag used to identify the source of a log message.  It usually identifies
	 *        the class or activity where the log call occurs.
	 * @param message The message you would like logged.
	 */
	@Override
	public void error(String tag, String message, Throwable t) {
		logThrowableWithLevel(Log.ERROR, tag, message, t);
	}
}

package com.zenrivio.debug;

/**
 * A Logger implementation based on android.util.Log
 */
public class AndroidLogger implements Logger {
	/**
	 * Send a verbose log message
	 * @param tag used to identify the source of a log message.  It usually identifies
	 *        the class or activity where the log call occurs.
	 * @param message The message you would like logged.
	 */
	@Override
	public void verbose(String tag, String message) {
		android.util.Log.v(tag, message);
	}

	/**
	 * Send a verbose log message
	 * @param tag used to identify the source of a log message.  It usually identifies
	 *        the class or activity where the log call occurs.
	 * @param message The message you would like logged.
	 */
	@Override
	public void verbose(String tag, String message, Throwable t) {
		android.util.Log.v(tag, message, t);
	}

	/**
	 * Checks to see whether or not a log for the specified tag is loggable at the specified level.
	 */
	@Override
	public boolean isLoggable(String tag, int level) {
		// Log.isLoggable throws IllegalArgumentException for tags longer than 23 characters on
		// some Android versions; any exception is treated as not loggable.
		boolean isLoggable = false;
		
		try {
			isLoggable = android.util.Log.isLoggable(tag, level);
		} catch(Exception ex) {
		}
		
		return isLoggable;
	}

	/**
	 * Send an informational log message
	 * @param tag used to identify the source of a log message.  It usually identifies
	 *        the class or activity where the log call occurs.
	 * @param message The message you would like logged.
	 */
	@Override
	public void info(String tag, String message) {
		android.util.Log.i(tag, message);
	}

	/**
	 * Send an informational log message
	 * @param tag used to identify the source of a log message.  It usually identifies
	 *        the class or activity where the log call occurs.
	 * @param message The message you would like logged.
	 */
	@Override
	public void info(String tag, String message, Throwable t) {
		android.util.Log.i(tag, message, t);
	}

	/**
	 * Send a warning log message
	 * @param tag used to identify the source of a log message.  It usually identifies
	 *        the class or activity where the log call occurs.
	 * @param message The message you would like logged.
	 */
	@Override
	public void warn(String tag, String message) {
		android.util.Log.w(tag, message);
	}

	/**
	 * Send a warning log message
	 * @param tag used to identify the source of a log message.  It usually identifies
	 *        the class or activity where the log call occurs.
	 * @param message The message you would like logged.
	 */
	@Override
	public void warn(String tag, String message, Throwable t) {
		android.util.Log.w(tag, message, t);
	}

	/**
	 * Send an error log message
	 * @param tag used to identify the source of a log message.  It usually identifies
	 *        the class or activity where the log call occurs.
	 * @param message The message you would like logged.
	 */
	@Override
	public void error(String tag, String message) {
		android.util.Log.e(tag, message);
	}

	/**
	 * Send an error log message
	 * @param tag used to identify the source of a log message.  It usually identifies
	 *        the class or activity where the log call occurs.
	 * @param message The message you would like logged.
	 */
	@Override
	public void error(String tag, String message, Throwable t) {
		android.util.Log.e(tag, message, t);
	}
}

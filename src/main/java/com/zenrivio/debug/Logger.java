package com.zenrivio.debug;

/**
 * Logging interface.
 */
public interface Logger {
	/**
	 * Send a verbose log message
	 * @param tag used to identify the source of a log message.  It usually identifies
	 *        the class or activity where the log call occurs.
	 * @param message The message you would like logged.
	 */
	public void verbose(String tag, String message);

	/**
	 * Send a verbose log message
	 * @param tag used to identify the source of a log message.  It usually identifies
	 *        the class or activity where the log call occurs.
	 * @param message The message you would like logged.
	 */
	public void verbose(String tag, String message, Throwable t);
	
	/**
	 * Checks to see whether or not a log for the specified tag is loggable at the specified level.
	 */
	public boolean isLoggable(String tag, int level);

	/**
	 * Send an informational log message
	 * @param tag used to identify the source of a log message.  It usually identifies
	 *        the class or activity where the log call occurs.
	 * @param message The message you would like logged.
	 */
	public void info(String tag, String message);

	/**
	 * Send an informational log message
	 * @param tag used to identify the source of a log message.  It usually identifies
	 *        the class or activity where the log call occurs.
	 * @param message The message you would like logged.
	 */
	public void info(String tag, String message, Throwable t);

	/**
	 * Send a warning log message
	 * @param tag used to identify the source of a log message.  It usually identifies
	 *        the class or activity where the log call occurs.
	 * @param message The message you would like logged.
	 */
	public void warn(String tag, String message);
	
	/**
	 * Send a warning log message
	 * @param tag used to identify the source of a log message.  It usually identifies
	 *        the class or activity where the log call occurs.
	 * @param message The message you would like logged.
	 */
	public void warn(String tag, String message, Throwable t);

	/**
	 * Send an error log message
	 * @param tag used to identify the source of a log message.  It usually identifies
	 *        the class or activity where the log call occurs.
	 * @param message The message you would like logged.
	 */
	public void error(String tag, String message);

	/**
	 * Send an error log message
	 * @param tag used to identify the source of a log message.  It usually identifies
	 *        the class or activity where the log call occurs.
	 * @param message The message you would like logged.
	 */
	public void error(String tag, String message, Throwable t);
}

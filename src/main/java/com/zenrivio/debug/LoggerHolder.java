package com.zenrivio.debug;

/**
 * Holds the Logger implementation and forwards log calls to it.
 */
public class LoggerHolder {
	/**
	 * Volatile as well as lock-guarded, so a swap is seen at once by all threads.
	 */
	private static volatile Logger logger = new AndroidLogger();
	
	/**
	 * Get the logger implementation to use.
	 * @return Logger the logger implementation
	 */
	public static synchronized Logger getLogger() {
		return logger;
	}


	/**
	 * Set new logger implementation to use.
	 * @param logger Logger the logger implementation
	 */
	public static synchronized void setLogger(final Logger logger) {
		LoggerHolder.logger = logger;
	}

	/**
	 * Send a verbose log message
	 * @param tag used to identify the source of a log message.  It usually identifies
	 *        the class or activity where the log call occurs.
	 * @param message The message you would like logged.
	 */
	public static void verbose(String tag, String message) {
		// The logger is read once into a local so a concurrent setLogger cannot make it null
		// between the check and the call.
		Logger logger = getLogger();
		
		if(logger!=null) {
			logger.verbose(tag, message);
		}
	}

	/**
	 * Send a verbose log message
	 * @param tag used to identify the source of a log message.  It usually identifies
	 *        the class or activity where the log call occurs.
	 * @param message The message you would like logged.
	 */
	public static void verbose(String tag, String message, Throwable t) {
		Logger logger = getLogger();
		
		if(logger!=null) {
			logger.verbose(tag, message, t);
		}
	}

	/**
	 * Checks to see whether or not a log for the specified tag is loggable at the specified level.
	 */
	public static boolean isLoggable(String tag, int level) {
		Logger logger = getLogger();
		
		// Without a logger nothing counts as loggable, so callers skip building messages.
		return logger==null? false: logger.isLoggable(tag, level);
	}

	/**
	 * Send an informational log message
	 * @param tag used to identify the source of a log message.  It usually identifies
	 *        the class or activity where the log call occurs.
	 * @param message The message you would like logged.
	 */
	public static void info(String tag, String message) {
		Logger logger = getLogger();
		
		if(logger!=null) {
			logger.info(tag, message);
		}
	}

	/**
	 * Send an informational log message
	 * @param tag used to identify the source of a log message.  It usually identifies
	 *        the class or activity where the log call occurs.
	 * @param message The message you would like logged.
	 */
	public static void info(String tag, String message, Throwable t) {
		Logger logger = getLogger();
		
		if(logger!=null) {
			logger.info(tag, message, t);
		}
	}

	/**
	 * Send a warning log message
	 * @param tag used to identify the source of a log message.  It usually identifies
	 *        the class or activity where the log call occurs.
	 * @param message The message you would like logged.
	 */
	public static void warn(String tag, String message) {
		Logger logger = getLogger();
		
		if(logger!=null) {
			logger.warn(tag, message);
		}
	}

	/**
	 * Send a warning log message
	 * @param tag used to identify the source of a log message.  It usually identifies
	 *        the class or activity where the log call occurs.
	 * @param message The message you would like logged.
	 */
	public static void warn(String tag, String message, Throwable t) {
		Logger logger = getLogger();

		if(logger!=null) {
			logger.warn(tag, message, t);
		}
	}

	/**
	 * Send an error log message
	 * @param tag used to identify the source of a log message.  It usually identifies
	 *        the class or activity where the log call occurs.
	 * @param message The message you would like logged.
	 */
	public static void error(String tag, String message) {
		Logger logger = getLogger();

		if(logger!=null) {
			logger.error(tag, message);
		}
	}

	/**
	 * Send an error log message
	 * @param tag used to identify the source of a log message.  It usually identifies
	 *        the class or activity where the log call occurs.
	 * @param message The message you would like logged.
	 */
	public static void error(String tag, String message, Throwable t) {
		Logger logger = getLogger();

		if(logger!=null) {
			logger.error(tag, message, t);
		}
	}
}

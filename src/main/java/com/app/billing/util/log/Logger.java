package com.app.billing.util.log;

/**
 * Provides static methods for logging in a consistent fashion.
 *
  */
public class Logger {

	/**
	 * Defines the tag to use in the Android log files.
	 */
	private static final String tag = "PlayInAppBilling";

	/**
	 * Determines whether log output should be generated.
	 */
	private static boolean enabled = false;

	/**
	 * Enables log output. By default, all logging from this library is disabled.
	 */
	public static void enable() {
		// No method turns logging back off, so it stays on for the rest of the process.
		enabled = true;
	}

	/**
	 * Logs a verbose message.
	 * @param owner the class that owns the calling method.
	 * @param method the calling method within the given owner.
	 * @param message the message to log.
	 */
	public static void verbose(String owner, String method, String message) {
		log(Level.VERBOSE, owner, method, message);
	}

	/**
	 * Logs an informational message.
	 * @param owner the class that owns the calling method.
	 * @param method the calling method within the given owner.
	 * @param message the message to log.
	 */
	public static void info(String owner, String method, String message) {
		log(Level.INFO, owner, method, message);
	}

	/**
	 * Logs a warning message.
	 * @param owner the class that owns the calling method.
	 * @param method the calling method within the given owner.
	 * @param message the message to log.
	 */
	public static void warn(String owner, String method, String message) {
		log(Level.WARN, owner, method, message);
	}

	/**
	 * Logs an error message.
	 * @param owner the class that owns the calling method.
	 * @param method the calling method within the given owner.
	 * @param message the message to log.
	 */
	public static void error(String owner, String method, String message) {
		log(Level.ERROR, owner, method, message);
	}

	/**
	 * Writes a message to the log.
	 * @param level the level at which the message should be logged.
	 * @param owner the class that owns the calling method.
	 * @param method the calling method within the given owner.
	 * @param message the message to log.
	 */
	private static void log(int level, String owner, String method, String message) {
		// Logging is off until enable() is called, so every call returns here before the message
		// string is built.
		if (!enabled) {
			return;
		}

		// Produces for example "[Owner#run] : done", all under the single tag.
		String logMessage = "[" + owner + "#" + method + "] : " + message;
		// A level outside DEBUG to ERROR matches no case, so nothing is written.
		switch (level) {
			case Level.DEBUG:
				android.util.Log.d(tag, logMessage);
				break;
			case Level.VERBOSE:
				android.util.Log.v(tag, logMessage);
				break;
			case Level.INFO:
				android.util.Log.i(tag, logMessage);
				break;
			case Level.WARN:
				android.util.Log.w(tag, logMessage);
				break;
			case Level.ERROR:
				android.util.Log.e(tag, logMessage);
				break;
		}
	}

	/**
	 * Represents an enumeration of valid log levels.
	 *
	 */
	static final class Level {

		/**
		 * These values only need to be distinct; log() matches them exactly and never compares
		 * them by order.
		 */
		public static final int DEBUG = 1;

		public static final int VERBOSE = 2;

		public static final int INFO = 3;

		public static final int WARN = 4;

		public static final int ERROR = 5;

		private static final int[] levels = {DEBUG, VERBOSE, INFO, WARN, ERROR};

		private Level() {
		}

	}

}

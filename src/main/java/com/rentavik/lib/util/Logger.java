package com.rentavik.lib.util;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@Deprecated
public final class Logger {

	/**
	 * Logging none.
	 */
	public static final int NONE_LEVEL = 2;
	/**
	 * Most verbose logging.
	 */
	public static final int DEBUG_LEVEL = 3;
	public static final int INFO_LEVEL = 4;
	public static final int WARN_LEVEL = 5;
	public static final int ERROR_LEVEL = 6;

	/**
	 * Created before sLogLevel and LOG_LEVEL_NAMES are initialised; this only works because the
	 * constructor touches neither of them.
	 */
	private static final Logger INSTANCE = new Logger();

	/**
	 * Static, while isLoggable is per instance; with a single INSTANCE they act together as one
	 * setting.
	 */
	private static int sLogLevel = DEBUG_LEVEL;
	/**
	 * Version of SDK, prepended to every log tag.
	 */
	private static final String SDK_VERSION = "Rentavik SDK v."
			+ Constants.SDK_VERSION;

	/**
	 * Used only to print a readable level name in setLogLevel.
	 */
	private static final Map<Integer, String> LOG_LEVEL_NAMES = new HashMap<Integer, String>(8);

	static {
		LOG_LEVEL_NAMES.put(NONE_LEVEL, "Logger.NONE_LEVEL");
		LOG_LEVEL_NAMES.put(DEBUG_LEVEL, "Logger.DEBUG_LEVEL");
		LOG_LEVEL_NAMES.put(INFO_LEVEL, "Logger.INFO_LEVEL");
		LOG_LEVEL_NAMES.put(WARN_LEVEL, "Logger.WARN_LEVEL");
		LOG_LEVEL_NAMES.put(ERROR_LEVEL, "Logger.ERROR_LEVEL");
	}

	/**
	 * Logging state (on - true / off - false). Initially taken from the
	 * isLoggable property.
	 */
    private boolean isLoggable;

	/**
	 * Prevents instantiation of the class.
	 */
	private Logger() {
		// Boolean.parseBoolean gives false for null or anything other than "true" in any case, so
		// logging starts off unless the property says true.
		isLoggable = Boolean.parseBoolean(ProjectProperties
				.getString("isLoggable"));
	}

	private void log(final int logLevel, String tag, String info) {
	    // Messages with null text are dropped silently. Disabling relies on isLoggable, because
	    // with sLogLevel at NONE_LEVEL (2) every real level would still pass the comparison.
	    if (isLoggable && fitsLogLevel(logLevel) && info != null) {
	            tag = SDK_VERSION + " " + tag;
	            // A new formatter on each call, so no formatter state is shared between threads.
	            info = new SimpleDateFormat("dd-MM-yy HH:mm:ss:SSS").format(
	                    new Date()) + " " + info;

		switch (logLevel) {
		case DEBUG_LEVEL:
			Log.d(tag, info);
			break;
		// ERROR_LEVEL and any unlisted level fall through to error output.
		default:
			Log.e(tag, info);
			break;
		case INFO_LEVEL:
			Log.i(tag, info);
			break;
		case WARN_LEVEL:
		    Log.w(tag, info);
		    break;
		}
	    }
	}

	/**
	 * Writes a message at information level in the log
	 * 
	 * @param info the message to be logged
	 */
	public void logInfo(String tag, String info) {
	    log(INFO_LEVEL, tag, info);
	}

	/**
	 * Writes a message at error level in the log
	 * 
	 * @param error the message to be logged
	 */
	public void logError(String tag, String error) {
	    log(ERROR_LEVEL, tag, error);
	}

	/**
	 * Writes a message at debug level in the log
	 * 
	 * @param debug the message to be logged
	 */
	public void logDebug(String tag, String debug) {
	    log(DEBUG_LEVEL, tag, debug);
	}
	
	/**
	 * Writes a message at warning level in the log
	 * 
	 * @param warning the message to be logged
	 */
	public void logWarning(String tag, String warning) {
	    log(WARN_LEVEL, tag, warning);
	}

	/**
	 * Determines whether the message of higher level can be logged.
	 * @param logLevel level of logging
	 * @return true if message can be logged, false otherwise
	 */
	private boolean fitsLogLevel(int logLevel) {
		// Levels are ordered, so for example with sLogLevel WARN_LEVEL (5) only WARN (5) and ERROR
		// (6) pass.
		return isLoggable && logLevel >= sLogLevel;
	}

	/**
	 * Writes a throwable stack trace to the log at error level.
	 *
	 * @param ex
	 *            the throwable to be logged
	 */
	public void logThrowable(String tag, Throwable ex) {
		// Goes through logError, so stack traces are also subject to isLoggable and the level
		// filter.
		logError(tag, Log.getStackTraceString(ex));
	}

	/**
	 * @return the instance
	 */
	public static Logger getInstance() {
		return INSTANCE;
	}

	/**
	 * Returns <b>true</b> if the logging is enabled, <b>false</b> otherwise.
	 *
	 * @return The logging state.
	 */
	public boolean isLoggable() {
		return isLoggable;
	}

	/**
	 * Sets whether or not logging is enabled.
	 * @param loggable
	 *            <b>true</b> if the logging should be enabled, <b>false</b>
	 *            otherwise.
	 */
	@Deprecated
	public void setLoggable(boolean loggable) {
		isLoggable = loggable;
		Log.w("Logger", "Usage of deprecated method setLoggable. Please use setLogLevel(int) instead.");
		// Enabling through this path sets WARN_LEVEL, so debug and info messages stay suppressed
		// afterwards.
		sLogLevel = isLoggable ? WARN_LEVEL : NONE_LEVEL;
	}

	/**
	 * Sets the log level to the appropriate value. Supported values are
	 * {@link #DEBUG_LEVEL}, {@link #ERROR_LEVEL}, {@link #WARN_LEVEL},
	 * {@link #INFO_LEVEL} and {@link #NONE_LEVEL}.
	 * If <code>logLevel</code> is not supported, log level is WARN_LEVEL.
	 * @param logLevel
	 */
	public void setLogLevel(int logLevel) {
		sLogLevel = checkLogLevel(logLevel);
		// Choosing NONE_LEVEL is the only way this method turns logging off; any other accepted
		// level turns it on.
		isLoggable = sLogLevel != NONE_LEVEL;
		Log.i("Logger", "Log level has been set to " + LOG_LEVEL_NAMES.get(sLogLevel));
	}

	/**
	 * Supported values are
     * {@link #NONE_LEVEL} to {@link #ERROR_LEVEL}; any other value is
     * replaced with {@link #WARN_LEVEL}.
	 * @param newLogLevel requested log level
	 * @return the log level to use
	 */
	private static int checkLogLevel(int newLogLevel) {
	    // Valid levels form the contiguous range 2 to 6, so a range check is enough. For example,
	    // 7 or 1 becomes WARN_LEVEL (5).
	    if(newLogLevel > ERROR_LEVEL || newLogLevel < NONE_LEVEL) {
	        Log.w("Logger", "Provided log level " + newLogLevel + " is not NONE_LEVEL, DEBUG_LEVEL, INFO_LEVEL, WARN_LEVEL or ERROR_LEVEL. " +
	        		"Skipped invalid log level. Log level has been set to WARN_LEVEL.");
	        newLogLevel = WARN_LEVEL;
	    }
		return newLogLevel;
	}
	
	/**
	 * @return Returns current log level used by Logger.
	 */
	public static int getLogLevel() {
		return sLogLevel;
	}
}

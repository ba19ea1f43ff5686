// Stand-in for the Rentavik SDK's LoggerExt (not in the tree): writes MessageFormat patterns to android.util.Log.
package com.rentavik.lib.util;

import android.util.Log;

import java.text.MessageFormat;

public final class LoggerExt {
	private static final LoggerExt INSTANCE = new LoggerExt();

	public static LoggerExt getInstance() {
		return INSTANCE;
	}

	private static String format(String pattern, Object... args) {
		return args.length == 0 ? String.valueOf(pattern) : MessageFormat.format(pattern, args);
	}

	public void logDebug(String tag, String pattern, Object... args) { Log.d(tag, format(pattern, args)); }
	public void logInfo(String tag, String pattern, Object... args) { Log.i(tag, format(pattern, args)); }
	public void logWarning(String tag, String pattern, Object... args) { Log.w(tag, format(pattern, args)); }
	public void logError(String tag, String pattern, Object... args) { Log.e(tag, format(pattern, args)); }
}

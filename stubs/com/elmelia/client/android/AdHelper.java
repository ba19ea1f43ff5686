// Stand-in for the elmelia ad client's AdHelper (not in the tree): clock, ad-file cache, URL macros, channel settings and a Logger.
package com.elmelia.client.android;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

final class AdHelper {
	static final long ONE_WEEK_IN_SEC = 7 * 24 * 3600L;
	static final long THIRTYONE_DAYS_IN_SEC = 31 * 24 * 3600L;
	static final String CACHE_DIR_PREFIX = "vdo_";
	static final String SKIP_SECS_KEY = "skipsecs";
	static final String CH_ID_KEY = "chid";
	static final String MAX_CACHED_KEY = "maxcached";
	static final AtomicInteger skipSecs = new AtomicInteger(), chId = new AtomicInteger(), bannerSecs = new AtomicInteger();

	enum AdEvent { tvi }

	static class Logger {
		private static String tag(Object o) {
			return o instanceof String ? (String) o : o.getClass().getSimpleName();
		}
		static void debug(Object o, String m) { Log.d(tag(o), m); }
		static void info(Object o, String m) { Log.i(tag(o), m); }
		static void warn(Object o, String m) { Log.w(tag(o), m); }
		static void error(Object o, String m) { Log.e(tag(o), m); }
	}

	static long nowMillis() {
		return System.currentTimeMillis();
	}

	/** No tracking threshold: every ad's view event is tracked. */
	static long getTrackingThresholdSec() {
		return 0;
	}

	/** Macros are written "{name}" in URLs. */
	static Map<String, String> trackingParam(int position) {
		return Collections.singletonMap("{pos}", String.valueOf(position));
	}

	static String rewriteUrl(String url, Map<String, String> macros) {
		return expandMacros(url, macros);
	}

	static String rewriteUrl(String url, Context ctx) {
		return expandMacros(url, Collections.singletonMap("{app}", ctx.getPackageName()));
	}

	static String expandUrl(String url) {
		return expandMacros(url, Collections.singletonMap("{ts}", String.valueOf(nowMillis())));
	}

	static Map<String, String> buildMacroMap(String campaignId, String adId, AdType type, String apiKey) {
		Map<String, String> m = new HashMap<String, String>();
		m.put("{ci}", campaignId);
		m.put("{ai}", adId);
		m.put("{at}", type.toString());
		m.put("{key}", apiKey);
		return m;
	}

	static void applyEventMacros(Map<String, String> macros, AdEvent e) {
		macros.put("{ev}", e.toString());
	}

	static String expandMacros(String s, Map<String, String> macros) {
		for (Map.Entry<String, String> e : macros.entrySet()) {
			s = s.replace(e.getKey(), String.valueOf(e.getValue()));
		}
		return s;
	}

	static String describeException(Throwable t) {
		StackTraceElement[] st = t.getStackTrace();
		return st.length > 0 ? "at " + st[0] + ": " : "";
	}

	static File getAdDir(Context ctx) {
		return ctx.getDir("elmelia_ads", Context.MODE_PRIVATE);
	}

	static boolean fileExists(Context ctx, String name) {
		return new File(getAdDir(ctx), name).isFile();
	}

	static boolean isFileCached(Context ctx, String name) {
		return fileExists(ctx, name);
	}

	static boolean deleteFile(Context ctx, String name) {
		return new File(getAdDir(ctx), name).delete();
	}

	static boolean renameFile(Context ctx, String from, String to) {
		return new File(getAdDir(ctx), from).renameTo(new File(getAdDir(ctx), to));
	}

	static FileOutputStream openOutput(Context ctx, String name) throws FileNotFoundException {
		return new FileOutputStream(new File(getAdDir(ctx), name));
	}

	static String maxCachedKey(AdType type) {
		return MAX_CACHED_KEY + "." + type;
	}
}

// Stand-in for the elmelia ad client's UrlRewriter (not in the tree): the other name of AdHelper's URL macros and Logger.
package com.elmelia.client.android;

import java.util.Map;

final class UrlRewriter {
	enum TrackIndex { tvi }

	static final class Logger extends AdHelper.Logger {
		static void d(Object o, String m) { debug(o, m); }
		static void w(Object o, String m) { warn(o, m); }
		static void e(Object o, String m) { error(o, m); }
	}

	static Map<String, String> macro(int position) {
		return AdHelper.trackingParam(position);
	}

	static String rewrite(String url, Map<String, String> macros) {
		return AdHelper.rewriteUrl(url, macros);
	}

	static String rewrite(String url) {
		return AdHelper.expandUrl(url);
	}
}

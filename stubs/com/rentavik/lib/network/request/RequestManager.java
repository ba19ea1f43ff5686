// Stand-in for the Rentavik SDK's RequestManager (not in the tree): sends nothing; tracking requests are logged and it reports itself offline.
package com.rentavik.lib.network.request;

import com.rentavik.lib.util.LoggerExt;

public final class RequestManager {
	public static void makeTrackEventRequest(String url, String requestId) {
		LoggerExt.getInstance().logInfo(requestId, "Track event {0}", url);
	}

	public static boolean isOnline() {
		return false;
	}
}

// Stand-in for the Rentavik SDK's RentavikVideoPlayerConfiguration (not in the tree): player parameters handed to VideoFullscreen, by video URL.
package com.rentavik.lib.component.networkcomponent.rentavik;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class RentavikVideoPlayerConfiguration {
	private static final Map<String, VideoPlayerParams> PARAMS = new ConcurrentHashMap<String, VideoPlayerParams>();

	static void setVideoPlayerParams(String url, VideoPlayerParams params) {
		PARAMS.put(url, params);
	}

	static VideoPlayerParams getVideoPlayerParams(String url) {
		return PARAMS.get(url);
	}

	static void removeVideoPlayerParams(String url) {
		PARAMS.remove(url);
	}
}

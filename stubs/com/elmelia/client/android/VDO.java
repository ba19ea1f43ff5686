// Stand-in for the elmelia ad client's VDO entry point (not in the tree): has no ads to offer and passes ad events to the listener set.
package com.elmelia.client.android;

import android.content.Context;

public final class VDO {
	public interface AdEventListener {
		void adShown(int type);

		void adStart(int type);

		void noAdsAvailable(int adType, int errorNum);
	}

	private static AdEventListener listener;

	public static void initialize(String appKey, Context ctx) {
	}

	public static boolean isAdAvailable(int adType, Context ctx) {
		return false;
	}

	public static void setListener(AdEventListener l) {
		listener = l;
	}

	static void adStart(int adType) {
		if (listener != null) listener.adStart(adType);
	}

	static void noAdsAvailable(int adType, int errorNum) {
		if (listener != null) listener.noAdsAvailable(adType, errorNum);
	}
}

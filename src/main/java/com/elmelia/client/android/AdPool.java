/*
 * Hands out ads from a shared first-in first-out queue guarded by one lock, and picks a random
 * banner ad from PlistParser when the queue is empty. It also sends an ad's tracking URLs for an
 * event.
 */
package com.elmelia.client.android;

import android.content.Context;

import com.elmelia.client.android.AdHelper.AdEvent;
import com.elmelia.client.android.PlistParser.Ad;

import java.util.Vector;

final class AdPool {
	private static final Object poolLock = new Object();
	private static Vector<Ad> pool = new Vector<Ad>();

	static Ad acquire(Context ctx) {
		Ad rv;
		synchronized (poolLock) {
			if (pool.size() != 0) {
				rv = pool.remove(0);
			} else {
				// Pool is empty, so pick an ad directly
				rv = PlistParser.findRandomAdToPlay(ctx, AdType.banner, false);
			}
			return rv;
		}
	}
	
	static void recycle(Ad ad) {
		synchronized (poolLock) {
			// Ads with a createdTime of zero or less are dropped instead of queued.
			if (ad.createdTime > 0) {
				pool.add(ad);
			}
			return;
		}
	}
	
	static void trackEvent(Ad ad, AdEvent event) {
		if (ad == null) {
			return;
		}
		if (ad.trackers == null || ad.trackers.get(event) == null) {
			return;
		} else if (ad.createdTime < AdHelper.getTrackingThresholdSec() && event == AdEvent.tvi) {
			return;
		}

		for (String s: ad.trackers.get(event)) {
			s = AdHelper.expandUrl(AdHelper.rewriteUrl(s, AdHelper.trackingParam(-1)));
			TrackingTask task = new TrackingTask();
			task.send(new String[] { s });
		}
	}
}

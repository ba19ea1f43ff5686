// Stand-in for the Mobclix SDK's MobclixFullScreenAdView (not in the tree): has no ads; a request reports a failed load (-1) to its listeners on the main thread, so there is never one to display.
package com.mobclix.android.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MobclixFullScreenAdView {
	private final List<MobclixFullScreenAdViewListener> mListeners = new CopyOnWriteArrayList<MobclixFullScreenAdViewListener>();

	public MobclixFullScreenAdView(Activity activity) {
	}

	public void addMobclixAdViewListener(MobclixFullScreenAdViewListener l) {
		mListeners.add(l);
	}

	public void removeMobclixAdViewListener(MobclixFullScreenAdViewListener l) {
		mListeners.remove(l);
	}

	public void requestAd() {
		new Handler(Looper.getMainLooper()).post(() -> {
			for (MobclixFullScreenAdViewListener l : mListeners) l.onFailedLoad(this, -1);
		});
	}

	public void displayRequestedAd() {
	}

	public void requestAndDisplayAd() {
		requestAd();
	}
}

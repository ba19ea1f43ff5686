// Stand-in for the Mobclix SDK's MobclixAdView (not in the tree): an empty view with no ads; getAd() reports a failed load (-1) to its listeners on the main thread unless cancelled.
package com.mobclix.android.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MobclixAdView extends View {
	private final List<MobclixAdViewListener> mListeners = new CopyOnWriteArrayList<MobclixAdViewListener>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mFail = () -> {
		for (MobclixAdViewListener l : mListeners) l.onFailedLoad(this, -1);
	};

	public MobclixAdView(Context context) {
		super(context);
	}

	public void setRefreshTime(long millis) {
	}

	public void setShouldRotate(boolean rotate) {
	}

	public void addMobclixAdViewListener(MobclixAdViewListener l) {
		mListeners.add(l);
	}

	public void removeMobclixAdViewListener(MobclixAdViewListener l) {
		mListeners.remove(l);
	}

	public void getAd() {
		mHandler.post(mFail);
	}

	public void cancelAd() {
		mHandler.removeCallbacks(mFail);
	}
}

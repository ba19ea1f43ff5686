// Stand-in for the Rentavik SDK's DelayedCallbackExecutor (not in the tree): runs a callback on the main thread after a delay.
package com.rentavik.lib.component.networkcomponent;

import android.os.Handler;
import android.os.Looper;

public final class DelayedCallbackExecutor {
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final long mDelay;
	private final Runnable mCallback;

	public DelayedCallbackExecutor(long delayMillis, Runnable callback) {
		mDelay = delayMillis;
		mCallback = callback;
	}

	public void execute() {
		mHandler.postDelayed(mCallback, mDelay);
	}

	public void clear() {
		mHandler.removeCallbacks(mCallback);
	}
}

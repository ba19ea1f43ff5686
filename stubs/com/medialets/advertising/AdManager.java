// Stand-in for the Medialets SDK's AdManager (not in the tree): keeps the current activity and the sync listener.
package com.medialets.advertising;

import android.app.Activity;

public final class AdManager {
	public interface SyncListener {
		void onSyncStarted();

		void onSyncFailed(int resultCode);

		void onSyncComplete();
	}

	private static final AdManager INSTANCE = new AdManager();
	private Activity mActivity;
	SyncListener mSyncListener;

	public static AdManager getInstance() {
		return INSTANCE;
	}

	public void setCurrentActivity(Activity a) {
		mActivity = a;
	}

	public void start(Activity a) {
		mActivity = a;
	}

	public void resume(Activity a) {
		mActivity = a;
	}

	public void stop(Activity a) {
		if (mActivity == a) mActivity = null;
	}

	public void setSyncListener(SyncListener l) {
		mSyncListener = l;
	}
}

// Stand-in for the Smaato SDK's SOMABanner (not in the tree): an empty view with no ads; a fetch reports a failure on the main thread and hides the banner if asked to.
package com.smaato.SOMA;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class SOMABanner extends View {
	public interface AdListener {
		void onReceiveAd(SOMABanner banner);

		void onFailedToReceiveAd(SOMABanner banner);
	}

	private AdListener mListener;
	private boolean mHideWhenError;

	public SOMABanner(Context context) {
		super(context);
	}

	public void setAutoRefresh(boolean on) {
	}

	public void setFontColor(int color) {
	}

	public void setAnimationOn(boolean on) {
	}

	public void setHideWhenError(boolean hide) {
		mHideWhenError = hide;
	}

	public void setPubID(String id) {
	}

	public void setAdID(String id) {
	}

	public void setListener(AdListener l) {
		mListener = l;
	}

	public void fetchDrawableOnThread() {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (mHideWhenError) setVisibility(GONE);
			if (mListener != null) mListener.onFailedToReceiveAd(this);
		});
	}
}

// Stand-in for the Medialets SDK's BannerAdView (not in the tree): has no ads; prepare() reports none available.
package com.medialets.advertising;

import android.content.Context;

public class BannerAdView extends AdView {
	private AdListener mListener;

	public BannerAdView(Context context) {
		super(context);
	}

	public void setSlotName(String name) {
		setContentDescription(name);
	}

	public void setWidth(int width) {
		setMinimumWidth(width);
	}

	public void setHeight(int height) {
		setMinimumHeight(height);
	}

	public void setAdListener(AdListener l) {
		mListener = l;
	}

	public void prepare() {
		if (mListener != null) mListener.onNoAdsAvailable(this);
	}

	public void dismiss() {
		setVisibility(GONE);
	}
}

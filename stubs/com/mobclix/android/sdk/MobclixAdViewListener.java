// Stand-in for the Mobclix SDK's MobclixAdViewListener (not in the tree).
package com.mobclix.android.sdk;

public interface MobclixAdViewListener {
	String keywords();

	String query();

	void onCustomAdTouchThrough(MobclixAdView view, String url);

	void onFailedLoad(MobclixAdView view, int errorCode);

	void onSuccessfulLoad(MobclixAdView view);

	void onAdClick(MobclixAdView view);

	boolean onOpenAllocationLoad(MobclixAdView view, int openAllocationCode);
}

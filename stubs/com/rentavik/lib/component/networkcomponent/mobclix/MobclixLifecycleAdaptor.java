// Stand-in for the Rentavik SDK's MobclixLifecycleAdaptor (not in the tree): passes Mobclix banner events to the listener until cancelled.
package com.rentavik.lib.component.networkcomponent.mobclix;

import com.mobclix.android.sdk.MobclixAdView;
import com.mobclix.android.sdk.MobclixAdViewListener;
import com.rentavik.lib.component.networkcomponent.AbstractLifecycleAdaptor;

final class MobclixLifecycleAdaptor extends AbstractLifecycleAdaptor<MobclixAdView> implements MobclixAdViewListener {
	private final MobclixAdViewListener mListener;

	MobclixLifecycleAdaptor(MobclixAdViewListener listener, String viewId) {
		super(viewId + " MobclixLifecycleAdaptor");
		mListener = listener;
	}

	@Override
	protected void invokeFailImpl(MobclixAdView view, Object... params) {
		mListener.onFailedLoad(view, (Integer) params[0]);
	}

	@Override
	protected void invokeSuccessImpl(MobclixAdView view, Object... params) {
		mListener.onSuccessfulLoad(view);
	}

	public String keywords() {
		return mListener.keywords();
	}

	public String query() {
		return mListener.query();
	}

	public void onCustomAdTouchThrough(MobclixAdView view, String url) {
		if (!isCancelled()) mListener.onCustomAdTouchThrough(view, url);
	}

	public void onFailedLoad(MobclixAdView view, int errorCode) {
		fail(view, errorCode);
	}

	public void onSuccessfulLoad(MobclixAdView view) {
		success(view);
	}

	public void onAdClick(MobclixAdView view) {
		if (!isCancelled()) mListener.onAdClick(view);
	}

	public boolean onOpenAllocationLoad(MobclixAdView view, int openAllocationCode) {
		return !isCancelled() && mListener.onOpenAllocationLoad(view, openAllocationCode);
	}
}

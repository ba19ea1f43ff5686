// Stand-in for the Rentavik SDK's SmaatoLifecycleAdaptor (not in the tree): passes SOMABanner results to the listener until cancelled.
package com.rentavik.lib.component.networkcomponent.smaato;

import com.rentavik.lib.component.networkcomponent.AbstractLifecycleAdaptor;
import com.smaato.SOMA.SOMABanner;

final class SmaatoLifecycleAdaptor extends AbstractLifecycleAdaptor<SOMABanner> implements SOMABanner.AdListener {
	private final SOMABanner.AdListener mListener;

	SmaatoLifecycleAdaptor(SOMABanner.AdListener listener, String viewId) {
		super(viewId + " SmaatoLifecycleAdaptor");
		mListener = listener;
	}

	@Override
	protected void invokeFailImpl(SOMABanner banner, Object... params) {
		mListener.onFailedToReceiveAd(banner);
	}

	@Override
	protected void invokeSuccessImpl(SOMABanner banner, Object... params) {
		mListener.onReceiveAd(banner);
	}

	@Override
	public void onReceiveAd(SOMABanner banner) {
		success(banner);
	}

	@Override
	public void onFailedToReceiveAd(SOMABanner banner) {
		fail(banner);
	}
}

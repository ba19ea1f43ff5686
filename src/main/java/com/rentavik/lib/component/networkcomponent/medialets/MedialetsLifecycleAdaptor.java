/*
 * Bridges the banner SDK's AdView listener into the shared lifecycle base class. Visible and
 * no-ads events go through the base class's success and fail methods. The implementation hooks
 * forward those outcomes to the wrapped listener. Finished-loading and interstitial-dismissed
 * events are forwarded to the wrapped listener directly.
 */
package com.rentavik.lib.component.networkcomponent.medialets;

import com.rentavik.lib.component.networkcomponent.AbstractLifecycleAdaptor;
import com.medialets.advertising.AdView;

final class MedialetsLifecycleAdaptor extends AbstractLifecycleAdaptor<AdView> implements AdView.AdListener {
	private final AdView.AdListener mListener;

	MedialetsLifecycleAdaptor(final AdView.AdListener listener, final String viewId) {
		// The tag combines the view id with this class name.
		super(viewId + " " + MedialetsLifecycleAdaptor.class.getSimpleName());
		mListener = listener;
	}

	@Override
	protected void invokeFailImpl(final AdView object, final Object... params) {
		// The fail hook ignores extra parameters and forwards only the ad view.
		mListener.onNoAdsAvailable(object);
	}

	@Override
	protected void invokeSuccessImpl(final AdView object, final Object... params) {
		mListener.onAdVisible(object);
	}

	@Override
	public void onAdVisible(final AdView adView) {
		success(adView);		
	}

	@Override
	public void onFinishedLoadingView(final AdView adView) {
		// Passed straight through without touching the base-class lifecycle.
		mListener.onFinishedLoadingView(adView);
	}

	@Override
	public void onInterstitialDismissed(final AdView adView) {
		mListener.onInterstitialDismissed(adView);
	}

	@Override
	public void onNoAdsAvailable(final AdView adView) {
		fail(adView);
	}
}

// Stand-in for the Rentavik SDK's AbstractAdaptor and its layout-params resolver (not in the tree): the adaptors' common state; with no mediation core, adaptor events go to a listener that logs them.
package com.rentavik.lib.component;

import android.content.Context;
import android.view.ViewGroup;

import com.rentavik.lib.component.networkcomponent.AbstractLifecycleAdaptor;
import com.rentavik.lib.util.LoggerExt;

import java.util.Map;

public abstract class AbstractAdaptor implements IRentavikAdaptor {
	public static final class LayoutParamsResolver {
		public ViewGroup.LayoutParams resolveParameters() {
			return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	protected static final LoggerExt LOG = LoggerExt.getInstance();
	protected String mTag;
	private final Context mContext;
	private final String mViewId;
	private final LayoutParamsResolver mResolver = new LayoutParamsResolver();
	private final IRentavikAdaptorListener mListener = new IRentavikAdaptorListener() {
		public void didLoad(String network, boolean interstitial) { LOG.logInfo(mTag, "{0} loaded", network); }
		public void failedToLoad(String network, boolean interstitial, String cause) { LOG.logInfo(mTag, "{0} failed: {1}", network, cause); }
		public void adWasClicked(String network, boolean interstitial) { LOG.logInfo(mTag, "{0} clicked", network); }
	};
	private AbstractLifecycleAdaptor<?> mBannerLifecycle, mInterstitialLifecycle;

	protected AbstractAdaptor(Context context, String viewId) {
		mContext = context;
		mViewId = viewId;
	}

	protected abstract void checkParameters(Map<String, ?> paramsFromServer) throws IllegalArgumentException;

	protected static void checkNotNull(Object o, String message) {
		if (o == null) throw new IllegalArgumentException(message);
	}

	protected Context getContext() {
		return mContext;
	}

	protected String getViewId() {
		return mViewId;
	}

	public IRentavikAdaptorListener getAdaptorListener() {
		return mListener;
	}

	public LayoutParamsResolver getLayoutParamsResolver() {
		return mResolver;
	}

	protected void setBannerLifecycle(AbstractLifecycleAdaptor<?> l) { mBannerLifecycle = l; }
	protected AbstractLifecycleAdaptor<?> getBannerLifecycle() { return mBannerLifecycle; }
	protected void setInterstitialLifecycle(AbstractLifecycleAdaptor<?> l) { mInterstitialLifecycle = l; }
	protected AbstractLifecycleAdaptor<?> getInterstitialLifecycle() { return mInterstitialLifecycle; }

	public void precacheInterstitialAd() {
	}

	public void showPrecachedInterstitialAd() {
	}

	public void resume() {
	}

	/** Cancels the lifecycles, so no callback arrives after it. */
	public void destroy() {
		if (mBannerLifecycle != null) mBannerLifecycle.cancel();
		if (mInterstitialLifecycle != null) mInterstitialLifecycle.cancel();
	}
}

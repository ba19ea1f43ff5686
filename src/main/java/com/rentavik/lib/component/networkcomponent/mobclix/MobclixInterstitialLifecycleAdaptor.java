/*
 * Wraps a MobclixFullScreenAdViewListener so that interstitial load failures, load completions and
 * presentations pass through AbstractLifecycleAdaptor's fail and success paths before they reach
 * it. Each callback packs its data into a ParamsHolder, and invokeFailImpl and invokeSuccessImpl
 * unpack it to call the matching method on the wrapped listener. keywords and query are forwarded
 * directly, and onDismissAd is forwarded only while isCancelled is false.
 */
package com.rentavik.lib.component.networkcomponent.mobclix;

import com.rentavik.lib.component.networkcomponent.AbstractLifecycleAdaptor;
import com.mobclix.android.sdk.MobclixFullScreenAdView;
import com.mobclix.android.sdk.MobclixFullScreenAdViewListener;

/**
 * An adaptor class which mimics {@link MobclixFullScreenAdViewListener} interface taking care not
 * to send information to <code>external</code> listener if the wrapper is <code>destroyed</code>
 * 
 */
final class MobclixInterstitialLifecycleAdaptor extends AbstractLifecycleAdaptor<MobclixFullScreenAdView>
                                                implements MobclixFullScreenAdViewListener {

    private final MobclixFullScreenAdViewListener mListener;

    MobclixInterstitialLifecycleAdaptor(final MobclixFullScreenAdViewListener listener, final String viewId) {
        super(viewId + " MobclixInterstitialLifecycleAdaptor");
        mListener = listener;
    }

    public String keywords() {
        return mListener.keywords();
    }

    public void onDismissAd(final MobclixFullScreenAdView adView) {
        if (!isCancelled()) {
            mListener.onDismissAd(adView);
        }
    }

    public void onFailedLoad(final MobclixFullScreenAdView adView, final int errorCode) {
        // The error code travels in the holder so invokeFailImpl can pass it on unchanged.
        final ParamsHolder params = new ParamsHolder();
        params.mErrorCode = errorCode;
        fail(adView, params);
    }

    public void onFinishLoad(final MobclixFullScreenAdView adView) {
        final ParamsHolder params = new ParamsHolder();
        // Finish and present both go through success, so this flag is the only thing that tells
        // them apart in invokeSuccessImpl.
        params.mIsOnLoad = true;
        success(adView, params);
    }

    public void onPresentAd(final MobclixFullScreenAdView adView) {
        success(adView, new ParamsHolder());
    }

    public String query() {
        return mListener.query();
    }

    @Override
    protected void invokeFailImpl(final MobclixFullScreenAdView adView, final Object... extraParams) {
        // With no extra parameters the listener receives -1 as the error code.
        if (null != extraParams) {
            final ParamsHolder paramsObj = (ParamsHolder) extraParams[0];
            mListener.onFailedLoad(adView, paramsObj.mErrorCode);
        } else {
            mListener.onFailedLoad(adView, -1);
        }
    }

    @Override
    protected void invokeSuccessImpl(final MobclixFullScreenAdView adView, final Object... extraParams) {
        // Every success call in this class passes a ParamsHolder as the first extra parameter, so
        // this cast and index hold for them.
        final ParamsHolder paramsObj = (ParamsHolder) extraParams[0];
        if (paramsObj.mIsOnLoad) {
            mListener.onFinishLoad(adView);
        } else {
            mListener.onPresentAd(adView);
        }
    }

    private static class ParamsHolder {
        boolean mIsOnLoad;
        /**
         * -1 is the error code used when none is supplied.
         */
        int mErrorCode = -1;
    }
}

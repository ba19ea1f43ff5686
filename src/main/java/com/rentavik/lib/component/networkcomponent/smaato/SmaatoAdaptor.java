/*
 * Adapts the Smaato SOMABanner to the adaptor framework as a banner-only network. checkParameters
 * reads the required pubID and the optional adSpaceID, which getNewAd then sets on each new
 * banner. Every getNewAd builds and configures a fresh banner and attaches a lifecycle adaptor
 * around a weakly held listener. It then starts fetching and returns the banner inside a
 * ClickAwareWrapper with layout params from the resolver. The listener reports load success and
 * failure to the adaptor listener as "smaato".
 */
package com.rentavik.lib.component.networkcomponent.smaato;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.rentavik.lib.component.AbstractAdaptor;
import com.rentavik.lib.component.IRentavikAdaptor;
import com.rentavik.lib.component.networkcomponent.ClickAwareWrapper;
import com.smaato.SOMA.SOMABanner;

import java.lang.ref.WeakReference;
import java.util.Map;

final class SmaatoAdaptor extends AbstractAdaptor {

    private static final String NETWORK_NAME = "smaato";

    private SOMABanner mSmaato;
    private String mPubId;
    /**
     * Not null-checked, so a missing adSpaceID reaches setAdID as null.
     */
    private String mAdSpaceId;

    SmaatoAdaptor(final Context context, final String viewId) {
        super(context, viewId);
        mTag = viewId + " SmaatoAdaptor";
    }

    @Override
    protected void checkParameters(final Map<String, ?> paramsFromServer) throws IllegalArgumentException {
        mPubId = (String) paramsFromServer.get("pubID");
        checkNotNull(mPubId, "pubID can not be null");
        LOG.logInfo(mTag, "pubID for mSmaato: {0}", mPubId);
        mAdSpaceId = (String) paramsFromServer.get("adSpaceID");
        LOG.logInfo(mTag, "adSpaceId for mSmaato: {0}", mAdSpaceId);
    }

    private SOMABanner createComponent() {
        // Each call overwrites mSmaato, with auto refresh and animation off and the banner hidden
        // when an error occurs.
        mSmaato = new SOMABanner(getContext());
        mSmaato.setAutoRefresh(false);
        mSmaato.setFontColor(Color.RED);
        mSmaato.setAnimationOn(false);
        mSmaato.setHideWhenError(true);
        return mSmaato;
    }

    public void destroy() {
        super.destroy();
        mSmaato = null;
    }

    private ViewGroup wrap(final View view) {
        // The caller gets this wrapper rather than the banner itself, and the layout params are
        // set on the wrapper.
        final ViewGroup adaptorView =
            new ClickAwareWrapper(getContext(), getAdaptorListener(), getViewId(), NETWORK_NAME);
        adaptorView.addView(view);
        adaptorView.setLayoutParams(getLayoutParamsResolver().resolveParameters());
        return adaptorView;
    }

    public IRentavikAdaptor.RentavikAdType getAdType() {
        return IRentavikAdaptor.RentavikAdType.BANNER_AD_TYPE;
    }

    public String getNetworkName() {
        return NETWORK_NAME;
    }

    public View getNewAd() {
        final SOMABanner view = createComponent();
        view.setPubID(mPubId);
        view.setAdID(mAdSpaceId);

        final SmaatoLifecycleAdaptor smaatoLifecycleAdaptor =
            new SmaatoLifecycleAdaptor(new SmaatoListener(this), getViewId());
        // The lifecycle adaptor is stored before the fetch starts, so load results pass through
        // it.
        setBannerLifecycle(smaatoLifecycleAdaptor);
        view.setListener(smaatoLifecycleAdaptor);

        // The fetch begins before wrapping; its outcome arrives later through the listener.
        view.fetchDrawableOnThread();
        return wrap(view);
    }

    public View precacheAd() {
        // Precaching builds and starts a new banner exactly as getNewAd does.
        return getNewAd();
    }

    public boolean supports(final String feature) {
        // Answers true for every feature string.
        return true;
    }

    /**
     * Holds the adaptor weakly; callbacks do nothing once it has been collected.
     */
    private static class SmaatoListener implements SOMABanner.AdListener {

        private final WeakReference<SmaatoAdaptor> mAdaptor;

        SmaatoListener(final SmaatoAdaptor adaptor) {
            mAdaptor = new WeakReference<SmaatoAdaptor>(adaptor);
        }

        @Override
        public void onReceiveAd(final SOMABanner somaBanner) {
            final SmaatoAdaptor adaptor = mAdaptor.get();
            if (null != adaptor) {
                LOG.logInfo(adaptor.mTag, "Smaato banner recieved...");
                // Reported with the interstitial flag false, since this network only serves
                // banners.
                adaptor.getAdaptorListener().didLoad(NETWORK_NAME, false);
            }
        }

        @Override
        public void onFailedToReceiveAd(final SOMABanner somaBanner) {
            final SmaatoAdaptor adaptor = mAdaptor.get();
            if (null != adaptor) {
                LOG.logInfo(adaptor.mTag, "Failed to recieve mSmaato... Restarting...");
                // Reported with the interstitial flag false and an empty message.
                adaptor.getAdaptorListener().failedToLoad(NETWORK_NAME, false, "");
            }
        }

    }
}

/*
 * Adapts the Mobclix SDK to the adaptor framework, serving either a banner-style view or a
 * full-screen interstitial depending on server parameters. checkParameters must run before any ad
 * call, because it sets the application id, the interstitial flag and the rectangle-or-banner
 * choice that getNewAd and createComponent read. For banners, each getNewAd builds a fresh view
 * and hooks up a new lifecycle adaptor wrapping a weakly held listener. It then copies the
 * application id into the Mobclix singleton and requests an ad. For interstitials it builds a
 * full-screen view and requests and displays it in one step, and listener callbacks report loads,
 * failures and clicks to the adaptor listener as "mobclix".
 */
package com.rentavik.lib.component.networkcomponent.mobclix;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.rentavik.lib.component.AbstractAdaptor;
import com.rentavik.lib.component.IRentavikAdaptor;
import com.mobclix.android.sdk.Mobclix;
import com.mobclix.android.sdk.MobclixAdView;
import com.mobclix.android.sdk.MobclixAdViewListener;
import com.mobclix.android.sdk.MobclixFullScreenAdView;
import com.mobclix.android.sdk.MobclixFullScreenAdViewListener;
import com.mobclix.android.sdk.MobclixIABRectangleMAdView;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Map;

final class MobclixAdaptor extends AbstractAdaptor {

    /**
     * Together these form the 300x250 size; checkParameters compares the server's adHeight and
     * adWidth against these strings to choose the rectangle view.
     */
    private static final String DEFAULT_BIG_HEIGHT = "250";
    private static final String DEFAULT_BIG_WIDTH = "300";
    private static final String NETWORK_NAME = "mobclix";

    /**
     * Replaced on every banner getNewAd; the earlier view is only dropped from this field.
     */
    private MobclixAdView mBannerView;
    private MobclixFullScreenAdView mInterstitialView;

    /**
     * Both flags are set by checkParameters; mIsBigBanner is only updated when the ad is not an
     * interstitial.
     */
    private boolean mIsInterstitial;
    private boolean mIsBigBanner;
    /**
     * Copied into the Mobclix singleton by setNewId just before each banner request.
     */
    String mMcApplicationId;

    MobclixAdaptor(final Context context, final String viewId) {
        super(context, viewId);
        mTag = viewId + " MobclixAdaptor";
    }

    /**
     * Builds the rectangle view when mIsBigBanner is set and the banner view otherwise, and
     * applies the same init settings to either one.
     */
    private MobclixAdView createComponent() {
        MobclixAdView inst;
        if (mIsBigBanner) {
            inst = new MobclixIABRectangleMAdView(getContext());
            LOG.logInfo(mTag, "Rectangular Mobclix implementation instantiated.");
        } else {
            inst = new MobclixMMABannerXLAdView(getContext());
            LOG.logInfo(mTag, "Banner Mobclix implementation instantiated.");
        }
        init(inst);
        return inst;
    }

    public View getNewAd() {
        View view = null;
        if (!mIsInterstitial) {
            mBannerView = createComponent();
            // Removes the lifecycle adaptor stored by an earlier call, if any, from the new view
            // before a replacement is stored and added.
            unsubscribeBannerListener(mBannerView);

            final MobclixLifecycleAdaptor bannerAdaptor = new MobclixLifecycleAdaptor(
                new MobclixBannerViewListener(this), getViewId());
            // The lifecycle adaptor is stored so that a later getNewAd can find it and unsubscribe
            // it.
            setBannerLifecycle(bannerAdaptor);
            mBannerView.addMobclixAdViewListener(bannerAdaptor);

            // setNewId runs right before getAd so the request carries this adaptor's
            // MCApplicationId; if it fails, the error is only logged and the request still goes
            // ahead.
            setNewId();
            mBannerView.getAd();

            view = mBannerView;
        } else {
            // On the interstitial path the ad is shown directly, so this method returns null.
            showInterstitial();
        }
        return view;
    }

    /**
     * Banners are requested just as getNewAd does; for interstitials this shows the ad at once and
     * returns null.
     */
    public View precacheAd() {
        return getNewAd();
    }

    public String getNetworkName() {
        return NETWORK_NAME;
    }

    /**
     * Requests an interstitial without showing it; showPrecachedInterstitialAd must be called
     * afterwards to display it.
     */
    public void precacheInterstitialAd() {
        createInterstitial();
        mInterstitialView.requestAd();
    }

    /**
     * Answers true for every feature string, including null.
     */
    public boolean supports(final String feature) {
        return true;
    }

    public IRentavikAdaptor.RentavikAdType getAdType() {
        return mIsInterstitial ? IRentavikAdaptor.RentavikAdType.INTERSTITIAL_AD_TYPE
                : IRentavikAdaptor.RentavikAdType.BANNER_AD_TYPE;
    }

    public void showPrecachedInterstitialAd() {
        // If no interstitial has been created yet, nothing is displayed and nothing is reported;
        // otherwise didLoad is sent with the interstitial flag true.
        if (null != mInterstitialView) {
            mInterstitialView.displayRequestedAd();
            getAdaptorListener().didLoad(NETWORK_NAME, true);
        }
    }

    /**
     * The banner field holds whichever view createComponent built, rectangle or banner.
     */
    MobclixAdView getImplementationAd() {
        return mBannerView;
    }

    private void showInterstitial() {
        createInterstitial();
        mInterstitialView.requestAndDisplayAd();
    }

    private void createInterstitial() {
        // The context must be an Activity, or this cast throws ClassCastException.
        mInterstitialView = new MobclixFullScreenAdView((Activity) getContext());
        unsubscribeInterstitialsListener(mInterstitialView);
        final MobclixInterstitialLifecycleAdaptor interstitialAdaptor = new MobclixInterstitialLifecycleAdaptor(
                new MobclixInterstitialListener(this), getViewId());
        setInterstitialLifecycle(interstitialAdaptor);
        mInterstitialView.addMobclixAdViewListener(interstitialAdaptor);
    }

    private void unsubscribeBannerListener(MobclixAdView instance) {
        // getBannerLifecycle is null before the first banner, so nothing is removed then.
        final MobclixAdViewListener bannerAdaptor = (MobclixAdViewListener) getBannerLifecycle();
        if (null != bannerAdaptor) {
            instance.removeMobclixAdViewListener(bannerAdaptor);
        }
    }

    private void unsubscribeInterstitialsListener(MobclixFullScreenAdView instance) {
        final MobclixFullScreenAdViewListener interstitialAdaptor =
            (MobclixFullScreenAdViewListener) getInterstitialLifecycle();
        if (null != interstitialAdaptor) {
            instance.removeMobclixAdViewListener(interstitialAdaptor);
        }
    }

    /**
     * Writes the declared field "applicationId" of the Mobclix singleton by reflection. Any
     * exception, such as a missing field or a denied access, is caught and logged, and the old id
     * stays in place.
     */
    private void setNewId() {
        try {
            final Mobclix mob = Mobclix.getInstance();
            final Field f = mob.getClass().getDeclaredField("applicationId");
            f.setAccessible(true);
            f.set(mob, mMcApplicationId);
        } catch(final Exception e) {
            LOG.logError(mTag, "Fatal Error! Mobclix Advertise could not be updated!");
            LOG.logError(mTag, e.getMessage());
        }
    }

    /**
     * Clears both view references after the superclass teardown, so showPrecachedInterstitialAd
     * does nothing afterwards.
     */
    public void destroy() {
        super.destroy();
        mBannerView = null;
        mInterstitialView = null;
    }

    private void init(MobclixAdView instance) {
        // Applied to every banner view before any listener is attached.
        instance.setRefreshTime(-1);
        instance.setShouldRotate(false);
    }

    @Override
    protected void checkParameters(final Map<String, ?> paramsFromServer) throws IllegalArgumentException {
        // A value that is not a String throws ClassCastException here.
        mMcApplicationId = (String) paramsFromServer.get("MCApplicationId");
        checkNotNull(mMcApplicationId, "MCApplicationId can not be null");
        // parseBoolean turns a missing value, or anything other than "true" in any case, into
        // false, which selects the banner path.
        mIsInterstitial = Boolean.parseBoolean((String)paramsFromServer.get("isInterstitial"));
        LOG.logInfo(mTag, "mMcApplicationId for Mobclix: {0}", mMcApplicationId);
        if (!mIsInterstitial) {
            final Object height = paramsFromServer.get("adHeight");
            final Object width = paramsFromServer.get("adWidth");
            checkNotNull(height, "adHeight can not be null");
            checkNotNull(width, "adWidth can not be null");
            // equals only matches String values. For example, "250" and "300" select the
            // rectangle, "50" and "320" select the banner, and an Integer 250 also selects the
            // banner.
            mIsBigBanner = DEFAULT_BIG_HEIGHT.equals(height) && DEFAULT_BIG_WIDTH.equals(width);
        }
    }

    /**
     * Holds the adaptor weakly; each callback does nothing once the adaptor has been collected.
     */
    private static class MobclixBannerViewListener implements MobclixAdViewListener {

        private final WeakReference<MobclixAdaptor> mMobclixComponent;

        MobclixBannerViewListener(final MobclixAdaptor mobclixComponent) {
            mMobclixComponent = new WeakReference<MobclixAdaptor>(mobclixComponent);
        }

        public String keywords() {
            return null;
        }

        public void onCustomAdTouchThrough(final MobclixAdView mobclixadview, final String url) {
            final MobclixAdaptor comp = mMobclixComponent.get();
            if (null != comp) {
                LOG.logInfo(comp.mTag, "onCustomAdTouchThrough Mobclix... {0}", url);
            }
        }

        public void onFailedLoad(final MobclixAdView mobclixadview, final int errorCode) {
            final MobclixAdaptor comp = mMobclixComponent.get();
            if (null != comp) {
                LOG.logInfo(comp.mTag, "Failed to recieve Mobclix... Restarting...");
                // The error code is not forwarded: failure is reported with the interstitial flag
                // false and an empty message.
                comp.getAdaptorListener().failedToLoad(NETWORK_NAME, false, "");
            }
        }

        public void onSuccessfulLoad(final MobclixAdView mobclixadview) {
            final MobclixAdaptor comp = mMobclixComponent.get();
            if (null != comp) {
                // Stops the view from fetching further ads once one has loaded; uses the view that
                // called back.
                mobclixadview.cancelAd();
                comp.getAdaptorListener().didLoad(NETWORK_NAME, false);
            }
        }

        public String query() {
            return null;
        }

        /**
         * Clicks are reported with the interstitial flag false.
         */
        public void onAdClick(final MobclixAdView view) {
            final MobclixAdaptor comp = mMobclixComponent.get();
            if (null != comp) {
                comp.getAdaptorListener().adWasClicked(NETWORK_NAME, false);
            }
        }

        public boolean onOpenAllocationLoad(final MobclixAdView adView, final int openAllocationCode) {
            return false;
        }
    }

    private static class MobclixInterstitialListener implements MobclixFullScreenAdViewListener {

        private final WeakReference<MobclixAdaptor> mMobclixComponent;

        MobclixInterstitialListener(final MobclixAdaptor mobclixComponent) {
            mMobclixComponent = new WeakReference<MobclixAdaptor>(mobclixComponent);
        }

        public String keywords() {
            return null;
        }

        /**
         * Dismissal is not reported to the adaptor listener.
         */
        public void onDismissAd(final MobclixFullScreenAdView adView) {}

        public void onFailedLoad(final MobclixFullScreenAdView adView, final int errorCode) {
            final MobclixAdaptor comp = mMobclixComponent.get();
            if (null != comp) {
                LOG.logInfo(comp.mTag, "Failed to recieve Mobclix interstitial... Restarting...");
                comp.getAdaptorListener().failedToLoad(NETWORK_NAME, true, "");
            }
        }

        public void onFinishLoad(final MobclixFullScreenAdView adView) {
            final MobclixAdaptor comp = mMobclixComponent.get();
            if (null != comp) {
                LOG.logInfo(comp.mTag, "Mobclix onFinishLoad()");
                comp.getAdaptorListener().didLoad(NETWORK_NAME, true);
            }
        }

        public void onPresentAd(final MobclixFullScreenAdView adView) {
            // Presenting the ad is reported the same way as a finished load, as didLoad with the
            // interstitial flag true.
            onFinishLoad(adView);
        }

        public String query() {
            return null;
        }
    }
}

/*
 * Wraps the video-ad SDK behind the adaptor contract and picks between a banner and an
 * interstitial using the server parameter read in checkParameters. getNewAd initialises the SDK
 * with the app key and checks whether the needed ad type is available. If it is not, a failure
 * callback is scheduled through a delayed executor. If it is, an SDK listener is registered and
 * either a banner view wrapped for click tracking is returned, or the SDK activity is launched
 * through the activity launcher, which calls back into this class for its intent and its launch
 * result.
 */
package com.rentavik.lib.component.networkcomponent.ivdopia;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.rentavik.lib.component.AbstractAdaptor;
import com.rentavik.lib.component.IRentavikAdaptor;
import com.rentavik.lib.component.activitylauncher.ActivtyLauncher;
import com.rentavik.lib.component.activitylauncher.IActivityLauncherSource;
import com.rentavik.lib.component.networkcomponent.ClickAwareWrapper;
import com.rentavik.lib.component.networkcomponent.DelayedCallbackExecutor;
import com.elmelia.client.android.VDO;
import com.elmelia.client.android.VDOActivity;
import com.elmelia.client.android.VDOView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Timer;

/**
 * Adapts the iElmelia SDK to the Rentavik adaptor contract; banners are returned as a wrapped view,
 * interstitials are shown by launching the SDK activity.
 */
final class IvdopiaAdaptor extends AbstractAdaptor implements Runnable, IActivityLauncherSource {
	/**
	 * Delay handed to DelayedCallbackExecutor before run() reports that no ad was ready.
	 */
	private static final long CALLBACK_DELAY = 50;

	private static final String NETWORK_NAME = "ivdopia";
	private String mAppKey;
	/**
	 * Chosen per server parameters; it decides both the returned ad type and which availability
	 * check getNewAd applies.
	 */
	private boolean mIsInterstitial;
	/**
	 * Current banner view, replaced on each banner request and cleared by destroy.
	 */
	private VdoView mVdoView;
	private final DelayedCallbackExecutor mFailedExecutor;
	private final ActivtyLauncher mActivtyLauncher;

	IvdopiaAdaptor(final Context context, final String viewId) {
		super(context, viewId);
		mTag = viewId + " " + IvdopiaAdaptor.class.getSimpleName();
		mFailedExecutor = new DelayedCallbackExecutor(CALLBACK_DELAY, this);
		mActivtyLauncher = new ActivtyLauncher(this, getContext());
	}

	@Override
	public void run() {
		// Runs through mFailedExecutor when getNewAd finds no ad of the requested kind; the
		// message depends on the kind that was asked for.
		final String description = mIsInterstitial ? "Interstitial is not ready yet." : "Banner is not ready yet.";
		getAdaptorListener().failedToLoad(NETWORK_NAME, mIsInterstitial, description);
	}

	@Override
	protected void checkParameters(final Map<String, ?> paramsFromServer) throws IllegalArgumentException {
		mAppKey = (String) paramsFromServer.get("appKey");
		mIsInterstitial = true;
		checkNotNull(mAppKey, "appKey can not be null");
		final Object isInterstitial = paramsFromServer.get("isInterstitial");
		// Only the string YES, in any case, selects an interstitial; a missing key or any other
		// value gives a banner. A non-String value throws ClassCastException at the cast.
		mIsInterstitial = isInterstitial != null && ((String) isInterstitial).equalsIgnoreCase("YES");
		LOG.logInfo(mTag, "appKey for vdoView: {0}", mAppKey);
	}

	private void createComponent() {
		// Before a new banner view replaces an earlier one, the earlier view's internal timer is
		// cancelled.
		if (mVdoView != null)
			cancelTimer();
		mVdoView = new VdoView(getContext());
		mVdoView.requestFocus();
		mVdoView.rotateBanners(false);
	}

	/**
	 * Reads the Timer stored in VDOView's private field e by reflection and cancels it. Any
	 * failure, such as a missing field or a value of another type, is only logged as a warning.
	 */
	private void cancelTimer() {
		try {
			final Field field = VDOView.class.getDeclaredField("e");
			field.setAccessible(true);
			final Timer timer = (Timer) field.get(mVdoView);
			if (timer != null) {
				timer.cancel();
			}
		} catch (final Exception e) {
			LOG.logWarning(mTag, "Could not cancel default timer.");
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		mVdoView = null;
		// Clears the delayed failure executor built in the constructor.
		mFailedExecutor.clear();
	}

	private ViewGroup wrap(final View view) {
		// Wraps the SDK view so the wrapper, given the adaptor listener, view id and network name,
		// sits between the host and the ad.
		final ViewGroup adaptorView = new ClickAwareWrapper(getContext(), getAdaptorListener(), getViewId(), NETWORK_NAME);
		adaptorView.addView(view);
		return adaptorView;
	}

	@Override
	public IRentavikAdaptor.RentavikAdType getAdType() {
		return mIsInterstitial ? IRentavikAdaptor.RentavikAdType.INTERSTITIAL_AD_TYPE : IRentavikAdaptor.RentavikAdType.BANNER_AD_TYPE;
	}

	@Override
	public String getNetworkName() {
		return NETWORK_NAME;
	}

	@Override
	public View getNewAd() {
		// Stays null for an interstitial or when no ad is available; only the banner branch
		// assigns it.
		ViewGroup view = null;
		final Context context = getContext();
		VDO.initialize(mAppKey, context);
		// ad type ids: 44294 banner, 44290 in-app video, 44289 pre-app video
		final boolean bannerAvailable = VDO.isAdAvailable(44294, context);
		final boolean videoAvailable = VDO.isAdAvailable(44290, context);
		LOG.logDebug(mTag, "Is banner ready: {0}", String.valueOf(bannerAvailable));
		LOG.logDebug(mTag, "Is in app video ready: {0}", String.valueOf(videoAvailable));
		LOG.logDebug(mTag, "Is pre app video ready: {0}", String.valueOf(VDO.isAdAvailable(44289, context)));
		// && binds tighter than ||, so this fails when a banner is wanted and none is available,
		// or an interstitial is wanted and no in-app video is available. For example, an
		// interstitial with banner available but video not takes the failure branch.
		if (!mIsInterstitial && !bannerAvailable || mIsInterstitial && !videoAvailable) {
			// Failure is scheduled through the executor, with CALLBACK_DELAY, which later calls
			// run(), rather than calling failedToLoad here.
			mFailedExecutor.execute();
		} else {
			// The listener copies mIsInterstitial at this moment, so its later callbacks report
			// the kind requested by this call.
			final IvdopiaLifecycleAdaptor ivdopiaLifecycleAdaptor = new IvdopiaLifecycleAdaptor(new VdoListener(this), getViewId());
			VDO.setListener(ivdopiaLifecycleAdaptor);
			if (!mIsInterstitial) {
				createComponent();
				setBannerLifecycle(ivdopiaLifecycleAdaptor);
				// Called before the view is attached to a window; while unattached, VdoView
				// reports itself visible and focused.
				mVdoView.onWindowVisibilityChanged(View.VISIBLE);
				view = wrap(mVdoView);			
			} else {
				setInterstitialLifecycle(ivdopiaLifecycleAdaptor);
				mActivtyLauncher.launchActivity();
			}
		}
		return view;
	}

	@Override
	public View precacheAd() {
		// Precaching performs a full load, so a precached banner view is returned and an
		// interstitial activity is launched.
		return getNewAd();
	}

	@Override
	public boolean supports(final String action) {
		// Every action except interstitial precaching is supported. A null action throws
		// NullPointerException.
		return !action.equals(IRentavikAdaptor.AdaptorAction.PRECACHE_INTERSTITIAL.getCode());
	}

	/**
	 * Until attached to a window, this view reports VISIBLE for view and window visibility and
	 * true for window focus. After attachment, and again after detachment resets the flag, these
	 * answers come from the SDK view.
	 */
	private static class VdoView extends VDOView {

		private boolean mAttached;

		VdoView(final Context context) {
			super(context);
		}

		/**
		 * The public override lets getNewAd in the enclosing class call this method directly on
		 * the view.
		 */
		@Override
		public void onWindowVisibilityChanged(final int visibility) {
			super.onWindowVisibilityChanged(visibility);
		}

		@Override
		public int getVisibility() {
			return !mAttached ? VISIBLE : super.getVisibility();
		}

		@Override
		protected void onAttachedToWindow() {
			mAttached = true;
			super.onAttachedToWindow();
		}
	
		@Override
		protected void onDetachedFromWindow() {
			mAttached = false;
			super.onDetachedFromWindow();
		}
	
		@Override
		public boolean hasWindowFocus() {
			return !mAttached ? true : super.hasWindowFocus();
		}
	
		@Override
		public int getWindowVisibility() {
			return !mAttached ? VISIBLE : super.getWindowVisibility();
		}
	}

	/**
	 * Holds the adaptor weakly, so SDK events that arrive after the adaptor is collected are
	 * dropped.
	 */
	private static class VdoListener implements VDO.AdEventListener {
		private final WeakReference<IvdopiaAdaptor> mAdaptor;
		private boolean mIsInterstitial;

		VdoListener(final IvdopiaAdaptor adaptor) {
			mAdaptor = new WeakReference<IvdopiaAdaptor>(adaptor);
			mIsInterstitial = adaptor.mIsInterstitial;
		}

		@Override
		public void adShown(int type) {
			final IvdopiaAdaptor adaptor = mAdaptor.get();
			if (adaptor != null) {
				LOG.logInfo(adaptor.mTag, "iElmelia recieved...");
				adaptor.getAdaptorListener().didLoad(NETWORK_NAME, mIsInterstitial);
			}
		}

		@Override
		public void adStart(int type) {
		}

		@Override
		public void noAdsAvailable(int adType, int errorNum) {
			final IvdopiaAdaptor adaptor = mAdaptor.get();
			if (adaptor != null) {
				LOG.logInfo(adaptor.mTag, "Failed to recieve iElmelia... Restarting...");
				// The SDK error number is not passed on; an empty description is reported.
				adaptor.getAdaptorListener().failedToLoad(NETWORK_NAME, mIsInterstitial, "");			
			}
		}
	}

	@Override
	public void beforeLaunch() {
	}

	@Override
	public Intent getIntent() {
		final Intent intent = new Intent();
		intent.setClass(getContext(), VDOActivity.class);
		// Asks the activity for ad type 44290, the in-app video type whose availability is
		// checked in getNewAd.
		intent.putExtra("vik_adType", 44290);
		return intent;
	}

	@Override
	public boolean isAllowedToLaunch() {
		// Launching is never vetoed.
		return true;
	}

	@Override
	public void onFailToLaunch(final String cause) {
		getAdaptorListener().failedToLoad(NETWORK_NAME, mIsInterstitial, cause);
	}

	@Override
	public void onSuccesToLaunch() {
	}

	@Override
	public void onActivityNotFound(final String cause) {
		// A missing activity is reported as an ordinary load failure.
		onFailToLaunch(cause);
	}
}

/*
 * Serves banner ads from an SDK that runs as a bound Android service plus a singleton ad manager
 * tied to the hosting Activity. The constructor starts the manager and binds the service.
 * checkParameters rejects requests until the asynchronous bind has produced a service. Private
 * service methods and fields are reached by reflection to set the application id, force a cache
 * sync and release a wake lock. getNewAd builds a fresh banner with a lifecycle adaptor and
 * registers a sync listener. A completed sync sets a shared flag, so later requests also trigger a
 * cache sync. destroy dismisses a banner that has become visible, then unbinds and stops the
 * manager.
 */
package com.rentavik.lib.component.networkcomponent.medialets;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;

import com.rentavik.lib.component.AbstractAdaptor;
import com.rentavik.lib.component.IRentavikAdaptor;
import com.rentavik.lib.component.networkcomponent.ClickAwareWrapper;
import com.rentavik.lib.util.Utils;
import com.medialets.advertising.AdManager;
import com.medialets.advertising.AdManagerService;
import com.medialets.advertising.AdView;
import com.medialets.advertising.BannerAdView;
import com.medialets.advertising.ThriftSource;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

final class MedialetsAdaptor extends AbstractAdaptor {
	private static final String NETWORK_NAME = "medialets";
	private String mApplicationId;
	private Integer mWidth;
	private Integer mHeight;
	private BannerAdView mBanner;
	/**
	 * Set only after bindService succeeds, so a failed bind is retried on the next attempt.
	 */
	private boolean mConnected;
	private MidialetsServiceConnection mConnection = new MidialetsServiceConnection();
	/**
	 * Found by reflection in the constructor; stays null if lookup fails, since errors are only
	 * logged.
	 */
	private Method mSetId;
	private Method mRefreshMethod;
	private AdManager mAdManager;
	/**
	 * Set when the banner reports it is visible and reset by each getNewAd; destroy dismisses the
	 * banner only while this is set.
	 */
	boolean mShouldBeDestroyed;
	/**
	 * Set by the sync listener after a completed sync, so every getNewAd after the first sync also
	 * refreshes the cache.
	 */
	boolean mShouldSynchronize;
	private MedialetsLifecycleAdaptor mMedialetsLifecycleAdaptor;
	private SynchronizationListener mSynchronizationListener;


	MedialetsAdaptor(final Context context, final String viewId) {
		super(context, viewId);
		mTag = viewId + " " + MedialetsAdaptor.class.getSimpleName();
		mSetId = getMethod("setApplicationId", new Class<?>[]{String.class});
		mRefreshMethod = getMethod("runSync", new Class<?>[]{});
		mAdManager = AdManager.getInstance();
		// The context must be an Activity, or this cast throws ClassCastException.
		final Activity activity = (Activity) getContext();
		mAdManager.setCurrentActivity(activity);
        mAdManager.start(activity);
		// Binding is asynchronous; the service becomes available only once onServiceConnected
		// runs.
		bindToMedialetsService();
	}
	
	@Override
	public void resume() {
		mAdManager.resume((Activity) getContext());
	}

	private static Method getMethod(final String methodName, final Class<?>[] params) {
		Method method = null;
		try {
			// Looks only at methods declared directly on AdManagerService, including private ones,
			// and makes them callable.
			method = AdManagerService.class.getDeclaredMethod(methodName, params);
			method.setAccessible(true);
		} catch (final SecurityException ex) {
			LOG.logError("MedialetsAdaptor", ex.getMessage());
		} catch (final NoSuchMethodException ex) {
			LOG.logError("MedialetsAdaptor", ex.getMessage());
		}
		return method;
	}

	@Override
	public View getNewAd() {
			mShouldBeDestroyed = false;
			ClickAwareWrapper adaptorView = null;
			// Does nothing until the service is connected, because invokeServiceMethod skips a
			// null service.
			setNewApplicationId(mApplicationId);

			// Must exist before createBanner, which registers it as the banner's ad listener.
			mMedialetsLifecycleAdaptor = new MedialetsLifecycleAdaptor(new MedialetsListener(this), getViewId());

			createBanner();
			setBannerLifecycle(mMedialetsLifecycleAdaptor);

			setSyncListener();
			// False on the first request; it becomes true only after onSyncComplete.
			if(mShouldSynchronize) {
				synchronizeMedialetsCache();
			}
			adaptorView = new ClickAwareWrapper(getContext(), getAdaptorListener(), getViewId(), NETWORK_NAME);
			adaptorView.addView(mBanner);
		return adaptorView;
	}

	private void setSyncListener() {
		if(mSynchronizationListener == null) {
			mSynchronizationListener = new SynchronizationListener(this);
		}
		// The single listener is reused, and each request points it at the new banner and
		// lifecycle adaptor.
		mSynchronizationListener.setBannerView(mBanner);
		mSynchronizationListener.setLifecycleAdaptor(mMedialetsLifecycleAdaptor);
		AdManager.getInstance().setSyncListener(mSynchronizationListener);
	}

	private void createBanner() {
		mBanner = new BannerAdView(getContext());
		mBanner.setSlotName("ViewOneBottom");
		mBanner.setWidth(mWidth);
		mBanner.setHeight(mHeight);
		mBanner.setAdListener(mMedialetsLifecycleAdaptor);
	}

	private static class MedialetsListener implements AdView.AdListener {
		private final WeakReference<MedialetsAdaptor> mAdaptor;
		
		private MedialetsListener(final MedialetsAdaptor medialets) {
			mAdaptor = new WeakReference<MedialetsAdaptor>(medialets);
		}

		@Override
		public void onNoAdsAvailable(final AdView adView) {
			final MedialetsAdaptor adaptor = mAdaptor.get();
			if(adaptor == null) {
				LOG.logDebug("MedialetsListener", "Medialets adaptor was collected by GC.");
			} else {
				adaptor.getAdaptorListener().failedToLoad(NETWORK_NAME, false, "No ads available");
			}
		}
		
		@Override
		public void onAdVisible(final AdView adView) {
			final MedialetsAdaptor adaptor = mAdaptor.get();
			if(adaptor == null) {
				LOG.logDebug("MedialetsListener", "Medialets adaptor was collected by GC.");
			} else {
				// Sets the flag to true, so destroy will dismiss this banner.
				adaptor.mShouldBeDestroyed = !false;
				adaptor.getAdaptorListener().didLoad(NETWORK_NAME, false);
			}
		}

		@Override
		public void onInterstitialDismissed(final AdView adView) {

		}

		@Override
		public void onFinishedLoadingView(final AdView adView) {
		}
	}

	private void setNewApplicationId(final String applId) {
		invokeServiceMethod(mSetId, applId);
	}

	private void synchronizeMedialetsCache() {
		// Any wake lock held inside the service is released before a new sync is started.
		releaseWakeLock();
		invokeServiceMethod(mRefreshMethod);
	}

	private void releaseWakeLock() {
		try {
			// Reads the service's private field f as a ThriftSource, then that object's field b as
			// a WakeLock. When the service is not connected or a field is missing, the exception
			// is caught and only logged.
			final Field fThriftSource = AdManagerService.class.getDeclaredField("f");
			fThriftSource.setAccessible(true);
			final Field fWakeLock = ThriftSource.class.getDeclaredField("b");
			fWakeLock.setAccessible(true);
			final Object thriftSource = fThriftSource.get(mConnection.getService());
			final PowerManager.WakeLock wakeLock = (PowerManager.WakeLock) fWakeLock.get(thriftSource);
			// Release happens only when the lock exists and is held.
			if(wakeLock != null && wakeLock.isHeld()) {
				wakeLock.release();
				LOG.logDebug(mTag, "Wake lock released.");
			}
		} catch (final Exception ex) {
			LOG.logWarning(mTag, Log.getStackTraceString(ex));
		}
	}

	private void invokeServiceMethod(final Method method, final Object... param) {
		final AdManagerService service = mConnection.getService();
		// Reflective calls are skipped silently while the service is unbound; reflection errors
		// are logged and not rethrown.
		if(service != null) {
			try {
				method.invoke(service, param);
			} catch (final IllegalArgumentException ex) {
				LOG.logError("MedialetsAdaptor", ex.getMessage());
			} catch (final IllegalAccessException ex) {
				LOG.logError("MedialetsAdaptor", ex.getMessage());
			} catch (final InvocationTargetException ex) {
				LOG.logError("MedialetsAdaptor", ex.getMessage());
			}
		}
	}

	@Override
	public View precacheAd() {
		return getNewAd();
	}

	@Override
	public String getNetworkName() {
		return NETWORK_NAME;
	}

	@Override
	public void destroy() {
		super.destroy();
		// A banner that never became visible is kept rather than dismissed.
		if(mBanner != null) {
			if(mShouldBeDestroyed) {
				mBanner.dismiss();
				mBanner = null;
			}
		}
		// Released while mConnection still exists, because the release reads the service through
		// it.
		releaseWakeLock();
		try {
			unBindFromMedialetsService();
			mAdManager.stop((Activity) getContext());
		} catch (final Exception ex) {
			LOG.logWarning("MedialetsAdaptor", ex.getMessage());
		}
		// After these fields are cleared, the adaptor cannot be reused.
		mAdManager = null;
		mSetId = null;
		mConnection = null;
	}

	@Override
	public boolean supports(final String action) {
		return true;
	}

	@Override
	protected void checkParameters(final Map<String, ?> paramsFromServer) throws IllegalArgumentException {
		mApplicationId = (String) paramsFromServer.get("appId");
		checkNotNull(mApplicationId, "appId can not be null");
		mWidth = Utils.getIntValue((String) paramsFromServer.get("width"));
		mHeight = Utils.getIntValue((String) paramsFromServer.get("height"));
		// A parsed value of 0 falls back to a 320 by 50 banner.
		if (mWidth == 0) {
			LOG.logInfo(mTag, "No 'width' in params. Using 320 by default.");
			mWidth = 320;
		}
		if (mHeight == 0) {
			LOG.logInfo(mTag, "No 'height' in params. Using 50 by default.");
			mHeight = 50;
		}
		// If the service is not ready, this requests a bind (at most one active one) and rejects
		// the parameters, so the caller must retry later.
		if (mConnection.getService() == null) {
			bindToMedialetsService();
			throw new IllegalArgumentException("Not connected to Medialets service yet. Try later.");
		}
	}

	private void bindToMedialetsService() {
		if(!mConnected) {
			final Context context = getContext();
			if (!context.bindService(new Intent(context, AdManagerService.class), mConnection, Context.BIND_AUTO_CREATE)) {
				LOG.logError(mTag, "Could not bind to AdManager service!");
			} else {
				mConnected = true;
			}
		}
	}

	private void unBindFromMedialetsService() {
		getContext().unbindService(mConnection);
	}

	@Override
	public IRentavikAdaptor.RentavikAdType getAdType() {
		return IRentavikAdaptor.RentavikAdType.BANNER_AD_TYPE;
	}


	/**
	 * It keeps the banner and lifecycle adaptor weakly as well, so onSyncComplete acts only while
	 * all three are still reachable.
	 */
	private static class SynchronizationListener implements AdManager.SyncListener {
		private final WeakReference<MedialetsAdaptor> mAdaptor;
		private WeakReference<MedialetsLifecycleAdaptor> mLifecycleAdaptor;
		private WeakReference<BannerAdView> mBannerView;
		
		private SynchronizationListener(final MedialetsAdaptor medialets) {
			mAdaptor = new WeakReference<MedialetsAdaptor>(medialets);
		}

		@Override
		public void onSyncStarted() {
			final MedialetsAdaptor adaptor = mAdaptor.get();
			if(adaptor == null) {
				LOG.logDebug("MedialetsListener", "Medialets adaptor was collected by GC.");
			} else {
				LOG.logDebug(adaptor.mTag, "onSyncStarted");
			}
		}
		@Override
		public void onSyncFailed(final int resultCode) {
			final MedialetsAdaptor adaptor = mAdaptor.get();
			if(adaptor == null) {
				LOG.logDebug("MedialetsListener", "Medialets adaptor was collected by GC.");
			} else {
				LOG.logDebug(adaptor.mTag, "onSyncFailed");
			}
		}

		@Override
		public void onSyncComplete() {
			final MedialetsAdaptor adaptor = mAdaptor.get();
			final BannerAdView bannerView = mBannerView.get();
			final MedialetsLifecycleAdaptor lifecycleAdaptor = mLifecycleAdaptor.get();
			if(adaptor == null || bannerView == null || lifecycleAdaptor == null) {
				LOG.logDebug("MedialetsListener", "Medialets adaptor was collected by GC.");
			} else {
				LOG.logDebug(adaptor.mTag, "onSyncComplete");
				adaptor.mShouldSynchronize = true;
				// Besides preparing the banner, a completed sync enables syncing on later
				// requests.
				bannerView.prepare();
			}
		}

		private void setLifecycleAdaptor(
				final MedialetsLifecycleAdaptor medialetsLifecycleAdaptor) {
			mLifecycleAdaptor = new WeakReference<MedialetsLifecycleAdaptor>(medialetsLifecycleAdaptor);
		}

		private void setBannerView(final BannerAdView bannerAdView) {
			mBannerView = new WeakReference<BannerAdView>(bannerAdView);
		}
		
	}


	/**
	 * A non-static inner class, so it can log with the adaptor's tag.
	 */
	private class MidialetsServiceConnection implements ServiceConnection {
		private AdManagerService mService;

		@Override
		public void onServiceDisconnected(final ComponentName className) {
			mService = null;
			LOG.logDebug(mTag, "Disconnected from Medialets service.");
		}

		@Override
		public void onServiceConnected(final ComponentName className, final IBinder service) {
			// The binder must be the service's AdBinder, or this cast throws ClassCastException.
			mService = ((AdManagerService.AdBinder) service).getService();
			LOG.logDebug(mTag, "Connected to Medialets service.");
		}

		private AdManagerService getService() {
			return mService;
		}
	}

}

/*
 * Turns a response that carries a video URL into a launch of the fullscreen video player.
 * checkParameters sets mVideoUrl, and supports and getNewAd replace it with the cached file's
 * location when VideoCache has one. Every show path goes through play, which records whether the
 * file is cached and hands this adaptor to a new ActivtyLauncher. beforeLaunch builds the player
 * params and registers them under mVideoUrl, the same URL that getIntent puts in the intent.
 * VideoFullscreen.sIsShowingVideoNow is set before a launch and cleared when the activity is
 * missing, and isAllowedToLaunch reports false while it is set.
 */
package com.rentavik.lib.component.networkcomponent.rentavik;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.rentavik.lib.component.IRentavikAdaptor;
import com.rentavik.lib.component.activitylauncher.ActivtyLauncher;
import com.rentavik.lib.component.activitylauncher.IActivityLauncherSource;
import com.rentavik.lib.network.beans.ResponseBean;
import com.rentavik.lib.service.SdCardWatchingService;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Plays a video interstitial in RentavikFullscreenActivity, from the local cache when the file is
 * already there.
 */
final class RentavikVideoAdaptor extends AbstractRentavikAdaptor {

	private static final String NETWORK_NAME = "rentavikVideo";
	
	String mVideoUrl;
	private VideoCache mVideoCache;

	/**
	 * Written by play and read in beforeLaunch, where it becomes the params' prepared flag.
	 */
	private boolean mPlayFromCache;

	/**
	 * @param viewId This identifier reflects identifier form client side
	 */
	RentavikVideoAdaptor(Context context, String viewId) {
		super(context, viewId);
		mTag = viewId + " VideoAdaptor";
		// Both run on every construction, and the cache is initialised before getInstance is
		// called.
		SdCardWatchingService.startWatching(context);
		VideoCache.initCache(context);
		
		mVideoCache = VideoCache.getInstance();
	}

	@Override
	protected void checkParameters(Map<String, ? extends Object> response) throws IllegalArgumentException {
		super.checkParameters(response);
		mVideoUrl = getResponseData().getVideoUrl();
		// An empty string is rejected the same way as null.
		if ((mVideoUrl == null) || (mVideoUrl.length() == 0)) {
			throw new IllegalArgumentException("video url can not be null");
		}
	}

	@Override
	public View precacheAd() {
		return null;
	}

	@Override
	public IRentavikAdaptor.RentavikAdType getAdType() {
		return IRentavikAdaptor.RentavikAdType.INTERSTITIAL_AD_TYPE;
	}

	@Override
	public String getNetworkName() {
		return NETWORK_NAME;
	}

	@Override
	public View getNewAd() {
		boolean playFromCache = false;
		// A cached file's location replaces mVideoUrl, so the params and the intent then use the
		// local copy.
		String cachedVideoUrl = mVideoCache.hasFileInCache(mVideoUrl);
		if (null != cachedVideoUrl) {
			playFromCache = true;
			mVideoUrl = cachedVideoUrl;
		}
		play(playFromCache);
		return null;
	}

	@Override
	public void precacheInterstitialAd() {
		// Reports a load at once; the download itself is started in supports when it is asked
		// about the precache action.
		getAdaptorListener().didLoad(NETWORK_NAME, true);
	}
	
	@Override
	public void showPrecachedInterstitialAd() {
		// Marks the video as cached without checking the cache.
		play(true);
	}

	private void play(boolean playFromCache) {
		mPlayFromCache = playFromCache;
		showActivity(getContext(), mTag, this);
	}

	private VideoPlayerParams createParametersObject(boolean playFromCache) {
		VideoPlayerParams params = new VideoPlayerParams();
		// A weak reference, so the stored params do not keep the adaptor from being garbage
		// collected.
		params.mComponent = new WeakReference<RentavikVideoAdaptor>(this);
		params.mVideoURL = mVideoUrl;
		params.mIsPrepared = playFromCache;
		ResponseBean.ResponseData responseData = getResponseData();
		params.mMiddleVideoCallback = responseData.getCbm();
		params.mEndVideoCallback = responseData.getCbe();
		return params;
	}

    static void showActivity(Context ctx, String tag, IActivityLauncherSource launchSource) {
        // Creates a fresh launcher on every call, tagged with the given tag.
        new ActivtyLauncher(launchSource, ctx).setTag(tag).launchActivity();
    }
	
    @Override
	public boolean supports(String action) {
		boolean result = true;
		String cachedVideoUrl = mVideoCache.hasFileInCache(mVideoUrl);
		if (cachedVideoUrl == null) {
	    	// For an uncached video, the precache action starts caching and reports unsupported,
	    	// while other actions stay supported with the remote URL. For a cached video, the URL
	    	// switches to the local file.
	    	if (action.equals(IRentavikAdaptor.AdaptorAction.PRECACHE_INTERSTITIAL.getCode())) {
	    		mVideoCache.cacheVideo(mVideoUrl);
	    		result = false;
	    	} 
		} else {
			mVideoUrl = cachedVideoUrl;
		}
		return result;
	}
    
	@Override
	public Intent getIntent() {
		Intent b = new Intent(getContext().getApplicationContext(), RentavikFullscreenActivity.class); 
		b.putExtra("imlementationIdKey", VideoFullscreen.IMPLEMENTATION_ID);
		b.putExtra(VideoFullscreen.VIDEO_URL, mVideoUrl);
		// The fullscreen activity decides how the 5000 is used.
		b.putExtra(VideoFullscreen.HIDE_CLOSE_AFTER, 5000);
		// NO_HISTORY removes the activity from the back stack once the user leaves it, and
		// EXCLUDE_FROM_RECENTS keeps it out of the recent-apps list.
		b.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY).addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		return b;
	}
	
	@Override
	public boolean isAllowedToLaunch() {
		return !VideoFullscreen.sIsShowingVideoNow;
	}

	@Override
	public void beforeLaunch() {
		VideoFullscreen.sIsShowingVideoNow = true;
        VideoPlayerParams params = createParametersObject(mPlayFromCache);
        // The params are registered under the same URL that getIntent then puts in the intent.
        RentavikVideoPlayerConfiguration.setVideoPlayerParams(mVideoUrl, params);
	}

	@Override
	public void onActivityNotFound(String component) {
        VideoFullscreen.sIsShowingVideoNow = false;
	}
	
	/**
	 * Launches directly from an existing Activity with params already built, repeating the steps
	 * of beforeLaunch and getIntent. If the activity is not declared, it clears the showing flag,
	 * logs, and returns false.
	 */
	static boolean showActivity(Activity host, String url, VideoPlayerParams params, String tag) {
		boolean result = true;
		try {
			VideoFullscreen.sIsShowingVideoNow = true;
            RentavikVideoPlayerConfiguration.setVideoPlayerParams(url, params);
			Intent b = new Intent(host.getApplicationContext(), RentavikFullscreenActivity.class); 
			b.putExtra("imlementationIdKey", VideoFullscreen.IMPLEMENTATION_ID);
			b.putExtra(VideoFullscreen.VIDEO_URL, url);
			b.putExtra(VideoFullscreen.HIDE_CLOSE_AFTER, 5000);
			b.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY).addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			host.startActivity(b);
		} catch (ActivityNotFoundException e) {
			VideoFullscreen.sIsShowingVideoNow = false;
			result = false;
			LOG.logError(tag, "Cannot load Rentavik video player. Did you add com.rentavik.lib.component.networkcomponent.rentavik.RentavikFullscreenActivity activity to your manifest file?");
		}
		return result;
	}

}

/*
 * Turns a parsed server response into either an inline WebView banner or a launch of the
 * fullscreen activity. checkParameters must run first, because it sets the URL, the script
 * content, the fullscreen flag and the show time that every later call reads. getNewAd, precacheAd
 * and precacheInterstitialAd do not act directly. Each posts a message, tagged in arg1, to a
 * Handler that 100 ms later loads or posts into the WebView, launches the activity, or reports the
 * precache result. beforeLaunch sets the static sScriptAdaptor and ScriptFullscreen.sIsShowing,
 * onActivityNotFound clears them, and isAllowedToLaunch reports false while the flag is set.
 */
package com.rentavik.lib.component.networkcomponent.rentavik;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rentavik.lib.component.IRentavikAdaptor;
import com.rentavik.lib.component.activitylauncher.ActivtyLauncher;
import com.rentavik.lib.network.beans.CreativeDataType;
import com.rentavik.lib.network.beans.ResponseBean;
import com.rentavik.lib.util.Utils;

import java.util.Map;

/**
 * Serves either an HTML/script banner in a WebView or, when the response marks it fullscreen, an
 * interstitial shown through RentavikFullscreenActivity.
 */
final class RentavikScriptAdaptor extends AbstractRentavikAdaptor {
	
	/**
	 * Passed as the network name in every listener callback this adaptor makes.
	 */
	static final String NETWORK_NAME = "rentavikScript";

	/**
	 * Codes carried in Message.arg1 that choose the branch the handler runs.
	 */
	static final int ACTION_HANDLE_AD = 0;
	static final int ACTION_HANDLE_INTERSTITIAL = 1;
	static final int ACTION_HANDLE_INTERSTITIAL_PRECACHE = 2;
	
	
    /**
     * Set to the adaptor being launched in beforeLaunch and cleared again in onActivityNotFound.
     */
    static RentavikScriptAdaptor sScriptAdaptor = null;

    /**
     * The single '?' is replaced with the creative, and the zero padding, margin and border remove
     * the default spacing around the body.
     */
    private static final String HTML_WRAPPER = "<html><head>"
	    	+ "<style>html, body {padding: 0; margin: 0; border: 0; text-align: center; background-color: #000000;}</style>"
	    	+ "</head><body>?</body></html>";

	/**
	 * When null, the ad is rendered from mScriptContent; otherwise the WebView sends mDataToPost
	 * to this URL. A click overwrites it with the clicked URL.
	 */
	String mUrl;
    String mScriptContent;
    /**
     * Filled from the response, or 1800 when the response has none, and passed to the fullscreen
     * activity as an extra.
     */
    private Integer mInterstitialShowtime;
    /**
     * Decides whether getNewAd builds a banner or launches the activity, and what getAdType
     * returns.
     */
    boolean mIsFullscreen;
    private Handler mHandler;
    /**
     * Created only on the banner path of getNewAd, which is also the only path that posts
     * ACTION_HANDLE_AD, the one handler branch that uses it.
     */
    WebView mWebView;
    private ActivtyLauncher mActivityLauncher;
    /**
     * Holds the same response data as mScriptContent, but never wrapped in HTML.
     */
    String mDataToPost;
    
    /**
	 * @param viewId This identifier reflects identifier form client side
	 */
	RentavikScriptAdaptor(Context context, String viewId) {
		super(context, viewId);
		mTag = "RentavikScriptAdaptor" + viewId;
		// new Handler() binds to the looper of the constructing thread, so the adaptor must be
		// built on a thread with a looper. Its messages, including the WebView calls, run on that
		// thread.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.arg1) {
				case ACTION_HANDLE_AD:
					// With no URL, the content loads as UTF-8 HTML with a null base URL.
					if (mUrl == null) {
						mWebView.loadDataWithBaseURL(null, mScriptContent, "text/html", "utf-8", null);
					} else {
						postRequest(mUrl, mDataToPost);
				    }
					break;
				case ACTION_HANDLE_INTERSTITIAL:
					launchActivity();
					break;
				case ACTION_HANDLE_INTERSTITIAL_PRECACHE:
					if (mIsFullscreen) {
						getAdaptorListener().didLoad(NETWORK_NAME, true);				
					} else {
						getAdaptorListener().failedToLoad(NETWORK_NAME, true, "");
					}
					break;
				}
			}
			
            // On API level 5 (ECLAIR) and newer the data goes as a POST body; older versions
            // append the raw data to the URL as a query string.
            private void postRequest(String url, String data) {
                byte[] dataBytes = null;
                if (null != data) {
                    dataBytes = Utils.getParamsBytes(data);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                    mWebView.postUrl(url, dataBytes);
                } else {
                    mWebView.loadUrl(url + "?" + data);
                }
            }

		};
	}
	
	@Override
	protected void checkParameters(Map<String, ? extends Object> response)
			throws IllegalArgumentException {
		super.checkParameters(response);
		ResponseBean.ResponseData details = getResponseData();
		Integer isInterstitial = details.getIsInterstital();
		
		// api supports backwards compatibility and another version of interstitial parameter
		// so, if first parameter is empty, check api again
		mIsFullscreen = (isInterstitial !=  null) && (isInterstitial.intValue() == 1);
		// Only the value 1 counts. For example, a null or 0 in the details falls back to the offer
		// value, so an offer of 1 still makes the ad fullscreen.
		if (!mIsFullscreen) {
	        isInterstitial = getFullResponse().getOffer();
			mIsFullscreen = (isInterstitial !=  null) && (isInterstitial.intValue() == 1);
		}
		
		mUrl = details.getUrl();
		mScriptContent = details.getData();
        mDataToPost = details.getData();
		// Only inline content is required and wrapped. With a URL, the content may be null and is
		// used solely as post data.
		if (mUrl == null) {
            checkNotNull(mScriptContent, "Script content is null");
            mScriptContent = removeDefaultMargins(mScriptContent);
		}
		// Runs after both interstitial checks, so an offer-wall data type forces fullscreen
		// whatever those values were.
		configureByDataType();
		mInterstitialShowtime = details.getInterstitialShowtime();
		if (mInterstitialShowtime == null) {
			mInterstitialShowtime = 1800;
		}
	}

	private void configureByDataType() {
	    CreativeDataType dataType = Utils.getDataTypeByCode(getResponseData().getDataType());
	    if (dataType == CreativeDataType.OfferWall) {
	        mIsFullscreen = true;
        }
    }

    @Override
	public void resume() {
	    // Reloads the inline content on resume. This is skipped for URL ads and once getIntent has
	    // cleared mScriptContent, and reloading re-arms click detection in WebClient.
	    if (mWebView != null && mUrl == null && mScriptContent != null) {
	        mWebView.loadDataWithBaseURL(null, mScriptContent, "text/html", "utf-8", null);
	    }
	}
	
    /**
     * Wraps the source unless it contains '<html' or '<HTML'; other casings of the tag are not
     * matched. replace acts on the wrapper, so any '?' inside the source is left untouched.
     */
    private static String removeDefaultMargins(String source) {
        if (source.indexOf("<html") == -1 && source.indexOf("<HTML") == -1) {
            source = HTML_WRAPPER.replace("?", source);
        }
        return source;
    }
    

	@Override
	public View precacheAd() {
		// Behaves exactly like getNewAd, so precaching a banner creates and loads its WebView at
		// once.
		return getNewAd();
	}

	@Override
	public View getNewAd() {
		Message msg = mHandler.obtainMessage();
		View newAd = null;
		// The fullscreen path returns null and launches 100 ms later. The banner path returns the
		// new WebView immediately, and its load starts 100 ms after the return.
		if (mIsFullscreen) {
			msg.arg1 = ACTION_HANDLE_INTERSTITIAL;
			mHandler.sendMessageDelayed(msg, 100);
		} else {
			mWebView = createComponent();
			newAd = mWebView;
			msg.arg1 = ACTION_HANDLE_AD;			
			mHandler.sendMessageDelayed(msg, 100);
		}
		return newAd;
	}
	
	@Override
	public void precacheInterstitialAd() {
		// The result depends only on mIsFullscreen: didLoad when it is set, otherwise failedToLoad
		// with an empty message, both with the flag true.
		Message msg = mHandler.obtainMessage();
		msg.arg1 = ACTION_HANDLE_INTERSTITIAL_PRECACHE;
		mHandler.sendMessageDelayed(msg, 100);
	}
	
	@Override
	public void showPrecachedInterstitialAd() {
		launchActivity();
	}
	
	@Override
	public void destroy() {
		super.destroy();
		if (mWebView != null) {
			mWebView.destroy();
		}
		mWebView = null;
		if (mHandler != null) {
			// Drops any delayed load, launch or precache message still queued, so none of them
			// runs after destroy.
			mHandler.removeCallbacksAndMessages(null);
		}
		mHandler = null;
		mActivityLauncher = null;
	}

	@Override
	public IRentavikAdaptor.RentavikAdType getAdType() {
		return mIsFullscreen ? IRentavikAdaptor.RentavikAdType.INTERSTITIAL_AD_TYPE : IRentavikAdaptor.RentavikAdType.BANNER_AD_TYPE;
	}

	@Override
	protected String getOverridenLocationUrl() {
		return mUrl;
	}

	@Override
	public String getNetworkName() {
		return NETWORK_NAME;
	}

	@Override
	public boolean supports(String action) {
		return true;
	}

	void launchActivity() {
	    if (mActivityLauncher == null) {
	        // Built once, tagged with mTag, and reused for every later launch.
	        mActivityLauncher = new ActivtyLauncher(this, getContext()).setTag(mTag);
	    }
	    mActivityLauncher.launchActivity();

	}

	private WebView createComponent() {
		WebView webView = new WebView(getContext());
		webView.setClickable(true);
		webView.setWebViewClient(new WebClient());
		
		webView.setBackgroundColor(Color.TRANSPARENT);
		WebSettings webViewSettings = webView.getSettings();
		webViewSettings.setSavePassword(false);
		webViewSettings.setSaveFormData(false);
		webViewSettings.setJavaScriptEnabled(true);
		webViewSettings.setSupportZoom(false);
		// The width comes from the resolver, while the height is forced to wrap the content.
		ViewGroup.LayoutParams resolveParameters = getLayoutParamsResolver().resolveParameters();
		resolveParameters.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		webView.setLayoutParams(resolveParameters);
		return webView;
	}
	
	private class WebClient extends WebViewClient {
		
		/**
		 * Starts false and becomes true when a page finishes, so only the first navigation after
		 * that is reported as a click.
		 */
		private boolean mShouldHandleClick;
		
        @Override
        public boolean shouldOverrideUrlLoading (final WebView view, final String url) {
        	if (mShouldHandleClick) {
	        	mShouldHandleClick = false;
	            // Stores the clicked URL, which getOverridenLocationUrl then returns.
	            mUrl = url;
	            getAdaptorListener().adWasClicked(NETWORK_NAME, false);
        	}
        	// Returning true keeps every navigation out of the WebView, so the displayed ad page
        	// never changes.
        	return true;
        }
        
        @Override
        public void onPageFinished(WebView view, String url) {
        	mShouldHandleClick = true;
            getAdaptorListener().didLoad(NETWORK_NAME, false);
        }

        @Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        	String msg = "Failed to load " + failingUrl + " because of " + description;
        	LOG.logError(mTag, msg);
            getAdaptorListener().failedToLoad(NETWORK_NAME, false, msg);
		}
        
    }

	@Override
	public Intent getIntent() {
		// The implementation id extra selects ScriptFullscreen, and the other extras carry the
		// content, URL, post data and show time.
		Intent b = new Intent(getContext().getApplicationContext(), RentavikFullscreenActivity.class); 
		b.putExtra("imlementationIdKey", ScriptFullscreen.IMPLEMENTATION_ID);
		b.putExtra("content", mScriptContent);
		b.putExtra("url", mUrl);
		b.putExtra("dataToPost", mDataToPost);
		b.putExtra("interstitialShowtime", mInterstitialShowtime);
		// After the content is handed over, a second getIntent sends null content and resume no
		// longer reloads the banner.
		mScriptContent = null; 
		return b;
	}
	
	@Override
	public boolean isAllowedToLaunch() {
	    return !ScriptFullscreen.sIsShowing;
	}
	
	@Override
	public void onActivityNotFound(String component) {
        // Undoes both static assignments made in beforeLaunch.
        ScriptFullscreen.sIsShowing = false;
        sScriptAdaptor = null;
	}
	
	@Override
	public void beforeLaunch() {
	    sScriptAdaptor = this;
	    ScriptFullscreen.sIsShowing = true;
	}
}

/*
 * Shows inline HTML or a loaded URL full screen inside a host activity, and closes it after a
 * timeout or when page script asks. onCreate takes the adaptor passed through a static field and
 * reads content, url and post data from the launching intent. It then builds a WebView inside a
 * FrameLayout and starts the close timer. onPause cancels that timer and onResume schedules it
 * again with the full showtime. ChromeClient swaps the WebView for HTML5 video custom views, using
 * the static sHtmlVideoIsPlaying flag that onKey also reads, and WebClient reports load success or
 * failure to the adaptor's listener.
 */
package com.rentavik.lib.component.networkcomponent.rentavik;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.rentavik.lib.component.IRentavikAdaptorListener;
import com.rentavik.lib.util.LoggerExt;
import com.rentavik.lib.util.Utils;

final class ScriptFullscreen implements RentavikFullscreenActivity.IFullscreenView, IJsBridge {
    static final Integer IMPLEMENTATION_ID = 1;
    /**
     * Static, so shared by every instance: true only between onShowCustomView and
     * onHideCustomView, while a video view replaces the WebView.
     */
    static boolean sHtmlVideoIsPlaying;
    /**
     * Static flag cleared in onDestroy to mark that no fullscreen is currently showing.
     */
    static boolean sIsShowing;

    private static final String TAG = "ScriptFullscreen";
    private static final String SCRIPT_INTERFACE_NAME = "ScriptActivity";
    private static final LoggerExt LOG = LoggerExt.getInstance();

    Activity mActivity;
    RentavikScriptAdaptor mAdaptor;
    FrameLayout mLayout;
    WebView mWebView;

    private ChromeClient mChromeClient;
    private WebClient mClient;
    private Handler mHandler;
    private Runnable mCloseRunnable;
    private int mShowtime;
    private String mPageUrl;
    private String mHtmlContent;
    private String mDataToPost;

    @Override
    public void onCreate(final Bundle savedInstanceState, final Activity curerntActivity) {
        mActivity = curerntActivity;
        // The adaptor is taken from the static field and the field is cleared, so only this
        // instance receives it. When none was set, mAdaptor stays null and WebClient gets a null
        // listener, which turns off load and error reporting.
        if (RentavikScriptAdaptor.sScriptAdaptor != null) {
            mAdaptor = RentavikScriptAdaptor.sScriptAdaptor;
            RentavikScriptAdaptor.sScriptAdaptor = null;
        }
        mClient = new WebClient(mAdaptor != null
                ? mAdaptor.getAdaptorListener() : null);

        Intent currentIntent = mActivity.getIntent();
        mHtmlContent = currentIntent.getStringExtra("content");
        mPageUrl = currentIntent.getStringExtra("url");
        mDataToPost = currentIntent.getStringExtra("dataToPost");

        createLayout();

        // Showtime is in seconds; without the extra it defaults to 30 * 60 = 1800 seconds, that is
        // 30 minutes.
        mShowtime = currentIntent.getIntExtra(
                "interstitialShowtime", 30 * 60);

        // Schedules finish() after the showtime. onPause cancels it, and onResume restarts it from
        // zero with the whole showtime rather than the time left.
        autoClose(mShowtime);
    }

    /**
     * {@inheritDoc}
     * {@inheritDoc}
     */
    @Override
    public boolean onKey(Activity activity, int keyCode, KeyEvent event) {
        boolean processed = false;
        // Back is consumed only while an HTML5 video is shown full screen, closing the video and
        // returning to the page. In every other case false lets the activity handle the key.
        // mChromeClient is null on releases without custom-view support.
        if (keyCode == KeyEvent.KEYCODE_BACK && sHtmlVideoIsPlaying
                && mChromeClient != null) {
            mChromeClient.onHideCustomView();
            processed = true;
        }
        return processed;
    }

    private void createLayout() {
        mWebView = createComponent();
        // Inline HTML is used only when no url was passed; a url takes precedence and is loaded by
        // postRequest together with any post data.
        if (mPageUrl == null) {
            mWebView.loadDataWithBaseURL(null, mHtmlContent,
                    "text/html", "utf-8", null);
        } else {
            postRequest(mPageUrl, mDataToPost);
        }

        mLayout = new FrameLayout(mActivity);
        mLayout.addView(mWebView);
        mActivity.setContentView(mLayout, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT, Gravity.CENTER));
    }

    private void postRequest(final String url, final String params) {
        byte[] paramsBytes = null;
        if (params != null) {
            paramsBytes = Utils.getParamsBytes(params);
        }
        // From Eclair on, the parameters go in a POST body; on older releases they are appended as
        // a query string, so url x and params a=1 load x?a=1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            mWebView.postUrl(url, paramsBytes);    
        } else {
            mWebView.loadUrl(url + "?" + params); 
        }
    }

    private WebView createComponent() {
        final WebView webView = new WebView(mActivity);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setWebViewClient(mClient);
        // Before Jelly Bean MR1 a page reaches every public method of the bridge by reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.addJavascriptInterface(this, SCRIPT_INTERFACE_NAME);
        }
        webView.setClickable(true);
        final WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setPluginsEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);
        // ChromeClient, and with it custom-view video support, is attached only from Eclair MR1
        // on; below that mChromeClient stays null, which onKey and onPause check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
            mChromeClient =  new ChromeClient();
            webView.setWebChromeClient(mChromeClient);
        }
        webView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT, Gravity.CENTER));
        return webView;
    }

    @Override
    public void onDestroy(final Activity curerntActivity) {
        // Drops the handler and the close runnable so they no longer reference this activity.
        mHandler = null;
        mCloseRunnable = null;
        sIsShowing = false;
    }

    @Override
    public void onPause(final Activity curerntActivity) {
        // Cancelling the pending finish keeps the activity from closing while it is in the
        // background; onResume posts a fresh timer.
        mHandler.removeCallbacks(mCloseRunnable);
        // The custom video is paused only when its view is a FrameLayout whose focused child is a
        // VideoView; other custom views are left playing.
        if (mChromeClient != null && mChromeClient.mVideoView instanceof FrameLayout) {
            FrameLayout frame = (FrameLayout) mChromeClient.mVideoView;
            if (frame.getFocusedChild() instanceof VideoView) {
                VideoView video = (VideoView) frame.getFocusedChild();
                video.pause();
            }
        }
    }

    @Override
    public void onResume(final Activity curerntActivity) {
        if (mPageUrl == null) {
        }
        autoClose(mShowtime);
    }

    /**
     * Each call builds a new Handler and runnable, so onPause and closeActivity act on the most
     * recent timer. The delay is showtime * 1000 ms, so 1800 s gives 1,800,000 ms.
     */
    private void autoClose(Integer showtime) {
        mHandler = new Handler();
        mCloseRunnable = new Runnable() {
            @Override public void run() {
                mActivity.finish();
            }
        };
        mHandler.postDelayed(mCloseRunnable, showtime * 1000);
    }

    /**
     * {@inheritDoc}
     * {@inheritDoc}
     */
    @Override
    public boolean onTouchEvent(Activity currentActivity, MotionEvent event) {
        // Touches are never consumed here, so the WebView and the activity handle them.
        return false;
    }

    /**
     * {@inheritDoc}
     * {@inheritDoc}
     */
    @Override @JavascriptInterface public void closeActivity() {
        LOG.logInfo(TAG, "Closing activity from javascript...");
        // Bridge calls arrive on a WebView background thread, so the same close runnable the timer
        // uses is run on the UI thread to finish the activity.
        mActivity.runOnUiThread(mCloseRunnable);
    }

    /**
     * {@inheritDoc}
     * {@inheritDoc}
     */
    @Override
    @JavascriptInterface
    public void openExternalURL(String url) {
        LOG.logInfo(TAG, "Url to open in new window {0}", url != null ? url : "null");
        // A null url is only logged. Otherwise the url is handed to whatever app handles
        // ACTION_VIEW for it, and this activity stays open.
        if (url != null) {
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    private class ChromeClient extends WebChromeClient {
        View mVideoView;
        private WebChromeClient.CustomViewCallback mCallback;
        private View mVideoProgressView;

        /**
         * {@inheritDoc}
         * {@inheritDoc}
         */
        @Override
        public void onShowCustomView(final View view, final CustomViewCallback callback) {
            // The flag and the saved callback let onHideCustomView undo this swap: the WebView is
            // hidden and the video view fills mLayout.
            sHtmlVideoIsPlaying = true;
            mVideoView = view;
            mWebView.setVisibility(View.GONE);
            mLayout.addView(view, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
                    LayoutParams.FILL_PARENT, Gravity.CENTER));
            mCallback = callback;
        }

        /**
         * {@inheritDoc}
         * {@inheritDoc}
         */
        @Override
        public View getVideoLoadingProgressView() {
            // The loading view, a large spinner centred in a vertical LinearLayout, is built on
            // first request and reused for every later video.
            if (mVideoProgressView == null) {
                LinearLayout layout = new LinearLayout(mActivity);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT, Gravity.CENTER));

                ProgressBar bar = new ProgressBar(mActivity, null,
                        android.R.attr.progressBarStyleLarge);
                bar.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                layout.addView(bar);
                bar.willNotCacheDrawing();
                mVideoProgressView = layout;
            }
            return mVideoProgressView;
        }

        /**
         * {@inheritDoc}
         * {@inheritDoc}
         */
        @Override
        public void onHideCustomView() {
            // The flag makes hiding happen once: a second call, for example after onKey already
            // closed the video, finds it false and does nothing.
            if (sHtmlVideoIsPlaying) {
                sHtmlVideoIsPlaying = false;
                mWebView.setVisibility(View.VISIBLE);
                mLayout.removeView(mVideoView);
                // Completes the exchange begun in onShowCustomView by notifying the callback the
                // WebView supplied there.
                mCallback.onCustomViewHidden();
                LOG.logDebug(TAG, "Video hidden");
            }
        }

        /**
         * {@inheritDoc}
         * {@inheritDoc}
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            LOG.logDebug(TAG, "Page load progress: {0}%", newProgress);
        }
        
        /**
         * {@inheritDoc}
         * {@inheritDoc}
         */
        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            LOG.logDebug(TAG, "Web console: {0}, line: {1}", message, lineNumber);
        }
    }

    private class WebClient extends WebViewClient {
        private IRentavikAdaptorListener mAdaptorListener;
        private boolean mTrackedShow;

        private WebClient(IRentavikAdaptorListener adaptorListener) {
            mAdaptorListener = adaptorListener;
        }

        /**
         * {@inheritDoc}
         * {@inheritDoc}
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            // onPageFinished can fire for redirects and later navigations, so mTrackedShow limits
            // didLoad to a single report per WebClient.
            if (!mTrackedShow && mAdaptorListener != null) {
                    mAdaptorListener.didLoad(
                            RentavikScriptAdaptor.NETWORK_NAME, true);
                mTrackedShow = true;
            }
        }

        /**
         * {@inheritDoc}
         * {@inheritDoc}
         */
        @Override
        public void onReceivedError(final WebView view, final int errorCode,
                final String description, final String failingUrl) {
            if (mAdaptorListener != null) {
                String cause = "Failed to load " + failingUrl + " because of " + description;
                // Finishes the fullscreen before reporting the failure, and does both only when a
                // listener exists; without one the error leaves the page open.
                mActivity.finish();
                mAdaptorListener.failedToLoad(
                        RentavikScriptAdaptor.NETWORK_NAME, true, cause);
            }
        }
    }
}

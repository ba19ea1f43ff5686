/*
 * Plays one video URL full screen for the hosting activity, which passes in its lifecycle, key and
 * touch events. onCreate reads the URL and the toolbar hide delay from the intent extras. It then
 * takes and removes that URL's VideoPlayerParams and builds a FrameLayout holding the VideoView
 * and a hidden bottom toolbar with two image buttons. If the video is not precached, a cancellable
 * progress dialog and a 10-second watchdog run until onPrepared, onError or the watchdog ends that
 * phase. Once mIsTimedOut is set, the later prepared, completion and error callbacks do nothing.
 * VideoTracker sends the midpoint request, and onCompletion sends the end request.
 */
package com.rentavik.lib.component.networkcomponent.rentavik;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.rentavik.lib.util.LoggerExt;
import com.rentavik.lib.util.Utils;

/**
 * Full-screen video interstitial hosted by RentavikFullscreenActivity, which forwards its
 * lifecycle, key and touch events here. It plays the URL from the intent and shows a tap-to-reveal
 * toolbar. It also reports load, failure, click and midpoint/end tracking back to the adaptor.
 */
final class VideoFullscreen implements RentavikFullscreenActivity.IFullscreenView,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnInfoListener {

    private static final String TAG = "VideoPlayerActivity";

    /**
     * Unscaled toolbar height; init multiplies it by Utils.getScale, so a scale of 1.5 gives 72
     * px.
     */
    private static final int TOOLBAR_HEIGHT = 48;
    /**
     * Watchdog delay in milliseconds, armed only for videos that are not precached.
     */
    private static final int TIMEOUT_TO_LOAD = 10000;

    final static String VIDEO_URL = "videoUrl";
    final static String HIDE_CLOSE_AFTER = "hideCloseAfter";

    static final Integer IMPLEMENTATION_ID = 3;
    /**
     * Cleared in onDestroy.
     */
    volatile static boolean sIsShowingVideoNow;

    private VideoPlayerParams mParams;
    private ProgressDialog mDialog;
    private VideoView mVideo;
    private Handler mHandler;
    private FrameLayout mRoot;
    private RelativeLayout mToolbar;
    private ImageView mMoreButton;
    private ImageView mCloseButton;
    private String mUrl;
    private int mToolBarHeight;
    private float mScaleFactor;
    /**
     * Default of 7000 ms used when the intent has no HIDE_CLOSE_AFTER extra; it is how long the
     * toolbar stays up after showToolbar.
     */
    private int mHideCloseAfter = 7000;
    /**
     * While false, a tap on either button only reveals the toolbar instead of acting.
     */
    volatile boolean mIsToolbarShowing;
    /**
     * False between onPause and onResume, so a pending auto-hide leaves the toolbar alone while
     * paused.
     */
    volatile boolean mIsShowing;
    Activity mActivity;
    private VideoTracker mProgressWatcher;

    /**
     * Set by the watchdog so a late prepare, completion or error cannot report again after
     * failedToLoad was sent.
     */
    volatile boolean mIsTimedOut;
    /**
     * Posted by watch() and removed by stopTimeoutWatching(). When it runs, it closes the dialog,
     * finishes the activity and reports a load failure, logging any exception instead of throwing.
     */
    private final Runnable mTimeout = new Runnable() {

        @Override
        public void run() {

            LOG.logDebug(TAG, "Video loading timed out! Closing video...");
            mIsTimedOut = true;
            try{
                closeLoadingDialog();
                mActivity.finish();

                final RentavikVideoAdaptor videoViewAdaptor = mParams.mComponent.get();
                if(videoViewAdaptor != null){
                    videoViewAdaptor.getAdaptorListener().failedToLoad("rentavikImage", true, "");
                }
            } catch (final Exception e) {
                LOG.logError(TAG, Log.getStackTraceString(e));
            }
        }
    };

    private static final LoggerExt LOG = LoggerExt.getInstance();

    @Override
    public void onCreate(Bundle savedStateBundle, final Activity currentActivity) {
        this.mActivity = currentActivity;
        mRoot = new FrameLayout(currentActivity);
        // The VideoView must exist before init(), because init hands it to the VideoTracker.
        mVideo = new VideoView(currentActivity);

        // init() must come first: watch(), the dialog and the listeners below all read mParams or
        // mHandler, which it sets.
        init();
        watch();

        mIsShowing = true;

        // Precached videos get neither the dialog nor the watchdog.
        if(!mParams.mIsPrepared){
            createLoadingDialog();
        }

        mVideo.setId(4);
        mVideo.setKeepScreenOn(true);
        mVideo.requestFocus();
        mVideo.setOnCompletionListener(this);
        mVideo.setOnPreparedListener(this);
        // Preparation runs asynchronously; its outcome arrives through onPrepared or onError.
        mVideo.setVideoPath(mUrl);
        mVideo.setOnErrorListener(this);

        mRoot.addView(mVideo, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT, Gravity.CENTER));

        // The toolbar is added after the video so it sits above it in the FrameLayout.
        createToolBar();

        mActivity.setContentView(mRoot);
    }

    private void init() {
        this.mScaleFactor = Utils.getScale(mActivity);
        this.mToolBarHeight = (int) (TOOLBAR_HEIGHT * mScaleFactor);
        this.mHandler = new Handler(mActivity.getMainLooper());

        final Bundle extras = mActivity.getIntent().getExtras();

        // The launching intent must carry extras, since getExtras() is dereferenced directly.
        mUrl = extras.getString(VIDEO_URL);
        mHideCloseAfter = extras.getInt(HIDE_CLOSE_AFTER, mHideCloseAfter);

        // The params are removed right after the lookup, so each registration is consumed by a
        // single showing.
        mParams = RentavikVideoPlayerConfiguration.getVideoPlayerParams(mUrl);
        mProgressWatcher = new VideoTracker(mVideo, mParams.mMiddleVideoCallback);

        RentavikVideoPlayerConfiguration.removeVideoPlayerParams(mUrl);
    }

    private void watch(){

        if(!mParams.mIsPrepared){
            LOG.logInfo(TAG, "Starting video load watchdog...");
            mHandler.postDelayed(mTimeout, TIMEOUT_TO_LOAD);
        }
    }

    private void createLoadingDialog(){
        mDialog = new ProgressDialog(mActivity, android.R.style.Theme_Translucent_NoTitleBar);
        // Cancelling the dialog stops the watchdog and finishes the activity without reporting a
        // failure.
        mDialog.setCancelable(true);
        mDialog.setMessage("Loading video...");
        mDialog.setOnCancelListener(new  DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                stopTimeoutWatching();
                mActivity.finish();
            }
        });
        mDialog.setIndeterminate(true);
        mDialog.show();
    }

    /**
     * A first tap while the toolbar is hidden only reveals it; a tap while it is visible finishes
     * the activity.
     */
    private void createSkipButton() {
        mCloseButton = new ImageView(mActivity);
        mCloseButton.setId(3);
        mCloseButton.setPadding(0, 0, 0, 0);

        final BitmapDrawable skipImage = (BitmapDrawable) Utils.getSkipImage(mActivity);

        mCloseButton.setImageDrawable(skipImage);

        RelativeLayout.LayoutParams layoutParams = getLayoutParameters(skipImage);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mCloseButton.setLayoutParams(layoutParams);

        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View btn) {
                if(mIsToolbarShowing){
                    mActivity.finish();
                } else {
                    showToolbar();
                }

            }
        });
    }

    /**
     * Sizes a button to the toolbar height and keeps the bitmap's aspect ratio. For example, a
     * 100x50 bitmap with a 72 px toolbar gives a factor of 1.44 and a width of 144.
     */
    private RelativeLayout.LayoutParams getLayoutParameters(final BitmapDrawable image) {
        int srcWidth = image.getBitmap().getWidth();
        // Kept as a float so getImageHeightFactor divides in floating point rather than
        // truncating.
        float srcHeight = image.getBitmap().getHeight();

        return new RelativeLayout.LayoutParams((int) (srcWidth *
                getImageHeightFactor(srcHeight)), mToolBarHeight);
    }

    private float getImageHeightFactor(float src) {
        return mToolBarHeight / src;
    }

    private void createToolBar() {

        createToolBarLayout();
        createVisitButton();
        createSkipButton();

        mToolbar.addView(mMoreButton);
        mToolbar.addView(mCloseButton);

        mRoot.addView(mToolbar);
        mRoot.bringChildToFront(mToolbar);
    }

    private void createToolBarLayout() {
        mToolbar = new RelativeLayout(mActivity);
        mToolbar.setId(1);
        // Starts hidden; only showToolbar makes it visible.
        mToolbar.setVisibility(View.INVISIBLE);
        mToolbar.setBackgroundDrawable(Utils.getToolbarImage(mActivity));

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, mToolBarHeight);
        lp.gravity = Gravity.BOTTOM;
        mToolbar.setLayoutParams(lp);
    }

    private void createVisitButton() {
        mMoreButton = new ImageView(mActivity);
        mMoreButton.setId(2);
        mMoreButton.setAdjustViewBounds(true);
        mMoreButton.setPadding(0, 0, 0, 0);

        final BitmapDrawable visitSiteImage = (BitmapDrawable) Utils.getVisitSiteImage(mActivity);

        mMoreButton.setImageDrawable(visitSiteImage);

        RelativeLayout.LayoutParams layoutParams = getLayoutParameters(visitSiteImage);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mMoreButton.setLayoutParams(layoutParams);

        mMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View btn) {
                // A tap while visible only reports a click to the adaptor listener; no navigation
                // happens here.
                if(mIsToolbarShowing){
                    final RentavikVideoAdaptor videoViewAdaptor = mParams.mComponent.get();
                    if(videoViewAdaptor != null){
                        videoViewAdaptor.getAdaptorListener().adWasClicked("VideoInterstitial", true);
                    }
                } else {
                    showToolbar();
                }
            }
        });
    }

    /**
     * Fades in while sliding up from one toolbar height below over 500 ms. setFillAfter keeps the
     * end state after the animation finishes.
     */
    private static void setPopupToolbar(ViewGroup panel) {
        final AnimationSet animationSet = new AnimationSet(true);

        final AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        animationSet.addAnimation(alphaAnimation);

        TranslateAnimation translateAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        animationSet.addAnimation(translateAnimation);

        animationSet.setDuration(500);
        animationSet.setFillAfter(true);

        panel.startAnimation(animationSet);

    }

    /**
     * The reverse of setPopupToolbar: it fades out while sliding down by its own height.
     */
    private static void setPullDownToolbar(ViewGroup panel) {
        final AnimationSet animationSet = new AnimationSet(true);

        final AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        animationSet.addAnimation(alphaAnimation);

        TranslateAnimation translateAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1);
        animationSet.addAnimation(translateAnimation);

        animationSet.setDuration(500);
        animationSet.setFillAfter(true);

        panel.startAnimation(animationSet);

    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Ignored after a timeout, so no end tracking or second finish happens.
        if(!mIsTimedOut){
            LOG.logInfo(TAG, "Completed playing video file: {0}", mUrl);
            LOG.logInfo(TAG, "Sending watch-to-the-end track request...");
            VideoTracker.trackVideoEnd(mParams.mEndVideoCallback);
            mActivity.finish();
        }
    }

    @Override
    public boolean onKey(final Activity currentActivity, int keyCode, KeyEvent event) {

        // Leaves every key unhandled here.
        return false;
    }

    @Override
    public boolean onTouchEvent(final Activity currentActivity, MotionEvent event) {
        // Consumes every touch, and shows the toolbar only if it is hidden.
        if (!mIsToolbarShowing) {
            showToolbar();
        }
        return true;
    }

    @Override
    public void onPause(final Activity currentActivity) {
        // Pauses the tracker so its thread stops polling the position while the activity is in the
        // background.
        mIsShowing = false;
        mVideo.pause();
        mProgressWatcher.pause();
        closeLoadingDialog();
    }

    @Override
    public void onDestroy(final Activity currentActivity) {
        // Cancelling sets the flag that ends the tracker thread's loop.
        sIsShowingVideoNow = false;
        if(mProgressWatcher != null){
            mProgressWatcher.cancel();
            mProgressWatcher = null;
        }
    }

    @Override
    public void onResume(final Activity currentActivity) {
        mIsShowing = true;
        // Also runs on the first resume, before preparation finishes; VideoView defers playback
        // until it is prepared.
        mVideo.start();
        resumeOrStartWatcher();
    }

    /**
     * A precached video is already ready, so its tracking thread starts here. For other videos the
     * thread starts in onPrepared, and here the watcher is only unpaused.
     */
    private void resumeOrStartWatcher() {
        if(!mParams.mIsPrepared){
            mProgressWatcher.resume();
        } else {
            LOG.logDebug(TAG, "Starting video progress watcher on precached video...");
            mProgressWatcher.startMiddlepointTracking();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

        // Skipped after a timeout, so didLoad is never sent after failedToLoad.
        if(!mIsTimedOut){
            stopTimeoutWatching();
            if(!mParams.mIsPrepared){
                LOG.logDebug(TAG, "Starting video progress watcher on unprecached video...");
                mProgressWatcher.startMiddlepointTracking();
            }

            // Relayout happens once now and again after one second, when the toolbar is first
            // revealed.
            adjustLayout();

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adjustLayout();
                    showToolbar();
                }
            }, 1000);
            closeLoadingDialog();

            final RentavikVideoAdaptor videoViewAdaptor = mParams.mComponent.get();
            if(videoViewAdaptor != null){
                videoViewAdaptor.getAdaptorListener().didLoad("rentavikImage", true);
            }
        }
    }

    /**
     * Forces a re-layout of the root view and the toolbar.
     */
    void adjustLayout() {
        mRoot.invalidate();
        mRoot.requestLayout();
        mToolbar.invalidate();
        mToolbar.requestLayout();
    }

    private void closeLoadingDialog() {
        // mDialog stays null for precached videos.
        if(mDialog != null && mDialog.isShowing()){
            mDialog.dismiss();
        }
    }

    /**
     * Each call posts its own hide runnable and none are removed, so a runnable from an earlier
     * call can hide the toolbar first.
     */
    private void showToolbar() {
        mToolbar.setVisibility(View.VISIBLE);

        setPopupToolbar(mToolbar);
        mIsToolbarShowing = true;

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The toolbar is hidden only if the activity is not paused.
                if(mIsShowing){
                    setPullDownToolbar(mToolbar);
                    mToolbar.setVisibility(View.INVISIBLE);
                    mIsToolbarShowing = false;
                }
            }
        }, mHideCloseAfter);
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {

        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion.
        if(!mIsTimedOut){
            stopTimeoutWatching();

            mProgressWatcher.cancel();
            LOG.logWarning(TAG, "Error while playing video file: {0}", mUrl);
            mActivity.finish();

            final RentavikVideoAdaptor videoViewAdaptor = mParams.mComponent.get();
            if(videoViewAdaptor != null){
                videoViewAdaptor.getAdaptorListener().failedToLoad("rentavikImage", true, "");
            }
        }
        return true;
    }

    private void stopTimeoutWatching() {
        // Uses the same guard as watch(), because the watchdog was armed only in that case.
        if (!mParams.mIsPrepared) {
            LOG.logInfo(TAG, "Video watchdog stopped.");
            mHandler.removeCallbacks(mTimeout);
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        LOG.logWarning(TAG, "Info playing video file: {0}", mUrl);
        // Returns false, so the info event is not marked as handled.
        return false;
    }
}

/*
 * Sends a midpoint tracking request from a background thread that polls the VideoView's position
 * once a second. The request goes out at most once, after which the thread cancels itself. pause,
 * resume and cancel change volatile flags that the thread reads on each pass. trackVideoEnd is a
 * separate static helper for the end request. Without a middle URL, no runnable is built and
 * startMiddlepointTracking does nothing.
 */
package com.rentavik.lib.component.networkcomponent.rentavik;

import android.widget.VideoView;

import com.rentavik.lib.network.request.RequestManager;
import com.rentavik.lib.util.LoggerExt;

final class VideoTracker {

    private static final String TAG = "VideoTracker";
    /**
     * Poll interval in milliseconds between position checks.
     */
    private static final int SLEEP = 1000;

    private final static LoggerExt LOG = LoggerExt
            .getInstance();

    final VideoView mPlayer;
    final String    mMiddleTrackUrl;

    private Runnable mTracker;

    /**
     * Written from the UI thread and read by the tracker thread, hence volatile.
     */
    volatile boolean mPaused;
    volatile boolean mCancelled;

    VideoTracker(final VideoView player, final String middleTrackUrl) {
        super();
        this.mPlayer = player;
        this.mMiddleTrackUrl = middleTrackUrl;

        if (mMiddleTrackUrl != null) {
            mTracker = createTrackerRunnable();
        } else {
            LOG.logWarning(TAG, "Track video middle request will not be sent because of the url is null.");
        }
    }

    private Runnable createTrackerRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                int currentPosition = 0;
                // Read once at thread start; it can still be -1 or 0 if the player never reports a
                // duration.
                final int total = getVideoDuration();

                LOG.logInfo(TAG, "Video duration: {0}", String.valueOf(total));

                // With a 30000 ms video, the middle is 15000, and the request fires once the
                // position falls in [15000, 30000).
                final int middle = total / 2;
                while (!mCancelled) {

                    if (!mPaused) {

                        // Once the position reaches the duration, polling stops and the loop waits
                        // only for cancel.
                        if (currentPosition >= total) {
                            continue;
                        }

                        currentPosition = mPlayer.getCurrentPosition();

                        if (currentPosition >= middle && currentPosition < total) {

                            LOG.logInfo(TAG, "Sending track video middle request...");

                            RequestManager.makeTrackEventRequest(mMiddleTrackUrl, "VideoTracker TrackMiddle");
                            // Cancelling ends this loop, so each thread sends the request at most
                            // once.
                            cancel();

                        } else {
                            sleep(SLEEP);
                        }
                    }
                }
            }

            private int getVideoDuration() {
                int total = -1;

                // Tries up to three times, 300 ms apart, about 900 ms in all, stopping at the
                // first positive duration.
                for (int i = 0; i < 3; i++) {
                    sleep(300);
                    total = mPlayer.getDuration();

                    if (total > 0) {
                        break;
                    }
                }
                return total;
            }
        };
    }

    /**
     * Swallows interrupts, so interrupting the thread does not stop it; only mCancelled does.
     */
    static void sleep(final int time) {
        try {
            Thread.sleep(time);
        } catch (final InterruptedException ignored) {
        }
    }

    void startMiddlepointTracking() {
        if (mTracker != null) {
            LOG.logDebug(TAG, "Started middle point tracker...");
            // Each call starts a new thread running the same runnable.
            Thread thread = new Thread(mTracker);
            thread.setName(mMiddleTrackUrl + " tracker");
            thread.start();
        }
    }

    void pause() {
        setPaused(true);
    }

    void resume() {
        setPaused(false);
    }

    private void setPaused(final boolean isPaused) {
        if (mTracker != null) {
            LOG.logDebug(TAG, isPaused ? "Pause video watch thread."
                    : "Unpause video watch thread.");
        }
        mPaused = isPaused;
    }

    /**
     * Nothing clears mCancelled, so a cancelled tracker cannot be restarted.
     */
    void cancel() {
        setPaused(true);
        if (mTracker != null) {
            LOG.logDebug(TAG, "Cancel video watch thread.");
        }
        mCancelled = true;
    }

    static void trackVideoEnd(final String endVideoUrl) {
        sendRequest(endVideoUrl, "VideoTracker TrackEnd", "Can not send watch-to-the-end track request because of url is null");
    }

    /**
     * A null URL only logs failMessage; no request is made.
     */
    private static void sendRequest(final String requestVideoUrl, String requestId, final String failMessage) {
        if (requestVideoUrl != null) {
            RequestManager.makeTrackEventRequest(requestVideoUrl, requestId);
        } else {
            LOG.logWarning(TAG, failMessage);
        }
    }
}

package com.elmelia.client.android;

import android.view.SurfaceHolder;

/**
 * Callback for the SurfaceHolder that VideoPlayer owns.
 * Calls back into VideoPlayer inners for the real work.
 */
final class SurfaceCallback implements SurfaceHolder.Callback {
	
	private VideoPlayer player = null;
	SurfaceCallback(VideoPlayer player){
		this.player = player;
	}
    
    @Override
    public final void surfaceCreated(final SurfaceHolder surfaceHolder) {
        // The holder must be set before openVideo, which needs a surface to render into.
        player.surfaceHolder = surfaceHolder;
        player.openVideo();
    }
    
    @Override
    public final void surfaceChanged(final SurfaceHolder surfaceHolder, final int format, final int width, final int height) {
        player.surfaceWidth = width;
        player.surfaceHeight = height;

        final int targetState = player.targetState;
        // Playback resumes only once the surface matches the video's dimensions; a mismatch waits
        // for a later surfaceChanged.
        final boolean hasValidSize = (player.videoWidth == width) && (player.videoHeight == height);
        // State 3 is the target value that triggers start; any other target leaves playback
        // stopped.
        if (player.mediaPlayer != null && targetState == 3 && hasValidSize) {
            // A pending seek from before preparation is applied before starting so playback begins
            // at that position.
            if (player.seekWhenPrepared != 0) {
                player.seekTo(player.seekWhenPrepared);
            }
            player.start();
        }
    }
    
    @Override
    public final void surfaceDestroyed(final SurfaceHolder surfaceHolder) {
        // after we return from this we can't use the surface any more
        player.surfaceHolder = null;
        // Releasing here follows from the surface being unusable after this callback returns.
        VideoPlayer.release(player, true);
    }
}

/*
 * Keeps the VideoPlayer's video size in step with MediaPlayer size changes, reading it from the
 * player rather than the arguments, and fixes the holder's size once both sides are nonzero.
 */
package com.elmelia.client.android;

import android.media.MediaPlayer;

final class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
	private VideoPlayer player = null;
	VideoSizeListener(VideoPlayer player){
		this.player = player;
	}
	@Override
	public final void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		player.videoWidth = mp.getVideoWidth();
		player.videoHeight = mp.getVideoHeight();
		if (player.videoWidth != 0 && player.videoHeight != 0) {
			player.getHolder().setFixedSize(player.videoWidth, player.videoHeight);
		}
	}
}

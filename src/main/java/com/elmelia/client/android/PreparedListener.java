/*
 * Runs once the MediaPlayer is prepared: it sets the player's state to 2, marks it prepared and
 * playable, notifies its own listener, records the video size, applies any pending seek, then
 * starts playback if the target state is 3.
 */
package com.elmelia.client.android;

import android.media.MediaPlayer;

final class PreparedListener implements MediaPlayer.OnPreparedListener {
	private VideoPlayer player = null;
	
	PreparedListener(VideoPlayer player){
		this.player = player;
	}
	
	@Override
	public final void onPrepared(final MediaPlayer mediaPlayer) {
		player.currentState = 2;
		VideoPlayer.setPrepared(player, true);
		VideoPlayer.setPlayable(player, true);
		VideoPlayer.setPlayable(player, true);

		if (player.onPreparedListener != null) {
			player.onPreparedListener.onPrepared(player.mediaPlayer);
		}
		player.videoWidth = mediaPlayer.getVideoWidth();
		player.videoHeight = mediaPlayer.getVideoHeight();

		// A seekWhenPrepared of 0 means no pending seek.
		int seekToPosition = player.seekWhenPrepared;
		if (seekToPosition != 0) {
			player.seekTo(seekToPosition);
		}

		if (player.videoWidth != 0 && player.videoHeight != 0) {
			player.getHolder().setFixedSize(player.videoWidth, player.videoHeight);
			
			// With a known size, playback starts only if the surface already matches; otherwise
			// SurfaceCallback.surfaceChanged starts it once the sizes agree.
			if (player.surfaceWidth == player.videoWidth && player.surfaceHeight == player.videoHeight) { // The surface already has the video's size
				if (player.targetState == 3) {
					player.start();
				} 
				else if (!player.isPlaying() && (seekToPosition != 0 || player.getCurrentPosition() > 0)) {
				}
			}
		} 
		else { // We don't know the video size yet, but should start anyway.
			if (player.targetState == 3) {
				player.start();
			}
		}
	}

}

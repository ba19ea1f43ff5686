/*
 * When playback completes, sets the VideoPlayer's current and target states to 5, then passes the
 * player's own mediaPlayer to its completion listener if one is set.
 */
package com.elmelia.client.android;

import android.media.MediaPlayer;

final class CompletionListener implements MediaPlayer.OnCompletionListener {
	
	private VideoPlayer player = null;
	CompletionListener(VideoPlayer player){
		this.player = player;
	}
	 @Override
	 public final void onCompletion(final MediaPlayer mediaPlayer) {
		 player.currentState = 5;
		 player.targetState = 5;

		 if (player.onCompletionListener != null) {
			 player.onCompletionListener.onCompletion(player.mediaPlayer);
		 }
	 }
}

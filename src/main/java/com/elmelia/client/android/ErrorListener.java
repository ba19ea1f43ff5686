/*
 * Handles MediaPlayer errors for a VideoPlayer by logging both codes, setting current and target
 * states to -1 and offering the error to the player's own listener.
 */
package com.elmelia.client.android;

import android.media.MediaPlayer;
import android.util.Log;

final class ErrorListener implements MediaPlayer.OnErrorListener {
	private VideoPlayer player = null;
	ErrorListener(VideoPlayer player){
		this.player = player;
	}
	
	@Override
	public final boolean onError(MediaPlayer mediaPlayer, int framework_err, int impl_err) {
		Log.e(player.TAG, "Error: " + framework_err + "," + impl_err);
		player.currentState = -1;
		player.targetState = -1;

		/* If an error handler has been supplied, use it and finish. */
		if (player.onErrorListener != null) {
			// true is returned whatever the delegate answers, so MediaPlayer treats each error as
			// handled and does not call its completion listener.
			if (player.onErrorListener.onError(player.mediaPlayer, framework_err, impl_err)) {
				return true;
			}
		}

		return true;
	}
}

/*
 * Logs each MediaPlayer info event's codes for the VideoPlayer and returns false, so the event
 * counts as unhandled.
 */
package com.elmelia.client.android;

import android.media.MediaPlayer;
import android.util.Log;

final class InfoListener implements MediaPlayer.OnInfoListener {
	private VideoPlayer player = null;
	InfoListener(VideoPlayer player){
		this.player = player;
	}
	
	@Override
	public final boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
		Log.e(player.TAG, "MP Info: " + what + "," + extra);
		return false;
	}
}

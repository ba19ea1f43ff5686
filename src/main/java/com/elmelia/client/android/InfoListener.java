package com.elmelia.client.android;

import android.media.MediaPlayer;
import android.util.Log;

final class InfoListener implements MediaPlayer.OnInfoListener {
	private VideoPlayer player = null;
	InfoListener(VideoPlayer player){
		this.player = player;
	}
	
	@Override
	public final boolean onInfo(MediaPlayer mediaPlayer, int framework_err, int impl_err) {
		Log.e(player.TAG, "MP Info: " + framework_err + "," + impl_err);
		// Returning false leaves the info event unhandled; this listener only logs it.
		return false;
	}
}

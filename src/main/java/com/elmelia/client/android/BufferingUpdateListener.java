/*
 * Forwards MediaPlayer buffering progress to the given VideoPlayer, storing the latest percent in
 * its bufferPercent field and logging it.
 */
package com.elmelia.client.android;

import android.media.MediaPlayer;
import android.util.Log;

final class BufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener {
	
	private VideoPlayer player = null;
	BufferingUpdateListener(VideoPlayer player){
		this.player = player;
	}
	 @Override
	 public final void onBufferingUpdate(MediaPlayer mp, int percent) {
		 player.bufferPercent = percent;
		 Log.v(player.TAG, "MP Buffer:" + percent);
	 }
}

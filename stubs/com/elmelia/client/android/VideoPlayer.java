// Stand-in for the elmelia ad client's VideoPlayer (a VideoView clone, not in the tree): holds the state its in-tree listeners read and write, and passes calls to its MediaPlayer when one is set; it opens no video itself.
package com.elmelia.client.android;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

final class VideoPlayer extends SurfaceView {
	final String TAG = "VideoPlayer";
	int bufferPercent, currentState, targetState;
	int videoWidth, videoHeight, surfaceWidth, surfaceHeight, seekWhenPrepared;
	MediaPlayer mediaPlayer;
	SurfaceHolder surfaceHolder;
	MediaPlayer.OnCompletionListener onCompletionListener;
	MediaPlayer.OnErrorListener onErrorListener;
	MediaPlayer.OnPreparedListener onPreparedListener;
	private boolean prepared, playable;

	VideoPlayer(Context c) {
		super(c);
		getHolder().addCallback(new SurfaceCallback(this));
	}

	void openVideo() {
		if (mediaPlayer != null && surfaceHolder != null) {
			mediaPlayer.setDisplay(surfaceHolder);
		}
	}

	void start() {
		if (prepared && playable) {
			mediaPlayer.start();
			currentState = 3;
		}
		targetState = 3;
	}

	void seekTo(int ms) {
		if (prepared) {
			mediaPlayer.seekTo(ms);
			ms = 0;
		}
		seekWhenPrepared = ms;
	}

	boolean isPlaying() {
		return prepared && mediaPlayer.isPlaying();
	}

	int getCurrentPosition() {
		return prepared ? mediaPlayer.getCurrentPosition() : 0;
	}

	static void setPrepared(VideoPlayer p, boolean b) {
		p.prepared = b && p.mediaPlayer != null;
	}

	static void setPlayable(VideoPlayer p, boolean b) {
		p.playable = b;
	}

	static void release(VideoPlayer p, boolean clearTarget) {
		if (p.mediaPlayer != null) {
			p.mediaPlayer.release();
			p.mediaPlayer = null;
		}
		p.prepared = false;
		p.currentState = 0;
		if (clearTarget) {
			p.targetState = 0;
		}
	}
}

/*
 * Records how one sound is loaded: a nonzero soundID marks a sound pool sound, a non-null file
 * name marks a media player sound, and either counts as loaded.
 */
package com.pellerio.BigWinSlots;

class GS60_Sound
{
	// -----------------------------------------------------
	//	Sound file data
	// -----------------------------------------------------	

	public int      soundID        = 0;
	public int      lastStreamID   = 0;
	public String   media_player_fname = null;
	public boolean  looping        = false;

	boolean IsLoaded() {
		return (soundID != 0 || media_player_fname != null);
	}
	
	boolean IsSoundPoolSound() {
		return (soundID != 0);
	}
	
	boolean IsMediaPlayerSound() {
		return (media_player_fname != null);
	}
}

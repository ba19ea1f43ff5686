/*
 * Plays game sound effects and menu music through two Android back ends. Short effects are decoded
 * into a SoundPool of up to eight streams, while music and long clips are kept as an asset file
 * name and streamed by one shared MediaPlayer. Load picks the back end from an estimated decoded
 * size. Play either starts a SoundPool stream at once or queues the sound for
 * BackgroundTask__Process, which prepares and starts the player. Sound_Process, called repeatedly,
 * restarts the menu music whenever the player is idle and stops everything when music or sound is
 * turned off.
 */
package com.pellerio.BigWinSlots;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.SystemClock;

class GS60_SoundMgr
{
    private GS60_Applet applet;
    /**
     * Priority given with the latest media-player sound queued by Play; it is only reported by
     * PlayingPriority and never decides playback here.
     */
    private int playing_priority;
    private boolean sound_enabled;
    private boolean initialized;
    private GS60_Sound menu_music = new GS60_Sound();
    private GS60_Sound music = new GS60_Sound();
    private boolean music_enabled;
    private boolean music_loaded;
    /**
     * Uptime in milliseconds when Play last accepted a media-player sound; 0 means none yet, which
     * lets the first one through whatever msec_of_quiet is.
     */
    private int last_sound_time;
    private SoundPool mSoundPool;
    private AudioManager mAudioManager;
    
    
    public int PlayingPriority() {
        return playing_priority;
    }

    public boolean IsSoundEnabled() {
        return sound_enabled;
    }

    public void EnableSound(boolean enable) {
        sound_enabled = enable;
    }

    public boolean IsMusicEnabled() {
        return music_enabled;
    }

    public void EnableMusic(boolean enable) {
        music_enabled = enable;
    }
    
 
    public GS60_SoundMgr(GS60_Applet _applet) 
    {
        applet = _applet;
        playing_priority = 0;
        sound_enabled = true;

        menu_music = new GS60_Sound();

        music_enabled = true;
        music_loaded = false;
        last_sound_time = 0;
        // Up to eight simultaneous streams on the music audio stream, with converter quality 0.
        mSoundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
        mAudioManager = (AudioManager)(GS60_Android_Main.mContext.getSystemService(Context.AUDIO_SERVICE));
        android_asset_manager = GS60_Android_Main.gs60_android_main.getAssets();
        playing_sound = new MediaPlayer();
        sound_pool__last_stream_played = 0;
        sound_pool__last_stream_stopped = 0;
    }

    /**
     * Takes the queued sound under bg_task_lock and marks it as being started, so IsIdle stays
     * false between the handoff and actual playback. Under the second lock the player is stopped,
     * reset, pointed at the asset's byte range, prepared synchronously and started. Any exception
     * is swallowed, and the sound then stays silent.
     */
    public void BackgroundTask__Process()
    {   
    	GS60_Sound sound_to_start = null;
    	
    	synchronized( bg_task_lock )
    	{        	
        	if ( null != bg_sound_to_play )
        	{
        		sound_to_start = bg_sound_to_play;
            	bg_sound_being_started = true;
        		bg_sound_to_play = null;
        	}
		}
        
        if ( null != sound_to_start )
        {        
        	synchronized( bg_task_lock__for_stopping_sound )
        	{
		        if ( bg_sound_being_started && sound_to_start.IsMediaPlayerSound() )
		        {
		            
		            AssetFileDescriptor afd = null;
		            try
		            {
		                afd = android_asset_manager.openFd( sound_to_start.media_player_fname );	            
		                if ( afd != null )
		                {
		                	playing_sound.stop();
		                	playing_sound.reset();
		                    playing_sound.setDataSource( afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength() );		                
		                	playing_sound.prepare();
	        				playing_sound.start();
	        				try{ afd.close(); } catch(Exception e) { }
		                }
		                else
	                    {
		                	// No descriptor for the asset, so the sound's file name is cleared.
		                	applet.m_GS60_SoundMgr.Unload( sound_to_start );
	                    }
		            }
	                catch(Exception err)
	                {
	                	// cannot load sound
	                }
		        }
        	}
        }
        
     	// Cleared on every pass, even when nothing was queued, so a failed start does not leave
     	// IsIdle false.
     	bg_sound_being_started = false;
        
    }


    /**
     * Play queues a media-player sound only when this is true, so a new clip never interrupts one
     * the player is already playing.
     */
    public boolean IsIdle() {
        return bg_sound_to_play==null && !bg_sound_being_started && !playing_sound.isPlaying();
    }

    public void Release() {
        mSoundPool.release();
        mSoundPool = null;
    }

    /**
     * Extensions are tried in this order, and the trailing null ends the search loop in Load.
     */
    String sound_extension[] = { ".ogg" , ".amr", ".mp3", ".mid", ".wav", null };
     
    /**
     * Rough ratio of file size to decoded size, indexed like sound_extension; Load divides the
     * file length by it.
     */
    float sound_compression[] = { 0.1f , 0.3f, 0.1f, 0.1f, 1.0f };

    /**
     * Drops any previous load, then tries basename plus each extension in turn; a missing asset
     * throws from openFd, and the loop moves on. Example: a 20000-byte .ogg estimates 20000/0.1 =
     * 200000, under 300000, so it goes to SoundPool. A 40000-byte .ogg estimates 400000 and, like
     * anything loaded as music, is kept as a file name for the MediaPlayer.
     */
    public void Load( GS60_Sound sound, String _basename, boolean is_music ) 
    {
        String basename;
        
        // Asset paths are relative, so a leading slash is stripped; an empty basename throws here.
        if ( '/' == _basename.charAt(0) )
            basename = _basename.substring( 1 );
        else
            basename = _basename;

        Unload( sound );
        
        AssetFileDescriptor afd = null;   
        sound.soundID = 0;
        
        for( int j=0; null != sound_extension[j]; j++ )
        {
            try
            {
                afd = android_asset_manager.openFd( basename + sound_extension[j] );
                
                if ( null != afd )
                {
                	int uncompressed_length = (int)( afd.getLength()/sound_compression[j] );
	                
	                if ( uncompressed_length < 300000 && !is_music )
	                	sound.soundID = mSoundPool.load(afd, 1);
	                else
	                {
	                	sound.media_player_fname = basename + sound_extension[j];
	                	try{ afd.close(); } catch(Exception e) { }
	                	return;
	                }
	                try{ afd.close(); } catch(Exception e) { }
                }
            }
            catch(Exception err)
            {
                    
            }
            
            try
            {
                // A nonzero ID means SoundPool accepted the file, so no later extension is tried.
                if ( 0 != sound.soundID )
                	return;
            }
            catch(Exception err)
            {
                    
            }
        }
    }

    /**
     * Frees a SoundPool sample and zeroes its IDs, or clears a media-player sound's file name.
     */
    public void Unload( GS60_Sound sound ) 
    {
        if ( sound.IsSoundPoolSound() )
        {
            mSoundPool.unload(sound.soundID);
            sound.soundID = 0;
            sound.lastStreamID = 0;
        }
        
        if ( sound.IsMediaPlayerSound() )
        {
            sound.media_player_fname = null;
        }
    }

    
    /**
     * SoundPool sounds play at once at full volume, without looping, at normal rate. Media-player
     * sounds are only queued, and only when sound is on, menu music is not both loaded and
     * enabled, and more than msec_of_quiet ms have passed since the last accepted one. Example:
     * last at 10000, gap 500, now 10400; 400 is not over 500, so the sound is skipped.
     */
    public void Play( GS60_Sound sound, int priority, int msec_of_quiet ) 
    {
        if ( mSoundPool != null && sound != null && sound.IsSoundPoolSound() )
        {
            if( sound_enabled )
            {
                float volume = 1.0f;
                sound.lastStreamID = mSoundPool.play(
                		sound.soundID 
                		, volume
                		, volume
                		, priority
                		, 0
                		, 1.0f);
                
                // Recorded so StopAll, Sound_Pause and Sound_Resume can reach this stream.
                sound_pool__last_stream_played = sound.lastStreamID; 
            }                
        }
        else if ( sound.IsMediaPlayerSound() )
        {
            int current_time_msec = (int)SystemClock.uptimeMillis();

            if ( sound_enabled && ( !music_loaded || !music_enabled ) &&        
                ( ( current_time_msec - last_sound_time ) > msec_of_quiet ||
                  ( 0 == last_sound_time ) ) )
            {
                    // Advances even when the player is busy and nothing gets queued.
                    last_sound_time = current_time_msec;
                    
                    if ( IsIdle() )
                    {
                        try
                        {
                        	synchronized( bg_task_lock )
                        	{
                        		bg_sound_to_play = sound;
                        	}
                            playing_priority = priority;
                        }
                        catch(Exception err)
                        {
                        }
                    }
            }
        }
    }


    /**
     * Stops the player and each stream ID after the stopped mark up to the last played one,
     * treating IDs as increasing integers. The mark then moves up so the next call starts after
     * them.
     */
    public void StopAll() 
    {
        playing_sound.stop();

        for( int j=sound_pool__last_stream_stopped+1; j<=sound_pool__last_stream_played; j++)
            mSoundPool.stop(j);
        sound_pool__last_stream_stopped = sound_pool__last_stream_played;

    }
    
    /**
     * Covers the same ID range as StopAll but leaves the mark in place, so Sound_Resume reaches
     * the same streams.
     */
    public void Sound_Pause() {
        
        playing_sound.pause();

        for( int j=sound_pool__last_stream_stopped+1; j<=sound_pool__last_stream_played; j++)
            mSoundPool.pause(j);

    }
    
    public void Sound_Resume() {

        playing_sound.start();

        for( int j=sound_pool__last_stream_stopped+1; j<=sound_pool__last_stream_played; j++)
            mSoundPool.resume(j);

     }

    private boolean music_playing;

    /**
     * music_loaded is cleared around the Play call because Play refuses media-player sounds while
     * music is loaded. A quiet gap of 0 restarts the music as soon as the player goes idle, which
     * loops it. When music or sound is off and the player is busy, StopAll halts effects too.
     */
    public void Sound_Process() 
    {
        if ( music_loaded )
        {
            if ( music_enabled && sound_enabled )
            {
                if (IsIdle() ) 
                {
                    music_loaded = false;
                    Play( menu_music, 100, 0 );
                    music_playing = true;
                    music_loaded = true;
                }    
            }
            else
            {
                if (music_playing )
                {
                    if (!IsIdle() ) 
                    {
                        StopAll();
                        music_playing = false;
                    }
                }
            }
        }
    }

    
    /**
     * Only loads the music; playback begins on a later Sound_Process call. While music is already
     * loaded, this does nothing, even for another basename.
     */
    public void Music_LoadAndPlay( String basename ) 
    {
        if ( !music_loaded )
        {
            Load( menu_music, basename, true );

            if ( menu_music.IsLoaded() )
                music_loaded = true;
        }
        
    }

    /**
     * Stops the shared player, which may be playing an effect, and forgets the music file, so
     * Sound_Process stops restarting it.
     */
    public void Music_StopAndUnload() 
    {
        if ( music_loaded )
        {
            playing_sound.stop();

            menu_music.media_player_fname = null;

            music_loaded = false;
        }
    }

    // ***** Sound Code *****

    AssetManager android_asset_manager = null;

    private MediaPlayer playing_sound;

    public GS60_Sound bg_sound_to_play;
    public boolean bg_sound_being_started;

    /**
     * Guards the handoff of bg_sound_to_play between Play and BackgroundTask__Process.
     */
    public Object bg_task_lock = new Object();
    /**
     * Held while BackgroundTask__Process resets and starts the player.
     */
    public Object bg_task_lock__for_stopping_sound = new Object();

    /**
     * Together with the next field, bounds the SoundPool stream IDs that are still live: those
     * after the last stopped one, up to the last played one.
     */
    private int sound_pool__last_stream_stopped;
    private int sound_pool__last_stream_played;
}

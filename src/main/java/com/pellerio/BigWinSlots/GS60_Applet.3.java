package com.pellerio.BigWinSlots;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Message;
import android.os.SystemClock;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

class GS60_Applet
{
	private boolean builtin_asset_download_mgr__must_get_updates_next_time;
	private boolean builtin_asset_download_mgr__already_performed_termination_logic;
	private String [] builtin_asset_download_mgr__required_file_list;
	private int builtin_asset_download_mgr__app_version_upon_last_success;
	private int builtin_asset_download_mgr__required_file_count;
	private int builtin_asset_download_mgr__checking_for_updates_file_index;
	private boolean builtin_asset_download_mgr__ready_to_download_next_file;
	private boolean builtin_asset_download_mgr__checking_for_updates_right_now;
	private String builtin_asset_download_mgr__downloading_message;
	private int builtin_asset_download_mgr__failed_try_counter;
	private boolean builtin_asset_download_mgr__done_checking_for_updates;
	private boolean builtin_asset_download_mgr__previous_crash_detected;
	
	private void BuiltinAssetDownloadMgr_TriggerNextDownload()
	{
		// Handles at most one missing file per call: it starts a download and returns. Only once
		// the index runs past the list does the cleanup and completion block below run.
		while ( builtin_asset_download_mgr__checking_for_updates_file_index < builtin_asset_download_mgr__required_file_count )
		{
			// skip files that are already present
			if ( GS60_AssetMgr.PackFileExists( builtin_asset_download_mgr__required_file_list[ builtin_asset_download_mgr__checking_for_updates_file_index ] ) )
			{
				// Files already in the pack are skipped without any network traffic, so a fully
				// populated install finishes in a single call.
				builtin_asset_download_mgr__checking_for_updates_file_index++;
				continue;
			}

			if ( builtin_asset_download_mgr__downloading_message != null )
			{
	    		Message msg;
	    		msg = Message.obtain( GS60_Android_Main.gs60_android_main.GS60_Android_MessageHandler, 3, builtin_asset_download_mgr__downloading_message );
	    		msg.sendToTarget();
			}				
		
			// One buffer is reused for two strings: first the request URL, then after setLength(0)
			// the POST body.
			StringBuffer sb_bidl = new StringBuffer( 1023 );
			sb_bidl.setLength( 0 );

			// The network object is created lazily and shared with the update check. If Init
			// returns non-zero it is left null.
			if ( applet.m_GS60_Net == null )
			{
				applet.m_GS60_Net = new GS60_Net();
				
				if ( applet.m_GS60_Net != null )
					if ( applet.m_GS60_Net.Init( applet, applet.ExternalParam_GetFilename__DontCallMe_UseMacroInstead( "PROJ_DL_Server", "" ) ) != 0 )
						applet.m_GS60_Net = null;
			}

			// Add a time-based nonce to the URL.
			sb_bidl.append( applet.ExternalParam_GetString__DontCallMe_UseMacroInstead( "GS60PROJ_BIDL_Download_URL", "" ) );
			sb_bidl.append( "?rnd=" );

			int rnd;
			// Gives a 16-bit value that varies between requests. The int multiply may wrap before
			// masking. With uptime 1000 ms and userid 0 the value is 1000 & 0xFFFF = 1000. The +1
			// keeps a userid of 0 from zeroing the product.
			rnd = 0xFFFF & ( (int)SystemClock.uptimeMillis() * ( applet.network__userid + 1 ) );

			sb_bidl.append( rnd );

			String temp = sb_bidl.toString();
			// The URL must be set before the POST body and headers below, which are attached to
			// this pending request.
			applet.m_GS60_Net.GetFileInit( temp, 80, 2 );

			sb_bidl.setLength( 0 );
			sb_bidl.append( "&lang=eng" );

			sb_bidl.append( '&' );
			sb_bidl.append( "app" ).append( '=' ).append( applet.ExternalParam_GetString__DontCallMe_UseMacroInstead( "GS60PROJ_BIDL_APP_NAME", "unspecified" ) );

			sb_bidl.append( '&' );
			sb_bidl.append( "filename" );
			sb_bidl.append( '=' );
			// The server is told which file to return by name. The same name is later used as the
			// local file name.
			sb_bidl.append( builtin_asset_download_mgr__required_file_list[ builtin_asset_download_mgr__checking_for_updates_file_index ] );
			
			applet.net_post_data = null;
			applet.net_post_data = sb_bidl.toString();

			// Set content type
			try
			{
				applet.m_GS60_Net.delayed_execute__header_hash.put( "Content-Type", "application/x-www-form-urlencoded" );
			} catch (Exception e1) {}
			
			
			try
			{
				applet.m_GS60_Net.delayed_execute__header_hash.put( "Content-Language", "en-US" );
			} catch (Exception e1) {}

			
			try
			{
				applet.m_GS60_Net.delayed_execute__header_hash.put( "User-Agent", "Profile/MIDP-1.0 Configuration/CLDC-1.0" );
			} catch (Exception e1) {}
			
			
			// Tell the networking system to discard the connection after sending the first request
			try
			{
				applet.m_GS60_Net.delayed_execute__header_hash.put( "Connection", "close" );
			} catch (Exception e1) {}
			
			// The body text is handed to the network object only after all headers are queued.
			applet.m_GS60_Net.GetFile_SetPostData_Text( applet.net_post_data );
			
			// When the network object is busy, no thread starts and the callback receives status 2
			// synchronously.
			if ( applet.m_GS60_Net.Idle() )
			{
				temp = builtin_asset_download_mgr__required_file_list[ builtin_asset_download_mgr__checking_for_updates_file_index ];
				// A final copy is required so the anonymous Runnable can capture the file name.
				final String temp2 = temp;
				Thread t = new Thread( new Runnable()
				{
					public void run()
					{
						int retval;
						try
						{
							retval = applet.m_GS60_Net.GetFileExecute( temp2 );
						}
						catch ( Exception err )
						{
							// An exception during the transfer is reported as -8, with the buffer
							// cleared so the callback never sees partial data.
							retval = -8;
							try
							{
								applet.m_GS60_Net.file_data = null;
								applet.m_GS60_Net.file_data_len = 0;
							}
							catch ( Exception err2 )
							{
								return;
							}
						}

						try
						{
   							// The callback runs under the main sync lock so it cannot interleave
   							// with the main thread's use of this state. The buffer is released
   							// inside the same lock.
   							synchronized ( GS60_Android_Main.gs60_android_main.sync )
   							{
								BuiltinAssetDownloadMgr_Download_Callback( retval, applet.m_GS60_Net.file_data, applet.m_GS60_Net.file_data_len );

								applet.m_GS60_Net.file_data = null;
   							}
						}
						catch ( Exception err ) {}
					}
				});
				// Low priority keeps the download from competing with the UI thread.
				t.setPriority( 3 );
				t.start();
			}
			else
				BuiltinAssetDownloadMgr_Download_Callback( 2, null, 0 );
			
			return;
		}
		
		{
			// delete network-downloaded filenames that are not in the required list
			String [] dir_list = GS60_Android_Main.gs60_android_main.getFilesDir().list();

			// Only names starting with "pa_bidl" are considered. Any such file not on the required
			// list is removed, and delete failures are ignored.
			for ( int i = 0; i < dir_list.length; i++ )
				if ( dir_list[ i ].startsWith( "pa_bidl" ) == true )
			{
				boolean on_required_files_list = false;
				for ( int j = 0; j < builtin_asset_download_mgr__required_file_list.length; j++ )
					if ( dir_list[ i ].equals( builtin_asset_download_mgr__required_file_list[ j ] ) )
				{
					on_required_files_list = true;
					break;
				}
				
				if ( on_required_files_list == false )
					try
					{
						GS60_Android_Main.gs60_android_main.deleteFile( dir_list[ i ] );
					} catch (Exception e) {}
			}
		}
		
		// Must match the version constant in _Load and in the update check. A mismatch forces an
		// update check on the next start.
		builtin_asset_download_mgr__app_version_upon_last_success = 0x01030000;	// app version
		builtin_asset_download_mgr__must_get_updates_next_time = false;
		builtin_asset_download_mgr__previous_crash_detected = false;
		builtin_asset_download_mgr__failed_try_counter = 0;
		builtin_asset_download_mgr__done_checking_for_updates = true;
		builtin_asset_download_mgr__checking_for_updates_right_now = false;
	}
	
	/**
	 * Record layout, in order: tag byte 0xC, version int32, crash bool, must-update bool,
	 * failed-try int32, running bool. _Load reads the same fields in the same order, so both
	 * methods must change together.
	 */
	private void BuiltinAssetDownloadMgr_Save( boolean running )
	{
		FileOutputStream handle;
		try {
			handle = GS60_Android_Main.gs60_android_main.openFileOutput( "builtin_asset_download_mgr.sav", Context.MODE_PRIVATE );
			applet.LoadSave_Write8( handle, 0xC );			// an arbitrary tag to indicate this file is saved correctly & we're not reading in a random file
		}
		catch ( Exception e )
		{
			handle = null;
		}

		try {
			applet.LoadSave_Write32( handle, builtin_asset_download_mgr__app_version_upon_last_success );
			applet.LoadSave_WriteBool( handle, builtin_asset_download_mgr__previous_crash_detected );
			applet.LoadSave_WriteBool( handle, builtin_asset_download_mgr__must_get_updates_next_time );
			applet.LoadSave_Write32( handle, builtin_asset_download_mgr__failed_try_counter );

			// Written as true while the app runs. If the process dies before it is saved as false,
			// the next _Load sees true and counts a crash.
			applet.LoadSave_WriteBool( handle, running );				// crash detection
		}
		catch ( Exception e ) {}
		
		boolean failed = false;

		// Close the stream
		if ( handle != null )
			try { handle.close(); } catch ( Exception e ) { }
		
		if ( failed )
			try { GS60_Android_Main.gs60_android_main.deleteFile( "builtin_asset_download_mgr.sav" ); } catch ( Exception e ) {}
	}
	
	private void BuiltinAssetDownloadMgr_Load()
	{
		FileInputStream handle = null;
		try {
			// A missing file or a first byte other than 0xC leaves the handle null and treats the
			// load as failed.
			handle = GS60_Android_Main.gs60_android_main.openFileInput( "builtin_asset_download_mgr.sav" );
			int tag = 0;
			if ( handle != null )
				tag = applet.LoadSave_ReadU8( handle );

			if ( tag != 0xC )		// if bad tag
			{
				if ( handle != null )
					try { handle.close(); } catch (Exception e) {}
				handle = null;		// Indicate failure-to-load
			}
		}
		catch ( Exception e )
		{
			handle = null;
		}

		// Defaults to true, so if reading stops before the last field, the previous run is treated
		// as a crash.
		boolean running = true;
		
		try {
			builtin_asset_download_mgr__app_version_upon_last_success = applet.LoadSave_ReadS32( handle );
			builtin_asset_download_mgr__previous_crash_detected = applet.LoadSave_ReadBool( handle );
			builtin_asset_download_mgr__must_get_updates_next_time = applet.LoadSave_ReadBool( handle );
			builtin_asset_download_mgr__failed_try_counter = applet.LoadSave_ReadS32( handle );
			
			running = applet.LoadSave_ReadBool( handle );
		} catch ( Exception e1 ) {}
		
		try
		{
			if ( handle != null )
				handle.close();
		}
		catch (Exception e) {}
		
		// A saved version other than the current one, including a default from a failed load,
		// forces an update check.
		if ( builtin_asset_download_mgr__app_version_upon_last_success != 0x01030000 )	// app version changed
			builtin_asset_download_mgr__must_get_updates_next_time = true;
		
		if ( running )
		{
			builtin_asset_download_mgr__previous_crash_detected = true;
			// Consecutive unclean exits accumulate here until a completed download pass resets the
			// counter to 0.
			builtin_asset_download_mgr__failed_try_counter++;
		}
	}
	
	/**
	 * Polled repeatedly and returns true once assets are usable. The one-time initialization is
	 * guarded by already_performed_termination_logic, so it runs once however often this is
	 * polled.
	 */
	public boolean BuiltinAssetDownloadMgr_IsDone()
	{
		boolean bypass_download_mgr = true;		// the download path below is kept but never taken
		boolean f_retval;
		
    	if ( bypass_download_mgr )
    	{
    		if ( ( GS60_Android_Main.gs60_android_main.GetAndroidSizeCategory_Name() != null ) && !builtin_asset_download_mgr__already_performed_termination_logic )
    		{
    			builtin_asset_download_mgr__already_performed_termination_logic = true;
    			startApp_Helper__DelayedAssetInitialization();
    		}
    		// Reports done only once the screen size category is known.
    		f_retval = ( GS60_Android_Main.gs60_android_main.GetAndroidSizeCategory_Name() != null );
    	}
    	else
    	{
    		if ( builtin_asset_download_mgr__progress_dialog != null )
    		{
    			// The dialog mirrors the byte counts of the current transfer.
    			builtin_asset_download_mgr__progress_dialog.setMax( m_GS60_Net.cur_download__len );
    			builtin_asset_download_mgr__progress_dialog.setProgress( m_GS60_Net.cur_download__cur );
    		}

			if ( builtin_asset_download_mgr__ready_to_download_next_file )
			{
				builtin_asset_download_mgr__ready_to_download_next_file = false;
				BuiltinAssetDownloadMgr_TriggerNextDownload();
			}

			if ( builtin_asset_download_mgr__done_checking_for_updates )
			{
				if ( builtin_asset_download_mgr__already_performed_termination_logic == false )
				{
					builtin_asset_download_mgr__already_performed_termination_logic = true;
					
					if ( builtin_asset_download_mgr__progress_dialog != null )
					{
			    		Message msg = Message.obtain( GS60_Android_Main.gs60_android_main.GS60_Android_MessageHandler, 3, null );
			    		msg.sendToTarget();
					}
					
		    		builtin_asset_download_mgr__downloading_message = null;
	
		    		// Saved as running before asset initialization, so a crash during
		    		// initialization is also detected on the next start.
		    		BuiltinAssetDownloadMgr_Save( true );
	
		    		// The asset cache is cleared so newly downloaded files replace any cached
		    		// data.
		    		GS60_AssetMgr.Clear();
		    		if ( applet != null )
		    			applet.PositionalData_ReloadPossiblyNewFile__EngineUseOnly();
	
					startApp_Helper__DelayedAssetInitialization();
				}
				f_retval = true;
			}
			else if ( builtin_asset_download_mgr__checking_for_updates_right_now )
				f_retval = false;
			else
			{
				// The load and re-save happen once per check. checking_for_updates_right_now then
				// blocks this branch until a callback resolves it.
				BuiltinAssetDownloadMgr_Load();
				BuiltinAssetDownloadMgr_Save( true );		// re-save the file, marking the app as running

				if ( ( builtin_asset_download_mgr__previous_crash_detected ) || ( builtin_asset_download_mgr__must_get_updates_next_time ) )
				{
					builtin_asset_download_mgr__checking_for_updates_right_now = true;
					
					StringBuffer sb_bidl = new StringBuffer( 1023 );
					sb_bidl.setLength( 0 );
					
					if ( applet.m_GS60_Net == null )
					{
						applet.m_GS60_Net = new GS60_Net();
						
						if ( applet.m_GS60_Net != null )
							if ( applet.m_GS60_Net.Init( applet, applet.ExternalParam_GetFilename__DontCallMe_UseMacroInstead( "PROJ_DL_Server", "" ) ) != 0 )
								applet.m_GS60_Net = null;
					}
								
					sb_bidl.append( applet.ExternalParam_GetString__DontCallMe_UseMacroInstead( "GS60PROJ_BIDL_Check_URL", "" ) );
					sb_bidl.append( "?rnd=" );

					// Add a time-based nonce to the URL.
					int rnd;
					rnd = 0xFFFF & ( (int)SystemClock.uptimeMillis() * ( applet.network__userid + 1 ) );

					sb_bidl.append( rnd );

					String temp = sb_bidl.toString();
					applet.m_GS60_Net.GetFileInit( temp, 80, 2 );

					sb_bidl.setLength( 0 );
					sb_bidl.append( "&lang=eng" );

					sb_bidl.append( '&' );
					// The check request carries the same version constant used by _Save and _Load.
					sb_bidl.append( "app_version" ).append( '=' ).append( 0x01030000 );
					
					sb_bidl.append( '&' );
					sb_bidl.append( "app" ).append( '=' ).append( applet.ExternalParam_GetString__DontCallMe_UseMacroInstead( "GS60PROJ_BIDL_APP_NAME", "unspecified" ) );

					sb_bidl.append( '&' );
					// w is always the longer screen side and h the shorter, so 480x800 and 800x480
					// both send w=800 and h=480.
					sb_bidl.append( "w" ).append( '=' ).append( dph_screen_w__use_macro_instead > dph_screen_h__use_macro_instead ? dph_screen_w__use_macro_instead : dph_screen_h__use_macro_instead );

					sb_bidl.append( '&' );
					sb_bidl.append( "h" ).append( '=' ).append( dph_screen_w__use_macro_instead < dph_screen_h__use_macro_instead ? dph_screen_w__use_macro_instead : dph_screen_h__use_macro_instead );

					// Set POST data
					applet.net_post_data = null;
					applet.net_post_data = sb_bidl.toString();

					// Set content type
					try
					{
						applet.m_GS60_Net.delayed_execute__header_hash.put( "Content-Type", "application/x-www-form-urlencoded" );
					} catch (Exception e1) {}
					
					
					try
					{
						applet.m_GS60_Net.delayed_execute__header_hash.put( "Content-Language", "en-US" );
					} catch (Exception e1) {}

					
					try
					{
						applet.m_GS60_Net.delayed_execute__header_hash.put( "User-Agent", "Profile/MIDP-1.0 Configuration/CLDC-1.0" );
					} catch (Exception e1) {}
					
					
					// Tell the networking system to discard the connection after sending the first request
					try
					{
						applet.m_GS60_Net.delayed_execute__header_hash.put( "Connection", "close" );
					} catch (Exception e1) {}
					
					applet.m_GS60_Net.GetFile_SetPostData_Text( applet.net_post_data );

					if ( applet.m_GS60_Net.Idle() )
			    	{
						// Passes a null file name to GetFileExecute for the check request, unlike
						// the per-file download.
						temp = null;
						final String temp2 = temp;		// value for the thread
						Thread t = new Thread( new Runnable()
						{
							public void run()
							{
								int retval;
								try
								{
									retval = applet.m_GS60_Net.GetFileExecute( temp2 );
								}
								catch ( Exception err )
								{
									retval = -8;
									try
									{
										applet.m_GS60_Net.file_data = null;
										applet.m_GS60_Net.file_data_len = 0;
									}
									catch ( Exception err2 )
									{
										return;
									}
								}

								try
								{
	       							synchronized ( GS60_Android_Main.gs60_android_main.sync )
	       							{
	       								BuiltinAssetDownloadMgr_Check_Callback( retval, applet.m_GS60_Net.file_data, applet.m_GS60_Net.file_data_len );
	       								
	       								applet.m_GS60_Net.file_data = null;
	       							}
								}
								catch ( Exception err ) {}
							}
						});
						t.setPriority( 3 );
						t.start();
			    	}
			    	else
						// Network not idle: report a busy status to the callback
			           	BuiltinAssetDownloadMgr_Check_Callback( 2, null, 0 );
				}
				else
					builtin_asset_download_mgr__done_checking_for_updates = true;

				f_retval = false;
			}
    	}

    	return f_retval;
	}

	private GS60_Applet applet;
	public GS60_Net m_GS60_Net;
	public int dph_screen_w__use_macro_instead;
	public int dph_screen_h__use_macro_instead;
	public ProgressDialog builtin_asset_download_mgr__progress_dialog;

	public int network__userid;
	public String net_post_data;
	
	public void BuiltinAssetDownloadMgr_EvaluateProjUpdate_LookForPiggybackData( byte[] file, int file_len ) {}

    public void DrawRect( int x, int y, int w, int h)
    {
    	// Four one-pixel strips form the outline. The corners are drawn twice, and w and h of at
    	// least 1 are expected.
    	FillRect( x, y, w, 1 );
    	FillRect( x, y, 1, h );
    	FillRect( x + w - 1, y, 1, h );
    	FillRect( x, y + h - 1, w, 1 );
    }

	public void DrawVerticalGradient( int x, int y, int w, int h, int c_top, int c_bottom )
	{
		// Draws one row per pixel, giving h SetColor/FillRect pairs. Each row's color comes from
		// its position j out of h.
		for ( int j = 0; j < h; j++ )
		{
			applet.SetColor( ModulateTwoColors( c_bottom, c_top, j, h ) );
			applet.FillRect( x, y + j, w, 1 );
		}
	}

	public void DrawHorizontalGradient( int x, int y, int w, int h, int c_left, int c_right )
	{
		// Draws one column per pixel, with the color taken from column j out of w.
		for ( int j = 0; j < w; j++ )
		{
			applet.SetColor( ModulateTwoColors( c_right, c_left, j, w ) );
			applet.FillRect( x + j, y, 1, h );
		}
	}

	// filled==true: draws the circle through the renderer in fill_color
	// filled==false: draws the outline around (_x, _y) in border_color, using 14-bit fixed point
	public void DrawCircle( int _x, int _y, int r, int border_color, int fill_color, boolean filled )
	{
		if ( filled )
		{
	  		SetColor( fill_color );
  			GS60_Android_Main.gs60_android_main.gs60_android_renderer.DrawCircle( _x, _y, r );
		}
		else
		{
			int x_min = 0, x_max;
			
			// Radii use 14-bit fixed point, and eps is half a pixel. For r = 10: r_fp = 163840,
			// eps = 8192, r1 = 155648 (9.5 px) and r2 = 172032 (10.5 px), marking a one-pixel-wide
			// ring.
			int r_shl = 14;
			int r_fp = r << r_shl;
			
			int eps = (1 << (r_shl - 1));
			
			int r1 = r_fp - eps;
			int r2 = r_fp + eps;

			int r1_sqr, r2_sqr;
			// Squares are computed in long and shifted back by 14, keeping them in the same
			// fixed-point scale as y_mult.
			r1_sqr = (int)( ( (long)r1 * r1 ) >> r_shl );
			r2_sqr = (int)( ( (long)r2 * r2 ) >> r_shl );

			// Walks one octant from y = r down until it meets x_min. Each row is mirrored eight
			// ways below.
			for ( int y = r; y >= x_min; y-- )
			{
				int y_mult = (int)( ( (long)( y << r_shl ) * ( y << r_shl ) ) >> r_shl );

				// Rows beyond the inner radius have no inner edge, so the span starts at the
				// center column.
				if ( y_mult <= r1_sqr )
				{
					int _y2 = r1_sqr - y_mult;
					x_min = applet.ComputeSqrt( _y2 );
					// Adding eps before the shift rounds to the nearest pixel instead of
					// truncating.
					x_min = ( x_min + eps ) >> r_shl;
				}
				else
					x_min = 0;


				int _y2 = r2_sqr - y_mult;
				x_max = applet.ComputeSqrt( _y2 );
				x_max = ( x_max + eps ) >> r_shl;

				// Keeps the span width non-negative where the inner and outer bounds cross.
				if ( x_max < x_min )
					x_min = x_max;

				// Filling in the outline
				{
					SetColor( border_color );
					
					// The first four calls mirror the span across both axes. The next four swap x
					// and y to cover the remaining octants.
					FillRect( _x + x_min, _y + y, x_max - x_min, 1 );
					FillRect( _x - x_max + 1, _y + y, x_max - x_min, 1 );
					FillRect( _x + x_min, _y - y, x_max - x_min, 1 );
					FillRect( _x - x_max + 1, _y - y, x_max - x_min, 1 );

					FillRect( _x + y, _y + x_min, 1, x_max - x_min );
					FillRect( _x + y, _y - x_max + 1, 1, x_max - x_min );
					FillRect( _x - y, _y + x_min, 1, x_max - x_min );
					FillRect( _x - y, _y - x_max + 1, 1, x_max - x_min );
				}

				// Filling in internal area
				if ( filled )
				{
          			SetColor( fill_color );
      	
  					if ( x_min > 0 )
  					{
  	            		FillRect( _x - x_min + 1, _y + y, ( x_min << 1 ) - 1, 1 );
  	                	FillRect( _x - x_min + 1, _y - y, ( x_min << 1 ) - 1, 1 );
  					}
  	
                	FillRect( _x - y, _y - x_min + 1, ( y << 1 ) + 1, ( x_min << 1 ) - 1 );
				}
			}
		}
	}
}

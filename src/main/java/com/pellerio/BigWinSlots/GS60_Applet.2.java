package com.pellerio.BigWinSlots;

import java.util.Vector;

class GS60_Applet
{
	private GS60_Applet applet;
	
	public GS60_Canvas cur_canvas;
	public PROJ_Menu_Mgr menu_mgr;
	public GS60_Net m_GS60_Net;
	
	boolean gs60_activity_indicator__like_iphones__enable;
	int gs60_activity_indicator__like_iphones__portrait_x;
	int gs60_activity_indicator__like_iphones__portrait_y;
	int gs60_activity_indicator__like_iphones__landscape_x;
	int gs60_activity_indicator__like_iphones__landscape_y;		
	
	//-- builtin asset download mgr
	private int builtin_asset_download_mgr__checking_for_updates_file_index;
	private boolean builtin_asset_download_mgr__checking_for_updates_right_now;
	private boolean builtin_asset_download_mgr__done_checking_for_updates;
	
	private String builtin_asset_download_mgr__downloading_message;
	
	private int builtin_asset_download_mgr__failed_try_counter;
	
	
	private boolean builtin_asset_download_mgr__must_get_updates_next_time;
	private boolean builtin_asset_download_mgr__ready_to_download_next_file;
	
	private int builtin_asset_download_mgr__required_file_count;
	private String[] builtin_asset_download_mgr__required_file_list;
	
	private void BuiltinAssetDownloadMgr_Check_Callback(int result, byte[] file, int file_len)
	{
		if(result == 0)
		{
			StringBuffer sb_temp = new StringBuffer(127);
			StringBuffer sb_bidl = new StringBuffer(4095);
			
			//check for error
			boolean error_found = false;
			
			sb_bidl.setLength(0);
			error_found = ServerResponseParser_ExtractStringParameter("BIDL_Error", file, file_len, sb_bidl);
			
			if(error_found == true)
			{
				GS60_Android_Main.gs60_android_main.createAlert(0, "Error", sb_bidl.toString(), "Exit",
						0, 0, -1, null, 0, 0, 0, null, 0, 0, 0);
			}
			else
			{
				sb_bidl.setLength(0);
				error_found = ServerResponseParser_ExtractStringParameter("BIDL_DL_Msg", file, file_len, sb_bidl);
				
				if(error_found == true)
					builtin_asset_download_mgr__downloading_message = sb_bidl.toString();
				
				sb_bidl.setLength(0);
				ServerResponseParser_ExtractStringParameter("BIDL_NumFiles", file, file_len, sb_bidl);
				// A missing or non-numeric BIDL_NumFiles gives 0, which takes the no-files branch
				// below.
				builtin_asset_download_mgr__required_file_count = ConvertStringBufferToInt(sb_bidl, 0);
				builtin_asset_download_mgr__checking_for_updates_file_index = 0;
				
				// With a positive count, every BIDL_FileN entry is read before
				// ready_to_download_next_file is raised. A missing entry is stored as an empty
				// name.
				if(builtin_asset_download_mgr__required_file_count > 0)
				{
					int j;
					
					builtin_asset_download_mgr__required_file_list = new String[builtin_asset_download_mgr__required_file_count];
					
					for(j=0; j<builtin_asset_download_mgr__required_file_count; j++)
					{
						sb_temp.setLength(0);
						sb_temp.append("BIDL_File");
						sb_temp.append(j);
						
						sb_bidl.setLength(0);
						ServerResponseParser_ExtractStringParameter(sb_temp.toString(), file, file_len, sb_bidl);
						
				    	String temp_fname = sb_bidl.toString();			    	
				    	builtin_asset_download_mgr__required_file_list[j] = temp_fname;
					}
					
					builtin_asset_download_mgr__ready_to_download_next_file = true;
				}
				else
				{
					builtin_asset_download_mgr__failed_try_counter++;
					builtin_asset_download_mgr__done_checking_for_updates = true;
					builtin_asset_download_mgr__checking_for_updates_right_now = false;
				}				
			}
		}
		else
		{
	    	GS60_Android_Main.gs60_android_main.createAlert(
	    		0, "Error",
	    		"Could not connect to server, please check your network settings and try again.",
	    		"Exit", 0, 0, -1, null,
	    		0, 0, 0, null, 0,
	    		0, 0);
	    	
	    	return;
		}
	}
	
	private void BuiltinAssetDownloadMgr_Download_Callback(int result, byte[] file, int file_len)
	{
		if(result == 0)
		{
			// A transfer that reports success still fails with code 14 if the stored pack does not
			// pass validation. The bad file is then deleted in the same way as on a network
			// failure.
			if(GS60_AssetMgr.PackFileIsValid(builtin_asset_download_mgr__required_file_list[builtin_asset_download_mgr__checking_for_updates_file_index]) != true)
				result = 14;
		}
		
		if(result != 0)
		{
			try	{GS60_Android_Main.gs60_android_main.deleteFile(builtin_asset_download_mgr__required_file_list[builtin_asset_download_mgr__checking_for_updates_file_index]);}
			catch(Exception e)	{}
			
			GS60_Android_Main.gs60_android_main.createAlert(
		    		0, "Error",
		    		"Download failed, please try again later. Code:"+result,
		    		"Exit", 0, 0, -1, null,
		    		0, 0, 0, null, 0,
		    		0, 0);
			
			// After a failure the index is not advanced. The flag is saved so the update runs
			// again on the next launch.
			builtin_asset_download_mgr__must_get_updates_next_time = true;
			BuiltinAssetDownloadMgr_Save(true);
		}
		else
		{
			// Advancing the index before raising the ready flag makes the next request fetch the
			// following list entry, not the same one again.
			builtin_asset_download_mgr__checking_for_updates_file_index++;
			builtin_asset_download_mgr__ready_to_download_next_file = true;
		}
	}	

	
	//---- Start/Exit -----------------------------------------------	
	public boolean need_to_restart_timer;
	public boolean termination_save_performed;
	public boolean background_flag;
	public boolean suspend_flag;
	public boolean destroy_app_called; //set early in destroyApp()
	
	static GS60_Applet static_applet;	//calculated during startApp(), so you can reference your app in your functions that are not yet parameterized by a pointer to applet, etc.

	public GS60_SoundMgr m_GS60_SoundMgr;
	public GS60_MicrotransactionMgr m_GS60_MicrotransactionMgr;

	public Vector dialogs = new Vector();
	
	//engine data	
	public boolean dph_draw_softbuttons;
	
	public GS60_ExternalText external_text_mgr = new GS60_ExternalText();
	
	//---- Positional Data -------------------------------------------------------------
	private String[] positional_data__filenames = new String[1];
	private int[][] positional_data__files;
	private int[] positional_data__num_rows = new int[1];
	public int[][] positional_data;	//use this	
	
	//---- Networking, SWID ------------------------------------------------------------
	private int NetworkingSWID_word0;
	private int NetworkingSWID_word1;	
	
	//---- Leaderboard ----------------------------------------------------------------------------
	public PROJ_LeaderboardMgr m_GS60_Leaderboard = new PROJ_LeaderboardMgr();
	
	public void startApp()
	{
		// 8192 is used as the initial value for all four indicator positions, with the indicator
		// disabled.
		gs60_activity_indicator__like_iphones__portrait_x 	= 8192;
		gs60_activity_indicator__like_iphones__portrait_y 	= 8192;
		gs60_activity_indicator__like_iphones__landscape_x 	= 8192;
		gs60_activity_indicator__like_iphones__landscape_y 	= 8192;
		gs60_activity_indicator__like_iphones__enable = false;		
		NetworkingSWID_word1 = 0;
		NetworkingSWID_word0 = 0;			
		
		this.applet = this;		
		// Set before any subsystem Init runs, so code reached from those calls can use
		// static_applet.
		static_applet = this;				
		this.need_to_restart_timer = false;		
		this.termination_save_performed = false;		
		this.suspend_flag = false;
		this.background_flag = false;		
		this.GS60_CalculateCustomSettings();		
		this.PROJ_CalculateCustomSettings();		
		this.m_GS60_Net = null;
		
		this.m_GS60_Leaderboard.Init(this);		
		
	    // Quarter-wave sine table in fixed point, scaled by 16384 with 129 entries. Index 128
	    // holds the peak value, 16384, and index 64 holds 11585, about 16384 times sin 45°.
	    this.sin_table[0]=(short)0;
	   	 this.sin_table[1]=(short)201;
         this.sin_table[2]=(short)402;
         this.sin_table[3]=(short)603;
		 this.sin_table[4]=(short)804;
         this.sin_table[5]=(short)1005;
         this.sin_table[6]=(short)1205;
         this.sin_table[7]=(short)1406;
		 this.sin_table[8]=(short)1606;
         this.sin_table[9]=(short)1806;
         this.sin_table[10]=(short)2006;
         this.sin_table[11]=(short)2205;
		 this.sin_table[12]=(short)2404;
		 this.sin_table[13]=(short)2603;
         this.sin_table[14]=(short)2801;
         this.sin_table[15]=(short)2999;
		 this.sin_table[16]=(short)3196;
         this.sin_table[17]=(short)3393;
         this.sin_table[18]=(short)3590;
         this.sin_table[19]=(short)3786;
		 this.sin_table[20]=(short)3981;
         this.sin_table[21]=(short)4176;
         this.sin_table[22]=(short)4370;
         this.sin_table[23]=(short)4563;
		 this.sin_table[24]=(short)4756;
         this.sin_table[25]=(short)4948;
         this.sin_table[26]=(short)5139;
         this.sin_table[27]=(short)5330;
		 this.sin_table[28]=(short)5520;
         this.sin_table[29]=(short)5708;
         this.sin_table[30]=(short)5897;
         this.sin_table[31]=(short)6084;
         this.sin_table[32]=(short)6270;
         this.sin_table[33]=(short)6455;
         this.sin_table[34]=(short)6639;
         this.sin_table[35]=(short)6823;
         this.sin_table[36]=(short)7005;
         this.sin_table[37]=(short)7186;
         this.sin_table[38]=(short)7366;
         this.sin_table[39]=(short)7545;
         this.sin_table[40]=(short)7723;
		 this.sin_table[41]=(short)7900;
         this.sin_table[42]=(short)8076;
         this.sin_table[43]=(short)8250;
         this.sin_table[44]=(short)8423;
		 this.sin_table[45]=(short)8595;
         this.sin_table[46]=(short)8765;
         this.sin_table[47]=(short)8935;
         this.sin_table[48]=(short)9102;
		 this.sin_table[49]=(short)9269;
         this.sin_table[50]=(short)9434;
         this.sin_table[51]=(short)9598;
         this.sin_table[52]=(short)9760;
         this.sin_table[53]=(short)9921;
         this.sin_table[54]=(short)10080;
         this.sin_table[55]=(short)10238;
         this.sin_table[56]=(short)10394;
         this.sin_table[57]=(short)10549;
         this.sin_table[58]=(short)10702;
         this.sin_table[59]=(short)10853;
         this.sin_table[60]=(short)11003;
         this.sin_table[61]=(short)11151;
         this.sin_table[62]=(short)11297;
         this.sin_table[63]=(short)11442;
         this.sin_table[64]=(short)11585;
         this.sin_table[65]=(short)11727;
         this.sin_table[66]=(short)11866;
         this.sin_table[67]=(short)12004;
		 this.sin_table[68]=(short)12140;
         this.sin_table[69]=(short)12274;
         this.sin_table[70]=(short)12406;
         this.sin_table[71]=(short)12537;
		 this.sin_table[72]=(short)12665;
         this.sin_table[73]=(short)12792;
         this.sin_table[74]=(short)12916;
         this.sin_table[75]=(short)13039;
		 this.sin_table[76]=(short)13160;
         this.sin_table[77]=(short)13279;
         this.sin_table[78]=(short)13395;
         this.sin_table[79]=(short)13510;
		 this.sin_table[80]=(short)13623;
         this.sin_table[81]=(short)13733;
         this.sin_table[82]=(short)13842;
         this.sin_table[83]=(short)13949;
		 this.sin_table[84]=(short)14053;
         this.sin_table[85]=(short)14155;
         this.sin_table[86]=(short)14256;
         this.sin_table[87]=(short)14354;	 
		 this.sin_table[88]=(short)14449;
         this.sin_table[89]=(short)14543;
         this.sin_table[90]=(short)14635;
         this.sin_table[91]=(short)14724;
		 this.sin_table[92]=(short)14811;
         this.sin_table[93]=(short)14896;
         this.sin_table[94]=(short)14978;
         this.sin_table[95]=(short)15059;	   
		 this.sin_table[96]=(short)15137;
         this.sin_table[97]=(short)15213;
         this.sin_table[98]=(short)15286;
         this.sin_table[99]=(short)15357;	   
		 this.sin_table[100]=(short)15426;
         this.sin_table[101]=(short)15493;
         this.sin_table[102]=(short)15557;
         this.sin_table[103]=(short)15619;	   
		this.sin_table[104]=(short)15679;
         this.sin_table[105]=(short)15736;
         this.sin_table[106]=(short)15791;
         this.sin_table[107]=(short)15843;	   
		this.sin_table[108]=(short)15893;
         this.sin_table[109]=(short)15941;
         this.sin_table[110]=(short)15986;
         this.sin_table[111]=(short)16029;   
		 this.sin_table[112]=(short)16069;
         this.sin_table[113]=(short)16107;
         this.sin_table[114]=(short)16143;
         this.sin_table[115]=(short)16176;  
		 this.sin_table[116]=(short)16207;
         this.sin_table[117]=(short)16235;
         this.sin_table[118]=(short)16261;
         this.sin_table[119]=(short)16284;   
		 this.sin_table[120]=(short)16305;
         this.sin_table[121]=(short)16324;
         this.sin_table[122]=(short)16340;
         this.sin_table[123]=(short)16353;	  
		  this.sin_table[124]=(short)16364;
         this.sin_table[125]=(short)16373;
         this.sin_table[126]=(short)16379;
         this.sin_table[127]=(short)16383;
         this.sin_table[128]=(short)16384;				
		
		if(GS60_Android_Main.gs60_android_main.GetAndroidSizeCategory_Name() == null)
		{
			String display_size_as_text;
			
			display_size_as_text = applet.dph_screen_w__use_macro_instead+" x "+applet.dph_screen_h__use_macro_instead;
			
			String device_not_supported_message = "Sorry, your device is not currently supported by this application. Please contact customercare@helpdesk.example and let us know what device you have. ("+display_size_as_text+")";
			
			GS60_Android_Main.gs60_android_main.createAlert(
		    		0, "Error",
		    		device_not_supported_message,
		    		"Exit", 0, 0, -1, null,
		    		0, 0, 0, null, 0,
		    		0, 0);
		}	
		
		external_text_mgr.Init(this);

		
		String temp_lang = "eng";

			applet.external_text_mgr.SetLanguage(temp_lang);
		
		LaunchBackgroundThread();
		
		this.m_GS60_SoundMgr = new GS60_SoundMgr(this);
		
		this.menu_mgr = new PROJ_Menu_Mgr(this);

		PROJ_startApp();
		
		// The menu is activated before the canvas swap, so the first canvas shown reflects menu 1.
		menu_mgr.ActivateMenu(1);
		
		ConsiderSwappingTheCanvas(true);

		this.m_GS60_MicrotransactionMgr = null;

		
		applet.m_GS60_MicrotransactionMgr = new GS60_MicrotransactionMgr();		
		if(applet.m_GS60_MicrotransactionMgr != null)
			applet.m_GS60_MicrotransactionMgr.Init(applet);
	}
	
	public void destroyApp(boolean unconditional)
	{
		destroy_app_called = true;
		
		// Each teardown step sits inside a catch-all block, so one failure skips the rest of that
		// block but not the later blocks. The background thread is always stopped, and positional
		// data is always released.
		try
		{
			this.m_GS60_SoundMgr.Music_StopAndUnload();
			this.m_GS60_SoundMgr.StopAll();
			
			if(cur_canvas != null)
			{
				cur_canvas.hideNotify(2);
				cur_canvas = null;
			}
			
			if(dialogs != null)
			{
				this.dialogs.removeAllElements();
				this.dialogs = null;
			}
			
			this.external_text_mgr.Destroy();
			
			if(applet.m_GS60_MicrotransactionMgr != null)
			{
				applet.m_GS60_MicrotransactionMgr.Release();
				applet.m_GS60_MicrotransactionMgr = null;
			}			
		}
		catch(Exception e)	{}
		
		try
		{
			UsageTracking_Increment(0, 100014, 1);
			
			// Guards against saving twice if destroyApp runs more than once.
			if(this.termination_save_performed == false)	//not if they are calling destroy app again
				PROJ_terminationSave();
			
			this.termination_save_performed = true;
			
			try
			{
				PROJ_destroyApp();
			}
			catch(Exception e)
			{
			}
			
			this.menu_mgr = null;
			
			this.m_GS60_Leaderboard.Destroy();
			
			if(this.m_GS60_Net != null)
			{
				this.m_GS60_Net.Release();
				this.m_GS60_Net = null;
			}			
			
			m_GS60_SoundMgr.Release();
		}
		catch(Exception e)	{}
		
		TerminateBackgroundThread();	
		
		PositionalData_Release__EngineUseOnly();
	}

	//---- Engine Stuff ----------------------------------------------------------------
	private void GS60_CalculateCustomSettings()
	{
		//draw softbuttons
		this.dph_draw_softbuttons = true;
	}
	
	public void PositionalData_LoadFile__Dont_Call_Directly__Use_Macro(String fname, int file_index)
	{
		this.positional_data__filenames[file_index] = fname;
	}
	
	public int PositionalData_GetOffsetDueToFlags(int flags)
	{
		int offset;
		
		offset = 0;
		
		// Bit 0 set means absolute, with no offset. Bits 2-3 pick the anchor: 0 means none, 4
		// means half, 8 means the full screen extent. Bit 1 picks height instead of width. For
		// example, on a 480-wide screen, flags 4 adds 240. Anchor value 12 falls through to 0.
		if((flags & 1) == 0)
		{
			switch(flags & 0xc)
			{
			case 0:		offset = 0;		break;
			case 4:		offset = ((flags & 2) != 0) ? (this.dph_screen_h__use_macro_instead>>1) : (this.dph_screen_w__use_macro_instead>>1);		break;
			case 8:		offset = ((flags & 2) != 0) ? this.dph_screen_h__use_macro_instead : this.dph_screen_w__use_macro_instead;		break;
			}
		}
		
		return offset;
	}
	
	public void PositionalData_SetDataSetDueToOrientationChangeOrWhatever__EngineUseOnly()
	{
		int set_num;
		
		if(this.dph_screen_w__use_macro_instead > this.dph_screen_h__use_macro_instead)
			set_num = 0; //landscape
		else
			set_num = 2; //portrait
		
		if(this.positional_data__files != null)
		{
			int file;
			
			for(file=0; file<1; file++)
			{
				if(this.positional_data__files[file] != null)
				{
					int pos;
					int set_offset;
					
					pos = 0;
					
					int header_word0;
					int header_word1;
					int header_word3;
					
					header_word0 = this.positional_data__files[file][pos++];
					header_word1 = this.positional_data__files[file][pos++];
					int num_rows = this.positional_data__files[file][pos++];
					header_word3 = this.positional_data__files[file][pos++];
					
					// The row array only grows, so a file with fewer rows keeps the larger array
					// and leaves stale tail entries.
					if(num_rows > this.positional_data__num_rows[file])
					{
						this.positional_data[file] = null;
						this.positional_data[file] = new int[num_rows];
						this.positional_data__num_rows[file] = num_rows;
					}
					
					//-----
					set_offset = num_rows * set_num;
					// The file holds a 4-word header, then consecutive sets of num_rows words.
					// Landscape reads set 0 and portrait reads set 2. For example, with
					// num_rows=10, portrait starts at word 4+20=24.
					pos += set_offset;
					
					int row;
					
					for(row=0; row<num_rows; row++)
					{
						int val;
						int flags;
						
						// high bits hold the value, low 8 bits the flags
						val = this.positional_data__files[file][pos] >> 8;
						flags = this.positional_data__files[file][pos] & 0xff;
						pos++;
						
						this.positional_data[file][row] = val + this.PositionalData_GetOffsetDueToFlags(flags);
					}					
				}
			}
		}
	}
	
	public void PositionalData_ReloadPossiblyNewFile__EngineUseOnly()
	{
		// Arrays are only created on first use. Release nulls them, so after a release a reload
		// builds them fresh.
		if(this.positional_data__files == null)
		{
			int j;
			
			this.positional_data__files = new int[1][];
			this.positional_data = new int[1][];
			
			for(j=0; j<1; j++)
			{
				this.positional_data[j] = null;
				this.positional_data__files[j] = null;
				this.positional_data__num_rows[j] = 0;
			}
		}
		
		int k;
		
		for(k=0; k<1; k++)
		{
			if(this.positional_data__filenames[k] != null)
			{
				this.positional_data__files[k] = null;

				byte[] data;
				
				data = GS60_AssetMgr.LoadBinaryDataIntoNewByteBuffer_DontCallMe_UseMacroInstead(this.positional_data__filenames[k]);
				
				if(data != null)
				{
					int data_idx;
					int cur_word;
					
					data_idx = 0;
					cur_word = 0;
					
					{
						int byte_count;
						
						byte_count = this.gs60_load_binary_data__last_load_length__dont_use_directly__use_macro_instead;
						{
							int i;
							
							i = 0;
							// Trailing bytes beyond a multiple of 4 are ignored. For example, 10
							// bytes give 2 words.
							this.positional_data__files[k] = new int[byte_count/4];
							byte_count /= 4;
							
							// little-endian 32-bit words
							while(i < byte_count)
							{
								cur_word = (data[data_idx+3] & 0xff);
								cur_word = (cur_word << 8) + (data[data_idx+2] & 0xff);
								cur_word = (cur_word << 8) + (data[data_idx+1] & 0xff);
								cur_word = (cur_word << 8) + (data[data_idx+0] & 0xff);								
								data_idx+=4;							
								
								this.positional_data__files[k][i++] = cur_word;
							}
						}
					}					
				}
			}
		}
		
		// Rows are recomputed even when no file was reloaded. That keeps screen-relative offsets
		// correct after a size change.
		this.PositionalData_SetDataSetDueToOrientationChangeOrWhatever__EngineUseOnly();
	}
	
	public void PositionalData_Release__EngineUseOnly()
	{
		int j;
		
		for(j = 0; j < 1; j++)
		{
			this.positional_data__filenames[j] = null;
		}
		
		for(j=0; j<1; j++)
		{
			if(this.positional_data__files[j] != null)
			{
				this.positional_data[j] = null;
				this.positional_data__files[j] = null;
			}
		}
		this.positional_data__files = null;
		this.positional_data = null;
	}
	
	//=========================================================================
	//
	//		Server Response Parser
	//
	//=========================================================================
	
	public boolean ServerResponseParser_ExtractStringParameter(String tag, byte[] file, int file_len, StringBuffer output)
	{
		int i;
		int j;
		int start_idx;
		int stop_idx;
		boolean success;
		
		i = 0;

		while(true)
		{
			success = false;
			
			// Only scans for an opening "~~~" while at least four bytes remain; near the end of
			// the buffer the current index is taken as the start as-is, and the closing search
			// below then fails and returns false.
			if(i < file_len-3)
			{
				if( (file[i+0] != "~~~".charAt(0))
					|| (file[i+1] != "~~~".charAt(1))
					|| (file[i+2] != "~~~".charAt(2)))
				{
					i++;	//keep looking for start point
					continue;	//keep looking for start point
				}
				else
				{
					//ok, now try to get the name
					i += 3;
				}
			}
			start_idx = i;
			
			//look for end point:
			success = false;
			
			// The closing "~~~" is searched from start_idx+1, so a marker pair with nothing
			// between them is never matched as a value. A failed search ends the whole parse with
			// false, and later tags are not tried.
			for(j=start_idx+1; j<file_len-3; j++)
			{
				if( (file[j+0] == "~~~".charAt(0))
					&& (file[j+1] == "~~~".charAt(1))
					&& (file[j+2] == "~~~".charAt(2)))
				{
					//found it!
					success = true;
					break;
				}
			}
			
			if(success == true)
			{
				int length;
				
				stop_idx = j;
				length = stop_idx-start_idx;
				
				// The segment must hold at least the tag plus one byte for the '='. For example,
				// tag "BIDL_NumFiles" (13 chars) needs a segment of 14 or more bytes.
				if(length >= (tag.length() + 1))
				{
					//looks promising it is a string, try to match the name					
					success = true;					
					
					for(j=start_idx; j < start_idx + tag.length(); j++)
					{
						if( file[j] != tag.charAt(j-start_idx))
						{
							success = false;
							break;
						}				
					}
					
					if(success == true)
					{
						// A tag only matches when '=' follows right after it. This keeps
						// "BIDL_File1" from matching a segment "BIDL_File12=...". On a mismatch
						// the outer loop goes on from the current index, so the closing "~~~" of
						// this segment can be read as the opening of the next.
						if(file[j] == '=')
						{
							//it is a statement, output to string buffer
							start_idx = j+1;	//beginning of string part

							for(j=start_idx; j<stop_idx; j++)
								output.append((char)file[j]);
							
							//also run the unicode conversion on the output
							applet.UnicodeConvert_DontCallThisDirectly_UseTheMacro(output);
							
							return true;
						}						
					}					
				}
			}
			else
				return false;
		}
	}	
	
	/**
	 * Parses an optional leading '-' and decimal digits. Empty input or any other character gives
	 * error_retval. For example, "42" gives 42, "-7" gives -7, "4a" gives error_retval. A lone "-"
	 * gives 0. There is no overflow check.
	 */
	public int ConvertStringBufferToInt(StringBuffer sb, int error_retval)
	{
		int retval;
		int sign;
		
		retval = 0;
		sign = 1;
		
		if(sb.length() == 0)
		{
			retval = error_retval;
			return retval;
		}
		else
		{
			int i;
			char ch;
			
			for(i=0; i<sb.length(); i++)
			{
				ch = sb.charAt(i);
				if(i == 0 && ch == '-')
					sign = -1;
				else if(ch >= '0' && ch <= '9')
				{
					retval = (retval*10) + (ch-'0');
				}
				else
				{
					return error_retval;
				}
			}
		}
		
		retval *= sign;
	
		return retval;
	}
	
	public short sin_table[]=new short[129];
}

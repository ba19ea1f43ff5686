package com.pellerio.BigWinSlots;
import java.io.FileOutputStream;

class GS60_Applet {

    private GS60_Applet applet;
	
	
	public int FlagDiskFull;
	
	
	
	public long current_bankroll;
	public long current_played_money;
	public long current_earned_money_before_sync_w_server;
	public int current_unplayed_money;
	public int total_wage_not_conveted_to_rcs;
	public long min_bankroll_threshold;
	
    public PROJ_LeaderboardMgr m_GS60_Leaderboard = new PROJ_LeaderboardMgr();
    
	
    public boolean dont_need_to_show_data_plan;
    public int network__userid;
    
    
	public int last_bankroll_reset_time;
	public int slot_select_new_bitmasks;
	public int unlock_notice_bitmask;
    boolean sound_option_on;
	public byte achievements_tracker[];
	public boolean rating_dialog_shown;
	public int num_of_app_launch;
	
	public int network_updates__next_check_time;
	public int network_updates__last_mktg_version_downloaded;
	public int network_updates__cur_mktg_version_downloaded;
	public int network_updates__cmshop_id__gmg;
	public boolean network_updates__auto_check;
	
	
    // cashier/menu_mgr
	public PROJ_Menu_Mgr menu_mgr;
	
	 public int get_more_games__cur_available_version;
	 public int get_more_games__last_version_seen;
	 public boolean not_first_launch_ever;
	 
	 
	 public int casino_data_num_of_machines;
	 public int num_of_get_more_chips;
	 public int num_of_on_sale_casino;
	 public int[] casino_on_sale_list;
	 public int chip_on_sale_bitmask;
	 public GS60_Android_Image[] casino_data_icon_image;
	 public short[] casino_data_machine_coin;
	 public short[] casino_data_machine_icon;
	 public short[] casino_data_machine_badge;
	 public String[] casino_data_machine_name;
	 public String[] casino_data_machine_description;
	 public String[] casino_badge1;
	 public String[] casino_badge2;
	 public int[] casino_data_rewards_percentage;
	 public int[] casino_data_jackpot_value;
	 String[][] rewards_item__price_id;
	 int[][] rewards_item_id;
	int[][] rewards_item_price;
	byte[][] rewards_item_currency;
	public int achievements_available_reward_points;
	public int achievements_last_reward_points;
	public int[] achievements_total_complete_count; // each
	public int[] achievements_last_complete_count; // each
	
	int[][] rewards_store_purchased_list;	
	 
	 
	 public String cashier_shout_out_text;
	 public boolean entered_get_more_chips;
	 public int rating_dialog__consecutive_launch_counter;
	 public int total_leaderboard_time;
	 
	 public int network_update_check_time;
	 

	GS60_XmlReader xml_reader = new GS60_XmlReader();

    /**
     * Loads per-machine casino data from the downloaded master XML when present, otherwise from
     * the bundled one. Returns false when the document ends while a machine element is still open,
     * true otherwise, including when no XML could be loaded at all.
     */
    public boolean ParseMasterMachineData() {
        byte[] xml;
        // The downloaded copy takes priority, so a server update replaces the bundled list without
        // a new build.
        if (GS60_AssetMgr.BinaryDataExists_DontCallMe_UseMacroInstead("/dl_master.xml")) {
            xml = GS60_AssetMgr.LoadBinaryDataIntoNewByteBuffer_DontCallMe_UseMacroInstead("/dl_master.xml");
        } else {
            xml = GS60_AssetMgr.LoadBinaryDataIntoNewByteBuffer_DontCallMe_UseMacroInstead("/master.xml");
        }
        StringBuffer sb_small = new StringBuffer(255);
        boolean found_first_element = false;
        boolean reading_data = false;
        if (xml != null) {
            int current_machine = 0;
            // The "new" flags are rebuilt from scratch on each parse; bit n marks machine n, so
            // only the first 32 machines can be flagged.
            slot_select_new_bitmasks = 0;
            reading_data = false;
            // The reader is given the length recorded by the last binary load, so this call must
            // directly follow the load above with no other load in between.
            xml_reader.Init(xml, applet.gs60_load_binary_data__last_load_length__dont_use_directly__use_macro_instead);
            // The loop stops once the closing tag of the machine whose count equals machine_num is
            // seen; anything after that is not read.
            while (!found_first_element) {
                xml_reader.AdvanceElement();
                // Type 0 is end of document. Reaching it between machines counts as success, but
                // reaching it inside a machine counts as a truncated file.
                if (xml_reader.GetElementType() == 0)
                {
                    if (!reading_data) {
                        return true;
                    }else {
                    	return false;
                    	
                    }
                }
                if (xml_reader.GetElementType() == 1) {
                    // machine_num must come before any machine element: the arrays indexed by
                    // machine are sized here, and a machine before it would index the previous
                    // arrays.
                    if (xml_reader.ChildNameEquals("machine_num")) {
 
                    	// Old entries are cleared and images released before the count is
                    	// overwritten, since the loop bound is the old count.
                    	for (int i=0; i<casino_data_num_of_machines; i++ ) {
                    		casino_data_machine_name[i] = null;
                		    casino_data_machine_description[i] = null;
	                		    casino_badge1[i] = null;
	                		    casino_badge2[i] = null;
                    	}
                		casino_data_machine_name = null;
                		casino_data_machine_description = null;
                		casino_badge1 = null;
                		casino_badge2 = null;
                		
                    	for (int i=0; i<casino_data_num_of_machines; i++ ) {
                    		if (casino_data_icon_image[i] != null) {
                    			casino_data_icon_image[i].ReleaseImage();
	                		}
                    	}
                		casino_data_icon_image = null;
                		
                		casino_data_machine_coin = null;
                		casino_data_machine_icon = null;
                		casino_data_machine_badge = null;
                		casino_data_rewards_percentage = null;
                		casino_data_jackpot_value = null;        		
                		
                        xml_reader.LeaveChild();
                        // A missing or unreadable count gives -1, and creating the arrays below
                        // would then throw NegativeArraySizeException.
                        casino_data_num_of_machines = xml_reader.GetText_AsInt(-1);
                        casino_data_machine_coin = new short[casino_data_num_of_machines];
                        casino_data_machine_icon = new short[casino_data_num_of_machines];
                        casino_data_machine_badge = new short[casino_data_num_of_machines];
                        casino_data_rewards_percentage = new int[casino_data_num_of_machines];
                        
                        casino_data_machine_name = new String[casino_data_num_of_machines];
        			    casino_data_machine_description = new String[casino_data_num_of_machines];
        			    casino_badge1 = new String[casino_data_num_of_machines];
        			    casino_badge2 = new String[casino_data_num_of_machines];
        			    casino_data_icon_image = new GS60_Android_Image[casino_data_num_of_machines];
        			    casino_data_jackpot_value = new int[casino_data_num_of_machines];
        				
                    	for (int i=0; i<casino_data_num_of_machines; i++ ) {
                    		casino_data_machine_name[i] = null;
                		    casino_data_machine_description[i] = null;
	                		    casino_badge1[i] = null;
	                		    casino_badge2[i] = null;
                    	}
        				
                    } else if (xml_reader.ChildNameEquals("machine")) {
                    	// The index is captured before the counter advances, so every child field
                    	// of this machine goes to the same slot.
                    	int local_current_machine = current_machine;
                        // The currency defaults to 0 for each machine and becomes 1 only if a
                        // currency tag is present; the tag's text is never read.
                        rewards_item_currency[0][current_machine] = 0;
                        current_machine++;
                        reading_data = true;
                        xml_reader.AdvanceElement();
                        // Nested tags are walked until this machine's own closing tag. Closing
                        // tags of children are type 2 but do not match "machine", so they are
                        // skipped.
                        while (reading_data && xml_reader.GetElementType()!=0 ) {
                            xml_reader.AdvanceElement();
 
                            switch (xml_reader.GetElementType()) {
                                 case 0:
                                	return false;
                                	
                                case 2:
                                    if (xml_reader.ChildNameEquals("machine")) {
                                        reading_data = false;
                                        // Equality, not greater-or-equal: if the file has fewer
                                        // machines than machine_num, parsing continues to end of
                                        // document and returns true.
                                        if (casino_data_num_of_machines == current_machine) {
                                            found_first_element = true;
                                        }
                                    }
                                    break;
                                case 1:
                                    if (xml_reader.ChildNameEquals("id")) {
                                        xml_reader.LeaveChild();
                                        // The cast to short truncates ids above 32767 before they
                                        // are widened back into the int array.
                                        rewards_item_id[0][local_current_machine] = (short) xml_reader.GetText_AsInt(-1);
                                    } else if (xml_reader.ChildNameEquals("new")) {
                                        // An empty new tag is enough; its text is not read.
                                        slot_select_new_bitmasks |= 1<<local_current_machine;
                                        
                                    } else if (xml_reader.ChildNameEquals("name")) {
                                        xml_reader.LeaveChild();
                                        xml_reader.GetText_AsSB(sb_small);
                                        casino_data_machine_name[local_current_machine] = null;
                                        casino_data_machine_name[local_current_machine] = sb_small.toString();
                                    } else if (xml_reader.ChildNameEquals("upsell1")) {
                                        xml_reader.LeaveChild();
                                        xml_reader.GetText_AsSB(sb_small);
                                        casino_badge1[local_current_machine] = null;
                                        casino_badge1[local_current_machine] = sb_small.toString();
                                    } else if (xml_reader.ChildNameEquals("upsell2")) {
                                        xml_reader.LeaveChild();
                                        xml_reader.GetText_AsSB(sb_small);
                                        casino_badge2[local_current_machine] = null;
                                        casino_badge2[local_current_machine] = sb_small.toString();
                                    } else if (xml_reader.ChildNameEquals("des")) {
                                        xml_reader.LeaveChild();
                                        xml_reader.GetText_AsSB(sb_small);
                                        casino_data_machine_description[local_current_machine] = null;
                                        casino_data_machine_description[local_current_machine] = sb_small.toString();
                                    } 
                                    // This is a separate if chain from the one above, so a tag can
                                    // match in either chain; the names never overlap, so at most
                                    // one branch runs.
                                    if (xml_reader.ChildNameEquals("price")) 
                                    {
                                        xml_reader.LeaveChild();
                                        // A missing price yields 0, whereas coin, icon and badge
                                        // default to -1.
                                        rewards_item_price[0][local_current_machine] = (short) xml_reader.GetText_AsInt(0);
                                    } else if (xml_reader.ChildNameEquals("currency")) {
                                        xml_reader.LeaveChild();
                                        rewards_item_currency[0][local_current_machine] = 1;
                                    } else if (xml_reader.ChildNameEquals("price_id")) {
                                        xml_reader.LeaveChild();
                                        xml_reader.GetText_AsSB(sb_small);
                                        rewards_item__price_id[0][local_current_machine] = null;
                                        rewards_item__price_id[0][local_current_machine] = sb_small.toString();
                                    } else if (xml_reader.ChildNameEquals("coin")) {
                                        xml_reader.LeaveChild();
                                        casino_data_machine_coin[local_current_machine] = (short) xml_reader.GetText_AsInt(-1);
                                    } else if (xml_reader.ChildNameEquals("icon")) {
                                        xml_reader.LeaveChild();
                                        casino_data_machine_icon[local_current_machine] = (short) xml_reader.GetText_AsInt(-1);
                                    } else if (xml_reader.ChildNameEquals("badge")) {
                                        xml_reader.LeaveChild();
                                        casino_data_machine_badge[local_current_machine] = (short) xml_reader.GetText_AsInt(-1);
                                    } else if (xml_reader.ChildNameEquals("rcpercent")) {
                                        xml_reader.LeaveChild();
                                        casino_data_rewards_percentage[local_current_machine] = xml_reader.GetText_AsInt(0);
                                    } else if (xml_reader.ChildNameEquals("jackpot")) {
                                        xml_reader.LeaveChild();
                                        casino_data_jackpot_value[local_current_machine] = xml_reader.GetText_AsInt(0);                                        	
                                    } 
                                    break;
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

	/**
	 * Parses delimited signed integers into output_array and returns how many it wrote. For
	 * example "3,-12,40" with ',' gives [3, -12, 40] and returns 3.
	 */
	public int ParseSBToArray(StringBuffer sb, char delim, int output_array[]) {

        int counter=0;
        int sign = 1;
        int number = 0;

        for (int i=0; i<sb.length(); i++) {
            char c = sb.charAt(i);
            // Characters other than digits, '-' and the delimiter are ignored, so "1 2" reads as
            // 12.
            if (c>='0' && c<='9') {
                number *= 10;
                number += c-'0';
            } else if (c=='-') {
                // A '-' anywhere in a field negates the whole field, so "5-3" reads as -53.
                sign = -1;
            } else if (c==delim) {
                output_array[counter++] = sign*number;
                number = 0;
                sign = 1;
            }

        }

        // The last field has no trailing delimiter and is stored here. An empty buffer still
        // stores one 0 and returns 1, and a trailing delimiter adds an extra 0. The array must
        // hold one more than the number of delimiters.
        output_array[counter++] = sign*number;

        return counter;

    }

    /**
     * Writes all persistent state to slot.sav. The field order is the file format: a reader must
     * consume the fields in exactly this sequence, and any new field must go at the end or be
     * matched by the loader.
     */
    public boolean PROJ_SavePref() {
        boolean error_occurred;
        FileOutputStream handle = null;
        try {
            handle = GS60_Android_Main .gs60_android_main.openFileOutput("slot.sav",GS60_Android_Main.MODE_PRIVATE);
            // The leading byte 12 comes first in the file, presumably as a format tag for the
            // loader to check.
            applet.LoadSave_Write8(handle,12);
        } catch (Exception e) {
            handle = null;
        }
        // If the file cannot be opened, the disk-full flag is set and false is returned with
        // nothing written.
        if (handle==null) {
            error_occurred = true;
            FlagDiskFull = 1;
            return !error_occurred;
        }

        error_occurred = false;
        // Any exception while writing is swallowed here and error_occurred stays false, so a
        // partially written file is kept and reported as success.
        try {
            applet.LoadSave_Write32(handle, network__userid);
            applet.LoadSave_Write32(handle, (int) (network_updates__next_check_time));
            applet.LoadSave_Write32(handle, (int) (network_updates__last_mktg_version_downloaded));
            applet.LoadSave_Write32(handle, (int) (network_updates__cur_mktg_version_downloaded));
            applet.LoadSave_Write32(handle, (int) (network_updates__cmshop_id__gmg));
            applet.LoadSave_Write16(handle, (short) (get_more_games__last_version_seen));
            applet.LoadSave_Write16(handle, (short) (get_more_games__cur_available_version));
            applet.LoadSave_WriteBool(handle, network_updates__auto_check);

            applet.LoadSave_WriteBool(handle, not_first_launch_ever);
            applet.LoadSave_WriteBool(handle, dont_need_to_show_data_plan);

            // Both lengths are written before either string's characters, so a reader gets both
            // counts first. A null string is stored as length 0.
            int username_len = 0;
            int password_len = 0;

            if (m_GS60_Leaderboard.username==null) {
                applet.LoadSave_Write32(handle, 0);
            } else {
                username_len = (int) m_GS60_Leaderboard.username.length();
                applet.LoadSave_Write32(handle, (int) (username_len));
            }

            if (m_GS60_Leaderboard.userpassword==null) {
                applet.LoadSave_Write32(handle, 0);
            } else {
                password_len = (int) m_GS60_Leaderboard.userpassword.length();
                applet.LoadSave_Write32(handle, (int) (password_len));
            }

            // Each character is written as 16 bits, the full range of a Java char.
            for (int j=0; j<username_len; j++)
                applet.LoadSave_Write16(handle, (short) (m_GS60_Leaderboard.username.charAt(j)));
            for (int j=0; j<password_len; j++)
                applet.LoadSave_Write16(handle, (short) (m_GS60_Leaderboard.userpassword.charAt(j)));

            // 64-bit values are written as low half, then high half
            applet.LoadSave_Write32(handle, (int) (current_bankroll));
            applet.LoadSave_Write32(handle, (int) (current_bankroll >> 32));
            applet.LoadSave_Write32(handle, (int) (current_played_money));
            applet.LoadSave_Write32(handle, (int) (current_played_money >> 32));
            // Only 32 bits of this value are stored, with no high half, unlike the long fields
            // around it.
            applet.LoadSave_Write32(handle, (int) (current_unplayed_money));
            applet.LoadSave_Write32(handle, (int) (current_earned_money_before_sync_w_server));
            applet.LoadSave_Write32(handle, (int) (current_earned_money_before_sync_w_server >> 32));
            applet.LoadSave_Write32(handle, (int) (total_wage_not_conveted_to_rcs));
            applet.LoadSave_WriteArray8(handle, achievements_tracker, 1);

            // Only one element of each achievement counter array is saved, so these arrays need at
            // least one entry.
            for (int j=0; j<1; j++)
            {
                applet.LoadSave_Write32(handle, (int) (achievements_total_complete_count[j]));
                applet.LoadSave_Write32(handle, (int) (achievements_last_complete_count[j]));
            }
            applet.LoadSave_Write32(handle, (int) (achievements_available_reward_points));
            applet.LoadSave_Write32(handle, (int) (achievements_last_reward_points));

            // Exactly 8 purchased-list entries of the first store row are written, so that row
            // must have at least 8 elements.
            for (int i=0; i<1; i++)
                for (int j=0; j<8; j++)
                    applet.LoadSave_Write32(handle, (int) (rewards_store_purchased_list[i][j]));


            StringBuffer sb = new StringBuffer(512);
            applet.LoadSave_Write32(handle, (int) (num_of_get_more_chips));
            // Each chip offer is stored as amount, length-prefixed description, length-prefixed
            // price id, index and tracking index. The menu_mgr arrays need at least
            // num_of_get_more_chips entries.
            for (int i=0; i<num_of_get_more_chips; i++)
            {
                applet.LoadSave_Write32(handle, (int) (menu_mgr.get_more_chips_amount[i]));
                sb.setLength(0);
                // StringBuffer.append(null) adds the text "null", so a null description is saved
                // as those four characters, not as an empty string.
                sb.append(menu_mgr.get_more_chips_description[i]);
                applet.LoadSave_Write32(handle,  (sb.length()));
                for (int j=0;j<sb.length();j++)
                {
                    char t='\0';
                    // Inside the loop j is always below the length, so this check always passes
                    // and the '\0' default is never written.
                    if (j<sb.length()) t=sb.charAt(j);
                    applet.LoadSave_Write16(handle,  (short) (t));
                }
                sb.setLength(0);
                sb.append(menu_mgr.get_more_chips_price_id[i]);
                applet.LoadSave_Write32(handle,  (sb.length()));
                for (int j=0;j<sb.length();j++)
                {
                    char t='\0';
                    if (j<sb.length()) t=sb.charAt(j);
                    applet.LoadSave_Write16(handle,  (short) (t));
                }
                applet.LoadSave_Write32(handle, (int) (menu_mgr.get_more_chips_index[i]));
                applet.LoadSave_Write32(handle, (int) (menu_mgr.get_more_chips_tracking_index[i]));
            }
            sb.setLength(0);
            sb.append(cashier_shout_out_text);
            applet.LoadSave_Write32(handle,  (sb.length()));
            for (int j=0;j<sb.length();j++)
            {
                char t='\0';
                if (j<sb.length()) t=sb.charAt(j);
                applet.LoadSave_Write16(handle,  (short) (t));
            }
            applet.LoadSave_WriteBool(handle, entered_get_more_chips);
            applet.LoadSave_WriteBool(handle, proj_canvas.entered_bonus_game_before);

            // Only the low 32 bits of the long threshold are saved.
            applet.LoadSave_Write32(handle, (int) (min_bankroll_threshold));
            applet.LoadSave_Write32(handle, last_bankroll_reset_time);

            applet.LoadSave_Write32(handle, slot_select_new_bitmasks);
            applet.LoadSave_Write32(handle, unlock_notice_bitmask);

            applet.LoadSave_WriteBool(handle, sound_option_on);

            applet.LoadSave_WriteBool(handle, rating_dialog_shown);
            applet.LoadSave_Write32(handle, num_of_app_launch);
            applet.LoadSave_Write32(handle, (int) (chip_on_sale_bitmask));
            applet.LoadSave_Write32(handle, (int) (num_of_on_sale_casino));
            // The on-sale list needs at least num_of_on_sale_casino entries.
            for (int i=0; i<num_of_on_sale_casino; ++i)
                applet.LoadSave_Write32(handle, (int) (casino_on_sale_list[i]));

            applet.LoadSave_Write32(handle, rating_dialog__consecutive_launch_counter);

            // zero-terminated string
            sb.setLength(0);
            // Unlike the strings above, this one has no length prefix and ends with a 16-bit zero.
            // A zero char inside the URL would cut it short when read back.
            sb.append(applet.i3_downloaded_gmg_url);
            for (int i=0; i<sb.length(); ++i)
                applet.LoadSave_Write16(handle, (short) sb.charAt(i));
            applet.LoadSave_Write16(handle, 0);

            applet.LoadSave_Write32(handle, total_leaderboard_time);

            // Usage tracking writes its own block of data at this position in the stream, so its
            // format is part of this file's layout.
            applet.UsageTracking_Save(handle);

            applet.LoadSave_Write32(handle,  (int) (network_update_check_time));

            applet.LoadSave_Write32(handle,  (int) (menu_mgr.network_updates__no_update_version));
            applet.LoadSave_Write32(handle,  (int) (menu_mgr.network_updates__displayed_time));

        } catch (Exception e) {
        }
        // The stream is closed even after a swallowed write exception.
        if (handle != null) {
            try {
                handle.close();
            } catch (Exception e) {}
        }
        // On error the partial file is deleted, so the next load finds no save rather than a
        // corrupt one.
        if (error_occurred) {
            FlagDiskFull = 1;
            try {
                GS60_Android_Main.gs60_android_main.deleteFile("slot.sav");
            } catch (Exception e) {
            }
        } 
        return !error_occurred;
    }
    
    public PROJ_Canvas_Game proj_canvas;
    
}

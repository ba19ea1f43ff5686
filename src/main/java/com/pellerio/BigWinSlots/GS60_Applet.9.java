package com.pellerio.BigWinSlots;

import java.io.FileInputStream;

/*
 * Holds the saved player state, loads it from the save file at startup, and has a stub drawing method.
 */
class GS60_Applet
{
    private GS60_Applet applet;

    public PROJ_Canvas_Game proj_canvas;

    public PROJ_LeaderboardMgr m_GS60_Leaderboard    = new PROJ_LeaderboardMgr();

    public GS60_SoundMgr       m_GS60_SoundMgr;
    public PROJ_Menu_Mgr       menu_mgr;

    /**
     * This is written from the save file after the GMG URL and before the usage-tracking data.
     */
    public int total_leaderboard_time;

    public int achievements_available_reward_points;
    public int achievements_last_reward_points;

    public int [] achievements_last_complete_count;
    public int [] achievements_total_complete_count;
    public byte [] achievements_tracker;

    /**
     * This is indexed as [1][8] while loading, so both dimensions must be at least that size
     * before it runs.
     */
    int [][] rewards_store_purchased_list;
    public int network_updates__last_mktg_version_downloaded;
    public int network_updates__cur_mktg_version_downloaded;
    public int network_updates__cmshop_id__gmg;
    public int get_more_games__last_version_seen;
    public int get_more_games__cur_available_version;
    public boolean network_updates__auto_check;

    public int network_updates__next_check_time;
    public int network_update_check_time;
    public boolean not_first_launch_ever;
    public boolean dont_need_to_show_data_plan;

    public int slot_select_new_bitmasks;
    public int unlock_notice_bitmask;

    public int network__userid;

    public int last_bankroll_reset_time;
    public long min_bankroll_threshold;

    public int rating_dialog__consecutive_launch_counter;
    public boolean rating_dialog_shown;
    public int num_of_app_launch;

    public int num_of_get_more_chips;

    public int num_of_on_sale_casino;
    public int [] casino_on_sale_list;
    public int chip_on_sale_bitmask;
    public boolean entered_get_more_chips;

    public String cashier_shout_out_text;
    boolean sound_option_on;

    public              int        total_wage_not_conveted_to_rcs;

    public void PROJ_LoadPref()
    {
        StringBuffer title1;

        title1 = new StringBuffer (512);

        FileInputStream file_in = null;

        int stream_ver;

        try{
            file_in = GS60_Android_Main.gs60_android_main.openFileInput ("slot.sav");

            if (file_in != null)
            {
                stream_ver = applet.LoadSave_ReadU8 (file_in);

                //  Discard save data of another version
                if (stream_ver != 12)
                {
                    if (file_in != null)
                    {
                        try{file_in.close();}catch(Exception e){}
                    }

                    file_in = null;
                }
            }

        }catch(Exception e){
            // If the file is missing or cannot be opened, the stream is left null.
            file_in = null;
        }

        try
        {
            {
                int temp1;
                int temp2;

                //  The network identifier
                network__userid = applet.LoadSave_ReadS32(file_in);

                // A stored zero means no check time was ever scheduled, so the first check is set
                // to the current time in seconds plus PROJ_NET_DL_FIRST_CHECK_SEC (default 0).
                network_updates__next_check_time = applet.LoadSave_ReadS32(file_in);
                if( network_updates__next_check_time == 0 )
                {
                    network_updates__next_check_time = (int)(System.currentTimeMillis() / 1000L) + applet.ExternalParam_GetInt__DontCallMe_UseMacroInstead ("PROJ_NET_DL_FIRST_CHECK_SEC", 0);
                }
                network_updates__last_mktg_version_downloaded = applet.LoadSave_ReadS32(file_in);
                network_updates__cur_mktg_version_downloaded = applet.LoadSave_ReadS32(file_in);
                network_updates__cmshop_id__gmg = applet.LoadSave_ReadS32(file_in);
                get_more_games__last_version_seen = applet.LoadSave_ReadS16(file_in);
                get_more_games__cur_available_version = applet.LoadSave_ReadS16(file_in);
                network_updates__auto_check = applet.LoadSave_ReadBool(file_in);

                not_first_launch_ever = applet.LoadSave_ReadBool(file_in);

                //  For showing data plan
                dont_need_to_show_data_plan = applet.LoadSave_ReadBool(file_in);

                // Both lengths are read before either string, so the save holds the two counts
                // together, then the name characters, then the password characters.
                final int username_len = applet.LoadSave_ReadS32(file_in);
                final int userpass_len = applet.LoadSave_ReadS32(file_in);

                if( username_len > 0 )
                {
                    char ch;

                    for( int J = 0; J < username_len; J++ )
                    {
                        ch = (char )applet.LoadSave_ReadU16(file_in);
                        title1.append (ch);
                    }

                    m_GS60_Leaderboard.username = null;
                    m_GS60_Leaderboard.username = title1.toString ();
                }

                if( userpass_len > 0 )
                {
                    // The buffer is cleared here because it may still hold the username.
                    title1.setLength (0);

                    char ch;

                    for( int J = 0; J < userpass_len; J++ )
                    {
                        ch = (char )applet.LoadSave_ReadU16(file_in);
                        title1.append (ch);
                    }

                    m_GS60_Leaderboard.userpassword = null;
                    m_GS60_Leaderboard.userpassword = title1.toString();
                }

                //  64-bit values are stored as low word, then high word
                temp1 = applet.LoadSave_ReadS32(file_in);
                temp2 = applet.LoadSave_ReadS32(file_in);
                // The low word is masked to 0xFFFFFFFF before the high word is ORed in, so a
                // negative low half does not sign-extend over the high half. For example, low -1
                // and high 0 give 4294967295, not -1.
                current_bankroll = temp1 & 0xFFFFFFFFL;
                current_bankroll |= ((long)temp2<<32);

                //  Starting bankroll on first launch
                if( not_first_launch_ever == false  )
                {
                    // A first launch overwrites whatever bankroll was read, but the bytes are
                    // still read so the fields that follow stay aligned in the stream.
                    current_bankroll = 10000;   //  Initial amount
                }

                temp1 = applet.LoadSave_ReadS32(file_in);
                temp2 = applet.LoadSave_ReadS32(file_in);
                current_played_money = temp1 & 0xFFFFFFFFL;
                current_played_money |= ((long)temp2<<32);

                //	Fold the pending money back into the bankroll
                current_bankroll += current_played_money;
                current_played_money = 0;

                current_unplayed_money = applet.LoadSave_ReadS32(file_in);

                current_bankroll += current_unplayed_money;
                current_unplayed_money = 0;

                temp1 = applet.LoadSave_ReadS32(file_in);
                temp2 = applet.LoadSave_ReadS32(file_in);
                current_earned_money_before_sync_w_server = temp1 & 0xFFFFFFFFL;
                current_earned_money_before_sync_w_server |= ((long)temp2<<32);
                total_wage_not_conveted_to_rcs = applet.LoadSave_ReadS32(file_in);


                {
                    //  For accomplishment module
                    applet.LoadSave_ReadArray8(file_in, achievements_tracker, 1);

                    for( int J=0; J<1; J++ )
                    {
                        achievements_total_complete_count[J] = (int)applet.LoadSave_ReadS32(file_in);
                        achievements_last_complete_count[J] = (int)applet.LoadSave_ReadS32(file_in);
                    }

                    achievements_available_reward_points = (int)applet.LoadSave_ReadS32(file_in);
                    achievements_last_reward_points = (int)applet.LoadSave_ReadS32(file_in);

                    for( int I=0; I<1; I++ )
                    {
                        for( int J=0; J<8; J++ )
                        {
                            rewards_store_purchased_list[I][J] = (int)applet.LoadSave_ReadS32(file_in);
                        }
                    }
                }

                num_of_get_more_chips = applet.LoadSave_ReadS32(file_in);

                // This count comes from the file and indexes the menu manager's arrays directly,
                // so it must not exceed their length. A larger count throws, and the catch below
                // stops loading every field after this point.
                for( int J=0; J<num_of_get_more_chips; J++ )
                {
                    menu_mgr.get_more_chips_amount[J] = applet.LoadSave_ReadS32(file_in);

                    //  Description
                    title1.setLength (0);

                    int char_len = applet.LoadSave_ReadS32(file_in);
                    title1.setLength (0);

                    char ch;

                    for( int J1 = 0; J1 < char_len; J1++ )
                    {
                        ch = (char )applet.LoadSave_ReadU16(file_in);

                        // Zero characters are dropped, but the loop still uses the full stored
                        // length, so padding is skipped without desynchronizing the stream.
                        if( ch == (char) 0 ) continue;

                        title1.append (ch);
                    }

                    menu_mgr.get_more_chips_description[J] = null;
                    menu_mgr.get_more_chips_description[J] = title1.toString();

                    //  Price id
                    title1.setLength (0);

                    char_len = applet.LoadSave_ReadS32(file_in);
                    title1.setLength (0);

                    char ch2;

                    for( int J1 = 0; J1 < char_len; J1++ )
                    {
                        ch2 = (char )applet.LoadSave_ReadU16(file_in);

                        if( ch2 == (char) 0 ) continue;

                        title1.append (ch2);

                    }

                    menu_mgr.get_more_chips_price_id[J] = null;
                    menu_mgr.get_more_chips_price_id[J] = title1.toString();

                    menu_mgr.get_more_chips_index[J] = (int)applet.LoadSave_ReadS32(file_in);
                    menu_mgr.get_more_chips_tracking_index[J] = (int)applet.LoadSave_ReadS32(file_in);
                }

                // On a first launch, the defaults replace any packages that were read. Slot 0 is
                // left with amount 0 and a tracking index of -1, while slots 1 to 4 hold the
                // packages.
                if( not_first_launch_ever == false )
                {
                    num_of_get_more_chips = 5;

                    applet.menu_mgr.get_more_chips_description[1] = new String ("Chip Package 1");
                    applet.menu_mgr.get_more_chips_description[2] = new String ("Chip Package 2");
                    applet.menu_mgr.get_more_chips_description[3] = new String ("Chip Package 3");
                    applet.menu_mgr.get_more_chips_description[4] = new String ("Chip Package 4");

                    applet.menu_mgr.get_more_chips_price_id[1] = "FREE_SLOT_BUCKET_5";
                    applet.menu_mgr.get_more_chips_price_id[2] = "FREE_SLOT_BUCKET_8";
                    applet.menu_mgr.get_more_chips_price_id[3] = "FREE_SLOT_BUCKET_13";
                    applet.menu_mgr.get_more_chips_price_id[4] = "FREE_SLOT_BUCKET_17";

                    applet.menu_mgr.get_more_chips_amount[1] = 200;
                    applet.menu_mgr.get_more_chips_amount[2] = 4000;
                    applet.menu_mgr.get_more_chips_amount[3] = 12500;
                    applet.menu_mgr.get_more_chips_amount[4] = 45000;



                    // This loop uses the count on the referenced applet, while the line above set
                    // this object's count.
                    for( int J=0; J<applet.num_of_get_more_chips; J++ )
                    {
                        applet.menu_mgr.get_more_chips_index[J] = J;
                        applet.menu_mgr.get_more_chips_tracking_index[J] = J - 1;
                    }

                    applet.menu_mgr.get_more_chips_amount[0] = 0;
                }

                //  First and last index the same: reset the indices
                if( num_of_get_more_chips > 0 &&
                        menu_mgr.get_more_chips_index[0] == menu_mgr.get_more_chips_index[num_of_get_more_chips-1] )
                {
                    for( int J=0; J<num_of_get_more_chips; J++ )
                    {
                        menu_mgr.get_more_chips_index[J] = J - 1;
                    }
                }



                //  Get the cashier shout out text
                title1.setLength (0);

                int char_len = applet.LoadSave_ReadS32(file_in);

                title1.setLength (0);

                for( int J = 0; J < char_len; J++ )
                {
                    char ch = (char )applet.LoadSave_ReadU16(file_in);

                    if( ch == (char) 0 ) continue;

                    title1.append (ch);
                }

                cashier_shout_out_text = null;

                // The length is checked instead of the built text. A length of 0 or 1 always gives
                // the default message, even if the stored character was non-zero.
                if( char_len < 2 )
                {
                    cashier_shout_out_text = new String ("You're out of chips. Buy more from me, or get 10 for free tomorrow.");
                }
                else
                {
                    cashier_shout_out_text = title1.toString();
                }

                entered_get_more_chips = applet.LoadSave_ReadBool(file_in);

                proj_canvas.entered_bonus_game_before = applet.LoadSave_ReadBool(file_in);

                min_bankroll_threshold = applet.LoadSave_ReadS32(file_in);

                last_bankroll_reset_time = applet.LoadSave_ReadS32(file_in);

                // A zero reset time marks state that was never set. Both the threshold and the
                // period start are initialized together.
                if( last_bankroll_reset_time == 0 )
                {
                    min_bankroll_threshold = 1000;   //  Initial amount

                    //  Counted in 4-hour periods
                    last_bankroll_reset_time = (int)(System.currentTimeMillis() / 1000L ) / 14400;
                }

                //  Slot selection screen select icon
                slot_select_new_bitmasks = applet.LoadSave_ReadS32(file_in);     //  The new slot bitmask
                unlock_notice_bitmask = applet.LoadSave_ReadS32(file_in);


                sound_option_on = applet.LoadSave_ReadBool(file_in);

                // The stored sound flag is read first to keep the stream aligned, then forced on
                // for a first launch before it is applied to both sound and music.
                if( not_first_launch_ever == false )
                {
                    sound_option_on = true;
                }

                m_GS60_SoundMgr.EnableSound (sound_option_on);
                m_GS60_SoundMgr.EnableMusic (sound_option_on);

                rating_dialog_shown = applet.LoadSave_ReadBool(file_in);

                num_of_app_launch = applet.LoadSave_ReadS32(file_in);

                chip_on_sale_bitmask = applet.LoadSave_ReadS32(file_in);
                num_of_on_sale_casino = applet.LoadSave_ReadS32(file_in);


                // As with the chip packages, this file-supplied count indexes a fixed array. An
                // out-of-range count throws, and the rest of loading is skipped.
                for( int I=0; I<num_of_on_sale_casino; I++ )
                {

                    casino_on_sale_list[I] = applet.LoadSave_ReadS32(file_in);
                }

                //  The launch counters
                rating_dialog__consecutive_launch_counter =  applet.LoadSave_ReadS32(file_in);

                //	Load up the get more games URL, zero-terminated
                title1.setLength (0);

                title1.setLength (0);

                // This string has no length prefix and ends at the first zero character. A file
                // that ends early leaves the loop only through an exception.
                while( true )
                {
                    char ch = (char )applet.LoadSave_ReadU16(file_in);

                    if( ch == (char) 0 ) break;

                    title1.append (ch);
                }

                applet.i3_downloaded_gmg_url = title1.toString ();

                total_leaderboard_time = applet.LoadSave_ReadS32(file_in);

                //  VM usage tracking
                applet.UsageTracking_Load(file_in);

                network_update_check_time = applet.LoadSave_ReadS32(file_in);
                if( network_update_check_time == 0 )
                {
                    //	First time: counted in days
                    network_update_check_time = (((int)(System.currentTimeMillis() / 1000L) )) / (60 * 60 * 24 );
                }

                menu_mgr.network_updates__no_update_version = applet.LoadSave_ReadS32(file_in);
                menu_mgr.network_updates__displayed_time = applet.LoadSave_ReadS32(file_in);

                // This is set only after every field has been read. A load that fails partway
                // through leaves it as read from the file, so first-launch defaults may be applied
                // again next time.
                not_first_launch_ever = true;

                // This is set only when the whole block finished without an exception. The fields
                // loaded before any failure keep their new values.
                applet.gs60_save_data_loaded = true;

            }




        }
        catch (Exception e)
        {}






        if( file_in != null )
        {
            try{file_in.close();}catch(Exception e){}
        }

        // This runs whether the load succeeded, failed or found no file.
        GS60_Android_Main.gs60_android_tapjoy.updateTapjoyPoints();
    }

    public int PROJ_DrawButtonAreaTitle(boolean draw, int x, int y, int w, int h)
    {
        // This always returns 0 and ignores its arguments and the draw flag.
        return 0;
    }


    //  Load and save for cashout data
    public long current_bankroll;
    public long current_played_money;
    public int current_unplayed_money;

    public long current_earned_money_before_sync_w_server;

}

/*
 * Builds the command string for each custom leaderboard query, appends pending player data chosen
 * by a bitmask, and passes the string to InitiateNetTransaction_CustomQuery.
 * PROJ_ParseSynchronousData reads the response fields back into the applet's state.
 * leaderboard_query is shared state: PROJ_CustomQuery clears it and the append steps add to it.
 * PROJ_ReplicateServerResponse clears it again after storing its copy of the response.
 */
package com.pellerio.BigWinSlots;

class PROJ_LeaderboardMgr extends GS60_LeaderboardMgr 
{
	
	/**
	 * querry selects the command: 0 startup, 1 rank, 2 purchase, 3 Facebook sync, 4 play, 5
	 * bankroll sync; any other value sends an empty query. The masks below pick data blocks: 15 =
	 * 1|2|4|8 sends all four, 7 omits earned money, 14 omits achievements and 4 sends points only.
	 */
	public void PROJ_CustomQuery (int querry, boolean send_data) 
	{
		//  construct leaderboards query
		leaderboard_query.setLength (0);
		
		if (querry == 0)
		{
			leaderboard_query.append ("&cmd=cq_startup");

			leaderboard_query.append ("&app_launch=1");

			PROJ_AddSynchronousData (15);
		}
		else if (querry == 1)
		{
			leaderboard_query.append ("&cmd=cq_getrank");
		}
		else if (querry == 2)
		{
			applet.menu_mgr.sb_small.setLength(0);
			leaderboard_query.append ("&cmd=cq_purchase");

			applet.m_GS60_Leaderboard.leaderboard_query.append("&cq_item_slot=");
  
			applet.m_GS60_Leaderboard.leaderboard_query.append(applet.menu_mgr.current_item_type_selected);

			applet.m_GS60_Leaderboard.leaderboard_query.append("&cq_item_index=");
  
			// The selected id is sent less 7000, so id 7003 is sent as index 3.
			applet.m_GS60_Leaderboard.leaderboard_query.append(applet.menu_mgr.current_item_id_selected-7000);

			applet.m_GS60_Leaderboard.leaderboard_query.append("&cq_item_price=");

			applet.m_GS60_Leaderboard.leaderboard_query.append(applet.rewards_item_price[0][applet.casino_current_machine]);

			PROJ_AddSynchronousData (4);
		}

		else if (querry == 4)
		{
			applet.menu_mgr.sb_small.setLength(0);
			leaderboard_query.append ("&cmd=cq_play");
		}


		else if (querry == 3)
		{
			applet.menu_mgr.sb_small.setLength(0);
			leaderboard_query.append ("&cmd=cq_facebook_sync");
			// Facebook connect
			PROJ_AddSynchronousData (7);
		}

		else if (querry == 5)
		{
			leaderboard_query.append ("&cmd=cq_bankrollsync");
			PROJ_AddSynchronousData (14);
		}

		realy_send_the_network_call = send_data;

		InitiateNetTransaction_CustomQuery (leaderboard_query.toString());
	}


	/**
	 * Each set bit appends one block: bit 0 achievements, bit 1 store purchases, bit 2 reward
	 * points and bit 3 earned money.
	 */
	public void PROJ_AddSynchronousData (int synchronize_bitmask )
	{
		//  add on achievements

		if ((synchronize_bitmask & 0x01) != 0)
		{
			leaderboard_query.append ("&ach=");

			for (int i=0; i<1; i++) 
			{
				if (applet.achievements_last_complete_count[i] > 0)
				{
					leaderboard_query.append ((applet.achievements_type[i] == 1) ? 'm' : 'n');
					leaderboard_query.append (i);

					leaderboard_query.append (',');
					leaderboard_query.append (applet.achievements_last_complete_count[i]);

					leaderboard_query.append (',');
					// Cleared once appended, so each completed count is reported only once.
					applet.achievements_last_complete_count[i] = 0;
				}
			}
		}

		//  add on store purchases
		if ((synchronize_bitmask & 0x02) != 0)
		{
			leaderboard_query.append ("&store=");

			int ipur;

			for (int a=0; a<1; a++) 
			{
				for (int b=0; b<8; b++) 
				{
					ipur = applet.rewards_store_purchased_list[a][b];

					leaderboard_query.append (ipur);

					leaderboard_query.append (",");

				}
			}
		}

		//  add on points
		if ((synchronize_bitmask & 0x04) != 0)
		{
			leaderboard_query.append ("&point=");

			leaderboard_query.append (applet.achievements_last_reward_points);
		}

		//  add on score
		if ((synchronize_bitmask & 0x08) != 0)
		{
			leaderboard_query.append ("&earned_cent=");

			StringBuffer sb = new StringBuffer(64);
			long temp = applet.current_earned_money_before_sync_w_server;
			boolean is_negative = false;
			if (temp < 0)
			{
				is_negative = true;
				temp = -temp;
			}
			// Digits come out lowest first and are then appended in reverse with the sign in
			// front: -120 yields "021" here and "-120" in the query, and zero still yields "0".
			do
			{
				sb.append (temp%10);
				temp /= 10;
			}while (temp > 0);
			if (is_negative)
			{
				leaderboard_query.append ("-");
			}
			for (int i=sb.length()-1; i>=0; i--) 
			{

				leaderboard_query.append (sb.charAt(i));
			}
		}
	}

	/**
	 * Applies each response field only when present, with -1 as the missing-value default;
	 * preferences are saved at the end in every case.
	 */
	public void PROJ_ParseSynchronousData ()
	{
		//  reward points

		int current_point = applet.m_GS60_Leaderboard.ParseResponse_GetInt ("point", -1);

		if (current_point != -1)
		{
			applet.achievements_available_reward_points = current_point;
			// The server total replaces the local one, so the pending reward points are reset.
			applet.achievements_last_reward_points = 0;
		}


		//  get total count of achievements made

		for (int i=0; i<1; i++) 
		{
			int ach = applet.m_GS60_Leaderboard.ParseResponse_GetInt_Indexed ("ach", i, -1);

			if (ach > 0)
			{
				applet.achievements_total_complete_count[i] = ach;
			}
			else if (ach == -1)
			{
				break;
			}
		}


		int ipur;

		//  merge purchased store items

		for (int a=0; a<1; a++) 
		{
			for (int b=0; b<8; b++) 
			{
				ipur = applet.m_GS60_Leaderboard.ParseResponse_GetInt_Indexed ("store", b + a*8, -1);

				if (ipur == -1)
				{
					break;
				}

				if (ipur != 0)
				{
					int sb, sbio;
					for (sb=0; sb<32; sb++) 
					{
						if (((ipur>>sb) & 1) != 0)
						{
							// The +7000-7000 cancels, so sbio/32 is b and sbio%32 is sb: b=2 and
							// sb=5 give 69, which is slot 2, bit 5. Each set bit lands in its own
							// slot, as the OR below also does.
							sbio = (b * 32 + sb) + 7000 - 7000;

							applet.rewards_store_purchased_list[a][sbio/32] |= (1<<(sbio%32));
						}
					}
				}

				applet.rewards_store_purchased_list[a][b] |= ipur;

			}
		}


		//  get the current bankroll
		// The bankroll is sent as two ints: the low and the high 32 bits
		
		long server_bankroll = 0;
		int bankroll = applet.m_GS60_Leaderboard.ParseResponse_GetInt ("bankroll", -1);
		if (bankroll != -1)
		{
			server_bankroll = bankroll;
			// The low word is masked to 32 bits, so a negative low half does not sign-extend over
			// the high half.
			server_bankroll &= 0xffffffffL;
			
			// A missing or zero high word leaves only the low 32 bits. Example: low -2 and high 1
			// give 4294967296 + 4294967294 = 8589934590.
			int bankroll1 = applet.m_GS60_Leaderboard.ParseResponse_GetInt ("bankroll1", 0);
			if(bankroll1 != 0)
			{
				long high_word = bankroll1;
				high_word &= 0xffffffffL;
				server_bankroll |= high_word << 32;
			}
			
			applet.current_bankroll = server_bankroll;
			// Money played locally is deducted from the server total, and the earned amount
			// awaiting sync is cleared.
			applet.current_bankroll -= applet.current_played_money;

			applet.current_earned_money_before_sync_w_server = 0;
		}
		
		applet.PROJ_SavePref();
	}	

	/**
	 * Keeps its own copy of the first file_len bytes, so later parsing does not read the caller's
	 * buffer, then resets last_search_itr and the query buffer.
	 */
	public void  PROJ_ReplicateServerResponse (byte [] file, int file_len)
	{
	  // make a local copy
	  server_response = null;
	  server_response = new byte[file_len];
	  for (int i = 0; i < file_len; i++)
	    server_response[i] = file[i];
	  
	  server_response_len = file_len;
	  last_search_itr = 0;

	  leaderboard_query.setLength (0);
	}

	public PROJ_LeaderboardMgr()
	{
	}
}

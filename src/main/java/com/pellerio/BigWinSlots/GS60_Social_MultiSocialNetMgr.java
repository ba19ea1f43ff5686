/*
 * Tracks which of the signed-in user's social-network friends also play: it sends their IDs to a
 * server and matches the reply back to local friend indexes. Process is meant to be polled. Once
 * ForceCheckFriendInfo has armed it, Process waits for the friend list from m_GS60_FBConnectMgr,
 * then DownloadFriendInfo posts the request, and Get_Friend_Info_Callback splits friends into
 * playing and non-playing index arrays. get_friend_info__status carries the cycle: 1 requested, 2
 * sent, 3 reply parsed, 4 failed and eligible for retry. The MSNM_ methods forward login, feed
 * posting, names and pictures to the network-0 manager, and return null, false or 0 for other
 * networks.
 */
package com.pellerio.BigWinSlots;

class GS60_Social_MultiSocialNetMgr {

	/**
	 * Scratch buffers shared by InviteFriend and Get_Friend_Info_Callback; each use clears them
	 * first, so they carry nothing from one call to the next.
	 */
	public StringBuffer sb_small;
	public StringBuffer sb_large;
	public boolean already_checked_friend_info;
	private GS60_Applet applet;


	/**
	 * Packed friend handles: the top byte is the network and the low 24 bits are the index in that
	 * network's friend list, so network 1, index 5 is 0x01000005. Only network 0 fills them here,
	 * where entry i equals i.
	 */
	public int[] friend_ids;
	/**
	 * The playing list stores raw friend indexes and the non-playing list stores positions in
	 * friend_ids; for network 0 the two coincide because friend_ids[i] == i.
	 */
	public int[] playing_friend_indexes;
	public int[] non_playing_friend_indexes;
	public int num_of_social_friends_playing;
	public int num_of_social_friends_not_playing;
	public int num_of_facebook_friend_playing;
	public int num_of_facebook_friend_not_playing;
	
	public byte[] friend_info__response_file;
	public int friend_info__file_len;
	public boolean is_checking_for_friend_info;
	public boolean need_to_check_friend_info;
	public int get_friend_info__status;
	public int total_num_of_social_friends;
	public boolean last_network_state_available;
	/**
	 * Seconds since the epoch, truncated to int; Process sends nothing until now minus this value
	 * reaches 300.
	 */
	public int last_gs60_friend_connection_time;
	/**
	 * Criteria last applied by Sort to each list, which lets Sort skip a repeat;
	 * DownloadFriendInfo resets both to 0.
	 */
	public int playing_friend_sorted_type;
	public int non_playing_friend_sorted_type;	
	/**
	 * Network chosen by MSNM_PrepareFeedPost; every MSNM_Feed setter and MSNM_FeedPublish act only
	 * when it is 0.
	 */
	public int current_network_to_post_feed;

	public GS60_Social_MultiSocialNetMgr(GS60_Applet _applet) {
		sb_small = new StringBuffer(255);
		sb_large = new StringBuffer(2048);
		applet = _applet;
		friend_ids = null;
		playing_friend_indexes = null;
		non_playing_friend_indexes = null;
		
		friend_info__response_file = null;
		last_network_state_available = false;
		get_friend_info__status = 0;
		
	}
	/**
	 * Clears the friend counts and disarms the check, but leaves the arrays and the status as they
	 * were.
	 */
	public void Init()
	{
		need_to_check_friend_info = false;
		num_of_social_friends_playing = 0;
		num_of_social_friends_not_playing = 0;		
		num_of_facebook_friend_playing = 0;
		num_of_facebook_friend_not_playing = 0;			
	}
	public void ForceCheckFriendInfo()
	{
		Init();
		need_to_check_friend_info = true;
		get_friend_info__status = 1;
		// Stamping the time 300 seconds in the past lets Process's throttle pass at once: with now
		// = 1000 the field becomes 700, and 1000 - 700 = 300 meets the >= 300 test.
		last_gs60_friend_connection_time  = (int)(System.currentTimeMillis() / 1000L);		
		last_gs60_friend_connection_time -= 300;
	}	
	
	public void Process()
	{
		int now = (int)(System.currentTimeMillis() / 1000L);	
		
		// When the network goes from unavailable to available, the throttle is reset the same way,
		// so a pending check can run on the first poll after reconnecting.
		if(last_network_state_available != true && GS60_Net.GetCurrentNetworkType() != 0)
		{
			last_gs60_friend_connection_time = now;
			last_gs60_friend_connection_time -= 300;
		}
		
		last_network_state_available = (GS60_Net.GetCurrentNetworkType() != 0); 

		// Only statuses 1 and 4 start a request, so after a send (2) or a parsed reply (3) nothing
		// runs until ForceCheckFriendInfo sets 1 again.
		if(get_friend_info__status == 1 || get_friend_info__status == 4)
		{
			if(now - last_gs60_friend_connection_time >= 300)
			{
				boolean ready_to_check_friend_info = false;
				boolean waiting_for_raw_friend_data = false;
				
				if(applet.m_GS60_FBConnectMgr.isLoggedIn())
				{
					// Friend-list status 1 means the raw list is ready. Status 2 turns this check
					// into status 4, which stays eligible for retry; any other value just waits.
					// When not logged in, neither flag is set and no request goes out.
					if(applet.m_GS60_FBConnectMgr.FacebookFriendDataStatus() != 1)
					{
						waiting_for_raw_friend_data = true;
						
						if(applet.m_GS60_FBConnectMgr.FacebookFriendDataStatus() == 2)
						{
							get_friend_info__status = 4;
						}						
					}
					else
						ready_to_check_friend_info = true;
					
				}
				
				if(need_to_check_friend_info == true)
				{
					if(ready_to_check_friend_info == true && waiting_for_raw_friend_data == false)
					{
						// The timestamp is taken before sending, so a failed request (status 4) is
						// retried at most once every 300 seconds.
						last_gs60_friend_connection_time = now;
						
						DownloadFriendInfo();						
					}
				}				
			}
		}
	}	
	
	/**
	 * Reads a tagged value from the last stored reply; returns false when no reply is held,
	 * including after Release.
	 */
	public boolean GetResponseData(String tag, StringBuffer sb)
	{
		boolean success = false;

		if(friend_info__response_file != null)
			success = applet.ServerResponseParser_ExtractStringParameter(tag, friend_info__response_file, friend_info__file_len, sb);
		return success;
	}	
	
	public void InviteFriend(String social_net, String friend_list)
	{
		// appid stays in the URL query while everything else goes in the form-encoded POST body,
		// which therefore begins with '&'.
		sb_large.setLength(0);
		sb_large.append( "http://www.social-server.example/cgi-bin/social/social__invite.php" );
		sb_large.append("?appid=");
		sb_large.append("SLOT");
		
		String url = sb_large.toString();
		StringBuffer sb_local = new StringBuffer(16383);
		
		sb_local.append("&social_net=");
		sb_local.append(social_net);
		int network_type = applet.social_net_mgr.GetSocialNetBySocialName( social_net );		
		
		sb_local.append("&sender_id=");
		
		// Only network 0 gets a sender ID; for any other name the sender_id field is sent empty.
		if(network_type == 0)
		{
			sb_local.append(applet.m_GS60_FBConnectMgr.getUserUid(0, 0));
		}
		
		sb_local.append("&receiver_id=");
		sb_local.append(friend_list);		

		GS60_Net_Async net_obj = new GS60_Net_Async();
		
		String post_data = sb_local.toString();

		net_obj.GetFileInit(url,2);
		net_obj.GetFile_SetHeaderData("Content-Type","application/x-www-form-urlencoded");
		net_obj.GetFile_SetHeaderData("Content-Language", "en-US");
		net_obj.GetFile_SetHeaderData("User-Agent", "Profile/MIDP-1.0 Configuration/CLDC-1.0");
		net_obj.GetFile_SetHeaderData("Connection", "close");
		net_obj.GetFile_SetPostData_Text(post_data);
		// The request is tagged -107, and nothing here waits for or checks its result.
		net_obj.GetFileExecute(null,-107,0);

	}	
	
	public void DownloadFriendInfo()
	{
		// The second count stays 0, so only network-0 friends go into friend_ids and the request.
		int num_of_raw_fb_friends = 0;
		int num_of_raw_gc_friends = 0;
		playing_friend_sorted_type = 0;
		non_playing_friend_sorted_type = 0;		
					
		if(applet.m_GS60_FBConnectMgr.isLoggedIn())
		{
			if(applet.m_GS60_FBConnectMgr.FacebookFriendDataStatus() == 1)
			{
				num_of_raw_fb_friends = applet.m_GS60_FBConnectMgr.numOfUsersFriends();	
			}
		}
		if(GS60_Net.GetCurrentNetworkType() != 0)
		{
			total_num_of_social_friends = num_of_raw_fb_friends + num_of_raw_gc_friends;
		
			// With no friends, friend_ids is not reallocated, and the loop below does not run, so
			// it is never indexed.
			if(total_num_of_social_friends > 0)
				friend_ids = new int[total_num_of_social_friends];

			StringBuffer sb_local = new StringBuffer(16383);
			sb_local.append( "http://www.social-server.example/cgi-bin/social/social__get_friend_info_function.php" );	
			sb_local.append("?appid=");
			sb_local.append("SLOT");
	
			String url = sb_local.toString();
	
			// Reused for the body; two friends give
			// "&uid=<user>&social_ids=FB:<self>&friend_ids=FB:<a>;FB:<b>".
			sb_local.setLength(0);
			sb_local.append("&uid=");
			sb_local.append(applet.network__userid);
		
			sb_local.append("&social_ids=");
			if(applet.m_GS60_FBConnectMgr.isLoggedIn())
			{
				if(applet.m_GS60_FBConnectMgr.FacebookFriendDataStatus() == 1)
				{
					sb_local.append("FB");
					sb_local.append(":");
					sb_local.append(applet.m_GS60_FBConnectMgr.getUserUid(0, 0));
				}
			}
			sb_local.append("&friend_ids=");
		
			int friend_count = 0;
			for(int i = 0; i < num_of_raw_fb_friends; i++)
			{		
				// top byte holds the social network (0 = Facebook), low 24 bits the friend index
				friend_ids[friend_count] =  (0 | i);		
				if(friend_count > 0)
					sb_local.append(";");
	
				sb_local.append("FB");
				sb_local.append(":");
				sb_local.append(applet.m_GS60_FBConnectMgr.getUserUid(1, i));
				friend_count++;
			}
			
			GS60_Net_Async net_obj = new GS60_Net_Async();
		
			net_obj.GetFileInit(url,2);
			net_obj.GetFile_SetHeaderData("Content-Type","application/x-www-form-urlencoded");
			net_obj.GetFile_SetHeaderData("Content-Language", "en-US");
			net_obj.GetFile_SetHeaderData("User-Agent", "Profile/MIDP-1.0 Configuration/CLDC-1.0");
			net_obj.GetFile_SetHeaderData("Connection", "close");
			String post_data = sb_local.toString();
			net_obj.GetFile_SetPostData_Text(post_data);
			// Tagged -101; status 2 marks the request in flight until Get_Friend_Info_Callback
			// records the outcome.
			net_obj.GetFileExecute(null,-101,0);	
			
			get_friend_info__status = 2;

		}
		else
		{
			// No connection: marked failed, so Process tries again once a network is available and
			// the throttle allows.
			get_friend_info__status = 4;
		}
	}
	
	/**
	 * Reorders index_list in place. Only criteria 1 (friend name) compares anything; any other
	 * value leaves the order unchanged but is still recorded as the list's sort type.
	 */
	public void Sort(int[] index_list, int len, int criteria)
	{	
		// Identity test against the stored arrays: a stored list already sorted by this criteria
		// is left alone, while any other array is always sorted.
		if((index_list == playing_friend_indexes && playing_friend_sorted_type == criteria)
			|| (index_list == non_playing_friend_indexes && non_playing_friend_sorted_type == criteria))
			return;
		
		// Adjacent-swap sort: after a swap the position steps back one place, so an element keeps
		// moving left until it is in order.
		for(int i = 1; i < len; i++)
		{			
			boolean swap = false;
			
			if(criteria == 1)
			{
				int index_1 = friend_ids[index_list[i]];			
				int index_2 = friend_ids[index_list[i - 1]];
				
				index_1 = (index_1 & 0xffffff );	
				index_2 = (index_2 & 0xffffff );
		
				int network_type_1 = (friend_ids[index_list[i]] >> 24);			
				int network_type_2 = (friend_ids[index_list[i - 1]] >> 24);
					
				String name1 = null;
				String name2 = null;
					
				if(network_type_1 == 0)
				{					
					name1 = applet.m_GS60_FBConnectMgr.getUserName(1, index_1);
				}				

				if(network_type_2 == 0 )					
				{
					name2 = applet.m_GS60_FBConnectMgr.getUserName(1, index_2);
				}				
				
				// Swaps when the later name is greater, so names end in descending order. For
				// example, [A, C, B] becomes [C, A, B], then [C, B, A], and stepping back to
				// compare B with C changes nothing.
				if(name1.compareTo(name2) > 0)
				{	
					swap = true;
				}		
			}
			
			if(swap == true)
			{
				int tmp = index_list[i];
				index_list[i] = index_list[i - 1];
				index_list[i - 1] = tmp;			
				if(i > 1)
					i -= 2;
			}		
		}	
		
		// Only the two stored arrays record a sort type; sorting any other array leaves both
		// fields as they were.
		if(index_list == playing_friend_indexes)
		{
			playing_friend_sorted_type = criteria;
		}
		else if(index_list == non_playing_friend_indexes)
		{
			non_playing_friend_sorted_type = criteria;
		}
	
	}

	/**
	 * Drops the friend arrays and the stored reply; the counts are left as they were.
	 */
	public void Release()
	{
		playing_friend_indexes = null;
		non_playing_friend_indexes = null;	
		friend_ids = null;
		friend_info__response_file = null;
	}	
	
	public void Get_Friend_Info_Callback(int result, byte[] file, int file_len)
	{
		int i;
		
		// Failure is the default; only result 0 moves the status to 3.
		get_friend_info__status = 4;
		
		if(result == 0)
		{
			get_friend_info__status = 3;
		
			// The reply is copied, so GetResponseData reads this copy rather than the caller's
			// array.
			friend_info__response_file = null;
			friend_info__file_len = file_len;
			friend_info__response_file = new byte[file_len];

			for(i = 0; i < file_len; i++)
				friend_info__response_file[i] = file[i];
			
			{
				int total_num_of_fb_friends = 0;
				int total_num_of_gc_friends = 0;
				
				if(applet.m_GS60_FBConnectMgr.isLoggedIn())
					total_num_of_fb_friends = Math.min(applet.m_GS60_FBConnectMgr.numOfUsersFriends(), total_num_of_social_friends);				
				
				// The friend count is read again here and capped at the count used when the
				// request was built, so it never exceeds the friend_ids entries.
				total_num_of_social_friends = total_num_of_fb_friends + total_num_of_gc_friends;				

				// Sized at least 1 so the array exists even with no friends; the loops touch only
				// the real entries.
				boolean[] is_playing = new boolean[total_num_of_social_friends > 0 ? total_num_of_social_friends : 1];
			
				for(i = 0; i < total_num_of_social_friends; i++)
					is_playing[i] = false;				
				
				
				sb_small.setLength(0);
				// Without fd_count, the counts and index arrays keep what they held before, while
				// the status is still 3.
				if(applet.ServerResponseParser_ExtractStringParameter( "fd_count", file, file_len, sb_small ) == true)
				{
					int num_of_social_friends_playing_returned = applet.ConvertStringBufferToInt(sb_small, 0);

					num_of_social_friends_playing = 0;
					num_of_facebook_friend_playing = 0;
					
					// When the reply reports no playing friends, playing_friend_indexes is not
					// replaced and keeps any earlier array, though the count is 0.
					if(num_of_social_friends_playing_returned > 0)
						playing_friend_indexes = new int[num_of_social_friends_playing_returned];
					
					// Each playing friend arrives as a numbered pair, fd_net<i> and fd_id<i>. For
					// example, fd_net0=FB with an fd_id0 equal to friend 3's UID stores 3 and
					// marks is_playing[3].
					for(i = 0; i < num_of_social_friends_playing_returned; i++)
					{
						sb_small.setLength(0);
						sb_large.setLength(0);
						sb_small.append("fd_net");
						sb_small.append(i);
						applet.ServerResponseParser_ExtractStringParameter( sb_small.toString(), file, file_len, sb_large );
						String network_type = sb_large.toString();
				
						sb_small.setLength(0);
						sb_large.setLength(0);
						sb_small.append("fd_id");
						sb_small.append(i);
					
						applet.ServerResponseParser_ExtractStringParameter( sb_small.toString(), file, file_len, sb_large );
						
						String network_id = sb_large.toString();
					
					
						// Only "FB" entries are matched, by a linear UID search where the first
						// hit wins. An unmatched entry leaves its slot unused, so only the first
						// num_of_social_friends_playing entries are valid.
						if(network_type.compareTo("FB") == 0)
						{					
							for(int j = 0; j < total_num_of_fb_friends; j++)
							{
						
								if(applet.m_GS60_FBConnectMgr.getUserUid(1, j).compareTo(network_id) == 0)
								{
									playing_friend_indexes[num_of_social_friends_playing] = j;

									num_of_social_friends_playing++; 
									num_of_facebook_friend_playing++;
									is_playing[j] = true;									
									break;
								}
							}
						}
					}
	
					// The non-playing count is the remainder: 10 friends with 3 matched gives 7.
					num_of_social_friends_not_playing = total_num_of_social_friends - num_of_social_friends_playing;		
					num_of_facebook_friend_not_playing = total_num_of_fb_friends - num_of_facebook_friend_playing;					
					
					
							
					if(num_of_social_friends_not_playing > 0)
					{
						non_playing_friend_indexes = new int[num_of_social_friends_not_playing];
						int counter = 0;						
						// Collects unmarked positions in ascending order, so the non-playing list
						// starts in friend-list order.
						for(i = 0; i < total_num_of_social_friends; i++)
						{
							if(is_playing[i] == false)
							{
								non_playing_friend_indexes[counter] = i;									
								counter++;
							}
						}
					}
				}
			}
		}
	}
	

	/**
	 * social_network -1 means all networks; only network 0 contributes counts, and an unknown
	 * filter gives 0.
	 */
	public int GetFriendNum(int social_network, int friend_filter) //friend_filter - 0: all friends, 1: friends that are playing, 2: friends that are not playing
	{			
		int friend_count = 0;
		
		if(social_network == -1 || social_network == 0)
		{
			if(friend_filter == 0)
				friend_count += num_of_facebook_friend_playing + num_of_facebook_friend_not_playing;
			else if(friend_filter == 1)
				friend_count += num_of_facebook_friend_playing;
			else if(friend_filter == 2)	
				friend_count += num_of_facebook_friend_not_playing;				
		}
		
		return friend_count;
	}
	
	/**
	 * Decodes a packed handle: 0x00000007 gives network 0, index 7. Any network other than 0
	 * returns a single space.
	 */
	public String GetFriendName(int friend_id)
	{
		String name = " ";
		int network_index = ((friend_id >> 24) & 255);
		int friend_social_index = (friend_id & 0xffffff);	
		
		if(network_index == 0)
		{
			name = applet.m_GS60_FBConnectMgr.getUserName(1, friend_social_index);		
		}

		return name;
	}
	
	/**
	 * Takes a position in friend_ids, not a packed handle; network 1 maps to "GC" and any other
	 * unknown network to " ".
	 */
	public String GetFriendSocialNet(int index)
	{
		String name = " ";
		int network_index = ((friend_ids[index] >> 24) & 255);
		
		if(network_index == 0)		
		{
			name = "FB";		
		}				
		
		if(network_index == 1)		
		{
			name = "GC";		
		}				
	
		return name;
	}
	
	/**
	 * Takes a position in friend_ids; returns null for networks other than 0.
	 */
	public String GetFriendSocialID(int index)
	{
		String id = null;
		int network_index = ((friend_ids[index] >> 24) & 255);
		int friend_social_index = (friend_ids[index] & 0xffffff);	
			
		if(network_index == 0)		
		{
			id = applet.m_GS60_FBConnectMgr.getUserUid(1, friend_social_index);		
		}				
		
		return id;
	}	
	
	/**
	 * -2 marks an unknown name and is kept apart from -1, which GetFriendNum and MSNM_NumOfFriends
	 * take to mean all networks.
	 */
	public int GetSocialNetBySocialName(String net_name)
	{
		if(net_name.compareTo("FB") == 0)
		{
			return 0;
		}
		else if(net_name.compareTo("GC") == 0)
		{
			return 1;
		}
		else if(net_name.compareTo("GR") == 0)
		{
			return 2;
		}		
		return -2;
	}	
	
	public boolean MSNM_AllSocialNetworkStatusHasBeenAcquiredAlready()
	{
		return true;
	}
		
	/**
	 * Returns false without drawing for any network other than 0; no_empty_frame is passed
	 * straight through as the last argument.
	 */
	public boolean DrawFriendPic(int friend_id, int x, int y, int w, int h, boolean no_empty_frame)
	{
		boolean success = true;
		
		int network_index = ((friend_id >> 24) & 255);
		int friend_social_index = (friend_id & 0xffffff);	
	
		if(network_index == 0)		
		{
			if(no_empty_frame)
				applet.m_GS60_FBConnectMgr.drawUserProfilePictureAndScaleTo( x, y, w, h, 1, friend_social_index, true);
			else
				applet.m_GS60_FBConnectMgr.drawUserProfilePictureAndScaleTo( x, y, w, h, 1, friend_social_index, false);			
				
		}
		else
		{
			success = false;
		}
		
		return success;
	}	
	
	public void MovedToBackground()
	{
	
	}
	
	public void MovedToForeground()
	{
		// Only flag value 0 triggers a fresh check, and it goes through applet.social_net_mgr
		// rather than this instance directly.
		if(applet.PROJ_MultiSocialNet_GetForegroundBehaviorFlags() == 0)
		{
			if(applet.social_net_mgr != null)
				applet.social_net_mgr.ForceCheckFriendInfo();				
		}
	}
		
	/**
	 * Linear scan over the playing plus non-playing count of friend_ids; returns the position
	 * found, or -1 when nothing matches.
	 */
	public int GetFriendIndexBySocialID(int social_network, String social_id)
	{
		for(int i = 0; i < num_of_social_friends_playing + num_of_social_friends_not_playing; i++)
		{
			if(social_network == ((friend_ids[i] >> 24) & 255))
			{					
				int index = friend_ids[i] & 0xffffff;
				
				if(social_network == 0)
				{
					if(applet.m_GS60_FBConnectMgr.getUserUid(1, index).compareTo(social_id) == 0)
					{
						return i;
					}
				}
			}
		}
		
		return -1;
	}		

	public void MSNM_LogIn(int network_type)
	{
		if(network_type == 0)
		{
			applet.m_GS60_FBConnectMgr.Connect(0, 0, 1, 0);
		}		
	}	
	
	public void MSNM_LogOut(int network_type)
	{
		if(network_type == 0)	
		{
			applet.m_GS60_FBConnectMgr.Connect(0, 0, 2, 0);		
		}		
	}	
	
	public boolean MSNM_IsLoggedIn(int network_type)
	{
		if(network_type == 0)	
		{
			return applet.m_GS60_FBConnectMgr.isLoggedIn();		
		}		
		return false;
	}	
	
	/**
	 * Must be called before the MSNM_Feed setters and MSNM_FeedPublish, since they act on the
	 * network stored here; returns false for networks other than 0.
	 */
	public boolean MSNM_PrepareFeedPost(int network_type)
	{
		boolean success = false;
		current_network_to_post_feed = network_type;
		
		if(network_type == 0)
		{			
			applet.m_GS60_FBConnectMgr.prepareFeedPost();
			success = true;
		}
		
		return success;
	}	
	
	public void MSNM_FeedSetUserMsgPrompt(String msg)
	{
		if(current_network_to_post_feed == 0)
		{
			// Each setter only stores its text on the network-0 manager; nothing is sent until
			// MSNM_FeedPublish.
			applet.m_GS60_FBConnectMgr.fb_attachment_layout__userMsgPrompt = msg;
		}
	}		
	
	public void MSNM_FeedSetName(String msg)
	{
		if(current_network_to_post_feed == 0)
		{
			applet.m_GS60_FBConnectMgr.fb_attachment_layout__name = msg;
		}
	}		
	
	public void MSNM_FeedSetLink(String msg)
	{
		if(current_network_to_post_feed == 0)
		{
			applet.m_GS60_FBConnectMgr.fb_attachment_layout__link = msg;
		}
	}	
	
	public void MSNM_FeedSetCaption(String msg)
	{
		if(current_network_to_post_feed == 0)
		{
			applet.m_GS60_FBConnectMgr.fb_attachment_layout__caption = msg;
		}
	}	
	
	public void MSNM_FeedSetDescription(String msg)
	{
		if(current_network_to_post_feed == 0)
		{
			applet.m_GS60_FBConnectMgr.fb_attachment_layout__description = msg;
		}
	}	
	
	public void MSNM_FeedSetIconSrc(String msg)
	{
		if(current_network_to_post_feed == 0)
		{
			applet.m_GS60_FBConnectMgr.fb_attachment_layout__iconSrc = msg;
		}
	}	
	
	public void MSNM_FeedSetIconLink(String msg)
	{
		if(current_network_to_post_feed == 0)
		{
			applet.m_GS60_FBConnectMgr.fb_attachment_layout__iconLink= msg;
		}
	}	
	
	public void MSNM_FeedSetProperties(String msg)
	{
		if(current_network_to_post_feed == 0)
		{
			applet.m_GS60_FBConnectMgr.fb_attachment_layout__properties = msg;			
		}
 	}

	public void MSNM_FeedPublish()
	{
		if(current_network_to_post_feed == 0)
		{
			applet.m_GS60_FBConnectMgr.Connect(0, 0, 9, 2);
		}
	}	
	
	/**
	 * Takes a raw friend index; returns null when the network is not 0 or the index is not below
	 * the live friend count.
	 */
	public String MSNM_GetFriendUsernameByIndex(int network_type, int index)
	{
		String username = null;
		if(network_type == 0)
		{		
			if(index < applet.m_GS60_FBConnectMgr.numOfUsersFriends())
			{
				username = applet.m_GS60_FBConnectMgr.getUserName(1, index);
			}
		}
		return username;
	}	
	
	public String MSNM_GetFriendIDByIndex(int network_type, int index)
	{
		String id = null;
		if(network_type == 0)
		{
			if(index < applet.m_GS60_FBConnectMgr.numOfUsersFriends())
			{
				id = applet.m_GS60_FBConnectMgr.getUserUid(1, index);
			}
		}
		return id;
	}	
	
	public String MSNM_GetUID(int network_type)
	{
		String uid = null;
		
		if(network_type == 0)
		{
			uid = applet.m_GS60_FBConnectMgr.getUserUid(0, 0);
		}
		
		return uid;		
	}
	
	/**
	 * Appends "FB:<uid>" with no leading separator, and nothing when logged out.
	 */
	public void MSNM_AppendNetworkIDsToStringBuffer(StringBuffer sb)
	{
		if(applet.m_GS60_FBConnectMgr.isLoggedIn())
		{
			sb.append("FB");
			sb.append(":");
			sb.append(applet.m_GS60_FBConnectMgr.getUserUid(0, 0));
		}
	}
	
	/**
	 * Returns null when the network is not 0 or the ID maps to a negative index.
	 */
	public String MSNM_GetFriendUsernameByUserID(int network_type, String _userid)
	{
		if(network_type == 0)
		{
			int index = applet.m_GS60_FBConnectMgr.convertFacebookIDtoIndex(1, _userid);
			
			if(index >= 0)
			{
				return applet.m_GS60_FBConnectMgr.getUserName(1, index);
			}
		}
		
		return null;
	}	
	
	public String MSNM_GetUsername(int network_type)
	{
		if(network_type == 0)
		{
			return applet.m_GS60_FBConnectMgr.getUserName(0, 0);
		}
		
		return null;
	}	 
	
	/**
	 * -1 counts all networks, which here means network 0 only; reads the live friend count, not
	 * the counts from the last reply.
	 */
	public int MSNM_NumOfFriends(int network_type)
	{
		int num_of_friends = 0;
		
		if(network_type == 0 || network_type == -1)
		{
			num_of_friends += applet.m_GS60_FBConnectMgr.numOfUsersFriends();			
		}
		
		return num_of_friends;
	}	

	public void MSNM_DrawSelfScaledPic(int x, int y, int desire_w, int desire_h, int network_type, boolean no_frame)
	{
		if(network_type == 0)
		{
			if(no_frame)
				applet.m_GS60_FBConnectMgr.drawUserProfilePictureAndScaleTo( x, y, desire_w, desire_h, 0, 0, true);			
			else
				applet.m_GS60_FBConnectMgr.drawUserProfilePictureAndScaleTo( x, y, desire_w, desire_h, 0, 0, false);			
		}
	}
	
	/**
	 * Draws nothing when the network is not 0 or the user ID maps to a negative index.
	 */
	public void MSNM_DrawScaledPic(int x, int y, int desire_w, int desire_h, int network_type, String userid, boolean no_frame)
	{		
		if(network_type == 0)
		{
			int index = applet.m_GS60_FBConnectMgr.convertFacebookIDtoIndex(1, userid);

			if(index >= 0)
			{
				if(no_frame)
					applet.m_GS60_FBConnectMgr.drawUserProfilePictureAndScaleTo( x, y, desire_w, desire_h, 1, index, true);			
				else
					applet.m_GS60_FBConnectMgr.drawUserProfilePictureAndScaleTo( x, y, desire_w, desire_h, 1, index, false);			
			}
		}	
	}
}

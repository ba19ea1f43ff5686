/*
 * Runs the social gifting screen, where the player sends free-spin gifts to friends and collects
 * gifts friends sent. Init pulls friend and gift data from social_net_mgr and gifting_mgr once,
 * credits pending gifts through CollectGift, then picks a state: an ATM animation when gifts were
 * collected, the friends list otherwise, or a waiting screen until the data is ready. paint draws
 * the current state each frame and registers touch hotspots whose IDs come back through
 * keyPressed, which starts sends, navigates or closes. ProjGiftSendCallback completes a send, and
 * switchState purges the gift list when the ATM state is left.
 */
package com.pellerio.BigWinSlots;

import android.os.SystemClock;

/**
 * Canvas drawn as the social menu; the applet field inherited from GS60_Canvas reaches the gifting
 * and social managers, the renderer, the positional_data layout table and the usage counters.
 * Nearly every layout read goes through the same guard, which yields 1 for every layout value when
 * positional_data is null.
 */
class PROJ_Canvas_Social extends GS60_Canvas
{
	/**
	 * Shared scratch buffer for server values and display text. Every user clears it with
	 * setLength(0) before filling it, and the next caller overwrites it, so a value must be
	 * converted or copied before another method touches the buffer.
	 */
	public StringBuffer sb_small = new StringBuffer(255);
	/**
	 * Builds lookup keys made of a prefix and an index, e.g. "fd_xp3" for the fourth playing
	 * friend or "Reason0" for the first gift; it is also cleared before each use.
	 */
	public StringBuffer sb_short = new StringBuffer(32);
	
	/**
	 * Rank per friend, indexed by the friend's position in social_net_mgr.friend_ids and sized to
	 * the total friend count. Entries stay -1 for friends without an fd_xp value; DrawButton shows
	 * rank + 1 as the level, so such a friend would read as Level 0.
	 */
	public short[] friend_ranks = null;
	/**
	 * True when this player has a gift outstanding to that friend, either found in the server's
	 * FreeSpin_ReceiveList or set by ProjGiftSendCallback after a successful send; while set,
	 * DrawButton shows "Sent!" and registers no send hotspot for the row.
	 */
	public boolean[] friend_gift_sent = null;
	/**
	 * Delivered flag of the sent gift. Only while both this and friend_gift_sent are true does
	 * DrawButton check the resend period and clear friend_gift_sent; a fresh send sets it false,
	 * so the row stays "Sent!" until this flag is set again.
	 */
	public boolean[] friend_gift_sent_delivered = null;
	/**
	 * Send time from the server list, -1 when not supplied. DrawButton adds the minutes elapsed
	 * since last_friend_retrieve_time to it and compares the sum with gift_send_limit_time_period,
	 * so it is read as a minute count in the same unit as that period.
	 */
	public int[] friend_gift_sent_time = null;
	
	/**
	 * True when the friend sent this player a gift, taken from FreeSpin_SendList; such rows get
	 * the bar1 background and can qualify for the reciprocity bonus button.
	 */
	public boolean[] friend_gift_received = null;
	/**
	 * Minute value of the friend's gift, -1 when not supplied; combined with the elapsed minutes
	 * and compared with reciprocity_bonus_time_period to open the bonus window and to show its
	 * remaining time.
	 */
	public int[] friend_gift_received_time = null;
	
	/**
	 * Friend indexes in the order the list rows are drawn; paint reads entry i for row i. Init
	 * appends gift senders first and then the remaining playing friends, using
	 * CheckExistInFriendIndexes to keep each friend once.
	 */
	public int[] friend_indexes;
	/**
	 * Number of entries appended to friend_indexes; it is both the search bound of
	 * CheckExistInFriendIndexes and the next append slot.
	 */
	public int num_of_friend_indexes;
	
	/**
	 * Friend index of each collected gift, compacted so that only the first num_of_pending_gifts
	 * entries are valid after CollectGift; Draw_ATM_Friend_Box maps an entry to a friend id
	 * through it.
	 */
	public int[] gift_sender_indexes = null;
	/**
	 * Reason code per collected gift, parallel to gift_sender_indexes. Draw_ATM_Friend_Box draws
	 * different gift icons for codes 0, 2 and 3 and none for any other value.
	 */
	public byte[] gift_reason = null;
	
	/**
	 * Guards the one-time build of all per-friend arrays in Init; this class only ever sets it to
	 * true, so later Init calls reuse the arrays and only collect newly pending gifts.
	 */
	public boolean friend_data_retrieved = false;
	/**
	 * Copy of gifting_mgr.check_for_gift_last_time taken when the arrays were built. DrawButton
	 * subtracts it from the current time in seconds and divides by 60, ageing the server-supplied
	 * minute values by the minutes passed since then.
	 */
	public int last_friend_retrieve_time;
	
	/**
	 * True from a successful PrepareToSendGift in keyPressed until ProjGiftSendCallback runs;
	 * while set, keyPressed ignores every key, so only one gift is in flight at a time.
	 */
	public boolean is_sending_gift = false;
	/**
	 * Friend index of the gift in flight, -1 when idle; the callback uses it to mark that friend
	 * as sent.
	 */
	public int sending_gift_player_index = -1;
	/**
	 * gift_quota is the remaining number of sends, read from QuotaFreeSpin and lowered by one per
	 * confirmed send; at zero DrawButton draws disabled buttons without hotspots. gift_earned
	 * holds the raw pending count before unmatched senders are dropped, gift_bonus the extra
	 * quantity reported by the last send, and num_of_pending_gifts the matched gifts shown by the
	 * ATM animation.
	 */
	public int gift_quota, gift_earned, gift_bonus, num_of_pending_gifts = 0;

	/**
	 * Window in minutes during which a friend's gift enables the bonus send button; 240 minutes is
	 * four hours. Init replaces it with the server's BonusPeriodFreeSpin value, passing the same
	 * number to ConvertStringBufferToInt.
	 */
	public int reciprocity_bonus_time_period = 240;
	/**
	 * Minutes after which a delivered gift may be sent again; 1440 minutes is 24 hours. Init
	 * replaces it with ResendPeriodFreeSpin in the same way.
	 */
	public int gift_send_limit_time_period = 1440;
	
	/**
	 * Screen states dispatched by paint: STATE_FB_FRIENDS1 is a waiting screen, STATE_ATM_GIFTING
	 * the gift collection animation, STATE_FRIENDS2 the friends list and STATE_LOG_IN a login
	 * prompt. STATE_EXPLAINATION is set just before the canvas is left and paint draws only the
	 * dimmed background for it.
	 */
	public static final int STATE_EXPLAINATION = 0x0;
	public static final int STATE_LOG_IN = 0x1;
	public static final int STATE_FB_FRIENDS1 = 0x2;
	public static final int STATE_ATM_GIFTING = 0x3;
	public static final int STATE_FRIENDS2 = 0x4;
	
	/**
	 * Change it through switchState, which also resets the scroll, sets num_of_buttons and
	 * releases pending gifts when the ATM state is left.
	 */
	public int current_state = STATE_EXPLAINATION;

	/**
	 * Set by a successful send callback and cleared by Init; closing the screen while it is still
	 * false bumps a usage counter.
	 */
	public boolean send_gift_at_least_once;
	
	/**
	 * Vertical shift of the friend rows in pixels, kept between a negative bound and 0 by
	 * touchEvent; switchState and Init reset it to 0.
	 */
	public int button_offset;					// this is for scrolling the screen
	/**
	 * Current ATM animation stage, one of the ANIM_ values, and the uptime in milliseconds, cast
	 * to int, at which that stage or its cycle began.
	 */
	public int atm_animation_state , start_atm_animation_time;
	/**
	 * The two card stages last 500 ms each and chain into one another, ending at
	 * ANIM_MACHINE_EMIT_FRIEND_BOXES; switchState enters the ATM state directly at that last
	 * stage, and ANIM_INIT is the field's default value.
	 */
	public static final int ANIM_INIT = 0x0;
	public static final int ANIM_CARD_INTO_MACHINE = 0x1;
	public static final int ANIM_CARD_INTO_MACHINE2 = 0x2;
	public static final int ANIM_MACHINE_EMIT_FRIEND_BOXES = 0x3;

	
	/**
	 * Images of this screen. Each draw routine creates its image on first use and loads it
	 * whenever isLoaded() is false, and UnloadPermanentAssets releases all of these; the shared
	 * button and divider images kept on applet are loaded the same way but are not released here.
	 */
	public GS60_Android_Image m_icon_fb, m_icon_gc;
	public GS60_Android_Image img_close, m_gift_friendpicframe;
	public GS60_Android_Image menu_gift_atmbg;
	public GS60_Android_Image menu_gift_atmframe;
	public GS60_Android_Image menu_gift_atmslot;
	public GS60_Android_Image menu_gift_atmslot_glow;
	public GS60_Android_Image menu_gift_atmtitle;
	public GS60_Android_Image menu_gift_atmcard;
	public GS60_Android_Image menu_gift_atmcard_perspective;
	public GS60_Android_Image menu_gift_gifticon1;
	public GS60_Android_Image menu_gift_gifticon2;
	public GS60_Android_Image menu_gift_gifticon3;
	public GS60_Android_Image m_gift_frame;
	public GS60_Android_Image menu_gift_log_in_frame;
	public GS60_Android_Image m_gift_bigbox;
	public GS60_Android_Image m_gift_button1, m_gift_button2, m_gift_button3;
	public GS60_Android_Image m_gift_menubar1;
	public GS60_Android_Image m_gift_menubar2;
	public GS60_Android_Image m_gift_buttonicons;
	public GS60_Android_Image m_gift_buttonicons2;
	public GS60_Android_Image menu_gift_nofriends, m_gift_bigdigits, m_gift_invitebutton;
	public GS60_Android_Image menu_gift_back_btn;
	public GS60_Android_Image menu_gift_envelope;
	public GS60_Android_Image m_gift_envelopes;

	/**
	 * Login state seen on the previous frame; paint re-runs Init when the current state differs,
	 * so the screen follows a login or logout made while it is open.
	 */
	public boolean last_fb_login_state;
	/**
	 * Row count used by touchEvent for the scroll limits: the collected gifts in the ATM state,
	 * the playing friends in the list state. A value of 0 in the list state marks an invite made
	 * from the empty-list screen for tracking.
	 */
	public int num_of_buttons;
	/**
	 * Set when the card animation hands over to the emit stage, so that stage restarts its
	 * one-second timer after drawing its first frame.
	 */
	public boolean need_to_reset_timer;
	/**
	 * Hotspot ID of the invite button; it lies outside the 8001..8999 and 9001..9999 gift ranges,
	 * so keyPressed handles it in its switch.
	 */
	public static final int INVITE_GIFT_FREE_HOTSPOT_ID = 7000;

	
	public PROJ_Canvas_Social(GS60_Applet applet__)
	{
		super(applet__);
	}
	/**
	 * Does nothing; every image is loaded on demand by the draw routines.
	 */
	public void LoadPermanentAssets(){}
	/**
	 * Credits every pending gift from gifting_mgr as free spins, records who sent each one and
	 * why, and updates usage counters. It must run before switchState(STATE_ATM_GIFTING), because
	 * the animation and num_of_buttons read the arrays and count it fills.
	 */
	public void CollectGift()
	{
		num_of_pending_gifts = applet.gifting_mgr.num_of_pending_gift;

		// Keeps the raw count, including gifts whose sender matches no known friend.
		gift_earned = num_of_pending_gifts;
		// Sized for the raw count; after the loop only the first j entries hold data.
		gift_sender_indexes = new int[num_of_pending_gifts];
		gift_reason = new byte[num_of_pending_gifts];
		int j = 0;
		for( int i = 0; i < num_of_pending_gifts; i++ )
		{
			int friend_index = applet.gifting_mgr.GetSenderIndex(i);
			// A sender that matches no friend is skipped: its gift adds no free spins and takes no
			// slot, so later gifts shift down by one.
			if( friend_index < 0 )
				continue;
			int quantity = applet.gifting_mgr.GetQuantity(i);

			// Each unit of quantity adds five free spins, e.g. quantity 2 adds 10.
			applet.proj_canvas.gifted_free_spin += quantity * 5;

			gift_sender_indexes[j] = friend_index;
			// parse for reason			
			sb_small.setLength(0);		
			sb_short.setLength(0);
			// The response key uses the raw gift index i, while the arrays are written at the
			// compacted index j.
			sb_short.append("Reason");
			sb_short.append(i);
			
			applet.gifting_mgr.GetResponseData( sb_short.toString(), sb_small );
			// The parsed reason is narrowed to a byte, keeping only its low eight bits.
			gift_reason[j] = (byte)applet.ConvertStringBufferToInt(sb_small, 0);
			
			// the social network type is kept in the top byte of the friend id
			int source_of_friend = applet.social_net_mgr.friend_ids[friend_index] >> 24;
			// Counts received gifts per network: one counter for type 0, one for type 1 and a
			// shared one for any other type.
			if( source_of_friend == 0 )
				applet.UsageTracking_Increment(0, 3312, 1, 0);
			else if( source_of_friend == 1 )
				applet.UsageTracking_Increment(0, 3313, 1, 0);
			else
				applet.UsageTracking_Increment(0, 3314, 1, 0);
			j++;
		}
		// From here num_of_pending_gifts counts only matched gifts; if none matched it becomes 0
		// and Init shows the friends list instead of the ATM.
		num_of_pending_gifts = j;
		
		if( num_of_pending_gifts > 0 )
		{
			// Days since the previous received gift, rounded up: 90000 seconds is 1 day plus 3600
			// seconds, so days_diff becomes 2. Adding the difference from the counter's stored
			// value sets that counter to days_diff.
			int cur_time = (int)(System.currentTimeMillis() / 1000);
			int time_diff = cur_time - applet.last_received_gift_time;
			applet.last_received_gift_time = cur_time;
			int days_diff = time_diff / 86400;
			if( time_diff % 86400 > 0 )
				days_diff++;
			applet.UsageTracking_Increment(0, 3318, days_diff-applet.UsageTracking_GetVal(0, 3318), 0);
			
			// Running total for this menu, written to a usage counter when the screen is closed.
			applet.num_of_received_gifts_in_social_menu += num_of_pending_gifts;
		}
		
		// Marks the gifts as applied and blocks new gift checks; switchState turns checks back on
		// when the ATM state is left.
		applet.gifting_mgr.gift_has_been_applied = true;
		applet.gifting_mgr.gift_check_allowable = false;
	}
	/**
	 * Linear search over the first num_of_friend_indexes entries only; slots past that count are
	 * ignored even if they hold values.
	 */
	public boolean CheckExistInFriendIndexes(int index)
	{
		boolean exist = false;
		for( int j = 0; j < num_of_friend_indexes; j++)
		{
			if( friend_indexes[j] == index )
			{
				exist = true;
				break;
			}
		}
		return exist;
	}
	/**
	 * Decides what the screen shows. It needs friend info status 3 and either gift-check status 2
	 * or pending gifts; otherwise it shows the waiting screen, whose paint code polls the same
	 * condition and calls Init again once it holds.
	 */
	public void Init()
	{
		button_offset = 0;
		send_gift_at_least_once = false;
		// Seeds the login baseline so paint does not re-init on the first frame.
		last_fb_login_state = applet.m_GS60_FBConnectMgr.isLoggedIn();
		
		// A logged-in session is recorded on applet and foreground_count is zeroed.
		if( applet.m_GS60_FBConnectMgr.isLoggedIn() )
		{
			applet.alreay_popup_facebook = true;
			applet.fb_ever_logged_in = true;
			applet.foreground_count = 0;
		}
		if( applet.social_net_mgr.get_friend_info__status == 3 
				&& (applet.gifting_mgr.check_for_gift_status == 2 || applet.gifting_mgr.num_of_pending_gift > 0) )
		{
			if( !friend_data_retrieved )
			{
				// GetFriendNum(-1, 0) sizes the per-friend arrays, while the loops over
				// playing_friend_indexes use GetFriendNum(-1, 1) as their bound.
				int total_num_of_friend = applet.social_net_mgr.GetFriendNum(-1, 0);
				// Sets the friend-count counter to the total by adding the difference from its
				// stored value.
				applet.UsageTracking_Increment(0, 3316, total_num_of_friend-applet.UsageTracking_GetVal(0, 3316), 0);
				friend_ranks = new short[total_num_of_friend];
				friend_gift_sent = new boolean[total_num_of_friend];
				friend_gift_sent_delivered = new boolean[total_num_of_friend];
				friend_gift_sent_time = new int[total_num_of_friend];
				friend_gift_received = new boolean[total_num_of_friend];
				friend_gift_received_time = new int[total_num_of_friend];
				friend_indexes = new int[total_num_of_friend];
				num_of_friend_indexes = 0;
				// -1 in the time arrays marks a time the server did not supply.
				for( int i = 0; i < total_num_of_friend; i++ )
				{
					friend_ranks[i] = -1;
					friend_gift_sent[i] = false;
					friend_gift_sent_delivered[i] = false;
					friend_gift_received[i] = false;
					friend_gift_received_time[i] = -1;
					friend_gift_sent_time[i] = -1;
				}
				
				// For each playing friend, reads its fd_xp value and stores the derived rank at
				// the friend's index; negative entries in playing_friend_indexes are skipped.
				for( int i = 0; i < (applet.social_net_mgr.GetFriendNum(-1, 1)); i++ )
				{
					sb_short.setLength(0);
					sb_small.setLength(0);
					sb_short.append("fd_xp");
					sb_short.append(i);			
					applet.social_net_mgr.GetResponseData( sb_short.toString(), sb_small );
					int index = applet.social_net_mgr.playing_friend_indexes[i];
					if( index >= 0 )
					{
						friend_ranks[index] = (short)applet.RankSystem_DetermineRank(applet.ConvertStringBufferToInt(sb_small, 0));
						friend_indexes[i] = index;
					}
				}
				
				sb_small.setLength(0);
				// Server settings: the gift quota plus the bonus and resend periods, replacing the
				// field defaults.
				applet.gifting_mgr.GetResponseData("QuotaFreeSpin", sb_small);
				gift_quota = applet.ConvertStringBufferToInt(sb_small, 0);
				sb_small.setLength(0);
				applet.gifting_mgr.GetResponseData("BonusPeriodFreeSpin", sb_small);
				reciprocity_bonus_time_period = applet.ConvertStringBufferToInt(sb_small, 240);
				sb_small.setLength(0);
				applet.gifting_mgr.GetResponseData("ResendPeriodFreeSpin", sb_small);
				gift_send_limit_time_period = applet.ConvertStringBufferToInt(sb_small, 1440);
				sb_small.setLength(0);
				applet.gifting_mgr.GetResponseData("FreeSpin_ReceiveCount", sb_small);
				int count = applet.ConvertStringBufferToInt(sb_small, 0);
				// each entry of the receive list holds 4 values: network, id, time, delivered
				for( int i = 0; i < count; i++ )
				{
					sb_small.setLength(0);
					// Entry i starts at index i << 2, i.e. i * 4, and its fields are added with |
					// 1, | 2 and | 3; for i = 3 the indexes are 12, 13, 14 and 15.
					applet.gifting_mgr.GetResponseDataIndexed("FreeSpin_ReceiveList", (i << 2), sb_small);
					String socialnet = sb_small.toString();
					sb_small.setLength(0);
					applet.gifting_mgr.GetResponseDataIndexed("FreeSpin_ReceiveList", (i << 2) | 1, sb_small);
					String receiver_social_id = sb_small.toString();
					
					int social_network = applet.social_net_mgr.GetSocialNetBySocialName(socialnet);
					// The network name and id are resolved to a friend index; an entry that
					// matches no friend is skipped.
					int index = applet.social_net_mgr.GetFriendIndexBySocialID(social_network, receiver_social_id);
					if( index >= 0 )
					{
						// Entries in this list mark friends this player already gave to, so they
						// fill the sent arrays.
						friend_gift_sent[index] = true;
						sb_small.setLength(0);
						applet.gifting_mgr.GetResponseDataIndexed("FreeSpin_ReceiveList", (i << 2) | 2, sb_small);
						friend_gift_sent_time[index] = applet.ConvertStringBufferToInt(sb_small, -1);
						sb_small.setLength(0);
						applet.gifting_mgr.GetResponseDataIndexed("FreeSpin_ReceiveList", (i << 2) | 3, sb_small);
						// Only the value 1 counts as delivered; anything else reads as not
						// delivered.
						friend_gift_sent_delivered[index] = (applet.ConvertStringBufferToInt(sb_small, 0) == 1 ? true : false);
					}
				}
				sb_small.setLength(0);
				applet.gifting_mgr.GetResponseData("FreeSpin_SendCount", sb_small);
				count = applet.ConvertStringBufferToInt(sb_small, 0);
				// each entry of the send list holds 3 values: network, id, time
				for( int i = 0; i < count; i++ )
				{
					sb_small.setLength(0);
					// Entries here are three values wide, so entry 2 uses indexes 6, 7 and 8.
					applet.gifting_mgr.GetResponseDataIndexed("FreeSpin_SendList", (i * 3), sb_small );
					String socialnet = sb_small.toString();
					sb_small.setLength(0);
					applet.gifting_mgr.GetResponseDataIndexed("FreeSpin_SendList", (i * 3) + 1, sb_small );
					String receiver_social_id = sb_small.toString();
						
					int social_network = applet.social_net_mgr.GetSocialNetBySocialName(socialnet);
					int index = applet.social_net_mgr.GetFriendIndexBySocialID(social_network, receiver_social_id);
					if( index >= 0 )
					{
						// Entries here mark friends who gave to this player; each is appended once
						// to friend_indexes, so gift senders head the list.
						friend_gift_received[index] = true;
						sb_small.setLength(0);
						applet.gifting_mgr.GetResponseDataIndexed("FreeSpin_SendList", (i * 3) + 2, sb_small);
						friend_gift_received_time[index] = applet.ConvertStringBufferToInt(sb_small, -1);
						if( !CheckExistInFriendIndexes(index) )
						{
							friend_indexes[num_of_friend_indexes] = index;
							num_of_friend_indexes++;
						}
						
					}
				}
				// Appends the remaining playing friends after the senders, skipping any already
				// listed.
				for( int i = 0; i < applet.social_net_mgr.GetFriendNum(-1, 1); i++ )
				{
					sb_short.setLength(0);
					sb_small.setLength(0);
					sb_short.append("fd_xp");
					sb_short.append(i);
					applet.social_net_mgr.GetResponseData( sb_short.toString(), sb_small );
					int index = applet.social_net_mgr.playing_friend_indexes[i];
					if (index >= 0) {
						if (!CheckExistInFriendIndexes(index)) {
							friend_indexes[num_of_friend_indexes] = index;
							num_of_friend_indexes++;
						}
					}
				}
				// Baseline for ageing the server-supplied minute values in DrawButton.
				last_friend_retrieve_time = applet.gifting_mgr.check_for_gift_last_time;
				friend_data_retrieved = true;
			}
			// Collects only when gifts are pending now; otherwise num_of_pending_gifts keeps its
			// current value.
			if( applet.gifting_mgr.num_of_pending_gift > 0 )
				CollectGift();

			// With collected gifts the ATM animation runs and later hands over to the list;
			// without them the list is shown directly, with one counter for an empty and one for a
			// non-empty friend list.
			if( num_of_pending_gifts > 0 )
			{
				applet.UsageTracking_Increment(0, 3305, 1, 0);
				switchState(STATE_ATM_GIFTING);
			}
			else
			{
				int num_of_playing_friends = applet.social_net_mgr.GetFriendNum(-1, 1);
				if( num_of_playing_friends == 0 )
					applet.UsageTracking_Increment(0, 3302, 1, 0);
				else
					applet.UsageTracking_Increment(0, 3304, 1, 0);
				switchState(STATE_FRIENDS2);
			}
		}
		else
		{
			if (applet.m_GS60_FBConnectMgr.isLoggedIn()) {
			}
			// Data not ready: the waiting screen keeps calling Init from paint until the condition
			// holds.
			switchState(STATE_FB_FRIENDS1);
		}
	}

	/**
	 * Leaving the ATM state clears the pending gifts and allows gift checks again; switching to
	 * the ATM state while already in it does not.
	 */
	public void switchState(int new_state)
	{
		if( current_state == STATE_ATM_GIFTING && current_state != new_state )
		{
			num_of_pending_gifts = 0;
			applet.gifting_mgr.PurgeGiftList();
			applet.gifting_mgr.gift_check_allowable = true;
		}
		current_state = new_state;
		button_offset = 0;
		// The ATM state starts at the emit stage with a fresh timer and one row per gift; the list
		// uses one row per playing friend. Other states keep the previous num_of_buttons.
		switch( current_state )
		{
			case STATE_ATM_GIFTING:
				atm_animation_state = ANIM_MACHINE_EMIT_FRIEND_BOXES;
				start_atm_animation_time = (int)SystemClock.uptimeMillis();
				need_to_reset_timer = false;
				num_of_buttons = num_of_pending_gifts;
				break;
			case STATE_FRIENDS2:
				num_of_buttons = applet.social_net_mgr.GetFriendNum(-1, 1);
				break;
		}
	}
	
	/**
	 * Clears the hotspots before Init so only hotspots registered by later frames are active; mode
	 * 1 also runs the asset loader.
	 */
	public void showNotify(int mode)
	{
		applet.consume_keypresses_to_avoid_buffering_them_during_loading_and_other_long_operations = 4;
		applet.Touchscreen_HotspotRegistry_Clear();
		Init();
		if (mode == 1) {
			LoadPermanentAssets();
		}
	}
	/**
	 * Mode 1 also releases every image of this screen.
	 */
	public void hideNotify(int mode)
	{
		applet.Touchscreen_HotspotRegistry_Clear();
		if (mode == 1) {
			UnloadPermanentAssets();
		}
	}
	/**
	 * Completes the send started in keyPressed. Only response 0 with a server status of 0 counts
	 * as success; the busy flag, activity indicator and friend index are cleared in every case, so
	 * the screen accepts input again.
	 */
	public void ProjGiftSendCallback(int response, byte[] file, int file_len)
	{
		gift_bonus = 0;
		if( response == 0 )
		{
			sb_small.setLength(0);
			if( applet.ServerResponseParser_ExtractStringParameter("status", file, file_len, sb_small) ){}
			int server_status = applet.ConvertStringBufferToInt(sb_small, 0);
			if( server_status == 0 )
			{
				sb_small.setLength(0);				
				if( applet.ServerResponseParser_ExtractStringParameter("r_quantity_FreeSpin", file, file_len, sb_small) )
				{
					// A bonus quantity is credited at five free spins per unit, as in CollectGift.
					gift_bonus = applet.ConvertStringBufferToInt(sb_small, 0);
					if( gift_bonus > 0 )
						applet.proj_canvas.gifted_free_spin += (gift_bonus * 5);
				}
				// Marks the friend sent but not yet delivered, so DrawButton shows "Sent!" and
				// skips the resend check.
				friend_gift_sent[sending_gift_player_index] = true;
				friend_gift_sent_delivered[sending_gift_player_index] = false;
				gift_quota--;
				send_gift_at_least_once = true;
			}
		}
		is_sending_gift = false;
		applet.gs60_activity_indicator__like_iphones__enable = false;
		sending_gift_player_index = -1;
	}
	/**
	 * Handles the hotspot IDs registered by paint and its helpers: 8001..8999 and 9001..9999 send
	 * a gift, 8000 leaves the ATM state, 10000 is the login button, 10002 closes and
	 * INVITE_GIFT_FREE_HOTSPOT_ID invites.
	 */
	public void keyPressed(int KEY)
	{
		if( is_sending_gift )
			return;
		
		boolean APPLY_BONUS_FUNCTION = false;
		// 8001..8999 send a gift, 9001..9999 send a gift with the reciprocity bonus
		if( (KEY >= 8001 && KEY <= 8999) || (KEY >= 9001 && KEY <= 9999) )
		{
			if( KEY >= 9001 && KEY <= 9999 )
				APPLY_BONUS_FUNCTION = true;
			// A second send waits until gifting_mgr has no receiver queued, shown by -1.
			if( !is_sending_gift && 
					applet.gifting_mgr.gift_to_send__receiver_index == -1 )
			{
				// The offset from the range base is a friend index, because DrawButton registers
				// base + play_friend_index: 9004 and 8004 both give index 3.
				int friend_no = (KEY >= 9001 && KEY <= 9999 ? KEY - 9001 : KEY - 8001 ); 
				// PrepareToSendGift is asked for one FreeSpin; only when it returns true does the
				// screen enter the busy state and wait for ProjGiftSendCallback.
				if( applet.gifting_mgr.PrepareToSendGift(friend_no, 1, "FreeSpin", "1") )
				{
					is_sending_gift = true;
					sending_gift_player_index = friend_no;
					applet.gs60_activity_indicator__like_iphones__enable = true;
					
					if( APPLY_BONUS_FUNCTION )
						applet.UsageTracking_Increment(0, 3307, 1, 0);
					else
						applet.UsageTracking_Increment(0, 3306, 1, 0);
					
					// Tracks the send per network type taken from the top byte of the friend id,
					// as in CollectGift.
					int source_of_friend = applet.social_net_mgr.friend_ids[friend_no] >> 24;
					if( source_of_friend == 0 )
						applet.UsageTracking_Increment(0, 3309, 1, 0);
					else if( source_of_friend == 1 )
						applet.UsageTracking_Increment(0, 3310, 1, 0);
					else
						applet.UsageTracking_Increment(0, 3311, 1, 0);
					
					// Days since the previous sent gift, rounded up the same way as in
					// CollectGift.
					int cur_time = (int)(System.currentTimeMillis() / 1000);
					int time_diff = cur_time - applet.last_sent_gift_time;
					applet.last_sent_gift_time = cur_time;
					int days_diff = time_diff / 86400;
					if( time_diff % 86400 > 0 )
						days_diff++;
					applet.UsageTracking_Increment(0, 3317, days_diff-applet.UsageTracking_GetVal(0, 3317), 0);
					applet.num_of_sent_gifts_in_social_menu++;
				}
			}
		}
		else
		{
			switch( KEY )
			{
				case INVITE_GIFT_FREE_HOTSPOT_ID:
					// Invites made from the empty friends list get their own counter.
					if( current_state == STATE_FRIENDS2 && num_of_buttons == 0 )
						applet.UsageTracking_Increment(0, 3303, 1, 0);

					applet.UsageTracking_Increment(0, 3315, 1, 0);
					if( applet.m_GS60_FBConnectMgr != null )
						applet.m_GS60_FBConnectMgr.InviteFriend(applet.FB_InviteFriendTitle, applet.FB_InviteFriendMsg);
					break;
				case 8000:	// leave the ATM screen for the friends list
					// Sets alreay_popup_facebook and resets to the first state, then leaves: as
					// secondary canvas it hides and unloads itself and opens menu 152, otherwise
					// it activates proj_canvas.
					switchState(STATE_FRIENDS2);
					break;
				case 10000:	// facebook login button
					applet.alreay_popup_facebook = true; 
					switchState(STATE_EXPLAINATION);
					if (this == applet.cur_canvas__secondary) {
						applet.cur_canvas__secondary.hideNotify(1);
						applet.cur_canvas_mode = 0;
						applet.cur_canvas__secondary = null;
						applet.menu_mgr.ActivateMenu(152);
					} else {
						applet.cur_canvas_mode = 1;
						applet.ActivateCanvas(applet.proj_canvas);
					}
					break;
					
				case 10002:	// close button
					// Counts closes that happen without any successful send.
					if( !send_gift_at_least_once )
						applet.UsageTracking_Increment(0, 3308, 1, 0);
					// In the login state a logged-in player returns to the waiting screen;
					// otherwise the screen is left.
					if( current_state == STATE_LOG_IN )
					{
						if (applet.m_GS60_FBConnectMgr.isLoggedIn()) {
							switchState(STATE_FB_FRIENDS1);
						} else {
							switchState(STATE_EXPLAINATION);
							// Sets the sent and received counters to this menu's totals before
							// leaving.
							applet.UsageTracking_Increment(0, 3319, applet.num_of_sent_gifts_in_social_menu-applet.UsageTracking_GetVal(0, 3319), 0);
							applet.UsageTracking_Increment(0, 3320, applet.num_of_received_gifts_in_social_menu-applet.UsageTracking_GetVal(0, 3320), 0);

							if (this == applet.cur_canvas__secondary) {
								applet.cur_canvas__secondary.hideNotify(1);
								applet.cur_canvas_mode = 0;
								applet.cur_canvas__secondary = null;
								applet.menu_mgr.ActivateMenu(18);
							} else {
								applet.cur_canvas_mode = 1;
								applet.ActivateCanvas(applet.proj_canvas);
							}
						}
					}
					else
					{
						applet.UsageTracking_Increment(0, 3319, applet.num_of_sent_gifts_in_social_menu-applet.UsageTracking_GetVal(0, 3319), 0);
						applet.UsageTracking_Increment(0, 3320, applet.num_of_received_gifts_in_social_menu-applet.UsageTracking_GetVal(0, 3320), 0);						
						switchState(STATE_EXPLAINATION);
						// On this path no menu is activated when closing as secondary canvas.
						if (this == applet.cur_canvas__secondary) {
							applet.cur_canvas__secondary.hideNotify(1);
							applet.cur_canvas_mode = 0;
							applet.cur_canvas__secondary = null;
						} else {
							applet.cur_canvas_mode = 1;
							applet.ActivateCanvas(applet.proj_canvas);
						}
					}
					break;
			}
		}
	}
	
	public void keyReleased(int key)
{}
		
	
	
	
	/**
	 * Event 1 drags the friend rows. h ends as the visible list height minus the rows' total
	 * height, so scrolling happens only when it is negative, and the offset is then clamped
	 * between h and 0; with h at -200 the rows can move up by at most 200 pixels.
	 */
	public void touchEvent(int event)
	{
		if( event == 1 )
		{
			int h = applet.dph_screen_h__use_macro_instead-(applet.positional_data != null ? applet.positional_data[0][574] : 1)-(applet.positional_data != null ? applet.positional_data[0][580] : 1)-(applet.positional_data != null ? applet.positional_data[0][581] : 1);
			h -= (applet.positional_data != null ? applet.positional_data[0][574] : 1)+(applet.positional_data != null ? applet.positional_data[0][609] : 1);			
			h -= num_of_buttons * (applet.positional_data != null ? applet.positional_data[0][610] : 1);
			if( h < 0 )
			{
				// Adds the finger's vertical movement since the previous touch sample.
				button_offset += (applet.touchscreen__cur_y - applet.touchscreen__prev_y);
				if( button_offset > 0 )
					button_offset = 0;
				else if( button_offset + (applet.positional_data != null ? applet.positional_data[0][574] : 1)+(applet.positional_data != null ? applet.positional_data[0][609] : 1)+(num_of_buttons*(applet.positional_data != null ? applet.positional_data[0][610] : 1)) < applet.dph_screen_h__use_macro_instead-(applet.positional_data != null ? applet.positional_data[0][574] : 1)-(applet.positional_data != null ? applet.positional_data[0][580] : 1)-(applet.positional_data != null ? applet.positional_data[0][581] : 1) )
				{
					button_offset = applet.dph_screen_h__use_macro_instead-(applet.positional_data != null ? applet.positional_data[0][574] : 1)-(applet.positional_data != null ? applet.positional_data[0][580] : 1)-(applet.positional_data != null ? applet.positional_data[0][581] : 1) - (num_of_buttons*(applet.positional_data != null ? applet.positional_data[0][610] : 1)) - (applet.positional_data != null ? applet.positional_data[0][574] : 1)-(applet.positional_data != null ? applet.positional_data[0][609] : 1);
				}
			}
		}
		
	}
	// unload all assets
	public void UnloadPermanentAssets()
	{
		// Releases each image that exists; the fields stay set, and the draw routines load again
		// when isLoaded() reports false.
		if( m_gift_frame != null )
			m_gift_frame.ReleaseImage();
		if (m_gift_bigbox != null)
			m_gift_bigbox.ReleaseImage();
		if (m_gift_menubar2 != null)
			m_gift_menubar2.ReleaseImage();
		if (m_gift_menubar1 != null)
			m_gift_menubar1.ReleaseImage();
		if (m_gift_invitebutton != null)
			m_gift_invitebutton.ReleaseImage();
		if (m_gift_buttonicons != null)
			m_gift_buttonicons.ReleaseImage();
		if (img_close != null)
			img_close.ReleaseImage();
		if (m_gift_envelopes != null)
			m_gift_envelopes.ReleaseImage();
		if (m_gift_button1 != null)
			m_gift_button1.ReleaseImage();
		if (m_gift_button2 != null)
			m_gift_button2.ReleaseImage();
		if (m_gift_button3 != null)
			m_gift_button3.ReleaseImage();
		if (m_gift_buttonicons2 != null)
			m_gift_buttonicons2.ReleaseImage();
		if (m_icon_fb != null)
			m_icon_fb.ReleaseImage();
		if (m_icon_gc != null)
			m_icon_gc.ReleaseImage();
		if (m_gift_bigdigits != null)
			m_gift_bigdigits.ReleaseImage();
		if (m_gift_friendpicframe != null)
			m_gift_friendpicframe.ReleaseImage();
		if (menu_gift_nofriends != null)
			menu_gift_nofriends.ReleaseImage();
		if (menu_gift_atmbg != null)
			menu_gift_atmbg.ReleaseImage();
		if (menu_gift_atmframe != null)
			menu_gift_atmframe.ReleaseImage();
		if (menu_gift_atmslot != null)
			menu_gift_atmslot.ReleaseImage();
		if (menu_gift_atmslot_glow != null)
			menu_gift_atmslot_glow.ReleaseImage();
		if (menu_gift_atmtitle != null)
			menu_gift_atmtitle.ReleaseImage();
		if (menu_gift_atmcard != null)
			menu_gift_atmcard.ReleaseImage();
		if (menu_gift_atmcard_perspective != null)
			menu_gift_atmcard_perspective.ReleaseImage();
		if (menu_gift_gifticon1 != null)
			menu_gift_gifticon1.ReleaseImage();
		if (menu_gift_gifticon2 != null)
			menu_gift_gifticon2.ReleaseImage();
		if (menu_gift_gifticon3 != null)
			menu_gift_gifticon3.ReleaseImage();
		if (menu_gift_log_in_frame != null)
			menu_gift_log_in_frame.ReleaseImage();
		if (menu_gift_back_btn != null)
			menu_gift_back_btn.ReleaseImage();
		if (menu_gift_envelope != null)
			menu_gift_envelope.ReleaseImage();
	}
	/**
	 * Draws one frame of the current state and registers that frame's hotspots; the waiting and
	 * login-change paths may call Init from here.
	 */
	public void paint()
	{
		int dx, dy, w, h;
		// Dims whatever lies behind the screen with black at alpha 200 of 255, then restores full
		// opacity.
		applet.gs60_renderer.cur_alpha = 200;			
		applet.SetColor(0x000000);
		applet.FillRect(0, 0, applet.dph_screen_w__use_macro_instead, applet.dph_screen_h__use_macro_instead);
		applet.gs60_renderer.cur_alpha = 255;

		boolean need_to_switch_state = false;
		boolean logged_in = applet.m_GS60_FBConnectMgr.isLoggedIn();
		// A login change re-runs Init and skips the rest of this frame, since Init may switch
		// state.
		need_to_switch_state |= (logged_in != last_fb_login_state);
		last_fb_login_state = logged_in;
		// re-init when the facebook login state changes
		if( need_to_switch_state )
		{
			Init();
			return;
		}
		
		// Frame insets; upper_y and bottom_y bound the list area used for clipping and for culling
		// rows.
		dx = (applet.positional_data != null ? applet.positional_data[0][573] : 1);
		dy = (applet.positional_data != null ? applet.positional_data[0][574] : 1);
		w = applet.dph_screen_w__use_macro_instead-dx*2;
		h = applet.dph_screen_h__use_macro_instead-dy*2;
		int upper_y = dy+(applet.positional_data != null ? applet.positional_data[0][609] : 1);
		int bottom_y = dy+h-(applet.positional_data != null ? applet.positional_data[0][581] : 1);
		
		if( current_state == STATE_LOG_IN )
		{
			DrawSocialLogInBackground();
			// Lazy-load pattern used throughout: create the wrapper if null, then load while it is
			// not loaded.
			if (menu_gift_nofriends == null || !menu_gift_nofriends.isLoaded()) {
				if (menu_gift_nofriends == null) {
					menu_gift_nofriends = new GS60_Android_Image();
				}
				menu_gift_nofriends.LoadImage("/menu_gift_nofriends.png");
			}
			applet.gs60_renderer.DrawImage(menu_gift_nofriends, (applet.dph_screen_w__use_macro_instead-menu_gift_nofriends.getWidth())/2, (applet.positional_data != null ? applet.positional_data[0][641] : 1), 0xffffff, 0);
				
			if (applet.popup_unlock_machine_btn3 == null || !applet.popup_unlock_machine_btn3.isLoaded()) {
				if (applet.popup_unlock_machine_btn3 == null) {
					applet.popup_unlock_machine_btn3 = new GS60_Android_Image();
				}
				applet.popup_unlock_machine_btn3.LoadImage("/menu_btn3.png");
			}
			if (applet.popup_unlock_machine_btn4 == null || !applet.popup_unlock_machine_btn4.isLoaded()) {
				if (applet.popup_unlock_machine_btn4 == null) {
					applet.popup_unlock_machine_btn4 = new GS60_Android_Image();
				}
				applet.popup_unlock_machine_btn4.LoadImage("/menu_btn4.png");
			}
			
			int text_x = (applet.positional_data != null ? applet.positional_data[0][573] : 1)+(applet.positional_data != null ? applet.positional_data[0][645] : 1);
			int text_y = (applet.positional_data != null ? applet.positional_data[0][574] : 1)+(applet.positional_data != null ? applet.positional_data[0][646] : 1);
			sb_small.setLength(0);
			// Text 219 from the external text table, wrapped to the width between the side
			// margins.
			applet.external_text_mgr.AppendStringBuffer(sb_small, 0, 219);
			applet.slot_font_light.SetFontAndColor(0xffffff, 0, 0);
			applet.DrawWrappedText(true, sb_small.toString(), applet.dph_screen_w__use_macro_instead/2, text_y, applet.dph_screen_w__use_macro_instead-text_x*2, applet.dph_screen_h__use_macro_instead, 0, 0, 0, 0, 1, 0);

			if(!applet.m_GS60_FBConnectMgr.isLoggedIn()){
				dy = (applet.positional_data != null ? applet.positional_data[0][639] : 1);
				w = (applet.positional_data != null ? applet.positional_data[0][640] : 1);
				h = applet.popup_unlock_machine_btn4.getHeight();
				// Shift binds looser than subtraction, so this is (screen width - button width) /
				// 2, centring the button.
				dx = applet.dph_screen_w__use_macro_instead-(applet.positional_data != null ? applet.positional_data[0][640] : 1) >> 1;
				// The pressed image is drawn while a held touch lies inside the button rectangle.
				boolean highlight = (applet.touchscreen__held && applet.touchscreen__cur_x >= dx && applet.touchscreen__cur_x <= dx+w && applet.touchscreen__cur_y >= dy && applet.touchscreen__cur_y <= dy+h);
				if( highlight )
					applet.draw_Popup_Button(dx, dy, w, h, 5, applet.popup_unlock_machine_btn3, 100);
				else
					applet.draw_Popup_Button(dx, dy, w, h, 5, applet.popup_unlock_machine_btn4, 100);
				// Hotspot 10000 reaches keyPressed as the login action.
				applet.Touchscreen_HotspotRegistry_AddHotspot(dx, dy, w, h, 10000, 16);
			}
		}
		else if( current_state == STATE_FB_FRIENDS1 )
		{
			DrawSocialBackground();
			applet.slot_font_menu_title.SetFontAndColor(0xFFFFFF, 0, 0);
			int text_x = applet.dph_screen_w__use_macro_instead/2;
			int text_y = (applet.positional_data != null ? applet.positional_data[0][574] : 1)+(applet.positional_data != null ? applet.positional_data[0][586] : 1);
			sb_small.setLength(0);
			applet.external_text_mgr.AppendStringBuffer(sb_small, 0, 224);
			applet.DrawString(sb_small.toString(), text_x, text_y, 1);

			int y = applet.dph_screen_h__use_macro_instead/2;
			applet.slot_font_gift_title.SetFontAndColor(0xFFFFFF, 0, 0);
			sb_small.setLength(0);
			if( GS60_Net.GetCurrentNetworkType() != 0 )
			{
				// Message per friend-info status: 1 or 2 show text 216, 3 shows text 217 or an
				// error when the gift check reports status 3, 4 shows an error; without a network
				// connection the error is shown whatever the status.
				switch( applet.social_net_mgr.get_friend_info__status )
				{
					case 1:
					case 2:
						applet.external_text_mgr.AppendStringBuffer(sb_small, 0, 216);
						applet.DrawString(sb_small.toString(), text_x, y, 1);
						break;
					case 3:
						if( applet.gifting_mgr.check_for_gift_status == 3 )
							applet.DrawString("Network error!", text_x, y, 1);
						else
						{
							applet.external_text_mgr.AppendStringBuffer(sb_small, 0, 217);								
							applet.DrawString(sb_small.toString(), text_x, y, 1);
						}
						break;
					case 4:
						applet.DrawString("Network error!", text_x, y, 1);
						break;
				}
			}
			else
				applet.DrawString("Network error!", text_x, y, 1);					
			
			// Polls the readiness condition of Init; once it holds, Init moves to the ATM or
			// friends list state.
			if( applet.social_net_mgr.get_friend_info__status == 3 
					&& (applet.gifting_mgr.check_for_gift_status == 2 || applet.gifting_mgr.num_of_pending_gift > 0) )
			{
				Init();
			}
		}
		else if( current_state == STATE_ATM_GIFTING )
			Draw_ATM_Gifting();
		else if( current_state == STATE_FRIENDS2 )
		{
			DrawSocialBackground();

			applet.slot_font_menu_title.SetFontAndColor(0xFFFFFF, 0, 0);
			int text_x = applet.dph_screen_w__use_macro_instead/2;
			int text_y = (applet.positional_data != null ? applet.positional_data[0][574] : 1)+(applet.positional_data != null ? applet.positional_data[0][586] : 1);
			sb_small.setLength(0);
			applet.external_text_mgr.AppendStringBuffer(sb_small, 0, 224);
			applet.DrawString(sb_small.toString(), text_x, text_y, 1);
			
			if( m_gift_bigbox == null || !m_gift_bigbox.isLoaded() )
			{
				if( m_gift_bigbox == null )
					m_gift_bigbox = new GS60_Android_Image();
				m_gift_bigbox.LoadImage("/menu_gift_bigbox.png");
			}					
			applet.gs60_renderer.DrawImage(m_gift_bigbox, (applet.positional_data != null ? applet.positional_data[0][573] : 1)+(applet.positional_data != null ? applet.positional_data[0][587] : 1), (applet.positional_data != null ? applet.positional_data[0][574] : 1)+(applet.positional_data != null ? applet.positional_data[0][588] : 1), 0xffffff, 0);
			if( m_gift_bigdigits == null || !m_gift_bigdigits.isLoaded() )
			{
				if( m_gift_bigdigits == null )
					m_gift_bigdigits = new GS60_Android_Image();
				m_gift_bigdigits.LoadImage("/menu_gift_bigdigits.png");
			}
			
			// remaining quota, drawn digit by digit from right to left
			w = m_gift_bigdigits.getWidth()/10;
			h = m_gift_bigdigits.getHeight();
			dx = (applet.positional_data != null ? applet.positional_data[0][573] : 1)+(applet.positional_data != null ? applet.positional_data[0][589] : 1);
			dy = (applet.positional_data != null ? applet.positional_data[0][574] : 1)+(applet.positional_data != null ? applet.positional_data[0][590] : 1);

			int offset_y = ( ((int)SystemClock.uptimeMillis())/1000) % 2;				
			if( offset_y < 0 )
				offset_y = -offset_y;
			// Draws the quota right to left, one digit per pass, from a strip of ten equal-width
			// digit cells; the source offset dx - w * digit lines the digit's cell up with the
			// target. Quota 25 draws 5 at dx, then 2 at dx - w; the do-while draws a single 0 for
			// zero.
			int value = gift_quota;
			do
			{
				applet.gs60_renderer.DrawSubImage(m_gift_bigdigits, dx, dy, w, h, dx-w*(value%10), dy, 0xffffff, 0);
				applet.NoClip();
				value /= 10;
				dx -= w;			
			}while( value != 0 );
			
			int num_of_friends = applet.social_net_mgr.GetFriendNum(-1, 1);
			if( num_of_friends != 0 )
			{
				dy = (applet.positional_data != null ? applet.positional_data[0][574] : 1)+(applet.positional_data != null ? applet.positional_data[0][592] : 1);
				applet.slot_font_gift_title.SetFontAndColor(0xFFFFFF, 0, 0);
				sb_small.setLength(0);
				sb_small.append("Give more today:");
				applet.DrawWrappedText(true, sb_small.toString(), (applet.positional_data != null ? applet.positional_data[0][573] : 1)+(applet.positional_data != null ? applet.positional_data[0][591] : 1), dy, applet.dph_screen_w__use_macro_instead, applet.dph_screen_h__use_macro_instead, 0, 0, 0, 0, 0, 0);
				
				dx = (applet.positional_data != null ? applet.positional_data[0][573] : 1)+(applet.positional_data != null ? applet.positional_data[0][608] : 1);
				// Rows start below upper_y, shifted by the scroll offset.
				dy = (applet.positional_data != null ? applet.positional_data[0][574] : 1)+(applet.positional_data != null ? applet.positional_data[0][609] : 1) + button_offset;

				// divider
				if( applet.menu_leaderboard_horizontal_divider == null || !applet.menu_leaderboard_horizontal_divider.isLoaded() )
				{
					if( applet.menu_leaderboard_horizontal_divider == null )
						applet.menu_leaderboard_horizontal_divider = new GS60_Android_Image();
					applet.menu_leaderboard_horizontal_divider.LoadImage("menu_gift_horizontal_divider.png");
				}
				GS60_Android_Image divider = applet.menu_leaderboard_horizontal_divider;
				int divider_w = divider.getWidth();
				int divider_h = divider.getHeight();
				applet.DrawExpandingBoxEx(divider, (applet.positional_data != null ? applet.positional_data[0][606] : 1), upper_y - divider_h + (applet.positional_data != null ? applet.positional_data[0][607] : 1), applet.dph_screen_w__use_macro_instead-(applet.positional_data != null ? applet.positional_data[0][606] : 1)*2, divider_h, divider_w, divider_h, divider_w/3, divider_h/3, 1);					
				
				w = applet.dph_screen_w__use_macro_instead - dx*2;
				h = (applet.positional_data != null ? applet.positional_data[0][610] : 1);
				// skip the rows scrolled above the visible area
				int offset_num_of_button = ((upper_y-dy)/(applet.positional_data != null ? applet.positional_data[0][610] : 1));
				if(offset_num_of_button<0)
					offset_num_of_button = 0;
				// With rows 100 pixels high and dy 250 above upper_y, 2 rows are skipped and
				// drawing starts 50 above upper_y; the scissor hides the part outside the list
				// area.
				dy+=(((applet.positional_data != null ? applet.positional_data[0][610] : 1))*offset_num_of_button);
				// Clips row drawing to the area between upper_y and bottom_y.
				applet.gs60_renderer.openglScissor_Set(dx, upper_y, w, bottom_y - upper_y);
				for( int i = offset_num_of_button; i < num_of_friends; i++ )
				{
					// Row i shows friend_indexes[i]; the network type is the top byte of its
					// friend id.
					int index1 = friend_indexes[i];
					
					int type = (applet.social_net_mgr.friend_ids[index1] >> 24);
					
					DrawButton(dx, dy, w, h, type, 
					applet.social_net_mgr.GetFriendName(applet.social_net_mgr.friend_ids[index1]),
					friend_ranks[index1]+1, index1 );

					dy += (applet.positional_data != null ? applet.positional_data[0][610] : 1);
					
					// Stops after the first row that starts below bottom_y.
					if( dy > bottom_y )
						break;
				}
				applet.gs60_renderer.openglScissor_Clr();
				
				if( applet.popup_unlock_machine_btn3 == null || !applet.popup_unlock_machine_btn3.isLoaded() )
				{
					if( applet.popup_unlock_machine_btn3 == null )
						applet.popup_unlock_machine_btn3 = new GS60_Android_Image();
					applet.popup_unlock_machine_btn3.LoadImage("/menu_btn3.png");
				}
				if( applet.popup_unlock_machine_btn4 == null || !applet.popup_unlock_machine_btn4.isLoaded() )
				{
					if( applet.popup_unlock_machine_btn4 == null )
						applet.popup_unlock_machine_btn4 = new GS60_Android_Image();
					applet.popup_unlock_machine_btn4.LoadImage("/menu_btn4.png");
				}
				
				w = (applet.positional_data != null ? applet.positional_data[0][630] : 1);
				h = (applet.positional_data != null ? applet.positional_data[0][631] : 1);
				dx = (applet.dph_screen_w__use_macro_instead-w)/2;
				dy = (applet.positional_data != null ? applet.positional_data[0][629] : 1);
				
				// Logged in, an invite button with envelope icon and text 215 is drawn; logged
				// out, the login button with hotspot 10000 takes its place.
				if (applet.m_GS60_FBConnectMgr.isLoggedIn()) {					
					// draw button for gifting for free
					if (menu_gift_envelope == null
							|| !menu_gift_envelope.isLoaded()) {
						if (menu_gift_envelope == null) {
							menu_gift_envelope = new GS60_Android_Image();
						}
						menu_gift_envelope.LoadImage("/menu_gift_envelope.png");
					}
					applet.draw_Popup_Button(dx, dy, w, h, 0, applet.popup_unlock_machine_btn4, 100);
					applet.gs60_renderer.DrawImage(menu_gift_envelope, dx
							+ (applet.positional_data != null ? applet.positional_data[0][632] : 1), dy
							+ (h - menu_gift_envelope.getHeight()) / 2, 0xffffff, 0);
					applet.slot_font_xp_popup_text.SetFontAndColor(0xffffff, 0,0);
					sb_small.setLength(0);
					applet.external_text_mgr.AppendStringBuffer(sb_small, 0, 215);
					applet.DrawWrappedText(true, sb_small.toString(),
							dx+ (applet.positional_data != null ? applet.positional_data[0][632] : 1)
							+ menu_gift_envelope.getWidth()+ (applet.positional_data != null ? applet.positional_data[0][633] : 1),
							dy + (h - applet.GetFontHeight()) / 2, applet.dph_screen_w__use_macro_instead, applet.dph_screen_h__use_macro_instead,
							0, 0, 0, 0, 0, 0);						
					
					applet.Touchscreen_HotspotRegistry_AddHotspot(dx, dy, w, h, INVITE_GIFT_FREE_HOTSPOT_ID, 16);
				}
				else
				{
					applet.draw_Popup_Button(dx, dy, w, h, 5, applet.popup_unlock_machine_btn4, 100);
					applet.Touchscreen_HotspotRegistry_AddHotspot(dx, dy, w, h, 10000, 16);
				}
			}
			else
			{
				// No playing friends: an image plus the same invite or login button, placed from
				// different layout values when logged out.
				if( menu_gift_nofriends == null || !menu_gift_nofriends.isLoaded() )
				{
					if( menu_gift_nofriends == null )
						menu_gift_nofriends = new GS60_Android_Image();
					menu_gift_nofriends.LoadImage("/popup_no_friends.png");
				}
				applet.gs60_renderer.DrawImage(menu_gift_nofriends, (applet.dph_screen_w__use_macro_instead-menu_gift_nofriends.getWidth())/2, (applet.positional_data != null ? applet.positional_data[0][642] : 1), 0xffffff, 0);
				
				if( applet.popup_unlock_machine_btn3 == null || !applet.popup_unlock_machine_btn3.isLoaded() )
				{
					if( applet.popup_unlock_machine_btn3 == null )
						applet.popup_unlock_machine_btn3 = new GS60_Android_Image();
					applet.popup_unlock_machine_btn3.LoadImage("/menu_btn3.png");
				}
				if( applet.popup_unlock_machine_btn4 == null || !applet.popup_unlock_machine_btn4.isLoaded() )
				{
					if( applet.popup_unlock_machine_btn4 == null )
						applet.popup_unlock_machine_btn4 = new GS60_Android_Image();
					applet.popup_unlock_machine_btn4.LoadImage("/menu_btn4.png");
				}
				if (!applet.m_GS60_FBConnectMgr.isLoggedIn()) {
					dx = (applet.positional_data != null ? applet.positional_data[0][637] : 1);
					dy = (applet.positional_data != null ? applet.positional_data[0][628] : 1);
					w = (applet.positional_data != null ? applet.positional_data[0][640] : 1);
					h = applet.popup_unlock_machine_btn4.getHeight();
					boolean isFBButtonSelected = (applet.touchscreen__held && applet.touchscreen__cur_x >= dx && applet.touchscreen__cur_x <= dx+w && applet.touchscreen__cur_y >= dy && applet.touchscreen__cur_y <= dy+h );
					if( isFBButtonSelected )
						applet.draw_Popup_Button(dx, dy, w, h, 5, applet.popup_unlock_machine_btn3, 100);
					else
						applet.draw_Popup_Button(dx, dy, w, h, 5, applet.popup_unlock_machine_btn4, 100);
					applet.Touchscreen_HotspotRegistry_AddHotspot(dx, dy, w, h, 10000, 16);
				}
				else
				{
					w = (applet.positional_data != null ? applet.positional_data[0][630] : 1);
					h = (applet.positional_data != null ? applet.positional_data[0][631] : 1);
					dx = (applet.dph_screen_w__use_macro_instead-w)/2;
					dy = (applet.positional_data != null ? applet.positional_data[0][629] : 1);
					if (menu_gift_envelope == null
							|| !menu_gift_envelope.isLoaded()) {
						if (menu_gift_envelope == null) {
							menu_gift_envelope = new GS60_Android_Image();
						}
						menu_gift_envelope.LoadImage("/menu_gift_envelope.png");
					}
					applet.draw_Popup_Button(dx, dy, w, h, 0, applet.popup_unlock_machine_btn4, 100);
					applet.gs60_renderer.DrawImage(menu_gift_envelope, dx
							+ (applet.positional_data != null ? applet.positional_data[0][632] : 1), dy
							+ (h - menu_gift_envelope.getHeight()) / 2, 0xffffff, 0);
					applet.slot_font_xp_popup_text.SetFontAndColor(0xffffff, 0,0);
					sb_small.setLength(0);
					applet.external_text_mgr.AppendStringBuffer(sb_small, 0, 215);
					applet.DrawWrappedText(true, sb_small.toString(),
							dx+ (applet.positional_data != null ? applet.positional_data[0][632] : 1)
							+ menu_gift_envelope.getWidth()+ (applet.positional_data != null ? applet.positional_data[0][633] : 1),
							dy + (h - applet.GetFontHeight()) / 2, applet.dph_screen_w__use_macro_instead, applet.dph_screen_h__use_macro_instead,
							0, 0, 0, 0, 0, 0);						
					
					applet.Touchscreen_HotspotRegistry_AddHotspot(dx, dy, w, h, INVITE_GIFT_FREE_HOTSPOT_ID, 16);
				}
			}
		}
	}

	/**
	 * Draws one animation frame of a gift icon into the rectangle x, y, w, h. Types 0 and 1 have
	 * six frames and type 2 five, laid out side by side; any other type uses menu_gift_gifticon1
	 * as a single frame without loading it.
	 */
	public void DrawGiftIcon(int x, int y, int w, int h, int type, int frame)
	{
		GS60_Android_Image gift_icon = menu_gift_gifticon1;
		int num_frame = 1;
		switch( type )
		{
			case 0:
				if( menu_gift_gifticon1 == null || !menu_gift_gifticon1.isLoaded() )
				{
					if( menu_gift_gifticon1 == null )
						menu_gift_gifticon1 = new GS60_Android_Image();
					menu_gift_gifticon1.LoadImage("/menu_gift_gifticon1.png");
				}
				gift_icon = menu_gift_gifticon1;
				num_frame = 6;
				break;
			case 1:
				if( menu_gift_gifticon2 == null || !menu_gift_gifticon2.isLoaded() )
				{
					if( menu_gift_gifticon2 == null )
						menu_gift_gifticon2 = new GS60_Android_Image();
					menu_gift_gifticon2.LoadImage("/menu_gift_gifticon2.png");
				}
				gift_icon = menu_gift_gifticon2;
				num_frame = 6;
				break;
			case 2:
				if( menu_gift_gifticon3 == null || !menu_gift_gifticon3.isLoaded() )
				{
					if( menu_gift_gifticon3 == null )
						menu_gift_gifticon3 = new GS60_Android_Image();
					menu_gift_gifticon3.LoadImage("/menu_gift_gifticon3.png");
				}
				gift_icon = menu_gift_gifticon3;
				num_frame = 5;
				break;
		}
		// Frame width is the sheet width divided by the frame count, and frame picks the column.
		int frame_w = gift_icon.getWidth()/num_frame;
		int frame_h = gift_icon.getHeight();
		// corners and source rectangle are given in 14-bit fixed point
		applet.gs60_renderer.DrawScaledSubImage(gift_icon, x<<14, y<<14, (x+w)<<14, y<<14, x<<14, (y+h)<<14, (x+w)<<14, (y+h)<<14, (frame*frame_w)<<14, 0, frame_w<<14, frame_h<<14, 0xffffff, 0, 0, 0);
	}

	/**
	 * Draws one collected gift: a square frame with the sender's picture, the name and icons by
	 * reason code. Boxes grow with fewer gifts, 150% for one and 125% for two, so a default width
	 * of 80 becomes 120 or 100; the same scale applies to the icon offsets.
	 */
	public void Draw_ATM_Friend_Box(int x, int y, int sender_friend_index, int animation_step)
	{
		int default_friend_box_width = (applet.positional_data != null ? applet.positional_data[0][650] : 1);
		int scale_up_percentage = 100;
		if( num_of_pending_gifts == 1 )
		{
			scale_up_percentage = 150;
		}
		else if( num_of_pending_gifts == 2 )
		{
			scale_up_percentage = 125;
		}
		
		int friend_box_width = default_friend_box_width*scale_up_percentage/100;
		if( m_gift_friendpicframe == null || !m_gift_friendpicframe.isLoaded() )
		{
			if( m_gift_friendpicframe == null )
				m_gift_friendpicframe = new GS60_Android_Image();
			m_gift_friendpicframe.LoadImage("/menu_gift_friendpicframe.png");
		}
		int left = (applet.positional_data != null ? applet.positional_data[0][653] : 1)+x;
		int top = (applet.positional_data != null ? applet.positional_data[0][654] : 1)+y;
		// The frame image is stretched to a square friend_box_width pixels on each side.
		applet.gs60_renderer.DrawScaledSubImage(m_gift_friendpicframe, left<<14, top<<14, (left+friend_box_width)<<14, top<<14, left<<14, (top+friend_box_width)<<14, (left+friend_box_width)<<14, (top+friend_box_width)<<14, 0, 0, m_gift_friendpicframe.getWidth()<<14, m_gift_friendpicframe.getHeight()<<14, 0xffffff, 0, 0, 0);
		applet.social_net_mgr.DrawFriendPic(applet.social_net_mgr.friend_ids[gift_sender_indexes[sender_friend_index]], x+(applet.positional_data != null ? applet.positional_data[0][653] : 1), y+(applet.positional_data != null ? applet.positional_data[0][654] : 1), friend_box_width, friend_box_width, false );
		String friend_name = applet.social_net_mgr.GetFriendName(applet.social_net_mgr.friend_ids[gift_sender_indexes[sender_friend_index]]);
		int name_width = applet.GetStringWidth( friend_name );
		if( name_width > (applet.positional_data != null ? applet.positional_data[0][613] : 1) )
		{
			// slightly too long names are squeezed, longer ones are cut
			if( name_width < (applet.positional_data != null ? applet.positional_data[0][613] : 1) *160/100 )
			{
				applet.gs60_renderer.modelviewMatrix_Push();
				applet.gs60_renderer.modelviewMatrix_SetTranslation((friend_box_width/2+x)<<14, (y)<<14);
				// Squeeze factor in 14-bit fixed point, where 0x4000 is 1.0: a limit of 100 and a
				// name 130 wide give (100 << 14) / 130 = 12603, about 0.77, applied horizontally
				// only.
				applet.gs60_renderer.modelviewMatrix_SetScale(((applet.positional_data != null ? applet.positional_data[0][613] : 1)<<14)/name_width, 0x4000);
				applet.DrawString(friend_name, 0, 0, 1);				
				applet.gs60_renderer.modelviewMatrix_Pop();
			}
			else
			{
				StringBuffer temp_sb = new StringBuffer(16);				
				temp_sb.setLength(0);
				int index = 0;
				// Keeps the characters before the first space, at most ten, then appends ".."; the
				// result is scaled so its width equals the limit, which can also stretch a short
				// result.
				for( ; index < friend_name.length(); index++ )
				{
					if( index >= 10 )
						break;
					if( friend_name.charAt(index) == ' ' )
						break;
					temp_sb.append(friend_name.charAt(index));
				}
				temp_sb.append("..");
				
				int name_width2 = applet.GetStringWidth(temp_sb.toString());
				applet.gs60_renderer.modelviewMatrix_Push();
				applet.gs60_renderer.modelviewMatrix_SetTranslation((friend_box_width/2+x)<<14, (y)<<14);
				applet.gs60_renderer.modelviewMatrix_SetScale(((applet.positional_data != null ? applet.positional_data[0][613] : 1)<<14)/name_width2, 0x4000);
				applet.DrawString(temp_sb.toString() , 0, 0, 1);
				applet.gs60_renderer.modelviewMatrix_Pop();
			}
		}
		else
		{
			applet.DrawString(friend_name, friend_box_width/2+x, y, 1);				
		}
		
		int bonus1_off_X = (applet.positional_data != null ? applet.positional_data[0][655] : 1)*scale_up_percentage/100;
		int bonus2_off_X = (applet.positional_data != null ? applet.positional_data[0][656] : 1)*scale_up_percentage/100;
		int bonus_off_y = (applet.positional_data != null ? applet.positional_data[0][657] : 1)*scale_up_percentage/100;
		int gift_icon_width = (applet.positional_data != null ? applet.positional_data[0][658] : 1)*scale_up_percentage/100;		
		// Reason 0 draws icon type 0, reason 3 types 0 and 1 side by side, and reason 2 type 2 one
		// frame behind animation_step and only once it is above zero. The emit stage passes 5, the
		// last frame of the six-frame icons and, after the minus one, of the five-frame icon.
		if( gift_reason[sender_friend_index] == 0 )
		{
			DrawGiftIcon(x+bonus2_off_X, y+bonus_off_y, gift_icon_width, gift_icon_width, 0, animation_step);
		}
		else if( gift_reason[sender_friend_index] == 3 )
		{
			DrawGiftIcon(x+bonus1_off_X, y+bonus_off_y, gift_icon_width, gift_icon_width, 0, animation_step);
			DrawGiftIcon(x+bonus2_off_X, y+bonus_off_y, gift_icon_width, gift_icon_width, 1, animation_step);
		}
		else if( gift_reason[sender_friend_index] == 2 )
		{
			if( animation_step > 0 )
				DrawGiftIcon(x+bonus2_off_X, y+bonus_off_y, gift_icon_width, gift_icon_width, 2, animation_step-1);
		}

	}

	/**
	 * Draws the card scaled to animation_percentage percent at its anchor position, e.g. 80 gives
	 * (80 << 14) / 100 = 13107. The clip is a square of the image's width at the anchor and the
	 * image is drawn translation_y pixels higher, so larger values push more of the card above the
	 * clip.
	 */
	public void Draw_ATM_Card( int animation_percentage, int translation_y )
	{
		if( menu_gift_atmcard_perspective == null || !menu_gift_atmcard_perspective.isLoaded() )
		{
			if( menu_gift_atmcard_perspective == null )
				menu_gift_atmcard_perspective = new GS60_Android_Image();
			menu_gift_atmcard_perspective.LoadImage("/menu_gift_atmcard_perspective.png");
		}					

		applet.gs60_renderer.modelviewMatrix_Push();
		applet.gs60_renderer.modelviewMatrix_SetTranslation((applet.positional_data != null ? applet.positional_data[0][668] : 1)<<14, (applet.positional_data != null ? applet.positional_data[0][669] : 1)<<14);
        applet.gs60_renderer.modelviewMatrix_SetScale((animation_percentage<<14)/100, (animation_percentage<<14)/100);
        applet.gs60_renderer.DrawSubImage(menu_gift_atmcard_perspective, 0, 0, menu_gift_atmcard_perspective.getWidth(), menu_gift_atmcard_perspective.getWidth(), 0, 0-translation_y, 0xffffff, 0);
		applet.NoClip();
        applet.gs60_renderer.modelviewMatrix_Pop();
	}
	/**
	 * Draws the ATM screen: stretched background, frame, slot and title, then the stage in
	 * atm_animation_state. When the emit stage finishes its one-second cycle, 8000 is passed to
	 * applet.propagateKeyPressedAndReleased; 8000 is the ID keyPressed maps to
	 * switchState(STATE_FRIENDS2).
	 */
	public void Draw_ATM_Gifting()
	{
		int dx, dy, w, h;
		boolean need_stop_ATM_gifting = false;
		if( menu_gift_atmcard_perspective == null || !menu_gift_atmcard_perspective.isLoaded() )
		{
			if( menu_gift_atmcard_perspective == null )
				menu_gift_atmcard_perspective = new GS60_Android_Image();
			menu_gift_atmcard_perspective.LoadImage("/menu_gift_atmcard_perspective.png");
		}					

		if( menu_gift_atmbg == null || !menu_gift_atmbg.isLoaded() )
		{
			if( menu_gift_atmbg == null )
				menu_gift_atmbg = new GS60_Android_Image();
			menu_gift_atmbg.LoadImage("/menu_gift_atmbg.png");
		}
		dx = dy = 0;
		w = applet.dph_screen_w__use_macro_instead;
		h = applet.dph_screen_h__use_macro_instead;
		applet.DrawExpandingBoxEx(menu_gift_atmbg, dx, dy, w, h, menu_gift_atmbg.getWidth(), menu_gift_atmbg.getHeight(), menu_gift_atmbg.getWidth()/3, menu_gift_atmbg.getHeight()/3, 1);				
	
		if( menu_gift_atmframe == null || !menu_gift_atmframe.isLoaded() )
		{
			if( menu_gift_atmframe == null )
				menu_gift_atmframe = new GS60_Android_Image();
			menu_gift_atmframe.LoadImage("/menu_gift_atmframe.png");
		}
		applet.gs60_renderer.DrawImage(menu_gift_atmframe, (applet.dph_screen_w__use_macro_instead-menu_gift_atmframe.getWidth())/2, (applet.positional_data != null ? applet.positional_data[0][659] : 1), 0xffffff, 0);
		
		if( menu_gift_atmslot == null || !menu_gift_atmslot.isLoaded() )
		{
			if( menu_gift_atmslot == null )
				menu_gift_atmslot = new GS60_Android_Image();
			menu_gift_atmslot.LoadImage("/menu_gift_atmslot.png");
		}
		w = menu_gift_atmslot.getWidth();
		h = menu_gift_atmslot.getWidth();
		applet.DrawExpandingBoxEx(menu_gift_atmslot, (applet.positional_data != null ? applet.positional_data[0][661] : 1), (applet.positional_data != null ? applet.positional_data[0][662] : 1), (applet.positional_data != null ? applet.positional_data[0][663] : 1), h, w, h, w/3, h/3, 1);				

		if( menu_gift_atmtitle == null || !menu_gift_atmtitle.isLoaded() )
		{
			if( menu_gift_atmtitle == null )
				menu_gift_atmtitle = new GS60_Android_Image();
			menu_gift_atmtitle.LoadImage("/menu_gift_atmtitle.png");
		}
		applet.gs60_renderer.DrawImage(menu_gift_atmtitle, (applet.dph_screen_w__use_macro_instead-menu_gift_atmtitle.getWidth())/2, (applet.positional_data != null ? applet.positional_data[0][664] : 1), 0xffffff, 0);

		if( applet.popup_unlock_machine_btn3 == null || !applet.popup_unlock_machine_btn3.isLoaded() )
		{
			if( applet.popup_unlock_machine_btn3 == null )
				applet.popup_unlock_machine_btn3 = new GS60_Android_Image();
			applet.popup_unlock_machine_btn3.LoadImage("/menu_btn3.png");
		}
		if( applet.popup_unlock_machine_btn4 == null || !applet.popup_unlock_machine_btn4.isLoaded() )
		{
			if( applet.popup_unlock_machine_btn4 == null )
				applet.popup_unlock_machine_btn4 = new GS60_Android_Image();
			applet.popup_unlock_machine_btn4.LoadImage("/menu_btn4.png");
		}
		
		switch( atm_animation_state )
		{
			case ANIM_INIT:
			{
				if( menu_gift_atmslot_glow == null || !menu_gift_atmslot_glow.isLoaded() )
				{
					if( menu_gift_atmslot_glow == null )
						menu_gift_atmslot_glow = new GS60_Android_Image();
					menu_gift_atmslot_glow.LoadImage("/menu_gift_atmslot_glow.png");
				}
				w = menu_gift_atmslot_glow.getWidth();
				h = menu_gift_atmslot_glow.getWidth();
				applet.DrawExpandingBoxEx(menu_gift_atmslot_glow, (applet.positional_data != null ? applet.positional_data[0][661] : 1), (applet.positional_data != null ? applet.positional_data[0][662] : 1), (applet.positional_data != null ? applet.positional_data[0][663] : 1), h, w, h, w/3, h/3, 1);				

				Draw_ATM_Card((applet.positional_data != null ? applet.positional_data[0][670] : 1), menu_gift_atmcard_perspective.getHeight()*80/100);
				// ANIM_INIT registers hotspot 8000 so a tap leaves the ATM screen.
				applet.Touchscreen_HotspotRegistry_AddHotspot((applet.dph_screen_w__use_macro_instead-(applet.positional_data != null ? applet.positional_data[0][403] : 1))/2, (applet.positional_data != null ? applet.positional_data[0][665] : 1), (applet.positional_data != null ? applet.positional_data[0][403] : 1), applet.popup_unlock_machine_btn4.getHeight(), 8000, 24);
				break;
			}
			case ANIM_CARD_INTO_MACHINE:
			{
				if( menu_gift_atmcard == null || !menu_gift_atmcard.isLoaded() )
				{
					if( menu_gift_atmcard == null )
						menu_gift_atmcard = new GS60_Android_Image();
					menu_gift_atmcard.LoadImage("/menu_gift_atmcard.png");
				}
				int x = (applet.dph_screen_w__use_macro_instead-menu_gift_atmcard.getWidth())/2;
				int y = (applet.positional_data != null ? applet.positional_data[0][660] : 1);

				// A 500 ms linear move from the centred start to the target position while
				// rotating from 0 to -2500 renderer units; at 250 ms the card is halfway with
				// angle -1250. At the end the next stage starts with a fresh timer.
				int duration = 500;
				int now = (int)SystemClock.uptimeMillis();
				int elapse_time = now - start_atm_animation_time;
				if( elapse_time > duration )
				{
					elapse_time = duration;
					atm_animation_state = ANIM_CARD_INTO_MACHINE2;
					start_atm_animation_time = now;
				}				
				int translate_ratio = elapse_time;
				int angle = -5000*translate_ratio/(2*duration);				
				int draw_x = x+(((applet.positional_data != null ? applet.positional_data[0][666] : 1)-x))*translate_ratio/duration;
				int draw_y = y+(((applet.positional_data != null ? applet.positional_data[0][667] : 1)-y))*translate_ratio/duration;
				applet.gs60_renderer.modelviewMatrix_Push();
				applet.gs60_renderer.modelviewMatrix_SetTranslation((draw_x)<<14, (draw_y)<<14);
				applet.gs60_renderer.modelviewMatrix_SetRotation(angle);
				applet.gs60_renderer.DrawImage(menu_gift_atmcard, 0, 0, 0xffffff, 0);
				applet.gs60_renderer.modelviewMatrix_Pop();
                break;
			}
			case ANIM_CARD_INTO_MACHINE2:
			{
				int now = (int)SystemClock.uptimeMillis();
				int elapse_time = now - start_atm_animation_time;
				int duration = 500;
				if( elapse_time > duration )
				{
					elapse_time = duration;
					atm_animation_state = ANIM_MACHINE_EMIT_FRIEND_BOXES;
					start_atm_animation_time = now;
					need_to_reset_timer = true;
				}
				// Slides the card up over 500 ms: at 500 ms the offset is height * 500 * 80 /
				// 50000, i.e. 80% of the height, matching the static stages, while the scale falls
				// from 100 to the layout percentage.
				int translation_y = menu_gift_atmcard_perspective.getHeight()*elapse_time*80/50000;
				Draw_ATM_Card(100-(100-(applet.positional_data != null ? applet.positional_data[0][670] : 1))*elapse_time/duration, translation_y);
				break;
			}
			case ANIM_MACHINE_EMIT_FRIEND_BOXES:
			{
				if( menu_gift_atmslot_glow == null || !menu_gift_atmslot_glow.isLoaded() )
				{
					if( menu_gift_atmslot_glow == null )
						menu_gift_atmslot_glow = new GS60_Android_Image();
					menu_gift_atmslot_glow.LoadImage("/menu_gift_atmslot_glow.png");
				}
				w = menu_gift_atmslot_glow.getWidth();
				h = menu_gift_atmslot_glow.getWidth();
				applet.DrawExpandingBoxEx(menu_gift_atmslot_glow, (applet.positional_data != null ? applet.positional_data[0][661] : 1), (applet.positional_data != null ? applet.positional_data[0][662] : 1), (applet.positional_data != null ? applet.positional_data[0][663] : 1), h, w, h, w/3, h/3, 1);				

				Draw_ATM_Card((applet.positional_data != null ? applet.positional_data[0][670] : 1), menu_gift_atmcard_perspective.getHeight()*80/100);
				
				int now = (int)SystemClock.uptimeMillis();
				int elapse_time = now - start_atm_animation_time;
				int animation_cycle_time = 1000;
				// After one 1000 ms cycle the screen is told to leave the ATM state once this
				// frame is drawn.
				if( elapse_time > animation_cycle_time && now > start_atm_animation_time + animation_cycle_time )
				{
					start_atm_animation_time = now;
					need_stop_ATM_gifting = true;
				}
				// Fixed icon frame for every box of this stage.
				int animation_step = 5;
				int y_off =  (applet.positional_data != null ? applet.positional_data[0][648] : 1), box_width = (applet.positional_data != null ? applet.positional_data[0][650] : 1);				
				// Layout by gift count: one box centred, two boxes spread outward by an eighth of
				// the default width to fit their 125% size, more than two shows only the first
				// three, two at y_off and one centred at another height.
				if( num_of_pending_gifts == 1 )
				{			
					box_width = (applet.positional_data != null ? applet.positional_data[0][650] : 1)*150/100;
					y_off = ((applet.positional_data != null ? applet.positional_data[0][647] : 1));
					Draw_ATM_Friend_Box((applet.dph_screen_w__use_macro_instead-box_width)/2, y_off, 0, animation_step);
				}
				else if( num_of_pending_gifts == 2 )
				{					
					box_width = (applet.positional_data != null ? applet.positional_data[0][650] : 1)*125/100;
					y_off = ((applet.positional_data != null ? applet.positional_data[0][647] : 1));
					Draw_ATM_Friend_Box((applet.positional_data != null ? applet.positional_data[0][651] : 1)-(applet.positional_data != null ? applet.positional_data[0][650] : 1)/8, y_off, 0, animation_step);
					Draw_ATM_Friend_Box(applet.dph_screen_w__use_macro_instead-(applet.positional_data != null ? applet.positional_data[0][651] : 1)-box_width+(applet.positional_data != null ? applet.positional_data[0][650] : 1)/8, y_off, 1, animation_step);
				}
				else if( num_of_pending_gifts > 2 )
				{					
					Draw_ATM_Friend_Box((applet.positional_data != null ? applet.positional_data[0][651] : 1), y_off, 0, animation_step);
					Draw_ATM_Friend_Box(applet.dph_screen_w__use_macro_instead-(applet.positional_data != null ? applet.positional_data[0][651] : 1)-box_width, y_off, 1, animation_step);
					Draw_ATM_Friend_Box((applet.dph_screen_w__use_macro_instead-box_width)/2, (applet.positional_data != null ? applet.positional_data[0][649] : 1), 2, animation_step);
				}
				
				// After the card stage just ended, the timer restarts once the first emit frame is
				// drawn.
				if( need_to_reset_timer )
				{
					start_atm_animation_time = (int)SystemClock.uptimeMillis();
					need_to_reset_timer = false;
				}
				break;
			}
		}

		if( need_stop_ATM_gifting )
			applet.propagateKeyPressedAndReleased(8000);
	}
	/**
	 * Draws the login popup frame and the back button; the button sheet is two cells wide and two
	 * high, with the offset dx - w selecting the right column and the lower row drawn while
	 * pressed. Its hotspot uses the close ID 10002.
	 */
	public void DrawSocialLogInBackground()
	{
		int dx, dy, w, h;
		if (menu_gift_log_in_frame == null || !menu_gift_log_in_frame.isLoaded()) {
			if (menu_gift_log_in_frame == null)
				menu_gift_log_in_frame = new GS60_Android_Image();
			menu_gift_log_in_frame.LoadImage("/popup_frame.png");
		}
		dx = (applet.positional_data != null ? applet.positional_data[0][575] : 1);
		dy = (applet.positional_data != null ? applet.positional_data[0][576] : 1);
		w = applet.dph_screen_w__use_macro_instead - dx * 2;
		h = applet.dph_screen_h__use_macro_instead - dy * 2;
		applet.DrawExpandingBoxEx(menu_gift_log_in_frame, dx, dy, w, h,
				menu_gift_log_in_frame.getWidth(),
				menu_gift_log_in_frame.getHeight(),
				menu_gift_log_in_frame.getWidth() / 3,
				menu_gift_log_in_frame.getHeight() / 3, 1);
		
		if (menu_gift_back_btn == null || !menu_gift_back_btn.isLoaded()) {
			if (menu_gift_back_btn == null) {
				menu_gift_back_btn = new GS60_Android_Image();
			}
			menu_gift_back_btn.LoadImage("/menu_back.png");
		}
		w = menu_gift_back_btn.getWidth() / 2;
		h = menu_gift_back_btn.getHeight() >> 1;
		dx = (applet.positional_data != null ? applet.positional_data[0][643] : 1);
		dy = (applet.positional_data != null ? applet.positional_data[0][644] : 1);
		int temp0 = 0;

		// pressed state is the lower half of the image
		if (applet.touchscreen__held && applet.touchscreen__cur_x >= dx
				&& applet.touchscreen__cur_x <= dx + w
				&& applet.touchscreen__cur_y >= dy
				&& applet.touchscreen__cur_y <= dy + h) {
			temp0 = h;
		}

		applet.gs60_renderer.DrawSubImage(menu_gift_back_btn, dx, dy, w, h, dx
				- w * 1, dy - temp0, 0xffffff, 0);
		applet.NoClip();
		applet.Touchscreen_HotspotRegistry_AddHotspot(dx, dy, w, h, 10002, 16);
	}
	/**
	 * Draws the login frame in STATE_LOG_IN or the gifting frame otherwise, then the close button
	 * from a sheet whose lower half is the pressed state; the close hotspot uses ID 10002.
	 */
	public void DrawSocialBackground() {
		int dx, dy, w, h;
		if (current_state == PROJ_Canvas_Social.STATE_LOG_IN) {
			if (menu_gift_log_in_frame == null
					|| !menu_gift_log_in_frame.isLoaded()) {
				if (menu_gift_log_in_frame == null)
					menu_gift_log_in_frame = new GS60_Android_Image();
				menu_gift_log_in_frame.LoadImage("/popup_frame.png");
			}
			dx = (applet.positional_data != null ? applet.positional_data[0][575] : 1);
			dy = (applet.positional_data != null ? applet.positional_data[0][576] : 1);
			w = applet.dph_screen_w__use_macro_instead - dx * 2;
			h = applet.dph_screen_h__use_macro_instead - dy * 2;
			applet.DrawExpandingBoxEx(menu_gift_log_in_frame, dx, dy, w, h,
					menu_gift_log_in_frame.getWidth(),
					menu_gift_log_in_frame.getHeight(),
					menu_gift_log_in_frame.getWidth() / 3,
					menu_gift_log_in_frame.getHeight() / 3, 1);
		} else {
			if (m_gift_frame == null || !m_gift_frame.isLoaded()) {
				if (m_gift_frame == null)
					m_gift_frame = new GS60_Android_Image();
				m_gift_frame.LoadImage("/menu_frame_gifting.png");
			}
			w = applet.dph_screen_w__use_macro_instead
					- (applet.positional_data != null ? applet.positional_data[0][573] : 1) * 2;
			h = applet.dph_screen_h__use_macro_instead
					- (applet.positional_data != null ? applet.positional_data[0][574] : 1) * 2;
			applet.DrawExpandingBoxEx(
					m_gift_frame,
					(applet.positional_data != null ? applet.positional_data[0][573] : 1),
					(applet.positional_data != null ? applet.positional_data[0][574] : 1),
					w,
					h,
					m_gift_frame.getWidth(),
					m_gift_frame.getHeight(),
					m_gift_frame.getWidth() / 3,
					m_gift_frame.getHeight() / 3,
					1);
		}
		if (img_close == null || !img_close.isLoaded()) {
			if (img_close == null)
				img_close = new GS60_Android_Image();
			img_close.LoadImage("/menu_closex.png");
		}		
		w = img_close.getWidth();
		h = img_close.getHeight()>>1;
		dx = (applet.positional_data != null ? applet.positional_data[0][577] : 1);
		dy = (applet.positional_data != null ? applet.positional_data[0][578] : 1);
		int temp0 = 0;		

		if( applet.touchscreen__held && applet.touchscreen__cur_x >= dx && applet.touchscreen__cur_x <= dx+w && applet.touchscreen__cur_y >= dy && applet.touchscreen__cur_y <= dy+h )
		{
			temp0 = h;
		}
		
		applet.gs60_renderer.DrawSubImage(img_close, dx, dy, w, h, dx, dy-temp0, 0xffffff, 0);
		applet.NoClip();
		applet.Touchscreen_HotspotRegistry_AddHotspot(dx, dy, w, h, 10002, 16);

	}
	/**
	 * Rebuilds friend_ranks and friend_indexes as new arrays, with friend_indexes filled by
	 * playing position, then adds 5000 to financial slot 1 for each playing friend whose rank is
	 * above 4. The other per-friend arrays and num_of_friend_indexes are left unchanged.
	 */
	public void RewardForEachFriend()
	{
		int total_num_of_friend = applet.social_net_mgr.GetFriendNum(-1, 0);
		friend_ranks = new short[total_num_of_friend];		
		friend_indexes = new int[total_num_of_friend];
		
		for( int i = 0; i < total_num_of_friend; i++ )
		{
			friend_ranks[i] = -1;			
		}
		
		for( int i = 0; i < (applet.social_net_mgr.GetFriendNum(-1, 1)); i++ )
		{
			sb_short.setLength(0);
			sb_small.setLength(0);
			sb_short.append("fd_xp");
			sb_short.append(i);			
			applet.social_net_mgr.GetResponseData( sb_short.toString(), sb_small );
			int index = applet.social_net_mgr.playing_friend_indexes[i];
			if( index >= 0 )
			{
				friend_ranks[index] = (short)applet.RankSystem_DetermineRank(applet.ConvertStringBufferToInt(sb_small, 0));
				friend_indexes[i] = index;
			}
		}
		
		int num_of_friends = applet.social_net_mgr.GetFriendNum(-1, 1);
		for( int i = 0; i < num_of_friends; i++ )
		{
			// Both reward flags are set as soon as there is at least one playing friend, whether
			// or not any reward is added.
			applet.reward_by_friend__need_show_popup_after_rewarded = true;
			applet.reward_by_friend__need_sync_after_rewarded = true;
			int index = friend_indexes[i];
			if( friend_ranks[index] > 4 )
			{
				applet.m_GS60_Financial.AddTo(1, 5000L);
				// A balance reading below 0 after the addition is reset to 0.
				if( applet.m_GS60_Financial.Get(1) < 0L )
					applet.m_GS60_Financial.SetVal(1, 0L, 0L);
			}
		}
	}
	
	/**
	 * Draws one friend row: background, picture, level, name and send button. A send hotspot is
	 * registered only when the quota is above zero and no gift is outstanding, with ID 9001 +
	 * index when the bonus applies and 8001 + index otherwise; keyPressed turns the ID back into
	 * the friend index.
	 */
	public void DrawButton(int dx, int dy, int w, int h, int socialnet_type, String name, int rank, int play_friend_index )
	{
		// Friends who sent this player a gift get the bar1 background.
		if( friend_gift_received[play_friend_index] )
		{
			if( m_gift_menubar1 == null || !m_gift_menubar1.isLoaded() )
			{
				if( m_gift_menubar1 == null )
					m_gift_menubar1 = new GS60_Android_Image();
				m_gift_menubar1.LoadImage("/menu_gift_bar1.png");
			}					
			applet.DrawExpandingBoxEx(m_gift_menubar1, dx, dy, w, h, m_gift_menubar1.getWidth(), m_gift_menubar1.getHeight(), m_gift_menubar1.getWidth()/3, m_gift_menubar1.getHeight()/3, 1);				
		}
		else
		{
			if( m_gift_menubar2 == null || !m_gift_menubar2.isLoaded() )
			{
				if( m_gift_menubar2 == null )
					m_gift_menubar2 = new GS60_Android_Image();
				m_gift_menubar2.LoadImage("/menu_gift_bar2.png");
			}					
			applet.DrawExpandingBoxEx(m_gift_menubar2, dx, dy, w, h, m_gift_menubar2.getWidth(), m_gift_menubar2.getHeight(), m_gift_menubar2.getWidth()/3, m_gift_menubar2.getHeight()/3, 1);
		}
		
		int img_w = (applet.positional_data != null ? applet.positional_data[0][617] : 1), img_h = img_w;
		int draw_dx = (dx+(applet.positional_data != null ? applet.positional_data[0][616] : 1));
		int draw_dy = dy;
		applet.social_net_mgr.DrawFriendPic(applet.social_net_mgr.friend_ids[play_friend_index], draw_dx, draw_dy, img_w, img_h, false );
		applet.slot_font_gift_title.SetFontAndColor(0xFFFFFF, 0, 0);
		sb_small.setLength(0);
		sb_small.append("Level ");
		sb_small.append(rank);
		applet.gs60_renderer.modelviewMatrix_Push();
		applet.gs60_renderer.modelviewMatrix_SetTranslation((dx+(applet.positional_data != null ? applet.positional_data[0][614] : 1))<<14, (dy+(applet.positional_data != null ? applet.positional_data[0][615] : 1))<<14);
		// 0x3333 of 0x4000 scales the level text to about 80%.
		applet.gs60_renderer.modelviewMatrix_SetScale(0x3333, 0x3333);			
		applet.DrawString(sb_small.toString(), 0, 0, 0);			
		applet.gs60_renderer.modelviewMatrix_Pop();
		applet.slot_font_gift_title.SetFontAndColor(0xFFFFFF, 0, 0);
		int name_width = applet.GetStringWidth( name );
		if( name_width > (applet.positional_data != null ? applet.positional_data[0][613] : 1) )
		{
			// slightly too long names are squeezed, longer ones are cut
			if( name_width < (applet.positional_data != null ? applet.positional_data[0][613] : 1) *160/100 )
			{
				applet.gs60_renderer.modelviewMatrix_Push();
				applet.gs60_renderer.modelviewMatrix_SetTranslation((dx+(applet.positional_data != null ? applet.positional_data[0][611] : 1))<<14, (dy+(applet.positional_data != null ? applet.positional_data[0][612] : 1))<<14);
				applet.gs60_renderer.modelviewMatrix_SetScale(((applet.positional_data != null ? applet.positional_data[0][613] : 1)<<14)/name_width, 0x4000);
				applet.DrawString(name, 0, 0, 0);
				applet.gs60_renderer.modelviewMatrix_Pop();
			}
			else
			{
				StringBuffer temp_sb = new StringBuffer(16);				
				temp_sb.setLength(0);
				int index = 0;
				for( ; index < name.length(); index++ )
				{
					if( index >= 10 )
						break;
					if( name.charAt(index) == ' ' )
						break;
					temp_sb.append(name.charAt(index));
				}
				temp_sb.append("..");
				
				int name_width2 = applet.GetStringWidth(temp_sb.toString());
				applet.gs60_renderer.modelviewMatrix_Push();
				applet.gs60_renderer.modelviewMatrix_SetTranslation((dx+(applet.positional_data != null ? applet.positional_data[0][611] : 1))<<14, (dy+(applet.positional_data != null ? applet.positional_data[0][612] : 1))<<14);
				applet.gs60_renderer.modelviewMatrix_SetScale(((applet.positional_data != null ? applet.positional_data[0][613] : 1)<<14)/name_width2, 0x4000);
				applet.DrawString(temp_sb.toString() , 0, 0, 0);
				applet.gs60_renderer.modelviewMatrix_Pop();
			}
		}
		else
		{
			applet.DrawString(name, dx+(applet.positional_data != null ? applet.positional_data[0][611] : 1), (dy+(applet.positional_data != null ? applet.positional_data[0][612] : 1)), 0 );				
		}
		
		if (m_gift_buttonicons == null || !m_gift_buttonicons.isLoaded()) {
			if (m_gift_buttonicons == null)
				m_gift_buttonicons = new GS60_Android_Image();
			m_gift_buttonicons.LoadImage("/menu_gift_buttonicons.png");
		}
		
		// a delivered gift can be sent again once the resend period has passed
		int temp1;
		if( friend_gift_sent[play_friend_index] && friend_gift_sent_delivered[play_friend_index] )
		{				
			// A sent time of 1400 read 50 minutes ago gives 1450, past the default 1440, so the
			// friend becomes sendable again from this frame on.
			temp1 = friend_gift_sent_time[play_friend_index] + ((int)(System.currentTimeMillis() / 1000)-last_friend_retrieve_time)/60;
			if( temp1 > gift_send_limit_time_period )
				friend_gift_sent[play_friend_index] = false;
		}
		// Outstanding gift: a "Sent!" button with the second icon cell and no hotspot.
		if( friend_gift_sent[play_friend_index] )
		{
			if( m_gift_button2 == null || !m_gift_button2.isLoaded() )
			{
				if( m_gift_button2 == null )
					m_gift_button2 = new GS60_Android_Image();
				m_gift_button2.LoadImage("/menu_gift_btn2.png");
			}					
			draw_dx = dx+w-(applet.positional_data != null ? applet.positional_data[0][619] : 1)-(applet.positional_data != null ? applet.positional_data[0][620] : 1);
			draw_dy = dy+(h-(applet.positional_data != null ? applet.positional_data[0][622] : 1))/2;
			applet.DrawExpandingBoxEx(m_gift_button2, draw_dx, draw_dy, (applet.positional_data != null ? applet.positional_data[0][620] : 1), (applet.positional_data != null ? applet.positional_data[0][622] : 1), m_gift_button2.getWidth(), m_gift_button2.getHeight(), m_gift_button2.getWidth()/3, m_gift_button2.getHeight()/3, 1);				
			applet.slot_font_menu.SetFontAndColor(0xFFFFFF, 0, 0);
			applet.DrawWrappedText(true, "Sent!", dx+w-(applet.positional_data != null ? applet.positional_data[0][619] : 1)-(applet.positional_data != null ? applet.positional_data[0][620] : 1)+(applet.positional_data != null ? applet.positional_data[0][627] : 1), dy+(h-applet.GetFontHeight())/2, applet.dph_screen_w__use_macro_instead, applet.dph_screen_h__use_macro_instead, 0, 0, 0, 0, 0, 0);
			
			int menu_icon_width = m_gift_buttonicons.getWidth()/2;
			int menu_icon_height = m_gift_buttonicons.getHeight();
			int gift_icon_x_off = dx+w-(applet.positional_data != null ? applet.positional_data[0][619] : 1)-(applet.positional_data != null ? applet.positional_data[0][627] : 1)-menu_icon_width;
			
			applet.gs60_renderer.DrawSubImage(m_gift_buttonicons, gift_icon_x_off, dy+(h-menu_icon_height)/2, menu_icon_width, menu_icon_height, gift_icon_x_off-menu_icon_width*1, dy+(h-menu_icon_height)/2, 0xffffff, 0);
			applet.NoClip();			
		}
		else
		{
			boolean enable_bonus_function = false;
			if( m_gift_button1 == null || !m_gift_button1.isLoaded() )
			{
				if( m_gift_button1 == null )
					m_gift_button1 = new GS60_Android_Image();
				m_gift_button1.LoadImage("/menu_gift_btn2.png");
			}					
			// The bonus applies when the friend gave, quota remains and fewer than
			// reciprocity_bonus_time_period minutes have passed; the bonus button is drawn wider.
			temp1 = friend_gift_received_time[play_friend_index] + ((int)(System.currentTimeMillis() / 1000)-last_friend_retrieve_time)/60;
			if( friend_gift_received[play_friend_index] && gift_quota > 0 && temp1 < reciprocity_bonus_time_period )
				enable_bonus_function = true;

			int button_width = ((enable_bonus_function == true) ? (applet.positional_data != null ? applet.positional_data[0][621] : 1) : (applet.positional_data != null ? applet.positional_data[0][620] : 1));
			draw_dx = dx+w-(applet.positional_data != null ? applet.positional_data[0][619] : 1)-button_width;
			draw_dy = dy+(h-(applet.positional_data != null ? applet.positional_data[0][622] : 1))/2;
			// Without quota the disabled image is drawn and no hotspot is registered, so the row
			// cannot be tapped.
			if( gift_quota > 0 )
			{
				applet.DrawExpandingBoxEx(m_gift_button1, draw_dx, draw_dy, button_width, (applet.positional_data != null ? applet.positional_data[0][622] : 1), m_gift_button1.getWidth(), m_gift_button1.getHeight(), m_gift_button1.getWidth()/3, m_gift_button1.getHeight()/3, 1);			 
			
				applet.Touchscreen_HotspotRegistry_AddHotspot(draw_dx, draw_dy, button_width, (applet.positional_data != null ? applet.positional_data[0][622] : 1), (enable_bonus_function ? 9001: 8001 )+play_friend_index, 16);
			}
			else
			{
				if( m_gift_button3 == null || !m_gift_button3.isLoaded() )
				{
					if( m_gift_button3 == null )
						m_gift_button3 = new GS60_Android_Image();
					m_gift_button3.LoadImage("/menu_gift_btn1.png");
				}
				applet.DrawExpandingBoxEx(m_gift_button3, draw_dx, draw_dy, button_width, (applet.positional_data != null ? applet.positional_data[0][622] : 1), m_gift_button3.getWidth(), m_gift_button3.getHeight(), m_gift_button3.getWidth()/3, m_gift_button3.getHeight()/3, 1);
			}
			
			
			if( enable_bonus_function )
			{				
				if( m_gift_buttonicons2 == null || !m_gift_buttonicons2.isLoaded() )
				{
					if( m_gift_buttonicons2 == null )
						m_gift_buttonicons2 = new GS60_Android_Image();
					m_gift_buttonicons2.LoadImage("/menu_gift_buttonicons2.png");
				}					
				applet.gs60_renderer.DrawImage(m_gift_buttonicons2, draw_dx+(applet.positional_data != null ? applet.positional_data[0][625] : 1), dy+(applet.positional_data != null ? applet.positional_data[0][626] : 1), 0xffffff, 0);
				applet.slot_font_menu.SetFontAndColor(0xffffff, 0, 0);
				sb_small.setLength(0);
				sb_small.append("Send");

				int shrink_space = 0;
				applet.DrawWrappedText(true, sb_small.toString(), draw_dx+(applet.positional_data != null ? applet.positional_data[0][627] : 1), ((applet.positional_data != null ? applet.positional_data[0][622] : 1)-applet.GetFontHeight())/2 + draw_dy + shrink_space, applet.dph_screen_w__use_macro_instead, applet.dph_screen_h__use_macro_instead, 0, -shrink_space, 0, 0, 0, 0);
				
				// remaining bonus time
				sb_small.setLength(0);
				// Shows the remaining bonus time as hours:minutes, e.g. 125 minutes left gives
				// "2:05" and 615 gives "10:15"; minutes always take two digits, hours one unless
				// above 9.
				temp1 = reciprocity_bonus_time_period - temp1;
				int hours = temp1 / 60;
				int minutes = temp1 % 60;			
				if( hours > 9 )
					sb_small.append(hours/10);
				sb_small.append(hours%10);
				sb_small.append(":");
				sb_small.append(minutes/10);
				sb_small.append(minutes%10);
				
				applet.DrawWrappedText(true, sb_small.toString(), draw_dx+(applet.positional_data != null ? applet.positional_data[0][623] : 1), draw_dy+(applet.positional_data != null ? applet.positional_data[0][624] : 1), applet.dph_screen_w__use_macro_instead, applet.dph_screen_h__use_macro_instead, 0, 0, 0, 0, 0, 0);
			}
			else
			{
				applet.slot_font_menu.SetFontAndColor(0xffffff, 0, 0);
				applet.DrawWrappedText(true, "Send", dx+w-(applet.positional_data != null ? applet.positional_data[0][619] : 1)-(applet.positional_data != null ? applet.positional_data[0][620] : 1)+(applet.positional_data != null ? applet.positional_data[0][627] : 1), dy+(h-applet.GetFontHeight())/2, applet.dph_screen_w__use_macro_instead, applet.dph_screen_h__use_macro_instead, 0, 0, 0, 0, 0, 0);
			
				int send_icon_w = m_gift_buttonicons.getWidth()/2;
				int send_icon_h = m_gift_buttonicons.getHeight();
				int gift_icon_x_off = dx+w-(applet.positional_data != null ? applet.positional_data[0][619] : 1)-(applet.positional_data != null ? applet.positional_data[0][627] : 1)-send_icon_w;
				
				// The plain send button uses the first icon cell.
				applet.gs60_renderer.DrawSubImage(m_gift_buttonicons, gift_icon_x_off, dy+(h-send_icon_h)/2, send_icon_w, send_icon_h, gift_icon_x_off-send_icon_w*(0), dy+(h-send_icon_h)/2, 0xffffff, 0);
				applet.NoClip();
			}
		}
		
	}
	
}

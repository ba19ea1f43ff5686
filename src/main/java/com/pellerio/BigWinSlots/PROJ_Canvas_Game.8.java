package com.pellerio.BigWinSlots;

import android.os.SystemClock;

class PROJ_Canvas_Game extends GS60_Canvas
{
public int reel_state;

int[][] payout_patterns;
short[] payout_patterns_scatter;   // hmm, 256 w/r/t the pattern ids
short[] payout_patterns_symbol_count;
boolean[] payout_patterns_symbol_count_lr_order;
int[][] payout_table_value;
int[][] payout_table_symbol;

GS60_Android_Image[] machine_symbols_asset_1;
GS60_Android_Image[] machine_symbols_asset_2;
int[] machine_symbols;
boolean[] machine_symbols_is_wild;
int[][] machine_symbols_frames;
int[][] wheels;
int[][] lines;
int[][] lines_off_y;
int[] wheels_length;
int[] wheels_stop;
int[] wheels_offset;
int[] wheels_run_in_slow;
int[] wheels_accel;
int[] wheels_speed;

int[] winning_line_color;
int[] winning_lines_to_hilight;
int[] winning_lines_key_symbol_bitmask;
int[] reel_stop_delay;

int[] payout_patterns_big_win_symbol;
int[] payout_patterns_big_win_off_x;
int[] payout_patterns_big_win_off_y;
int[] payout_patterns_big_win_speed_x;
int[] payout_patterns_big_win_speed_y;
int[] winning_line_big_win_symbol;
int[] winning_scatter_big_win_symbol;

int[] bonus_types;
int[] bonus_values;
int[] bonus_percents;
int[] item_types;
int[] item_open_time;

public int bonus_current_collected_chips;
public int bonus_current_collected_VIP;
public int bonus_current_collected_spins;

public long current_chips;

public long current_winning_count;
public long total_winning_count;
public long current_winning;
public int canvas_state;
public int winning_time;
public boolean playing_bonus_animation;

public boolean counting_chip;
public long current_max_chip_count;
public int chip_count_time;
public long tickling_credit_per_frame;

public GS60_Android_Image hud_digit;
public int pay_table_page;
public int current_hilighted_winning_line;
public GS60_Android_Image pay_table_digits;
public GS60_Android_Image bonus_table_digit;
public GS60_Android_Image vip_tab;
public boolean vip_tab_open;
public GS60_Android_Image vip_arrows;
public GS60_Android_Image vip_card;
public GS60_Android_Image no_available_machine;
public int slot_available_on_tab_to_unlock;
public int collected_free_spin;
public boolean entered_bonus_game_before;

public PROJ_Canvas_Game(GS60_Applet applet)
{
	super(applet);
	payout_patterns = new int[256][5];
	payout_patterns_scatter = new short[256];
	payout_patterns_symbol_count = new short[256];
	payout_patterns_symbol_count_lr_order = new boolean[256];
	payout_table_value = new int[128][5];
	payout_table_symbol = new int[128][5];
	machine_symbols = new int[32];
	machine_symbols_is_wild   = new boolean[32];
	machine_symbols_frames = new int[32][16];
	wheels = new int[5][256];
	lines = new int[9][5];
	lines_off_y = new int[9][5];
	wheels_length = new int[5];
	wheels_stop   = new int[5];
	wheels_offset = new int[5];
	wheels_run_in_slow = new int[5];
	wheels_accel  = new int[5];
	wheels_speed  = new int[5];
	winning_line_color = new int[9];
	winning_lines_to_hilight = new int[9];
	winning_lines_key_symbol_bitmask = new int[9];

	reel_stop_delay = new int[5];
	payout_patterns_big_win_symbol = new int[256];
	payout_patterns_big_win_off_x = new int[4];
	payout_patterns_big_win_off_y = new int[4];
	payout_patterns_big_win_speed_x = new int[4];
	payout_patterns_big_win_speed_y = new int[4];
	winning_line_big_win_symbol = new int[9];
	winning_scatter_big_win_symbol = new int[16];
	bonus_types = new int[32];
	bonus_values = new int[32];
	bonus_percents = new int[32];
	item_types = new int[32];
	item_open_time = new int[32];
	machine_symbols_asset_1 = new GS60_Android_Image[32];
	machine_symbols_asset_2 = new GS60_Android_Image[32];
}

public void drawIntValue(long value, boolean with_comma, int x, int y, int y_top_border, int y_bot_border, int fj, int font_type)
{
	// Layout values come from positional_data row 0; when that table is absent every position and
	// gap falls back to 1, here and throughout the class.
	int gap_between_digit = (this.applet.positional_data != null) ? this.applet.positional_data[0][141] : 1;

	// abbreviation drawn after the digits: 'M' for millions, 'K' for thousands
	char abv = ' ';
	// Values of a million or more are shown in whole millions with an 'M', e.g. 2,500,000 is drawn
	// as "2M". The fraction is dropped, not rounded.
	if (value > 999999)
	{
		abv = 'M';
		value /= 1000000;
	}
	// tighter digit spacing for long numbers
	if (value > 9999999)
		gap_between_digit -= 2;
	else if (value > 99999)
		gap_between_digit -= 1;
	else if (font_type == 1 && value > 9999)
	{
		abv = 'K';
		value /= 1000;
	}

	int draw_offset = 0;
	GS60_Android_Image font_img;
	int width, height;

	// Each font is a horizontal strip: digits 0-9 in columns 0-9, the comma in column 10, then 'K'
	// in 11 and 'M' in 12. The pay-table strip has 13 columns; the others are cut into 16 and 11.
	if (font_type == 1)
	{
		// Font images load on first use and reload whenever isLoaded reports false, so a dropped
		// texture is restored on the next draw.
		if ((pay_table_digits == null) || (pay_table_digits.isLoaded() == false))
		{
		    if (pay_table_digits == null)    { pay_table_digits = new GS60_Android_Image(); }
		    pay_table_digits.LoadImage("/paytable_digits.png");
		}
		font_img = pay_table_digits;
		width = font_img.getWidth() / 13;
		height = font_img.getHeight();
	}
	else if (font_type == 0)
	{
		if ((hud_digit == null) || (hud_digit.isLoaded() == false))
		{
		    if (hud_digit == null)    { hud_digit = new GS60_Android_Image(); }
			hud_digit.LoadImage("/digit_font.png");
		}
		font_img = hud_digit;
		width = font_img.getWidth() / 16;
		height = font_img.getHeight() / 3;
	}
	else
	{
		if ((bonus_table_digit == null) || (bonus_table_digit.isLoaded() == false))
		{
		    if (bonus_table_digit == null)    { bonus_table_digit = new GS60_Android_Image(); }
			bonus_table_digit.LoadImage("/bonus_digits.png");
		}
		font_img = bonus_table_digit;
		width = font_img.getWidth() / 11;
		height = font_img.getHeight() / 2;
		// bonus anim uses the second row of the font
		if (font_type == 3)
			draw_offset = height;
	}

	// clip the digits to the vertical borders
	int draw_y = (y < y_top_border) ? y_top_border : y;
	int draw_h;
	if (y < y_bot_border - height)
	{
		if (y < y_top_border)
			draw_h = height - y_top_border + y;
		else
			draw_h = height;
	}
	else
		draw_h = y_bot_border - y;

	int string_width = 0;
	// The first pass divides value down to zero, so the original is kept and restored before the
	// drawing pass.
	long real_value = value; // save the value so we can do two passes

	// two passes: the first measures the string, the second draws it right to left
	for (int i=0; i<2; i++)
	{
		if (i == 0)
			string_width = 0;
		else
		{
			// fj sets the anchor. With 0, x is the right edge of the text and drawing starts at
			// the rightmost glyph; with 1, x is the centre; with 2, it starts a fixed one and a
			// half glyphs left of x, ignoring the width.
			if (fj == 0)		x += string_width - width / 2;
			else if (fj == 1)	x += (string_width>>1) - width;
			else if (fj == 2)	x -= width * 3 / 2;
			value = real_value;
		}

		if (abv != ' ')
		{
			// Glyphs are drawn right to left, so the abbreviation goes first and sits rightmost.
			if (i == 1)
			{
				// The source x is shifted left by column times width, so the wanted column lands
				// at x and the draw width clips off the rest of the strip.
				font_img.DrawSubImage(x, draw_y, width, draw_h, x - (abv == 'K' ? 11 : 12) * width, y - draw_offset, 16777215, 0);
				this.applet.NoClip();
				x -= width + gap_between_digit;
			}
			else
				string_width += width + gap_between_digit;
		}

		int count = 0;
		do
		{
			if (i == 1)
			{
				font_img.DrawSubImage(x, draw_y, width, draw_h, x - (int) (value % 10) * width, y - draw_offset, 16777215, 0);
				this.applet.NoClip();
			}
			count++;
			value /= 10; // break 12345 down into 1234
			// A comma goes after every third digit only while more digits remain, e.g. 1234567
			// becomes 1,234,567 with no leading comma.
			if (with_comma && (count % 3) == 0 && count != 1 && value > 0)
			{
				if (i == 1)
				{
					x -= width - ((this.applet.positional_data != null) ? this.applet.positional_data[0][142] : 1);
					// draw the comma
					font_img.DrawSubImage(x, draw_y, width, draw_h, x - width * 10, y - draw_offset, 16777215, 0);
					this.applet.NoClip();
					x += (this.applet.positional_data != null) ? this.applet.positional_data[0][142] : 1;
				}
				else
					string_width += width - ((this.applet.positional_data != null) ? this.applet.positional_data[0][142] : 1)
							- ((this.applet.positional_data != null) ? this.applet.positional_data[0][142] : 1);
			}

			if (i == 1)	x -= width + gap_between_digit;
			else		string_width += width + gap_between_digit;

		} while (value != 0);
	}
}
		public void switchGameState(int newGameState)
		{
		    reel_state = newGameState;
		
		    // reel_state is stored before the switch, so unlisted states are still recorded, just
		    // with no side effects.
		    switch (reel_state)
		    {
		    case 2:
		        // clear all hilighted lines
		        current_hilighted_winning_line = -1;
		            break;
		
		    case 6:
		        pay_table_page = 0;
		        
		        canvas_state = 2;
			
		        applet.m_GS60_SoundMgr.StopAll();
		                             
		        applet.m_GS60_SoundMgr.Play(applet.Sound_BonusGameStart, 30, 0);

		            // show first time dialog message
		        if (!entered_bonus_game_before)
		        {
		            applet.menu_mgr.sb_large.setLength(0);
		            applet.external_text_mgr.AppendStringBuffer(applet.menu_mgr.sb_large, 0, 166); 
		            applet.dialogs.addElement(new GS60_DialogBox(applet, applet.menu_mgr.sb_large.toString(), 3, false, 0));
		            applet.dialog_needs_repaint = true;
		      	  
			        entered_bonus_game_before = true;
		        }
		            break;
		    case 7:
		    	applet.m_GS60_SoundMgr.StopAll();
		        applet.m_GS60_SoundMgr.Play(applet.Sound_CountUpCredits, 30, 0);

		        // add spins
		        collected_free_spin += bonus_current_collected_spins;
		        applet.achievements_available_reward_points += bonus_current_collected_VIP;
		        applet.achievements_last_reward_points += bonus_current_collected_VIP;

		        // chips are awarded immediately, show chips speed count up from 0 to #
		        current_chips += (long) bonus_current_collected_chips;

		        // Increment the amount won in the current machine
		        applet.current_played_money = current_chips * applet.casino_data_machine_coin[applet.casino_current_machine];
		        
		        applet.current_earned_money_before_sync_w_server += (long) (bonus_current_collected_chips * applet.casino_data_machine_coin[applet.casino_current_machine]);

            // start chip boom
		        winning_time = (int)  SystemClock.uptimeMillis();
		        current_winning = bonus_current_collected_chips;
                // total_winning_count is reset first so that countingChip adds exactly this bonus
                // to it when the count finishes.
                total_winning_count = 0;

                startChipCount(current_winning, 2000);

                initBigWinAnimation();
		                    playing_bonus_animation=true;

		        break;
		    default:
		        break;
		    }
		}		
public void startChipCount(long chip_count, int alloted_time)
{

    // Zero or negative amounts start no count, play no sound and leave counting_chip as it was.
    if (chip_count > 0)
    {
    	applet.m_GS60_SoundMgr.Play(applet.Sound_CountUpCredits, 30, 0);

         current_max_chip_count = chip_count;

     	   counting_chip = true;
 	         tickling_credit_per_frame = 1;
 	                        
	         // The rate is in hundredths of a chip per millisecond. Example: 5,000 chips in 2,000
	         // ms gives 500,000 / 2,000 = 250, or 2.5 chips per ms, so the count ends on time.
	         // When chip_count * 100 is not above the time, the rate stays at 1, so the count
	         // takes chip_count * 100 ms, longer than allotted.
	         if (alloted_time < (current_max_chip_count * 100))
	         {
	             tickling_credit_per_frame = (current_max_chip_count * 100) / alloted_time;
	         }
	                                

     	   chip_count_time = (int) (SystemClock.uptimeMillis());
     	   current_winning_count = 0;
     	  counting_chip = true;        
            
    }
}
    /**
     * This is called each frame while counting; the displayed count is derived from elapsed time
     * rather than stepped, so a slow frame rate does not lengthen it.
     */
    public void countingChip()
    {
      if (counting_chip)
      {
          // Both the stored start and the current uptime are cut to int in the same way, so their
          // difference gives the elapsed milliseconds.
          current_winning_count = ((((int)(SystemClock.uptimeMillis()))-chip_count_time) * tickling_credit_per_frame)/100;
          // When the count finishes, all sounds stop, the full amount moves into
          // total_winning_count and the running count drops back to 0.
          if ((current_winning_count) >= current_max_chip_count)
          {
        	  applet.m_GS60_SoundMgr.StopAll();
              total_winning_count += current_max_chip_count;

              current_winning_count = 0;
              counting_chip = false;
          }
      }
    }
	/**
	 * Draws the VIP tab: closed in canvas state 0, or expanded with the cheapest locked machine,
	 * the player's points and an unlock preview.
	 */
	public void renderVIPTab(){
	// this is showing the unlock button of the cheapest locked slot--------------------------------
	if ((vip_tab == null) || (vip_tab.isLoaded() == false))
	{
	    if (vip_tab == null)    { vip_tab = new GS60_Android_Image(); }
		vip_tab.LoadImage("/tab.png");
	}
	
	int width = vip_tab.getWidth(); 
	int height = vip_tab.getHeight();
	
	 // The reward percentage is in hundredths of a percent. Example: 50,000 unconverted wage at
	 // 250 gives 50,000 * 250 / 10,000 = 1,250 points.
	 int earned_rcs = (applet.total_wage_not_conveted_to_rcs * applet.casino_data_rewards_percentage[applet.casino_current_machine]) / 10000;

	if ((canvas_state == 0) && (vip_tab_open == false))
	{
	    // draw the tab only
		vip_tab.DrawSubImage( (this.applet.positional_data != null) ?this.applet.positional_data[0][178]:1, (this.applet.positional_data != null) ?this.applet.positional_data[0][179]:1, (this.applet.positional_data != null) ?this.applet.positional_data[0][176]:1, (this.applet.positional_data != null) ?this.applet.positional_data[0][177]:1, (this.applet.positional_data != null) ?this.applet.positional_data[0][178]:1, ((this.applet.positional_data != null) ?this.applet.positional_data[0][179]:1) + ((this.applet.positional_data != null) ?this.applet.positional_data[0][177]:1) - height, 16777215, 0);
		this.applet.NoClip();
	}
	
	if (vip_tab_open)
	{
this.applet.DrawExpandingBoxEx(vip_tab,	(this.applet.positional_data != null) ?this.applet.positional_data[0][178]:1, (this.applet.positional_data != null) ?this.applet.positional_data[0][179]:1, this.applet.dph_screen_w__use_macro_instead - ((this.applet.positional_data != null) ?this.applet.positional_data[0][178]:1)*2, (this.applet.positional_data != null) ?this.applet.positional_data[0][175]:1, width, height, width/3, height/3, 1);
		
		applet.menu_mgr.sb_large.setLength(0);
		
		// Prices at or above this start value are never picked as cheapest.
		int cheapest_VIP = 9999999;
		int cheapest_PAY = 9999999;
		
		int VIP_cheapest_locked_machine = -1;
		int PAY_cheapest_locked_machine = -1;
		
		boolean able_to_unlock = false;
		
		slot_available_on_tab_to_unlock = -1;
		
        for (int i=0; i<applet.casino_data_num_of_machines; i++)
        {
            // find the machines that are locked to the user
            boolean is_unlockable;
            // A machine counts only if it has a positive price and its purchase bit is clear. Ids
            // are offset by 7000 into a bit array of 32-bit words, e.g. id 7037 is word 1, bit 5.
            is_unlockable = (
            	(applet.rewards_item_price[0][i] > 0) &&
            	((applet.rewards_store_purchased_list[0][ (applet.rewards_item_id[0][i]-7000) / 32] & (1 << ((applet.rewards_item_id[0][i]-7000) % 32))) == 0)
            );
                        
            if (!is_unlockable)
                continue;
                
            // The strict comparison keeps the lower-indexed machine when two prices tie.
            if ((applet.rewards_item_currency[0][i] == 0) && // VIP entry
                (applet.rewards_item_price[0][i] < cheapest_VIP))
            {            
                cheapest_VIP = applet.rewards_item_price[0][i];
                VIP_cheapest_locked_machine = i;
            }
            
            else if ((applet.rewards_item_currency[0][i] == 1) && // PAYPAL entry
                (applet.rewards_item_price[0][i] < cheapest_PAY))
            {
                cheapest_PAY = applet.rewards_item_price[0][i];
                PAY_cheapest_locked_machine = i;                
            }
        }
		
        // A VIP-priced machine always takes precedence over a PayPal one; a PayPal machine is
        // offered only when no VIP machine is locked.
        if (VIP_cheapest_locked_machine >= 0)
        {
			slot_available_on_tab_to_unlock = VIP_cheapest_locked_machine;
			// Affordability counts the points not yet converted, not only those already available.
			if(applet.achievements_available_reward_points + earned_rcs >= applet.rewards_item_price[0][VIP_cheapest_locked_machine])
			{
            able_to_unlock = true;                    	
            applet.external_text_mgr.AppendStringBuffer(applet.menu_mgr.sb_large, 0, 160);
			}
			else
			{
            able_to_unlock = false;                    	
            applet.external_text_mgr.AppendStringBuffer(applet.menu_mgr.sb_large, 0, 161);	
			}
        }
        else if (PAY_cheapest_locked_machine >= 0)
        {
            slot_available_on_tab_to_unlock = PAY_cheapest_locked_machine;
            able_to_unlock = true;
  
            applet.external_text_mgr.AppendStringBuffer(applet.menu_mgr.sb_large, 0, 163);
        }

		// slot_available_on_tab_to_unlock stays -1 when nothing is locked, and that value is what
		// selects the placeholder image.
		if(slot_available_on_tab_to_unlock != -1)
		{
		    applet.slot_font_currency_bar.SetFontAndColor(8553090, 16777215, 0);
		    applet.DrawWrappedText(true, applet.menu_mgr.sb_large.toString(), applet.dph_screen_w__use_macro_instead>>1, ((this.applet.positional_data != null) ?this.applet.positional_data[0][181]:1), applet.dph_screen_w__use_macro_instead - (((this.applet.positional_data != null) ?this.applet.positional_data[0][183]:1)<<1), applet.dph_screen_h__use_macro_instead, 0,0,  	((this.applet.positional_data != null) ?this.applet.positional_data[0][182]:1), -5, 1, -1);
		    applet.RotateMenuLock();
		    applet.DrawSlotPreview(slot_available_on_tab_to_unlock,applet.dph_screen_w__use_macro_instead>>1, (this.applet.positional_data != null) ?this.applet.positional_data[0][187]:1, (able_to_unlock ? 51 : 99999));
		}
		else
		{
			// no slot available to unlock - draw some error image
			if ((no_available_machine == null) || (no_available_machine.isLoaded() == false))
			{
			    if (no_available_machine == null)    { no_available_machine = new GS60_Android_Image(); }
				no_available_machine.LoadImage("/menu_machine_0.png");
			}
		
		no_available_machine.DrawImage((applet.dph_screen_w__use_macro_instead - no_available_machine.getWidth())>>1, (this.applet.positional_data != null) ?this.applet.positional_data[0][187]:1, 16777215, 0);
		}
        
	 	if ((vip_card == null) || (vip_card.isLoaded() == false))
		{
		    if (vip_card == null)    { vip_card = new GS60_Android_Image(); }
		    vip_card.LoadImage("/tab_vip_card.png");
		}
        vip_card.DrawImage(applet.dph_screen_w__use_macro_instead - ((this.applet.positional_data != null) ?this.applet.positional_data[0][178]:1)+ ((this.applet.positional_data != null) ?this.applet.positional_data[0][191]:1), ((this.applet.positional_data != null) ?this.applet.positional_data[0][192]:1), 16777215, 0);
        
        applet.slot_font_text.SetFontAndColor(36089, 16701724, 0);
        applet.menu_mgr.sb_large.setLength(0);
        applet.ConvertIntToString(applet.achievements_available_reward_points + earned_rcs, false, 'N', applet.menu_mgr.sb_large);
        applet.slot_font_currency_bar.SetFontAndColor(8553090, 16777215, 0);
        applet.DrawString(applet.menu_mgr.sb_large.toString(), (applet.dph_screen_w__use_macro_instead-((this.applet.positional_data != null) ?this.applet.positional_data[0][178]:1)+((this.applet.positional_data != null) ?this.applet.positional_data[0][191]:1))- ((this.applet.positional_data != null) ?this.applet.positional_data[0][186]:1) , ((this.applet.positional_data != null) ?this.applet.positional_data[0][185]:1), 2);        
	}
	
	// draw the tab 
	if ((canvas_state == 0) || (vip_tab_open))
	{
        if ((vip_card == null) || (vip_card.isLoaded() == false))
		{
		    if (vip_card == null)    { vip_card = new GS60_Android_Image(); }
			vip_card.LoadImage("/tab_vip_card.png");
		}
		vip_card.DrawImage( ((this.applet.positional_data != null) ?this.applet.positional_data[0][178]:1) +((this.applet.positional_data != null) ?this.applet.positional_data[0][189]:1), ((this.applet.positional_data != null) ?this.applet.positional_data[0][179]:1) +  ( vip_tab_open ? ((this.applet.positional_data != null) ?this.applet.positional_data[0][175]:1)+((this.applet.positional_data != null) ?this.applet.positional_data[0][190]:1): ((this.applet.positional_data != null) ?this.applet.positional_data[0][177]:1)+((this.applet.positional_data != null) ?this.applet.positional_data[0][190]:1))  , 16777215, 0);
		
        // Hotspot 49 covers the tab handle and moves down with it when the tab is open, so the
        // same tap area toggles it in both positions.
        applet.Touchscreen_HotspotRegistry_AddHotspot( ((this.applet.positional_data != null) ?this.applet.positional_data[0][178]:1), ((this.applet.positional_data != null) ?this.applet.positional_data[0][179]:1)-((this.applet.positional_data != null) ?this.applet.positional_data[0][177]:1) +  ( vip_tab_open ? ((this.applet.positional_data != null) ?this.applet.positional_data[0][175]:1): ((this.applet.positional_data != null) ?this.applet.positional_data[0][177]:1))  , ((this.applet.positional_data != null) ?this.applet.positional_data[0][176]:1), ((this.applet.positional_data != null) ?this.applet.positional_data[0][177]:1), 49, 24);
        
        if ((vip_arrows == null) || (vip_arrows.isLoaded() == false))
		{
		    if (vip_arrows == null)    { vip_arrows = new GS60_Android_Image(); }
			vip_arrows.LoadImage("/tab_press1.png");
		}
        
        int arrowWidth = vip_arrows.getWidth();
        int half_arrowHeight = vip_arrows.getHeight()>>1;
        
        // the arrow image holds two frames, one above the other
		vip_arrows.DrawSubImage( ((this.applet.positional_data != null) ?this.applet.positional_data[0][178]:1) +((this.applet.positional_data != null) ?this.applet.positional_data[0][193]:1) - arrowWidth/2, ((this.applet.positional_data != null) ?this.applet.positional_data[0][179]:1) + ( vip_tab_open ? ((this.applet.positional_data != null) ?this.applet.positional_data[0][175]:1)+((this.applet.positional_data != null) ?this.applet.positional_data[0][195]:1) : ((this.applet.positional_data != null) ?this.applet.positional_data[0][177]:1)+((this.applet.positional_data != null) ?this.applet.positional_data[0][194]:1)), arrowWidth, half_arrowHeight , ((this.applet.positional_data != null) ?this.applet.positional_data[0][178]:1) +((this.applet.positional_data != null) ?this.applet.positional_data[0][193]:1) - arrowWidth/2, ((this.applet.positional_data != null) ?this.applet.positional_data[0][179]:1) + ( vip_tab_open ? ((this.applet.positional_data != null) ?this.applet.positional_data[0][175]:1)+((this.applet.positional_data != null) ?this.applet.positional_data[0][195]:1) : ((this.applet.positional_data != null) ?this.applet.positional_data[0][177]:1)+((this.applet.positional_data != null) ?this.applet.positional_data[0][194]:1)-half_arrowHeight), 16777215, 0);		
		this.applet.NoClip();
	}
}

}

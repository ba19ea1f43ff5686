package com.pellerio.BigWinSlots;

import android.os.SystemClock;

// Excerpt of a larger class. This part declares the game's image and state fields,
// releases the image assets, and handles touch input for the slot canvas.
// Member used here but declared elsewhere in the class:
//   applet
class PROJ_Canvas_Game extends GS60_Canvas 
{
	//the symbols used in the machine
	public GS60_Android_Image big_win_symbol;
	/**
	 * Indexed 0..31 by releaseAssets, so both arrays need at least 32 entries; empty slots must be
	 * null.
	 */
	GS60_Android_Image[] machine_symbols_asset_1;
	/**
	 * Second symbol set; slots may be null where no second image exists.
	 */
	GS60_Android_Image[] machine_symbols_asset_2;
	
	public GS60_Android_Image hud;
	public GS60_Android_Image hud_arrows,
								  hud_bet_max, 
								  hud_button_menu, 
								  hud_button_spin, 
								  hud_signs, 
								  hud_textbox, 
								  hud_textbox_1,
								  ingame_title,
								  ingame_title_bg,
								  reel_bg, 
								  reel_fade, 
								  winning_line_arrows,
								  machine_frame;
	
	public GS60_Android_Image pay_table_frame;
	
	public GS60_Android_Image hud_digit,
								  hud_label_bet,
								  hud_label_credit_line,
								  hud_label_credits,
								  hud_label_lines,
								  hud_label_win,
								  currency_badge,
								  pay_table_top_bar,
							      pay_table_stripe,
								  pay_table_icons,
	   							  pay_table_win_combo,
									pay_table_bets,
									pay_table_any_mix,
									pay_table_any_one,
									pay_table_any_two,
									pay_table_any_three,
									pay_table_any_four,
									pay_table_wild,
									pay_table_bonus_game,
	    						  pay_table_digits,
	    						  bonus_table_digit,
	    						  pay_table_h_arrows,
									pay_table_text;

	//VIP card images
	public GS60_Android_Image vip_tab,		//the tab 
							   vip_arrows,
							   bonus_items,
							   bonus_prizes,	//minigame prize table
							   bonus_bg,
							   bonus_title_box;
	
	public GS60_Android_Image vip_card;
	
	//minigame payout texts
	public String payout_minigame_text;
	public String payout_minigame_title;
	
	//shared variable
	public int canvas_state;
	//the reel spinning states 
    public int reel_state;
	
	//the size in pixels of the window part of the paytable
	public int paytable_height;
	
	/**
	 * Number of bet lines, cycled 1..machine_maxline by touch.
	 */
	public int current_bet_lines_entered;
    /**
     * Coins per line, cycled 1..machine_maxbet by touch.
     */
    public int current_coins_entered;
    /**
     * Always set to coins per line times lines whenever either changes by touch.
     */
    public int coins_played;
    /**
     * Set to -1 when a release hits no armed button.
     */
    public int current_pressed_key;
    
    //touch cursor over the bet buttons
    public int cursor;
    //bit 0: menu button, bit 1: spin button, bit 2: bet max button
    public int button_pressed_bitmask;
    
    //machine state variables
    public int machine_wheels;
    public int machine_maxline;
    public int machine_maxbet;                    
    
    public boolean vip_tab_open; 
    
    /**
     * Scroll position of the pay table in pixels; touch scrolling keeps it at zero or above.
     */
    public int paytable_offset;
    public int paytable_y;
    /** number of rows in the currently selected pay table */
    public int num_of_payout_table_rows;
        
	//Pay table style: 0 means slots-style
    public byte paytable_style;
    
    //a flag that makes the winning line arrows show
    public boolean need_to_show_winning_line;
    
    /**
    * releaseAssets, 
    * releases the image assets
    */
    public void releaseAssets()
    {
    	//release the symbols
    	for(int i = 0; i < 32; ++i)
    	{
    		//first one release
    		if(this.machine_symbols_asset_1[i] != null)
    		{   			
    			// Each slot is checked on its own because either set can be partly filled.
    			this.machine_symbols_asset_1[i].ReleaseImage();
    		
    		}
    		
    		//then the other one, if any
    		if(this.machine_symbols_asset_2[i] != null)
    		{   			
    			this.machine_symbols_asset_2[i].ReleaseImage();
    		
    		}
    	}
    	
    	// Every image is null-checked, so this can run when only some assets were loaded.
    	if(hud != null)
    		hud.ReleaseImage();
    	
    	if(hud_arrows != null)
    		hud_arrows.ReleaseImage();
    	
    	if(hud_bet_max != null)
    		hud_bet_max.ReleaseImage();
    	
    	if(hud_button_menu != null)
    		hud_button_menu.ReleaseImage();
		
    	if(hud_button_spin != null)
    		hud_button_spin.ReleaseImage();
		
    	if(hud_signs != null)
    		hud_signs.ReleaseImage();
		
    	if(hud_textbox != null)
    		hud_textbox.ReleaseImage();
		
    	if(hud_textbox_1 != null)
    		hud_textbox_1.ReleaseImage();
		
    	if(ingame_title != null)
    		ingame_title.ReleaseImage();
    	
    	//reel_bg and reel_fade
    	if(reel_bg != null)
    		reel_bg.ReleaseImage();
    	if(reel_fade != null)
        	reel_fade.ReleaseImage();
   	
    	//winning_line_arrows
    	if(winning_line_arrows != null)
    		winning_line_arrows.ReleaseImage();
    	
    	//for the frame
    	if(machine_frame != null)
    		machine_frame.ReleaseImage();
    	
    	if(pay_table_frame != null)
    		pay_table_frame.ReleaseImage();
    	
    	//the current symbol
    	if(big_win_symbol != null)
    		big_win_symbol.ReleaseImage();
    	 
    	if(hud_digit != null)
    		hud_digit.ReleaseImage();
    	
    	if(hud_label_bet != null)
    		hud_label_bet.ReleaseImage();
    	
    	if(hud_label_credit_line != null)
    		hud_label_credit_line.ReleaseImage();
    	
    	if(hud_label_credits != null)
    		hud_label_credits.ReleaseImage();
    	
    	if(hud_label_lines != null)
    		hud_label_lines.ReleaseImage();
    	
    	if(hud_label_win != null)
    		hud_label_win.ReleaseImage();
    	
    	if(currency_badge != null)
    		currency_badge.ReleaseImage();
    	
    	if(pay_table_top_bar != null)
    		pay_table_top_bar.ReleaseImage();
    	
    	if(pay_table_stripe != null)
    		pay_table_stripe.ReleaseImage();
    	
    	if(pay_table_icons != null)
    		pay_table_icons.ReleaseImage();
    	
    	if(pay_table_win_combo != null)
    		pay_table_win_combo.ReleaseImage();
    	
    	if(pay_table_bets != null)
    		pay_table_bets.ReleaseImage();
    	
    	if(pay_table_any_mix != null)
    		pay_table_any_mix.ReleaseImage();
    	
    	if(pay_table_any_one != null)
    		pay_table_any_one.ReleaseImage();
    	
    	if(pay_table_any_two != null)
    		pay_table_any_two.ReleaseImage();
    	
    	if(pay_table_any_three != null)
    		pay_table_any_three.ReleaseImage();
    	
    	if(pay_table_any_four != null)
    		pay_table_any_four.ReleaseImage();
    	
    	if(pay_table_wild != null)
    		pay_table_wild.ReleaseImage();
    	
    	if(pay_table_bonus_game != null)
    		pay_table_bonus_game.ReleaseImage();
    	
    	if(pay_table_digits != null)
    		pay_table_digits.ReleaseImage();
    	
    	if(bonus_table_digit != null)
    		bonus_table_digit.ReleaseImage();
    	
    	if(pay_table_h_arrows != null)
    		pay_table_h_arrows.ReleaseImage();
    	
    	if(vip_tab != null)
    		vip_tab.ReleaseImage();
    	
    	if(vip_arrows != null)
    		vip_arrows.ReleaseImage();
    	
    	if(vip_card != null)
    		vip_card.ReleaseImage();
    	
    	if(bonus_items != null)
    		bonus_items.ReleaseImage();
    	
    	if(bonus_prizes != null)
    		bonus_prizes.ReleaseImage();
    	
    	if(bonus_bg != null)
    		bonus_bg.ReleaseImage();
    	
    	if(bonus_title_box != null)
    		bonus_title_box.ReleaseImage();
    	
    	if(pay_table_text != null)
    		pay_table_text.ReleaseImage();
    	
    	// The minigame texts are dropped along with the images.
    	payout_minigame_text = null;
        payout_minigame_title = null;
    }
    
	@Override
	public void touchEvent( int event)
		{
				//paytable scrolling on drag
				if(	(event != 2) && (event != 0) )
				{
					// Only move events (1) scroll, and never while the VIP tab is open. Which
					// canvas states allow it depends on the layout flag at index 170: when it is 1
					// only state 1 scrolls, otherwise any state except 2. A missing layout table
					// falls back to 1 for every entry.
					if(	(event == 1) &&
						(
							(
								(canvas_state == 1) &&
								((applet.positional_data != null ? applet.positional_data[0][170] : 1) == 1)
							)
							||
							(
								(canvas_state != 2) &&
								((applet.positional_data != null ? applet.positional_data[0][170] : 1) != 1)
							)
						) &&
						!vip_tab_open )
					{
						//double check we are in the boundaries scrolling 
						//y coordinate
						int pay_table_y_off = ingame_title_bg.getHeight() + 
							(applet.positional_data != null ? applet.positional_data[0][147] : 1);
						// Drag only counts if it started inside the pay table window: horizontally
						// inset by a per-side margin (index 146 for 5-wheel machines, 145
						// otherwise), vertically from below the title background down
						// paytable_height pixels.
						if(	(applet.touchscreen__prev_x 
									>= (machine_wheels == 5 ? 
										(applet.positional_data != null ? applet.positional_data[0][146] : 1) : 
										(applet.positional_data != null ? applet.positional_data[0][145] : 1) )) &&
							(applet.touchscreen__prev_x 
									<= applet.dph_screen_w__use_macro_instead - 
										(machine_wheels == 5 ? 
										(applet.positional_data != null ? applet.positional_data[0][146] : 1) : 
										(applet.positional_data != null ? applet.positional_data[0][145] : 1)) ) &&
							(applet.touchscreen__prev_y >= 
									pay_table_y_off) &&
							(applet.touchscreen__prev_y <= pay_table_y_off + paytable_height) )
						{
							// Positive diff means the finger moved down, which lowers the offset
							// and scrolls toward the top of the table.
							int diff = 
								( applet.touchscreen__cur_y 
								  - 
								  applet.touchscreen__prev_y);
							
							//scroll using difference on y axis			
							paytable_offset -= diff;
							// Clamp to the top first; the lower bound wins, so the offset never
							// goes below zero from this check alone.
							if(paytable_offset < 0)
									paytable_offset = 0;
							else if(paytable_style == 0)
							{
								// Slots-style pay table: content height is (rows+1) half-stripes,
								// so with 9 rows and a 40 px stripe the limit is 10*20 -
								// paytable_height. If content is shorter than the window this
								// limit goes negative and the offset is set below zero.
								if(paytable_offset > (1+num_of_payout_table_rows)*(pay_table_stripe.getHeight()>>1)-paytable_height)
											paytable_offset = (1+num_of_payout_table_rows)*(pay_table_stripe.getHeight()>>1)
												-paytable_height;
							}
							else if (paytable_offset > ((1+num_of_payout_table_rows)/2)*(applet.positional_data != null ? applet.positional_data[0][154] : 1)-paytable_height)
								paytable_offset = ((1+num_of_payout_table_rows)/2)*(applet.positional_data != null ? applet.positional_data[0][154] : 1)-paytable_height;
							
							//horizontal swipe switches the pay table page
							if(paytable_style == 0)
							{
								int diffx = applet.touchscreen__cur_x 
									   - applet.touchscreen__prev_x;
								// Thresholds are asymmetric: a right swipe must exceed a quarter
								// of the reference width, a left swipe only an eighth. Each move
								// event past the threshold fires the page key again, since the
								// deltas are not reset here.
								if(diffx > ((applet.positional_data != null ? applet.positional_data[0][171] : 1) >> 2))
										applet.propagateKeyPressedAndReleased(10005);
								else if (diffx < -((applet.positional_data != null ? applet.positional_data[0][171] : 1) >> 3) )
									applet.propagateKeyPressedAndReleased(10004);
							}
						}//end coordinates check					
					}//end state check
				}
				else
				{
					// Bet buttons only react in canvas state 0 and reel states 1, 2 or 4. A press
					// only shows the cursor; the value changes on release, and each branch returns
					// so the HUD buttons below are not also hit-tested.
					if(canvas_state == 0)
					{
				    	//select cursor on the bet buttons in these reel states
				    	if(	( reel_state == 2 ) || 
				    		( reel_state == 1 ) || 
				    		( reel_state == 4 ) )
				    	{
				    		//first button: coins per line
							if (applet.touchscreen__cur_x >= (applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][120] : 1)) / 2 &&
								applet.touchscreen__cur_x 
								  <= (
									    (applet.positional_data != null ? applet.positional_data[0][120] : 1) + (applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][120] : 1)) / 2
									  ) &&
								applet.touchscreen__cur_y 
								  >= 
								  (
									applet.dph_screen_h__use_macro_instead - 
								  	(applet.positional_data != null ? applet.positional_data[0][119] : 1) - 
									(applet.positional_data != null ? applet.positional_data[0][140] : 1)
								  ) && 
								applet.touchscreen__cur_y 
								  <= 
								  (
									  (applet.positional_data != null ? applet.positional_data[0][140] : 1) * 2 + 
									  (applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][119] : 1) + (applet.positional_data != null ? applet.positional_data[0][121] : 1))
								  ))
					    	{
						    	if(event == 0)
								{
									cursor = 1;
									return;
								}
						    	if( event == 2)
								{      	   
									// Coins per line cycle 1..machine_maxbet and wrap back to 1,
									// so tapping at the max restarts the bet at 1.
									current_coins_entered ++;
							
									if (current_coins_entered > machine_maxbet )
									{
										current_coins_entered = 1;
									}
							
									// Total stake is kept in step with both factors, e.g. 3 coins
									// on 5 lines gives 15.
									coins_played = current_coins_entered*current_bet_lines_entered;
							
									cursor = -1;
									return;
								}
					    	}
							//second button for winning lines
							if(	(applet.touchscreen__cur_x 
							>= 
								(applet.positional_data != null ? applet.positional_data[0][125] : 1) + ( ((applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][0] : 1)) >> 1) / 2 )) && 
							(applet.touchscreen__cur_x 
							  <= 
							  	(applet.positional_data != null ? applet.positional_data[0][127] : 1) + ((((applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][0] : 1)) >> 1) / 2) + (applet.positional_data != null ? applet.positional_data[0][125] : 1))) && 
							(applet.touchscreen__cur_y 
							  >= 
							  (
								  applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][126] : 1) - (applet.positional_data != null ? applet.positional_data[0][140] : 1)
								  )) && 
							(applet.touchscreen__cur_y 
							  <= 
							  (
								(applet.positional_data != null ? applet.positional_data[0][140] : 1) * 2 + (applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][126] : 1) + (applet.positional_data != null ? applet.positional_data[0][128] : 1)))))
							{//these are the 2nd button boundaries
								if(event == 0)
								{
									cursor = 0;
									return;
								}
								if(event == 2)
								{
									// Changing the line count asks for the winning line arrows to
									// be drawn so the player sees the new lines.
									need_to_show_winning_line = true;
									current_bet_lines_entered ++;
								
									// Lines cycle 1..machine_maxline and wrap to 1.
									if (current_bet_lines_entered > machine_maxline)
									{
										current_bet_lines_entered = 1;
									}
								
									coins_played = current_coins_entered * current_bet_lines_entered;
								
									cursor = -1;
									return;
								}
							}
				    	}
						// A release outside both bet buttons clears the press cursor.
						if(event == 2)
							//touch released, do not keep press cursor
							cursor = -1;
					}
					
					// Button sprites hold two frames side by side, so the hit width is half the
					// image width; the height is the full image.
					int machine_button_max_w = hud_bet_max.getWidth()/2;
			     	int machine_button_max_h = hud_bet_max.getHeight();
					int machine_button_menu_w  = hud_button_menu.getWidth()/2;
			     	int machine_button_menu_h = hud_button_menu.getHeight();       
			     	int machine_button_spin_w  = hud_button_spin.getWidth()/2;
			     	int machine_button_spin_h = hud_button_spin.getHeight();
					
					//on release, fire the key of the pressed button the touch is still over
					if(event == 2)
					{
						// On release, a button fires only if its bit was set on press and the
						// touch is still inside it, so sliding off cancels. The order spin, bet
						// max, menu decides which key fires when several bits are set. Spin is
						// centered horizontally using the width at index 107.
						if(	(( button_pressed_bitmask >> 1 ) & 0x01) != 0 &&
							(applet.touchscreen__cur_x >= ((applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][107] : 1)) >> 1)) && 
							(applet.touchscreen__cur_x <= ((applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][107] : 1)) >> 1) + machine_button_spin_w) && 
							(applet.touchscreen__cur_y >= (applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][108] : 1))) &&
							(applet.touchscreen__cur_y <= (applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][108] : 1)) + machine_button_spin_h))
						{
							applet.propagateKeyPressedAndReleased(1);
						}
						else if((( button_pressed_bitmask >> 2 ) & 0x01) != 0 &&
							(applet.touchscreen__cur_x >= (applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][110] : 1))) && 
							(applet.touchscreen__cur_x <= (applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][110] : 1)) + machine_button_max_w) &&  	
							(applet.touchscreen__cur_y >= (applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][111] : 1))) &&
							(applet.touchscreen__cur_y <= (applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][111] : 1)) + machine_button_max_h))
						{
							applet.propagateKeyPressedAndReleased(4);
						}
						else if((( button_pressed_bitmask >> 0 ) & 0x01) != 0 &&
							(applet.touchscreen__cur_x >= 0) && (applet.touchscreen__cur_x <= (machine_button_menu_w + 0)) && 
							(applet.touchscreen__cur_y >= (applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][109] : 1))) &&
							(applet.touchscreen__cur_y <= (applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][109] : 1)) + machine_button_menu_h))
						{
							applet.propagateKeyPressedAndReleased(2);
						}
						else
						{
							// A release over no armed button clears all bits and the pressed key.
							// After a fired key the bits are left as they are here.
							button_pressed_bitmask = 0;
							current_pressed_key = -1;
						}
					}//end release
					else if(event == 0)
					{  
						// This value is computed but not read in the shown code; a long uptime
						// would overflow the int cast.
						int touch_x = (int)SystemClock.uptimeMillis();
						
						//disable other buttons if we are in the VIP tab
						if( !vip_tab_open )
						{
							//the spin button bit
							if(	(applet.touchscreen__cur_x >= ((applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][107] : 1)) >> 1)) && 
								(applet.touchscreen__cur_x <= ((applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][107] : 1)) >> 1) + machine_button_spin_w) && 
								(applet.touchscreen__cur_y >= (applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][108] : 1))) &&
								(applet.touchscreen__cur_y <= (applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][108] : 1)) + machine_button_spin_h))
							{  
								// Bits accumulate with OR and are only cleared on a release that
								// hits nothing, so spin and bet max are exclusive per press but
								// menu can be added on top.
								button_pressed_bitmask |= 0x02;
							}
							//the bet max button bit
							else if((applet.touchscreen__cur_x >= (applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][110] : 1))) && 
									(applet.touchscreen__cur_x <= (applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][110] : 1)) + machine_button_max_w) &&  	
									 (applet.touchscreen__cur_y >= (applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][111] : 1))) &&
									 (applet.touchscreen__cur_y <= (applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][111] : 1)) + machine_button_max_h) )
							{  
								button_pressed_bitmask |= 0x04;
							}
						}
						//autodetect menu button
						if( (applet.touchscreen__cur_x >= 0 ) && (applet.touchscreen__cur_x <= (machine_button_menu_w + 0)) && 
							(applet.touchscreen__cur_y >= (applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][109] : 1))) &&
							(applet.touchscreen__cur_y <= (applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][109] : 1)) + machine_button_menu_h) )
						{  
							// The menu button sits at the left edge, from x = 0 to half its sprite
							// width.
							button_pressed_bitmask |= 0x01;
						}
					}
				}
		}//end touch event method
}

package com.pellerio.BigWinSlots;

import android.os.SystemClock;

// Game screen canvas. paint() draws the reels, the paytable, the bonus game,
// the HUD and the big-win animation.
class PROJ_Canvas_Game extends GS60_Canvas {
	
	public boolean cash_in_sound_played;
	public int winning_animation_frame_index;
	public int cursor;
	public int asset_id;

	public GS60_Android_Image hud;
	public GS60_Android_Image hud_label_credits;
	public GS60_Android_Image hud_label_credit_line;
	public GS60_Android_Image hud_label_bet;
	public GS60_Android_Image hud_label_win;
	public GS60_Android_Image hud_label_lines;
	public GS60_Android_Image hud_arrows;

	public GS60_Android_Image hud_button_spin;
	public GS60_Android_Image hud_bet_max;
	public GS60_Android_Image hud_button_menu;

	public GS60_Android_Image hud_textbox;
	public GS60_Android_Image hud_textbox_1;
	public GS60_Android_Image hud_digit;
	public GS60_Android_Image hud_signs;
	public GS60_Android_Image currency_badge;
	public GS60_Android_Image ingame_title;
	public GS60_Android_Image ingame_title_bg;

	// machine_symbols_frames[symbol - 1][0] = frame while the reel runs
	// machine_symbols_frames[symbol - 1][1] = frame while the reel stands still
	// machine_symbols_frames[symbol - 1][x] = winning animation frame x
	public int machine_symbol_animation_frames;
	public int machine_symbol_frames_1;
	GS60_Android_Image[] machine_symbols_asset_1;
	GS60_Android_Image[] machine_symbols_asset_2;
	int[][] machine_symbols_frames;
	public GS60_Android_Image ingame_bg;
	public GS60_Android_Image machine_frame;
	public GS60_Android_Image pay_table_frame;

	int[][] wheels;
	
	public int machine_wheels;
	public int symbol_w;
	public int symbol_h;
	
	public int machine_maxline;
	int lines[][];
	int lines_off_y[][];
	
	public GS60_Android_Image pay_table_icons;

	public byte paytable_style;
	
	int winning_pattern_scatter[] = new int[32];
	
	public GS60_Android_Image winning_line_arrows;
    public GS60_Android_Image pay_table_stripe;
	public GS60_Android_Image bonus_bg;
	public GS60_Android_Image bonus_items;
	public GS60_Android_Image bonus_prizes;
	public GS60_Android_Image bonus_title_box;
	
	public GS60_Android_Image pay_table_any_one;
	public GS60_Android_Image pay_table_any_two;
	public GS60_Android_Image pay_table_any_three;
	public GS60_Android_Image pay_table_any_four;
	public GS60_Android_Image pay_table_any_mix;
	
	public boolean vip_tab_open;

	public GS60_Android_Image reel_fade;
   
	int[] wheels_length;
	public int previous_paint_time;
	
	public int symbol_frame_rate;

	public int canvas_state;
	
	int[] wheels_offset;
	
	public int winning_time;


	public int winning_lines;

	int bonus_types[];
	int [] bonus_values;

	public int num_of_winning_lines;
	
	public int num_of_winning_by_scatter_symbol;
	
	public int reel_state;
	public int last_winning_line_update_time;
	
	public int current_hilighted_winning_line;
	public int current_winning_scatter_symbol;
	
	public int last_speed_update_time;
	
	public long current_chips;
	public long current_tickling_credit;

	public long current_winning_count;
	public long total_winning_count;

	public long current_winning_with_scatter;

	public long tickling_credit_per_frame;
	public long current_winning;

	public int running_bits;

	public int paytable_height;
	public int paytable_y;

	public int init_winning_line_flash_time;

	int winning_line_color[];
	
	public int bonus_game_state;
	
	public int bonus_height;
	public int bonus_width;
	public int bonus_current_collected_chips;
	public int bonus_current_collected_VIP;
	public int bonus_current_collected_spins;
	public boolean playing_bonus_animation;
	public int collected_free_spin;
	public int coins_played;
	public boolean win_bonus_game;
	public int win_bonus_prize_multiplier;
	
	int item_types [];
	int item_open_time [];
	public boolean there_is_turning_card;
	
	int big_win_animation_time;
	int[] payout_patterns_big_win_off_x;
	int[] payout_patterns_big_win_off_y;
	int[] payout_patterns_big_win_speed_x;
	int[] payout_patterns_big_win_speed_y;
	
	public int current_bet_lines_entered;
    public int current_coins_entered;
 
	public GS60_Android_Image big_win_symbol;
	public boolean need_to_show_winning_line;
	public boolean stop_at_blank;
	
	public boolean counting_chip;

	int winning_lines_to_hilight[];
	int winning_lines_key_symbol_bitmask[];
	
	int wheels_stop[];
	
	int winning_scatter_big_win_symbol[];
	int winning_line_big_win_symbol[];
	public int big_win_line_bitmask;
	public int big_win_scatter_bitmask;

	public int button_pressed_bitmask;
	public int bonus_item_asset_row;
	public int bonus_item_state_bitmask;

	@Override
	public void paint ()
    {
        int GS60_TimeVal_Now;
        StringBuffer font_text = new StringBuffer(32);
        boolean finish_winning_line_animation;
        int GS60_TimeVal_Delta;
        // milliseconds
        GS60_TimeVal_Now = (int)SystemClock.uptimeMillis();
        
        // Record how much time has passed
        GS60_TimeVal_Delta = GS60_TimeVal_Now - previous_paint_time;
        
        // safeguard that protects against device misbehavior
        if ( GS60_TimeVal_Delta < 0 ) {
        	// A negative delta means the clock went backwards; a frame time of 100 ms is used
        	// instead.
        	GS60_TimeVal_Delta = 100;
        }
        // Gaps over one second (e.g. after a pause) are also replaced by 100 ms, so time-based
        // counters never jump.
        if ( GS60_TimeVal_Delta > 1000 ) {
        	GS60_TimeVal_Delta = 100;
        }
        
        // Update the time
        previous_paint_time = GS60_TimeVal_Now;
        
        // usage tracking
        applet.UsageTracking_Increment(1, 2000, GS60_TimeVal_Delta);
        applet.UsageTracking_Increment(1, applet.rewards_item_id[0][applet.casino_current_machine] + 2001 - 7000, GS60_TimeVal_Delta);

        // check time threshold (the bankroll period is 4 hours)
        int day_seconds = 24 * 60 * 60  / 6;
        // The bankroll check runs only on a resumed game with no free spins pending, while the
        // reels are idle (state 1 or 2) on the reel screen.
        if (applet.resumed_game && collected_free_spin == 0) {
        	if (reel_state == 1 || reel_state == 2) {
        		if (canvas_state == 0) {
        			// Index of the current 4-hour bucket since the epoch, e.g. 1,000,000,000 s /
        			// 14400 = 69444. A bucket that differs from the stored one forces a cash-out
        			// and opens menu 18.
        			int last_day = (int)(System.currentTimeMillis() / 1000) / day_seconds;
        			if (applet.last_bankroll_reset_time != last_day) {
        				applet.m_GS60_SoundMgr.StopAll();
        				cashOut();
        				applet.menu_mgr.ActivateMenu(18);
        			}
        		}
        	}
        }

        if (reel_state == 3) {
        	processSpinning();
        } else if (reel_state == 4) {
			// Frames 0 and 1 of each symbol are the running and still frames, so the win animation
			// starts at index 2. Example: rate 100 ms and 350 ms elapsed give 350 / 100 + 2 = 5.
			winning_animation_frame_index = (GS60_TimeVal_Now - last_winning_line_update_time) / symbol_frame_rate + 2;
            finish_winning_line_animation = false;
	    	countingChip();
                     
            // One full animation cycle is done. Reset to the still frame and restart the timer for
            // the next line.
            if (winning_animation_frame_index >= machine_symbol_animation_frames) {
                last_winning_line_update_time = GS60_TimeVal_Now;
                winning_animation_frame_index = 1;
                
                // The last winning line has been shown once.
                if (current_hilighted_winning_line >= num_of_winning_lines - 1) {
                	finish_winning_line_animation = true;
                }

                if (!finish_winning_line_animation) {
                	// A line with a pending big win is not left until its bit is cleared at the
                	// end of the big-win animation. Only then does the next wrap advance.
                	if (( (big_win_line_bitmask >> current_hilighted_winning_line) & 0x01) == 0) {
	                	current_hilighted_winning_line++;
	                	// The big-win animation starts at the moment its line becomes the
	                	// highlighted one.
	                	if (( (big_win_line_bitmask >> current_hilighted_winning_line) & 0x01) == 1) {
	                		initBigWinAnimation();
	                	}
                	}
                } else if (counting_chip == false) {
                
	                // check scatter symbols
	                if (num_of_winning_by_scatter_symbol > 0) {
	                    if (this.current_winning_with_scatter > 0) {
	                    	// The scatter payout counts up over one animation cycle, e.g. (10 - 2)
	                    	// * 100 = 800 ms for 10 frames at 100 ms.
	                    	startChipCount(this.current_winning_with_scatter, (machine_symbol_animation_frames - 2) * symbol_frame_rate);
	                    } else {
	                    	applet.m_GS60_SoundMgr.Play(applet.Sound_Winninig, 30, 0);
	                    }
	                    current_winning_scatter_symbol = 0;
	                	if (( (big_win_scatter_bitmask >> current_winning_scatter_symbol) & 0x01) == 1) {
	                		initBigWinAnimation();
	                	}
	                	
	                    // From here the scatter symbols are animated one after another in state 5.
	                    reel_state = 5; //scatter encountered
	                    last_winning_line_update_time = GS60_TimeVal_Now;
	                    // Starts at the first animation frame, skipping the running and still
	                    // frames.
	                    winning_animation_frame_index = 2;
	                    
	                } else {  // no scatter
                    applet.m_GS60_SoundMgr.StopAll();

                    if (this.win_bonus_game) {
                    	// A won bonus game goes to game state 6; otherwise it goes to state 2.
                    	switchGameState(6);
                    } else {
                    	switchGameState(2);
                    }
	                }
                }
            }
        } else if (reel_state == 5) {
	    	countingChip();

            winning_animation_frame_index = (GS60_TimeVal_Now - last_winning_line_update_time) / symbol_frame_rate + 2;
                      
            if (winning_animation_frame_index >= machine_symbol_animation_frames) {
                winning_animation_frame_index = 1;
                // As in state 4, a scatter with a pending big win is held until its animation
                // clears the bit.
                if (( (big_win_scatter_bitmask >> current_winning_scatter_symbol) & 0x01) == 0) {
                current_winning_scatter_symbol++;
                if (current_winning_scatter_symbol >= num_of_winning_by_scatter_symbol) {
                    // Clamped to the last scatter so that paint can still index
                    // winning_pattern_scatter and the big-win arrays.
                    current_winning_scatter_symbol = num_of_winning_by_scatter_symbol - 1;
                    
                    // The game state changes only after the chip count-up has finished. Until then
                    // this branch is re-checked on every cycle.
                    if (counting_chip == false) {
                        applet.m_GS60_SoundMgr.StopAll();

                        if (this.win_bonus_game) {
                        	switchGameState(6);
                        } else {
                        	switchGameState(2);
                        }
                    }
                } else {
                	applet.m_GS60_SoundMgr.Play(applet.Sound_Winninig, 30, 0);
                	if (( (big_win_scatter_bitmask >> current_winning_scatter_symbol) & 0x01) == 1) {
                		initBigWinAnimation();
                	}
                    last_winning_line_update_time = GS60_TimeVal_Now;
                }
                }
                
            }                        
        } else if (reel_state == 7) {
        	countingChip();
	    	// State 7 returns to the reel screen (state 2) only after both the chip count and the
	    	// bonus big-win animation are done.
	    	if (this.counting_chip == false && playing_bonus_animation == false) {             
				applet.m_GS60_SoundMgr.StopAll();
	            canvas_state = 0;
	            bonus_current_collected_spins = 0;
	            reel_state = 2;
			}
        	        	
        } else if (reel_state == 0) {
            if (cash_in_sound_played == false) {
                cash_in_sound_played = true;
				applet.m_GS60_SoundMgr.Play(applet.Sound_CountUpCredits, 30, 0);
            }
        	// Credits count up linearly at tickling_credit_per_frame per 100 ms. Example: 50 per
        	// 100 ms after 400 ms gives 200.
        	current_tickling_credit = tickling_credit_per_frame * (GS60_TimeVal_Now - last_speed_update_time) / 100;
        	
			// The count-up ends exactly at current_chips. That time is recorded so that all lines
			// flash for 1500 ms.
			if (current_tickling_credit >= current_chips) {
				current_tickling_credit = current_chips;
				reel_state = 1;
				init_winning_line_flash_time = GS60_TimeVal_Now;
				applet.m_GS60_SoundMgr.StopAll();
			}
        }
        
        int hud_height = hud.getHeight();
        int reel_off_center = applet.dph_screen_h__use_macro_instead >> 1; 
        // Every positional_data lookup falls back to 1 when the table is not loaded. top_border
        // and bot_border are symmetric around center_line, at an offset of [84] - [95].
        int top_border = reel_off_center - (applet.positional_data != null ? applet.positional_data[0][86] : 1) - (applet.positional_data != null ? applet.positional_data[0][84] : 1) + 
              (applet.positional_data != null ? applet.positional_data[0][95] : 1);
        int bot_border = reel_off_center - (applet.positional_data != null ? applet.positional_data[0][86] : 1) + (applet.positional_data != null ? applet.positional_data[0][84] : 1) - (applet.positional_data != null ? applet.positional_data[0][95] : 1);
        int center_line = reel_off_center - (applet.positional_data != null ? applet.positional_data[0][86] : 1);
        int reel_y;
        int bg_w, bg_h;
        int cur_off_x, cur_off_y, cur_draw_w, cur_draw_h;
        
        // Top of the machine frame. It places the reel window so that center_line sits midway
        // between it and the top of the HUD.
        int machine_frame_off_y = center_line * 2 + hud_height - applet.dph_screen_h__use_macro_instead + 1;

        int machine_width = (symbol_w * machine_wheels) + ((machine_wheels > 3 ? (applet.positional_data != null ? applet.positional_data[0][94] : 1) : (applet.positional_data != null ? applet.positional_data[0][93] : 1)) * (machine_wheels - 1));
        // Left margin plus machine width, which is the x of the right edge of the reels.
        int screen_center_x = ((applet.dph_screen_w__use_macro_instead - ((machine_wheels > 3 ? (applet.positional_data != null ? applet.positional_data[0][94] : 1) : (applet.positional_data != null ? applet.positional_data[0][93] : 1)) * (machine_wheels - 1)) - (symbol_w * machine_wheels)) >> 1) + machine_width;
        // frame around machine
        if (machine_frame == null || !machine_frame.isLoaded()) {
            if (machine_frame == null) {
                machine_frame = new GS60_Android_Image();
            }
            machine_frame.LoadImage("/machine_frame.png");
        }
        // The paytable frame uses the same image as the machine frame.
        if (pay_table_frame == null || !pay_table_frame.isLoaded()) {
            if (pay_table_frame == null) {
                pay_table_frame = new GS60_Android_Image();
            }
            pay_table_frame.LoadImage("/machine_frame.png");
        }
        
        int machine_frame_height = applet.dph_screen_h__use_macro_instead - machine_frame_off_y - hud_height;
        
        int pay_table_y = ingame_title_bg.getHeight();

        // When [170] is not 1, the paytable is always laid out above the machine; otherwise only
        // on the paytable screen.
        if (canvas_state == 1 || (applet.positional_data != null ? applet.positional_data[0][170] : 1) != 1) {
	        
	        int pay_table_padding = (machine_wheels == 5 ? (applet.positional_data != null ? applet.positional_data[0][146] : 1) : (applet.positional_data != null ? applet.positional_data[0][145] : 1));
	        if ((applet.positional_data != null ? applet.positional_data[0][170] : 1) != 1) {
	        	// The paytable fills the space between the title bar and the machine frame.
	        	paytable_height = machine_frame_off_y - (applet.positional_data != null ? applet.positional_data[0][147] : 1) - (applet.positional_data != null ? applet.positional_data[0][153] : 1) - pay_table_y;
	        	paytable_y = pay_table_y;
	        } else if ((applet.positional_data != null ? applet.positional_data[0][172] : 1) > 0) {
		        paytable_height = (applet.positional_data != null ? applet.positional_data[0][172] : 1);
		        int paytable_icon_h = pay_table_stripe.getHeight() >> 1;

		        if (paytable_style == 0) {
		        	// Rounded down to whole icon rows, e.g. 250 with 40-pixel rows gives 240.
		        	paytable_height = paytable_height / paytable_icon_h * paytable_icon_h;         
		        }

		        paytable_y = (applet.dph_screen_h__use_macro_instead - paytable_height) / 2;
	        } else {
	        
	        // The inner height is rounded down to a multiple of [154] (row height), with [152] and
	        // twice [153] added back as padding.
	        paytable_height = ((applet.dph_screen_h__use_macro_instead - pay_table_y - (applet.positional_data != null ? applet.positional_data[0][147] : 1) * 2 - (applet.positional_data != null ? applet.positional_data[0][152] : 1)) / (applet.positional_data != null ? applet.positional_data[0][154] : 1) * (applet.positional_data != null ? applet.positional_data[0][154] : 1) + (applet.positional_data != null ? applet.positional_data[0][152] : 1)) + (applet.positional_data != null ? applet.positional_data[0][153] : 1) * 2;
	        
	        // The shift applies to the whole difference, because - binds tighter than >>. The
	        // result is centered in the space below the title.
	        paytable_y = (applet.dph_screen_h__use_macro_instead - pay_table_y - paytable_height >> 1) + pay_table_y;
	        }
	        
	        if (pay_table_icons == null || !pay_table_icons.isLoaded()) {
	            if (pay_table_icons == null) {
	            	pay_table_icons = new GS60_Android_Image();
	            }
	            pay_table_icons.LoadImage("/paytable_icons_" + asset_id + ".png");
	        }
	        
	        if (pay_table_any_one == null || !pay_table_any_one.isLoaded()) {
	            if (pay_table_any_one == null) {
	            	pay_table_any_one = new GS60_Android_Image();
	            }
	            pay_table_any_one.LoadImage("/paytable_anyone.png");
	        }
	        if (pay_table_any_two == null || !pay_table_any_two.isLoaded()) {
	            if (pay_table_any_two == null) {
	            	pay_table_any_two = new GS60_Android_Image();
	            }
	            pay_table_any_two.LoadImage("/paytable_anytwo.png");
	        }
	        if (pay_table_any_three == null || !pay_table_any_three.isLoaded()) {
	            if (pay_table_any_three == null) {
	            	pay_table_any_three = new GS60_Android_Image();
	            }
	            pay_table_any_three.LoadImage("/paytable_anythree.png");
	        }
	        if (pay_table_any_four == null || !pay_table_any_four.isLoaded()) {
	            if (pay_table_any_four == null) {
	            	pay_table_any_four = new GS60_Android_Image();
	            }
	            pay_table_any_four.LoadImage("/paytable_anyfour.png");
	        }
	        if (pay_table_any_mix == null || !pay_table_any_mix.isLoaded()) {
	            if (pay_table_any_mix == null) {
	            	pay_table_any_mix = new GS60_Android_Image();
	            }
	            pay_table_any_mix.LoadImage("/paytable_anymixed.png");
	        }
        }

        if (canvas_state == 2 || (applet.positional_data != null ? applet.positional_data[0][170] : 1) != 1) {       
	        // draw background
	        bg_w = ingame_bg.getWidth();
	        bg_h = ingame_bg.getHeight();
	        cur_off_y = ingame_title_bg.getHeight();
	        
	        // Tiles the background from the title bar down to the machine frame; the last row and
	        // column of tiles are cut to fit.
	        while (cur_off_y < machine_frame_off_y) {
	        	cur_off_x = 0;
	        	cur_draw_h = (bg_h < machine_frame_off_y - cur_off_y) ? bg_h : (machine_frame_off_y - cur_off_y);
	            while (cur_off_x < applet.dph_screen_w__use_macro_instead) {
	            	cur_draw_w = (bg_w < applet.dph_screen_w__use_macro_instead - cur_off_x) ? bg_w : (applet.dph_screen_w__use_macro_instead - cur_off_x);
	            	// Source offset equals destination, so each tile shows the image as if it were
	            	// anchored at the screen origin.
	            	ingame_bg.DrawSubImage(cur_off_x, cur_off_y, cur_draw_w, cur_draw_h, cur_off_x, cur_off_y, 0xffffff, 0);
	                applet.NoClip();
	                cur_off_x += bg_w;
	            }
	            cur_off_y += bg_h;
	        }
	        
	        if (canvas_state == 2) {
	        	if ((applet.positional_data != null ? applet.positional_data[0][169] : 1) == 1) {
	        	// On the bonus screen the area above the machine becomes one hotspot, id 11103.
	        	applet.Touchscreen_HotspotRegistry_AddHotspot(0, ingame_title_bg.getHeight(), applet.dph_screen_w__use_macro_instead, machine_frame_off_y - ingame_title_bg.getHeight(), 11103, 24);
	        	}
	        }
        }
        
        // With the built-in paytable layout, the paytable is drawn on every screen except the
        // bonus game.
        if ((applet.positional_data != null ? applet.positional_data[0][170] : 1) != 1 && canvas_state != 2) {
        	renderPayTable();
        }

        
        // new frame for paytable
        if (canvas_state == 0 && (applet.positional_data != null ? applet.positional_data[0][170] : 1) == 1) {
	        pay_table_y = ingame_title_bg.getHeight();
	        applet.SetColor(0x000000);
	        applet.FillRect(0, pay_table_y, applet.dph_screen_w__use_macro_instead, machine_frame_off_y - pay_table_y);
	        bg_w = pay_table_frame.getWidth();
	        bg_h = pay_table_frame.getHeight();
	        applet.DrawExpandingBoxEx(pay_table_frame, 0, 0, applet.dph_screen_w__use_macro_instead, machine_frame_off_y, bg_w, bg_h, bg_w/3, bg_h/3, 1);
	        
	        // draw guide bar
	        applet.slot_font_bonus_text.SetFontAndColor(0, 0, 0);
	        applet.menu_mgr.sb_large.setLength(0);
	        applet.external_text_mgr.AppendStringBuffer(applet.menu_mgr.sb_large, 0, 175);
	        int table_title_w = applet.GetStringWidth(applet.menu_mgr.sb_large.toString());
	        
	        // vertical center
	        pay_table_y = (pay_table_y + machine_frame_off_y - applet.GetFontHeight()) / 2 - (applet.positional_data != null ? applet.positional_data[0][174] : 1);
	        
	        int table_title_x = (applet.dph_screen_w__use_macro_instead - table_title_w) / 2 - (applet.positional_data != null ? applet.positional_data[0][174] : 1);

	        if (bonus_title_box == null || !bonus_title_box.isLoaded()) {
	            if (bonus_title_box == null) {
	            	bonus_title_box = new GS60_Android_Image();
	            }
	            bonus_title_box.LoadImage("/bonus_titlebox.png");	            
	        }
	        
	        bg_w = bonus_title_box.getWidth();
	        bg_h = bonus_title_box.getHeight();
	        applet.DrawExpandingBoxEx(bonus_title_box, table_title_x, pay_table_y, table_title_w + (applet.positional_data != null ? applet.positional_data[0][174] : 1) * 2, applet.GetFontHeight() + (applet.positional_data != null ? applet.positional_data[0][174] : 1) * 2, bg_w, bg_h, bg_w/3, bg_h/3, 1);
	        applet.DrawString(applet.menu_mgr.sb_large.toString(), applet.dph_screen_w__use_macro_instead >> 1, pay_table_y + (applet.positional_data != null ? applet.positional_data[0][174] : 1), 1);
	        // The title box is also the hotspot with id 10008.
	        applet.Touchscreen_HotspotRegistry_AddHotspot(table_title_x, pay_table_y, table_title_w + (applet.positional_data != null ? applet.positional_data[0][174] : 1) * 2, applet.GetFontHeight() + (applet.positional_data != null ? applet.positional_data[0][174] : 1) * 2, 10008, 24);
	        
        }
        
        if (canvas_state == 2) {
        	renderBonusGame();
        }
                
        // draw border above betting
        bg_w = pay_table_frame.getWidth();
        bg_h = pay_table_frame.getHeight();
        applet.DrawExpandingBoxEx(pay_table_frame, 0, 0, applet.dph_screen_w__use_macro_instead, machine_frame_off_y, bg_w, bg_h, bg_w/3, bg_h/3, 1);

        
        // draw ingame background
        if (canvas_state == 0) {
	        bg_w = ingame_bg.getWidth();
	        bg_h = ingame_bg.getHeight();
	        cur_off_y = machine_frame_off_y;
	        
	        // Same tiling as above, but for the machine area.
	        while (cur_off_y < machine_frame_off_y + machine_frame_height) {
	        	cur_off_x = 0;
	        	cur_draw_h = (bg_h < machine_frame_off_y + machine_frame_height - cur_off_y) ? bg_h : (machine_frame_off_y + machine_frame_height - cur_off_y);
	            while (cur_off_x < applet.dph_screen_w__use_macro_instead) {
	            	cur_draw_w = (bg_w < applet.dph_screen_w__use_macro_instead - cur_off_x) ? bg_w : (applet.dph_screen_w__use_macro_instead - cur_off_x);
	            	ingame_bg.DrawSubImage(cur_off_x, cur_off_y, cur_draw_w, cur_draw_h, cur_off_x, cur_off_y, 0xffffff, 0);
	                applet.NoClip();
	                cur_off_x += bg_w;
	            }
	            cur_off_y += bg_h;
	        }

	        // wheels_length[] is the number of symbols per wheel
	        // wheels[][] is the list of symbols
	        // running_bits bitmask indicates whether the wheel is running
	        // wheels_offset[] is the position of the current viewing spot
	        int reel_x = (applet.dph_screen_w__use_macro_instead - (machine_wheels > 3 ? (applet.positional_data != null ? applet.positional_data[0][94] : 1) : (applet.positional_data != null ? applet.positional_data[0][93] : 1)) * (machine_wheels - 1) - machine_wheels * symbol_w) >> 1;
	        for (int wheel_id = 0; wheel_id < machine_wheels; wheel_id++) {
	            int cur_frame;
	            // wheels_offset is in pixels. The remainder is the sub-symbol scroll and the
	            // quotient is the strip row at the center, e.g. offset 250 with 100-pixel symbols
	            // gives row 2, shifted by 50 pixels.
	            int wheel_y = wheels_offset[wheel_id] % symbol_h;
	            int wheel_row_offset_id = wheels_offset[wheel_id] / symbol_h;
	            int current_line = 0;
	            // The first symbol's top edge is half a symbol above center_line, moved down by
	            // the scroll.
	            reel_y = (center_line - (symbol_h >> 1)) + wheel_y;
	            
	            // symbols from the center line downwards
            	while (reel_y < bot_border) {
            		// Bit wheel_id of running_bits is set while that wheel spins; it selects the
            		// blurred frame 0 over the still frame 1.
            		if (0 == (running_bits >> wheel_id & 1)) {
            			cur_frame = machine_symbols_frames[wheels[wheel_id][wheel_row_offset_id]-1][1];
            		} else {
            			cur_frame = machine_symbols_frames[wheels[wheel_id][wheel_row_offset_id]-1][0];
            		}

	            	// Symbols on the highlighted winning line animate only while a win is being
	            	// shown (state 4 or 2 with current_winning > 0).
	            	if (((reel_state == 4) || reel_state == 2) && current_winning > 0) {
	            		if (current_hilighted_winning_line >= 0) {
	            			if (stop_at_blank) {
	            				// With stop_at_blank, only the first row below center is checked.
	            				// Line value 0 matches an even stop and value 1 an odd stop.
	            				if ((lines[winning_lines_to_hilight[ current_hilighted_winning_line]][wheel_id] == 0 && current_line == 0 && wheels_stop[wheel_id] %2 == 0)
	            				|| (lines[winning_lines_to_hilight[ current_hilighted_winning_line]][wheel_id] == 1 && current_line == 0 && wheels_stop[wheel_id] %2 == 1)) {
	            					// Positions on the line that are not part of the win (bit
	            					// clear in the key-symbol mask) show fixed frame 2 instead of
	            					// animating.
	            					if ((winning_lines_key_symbol_bitmask[winning_lines_to_hilight[ current_hilighted_winning_line]] >> wheel_id & 1) == 0){
	            						cur_frame = 2;
	            					} else {
	            						cur_frame = machine_symbols_frames[wheels[wheel_id][wheel_row_offset_id]-1][winning_animation_frame_index];
	            					}
	            				}
	            				
	            			} else {
	            				if (lines[winning_lines_to_hilight[ current_hilighted_winning_line]][wheel_id] == current_line) {
	            					if ((winning_lines_key_symbol_bitmask[winning_lines_to_hilight[ current_hilighted_winning_line]] >> wheel_id & 1) == 0){
	            						cur_frame = 2;
	            					} else {
	            						cur_frame = machine_symbols_frames[wheels[wheel_id][wheel_row_offset_id]-1][winning_animation_frame_index];
	            					}
	            				}
	            			}
	            		}
	            		
    				} else {
    					if (reel_state == 5) {
    						// In the scatter state, every visible matching scatter symbol in rows
    						// 0 and 1 animates.
    						if (current_line <= 1 && wheels[wheel_id][wheel_row_offset_id] == winning_pattern_scatter[current_winning_scatter_symbol]) {
        						cur_frame = machine_symbols_frames[wheels[wheel_id][wheel_row_offset_id]-1][winning_animation_frame_index];
    						}
    					}
    				}
	            	
	            	// The last symbol is cut off at bot_border.
	            	int draw_symbol_h = (reel_y + symbol_h <= bot_border) ? symbol_h : (bot_border - reel_y);
	            	
	            	int frame_w = (machine_symbols_asset_1[wheels[wheel_id][wheel_row_offset_id] - 1].getWidth() / machine_symbol_frames_1);
	            	// scale the symbol when the configured symbol width differs from the asset frame width
	            	if ((machine_wheels == 5 ? (applet.positional_data != null ? applet.positional_data[0][197] : 1) : (applet.positional_data != null ? applet.positional_data[0][196] : 1)) != 0 && ((machine_wheels == 5 ? (applet.positional_data != null ? applet.positional_data[0][197] : 1) : (applet.positional_data != null ? applet.positional_data[0][196] : 1)) < frame_w - 1 || (machine_wheels == 5 ? (applet.positional_data != null ? applet.positional_data[0][197] : 1) : (applet.positional_data != null ? applet.positional_data[0][196] : 1)) > frame_w + 1)) {
	            		// Coordinates are 14-bit fixed point. The shifts bind after +, so this is
	            		// (symbol_w + reel_x) << 14.
	            		int left = reel_x << 14;
	            		int right = symbol_w + reel_x << 14;
	            		int top = reel_y << 14;
	            		int bottom = reel_y + draw_symbol_h << 14;
	            		// Frames at or past machine_symbol_frames_1 come from the second sheet,
	            		// with the index rebased to it.
	            		int src_x = (cur_frame < machine_symbol_frames_1 ? cur_frame : cur_frame - machine_symbol_frames_1) * frame_w << 14;
	            		int src_y = 0;
	            		int src_w = frame_w << 14;
	            		// Only the visible fraction of the source height is sampled, so a cut-off
	            		// symbol is clipped, not squashed.
	            		int src_h = machine_symbols_asset_1[wheels[wheel_id][wheel_row_offset_id] - 1].getHeight() * draw_symbol_h / symbol_h << 14;
	            		(cur_frame < machine_symbol_frames_1 ? machine_symbols_asset_1[wheels[wheel_id][wheel_row_offset_id] - 1] : machine_symbols_asset_2[wheels[wheel_id][wheel_row_offset_id] - 1])
	            				.DrawScaledSubImage(left, top, right, top, left, bottom, right, bottom, src_x, src_y, src_w, src_h, 0xffffff, 0);
	            	} else {
	            		// Unscaled path: the frame is selected by shifting the sheet left by frame
	            		// * symbol_w.
	            		GS60_Android_Image image = cur_frame < machine_symbol_frames_1 ? machine_symbols_asset_1[wheels[wheel_id][wheel_row_offset_id] - 1] : machine_symbols_asset_2[wheels[wheel_id][wheel_row_offset_id] - 1];
	            		image.DrawSubImage(reel_x, reel_y, this.symbol_w, draw_symbol_h, reel_x - (cur_frame < machine_symbol_frames_1 ? cur_frame : cur_frame - machine_symbol_frames_1) * this.symbol_w, reel_y, 0xffffff, 0);
	            		applet.NoClip();
	            	}
			        
	            	current_line++;
	            	
	                reel_y += symbol_h;
	                // Moving down goes to the previous strip entry. Adding the length first keeps
	                // the index non-negative, because Java % keeps the sign.
	                wheel_row_offset_id = (wheel_row_offset_id - 1 + wheels_length[wheel_id]) % wheels_length[wheel_id];
            	}

	        	// symbols above the center line
	        	reel_y = (center_line - (symbol_h >> 1) - symbol_h) + wheel_y;
	        	// Rows above the center start at the next strip entry, mirroring the downward
	        	// walk.
	        	wheel_row_offset_id = (wheels_offset[wheel_id] / symbol_h + 1) % wheels_length[wheel_id];

	        	current_line = -1;
	        	
            	// Continues while any part of the symbol is still below top_border.
            	while (reel_y + symbol_h > top_border) {
	                if (0 == (running_bits >> wheel_id & 1))  {
	                	cur_frame = machine_symbols_frames[wheels[wheel_id][wheel_row_offset_id]-1][1];
	                } else {
	                	cur_frame = machine_symbols_frames[wheels[wheel_id][wheel_row_offset_id]-1][0];
	                }
	            	if (((reel_state == 4) || reel_state == 2) && current_winning > 0) {
	            		if (current_hilighted_winning_line >= 0) {
	            			if (stop_at_blank) {
	            				// With stop_at_blank, rows above the center count only for odd
	            				// stops.
	            				if (current_line == lines[winning_lines_to_hilight[ current_hilighted_winning_line]][wheel_id] && wheels_stop[wheel_id] %2 == 1) {
	            					if ((winning_lines_key_symbol_bitmask[winning_lines_to_hilight[ current_hilighted_winning_line]] >> wheel_id & 1) == 0){
	            						cur_frame = 2;
	            					} else {
	            						cur_frame = machine_symbols_frames[wheels[wheel_id][wheel_row_offset_id]-1][winning_animation_frame_index];
	            					}
	            				}
	            			} else {
	            				if (current_line == lines[winning_lines_to_hilight[ current_hilighted_winning_line]][wheel_id]) {
	            					if ((winning_lines_key_symbol_bitmask[winning_lines_to_hilight[ current_hilighted_winning_line]] >> wheel_id & 1) == 0){
	            						cur_frame = 2;
	            					} else {
	            						cur_frame = machine_symbols_frames[wheels[wheel_id][wheel_row_offset_id]-1][winning_animation_frame_index];
	            					}
	            				}
	            			}
	            		}
    				} else {
    					if (reel_state == 5) {
    						// Only the row just above center (-1) is checked for scatters here.
    						if (current_line == -1 && wheels[wheel_id][wheel_row_offset_id] == winning_pattern_scatter[current_winning_scatter_symbol]) {
        						cur_frame = machine_symbols_frames[wheels[wheel_id][wheel_row_offset_id]-1][winning_animation_frame_index];
    						}
    					}
    				}		            	
	            	
	            	// Symbols crossing top_border are drawn from the border with reduced height.
	            	int draw_symbol_h = (reel_y >= top_border ? symbol_h : (symbol_h - top_border + reel_y));
	            	int draw_reel_y = reel_y >= top_border ? reel_y : top_border;

	            	int frame_w = (machine_symbols_asset_1[wheels[wheel_id][wheel_row_offset_id] - 1].getWidth() / machine_symbol_frames_1);
	            	if ((machine_wheels == 5 ? (applet.positional_data != null ? applet.positional_data[0][197] : 1) : (applet.positional_data != null ? applet.positional_data[0][196] : 1)) != 0 && ((machine_wheels == 5 ? (applet.positional_data != null ? applet.positional_data[0][197] : 1) : (applet.positional_data != null ? applet.positional_data[0][196] : 1)) < frame_w - 1 || (machine_wheels == 5 ? (applet.positional_data != null ? applet.positional_data[0][197] : 1) : (applet.positional_data != null ? applet.positional_data[0][196] : 1)) > frame_w + 1)) {
	            		int left = reel_x << 14;
	            		int right = symbol_w + reel_x << 14;
	            		int top = draw_reel_y << 14;
	            		int bottom = draw_reel_y + draw_symbol_h << 14;
	            		int src_x = (cur_frame < machine_symbol_frames_1 ? cur_frame : cur_frame - machine_symbol_frames_1) * frame_w << 14;
	            		int src_h = machine_symbols_asset_1[wheels[wheel_id][wheel_row_offset_id] - 1].getHeight() * draw_symbol_h / symbol_h << 14;
	            		// only the bottom part of a symbol clipped by the top border is shown
	            		int src_y = (machine_symbols_asset_1[wheels[wheel_id][wheel_row_offset_id] - 1].getHeight() << 14) - src_h;
	            		int src_w = frame_w << 14;
	            		(cur_frame < machine_symbol_frames_1 ? machine_symbols_asset_1[wheels[wheel_id][wheel_row_offset_id] - 1] : machine_symbols_asset_2[wheels[wheel_id][wheel_row_offset_id] - 1])
	            				.DrawScaledSubImage(left, top, right, top, left, bottom, right, bottom, src_x, src_y, src_w, src_h, 0xffffff, 0);
	            	} else {
	            		GS60_Android_Image image = cur_frame < machine_symbol_frames_1 ? machine_symbols_asset_1[wheels[wheel_id][wheel_row_offset_id] - 1] : machine_symbols_asset_2[wheels[wheel_id][wheel_row_offset_id] - 1];
	            		// Source y stays at the unclipped reel_y, so the top of the symbol is what
	            		// gets cut off.
	            		image.DrawSubImage(reel_x, draw_reel_y, this.symbol_w, draw_symbol_h, reel_x - (cur_frame < machine_symbol_frames_1 ? cur_frame : cur_frame - machine_symbol_frames_1) * this.symbol_w, reel_y, 0xffffff, 0);
	            		applet.NoClip();
	            	}
	            	
	            	current_line--;

	                reel_y -= symbol_h;
	                wheel_row_offset_id = (wheel_row_offset_id + 1) % wheels_length[wheel_id];	          	
	            // end of render current wheel
	            }
	            
	            // Wheel spacing is [94] for more than 3 wheels and [93] otherwise. It must match
	            // the reel_x formula above.
	            reel_x += (machine_wheels > 3 ? (applet.positional_data != null ? applet.positional_data[0][94] : 1) : (applet.positional_data != null ? applet.positional_data[0][93] : 1)) + this.symbol_w;
            	
	        // end of loop for wheels for this cycle
	        }

	        if (machine_wheels == 3) {
                if (reel_fade == null || !reel_fade.isLoaded()) {
                    if (reel_fade == null) {
                    	reel_fade = new GS60_Android_Image();
                    }
                    reel_fade.LoadImage("/3reel_fade.png");
                }

                bg_w = reel_fade.getWidth();
                bg_h = reel_fade.getHeight();
                
                // The fade overlay extends a further 10 pixels in its horizontal slice size.
                applet.DrawExpandingBoxEx(reel_fade, ((applet.dph_screen_w__use_macro_instead 
                		- (machine_wheels > 3 ? (applet.positional_data != null ? applet.positional_data[0][94] : 1) : (applet.positional_data != null ? applet.positional_data[0][93] : 1)) * (machine_wheels - 1)) - (symbol_w * machine_wheels)) >> 1, top_border, machine_width, bot_border - top_border, bg_w, bg_h, (bg_w / 3) + 10, bg_h / 3, 1);
	        }
	        
	        if (winning_line_arrows == null || !winning_line_arrows.isLoaded()) {
	            if (winning_line_arrows == null) {
	            	winning_line_arrows = new GS60_Android_Image();
	            }
	            winning_line_arrows.LoadImage("/3reel_line_arrows.png");
	        }
	        
	        int dynamic_offset_x; 
	        bg_w = winning_line_arrows.getWidth() >> 1;
	        // The arrow sheet has 2 columns (left and right arrows) and 9 rows; line i uses row i,
	        // so at most 9 lines have arrow art.
	        bg_h = winning_line_arrows.getHeight() / 9;
	        dynamic_offset_x = ((applet.dph_screen_w__use_macro_instead 
            		- (machine_wheels > 3 ? (applet.positional_data != null ? applet.positional_data[0][94] : 1) : (applet.positional_data != null ? applet.positional_data[0][93] : 1)) * (machine_wheels - 1)) - (symbol_w * machine_wheels) >> 1)
	        		+ (applet.positional_data != null ? applet.positional_data[0][99] : 1);
	        	        
	        // line arrows on both sides of the reels
	        for (int i = 0; i < machine_maxline; i++) {
	        	// Left arrows align with the line's y on the first wheel, right arrows with its y
	        	// on the last wheel.
	        	winning_line_arrows.DrawSubImage(dynamic_offset_x - (applet.positional_data != null ? applet.positional_data[0][105] : 1) - bg_w, lines_off_y[i][0] - (bg_h >> 1), 
    					bg_w, 
              			bg_h,
		    			dynamic_offset_x - (applet.positional_data != null ? applet.positional_data[0][105] : 1) - bg_w, 
		    			lines_off_y[i][0] - (bg_h >> 1) - (bg_h * i), 
		    			0xffffff, 0);
	            applet.NoClip();
	            int right_arrow_x = (applet.positional_data != null ? applet.positional_data[0][105] : 1)
	            		+ (((applet.dph_screen_w__use_macro_instead - (machine_wheels > 3 ? (applet.positional_data != null ? applet.positional_data[0][94] : 1) : (applet.positional_data != null ? applet.positional_data[0][93] : 1)) * (machine_wheels - 1) - machine_wheels * symbol_w) >> 1)
	            		- (applet.positional_data != null ? applet.positional_data[0][99] : 1))
	            		+ machine_width;
	            winning_line_arrows.DrawSubImage(right_arrow_x, 
						lines_off_y[i][machine_wheels - 1] - (bg_h >> 1), 
                    	bg_w,
                    	bg_h,
						right_arrow_x - bg_w, lines_off_y[i][machine_wheels - 1] - (bg_h >> 1) - (bg_h * i),
                            0xffffff, 0);
	            applet.NoClip();
	        }
	        
	        // draw stripe
        	int count = 0;
	        int max_draw_lines;
	        // && binds tighter than ||. The test reads: (highlighting a line in state 4) or state
	        // 2 or state 1.
	        if (current_hilighted_winning_line >= 0 && reel_state == 4 || reel_state == 2 || reel_state == 1) {
	        	if (reel_state == 2) {
	        		max_draw_lines = need_to_show_winning_line ? current_bet_lines_entered : 0;
	        	} else {
	        		// In state 4, lines up to and including the highlighted one are drawn.
	        		max_draw_lines = winning_lines_to_hilight[current_hilighted_winning_line] + 1;
	        	} 
	        	if (reel_state == 1 || reel_state == 0) {
	        		// For 1500 ms after the credit count-up, every line is shown; after that, only
	        		// the bet lines.
	        		if (GS60_TimeVal_Now - init_winning_line_flash_time < 1500) {
	        			max_draw_lines = machine_maxline;
	        		} else {
	        			max_draw_lines = current_bet_lines_entered; 
	        		}
	        	}
	        	
	        	// A line is hidden during the middle 200 ms of each 600 ms cycle. This applies to
	        	// the highlighted line in state 4, and to every line during the first 1500 ms of
	        	// state 1.
	        	for (int i = 0; i < max_draw_lines; i++) {
	        		// the hilighted line blinks
	        		if (((reel_state != 4 || winning_lines_to_hilight[current_hilighted_winning_line] != i)
	        				&& (reel_state != 1 || GS60_TimeVal_Now - init_winning_line_flash_time >= 1500)
	        				|| (GS60_TimeVal_Now - winning_time) / 200 % 3 != 1)
	        				&& ((winning_lines >> i & 1) != 0 || reel_state == 2 || reel_state == 1)) {
	        			
	        			// Lines are meant to appear one per 300 ms. count is never incremented
	        			// here, and the && binds before ||.
	        			if (count <= ((GS60_TimeVal_Now - winning_time) / 300) &&
	        					reel_state == 4 || reel_state == 2 || reel_state == 1) {
	        				dynamic_offset_x = ((applet.dph_screen_w__use_macro_instead 
                    		- (machine_wheels > 3 ? (applet.positional_data != null ? applet.positional_data[0][94] : 1) : (applet.positional_data != null ? applet.positional_data[0][93] : 1)) * (machine_wheels - 1)) - (symbol_w * machine_wheels) >> 1)
	        						+ (applet.positional_data != null ? applet.positional_data[0][99] : 1);
	        			    applet.SetColor(winning_line_color[i]);
        				}

	        			// stubs from the arrows to the first and the last reel
	        			applet.FillRect(dynamic_offset_x, lines_off_y[i][0] - ((applet.positional_data != null ? applet.positional_data[0][104] : 1) >> 1),
	        					((applet.dph_screen_w__use_macro_instead - (machine_wheels > 3 ? (applet.positional_data != null ? applet.positional_data[0][94] : 1) : (applet.positional_data != null ? applet.positional_data[0][93] : 1)) * (machine_wheels - 1) - machine_wheels * symbol_w) >> 1) + this.symbol_w / 2 - dynamic_offset_x,
	        					(applet.positional_data != null ? applet.positional_data[0][104] : 1));
	        			int target_point_x = ((applet.dph_screen_w__use_macro_instead - (machine_wheels > 3 ? (applet.positional_data != null ? applet.positional_data[0][94] : 1) : (applet.positional_data != null ? applet.positional_data[0][93] : 1)) * (machine_wheels - 1) - machine_wheels * symbol_w) >> 1) + machine_width - this.symbol_w / 2 - 1;
	        			applet.FillRect(target_point_x, lines_off_y[i][machine_wheels - 1] - ((applet.positional_data != null ? applet.positional_data[0][104] : 1) >> 1),
	        					((applet.dph_screen_w__use_macro_instead - (machine_wheels > 3 ? (applet.positional_data != null ? applet.positional_data[0][94] : 1) : (applet.positional_data != null ? applet.positional_data[0][93] : 1)) * (machine_wheels - 1) - machine_wheels * symbol_w) >> 1) + this.symbol_w / 2 - dynamic_offset_x + 1,
	        					(applet.positional_data != null ? applet.positional_data[0][104] : 1));
	        	        	
        				dynamic_offset_x = ((applet.dph_screen_w__use_macro_instead - (machine_wheels > 3 ? (applet.positional_data != null ? applet.positional_data[0][94] : 1) : (applet.positional_data != null ? applet.positional_data[0][93] : 1)) * (machine_wheels - 1) - machine_wheels * symbol_w) >> 1) + this.symbol_w / 2;
            			for (int j = 0; j < machine_wheels - 1; j++) {
            				// Level segments are one rectangle. Sloped segments are drawn as [104]
            				// stacked one-pixel lines to give them thickness.
            				if (lines_off_y[i][j] == lines_off_y[i][j + 1]) {
                				applet.FillRect(dynamic_offset_x, lines_off_y[i][j] - ((applet.positional_data != null ? applet.positional_data[0][104] : 1) >> 1), this.symbol_w + (machine_wheels > 3 ? (applet.positional_data != null ? applet.positional_data[0][94] : 1) : (applet.positional_data != null ? applet.positional_data[0][93] : 1)), (applet.positional_data != null ? applet.positional_data[0][104] : 1));
            				} else {
	            				for (int k = 0; k < (applet.positional_data != null ? applet.positional_data[0][104] : 1); k++) {
	            					applet.DrawLine(dynamic_offset_x, lines_off_y[i][j] - ((applet.positional_data != null ? applet.positional_data[0][104] : 1) >> 1) + k, dynamic_offset_x + this.symbol_w + (machine_wheels > 3 ? (applet.positional_data != null ? applet.positional_data[0][94] : 1) : (applet.positional_data != null ? applet.positional_data[0][93] : 1)), lines_off_y[i][j + 1] - ((applet.positional_data != null ? applet.positional_data[0][104] : 1) >> 1) + k);
	            				}
	            			}
            				dynamic_offset_x += (machine_wheels > 3 ? (applet.positional_data != null ? applet.positional_data[0][94] : 1) : (applet.positional_data != null ? applet.positional_data[0][93] : 1)) + this.symbol_w;
            			}
        			}
	        	}
	        }
	        
	        bg_w = machine_frame.getWidth();
	        bg_h = machine_frame.getHeight();
	        // The machine frame is drawn after the reels and lines so that it covers their edges.
	        applet.DrawExpandingBoxEx(machine_frame, 0, machine_frame_off_y, applet.dph_screen_w__use_macro_instead, machine_frame_height, bg_w, bg_h, bg_w/3, bg_h/3, 1);
        }

        if (canvas_state == 2) {
	        // draw ingame background
        	bg_w = ingame_bg.getWidth();
	        bg_h = ingame_bg.getHeight();
	        cur_off_y = machine_frame_off_y;
	        
	        while (cur_off_y < machine_frame_off_y + machine_frame_height) {
	        	cur_off_x = 0;
	        	cur_draw_h = (bg_h < machine_frame_off_y + machine_frame_height - cur_off_y) ? bg_h : (machine_frame_off_y + machine_frame_height - cur_off_y);
	            while (cur_off_x < applet.dph_screen_w__use_macro_instead) {
	            	cur_draw_w = (bg_w < applet.dph_screen_w__use_macro_instead - cur_off_x) ? bg_w : (applet.dph_screen_w__use_macro_instead - cur_off_x);
	            	ingame_bg.DrawSubImage(cur_off_x, cur_off_y, cur_draw_w, cur_draw_h, cur_off_x, cur_off_y, 0xffffff, 0);
	                applet.NoClip();
	                cur_off_x += bg_w;
	            }
	            cur_off_y += bg_h;
	        }
	        bg_w = machine_frame.getWidth();
	        bg_h = machine_frame.getHeight();
	        applet.DrawExpandingBoxEx(machine_frame, 0, machine_frame_off_y, applet.dph_screen_w__use_macro_instead, machine_frame_height, bg_w, bg_h, bg_w/3, bg_h/3, 1);
	        
            if (bonus_bg == null || !bonus_bg.isLoaded()) {
                if (bonus_bg == null) {
                	bonus_bg = new GS60_Android_Image();
                }
                bonus_bg.LoadImage("/bonus_bg_" + asset_id + ".png");
            }
            
            if (bonus_items == null || !bonus_items.isLoaded()) {
                if (bonus_items == null) {
                	bonus_items = new GS60_Android_Image();
                }
                bonus_items.LoadImage("/bonus_items_"+ asset_id + ".png");
            }

            if (bonus_prizes == null || !bonus_prizes.isLoaded()) {
                if (bonus_prizes == null) {
                	bonus_prizes = new GS60_Android_Image();
                }
                bonus_prizes.LoadImage("/bonus_prizes.png");
            }
            
            bonus_bg.DrawImage((applet.dph_screen_w__use_macro_instead >> 1) - (bonus_bg.getWidth() >> 1), (machine_frame_height >> 1) + machine_frame_off_y - (bonus_bg.getHeight() >> 1), 0xffffff, 0);
            
            int reel_off_y = machine_frame_off_y + ((machine_frame_height - bonus_bg.getHeight()) / 2) + (applet.positional_data != null ? applet.positional_data[0][199] : 1);
            
            // the item sheet has 5 frames in 2 rows
            bg_w = bonus_items.getWidth() / 5;
            bg_h = bonus_items.getHeight() / 2;
            
            int pr_w = bonus_prizes.getWidth() / 4;
            int pr_h = bonus_prizes.getHeight() / 2;
            
            int off_x_dif = 0;
            int off_y_dif = 0;
            
            if (bonus_width > 1) {
            	// Gap between bonus items that fills the background minus its [198] margins. The
            	// width > 1 guard avoids a division by zero for a single column.
            	off_x_dif = (bonus_bg.getWidth() - (applet.positional_data != null ? applet.positional_data[0][198] : 1) * 2 - (bonus_width * bg_w)) / (bonus_width - 1);
            }
            if (bonus_height > 1) {
            	off_y_dif = (bonus_bg.getHeight() - (applet.positional_data != null ? applet.positional_data[0][199] : 1) * 2 - (bonus_height * bg_h)) / (bonus_height - 1);
            }
            
            for (int r = 0; r < bonus_height; r++) {
            	int item_index;
            	int current_frame;
            	int reel_off_x = (applet.dph_screen_w__use_macro_instead - bonus_bg.getWidth()) / 2 + (applet.positional_data != null ? applet.positional_data[0][198] : 1);
            	for (int c = 0; c < bonus_width; c++) {
                    item_index = r * bonus_width + c;
                    current_frame = 0;
                    // item_open_time is -1 when fully open and 0 when closed; otherwise it is the
                    // start time of the turn. Once the game has ended (state 1), every card shows
                    // open.
                    if (item_open_time[item_index] == -1 || bonus_game_state == 1) {
                    	current_frame = 4;
                    } else if (item_open_time[item_index] == 0) {
                    	// closed
                    	current_frame = 0;
                    } else {
                    	// A card turns one frame per 100 ms, so 5 frames take 500 ms.
                    	current_frame = ((int)SystemClock.uptimeMillis() - item_open_time[item_index]) / 100;
                    }
                    // Collection runs once per card: the time is set to -1 here, and the -1 path
                    // then yields frame 4 without coming back into this block.
                    if (current_frame >= 5) {
                    	there_is_turning_card = false;
                    	current_frame = 4;
                    	item_open_time[item_index] = -1;
                    	
                    	// collect
                    	if (bonus_types[item_types[item_index]] == 1) {
                    		bonus_current_collected_spins += 1;
                    	} else if (bonus_types[item_types[item_index]] == 2) {
                			// Prize values are multiplied by win_bonus_prize_multiplier, e.g. 50 x
                			// 2 = 100.
                			bonus_current_collected_VIP += bonus_values[item_types[item_index]] * win_bonus_prize_multiplier;
                    	} else if (bonus_types[item_types[item_index]] == 3) {
                			bonus_current_collected_chips += bonus_values[item_types[item_index]] * win_bonus_prize_multiplier;
                    	} else if (bonus_types[item_types[item_index]] == 0) {
                			bonus_current_collected_chips += bonus_values[item_types[item_index]] * win_bonus_prize_multiplier;
                    		bonus_game_state = 1;
                    		switchGameState(7);
                    	}
                    }
                    
                    bonus_items.DrawSubImage(reel_off_x, reel_off_y, bg_w, bg_h, reel_off_x - current_frame * bg_w, reel_off_y - bonus_item_asset_row * bg_h, 0xffffff, 0);
                    applet.NoClip();
                    // No hotspots are registered while a card is turning, so only one card can
                    // turn at a time.
                    if (there_is_turning_card == false) {
	                    if ((((bonus_item_state_bitmask >> item_index) & 1) == 0) && (bonus_game_state == 0)) {
	                    	// Unopened cards get hotspot ids 11000 + index. After the game ends,
	                    	// one full-screen hotspot 11101 continues.
	                    	applet.Touchscreen_HotspotRegistry_AddHotspot(reel_off_x, reel_off_y, bg_w, bg_h, item_index + 11000, 24);
	                    } else if (((bonus_item_state_bitmask >> item_index) & 1) == 1 && bonus_types[item_types[item_index]] == 0 && (bonus_game_state == 1)) {
	                    	applet.Touchscreen_HotspotRegistry_AddHotspot(0, 0, applet.dph_screen_w__use_macro_instead, applet.dph_screen_h__use_macro_instead, 11101, 24);
	                    }
                    }
                    // the card is fully turned: show its prize
                    if (current_frame == 4) {
	                    // Prize types 1 and 2 are centered on the card; the others sit at offset
	                    // [200]. Closed cards revealed at the end use the second row of the prize
	                    // sheet.
	                    bonus_prizes.DrawSubImage(reel_off_x - (pr_w - bg_w) / 2,
	                    		bonus_types[item_types[item_index]] != 1 && bonus_types[item_types[item_index]] != 2 ? reel_off_y + (applet.positional_data != null ? applet.positional_data[0][200] : 1) : reel_off_y - (pr_h - bg_h) / 2,
	                    		pr_w, pr_h, 
	                    		reel_off_x - (pr_w - bg_w) / 2 - bonus_types[item_types[item_index]] * pr_w, 
	                    		bonus_types[item_types[item_index]] != 1 && bonus_types[item_types[item_index]] != 2 ? reel_off_y + (applet.positional_data != null ? applet.positional_data[0][200] : 1) : reel_off_y - (pr_h - bg_h) / 2 - (item_open_time[item_index] == 0 ? pr_h : 0), 
	                    		0xffffff, 0);
	                    
	                    applet.NoClip();
	                    
	                    // Type 1 (a free spin) shows no number. Numbers on unpicked cards,
	                    // revealed at the end, use style 3 instead of 2.
	                    if (bonus_types[item_types[item_index]] != 1) {
		                    drawIntValue(bonus_values[item_types[item_index]] * win_bonus_prize_multiplier, false,
		                    		bonus_types[item_types[item_index]] == 2 ? reel_off_x + (applet.positional_data != null ? applet.positional_data[0][202] : 1) : reel_off_x + bg_w / 2, 
		                    		bonus_types[item_types[item_index]] == 2 ? reel_off_y + (applet.positional_data != null ? applet.positional_data[0][203] : 1) : reel_off_y + (applet.positional_data != null ? applet.positional_data[0][201] : 1), 0, applet.dph_screen_h__use_macro_instead, 1, item_open_time[item_index] == 0 && bonus_game_state == 1 ? 3 : 2);
	                    }
                    }
                    reel_off_x += off_x_dif + bg_w;
            	}
            	reel_off_y += off_y_dif + bg_h;
            }
        }


	    int menu_bar_off_x = (applet.dph_screen_w__use_macro_instead - hud.getWidth()) >> 1;
        int menu_bar_off_y = applet.dph_screen_h__use_macro_instead - hud_height;
        bg_w = hud.getWidth();
        bg_h = hud_height;
        applet.DrawExpandingBoxEx(hud, 0, menu_bar_off_y, applet.dph_screen_w__use_macro_instead, bg_h, bg_w, bg_h, bg_w/3, bg_h/3, 1);

        // draw spin button
    	bg_w = hud_button_spin.getWidth() / 2;
    	bg_h = hud_button_spin.getHeight();
      	hud_button_spin.DrawSubImage( 
      			(applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][107] : 1)) >> 1, // start x
      			applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][108] : 1), // start y
	      		bg_w,
	      		bg_h,
      			((applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][107] : 1)) >> 1) - ((button_pressed_bitmask >> 1 & 1) != 0 ? bg_w : 0), // src x
      			applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][108] : 1), 
      			0xffffff, 
      			0);
      	applet.NoClip();
        
        bg_w = hud_bet_max.getWidth() / 2;
    	bg_h = hud_bet_max.getHeight();
 
        hud_bet_max.DrawSubImage( 
      			applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][110] : 1), // start x
      			applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][111] : 1), // start y
	      		bg_w,
	      		bg_h,
      			applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][110] : 1) - ((button_pressed_bitmask >> 2 & 1) != 0 ? bg_w : 0), // src x
      			applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][111] : 1), 
      			0xffffff, 
      			0);
        applet.NoClip();

        if (hud_button_menu == null || !hud_button_menu.isLoaded()) {
            if (hud_button_menu == null) {
            	hud_button_menu = new GS60_Android_Image();
            }
            hud_button_menu.LoadImage("/hud_menu.png");
        }
        bg_w = hud_button_menu.getWidth() / 2;
        
        bg_h = hud_button_menu.getHeight();
        
        hud_button_menu.DrawSubImage( 
	      		0,
	    		applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][109] : 1), // start y
	    		bg_w,
	    		bg_h,
	    		0 - ((button_pressed_bitmask >> 0 & 1) != 0 ? bg_w : 0), // src x
	    		applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][109] : 1), 
	    		0xffffff, 
	    		0);
        applet.NoClip();
        
		bg_w = hud_textbox.getWidth();
        bg_h = hud_textbox.getHeight();
        
        applet.DrawExpandingBoxEx(hud_textbox, applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][114] : 1) - ((applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][0] : 1)) >> 1) / 2, applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][115] : 1), (applet.positional_data != null ? applet.positional_data[0][116] : 1), (applet.positional_data != null ? applet.positional_data[0][117] : 1), bg_w, bg_h, bg_w/3, bg_h/3, 1);
        // label
        if (hud_label_credits == null || !hud_label_credits.isLoaded()) {
            if (hud_label_credits == null) {
            	hud_label_credits = new GS60_Android_Image();
            }
            hud_label_credits.LoadImage("/label_credits.png");
        }
        hud_label_credits.DrawImage( 
        		applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][114] : 1) - ((applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][0] : 1)) >> 1) / 2 + (applet.positional_data != null ? applet.positional_data[0][112] : 1), 
        		applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][115] : 1) + (applet.positional_data != null ? applet.positional_data[0][113] : 1), 
        		0xffffff, 0);
        
        // While a win is counting, credits show the balance before the win plus the amount counted
        // so far. Example: 1000 chips with a 200 win, 80 counted so far, shows 880.
        long current_display_amount = reel_state == 0 ? current_tickling_credit : ((reel_state == 4 || reel_state == 5 || reel_state == 7) ? (current_chips - current_winning + total_winning_count + current_winning_count) : current_chips);

        drawIntValue(current_display_amount, true, applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][114] : 1) - ((applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][0] : 1)) >> 1) / 2 + (applet.positional_data != null ? applet.positional_data[0][116] : 1), 
        		applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][115] : 1) + (applet.positional_data != null ? applet.positional_data[0][118] : 1), 
	      		0, applet.dph_screen_h__use_macro_instead, 2, 0);
        
        // bet line, hilighted when selected
        GS60_Android_Image hud_img = cursor == 1 ? hud_textbox_1 : hud_textbox;
        bg_w = hud_img.getWidth();
        bg_h = hud_img.getHeight();
        applet.DrawExpandingBoxEx(hud_img, (applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][120] : 1)) / 2, applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][119] : 1), (applet.positional_data != null ? applet.positional_data[0][120] : 1), (applet.positional_data != null ? applet.positional_data[0][121] : 1), bg_w, bg_h, bg_w/3, bg_h/3, 1);
        //button label
        if (hud_label_credit_line == null || !hud_label_credit_line.isLoaded()) {
            if (hud_label_credit_line == null) {
            	hud_label_credit_line = new GS60_Android_Image();
            }
            hud_label_credit_line.LoadImage("/label_credit_line.png");
        }
        hud_label_credit_line.DrawImage( 
        		(applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][120] : 1)) / 2 + (applet.positional_data != null ? applet.positional_data[0][112] : 1), 
        		applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][119] : 1) + (applet.positional_data != null ? applet.positional_data[0][113] : 1), 
        		0xffffff, 0);
        
        // textbox plus
        if (hud_arrows == null || !hud_arrows.isLoaded()) {
            if (hud_arrows == null) {
            	hud_arrows = new GS60_Android_Image();
            }
            hud_arrows.LoadImage("/hud_plus.png");
        }
        
        bg_w = hud_arrows.getWidth();
        bg_h = hud_arrows.getHeight();
        
        int hud_arrow_off_x, hud_arrow_off_y;
        hud_arrow_off_x = (applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][120] : 1)) / 2;
        hud_arrow_off_x += (applet.positional_data != null ? applet.positional_data[0][106] : 1);
        hud_arrow_off_x += (applet.positional_data != null ? applet.positional_data[0][120] : 1) - bg_w;
        
	    hud_arrow_off_y = applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][119] : 1);
        hud_arrow_off_y += ((applet.positional_data != null ? applet.positional_data[0][121] : 1) - bg_h) >> 1;
        
        hud_arrows.DrawImage( 
        		hud_arrow_off_x, 
        		hud_arrow_off_y, 
        		0xffffff, 0);

        drawIntValue(current_coins_entered, true, hud_arrow_off_x, 
        		applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][119] : 1) + (applet.positional_data != null ? applet.positional_data[0][122] : 1), 
                0, applet.dph_screen_h__use_macro_instead, 2, 0);
        
        // credit line, hilighted when selected
        hud_img = cursor == 0 ? hud_textbox_1 : hud_textbox;
	    bg_w = hud_img.getWidth();
        bg_h = hud_img.getHeight();
        
        applet.DrawExpandingBoxEx(hud_img, (applet.positional_data != null ? applet.positional_data[0][125] : 1) + ((applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][0] : 1)) >> 1) / 2, 
        		applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][126] : 1)
        		, (applet.positional_data != null ? applet.positional_data[0][127] : 1), 
        		(applet.positional_data != null ? applet.positional_data[0][128] : 1)
        		, bg_w, bg_h, bg_w/3, bg_h/3, 1);

	    if (hud_label_lines == null || !hud_label_lines.isLoaded()) {
	        if (hud_label_lines == null) {
	        	hud_label_lines = new GS60_Android_Image();
	        }
	        hud_label_lines.LoadImage("/label_lines.png");
	    }
	    hud_label_lines.DrawImage( 
	    		((applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][0] : 1)) >> 1) / 2 + (applet.positional_data != null ? applet.positional_data[0][125] : 1) + (applet.positional_data != null ? applet.positional_data[0][112] : 1), 
	    		applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][126] : 1) + (applet.positional_data != null ? applet.positional_data[0][113] : 1), 
	    		0xffffff, 0);
        
        bg_w = hud_arrows.getWidth();
        bg_h = hud_arrows.getHeight();
        
        hud_arrow_off_x = (applet.positional_data != null ? applet.positional_data[0][125] : 1);
        hud_arrow_off_x += ((applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][0] : 1)) >> 1) / 2;
        hud_arrow_off_x += (applet.positional_data != null ? applet.positional_data[0][106] : 1);
        hud_arrow_off_x += (applet.positional_data != null ? applet.positional_data[0][127] : 1) - bg_w;
	    hud_arrow_off_y = applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][126] : 1);
        hud_arrow_off_y += ((applet.positional_data != null ? applet.positional_data[0][128] : 1) - bg_h) >> 1;
				
		hud_arrows.DrawImage( 
      			hud_arrow_off_x, 
      			hud_arrow_off_y, 
      			0xffffff, 0);
          
        drawIntValue(current_bet_lines_entered, true, hud_arrow_off_x, applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][126] : 1) + (applet.positional_data != null ? applet.positional_data[0][129] : 1), 0, applet.dph_screen_h__use_macro_instead, 2, 0);
        
        if (hud_signs == null || !hud_signs.isLoaded()) {
            if (hud_signs == null) {
            	hud_signs = new GS60_Android_Image();
            }
            hud_signs.LoadImage("/hud_signs.png");
        }
        bg_w = hud_signs.getWidth() / 2;
        bg_h = hud_signs.getHeight();
        int sign_x = ((applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][0] : 1)) >> 1) * 3 / 4 + (applet.positional_data != null ? applet.positional_data[0][125] : 1) + (applet.positional_data != null ? applet.positional_data[0][127] : 1) + (applet.positional_data != null ? applet.positional_data[0][123] : 1);
        int sign_y = applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][126] : 1) + (applet.positional_data != null ? applet.positional_data[0][124] : 1);
        hud_signs.DrawSubImage(sign_x, sign_y, bg_w, bg_h, sign_x, sign_y, 0xffffff, 0); 
        applet.NoClip();
        
        sign_x = (applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][120] : 1)) / 2 + (applet.positional_data != null ? applet.positional_data[0][120] : 1) + (applet.positional_data != null ? applet.positional_data[0][123] : 1) + ((applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][0] : 1)) >> 1) / 4;
        hud_signs.DrawSubImage(sign_x, sign_y, bg_w, bg_h, sign_x - bg_w, sign_y, 0xffffff, 0); 
        applet.NoClip();
	    
        // bet
    	bg_w = hud_textbox.getWidth();
        bg_h = hud_textbox.getHeight();
        applet.DrawExpandingBoxEx(hud_textbox, 
        applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][130] : 1)
        , applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][131] : 1)
        , (applet.positional_data != null ? applet.positional_data[0][132] : 1)
        , (applet.positional_data != null ? applet.positional_data[0][133] : 1)
        , bg_w, bg_h, bg_w/3, bg_h/3, 1);

        // label
        if (hud_label_bet == null || !hud_label_bet.isLoaded()) {
            if (hud_label_bet == null) {
            	hud_label_bet = new GS60_Android_Image();
            }
            hud_label_bet.LoadImage("/label_bet.png");
        }
        hud_label_bet.DrawImage( 
        		applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][130] : 1) + (applet.positional_data != null ? applet.positional_data[0][112] : 1), 
        		applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][131] : 1) + (applet.positional_data != null ? applet.positional_data[0][113] : 1), 
        		0xffffff, 0);
        

        // During free spins, four fixed glyphs from the digit sheet replace the bet value.
        if (this.collected_free_spin > 0) {
        	// digit sheet: 16 columns, 3 rows
        	bg_w = hud_digit.getWidth() / 16;
        	bg_h = hud_digit.getHeight() / 3;
        	
	        int [] free_spin_numbers = new int [4];
	        free_spin_numbers[0] = 15;
	        free_spin_numbers[1] = 15;
	        free_spin_numbers[2] = 14;
	        free_spin_numbers[3] = 13;
	        int i = 0;
	        int digit;
	        int cur_img_x_offset;
	        int cur_img_y_offset;
	        cur_img_x_offset = applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][130] : 1);
	        cur_img_x_offset += (applet.positional_data != null ? applet.positional_data[0][132] : 1);
	        cur_img_x_offset -= bg_w * 2;
	        cur_img_y_offset = applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][131] : 1);
	        cur_img_y_offset += (applet.positional_data != null ? applet.positional_data[0][134] : 1);
	        
        	// Glyphs are drawn right to left, starting two glyph widths inside the box's right
        	// edge.
        	while (i < 4) {
			    digit = free_spin_numbers[i];
			    hud_digit.DrawSubImage(cur_img_x_offset, cur_img_y_offset, bg_w, bg_h, cur_img_x_offset - (digit * bg_w), cur_img_y_offset, 0xffffff, 0);
			    applet.NoClip();
			    i++;
			    cur_img_x_offset -= (applet.positional_data != null ? applet.positional_data[0][141] : 1) + bg_w;
	        } 
        } else {
        	drawIntValue(coins_played, true, applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][130] : 1) + (applet.positional_data != null ? applet.positional_data[0][132] : 1), 
        			applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][131] : 1) + (applet.positional_data != null ? applet.positional_data[0][134] : 1), 
	      		0, applet.dph_screen_h__use_macro_instead, 2, 0);
        }
        
        // win line
	    bg_w = hud_textbox.getWidth();
        bg_h = hud_textbox.getHeight();
        applet.DrawExpandingBoxEx(hud_textbox, 
        (applet.positional_data != null ? applet.positional_data[0][135] : 1) + ((applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][0] : 1)) >> 1) / 2, 
        applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][136] : 1), 
        (applet.positional_data != null ? applet.positional_data[0][137] : 1), 
        (applet.positional_data != null ? applet.positional_data[0][138] : 1), bg_w, bg_h, bg_w/3, bg_h/3, 1);

        if (hud_label_win == null || !hud_label_win.isLoaded()) {
            if (hud_label_win == null) {
            	hud_label_win = new GS60_Android_Image();
            }
            hud_label_win.LoadImage("/label_win.png");
        }
        hud_label_win.DrawImage( 
        		(applet.positional_data != null ? applet.positional_data[0][112] : 1) + (applet.positional_data != null ? applet.positional_data[0][135] : 1) + ((applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][0] : 1)) >> 1) / 2,
        		applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][136] : 1) + (applet.positional_data != null ? applet.positional_data[0][113] : 1), 
        		0xffffff, 0);
        

        current_display_amount = total_winning_count + current_winning_count;
        
        drawIntValue(current_display_amount, true, ((applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][0] : 1)) >> 1) / 2 + (applet.positional_data != null ? applet.positional_data[0][135] : 1) + (applet.positional_data != null ? applet.positional_data[0][137] : 1), 
        		applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][136] : 1) + (applet.positional_data != null ? applet.positional_data[0][139] : 1), 
	      		0, applet.dph_screen_h__use_macro_instead, 2, 0);
        
        if (currency_badge == null || !currency_badge.isLoaded()) {
        	if (currency_badge == null) {
        		currency_badge = new GS60_Android_Image();
            }
        	currency_badge.LoadImage("/ingame_currency_badge.png");
        }
        
        // badge sheet holds 13 badges side by side
        bg_w = currency_badge.getWidth() / 13;
        bg_h = currency_badge.getHeight();
        
        int badge_x = ((applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][114] : 1) - ((applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][0] : 1)) >> 1) / 2 + (applet.positional_data != null ? applet.positional_data[0][135] : 1) + (applet.positional_data != null ? applet.positional_data[0][137] : 1) - bg_w) >> 1)
        		+ ((applet.positional_data != null ? applet.positional_data[0][144] : 1) >> 1);
        currency_badge.DrawSubImage( 
        		badge_x, 
        		applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][143] : 1), 
        		bg_w - (applet.positional_data != null ? applet.positional_data[0][144] : 1),
        		bg_h,
        		badge_x - (applet.casino_data_machine_badge[applet.casino_current_machine] - 1) * bg_w, 
        		applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][143] : 1), 
	      		0xffffff, 0);
        applet.NoClip();
        
        // paint ingame title
	    if (!vip_tab_open) {
	    	int off_x = 0;
	    	while (off_x < applet.dph_screen_w__use_macro_instead) {
	    		ingame_title_bg.DrawImage(off_x, 0, 0xffffff, 0);
	    		off_x += ingame_title_bg.getWidth();
	    	}
	      	ingame_title.DrawImage((applet.dph_screen_w__use_macro_instead - ingame_title.getWidth() >> 1), 0, 0xffffff, 0);
	    }
	    
		// The big-win animation plays for a highlighted line or scatter with its bit set, or for
		// the bonus animation in state 7.
		if (reel_state == 4 && (big_win_line_bitmask >> current_hilighted_winning_line & 1) == 1 ||
				reel_state == 5 && (big_win_scatter_bitmask >> current_winning_scatter_symbol & 1) == 1 ||
				(reel_state == 7 && playing_bonus_animation == true)) {
			int big_win_symbol_id = 0;
			if (reel_state == 4) {
				big_win_symbol_id = winning_line_big_win_symbol [current_hilighted_winning_line];
			}
			if (reel_state == 5) {
				big_win_symbol_id = winning_scatter_big_win_symbol [current_winning_scatter_symbol];
			} else if (reel_state == 7) {
				big_win_symbol_id = 0;
			}
			
			if (big_win_symbol == null || !big_win_symbol.isLoaded()) {
				if (big_win_symbol == null) {
					big_win_symbol = new GS60_Android_Image();
				}
				// The image for the first symbol id is kept. It reloads only if it is not loaded,
				// so a later id reuses the cached image.
				big_win_symbol.LoadImage("/big_win_" + asset_id + "_" + big_win_symbol_id + ".png");
			}
			
			// 14-bit fixed point from here on
			int elapsed_time = ((int)SystemClock.uptimeMillis() - big_win_animation_time) << 14;
			
			boolean finished_big_win_animation =  true;
			
			// grows from about 0.3 of the original size
			int size_ratio = (int) ((8l * elapsed_time) >> 14) + 4915;
			
			int img_size_origin = big_win_symbol.getWidth() << 14;
			// The result is in whole pixels: the width times the scale, with both fixed-point
			// factors removed.
			int current_big_win_size = ((int)(((long) img_size_origin * size_ratio) >> 14) >> 14);
			
			current_big_win_size = current_big_win_size / 2;
			// Half the size divided by sin of 2048 units (an eighth of the 16384-unit circle, i.e.
			// 45 degrees) gives the center-to-corner distance of the square.
			int extend_len = (int) ((((long) (current_big_win_size << 14)) << 14) / applet.Sin(2048));
			
			// Rotates 8 units per ms and wraps to one turn with & 16383, starting 2048 units back
			// so the first pose is the unrotated square.
			int angle = ( (int) ((8l * elapsed_time) >> 14) - 2048) & 16383;
			
			// draw symbol with time
			for (int payout_id = 0; payout_id < 4; payout_id++) {
				payout_patterns_big_win_off_x[payout_id] = (applet.dph_screen_w__use_macro_instead >> 1) + ((int) (((long) payout_patterns_big_win_speed_x[payout_id] * elapsed_time) >> 14) >> 14);
				payout_patterns_big_win_off_y[payout_id] = ((int) (((long) payout_patterns_big_win_speed_y[payout_id] * elapsed_time) >> 14) >> 14) + center_line;
				
				// Only copies whose center is still on screen are drawn; the animation ends when
				// all four have left.
				if (payout_patterns_big_win_off_x[payout_id] > 0 && payout_patterns_big_win_off_x[payout_id] < applet.dph_screen_w__use_macro_instead && payout_patterns_big_win_off_y[payout_id] > 0 && payout_patterns_big_win_off_y[payout_id] < applet.dph_screen_h__use_macro_instead) {
					int x0 = (payout_patterns_big_win_off_x[payout_id] - current_big_win_size) << 14;
					int y0 = (payout_patterns_big_win_off_y[payout_id] - current_big_win_size) << 14;
					int x1 = (payout_patterns_big_win_off_x[payout_id] + current_big_win_size) << 14;
					int y1 = (payout_patterns_big_win_off_y[payout_id] + current_big_win_size) << 14;
					
					// corners of the rotated square
			    	int x2 = (int) (((long) applet.Sin(angle + 4096) * extend_len) >> 14) + (payout_patterns_big_win_off_x[payout_id] << 14);
					int y2 = (int) (((long) applet.Sin(angle) * extend_len) >> 14) + (payout_patterns_big_win_off_y[payout_id] << 14);

					// Each quarter turn gives the next corner. angle carries over between copies,
					// so each copy starts a further full turn on, which is the same pose.
					angle += 4096;
					
					int x3 = (int) (((long) applet.Sin(angle + 4096) * extend_len) >> 14) + (payout_patterns_big_win_off_x[payout_id] << 14);
					int y3 = (int) (((long) applet.Sin(angle) * extend_len) >> 14) + (payout_patterns_big_win_off_y[payout_id] << 14);
					
					angle += 4096;
					
					int x5 = (int) (((long) applet.Sin(angle + 4096) * extend_len) >> 14) + (payout_patterns_big_win_off_x[payout_id] << 14);
					int y5 = (int) (((long) applet.Sin(angle) * extend_len) >> 14) + (payout_patterns_big_win_off_y[payout_id] << 14);

					angle += 4096;

					int x4 = (int) (((long) applet.Sin(angle + 4096) * extend_len) >> 14) + (payout_patterns_big_win_off_x[payout_id] << 14);
					int y4 = (int) (((long) applet.Sin(angle) * extend_len) >> 14) + (payout_patterns_big_win_off_y[payout_id] << 14);
										
					// Corner order is x2, x3, x5, x4 to match the top-left, top-right,
					// bottom-left, bottom-right order used for the reel symbols.
					big_win_symbol.DrawScaledSubImage(x2, y2, x3, y3, x4, y4, x5, y5, 0, 0, img_size_origin, img_size_origin, 0xffffff, 0);
					
					finished_big_win_animation = false;
				}
			}
			
			// Clearing the bit lets the state machine above move to the next line or scatter on
			// its next wrap.
			if (finished_big_win_animation) {
				if (reel_state == 4) {
					big_win_line_bitmask = big_win_line_bitmask & (~(1 << current_hilighted_winning_line));
				} else if (reel_state == 5) {
					big_win_scatter_bitmask = big_win_scatter_bitmask & (~(1 << current_winning_scatter_symbol));					
				} else {
					playing_bonus_animation = false;
				}				
			}
			
		}
		// The VIP tab, paytable and dialog are painted after everything else so that they stay on
		// top.
		renderVIPTab();
	    if (canvas_state == 1) {
	    	renderPayTable();
        }
		
	    if (applet.dialogs.size() != 0) {
	    	// paint confirm
	    	((GS60_DialogBox)applet.dialogs.firstElement()).paint();
        }
	            
        applet.PageFlip();
        
        // Schedules the next paint 100 ms from now.
        applet.ResetOneShotTimer(100, true);

    }
	
}

package com.pellerio.BigWinSlots;

import android.os.SystemClock;

class PROJ_Canvas_Game extends GS60_Canvas {

	public int canvas_state;
	public int current_pressed_key;
	public int button_pressed_bitmask;
	public int paytable_offset;

	// last reel state
	public int reel_state;

	// random number generator state
	int rng;

	// symbol width & height
	public int symbol_w;	// width of single symbol
	public int symbol_h;	// height of single symbol

	public int bet_line;
	public int coins_played;

	public int current_coins_entered;
	public int current_bet_lines_entered;
	int[] wheels_length;		// length of each wheel
	int[][] lines;
	int[] wheels_stop;			// position of the wheel
	int[] wheels_offset;		// wheel offset 

	// lines_off_y[num_of_lines][wheel_num]
	int[][] lines_off_y;

	public int winning_lines;
	public long current_winning;
	public long current_winning_count;
	public long total_winning_count;
	public long current_tickling_credit;
	
	public boolean cash_in_sound_played;
	public boolean stop_at_blank;

	// IMAGES
	GS60_Android_Image[] machine_symbols_asset_1;		// symbols image
	GS60_Android_Image[] machine_symbols_asset_2;
	public int machine_symbol_num;			// number of symbols 
	public int machine_symbol_frames_1;
	public int machine_wheels;	 
	public int machine_maxline;

	// Background & Title
	public GS60_Android_Image ingame_bg;
	public GS60_Android_Image ingame_title;
	public GS60_Android_Image ingame_title_bg;

	// HUD
	public GS60_Android_Image hud;
	public GS60_Android_Image hud_bet_max;
	public GS60_Android_Image hud_button_spin;
	public GS60_Android_Image hud_textbox;
	public GS60_Android_Image hud_textbox_1;	// high light

	// Bonus
	public int collected_free_spin;
	public int bonus_current_collected_spins;
	public GS60_Android_Image bonus_bg;
	public GS60_Android_Image bonus_items;

	// winning animation frame
	public int winning_animation_frame_index;
	public int current_hilighted_winning_line;

	// winning line
	public boolean need_to_show_winning_line;

	// Paytable
	public GS60_Android_Image pay_table_stripe;
	public GS60_Android_Image pay_table_icons;
	public int pay_table_top_combo;
	public int pay_table_current_bet;

	// id used in the machine's asset file names
	public int asset_id;
	
	public int running_bits;

	// Key press event
	public int cursor;

	// Speed level
	public int last_speed_update_time;
	public boolean counting_chip;
	
	public boolean vip_tab_open;
	public boolean vip_tab_button_selected;

	/**
	 * Loads every image that depends on asset_id, reusing existing image objects. The shared hud
	 * and text box are loaded only if they are missing or not yet loaded; the others reload on
	 * every call.
	 */
	public void loadAssetsSpecificToMachine() {
		// HUD
		if ((hud == null) || (!hud.isLoaded())) {
			if (hud == null) {
				hud = new GS60_Android_Image();
			}
			hud.LoadImage("/hud.png");
		}
		
		for (int j = 0; j < machine_symbol_num; j++) {
			// If an "a" variant of a symbol exists as jpg or png, both the "a" and "b" png
			// variants are loaded. Otherwise a single png is loaded and machine_symbols_asset_2[j]
			// is left as it was. The check accepts a jpg, but only the png name is ever loaded.
			if (GS60_Android_Image
					.ImageExists(("/symbol_" + asset_id + "_" + (j + 1) + "a.jpg"))
					|| GS60_Android_Image.ImageExists(("/symbol_" + asset_id
							+ "_" + (j + 1) + "a.png"))) {
				if (machine_symbols_asset_1[j] == null) {
					machine_symbols_asset_1[j] = new GS60_Android_Image();
				}
				machine_symbols_asset_1[j].LoadImage(("/symbol_" + asset_id + "_"
						+ (j + 1) + "a.png"));

				if (machine_symbols_asset_2[j] == null) {
					machine_symbols_asset_2[j] = new GS60_Android_Image();
				}
				machine_symbols_asset_2[j].LoadImage(("/symbol_" + asset_id + "_"
						+ (j + 1) + "b.png"));
			} else {
				if (machine_symbols_asset_1[j] == null) {
					machine_symbols_asset_1[j] = new GS60_Android_Image();
				}
				machine_symbols_asset_1[j].LoadImage(("/symbol_" + asset_id + "_"
						+ (j + 1) + ".png"));
			}
		}

		// Background
		if (ingame_bg == null) {
			ingame_bg = new GS60_Android_Image();
		}
		ingame_bg.LoadImage(("/ingame_bg_" + asset_id + ".jpg"));

		// Title
		if (ingame_title == null) {
			ingame_title = new GS60_Android_Image();
		}
		ingame_title.LoadImage(("/ingame_title_" + asset_id + ".png"));

		// Title Background
		if (ingame_title_bg == null) {
			ingame_title_bg = new GS60_Android_Image();
		}
		ingame_title_bg.LoadImage(("/ingame_title_bg.png"));

		// Button Spin
		if (GS60_Android_Image.ImageExists(("/hud_spin_" + asset_id + ".png"))
				|| GS60_Android_Image.ImageExists(("/hud_spin_" + asset_id
						+ ".jpg"))) {
			if (hud_button_spin == null) {
				hud_button_spin = new GS60_Android_Image();
			}
			hud_button_spin.LoadImage(("/hud_spin_" + asset_id + ".png"));
		} else {
			if (hud_button_spin == null) {
				hud_button_spin = new GS60_Android_Image();
			}
			hud_button_spin.LoadImage(("/hud_spin_1.png"));
		}

		// Button Max Bet
		if (GS60_Android_Image.ImageExists(("/hud_betmax_" + asset_id + ".png"))
				|| GS60_Android_Image.ImageExists(("/hud_betmax_" + asset_id
						+ ".jpg"))) {
			if (hud_bet_max == null) {
				hud_bet_max = new GS60_Android_Image();
			}
			hud_bet_max.LoadImage(("/hud_betmax_" + asset_id + ".png"));
		} else {
			if (hud_bet_max == null) {
				hud_bet_max = new GS60_Android_Image();
			}
			hud_bet_max.LoadImage(("/hud_betmax_1.png"));
		}

		// Text Box
		if ((hud_textbox == null) || (!hud_textbox.isLoaded())) {
			if (hud_textbox == null) {
				hud_textbox = new GS60_Android_Image();
			}
			hud_textbox.LoadImage("/hud_textbox.png");
		}

		// Text Box Highlight
		if (GS60_Android_Image
				.ImageExists(("/hud_textbox_" + asset_id + ".png"))
				|| GS60_Android_Image
						.ImageExists(("/hud_textbox_" + asset_id + ".jpg"))) {
			if (hud_textbox_1 == null) {
				hud_textbox_1 = new GS60_Android_Image();
			}
			hud_textbox_1.LoadImage(("/hud_textbox_" + asset_id + ".png"));
		} else {
			if (hud_textbox_1 == null) {
				hud_textbox_1 = new GS60_Android_Image();
			}
			hud_textbox_1.LoadImage(("/hud_textbox_1.png"));
		}

		// PayTable Stripe
		if (pay_table_stripe == null) {
			pay_table_stripe = new GS60_Android_Image();
		}
		pay_table_stripe.LoadImage(("/paytable_" + asset_id + ".png"));
	}

	/**
	 * Resets game state for a fresh session, loads this machine's assets, randomises the wheel
	 * stops, and works out the vertical screen position of each pay line on each reel.
	 */
	public void init() {
		int i;
		
		// untrack all the dialogs
		while (applet.dialogs.size() != 0) {
			applet.dialog_needs_repaint = true;
			applet.dialogs.removeElementAt(0);
		}

		applet.resumed_game = false;
		counting_chip = false;
		current_winning_count = 0;
		total_winning_count = 0;
		current_pressed_key = -1;
		reel_state = 0;
		canvas_state = 0;
		current_winning = 0;
		current_tickling_credit = 0;
		cash_in_sound_played = false;

		coins_played = 1;					// 1
		current_coins_entered = coins_played;			// 1
		current_bet_lines_entered = 1;
		bet_line = current_bet_lines_entered;
		
		paytable_offset = 0;
		bonus_current_collected_spins = 0;
		loadAssetsSpecificToMachine();
		
		// Instance Initialization
		rng = (int) SystemClock.uptimeMillis();
		// Clearing the sign bit keeps the seed non-negative after the long uptime is narrowed to
		// int.
		rng &= 0x7fffffff;
		// The first symbol image holds machine_symbol_frames_1 frames side by side, so one symbol
		// is a frame-width slice. All symbols are assumed to share that size, and element 0 must
		// already be loaded by loadAssetsSpecificToMachine.
		symbol_w = machine_symbols_asset_1[0].getWidth() / machine_symbol_frames_1;
		symbol_h = machine_symbols_asset_1[0].getHeight();
		// Positional entry 197 is used for 5-wheel machines and 196 otherwise; with no positional
		// data the width reads as 1. A zero entry leaves the image-derived size alone, as does any
		// width within 1 pixel of the image frame width.
		if ( ( ((((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][197] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][196] : 1)))) != 0) && ( ( ((((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][197] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][196] : 1)))) < symbol_w - 1) || ( ((((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][197] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][196] : 1)))) > symbol_w + 1) ) ) {
			// in case of incorrect positional data, adjust the
			// syymbols' size according to the proportions of the
			// original image.
			symbol_h = (symbol_h * ( ((((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][197] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][196] : 1)))) )) / symbol_w;
			symbol_w =  ( ((((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][197] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][196] : 1)))) );
		}

		for (i = 0; i < machine_wheels; i++) {
			// Linear congruential step with the multiplier 1664525 and increment 1013904223,
			// masked to 31 bits so the value stays non-negative and the modulo below never goes
			// negative.
			rng = (rng * 1664525 + 1013904223) & 0x7fffffff;
			// The low 8 bits are dropped because the low bits of this generator repeat with short
			// periods.
			wheels_stop[i] = (rng >> 8);

			// With stop_at_blank each wheel has twice as many stops as symbols, so odd stops can
			// fall between symbols. For example, a wheel of length 20 gets stops 0..39. A zero
			// wheel length throws ArithmeticException here.
			wheels_stop[i] %= wheels_length[i] * (stop_at_blank ? 2 : 1);
			// Dividing by 2 maps a blank stop to the symbol above it before converting it to a
			// pixel offset. Stop 7 with symbol_h 50 gives (7/2)*50 = 150.
			wheels_offset[i] = (wheels_stop[i] / (stop_at_blank ? 2 : 1)) * symbol_h;
		}

		// Bonus and paytable images are released here and are not reloaded by init.
		if (bonus_bg != null) {
			bonus_bg.ReleaseImage();
		}

		if (bonus_items != null) {
			bonus_items.ReleaseImage();
		}

		winning_animation_frame_index = 1;
		winning_lines = 0;
		
		current_hilighted_winning_line = 0;
		button_pressed_bitmask = 0;
		running_bits = 0;
		cursor = -1;
		
		pay_table_current_bet = 0;
		pay_table_top_combo = 0;
		
		if (pay_table_icons != null) {
			pay_table_icons.ReleaseImage();
		}
		
		last_speed_update_time = (int) SystemClock.uptimeMillis();
		vip_tab_open = false;
		vip_tab_button_selected = false;
		need_to_show_winning_line = true;

		collected_free_spin = 0;

		// The reel window is centred at half the screen height, raised by entry 86. Entry 84 is
		// its half height and entry 95 is an inset, so top_border and bot_border lie symmetric
		// around center_line. Without positional data each entry counts as 1.
		int top_border = ((applet.dph_screen_h__use_macro_instead)>> 1) - ((applet.positional_data != null) ? applet.positional_data[0][86] : 1)  - ((applet.positional_data != null) ? applet.positional_data[0][84] : 1) + ((applet.positional_data != null) ? applet.positional_data[0][95] : 1);
		int bot_border = ((applet.dph_screen_h__use_macro_instead)>> 1) - ((applet.positional_data != null) ? applet.positional_data[0][86] : 1)  + ((applet.positional_data != null) ? applet.positional_data[0][84] : 1) - ((applet.positional_data != null) ? applet.positional_data[0][95] : 1);
		int center_line = ((applet.dph_screen_h__use_macro_instead)>> 1) - ((applet.positional_data != null) ? applet.positional_data[0][86] : 1);

		
		// Only the first three reel offsets of each line are tested to classify its shape, even on
		// 5-wheel machines. A line matching no pattern keeps its previous lines_off_y values.
		for (int i2 = 0; i2 < machine_maxline; i2++) {
			// On 3-wheel machines the inset comes from entries 100 and 102; the 5-wheel branch
			// uses 101 and 103.
			if (machine_wheels == 3) {
				if (lines[i2][0] == -1 && lines[i2][1] == -1
						&& lines[i2][2] == -1) {
					lines_off_y[i2][0] = lines_off_y[i2][1] = lines_off_y[i2][2]= top_border + ((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][101] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][100] : 1));
				} else if (lines[i2][0] == 0 && lines[i2][1] == 0
						&& lines[i2][2] == 0) {
					lines_off_y[i2][0] = lines_off_y[i2][1] = lines_off_y[i2][2]= center_line;
				} else if (lines[i2][0] == 1 && lines[i2][1] == 1
						&& lines[i2][2] == 1) {
					lines_off_y[i2][0] = lines_off_y[i2][1] = lines_off_y[i2][2]= bot_border - ((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][101] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][100] : 1));
				} else if (lines[i2][0] == -1 && lines[i2][1] == 0
						&& lines[i2][2] == 1) {
					lines_off_y[i2][0] = top_border + ((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][101] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][100] : 1))
							+ ((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][103] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][102] : 1));
					lines_off_y[i2][2] = bot_border - ((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][101] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][100] : 1))
							- ((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][103] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][102] : 1));
					lines_off_y[i2][1] = (lines_off_y[i2][0] + lines_off_y[i2][2])/ 2;
				} else if (lines[i2][0] == 1 && lines[i2][1] == 0
						&& lines[i2][2] == -1) {
					lines_off_y[i2][0] = bot_border - ((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][101] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][100] : 1))
							- ((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][103] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][102] : 1));
					lines_off_y[i2][2] = top_border + ((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][101] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][100] : 1))
							+ ((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][103] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][102] : 1));
					lines_off_y[i2][1] = (lines_off_y[i2][0] + lines_off_y[i2][2])/ 2;
				}
			} else if ((machine_wheels == 5)) {
				if (lines[i2][0] == -1 && lines[i2][1] == -1
						&& lines[i2][2] == -1) {
					// On 5 wheels the straight top and bottom lines are inset by both margins,
					// unlike the 3-wheel straight lines, which use only the first.
					lines_off_y[i2][4] = lines_off_y[i2][3] = lines_off_y[i2][2] = lines_off_y[i2][1] = lines_off_y[i2][0] = top_border
							+ ((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][101] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][100] : 1))
							+ ((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][103] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][102] : 1));
				} else if (lines[i2][0] == 0 && lines[i2][1] == 0
						&& lines[i2][2] == 0) {
					lines_off_y[i2][4] = lines_off_y[i2][3] = lines_off_y[i2][2] = lines_off_y[i2][1] = lines_off_y[i2][0] = center_line;
				} else if (lines[i2][0] == 1 && lines[i2][1] == 1
						&& lines[i2][2] == 1) {
					lines_off_y[i2][4] = lines_off_y[i2][3] = lines_off_y[i2][2] = lines_off_y[i2][1] = lines_off_y[i2][0] = bot_border
							- ((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][101] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][100] : 1))
							- ((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][103] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][102] : 1));
				} else if (lines[i2][0] == -1 && lines[i2][1] == 0
						&& lines[i2][2] == 1) {
					// V-shaped line: reels 0 and 4 share the top, reel 2 the bottom, and reels 1
					// and 3 sit midway between.
					lines_off_y[i2][0] = lines_off_y[i2][4] = top_border
							+ ((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][101] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][100] : 1));
					lines_off_y[i2][2] = bot_border - ((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][101] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][100] : 1));
					lines_off_y[i2][1] = lines_off_y[i2][3] = (lines_off_y[i2][0] + lines_off_y[i2][2]) / 2;
				} else if (lines[i2][0] == 1 && lines[i2][1] == 0
						&& lines[i2][2] == -1) {
					lines_off_y[i2][0] = lines_off_y[i2][4] = bot_border
							- ((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][101] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][100] : 1));
					lines_off_y[i2][2] = top_border
							+ ((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][101] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][100] : 1));
					lines_off_y[i2][1] = lines_off_y[i2][3] = (lines_off_y[i2][0] + lines_off_y[i2][2]) / 2;
				} else if (lines[i2][0] == -1 && lines[i2][1] == -1
						&& lines[i2][2] == 0) {
					// Half-step line: reels 0 and 1 sit half a margin below the top, reel 2 on the
					// centre line, and reels 3 and 4 half a margin above the bottom.
					lines_off_y[i2][1] = lines_off_y[i2][0] = top_border + ((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][101] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][100] : 1))
							+ (((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][103] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][102] : 1)) >> 1);
					lines_off_y[i2][4] = lines_off_y[i2][3] = bot_border - ((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][101] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][100] : 1))
							- (((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][103] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][102] : 1)) >> 1);
					lines_off_y[i2][2] = center_line;
				} else if (lines[i2][0] == 1 && lines[i2][1] == 1
						&& lines[i2][2] == 0) {
					lines_off_y[i2][1] = lines_off_y[i2][0] = bot_border - ((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][101] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][100] : 1))
							- (((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][103] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][102] : 1)) >> 1);
					lines_off_y[i2][4] = lines_off_y[i2][3] = top_border + ((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][101] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][100] : 1))
							+ (((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][103] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][102] : 1)) >> 1);
					lines_off_y[i2][2] = center_line;
				} else if (lines[i2][0] == 0 && lines[i2][1] == 1
						&& lines[i2][2] == 0) {
					// Zig-zag line that alternates around the centre; offsets of half of entry 103
					// keep overlapping lines visually separate.
					lines_off_y[i2][0] = center_line - (((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][103] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][102] : 1)) >> 1);
					lines_off_y[i2][1] = bot_border - (((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][103] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][102] : 1)) >> 1);
					lines_off_y[i2][2] = center_line;
					lines_off_y[i2][3] = top_border + (((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][103] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][102] : 1)) >> 1);
					lines_off_y[i2][4] = center_line + (((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][103] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][102] : 1)) >> 1);
				} else if (lines[i2][0] == 0 && lines[i2][1] == -1
						&& lines[i2][2] == 0) {
					lines_off_y[i2][0] = center_line + (((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][103] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][102] : 1)) >> 1);
					lines_off_y[i2][1] =  top_border + (((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][103] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][102] : 1)) >> 1);
					lines_off_y[i2][2] = center_line;
					lines_off_y[i2][3] = bot_border - (((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][103] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][102] : 1)) >> 1);
					lines_off_y[i2][4] = center_line - (((machine_wheels == 5) ? ((applet.positional_data != null) ? applet.positional_data[0][103] : 1) : ((applet.positional_data != null) ? applet.positional_data[0][102] : 1)) >> 1);
				}
			}
		}
	}

}

package com.pellerio.BigWinSlots;

import android.os.SystemClock;

class PROJ_Canvas_Game extends GS60_Canvas{
	public GS60_Android_Image pay_table_h_arrows;
	public GS60_Android_Image pay_table_text;

	int[][] payout_table_value;
	int[][] payout_table_symbol;

	public int num_of_payout_table_rows;

	public int machine_maxbet;
	public GS60_Android_Image pay_table_stripe = null;
	public int paytable_height;
	public int paytable_y;
	public int pay_table_current_bet;
	public int machine_symbol_num;
	public int paytable_extra_icon;
	public int machine_wheels;
	public GS60_Android_Image pay_table_icons;

	public GS60_Android_Image pay_table_any_one;
	public GS60_Android_Image pay_table_any_two;
	public GS60_Android_Image pay_table_any_three;
	public GS60_Android_Image pay_table_any_four;
	public GS60_Android_Image pay_table_any_mix;
	public byte paytable_style;
	public GS60_Android_Image pay_table_bets;
		public int paytable_x;
		public GS60_Android_Image pay_table_wild;
		public GS60_Android_Image pay_table_bonus_game;
		public int paytable_offset;
		public GS60_Android_Image pay_table_digits;
	/**
	 * Draws the visible part of the pay table between paytable_y and paytable_y + paytable_height,
	 * scrolled by paytable_offset, in one of two layouts picked by paytable_style. It also
	 * registers touch hotspots for the header and, in style 0, for the bet arrows.
	 */
	public void renderPayTable() {
		// Fixed before paytable_y is shifted below, so the bottom clip edge stays where the call
		// started.
		final int y_max = paytable_y + paytable_height;
		// Calculate the dimensions
		int tw = pay_table_icons.getHeight();
		// The icon strip holds one frame per symbol plus the extra icons, laid side by side. For
		// example, a 400 px wide strip with 8 symbols and 2 extra icons gives frames 40 px wide.
		int th = pay_table_icons.getWidth() / (machine_symbol_num + paytable_extra_icon);

		// When positional_data is null, every layout lookup in this method falls back to 1.
		if ((applet.positional_data != null ? applet.positional_data[0][170] : 1) == 1) {
			int dw;
			if (paytable_style == 0) {
				dw = (applet.positional_data != null ? applet.positional_data[0][173] : 1) * 2 + pay_table_stripe.getWidth();
			} else {
				dw = applet.positional_data != null ? applet.positional_data[0][171] : 1;
			}
			if (applet.popup_frame == null) {
				applet.popup_frame = new GS60_Android_Image();
			}
			// Unlike the other images, the frame is loaded on every call, not only when it is
			// missing or unloaded.
			applet.popup_frame.LoadImage("/popup_frame.png");
			int sw = applet.popup_frame.getWidth();
			int sh = applet.popup_frame.getHeight();
			if ((pay_table_text == null) || !pay_table_text.isLoaded()) {
				if (pay_table_text == null)
				pay_table_text = new GS60_Android_Image();
				pay_table_text.LoadImage("/paytable_text.png");
			}
			// Centres the framed box horizontally on the screen.
			int x = (applet.dph_screen_w__use_macro_instead - dw) / 2;
			// The header text sits above paytable_y, with the frame margin added above the table
			// area.
			int y = paytable_y - (applet.positional_data != null ? applet.positional_data[0][173] : 1) - pay_table_text.getHeight();
			applet.DrawExpandingBoxEx(applet.popup_frame, x, y, dw, paytable_height + pay_table_text.getHeight() + 2 * (applet.positional_data != null ? applet.positional_data[0][173] : 1), sw, sh, sw / 3, sh / 3, 1);
			x += applet.positional_data != null ? applet.positional_data[0][166] : 1;
			y += applet.positional_data != null ? applet.positional_data[0][167] : 1;
			pay_table_text.DrawImage(x, y, 0xFFFFFF, 0);
			applet.Touchscreen_HotspotRegistry_AddHotspot(x, y, pay_table_text.getWidth(), pay_table_text.getHeight(), 10008, 0x18);
		}

		if (paytable_style == 0) { // Stripes
			int num_of_bets;
			if ((applet.positional_data != null ? applet.positional_data[0][168] : 1) == 0) {
				num_of_bets = machine_maxbet;
			} else {
				num_of_bets = applet.positional_data != null ? applet.positional_data[0][168] : 1;
			}
			int canvas_w = pay_table_stripe.getWidth(); // Width of a single stripe
			int stripe_h = pay_table_stripe.getHeight() >> 1; // half of the stripe image height

			// Centres the stripe horizontally; style 0 relies on paytable_x being set here.
			paytable_x = (applet.dph_screen_w__use_macro_instead - canvas_w) >> 1;
			pay_table_stripe.DrawSubImage(paytable_x, paytable_y, canvas_w, stripe_h, paytable_x, paytable_y, 0xFFFFFF, 0);
			//Render Bet Number Bar
			applet.NoClip();
			if ((pay_table_bets == null) ||
					!pay_table_bets.isLoaded()) {
				if (pay_table_bets == null)
				pay_table_bets = new GS60_Android_Image();
				pay_table_bets.LoadImage("/paytable_bets.png");
			}
			// The bets image is a strip of 5 equal frames.
			int tw2 = pay_table_bets.getWidth() / 5;
			int th2 = pay_table_bets.getHeight();
			// Splits the stripe width, minus the symbol column, into equal bet columns. For
			// example, 300 - 100 = 200 over 4 bets gives fj = 50.
			int fj = (canvas_w - (applet.positional_data != null ? applet.positional_data[0][148] : 1)) / num_of_bets;
			int x = paytable_x + (applet.positional_data != null ? applet.positional_data[0][148] : 1) + ((fj - tw2) >> 1);
			int y = paytable_y + (applet.positional_data != null ? applet.positional_data[0][149] : 1);
			for (int i = 0 ; i < num_of_bets ; ++i) {
				// The source offset selects frame pay_table_current_bet + i. For every column to
				// land on a real frame, pay_table_current_bet + num_of_bets must be at most 5.
				pay_table_bets.DrawSubImage(x, y, tw2, th2, x - (pay_table_current_bet + i) * tw2, y, 0xFFFFFF, 0);
				applet.NoClip();
				x += fj;
			}

			if ((applet.positional_data != null ? applet.positional_data[0][170] : 1) == 1) {
				// Steps back from one past the last column to the last bet column, which the two
				// arrows flank.
				x -= fj;
				// Render the arrows
				if ((pay_table_h_arrows == null) || !pay_table_h_arrows.isLoaded()) {
					if (pay_table_h_arrows == null)
					pay_table_h_arrows = new GS60_Android_Image();
					pay_table_h_arrows.LoadImage("/menu_h_arrows.png");
				}//if ((pay_table_h_arrows == null)
				// Toggles every 500 ms. The mask keeps the value non-negative before the modulo,
				// so flip is only ever 0 or 1.
				int flip = (int)(SystemClock.uptimeMillis() & 0x7FFFFFFF) % 1000 < 500 ? 1 : 0;
				int w = pay_table_h_arrows.getWidth() / 2;
				int h = pay_table_h_arrows.getHeight() / 2;
				// The left half of the arrows image is the left arrow. Shifting the source up by
				// flip * h switches between its upper and lower halves to make it blink.
				pay_table_h_arrows.DrawSubImage(x - w - (applet.positional_data != null ? applet.positional_data[0][157] : 1), y + (th2 - h) / 2,	w, h, x - w - (applet.positional_data != null ? applet.positional_data[0][157] : 1), (th2 - h) / 2 + y - flip * h, 0xFFFFFF, 0);
				applet.NoClip();
				int rp = 4;
				// The hotspot is padded by rp pixels on every side so the arrow is easier to
				// touch.
				applet.Touchscreen_HotspotRegistry_AddHotspot(x - w - (applet.positional_data != null ? applet.positional_data[0][157] : 1) - rp, (th2 - h) / 2 + y - rp, w + 2 * rp, h + 2 * rp, 10004, 0x18);

				// The source x is moved back by w, so this draws the right half of the image at
				// the right-hand position.
				pay_table_h_arrows.DrawSubImage(x + tw2 + (applet.positional_data != null ? applet.positional_data[0][157] : 1), y + (th2 - h) / 2,	w, h, (applet.positional_data != null ? applet.positional_data[0][157] : 1) + x + tw2 - w, (th2 - h) / 2 + y - flip * h, 0xFFFFFF, 0);
				applet.NoClip();
				applet.Touchscreen_HotspotRegistry_AddHotspot((applet.positional_data != null ? applet.positional_data[0][157] : 1) + x + tw2 - rp, (th2 - h) / 2 + y - rp, w + 2 * rp, h + 2 * rp, 10005, 0x18);
			}

			//Render combos
			int combo = paytable_offset / stripe_h;
			// combo rows start below the bet number bar
			paytable_y += stripe_h;
			// Starts at the first row that is partly visible. For example, with stripe_h 40 and
			// offset 100, combo is 2 and y is paytable_y - 20, so that row is clipped at the top.
			y = paytable_y + combo * stripe_h - paytable_offset;
			// Stops at the bottom of the area or at the end of the table, whichever comes first.
			for ( ; (y < y_max) && (combo < num_of_payout_table_rows) ; ++combo, y += stripe_h) {
				// Render the background box
				int sw = y < paytable_y ? paytable_y : y;
				// Clipped height: reduced at the top when the row starts above paytable_y, and at
				// the bottom when it runs past y_max.
				int sh = y < y_max - stripe_h ? ((y < paytable_y) ? (stripe_h - paytable_y + y) : stripe_h) : (y_max - y);
				// The source y is y - stripe_h, so the lower half of the stripe image is the row
				// background; the upper half was drawn as the bet bar.
				pay_table_stripe.DrawSubImage(paytable_x, sw, canvas_w, sh, paytable_x, y - stripe_h, 0xFFFFFF, 0);
				applet.NoClip();
				//Render symbols
				sw = 0;
				int sn = 0;
				// First pass: counts the non-empty cells and adds up their widths so the symbols
				// can be spaced evenly.
				for (int i = 0 ; i < machine_wheels ; ++i)
					if (payout_table_symbol[combo][i] != 0) {
						++sn;
						if (payout_table_symbol[combo][i] > 0)
							sw += th;
						else if (payout_table_symbol[combo][i] == -1)
							sw += pay_table_any_one.getWidth();
						else if (payout_table_symbol[combo][i] == -2)
							sw += pay_table_any_two.getWidth();
						else if (payout_table_symbol[combo][i] == -3)
							sw += pay_table_any_three.getWidth();
						else if (payout_table_symbol[combo][i] == -4)
							sw += pay_table_any_four.getWidth();
						else if (payout_table_symbol[combo][i] == -5)
							sw += pay_table_any_mix.getWidth();
					}//for (int i = 0 ;
				// Splits the leftover width of the symbol column into sn + 1 equal gaps, around
				// and between the symbols. If sw exceeds the column width, the gap is negative.
				int gap = ((applet.positional_data != null ? applet.positional_data[0][148] : 1) - sw) / (sn + 1);

				int x2 = paytable_x + gap;

				for (int i = 0 ; i < machine_wheels ; ++i)
					if (payout_table_symbol[combo][i] > 0) {
						tw = pay_table_icons.getHeight();
						int tx = x2;
						int ty = y + (stripe_h - tw) / 2;
						sw = ty < paytable_y ? paytable_y : ty;
						sh = ty < y_max - tw ? ((ty < paytable_y) ? (tw - paytable_y + ty) : tw) : (y_max - ty);
						// Symbol values start at 1; value n selects frame n - 1 of the icon strip.
						pay_table_icons.DrawSubImage(tx, sw, th, sh, x2 - (payout_table_symbol[combo][i] - 1) * th, ty, 0xFFFFFF, 0);
						applet.NoClip();
						x2 += gap + th;
					}
					else if (payout_table_symbol[combo][i] == -1) {
						tw = pay_table_any_one.getHeight();
						int tx = x2;
						int ty = y + (stripe_h - tw) / 2;
						sw = ty < paytable_y ? paytable_y : ty;
						sh = ty < y_max - tw ? ((ty < paytable_y) ? (tw - paytable_y + ty) : tw) : (y_max - ty);
						int sw2 = pay_table_any_one.getWidth();
						pay_table_any_one.DrawSubImage(tx, sw, sw2, sh, tx, ty, 0xFFFFFF, 0);
						applet.NoClip();
						x2 += gap + sw2;
					    } else if (payout_table_symbol[combo][i] == -2) {
						    tw = pay_table_any_two.getHeight();
						    int tx = x2;
						    int ty = y + (stripe_h - tw) / 2;
						    sw = ty < paytable_y ? paytable_y : ty;
						    sh = ty < y_max - tw ? ((ty < paytable_y) ? (tw - paytable_y + ty) : tw) : (y_max - ty);
						    int sw2 = pay_table_any_two.getWidth();
						    pay_table_any_two.DrawSubImage(tx, sw, sw2, sh, tx, ty, 0xFFFFFF, 0);
						    applet.NoClip();
						    x2 += gap + sw2;
					    } else if (payout_table_symbol[combo][i] == -3) {
						    tw = pay_table_any_three.getHeight();
						    int tx = x2;
						    int ty = y + (stripe_h - tw) / 2;
						    sw = ty < paytable_y ? paytable_y : ty;
						    sh = ty < y_max - tw ? ((ty < paytable_y) ? (tw - paytable_y + ty) : tw) : (y_max - ty);
						    int sw2 = pay_table_any_three.getWidth();
						    pay_table_any_three.DrawSubImage(tx, sw, sw2, sh, tx, ty, 0xFFFFFF, 0);
						    applet.NoClip();
						    x2 += gap + sw2;
					    } else if (payout_table_symbol[combo][i] == -4) {
						    tw = pay_table_any_four.getHeight();
						    int tx = x2;
						    int ty = y + (stripe_h - tw) / 2;
						    sw = ty < paytable_y ? paytable_y : ty;
						    sh = ty < y_max - tw ? ((ty < paytable_y) ? (tw - paytable_y + ty) : tw) : (y_max - ty);
						    int sw2 = pay_table_any_four.getWidth();
						    pay_table_any_four.DrawSubImage(tx, sw, sw2, sh, tx, ty, 0xFFFFFF, 0);
						    applet.NoClip();
						    x2 += gap + sw2;
					    } else if (payout_table_symbol[combo][i] == -5) {
						    tw = pay_table_any_mix.getHeight();
						    int tx = x2;
						    int ty = y + (stripe_h - tw) / 2;
						    sw = ty < paytable_y ? paytable_y : ty;
						    sh = ty < y_max - tw ? ((ty < paytable_y) ? (tw - paytable_y + ty) : tw) : (y_max - ty);
						    int sw2 = pay_table_any_mix.getWidth();
						    pay_table_any_mix.DrawSubImage(tx, sw, sw2, sh, tx, ty, 0xFFFFFF, 0);
						    applet.NoClip();
						    x2 += gap + sw2;
					    }

				// Render combo values
				x = paytable_x + (applet.positional_data != null ? applet.positional_data[0][148] : 1) + (fj >> 1);
				for (int i = 0 ; i < num_of_bets ; ++i) {
					// Cell values: positive draws the number, -1 the wild image, -2 the bonus
					// image, and 0 leaves the cell empty.
					if (payout_table_value[combo][pay_table_current_bet + i] > 0) {
						drawIntValue(payout_table_value[combo][pay_table_current_bet + i], false, x, y + (machine_wheels == 5 ? (applet.positional_data != null ? applet.positional_data[0][162] : 1) : (applet.positional_data != null ? applet.positional_data[0][160] : 1)), paytable_y, y_max, 1, 1);
					} else if (payout_table_value[combo][pay_table_current_bet + i] == -1) {
						if ((pay_table_wild == null) || !pay_table_wild.isLoaded()) {
							if (pay_table_wild == null)
							pay_table_wild = new GS60_Android_Image();
							pay_table_wild.LoadImage("/paytable_wild.png");
						}//if ((pay_table_wild == null)
						tw2 = pay_table_wild.getHeight();
						int sx = x;
						int sy = y + (stripe_h - tw2) / 2;
						sw = sy < paytable_y ? paytable_y : sy;
						sh = sy < y_max - tw2 ? ((sy < paytable_y) ? (tw2 - paytable_y + sy) : tw2) : (y_max - sy);
						int w2 = pay_table_wild.getWidth();
						pay_table_wild.DrawSubImage(sx - (w2 >> 1), sw, w2, sh, sx - (w2 >> 1), sy, 0xFFFFFF, 0);
						applet.NoClip();
					    } else if (payout_table_value[combo][pay_table_current_bet + i] == -2) {
						    if ((pay_table_bonus_game == null) || !pay_table_bonus_game.isLoaded()) {
							    if (pay_table_bonus_game == null)
							    pay_table_bonus_game = new GS60_Android_Image();
							    pay_table_bonus_game.LoadImage("/paytable_bonus.png");
						    }//if ((pay_table_bonus_game == null)
						    tw2 = pay_table_bonus_game.getHeight();
						    int sx = x;
						    int sy = y + (stripe_h - tw2) / 2;
						    sw = sy < paytable_y ? paytable_y : sy;
						    sh = sy < y_max - tw2 ? ((sy < paytable_y) ? (tw2 - paytable_y + sy) : tw2) : (y_max - sy);
						    int w2 = pay_table_bonus_game.getWidth();
						    pay_table_bonus_game.DrawSubImage(sx - (w2 >> 1), sw, w2, sh, sx - (w2 >> 1), sy, 0xFFFFFF, 0);
						    applet.NoClip();
					    }
					x += fj;
				}

			}
		} else if (paytable_style == 1) {
			//Render combos
			int combo = (paytable_offset / ((applet.positional_data != null ? applet.positional_data[0][154] : 1) + (applet.positional_data != null ? applet.positional_data[0][153] : 1))) << 1;
			// paytable_x depends on whether the machine has 5 wheels.
			paytable_x = machine_wheels == 5 ? (applet.positional_data != null ? applet.positional_data[0][146] : 1) : (applet.positional_data != null ? applet.positional_data[0][145] : 1);
			int y = paytable_y + (combo >> 1) * (applet.positional_data != null ? applet.positional_data[0][154] : 1) - paytable_offset;
			int x2 = machine_wheels == 5 ? (applet.positional_data != null ? applet.positional_data[0][146] : 1) : (applet.positional_data != null ? applet.positional_data[0][145] : 1);
			applet.SetColor(0);
			for ( ; y < y_max && combo < num_of_payout_table_rows ; y += (applet.positional_data != null ? applet.positional_data[0][154] : 1)) {
				// Fills the left column (j = 0) and then the right column (j = 1) of the same row.
				for (int j = 0 ; j < 2 ; ++j, ++combo) {
					// Covers an odd number of rows, where the last row has only a left entry.
					if (combo >= num_of_payout_table_rows)
						break;
					int w = pay_table_stripe.getWidth();
					int h = pay_table_stripe.getHeight();
					applet.DrawExpandingBoxExCliped(pay_table_stripe, j == 0 ? paytable_x + (applet.positional_data != null ? applet.positional_data[0][153] : 1) : applet.dph_screen_w__use_macro_instead / 2, y, (applet.dph_screen_w__use_macro_instead / 2) - paytable_x - (applet.positional_data != null ? applet.positional_data[0][153] : 1), (applet.positional_data != null ? applet.positional_data[0][154] : 1), w, h, w / 3, h / 3, 1, paytable_y, y_max);
					int x = (j == 1 ? (applet.dph_screen_w__use_macro_instead >> 1) : (paytable_x + (applet.positional_data != null ? applet.positional_data[0][153] : 1))) + (applet.positional_data != null ? applet.positional_data[0][164] : 1);
					int ty = y + (applet.positional_data != null ? applet.positional_data[0][165] : 1);
					int sy = ty < paytable_y ? paytable_y : ty;
					int sh = ty < y_max - tw ? ((ty < paytable_y) ? (tw - paytable_y + ty) : tw) : (y_max - ty);
					// Only the first wheel's symbol is drawn in this layout.
					pay_table_icons.DrawSubImage(x, sy, th, sh, x - (payout_table_symbol[combo][0] - 1) * th, ty, 0xFFFFFF, 0);
					applet.NoClip();
					int dn = 0;
					int pu = 0;
					int battery_h = 0;
					if ((pay_table_digits == null) ||
							!pay_table_digits.isLoaded()) {
						if (pay_table_digits == null)
						pay_table_digits = new GS60_Android_Image();
						pay_table_digits.LoadImage("/paytable_digits.png");
					}
					if ((pay_table_bonus_game == null) ||
							!pay_table_bonus_game.isLoaded()) {
						if (pay_table_bonus_game == null)
						pay_table_bonus_game = new GS60_Android_Image();
						pay_table_bonus_game.LoadImage("/paytable_bonus.png");
					}
					// The digits strip has 13 equal frames. Frame 10 is drawn as a separator, and
					// frame i + 1 is the wheel number.
					int fw = pay_table_digits.getWidth() / 13;
					int fh = pay_table_digits.getHeight();
					// Adds up the height of the non-zero entries so the stack can be centred
					// vertically in the box.
					for (int i = machine_wheels - 1 ; i >= 0 ; --i)
						if (payout_table_value[combo][i] > 0) {
							pu += fh;
							++dn;
						}//if (payout_table_value[combo][i] > 0) {
						else if (payout_table_value[combo][i] < 0) {
							++dn;
							battery_h += pay_table_bonus_game.getHeight();
						}
					// Centres the stack, including the gaps of positional_data[0][163] between its
					// dn entries, inside the box height.
					ty = y + ((applet.positional_data != null ? applet.positional_data[0][154] : 1) + (applet.positional_data != null ? applet.positional_data[0][153] : 1) - pu - battery_h - (applet.positional_data != null ? applet.positional_data[0][163] : 1) * (dn - 1)) / 2;
					// Goes from the highest wheel index down, so larger counts are listed first.
					for (int i = machine_wheels - 1 ; i >= 0 ; --i) {
						// x2 is reset for each entry because the digits below move it left.
						x2 = (machine_wheels == 5 ? (applet.positional_data != null ? applet.positional_data[0][161] : 1) : (applet.positional_data != null ? applet.positional_data[0][159] : 1)) + (j == 1 ? (applet.dph_screen_w__use_macro_instead >> 1) : (paytable_x + (applet.positional_data != null ? applet.positional_data[0][153] : 1)));
						if (payout_table_value[combo][i] != 0) {
							if (payout_table_value[combo][i] > 0)
								drawIntValue(payout_table_value[combo][i], false, x2, ty, paytable_y, y_max, 0, 1);
							else if (payout_table_value[combo][i] == -2) {
								if ((pay_table_bonus_game == null) || !pay_table_bonus_game.isLoaded()) {
									if (pay_table_bonus_game == null)
									pay_table_bonus_game = new GS60_Android_Image();
									pay_table_bonus_game.LoadImage("/paytable_bonus.png");
								}//if ((pay_table_bonus_game == null)
								int bh = pay_table_bonus_game.getHeight();
								sy = ty < paytable_y ? paytable_y : ty;
								sh = ty < y_max - bh ? ((ty < paytable_y) ? (bh - paytable_y + ty) : bh) : (y_max - ty);
								int w2 = pay_table_bonus_game.getWidth();
								pay_table_bonus_game.DrawSubImage(x2, sy, w2, sh, x2, ty, 0xFFFFFF, 0);
								applet.NoClip();
							} else if (payout_table_value[combo][i] == -1) {
								if ((pay_table_wild == null) || !pay_table_wild.isLoaded()) {
									if (pay_table_wild == null)
									pay_table_wild = new GS60_Android_Image();
									pay_table_wild.LoadImage("/paytable_wild.png");
								}//if ((pay_table_wild == null)
								battery_h = pay_table_wild.getHeight();
								sy = ty < paytable_y ? paytable_y : ty;
								sh = ty < y_max - battery_h ? ((ty < paytable_y) ? (battery_h - paytable_y + ty) : battery_h) : (y_max - ty);
								int w2 = pay_table_wild.getWidth();
								pay_table_wild.DrawSubImage(x2, sy, w2, sh, x2, ty, 0xFFFFFF, 0);
								applet.NoClip();
							}
							sy = ty < paytable_y ? paytable_y : ty;
							sh = ty < y_max - fh ? ((ty < paytable_y) ? (fh - paytable_y + ty) : fh) : (y_max - ty);
							// Steps left one digit width, then draws the separator followed by the
							// wheel number to the left of the value.
							x2 -= fw;
							pay_table_digits.DrawSubImage(x2, sy, fw, sh, x2 - fw * 10, ty, 0xFFFFFF, 0);
							applet.NoClip();
							x2 -= fw - (applet.positional_data != null ? applet.positional_data[0][141] : 1);
							pay_table_digits.DrawSubImage(x2, sy, fw, sh, x2 - fw * (i + 1), ty, 0xFFFFFF, 0);
							applet.NoClip();
							// Only numbers and bonus entries advance ty; a wild entry does not
							// move the next entry down.
							if (payout_table_value[combo][i] > 0)
								ty += fh + (applet.positional_data != null ? applet.positional_data[0][163] : 1);
							else if (payout_table_value[combo][i] == -2) {
								battery_h = pay_table_bonus_game.getHeight();
								ty += battery_h + (applet.positional_data != null ? applet.positional_data[0][163] : 1);
							}
						}//if (payout_table_value[combo][i] != 0) {
					}
				}//for (int j = 0 ;
			}
		}//if (paytable_style == 0) { // Stripes
	}//void renderPayTable

}//class PROJ_Canvas_Game extends GS60_Canvas{

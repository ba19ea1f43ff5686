package com.pellerio.BigWinSlots;
import android.os.SystemClock;

class GS60_Applet {
	private GS60_Applet applet;

	public int lock_current_frame;
	public int lock_direction;
	public int last_lock_animation_time;

	/**
	 * Steps the menu lock animation through frames 0..4 and back, holding 1000 ms on the end
	 * frames 0 and 4 and 160 ms on each middle frame.
	 */
	public void RotateMenuLock() {
		int time_elapsed = 0;

		// Uptime is cast to int on both sides of the subtraction, so the stored time and the
		// current time truncate the same way.
		time_elapsed = (int)SystemClock.uptimeMillis() - last_lock_animation_time;

		if (((lock_current_frame == 0) || (lock_current_frame == 4))
				&& (time_elapsed > 1000)
				|| ((lock_current_frame != 0) && (lock_current_frame != 4) && (time_elapsed > 160))) {

			// Advances by as many whole periods as have elapsed, so a late call can skip frames;
			// e.g. 350 ms on frame 2 with direction 1 gives 2 + 350/160 = 4.
			lock_current_frame = lock_current_frame
					+ (time_elapsed / (((lock_current_frame == 0) || (lock_current_frame == 4)) ? 1000
							: 160)) * (lock_direction);

			// Skipped frames can overshoot past either end, so the frame is clamped back into
			// 0..4.
			if (lock_current_frame < 0) {
				lock_current_frame = 0;
			} else if (lock_current_frame >= 5) {
				lock_current_frame = 4;
			}

			// Reaching an end frame reverses the direction, which makes the animation ping-pong
			// instead of wrapping.
			if (lock_current_frame == 0)
				lock_direction = 1;
			else if (lock_current_frame == 4)
				lock_direction = -1;

			// The timer restarts from now, so any leftover time past the last whole period is
			// dropped.
			last_lock_animation_time = (int) SystemClock.uptimeMillis();
		}
	}

	/**
	 * Called when the OpenGL context was lost.  This method reloads the
	 * game graphics.
	 */
	public void PROJ_ReloadImagesDueToLossOfOpenGLContext() {
		//Release and reload the font image RAM
		slot_font_menu.Release();
		slot_font_currency_bar.Release();
		slot_font_text.Release();
		slot_font_jackpot.Release();
		slot_font_text_nonbold.Release();
		slot_font_bonus_text.Release();
		slot_font_upsell_text.Release();			
		
		// Every font is released first and then set up again, because the old textures are gone
		// with the lost context.
		slot_font_menu.InitPhoneFont(this, 0, 0);
		slot_font_currency_bar.InitPhoneFont(this, 0, 0);
		slot_font_text.InitPhoneFont(this, 0, 0);
		slot_font_jackpot.InitPhoneFont(this, 0, 0);
		slot_font_text_nonbold.InitPhoneFont(this, 0, 0);
		slot_font_bonus_text.InitPhoneFont(this, 0, 0);
		slot_font_upsell_text.InitPhoneFont(this, 0, 0);
		
		// Reloads each font's glyph data from its .fnt resource after the phone font setup above.
		applet.slot_font_text.Init(applet, "/font_text.fnt", 0, 1, 0);
		applet.slot_font_currency_bar.Init(applet, "/font_currency_bar.fnt", 0, 1, 0);
		applet.slot_font_jackpot.Init(applet, "/font_jackpot.fnt", 0, 1, 0);
		applet.slot_font_menu.Init(applet, "/font_menu.fnt", 0, 1, 0);
		applet.slot_font_text_nonbold.Init(applet, "/font_text_nonbold.fnt", 0, 1, 0);
		applet.slot_font_bonus_text.Init(applet, "/font_bonusgame.fnt", 0, 1, 0);		
		applet.slot_font_upsell_text.Init(applet, "/font_upsell.fnt", 0, 1, 0);
		
		// All fonts get the same tint, so they draw alike after the reload.
		applet.slot_font_text.Tint(0, 0, 0);
		applet.slot_font_currency_bar.Tint(0, 0, 0);
		applet.slot_font_jackpot.Tint(0, 0, 0);
		applet.slot_font_menu.Tint(0, 0, 0);
		applet.slot_font_bonus_text.Tint(0, 0, 0);
		applet.slot_font_upsell_text.Tint(0, 0, 0);
		applet.slot_font_text_nonbold.Tint(0, 0, 0);

		PROJ_UnloadCustomMenuAssets();
		
		//Release the arrow for reloading.
		if (menu_mgr.menuVScrollArrowImage != null)
			menu_mgr.menuVScrollArrowImage.ReleaseImage();
		if (menu_mgr.menuGraphicalSoftbuttons != null)
			menu_mgr.menuGraphicalSoftbuttons.ReleaseImage();

		//User could be on a menu or is playing a game.  Release assets for both cases; reload the machine assets
		//only when not on a menu.
		if (proj_canvas != null) {
			proj_canvas.releaseAssets();
		
			// Machine assets are reloaded only when a game is on screen; while a menu is up they
			// stay released.
			if (!cur_canvas.is_menu) {
				proj_canvas.loadAssetsSpecificToMachine();
			}
		}
	}

	public GS60_GraphicalFont slot_font_menu;
	public GS60_GraphicalFont slot_font_currency_bar;
	public GS60_GraphicalFont slot_font_text;
	public GS60_GraphicalFont slot_font_jackpot;
	public GS60_GraphicalFont slot_font_text_nonbold;
	public GS60_GraphicalFont slot_font_bonus_text; 
	public GS60_GraphicalFont slot_font_upsell_text;

	
	/**
	 * Used for Project-specific extra callback handling, like a TapJoy Prize
	 * 
	 * @param points_from_tapjoy points the user earned from TapJoy
	 */
	public void PROJ_Tapjoy_Callback(int points_from_tapjoy) {
		//The user has earned points from TapJoy; add them to the bankroll.
    	current_bankroll += (long)(points_from_tapjoy * 100);
    	
    	//Track the money earned until it is synced with the server
		current_earned_money_before_sync_w_server += (long)(points_from_tapjoy * 100);

		//Tell user that earned some points
		menu_mgr.ActivateMenu(18);
	}

	public PROJ_Canvas_Game proj_canvas;
	public PROJ_Menu_Mgr menu_mgr;
	public GS60_Canvas cur_canvas;
	public long current_bankroll;
	public long current_earned_money_before_sync_w_server;
	
	/**
	 * Draws part of an image cut to the vertical band view_min_y..view_max_y; only the y axis is
	 * clipped.
	 */
	public void DrawClipedSubimage(GS60_Android_Image image, int x, int y, int draw_w, int draw_h, int image_x, int image_y, int view_min_y, int view_max_y) {
		image.getWidth();
		int applet_height = image.getHeight();

		if ((y > view_max_y) || (y + draw_h < view_min_y)) //Offscreen so don't draw
			return;

		// The drawn height never exceeds the image's own height.
		if (draw_h > applet_height)
			draw_h = applet_height;

		// When the top is above the band, drawing starts at view_min_y and the height shrinks by
		// the hidden part; e.g. y=90, view_min_y=100, draw_h=30 draws 20 rows from 100.
		image.DrawSubImage(x, (y < view_min_y) ? view_min_y : y, draw_w, (y < view_min_y) ? (draw_h - view_min_y + y) : ((y < view_max_y - draw_h) ? draw_h : view_max_y - y), image_x, image_y, 0xFFFFFF, 0);

		applet.NoClip();
	}

	/**
	 * Nine-slice box drawing: corners keep their size, edges and center are tiled with pieces of
	 * the image's interior to fill draw_w by draw_h, all clipped to the vertical band.
	 */
	public void DrawExpandingBoxExCliped(GS60_Android_Image image, int x, int y, int draw_w, int draw_h, int applet_width, int applet_height, int center_width, int center_height, int draw_params, int view_min_y, int view_max_y) {
		if ((y > view_max_y) || (y + draw_h < view_min_y)) //Offscreen so don't draw
			return;

		int i_small_y = center_height;
		// Tile size is the image's interior span without the two borders; if that is zero or less
		// the tiling loops below never end.
		int i_large_y = applet_height - 2 * center_height;
		int i_small_x = center_width;
		int i_large_x = applet_width - 2 * center_width;
		int current_h = 0;
		int current_y = 0;
		int current_x = 0;
		int current_sub_x = 0;
		int current_w = 0;

		// With no borders the whole image is drawn at its own size once.
		if ((center_width == 0) && (center_height == 0)) {
			DrawClipedSubimage(image, x, y, image.getWidth(), image.getHeight(), x, y, view_min_y, view_max_y);
		} else {
			if (center_width == 0) //Skip horizontals
			{
				// Top
				DrawClipedSubimage(image, x, y, applet_width, center_height, x, y, view_min_y, view_max_y);

				// Middle
				current_h = draw_h - 2 * center_height;
				current_y = draw_h - 2 * center_height;
				while (current_h > 0) {
					// The last tile is cut down to whatever length remains, so the tiling never
					// overruns the box.
					if (current_h < i_large_y)
						i_small_y = current_h;
					else
						i_small_y = i_large_y;
					DrawClipedSubimage(image, x, y + center_height + (draw_h - 2 * center_height - current_y), applet_width, i_small_y, x, y + (draw_h - 2 * center_height - current_y), view_min_y, view_max_y);
					current_h -= i_large_y;
					current_y -= i_large_y;
				}

				// Bottom
				DrawClipedSubimage(image, x, y + draw_h - center_height, applet_width, center_height, x, y + draw_h - applet_height, view_min_y, view_max_y);
			} else if (center_height == 0) // Skip verticals
			{
				// Left
				DrawClipedSubimage(image, x, y, center_width, applet_height, x, y, view_min_y, view_max_y);

				// Middle
				current_w = draw_w - 2 * center_width;
				current_x = draw_w - 2 * center_width;
				while (current_w > 0) {
					if (current_w < i_large_x)
						i_small_x = current_w;
					else
						i_small_x = i_large_x;

					DrawClipedSubimage(image, x + (center_width + (draw_w - 2 * center_width - current_x)), y, i_small_x, applet_height, x + (draw_w - 2 * center_width - current_x), y, view_min_y, view_max_y);

					current_w -= i_large_x;
					current_x -= i_large_x;
				}

				// Right
				DrawClipedSubimage(image, x + draw_w - center_width, y, center_width, applet_height, x + draw_w - applet_width, y, view_min_y, view_max_y);
			} else {
				i_small_y = center_height;
				i_large_y = applet_height - 2 * center_height;
				i_small_x = center_width;
				i_large_x = applet_width - 2 * center_width;

				// Upper-left
				DrawClipedSubimage(image, x, y, center_width, center_height, x, y, view_min_y, view_max_y);

				// Upper-Right
				DrawClipedSubimage(image, x + draw_w - center_width, y, center_width, center_height, x + draw_w - applet_width, y, view_min_y, view_max_y);

				// Lower-Left
				DrawClipedSubimage(image, x, y + draw_h - center_height, center_width, center_height, x, y + draw_h - applet_height, view_min_y, view_max_y);

				// Lower-Right
				DrawClipedSubimage(image, x + draw_w - center_width, y + draw_h - center_height, center_width, center_height, x + draw_w - applet_width, y + draw_h - applet_height, view_min_y, view_max_y);

				// Top
				current_sub_x = x + center_width;
				current_w = draw_w - 2 * center_width;
				while (current_w > 0) {
					if (current_w < i_large_x)
						i_small_x = current_w;
					else
						i_small_x = i_large_x;
					DrawClipedSubimage(image, current_sub_x, y, i_small_x, center_height, current_sub_x - center_width, y, view_min_y, view_max_y);
					// Bottom
					DrawClipedSubimage(image, current_sub_x, y + draw_h - center_height, i_small_x, center_height, current_sub_x - center_width, y + draw_h - applet_height, view_min_y, view_max_y);
					current_sub_x += i_large_x;
					current_w -= i_large_x;
				}

				// Left and Right
				current_h = draw_h - 2 * center_height;
				current_y = y + center_height;
				while (current_h > 0) {
					if (current_h < i_large_y)
						i_small_y = current_h;
					else
						i_small_y = i_large_y;
					// Left
					DrawClipedSubimage(image, x, current_y, center_width, i_small_y, x, current_y - center_height, view_min_y, view_max_y);
					// Right
					DrawClipedSubimage(image, x + draw_w - center_width, current_y, center_width, i_small_y, x + draw_w - applet_width, current_y - center_height, view_min_y, view_max_y);
					current_y += i_large_y;
					current_h -= i_large_y;
				}

				// Bit 2 leaves the center transparent; if it is clear, bit 4 fills it with a solid
				// rect and otherwise the interior is tiled.
				if ((draw_params & 2) == 0) // center not transparent
				{
					if ((draw_params & 4) != 0) {
						// Opaque center
						FillRect(x + center_width, y + center_height, draw_w - 2 * center_width, draw_h - 2 * center_height);
					} else {
						// Mid
						int draw_count = 0;
						current_h = draw_h - 2 * center_height;
						current_y = y + center_height;
						while (current_h > 0) {
							current_sub_x = x + center_width;
							current_w = draw_w - 2 * center_width;
							while (current_w > 0) {
								if (current_w < i_large_x)
									i_small_x = current_w;
								else
									i_small_x = i_large_x;

								if (current_h < i_large_y)
									i_small_y = current_h;
								else
									i_small_y = i_large_y;

								// Tile the interior of the image across the center
								DrawClipedSubimage(image, current_sub_x, current_y, i_small_x, i_small_y, current_sub_x - center_width, current_y - center_height, view_min_y, view_max_y);
								draw_count++;

								current_sub_x += i_large_x;
								current_w -= i_large_x;
							}

							current_y += i_large_y;
							current_h -= i_large_y;
						}
					}
				}
			}
		}
	}
}

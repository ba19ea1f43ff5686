/*
 * A scrollable text screen inside the menu system: paint draws the title, background, wrapped body
 * text, softbuttons and scroll bar each frame and re-arms a 50 ms timer. Keys and touch drags
 * change scrolling_y_off, which drawPage passes to DrawWrappedText; SmoothScrolling_Process then
 * pulls overscroll back in bounds and decays fling speed once per frame. Text and input only start
 * once 200 ms have passed since the first paint and two frames have been counted. Select, cancel
 * and left/right swipes or keys hand control to menu_mgr.ActivateMenu.
 */
package com.pellerio.BigWinSlots;

import android.os.SystemClock;

class GS60_MenuScreen_Text extends GS60_Canvas
{
	private GS60_MenuButton title;
	private String body;
	/**
	 * Menu ids handed to ActivateMenu on select and cancel; 0 means the key does nothing.
	 */
	public int select_menu;
	public int cancel_menu;
	/**
	 * Softbutton text ids; -1 also disables the matching key (3 for back, 4 for advance) in
	 * keyPressed.
	 */
	private int softbutton_text_back;
	private int softbutton_text_advance;
	/**
	 * Pixel offset into the text; dragging can push it below 0 or past text height minus area
	 * height, and SmoothScrolling_Process springs it back.
	 */
	public int scrolling_y_off;
	/**
	 * Full text height as measured by DrawWrappedText; it starts at -1, so scrolling stays off
	 * until the first drawPage.
	 */
	private int scrolling_text_h;
	private int scrolling_draw_area_h;
	private int flags;
	/**
	 * Counts frames painted after the 200 ms delay; keys are ignored until it reaches 2, and the
	 * splash background load fires exactly once, at 2.
	 */
	private int frame_counter_for_triggering_background_load;
	
	/**
	 * Clears drag and held-key state so a drag or key that was active when the screen went away
	 * does not continue.
	 */
	public void showNotify(int show_mode)
	{
		scrolling_ts_held = false;
		up_held = down_held = false;
	}

	public void keyReleased(int key) {
		up_held = down_held = false;
	}
	
	public void keyPressed(int key) {
		if (frame_counter_for_triggering_background_load < 2) {
			return;
		}
		// Map number keys onto navigation codes
		if (key == 56) key = 11;
		if (key == 50) key = 10;
		if (key == 53) key = 1;
		if (key == 52) key = 12;
		if (key == 54) key = 13;
		// Key 4 acts as select, but only when an advance softbutton label exists.
		if (key == 4) {
			if (softbutton_text_advance == -1) return;
			key = 1;
		}
		if (key == 3) {
			if (softbutton_text_back == -1) return;
			key = 2;
		}
		// play_cancel_sound is set before ActivateMenu, which reads and then clears it.
		if (key == 2) {
			if (cancel_menu != 0) {
				menu_mgr.play_cancel_sound = true;
				menu_mgr.ActivateMenu(cancel_menu);
			}
		}
		else if (key == 1) {
			if (select_menu != 0) {
				menu_mgr.ActivateMenu(select_menu);
			}
		}
		else if (key == 12) {
			if (title.navigate_to_menu_left != 0)
			{
				menu_mgr.ActivateMenu(title.navigate_to_menu_left);
			}
		}
		else if (key == 13) {
			if (title.navigate_to_menu_right != 0) {
				menu_mgr.ActivateMenu(title.navigate_to_menu_right);
			}
		}
		else if (key == 10) {
			// The hit flag makes a short tap scroll one step even if the key is released before
			// the next paint; the held flag keeps scrolling each frame.
			up_hit = true;
			up_held = true;
			applet.ForceRepaint();
		}
		else if (key == 11) {
			down_hit = true;
			down_held = true;
			applet.ForceRepaint();
		}
	}
	
	private int button_title_height;
    private boolean scrolling_ts_held;
    private int[] scrolling_ts_buf_time = new int[4];
    private int[] scrolling_ts_buf_y = new int[4];
    private int scrolling_ts_fling_velocity;
    private boolean up_held,down_held,up_hit,down_hit;
    
    /**
     * Runs only when no drag is active and the text overflows. Overscroll moves back 40% of the
     * gap per frame, at least 1 px: offset -50 gives steps of 20, 12, 7, and so on. A fling is
     * scaled to 80% and then added: 10 gives 8, 6, 4, 3, 2, 1, then integer division reaches 0.
     */
    public void SmoothScrolling_Process()
    {
    	if (!scrolling_ts_held && scrolling_text_h > scrolling_draw_area_h)
    	{
    		int delta_y = 0;
    		if (scrolling_y_off < 0) delta_y = -scrolling_y_off;
    		// Upper bound is text height minus area height: text 500, area 300, offset 260 gives
    		// delta -60, so the step is -24.
    		if (scrolling_y_off > scrolling_text_h - scrolling_draw_area_h) delta_y = -(scrolling_y_off - (scrolling_text_h - scrolling_draw_area_h));
    		
    		if (delta_y != 0)
    		{
    			int step = 40*delta_y/100;
    			if (step == 0)
    			{
    				if (delta_y < 0) step = -1;
    				else step = 1;
    			}
    			scrolling_y_off += step;
    		}

    		if (scrolling_ts_fling_velocity != 0)
    		{
    			int prev_velocity = scrolling_ts_fling_velocity;
    			scrolling_ts_fling_velocity = 80*scrolling_ts_fling_velocity/100;
    			if (prev_velocity == scrolling_ts_fling_velocity)
    			{
    				scrolling_ts_fling_velocity = 0;
    				prev_velocity = 0;
    			}
    			scrolling_y_off += scrolling_ts_fling_velocity;
    		}
    	}
    }
    
    private void drawPage(int cur_page, boolean really_draw, boolean scroll_bar, int title_h)
    {
		int draw_x;
		int draw_y;
		int draw_w;
		int draw_h;
		
		// With flag 0x2000 the text spans the full screen width less 3 px on each side. Otherwise
		// it uses row 0 of positional_data (columns 4, 5 and 8), with 1 as the fallback when that
		// is null.
		if ((flags & 0x2000) != 0)
		{
			draw_x = 3;
			draw_y = 2+title_h+button_title_height;
			draw_w = applet.dph_screen_w__use_macro_instead - 6;
			draw_h = applet.dph_screen_h__use_macro_instead - button_title_height - title_h - applet.dph_softbutton_bar_height - 2;
		}
		else
		{
			// Subtraction binds tighter than >>, so the panel is centred: screen 480, panel 400
			// gives (80>>1)+3 = 43 plus the background x offset.
			draw_x = (applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][5] : 1)>>1)+3 + applet.menu_bg_screen_xoff;
			draw_y = 2+(applet.positional_data != null ? applet.positional_data[0][4] : 1) + button_title_height + applet.menu_bg_screen_yoff;
			draw_w = (applet.positional_data != null ? applet.positional_data[0][5] : 1) - 6;
			draw_h = applet.dph_screen_h__use_macro_instead - 4 - (applet.positional_data != null ? applet.positional_data[0][8] : 1) - button_title_height;    			
		}

		applet.drawwrappedtext_dont_draw_straddler_at_bottom = true;
		int boolean_centered = 0;
		// With flag 0x8000 the x coordinate moves to the middle of the area and the centred
		// argument is 1.
		if ((flags & 0x8000) != 0)
		{
			boolean_centered = 1;
			draw_x += draw_w>>1;
		}
		
		// These two heights set the scroll bounds used by paint, touchEvent and
		// SmoothScrolling_Process.
		scrolling_draw_area_h = draw_h;
		scrolling_text_h = applet.DrawWrappedText(really_draw, body, draw_x, draw_y, draw_w, draw_h, scrolling_y_off,0,applet.GetFontHeight()/2,0, boolean_centered,-1);
    }

	
	public void paint()
	{
		int start_t0 = (int)SystemClock.uptimeMillis();
		// ActivateMenu stamps the activation time 10 s in the future, so elapsed time is negative
		// until the next line clamps the stamp to now; the 200 ms delay therefore starts at the
		// first paint.
		boolean does_menu_continue_slots__ready_for_text_fadein = start_t0 - menu_mgr.cur_menu_activation_time >= 200;
		if (start_t0 - menu_mgr.cur_menu_activation_time < 0) menu_mgr.cur_menu_activation_time = start_t0;

		if (does_menu_continue_slots__ready_for_text_fadein)
		{
			// Pre-increment means the load runs only on the frame where the counter becomes 2;
			// later frames carry it past 2.
			if (++frame_counter_for_triggering_background_load == 2)
			{
				menu_mgr.PROJ_SplashScreenBackgroundLoad(menu_mgr.cur_menu_id);
			}
		}
		
		int title_h = applet.DrawMenuTitle(title, title.flags);
		if ((flags & 0x2000) != 0)
		{
			applet.SetColor(0);
			applet.FillRect(0, 0, applet.dph_screen_w__use_macro_instead, applet.dph_screen_h__use_macro_instead);
			button_title_height= applet.PROJ_DrawButtonAreaTitle(true, 0, title_h, applet.dph_screen_w__use_macro_instead, applet.dph_screen_h__use_macro_instead - title_h - applet.dph_softbutton_bar_height);
		}
		else
		{
			applet.DrawMenuBackground();
			if (does_menu_continue_slots__ready_for_text_fadein)
			{
				button_title_height= applet.PROJ_DrawButtonAreaTitle(true, applet.menu_bg_screen_xoff + (applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][5] : 1)>>1), applet.menu_bg_screen_yoff + (applet.positional_data != null ? applet.positional_data[0][4] : 1), (applet.positional_data != null ? applet.positional_data[0][5] : 1),applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][8] : 1));
			}
		}

		if (does_menu_continue_slots__ready_for_text_fadein)
		{
			applet.slot_font_text.SetFontAndColor(0xffffff,0,0);
				// Key scrolling moves 5% of screen height per frame: a 800 px screen gives
				// 800*50/1000 = 40 px.
				if (scrolling_text_h  > scrolling_draw_area_h)
				{
							if (up_held || up_hit)
							{
								scrolling_y_off -= applet.dph_screen_h__use_macro_instead*1/1*50/1000;
								up_hit = false;
							}
							if (down_held || down_hit)
							{
								scrolling_y_off += applet.dph_screen_h__use_macro_instead*1/1*50/1000;
								down_hit = false;
							}
				}
			applet.slot_font_text.SetFontAndColor(0xffffff,0,0);
			drawPage(0, true, false, title_h);
		}
		// Softbuttons are drawn on every frame, including during the 200 ms delay.
		applet.DrawSoftbuttons(0x288D0D, 0xffffff, softbutton_text_back,softbutton_text_advance,0);
		if (does_menu_continue_slots__ready_for_text_fadein)
		{
			// A second title pass, with 0x4000 added, runs after the body text and softbuttons.
			applet.DrawMenuTitle(title, title.flags | 0x4000);
			int scrollbar_x,scrollbar_y,scrollbar_h;
			if ((flags & 0x2000) != 0)
			{
				scrollbar_x = (applet.dph_screen_w__use_macro_instead>>1);
				scrollbar_y = title_h+1;
				scrollbar_h = applet.dph_screen_h__use_macro_instead - applet.dph_softbutton_bar_height - title_h-2;
			}
			else
			{
				scrollbar_x = (applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][5] : 1)>>1) + ((applet.positional_data != null ? applet.positional_data[0][5] : 1)>>1)+ applet.menu_bg_screen_xoff;
				scrollbar_y = (applet.positional_data != null ? applet.positional_data[0][4] : 1) + (applet.positional_data != null ? applet.positional_data[0][9] : 1) + applet.menu_bg_screen_yoff;
				scrollbar_h = applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][8] : 1) - 2*(applet.positional_data != null ? applet.positional_data[0][9] : 1);
			}
			// First argument is 3 when the text overflows, else 1; the second is 0 at the top, 2
			// at the bottom and 1 in between.
			applet.DrawScrollBar(scrolling_text_h > scrolling_draw_area_h ? 3 : 1, scrolling_y_off<=0 ? 0 : (scrolling_y_off+scrolling_draw_area_h)>=scrolling_text_h ? 2 : 1,1,1,scrollbar_x,scrollbar_y+button_title_height,scrollbar_h-button_title_height,0x509640,0x75AE72,0,0,0x468C32);
		}

		// Runs after drawing, so its change to the offset shows on the next frame.
		SmoothScrolling_Process();
		
		applet.PageFlip();
		applet.ResetOneShotTimer(50, true);
	}

	public void touchEvent(int event_type)
	{
		switch (event_type)
		{
		// A press starts a drag only when the text overflows. All 4 history slots are filled with
		// the current sample, so a release without movement gives zero fling.
		case 0:
			if (scrolling_text_h > scrolling_draw_area_h)
			{
				scrolling_ts_held = true;
				for (int j = 0; j < 4; j++)
				{
					scrolling_ts_buf_time[j] = applet.touchscreen__cur_time;
					scrolling_ts_buf_y[j] = applet.touchscreen__cur_y;
				}
			}
			break;
		case 1:
			if (scrolling_ts_held) {
				int delta_y = applet.touchscreen__cur_y-applet.touchscreen__prev_y;
				// Movement is halved while outside the bounds, so the drag resists overscroll.
				if (scrolling_y_off < 0 || scrolling_y_off > scrolling_text_h - scrolling_draw_area_h) delta_y /= 2; 
				// Dragging the finger down (positive delta) lowers the offset, moving the view
				// toward the top of the text.
				this.scrolling_y_off -= delta_y;
				// Shifts the history so it keeps the 4 latest samples, the oldest at index 0.
				for (int j = 1; j < 4; j++) {
					scrolling_ts_buf_time[j-1] = scrolling_ts_buf_time[j];
					scrolling_ts_buf_y[j-1] = scrolling_ts_buf_y[j];
				}
				scrolling_ts_buf_time[3] = applet.touchscreen__cur_time;
				scrolling_ts_buf_y[3] = applet.touchscreen__cur_y;	    					
			}
			break;
		// Both event types end the drag; only type 2 goes on to the swipe check below.
		case 3:
		case 2:
			if (scrolling_ts_held)
			{
				// Velocity is in pixels per 50 ms, matching the paint timer: a 120 px upward move
				// over 100 ms gives 120*50/100 = 60 px per frame.
				int delta_time = (int)SystemClock.uptimeMillis() - scrolling_ts_buf_time[0];
				int delta_y = scrolling_ts_buf_y[3] - scrolling_ts_buf_y[0];
				if (delta_time > 0) scrolling_ts_fling_velocity = -delta_y*50/delta_time;
				
				scrolling_ts_held = false;
			}
			break;
		}
		
		// Horizontal swipe on release navigates left/right
		if (event_type == 2 && !this.applet.touchscreen_gesture__release_in_place && this.applet.touchscreen_gesture__significant_delta_y == 0)
		{
			if (this.applet.touchscreen_gesture__significant_delta_x != 0)
			{
				if (this.applet.touchscreen_gesture__significant_delta_x == -1)
				{
					// A swipe with delta_x -1 sends code 13, which keyPressed maps to the right
					// navigation target.
					applet.propagateKeyPressedAndReleased(13);
				}
				else
				{
					applet.propagateKeyPressedAndReleased(12);
				}
			}
		}
	}

	private GS60_Menu_Mgr menu_mgr;
	
	/**
	 * Stores the menu ids and softbutton ids given by the caller and resets scroll state; the
	 * title button is built with flag 0x1000 added.
	 */
	public GS60_MenuScreen_Text(GS60_Applet _applet, GS60_Menu_Mgr _menu_mgr, String _title, String _body, int _cancel_menu, int _softbutton_text_back, int _select_menu, int _softbutton_text_advance, int _flags)
	{
		super(_applet);
		flags = _flags;
		
		menu_mgr = _menu_mgr;

		this.title = new GS60_MenuButton(null, _title, 0,0,0,flags | 0x1000);
		
		body = _body;
		cancel_menu = _cancel_menu;
		select_menu = _select_menu;
		scrolling_y_off = 0;
		scrolling_text_h = -1;
		scrolling_ts_held = false;
		scrolling_ts_fling_velocity = 0;
		up_hit = down_hit = false;
		softbutton_text_advance = _softbutton_text_advance;
		softbutton_text_back = _softbutton_text_back;
		
		frame_counter_for_triggering_background_load = 0;
		
		is_menu = true;
	}

	/**
	 * Stored on the title button; an id of 0 leaves that direction inactive.
	 */
	public void SetLeftRightNavigation(int navigate_to_menu_left, int navigate_to_menu_right) {
		title.navigate_to_menu_left = navigate_to_menu_left;
		title.navigate_to_menu_right = navigate_to_menu_right;		
	}
}

/*
 * Collects a line of text, up to a set length, into a buffer and shows it in a centred box with a
 * blinking cursor. Unless the platform keyboard reports that it is shown, an on-screen letter or
 * symbol keypad is drawn beneath the box. Hardware keys reach keyPressed, which filters characters
 * against the allowed set and handles erase, cancel and confirm. touchEvent only records the touch
 * position and held/released state, and the key under a released touch acts while the next paint
 * draws it. Mode toggles, backspace and enter are held back until every key is drawn; backspace
 * and enter then run through keyPressed, so both input paths share one set of rules.
 */
package com.pellerio.BigWinSlots;

import android.os.SystemClock;

class GS60_MenuScreen_TextEntry extends GS60_Canvas
{
	  /**
	   * Receives the finished text through PROJ_TextEntered and performs the menu switches for
	   * confirm and cancel.
	   */
	  private GS60_Menu_Mgr menu_mgr;
	  
	  /**
	   * Bit 0x10 starts the keypad on its symbol page; the title button gets these flags with
	   * 0x1000 added.
	   */
	  private int flags;

	  private int cur_y;
	  
	  private GS60_MenuButton title;
	  /**
	   * Sized to the character limit; both input paths check length before appending, so it stays
	   * within max_text_entry_characters.
	   */
	  private StringBuffer body;
	  private int x;
	  private int width;
	  private int cur_index;
	  private int softbutton_text_advance;
	  private int softbutton_text_back;
	  private int select_menu;
	  /**
	   * Zero means there is no cancel target: backspace on an empty buffer then does nothing, and
	   * the keypad labels that key "Clr " instead of "Back".
	   */
	  private int cancel_menu;
	  private int max_text_entry_characters;
	  /**
	   * Only characters found in this string are appended; separator_char is refused even if it
	   * appears here.
	   */
	  private String chars;
	  private char separator_char;

	  // touchscreen keypad layout
		private int ts_keypad__button_x;
		/**
		 * Keypad grid origin and single key size in unrotated coordinates, recomputed on every
		 * paint from the screen size.
		 */
		private int ts_keypad__button_y;
		private int ts_keypad__button_w;
		private int ts_keypad__button_h;
	  private int ts_keypad__font_h;
	  
		/**
		 * Values 0 to 3 select a coordinate mapping in the TS_Keypad__Convert* methods; the
		 * constructor leaves it at 0, which makes those mappings the identity.
		 */
		private int ts_keypad__font_rotation_flags;
	  
		private int ts_keypad__ts_x;
		private int ts_keypad__ts_y;
		/**
		 * Written by touchEvent and read by TS_Keypad__DrawKey to decide highlighting and whether
		 * a key fires.
		 */
		private boolean ts_keypad__ts_held;
		private boolean ts_keypad__ts_released;
		private boolean ts_keypad__no_symbol_page;
		private boolean ts_keypad__no_text_page;
		private boolean ts_keypad__only_caps;
		private boolean ts_keypad__no_caps;
		private boolean ts_keypad__caps_lock;
		private boolean ts_keypad__symbol_mode;
		/**
		 * Pending modes, copied into the live ones only after all keys are drawn, so pressing a
		 * toggle changes the layout on the next frame rather than halfway through this one.
		 */
		private boolean ts_keypad__new_symbol_mode;
		private boolean ts_keypad__new_caps_lock;
		/**
		 * Deferred requests set while drawing keys and serviced at the end of ts_keypad_paint.
		 */
		private boolean ts_keypad__backspace_pressed;
		private boolean ts_keypad__enter_pressed;
		
		
	  /**
	   * Flips on every paint; the cursor bar is drawn only while it is true, which produces the
	   * blink.
	   */
	  private boolean cursor_flasher;
	  private int cursor_x;
	  private int cursor_y;
	  private int cursor_h;

	  private int last_key_press_time;
	  
	  private int last_key_press_key;

	  /**
	   * Holds the result of showKeyboard(true); when true the white keypad backdrop and the key
	   * grid are not drawn.
	   */
	  private boolean using_oem_keypad;
	  
	  public GS60_MenuScreen_TextEntry(GS60_Applet _gs60_applet,
	                                   GS60_Menu_Mgr _menu_mgr,
	                                   String _title,
	                                   String _starting_body,
	                                   int _cancel_menu,
	                                   int _softbutton_text_back,
	                                   int _select_menu,
	                                   int _softbutton_text_advance,
	                                   int _max_text_entry_characters,
	                                   String _chars,
	                                   char _separator_char,
	                                   int _flags)
	  {
		  super(_gs60_applet);
	    flags = _flags;
	    menu_mgr = _menu_mgr;
	    title = new GS60_MenuButton(null, _title, 0, 0, 0, flags | 0x1000);
	    body = new StringBuffer(_max_text_entry_characters);
	    body.append(_starting_body);
	    cancel_menu = _cancel_menu;
	    softbutton_text_back = _softbutton_text_back;
	    select_menu = _select_menu;
	    softbutton_text_advance = _softbutton_text_advance;
	    
	    max_text_entry_characters = _max_text_entry_characters;
	    chars = _chars;
	    separator_char = _separator_char;
	    
	    // Placing the last key press 1201 ms in the past means the 1200 ms "recent key" window has
	    // already expired when the screen opens.
	    last_key_press_time = (int)SystemClock.uptimeMillis() - 1200 - 1;
	    cursor_flasher = false;
	    cur_y = Integer.MAX_VALUE;
	    is_menu = true;
	    width = 0;
	    ts_keypad__no_symbol_page = false;
	    ts_keypad__no_text_page = false;
	    ts_keypad__only_caps = false;
	    ts_keypad__no_caps = false;
	    ts_keypad__caps_lock = false;
	    // Both the live and pending symbol modes start from flag 0x10; they must agree, or the
	    // first paint would switch pages on its own.
	    ts_keypad__symbol_mode = (flags & 0x10)!=0;
	    ts_keypad__new_symbol_mode = ts_keypad__symbol_mode;
	    ts_keypad__new_caps_lock = false;
	    ts_keypad__ts_held = false;
	    ts_keypad__ts_released = false;
	    ts_keypad__backspace_pressed = false;
	    ts_keypad__enter_pressed = false;
	    
	    ts_keypad__font_rotation_flags = 0;
	    // Asks the platform to show its keyboard as soon as the screen is built; confirm and
	    // cancel hide it again.
	    using_oem_keypad = GS60_Android_Main.gs60_android_main.gs60_android_view.showKeyboard(true);
	    ts_keypad__font_rotation_flags = 0;
	  }

	  @Override
	  public void showNotify(int show_mode){}
	  @Override
	  public void hideNotify(int hide_mode){}
	  
	  public void AppendChar(char ch)
	  {
	    body.append(ch);
	  }
	  
	  /**
	   * Requires a non-empty buffer; every caller checks body.length() > 0 first.
	   */
	  public void EraseLastChar()
	  {
	    body.deleteCharAt(body.length() - 1);
	  }
	  
	  @Override
	  public void keyPressed(int keyCode)
	  {
	    // Resets the blink phase so the cursor state is predictable straight after input.
	    cursor_flasher = false;
	    
	    // Any printable ASCII key (space to tilde) is forced into the character branch, so a typed
	    // letter is never taken as a command code.
	    if ((applet.last_raw_keycode >= ' ') && (applet.last_raw_keycode <= '~'))
	      keyCode = -1;
	    
	    // keys 5 and 12 act as backspace while there is text
	    if ((keyCode == 5) && (body.length() > 0) )
	      keyCode = 2;
	    if ( (keyCode == 12) && (body.length() > 0) )
	      keyCode = 2;
	    // Codes 2 and 3 mean backspace: erase one character, or leave through the cancel menu when
	    // the buffer is already empty. With an empty buffer and cancel_menu 0 nothing happens.
	    if (keyCode == 2 || keyCode == 3)
	    {
	      if (body.length() > 0)
	      {
	        EraseLastChar();
	        // Pushes the key time out of its 1200 ms window, the same reset the constructor
	        // performs.
	        last_key_press_time = (int)SystemClock.uptimeMillis() - 1200 - 1;
	      }
	      else if (cancel_menu != 0)
	      {
	    	// The platform keyboard is hidden before switching menus so it does not stay up over
	    	// the next screen.
	    	GS60_Android_Main.gs60_android_main.gs60_android_view.showKeyboard(false);
	        menu_mgr.play_cancel_sound = true;
	        menu_mgr.ActivateMenu(cancel_menu);
	      }
	    }
	    else if (keyCode == 1 || keyCode == 4)
	    {
	      GS60_Android_Main.gs60_android_main.gs60_android_view.showKeyboard(false);
	      menu_mgr.PROJ_TextEntered(menu_mgr.cur_menu_id, body);
	      menu_mgr.ActivateMenu(select_menu);
	      if (applet.proj_canvas != null)
	    	  ;
	    }
	    else
	    {
	      // The character comes from the raw key code, not from keyCode, which may have been
	      // rewritten above.
	      char ch = (char)applet.last_raw_keycode;

	      // A full buffer or the separator character drops the key silently.
	      if (body.length() < max_text_entry_characters && ch != separator_char)
	      {
	        boolean found = false;
	        
	        // Pass 0 tries the character as typed, pass 1 the case-swapped ASCII letter, pass 2
	        // the key code itself as a char. For example, with chars "ABC" and raw 'b', pass 0
	        // misses, 'b' becomes 'B', and pass 1 appends 'B'. For printable keys keyCode is -1
	        // here, so pass 2 compares against (char)-1.
	        for (int pass = 0; pass < 3; ++pass)
	        {
	          // Scanning from the end finds any match; a character listed twice in chars is still
	          // appended only once because of the break.
	          for (int j = chars.length()-1; j >= 0; --j)
	            if (ch == chars.charAt(j))
	            {
	              AppendChar(ch);
	              found = true;
	              break;
	            }
	          
	          if  (found)
	            break;
	          // gs60_java: if we didn't find the char w/ its case intact, try switching
	          // first-time: try swapping case
	          if (pass == 0)
	          {
	            if (ch >= 'a' && ch <= 'z')
	              ch += 'A' - 'a';
	            else if (ch >= 'A' && ch <= 'Z')
	              ch += 'a' - 'A';
	          }
	          // not enough: Fall back to use the key code as the char
	          else
	              ch = ( char )keyCode;
	        } 
	      }
	    }
	  }
	  
	  @Override
	  public void paint()
	  {
		  // All visible drawing, including the page flip and timer reset, happens in
		  // ts_keypad_paint.
		  ts_keypad_paint();
			  // the older drawing path below is disabled
			  boolean silly_j2me_hack = true;
			  if (!silly_j2me_hack)
			  {
	    int j, draw_h, y = 0, used_h = 0, draw_area_height;
	    boolean done_transitioning;
	    
	     if (((int)SystemClock.uptimeMillis() - menu_mgr.cur_menu_activation_time) < 200)
	       done_transitioning = false;
	     else
	       done_transitioning = true;
	    applet.DrawMenuTitle(title, title.flags);
	    
	    applet.DrawMenuBackground();
	    
	    if (done_transitioning)
	    {
	      // erase flasher if position is ready
	      if (cursor_flasher && cursor_y > 0)
	      {
	    	  applet.SetColor(0);
	    	  applet.FillRect(cursor_x, cursor_y, 1, cursor_h);
	      }
	      cursor_flasher = !cursor_flasher;
	      
	      applet.slot_font_text.SetFontAndColor(0xffffff, 0, 0);
	      
	      draw_area_height = applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][8] : 1/*transitional_screen_bottom_padding*/) - 12;
	      
	      if (cur_y == Integer.MAX_VALUE)
	        cur_y = (applet.positional_data !=null ? applet.positional_data[0][4]  : 1/*transitional_screen_top_padding*/)
	                  + applet.menu_bg_screen_yoff;
	      
	      if (width == 0)
	      {
	        width = (applet.positional_data !=null ? applet.positional_data[0][5] : 1/*transitional_content_width*/) - ((((applet.dph_screen_w__use_macro_instead + 128) >> 7) + 2 + 3) << 1);
	        x = (((applet.dph_screen_w__use_macro_instead - (applet.positional_data !=null ? applet.positional_data[0][5] : 1/*transitional_content_width*/)) >> 1) + applet.menu_bg_screen_xoff) 
	              - 1 + (((applet.dph_screen_w__use_macro_instead + 128) >> 7) + 2 + 3);
	        // adjust for width
	        char widest = ' ';
	        int temp1, w = 0;
	        for (j = 0; j < chars.length(); ++j)
	        {
	          temp1 = applet.GetStringWidth(chars, j, 1);
	          if (temp1 > w)
	          {
	            w = temp1;
	            widest = chars.charAt(j);
	          }
	        }
	        StringBuffer sb = new StringBuffer(2);
	        sb.append(widest);
	        temp1 = applet.GetStringWidth(sb.toString());
	        sb.append(widest);
	        w = applet.GetStringWidth(sb.toString()) - temp1;
	        w = temp1 + w * (max_text_entry_characters - 1);
	        if (width > w)
	        {
	          x += (width - w) >> 1;
	          width = w;
	        }
	      }

	      int temp_text_y = (applet.positional_data !=null ? applet.positional_data[0][4]  : 1/*transitional_screen_top_padding*/)
	          + applet.menu_bg_screen_yoff + 2 + 3 + 1;

	      for (j = 1; j >= 0; --j)
	      {
	        draw_h = applet.DrawWrappedText(j == 0,
	                                                body.toString(),
	                                                x,
	                                                temp_text_y,
	                                                width,
	                                                j == 0 ? draw_area_height : 5000,
	                                                (applet.positional_data !=null ? applet.positional_data[0][4]  : 1/*transitional_screen_top_padding*/)
	                                                + applet.menu_bg_screen_yoff + 2 + 3 + 1
	                                                - cur_y,
	                                                0, applet.GetFontHeight()/2, 0, 0, -1);

	        if (draw_h > draw_area_height)
	        {
	          cur_y = (applet.positional_data !=null ? applet.positional_data[0][4]  : 1/*transitional_screen_top_padding*/)
	                      + applet.menu_bg_screen_yoff + 2 + 3 + 1 + draw_area_height - draw_h;
	          y = (applet.positional_data !=null ? applet.positional_data[0][4]  : 1/*transitional_screen_top_padding*/)
	                    + applet.menu_bg_screen_yoff + 3;
	          used_h = draw_area_height + 6;
	        }
	        else
	        {
	          cur_y = (applet.positional_data !=null ? applet.positional_data[0][4]  : 1/*transitional_screen_top_padding*/)
	                      + applet.menu_bg_screen_yoff
	                      + 6 + ((draw_area_height - draw_h) >> 1);
	          y = cur_y - 2 - 1;
	          used_h = draw_h + 6;
	        }
	        if (GS60_Android_Main.gs60_android_main.gs60_android_view.softKeyboardIsShown())
	        {
	          int new_y = (applet.positional_data !=null ? applet.positional_data[0][1]  : 1/*transitional_content_padding*/) + draw_h + 2 + 1;
	          if (applet.dph_screen_w__use_macro_instead <= applet.dph_screen_h__use_macro_instead) // portrait mode
	            new_y = (new_y * 2 + y) / 3;

	          temp_text_y += new_y - y;
	          y = new_y;
	        }
	      }
	      cursor_x = applet.drawwrappedtext_end_of_text_x + (applet.dph_screen_w__use_macro_instead >> 7);
	      if ((int)SystemClock.uptimeMillis() < last_key_press_time + 1200)
	        cursor_x -= applet.drawwrappedtext_last_char_width;
	      cursor_y = applet.drawwrappedtext_end_of_text_y;
	      cursor_h = applet.drawwrappedtext_font_height;

	      int converted_x = TS_Keypad__ConvertX(x - (((applet.dph_screen_w__use_macro_instead + 128) >> 7) + 2), y, width-1 + (((applet.dph_screen_w__use_macro_instead + 128) >> 7) + 3 << 1), used_h+(0));
	      int converted_y = TS_Keypad__ConvertY(x - (((applet.dph_screen_w__use_macro_instead + 128) >> 7) + 2), y, width-1 + (((applet.dph_screen_w__use_macro_instead + 128) >> 7) + 3 << 1), used_h + (0));
	      int converted_w = TS_Keypad__ConvertW(width-1 + (((applet.dph_screen_w__use_macro_instead + 128) >> 7) + 3 << 1), used_h+(0));
	      int converted_h = TS_Keypad__ConvertH(width-1 + (((applet.dph_screen_w__use_macro_instead + 128) >> 7) + 3 << 1), used_h+(0));
	      
	      drawBeveledBox(converted_x,converted_y,converted_w,converted_h,
	                           2,0xA6A6A6,0x5A5A5A);
	      
	      applet.DrawMenuTitle(title, title.flags | 0x4000);
	    }
	    
	    int local_cancel_sb = softbutton_text_back;
	    if ((body.length() == 0) && (cancel_menu == 0))
	      local_cancel_sb = -1;
	    
	    applet.DrawSoftbuttons(0x288D0D, 0xffffff,
	    		local_cancel_sb, softbutton_text_advance, 0);
	    
	    if (((int)SystemClock.uptimeMillis() - menu_mgr.cur_menu_activation_time) < 0)
	      menu_mgr.cur_menu_activation_time = (int)SystemClock.uptimeMillis();

	    applet.PageFlip();
	    applet.ResetOneShotTimer(100,true);
			  }
	  }

	  /**
	   * Draws bevel_w nested one-pixel rings, each one pixel further in. Top and left edges use
	   * the first colour and bottom and right edges the second; bottom and right are drawn last,
	   * so they own the shared corners. Passing dark first gives a sunken look, used for the edit
	   * box and for pressed keys.
	   */
	  public void drawBeveledBox(int x, int y, int w, int h, int bevel_w, int color_upper_left, int color_lower_right )
	  {
		  for ( int j = 0; j < bevel_w; ++j )
		  {
		      applet.SetColor(color_upper_left);
		      applet.FillRect( x, y + j, w - j, 1 );
		      applet.FillRect(x + j, y, 1, h - j - 1);
		      applet.SetColor(color_lower_right);
		      applet.FillRect(x+j, y + h-j-1, w-j-1,1);
		      applet.FillRect(x+w-j-1, y+j, 1, h-j);
		  }      
		  
	  }

	  /**
	   * _x is in half-key units, so row 0 uses 0, 2 … 18 for ten keys and odd values stagger lower
	   * rows by half a key. _w is a width in whole keys and _y a row index. The flags bits are 1
	   * for a character key, 2 for space, 4 for the caps toggle, 8 for the page toggle, 0x10 for
	   * enter and 0x20 for backspace.
	   */
	  private void TS_Keypad__DrawKey(int _x, int _y, int _w, String label, int flags)
	  {
	    // Example: with button_x 5 and button_w 47, _x 3 gives 5 + (141 >> 1) = 75, and _w 2 gives
	    // 91 pixels; the 3 pixels taken off leave a gap between keys.
	    int x = ts_keypad__button_x + ((_x * ts_keypad__button_w) >> 1);
	    int w = _w*ts_keypad__button_w-3;
	    int y = ts_keypad__button_y + _y*ts_keypad__button_h;
	    int h = ts_keypad__button_h-3;
	    
	    int conv_x = TS_Keypad__ConvertX(x, y, w, h);
	    int conv_y = TS_Keypad__ConvertY(x, y, w, h);
	    int conv_w = TS_Keypad__ConvertW(w, h);
	    int conv_h = TS_Keypad__ConvertH(w, h);
	    
	    // The hit test compares the raw touch point with rotated screen coordinates, so it stays
	    // correct under any rotation mapping.
	    boolean highlight = ((ts_keypad__ts_held || ts_keypad__ts_released) &&
	                         ts_keypad__ts_x >= conv_x && ts_keypad__ts_x < conv_x + conv_w &&
	                         ts_keypad__ts_y >= conv_y && ts_keypad__ts_y < conv_y + conv_h) ? true : false;
	    
	    drawBeveledBox(conv_x,conv_y,conv_w,conv_h,
	                         2, highlight ? 0x5A5A5A : 0xA6A6A6, highlight ? 0xA6A6A6 : 0x5A5A5A);
	    
	    // The label is positioned at the key's horizontal middle and vertically centred using the
	    // font height measured in ts_keypad_paint.
	    int text_draw_x = x + (w >> 1);
	    int text_draw_y = y + ((h - ts_keypad__font_h) >> 1);
	    applet.DrawString(label, TS_Keypad__ConvertX(text_draw_x, text_draw_y, 0, 0), TS_Keypad__ConvertY(text_draw_x, text_draw_y, 0, 0), 1);

	    if (highlight)
	    {
	      applet.SetColor(0);
	      
	      if (ts_keypad__ts_released)
	      {
	        // Clearing the flag here lets only the first drawn key under the touch consume a
	        // release, so one tap fires at most one key.
	        ts_keypad__ts_released = false;
	        // space key types a blank
	        if ((flags & 2) != 0)
	        {
	          flags = 1;
	          label = " ";
	        }
	        // The label's first character goes through the same length, separator and allowed-set
	        // checks as keyPressed, apart from the case swap.
	        if ((body.length() < max_text_entry_characters) && (flags & 1) != 0)
	        {
	          char ch = label.charAt(0);
	          if (body.length() < max_text_entry_characters && ch != separator_char)
	          {
	            // only accept characters from the allowed set
	            for (int j = chars.length()-1; j >= 0; --j)
	              if (ch == chars.charAt(j))
	              {
	                AppendChar(ch);
	                break;
	              }
	          }

	        }
	        // Toggles and enter/backspace only set pending state; ts_keypad_paint applies them
	        // after the whole grid is drawn.
	        if ((flags & 8) != 0)
	          ts_keypad__new_symbol_mode = !ts_keypad__new_symbol_mode;
	        if ((flags & 4) != 0)
	        {
	          ts_keypad__new_caps_lock = !ts_keypad__new_caps_lock;
	        }
	        if ((flags & 0x10) != 0)
	        {
	          ts_keypad__enter_pressed = true;
	        }
	        if ((flags & 0x20) != 0)
	        {
	          ts_keypad__backspace_pressed = true;
	        }
	      }
	    }


	  }
	  /**
	   * Lays out and draws the title, edit box, cursor and keypad, applies input gathered while
	   * the keys were drawn, then presents the frame. It runs on every paint, so the layout
	   * follows screen size changes.
	   */
	  private void ts_keypad_paint()
	  {
	    applet.PROJ_DrawMenuBackgroundOverlay();
	    applet.DrawMenuTitle(title, title.flags | 0x4000);
	    applet.slot_font_text.SetFontAndColor(0xffffff, 0, ts_keypad__font_rotation_flags);

	    ts_keypad__font_h = applet.GetFontHeight();
	    
	    applet.slot_font_text.SetFontAndColor(0xffffff, 0, ts_keypad__font_rotation_flags);
	    applet.SetColor(0x000000);
	    
			// Rotation-aware screen size; with rotation 0 these are just the screen width and
			// height.
			int s_w = TS_Keypad__ConvertW(applet.dph_screen_w__use_macro_instead, applet.dph_screen_h__use_macro_instead);
			int s_h = TS_Keypad__ConvertH(applet.dph_screen_w__use_macro_instead, applet.dph_screen_h__use_macro_instead);
	    // In portrait the width limits the key size; in landscape the average of both sides is
	    // used so keys do not grow to a fifth of the long side.
	    int min_sw_sh = (s_w < s_h) ? s_w : ((s_w + s_h) >> 1);
	    int title_h = applet.GetFontHeight();
	    int text_h = title_h + 6;
	    // Ten keys must fit across the top row. Example 480x800: (480-3)/10 = 47 wide, and
	    // (480-470)>>1 = 5 pixels of left margin.
	    ts_keypad__button_w = (min_sw_sh - 3) / 10;
	    ts_keypad__button_x = (s_w - (ts_keypad__button_w * 10)) >> 1;
	    ts_keypad__button_h = ts_keypad__button_w+1;
	    int field_v_gap;
	    // Starts keys one pixel taller than wide, then shrinks them until the three gaps between
	    // title, text box and the four key rows are at least 5 pixels each. In the 480x800 example
	    // the first pass gives height 47 and keypad top 612.
	    do
	    {
	      --ts_keypad__button_h;
	      ts_keypad__button_y = s_h - ts_keypad__button_h * 4;
	      field_v_gap = (ts_keypad__button_y - title_h - text_h) / 3;
	    } while (field_v_gap < 5);
	    applet.slot_font_text.SetFontAndColor(0xffffff, 0, ts_keypad__font_rotation_flags);
	    // edit box
	    int temp_y = title_h + field_v_gap * 2;
	    int temp_h = text_h;
	    int start_char, num_chars, str_w, max_w;
	    String body_text = body.toString();
	    // drop leading characters until the text fits the box
	    for (start_char = -1, num_chars = body_text.length()+1; ; )
	    {
	      // The first pass measures the whole string. Each later pass drops one leading character,
	      // so the tail nearest the cursor stays visible; an empty buffer measures zero
	      // characters.
	      ++start_char;
	      --num_chars;
	      str_w = applet.GetStringWidth(body_text, start_char, num_chars);
	      width = str_w;
	      max_w = (applet.positional_data != null ? applet.positional_data[0][5] : 1/*transitional_content_width*/) - 12;
	      if (width < max_w)
	        break;
	    }
	    // Once text was trimmed the box takes the full allowed width; a quarter of the screen is
	    // the minimum for short text.
	    if (start_char > 0)
	      width = max_w;
	    if (width < (s_w >> 2))
	      width = (s_w >> 2);

	    // Centres the box within the content area. Example: screen 480, content 440, width 200
	    // gives 20 + 120 = 140.
	    x = ((applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][5] : 1/*transitional_content_width*/)) >> 1)
	        + ((((applet.positional_data != null ? applet.positional_data[0][5] : 1/*transitional_content_width*/) - width) >> 1));
	    
		 applet.SetColor(0x00FFFFFF);
		 // The white backdrop starts a quarter key above the grid and runs to the bottom of the
		 // screen.
		 int fill_y =  ts_keypad__button_y - (ts_keypad__button_h >> 2);
		 if (!using_oem_keypad)
		 {
			 applet.FillRect(0, fill_y, applet.dph_screen_w__use_macro_instead,
				 		applet.dph_screen_h__use_macro_instead - fill_y );
		 }
	    // The text box is centred vertically between the top padding and the lower of the padding
	    // limit and the keypad backdrop.
	    int min_y = (applet.positional_data != null ? applet.positional_data[0][4] : 1/*transitional_screen_top_padding*/);
	    int max_y = (applet.positional_data != null ? applet.positional_data[0][4] : 1/*transitional_screen_top_padding*/) + 
	         (applet.dph_screen_h__use_macro_instead - 
		         (applet.positional_data != null ? applet.positional_data[0][8] : 1/*transitional_screen_bottom_padding*/));
	    if (max_y > fill_y)
	      max_y = fill_y;
	    int y = (((max_y + min_y - temp_h) / 2)) ;
	    
	    
	    // Draws only the substring that fitted, 3 pixels below the box top.
	    applet.DrawSubstring(body_text, start_char, num_chars,
	         TS_Keypad__ConvertX(x, y+2 + 1, 0, 0), TS_Keypad__ConvertY(x, y+2 + 1, 0, 0),
	                                    0);
	    
	    // The cursor is a 1-pixel bar, one font height tall, at the right end of the visible text.
	    if (cursor_flasher)
	    {
	    	 applet.SetColor(0);
	    	 applet.FillRect(TS_Keypad__ConvertX(x + str_w, y+2 + 1, 1, ts_keypad__font_h),
	      	 TS_Keypad__ConvertY(x + str_w, y+2 + 1, 1, ts_keypad__font_h),
	      	 TS_Keypad__ConvertW(1, ts_keypad__font_h),
	      	 TS_Keypad__ConvertH(1, ts_keypad__font_h));

	    }
	    cursor_flasher = !cursor_flasher;
			
	     // The frame extends k+2 pixels left of the text, where k = (screen_w+128)>>7, and adds
	     // 2(k+3)-1 to its width. Example: screen 480 gives k 4, a 6 pixel left inset and width +
	     // 13.
	     int conv_x = TS_Keypad__ConvertX(x - (((applet.dph_screen_w__use_macro_instead + 128) >> 7) + 2), y, width-1 + (((applet.dph_screen_w__use_macro_instead + 128) >> 7) + 3 << 1), temp_h+(0));
	     int conv_y = TS_Keypad__ConvertY(x - (((applet.dph_screen_w__use_macro_instead + 128) >> 7) + 2), y, width-1 + (((applet.dph_screen_w__use_macro_instead + 128) >> 7) + 3 << 1), temp_h + (0));
	     int conv_w = TS_Keypad__ConvertW(width-1 + (((applet.dph_screen_w__use_macro_instead + 128) >> 7) + 3 << 1), temp_h+(0));
	     int conv_h = TS_Keypad__ConvertH(width-1 + (((applet.dph_screen_w__use_macro_instead + 128) >> 7) + 3 << 1), temp_h+(0));
	     drawBeveledBox(conv_x,conv_y,conv_w,conv_h,2,0x5A5A5A,0xA6A6A6);

	      
	    
	    applet.slot_font_text.SetFontAndColor(0xffffff, 0, ts_keypad__font_rotation_flags);
			// The key grid is only drawn when the platform keyboard did not report being shown; in
			// that case no key can fire from touch.
			if ( !using_oem_keypad )
			{
				if (ts_keypad__symbol_mode)
				{
					TS_Keypad__DrawKey(0,0,1,"1",1);
					TS_Keypad__DrawKey(2,0,1,"2", 1);
					TS_Keypad__DrawKey(4,0,1,"3",1);
					TS_Keypad__DrawKey(6,0,1,"4",1);
					TS_Keypad__DrawKey(8,0,1,"5",1);
					TS_Keypad__DrawKey(10,0,1,"6",1);
					TS_Keypad__DrawKey(12,0,1,"7",1);
					TS_Keypad__DrawKey(14,0,1,"8",1);
					TS_Keypad__DrawKey(16,0,1,"9",1);
					TS_Keypad__DrawKey(18,0,1,"0",1);
					TS_Keypad__DrawKey(4,1,1,"@",1);
					TS_Keypad__DrawKey(6,1,1,"&",1);
					TS_Keypad__DrawKey(8,1,1,"%",1);
					TS_Keypad__DrawKey(10,1,1,"?",1);
					TS_Keypad__DrawKey(12,1,1,".",1);
					TS_Keypad__DrawKey(14,1,1,"=",1);
					TS_Keypad__DrawKey(5,2,1,"_",1);
					TS_Keypad__DrawKey(7,2,1,":",1);
					TS_Keypad__DrawKey(9,2,1,"/",1);
					TS_Keypad__DrawKey(11,2,1,"-",1);
					TS_Keypad__DrawKey(13,2,1,"+",1);
					TS_Keypad__DrawKey(4,3,2,"ABC",8);
			    // The label shows what backspace will do: "Clr " when it would erase or do
			    // nothing, "Back" when it would switch to the cancel menu.
			    if ((body.length() > 0) || (cancel_menu == 0))
			    	TS_Keypad__DrawKey(12,3,2,"Clr ",32);
			    else
			    	TS_Keypad__DrawKey(12,3,2,"Back", 32);
					TS_Keypad__DrawKey(16,3,2,"Done",16);
				}
				else
				{
					// Letter labels follow the live caps state, which changes only at the end of a
					// paint.
					TS_Keypad__DrawKey(0,0,1,ts_keypad__caps_lock?"Q": "q",1);
					TS_Keypad__DrawKey(2,0,1,ts_keypad__caps_lock?"W": "w",1);
					TS_Keypad__DrawKey(4,0,1,ts_keypad__caps_lock?"E": "e",1);
					TS_Keypad__DrawKey(6,0,1,ts_keypad__caps_lock?"R": "r",1);
					TS_Keypad__DrawKey(8,0,1,ts_keypad__caps_lock?"T": "t",1);
					TS_Keypad__DrawKey(10,0,1,ts_keypad__caps_lock?"Y": "y",1);
					TS_Keypad__DrawKey(12,0,1,ts_keypad__caps_lock?"U": "u",1);
					TS_Keypad__DrawKey(14,0,1,ts_keypad__caps_lock?"I": "i",1);
					TS_Keypad__DrawKey(16,0,1,ts_keypad__caps_lock?"O": "o",1);
					TS_Keypad__DrawKey(18,0,1,ts_keypad__caps_lock?"P": "p",1);
					TS_Keypad__DrawKey(1,1,1,ts_keypad__caps_lock?"A": "a",1);
					TS_Keypad__DrawKey(3,1,1,ts_keypad__caps_lock?"S": "s",1);
					TS_Keypad__DrawKey(5,1,1,ts_keypad__caps_lock?"D": "d",1);
					TS_Keypad__DrawKey(7,1,1,ts_keypad__caps_lock?"F": "f",1);
					TS_Keypad__DrawKey(9,1,1,ts_keypad__caps_lock?"G": "g",1);
					TS_Keypad__DrawKey(11,1,1,ts_keypad__caps_lock?"H": "h",1);
					TS_Keypad__DrawKey(13,1,1,ts_keypad__caps_lock?"J": "j",1);
					TS_Keypad__DrawKey(15,1,1,ts_keypad__caps_lock?"K": "k",1);
					TS_Keypad__DrawKey(17,1,1,ts_keypad__caps_lock?"L": "l",1);
					TS_Keypad__DrawKey(3,2,1,ts_keypad__caps_lock?"Z": "z",1);
					TS_Keypad__DrawKey(5,2,1,ts_keypad__caps_lock?"X": "x",1);
					TS_Keypad__DrawKey(7,2,1,ts_keypad__caps_lock?"C": "c",1);
					TS_Keypad__DrawKey(9,2,1,ts_keypad__caps_lock?"V": "v",1);
					TS_Keypad__DrawKey(11,2,1,ts_keypad__caps_lock?"B": "b",1);
					TS_Keypad__DrawKey(13,2,1,ts_keypad__caps_lock?"N": "n",1);
					TS_Keypad__DrawKey(15,2,1,ts_keypad__caps_lock?"M": "m",1);
					// The text page adds caps and space keys; the symbol page has neither.
					TS_Keypad__DrawKey(0,3,2,"aA",4);
					TS_Keypad__DrawKey(4,3,2,"@123",8);
					TS_Keypad__DrawKey(8,3,2," ",2);
			    if ((body.length() > 0) || (cancel_menu == 0))
				    	TS_Keypad__DrawKey(12,3,2,"Clr ",32);
			    else
			    	TS_Keypad__DrawKey(12,3,2,"Back",32);
					TS_Keypad__DrawKey(16,3,2,"Done",16);
				}
			}
	    
	    // Commit pending toggles after drawing so the next frame draws the new page or case.
	    ts_keypad__caps_lock = ts_keypad__new_caps_lock;
	    ts_keypad__symbol_mode = ts_keypad__new_symbol_mode;
	    
	    // Backspace and enter reuse keyPressed so the erase, cancel and confirm rules stay in one
	    // place.
	    if (ts_keypad__backspace_pressed)
	    {
	      ts_keypad__backspace_pressed = false;
	      keyPressed(2);
	    }
	    if (ts_keypad__enter_pressed)
	    {
	      ts_keypad__enter_pressed = false;
	      keyPressed(1);

	    }
	    
	    // Drops a release that landed on no key, so it cannot fire a key on a later frame.
	    ts_keypad__ts_released = false;
	    
	    applet.PageFlip();
	    applet.ResetOneShotTimer(100,true);
	  }
		/**
		 * Records the touch point on every event; the resulting state is consumed by the next
		 * paint. Event 2 is a release, which counts as a tap only while
		 * touchscreen_gesture__release_in_place is true.
		 */
		@Override
		public void touchEvent( int event )
		{
			ts_keypad__ts_x = applet.touchscreen__cur_x;
			ts_keypad__ts_y = applet.touchscreen__cur_y;
			if(event == 2)  // release
			{
				if ( applet.touchscreen_gesture__release_in_place )
					ts_keypad__ts_released = true;
				ts_keypad__ts_held = false;
			}	
			else if (applet.touchscreen_gesture__release_in_place)
			{
				ts_keypad__ts_held = true;
			}
			else
				ts_keypad__ts_held = false;
		}
	  /**
	   * Rotations 1 and 3 swap width and height; 0 and 2 keep them.
	   */
	  private int TS_Keypad__ConvertW(int w, int h)
	  {
	    switch (ts_keypad__font_rotation_flags)
	    {
	    case 0:
	    case 2:
	      break;
	    default:
	      w = h;
	      break;
	    }
	    return w;
	  }

	  private int TS_Keypad__ConvertH(int w, int h)
	  {
	    switch (ts_keypad__font_rotation_flags)
	    {
	    case 0:
	    case 2:
	      break;
	    default:
	      h = w;
	      break;
	    }
	    return h;
	  }
	  
	  /**
	   * Maps an unrotated rectangle's left edge to screen x. Example for rotation 2 on a 480-wide
	   * screen: x 10 with w 20 gives 480 - 10 - 20 = 450. Rotation 0 returns x unchanged.
	   */
	  private int TS_Keypad__ConvertX(int x, int y, int w, int h)
	  {
	    switch (ts_keypad__font_rotation_flags)
	    {
	    case 1:
	      y = applet.dph_screen_w__use_macro_instead - y - h;
	      break;
	    case 2:
	      y = applet.dph_screen_w__use_macro_instead - x - w;
	      break;
	    case 3:
	      break;
	    default:
	      y = x;
	      break;
	    }
	    return y;
	  }

	  /**
	   * Companion to TS_Keypad__ConvertX giving the screen y. Rotation 0 returns y unchanged,
	   * rotation 1 uses x, and rotations 2 and 3 measure from the bottom edge.
	   */
	  private int TS_Keypad__ConvertY(int x, int y, int w, int h)
	  {
	    switch (ts_keypad__font_rotation_flags)
	    {
	    case 1:
	      break;
	    case 2:
	      x = applet.dph_screen_h__use_macro_instead - y - h;
	      break;
	    case 3:
	      x = applet.dph_screen_h__use_macro_instead - x - w;
	      break;
	    default:
	      x = y;
	      break;
	    }
	    return x;
	  }	  
}

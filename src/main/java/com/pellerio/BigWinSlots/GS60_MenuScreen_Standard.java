/*
 * Shows a vertical, scrollable list of GS60_MenuButton entries on a canvas and routes key and
 * touch input through the menu manager. showNotify lays the list out when entered from canvas
 * index 1, paint draws it, and keyPressed and touchEvent move focus. All of them share focus,
 * top_button, buttons_that_fit, start_y and menu_button_spacing. Buttons must be added with
 * AddButton before that layout runs, because it reads the vector's size and elements. Button flag
 * 0x20000 marks a button that focus skips, and paint never highlights it.
 */
package com.pellerio.BigWinSlots;

import android.os.SystemClock;

import java.util.Vector;

class GS60_MenuScreen_Standard extends GS60_Canvas 
{
    private GS60_Menu_Mgr menu_mgr;


    /**
     * Holds GS60_MenuButton objects in display order; focus, top_button and selected_button are
     * all indices into this vector.
     */
    public Vector button = new Vector();

    public int focus;
    /**
     * First visible row; -1 means no value has been chosen yet, so showNotify centres the list on
     * the focused button.
     */
    public int top_button;

    /**
     * Bits tested here: 0x20000 makes up/down keys jump from the page edge and suppresses the
     * highlight, 0x10 forces the select soft-button label, and 0x80000 is set when cancel_menu is
     * -1.
     */
    private int flags;

    /**
     * Zero disables the back keys; any other value is the menu id activated by keys 2 and 3.
     */
    private int cancel_menu;

    private GS60_MenuButton title;
	public boolean draw_highlight_bar;	
	/**
	 * Width and height come packed in one int from PROJ_DrawCustomMenuIcon: the high 16 bits hold
	 * the width and the low 16 bits the height, each sign-extended by the short cast.
	 */
	private int icon_w, icon_h, recommended_icon_h;
	private int text_voff_due_to_icon;

	/**
	 * A negative value tells paint to recompute the horizontal layout and apply the one-time
	 * start_y offset.
	 */
	private int text_x;

	private int menu_highlight_height;

	public boolean allow_key_controls;	
	/**
	 * Index of the button whose button_value matched SetSelectedEnum, or -1 when none matched;
	 * that button's radio circle is filled.
	 */
	private int selected_button;

	public int buttons_that_fit, total_buttons;
	private int start_y;
	private int menu_button_spacing;

	private int hotbutton_w;
	private boolean scroll_bar;

	private int button_title_height;
	private int button_title_y;

	private int starting_useable_height;	
	/**
	 * Starting index for focus at the next layout; showNotify advances from it past any skipped
	 * buttons.
	 */
	private int forced_focus;
	/**
	 * Time focus last moved; paint waits 500 ms after it before switching the focused label to
	 * scrolling text.
	 */
	private int focus_time;
	/**
	 * True while a touch is held in place over the list; only then can paint show the highlight
	 * when key controls are off.
	 */
	private boolean ts_held;
	
	/**
	 * Type 1 reserves room for and draws radio circles; any non-zero type recolours the focused
	 * button's radio.
	 */
	private int type; 
    /**
     * Builds the title as a button with flag 0x1000 added; top_button starts at -1 so the first
     * layout centres the focused row.
     */
    public GS60_MenuScreen_Standard(GS60_Applet applet, GS60_Menu_Mgr _menu_mgr, String _title, int _cancel_menu, int _type, int _flags) 
    {
		super(applet);
		flags = _flags;
		menu_mgr = _menu_mgr;
		cancel_menu = _cancel_menu;
		type = _type;

		draw_highlight_bar = false;

		selected_button = 0;

		forced_focus = 0;

		top_button = -1;

		title = new GS60_MenuButton( null, _title, 0, 0,0, _flags|0x1000);
	
		is_menu = true;

		ts_held = false;
		allow_key_controls = false;
    }

    @Override
    public void showNotify(int prev_canvas_index) 
    {
		int now = (int) SystemClock.uptimeMillis( ) ;

		// Layout runs only when arriving from canvas index 1; any other previous canvas keeps the
		// existing layout.
		if(prev_canvas_index == 1) {
			total_buttons = button.size();

			int useable_height;
			applet.DrawMenuTitle( title, title.flags);
			// When positional_data is null, every lookup into it in this class yields 1 instead.
			useable_height = applet.dph_screen_h__use_macro_instead - (applet.positional_data ==null ? 1 : applet.positional_data[0][8]) - 4;
			button_title_height =  applet.PROJ_DrawButtonAreaTitle( false, (applet.dph_screen_w__use_macro_instead - (applet.positional_data ==null ? 1 : applet.positional_data[0][5]))>>1, (applet.positional_data ==null ? 1 : applet.positional_data[0][4]), (applet.positional_data ==null ? 1 : applet.positional_data[0][5]), applet.dph_screen_h__use_macro_instead - (applet.positional_data ==null ? 1 : applet.positional_data[0][8]));
			useable_height -= button_title_height;


			menu_button_spacing = applet.GetFontHeight(applet.slot_font_menu) + 6;

			recommended_icon_h = menu_button_spacing - 2;
			int icon_data;
			// The last argument is the row count that would fit at the default spacing.
			icon_data = menu_mgr.PROJ_DrawCustomMenuIcon( menu_mgr.cur_menu_id, false, 0, 0, 0, recommended_icon_h,  (useable_height/menu_button_spacing) );
			icon_w = (short) ( icon_data >> 16 );
			icon_h = (short) ( icon_data );

			// Taller icons widen the rows; e.g. spacing 20 with icon_h 24 gives a text offset of
			// ((24-20)>>1)+1 = 3 and a spacing of 26.
			if(icon_h>menu_button_spacing -2) {
						// maybe we went too small...
				text_voff_due_to_icon = ((icon_h - menu_button_spacing)>>1) + 1;
				menu_button_spacing = icon_h + 2;
				recommended_icon_h = icon_h;
			} else {
				text_voff_due_to_icon = 0;
			}

			if(icon_w!=0) {
				// Adds the padding positional_data[0][31] to the icon column, but only when an
				// icon exists.
				icon_w+= ((applet.positional_data ==null ? 1 : applet.positional_data[0][31]));
			}
				// if we've got to many buttons, we'll need to use a scroll bar




			// compute max number of buttons that will fit
			buttons_that_fit = useable_height / menu_button_spacing;
			scroll_bar = true;

			if(buttons_that_fit >= total_buttons) {
				// everything fits on screen at once!  no need for scroll bar
				buttons_that_fit = total_buttons;
				scroll_bar = false;
			} 

			// The highlight height is captured before the spacing is stretched, so icons and
			// radios centre on the unstretched row.
			menu_highlight_height = menu_button_spacing;

			// not all wll fit on screen, so... scale menu items to max useable area
			if(buttons_that_fit < total_buttons) 
			{						
				// figure out extra amount remaining at the top and bottom
				int total_height = buttons_that_fit * menu_button_spacing;
				int extra_space = (useable_height - total_height);

				// add that extra space into expanding out the spacing between the menu items
				menu_button_spacing += extra_space / (buttons_that_fit+1);
			}

			// figure out y where we start rendering
			start_y = (applet.positional_data ==null ? 1 : applet.positional_data[0][4]) + 2;


			// center if the number of buttons & spacing doesn't completely fill the useable height
			start_y += ((useable_height-(buttons_that_fit*menu_button_spacing))>>1);

			start_y += button_title_height;

			//=======================		
			// figure out the text's left alignment edge [ and rest of the icon & radio button's alignment ]
			text_x = -1;


			// start focus on first button that isn't hidden...
			focus = forced_focus;
			while((((GS60_MenuButton)button.elementAt(focus)).flags&0x20000)!=0) focus = (focus+1)%total_buttons;

			// Puts focus mid-page; e.g. focus 8 with 7 rows gives 5, which the next loop pulls
			// back to 3 so that rows 3..9 end at the last button. A value set by ForceTopButton is
			// kept but still clamped.
			if(top_button<0) top_button  = focus-((buttons_that_fit-1)>>1);
			while(top_button+buttons_that_fit>total_buttons) top_button--;
			if(top_button<0) top_button = 0;

			focus_time = now;

			menu_mgr.cur_focused_button = focus;
		}

		// This runs on every entry, not only during layout.
		if(cancel_menu == -1) flags |= 0x80000;
    }

    @Override
    public void keyPressed(int keyCode) 
    {
		int now = (int) SystemClock.uptimeMillis() ;

		// map the numeric keypad's '8', '2', '5', '4' and '6' onto the navigation codes
		if (keyCode == 56) keyCode = 11;
		if (keyCode == 50) keyCode = 10;
		if (keyCode == 53) keyCode = 1;
		if (keyCode == 52) keyCode = 12;
		if (keyCode == 54) keyCode = 13;
		
		// This is the button focused before any movement below.
		GS60_MenuButton btn = (GS60_MenuButton)button.elementAt(focus);   
		
		applet.ForceRepaint();

		// Keys 1 and 4 act only on selectable buttons: the manager is told first, then its
		// navigation target, if non-zero, is activated.
		if(keyCode == 1 || keyCode == 4) 
		{
			if(btn.selectable) 
			{
				menu_mgr.PROJ_ButtonUsed( menu_mgr.cur_menu_id, focus, total_buttons, top_button, btn.button_id, btn.button_value, true);

				if(btn.navigate_to_menu!=0) 
				{
					menu_mgr.ActivateMenu( btn.navigate_to_menu);
				}

				if ( applet.proj_canvas != null ) 
				{	
				}
			}
		} 
		else if(cancel_menu != 0 && (keyCode == 2 || keyCode == 3)) 
		{
			menu_mgr.play_cancel_sound = true;
			menu_mgr.ActivateMenu( cancel_menu);
		} 
		else if(keyCode == 12 && title.navigate_to_menu_left != 0 ) 
		{
			menu_mgr.ActivateMenu( title.navigate_to_menu_left);
			if ( applet.proj_canvas != null ) 
			{	
			}
		} 
		else if(keyCode == 13 && title.navigate_to_menu_right != 0 ) 
		{
			menu_mgr.ActivateMenu( title.navigate_to_menu_right);
			if ( applet.proj_canvas != null ) 
			{	
			}
		} 
		else if(keyCode == 10) 
		{
			// Repeats until focus lands on a button without flag 0x20000. When 0x20000 is set or
			// key controls are off, each pass restarts from top_button, so a press scrolls the
			// page up a row instead of moving within it. Passing index 0 wraps to the last button
			// and the last page.
			do 
			{
				if((flags&0x20000)!=0) focus = top_button;
				if(allow_key_controls==false) focus = top_button;

				focus--;
				if (focus < 0) 
				{
					focus = total_buttons-1;
					top_button = total_buttons-buttons_that_fit;
				} 
				else if (focus < top_button) 
				{
					top_button--;
				}
				
			} while(( ((GS60_MenuButton)button.elementAt(focus)).flags&0x20000)!=0);
			// Resetting focus_time makes paint show the ellipsised label for another 500 ms.
			focus_time = now;

			btn = (GS60_MenuButton)button.elementAt(focus);   
			btn.starting_time = 0;   // clear the user-timer
			menu_mgr.cur_focused_button = focus;
		} 
		else if(keyCode == 11) 
		{
			do 
			{
				// Mirrors the up key: it starts from the last visible row, and passing the end
				// wraps to button 0 on the first page.
				if((flags&0x20000)!=0) focus = top_button+buttons_that_fit-1;
				if(allow_key_controls==false) focus = top_button+buttons_that_fit-1;

				focus++;
				if (focus >= total_buttons) 
				{
					focus = 0;
					top_button = 0;
				} 
				else if (focus >= top_button + buttons_that_fit) 
				{
					top_button++;
				}
			} while(( ((GS60_MenuButton)button.elementAt(focus)).flags&0x20000)!=0);
			focus_time = now;

			btn = (GS60_MenuButton)button.elementAt(focus);   
			btn.starting_time = 0;   // clear the user-timer
			menu_mgr.cur_focused_button = focus;		
		}

    }

    @Override
    public void paint() 
    {
		int x,y;
		int now = (int) SystemClock.uptimeMillis() ;

		// Until 200 ms after menu activation only the background is drawn and the page flipped;
		// the title, buttons, soft keys and scroll bar are skipped.
		boolean done_transitioning = (now - menu_mgr.cur_menu_activation_time)>=200;

    	if((now - menu_mgr.cur_menu_activation_time)<0) 
    		menu_mgr.cur_menu_activation_time = now; // works around system timer glitches

		applet.slot_font_menu.SetFontAndColor( 0x000000, 0xfe8126, 0x000000);		// set the default attrubutes...

		int radio_button_width;

		if(type == 1) 
		{
			radio_button_width = applet.GetFontHeight()-2;
		}
		else 
		{
			radio_button_width = 0;
		}
		
		applet.DrawMenuBackground();

		// Runs once per layout; it also shifts start_y by the background offset, which must not be
		// added twice.
		if(text_x<0) 
		{
				// find the widest button
			hotbutton_w = 0;
			int max_width = 0;
			for(int i=0; i<total_buttons; i++) 
			{
				GS60_MenuButton btn = (GS60_MenuButton)button.elementAt(i);   
			
				int w = applet.GetStringWidth( btn.short_name);
				if(w>max_width) max_width = w;

				w = applet.GetStringWidth( btn.long_scrolling_name);
				if(w>max_width) max_width = w;
				
			}	
			int leftover_width_container = (applet.positional_data ==null ? 1 : applet.positional_data[0][5]) - max_width;

			// Centres the widest label plus its icon and radio column inside the container. E.g.
			// container 200, widest label 120, padding 4, icon 20 gives (80+8+20)>>1 = 54, which
			// is above the minimum of 28.
			text_x = ((leftover_width_container + ((applet.positional_data ==null ? 1 : applet.positional_data[0][31])<<1) + radio_button_width + icon_w +hotbutton_w)>>1);

			if(text_x < (((applet.positional_data ==null ? 1 : applet.positional_data[0][31])<<1) + radio_button_width + icon_w +hotbutton_w)) 
			{
				text_x = ((applet.positional_data == null ? 1 : applet.positional_data[0][31])<<1) + radio_button_width + icon_w + hotbutton_w;
			}

			start_y += applet.menu_bg_screen_yoff;

			// shift into the menu area's position on screen
			text_x = text_x+((applet.dph_screen_w__use_macro_instead - (applet.positional_data ==null ? 1 : applet.positional_data[0][5]))>>1) + applet.menu_bg_screen_xoff;
		}
		
		

		if(done_transitioning) 
		{
			// render the title
			applet.PROJ_DrawButtonAreaTitle( true, applet.menu_bg_screen_xoff + ((applet.dph_screen_w__use_macro_instead - (applet.positional_data ==null ? 1 : applet.positional_data[0][5]))>>1), applet.menu_bg_screen_yoff + (applet.positional_data ==null ? 1 : applet.positional_data[0][4]), (applet.positional_data ==null ? 1 : applet.positional_data[0][5]), applet.dph_screen_h__use_macro_instead - (applet.positional_data ==null ? 1 : applet.positional_data[0][8]));
		 
			applet.slot_font_menu.SetFontAndColor( 0x000000, 0xfe8126, 0x000000);		// set the default attrubutes...
				
			// put up the buttons...
			x = text_x;
			y = start_y;
			int radio_left = 0;
			int radio_right = 0;

			// Room from text_x to the container's right padding.
			int max_text_w = (applet.positional_data ==null ? 1 : applet.positional_data[0][5]) - (applet.positional_data ==null ? 1 : applet.positional_data[0][31]) - (text_x - ((applet.dph_screen_w__use_macro_instead - (applet.positional_data ==null ? 1 : applet.positional_data[0][5]))>>1) - applet.menu_bg_screen_xoff);

			for(int i=top_button; i<top_button+buttons_that_fit; i++) 
			{			
				int w =max_text_w;

				GS60_MenuButton btn = (GS60_MenuButton)button.elementAt(i);   
			
				// The highlight shows when key controls are on, or when a touch is held in place
				// (all three touch flags true). Buttons with 0x20000 and screens with flag 0x20000
				// never get it.
				draw_highlight_bar = true;
				
				if(allow_key_controls==false && 
						( applet.touchscreen_gesture__release_in_place==false || applet.touchscreen__held==false || ts_held==false ) 
				) draw_highlight_bar = false;

				if((btn.flags&0x20000)!=0) draw_highlight_bar = false;
				if((flags&0x20000)!=0) draw_highlight_bar = false;


				if(focus==i && draw_highlight_bar) 
				{
				}
				// The left icon sits just before text_x, vertically centred on the highlight
				// height.
				menu_mgr.PROJ_DrawCustomMenuIcon( menu_mgr.cur_menu_id, true, text_x-icon_w, y+((menu_highlight_height - icon_h)>>1), i, recommended_icon_h, buttons_that_fit );
					// draw the button's custom icon on the right side
				
				int icon_data;
				// The right icon is anchored at the container's right edge and returns its size
				// packed like the left icon's.
				icon_data = menu_mgr.PROJ_DrawCustomMenuIcon_Right( menu_mgr.cur_menu_id, true, (applet.menu_bg_screen_xoff + ((applet.dph_screen_w__use_macro_instead - (applet.positional_data ==null ? 1 : applet.positional_data[0][5]))>>1)+(applet.positional_data ==null ? 1 : applet.positional_data[0][5])), y+((menu_highlight_height - icon_h)>>1), i, recommended_icon_h, buttons_that_fit );
				int right_icon_w = (short) ( icon_data >> 16 );
				int right_icon_h = (short) ( icon_data );
				
				int right_x = applet.menu_bg_screen_xoff + ((applet.dph_screen_w__use_macro_instead - (applet.positional_data ==null ? 1 : applet.positional_data[0][5]))>>1) + (applet.positional_data ==null ? 1 : applet.positional_data[0][5]) - right_icon_w - 2;

				// Clips the label so it stops 2 px short of the right icon.
				if(x + w > right_x)
				{
					w = (right_x) - x;
				}


				if(focus==i && draw_highlight_bar) 
				{
					if(type != 0) 
					{
							if(selected_button==i) 
							{
								radio_left = 0xdebe39;
								radio_right = radio_left;
							} 
							else 
							{
								radio_left= -1;
								radio_right = 0xffffff;
							}
					}

        				applet.slot_font_menu.SetFontAndColor( btn.focused_bg_color, btn.focused_color, 0x000000);
					// Once focus has rested 500 ms, the label scrolls; a zero starting_time
					// restarts the scroll from character 0.
					if(now-focus_time>500) 
					{
						if(btn.starting_time==0) 
						{
							btn.starting_time = now;
							btn.scrolling_char = 0;   // the scrolling text assumes scrolling starts with the 0'th character
						}
						applet.DrawVerticallyScrollingMenuButtonOrTitle(btn, x,  	
								y+3+text_voff_due_to_icon, (w), 0x000000
		
					);
					} 
					else 
					{
						 applet.DrawString_Ellipsis( btn.short_name, x, y+3+text_voff_due_to_icon, w, 0x000000);
					}
				}
				else 
				{
					if(selected_button==i) 
					{
						radio_left = 0xdebe39;
						radio_right = 0x000000;
					} 
					else 
					{
						radio_left= -1;
						radio_right = 0x000000;
					}

        				applet.slot_font_menu.SetFontAndColor( btn.unfocused_bg_color,  btn.unfocused_color, 0x000000);

					applet.DrawString_Ellipsis( btn.short_name, x , y+3+text_voff_due_to_icon, w, 0x000000);

				}

				// The radio sits left of the icon column; radio_left of -1 draws it unfilled.
				if(type == 1) 
				{
					int radio_radius = (radio_button_width>>1)-1;
					applet.DrawCircle(
						text_x - (applet.positional_data ==null ? 1 : applet.positional_data[0][31]) - (radio_button_width>>1) - icon_w, 
						y+(menu_highlight_height>>1), 
						radio_radius,
						radio_right, radio_left, radio_left!=-1
					);
				}
				y += menu_button_spacing;
			}
		}

        // A value of -1 means no label; the back label is shown whenever cancel_menu is non-zero.
        int sb_text_back = -1;
		int sb_text_select = -1;

		if(cancel_menu!=0) 
		{
			if((flags&0x80000)!=0) sb_text_back = 0;
			else sb_text_back = 0;
		}

		GS60_MenuButton btn = (GS60_MenuButton)button.elementAt(focus);

		// Later rules win: navigation gives label 1, no key controls clears it, a positive button
		// override replaces it, and flag 0x10 forces 1.
		if(btn.navigate_to_menu != 0) sb_text_select = 1;

		if(allow_key_controls==false) sb_text_select = -1;

		int button_override_sb_select = btn.sb_select_override;

		if(button_override_sb_select>0) sb_text_select = button_override_sb_select;

		// this screen always shows the select soft button label
		if((flags&0x10)!=0) sb_text_select = 1;
	
		if(done_transitioning)
			applet.DrawSoftbuttons( 0x288d0d, 0xffffff,  sb_text_back,	sb_text_select, 0);
	

		if(done_transitioning) 
		{

			applet.DrawMenuTitle( title, title.flags|0x4000);
			if(scroll_bar) 
			{

				applet.DrawScrollBar(	
					total_buttons, top_button, buttons_that_fit, focus, 
					applet.menu_bg_screen_xoff + ((applet.dph_screen_w__use_macro_instead - (applet.positional_data ==null ? 1 : applet.positional_data[0][5]))>>1) + ((applet.positional_data ==null ? 1 : applet.positional_data[0][5])>>1),
					applet.menu_bg_screen_yoff + (applet.positional_data ==null ? 1 : applet.positional_data[0][4]) + (applet.positional_data ==null ? 1 : applet.positional_data[0][9]) + button_title_height , (applet.dph_screen_h__use_macro_instead - (applet.positional_data ==null ? 1 : applet.positional_data[0][8]))-( (applet.positional_data ==null ? 1 : applet.positional_data[0][9])<<1) - button_title_height, 0x509640, 0x75ae72,
					0,
					0, 0x468c32
				);
			}
		}

		// The buffer is flipped on every call, and the applet's one-shot timer is re-armed with 50
		// each time.
		applet.PageFlip();
		applet.ResetOneShotTimer(50, true);
    }

    @Override
    public void touchEvent(int event_type) 
    {
		int now;
		GS60_MenuButton btn;

		// Event type 2 ends the hold; other events keep it only while release_in_place is set.
		ts_held = (event_type!=2 && applet.touchscreen_gesture__release_in_place);

		now = (int) SystemClock.uptimeMillis() ;
		boolean done_transitioning = (now - menu_mgr.cur_menu_activation_time)>=200;
		if(done_transitioning) 
		{
			// Example: a press 60 px below start_y with spacing 28 gives row 2. Division truncates
			// toward zero, so presses just above start_y would give row 0; the separate >= 0 test
			// rejects them.
			int line_num = (applet.touchscreen__press_y-start_y)/menu_button_spacing;
			if(line_num < buttons_that_fit && (applet.touchscreen__press_y-start_y)>=0) 
			{
				// Rows count only when x lies inside the centred container; presses elsewhere
				// cancel the hold.
				if((applet.touchscreen__press_x >= (applet.menu_bg_screen_xoff + ((applet.dph_screen_w__use_macro_instead - (applet.positional_data ==null ? 1 : applet.positional_data[0][5]))>>1))) && (applet.touchscreen__press_x <= (applet.menu_bg_screen_xoff + ((applet.dph_screen_w__use_macro_instead - (applet.positional_data ==null ? 1 : applet.positional_data[0][5]))>>1)+ (applet.positional_data ==null ? 1 : applet.positional_data[0][5])))   ) 
				{
				} 
				else 
				{
					line_num = -1;
					ts_held = false;
				}
			} 
			else 
			{
				line_num = -1;
				ts_held = false;
			}

			if(event_type == 0 && line_num >= 0) 
			{
				// A press on a row focuses it but does not select it.
				focus = top_button + line_num;
			} 
			if(event_type == 2) 
			{
					// A release over a row acts like key 1, using the focus set by the earlier
					// press, unless that button has flag 0x20000.
					if(applet.touchscreen_gesture__release_in_place) 
					{
					if(line_num>=0) 
					{
						btn = (GS60_MenuButton)button.elementAt(focus);

						if((btn.flags&0x20000)==0) 
						{
								applet.propagateKeyPressedAndReleased( 1);  // have same behavior as pressing select to switch the menu
						}
					}

				}
			}

			if(event_type == 1) 
			{
				// Each full row-height of drag scrolls one row, then shifts press_y by that height
				// so the next row needs another full step; dragging also cancels the hold.
				int y_diff = applet.touchscreen__cur_y - applet.touchscreen__press_y;
				if(y_diff>=menu_button_spacing) 
				{
					// Dragging down reveals earlier rows and pulls focus back onto the page; at
					// the top it moves focus down instead.
					if(top_button > 0) 
					{
						top_button--;
						if(focus>= top_button + buttons_that_fit) focus--;
					} 
					else 
					{
						if(focus < total_buttons-1 && focus < top_button + buttons_that_fit-1) focus++;
					}

					applet.touchscreen__press_y += menu_button_spacing;
					ts_held = false;
				} 
				else if(y_diff<=-menu_button_spacing) 
				{
					// Dragging up reveals later rows; on the last page it moves focus up instead.
					if (top_button < total_buttons - buttons_that_fit) 
					{
						top_button++;
						if(focus< top_button) focus++;
					} 
					else 
					{
						if(focus > 0 && focus > top_button) 
						{
							focus--;
						}
					}

					applet.touchscreen__press_y -= menu_button_spacing;
					ts_held = false;
				} 
			} 
		} 
    }

    @Override
    public void hideNotify( int next_canvas_index) 
    {
    }
    
    /**
     * paint reads these colours per button; the index must be valid for the vector.
     */
    public void SetButtonTextColor( int button_index, int focused_color, int unfocused_color) 
    {
    	GS60_MenuButton btn = (GS60_MenuButton)button.elementAt( button_index); 
		btn.focused_color = focused_color;
		btn.unfocused_color = unfocused_color;
    }
    
    /**
     * Acts on the most recently added button, so call it right after AddButton; select keys then
     * ignore that button.
     */
    public void GrayOutButton() 
    {
    	int button_index = button.size()-1;
    	GS60_MenuButton btn = (GS60_MenuButton)button.lastElement();   

    	btn.selectable = false;
		SetButtonTextColor(button_index, 0xe6e6e6, 0x000000);
    }

    public void SetButtonBgColor(int button_index, int focused_bg_color, int unfocused_bg_color) 
    {
    	GS60_MenuButton btn = (GS60_MenuButton)button.elementAt( button_index); 
		btn.focused_bg_color = focused_bg_color;
		btn.unfocused_bg_color = unfocused_bg_color;
    }
    
    /**
     * Takes the first button whose button_value matches, or -1 when none does.
     */
    public void SetSelectedEnum(int enum_value_not_the_button_index) 
    {
    	GS60_MenuButton btn;

		selected_button = 0;

		while(selected_button < button.size()) 
		{
	    	btn = (GS60_MenuButton)button.elementAt( selected_button); 
			if(btn.button_value==enum_value_not_the_button_index) 
			{
		    	return;
			}
			selected_button++;
		}

		selected_button = -1;
    }

    public void AddButton( GS60_MenuButton button_to_add) 
    { 
		button.addElement(button_to_add); 
		// The icon index comes from applet.menu_mgr, not from the menu_mgr field passed to the
		// constructor.
		button_to_add.icon_index = applet.menu_mgr.default_icon_index;			// start with the menu manager's default icon
    }
    
	public void SetLeftRightNavigation( int left_nav_id, int right_nav_id) 
	{
		title.navigate_to_menu_left = left_nav_id;
		title.navigate_to_menu_right = right_nav_id;
	}
	
	public void ForceFocus( int button_index) 
	{
		// Takes effect only at the next layout in showNotify.
		forced_focus = button_index;
	}
	
	public void ForceTopButton( int button_index) 
	{
		// Used at the next layout if non-negative, and still clamped so the page stays within the
		// list.
		top_button = button_index;
	}
}

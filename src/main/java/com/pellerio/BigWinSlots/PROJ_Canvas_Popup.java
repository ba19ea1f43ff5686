/*
 * Shows one modal popup over the current screen, picked by current_popup_type, and turns taps on
 * its buttons into navigation. Each frame, paint dims the screen and loads any images the chosen
 * type needs. It then draws the popup's art and registers touch hotspots carrying codes 12000 to
 * 12012; keyPressed switches on those same codes. Most handlers close the popup in a fixed order:
 * call hideNotify(1) on applet.cur_canvas__secondary, reset the canvas mode and that reference,
 * then open a menu by number or reactivate the game canvas. Layout positions come from row 0 of
 * applet.positional_data, and popup state is shared with the applet through its flags.
 */
package com.pellerio.BigWinSlots;

class PROJ_Canvas_Popup extends GS60_Canvas {

	/**
	 * Chooses which branch of paint runs and which hotspot codes get registered. keyPressed also
	 * reads it: 6, 7 and 8 close straight back to the game canvas, 1 arms the second Facebook
	 * popup, and 7 picks the jackpot feed post. Code 12005 rewrites it to 8 when there is no
	 * network.
	 */
	public int current_popup_type;

	
	/**
	 * One background slot shared by every popup type. Each branch loads its own file only when
	 * this is null or not loaded, so an image still loaded for another type would be drawn unless
	 * it is released first, as 12005 does before switching to type 8.
	 */
	public GS60_Android_Image popup_bg;
	
	/**
	 * Login button image for types 1 and 2; paint draws only half of its width at a time.
	 */
	public GS60_Android_Image fb_login_btn;
	
	/**
	 * Icon drawn on the feed-post popups (types 6 and 7) at absolute layout positions.
	 */
	public GS60_Android_Image fb_icon;
	public GS60_Android_Image get_more_btn;
	public GS60_Android_Image close_btn;
	
	
	/**
	 * Set by code 12004 and consumed by the next paint of type 4 or 5, which does the close and
	 * opens menu 153. keyPressed itself leaves the popup up for that frame. Init clears it on each
	 * show.
	 */
	public boolean is_waiting;
	
	public PROJ_Canvas_Popup(GS60_Applet applet)
	{
		super( applet );
		
		
	}


	/**
	 * Empty because every image this popup uses is loaded on demand inside paint, the first time a
	 * type that needs it is drawn.
	 */
	public void LoadPermanentAssets() {
		
	} // LoadPermanentAssets



	/**
	 * Resets per-show state, meaning the deferred 12004 flag and the bonus-login flag that code
	 * 12002 sets. A flag left by an earlier popup therefore never carries into a newly shown one.
	 */
	public void Init() {
		is_waiting = false;
		
		applet.need_to_bonus_log_in_FB_popup = false;
	}

	public void showNotify(int show_mode) {
		applet.consume_keypresses_to_avoid_buffering_them_during_loading_and_other_long_operations = 4;
		
		// Hotspots from the previous screen are dropped so that only the ones paint registers for
		// this popup can fire.
		applet.Touchscreen_HotspotRegistry_Clear();
		
		Init();
	}

	
	/**
	 * Mode 1, which every close path in keyPressed passes, also releases the popup's images,
	 * including the two button images held on the applet. The next screen that draws them must
	 * reload them. Other modes only clear hotspots.
	 */
	public void hideNotify(int hide_mode) {
		applet.Touchscreen_HotspotRegistry_Clear();
		
		if ( hide_mode == 1 )
		{
			UnloadPermanentAssets();
		} 
	}
	
	
	/**
	 * Handles the hotspot codes that paint registers. Every close path calls hideNotify(1) through
	 * cur_canvas__secondary before nulling it, because the call goes through that reference and
	 * would fail once it is null. The mode is set to 1 when returning to the game canvas and to 0
	 * when opening a menu.
	 */
	public void keyPressed(int keyCode) {
		
		
		switch ( keyCode ) {
		
		case 12000://close popup
			// Types 6, 7 and 8 are feed-post and no-connection popups and always return to the
			// game canvas. Any popup opened while the canvas mode was 1 also returns there.
			// Everything else goes to menu 18.
			if ( current_popup_type == 6 || current_popup_type == 7 || current_popup_type == 8 || applet.canvas_mode_before_popup_canvas == 1 ) {
				//send us back to the plain canvas
				applet.cur_canvas__secondary.hideNotify(1);
				applet.cur_canvas__secondary = null;
				applet.cur_canvas_mode = 1;	
				// Resets the feed post type on the way back; the coin amount is left as is, unlike
				// in 12005.
				applet.facebook__feed_post_type = 0;
				applet.ActivateCanvas(applet.proj_canvas);
			} else {
			
				int next_menu = 18;
				
				
				applet.cur_canvas__secondary.hideNotify(1);
				applet.cur_canvas_mode = 0;
				
				// Arms the second Facebook popup only once. The first dismissal of type 1 moves
				// the flag from 0 to 1, and any other value is left untouched.
				if ( applet.need_to_show_second_FB_popup == 0 && current_popup_type == 1 ) {
					applet.need_to_show_second_FB_popup = 1;
				}
				
				applet.cur_canvas__secondary = null;			
				applet.menu_mgr.ActivateMenu(next_menu);
			}
			break;
			
			
		// Login path: it always ends at menu 151 and never resumes the game canvas.
		case 12001://facebook login button
			applet.cur_canvas__secondary.hideNotify(1);
			applet.cur_canvas_mode = 0;
			applet.cur_canvas__secondary = null;
			
			
			// If the popup came up over gameplay (mode 1), the round is cashed out, all sounds
			// stopped and need_to_release set. This path then opens a menu instead of reactivating
			// the game canvas.
			if (applet.canvas_mode_before_popup_canvas == 1)
			{
				applet.proj_canvas.cashOut();
				applet.m_GS60_SoundMgr.StopAll();
				applet.need_to_release = true;
			}
			
			applet.menu_mgr.ActivateMenu(151);
			break;
			
		case 12002://log into facebook when popup is shown during Gameplay
			applet.cur_canvas__secondary.hideNotify(1);
			applet.cur_canvas_mode = 0;
			applet.cur_canvas__secondary = null;
			
			// The only difference from 12001. The flag is set before leaving, and Init clears it
			// on the next show, so it lasts only until another popup opens.
			applet.need_to_bonus_log_in_FB_popup = true;
			
			if (applet.canvas_mode_before_popup_canvas == 1)
			{
				applet.proj_canvas.cashOut();
				applet.m_GS60_SoundMgr.StopAll();
				applet.need_to_release = true;
			}
			
			applet.menu_mgr.ActivateMenu(151);
			break;
			
		// Goes to menu 151 like the login codes but never cashes out, even when the popup sits
		// over gameplay.
		case 12003:
			applet.cur_canvas__secondary.hideNotify(1);
			applet.cur_canvas_mode = 0;
			applet.cur_canvas__secondary = null;
			
			applet.menu_mgr.ActivateMenu(151);
			break;
			
		case 12004: //handled on the next paint
			// Only records the press. The next paint of type 4 or 5 does the actual close and
			// opens menu 153.
			is_waiting = true;
			break;
			
		case 12005: //publish to facebook the feed post
			// Network type 0 turns the popup into the no-connection notice instead of posting.
			// popup_bg is released so the type 8 branch, which loads only when the image is null
			// or unloaded, replaces the feed-post art with its own frame.
			if ( GS60_Net.GetCurrentNetworkType() == 0 )
			{
				current_popup_type = 8;
				if (popup_bg!=null) popup_bg.ReleaseImage();
			} else {
				// Type 7 posts through the game canvas's jackpot method and type 6 through the
				// applet's general one. Both then return to the game canvas with the feed post
				// type and coins reset to 0.
				if (current_popup_type == 7)
				{
					applet.proj_canvas.sendFBFeedPost_Jackpot();
				}
				else
				{
					applet.sendFBFeedPost();
				}
				applet.cur_canvas__secondary.hideNotify(1);
				applet.cur_canvas__secondary = null;
				applet.cur_canvas_mode = 1;
				applet.facebook__feed_post_type = 0;
				applet.facebook__feed_post_coins = 0;
				applet.ActivateCanvas(applet.proj_canvas);
			}
			break;
			
		case 12006://game cashout
			// Clears both run-out-of-coins flags, then cashes out and stops sound as the gameplay
			// login path does. 12006 and 12007 differ only in the menu they open: 227 here, 18
			// there.
			applet.need_to_show_run_out_chip_unregistered= false;
			applet.need_to_show_not_enough_coins_for_play = false;
			
			applet.proj_canvas.cashOut();
			applet.m_GS60_SoundMgr.StopAll();
			applet.need_to_release = true;
			
			// we immediately need to go to a useful menu
			applet.cur_canvas__secondary.hideNotify(1);
			applet.cur_canvas_mode = 0;
			applet.cur_canvas__secondary = null;
			applet.menu_mgr.ActivateMenu(227);
			break;
			
		case 12007://popup that asks if user wants to go to reward screen when user runs out of coins
			// Same cash-out sequence as 12006, ending at menu 18 instead of 227.
			applet.need_to_show_run_out_chip_unregistered= false;
			applet.need_to_show_not_enough_coins_for_play = false;
	
			applet.proj_canvas.cashOut();
			applet.m_GS60_SoundMgr.StopAll();
			applet.need_to_release = true;
			
			// we immediately need to go to a useful menu
			applet.cur_canvas__secondary.hideNotify(1);
			applet.cur_canvas_mode = 0;
			applet.cur_canvas__secondary = null;
			
			applet.menu_mgr.ActivateMenu(18);
			break;
		case 12008: //back to the game canvas
			{
				// Returns to the game canvas without cashing out or touching the feed post fields,
				// unlike 12000 and 12005.
				applet.cur_canvas__secondary.hideNotify(1);
				applet.cur_canvas__secondary = null;
				applet.cur_canvas_mode = 1;
				
				applet.ActivateCanvas(applet.proj_canvas);
			}
			break;
			
		case 12011: //send invite
			//invite friend
			{
				int next_menu = 18;
				
				applet.cur_canvas__secondary.hideNotify(1);
				applet.cur_canvas_mode = 0;			
				applet.cur_canvas__secondary = null;
				
				// The invite is skipped when no Facebook manager exists, but menu 18 is opened
				// either way.
				if (applet.m_GS60_FBConnectMgr != null)
				{
					applet.m_GS60_FBConnectMgr.InviteFriend(applet.FB_InviteFriendTitle, applet.FB_InviteFriendMsg);
				}
				applet.menu_mgr.ActivateMenu(next_menu);
			}
			break;
			
		case 12012: //close popup
			{
				// Sets mode 0 without activating any menu or canvas. Type 17 is the only popup
				// that registers this code.
				applet.cur_canvas__secondary.hideNotify(1);
				applet.cur_canvas_mode = 0;			
				applet.cur_canvas__secondary = null;
			}
			break;
		}
	} // keyPressed
	

	
	
	
	
	/**
	 * Empty, so the popup reacts to presses only.
	 */
	public void keyReleased(int keyCode) {
	} // keyReleased

	
	
	/**
	 * Empty. This popup's touch areas are the hotspots registered in paint, whose codes are the
	 * values keyPressed switches on.
	 */
	public void touchEvent(int event_type)	
	{
		
	}
	
	/**
	 * Releases every image this popup may have loaded. The null checks skip images never created,
	 * since paint creates each one only when a type that needs it is drawn. close_button and
	 * popup_unlock_machine_btn2 are applet fields, so they are released for the applet as well,
	 * not just for this canvas.
	 */
	public void UnloadPermanentAssets()
	{
		
		if (popup_bg!=null) popup_bg.ReleaseImage();
		if (applet.close_button!=null) applet.close_button.ReleaseImage();
		
		if (fb_login_btn!=null) fb_login_btn.ReleaseImage();
		
		if (applet.popup_unlock_machine_btn2!=null) applet.popup_unlock_machine_btn2.ReleaseImage();
		
		if (fb_icon!=null) fb_icon.ReleaseImage();
		if (get_more_btn!=null) get_more_btn.ReleaseImage();
		
	} // UnloadPermanentAssets
	
	
	
	
	/**
	 * Draws the popup for current_popup_type each frame. Every layout lookup falls back to 1 when
	 * applet.positional_data is null. Types outside 1 to 17, and type 13, match no case, so only
	 * the dimmed screen is drawn. Some branches can close the popup mid-frame (type 1 when already
	 * logged in, types 4 and 5 on a pending 12004) and still finish drawing that frame.
	 */
	public void paint()
	{
		
		// Alpha 200 out of 255 makes the black fill translucent so the screen underneath stays
		// visible; alpha returns to 255 before the popup art is drawn.
		applet.gs60_renderer.cur_alpha = 200;
		
		
		
		applet.SetColor(0x000000);
		applet.FillRect(0, 0, applet.dph_screen_w__use_macro_instead, applet.dph_screen_h__use_macro_instead);
		
		applet.gs60_renderer.cur_alpha = 255;
		
		switch ( current_popup_type )
		{
		
		case 1: //facebook connect
		{
			// A user who is already logged in never sees this popup: the close path runs at once,
			// though the rest of this frame is still drawn.
			if (applet.m_GS60_FBConnectMgr.isLoggedIn())
			{
				keyPressed( 12000 );
			}
			// The wrapper is created once and the file loaded only when missing or unloaded, so
			// the load happens on the first frame and not on every frame. Every branch below
			// repeats this pattern.
			if (popup_bg == null || !popup_bg.isLoaded())
			{
				if (popup_bg==null) popup_bg = new GS60_Android_Image();
				popup_bg.LoadImage("/facebook_popup_1.png");
			}
			
			if (fb_login_btn == null || !fb_login_btn.isLoaded())
			{
				if (fb_login_btn==null) fb_login_btn = new GS60_Android_Image();
				fb_login_btn.LoadImage("/m_gift_loginbutton.png");				
			}
			
			// Centred by halving both the screen and the image sizes. A 480x800 screen and a
			// 400x300 image give x = 240 - 200 = 40 and y = 400 - 150 = 250.
			applet.gs60_renderer.DrawImage(popup_bg
					, (applet.dph_screen_w__use_macro_instead >> 1) - ( popup_bg.getWidth() >> 1)
					, (applet.dph_screen_h__use_macro_instead >> 1) - ( popup_bg.getHeight() >> 1)
					, 0xffffff, 0
					);
			
			// The close button is placed at layout entries 486 and 487 and sends 12000.
			applet.drawCloseButton(
					  ( applet.positional_data != null ) ? applet.positional_data[0][486] : 1
					, ( applet.positional_data != null ) ? applet.positional_data[0][487] : 1
					, 12000);
			
			
			{
				// w is half the image width and x centres that half on screen. A 480-wide screen
				// and a 300-wide image give w = 150 and x = (480 - 150) >> 1 = 165.
				int w = fb_login_btn.getWidth() / 2;
				int h = fb_login_btn.getHeight();
				int x = (applet.dph_screen_w__use_macro_instead - w) >> 1;
				
			// The hotspot is registered inside the condition, so it is added on every frame
			// whatever the call returns. The two draws differ only in the sixth argument, which is
			// x - w when the call returns true and x otherwise.
			if (applet.Touchscreen_HotspotRegistry_AddHotspot(x
							, ( applet.positional_data != null ) ? applet.positional_data[0][488] : 1
					, w, h
					, 12001, 24)) 
			{
				applet.gs60_renderer.DrawSubImage(fb_login_btn
						,x
						, ( applet.positional_data != null ) ? applet.positional_data[0][488] : 1
						, w, h
						, x - w 
						, ( applet.positional_data != null ) ? applet.positional_data[0][488] : 1
						, 0xffffff
						, 0);
				applet.NoClip();
			} else {
				applet.gs60_renderer.DrawSubImage(fb_login_btn
						,x
				, ( applet.positional_data != null ) ? applet.positional_data[0][488] : 1
				,w, h
				,x
				, ( applet.positional_data != null ) ? applet.positional_data[0][488] : 1
				, 0xffffff
				, 0);
				applet.NoClip();
			}
			}
			
		} break;
		
		// Same layout as type 1 with a different background, but the button sends 12002 and there
		// is no logged-in check.
		case 2: //facebook connect
		{
			if (popup_bg == null || !popup_bg.isLoaded())
			{
				if (popup_bg==null) popup_bg = new GS60_Android_Image();
				popup_bg.LoadImage("/facebook_popup_2.png");
			}
			
			
			if (fb_login_btn == null || !fb_login_btn.isLoaded())
			{
				if (fb_login_btn==null) fb_login_btn = new GS60_Android_Image();
				fb_login_btn.LoadImage("/m_gift_loginbutton.png");				
			}
			
			applet.gs60_renderer.DrawImage(popup_bg
					, (applet.dph_screen_w__use_macro_instead >> 1) - ( popup_bg.getWidth() >> 1)
					, (applet.dph_screen_h__use_macro_instead >> 1) - ( popup_bg.getHeight() >> 1)
					, 0xffffff, 0
					);
			
			applet.drawCloseButton(
					  ( applet.positional_data != null ) ? applet.positional_data[0][486] : 1
					, ( applet.positional_data != null ) ? applet.positional_data[0][487] : 1
					, 12000);
			
			
			{
				int w = fb_login_btn.getWidth() / 2;
				int h = fb_login_btn.getHeight();
				int x = (applet.dph_screen_w__use_macro_instead - w) >> 1;
				
			if (applet.Touchscreen_HotspotRegistry_AddHotspot(x
							, ( applet.positional_data != null ) ? applet.positional_data[0][488] : 1
					, w, h
					, 12002, 24)) 
			{
				applet.gs60_renderer.DrawSubImage(fb_login_btn
						,x
						, ( applet.positional_data != null ) ? applet.positional_data[0][488] : 1
						, w, h
						, x - w 
						, ( applet.positional_data != null ) ? applet.positional_data[0][488] : 1
						, 0xffffff
						, 0);
				applet.NoClip();
			} else {
				applet.gs60_renderer.DrawSubImage(fb_login_btn
						,x
				, ( applet.positional_data != null ) ? applet.positional_data[0][488] : 1
				,w, h
				,x
				, ( applet.positional_data != null ) ? applet.positional_data[0][488] : 1
				, 0xffffff
				, 0);
				applet.NoClip();
			}
			}
			
		} break;
		
		// One centred button whose width is layout entry 403 and whose height is the button
		// image's; it sends 12003, which opens menu 151 without cashing out.
		case 3:
		{
			if (popup_bg == null || !popup_bg.isLoaded())
			{
				if (popup_bg==null) popup_bg = new GS60_Android_Image();
				popup_bg.LoadImage("/fb-gc_popup_2.png");
			}
			
			
			if (applet.popup_unlock_machine_btn2 == null || !applet.popup_unlock_machine_btn2.isLoaded())
			{
				if (applet.popup_unlock_machine_btn2==null) applet.popup_unlock_machine_btn2 = new GS60_Android_Image();
				applet.popup_unlock_machine_btn2.LoadImage("/menu_btn2.png");
			}
			
			
			// Read after the load above, so it is the loaded image's height.
			int h = applet.popup_unlock_machine_btn2.getHeight();
			
			applet.gs60_renderer.DrawImage(popup_bg
					, (applet.dph_screen_w__use_macro_instead >> 1) - ( popup_bg.getWidth() >> 1)
					, (applet.dph_screen_h__use_macro_instead >> 1) - ( popup_bg.getHeight() >> 1)
					, 0xffffff, 0
					);
			
			applet.drawCloseButton(
					  ( applet.positional_data != null ) ? applet.positional_data[0][486] : 1
					, ( applet.positional_data != null ) ? applet.positional_data[0][487] : 1
					, 12000);
			
			
			{
				
				
				// Centred as (screen width - button width) >> 1, so 480 and 200 give 140. Both
				// branches make the same call, so the button is drawn the same whatever the
				// hotspot call returns.
				if (applet.Touchscreen_HotspotRegistry_AddHotspot((applet.dph_screen_w__use_macro_instead - ( ( applet.positional_data != null ) ? applet.positional_data[0][403] : 1 )) >> 1
						, ( applet.positional_data != null ) ? applet.positional_data[0][489] : 1
						, ( applet.positional_data != null ) ? applet.positional_data[0][403] : 1
						, h
						, 12003, 24)) {

					applet.draw_Popup_Button((applet.dph_screen_w__use_macro_instead - ( ( applet.positional_data != null ) ? applet.positional_data[0][403] : 1 )) >> 1
							, ( applet.positional_data != null ) ? applet.positional_data[0][489] : 1
							, ( applet.positional_data != null ) ? applet.positional_data[0][403] : 1, h
							, 5, applet.popup_unlock_machine_btn2
							, ( applet.positional_data != null ) ? applet.positional_data[0][490] : 1 );
				}
				else {
					applet.draw_Popup_Button((applet.dph_screen_w__use_macro_instead - ( ( applet.positional_data != null ) ? applet.positional_data[0][403] : 1 )) >> 1
							, ( applet.positional_data != null ) ? applet.positional_data[0][489] : 1
							, ( applet.positional_data != null ) ? applet.positional_data[0][403] : 1, h 
							, 5, applet.popup_unlock_machine_btn2
							, ( applet.positional_data != null ) ? applet.positional_data[0][490] : 1 );
				}
			}
			
		} break;

		// Same as type 3 with another background, but the button sends 12004 and the close is
		// deferred to the next paint.
		case 4:
			{
				if (popup_bg == null || !popup_bg.isLoaded())
				{
					if (popup_bg==null) popup_bg = new GS60_Android_Image();
					popup_bg.LoadImage("/fb-gc_popup_3.png");
				}
				
				
				if (applet.popup_unlock_machine_btn2 == null || !applet.popup_unlock_machine_btn2.isLoaded())
				{
					if (applet.popup_unlock_machine_btn2==null) applet.popup_unlock_machine_btn2 = new GS60_Android_Image();
					applet.popup_unlock_machine_btn2.LoadImage("/menu_btn2.png");
				}
				
				
				
				int h = applet.popup_unlock_machine_btn2.getHeight();
				
				applet.gs60_renderer.DrawImage(popup_bg
						, (applet.dph_screen_w__use_macro_instead >> 1) - ( popup_bg.getWidth() >> 1)
						, (applet.dph_screen_h__use_macro_instead >> 1) - ( popup_bg.getHeight() >> 1)
						, 0xffffff, 0
						);
				
				applet.drawCloseButton(
						  ( applet.positional_data != null ) ? applet.positional_data[0][486] : 1
						, ( applet.positional_data != null ) ? applet.positional_data[0][487] : 1
						, 12000);
				
				
				
				
				
				
				// Acts on a 12004 press from an earlier frame: it closes and opens menu 153 before
				// this frame registers the hotspot again. Clearing the flag makes the jump happen
				// only once.
				if (is_waiting)
				{
					applet.cur_canvas__secondary.hideNotify(1);
					applet.cur_canvas_mode = 0;
					applet.cur_canvas__secondary = null;
					is_waiting = false;
					applet.menu_mgr.ActivateMenu(153);
				}
				
				if (applet.Touchscreen_HotspotRegistry_AddHotspot((applet.dph_screen_w__use_macro_instead - ( ( applet.positional_data != null ) ? applet.positional_data[0][403] : 1 )) >> 1
						, ( applet.positional_data != null ) ? applet.positional_data[0][491] : 1
						, ( applet.positional_data != null ) ? applet.positional_data[0][403] : 1, h
						, 12004, 24)) {
					applet.draw_Popup_Button((applet.dph_screen_w__use_macro_instead - ( ( applet.positional_data != null ) ? applet.positional_data[0][403] : 1 )) >> 1
							, ( applet.positional_data != null ) ? applet.positional_data[0][491] : 1
							, ( applet.positional_data != null ) ? applet.positional_data[0][403] : 1, h
							, 4, applet.popup_unlock_machine_btn2
							, ( applet.positional_data != null ) ? applet.positional_data[0][492] : 1 );
				}
				else {
					applet.draw_Popup_Button((applet.dph_screen_w__use_macro_instead - ( ( applet.positional_data != null ) ? applet.positional_data[0][403] : 1 )) >> 1
							, ( applet.positional_data != null ) ? applet.positional_data[0][491] : 1
							, ( applet.positional_data != null ) ? applet.positional_data[0][403] : 1, h 
							, 4, applet.popup_unlock_machine_btn2
							, ( applet.positional_data != null ) ? applet.positional_data[0][492] : 1 );
				}
			} break;
			
		// Two buttons side by side: the left one sends 12003 (menu 151) and the right one 12004
		// (deferred menu 153).
		case 5:
		{
			if (popup_bg == null || !popup_bg.isLoaded())
			{
				if (popup_bg==null) popup_bg = new GS60_Android_Image();
				popup_bg.LoadImage("/fb-gc_popup_1.png");
			}
			
			
			if (applet.popup_unlock_machine_btn2 == null || !applet.popup_unlock_machine_btn2.isLoaded())
			{
				if (applet.popup_unlock_machine_btn2==null) applet.popup_unlock_machine_btn2 = new GS60_Android_Image();
				applet.popup_unlock_machine_btn2.LoadImage("/menu_btn2.png");
			}
			
			
			
			int h = applet.popup_unlock_machine_btn2.getHeight();
			
			applet.gs60_renderer.DrawImage(popup_bg
					, (applet.dph_screen_w__use_macro_instead >> 1) - ( popup_bg.getWidth() >> 1)
					, (applet.dph_screen_h__use_macro_instead >> 1) - ( popup_bg.getHeight() >> 1)
					, 0xffffff, 0
					);
			
			applet.drawCloseButton(
					  ( applet.positional_data != null ) ? applet.positional_data[0][486] : 1
					, ( applet.positional_data != null ) ? applet.positional_data[0][487] : 1
					, 12000);
			
			
			
			
			
			
			// The left button sits at margin 637 from the left edge.
			if (applet.Touchscreen_HotspotRegistry_AddHotspot(( applet.positional_data != null ) ? applet.positional_data[0][637] : 1
					, ( applet.positional_data != null ) ? applet.positional_data[0][489] : 1
					, ( applet.positional_data != null ) ? applet.positional_data[0][403] : 1, h
					, 12003, 24)) {
				applet.draw_Popup_Button(( applet.positional_data != null ) ? applet.positional_data[0][637] : 1
						, ( applet.positional_data != null ) ? applet.positional_data[0][489] : 1
						, ( applet.positional_data != null ) ? applet.positional_data[0][403] : 1, h
						, 5, applet.popup_unlock_machine_btn2
						, ( applet.positional_data != null ) ? applet.positional_data[0][490] : 1 );
			}
			else {
				applet.draw_Popup_Button(( applet.positional_data != null ) ? applet.positional_data[0][637] : 1
						, ( applet.positional_data != null ) ? applet.positional_data[0][489] : 1
						, ( applet.positional_data != null ) ? applet.positional_data[0][403] : 1, h 
						, 5, applet.popup_unlock_machine_btn2
						, ( applet.positional_data != null ) ? applet.positional_data[0][490] : 1 );
			}
			
			// The right button mirrors the left: x = screen width - button width - margin. A 480
			// screen, 200 button and 30 margin give 250, leaving 30 on the right as on the left.
			if (applet.Touchscreen_HotspotRegistry_AddHotspot(applet.dph_screen_w__use_macro_instead - ( ( applet.positional_data != null ) ? applet.positional_data[0][403] : 1 ) - ( ( applet.positional_data != null ) ? applet.positional_data[0][637] : 1 )
					, ( applet.positional_data != null ) ? applet.positional_data[0][491] : 1
					, ( applet.positional_data != null ) ? applet.positional_data[0][403] : 1, h
					, 12004, 24)) {
				applet.draw_Popup_Button(applet.dph_screen_w__use_macro_instead - ( ( applet.positional_data != null ) ? applet.positional_data[0][403] : 1 ) - ( ( applet.positional_data != null ) ? applet.positional_data[0][637] : 1 )
						, ( applet.positional_data != null ) ? applet.positional_data[0][491] : 1
						, ( applet.positional_data != null ) ? applet.positional_data[0][403] : 1, h
						, 4, applet.popup_unlock_machine_btn2
						, ( applet.positional_data != null ) ? applet.positional_data[0][492] : 1 );
			}
			else {
				applet.draw_Popup_Button(applet.dph_screen_w__use_macro_instead - ( ( applet.positional_data != null ) ? applet.positional_data[0][403] : 1 ) - ( ( applet.positional_data != null ) ? applet.positional_data[0][637] : 1 )
						, ( applet.positional_data != null ) ? applet.positional_data[0][491] : 1
						, ( applet.positional_data != null ) ? applet.positional_data[0][403] : 1, h 
						, 4, applet.popup_unlock_machine_btn2
						, ( applet.positional_data != null ) ? applet.positional_data[0][492] : 1 );
			}
			
			
			// Here the pending 12004 is handled after both buttons are drawn, whereas type 4
			// handles it before.
			if (is_waiting)
			{
				applet.cur_canvas__secondary.hideNotify(1);
				applet.cur_canvas_mode = 0;
				applet.cur_canvas__secondary = null;
				is_waiting = false;
				applet.menu_mgr.ActivateMenu(153);
			}
			
			
		} break;
		
		// Both feed-post types share this art; keyPressed tells them apart only when posting.
		case 6:
		case 7: //feed post
		{
			
			
			if (popup_bg == null || !popup_bg.isLoaded())
			{
				if (popup_bg==null) popup_bg = new GS60_Android_Image();
				popup_bg.LoadImage("/feed_post.png");
			}
			
			
			if (applet.popup_unlock_machine_btn2 == null || !applet.popup_unlock_machine_btn2.isLoaded())
			{
				if (applet.popup_unlock_machine_btn2==null) applet.popup_unlock_machine_btn2 = new GS60_Android_Image();
				applet.popup_unlock_machine_btn2.LoadImage("/menu_btn2.png");
			}
			
			
			if (fb_icon == null || !fb_icon.isLoaded())
			{
				if (fb_icon==null) fb_icon = new GS60_Android_Image();
				fb_icon.LoadImage("/m_facebook_icon.png");
			}
			
			int h = applet.popup_unlock_machine_btn2.getHeight();


			// Placed at absolute layout entries 516 and 517, not centred like the other
			// backgrounds.
			applet.gs60_renderer.DrawImage(popup_bg
			, ( applet.positional_data != null ) ? applet.positional_data[0][516] : 1
					, ( applet.positional_data != null ) ? applet.positional_data[0][517] : 1 
					, 0xffffff, 0
			);
			
			
			applet.slot_font_currency_bar.SetFontAndColor( 0xffffff , 0x00000000 , 0);
			
			// sb_large belongs to the menu manager and is reused, so it is emptied before each
			// use. The coin count goes first, then text 202 from the external text manager.
			applet.menu_mgr.sb_large.setLength( 0 );
			applet.menu_mgr.sb_large.append( applet.facebook__feed_post_coins );
			applet.external_text_mgr.AppendStringBuffer(applet.menu_mgr.sb_large,0,202);
			// Drawn at the screen's horizontal midpoint with last argument 1, where the other
			// strings in paint pass 0 with a left-edge x.
			applet.DrawString( applet.menu_mgr.sb_large.toString(), (( applet.dph_screen_w__use_macro_instead ) >> 1) ,  ( applet.positional_data != null ) ? applet.positional_data[0][520] : 1, 1);
			
			
			// The close button here uses its own layout entries 521 and 522, not the 486/487 pair
			// of the other popups.
			applet.drawCloseButton(
					( applet.positional_data != null ) ? applet.positional_data[0][521] : 1
					, ( applet.positional_data != null ) ? applet.positional_data[0][522] : 1
					, 12000);
			
			applet.gs60_renderer.DrawImage(fb_icon
					, ( applet.positional_data != null ) ? applet.positional_data[0][518] : 1
					, ( applet.positional_data != null ) ? applet.positional_data[0][519] : 1
					, 0xffffff, 0
			);
		
			// The single centred button sends 12005, which either posts or switches to type 8 when
			// offline.
			if (applet.Touchscreen_HotspotRegistry_AddHotspot((applet.dph_screen_w__use_macro_instead - ( ( applet.positional_data != null ) ? applet.positional_data[0][403]  : 1 )) >> 1
								, ( applet.positional_data != null ) ? applet.positional_data[0][523] : 1
					, ( applet.positional_data != null ) ? applet.positional_data[0][403]  : 1, h
					, 12005, 24)) {


			applet.draw_Popup_Button((applet.dph_screen_w__use_macro_instead - ( ( applet.positional_data != null ) ? applet.positional_data[0][403]  : 1 )) >> 1
					, ( applet.positional_data != null ) ? applet.positional_data[0][523] : 1
					, ( applet.positional_data != null ) ? applet.positional_data[0][403]   : 1, h
					, 7, applet.popup_unlock_machine_btn2
					, ( applet.positional_data != null ) ? applet.positional_data[0][524] : 1 
					);
			
			} else {
				
			applet.draw_Popup_Button((applet.dph_screen_w__use_macro_instead - ( ( applet.positional_data != null ) ? applet.positional_data[0][403]  : 1 )) >> 1
					, ( applet.positional_data != null ) ? applet.positional_data[0][523] : 1
					, ( applet.positional_data != null ) ? applet.positional_data[0][403]   : 1, h
					, 7, applet.popup_unlock_machine_btn2
					, ( applet.positional_data != null ) ? applet.positional_data[0][524] : 1 
					);
				
			}
			
			
			
		} break;
		
		
		// No-connection notice, also reached from 12005. The frame is sized to its wrapped text:
		// measure the text, size the box, then draw the text and the button.
		case 8: //no connect
		{
			if (popup_bg == null || !popup_bg.isLoaded())
			{
				if (popup_bg==null) popup_bg = new GS60_Android_Image();
				popup_bg.LoadImage("/popup_frame.png");
			}
			
			if (applet.popup_unlock_machine_btn2 == null || !applet.popup_unlock_machine_btn2.isLoaded())
			{
				if (applet.popup_unlock_machine_btn2==null) applet.popup_unlock_machine_btn2 = new GS60_Android_Image();
				applet.popup_unlock_machine_btn2.LoadImage("/menu_btn2.png");
			}
			
			// Top and bottom padding, each equal to layout entry 354.
			int padding_vertical = 2 * ( ( applet.positional_data != null ) ? applet.positional_data[0][354] : 1 );
			
			// Entry 355 is subtracted because the button hangs that far below the frame, as the
			// button position further down shows.
			int frame_height = padding_vertical + applet.popup_unlock_machine_btn2.getHeight()
					- ( ( applet.positional_data != null ) ? applet.positional_data[0][355] : 1 );
			
			applet.slot_font_light.SetFontAndColor(0xffffff, 0x00000000, 0);
			
			applet.menu_mgr.sb_large.setLength( 0 );

			int text_height;
			
			
			applet.external_text_mgr.AppendStringBuffer(applet.menu_mgr.sb_large, 0, 162);
			// The first call, with false, is used only for its returned height. The second call,
			// with true, draws the text at the final position using the same width, entry 353.
			text_height = 
			applet.DrawWrappedText(false, applet.menu_mgr.sb_large.toString(),  0
					, 0, ( applet.positional_data != null ) ? applet.positional_data[0][353] : 1, applet.dph_screen_h__use_macro_instead, 0, 0, applet.GetFontHeight() >> 1 , 0, 0, -1);

			frame_height += text_height; // Final height of frame, ignoring the button overlap.
			
			
			// The frame's width is layout entry 348 and it is centred on both axes, vertically by
			// frame_height.
			int popup_x = ( ( applet.dph_screen_w__use_macro_instead	
					- ( ( applet.positional_data != null ) ? applet.positional_data[0][348] : 1 ) ) >> 1 );
			
			int popup_y = ( applet.dph_screen_h__use_macro_instead - frame_height ) >> 1;
			
			int popup_fill_x = ( ( applet.positional_data != null ) ? applet.positional_data[0][348] : 1 );
			int popup_fill_y = frame_height;
			int bitmap_width = popup_bg.getWidth();
			int bitmap_height = popup_bg.getHeight();
			// The frame image is cut into a three-by-three grid, so a 96x96 image gives 32x32
			// tiles.
			int tile_width = bitmap_width/3;
			int tile_height = bitmap_height/3;
			
			applet.DrawExpandingBoxEx(popup_bg, popup_x, popup_y, popup_fill_x, popup_fill_y, bitmap_width, bitmap_height, tile_width, tile_height, 1);
		
			
			
			
			applet.DrawWrappedText(true, applet.menu_mgr.sb_large.toString(),  
					( applet.dph_screen_w__use_macro_instead - ( ( applet.positional_data != null ) ? applet.positional_data[0][353] : 1 ) ) >> 1
					, popup_y += ( ( applet.positional_data != null ) ? applet.positional_data[0][354] : 1 )
					, ( applet.positional_data != null ) ? applet.positional_data[0][353] : 1, applet.dph_screen_h__use_macro_instead, 0, 0, applet.GetFontHeight() >> 1 , 0, 0, -1);					
			
			// (screen height + frame_height) >> 1 is the frame's bottom edge. Adding the overlap
			// and subtracting the button height puts the button's lower edge that overlap below
			// the frame. With 800, 300, 20 and 60, the bottom is 550, the button y is 510 and the
			// button ends at 570.
			int popup_y_button = ( ( applet.dph_screen_h__use_macro_instead + frame_height ) >> 1) + ( ( applet.positional_data != null ) ? applet.positional_data[0][355] : 1 ) - applet.popup_unlock_machine_btn2.getHeight() ;
			int popup_x_button = (applet.dph_screen_w__use_macro_instead - ( ( applet.positional_data != null ) ? applet.positional_data[0][403]  : 1 )) >> 1;
			
			
			
			applet.draw_Popup_Button(popup_x_button, popup_y_button
					, ( applet.positional_data != null ) ? applet.positional_data[0][403]  : 1, applet.popup_unlock_machine_btn2.getHeight(), 3, applet.popup_unlock_machine_btn2, 100);
			
			// The hotspot is registered after drawing and its result is ignored. Code 12000
			// returns to the game canvas because the type is 8.
			applet.Touchscreen_HotspotRegistry_AddHotspot(popup_x_button, popup_y_button
					, ( applet.positional_data != null ) ? applet.positional_data[0][403]  : 1, applet.popup_unlock_machine_btn2.getHeight()
					, 12000, 24);
			
		} break;
		// One centred button at layout y 493 sends 12006, which cashes out and opens menu 227.
		case 9: //ran out of coins
		{
			if (popup_bg == null || !popup_bg.isLoaded())
			{
				if (popup_bg==null) popup_bg = new GS60_Android_Image();
				popup_bg.LoadImage("/popup_outofcoins.png");
			}
			
			
			if (applet.popup_unlock_machine_btn2 == null || !applet.popup_unlock_machine_btn2.isLoaded())
			{
				if (applet.popup_unlock_machine_btn2==null) applet.popup_unlock_machine_btn2 = new GS60_Android_Image();
				applet.popup_unlock_machine_btn2.LoadImage("/menu_btn2.png");
			}
			
			
			
			int h = applet.popup_unlock_machine_btn2.getHeight();
			
			applet.gs60_renderer.DrawImage(popup_bg
					, (applet.dph_screen_w__use_macro_instead >> 1) - ( popup_bg.getWidth() >> 1)
					, (applet.dph_screen_h__use_macro_instead >> 1) - ( popup_bg.getHeight() >> 1)
					, 0xffffff, 0
					);
			
			
			
			applet.draw_Popup_Button((applet.dph_screen_w__use_macro_instead - ( ( applet.positional_data != null ) ? applet.positional_data[0][403] : 1 )) >> 1
					, ( applet.positional_data != null ) ? applet.positional_data[0][493] : 1
					, ( applet.positional_data != null ) ? applet.positional_data[0][403] : 1, applet.popup_unlock_machine_btn2.getHeight(), 3, applet.popup_unlock_machine_btn2, 100);
			
			applet.Touchscreen_HotspotRegistry_AddHotspot((applet.dph_screen_w__use_macro_instead - ( ( applet.positional_data != null ) ? applet.positional_data[0][403] : 1 )) >> 1
					, ( applet.positional_data != null ) ? applet.positional_data[0][493] : 1
					, ( applet.positional_data != null ) ? applet.positional_data[0][403] : 1, applet.popup_unlock_machine_btn2.getHeight()
					, 12006, 24);
			
		} break;
		case 10: //coins refill
		case 11: //coins refill
		{
			{
				

				// Both branches below assign this, so -1 never reaches the display.
				int refill_coin_type = -1;
				if ( current_popup_type == 10 )
				{
					if (popup_bg == null || !popup_bg.isLoaded())
					{
						if (popup_bg==null) popup_bg = new GS60_Android_Image();
						popup_bg.LoadImage("/coins_refill_1.png");
					}
					// Type 10 shows chip_refill_1 and type 11 chip_refill_2; each has its own
					// background file.
					refill_coin_type = applet.chip_refill_1;
				} else {
					if (popup_bg == null || !popup_bg.isLoaded())
					{
						if (popup_bg==null) popup_bg = new GS60_Android_Image();
						popup_bg.LoadImage("/coins_refill_2.png");
					}
					refill_coin_type = applet.chip_refill_2;
				}
				
				
				if (applet.popup_unlock_machine_btn2 == null || !applet.popup_unlock_machine_btn2.isLoaded())
				{
					if (applet.popup_unlock_machine_btn2==null) applet.popup_unlock_machine_btn2 = new GS60_Android_Image();
					applet.popup_unlock_machine_btn2.LoadImage("/menu_btn2.png");
				}
				int h = applet.popup_unlock_machine_btn2.getHeight();
				
				applet.gs60_renderer.DrawImage(popup_bg
						, (applet.dph_screen_w__use_macro_instead >> 1) - ( popup_bg.getWidth() >> 1)
						, (applet.dph_screen_h__use_macro_instead >> 1) - ( popup_bg.getHeight() >> 1)
						, 0xffffff, 0
						);
				
				
				applet.slot_font_currency_bar.SetFontAndColor( 0xffffff , 0x00000000 , 0);
				
				applet.menu_mgr.sb_large.setLength( 0 );
				
				// Divided by 100 before display, so a stored 50000 shows as 500, followed by text
				// 202.
				applet.menu_mgr.sb_large.append( refill_coin_type/100);
				applet.external_text_mgr.AppendStringBuffer(applet.menu_mgr.sb_large,0,202);
				applet.DrawString( applet.menu_mgr.sb_large.toString(), ( applet.positional_data != null ) ? applet.positional_data[0][498] : 1,  ( applet.positional_data != null ) ? applet.positional_data[0][499] : 1, 0);
				
				
				
				
				// The left button at margin 494 sends 12008, back to the game without cashing out.
				// The mirrored right button sends 12007, which cashes out and opens menu 18.
				if (applet.Touchscreen_HotspotRegistry_AddHotspot(( applet.positional_data != null ) ? applet.positional_data[0][494] : 1
						, ( applet.positional_data != null ) ? applet.positional_data[0][495] : 1
						, ( applet.positional_data != null ) ? applet.positional_data[0][403]  : 1, h
						, 12008, 24)) {

					applet.draw_Popup_Button(( applet.positional_data != null ) ? applet.positional_data[0][494] : 1
							, ( applet.positional_data != null ) ? applet.positional_data[0][495] : 1
							, ( applet.positional_data != null ) ? applet.positional_data[0][403]  : 1, h
							, 9, applet.popup_unlock_machine_btn2
							, 100 );
				}
				else {
					applet.draw_Popup_Button(( applet.positional_data != null ) ? applet.positional_data[0][494] : 1
							, ( applet.positional_data != null ) ? applet.positional_data[0][495] : 1
							, ( applet.positional_data != null ) ? applet.positional_data[0][403]  : 1, h 
							, 9, applet.popup_unlock_machine_btn2
							, 100 );
				}
				
				if (applet.Touchscreen_HotspotRegistry_AddHotspot(applet.dph_screen_w__use_macro_instead - ( ( applet.positional_data != null ) ? applet.positional_data[0][403]  : 1 ) - ( ( applet.positional_data != null ) ? applet.positional_data[0][494] : 1 )
						, ( applet.positional_data != null ) ? applet.positional_data[0][495] : 1
						, ( applet.positional_data != null ) ? applet.positional_data[0][403]  : 1, h
						, 12007, 24)) {
					applet.draw_Popup_Button(applet.dph_screen_w__use_macro_instead - ( ( applet.positional_data != null ) ? applet.positional_data[0][403]  : 1 ) - ( ( applet.positional_data != null ) ? applet.positional_data[0][494] : 1 )
							, ( applet.positional_data != null ) ? applet.positional_data[0][495] : 1
							, ( applet.positional_data != null ) ? applet.positional_data[0][403]  : 1, h
							, 8, applet.popup_unlock_machine_btn2
							, 100 );
				}
				else {
					applet.draw_Popup_Button(applet.dph_screen_w__use_macro_instead - ( ( applet.positional_data != null ) ? applet.positional_data[0][403]  : 1 ) - ( ( applet.positional_data != null ) ? applet.positional_data[0][494] : 1 )
							, ( applet.positional_data != null ) ? applet.positional_data[0][495] : 1
							, ( applet.positional_data != null ) ? applet.positional_data[0][403]  : 1, h 
							, 8, applet.popup_unlock_machine_btn2
							, 100 );
				}
				
			}
		} break;
		
		// One button at layout entries 496 and 497 sends 12006, the same cash-out as type 9.
		case 12: //coins refill
		{
			if (popup_bg == null || !popup_bg.isLoaded())
			{
				if (popup_bg==null) popup_bg = new GS60_Android_Image();
				popup_bg.LoadImage("/coins_refill_3.png");
			}
			
			// Here the background is drawn before the button image is loaded; h is read after that
			// load.
			applet.gs60_renderer.DrawImage(popup_bg
					, (applet.dph_screen_w__use_macro_instead >> 1) - ( popup_bg.getWidth() >> 1)
					, (applet.dph_screen_h__use_macro_instead >> 1) - ( popup_bg.getHeight() >> 1)
					, 0xffffff, 0
					);
			
			
			if (applet.popup_unlock_machine_btn2 == null || !applet.popup_unlock_machine_btn2.isLoaded())
			{
				if (applet.popup_unlock_machine_btn2==null) applet.popup_unlock_machine_btn2 = new GS60_Android_Image();
				applet.popup_unlock_machine_btn2.LoadImage("/menu_btn2.png");
			}
			
			
			
			int h = applet.popup_unlock_machine_btn2.getHeight();
			
			
			if (applet.Touchscreen_HotspotRegistry_AddHotspot(( applet.positional_data != null ) ? applet.positional_data[0][496] : 1
					, ( applet.positional_data != null ) ? applet.positional_data[0][497] : 1
					, ( applet.positional_data != null ) ? applet.positional_data[0][403] : 1, h
					, 12006, 24)) {
				applet.draw_Popup_Button(( applet.positional_data != null ) ? applet.positional_data[0][496] : 1
						, ( applet.positional_data != null ) ? applet.positional_data[0][497] : 1
						, ( applet.positional_data != null ) ? applet.positional_data[0][403] : 1, h
						, 10, applet.popup_unlock_machine_btn2
						, 100 );
			}
			else {
				applet.draw_Popup_Button(( applet.positional_data != null ) ? applet.positional_data[0][496] : 1
						, ( applet.positional_data != null ) ? applet.positional_data[0][497] : 1
						, ( applet.positional_data != null ) ? applet.positional_data[0][403] : 1, h
						, 10, applet.popup_unlock_machine_btn2
						, 100 );
			}
			
		} break;
		
		// Friend bonus summary: the count times the per-friend bonus, then the total, each drawn
		// in its own scaled block.
		case 14: //facebook daily bonus
		{
			if (popup_bg == null || !popup_bg.isLoaded())
			{
				if (popup_bg==null) popup_bg = new GS60_Android_Image();
				popup_bg.LoadImage("/fb_rewards_screen.png");
			}
			
			
			if (applet.popup_unlock_machine_btn2 == null || !applet.popup_unlock_machine_btn2.isLoaded())
			{
				if (applet.popup_unlock_machine_btn2==null) applet.popup_unlock_machine_btn2 = new GS60_Android_Image();
				applet.popup_unlock_machine_btn2.LoadImage("/menu_btn2.png");
			}
			
			
			
			int h = applet.popup_unlock_machine_btn2.getHeight();
			
			applet.gs60_renderer.DrawImage(popup_bg
					, (applet.dph_screen_w__use_macro_instead >> 1) - ( popup_bg.getWidth() >> 1)
					, (applet.dph_screen_h__use_macro_instead >> 1) - ( popup_bg.getHeight() >> 1)
					, 0xffffff, 0
					);
			
			applet.slot_font_text_nonbold.SetFontAndColor( 0xffffff , 0x00000000 , 0);
			
			applet.gs60_renderer.modelviewMatrix_Push();
			// The percentage is turned into 14-bit fixed point as (p << 14) / 100, so 100 gives
			// 16384 (1.0) and 80 gives 13107. The push and pop keep the scale from affecting later
			// draws.
			applet.gs60_renderer.modelviewMatrix_SetScale( (( ( applet.positional_data != null ) ? applet.positional_data[0][510] : 1 ) << 14)/100 , (( ( applet.positional_data != null ) ? applet.positional_data[0][510] : 1 ) << 14)/100);
			applet.menu_mgr.sb_large.setLength( 0 );
			// With 3 friends and a per-friend bonus of 50000, this reads "3 friends x 500", then
			// text 202, then " = ".
			applet.menu_mgr.sb_large.append( applet.reward_by_friend__num_loyal_friend );
			applet.menu_mgr.sb_large.append(" friends x ");
			applet.menu_mgr.sb_large.append( applet.reward_by_friend__amount_bonus_for_each_friend /100 );
			applet.external_text_mgr.AppendStringBuffer(applet.menu_mgr.sb_large,0,202);
			applet.menu_mgr.sb_large.append(" = ");
			applet.DrawString( applet.menu_mgr.sb_large.toString(), ( applet.positional_data != null ) ? applet.positional_data[0][500] : 1,  ( applet.positional_data != null ) ? applet.positional_data[0][501] : 1, 0);
			applet.gs60_renderer.modelviewMatrix_Pop();
			
			
			applet.slot_font_currency_bar.SetFontAndColor( 0xffffff , 0x00000000 , 0);
			
			applet.gs60_renderer.modelviewMatrix_Push();
			applet.gs60_renderer.modelviewMatrix_SetScale( (( ( applet.positional_data != null ) ? applet.positional_data[0][504] : 1 ) << 14)/100 , (( ( applet.positional_data != null ) ? applet.positional_data[0][504] : 1 ) << 14)/100);
			applet.menu_mgr.sb_large.setLength( 0 );
			// Multiplies before dividing by 100: 50000 times 3 is 150000, shown as 1500.
			applet.menu_mgr.sb_large.append(( applet.reward_by_friend__amount_bonus_for_each_friend *applet.reward_by_friend__num_loyal_friend) /100);
			applet.external_text_mgr.AppendStringBuffer(applet.menu_mgr.sb_large,0,202);
			applet.DrawString( applet.menu_mgr.sb_large.toString(), ( applet.positional_data != null ) ? applet.positional_data[0][502] : 1,  ( applet.positional_data != null ) ? applet.positional_data[0][503] : 1, 0);
			applet.gs60_renderer.modelviewMatrix_Pop();
			
			
			
			applet.draw_Popup_Button((applet.dph_screen_w__use_macro_instead - ( ( applet.positional_data != null ) ? applet.positional_data[0][403]  : 1 )) >> 1
					, ( applet.positional_data != null ) ? applet.positional_data[0][515] : 1
					, ( applet.positional_data != null ) ? applet.positional_data[0][403]  : 1, applet.popup_unlock_machine_btn2.getHeight()
					, 3, applet.popup_unlock_machine_btn2
					, 100 );
			
			// The close button sends 12000 and is registered after drawing, with its result
			// ignored.
			applet.Touchscreen_HotspotRegistry_AddHotspot((applet.dph_screen_w__use_macro_instead - ( ( applet.positional_data != null ) ? applet.positional_data[0][403]  : 1 )) >> 1
					, ( applet.positional_data != null ) ? applet.positional_data[0][515] : 1
					, ( applet.positional_data != null ) ? applet.positional_data[0][403]  : 1, applet.popup_unlock_machine_btn2.getHeight()
					, 12000, 24);
			
		} break;
		
		// Shown when no friends qualify. It explains the bonus and offers invite (12011) or close
		// (12000).
		case 15: //facebook daily bonus - 0 friends
		{
			if (popup_bg == null || !popup_bg.isLoaded())
			{
				if (popup_bg==null) popup_bg = new GS60_Android_Image();
				popup_bg.LoadImage("/fb_rewards_zero_coins.png");
			}
			
			
			if (applet.popup_unlock_machine_btn2 == null || !applet.popup_unlock_machine_btn2.isLoaded())
			{
				if (applet.popup_unlock_machine_btn2==null) applet.popup_unlock_machine_btn2 = new GS60_Android_Image();
				applet.popup_unlock_machine_btn2.LoadImage("/menu_btn2.png");
			}
			
			
			
			int h = applet.popup_unlock_machine_btn2.getHeight();
			
			applet.gs60_renderer.DrawImage(popup_bg
					, (applet.dph_screen_w__use_macro_instead >> 1) - ( popup_bg.getWidth() >> 1)
					, (applet.dph_screen_h__use_macro_instead >> 1) - ( popup_bg.getHeight() >> 1)
					, 0xffffff, 0
					);
			
			applet.slot_font_text.SetFontAndColor( 0xffffff , 0x00000000 , 0);
			
			applet.gs60_renderer.modelviewMatrix_Push();
			// The translation also uses 14-bit fixed point. The origin moves to the screen's
			// horizontal centre and down by entry 506, so the wrapped text drawn at 0,0 lands
			// there at the scale from entry 507.
			applet.gs60_renderer.modelviewMatrix_SetTranslation((applet.dph_screen_w__use_macro_instead/2) << 14, ( ( applet.positional_data != null ) ? applet.positional_data[0][506] : 1 ) << 14);
			applet.gs60_renderer.modelviewMatrix_SetScale( (( ( applet.positional_data != null ) ? applet.positional_data[0][507] : 1 ) << 14)/100 , (( ( applet.positional_data != null ) ? applet.positional_data[0][507] : 1 ) << 14)/100);
			applet.menu_mgr.sb_large.setLength( 0 );
			applet.menu_mgr.sb_large.append("Receive ");
			applet.menu_mgr.sb_large.append( applet.reward_by_friend__amount_bonus_for_each_friend /100 );
			applet.menu_mgr.sb_large.append(" FREE ");
			applet.external_text_mgr.AppendStringBuffer(applet.menu_mgr.sb_large,0,202);
			applet.menu_mgr.sb_large.append(" when friends log into Big Win Slots within the last 30 days.");
			applet.DrawWrappedText(true, applet.menu_mgr.sb_large.toString(), 0, 0
					,( applet.positional_data != null ) ? applet.positional_data[0][505] : 1, applet.dph_screen_h__use_macro_instead, 0, 0, 0, 0, 1, 0 );
			applet.gs60_renderer.modelviewMatrix_Pop();
			
			// The invite button sits at x from entry 511 with width from entry 512. The close
			// button mirrors it from the right edge but uses width entry 403.
			applet.draw_Popup_Button(
					( applet.positional_data != null ) ? applet.positional_data[0][511] : 1
					, ( applet.positional_data != null ) ? applet.positional_data[0][514] : 1
					, ( applet.positional_data != null ) ? applet.positional_data[0][512] : 1
					, applet.popup_unlock_machine_btn2.getHeight()
					, 11, applet.popup_unlock_machine_btn2
					, ( applet.positional_data != null ) ? applet.positional_data[0][513] : 1 
					);
			
			applet.Touchscreen_HotspotRegistry_AddHotspot(
					  ( applet.positional_data != null ) ? applet.positional_data[0][511] : 1
					, ( applet.positional_data != null ) ? applet.positional_data[0][514] : 1
					, ( applet.positional_data != null ) ? applet.positional_data[0][512] : 1
					, applet.popup_unlock_machine_btn2.getHeight()
					, 12011, 24);
			
			applet.draw_Popup_Button(applet.dph_screen_w__use_macro_instead - ( ( applet.positional_data != null ) ? applet.positional_data[0][511] : 1 ) - ( ( applet.positional_data != null ) ? applet.positional_data[0][403]  : 1 )
					, ( applet.positional_data != null ) ? applet.positional_data[0][514] : 1
					, ( applet.positional_data != null ) ? applet.positional_data[0][403] : 1, applet.popup_unlock_machine_btn2.getHeight()
					, 13, applet.popup_unlock_machine_btn2
					, ( applet.positional_data != null ) ? applet.positional_data[0][513] : 1);
			
			applet.Touchscreen_HotspotRegistry_AddHotspot(applet.dph_screen_w__use_macro_instead - ( ( applet.positional_data != null ) ? applet.positional_data[0][511] : 1 ) - ( ( applet.positional_data != null ) ? applet.positional_data[0][403]  : 1 )
					, ( applet.positional_data != null ) ? applet.positional_data[0][514] : 1
					, ( applet.positional_data != null ) ? applet.positional_data[0][403]  : 1, applet.popup_unlock_machine_btn2.getHeight()
					, 12000, 24);
		} break;
		
		// Same measured-frame layout as type 8 with a built message. Its locals are declared
		// without an enclosing block, so they stay in scope for case 17.
		case 16: // bonus for downloading Solitaire Deluxe Social
			if (popup_bg == null || !popup_bg.isLoaded())
			{
				if (popup_bg==null) popup_bg = new GS60_Android_Image();
				popup_bg.LoadImage("/popup_frame.png");
			}
			
			if (applet.popup_unlock_machine_btn2 == null || !applet.popup_unlock_machine_btn2.isLoaded())
			{
				if (applet.popup_unlock_machine_btn2==null) applet.popup_unlock_machine_btn2 = new GS60_Android_Image();
				applet.popup_unlock_machine_btn2.LoadImage("/menu_btn2.png");
			}
			
			int padding_vertical = 2 * ( ( applet.positional_data != null ) ? applet.positional_data[0][354] : 1 );
			
			int frame_height = padding_vertical + applet.popup_unlock_machine_btn2.getHeight()
					- ( ( applet.positional_data != null ) ? applet.positional_data[0][355] : 1 );
			
			applet.slot_font_light.SetFontAndColor(0xffffff, 0x00000000, 0);
			
			applet.menu_mgr.sb_large.setLength( 0 );

			
			
			
			applet.menu_mgr.sb_large.append("Thank you for downloading Solitaire Deluxe Social. We've added ");
			// Divided by 100 before display, like the other coin amounts in paint.
			applet.menu_mgr.sb_large.append(applet.sol5_upsell__bonus_amount/100);
			applet.menu_mgr.sb_large.append(" coins to your bankroll. Have fun!");
			
			
			int text_height = 
			applet.DrawWrappedText(false, applet.menu_mgr.sb_large.toString(),  0
					, 0, ( applet.positional_data != null ) ? applet.positional_data[0][353] : 1, applet.dph_screen_h__use_macro_instead, 0, 0, applet.GetFontHeight() >> 1 , 0, 0, -1);

			frame_height += text_height; // Final height of frame, ignoring the button overlap.
			
			
			int popup_x = ( ( applet.dph_screen_w__use_macro_instead	
					- ( ( applet.positional_data != null ) ? applet.positional_data[0][348] : 1 ) ) >> 1 );
			
			int popup_y = ( applet.dph_screen_h__use_macro_instead - frame_height ) >> 1;
			
			int popup_fill_x = ( ( applet.positional_data != null ) ? applet.positional_data[0][348] : 1 );
			int popup_fill_y = frame_height;
			int bitmap_width = popup_bg.getWidth();
			int bitmap_height = popup_bg.getHeight();
			int tile_width = bitmap_width/3;
			int tile_height = bitmap_height/3;
			
			applet.DrawExpandingBoxEx(popup_bg, popup_x, popup_y, popup_fill_x, popup_fill_y, bitmap_width, bitmap_height, tile_width, tile_height, 1);
		
			
			
			
			applet.DrawWrappedText(true, applet.menu_mgr.sb_large.toString(),  
					( applet.dph_screen_w__use_macro_instead - ( ( applet.positional_data != null ) ? applet.positional_data[0][353] : 1 ) ) >> 1
					, popup_y += ( ( applet.positional_data != null ) ? applet.positional_data[0][354] : 1 )
					, ( applet.positional_data != null ) ? applet.positional_data[0][353] : 1, applet.dph_screen_h__use_macro_instead, 0, 0, applet.GetFontHeight() >> 1 , 0, 0, -1);					
			
			int popup_y_button = ( ( applet.dph_screen_h__use_macro_instead + frame_height ) >> 1) + ( ( applet.positional_data != null ) ? applet.positional_data[0][355] : 1 ) - applet.popup_unlock_machine_btn2.getHeight() ;
			int popup_x_button = (applet.dph_screen_w__use_macro_instead - ( ( applet.positional_data != null ) ? applet.positional_data[0][403]  : 1 )) >> 1;
			
			
			
			applet.draw_Popup_Button(popup_x_button, popup_y_button
					, ( applet.positional_data != null ) ? applet.positional_data[0][403]  : 1, applet.popup_unlock_machine_btn2.getHeight(), 3, applet.popup_unlock_machine_btn2, 100);
			
			// Sends 12000; the popup type is 16, so keyPressed sends it back to the game canvas
			// only if the canvas mode was 1, and otherwise to menu 18.
			applet.Touchscreen_HotspotRegistry_AddHotspot(popup_x_button, popup_y_button
					, ( applet.positional_data != null ) ? applet.positional_data[0][403]  : 1, applet.popup_unlock_machine_btn2.getHeight()
					, 12000, 24);
			
			break;
			
		
		// Reuses case 16's locals by plain assignment. Java rejects a read of them before
		// assignment on this path, so each one is set again here.
		case 17: //version up to date
			if (popup_bg == null || !popup_bg.isLoaded())
			{
				if (popup_bg==null) popup_bg = new GS60_Android_Image();
				popup_bg.LoadImage("/popup_frame.png");
			}
			
			if (applet.popup_unlock_machine_btn2 == null || !applet.popup_unlock_machine_btn2.isLoaded())
			{
				if (applet.popup_unlock_machine_btn2==null) applet.popup_unlock_machine_btn2 = new GS60_Android_Image();
				applet.popup_unlock_machine_btn2.LoadImage("/menu_btn2.png");
			}
			
			padding_vertical = 2 * ( ( applet.positional_data != null ) ? applet.positional_data[0][354] : 1 );
			
			frame_height = padding_vertical + applet.popup_unlock_machine_btn2.getHeight()
					- ( ( applet.positional_data != null ) ? applet.positional_data[0][355] : 1 );
			
			applet.slot_font_light.SetFontAndColor(0xffffff, 0x00000000, 0);
			
			applet.menu_mgr.sb_large.setLength( 0 );

			
			applet.menu_mgr.sb_large.append("No update available.");
			
			
			text_height = 
			applet.DrawWrappedText(false, applet.menu_mgr.sb_large.toString(),  0
					, 0, ( applet.positional_data != null ) ? applet.positional_data[0][353] : 1, applet.dph_screen_h__use_macro_instead, 0, 0, applet.GetFontHeight() >> 1 , 0, 0, -1);

			frame_height += text_height; // Final height of frame, ignoring the button overlap.
			
			
			popup_x = ( ( applet.dph_screen_w__use_macro_instead	
					- ( ( applet.positional_data != null ) ? applet.positional_data[0][348] : 1 ) ) >> 1 );
			
			popup_y = ( applet.dph_screen_h__use_macro_instead - frame_height ) >> 1;
			
			popup_fill_x = ( ( applet.positional_data != null ) ? applet.positional_data[0][348] : 1 );
			popup_fill_y = frame_height;
			bitmap_width = popup_bg.getWidth();
			bitmap_height = popup_bg.getHeight();
			tile_width = bitmap_width/3;
			tile_height = bitmap_height/3;
			
			applet.DrawExpandingBoxEx(popup_bg, popup_x, popup_y, popup_fill_x, popup_fill_y, bitmap_width, bitmap_height, tile_width, tile_height, 1);
		
			
			
			
			applet.DrawWrappedText(true, applet.menu_mgr.sb_large.toString(),  
					( applet.dph_screen_w__use_macro_instead - ( ( applet.positional_data != null ) ? applet.positional_data[0][353] : 1 ) ) >> 1
					, popup_y += ( ( applet.positional_data != null ) ? applet.positional_data[0][354] : 1 )
					, ( applet.positional_data != null ) ? applet.positional_data[0][353] : 1, applet.dph_screen_h__use_macro_instead, 0, 0, applet.GetFontHeight() >> 1 , 0, 0, -1);					
			
			popup_y_button = ( ( applet.dph_screen_h__use_macro_instead + frame_height ) >> 1) + ( ( applet.positional_data != null ) ? applet.positional_data[0][355] : 1 ) - applet.popup_unlock_machine_btn2.getHeight() ;
			popup_x_button = (applet.dph_screen_w__use_macro_instead - ( ( applet.positional_data != null ) ? applet.positional_data[0][403]  : 1 )) >> 1;
			
			
			
			applet.draw_Popup_Button(popup_x_button, popup_y_button
					, ( applet.positional_data != null ) ? applet.positional_data[0][403]  : 1, applet.popup_unlock_machine_btn2.getHeight(), 3, applet.popup_unlock_machine_btn2, 100);
			
			// Sends 12012, which closes the popup without opening a menu or canvas.
			applet.Touchscreen_HotspotRegistry_AddHotspot(popup_x_button, popup_y_button
					, ( applet.positional_data != null ) ? applet.positional_data[0][403]  : 1, applet.popup_unlock_machine_btn2.getHeight()
					, 12012, 24);
			break;
		} // switch
	} // paint		
} // class PROJ_Canvas_Popup

package com.pellerio.BigWinSlots;

// Game canvas. Among other things it renders the bonus game: the title box, the payout
// minigame text, and the credit, free spin and VIP counters with their prize images.
class PROJ_Canvas_Game extends GS60_Canvas
{
	public int		    pay_table_page = 0;

	public String payout_minigame_title = null;
	public String payout_minigame_text = null;

	public GS60_Android_Image bonus_title_box = null;
	public GS60_Android_Image bonus_prizes = null;
	public int bonus_current_collected_chips = 0;
	public int bonus_current_collected_spins = 0;
	public int bonus_current_collected_VIP = 0;

	public GS60_Android_Image ingame_title_bg = null;

	/**
	 * Draws the bonus screen below the in-game title bar, so ingame_title_bg must already be set.
	 * When positional data is missing, every entry falls back to 1, which also turns on the
	 * two-page split.
	 */
	public void renderBonusGame()
	{
		int r_x = 0;
		int r_y = ingame_title_bg.getHeight();

		applet.slot_font_bonus_text.SetFontAndColor( 0, 0, 0 );

		// Positional data entry 169 set to 1 splits the bonus screen over two pay table pages
		if( payout_minigame_title != null )
			if( (applet.positional_data != null ? applet.positional_data[ 0 ][ 169 ] : 1) != 1 || pay_table_page == 0 )
			{
				// Box width is the title width plus the padding from entry 207 on each side.
				int title_text_w = applet.GetStringWidth(payout_minigame_title) + 2*(applet.positional_data != null ? applet.positional_data[ 0 ][ 207 ] : 1);
	
				// The image is created once and reloaded on each render until it reports loaded,
				// so a failed load is retried on the next frame.
				if( bonus_title_box == null || !bonus_title_box.isLoaded() )
				{
					if( bonus_title_box == null )
					{
						bonus_title_box = new GS60_Android_Image();
					}
					bonus_title_box.LoadImage( "/bonus_titlebox.png" );
				}
				int img_w = bonus_title_box.getWidth();
				int img_h = bonus_title_box.getHeight();
	
				applet.DrawExpandingBoxEx(bonus_title_box,
						(applet.dph_screen_w__use_macro_instead - title_text_w)/2, r_y + (applet.positional_data != null ? applet.positional_data[ 0 ][ 206 ] : 1),
						title_text_w, (applet.positional_data != null ? applet.positional_data[ 0 ][ 209 ] : 1),
						img_w, img_h, img_w/3, img_h/3, 1 );
	
				// The shift binds after the addition, so this is (r_x + screen width) / 2. That
				// centres the text only because r_x is still 0 here.
				applet.DrawString(payout_minigame_title, r_x + applet.dph_screen_w__use_macro_instead>>1,
						r_y + (applet.positional_data != null ? applet.positional_data[ 0 ][ 206 ] : 1) + (applet.positional_data != null ? applet.positional_data[ 0 ][ 208 ] : 1), 1 );
			}

		if(payout_minigame_text != null)
			if( (applet.positional_data != null ? applet.positional_data[ 0 ][ 169 ] : 1) != 1 || pay_table_page == 0 )
				applet.DrawWrappedText(true, payout_minigame_text,
						r_x + applet.dph_screen_w__use_macro_instead>>1, r_y + (applet.positional_data != null ? applet.positional_data[ 0 ][ 210 ] : 1),
						applet.dph_screen_w__use_macro_instead, applet.dph_screen_h__use_macro_instead, 0, 0, applet.GetFontHeight()>>1, 0, 1, -1);

		// With entry 169 equal to 1, page 0 shows only the title and text and page 1 only the
		// counters. Any other value draws everything on one page.
		if( (applet.positional_data != null ? applet.positional_data[ 0 ][ 169 ] : 1) != 1 || pay_table_page == 1 )
		{
			r_x = (applet.positional_data != null ? applet.positional_data[ 0 ][ 213 ] : 1);

			applet.DrawString("Credit", (applet.positional_data != null ? applet.positional_data[ 0 ][ 213 ] : 1), r_y + (applet.positional_data != null ? applet.positional_data[ 0 ][ 211 ] : 1), 1 );
			applet.DrawString("Free Spin", applet.dph_screen_w__use_macro_instead/2, r_y + (applet.positional_data != null ? applet.positional_data[ 0 ][ 211 ] : 1), 1 );
			applet.DrawString("VIP", applet.dph_screen_w__use_macro_instead - r_x, r_y + (applet.positional_data != null ? applet.positional_data[ 0 ][ 211 ] : 1), 1 );

			// Counter values and icons sit one row (entry 212) below their labels.
			r_y += (applet.positional_data != null ? applet.positional_data[ 0 ][ 212 ] : 1);

			if( bonus_prizes == null || !bonus_prizes.isLoaded() )
			{
				if( bonus_prizes == null )
					bonus_prizes = new GS60_Android_Image();
				bonus_prizes.LoadImage( "/bonus_prizes.png" );
			}
			// The prize sheet is a 4 x 2 grid of frames
			int prize_img_w = bonus_prizes.getWidth() / 4;
			int prize_img_h = bonus_prizes.getHeight() / 2;

			// One shared builder is cleared and refilled for each counter, so no string is kept
			// between draws.
			applet.menu_mgr.sb_large.setLength( 0 );
			applet.menu_mgr.sb_large.append( bonus_current_collected_chips );

			int prize_render_h = (applet.positional_data != null ? applet.positional_data[ 0 ][ 218 ] : 1);
			// Keeps the frame's aspect ratio. For example, a 40x20 frame at height 30 draws 60
			// wide. The sheet must be at least 2 pixels tall, or prize_img_h is 0 and this divides
			// by zero.
			int prize_render_w = (applet.positional_data != null ? applet.positional_data[ 0 ][ 218 ] : 1) * prize_img_w / prize_img_h;
			// Centres the number, gap and icon as a group on the credit column taken from entry
			// 213.
			r_x = (applet.positional_data != null ? applet.positional_data[ 0 ][ 213 ] : 1) - ((applet.positional_data != null ? applet.positional_data[ 0 ][ 214 ] : 1) + prize_render_w)/2;

			applet.DrawString(applet.menu_mgr.sb_large.toString(), r_x, r_y, 1);
			// Moves past the half of the centred number plus the gap, so the icon follows the
			// text. The chip counter uses frame 3 of the top row, and the spin counter uses frame
			// 1.
			r_x += (applet.positional_data != null ? applet.positional_data[ 0 ][ 214 ] : 1) + applet.GetStringWidth(applet.menu_mgr.sb_large.toString())/2;
			// Coordinates are passed in 14-bit fixed point
			bonus_prizes.DrawScaledSubImage( r_x<<14,r_y<<14,r_x + prize_render_w<<14,r_y<<14,
					r_x<<14,r_y + prize_render_h<<14,r_x + prize_render_w<<14,r_y + prize_render_h<<14,
					prize_img_w*3<<14,0,prize_img_w<<14,prize_img_h<<14,16777215,0 );

			applet.menu_mgr.sb_large.setLength( 0 );
			applet.menu_mgr.sb_large.append( bonus_current_collected_spins );

			prize_render_h = (applet.positional_data != null ? applet.positional_data[ 0 ][ 219 ] : 1);
			prize_render_w = (applet.positional_data != null ? applet.positional_data[ 0 ][ 219 ] : 1) * prize_img_w / prize_img_h;
			// The spin counter is placed relative to the screen centre rather than a positional
			// column.
			r_x = applet.dph_screen_w__use_macro_instead/2 - prize_render_w/2;

			applet.DrawString(applet.menu_mgr.sb_large.toString(), r_x, r_y, 1);
			r_x += (applet.positional_data != null ? applet.positional_data[ 0 ][ 215 ] : 1) + applet.GetStringWidth(applet.menu_mgr.sb_large.toString())/2;
			bonus_prizes.DrawScaledSubImage( r_x<<14,r_y<<14,r_x + prize_render_w<<14,r_y<<14,
					r_x<<14,r_y + prize_render_h<<14,r_x + prize_render_w<<14,r_y + prize_render_h<<14,
					prize_img_w*1<<14,0,prize_img_w<<14,prize_img_h<<14,16777215,0 );

			applet.menu_mgr.sb_large.setLength( 0 );
			applet.menu_mgr.sb_large.append( bonus_current_collected_VIP );
			
			if( applet.menu_tab_vip_card == null || !applet.menu_tab_vip_card.isLoaded() )
			{
				if( applet.menu_tab_vip_card == null )
					applet.menu_tab_vip_card = new GS60_Android_Image();

				applet.menu_tab_vip_card.LoadImage( "/tab_vip_card.png" );
			}
			// The VIP column mirrors the credit column, measured from the right edge.
			r_x = applet.dph_screen_w__use_macro_instead-(applet.positional_data != null ? applet.positional_data[ 0 ][ 213 ] : 1);
			r_x -= ((applet.positional_data != null ? applet.positional_data[ 0 ][ 216 ] : 1) + applet.menu_tab_vip_card.getWidth())/2;

			applet.DrawString(applet.menu_mgr.sb_large.toString(), r_x, r_y, 1);
			applet.menu_tab_vip_card.DrawImage(r_x + (applet.positional_data != null ? applet.positional_data[ 0 ][ 216 ] : 1) + applet.GetStringWidth(applet.menu_mgr.sb_large.toString())/2, r_y + (applet.positional_data != null ? applet.positional_data[ 0 ][ 217 ] : 1), 16777215, 0 );
		}
	}
			
}

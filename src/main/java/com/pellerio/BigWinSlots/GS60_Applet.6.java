package com.pellerio.BigWinSlots;

import android.os.SystemClock;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import javax.microedition.khronos.opengles.GL10;

class GS60_Applet {

	private GS60_Applet applet;

	public PROJ_Canvas_Game proj_canvas;
	public PROJ_Menu_Mgr menu_mgr;
	public GS60_Canvas next_canvas;

	public boolean exit_requested;

	int cur_color;
	GS60_GraphicalFont cur_font;
	public GS60_GraphicalFont slot_font_menu;
	public GS60_GraphicalFont slot_font_currency_bar;
	public GS60_GraphicalFont slot_font_text;
	public GS60_GraphicalFont slot_font_jackpot;
	public GS60_GraphicalFont slot_font_text_nonbold;
	public GS60_GraphicalFont slot_font_bonus_text;
	public GS60_GraphicalFont slot_font_upsell_text;

	public GS60_Sound Sound_Spinning = new GS60_Sound();
	public GS60_Sound Sound_Winninig = new GS60_Sound();
	public GS60_Sound Sound_BonusGameBust = new GS60_Sound();
	public GS60_Sound Sound_BonusGamePickItem = new GS60_Sound();
	public GS60_Sound Sound_BonusGameStart = new GS60_Sound();
	public GS60_Sound Sound_CountUpCredits = new GS60_Sound();
	public GS60_Sound Sound_Reel_Stop_3_Wheels = new GS60_Sound();
	public GS60_Sound Sound_Reel_Stop_5_Wheels = new GS60_Sound();

	private int clip_rect_x, clip_rect_y, clip_rect_w, clip_rect_h;
	private boolean clip_rect_valid = false;

	void SetClip(int x, int y, int w, int h) {
		clip_rect_x = x;
		clip_rect_y = y;
		clip_rect_w = w;
		clip_rect_h = h;
		clip_rect_valid = true;
	}

	void NoClip() {
		clip_rect_valid = false;
	}

	/**
	 * Draws a filled rectangle through the renderer; the current clip rectangle set by SetClip is
	 * not passed on here.
	 */
	void FillRect(int x, int y, int w, int h) {

		GS60_Android_Main.gs60_android_main.gs60_android_renderer.FillRect(x, y,
				w, h);

	}

	void DrawLine(int x1, int y1, int x2, int y2) {

		// With no shared vertex buffer there is nothing to draw into, so the line is silently
		// skipped.
		if (GS60_Android_Image.vertex_buffer == null)
			return;

		GL10 gl = GS60_Android_Main.gs60_android_main.gl;

		GS60_Android_Image.vertex_buffer.put(0, x1);
		GS60_Android_Image.vertex_buffer.put(1, y1);
		GS60_Android_Image.vertex_buffer.put(2, x2);
		GS60_Android_Image.vertex_buffer.put(3, y2);

		gl.glLineWidth((float) 1.0);

		// Splits the 0xRRGGBB color into channels from 0 to 1. Example: 0xFF8000 gives 1.0, about
		// 0.5 and 0.0.
		gl.glColor4f(((cur_color >> 16) & 0xff) / 255f,
				((cur_color >> 8) & 0xff) / 255f, (cur_color & 0xff) / 255f,
				255f);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, GS60_Android_Image.vertex_buffer);
		// The vertex array client state is switched on just for this draw call and off right after
		// it, so later draws do not inherit it.
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDrawArrays(GL10.GL_LINES, 0, 2);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}

	int GetFontHeight() {
		return cur_font.font_height;
	}

	int GetFontHeight(GS60_GraphicalFont f) {
		return f.font_height;
	}

	int GetSubstringWidth(String s, int offset, int len) {
		return cur_font.GetSubstringWidth(s, offset, len);
	}

	int GetStringWidth(String s) {
		return cur_font.GetStringWidth(s);
	}

	int GetStringWidth(String s, int offset, int len) {
		return cur_font.GetSubstringWidth(s, offset, len);
	}

	/**
	 * Shifts x by the substring width for anchors 1 and 2, so x marks the center or right edge.
	 * Example: width 40 with anchor 1 draws from x - 20.
	 */
	void DrawSubstring(String s, int offset, int len, int x, int y,
			int anchor_code) {
		// 0 = left aligned, 1 = centered, anything else = right aligned
		if (anchor_code != 0) {
			int width = cur_font.GetSubstringWidth(s, offset, len);
			if (anchor_code == 1) {
				width >>= 1;
			}
			x -= width;
		}

		// Only the vertical extent of the clip rectangle reaches the font; -1 for both bounds
		// means no clip is active. The clip x and width are kept but never passed on.
		int clip_top, clip_bot;

		if (!clip_rect_valid) {
			clip_top = clip_bot = -1;
		} else {
			clip_top = clip_rect_y;
			clip_bot = clip_rect_y + clip_rect_h;
		}

		cur_font.DrawSubstring(s, offset, len, x, y, clip_top, clip_bot);
	}

	void DrawString(String s, int x, int y, int anchor_code) {
		int len = s.length();
		DrawSubstring(s, 0, len, x, y, anchor_code);
	}

	/**
	 * **********************************************************************
	 * Project variables
	 * **********************************************************************
	 */
	public int last_error_code;
	public int FlagDiskFull;
	public int start_app_time;
	public int total_ingame_time;

	public int num_of_app_launch;
	public boolean rating_dialog_shown;
	public boolean need_to_pop_up_rating_dialog;
	public boolean must_check_for_updates_due_to_midnight_rollover;
	public boolean prompt_to_reset_bankroll;

	public GS60_Android_Image splash_screen_title_1;
	public GS60_Android_Image splash_screen_title_2;
	public GS60_Android_Image splash_screen_title_3;
	public GS60_Android_Image splash_screen_coin;

	// Menu Interface resources
	GS60_Android_Image menu_button_bg[] = new GS60_Android_Image[6];
	public GS60_Android_Image menu_currency_chip;
	public GS60_Android_Image menu_rewards_credit;
	public GS60_Android_Image menu_tab;
	public GS60_Android_Image menu_tab_vip_card;
	public GS60_Android_Image menu_hud;
	public GS60_Android_Image menu_hud_label;
	public GS60_Android_Image menu_tab_get_more;
	public GS60_Android_Image menu_hud_mask;
	public GS60_Android_Image menu_frame;
	public GS60_Android_Image menu_glare;
	public GS60_Android_Image menu_title;
	public byte achievements_maximum[];
	public byte achievements_tracker[];
	public byte achievements_type[];
	public byte achievements_cur_completion[];
	public int achievements_total_complete_count[];
	public int achievements_last_complete_count[];
	public int achievements_reward_points[];
	public int achievements_cur_reward_points;
	public String achievements_names[] = new String[1];
	public GS60_Android_Image currency_badge;
	public GS60_Android_Image casino_data_icon_image[];

	public GS60_Android_Image menu_frame_locked;
	public GS60_Android_Image cashier_bg;
	public GS60_Android_Image cashier_bubble;
	public GS60_Android_Image cashier_window;
	public GS60_Android_Image menu_hudbuttons;
	public GS60_Android_Image menu_icon_lit;
	public GS60_Android_Image menu_macinfo;

	public GS60_Android_Image menu_slot_select_lock_bar_1;
	public GS60_Android_Image menu_slot_select_lock_bar_2;
	public GS60_Android_Image menu_slot_select_unlock_label;
	public GS60_Android_Image menu_slot_on_sale_sign;
	public GS60_Android_Image menu_slot_explosion;

	public GS60_Android_Image chip_package_on_sale_sign;

	public GS60_Android_Image menuTapjoyBtnImage;

	public boolean currently_cashed_in_at_machine;
	public int menu_button_pressed_bitmask;

	public String cashier_shout_out_text;
	public byte[] network_updates__check_file;

	String rewards_item_description[][];
	String rewards_item__price_id[][];

	public int casino_data_num_of_machines;
	public String casino_data_machine_name[];
	public String casino_data_machine_description[];
	public String casino_badge1[];
	public String casino_badge2[];
	public short casino_data_machine_coin[];
	public short casino_data_machine_icon[];
	public short casino_data_machine_badge[];
	public int casino_data_rewards_percentage[];
	public int casino_data_jackpot_value[];
	public int casino_on_sale_list[];

	/**
	 * Returns 0 for a null handle, a read error or end of file, so a short or missing save file
	 * reads as zeros and not as an error.
	 */
	public int LoadSave_ReadU8(FileInputStream handle) {
		int retval = 0;
		if (handle != null) {
			try {
				retval = handle.read();
				if (retval < 0) {
					retval = 0;
				}
			} catch (Exception e) {
			}
		}
		return retval;
	}

	/**
	 * Reinterprets the unsigned byte as signed. Example: 0xFF reads as -1.
	 */
	public byte LoadSave_ReadS8(FileInputStream handle) {
		return (byte) LoadSave_ReadU8(handle);
	}

	/**
	 * Reads two bytes, high byte first. Example: bytes 0x12 0x34 give 0x1234.
	 */
	public int LoadSave_ReadU16(FileInputStream handle) {
		int retval = 0;

		if (handle != null) {
			try {
				retval = (LoadSave_ReadU8(handle)) << 8;
				retval += LoadSave_ReadU8(handle);

			} catch (Exception e) {
			}
		}

		return retval;
	}

	/**
	 * Reinterprets the value as signed 16 bits. Example: 0xFFFF reads as -1.
	 */
	public short LoadSave_ReadS16(FileInputStream handle) {
		return (short) LoadSave_ReadU16(handle);
	}

	/**
	 * Reads four bytes, high byte first. Past end of file each missing byte counts as 0, so a
	 * truncated value comes back shifted, not flagged.
	 */
	public int LoadSave_ReadS32(FileInputStream handle) {

		int retval = 0;
		if (handle != null) {
			try {

				for (int i = 0; i < 4; i++) {
					retval = retval << 8;
					retval += LoadSave_ReadU8(handle);
				}

			} catch (Exception e) {
			}
		}
		return retval;
	}

	public boolean LoadSave_ReadBool(FileInputStream handle) {
		boolean retval = false;

		if (LoadSave_ReadU8(handle) != 0) {
			retval = true;
		}

		return retval;
	}

	/**
	 * A single read call may fill fewer than len bytes. Any bytes not filled keep their old
	 * contents in data.
	 */
	public void LoadSave_ReadArray8(FileInputStream handle, byte data[], int len) {
		if (handle != null) {
			try {
				handle.read(data, 0, len);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Only the low 8 bits of value are written.
	 */
	public void LoadSave_Write8(FileOutputStream handle, int value) {

		if (handle != null) {
			try {
				handle.write(value);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Writes high byte then low byte, to match LoadSave_ReadU16. Bits above 16 are dropped.
	 */
	public void LoadSave_Write16(FileOutputStream handle, int value) {

		if (handle != null) {
			try {
				int top = value >> 8;

				handle.write(top);
				handle.write(value);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Writes four bytes high byte first, to match LoadSave_ReadS32. write(int) keeps only the low
	 * 8 bits of each shifted value.
	 */
	public void LoadSave_Write32(FileOutputStream handle, int value) {
		if (handle != null) {
			try {
				int take = value >> 24;

				handle.write(take);
				take = value >> 16;
				handle.write(take);
				take = value >> 8;
				handle.write(take);
				handle.write(value);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Writes a single byte, 1 or 0. LoadSave_ReadBool treats any nonzero byte as true.
	 */
	public void LoadSave_WriteBool(FileOutputStream handle, boolean value) {
		if (handle != null) {
			try {
				int save_number;
				if (value == true) {
					save_number = 1;
				} else {
					save_number = 0;
				}
				handle.write(save_number);
			} catch (Exception e) {
			}
		}
	}

	public void LoadSave_WriteArray8(FileOutputStream handle, byte data[], int len) {
		if (handle != null) {
			try {
				handle.write(data, 0, len);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Calls ConsiderSwappingTheCanvas(false) before the new canvas is stored, so it still sees the
	 * old next_canvas.
	 */
	public void ActivateCanvas(GS60_Canvas next_canvas) {
		ConsiderSwappingTheCanvas(false);
		this.next_canvas = next_canvas;
	}

	/**
	 * A one-shot timer with delay 0 brings on the next repaint straight away.
	 */
	public void ForceRepaint() {
		ResetOneShotTimer(0, true);
	}

	/**
	 * Sets the flag before the forced repaint, so the next frame can see that an exit was asked
	 * for.
	 */
	public void Exit() {
		exit_requested = true;
		ForceRepaint();
	}

	/**
	 * **********************************************************************
	 * Initializes the fonts, text, sounds, splash images and the data
	 * necessary to run the Applet.
	 * **********************************************************************
	 */
	private void PROJ_startApp() {

		// Load the game fonts
		slot_font_menu.InitPhoneFont(this, 0, 0);
		slot_font_currency_bar.InitPhoneFont(this, 0, 0);
		slot_font_text.InitPhoneFont(this, 0, 0);
		slot_font_jackpot.InitPhoneFont(this, 0, 0);
		slot_font_text_nonbold.InitPhoneFont(this, 0, 0);
		slot_font_bonus_text.InitPhoneFont(this, 0, 0);
		slot_font_upsell_text.InitPhoneFont(this, 0, 0);

		this.FlagDiskFull = 0;

		this.proj_canvas = new PROJ_Canvas_Game(applet);

		// Load our expanded Text
		applet.external_text_mgr.LoadDecompressor(0, "/huffman_data_");
		applet.external_text_mgr.LoadFile(0, 0, "/text_global_");

		// Initialize the fonts
		applet.slot_font_text.Init(applet, "/font_text.fnt", 0, 1, 0);
		applet.slot_font_currency_bar.Init(applet, "/font_currency_bar.fnt", 0, 1,
				0);
		applet.slot_font_jackpot.Init(applet, "/font_jackpot.fnt", 0, 1, 0);
		applet.slot_font_menu.Init(applet, "/font_menu.fnt", 0, 1, 0);
		applet.slot_font_text_nonbold.Init(applet, "/font_text_nonbold.fnt", 0, 1,
				0);
		applet.slot_font_bonus_text.Init(applet, "/font_bonusgame.fnt", 0, 1, 0);
		applet.slot_font_upsell_text.Init(applet, "/font_upsell.fnt", 0, 1, 0);

		applet.slot_font_text.Tint(0x00, 0x00, 0x00);
		applet.slot_font_currency_bar.Tint(0x00, 0x00, 0x00);
		applet.slot_font_jackpot.Tint(0x00, 0x00, 0x00);
		applet.slot_font_menu.Tint(0x00, 0x00, 0x00);
		applet.slot_font_bonus_text.Tint(0x00, 0x00, 0x00);
		applet.slot_font_upsell_text.Tint(0x00, 0x00, 0x00);
		applet.slot_font_text_nonbold.Tint(0x00, 0x00, 0x00);

		// -9999 is the value used here when no error has been recorded yet.
		this.last_error_code = -9999;
		int i = 0;

		achievements_total_complete_count = new int[1];
		achievements_last_complete_count = new int[1];
		achievements_reward_points = new int[1];
		achievements_tracker = new byte[1];
		achievements_maximum = new byte[1];
		achievements_type = new byte[1];
		achievements_cur_completion = new byte[1];
		achievements_cur_reward_points = 0;

		// The achievement arrays all hold one entry each, so this loop and the ones over names use
		// the bound 1.
		for (i = 0; i < 1; i++) {
			achievements_cur_completion[i] = 0;
		}

		// Nine winning-line colors are set, in 0xRRGGBB form, indexed 0 to 8.
		proj_canvas.winning_line_color[0] = 0xFB8DFF;
		proj_canvas.winning_line_color[1] = 0xFF4EE4;
		proj_canvas.winning_line_color[2] = 0xB11BFF;
		proj_canvas.winning_line_color[3] = 0x05FFBB;
		proj_canvas.winning_line_color[4] = 0x07C1C3;
		proj_canvas.winning_line_color[5] = 0x2960FF;
		proj_canvas.winning_line_color[6] = 0xCBFF18;
		proj_canvas.winning_line_color[7] = 0xFFBA13;
		proj_canvas.winning_line_color[8] = 0xFF4014;

		// Clears 32 entries from each chip-package list. The arrays in menu_mgr must hold at least
		// 32 entries.
		for (i = 0; i < 32; i++) {
			menu_mgr.get_more_chips_description[i] = null;
			menu_mgr.get_more_chips_price_id[i] = null;
		}
		proj_canvas.payout_minigame_title = null;
		proj_canvas.payout_minigame_text = null;

		// The rewards arrays must already be allocated with at least 1 by 255 entries. This method
		// does not allocate them.
		for (int j = 0; j < 1; j++) {
			for (i = 0; i < 255; i++) {
				rewards_item_description[j][i] = null;
				rewards_item__price_id[j][i] = null;
			}
		}

		casino_on_sale_list = new int[255];

		cashier_shout_out_text = null;

		ParseMasterMachineData();

		// Restore our saved preferences
		PROJ_LoadPref();

		menu_mgr.startup_network_called = false;

		this.ReloadText_Mktg(0);

		applet.m_GS60_SoundMgr.Load(Sound_Spinning, "/wheels_spinning", false);
		applet.m_GS60_SoundMgr.Load(Sound_Winninig, "/winning", false);
		applet.m_GS60_SoundMgr.Load(Sound_BonusGameBust, "/bonus_game_bust",
				false);
		applet.m_GS60_SoundMgr.Load(Sound_BonusGamePickItem,
				"/bonus_game_pick_item", false);
		applet.m_GS60_SoundMgr.Load(Sound_BonusGameStart, "/bonus_game_start",
				false);
		applet.m_GS60_SoundMgr.Load(Sound_CountUpCredits, "/count_up_credits",
				false);

		applet.m_GS60_SoundMgr.Load(Sound_Reel_Stop_3_Wheels, "/reel_stop_3",
				false);
		applet.m_GS60_SoundMgr.Load(Sound_Reel_Stop_5_Wheels, "/reel_stop_5",
				false);

		// An existing image object is reused and only reloaded.
		if (splash_screen_title_1 == null) {
			splash_screen_title_1 = new GS60_Android_Image();
		}
		splash_screen_title_1.LoadImage("/s_title_1.png");

		if (splash_screen_title_2 == null) {

			splash_screen_title_2 = new GS60_Android_Image();
		}
		splash_screen_title_2.LoadImage("/s_title_2.png");

		if (splash_screen_title_3 == null) {

			splash_screen_title_3 = new GS60_Android_Image();
		}
		splash_screen_title_3.LoadImage("/s_title_3.png");

		if (splash_screen_coin == null) {

			splash_screen_coin = new GS60_Android_Image();
		}
		splash_screen_coin.LoadImage("/s_title_coin.png");

		// The uptime in milliseconds is cut to int, so the value wraps after about 24.8 days of
		// uptime.
		this.start_app_time = (int) SystemClock.uptimeMillis();
		this.total_ingame_time = 0;
		applet.UsageTracking_Increment(0, 3011, 1);
		
		menu_button_pressed_bitmask = 0;
		
		this.need_to_pop_up_rating_dialog = false;

		// The counter comes from the saved preferences loaded above. The rating prompt is set from
		// the third launch on, until rating_dialog_shown is true.
		num_of_app_launch++;
		if ((num_of_app_launch >= 3)
				&& (rating_dialog_shown == false)) {
			need_to_pop_up_rating_dialog = true;
		}

		this.RatingDialog_CheckForConsecutiveLaunches();

		this.must_check_for_updates_due_to_midnight_rollover = false;
		
		prompt_to_reset_bankroll = false;
	}

	/**
	 * A cash-out happens before the save, so any credits held in the machine are written into the
	 * saved preferences. Always returns true.
	 */
	public boolean PROJ_terminationSave() {
		if (currently_cashed_in_at_machine == true) {
			applet.proj_canvas.cashOut();
		}

		PROJ_SavePref();
		return true;
	}

	/**
	 * **********************************************************************
	 * Unloads the resources, images and sounds of the application.
	 * **********************************************************************
	 */

	private void PROJ_destroyApp() {

		if (splash_screen_title_1 != null) {
			splash_screen_title_1.ReleaseImage();

		}

		if (splash_screen_title_2 != null) {
			splash_screen_title_2.ReleaseImage();

		}

		if (splash_screen_title_3 != null) {
			splash_screen_title_3.ReleaseImage();

		}

		if (splash_screen_coin != null) {
			splash_screen_coin.ReleaseImage();

		}

		PROJ_UnloadCustomMenuAssets();

		// The machine count is left as it is, so the string arrays must not be read again after
		// this.
		for (int i = 0; i < casino_data_num_of_machines; i++) {
			casino_data_machine_name[i] = null;
			casino_data_machine_description[i] = null;
			casino_badge1[i] = null;
			casino_badge2[i] = null;
		}
		casino_data_machine_name = null;
		casino_data_machine_description = null;
		casino_data_icon_image = null;
		casino_data_machine_coin = null;
		casino_data_machine_icon = null;
		casino_data_machine_badge = null;
		casino_data_rewards_percentage = null;
		casino_data_jackpot_value = null;

		for (int j = 0; j < 1; j++) {
			for (int i = 0; i < 255; i++) {
				rewards_item_description[j][i] = null;
				rewards_item__price_id[j][i] = null;
			}
		}

		cashier_shout_out_text = null;

		// Unload all of the resources for each font
		slot_font_menu.Release();
		slot_font_currency_bar.Release();
		slot_font_text.Release();
		slot_font_jackpot.Release();
		slot_font_text_nonbold.Release();
		slot_font_bonus_text.Release();
		slot_font_upsell_text.Release();
		network_updates__check_file = null;

		achievements_tracker = null;
		achievements_total_complete_count = null;
		achievements_last_complete_count = null;
		achievements_reward_points = null;
		achievements_maximum = null;
		achievements_type = null;
		achievements_cur_completion = null;
		for (int i = 0; i < 1; i++) {
			achievements_names[i] = null;
		}

		// If we have a canvas loaded, release its assets and destroy it
		if (proj_canvas != null) {
			proj_canvas.releaseAssets();
			proj_canvas = null;
		}

		applet.m_GS60_SoundMgr.Unload(Sound_Spinning);
		applet.m_GS60_SoundMgr.Unload(Sound_Winninig);
		applet.m_GS60_SoundMgr.Unload(Sound_BonusGameBust);
		applet.m_GS60_SoundMgr.Unload(Sound_BonusGamePickItem);
		applet.m_GS60_SoundMgr.Unload(Sound_BonusGameStart);
		applet.m_GS60_SoundMgr.Unload(Sound_CountUpCredits);
		applet.m_GS60_SoundMgr.Unload(Sound_Reel_Stop_3_Wheels);
		applet.m_GS60_SoundMgr.Unload(Sound_Reel_Stop_5_Wheels);
	}

	/**
	 * **********************************************************************
	 * Called when the applet is suspended; stops all sounds.
	 * **********************************************************************
	 */
	private void PROJ_suspendApp() {
		applet.m_GS60_SoundMgr.StopAll();
	}

	/**
	 * **********************************************************************
	 * Called when the applet is resumed; nothing to restore.
	 * **********************************************************************
	 */
	private void PROJ_resumeApp() {
	}

	/**
	 * Each image is released only if it was created. The machine icon loop needs
	 * casino_data_icon_image to hold at least casino_data_num_of_machines entries.
	 */
	public void PROJ_UnloadCustomMenuAssets(){
		int i = 0;
		for (i = 0; i < 6; i++) {
			if (menu_button_bg[i] != null) {
				menu_button_bg[i].ReleaseImage();
			}
		}
		if (menu_currency_chip != null) {
			menu_currency_chip.ReleaseImage();
		}

		if (menu_rewards_credit != null) {
			menu_rewards_credit.ReleaseImage();
		}

		if (menu_frame != null) {
			menu_frame.ReleaseImage();
		}

		if (menu_glare != null) {
			menu_glare.ReleaseImage();
		}

		if (menu_title != null) {
			menu_title.ReleaseImage();
		}

		if (currency_badge != null) {
			currency_badge.ReleaseImage();
		}
		
		for ( i=0; i<casino_data_num_of_machines; i++) {
			if (casino_data_icon_image[i] != null) {
				casino_data_icon_image[i].ReleaseImage();
			}
		}
		
		if (menu_frame_locked != null) {
			menu_frame_locked.ReleaseImage();
		}
		
		if (cashier_bg != null) {
			cashier_bg.ReleaseImage();
		}
		
		if (cashier_bubble != null) {
			cashier_bubble.ReleaseImage();
		}

		if (cashier_window != null) {
			cashier_window.ReleaseImage();
		}
		
		if (menu_icon_lit != null) {
			menu_icon_lit.ReleaseImage();
		}
		
		if (menu_macinfo != null) {
			menu_macinfo.ReleaseImage();
		}

		if (menu_hudbuttons != null) {
			menu_hudbuttons.ReleaseImage();
		}

		if (menu_tab != null) {
			menu_tab.ReleaseImage();
		}

		if(menu_tab_vip_card!=null){
			menu_tab_vip_card.ReleaseImage();
		}
		
		if(menu_hud!=null){
			menu_hud.ReleaseImage();
		}

		if (menu_hud_label!= null) {
			menu_hud_label.ReleaseImage();
		}

		if(menu_tab_get_more!=null){
			menu_tab_get_more.ReleaseImage();
		}

		if(menu_hud_mask!=null){
			menu_hud_mask.ReleaseImage();
		}

		if(menu_slot_select_lock_bar_1!=null){
			menu_slot_select_lock_bar_1.ReleaseImage();
		}

		if(menu_slot_select_lock_bar_2!=null){
			menu_slot_select_lock_bar_2.ReleaseImage();
		}


		if(menu_slot_select_unlock_label!=null){
			menu_slot_select_unlock_label.ReleaseImage();
		}


		if(menu_slot_on_sale_sign!=null){
			menu_slot_on_sale_sign.ReleaseImage();
		}
		
		if (menu_slot_explosion != null) {
			menu_slot_explosion.ReleaseImage();
		}
		
		if (chip_package_on_sale_sign != null) {
			chip_package_on_sale_sign.ReleaseImage();
		}
		
		if (menuTapjoyBtnImage != null) {
			menuTapjoyBtnImage.ReleaseImage();
		}
	}
	
}

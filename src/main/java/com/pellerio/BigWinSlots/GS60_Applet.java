/*
 * Runs the slot game's shell on Android. startApp builds the managers in a fixed order, then loads
 * the layout table, fonts, text, sounds, machine data and the saved profile; destroyApp saves and
 * releases them. Each frame, UserCallback_TriggerPaint swaps in any pending canvas and paints it
 * with the front dialog on top. Painting registers touch hotspots, and propagateTouchEvent later
 * tests the press point against them, turning taps into key codes for propagateKeyPressed. State
 * is shared through public fields such as the bankroll in hundredths, the positional_data layout
 * rows and the hotspot registry. Helpers cover fixed-point maths, wrapped text, nine-slice boxes,
 * big-endian save files and the menu screens.
 */
package com.pellerio.BigWinSlots;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Message;
import android.os.SystemClock;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;
import javax.microedition.khronos.opengles.GL10;

class GS60_Applet {

	/**
	 * Money at the machine in play. PROJ_LoadPref folds it and current_unplayed_money back into
	 * current_bankroll and zeroes both, and CheckToResetBankroll uses their sum instead of the
	 * bankroll when called in game.
	 */
	public long current_played_money;
	public int current_unplayed_money;

	public boolean network_updates__auto_check;
	public byte[] network_updates__check_file;
	public int network_updates__check_file_len;
	public int network_updates__cmshop_id__gmg;
	public int network_updates__cur_mktg_version_downloaded;
	public int network_updates__last_mktg_version_downloaded;
	public int network_updates__next_check_time;
	public int network_updates__next_check_time__specified_by_script;
	/**
	 * Hotspot registry: six parallel arrays of 32 slots, filled in registration order during one
	 * paint, with touchscreen__hotspot_registry__count as the number in use. propagatePaint
	 * empties it before every paint, so touches are always tested against what the last frame
	 * drew.
	 */
	public int[] touchscreen__hotspot_registry__x = new int[32];
	public int[] touchscreen__hotspot_registry__y = new int[32];
	public int[] touchscreen__hotspot_registry__w = new int[32];
	public int[] touchscreen__hotspot_registry__h = new int[32];
	public int[] touchscreen__hotspot_registry__keycode = new int[32];
	/**
	 * Per-hotspot flags as propagateTouchEvent reads them: bits 24 and up are the layer, 32 ends
	 * the search of that layer, 16 fires the key on a tap, and 1, 4, 2 and 8 swallow a press, a
	 * drag, a release or any event while the touch stays in place.
	 */
	public int[] touchscreen__hotspot_registry__flags = new int[32];
	public int touchscreen__hotspot_registry__count;
	/**
	 * Usage counters: 1000 parallel slots of category byte, item and count, filled in first-seen
	 * order up to usage_tracking__active_count and written into slot.sav by UsageTracking_Save.
	 */
	public byte[] usage_tracking__category = new byte[1000];
	public int[] usage_tracking__item = new int[1000];
	public int[] usage_tracking__count = new int[1000];
	public int usage_tracking__active_count;
	public PROJ_Canvas_Game proj_canvas;
	/**
	 * Set once destroyApp has run PROJ_terminationSave, so a second destroyApp call does not save
	 * again.
	 */
	public boolean termination_save_performed;
	/**
	 * Layout table in use, one row array per file, and only index 0 exists. Each row is a pixel
	 * value already offset for the current screen size and orientation; every reader in this class
	 * falls back to 1 when the table is null.
	 */
	public int[][] positional_data;
	/**
	 * Raw words of each layout file, kept so the orientation set can be picked again without
	 * reloading the file.
	 */
	private int[][] positional_data__files;
	public GS60_Android_Image[] casino_data_icon_image;
	public int casino_machine_in_play_before_jumping_to_unlock_menu;
	/**
	 * The instance last started, set in startApp.
	 */
	static GS60_Applet static_applet;
	public PROJ_Menu_Mgr menu_mgr;
	/**
	 * False until a profile has been fully read; while false, PROJ_LoadPref applies the
	 * first-launch bankroll, chip packages and sound setting.
	 */
	public boolean not_first_launch_ever;
	public GS60_SoundMgr m_GS60_SoundMgr;
	public GS60_Net m_GS60_Net;
	public int network_update_check_time;
	/**
	 * Saved first in slot.sav; it also enters the rnd URL parameter as userid + 1 multiplied by
	 * the uptime.
	 */
	public int network__userid;
	/**
	 * The two words GetNetworkingSWID returns; both zero means they are not loaded yet.
	 */
	private int NetworkingSWID_word0;
	private int NetworkingSWID_word1;
	public GS60_MicrotransactionMgr m_GS60_MicrotransactionMgr;
	public String net_post_data;
	public boolean contacted_leaderboard_server_this_launch;
	/**
	 * Set to 1 by PROJ_SavePref when slot.sav cannot be opened; PROJ_startApp clears it.
	 */
	public int FlagDiskFull;
	public int casino_current_machine;
	public String[] casino_data_machine_name;
	public String[] casino_data_machine_description;
	public short[] casino_data_machine_icon;
	public short[] casino_data_machine_coin;
	public short[] casino_data_machine_badge;
	public int[] casino_data_jackpot_value;
	public int[] casino_data_rewards_percentage;
	/**
	 * A bankroll below this at the start of a new 4-hour period raises the reset prompt; 1000 on
	 * the first launch.
	 */
	public long min_bankroll_threshold;
	public int casino_data_num_of_machines;
	public int last_error_code;
	/**
	 * Countdown of paints during which key presses, releases and touches are dropped; each
	 * UserCallback_TriggerPaint lowers it by one. A canvas swap sets it to 2 and every
	 * myResumeNotify to 4.
	 */
	public int consume_keypresses_to_avoid_buffering_them_during_loading_and_other_long_operations;
	public int last_raw_keycode;
	/**
	 * Player's chips in hundredths: the HUD prints it divided by 100, a first launch starts it at
	 * 10000, and rewarded points add 100 each.
	 */
	public long current_bankroll;
	/**
	 * Money granted on the device and not yet reported, saved as two 32-bit halves in slot.sav.
	 */
	public long current_earned_money_before_sync_w_server;
	public boolean prompt_to_reset_bankroll;
	public int touchscreen__cur_x;
	public int touchscreen__cur_y;
	public int touchscreen__cur_time;
	public int touchscreen__prev_x;
	public int touchscreen__prev_y;
	public int touchscreen__prev_time;
	/**
	 * Press point as it was at touch-down. Unlike touchscreen__press_x and touchscreen__press_y,
	 * nothing moves it during the gesture, so hotspot hit tests and the tap-distance threshold
	 * always measure from where the touch began.
	 */
	private int touchscreen__press_x__UNMODIFIABLE;
	private int touchscreen__press_y__UNMODIFIABLE;
	/**
	 * Press point that the cashier drag scroll moves to the current point after each scrolled row,
	 * so every further row needs another full row-height drag.
	 */
	public int touchscreen__press_x;
	public int touchscreen__press_y;
	public int touchscreen__press_time;
	/**
	 * Number of the last 4-hour period checked, counted as epoch seconds / 14400.
	 */
	public int last_bankroll_reset_time;
	/**
	 * Pressed-state bits for the menu HUD: bits 0 to 3 are the four bottom buttons and bit 4 the
	 * get-more tab. A bit is set on press and checked on release, so a key fires only when press
	 * and release land on the same button.
	 */
	public int menu_button_pressed_bitmask;
	/**
	 * After a release, -1, 0 or +1 per axis for a swipe, set by myPointerReleased.
	 */
	public int touchscreen_gesture__significant_delta_x;
	public int touchscreen_gesture__significant_delta_y;
	/**
	 * True from the press until the finger strays (w + h) / 20 pixels from the press point on
	 * either axis; it decides whether a release counts as a tap.
	 */
	public boolean touchscreen_gesture__release_in_place;
	public boolean touchscreen__held;
	public boolean touchscreen__key_was_really_a_hotspot_click;
	public boolean need_to_pop_up_rating_dialog;
	/**
	 * Uptime in milliseconds at which the next timed paint is wanted, set by ResetOneShotTimer.
	 */
	int timer_thread__desired_wake_time;
	/**
	 * Uptime of the last paint trigger; ResetOneShotTimer subtracts it so the frame period is
	 * counted from the previous paint, not from the request.
	 */
	private int timer_trigger_time;
	/**
	 * PNG CRC-32 lookup table, built on the first png_checksum__compute_crc call.
	 */
	private boolean png_checksum__crc_table_computed;
	private int[] png_checksum__crc_table = new int[256];
	/**
	 * Launch count restored from slot.sav and raised in PROJ_startApp; from the third launch on,
	 * the rating prompt is wanted unless it was already shown.
	 */
	public int num_of_app_launch;
	/**
	 * Raised by RatingDialog_CheckForConsecutiveLaunches; the prompt is raised once it passes 3.
	 */
	public int rating_dialog__consecutive_launch_counter;
	public boolean rating_dialog_shown;

	public boolean draw_menu_title;
	boolean sound_option_on;
	public boolean need_to_restart_timer;
	public boolean resumed_game;
	public GS60_Canvas next_canvas;
	public GS60_Canvas cur_canvas;
	public int unlock_notice_bitmask;
	public boolean entered_get_more_chips;
	public String i3_downloaded_gmg_url;
	/**
	 * Number of chip packages held in menu_mgr's parallel arrays; 5 on a first launch.
	 */
	public int num_of_get_more_chips;
	/**
	 * Set by CheckToResetBankroll on a new day or on a low bankroll in a new 4-hour period;
	 * PROJ_DrawMenuBackgroundOverlay clears it when it opens menu 143.
	 */
	public boolean must_check_for_updates_due_to_midnight_rollover;
	public int time__last_draw_menu_bg_overlay;
	public int menu_bg_screen_xoff;
	public int menu_bg_screen_yoff;
	public boolean select_user_menu_not_shown;
	public boolean no_keep_informed;
	/**
	 * Milliseconds spent on menu 135, added up once per drawn frame.
	 */
	public int total_leaderboard_time;
	public int enter_leaderboard_time;
	public int total_wage_not_conveted_to_rcs;
	public int total_ingame_time;
	public int start_app_time;
	public boolean need_to_show_first_app_launch_text;
	public int welcome_screen_bitmask;
	public int last_lock_animation_time;
	public int lock_direction;
	public int lock_current_frame;
	/**
	 * One bit per machine index, set by the <new> tag in the master data; a set bit makes that
	 * machine's lock icon animate. Saved in slot.sav.
	 */
	public int slot_select_new_bitmasks;
	public int new_icon_bitmask;
	/**
	 * Slot-select carousel state. menu_slot_select_cur_thumbnail_x is the strip's scroll position
	 * in pixels, with machine k at k times the slot pitch (layout rows 40 plus 266); the direction
	 * is -1, 0 or +1, and sliding stays true while a snap animation started by a release runs.
	 */
	public int menu_slot_select_start_sliding_machine;
	public int menu_slot_select_animate_direction;
	public int menu_slot_select_animating_time;
	public int menu_slot_select_cur_thumbnail_x;
	public boolean menu_slot_select_sliding;
	public boolean currently_cashed_in_at_machine;
	public String[] casino_badge1;
	public String[] casino_badge2;
	public int num_of_on_sale_casino;
	/**
	 * Item ids on sale, the first num_of_on_sale_casino of 255 slots.
	 */
	public int[] casino_on_sale_list;
	public int selected_opponent;
	/**
	 * Set on each cashier paint and read by PROJ_touchEvent to map a touch to a row.
	 */
	public int cashier_option_per_page;
	public int cashier_option_y;
	/**
	 * Bit n marks the n-th cashier row on screen as on sale.
	 */
	public int chip_on_sale_bitmask;
	public int get_more_games__last_version_seen;
	public int get_more_games__cur_available_version;
	public boolean full_redraw;
	public boolean exit_requested;
	public boolean dialog_needs_repaint;
	/**
	 * Open dialogs; only the first element is painted and receives keys.
	 */
	public Vector dialogs = new Vector<>();
	public GS60_Sound Sound_Spinning = new GS60_Sound();
	public GS60_Sound Sound_Winninig = new GS60_Sound();
	public GS60_Sound Sound_BonusGameBust = new GS60_Sound();
	public GS60_Sound Sound_BonusGamePickItem = new GS60_Sound();
	public GS60_Sound Sound_BonusGameStart = new GS60_Sound();
	public GS60_Sound Sound_CountUpCredits = new GS60_Sound();
	public GS60_Sound Sound_Reel_Stop_3_Wheels = new GS60_Sound();
	public GS60_Sound Sound_Reel_Stop_5_Wheels = new GS60_Sound();
	/**
	 * Cashier row backgrounds, slot 0 for the highlighted row and slot 1 for the others, loaded on
	 * first use from /menu_bar1.png and /menu_bar2.png.
	 */
	GS60_Android_Image[] menu_button_bg = new GS60_Android_Image[6];
	public GS60_Android_Image menu_title;
	public GS60_Android_Image menu_hud;
	public GS60_Android_Image menu_hud_label;
	public GS60_Android_Image menu_hud_mask;
	public GS60_Android_Image menu_hudbuttons;
	public GS60_Android_Image cashier_bg;
	public GS60_Android_Image cashier_bubble;
	public GS60_Android_Image cashier_window;
	public GS60_Android_Image popup_frame;
	public GS60_Android_Image menuTapjoyBtnImage;
	public GS60_Android_Image menu_tab;
	public GS60_Android_Image menu_currency_chip;
	public GS60_Android_Image menu_tab_vip_card;
	public GS60_Android_Image menu_tab_get_more;
	public GS60_Android_Image menu_macinfo;
	public GS60_Android_Image menu_slot_on_sale_sign;
	public GS60_Android_Image menu_slot_explosion;
	public GS60_Android_Image menu_glare;
	public GS60_Android_Image menu_frame;
	public GS60_Android_Image menu_frame_locked;
	public GS60_Android_Image menu_slot_select_lock_bar_1;
	public GS60_Android_Image menu_slot_select_lock_bar_2;
	public GS60_Android_Image menu_slot_select_unlock_label;
	public GS60_Android_Image splash_screen_coin;
	public GS60_Android_Image splash_screen_title_1;
	public GS60_Android_Image splash_screen_title_2;
	public GS60_Android_Image splash_screen_title_3;
	public GS60_Android_Image menu_rewards_credit;
	public GS60_Android_Image menu_icon_lit;
	public GS60_Android_Image currency_badge;
	public GS60_Android_Image chip_package_on_sale_sign;
	public boolean dont_need_to_show_data_plan;
	public boolean play_as_guest;
	public String cashier_shout_out_text;
	/**
	 * 1 when a short drag should move the carousel one slot past the machine nearest the strip
	 * position, 0 otherwise.
	 */
	public int drag_one_slot;
	public String[] achievements_names;
	public int achievements_text_index;
	public byte[] achievements_cur_completion;
	public byte[] achievements_maximum;
	public byte[] achievements_type;
	public int[] achievements_total_complete_count;
	public int[] achievements_last_complete_count;
	public int[] achievements_reward_points;
	public int achievements_cur_reward_points;
	public int achievements_last_reward_points;
	public int achievements_available_reward_points;
	public byte[] achievements_tracker;
	public boolean draw_menu_title_asset;
	/**
	 * Per-item store tables, one row of 255 items; for machines, the index is the machine's place
	 * in the master data.
	 */
	int[][] rewards_item_id;
	int[][] rewards_item_price;
	byte[][] rewards_item_currency;
	int[][] rewards_item_version;
	String[][] rewards_item__price_id;
	String[][] rewards_item_description;
	int[][] rewards_item_icon;
	/**
	 * Purchased bits: item id's bit (id - 7000) % 32 in word (id - 7000) / 32, so the 8 words
	 * cover ids 7000 to 7255.
	 */
	int[][] rewards_store_purchased_list;
	public boolean destroy_app_called;
	public boolean suspend_flag;
	public GS60_GraphicalFont slot_font_menu;
	public GS60_GraphicalFont slot_font_currency_bar;
	public GS60_GraphicalFont slot_font_text;
	public GS60_GraphicalFont slot_font_jackpot;
	public GS60_GraphicalFont slot_font_text_nonbold;
	public GS60_GraphicalFont slot_font_bonus_text;
	public GS60_GraphicalFont slot_font_upsell_text;
	public boolean background_flag;
	/**
	 * Tag table built on the first lookup; here the filename and string columns hold the same
	 * values.
	 */
	private String[] external_param__tags;
	private String[] external_param__values_string;
	private String[] external_param__values_filename;
	private int external_param__num_tag_values;
	private GS60_Applet applet;

	/**
	 * Quarter-wave sine table of 129 entries: entry i holds 16384 * sin(i * 90 / 128 degrees), so
	 * entry 64 is 11585 and entry 128 is 16384. startApp fills it and Sin reads it.
	 */
	public short[] sin_table = new short[129];
	/**
	 * Huffman tree bytes read by Huffman_DecodeChar, in the layout described there.
	 */
	public byte[] huffman_table;
	public GS60_BitStreamReader huffman_bitstream = new GS60_BitStreamReader();
	GS60_XmlReader xml_reader = new GS60_XmlReader();
	/**
	 * Read right after each load call in this class as the byte length of the data just loaded, so
	 * it must be read before the next load.
	 */
	public int gs60_load_binary_data__last_load_length__dont_use_directly__use_macro_instead;
	public boolean gs60_save_data_loaded;
	int cur_color;
	public int dph_screen_w__use_macro_instead;
	public int dph_screen_h__use_macro_instead;
	public boolean dph_dont_allow_number_key_navigation_in_menu;
	GS60_GraphicalFont cur_font;
	/**
	 * Clip stored by SetClip; in this class only DrawSubstring reads it, and only its vertical
	 * range.
	 */
	private int clip_rect_x;
	private int clip_rect_y;
	private int clip_rect_w;
	private int clip_rect_h;
	private boolean clip_rect_valid = false;
	public int dph_softbutton_bar_height;
	/**
	 * Outputs of the last DrawWrappedText call: where the last drawn line ended (y is -100 when
	 * the text did not fit), how many lines were laid out, and how many words had to be split.
	 */
	public int drawwrappedtext_end_of_text_y;
	public int drawwrappedtext_end_of_text_x;
	public int drawwrappedtext_line_count;
	public int drawwrappedtext_bad_wrap_count;
	public int drawwrappedtext_last_char_width;
	public int drawwrappedtext_font_height;
	/**
	 * A caller sets it to stop before a line that would cross the bottom edge; DrawWrappedText
	 * resets it to false on each return after layout.
	 */
	public boolean drawwrappedtext_dont_draw_straddler_at_bottom;
	/**
	 * Height relative to the text top, set by a caller before DrawWrappedText; the call makes it
	 * absolute and reports in the matching output field the first character of the first line
	 * drawn at or below it, or -1 if none.
	 */
	public int drawwrappedtext_what_character_first_draws_at_or_below_this_height__input__pix_h;
	public int drawwrappedtext_what_character_first_draws_at_or_below_this_height__output__char;
	Thread background_thread;
	boolean background_thread__terminate;
	/**
	 * Menu id the background thread should load for; a non-zero value starts one
	 * PROJ_SplashScreenBackgroundLoad, after which the thread sets it back to 0.
	 */
	int background_thread__background_load__menu_id;
	/**
	 * Activity ring switch and position as fractions of the screen in 1/16384 units per
	 * orientation; startApp sets all four positions to 8192, the screen centre.
	 */
	boolean gs60_activity_indicator__like_iphones__enable;
	int gs60_activity_indicator__like_iphones__portrait_x;
	int gs60_activity_indicator__like_iphones__portrait_y;
	int gs60_activity_indicator__like_iphones__landscape_x;
	int gs60_activity_indicator__like_iphones__landscape_y;
	public ProgressDialog builtin_asset_download_mgr__progress_dialog;
	/**
	 * Download-manager state: the list of required files, the index of the file in progress, the
	 * flags that drive BuiltinAssetDownloadMgr_IsDone, and the values kept in
	 * builtin_asset_download_mgr.sav for crash and version checks.
	 */
	private boolean builtin_asset_download_mgr__must_get_updates_next_time;
	private int builtin_asset_download_mgr__required_file_count;
	private String[] builtin_asset_download_mgr__required_file_list;
	private boolean builtin_asset_download_mgr__ready_to_download_next_file;
	private String builtin_asset_download_mgr__downloading_message;
	private int builtin_asset_download_mgr__failed_try_counter;
	private boolean builtin_asset_download_mgr__previous_crash_detected;
	private boolean builtin_asset_download_mgr__checking_for_updates_right_now;
	private int builtin_asset_download_mgr__checking_for_updates_file_index;
	private boolean builtin_asset_download_mgr__done_checking_for_updates;
	private int builtin_asset_download_mgr__app_version_upon_last_success;
	public boolean dph_draw_softbuttons;
	private boolean builtin_asset_download_mgr__already_performed_termination_logic;
	int cur_alpha = 255;
	/**
	 * Layout file names registered by PositionalData_LoadFile__Dont_Call_Directly__Use_Macro; one
	 * slot.
	 */
	private String[] positional_data__filenames = new String[1];
	/**
	 * Row capacity of each positional_data array; it only grows.
	 */
	private int[] positional_data__num_rows = new int[1];
	public GS60_ExternalText external_text_mgr = new GS60_ExternalText();
	public PROJ_LeaderboardMgr m_GS60_Leaderboard = new PROJ_LeaderboardMgr();
	public GS60_Renderer_OpenGL gs60_renderer = new GS60_Renderer_OpenGL();

	/**
	 * Allocates the per-item reward tables, one row of 255 items plus 8 purchased-bit words, and
	 * the seven font objects; the fonts get their data later in PROJ_startApp.
	 */
	GS60_Applet() {
		int jj;
		achievements_names = new String[1];
		for (jj = 0; jj < 1; jj++) {
			achievements_names[jj] = new String();
		}
		rewards_item__price_id = new String[1][255];
		rewards_item_description = new String[1][255];
		rewards_item_version = new int[1][255];
		rewards_item_id = new int[1][255];
		rewards_item_price = new int[1][255];
		rewards_item_currency = new byte[1][255];
		rewards_item_icon = new int[1][255];
		rewards_store_purchased_list = new int[1][8];
		slot_font_menu = new GS60_GraphicalFont();
		slot_font_currency_bar = new GS60_GraphicalFont();
		slot_font_text = new GS60_GraphicalFont();
		slot_font_jackpot = new GS60_GraphicalFont();
		slot_font_text_nonbold = new GS60_GraphicalFont();
		slot_font_bonus_text = new GS60_GraphicalFont();
		slot_font_upsell_text = new GS60_GraphicalFont();
	}

	/**
	 * Empties the registry by resetting the count; later adds overwrite the old entries.
	 */
	public void Touchscreen_HotspotRegistry_Clear() {
		touchscreen__hotspot_registry__count = 0;
	}

	/**
	 * No bounds check: the registry arrays hold 32 entries, so adding a 33rd hotspot without a
	 * Clear in between throws ArrayIndexOutOfBoundsException. Hotspots are stored in call order at
	 * parallel indexes. Returns whether a touch is held inside the hotspot now.
	 */
	public boolean Touchscreen_HotspotRegistry_AddHotspot(int x, int y, int w, int h, int keyCode, int flags) {
		touchscreen__hotspot_registry__x[touchscreen__hotspot_registry__count] = x;
		touchscreen__hotspot_registry__y[touchscreen__hotspot_registry__count] = y;
		touchscreen__hotspot_registry__w[touchscreen__hotspot_registry__count] = w;
		touchscreen__hotspot_registry__h[touchscreen__hotspot_registry__count] = h;
		touchscreen__hotspot_registry__keycode[touchscreen__hotspot_registry__count] = keyCode;
		touchscreen__hotspot_registry__flags[touchscreen__hotspot_registry__count] = flags;
		touchscreen__hotspot_registry__count++;
		// The return tests the current finger position with inclusive edges, while
		// propagateTouchEvent tests the press point with exclusive right and bottom edges; callers
		// use the return to draw a pressed frame.
		return touchscreen__held && touchscreen__cur_x >= x && touchscreen__cur_x <= x + w && touchscreen__cur_y >= y && touchscreen__cur_y <= y + h;
	}

	/**
	 * Starts one helper thread, if none is running, that every 50 ms runs any requested
	 * splash-screen background load and lets the sound manager do its background work.
	 */
	void LaunchBackgroundThread() {
		if (background_thread == null) {
			background_thread = new Thread(new Runnable() {

				public void run() {
					try {
						while (background_thread__terminate == false) {
							if (background_thread__background_load__menu_id != 0) {
								try {
									// Each job has its own catch, so a throw in one leaves the
									// loop running.
									applet.menu_mgr.PROJ_SplashScreenBackgroundLoad(background_thread__background_load__menu_id);
								} catch (Exception e) {
									;
								}
								// Cleared after the attempt, so each request loads once even when
								// it threw.
								background_thread__background_load__menu_id = 0;
							}

							try {
								if (m_GS60_SoundMgr != null) {
									m_GS60_SoundMgr.BackgroundTask__Process();
								}
							} catch (Exception e) {
								;
							}

							try {
								Thread.sleep(50);
							} catch (Exception e) {
								;
							}
						}
					} catch (Exception e) {
						;
					}
				}
			});

			// Priority 3 is below Thread.NORM_PRIORITY, which is 5.
			background_thread.setPriority(3);
			background_thread.start();
		}
	}

	/**
	 * Asks the loop to stop and waits for it; the thread ends after the job in progress and at
	 * most one more 50 ms sleep.
	 */
	void TerminateBackgroundThread() {
		if (background_thread != null) {
			background_thread__terminate = true;
			try {
				background_thread.join();
			} catch (Exception e) {
				;
			}
			background_thread = null;
		}
	}

	private void CancelTimer() {

		// Moves the wake time Integer.MAX_VALUE milliseconds past the current uptime, in int
		// arithmetic, and records now as the last trigger time.
		this.timer_thread__desired_wake_time = (int) SystemClock.uptimeMillis() + Integer.MAX_VALUE;

		this.timer_trigger_time = (int) SystemClock.uptimeMillis();

	}

	/**
	 * Loads the general layout file and works out the softbutton bar height;
	 * BuiltinAssetDownloadMgr_IsDone runs it once the screen size is known.
	 */
	public void startApp_Helper__DelayedAssetInitialization() {
		// Only records the filename; the next call reads and decodes the file.
		PositionalData_LoadFile__Dont_Call_Directly__Use_Macro("/positional_data__general.bin", 0);
		PositionalData_ReloadPossiblyNewFile__EngineUseOnly();

		int y_off;
		if (!dph_draw_softbuttons) {
			dph_softbutton_bar_height = 0;
		} else {
			if (menu_mgr.menuGraphicalSoftbuttons == null) {
				menu_mgr.menuGraphicalSoftbuttons = new GS60_Android_Image();
			}
			menu_mgr.menuGraphicalSoftbuttons.LoadImage("/menu_sb.png");
			y_off = menu_mgr.menuGraphicalSoftbuttons.getHeight() + 1;
			// Bar height is image height + 1 + layout row 7 + 2: with a 40-pixel image and the
			// fallback row of 1, 44.
			dph_softbutton_bar_height = y_off + (applet.positional_data == null ? 1 : applet.positional_data[0][7]) + 2;
		}

		// Refreshes the screen size through GS60_Android_Main.
		applet.forceRecalcScreenDimensions_DontCallDirectly_UseMacroInstead(false);
	}

	/**
	 * Runs one frame: sound upkeep, any pending canvas swap, the paint, and one step of the
	 * key-drop countdown.
	 */
	void UserCallback_TriggerPaint() {
		// After destroyApp, dialogs is null, so painting stops here.
		if (destroy_app_called)
			return;

		// Stamp for ResetOneShotTimer, so the next delay is counted from this paint.
		timer_trigger_time = (int) SystemClock.uptimeMillis();

		applet.m_GS60_SoundMgr.Sound_Process();

		// Swapping first means a canvas activated since the last frame is the one drawn now.
		ConsiderSwappingTheCanvas(true);

		propagatePaint(cur_canvas);

		// One step per paint: after a swap sets it to 2, keys stay dropped for two paints.
		if (consume_keypresses_to_avoid_buffering_them_during_loading_and_other_long_operations != 0) {
			consume_keypresses_to_avoid_buffering_them_during_loading_and_other_long_operations--;
		}

		// once more at the end of the timer
		ConsiderSwappingTheCanvas(true);
	}

	/**
	 * Posts body to url through m_GS60_Net (created on first use) and waits for the reply: the
	 * GS60_Net result code, with the reply in m_GS60_Net.file_data, or saved as the private file
	 * local_fname. One request at a time; call it off the GL thread.
	 */
	public int Net_Post(String url, String body, String local_fname) {
		// Lazy creation is guarded by this object, so two first calls build only one GS60_Net.
		synchronized (this) {
			if (m_GS60_Net == null) {
				m_GS60_Net = new GS60_Net();
				m_GS60_Net.Init(this, "");
			}
		}
		// Locking the GS60_Net object keeps the set-up and execution of one request from mixing
		// with another's.
		synchronized (m_GS60_Net) {
			m_GS60_Net.GetFileInit(url, 0, 0);
			m_GS60_Net.delayed_execute__header_hash.put("Content-Type", "application/x-www-form-urlencoded");
			m_GS60_Net.GetFile_SetPostData_Text(body);
			try {
				return m_GS60_Net.GetFileExecute(local_fname);
			} catch (Exception e) {
				m_GS60_Net.file_data = null;
				// -8 is the code this class uses for a request that threw; the download threads
				// use it too.
				return -8;
			}
		}
	}

	/**
	 * Paints the canvas, then the front dialog, then the activity indicator. The hotspots are
	 * registered anew by each paint.
	 */
	void propagatePaint(GS60_Canvas c) {
		Touchscreen_HotspotRegistry_Clear();
		if (c != null)
			c.paint();
		if (dialogs.size() != 0)
			((GS60_DialogBox) dialogs.firstElement()).paint();
		ConditionallyDrawIphoneLikeActivityIndicator();
		// PageFlip does nothing in this class.
		PageFlip();
	}

	/**
	 * True when the last press went to a dialog, so propagateKeyReleased keeps the matching
	 * release from the canvas.
	 */
	private boolean key_press_went_to_dialog;

	/**
	 * Used for hotspot taps and synthetic keys: a whole press and release in one call.
	 */
	public void propagateKeyPressedAndReleased(int keycode) {
		propagateKeyPressed(keycode);
		propagateKeyReleased(keycode);
	}

	/**
	 * A key goes to the front dialog if one is open, else to the menu manager's hijack, else to
	 * the canvas. Keys are dropped while consume_keypresses... is counting down.
	 */
	public void propagateKeyPressed(int keycode) {
		// Reset before the drop check, so a dropped press never leaves a stale dialog flag for its
		// release.
		key_press_went_to_dialog = false;
		if (consume_keypresses_to_avoid_buffering_them_during_loading_and_other_long_operations != 0)
			return;
		last_raw_keycode = keycode;
		if (dialogs.size() != 0) {
			key_press_went_to_dialog = true;
			((GS60_DialogBox) dialogs.firstElement()).keyPressed(keycode);
		} else if (menu_mgr != null && menu_mgr.PROJ_HijackKeyPress(menu_mgr.cur_menu_id, keycode)) {
		} else if (cur_canvas != null) {
			// Reached only when no dialog is open and PROJ_HijackKeyPress returned false; a true
			// from it consumes the key through the empty branch above.
			cur_canvas.keyPressed(keycode);
		}
	}

	/**
	 * Releases go only to the canvas; dialogs and the menu manager's hijack see presses only.
	 */
	public void propagateKeyReleased(int keycode) {
		if (key_press_went_to_dialog || consume_keypresses_to_avoid_buffering_them_during_loading_and_other_long_operations != 0)
			return;
		if (cur_canvas != null)
			cur_canvas.keyReleased(keycode);
	}

	/**
	 * angle is in 1/16384 of a turn; the result is sine * 16384, read from the quarter-wave
	 * sin_table (32 angle units per entry) with linear interpolation.
	 */
	public int Sin(int angle) {
		// Wraps any angle, negatives included, into one turn: -4096 & 16383 is 12288, three
		// quarters of a turn.
		angle &= 16383;
		int sign = 1;
		// Second half-turn: sin(a) = -sin(a - half turn).
		if (angle >= 8192) {
			angle -= 8192;
			sign = -1;
		}
		// Mirrors the second quarter with sin(a) = sin(half turn - a): 5000 becomes 3192.
		if (angle > 4096)
			angle = 8192 - angle;
		int i = angle >> 5;
		int v = sin_table[i];
		if ((angle & 31) != 0)
			v += ((sin_table[i + 1] - v) * (angle & 31)) >> 5;
		return sign * v;
	}

	/**
	 * Square root in 14-bit fixed point: x * 2^14 in, sqrt(x) * 2^14 out.
	 */
	public int ComputeSqrt(int v) {
		// Zero and negative inputs give 0.
		if (v <= 0)
			return 0;
		// The shift is done in long so the 14-bit input cannot overflow: 4.0 is 65536, shifted to
		// 2^30, whose root 32768 is 2.0.
		return (int) Math.sqrt((double) ((long) v << 14));
	}

	/**
	 * The PNG CRC-32 of buf[start..crc_loc).
	 */
	public int png_checksum__compute_crc(byte[] buf, int crc_loc, int start) {
		if (!png_checksum__crc_table_computed) {
			for (int n = 0; n < 256; n++) {
				int c = n;
				for (int k = 0; k < 8; k++)
					c = ((c & 1) != 0) ? (0xedb88320 ^ (c >>> 1)) : (c >>> 1);
				png_checksum__crc_table[n] = c;
			}
			png_checksum__crc_table_computed = true;
		}
		// Starts from all ones and inverts at the end, as the PNG CRC is defined.
		int crc = 0xffffffff;
		for (int i = start; i < crc_loc; i++)
			crc = png_checksum__crc_table[(crc ^ buf[i]) & 0xff] ^ (crc >>> 8);
		return crc ^ 0xffffffff;
	}

	/**
	 * huffman_table: a 16-bit node count, then per node the children for bit 0 and bit 1 (16 bits
	 * each, big-endian). A child with bit 15 set is a leaf holding a character; other children
	 * are node indices. Node 0 is the root and character 0 ends a string.
	 */
	private int Huffman_DecodeChar(GS60_BitStreamReader bs) {
		int node = 0;
		while (true) {
			// Node n's two children start at byte 2 + 4n, two bytes each; the bit read picks the
			// bit-0 or bit-1 child.
			int p = 2 + node * 4 + bs.Read(1) * 2;
			int child = ((huffman_table[p] & 0xff) << 8) | (huffman_table[p + 1] & 0xff);
			// Leaf: its low 15 bits are the character.
			if ((child & 0x8000) != 0)
				return child & 0x7fff;
			node = child;
		}
	}

	/**
	 * Reads exactly len characters; a decoded 0 is kept, not taken as an end.
	 */
	public String Huffman_ConstructString(GS60_BitStreamReader bs, short len) {
		StringBuffer sb = new StringBuffer(len);
		for (int i = 0; i < len; i++)
			sb.append((char) Huffman_DecodeChar(bs));
		return sb.toString();
	}

	/**
	 * Appends characters until a decoded 0, which is not appended.
	 */
	public void Huffman_AppendToStringBuffer(StringBuffer sb, GS60_BitStreamReader bs) {
		for (int ch = Huffman_DecodeChar(bs); ch != 0; ch = Huffman_DecodeChar(bs))
			sb.append((char) ch);
	}

	/**
	 * A vertical bar centred on x: the track from y to y+h in the border colour with the fill
	 * inside, and a thumb for the visible part in the dim arrow colour. Nothing when all fits.
	 */
	public void DrawScrollBar(int total, int first_visible, int num_visible, int focus, int x, int y, int h,
			int color_border, int color_fill, int color_arrow_lit, int color_arrow_lit_modulator, int color_arrow_dim) {
		if (total <= num_visible || h <= 0)
			return;
		SetColor(color_border);
		FillRect(x - 4, y, 8, h);
		SetColor(color_fill);
		FillRect(x - 3, y + 1, 6, h - 2);
		SetColor(color_arrow_dim);
		// The thumb is scaled from first_visible and num_visible: with total 20, first 10, 5
		// visible and h 102, it starts 51 pixels down and is 25 tall, never less than 4.
		FillRect(x - 3, y + 1 + (h - 2) * first_visible / total, 6, Math.max(4, (h - 2) * num_visible / total));
	}

	/**
	 * The first pass (no 0x4000 flag) only measures; the second draws the title centred in the
	 * menu header. Returns the height that the project's PROJ_DrawMenuTitle gives the title.
	 */
	public int DrawMenuTitle(GS60_MenuButton title, int flags) {
		if ((flags & 0x4000) != 0 && title.long_scrolling_name != null) {
			slot_font_menu.SetFontAndColor(0x000000, 0xffffff, 0x000000);
			// Centred across the screen, 4 pixels below layout row 238, one line at a time
			// scrolling vertically.
			DrawVerticallyScrollingMenuButtonOrTitle(title, dph_screen_w__use_macro_instead >> 1,
					(positional_data != null ? positional_data[0][238] : 1) + 4, dph_screen_w__use_macro_instead, 1);
		}
		// PROJ_DrawMenuTitle in this class returns 0.
		return PROJ_DrawMenuTitle(title, (flags & 0x4000) != 0);
	}

	/**
	 * Schedules the next paint frame_period_msec after the previous paint, not after this call.
	 */
	public void ResetOneShotTimer(int frame_period_msec, boolean _full_redraw) {
		int cur_time;

		// At least 16 ms between frames.
		if (frame_period_msec < 16) {
			frame_period_msec = 16;
		}

		// A pending exit shortens the period to 10 ms.
		if (exit_requested) {
			frame_period_msec = 10;
		}

		if (_full_redraw) {
			full_redraw = true;
		}

		cur_time = (int) SystemClock.uptimeMillis();
		// Must be taken before CancelTimer resets timer_trigger_time: with a 33 ms period and 20
		// ms since the last paint, the delay is 13 ms.
		int how_long_to_delay = (frame_period_msec - (cur_time - this.timer_trigger_time));

		this.CancelTimer();

		// A late frame still waits 5 ms: 40 ms after the last paint with a 33 ms period, -7
		// becomes 5.
		if (how_long_to_delay < 5) {
			how_long_to_delay = 5;
		}

		this.timer_thread__desired_wake_time = cur_time + how_long_to_delay;

	}
	
	/**
	 * Handles the update-check reply in the ~~~TAG=value~~~ format: an error alert, or the list of
	 * files to fetch. It runs on the request thread under GS60_Android_Main's sync lock, or
	 * directly with result 2 when the network was busy.
	 */
	private void BuiltinAssetDownloadMgr_Check_Callback(int result, byte[] file, int file_len)
	{
		if(result == 0)
		{
			StringBuffer sb_temp = new StringBuffer(127);
			StringBuffer sb_bidl = new StringBuffer(4095);
			
			//check for error
			boolean error_found = false;
			
			sb_bidl.setLength(0);
			// A BIDL_Error entry shows its text in an alert whose only button is Exit.
			error_found = ServerResponseParser_ExtractStringParameter("BIDL_Error", file, file_len, sb_bidl);
			
			if(error_found == true)
			{
				GS60_Android_Main.gs60_android_main.createAlert(0, "Error", sb_bidl.toString(), "Exit",
						0, 0, -1, null, 0, 0, 0, null, 0, 0, 0);
			}
			else
			{
				sb_bidl.setLength(0);
				// Optional progress text shown while each file downloads.
				error_found = ServerResponseParser_ExtractStringParameter("BIDL_DL_Msg", file, file_len, sb_bidl);
				
				if(error_found == true)
					builtin_asset_download_mgr__downloading_message = sb_bidl.toString();
				
				sb_bidl.setLength(0);
				ServerResponseParser_ExtractStringParameter("BIDL_NumFiles", file, file_len, sb_bidl);
				// A missing or non-numeric count parses as 0, which ends the check below.
				builtin_asset_download_mgr__required_file_count = ConvertStringBufferToInt(sb_bidl, 0);
				builtin_asset_download_mgr__checking_for_updates_file_index = 0;
				
				if(builtin_asset_download_mgr__required_file_count > 0)
				{
					int j;
					
					builtin_asset_download_mgr__required_file_list = new String[builtin_asset_download_mgr__required_file_count];
					
					// Files are listed as BIDL_File0 to BIDL_File{n-1}; a missing entry becomes an
					// empty name.
					for(j=0; j<builtin_asset_download_mgr__required_file_count; j++)
					{
						sb_temp.setLength(0);
						sb_temp.append("BIDL_File");
						sb_temp.append(j);
						
						sb_bidl.setLength(0);
						ServerResponseParser_ExtractStringParameter(sb_temp.toString(), file, file_len, sb_bidl);
						
				    	builtin_asset_download_mgr__required_file_list[j] = sb_bidl.toString();
					}
					
					// The next BuiltinAssetDownloadMgr_IsDone call starts the first download.
					builtin_asset_download_mgr__ready_to_download_next_file = true;
				}
				else
				{
					// Nothing to fetch: counted as a failed try and the check is marked done.
					builtin_asset_download_mgr__failed_try_counter++;
					builtin_asset_download_mgr__done_checking_for_updates = true;
					builtin_asset_download_mgr__checking_for_updates_right_now = false;
				}				
			}
		}
		else
		{
	    	// Any non-zero result, including 2 for a busy network, shows this alert.
	    	GS60_Android_Main.gs60_android_main.createAlert(
	    		0, "Error",
	    		"Could not connect to server, please check your network settings and try again.",
	    		"Exit", 0, 0, -1, null,
	    		0, 0, 0, null, 0,
	    		0, 0);
	    	
	    	return;
		}
	}
	
	/**
	 * Checks each finished download: on success it moves to the next file; on failure it deletes
	 * the file, alerts, and saves that updates are needed next launch.
	 */
	private void BuiltinAssetDownloadMgr_Download_Callback(int result, byte[] file, int file_len)
	{
		if(result == 0)
		{
			// A fetch that reports success but fails the pack check is treated as error 14.
			if(GS60_AssetMgr.PackFileIsValid(builtin_asset_download_mgr__required_file_list[builtin_asset_download_mgr__checking_for_updates_file_index]) != true)
				result = 14;
		}
		
		if(result != 0)
		{
			try	{GS60_Android_Main.gs60_android_main.deleteFile(builtin_asset_download_mgr__required_file_list[builtin_asset_download_mgr__checking_for_updates_file_index]);}
			catch(Exception e)	{}
			
			GS60_Android_Main.gs60_android_main.createAlert(
		    		0, "Error",
		    		"Download failed, please try again later. Code:"+result,
		    		"Exit", 0, 0, -1, null,
		    		0, 0, 0, null, 0,
		    		0, 0);
			
			builtin_asset_download_mgr__must_get_updates_next_time = true;
			// Saved with running true, so the next launch's BuiltinAssetDownloadMgr_Load also
			// counts a crash.
			BuiltinAssetDownloadMgr_Save(true);
		}
		else
		{
			// The index moves only here and when BuiltinAssetDownloadMgr_TriggerNextDownload skips
			// files already present.
			builtin_asset_download_mgr__checking_for_updates_file_index++;
			builtin_asset_download_mgr__ready_to_download_next_file = true;
		}
	}
	
	/**
	 * Starts the app in a fixed order: the managers that PROJ_startApp uses, the sound and menu
	 * managers, exist before it runs, and the first menu is activated only after the profile is
	 * loaded.
	 */
	public void startApp()
	{
		// 8192 of 16384 places the activity ring at screen centre in both orientations.
		gs60_activity_indicator__like_iphones__portrait_x 	= 8192;
		gs60_activity_indicator__like_iphones__portrait_y 	= 8192;
		gs60_activity_indicator__like_iphones__landscape_x 	= 8192;
		gs60_activity_indicator__like_iphones__landscape_y 	= 8192;
		gs60_activity_indicator__like_iphones__enable = false;		
		NetworkingSWID_word1 = 0;
		NetworkingSWID_word0 = 0;			
		
		// applet must point to this before any helper that goes through it runs.
		this.applet = this;		
		static_applet = this;				
		this.need_to_restart_timer = false;		
		this.termination_save_performed = false;		
		this.suspend_flag = false;
		this.background_flag = false;		
		this.GS60_CalculateCustomSettings();		
		this.PROJ_CalculateCustomSettings();		
		this.m_GS60_Net = null;
		
		this.m_GS60_Leaderboard.Init(this);		
		gs60_renderer.Init(this);
		
	    this.sin_table[0]=(short)0;
	   	 this.sin_table[1]=(short)201;
         this.sin_table[2]=(short)402;
         this.sin_table[3]=(short)603;
		 this.sin_table[4]=(short)804;
         this.sin_table[5]=(short)1005;
         this.sin_table[6]=(short)1205;
         this.sin_table[7]=(short)1406;
		 this.sin_table[8]=(short)1606;
         this.sin_table[9]=(short)1806;
         this.sin_table[10]=(short)2006;
         this.sin_table[11]=(short)2205;
		 this.sin_table[12]=(short)2404;
		 this.sin_table[13]=(short)2603;
         this.sin_table[14]=(short)2801;
         this.sin_table[15]=(short)2999;
		 this.sin_table[16]=(short)3196;
         this.sin_table[17]=(short)3393;
         this.sin_table[18]=(short)3590;
         this.sin_table[19]=(short)3786;
		 this.sin_table[20]=(short)3981;
         this.sin_table[21]=(short)4176;
         this.sin_table[22]=(short)4370;
         this.sin_table[23]=(short)4563;
		 this.sin_table[24]=(short)4756;
         this.sin_table[25]=(short)4948;
         this.sin_table[26]=(short)5139;
         this.sin_table[27]=(short)5330;
		 this.sin_table[28]=(short)5520;
         this.sin_table[29]=(short)5708;
         this.sin_table[30]=(short)5897;
         this.sin_table[31]=(short)6084;
         this.sin_table[32]=(short)6270;
         this.sin_table[33]=(short)6455;
         this.sin_table[34]=(short)6639;
         this.sin_table[35]=(short)6823;
         this.sin_table[36]=(short)7005;
         this.sin_table[37]=(short)7186;
         this.sin_table[38]=(short)7366;
         this.sin_table[39]=(short)7545;
         this.sin_table[40]=(short)7723;
		 this.sin_table[41]=(short)7900;
         this.sin_table[42]=(short)8076;
         this.sin_table[43]=(short)8250;
         this.sin_table[44]=(short)8423;
		 this.sin_table[45]=(short)8595;
         this.sin_table[46]=(short)8765;
         this.sin_table[47]=(short)8935;
         this.sin_table[48]=(short)9102;
		 this.sin_table[49]=(short)9269;
         this.sin_table[50]=(short)9434;
         this.sin_table[51]=(short)9598;
         this.sin_table[52]=(short)9760;
         this.sin_table[53]=(short)9921;
         this.sin_table[54]=(short)10080;
         this.sin_table[55]=(short)10238;
         this.sin_table[56]=(short)10394;
         this.sin_table[57]=(short)10549;
         this.sin_table[58]=(short)10702;
         this.sin_table[59]=(short)10853;
         this.sin_table[60]=(short)11003;
         this.sin_table[61]=(short)11151;
         this.sin_table[62]=(short)11297;
         this.sin_table[63]=(short)11442;
         this.sin_table[64]=(short)11585;
         this.sin_table[65]=(short)11727;
         this.sin_table[66]=(short)11866;
         this.sin_table[67]=(short)12004;
		 this.sin_table[68]=(short)12140;
         this.sin_table[69]=(short)12274;
         this.sin_table[70]=(short)12406;
         this.sin_table[71]=(short)12537;
		 this.sin_table[72]=(short)12665;
         this.sin_table[73]=(short)12792;
         this.sin_table[74]=(short)12916;
         this.sin_table[75]=(short)13039;
		 this.sin_table[76]=(short)13160;
         this.sin_table[77]=(short)13279;
         this.sin_table[78]=(short)13395;
         this.sin_table[79]=(short)13510;
		 this.sin_table[80]=(short)13623;
         this.sin_table[81]=(short)13733;
         this.sin_table[82]=(short)13842;
         this.sin_table[83]=(short)13949;
		 this.sin_table[84]=(short)14053;
         this.sin_table[85]=(short)14155;
         this.sin_table[86]=(short)14256;
         this.sin_table[87]=(short)14354;	 
		 this.sin_table[88]=(short)14449;
         this.sin_table[89]=(short)14543;
         this.sin_table[90]=(short)14635;
         this.sin_table[91]=(short)14724;
		 this.sin_table[92]=(short)14811;
         this.sin_table[93]=(short)14896;
         this.sin_table[94]=(short)14978;
         this.sin_table[95]=(short)15059;	   
		 this.sin_table[96]=(short)15137;
         this.sin_table[97]=(short)15213;
         this.sin_table[98]=(short)15286;
         this.sin_table[99]=(short)15357;	   
		 this.sin_table[100]=(short)15426;
         this.sin_table[101]=(short)15493;
         this.sin_table[102]=(short)15557;
         this.sin_table[103]=(short)15619;	   
		this.sin_table[104]=(short)15679;
         this.sin_table[105]=(short)15736;
         this.sin_table[106]=(short)15791;
         this.sin_table[107]=(short)15843;	   
		this.sin_table[108]=(short)15893;
         this.sin_table[109]=(short)15941;
         this.sin_table[110]=(short)15986;
         this.sin_table[111]=(short)16029;   
		 this.sin_table[112]=(short)16069;
         this.sin_table[113]=(short)16107;
         this.sin_table[114]=(short)16143;
         this.sin_table[115]=(short)16176;  
		 this.sin_table[116]=(short)16207;
         this.sin_table[117]=(short)16235;
         this.sin_table[118]=(short)16261;
         this.sin_table[119]=(short)16284;   
		 this.sin_table[120]=(short)16305;
         this.sin_table[121]=(short)16324;
         this.sin_table[122]=(short)16340;
         this.sin_table[123]=(short)16353;	  
		  this.sin_table[124]=(short)16364;
         this.sin_table[125]=(short)16373;
         this.sin_table[126]=(short)16379;
         this.sin_table[127]=(short)16383;
         this.sin_table[128]=(short)16384;				
		
		// A null size-category name means the screen size is not supported; the alert's only
		// button is Exit, and BuiltinAssetDownloadMgr_IsDone keeps returning false.
		if(GS60_Android_Main.gs60_android_main.GetAndroidSizeCategory_Name() == null)
		{
			String display_size_as_text;
			
			display_size_as_text = applet.dph_screen_w__use_macro_instead+" x "+applet.dph_screen_h__use_macro_instead;
			
			String device_not_supported_message = "Sorry, your device is not currently supported by this application. Please contact customercare@helpdesk.example and let us know what device you have. ("+display_size_as_text+")";
			
			GS60_Android_Main.gs60_android_main.createAlert(
		    		0, "Error",
		    		device_not_supported_message,
		    		"Exit", 0, 0, -1, null,
		    		0, 0, 0, null, 0,
		    		0, 0);
		}	
		
		external_text_mgr.Init(this);

		
			// Only English text is loaded.
			applet.external_text_mgr.SetLanguage("eng");
		
		// The thread starts before the sound manager exists; its loop checks m_GS60_SoundMgr for
		// null each pass.
		LaunchBackgroundThread();
		
		this.m_GS60_SoundMgr = new GS60_SoundMgr(this);
		
		// PROJ_startApp writes menu_mgr's chip arrays and PROJ_LoadPref calls the sound manager,
		// so both must exist first.
		this.menu_mgr = new PROJ_Menu_Mgr(this);

		PROJ_startApp();
		
		menu_mgr.ActivateMenu(1);
		
		// Swaps in any canvas the activation asked for and forces a paint at once.
		ConsiderSwappingTheCanvas(true);

		this.m_GS60_MicrotransactionMgr = null;

		
		applet.m_GS60_MicrotransactionMgr = new GS60_MicrotransactionMgr();		
		if(applet.m_GS60_MicrotransactionMgr != null)
			applet.m_GS60_MicrotransactionMgr.Init(applet);
	}
	
	/**
	 * Shuts down in two groups, each in its own try, so a throw in the first still lets the save
	 * and releases run; the background thread and layout tables are released in any case.
	 */
	public void destroyApp(boolean unconditional)
	{
		// Makes UserCallback_TriggerPaint return at once from now on.
		destroy_app_called = true;
		
		try
		{
			this.m_GS60_SoundMgr.Music_StopAndUnload();
			this.m_GS60_SoundMgr.StopAll();
			
			if(cur_canvas != null)
			{
				cur_canvas.hideNotify(2);
				cur_canvas = null;
			}
			
			if(dialogs != null)
			{
				this.dialogs.removeAllElements();
				// dialogs becomes null; only the destroy flag keeps painting away from it.
				this.dialogs = null;
			}
			
			this.external_text_mgr.Destroy();
			
			if(applet.m_GS60_MicrotransactionMgr != null)
			{
				applet.m_GS60_MicrotransactionMgr.Release();
				applet.m_GS60_MicrotransactionMgr = null;
			}			
		}
		catch(Exception e)	{}
		
		try
		{
			// Counted before the save, so the count is written with it.
			UsageTracking_Increment(0, 100014, 1);
			
			if(this.termination_save_performed == false)	//not if they are calling destroy app again
				PROJ_terminationSave();
			
			this.termination_save_performed = true;
			
			try
			{
				PROJ_destroyApp();
			}
			catch(Exception e)
			{
			}
			
			this.menu_mgr = null;
			
			this.m_GS60_Leaderboard.Destroy();
			
			if(this.m_GS60_Net != null)
			{
				this.m_GS60_Net.Release();
				this.m_GS60_Net = null;
			}			
			
			m_GS60_SoundMgr.Release();
		}
		catch(Exception e)	{}
		
		TerminateBackgroundThread();	
		
		// Clears the layout filenames and tables.
		PositionalData_Release__EngineUseOnly();
	}

	//---- Engine Stuff ----------------------------------------------------------------
	private void GS60_CalculateCustomSettings()
	{
		//draw softbuttons
		this.dph_draw_softbuttons = true;
	}
	
	/**
	 * Registers fname for slot file_index, and only slot 0 exists;
	 * PositionalData_ReloadPossiblyNewFile__EngineUseOnly reads it.
	 */
	public void PositionalData_LoadFile__Dont_Call_Directly__Use_Macro(String fname, int file_index)
	{
		this.positional_data__filenames[file_index] = fname;
	}
	
	/**
	 * Offset added to a layout value from its flag bits: bit 0 set means none; otherwise bits 2-3
	 * pick none (0), half (4) or the full (8) screen size, and bit 1 picks height instead of
	 * width. Flags 0x0A on a 480-high screen give 480; 0x04 on an 800-wide one gives 400.
	 */
	public int PositionalData_GetOffsetDueToFlags(int flags)
	{
		int offset;
		
		offset = 0;
		
		if((flags & 1) == 0)
		{
			switch(flags & 0xc)
			{
			case 0:		offset = 0;		break;
			case 4:		offset = ((flags & 2) != 0) ? (this.dph_screen_h__use_macro_instead>>1) : (this.dph_screen_w__use_macro_instead>>1);		break;
			case 8:		offset = ((flags & 2) != 0) ? this.dph_screen_h__use_macro_instead : this.dph_screen_w__use_macro_instead;		break;
			}
		}
		
		return offset;
	}
	
	/**
	 * Rebuilds positional_data from the raw words for the current orientation: landscape reads set
	 * 0 and portrait set 2, each set being num_rows words after the 4-word header.
	 */
	public void PositionalData_SetDataSetDueToOrientationChangeOrWhatever__EngineUseOnly()
	{
		int set_num;
		
		if(this.dph_screen_w__use_macro_instead > this.dph_screen_h__use_macro_instead)
			set_num = 0; //landscape
		else
			set_num = 2; //portrait
		
		if(this.positional_data__files != null)
		{
			int file;
			
			for(file=0; file<1; file++)
			{
				if(this.positional_data__files[file] != null)
				{
					int pos;
					int set_offset;
					
					pos = 0;
					
					int header_word0;
					int header_word1;
					int header_word3;
					
					// 4-word header; word 2 is the row count.
					header_word0 = this.positional_data__files[file][pos++];
					header_word1 = this.positional_data__files[file][pos++];
					int num_rows = this.positional_data__files[file][pos++];
					header_word3 = this.positional_data__files[file][pos++];
					
					// The row array is reallocated only for more rows; a file with fewer rows
					// leaves the extra rows as they were.
					if(num_rows > this.positional_data__num_rows[file])
					{
						this.positional_data[file] = null;
						this.positional_data[file] = new int[num_rows];
						this.positional_data__num_rows[file] = num_rows;
					}
					
					//-----
					set_offset = num_rows * set_num;
					pos += set_offset;
					
					int row;
					
					for(row=0; row<num_rows; row++)
					{
						int val;
						int flags;
						
						// high bits hold the value, low 8 bits the flags
						val = this.positional_data__files[file][pos] >> 8;
						flags = this.positional_data__files[file][pos] & 0xff;
						pos++;
						
						// The arithmetic shift keeps the sign: word 0xFFFFEC08 is value -20 with
						// flags 8, which lands 20 pixels left of the right edge, 780 on an
						// 800-wide screen.
						this.positional_data[file][row] = val + this.PositionalData_GetOffsetDueToFlags(flags);
					}					
				}
			}
		}
	}
	
	/**
	 * Reads every registered layout file into positional_data__files, then picks the orientation
	 * set; called at start-up and after downloaded assets change.
	 */
	public void PositionalData_ReloadPossiblyNewFile__EngineUseOnly()
	{
		// First call only: allocates the holders.
		if(this.positional_data__files == null)
		{
			int j;
			
			this.positional_data__files = new int[1][];
			this.positional_data = new int[1][];
			
			for(j=0; j<1; j++)
			{
				this.positional_data[j] = null;
				this.positional_data__files[j] = null;
				this.positional_data__num_rows[j] = 0;
			}
		}
		
		int k;
		
		for(k=0; k<1; k++)
		{
			if(this.positional_data__filenames[k] != null)
			{
				// The old words are dropped first; if the load returns null, the slot stays null
				// and its rows are not rebuilt.
				this.positional_data__files[k] = null;

				byte[] data;
				
				data = GS60_AssetMgr.LoadBinaryDataIntoNewByteBuffer_DontCallMe_UseMacroInstead(this.positional_data__filenames[k]);
				
				if(data != null)
				{
					int data_idx;
					int cur_word;
					
					data_idx = 0;
					cur_word = 0;
					
					{
						int byte_count;
						
						// Length of the load just made; 1 to 3 trailing bytes past a whole word
						// are ignored.
						byte_count = this.gs60_load_binary_data__last_load_length__dont_use_directly__use_macro_instead;
						{
							int i;
							
							i = 0;
							this.positional_data__files[k] = new int[byte_count/4];
							byte_count /= 4;
							
							// little-endian 32-bit words
							while(i < byte_count)
							{
								cur_word = (data[data_idx+3] & 0xff);
								cur_word = (cur_word << 8) + (data[data_idx+2] & 0xff);
								cur_word = (cur_word << 8) + (data[data_idx+1] & 0xff);
								// Bytes 08 EC FF FF in file order give 0xFFFFEC08.
								cur_word = (cur_word << 8) + (data[data_idx+0] & 0xff);								
								data_idx+=4;							
								
								this.positional_data__files[k][i++] = cur_word;
							}
						}
					}					
				}
			}
		}
		
		this.PositionalData_SetDataSetDueToOrientationChangeOrWhatever__EngineUseOnly();
	}
	
	/**
	 * Clears filenames and tables; destroyApp calls it last.
	 */
	public void PositionalData_Release__EngineUseOnly()
	{
		int j;
		
		for(j = 0; j < 1; j++)
		{
			this.positional_data__filenames[j] = null;
		}
		
		// Nothing was loaded when the app exits before the layout table (unsupported screen).
		for(j=0; this.positional_data__files != null && j<1; j++)
		{
			if(this.positional_data__files[j] != null)
			{
				this.positional_data[j] = null;
				this.positional_data__files[j] = null;
			}
		}
		this.positional_data__files = null;
		this.positional_data = null;
	}
	
	//=========================================================================
	//
	//		Server Response Parser
	//
	//=========================================================================
	
	public boolean ServerResponseParser_ExtractStringParameter(String tag, byte[] file, int file_len, StringBuffer output)
	{
		// Finds entry tag in a reply laid out as ~~~TAG=value~~~TAG=value~~~, where each closing
		// ~~~ also opens the next entry, and appends its value, with ~uXXXX escapes turned into
		// characters, to output. Returns false when no entry matches, leaving output untouched.
		int i;
		int j;
		int start_idx;
		int stop_idx;
		boolean success;
		
		i = 0;

		while(true)
		{
			success = false;
			
			// The closing search stops at index file_len - 4, so the last closing ~~~ is found
			// only when at least one byte follows it.
			if(i < file_len-3)
			{
				if( (file[i+0] != "~~~".charAt(0))
					|| (file[i+1] != "~~~".charAt(1))
					|| (file[i+2] != "~~~".charAt(2)))
				{
					i++;	//keep looking for start point
					continue;	//keep looking for start point
				}
				else
				{
					//ok, now try to get the name
					i += 3;
				}
			}
			// When no opening is left, the search below starts here, finds nothing and the call
			// returns false.
			start_idx = i;
			
			//look for end point:
			success = false;
			
			for(j=start_idx+1; j<file_len-3; j++)
			{
				if( (file[j+0] == "~~~".charAt(0))
					&& (file[j+1] == "~~~".charAt(1))
					&& (file[j+2] == "~~~".charAt(2)))
				{
					//found it!
					success = true;
					break;
				}
			}
			
			if(success == true)
			{
				int length;
				
				stop_idx = j;
				length = stop_idx-start_idx;
				
				// The entry must hold the tag plus '=': BIDL_File1 is 10 characters, so at least
				// 11 bytes.
				if(length >= (tag.length() + 1))
				{
					//looks promising it is a string, try to match the name					
					success = true;					
					
					for(j=start_idx; j < start_idx + tag.length(); j++)
					{
						if( file[j] != tag.charAt(j-start_idx))
						{
							success = false;
							break;
						}				
					}
					
					if(success == true)
					{
						// The '=' right after the tag keeps a shorter tag from matching a longer
						// one: BIDL_File1 does not take the BIDL_File10 entry.
						if(file[j] == '=')
						{
							//it is a statement, output to string buffer
							start_idx = j+1;	//beginning of string part

							for(j=start_idx; j<stop_idx; j++)
								output.append((char)file[j]);
							
							//also run the unicode conversion on the output
							applet.UnicodeConvert_DontCallThisDirectly_UseTheMacro(output);
							
							return true;
						}						
					}					
				}
			}
			else
				return false;
		}
	}	
	
	/**
	 * Parses an optional leading '-' and decimal digits; an empty buffer or any other character
	 * returns error_retval. "-42" gives -42, "4a" gives error_retval, and a lone "-" gives 0.
	 */
	public int ConvertStringBufferToInt(StringBuffer sb, int error_retval)
	{
		int retval;
		int sign;
		
		retval = 0;
		sign = 1;
		
		if(sb.length() == 0)
		{
			retval = error_retval;
			return retval;
		}
		else
		{
			int i;
			char ch;
			
			for(i=0; i<sb.length(); i++)
			{
				ch = sb.charAt(i);
				if(i == 0 && ch == '-')
					sign = -1;
				else if(ch >= '0' && ch <= '9')
				{
					retval = (retval*10) + (ch-'0');
				}
				else
				{
					return error_retval;
				}
			}
		}
		
		retval *= sign;
	
		return retval;
	}
	
	/**
	 * Starts the fetch of the next required file that is not already present, on a worker thread
	 * whose result goes to BuiltinAssetDownloadMgr_Download_Callback. When none are left it
	 * deletes stray downloaded packs and records a successful update.
	 */
	private void BuiltinAssetDownloadMgr_TriggerNextDownload()
	{
		while ( builtin_asset_download_mgr__checking_for_updates_file_index < builtin_asset_download_mgr__required_file_count )
		{
			// skip files that are already present
			if ( GS60_AssetMgr.PackFileExists( builtin_asset_download_mgr__required_file_list[ builtin_asset_download_mgr__checking_for_updates_file_index ] ) )
			{
				builtin_asset_download_mgr__checking_for_updates_file_index++;
				continue;
			}

			if ( builtin_asset_download_mgr__downloading_message != null )
			{
	    		Message msg;
	    		// Posts the progress message to the main handler with what set to 3; the finish
	    		// step posts 3 with null.
	    		msg = Message.obtain( GS60_Android_Main.gs60_android_main.GS60_Android_MessageHandler, 3, builtin_asset_download_mgr__downloading_message );
	    		msg.sendToTarget();
			}				
		
			StringBuffer sb_bidl = new StringBuffer( 1023 );
			sb_bidl.setLength( 0 );

			if ( applet.m_GS60_Net == null )
			{
				applet.m_GS60_Net = new GS60_Net();
				
				// A GS60_Net whose Init returns non-zero is dropped, leaving m_GS60_Net null.
				if ( applet.m_GS60_Net != null )
					if ( applet.m_GS60_Net.Init( applet, applet.ExternalParam_GetFilename__DontCallMe_UseMacroInstead( "PROJ_DL_Server", "" ) ) != 0 )
						applet.m_GS60_Net = null;
			}

			// Add a time-based nonce to the URL.
			sb_bidl.append( applet.ExternalParam_GetString__DontCallMe_UseMacroInstead( "GS60PROJ_BIDL_Download_URL", "" ) );
			sb_bidl.append( "?rnd=" );

			int rnd;
			// Keeps the low 16 bits of uptime times (userid + 1), so rnd is 0 to 65535.
			rnd = 0xFFFF & ( (int)SystemClock.uptimeMillis() * ( applet.network__userid + 1 ) );

			sb_bidl.append( rnd );

			String temp = sb_bidl.toString();
			applet.m_GS60_Net.GetFileInit( temp, 80, 2 );

			sb_bidl.setLength( 0 );
			// Form body: lang, the app name from the external table, and the file wanted.
			// GS60PROJ_BIDL_APP_NAME is not in that table, so the app name sent is unspecified.
			sb_bidl.append( "&lang=eng" );

			sb_bidl.append( '&' );
			sb_bidl.append( "app" ).append( '=' ).append( applet.ExternalParam_GetString__DontCallMe_UseMacroInstead( "GS60PROJ_BIDL_APP_NAME", "unspecified" ) );

			sb_bidl.append( '&' );
			sb_bidl.append( "filename" );
			sb_bidl.append( '=' );
			sb_bidl.append( builtin_asset_download_mgr__required_file_list[ builtin_asset_download_mgr__checking_for_updates_file_index ] );
			
			applet.net_post_data = null;
			applet.net_post_data = sb_bidl.toString();

			// Set content type
			try
			{
				applet.m_GS60_Net.delayed_execute__header_hash.put( "Content-Type", "application/x-www-form-urlencoded" );
			} catch (Exception e1) {}
			
			
			try
			{
				applet.m_GS60_Net.delayed_execute__header_hash.put( "Content-Language", "en-US" );
			} catch (Exception e1) {}

			
			try
			{
				applet.m_GS60_Net.delayed_execute__header_hash.put( "User-Agent", "Profile/MIDP-1.0 Configuration/CLDC-1.0" );
			} catch (Exception e1) {}
			
			
			// Tell the networking system to discard the connection after sending the first request
			try
			{
				applet.m_GS60_Net.delayed_execute__header_hash.put( "Connection", "close" );
			} catch (Exception e1) {}
			
			applet.m_GS60_Net.GetFile_SetPostData_Text( applet.net_post_data );
			
			// Only an idle connection is used; otherwise the callback gets result 2 at once, which
			// fails this file.
			if ( applet.m_GS60_Net.Idle() )
			{
				temp = builtin_asset_download_mgr__required_file_list[ builtin_asset_download_mgr__checking_for_updates_file_index ];
				// The filename doubles as the local file the reply is saved to, which the callback
				// then validates or deletes.
				final String temp2 = temp;
				Thread t = new Thread( new Runnable()
				{
					public void run()
					{
						int retval;
						try
						{
							retval = applet.m_GS60_Net.GetFileExecute( temp2 );
						}
						catch ( Exception err )
						{
							// A request that threw is reported as -8 with no data.
							retval = -8;
							try
							{
								applet.m_GS60_Net.file_data = null;
								applet.m_GS60_Net.file_data_len = 0;
							}
							catch ( Exception err2 )
							{
								return;
							}
						}

						try
						{
   							// The callback runs under the main sync lock, so it cannot overlap
   							// other code holding that lock.
   							synchronized ( GS60_Android_Main.gs60_android_main.sync )
   							{
								BuiltinAssetDownloadMgr_Download_Callback( retval, applet.m_GS60_Net.file_data, applet.m_GS60_Net.file_data_len );

								applet.m_GS60_Net.file_data = null;
   							}
						}
						catch ( Exception err ) {}
					}
				});
				t.setPriority( 3 );
				t.start();
			}
			else
				BuiltinAssetDownloadMgr_Download_Callback( 2, null, 0 );
			
			// One file per call; the next starts when the callback sets
			// ready_to_download_next_file.
			return;
		}
		
		{
			// delete network-downloaded filenames that are not in the required list
			String [] dir_list = GS60_Android_Main.gs60_android_main.getFilesDir().list();

			// Only files whose names start with pa_bidl are treated as downloads; those not on the
			// current list are deleted.
			for ( int i = 0; i < dir_list.length; i++ )
				if ( dir_list[ i ].startsWith( "pa_bidl" ) == true )
			{
				boolean on_required_files_list = false;
				for ( int j = 0; j < builtin_asset_download_mgr__required_file_list.length; j++ )
					if ( dir_list[ i ].equals( builtin_asset_download_mgr__required_file_list[ j ] ) )
				{
					on_required_files_list = true;
					break;
				}
				
				if ( on_required_files_list == false )
					try
					{
						GS60_Android_Main.gs60_android_main.deleteFile( dir_list[ i ] );
					} catch (Exception e) {}
			}
		}
		
		builtin_asset_download_mgr__app_version_upon_last_success = 0x01030000;	// app version
		builtin_asset_download_mgr__must_get_updates_next_time = false;
		builtin_asset_download_mgr__previous_crash_detected = false;
		builtin_asset_download_mgr__failed_try_counter = 0;
		builtin_asset_download_mgr__done_checking_for_updates = true;
		builtin_asset_download_mgr__checking_for_updates_right_now = false;
	}
	
	/**
	 * Writes builtin_asset_download_mgr.sav: tag 0xC, version (S32), crash flag, must-update flag,
	 * failed-try count (S32) and running, one byte per flag. running is saved true while the app
	 * is up and false when it goes to the background, so a file still saying running is read as a
	 * crash.
	 */
	private void BuiltinAssetDownloadMgr_Save( boolean running )
	{
		FileOutputStream handle;
		try {
			handle = GS60_Android_Main.gs60_android_main.openFileOutput( "builtin_asset_download_mgr.sav", Context.MODE_PRIVATE );
			applet.LoadSave_Write8( handle, 0xC );			// an arbitrary tag to indicate this file is saved correctly & we're not reading in a random file
		}
		catch ( Exception e )
		{
			// A failed open leaves handle null and the writes below do nothing.
			handle = null;
		}

		try {
			applet.LoadSave_Write32( handle, builtin_asset_download_mgr__app_version_upon_last_success );
			applet.LoadSave_WriteBool( handle, builtin_asset_download_mgr__previous_crash_detected );
			applet.LoadSave_WriteBool( handle, builtin_asset_download_mgr__must_get_updates_next_time );
			applet.LoadSave_Write32( handle, builtin_asset_download_mgr__failed_try_counter );

			applet.LoadSave_WriteBool( handle, running );				// crash detection
		}
		catch ( Exception e ) {}
		
		boolean failed = false;

		// Close the stream
		if ( handle != null )
			try { handle.close(); } catch ( Exception e ) { }
		
		if ( failed )
			try { GS60_Android_Main.gs60_android_main.deleteFile( "builtin_asset_download_mgr.sav" ); } catch ( Exception e ) {}
	}
	
	/**
	 * Reads what BuiltinAssetDownloadMgr_Save wrote. A missing file or wrong tag leaves handle
	 * null; every read then gives 0 or false, and the version check below asks for updates.
	 */
	private void BuiltinAssetDownloadMgr_Load()
	{
		FileInputStream handle = null;
		try {
			handle = GS60_Android_Main.gs60_android_main.openFileInput( "builtin_asset_download_mgr.sav" );
			int tag = 0;
			if ( handle != null )
				tag = applet.LoadSave_ReadU8( handle );

			if ( tag != 0xC )		// if bad tag
			{
				if ( handle != null )
					try { handle.close(); } catch (Exception e) {}
				handle = null;		// Indicate failure-to-load
			}
		}
		catch ( Exception e )
		{
			handle = null;
		}

		boolean running = true;
		
		try {
			builtin_asset_download_mgr__app_version_upon_last_success = applet.LoadSave_ReadS32( handle );
			builtin_asset_download_mgr__previous_crash_detected = applet.LoadSave_ReadBool( handle );
			builtin_asset_download_mgr__must_get_updates_next_time = applet.LoadSave_ReadBool( handle );
			builtin_asset_download_mgr__failed_try_counter = applet.LoadSave_ReadS32( handle );
			
			running = applet.LoadSave_ReadBool( handle );
		} catch ( Exception e1 ) {}
		
		try
		{
			if ( handle != null )
				handle.close();
		}
		catch (Exception e) {}
		
		// Any version other than 0x01030000, including 0 from a missing file, asks for updates.
		if ( builtin_asset_download_mgr__app_version_upon_last_success != 0x01030000 )	// app version changed
			builtin_asset_download_mgr__must_get_updates_next_time = true;
		
		// The last save said running, so the app stopped without reaching the background: counted
		// as a crash.
		if ( running )
		{
			builtin_asset_download_mgr__previous_crash_detected = true;
			builtin_asset_download_mgr__failed_try_counter++;
		}
	}
	
	/**
	 * Polled until it returns true. With the bypass it reports whether the screen size is
	 * supported, running the delayed asset set-up on the first supported call.
	 */
	public boolean BuiltinAssetDownloadMgr_IsDone()
	{
		boolean bypass_download_mgr = true;		// the download path below is kept but never taken
		boolean f_retval;
		
    	if ( bypass_download_mgr )
    	{
    		// The set-up runs once, guarded by the termination flag.
    		if ( ( GS60_Android_Main.gs60_android_main.GetAndroidSizeCategory_Name() != null ) && !builtin_asset_download_mgr__already_performed_termination_logic )
    		{
    			builtin_asset_download_mgr__already_performed_termination_logic = true;
    			startApp_Helper__DelayedAssetInitialization();
    		}
    		f_retval = ( GS60_Android_Main.gs60_android_main.GetAndroidSizeCategory_Name() != null );
    	}
    	else
    	{
    		if ( builtin_asset_download_mgr__progress_dialog != null )
    		{
    			// The progress bar follows the byte counts of the current download.
    			builtin_asset_download_mgr__progress_dialog.setMax( m_GS60_Net.cur_download__len );
    			builtin_asset_download_mgr__progress_dialog.setProgress( m_GS60_Net.cur_download__cur );
    		}

			if ( builtin_asset_download_mgr__ready_to_download_next_file )
			{
				builtin_asset_download_mgr__ready_to_download_next_file = false;
				BuiltinAssetDownloadMgr_TriggerNextDownload();
			}

			// Once checking is done, these steps run once: close the progress message, save as
			// running, drop cached assets and reload the layout so downloaded files take effect.
			if ( builtin_asset_download_mgr__done_checking_for_updates )
			{
				if ( builtin_asset_download_mgr__already_performed_termination_logic == false )
				{
					builtin_asset_download_mgr__already_performed_termination_logic = true;
					
					if ( builtin_asset_download_mgr__progress_dialog != null )
					{
			    		Message msg = Message.obtain( GS60_Android_Main.gs60_android_main.GS60_Android_MessageHandler, 3, null );
			    		msg.sendToTarget();
					}
					
		    		builtin_asset_download_mgr__downloading_message = null;
	
		    		BuiltinAssetDownloadMgr_Save( true );
	
		    		GS60_AssetMgr.Clear();
		    		if ( applet != null )
		    			applet.PositionalData_ReloadPossiblyNewFile__EngineUseOnly();
	
					startApp_Helper__DelayedAssetInitialization();
				}
				f_retval = true;
			}
			else if ( builtin_asset_download_mgr__checking_for_updates_right_now )
				f_retval = false;
			else
			{
				// Loading and then re-saving with running true means a crash before the next
				// background save is seen on the next launch.
				BuiltinAssetDownloadMgr_Load();
				BuiltinAssetDownloadMgr_Save( true );		// re-save the file, marking the app as running

				// A fetch is needed after a crash or a version change.
				if ( ( builtin_asset_download_mgr__previous_crash_detected ) || ( builtin_asset_download_mgr__must_get_updates_next_time ) )
				{
					builtin_asset_download_mgr__checking_for_updates_right_now = true;
					
					StringBuffer sb_bidl = new StringBuffer( 1023 );
					sb_bidl.setLength( 0 );
					
					if ( applet.m_GS60_Net == null )
					{
						applet.m_GS60_Net = new GS60_Net();
						
						if ( applet.m_GS60_Net != null )
							if ( applet.m_GS60_Net.Init( applet, applet.ExternalParam_GetFilename__DontCallMe_UseMacroInstead( "PROJ_DL_Server", "" ) ) != 0 )
								applet.m_GS60_Net = null;
					}
								
					sb_bidl.append( applet.ExternalParam_GetString__DontCallMe_UseMacroInstead( "GS60PROJ_BIDL_Check_URL", "" ) );
					sb_bidl.append( "?rnd=" );

					// Add a time-based nonce to the URL.
					int rnd;
					rnd = 0xFFFF & ( (int)SystemClock.uptimeMillis() * ( applet.network__userid + 1 ) );

					sb_bidl.append( rnd );

					String temp = sb_bidl.toString();
					applet.m_GS60_Net.GetFileInit( temp, 80, 2 );

					sb_bidl.setLength( 0 );
					sb_bidl.append( "&lang=eng" );

					sb_bidl.append( '&' );
					sb_bidl.append( "app_version" ).append( '=' ).append( 0x01030000 );
					
					sb_bidl.append( '&' );
					sb_bidl.append( "app" ).append( '=' ).append( applet.ExternalParam_GetString__DontCallMe_UseMacroInstead( "GS60PROJ_BIDL_APP_NAME", "unspecified" ) );

					sb_bidl.append( '&' );
					// w is the longer screen side and h the shorter, in either orientation.
					sb_bidl.append( "w" ).append( '=' ).append( dph_screen_w__use_macro_instead > dph_screen_h__use_macro_instead ? dph_screen_w__use_macro_instead : dph_screen_h__use_macro_instead );

					sb_bidl.append( '&' );
					sb_bidl.append( "h" ).append( '=' ).append( dph_screen_w__use_macro_instead < dph_screen_h__use_macro_instead ? dph_screen_w__use_macro_instead : dph_screen_h__use_macro_instead );

					// Set POST data
					applet.net_post_data = null;
					applet.net_post_data = sb_bidl.toString();

					// Set content type
					try
					{
						applet.m_GS60_Net.delayed_execute__header_hash.put( "Content-Type", "application/x-www-form-urlencoded" );
					} catch (Exception e1) {}
					
					
					try
					{
						applet.m_GS60_Net.delayed_execute__header_hash.put( "Content-Language", "en-US" );
					} catch (Exception e1) {}

					
					try
					{
						applet.m_GS60_Net.delayed_execute__header_hash.put( "User-Agent", "Profile/MIDP-1.0 Configuration/CLDC-1.0" );
					} catch (Exception e1) {}
					
					
					// Tell the networking system to discard the connection after sending the first request
					try
					{
						applet.m_GS60_Net.delayed_execute__header_hash.put( "Connection", "close" );
					} catch (Exception e1) {}
					
					applet.m_GS60_Net.GetFile_SetPostData_Text( applet.net_post_data );

					if ( applet.m_GS60_Net.Idle() )
			    	{
						// temp2 is null, so the reply is read from file_data by the callback
						// instead of from a file.
						temp = null;
						final String temp2 = temp;		// value for the thread
						Thread t = new Thread( new Runnable()
						{
							public void run()
							{
								int retval;
								try
								{
									retval = applet.m_GS60_Net.GetFileExecute( temp2 );
								}
								catch ( Exception err )
								{
									retval = -8;
									try
									{
										applet.m_GS60_Net.file_data = null;
										applet.m_GS60_Net.file_data_len = 0;
									}
									catch ( Exception err2 )
									{
										return;
									}
								}

								try
								{
	       							synchronized ( GS60_Android_Main.gs60_android_main.sync )
	       							{
	       								BuiltinAssetDownloadMgr_Check_Callback( retval, applet.m_GS60_Net.file_data, applet.m_GS60_Net.file_data_len );
	       								
	       								applet.m_GS60_Net.file_data = null;
	       							}
								}
								catch ( Exception err ) {}
							}
						});
						t.setPriority( 3 );
						t.start();
			    	}
			    	else
						// Network not idle: report a busy status to the callback
			           	BuiltinAssetDownloadMgr_Check_Callback( 2, null, 0 );
				}
				else
					builtin_asset_download_mgr__done_checking_for_updates = true;

				f_retval = false;
			}
    	}

    	return f_retval;
	}
	
	public void BuiltinAssetDownloadMgr_EvaluateProjUpdate_LookForPiggybackData( byte[] file, int file_len ) {}

    /**
     * One-pixel outline inside (x, y, w, h), drawn as four filled strips in the current colour.
     */
    public void DrawRect( int x, int y, int w, int h)
    {
    	FillRect( x, y, w, 1 );
    	FillRect( x, y, 1, h );
    	FillRect( x + w - 1, y, 1, h );
    	FillRect( x, y + h - 1, w, 1 );
    }

	/**
	 * Row 0 is c_top and row h - 1 is nearly c_bottom, since ModulateTwoColors weights c_bottom by
	 * j / h; each row is one 1-pixel fill.
	 */
	public void DrawVerticalGradient( int x, int y, int w, int h, int c_top, int c_bottom )
	{
		for ( int j = 0; j < h; j++ )
		{
			applet.SetColor( ModulateTwoColors( c_bottom, c_top, j, h ) );
			applet.FillRect( x, y + j, w, 1 );
		}
	}

	/**
	 * Column 0 is c_left and column w - 1 nearly c_right, one 1-pixel fill per column.
	 */
	public void DrawHorizontalGradient( int x, int y, int w, int h, int c_left, int c_right )
	{
		for ( int j = 0; j < w; j++ )
		{
			applet.SetColor( ModulateTwoColors( c_right, c_left, j, w ) );
			applet.FillRect( x + j, y, 1, h );
		}
	}

	// filled==true: draws the circle through the renderer in fill_color
	// filled==false: draws the outline around (_x, _y) in border_color, using 14-bit fixed point
	public void DrawCircle( int _x, int _y, int r, int border_color, int fill_color, boolean filled )
	{
		if ( filled )
		{
	  		SetColor( fill_color );
  			// The renderer draws the filled disc itself.
  			GS60_Android_Main.gs60_android_main.gs60_android_renderer.DrawCircle( _x, _y, r );
		}
		else
		{
			int x_min = 0, x_max;
			
			// Fixed point with 14 fraction bits; the outline is the ring from r - 0.5 to r + 0.5,
			// eps being 0.5.
			int r_shl = 14;
			int r_fp = r << r_shl;
			
			int eps = (1 << (r_shl - 1));
			
			int r1 = r_fp - eps;
			int r2 = r_fp + eps;

			int r1_sqr, r2_sqr;
			r1_sqr = (int)( ( (long)r1 * r1 ) >> r_shl );
			r2_sqr = (int)( ( (long)r2 * r2 ) >> r_shl );

			// Walks one octant from the top row down until the row drops below the ring's inner x,
			// mirroring each span eight ways.
			for ( int y = r; y >= x_min; y-- )
			{
				int y_mult = (int)( ( (long)( y << r_shl ) * ( y << r_shl ) ) >> r_shl );

				// Inner edge, where the row leaves the r - 0.5 circle; rows above that circle have
				// none, so the span starts at 0.
				if ( y_mult <= r1_sqr )
				{
					x_min = applet.ComputeSqrt( r1_sqr - y_mult );
					x_min = ( x_min + eps ) >> r_shl;
				}
				else
					x_min = 0;


				// Outer edge at r + 0.5, rounded: for r 10 at row 10, sqrt(110.25 - 100) is about
				// 3.2, so x_max is 3 and the span covers x 0 to 2.
				x_max = applet.ComputeSqrt( r2_sqr - y_mult );
				x_max = ( x_max + eps ) >> r_shl;

				if ( x_max < x_min )
					x_min = x_max;

				// Filling in the outline
				{
					SetColor( border_color );
					
					// Four row spans and four column spans, one per octant.
					FillRect( _x + x_min, _y + y, x_max - x_min, 1 );
					FillRect( _x - x_max + 1, _y + y, x_max - x_min, 1 );
					FillRect( _x + x_min, _y - y, x_max - x_min, 1 );
					FillRect( _x - x_max + 1, _y - y, x_max - x_min, 1 );

					FillRect( _x + y, _y + x_min, 1, x_max - x_min );
					FillRect( _x + y, _y - x_max + 1, 1, x_max - x_min );
					FillRect( _x - y, _y + x_min, 1, x_max - x_min );
					FillRect( _x - y, _y - x_max + 1, 1, x_max - x_min );
				}

				// Filling in internal area
				if ( filled )
				{
          			SetColor( fill_color );
      	
  					if ( x_min > 0 )
  					{
  	            		FillRect( _x - x_min + 1, _y + y, ( x_min << 1 ) - 1, 1 );
  	                	FillRect( _x - x_min + 1, _y - y, ( x_min << 1 ) - 1, 1 );
  					}
  	
                	FillRect( _x - y, _y - x_min + 1, ( y << 1 ) + 1, ( x_min << 1 ) - 1 );
				}
			}
		}
	}

	/**
	 * Nine-slice box: corners of bar_width by bar_height are drawn once, and edges and centre are
	 * tiled with the image's middle part, the image size minus two bars. Each DrawSubImage call
	 * here shows the window (x, y, w, h) of the image placed with its top-left at the last two
	 * coordinates. flags 1 hands the whole box to the image, 2 leaves the centre empty, 4 fills it
	 * with the current colour.
	 */
	public void DrawExpandingBoxEx(GS60_Android_Image image, int x, int y, int w, int h, int image_width, int image_height, int bar_width, int bar_height, int flags)
	{
		if ((bar_width == 0) && (bar_height == 0))
		{
			// No bars: the image is drawn once at its own size.
			image.DrawImage(x, y, 0xFFFFFF, 0);
			return;
		}

		// Vertical strip only: top cap, tiled middle, bottom cap.
		if (bar_width == 0)
		{
			//
			// Loop the vertical bar only
			//
			image.DrawSubImage(x, y, image_width, bar_height, x, y, 0xFFFFFF, 0);
			applet.NoClip();
			
			int num_bars = 0;
			
			int draw_h = h - bar_height * 2;
			int middle_image_h = image_height - bar_height * 2;
			
			int bar_h = draw_h;
			
			while (bar_h > 0)
			{
				int height = bar_h < middle_image_h ? bar_h : middle_image_h;
				
				// A 30-high image with 10-pixel caps has a 10-pixel middle, so a 55-high box tiles
				// its 35 middle pixels as 10, 10, 10 and 5.
				image.DrawSubImage(x, y + bar_height + num_bars * middle_image_h, image_width, height, x, y + num_bars * middle_image_h, 0xFFFFFF, 0);
				applet.NoClip();
				num_bars++;
				bar_h -= middle_image_h;
			}
			
			// Placing the image with its bottom on the box's bottom shows its bottom cap.
			image.DrawSubImage(x, y + h - bar_height, image_width, bar_height, x, y + h - image_height, 0xFFFFFF, 0);
			applet.NoClip();
			return;
		}

		if (bar_height == 0)
		{
			//
			// Loop the horizontal bar only
			//
			image.DrawSubImage(x, y, bar_width, image_height, x, y, 0xFFFFFF, 0);
			applet.NoClip();

			int num_bars = 0;

			int draw_w = w - bar_width * 2;
			int middle_image_w = image_width - bar_width * 2;

			int bar_w = draw_w;

			while (bar_w > 0)
			{
				int width = bar_w < middle_image_w ? bar_w : middle_image_w;

				image.DrawSubImage(x + bar_width + num_bars * middle_image_w, y, width, image_height, x + num_bars * middle_image_w, y, 0xFFFFFF, 0);
				applet.NoClip();
				num_bars++;
				bar_w -= middle_image_w;
			}

			image.DrawSubImage(x + w - bar_width, y, bar_width, image_height, x + w - image_width, y, 0xFFFFFF, 0);
			applet.NoClip();
			return;
		}

		if ((flags & 1) != 0)
		{
			// Let the image draw the whole box itself.
			image.DrawExpandingBoxEx(x, y, w, h, image_width, image_height, bar_width, bar_height, flags);
			return;
		}

		//
		// Draw all four corners.
		//
		int middle_image_w = image_width - bar_width * 2;
		int middle_image_h = image_height - bar_height * 2;
		
		image.DrawSubImage(x, y, bar_width, bar_height, x, y, 0xFFFFFF, 0);
		applet.NoClip();
		image.DrawSubImage(x + w - bar_width, y, bar_width, bar_height, x + w - image_width, y, 0xFFFFFF, 0);
		applet.NoClip();
		image.DrawSubImage(x, y + h - bar_height, bar_width, bar_height, x, y + h - image_height, 0xFFFFFF, 0);
		applet.NoClip();
		image.DrawSubImage(x + w - bar_width, y + h - bar_height, bar_width, bar_height, x + w - image_width, y + h - image_height, 0xFFFFFF, 0);
		applet.NoClip();

		//
		// Loop the horizontal bars.
		//
		int draw_x = x + bar_width;
		int draw_y = y;
		int draw_w = w - bar_width * 2;
		
		int bar_w = draw_w;
		
		while (bar_w > 0)
		{
			int width = bar_w < middle_image_w ? bar_w : middle_image_w;
			
			// Each top and bottom tile shows the image's middle columns: the image is placed
			// bar_width left of the tile.
			image.DrawSubImage(draw_x, draw_y, width, bar_height, draw_x - bar_width, draw_y, 0xFFFFFF, 0);
			applet.NoClip();
			image.DrawSubImage(draw_x, draw_y + h - bar_height, width, bar_height, draw_x - bar_width, draw_y + h - image_height, 0xFFFFFF, 0);
			applet.NoClip();
			
			bar_w -= middle_image_w;
			draw_x += middle_image_w;
		}

		//
		// Loop the vertical bars.
		//
		draw_x = x;
		draw_y = y + bar_height;
		int draw_h = h - bar_height * 2;
		
		int bar_h = draw_h;
		
		while (bar_h > 0)
		{
			int height = bar_h < middle_image_h ? bar_h : middle_image_h;
			
			// Each left and right tile shows the image's middle rows: the image is placed
			// bar_height above the tile.
			image.DrawSubImage(draw_x, draw_y, bar_width, height, draw_x, draw_y - bar_height, 0xFFFFFF, 0);
			applet.NoClip();
			image.DrawSubImage(draw_x + w - bar_width, draw_y, bar_width, height, draw_x + w - image_width, draw_y - bar_height, 0xFFFFFF, 0);
			applet.NoClip();
			
			bar_h -= middle_image_h;
			draw_y += middle_image_h;
		}

		//
		// Loop the center to make the interior.
		//
		if ((flags & 2) != 0)
		{
			return;
		}

		if ((flags & 4) != 0)
		{
			// Plain fill in the colour set before the call.
			FillRect(x + bar_width, y + bar_height, w - bar_width * 2, h - bar_height * 2);
			return;
		}
		
		int num_boxes = 0;
		draw_y = y + bar_height;
		draw_w = w - bar_width * 2;
		draw_h = h - bar_height * 2;
		
		bar_h = draw_h;
		
		while (bar_h > 0)
		{
			bar_w = draw_w;
			draw_x = x + bar_width;
			
			while (bar_w > 0)
			{
				int width = bar_w < middle_image_w ? bar_w : middle_image_w;
				int height = bar_h < middle_image_h ? bar_h : middle_image_h;
				
				// Interior tiles show the image's middle part, cut short at the right and bottom
				// edges.
				image.DrawSubImage(draw_x, draw_y, width, height, draw_x - bar_width, draw_y - bar_height, 0xFFFFFF, 0);
				applet.NoClip();
				num_boxes++;
				
				bar_w -= middle_image_w;
				draw_x += middle_image_w;
			}		
			
			bar_h -= middle_image_h;
			draw_y += middle_image_h;
		}
	}
	
	//
	// Draw an expanding box using a PNG.  The PNG needs to be formatted in a certain way.
	//
	// image -- the source PNG.
	// x, y -- where to draw the image.
	// w, h -- how large to make the image.
	// image_width, image_height -- the size of the source PNG.
	// bar_width, bar_height -- the size of the corner blocks.
	//
	public void DrawExpandingBox(GS60_Android_Image image, int x, int y, int w, int h, int image_width, int image_height, int bar_width, int bar_height)
	{
		// flags 1: the image draws the whole box itself.
		DrawExpandingBoxEx(image, x, y, w, h, image_width, image_height, bar_width, bar_height, 1);
	}
	
	/**
	 * Draws one laid-out line when draw is true, and the first time a line's y reaches the
	 * requested height records its first character; setting the height to Integer.MAX_VALUE makes
	 * later lines skip the record.
	 */
	public void HELPER_RotatedDrawWrappedText_DrawSubstring(boolean draw, String str, int offset, int len, int x, int y, int anchor)
	{
		if (y >= drawwrappedtext_what_character_first_draws_at_or_below_this_height__input__pix_h)
		{
			drawwrappedtext_what_character_first_draws_at_or_below_this_height__output__char = offset;
			drawwrappedtext_what_character_first_draws_at_or_below_this_height__input__pix_h = Integer.MAX_VALUE;   // infinity
		}

		if (draw)
		{
			DrawSubstring(str, offset, len, x, y, anchor);
		}
	}
	
	/**
	 * Lays out str in width pixels, wrapping at spaces, with a backslash starting a paragraph and
	 * '}' right-aligning the rest of the line. With char_offset < 0 it lays out the whole text and
	 * returns its pixel height; with char_offset >= 0 it starts at that character, stops once
	 * height_limit_in_pixels is filled and returns the next character to show, or -1 when the text
	 * is done. Output is clipped to the band below y_top.
	 */
	public int DrawWrappedText(boolean actually_draw, String str, int x_orig, int y_top, int width, int height_limit_in_pixels,
			int start_height_pixels, int line_height_expansion_pix, int paragraph_height_expansion_pix, int paragraph_indent_pix, int anchor,
			int char_offset)
	{
		drawwrappedtext_bad_wrap_count = 0;
		drawwrappedtext_line_count = 0;

		//
		// Pixel width of the current line.
		//
		int str_len_pix_conv = 0;
		int last_wrap_point = 0;
		int line_text_start_point = 0;
		int orig_char_offset = char_offset;

		if (orig_char_offset < 0)
		{
			last_wrap_point = 0;
			line_text_start_point = 0;
		}
		else
		{
			last_wrap_point = char_offset;
			line_text_start_point = char_offset;
		}

		// start_height_pixels scrolls the text up: the first line is drawn that many pixels above
		// y_top.
		int draw_y = y_top - start_height_pixels;

		// Turns the caller's relative height into a screen y.
		drawwrappedtext_what_character_first_draws_at_or_below_this_height__input__pix_h += draw_y;
		drawwrappedtext_what_character_first_draws_at_or_below_this_height__output__char = -1;
		drawwrappedtext_end_of_text_x = x_orig;
		drawwrappedtext_end_of_text_y = draw_y;
		drawwrappedtext_last_char_width = 0;

		boolean found_wrap_point = false;
		boolean new_paragraph = true;
		boolean right_justified = false;

		int str_len = 0;
		
		if (str != null)
		{
			str_len = str.length();
		}

		char ch;

		drawwrappedtext_font_height = GetFontHeight();

		int line_advance = drawwrappedtext_font_height + line_height_expansion_pix;

		// Empty text or no room: measuring empty text gives one line advance and drawing it gives
		// -1; with text but no height, the start offset comes back (0 when measuring).
		if (str == null || str_len == 0 || height_limit_in_pixels <= 0)
		{
			drawwrappedtext_dont_draw_straddler_at_bottom = false;

			if (str != null && str_len != 0)
			{
				return orig_char_offset < 0 ? 0 : orig_char_offset;
			}

			return orig_char_offset >= 0 ? -1 : line_advance;
		}

		// Clips vertically to the band, across the whole screen width.
		SetClip(0, y_top, dph_screen_w__use_macro_instead, height_limit_in_pixels);

		int i;
		
		if (orig_char_offset < 0)
		{
			i = 0;
		}
		else
		{
			i = orig_char_offset;
		}
		
		for (; i <= str_len; i++)
		{
			if (i == str_len)
			{
				ch = ' ';
			}
			else
			{
				ch = str.charAt(i);
			}

			// see if we should check the string width
			if (ch == ' ' || ch == '\\' || ch == '}')
			{
				// Width of the line so far, from its start to this break point.
				str_len_pix_conv = GetSubstringWidth(str, line_text_start_point, i - line_text_start_point);

				//
				// Add indent to the string width if it's a new paragraph.
				//
				if (new_paragraph)
				{
					str_len_pix_conv += paragraph_indent_pix;
				}

				// if we are out of room, at the end of the string or at a paragraph / right-justify marker
				if (str_len_pix_conv > width || i == str_len || ch == '\\' || ch == '}')
				{
					int temp_start_point = line_text_start_point;
					int temp_end_point;
					boolean next_is_new_paragraph = false;
					boolean next_is_right_justified = false;

					// The line fits: it ends here and the next one starts after this character.
					if ((i == str_len || ch == '\\' || ch == '}') && (str_len_pix_conv <= width))
					{
						// end of string or new paragraph, but the line can be contained within the given
						// width
						temp_end_point = i;
						line_text_start_point = i + 1;

						if (ch == '\\')
						{
							next_is_new_paragraph = true;
						}

						if (ch == '}')
						{
							next_is_right_justified = true;
						}
					}
					else
					{
						// the line is too wide, we have to wrap it
						i--;

						// i was moved back one, so the character that overflowed is scanned again
						// for the next line.
						if (found_wrap_point == false)
						{
							// no spaces found, need to chop the text up
							temp_end_point = i;

							// No space on this line: trims characters until the piece fits, then
							// prefers to break after its last character that is not a letter or
							// digit, such as a hyphen.
							while (GetSubstringWidth(str, line_text_start_point, temp_end_point - line_text_start_point) > width)
							{
								temp_end_point--;
							}

							// Try to find the last non-alphanumeric character and use it to break this
							// word
							boolean found_wrap_char = false;
							
							for (int j = temp_end_point - 1; j > line_text_start_point && found_wrap_char == false; j--)
							{
								if ((str.charAt(j) <= '9' && str.charAt(j) >= '0') || (str.charAt(j) <= 'Z' && str.charAt(j) >= 'A')
										|| (str.charAt(j) <= 'z' && str.charAt(j) >= 'a'))
								{
									// continue
								}
								else
								{
									// set the wrap point to here, and set the next start point
									// to here.
									temp_end_point = j + 1;
									found_wrap_char = true;
								}
							}

							line_text_start_point = temp_end_point;
							drawwrappedtext_bad_wrap_count++;     // It was necessary to wrap a word.
						}
						else
						{
							// we found a space somewhere
							temp_end_point = last_wrap_point;
							// Breaks at the last space that still fitted; the space itself is
							// dropped.
							line_text_start_point = last_wrap_point + 1;
						}
					}

					if (temp_end_point - temp_start_point > 0)
					{
						if (right_justified)
						{
							// Anchor 2 right-aligns on the last pixel of the width.
							HELPER_RotatedDrawWrappedText_DrawSubstring(actually_draw, str, temp_start_point, temp_end_point - temp_start_point,
									x_orig + width - 1, draw_y, 2);
						}
						else
						{
							int draw_x = x_orig + (new_paragraph ? paragraph_indent_pix : 0);

							HELPER_RotatedDrawWrappedText_DrawSubstring(actually_draw, str, temp_start_point, temp_end_point - temp_start_point,
									draw_x, draw_y, anchor);
						}

						drawwrappedtext_end_of_text_y = draw_y;
						drawwrappedtext_end_of_text_x = x_orig
								+ (right_justified ? width - 1 : (new_paragraph ? paragraph_indent_pix : 0) + GetSubstringWidth(str, temp_start_point, temp_end_point - temp_start_point));
						// Width of the line's last character.
						drawwrappedtext_last_char_width = GetSubstringWidth(str, temp_start_point + temp_end_point - temp_start_point - 1, 1);
					}

					drawwrappedtext_line_count++;
					
					// After a '}', the text up to the next paragraph mark is tried on the same
					// line, right-aligned, if it fits with a 3-pixel gap; "Total}100" draws Total
					// on the left and 100 on the right. Otherwise it goes on the next line,
					// right-aligned.
					if (next_is_right_justified)
					{
						int save_i = i;
						// look ahead to the next new paragraph or end of the text
						while (i < str_len && str.charAt(i) != '\\')
						{
							i++;
						}

						int right_justified_width = GetSubstringWidth(str, line_text_start_point, i - line_text_start_point);

						// if the right-justified part fits on the same line, draw it there
						if (right_justified_width + str_len_pix_conv + 3 < width)
						{
							HELPER_RotatedDrawWrappedText_DrawSubstring(actually_draw, str, line_text_start_point, i - line_text_start_point,
									x_orig + width - 1, draw_y, 2);

							next_is_right_justified = false;

							if (i < str_len)
							{
								next_is_new_paragraph = true;
							}

							line_text_start_point = i + 1;
						}
						else
						{
							i = save_i;
						}
					}

					// Next line's y; each further backslash in a row adds
					// paragraph_height_expansion_pix more.
					draw_y += line_advance;
					right_justified = next_is_right_justified;
					new_paragraph = false;

					if (next_is_new_paragraph)
					{
						while (i + 1 < str_len && str.charAt(i + 1) == '\\')
						{
							line_text_start_point++;    // go to the next character
							i++;
							draw_y += paragraph_height_expansion_pix;
						}

						new_paragraph = true;
					}

					found_wrap_point = false;

					//
					// Determine if we're done.
					//
					boolean done;

					// Measuring never stops early; it runs to the end of the text.
					if (orig_char_offset < 0)
					{
						done = false;
					}
					else if (i == str_len)
					{
						done = true;
					}
					else if (draw_y >= y_top + height_limit_in_pixels)
					{
						done = true;
					}
					else if (draw_y + drawwrappedtext_font_height > y_top + height_limit_in_pixels && drawwrappedtext_dont_draw_straddler_at_bottom)
					{
						done = true;
					}
					else
					{
						done = false;
					}

					if (done)
					{
						NoClip();
						drawwrappedtext_dont_draw_straddler_at_bottom = false;

						if (i != str_len)
						{
							// We cannot measure this string up until the end of it, since it draws
							// more characters than the available measure
							// height.
							drawwrappedtext_end_of_text_y = -100;
						}

						// Where the next call should resume: past the last full line, or -1 at the
						// end of the text; if the last line overflowed the band, its own start, so
						// it is shown again.
						if (draw_y <= y_top + height_limit_in_pixels)
						{
							return i == str_len ? -1 : line_text_start_point;
						}
						else
						{
							return temp_start_point;   // the last line overflows the area, continue from its start
						}
					}
					// end of test to see if we should be done, or we need to continue
				}
				else
				{
					// the line still fits, so this space is a point to wrap on
					found_wrap_point = true;
				}

				last_wrap_point = i;
			}
		}

		// Only reached when measuring (char_offset < 0): return the pixel height of the text.
		NoClip();
		drawwrappedtext_dont_draw_straddler_at_bottom = false;
		// Height from the first line's top to the last line's bottom: 3 lines, font height 10,
		// line expansion 2 and no start offset give 3 * 12 - 2 = 34.
		int pixels_written = draw_y - y_top + start_height_pixels - line_height_expansion_pix;
		return pixels_written;

	}
	
	/**
	 * Draws str on one line; if it does not fit in width, draws as many leading characters as fit
	 * before a trailing "...".
	 */
	public void DrawString_Ellipsis(String str, int x_orig, int y_top, int width, int anchor)
	{
		int str_len = 0;

		if (str != null)
		{
			str_len = str.length();
		}

		//
		// Account for a possible '}' right-justify marker.
		//
		int str_len_pix_conv = GetStringWidth(str);
		int pipe_index;

		for (pipe_index = 0; pipe_index < str_len; pipe_index++)
		{
			if (str.charAt(pipe_index) == '}')
			{
				break;
			}
		}

		if (pipe_index != str_len)
		{
			// With a '}', the two sides are measured apart, plus the 3-pixel gap DrawWrappedText
			// needs to keep them on one line.
			str_len_pix_conv = GetSubstringWidth(str, 0, pipe_index) + GetSubstringWidth(str, pipe_index + 1, str_len - pipe_index - 1) + 3;
		}

		if (str_len_pix_conv < width)
		{
			// It fits: drawn as one line through DrawWrappedText, so a '}' still right-aligns.
			DrawWrappedText(true, str, x_orig, y_top, width, GetFontHeight(), 0, 0, 0, 0, anchor, -1);
		}
		else
		{
			int cutoff_array_point = 0;
			int ellipsis_width = GetStringWidth("...");

			// Finds the first prefix too wide for the space left beside the dots; the step back
			// after the loop keeps the last one that fits.
			while (GetStringWidth(str, 0, cutoff_array_point) < width - ellipsis_width)
			{
				cutoff_array_point++;
			}

			cutoff_array_point--; // back off an extra one to account for the
									// stopping case
			// case for if we end up with zero chars from above for some reason
			if (cutoff_array_point > 0)
			{
				int str_wid = GetStringWidth(str, 0, cutoff_array_point);

				if (anchor == 1)
				{
					// Anchor 1 centres the shortened text and dots together on x_orig; any other
					// anchor draws from x_orig.
					x_orig -= (str_wid + ellipsis_width) >> 1;
				}

				DrawSubstring(str, 0, cutoff_array_point, x_orig, y_top, 0);

				x_orig += str_wid;
				DrawString("...", x_orig, y_top, 0);

			}
		}
	}
	
	/**
	 * Scales each channel by mod / out_of and caps it at 255: 0x808080 with 3 / 2 gives 0xC0C0C0.
	 * out_of must not be 0.
	 */
	public int ModulateColor(int color, int mod, int out_of)
	{
		int r = ( ( color >> 16 ) & 0xff ) * mod / out_of;
		int g = ( ( color >> 8 ) & 0xff ) * mod / out_of;
		int b = ( ( color  ) & 0xff ) * mod / out_of;

		if ( r > 255 ) { r = 255; }
		if ( g > 255 ) { g = 255; }
		if ( b > 255 ) { b = 255; }

		return ( r << 16 ) + ( g << 8 ) + b;
	}

    /**
     * Mixes per channel, color1 weighted mod and color2 weighted out_of - mod, over out_of: white
     * and black at 1 / 4 give 0x3F3F3F.
     */
    public int ModulateTwoColors(int color1, int color2, int mod, int out_of) 
    {
          int r = ((((((color1 >> 16) & 0xff) * mod)) + ((((color2 >> 16) & 0xff) * (out_of - mod)))) / out_of);
          int g = ((((((color1 >> 8) & 0xff) * mod)) + ((((color2 >> 8) & 0xff) * (out_of - mod)))) / out_of);
          int b = ((((((color1) & 0xff) * mod)) + ((((color2) & 0xff) * (out_of - mod)))) / out_of);

          return (r << 16) + (g << 8) + b;
    }

	//
	// Draw the graphical softbuttons.
	//
	public void DrawSoftbuttons(int color_bg, int color_text, int text_back_index, int text_advance_index, int use_band)
	{
		if (dph_draw_softbuttons == false) {
			return;
		}

		// Loaded on first use, and again after a release such as the one on a lost GL context.
		if (menu_mgr.menuGraphicalSoftbuttons == null || menu_mgr.menuGraphicalSoftbuttons.isLoaded() == false)
		{
			if (menu_mgr.menuGraphicalSoftbuttons == null) {
				menu_mgr.menuGraphicalSoftbuttons = new GS60_Android_Image();
			}
			
			menu_mgr.menuGraphicalSoftbuttons.LoadImage("/menu_sb.png");
		}

		SetColor(color_text);

		// /menu_sb.png holds 4 labels across and 2 rows, row 0 normal and row 1 pressed;
		// text_back_index and text_advance_index pick the label column.
		int img_width = menu_mgr.menuGraphicalSoftbuttons.getWidth() / 4;
		int img_height = menu_mgr.menuGraphicalSoftbuttons.getHeight() / 2;
		int whichIndex = 0;

		int x_pos = ( applet.positional_data != null ? applet.positional_data[0][6] : 1 ) + menu_bg_screen_xoff;
		int x_pos2 = applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][6] : 1) + menu_bg_screen_xoff - img_width;

		// Both buttons sit above the bottom edge by the image height plus layout row 7, shifted
		// down by use_band.
		int y_pos = dph_screen_h__use_macro_instead + use_band - img_height - (applet.positional_data != null ? applet.positional_data[0][7] : 1);

		if (text_back_index >= 0) {
			// left pressable softbutton, drawn pressed while it is being held down
			if (touchscreen__held && touchscreen_gesture__release_in_place && touchscreen__press_x >= x_pos - 10 && touchscreen__press_x <= x_pos + img_width + 10 && touchscreen__press_y >= y_pos - 10 && touchscreen__press_y <= y_pos + img_height + 10) {
				whichIndex = 1;
			}
			
			menu_mgr.menuGraphicalSoftbuttons.DrawSubImage(x_pos, y_pos, img_width, img_height, x_pos - img_width * text_back_index, y_pos - whichIndex * img_height, 0xFFFFFF, 0);
			applet.NoClip();

			// Hotspot 10 pixels larger than the image on each side; keycode 3 for the left button
			// and 4 for the right, with flags 24 so a tap fires the key.
			applet.Touchscreen_HotspotRegistry_AddHotspot(x_pos - 10, y_pos  - 10, img_width + 20, img_height + 20, 3, 24);
		}
		
		if (text_advance_index >= 0) {
			// right pressable softbutton
			whichIndex = 0;
			
			if (touchscreen__held && touchscreen_gesture__release_in_place && touchscreen__press_x >= x_pos2 - 10 && touchscreen__press_x <= x_pos2 + img_width + 10 && touchscreen__press_y >= y_pos - 10 && touchscreen__press_y <= y_pos + img_height + 10) {
				whichIndex = 1;
			}

			menu_mgr.menuGraphicalSoftbuttons.DrawSubImage(x_pos2, y_pos, img_width, img_height, x_pos2 - img_width * text_advance_index, y_pos - whichIndex * img_height, 0xFFFFFF, 0);
			applet.NoClip();

			applet.Touchscreen_HotspotRegistry_AddHotspot(x_pos2 - 10, y_pos - 10, img_width + 20, img_height + 20, 4, 24);
		}

	}

	/**
	 * Clears to black, resets the menu offsets, then draws the project overlay.
	 */
	public void DrawMenuBackground()
	{
		SetColor(0x000000);
		FillRect(0, 0, dph_screen_w__use_macro_instead, dph_screen_h__use_macro_instead);
		
		menu_bg_screen_xoff = 0;
		menu_bg_screen_yoff = 0;
		
		
		PROJ_DrawMenuBackgroundOverlay();
	}
	
	/**
	 * Shows one line of a long name at a time: each line stays 1250 ms, then scrolls up by one
	 * font height over 500 ms; after the last line it starts again from the first.
	 */
	public void DrawVerticallyScrollingMenuButtonOrTitle(GS60_MenuButton title, int x_pos, int y_pos, int screen_width, int anchor)
	{
		int now = (int) SystemClock.uptimeMillis();
		int yoff = 0;
		int delta_time = now - title.starting_time;
		int FULL_PAUSE_TIME = 1250;
		int SCROLLING_TIME = 500;
		int font_height = GetFontHeight();

		// starting_time 0 means not started; this frame starts the clock.
		if (title.starting_time == 0)
		{
			title.starting_time = now;
		}
		else
		{
			if (delta_time > FULL_PAUSE_TIME)
			{
				delta_time -= FULL_PAUSE_TIME;

				// A negative next character means the last line is showing; after the pause it
				// restarts at character 0.
				if (title.next_scrolling_char < 0)
				{
					if (delta_time > SCROLLING_TIME)
					{
						title.scrolling_char = 0;
						title.starting_time = now;
					}
				}
				else
				{
					if (delta_time >= SCROLLING_TIME)
					{
						title.scrolling_char = title.next_scrolling_char;
						title.starting_time = now;
					}
					else
					{
						// Font height 20 and 250 ms into the scroll give yoff 10.
						yoff = (delta_time * font_height) / SCROLLING_TIME;
					}
				}
			}
			// else it is still in the full display stage
		}

		// A button that navigates left or right loses 22 pixels of text width.
		if (title.navigate_to_menu_left != 0 || title.navigate_to_menu_right != 0)
		{
			screen_width -= 22;
		}

		if (title.long_scrolling_name != null)
		{
			// Drawn one line high from scrolling_char; the return, the next line's first character
			// or -1, becomes next_scrolling_char.
			title.next_scrolling_char = DrawWrappedText(true, title.long_scrolling_name, x_pos, y_pos, screen_width, font_height, yoff, 0, 0, 0, anchor, title.scrolling_char);
		}
	}


    /**
     * Adds value_to_add to the counter for (category, item), creating it at the end when new; once
     * 1000 exist, new pairs are dropped. category is compared as a byte.
     */
    public void UsageTracking_Increment (int category, int item, int value_to_add)
    {
        int i;
        for (i=0; i<usage_tracking__active_count; i++)
            if ((byte)category==usage_tracking__category[i] && item==usage_tracking__item[i])
            {
                usage_tracking__count[i]+=value_to_add;
                return;
            }
        if (i<1000)
        {
            usage_tracking__category[usage_tracking__active_count]=(byte)category;
            usage_tracking__item[usage_tracking__active_count]=item;
            usage_tracking__count[usage_tracking__active_count]=value_to_add;
            usage_tracking__active_count++;
        }
    }
    /**
     * 0 for a pair never counted.
     */
    public int UsageTracking_GetVal (int category, int item)
    {
        int i;
        for (i=0; i<usage_tracking__active_count; i++)
            if ((byte)category==usage_tracking__category[i] && item==usage_tracking__item[i])
                return usage_tracking__count[i];
        return 0;
    }
    /**
     * Format: count (S32), then for each entry the category (1 byte), item and count (S32 each).
     */
    public void UsageTracking_Save (FileOutputStream handle) throws Exception{
        applet.LoadSave_Write32 (handle, usage_tracking__active_count);
        for (int i=0; i<usage_tracking__active_count; i++)
        {
            applet.LoadSave_Write8 (handle, usage_tracking__category[i]);
            applet.LoadSave_Write32 (handle, usage_tracking__item[i]);
            applet.LoadSave_Write32 (handle, usage_tracking__count[i]);
        }
    }
    /**
     * Reads that format; a null handle reads a count of 0.
     */
    public void UsageTracking_Load (FileInputStream handle)throws Exception
    {
        usage_tracking__active_count=applet.LoadSave_ReadS32 (handle);
        for (int i=0; i<usage_tracking__active_count; i++)
        {
            usage_tracking__category[i]=applet.LoadSave_ReadS8 (handle);
            usage_tracking__item[i]=applet.LoadSave_ReadS32 (handle);
            usage_tracking__count[i]=applet.LoadSave_ReadS32 (handle);
        }
    }




    /**
     * Looks up tag and parses it as an unsigned decimal; a missing tag or any non-digit returns
     * default_val. "118" gives 118 and "-5" the default.
     */
    public int ExternalParam_GetInt__DontCallMe_UseMacroInstead (String tag, int default_val)
    {
        String val_as_string= ExternalParam_GetFilename__DontCallMe_UseMacroInstead (tag, null);
        if (val_as_string!=null)
        {
            int val=0;
            for (int i=0; i<val_as_string.length(); i++)
            {
                char cur_char= val_as_string.charAt(i);
                if (cur_char>='0' && cur_char<='9')
                    val*=10;
                else
                    return default_val;
                val+=(cur_char-'0');
            }
            return val;
        }
        return default_val;
    }

    /**
     * Builds the tag table: 20 slots, 11 used, with fixed values except PROJ_DL_Param, which is
     * built from the device's size-category name.
     */
    private void ExternalParam_LoadFiles ()
    {

        external_param__tags=new String [20];
        external_param__values_filename=new String [20];
        external_param__values_string=new String [20];
        external_param__num_tag_values=0;

        external_param__tags[external_param__num_tag_values]="PROJ_DL_URL";
        external_param__values_filename[external_param__num_tag_values]="slot_dl_check.php";
        external_param__values_string[external_param__num_tag_values]="slot_dl_check.php";
        external_param__num_tag_values++;
        external_param__tags[external_param__num_tag_values]="PROJ_ITEM_URL";
        external_param__values_filename[external_param__num_tag_values]="slot_item_dl.php";
        external_param__values_string[external_param__num_tag_values]="slot_item_dl.php";
        external_param__num_tag_values++;
        external_param__tags[external_param__num_tag_values]="LEADERBOARD_DL_URL";
        external_param__values_filename[external_param__num_tag_values]="gs60_leaderboard.php";
        external_param__values_string[external_param__num_tag_values]="gs60_leaderboard.php";
        external_param__num_tag_values++;

        external_param__tags[external_param__num_tag_values]="PROJ_DL_Server";
        external_param__values_filename[external_param__num_tag_values]="www.downloads.example";
        external_param__values_string[external_param__num_tag_values]="www.downloads.example";
        external_param__num_tag_values++;
        external_param__tags[external_param__num_tag_values]="PROJ_DL_Path";
        external_param__values_filename[external_param__num_tag_values]="/cgi-bin/slot/";
        external_param__values_string[external_param__num_tag_values]="/cgi-bin/slot/";
        external_param__num_tag_values++;
        external_param__tags[external_param__num_tag_values]="LEADERBOARD_DL_Server";
        external_param__values_filename[external_param__num_tag_values]="www.downloads.example";
        external_param__values_string[external_param__num_tag_values]="www.downloads.example";
        external_param__num_tag_values++;
        external_param__tags[external_param__num_tag_values]="LEADERBOARD_DL_Path";
        external_param__values_filename[external_param__num_tag_values]="/cgi-bin/leaderboard/";
        external_param__values_string[external_param__num_tag_values]="/cgi-bin/leaderboard/";
        external_param__num_tag_values++;
        external_param__tags[external_param__num_tag_values]="PROJ_Heap";
        external_param__values_filename[external_param__num_tag_values]="100000000";
        external_param__values_string[external_param__num_tag_values]="100000000";
        external_param__num_tag_values++;
        external_param__tags[external_param__num_tag_values]="Version";
        external_param__values_filename[external_param__num_tag_values]="118";
        external_param__values_string[external_param__num_tag_values]="118";
        external_param__num_tag_values++;
        external_param__tags[external_param__num_tag_values]="PROJ_DL_Param";
        external_param__values_filename[external_param__num_tag_values]="android_google_"+ GS60_Android_Main.gs60_android_main.GetAndroidSizeCategory_Name();
        external_param__values_string[external_param__num_tag_values]="android_google_"+ GS60_Android_Main.gs60_android_main.GetAndroidSizeCategory_Name();

        external_param__num_tag_values++;
        external_param__tags[external_param__num_tag_values]="MT_APP_ID";
        external_param__values_filename[external_param__num_tag_values]="YOUR_MT_APP_ID";
        external_param__values_string[external_param__num_tag_values]="YOUR_MT_APP_ID";

        external_param__num_tag_values++;
    }

    /**
     * Value of tag from the filename column, or default_val; builds the table on first use. Tags
     * not listed, such as GS60PROJ_BIDL_Check_URL, return the default.
     */
    public String ExternalParam_GetFilename__DontCallMe_UseMacroInstead (String tag, String default_val)
    {
        if (external_param__tags==null)
            ExternalParam_LoadFiles ();

        for (int i=0; i<external_param__num_tag_values; i++)
            if (tag.compareTo (external_param__tags[i])==0)
            {
                default_val = external_param__values_filename[i];
                break;
            }
        return default_val;
    }
    /**
     * Value of tag from the string column, or default_val, with the same lookup as the filename
     * column.
     */
    public String ExternalParam_GetString__DontCallMe_UseMacroInstead (String tag, String default_val)
    {
        if (external_param__tags==null)
            ExternalParam_LoadFiles ();

        for (int i=0; i<external_param__num_tag_values; i++)
            if (tag.compareTo (external_param__tags[i])==0)
            {
                default_val = external_param__values_string[i];
                break;
            }
        return default_val;
    }



    /**
     * Routes a touch (0 press, 1 drag, 2 release) first through the hotspots registered by the
     * last paint, layers 0 to 8, then to PROJ_touchEvent and, when that returns false, to the
     * canvas.
     */
    private void propagateTouchEvent (int type)
    {
        //do absolutely nothing if keypresses or clicks are disabled
        if (consume_keypresses_to_avoid_buffering_them_during_loading_and_other_long_operations!=0)
            return;

        //bits 24 and up of a hotspot's flags hold its layer; layers are checked from 0 to 8
        for (int layer_index=0; layer_index<=8; layer_index++)
        {
            for (int i=0; i<touchscreen__hotspot_registry__count; i++)
            {
                // Hotspots whose layer is above 8 are never checked.
                if (touchscreen__hotspot_registry__flags[i]>>24!=layer_index)
                    continue;
                // The hit test uses the press point with exclusive right and bottom edges, so a
                // drag is routed by where it began.
                if (touchscreen__press_x__UNMODIFIABLE>=touchscreen__hotspot_registry__x[i] &&
                        touchscreen__press_y__UNMODIFIABLE>=touchscreen__hotspot_registry__y[i] &&
                        touchscreen__press_x__UNMODIFIABLE<touchscreen__hotspot_registry__x[i]+touchscreen__hotspot_registry__w[i] &&
                        touchscreen__press_y__UNMODIFIABLE<touchscreen__hotspot_registry__y[i]+touchscreen__hotspot_registry__h[i])
                {
                    // Flag 32 ends the search of this layer at this hotspot, as if it covered
                    // those after it; the next layer is still checked.
                    if ((touchscreen__hotspot_registry__flags[i]&(32))!=0)//complete_overlap
                        break;
                    if (type==2 && touchscreen_gesture__release_in_place && (touchscreen__hotspot_registry__flags[i]&(16))!=0)//complete_press_and_release
                    {
                        // A tap, a release that never strayed, becomes a full press and release of
                        // the hotspot's key, with touchscreen__key_was_really_a_hotspot_click true
                        // meanwhile.
                        last_raw_keycode = touchscreen__hotspot_registry__keycode[i];
                        touchscreen__key_was_really_a_hotspot_click = true;
                        propagateKeyPressedAndReleased (touchscreen__hotspot_registry__keycode[i]);
                        touchscreen__key_was_really_a_hotspot_click = false;
                        return;
                    }
                    //the hotspot swallows the event
                    if (
                            (touchscreen_gesture__release_in_place && (touchscreen__hotspot_registry__flags[i]&8)!=0) ||
                                    (type==0 && (touchscreen__hotspot_registry__flags[i]&1)!=0) ||
                                    (type==1 && (touchscreen__hotspot_registry__flags[i]&4)!=0) ||
                                    (type==2 && (touchscreen__hotspot_registry__flags[i]&2)!=0))
                        return;
                }

            }
        }
        // No hotspot swallowed the event. Every hotspot registered in this class uses flags 24,
        // layer 0 with 16 and 8: it swallows the press and drags while the touch stays in place
        // and fires its key on the tapping release; once the finger strays, events pass on to
        // here.
        if (!PROJ_touchEvent (type))
            if (cur_canvas!=null)
                cur_canvas.touchEvent (type);

    }









    /**
     * Starts a touch: the current, previous and press points all become (x, y), the tap flag is
     * set, then the press is routed.
     */
    public void myPointerPressed (int x, int y)
    {

        touchscreen__held=true;
        touchscreen_gesture__release_in_place=true;
        touchscreen__cur_x=x;
        touchscreen__prev_x=x;
        touchscreen__press_x=x;
        touchscreen__press_x__UNMODIFIABLE=x;
        touchscreen__cur_y=y;
        touchscreen__prev_y=y;
        touchscreen__press_y=y;
        touchscreen__press_y__UNMODIFIABLE=y;
        touchscreen__cur_time=(int)SystemClock.uptimeMillis();
        touchscreen__prev_time=touchscreen__cur_time;
        touchscreen__press_time=touchscreen__cur_time;

        propagateTouchEvent (0);

    }

    /**
     * Shifts current to previous and clears the tap flag once the finger is (w + h) / 20 pixels or
     * more from the press point on either axis: 64 pixels on an 800 by 480 screen.
     */
    private void myPointerDraggedOrReleased_Helper (int x, int y)
    {
        touchscreen__prev_x=touchscreen__cur_x;
        touchscreen__prev_y=touchscreen__cur_y;
        touchscreen__prev_time=touchscreen__cur_time;
        touchscreen__cur_x=x;
        touchscreen__cur_y=y;
        touchscreen__cur_time= (int) SystemClock.uptimeMillis();
        int delta_x= touchscreen__cur_x-touchscreen__press_x__UNMODIFIABLE;
        int delta_y= touchscreen__cur_y-touchscreen__press_y__UNMODIFIABLE;
        //moved too far from the press point to count as a click
        if (delta_x>=(applet.dph_screen_w__use_macro_instead+applet.dph_screen_h__use_macro_instead)/20 ||
                delta_y>=(applet.dph_screen_w__use_macro_instead+applet.dph_screen_h__use_macro_instead)/20 ||
                delta_x<=-((applet.dph_screen_w__use_macro_instead+applet.dph_screen_h__use_macro_instead)/20) ||
                delta_y<=-((applet.dph_screen_w__use_macro_instead+applet.dph_screen_h__use_macro_instead)/20))
            touchscreen_gesture__release_in_place=false;

    }
    public void myPointerDragged (int x, int y)
    {


        // Drags and releases without a press are ignored.
        if (touchscreen__held)
        {
            myPointerDraggedOrReleased_Helper (x, y);
            propagateTouchEvent (1);
        }

    }
    /**
     * Ends a touch: updates the point, classifies any swipe and routes the release, then clears
     * held, so handlers still see the touch as held during the release.
     */
    public void myPointerReleased (int x, int y)
    {


        if (touchscreen__held)
        {
            myPointerDraggedOrReleased_Helper (x, y);

            int dx=x- touchscreen__press_x__UNMODIFIABLE;
            int dy=y- touchscreen__press_y__UNMODIFIABLE;
            int adx;
            int ady;
            if (dx<0)
                adx=-dx;
            else
                adx=dx;
            if (dy<0)
                ady=-dy;
            else
                ady=dy;
            touchscreen_gesture__significant_delta_x=0;
            touchscreen_gesture__significant_delta_y=0;

            // A swipe needs the same (w + h) / 20 distance. The main axis always counts and the
            // other counts too when over half as long: dx 100 and dy 60 give x +1 and y +1, dx 100
            // and dy 40 give only x.
            if (adx>=(applet.dph_screen_w__use_macro_instead+applet.dph_screen_h__use_macro_instead)/20 || ady>=(applet.dph_screen_w__use_macro_instead+applet.dph_screen_h__use_macro_instead)/20)
            {

                if (adx>ady)
                {
                    touchscreen_gesture__significant_delta_x= dx>0 ? 1 : -1;
                    if (ady*100>adx*50)
                        touchscreen_gesture__significant_delta_y= dy>0 ? 1 : -1;
                }
                else
                {
                    touchscreen_gesture__significant_delta_y= dy>0 ? 1 : -1;
                    if (adx*100>ady*50)
                        touchscreen_gesture__significant_delta_x= dx>0 ? 1 : -1;
                }


            }

            propagateTouchEvent (2);

            touchscreen__held=false;
        }

    }

    /**
     * Makes next_canvas current: hides the old one, shows the new, drops keys for two paints and,
     * if asked, repaints at once. It loops because showNotify may ask for yet another canvas;
     * returns whether any swap happened.
     */
    boolean ConsiderSwappingTheCanvas (boolean issue_repaint)
    {
        boolean swapped=false;
        while (next_canvas!=null)
        {
            if (cur_canvas!=next_canvas)
            {
                consume_keypresses_to_avoid_buffering_them_during_loading_and_other_long_operations = 2;
                swapped=true;
                if (cur_canvas!=null)
                    cur_canvas.hideNotify (1);
                cur_canvas=next_canvas;
                next_canvas=null;
                cur_canvas.showNotify (1);
                // The forced repaint is skipped when showNotify asked for another canvas; the loop
                // swaps to that one first.
                if (next_canvas==null && issue_repaint==true)
                {
                    CancelTimer ();
                    timer_trigger_time= (int)SystemClock.uptimeMillis();
                    ForceRepaint ();
                }
            }
            else
                next_canvas=null;
        }
        return swapped;
    }



    /**
     * Runs once per suspension: stops sounds and the timer and hides the canvas.
     */
    public void mySuspendNotify ()
    {
        if (suspend_flag==false)
        {

            suspend_flag=true;

            applet.m_GS60_SoundMgr.StopAll();
            CancelTimer ();
            if (cur_canvas!=null)
                cur_canvas.hideNotify (0);
            PROJ_suspendApp ();
        }
    }

    /**
     * Ends a suspension and repaints at once; keys are dropped for four paints on every call,
     * suspended or not.
     */
    public void myResumeNotify ()
    {
        if (suspend_flag==true)
        {
            suspend_flag=false;
            if (cur_canvas!=null)
                cur_canvas.showNotify (0);
            PROJ_resumeApp ();
            // The 5 ms period is raised to the 16 ms minimum.
            ResetOneShotTimer (5, true);
            ConsiderSwappingTheCanvas (true);
        }

        applet.consume_keypresses_to_avoid_buffering_them_during_loading_and_other_long_operations = 4;
    }


    /**
     * Once per trip to the background: saves the profile through PROJ_appMovedToBackground, marks
     * the download state as stopped cleanly and counts the event.
     */
    public void myAppMovedToBackground ()
    {
        if (background_flag==false)
        {
            background_flag=true;
            PROJ_appMovedToBackground();
            if (cur_canvas!=null)
                cur_canvas.appMovedToBackground();
            
            // running false, so a kill while in the background is not counted as a crash on the
            // next launch.
            BuiltinAssetDownloadMgr_Save (false);
            // Counted after the save, so it is stored with the next one.
            UsageTracking_Increment (0, 100015, 1);
        }
    }
    /**
     * Mirror of the background call; the download state is marked running again.
     */
    public void myAppMovedToForeground ()
    {
        if (background_flag==true)
        {
            background_flag=false;
            PROJ_appMovedToForeground();
            if (cur_canvas!=null)
                cur_canvas.appMovedToForeground();
            
            BuiltinAssetDownloadMgr_Save (true);
            UsageTracking_Increment (0, 100016, 1);
        }
    }


    //replaces each "~uXXXX" (four hex digits) with the character it names
    public void UnicodeConvert_DontCallThisDirectly_UseTheMacro (StringBuffer sb)
    {
        // Hex digits are read in either case, and a bad digit leaves the text as it was:
        // "A~u0041B" becomes "AAB".
        int len=sb.length();
        for (int i=0; i<len; i++)
        {
            // All six characters of the escape must be inside the buffer.
            if (i+5<len && sb.charAt(i)=='~' && sb.charAt(i+1)=='u')
            {
                int unicode_value=0;
                boolean failed=false;
                for (int k=0; k<4; k++)
                {
                    char cur_char= sb.charAt(i+k+2);
                    if (cur_char>='0' && cur_char<='9')
                        cur_char-='0';
                    else if (cur_char>='a' && cur_char<='f')
                        cur_char=(char)(cur_char+10-'a');
                    else if (cur_char>='A' && cur_char<='F')
                        cur_char=(char)(cur_char+10-'A');
                    else
                        failed=true;
                    unicode_value=unicode_value*16+cur_char;
                }
                if (!failed)
                {
                    sb.setCharAt (i, (char)unicode_value);
                    // The new character is not scanned again; len shrinks by the five removed
                    // characters.
                    sb.delete (i+1, i+6);
                    len-=5;
                }
            }
        }
    }

    public void forceRecalcScreenDimensions_DontCallDirectly_UseMacroInstead (boolean startup)
    {
        // Refreshes the screen dimensions through GS60_Android_Main.
        GS60_Android_Main.gs60_android_main.setScreenDimensions();
    }

    //spinning ring of eight dots; positions are fractions of the screen in 1/16384 units
    public void ConditionallyDrawIphoneLikeActivityIndicator ()
    {
        if (gs60_activity_indicator__like_iphones__enable)
        {
            // first_dot moves one place every 200 ms, a full turn in 1.6 seconds.
            int first_dot= (int)SystemClock.uptimeMillis()/200%8;
            int x;
            int y;
            int r;
            int dist;
            if (applet.dph_screen_w__use_macro_instead>applet.dph_screen_h__use_macro_instead)
            {
                // Fractions of 16384: 8192 on an 800 by 480 landscape screen gives the centre
                // (400, 240), dots of radius 8 on a ring of radius 24.
                x= applet.dph_screen_w__use_macro_instead*gs60_activity_indicator__like_iphones__landscape_x>>14;
                y= applet.dph_screen_h__use_macro_instead*gs60_activity_indicator__like_iphones__landscape_y>>14;
                r= applet.dph_screen_w__use_macro_instead/100;
                dist= applet.dph_screen_w__use_macro_instead/100*3;
            }
            else
            {
                x= applet.dph_screen_w__use_macro_instead*gs60_activity_indicator__like_iphones__portrait_x>>14;
                y= applet.dph_screen_h__use_macro_instead*gs60_activity_indicator__like_iphones__portrait_y>>14;
                r= applet.dph_screen_h__use_macro_instead/100;
                dist= applet.dph_screen_h__use_macro_instead/100*3;
            }
            // Drawn at alpha 80, then reset to 255.
            SetAlpha (80);
            for (int i=0; i<8; i++)
            {
                // The dot at first_dot is brightest at 224; each following index around the ring
                // is dimmer by 192 / 7, down to 32.
                int intensity= 7-(i+8-first_dot)%8;
                intensity= intensity*192/7+32;
                int c= (intensity<<16)+(intensity<<8)+intensity;
                // Dot i sits at i * 45 degrees: x subtracts the sine and y adds the cosine, Sin of
                // the angle plus a quarter turn.
                int temp_x= x-(int)((long)dist*applet.Sin(i*16384/8)>>14);
                int temp_y= y+(int)((long)dist*applet.Sin(i*16384/8+4096)>>14);
                DrawCircle (temp_x, temp_y, r, c, c, true);
            }
            SetAlpha (255);
        }
    }

    //id built from the clock on first use and kept in "net_swid.sav"
    public int GetNetworkingSWID (int index)
    {
        // Loaded once; both words zero marks not loaded, which a generated id never is.
        if (NetworkingSWID_word0==0 && NetworkingSWID_word1==0)
        {
            FileInputStream load_handle;
            try
            {
                load_handle= GS60_Android_Main.gs60_android_main.openFileInput ("net_swid.sav");
                // Tag 12 marks the file format; anything else counts as a missing file.
                if (load_handle!=null && applet.LoadSave_ReadU8 (load_handle)!=12)
                {
                    //unknown file version
                    try
                    {
                        load_handle.close ();
                    }
                    catch (Exception e) {}
                    load_handle=null;
                }
            }
            catch (Exception e)
            {
                load_handle=null;
            }
            try
            {
                NetworkingSWID_word0= applet.LoadSave_ReadS32 (load_handle);
                NetworkingSWID_word1= applet.LoadSave_ReadS32 (load_handle);
            }
            catch (Exception e) {}
            if (load_handle!=null)
            {
                try
                {
                    load_handle.close ();
                }
                catch (Exception e) {}
            }
            if (NetworkingSWID_word0==0 && NetworkingSWID_word1==0)
            {
                do
                {
                    // Built from wall-clock seconds and uptime, each masked to 31 bits, retried
                    // until they are not both zero.
                    NetworkingSWID_word0= (int)(System.currentTimeMillis()/1000L) & 0x7fffffff;
                    NetworkingSWID_word1= (int)SystemClock.uptimeMillis() & 0x7fffffff;
                }
                while (NetworkingSWID_word0==0 && NetworkingSWID_word1==0);
                FileOutputStream save_handle;
                try
                {
                    save_handle= GS60_Android_Main.gs60_android_main.openFileOutput ("net_swid.sav", Context.MODE_PRIVATE);
                    applet.LoadSave_Write8 (save_handle, 12);
                }
                catch (Exception e)
                {
                    save_handle=null;
                }
                try
                {
                    applet.LoadSave_Write32 (save_handle, NetworkingSWID_word0);
                    applet.LoadSave_Write32 (save_handle, NetworkingSWID_word1);
                }
                catch (Exception e) {}
                if (save_handle!=null)
                {
                    try
                    {
                        save_handle.close ();
                    }
                    catch (Exception e) {}
                }
            }
        }
        // Index 0 gives the first word, any other index the second.
        return index==0 ? NetworkingSWID_word0 : NetworkingSWID_word1;
    }

    public void PageFlip ()
    { }

    public void SetAlpha (int alpha)
    {
        cur_alpha=alpha;
    }

    /**
     * Only stores 0xRRGGBB in cur_color; DrawLine in this class turns it into GL floats.
     */
    public void SetColor (int color)
    {
        cur_color=color;
    }

	/**
	 * In this class only DrawSubstring reads this clip, and only its top and height.
	 */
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
	 * Forwards to GS60_Android_Main's renderer.
	 */
	void FillRect(int x, int y, int w, int h) {

		GS60_Android_Main.gs60_android_main.gs60_android_renderer.FillRect(x, y,
				w, h);

	}

	/**
	 * Draws a 1-pixel GL line in cur_color through GS60_Android_Image's shared vertex buffer, and
	 * nothing before that buffer exists.
	 */
	void DrawLine(int x1, int y1, int x2, int y2) {

		if (GS60_Android_Image.vertex_buffer == null)
			return;

		GL10 gl = GS60_Android_Main.gs60_android_main.gl;

		GS60_Android_Image.vertex_buffer.put(0, x1);
		GS60_Android_Image.vertex_buffer.put(1, y1);
		GS60_Android_Image.vertex_buffer.put(2, x2);
		GS60_Android_Image.vertex_buffer.put(3, y2);

		gl.glLineWidth((float) 1.0);

		gl.glColor4f(((cur_color >> 16) & 0xff) / 255f,
				((cur_color >> 8) & 0xff) / 255f, (cur_color & 0xff) / 255f,
				255f);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, GS60_Android_Image.vertex_buffer);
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

		int clip_top, clip_bot;

		// The font gets the clip's top and bottom, or -1 for both when no clip is set.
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
	 * Next byte as 0 to 255; 0 at the end of the stream, on an error or with a null handle, so
	 * reading a missing file yields zeros.
	 */
	public int LoadSave_ReadU8(InputStream handle) {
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

	public byte LoadSave_ReadS8(InputStream handle) {
		return (byte) LoadSave_ReadU8(handle);
	}

	/**
	 * Big-endian: bytes 01 2C give 300.
	 */
	public int LoadSave_ReadU16(InputStream handle) {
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

	public short LoadSave_ReadS16(InputStream handle) {
		return (short) LoadSave_ReadU16(handle);
	}

	/**
	 * Big-endian: 00 00 01 2C gives 300 and FF FF FF FF gives -1.
	 */
	public int LoadSave_ReadS32(InputStream handle) {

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

	public boolean LoadSave_ReadBool(InputStream handle) {
		boolean retval = false;

		if (LoadSave_ReadU8(handle) != 0) {
			retval = true;
		}

		return retval;
	}

	/**
	 * A single read call, which may fill fewer than len bytes.
	 */
	public void LoadSave_ReadArray8(InputStream handle, byte data[], int len) {
		if (handle != null) {
			try {
				handle.read(data, 0, len);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Writes the low 8 bits of value; a null handle writes nothing.
	 */
	public void LoadSave_Write8(OutputStream handle, int value) {

		if (handle != null) {
			try {
				handle.write(value);
			} catch (Exception e) {
			}
		}
	}

	public void LoadSave_Write16(OutputStream handle, int value) {

		if (handle != null) {
			try {
				handle.write(value >> 8);
				handle.write(value);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Big-endian, high byte first, matching LoadSave_ReadS32.
	 */
	public void LoadSave_Write32(OutputStream handle, int value) {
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

	public void LoadSave_WriteBool(OutputStream handle, boolean value) {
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

	public void LoadSave_WriteArray8(OutputStream handle, byte data[], int len) {
		if (handle != null) {
			try {
				handle.write(data, 0, len);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Finishes any earlier pending swap without a repaint, then queues this canvas; it becomes
	 * current at the next ConsiderSwappingTheCanvas, such as the one in the next paint.
	 */
	public void ActivateCanvas(GS60_Canvas next_canvas) {
		ConsiderSwappingTheCanvas(false);
		this.next_canvas = next_canvas;
	}

	/**
	 * A zero period becomes the 16 ms minimum less the time since the last paint, at least 5 ms.
	 */
	public void ForceRepaint() {
		ResetOneShotTimer(0, true);
	}

	/**
	 * Sets exit_requested, which shortens the next frame delay to 10 ms, and schedules a paint.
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

		// Created before PROJ_LoadPref, which restores proj_canvas.entered_bonus_game_before.
		this.proj_canvas = new PROJ_Canvas_Game(applet);

		// Load our expanded Text
		applet.external_text_mgr.LoadDecompressor(0, "/huffman_data_");
		// Text slot 0 holds the built-in global text; ReloadText_Mktg fills slot 1.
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

		// All seven fonts are tinted black; PROJ_ReloadImagesDueToLossOfOpenGLContext repeats this
		// whole font set-up.
		applet.slot_font_text.Tint(0x00, 0x00, 0x00);
		applet.slot_font_currency_bar.Tint(0x00, 0x00, 0x00);
		applet.slot_font_jackpot.Tint(0x00, 0x00, 0x00);
		applet.slot_font_menu.Tint(0x00, 0x00, 0x00);
		applet.slot_font_bonus_text.Tint(0x00, 0x00, 0x00);
		applet.slot_font_upsell_text.Tint(0x00, 0x00, 0x00);
		applet.slot_font_text_nonbold.Tint(0x00, 0x00, 0x00);

		this.last_error_code = -9999;
		int i = 0;

		// Single-entry arrays that PROJ_LoadPref reads into and PROJ_SavePref writes, so they must
		// exist before the profile loads.
		achievements_total_complete_count = new int[1];
		achievements_last_complete_count = new int[1];
		achievements_reward_points = new int[1];
		achievements_tracker = new byte[1];
		achievements_maximum = new byte[1];
		achievements_type = new byte[1];
		achievements_cur_completion = new byte[1];
		achievements_cur_reward_points = 0;

		for (i = 0; i < 1; i++) {
			achievements_cur_completion[i] = 0;
		}

		// Nine pay-line colours as 0xRRGGBB.
		proj_canvas.winning_line_color[0] = 0xFB8DFF;
		proj_canvas.winning_line_color[1] = 0xFF4EE4;
		proj_canvas.winning_line_color[2] = 0xB11BFF;
		proj_canvas.winning_line_color[3] = 0x05FFBB;
		proj_canvas.winning_line_color[4] = 0x07C1C3;
		proj_canvas.winning_line_color[5] = 0x2960FF;
		proj_canvas.winning_line_color[6] = 0xCBFF18;
		proj_canvas.winning_line_color[7] = 0xFFBA13;
		proj_canvas.winning_line_color[8] = 0xFF4014;

		// Clears 32 chip-package names and price ids before the profile restores them.
		for (i = 0; i < 32; i++) {
			menu_mgr.get_more_chips_description[i] = null;
			menu_mgr.get_more_chips_price_id[i] = null;
		}
		proj_canvas.payout_minigame_title = null;
		proj_canvas.payout_minigame_text = null;

		for (int j = 0; j < 1; j++) {
			for (i = 0; i < 255; i++) {
				rewards_item_description[j][i] = null;
				rewards_item__price_id[j][i] = null;
			}
		}

		casino_on_sale_list = new int[255];

		cashier_shout_out_text = null;

		// The machine table is parsed before the profile is read.
		ParseMasterMachineData();

		// Restore our saved preferences
		PROJ_LoadPref();

		menu_mgr.startup_network_called = false;

		// Slot 1 from a downloaded update when present, else built in.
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

		this.start_app_time = (int) SystemClock.uptimeMillis();
		this.total_ingame_time = 0;
		// Counts this launch.
		applet.UsageTracking_Increment(0, 3011, 1);
		
		menu_button_pressed_bitmask = 0;
		
		this.need_to_pop_up_rating_dialog = false;

		// num_of_app_launch was restored by PROJ_LoadPref; the prompt is wanted from the third
		// launch on.
		num_of_app_launch++;
		if ((num_of_app_launch >= 3)
				&& (rating_dialog_shown == false)) {
			need_to_pop_up_rating_dialog = true;
		}

		// Runs after the flag is set, so a launch that already wants the prompt is not counted.
		this.RatingDialog_CheckForConsecutiveLaunches();

		this.must_check_for_updates_due_to_midnight_rollover = false;
		
		prompt_to_reset_bankroll = false;
	}

	public boolean PROJ_terminationSave() {
		// Cashes out a machine in play first, so its effect is part of the saved profile; always
		// returns true.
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

		// Menu images go through PROJ_UnloadCustomMenuAssets; machine tables, reward strings,
		// fonts, achievements, canvas assets and sounds are released here.
		PROJ_UnloadCustomMenuAssets();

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
	 * Releases every menu image that exists but keeps the objects; each drawing site checks
	 * isLoaded and reloads the image on its next use.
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

	

		// ---------------------------------------------------
	// reload the external mktg text file
	// ---------------------------------------------------
	public void ReloadText_Mktg(int project_id)
	{
		// if downloaded text file exists, load it
		
		if(applet.external_text_mgr.LoadDecompressor(1, "/huffman_data_mktg_"))
		{
			// The downloaded marketing text is loaded only with the downloaded decompressor;
			// without it, both the decompressor and the text come from the built-in files.
			applet.external_text_mgr.LoadFile(1, 1, "/text_mktg_update_");
		}
		else
		// otherwise load build-in file
		{
			applet.external_text_mgr.LoadDecompressor(1, "/huffman_data_");
			applet.external_text_mgr.LoadFile(1, 1, "/text_builtin_mktg_update_");
		}
	}
	
	// ---------------------------------------------------
	// parse machine xml
	// ---------------------------------------------------
	public boolean ParseMachineData(int unlock_reward_id)
	{
		// Loads one machine's XML, the downloaded /dl_machine_N.xml when present or else
		// /machine_N.xml, N being the reward item id minus 7000, into proj_canvas. Element type 1
		// is an opening tag, 2 a closing tag and 0 the end of data. Returns true at the end of
		// data outside a block or at </paytable>, false when the data ends inside payouts,
		// minigame or prizes, and true when the file is missing.
		StringBuffer sb_small = new StringBuffer(255);                 // a buffer to use for parsing out strings
		byte[] data;          // the machine xml data
		int[] temparray = new int[16];              // a buffer for storing interim values, temporarily

		// Item 7005 maps to asset 5.
		int asset_id = rewards_item_id[0][unlock_reward_id];
		asset_id -= 7000;
		
		boolean pass = false;
		
		
		if(GS60_AssetMgr.BinaryDataExists_DontCallMe_UseMacroInstead("/dl_machine_"+asset_id+".xml"))
		{
			data = GS60_AssetMgr.LoadBinaryDataIntoNewByteBuffer_DontCallMe_UseMacroInstead("/dl_machine_"+asset_id+".xml");
		}
		else
		{
			data = GS60_AssetMgr.LoadBinaryDataIntoNewByteBuffer_DontCallMe_UseMacroInstead("/machine_"+asset_id+".xml");
		}
		
		// Defaults reset before parsing.
		proj_canvas.num_of_mini_games = 0;
		
		proj_canvas.stop_at_blank = true;
		
		if(data != null)
		{
			// initialize values
			pass = true;
			
			// set asset id
			proj_canvas.asset_id = asset_id;
			
			// initialize Xml-Reader
			xml_reader.Init(data, applet.gs60_load_binary_data__last_load_length__dont_use_directly__use_macro_instead );

			// enter parsing loop
			while(pass)
			{
				// advance
				xml_reader.AdvanceElement();

				// element type 0: stop and report success
				if(xml_reader.GetElementType()==0) 
				return true;

				// found a node
				if(xml_reader.GetElementType()==1)  
				{
					if(xml_reader.ChildNameEquals("rows"))
					{
						// move on
						xml_reader.LeaveChild();
						
						// LeaveChild steps into the element, then its text is read as a number
						// with 0 as the fallback argument.
						proj_canvas.machine_rows = xml_reader.GetText_AsInt(0);
					}
					else
					if(xml_reader.ChildNameEquals("wheels"))
					{
						// move on
						xml_reader.LeaveChild();
						
						proj_canvas.machine_wheels = xml_reader.GetText_AsInt(0);
					}
					else
					if(xml_reader.ChildNameEquals("maxbet"))
					{
						// move on
						xml_reader.LeaveChild();
						
						proj_canvas.machine_maxbet = xml_reader.GetText_AsInt(0);
					}
					else
					if(xml_reader.ChildNameEquals("maxline"))
					{
						// move on
						xml_reader.LeaveChild();
						
						proj_canvas.machine_maxline = xml_reader.GetText_AsInt(0);
					}
					else
					if(xml_reader.ChildNameEquals("assetid"))
					{
						// move on
						xml_reader.LeaveChild();
						
						proj_canvas.asset_id = xml_reader.GetText_AsInt(0);
					}
					else
					if(xml_reader.ChildNameEquals("noblank"))
					{
						// move on
						xml_reader.LeaveChild();
						
						// <noblank>1</noblank> turns stop_at_blank off; any other value keeps it
						// on.
						proj_canvas.stop_at_blank = (xml_reader.GetText_AsInt(0)!=1);
					}
					else
					if(xml_reader.ChildNameEquals("payouts"))       // payouts block
					{	
						// Each <payout> takes the next row, filled from coinbet, payoff, coinpaid
						// and bonus.
						proj_canvas.machine_payouts = 0;         // begin entering in the new payout

						while(pass)                       // enter parsing loop
						{
							// advance
							xml_reader.AdvanceElement();

							// found closing tag
							if(xml_reader.GetElementType()==2)  
							{
								if(xml_reader.ChildNameEquals("payouts"))   
								{
									break;               // break
								}
							}

							// failure
							if(xml_reader.GetElementType()==0)  
							return false;

							// found opening tag
							if(xml_reader.GetElementType()==1)  
							{
								if(xml_reader.ChildNameEquals("payout"))   
								{
									// bonus defaults to false for each row.
									proj_canvas.payout_minigame[proj_canvas.machine_payouts] = false;
									proj_canvas.machine_payouts++;

									while(pass)                       // enter parsing loop
									{
										// advance
										xml_reader.AdvanceElement();

										// failure
										if(xml_reader.GetElementType()==0)  
										return false;

										// found closing tag
										if(xml_reader.GetElementType()==2)  
										{
											if(xml_reader.ChildNameEquals("payout"))   
											{
												break;               // break
											}
										}

										// found opening tag
										if(xml_reader.GetElementType()==1)  
										{
											if(xml_reader.ChildNameEquals("coinbet"))
											{
												// move on
												xml_reader.LeaveChild();
												
												proj_canvas.payout_coinbet[proj_canvas.machine_payouts-1] = xml_reader.GetText_AsInt(0);
											}
											else
											if(xml_reader.ChildNameEquals("payoff"))
											{
												// move on
												xml_reader.LeaveChild();
												
												proj_canvas.payout_payoff[proj_canvas.machine_payouts-1] = xml_reader.GetText_AsInt(0);
											}
											else
											if(xml_reader.ChildNameEquals("coinpaid"))
											{
												// move on
												xml_reader.LeaveChild();
												
												proj_canvas.payout_coinpaid[proj_canvas.machine_payouts-1] = xml_reader.GetText_AsInt(0);
											}
											else
											if(xml_reader.ChildNameEquals("bonus"))
											{
												// move on
												xml_reader.LeaveChild();
												
												proj_canvas.payout_minigame[proj_canvas.machine_payouts-1] = (xml_reader.GetText_AsInt(0)!=0);
											}
										}
									}
								}
							}
						}
					}
					else
					if(xml_reader.ChildNameEquals("minigame"))      // minigame block
					{	
						proj_canvas.machine_payouts = 0;         // begin entering in the new payout

						while(pass)                       // enter parsing loop
						{
							// advance
							xml_reader.AdvanceElement();

							// found closing tag
							if(xml_reader.GetElementType()==2)  
							{
								if(xml_reader.ChildNameEquals("minigame"))   
								{
									break;               // break
								}
							}

							// failure
							if(xml_reader.GetElementType()==0)  
							return false;

							// found opening tag
							if(xml_reader.GetElementType()==1)  
							{
								if(xml_reader.ChildNameEquals("title"))   
								{
									sb_small.setLength(0);

									// move on
									xml_reader.LeaveChild();
									
									xml_reader.GetText_AsSB(sb_small);
									
									proj_canvas.payout_minigame_title = null;
									proj_canvas.payout_minigame_title = sb_small.toString();
								}
								if(xml_reader.ChildNameEquals("text"))   
								{
									sb_small.setLength(0);

									// move on
									xml_reader.LeaveChild();
									
									xml_reader.GetText_AsSB(sb_small);

									proj_canvas.payout_minigame_text = null;
									proj_canvas.payout_minigame_text = sb_small.toString();
								}
								if(xml_reader.ChildNameEquals("width"))
								{
									// move on
									xml_reader.LeaveChild();
									
									proj_canvas.bonus_width = xml_reader.GetText_AsInt(0);
								}
								if(xml_reader.ChildNameEquals("height"))
								{
									// move on
									xml_reader.LeaveChild();
									
									proj_canvas.bonus_height = xml_reader.GetText_AsInt(0);
								}
								else
								if(xml_reader.ChildNameEquals("prizes"))
								{
									// Each <prize> takes the next slot, filled from type, value
									// and percent.
									proj_canvas.bonus_prize_num = 0;

									while(pass)                       // enter parsing loop
									{
										// advance
										xml_reader.AdvanceElement();

										// found closing tag
										if(xml_reader.GetElementType()==2)  
										{
											if(xml_reader.ChildNameEquals("prizes"))   
											{
												break;               // break
											}
										}

										// failure
										if(xml_reader.GetElementType()==0)  
										return false;

										// found opening tag
										if(xml_reader.GetElementType()==1)  
										{
											if(xml_reader.ChildNameEquals("prize"))
											{
												proj_canvas.bonus_prize_num++;

												while(pass)                       // enter parsing loop
												{
													// advance
													xml_reader.AdvanceElement();

													// failure
													if(xml_reader.GetElementType()==0)  
													return false;

													// found closing tag
													if(xml_reader.GetElementType()==2)  
													{
														if(xml_reader.ChildNameEquals("prize"))   
														{
															break;               // break
														}
													}

													// found opening tag
													if(xml_reader.GetElementType()==1)  
													{
														if(xml_reader.ChildNameEquals("type"))
														{
															// move on
															xml_reader.LeaveChild();
															
															// Prize type 0 marks the bust prize, and its index
															// is kept.
															proj_canvas.bonus_types[proj_canvas.bonus_prize_num-1] = xml_reader.GetText_AsInt(-1);
															if(proj_canvas.bonus_types[proj_canvas.bonus_prize_num-1]==0)
															proj_canvas.bonus_prize_index_bust = proj_canvas.bonus_prize_num-1;
														}
														if(xml_reader.ChildNameEquals("value"))
														{
															// move on
															xml_reader.LeaveChild();
															
															proj_canvas.bonus_values[proj_canvas.bonus_prize_num-1] = xml_reader.GetText_AsInt(0);
														}
														if(xml_reader.ChildNameEquals("percent"))
														{
															// move on
															xml_reader.LeaveChild();
															
															proj_canvas.bonus_percents[proj_canvas.bonus_prize_num-1] = xml_reader.GetText_AsInt(0);
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
					else
					if(xml_reader.ChildNameEquals("wheelsymbols"))       // wheel symbols
					{	
						// Each <symbol> takes the next slot, not wild unless a <wild> tag appears.
						proj_canvas.machine_symbol_num = 0;

						while(pass)                       // enter parsing loop
						{
							// advance
							xml_reader.AdvanceElement();

							// found closing tag
							if(xml_reader.GetElementType()==2)  
							{
								if(xml_reader.ChildNameEquals("wheelsymbols"))   
								{
									break;               // break
								}
							}

							// found opening tag
							if(xml_reader.GetElementType()==1)  
							{
								if(xml_reader.ChildNameEquals("symbol"))   
								{
									// default values
									proj_canvas.machine_symbols_is_wild[proj_canvas.machine_symbol_num] = false;

									proj_canvas.machine_symbol_num++;

									while(pass)                       // enter parsing loop
									{
										// advance
										xml_reader.AdvanceElement();

										// found closing tag
										if(xml_reader.GetElementType()==2)  
										{
											if(xml_reader.ChildNameEquals("symbol"))   
											{
												break;               // break
											}
										}

										// found opening tag
										if(xml_reader.GetElementType()==1)  
										{
											if(xml_reader.ChildNameEquals("wild"))   
											{
												// move on
												xml_reader.LeaveChild();
												
												// A <wild> tag marks the symbol wild whatever its
												// text.
												proj_canvas.machine_symbols_is_wild[proj_canvas.machine_symbol_num-1] = true;
											}
											else
											if(xml_reader.ChildNameEquals("animation"))   
											{
												// move on
												xml_reader.LeaveChild();
												
												xml_reader.GetText_AsSB(sb_small);

												// parse symbol values
												proj_canvas.machine_symbol_animation_frames = ParseSBToArray(sb_small, ',', temparray);
												proj_canvas.machine_symbols_frames[proj_canvas.machine_symbol_num-1][0] = 0;
												proj_canvas.machine_symbols_frames[proj_canvas.machine_symbol_num-1][1] = 1;
												for(int i=0;i<proj_canvas.machine_symbol_animation_frames;i++)
												{
													proj_canvas.machine_symbols_frames[proj_canvas.machine_symbol_num-1][i+2] = temparray[i]-1;
												}
												proj_canvas.machine_symbol_animation_frames += 2;
											}
										}
									}
								}
								if(xml_reader.ChildNameEquals("frames"))
								{
									// move on
									xml_reader.LeaveChild();
									
									proj_canvas.machine_symbol_frames_1 = xml_reader.GetText_AsInt(0);
									
									// When a split symbol image _1a exists, the first 3 frames go
									// to frames_1 and the rest to frames_2: 10 frames become 3 and
									// 7.
									if(
										GS60_Android_Image.ImageExists("/symbol_"+proj_canvas.asset_id+"_1a.jpg")
										||
										GS60_Android_Image.ImageExists("/symbol_"+proj_canvas.asset_id+"_1a.png")
										)
									{
										proj_canvas.machine_symbol_frames_2 = proj_canvas.machine_symbol_frames_1 - 3;
										proj_canvas.machine_symbol_frames_1 = 3;
									}
								}
								else
								if(xml_reader.ChildNameEquals("rate"))
								{
									// move on
									xml_reader.LeaveChild();
									
									proj_canvas.symbol_frame_rate = xml_reader.GetText_AsInt(0);
								}
							}
						}
					}
					else
					if(xml_reader.ChildNameEquals("wheeldata"))       // wheel data
					{	
						int cur_wheel=0;

						while(pass)                       // enter parsing loop
						{
							// advance
							xml_reader.AdvanceElement();

							// found closing tag
							if(xml_reader.GetElementType()==2)  
							{
								if(xml_reader.ChildNameEquals("wheeldata"))   
								{
									break;               // break
								}
							}

							// found opening tag
							if(xml_reader.GetElementType()==1)  
							{
								if(xml_reader.ChildNameEquals("rate"))
								{
									// move on
									xml_reader.LeaveChild();
									
									proj_canvas.machine_wheel_rate = xml_reader.GetText_AsInt(0);
								}
								else
								if(xml_reader.ChildNameEquals("wheel"))   
								{
									// move on
									xml_reader.LeaveChild();
									
									xml_reader.GetText_AsSB(sb_small);

									// parse symbol values
									proj_canvas.wheels_length[cur_wheel] = ParseSBToArray(sb_small, ',', proj_canvas.wheels[cur_wheel]);

									cur_wheel++;
								}
							}
						}
					}
					else
					if(xml_reader.ChildNameEquals("lines"))
					{	
						proj_canvas.num_of_payout_lines = 0;

						while(pass)                       // enter parsing loop
						{
							// advance
							xml_reader.AdvanceElement();

							// found closing tag
							if(xml_reader.GetElementType()==2)  
							{
								if(xml_reader.ChildNameEquals("lines"))   
								{
									break;               // break
								}
							}

							// found opening tag
							if(xml_reader.GetElementType()==1)  
							{
								if(xml_reader.ChildNameEquals("line"))
								{
									// move on
									xml_reader.LeaveChild();
									
									xml_reader.GetText_AsSB(sb_small);

									// parse symbol values
									ParseSBToArray(sb_small, ',', proj_canvas.lines[proj_canvas.num_of_payout_lines]);

									proj_canvas.num_of_payout_lines++;
								}
							}
						}
					}
					else
					if(xml_reader.ChildNameEquals("patterns"))       
					{	
						proj_canvas.num_of_payout_patterns = 0;
						proj_canvas.num_of_scatter_payouts = 0;

						while(pass)                       // enter parsing loop
						{
							// advance
							xml_reader.AdvanceElement();

							// found closing tag
							if(xml_reader.GetElementType()==2)  
							{
								if(xml_reader.ChildNameEquals("patterns"))   
								{
									break;               // break
								}
							}

							// found opening tag
							if(xml_reader.GetElementType()==1)  
							{
								if(xml_reader.ChildNameEquals("pattern"))
								{
									// Pattern defaults: no big-win symbol (-1), no scatter, count
									// 0, no left-to-right order and every wheel entry 0.
									proj_canvas.payout_patterns_big_win_symbol[proj_canvas.num_of_payout_patterns] = -1;
									proj_canvas.payout_patterns_scatter[proj_canvas.num_of_payout_patterns] = 0;
									proj_canvas.payout_patterns_symbol_count[proj_canvas.num_of_payout_patterns] = 0;
									proj_canvas.payout_patterns_symbol_count_lr_order[proj_canvas.num_of_payout_patterns] = false;

									for(int j=0;j<proj_canvas.machine_wheels;j++)
									{
										proj_canvas.payout_patterns[proj_canvas.num_of_payout_patterns][j] = 0;
									}

									proj_canvas.num_of_payout_patterns++;

									while(pass)                       // enter parsing loop
									{
										// advance
										xml_reader.AdvanceElement();

										// found closing tag
										if(xml_reader.GetElementType()==2)  
										{
											if(xml_reader.ChildNameEquals("pattern"))   
											{
												break;               // break
											}
										}

										// found opening tag
										if(xml_reader.GetElementType()==1)  
										{
											if(xml_reader.ChildNameEquals("symbol"))   
											{
												// move on
												xml_reader.LeaveChild();
												
												xml_reader.GetText_AsSB(sb_small);

												// parse symbol values
												ParseSBToArray(sb_small, ',', proj_canvas.payout_patterns[proj_canvas.num_of_payout_patterns-1]);
											}
											else
											if(xml_reader.ChildNameEquals("payout"))   
											{
												// move on
												xml_reader.LeaveChild();
												
												proj_canvas.payout_patterns_id[proj_canvas.num_of_payout_patterns-1] = xml_reader.GetText_AsInt(-1);
											}
											else
											if(xml_reader.ChildNameEquals("bigwin"))   
											{
												// move on
												xml_reader.LeaveChild();
												
												proj_canvas.payout_patterns_big_win_symbol[proj_canvas.num_of_payout_patterns-1] = xml_reader.GetText_AsInt(-1);
											}
											else
											if(xml_reader.ChildNameEquals("scatter"))   
											{
												// Counted once per <scatter> tag.
												proj_canvas.num_of_scatter_payouts++;
												
												// move on
												xml_reader.LeaveChild();
												
												proj_canvas.payout_patterns_scatter[proj_canvas.num_of_payout_patterns-1] = (short)xml_reader.GetText_AsInt(0);
											}
											else
											if(xml_reader.ChildNameEquals("count"))   
											{
												// move on
												xml_reader.LeaveChild();
												
												proj_canvas.payout_patterns_symbol_count[proj_canvas.num_of_payout_patterns-1] = (short)xml_reader.GetText_AsInt(0);
											}
											else
											if(xml_reader.ChildNameEquals("order"))   
											{
												// move on
												xml_reader.LeaveChild();
												
												proj_canvas.payout_patterns_symbol_count_lr_order[proj_canvas.num_of_payout_patterns-1] = (xml_reader.GetText_AsInt(0)!=0);
											}
										}
									}
								}
							}
						}
					}
					else
					if(xml_reader.ChildNameEquals("paytable"))       // payout table
					{	
						proj_canvas.paytable_extra_icon = 0;
						proj_canvas.num_of_payout_table_rows = 0;
						proj_canvas.paytable_style = 0;
						
						outerloop:
							while(pass)                       // enter parsing loop
							{
							// advance
							xml_reader.AdvanceElement();

							// found closing tag
							if(xml_reader.GetElementType()==2)  
							{
								if(xml_reader.ChildNameEquals("paytable"))   
								{
									// the paytable ends the machine data
									pass = false;
									break outerloop;               // break
								}
							}

							// found opening tag
							if(xml_reader.GetElementType()==1)  
							{
								if(xml_reader.ChildNameEquals("pay"))
								{
									// Each <pay> takes the next paytable row, with symbols from
									// <line> and values from <value>.
									proj_canvas.num_of_payout_table_rows++;

									while(pass)                       // enter parsing loop
									{
										// advance
										xml_reader.AdvanceElement();

										// found closing tag
										if(xml_reader.GetElementType()==2)  
										{
											if(xml_reader.ChildNameEquals("pay"))   
											{
												break;               // break
											}
										}

										// found opening tag
										if(xml_reader.GetElementType()==1)  
										{
											if(xml_reader.ChildNameEquals("line"))
											{
												// move on
												xml_reader.LeaveChild();
												
												xml_reader.GetText_AsSB(sb_small);
												ParseSBToArray(sb_small, ',', proj_canvas.payout_table_symbol[proj_canvas.num_of_payout_table_rows-1]);
											}
											else
											if(xml_reader.ChildNameEquals("value"))
											{
												// move on
												xml_reader.LeaveChild();
												
												xml_reader.GetText_AsSB(sb_small);
												ParseSBToArray(sb_small, ',', proj_canvas.payout_table_value[proj_canvas.num_of_payout_table_rows-1]);
											}
										}
									}
								}
								else
								if(xml_reader.ChildNameEquals("extraicon"))
								{
									// move on
									xml_reader.LeaveChild();
									
									proj_canvas.paytable_extra_icon = xml_reader.GetText_AsInt(0);
								}else
								if(xml_reader.ChildNameEquals("style"))
								{
									// move on
									xml_reader.LeaveChild();
									
									// style 2 in the data selects paytable style 1
									if( xml_reader.GetText_AsInt(0) == 2 ) proj_canvas.paytable_style = 1;
								}
							}
						}
					}
				}
			}
		}
		
		// pass
		return true;
	}

    /**
     * Loads the machine list, the downloaded /dl_master.xml when present or else /master.xml.
     * <machine_num> sizes and clears the per-machine tables, and each <machine> fills the next
     * index with id, name, texts, price, currency, icons and jackpot. Returns true when the data
     * ends outside a machine or the list completes, false when it ends inside one.
     */
    public boolean ParseMasterMachineData() {
        byte[] xml;
        if (GS60_AssetMgr.BinaryDataExists_DontCallMe_UseMacroInstead("/dl_master.xml")) {
            xml = GS60_AssetMgr.LoadBinaryDataIntoNewByteBuffer_DontCallMe_UseMacroInstead("/dl_master.xml");
        } else {
            xml = GS60_AssetMgr.LoadBinaryDataIntoNewByteBuffer_DontCallMe_UseMacroInstead("/master.xml");
        }
        StringBuffer sb_small = new StringBuffer(255);
        boolean found_first_element = false;
        boolean reading_data = false;
        if (xml != null) {
            int current_machine = 0;
            slot_select_new_bitmasks = 0;
            reading_data = false;
            xml_reader.Init(xml, applet.gs60_load_binary_data__last_load_length__dont_use_directly__use_macro_instead);
            while (!found_first_element) {
                xml_reader.AdvanceElement();
                if (xml_reader.GetElementType() == 0)
                {
                    if (!reading_data) {
                        return true;
                    }else {
                    	return false;
                    	
                    }
                }
                if (xml_reader.GetElementType() == 1) {
                    if (xml_reader.ChildNameEquals("machine_num")) {
 
                    	// Old strings and icon images are released before the tables are replaced.
                    	for (int i=0; i<casino_data_num_of_machines; i++ ) {
                    		casino_data_machine_name[i] = null;
                		    casino_data_machine_description[i] = null;
	                		    casino_badge1[i] = null;
	                		    casino_badge2[i] = null;
                    	}
                		casino_data_machine_name = null;
                		casino_data_machine_description = null;
                		casino_badge1 = null;
                		casino_badge2 = null;
                		
                    	for (int i=0; i<casino_data_num_of_machines; i++ ) {
                    		if (casino_data_icon_image[i] != null) {
                    			casino_data_icon_image[i].ReleaseImage();
	                		}
                    	}
                		casino_data_icon_image = null;
                		
                		casino_data_machine_coin = null;
                		casino_data_machine_icon = null;
                		casino_data_machine_badge = null;
                		casino_data_rewards_percentage = null;
                		casino_data_jackpot_value = null;        		
                		
                        xml_reader.LeaveChild();
                        // The machine count sizes every per-machine table, so this tag must come
                        // before the first <machine>.
                        casino_data_num_of_machines = xml_reader.GetText_AsInt(-1);
                        casino_data_machine_coin = new short[casino_data_num_of_machines];
                        casino_data_machine_icon = new short[casino_data_num_of_machines];
                        casino_data_machine_badge = new short[casino_data_num_of_machines];
                        casino_data_rewards_percentage = new int[casino_data_num_of_machines];
                        
                        casino_data_machine_name = new String[casino_data_num_of_machines];
        			    casino_data_machine_description = new String[casino_data_num_of_machines];
        			    casino_badge1 = new String[casino_data_num_of_machines];
        			    casino_badge2 = new String[casino_data_num_of_machines];
        			    casino_data_icon_image = new GS60_Android_Image[casino_data_num_of_machines];
        			    casino_data_jackpot_value = new int[casino_data_num_of_machines];
        				
                    	for (int i=0; i<casino_data_num_of_machines; i++ ) {
                    		casino_data_machine_name[i] = null;
                		    casino_data_machine_description[i] = null;
	                		    casino_badge1[i] = null;
	                		    casino_badge2[i] = null;
                    	}
        				
                    } else if (xml_reader.ChildNameEquals("machine")) {
                    	int local_current_machine = current_machine;
                        // Currency defaults to 0, which DrawSlotPreview shows as a VIP-card price;
                        // a <currency> tag sets 1, a real-money price.
                        rewards_item_currency[0][current_machine] = 0;
                        current_machine++;
                        reading_data = true;
                        xml_reader.AdvanceElement();
                        while (reading_data && xml_reader.GetElementType()!=0 ) {
                            xml_reader.AdvanceElement();
 
                            switch (xml_reader.GetElementType()) {
                                 case 0:
                                	return false;
                                	
                                case 2:
                                    if (xml_reader.ChildNameEquals("machine")) {
                                        reading_data = false;
                                        // The loop ends after the closing tag of the
                                        // machine_num-th machine.
                                        if (casino_data_num_of_machines == current_machine) {
                                            found_first_element = true;
                                        }
                                    }
                                    break;
                                case 1:
                                    if (xml_reader.ChildNameEquals("id")) {
                                        xml_reader.LeaveChild();
                                        rewards_item_id[0][local_current_machine] = (short) xml_reader.GetText_AsInt(-1);
                                    } else if (xml_reader.ChildNameEquals("new")) {
                                        // The bit is the machine's position, so only the first 32
                                        // machines can be marked new.
                                        slot_select_new_bitmasks |= 1<<local_current_machine;
                                        
                                    } else if (xml_reader.ChildNameEquals("name")) {
                                        xml_reader.LeaveChild();
                                        xml_reader.GetText_AsSB(sb_small);
                                        casino_data_machine_name[local_current_machine] = null;
                                        casino_data_machine_name[local_current_machine] = sb_small.toString();
                                    } else if (xml_reader.ChildNameEquals("upsell1")) {
                                        xml_reader.LeaveChild();
                                        xml_reader.GetText_AsSB(sb_small);
                                        casino_badge1[local_current_machine] = null;
                                        casino_badge1[local_current_machine] = sb_small.toString();
                                    } else if (xml_reader.ChildNameEquals("upsell2")) {
                                        xml_reader.LeaveChild();
                                        xml_reader.GetText_AsSB(sb_small);
                                        casino_badge2[local_current_machine] = null;
                                        casino_badge2[local_current_machine] = sb_small.toString();
                                    } else if (xml_reader.ChildNameEquals("des")) {
                                        xml_reader.LeaveChild();
                                        xml_reader.GetText_AsSB(sb_small);
                                        casino_data_machine_description[local_current_machine] = null;
                                        casino_data_machine_description[local_current_machine] = sb_small.toString();
                                    } 
                                    // A separate if, so price and the tags after it are still
                                    // checked after one of the tags above matched.
                                    if (xml_reader.ChildNameEquals("price")) 
                                    {
                                        xml_reader.LeaveChild();
                                        rewards_item_price[0][local_current_machine] = (short) xml_reader.GetText_AsInt(0);
                                    } else if (xml_reader.ChildNameEquals("currency")) {
                                        xml_reader.LeaveChild();
                                        rewards_item_currency[0][local_current_machine] = 1;
                                    } else if (xml_reader.ChildNameEquals("price_id")) {
                                        xml_reader.LeaveChild();
                                        xml_reader.GetText_AsSB(sb_small);
                                        rewards_item__price_id[0][local_current_machine] = null;
                                        rewards_item__price_id[0][local_current_machine] = sb_small.toString();
                                    } else if (xml_reader.ChildNameEquals("coin")) {
                                        xml_reader.LeaveChild();
                                        casino_data_machine_coin[local_current_machine] = (short) xml_reader.GetText_AsInt(-1);
                                    } else if (xml_reader.ChildNameEquals("icon")) {
                                        xml_reader.LeaveChild();
                                        casino_data_machine_icon[local_current_machine] = (short) xml_reader.GetText_AsInt(-1);
                                    } else if (xml_reader.ChildNameEquals("badge")) {
                                        xml_reader.LeaveChild();
                                        casino_data_machine_badge[local_current_machine] = (short) xml_reader.GetText_AsInt(-1);
                                    } else if (xml_reader.ChildNameEquals("rcpercent")) {
                                        xml_reader.LeaveChild();
                                        casino_data_rewards_percentage[local_current_machine] = xml_reader.GetText_AsInt(0);
                                    } else if (xml_reader.ChildNameEquals("jackpot")) {
                                        xml_reader.LeaveChild();
                                        casino_data_jackpot_value[local_current_machine] = xml_reader.GetText_AsInt(0);                                        	
                                    } 
                                    break;
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

	/**
	 * Parses a delimited list of integers into output_array and returns how many it wrote.
	 * Characters other than digits, '-' and delim are skipped, a '-' anywhere negates the current
	 * number, and the last number is always written: "3, -1,7" gives 3, -1, 7 and returns 3; an
	 * empty buffer writes one 0 and returns 1.
	 */
	public int ParseSBToArray(StringBuffer sb, char delim, int output_array[]) {

        int counter=0;
        int sign = 1;
        int number = 0;

        for (int i=0; i<sb.length(); i++) {
            char c = sb.charAt(i);
            if (c>='0' && c<='9') {
                number *= 10;
                number += c-'0';
            } else if (c=='-') {
                sign = -1;
            } else if (c==delim) {
                output_array[counter++] = sign*number;
                number = 0;
                sign = 1;
            }

        }

        output_array[counter++] = sign*number;

        return counter;

    }

    /**
     * Writes the profile to slot.sav: tag byte 12, then the fields big-endian in exactly the order
     * PROJ_LoadPref reads them, so any change here must be made there at the same point. Returns
     * false and sets FlagDiskFull when the file cannot be opened.
     */
    public boolean PROJ_SavePref() {
        boolean error_occurred;
        FileOutputStream handle = null;
        try {
            handle = GS60_Android_Main .gs60_android_main.openFileOutput("slot.sav",GS60_Android_Main.MODE_PRIVATE);
            applet.LoadSave_Write8(handle,12);
        } catch (Exception e) {
            handle = null;
        }
        if (handle==null) {
            error_occurred = true;
            FlagDiskFull = 1;
            return !error_occurred;
        }

        error_occurred = false;
        try {
            applet.LoadSave_Write32(handle, network__userid);
            applet.LoadSave_Write32(handle, network_updates__next_check_time);
            applet.LoadSave_Write32(handle, network_updates__last_mktg_version_downloaded);
            applet.LoadSave_Write32(handle, network_updates__cur_mktg_version_downloaded);
            applet.LoadSave_Write32(handle, network_updates__cmshop_id__gmg);
            applet.LoadSave_Write16(handle, (short) (get_more_games__last_version_seen));
            applet.LoadSave_Write16(handle, (short) (get_more_games__cur_available_version));
            applet.LoadSave_WriteBool(handle, network_updates__auto_check);

            applet.LoadSave_WriteBool(handle, not_first_launch_ever);
            applet.LoadSave_WriteBool(handle, dont_need_to_show_data_plan);

            int username_len = 0;
            int password_len = 0;

            // Both lengths come before both strings; each char is stored as one 16-bit unit.
            if (m_GS60_Leaderboard.username==null) {
                applet.LoadSave_Write32(handle, 0);
            } else {
                username_len = m_GS60_Leaderboard.username.length();
                applet.LoadSave_Write32(handle, username_len);
            }

            if (m_GS60_Leaderboard.userpassword==null) {
                applet.LoadSave_Write32(handle, 0);
            } else {
                password_len = m_GS60_Leaderboard.userpassword.length();
                applet.LoadSave_Write32(handle, password_len);
            }

            for (int j=0; j<username_len; j++)
                applet.LoadSave_Write16(handle, (short) (m_GS60_Leaderboard.username.charAt(j)));
            for (int j=0; j<password_len; j++)
                applet.LoadSave_Write16(handle, (short) (m_GS60_Leaderboard.userpassword.charAt(j)));

            // 64-bit values are written as low half, then high half
            applet.LoadSave_Write32(handle, (int) (current_bankroll));
            // Low word first: a value of 0x100000005 is written as 5, then 1.
            applet.LoadSave_Write32(handle, (int) (current_bankroll >> 32));
            applet.LoadSave_Write32(handle, (int) (current_played_money));
            applet.LoadSave_Write32(handle, (int) (current_played_money >> 32));
            applet.LoadSave_Write32(handle, current_unplayed_money);
            applet.LoadSave_Write32(handle, (int) (current_earned_money_before_sync_w_server));
            applet.LoadSave_Write32(handle, (int) (current_earned_money_before_sync_w_server >> 32));
            applet.LoadSave_Write32(handle, total_wage_not_conveted_to_rcs);
            // One byte of achievements_tracker.
            applet.LoadSave_WriteArray8(handle, achievements_tracker, 1);

            for (int j=0; j<1; j++)
            {
                applet.LoadSave_Write32(handle, achievements_total_complete_count[j]);
                applet.LoadSave_Write32(handle, achievements_last_complete_count[j]);
            }
            applet.LoadSave_Write32(handle, achievements_available_reward_points);
            applet.LoadSave_Write32(handle, achievements_last_reward_points);

            // All 8 purchased-bit words.
            for (int i=0; i<1; i++)
                for (int j=0; j<8; j++)
                    applet.LoadSave_Write32(handle, (int) (rewards_store_purchased_list[i][j]));


            StringBuffer sb = new StringBuffer(512);
            applet.LoadSave_Write32(handle, num_of_get_more_chips);
            // Per chip package: amount, description (length, then chars), price id (the same way),
            // display index and tracking index.
            for (int i=0; i<num_of_get_more_chips; i++)
            {
                applet.LoadSave_Write32(handle, menu_mgr.get_more_chips_amount[i]);
                sb.setLength(0);
                sb.append(menu_mgr.get_more_chips_description[i]);
                applet.LoadSave_Write32(handle,  (sb.length()));
                for (int j=0;j<sb.length();j++)
                {
                    char t='\0';
                    if (j<sb.length()) t=sb.charAt(j);
                    applet.LoadSave_Write16(handle,  (short) (t));
                }
                sb.setLength(0);
                sb.append(menu_mgr.get_more_chips_price_id[i]);
                applet.LoadSave_Write32(handle,  (sb.length()));
                for (int j=0;j<sb.length();j++)
                {
                    char t='\0';
                    if (j<sb.length()) t=sb.charAt(j);
                    applet.LoadSave_Write16(handle,  (short) (t));
                }
                applet.LoadSave_Write32(handle, menu_mgr.get_more_chips_index[i]);
                applet.LoadSave_Write32(handle, menu_mgr.get_more_chips_tracking_index[i]);
            }
            sb.setLength(0);
            sb.append(cashier_shout_out_text);
            applet.LoadSave_Write32(handle,  (sb.length()));
            for (int j=0;j<sb.length();j++)
            {
                char t='\0';
                if (j<sb.length()) t=sb.charAt(j);
                applet.LoadSave_Write16(handle,  (short) (t));
            }
            applet.LoadSave_WriteBool(handle, entered_get_more_chips);
            applet.LoadSave_WriteBool(handle, proj_canvas.entered_bonus_game_before);

            // min_bankroll_threshold is stored as its low 32 bits.
            applet.LoadSave_Write32(handle, (int) (min_bankroll_threshold));
            applet.LoadSave_Write32(handle, last_bankroll_reset_time);

            applet.LoadSave_Write32(handle, slot_select_new_bitmasks);
            applet.LoadSave_Write32(handle, unlock_notice_bitmask);

            applet.LoadSave_WriteBool(handle, sound_option_on);

            applet.LoadSave_WriteBool(handle, rating_dialog_shown);
            applet.LoadSave_Write32(handle, num_of_app_launch);
            applet.LoadSave_Write32(handle, chip_on_sale_bitmask);
            applet.LoadSave_Write32(handle, num_of_on_sale_casino);
            // On-sale item ids, count first.
            for (int i=0; i<num_of_on_sale_casino; ++i)
                applet.LoadSave_Write32(handle, casino_on_sale_list[i]);

            applet.LoadSave_Write32(handle, rating_dialog__consecutive_launch_counter);

            // zero-terminated string
            sb.setLength(0);
            sb.append(applet.i3_downloaded_gmg_url);
            for (int i=0; i<sb.length(); ++i)
                applet.LoadSave_Write16(handle, (short) sb.charAt(i));
            applet.LoadSave_Write16(handle, 0);

            applet.LoadSave_Write32(handle, total_leaderboard_time);

            // Usage counters in UsageTracking_Save's format.
            applet.UsageTracking_Save(handle);

            applet.LoadSave_Write32(handle,  network_update_check_time);

            applet.LoadSave_Write32(handle,  menu_mgr.network_updates__no_update_version);
            applet.LoadSave_Write32(handle,  menu_mgr.network_updates__displayed_time);

        } catch (Exception e) {
        }
        if (handle != null) {
            try {
                handle.close();
            } catch (Exception e) {}
        }
        if (error_occurred) {
            FlagDiskFull = 1;
            try {
                GS60_Android_Main.gs60_android_main.deleteFile("slot.sav");
            } catch (Exception e) {
            }
        } 
        return !error_occurred;
    }

    /**
     * Restores the profile from slot.sav in PROJ_SavePref's order. A missing file or a tag other
     * than 12 leaves file_in null; every read then returns 0 or false, not_first_launch_ever reads
     * false, and the first-launch defaults below apply: bankroll 10000, five chip packages,
     * threshold 1000 and sound on.
     */
    public void PROJ_LoadPref()
    {
        StringBuffer title1;

        title1 = new StringBuffer (512);

        FileInputStream file_in = null;

        int stream_ver;

        try{
            file_in = GS60_Android_Main.gs60_android_main.openFileInput ("slot.sav");

            if (file_in != null)
            {
                stream_ver = applet.LoadSave_ReadU8 (file_in);

                //  Discard save data of another version
                if (stream_ver != 12)
                {
                    if (file_in != null)
                    {
                        try{file_in.close();}catch(Exception e){}
                    }

                    file_in = null;
                }
            }

        }catch(Exception e){
            file_in = null;
        }

        try
        {
            {
                int low_word;
                int high_word;

                //  The network identifier
                network__userid = applet.LoadSave_ReadS32(file_in);

                network_updates__next_check_time = applet.LoadSave_ReadS32(file_in);
                // 0 means never set: the first check falls due PROJ_NET_DL_FIRST_CHECK_SEC seconds
                // from now, which is 0 since that tag is not in the external table.
                if( network_updates__next_check_time == 0 )
                {
                    network_updates__next_check_time = (int)(System.currentTimeMillis() / 1000L) + applet.ExternalParam_GetInt__DontCallMe_UseMacroInstead ("PROJ_NET_DL_FIRST_CHECK_SEC", 0);
                }
                network_updates__last_mktg_version_downloaded = applet.LoadSave_ReadS32(file_in);
                network_updates__cur_mktg_version_downloaded = applet.LoadSave_ReadS32(file_in);
                network_updates__cmshop_id__gmg = applet.LoadSave_ReadS32(file_in);
                get_more_games__last_version_seen = applet.LoadSave_ReadS16(file_in);
                get_more_games__cur_available_version = applet.LoadSave_ReadS16(file_in);
                network_updates__auto_check = applet.LoadSave_ReadBool(file_in);

                not_first_launch_ever = applet.LoadSave_ReadBool(file_in);

                //  For showing data plan
                dont_need_to_show_data_plan = applet.LoadSave_ReadBool(file_in);

                final int username_len = applet.LoadSave_ReadS32(file_in);
                final int userpass_len = applet.LoadSave_ReadS32(file_in);

                if( username_len > 0 )
                {
                    char ch;

                    for( int J = 0; J < username_len; J++ )
                    {
                        ch = (char )applet.LoadSave_ReadU16(file_in);
                        title1.append (ch);
                    }

                    m_GS60_Leaderboard.username = null;
                    m_GS60_Leaderboard.username = title1.toString ();
                }

                if( userpass_len > 0 )
                {
                    title1.setLength (0);

                    char ch;

                    for( int J = 0; J < userpass_len; J++ )
                    {
                        ch = (char )applet.LoadSave_ReadU16(file_in);
                        title1.append (ch);
                    }

                    m_GS60_Leaderboard.userpassword = null;
                    m_GS60_Leaderboard.userpassword = title1.toString();
                }

                //  64-bit values are stored as low word, then high word
                low_word = applet.LoadSave_ReadS32(file_in);
                high_word = applet.LoadSave_ReadS32(file_in);
                // The low word is masked so its sign does not spill into the high half.
                current_bankroll = low_word & 0xFFFFFFFFL;
                current_bankroll |= ((long)high_word<<32);

                //  Starting bankroll on first launch
                if( not_first_launch_ever == false  )
                {
                    current_bankroll = 10000;   //  Initial amount
                }

                low_word = applet.LoadSave_ReadS32(file_in);
                high_word = applet.LoadSave_ReadS32(file_in);
                current_played_money = low_word & 0xFFFFFFFFL;
                current_played_money |= ((long)high_word<<32);

                //	Fold the pending money back into the bankroll
                current_bankroll += current_played_money;
                current_played_money = 0;

                current_unplayed_money = applet.LoadSave_ReadS32(file_in);

                current_bankroll += current_unplayed_money;
                current_unplayed_money = 0;

                low_word = applet.LoadSave_ReadS32(file_in);
                high_word = applet.LoadSave_ReadS32(file_in);
                current_earned_money_before_sync_w_server = low_word & 0xFFFFFFFFL;
                current_earned_money_before_sync_w_server |= ((long)high_word<<32);
                total_wage_not_conveted_to_rcs = applet.LoadSave_ReadS32(file_in);


                {
                    //  For accomplishment module
                    applet.LoadSave_ReadArray8(file_in, achievements_tracker, 1);

                    for( int J=0; J<1; J++ )
                    {
                        achievements_total_complete_count[J] = applet.LoadSave_ReadS32(file_in);
                        achievements_last_complete_count[J] = applet.LoadSave_ReadS32(file_in);
                    }

                    achievements_available_reward_points = applet.LoadSave_ReadS32(file_in);
                    achievements_last_reward_points = applet.LoadSave_ReadS32(file_in);

                    for( int I=0; I<1; I++ )
                    {
                        for( int J=0; J<8; J++ )
                        {
                            rewards_store_purchased_list[I][J] = (int)applet.LoadSave_ReadS32(file_in);
                        }
                    }
                }

                num_of_get_more_chips = applet.LoadSave_ReadS32(file_in);

                for( int J=0; J<num_of_get_more_chips; J++ )
                {
                    menu_mgr.get_more_chips_amount[J] = applet.LoadSave_ReadS32(file_in);

                    //  Description
                    title1.setLength (0);

                    int char_len = applet.LoadSave_ReadS32(file_in);
                    title1.setLength (0);

                    char ch;

                    for( int J1 = 0; J1 < char_len; J1++ )
                    {
                        ch = (char )applet.LoadSave_ReadU16(file_in);

                        // Zero units are skipped, not kept.
                        if( ch == (char) 0 ) continue;

                        title1.append (ch);
                    }

                    menu_mgr.get_more_chips_description[J] = null;
                    menu_mgr.get_more_chips_description[J] = title1.toString();

                    //  Price id
                    title1.setLength (0);

                    char_len = applet.LoadSave_ReadS32(file_in);
                    title1.setLength (0);

                    char ch2;

                    for( int J1 = 0; J1 < char_len; J1++ )
                    {
                        ch2 = (char )applet.LoadSave_ReadU16(file_in);

                        if( ch2 == (char) 0 ) continue;

                        title1.append (ch2);

                    }

                    menu_mgr.get_more_chips_price_id[J] = null;
                    menu_mgr.get_more_chips_price_id[J] = title1.toString();

                    menu_mgr.get_more_chips_index[J] = applet.LoadSave_ReadS32(file_in);
                    menu_mgr.get_more_chips_tracking_index[J] = applet.LoadSave_ReadS32(file_in);
                }

                if( not_first_launch_ever == false )
                {
                    num_of_get_more_chips = 5;

                    // Package 0 keeps amount 0, which the cashier draws as a text row instead of
                    // an amount and a price.
                    applet.menu_mgr.get_more_chips_description[1] = new String ("Chip Package 1");
                    applet.menu_mgr.get_more_chips_description[2] = new String ("Chip Package 2");
                    applet.menu_mgr.get_more_chips_description[3] = new String ("Chip Package 3");
                    applet.menu_mgr.get_more_chips_description[4] = new String ("Chip Package 4");

                    applet.menu_mgr.get_more_chips_price_id[1] = "FREE_SLOT_BUCKET_5";
                    applet.menu_mgr.get_more_chips_price_id[2] = "FREE_SLOT_BUCKET_8";
                    applet.menu_mgr.get_more_chips_price_id[3] = "FREE_SLOT_BUCKET_13";
                    applet.menu_mgr.get_more_chips_price_id[4] = "FREE_SLOT_BUCKET_17";

                    applet.menu_mgr.get_more_chips_amount[1] = 200;
                    applet.menu_mgr.get_more_chips_amount[2] = 4000;
                    applet.menu_mgr.get_more_chips_amount[3] = 12500;
                    applet.menu_mgr.get_more_chips_amount[4] = 45000;



                    for( int J=0; J<applet.num_of_get_more_chips; J++ )
                    {
                        applet.menu_mgr.get_more_chips_index[J] = J;
                        // Display index J and tracking index J - 1.
                        applet.menu_mgr.get_more_chips_tracking_index[J] = J - 1;
                    }

                    applet.menu_mgr.get_more_chips_amount[0] = 0;
                }

                //  First and last index the same: reset the indices
                if( num_of_get_more_chips > 0 &&
                        menu_mgr.get_more_chips_index[0] == menu_mgr.get_more_chips_index[num_of_get_more_chips-1] )
                {
                    for( int J=0; J<num_of_get_more_chips; J++ )
                    {
                        menu_mgr.get_more_chips_index[J] = J - 1;
                    }
                }



                //  Get the cashier shout out text
                title1.setLength (0);

                int char_len = applet.LoadSave_ReadS32(file_in);

                title1.setLength (0);

                for( int J = 0; J < char_len; J++ )
                {
                    char ch = (char )applet.LoadSave_ReadU16(file_in);

                    if( ch == (char) 0 ) continue;

                    title1.append (ch);
                }

                cashier_shout_out_text = null;

                // Fewer than 2 saved characters, a missing file included, give the default text.
                if( char_len < 2 )
                {
                    cashier_shout_out_text = new String ("You're out of chips. Buy more from me, or get 10 for free tomorrow.");
                }
                else
                {
                    cashier_shout_out_text = title1.toString();
                }

                entered_get_more_chips = applet.LoadSave_ReadBool(file_in);

                proj_canvas.entered_bonus_game_before = applet.LoadSave_ReadBool(file_in);

                min_bankroll_threshold = applet.LoadSave_ReadS32(file_in);

                last_bankroll_reset_time = applet.LoadSave_ReadS32(file_in);

                if( last_bankroll_reset_time == 0 )
                {
                    min_bankroll_threshold = 1000;   //  Initial amount

                    //  Counted in 4-hour periods
                    last_bankroll_reset_time = (int)(System.currentTimeMillis() / 1000L ) / 14400;
                }

                //  Slot selection screen select icon
                slot_select_new_bitmasks = applet.LoadSave_ReadS32(file_in);     //  The new slot bitmask
                unlock_notice_bitmask = applet.LoadSave_ReadS32(file_in);


                sound_option_on = applet.LoadSave_ReadBool(file_in);

                if( not_first_launch_ever == false )
                {
                    sound_option_on = true;
                }

                // Sound and music follow the one saved option.
                m_GS60_SoundMgr.EnableSound (sound_option_on);
                m_GS60_SoundMgr.EnableMusic (sound_option_on);

                rating_dialog_shown = applet.LoadSave_ReadBool(file_in);

                num_of_app_launch = applet.LoadSave_ReadS32(file_in);

                chip_on_sale_bitmask = applet.LoadSave_ReadS32(file_in);
                num_of_on_sale_casino = applet.LoadSave_ReadS32(file_in);


                for( int I=0; I<num_of_on_sale_casino; I++ )
                {

                    casino_on_sale_list[I] = applet.LoadSave_ReadS32(file_in);
                }

                //  The launch counters
                rating_dialog__consecutive_launch_counter =  applet.LoadSave_ReadS32(file_in);

                //	Load up the get more games URL, zero-terminated
                title1.setLength (0);

                title1.setLength (0);

                while( true )
                {
                    char ch = (char )applet.LoadSave_ReadU16(file_in);

                    if( ch == (char) 0 ) break;

                    title1.append (ch);
                }

                applet.i3_downloaded_gmg_url = title1.toString ();

                total_leaderboard_time = applet.LoadSave_ReadS32(file_in);

                //  VM usage tracking
                applet.UsageTracking_Load(file_in);

                network_update_check_time = applet.LoadSave_ReadS32(file_in);
                if( network_update_check_time == 0 )
                {
                    //	First time: counted in days
                    network_update_check_time = (((int)(System.currentTimeMillis() / 1000L) )) / (60 * 60 * 24 );
                }

                menu_mgr.network_updates__no_update_version = applet.LoadSave_ReadS32(file_in);
                menu_mgr.network_updates__displayed_time = applet.LoadSave_ReadS32(file_in);

                // Set only after a full read, so the next save records that this was not the first
                // launch.
                not_first_launch_ever = true;

                applet.gs60_save_data_loaded = true;

            }




        }
        catch (Exception e)
        {}






        if( file_in != null )
        {
            try{file_in.close();}catch(Exception e){}
        }

        GS60_Android_Main.gs60_android_tapjoy.updateTapjoyPoints();
    }

    public int PROJ_DrawButtonAreaTitle(boolean draw, int x, int y, int w, int h)
    {
        return 0;
    }

    /**
     * Draws the per-menu background: the slot-select carousel for menu 18, the cashier for menus
     * 227 and 228, and the animated frame for the rest. Before that it adds up leaderboard time
     * and runs the bankroll and daily update checks.
     */
    public void PROJ_DrawMenuBackgroundOverlay() {
        int elapsed;
        int now = (int) SystemClock.uptimeMillis();
        // Adds the time spent on menu 135 since the last frame to total_leaderboard_time.
        if (this.menu_mgr.cur_menu_id == 135 && (elapsed = now - this.enter_leaderboard_time) > 0) {
            this.total_leaderboard_time += elapsed;
            this.enter_leaderboard_time = now;
        }
        boolean reset_bankroll;
        // Checks for a low bankroll on these menus unless the prompt is already up.
        if ((this.menu_mgr.cur_menu_id == 18 || this.menu_mgr.cur_menu_id == 101 || this.menu_mgr.cur_menu_id == 20 || this.menu_mgr.cur_menu_id == 21 || this.menu_mgr.cur_menu_id == 38 || this.menu_mgr.cur_menu_id == 37 || this.menu_mgr.cur_menu_id == 36 || this.menu_mgr.cur_menu_id == 35 || this.menu_mgr.cur_menu_id == 32 || this.menu_mgr.cur_menu_id == 33) && !this.prompt_to_reset_bankroll) {
            reset_bankroll = CheckToResetBankroll(false);
        } else {
            reset_bankroll = false;
        }
        // A day roll-over opens menu 143 when a network is available and neither a bankroll reset,
        // menu 28, nor menu 18 with the prompt is in the way.
        if (this.applet.must_check_for_updates_due_to_midnight_rollover && GS60_Net.GetCurrentNetworkType() != 0 && !reset_bankroll && this.menu_mgr.cur_menu_id != 28 && (this.menu_mgr.cur_menu_id != 18 || !this.prompt_to_reset_bankroll)) {
            this.applet.must_check_for_updates_due_to_midnight_rollover = false;
            this.menu_mgr.ActivateMenu(143);
        } else if (this.menu_mgr.cur_menu_id == 18) {
            RotateMenuLock();
            // Slot pitch p is rows 40 + 266. The centred machine is thumbnail_x / p rounded, and
            // cur_machine_offset is how far thumbnail_x lies past it: with p 200 and thumbnail_x
            // 450, machine 2 and offset 50.
            int cur_machine = (this.menu_slot_select_cur_thumbnail_x + (((this.applet.positional_data != null ? this.applet.positional_data[0][40] : 1) + (this.applet.positional_data != null ? this.applet.positional_data[0][266] : 1)) / 2)) / ((this.applet.positional_data != null ? this.applet.positional_data[0][40] : 1) + (this.applet.positional_data != null ? this.applet.positional_data[0][266] : 1));
            int cur_machine_offset = (this.menu_slot_select_cur_thumbnail_x + (((this.applet.positional_data != null ? this.applet.positional_data[0][40] : 1) + (this.applet.positional_data != null ? this.applet.positional_data[0][266] : 1)) / 2)) % ((this.applet.positional_data != null ? this.applet.positional_data[0][40] : 1) + (this.applet.positional_data != null ? this.applet.positional_data[0][266] : 1)) - (((this.applet.positional_data != null ? this.applet.positional_data[0][40] : 1) + (this.applet.positional_data != null ? this.applet.positional_data[0][266] : 1)) / 2);
            if (this.menu_slot_select_animate_direction != 0 && this.menu_slot_select_sliding) {
                int elapsed_time = now - this.menu_slot_select_animating_time;
                // Moves every 30 ms or more by screen width * elapsed / 300 pixels, done in 14-bit
                // fixed point: 80 pixels after 30 ms on an 800-wide screen.
                if (elapsed_time >= 30) {
                    boolean stop_scrolling = false;
                    // 14-bit fixed point: slides one screen width per 300 ms
                    int distance = (int) ((((long) ((this.applet.dph_screen_w__use_macro_instead << 14) / 300)) * (elapsed_time << 14)) >> 14);
                    this.menu_slot_select_cur_thumbnail_x += this.menu_slot_select_animate_direction * (distance >> 14);
                    this.menu_slot_select_animating_time = now;
                    if (this.menu_slot_select_animate_direction > 0) {
                        // Stops at the target slot: the one the slide started from, plus one more
                        // when drag_one_slot is set.
                        if (this.menu_slot_select_cur_thumbnail_x >= ((this.applet.positional_data != null ? this.applet.positional_data[0][266] : 1) + (this.applet.positional_data != null ? this.applet.positional_data[0][40] : 1)) * (this.menu_slot_select_start_sliding_machine + this.drag_one_slot)) {
                            this.menu_slot_select_cur_thumbnail_x = ((this.applet.positional_data != null ? this.applet.positional_data[0][266] : 1) + (this.applet.positional_data != null ? this.applet.positional_data[0][40] : 1)) * (this.menu_slot_select_start_sliding_machine + this.drag_one_slot);
                            stop_scrolling = true;
                        }
                    } else if (this.menu_slot_select_animate_direction < 0 && this.menu_slot_select_cur_thumbnail_x <= ((this.applet.positional_data != null ? this.applet.positional_data[0][266] : 1) + (this.applet.positional_data != null ? this.applet.positional_data[0][40] : 1)) * (this.menu_slot_select_start_sliding_machine - this.drag_one_slot)) {
                        this.menu_slot_select_cur_thumbnail_x = ((this.applet.positional_data != null ? this.applet.positional_data[0][266] : 1) + (this.applet.positional_data != null ? this.applet.positional_data[0][40] : 1)) * (this.menu_slot_select_start_sliding_machine - this.drag_one_slot);
                        stop_scrolling = true;
                    }
                    // Clamped between the first and last machine.
                    if (this.menu_slot_select_cur_thumbnail_x < 0) {
                        stop_scrolling = true;
                        this.menu_slot_select_cur_thumbnail_x = 0;
                    } else {
                        int cur_thumbnail_x = this.menu_slot_select_cur_thumbnail_x;
                        int max_thumbnail_x;
                        if (this.casino_data_num_of_machines > 1) {
                            max_thumbnail_x = ((this.applet.positional_data != null ? this.applet.positional_data[0][266] : 1) + (this.applet.positional_data != null ? this.applet.positional_data[0][40] : 1)) * (this.casino_data_num_of_machines - 1);
                        } else {
                            max_thumbnail_x = 0;
                        }
                        if (cur_thumbnail_x > max_thumbnail_x) {
                            stop_scrolling = true;
                            this.menu_slot_select_cur_thumbnail_x = this.casino_data_num_of_machines > 1 ? ((this.applet.positional_data != null ? this.applet.positional_data[0][266] : 1) + (this.applet.positional_data != null ? this.applet.positional_data[0][40] : 1)) * (this.casino_data_num_of_machines - 1) : 0;
                        }
                    }
                    if (stop_scrolling) {
                        // When the slide stops, the centred machine becomes
                        // casino_current_machine.
                        this.casino_current_machine = this.menu_slot_select_cur_thumbnail_x / ((this.applet.positional_data != null ? this.applet.positional_data[0][40] : 1) + (this.applet.positional_data != null ? this.applet.positional_data[0][266] : 1));
                        cur_machine = this.menu_slot_select_cur_thumbnail_x / ((this.applet.positional_data != null ? this.applet.positional_data[0][40] : 1) + (this.applet.positional_data != null ? this.applet.positional_data[0][266] : 1));
                        cur_machine_offset = 0;
                        this.menu_slot_select_animate_direction = 0;
                        this.menu_slot_select_sliding = false;
                    }
                }
            }
            DrawCustomMenuBackground();
            // Centre card with unlock key 10014; its two neighbours on each side get 99999, which
            // registers no unlock hotspot for them.
            DrawSlotPreview(cur_machine, (this.applet.dph_screen_w__use_macro_instead >> 1) - cur_machine_offset, this.applet.positional_data != null ? this.applet.positional_data[0][42] : 1, 10014);
            DrawSlotPreview(cur_machine - 1, ((this.applet.dph_screen_w__use_macro_instead >> 1) - cur_machine_offset) - (((this.applet.positional_data != null ? this.applet.positional_data[0][266] : 1) + (this.applet.positional_data != null ? this.applet.positional_data[0][40] : 1)) * 1), this.applet.positional_data != null ? this.applet.positional_data[0][42] : 1, 99999);
            DrawSlotPreview(cur_machine - 2, ((this.applet.dph_screen_w__use_macro_instead >> 1) - cur_machine_offset) - (((this.applet.positional_data != null ? this.applet.positional_data[0][266] : 1) + (this.applet.positional_data != null ? this.applet.positional_data[0][40] : 1)) * 2), this.applet.positional_data != null ? this.applet.positional_data[0][42] : 1, 99999);
            DrawSlotPreview(cur_machine + 1, ((this.applet.dph_screen_w__use_macro_instead >> 1) - cur_machine_offset) + (this.applet.positional_data != null ? this.applet.positional_data[0][266] : 1) + (this.applet.positional_data != null ? this.applet.positional_data[0][40] : 1), this.applet.positional_data != null ? this.applet.positional_data[0][42] : 1, 99999);
            DrawSlotPreview(cur_machine + 2, ((this.applet.dph_screen_w__use_macro_instead >> 1) - cur_machine_offset) + (((this.applet.positional_data != null ? this.applet.positional_data[0][266] : 1) + (this.applet.positional_data != null ? this.applet.positional_data[0][40] : 1)) * 2), this.applet.positional_data != null ? this.applet.positional_data[0][42] : 1, 99999);
            if (this.menuTapjoyBtnImage == null || !this.menuTapjoyBtnImage.isLoaded()) {
                if (this.menuTapjoyBtnImage == null) {
                    this.menuTapjoyBtnImage = new GS60_Android_Image();
                }
                this.menuTapjoyBtnImage.LoadImage("/menu_tapjoy.png");
            }
            // Two frames side by side; the right one is drawn while the button is held.
            int width = this.menuTapjoyBtnImage.getWidth() / 2;
            int height = this.menuTapjoyBtnImage.getHeight();
            int x = (this.applet.dph_screen_w__use_macro_instead - width) - ((this.applet.dph_screen_w__use_macro_instead - (this.applet.positional_data != null ? this.applet.positional_data[0][226] : 1)) / 2);
            int y = this.applet.positional_data != null ? this.applet.positional_data[0][227] : 1;
            int frame_offset;
            if (this.touchscreen__cur_x < x || this.touchscreen__cur_x > x + width || this.touchscreen__cur_y < y || this.touchscreen__cur_y > y + height || !this.touchscreen__held) {
                frame_offset = 0;
            } else {
                // button held: show the pressed frame
                frame_offset = width;
            }
            this.menuTapjoyBtnImage.DrawSubImage(x, y, width, height, x - frame_offset, y, 16777215, 0);
            this.applet.NoClip();
            // Key 11102 on a tap.
            Touchscreen_HotspotRegistry_AddHotspot(x, y, width, height, 11102, 24);
        } else if (this.menu_mgr.cur_menu_id == 227 || this.menu_mgr.cur_menu_id == 228) {
            if (this.cashier_bg == null || !this.cashier_bg.isLoaded()) {
                if (this.cashier_bg == null) {
                    this.cashier_bg = new GS60_Android_Image();
                }
                this.cashier_bg.LoadImage("/menu_cash_bg.jpg");
            }
            // Tiles the background down the screen and fills any width it does not cover.
            for (int bg_y = 0; bg_y < this.applet.dph_screen_h__use_macro_instead; bg_y += this.cashier_bg.getHeight()) {
                this.cashier_bg.DrawImage(0, bg_y, 16777215, 0);
            }
            SetColor(2240036);
            if (this.cashier_bg.getWidth() < this.applet.dph_screen_w__use_macro_instead) {
                FillRect(this.cashier_bg.getWidth(), 0, dph_screen_w__use_macro_instead - this.cashier_bg.getWidth(), dph_screen_h__use_macro_instead);
            }
            if (this.cashier_window == null || !this.cashier_window.isLoaded()) {
                if (this.cashier_window == null) {
                    this.cashier_window = new GS60_Android_Image();
                }
                this.cashier_window.LoadImage("/menu_cash_window.png");
            }
            this.cashier_window.DrawImage(((this.applet.dph_screen_w__use_macro_instead - (this.applet.positional_data != null ? this.applet.positional_data[0][0] : 1)) >> 1) + (this.applet.positional_data != null ? this.applet.positional_data[0][47] : 1), this.applet.positional_data != null ? this.applet.positional_data[0][48] : 1, 16777215, 0);
            if (this.menu_mgr.menuVScrollArrowImage == null || !this.menu_mgr.menuVScrollArrowImage.isLoaded()) {
                if (this.menu_mgr.menuVScrollArrowImage == null) {
                    this.menu_mgr.menuVScrollArrowImage = new GS60_Android_Image();
                }
                this.menu_mgr.menuVScrollArrowImage.LoadImage("/menu_arrows.png");
            }
            this.applet.slot_font_text.SetFontAndColor(16777215, 0, 0);
            // Measures the shout-out text (char offset -1) to place the options below it.
            int cashier_shout_out_text_height = DrawWrappedText(false, this.cashier_shout_out_text, ((this.applet.positional_data != null ? this.applet.positional_data[0][47] : 1) + (this.applet.positional_data != null ? this.applet.positional_data[0][49] : 1)) + ((this.applet.dph_screen_w__use_macro_instead - (this.applet.positional_data != null ? this.applet.positional_data[0][0] : 1)) >> 1), (this.applet.positional_data != null ? this.applet.positional_data[0][48] : 1) + (this.applet.positional_data != null ? this.applet.positional_data[0][50] : 1), this.applet.positional_data != null ? this.applet.positional_data[0][59] : 1, this.applet.dph_screen_h__use_macro_instead, 0, 0, GetFontHeight() >> 1, 0, 0, -1);
            this.cashier_option_y = (this.applet.positional_data != null ? this.applet.positional_data[0][48] : 1) + (this.applet.positional_data != null ? this.applet.positional_data[0][50] : 1) + cashier_shout_out_text_height + (this.applet.positional_data != null ? this.applet.positional_data[0][54] : 1) + ((this.applet.positional_data != null ? this.applet.positional_data[0][61] : 1) << 1) + (this.menu_mgr.menuVScrollArrowImage.getHeight() / 2);
            // Options per page: the height left below the first option, less half an arrow, over
            // one row (rows 53 + 54): (800 - 300 - 20) / 100 gives 4.
            this.cashier_option_per_page = ((this.applet.dph_screen_h__use_macro_instead - this.cashier_option_y) - (this.applet.menu_mgr.menuVScrollArrowImage.getHeight() / 2)) / ((this.applet.positional_data != null ? this.applet.positional_data[0][53] : 1) + (this.applet.positional_data != null ? this.applet.positional_data[0][54] : 1));
            if (this.cashier_bubble == null || !this.cashier_bubble.isLoaded()) {
                if (this.cashier_bubble == null) {
                    this.cashier_bubble = new GS60_Android_Image();
                }
                this.cashier_bubble.LoadImage("/menu_cash_tbubble.png");
            }
            int bubble_h = this.cashier_bubble.getHeight();
            int bubble_w = this.cashier_bubble.getWidth();
            // The speech bubble and its text show only when coming from get_more_chips_from 1 or
            // with an empty bankroll.
            if (this.menu_mgr.get_more_chips_from == 1 || this.current_bankroll == 0) {
                DrawExpandingBoxEx(this.cashier_bubble, ((this.applet.positional_data != null ? this.applet.positional_data[0][47] : 1) + (this.applet.positional_data != null ? this.applet.positional_data[0][49] : 1)) - (this.applet.positional_data != null ? this.applet.positional_data[0][61] : 1) + ((this.applet.dph_screen_w__use_macro_instead - (this.applet.positional_data != null ? this.applet.positional_data[0][0] : 1)) >> 1), ((this.applet.positional_data != null ? this.applet.positional_data[0][48] : 1) + (this.applet.positional_data != null ? this.applet.positional_data[0][50] : 1)) - (this.applet.positional_data != null ? this.applet.positional_data[0][61] : 1), (this.applet.positional_data != null ? this.applet.positional_data[0][59] : 1) + ((this.applet.positional_data != null ? this.applet.positional_data[0][61] : 1) << 1), (this.applet.positional_data != null ? this.applet.positional_data[0][60] : 1) + cashier_shout_out_text_height + ((this.applet.positional_data != null ? this.applet.positional_data[0][61] : 1) << 1), bubble_w, bubble_h, bubble_w / 3, bubble_h / 3, 1);
                DrawWrappedText(true, this.cashier_shout_out_text, ((this.applet.positional_data != null ? this.applet.positional_data[0][47] : 1) + (this.applet.positional_data != null ? this.applet.positional_data[0][49] : 1)) + ((this.applet.dph_screen_w__use_macro_instead - (this.applet.positional_data != null ? this.applet.positional_data[0][0] : 1)) >> 1), (this.applet.positional_data != null ? this.applet.positional_data[0][48] : 1) + (this.applet.positional_data != null ? this.applet.positional_data[0][50] : 1), this.applet.positional_data != null ? this.applet.positional_data[0][59] : 1, this.applet.dph_screen_h__use_macro_instead, 0, 0, GetFontHeight() >> 1, 0, 0, -1);
            }
            int frame = 0;
            int x = (this.applet.positional_data != null ? this.applet.positional_data[0][51] : 1) + ((this.applet.dph_screen_w__use_macro_instead - (this.applet.positional_data != null ? this.applet.positional_data[0][0] : 1)) >> 1);
            int y = this.cashier_option_y;
            // scroll arrows blink every half second
            if ((((int) SystemClock.uptimeMillis()) & 0x7fffffff) % 1000 < 500) {
                frame = 1;
            }
            int arrow_h = this.menu_mgr.menuVScrollArrowImage.getHeight() / 2;
            int arrow_w = this.menu_mgr.menuVScrollArrowImage.getWidth() / 2;
            // Up arrow and key 10 only when options are scrolled off the top; the down arrow and
            // key 11 only when more follow.
            if (this.menu_mgr.top_get_more_chip_option > 0) {
                this.menu_mgr.menuVScrollArrowImage.DrawSubImage(x + (((this.applet.positional_data != null ? this.applet.positional_data[0][52] : 1) - arrow_w) >> 1), (y - arrow_h) - (this.applet.positional_data != null ? this.applet.positional_data[0][54] : 1), arrow_w, arrow_h, x + (((this.applet.positional_data != null ? this.applet.positional_data[0][52] : 1) - arrow_w) >> 1), ((y - arrow_h) - (this.applet.positional_data != null ? this.applet.positional_data[0][54] : 1)) - (arrow_h * frame), 16777215, 0);
                this.applet.NoClip();
                Touchscreen_HotspotRegistry_AddHotspot((((this.applet.positional_data != null ? this.applet.positional_data[0][52] : 1) - arrow_w) >> 1) + x - 4, ((y - arrow_h) - (this.applet.positional_data != null ? this.applet.positional_data[0][54] : 1)) - 4, arrow_w + 8, arrow_h + 8, 10, 24);
            }
            for (int option = 0; option < this.cashier_option_per_page; option++) {
                if (this.menu_mgr.top_get_more_chip_option + option < this.num_of_get_more_chips) {
                    boolean hilight;
                    if (this.menu_mgr.top_get_more_chip_option + option == this.menu_mgr.selected_get_more_chip_option) {
                        hilight = true;
                    } else {
                        hilight = false;
                    }
                    int chip_index = this.menu_mgr.get_more_chips_index[this.menu_mgr.top_get_more_chip_option + option];
                    // Amount-0 rows need no store item; any other row whose price id the store
                    // does not list sends the player to menu 233 and stops drawing.
                    if (this.menu_mgr.get_more_chips_amount[chip_index] == 0 || this.applet.m_GS60_MicrotransactionMgr.statusQueryResult_IsItemValid(this.menu_mgr.get_more_chips_price_id[chip_index])) {
                        if ((hilight ? 1 : 2) != 0) {
                            if (this.applet.menu_button_bg[(hilight ? 1 : 2) - 1] == null || !this.applet.menu_button_bg[(hilight ? 1 : 2) - 1].isLoaded()) {
                                if (this.applet.menu_button_bg[(hilight ? 1 : 2) - 1] == null) {
                                    this.applet.menu_button_bg[(hilight ? 1 : 2) - 1] = new GS60_Android_Image();
                                }
                                this.applet.menu_button_bg[(hilight ? 1 : 2) - 1].LoadImage("/menu_bar" + (hilight ? 1 : 2) + ".png");
                            }
                            this.applet.DrawExpandingBoxEx(this.applet.menu_button_bg[(hilight ? 1 : 2) - 1], x, y, this.applet.positional_data != null ? this.applet.positional_data[0][52] : 1, this.applet.positional_data != null ? this.applet.positional_data[0][53] : 1, this.applet.menu_button_bg[(hilight ? 1 : 2) - 1].getWidth(), this.applet.menu_button_bg[(hilight ? 1 : 2) - 1].getHeight(), this.applet.menu_button_bg[(hilight ? 1 : 2) - 1].getWidth() / 3, this.applet.menu_button_bg[(hilight ? 1 : 2) - 1].getHeight() / 3, 1);
                        }
                        if (hilight) {
                            this.applet.slot_font_menu.SetFontAndColor(0, 16679206, 0);
                        } else {
                            this.applet.slot_font_menu.SetFontAndColor(0, 16679206, 0);
                        }
                        // Zero-amount rows show text entry 174 instead of an amount and a price.
                        if (this.menu_mgr.get_more_chips_amount[chip_index] == 0) {
                            this.menu_mgr.sb_small.setLength(0);
                            this.applet.external_text_mgr.AppendStringBuffer(this.menu_mgr.sb_small, 0, 174);
                            // measure first, then draw vertically centred in the button
                            DrawWrappedText(true, this.menu_mgr.sb_small.toString(), x + ((this.applet.positional_data != null ? this.applet.positional_data[0][52] : 1) / 2), y + (((this.applet.positional_data != null ? this.applet.positional_data[0][53] : 1) - DrawWrappedText(false, this.menu_mgr.sb_small.toString(), x + ((this.applet.positional_data != null ? this.applet.positional_data[0][52] : 1) / 2), y, (this.applet.positional_data != null ? this.applet.positional_data[0][52] : 1) - (GetFontHeight() >> 1), this.applet.dph_screen_h__use_macro_instead, 0, 0, GetFontHeight() >> 1, 0, 1, -1)) / 2), (this.applet.positional_data != null ? this.applet.positional_data[0][52] : 1) - (GetFontHeight() >> 1), this.applet.dph_screen_h__use_macro_instead, 0, 0, GetFontHeight() >> 1, 0, 1, -1);
                        } else {
                            this.menu_mgr.sb_small.setLength(0);
                            this.applet.external_text_mgr.AppendStringBuffer(this.menu_mgr.sb_small, 0, 136);
                            // The amount line is text 136 plus the amount; the price line is text
                            // 137 plus the store's price.
                            ConvertIntToString(this.menu_mgr.get_more_chips_amount[chip_index], false, 'N', this.menu_mgr.sb_small);
                            this.applet.DrawString(this.menu_mgr.sb_small.toString(), x + ((this.applet.positional_data != null ? this.applet.positional_data[0][52] : 1) >> 1), y + (this.applet.positional_data != null ? this.applet.positional_data[0][55] : 1), 1);
                            this.menu_mgr.sb_small.setLength(0);
                            this.applet.external_text_mgr.AppendStringBuffer(this.menu_mgr.sb_small, 0, 137);
                            this.menu_mgr.sb_small.append(this.applet.m_GS60_MicrotransactionMgr.statusQueryResult_GetItemPrice(this.menu_mgr.get_more_chips_price_id[chip_index]));
                            this.applet.DrawString(this.menu_mgr.sb_small.toString(), x + ((this.applet.positional_data != null ? this.applet.positional_data[0][52] : 1) >> 1), (y + (this.applet.positional_data != null ? this.applet.positional_data[0][55] : 1)) + (this.applet.positional_data != null ? this.applet.positional_data[0][56] : 1), 1);
                            // Sale sign chosen by the row's on-screen position in
                            // chip_on_sale_bitmask.
                            if (((this.applet.chip_on_sale_bitmask >> option) & 1) == 1) {
                                if (this.chip_package_on_sale_sign == null || !this.chip_package_on_sale_sign.isLoaded()) {
                                    if (this.chip_package_on_sale_sign == null) {
                                        this.chip_package_on_sale_sign = new GS60_Android_Image();
                                    }
                                    this.chip_package_on_sale_sign.LoadImage("/menu_sale.png");
                                }
                                this.chip_package_on_sale_sign.DrawImage(x + (this.applet.positional_data != null ? this.applet.positional_data[0][57] : 1), y + (this.applet.positional_data != null ? this.applet.positional_data[0][58] : 1), 16777215, 0);
                            }
                        }
                    } else {
                        this.menu_mgr.ActivateMenu(233);
                        return;
                    }
                }
                y += (this.applet.positional_data != null ? this.applet.positional_data[0][54] : 1) + (this.applet.positional_data != null ? this.applet.positional_data[0][53] : 1);
            }
            if (this.menu_mgr.top_get_more_chip_option + this.cashier_option_per_page < this.applet.num_of_get_more_chips) {
                this.menu_mgr.menuVScrollArrowImage.DrawSubImage(x + (((this.applet.positional_data != null ? this.applet.positional_data[0][52] : 1) - arrow_w) >> 1), y, arrow_w, arrow_h, x - arrow_w + (((this.applet.positional_data != null ? this.applet.positional_data[0][52] : 1) - arrow_w) >> 1), y - (arrow_h * frame), 16777215, 0);
                this.applet.NoClip();
                Touchscreen_HotspotRegistry_AddHotspot((((this.applet.positional_data != null ? this.applet.positional_data[0][52] : 1) - arrow_w) >> 1) + x - 4, y, arrow_w + 8, arrow_h + 8, 11, 24);
            }
            if (this.menu_mgr.menuGraphicalSoftbuttons == null || !this.menu_mgr.menuGraphicalSoftbuttons.isLoaded()) {
                if (this.menu_mgr.menuGraphicalSoftbuttons == null) {
                    this.menu_mgr.menuGraphicalSoftbuttons = new GS60_Android_Image();
                }
                this.menu_mgr.menuGraphicalSoftbuttons.LoadImage("/menu_sb.png");
            }
            int subimage_w = this.menu_mgr.menuGraphicalSoftbuttons.getWidth() / 4;
            int subimage_h = this.menu_mgr.menuGraphicalSoftbuttons.getHeight() / 2;
            int softbutton_y = this.applet.dph_screen_h__use_macro_instead - subimage_h;
            // Back softbutton at bottom-left, drawn pressed while a touch that stays in place
            // started over it.
            int subimage_frame = (!this.touchscreen__held || !this.touchscreen_gesture__release_in_place || this.touchscreen__press_x < 0 || this.touchscreen__press_x > subimage_w + 10 || this.touchscreen__press_y < softbutton_y - 10 || this.touchscreen__press_y > this.applet.dph_screen_h__use_macro_instead) ? 0 : 1;
            this.menu_mgr.menuGraphicalSoftbuttons.DrawSubImage(0, softbutton_y, subimage_w, subimage_h, 0 - subimage_w * 0, softbutton_y - (subimage_frame * subimage_h), 16777215, 0);
            this.applet.NoClip();
        } else {
            // Other menus: a frame around the menu area that grows in when the menu opens.
            now = (int) SystemClock.uptimeMillis();
            int delta_time = now - this.time__last_draw_menu_bg_overlay;
            this.time__last_draw_menu_bg_overlay = now;
            DrawCustomMenuBackground();
            if (this.menu_frame == null || !this.menu_frame.isLoaded()) {
                if (this.menu_frame == null) {
                    this.menu_frame = new GS60_Android_Image();
                }
                this.menu_frame.LoadImage("/menu_frame.png");
            }
            int img_w = this.menu_frame.getWidth();
            int img_h = this.menu_frame.getHeight();
            int exterior_x;
            int exterior_y;
            int exterior_w;
            int exterior_h;
            // The sign of layout row 1 picks one of two frame layouts.
            if ((this.applet.positional_data != null ? this.applet.positional_data[0][1] : 1) < 0) {
                exterior_x = this.menu_bg_screen_xoff + ((this.applet.dph_screen_w__use_macro_instead - (this.applet.positional_data != null ? this.applet.positional_data[0][5] : 1)) >> 1);
                exterior_y = this.menu_bg_screen_yoff + (this.applet.positional_data != null ? this.applet.positional_data[0][4] : 1);
                exterior_w = this.applet.positional_data != null ? this.applet.positional_data[0][5] : 1;
                exterior_h = (this.applet.dph_screen_h__use_macro_instead - (this.applet.positional_data != null ? this.applet.positional_data[0][8] : 1)) + (this.applet.positional_data != null ? this.applet.positional_data[0][15] : 1);
            } else {
                exterior_x = this.menu_bg_screen_xoff + ((this.applet.dph_screen_w__use_macro_instead - ((this.applet.positional_data != null ? this.applet.positional_data[0][5] : 1) + (this.applet.positional_data != null ? this.applet.positional_data[0][11] : 1))) >> 1);
                exterior_y = this.menu_bg_screen_yoff + (this.applet.positional_data != null ? this.applet.positional_data[0][1] : 1);
                exterior_w = (this.applet.positional_data != null ? this.applet.positional_data[0][5] : 1) + (this.applet.positional_data != null ? this.applet.positional_data[0][11] : 1);
                exterior_h = ((this.applet.positional_data != null ? this.applet.positional_data[0][4] : 1) - (this.applet.positional_data != null ? this.applet.positional_data[0][1] : 1)) + (this.applet.dph_screen_h__use_macro_instead - (this.applet.positional_data != null ? this.applet.positional_data[0][8] : 1)) + (this.applet.positional_data != null ? this.applet.positional_data[0][15] : 1);
            }
            exterior_x -= this.applet.positional_data != null ? this.applet.positional_data[0][16] : 1;
            exterior_y -= this.applet.positional_data != null ? this.applet.positional_data[0][17] : 1;
            exterior_w += (this.applet.positional_data != null ? this.applet.positional_data[0][16] : 1) * 2;
            exterior_h += (this.applet.positional_data != null ? this.applet.positional_data[0][17] : 1) + (this.applet.positional_data != null ? this.applet.positional_data[0][18] : 1);
            int center_x = exterior_x + (exterior_w >> 1);
            int menu_age = ((int) SystemClock.uptimeMillis()) - this.menu_mgr.cur_menu_activation_time;
            if (menu_age < 0) {
                menu_age = 0;
            }
            // frame grows from two thirds of the image size during the first 200 ms
            if (menu_age < 200) {
                // A 90-pixel image starts the frame at 60: at 100 ms a 400-wide frame is 60 + 340
                // / 2 = 230 wide, kept centred.
                int min_wh = img_w * 2 / 3;
                int new_w = min_wh + (((exterior_w - min_wh) * menu_age) / 200);
                exterior_x += (exterior_w - new_w) >> 1;
                exterior_w = new_w;
                int new_h = min_wh + (((exterior_h - min_wh) * menu_age) / 200);
                exterior_y += (exterior_h - new_h) >> 1;
                exterior_h = new_h;
            }
            if (this.menu_frame != null && this.menu_frame.isLoaded()) {
                DrawExpandingBoxEx(this.menu_frame, exterior_x, exterior_y, exterior_w, exterior_h, img_w, img_h, img_w / 3, img_h / 3, 1);
            }
            if (menu_age >= 200) {
                this.applet.slot_font_text.SetFontAndColor(166646, 16777215, 0);
                int text_y = exterior_y + exterior_h + (this.applet.positional_data != null ? this.applet.positional_data[0][24] : 1);
            }
        }
    }

   // action: 0 = press, 1 = drag, 2 = release
   private boolean PROJ_touchEvent(int action) {
      // Handles menu touches before the canvas (0 press, 1 drag, 2 release) and returns true when
      // it used the event; outside menus it returns false.
      if (cur_canvas.is_menu) {
         if ((applet.menu_mgr.cur_menu_id == 227
               || (applet.menu_mgr.cur_menu_id == 228))) {
            if (action != 0 && action != 2) {
               if (action == 1) {
                  // scroll the option list by dragging vertically
                  int delta_y = touchscreen__cur_y - touchscreen__press_y;
                  int delta_x = touchscreen__cur_x - touchscreen__press_x;
                  boolean update_scroll = false;
                  // One row height (row 53) of drag scrolls one option; the press point then moves
                  // to the finger, so each further row needs another full drag.
                  if (delta_y >= (applet.positional_data != null ? applet.positional_data[0][53] : 1)) {
                     if (menu_mgr.top_get_more_chip_option > 0) {
                        menu_mgr.top_get_more_chip_option--;
                     }
                     update_scroll = true;
                  }
                  else if (delta_y <= -(applet.positional_data != null ? applet.positional_data[0][53] : 1)) {
                     if (menu_mgr.top_get_more_chip_option + cashier_option_per_page < num_of_get_more_chips) {
                        menu_mgr.top_get_more_chip_option++;
                     }
                     update_scroll = true;
                  }
                  if (update_scroll) {
                     applet.touchscreen__press_x = applet.touchscreen__cur_x;
                     applet.touchscreen__press_y = applet.touchscreen__cur_y;
                  }
               }
            }
            else {
               int softbutton_w = menu_mgr.menuGraphicalSoftbuttons.getWidth() / 4;
               int softbutton_h = menu_mgr.menuGraphicalSoftbuttons.getHeight() / 2;

               int softbutton_left__back = 0;
               int softbutton_right__back = softbutton_left__back + softbutton_w;

               int softbutton_top = applet.dph_screen_h__use_macro_instead - softbutton_h;

               int tmp_pad = 10;
               // A tap released on the bottom-left back button returns to
               // back_from_micro_transaction_menu.
               if ((action == 2)
                     && touchscreen_gesture__release_in_place
                     && ((touchscreen__cur_x) >= (softbutton_left__back))
                     && ((touchscreen__cur_x) <= (softbutton_right__back + tmp_pad))
                     && ((touchscreen__cur_y) >= (softbutton_top - tmp_pad))
                     && ((touchscreen__cur_y) <= (applet.dph_screen_h__use_macro_instead))) {
                  // back function
                  menu_mgr.ActivateMenu(menu_mgr.back_from_micro_transaction_menu);
                  return true;
               }

               int margin = (applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][0] : 1)) >> 1;
               margin = (applet.positional_data != null ? applet.positional_data[0][51] : 1) + margin;

               if ((touchscreen__cur_x >= margin)
                     && (touchscreen__cur_x <= (margin + (applet.positional_data != null ? applet.positional_data[0][52] : 1)))
                     && (touchscreen__cur_y >= cashier_option_y)
                     && (touchscreen__cur_y <= (cashier_option_y + ((applet.positional_data != null ? applet.positional_data[0][54] : 1) + (applet.positional_data != null ? applet.positional_data[0][53] : 1))
                           * cashier_option_per_page - (applet.positional_data != null ? applet.positional_data[0][54] : 1)))) {

                  // Row under the finger is (y - cashier_option_y) / row pitch plus the scroll:
                  // with pitch 100, y 350 and option_y 300, row 0 of the page.
                  int opt = (touchscreen__cur_y - cashier_option_y)
                        / ((applet.positional_data != null ? applet.positional_data[0][54] : 1) + (applet.positional_data != null ? applet.positional_data[0][53] : 1));
                  opt = menu_mgr.top_get_more_chip_option + opt;

                  if (opt >= num_of_get_more_chips)
                     return false;

                  // A press selects the row; a release on the same row sends key 1 and one
                  // elsewhere clears the selection.
                  if (action == 0) {
                     menu_mgr.selected_get_more_chip_option = opt;
                  }
                  else // action == 2
                  {

                     if (opt == menu_mgr.selected_get_more_chip_option) {
                        this.propagateKeyPressedAndReleased(1);
                     }
                     else {
                        menu_mgr.selected_get_more_chip_option = -1;
                     }
                  }
               }
               else {
                  if (action == 2) {
                     menu_mgr.selected_get_more_chip_option = -1;
                  }
               }
            }

         }

         /*
          * slot select menu, tab menu & free coins all work on swipe menus,
          * so cannot put ""else" too.
          */
         if ((applet.menu_mgr.cur_menu_id == 18)) {
            // While the snap slide runs, every touch is swallowed.
            if (menu_slot_select_sliding) {
               return true;
            }

            // A release after a drag starts the snap from the machine nearest the current
            // position.
            if ((menu_slot_select_animate_direction != 0) && // user used
               // gesture BUT
               // let go, so
               // animate slot
               // thumbnails
               // here
               (action == 2)) {
               menu_slot_select_animating_time = (int) SystemClock.uptimeMillis();
               menu_slot_select_sliding = true;

               // figure out which one to slide to
               menu_slot_select_start_sliding_machine = (menu_slot_select_cur_thumbnail_x + (((applet.positional_data != null ? applet.positional_data[0][40] : 1) + (applet.positional_data != null ? applet.positional_data[0][266] : 1)) / 2))
                     / ((applet.positional_data != null ? applet.positional_data[0][40] : 1) + (applet.positional_data != null ? applet.positional_data[0][266] : 1));

               return true;

            }

            // Drags that began in the strip, below row 227 and above the bottom margin of row 239,
            // move it by the finger's movement since the last event.
            if ((action == 1) && (touchscreen__press_y > (applet.positional_data != null ? applet.positional_data[0][227] : 1))
                  && (touchscreen__press_y < applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][239] : 1))) {
               int delta_x = touchscreen__cur_x - touchscreen__prev_x;

               menu_slot_select_cur_thumbnail_x -= delta_x;

               if (menu_slot_select_animate_direction == 0) {
                  drag_one_slot = 0; // normal, ignore.

                  if (delta_x < 0) {
                     menu_slot_select_animate_direction = -1;
                  }
                  else {
                     menu_slot_select_animate_direction = 1;
                  }
               }

               // keep the thumbnail strip within its bounds
               if (menu_slot_select_cur_thumbnail_x < 0) {
                  menu_slot_select_cur_thumbnail_x = 0;
               }
               else if (menu_slot_select_cur_thumbnail_x > (casino_data_num_of_machines > 1 ? ((casino_data_num_of_machines - 1) * ((applet.positional_data != null ? applet.positional_data[0][266] : 1) + (applet.positional_data != null ? applet.positional_data[0][40] : 1)))
                     : 0)) {
                  menu_slot_select_cur_thumbnail_x = casino_data_num_of_machines > 1 ? ((casino_data_num_of_machines - 1) * ((applet.positional_data != null ? applet.positional_data[0][266] : 1) + (applet.positional_data != null ? applet.positional_data[0][40] : 1)))
                        : 0;

               }

               // determine direction we are moving towards
               if ((touchscreen__cur_x - touchscreen__press_x) >= ((applet.positional_data != null ? applet.positional_data[0][40] : 1) >> 3)) {
                  // With thumbnail width 160 and pitch 200, a 30-pixel drag to the right passes
                  // 160 / 8 = 20 but not 100, so drag_one_slot is 1: the snap goes to the machine
                  // before the nearest one, and a short flick still moves one slot.
                  if ((touchscreen__cur_x - touchscreen__press_x) >= (((applet.positional_data != null ? applet.positional_data[0][266] : 1) + (applet.positional_data != null ? applet.positional_data[0][40] : 1)) / 2)) {
                     drag_one_slot = 0; // normal, ignore.
                  }
                  else {
                     drag_one_slot = 1;
                  }
                  // Dragging right moves toward earlier machines.
                  menu_slot_select_animate_direction = -1;
               }
               else if ((touchscreen__cur_x - touchscreen__press_x) <= -((applet.positional_data != null ? applet.positional_data[0][40] : 1) >> 3)) {
                  if ((touchscreen__cur_x - touchscreen__press_x) <= -((applet.positional_data != null ? applet.positional_data[0][266] : 1) + (applet.positional_data != null ? applet.positional_data[0][40] : 1)) / 2) {
                     drag_one_slot = 0; // normal, ignore.
                  }
                  else {
                     drag_one_slot = 1;
                  }

                  menu_slot_select_animate_direction = 1;
               }

               return true;
            }

         }
         // everywhere else
         boolean ok_to_launch_get_more_chips = !menu_mgr.connecting_to_network;

         // The get-more tab does nothing while the menu manager is connecting.
         if (ok_to_launch_get_more_chips) {
            if (menu_tab_get_more == null || !menu_tab_get_more.isLoaded()) {
               if (menu_tab_get_more == null) {
                  menu_tab_get_more = new GS60_Android_Image();
               }
               menu_tab_get_more.LoadImage("/menu_coinsbtn.png");
            }
            int w_menu_tab_get_more = menu_tab_get_more.getWidth();
            int h_menu_tab_get_more = menu_tab_get_more.getHeight() >> 1; // one
            // side:
            // normal,
            // the
            // other:
            // pressed

            int x_menu_tab_get_more = applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][234] : 1);
            x_menu_tab_get_more = x_menu_tab_get_more - w_menu_tab_get_more;
            int y_menu_tab_get_more = applet.positional_data != null ? applet.positional_data[0][235] : 1;

            // The hit area is the tab plus half its size on each side.
            if (((action == 0) || (action == 2))
                  && (touchscreen__cur_x >= (x_menu_tab_get_more - w_menu_tab_get_more / 2))
                  && (touchscreen__cur_x <= (x_menu_tab_get_more + w_menu_tab_get_more + w_menu_tab_get_more / 2))
                  && (touchscreen__cur_y >= (y_menu_tab_get_more - h_menu_tab_get_more / 2))
                  && (touchscreen__cur_y <= (y_menu_tab_get_more + h_menu_tab_get_more + h_menu_tab_get_more / 2))) {
               if (action == 0) {
                  // A press marks bit 4; the release acts only if the press began here.
                  menu_button_pressed_bitmask = (1 << 4);
               }
               else if ((menu_button_pressed_bitmask >> 4 & 1) == 1) {
                  menu_button_pressed_bitmask = 0;
                  // Opens cashier menu 227 and remembers where to return, unless menu 230, 231 or
                  // 232 is up; from menu 233 the earlier return menu is kept.
                  if (!((applet.menu_mgr.cur_menu_id == 230) || (applet.menu_mgr.cur_menu_id == 232) || (applet.menu_mgr.cur_menu_id == 231))) {
                     if (applet.menu_mgr.cur_menu_id != 233) {
                        applet.menu_mgr.back_from_micro_transaction_menu = applet.menu_mgr.cur_menu_id;
                     }

                     applet.menu_mgr.get_more_chips_from = 0;
                     applet.menu_mgr.ActivateMenu(227);
                  }
                  return true;
               }

            }

         } // end if ok_to_launch_get_more_chips

         // everywhere else
         if ((menu_mgr.cur_menu_id != 227)
               && (menu_mgr.cur_menu_id != 228)
               && (!menu_mgr.connecting_to_network)) {
            if ((action == 0) || (action == 2)) {
               if (menu_hudbuttons == null || !menu_hudbuttons.isLoaded()) {
                  if (menu_hudbuttons == null) {
                     menu_hudbuttons = new GS60_Android_Image();
                  }
                  menu_hudbuttons.LoadImage("/menu_hudbuttons.png");
               }

               int hudbuttons_sprite_w = menu_hudbuttons.getWidth() / 4;
               int hudbuttons_sprite_h = menu_hudbuttons.getHeight() / 2;
               int x_hudbutton = ((applet.positional_data != null ? applet.positional_data[0][241] : 1) + (applet.positional_data != null ? applet.positional_data[0][240] : 1));
               int y_hudbutton = applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][242] : 1);
               // Four HUD buttons spread evenly, the gap being (screen width - 2 * row 241 - 4 *
               // sprite width) / 3.
               for (int hb_index = 0; hb_index < 4; hb_index++) {
                  if ((touchscreen__cur_x >= x_hudbutton)
                        && (touchscreen__cur_x <= (x_hudbutton + hudbuttons_sprite_w))
                        && (touchscreen__cur_y >= y_hudbutton)
                        && (touchscreen__cur_y <= (y_hudbutton + hudbuttons_sprite_h))) {
                     if (action == 0) {
                        menu_button_pressed_bitmask = (1 << 0 + hb_index); // 0..3
                     }
                     else if ((menu_button_pressed_bitmask >> 0 + hb_index & 1) == 1) {
                        menu_button_pressed_bitmask = 0;

                        // Keys 10009 to 10012 for buttons 0 to 3.
                        this.propagateKeyPressedAndReleased(10009 + hb_index);
                        return true;
                     }
                  }

                  x_hudbutton = (x_hudbutton
                        + hudbuttons_sprite_w
                        + ((applet.dph_screen_w__use_macro_instead
                              - (applet.positional_data != null ? applet.positional_data[0][241] : 1) * 2 - hudbuttons_sprite_w * 4) / 3));
               }
            }
         } // end everywhere else but very not MICRO PAYMENT MENUS

         // Any release clears the pressed bits.
         if (action == 2) {
            menu_button_pressed_bitmask = 0;
         }
         return false;
      }
      else {
         return false; // not menu, just give events normally and use normal
         // classes
      }
   }

   public void PROJ_appMovedToBackground() {
      // save progress
      PROJ_SavePref();
   }

   /**
    * Counts a return to the foreground toward the rating prompt, as a launch does.
    */
   public void PROJ_appMovedToForeground() {
      RatingDialog_CheckForConsecutiveLaunches();

      resumed_game = true;
   }

   /**
    * Counts a launch or a return unless the prompt was shown or is pending or a bankroll reset
    * prompt is up; the fourth one counted raises the rating prompt.
    */
   public void RatingDialog_CheckForConsecutiveLaunches() {
      if (!rating_dialog_shown
            && !need_to_pop_up_rating_dialog
            && !prompt_to_reset_bankroll) {
         rating_dialog__consecutive_launch_counter++;

         if (rating_dialog__consecutive_launch_counter > 3) {
            need_to_pop_up_rating_dialog = true;
            menu_mgr.PROJ_DisplayRatePrompt();
         }
      }
   } // current rewards

   private void PROJ_CalculateCustomSettings() {
   }

   private int PROJ_DrawMenuTitle(GS60_MenuButton title, boolean draw) {
      return 0;
   }

   /**
    * Drops downloaded updates: deletes the layout file, zeroes the downloaded version, reloads the
    * marketing text and saves.
    */
   public void FileDownload_RemoveUpdates() {
      FileDownload_DeleteUpdateFile();
      network_updates__cur_mktg_version_downloaded = 0;
      ReloadText_Mktg(1);
      PROJ_SavePref();
   }

   /**
    * Deletes the downloaded layout file, clears cached assets and reloads the layout data.
    */
   public void FileDownload_DeleteUpdateFile() {
      try {
         GS60_Android_Main.gs60_android_main.deleteFile("dl_pa_general.bin");
      }
      catch (Exception e) {}
      GS60_AssetMgr.Clear();

      if (applet != null) {
         applet.PositionalData_ReloadPossiblyNewFile__EngineUseOnly();
      }
   }

   /**
    * Draws the menu backdrop: a vertical gradient and, for menus above 3, the header image, the
    * HUD bar with its four buttons and labels, the connecting mask, and the currency tab with
    * bankroll and reward points.
    */
   public void DrawCustomMenuBackground()
   {
      boolean draw_mask = menu_mgr.connecting_to_network;

      // draw bg
      SetColor(0x2A2C4F);
      FillRect(0, 0, dph_screen_w__use_macro_instead, 0);

      // Row 0 is 0x2A2C4F and the last row 0xB01C46.
      for (int y = 0; y < applet.dph_screen_h__use_macro_instead; y++) {
         SetColor(ModulateTwoColors(0xB01C46, 0x2A2C4F, y, applet.dph_screen_h__use_macro_instead - 1));
         FillRect(0, y, dph_screen_w__use_macro_instead, 1);
      }

      if (menu_mgr.cur_menu_id > 3) {

         // header
         if (menu_title == null || !menu_title.isLoaded()) {
            if (menu_title == null) {
               menu_title = new GS60_Android_Image();
            }
            menu_title.LoadImage("/menu_title.png");
         }
         menu_title.DrawImage((applet.dph_screen_w__use_macro_instead - menu_title.getWidth()) >> 1, applet.positional_data != null ? applet.positional_data[0][238] : 1, 0xFFFFFF, 0);

         if (menu_hud == null || !menu_hud.isLoaded()) {
            if (menu_hud == null) {
               menu_hud = new GS60_Android_Image();
            }
            menu_hud.LoadImage("/menu_hud.png");
         }
         int menu_hud_w = menu_hud.getWidth();
         int menu_hud_h = menu_hud.getHeight();
         DrawExpandingBoxEx(menu_hud, 0, applet.dph_screen_h__use_macro_instead - menu_hud_h, applet.dph_screen_w__use_macro_instead, menu_hud_h,
               menu_hud_w, menu_hud_h, (menu_hud_w / 3), (menu_hud_h / 3), 0 | 0x01);

         if (menu_hudbuttons == null || !menu_hudbuttons.isLoaded()) {
            if (menu_hudbuttons == null) {
               menu_hudbuttons = new GS60_Android_Image();
            }
            menu_hudbuttons.LoadImage("/menu_hudbuttons.png");
         }
         int hudbuttons_sprite_w = menu_hudbuttons.getWidth() / 4;
         int x_hudbutton = ((applet.positional_data != null ? applet.positional_data[0][241] : 1) + (applet.positional_data != null ? applet.positional_data[0][240] : 1));

         boolean pressed;

         for (int hb_index = 0; hb_index < 4; hb_index++) {
            int y_hudbutton = applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][242] : 1);
            // A pressed button shows the sprite's lower row.
            pressed = ((menu_button_pressed_bitmask >> (hb_index)) & 1) == 1;
            int bottom = pressed ? menu_hudbuttons.getHeight() / 2 : 0;
            menu_hudbuttons.DrawSubImage(x_hudbutton, y_hudbutton, hudbuttons_sprite_w, menu_hudbuttons.getHeight() / 2,
                  x_hudbutton - hb_index * hudbuttons_sprite_w, y_hudbutton - bottom, 0xFFFFFF, 0);

            applet.NoClip();

            y_hudbutton = applet.dph_screen_h__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][243] : 1);

            if (menu_hud_label == null || !menu_hud_label.isLoaded()) {
               if (menu_hud_label == null) {
                  menu_hud_label = new GS60_Android_Image();
               }
               menu_hud_label.LoadImage("/menu_hudbuttonlabels_en.png");
            }

            int w = menu_hud_label.getWidth();
            // The label image holds four rows, one per button.
            int h = menu_hud_label.getHeight() / 4;
            menu_hud_label.DrawSubImage(x_hudbutton - (w - hudbuttons_sprite_w) / 2, y_hudbutton, w,
                  h, x_hudbutton - (w - hudbuttons_sprite_w) / 2, y_hudbutton - (hb_index * h), 0xFFFFFF, 0);

            applet.NoClip();

            x_hudbutton = (x_hudbutton
                  + hudbuttons_sprite_w
                  + ((applet.dph_screen_w__use_macro_instead - ((applet.positional_data != null ? applet.positional_data[0][241] : 1) * 2) - hudbuttons_sprite_w * 4) / 3));
         }

         int w;
         int h;
         // Mask over the whole screen while the menu manager is connecting.
         if (draw_mask) {
            if (menu_hud_mask == null || !menu_hud_mask.isLoaded()) {
               if (menu_hud_mask == null) {
                  menu_hud_mask = new GS60_Android_Image();
               }
               menu_hud_mask.LoadImage("/mask.png");
            }

            w = menu_hud_mask.getHeight();
            h = menu_hud_mask.getHeight();
            DrawExpandingBoxEx(menu_hud_mask, 0, 0, applet.dph_screen_w__use_macro_instead,
                  applet.dph_screen_h__use_macro_instead, w, h, (w / 3), (h / 3), 0 | 0x01);
         }

         // currency label
         if (menu_tab == null || !menu_tab.isLoaded()) {
            if (menu_tab == null) {
               menu_tab = new GS60_Android_Image();
            }
            menu_tab.LoadImage("/menu_tab.png");
         }
         w = menu_tab.getWidth();
         h = menu_tab.getHeight();
         applet.DrawExpandingBoxEx(menu_tab, (applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][226] : 1)) >> 1, 0,
               applet.positional_data != null ? applet.positional_data[0][226] : 1, applet.positional_data != null ? applet.positional_data[0][227] : 1, w, h, (w / 3), (h / 3), 0 | 0x01);

         if (menu_tab_vip_card == null || !menu_tab_vip_card.isLoaded()) {
            if (menu_tab_vip_card == null) {
               menu_tab_vip_card = new GS60_Android_Image();
            }
            menu_tab_vip_card.LoadImage("/tab_vip_card.png");
         }
         menu_tab_vip_card.DrawImage(applet.positional_data != null ? applet.positional_data[0][228] : 1,
               applet.positional_data != null ? applet.positional_data[0][229] : 1, 0xFFFFFF, 0);

         pressed = ((menu_button_pressed_bitmask >> 4) & 1) == 1;
         if (menu_tab_get_more == null || !menu_tab_get_more.isLoaded()) {
            if (menu_tab_get_more == null) {
               menu_tab_get_more = new GS60_Android_Image();
            }
            menu_tab_get_more.LoadImage("/menu_coinsbtn.png");
         }
         int w_menu_tab_get_more = menu_tab_get_more.getWidth();
         // h/2
         int h_menu_tab_get_more = menu_tab_get_more.getHeight() >> 1; // one side: normal, the other: pressed
         menu_tab_get_more.DrawSubImage(
               applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][234] : 1) - w_menu_tab_get_more,
               applet.positional_data != null ? applet.positional_data[0][235] : 1,
               w_menu_tab_get_more,
               h_menu_tab_get_more,
               applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][234] : 1) - w_menu_tab_get_more,
               (applet.positional_data != null ? applet.positional_data[0][235] : 1) - (pressed ? h_menu_tab_get_more : 0),
               0xFFFFFF, 0);

         applet.NoClip();

         menu_mgr.sb_small.setLength(0);
         applet.slot_font_currency_bar.SetFontAndColor(0x000000, 0x000000, 0x000000);

         // The bankroll is in hundredths; 'M' shortens values over 999999 to millions.
         ConvertIntToString(current_bankroll / 100L, false, 'M', menu_mgr.sb_small);
         DrawString(menu_mgr.sb_small.toString(), applet.dph_screen_w__use_macro_instead - (applet.positional_data != null ? applet.positional_data[0][232] : 1),
               applet.positional_data != null ? applet.positional_data[0][233] : 1, 2);
         menu_mgr.sb_small.setLength(0);

         // Reward points above 9999 shorten to thousands.
         if (achievements_available_reward_points > 9999) {
            ConvertIntToString(achievements_available_reward_points, false, 'K',
                  menu_mgr.sb_small);
         }
         else {
            ConvertIntToString(achievements_available_reward_points, false, 'N',
                  menu_mgr.sb_small);
         }

         DrawString(menu_mgr.sb_small.toString(), applet.positional_data != null ? applet.positional_data[0][230] : 1,
               applet.positional_data != null ? applet.positional_data[0][231] : 1, 0);

      }
   }


	/**
	 * Runs the day and 4-hour checks against the wall clock. A new day asks for an update check; a
	 * new 4-hour period with the bankroll below min_bankroll_threshold also asks for one, cashes
	 * out when in game and opens menu 18 with the reset prompt. Returns whether that prompt was
	 * raised.
	 */
	public boolean CheckToResetBankroll(boolean called_from_ingame) {
		// Day number and 4-hour period number since the epoch.
		int network_check_time = (int)(System.currentTimeMillis()/1000)/(86400);
		int resetbankroll_check_time = (int)(System.currentTimeMillis()/1000)/(14400);
		long bankroll = current_bankroll;
		boolean need_to_resset_bankroll = false;
		
		if (called_from_ingame) {
			// In game, the money at the machine counts instead of the bankroll.
			bankroll = current_played_money + current_unplayed_money;
		}
		
		// if the day has rolled over, just get updates
		if (network_update_check_time != network_check_time){	
			must_check_for_updates_due_to_midnight_rollover = true;
			network_update_check_time = network_check_time;
		}
		
		
		// once every four-hour period, get updates and prompt the user if the bankroll is too low
		if (last_bankroll_reset_time != resetbankroll_check_time){	
			// use this time to prompt the user to reset their bankroll if it is too low
			if (bankroll < min_bankroll_threshold) {
				must_check_for_updates_due_to_midnight_rollover = true;			
				if (called_from_ingame) {
					applet.proj_canvas.cashOut();
				}
				need_to_resset_bankroll = true;
				prompt_to_reset_bankroll = true;
				menu_mgr.ActivateMenu(18);
			} 
			// The period is recorded either way, so the low-bankroll check happens at most once
			// per period.
			last_bankroll_reset_time = resetbankroll_check_time;
		}
		return need_to_resset_bankroll;
}
	// Appends number to buffer with thousands separators.
	// If printmode is true, number is in cents and the last two digits
	// are printed after a decimal point.
	//
	// If the whole part is <= 0 it prints out 0 no matter what unitcode is passed in
	// Unless unitcode is N, values over 999999 are printed in millions followed by M
	// If unitcode is K, values over 999 are printed in thousands followed by K
	// Abbreviated values are printed without cents
	public void ConvertIntToString(long number, boolean printmode, char unitcode, StringBuffer buffer) {		
		long value = number;
		int leftover = 0;

		// If we are in the print mode then we need to split out the leftover
		if (printmode) {
			leftover = (int)(value % 100); 
			// Convert the value to dollars
			value = value / 100;
 		}
		
		// 123456 with printmode gives 1,234.56; 1234567 with 'N' gives 1,234,567 and with 'M'
		// gives 1M; 5500 with 'K' gives 5K.
		long display_value = value;
		long divisor = 1;
		boolean found_first_divisible = false;
		
		if (display_value <= 0){
			buffer.append(0);
		} else {		
			if ((unitcode != 'N') && (value > 999999)){
				// show only millions, no decimal is possible if this is true
				printmode = false;
				display_value = value/1000000;
			} else if ((unitcode == 'K') && (value > 999)){
				// show only thousands, no decimal is possible if this is true
				printmode = false;
				display_value = value/1000;
			}		
			// print the digits from the millions place down to the ones place
			for(divisor = 1000000; divisor > 0; divisor /= 10) {
				int digit = (int)((display_value / divisor) % 10);
						
				// and we're printing something now too...
				if (digit > 0) {
					found_first_divisible = true;
				}
				
				// leading zeros are skipped
				if (found_first_divisible) {
					// print it
					buffer.append(digit);
	
					// print the thousands separator after the millions and thousands places
					if (divisor == 1000000 || divisor == 1000) {
						// Commas follow the millions and thousands digits.
						buffer.append(',');
					}
					
				}
			} // for loops end brace
		} //  the else must be the else at the end of if (display_value <= 0){ ... } else{	

		if (printmode) {	
			buffer.append('.');
			// This only needs 2 digits
			buffer.append((leftover/10));
			buffer.append((leftover%10));
		}

		
		// 'N' means no unit abbreviation
		if ((unitcode != 'N') && (value > 999999)){
			buffer.append('M');
		} else if ((unitcode == 'K') && (value > 999)){
			buffer.append('K');
		}
	}
	

	/**
	 * Reads an optional leading '-' and every digit, skipping anything else: "-1,234" gives -1234.
	 * Needs at least one character, since charAt(0) is read first.
	 */
	public int ConvertStringBufferToInt(StringBuffer str) {
		int sign = 1;
		int i = 0;	
		int result = 0;
		char a_char;
		
		// First check to see if the string starts with a minus sign
		a_char = str.charAt(i);
		if (a_char == '-') {
			sign = -1;
			i++; // skip to next character
		} 
		
		// non-digit characters are skipped
		for(; i < str.length(); i++) {
			a_char = str.charAt(i);
			if ((a_char >= '0') && (a_char <= '9')) {
				result = result*10 + ((int) a_char - (int) '0');
			}
		}
		return sign*result;
	}

    /**
     * Draws the preview card of machine index centred on box_x at box_y: thumbnail, badge and
     * jackpot; when locked, the mask, unlock bar, price, lock icon and up to two badge titles;
     * then the name and description. unlock_button_keycode is the key for tapping an unlocked
     * card, and 99999 registers none.
     */
    public void DrawSlotPreview(int index, int box_x, int box_y, int unlock_button_keycode) {
        if (index < 0 || index >= casino_data_num_of_machines) {
            return;
        }
        int full_width = (applet.positional_data != null ? applet.positional_data[0][40] : 1) > (applet.positional_data != null ? applet.positional_data[0][250] : 1) ? (applet.positional_data != null ? applet.positional_data[0][40] : 1) : (applet.positional_data != null ? applet.positional_data[0][250] : 1);
        // Cards more than half their width off either side are skipped.
        if (box_x < -full_width / 2 || box_x > applet.dph_screen_w__use_macro_instead + full_width / 2) {
            return;
        }
        boolean locked = false;
        // Locked while it has a price and is not in the purchased list
        if (rewards_item_price[0][index] > 0 && (applet.rewards_store_purchased_list[0][(rewards_item_id[0][index] - 7000) / 32] & (1 << ((rewards_item_id[0][index] - 7000) % 32))) == 0) {
            // Item 7037 checks word 1, bit 5 of the purchased list.
            locked = true;
        }

        boolean on_sale = false;
        for (int i = 0; i < num_of_on_sale_casino; ++i) {
            if (casino_on_sale_list[i] == rewards_item_id[0][index]) {
                on_sale = true;
                break;
            }
        }

        int x = box_x - ((applet.positional_data != null ? applet.positional_data[0][40] : 1) >> 1);

        if (box_x >= -(applet.positional_data != null ? applet.positional_data[0][40] : 1) / 2 && box_x <= applet.dph_screen_w__use_macro_instead + (applet.positional_data != null ? applet.positional_data[0][40] : 1) / 2) {
            menu_mgr.DrawThumbnails(index, x, box_y);

            if (locked == false && unlock_button_keycode != 99999) {
                Touchscreen_HotspotRegistry_AddHotspot(x, box_y, (applet.positional_data != null ? applet.positional_data[0][40] : 1), (applet.positional_data != null ? applet.positional_data[0][41] : 1), unlock_button_keycode, 24);
            }

            if (currency_badge == null || currency_badge.isLoaded() == false) {
                if (currency_badge == null) {
                    currency_badge = new GS60_Android_Image();
                }

                currency_badge.LoadImage("/menu_currency_badge.png");
            }

            int image_w = currency_badge.getWidth() / 13;
            int image_h = currency_badge.getHeight();

            // /menu_currency_badge.png is a strip of 13 frames; the machine's 1-based badge value
            // picks one.
            applet.currency_badge.DrawSubImage(x + (applet.positional_data != null ? applet.positional_data[0][45] : 1), box_y + (applet.positional_data != null ? applet.positional_data[0][46] : 1), image_w, image_h, x + (applet.positional_data != null ? applet.positional_data[0][45] : 1) - ((casino_data_machine_badge[index] - 1) * image_w), box_y + (applet.positional_data != null ? applet.positional_data[0][46] : 1), 0x00ffffff, 0);

            applet.NoClip();

            applet.slot_font_jackpot.SetFontAndColor(0, 0, 0);
            menu_mgr.sb_small.setLength(0);
            menu_mgr.sb_small.append(casino_data_jackpot_value[index]);
            menu_mgr.sb_small.append("_");
            DrawString(menu_mgr.sb_small.toString(), x + (applet.positional_data != null ? applet.positional_data[0][40] : 1) - (applet.positional_data != null ? applet.positional_data[0][245] : 1), box_y + (applet.positional_data != null ? applet.positional_data[0][246] : 1), +1);
        }

        if (locked == true) {
            boolean unlock_held = false;
            boolean able_to_unlock = true;

            // outside the menu with no key to bind, this preview can't unlock.
            if (cur_canvas.is_menu == false && unlock_button_keycode == 99999) {
                able_to_unlock = false;
            }

            if (menu_hud_mask == null || menu_hud_mask.isLoaded() == false) {
                if (menu_hud_mask == null) {
                    menu_hud_mask = new GS60_Android_Image();
                }

                menu_hud_mask.LoadImage("/mask.png");
            }

            int final_box_w = menu_hud_mask.getWidth();
            int final_box_h = menu_hud_mask.getHeight();

            DrawExpandingBoxEx(menu_hud_mask, x, box_y, (applet.positional_data != null ? applet.positional_data[0][40] : 1), (applet.positional_data != null ? applet.positional_data[0][41] : 1), final_box_w, final_box_h, final_box_w / 3, final_box_h / 3, 1);

            if (menu_slot_select_lock_bar_1 == null || menu_slot_select_lock_bar_1.isLoaded() == false) {
                if (menu_slot_select_lock_bar_1 == null) {
                    menu_slot_select_lock_bar_1 = new GS60_Android_Image();
                }

                menu_slot_select_lock_bar_1.LoadImage("/menu_unlockbtn1.png");
            }

            if (menu_slot_select_lock_bar_2 == null || menu_slot_select_lock_bar_2.isLoaded() == false) {
                if (menu_slot_select_lock_bar_2 == null) {
                    menu_slot_select_lock_bar_2 = new GS60_Android_Image();
                }

                menu_slot_select_lock_bar_2.LoadImage("/menu_unlockbtn2.png");
            }

            int w = menu_slot_select_lock_bar_1.getWidth();
            int h = menu_slot_select_lock_bar_1.getHeight();

            x = box_x - ((applet.positional_data != null ? applet.positional_data[0][250] : 1) >> 1);
            int y = box_y + (((applet.positional_data != null ? applet.positional_data[0][41] : 1) - h) >> 1) + (applet.positional_data != null ? applet.positional_data[0][255] : 1);


            // The unlock bar shows pressed while a touch is held over it or over the lock icon.
            if (touchscreen__cur_x >= x && touchscreen__cur_x <= (x + (applet.positional_data != null ? applet.positional_data[0][250] : 1)) && touchscreen__cur_y >= y && touchscreen__cur_y <= (y + h) && touchscreen__held == true && able_to_unlock == true) {
                unlock_held = true;
            }

            if (menu_frame_locked == null || menu_frame_locked.isLoaded() == false) {

                if (menu_frame_locked == null) {
                    menu_frame_locked = new GS60_Android_Image();
                }

                menu_frame_locked.LoadImage("/menu_locked.png");
            }

            int img_w = menu_frame_locked.getWidth() / 5;
            int img_h = menu_frame_locked.getHeight();

            int image_draw_x = box_x - (img_w >> 1);
            int image_draw_y = box_y + (((applet.positional_data != null ? applet.positional_data[0][41] : 1) - img_h) >> 1) + (applet.positional_data != null ? applet.positional_data[0][255] : 1);

            if (touchscreen__cur_x >= image_draw_x && touchscreen__cur_x <= (image_draw_x + img_w)
                    && touchscreen__cur_y >= image_draw_y && touchscreen__cur_y <= (image_draw_y + img_h)
                    && touchscreen__held == true && able_to_unlock == true) {
                unlock_held = true;
            }

            GS60_Android_Image img_to_use = unlock_held == true ? menu_slot_select_lock_bar_2 : menu_slot_select_lock_bar_1;

            DrawExpandingBoxEx(img_to_use, x, y, (applet.positional_data != null ? applet.positional_data[0][250] : 1), h, w, h, w / 3, h / 3, 1);

            if (able_to_unlock == true) {
                // Unlock key 10015 on menus and 51 in game.
                Touchscreen_HotspotRegistry_AddHotspot(x, y, (applet.positional_data != null ? applet.positional_data[0][250] : 1), h, cur_canvas.is_menu == true ? 10015 : 51, 24);

                if (menu_slot_select_unlock_label == null || menu_slot_select_unlock_label.isLoaded() == false) {
                    if (menu_slot_select_unlock_label == null) {
                        menu_slot_select_unlock_label = new GS60_Android_Image();
                    }

                    menu_slot_select_unlock_label.LoadImage("/menu_unlock.png");
                }

                x = box_x - ((applet.positional_data != null ? applet.positional_data[0][40] : 1) >> 1);

                menu_slot_select_unlock_label.DrawImage(x + (applet.positional_data != null ? applet.positional_data[0][251] : 1), y + (applet.positional_data != null ? applet.positional_data[0][252] : 1), 0x00ffffff, 0);
            }

            x = box_x - ((applet.positional_data != null ? applet.positional_data[0][40] : 1) >> 1);

            if (on_sale == true) {
                if (menu_slot_on_sale_sign == null || menu_slot_on_sale_sign.isLoaded() == false) {

                    if (menu_slot_on_sale_sign == null) {
                        menu_slot_on_sale_sign = new GS60_Android_Image();
                    }

                    menu_slot_on_sale_sign.LoadImage("/menu_sale_machine.png");
                }


                menu_slot_on_sale_sign.DrawImage(x + (applet.positional_data != null ? applet.positional_data[0][253] : 1), box_y + (applet.positional_data != null ? applet.positional_data[0][254] : 1), 0x00ffffff, 0);
            }

            //show vip card or cash
            if (rewards_item_currency[0][index] == 0) {

                // vip card price
                if (menu_tab_vip_card == null || menu_tab_vip_card.isLoaded() == false) {
                    if (menu_tab_vip_card == null) {
                        menu_tab_vip_card = new GS60_Android_Image();
                    }

                    menu_tab_vip_card.LoadImage("/tab_vip_card.png");
                }
                menu_tab_vip_card.DrawImage(x + (applet.positional_data != null ? applet.positional_data[0][40] : 1) + (applet.positional_data != null ? applet.positional_data[0][256] : 1) - menu_tab_vip_card.getWidth(), y + (applet.positional_data != null ? applet.positional_data[0][257] : 1), 0x00ffffff, 0);
                applet.slot_font_currency_bar.SetFontAndColor(0, 0, 0);
                menu_mgr.sb_small.setLength(0);
                ConvertIntToString(rewards_item_price[0][index], false, 'M', menu_mgr.sb_small);
                DrawString(menu_mgr.sb_small.toString(), x + (applet.positional_data != null ? applet.positional_data[0][40] : 1) + (applet.positional_data != null ? applet.positional_data[0][258] : 1), y + (applet.positional_data != null ? applet.positional_data[0][259] : 1), +2);


            } else {    // real money price
                applet.slot_font_currency_bar.SetFontAndColor(0, 0, 0);
                menu_mgr.sb_small.setLength(0);

                /**   Use the store's price once the status query has completed   **/
                if (applet.m_GS60_MicrotransactionMgr.statusQueryResult_Complete() && applet.m_GS60_MicrotransactionMgr.statusQueryResult_IsItemValid(applet.rewards_item__price_id[0][index])) {
                    menu_mgr.sb_small.append(applet.m_GS60_MicrotransactionMgr.statusQueryResult_GetItemPrice(rewards_item__price_id[0][index]));
                } else {
                    // Otherwise fall back to the cached price
                    menu_mgr.sb_small.append("$");
                    ConvertIntToString(rewards_item_price[0][index], true, 'N', menu_mgr.sb_small);
                }

                DrawString(menu_mgr.sb_small.toString(), x + (applet.positional_data != null ? applet.positional_data[0][40] : 1) + (applet.positional_data != null ? applet.positional_data[0][258] : 1), y + (applet.positional_data != null ? applet.positional_data[0][259] : 1), +1);
            }

            if (menu_frame_locked == null || menu_frame_locked.isLoaded() == false) {

                if (menu_frame_locked == null) {
                    menu_frame_locked = new GS60_Android_Image();
                }

                menu_frame_locked.LoadImage("/menu_locked.png");
            }

            img_w = menu_frame_locked.getWidth() / 5;
            img_h = menu_frame_locked.getHeight();

            x = box_x - (img_w >> 1);
            y = box_y + (((applet.positional_data != null ? applet.positional_data[0][41] : 1) - img_h) >> 1) + (applet.positional_data != null ? applet.positional_data[0][255] : 1);

            // Lock icon of 5 frames; only machines marked new animate through lock_current_frame,
            // the others show frame 0.
            menu_frame_locked.DrawSubImage(x, y, img_w, img_h, x - ((slot_select_new_bitmasks >> index) & 0x01) * (lock_current_frame * img_w), y, 0x00ffffff, 0);

            applet.NoClip();

            if (able_to_unlock == true) {
                Touchscreen_HotspotRegistry_AddHotspot(x, y, img_w, img_h, cur_canvas.is_menu == true ? 10015 : 51, 24);
            }


            // Explosion sticker for the badge titles.
            if (menu_slot_explosion == null || menu_slot_explosion.isLoaded() == false) {

                if (menu_slot_explosion == null) {
                    menu_slot_explosion = new GS60_Android_Image();
                }

                menu_slot_explosion.LoadImage("/menu_explosion.png");
            }

            int explodeAt = -1;
            int title_x = 0;
            int title_y = 0;
            boolean jackpot_title = false;
            boolean explode_title = false;
            int text_length;
            int str_width;
            int upsell_text_height;
            int jackpot_text_height;


            applet.slot_font_upsell_text.SetFontAndColor(0, 0, 0);
            upsell_text_height = GetFontHeight();

            applet.slot_font_jackpot.SetFontAndColor(0, 0, 0);
            jackpot_text_height = GetFontHeight();

            //BADGE1
            if (casino_badge1[index] != null) {
                // Badge title markup: a double quote toggles the jackpot font and the explosion
                // mark, a single quote toggles only the explosion. A word in double quotes is
                // drawn in the jackpot font with the explosion centred behind it.
                text_length = 0;
                for (int scroll_level = 0; scroll_level < 2; ++scroll_level) {
                    applet.slot_font_upsell_text.SetFontAndColor(0, 0, 0);

                    menu_mgr.sb_small.setLength(0);
                    jackpot_title = false;
                    explode_title = false;

                    // the first pass measures the text; the second draws the box and the text.
                    if (scroll_level == 1) {
                        title_x = box_x - (text_length / 2);
                        title_y = box_y + (applet.positional_data != null ? applet.positional_data[0][260] : 1) + (applet.positional_data != null ? applet.positional_data[0][264] : 1);
                        if (proj_canvas.bonus_title_box == null || proj_canvas.bonus_title_box.isLoaded() == false) {
                            if (proj_canvas.bonus_title_box == null) {
                                proj_canvas.bonus_title_box = new GS60_Android_Image();
                            }

                            proj_canvas.bonus_title_box.LoadImage("/bonus_titlebox.png");
                        }

                        img_w = proj_canvas.bonus_title_box.getWidth();
                        img_h = proj_canvas.bonus_title_box.getHeight();

                        applet.DrawExpandingBoxEx(proj_canvas.bonus_title_box, title_x - (applet.positional_data != null ? applet.positional_data[0][263] : 1), box_y + (applet.positional_data != null ? applet.positional_data[0][260] : 1), text_length + (applet.positional_data != null ? applet.positional_data[0][263] : 1) * 2, (applet.positional_data != null ? applet.positional_data[0][262] : 1), img_w, img_h, img_w / 3, img_h / 3, 1);

                        //Draw the explosion centred on the marked segment
                        if (explodeAt != -1) {
                            menu_slot_explosion.DrawImage(title_x + explodeAt - (menu_slot_explosion.getWidth() / 2), box_y + (applet.positional_data != null ? applet.positional_data[0][260] : 1) + ((applet.positional_data != null ? applet.positional_data[0][262] : 1) - menu_slot_explosion.getHeight()) / 2, 0x00ffffff, 0);
                        }
                    }
                    text_length = 0;
                    for (int i = 0; i < casino_badge1[index].length(); ++i) {
                        char c = casino_badge1[index].charAt(i);
                        if (c == '"' || c == '\'') {
                            if (menu_mgr.sb_small.length() > 0) {
                                str_width = applet.GetStringWidth(menu_mgr.sb_small.toString());
                                if (scroll_level == 1) {
                                    int y_offset = 0;

                                    if (jackpot_title == true) {
                                        // Jackpot-font segments move up by half the height
                                        // difference so they stay centred on the line.
                                        y_offset = -(jackpot_text_height - upsell_text_height) / 2;
                                    }

                                    applet.DrawString(menu_mgr.sb_small.toString(), title_x + text_length, title_y + y_offset, 0);
                                } else {
                                    //Find the center
                                    if (explode_title == true) {
                                        // Only the centre of the last marked segment is kept.
                                        explodeAt = text_length + (str_width / 2);
                                    }
                                }
                                text_length += str_width;
                            }
                            if (c == '"') {
                                if (jackpot_title == false) {
                                    jackpot_title = true;
                                } else {
                                    jackpot_title = false;
                                }
                                if (explode_title == false) {
                                    explode_title = true;
                                } else {
                                    explode_title = false;
                                }
                            } else if (c == '\'') {
                                if (explode_title == false) {
                                    explode_title = true;
                                } else {
                                    explode_title = false;
                                }
                            }

                            menu_mgr.sb_small.setLength(0);
                            if (jackpot_title == true) {
                                applet.slot_font_jackpot.SetFontAndColor(0, 0, 0);
                            } else {
                                applet.slot_font_upsell_text.SetFontAndColor(0, 0, 0);
                            }


                        } else {
                            menu_mgr.sb_small.append(c);
                        }
                    }
                    if (menu_mgr.sb_small.length() > 0) {
                        str_width = applet.GetStringWidth(menu_mgr.sb_small.toString());
                        if (scroll_level == 1) {
                            int y_offset = 0;
                            if (jackpot_title == true) {
                                y_offset = -(jackpot_text_height - upsell_text_height) / 2;
                            }
                            applet.DrawString(menu_mgr.sb_small.toString(), title_x + text_length, title_y + y_offset, 0);
                        } else {
                            //Find the center
                            if (explode_title == true) {
                                explodeAt = text_length + (str_width / 2);
                            }
                        }
                        text_length += str_width;
                    }
                }
            }

            // Reset so the second badge's explosion comes only from its own markup.
            explodeAt = -1;

            //BADGE2
            if (casino_badge2[index] != null) {
                text_length = 0;
                for (int scroll_level = 0; scroll_level < 2; ++scroll_level) {
                    applet.slot_font_upsell_text.SetFontAndColor(0, 0, 0);

                    menu_mgr.sb_small.setLength(0);
                    jackpot_title = false;
                    explode_title = false;

                    // the first pass measures the text; the second draws the box and the text.
                    if (scroll_level == 1) {
                        title_x = box_x - (text_length / 2);
                        title_y = box_y + (applet.positional_data != null ? applet.positional_data[0][261] : 1) + (applet.positional_data != null ? applet.positional_data[0][264] : 1);
                        if (proj_canvas.bonus_title_box == null || proj_canvas.bonus_title_box.isLoaded() == false) {
                            if (proj_canvas.bonus_title_box == null) {
                                proj_canvas.bonus_title_box = new GS60_Android_Image();
                            }

                            proj_canvas.bonus_title_box.LoadImage("/bonus_titlebox.png");
                        }

                        img_w = proj_canvas.bonus_title_box.getWidth();
                        img_h = proj_canvas.bonus_title_box.getHeight();

                        applet.DrawExpandingBoxEx(proj_canvas.bonus_title_box, title_x - (applet.positional_data != null ? applet.positional_data[0][263] : 1), box_y + (applet.positional_data != null ? applet.positional_data[0][261] : 1), text_length + (applet.positional_data != null ? applet.positional_data[0][263] : 1) * 2, (applet.positional_data != null ? applet.positional_data[0][262] : 1), img_w, img_h, img_w / 3, img_h / 3, 1);

                        //Draw the explosion centred on the marked segment
                        if (explodeAt != -1) {
                            menu_slot_explosion.DrawImage(title_x + explodeAt - (menu_slot_explosion.getWidth() / 2), box_y + (applet.positional_data != null ? applet.positional_data[0][261] : 1) + ((applet.positional_data != null ? applet.positional_data[0][262] : 1) - menu_slot_explosion.getHeight()) / 2, 0x00ffffff, 0);
                        }
                    }
                    text_length = 0;
                    for (int i = 0; i < casino_badge2[index].length(); ++i) {
                        char c = casino_badge2[index].charAt(i);
                        if (c == '"' || c == '\'') {
                            if (menu_mgr.sb_small.length() > 0) {
                                str_width = applet.GetStringWidth(menu_mgr.sb_small.toString());
                                if (scroll_level == 1) {
                                    int y_offset = 0;

                                    if (jackpot_title == true) {
                                        y_offset = -(jackpot_text_height - upsell_text_height) / 2;
                                    }

                                    applet.DrawString(menu_mgr.sb_small.toString(), title_x + text_length, title_y + y_offset, 0);
                                } else {
                                    //Find the center
                                    if (explode_title == true) {
                                        explodeAt = text_length + (str_width / 2);
                                    }
                                }
                                text_length += str_width;
                            }
                            if (c == '"') {
                                if (jackpot_title == false) {
                                    jackpot_title = true;
                                } else {
                                    jackpot_title = false;
                                }
                                if (explode_title == false) {
                                    explode_title = true;
                                } else {
                                    explode_title = false;
                                }
                            } else if (c == '\'') {
                                if (explode_title == false) {
                                    explode_title = true;
                                } else {
                                    explode_title = false;
                                }
                            }

                            menu_mgr.sb_small.setLength(0);
                            if (jackpot_title == true) {
                                applet.slot_font_jackpot.SetFontAndColor(0, 0, 0);
                            } else {
                                applet.slot_font_upsell_text.SetFontAndColor(0, 0, 0);
                            }


                        } else {
                            menu_mgr.sb_small.append(c);
                        }
                    }
                    if (menu_mgr.sb_small.length() > 0) {
                        str_width = applet.GetStringWidth(menu_mgr.sb_small.toString());
                        if (scroll_level == 1) {
                            int y_offset = 0;
                            if (jackpot_title == true) {
                                y_offset = -(jackpot_text_height - upsell_text_height) / 2;
                            }
                            applet.DrawString(menu_mgr.sb_small.toString(), title_x + text_length, title_y + y_offset, 0);
                        } else {
                            //Find the center
                            if (explode_title == true) {
                                explodeAt = text_length + (str_width / 2);
                            }
                        }
                        text_length += str_width;
                    }
                }
            }

            // end locked shit.
        }


        // MENU_MACINFO
        if (menu_macinfo == null || menu_macinfo.isLoaded() == false) {
            if (menu_macinfo == null) {
                menu_macinfo = new GS60_Android_Image();
            }

            menu_macinfo.LoadImage("/menu_macinfo.png");
        }

        // Info plate, layout row 265 wide, below the card, with name and description centred on
        // box_x.
        x = box_x - ((applet.positional_data != null ? applet.positional_data[0][265] : 1) >> 1);
        int y = box_y + (applet.positional_data != null ? applet.positional_data[0][247] : 1);

        int w = menu_macinfo.getWidth();
        int h = menu_macinfo.getHeight();

        DrawExpandingBoxEx(menu_macinfo, x, y, (applet.positional_data != null ? applet.positional_data[0][265] : 1), h, w, h, w / 3, h / 3, 1);

        applet.slot_font_text.SetFontAndColor(0, 0, 0);
        DrawString(casino_data_machine_name[index], box_x, y + (applet.positional_data != null ? applet.positional_data[0][248] : 1), +1);
        applet.slot_font_text_nonbold.SetFontAndColor(0, 0, 0);

        menu_mgr.sb_small.setLength(0);
        menu_mgr.sb_small.append(casino_data_machine_description[index]);
        menu_mgr.sb_large.setLength(0);

        // each '.' in the description is replaced by an external text entry
        for (int i = 0; i < menu_mgr.sb_small.length(); ++i) {
            char c = menu_mgr.sb_small.charAt(i);
            if (c == '.') {
                applet.external_text_mgr.AppendStringBuffer(menu_mgr.sb_large, 0, 171);
            } else {
                menu_mgr.sb_large.append(c);
            }
        }

        DrawString(menu_mgr.sb_large.toString(), box_x, y + (applet.positional_data != null ? applet.positional_data[0][249] : 1), +1);

    }

	/**
	 * Swings lock_current_frame back and forth through 0 to 4: it holds 1000 ms at frames 0 and 4
	 * and steps every 160 ms in between. A long gap moves several frames at once, clamped to 0 to
	 * 4.
	 */
	public void RotateMenuLock() {
		int time_elapsed = 0;

		time_elapsed = (int)SystemClock.uptimeMillis() - last_lock_animation_time;

		if (((lock_current_frame == 0) || (lock_current_frame == 4))
				&& (time_elapsed > 1000)
				|| ((lock_current_frame != 0) && (lock_current_frame != 4) && (time_elapsed > 160))) {

			// Frames moved are elapsed / period times the direction: 400 ms mid-swing moves 2.
			lock_current_frame = lock_current_frame
					+ (time_elapsed / (((lock_current_frame == 0) || (lock_current_frame == 4)) ? 1000
							: 160)) * (lock_direction);

			if (lock_current_frame < 0) {
				lock_current_frame = 0;
			} else if (lock_current_frame >= 5) {
				lock_current_frame = 4;
			}

			// Turns at the ends; from direction 0, the first step at frame 0 only sets direction
			// 1.
			if (lock_current_frame == 0)
				lock_direction = 1;
			else if (lock_current_frame == 4)
				lock_direction = -1;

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
		
		// Same font set-up as PROJ_startApp: phone font, .fnt file, black tint.
		slot_font_menu.InitPhoneFont(this, 0, 0);
		slot_font_currency_bar.InitPhoneFont(this, 0, 0);
		slot_font_text.InitPhoneFont(this, 0, 0);
		slot_font_jackpot.InitPhoneFont(this, 0, 0);
		slot_font_text_nonbold.InitPhoneFont(this, 0, 0);
		slot_font_bonus_text.InitPhoneFont(this, 0, 0);
		slot_font_upsell_text.InitPhoneFont(this, 0, 0);
		
		applet.slot_font_text.Init(applet, "/font_text.fnt", 0, 1, 0);
		applet.slot_font_currency_bar.Init(applet, "/font_currency_bar.fnt", 0, 1, 0);
		applet.slot_font_jackpot.Init(applet, "/font_jackpot.fnt", 0, 1, 0);
		applet.slot_font_menu.Init(applet, "/font_menu.fnt", 0, 1, 0);
		applet.slot_font_text_nonbold.Init(applet, "/font_text_nonbold.fnt", 0, 1, 0);
		applet.slot_font_bonus_text.Init(applet, "/font_bonusgame.fnt", 0, 1, 0);		
		applet.slot_font_upsell_text.Init(applet, "/font_upsell.fnt", 0, 1, 0);
		
		applet.slot_font_text.Tint(0, 0, 0);
		applet.slot_font_currency_bar.Tint(0, 0, 0);
		applet.slot_font_jackpot.Tint(0, 0, 0);
		applet.slot_font_menu.Tint(0, 0, 0);
		applet.slot_font_bonus_text.Tint(0, 0, 0);
		applet.slot_font_upsell_text.Tint(0, 0, 0);
		applet.slot_font_text_nonbold.Tint(0, 0, 0);

		// Menu images are only released here; each one reloads on its next draw.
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
		
			// In game, the current machine's assets are loaded again at once.
			if (!cur_canvas.is_menu) {
				proj_canvas.loadAssetsSpecificToMachine();
			}
		}
	}

	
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
	
	/**
	 * Draws a window of image clipped to rows view_min_y to view_max_y and skips it when wholly
	 * outside; the height is also capped at the image height. With y 90, height 40 and view 100 to
	 * 300, it draws from y 100 with height 30.
	 */
	public void DrawClipedSubimage(GS60_Android_Image image, int x, int y, int draw_w, int draw_h, int image_x, int image_y, int view_min_y, int view_max_y) {
		image.getWidth();
		int image_height = image.getHeight();

		if ((y > view_max_y) || (y + draw_h < view_min_y)) //Offscreen so don't draw
			return;

		if (draw_h > image_height)
			draw_h = image_height;

		// Only the screen window is cut; image_x and image_y stay put, so the content does not
		// shift.
		image.DrawSubImage(x, (y < view_min_y) ? view_min_y : y, draw_w, (y < view_min_y) ? (draw_h - view_min_y + y) : ((y < view_max_y - draw_h) ? draw_h : view_max_y - y), image_x, image_y, 0xFFFFFF, 0);

		applet.NoClip();
	}

	/**
	 * Clipped nine-slice with the same layout as DrawExpandingBoxEx, every piece going through
	 * DrawClipedSubimage; draw_params 2 leaves the centre empty and 4 fills it. Unlike
	 * DrawExpandingBoxEx, it never hands the box to the image.
	 */
	public void DrawExpandingBoxExCliped(GS60_Android_Image image, int x, int y, int draw_w, int draw_h, int image_width, int image_height, int bar_width, int bar_height, int draw_params, int view_min_y, int view_max_y) {
		if ((y > view_max_y) || (y + draw_h < view_min_y)) //Offscreen so don't draw
			return;

		int i_small_y = bar_height;
		int i_large_y = image_height - 2 * bar_height;
		int i_small_x = bar_width;
		int i_large_x = image_width - 2 * bar_width;
		int current_h = 0;
		int current_y = 0;
		int current_x = 0;
		int current_sub_x = 0;
		int current_w = 0;

		if ((bar_width == 0) && (bar_height == 0)) {
			DrawClipedSubimage(image, x, y, image.getWidth(), image.getHeight(), x, y, view_min_y, view_max_y);
		} else {
			if (bar_width == 0) //Skip horizontals
			{
				// Top
				DrawClipedSubimage(image, x, y, image_width, bar_height, x, y, view_min_y, view_max_y);

				// Middle
				current_h = draw_h - 2 * bar_height;
				// current_y counts down the height left, so draw_h - 2 * bar_height - current_y is
				// how far the tiles have reached.
				current_y = draw_h - 2 * bar_height;
				while (current_h > 0) {
					if (current_h < i_large_y)
						i_small_y = current_h;
					else
						i_small_y = i_large_y;
					DrawClipedSubimage(image, x, y + bar_height + (draw_h - 2 * bar_height - current_y), image_width, i_small_y, x, y + (draw_h - 2 * bar_height - current_y), view_min_y, view_max_y);
					current_h -= i_large_y;
					current_y -= i_large_y;
				}

				// Bottom
				DrawClipedSubimage(image, x, y + draw_h - bar_height, image_width, bar_height, x, y + draw_h - image_height, view_min_y, view_max_y);
			} else if (bar_height == 0) // Skip verticals
			{
				// Left
				DrawClipedSubimage(image, x, y, bar_width, image_height, x, y, view_min_y, view_max_y);

				// Middle
				current_w = draw_w - 2 * bar_width;
				current_x = draw_w - 2 * bar_width;
				while (current_w > 0) {
					if (current_w < i_large_x)
						i_small_x = current_w;
					else
						i_small_x = i_large_x;

					DrawClipedSubimage(image, x + (bar_width + (draw_w - 2 * bar_width - current_x)), y, i_small_x, image_height, x + (draw_w - 2 * bar_width - current_x), y, view_min_y, view_max_y);

					current_w -= i_large_x;
					current_x -= i_large_x;
				}

				// Right
				DrawClipedSubimage(image, x + draw_w - bar_width, y, bar_width, image_height, x + draw_w - image_width, y, view_min_y, view_max_y);
			} else {
				i_small_y = bar_height;
				i_large_y = image_height - 2 * bar_height;
				i_small_x = bar_width;
				i_large_x = image_width - 2 * bar_width;

				// Upper-left
				DrawClipedSubimage(image, x, y, bar_width, bar_height, x, y, view_min_y, view_max_y);

				// Upper-Right
				DrawClipedSubimage(image, x + draw_w - bar_width, y, bar_width, bar_height, x + draw_w - image_width, y, view_min_y, view_max_y);

				// Lower-Left
				DrawClipedSubimage(image, x, y + draw_h - bar_height, bar_width, bar_height, x, y + draw_h - image_height, view_min_y, view_max_y);

				// Lower-Right
				DrawClipedSubimage(image, x + draw_w - bar_width, y + draw_h - bar_height, bar_width, bar_height, x + draw_w - image_width, y + draw_h - image_height, view_min_y, view_max_y);

				// Top
				current_sub_x = x + bar_width;
				current_w = draw_w - 2 * bar_width;
				while (current_w > 0) {
					if (current_w < i_large_x)
						i_small_x = current_w;
					else
						i_small_x = i_large_x;
					DrawClipedSubimage(image, current_sub_x, y, i_small_x, bar_height, current_sub_x - bar_width, y, view_min_y, view_max_y);
					// Bottom
					DrawClipedSubimage(image, current_sub_x, y + draw_h - bar_height, i_small_x, bar_height, current_sub_x - bar_width, y + draw_h - image_height, view_min_y, view_max_y);
					current_sub_x += i_large_x;
					current_w -= i_large_x;
				}

				// Left and Right
				current_h = draw_h - 2 * bar_height;
				current_y = y + bar_height;
				while (current_h > 0) {
					if (current_h < i_large_y)
						i_small_y = current_h;
					else
						i_small_y = i_large_y;
					// Left
					DrawClipedSubimage(image, x, current_y, bar_width, i_small_y, x, current_y - bar_height, view_min_y, view_max_y);
					// Right
					DrawClipedSubimage(image, x + draw_w - bar_width, current_y, bar_width, i_small_y, x + draw_w - image_width, current_y - bar_height, view_min_y, view_max_y);
					current_y += i_large_y;
					current_h -= i_large_y;
				}

				if ((draw_params & 2) == 0) // center not transparent
				{
					if ((draw_params & 4) != 0) {
						// Opaque center
						FillRect(x + bar_width, y + bar_height, draw_w - 2 * bar_width, draw_h - 2 * bar_height);
					} else {
						// Mid
						int draw_count = 0;
						current_h = draw_h - 2 * bar_height;
						current_y = y + bar_height;
						while (current_h > 0) {
							current_sub_x = x + bar_width;
							current_w = draw_w - 2 * bar_width;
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
								DrawClipedSubimage(image, current_sub_x, current_y, i_small_x, i_small_y, current_sub_x - bar_width, current_y - bar_height, view_min_y, view_max_y);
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

	//=========================================================================
	//
	//		Members used only by the classes from another version (Facebook,
	//		social, gifting, popup, particles, scrolling); nothing in this
	//		version creates the managers or calls these per frame.
	//
	//=========================================================================

	public GS60_FacebookConnectMgr m_GS60_FBConnectMgr;
	public GS60_Social_MultiSocialNetMgr social_net_mgr;
	public GS60_SocialGiftingMgr gifting_mgr;
	public PROJ_Canvas_Social proj_social_canvas;
	public GS60_Financial m_GS60_Financial;
	public GS60_PSys_ParticleMgr particle_mgr;
	public GS60_Canvas cur_canvas__secondary;
	// 0 = menu, 1 = game
	public int cur_canvas_mode, canvas_mode_before_popup_canvas;
	public GS60_Android_Image close_button, popup_unlock_machine_btn2, popup_unlock_machine_btn3, popup_unlock_machine_btn4, menu_leaderboard_horizontal_divider;
	public GS60_GraphicalFont slot_font_light, slot_font_gift_title, slot_font_menu_title, slot_font_xp_popup_text;
	public boolean need_to_bonus_log_in_FB_popup, need_to_release, need_to_show_not_enough_coins_for_play, need_to_show_run_out_chip_unregistered;
	public boolean alreay_popup_facebook, fb_ever_logged_in, reward_by_friend__need_show_popup_after_rewarded, reward_by_friend__need_sync_after_rewarded;
	public int need_to_show_second_FB_popup, facebook__feed_post_type, facebook__feed_post_coins, foreground_count;
	// times in seconds
	public int last_received_gift_time, last_sent_gift_time, num_of_received_gifts_in_social_menu, num_of_sent_gifts_in_social_menu;
	// amounts in 1/100 units
	public int chip_refill_1, chip_refill_2, sol5_upsell__bonus_amount, reward_by_friend__num_loyal_friend, reward_by_friend__amount_bonus_for_each_friend;
	public String FB_InviteFriendTitle, FB_InviteFriendMsg;
	public int desired_frame_delay__dont_set_directly__use_macro_instead;

	/**
	 * The close image holds two rows, as PROJ_Canvas_Social's does; the lower one is drawn while
	 * the button is held.
	 */
	public void drawCloseButton(int x, int y, int key) {
		if (close_button == null) close_button = new GS60_Android_Image();
		if (!close_button.isLoaded()) close_button.LoadImage("/menu_closex.png");
		int w = close_button.getWidth();
		int h = close_button.getHeight() >> 1;
		// The hotspot is registered while drawing; its return, whether the finger is on it now,
		// picks the pressed row.
		close_button.DrawSubImage(x, y, w, h, x, Touchscreen_HotspotRegistry_AddHotspot(x, y, w, h, key, 24) ? y - h : y, 0xffffff, 0);
		NoClip();
	}

	/**
	 * Stretches btn over the rectangle. The label art that label and percent select is not in
	 * this version, so no label is drawn.
	 */
	public void draw_Popup_Button(int x, int y, int w, int h, int label, GS60_Android_Image btn, int percent) {
		DrawExpandingBoxEx(btn, x, y, w, h, btn.getWidth(), btn.getHeight(), btn.getWidth() / 3, btn.getHeight() / 3, 1);
	}

	/**
	 * Prepares feed post type 0 and publishes it; social_net_mgr must be set first.
	 */
	public void sendFBFeedPost() {
		social_net_mgr.MSNM_PrepareFeedPost(0);
		social_net_mgr.MSNM_FeedPublish();
	}

	// This version keeps no Facebook state or reward of its own, so these have nothing to do.
	public void FacebookLogOutCallback() {
	}

	public void FacebookFeedPostCallback() {
	}

	// This version has no experience ranks: every player is rank 0.
	public int RankSystem_DetermineRank(int xp) {
		return 0;
	}

	// 0: on return to the foreground, the social managers do their full checks.
	public int PROJ_MultiSocialNet_GetForegroundBehaviorFlags() {
		return 0;
	}

	// The fourth argument is always 0.
	public void UsageTracking_Increment(int category, int item, int value_to_add, int unused) {
		UsageTracking_Increment(category, item, value_to_add);
	}

	// Reads the value tagged tag followed by the index, e.g. "store9".
	public boolean ServerResponseParser_ExtractStringParameter_Indexed(String tag, int index, byte[] file, int file_len, StringBuffer output) {
		return ServerResponseParser_ExtractStringParameter(tag + index, file, file_len, output);
	}

	/**
	 * GS60_Net_Async's result, on its worker thread under the main sync lock; cb_param_1 names
	 * the request. -104 (gift acknowledgement) and -107 (invite) expect no answer.
	 */
	public void GS60_AsyncNetworking_Callback(int result, byte[] buf, int len, int network_call_id, int cb_param_1, int cb_param_2) {
		switch (cb_param_1) {
		case -101: social_net_mgr.Get_Friend_Info_Callback(result, buf, len); break;
		case -102: gifting_mgr.Gift_Check_Callback(result, buf, len); break;
		case -103: gifting_mgr.Gift_QuickCheck_Callback(result, buf, len); break;
		case -105: gifting_mgr.Gift_Send_Callback(result, buf, len); break;
		case -106: gifting_mgr.Gift_Send_Callback_Multiple(result, buf, len); break;
		}
	}
}

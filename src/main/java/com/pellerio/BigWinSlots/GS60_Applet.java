package com.pellerio.BigWinSlots;

import android.app.ProgressDialog;
import android.os.SystemClock;
import java.util.Vector;

class GS60_Applet {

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
	public int[] touchscreen__hotspot_registry__x = new int[32];
	public int[] touchscreen__hotspot_registry__y = new int[32];
	public int[] touchscreen__hotspot_registry__w = new int[32];
	public int[] touchscreen__hotspot_registry__h = new int[32];
	public int[] touchscreen__hotspot_registry__keycode = new int[32];
	public int[] touchscreen__hotspot_registry__flags = new int[32];
	public int touchscreen__hotspot_registry__count;
	public byte[] usage_tracking__category = new byte[1000];
	public int[] usage_tracking__item = new int[1000];
	public int[] usage_tracking__count = new int[1000];
	public int usage_tracking__active_count;
	public PROJ_Canvas_Game proj_canvas;
	public boolean termination_save_performed;
	public int[][] positional_data;
	private int[][] positional_data__files;
	public GS60_Android_Image[] casino_data_icon_image;
	public int casino_machine_in_play_before_jumping_to_unlock_menu;
	static GS60_Applet static_applet;
	public PROJ_Menu_Mgr menu_mgr;
	public boolean not_first_launch_ever;
	public GS60_SoundMgr m_GS60_SoundMgr;
	public GS60_Net m_GS60_Net;
	public int network_update_check_time;
	public int network__userid;
	private int NetworkingSWID_word0;
	private int NetworkingSWID_word1;
	public GS60_MicrotransactionMgr m_GS60_MicrotransactionMgr;
	public String net_post_data;
	public boolean contacted_leaderboard_server_this_launch;
	public int FlagDiskFull;
	public int casino_current_machine;
	public String[] casino_data_machine_name;
	public String[] casino_data_machine_description;
	public short[] casino_data_machine_icon;
	public short[] casino_data_machine_coin;
	public short[] casino_data_machine_badge;
	public int[] casino_data_jackpot_value;
	public int[] casino_data_rewards_percentage;
	public long min_bankroll_threshold;
	public int casino_data_num_of_machines;
	public int last_error_code;
	public int consume_keypresses_to_avoid_buffering_them_during_loading_and_other_long_operations;
	public int last_raw_keycode;
	public long current_bankroll;
	public long current_earned_money_before_sync_w_server;
	public boolean prompt_to_reset_bankroll;
	public int touchscreen__cur_x;
	public int touchscreen__cur_y;
	public int touchscreen__cur_time;
	public int touchscreen__prev_x;
	public int touchscreen__prev_y;
	public int touchscreen__prev_time;
	private int touchscreen__press_x__UNMODIFIABLE;
	private int touchscreen__press_y__UNMODIFIABLE;
	public int touchscreen__press_x;
	public int touchscreen__press_y;
	public int touchscreen__press_time;
	public int last_bankroll_reset_time;
	public int menu_button_pressed_bitmask;
	public int touchscreen_gesture__significant_delta_x;
	public int touchscreen_gesture__significant_delta_y;
	public boolean touchscreen_gesture__release_in_place;
	public boolean touchscreen__held;
	public boolean touchscreen__key_was_really_a_hotspot_click;
	public boolean need_to_pop_up_rating_dialog;
	int timer_thread__desired_wake_time;
	private int timer_trigger_time;
	private boolean png_checksum__crc_table_computed;
	private int[] png_checksum__crc_table = new int[256];
	public int num_of_app_launch;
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
	public int num_of_get_more_chips;
	public boolean must_check_for_updates_due_to_midnight_rollover;
	public int time__last_draw_menu_bg_overlay;
	public int menu_bg_screen_xoff;
	public int menu_bg_screen_yoff;
	public boolean select_user_menu_not_shown;
	public boolean no_keep_informed;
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
	public int slot_select_new_bitmasks;
	public int new_icon_bitmask;
	public int menu_slot_select_start_sliding_machine;
	public int menu_slot_select_animate_direction;
	public int menu_slot_select_animating_time;
	public int menu_slot_select_cur_thumbnail_x;
	public boolean menu_slot_select_sliding;
	public boolean currently_cashed_in_at_machine;
	public String[] casino_badge1;
	public String[] casino_badge2;
	public int num_of_on_sale_casino;
	public int[] casino_on_sale_list;
	public int selected_opponent;
	public int cashier_option_per_page;
	public int cashier_option_y;
	public int chip_on_sale_bitmask;
	public int get_more_games__last_version_seen;
	public int get_more_games__cur_available_version;
	public boolean full_redraw;
	public boolean exit_requested;
	public boolean dialog_needs_repaint;
	public Vector dialogs = new Vector<>();
	public GS60_Sound Sound_Spinning = new GS60_Sound();
	public GS60_Sound Sound_Winninig = new GS60_Sound();
	public GS60_Sound Sound_BonusGameBust = new GS60_Sound();
	public GS60_Sound Sound_BonusGamePickItem = new GS60_Sound();
	public GS60_Sound Sound_BonusGameStart = new GS60_Sound();
	public GS60_Sound Sound_CountUpCredits = new GS60_Sound();
	public GS60_Sound Sound_Reel_Stop_3_Wheels = new GS60_Sound();
	public GS60_Sound Sound_Reel_Stop_5_Wheels = new GS60_Sound();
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
	int[][] rewards_item_id;
	int[][] rewards_item_price;
	byte[][] rewards_item_currency;
	int[][] rewards_item_version;
	String[][] rewards_item__price_id;
	String[][] rewards_item_description;
	int[][] rewards_item_icon;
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
	private String[] external_param__tags;
	private String[] external_param__values_string;
	private String[] external_param__values_filename;
	private int external_param__num_tag_values;
	private GS60_Applet applet;

	public short[] sin_table = new short[129];
	public byte[] huffman_table;
	public GS60_BitStreamReader huffman_bitstream = new GS60_BitStreamReader();
	GS60_XmlReader xml_reader = new GS60_XmlReader();
	public int gs60_load_binary_data__last_load_length__dont_use_directly__use_macro_instead;
	public boolean gs60_save_data_loaded;
	int cur_color;
	public int dph_screen_w__use_macro_instead;
	public int dph_screen_h__use_macro_instead;
	public boolean dph_dont_allow_number_key_navigation_in_menu;
	GS60_GraphicalFont cur_font;
	private int clip_rect_x;
	private int clip_rect_y;
	private int clip_rect_w;
	private int clip_rect_h;
	private boolean clip_rect_valid = false;
	public int dph_softbutton_bar_height;
	public int drawwrappedtext_end_of_text_y;
	public int drawwrappedtext_end_of_text_x;
	public int drawwrappedtext_line_count;
	public int drawwrappedtext_bad_wrap_count;
	public int drawwrappedtext_last_char_width;
	public int drawwrappedtext_font_height;
	public boolean drawwrappedtext_dont_draw_straddler_at_bottom;
	public int drawwrappedtext_what_character_first_draws_at_or_below_this_height__input__pix_h;
	public int drawwrappedtext_what_character_first_draws_at_or_below_this_height__output__char;
	Thread background_thread;
	boolean background_thread__terminate;
	int background_thread__background_load__menu_id;
	boolean gs60_activity_indicator__like_iphones__enable;
	int gs60_activity_indicator__like_iphones__portrait_x;
	int gs60_activity_indicator__like_iphones__portrait_y;
	int gs60_activity_indicator__like_iphones__landscape_x;
	int gs60_activity_indicator__like_iphones__landscape_y;
	public ProgressDialog builtin_asset_download_mgr__progress_dialog;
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
	private String[] positional_data__filenames = new String[1];
	private int[] positional_data__num_rows = new int[1];
	public GS60_ExternalText external_text_mgr = new GS60_ExternalText();
	public PROJ_LeaderboardMgr m_GS60_Leaderboard = new PROJ_LeaderboardMgr();

	GS60_Applet() {
		int jj;
		achievements_names = new String[1];
		for (jj = 0; jj < 1; jj++) {
			achievements_names[jj] = new String();
		}
		// Each reward table holds up to 255 items for its single store; the purchased list holds
		// 8.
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
	 * Only the count is reset; old entries stay in the arrays but are overwritten by later adds.
	 */
	public void Touchscreen_HotspotRegistry_Clear() {
		touchscreen__hotspot_registry__count = 0;
	}

	/**
	 * No bounds check: the registry arrays hold 32 entries, so adding a 33rd hotspot without a
	 * Clear in between throws ArrayIndexOutOfBoundsException. Hotspots are stored in call order at
	 * parallel indexes.
	 */
	public void Touchscreen_HotspotRegistry_AddHotspot(int x, int y, int w, int h, int keyCode, int flags) {
		touchscreen__hotspot_registry__x[touchscreen__hotspot_registry__count] = x;
		touchscreen__hotspot_registry__y[touchscreen__hotspot_registry__count] = y;
		touchscreen__hotspot_registry__w[touchscreen__hotspot_registry__count] = w;
		touchscreen__hotspot_registry__h[touchscreen__hotspot_registry__count] = h;
		touchscreen__hotspot_registry__keycode[touchscreen__hotspot_registry__count] = keyCode;
		touchscreen__hotspot_registry__flags[touchscreen__hotspot_registry__count] = flags;
		touchscreen__hotspot_registry__count++;
	}

	/**
	 * Starts at most one worker thread. It polls every 50 ms for a splash-screen background load
	 * request and runs the sound manager's background work, until background_thread__terminate is
	 * set.
	 */
	void LaunchBackgroundThread() {
		if (background_thread == null) {
			background_thread = new Thread(new Runnable() {

				public void run() {
					try {
						while (background_thread__terminate == false) {
							// A nonzero menu id is a pending load request; it is reset to 0 even
							// when the load throws, so a failing load is not retried forever.
							if (background_thread__background_load__menu_id != 0) {
								try {
									applet.menu_mgr.PROJ_SplashScreenBackgroundLoad(background_thread__background_load__menu_id);
								} catch (Exception e) {
									;
								}
								background_thread__background_load__menu_id = 0;
							}

							// Sound work is guarded on its own, so a failure there does not stop
							// background loading or end the thread.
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

			// Priority 3 is below Thread.NORM_PRIORITY (5), so this work yields to the painting
			// and input threads.
			background_thread.setPriority(3);
			background_thread.start();
		}
	}

	/**
	 * Sets the stop flag and waits for the thread to leave its loop, at most one 50 ms sleep plus
	 * any load in progress. The terminate flag is never cleared, so a thread launched again later
	 * exits at once.
	 */
	void TerminateBackgroundThread() {
		if (background_thread != null) {
			background_thread__terminate = true;
			try {
				background_thread.join();
			} catch (Exception e) {
				;
			}
			// Cleared so LaunchBackgroundThread can create a new thread later.
			background_thread = null;
		}
	}

	private void CancelTimer() {

		// Wake time is set about Integer.MAX_VALUE ms ahead, so the timer effectively never fires.
		// The int sum can wrap negative, so any comparison against it must use wrapped subtraction
		// rather than a plain less-than.
		this.timer_thread__desired_wake_time = (int) SystemClock.uptimeMillis() + Integer.MAX_VALUE;

		this.timer_trigger_time = (int) SystemClock.uptimeMillis();

	}

	public void startApp_Helper__DelayedAssetInitialization() {
		// Positional data must be loaded before the softbutton height is computed, since that
		// height reads positional_data[0][7].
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
			// Bar height is the image height plus 1, plus the positional margin, plus 2. Example:
			// a 40 px image with a margin of 4 gives 41 + 4 + 2 = 47. If there is no positional
			// data, 1 is used as the margin.
			dph_softbutton_bar_height = y_off + (applet.positional_data == null ? 1 : applet.positional_data[0][7]) + 2;
		}

		// Screen dimensions are recalculated last, after the softbutton bar height is final.
		applet.forceRecalcScreenDimensions_DontCallDirectly_UseMacroInstead(false);
	}

	void UserCallback_TriggerPaint() {
		// Once the app is being destroyed, no sound processing or painting is done.
		if (destroy_app_called)
			return;

		// Records when this paint began; ResetOneShotTimer subtracts it from the current time so
		// paint cost counts against the next frame's delay.
		timer_trigger_time = (int) SystemClock.uptimeMillis();

		applet.m_GS60_SoundMgr.Sound_Process();

		// The canvas swap is checked both before and after painting, so a switch requested while
		// painting takes effect in this same tick rather than the next.
		ConsiderSwappingTheCanvas(true);

		propagatePaint(cur_canvas);

		// Counts down one per painted frame until it reaches zero, and never goes below zero.
		if (consume_keypresses_to_avoid_buffering_them_during_loading_and_other_long_operations != 0) {
			consume_keypresses_to_avoid_buffering_them_during_loading_and_other_long_operations--;
		}

		// once more at the end of the timer
		ConsiderSwappingTheCanvas(true);
	}

	public void ResetOneShotTimer(int frame_period_msec, boolean _full_redraw) {
		int cur_time;

		// Periods under 16 ms are raised to 16, capping the frame rate at about 60 per second.
		if (frame_period_msec < 16) {
			frame_period_msec = 16;
		}

		// While an exit is pending the period drops to 10 ms, below the usual 16 ms floor, so the
		// exit is processed quickly.
		if (exit_requested) {
			frame_period_msec = 10;
		}

		// A requested full redraw only ever sets the flag here; a later call with false does not
		// clear a pending one.
		if (_full_redraw) {
			full_redraw = true;
		}

		cur_time = (int) SystemClock.uptimeMillis();
		// Delay is the frame period minus the time already spent since the last paint started, so
		// frames keep a steady rate. Example: a 33 ms period with 20 ms already spent gives 13 ms;
		// 40 ms spent gives -7, which is raised to 5 below.
		int how_long_to_delay = (frame_period_msec - (cur_time - this.timer_trigger_time));

		// Cancelling pushes the wake time far ahead and resets timer_trigger_time; cur_time was
		// read before this, so the delay above is still measured from the previous trigger.
		this.CancelTimer();

		// Floor of 5 ms keeps a slow frame from scheduling a zero or negative delay, so the timer
		// always yields briefly before the next paint.
		if (how_long_to_delay < 5) {
			how_long_to_delay = 5;
		}

		this.timer_thread__desired_wake_time = cur_time + how_long_to_delay;

	}

}

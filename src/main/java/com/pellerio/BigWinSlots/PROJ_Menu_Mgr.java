/*
 * Builds the screen for each menu id as it is activated, takes the lobby and cashier key codes,
 * and reacts to menu buttons, alert buttons and store results, all by reading and writing the
 * applet's shared fields. Store callbacks, button handling and the update thread take the main
 * sync lock before they touch that state. The unlock menu and the cashier remember where to return
 * (back_from_unlock_menu, back_from_micro_transaction_menu), so they lead back into a machine (26)
 * when opened over the game canvas and to the lobby (18) otherwise.
 */
package com.pellerio.BigWinSlots;

/**
 * The game's menus: splash (1), lobby carousel (18), unlock (25), leave a machine (26), daily
 * update (143), cashier (227/228), purchase progress and results (230-232) and store
 * unavailable (233). The lobby and the cashier are empty text screens under which the applet's
 * overlay draws and takes the touches; their keys arrive through PROJ_HijackKeyPress.
 */
class PROJ_Menu_Mgr extends GS60_Menu_Mgr {

	/**
	 * Scratch buffer reused by HELPER_Amount; its contents hold only until the next call.
	 */
	public StringBuffer sb_small = new StringBuffer(256);
	public StringBuffer sb_large = new StringBuffer(1024);

	/**
	 * Cashier offers in 32 slots: the amount in chips (0 makes the entry open showTapjoyOffers
	 * instead of a purchase), the description and the store item id, while get_more_chips_index
	 * maps a display row to a slot.
	 */
	public int[] get_more_chips_amount = new int[32];
	public String[] get_more_chips_description = new String[32];
	public String[] get_more_chips_price_id = new String[32];
	public int[] get_more_chips_index = new int[32];
	public int[] get_more_chips_tracking_index = new int[32];
	public int get_more_chips_from;
	/**
	 * First visible cashier row for paging; selected_get_more_chip_option is a display row, -1 for
	 * none, and both are reset whenever 227 or 228 opens.
	 */
	public int top_get_more_chip_option;
	public int selected_get_more_chip_option = -1;
	/**
	 * Menu id that the cashier and the screens 231 to 233 go back to; it becomes 26 when the
	 * cashier opens over the game canvas, and takes back_from_unlock_menu when a purchase starts
	 * from the unlock menu.
	 */
	public int back_from_micro_transaction_menu = 18;

	public int network_updates__no_update_version;
	public int network_updates__displayed_time;
	/**
	 * True while the update thread runs, so reopening menu 143 during a check does not start a
	 * second one.
	 */
	public boolean connecting_to_network;
	/**
	 * Makes the startup leaderboard query run once, on the first splash frame after the built-in
	 * assets are done.
	 */
	public boolean startup_network_called;

	/**
	 * Currency type and item id of the machine last unlocked, set in SetPurchased just before its
	 * leaderboard query.
	 */
	public int current_item_type_selected;
	public int current_item_id_selected;

	/** Where the unlock menu returns to: 26 from a machine (its assets are still loaded), which goes back into it, else 18. */
	private int back_from_unlock_menu = 18;
	/** The text of the purchase result screens 231/232. */
	private String purchase_result_text = "";

	public PROJ_Menu_Mgr(GS60_Applet _applet) {
		super(_applet);
	}

	@Override
	protected GS60_Canvas PROJ_ActivateMenu(int menu_id) {
		// Gives the store manager a turn on every menu activation, before the new screen is built.
		if (applet.m_GS60_MicrotransactionMgr != null)
			applet.m_GS60_MicrotransactionMgr.process();

		switch (menu_id) {
		case 1:
			return new GS60_Canvas(applet) {
				public void paint() {
					// Each paint redraws the splash and resets the one-shot timer to 50; the
					// splash code itself moves on to the lobby.
					PROJ_DrawCustomSplashScreen(cur_menu_id);
					applet.ResetOneShotTimer(50, true);
				}
			};
		case 18:
			// At most one alert per lobby entry: the low-bankroll question takes precedence over
			// the rating prompt.
			if (applet.prompt_to_reset_bankroll) {
				GS60_Android_Main.gs60_android_main.createAlert(1801, "Low Bankroll", "Your bankroll is running low. Reset it to "
						+ HELPER_Amount(10000) + "?", "Reset", 1801, 0, 0, "No thanks", 1802, 0, 0, null, 0, 0, 0);
			} else if (applet.need_to_pop_up_rating_dialog && !applet.rating_dialog_shown) {
				PROJ_DisplayRatePrompt();
			}
			// The middle card enters casino_current_machine, which the unlock menu set to another machine.
			int pitch = (applet.positional_data != null ? applet.positional_data[0][40] : 1) + (applet.positional_data != null ? applet.positional_data[0][266] : 1);
			// Rounds the carousel scroll to the nearest card: with a card width of 200 and
			// positional_data[0][266] of 40 the pitch is 240, and a thumbnail x of 500 gives (500
			// + 120) / 240 = 2.
			applet.casino_current_machine = (applet.menu_slot_select_cur_thumbnail_x + pitch / 2) / pitch;
			// Entering the lobby clears any pending return into a machine, so an unlock opened
			// from here returns to 18.
			back_from_unlock_menu = 18;
			return new GS60_MenuScreen_Text(applet, this, "", "", -1, -1, 0, -1, 0);
		case 25: {
			int m = applet.casino_current_machine;
			if (applet.cur_canvas == applet.proj_canvas) // when back from a cashier opened on it, it stays as it was
				back_from_unlock_menu = 26;
			// The price is in VIP points when the machine's currency is 0, and in cents otherwise.
			int price = applet.rewards_item_price[0][m];
			GS60_MenuScreen_Standard s = new GS60_MenuScreen_Standard(applet, this, "Unlock " + applet.casino_data_machine_name[m], back_from_unlock_menu, 0, 0);
			if (applet.rewards_item_currency[0][m] == 0) {
				s.AddButton(new GS60_MenuButton(null, "Unlock for " + price + " VIP points", 2501, m, 0, 0));
				// The unlock button is still added but grayed out when points are short;
				// UnlockWithPoints checks the balance again anyway.
				if (applet.achievements_available_reward_points < price)
					s.GrayOutButton();
			} else {
				String store_price = applet.m_GS60_MicrotransactionMgr.statusQueryResult_GetItemPrice(applet.rewards_item__price_id[0][m]);
				// Uses the store's price string when it returned one, else formats the cents: 499
				// gives "$" + 4 + "." + 9 + 9 = $4.99, and 105 gives $1.05.
				s.AddButton(new GS60_MenuButton(null, "Buy for " + (store_price.length() > 0 ? store_price : "$" + price / 100 + "." + price / 10 % 10 + price % 10), 2502, m, 0, 0));
			}
			// Cancel carries button id 0 and navigates to the same menu the unlock would return
			// to.
			s.AddButton(new GS60_MenuButton(null, "Cancel", 0, 0, back_from_unlock_menu, 0));
			return s;
		}
		case 26:
			// The 26 mark is consumed here, so a later leave-machine goes to the lobby.
			if (back_from_unlock_menu == 26) {
				// Out of the unlock menu opened from the VIP tab: back into the machine in play.
				back_from_unlock_menu = 18;
				applet.casino_current_machine = applet.casino_machine_in_play_before_jumping_to_unlock_menu;
				// cashIn runs again on the machine in play before its canvas is handed back.
				applet.proj_canvas.cashIn();
				return applet.proj_canvas;
			}
			// Leaving a machine frees its assets and saves the prefs; the lobby is then activated
			// inside this call, which itself returns null.
			applet.proj_canvas.releaseAssets();
			applet.PROJ_SavePref();
			ActivateMenu(18);
			return null;
		case 143:
			if (!connecting_to_network)
				CheckForUpdates();
			// This text stays until the update thread replaces the menu with the lobby and its
			// result alert.
			return new GS60_MenuScreen_Text(applet, this, "Daily Update", "Checking for updates...", 0, -1, 0, -1, 0);
		case 227:
		case 228:
			// Opened over the game canvas, the cashier returns into the machine; otherwise it
			// keeps its previous return target.
			if (applet.cur_canvas == applet.proj_canvas)
				back_from_micro_transaction_menu = 26;
			top_get_more_chip_option = 0;
			selected_get_more_chip_option = -1;
			return new GS60_MenuScreen_Text(applet, this, "", "", back_from_micro_transaction_menu, -1, 0, -1, 0);
		case 230:
			return new GS60_MenuScreen_Text(applet, this, "Purchase", "Contacting the store...", 0, -1, 0, -1, 0);
		case 231:
		case 232:
			// Both result screens show the text that PROJ_Microtransaction_Callback stored and
			// return to the cashier's target.
			return new GS60_MenuScreen_Text(applet, this, "Purchase", purchase_result_text, back_from_micro_transaction_menu, 0, back_from_micro_transaction_menu, 1, 0);
		case 233:
			return new GS60_MenuScreen_Text(applet, this, "Store Unavailable", "The store's prices could not be retrieved. Please try again later.",
					back_from_micro_transaction_menu, 0, back_from_micro_transaction_menu, 1, 0);
		}
		return null;
	}

	/**
	 * Returns true when the key is consumed here; other keys of these menus, and all keys of other
	 * menus, return false for the caller to handle.
	 */
	@Override
	public boolean PROJ_HijackKeyPress(int menu_id, int key) {
		if (menu_id == 18) {
			if (key == 10014) {
				// Key 10014 enters casino_current_machine, the card the lobby centred on.
				EnterMachine(applet.casino_current_machine);
			} else if (key == 10015) {
				// The lock hotspot has no index: the card is found from where the press was.
				int pitch = (applet.positional_data != null ? applet.positional_data[0][40] : 1) + (applet.positional_data != null ? applet.positional_data[0][266] : 1);
				// Rounds the press's offset from the screen centre to whole cards: on a 480-wide
				// screen with a pitch of 240, a press at x 400 gives round(160 / 240) = 1, the
				// card right of the current one.
				int m = applet.casino_current_machine + Math.round((float) (applet.touchscreen__press_x - (applet.dph_screen_w__use_macro_instead >> 1)) / pitch);
				// A press beyond the first or last machine is swallowed without opening anything.
				if (m < 0 || m >= applet.casino_data_num_of_machines)
					return true;
				applet.casino_current_machine = m;
				ActivateMenu(25);
			} else if (key == 11102) {
				GS60_Android_Main.gs60_android_tapjoy.showTapjoyOffers();
			} else {
				return false;
			}
			return true;
		}
		if (menu_id == 227 || menu_id == 228) {
			// Keys 10 and 11 scroll one row; with 6 offers and 4 per page the top row stops at 2,
			// since 2 + 4 is not below 6.
			if (key == 10) {
				if (top_get_more_chip_option > 0)
					top_get_more_chip_option--;
			} else if (key == 11) {
				if (top_get_more_chip_option + applet.cashier_option_per_page < applet.num_of_get_more_chips)
					top_get_more_chip_option++;
			} else if (key == 1) {
				// Confirming with no row selected does nothing but still consumes the key.
				if (selected_get_more_chip_option < 0)
					return true;
				// Rows map to slots through get_more_chips_index; every other offer array is
				// indexed by the slot.
				int k = get_more_chips_index[selected_get_more_chip_option];
				if (get_more_chips_amount[k] == 0) {
					GS60_Android_Main.gs60_android_tapjoy.showTapjoyOffers();
				} else if (!applet.m_GS60_MicrotransactionMgr.statusQueryResult_IsItemValid(get_more_chips_price_id[k])) {
					// An item the store did not report as valid shows 233 instead of starting a
					// purchase.
					ActivateMenu(233);
				} else {
					// 230 is activated before purchase so the callback, which checks for
					// cur_menu_id 230, can move on to 231 or 232.
					ActivateMenu(230);
					applet.m_GS60_MicrotransactionMgr.purchase(get_more_chips_price_id[k], k);
				}
			} else {
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Parses the machine, sets up the game canvas with the bankroll cashed in, and shows it.
	 */
	private void EnterMachine(int m) {
		// A machine whose data fails to parse leaves the lobby as it is.
		if (!applet.ParseMachineData(m))
			return;
		// Menu assets are unloaded before the game canvas is initialised, cashed in and activated.
		applet.PROJ_UnloadCustomMenuAssets();
		applet.proj_canvas.init();
		applet.proj_canvas.cashIn();
		applet.ActivateCanvas(applet.proj_canvas);
	}

	/**
	 * Asks the update server (PROJ_DL_URL) whether the casino data is newer than the version last
	 * downloaded; a newer one is fetched (PROJ_ITEM_URL) into the app's files and reloaded. The
	 * lobby then opens with an alert that tells the result.
	 */
	private void CheckForUpdates() {
		// Set before the thread starts, so activating 143 again during the check does not start
		// another one.
		connecting_to_network = true;
		final String base = "https://" + applet.ExternalParam_GetString__DontCallMe_UseMacroInstead("PROJ_DL_Server", "")
				+ applet.ExternalParam_GetString__DontCallMe_UseMacroInstead("PROJ_DL_Path", "");
		final String param = "param=" + applet.ExternalParam_GetString__DontCallMe_UseMacroInstead("PROJ_DL_Param", "")
				+ "&app_version=" + applet.ExternalParam_GetString__DontCallMe_UseMacroInstead("Version", "");
		// Captured now so the request and the newer-version test both use the version known at the
		// start.
		final int cur_version = applet.network_updates__cur_mktg_version_downloaded;
		new Thread() {
			public void run() {
				int version = -1;
				StringBuffer file = new StringBuffer();
				// The reply is read from the shared net buffer as key=value segments; version
				// stays -1 when the post fails or carries no number.
				if (applet.Net_Post(base + applet.ExternalParam_GetString__DontCallMe_UseMacroInstead("PROJ_DL_URL", ""), param + "&version=" + cur_version, null) == 0) {
					StringBuffer sb = new StringBuffer();
					applet.ServerResponseParser_ExtractStringParameter("version", applet.m_GS60_Net.file_data, applet.m_GS60_Net.file_data_len, sb);
					version = applet.ConvertStringBufferToInt(sb, -1);
					applet.ServerResponseParser_ExtractStringParameter("file", applet.m_GS60_Net.file_data, applet.m_GS60_Net.file_data_len, file);
				}
				// Downloads only a named file that is newer: with cur_version 3, a reply of
				// version 4 with a file name fetches it, while version 3 or an empty name skips
				// it; the name is also passed as Net_Post's third argument.
				boolean downloaded = file.length() > 0 && version > cur_version
						&& applet.Net_Post(base + applet.ExternalParam_GetString__DontCallMe_UseMacroInstead("PROJ_ITEM_URL", ""), param + "&file=" + file, file.toString()) == 0;
				// The results change menu and applet state shared with the game thread, so they
				// are applied under the main lock.
				synchronized (GS60_Android_Main.gs60_android_main.sync) {
					connecting_to_network = false;
					String text;
					if (downloaded) {
						// The asset cache is cleared first, so the reloads of positional data,
						// machine data and marketing text that follow do not reuse earlier loaded
						// data.
						GS60_AssetMgr.Clear();
						applet.PositionalData_ReloadPossiblyNewFile__EngineUseOnly();
						applet.ParseMasterMachineData();
						applet.ReloadText_Mktg(0);
						// The previous current version moves to last before the new version is
						// recorded as current.
						applet.network_updates__last_mktg_version_downloaded = applet.network_updates__cur_mktg_version_downloaded;
						applet.network_updates__cur_mktg_version_downloaded = version;
						text = "New casino data has been installed.";
					} else if (version >= 0 && version <= cur_version) {
						// A valid reply that is not newer records the checked version and the time
						// in seconds since the epoch.
						network_updates__no_update_version = version;
						network_updates__displayed_time = (int) (System.currentTimeMillis() / 1000);
						text = "Your casino is up to date.";
					} else {
						// Also reached when a newer version was offered but had no file name or
						// its download failed.
						text = "Could not connect to the update server. Please try again later.";
					}
					// Saved in every outcome; then the lobby opens with the result alert (id 1430)
					// over it.
					applet.PROJ_SavePref();
					ActivateMenu(18);
					GS60_Android_Main.gs60_android_main.createAlert(1430, "Daily Update", text, "OK", 0, 0, 0, null, 0, 0, 0, null, 0, 0, 0);
				}
			}
		}.start();
	}

	@Override
	public void PROJ_TextEntered(int menu_id, StringBuffer string_buf) {
	}

	@Override
	public void PROJ_ButtonUsed(int menu_id, int btn_id, int key, int item_number, int focused_cur_item_index, int focused_cur_item_btn_id, boolean touchscreen) {
		// Holds the main lock because it changes bankroll, points, prefs and menus that the update
		// thread and store callbacks also change.
		synchronized (GS60_Android_Main.gs60_android_main.sync) {
			// The id matched is focused_cur_item_index and the machine is focused_cur_item_btn_id,
			// covering the unlock buttons 2501 and 2502 of menu 25 and the alert ids 1801, 1802
			// and 501 to 503.
			int id = focused_cur_item_index;
			if (id == 2501) {
				// After points are spent, this goes back into the machine if the unlock was opened
				// from one, else to the lobby; with too few points nothing changes.
				if (UnlockWithPoints(focused_cur_item_btn_id))
					ActivateMenu(back_from_unlock_menu == 26 ? 26 : 18);
			} else if (id == 2502) {
				int m = focused_cur_item_btn_id;
				// A purchase from the unlock menu sends the result screens back to wherever the
				// unlock menu would go.
				back_from_micro_transaction_menu = back_from_unlock_menu;
				if (!applet.m_GS60_MicrotransactionMgr.statusQueryResult_IsItemValid(applet.rewards_item__price_id[0][m])) {
					ActivateMenu(233);
				} else {
					ActivateMenu(230);
					applet.m_GS60_MicrotransactionMgr.purchase(applet.rewards_item__price_id[0][m], m);
				}
			} else if (id == 1801) {
				// 10000 bankroll units, which the low-bankroll alert shows as 10000 / 100 = 100
				// through HELPER_Amount.
				applet.current_bankroll = 10000;
				applet.prompt_to_reset_bankroll = false;
				applet.PROJ_SavePref();
			} else if (id == 1802) {
				// Declining only clears the flag; it is not saved here.
				applet.prompt_to_reset_bankroll = false;
			} else if (id >= 501 && id <= 503) {
				// rate now, later, never
				applet.need_to_pop_up_rating_dialog = false;
				// Rate now and Never mark the prompt as shown; Later leaves it unmarked, but all
				// three clear the request and reset the launch counter.
				applet.rating_dialog_shown = (id != 502);
				applet.rating_dialog__consecutive_launch_counter = 0;
				if (id == 501)
					GS60_Android_Main.gs60_android_main.BrowserLaunch("market://details?id=com.pellerio.BigWinSlots");
				applet.PROJ_SavePref();
			}
		}
	}

	/**
	 * Spends the machine's price in VIP points on it, if the player has that many; the purchase
	 * is sent to the leaderboard server and saved.
	 */
	boolean UnlockWithPoints(int m) {
		int price = applet.rewards_item_price[0][m];
		// Store-priced machines (currency other than 0) and short balances return false with
		// nothing spent.
		if (applet.rewards_item_currency[0][m] != 0 || applet.achievements_available_reward_points < price)
			return false;
		applet.achievements_available_reward_points -= price;
		SetPurchased(m, true);
		return true;
	}

	private void SetPurchased(int m, boolean purchased) {
		// Purchase flags are one bit per item id above 7000: item 7037 gives id 37, which is bit
		// 37 % 32 = 5 of word 37 / 32 = 1.
		int id = applet.rewards_item_id[0][m] - 7000;
		if (purchased)
			applet.rewards_store_purchased_list[0][id / 32] |= 1 << (id % 32);
		else
			applet.rewards_store_purchased_list[0][id / 32] &= ~(1 << (id % 32));
		if (purchased) {
			// Type, item id and current machine are set just before leaderboard query 2 is sent.
			current_item_type_selected = applet.rewards_item_currency[0][m];
			current_item_id_selected = applet.rewards_item_id[0][m];
			applet.casino_current_machine = m;
			applet.m_GS60_Leaderboard.PROJ_CustomQuery(2, true);
		}
		// Saved for purchases and removals alike.
		applet.PROJ_SavePref();
	}

	@Override
	public void PROJ_DrawCustomSplashScreen(int menu_id) {
		applet.SetColor(0);
		applet.FillRect(0, 0, applet.dph_screen_w__use_macro_instead, applet.dph_screen_h__use_macro_instead);
		// Titles stack downward from one eighth of the screen height, each centred horizontally;
		// an image not yet loaded is skipped and adds no height.
		int y = applet.dph_screen_h__use_macro_instead / 8;
		GS60_Android_Image[] title = { applet.splash_screen_title_1, applet.splash_screen_title_2, applet.splash_screen_title_3, applet.splash_screen_coin };
		for (int i = 0; i < title.length; i++) {
			if (title[i] != null && title[i].isLoaded()) {
				title[i].DrawImage((applet.dph_screen_w__use_macro_instead - title[i].getWidth()) >> 1, y, 0xFFFFFF, 0);
				y += title[i].getHeight();
			}
		}
		// Moves on only once the built-in asset download is done; until then each paint draws the
		// splash again.
		if (applet.BuiltinAssetDownloadMgr_IsDone()) {
			if (!startup_network_called) {
				startup_network_called = true;
				applet.m_GS60_Leaderboard.PROJ_CustomQuery(0, true);
			}
			ActivateMenu(18);
		}
	}

	@Override
	public void PROJ_Microtransaction_Callback(int result, String user_facing_message, int menu_id_in_progress, boolean catastrophic) {
		synchronized (GS60_Android_Main.gs60_android_main.sync) {
			GS60_MicrotransactionMgr mt = applet.m_GS60_MicrotransactionMgr;
			// The store passes the item id in user_facing_message; it is matched against both
			// machine and chip item ids.
			String sku = user_facing_message;
			// Result 3 is a failure: 232 shows it only if the progress screen 230 is still up, and
			// nothing is credited or unlocked.
			if (result == 3) {
				purchase_result_text = (mt.getNetworkResultCode() == 1) ? "The purchase was cancelled." : "The purchase could not be completed.";
				if (cur_menu_id == 230)
					ActivateMenu(232);
				return;
			}
			for (int m = 0; sku != null && m < applet.casino_data_num_of_machines; m++) {
				if (applet.rewards_item_currency[0][m] == 1 && mt.areItemIDsEqual(applet.rewards_item__price_id[0][m], sku)) {
					// A matching store-priced machine is marked purchased, except with result 4,
					// which clears its bit; only after that is the text set.
					SetPurchased(m, result != 4);
					purchase_result_text = applet.casino_data_machine_name[m] + " is unlocked.";
				}
			}
			for (int k = 0; sku != null && k < 32; k++) {
				// Chips are credited only on result 1; the long product keeps amount * 100 from
				// overflowing int, and the same sum is added to the earnings not yet synced with
				// the server.
				if (get_more_chips_price_id[k] != null && get_more_chips_amount[k] != 0 && mt.areItemIDsEqual(get_more_chips_price_id[k], sku) && result == 1) {
					applet.current_bankroll += (long) get_more_chips_amount[k] * 100;
					applet.current_earned_money_before_sync_w_server += (long) get_more_chips_amount[k] * 100;
					applet.PROJ_SavePref();
					purchase_result_text = HELPER_Amount(get_more_chips_amount[k] * 100) + " chips were added to your bankroll.";
				}
			}
			// Only a progress screen still showing moves on to the success screen; results
			// arriving later change state without a screen.
			if (result == 1 && cur_menu_id == 230)
				ActivateMenu(231);
		}
	}

	/**
	 * Turns bankroll units into whole chips by dividing by 100 before formatting, so 250000 gives
	 * 2500; a new String is returned, so the value survives the next reuse of sb_small.
	 */
	private String HELPER_Amount(long cents) {
		sb_small.setLength(0);
		applet.ConvertIntToString(cents / 100, false, 'N', sb_small);
		return sb_small.toString();
	}

	@Override
	public void PROJ_SplashScreenBackgroundLoad(int menu_id) {
	}

	/**
	 * Draws the machine's thumbnail, /menu_machine_<icon>.png, inside the card's box.
	 */
	public void DrawThumbnails(int index, int x, int y) {
		// Loads the thumbnail on first draw; if the file is missing or does not decode, isLoaded
		// stays false and the load is tried again on the next draw.
		if (applet.casino_data_icon_image[index] == null || !applet.casino_data_icon_image[index].isLoaded()) {
			if (applet.casino_data_icon_image[index] == null)
				applet.casino_data_icon_image[index] = new GS60_Android_Image();
			applet.casino_data_icon_image[index].LoadImage("/menu_machine_" + applet.casino_data_machine_icon[index] + ".png");
		}
		GS60_Android_Image img = applet.casino_data_icon_image[index];
		int w = applet.positional_data != null ? applet.positional_data[0][40] : 1;
		int h = applet.positional_data != null ? applet.positional_data[0][41] : 1;
		// Centres the image in the w by h box: a 200 by 150 box and a 180 by 120 image give x + 10
		// and y + 15.
		img.DrawSubImage(x, y, w, h, x + ((w - img.getWidth()) >> 1), y + ((h - img.getHeight()) >> 1), 0xFFFFFF, 0);
		applet.NoClip();
	}

	public void PROJ_DisplayRatePrompt() {
		// Button ids 501, 502 and 503 are handled in PROJ_ButtonUsed.
		GS60_Android_Main.gs60_android_main.createAlert(500, "Rate Big Win Slots", "Enjoying Big Win Slots? Please take a moment to rate it.",
				"Rate now", 501, 0, 0, "Later", 502, 0, 0, "Never", 503, 0, 0);
	}
}

/*
 * Drives the game through Host on an 800x480 surface and checks the menus, chips, bankroll and
 * purchases that taps, drags, keys, frames and lifecycle calls produce. Menu 18 is the lobby, 25
 * the unlock menu, 227 the cashier, and 231 and 232 follow a paid and a refused purchase. Some
 * tests start the game server and some set MarketBillingService.grantPurchases; both persist past
 * a test, so stopServer undoes them after each one. Each test builds its own Host and reads the
 * applet's fields directly, so the assertions name the fields the game logic keeps.
 */
package com.pellerio.BigWinSlots;

import com.android.vending.billing.MarketBillingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	/**
	 * Set only by tests that call Host.startServer, and null in all others, which is why
	 * stopServer checks it.
	 */
	gameserver.GameServer server;

	/**
	 * Runs after every test, including failed ones, so a running server or the static flags cannot
	 * leak into the next test.
	 */
	@After
	public void stopServer() {
		if (server != null)
			server.stop();
		// Same call Start makes when it runs without a server, so the next test begins in that
		// state.
		Host.route(0);
		// A static field outlives the test instance, so without this reset a later test's store
		// purchases would be granted.
		MarketBillingService.grantPurchases = false;
	}

	/**
	 * Reads shop 0's purchased bitset for machine m: item ids count from 7000, 32 bits per int.
	 * For example, id 7033 gives bit 33, which is word 1, bit 1.
	 */
	private static boolean purchased(GS60_Applet a, int m) {
		int id = a.rewards_item_id[0][m] - 7000;
		return (a.rewards_store_purchased_list[0][id / 32] & (1 << (id % 32))) != 0;
	}

	@Test
	public void enterAMachineSpinByThePaytableAndLeaveToTheLobby() {
		Host h = new Host(800, 480);
		GS60_Applet a = h.applet();
		assertTrue("the start-up server call was made", a.menu_mgr.startup_network_called);
		h.tapHotspot(10014);
		PROJ_Canvas_Game g = a.proj_canvas;
		assertEquals(g, a.cur_canvas);
		// Entering converts 10000 into chips at machine 0's coin value, so a coin of 25 gives 400
		// chips.
		assertEquals(10000 / a.casino_data_machine_coin[0], g.current_chips);
		h.frames(30);
		long before = g.current_chips;
		// Key 1 starts a spin that costs one chip.
		a.propagateKeyPressedAndReleased(1);
		assertEquals(before - 1, g.current_chips);
		h.frames(150);
		assertEquals("the reels stopped", 2, g.reel_state);
		// After 150 frames the reels have stopped (state 2) and the win is credited on top of the
		// stake already taken.
		assertEquals(before - 1 + g.current_winning, g.current_chips);
		long chips = g.current_chips;
		a.propagateKeyPressedAndReleased(2);
		h.frames(3);
		// Key 2 leaves the machine for the lobby; the art is released, and the chips convert back
		// at the coin value.
		assertEquals(18, a.menu_mgr.cur_menu_id);
		assertFalse("machine art released", g.machine_symbols_asset_1[0].isLoaded());
		assertEquals(chips * a.casino_data_machine_coin[0], a.current_bankroll);
		// The lobby's thumbnails reload only after two more frames have run.
		h.frames(2);
		assertTrue("the lobby's thumbnails are back", a.casino_data_icon_image[0].img_loaded);
	}

	@Test
	public void unlockingWithVipPointsNeedsThePriceInPoints() {
		Host h = new Host(800, 480);
		GS60_Applet a = h.applet();
		PROJ_Menu_Mgr mm = a.menu_mgr;
		// One point short of item 1's price, so the unlock must be refused and the bit stays
		// clear.
		a.achievements_available_reward_points = a.rewards_item_price[0][1] - 1;
		assertFalse(mm.UnlockWithPoints(1));
		assertFalse(purchased(a, 1));
		a.achievements_available_reward_points++;
		h.tap(670, 190); // the neighbour's lock
		assertEquals(25, mm.cur_menu_id);
		// Back from the unlock menu leaves the middle card on machine 0.
		h.back();
		assertEquals("the middle card enters the machine it shows", 0, a.casino_current_machine);
		// A 400-pixel left drag brings the next card, machine 1, to the middle, where hotspot
		// 10015 opens its unlock menu.
		h.drag(600, 190, 200, 190);
		h.tapHotspot(10015);
		assertEquals(25, mm.cur_menu_id);
		h.tap(400, 233);
		assertTrue(purchased(a, 1));
		assertEquals(0, a.achievements_available_reward_points);
		assertEquals(18, mm.cur_menu_id);
	}

	@Test
	public void leavingTheUnlockMenuFromTheVipTabGoesBackIntoTheMachine() {
		Host h = new Host(800, 480);
		GS60_Applet a = h.applet();
		a.achievements_available_reward_points = a.rewards_item_price[0][1];
		h.tapHotspot(10014);
		PROJ_Canvas_Game g = a.proj_canvas;
		long chips = g.current_chips;
		h.frames(30);
		// Key 49 and then hotspot 51, from inside the machine, reach the unlock menu; the
		// machine's chips read 0 while it is open.
		a.propagateKeyPressedAndReleased(49);
		h.frames(2);
		h.tapHotspot(51);
		assertEquals(25, a.menu_mgr.cur_menu_id);
		assertEquals(0, g.current_chips);
		// The cashier opened from the unlock menu must return to it, and a second back returns to
		// the machine with its chips and art intact.
		h.tap(740, 20); // the cashier, and back from it
		h.frames(5);
		h.back();
		assertEquals(25, a.menu_mgr.cur_menu_id);
		h.back();
		assertEquals(g, a.cur_canvas);
		assertEquals(0, a.casino_current_machine);
		assertEquals(chips, g.current_chips);
		assertTrue(g.machine_symbols_asset_1[0].isLoaded());
	}

	@Test
	public void theCashierBuysThroughTheStoreWhichRefusesAndGoesBackWhereItCameFrom() throws Exception {
		server = Host.startServer();
		Host h = new Host(800, 480);
		GS60_Applet a = h.applet();
		h.frames(10);
		h.tap(740, 20);
		// The cashier; tapping a package asks the store, which refuses unless grantPurchases is
		// set, so the game shows 232 and the bankroll is unchanged.
		assertEquals(227, a.menu_mgr.cur_menu_id);
		long bankroll = a.current_bankroll;
		h.tap(400, 215);
		assertEquals(232, a.menu_mgr.cur_menu_id);
		assertEquals(bankroll, a.current_bankroll);
		h.back();
		assertEquals(18, a.menu_mgr.cur_menu_id);
		h.tapHotspot(10014);
		// Marks the cashier as opened from a machine, so back must leave the machine as well and
		// release its art.
		a.menu_mgr.get_more_chips_from = 1;
		a.menu_mgr.ActivateMenu(227);
		h.frames(20);
		h.back();
		assertEquals("from a machine the way back leaves it", 18, a.menu_mgr.cur_menu_id);
		assertFalse(a.proj_canvas.machine_symbols_asset_1[0].isLoaded());
	}

	@Test
	public void aStorePricedMachineStaysLockedWhenTheStoreDoesNotPay() throws Exception {
		server = Host.startServer();
		Host h = new Host(800, 480);
		GS60_Applet a = h.applet();
		// Two drags bring machine 2, a store-priced unlock, to the middle card.
		h.drag(600, 190, 200, 190);
		h.drag(600, 190, 200, 190);
		h.tapHotspot(10015);
		h.tap(400, 233);
		assertEquals(232, a.menu_mgr.cur_menu_id);
		assertFalse(purchased(a, 2));
	}

	@Test
	public void purchaseCallbacksCreditAGrantedPackageOnceAndActOnEachStatus() {
		Host h = new Host(800, 480);
		GS60_Applet a = h.applet();
		PROJ_Menu_Mgr mm = a.menu_mgr;
		int k = 1;
		// The sku is passed lowercased, and the callback must still match package k.
		String sku = mm.get_more_chips_price_id[k].toLowerCase();
		long bankroll = a.current_bankroll;
		mm.ActivateMenu(230);
		// Status 1 credits the package's amount in hundreds (an amount of 50 adds 5000) and goes
		// to 231; status 2 for the same sku must not credit it again.
		mm.PROJ_Microtransaction_Callback(1, sku, 1, true);
		assertEquals(bankroll + mm.get_more_chips_amount[k] * 100L, a.current_bankroll);
		assertEquals(231, mm.cur_menu_id);
		mm.PROJ_Microtransaction_Callback(2, sku, 1, false);
		assertEquals("a restored package is not credited again", bankroll + mm.get_more_chips_amount[k] * 100L, a.current_bankroll);
		mm.ActivateMenu(230);
		// Status 3 with no item goes to the refusal menu 232.
		mm.PROJ_Microtransaction_Callback(3, null, 1, true);
		assertEquals(232, mm.cur_menu_id);
		// For a machine's store id, status 2 sets its purchased bit and status 4 clears it.
		mm.PROJ_Microtransaction_Callback(2, a.rewards_item__price_id[0][2], 1, false);
		assertTrue(purchased(a, 2));
		mm.PROJ_Microtransaction_Callback(4, a.rewards_item__price_id[0][2], 1, false);
		assertFalse(purchased(a, 2));
	}

	@Test
	public void aGrantedStorePurchaseComesBackThroughTheBillingService() throws Exception {
		server = Host.startServer();
		// The billing service sends IN_APP_NOTIFY and then the purchase details; five frames let
		// the game handle these broadcasts and reach 231.
		MarketBillingService.grantPurchases = true;
		Host h = new Host(800, 480);
		GS60_Applet a = h.applet();
		long bankroll = a.current_bankroll;
		h.tap(740, 20);
		h.tap(400, 215);
		h.frames(5);
		assertEquals(231, a.menu_mgr.cur_menu_id);
		assertNotEquals(bankroll, a.current_bankroll);
	}

	@Test
	public void tapjoyPointsThatComeBackOnResumeBecomeChips() {
		Host h = new Host(800, 480);
		GS60_Applet a = h.applet();
		long bankroll = a.current_bankroll;
		h.tapHotspot(11102);
		h.pause();
		// Points reported while paused are credited at 100 chips each on resume: 7 points give
		// 700.
		h.tapjoy(7);
		h.resume();
		assertEquals(bankroll + 700, a.current_bankroll);
	}

	@Test
	public void aLowBankrollIsOfferedAResetEveryFourHours() {
		Host h = new Host(800, 480);
		GS60_Applet a = h.applet();
		a.current_bankroll = 500;
		// The bankroll is set low and the last reset time moved one unit earlier, and five frames
		// are expected to bring up the offer; button 0 accepts it and restores 10000.
		a.last_bankroll_reset_time--;
		h.frames(5);
		assertTrue(h.status(), h.status().contains("Low Bankroll"));
		h.button(0);
		assertEquals(10000, a.current_bankroll);
		assertFalse(a.prompt_to_reset_bankroll);
	}

	@Test
	public void theRatePromptsAnswerClearsItsFlags() {
		Host h = new Host(800, 480);
		GS60_Applet a = h.applet();
		a.need_to_pop_up_rating_dialog = true;
		a.menu_mgr.PROJ_DisplayRatePrompt();
		// Lets the prompt's dialog appear before its third button (index 2) is pressed.
		h.idle();
		h.button(2);
		assertTrue(a.rating_dialog_shown);
		assertFalse(a.need_to_pop_up_rating_dialog);
	}

	@Test
	public void progressIsSavedOnPauseAndLoadedByANewStart() {
		Host h = new Host(800, 480);
		GS60_Applet a = h.applet();
		a.current_bankroll = 12345;
		// Sets item 1's bit the way purchased reads it, which assumes its id minus 7000 is below
		// 32, in word 0.
		a.rewards_store_purchased_list[0][0] |= 1 << (a.rewards_item_id[0][1] - 7000);
		h.pause();
		h.resume();
		// The new Host must load the values that pause saved.
		h = h.restart(800, 480);
		assertEquals(12345, h.applet().current_bankroll);
		assertTrue(purchased(h.applet(), 1));
	}

	@Test
	public void aNewGlContextReloadsTheImages() {
		Host h = new Host(800, 480);
		GS60_Applet a = h.applet();
		// A fresh GL and its surface callbacks must mark the textures unloaded; the private glyph
		// array is read by reflection to check that two frames reload them.
		h.gl = FakeGL.create();
		h.main.gs60_android_renderer.onSurfaceCreated(h.gl, null);
		h.main.gs60_android_renderer.onSurfaceChanged(h.gl, 800, 480);
		GS60_Android_Image[] glyphs = org.robolectric.util.ReflectionHelpers.getField(a.slot_font_text, "font_images");
		assertFalse(glyphs[0].img_loaded);
		h.frames(2);
		assertTrue(glyphs[0].img_loaded);
	}
}

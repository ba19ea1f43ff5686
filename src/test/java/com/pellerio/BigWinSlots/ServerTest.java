/*
 * Robolectric tests that each start a local game server, build an 800x480 host and check both the
 * server's request log and the applet's state after network traffic. The program sends its
 * requests on background threads, so each test calls settle after an action before asserting on
 * the result. The @After method stops each test's server so later tests start fresh.
 */
package com.pellerio.BigWinSlots;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ServerTest {
	gameserver.GameServer server;

	@After
	public void stopServer() {
		// A test that failed before starting its server leaves this null.
		if (server != null)
			server.stop();
		Host.route(0);
	}

	/** Waits (host time) for the program's request threads to finish. */
	private static void settle(Host h) throws InterruptedException {
		// Twenty rounds of a 50 ms sleep plus one frame give the request threads about a second
		// and the host twenty frames to apply replies.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			h.frames(1);
		}
	}

	@Test
	public void aPurchaseReachesTheLeaderboardAndItsReplyIsApplied() throws Exception {
		server = Host.startServer();
		Host h = new Host(800, 480);
		GS60_Applet a = h.applet();
		settle(h);
		a.achievements_available_reward_points = 9;
		a.achievements_last_reward_points = 9;
		// 9 points minus the price of 5 seen in the logged query leaves 4.
		a.menu_mgr.UnlockWithPoints(1);
		assertEquals(4, a.achievements_available_reward_points);
		a.achievements_available_reward_points = 100; // the reply sets what the server holds
		settle(h);
		assertTrue(server.log.get(server.log.size() - 1), server.log.get(server.log.size() - 1).contains("cmd=cq_purchase&cq_item_slot=0&cq_item_index=2&cq_item_price=5&point=9"));
		// Reading 4 rather than 100 shows the server's reply was applied after the local
		// overwrite.
		assertEquals(4, a.achievements_available_reward_points);
	}

	@Test
	public void theLeaderboardLoginReachesTheServerWhole() throws Exception {
		server = Host.startServer();
		Host h = new Host(800, 480);
		GS60_Applet a = h.applet();
		settle(h);
		a.m_GS60_Leaderboard.username = "ann & bob";
		a.m_GS60_Leaderboard.userpassword = "a+b=c";
		a.m_GS60_Leaderboard.PROJ_CustomQuery(1, true);
		settle(h);
		// The form is split on '&', so this passes only if the '&', '+' and '=' in the credentials
		// were escaped; an unescaped '&' would cut the user field short, and URLDecoder would turn
		// an unescaped '+' into a space.
		String[] form = server.log.get(server.log.size() - 1).split("\\?", 2)[1].split("&");
		assertEquals("user=ann & bob", java.net.URLDecoder.decode(form[0], "UTF-8"));
		assertEquals("pass=a+b=c", java.net.URLDecoder.decode(form[1], "UTF-8"));
	}

	@Test
	public void theStorePricesArePolledFromTheServer() throws Exception {
		server = Host.startServer();
		Host h = new Host(800, 480);
		settle(h);
		assertEquals("$1.99", h.applet().m_GS60_MicrotransactionMgr.statusQueryResult_GetItemPrice("free_slot_bucket_8"));
	}

	@Test
	public void theDailyUpdateBringsTheNewerCasinoData() throws Exception {
		server = Host.startServer();
		Host h = new Host(800, 480);
		GS60_Applet a = h.applet();
		assertEquals(25000, a.casino_data_jackpot_value[0]);
		h.nextDay();
		settle(h);
		assertTrue(server.log.toString(), server.log.toString().contains("/cgi-bin/slot/slot_dl_check.php?param=android_google_wvgaa&app_version=118&version=0"));
		assertTrue(h.status(), h.status().contains("New casino data has been installed."));
		// The jackpot goes from 25000 to 50000 only if the downloaded data was installed.
		assertEquals(50000, a.casino_data_jackpot_value[0]);
		assertEquals(1, a.network_updates__cur_mktg_version_downloaded);
	}

	@Test
	public void aNewerVersionWhoseDownloadFailsIsNotReportedAsUpToDate() throws Exception {
		// the server reports version 1, but has no update files, so the file download fails
		server = new gameserver.GameServer(new java.util.HashMap<>(), 1, new java.io.File("target/no-update"));
		Host.route(server.port());
		Host h = new Host(800, 480);
		h.nextDay();
		settle(h);
		assertTrue(h.status(), h.status().contains("Could not connect to the update server."));
		assertEquals(0, h.applet().menu_mgr.network_updates__no_update_version);
		assertEquals(0, h.applet().network_updates__cur_mktg_version_downloaded);
	}

	@Test
	public void aServerErrorReplyLeavesNoData() throws Exception {
		server = Host.startServer();
		Host h = new Host(800, 480);
		GS60_Applet a = h.applet();
		settle(h);
		// An unknown script path makes Net_Post return -7 and leaves file_data null.
		assertEquals(-7, a.Net_Post("https://www.downloads.example/cgi-bin/slot/unknown.php", "x=1", null));
		assertNull(a.m_GS60_Net.file_data);
	}
}

/*
 * Checks start-up on a Host surface: the lobby menu, the parsed casino and machine data, the alert
 * for an unsupported screen size, the game's string table and CRC routine against the files in the
 * tree, and key routing to an open dialog. Each test builds its own Host, and only the string and
 * checksum tests also read files from disk.
 */
package com.pellerio.BigWinSlots;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.CRC32;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startsOnItsSurfaceAndPaintsFramesIntoTheLobby() {
		Host h = new Host(800, 480);
		GS60_Applet a = h.applet();
		assertEquals(18, a.menu_mgr.cur_menu_id);
		assertNotNull(a.positional_data[0]);
		assertTrue("splash art made into a texture on the GL thread", a.splash_screen_title_1.img_loaded);
		assertTrue(a.slot_font_text.font_height > 0);
	}

	@Test
	public void theCasinoDataParsesAsTheXmlGivesIt() {
		GS60_Applet a = new Host(800, 480).applet();
		assertEquals(3, a.casino_data_num_of_machines);
		assertTrue(a.ParseMachineData(0));
		PROJ_Canvas_Game g = a.proj_canvas;
		assertEquals(3, g.machine_rows);
		assertEquals(5, g.machine_wheels);
		assertEquals(20, g.wheels_length[0]);
		assertEquals(6, g.wheels[0][7]);
		assertEquals(17, g.num_of_payout_table_rows);
	}

	@Test
	public void anUnsupportedScreenShowsTheAlertWhoseExitEndsTheApp() {
		// 1920x1080 is not a supported size, so menu 1 shows an alert whose button 0 finishes the
		// activity.
		Host h = new Host(1920, 1080);
		assertTrue(h.status(), h.status().contains("Exit|"));
		assertEquals(1, h.applet().menu_mgr.cur_menu_id);
		h.button(0);
		assertTrue(h.main.isFinishing());
	}

	@Test
	public void everyStringReadsBackAsWrittenThroughTheHuffmanText() throws Exception {
		Host h = new Host(800, 480);
		GS60_ExternalText text = h.applet().external_text_mgr;
		int n = 0;
		for (String line : Files.readAllLines(Paths.get("tools/text/text_global_eng.txt"))) {
			// Lines with a tab are "id<TAB>text", split at the first tab only, so the text may
			// itself contain tabs.
			if (line.startsWith("#") || !line.contains("\t"))
				continue;
			String[] f = line.split("\t", 2);
			// The "x" prefix shows that AppendStringBuffer appends rather than replacing.
			StringBuffer sb = new StringBuffer("x");
			text.AppendStringBuffer(sb, 0, Integer.parseInt(f[0]));
			assertEquals("x" + f[1], sb.toString());
			assertEquals(f[1], text.GetString(0, Integer.parseInt(f[0])));
			n++;
		}
		assertTrue(n > 10);
	}

	@Test
	public void pngChecksumIsTheCrc32ThatTintWritesBack() throws Exception {
		Host h = new Host(800, 480);
		byte[] b = Files.readAllBytes(Paths.get("src/main/assets/font_text.fnt"));
		CRC32 crc = new CRC32();
		// Bytes 7 through 306; the game call takes the end (307) before the start (7).
		crc.update(b, 7, 300);
		assertEquals((int) crc.getValue(), h.applet().png_checksum__compute_crc(b, 307, 7));
	}

	@Test
	public void aKeyGoesToTheOpenDialogBeforeTheCanvas() {
		Host h = new Host(800, 480);
		GS60_Applet a = h.applet();
		// The first back closes the dialog without reaching the lobby's exit; only the second back
		// requests exit.
		a.dialogs.addElement(new GS60_DialogBox(a, "Hello", 3, false, 0));
		h.frames(10);
		h.back();
		assertEquals(0, a.dialogs.size());
		assertFalse("the lobby's Back (exit) was not reached", a.exit_requested);
		h.back();
		assertTrue(a.exit_requested);
	}
}

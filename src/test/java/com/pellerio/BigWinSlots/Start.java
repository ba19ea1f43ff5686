package com.pellerio.BigWinSlots;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start: runs GS60_Android_Main under Robolectric on a surface of -Dsize (800x480) and plays
 * the script -Dscript (start.script), printing one line of the screen after each action.
 * Actions: tap x y | drag x1 y1 x2 y2 | back | type text | button n | pause | resume | frames n |
 * restart | tapjoy points | nextday; '#' starts a comment. With -Dserver=true the game server stand-in
 * answers the program's requests; without it they fail as with no network.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void run() throws Exception {
		// The size must be written WxH; a value without an x fails on size[1].
		String[] size = System.getProperty("size", "800x480").split("x");
		int w = Integer.parseInt(size[0]), h = Integer.parseInt(size[1]);
		// Boolean.getBoolean is true only when the property is the text "true", in any case.
		gameserver.GameServer server = Boolean.getBoolean("server") ? Host.startServer() : null;
		if (server == null)
			Host.route(0);
		Host host = new Host(w, h);
		System.out.println("start: " + host.status());
		for (String line : Files.readAllLines(Paths.get(System.getProperty("script", "start.script")))) {
			// Split in two only, so "type" keeps its text with its spaces; a blank line trims to
			// one empty field.
			String[] a = line.trim().split("\\s+", 2);
			if (a[0].isEmpty() || a[0].startsWith("#"))
				continue;
			// An action missing a number fails on the index or the parse, which ends the run.
			String[] n = a.length > 1 ? a[1].split("\\s+") : new String[0];
			switch (a[0]) {
			case "tap": host.tap(i(n[0]), i(n[1])); break;
			case "drag": host.drag(i(n[0]), i(n[1]), i(n[2]), i(n[3])); break;
			case "back": host.back(); break;
			case "type": host.type(a[1]); break;
			case "button": host.button(i(n[0])); break;
			case "pause": host.pause(); break;
			case "resume": host.resume(); break;
			case "frames": host.frames(i(n[0])); break;
			// The restart gives a new Host; later actions must go to it.
			case "restart": host = host.restart(w, h); break;
			case "tapjoy": host.tapjoy(i(n[0])); break;
			case "nextday": host.nextDay(); break;
			default: throw new IllegalArgumentException("unknown action: " + line);
			}
			System.out.println(line.trim() + ": " + host.status());
		}
		if (server != null) {
			for (String r : server.log)
				System.out.println("server: " + r);
			server.stop();
		}
	}

	private static int i(String s) {
		return Integer.parseInt(s);
	}
}

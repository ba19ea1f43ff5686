/*
 * Runs GS60_Android_Main under Robolectric: builds the activity, feeds its renderer the surface
 * callbacks and frames with FakeGL, moves the main looper's clock on between frames, and turns
 * taps, drags, keys and alert presses into the events the view and dialogs take. Network requests
 * go to a local GameServer or fail, as chosen by the gameserver.port property that route sets and
 * each connection reads. status() sums up the menu, canvas, money, game and alert state in one
 * line, which tapHotspot also uses in its error.
 */
package com.pellerio.BigWinSlots;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Button;

import com.tapjoy.TapjoyConnect;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import gameserver.GameServer;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.UnknownHostException;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host part that Robolectric does not do: it gives GS60_Android_Main a surface and drives
 * its renderer's frames with a GL10 stand-in, and passes touches, keys and alert buttons in.
 */
class Host {
	ActivityController<GS60_Android_Main> controller;
	GS60_Android_Main main;
	GL10 gl = FakeGL.create();

	Host(int w, int h) {
		// Without a server started first, requests are routed nowhere, so the game runs with no
		// network.
		if (System.getProperty("gameserver.port") == null)
			route(0);
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
		ShadowMediaPlayer.setCreateListener((p, s) -> s.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
		// Clearing the static applet makes the new activity build a fresh one instead of reusing
		// the previous one.
		GS60_Android_Main.applet = null; // a new process
		controller = Robolectric.buildActivity(GS60_Android_Main.class).setup();
		main = controller.get();
		// Any routed port marks the device as connected on Wi-Fi; port 0 leaves the connectivity
		// as Robolectric sets it.
		if (!"0".equals(System.getProperty("gameserver.port"))) {
			// with the server stand-in the device is online (Wi-Fi)
			android.net.NetworkInfo wifi = org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
					android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED);
			org.robolectric.util.ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
			shadowOf((android.net.ConnectivityManager) main.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI, wifi);
		}
		// The surface callbacks are called directly with the fake GL, and three frames let the
		// first screens set up.
		main.gs60_android_renderer.onSurfaceCreated(gl, null);
		main.gs60_android_renderer.onSurfaceChanged(gl, w, h);
		idle();
		frames(3);
	}

	/**
	 * Starts the game server stand-in and routes the program's https requests for the .example
	 * hosts to it; without it they fail as with no network. The store's price list holds the
	 * casino data's SKUs; the update (version 1) is the folder stubs/gameserver/update.
	 */
	static GameServer startServer() throws IOException {
		Map<String, String> prices = new LinkedHashMap<>();
		// The prices are keyed by the store ids the casino data uses; the server also gets update
		// version 1 and the update folder.
		prices.put("FREE_SLOT_BUCKET_5", "$0.99");
		prices.put("FREE_SLOT_BUCKET_8", "$1.99");
		prices.put("FREE_SLOT_BUCKET_13", "$4.99");
		prices.put("FREE_SLOT_BUCKET_17", "$9.99");
		prices.put("FREE_SLOT_MACHINE_3", "$0.99");
		GameServer server = new GameServer(prices, 1, new File("stubs/gameserver/update"));
		route(server.port());
		return server;
	}

	/** Routes the .example hosts to 127.0.0.1:port, or to nowhere with port 0. */
	static void route(int port) {
		// The port is read at each connection, so calling route again only changes this property.
		System.setProperty("gameserver.port", String.valueOf(port));
		// URL.setURLStreamHandlerFactory may be set only once per JVM and throws on a second call,
		// so a property records that it is done.
		if (System.getProperty("gameserver.routed") == null) {
			System.setProperty("gameserver.routed", "yes");
			// Only https gets this handler; returning null leaves other protocols to their default
			// handlers.
			URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
				protected URLConnection openConnection(URL u) throws IOException {
					int to = Integer.parseInt(System.getProperty("gameserver.port"));
					if (to == 0 || !u.getHost().endsWith(".example"))
						throw new UnknownHostException(u.getHost());
					// Keeps the path and query (getFile) but sends them as plain http to the local
					// port.
					return new URL("http", "127.0.0.1", to, u.getFile()).openConnection();
				}
			});
		}
	}

	GS60_Applet applet() {
		return GS60_Android_Main.applet;
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs n frames, moving the clock on to each frame's wake time. */
	void frames(int n) {
		for (int i = 0; i < n; i++) {
			// Waits until the applet's desired wake time, at least 16 ms and at most 1000 ms: a
			// wake time 40 ms ahead idles 40 ms, one already past idles 16.
			int wait = 16;
			if (applet() != null)
				wait = Math.max(16, applet().timer_thread__desired_wake_time - (int) SystemClock.uptimeMillis());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(wait, 1000)));
			// The frame is drawn after the clock moves, then any work it posted to the looper
			// runs.
			main.gs60_android_renderer.onDrawFrame(gl);
			idle();
		}
	}

	private void touch(int action, int x, int y) {
		MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
		main.gs60_android_view.onTouchEvent(e);
		e.recycle();
	}

	void tap(int x, int y) {
		// One frame between down and up lets the press register before the release; six frames
		// follow the release.
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(1);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(6);
	}

	void drag(int x1, int y1, int x2, int y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		frames(1);
		for (int i = 1; i <= 4; i++) {
			// Four evenly spaced moves, each followed by a frame: from x 0 to 400 they land at
			// 100, 200, 300 and 400.
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4);
			frames(1);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		frames(20);
	}

	/** Taps the middle of the hotspot that the last frame registered for keycode. */
	void tapHotspot(int keycode) {
		GS60_Applet a = applet();
		for (int i = 0; i < a.touchscreen__hotspot_registry__count; i++)
			if (a.touchscreen__hotspot_registry__keycode[i] == keycode) {
				// Taps the first matching hotspot at its centre: x 100 and w 50 give 125.
				tap(a.touchscreen__hotspot_registry__x[i] + a.touchscreen__hotspot_registry__w[i] / 2, a.touchscreen__hotspot_registry__y[i] + a.touchscreen__hotspot_registry__h[i] / 2);
				return;
			}
		throw new AssertionError("no hotspot " + keycode + ": " + status());
	}

	void back() {
		main.gs60_android_view.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		frames(6);
	}

	void type(String text) {
		// Expands the text into the virtual keyboard's down and up key events and sends each to
		// the view.
		for (KeyEvent e : android.view.KeyCharacterMap.load(android.view.KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray())) {
			if (e.getAction() == KeyEvent.ACTION_DOWN)
				main.gs60_android_view.onKeyDown(e.getKeyCode(), e);
			else
				main.gs60_android_view.onKeyUp(e.getKeyCode(), e);
		}
		frames(3);
	}

	AlertDialog alert() {
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// A dismissed dialog counts as no alert.
		return (d != null && d.isShowing()) ? d : null;
	}

	/** Presses button n (0, 1, 2 as createAlert gives them) of the alert that is shown. */
	void button(int n) {
		// The index order is positive, neutral, negative.
		int[] which = { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE };
		alert().getButton(which[n]).performClick();
		idle();
		frames(6);
	}

	void pause() {
		controller.pause();
		idle();
	}

	void resume() {
		controller.resume();
		idle();
		frames(6);
	}

	/** Ends this activity, as the system does, and starts a new one on the same files. */
	Host restart(int w, int h) {
		// Only the activity is torn down; the files and the gameserver.port route stay for the new
		// Host.
		controller.pause().stop().destroy();
		return new Host(w, h);
	}

	/** The clock passes midnight (UTC): the next lobby frame sees the new day. */
	void nextDay() {
		applet().network_update_check_time--;
	}

	void tapjoy(int points) {
		// Awards points through the library's connect instance.
		TapjoyConnect.getTapjoyConnectInstance().awardTapPoints(points);
	}

	/** One line of what the screen holds. */
	String status() {
		GS60_Applet a = applet();
		StringBuilder sb = new StringBuilder();
		// Without an applet or menu manager there is nothing to report.
		if (a == null || a.menu_mgr == null)
			return "no applet";
		sb.append("menu=").append(a.menu_mgr.cur_menu_id);
		sb.append(" canvas=").append(a.cur_canvas == null ? "none" : a.cur_canvas.getClass().getName().replace("com.pellerio.BigWinSlots.", ""));
		sb.append(" bankroll=").append(a.current_bankroll).append(" vip=").append(a.achievements_available_reward_points);
		sb.append(" machine=").append(a.casino_current_machine);
		// Reads the screen's private body field by reflection and adds it only when it is not
		// empty.
		if (a.cur_canvas instanceof GS60_MenuScreen_Text && !"".equals(org.robolectric.util.ReflectionHelpers.getField(a.cur_canvas, "body")))
			sb.append(" \"").append((String) org.robolectric.util.ReflectionHelpers.getField(a.cur_canvas, "body")).append('"');
		// In the cashier, each offer is listed as amount and store price, in display order.
		if (a.menu_mgr.cur_menu_id == 227 || a.menu_mgr.cur_menu_id == 228)
			for (int i = 0; i < a.num_of_get_more_chips; i++) {
				int k = a.menu_mgr.get_more_chips_index[i];
				sb.append(" [").append(a.menu_mgr.get_more_chips_amount[k]).append(' ')
						.append(a.m_GS60_MicrotransactionMgr.statusQueryResult_GetItemPrice(String.valueOf(a.menu_mgr.get_more_chips_price_id[k]))).append(']');
			}
		// On the game canvas, adds chips, coins, lines, win, reel and screen states, and whether
		// the VIP tab is open.
		if (a.cur_canvas == a.proj_canvas && a.proj_canvas != null) {
			PROJ_Canvas_Game g = a.proj_canvas;
			sb.append(" | chips=").append(g.current_chips).append(" coins=").append(g.current_coins_entered)
					.append(" lines=").append(g.current_bet_lines_entered).append(" win=").append(g.current_winning).append(" reels=").append(g.reel_state).append(" screen=").append(g.canvas_state).append(g.vip_tab_open ? " vip-tab" : "");
		}
		AlertDialog d = alert();
		if (d != null) {
			ShadowAlertDialog s = shadowOf(d);
			sb.append(" | alert \"").append(s.getTitle()).append("\" \"").append(s.getMessage()).append("\" [");
			for (int w : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE }) {
				Button b = d.getButton(w);
				// Only visible buttons with text are listed, each followed by a bar.
				if (b != null && b.getVisibility() == android.view.View.VISIBLE && b.getText().length() > 0)
					sb.append(b.getText()).append('|');
			}
			sb.append(']');
		}
		if (a.dialogs.size() != 0)
			sb.append(" | dialog open");
		// Hotspots are listed only when the hotspots system property is set, each as keycode@x,y
		// wxh.
		if (System.getProperty("hotspots") != null)
			for (int i = 0; i < a.touchscreen__hotspot_registry__count; i++)
				sb.append(" [").append(a.touchscreen__hotspot_registry__keycode[i]).append('@').append(a.touchscreen__hotspot_registry__x[i]).append(',').append(a.touchscreen__hotspot_registry__y[i])
						.append(' ').append(a.touchscreen__hotspot_registry__w[i]).append('x').append(a.touchscreen__hotspot_registry__h[i]).append(']');
		return sb.toString();
	}
}

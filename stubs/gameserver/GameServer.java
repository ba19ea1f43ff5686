// Stand-in for the game's own servers (a game's server, not rebuilt): the leaderboard, the store's
// price list and the update server, answering on one local HTTP port in the ~~~key=value~~~ reply
// format. It holds each player's VIP points, store bits and bankroll (keyed by the Gs60-Hwid
// header; a new player starts at the game's first-launch bankroll), a price list for the SKUs it
// is given, and one update: the files of a folder, sent as the pack dl_pa_general.bin.
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class GameServer {
	static class Player {
		long bankroll = 10000;
		int points;
		int[] store = new int[8];
	}

	private final HttpServer server;
	private final Map<String, Player> players = new HashMap<>();
	private final Map<String, String> prices;
	private final int update_version;
	private final File update_dir;
	/** The requests it has answered, "path?body" each, for a host to show. */
	public final java.util.List<String> log = new java.util.ArrayList<>();

	public GameServer(Map<String, String> prices, int update_version, File update_dir) throws IOException {
		this.prices = prices;
		this.update_version = update_version;
		this.update_dir = update_dir;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private static Map<String, String> params(String s) {
		Map<String, String> m = new LinkedHashMap<>();
		for (String kv : s.split("&")) {
			int eq = kv.indexOf('=');
			if (eq > 0)
				m.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return m;
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> p = params(body);
		if (ex.getRequestURI().getQuery() != null)
			p.putAll(params(ex.getRequestURI().getQuery()));
		log.add(path + "?" + body);
		byte[] reply;
		if (path.endsWith("/gs60_leaderboard.php")) {
			reply = leaderboard(ex.getRequestHeaders().getFirst("Gs60-Hwid"), p);
		} else if (path.endsWith("/get_microtransaction_info.php")) {
			StringBuilder sb = new StringBuilder("~~~n=" + prices.size() + "~~~");
			int i = 0;
			for (Map.Entry<String, String> e : prices.entrySet()) {
				sb.append("~~~i").append(i).append('=').append(e.getKey()).append("~~~");
				sb.append("~~~p").append(i++).append('=').append(e.getValue()).append("~~~");
			}
			reply = sb.toString().getBytes(StandardCharsets.UTF_8);
		} else if (path.endsWith("/slot_dl_check.php")) {
			int version = p.containsKey("version") ? Integer.parseInt(p.get("version")) : 0;
			reply = ("~~~version=" + update_version + "~~~" + (version < update_version ? "~~~file=dl_pa_general.bin~~~" : "")).getBytes(StandardCharsets.UTF_8);
		} else if (path.endsWith("/slot_item_dl.php") && "dl_pa_general.bin".equals(p.get("file"))) {
			reply = pack(update_dir.listFiles());
		} else {
			reply = ("~~~error=unknown request~~~").getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(404, reply.length);
			ex.getResponseBody().write(reply);
			ex.close();
			return;
		}
		if (!path.endsWith("/slot_item_dl.php"))
			reply = (new String(reply, StandardCharsets.ISO_8859_1) + "\n").getBytes(StandardCharsets.ISO_8859_1); // a text reply ends its line
		ex.sendResponseHeaders(200, reply.length);
		ex.getResponseBody().write(reply);
		ex.close();
	}

	/**
	 * Adds what the player earned and was awarded since the last sync (earned_cent, point) and
	 * the store bits sent; a purchase sets the item's bit and, bought with VIP points (item slot
	 * 0), spends its price. Replies with the totals; the bankroll only to a request that sent
	 * earned_cent.
	 */
	private byte[] leaderboard(String player_id, Map<String, String> p) {
		Player pl = players.computeIfAbsent(String.valueOf(player_id), k -> new Player());
		if (p.containsKey("earned_cent"))
			pl.bankroll += Long.parseLong(p.get("earned_cent"));
		if (p.containsKey("point"))
			pl.points += Integer.parseInt(p.get("point"));
		if (p.containsKey("store")) {
			String[] bits = p.get("store").split(",");
			for (int i = 0; i < bits.length && i < 8; i++)
				if (!bits[i].isEmpty())
					pl.store[i] |= Integer.parseInt(bits[i]);
		}
		if ("cq_purchase".equals(p.get("cmd"))) {
			int item = Integer.parseInt(p.get("cq_item_index"));
			pl.store[item / 32] |= 1 << (item % 32);
			if ("0".equals(p.get("cq_item_slot")))
				pl.points -= Integer.parseInt(p.get("cq_item_price"));
		}
		StringBuilder sb = new StringBuilder();
		sb.append("~~~point=").append(pl.points).append("~~~");
		for (int i = 0; i < 8; i++)
			sb.append("~~~store").append(i).append('=').append(pl.store[i]).append("~~~");
		if (p.containsKey("earned_cent")) {
			sb.append("~~~bankroll=").append((int) pl.bankroll).append("~~~");
			sb.append("~~~bankroll1=").append((int) (pl.bankroll >> 32)).append("~~~");
		}
		return sb.toString().getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * A pack as GS60_AssetMgr reads it: five 3-byte fields (chunk count, pair size, epoch, TOC
	 * size, file count), a TOC of (3-byte size, name, 0) entries, then each file's 3-byte size and
	 * bytes.
	 */
	static byte[] pack(File[] files) throws IOException {
		ByteArrayOutputStream toc = new ByteArrayOutputStream(), data = new ByteArrayOutputStream();
		for (File f : files) {
			byte[] b = Files.readAllBytes(f.toPath());
			put3(toc, b.length);
			toc.write(f.getName().getBytes(StandardCharsets.UTF_8));
			toc.write(0);
			put3(data, b.length);
			data.write(b);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		put3(out, files.length + 1);
		put3(out, 0);
		put3(out, 0);
		put3(out, toc.size() + 3);
		put3(out, files.length);
		toc.writeTo(out);
		data.writeTo(out);
		return out.toByteArray();
	}

	private static void put3(ByteArrayOutputStream o, int v) {
		o.write(v >> 16);
		o.write(v >> 8);
		o.write(v);
	}
}

package jp.ne.valrevex.util.andr_applet.game;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the game's online save/load server (/soft/game/common/save_load.php), which can't
 * be had here. HTTP on 127.0.0.1; SaveLoadDialogActivity posts the tab-separated key=value text of
 * buildRequestParams (com=save|load, uid, pwd = password hash, game_id, data). It keeps the data
 * in memory per game id and user together with the password hash (the first save of a name takes
 * it; there is no registration site here) and answers one line:
 * save: -99, or -4 when the user's data is kept under another password;
 * load: the kept data, -8 when none is kept, -4 for a wrong password;
 * a request without com, uid, pwd or game_id (or save without data): -98.
 * Point the game at it with GameScreen.setServer("http://127.0.0.1:" + port).
 */
public final class SaveLoadServer {
	private final HttpServer server;
	/** "game_id\tuid" to {password hash, data}; the server's one dispatcher thread uses it. */
	private final Map<String, String[]> kept = new HashMap<>();

	private SaveLoadServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/soft/game/common/save_load.php", this::handle);
		server.start();
	}

	/** Starts the server on port (0: any free port); getPort tells which. */
	public static SaveLoadServer start(int port) throws IOException {
		return new SaveLoadServer(port);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> p = new HashMap<>();
		for (String field : body.split("\t")) {
			int eq = field.indexOf('=');
			if (eq > 0) {
				p.put(field.substring(0, eq), field.substring(eq + 1));
			}
		}
		String uid = p.get("uid"), pwd = p.get("pwd"), gameId = p.get("game_id"), data = p.get("data");
		String reply = "-98";
		if (uid != null && !uid.isEmpty() && pwd != null && gameId != null && !gameId.isEmpty()) {
			String key = gameId + "\t" + uid;
			String[] entry = kept.get(key);
			if ("save".equals(p.get("com")) && data != null) {
				if (entry != null && !entry[0].equals(pwd)) {
					reply = "-4";
				} else {
					kept.put(key, new String[] {pwd, data});
					reply = "-99";
				}
			} else if ("load".equals(p.get("com"))) {
				reply = entry == null ? "-8" : entry[0].equals(pwd) ? entry[1] : "-4";
			}
		}
		byte[] out = (reply + "\n").getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		ex.sendResponseHeaders(200, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}
}

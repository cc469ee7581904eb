package jp.ne.valrevex.util.andr_applet;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the score server (register_score.cgi), which can't be had here. It listens on
 * 127.0.0.1 at a free port and takes what ScoreFrameActivity posts to its registerScoreUrl:
 * "argc=" id TAB password TAB score TAB detail [TAB impression], the password encrypted by
 * StringCipher with the key given here (the activity's encKey). It answers one line: the rank of
 * the score among all scores it has received for that game (the URL's path), or an error code:
 * -7 bad format, -6 a password it can't decrypt, -4 a password other than the one the id first
 * came with.
 */
public class ScoreServer {
    private final HttpServer server;
    private final String key;
    private final Map<String, List<Integer>> scores = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();

    public ScoreServer(String key) throws IOException {
        this.key = key;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The register URL of a game on this server. */
    public String getUrl(String gameId) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/soft/game/" + gameId
                + "/register_score.cgi";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        byte[] reply = (answer(exchange.getRequestURI().getPath(), body) + "\n")
                .getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private synchronized int answer(String game, String body) {
        if (!body.startsWith("argc=")) {
            return -7;
        }
        String[] fields = body.substring(5).split("\t", -1);
        int score;
        try {
            score = Integer.parseInt(fields[2]);
        } catch (RuntimeException e) {
            return -7;
        }
        String password;
        try {
            password = decrypt(fields[1]);
        } catch (Exception e) {
            return -6;
        }
        String known = passwords.putIfAbsent(fields[0], password);
        if (known != null && !known.equals(password)) {
            return -4;
        }
        List<Integer> list = scores.computeIfAbsent(game, g -> new ArrayList<>());
        list.add(score);
        int rank = 1;
        for (int s : list) {
            if (s > score) {
                rank++;
            }
        }
        return rank;
    }

    private String decrypt(String text) throws Exception {
        byte[] data = Base64.getDecoder().decode(text);
        byte[] k = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, 0, 16, "AES"),
                new IvParameterSpec(Arrays.copyOf(data, 16)));
        return new String(c.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
    }
}

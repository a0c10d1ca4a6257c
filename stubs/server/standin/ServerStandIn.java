// Stand-in: replaces the app's web server (/web/song.php and /web/coupon.php) for tests.
// Songs come from the classpath resource /standin/catalogue.json. Uses only the JDK and org.json.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves two form-posted JSON endpoints from a loopback HTTP server that start brings up once per
 * JVM, on daemon threads. Each request body is decoded as URL-encoded form fields. The song path
 * with action newest copies the catalogue resource's top-level fields, sets success to "1", and
 * lists newest first only the songs whose numeric time is later than song_time; it lists every
 * song when song_time is absent or non-numeric, and songs without a time then sort last. The
 * coupon path answers success "0" to every request. Other paths get 404, and any exception gets an
 * empty 500.
 */
public final class ServerStandIn {

    private static HttpServer server;

    private ServerStandIn() {
    }

    /** Starts the server on 127.0.0.1:port once per JVM; later calls do nothing. */
    public static synchronized void start(int port) {
        if (server != null) {
            return;
        }
        try {
            HttpServer s = HttpServer.create(
                    new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            s.createContext("/", ServerStandIn::handle);
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "server-stand-in");
                t.setDaemon(true);
                return t;
            });
            s.setExecutor(pool);
            // The dispatcher thread inherits daemon status from the thread that starts it.
            Thread starter = new Thread(s::start, "server-stand-in-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = new HashMap<>();
            parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            if ("/web/song.php".equals(path)) {
                send(ex, 200, song(params).toString());
            } else if ("/web/coupon.php".equals(path)) {
                send(ex, 200, coupon(params).toString());
            } else {
                send(ex, 404, null);
            }
        } catch (Exception e) {
            try {
                send(ex, 500, null);
            } catch (IOException ignored) {
                // headers already sent
            }
        } finally {
            ex.close();
        }
    }

    private static JSONObject song(Map<String, String> params) throws Exception {
        if (!"newest".equals(params.get("action"))) {
            return failure("unknown action");
        }
        JSONObject catalogue = loadCatalogue();
        JSONObject answer = new JSONObject();
        Iterator<String> keys = catalogue.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!"song_list".equals(key)) {
                answer.put(key, catalogue.get(key));
            }
        }
        answer.put("success", "1");
        Long since = toLong(params.get("song_time"));
        JSONArray all = catalogue.optJSONArray("song_list");
        List<JSONObject> picked = new ArrayList<>();
        for (int i = 0; all != null && i < all.length(); i++) {
            JSONObject song = all.getJSONObject(i);
            Long time = toLong(song.optString("time", ""));
            if (since == null || (time != null && time > since)) {
                picked.add(song);
            }
        }
        picked.sort((a, b) -> Long.compare(timeOf(b), timeOf(a)));
        JSONArray list = new JSONArray();
        for (JSONObject song : picked) {
            list.put(song);
        }
        answer.put("song_list", list);
        return answer;
    }

    /** Every code is refused: a coupon would remove ads, which is a purchase. */
    private static JSONObject coupon(Map<String, String> params) throws Exception {
        if (!"verify".equals(params.get("action"))) {
            return failure("unknown action");
        }
        return failure("coupon refused");
    }

    private static JSONObject failure(String message) throws Exception {
        JSONObject o = new JSONObject();
        o.put("success", "0");
        o.put("message", message);
        return o;
    }

    private static JSONObject loadCatalogue() throws Exception {
        try (InputStream in = ServerStandIn.class.getResourceAsStream("/standin/catalogue.json")) {
            if (in == null) {
                throw new IOException("missing /standin/catalogue.json");
            }
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private static long timeOf(JSONObject song) {
        Long t = toLong(song.optString("time", ""));
        return t == null ? Long.MIN_VALUE : t;
    }

    /** Null for a missing, empty or non-numeric value. */
    private static Long toLong(String s) {
        if (s == null || s.trim().isEmpty()) {
            return null;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8),
                    URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String json) throws IOException {
        if (json == null) {
            ex.sendResponseHeaders(code, -1);
            return;
        }
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}

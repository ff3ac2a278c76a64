/*
 * Stands up three HTTP handlers on one server bound to a free loopback port chosen at start, so
 * url() reads the bound port each time, and each patch list entry carries a link built from it,
 * which is why Patches holds the server. All handlers reply through answer, which sends the exact
 * byte length of a UTF-8 body before writing it. DataCentre checks a per-topic MD5 signature, then
 * stores accepted events and counts rejections under its own lock. Every such change calls
 * notifyAll, so await rechecks the stored events until its deadline passes. Passport removes each
 * access code once it is used, so a second exchange of the same code gets the invalid-code error.
 * Its ticket is an MD5 of code plus public key, and Patches and Passport count requests for
 * callers to poll.
 */
package loopback;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replacement, on loopback, for the remote services the app posts to. Only runs and tests start
 * it. Routes: /collect, the data centre (DirectReportUtil's reports); /frankie/config and
 * /frankie/patch/NAME, Frankie's patch list and patch files; /passport/open/get_access_ticket/,
 * the sign-in service's passport.
 */
public class LoopbackServer {

    private final HttpServer server;
    public final DataCentre dataCentre = new DataCentre();
    public final Patches patches = new Patches(this);
    public final Passport passport = new Passport();

    public LoopbackServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/collect", dataCentre);
        server.createContext("/frankie/", patches);
        server.createContext("/passport/open/get_access_ticket/", passport);
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    static void answer(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String md5(String text) throws Exception {
        return md5(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String md5(byte[] bytes) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /**
     * The data centre: takes a JSON array of events signed in the Authorization header with
     * md5(token + topic + version + token + body), the token being the one given for the Topic
     * header's project. Unknown topics get 403, bad signatures 401; signed events are recorded.
     */
    public static class DataCentre implements HttpHandler {
        private final Map<String, String> tokens = new ConcurrentHashMap<>();
        private final List<JSONObject> events = new ArrayList<>();
        private int rejected;

        public void addProject(String topic, String token) {
            tokens.put(topic, token);
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String topic = exchange.getRequestHeaders().getFirst("Topic");
            String version = exchange.getRequestHeaders().getFirst("Version");
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            String token = topic == null ? null : tokens.get(topic);
            try {
                if (token == null) {
                    reject(exchange, 403, "unknown topic");
                } else if (!md5(token + topic + version + token + body).equals(authorization)) {
                    reject(exchange, 401, "bad signature");
                } else {
                    JSONArray array = new JSONArray(body);
                    synchronized (this) {
                        for (int i = 0; i < array.length(); i++) {
                            events.add(array.getJSONObject(i));
                        }
                        notifyAll();
                    }
                    answer(exchange, 200, "{\"code\":0}");
                }
            } catch (Exception e) {
                reject(exchange, 400, String.valueOf(e));
            }
        }

        private void reject(HttpExchange exchange, int code, String why) throws IOException {
            synchronized (this) {
                rejected++;
                notifyAll();
            }
            answer(exchange, code, "{\"code\":" + code + ",\"msg\":\"" + why + "\"}");
        }

        public synchronized List<JSONObject> events() {
            return new ArrayList<>(events);
        }

        public synchronized int rejected() {
            return rejected;
        }

        /**
         * Waits up to timeoutMillis for an event named event and returns it, or null.
         */
        public synchronized JSONObject await(String event, long timeoutMillis) throws InterruptedException {
            long end = System.currentTimeMillis() + timeoutMillis;
            while (true) {
                for (JSONObject e : events) {
                    if (event.equals(e.optString("event"))) {
                        return e;
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                wait(left);
            }
        }
    }

    /**
     * Frankie's patch service: /frankie/config lists the patches as
     * {"patches":[{"name","version","url","md5"}]}, /frankie/patch/NAME serves a patch's bytes.
     * A broken service answers the list with 500.
     */
    public static class Patches implements HttpHandler {
        private final LoopbackServer server;
        private final Map<String, byte[]> files = new ConcurrentHashMap<>();
        private final JSONArray list = new JSONArray();
        private volatile boolean broken;
        private volatile int configRequests;

        Patches(LoopbackServer server) {
            this.server = server;
        }

        /**
         * Offers a patch; md5 is what the list claims, null for the bytes' own.
         */
        public synchronized void add(String name, String version, byte[] bytes, String md5) throws Exception {
            files.put(name, bytes);
            list.put(new JSONObject().put("name", name).put("version", version)
                    .put("url", server.url("/frankie/patch/" + name))
                    .put("md5", md5 != null ? md5 : md5(bytes)));
        }

        public void setBroken(boolean isBroken) {
            broken = isBroken;
        }

        public int configRequests() {
            return configRequests;
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            String path = exchange.getRequestURI().getPath();
            exchange.getRequestBody().readAllBytes();
            if (path.equals("/frankie/config")) {
                configRequests++;
                if (broken) {
                    answer(exchange, 500, "{}");
                } else {
                    String body;
                    synchronized (this) {
                        body = "{\"patches\":" + list + "}";
                    }
                    answer(exchange, 200, body);
                }
                return;
            }
            byte[] bytes = files.get(path.substring("/frankie/patch/".length()));
            if (bytes == null) {
                answer(exchange, 404, "");
                return;
            }
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /**
     * The passport: trades an access code it issued (each once) for an access ticket bound to the
     * ticket guard's public key. The ticket comes in the x-tt-access-ticket header, its lifetime in
     * the JSON body; errors come as {"message":"error","data":{"error_code","description"}}.
     */
    public static class Passport implements HttpHandler {
        private final Map<String, Long> codes = new ConcurrentHashMap<>();
        private volatile int requests;

        public void issue(String accessCode, long expireSeconds) {
            codes.put(accessCode, expireSeconds);
        }

        public int requests() {
            return requests;
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            requests++;
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String code = null;
            for (String pair : form.split("&")) {
                if (pair.startsWith("access_code=")) {
                    code = java.net.URLDecoder.decode(pair.substring("access_code=".length()), StandardCharsets.UTF_8);
                }
            }
            String publicKey = exchange.getRequestHeaders().getFirst("x-tt-ticket-guard-public-key");
            Long expire = code == null ? null : codes.remove(code);
            exchange.getResponseHeaders().add("X-Tt-Logid", "log-" + requests);
            try {
                if (publicKey == null) {
                    answer(exchange, 200, "{\"message\":\"error\",\"data\":{\"error_code\":10009,\"description\":\"ticket guard header missing\"}}");
                } else if (expire == null) {
                    answer(exchange, 200, "{\"message\":\"error\",\"data\":{\"error_code\":10008,\"description\":\"access_code invalid\"}}");
                } else {
                    exchange.getResponseHeaders().add("x-tt-access-ticket", "act." + md5(code + publicKey));
                    answer(exchange, 200, "{\"message\":\"success\",\"data\":{\"error_code\":0,\"description\":\"\",\"expire_time\":" + expire + "}}");
                }
            } catch (Exception e) {
                answer(exchange, 500, "{}");
            }
        }
    }
}

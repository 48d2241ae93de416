package com.valmeza.topup.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's API server, which cannot be had here. A small working server on this
 * machine (com.sun.net.httpserver, JSON) with in-memory state seeded from stubs/server/seed.json.
 * Log-in hands out bearer tokens; a missing or unknown token is answered 401 with errors.session.
 * Each area of the app registers its endpoints from its own *Routes class.
 */
public final class ApiServer {

    /** One endpoint: returns the JSON reply, or throws Reply for another status. */
    public interface Handler {
        JSONObject handle(Call call) throws Exception;
    }

    /** A request as the handlers see it. */
    public static final class Call {
        public final JSONObject body;
        public final Map<String, String> query;
        public final JSONObject user;

        Call(JSONObject body, Map<String, String> query, JSONObject user) {
            this.body = body;
            this.query = query;
            this.user = user;
        }

        /** A body or query value, "" when absent. */
        public String param(String name) {
            return body.has(name) ? body.optString(name) : query.getOrDefault(name, "");
        }
    }

    /** Thrown by a handler to answer with another HTTP status. */
    public static final class Reply extends RuntimeException {
        final int status;
        final JSONObject json;

        public Reply(int status, JSONObject json) {
            super(json.toString());
            this.status = status;
            this.json = json;
        }
    }

    /** Every picture the seed data names: a plain solid placeholder. */
    static final byte[] PLACEHOLDER = placeholder();

    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Boolean> open = new HashMap<>();
    private final Map<String, JSONObject> tokens = new HashMap<>();
    public final Map<String, byte[]> images = new HashMap<>();
    public JSONObject data;
    private final HttpServer http;

    public ApiServer(int port) throws IOException {
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** Puts the state back to the seed data, and the endpoints back to their own handlers. */
    public synchronized void reset() {
        try {
            data = new JSONObject(new String(Files.readAllBytes(new File("stubs/server/seed.json").toPath()), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("seed data: " + e.getMessage(), e);
        }
        tokens.clear();
        images.clear();
        routes.clear();
        open.clear();
        StartRoutes.register(this);
        RechargeRoutes.register(this);
        MoneyRoutes.register(this);
        AddMoneyRoutes.register(this);
        ProfileRoutes.register(this);
        SocialRoutes.register(this);
        AuthRoutes.register(this);
    }

    /** Registers an endpoint that needs a bearer token. */
    public void route(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
    }

    /** Registers an endpoint that needs no token. */
    public void openRoute(String method, String path, Handler handler) {
        route(method, path, handler);
        open.put(method + " " + path, true);
    }

    public synchronized String login(JSONObject user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        return token;
    }

    public JSONObject findUser(String key, Object value) {
        JSONArray users = data.optJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.optJSONObject(i);
            if (String.valueOf(value).equals(user.opt(key) == null ? null : String.valueOf(user.opt(key)))) {
                return user;
            }
        }
        return null;
    }

    /** The next id for a list of objects that carry an "id". */
    public static int nextId(JSONArray list) {
        int max = 0;
        for (int i = 0; i < list.length(); i++) {
            max = Math.max(max, list.optJSONObject(i).optInt("id"));
        }
        return max + 1;
    }

    public JSONArray list(String name) throws JSONException {
        if (!data.has(name)) {
            data.put(name, new JSONArray());
        }
        return data.getJSONArray(name);
    }

    /** Takes amount from the user's balance, or answers 422 when the balance cannot cover it. */
    public void debit(JSONObject user, double amount) throws JSONException {
        double balance = user.optDouble("balance", 0);
        if (amount > balance) {
            throw new Reply(422, fail("Insufficient balance", "amount", "Insufficient balance"));
        }
        user.put("balance", balance - amount);
    }

    /** Writes a history row for the user. */
    public JSONObject history(JSONObject user, String title, double amount, String status, JSONObject details) throws JSONException {
        JSONArray rows = list("history");
        JSONObject row = new JSONObject()
                .put("id", nextId(rows))
                .put("user_id", user.getInt("id"))
                .put("title", title)
                .put("amount", amount)
                .put("status", status)
                .put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()))
                .put("details", details == null ? new JSONObject() : details);
        rows.put(row);
        return row;
    }

    public static JSONObject ok(String message) throws JSONException {
        return new JSONObject().put("status", true).put("message", message);
    }

    /** The picture a form sends in base64, or no bytes when it can't be read. */
    public static byte[] picture(String base64) {
        try {
            return Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }

    /** A refusal with message and one entry under errors. */
    public static JSONObject fail(String message, String field, String error) {
        try {
            return new JSONObject().put("status", false).put("message", message)
                    .put("errors", new JSONObject().put(field, error));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        byte[] out;
        String type = "application/json";
        try {
            // Pictures are served under /images/ and, by name alone, at the root.
            if (path.startsWith("/images/") || path.lastIndexOf('/') == 0 && path.contains(".")) {
                out = images.getOrDefault(path.substring(path.lastIndexOf('/') + 1), PLACEHOLDER);
                type = "image/png";
            } else {
                String key = exchange.getRequestMethod() + " " + path;
                Handler handler = routes.get(key);
                JSONObject reply;
                if (handler == null) {
                    status = 404;
                    reply = fail("Not found", "route", key);
                } else {
                    JSONObject user = null;
                    if (!open.containsKey(key)) {
                        String auth = exchange.getRequestHeaders().getFirst("Authorization");
                        synchronized (this) {
                            user = auth == null || !auth.startsWith("Bearer ") ? null : tokens.get(auth.substring(7));
                        }
                    }
                    if (user == null && !open.containsKey(key)) {
                        status = 401;
                        reply = fail("Unauthenticated.", "session", "Your session has expired. Please log in again.");
                    } else {
                        try {
                            synchronized (this) {
                                reply = handler.handle(new Call(body(exchange), query(exchange.getRequestURI().getRawQuery()), user));
                            }
                        } catch (Reply r) {
                            status = r.status;
                            reply = r.json;
                        }
                    }
                }
                out = reply.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            out = fail("Server error", "server", String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] placeholder() {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, 0x1565C0);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
    }

    private static JSONObject body(HttpExchange exchange) throws IOException, JSONException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(buffer);
        }
        String text = buffer.toString(StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            return new JSONObject(text);
        }
        JSONObject form = new JSONObject();
        for (Map.Entry<String, String> e : query(text).entrySet()) {
            form.put(e.getKey(), e.getValue());
        }
        return form;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }
}

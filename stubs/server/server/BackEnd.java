/*
 * Stand-in for the app's back-end servers (the app's /app and /front API, the community SDK's
 * /api, the intercom and smart-home REST calls): a small HTTP server on this machine that keeps
 * its state in memory, each module's seeded from its own JSON file beside this file (see seed).
 * Each module registers its routes in its own *Routes class; started by the host runner and the tests.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class BackEnd {

    /** One request as the server saw it. */
    public static final class Call {
        public String method;
        public String path;
        public String body;
        /** The body's bytes as received (a multipart upload's file). */
        public byte[] raw;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();

        public String param(String name) {
            return params.get(name);
        }

        public JSONObject json() {
            return body == null || body.isEmpty() ? new JSONObject() : JSON.parseObject(body);
        }
    }

    /** Answers a call: a JSONObject, a JSONArray, a String or byte[] is written as the body. */
    public interface Route {
        Object handle(Call call) throws Exception;
    }

    private static BackEnd running;

    private final HttpServer http;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    /** Every call received, newest last; tests read it. */
    public final List<Call> calls = new CopyOnWriteArrayList<>();
    /** Calls received and not yet answered. */
    private final AtomicInteger open = new AtomicInteger();
    private BackEnd() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        AppRoutes.register(this);
        CommunityRoutes.register(this);
        IntercomRoutes.register(this);
        SmartHomeRoutes.register(this);
        DoorRoutes.register(this);
        ShellRoutes.register(this);
        ChatRoutes.register(this);
        ScreensALRoutes.register(this);
        ScreensQZRoutes.register(this);
        ScreensMPRoutes.register(this);
        RepairRoutes.register(this);
        FeesRoutes.register(this);
        HomeRoutes.register(this);
        EngineRoutes.register(this);
        WizardRoutes.register(this);
        PushZeroRoutes.register(this);
        MallRoutes.register(this);
        AuditRoutes.register(this);
        HouseRoutes.register(this);
        VisitorRoutes.register(this);
        NoticeRoutes.register(this);
        http.start();
    }

    /** Starts a fresh server (state seeded anew), stopping the one before. */
    public static synchronized BackEnd start() throws IOException {
        if (running != null) running.http.stop(0);
        running = new BackEnd();
        return running;
    }

    public static BackEnd get() {
        return running;
    }

    public void stop() {
        http.stop(0);
    }

    /** Whether every call received has been answered. */
    public boolean idle() {
        return open.get() == 0;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:port, without a trailing slash. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** Copies of the items with those keys' paths made addresses on this back end. */
    JSONArray served(JSONArray items, String... keys) {
        JSONArray out = new JSONArray();
        for (Object o : items) {
            JSONObject item = (JSONObject) ((JSONObject) o).clone();
            for (String key : keys) item.put(key, url() + item.getString(key));
            out.add(item);
        }
        return out;
    }

    /** The uploader's keys (comma-separated, none when null) as their read.do addresses on this back end. */
    JSONArray uploaded(String keys) {
        JSONArray out = new JSONArray();
        for (String key : keys == null ? new String[0] : keys.split(",")) {
            if (!key.isEmpty() && !"null".equals(key)) out.add(url() + "/app/uploader/read.do?key=" + key);
        }
        return out;
    }

    /** A picture parameter as the app sends it ({"storeCate":..,"uploadedFiles":"k1,k2"}; none when null or empty), as the uploader's read.do addresses. */
    JSONArray pictures(String json) {
        return uploaded(json == null || json.isEmpty() ? null : JSONObject.parseObject(json).getString("uploadedFiles"));
    }

    /** Registers a route for a path; a path ending in '*' matches every path that starts with it. */
    public void on(String path, Route route) {
        routes.put(path, route);
    }

    /** A fresh copy of a seed file beside this class (state a Routes class starts from). */
    public static JSONObject seed(String name) {
        try (InputStream in = BackEnd.class.getResourceAsStream(name)) {
            return in == null ? new JSONObject(true)
                    : JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The Volley envelope of a success. */
    public static JSONObject ok(Object data) {
        JSONObject o = new JSONObject(true);
        o.put("success", true);
        o.put("data", data == null ? new JSONObject() : data);
        return o;
    }

    /** The Volley envelope of a failure. */
    public static JSONObject fail(int code, String message) {
        JSONObject o = new JSONObject(true);
        o.put("success", false);
        if (code != 0) o.put("code", code);
        o.put("message", message);
        return o;
    }

    private Route find(String path) {
        Route r = routes.get(path);
        if (r != null) return r;
        String best = null;
        for (String p : routes.keySet()) {
            if (p.endsWith("*") && path.startsWith(p.substring(0, p.length() - 1))
                    && (best == null || p.length() > best.length())) best = p;
        }
        return best == null ? null : routes.get(best);
    }

    private void serve(HttpExchange ex) throws IOException {
        open.incrementAndGet();
        try {
            answer(ex);
        } finally {
            open.decrementAndGet();
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        Call call = new Call();
        call.method = ex.getRequestMethod();
        call.path = ex.getRequestURI().getPath();
        ex.getRequestHeaders().forEach((k, v) -> call.headers.put(k.toLowerCase(), v.get(0)));
        call.raw = ex.getRequestBody().readAllBytes();
        call.body = new String(call.raw, StandardCharsets.UTF_8);
        parseForm(ex.getRequestURI().getRawQuery(), call.params);
        String type = call.headers.getOrDefault("content-type", "");
        if (type.contains("x-www-form-urlencoded") || (!type.contains("json") && !type.contains("multipart")
                && call.body.contains("=") && !call.body.trim().startsWith("{"))) {
            parseForm(call.body, call.params);
        }
        calls.add(call);
        Wallets.see(call);
        Object out;
        int status = 200;
        Route route = find(call.path);
        try {
            if (route == null) {
                status = 404;
                out = fail(404, "no route " + call.path);
            } else {
                out = route.handle(call);
            }
        } catch (Exception e) {
            status = 500;
            out = fail(500, String.valueOf(e));
        }
        byte[] bytes = out instanceof byte[] ? (byte[]) out
                : (out instanceof String ? (String) out : JSON.toJSONString(out)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", out instanceof byte[] ? "application/octet-stream"
                : "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }
}

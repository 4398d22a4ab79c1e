// Stand-in for the app's backend: a small HTTP server (JDK httpserver) answering the app's /api/... calls from memory.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Start with {@link #start(int)}, stop with {@link #stop()}. Every endpoint answers HTTP 200 (an unknown path 404) with
 * {code, msg, data, count}: code 0 success, -1 failure, -200 session invalid. Endpoints live in the
 * *Api classes, each registering its paths with {@link #route}.
 */
public final class BackendServer {

    /** One endpoint: takes the parsed request, returns the envelope (see ok/fail/invalid). */
    public interface Endpoint {
        JSONObject handle(Request r) throws Exception;
    }

    /** What createUser returns: the values the app keeps after a login. */
    public static final class Session {
        public final String uid;
        public final String mobile;
        public final String expires;

        Session(User u) {
            this.uid = u.uid;
            this.mobile = u.mobile;
            this.expires = u.expires;
        }
    }

    public final Store store;
    /** Print one line per request to stdout. */
    public volatile boolean log = true;
    /** Every request served, in order, for tests to read what the app sent. */
    public final List<Request> received = new CopyOnWriteArrayList<>();
    private final Map<String, Endpoint> routes = new HashMap<>();
    private HttpServer http;
    private ExecutorService pool;
    private FrontDoor door;

    public BackendServer(Store store) {
        this.store = store;
        UserApi.register(this);
        ConfigApi.register(this);
        AppInfoApi.register(this);
        ExerciseApi.register(this);
        ExamApi.register(this);
        NoteApi.register(this);
        PrepareApi.register(this);
        CommentApi.register(this);
        PostApi.register(this);
        AccountApi.register(this);
        SchoolApi.register(this);
        WechatApi.register(this);
    }

    /** Starts on 127.0.0.1:port with the seed file stubs/data/seed.json (relative to the working directory). */
    public static BackendServer start(int port) throws IOException {
        return start(port, null);
    }

    public static BackendServer start(int port, String seedPath) throws IOException {
        BackendServer s = new BackendServer(new Store(seedPath));
        s.listen(port);
        return s;
    }

    /** The JDK server takes a free port; the app's port is the FrontDoor's, which relays to it. */
    private void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
        try {
            door = new FrontDoor(port, http.getAddress().getPort());
            store.baseUrl = "http://127.0.0.1:" + door.port();
        } catch (IOException e) {
            stop();
            throw e;
        }
    }

    /** Closes the port at once; safe to call twice. */
    public synchronized void stop() {
        if (door != null) {
            door.close();
            door = null;
        }
        if (http != null) {
            http.stop(0);
            http = null;
        }
        if (pool != null) {
            pool.shutdownNow();
            pool = null;
        }
    }

    /** The port the app talks to. */
    public int port() {
        return door.port();
    }

    /** Registers path (e.g. "/api/v2/user") for every method. */
    public void route(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
    }

    // ---------------------------------------------------------------- envelope

    public static JSONObject ok(Object data) {
        return ok(data, 0);
    }

    /** count = total rows for paged lists. */
    public static JSONObject ok(Object data, int count) {
        return envelope(0, "ok", data, count);
    }

    public static JSONObject fail(String msg) {
        return envelope(-1, msg, "", 0);
    }

    public static JSONObject invalid() {
        return envelope(-200, "登录已失效，请重新登录", "", 0);
    }

    public static JSONObject envelope(int code, String msg, Object data, int count) {
        try {
            return new JSONObject().put("code", code).put("msg", msg).put("data", data == null ? "" : data)
                    .put("count", count);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- test hooks (no HTTP path)

    /** Creates a user with a valid session, as a phone login would. */
    public Session createUser(String mobile) {
        return new Session(store.createUser(mobile));
    }

    /** Adds (or replaces) the vip_info entry vipId of the user; expires is the date text the app shows. */
    public void setVip(String uid, String vipId, String expires) {
        synchronized (store) {
            user(uid).vip.put(Integer.parseInt(vipId.trim()), expires);
        }
    }

    /** Ends the user's session: its uid + expires now get code -200. */
    public void expire(String uid) {
        synchronized (store) {
            user(uid).expires = "";
        }
    }

    /** The USER object /api/v2/user would return for uid (whatever the session). */
    public JSONObject userJson(String uid) {
        synchronized (store) {
            return user(uid).toJson(store);
        }
    }

    private User user(String uid) {
        User u = store.users.get(uid);
        if (u == null) throw new IllegalArgumentException("no user " + uid);
        return u;
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        String note;
        try {
            Request r = Request.read(ex);
            received.add(r);
            Endpoint e = routes.get(r.path);
            if (r.path.startsWith("/upload/") && store.uploads.containsKey(r.path.substring(8))) {
                out = store.uploads.get(r.path.substring(8));
                type = "image/png";
                note = "image";
            } else if (e == null) {
                status = 404;
                out = fail("no such endpoint " + r.path).toString().getBytes(StandardCharsets.UTF_8);
                note = "404";
            } else {
                JSONObject reply;
                synchronized (store) {
                    reply = e.handle(r);
                }
                out = reply.toString().getBytes(StandardCharsets.UTF_8);
                note = "code " + reply.optInt("code");
            }
        } catch (Exception failure) {
            failure.printStackTrace();
            status = 500;
            out = fail(String.valueOf(failure)).toString().getBytes(StandardCharsets.UTF_8);
            note = "500 " + failure;
        }
        if (log) {
            String q = ex.getRequestURI().getRawQuery();
            System.out.println("[backend] " + ex.getRequestMethod() + " " + ex.getRequestURI().getRawPath()
                    + (q == null ? "" : "?" + q) + " -> " + note);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Port from args[0], else from baseurl in src/main/assets/config/config.properties. */
    public static void main(String[] args) throws IOException {
        int port;
        if (args.length > 0) {
            port = Integer.parseInt(args[0]);
        } else {
            Properties p = new Properties();
            try (InputStream in = new FileInputStream("src/main/assets/config/config.properties")) {
                p.load(in);
            }
            port = URI.create(p.getProperty("baseurl").trim()).getPort();
        }
        BackendServer s = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("[backend] listening on http://127.0.0.1:" + s.port());
    }
}

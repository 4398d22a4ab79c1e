// Stand-in for the app's backend: the in-memory state (users, uploads) and the seed data it starts from.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Store {
    /** Seed file, relative to the working directory (the project root); system property backend.seed overrides. */
    public static final String DEFAULT_SEED = "stubs/data/seed.json";

    /** The seed file as read; list endpoints serve its arrays (app_config, schools, majors …). */
    public final JSONObject seed;
    public final Map<String, User> users = new LinkedHashMap<>();
    /** Uploaded images by file name, served back under /upload/. */
    public final Map<String, byte[]> uploads = new LinkedHashMap<>();
    /** Study content (stubs/data/study.json) and what users save: answers, favourites, notes, comments, posts, orders. */
    public final Study study = new Study();
    /** http://127.0.0.1:PORT of the running server, for URLs it hands out (uploaded images). */
    public String baseUrl = "http://127.0.0.1";
    private int nextId = 10001;
    private long nextExpires = System.currentTimeMillis() / 1000 + 30L * 24 * 3600;

    public Store(String seedPath) throws IOException {
        Path path = Paths.get(seedPath != null ? seedPath : System.getProperty("backend.seed", DEFAULT_SEED));
        try {
            seed = new JSONObject(new String(Files.readAllBytes(path), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException("bad seed file " + path.toAbsolutePath() + ": " + e.getMessage(), e);
        }
        // Images the seed's banners point at, served under /upload/ like uploaded ones.
        File[] images = path.resolveSibling("upload").toFile().listFiles();
        for (File image : images != null ? images : new File[0]) {
            uploads.put(image.getName(), Files.readAllBytes(image.toPath()));
        }
        JSONArray list = array("users");
        for (int i = 0; i < list.length(); i++) {
            User u = User.fromJson(list.optJSONObject(i));
            users.put(u.uid, u);
            try {
                nextId = Math.max(nextId, Integer.parseInt(u.uid) + 1);
            } catch (NumberFormatException ignored) {
                // non-numeric seed uid: new ids just continue from the counter
            }
        }
    }

    /** A seed array, or an empty one when the seed lacks it. */
    public JSONArray array(String key) {
        JSONArray a = seed.optJSONArray(key);
        return a != null ? a : new JSONArray();
    }

    /** The "title" of the item in seed array key whose idField equals id, or "" (also for id 0). */
    public String title(String key, String idField, int id) {
        if (id == 0) return "";
        JSONArray a = array(key);
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.optJSONObject(i);
            if (o != null && o.optInt(idField, 0) == id) return o.optString("title", "");
        }
        return "";
    }

    /** The user the request's uid + expires name, or null when unknown or the session is not valid. */
    public synchronized User session(Request r) {
        User u = users.get(r.get("uid"));
        if (u == null || u.expires.isEmpty() || !u.expires.equals(r.get("expires"))) return null;
        return u;
    }

    public synchronized User byMobile(String mobile) {
        for (User u : users.values()) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    public synchronized User byOpenid(String openid) {
        for (User u : users.values()) if (!openid.isEmpty() && u.openid.equals(openid)) return u;
        return null;
    }

    /** A new user with the next uid and a fresh session. */
    public synchronized User createUser(String mobile) {
        User u = new User();
        u.uid = String.valueOf(nextId++);
        u.mobile = mobile == null ? "" : mobile;
        u.nickname = u.mobile.length() >= 4 ? "用户" + u.mobile.substring(u.mobile.length() - 4) : "用户" + u.uid;
        u.expires = newExpires();
        users.put(u.uid, u);
        return u;
    }

    /** Gives u a session if it has none (a logout or expire() clears it); an existing one is kept. */
    public synchronized void login(User u) {
        if (u.expires.isEmpty()) u.expires = newExpires();
    }

    /** A unique session value: seconds 30 days ahead, counting up. */
    public synchronized String newExpires() {
        return String.valueOf(nextExpires++);
    }

    public synchronized List<User> allUsers() {
        return new ArrayList<>(users.values());
    }
}

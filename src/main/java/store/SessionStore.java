/*
 * Lazy singleton, created on the first getInstance. Its values live only as long as the process.
 * get on an unknown key gives null, and put on an existing key replaces the value.
 */
package store;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory values handed from one screen to the next (question lists, timers, pay state).
 */
public final class SessionStore {
    public static SessionStore instance;

    public final Map<String, Object> data = new HashMap<>();

    public static synchronized SessionStore getInstance() {
        if (instance == null) {
            instance = new SessionStore();
        }
        return instance;
    }

    public Object get(String key) {
        return data.get(key);
    }

    public void put(String key, Object value) {
        data.put(key, value);
    }
}

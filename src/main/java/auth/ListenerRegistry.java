/*
 * Process-wide map from string keys to AuthListener, with one shared registry created when the
 * nested Instance class is first used. get and remove are synchronized on the registry and ignore
 * null or empty keys, in which case get returns null.
 */
package auth;

import android.text.TextUtils;

import java.util.HashMap;

public final class ListenerRegistry {
    public HashMap listeners = new HashMap();

    public static final class Instance {
        public static final ListenerRegistry INSTANCE = new ListenerRegistry();
    }

    public synchronized final AuthListener get(String key) {
        if (TextUtils.isEmpty(key))
            return null;

        return (AuthListener) listeners.get(key);
    }

    public synchronized final void remove(String key) {
        if (TextUtils.isEmpty(key))
            return;

        listeners.remove(key);
    }
}

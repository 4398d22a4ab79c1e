/*
 * Instances hold no state; the one static thread-safe map is shared by every caller.
 */
package app.key;

import java.util.concurrent.ConcurrentHashMap;

public final class KeyCache
{
    public KeyCache() {

    }

    public static final ConcurrentHashMap cache = new ConcurrentHashMap<>();
}

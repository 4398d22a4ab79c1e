// Stand-in for MobTools' KVPair (Mob's SDK is not served by the registry): a key and its value.
package com.mob.tools.network;

public class KVPair<T> {
    public final String name;

    public final T value;

    public KVPair(String name, T value) {
        this.name = name;
        this.value = value;
    }
}

/*
 * Pairs a key with a token and a timestamp; the constructor sets only the key.
 */
package app.data;

public final class ValueHolder
{
    public String key;
    public String token;
    public long timestamp;

    public ValueHolder(String key) {
        this.key = key;
    }
}

/*
 * Holds a string value with an integer code and an absolute expiry time in epoch milliseconds.
 */
package app.data;

public final class ValueData
{
    public String value = null;
    public int code = 0;
    public long expiryTime;

    /**
     * The expiry is fixed at construction: 86400000 ms is 24 × 3600 × 1000.
     */
    public ValueData() {
        // Expires one day after creation
        this.expiryTime = System.currentTimeMillis() + 86400000L;
    }

    @Override public String toString() {
        return "ValueData{" +
                "value='" + value + '\'' +
                ", code=" + code +
                ", expired=" + expiryTime +
                '}';
    }
}

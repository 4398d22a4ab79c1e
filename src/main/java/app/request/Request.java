/*
 * Request data built through the nested Builder. The constructor copies the builder's URL, both
 * bundles, the parameter and byte-array maps and the timeouts into its own collections, so entries
 * added to the builder afterwards do not reach the built request.
 */
package app.request;

import android.os.Bundle;

import java.io.Serializable;
import java.util.HashMap;

public final class Request implements RequestSource {

    public String url;
    public Bundle bundle = new Bundle();
    public Bundle extraBundle = new Bundle();
    public HashMap params = new HashMap();
    /**
     * Holds the byte[] values that putValue keeps out of the bundles.
     */
    public HashMap byteArrays = new HashMap();
    public int connectTimeoutInMills;
    /**
     * Both timeouts are in milliseconds, copied from the builder.
     */
    public int readTimeoutInMills;

    public Request(Builder builder) {
        url = builder.url;
        bundle.putAll(builder.bundle);
        extraBundle.putAll(builder.extraBundle);
        params.putAll(builder.params);
        byteArrays.putAll(builder.byteArrays);
        connectTimeoutInMills = builder.connectTimeout;
        readTimeoutInMills = builder.readTimeout;
    }

    public static final class Builder {

        public String url;
        public Bundle bundle = new Bundle();
        public Bundle extraBundle = new Bundle();
        public HashMap params = new HashMap();
        public HashMap byteArrays = new HashMap();
        /**
         * Defaults of 30000 ms to connect and 60000 ms to read, used unless they are changed
         * before the request is built.
         */
        public int connectTimeout = 30000;
        public int readTimeout = 60000;

        // Byte arrays are kept apart from the bundle
        public final void putValue(Bundle bundle, String key, Object o) {

            // A null value is skipped without error, so its key stays absent.
            if (o != null) {
                // Order matters: String, the boxed types and byte[] are all Serializable, so each
                // must be tested before the Serializable branch. The byte[] branch writes to the
                // builder's own byteArrays whatever bundle was passed.
                if (o instanceof String)
                    bundle.putString(key, String.valueOf(o));
                else if (o instanceof Integer)
                    bundle.putInt(key, ((Integer) o).intValue());
                else if (o instanceof Short)
                    bundle.putShort(key, ((Short) o).shortValue());
                else if (o instanceof Character)
                    bundle.putChar(key, ((Character) o).charValue());
                else if (o instanceof Byte)
                    bundle.putByte(key, ((Byte) o).byteValue());
                else if (o instanceof Long)
                    bundle.putLong(key, ((Long) o).longValue());
                else if (o instanceof Float)
                    bundle.putFloat(key, ((Float) o).floatValue());
                else if (o instanceof Double)
                    bundle.putDouble(key, ((Double) o).doubleValue());
                else if (o instanceof Boolean)
                    bundle.putBoolean(key, ((Boolean) o).booleanValue());
                else if (o instanceof byte[])
                    byteArrays.put(key, o);
                else if (o instanceof Serializable)
                    bundle.putSerializable(key, (Serializable) o);
                else {
                    // Reached only by non-null values that are none of the listed types and not
                    // Serializable.
                    throw new IllegalArgumentException("Unsupported params type!");
                }
            }
        }
    }

}

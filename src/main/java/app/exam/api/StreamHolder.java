/*
 * Wraps an input stream as an untyped source; the empty constructor leaves it null.
 */
package app.exam.api;

import java.io.InputStream;

public final class StreamHolder {
    public Object source;

    public StreamHolder(InputStream inputStream) {
        source = inputStream;
    }

    public StreamHolder() {}
}

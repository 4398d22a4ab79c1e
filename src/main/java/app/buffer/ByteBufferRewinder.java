/*
 * Lets Glide reread a ByteBuffer from its start. The Factory wraps each incoming buffer in a
 * rewinder, storing the reference without copying it, and every rewindAndGet call moves that same
 * buffer back to position zero before returning it.
 */
package app.buffer;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.data.DataRewinder;

import java.nio.ByteBuffer;

public final class ByteBufferRewinder implements DataRewinder<ByteBuffer> {
    public final ByteBuffer buffer;

    public ByteBufferRewinder(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @NonNull
    @Override
    public ByteBuffer rewindAndGet() {
        // Only the position is reset and the limit is left alone, so a reader sees the bytes from
        // zero up to the current limit.
        buffer.position(0);
        return buffer;
    }

    @Override
    public void cleanup() {
    }

    public static final class Factory implements DataRewinder.Factory<ByteBuffer> {
        @NonNull
        @Override
        public DataRewinder<ByteBuffer> build(@NonNull ByteBuffer data) {
            ByteBuffer buf = data;
            return new ByteBufferRewinder(buf);
        }

        @NonNull
        @Override
        public Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }
    }
}

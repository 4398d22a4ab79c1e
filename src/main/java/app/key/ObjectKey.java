/*
 * Wraps any non-null object as a Glide cache key. Equality and hash come from the wrapped object,
 * while the disk cache digest is fed the bytes of its toString text.
 */
package app.key;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;
import java.util.Objects;

import app.net.StringHelper;

public final class ObjectKey implements Key
{
    public final Object key;

    public ObjectKey(@NonNull Object object) {
        // A null argument throws NullPointerException with this message.
        this.key = Objects.requireNonNull(object, "Argument must not be null");
    }

    @Override
    public final void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // CHARSET comes from Glide's Key interface; two keys whose objects print the same text
        // share a disk key even when equals says they differ.
        messageDigest.update(key.toString().getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ObjectKey) {
            ObjectKey other = (ObjectKey) o;
            return key.equals(other.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return StringHelper.newBuilder("ObjectKey{object=").append(key).append('}').toString();
    }
}

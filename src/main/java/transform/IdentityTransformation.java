/*
 * Glide Transformation that hands back the given resource as is, for places that need a
 * transformation but no change. A single shared INSTANCE serves every type parameter through its
 * raw type.
 */
package transform;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;

public final class IdentityTransformation<T> implements Transformation<T> {
    public static final IdentityTransformation INSTANCE = new IdentityTransformation();

    // Returns the resource unchanged.
    @NonNull
    @Override
    public final Resource<T> transform(@NonNull Context context, @NonNull Resource<T> resource, int width, int height) {
        return resource;
    }

    /**
     * Writes nothing into the digest, so this transformation contributes nothing to Glide's disk
     * cache key.
     */
    @Override
    public final void updateDiskCacheKey(@NonNull MessageDigest digest) {
    }
}

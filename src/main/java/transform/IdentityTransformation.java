package transform;

import android.content.Context;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import k0.k_2;

import n0.v_2;

public final class IdentityTransformation<T> implements k_2<T> {
    /**
     * Stateless, so one raw-typed instance serves every T.
     */
    public static final IdentityTransformation INSTANCE = new IdentityTransformation();

    // Returns the resource unchanged.
    @NonNull
    @Override
    public final v_2<T> a(@NonNull Context context, @NonNull v_2<T> resource, int width, int height) {
        return resource;
    }

    /**
     * Adds nothing to the digest because the output always equals the input.
     */
    @Override
    public final void b(@NonNull MessageDigest digest) {
    }
}

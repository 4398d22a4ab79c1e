package app.key;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import app.cache.Key;

/** A key that adds nothing to the digest. */
public final class EmptySignature implements Key
{
    /**
     * Has no state, so this single instance can be shared.
     */
    public static final EmptySignature INSTANCE = new EmptySignature();

    @Override
    public final void updateDigest(@NonNull MessageDigest messageDigest) {
        // Do nothing.
    }

    @Override
    public String toString() {
        return "EmptySignature";
    }
}

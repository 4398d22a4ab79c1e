/*
 * Passes a resource through unchanged, for cases where the decoded type already matches the
 * requested type.
 */
package app.image.transcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

public final class UnitTranscoder<Z> implements ResourceTranscoder<Z, Z> {

  public static final UnitTranscoder<?> INSTANCE = new UnitTranscoder<>();

  @Nullable
  @Override
  public Resource<Z> transcode(@NonNull Resource<Z> toTranscode, @NonNull Options options) {
    // Returns the very same resource object without copying or recycling it, so ownership stays
    // with the caller.
    return toTranscode;
  }
}

package app.image.transcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.load.Options;
import app.resource.Resource;

/**
 * Converts a resource of type Z into one of type R. Implementations may return null when they
 * cannot convert.
 */
public interface ResourceTranscoder<Z, R> {

  @Nullable
  Resource<R> transcode(@NonNull Resource<Z> toTranscode,
      @NonNull Options options);
}

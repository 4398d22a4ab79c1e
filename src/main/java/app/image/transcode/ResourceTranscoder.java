/*
 * Redeclares Glide's transcoder contract in this package. transcode turns a resource of Z into a
 * resource of R, or null when it cannot.
 */
package app.image.transcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

public interface ResourceTranscoder<Z, R>
    extends com.bumptech.glide.load.resource.transcode.ResourceTranscoder<Z, R> {

  @Nullable
  Resource<R> transcode(@NonNull Resource<Z> toTranscode,
      @NonNull Options options);
}

package app.image.transcode;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.bitmap.BitmapResource;
import app.load.Options;
import app.resource.Resource;

/**
 * Wraps a bitmap resource as a BitmapDrawable built against the given Resources.
 */
public final class BitmapDrawableTranscoder
    implements ResourceTranscoder<Bitmap, BitmapDrawable> {

  public final Resources resources;

  public BitmapDrawableTranscoder(@NonNull Resources resources) {
    this.resources = resources;
  }

  @Nullable
  @Override
  public Resource<BitmapDrawable> transcode(@NonNull Resource<Bitmap> toTranscode,
      @NonNull Options options) {
    return BitmapResource.obtainDrawable(resources, toTranscode);
  }
}

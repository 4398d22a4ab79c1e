/*
 * Wraps a bitmap resource as a BitmapDrawable resource that uses the Resources given at
 * construction, without copying or converting pixels.
 */
package app.image.transcode;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;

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
    // Glide's lazy wrapper keeps the bitmap resource and builds the BitmapDrawable only when get()
    // is called. Recycling the result releases the wrapped bitmap resource, so ownership passes to
    // the returned object.
    return LazyBitmapDrawableResource.obtain(resources, toTranscode);
  }
}

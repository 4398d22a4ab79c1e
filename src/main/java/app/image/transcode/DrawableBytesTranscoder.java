/*
 * Encodes a drawable resource to bytes by checking its runtime type and delegating to one of two
 * injected transcoders. Bitmap drawables have their bitmap pulled out and re-wrapped for the
 * bitmap transcoder. GIF drawables go to the GIF transcoder as the same resource. Any other
 * drawable type gives null.
 */
package app.image.transcode;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;

public final class DrawableBytesTranscoder
    implements ResourceTranscoder<Drawable, byte[]> {

  /**
   * The pool backs the fresh BitmapResource built for bitmap drawables, so recycling that wrapper
   * returns the bitmap to this pool.
   */
  public final BitmapPool bitmapPool;
  public final ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder;
  public final ResourceTranscoder<GifDrawable, byte[]> gifTranscoder;

  public DrawableBytesTranscoder(
      @NonNull BitmapPool bitmapPool,
      @NonNull ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder,
      @NonNull ResourceTranscoder<GifDrawable, byte[]> gifTranscoder) {
    this.bitmapPool = bitmapPool;
    this.bitmapTranscoder = bitmapTranscoder;
    this.gifTranscoder = gifTranscoder;
  }

  @SuppressWarnings("unchecked")
  @Nullable
  @Override
  public Resource<byte[]> transcode(@NonNull Resource<Drawable> toTranscode,
      @NonNull Options options) {
    Drawable drawable = toTranscode.get();
    if (drawable instanceof BitmapDrawable) {
      // A new BitmapResource is made around the drawable's bitmap because the bitmap transcoder
      // expects a Resource<Bitmap>, not a drawable. The bitmap transcoder then owns that wrapper.
      return bitmapTranscoder.transcode(
          BitmapResource.obtain(((BitmapDrawable) drawable).getBitmap(), bitmapPool), options);
    } else if (drawable instanceof GifDrawable) {
      // The instanceof test above shows the held drawable is a GifDrawable, so the same resource
      // is handed on. The cast through Resource<?> is needed because generic types do not convert
      // directly.
      return gifTranscoder.transcode((Resource<GifDrawable>) (Resource<?>) toTranscode, options);
    }
    // Other drawables, such as colour or vector drawables, give null here, which the @Nullable
    // return allows.
    return null;
  }
}

/*
 * Turns a decoded bitmap resource into an encoded byte resource, always as JPEG at quality 100,
 * because the only constructor fixes both values.
 */
package app.image.transcode;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

import java.io.ByteArrayOutputStream;

import app.buffer.BytesResource;

public final class BitmapBytesTranscoder implements ResourceTranscoder<Bitmap, byte[]> {

  public final Bitmap.CompressFormat format;
  public final int quality;

  public BitmapBytesTranscoder() {
    format = Bitmap.CompressFormat.JPEG;
    quality = 100;
  }

  @Nullable
  @Override
  public Resource<byte[]> transcode(@NonNull Resource<Bitmap> toTranscode,
      @NonNull Options options) {
    ByteArrayOutputStream os = new ByteArrayOutputStream();
    // Compresses the whole bitmap into the in-memory stream, so the byte array grows with the
    // image and is not streamed.
    toTranscode.get().compress(format, quality, os);
    // The input bitmap resource is released straight after encoding, so callers must not touch
    // toTranscode once this returns.
    toTranscode.recycle();
    return new BytesResource(os.toByteArray());
  }
}

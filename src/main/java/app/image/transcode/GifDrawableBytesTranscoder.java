package app.image.transcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.ByteBufferUtil;

import java.nio.ByteBuffer;

import app.buffer.BytesResource;

public final class GifDrawableBytesTranscoder
    implements ResourceTranscoder<GifDrawable, byte[]> {

  @Nullable
  @Override
  public Resource<byte[]> transcode(@NonNull Resource<GifDrawable> toTranscode,
      @NonNull Options options) {
    GifDrawable gifData = toTranscode.get();
    ByteBuffer byteBuffer = gifData.getBuffer();
    // The backing array is reused only when the buffer is writable and array-backed.
    // A fresh copy of bytes from position 0 up to the limit is made unless the array starts at
    // offset 0 and the limit spans the whole array.
    byte[] data = ByteBufferUtil.toBytes(byteBuffer);
    return new BytesResource(data);
  }
}

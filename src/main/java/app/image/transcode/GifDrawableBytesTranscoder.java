package app.image.transcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import app.buffer.BytesResource;
import app.load.Options;
import app.resource.Resource;
import app.util.ByteBufferUtil;

public final class GifDrawableBytesTranscoder
    implements ResourceTranscoder<GifDrawable, byte[]> {

  @Nullable
  @Override
  public Resource<byte[]> transcode(@NonNull Resource<GifDrawable> toTranscode,
      @NonNull Options options) {
    GifDrawable gifData = toTranscode.get();
    ByteBuffer byteBuffer = gifData.a.a.a.g().asReadOnlyBuffer();
    byte[] data;
    // The backing array is reused only when the buffer is writable and array-backed.
    ByteBufferUtil.SafeArray result = byteBuffer.isReadOnly() || !byteBuffer.hasArray() ?
        null :
        new ByteBufferUtil.SafeArray(byteBuffer.array(),
            byteBuffer.arrayOffset(),
            byteBuffer.limit());
    // A fresh copy of bytes from position 0 up to the limit is made unless the array starts at
    // offset 0 and the limit spans the whole array.
    if (result == null || result.offset != 0 ||
        result.limit != result.data.length) {
      ByteBuffer byteBuffer1 = byteBuffer.asReadOnlyBuffer();
      data = new byte[byteBuffer1.limit()];
      ((Buffer) byteBuffer1).position(0);
      byteBuffer1.get(data);
    } else {
      data = byteBuffer.array();
    }
    return new BytesResource(data);
  }
}

/*
 * Fetches images through HttpHelper, shrinks them so the longer side fits a limit, and encodes
 * them as JPEG. loadSmall and loadLarge pass the result of loadBitmap straight into scale. A
 * failed download therefore comes out as null. A successful one yields a new bitmap, and the
 * downloaded one is recycled. Callers own the returned bitmap and must not keep a reference to the
 * one that went in.
 */
package app.image;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import app.net2.HttpHelper;

/**
 * Static helpers that download, scale and encode bitmaps.
 */
public final class BitmapCompressor {
    // Longest side of avatars and of list/detail pictures.
    public static final int SMALL_SIZE = 200;
    public static final int LARGE_SIZE = 1080;

    /**
     * JPEG bytes of the bitmap at the given quality (0 to 100). The bitmap is left as it is.
     */
    public static byte[] compress(Bitmap bitmap, int quality) {
        // The whole JPEG is buffered in memory, and toByteArray then hands back a copy of it.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }

    /**
     * A new bitmap whose longer side is at most maxSize, keeping the aspect ratio; a smaller
     * source is copied at its own size. The source is recycled. Null in gives null out.
     */
    public static Bitmap scale(Bitmap source, int maxSize) {
        if (source == null) {
            return null;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap result;
        if (width > maxSize || height > maxSize) {
            // Taking the smaller ratio keeps both sides within the limit: 2160x1080 with maxSize
            // 1080 gives min(0.5, 1.0) = 0.5, so the result is 1080x540.
            float ratio = Math.min((float) maxSize / width, (float) maxSize / height);
            // Math.max(1, ...) stops a thin image from rounding to a zero side: 5000x1 at 200
            // gives ratio 0.04 and becomes 200x1, not 200x0.
            result = Bitmap.createScaledBitmap(source, Math.max(1, Math.round(width * ratio)),
                    Math.max(1, Math.round(height * ratio)), true);
        } else {
            // A bitmap with no reported config is copied as ARGB_8888. If copy fails it returns
            // null; the source is then kept and null is returned.
            Bitmap.Config config = source.getConfig();
            result = source.copy(config != null ? config : Bitmap.Config.ARGB_8888, false);
        }
        // The source is recycled only when a distinct new bitmap exists, so a null result or the
        // same object is never recycled here.
        if (result != null && result != source) {
            source.recycle();
        }
        return result;
    }

    /**
     * Downloads and decodes the image at url; null when the request or decoding fails.
     */
    public static Bitmap loadBitmap(String url) {
        HttpHelper httpHelper = HttpHelper.getInstance();
        return httpHelper.fetchBitmap(HttpHelper.NetworkType.NET_WORK_TYPE_GET, url).bitmap;
    }

    /** loadBitmap scaled down for avatars. */
    public static Bitmap loadSmall(String url) {
        return scale(loadBitmap(url), SMALL_SIZE);
    }

    /** loadBitmap scaled down for pictures. */
    public static Bitmap loadLarge(String url) {
        return scale(loadBitmap(url), LARGE_SIZE);
    }
}

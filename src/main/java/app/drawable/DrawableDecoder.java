/*
 * Glide decoder that wraps a drawable source, unchanged, in a PlainDrawableResource. handles
 * accepts every source, and decode ignores width, height and options.
 */
package app.drawable;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

// Wraps a drawable without decoding it
public final class DrawableDecoder implements ResourceDecoder {

    @Nullable
    @Override
    public Resource decode(@NonNull Object source, int width, int height, @NonNull Options options) {
        // The source is cast to Drawable, so a source of any other type throws ClassCastException.
        return ((Drawable)source != null ? new PlainDrawableResource(((Drawable)source)) : null);
    }

    @Override
    public boolean handles(@NonNull Object source, @NonNull Options options) {
        return true;
    }
}

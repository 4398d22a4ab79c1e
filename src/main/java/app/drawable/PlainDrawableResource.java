/*
 * Glide resource for any drawable, reporting its runtime class and an estimated size in bytes.
 */
package app.drawable;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

public final class PlainDrawableResource extends DrawableResource<Drawable> {

    public PlainDrawableResource(Drawable drawable) {
        super(drawable);
    }

    @NonNull
    @Override
    public Class<Drawable> getResourceClass() {
        return (Class<Drawable>) this.drawable.getClass();
    }

    @Override
    public int getSize() {
        // Counts 4 bytes per pixel of intrinsic size, with a floor of 1: 10x20 gives 800, while a
        // width of -1 with a height of 20 gives -80, which becomes 1.
        return Math.max(1, this.drawable.getIntrinsicWidth() * this.drawable.getIntrinsicHeight() * 4);
    }

    @Override
    public void recycle() {

    }
}

/*
 * Base for drawables that draw with one shared Paint. The constructor sets it to filled,
 * anti-aliased and opaque grey, and setColor, setAlpha and setColorFilter pass straight to that
 * paint, which subclasses then draw with.
 */
package app.loading;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public abstract class BasePaintDrawable extends Drawable
{
    public BasePaintDrawable() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(0xFFAAAAAA);
    }

    public Paint paint;

    /**
     * @param color
     *                The color (including alpha) to set
     */
    public final void setColor(int color) {
        paint.setColor(color);
    }

    @Override public final void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override public final void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override public final int getOpacity() {
        // Always reported as translucent, since drawing may use partial alpha, as
        // DotsLoadingDrawable does.
        return PixelFormat.TRANSLUCENT;
    }
}

/*
 * Draws the picture through a rounded-rectangle clip that is rebuilt on every draw from the
 * current width and height, so the corners follow size changes.
 */
package com.dorvavan.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose picture is clipped to a rectangle with rounded corners (8dp).
 */
public class RoundImageView extends ImageView {
    public final Path clipPath = new Path();
    public final RectF bounds = new RectF();
    public float radius;

    public RoundImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // On density 3.0 this gives 24px.
        radius = 8 * getResources().getDisplayMetrics().density;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Reset first; otherwise each draw would add one more rectangle to the path.
        clipPath.reset();
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // The clip is set before super.onDraw, so the picture is drawn inside it; the background
        // is drawn by View.draw before onDraw and is not clipped.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}

/*
 * Draws a crop-frame overlay. The area outside a centred rectangle is filled with one colour and
 * the rectangle is outlined in white. The frame spans the width minus 50px on each side and is two
 * thirds as tall as that span. It is recomputed from the current size on every draw.
 */
package com.dorvavan.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ClipBox extends View {
    public Paint paint;

    public ClipBox(Context context) {
        this(context, null);
    }

    public ClipBox(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ClipBox(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // One Paint is created here and reused by every draw call.
        this.paint = new Paint();
    }

    // Dims everything outside a 3:2 frame with 50px side margins, then outlines the frame
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Integer maths, for example width 1080 gives (980 * 2) / 3 = 653. With height 1920 the
        // top edge is (1920 - 653) / 2 = 633.
        int frameHeight = ((width - 100) * 2) / 3;
        // The colour is set again on each draw because the outline step below leaves the paint
        // white.
        this.paint.setColor(-1442840576);
        float zero = (float) 0;
        int frameTop = (height - frameHeight) / 2;
        float top = (float) frameTop;
        // Four fills that do not overlap: full-width bands above and below the frame, then 50px
        // strips on the left and right at the frame's height.
        canvas.drawRect(zero, zero, (float) width, top, this.paint);
        canvas.drawRect(zero, (float) (frameHeight + frameTop), (float) width, (float) height, this.paint);
        canvas.drawRect(zero, top, 50.0f, (float) (frameTop + frameHeight), this.paint);
        canvas.drawRect((float) (width - 50), top, (float) width, (float) (frameTop + frameHeight), this.paint);
        // Opaque white for the 2px outline.
        this.paint.setColor(Color.WHITE);
        this.paint.setStrokeWidth(2.0f);
        canvas.drawLine(50.0f, top, (float) (width - 50), top, this.paint);
        float bottom = (float) (frameTop + frameHeight);
        canvas.drawLine(50.0f, bottom, (float) (width - 50), bottom, this.paint);
        canvas.drawLine(50.0f, top, 50.0f, bottom, this.paint);
        canvas.drawLine((float) (width - 50), top, (float) (width - 50), bottom, this.paint);
    }
}

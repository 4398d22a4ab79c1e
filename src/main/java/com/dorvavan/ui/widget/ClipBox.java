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

    public ClipBox(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.paint = new Paint();
    }

    // Dims everything outside a 3:2 frame with 50px side margins, then outlines the frame
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Frame height is two thirds of the width inside the margins, e.g. width 1080 gives (980 *
        // 2) / 3 = 653.
        int i2 = ((width - 100) * 2) / 3;
        // 0xAA000000 is black with alpha 0xAA, so content underneath still shows through.
        this.paint.setColor(-1442840576);
        float f = (float) 0;
        // Top edge that centres the frame vertically, e.g. height 1920 gives (1920 - 653) / 2 =
        // 633; a frame taller than the view makes it negative.
        int i3 = (height - i2) / 2;
        float f2 = (float) i3;
        canvas.drawRect(f, f, (float) width, f2, this.paint);
        canvas.drawRect(f, (float) (i2 + i3), (float) width, (float) height, this.paint);
        canvas.drawRect(f, f2, 50.0f, (float) (i3 + i2), this.paint);
        canvas.drawRect((float) (width - 50), f2, (float) width, (float) (i3 + i2), this.paint);
        // Opaque white for the 2px outline.
        this.paint.setColor(Color.WHITE);
        this.paint.setStrokeWidth(2.0f);
        canvas.drawLine(50.0f, f2, (float) (width - 50), f2, this.paint);
        float f3 = (float) (i3 + i2);
        canvas.drawLine(50.0f, f3, (float) (width - 50), f3, this.paint);
        canvas.drawLine(50.0f, f2, 50.0f, f3, this.paint);
        canvas.drawLine((float) (width - 50), f2, (float) (width - 50), f3, this.paint);
    }
}

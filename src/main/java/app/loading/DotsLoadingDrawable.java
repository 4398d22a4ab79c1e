/*
 * Draws a loading spinner of twelve capsule-shaped spokes around the centre of the bounds, each
 * more opaque than the last, and turns it in 30-degree steps driven by a repeating ValueAnimator.
 * start attaches the drawable as an update listener and starts the animator. Each update snaps the
 * angle to a multiple of 30 and invalidates, which leads to draw. stop removes the listeners and
 * cancels. The spoke path is cached and rebuilt only when the size of the bounds changes.
 */
package app.loading;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;

import androidx.annotation.NonNull;

public final class DotsLoadingDrawable extends BasePaintDrawable
        implements Animatable, ValueAnimator.AnimatorUpdateListener {

    public DotsLoadingDrawable() {
        super();

        // 3600 degrees over 10000 ms is ten turns in ten seconds, one turn per second; snapping to
        // 30 gives twelve positions per turn.
        animator = ValueAnimator.ofInt(30, 3600);
        animator.setDuration(10000);
        // Set to linear
        animator.setInterpolator(null);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
    }

    public int lastWidth = 0, lastHeight = 0, rotation = 0;
    public Path path = new Path();
    public ValueAnimator animator;

    @Override
    public void draw(@NonNull Canvas canvas) {
        final Rect bounds = getBounds();
        int width = bounds.width();
        int height = bounds.height();
        // Spoke thickness follows width, at least 1 px; for width 220, r is 10, and the spoke runs
        // from x 160 to 220 at mid-height, inside the right half.
        float r = Math.max(1f, width / 22f);

        // Rebuild the spoke path when the size changes
        if (lastWidth != width || lastHeight != height) {
            path.reset();
            path.addCircle(width - r, height / 2f, r, Path.Direction.CW);
            path.addRect(width - r * 5f, height / 2f - r,
                    width - r, height / 2f + r, Path.Direction.CW);
            path.addCircle(width - r * 5f, height / 2f, r, Path.Direction.CW);
            lastWidth = width;
            lastHeight = height;
        }

        // Save and restore keep the rotations from leaking into later drawing on the same canvas.
        canvas.save();
        canvas.rotate(rotation, width / 2f, height / 2f);
        // Twelve spokes 30 degrees apart make a full circle. Each spoke is 17 alpha steps more
        // opaque than the one before, from 68 up to 255.
        for (int i = 0; i < 12; i++) {
            paint.setAlpha((i + 4) * 17);
            // Each spoke is turned a further 30 degrees before drawing, so the first one sits at
            // rotation + 30 and twelve turns come back to the start.
            canvas.rotate(30f, width / 2f, height / 2f);
            canvas.drawPath(path, paint);
        }
        canvas.restore();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        rotation = (int) animation.getAnimatedValue();
        // Integer division drops to the step below, e.g. 1000 / 30 = 33, and 33 × 30 = 990.
        rotation = rotation / 30 * 30;
        invalidateSelf();
    }

    @Override
    public void start() {
        // The listener is added only when the animator is idle; stop clears all listeners, so a
        // later start adds it once again without duplicates.
        if (!animator.isRunning()) {
            animator.addUpdateListener(this);
            animator.start();
        }
    }

    @Override
    public void stop() {
        if (animator.isRunning()) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }
}

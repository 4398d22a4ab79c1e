/*
 * Moves a WheelView on each frame of a ValueAnimator by scrolling x to the animated value, with y
 * kept at 0; the animator must produce Integer values or the cast fails.
 */
package app.wheel;

import android.animation.ValueAnimator;

import com.dorvavan.jsc.wheel.base.WheelView;

public class WheelAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final WheelView wheelView;

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.wheelView.scrollTo(((Integer) valueAnimator.getAnimatedValue()).intValue(), 0);
    }

    public WheelAnimatorUpdateListener(WheelView wheelView) {
        this.wheelView = wheelView;
    }
}

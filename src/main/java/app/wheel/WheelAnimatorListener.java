/*
 * Tracks a WheelView's scroll animation. The start sets the wheel's isAnimating flag, and the end
 * clears it. Unless animationCancelled is set, the end also reports the wheel's selectedIndex to
 * its OnSelectedListener. Cancel and repeat events do nothing here.
 */
package app.wheel;

import android.animation.Animator;

import com.dorvavan.jsc.wheel.base.WheelView;

public class WheelAnimatorListener implements Animator.AnimatorListener {
    public final WheelView wheelView;

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    public WheelAnimatorListener(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        this.wheelView.isAnimating = true;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        WheelView view = this.wheelView;
        view.isAnimating = false;
        // The flag is reset as it is read, so it suppresses only this one report.
        if (view.animationCancelled) {
            view.animationCancelled = false;
            return;
        }
        WheelView.OnSelectedListener listener = view.onSelectedListener;
        if (listener != null) {
            listener.onSelected(view.getContext(), this.wheelView.selectedIndex);
        }
    }
}

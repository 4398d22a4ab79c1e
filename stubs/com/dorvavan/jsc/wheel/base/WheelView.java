// Stand-in for the jsc wheel library's WheelView (not served by the registry): a horizontal wheel of texts that snaps to the item under its centre.
package com.dorvavan.jsc.wheel.base;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import app.wheel.WheelAnimatorListener;
import app.wheel.WheelAnimatorUpdateListener;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {

    public interface OnSelectedListener {
        void onSelected(Context context, int selectedIndex);
    }

    public List<?> items = new ArrayList<>();
    public int selectedIndex;
    public boolean isAnimating;
    // set before a running snap is cancelled, so its end reports no selection
    public boolean animationCancelled;
    public OnSelectedListener onSelectedListener;
    public ValueAnimator animator;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final int itemWidth;
    public final int itemHeight;
    public final int touchSlop;
    public float downX;
    public float lastX;
    public boolean dragged;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        itemWidth = (int) (90 * density);
        itemHeight = (int) (44 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setItems(List<?> items) {
        this.items = items;
        setSelectedIndex(0);
    }

    public void setSelectedIndex(int index) {
        cancelAnimation();
        selectedIndex = Math.max(0, Math.min(index, items.size() - 1));
        scrollTo(selectedIndex * itemWidth, 0);
        invalidate();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        onSelectedListener = listener;
    }

    /**
     * Scrolls to the item; when the scroll ends the listener hears of it.
     */
    public void smoothScrollTo(int index) {
        cancelAnimation();
        selectedIndex = Math.max(0, Math.min(index, items.size() - 1));
        animator = ValueAnimator.ofInt(getScrollX(), selectedIndex * itemWidth);
        animator.setDuration(200);
        animator.addUpdateListener(new WheelAnimatorUpdateListener(this));
        animator.addListener(new WheelAnimatorListener(this));
        animator.start();
    }

    public void cancelAnimation() {
        if (animator != null && isAnimating) {
            animationCancelled = true;
            animator.cancel();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight, heightMeasureSpec));
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The canvas is already moved by scrollX; item i is centred at i * itemWidth + width / 2.
        int centre = Math.round(getScrollX() / (float) itemWidth);
        float baseline = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
        for (int i = 0; i < items.size(); i++) {
            paint.setColor(i == centre ? 0xFF333333 : 0xFFAAAAAA);
            paint.setFakeBoldText(i == centre);
            canvas.drawText(String.valueOf(items.get(i)), i * itemWidth + getWidth() / 2f, baseline, paint);
        }
        // frame round the centre slot
        paint.setColor(0xFFDDDDDD);
        float left = getScrollX() + (getWidth() - itemWidth) / 2f;
        canvas.drawLine(left, 0, left, getHeight(), paint);
        canvas.drawLine(left + itemWidth, 0, left + itemWidth, getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelAnimation();
                downX = lastX = event.getX();
                dragged = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > touchSlop) {
                    dragged = true;
                }
                int x = getScrollX() + (int) (lastX - event.getX());
                scrollTo(Math.max(0, Math.min(x, (items.size() - 1) * itemWidth)), 0);
                lastX = event.getX();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragged || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    smoothScrollTo(Math.round(getScrollX() / (float) itemWidth));
                } else {
                    // a tap picks the item under the finger
                    float offset = getScrollX() + event.getX() - (getWidth() - itemWidth) / 2f;
                    smoothScrollTo((int) Math.floor(offset / itemWidth));
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}

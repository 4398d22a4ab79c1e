/*
 * Splits the screen between a top view and a bottom content view, separated by a bar the user
 * drags vertically. The bar's top is dragOffset: onLayout places all three children around it, and
 * each ViewDragHelper move reports the bar's new top, which DragCallback clamps into dragOffset
 * before requesting a new layout. The starting offset and edge margin depend on a screen size
 * Point kept in SessionStore under "size".
 */
package com.melvetro.politics.activity.widget;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.MotionEventCompat;
import androidx.customview.widget.ViewDragHelper;

import com.melvetro.politics.R;

import store.SessionStore;

public class YoutubeLayout extends ViewGroup {


    /**
     * Gap the bar keeps from both the top and the bottom edge while dragged.
     */
    public int minTop   = 300;
    public int dragOffset;
    public int layoutHeight;

    public final ViewDragHelper dragHelper;
    public       View           topView;
    public       View           bottomView;
    public       View           draggableView;
    public float touchDownX;
    public float touchDownY;

    public YoutubeLayout(Context context) {
        this(context, null);
    }

    public YoutubeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YoutubeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());

    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // All three children must exist under these ids; onLayout uses them without checks.
        draggableView = findViewById(R.id.draggable_view);
        bottomView = findViewById(R.id.bottom_content_view);
        topView = findViewById(R.id.topView);
        Point point = (Point) SessionStore.getInstance().get("size");
        if (point == null) {
            dragOffset = 500;
            minTop = 300;
        } else {
            // Taller screens start the bar lower and every case keeps a fifth of the height as
            // margin, e.g. height 2000 gives dragOffset 1000 and minTop 400, 1000 gives 500 and
            // 200, 800 gives 300 and 160; with no stored size, 500 and 300.
            if (point.y > 1300) {
                dragOffset = 1000;
                minTop = point.y / 5;
            } else if (point.y > 900) {
                dragOffset = 500;
                minTop = point.y / 5;
            } else {
                dragOffset = 300;
                minTop = point.y / 5;
            }

        }
        requestLayout();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children take the parent's specs as they are, and the layout takes the full spec size
        // whatever its children need.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        final int width       = MeasureSpec.getSize(widthMeasureSpec);
        final int height      = MeasureSpec.getSize(heightMeasureSpec);
        final int measuredWi  = resolveSizeAndState(width, widthMeasureSpec, 0);
        final int measuredHei = resolveSizeAndState(height, heightMeasureSpec, 0);

        setMeasuredDimension(measuredWi, measuredHei);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // e.g. dragOffset 500 and a 60 px bar put the bar at 500 to 560, the top view at 0 to 560
        // and the bottom view from 545 down, 15 px under the bar; right, in the parent's
        // coordinates, is each child's right edge.
        layoutHeight = getHeight();
        //place the draggable view at the drag offset, the bottom view below it and the top view above it
        draggableView.layout(0, dragOffset, right, dragOffset + draggableView.getMeasuredHeight());
        bottomView.layout(0, dragOffset + draggableView.getMeasuredHeight() - 15, right, layoutHeight);
        topView.layout(0, 0, right, dragOffset + draggableView.getMeasuredHeight());
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = MotionEventCompat.getActionMasked(ev);
        // Only ACTION_DOWN gets past this check; every other action stops the drag helper's
        // tracking and falls back to ViewGroup's default interception.
        if (action != MotionEvent.ACTION_DOWN) {

            dragHelper.cancel();
            return super.onInterceptTouchEvent(ev);
        }

        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            //cancel the current drag
            dragHelper.cancel();
            return false;
        }

        boolean interceptTap = false;

        final float x = ev.getX();
        final float y = ev.getY();

        switch (action) {

            case MotionEvent.ACTION_DOWN: {
                touchDownX = x;
                touchDownY = y;
                // A down on the bar is intercepted so the rest of the gesture reaches onTouchEvent
                // and the drag helper.
                interceptTap = dragHelper.isViewUnder(draggableView, (int) x, (int) y);
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                final float adx = Math.abs(x - touchDownX);
                final float ady = Math.abs(y - touchDownY);
                final int   slop = dragHelper.getTouchSlop();
                if (ady > slop && adx > ady) {
                    dragHelper.cancel();
                    return false;
                }
            }
        }

        return dragHelper.shouldInterceptTouchEvent(ev) || interceptTap;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent e) {
        // Every event reaches the drag helper before any check; this is what moves the bar.
        dragHelper.processTouchEvent(e);

        final int   action = e.getAction();
        final float x      = e.getX();
        final float y      = e.getY();
        boolean     isHeaderViewUnder = dragHelper.isViewUnder(draggableView, (int) x, (int) y);
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                touchDownX = x;
                touchDownY = y;

            }
        }

        // Consumes the event when it lands on the bar or on the bottom view; elsewhere returns
        // false.
        return isHeaderViewUnder && isPointInView(draggableView, (int) x, (int) y) || isPointInView(bottomView, (int) x, (int) y);
    }

    /**
     * x and y are relative to this layout; adding its screen position compares them with v's
     * screen rectangle, right and bottom edges excluded, e.g. layout at (0,100) and touch (10,50)
     * give (10,150), inside a view at (0,120) sized 200 by 60.
     */
    public final boolean isPointInView(View v, int x, int y) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int[] layoutLocation = new int[2];
        this.getLocationOnScreen(layoutLocation);
        x = x + layoutLocation[0];
        y = y + layoutLocation[1];
        return x >= location[0] && x < location[0] + v.getWidth() && y >= location[1] && y <
                location[1] + v.getHeight();
    }


    //helper callback
    public final class DragCallback extends ViewDragHelper.Callback {

        @Override
        public final boolean tryCaptureView(View child, int pointerId) {
            return child == draggableView;
        }

        @Override
        public final void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // e.g. layoutHeight 1600 and minTop 320 turn a top of 100 into 320 and 1400 into 1280;
            // the layout pass then moves the bar to that value.
            dragOffset = top;
            if (dragOffset < minTop) {
                dragOffset = minTop;
            }
            if (dragOffset > layoutHeight - minTop) {
                dragOffset = layoutHeight - minTop;
            }

            requestLayout();
        }

        @Override
        public final int clampViewPositionVertical(View child, int top, int dy) {
            // The helper's own limit keeps the bar between the top padding and the bottom edge;
            // the tighter minTop margin is applied only in onViewPositionChanged.
            final int topBound    = getPaddingTop();
            final int bottomBound = getHeight() - draggableView.getHeight() - draggableView.getPaddingBottom();

            final int newTop = Math.min(Math.max(top, topBound), bottomBound);

            return newTop;
        }
    }
}

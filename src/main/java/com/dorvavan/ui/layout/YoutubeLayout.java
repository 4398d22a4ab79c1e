/*
 * Stacks three child views vertically around a divider held at a fixed offset from the top: a
 * header above, the divider, and the content area below it. onFinishInflate finds the three
 * children by id and sets the offsets, so onLayout depends on it having run first. onMeasure
 * passes the parent's own specs to every child and takes the full spec size for itself.
 */
package com.dorvavan.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.MotionEventCompat;
import androidx.customview.widget.ViewDragHelper;

import com.melvetro.politics.R;

public class YoutubeLayout extends ViewGroup {

    //页眉和其它布局的分割线
    public View readingDivideView;
    //内容布局内的ScrollView
    public View contentView;
    public View subjectView;

    public float touchDownX, touchDownY;
    public int layoutHeight;

    public int dividerTop,subjectHeight;


    public YoutubeLayout(Context context, AttributeSet attrs) {

        super(context, attrs);
    }
    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        readingDivideView=findViewById(R.id.reading_divide);
        contentView=findViewById(R.id.content_sv);
        subjectView=findViewById(R.id.subject_sv);
        // Offsets in pixels; dividerTop is where the divider's top edge sits.
        dividerTop=500;
        subjectHeight=300;
        // Asks for a new layout pass so onLayout runs with the children now found.
        requestLayout();
    }


    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        int action = MotionEventCompat.getActionMasked(event);
        if (action != MotionEvent.ACTION_DOWN) {
            throw null;
        }
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            throw null;
        }
        float x = event.getX();
        float y = event.getY();
        if (action == MotionEvent.ACTION_DOWN) {
            //记录按下位置
            touchDownX = x;
            touchDownY = y;
            throw null;
        }
        if (action != MotionEvent.ACTION_MOVE) {
            throw null;
        }
        Math.abs(x - touchDownX);
        Math.abs(y - touchDownY);
        throw null;
    }


    /**
     * 依次布局分割线、分割线下方的内容布局和分割线上方的页眉布局
     */
    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {


        // The full height becomes the bottom edge of the content view.
        layoutHeight=getHeight();


        // All three views must have been found in onFinishInflate. With dividerTop 500 and a 20 px
        // divider, the divider spans 500–520 and the header spans 0–520.
        // Children are placed in this view's own coordinates, so the right edge is its width.
        readingDivideView.layout(0, dividerTop,r - l, dividerTop + readingDivideView.getMeasuredHeight());
        // The content starts 15 px above the divider's bottom edge, so the two overlap; with
        // dividerTop 500 and a 20 px divider it spans 505 down to layoutHeight.
        contentView.layout(0, dividerTop +readingDivideView.getMeasuredHeight()-15,r - l,layoutHeight);
        subjectView.layout( 0, 0,r - l,( dividerTop + readingDivideView.getMeasuredHeight()));

    }




    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Measuring children here makes their measured heights, the divider's above all, ready
        // before onLayout reads them.
        measureChildren(widthMeasureSpec,heightMeasureSpec);
        //至少测量本身宽高并保存
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        // Only the spec's size is taken, whatever its mode, so under an unspecified mode this view
        // may report a size of zero.
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(resolveSizeAndState(width, widthMeasureSpec, 0), resolveSizeAndState(height, heightMeasureSpec, 0));

    }


    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        throw null;

    }










    public class DragHelperCallback extends ViewDragHelper.Callback {
        @Override
        public final boolean tryCaptureView(View child, int pointerId) {
            throw null;
        }

        @Override
        public final int clampViewPositionVertical(View child, int top, int dy) {
            throw null;
        }

        @Override
        public final void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            throw null;
        }
    }



}

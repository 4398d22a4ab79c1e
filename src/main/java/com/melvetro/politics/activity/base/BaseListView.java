package com.melvetro.politics.activity.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class BaseListView
        extends ListView {
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a bound of 536870911 and MeasureSpec.AT_MOST,
        // the list measures the full height of all its rows instead of scrolling.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(536870911, View.MeasureSpec.AT_MOST));
    }

    public BaseListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BaseListView(Context context) {
        super(context);
    }

    public BaseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * A vertical container with a ListView that fills the free space and a footer TextView below it;
 * the list is reached through getListView. Two triggers call loadMore: the list's scroll callback
 * and a touch-up after an upward drag. The loading flag lets only one load run until the owner
 * calls finishLoadMore. init must be called to attach the listener, or no load ever starts.
 */
package com.dorvavan.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a load-more footer. When load-more is on and the list is scrolled to its end
 * (or dragged up while already at its end), the listener's onLoadMore() runs and the footer shows
 * "loading" until finishLoadMore(). Pull-down refresh is not offered: every listener's onRefresh()
 * is empty.
 */
public class RefreshLayoutListView extends LinearLayout {

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    public final ListView listView;
    public final TextView footerView;
    public OnRefreshListener listener;
    /**
     * Checked on each trigger; turning it off does not end a load that is already running.
     */
    public boolean enableLoadMore = true;
    /**
     * True from loadMore until finishLoadMore, so repeated scroll callbacks at the end are ignored
     * in between.
     */
    public boolean loading;
    /**
     * The minimum upward drag in pixels before a touch-up counts, so a plain tap does not load.
     */
    public final int touchSlop;
    public float downY;

    public RefreshLayoutListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        listView = new ListView(context) {
            // The list reports each scroll and layout here, whatever OnScrollListener callers set.
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                // Only fires when the list is at the bottom and not at the top; a list that fits
                // entirely cannot scroll either way, so only the drag check covers it.
                if (canScrollVertically(-1) && !canScrollVertically(1)) {
                    // Posted rather than called directly, so loadMore and the listener's
                    // onLoadMore run after the scroll callback has returned.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            loadMore();
                        }
                    });
                }
            }
        };
        // Height 0 with weight 1 gives the list all the height the footer leaves.
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        footerView.setPadding(0, padding, 0, padding);
        footerView.setTextColor(0xFF999999);
        footerView.setText("正在加载...");
        // Hidden until a load starts.
        footerView.setVisibility(GONE);
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void init(OnRefreshListener listener) {
        this.listener = listener;
    }

    public ListView getListView() {
        return listView;
    }

    public void setEnableLoadMore(boolean enable) {
        enableLoadMore = enable;
    }

    // Ends the load started by onLoadMore() and hides the footer.
    public void finishLoadMore() {
        loading = false;
        footerView.setVisibility(GONE);
    }

    public void loadMore() {
        // An empty list never loads, so the first page has to be filled by another path.
        if (enableLoadMore && !loading && listener != null && listView.getCount() > 0) {
            loading = true;
            footerView.setVisibility(VISIBLE);
            listener.onLoadMore();
        }
    }

    // A drag upwards at the end of the list also loads (a list shorter than the screen never scrolls).
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && downY - ev.getY() > touchSlop && !listView.canScrollVertically(1)) {
            loadMore();
        }
        // The event always goes on to the children, so the list still scrolls as usual.
        return super.dispatchTouchEvent(ev);
    }
}

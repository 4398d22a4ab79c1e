/*
 * Holds two static helpers for list views that share no state. One sizes a ListView to the sum of
 * its rows' measured heights plus dividers and padding. The other keeps an ExpandableListView down
 * to one open group.
 */
package app.ui.helper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Static helpers for lists placed inside a ScrollView, where a list only shows the rows that fit
 * its own height.
 */
public final class ExpandStateHelper {

    /**
     * Sets the list's height to the total height of its current rows (for an ExpandableListView,
     * the groups and the children of expanded groups), so that every row shows.
     */
    public static void refresh(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int width = listView.getWidth();
        // Before the list's first layout its width is 0, so the rows are measured at whatever
        // width they ask for instead of the list's width.
        int widthSpec = width > 0
                ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // An unspecified height lets each row report its full natural height.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int count = adapter.getCount();
        int totalHeight = 0;
        for (int i = 0; i < count; i++) {
            // Passing null as convertView makes the adapter build a fresh row view for each
            // position just to measure it.
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, heightSpec);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Example: 3 rows of 40px, a 1px divider and padding of 4 and 4 give 120 + 2 + 8 = 130px.
        // There is one divider fewer than rows, and none for an empty list.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(0, count - 1)
                + listView.getPaddingTop() + listView.getPaddingBottom();
        // Setting the params again asks for a new layout, so the new height takes effect.
        listView.setLayoutParams(params);
    }

    /**
     * Collapses every expanded group except the given one, so only one group is open at a time.
     */
    public static void collapseOthers(ExpandableListView listView, int groupPosition) {
        int groupCount = listView.getExpandableListAdapter().getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            // Expanding groupPosition is left to the caller; this only closes the rest.
            if (i != groupPosition && listView.isGroupExpanded(i)) {
                listView.collapseGroup(i);
            }
        }
    }
}

/*
 * Supplies an expandable list whose groups are the activity's groups list and whose children come
 * from childrenByGroup, keyed by each group's chapterId. Every child lookup goes from group
 * position to chapterId, then to the list in the map, then to the child position, so each group's
 * chapterId needs an entry in the map. Group rows show the chapter name, a count followed by 题,
 * and an up or down arrow read from expandedStates. Child rows show a record's title and question
 * count. Both row kinds reuse views through a HeaderViewHolder kept in the view's tag.
 */
package app.task;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import app.ui.adapter.HeaderViewHolder;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.ExerciseFavoriteOrErrorActivity;

import app.exam.api.ExerciseRecord;

import java.util.ArrayList;

public final class ExerciseFavoriteExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * Groups, childrenByGroup and expandedStates are read from this activity on every call; the
     * adapter keeps no copy of its own.
     */
    public final ExerciseFavoriteOrErrorActivity activity;

    @Override // android.widget.ExpandableListAdapter
    public final long getChildId(int groupPosition, int childPosition) {
        // Ids are positions within the group, not values from the records.
        return childPosition;
    }

    @Override // android.widget.ExpandableListAdapter
    public final int getChildrenCount(int groupPosition) {
        return this.activity.childrenByGroup.get(this.activity.groups.get(groupPosition).chapterId).size();
    }

    @Override // android.widget.ExpandableListAdapter
    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override // android.widget.BaseExpandableListAdapter, android.widget.ExpandableListAdapter
    public final boolean hasStableIds() {
        return true;
    }

    @Override // android.widget.ExpandableListAdapter
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public ExerciseFavoriteExpandableAdapter(ExerciseFavoriteOrErrorActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.ExpandableListAdapter
    public final Object getChild(int groupPosition, int childPosition) {
        return this.activity.childrenByGroup.get(this.activity.groups.get(groupPosition).chapterId).get(childPosition);
    }

    @Override // android.widget.ExpandableListAdapter
    public final int getGroupCount() {
        return this.activity.groups.size();
    }

    @Override // android.widget.ExpandableListAdapter
    public final Object getGroup(int groupPosition) {
        return this.activity.groups.get(groupPosition);
    }

    @Override // android.widget.BaseExpandableListAdapter, android.widget.ExpandableListAdapter
    public final void onGroupCollapsed(int groupPosition) {
        // Only delegates to the base class; this adapter keeps no expansion state of its own.
        super.onGroupCollapsed(groupPosition);
    }

    @Override // android.widget.BaseExpandableListAdapter, android.widget.ExpandableListAdapter
    public final void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    @Override // android.widget.ExpandableListAdapter
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        HeaderViewHolder headerViewHolder;
        if (view == null) {
            // Inflated with a null root; the expandable list attaches the returned view.
            view = LayoutInflater.from(this.activity).inflate(R.layout.item_exam_list, null);
            headerViewHolder = new HeaderViewHolder(view);
            view.setTag(headerViewHolder);
        } else {
            headerViewHolder = (HeaderViewHolder) view.getTag();
        }
        // This is the same chapterId-to-map lookup as in getChildrenCount, repeated for each row.
        ArrayList<ExerciseRecord> records = this.activity.childrenByGroup.get(this.activity.groups.get(groupPosition).chapterId);
        headerViewHolder.titleView.setText(records.get(childPosition).recordTitle);
        // questionCount is followed by "题"; for example, 12 becomes "12题".
        headerViewHolder.subtitleView.setText(String.format("%s%s", Integer.valueOf(records.get(childPosition).questionCount), "题"));
        return view;
    }

    @Override // android.widget.ExpandableListAdapter
    public final View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        HeaderViewHolder headerViewHolder;
        if (view == null) {
            view = LayoutInflater.from(this.activity).inflate(R.layout.item_favorite_group, null);
            headerViewHolder = new HeaderViewHolder(view);
            view.setTag(headerViewHolder);
        } else {
            headerViewHolder = (HeaderViewHolder) view.getTag();
        }
        headerViewHolder.titleView.setText(this.activity.groups.get(groupPosition).chapterName);
        // Uses the group's own questionCount, not the size of its child list; for example, 12
        // becomes 12题.
        headerViewHolder.subtitleView.setText(String.format("%s%s", Integer.valueOf(this.activity.groups.get(groupPosition).questionCount), "题"));
        // expandedStates is indexed by group position and needs an entry for each group; true
        // shows arrow_up and false shows arrow_down.
        if (this.activity.expandedStates.get(groupPosition).booleanValue()) {
            headerViewHolder.iconView.setImageResource(R.drawable.arrow_up);
        } else {
            headerViewHolder.iconView.setImageResource(R.drawable.arrow_down);
        }
        return view;
    }
}

package app.task;

import android.widget.ExpandableListView;

import com.melvetro.politics.activity.ExamMockActivity;

import app.ui.helper.ExpandStateHelper;

public final class ExamMockGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    public final ExamMockActivity activity;

    @Override
    public final void onGroupExpand(int groupPosition) {
        // Marks this group expanded, collapses the others, then refits the list height, in that
        // order.
        this.activity.expandedStates.set(groupPosition, Boolean.TRUE);
        ExpandStateHelper.collapseOthers(this.activity.expandableList, groupPosition);
        ExpandStateHelper.refresh(this.activity.expandableList);
    }

    public ExamMockGroupExpandListener(ExamMockActivity activity) {
        this.activity = activity;
    }
}

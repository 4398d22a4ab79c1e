/*
 * When a group in the mock exam list collapses, marks that group as not expanded in the activity's
 * expandedStates by its position, then has ExpandStateHelper refresh the expandable list.
 */
package app.task;

import android.widget.ExpandableListView;

import com.melvetro.politics.activity.ExamMockActivity;

import app.ui.helper.ExpandStateHelper;

public final class ExamMockGroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
    public final ExamMockActivity activity;

    public ExamMockGroupCollapseListener(ExamMockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        activity.expandedStates.set(groupPosition, false);
        ExpandStateHelper.refresh(activity.expandableList);
    }
}

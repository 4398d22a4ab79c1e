/*
 * Keeps fragment.flags in step with the list when a group collapses, so getGroupView draws the
 * down arrow for it. It then has ExpandStateHelper refresh the list.
 */
package app.exam.ui;

import android.widget.ExpandableListView;

import app.ui.helper.ExpandStateHelper;

import com.melvetro.politics.activity.fragment.ExerciseFragment;

public final class ExerciseGroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {

    public final ExerciseFragment fragment;

    public ExerciseGroupCollapseListener(ExerciseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onGroupCollapse(int groupPosition) {
        fragment.flags.set(groupPosition, Boolean.FALSE);
        ExpandStateHelper.refresh(fragment.expandableList);
    }
}

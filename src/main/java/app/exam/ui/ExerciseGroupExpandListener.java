package app.exam.ui;

import android.widget.ExpandableListView;

import app.ui.helper.ExpandStateHelper;

import com.melvetro.politics.activity.fragment.ExerciseFragment;

/**
 * OnGroupExpandListener for the exercise list: marks the group as expanded, closes the others and
 * refits the list.
 */
public final class ExerciseGroupExpandListener implements ExpandableListView.OnGroupExpandListener {

    public final ExerciseFragment fragment;

    public ExerciseGroupExpandListener(ExerciseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onGroupExpand(int groupPosition) {
        // The flag is set before refresh so the redrawn header shows the expanded icon.
        fragment.flags.set(groupPosition, Boolean.TRUE);
        ExpandStateHelper.collapseOthers(fragment.expandableList, groupPosition);
        ExpandStateHelper.refresh(fragment.expandableList);
    }
}

/*
 * Collapse handler for the favourites-or-errors exercise list: it writes false into
 * activity.expandedStates at the group's index. That list needs an entry for every group position,
 * or set fails.
 */
package app.task;

import android.widget.ExpandableListView;

import com.melvetro.politics.activity.ExerciseFavoriteOrErrorActivity;

/**
 * Counterpart of GroupExpandListener: marks the group as collapsed.
 */
public final class ExerciseGroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {

  public final ExerciseFavoriteOrErrorActivity activity;

  @Override
  public void onGroupCollapse(int groupPosition) {
    activity.expandedStates.set(groupPosition, false);
  }

  public ExerciseGroupCollapseListener(ExerciseFavoriteOrErrorActivity activity) {
    this.activity = activity;
  }
}

/*
 * Records in the activity's expandedStates list that a group of the expandable list was expanded,
 * indexed by group position.
 */
package app.task;

import android.widget.ExpandableListView;

import com.melvetro.politics.activity.ExerciseFavoriteOrErrorActivity;

public final class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {

  public final ExerciseFavoriteOrErrorActivity activity;

  @Override
  public void onGroupExpand(int groupPosition) {
    // List.set needs expandedStates to already hold an entry at groupPosition.
    activity.expandedStates.set(groupPosition, true);
  }

  public GroupExpandListener(ExerciseFavoriteOrErrorActivity activity) {
    this.activity = activity;
  }
}

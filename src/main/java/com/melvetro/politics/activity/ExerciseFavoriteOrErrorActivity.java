package com.melvetro.politics.activity;

import android.os.Bundle;
import android.widget.ExpandableListView;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.base.BaseMitiCompatActivity;

import app.exam.api.ExerciseRecord;
import app.exam.api.TopChapter;

import app.task.ExerciseErrorLoader;
import app.task.ExerciseFavoriteChildClickListener;
import app.task.ExerciseFavoriteExpandableAdapter;
import app.task.ExerciseGroupCollapseListener;
import app.task.FavoriteChapterLoader;
import app.task.GroupExpandListener;
import app.task.EmptyItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists favorite or wrong exercises grouped by chapter. On load it opens the group named by
 * targetGroupId and scrolls to the child named by targetChildId.
 */
public class ExerciseFavoriteOrErrorActivity extends BaseMitiCompatActivity
{
  public String kind;

 public ArrayList<TopChapter> groups;


 public ArrayList<Boolean> expandedStates;


 public HashMap<String, ArrayList<ExerciseRecord>> childrenByGroup;


  public String targetGroupId;


  public String targetChildId;


  public ExpandableListView listView;

   /**
    * Installs the loaded data and the listeners. The fields are set before the adapter is built,
    * because the adapter receives this activity. childrenByGroup must hold a list for whichever group is
    * the target.
    */
   public static void bindData(ExerciseFavoriteOrErrorActivity activity, ArrayList<TopChapter> groups, HashMap<String, ArrayList<ExerciseRecord>> childrenByGroup)
  {
    activity.childrenByGroup = childrenByGroup;
    activity.groups = groups;
    // One collapsed flag per chapter, kept parallel to groups by index.
    activity.expandedStates = new ArrayList(activity.groups.size());
    for (int i = 0; i < activity.groups.size(); i++)
      activity.expandedStates.add(Boolean.valueOf(false));
    ExerciseFavoriteExpandableAdapter adapter = new ExerciseFavoriteExpandableAdapter(activity);
    activity.listView.setAdapter(adapter);
    activity.listView.setOnGroupExpandListener(new GroupExpandListener(activity));
    activity.listView.setOnGroupCollapseListener(new ExerciseGroupCollapseListener(activity));
    activity.listView.setOnItemClickListener(new EmptyItemClickListener());
    activity.listView.setOnChildClickListener(new ExerciseFavoriteChildClickListener(activity));
    // Open the requested group and scroll to the requested child, if any
    int groupIndex = -1;
    String targetGroupId = activity.targetGroupId;
    // A null or empty target opens no group. The first chapterId that matches wins.
    if (targetGroupId != null && !"".equals(targetGroupId)) {
      for (int i = 0; i < groups.size(); i++)
        if (activity.targetGroupId.equals(groups.get(i).chapterId)) {
          groupIndex = i;
          break;
        }
    }
    if (-1 != groupIndex) {
      // This runs after setAdapter, so the group already exists in the list.
      activity.listView.expandGroup(groupIndex);
      ArrayList<ExerciseRecord> children = childrenByGroup.get(groups.get(groupIndex).chapterId);
      int childIndex = -1;
      String targetChildId = activity.targetChildId;
      // The child is searched only inside the matched group, by recordKey.
      if (targetChildId != null && !"".equals(targetChildId)) {
        for (int i = 0; i < children.size(); i++)
          if (activity.targetChildId.equals(children.get(i).recordKey)) {
            childIndex = i;
            break;
          }
      }
      // The group's own header row comes before its children: group 2 and child 3 scroll to
      // position 6.
      if (-1 != childIndex)
        activity.listView.smoothScrollToPosition(groupIndex + childIndex + 1);
    }
    adapter.notifyDataSetChanged();
  }

  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.expandablelist_exercise_error);
    this.kind = getIntent().getStringExtra("kind");
    if ("favorite".equals(this.kind))
      setupTitleBar("收藏(习题)");
    else
      setupTitleBar("错题(习题)");
    this.listView = ((ExpandableListView)findViewById(R.id.exercise_error_list));
  }

  @Override
  public final void onResume()
  {
    super.onResume();
    // Reloads on every resume, off the main thread. Any kind other than "favorite", null included,
    // loads the error list.
    if ("favorite".equals(this.kind)) {
      new Thread(new FavoriteChapterLoader(this)).start();
    }
    else
      new Thread(new ExerciseErrorLoader(this)).start();
  }
}

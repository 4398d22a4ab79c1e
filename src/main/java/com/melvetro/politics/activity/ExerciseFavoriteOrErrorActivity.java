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
   public static void bindData(ExerciseFavoriteOrErrorActivity paramExerciseFavoriteOrErrorActivity, ArrayList<TopChapter> paramArrayList, HashMap<String, ArrayList<ExerciseRecord>> paramHashMap)
  {
    paramExerciseFavoriteOrErrorActivity.childrenByGroup = paramHashMap;
    paramExerciseFavoriteOrErrorActivity.groups = paramArrayList;
    // One collapsed flag per chapter, kept parallel to groups by index.
    paramExerciseFavoriteOrErrorActivity.expandedStates = new ArrayList(paramExerciseFavoriteOrErrorActivity.groups.size());
    for (int i = 0; i < paramExerciseFavoriteOrErrorActivity.groups.size(); i++)
      paramExerciseFavoriteOrErrorActivity.expandedStates.add(Boolean.valueOf(false));
    ExerciseFavoriteExpandableAdapter localExerciseFavoriteExpandableAdapter = new ExerciseFavoriteExpandableAdapter(paramExerciseFavoriteOrErrorActivity);
    paramExerciseFavoriteOrErrorActivity.listView.setAdapter(localExerciseFavoriteExpandableAdapter);
    paramExerciseFavoriteOrErrorActivity.listView.setOnGroupExpandListener(new GroupExpandListener(paramExerciseFavoriteOrErrorActivity));
    paramExerciseFavoriteOrErrorActivity.listView.setOnGroupCollapseListener(new ExerciseGroupCollapseListener(paramExerciseFavoriteOrErrorActivity));
    paramExerciseFavoriteOrErrorActivity.listView.setOnItemClickListener(new EmptyItemClickListener());
    paramExerciseFavoriteOrErrorActivity.listView.setOnChildClickListener(new ExerciseFavoriteChildClickListener(paramExerciseFavoriteOrErrorActivity));
    // Open the requested group and scroll to the requested child, if any
    int n1 = -1;
    String targetgroupid = paramExerciseFavoriteOrErrorActivity.targetGroupId;
    // A null or empty target opens no group. The first chapterId that matches wins.
    if (targetgroupid != null && !"".equals(targetgroupid)) {
      for (int i = 0; i < paramArrayList.size(); i++)
        if (paramExerciseFavoriteOrErrorActivity.targetGroupId.equals(paramArrayList.get(i).chapterId)) {
          n1 = i;
          break;
        }
    }
    if (-1 != n1) {
      // This runs after setAdapter, so the group already exists in the list.
      paramExerciseFavoriteOrErrorActivity.listView.expandGroup(n1);
      ArrayList localArrayList = (ArrayList)paramHashMap.get(paramArrayList.get(n1).chapterId);
      int n2 = -1;
      String targetchildid = paramExerciseFavoriteOrErrorActivity.targetChildId;
      // The child is searched only inside the matched group, by recordKey.
      if (targetchildid != null && !"".equals(targetchildid)) {
        for (int i = 0; i < localArrayList.size(); i++)
          if (paramExerciseFavoriteOrErrorActivity.targetChildId.equals(((ExerciseRecord)localArrayList.get(i)).recordKey)) {
            n2 = i;
            break;
          }
      }
      // The group's own header row comes before its children: group 2 and child 3 scroll to
      // position 6.
      if (-1 != n2)
        paramExerciseFavoriteOrErrorActivity.listView.smoothScrollToPosition(n1 + n2 + 1);
    }
    localExerciseFavoriteExpandableAdapter.notifyDataSetChanged();
  }

  @Override
  public final void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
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

/*
 * Opens ExerciseQuestionActivity for a tapped favorite or error record. The record is found
 * through the tapped group's chapterId in the activity's childrenByGroup map. Its key and the
 * group key are saved on the activity as targetChildId and targetGroupId before the launch.
 */
package app.task;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.melvetro.politics.activity.ExerciseFavoriteOrErrorActivity;
import com.melvetro.politics.activity.ExerciseQuestionActivity;

import app.exam.api.ExerciseRecord;

public final class ExerciseFavoriteChildClickListener implements ExpandableListView.OnChildClickListener {
    public final ExerciseFavoriteOrErrorActivity activity;

    @Override
    public final boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
        // Before childrenByGroup is loaded, the click is still reported as handled but nothing
        // opens.
        if (this.activity.childrenByGroup == null) {
            return true;
        }
        String groupKey = this.activity.groups.get(groupPosition).chapterId;
        ExerciseRecord exerciseRecord = this.activity.childrenByGroup.get(groupKey).get(childPosition);
        this.activity.targetGroupId = groupKey;
        this.activity.targetChildId = exerciseRecord.recordKey;
        Intent intent = new Intent();
        intent.setClass(this.activity, ExerciseQuestionActivity.class);
        // These extras are fixed values except kind, title and chapter_parent_id, which carry the
        // activity's kind and the record's title and key.
        intent.putExtra("index", 0);
        intent.putExtra("kind", this.activity.kind);
        intent.putExtra("title", exerciseRecord.recordTitle);
        intent.putExtra("mode", 1);
        intent.putExtra("answer_type", 1);
        intent.putExtra("question_card_type", 0);
        intent.putExtra("chapter_parent_id", exerciseRecord.recordKey);
        intent.putExtra("question_type", 0);
        this.activity.startActivity(intent);
        return true;
    }

    public ExerciseFavoriteChildClickListener(ExerciseFavoriteOrErrorActivity activity) {
        this.activity = activity;
    }
}

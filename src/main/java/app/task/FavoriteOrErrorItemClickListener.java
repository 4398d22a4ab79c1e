/*
 * Opens ExamMockQuestionActivity for the tapped row of ExamMockFavoriteOrErrorActivity. It passes
 * the activity's kind, fixed mode and answer_type values, and the title and year of the question
 * at that position.
 */
package app.task;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.melvetro.politics.activity.ExamMockFavoriteOrErrorActivity;
import com.melvetro.politics.activity.ExamMockQuestionActivity;

public final class FavoriteOrErrorItemClickListener implements AdapterView.OnItemClickListener {
    public final ExamMockFavoriteOrErrorActivity activity;

    public FavoriteOrErrorItemClickListener(ExamMockFavoriteOrErrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(activity, ExamMockQuestionActivity.class);
        intent.putExtra("kind", activity.kind);
        intent.putExtra("mode", 1);
        intent.putExtra("answer_type", 0);
        // position indexes questionList directly, so the list rows must map one to one onto
        // questionList with no header row.
        intent.putExtra("title", activity.questionList.get(position).questionTitle);
        intent.putExtra("year", activity.questionList.get(position).examYear);
        activity.startActivity(intent);
    }
}

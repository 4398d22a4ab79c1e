/*
 * Builds an explicit intent for ExerciseQuestionSearchActivity. Only the tapped position and the
 * search keyword vary between taps; the other extras are fixed values.
 */
package task;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.melvetro.politics.activity.ExerciseQuestionSearchActivity;
import com.melvetro.politics.activity.ExerciseSearchResultActivity;

/**
 * Tap on a search result: opens the found questions (ExerciseSearchTask left them in SessionStore
 * under "exercise_questions") at the tapped one.
 */
public final class ExerciseSearchItemClickListener implements AdapterView.OnItemClickListener {
    public final ExerciseSearchResultActivity activity;

    public ExerciseSearchItemClickListener(ExerciseSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(activity, ExerciseQuestionSearchActivity.class);
        // The list position is passed rather than the question, because the opened screen reads
        // the stored result list itself.
        intent.putExtra("index", position);
        intent.putExtra("title", activity.keyword);
        intent.putExtra("mode", 1);
        intent.putExtra("answer_type", 1);
        intent.putExtra("question_card_type", 0);
        activity.startActivity(intent);
    }
}

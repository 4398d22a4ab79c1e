/*
 * Opens the exam question screen for the tapped row of the favorite-or-error list, passing the
 * row's title and year along with the activity's kind.
 */
package app.task;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.melvetro.politics.activity.ExamFavoriteOrErrorActivity;
import com.melvetro.politics.activity.ExamQuestionActivity;

public final class ExamItemClickListener implements AdapterView.OnItemClickListener {

  public final ExamFavoriteOrErrorActivity activity;

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Stores the tapped row's exam year on the activity before the new screen starts.
    activity.selectedId = activity.questions.get(position).examYear;
    Intent intent = new Intent();
    intent.setClass(activity, ExamQuestionActivity.class);
    intent.putExtra("kind", activity.kind);
    // mode is fixed at 1 and answer_type at 0 for every launch from this list.
    intent.putExtra("mode", 1);
    intent.putExtra("answer_type", 0);
    intent.putExtra("title", activity.questions.get(position).questionTitle);
    intent.putExtra("year", activity.questions.get(position).examYear);
    activity.startActivity(intent);
  }


  public ExamItemClickListener(ExamFavoriteOrErrorActivity activity) {
    this.activity = activity;
  }
}

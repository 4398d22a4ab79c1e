/*
 * Handles the two buttons of the exercise-type dialog for an unlocked sub-chapter. Each button
 * builds the same ExerciseAnswerSheetActivity intent and starts it for result with request code 1
 * on the owning fragment. Whichever button was pressed, the dialog is dismissed afterwards.
 */
package app.exam.ui;

import android.content.Intent;
import android.view.View;

import app.config.ConfigManager;
import app.exam.api.ExerciseRecord;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.ExerciseAnswerSheetActivity;
import com.melvetro.politics.activity.fragment.ExerciseFragment;

public final class AnswerSheetClickListener implements View.OnClickListener {

    public final ExerciseFragment fragment;
    public final ExerciseRecord subChapter;

    public AnswerSheetClickListener(ExerciseFragment fragment, ExerciseRecord subChapter) {
        this.fragment = fragment;
        this.subChapter = subChapter;
    }

    @Override
    public final void onClick(View v) {
        // exerciseMode 1 maps to mode 2; any other value, including 0, maps to 1.
        int mode = ConfigManager.getInstance().copyConfig().exerciseMode == 1 ? 2 : 1;
        int id = v.getId();
        // Ids other than multiple and single start nothing, but they still fall through to the
        // dismiss below.
        if (id != R.id.multiple) {
            if (id == R.id.single) {
                Intent intent = new Intent();
                intent.setClass(fragment.activity, ExerciseAnswerSheetActivity.class);
                intent.putExtra("mode", mode);
                intent.putExtra("answer", 1);
                intent.putExtra("title", subChapter.recordTitle);
                intent.putExtra("chapter_parent_id", subChapter.recordKey);
                intent.putExtra("question_type", 1);
                fragment.startActivityForResult(intent, 1);
            }
        } else {
            Intent intent = new Intent();
            intent.setClass(fragment.activity, ExerciseAnswerSheetActivity.class);
            intent.putExtra("mode", mode);
            intent.putExtra("answer", 1);
            intent.putExtra("title", subChapter.recordTitle);
            intent.putExtra("chapter_parent_id", subChapter.recordKey);
            // The multiple button sends question_type 2 and the single button sends question_type
            // 1; every other extra is identical in the two branches.
            intent.putExtra("question_type", 2);
            fragment.startActivityForResult(intent, 1);
        }
        // Relies on fragment.dialog still holding the dialog that owns this listener.
        fragment.dialog.dismiss();
    }
}

/*
 * Builds an ExamQuestionActivity intent for the chosen question set, copying the item's title and
 * year into it. It then closes fragment.infoPopup, the dialog that ExamItemClickListener created
 * for this item.
 */
package app.exam.ui;

import android.content.Intent;
import android.view.View;

import app.config.ConfigManager;
import app.config.UserSettings;
import app.exam.api.ChapterQuestion;

import com.melvetro.politics.activity.ExamQuestionActivity;
import com.melvetro.politics.activity.fragment.ExamFragment;
import com.melvetro.politics.R;

/**
 * Handles dialog button clicks for objective vs subjective questions and launches ExamQuestionActivity.
 */
public final class ExamDialogClickListener implements View.OnClickListener {

    public final ExamFragment fragment;
    public final ChapterQuestion item;

    public ExamDialogClickListener(ExamFragment fragment, ChapterQuestion item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        UserSettings settings = ConfigManager.getInstance().copyConfig();
        int id = v.getId();
        // The right button opens the subjective set (unit 2) with startActivity, so no result
        // comes back. The left button opens the objective set (unit 1) for result with request
        // code 1. Any other id starts nothing.
        if (id != R.id.left) {
            if (id == R.id.right) {
                // Subjective mode: examMode 1 gives 2 and anything else gives 1; userDone is not
                // consulted here.
                int mode = settings.examMode == 1 ? 2 : 1;
                intent.setClass(fragment.activity, ExamQuestionActivity.class);
                intent.putExtra("kind", "exam");
                intent.putExtra("unit", 2);
                intent.putExtra("title", item.questionTitle);
                intent.putExtra("year", item.examYear);
                intent.putExtra("mode", mode);
                intent.putExtra("answer_type", 0);
                intent.putExtra("question_card_type", 0);
                fragment.startActivity(intent);
            }
        } else {
            // Objective mode is 2 when the item has userDone 1 or examMode is 1, otherwise 0.
            int mode = item.userDone == 1 || settings.examMode == 1 ? 2 : 0;
            intent.setClass(fragment.activity, ExamQuestionActivity.class);
            intent.putExtra("kind", "exam");
            intent.putExtra("unit", 1);
            intent.putExtra("title", item.questionTitle);
            intent.putExtra("year", item.examYear);
            intent.putExtra("mode", mode);
            intent.putExtra("answer_type", 2);
            intent.putExtra("question_card_type", 1);
            fragment.startActivityForResult(intent, 1);
        }
        // Dismissed on every click path, including ids that matched neither button.
        fragment.infoPopup.dismiss();
    }
}

/*
 * Click handler that opens a single-question screen chosen by activity.system. It passes the
 * feedback's question id, a fixed title and tab_type 1.
 */
package app.task;

import android.content.Intent;
import android.view.View;

import com.melvetro.politics.activity.ExamMockOneQuestionActivity;
import com.melvetro.politics.activity.ExamOneQuestionActivity;
import com.melvetro.politics.activity.ExerciseOneQuestionActivity;
import com.melvetro.politics.activity.FeedBackDetailActivity;

/**
 * "查看题目" on a question feedback: opens the question it is about, on the screen of its system
 * (1 past exam, 2 exercise, 3 mock exam), as the comment notices do.
 */
public final class FeedBackStartExamClickListener implements View.OnClickListener {
    public final FeedBackDetailActivity activity;

    public FeedBackStartExamClickListener(FeedBackDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        // Any system value other than 1, 2 or 3 returns without starting anything, so the button
        // does nothing for such feedbacks.
        if (activity.system == 1) {
            intent.setClass(activity, ExamOneQuestionActivity.class);
        } else if (activity.system == 2) {
            intent.setClass(activity, ExerciseOneQuestionActivity.class);
        } else if (activity.system == 3) {
            intent.setClass(activity, ExamMockOneQuestionActivity.class);
        } else {
            return;
        }
        // All three screens receive the same extras; only the target class differs.
        intent.putExtra("question_id", activity.questionId);
        intent.putExtra("title", "题目详情");
        intent.putExtra("tab_type", 1);
        activity.startActivity(intent);
    }
}

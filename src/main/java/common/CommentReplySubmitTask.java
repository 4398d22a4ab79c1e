package common;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.base.BaseQuestionActivity;

import java.util.ArrayList;

import app.exam.api.AnswerQuestion;
import app.question.ExamPageResult;

/**
 * Loads the questions of a question screen (despite the name; not app.task.CommentReplyLikeTask).
 * Pages are fetched from 1 on through getQuestionInfo until one reports status 2 (last page);
 * status 0 is a failure. It dismisses the loading dialog the screen showed.
 */
public final class CommentReplySubmitTask implements Runnable {
    public final BaseQuestionActivity activity;

    public CommentReplySubmitTask(BaseQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        final ArrayList<AnswerQuestion> list = ExamPageResult.loadAll(activity::getQuestionInfo);
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                activity.loadingDialog.dismiss();
                if (list == null) {
                    activity.showLongToastRes(R.string.loading_data_error);
                    return;
                }
                activity.questions = list;
                activity.questionCount = list.size();
                activity.userAnswers = new ArrayList<>(list.size());
                activity.doneFlags = new ArrayList<>(list.size());
                for (AnswerQuestion q : list) {
                    activity.userAnswers.add(q.userAnswer == null ? "" : q.userAnswer);
                    activity.doneFlags.add(false);
                }
                activity.refreshAnswerStates();
                activity.dataLoaded = true;
                activity.showQuestion(true);
            }
        });
    }
}

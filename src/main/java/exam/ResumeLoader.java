/*
 * Runs on a worker thread: loadAll fetches the pages through the activity's getQuestion, and
 * outside answering createResultSource is also called here before anything is posted. The UI step
 * replaces the questions, rebuilds the counts and both state lists from scratch, sets accuracy and
 * redraws through refreshView. When the load fails, only a toast is posted and the sheet keeps its
 * old data.
 */
package exam;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.base.BaseAnswerSheetActivity;

import java.util.ArrayList;

import app.exam.api.AnswerQuestion;
import app.question.ExamPageResult;

/**
 * Reloads the answer sheet (each resume and after submitting): every page of questions (from 1
 * until status 2; status 0 is a failure), the answered count and the per-number states, and in
 * review the result (server stats when createResultSource reports status 1, else counted here).
 */
public final class ResumeLoader implements Runnable {
    public final BaseAnswerSheetActivity activity;

    public ResumeLoader(BaseAnswerSheetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        final ArrayList<AnswerQuestion> list = ExamPageResult.loadAll(activity::getQuestion);
        if (list == null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    activity.showLongToastRes(R.string.loading_data_error);
                }
            });
            return;
        }
        // While answering there is no result yet, so stats stays null and accuracy is counted
        // locally below.
        final AnswerSheetStats stats = activity.isAnswering ? null : activity.createResultSource();
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                activity.questions = list;
                activity.totalCount = list.size();
                // Reset because this runs on every resume; counting on from the last value would
                // add the same answers again.
                activity.answeredCount = 0;
                // Number states for NumberAdapter: 99 answered, 1 right, 2 wrong, 0 not answered.
                activity.questionNumbers = new ArrayList<>(list.size());
                activity.wrongNumbers = new ArrayList<>(list.size());
                int right = 0;
                for (AnswerQuestion q : list) {
                    // A null answer and "" both count as unanswered.
                    if (q.userAnswer == null || "".equals(q.userAnswer)) {
                        activity.questionNumbers.add(0);
                        activity.wrongNumbers.add(0);
                    } else {
                        activity.answeredCount++;
                        activity.questionNumbers.add(99);
                        // Exact string comparison, so an answer that differs from correctAnswer in
                        // order or case counts as wrong.
                        if (q.userAnswer.equals(q.correctAnswer)) {
                            right++;
                            activity.wrongNumbers.add(1);
                        } else {
                            activity.wrongNumbers.add(2);
                        }
                    }
                }
                if (stats != null && stats.status == 1) {
                    activity.accuracy = stats.rightRate;
                    // totalScore changes only in this branch; otherwise it keeps its earlier
                    // value.
                    activity.totalScore = stats.userScore;
                } else {
                    // Integer percent, truncated: 7 right out of 20 gives 35, and 2 out of 3 gives
                    // 66. An empty list gives 0 instead of dividing by zero.
                    activity.accuracy = list.size() == 0 ? 0 : right * 100 / list.size();
                }
                BaseAnswerSheetActivity.refreshView(activity);
            }
        });
    }
}

/*
 * Does the fetch on a worker thread, then installs the list on the UI thread. A failed load only
 * shows a toast and leaves the previous questions in place.
 */
package exam;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.base.BaseAnswerSheetStudyActivity;

import java.util.ArrayList;

import app.exam.api.AnswerQuestion;
import app.question.ExamPageResult;

/**
 * Loads every page of the study sheet's questions (from page 1 until status 2; status 0 is a
 * failure), counts the answers and redraws the sheet.
 */
public final class StudyLoader implements Runnable {
    public final BaseAnswerSheetStudyActivity activity;

    public StudyLoader(BaseAnswerSheetStudyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        final ArrayList<AnswerQuestion> list = ExamPageResult.loadAll(activity::getQuestion);
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                if (list == null) {
                    activity.showLongToastRes(R.string.loading_data_error);
                    return;
                }
                activity.questions = list;
                activity.totalCount = list.size();
                // buildStatus runs first so the counts it takes from the new list are ready when
                // refreshView redraws.
                BaseAnswerSheetStudyActivity.buildStatus(activity);
                BaseAnswerSheetStudyActivity.refreshView(activity);
            }
        });
    }
}

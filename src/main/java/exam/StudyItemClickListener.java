/*
 * Hands the tapped grid position, as the question index, and the sheet's current mode to
 * openQuestion. It holds only the activity and no state of its own.
 */
package exam;

import android.view.View;
import android.widget.AdapterView;

import com.melvetro.politics.activity.base.BaseAnswerSheetStudyActivity;

/**
 * Tap on a number of the study answer sheet: opens that question.
 */
public final class StudyItemClickListener implements AdapterView.OnItemClickListener {
    public final BaseAnswerSheetStudyActivity activity;

    public StudyItemClickListener(BaseAnswerSheetStudyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.openQuestion(position, activity.mode);
    }
}

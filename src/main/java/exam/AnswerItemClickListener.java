/*
 * Forwards the tapped grid position, taken as the question index, together with the sheet's
 * current mode to returnToQuestion. The listener keeps no state of its own.
 */
package exam;

import android.view.View;
import android.widget.AdapterView;

import com.melvetro.politics.activity.base.BaseAnswerSheetActivity;

/**
 * Tap on a number of the answer sheet: returns to the question screen at that question.
 */
public final class AnswerItemClickListener implements AdapterView.OnItemClickListener {
    public final BaseAnswerSheetActivity activity;

    public AnswerItemClickListener(BaseAnswerSheetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.returnToQuestion(position, activity.mode);
    }
}

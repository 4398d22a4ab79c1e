/*
 * Worker job that sends the removal through the activity's removeWrongQuestion, then records the
 * result on the UI thread. On success doneFlags marks the question as removed, and the icons are
 * redrawn if that question is still shown.
 */
package common;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.base.BaseQuestionActivity;

/**
 * Deletes the question at index from the error book. fromButton is true for the remove button
 * and false for the automatic removal after a right answer; only the button gets toasts.
 */
public final class WrongQuestionRemoveTask implements Runnable {
    public final BaseQuestionActivity activity;
    public final int index;
    public final boolean fromButton;

    public WrongQuestionRemoveTask(BaseQuestionActivity activity, int index, boolean fromButton) {
        this.activity = activity;
        this.index = index;
        this.fromButton = fromButton;
    }

    @Override
    public final void run() {
        final boolean done = activity.removeWrongQuestion(activity.getQuestion(index).questionId);
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                if (done) {
                    // Set only after the server confirms, so a failed request leaves the question
                    // marked as before.
                    activity.doneFlags.set(index, true);
                    if (activity.currentIndex == index) {
                        activity.updateModeIcons();
                    }
                    if (fromButton) {
                        activity.showLongToast("已移出错题本");
                    }
                } else if (fromButton) {
                    activity.showLongToastRes(R.string.loading_data_error);
                }
            }
        });
    }
}

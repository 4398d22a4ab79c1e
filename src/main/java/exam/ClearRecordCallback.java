/*
 * Only the button with id multiple starts work, on a new thread, while the dialog closes for
 * either button at once. The toast is posted before StudyLoader runs on the same thread, so the
 * user sees the outcome before the sheet redraws.
 */
package exam;

import android.view.View;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.base.BaseAnswerSheetStudyActivity;

/**
 * Buttons of the "是否清除做题记录" dialog. The confirm (right) button clears the answers on the
 * server (clearAnswers) and reloads the sheet; the left one only closes the dialog.
 */
public final class ClearRecordCallback implements View.OnClickListener {
    public final BaseAnswerSheetStudyActivity activity;

    public ClearRecordCallback(BaseAnswerSheetStudyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.multiple) {
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    // On failure nothing is reloaded, so the sheet keeps its previous questions
                    // and only a toast appears.
                    final boolean cleared = activity.clearAnswers();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            if (cleared) {
                                activity.showLongToast("做题记录已清除");
                            } else {
                                activity.showLongToastRes(R.string.loading_data_error);
                            }
                        }
                    });
                    if (cleared) {
                        new StudyLoader(activity).run();
                    }
                }
            }).start();
        }
        // Dismissed without waiting for the thread; no loading indicator is shown while the clear
        // and reload run.
        activity.clearDialog.dismiss();
    }
}

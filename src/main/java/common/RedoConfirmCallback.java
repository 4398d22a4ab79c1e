/*
 * One click handler serves both buttons of the redo dialog. Only the button with id multiple
 * starts work, on a new thread, while the dialog closes for either button right away. After a
 * successful clear, the index and mode reset is posted to the UI thread before the reload runs, so
 * it lands ahead of the reload's own UI step.
 */
package common;

import android.view.View;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.base.BaseQuestionActivity;

import app.config.ConfigManager;

/**
 * Buttons of the "是否重做本套题目!" dialog. The confirm (right) button clears the user's answers
 * on the server (the clearAnswers hook) and reloads the questions from the first one; the left one only
 * closes the dialog.
 */
public final class RedoConfirmCallback implements View.OnClickListener {
    public final BaseQuestionActivity activity;

    public RedoConfirmCallback(BaseQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.multiple) {
            // Shown here, then dismissed either by QuestionsLoadTask after the reload or by the
            // failure branch, so each path of the thread closes it.
            activity.loadingDialog.show();
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    if (activity.clearAnswers()) {
                        // Posted before the reload below. The reload runs on this same thread and
                        // posts its own UI step afterwards, so currentIndex is already 0 when the
                        // questions are shown.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                activity.currentIndex = 0;
                                // Read from a copy of the settings: examMode 1 gives mode 2, and
                                // any other value gives 0.
                                activity.mode = ConfigManager.getInstance().copyConfig().examMode == 1 ? 2 : 0;
                            }
                        });
                        // Reloads the now unanswered questions and dismisses the loading dialog.
                        new QuestionsLoadTask(activity).run();
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                activity.loadingDialog.dismiss();
                                activity.showLongToastRes(R.string.loading_data_error);
                            }
                        });
                    }
                }
            }).start();
        }
        // Runs for both buttons and does not wait for the thread, so the loading dialog takes over
        // while the work goes on.
        activity.dialog.dismiss();
    }
}

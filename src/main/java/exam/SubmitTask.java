/*
 * Runs on a worker thread: submitAnswers is called there, and every change to the screen is posted
 * to the UI thread.
 */
package exam;

import com.melvetro.politics.activity.base.BaseAnswerSheetActivity;

/**
 * Submit button while answering: sends the answers (the subclass's submitAnswers hook). On success the
 * sheet turns into the review of the result (answers shown, mode 2) and reloads; on failure a
 * toast.
 */
public final class SubmitTask implements Runnable {
    public final BaseAnswerSheetActivity activity;

    public SubmitTask(BaseAnswerSheetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!activity.submitAnswers()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    activity.showLongToast("提交失败，请稍后重试");
                }
            });
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // isAnswering must be false before ResumeLoader starts, so that the reload asks
                // createResultSource for the server's result instead of skipping it.
                activity.isAnswering = false;
                activity.mode = 2;
                activity.showLongToast("提交成功");
                // Started from the UI step after the state change, so the loader sees the new
                // isAnswering and mode.
                new Thread(new ResumeLoader(activity)).start();
            }
        });
    }
}

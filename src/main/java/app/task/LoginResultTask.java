/*
 * Reports the login outcome on the login screen. On success it shows a toast, posts LoginClearTask
 * and starts CountdownTask on a new thread. On failure it only shows a toast.
 */
package app.task;

import app.session.FailResult;
import com.melvetro.politics.R;
import com.melvetro.politics.activity.LoginActivity;

public final class LoginResultTask implements Runnable {
    public final LoginActivity activity;
    public final FailResult result;

    @Override
    public final void run() {
        if (result.isSuccess()) {
            activity.showLongToastRes(R.string.tips_login_success);
            // When this task is already on the UI thread, runOnUiThread runs LoginClearTask at
            // once, so the input is reset before the countdown thread starts.
            activity.runOnUiThread(new LoginClearTask(activity));
            new Thread(new CountdownTask(activity)).start();
        } else {
            activity.showLongToastRes(R.string.tips_login_fail);
        }
    }

    public LoginResultTask(LoginActivity activity, FailResult result) {
        this.activity = activity;
        this.result = result;
    }
}

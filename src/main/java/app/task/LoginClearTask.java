/*
 * Prepares the login screen for entering a code. It clears the code input, restores its hint and
 * gives it focus.
 */
package app.task;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.LoginActivity;

public final class LoginClearTask implements Runnable {
    public final LoginActivity activity;

    @Override
    public final void run() {
        activity.sendCodeButton.setEnabled(true);
        activity.codeInput.setText("");
        activity.codeInput.setHint(activity.getResources().getString(R.string.login_enter_code));
        activity.codeInput.setFocusable(true);
        activity.codeInput.requestFocus();
        // The send button ends up disabled, since this call comes after the enable above.
        // CountdownTask is started after this runs.
        activity.sendCodeButton.setEnabled(false);
    }

    public LoginClearTask(LoginActivity activity) {
        this.activity = activity;
    }
}

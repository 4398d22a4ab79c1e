/*
 * Counts down the login screen's send-code button once per second for sixty seconds on a worker
 * thread, posting each label change to the UI thread, then re-enables the button with its normal
 * text.
 */
package app.task;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.LoginActivity;

public final class CountdownTask implements Runnable {

  public final LoginActivity activity;
  public final int seconds;

  @Override
  public void run() {
    int i = seconds;
    while (i > 0) {
      // Copied into a final local so each posted Runnable shows its own tick's value, e.g. 60, 59
      // and so on down to 1.
      final int current = i;
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          activity.sendCodeButton.setText(current + "秒");
        }
      });
      try {
        Thread.sleep(1000);
      } catch (InterruptedException ignore) {
        ignore.printStackTrace();
      }
      i -= 1;
    }
    if (i <= 0) {
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          activity.sendCodeButton.setEnabled(true);
          activity.sendCodeButton.setText(activity.getResources().getString(R.string.get_code));
        }
      });
    }
  }

  public CountdownTask(LoginActivity activity) {
    this.activity = activity;
    this.seconds = 60;
  }
}

/*
 * Checks the withdrawal form on click and, when both account fields match and the session is
 * valid, starts a WithdrawalSubmitTask on a new thread; otherwise it explains the problem with a
 * toast.
 */
package app.task;

import android.view.View;
import android.widget.EditText;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.WithdrawalsActivity;

public final class WithdrawalClickListener implements View.OnClickListener {

  public final WithdrawalsActivity activity;

  @Override
  public void onClick(View v) {
    EditText accountEdit = activity.findViewById(R.id.edit1);
    EditText repeatEdit = activity.findViewById(R.id.edit2);
    String account = accountEdit.getText().toString();
    String repeat = repeatEdit.getText().toString();
    boolean valid = true;
    // Both fields must be non-empty and equal: "abc" twice passes, while "abc" and "abd" fail.
    if ("".equals(account) || "".equals(repeat) || !account.equals(repeat)) {
      valid = false;
    }
    if (valid) {
      if (activity.isSessionValid()) {
        Runnable submit = new WithdrawalSubmitTask(activity,
                ((EditText) activity.findViewById(R.id.edit1)).getText().toString());
        new Thread(submit).start();
      } else {
        activity.showLongToast("请先登录后再提现");
      }
    } else {
      activity.showLongToast("账号信息不正确，请重新填写");
    }
  }

  public WithdrawalClickListener(WithdrawalsActivity activity) {
    this.activity = activity;
  }
}

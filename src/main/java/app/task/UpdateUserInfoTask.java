/*
 * Sends a caller-built UserInfo through UserManager.updateUserInfo on the thread running the task.
 * Then, on the UI thread, it refreshes the account screen's user info on success or shows a retry
 * toast on failure.
 */
package app.task;

import com.melvetro.politics.activity.MyAccountActivity;

import app.session.UserInfo;
import app.session.UserManager;

public final class UpdateUserInfoTask implements Runnable {
    public final MyAccountActivity activity;
    public final UserInfo info;

    @Override
    public final void run() {
        if (!UserManager.getInstance().updateUserInfo(this.info).isSuccess()) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    UpdateUserInfoTask.this.activity.showLongToast("更新信息失败，请重试");
                }
            });
        } else {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    UpdateUserInfoTask.this.activity.refreshUserInfo();
                }
            });
        }
    }

    public UpdateUserInfoTask(MyAccountActivity activity, UserInfo info) {
        this.activity = activity;
        this.info = info;
    }
}

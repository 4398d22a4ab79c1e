/*
 * Changes the user's nickname by setting it on the UserInfo from UserManager and calling
 * updateUserInfo on the thread running the task. Success posts refreshUserInfo to the UI thread;
 * failure posts a toast.
 */
package app.task;

import com.melvetro.politics.activity.MyAccountActivity;

import app.session.UserInfo;
import app.session.UserManager;

public final class UpdateNicknameTask implements Runnable {
    public final MyAccountActivity activity;
    public final String nickname;

    @Override
    public final void run() {
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        // The nickname is set on this object before the update is sent and stays set even if the
        // update fails.
        userInfo.privateInfo.nickname = this.nickname;
        if (UserManager.getInstance().updateUserInfo(userInfo).isSuccess()) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    UpdateNicknameTask.this.activity.refreshUserInfo();
                }
            });
        } else {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    UpdateNicknameTask.this.activity.showLongToast("修改昵称失败");
                }
            });
        }
    }

    public UpdateNicknameTask(MyAccountActivity activity, String nickname) {
        this.activity = activity;
        this.nickname = nickname;
    }
}

/*
 * Task that reloads the user's info through UserManager and, only when that succeeds, has
 * MineFragment redraw its user info on the UI thread.
 */
package app.exam.ui;

import com.melvetro.politics.activity.fragment.MineFragment;

import app.session.UserManager;

public final class MineLoginRefresher implements Runnable {
    public final MineFragment fragment;

    public MineLoginRefresher(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (UserManager.getInstance().refreshUserInfo().isSuccess()) {
            fragment.runOnUi(new Runnable() {
                @Override
                public void run() {
                    fragment.refreshUserInfo();
                }
            });
        }
    }
}

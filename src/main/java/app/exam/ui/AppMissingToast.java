/*
 * Runnable that shows a fixed toast message on the MineFragment when run; it does no thread
 * switching itself.
 */
package app.exam.ui;

import com.melvetro.politics.activity.fragment.MineFragment;

public final class AppMissingToast implements Runnable {
    public final MineFragment fragment;

    public AppMissingToast(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showToast("应用不存在");
    }
}

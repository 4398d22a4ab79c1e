/*
 * Shows the same long failure toast that AvatarCompressTask shows when the photo cannot be
 * decoded. Run it on the UI thread, because it touches views.
 */
package app.task;

import com.melvetro.politics.activity.MyAccountActivity;

public final class MyAccountImageErrorRunnable implements Runnable {
    public final MyAccountActivity activity;

    public MyAccountImageErrorRunnable(MyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showLongToast("获取图片失败");
    }
}

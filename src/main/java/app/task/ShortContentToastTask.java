/*
 * Runnable that shows a long toast on FeedBackActivity asking the user to enter at least four
 * characters.
 */
package app.task;

import com.melvetro.politics.activity.FeedBackActivity;

public final class ShortContentToastTask implements Runnable {
    public final FeedBackActivity activity;

    public ShortContentToastTask(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.showLongToast("请输入至少4个字的内容");
    }
}

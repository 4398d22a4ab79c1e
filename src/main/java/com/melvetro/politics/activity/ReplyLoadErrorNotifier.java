/*
 * Shows the loading-error message as a long toast. ReplyLoadTask posts it to the UI thread when a
 * reply page fails to load.
 */
package com.melvetro.politics.activity;

import com.melvetro.politics.R;

public final class ReplyLoadErrorNotifier implements Runnable {
    public final ReplyLoadTask task;

    public ReplyLoadErrorNotifier(ReplyLoadTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.activity.showLongToastRes(R.string.loading_data_error);
    }
}

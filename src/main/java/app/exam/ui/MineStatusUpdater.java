/*
 * Keeps the app_status file current: execute fetches the status and refresh writes it, but only
 * when execute succeeds, which needs mock_open to be 1.
 */
package app.exam.ui;

import com.melvetro.politics.activity.fragment.MineFragment;

import app.base.ApiRequest;

/**
 * Runs a request off the UI thread and, on success, calls refresh on that same request.
 */
public final class MineStatusUpdater implements Runnable {
    public final MineFragment fragment;

    public MineStatusUpdater(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ApiRequest req = new ApiRequest();
        if (req.execute().isSuccess()) {
            req.refresh();
        }
    }
}

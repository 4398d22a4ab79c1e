package app.exam.ui;

import com.melvetro.politics.activity.fragment.ExamFragment;

import app.base.ApiRequest;

/**
 * Sets mockChecked and keeps the status when the request succeeds. A failure leaves the flag as it was.
 */
public final class ExamStatusUpdater implements Runnable {
    public final ExamFragment fragment;

    public ExamStatusUpdater(ExamFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ApiRequest api = new ApiRequest();
        if (api.execute().isSuccess()) {
            api.refresh();
            fragment.mockChecked = true;
        }
    }
}

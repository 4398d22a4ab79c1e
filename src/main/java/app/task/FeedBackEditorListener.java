/*
 * Submits the feedback when the keyboard's Done action fires and returns true to consume it. Every
 * other action returns false, so the default handling still runs.
 */
package app.task;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.melvetro.politics.activity.FeedBackActivity;

public final class FeedBackEditorListener implements TextView.OnEditorActionListener {
    public final FeedBackActivity activity;

    public FeedBackEditorListener(final FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(
            final TextView v,
            final int actionId,
            final KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // 提交反馈信息
            FeedBackActivity.submitFeedback(activity);
            return true;
        }

        return false;
    }
}

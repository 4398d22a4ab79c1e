/*
 * Click listener that finishes the ExamMockActivity it was built with, whatever view it is
 * attached to.
 */
package app.task;

import android.view.View;

import com.melvetro.politics.activity.ExamMockActivity;

public final class ExamMockCloseClickListener implements View.OnClickListener {
    public final ExamMockActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }

    public ExamMockCloseClickListener(ExamMockActivity activity) {
        this.activity = activity;
    }
}

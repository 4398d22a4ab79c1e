package app.task;

import android.view.View;

import com.melvetro.politics.activity.PrepareExamDetailActivity;

/**
 * Closes the exam detail screen without setting a result.
 */
public final class FinishOnClickListener implements View.OnClickListener {
    public final PrepareExamDetailActivity activity;

    @Override
    public final void onClick(View view) {
        activity.finish();
    }

    public FinishOnClickListener(PrepareExamDetailActivity activity) {
        this.activity = activity;
    }
}

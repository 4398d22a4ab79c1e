/*
 * Closes the EditTextAndBitmapActivity it was given whenever the attached view is clicked.
 */
package app.task;

import android.view.View;

import com.melvetro.politics.activity.EditTextAndBitmapActivity;

public final class FinishClickListener implements View.OnClickListener {
    public final EditTextAndBitmapActivity activity;

    public FinishClickListener(final EditTextAndBitmapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

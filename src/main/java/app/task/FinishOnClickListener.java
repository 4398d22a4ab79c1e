package app.task;

import android.view.View;

import android.app.Activity;

/**
 * Closes the screen it was made for without setting a result (back/close buttons of several screens).
 */
public final class FinishOnClickListener implements View.OnClickListener {
    public final Activity activity;

    @Override
    public final void onClick(View view) {
        activity.finish();
    }

    public FinishOnClickListener(Activity activity) {
        this.activity = activity;
    }
}

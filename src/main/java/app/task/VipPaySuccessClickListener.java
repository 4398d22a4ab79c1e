/*
 * Closes the pay-success screen with RESULT_OK, which the screen that started it for a result
 * receives.
 */
package app.task;

import android.app.Activity;
import android.view.View;

import com.melvetro.politics.activity.VIPPaySuccessActivity;

public final class VipPaySuccessClickListener implements View.OnClickListener {
    public final VIPPaySuccessActivity activity;

    @Override
    public final void onClick(View view) {
        // The result is set before finish so that it is delivered with the closing screen.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    public VipPaySuccessClickListener(VIPPaySuccessActivity activity) {
        this.activity = activity;
    }
}

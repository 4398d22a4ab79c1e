/*
 * Closes ExerciseRandActivity's vipDialog on every click, first opening VIPPayActivity when the
 * clicked view has id multiple.
 */
package app.task;

import android.content.Intent;
import android.view.View;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.ExerciseRandActivity;
import com.melvetro.politics.activity.VIPPayActivity;

public final class ExerciseRandVipClickListener implements View.OnClickListener {
    public final ExerciseRandActivity activity;

    public ExerciseRandVipClickListener(ExerciseRandActivity activity) { this.activity = activity; }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.multiple) {
            Intent intent = new Intent();
            intent.setClass(activity, VIPPayActivity.class);
            // The screen is started with startActivity, so unlike the exam-mock VIP dialog no
            // result comes back to this activity.
            activity.startActivity(intent);
        }
        activity.vipDialog.dismiss();
    }
}

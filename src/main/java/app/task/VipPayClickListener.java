/*
 * Handles clicks in the VIP dialog: the view with id multiple opens VIPPayActivity, and every
 * click then dismisses vipDialog, so the dialog closes whether or not the payment screen opens.
 */
package app.task;

import android.content.Intent;
import android.view.View;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.ExerciseIntelligenceActivity;
import com.melvetro.politics.activity.VIPPayActivity;

public final class VipPayClickListener implements View.OnClickListener {
    public final ExerciseIntelligenceActivity activity;

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.multiple) {
            Intent intent = new Intent();
            intent.setClass(this.activity, VIPPayActivity.class);
            this.activity.startActivity(intent);
        }
        this.activity.vipDialog.dismiss();
    }

    public VipPayClickListener(ExerciseIntelligenceActivity activity) {
        this.activity = activity;
    }
}

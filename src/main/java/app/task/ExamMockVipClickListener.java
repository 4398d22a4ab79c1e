/*
 * Closes ExamMockActivity's vipDialog on every click, first opening VIPPayActivity when the
 * clicked view has id multiple.
 */
package app.task;

import android.content.Intent;
import android.view.View;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.ExamMockActivity;
import com.melvetro.politics.activity.VIPPayActivity;

public final class ExamMockVipClickListener implements View.OnClickListener {
    public final ExamMockActivity activity;

    public ExamMockVipClickListener(ExamMockActivity activity) { this.activity = activity; }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.multiple) {
            Intent intent = new Intent();
            intent.setClass(activity, VIPPayActivity.class);
            // The screen is started for a result, so the activity is called back with request code
            // 1 when VIPPayActivity finishes.
            activity.startActivityForResult(intent, 1);
        }
        activity.vipDialog.dismiss();
    }
}

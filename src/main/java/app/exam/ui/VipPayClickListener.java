/*
 * Handles the VIP prompt's buttons: only the multiple button opens VIPPayActivity, for result with
 * request code 1. Every click, including any other button, dismisses the dialog that
 * ExerciseChildClickListener stored in fragment.dialog.
 */
package app.exam.ui;

import android.content.Intent;
import android.view.View;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.VIPPayActivity;
import com.melvetro.politics.activity.fragment.ExerciseFragment;

public final class VipPayClickListener implements View.OnClickListener {

    public final ExerciseFragment fragment;

    public VipPayClickListener(ExerciseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.multiple) {
            Intent intent = new Intent();
            intent.setClass(fragment.activity, VIPPayActivity.class);
            fragment.startActivityForResult(intent, 1);
        }
        fragment.dialog.dismiss();
    }
}

/*
 * Handles clicks in the logout dialog: the view with id single starts AccountCancelTask on a new
 * thread, and every click dismisses logoutDialog.
 */
package app.task;

import android.view.View;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.SettingActivity;

public final class SettingDialogClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.single) {
            new Thread(new AccountCancelTask(this.activity)).start();
        }
        this.activity.logoutDialog.dismiss();
    }

    public SettingDialogClickListener(SettingActivity activity) {
        this.activity = activity;
    }
}

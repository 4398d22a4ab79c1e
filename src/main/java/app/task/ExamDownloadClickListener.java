/*
 * Click handler for the forced-upgrade dialog's button. It registers the activity's download
 * receiver, then shows a downloading label on the confirm view and makes it unclickable, so
 * further taps do nothing.
 */
package app.task;

import android.view.View;

import app.dialog.SingleChoiceDialog;
import com.melvetro.politics.activity.ExamActivity;

public final class ExamDownloadClickListener implements View.OnClickListener {
    public final ExamActivity activity;

    @Override
    public final void onClick(View view) {
        ExamActivity.registerDownloadReceiver(activity);
        // forceUpgradeDialog is set by ExamUpgradeChecker before the dialog with this listener is
        // shown, so it is non-null when the button is tapped.
        SingleChoiceDialog dialog = activity.forceUpgradeDialog;
        dialog.confirmView.setText("正在下载中...");
        dialog.confirmView.setClickable(false);
    }

    public ExamDownloadClickListener(ExamActivity activity) {
        this.activity = activity;
    }
}

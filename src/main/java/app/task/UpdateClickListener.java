/*
 * Handles the upgrade dialog's buttons: the one with id multiple starts the new-version download
 * and shows a toast, and every click dismisses the dialog.
 */
package app.task;

import android.view.View;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.ExamActivity;

public final class UpdateClickListener implements View.OnClickListener {

  public final ExamActivity activity;

  @Override
  public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.multiple) {
      ExamActivity.registerDownloadReceiver(activity);
      activity.showLongToast("正在下载新版本");
    }
    activity.upgradeDialog.dismiss();
  }

  public UpdateClickListener(ExamActivity activity) {
    this.activity = activity;
  }
}

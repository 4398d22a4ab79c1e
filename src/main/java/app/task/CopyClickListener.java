/*
 * Copies the text shown in the detail activity's content view to the system clipboard on click and
 * confirms with a long toast.
 */
package app.task;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.melvetro.politics.activity.PrepareExamDetailActivity;

public final class CopyClickListener implements View.OnClickListener {

  public final PrepareExamDetailActivity activity;

  @Override
  public void onClick(View v) {
    String text = activity.contentText.getText().toString();
    // An empty content view leaves the clipboard untouched and shows no toast.
    if (!"".equals(text)) {
      ClipboardManager manager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
      // When no clipboard service is returned, both the copy and the toast are skipped.
      if (manager != null) {
        ClipData data = ClipData.newPlainText("Label", text);
        manager.setPrimaryClip(data);
        activity.showLongToast("已复制到粘贴板中");
      }
    }
  }

  public CopyClickListener(PrepareExamDetailActivity activity) {
    this.activity = activity;
  }
}

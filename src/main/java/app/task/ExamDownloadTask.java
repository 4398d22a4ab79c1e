/*
 * Queues the upgrade package at activity.upgradeInfo.downloadUrl with the system DownloadManager.
 * The request is titled as a new version download and shown in the Downloads UI, with a
 * notification during and after the download. The id returned by enqueue is stored on the
 * activity.
 */
package app.task;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import com.melvetro.politics.activity.ExamActivity;

public final class ExamDownloadTask implements Runnable {
    public final ExamActivity activity;

    @Override
    public final void run() {
        DownloadManager downloadManager = (DownloadManager) activity.getSystemService(
                Context.DOWNLOAD_SERVICE);
        String downloadUrl = activity.upgradeInfo.downloadUrl;
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle("新版本下载");
        request.setVisibleInDownloadsUi(true);
        // This id is how DownloadManager names this download in later queries and completion
        // broadcasts.
        activity.downloadId = downloadManager.enqueue(request);
    }

    public ExamDownloadTask(ExamActivity activity) {
        this.activity = activity;
    }
}

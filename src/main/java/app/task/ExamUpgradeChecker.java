/*
 * Checks whether the installed version needs an upgrade. It sends the app's version name through
 * CarouselManager and stores the answer in activity.upgradeInfo. When needUpgrade is 1 it posts
 * dialog creation to the UI thread. With forceUpgrade 1 it shows a single-button dialog wired to
 * ExamDownloadClickListener and keeps it in forceUpgradeDialog, which that listener reads later.
 * Otherwise it shows a two-button dialog with UpdateClickListener, kept in upgradeDialog.
 */
package app.task;

import android.content.pm.PackageManager;
import android.view.Gravity;

import app.dialog.ChooseTypeDialog;
import app.dialog.SingleChoiceDialog;
import app.model2.CarouselManager;
import com.melvetro.politics.activity.ExamActivity;
import app.result.ActionResult;

public final class ExamUpgradeChecker implements Runnable {
    public final ExamActivity activity;

    @Override
    public final void run() {
        CarouselManager manager = new CarouselManager();
        PackageManager packageManager = activity.getPackageManager();
        try {
            // upgradeInfo is overwritten with whatever comes back. A null answer leaves it null,
            // and nothing is shown.
            activity.upgradeInfo = manager.fetchUpgradeInfo(packageManager.getPackageInfo(
                    activity.getPackageName(), 0).versionName);
            ActionResult result = activity.upgradeInfo;
            if (result != null && result.isSuccess()) {
                // Any value other than 1, such as 0, ends the check without a dialog.
                boolean upgradeFlag = activity.upgradeInfo.needUpgrade == 1;
                if (upgradeFlag) {
                    activity.runOnUiThread(
                            new Runnable() {
                                @Override
                                public final void run() {
                                    ExamActivity examActivity = activity;
                                    // upgradeInfo is read again inside the UI runnable, so it
                                    // reflects the field's value when the runnable runs.
                                    boolean forceUpgrade = examActivity.upgradeInfo.forceUpgrade == 1;
                                    // A forced upgrade only offers the upgrade button
                                    if (forceUpgrade) {
                                        examActivity.forceUpgradeDialog = new SingleChoiceDialog(examActivity,
                                                new ExamDownloadClickListener(examActivity),
                                                activity.upgradeInfo.description, "立即升级");
                                        examActivity.forceUpgradeDialog.setCancelable(false);
                                        examActivity.forceUpgradeDialog.gravity = Gravity.CENTER;
                                        examActivity.forceUpgradeDialog.show();
                                    } else {
                                        examActivity.upgradeDialog = new ChooseTypeDialog(examActivity,
                                                new UpdateClickListener(examActivity),
                                                activity.upgradeInfo.description, "以后再说", "立即升级");
                                        // Both dialogs are non-cancelable, so neither the back key
                                        // nor an outside tap dismisses them; only a button does.
                                        examActivity.upgradeDialog.setCancelable(false);
                                        examActivity.upgradeDialog.show();
                                    }
                                }
                            }
                    );
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Reached only if the app's own package name is not found. The trace is printed and no
            // upgrade check happens.
            e.printStackTrace();
        }
    }

    public ExamUpgradeChecker(ExamActivity activity) {
        this.activity = activity;
    }
}

/*
 * Hosts the app's five main tabs and the app-upgrade flow. selectTab is the single path for
 * switching: it hides every other visible fragment, then adds the chosen fragment with tag
 * "tab"+index on first use or shows it again, and recolours the bottom bar. The fragments array
 * and currentTab hold that state. After a recreate, onCreate refills the array from those tags and
 * restores the saved tab. For an upgrade, registerDownloadReceiver registers
 * DownloadCompleteReceiver once and starts ExamDownloadTask. The receiver matches the finished
 * download against downloadId and opens the package installer; onDestroy unregisters it.
 */
package com.melvetro.politics.activity;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.base.BaseMitiCompatActivity;
import com.melvetro.politics.activity.fragment.ExamFragment;
import com.melvetro.politics.activity.fragment.ExerciseFragment;
import com.melvetro.politics.activity.fragment.InvitationFragment;
import com.melvetro.politics.activity.fragment.MineFragment;
import com.melvetro.politics.activity.fragment.PrepareExamFragment;

import app.dialog.ChooseTypeDialog;
import app.dialog.SingleChoiceDialog;
import app.model2.UpgradeInfo;
import app.task.ExamDownloadTask;
import app.task.ExamUpgradeChecker;

/**
 * The main screen: five tabs (真题, 习题, 备考, 干货, 我的) over a bottom bar. A tab's fragment is
 * added the first time the tab is chosen and hidden, not removed, when another tab is chosen. It
 * also runs the upgrade check once and downloads the new version when asked.
 */
public class ExamActivity extends BaseMitiCompatActivity implements View.OnClickListener {
    /**
     * These five arrays are index-aligned with each other and with createFragment: position i in
     * each belongs to the same tab, so a tab must be added or reordered in all of them together.
     */
    public static final int[] TAB_IDS = {R.id.tab_exam, R.id.tab_exercise, R.id.tab_prepare_exam,
            R.id.tab_invitation, R.id.tab_mine};
    public static final int[] TAB_ICON_IDS = {R.id.tab_exam_icon, R.id.tab_exercise_icon,
            R.id.tab_prepare_exam_icon, R.id.tab_invitation_icon, R.id.tab_mine_icon};
    public static final int[] TAB_TEXT_IDS = {R.id.tab_exam_text, R.id.tab_exercise_text,
            R.id.tab_prepare_exam_text, R.id.tab_invitation_text, R.id.tab_mine_text};
    public static final int[] TAB_ICONS = {R.drawable.exam, R.drawable.exercise, R.drawable.prepare_exam,
            R.drawable.invitation, R.drawable.mine};
    public static final int[] TAB_SELECTED_ICONS = {R.drawable.exam_select, R.drawable.exercise_select,
            R.drawable.prepare_exam_select, R.drawable.invitation_select, R.drawable.mine_select};

    /**
     * Slot i holds tab i's fragment once it has been created, and stays null until that tab is
     * first chosen.
     */
    public Fragment[] fragments = new Fragment[5];
    /**
     * Starting at -1 means the first selectTab call, even selectTab(0), never hits the "already
     * selected" early return.
     */
    public int currentTab = -1;

    /**
     * The upgrade check's answer, kept for the dialogs and the download task.
     */
    public UpgradeInfo upgradeInfo;
    /**
     * Forced-upgrade dialog (one button).
     */
    public SingleChoiceDialog forceUpgradeDialog;
    /**
     * Optional-upgrade dialog (later / upgrade now).
     */
    public ChooseTypeDialog upgradeDialog;
    /**
     * DownloadManager id of the new version's download.
     */
    public long downloadId = -1;
    /**
     * Non-null only between its registration in registerDownloadReceiver and onDestroy.
     */
    public DownloadCompleteReceiver downloadReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam);
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        int tab = 0;
        if (savedInstanceState != null) {
            // After a recreate (day/night switch) the fragment manager has put the fragments back.
            FragmentManager manager = getSupportFragmentManager();
            for (int i = 0; i < fragments.length; i++) {
                // The "tab"+i tag matches the one selectTab uses when adding, so each restored
                // fragment goes back into its own slot. A tab never opened before the recreate
                // stays null and is created later as usual.
                fragments[i] = manager.findFragmentByTag("tab" + i);
            }
            // currentTab is still -1 at this point, so selectTab does the full hide/show even when
            // it is given the saved tab.
            tab = savedInstanceState.getInt("tab", 0);
        }
        selectTab(tab);
        // An instance that is being recreated for the day/night mode leaves the check to the new one.
        if (!nightModeChanged) {
            new Thread(new ExamUpgradeChecker(this)).start();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so onCreate can reopen the same tab after a recreate.
        outState.putInt("tab", currentTab);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // A click on any view whose id is not in TAB_IDS falls through and changes nothing.
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == id) {
                selectTab(i);
                return;
            }
        }
    }

    /**
     * Index 4, and any index outside 0–3, gets MineFragment.
     */
    public final Fragment createFragment(int index) {
        switch (index) {
            case 0:
                return new ExamFragment();
            case 1:
                return new ExerciseFragment();
            case 2:
                return new PrepareExamFragment();
            case 3:
                return new InvitationFragment();
            default:
                return new MineFragment();
        }
    }

    public final void selectTab(int index) {
        // Choosing the shown tab again runs no transaction and leaves the icons unchanged.
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // Every other visible fragment is checked, not only currentTab's. After a restore
            // currentTab is -1 while several restored fragments may still be visible.
            if (i != index && fragments[i] != null && !fragments[i].isHidden()) {
                transaction.hide(fragments[i]);
            }
        }
        if (fragments[index] == null) {
            fragments[index] = createFragment(index);
            // The tag is the key onCreate uses to find this fragment after a recreate.
            transaction.add(R.id.exam_container, fragments[index], "tab" + index);
        } else {
            transaction.show(fragments[index]);
        }
        transaction.commit();
        currentTab = index;
        // All five tabs are repainted: the chosen one gets the selected icon and yellow_accent
        // text, and the rest get the plain icon and text_weak.
        for (int i = 0; i < TAB_IDS.length; i++) {
            boolean selected = i == index;
            ((ImageView) findViewById(TAB_ICON_IDS[i])).setImageResource(
                    selected ? TAB_SELECTED_ICONS[i] : TAB_ICONS[i]);
            ((TextView) findViewById(TAB_TEXT_IDS[i])).setTextColor(getResources().getColor(
                    selected ? R.color.yellow_accent : R.color.text_weak));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A fragment's own request comes back through super; a request the activity started on a
        // fragment's behalf (no fragment index in the upper bits) goes to every added fragment.
        if ((requestCode >> 16) == 0) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.isAdded()) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
        // super always runs, so fragment-owned requests still reach their own fragment.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Listens for the end of the download, then starts it. The forced and optional upgrade buttons
     * both come here.
     */
    public static void registerDownloadReceiver(ExamActivity activity) {
        // Only the first call creates and registers the receiver. Later calls reuse it but still
        // start a new download task below.
        if (activity.downloadReceiver == null) {
            activity.downloadReceiver = new DownloadCompleteReceiver(activity);
            IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            // The broadcast comes from the system's download provider.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(activity.downloadReceiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                activity.registerReceiver(activity.downloadReceiver, filter);
            }
        }
        // The download task starts on a fresh thread on every call, whether or not the receiver
        // already existed.
        new Thread(new ExamDownloadTask(activity)).start();
    }

    @Override
    public void onDestroy() {
        // Set back to null so that a later registerDownloadReceiver call would register again
        // instead of reusing a receiver that is no longer registered.
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * Opens the package installer on the downloaded APK when this activity's download finishes.
     */
    public static final class DownloadCompleteReceiver extends BroadcastReceiver {
        /**
         * Read at every broadcast so the current downloadId is compared, not the value at
         * construction.
         */
        public final ExamActivity activity;

        public DownloadCompleteReceiver(ExamActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // The system broadcasts the completion of every download. Only the one whose id equals
            // downloadId passes. While downloadId is still -1, nothing passes, because a missing
            // or -1 id is rejected first.
            if (id == -1 || id != activity.downloadId) {
                return;
            }
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            // DownloadManager gives null here for a download that did not complete successfully,
            // which is reported as a failed download.
            Uri apk = manager.getUriForDownloadedFile(id);
            if (apk == null) {
                activity.showLongToast("新版本下载失败");
                return;
            }
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(apk, "application/vnd.android.package-archive");
            // NEW_TASK is needed because the start comes from the receiver's context.
            // GRANT_READ_URI_PERMISSION lets the installer read the content URI of the downloaded
            // APK.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(install);
        }
    }
}

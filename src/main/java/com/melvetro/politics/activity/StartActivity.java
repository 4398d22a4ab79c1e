/*
 * Splash screen and entry point. onCreate posts StartActivityDelayedTask for one second later and,
 * if consent was already saved, lets a tap on the splash skip ahead; both routes go through
 * StartCallback. checkPrivacyAndPermissions shows TipsDialog until consent is saved, otherwise it
 * calls requestPermissions. requestPermissions asks only for the storage permissions not yet
 * granted, or enters directly. enterExam opens ExamActivity and finishes; its isFinishing guard
 * keeps repeated calls from opening it twice.
 */
package com.melvetro.politics.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.base.BaseMitiCompatActivity;

import app.config.ConfigManager;
import app.dialog.TipsDialog;
import app.task.StartActivityClickListener;
import app.task.StartActivityDelayedTask;
import app.task.StartCallback;

import java.util.ArrayList;

/**
 * Launcher. Shows the splash, asks for privacy consent once (TipsDialog), then for the storage
 * permissions, then opens the tabs (ExamActivity). After consent, tapping the splash enters at
 * once.
 */
public class StartActivity extends BaseMitiCompatActivity {
    /**
     * Both are checked together, and only the ones not yet granted are requested.
     */
    public static final String[] PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"};

    public StartCallback callback;
    public TipsDialog tipsDialog;
    /**
     * Bound to the main looper so delayed tasks run on the UI thread. onDestroy clears everything
     * posted to it.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        String agreeTime = ConfigManager.getInstance().copyConfig().agreeTime;
        // A null or empty agreeTime counts as no consent yet.
        if (agreeTime != null && !"".equals(agreeTime)) {
            // Only after consent may a tap on the splash skip the wait.
            findViewById(R.id.start_layout).setOnClickListener(new StartActivityClickListener(this));
        }
        callback = new StartCallback(this);
        // The splash stays a moment before the checks start.
        handler.postDelayed(new StartActivityDelayedTask(callback), 1000);
    }

    /**
     * Without a saved consent time the privacy dialog is shown (agreeing saves the time and comes
     * back here); with it the permissions are asked for.
     */
    public final void checkPrivacyAndPermissions() {
        String agreeTime = ConfigManager.getInstance().copyConfig().agreeTime;
        if (agreeTime == null || "".equals(agreeTime)) {
            tipsDialog = new TipsDialog(this, callback);
            tipsDialog.show();
        } else {
            requestPermissions();
        }
    }

    public final void requestPermissions() {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            enterExam();
        } else {
            // Request code 1 is passed, but onRequestPermissionsResult does not check the code.
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The app runs without them; features that need one ask again.
        enterExam();
    }

    @Override
    public void onDestroy() {
        // Removes the pending delayed start so it cannot run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public final void enterExam() {
        // enterExam can be reached from the tap, from requestPermissions and from the permission
        // result. After the first call finish() makes isFinishing true, so a second call returns
        // without starting another ExamActivity.
        if (isFinishing()) {
            return;
        }
        startActivity(new Intent(this, ExamActivity.class));
        finish();
    }
}

package app.task;

import android.os.Handler;
import android.os.Looper;

import app.config.ConfigManager;
import app.config.UserSettings;
import app.dialog.TipsDialog;
import com.melvetro.politics.activity.StartActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dialog listener bound to the StartActivity it was created with.
 */
public final class StartCallback implements TipsDialog.TipsListener {

    public StartCallback(StartActivity activity) {
        this.activity = activity;
    }

    public final StartActivity activity;

    /**
     * Saves the consent time, then runs the privacy and permission check again, which now finds
     * the consent and goes on to the permissions.
     */
    @Override
    public final void onAgree() {
        UserSettings settings = ConfigManager.getInstance().copyConfig();
        settings.agreeTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        ConfigManager.getInstance().setConfig(settings);
        new Handler(Looper.getMainLooper()).post(new StartActivityDelayedTask(this));
    }

    /**
     * Without consent the app closes.
     */
    @Override
    public final void onDisagree() {
        activity.finish();
    }
}

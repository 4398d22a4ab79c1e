package app.task;

import app.dialog.TipsDialog;
import com.melvetro.politics.activity.StartActivity;

/**
 * Dialog listener bound to the StartActivity it was created with.
 */
public final class StartCallback implements TipsDialog.TipsListener {

    public StartCallback(StartActivity activity) {
        this.activity = activity;
    }

    public final StartActivity activity;
}

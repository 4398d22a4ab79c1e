/*
 * Enters the exam from StartActivity only when the config's dbUrl is non-null and non-empty;
 * otherwise the click does nothing.
 */
package app.task;

import android.view.View;

import app.config.ConfigManager;

import com.melvetro.politics.activity.StartActivity;

public final class StartActivityClickListener implements View.OnClickListener {
    public final StartActivity activity;

    public StartActivityClickListener(StartActivity activity) { this.activity = activity; }

    @Override
    public final void onClick(View view) {
        // The check and enterExam run under the StartActivity class lock, serializing with any
        // other code holding it.
        synchronized (StartActivity.class) {
            String dbUrl = ConfigManager.getInstance().copyConfig().dbUrl;
            boolean hasDbUrl = dbUrl != null && !"".equals(dbUrl);
            if (hasDbUrl) activity.enterExam();
        }
    }
}

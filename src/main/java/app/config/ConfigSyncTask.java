/*
 * Runs on the thread ConfigManager.login starts, and fetches the app config only if the user is
 * still logged in.
 */
package app.config;

import app.session.UserManager;

public final class ConfigSyncTask implements Runnable {
    public final ConfigManager manager;

    public ConfigSyncTask(ConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        if (UserManager.getInstance().isLoggedIn())
            manager.fetchAppConfig();
    }

}

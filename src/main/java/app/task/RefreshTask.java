/*
 * A Runnable that calls refreshUserInfo on the UserManager it was given, on whichever thread runs
 * it.
 */
package app.task;

import app.session.UserManager;

/**
 * Started when a cached login is found: refreshes the user's profile from the server.
 */
public final class RefreshTask implements Runnable {
    public final UserManager manager;

    public final int mode;

    public RefreshTask(UserManager manager, int mode) {
        this.manager = manager;
        this.mode = mode;
    }

    @Override
    public void run() {
        manager.refreshUserInfo();
    }
}

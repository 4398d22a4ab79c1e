/*
 * Calls checkPrivacyAndPermissions on the activity held by the given StartCallback when run.
 */
package app.task;

public final class StartActivityDelayedTask implements Runnable {

    public final StartCallback holder;

    public StartActivityDelayedTask(StartCallback holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        holder.activity.checkPrivacyAndPermissions();
    }
}

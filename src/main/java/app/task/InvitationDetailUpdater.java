/*
 * Re-applies the like state of the activity's post through the static setLikeState, reading
 * postInfo.isUp() at the moment this runs.
 */
package app.task;

import com.melvetro.politics.activity.InvitationDetail2Activity;

public final class InvitationDetailUpdater implements Runnable {

    public final InvitationDetail2Activity activity;

    public InvitationDetailUpdater(InvitationDetail2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        InvitationDetail2Activity.setLikeState(activity, activity.postInfo.isUp());
    }
}

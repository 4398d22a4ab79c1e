/*
 * Applies the like state of the activity's postInfo through InvitationDetail2Activity's static
 * setLikeState helper.
 */
package app.task;

import com.melvetro.politics.activity.InvitationDetail2Activity;

public final class InvitationDetailSyncTask implements Runnable {
    public final InvitationDetail2Activity activity;

    public InvitationDetailSyncTask(InvitationDetail2Activity activity) { this.activity = activity; }

    @Override
    public final void run() { InvitationDetail2Activity.setLikeState(activity, activity.postInfo.isUp()); }
}

/*
 * Applies the like state of the activity's article, rather than postInfo, through
 * InvitationDetail2Activity's static setLikeState helper.
 */
package app.task;

import com.melvetro.politics.activity.InvitationDetail2Activity;

public final class InvitationDetailUpdateTask implements Runnable {
    public final InvitationDetail2Activity activity;

    public InvitationDetailUpdateTask(InvitationDetail2Activity activity) { this.activity = activity; }

    @Override
    public final void run() { InvitationDetail2Activity.setLikeState(activity, activity.article.isUp()); }
}

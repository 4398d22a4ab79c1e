/*
 * Redraws the like control of InvitationDetail2Activity from the article's current up state, and
 * is posted to the UI thread after an article vote succeeds.
 */
package app.task;

import com.melvetro.politics.activity.InvitationDetail2Activity;

public final class InvitationRefreshTask implements Runnable {
    public final InvitationDetail2Activity activity;

    public InvitationRefreshTask(InvitationDetail2Activity invitationDetail2Activity) {
        this.activity = invitationDetail2Activity;
    }

    @Override
    public final void run() {
        InvitationDetail2Activity.setLikeState(this.activity, this.activity.article.isUp());
    }
}

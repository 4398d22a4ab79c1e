/*
 * Click listener that finishes the InvitationCommentsActivity it was built with, whatever view the
 * listener is attached to.
 */
package app.task;

import android.view.View;

import com.melvetro.politics.activity.InvitationCommentsActivity;

public final class InvitationCommentsCloseClickListener implements View.OnClickListener {
    public final InvitationCommentsActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }

    public InvitationCommentsCloseClickListener(InvitationCommentsActivity activity) {
        this.activity = activity;
    }
}

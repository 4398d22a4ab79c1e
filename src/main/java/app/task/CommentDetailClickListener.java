/*
 * Click listener that calls openEditor on the held CommentDetailActivity, whatever view was
 * clicked.
 */
package app.task;

import android.view.View;

import com.melvetro.politics.activity.CommentDetailActivity;

public final class CommentDetailClickListener implements View.OnClickListener {
    public final CommentDetailActivity activity;

    public CommentDetailClickListener(CommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.openEditor();
    }
}

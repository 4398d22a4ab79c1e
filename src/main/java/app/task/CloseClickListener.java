/*
 * Click handler that closes the comments screen by finishing its activity, whichever view was
 * clicked.
 */
package app.task;

import android.view.View;

import com.melvetro.politics.activity.CommentsActivity;

public final class CloseClickListener implements View.OnClickListener {
    public final CommentsActivity activity;

    public CloseClickListener(CommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}

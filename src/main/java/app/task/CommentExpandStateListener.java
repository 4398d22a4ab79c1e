/*
 * Tied to one row position, it writes each expand or collapse into activity.expandStates under
 * that position; height callbacks are ignored.
 */
package app.task;

import com.melvetro.politics.activity.CommentDetailActivity;
import com.melvetro.politics.activity.widget.ExpandableTextView;

/**
 * Remembers whether the comment text at position is expanded, so a recycled row shows it the same
 * way (used for the comment and the reply text of a row).
 */
public final class CommentExpandStateListener implements ExpandableTextView.OnExpandStateChangeListener {
    public final CommentDetailActivity activity;
    public final int position;

    public CommentExpandStateListener(CommentDetailActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onExpandStateChanged(boolean isExpanded) {
        // Each call overwrites the entry for this position, so only the latest state is kept.
        activity.expandStates.put(position, isExpanded);
    }

    @Override
    public void onHeightMeasured(ExpandableTextView view, int height) {
    }
}

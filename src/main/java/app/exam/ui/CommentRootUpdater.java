/*
 * Task that walks a list of comment pairs, checking each comment's avatar URL and, for comments
 * with replies, the reply's avatar URL. For each pair that passes both checks, it posts an empty
 * task to the UI thread.
 */
package app.exam.ui;

import comment.CommentPair;
import com.melvetro.politics.activity.fragment.CommentRootFragment;

import java.util.ArrayList;

public final class CommentRootUpdater implements Runnable {
    public final CommentRootFragment fragment;
    public final ArrayList items;

    public CommentRootUpdater(CommentRootFragment fragment, ArrayList items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public void run() {
        // The untyped list is cast per element, so an element that is not a CommentPair throws
        // ClassCastException.
        for (CommentPair info : (ArrayList<CommentPair>) items) {
            // any avatar URL that is set ends the task with a NullPointerException
            if (info.comment.operatorHeadImgUrl != null) {
                throw new NullPointerException();
            }
            if (info.comment.childCount > 0 && info.replyComment.operatorHeadImgUrl != null) {
                throw new NullPointerException();
            }
            fragment.runOnUi(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }
}

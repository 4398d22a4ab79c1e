/*
 * Click listener that calls CommentFragment.openEditor on every click, whatever view was clicked,
 * so one instance can serve several views.
 */
package app.exam.ui;

import android.view.View;

import com.melvetro.politics.activity.fragment.CommentFragment;

public final class CommentClickListener implements View.OnClickListener {
    public final CommentFragment fragment;

    public CommentClickListener(CommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openEditor();
    }
}

/*
 * Applies a loaded reply page on the UI thread. Page 1 replaces the activity's current comment and
 * reply list, fills the header, wires its reply and like listeners, calls bindHeader and starts
 * the avatar and image loaders on new threads. Later pages append their items to comments. On both
 * paths, load-more turns off once the loaded count reaches the comment's childCount, and the list
 * refreshes through updateReplyList.
 */
package com.melvetro.politics.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvetro.politics.R;

import com.melvetro.politics.activity.widget.ExpandableTextView;

import comment.Comment;

import app.exam.api.ListResult;

import app.task.CommentImageLoader;
import app.task.CommentReplyAvatarLoader;
import app.task.CommentReplyClickListener;
import app.task.CommentReplyLikeClickListener;

public final class ReplyLoadUiUpdater implements Runnable {
    public final ReplyLoadTask task;
    public final ListResult result;

    @Override
    public final void run() {
        // Ends the load-more indicator before the result is applied.
        task.activity.refreshLayout.finishLoadMore();
        if (1 == this.task.page) {
            this.task.activity.currentComment = (Comment)this.result.extra;
            // The result's list becomes the activity's list itself, so later pages append to this
            // same object.
            this.task.activity.comments = this.result.items;
            // Load-more is turned off once the loaded count reaches the comment's childCount. For
            // example, 15 loaded against a childCount of 15 disables it.
            if (this.task.activity.comments.size() >= this.task.activity.currentComment.childCount) {
                this.task.activity.refreshLayout.setEnableLoadMore(false);
            }

            Comment comment = this.task.activity.currentComment;
            LinearLayout header = (LinearLayout)task.activity.findViewById(R.id.comment_reply_header);
            ImageView avatarView = (ImageView)header.findViewById(R.id.head_img);
            (new Thread(new CommentReplyAvatarLoader(task.activity, comment, avatarView))).start();
            TextView nameView = (TextView)header.findViewById(R.id.nickname);
            nameView.setText(comment.operatorNickname);
            TextView timeView = (TextView)header.findViewById(R.id.time);
            timeView.setText(comment.createTime);
            ExpandableTextView contentView = (ExpandableTextView)header.findViewById(R.id.comment_body);
            contentView.setText(comment.content);
            ((TextView)header.findViewById(R.id.comment_reply)).setOnClickListener(new CommentReplyClickListener(task.activity));
            LinearLayout praiseLayout = (LinearLayout)header.findViewById(R.id.comment_up_layout);
            praiseLayout.setOnClickListener(new CommentReplyLikeClickListener(task.activity, comment));
            // bindHeader runs only after currentComment has been set above, which it requires.
            this.task.activity.bindHeader();
            // The list is updated only when replies exist and childCount is positive. Otherwise
            // the list view keeps its earlier state.
            if (this.task.activity.comments != null && this.task.activity.currentComment.childCount > 0) {
                CommentReplyDetailActivity.updateReplyList(task.activity, task.activity.comments);
                (new Thread(new CommentImageLoader(task.activity, task.activity.comments))).start();
            }
        } else if (this.result.items.size() > 0) {
            this.task.activity.comments.addAll(this.result.items);
            // Same cut-off as on page 1. Because the test is >=, 30 loaded against a childCount of
            // 28 also turns load-more off.
            if (this.task.activity.comments.size() >= this.task.activity.currentComment.childCount) {
                this.task.activity.refreshLayout.setEnableLoadMore(false);
            }

            // updateReplyList copies the whole accumulated list, and the image loader then
            // receives all of it, not just the new page.
            CommentReplyDetailActivity.updateReplyList(task.activity, this.task.activity.comments);
            (new Thread(new CommentImageLoader(task.activity, this.task.activity.comments))).start();
        }

    }

    public ReplyLoadUiUpdater(ReplyLoadTask task, ListResult listResult) {
        this.task = task;
        this.result = listResult;
    }
}

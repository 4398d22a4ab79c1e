/*
 * Shows one comment with its paged replies. onCreate picks a theme, wires the reply input and the
 * load-more list, resets state and starts ReplyLoadTask for page 1 on a worker thread. That task
 * posts ReplyLoadUiUpdater, which fills the header, calls bindHeader and passes the accumulated
 * comments list to updateReplyList, which copies it into replies and drives the adapter. Replying
 * opens EditActivity with request code 2, and a posted reply resets state and reloads from page 1.
 * The bitmaps held in avatarBitmap and bitmapCache are recycled in onDestroy.
 */
package com.melvetro.politics.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.base.BaseMitiCompatActivity;
import com.dorvavan.ui.widget.RefreshLayoutListView;

import comment.Comment;

import app.net.StringHelper;

import app.config.ConfigManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.task.CommentReplyAdapter;
import app.task.CommentReplyLoadMoreListener;
import app.task.EmptyItemClickListener;
import app.task.EmptyScrollListener;
import app.task.CommentReplyLikeTask;
import app.task.ReplyClickListener;

public class CommentReplyDetailActivity extends BaseMitiCompatActivity implements View.OnClickListener {
    public static final int INITIAL_PAGE = 0;

    /**
     * Set from the page-1 result. bindHeader, openReplyEditor and the updater dereference it, so
     * they need a successful first load.
     */
    public Comment currentComment;
    /**
     * Every reply loaded so far. Page 1 replaces this list and later pages append to it.
     */
    public ArrayList<Comment> comments = new ArrayList<>();
    public String commentId;
    /**
     * Target of the next reply. resetState points it at the main comment, and a row's reply button
     * sets it to that reply only while the editor intent is built.
     */
    public String replyCommentId;
    public String atName;
    public Bitmap avatarBitmap;
    public HashMap<String, Bitmap> bitmapCache = new HashMap<>();
    public ListView listView;
    public CommentReplyAdapter adapter;
    /**
     * Copy of comments that the adapter and onClick index by row position. updateReplyList
     * rebuilds it on each update.
     */
    public ArrayList<Comment> replies = new ArrayList<>();
    public RefreshLayoutListView refreshLayout;
    /**
     * Last page loaded successfully. ReplyLoadTask writes it only when a request succeeds.
     */
    public int page;
    /**
     * One entry per reply row, keyed 0 to n-1, and reset to true on every list update.
     */
    public SparseBooleanArray expandStates = new SparseBooleanArray();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConfigManager configManager = ConfigManager.getInstance();
        // Theme follows the configured theme mode
        switch(configManager.copyConfig().displayMode) {
            // Mode 1 picks the eye theme, mode 2 the night theme, and any other value the default
            // theme.
            case 1:
                this.setTheme(R.style.Theme_comment_eye);
                break;
            case 2:
                this.setTheme(R.style.Theme_comment_night);
                break;
            default:
                this.setTheme(R.style.Theme_comment);
        }

        // Inflation comes after setTheme, so the chosen theme applies to these views.
        this.setContentView(R.layout.activity_comment_answer);
        this.commentId = this.getIntent().getStringExtra("comment_id");
        this.setupTitleBar("评论详情");
        ((TextView)this.findViewById(R.id.comment_reply_input)).setOnClickListener(new ReplyClickListener(this));
        this.refreshLayout = (RefreshLayoutListView)this.findViewById(R.id.refresh_layout);
        this.refreshLayout.setEnableLoadMore(true);
        this.refreshLayout.init(new CommentReplyLoadMoreListener(this));
        this.listView = this.refreshLayout.getListView();
        // resetState calls setEnableLoadMore, so it must run after refreshLayout is found. It sets
        // page to 1, which the first load then requests.
        this.resetState();
        this.loadReplies(this.page);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The isRecycled check avoids recycling the same bitmap twice. Clearing the field drops
        // the reference.
        if (this.avatarBitmap != null && !this.avatarBitmap.isRecycled()) {
            this.avatarBitmap.recycle();
            this.avatarBitmap = null;
        }

        if (this.bitmapCache != null) {
            Iterator iterator = this.bitmapCache.entrySet().iterator();

            while(iterator.hasNext()) {
                Map.Entry entry = (Map.Entry)iterator.next();
                Bitmap bitmap = (Bitmap)entry.getValue();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }

            // The entries are cleared after recycling, so no recycled bitmap stays reachable from
            // the cache.
            this.bitmapCache.clear();
        }

    }

    /**
     * Returns the screen to its first-load state: page 1, the reply target back to the main
     * comment, and no @ name. It also drops the adapter so updateReplyList builds a fresh one,
     * empties the lists and turns load-more back on.
     */
    public final void resetState() {
        this.page = 1;
        this.replyCommentId = this.commentId;
        this.atName = null;
        this.adapter = null;
        this.comments.clear();
        this.replies.clear();
        this.expandStates.clear();
        this.refreshLayout.setEnableLoadMore(true);
    }

    /**
     * Runs ReplyLoadTask on a new thread, so this returns before the request finishes. Results
     * arrive later on the UI thread.
     */
    public final void loadReplies(int page) {
        (new Thread(new ReplyLoadTask(this, page))).start();
    }

    /**
     * Requires currentComment to be set. A count of zero leaves the count text unchanged. isUp
     * == 1 selects the other icon.
     */
    public final void bindHeader() {
        LinearLayout header = (LinearLayout)this.findViewById(R.id.comment_reply_header);
        TextView praiseCountView = (TextView)header.findViewById(R.id.comment_up_count);
        if (this.currentComment.up > 0) {
            praiseCountView.setText(StringHelper.newBuilder("").append(this.currentComment.up).toString());
        }

        ImageView praiseIcon = (ImageView)header.findViewById(R.id.comment_up_icon);
        if (1 == this.currentComment.isUp) {
            praiseIcon.setImageResource(R.drawable.comment_zan_2);
        } else {
            praiseIcon.setImageResource(R.drawable.comment_zan);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_up_layout:
                // The row position comes from the view tag and indexes replies.
                int praisePosition = (Integer)v.getTag();
                Comment praisedReply = this.replies.get(praisePosition);
                (new Thread(new CommentReplyLikeTask(this, praisedReply, false))).start();
                break;
            case R.id.comment_reply:
                int replyPosition = (Integer)v.getTag();
                // openReplyEditor copies both values into the intent before it returns, so
                // clearing them afterwards does not affect the editor.
                this.replyCommentId = this.replies.get(replyPosition).commentId;
                this.atName = this.replies.get(replyPosition).operatorNickname;
                this.openReplyEditor();
                this.replyCommentId = null;
                this.atName = null;
        }

    }

    /**
     * Static, so the UI updater can call it with the activity. A null or empty list hides the
     * ListView and leaves replies, expandStates and the adapter untouched. Otherwise expandStates
     * gets one true entry per comment, for example keys 0, 1 and 2 for three replies, because each
     * append uses the current size as its key.
     */
    public static void updateReplyList(CommentReplyDetailActivity activity, ArrayList<Comment> comments) {
        if (comments != null && comments.size() > 0) {
            activity.listView.setVisibility(View.VISIBLE);
            activity.listView.setOnItemClickListener(new EmptyItemClickListener());
            activity.listView.setOnScrollListener(new EmptyScrollListener());
            activity.expandStates.clear();
            activity.replies.clear();
            Iterator iterator = comments.iterator();

            while(iterator.hasNext()) {
                Comment comment = (Comment)iterator.next();
                activity.expandStates.append(activity.expandStates.size(), true);
            }

            activity.replies.addAll(comments);
            // The adapter is built once and afterwards only notified, until resetState clears it.
            if (activity.adapter == null) {
                activity.adapter = new CommentReplyAdapter(activity);
                activity.listView.setAdapter(activity.adapter);
            }

            activity.adapter.notifyDataSetChanged();
        } else {
            activity.listView.setVisibility(View.GONE);
        }

    }

    /**
     * Opens EditActivity for a reply to the current comment's linked item. Request code 2 is what
     * onActivityResult checks.
     */
    public final void openReplyEditor() {
        Intent intent = new Intent();
        intent.setClass(this, EditActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("system", this.currentComment.system);
        intent.putExtra("id", this.currentComment.linkId);
        intent.putExtra("reply_comment_id", this.replyCommentId);
        intent.putExtra("content", "");
        intent.putExtra("at", this.atName);
        this.startActivityForResult(intent, 2);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only a posted reply of type 1 passes RESULT_OK back to this
        // screen's caller and reloads from page 1.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                    int type = data.getIntExtra("type", 1);
                    if (type == 1) {
                        this.setResult(RESULT_OK, this.getIntent().putExtra("type", 1));
                        this.resetState();
                        this.loadReplies(this.page);
                    }
                    break;
            }
        }

        // super runs for every result, handled or not.
        super.onActivityResult(requestCode, resultCode, data);
    }
}

/*
 * Shows the comments on one article as a paged list in which each top-level comment may be
 * followed by one reply row. onCreate reads the system type and article id from the intent, then
 * resetList and loadPage start the first fetch. LoadPageTask fetches off the UI thread, and its
 * success task gathers pairs in comments and calls updateList, which flattens them into the
 * parallel rows, rowTypes and expandStates lists that the bind methods use by position. Taps come
 * back to onClick through position tags, and editor or reply-detail results of type 1 reload from
 * page 1.
 */
package com.melvetro.politics.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.ui.adapter.ExpandableViewHolder;
import app.config.ConfigManager;
import app.net.StringHelper;
import app.task.CommentDetailAdapter;
import app.task.CommentDetailClickListener;
import app.task.CommentExpandStateListener;
import app.task.CommentLikeTask;
import app.task.CommentRefreshListener;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.base.BaseMitiCompatActivity;
import com.dorvavan.ui.widget.RefreshLayoutListView;

import comment.Comment;
import comment.CommentPair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CommentDetailActivity extends BaseMitiCompatActivity implements View.OnClickListener {
  /**
   * Every comment pair loaded so far: a page-1 result replaces it and later pages append to it, so
   * updateList always rebuilds the rows from the whole set.
   */
  public ArrayList<CommentPair> comments = new ArrayList();
  public ListView commentListView;
  /**
   * Current page, set to 1 by resetList; LoadPageTask stores the page it fetched here before
   * posting the success task.
   */
  public int page;
  /**
   * Taken from the intent extra system, -1 when absent, and sent both to the comment API and to
   * the editor.
   */
  public int systemType;
  public RefreshLayoutListView refreshLayout;
  /**
   * Any bitmaps held here are recycled, and the map is cleared, in onDestroy.
   */
  public HashMap<String, Bitmap> bitmapCache = new HashMap();
  public CommentDetailAdapter adapter;
  public String articleId;
  /**
   * Null except during one reply tap in onClick, so openEditor sends a reply id only for that tap.
   */
  public String replyCommentId = null;
  /**
   * Taken from the first page's result; later pages do not change it.
   */
  public int totalCount = 0;

  /**
   * rows, rowTypes and expandStates are parallel, so one index names the same list row in all
   * three, and every bind and row tap uses that index.
   */
  public ArrayList<Comment> rows = new ArrayList();
  // row type 1: comment, 0: reply shown under it
  public ArrayList<Integer> rowTypes = new ArrayList();
  public SparseBooleanArray expandStates = new SparseBooleanArray();

  public static final int NO_MODE = 0;

  /**
   * Request code 2 routes the editor's result to onActivityResult. The intent carries type 1, the
   * system type, the article id, the current replyCommentId and empty content.
   */
  public final void openEditor() {
    Intent intent = new Intent();
    intent.setClass(this, EditActivity.class);
    intent.putExtra("type", 1);
    intent.putExtra("system", this.systemType);
    intent.putExtra("id", this.articleId);
    intent.putExtra("reply_comment_id", this.replyCommentId);
    intent.putExtra("content", "");
    startActivityForResult(intent, 2);
  }

  /**
   * Puts the screen back to a first-page state. Dropping the adapter makes the next updateList
   * create and set a new one. Load more is switched back on because LoadPageSuccessTask switches
   * it off once the last page is reached. comments itself is not cleared here; the next page-1
   * result replaces it.
   */
  public final void resetList() {
    this.page = 1;
    this.adapter = null;
    this.rowTypes.clear();
    this.rows.clear();
    this.expandStates.clear();
    this.refreshLayout.setEnableLoadMore(true);
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    // Request code 2 is shared by the editor and the reply-detail screen. A
    // type-1 result reloads from page 1 and passes type 1 back to the caller.
    if ((resultCode == RESULT_OK) && (requestCode == 2) &&
            (data.getIntExtra("type", 1) == 1)) {
      setResult(RESULT_OK, getIntent().putExtra("type", 1));
      resetList();
      loadPage(this.page);
    }

    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onClick(View view) {
    int position;
    switch (view.getId()) {
      // The tag holds the tapped row's position, and the row before it is used. updateList puts
      // each reply row right after its parent comment, so for a reply at row 3 the comment id of
      // row 2 opens the reply detail screen.
      case R.id.reply_more:
        position = (Integer) view.getTag();
        Intent intent = new Intent();
        intent.putExtra("comment_id", this.rows.get(position - 1).commentId);
        intent.setClass(this, CommentReplyDetailActivity.class);
        startActivityForResult(intent, 2);
        break;
      case R.id.root_reply:
        position = (Integer) view.getTag();
        this.replyCommentId = this.rows.get(position).commentId;
        openEditor();
        // Cleared right after openEditor has copied it into the intent, so later editor launches
        // send no reply id unless it is set again.
        this.replyCommentId = null;
        break;
      // Both like buttons share one path: the comment at the tagged row is passed to
      // CommentLikeTask on a new thread.
      case R.id.reply_praise_layout:
      case R.id.root_up_layout:
        position = (Integer) view.getTag();
        Comment comment = this.rows.get(position);
        new Thread(new CommentLikeTask(this, comment)).start();
    }
  }

  @Override
  public final void onCreate(Bundle bundle) {
    super.onCreate(bundle);

    // The theme is chosen before setContentView so the layout is inflated with it. Display mode 2
    // uses the night style, 1 the eye style, and any other value the plain comment style.
    int themeMode = ConfigManager.getInstance().copyConfig().displayMode;

    if (themeMode == 2)
      setTheme(R.style.Theme_comment_night);
    else if (themeMode == 1)
      setTheme(R.style.Theme_comment_eye);
    else {
      setTheme(R.style.Theme_comment);
    }

    setContentView(R.layout.activity_comment_detail);

    this.systemType = getIntent().getIntExtra("system", -1);
    this.articleId = getIntent().getStringExtra("id");

    setupTitleBar("评论详情");

    // refreshLayout must be found before resetList runs, because resetList calls setEnableLoadMore
    // on it.
    this.refreshLayout = ((RefreshLayoutListView) findViewById(R.id.refresh_layout));
    this.refreshLayout.init(new CommentRefreshListener(this));
    this.commentListView = this.refreshLayout.getListView();

    ((TextView) findViewById(R.id.comment_reply_input)).setOnClickListener(new CommentDetailClickListener(this));

    resetList();
    loadPage(this.page);
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    // Each cached bitmap that is not null and not already recycled is recycled before the map is
    // cleared.
    if (this.bitmapCache != null) {
      Iterator iterator = this.bitmapCache.entrySet().iterator();
      while (iterator.hasNext()) {
        Map.Entry entry = (Map.Entry) iterator.next();
        Bitmap bitmap = (Bitmap) entry.getValue();
        if ((bitmap != null) && (!bitmap.isRecycled())) {
          bitmap.recycle();
        }
      }
      this.bitmapCache.clear();
    }
  }

  /**
   * Each call starts a new thread; the result comes back to the UI thread through
   * LoadPageSuccessTask or LoadPageErrorTask.
   */
  public final void loadPage(int pageIndex) {
    new Thread(new LoadPageTask(this, pageIndex)).start();
  }

  public static void updateList(CommentDetailActivity activity, ArrayList<CommentPair> list)
  {
    // A null or empty list hides the ListView and leaves the existing rows untouched.
    if ((list == null) || (list.size() <= 0))
    {
      activity.commentListView.setVisibility(View.GONE);
      return;
    }
    // The rows are rebuilt from scratch on every call, so after a later page is appended every row
    // index is recomputed and every expand state is set back to true.
    activity.commentListView.setVisibility(View.VISIBLE);
    activity.rows.clear();
    activity.rowTypes.clear();
    activity.expandStates.clear();
    // A reply row is added only when the comment's childCount > 0. Example: pairs A(childCount 2),
    // B(0) give rows [A, A.reply, B], types [1, 0, 1], expanded at 0, 1, 2.
    for (CommentPair pair : list)
    {
      activity.rows.add(pair.comment);
      activity.rowTypes.add(Integer.valueOf(1));
      activity.expandStates.append(activity.rows.size() - 1, true);
      if (pair.comment.childCount > 0)
      {
        activity.rows.add(pair.replyComment);
        activity.rowTypes.add(Integer.valueOf(0));
        activity.expandStates.append(activity.rows.size() - 1, true);
      }
    }
    // The adapter is created once and reused until resetList drops it; notifyDataSetChanged then
    // redraws the list from the rebuilt data.
    if (activity.adapter == null)
    {
      activity.adapter = new CommentDetailAdapter(activity);
      activity.commentListView.setAdapter(activity.adapter);
    }
    activity.adapter.notifyDataSetChanged();
  }

  /**
   * Fills the top-level comment part of a holder and hides its quote part. Each clickable view
   * gets position as its tag so onClick can find the row.
   */
  public static void bindCommentItem(CommentDetailActivity activity, int position, Comment comment, Bitmap bitmap, ExpandableViewHolder holder)
  {
    holder.container.setVisibility(View.VISIBLE);
    holder.quoteContainer.setVisibility(View.GONE);
    // A null bitmap leaves whatever image the icon view already shows.
    if (bitmap!=null) holder.iconView.setImageBitmap(bitmap);
    // isOfficial equal to 1 adds a suffix to the name and uses the accent colour; any other value
    // uses the default text colour.
    if (1 == comment.isOfficial)
    {
      holder.nameView.setText(comment.operatorNickname + "(官方回复)");
      holder.nameView.setTextColor(activity.getResources().getColor(R.color.yellow_accent));
    } else {
      holder.nameView.setText(comment.operatorNickname);
      holder.nameView.setTextColor(activity.getResources().getColor(R.color.text_default));
    }
    holder.timeView.setText(comment.createTime);

    holder.contentView.setTag(Integer.valueOf(position));
    if ((comment.at != null) && (!"".equals(comment.at)))
    {
      SpannableString text = new SpannableString(StringHelper.newBuilder("回复@").append(comment.at).append(":").append(comment.content).toString());
      // Text starts with two characters before '@', so the span runs from index 2 to name length +
      // 3 (exclusive). For atName "ab" it colours indices 2..4, "@ab", not the colon.
      text.setSpan(new ForegroundColorSpan(Color.parseColor("#5481EA")), 2, comment.at.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      holder.contentView.bindExpandState(text, activity.expandStates, position);
    }
    else
    {
      holder.contentView.bindExpandState(comment.content, activity.expandStates, position);
    }
    holder.contentView.setOnExpandStateChangeListener(new CommentExpandStateListener(activity, position));

    holder.replyView.setOnClickListener(activity);
    holder.replyView.setTag(Integer.valueOf(position));
    // A positive up count is shown as a number; zero or less shows a fixed label instead.
    if (comment.up > 0) {
      holder.upCountView.setText(StringHelper.newBuilder("").append(comment.up).toString());
    } else {
      holder.upCountView.setText("赞");
    }
    // A comment with replies shows the top divider and one without shows the bottom divider, so
    // exactly one of the two is visible.
    if (comment.childCount > 0)
    {
      holder.topDivider.setVisibility(View.VISIBLE);
      holder.bottomDivider.setVisibility(View.GONE);
    }
    else
    {
      holder.bottomDivider.setVisibility(View.VISIBLE);
      holder.topDivider.setVisibility(View.GONE);
    }

    holder.upContainer.setOnClickListener(activity);
    holder.upContainer.setTag(Integer.valueOf(position));
    // isUp == 1 picks the filled icon; any other value gets the outline one.
    if (comment.isUp == 1) {
      holder.upIconView.setImageResource(R.drawable.comment_zan_2);
    } else {
      holder.upIconView.setImageResource(R.drawable.comment_zan);
    }
  }

  /**
   * Works like bindCommentItem for a reply row, but uses the quote views and hides the main
   * container. It sets no time and no dividers, and the up count goes into quoteDateView.
   */
  public static void bindReplyItem(CommentDetailActivity activity, int position, Comment comment, Bitmap bitmap, ExpandableViewHolder holder)
  {
    holder.quoteContainer.setVisibility(View.VISIBLE);
    holder.container.setVisibility(View.GONE);
    if (bitmap!=null) holder.quoteIconView.setImageBitmap(bitmap);
    if (1 == comment.isOfficial)
    {
      holder.quoteNameView.setText(comment.operatorNickname + "(官方回复)");
      holder.quoteNameView.setTextColor(activity.getResources().getColor(R.color.yellow_accent));
    } else {
      holder.quoteNameView.setText(comment.operatorNickname);
      holder.quoteNameView.setTextColor(activity.getResources().getColor(R.color.text_default));
    }
    holder.quoteContentView.setTag(Integer.valueOf(position));
    if ((comment.at != null) && (!"".equals(comment.at)))
    {
      SpannableString text = new SpannableString(StringHelper.newBuilder("回复@").append(comment.at).append(":").append(comment.content).toString());
      // Same span as in bindCommentItem, covering the '@' and the name but not the colon.
      text.setSpan(new ForegroundColorSpan(Color.parseColor("#5481EA")), 2, comment.at.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      holder.quoteContentView.bindExpandState(text, activity.expandStates, position);
    }
    else
    {
      holder.quoteContentView.bindExpandState(comment.content, activity.expandStates, position);
    }
    holder.quoteContentView.setOnExpandStateChangeListener(new CommentExpandStateListener(activity, position));
    // quoteTitleView and actionContainer send taps to onClick with this row's position as their
    // tag.
    holder.quoteTitleView.setOnClickListener(activity);
    holder.quoteTitleView.setTag(Integer.valueOf(position));
    if (comment.up > 0) {
      holder.quoteDateView.setText(StringHelper.newBuilder("").append(comment.up).toString());
    } else {
      holder.quoteDateView.setText("赞");
    }
    holder.actionContainer.setOnClickListener(activity);
    holder.actionContainer.setTag(Integer.valueOf(position));
    if (comment.isUp == 1) {
      holder.actionIconView.setImageResource(R.drawable.comment_zan_2);
    } else {
      holder.actionIconView.setImageResource(R.drawable.comment_zan);
    }
  }
}

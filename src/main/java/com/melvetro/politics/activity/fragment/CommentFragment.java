/*
 * Shows a short preview of a question's comments. A worker thread fetches page 1 of the root
 * comments, and on the UI thread the result is flattened into four parallel row lists (items,
 * itemTypes, itemHeights, checkedItems), after which the CommentAdapter built on this fragment is
 * notified. A row's type decides what a tap on its reply control does: reply to a root comment,
 * open a reply's detail, or open the full comment list. Bitmaps held in imageCache are recycled
 * when the view is destroyed.
 */
package com.melvetro.politics.activity.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.exam.api.ScoredResult;
import app.exam.ui.CommentAdapter;
import app.exam.ui.CommentClickListener;
import app.exam.ui.CommentImageLoader;
import app.exam.ui.CommentLikeToggler;
import app.exam.ui.EmptyItemClickListener;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.CommentDetailActivity;
import com.melvetro.politics.activity.CommentReplyDetailActivity;
import com.melvetro.politics.activity.EditActivity;
import com.melvetro.politics.activity.base.BaseFragment;
import com.melvetro.politics.activity.base.BaseListView;

import comment.Comment;
import comment.CommentApi;
import comment.CommentPair;

import app.ui.helper.ExpandStateHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CommentFragment extends BaseFragment implements View.OnClickListener {
  /**
   * Kept across view recreation, so the layout is inflated only once per fragment instance.
   */
  public View rootView;
  public TextView emptyView;
  public BaseListView listView;

  /**
   * 测评类型
   */
  public int systemType = 1;
  /**
   * 题目 ID
   */
  public String questionId = "";
  /**
   * 题目标题
   */
  public String questionTitle = "";
  /**
   * 回复某级评论ID
   */
  public String replyCommentId = null;
  /**
   * 评论
   */
  public ArrayList<CommentPair> comments;
  /**
   * 是否已经加载数据
   */
  public boolean loaded = false;
  /**
   * 评论列表项
   */
  public ArrayList<Comment> items = new ArrayList<>();
  /**
   * These lists run parallel to items and must stay the same length and order, as must
   * checkedItems. itemTypes holds 1 for a root comment, 0 for a reply row and -1 for the "more"
   * row. itemHeights starts at -1 and takes each row's measured content height.
   */
  public ArrayList<Integer> itemTypes = new ArrayList<>();
  public ArrayList<Integer> itemHeights = new ArrayList<>();

  /**
   * onDestroyView recycles every bitmap in this map and then empties it, so no entry may be drawn
   * once the view is gone.
   */
  public HashMap<String, Bitmap> imageCache = new HashMap<>();

  public static final int NONE = 0;

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater,
                           @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_comment, container, false);
    }

    emptyView = rootView.findViewById(R.id.empty_text);
    listView = rootView.findViewById(R.id.comment_list);


    // The comment button is looked up in the host activity's layout, not in this fragment's, so
    // that layout must contain it before this runs.
    TextView commentButton = activity.findViewById(R.id.btn_comment);
    commentButton.setOnClickListener(new CommentClickListener(this));

    return rootView;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Only non-null bitmaps that are not yet recycled are recycled. Clearing the map afterwards
    // means the next view starts with an empty cache.
    if (imageCache != null) {
      for (Map.Entry<String, Bitmap> entry : imageCache.entrySet()) {
        Bitmap bitmap = entry.getValue();
        if (bitmap != null && !bitmap.isRecycled()) {
          bitmap.recycle();
        }
      }
      imageCache.clear();
    }
  }

  /**
   * Created on the first non-empty load and then reused, so later loads only notify it.
   */
  public CommentAdapter adapter;

  /**
   * Keyed by row index. Every row that loadComments adds is marked true.
   */
  public SparseBooleanArray checkedItems = new SparseBooleanArray();


  /**
   * Does nothing while questionId is empty. The fetch runs on a new thread, and both the success
   * and the error handling are posted to the UI thread through runOnUi.
   */
  public void loadComments() {
    if (!"".equals(questionId)) {
      new Thread(new Runnable() {
        @Override
        public void run() {
          final ScoredResult result = new CommentApi().getRootComments(systemType, questionId, 1);
          if (result.isSuccess()) {
            // Set on the worker thread before the UI update is posted, and only when the fetch
            // succeeds.
            loaded = true;
            runOnUi(new Runnable() {
              @Override
              public void run() {
                comments = result.items;
                if (comments != null && comments.size() > 0) {
                  emptyView.setVisibility(View.GONE);

                  ArrayList<CommentPair> commentList = comments;
                  if (commentList != null && commentList.size() > 0) {
                    listView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    listView.setOnItemClickListener(new EmptyItemClickListener());
                    // All four lists are cleared together so that they stay parallel.
                    items.clear();
                    itemTypes.clear();
                    itemHeights.clear();
                    checkedItems.clear();
                    // Counts root comments, not rows.
                    int counter = 0;
                    for (CommentPair pair : commentList) {
                      items.add(pair.comment);
                      itemTypes.add(1);
                      itemHeights.add(-1);
                      // The key is the index of the row just added, so it matches the row's
                      // position in items.
                      checkedItems.append(items.size() - 1, true);

                      // A root with childCount above zero adds one reply row, the pair's
                      // replyComment, right after it.
                      if (pair.comment.childCount > 0) {
                        items.add(pair.replyComment);
                        itemTypes.add(0);
                        itemHeights.add(-1);
                        checkedItems.append(items.size() - 1, true);
                      }

                      // after three comments a "more" entry ends the list
                      counter++;
                      // Trace: root A with a reply gives rows 0 and 1, root B gives row 2, and
                      // root C gives row 3. At that point the counter is 3 and the size is 4, so a
                      // "more" row is added at index 4 and the loop stops. With three roots and no
                      // replies, the size is exactly 3, so no "more" row is added.
                      if (counter >= 3 && items.size() > 3) {
                        Comment moreComment = new Comment();
                        // The placeholder row carries only this id. Taps on it are told apart by
                        // its itemTypes entry of -1.
                        moreComment.commentId = "-1";
                        items.add(moreComment);
                        itemTypes.add(-1);
                        itemHeights.add(-1);
                        checkedItems.append(items.size() - 1, true);
                        break;
                      }
                    }

                    if (adapter == null) {
                      adapter = new CommentAdapter(CommentFragment.this);
                      listView.setAdapter(adapter);
                    }
                    ExpandStateHelper.refresh(listView);
                    adapter.notifyDataSetChanged();
                  } else {
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                  }
                  // Image loading for the fetched comments runs on its own thread after the rows
                  // are built.
                  new Thread(new CommentImageLoader(CommentFragment.this, comments)).start();
                } else {
                  // No comments any more: the old rows are hidden with the list.
                  listView.setVisibility(View.GONE);
                  emptyView.setVisibility(View.VISIBLE);
                }
              }
            });
          } else {
            runOnUi(new Runnable() {
              @Override
              public void run() {
                showToastRes(R.string.error);
              }
            });
          }
        }
      }).start();
    }
  }

  /**
   * Opens the editor with type 1 and this question's system and id. replyCommentId is passed as it
   * stands and is null for a top-level comment. The result returns to the host activity under
   * request code 2.
   */
  public void openEditor() {
    Intent intent = new Intent();
    intent.setClass(activity, EditActivity.class);
    intent.putExtra("type", 1);
    intent.putExtra("system", this.systemType);
    intent.putExtra("id", this.questionId);
    intent.putExtra("reply_comment_id", this.replyCommentId);
    intent.putExtra("content", "");
    activity.startActivityForResult(intent, 2);
  }

  /**
   * Clears the four parallel lists together on the calling thread, then posts the adapter refresh
   * to the UI thread, so this can be called from a worker.
   */
  public void resetList() {
    itemHeights.clear();
    itemTypes.clear();
    items.clear();
    checkedItems.clear();
    runOnUi(new Runnable() {
      @Override
      public void run() {
        if (adapter != null) {
          adapter.notifyDataSetChanged();
        }
      }
    });
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.comment_up_layout) {
      if (isLoggedIn()) {
        // The view's tag must be an Integer row index into items, or the cast fails.
        int position = (Integer) v.getTag();
        Comment comment = items.get(position);
        // The like toggle runs on its own thread with the row's comment.
        new Thread(new CommentLikeToggler(this, comment)).start();
      } else {
        openLogin();
      }
    } else if (id == R.id.comment_reply) {

      int position = (Integer) v.getTag();
      if (1 == itemTypes.get(position)) {
        // replyCommentId is set only for this openEditor call and is reset right after, so the
        // next plain comment goes out as a top-level comment.
        replyCommentId = items.get(position).commentId;
        openEditor();
        replyCommentId = null;
      } else if (itemTypes.get(position) == 0) {
        Intent intent = new Intent();
        // A reply row always directly follows its root row, so position - 1 gives the root
        // comment's id.
        intent.putExtra("comment_id", items.get(position - 1).commentId);
        intent.setClass(activity, CommentReplyDetailActivity.class);
        activity.startActivityForResult(intent, 2);
      } else {
        // Any other type, which is the -1 "more" row, opens the full comment list for this
        // question.
        Intent intent = new Intent();
        intent.putExtra("system", systemType);
        intent.putExtra("question_title", questionTitle);
        intent.putExtra("id", questionId);
        intent.setClass(activity, CommentDetailActivity.class);
        activity.startActivityForResult(intent, 2);
      }

    }
  }
}

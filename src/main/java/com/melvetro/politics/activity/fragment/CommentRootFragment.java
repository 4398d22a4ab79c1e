/*
 * Shows a paged list of root comments with load-more. onCreateView wires the refresh layout to a
 * CommentRootLoadMoreListener and sets currentPage to 1. loadPage runs a LoadPageTask on a new
 * thread, which posts an ApplyPageResultTask or a ShowLoadErrorTask back to the UI thread.
 * comments and totalCount are written by ApplyPageResultTask, not by this class.
 */
package com.melvetro.politics.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.base.BaseFragment;
import com.dorvavan.ui.widget.RefreshLayoutListView;

import app.exam.ui.CommentRootLoadMoreListener;

import comment.CommentPair;

import java.util.ArrayList;

public class CommentRootFragment extends BaseFragment implements View.OnClickListener {
  public View rootView;
  public TextView emptyView;
  public RefreshLayoutListView refreshLayout;
  public ListView listView;

  /**
   * 评论
   */
  public ArrayList<CommentPair> comments;

  /**
   * Reset to 1 on each view creation and not advanced in this class.
   */
  public int currentPage;
  /**
   * Set only from the page-1 result and compared with comments.size() to decide whether load-more
   * stays on.
   */
  public int totalCount;

  public static final int NONE = 0;

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_comment_root, container, false);
    }

    emptyView = rootView.findViewById(R.id.empty_text);
    refreshLayout = rootView.findViewById(R.id.lay_refresh);
    refreshLayout.init(new CommentRootLoadMoreListener(this));
    refreshLayout.setEnableLoadMore(true);
    listView = refreshLayout.getListView();

    currentPage = 1;
    // always fails with a NullPointerException
    throw null;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  /**
   * Each call starts its own thread and nothing orders the calls, so two pages requested close
   * together can be applied in either order.
   */
  public void loadPage(int page) {
    if (!"".equals(null)) {
      new Thread(new LoadPageTask(this, page)).start();
    }
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    // Liking requires a login. Without one, the login screen opens instead.
    if (id == R.id.comment_like) {
      if (isLoggedIn()) {
        int position = (Integer) v.getTag();
        // always fails with a NullPointerException
        throw null;
      } else {
        openLogin();
      }
    } else if (id == R.id.comment_reply) {
      int position = (Integer) v.getTag();
      // always fails with a NullPointerException
      throw null;
    }
  }
}

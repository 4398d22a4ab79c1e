/*
 * Refreshes the counters of the post last opened from the list. It fetches fragment.openedItemId,
 * copies the like state and three counts into the list entry with the same postId, then posts an
 * adapter refresh to the UI thread.
 */
package app.exam.ui;

import android.widget.BaseAdapter;

import com.melvetro.politics.activity.fragment.InvitationFragment;

import app.exam.api.DataResult;
import app.post.Post;
import app.post.PostApi;

/**
 * Refetches one post and copies its counters into the matching list item, then refreshes the
 * adapter on the UI thread.
 */
public final class InvitationPostRefresher implements Runnable {
  public final InvitationFragment fragment;
  
  public InvitationPostRefresher(InvitationFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public void run() {
    PostApi postApi = new PostApi();
    DataResult result = postApi.fetchPost(
        fragment.openedItemId, 0);
    if (!result.isSuccess()) {
      return;
    }
    // The result's data is cast to Post, and the four fields copied below are the only ones
    // changed.
    Post post = (Post) result.data;
    // Only the first item with an equal postId is updated. If nothing matches, the list stays as
    // is but the adapter is still notified.
    for (Post item : fragment.posts) {
      // item.postId is dereferenced, so every list entry needs a non-null postId.
      if (item.postId.equals(post.postId)) {
        item.upState = post.upState;
        item.upCount = post.upCount;
        item.commentCount = post.commentCount;
        item.viewCount = post.viewCount;
        break;
      }
    }
    fragment.runOnUi(new Runnable() {
      @Override
      public void run() {
        BaseAdapter adapter = fragment.postAdapter;
        // The adapter may not exist yet, so a null adapter is skipped.
        if (adapter != null) {
          adapter.notifyDataSetChanged();
        }
      }
    });
  }
}

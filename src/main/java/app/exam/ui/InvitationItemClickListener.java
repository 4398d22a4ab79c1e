/*
 * Item click listener for the InvitationFragment list that opens InvitationDetail2Activity for the
 * tapped article or post.
 */
package app.exam.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.melvetro.politics.activity.InvitationDetail2Activity;
import com.melvetro.politics.activity.fragment.InvitationFragment;

public final class InvitationItemClickListener implements AdapterView.OnItemClickListener {
    public final InvitationFragment fragment;

    public InvitationItemClickListener(InvitationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // With tabType 1 the row is looked up in articles and sent as kind 1. Any other tab uses
        // posts and kind 2. The position indexes the chosen list directly.
        if (this.fragment.tabType == 1) {
            // pendingTab and openedItemId are kept on the fragment as well as in the intent, and
            // InvitationRefresher later reads openedItemId to refetch this article.
            this.fragment.pendingTab = 1;
            this.fragment.openedItemId = this.fragment.articles.get(position).articleId;
        } else {
            this.fragment.pendingTab = 2;
            this.fragment.openedItemId = this.fragment.posts.get(position).postId;
        }
        intent.putExtra("kind", this.fragment.pendingTab);
        intent.putExtra("id", this.fragment.openedItemId);
        intent.setClass(this.fragment.activity, InvitationDetail2Activity.class);
        // Starting from the fragment with request code 22 routes the result back to the fragment's
        // onActivityResult.
        this.fragment.startActivityForResult(intent, 22);
    }
}

package app.exam.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.melvetro.politics.activity.InvitationDetail2Activity;
import com.melvetro.politics.activity.fragment.InvitationFragment;

/**
 * Opens the detail screen for the tapped row of whichever list tab is showing. The position must
 * index the list that belongs to the current tab.
 */
public final class InvitationItemClickListener implements AdapterView.OnItemClickListener {
    public final InvitationFragment fragment;

    public InvitationItemClickListener(InvitationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Context context;
        Class cls;
        Intent intent = new Intent();
        InvitationFragment f = this.fragment;
        // Tab type 1 reads from articles and any other value reads from posts. The kind and id are
        // stored on the fragment first, and the intent then reads them back.
        if (f.tabType == 1) {
            f.pendingTab = 1;
            f.openedItemId = f.articles.get(position).articleId;
        } else {
            f.pendingTab = 2;
            f.openedItemId = f.posts.get(position).postId;
        }
        intent.putExtra("kind", this.fragment.pendingTab);
        intent.putExtra("id", this.fragment.openedItemId);
        context = this.fragment.activity;
        cls = InvitationDetail2Activity.class;
        intent.setClass(context, cls);
        // Started from the fragment, so its result arrives there with request code 22.
        this.fragment.startActivityForResult(intent, 22);
    }
}

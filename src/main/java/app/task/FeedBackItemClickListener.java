package app.task;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import android.app.Activity;

import com.dorvavan.bussiness.common.FeedBackBean;
import com.melvetro.politics.activity.FeedBackDetailActivity;

/**
 * Opens the detail screen for the tapped feedback and copies its fields into extras. Serves both
 * feedback lists; the item comes from the list's adapter.
 */
public final class FeedBackItemClickListener implements AdapterView.OnItemClickListener {
    public final Activity activity;

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long itemId) {
        FeedBackBean feedback = (FeedBackBean) adapterView.getItemAtPosition(position);
        Intent intent = new Intent();
        intent.setClass(activity, FeedBackDetailActivity.class);
        intent.putExtra("system", feedback.getSystem());
        intent.putExtra("status", feedback.getStatus());
        intent.putExtra("question_id", feedback.getQuestion_id());
        intent.putExtra("content", feedback.getContent());
        intent.putExtra("reply", feedback.getReply_content());
        // The qq field is sent under "contact" and the reply content under "reply", so the detail
        // screen must read those keys.
        intent.putExtra("contact", feedback.getQq());
        activity.startActivity(intent);
    }

    public FeedBackItemClickListener(Activity activity) {
        this.activity = activity;
    }
}

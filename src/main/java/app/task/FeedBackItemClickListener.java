package app.task;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.melvetro.politics.activity.FeedBackDetailActivity;
import com.melvetro.politics.activity.FeedBackFunctionListActivity;

/**
 * Opens the detail screen for the tapped feedback and copies its fields into extras. The position
 * indexes the activity's feedbacks list directly.
 */
public final class FeedBackItemClickListener implements AdapterView.OnItemClickListener {
    public final FeedBackFunctionListActivity activity;

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long itemId) {
        Intent intent = new Intent();
        intent.setClass(activity, FeedBackDetailActivity.class);
        intent.putExtra("system", activity.feedbacks.get(position).getSystem());
        intent.putExtra("status", activity.feedbacks.get(position).getStatus());
        intent.putExtra("question_id", activity.feedbacks.get(position).getQuestion_id());
        intent.putExtra("content", activity.feedbacks.get(position).getContent());
        intent.putExtra("reply", activity.feedbacks.get(position).getReply_content());
        // The qq field is sent under "contact" and the reply content under "reply", so the detail
        // screen must read those keys.
        intent.putExtra("contact", activity.feedbacks.get(position).getQq());
        activity.startActivity(intent);
    }

    public FeedBackItemClickListener(FeedBackFunctionListActivity activity) {
        this.activity = activity;
    }
}

/*
 * Opens FeedBackActivity from the feedback function list with the int extra system set to 100. It
 * starts the activity for a result under request code 1, so the list activity receives the outcome
 * under that code.
 */
package app.task;

import android.content.Intent;
import android.view.View;

import com.melvetro.politics.activity.FeedBackActivity;
import com.melvetro.politics.activity.FeedBackFunctionListActivity;

public final class FeedBackOpenClickListener implements View.OnClickListener {
    public final FeedBackFunctionListActivity activity;

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(activity, FeedBackActivity.class);
        // This is an int extra, so the receiving screen has to read it as an int.
        intent.putExtra("system", 100);
        activity.startActivityForResult(intent, 1);
    }

    public FeedBackOpenClickListener(FeedBackFunctionListActivity activity) {
        this.activity = activity;
    }
}

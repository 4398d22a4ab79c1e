package app.task;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.smssdk.R;

import com.melvetro.politics.activity.FeedBackListActivity;

/**
 * Reads feedbacks from the activity on every call, so changes made there appear once the list
 * rebinds.
 */
public final class FeedBackListAdapter extends BaseAdapter {
    public final FeedBackListActivity activity;

    public FeedBackListAdapter(FeedBackListActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        return this.activity.feedbacks.size();
    }

    @Override // android.widget.Adapter
    public final Object getItem(int i) {
        return this.activity.feedbacks.get(i);
    }

    @Override // android.widget.Adapter
    public final long getItemId(int i) {
        return i;
    }

    @Override // android.widget.Adapter
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // Rows are recycled without a holder, so each child view is looked up again on every bind.
        if (view == null) {
            view = LayoutInflater.from(this.activity).inflate(R.layout.item_feedback, null);
        }
        ((TextView) view.findViewById(R.id.question_title)).setText(this.activity.feedbacks.get(i).getQuestion_title());
        TextView textView = (TextView) view.findViewById(R.id.user_label);
        Button button = (Button) view.findViewById(R.id.deal_status);
        TextView textView2 = (TextView) view.findViewById(R.id.reply);
        // Status 1 means an official reply exists: the row shows the reply label and reply text.
        // Any other status shows the user's own question.
        if (1 == this.activity.feedbacks.get(i).getStatus()) {
            textView.setText("官方回复：");
            button.setText("已解决");
            button.setTextColor(this.activity.getResources().getColor(R.color.text_solved));
            button.setBackground(this.activity.getDrawable(R.drawable.feedback_finish));
            textView2.setText(this.activity.feedbacks.get(i).getReply_content());
        } else {
            textView.setText("我的问题：");
            button.setText("待解决");
            button.setTextColor(this.activity.getResources().getColor(R.color.text_unsolved));
            button.setBackground(this.activity.getDrawable(R.drawable.feedback_not_finish));
            textView2.setText(this.activity.feedbacks.get(i).getContent());
        }
        TextView textView3 = (TextView) view.findViewById(R.id.source_label);
        int system = this.activity.feedbacks.get(i).getSystem();
        // For system values other than 1, 2 or 3 the label is left untouched, so a recycled row
        // keeps its earlier text.
        if (system == 1) {
            textView3.setText("真题");
        } else if (system == 2) {
            textView3.setText("习题");
        } else if (system == 3) {
            textView3.setText("冲刺卷");
        }
        TextView textView4 = (TextView) view.findViewById(R.id.time);
        // The time follows the same status rule: reply time when status is 1, creation time
        // otherwise.
        if (1 == this.activity.feedbacks.get(i).getStatus()) {
            textView4.setText(this.activity.feedbacks.get(i).getReply_time());
        } else {
            textView4.setText(this.activity.feedbacks.get(i).getCreate_time());
        }
        return view;
    }
}

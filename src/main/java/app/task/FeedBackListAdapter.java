/*
 * Renders the activity's feedbacks list, one item_feedback row each, looking views up by id on
 * every call instead of through a holder. Status 1 marks an item as answered: the row shows the
 * official-reply label, a solved button with its colour and background, the reply text and the
 * reply time. Any other status shows the user's own question label, a pending button, the original
 * content and the creation time.
 */
package app.task;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.melvetro.politics.R;

import com.melvetro.politics.activity.FeedBackListActivity;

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
    public final Object getItem(int position) {
        return this.activity.feedbacks.get(position);
    }

    @Override // android.widget.Adapter
    public final long getItemId(int position) {
        return position;
    }

    @Override // android.widget.Adapter
    public final View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Rows are inflated only when none is recycled; a reused row is refilled field by
            // field below.
            view = LayoutInflater.from(this.activity).inflate(R.layout.item_feedback, null);
        }
        ((TextView) view.findViewById(R.id.question_title)).setText(this.activity.feedbacks.get(position).getQuestion_title());
        TextView userLabelView = (TextView) view.findViewById(R.id.user_label);
        Button button = (Button) view.findViewById(R.id.deal_status);
        TextView contentView = (TextView) view.findViewById(R.id.reply);
        // Only exactly 1 counts as answered, so 0, 2 or any other value falls into the pending
        // branch; the time below uses the same rule.
        if (1 == this.activity.feedbacks.get(position).getStatus()) {
            userLabelView.setText("官方回复：");
            button.setText("已解决");
            button.setTextColor(this.activity.getResources().getColor(R.color.text_solved));
            button.setBackground(this.activity.getDrawable(R.drawable.feedback_finish));
            contentView.setText(this.activity.feedbacks.get(position).getReply_content());
        } else {
            userLabelView.setText("我的问题：");
            button.setText("待解决");
            button.setTextColor(this.activity.getResources().getColor(R.color.text_unsolved));
            button.setBackground(this.activity.getDrawable(R.drawable.feedback_not_finish));
            contentView.setText(this.activity.feedbacks.get(position).getContent());
        }
        TextView sourceLabelView = (TextView) view.findViewById(R.id.source_label);
        // system picks the source label: 1, 2 and 3 each set a text, and any other value leaves
        // the label as it was, which on a reused row is text from an earlier item.
        int system = this.activity.feedbacks.get(position).getSystem();
        if (system == 1) {
            sourceLabelView.setText("真题");
        } else if (system == 2) {
            sourceLabelView.setText("习题");
        } else if (system == 3) {
            sourceLabelView.setText("冲刺卷");
        }
        TextView timeView = (TextView) view.findViewById(R.id.time);
        if (1 == this.activity.feedbacks.get(position).getStatus()) {
            timeView.setText(this.activity.feedbacks.get(position).getReply_time());
        } else {
            timeView.setText(this.activity.feedbacks.get(position).getCreate_time());
        }
        return view;
    }
}

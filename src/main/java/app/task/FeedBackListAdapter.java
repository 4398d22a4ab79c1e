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
        return (long) i;
    }

    @Override // android.widget.Adapter
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // Rows are recycled without a holder, so each child view is looked up again on every bind.
        if (view == null) {
            view = LayoutInflater.from(this.activity).inflate(2131493012, null);
        }
        ((TextView) view.findViewById(2131296771)).setText(this.activity.feedbacks.get(i).getQuestion_title());
        TextView textView = (TextView) view.findViewById(2131297003);
        Button button = (Button) view.findViewById(2131296468);
        TextView textView2 = (TextView) view.findViewById(2131296778);
        // Status 1 means an official reply exists: the row shows the reply label and reply text.
        // Any other status shows the user's own question.
        if (1 == this.activity.feedbacks.get(i).getStatus()) {
            textView.setText("官方回复：");
            button.setText("已解决");
            button.setTextColor(this.activity.getResources().getColor(2131099705));
            button.setBackground(this.activity.getDrawable(2131230906));
            textView2.setText(this.activity.feedbacks.get(i).getReply_content());
        } else {
            textView.setText("我的问题：");
            button.setText("待解决");
            button.setTextColor(this.activity.getResources().getColor(2131099738));
            button.setBackground(this.activity.getDrawable(2131230908));
            textView2.setText(this.activity.feedbacks.get(i).getContent());
        }
        TextView textView3 = (TextView) view.findViewById(2131296866);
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

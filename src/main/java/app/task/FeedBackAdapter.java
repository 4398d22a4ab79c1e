/*
 * Fills a list view from the activity's feedback list, one recycled message_item row per entry.
 * Status 1 marks an entry as answered: the row shows the official reply, its reply time and a
 * resolved button in the answer_right_text colour. Any other status shows the user's own content,
 * its creation time and a pending button in the answer_wrong_text colour.
 */
package app.task;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.FeedBackFunctionListActivity;

public final class FeedBackAdapter extends BaseAdapter {

  public final FeedBackFunctionListActivity activity;

  @Override
  public int getCount() {
    // Count and items are read from the activity's list on each call, so the adapter keeps no
    // copy.
    return activity.feedbacks.size();
  }

  @Override
  public Object getItem(int position) {
    return activity.feedbacks.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // Inflated without a parent when nothing is recycled; every field below is rewritten, so no
    // state carries over between positions.
    if (convertView == null) {
      convertView = LayoutInflater.from(activity).inflate(
              R.layout.message_item, null);
    }

    TextView kindView = convertView.findViewById(R.id.add);
    kindView.setText("功能反馈");

    TextView labelView = convertView.findViewById(R.id.item2);
    Button button = convertView.findViewById(R.id.details_content);

    TextView contentView = convertView.findViewById(R.id.item);
    // Both branches set the label, button text, colour, background and content, because a recycled
    // row may have been filled for the other status.
    if (1 == activity.feedbacks.get(position).getStatus()){
      labelView.setText("官方回复：");
      button.setText("已解决");
      button.setTextColor(activity.getResources().getColor(
              R.color.answer_right_text));
      button.setBackground(activity.getDrawable(R.drawable.bg_button1));
      contentView.setText(activity.feedbacks.get(position).getReply_content());

    }else {
      labelView.setText("我的问题：");
      button.setText("待解决");
      button.setTextColor(activity.getResources().getColor(
              R.color.answer_wrong_text));
      button.setBackground(activity.getDrawable(R.drawable.bg_button3));
      contentView.setText(activity.feedbacks.get(position).getContent());
    }

    TextView titleView = convertView.findViewById(R.id.title);
    titleView.setText("功能反馈");

    TextView time = convertView.findViewById(R.id.time);

    if (1 == activity.feedbacks.get(position).getStatus()
    ){
      time.setText(activity.feedbacks.get(position).getReply_time());
    }else{
      time.setText(activity.feedbacks.get(position).getCreate_time());
    }
    return convertView;
  }

  public FeedBackAdapter(FeedBackFunctionListActivity activity) {
    super();
    this.activity = activity;
  }
}

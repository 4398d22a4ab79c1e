/*
 * Backs the income list of MyIncomeActivity, reading rows from the activity's incomeList and icons
 * from its bitmaps at the same position. Rows reuse recycled views through an InfoViewHolder
 * stored as the view's tag. Each entry's type picks the amount colour and whether a status footer
 * is shown.
 */
package app.task;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.ui.adapter.InfoViewHolder;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.MyIncomeActivity;

public final class MyIncomeAdapter extends BaseAdapter {
    public final MyIncomeActivity activity;

    public MyIncomeAdapter(MyIncomeActivity activity) { this.activity = activity; }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        InfoViewHolder h;
        // A view is inflated and tagged with its holder only when none is passed in, so every view
        // this adapter hands out carries the tag read back below.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_fans, null);
            h = new InfoViewHolder(convertView);
            convertView.setTag(h);
        } else h = (InfoViewHolder) convertView.getTag();

        // Null slots clear the icon; IncomeIconLoadTask fills them later and refreshes the list.
        h.iconView.setImageBitmap(activity.bitmaps.get(position));

        h.titleView.setText(activity.incomeList.get(position).nickname);
        h.subtitleView.setText(activity.incomeList.get(position).desc);
        h.timeView.setText(activity.incomeList.get(position).createTime);
        h.valueView.setText(activity.incomeList.get(position).fee);
        // Type "1" uses the income colour with a footer, "2" uses the spend colour with no footer,
        // and any other value, null included, uses the contribute colour with a footer.
        if ("1".equals(activity.incomeList.get(position).type)) {
            h.valueView.setTextColor(activity.getResources().getColor(R.color.text_income));
            // Every branch sets the footer's visibility, because a recycled row may still have the
            // footer hidden from a type "2" entry.
            h.footerView.setVisibility(View.VISIBLE);
            h.footerView.setText(activity.incomeList.get(position).statusDesc);
        } else if ("2".equals(activity.incomeList.get(position).type)) {
            h.valueView.setTextColor(activity.getResources().getColor(R.color.text_spend));
            h.footerView.setVisibility(View.GONE);
        } else {
            h.valueView.setTextColor(activity.getResources().getColor(R.color.text_contribute));
            h.footerView.setVisibility(View.VISIBLE);
            h.footerView.setText(activity.incomeList.get(position).statusDesc);
        }
        return convertView;
    }

    @Override
    public final int getCount() { return activity.incomeList.size(); }

    @Override
    public final Object getItem(int position) { return activity.incomeList.get(position); }

    @Override
    public final long getItemId(int position) { return position; }
}

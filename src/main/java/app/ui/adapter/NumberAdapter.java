/*
 * Shows one round label per Integer in the list, numbered from 1 by position, with a background
 * chosen by the integer's value. getView reuses rows through a LabelHolder stored as the tag. On
 * every bind it resets both the text color and the background, so a recycled row never keeps the
 * look of the item it showed before.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.net.StringHelper;

import com.melvetro.politics.R;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter showing numbered labels whose background depends on each item's state value.
 */
public final class NumberAdapter extends BaseAdapter {
    public Context mContext;
    public List<Integer> mItems = new ArrayList();

    public NumberAdapter(Context context, List<Integer> items) {
        mContext = context;
        // The given list replaces the empty default and is kept by reference; a null argument
        // makes getCount throw NullPointerException.
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup root) {
        LabelHolder holder;
        View convertview = convertView;
        if (null == convertView) {
            convertview = LayoutInflater.from(mContext).inflate(R.layout.item_number, null);
            holder = new LabelHolder();
            holder.label = convertview.findViewById(R.id.number_label);
            convertview.setTag(holder);
        } else {
            holder = (LabelHolder) convertview.getTag();
        }
        // White text is set first and overridden only in the fallback branch. This way a row
        // recycled from a 1, 2 or 99 item gets the default color back when it shows a plain item.
        holder.label.setTextColor(mContext.getResources().getColor(R.color.white));
        // Each element is unboxed for the comparison, so a null element throws
        // NullPointerException. A value of 1 selects the _right drawable, 2 the _wrong drawable
        // and 99 the _done drawable. Any other value, such as 0, gets the plain circle with
        // default-colored text.
        if (mItems.get(position) == 1) {
            holder.label.setBackground(mContext.getDrawable(R.drawable.btn_choice_circle_right));
        } else if (mItems.get(position) == 2) {
            holder.label.setBackground(mContext.getDrawable(R.drawable.btn_choice_circle_wrong));
        } else if (mItems.get(position) == 99) {
            holder.label.setBackground(mContext.getDrawable(R.drawable.btn_choice_circle_done));
        } else {
            holder.label.setBackground(mContext.getDrawable(R.drawable.btn_choice_circle));
            holder.label.setTextColor(mContext.getResources().getColor(R.color.text_default));
        }
        // The label is the 1-based position: position 0 shows "1" and position 9 shows "10".
        StringBuilder builder = StringHelper.newBuilder("");
        builder.append(position + 1);
        holder.label.setText(builder.toString());
        return convertview;
    }

    /**
     * ViewHolder caching the index label reference.
     */
    public static final class LabelHolder {
        public TextView label;
    }
}

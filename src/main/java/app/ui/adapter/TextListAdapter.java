/*
 * Lists PreExamItem objects with one TextView per row showing each item's preTitle. A row is
 * inflated only when no recycled view is given. The TextView itself is stored as the row's tag, so
 * recycled rows skip findViewById.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.exam.api.PreExamItem;

import com.melvetro.politics.R;
import java.util.ArrayList;

/**
 * Adapter showing one line of text per item.
 */
public final class TextListAdapter extends BaseAdapter {
    public Context mContext;
    /**
     * Kept by reference, so changes to this list show only after notifyDataSetChanged, and a null
     * list makes getCount throw.
     */
    public ArrayList<PreExamItem> mItems;

    public TextListAdapter(Context context, ArrayList<PreExamItem> items) {
        mItems = items;
        mContext = context;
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
    public View getView(int position, View convertView, ViewGroup root) {
        View row = convertView;
        TextView label;
        if (null == row) {
            View inflated = LayoutInflater.from(mContext).inflate(R.layout.item_text, null);
            label = (TextView) inflated.findViewById(R.id.tv_label);
            // The tag is the TextView itself, not a holder, so getTag is cast straight to
            // TextView. Any other object set as this row's tag would make that cast fail on reuse.
            inflated.setTag(label);
            row = inflated;
        } else {
            label = (TextView) row.getTag();
        }
        label.setText(mItems.get(position).preTitle);
        return row;

    }
}

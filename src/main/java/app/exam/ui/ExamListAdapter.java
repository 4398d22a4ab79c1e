/*
 * Backs the exam list with fragment.questions, reading that list on every call rather than holding
 * its own. Row ids are the positions.
 */
package app.exam.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.ui.adapter.HeaderViewHolder;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.fragment.ExamFragment;

public final class ExamListAdapter extends BaseAdapter {

    public final ExamFragment fragment;

    public ExamListAdapter(ExamFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int getCount() {
        return fragment.questions.size();
    }

    @Override
    public final Object getItem(int position) {
        return fragment.questions.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        // Rows are recycled: a row is inflated only when there is no convertView, and its
        // HeaderViewHolder is kept in the view tag for reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(fragment.activity).inflate(R.layout.item_exam_list, null);
            holder = new HeaderViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        holder.titleView.setText(fragment.questions.get(position).questionTitle);
        // The subtitle is the same literal for every row; only the title comes from the item.
        holder.subtitleView.setText("38题");
        return convertView;
    }
}

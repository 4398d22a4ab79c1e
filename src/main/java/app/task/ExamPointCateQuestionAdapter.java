/*
 * Adapter for the key-point tab, built on the same item layout and HeaderViewHolder as the
 * favourites adapter. It shows each category's chapterName as the title and questionCount plus "题"
 * as the subtitle. The list is read from activity.categories on every call, so replacing that list
 * only shows after notifyDataSetChanged.
 */
package app.task;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.ExamPointCateActivity;

import app.ui.adapter.HeaderViewHolder;

/**
 * Rows of the key-point tab: each category with its number of points. ExamPointCateFavoriteAdapter
 * shows the same categories with their favourite counts.
 */
public final class ExamPointCateQuestionAdapter extends BaseAdapter {
    public final ExamPointCateActivity activity;

    public ExamPointCateQuestionAdapter(ExamPointCateActivity activity) {
        this.activity = activity;
    }

    public final int getCount() {
        return activity.categories.size();
    }

    public final Object getItem(int position) {
        return activity.categories.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    /**
     * Only a null convertView is inflated; recycled rows get their holder back from the view tag.
     * Both texts are reset on each call so reused rows drop the old category.
     */
    public final View getView(int position, View convertView, final ViewGroup parent) {
        HeaderViewHolder headerViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.activity_exam_point_cate_item, null);
            headerViewHolder = new HeaderViewHolder(convertView);
            convertView.setTag(headerViewHolder);
        } else {
            headerViewHolder = (HeaderViewHolder) convertView.getTag();
        }
        headerViewHolder.titleView.setText(activity.categories.get(position).chapterName);
        // For example, a questionCount of 30 shows as "30题".
        headerViewHolder.subtitleView.setText(activity.categories.get(position).questionCount + "题");
        return convertView;
    }
}

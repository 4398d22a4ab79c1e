/*
 * Adapter for the favourites tab of the category screen, with one row per entry of
 * activity.categories. Each row pairs the chapter name with favoriteCount and uses the same item
 * layout and holder as ExamPointCateQuestionAdapter. The adapter keeps no copy of the list.
 */
package app.task;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.ui.adapter.HeaderViewHolder;
import com.melvetro.politics.R;
import com.melvetro.politics.activity.ExamPointCateActivity;

/**
 * Reads the activity's categories each time, so after that list is replaced the view must be told
 * to refresh.
 */
public final class ExamPointCateFavoriteAdapter extends BaseAdapter {
    public final ExamPointCateActivity activity;

    public final int getCount() {
        return activity.categories.size();
    }

    public final Object getItem(int position) {
        return activity.categories.get(position);
    }

    public final long getItemId(int position) {
        // The position doubles as the id, so ids follow row order and are not stable when the list
        // changes.
        return position;
    }

    /**
     * Reuses recycled rows through the holder stored in the view tag. A row without that tag would
     * fail the cast.
     */
    public final View getView(int position, View convertView, final ViewGroup parent) {
        HeaderViewHolder headerViewHolder;
        if (convertView == null) {
            // Inflating with a null parent means the list supplies the row's layout parameters
            // rather than the XML root.
            convertView = LayoutInflater.from(activity).inflate(R.layout.activity_exam_point_cate_item, null);
            headerViewHolder = new HeaderViewHolder(convertView);
            convertView.setTag(headerViewHolder);
        } else {
            headerViewHolder = (HeaderViewHolder) convertView.getTag();
        }
        // Both texts are set on every call, so a recycled row never keeps the previous category's
        // name or count.
        headerViewHolder.titleView.setText(activity.categories.get(position).chapterName);
        // The count is favoriteCount followed by "题", e.g. 12 gives "12题". A count missing from
        // the reply shows as "-1题".
        headerViewHolder.subtitleView.setText(activity.categories.get(position).favoriteCount + "题");
        return convertView;
    }

    public ExamPointCateFavoriteAdapter(ExamPointCateActivity activity) {
        super();
        this.activity = activity;
    }
}

/*
 * Opens ExamPointActivity in favourite mode for the tapped category. It passes the category's
 * chapterKey as point_cate_id, its chapterName as title and a starting index of 0.
 */
package app.task;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.melvetro.politics.activity.ExamPointActivity;
import com.melvetro.politics.activity.ExamPointCateActivity;

/**
 * Tap on a category of the favourites tab (rows of ExamPointCateFavoriteAdapter, favourite counts):
 * opens the category's favourite points. Categories without favourites ignore clicks.
 */
public final class ExamPointCateClickListener implements AdapterView.OnItemClickListener {
    public final ExamPointCateActivity activity;

    public ExamPointCateClickListener(ExamPointCateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is used directly as an index into activity.categories, which holds only while
        // the rows match that list one to one. A favoriteCount of 0 or below means nothing is
        // started.
        if (activity.categories.get(position).favoriteCount > 0) {
            Intent intent = new Intent();
            intent.setClass(activity, ExamPointActivity.class);
            intent.putExtra("kind", "favorite");
            intent.putExtra("point_cate_id", activity.categories.get(position).chapterKey);
            intent.putExtra("title", activity.categories.get(position).chapterName);
            intent.putExtra("index", 0);
            // Request code 1 reloads the categories (favourite counts) on return.
            activity.startActivityForResult(intent, 1);
        }
    }
}

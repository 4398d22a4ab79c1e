/*
 * Backs a list view with a caller-supplied list of ChapterQuestion objects, one item_exam_year row
 * per element. Rows are recycled: a new row gets a HeaderViewHolder stored as its tag, and a
 * reused row reads that tag back, so every view passed in must have come from this adapter.
 */
package app.task;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.ui.adapter.HeaderViewHolder;

import android.app.Activity;

import app.exam.api.ChapterQuestion;

import com.melvetro.politics.R;
import java.util.ArrayList;

/**
 * Lists favorite or error questions: the question title, plus markedCount followed by "题". Used by
 * the past-exam and the mock-exam favorite/error screens.
 */
public final class ExamFavoriteAdapter extends BaseAdapter {
    public final Activity activity;
    /**
     * Raw list; getView casts each element to ChapterQuestion, so it must hold only those.
     */
    public final ArrayList items;

    public ExamFavoriteAdapter(Activity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        return this.items.size();
    }

    @Override // android.widget.Adapter
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override // android.widget.Adapter
    public final long getItemId(int position) {
        // The row position doubles as the id.
        return position;
    }

    @Override // android.widget.Adapter
    public final View getView(int position, View view, ViewGroup viewGroup) {
        HeaderViewHolder headerViewHolder;
        if (view == null) {
            // Inflated with a null root, so nothing is attached here; the list view adds the
            // returned row.
            view = LayoutInflater.from(this.activity).inflate(R.layout.item_exam_year, null);
            headerViewHolder = new HeaderViewHolder(view);
            view.setTag(headerViewHolder);
        } else {
            headerViewHolder = (HeaderViewHolder) view.getTag();
        }
        headerViewHolder.titleView.setText(((ChapterQuestion) this.items.get(position)).questionTitle);
        // For example, a markedCount of 7 is shown as 7题.
        headerViewHolder.subtitleView.setText(((ChapterQuestion) this.items.get(position)).markedCount + "题");
        return view;
    }
}

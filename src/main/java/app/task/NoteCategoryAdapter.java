/*
 * Feeds a list view with note categories, where each row shows a ChapterQuestion's title and its
 * question count. Rows are built from the item_my_note_category layout, and each one reuses its
 * HeaderViewHolder through the view tag.
 */
package app.task;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.exam.api.ChapterQuestion;
import app.ui.adapter.HeaderViewHolder;
import com.melvetro.politics.R;
import com.melvetro.politics.activity.MyNoteActivity;

import java.util.ArrayList;

public final class NoteCategoryAdapter extends BaseAdapter {

    /**
     * Untyped list. getView casts every element to ChapterQuestion, so other element types fail
     * there.
     */
    public final ArrayList notes;

    public final MyNoteActivity activity;

    /**
     * Keeps the caller's list reference rather than a copy, so a click listener built on the same
     * list resolves the same positions. A null list fails on the first getCount.
     */
    public NoteCategoryAdapter(MyNoteActivity activity, ArrayList notes) {
        this.activity = activity;
        this.notes = notes;
    }

    @Override
    public final int getCount() {
        return this.notes.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.notes.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The row position doubles as the id, so an id stays tied to an item only while the list
        // order is unchanged.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        HeaderViewHolder holder;
        // Views are recycled, and a holder is made once per inflated view and kept in its tag.
        if (null == v) {
            v = View.inflate(activity, R.layout.item_my_note_category, null);
            holder = new HeaderViewHolder(v);
            v.setTag(holder);
        }else {
            holder = (HeaderViewHolder) v.getTag();
        }
        // The cast is made without a check, so position must lie within the list that getCount
        // reported.
        ChapterQuestion question = (ChapterQuestion) notes.get(position);
        holder.titleView.setText(question.questionTitle);
        // questionTotal is shown with the 题 suffix, e.g. 12 becomes "12题".
        holder.subtitleView.setText(question.questionTotal + "题");
        return v;
    }
}

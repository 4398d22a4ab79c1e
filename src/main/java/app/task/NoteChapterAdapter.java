/*
 * Adapts a list of TopChapter entries for the note screen's chapter list, showing each chapter's
 * name and question count in the activity_mynote_item layout. Rows are recycled, and each inflated
 * row keeps its HeaderViewHolder in its tag, so later binds skip the view lookups.
 */
package app.task;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.exam.api.TopChapter;
import app.ui.adapter.HeaderViewHolder;
import com.melvetro.politics.R;
import com.melvetro.politics.activity.MyNoteActivity;

import java.util.ArrayList;

/**
 * Lists TopChapter entries from the list given at construction. The reference is kept as is, so
 * later changes to that list show after a refresh.
 */
public final class NoteChapterAdapter extends BaseAdapter {
    public final MyNoteActivity activity;
    public final ArrayList items;

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int position) {
        return items.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, final ViewGroup parent) {
        HeaderViewHolder headerViewHolder;
        if (convertView == null) {
            // The row is inflated with no parent, so the root layout's own layout params are not
            // applied, and the list supplies them when it adds the row.
            convertView = View.inflate(activity, R.layout.activity_mynote_item, null);
            headerViewHolder = new HeaderViewHolder(convertView);
            convertView.setTag(headerViewHolder);
        } else {
            headerViewHolder = (HeaderViewHolder) convertView.getTag();
        }
        // The title is detail and the count is errorCode plus "题", e.g. 5 gives "5题". Items must
        // be TopChapter or the cast fails.
        headerViewHolder.titleView.setText(((TopChapter)items.get(position)).chapterName);
        headerViewHolder.subtitleView.setText(((TopChapter)items.get(position)).questionCount + "题");
        return convertView;
    }

    /**
     * Stores the list reference itself, so NoteChapterClickListener, when given the same list,
     * resolves the same TopChapter for a tapped row.
     */
    public NoteChapterAdapter(MyNoteActivity activity, ArrayList items) {
        super();
        this.activity = activity;
        this.items = items;
    }
}

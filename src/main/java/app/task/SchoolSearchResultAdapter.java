/*
 * List adapter that shows the name of each SchoolItem in a caller-supplied list, one
 * item_school_search row per element. Rows are recycled, but the title view is looked up by id on
 * every call.
 */
package app.task;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvetro.politics.R;

import com.melvetro.politics.activity.SchoolSearchResultActivity;

import app.model2.SchoolItem;

import java.util.ArrayList;

public final class SchoolSearchResultAdapter extends BaseAdapter {
    /**
     * Raw list whose elements getView casts to SchoolItem.
     */
    public final ArrayList items;
    public final SchoolSearchResultActivity activity;

    public SchoolSearchResultAdapter(SchoolSearchResultActivity schoolSearchResultActivity, ArrayList items) {
        this.activity = schoolSearchResultActivity;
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
        // The row position is returned as the id.
        return position;
    }

    @Override // android.widget.Adapter
    public final View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflated with a null root; the list view attaches the returned row.
            view = LayoutInflater.from(this.activity).inflate(R.layout.item_school_search, null);
        }
        ((TextView) view.findViewById(R.id.title)).setText(((SchoolItem) this.items.get(position)).name);
        return view;
    }
}

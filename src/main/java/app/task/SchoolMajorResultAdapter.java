package app.task;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.model2.Major;

import com.melvetro.politics.R;

import android.app.Activity;

/**
 * Lists Major titles from a list held by reference, so the caller's later changes show up after a
 * refresh. Used by the major list and the major search result screens.
 */
public final class SchoolMajorResultAdapter extends BaseAdapter {
    public final Activity activity;
    public final java.util.ArrayList items;

    public SchoolMajorResultAdapter(Activity activity, java.util.ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_school_major, null);
        // No holder is kept, so the view is looked up on every call.
        TextView t = (TextView) convertView.findViewById(R.id.title);
        // Every element of items must be a Major, or the cast fails.
        Major m = (Major) items.get(position);
        t.setText(m.title);
        return convertView;
    }

    @Override
    public final int getCount() { return items.size(); }

    @Override
    public final Object getItem(int position) { return items.get(position); }

    @Override
    public final long getItemId(int position) { return position; }
}

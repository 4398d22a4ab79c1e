/*
 * Shows schools as school_item rows, each displaying only the school's name, backed by the list
 * passed in at construction.
 */
package app.task;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.model2.SchoolItem;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.SchoolResultActivity;

import java.util.ArrayList;

public final class SchoolAdapter extends BaseAdapter {

  public final SchoolResultActivity activity;
  /**
   * The list is shared with the caller, so its later contents are what getCount and getView see;
   * every element must be a SchoolItem for getView's cast to succeed.
   */
  public final ArrayList items;

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The position doubles as the item id, so ids change if the list order changes.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = LayoutInflater.from(activity).inflate(
              R.layout.school_item, null);
    }
    // Rows are recycled, and only the name is set on each pass.
    TextView textView = convertView.findViewById(R.id.title);
    SchoolItem school = (SchoolItem) items.get(position);
    textView.setText(school.name);
    return convertView;
  }

  public SchoolAdapter(SchoolResultActivity activity, ArrayList items) {
    super();
    this.activity = activity;
    this.items = items;
  }
}

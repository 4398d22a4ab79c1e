/*
 * Supplies the province rows of the school area list to an AdapterView. Each row is the
 * school_item layout, and its title TextView shows one Province's name, taken in the order of the
 * items list.
 */
package app.task;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.model2.Province;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.SchoolProvinceActivity;

import java.util.ArrayList;

/**
 * Province names (Province.name) of the school area list, rows as in SchoolAdapter.
 */
public final class SchoolProvinceAdapter extends BaseAdapter {

  public final SchoolProvinceActivity activity;
  public final ArrayList<Province> items;

  public SchoolProvinceAdapter(SchoolProvinceActivity activity, ArrayList<Province> items) {
    this.activity = activity;
    // The list passed in is kept as it is, not copied, so the rows always follow its current
    // contents.
    this.items = items;
  }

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
    // The row position doubles as the id, so an id names a row only while the list keeps its
    // order.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // A recycled row is reused as it is, and only its title text is set again below, which covers
    // everything a row shows.
    if (convertView == null) {
      convertView = LayoutInflater.from(activity).inflate(R.layout.school_item, null);
    }
    TextView textView = convertView.findViewById(R.id.title);
    textView.setText(items.get(position).name);
    return convertView;
  }
}

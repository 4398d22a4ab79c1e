/*
 * Opens SchoolResultActivity for the province clicked in SchoolProvinceActivity's list, passing
 * the activity's type and the province's area id.
 */
package app.task;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.melvetro.politics.activity.SchoolProvinceActivity;
import com.melvetro.politics.activity.SchoolResultActivity;

public final class SchoolProvinceItemClickListener implements AdapterView.OnItemClickListener {
    public final SchoolProvinceActivity activity;

    public SchoolProvinceItemClickListener(SchoolProvinceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(activity, SchoolResultActivity.class);
        intent.putExtra("type", activity.type);
        // The click position indexes activity.provinces, so that list must follow the same order
        // as the displayed items.
        intent.putExtra("area_id", activity.provinces.get(position).areaId);
        // Request code 1 identifies this launch when the result comes back.
        activity.startActivityForResult(intent, 1);
    }
}

/*
 * Takes the Major at the tapped position from the search activity's results and hands it, with the
 * activity, to a MajorChoiceSaver run on a new thread, so the click handler returns at once.
 */
package app.task;

import android.view.View;
import android.widget.AdapterView;

import app.model2.Major;

import com.melvetro.politics.activity.SchoolMajorSearchResultActivity;

public final class SchoolMajorSearchItemClickListener implements AdapterView.OnItemClickListener {
    public final SchoolMajorSearchResultActivity activity;

    public SchoolMajorSearchItemClickListener(SchoolMajorSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SchoolMajorSearchResultActivity searchActivity = activity;
        Major item = searchActivity.results.get(position);
        new Thread(new MajorChoiceSaver(searchActivity, item)).start();
    }
}

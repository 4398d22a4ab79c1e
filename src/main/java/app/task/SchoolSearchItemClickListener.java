/*
 * On a tap, looks up the tapped school by position in the activity's schools list and saves it on
 * a new background thread, so the UI thread does not wait for the save.
 */
package app.task;

import android.view.View;
import android.widget.AdapterView;

import app.model2.SchoolItem;
import com.melvetro.politics.activity.SchoolSearchResultActivity;

/**
 * Tap on a found school: saves it to the profile (SchoolResultSaveTask), which closes this screen
 * with RESULT_OK so the school screens behind it close too.
 */
public final class SchoolSearchItemClickListener implements AdapterView.OnItemClickListener {
    public final SchoolSearchResultActivity activity;

    public SchoolSearchItemClickListener(SchoolSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long itemId) {
        // The position indexes schools directly, so that list must hold the same rows, in the same
        // order, as the list view shows.
        SchoolItem item = activity.schools.get(position);
        new Thread(new SchoolResultSaveTask(activity, activity.type, item)).start();
    }
}

/*
 * On an item tap, takes the school at that position and starts a new thread running
 * SchoolResultSaveTask with the activity's type, so the profile update runs off the UI thread.
 */
package app.task;

import android.view.View;
import android.widget.AdapterView;

import app.model2.SchoolItem;
import com.melvetro.politics.activity.SchoolResultActivity;

public final class SchoolResultItemClickListener implements AdapterView.OnItemClickListener {
    public final SchoolResultActivity activity;

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long itemId) {
        // The position indexes activity.schools directly, so that list must match the adapter's
        // order and count.
        SchoolItem item = activity.schools.get(position);
        new Thread(new SchoolResultSaveTask(activity, activity.type, item)).start();
    }

    public SchoolResultItemClickListener(SchoolResultActivity activity) {
        this.activity = activity;
    }
}

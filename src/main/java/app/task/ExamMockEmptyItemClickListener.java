/*
 * Item click listener with an empty handler, so taps on the rows it is attached to have no effect.
 */
package app.task;

import android.view.View;
import android.widget.AdapterView;

/**
 * No-op item click listener, so clicks on items are ignored.
 */
public final class ExamMockEmptyItemClickListener implements AdapterView.OnItemClickListener {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}

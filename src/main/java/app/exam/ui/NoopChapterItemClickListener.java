/*
 * An item listener with an empty body, for a list that needs one when row taps should do nothing.
 */
package app.exam.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Plain item clicks do nothing; child taps are handled by ExerciseChildClickListener.
 */
public final class NoopChapterItemClickListener implements AdapterView.OnItemClickListener {

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    }
}

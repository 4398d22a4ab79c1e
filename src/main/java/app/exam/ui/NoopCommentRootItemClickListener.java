/*
 * Implements the item callback with an empty body, so attaching it to a list makes row clicks have
 * no effect.
 */
package app.exam.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Ignores every item click, exactly like EmptyItemClickListener.
 */
public final class NoopCommentRootItemClickListener implements AdapterView.OnItemClickListener {
    public NoopCommentRootItemClickListener() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // do nothing
    }
}

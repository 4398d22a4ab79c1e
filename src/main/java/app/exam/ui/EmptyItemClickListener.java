/*
 * Item click listener whose handler ignores every click.
 */
package app.exam.ui;

import android.view.View;
import android.widget.AdapterView;

public final class EmptyItemClickListener implements AdapterView.OnItemClickListener {
    public EmptyItemClickListener() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // do nothing
    }
}

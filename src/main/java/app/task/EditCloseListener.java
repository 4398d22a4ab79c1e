/*
 * Click listener that closes the EditActivity it was built with, whichever view was clicked.
 */
package app.task;

import android.view.View;

import com.melvetro.politics.activity.EditActivity;

public final class EditCloseListener implements View.OnClickListener {

    public EditCloseListener (EditActivity activity) {
        this.activity = activity;
    }

    public final EditActivity activity;

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

/*
 * Keeps the clear button of the search field in step with its text. The button is shown while any
 * text is present and removed from the layout when the field is empty. Only onTextChanged acts;
 * the other two callbacks are empty.
 */
package app.task;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.melvetro.politics.activity.SchoolMajorResultActivity;

public final class SchoolMajorSearchWatcher implements TextWatcher {
    public final SchoolMajorResultActivity activity;

    public SchoolMajorSearchWatcher(SchoolMajorResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            activity.clearButton.setVisibility(View.VISIBLE);
        } else {
            activity.clearButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}

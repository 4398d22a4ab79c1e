/*
 * Reacts to every edit of the search box through onTextChanged; the other two callbacks are empty.
 */
package task;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.melvetro.politics.activity.SchoolProvinceActivity;

/**
 * Shows the search box's clear button while the box holds text (same as SchoolMajorSearchWatcher).
 */
public final class SchoolProvinceSearchWatcher implements TextWatcher {
    public final SchoolProvinceActivity activity;

    public SchoolProvinceSearchWatcher(SchoolProvinceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Checked on every change, so emptying the box by any means, such as deleting the last
        // character, hides the button again.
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

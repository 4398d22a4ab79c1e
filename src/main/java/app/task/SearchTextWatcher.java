/*
 * Shows the search field's clear button while the field has text and hides it when the field is
 * empty. Only afterTextChanged acts, and it reads searchEdit directly instead of the Editable it
 * is given.
 */
package app.task;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.melvetro.politics.activity.ExerciseSearchActivity;

public final class SearchTextWatcher implements TextWatcher {

    public SearchTextWatcher(ExerciseSearchActivity activity) {
        this.activity = activity;
    }

    public final ExerciseSearchActivity activity;

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Null text or text equal to the empty string hides the button. Any character, even a
        // single space, shows it.
        if (null == activity.searchEdit.getText() || "".contentEquals(activity.searchEdit.getText())) {
            activity.clearButton.setVisibility(View.GONE);
        }else {
            activity.clearButton.setVisibility(View.VISIBLE);
        }
    }
}

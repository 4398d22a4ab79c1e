/*
 * On the send action or an Enter key, records the search box text in SearchHistory and opens
 * ExerciseSearchResultActivity with it as the word extra.
 */
package app.task;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.data.SearchHistory;

import com.melvetro.politics.activity.ExerciseSearchActivity;
import com.melvetro.politics.activity.ExerciseSearchResultActivity;

import java.util.ArrayList;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final ExerciseSearchActivity activity;

    public SearchEditorActionListener(ExerciseSearchActivity activity) { this.activity = activity; }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            SearchHistory api = new SearchHistory();
            String word = activity.searchEdit.getText().toString();
            ArrayList words = api.loadHistory();
            // When no history is stored yet, an empty list is used.
            if (words == null) words = new ArrayList();
            boolean contains = words.contains(word);
            // A word already in the history keeps its place and nothing is saved. A new word goes
            // to the front, and at 10 or more entries the last one is dropped first, so a list of
            // 10 plus a new word stays at 10.
            if (!contains) {
                if (words.size() >= 10) words.remove(words.size() - 1);
                words.add(0, word);
                api.saveHistory(words);
            }
            Intent intent = new Intent();
            intent.setClass(activity, ExerciseSearchResultActivity.class);
            intent.putExtra("word", word);
            activity.startActivity(intent);
        }
        // Returning false leaves the event unconsumed, so the editor's default handling still
        // runs.
        return false;
    }
}

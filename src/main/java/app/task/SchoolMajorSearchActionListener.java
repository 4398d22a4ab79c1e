/*
 * Starts a search from the editor's enter key. On a key-down enter with non-empty text, it opens
 * the search result screen with the current type, majorId, the typed word and request code 1, then
 * consumes the event.
 */
package app.task;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.melvetro.politics.activity.SchoolMajorResultActivity;
import com.melvetro.politics.activity.SchoolMajorSearchResultActivity;

public final class SchoolMajorSearchActionListener implements TextView.OnEditorActionListener {
    public final SchoolMajorResultActivity activity;

    public SchoolMajorSearchActionListener(SchoolMajorResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // When keyEvent is null, as for an IME action sent without a key event, nothing happens
        // and false is returned. The key-up half of enter is also ignored, so one press opens one
        // screen.
        if ((keyEvent != null) && (keyEvent.getAction() == KeyEvent.ACTION_DOWN) && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            int length = textView.getText().length();
            if (length > 0) {
                Intent intent = new Intent();
                intent.setClass(activity, SchoolMajorSearchResultActivity.class);
                intent.putExtra("type", activity.type);
                intent.putExtra("major_id", activity.majorId);
                intent.putExtra("word", textView.getText().toString());
                activity.startActivityForResult(intent, 1);
                return true;
            }
        }
        return false;
    }
}

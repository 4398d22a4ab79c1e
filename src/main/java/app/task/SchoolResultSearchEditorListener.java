/*
 * Turns an Enter press in the result screen's search box into a SchoolSearchResultActivity launch.
 * The listener holds only the activity and reads its type and areaId at press time, so the search
 * follows whatever area the screen holds then.
 */
package app.task;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.melvetro.politics.activity.SchoolResultActivity;
import com.melvetro.politics.activity.SchoolSearchResultActivity;

/**
 * Starts a school search from the keyboard's Enter key. It passes the activity's current type,
 * area and the typed word, and uses request code 1.
 */
public final class SchoolResultSearchEditorListener implements TextView.OnEditorActionListener {
    /**
     * Supplies the context for the Intent, the extras, and the screen that starts the search.
     */
    public final SchoolResultActivity activity;

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Action 0 is ACTION_DOWN, so one Enter press starts one search. Empty input and IME
        // actions that come without a key event are left unhandled.
        if (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN &&
                keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER && textView.getText().length() > 0) {
            Intent intent = new Intent();
            intent.setClass(activity, SchoolSearchResultActivity.class);
            intent.putExtra("type", activity.type);
            // This extra narrows the search to the current area; the province screen's listener
            // sends only type and word.
            intent.putExtra("area_id", activity.areaId);
            intent.putExtra("word", textView.getText().toString());
            // The answer comes back to the result screen under request code 1.
            activity.startActivityForResult(intent, 1);
            return true;
        }
        return false;
    }

    public SchoolResultSearchEditorListener(SchoolResultActivity activity) {
        this.activity = activity;
    }
}

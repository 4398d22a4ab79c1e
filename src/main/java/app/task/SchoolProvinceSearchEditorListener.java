/*
 * Starts a school search from the province screen's search box when Enter is pressed. It sends the
 * screen's current type and the typed word to SchoolSearchResultActivity.
 */
package app.task;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.melvetro.politics.activity.SchoolProvinceActivity;
import com.melvetro.politics.activity.SchoolSearchResultActivity;

public final class SchoolProvinceSearchEditorListener implements TextView.OnEditorActionListener {
    public final SchoolProvinceActivity activity;

    public SchoolProvinceSearchEditorListener(SchoolProvinceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only an Enter key-down (action 0, key code 66) with non-empty text searches. IME actions
        // that arrive without a key event return false.
        if (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && v.getText().length() > 0) {
            Intent intent = new Intent();
            intent.setClass(activity, SchoolSearchResultActivity.class);
            // The type is read from the activity at the moment of the press, and no area_id extra
            // is put here, unlike SchoolResultSearchEditorListener.
            intent.putExtra("type", activity.type);
            intent.putExtra("word", v.getText().toString());
            activity.startActivityForResult(intent, 1);
            // Opens results for the typed word and current type, with request code 1.
            return true;
        }
        // Returning false lets the TextView handle every other key and action its default way.
        return false;
    }
}

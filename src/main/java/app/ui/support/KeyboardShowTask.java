/*
 * Focuses a view and asks the system InputMethodManager to show the soft keyboard for it. The
 * activity is kept only to look up that service.
 */
package app.ui.support;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Posted by showInputMethod: focuses the view and opens the soft keyboard on it.
 */
public final class KeyboardShowTask implements Runnable {
    public final Activity activity;

    public final View view;

    public KeyboardShowTask(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        // Focus comes first, because showSoftInput acts on a view that has input focus.
        view.requestFocus();
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
    }
}

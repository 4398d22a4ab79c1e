/*
 * Shows a message and one button from fields set before display. onCreate applies the gravity,
 * keeps a reference to the button and attaches the listener, without adding any dismissal.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melvetro.politics.R;

/**
 * Message with one button. The listener gets the button's clicks; the dialog does not dismiss
 * itself.
 */
public final class SingleChoiceDialog extends Dialog {
    public View.OnClickListener listener;
    public String message;
    public String buttonText;
    /** Gravity of the message text; set before show(). */
    public int gravity = Gravity.START;
    /** The button, available once shown. */
    public TextView confirmView;

    public SingleChoiceDialog(@NonNull Context context, View.OnClickListener listener, String message,
                              String buttonText) {
        super(context, R.style.DialogTheme);
        this.listener = listener;
        this.message = message;
        this.buttonText = buttonText;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_single_choice);
        TextView messageView = (TextView) findViewById(R.id.dialog_message);
        messageView.setText(message);
        // Gravity.START aligns the text to the reading start; set CENTER before show to centre it.
        messageView.setGravity(gravity);
        // confirmView stays null until onCreate runs, so callers must not use it before the dialog
        // is shown.
        confirmView = (TextView) findViewById(R.id.dialog_confirm);
        confirmView.setText(buttonText);
        confirmView.setOnClickListener(listener);
    }
}

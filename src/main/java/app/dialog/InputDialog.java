/*
 * Collects one line of text. onCreate wires cancel to dismiss, and confirm to hand the trimmed
 * text to the InputListener, which decides when to close.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.melvetro.politics.R;

/**
 * Nickname input. Confirm passes the typed text to the listener, which dismisses the dialog;
 * cancel only dismisses.
 */
public final class InputDialog extends Dialog {
    public InputListener listener;

    public interface InputListener {
        void onInput(String text);
    }

    public InputDialog(@NonNull Context context, InputListener listener) {
        super(context, R.style.DialogTheme);
        this.listener = listener;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input);
        // Declared final so the confirm listener can read the field when it is tapped.
        final EditText input = (EditText) findViewById(R.id.dialog_input);
        findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                InputDialog.this.dismiss();
            }
        });
        findViewById(R.id.dialog_confirm).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // Whitespace-only input arrives as an empty string. Confirm never dismisses on its
                // own, so the dialog stays open unless the listener closes it.
                listener.onInput(input.getText().toString().trim());
            }
        });
    }
}

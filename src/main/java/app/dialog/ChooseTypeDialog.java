/*
 * Builds a two-button message dialog from fields set before it is shown. onCreate inflates the
 * layout, fills in the message and button texts, colours the right button and attaches the one
 * shared listener to both buttons.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melvetro.politics.R;

/**
 * Message with a left and a right button. Both buttons report to the same listener, which tells
 * them apart by id (left R.id.single, right R.id.multiple) and dismisses the dialog itself.
 */
public final class ChooseTypeDialog extends Dialog {
    public View.OnClickListener listener;
    public String message;
    public String leftText;
    public String rightText;
    /** Colour resource of the right button's text; set before show(). */
    public int multipleTextColor = R.color.text_default;

    /**
     * Only stores the values for onCreate; the view is not built until the dialog is first shown.
     */
    public ChooseTypeDialog(@NonNull Context context, View.OnClickListener listener, String message,
                            String leftText, String rightText) {
        super(context, R.style.DialogTheme);
        this.listener = listener;
        this.message = message;
        this.leftText = leftText;
        this.rightText = rightText;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_type);
        ((TextView) findViewById(R.id.dialog_message)).setText(message);
        Button left = (Button) findViewById(R.id.single);
        left.setText(leftText);
        left.setOnClickListener(listener);
        Button right = (Button) findViewById(R.id.multiple);
        right.setText(rightText);
        // The colour is read here in onCreate, so changing multipleTextColor after the dialog has
        // been created has no effect.
        right.setTextColor(getContext().getResources().getColor(multipleTextColor));
        right.setOnClickListener(listener);
    }
}

/*
 * Uses the same two-choice layout as ImageChooseDialog, but the icons and texts are public fields
 * set after construction, and one View.OnClickListener receives both taps.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melvetro.politics.R;

/**
 * Two choices, each an icon above its text. The listener tells them apart by id (R.id.left,
 * R.id.right) and dismisses the dialog itself.
 */
public final class QuestionTypeDialog extends Dialog {
    public View.OnClickListener listener;
    /** Drawable resources and texts of the two choices; set before show(). */
    public int leftIcon;
    public int rightIcon;
    public String leftText;
    public String rightText;

    /**
     * Only the listener is passed in. leftIcon and rightIcon stay 0, which means no icon, unless
     * they are set before show.
     */
    public QuestionTypeDialog(@NonNull Context context, View.OnClickListener listener) {
        super(context, R.style.DialogTheme);
        this.listener = listener;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_two_image_choice);
        TextView left = (TextView) findViewById(R.id.left);
        left.setCompoundDrawablesWithIntrinsicBounds(0, leftIcon, 0, 0);
        left.setText(leftText);
        // Both views share this listener, so it must switch on view.getId() to know which side was
        // tapped.
        left.setOnClickListener(listener);
        TextView right = (TextView) findViewById(R.id.right);
        right.setCompoundDrawablesWithIntrinsicBounds(0, rightIcon, 0, 0);
        right.setText(rightText);
        right.setOnClickListener(listener);
    }
}

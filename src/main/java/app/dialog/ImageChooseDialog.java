/*
 * Shows two choices, each an icon above its text, built from constructor values. onCreate draws
 * each icon above its text and turns a tap into a numbered onSelect call, leaving dismissal to the
 * listener.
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
 * Two choices, each an icon above its text. The listener gets 1 for the left choice and 2 for
 * the right one, and dismisses the dialog itself.
 */
public final class ImageChooseDialog extends Dialog {
    public ImageChooseListener listener;
    public int leftIcon;
    public String leftText;
    public int rightIcon;
    public String rightText;

    public interface ImageChooseListener {
        void onSelect(int which);
    }

    public ImageChooseDialog(@NonNull Context context, ImageChooseListener listener, int leftIcon,
                             String leftText, int rightIcon, String rightText) {
        super(context, R.style.DialogTheme);
        this.listener = listener;
        this.leftIcon = leftIcon;
        this.leftText = leftText;
        this.rightIcon = rightIcon;
        this.rightText = rightText;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_two_image_choice);
        TextView left = (TextView) findViewById(R.id.left);
        // Zero for the left, right and bottom slots means no drawable there, so only the top icon
        // appears.
        left.setCompoundDrawablesWithIntrinsicBounds(0, leftIcon, 0, 0);
        left.setText(leftText);
        // Each side gets its own listener object, so the fixed number, not the view, identifies
        // the choice.
        left.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // listener is read at click time, so replacing the field after creation redirects
                // later taps.
                listener.onSelect(1);
            }
        });
        TextView right = (TextView) findViewById(R.id.right);
        right.setCompoundDrawablesWithIntrinsicBounds(0, rightIcon, 0, 0);
        right.setText(rightText);
        right.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                listener.onSelect(2);
            }
        });
    }
}

/*
 * Lays out six icon choices and a title from the parallel icons and texts arrays. onCreate walks
 * six fixed view ids in order, fills each from the same array slot and reports taps by one-based
 * index.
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
 * Six choices, each an icon above its text, in two rows of three. The listener gets the index
 * 1..6 of the tapped choice and dismisses the dialog itself; close only dismisses.
 */
public class SixImageChooseDialog extends Dialog {
    public SixImageChooseListener listener;
    public String title;
    /**
     * icons and texts must each hold at least six entries, or onCreate throws an index error.
     */
    public int[] icons;
    public String[] texts;

    public interface SixImageChooseListener {
        void onImageChosen(int index);
    }

    public SixImageChooseDialog(@NonNull Context context, SixImageChooseListener listener, String title,
                                int[] icons, String[] texts) {
        super(context, R.style.DialogTheme);
        this.listener = listener;
        this.title = title;
        this.icons = icons;
        this.texts = texts;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_six_image_choose);
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        int[] ids = {R.id.choice1, R.id.choice2, R.id.choice3, R.id.choice4, R.id.choice5, R.id.choice6};
        for (int i = 0; i < ids.length; i++) {
            // A fresh final copy on each pass lets every anonymous listener keep its own number,
            // while i itself keeps changing. For example, the fourth view, i = 3, reports 4.
            final int index = i + 1;
            TextView choice = (TextView) findViewById(ids[i]);
            // Only the top drawable is set; 0 in the other slots leaves them empty.
            choice.setCompoundDrawablesWithIntrinsicBounds(0, icons[i], 0, 0);
            choice.setText(texts[i]);
            choice.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    listener.onImageChosen(index);
                }
            });
        }
        findViewById(R.id.choice_close).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                SixImageChooseDialog.this.dismiss();
            }
        });
    }
}

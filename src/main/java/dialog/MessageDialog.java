/*
 * One-button dialog in DialogTheme. The constructor only stores the title and the callback;
 * onCreate, which runs on the first show, binds them to the layout.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melvetro.politics.R;

/**
 * Title with a confirm button. Confirm goes to the callback, which dismisses the dialog.
 */
public final class MessageDialog extends Dialog {
    public String title;
    public ConfirmCallback callback;

    public interface ConfirmCallback {
        void onConfirm();
    }

    public MessageDialog(@NonNull Context context, String title, ConfirmCallback callback) {
        super(context, R.style.DialogTheme);
        this.title = title;
        this.callback = callback;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is copied into the view only here, so changing the field after the first show
        // does not update the dialog.
        setContentView(R.layout.dialog_message);
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        findViewById(R.id.dialog_confirm).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // The dialog does not close itself; the callback has to dismiss it.
                callback.onConfirm();
            }
        });
    }
}

/*
 * A themed dialog that only inflates the loading layout. It has no buttons or listeners, so
 * whoever shows it must also dismiss it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.melvetro.politics.R;

/**
 * Spinner with a "loading" text, shown while a task runs; the task dismisses it.
 */
public final class LoadingDialog extends Dialog {

    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.DialogTheme);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
    }
}

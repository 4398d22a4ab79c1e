/*
 * Asks for privacy consent. onCreate wires two links to an in-app web view, and two answer buttons
 * that close the dialog before calling the TipsListener. The constructor blocks back presses and
 * outside taps.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.WebViewActivity;

/**
 * Privacy consent shown at first start. Agree and disagree dismiss the dialog and report to the
 * listener; the two links open the user agreement and the privacy policy. Back cannot close it.
 */
public final class TipsDialog extends Dialog {
    public TipsListener listener;

    public interface TipsListener {
        void onAgree();

        void onDisagree();
    }

    public TipsDialog(@NonNull Context context, TipsListener listener) {
        super(context, R.style.DialogTheme);
        this.listener = listener;
        // Set in the constructor, so the only way out is one of the two answer buttons.
        setCancelable(false);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tips);
        findViewById(R.id.tips_user_agreement).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // Each link passes its own fixed page address, and both go through openUrl.
                openUrl("http://www.exam-app.example/mt/user_agreement.html");
            }
        });
        findViewById(R.id.tips_privacy_policy).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                openUrl("http://www.exam-app.example/mt/zz_agreement.html");
            }
        });
        findViewById(R.id.tips_disagree).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // Dismissing first means the listener can show another dialog or finish the
                // activity without this one still open.
                TipsDialog.this.dismiss();
                listener.onDisagree();
            }
        });
        findViewById(R.id.tips_agree).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                TipsDialog.this.dismiss();
                listener.onAgree();
            }
        });
    }

    /**
     * Starts WebViewActivity with the page address in the url extra, leaving the dialog open
     * underneath.
     */
    public final void openUrl(String url) {
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        intent.putExtra("url", url);
        getContext().startActivity(intent);
    }
}

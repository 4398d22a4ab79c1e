/*
 * Click handler that flips activity.agreementChecked and shows the matching checkbox drawable. The
 * icon is looked up inside the clicked view, so the listener must sit on a view that contains
 * R.id.agree_icon.
 */
package app.task;

import android.view.View;
import android.widget.ImageView;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.LoginActivity;

/**
 * Click on the agreement row: ticks or unticks "I have read and agree" (agreementChecked) and
 * swaps the row's check icon.
 */
public final class LoginAgreementToggleListener implements View.OnClickListener {
    public final LoginActivity activity;

    public LoginAgreementToggleListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.agreementChecked = !activity.agreementChecked;
        ImageView icon = (ImageView) view.findViewById(R.id.agree_icon);
        icon.setImageResource(activity.agreementChecked ? R.drawable.agree_checkbox_checked : R.drawable.agree_checkbox);
    }
}

/*
 * Hosts InvitationFragment as the community feed, starting it on its posts tab, and links to the
 * income screen. The fragment is added once under the tag "social" and reused after a recreate.
 * onStart marks the posts radio button as checked once the fragment's view exists.
 */
package com.melvetro.politics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.base.BaseMitiCompatActivity;
import com.melvetro.politics.activity.fragment.InvitationFragment;

/**
 * 蜜友圈: the community feed (InvitationFragment, opened on its posts tab, with its own post
 * button) and the way to the user's income from it.
 */
public class SocialCircleActivity extends BaseMitiCompatActivity implements View.OnClickListener {
    public InvitationFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_circle);
        setupTitleBar("蜜友圈");
        findViewById(R.id.social_income_layout).setOnClickListener(this);
        // After a recreate the fragment manager already holds the fragment under this tag, so
        // reusing it avoids adding a second copy.
        fragment = (InvitationFragment) getSupportFragmentManager().findFragmentByTag("social");
        if (fragment == null) {
            fragment = new InvitationFragment();
            // 2 = posts; the fragment loads this tab on resume.
            fragment.tabType = 2;
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.social_container, fragment, "social").commit();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The fragment's view exists from here; show its posts tab as the chosen one.
        if (fragment.tabType == 2 && fragment.getView() != null) {
            ((RadioButton) fragment.getView().findViewById(R.id.post)).setChecked(true);
        }
    }

    @Override
    public void onClick(View view) {
        // The income row is the only view using this listener, so any click opens the income
        // screen.
        startActivity(new Intent(this, MyIncomeActivity.class));
    }
}

/*
 * Withdrawal screen: it reads the amount from the intent extra "fee", caps it, and hands this
 * activity to WithdrawalClickListener on the immediate-withdrawal button.
 */
package com.melvetro.politics.activity;

import android.os.Bundle;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.base.BaseMitiCompatActivity;

import app.task.WithdrawalClickListener;

public class WithdrawalsActivity extends BaseMitiCompatActivity {
    public float fee = 0.0f;

    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawals);

        // A missing extra gives 0; 80.0 becomes 50.0 below, while 12.5 stays as is.
        fee = getIntent().getFloatExtra("fee", 0.0f);
        // 提现金额上限为50
        if (fee > 50.0f) {
            fee = 50.0f;
        }

        setupTitleBar("立即提现");
        findViewById(R.id.immediate_withdrawal).setOnClickListener(new WithdrawalClickListener(this));
    }
}

/*
 * Fetches the account summary and shows the income figures on MyIncomeActivity.
 */
package app.task;

import android.widget.TextView;

import app.account.AccountApi;
import app.account.AccountResult;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.MyIncomeActivity;

public final class MyIncomeLoadTask implements Runnable {
    public final MyIncomeActivity activity;

    public MyIncomeLoadTask(MyIncomeActivity myIncomeActivity) {
        this.activity = myIncomeActivity;
    }

    @Override
    public final void run() {
        // The request runs inside run() itself, and only the view updates below move onto the UI
        // thread.
        AccountResult accountList = new AccountApi().getAccountList(1);
        // On failure the fields and views keep their old values and no message appears.
        if (accountList.isSuccess()) {
            this.activity.notice = accountList.totalFee;
            this.activity.balance = accountList.curFee;
            // applying is true only when isCash is 1. It is stored, but this task does not show
            // it.
            this.activity.applying = accountList.isCash == 1;
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    MyIncomeActivity myIncomeActivity = MyIncomeLoadTask.this.activity;
                    ((TextView) myIncomeActivity.findViewById(R.id.tv_notice)).setText(myIncomeActivity.notice);
                    ((TextView) myIncomeActivity.findViewById(R.id.cur_balance)).setText(myIncomeActivity.balance);
                }
            });
        }
    }
}

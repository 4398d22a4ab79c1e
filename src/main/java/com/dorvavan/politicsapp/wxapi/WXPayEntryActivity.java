/*
 * Shows the outcome of a payment response delivered through the WeChat OpenSDK on this activity's
 * own layout. onCreate and onNewIntent pass the intent to handleIntent, which calls onResp here,
 * and only responses whose type is 5 are acted on. On success it marks the status views, fills
 * them from the pay_title and pay_num values in SessionStore, wires the back button to
 * FinishOnClickListener and starts PayStatusTask on a new thread. A cancel closes the screen, and
 * other errors show a toast.
 */
package com.dorvavan.politicsapp.wxapi;

import app.task.FinishOnClickListener;
import wechat.PayStatusTask;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvetro.politics.activity.base.BaseMitiCompatActivity;
import com.melvetro.politics.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import store.SessionStore;

public class WXPayEntryActivity extends BaseMitiCompatActivity implements IWXAPIEventHandler {
    public IWXAPI wxApi;

    public static final int defaultCode = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wxpayentry);
        // The SDK handle must exist before onNewIntent can reuse it.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // setIntent keeps getIntent current, so later lookups see this intent rather than the
        // launching one.
        wxApi.handleIntent(intent, this);
    }

    @Override
    public final void onReq(BaseReq baseReq) {

    }

    @Override
    public final void onResp(final BaseResp baseResp) {

        switch (baseResp.getType()) {
            case 5:
                //支付回调
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Runs on the UI thread because the branches update views and show toasts.
                        switch (baseResp.errCode) {
                            case BaseResp.ErrCode.ERR_OK:

                                ImageView imageView = findViewById(R.id.icon);
                                TextView textView = findViewById(R.id.pay_status);
                                imageView.setImageResource(R.drawable.pay_status_sucess);
                                textView.setTextColor(getResources().getColor(R.color.theme_color));

                                // Both values are cast to String, so whatever stored them in
                                // SessionStore must have put Strings there; a missing entry gives
                                // null, which setText shows as empty text.
                                String title = (String) SessionStore.getInstance().get("pay_title");
                                String num = (String) SessionStore.getInstance().get("pay_num");
                                TextView title_view = findViewById(R.id.pay_title);
                                TextView num_view = findViewById(R.id.pay_num);
                                Button button = findViewById(R.id.pay_title_back);

                                title_view.setText(title);
                                num_view.setText(num);
                                button.setOnClickListener(new FinishOnClickListener(WXPayEntryActivity.this));

                                // Started only after the views are filled; the task is given no
                                // reference to this activity.
                                new Thread(new PayStatusTask()).start();

                                break;
                            // A cancelled payment closes the screen without any message, unlike
                            // other errors, which leave it open with a toast.
                            case BaseResp.ErrCode.ERR_USER_CANCEL:
                                finish();
                                break;
                            default:
                                showLongToast("支付失败");
                                break;
                        }
                    }
                });

                break;
            default:
                break;
        }
    }

}

/*
 * Receives the results the WeChat OpenSDK delivers back to the app and acts on login and share
 * responses. onCreate and onNewIntent both pass the current intent to the SDK's handleIntent,
 * which dispatches to onReq or onResp on this activity. A successful login response hands its code
 * to WxAuthTask on a new thread. onResume closes the activity only once a session exists and the
 * stored user info is valid, so the screen stays open until both hold.
 */
package com.dorvavan.politicsapp.wxapi;

import wechat.WxAuthTask;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.melvetro.politics.activity.base.BaseMitiCompatActivity;
import com.melvetro.politics.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.session.UserManager;

public class WXEntryActivity extends BaseMitiCompatActivity implements IWXAPIEventHandler {
    /**
     * Created in onCreate; onNewIntent depends on it already being set.
     */
    public IWXAPI wxApi;

    public static final int defaultCode = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wxentry);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent rather than the one that first
        // created the activity.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public final void onReq(BaseReq req) {
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Both checks must pass before closing: a logged-in session alone is not enough while the
        // user info is not yet valid.
        if (isSessionValid()) {
            if (UserManager.getInstance().getUserInfo().isValid()) {
                finish();
            }
        }
    }

    @Override
    public final void onResp(final BaseResp baseResp) {

        Log.e("MITI", baseResp.toString());
        // Share responses finish the activity whatever their errCode; any other response type is
        // ignored.
        switch (baseResp.getType()) {
            // login (SendAuth) response
            case ConstantsAPI.COMMAND_SENDAUTH:
                // Handled on the UI thread because the branches show toasts; the auth task itself
                // runs on its own thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        switch (baseResp.errCode) {
                            case BaseResp.ErrCode.ERR_OK:
                                // The cast holds because this branch is reached only for
                                // COMMAND_SENDAUTH responses.
                                String code = ((SendAuth.Resp)baseResp).code;
                                new Thread(new WxAuthTask(WXEntryActivity.this, code)).start();

                                break;
                            case BaseResp.ErrCode.ERR_USER_CANCEL:
                            // Cancel and denial share one message; any other error code falls
                            // through to the generic failure toast.
                            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                                Toast.makeText(WXEntryActivity.this, "用户取消", Toast.LENGTH_LONG).show();
                                break;
                            default:
                                Toast.makeText(WXEntryActivity.this, "失败", Toast.LENGTH_LONG).show();
                                break;
                        }
                    }
                });
                break;
            // share response
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:

                this.finish();

                break;
            default:
                break;
        }
    }


}

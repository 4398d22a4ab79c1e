/*
 * Runs the login screen, which offers two routes: phone number plus SMS verification code, or
 * WeChat authorization through the WeChat open SDK. onCreate wires every clickable view to onClick
 * and registers an SMSSDK event handler, which onDestroy unregisters. A phone login shows a
 * LoadingDialog and hands the phone and code to LoginTask on a new thread. Each onResume either
 * closes the screen once the session is valid, or switches to phone-binding mode ("wx") after a
 * WeChat authorization has produced user info. updateAgreementView lays the screen out for
 * whichever mode loginType holds.
 */
package com.melvetro.politics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvetro.politics.R;
import cn.smssdk.SMSSDK;

import com.melvetro.politics.activity.base.BaseMitiCompatActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import contract.LoginContract;

import app.dialog.LoadingDialog;

import app.session.AccountInfo;
import app.session.UserManager;

import app.task.LoginAgreementToggleListener;
import app.task.LoginSmsEventHandler;
import app.task.LoginTask;

import app.util.HashUtil;

public class LoginActivity extends BaseMitiCompatActivity implements View.OnClickListener, LoginContract.View {

    public EditText phoneInput;

    public EditText codeInput;

    public Button sendCodeButton;

    public LoadingDialog loadingDialog;

    public LoginSmsEventHandler smsEventHandler;
    public static final int DEFAULT_VALUE = 0;

    /**
     * Set only after a WeChat auth request is sent, so onResume checks for returned WeChat user
     * info only when this screen started the authorization.
     */
    public boolean wechatAuthStarted = false;

    /**
     * Nothing in this class sets this flag, but the WeChat button and the phone login both refuse
     * to proceed while it is false.
     */
    public boolean agreementChecked = false;
    /**
     * Holds "wx" in phone-binding mode and any other value for normal login. It starts from the
     * intent's "type" extra, and onResume can switch it to "wx".
     */
    public String loginType;

    @Override
    public final void openUrl(String url) {
        // Opens the given address in WebViewActivity, passed through the "url" extra.
        Intent intent = new Intent();
        intent.setClass(this, WebViewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @Override
    public final void onBackClick() {
        // Finishes the activity, then hides the soft keyboard through the window's decor view so
        // it does not stay open over the previous screen.
        finish();
        closeInputMethod(getWindow().getDecorView());
    }

    public final void updateAgreementView() {
        // In "wx" mode the screen becomes phone binding only: the agreement row, quick login and
        // the WeChat button are hidden, the title changes and a notice explains that binding is
        // required. The early return skips the normal-mode setup below.
        if ("wx".equals(this.loginType)) {
            ((LinearLayout) findViewById(R.id.layout_agreement)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.title)).setText("绑定手机号");
            TextView textView = (TextView) findViewById(R.id.text);
            textView.setVisibility(View.VISIBLE);
            textView.setText("根据国际网络安全法要求，需完成手机绑定才能使用本产品");
            ((LinearLayout) findViewById(R.id.quick_login_layout)).setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.login_wechat)).setVisibility(View.GONE);
            return;
        }
        ((TextView) findViewById(R.id.text)).setVisibility(View.GONE);
        ((LinearLayout) findViewById(R.id.layout_agreement)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_privacy)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                intent.putExtra("url", "http://www.exam-app.example/mt/zz_agreement.html");
                LoginActivity.this.startActivity(intent);
            }
        });
        ((TextView) findViewById(R.id.tv_user_agreement)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                intent.putExtra("url", "http://www.exam-app.example/mt/user_agreement.html");
                LoginActivity.this.startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_wechat:
                // The agreement must be accepted before the WeChat authorization is started.
                if (!this.agreementChecked) {
                    showLongToast("请先阅读并同意协议");
                    return;
                }
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk";
                // The request goes out before the flag is set. The result is picked up in
                // onResume, when the user returns from WeChat.
                WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false).sendReq(req);
                this.wechatAuthStarted = true;
                return;
            case R.id.login_tips:
                openWebView("http://m.exam-app.example/mt/tips.html");
                return;
            case R.id.to_login:
                // Checks run in a fixed order: phone format, then a non-empty code, then the
                // agreement. Only the first failure is toasted, and the login is not started.
                String phone = this.phoneInput.getText().toString().trim();
                String code = this.codeInput.getText().toString().trim();
                boolean valid = true;
                if (!HashUtil.isPhoneNumber(phone)) {
                    showLongToastRes(R.string.pleaseInputRightPhoneNum);
                    valid = false;
                } else if (!(code != null && !code.trim().equals(""))) {
                    showLongToastRes(R.string.pleaseInputVerifyCode);
                    valid = false;
                } else if (!this.agreementChecked) {
                    showLongToast("请先阅读并同意协议");
                    valid = false;
                }
                if (!valid) {
                    return;
                }
                String loginPhone = this.phoneInput.getText().toString().trim();
                String loginCode = this.codeInput.getText().toString().trim();
                // The dialog is shown before the thread starts, so it is already on screen while
                // LoginTask runs.
                this.loadingDialog = new LoadingDialog(this);
                this.loadingDialog.show();
                new Thread(new LoginTask(this, loginPhone, loginCode)).start();
                return;
            case R.id.verify_code_btn:
                String codePhone = this.phoneInput.getText().toString().trim();
                if (HashUtil.isPhoneNumber(codePhone)) {
                    // Requests the code for mainland numbers (country code "86"). The outcome
                    // arrives through smsEventHandler, not through a return value.
                    SMSSDK.getVerificationCode("86", codePhone);
                    return;
                } else {
                    // Invalid numbers get the same toast as the login check, and no code is
                    // requested.
                    showLongToastRes(R.string.pleaseInputRightPhoneNum);
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_login);
        // Must be read before updateAgreementView at the end of onCreate, which lays the screen
        // out by this value.
        this.loginType = getIntent().getStringExtra("type");
        this.phoneInput = (EditText) findViewById(R.id.phone_input);
        AccountInfo account = UserManager.getInstance().getAccount();
        // Prefills the phone field with the stored account's username when it is non-null and
        // non-empty.
        if (!(account == null || account.username == null || "".equals(account.username))) {
            this.phoneInput.setText(account.username);
        }
        this.codeInput = (EditText) findViewById(R.id.verify_code_input);
        // onClick has no case for the code field, so clicks on it fall through to the default
        // branch and do nothing.
        this.codeInput.setOnClickListener(this);
        this.sendCodeButton = (Button) findViewById(R.id.verify_code_btn);
        this.sendCodeButton.setOnClickListener(this);
        ((Button) findViewById(R.id.to_login)).setOnClickListener(this);
        ((TextView) findViewById(R.id.login_tips)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.login_wechat)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.layout_agreement)).setOnClickListener(new LoginAgreementToggleListener(this));
        // The handler is kept in a field so onDestroy can unregister this same instance from
        // SMSSDK.
        this.smsEventHandler = new LoginSmsEventHandler(this);
        SMSSDK.registerEventHandler(this.smsEventHandler);
        updateAgreementView();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        SMSSDK.unregisterEventHandler(this.smsEventHandler);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A valid session means login has finished, so the screen closes. Otherwise, a returned
        // WeChat authorization that produced user info switches the screen into binding mode.
        if (isSessionValid()) {
            finish();
        } else if (this.wechatAuthStarted && UserManager.getInstance().wechatUserInfo != null) {
            this.loginType = "wx";
            updateAgreementView();
        }
    }
}

/*
 * Builds a signed POST to /api/v2/mobile_login and parses the reply. On code 0 with a real account
 * id it stores the profile and account through UserManager. The outcome is then posted to the UI
 * thread, where the loading dialog is dismissed and the screen closes on success. The request runs
 * synchronously, so the task must be started off the UI thread.
 */
package app.task;

import app.api.ApiConstants;
import app.exam.api.DataResult;
import app.net.StringHelper;
import app.net2.HttpHelper;
import app.net2.StringResponse;
import app.session.AccountInfo;
import app.session.UserInfo;
import app.session.UserManager;
import app.session.WechatUserInfo;

import com.melvetro.politics.activity.LoginActivity;

import json.JsonUtils;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Logs in with the phone number and SMS code (checking the code is the SMS service's part; the
 * backend logs the number in). In "wx" mode the pending WeChat account is sent along so the
 * backend binds it to the phone. On success the profile and then the account are saved, so the
 * login listeners already see the new profile.
 */
public final class LoginTask implements Runnable {
    public final LoginActivity activity;
    public final String phone;
    public final String code;

    public LoginTask(LoginActivity activity, String phone, String code) {
        this.activity = activity;
        this.phone = phone;
        this.code = code;
    }

    @Override
    public final void run() {
        UserManager manager = UserManager.getInstance();
        // The WeChat fields are sent only when loginType is "wx"; any other type sends the
        // phone-only form.
        WechatUserInfo wechat = "wx".equals(activity.loginType) ? manager.wechatUserInfo : null;

        // t is in whole seconds. today is formatted from the same instant in the device's default
        // time zone, and both feed the token, so the signature depends on the date string as well
        // as t.
        long t = System.currentTimeMillis() / 1000;
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date(t * 1000));
        // Signed text: parameters in alphabetical order, token left out.
        String signText;
        String query;
        if (wechat == null) {
            // signText and query carry the same parameters in different orders. The signed text is
            // alphabetical and includes t, the query starts with mobile and code, and t is
            // appended only after the token.
            signText = "code=" + code + "&mobile=" + phone + "&t=" + t;
            query = "mobile=" + phone + "&code=" + code;
        } else {
            signText = "code=" + code + "&headimgurl=" + wechat.headImgUrl + "&mobile=" + phone
                    + "&nickname=" + wechat.nickname + "&openid=" + wechat.openid + "&sex=" + wechat.sex
                    + "&t=" + t + "&unionid=" + wechat.unionId;
            query = "mobile=" + phone + "&code=" + code + "&headimgurl=" + wechat.headImgUrl
                    + "&nickname=" + wechat.nickname + "&openid=" + wechat.openid + "&sex=" + wechat.sex
                    + "&unionid=" + wechat.unionId;
        }
        String token = StringHelper.digestLower(signText, ApiConstants.sharedKey, today);
        query = query + "&token=" + token + "&t=" + t;

        // Starts as a failure with code -1. It is replaced by a message-bearing result when the
        // code is non-zero or data is missing, and by a success when the account id is real.
        DataResult result = new DataResult(-1);
        StringResponse response = StringHelper.executeRequest("/api/v2/mobile_login?", query,
                HttpHelper.getInstance(), HttpHelper.NetworkType.NET_WORK_TYPE_POST, null);
        if (response.isSuccess()) {
            JSONObject json = JsonUtils.parseObject(response.text);
            if (0 == JsonUtils.getInt(json, "code", -1) && JsonUtils.has(json, "data")) {
                String data = JsonUtils.getString(json, "data", "");
                AccountInfo account = manager.parseAccount(data);
                UserInfo userInfo = manager.parseUserInfo(data);
                // An empty or "0" account id keeps the initial failure with nothing saved, which
                // leads to the generic failure toast.
                if (!"".equals(account.id) && !"0".equals(account.id)) {
                    // Same rule as refreshUserInfo: any VIP entry gives level 2, none gives 1.
                    userInfo.vipLevel = (userInfo.vipList != null && userInfo.vipList.size() > 0) ? 2 : 1;
                    manager.cacheHeadImage(userInfo);
                    manager.saveUserInfo(userInfo);
                    manager.saveAccount(account);
                    result = new DataResult(0);
                    result.data = account;
                }
            } else {
                result = new DataResult(JsonUtils.getString(json, "msg", ""));
            }
        }

        final DataResult outcome = result;
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                activity.loadingDialog.dismiss();
                if (outcome.isSuccess()) {
                    activity.showLongToast("登录成功");
                    activity.finish();
                } else if (outcome.message == null || "".equals(outcome.message)) {
                    activity.showLongToast("登录失败，请稍后重试");
                } else {
                    activity.showLongToast(outcome.message);
                }
            }
        });
    }
}

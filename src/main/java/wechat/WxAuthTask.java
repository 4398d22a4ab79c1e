/*
 * Runs off the UI thread for the WeChat entry screen. It trades the authorization code for an
 * access token and openid over HTTP, hands both to UserManager.fetchWechatUser, then posts to the
 * UI thread to show a toast and close the screen. The result starts as a failed DataResult(-1) and
 * is replaced only once both values are non-empty. That means a bad HTTP status, unparsable JSON,
 * missing fields and thrown exceptions all end in the failure branch, and the activity is finished
 * on every path.
 */
package wechat;

import app.api.AppConfig;
import app.exam.api.DataResult;
import app.net2.HttpHelper;
import app.net2.StringResponse;
import app.session.AccountInfo;
import app.session.UserManager;

import com.dorvavan.politicsapp.wxapi.WXEntryActivity;

import json.JsonUtils;

import org.json.JSONObject;

/**
 * Exchanges the WeChat auth code for access_token and openid, then logs in with the WeChat user
 * (UserManager.fetchWechatUser). A WeChat account not bound to a phone yet comes back with uid "0":
 * the login screen then asks for the phone to bind.
 */
public final class WxAuthTask implements Runnable {
    public final WXEntryActivity activity;
    public final String code;

    public WxAuthTask(WXEntryActivity activity, String code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final void run() {
        DataResult result = new DataResult(-1);
        String url = AppConfig.getInstance().wxApiUrl + "/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID"
                + "&secret=YOUR_WECHAT_APP_SECRET&code=" + code + "&grant_type=authorization_code";
        try {
            StringResponse response = HttpHelper.getInstance().request(HttpHelper.NetworkType.NET_WORK_TYPE_GET, null, url);
            if (response.isSuccess()) {
                JSONObject json = JsonUtils.parseObject(response.text);
                String accessToken = JsonUtils.getString(json, "access_token", "");
                String openId = JsonUtils.getString(json, "openid", "");
                // If either value is empty, no login call is made and the result keeps its -1
                // failure.
                if (!"".equals(accessToken) && !"".equals(openId)) {
                    result = UserManager.getInstance().fetchWechatUser(accessToken, openId);
                }
            }
        } catch (Exception e) {
            // The exception is printed and swallowed. Whatever result was set before the throw is
            // what the UI step sees.
            e.printStackTrace();
        }

        // The result is reassigned above, so a final copy is needed for the anonymous Runnable to
        // capture it.
        final DataResult outcome = result;
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                if (outcome.isSuccess()) {
                    AccountInfo account = (AccountInfo) outcome.data;
                    // A successful login whose id is "" or "0" (an account not yet bound to a
                    // phone) shows no toast here, but the screen still closes.
                    if (!"".equals(account.id) && !"0".equals(account.id)) {
                        activity.showLongToast("登录成功");
                    }
                } else if (outcome.message == null || "".equals(outcome.message)) {
                    activity.showLongToast("微信登录失败");
                } else {
                    activity.showLongToast(outcome.message);
                }
                activity.finish();
            }
        });
    }
}

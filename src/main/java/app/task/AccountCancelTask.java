/*
 * Runs the account cancellation request against the server and reports the result to the settings
 * screen. It builds auth query parameters from the current account's id and expiry and posts to
 * the cancel endpoint with an empty parameter map. The call succeeds only when the HTTP request
 * succeeds and the JSON reply's code field is 0. On success the local login is cleared, and in
 * every case a long toast is shown through the activity.
 */
package app.task;

import android.util.ArrayMap;

import app.net2.HttpHelper;
import app.net2.StringResponse;
import app.result.ActionResult;
import app.session.AccountInfo;
import app.session.UserManager;
import app.sign.SignHelper;
import com.melvetro.politics.activity.SettingActivity;
import json.JsonUtils;

public final class AccountCancelTask implements Runnable {
    public final SettingActivity activity;

    public AccountCancelTask(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        UserManager userManager = UserManager.getInstance();
        HttpHelper httpHelper = HttpHelper.getInstance();
        ArrayMap params = new ArrayMap<>();
        AccountInfo accountInfo = UserManager.getInstance().getAccount();
        // Precondition: an account must be present, because its id and expiry are read directly.
        String query = userManager.buildAuthParams(accountInfo.id, accountInfo.expires);
        final ActionResult result;
        StringResponse response = httpHelper.request(HttpHelper.NetworkType.NET_WORK_TYPE_POST, params, SignHelper.appendBaseUrl(new StringBuilder(), "/api/v2/cancel_user?", query));
        // A reply without a code falls back to -1, so it counts as failure.
        if (response.isSuccess() && JsonUtils.getInt(JsonUtils.parseObject(response.text), "code", -1) == 0) {
            // the account is gone on the server, so drop the local session as well
            UserManager.getInstance().clearLogin();
            // ActionResult 0 means success and -1 failure. The HTTP outcome and the reply's code
            // together decide which toast appears.
            result = new ActionResult(0);
        } else {
            result = new ActionResult(-1);
        }
        // Views may only be touched on the UI thread, so each toast is posted through
        // runOnUiThread.
        if (result.isSuccess()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.showLongToast("注销账号成功");
                }
            });
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.showLongToast("注销账号失败");
                }
            });
        }
    }
}

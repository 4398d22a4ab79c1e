/*
 * Checks whether the order number held in SessionStore has been paid. It builds a query signed
 * with the signed-in account and the current second, sends it as a GET through StringHelper, and
 * reads code, data and data.status from the JSON reply. "pay_status" is written and the profile
 * reloaded only on a paid answer. A missing order or account, a failed request or any other reply
 * leaves both untouched, so the task can run repeatedly without side effects until payment lands.
 */
package wechat;

import android.util.ArrayMap;

import app.api.ApiConstants;
import app.net.StringHelper;
import app.net2.HttpHelper;
import app.net2.StringResponse;
import app.session.AccountInfo;
import app.session.UserManager;

import json.JsonUtils;

import org.json.JSONObject;

import store.SessionStore;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Runs after a payment reports back (WeChat pay callback, payment result screen). It asks the
 * backend about the last order (SessionStore "out_trade_no", GET /api/v2/pay_status); only when the
 * backend answers paid (status 1) "pay_status" becomes "success", which closes the purchase screen,
 * and the profile (VIP) is reloaded.
 */
public final class PayStatusTask implements Runnable {

    public PayStatusTask() {
    }

    @Override
    public final void run() {
        String orderNo = (String) SessionStore.getInstance().get("out_trade_no");
        AccountInfo account = UserManager.getInstance().getAccount();
        // An empty order number counts as missing. With no order or no account, no request is
        // sent.
        if (orderNo == null || "".equals(orderNo) || account == null) {
            return;
        }
        // Whole seconds since the epoch. The same t goes into the signed text, the query and the
        // date passed to the signature. Deriving the day from t rather than from a second clock
        // reading keeps all three consistent across midnight.
        long t = System.currentTimeMillis() / 1000;
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date(t * 1000));
        // The signed text orders the fields alphabetically by key (expires, out_trade_no, t, uid),
        // not in query order. The token itself is not part of it, and the shared key and the local
        // date are handed to digestLower alongside.
        String token = StringHelper.digestLower("expires=" + account.expires + "&out_trade_no=" + orderNo
                + "&t=" + t + "&uid=" + account.id, ApiConstants.sharedKey, today);
        String query = "uid=" + account.id + "&expires=" + account.expires + "&out_trade_no=" + orderNo
                + "&token=" + token + "&t=" + t;
        StringResponse response = StringHelper.executeRequest("/api/v2/pay_status?", query,
                HttpHelper.getInstance(), HttpHelper.NetworkType.NET_WORK_TYPE_GET, new ArrayMap<String, String>());
        if (!response.isSuccess()) {
            return;
        }
        JSONObject json = JsonUtils.parseObject(response.text);
        // Each default makes a missing field fail the check: -1 for code and 0 for status. Only
        // code 0 with a data object whose status is 1 counts as paid.
        if (0 == JsonUtils.getInt(json, "code", -1) && JsonUtils.has(json, "data")
                && 1 == JsonUtils.getInt(JsonUtils.getObject(json, "data"), "status", 0)) {
            SessionStore.getInstance().put("pay_status", "success");
            UserManager.getInstance().refreshUserInfo();
        }
    }
}

/*
 * Runs on a worker thread. It posts the goods, channel and notes to the order endpoint, signed
 * with the session key, and reads order_string, pay_fee and out_trade_no from the reply. Any
 * failure before paying shows a toast on the UI thread and ends the task. Otherwise the fee and
 * trade number are saved, a new PaymentHelper replaces the activity's previous one, and
 * order_string goes to pay. All UI work is posted through runOnUiThread.
 */
package app.task;

import android.content.Intent;
import android.util.ArrayMap;

import app.account.AccountApi;
import app.exam.api.DataResult;
import app.net.StringHelper;
import app.net2.HttpHelper;
import app.net2.StringResponse;
import app.session.UserManager;
import app.sign.SignHelper;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.VIPPayActivity;
import com.melvetro.politics.activity.VIPPaySuccessActivity;

import json.JsonUtils;

import org.json.JSONObject;

import store.SessionStore;
import task.PaymentHelper;

/**
 * Alipay twin of WxPayTask (same arguments): creates the order on the server, runs the Alipay pay
 * step and opens the payment result screen (type 1 paid, 2 not paid). It never marks the purchase
 * as done itself.
 */
public final class AliOrderTask implements Runnable {
    public final VIPPayActivity activity;
    public final String goodsId;
    public final String payChannel;
    public final String notes;

    public AliOrderTask(VIPPayActivity activity, String goodsId, String payChannel, String notes) {
        this.activity = activity;
        this.goodsId = goodsId;
        this.payChannel = payChannel;
        this.notes = notes;
    }

    @Override
    public final void run() {
        AccountApi api = new AccountApi();
        // The parameters travel in the query string; the form map passed is empty.
        StringResponse response = StringHelper.executeRequest(
                "/api/v2/ali_order?",
                api.buildCouponQuery(SignHelper.sessionKey(), UserManager.getInstance().getAccount().expires,
                        goodsId, payChannel, notes),
                HttpHelper.getInstance(),
                HttpHelper.NetworkType.NET_WORK_TYPE_POST,
                new ArrayMap<String, String>());

        final DataResult result;
        String orderInfo = "";
        String payFee = "";
        String outTradeNo = "";
        if (response.isSuccess()) {
            JSONObject object = JsonUtils.parseObject(response.text);
            // An order counts only with code 0 and a data field; a missing code reads as -1 and
            // fails.
            if (0 == JsonUtils.getInt(object, "code", -1) && JsonUtils.has(object, "data")) {
                // data is read as a string and parsed again as its own object.
                JSONObject child = JsonUtils.parseObject(JsonUtils.getString(object, "data", ""));
                orderInfo = JsonUtils.getString(child, "order_string", "");
                payFee = JsonUtils.getString(child, "pay_fee", "");
                outTradeNo = JsonUtils.getString(child, "out_trade_no", "");
                result = new DataResult(0);
            } else {
                // The server's msg travels in the result; an empty msg later falls back to
                // loading_data_error.
                result = new DataResult(JsonUtils.getString(object, "msg", ""));
            }
        } else {
            result = new DataResult(-1);
        }

        if (!result.isSuccess()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (null == result.message || "".equals(result.message)) {
                        activity.showLongToastRes(R.string.loading_data_error);
                    } else {
                        activity.showLongToast(result.message);
                    }
                }
            });
            return;
        }

        // These are stored before pay, so they are in place whatever pay returns.
        SessionStore.getInstance().put("pay_num", payFee);
        SessionStore.getInstance().put("out_trade_no", outTradeNo);
        activity.pendingOrder = outTradeNo;
        activity.paymentHelper = new PaymentHelper(activity);
        // pay runs on this worker thread, and its boolean picks the result screen type.
        final boolean paid = activity.paymentHelper.pay(orderInfo);
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                Intent intent = new Intent(activity, VIPPaySuccessActivity.class);
                intent.putExtra("type", paid ? 1 : 2);
                activity.startActivity(intent);
            }
        });
    }
}

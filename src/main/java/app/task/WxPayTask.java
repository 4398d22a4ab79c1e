/*
 * Creates a WeChat Pay order with the backend and then opens the WeChat payment screen for it.
 * run() posts the session key, account expiry, goods id, pay channel and notes, built into a query
 * by AccountApi.buildCouponQuery, to the wx_order endpoint. A reply with code 0 and data is parsed
 * into a WxPayInfo carried in a DataResult; any other reply carries the server's msg. On the UI
 * thread, success stores the fee and trade number in SessionStore and on the activity, then sends
 * a PayReq built from the order fields. Failure shows msg or the generic loading error.
 */
package app.task;

import android.util.ArrayMap;

import app.net.StringHelper;
import app.sign.SignHelper;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.VIPPayActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.exam.api.DataResult;

import json.JsonUtils;

import app.net2.HttpHelper;
import app.net2.StringResponse;

import org.json.JSONObject;

import app.account.AccountApi;
import pay.WxPayInfo;

import app.session.UserManager;

import store.SessionStore;

public final class WxPayTask implements Runnable {
    public final VIPPayActivity activity;
    public final String goodsId;
    public final String payChannel;
    public final String notes;

    public WxPayTask(final VIPPayActivity activity,
                     final String goodsId,
                     final String payChannel,
                     final String notes) {
        super();
        this.activity = activity;
        this.goodsId = goodsId;
        this.payChannel = payChannel;
        this.notes = notes;
    }

    @Override
    public void run() {
        final AccountApi api = new AccountApi();
        final String goodsId = this.goodsId;
        final String payChannel = this.payChannel;
        final String notes = this.notes;

        final HttpHelper helper = HttpHelper.getInstance();
        // The map is passed in empty; the order parameters travel in the query string built by
        // buildCouponQuery.
        final ArrayMap<String, String> query = new ArrayMap<>();
        final StringResponse response = StringHelper.executeRequest(
                "/api/v1/wx_order?",
                api.buildCouponQuery(
                        SignHelper.sessionKey(),
                        UserManager.getInstance().getAccount().expires,
                        goodsId,
                        payChannel,
                        notes),
                helper,
                HttpHelper.NetworkType.NET_WORK_TYPE_POST,
                query);

        final DataResult result;
        if (response.isSuccess()) {
            final JSONObject object = JsonUtils.parseObject(response.text);

            // A code-0 reply without a data key takes the message branch.
            if (0 == JsonUtils.getInt(object, "code", -1) &&
                    JsonUtils.has(object, "data")) {

                final String data = JsonUtils.getString(object, "data", "");

                // 获取当前商品的生成订单信息
                final WxPayInfo info = new WxPayInfo();

                // data is itself parsed as a JSON object. Missing fields become empty strings and
                // go into the PayReq as they are.
                final JSONObject child = JsonUtils.parseObject(data);

                info.prepayId = JsonUtils.getString(child, "prepayid", "");
                info.timestamp = JsonUtils.getString(child, "timestamp", "");
                info.nonceStr = JsonUtils.getString(child, "noncestr", "");
                info.sign = JsonUtils.getString(child, "sign", "");
                info.packageValue = JsonUtils.getString(child, "package", "");
                info.partnerId = JsonUtils.getString(child, "partnerid", "");
                info.payFee = JsonUtils.getString(child, "pay_fee", "");
                info.outTradeNo = JsonUtils.getString(child, "out_trade_no", "");

                result = new DataResult(0);
                result.data = info;
            } else {
                final String message = JsonUtils.getString(object, "msg", "");
                // This constructor takes the server's msg. An empty msg later leads to the generic
                // error toast.
                result = new DataResult(message);
            }
        } else {
            // A transport failure carries no message, so the generic error toast is shown.
            result = new DataResult(-1);
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (result.isSuccess()) {
                    final WxPayInfo info = (WxPayInfo) result.data;
                    // pay_num stores the fee as the text the server sent.
                    SessionStore.getInstance().put("pay_num", info.payFee);
                    // The trade number is kept both on the activity and in SessionStore under
                    // out_trade_no.
                    activity.pendingOrder = info.outTradeNo;
                    // PayStatusTask asks the backend about this order once WeChat reports back.
                    SessionStore.getInstance().put("out_trade_no", info.outTradeNo);

                    // 调起微信支付
                    final IWXAPI iwxapi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", false);
                    // The app is registered with the WeChat API before sendReq, and the same app
                    // id is set on the request.
                    iwxapi.registerApp("YOUR_WECHAT_APP_ID");
                    final PayReq req = new PayReq();
                    req.appId = "YOUR_WECHAT_APP_ID";
                    // Every PayReq field is copied from the server's order reply. The sign value
                    // is the server's and is not computed on the device.
                    req.prepayId = info.prepayId;
                    req.nonceStr = info.nonceStr;
                    req.partnerId = info.partnerId;
                    req.packageValue = info.packageValue;
                    req.timeStamp = info.timestamp;
                    req.sign = info.sign;
                    // sendReq hands the request to WeChat; the payment outcome arrives later,
                    // outside this task.
                    iwxapi.sendReq(req);
                } else if (null == result.message || "".equals(result.message)) {
                    activity.showLongToastRes(R.string.loading_data_error);
                } else {
                    activity.showLongToast(result.message);
                }
            }
        });
    }
}

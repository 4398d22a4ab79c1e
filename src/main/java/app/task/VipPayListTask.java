/*
 * Requests get_pay_list with a signed query and turns its data array into VipProduct objects, each
 * with a list of VipPlan entries. run signs expires, t and uid into a token, sends a GET, and
 * parses the reply only when its code is 0 and it has data. On success the products go to
 * activity.vipProducts and VipProductLoader starts on a new thread; on failure a loading-error
 * toast is posted. The loading dialog is dismissed after either outcome.
 */
package app.task;

import android.util.ArrayMap;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.VIPPayActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import app.account.VipPlan;
import app.account.VipProduct;
import app.api.ApiConstants;
import json.JsonUtils;
import app.net.StringHelper;
import app.net2.HttpHelper;
import app.net2.StringResponse;
import app.exam.model.ExamListResult;
import app.session.UserManager;
import app.sign.SignHelper;

// This class fetches available VIP membership products and populates the UI.
public final class VipPayListTask implements Runnable {
    public final VIPPayActivity activity;

    public VipPayListTask(VIPPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ExamListResult groupResult;
        HttpHelper httpHelper = HttpHelper.getInstance();
        ArrayMap requestParams = new ArrayMap<>();

        String userId = SignHelper.sessionKey();
        String expireVal = UserManager.getInstance().getAccount().expires;
        long timestamp = System.currentTimeMillis() / 1000;
        SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd");
        // The token mixes in the yyyy-MM-dd date of this timestamp in the device time zone.
        String isoDate = isoFormat.format(new Date(timestamp * 1000));

        // Token signed over the request parameters
        String signedToken = SignHelper.digestAppended(SignHelper.startBuilder(SignHelper.buildPair(
                SignHelper.appendLongFields(SignHelper.startBuilderQuint("expires=", expireVal, "&", "t", "="),
                        timestamp, "&", "uid"), "=", userId)), ApiConstants.sharedKey, isoDate);

        String endpoint = "/api/v2/get_pay_list?";
        // The query repeats the signed values in a different key order (uid, expires, token, t),
        // and t must be the same timestamp that was signed.
        String queryParams = SignHelper.appendStringFields(SignHelper.appendStringFields(
                SignHelper.startBuilderQuint("uid=", userId, "&", "expires", "="), expireVal, "&", "token", "="),
                signedToken, "&", "t", "=").append(timestamp).toString();
        HttpHelper.NetworkType networkType = HttpHelper.NetworkType.NET_WORK_TYPE_GET;

        // executeRequest receives the path and query separately, along with the GET type and an
        // empty parameter map.
        StringResponse response = StringHelper.executeRequest(endpoint, queryParams, httpHelper, networkType, requestParams);

        if (response.isSuccess()) {
            JSONObject json = JsonUtils.parseObject(response.text);
            int code = JsonUtils.getInt(json, "code", -1);
            if (code == 0 && JsonUtils.has(json, "data")) {
                String jsonArrayStr = JsonUtils.getString(json, "data", "");
                ArrayList<VipProduct> groups = new ArrayList<>();
                JSONArray groupArray = JsonUtils.parseArray(jsonArrayStr);
                // A null or empty data array still yields success, with an empty product list.
                if (groupArray != null && groupArray.length() > 0) {
                    for (int i = 0; i < groupArray.length(); i++) {
                        JSONObject groupJson = JsonUtils.getObject(groupArray, i);
                        
                        VipProduct group = new VipProduct();
                        // Product fields come from these keys: name from id, description from
                        // title.
                        group.name = JsonUtils.getString(groupJson, "id", "");
                        group.description = JsonUtils.getString(groupJson, "title", "");
                        JsonUtils.getString(groupJson, "desc", "");
                        
                        JSONArray extraArray = JsonUtils.getArray(groupJson, "extra");
                        ArrayList<VipPlan> coupons = new ArrayList<>();
                        if (extraArray != null && extraArray.length() > 0) {
                            for (int j = 0; j < extraArray.length(); j++) {
                                VipPlan coupon = new VipPlan();
                                JSONObject extraJson = JsonUtils.getObject(extraArray, j);
                                JsonUtils.getString(extraJson, "vip_id", "");
                                // Plan fields map from differently named keys: couponId from
                                // vip_extra_id, title from fee, fee from pay_desc, expired from
                                // is_default and used from is_discounts. The last two default to
                                // 0.
                                coupon.couponId = JsonUtils.getString(extraJson, "vip_extra_id", "");
                                JsonUtils.getString(extraJson, "pay_date_num", "");
                                JsonUtils.getString(extraJson, "unit", "");
                                JsonUtils.getString(extraJson, "unit_desc", "");
                                coupon.title = JsonUtils.getString(extraJson, "fee", "");
                                coupon.fee = JsonUtils.getString(extraJson, "pay_desc", "");
                                coupon.expired = JsonUtils.getInt(extraJson, "is_default", 0);
                                coupon.used = JsonUtils.getInt(extraJson, "is_discounts", 0);
                                coupons.add(coupon);
                            }
                        }
                        // Each product gets its own plan list, which is empty when extra is
                        // missing.
                        group.coupons = coupons;
                        groups.add(group);
                    }
                }
                groupResult = new ExamListResult(0);
                groupResult.items = groups;
            } else {
                groupResult = new ExamListResult(-1);
            }
        } else {
            groupResult = new ExamListResult(-1);
        }

        boolean success = groupResult.isSuccess();
        if (success) {
            VIPPayActivity mActivity = activity;
            mActivity.vipProducts = groupResult.items;
            // VipProductLoader runs on a separate thread and receives the activity whose
            // vipProducts was just set.
            new Thread(new VipProductLoader(mActivity)).start();
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    activity.showLongToastRes(R.string.loading_data_error);
                }
            });
        }
        // Reached on both paths, so the dialog closes whether or not products loaded.
        activity.loadingDialog.dismiss();
    }

}

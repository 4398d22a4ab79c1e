/*
 * Builds signed query strings for the coupon and account-ledger endpoints and turns their JSON
 * replies into result objects. Each request takes the current time in whole seconds and builds an
 * alphabetically ordered parameter string. SignHelper signs that string with
 * ApiConstants.sharedKey and the yyyy-MM-dd date, and the query that is sent is then rebuilt in
 * another order with the token added. The two fetch methods read the session key from SignHelper
 * and the expiry from UserManager's account. They send a GET through StringHelper and treat only a
 * reply code of 0 that has a data field as success.
 */
package app.account;

import app.api.ApiConstants;
import app.net.StringHelper;
import app.net2.HttpHelper;
import app.net2.StringResponse;
import app.session.UserManager;
import app.sign.SignHelper;

import app.exam.model.ExamListResult;

import json.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no state; each method makes its own timestamp, formatter and buffer, so calls share no
 * data.
 */
public final class AccountApi {

    // The token signs the parameters in alphabetical order together with the day's date
    public final String buildCouponQuery(String userToken, String expires, String itemId, String couponId, String vipExtraId) {
        // Holds the yyyy-MM-dd form of the request time, which is passed to the signer after
        // ApiConstants.sharedKey.
        String sharedKey;
        // Seconds since the epoch. The same value goes into t, and multiplied back to milliseconds
        // it gives the date, so both describe the same second: 12345678 ms becomes 12345, and the
        // date is taken from 12345000 ms.
        long currentTimeStamp = System.currentTimeMillis() / 1000;
        // A new formatter on each call, using the default time zone, so near midnight the signed
        // date depends on the device's zone.
        SimpleDateFormat yyyyMMdd = new SimpleDateFormat("yyyy-MM-dd");
        Date data = new Date(currentTimeStamp * 1000);
        sharedKey = yyyyMMdd.format(data);

        StringBuilder buffer;
        // A null or empty couponId chooses this branch, which leaves coupon_id out of both the
        // signed string and the sent string.
        if (couponId == null || "".equals(couponId)) {
            buffer = new StringBuilder("device=1");
            buffer.append("&expires=").append(expires);
            buffer.append("&id=").append(itemId);
            buffer.append("&t=").append(currentTimeStamp);
            buffer.append("&uid=").append(userToken);
            buffer.append("&vip_extra_id=").append(vipExtraId);
            // The token must be taken before the buffer is cleared, because the same buffer is
            // reused for the sent string.
            String token = SignHelper.digestAppended(SignHelper.startBuilder(buffer.toString()), ApiConstants.sharedKey, sharedKey);
            buffer.setLength(0);
            // The sent order differs from the signed order; the token is already fixed from the
            // sorted form.
            buffer.append("uid=").append(userToken);
            buffer.append("&expires=").append(expires);
            buffer.append("&device=").append("1");
            buffer.append("&id=").append(itemId);
            buffer.append("&vip_extra_id=").append(vipExtraId);
            buffer.append("&token=").append(token);
            buffer.append("&t=").append(currentTimeStamp);
        } else {
            // coupon_id sorts first alphabetically, so it opens the signed string in this branch.
            buffer = new StringBuilder("coupon_id=");
            buffer.append(couponId);
            buffer.append("&device=").append("1");
            buffer.append("&expires=").append(expires);
            buffer.append("&id=").append(itemId);
            buffer.append("&t=").append(currentTimeStamp);
            buffer.append("&uid=").append(userToken);
            buffer.append("&vip_extra_id=").append(vipExtraId);
            String token = SignHelper.digestAppended(SignHelper.startBuilder(buffer.toString()), ApiConstants.sharedKey, sharedKey);
            buffer.setLength(0);
            buffer.append("uid=").append(userToken);
            buffer.append("&expires=").append(expires);
            buffer.append("&device=").append("1");
            buffer.append("&id=").append(itemId);
            buffer.append("&coupon_id=").append(couponId);
            buffer.append("&token=").append(token);
            buffer.append("&t=").append(currentTimeStamp);
            buffer.append("&vip_extra_id=").append(vipExtraId);
        }

        return buffer.toString();
    }

    /**
     * Fetches the current user's coupons. It returns code 0 with a possibly empty list, a message
     * result when the server code is not 0 or data is missing, or code -1 when the request itself
     * fails.
     */
    public ExamListResult getCouponList() {
        HttpHelper httpHelper = HttpHelper.getInstance();

        String token;

        String userToken = SignHelper.sessionKey();
        String expires = UserManager.getInstance().getAccount().expires;

        long currentTimeStamp = System.currentTimeMillis() / 1000;
        SimpleDateFormat yyyyMMdd = new SimpleDateFormat("yyyy-MM-dd");
        Date data = new Date(currentTimeStamp * 1000);

        StringBuilder buffer;
        // A null or empty session key makes the request anonymous: only t is signed and sent.
        if (userToken != null && !"".equals(userToken)) {
            buffer = new StringBuilder("expires=");
            buffer.append(expires);
            buffer.append("&t=").append(currentTimeStamp);
            buffer.append("&uid=").append(userToken);
            // For a signed-in user the signed string reads like expires=E&t=12345&uid=U, and the
            // sent string carries uid, expires, token and t.
            String couponToken = SignHelper.digestAppended(SignHelper.startBuilder(buffer.toString()), ApiConstants.sharedKey, yyyyMMdd.format(data));
            buffer.setLength(0);
            buffer.append("uid=").append(userToken);
            buffer.append("&expires=").append(expires);
            buffer.append("&token=").append(couponToken);
            buffer.append("&t=").append(currentTimeStamp);
            token = buffer.toString();
        } else {
            // Anonymous form: t=12345 is signed, and the query sent is token=...&t=12345.
            buffer = new StringBuilder("t=");
            buffer.append(currentTimeStamp);
            String couponToken = SignHelper.digestAppended(SignHelper.startBuilder(buffer.toString()), ApiConstants.sharedKey, yyyyMMdd.format(data));
            buffer.setLength(0);
            buffer.append("token=").append(couponToken);
            buffer.append("&t=").append(currentTimeStamp);
            token = buffer.toString();
        }

        StringResponse response = StringHelper.executeRequest("/api/v2/user_coupon_list?", token, httpHelper, HttpHelper.NetworkType.NET_WORK_TYPE_GET, null);

        if (response.isSuccess()) {
            JSONObject object = JsonUtils.parseObject(response.text);
            // Success needs both code 0 and a data key; a missing code is read as -1.
            if (JsonUtils.getInt(object, "code", -1) == 0 && JsonUtils.has(object, "data")) {
                // data is read as text and then parsed again as a JSON array.
                String dataText = JsonUtils.getString(object, "data", "");
                ArrayList list = new ArrayList();
                JSONArray array = JsonUtils.parseArray(dataText);
                // A null or empty array leaves the list empty, and the result still has code 0.
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = JsonUtils.getObject(array, i);
                        Coupon coupon = new Coupon();
                        JsonUtils.getString(item, "id", "");
                        coupon.title = JsonUtils.getString(item, "title", "");
                        coupon.couponId = JsonUtils.getString(item, "coupon_id", "");
                        coupon.fee = JsonUtils.getString(item, "coupon_fee", "");
                        JsonUtils.getString(item, "vip_id", "");
                        coupon.vipExtraId = JsonUtils.getString(item, "vip_extra_id", "");
                        // is_used and is_expire default to 1 when they are absent.
                        coupon.used = JsonUtils.getInt(item, "is_used", 1);
                        coupon.expired = JsonUtils.getInt(item, "is_expire", 1);
                        coupon.expireTime = JsonUtils.getString(item, "expire_time", "");
                        list.add(coupon);
                    }
                }
                ExamListResult result = new ExamListResult(0);
                result.list = list;
                return result;
            }
            // A server-side failure: the msg text, or an empty string if it is absent, becomes the
            // result message.
            return new ExamListResult(JsonUtils.getString(object, "msg", ""));
        }
        // Reached when the HTTP response does not report success.
        return new ExamListResult(-1);
    }

    /**
     * Fetches one page of the user's account ledger. There is no anonymous branch, so uid is
     * always signed and sent, and page is included in both the signed and the sent string.
     */
    public final AccountResult getAccountList(int page) {
        HttpHelper httpHelper = HttpHelper.getInstance();
        StringBuilder buffer;

        String userToken = SignHelper.sessionKey();

        String expires = UserManager.getInstance().getAccount().expires;

        long currentTimeStamp = System.currentTimeMillis() / 1000;
        SimpleDateFormat yyyyMMdd = new SimpleDateFormat("yyyy-MM-dd");
        Date data = new Date(currentTimeStamp * 1000);

        // Signed order is expires, page, t, uid, for example expires=E&page=2&t=12345&uid=U.
        buffer = new StringBuilder("expires=");

        buffer.append(expires);
        buffer.append("&page=").append(page);
        buffer.append("&t=").append(currentTimeStamp);
        buffer.append("&uid=").append(userToken);
        String token = SignHelper.digestAppended(SignHelper.startBuilder(buffer.toString()), ApiConstants.sharedKey, yyyyMMdd.format(data));

        // Cleared only after signing, then refilled in send order: uid, expires, page, token, t.
        buffer.setLength(0);
        buffer.append("uid=").append(userToken);
        buffer.append("&expires=").append(expires);
        buffer.append("&page=").append(page);
        buffer.append("&token=").append(token);
        buffer.append("&t=").append(currentTimeStamp);

        StringResponse response = StringHelper.executeRequest("/api/v2/user_account_list?", buffer.toString(), httpHelper, HttpHelper.NetworkType.NET_WORK_TYPE_GET, null);

        if (response.isSuccess()) {
            JSONObject object = JsonUtils.parseObject(response.text);
            if (JsonUtils.getInt(object, "code", -1) == 0 && JsonUtils.has(object, "data")) {
                JSONObject dataObject = JsonUtils.getObject(object, "data");
                AccountResult result = new AccountResult(0);
                // Fee totals stay strings and default to 00.00 when absent.
                result.totalFee = JsonUtils.getString(dataObject, "total_fee", "00.00");
                result.curFee = JsonUtils.getString(dataObject, "cur_fee", "00.00");
                // is_cash is read from the top-level object, not from data, and defaults to 0.
                result.isCash = JsonUtils.getInt(object, "is_cash", 0);
                // A missing or empty list gives an empty records list.
                JSONArray array = JsonUtils.getArray(dataObject, "list");
                ArrayList<AccountRecord> records = new ArrayList<>();
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = JsonUtils.getObject(array, i);
                        AccountRecord record = new AccountRecord();
                        JsonUtils.getString(item, "share_uid", "");
                        record.createTime = JsonUtils.getString(item, "create_time", "");
                        record.desc = JsonUtils.getString(item, "desc", "");
                        record.fee = JsonUtils.getString(item, "fee", "");
                        record.headImgUrl = JsonUtils.getString(item, "headimgurl", "");
                        record.nickname = JsonUtils.getString(item, "nickname", "");
                        JsonUtils.getString(item, "pay_uid", "");
                        record.status = JsonUtils.getString(item, "status", "");
                        record.statusDesc = JsonUtils.getString(item, "status_desc", "");
                        record.type = JsonUtils.getString(item, "type", "");
                        records.add(record);
                    }
                }
                result.records = records;
                // count also comes from the top-level object and defaults to 0.
                result.count = JsonUtils.getInt(object, "count", 0);
                return result;
            }
            // A non-zero code, or no data: the msg text becomes the message.
            return new AccountResult(JsonUtils.getString(object, "msg", ""));
        }
        // Reached when the HTTP response does not report success.
        return new AccountResult(-1);
    }

}

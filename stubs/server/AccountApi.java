// Stand-in for the app's backend: VIP price list, coupons, orders (the Alipay order and the payment
// status have no path in the code) and income / withdrawal. Payment is an outside service: every order stays
// unpaid here; a user becomes VIP only through BackendServer.setVip.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static server.BackendServer.fail;
import static server.BackendServer.ok;

final class AccountApi extends StudyApi {
    private AccountApi(Store store) {
        super(store);
    }

    static void register(BackendServer s) {
        AccountApi a = new AccountApi(s.store);
        s.route("/api/v2/get_pay_list", a::payList);
        s.route("/api/v2/user_coupon_list", a::coupons);
        s.route("/api/v1/wx_order", r -> a.order(r, "wx"));
        s.route("/api/v2/ali_order", r -> a.order(r, "ali"));
        s.route("/api/v2/pay_status", a::payStatus);
        s.route("/api/v2/user_account_list", a::income);
        s.route("/api/v2/apply_cash", a::applyCash);
    }

    /** data = [{id, title, desc, extra:[{vip_id, vip_extra_id, pay_date_num, unit, unit_desc, fee, pay_desc, is_default, is_discounts}]}]. */
    JSONObject payList(Request r) {
        return ok(study.array("pay_list"));
    }

    /** The coupons every user holds: [{id, title, coupon_id, coupon_fee, vip_id, vip_extra_id, is_used, is_expire, expire_time}]. */
    JSONObject coupons(Request r) throws JSONException {
        User u = user(r);
        if (badSession(r)) return fail("请先登录");
        JSONArray out = new JSONArray();
        if (u == null) return ok(out);
        for (JSONObject c : study.list("coupons")) out.put(coupon(c, u));
        return ok(out);
    }

    /**
     * WeChat (wx_order) or Alipay (ali_order) order for pay-list group id and plan vip_extra_id, less the
     * user's coupon_id if it fits the plan. WeChat gets the PayReq fields, Alipay an order string; the
     * order stays unpaid.
     */
    JSONObject order(Request r, String channel) throws Exception {
        User u = user(r);
        if (u == null) return fail("请先登录");
        JSONObject plan = null;
        for (JSONObject group : study.list("pay_list")) {
            if (!group.optString("id").equals(r.get("id"))) continue;
            JSONArray extra = group.optJSONArray("extra");
            for (int i = 0; extra != null && i < extra.length(); i++) {
                if (extra.getJSONObject(i).optString("vip_extra_id").equals(r.get("vip_extra_id"))) plan = extra.getJSONObject(i);
            }
        }
        if (plan == null) return fail("请选择会员套餐");
        double fee = Double.parseDouble(plan.optString("fee"));
        JSONObject c = Study.byField(study.list("coupons"), "coupon_id", r.get("coupon_id"));
        if (r.has("coupon_id")) {
            JSONObject mine = c == null ? null : coupon(c, u);
            if (mine == null || mine.optInt("is_used") == 1 || mine.optInt("is_expire") == 1
                    || !mine.optString("vip_extra_id").equals(plan.optString("vip_extra_id"))) {
                return fail("优惠券不可用");
            }
            fee = Math.max(0.01, fee - Double.parseDouble(c.optString("coupon_fee")));
        }
        String no = channel.toUpperCase() + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + study.newId();
        String payFee = money(fee);
        study.orders.add(new JSONObject().put("out_trade_no", no).put("uid", u.uid).put("channel", channel)
                .put("id", r.get("id")).put("vip_extra_id", plan.optString("vip_extra_id")).put("coupon_id", r.get("coupon_id"))
                .put("fee", plan.optString("fee")).put("pay_fee", payFee).put("status", 0).put("create_time", Study.now()));
        if (channel.equals("ali")) {
            return ok(new JSONObject().put("out_trade_no", no).put("pay_fee", payFee)
                    .put("order_string", "out_trade_no=" + no + "&total_amount=" + payFee + "&subject=" + plan.optString("pay_desc")));
        }
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String nonce = md5(no + timestamp).substring(0, 16);
        return ok(new JSONObject().put("prepayid", "wx" + no.substring(2)).put("timestamp", timestamp).put("noncestr", nonce)
                .put("package", "Sign=WXPay").put("partnerid", "0000000000")
                .put("sign", md5("noncestr=" + nonce + "&package=Sign=WXPay&prepayid=wx" + no.substring(2) + "&timestamp=" + timestamp).toUpperCase())
                .put("pay_fee", payFee).put("out_trade_no", no));
    }

    /** out_trade_no: {out_trade_no, status (0 unpaid, 1 paid), pay_fee}. */
    JSONObject payStatus(Request r) throws JSONException {
        User u = user(r);
        if (u == null) return fail("请先登录");
        JSONObject o = Study.byField(study.orders, "out_trade_no", r.get("out_trade_no"));
        if (o == null || !o.optString("uid").equals(u.uid)) return fail("订单不存在");
        return ok(new JSONObject().put("out_trade_no", o.optString("out_trade_no")).put("status", o.optInt("status"))
                .put("pay_fee", o.optString("pay_fee")));
    }

    /**
     * Income records (seed) and withdrawals, newest first, 15 a page: data {total_fee (all income),
     * cur_fee (left to withdraw), list}; top level is_cash 1 while a withdrawal is pending, count.
     */
    JSONObject income(Request r) throws JSONException {
        User u = user(r);
        if (u == null) return fail("请先登录");
        List<JSONObject> rows = new ArrayList<>();
        double total = 0, out = 0;
        boolean pending = false;
        for (JSONObject i : study.list("incomes")) {
            if (!i.optString("uid").equals(u.uid)) continue;
            total += Double.parseDouble(i.optString("fee", "0"));
            rows.add(i);
        }
        for (JSONObject c : study.cash) {
            if (!c.optString("uid").equals(u.uid)) continue;
            out += Double.parseDouble(c.optString("fee"));
            pending |= "0".equals(c.optString("status"));
            rows.add(new JSONObject().put("share_uid", u.uid).put("pay_uid", "").put("nickname", u.nickname)
                    .put("headimgurl", u.headimgurl).put("fee", "-" + c.optString("fee"))
                    .put("desc", "提现到支付宝 " + c.optString("alipay_account")).put("create_time", c.optString("create_time"))
                    .put("type", "2").put("status", c.optString("status")).put("status_desc", "审核中"));
        }
        rows.sort((a, b) -> b.optString("create_time").compareTo(a.optString("create_time")));
        JSONObject reply = page(rows, r, 15);
        JSONArray list = reply.getJSONArray("data");
        reply.put("data", new JSONObject().put("total_fee", String.format("%.2f", total))
                .put("cur_fee", String.format("%.2f", total - out)).put("list", list));
        return reply.put("is_cash", pending ? 1 : 0);
    }

    /** alipay_account, fee: a pending withdrawal, at most the balance, one at a time. */
    JSONObject applyCash(Request r) throws JSONException {
        User u = user(r);
        if (u == null) return fail("请先登录");
        double fee;
        try {
            fee = Double.parseDouble(r.get("fee"));
        } catch (NumberFormatException e) {
            return fail("提现金额有误");
        }
        if (r.get("alipay_account").trim().isEmpty()) return fail("请输入支付宝账号");
        JSONObject now = income(r);
        if (now.optInt("is_cash") == 1) return fail("已有提现申请正在处理");
        if (fee <= 0 || fee > Double.parseDouble(now.getJSONObject("data").optString("cur_fee")) + 1e-9) return fail("可提现余额不足");
        study.cash.add(new JSONObject().put("uid", u.uid).put("alipay_account", r.get("alipay_account").trim())
                .put("fee", String.format("%.2f", fee)).put("status", "0").put("create_time", Study.now()));
        return ok(new JSONObject());
    }

    /** The user's copy of a coupon: used once a paid order used it, expired after expire_time. */
    private JSONObject coupon(JSONObject c, User u) throws JSONException {
        boolean used = false;
        for (JSONObject o : study.orders) {
            used |= o.optString("uid").equals(u.uid) && o.optString("coupon_id").equals(c.optString("coupon_id")) && o.optInt("status") == 1;
        }
        boolean expired = c.optString("expire_time").compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) < 0;
        return new JSONObject().put("id", u.uid + "-" + c.optString("coupon_id")).put("title", c.optString("title"))
                .put("coupon_id", c.optString("coupon_id")).put("coupon_fee", c.optString("coupon_fee"))
                .put("vip_id", c.optString("vip_id")).put("vip_extra_id", c.optString("vip_extra_id"))
                .put("is_used", used ? 1 : 0).put("is_expire", expired ? 1 : 0).put("expire_time", c.optString("expire_time"));
    }

    private static String md5(String s) throws Exception {
        StringBuilder b = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
        return b.toString();
    }
}

/*
 * Submits a withdrawal application on a worker thread. It signs the payout account, fee, expiry
 * and timestamp with the session key, posts them to the apply_cash endpoint and reports the
 * outcome on the UI thread. On success the activity returns RESULT_OK and finishes. On failure a
 * toast shows the server's message or a generic failure text.
 */
package app.task;

import android.app.Activity;

import app.account.AccountResult;
import app.api.ApiConstants;
import json.JsonUtils;
import app.net.StringHelper;
import app.net2.HttpHelper;
import app.net2.StringResponse;
import app.result.ActionResult;
import app.session.UserManager;
import app.sign.SignHelper;

import com.melvetro.politics.activity.WithdrawalsActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public final class WithdrawalSubmitTask implements Runnable {

  public final WithdrawalsActivity activity;
  public final String alipayAccount;

  @Override
  public void run() {
    final ActionResult result;
    float fee = activity.fee;
    String alipayAccount = this.alipayAccount;

    HttpHelper http = HttpHelper.getInstance();

    String sessionId = SignHelper.sessionKey();
    // getAccount is dereferenced without a check, so a signed-in account is required; the click
    // listener checks isSessionValid before starting this task.
    String expires = UserManager.getInstance().getAccount().expires;
    // t is whole seconds and is computed once, so the signed value and the sent value are the
    // same.
    long t = System.currentTimeMillis() / 1000;
    // Rebuilding the Date from t * 1000 drops the milliseconds; the day is formatted in the
    // device's default time zone and goes into the digest.
    String timeString = new SimpleDateFormat("yyyy-MM-dd").format(new Date(t * 1000));

    // signature source: the request fields sorted by key
    StringBuilder signText = SignHelper.startBuilderQuint("alipay_account=", alipayAccount, "&", "expires", "=");
    // fee is a float appended directly, so 10 becomes "10.0"; the query appends it the same way,
    // so both texts carry the same form.
    signText = SignHelper.appendStringFields(signText, expires, "&", "fee", "=").append(fee).append("&").append("t").append("=");
    signText = SignHelper.appendLongFields(signText, t, "&", "uid");
    StringBuilder pair = SignHelper.startBuilder(SignHelper.buildPair(signText, "=", sessionId));
    String token = SignHelper.digestAppended(pair, ApiConstants.sharedKey, timeString);

    StringBuilder query = SignHelper.startBuilderQuint("alipay_account=", alipayAccount, "&", "fee", "=").append(fee).append("&").append("uid").append("=");
    query = SignHelper.appendStringFields(query, sessionId, "&", "expires", "=");
    query = SignHelper.appendStringFields(query, expires, "&", "token", "=");
    query = SignHelper.appendStringFields(query, token, "&", "t", "=").append(t);
    StringResponse res = StringHelper.executeRequest("/api/v2/apply_cash?",
            query.toString(),
            http, HttpHelper.NetworkType.NET_WORK_TYPE_POST, null);
    if (res.isSuccess()) {
      JSONObject root = JsonUtils.parseObject(res.text);
      int code = JsonUtils.getInt(root, "code", -1);
      if (code == 0 && JsonUtils.has(root, "data")) {
        result = new ActionResult(0);
      } else {
        String msg = JsonUtils.getString(root, "msg", "");
        // A non-zero code, or a zero code without data, keeps the server's msg for the toast, or
        // an empty string when msg is absent.
        result = new AccountResult(msg);
      }
    } else {
      result = new AccountResult(-1);
    }
    if (result.isSuccess()) {
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          activity.showLongToast("提现申请提交成功");
          activity.setResult(Activity.RESULT_OK);
          activity.finish();
        }
      });
    } else {
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          String msg = result.message;
          // A null or empty message falls back to the generic failure text.
          if (msg == null || "".equals(msg)) {
            activity.showLongToast("提现失败");
          } else {
            activity.showLongToast(result.message);
          }
        }
      });
    }
  }

  public WithdrawalSubmitTask(WithdrawalsActivity activity, String alipayAccount) {
    this.activity = activity;
    this.alipayAccount = alipayAccount;
  }
}

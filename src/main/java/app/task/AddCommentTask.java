/*
 * Posts a new comment, or a reply when the activity holds a reply comment id, to the add_comment
 * endpoint from a background thread, then reports the outcome on the UI thread. run() reads the
 * target, system and reply id from the EditActivity, builds a signed token over the same fields it
 * sends, posts them, and maps the JSON reply to an ActionResult. On success it toasts, returns
 * RESULT_OK with the activity's type in the intent and finishes. On failure it shows the server's
 * msg or a generic error, and the submit button is re-enabled in every branch.
 */
package app.task;

import app.result.ActionResult;

import android.app.Activity;
import android.util.ArrayMap;

import app.api.ApiConstants;
import app.api.AppConfig;
import app.sign.SignHelper;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.EditActivity;

import comment.CommentApi;

import java.text.SimpleDateFormat;
import java.util.Date;

import json.JsonUtils;

import app.net2.HttpHelper;
import app.net2.StringResponse;

import org.json.JSONObject;

import app.session.UserManager;

public final class AddCommentTask implements Runnable {
    public final EditActivity activity;
    public final String content;

    public AddCommentTask(final EditActivity activity,
                          final String content) {
        super();
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void run() {
        final CommentApi api = new CommentApi();
        // system, targetId and replyCommentId are read once here, so the signed string and the
        // sent parameters are built from the same values.
        final int system = this.activity.system;
        final String target = this.activity.targetId;
        final String content = this.content;
        final String parent = this.activity.replyCommentId;

        final HttpHelper helper = HttpHelper.getInstance();
        final ArrayMap<String, String> queries = new ArrayMap<>();

        // uid is taken from SignHelper.sessionKey(). The same value is both signed and sent as the
        // uid parameter.
        final String uid = SignHelper.sessionKey();
        final String expires = UserManager.getInstance().getAccount().expires;
        // Seconds since the epoch. It is sent as t and also feeds the signing date below, so both
        // describe the same moment.
        final long time = System.currentTimeMillis() / 1000;

        // 签名日期
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // time * 1000 turns the seconds back into milliseconds for Date. SimpleDateFormat formats
        // in the device's default time zone, and the result is passed to digestAppended with the
        // shared key.
        final String dateString = format.format(new Date(time * 1000));

        // 添加参数
        String token;
        // A reply needs a non-null, non-empty replyCommentId. An empty string takes the plain
        // comment branch, so reply_comment_id is neither signed nor sent.
        if(null != parent && !"".equals(parent)) {
            // The nested helpers build the string from the innermost call outward, so the keys
            // come out in alphabetical order: content, expires, link_id, reply_comment_id, system,
            // t, uid. For example, content "hi", system 2 and t 100 give
            // "content=hi&expires=…&link_id=…&reply_comment_id=…&system=2&t=100&uid=…".
            final String tempFields = SignHelper.buildPair(
                    SignHelper.appendLongFields(
                            SignHelper.appendIntFields(
                                    SignHelper.appendStringFields(
                                            SignHelper.appendStringFields(
                                                    SignHelper.appendStringFields(
                                                            SignHelper.startBuilderQuint("content=", content, "&", "expires", "="),
                                                            expires, "&", "link_id", "="),
                                                    target, "&", "reply_comment_id", "="),
                                            parent, "&", "system", "="),
                                    system, "&", "t", "="),
                            time, "&", "uid"),
                    "=", uid);
            // The token covers exactly the fields put into queries below. Adding, dropping or
            // renaming a parameter means changing both the signing chain and the map.
            token = SignHelper.digestAppended(
                    SignHelper.startBuilder(tempFields), ApiConstants.sharedKey, dateString);

            // The map repeats each signed key and value, plus the token itself. system and t are
            // turned into strings to match how they were appended.
            queries.put("uid", uid);
            queries.put("expires", expires);
            queries.put("link_id", target);
            queries.put("reply_comment_id", parent);
            queries.put("system", "" + system);
            queries.put("content", content);
            queries.put("token", token);
            queries.put("t", "" + time);
        } else {
            // This is the same signing chain without reply_comment_id, giving the order content,
            // expires, link_id, system, t, uid.
            final String tempFields = SignHelper.buildPair(
                    SignHelper.appendLongFields(
                            SignHelper.appendIntFields(
                                    SignHelper.appendStringFields(
                                            SignHelper.appendStringFields(
                                                    SignHelper.startBuilderQuint("content=", content, "&", "expires", "="),
                                                    expires, "&", "link_id", "="),
                                            target, "&", "system", "="),
                                    system, "&", "t", "="),
                            time, "&", "uid"),
                    "=", uid);
            token = SignHelper.digestAppended(
                    SignHelper.startBuilder(tempFields), ApiConstants.sharedKey, dateString);


            queries.put("uid", uid);
            queries.put("expires", expires);
            queries.put("link_id", target);
            queries.put("system", "" + system);
            queries.put("content", content);
            queries.put("token", token);
            queries.put("t", "" + time);
        }

        // 提交评论
        final StringResponse response = helper.request(
                HttpHelper.NetworkType.NET_WORK_TYPE_POST,
                queries,
                AppConfig.getInstance().getBaseUrl() + "/api/v2/add_comment");

        // 处理响应
        final ActionResult result;
        // A transport failure yields -1 with no message, which falls through to the generic error
        // toast below.
        if (response.isSuccess()) {
            final JSONObject object = JsonUtils.parseObject(response.text);

            // Success needs both code 0 and a data key. Code 0 without data counts as failure,
            // with msg as the message (empty when absent).
            if (0 == JsonUtils.getInt(object, "code", -1) &&
                    JsonUtils.has(object, "data")) {
                result = new ActionResult(0);
            } else {
                final String message = JsonUtils.getString(object, "msg", "");
                result = new ActionResult(-1, message);
            }
        } else {
            result = new ActionResult(-1);
        }

        // UI work is posted with runOnUiThread because run() executes off the main thread and
        // touches views and the activity result.
        if (result.isSuccess()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.showLongToast("提交评论成功");
                    // 存放到Intent中
                    activity.setResult(Activity.RESULT_OK, activity.getIntent().putExtra("type", activity.type));
                    activity.submitButton.setEnabled(true);
                    activity.finish();
                }
            });
        } else if (null == result.message ||
                "".equals(result.message)) {
            // A null or empty message falls back to the loading_data_error string resource instead
            // of an empty toast.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.showLongToastRes(R.string.loading_data_error);
                    activity.submitButton.setEnabled(true);
                }
            });
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The server's msg text is shown as it is.
                    activity.showLongToast(result.message);
                    activity.submitButton.setEnabled(true);
                }
            });
        }
    }
}

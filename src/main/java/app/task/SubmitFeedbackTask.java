/*
 * Sends a feedback message to add_feedback on a background thread and closes the feedback screen
 * when it succeeds. The parameter map holds the account id, expiry, system and content. It also
 * holds the question id unless system is 100, and the qq value when it is non-empty.
 * ApiClient.createToken signs that same map before the token is added. ApiClient.toResult turns
 * the response into a result: success toasts, sets RESULT_OK and calls onBackClick, while failure
 * only toasts.
 */
package app.task;

import android.app.Activity;
import android.util.ArrayMap;

import app.api.ApiClient;
import app.api.AppConfig;

import com.melvetro.politics.activity.FeedBackActivity;

import app.net2.HttpHelper;
import app.net2.StringResponse;

import app.model2.CarouselManager;

import app.session.UserManager;

public final class SubmitFeedbackTask implements Runnable {
    public final FeedBackActivity activity;
    public final String content;
    public final String qq;

    public SubmitFeedbackTask(final FeedBackActivity activity, final String content, final String qq) {
        super();
        this.activity = activity;
        this.content = content;
        this.qq = qq;
    }

    @Override
    public void run() {
        // A CarouselManager is used through its ApiClient type for createToken and toResult.
        final ApiClient api = new CarouselManager();

        final HttpHelper helper = HttpHelper.getInstance();
        final ArrayMap<String, String> queries = new ArrayMap<>();
        final int system = activity.systemType;
        final String questionId = activity.questionId;
        final String content = this.content;
        final String qq = this.qq;

        queries.put("uid", UserManager.getInstance().getAccount().id);
        queries.put("expires", UserManager.getInstance().getAccount().expires);
        queries.put("system", "" + system);
        // With system 100 no question_id is sent, so it is also absent from the token.
        if (100 != system) {
            queries.put("question_id", questionId);
        }
        queries.put("content", content);
        if (null != qq && !"".equals(qq)) {
            queries.put("qq", this.qq);
        }

        // The token is computed before it is put, so it covers the fields above but not itself.
        // Any parameter added after this line would be unsigned.
        queries.put("token", api.createToken(queries));

        // 提交反馈信息
        final StringResponse response = helper.request(
                HttpHelper.NetworkType.NET_WORK_TYPE_POST,
                queries,
                AppConfig.getInstance().getBaseUrl() + "/api/v2/add_feedback");

        // 处理响应
        if (api.toResult(response).isSuccess()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.showLongToast("提交成功");

                    activity.setResult(Activity.RESULT_OK);
                    activity.onBackClick();
                }
            });
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.showLongToast("提交失败");
                }
            });
        }
    }
}

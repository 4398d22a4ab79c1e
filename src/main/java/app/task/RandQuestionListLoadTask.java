/*
 * Runs off the UI thread to request a random set of questions for the chosen question type,
 * chapter, parent chapter and count, then hands them to ExerciseQuestionRandActivity on the UI
 * thread. A token is signed over the request parameters, using the account's id and expires plus
 * the current second, and the same values are sent in the query. The parsed list and its total
 * travel through SessionStore, so the opened screen reads them there rather than from the intent.
 * A failure or an empty result only shows a toast.
 */
package app.task;

import android.content.Intent;
import android.util.ArrayMap;

import app.api.AppConfig;
import app.exam.api.ChoiceQuestion;
import app.exam.api.QuestionApi;
import app.exam.api.ScoredResult;
import app.net.StringHelper;
import app.net2.HttpHelper;
import app.net2.StringResponse;
import app.session.AccountInfo;
import app.session.UserManager;
import store.SessionStore;
import json.JsonUtils;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.ExerciseQuestionRandActivity;
import com.melvetro.politics.activity.ExerciseRandActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Requests random questions for a chapter and opens the random-exercise screen with them.
 */
public final class RandQuestionListLoadTask implements Runnable {
    public final ExerciseRandActivity activity;
    public final String questionType;
    public final String chapterId;
    public final String parentId;
    /**
     * Sent as num, the number of questions requested; it appears in both the signed string and the
     * query.
     */
    public final int count;
    public final String title;

    public RandQuestionListLoadTask(ExerciseRandActivity activity, String questionType, String chapterId, String parentId, int count, String title) {
        this.activity = activity;
        this.questionType = questionType;
        this.chapterId = chapterId;
        this.parentId = parentId;
        this.count = count;
        this.title = title;
    }

    @Override
    public final void run() {
        // QuestionApi is used here only to parse the data text into question objects; the request
        // itself is built in this method.
        QuestionApi api = new QuestionApi();
        String type = questionType;
        String id = chapterId;
        String pid = parentId;
        int num = count;
        // The logged-in account's id becomes uid, and its expires value is sent unchanged, in both
        // the signed string and the query.
        AccountInfo info = UserManager.getInstance().getAccount();
        String userId = info.id;
        String expires = info.expires;

        // t is whole seconds. date is the same instant formatted as yyyy-MM-dd in the device time
        // zone and is passed to digestLower.
        long t = System.currentTimeMillis() / 1000L;
        String date = (new SimpleDateFormat("yyyy-MM-dd")).format(new Date(t * 1000L));
        // The token is signed over the parameters in alphabetical order
        StringBuilder builder = StringHelper.newBuilderQuint("chapter_id=", id, "&", "chapter_parent_id", "=");
        StringHelper.appendAll(builder, pid, "&", "expires", "=");
        // is_filter_options is always 1 in this method, and it is part of the signature as well as
        // the query.
        StringHelper.appendAll(builder, expires, "&", "is_filter_options", "=1&");
        builder.append("num");
        builder.append("=");
        builder.append(num);
        builder.append("&");
        StringHelper.appendAll(builder, "question_type", "=", type, "&");
        // The signed string ends with t and uid, e.g.
        // chapter_id=5&chapter_parent_id=2&expires=E&is_filter_options=1&num=10&question_type=1&t=T&uid=U.
        // The query below must carry the same values.
        String token = StringHelper.digestLower(
                builder.append("t").append("=").append(t).append("&").append("uid").append("=").append(userId).toString(),
                "YOUR_API_SECRET", date);
        // The request query puts uid and expires first and adds token before t; its order differs
        // from the signed string.
        builder = StringHelper.newBuilderQuint("uid=", userId, "&", "expires", "=");
        StringHelper.appendAll(builder, expires, "&", "chapter_id", "=");
        StringHelper.appendAll(builder, id, "&", "chapter_parent_id", "=");
        // The query repeats every signed value in another order, so changing or adding a parameter
        // means changing both builders alike.
        StringHelper.appendAll(builder, pid, "&", "is_filter_options", "=1&");
        builder.append("num");
        builder.append("=");
        builder.append(num);
        builder.append("&");
        StringHelper.appendAll(builder, "question_type", "=", type, "&");
        StringHelper.appendAll(builder, "token", "=", token, "&");
        // t closes the query with no trailing &, carrying the same second that was signed.
        String query = builder.append("t").append("=").append(t).toString();
        // The GET goes to the configured baseUrl with an empty header map; the path ends in ? so
        // the query joins it directly.
        StringResponse response = HttpHelper.getInstance().request(
                                         HttpHelper.NetworkType.NET_WORK_TYPE_GET,
                                         new ArrayMap(),
                                         StringHelper.appendTriple(new StringBuilder(), AppConfig.getInstance().baseUrl, "/api/v1/rand_question?", query)
                                         );
        final ScoredResult result;
        if (response.isSuccess()) {
            JSONObject resultJson = JsonUtils.parseObject(response.text);
            if (JsonUtils.getInt(resultJson, "code", -1) == 0 && JsonUtils.has(resultJson, "data")) {
                // data is read as text and handed to parseQuestionList.
                String dataJson = JsonUtils.getString(resultJson, "data", "");
                ArrayList questions = api.parseQuestionList(dataJson);
                // ScoredResult(0, 0) marks success, and the total is set separately from the
                // top-level count field.
                result = new ScoredResult(0, 0);
                result.items = questions;
                // The total passed on as exercise_rand_count comes from the top-level count field,
                // not from data.
                result.setTotalCount(JsonUtils.getInt(resultJson, "count", 0));
            } else {
                // Code -200 also clears the stored login before failure is reported.
                if (-200 == JsonUtils.getInt(resultJson, "code", -1)) UserManager.getInstance().clearLogin();
                // Any other code, or a response without data, gives the same -1 result as an HTTP
                // failure, so both reach the UI the same way.
                result = new ScoredResult(-1, 0);
            }
        } else result = new ScoredResult(-1, 0);

        this.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // A success with no questions shows a fixed-message toast instead of opening the
                // next screen, so the user stays on the current one.
                if (result.isSuccess()) {
                    ArrayList questions = result.items;
                    if (questions != null && questions.size() > 0) {
                        // Every userAnswer is reset to an empty string before the list is stored,
                        // so the opened screen starts with no answers recorded.
                        Iterator iterator = questions.iterator();
                        while (iterator.hasNext()) ((ChoiceQuestion) iterator.next()).userAnswer = "";
                        // The questions go to the next screen through SessionStore, not the
                        // intent. The intent carries only index 0, the title and mode flags.
                        SessionStore.getInstance().put("exercise_rand_count", result.getTotalCount());
                        SessionStore.getInstance().put("exercise_rand_questions", questions);
                        Intent intent = new Intent();
                        intent.setClass(activity, ExerciseQuestionRandActivity.class);
                        intent.putExtra("kind", "rand");
                        // The kind, mode, answer_type and question_card_type values are the same
                        // for every random run; only the title varies.
                        intent.putExtra("index", 0);
                        intent.putExtra("title", title);
                        intent.putExtra("mode", 1);
                        intent.putExtra("answer_type", 1);
                        intent.putExtra("question_card_type", 0);
                        activity.startActivity(intent);
                    } else
                        activity.showLongToast("\u5f53\u524d\u9009\u62e9\u6ca1\u6709\u9898\u76ee\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9");
                } else activity.showLongToastRes(R.string.network_failure);
            }
        });
    }
}

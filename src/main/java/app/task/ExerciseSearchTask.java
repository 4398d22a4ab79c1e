/*
 * Runs a question search for activity.keyword and loads every result page, 15 per page, into
 * ExerciseSearchResultActivity. Each pass signs the page request, sends it as a GET to
 * question_search and parses the reply into a ScoredResult. The first reply always sets the
 * activity's count and result list and mirrors them into SessionStore under exercise_count and
 * exercise_questions. It then either refreshes the list or shows an error toast. Later replies are
 * appended and refreshed, and a failed later page ends the loop.
 */
package app.task;

import android.net.Uri;
import android.util.ArrayMap;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.ExerciseSearchResultActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

import org.json.JSONObject;

import app.api.AppConfig;
import app.exam.api.ChoiceQuestion;
import app.exam.api.QuestionApi;
import app.exam.api.ScoredResult;
import json.JsonUtils;
import app.net.StringHelper;
import app.net2.HttpHelper;
import app.net2.StringResponse;
import app.session.AccountInfo;
import app.session.UserManager;
import store.SessionStore;

public final class ExerciseSearchTask implements Runnable {
    public final ExerciseSearchResultActivity activity;

    public ExerciseSearchTask(ExerciseSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        QuestionApi questionApi = new QuestionApi();
        // Only the first pass replaces the activity's results; later passes append to them.
        boolean isFirstRequest = true;
        int pageNumber = 1;
        while (true) {
            String keyword = activity.keyword;
            AccountInfo accountInfo = UserManager.getInstance().getAccount();
            String mid = accountInfo.id;
            String expires = accountInfo.expires;
            long unixTimestamp = System.currentTimeMillis() / 1000;

            // The signed text lists keys alphabetically: expires, page, question_title, t, uid.
            // The keyword goes in raw rather than URL-encoded.
            StringBuilder signBuilder = StringHelper.newBuilderQuint("expires=", expires, "&", "page", "=");
            StringHelper.appendIntFields(signBuilder, pageNumber, "&", "question_title", "=");
            StringHelper.appendAll(signBuilder, keyword, "&", "t", "=");
            StringHelper.appendLongFields(signBuilder, unixTimestamp, "&", "uid");

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String currentDate = dateFormat.format(new Date(unixTimestamp * 1000));
            String signText = StringHelper.appendPair(signBuilder, "=", mid);
            // The token is a lowercase digest over the signed text, a fixed key string, and the
            // yyyy-MM-dd date of the timestamp in the device time zone.
            String signToken = StringHelper.digestLower(signText, "YOUR_SIGN_KEY", currentDate);

            // The query sent uses a different key order and adds token; its values must match the
            // signed text, the keyword URL-encoded.
            StringBuilder queryBuilder = StringHelper.newBuilderQuint("uid=", mid, "&", "expires", "=");
            StringHelper.appendAll(queryBuilder, expires, "&", "question_title", "=");
            StringHelper.appendAll(queryBuilder, Uri.encode(keyword), "&", "page", "=");
            StringHelper.appendIntFields(queryBuilder, pageNumber, "&", "token", "=");
            StringHelper.appendAll(queryBuilder, signToken, "&", "t", "=");
            queryBuilder.append(unixTimestamp);
            String query = queryBuilder.toString();

            HttpHelper httpHelper = HttpHelper.getInstance();
            ArrayMap params = new ArrayMap<>();
            HttpHelper.NetworkType networkType = HttpHelper.NetworkType.NET_WORK_TYPE_GET;
            
            AppConfig appConfig = AppConfig.getInstance();
            Objects.requireNonNull(appConfig);
            StringBuilder urlBuilder = new StringBuilder();
            // Parameters travel in the URL, so the map passed with the GET stays empty.
            StringResponse response = httpHelper.request(networkType, params, StringHelper.appendTriple(urlBuilder, AppConfig.baseUrl, "/api/v1/question_search?", query));
            
            ScoredResult scoredResult;
            if (response.isSuccess()) {
                JSONObject jsonResponse = JsonUtils.parseObject(response.text);
                int code = JsonUtils.getInt(jsonResponse, "code", -1);
                if (code == 0 && JsonUtils.has(jsonResponse, "data")) {
                    ArrayList<ChoiceQuestion> questions = questionApi.parseQuestionList(JsonUtils.getString(jsonResponse, "data", ""));
                    scoredResult = new ScoredResult(0, 0);
                    scoredResult.items = questions;
                    // A missing count defaults to 0 here.
                    scoredResult.setTotalCount(JsonUtils.getInt(jsonResponse, "count", 0));
                } else {
                    code = JsonUtils.getInt(jsonResponse, "code", -1);
                    // Code -1 with a non-empty msg keeps that text so the first-page toast can
                    // show it.
                    if (-1 == code && JsonUtils.getString(jsonResponse, "msg", "") != null && !"".equals(JsonUtils.getString(jsonResponse, "msg", ""))) {
                        scoredResult = new ScoredResult(-1, 0);
                        scoredResult.message = JsonUtils.getString(jsonResponse, "msg", "");
                    } else {
                        code = JsonUtils.getInt(jsonResponse, "code", -1);
                        if (-200 == code) {
                            // Code -200 clears the stored login. This and any other failure on
                            // this branch carry no message.
                            UserManager.getInstance().clearLogin();
                        }
                        scoredResult = new ScoredResult(-1, 0);
                    }
                }
            } else {
                scoredResult = new ScoredResult(-1, 0);
            }

            if (isFirstRequest) {
                activity.resultCount = scoredResult.getTotalCount();
                activity.results = scoredResult.items;
                // The count and list are stored under these keys even when the request failed.
                SessionStore.getInstance().put("exercise_count", activity.resultCount);
                SessionStore.getInstance().put("exercise_questions", activity.results);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        if (scoredResult.isSuccess()) {
                            ExerciseSearchResultActivity.refreshResults(activity);
                        } else if (scoredResult.message == null || "".equals(scoredResult.message)) {
                            // With no message from the server, the toast falls back to the generic
                            // loading error string.
                            activity.showLongToastRes(R.string.loading_data_error);
                        } else {
                            activity.showLongToast(scoredResult.message);
                        }
                    }
                });
                isFirstRequest = false;
            } else {
                // After the first page, a failure ends loading quietly and leaves earlier pages in
                // place.
                if (!scoredResult.isSuccess()) return;
                activity.results.addAll(scoredResult.items);
                SessionStore.getInstance().put("exercise_questions", activity.results);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        ExerciseSearchResultActivity.refreshResults(activity);
                    }
                });
            }
            
            // Example: with resultCount 40, pages 1 and 2 continue (15 and 30 are below 40) and
            // page 3 stops (45 >= 40).
            if (pageNumber * 15 >= activity.resultCount) {
                return;
            }
            pageNumber++;
        }
    }
}

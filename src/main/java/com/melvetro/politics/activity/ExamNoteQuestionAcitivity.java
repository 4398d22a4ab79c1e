/*
 * Pages through the user's note questions for one of three question systems, chosen by the
 * "system" extra. Systems 1 and 3 load by exam year from the exam note and mock exam note
 * endpoints, and system 2 loads by chapter from the exercise note endpoint. initData must run
 * first, since it stores systemId and either examYear or chapterId. getQuestionInfo, addFavorite
 * and removeFavorite all branch on these. Pages hold 15 questions, and the top-level "count" in
 * each response chooses between status 1 and 2. Upload, clearing, wrong-question removal and the
 * report do nothing or return false.
 */
package com.melvetro.politics.activity;

import android.util.ArrayMap;

import com.melvetro.politics.activity.base.BaseQuestionActivity;

import app.api.AppConfig;
import app.exam.api.AnalysisQuestion;
import app.exam.api.ChoiceQuestion;
import app.exam.api.ExamApi;
import app.exam.api.QuestionApi;
import app.exam.api.ScoredResult;
import json.JsonUtils;
import app.question.ExamPageResult;
import app.net2.HttpHelper;
import app.net2.StringResponse;
import app.session.AccountInfo;
import app.session.UserManager;
import app.net.StringHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

import org.json.JSONObject;

public class ExamNoteQuestionAcitivity extends BaseQuestionActivity {
    /**
     * examYear is set only for systems 1 and 3, and chapterId only for the others. The field that
     * is not set stays null.
     */
    public String examYear;
    public String chapterId;

    @Override
    public final boolean clearAnswers() {
        return false;
    }

    @Override
    public final void onDataRefresh() {
    }

    @Override
    public final boolean removeWrongQuestion(String questionId) {
        return false;
    }

    @Override
    public final boolean uploadResult(String questionId, String answer) {
        return false;
    }

    @Override
    public final void showReport() {
    }

    @Override
    public final void initData() {
        this.feedbackType = 1;
        this.redoMode = 3;

        // A missing "system" extra defaults to 1. Any value other than 1, 2 or 3 reads chapter_id
        // here, sends favorite calls to the mock endpoints, and makes getQuestionInfo return null.
        int system = getIntent().getIntExtra("system", 1);
        this.systemId = system;

        if (1 == system || 3 == system) {
            this.examYear = getIntent().getStringExtra("exam_year");
        } else {
            this.chapterId = getIntent().getStringExtra("chapter_id");
        }

        this.mode = 2;
        this.questionCardType = 0;
        this.answerType = 0;
        this.tabType = 3;
    }

    @Override
    public final boolean addFavorite(String questionId) {
        // Favorites are routed by systemId. 1 goes to the exam favorites, 2 goes to the exercise
        // favorites through QuestionApi, and any other value goes to the mock favorites.
        if (1 == this.systemId) {
            ExamApi api = new ExamApi();
            return api.addFavorite(questionId).isSuccess();
        }

        if (2 == this.systemId) {
            QuestionApi api = new QuestionApi();
            return api.addFavoriteExercise(questionId).isSuccess();
        }

        ExamApi api = new ExamApi();
        return api.addMockFavorite(questionId).isSuccess();
    }

    @Override
    public final boolean removeFavorite(String questionId) {
        // The removal follows the same routing as addFavorite, so any systemId besides 1 and 2
        // removes a mock favorite.
        if (1 == this.systemId) {
            ExamApi api = new ExamApi();
            return api.removeFavorite(questionId).isSuccess();
        }

        if (2 == this.systemId) {
            QuestionApi api = new QuestionApi();
            return api.deleteFavoriteExercise(questionId).isSuccess();
        }

        ExamApi api = new ExamApi();
        return api.removeMockFavorite(questionId).isSuccess();
    }

    @Override
    public final ExamPageResult getQuestionInfo(int index) {
        int system = this.systemId;

        if (1 == system) {
            ExamPageResult result = new ExamPageResult();
            ExamApi api = new ExamApi();
            AccountInfo account = UserManager.getInstance().getAccount();
            // index is passed into the query as the page number, so each call fetches one page
            // rather than the whole list.
            String query = api.signExamPageUrl(account.id, account.expires, this.examYear, index);

            HttpHelper httpHelper = HttpHelper.getInstance();
            ArrayMap params = new ArrayMap();
            HttpHelper.NetworkType type = HttpHelper.NetworkType.NET_WORK_TYPE_GET;
            StringBuilder urlBuilder = new StringBuilder();
            Objects.requireNonNull(AppConfig.getInstance());
            StringResponse response = httpHelper.request(type, params, StringHelper.appendTriple(urlBuilder, AppConfig.baseUrl, "/api/v2/get_exam_note_list?", query));
            ScoredResult loaded;

            if (response.isSuccess()) {
                JSONObject json = JsonUtils.parseObject(response.text);
                if (JsonUtils.getInt(json, "code", -1) == 0 && JsonUtils.has(json, "data")) {
                    String questionSource = JsonUtils.getString(json, "data", "");
                    ArrayList<AnalysisQuestion> parsed = api.parseQuestions(questionSource);
                    loaded = new ScoredResult(0, 2);
                    loaded.items = parsed;
                    // "count" is read from the top level, not from "data", and is carried as the
                    // total count. A missing count gives -1, so every index >= 0 yields status 2.
                    int count = JsonUtils.getInt(json, "count", -1);
                    loaded.setTotalCount(count);
                } else {
                    int code = JsonUtils.getInt(json, "code", -1);
                    if (-200 == code) {
                        UserManager.getInstance().clearLogin();
                    }
                    loaded = new ScoredResult(-1, 2);
                }
            } else {
                loaded = new ScoredResult(-1, 2);
            }

            if (loaded.isSuccess()) {
                int total = loaded.getTotalCount();
                // With 15 per page, the status is 1 while index * 15 is below the total and 2 once
                // it reaches it. For example, with a count of 40, index 2 gives 30 < 40 and status
                // 1, while index 3 gives 45 and status 2.
                if (index * 15 < total) {
                    result.status = 1;
                } else {
                    result.status = 2;
                }
                result.items = loaded.items;
                // total carries the server's count, not the number of items on this page.
                result.total = loaded.getTotalCount();
            } else {
                result.status = 0;
            }
            return result;
        }

        if (3 == system) {
            ExamPageResult result = new ExamPageResult();
            ExamApi api = new ExamApi();
            AccountInfo account = UserManager.getInstance().getAccount();
            String query = api.signExamPageUrl(account.id, account.expires, this.examYear, index);

            HttpHelper httpHelper = HttpHelper.getInstance();
            ArrayMap params = new ArrayMap();
            HttpHelper.NetworkType type = HttpHelper.NetworkType.NET_WORK_TYPE_GET;
            StringBuilder urlBuilder = new StringBuilder();
            Objects.requireNonNull(AppConfig.getInstance());
            // System 3 follows the system 1 flow with the same query builder, but calls the mock
            // exam note endpoint.
            StringResponse response = httpHelper.request(type, params, StringHelper.appendTriple(urlBuilder, AppConfig.baseUrl, "/api/v2/get_mock_exam_note_list?", query));
            ScoredResult loaded;

            if (response.isSuccess()) {
                JSONObject json = JsonUtils.parseObject(response.text);
                if (JsonUtils.getInt(json, "code", -1) == 0 && JsonUtils.has(json, "data")) {
                    String questionSource = JsonUtils.getString(json, "data", "");
                    ArrayList<AnalysisQuestion> parsed = api.parseQuestions(questionSource);
                    loaded = new ScoredResult(0, 2);
                    loaded.items = parsed;
                    int count = JsonUtils.getInt(json, "count", -1);
                    loaded.setTotalCount(count);
                } else {
                    int code = JsonUtils.getInt(json, "code", -1);
                    if (-200 == code) {
                        UserManager.getInstance().clearLogin();
                    }
                    loaded = new ScoredResult(-1, 2);
                }
            } else {
                loaded = new ScoredResult(-1, 2);
            }

            if (loaded.isSuccess()) {
                int total = loaded.getTotalCount();
                if (index * 15 < total) {
                    result.status = 1;
                } else {
                    result.status = 2;
                }
                result.items = loaded.items;
                result.total = loaded.getTotalCount();
            } else {
                result.status = 0;
            }
            return result;
        }

        if (2 == system) {
            ExamPageResult result = new ExamPageResult();
            QuestionApi api = new QuestionApi();
            String chapterId = this.chapterId;
            AccountInfo account = UserManager.getInstance().getAccount();
            String userId = account.id;
            String expires = account.expires;
            // The timestamp is taken once, in seconds, and used both for the token and for the t
            // parameter. The token's date string comes from the same instant, formatted in the
            // device's default time zone.
            long timestamp = System.currentTimeMillis() / 1000L;
            Date date = new Date(timestamp * 1000L);
            String tokenDate = new SimpleDateFormat("yyyy-MM-dd").format(date);

            // The token is computed over the parameters in alphabetical order
            StringBuilder signBuilder = StringHelper.newBuilderQuint("chapter_id=", chapterId, "&", "expires", "=");
            // The signed fields are appended in the order chapter_id, expires, page, pagesize, t
            // and uid. page is the index and pagesize is fixed at 15.
            StringHelper.appendAll(signBuilder, expires, "&", "page", "=");
            StringHelper.appendIntFields(signBuilder, index, "&", "pagesize", "=");
            StringHelper.appendIntFields(signBuilder, 15, "&", "t", "=");
            StringHelper.appendLongFields(signBuilder, timestamp, "&", "uid");
            // The token is computed by digestLower from the assembled string, the secret value and
            // the day's date string, so the same parameters give a different token on another day.
            String token = StringHelper.digestLower(StringHelper.appendPair(signBuilder, "=", userId), "YOUR_TOKEN_SECRET", tokenDate);

            // The sent query carries the same values in a different order, uid first, with token
            // placed before t.
            StringBuilder queryBuilder = StringHelper.newBuilderQuint("uid=", userId, "&", "expires", "=");
            StringHelper.appendAll(queryBuilder, expires, "&", "chapter_id", "=");
            StringHelper.appendAll(queryBuilder, chapterId, "&", "page", "=");
            StringHelper.appendIntFields(queryBuilder, index, "&", "pagesize", "=");
            StringHelper.appendIntFields(queryBuilder, 15, "&", "token", "=");
            StringHelper.appendAll(queryBuilder, token, "&", "t", "=");
            String query = queryBuilder.append(timestamp).toString();

            HttpHelper httpHelper = HttpHelper.getInstance();
            ArrayMap params = new ArrayMap();
            HttpHelper.NetworkType type = HttpHelper.NetworkType.NET_WORK_TYPE_GET;
            StringBuilder urlBuilder = new StringBuilder();
            Objects.requireNonNull(AppConfig.getInstance());
            StringResponse response = httpHelper.request(type, params, StringHelper.appendTriple(urlBuilder, AppConfig.baseUrl, "/api/v2/get_exercise_note_list?", query));
            ScoredResult loaded;

            if (response.isSuccess()) {
                JSONObject json = JsonUtils.parseObject(response.text);
                if (JsonUtils.getInt(json, "code", -1) == 0 && JsonUtils.has(json, "data")) {
                    String questionSource = JsonUtils.getString(json, "data", "");
                    ArrayList<ChoiceQuestion> parsed = api.parseQuestionList(questionSource);
                    // Exercise notes are parsed into ChoiceQuestion items by QuestionApi and use 0
                    // rather than 2 as the second ScoredResult argument. The paging rule is the
                    // same as for systems 1 and 3.
                    loaded = new ScoredResult(0, 0);
                    loaded.items = parsed;
                    int count = JsonUtils.getInt(json, "count", -1);
                    loaded.setTotalCount(count);
                } else {
                    int code = JsonUtils.getInt(json, "code", -1);
                    if (-200 == code) {
                        UserManager.getInstance().clearLogin();
                    }
                    loaded = new ScoredResult(-1, 0);
                }
            } else {
                loaded = new ScoredResult(-1, 0);
            }

            if (loaded.isSuccess()) {
                int total = loaded.getTotalCount();
                if (index * 15 < total) {
                    result.status = 1;
                } else {
                    result.status = 2;
                }
                result.items = loaded.items;
                result.total = loaded.getTotalCount();
            } else {
                result.status = 0;
            }
            return result;
        }

        // Any systemId other than 1, 2 or 3 returns null instead of a result object.
        return null;
    }
}

/*
 * Runs a mock-exam question session in one of three kinds taken from the "kind" extra: "exam" for
 * a year and unit paper, "error" for the wrong-question list, and "favorite" for the favorite
 * list. initData copies the extras into the base class settings and into the kind, year and
 * unitIndex fields, which getQuestionInfo then uses to pick an endpoint under /api/mock/. Each
 * request this class builds follows one pattern: it builds a query from the account and sends it
 * through HttpHelper. Code 0 with a "data" field counts as success, and code -200 clears the
 * login. showReport hands the questions to ExamMockAnswerSheetActivity through SessionStore.
 */
package com.melvetro.politics.activity;

import android.content.Intent;
import android.util.ArrayMap;

import com.melvetro.politics.activity.base.BaseQuestionActivity;

import app.api.AppConfig;
import app.exam.api.AnalysisQuestion;
import app.exam.api.AnswerSubmission;
import app.exam.api.ExamApi;
import app.exam.api.ScoredResult;
import json.JsonUtils;
import app.question.ExamPageResult;
import store.SessionStore;
import app.net2.HttpHelper;
import app.net2.StringResponse;
import app.config.ConfigManager;
import app.result.ActionResult;
import app.session.AccountInfo;
import app.session.UserManager;
import app.net.StringHelper;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;

public class ExamMockQuestionActivity extends BaseQuestionActivity {
    /**
     * All three fields are filled in initData. unitIndex is only set on the exam path and stays 0
     * for the error and favorite kinds.
     */
    public int unitIndex;
    public String kind;
    public String year;

    @Override
    public final boolean clearAnswers() {
        ExamApi api = new ExamApi();
        AccountInfo account = UserManager.getInstance().getAccount();
        // Sends a POST for the whole year held in this.year, with every parameter in the URL and
        // an empty params map. initData must already have run, or year is null.
        String query = api.signExamYearUrl(account.id, account.expires, this.year);

        HttpHelper httpHelper = HttpHelper.getInstance();
        ArrayMap params = new ArrayMap();
        HttpHelper.NetworkType type = HttpHelper.NetworkType.NET_WORK_TYPE_POST;
        StringBuilder urlBuilder = new StringBuilder();
        Objects.requireNonNull(AppConfig.getInstance());
        StringResponse response = httpHelper.request(type, params, StringHelper.appendTriple(urlBuilder, AppConfig.baseUrl, "/api/mock/del_user_year_question?", query));
        ActionResult result;

        if (response.isSuccess()) {
            JSONObject json = JsonUtils.parseObject(response.text);
            // Success needs code 0 and a "data" field, even though nothing from "data" is used.
            // Any other code or an HTTP failure returns false.
            if (JsonUtils.getInt(json, "code", -1) == 0 && JsonUtils.has(json, "data")) {
                result = new ActionResult(0);
            } else {
                int code = JsonUtils.getInt(json, "code", -1);
                if (-200 == code) {
                    UserManager.getInstance().clearLogin();
                }
                result = new ActionResult(-1);
            }
        } else {
            result = new ActionResult(-1);
        }

        if (result.isSuccess()) {
            return true;
        }
        return false;
    }

    @Override
    public final void onDataRefresh() {
    }

    @Override
    public final boolean removeWrongQuestion(String questionId) {
        ExamApi api = new ExamApi();
        AccountInfo account = UserManager.getInstance().getAccount();
        // Unlike clearAnswers, this query is built from the question id, so the request names only
        // that one wrong question.
        String query = api.signQuestionUrl(account.id, account.expires, questionId);

        HttpHelper httpHelper = HttpHelper.getInstance();
        ArrayMap params = new ArrayMap();
        HttpHelper.NetworkType type = HttpHelper.NetworkType.NET_WORK_TYPE_POST;
        StringBuilder urlBuilder = new StringBuilder();
        Objects.requireNonNull(AppConfig.getInstance());
        StringResponse response = httpHelper.request(type, params, StringHelper.appendTriple(urlBuilder, AppConfig.baseUrl, "/api/mock/del_exam_error_question?", query));
        ActionResult result;

        if (response.isSuccess()) {
            JSONObject json = JsonUtils.parseObject(response.text);
            if (JsonUtils.getInt(json, "code", -1) == 0 && JsonUtils.has(json, "data")) {
                result = new ActionResult(0);
            } else {
                int code = JsonUtils.getInt(json, "code", -1);
                if (-200 == code) {
                    UserManager.getInstance().clearLogin();
                }
                result = new ActionResult(-1);
            }
        } else {
            result = new ActionResult(-1);
        }

        if (result.isSuccess()) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean addFavorite(String questionId) {
        ExamApi api = new ExamApi();
        // Adds to mock favorites, while removeFavorite removes from them. Both return only whether the
        // call succeeded.
        return api.addMockFavorite(questionId).isSuccess();
    }

    @Override
    public final boolean uploadResult(String questionId, String answer) {
        // Each answer is sent alone, as a one-element batch, through the same mock commit call
        // that the answer sheet uses.
        ExamApi api = new ExamApi();
        ArrayList<AnswerSubmission> answerList = new ArrayList<AnswerSubmission>();

        AnswerSubmission submission = new AnswerSubmission();
        submission.questionId = questionId;
        submission.selectedOption = answer;
        answerList.add(submission);

        return api.commitMockExam(answerList).isSuccess();
    }

    @Override
    public final boolean removeFavorite(String questionId) {
        ExamApi api = new ExamApi();
        return api.removeMockFavorite(questionId).isSuccess();
    }

    @Override
    public final void initData() {
        // mode defaults to 0 when the extra is missing. showReport later passes it on to the
        // answer sheet.
        this.mode = getIntent().getIntExtra("mode", 0);
        String kind = getIntent().getStringExtra("kind");
        this.kind = kind;

        // Any kind other than "error" or "favorite", including a missing extra, takes the exam
        // branch here. getQuestionInfo loads only for exactly "exam", though, so such a kind ends
        // with status 0.
        if ("error".equals(kind)) {
            this.feedbackType = 2;
            this.redoMode = 3;
            // Auto-submit is turned on only for the error list, and only when the config copy has
            // errorMode 1. Otherwise autoSubmit keeps its previous value.
            if (ConfigManager.getInstance().copyConfig().errorMode == 1) {
                this.autoSubmit = 1;
            }
        } else if ("favorite".equals(kind)) {
            this.feedbackType = 1;
            this.redoMode = 3;
        } else {
            this.feedbackType = 1;
            int unit = getIntent().getIntExtra("unit", 0);
            this.unitIndex = unit;
            // Only unit 1 gets redoMode 1 and feedbackMode 1. Unit 2, or the default 0, gets
            // redoMode 3 and leaves feedbackMode unchanged.
            if (unit == 1) {
                this.redoMode = 1;
                this.feedbackMode = 1;
            } else {
                this.redoMode = 3;
            }
        }

        // year is read for every kind because each list query uses it, and showReport forwards it
        // so the answer sheet can fetch its result.
        this.year = getIntent().getStringExtra("year");
        this.systemId = 3;
    }

    @Override
    public final ExamPageResult getQuestionInfo(int index) {
        // No branch uses the index argument. Each kind loads its whole list in one request, and a
        // successful load gets status 2 with the total equal to the list size.
        if ("exam".equals(this.kind)) {
            ExamPageResult result = new ExamPageResult();
            ExamApi api = new ExamApi();
            AccountInfo account = UserManager.getInstance().getAccount();
            // The exam query uses both year and unitIndex. The error and favorite queries below
            // use only the year.
            String query = api.signYearUnitUrl(account.id, account.expires, this.year, this.unitIndex);

            HttpHelper httpHelper = HttpHelper.getInstance();
            ArrayMap params = new ArrayMap();
            HttpHelper.NetworkType type = HttpHelper.NetworkType.NET_WORK_TYPE_GET;
            StringBuilder urlBuilder = new StringBuilder();
            Objects.requireNonNull(AppConfig.getInstance());
            StringResponse response = httpHelper.request(type, params, StringHelper.appendTriple(urlBuilder, AppConfig.baseUrl, "/api/mock/exam_question_list?", query));
            ScoredResult loaded;

            if (response.isSuccess()) {
                JSONObject json = JsonUtils.parseObject(response.text);
                if (JsonUtils.getInt(json, "code", -1) == 0 && JsonUtils.has(json, "data")) {
                    String questionSource = JsonUtils.getString(json, "data", "");
                    ArrayList<AnalysisQuestion> parsed = api.parseQuestions(questionSource);
                    loaded = new ScoredResult(0, 2);
                    loaded.items = parsed;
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
                result.status = 2;
                result.items = loaded.items;
                result.total = result.items.size();
            } else {
                result.status = 0;
            }
            return result;
        }

        if ("error".equals(this.kind)) {
            ExamPageResult result = new ExamPageResult();
            ExamApi api = new ExamApi();
            AccountInfo account = UserManager.getInstance().getAccount();
            // The error and favorite branches build the same query and differ only in the endpoint
            // they call.
            String query = api.signFilteredExamYearUrl(account.id, account.expires, this.year);

            HttpHelper httpHelper = HttpHelper.getInstance();
            ArrayMap params = new ArrayMap();
            HttpHelper.NetworkType type = HttpHelper.NetworkType.NET_WORK_TYPE_GET;
            StringBuilder urlBuilder = new StringBuilder();
            Objects.requireNonNull(AppConfig.getInstance());
            StringResponse response = httpHelper.request(type, params, StringHelper.appendTriple(urlBuilder, AppConfig.baseUrl, "/api/mock/exam_error_list?", query));
            ScoredResult loaded;

            if (response.isSuccess()) {
                JSONObject json = JsonUtils.parseObject(response.text);
                if (JsonUtils.getInt(json, "code", -1) == 0 && JsonUtils.has(json, "data")) {
                    String questionSource = JsonUtils.getString(json, "data", "");
                    ArrayList<AnalysisQuestion> parsed = api.parseQuestions(questionSource);
                    loaded = new ScoredResult(0, 2);
                    loaded.items = parsed;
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
                result.status = 2;
                result.items = loaded.items;
                result.total = result.items.size();
            } else {
                result.status = 0;
            }
            return result;
        }

        if ("favorite".equals(this.kind)) {
            ExamPageResult result = new ExamPageResult();
            ExamApi api = new ExamApi();
            AccountInfo account = UserManager.getInstance().getAccount();
            String query = api.signFilteredExamYearUrl(account.id, account.expires, this.year);

            HttpHelper httpHelper = HttpHelper.getInstance();
            ArrayMap params = new ArrayMap();
            HttpHelper.NetworkType type = HttpHelper.NetworkType.NET_WORK_TYPE_GET;
            StringBuilder urlBuilder = new StringBuilder();
            Objects.requireNonNull(AppConfig.getInstance());
            StringResponse response = httpHelper.request(type, params, StringHelper.appendTriple(urlBuilder, AppConfig.baseUrl, "/api/mock/favorite_exam_list?", query));
            ScoredResult loaded;

            if (response.isSuccess()) {
                JSONObject json = JsonUtils.parseObject(response.text);
                if (JsonUtils.getInt(json, "code", -1) == 0 && JsonUtils.has(json, "data")) {
                    String questionSource = JsonUtils.getString(json, "data", "");
                    ArrayList<AnalysisQuestion> parsed = api.parseQuestions(questionSource);
                    loaded = new ScoredResult(0, 2);
                    loaded.items = parsed;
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
                result.status = 2;
                result.items = loaded.items;
                result.total = result.items.size();
            } else {
                result.status = 0;
            }
            return result;
        }

        // Any other kind, including null, returns status 0 without making a request.
        ExamPageResult result = new ExamPageResult();
        result.status = 0;
        return result;
    }

    @Override
    public final void showReport() {
        // The questions and their count go into SessionStore before the sheet starts, because
        // ExamMockAnswerSheetActivity.getQuestion reads "mock_questions" from there, not from the
        // intent.
        SessionStore.getInstance().put("mock_questions", this.questions);
        SessionStore.getInstance().put("mock_question_count", this.questionCount);
        Intent intent = new Intent();
        intent.putExtra("mode", this.mode);
        intent.putExtra("title", this.title);
        intent.putExtra("year", this.year);
        intent.setClass(this, ExamMockAnswerSheetActivity.class);
        // Request code 1 is used for the sheet. Its returnToQuestion replies with RESULT_OK and
        // the "index" and "mode" extras.
        startActivityForResult(intent, 1);
    }
}

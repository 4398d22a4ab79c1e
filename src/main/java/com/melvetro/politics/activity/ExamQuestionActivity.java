/*
 * Exam question screen whose "kind" extra selects the source. "exam" loads one unit of a year's
 * exam, "error" the wrong-answer list for a year, and "favorite" the favorite list for a year.
 * initData turns the intent extras into the base class settings. getQuestionInfo signs a request
 * with the account id and expiry, calls the matching endpoint and maps the reply to an
 * ExamPageResult. clearAnswers and removeWrongQuestion post to the server under the same reply
 * rules, and showReport hands the loaded questions to ExamAnswerSheetActivity through
 * SessionStore.
 */
package com.melvetro.politics.activity;

import android.content.Intent;
import android.util.ArrayMap;

import com.melvetro.politics.activity.base.BaseQuestionActivity;

import app.api.AppConfig;

import app.question.ExamPageResult;
import store.SessionStore;

import app.exam.api.AnalysisQuestion;
import app.exam.api.AnswerSubmission;
import app.exam.api.ExamApi;
import app.exam.api.ScoredResult;

import json.JsonUtils;

import app.net2.HttpHelper;
import app.net2.StringResponse;

import app.result.ActionResult;

import app.session.AccountInfo;
import app.session.UserManager;

import app.config.ConfigManager;

import app.net.StringHelper;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;

public class ExamQuestionActivity extends BaseQuestionActivity {

    /**
     * Read from the "unit" extra only for kinds other than "error" and "favorite"; otherwise it
     * stays 0. Only the "exam" request uses it.
     */
    public int unitIndex;
    public String year;
    public String kind;

    @Override
    public final void initData() {
        // mode defaults to 0 when the extra is absent; showReport passes it on to the answer
        // sheet.
        this.mode = this.getIntent().getIntExtra("mode", 0);
        this.kind = this.getIntent().getStringExtra("kind");
        // "error" gets feedbackType 2. autoSubmit is turned on only when the config copy has
        // errorMode 1; otherwise it keeps the base class value.
        if("error".equals(this.kind)) {
            this.feedbackType = 2;
            this.redoMode = 3;
            if(ConfigManager.getInstance().copyConfig().errorMode == 1) {
                this.autoSubmit = 1;
            }
        } else if("favorite".equals(this.kind)) {
            // Favorites use feedbackType 1 and redoMode 3 and leave autoSubmit and feedbackMode at
            // their base values.
            this.feedbackType = 1;
            this.redoMode = 3;
        } else {
            // Any other kind, including "exam" or no kind at all, reads the unit. Unit 1 sets
            // redoMode 1 and feedbackMode 1, while any other unit, for example 2, gets redoMode 3
            // and keeps the base feedbackMode.
            this.feedbackType = 1;
            this.unitIndex = this.getIntent().getIntExtra("unit", 0);
            if (this.unitIndex == 1) {
                this.redoMode = 1;
                this.feedbackMode = 1;
            } else {
                this.redoMode = 3;
            }
        }

        // year is read after the branches. getQuestionInfo and clearAnswers both sign their requests with
        // it.
        this.year = this.getIntent().getStringExtra("year");
        // systemId is fixed at 1 for every kind.
        this.systemId = 1;
    }

    @Override
    public final void onDataRefresh() {

    }

    @Override
    public final ExamPageResult getQuestionInfo(int pageNo) {
        // pageNo is not used; each kind fetches its whole list in one request.
        ExamPageResult result = new ExamPageResult();
        if("exam".equals(this.kind)) {
            ExamApi client = new ExamApi();
            AccountInfo account = UserManager.getInstance().getAccount();
            // The exam list is signed with both the year and the unit index, so unit 1 and unit 2
            // of the same year are separate requests.
            String query = client.signYearUnitUrl(account.id, account.expires, year, this.unitIndex);
            HttpHelper httpHelper = HttpHelper.getInstance();
            ArrayMap<String, String> headers = new ArrayMap<>();
            // As before every request in this class, a missing config instance stops the call
            // here, before baseUrl is read.
            Objects.requireNonNull(AppConfig.getInstance());
            StringResponse response = httpHelper.request(HttpHelper.NetworkType.NET_WORK_TYPE_GET, headers, StringHelper.appendTriple(
                    new StringBuilder(), AppConfig.baseUrl, "/api/v1/exam_question_list?", query));
            ScoredResult loaded;
            // Success needs an HTTP success, a JSON "code" of 0 and a "data" key. A code of -200
            // also clears the stored login, and any failure leaves status 0 with no items.
            if (response.isSuccess()) {
                JSONObject json = JsonUtils.parseObject(response.text);
                if (JsonUtils.getInt(json, "code", -1) == 0) {
                    if (JsonUtils.has(json, "data")) {
                        String data = JsonUtils.getString(json, "data", "");
                        ArrayList<AnalysisQuestion> questions = client.parseQuestions(data);
                        loaded = new ScoredResult(0, 2);
                        loaded.items = questions;
                    } else {
                        loaded = new ScoredResult(-1, 2);
                    }
                } else {
                    if (-200 == JsonUtils.getInt(json, "code", -1)) {
                        // 强制退出登录
                        UserManager.getInstance().clearLogin();
                    }
                    loaded = new ScoredResult(-1, 2);
                }
            } else {
                loaded = new ScoredResult(-1, 2);
            }
            if (loaded.isSuccess()) {
                // Status 2 with total equal to the parsed item count; for example, 20 questions
                // give total 20.
                result.status = 2;
                result.items = loaded.items;
                result.total = result.items.size();
            } else {
                result.status = 0;
            }
        } else if("error".equals(this.kind)) {
            // The error list is signed with the year only, with no unit.
            ExamApi client = new ExamApi();
            AccountInfo account = UserManager.getInstance().getAccount();
            String query = client.signFilteredExamYearUrl(account.id, account.expires, year);
            HttpHelper httpHelper = HttpHelper.getInstance();
            ArrayMap<String, String> headers = new ArrayMap<>();
            Objects.requireNonNull(AppConfig.getInstance());
            StringResponse response = httpHelper.request(HttpHelper.NetworkType.NET_WORK_TYPE_GET, headers, StringHelper.appendTriple(
                    new StringBuilder(), AppConfig.baseUrl, "/api/v1/exam_error_list?", query));
            ScoredResult loaded;
            if (response.isSuccess()) {
                JSONObject json = JsonUtils.parseObject(response.text);
                if (JsonUtils.getInt(json, "code", -1) == 0) {
                    if (JsonUtils.has(json, "data")) {
                        String data = JsonUtils.getString(json, "data", "");
                        ArrayList<AnalysisQuestion> questions = client.parseQuestions(data);
                        loaded = new ScoredResult(0, 2);
                        loaded.items = questions;
                    } else {
                        loaded = new ScoredResult(-1, 2);
                    }
                } else {
                    if (-200 == JsonUtils.getInt(json, "code", -1)) {
                        // 强制退出登录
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
        } else if("favorite".equals(this.kind)) {
            // Signed the same way as the error list; only the favorite_exam_list path differs.
            ExamApi client = new ExamApi();
            AccountInfo account = UserManager.getInstance().getAccount();
            String query = client.signFilteredExamYearUrl(account.id, account.expires, year);
            HttpHelper httpHelper = HttpHelper.getInstance();
            ArrayMap<String, String> headers = new ArrayMap<>();
            Objects.requireNonNull(AppConfig.getInstance());
            StringResponse response = httpHelper.request(HttpHelper.NetworkType.NET_WORK_TYPE_GET, headers, StringHelper.appendTriple(
                    new StringBuilder(), AppConfig.baseUrl, "/api/v1/favorite_exam_list?", query));
            ScoredResult loaded;
            if (response.isSuccess()) {
                JSONObject json = JsonUtils.parseObject(response.text);
                if (JsonUtils.getInt(json, "code", -1) == 0) {
                    if (JsonUtils.has(json, "data")) {
                        String data = JsonUtils.getString(json, "data", "");
                        ArrayList<AnalysisQuestion> questions = client.parseQuestions(data);
                        loaded = new ScoredResult(0, 2);
                        loaded.items = questions;
                    } else {
                        loaded = new ScoredResult(-1, 2);
                    }
                } else {
                    if (-200 == JsonUtils.getInt(json, "code", -1)) {
                        // 强制退出登录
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
        } else {
            // Only the exact strings "exam", "error" and "favorite" load anything. Any other kind,
            // including none, returns status 0 without a request.
            result.status = 0;
        }
        return result;
    }

    @Override
    public final boolean clearAnswers() {
        ExamApi client = new ExamApi();
        AccountInfo account = UserManager.getInstance().getAccount();
        // Signed with the year only, with no unit, and sent as a POST to del_user_year_question.
        String query = client.signExamYearUrl(account.id, account.expires, year);
        HttpHelper httpHelper = HttpHelper.getInstance();
        ArrayMap<String, String> headers = new ArrayMap<>();
        Objects.requireNonNull(AppConfig.getInstance());
        StringResponse response = httpHelper.request(HttpHelper.NetworkType.NET_WORK_TYPE_POST, headers, StringHelper.appendTriple(
                new StringBuilder(), AppConfig.baseUrl, "/api/v1/del_user_year_question?", query));
        ActionResult result;
        if (response.isSuccess()) {
            JSONObject json = JsonUtils.parseObject(response.text);
            // Success requires code 0 and a "data" key, but the value under "data" is never read.
            // A code of -200 also clears the stored login.
            if (JsonUtils.getInt(json, "code", -1) == 0) {
                if (JsonUtils.has(json, "data")) {
                    result = new ActionResult(0);
                } else {
                    result = new ActionResult(-1);
                }
            } else {
                if (-200 == JsonUtils.getInt(json, "code", -1)) {
                    // 强制退出登录
                    UserManager.getInstance().clearLogin();
                }
                result = new ActionResult(-1);
            }
        } else {
            result = new ActionResult(-1);
        }
        return result.isSuccess();
    }

    @Override
    public final boolean removeWrongQuestion(String questionId) {
        // Sends a POST to del_exam_error_question for this question, with the same success rule as
        // clearAnswers.
        ExamApi client = new ExamApi();
        AccountInfo account = UserManager.getInstance().getAccount();
        // Signed with the question id rather than the year.
        String query = client.signQuestionUrl(account.id, account.expires, questionId);
        HttpHelper httpHelper = HttpHelper.getInstance();
        ArrayMap<String, String> headers = new ArrayMap<>();
        Objects.requireNonNull(AppConfig.getInstance());
        StringResponse response = httpHelper.request(HttpHelper.NetworkType.NET_WORK_TYPE_POST, headers, StringHelper.appendTriple(
                new StringBuilder(), AppConfig.baseUrl, "/api/v1/del_exam_error_question?", query));
        ActionResult result;
        if (response.isSuccess()) {
            JSONObject json = JsonUtils.parseObject(response.text);
            if (JsonUtils.getInt(json, "code", -1) == 0) {
                if (JsonUtils.has(json, "data")) {
                    result = new ActionResult(0);
                } else {
                    result = new ActionResult(-1);
                }
            } else {
                if (-200 == JsonUtils.getInt(json, "code", -1)) {
                    // 强制退出登录
                    UserManager.getInstance().clearLogin();
                }
                result = new ActionResult(-1);
            }
        } else {
            result = new ActionResult(-1);
        }
        return result.isSuccess();
    }

    @Override
    public final void showReport() {
        SessionStore sessionStore = SessionStore.getInstance();
        // The question list and count go through SessionStore under these keys; the intent carries
        // only mode, title and year.
        sessionStore.put("exam_questions", this.questions);
        sessionStore.put("exam_question_count", questionCount);

        Intent intent = new Intent();
        intent.putExtra("mode", this.mode);
        intent.putExtra("title", this.title);
        intent.putExtra("year", this.year);
        intent.setClass(this, ExamAnswerSheetActivity.class);
        startActivityForResult(intent, 1);
    }

    @Override
    public final boolean addFavorite(String questionId) {
        ExamApi client = new ExamApi();
        // A new ExamApi is made for each call, and only success or failure is returned.
        return client.addFavorite(questionId).isSuccess();
    }

    @Override
    public final boolean removeFavorite(String questionId) {
        ExamApi client = new ExamApi();
        return client.removeFavorite(questionId).isSuccess();
    }

    @Override
    public final boolean uploadResult(String questionId, String answer) {
        ExamApi client = new ExamApi();
        // commitExam takes a list, so the single answer is sent as a one-element list.
        ArrayList<AnswerSubmission> submissions = new ArrayList<>();
        // 保存当前答案
        AnswerSubmission submission = new AnswerSubmission();
        submission.questionId = questionId;
        submission.selectedOption = answer;
        submissions.add(submission);
        return client.commitExam(submissions).isSuccess();
    }

}

/*
 * Loads a single exam question, named by the "question_id" extra, into the base class's question
 * screen, and sends favorite changes and answers back through ExamApi. getQuestionInfo signs a
 * request with the account id and expiry, fetches exam_question_list and turns the reply into an
 * ExamPageResult. A successful load also sets RESULT_OK for the caller. initData fixes the
 * screen's settings, and clearing answers, removing wrong questions and the report do nothing
 * here.
 */
package com.melvetro.politics.activity;

import android.os.Bundle;
import android.util.ArrayMap;

import com.melvetro.politics.activity.base.BaseQuestionActivity;

import app.api.AppConfig;

import app.question.ExamPageResult;

import app.exam.api.AnalysisQuestion;
import app.exam.api.AnswerSubmission;
import app.exam.api.ExamApi;
import app.exam.api.ScoredResult;

import json.JsonUtils;

import app.net2.HttpHelper;
import app.net2.StringResponse;

import app.session.AccountInfo;
import app.session.UserManager;

import app.net.StringHelper;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;

public class ExamOneQuestionActivity extends BaseQuestionActivity {
    public String questionId;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // questionId is assigned before the base onCreate runs, so it is already set for anything
        // that call starts.
        this.questionId = this.getIntent().getStringExtra("question_id");
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void initData() {
        this.systemId = 1;
        this.mode = 2;
        this.feedbackType = 1;
        this.redoMode = 3;
    }

    @Override
    public final void onDataRefresh() {

    }

    @Override
    public final ExamPageResult getQuestionInfo(int pageNo) {
        // pageNo is not used: the whole list for this one question is fetched on every call.
        ExamPageResult result = new ExamPageResult();
        ExamApi client = new ExamApi();
        AccountInfo account = UserManager.getInstance().getAccount();
        String query = client.signFilteredQuestionUrl(account.id, account.expires, questionId);
        HttpHelper httpHelper = HttpHelper.getInstance();
        ArrayMap<String, String> headers = new ArrayMap<>();
        // Throws NullPointerException here when no config instance exists, before baseUrl is
        // read.
        Objects.requireNonNull(AppConfig.getInstance());
        StringResponse response = httpHelper.request(HttpHelper.NetworkType.NET_WORK_TYPE_GET, headers, StringHelper.appendTriple(
                new StringBuilder(), AppConfig.baseUrl, "/api/v1/exam_question_list?", query));
        ScoredResult loaded;
        // The list counts as loaded only when the HTTP call succeeds, the JSON "code" is 0 and a
        // "data" key exists; a missing code is read with the default -1. Every other case ends in
        // status 0 with no items.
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
                // A code of -200 also clears the stored login before the failure result is built.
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
            // total is the parsed item count; for example, three questions give total 3. RESULT_OK
            // is set only on this path, so the opening activity can tell that the question loaded.
            result.total = result.items.size();
            setResult(RESULT_OK);
        } else {
            result.status = 0;
        }
        return result;
    }

    @Override
    public final boolean clearAnswers() {
        // Clearing answers is not offered on this screen: it returns false and sends no request.
        return false;
    }

    @Override
    public final boolean removeWrongQuestion(String questionId) {
        return false;
    }

    @Override
    public final void showReport() {
        return;
    }

    @Override
    public final boolean addFavorite(String questionId) {
        ExamApi client = new ExamApi();
        // A new ExamApi is made for each call, and only whether the server call succeeded is
        // returned.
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

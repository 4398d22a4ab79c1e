/*
 * Shows a single mock-exam question, identified by the "question_id" extra. Answers are uploaded
 * through the mock commit call as a one-item batch, and favorites use the mock favorite calls.
 * Clearing answers, removing wrong questions and the report do nothing or return false.
 */
package com.melvetro.politics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;

import com.melvetro.politics.activity.base.BaseQuestionActivity;

import app.api.AppConfig;
import app.exam.api.AnalysisQuestion;
import app.exam.api.AnswerSubmission;
import app.exam.api.ExamApi;
import app.exam.api.ScoredResult;
import json.JsonUtils;
import app.question.ExamPageResult;
import app.net2.HttpHelper;
import app.net2.StringResponse;
import app.session.AccountInfo;
import app.session.UserManager;
import app.net.StringHelper;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;

public class ExamMockOneQuestionActivity extends BaseQuestionActivity {
    public String questionId;

    @Override
    public final boolean clearAnswers() {
        // Always returns false without contacting the server.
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
    public final boolean addFavorite(String questionId) {
        // Adds the question to mock favorites and returns whether the server call succeeded.
        // removeFavorite below does the reverse and removes it.
        ExamApi api = new ExamApi();
        return api.addMockFavorite(questionId).isSuccess();
    }

    @Override
    public final boolean uploadResult(String questionId, String answer) {
        // The single answer is wrapped in a one-element list so it goes through the same commit
        // call as the full answer sheet. Unlike the sheet's submitAnswers, this does not check for
        // a null or empty answer.
        ExamApi api = new ExamApi();
        ArrayList<AnswerSubmission> answerList = new ArrayList<AnswerSubmission>();

        AnswerSubmission submission = new AnswerSubmission();
        submission.questionId = questionId;
        submission.selectedOption = answer;
        answerList.add(submission);

        return api.commitMockExam(answerList).isSuccess();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // questionId is assigned before super.onCreate, so any loading the base class starts
        // during its setup already sees it.
        this.questionId = intent.getStringExtra("question_id");
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void showReport() {
    }

    @Override
    public final boolean removeFavorite(String questionId) {
        ExamApi api = new ExamApi();
        return api.removeMockFavorite(questionId).isSuccess();
    }

    @Override
    public final void initData() {
        // These are fixed settings for this screen. systemId 3 matches the value
        // ExamMockQuestionActivity sets.
        this.systemId = 3;
        this.mode = 2;
        this.feedbackType = 1;
        this.redoMode = 3;
    }

    @Override
    public final ExamPageResult getQuestionInfo(int index) {
        ExamPageResult result = new ExamPageResult();
        ExamApi api = new ExamApi();
        AccountInfo account = UserManager.getInstance().getAccount();
        // The query uses only the account and this.questionId, and the index argument is ignored,
        // so every call requests the same list.
        String query = api.signFilteredQuestionUrl(account.id, account.expires, this.questionId);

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
                // The "data" value is read as a string and handed to parseQuestions. The parsed
                // list becomes a single page whose total is its size.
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
            // Only a successful load marks the activity result as RESULT_OK. A failed load leaves
            // the result untouched and reports status 0.
            setResult(RESULT_OK);
        } else {
            result.status = 0;
        }
        return result;
    }
}

/*
 * Builds and submits the answer sheet for a mock exam. getQuestion reads the question list that
 * ExamMockQuestionActivity.showReport places in SessionStore under "mock_questions", so that list
 * must be stored before this screen loads. submitAnswers sends the answered questions in one
 * batch. createResultSource fetches the score and right rate for the "year" extra.
 * returnToQuestion passes the chosen question back to the caller and closes the screen.
 */
package com.melvetro.politics.activity;

import android.content.Intent;
import android.util.ArrayMap;

import com.melvetro.politics.activity.base.BaseAnswerSheetActivity;

import app.api.AppConfig;
import app.exam.api.AnalysisQuestion;
import app.exam.api.AnswerSubmission;
import app.exam.api.AnswerQuestion;
import app.exam.api.ExamApi;
import app.exam.api.ScoredResult;
import app.exam.api.StreamHolder;
import json.JsonUtils;
import exam.AnswerSheetStats;
import app.question.ExamPageResult;
import store.SessionStore;
import app.net2.HttpHelper;
import app.net2.StringResponse;
import app.session.AccountInfo;
import app.session.UserManager;
import app.net.StringHelper;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;

public class ExamMockAnswerSheetActivity extends BaseAnswerSheetActivity {

    @Override
    public final boolean submitAnswers() {
        ExamApi api = new ExamApi();
        ArrayList<AnswerSubmission> answerList = new ArrayList<AnswerSubmission>();

        // Each item is cast to AnalysisQuestion, and any other question type in the list throws
        // ClassCastException. Questions whose answer is null or empty are left out, so an
        // untouched sheet submits an empty list.
        for (AnswerQuestion item : this.questions) {
            AnalysisQuestion question = (AnalysisQuestion) item;
            String userChoice = question.userAnswer;
            if (userChoice != null && !"".equals(userChoice)) {
                AnswerSubmission submission = new AnswerSubmission();
                submission.questionId = question.questionId;
                submission.selectedOption = question.userAnswer;
                answerList.add(submission);
            }
        }

        return api.commitMockExam(answerList).isSuccess();
    }

    @Override
    public final void returnToQuestion(int questionNumber, int answerState) {
        // Hands the tapped question number and answer state back to the caller under "index" and
        // "mode".
        Intent intent = getIntent();
        intent.putExtra("index", questionNumber);
        intent.putExtra("mode", answerState);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public final ExamPageResult getQuestion(int pageIndex) {
        ExamPageResult result = new ExamPageResult();
        // The list is read from the store but not removed, and the cast is unchecked. If nothing
        // is stored, the page gets status 0 and no items. Otherwise every question arrives in one
        // page with status 2, and the total equals the list size.
        ArrayList<AnalysisQuestion> questions = (ArrayList<AnalysisQuestion>) SessionStore.getInstance().get("mock_questions");
        if (questions != null) {
            result.items = questions;
            result.total = questions.size();
            result.status = 2;
        } else {
            result.status = 0;
        }
        return result;
    }

    @Override
    public final AnswerSheetStats createResultSource() {
        AnswerSheetStats stats = new AnswerSheetStats();

        ExamApi api = new ExamApi();
        String year = getIntent().getStringExtra("year");

        AccountInfo account = UserManager.getInstance().getAccount();
        // The account is used without a null check. The query string is built from the account id,
        // its expiry and the year extra, then appended after the endpoint's "?".
        String query = api.signExamYearUrl(account.id, account.expires, year);

        HttpHelper httpHelper = HttpHelper.getInstance();
        ArrayMap params = new ArrayMap();
        HttpHelper.NetworkType type = HttpHelper.NetworkType.NET_WORK_TYPE_GET;
        StringBuilder urlBuilder = new StringBuilder();
        Objects.requireNonNull(AppConfig.getInstance());
        StringResponse response = httpHelper.request(type, params, StringHelper.appendTriple(urlBuilder, AppConfig.baseUrl, "/api/mock/get_user_question_result?", query));

        ScoredResult result;
        if (response.isSuccess()) {
            JSONObject json = JsonUtils.parseObject(response.text);
            // The call succeeds only when "code" is 0 and "data" is present. A code of -200 also
            // clears the login. Any other code, and any HTTP failure, yields a ScoredResult of -1.
            if (JsonUtils.getInt(json, "code", -1) == 0 && JsonUtils.has(json, "data")) {
                JSONObject data = JsonUtils.getObject(json, "data");
                String questionList = JsonUtils.getString(data, "question_list", "");
                ArrayList<StreamHolder> items = api.parseQuestionStatuses(questionList);

                result = new ScoredResult(0);
                result.items = items;
                data = JsonUtils.getObject(json, "data");
                // The response's "right_rate" goes into the result's mode field and "user_score"
                // into score. Both default to 0 when absent.
                result.mode = JsonUtils.getInt(data, "right_rate", 0);
                data = JsonUtils.getObject(json, "data");
                result.score = JsonUtils.getInt(data, "user_score", 0);
            } else {
                int code = JsonUtils.getInt(json, "code", -1);
                if (-200 == code) {
                    UserManager.getInstance().clearLogin();
                }
                result = new ScoredResult(-1);
            }
        } else {
            result = new ScoredResult(-1);
        }

        // On success the stats carry the right rate and score with status 1. On any failure only
        // status 0 is set, and the other stats fields are not assigned.
        if (result.isSuccess()) {
            result.items.size();
            stats.rightRate = result.mode;
            stats.userScore = result.score;
            stats.status = 1;
            return stats;
        }
        stats.status = 0;
        return stats;
    }

    @Override
    public final void initLayout() {
        this.stateFlag = 1;
    }
}

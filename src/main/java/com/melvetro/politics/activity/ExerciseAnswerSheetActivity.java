/*
 * Answer sheet for the exercises under one parent chapter and question type, taken from the
 * "chapter_parent_id" and "question_type" extras. getQuestion loads the list in pages of 150 from
 * exercise_question_list and reports through the status whether more pages remain. openQuestion
 * puts the loaded questions and count in SessionStore and opens ExerciseQuestionActivity at the
 * chosen index. clearAnswers asks QuestionApi to clear answers for the same chapter and type.
 */
package com.melvetro.politics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;

import com.melvetro.politics.activity.base.BaseAnswerSheetStudyActivity;

import app.api.AppConfig;

import app.question.ExamPageResult;
import store.SessionStore;

import app.exam.api.ChoiceQuestion;
import app.exam.api.QuestionApi;
import app.exam.api.ScoredResult;

import json.JsonUtils;

import app.net2.HttpHelper;
import app.net2.StringResponse;

import app.session.AccountInfo;
import app.session.UserManager;

import app.config.ConfigManager;

import app.net.StringHelper;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;

public class ExerciseAnswerSheetActivity extends BaseAnswerSheetStudyActivity {

    public String chapterParentId;
    public int questionType;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are read after the base onCreate returns; until then questionType is 0 and
        // chapterParentId is null. question_type defaults to 1.
        this.questionType = this.getIntent().getIntExtra("question_type", 1);
        this.chapterParentId = this.getIntent().getStringExtra("chapter_parent_id");
    }

    @Override
    public final void openQuestion(int index, int mode) {
        // The mode argument is ignored, and the mode sent comes from the config below. The list
        // and count are handed over through SessionStore, so they hold whatever these fields
        // contain when the tap happens.
        SessionStore sessionStore = SessionStore.getInstance();
        sessionStore.put("exercise_count", this.totalCount);
        sessionStore.put("exercise_questions", this.questions);
        Intent intent = new Intent();
        intent.setClass(this, ExerciseQuestionActivity.class);
        intent.putExtra("index", index);
        intent.putExtra("kind", "exercise");
        intent.putExtra("title", this.getIntent().getStringExtra("title"));
        // Config exerciseMode 0 opens in mode 3, and any other value in mode 2. answer_type 1 and
        // question_card_type 1 are sent either way.
        if(ConfigManager.getInstance().copyConfig().exerciseMode == 0) {
            intent.putExtra("mode", 3);
            intent.putExtra("answer_type", 1);
        } else {
            intent.putExtra("mode", 2);
            intent.putExtra("answer_type", 1);
        }
        intent.putExtra("question_card_type", 1);
        startActivity(intent);
    }

    @Override
    public final boolean clearAnswers() {
        QuestionApi client = new QuestionApi();
        // Uses the same chapterParentId and questionType pair that getQuestion loads by, and
        // reports only success or failure.
        return client.clearUserAnswer(this.chapterParentId, this.questionType).isSuccess();
    }

    @Override
    public final ExamPageResult getQuestion(int pageNo) {
        ExamPageResult pageResult = new ExamPageResult();
        QuestionApi client = new QuestionApi();
        AccountInfo account = UserManager.getInstance().getAccount();
        // The query is signed with the account id and expiry and carries the page number, so each
        // page is a separate request.
        String query = client.buildQuestionListUrl(
                account.id,
                account.expires,
                this.questionType,
                this.chapterParentId,
                pageNo
        );
        HttpHelper httpHelper = HttpHelper.getInstance();
        ArrayMap<String, String> headers = new ArrayMap<>();
        Objects.requireNonNull(AppConfig.getInstance());
        StringResponse response = httpHelper.request(HttpHelper.NetworkType.NET_WORK_TYPE_GET, headers, StringHelper.appendTriple(
                new StringBuilder(), AppConfig.baseUrl, "/api/v1/exercise_question_list?", query));
        ScoredResult loaded;
        if (response.isSuccess()) {
            JSONObject json = JsonUtils.parseObject(response.text);
            if (JsonUtils.getInt(json, "code", -1) == 0) {
                if (JsonUtils.has(json, "data")) {
                    String data = JsonUtils.getString(json, "data", "");
                    ArrayList<ChoiceQuestion> questions = client.parseQuestionList(data);
                    loaded = new ScoredResult(0, 0);
                    loaded.items = questions;
                    // The overall question count from "count" travels as the total count and
                    // becomes pageResult.total.
                    loaded.setTotalCount(JsonUtils.getInt(json, "count", 0));
                } else {
                    loaded = new ScoredResult(-1, 0);
                }
            } else {
                // A code of -200 also clears the stored login. Any failure gives status 0 and
                // leaves total unset.
                if(-200 == JsonUtils.getInt(json, "code", -1)) {
                    // 强制退出登录
                    UserManager.getInstance().clearLogin();
                }
                loaded = new ScoredResult(-1, 0);
            }
        } else {
            loaded = new ScoredResult(-1, 0);
        }
        if(loaded.isSuccess()) {
            // total is the server's overall "count", not the number of items on this page.
            int total = pageResult.total = loaded.getTotalCount();
            pageResult.items = loaded.items;
            // 每页 150 题
            int maxCount = pageNo * 150;
            // Status 2 once the pages up to this one cover the total, otherwise 1. With 320
            // questions, page 2 gives 300 and status 1, and page 3 gives 450 and status 2; a total
            // of 0 gives status 2 on page 1.
            if(maxCount >= total) {
                pageResult.status = 2;
            } else {
                pageResult.status = 1;
            }
        } else {
            pageResult.status = 0;
        }
        return pageResult;
    }

}

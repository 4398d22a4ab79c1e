package com.melvetro.politics.activity;

import android.os.Bundle;
import android.util.ArrayMap;

import com.melvetro.politics.activity.base.BaseQuestionActivity;

import app.exam.api.AnswerSubmission;
import app.exam.api.ChoiceQuestion;
import app.exam.api.QuestionApi;
import app.exam.api.ScoredResult;

import app.net.StringHelper;
import app.net2.HttpHelper;
import app.net2.StringResponse;
import app.session.AccountInfo;
import app.session.UserManager;

import app.api.AppConfig;
import json.JsonUtils;
import app.question.ExamPageResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * Shows one exercise question fetched by question_id and commits its answer right away.
 */
public class ExerciseOneQuestionActivity extends BaseQuestionActivity
{
  public String questionId;

  /**
   * index is ignored. The question is fetched by id, with from=1 and is_filter_options=1.
   */
  @Override
  public final ExamPageResult getQuestionInfo(int index)
  {
    ExamPageResult localExamPageResult = new ExamPageResult();
    QuestionApi api = new QuestionApi();
    String str1 = questionId;
    AccountInfo localAccountInfo = UserManager.getInstance().getAccount();
    String userid = localAccountInfo.id;
    String expires = localAccountInfo.expires;
    long timestamp = System.currentTimeMillis() / 1000L;
    // The date and t come from the same truncated second, so both agree.
    String strD = new SimpleDateFormat("yyyy-MM-dd").format(new Date(timestamp * 1000L));
    // The token is signed over the parameters in alphabetical order
    StringBuilder signBuilder = new StringBuilder();
    signBuilder.append("expires");
    signBuilder.append("=");
    signBuilder.append(expires);
    signBuilder.append("&");
    signBuilder.append("from");
    signBuilder.append("=");
    signBuilder.append(1);
    signBuilder.append("&");
    signBuilder.append("is_filter_options");
    signBuilder.append("=");
    signBuilder.append(1);
    signBuilder.append("&");
    signBuilder.append("question_id");
    signBuilder.append("=");
    signBuilder.append(str1);
    signBuilder.append("&");
    signBuilder.append("t");
    signBuilder.append("=");
    signBuilder.append(timestamp);
    signBuilder.append("&");
    signBuilder.append("uid");
    signBuilder.append("=");
    signBuilder.append(userid);
    String str2 = signBuilder.toString();
    str2 = StringHelper.digestLower(str2, "API_SIGN_KEY_PLACEHOLDER", strD);
    // Same values as the signed string, reordered, with the token placed after question_id.
    StringBuilder token = new StringBuilder();
    token.append("uid");
    token.append("=");
    token.append(userid);
    token.append("&");
    token.append("expires");
    token.append("=");
    token.append(expires);
    token.append("&");
    token.append("from");
    token.append("=");
    token.append(1);
    token.append("&");
    token.append("is_filter_options");
    token.append("=");
    token.append(1);
    token.append("&");
    token.append("question_id");
    token.append("=");
    token.append(str1);
    token.append("&");
    token.append("token");
    token.append("=");
    token.append(str2);
    token.append("&");
    token.append("t");
    token.append("=");
    token.append(timestamp);
    str2 = token.toString();
    HttpHelper localHttpHelper = HttpHelper.getInstance();
    ArrayMap<String, String> localArrayMap = new ArrayMap<String, String>();
    Object localObject = HttpHelper.NetworkType.NET_WORK_TYPE_GET;
    StringBuilder localStringBuilder = new StringBuilder().append(AppConfig.getInstance().baseUrl);
    localStringBuilder.append("/api/v1/exercise_question_list?");
    localStringBuilder.append(str2);
    ScoredResult<ChoiceQuestion> scoredResult = null;
    StringResponse localStringResponse = localHttpHelper.request((HttpHelper.NetworkType)localObject, localArrayMap, localStringBuilder.toString());
    if (localStringResponse.isSuccess())
    {
      localObject = JsonUtils.parse(localStringResponse.text);
      if ((0 == JsonUtils.getInt((JSONObject)localObject, "code", -1)) && (JsonUtils.hasValue((JSONObject)localObject, "data"))){
        ArrayList items = api.parseQuestionList(JsonUtils.getString((JSONObject)localObject, "data", ""));
        scoredResult = new ScoredResult(0, 0);
        scoredResult.items = items;
        scoredResult.setScore(JsonUtils.getInt((JSONObject)localObject, "count", 0));
      }
      else
      {
        // -200 clears the stored login before the failure result is built.
        if (-200 == JsonUtils.getInt((JSONObject)localObject, "code", -1))
          UserManager.getInstance().clearLogin();
        scoredResult = new ScoredResult(-1, 0);
      }
    }
    else
      scoredResult = new ScoredResult(-1, 0);
    if (scoredResult.isSuccess()){
      localExamPageResult.status = 2;
      localExamPageResult.items = scoredResult.items;
      localExamPageResult.total = scoredResult.getScore();
      // Reports RESULT_OK to the caller once the question has loaded.
      setResult(RESULT_OK);
    }
    else{
      localExamPageResult.status = 0;
    }
    return localExamPageResult;
  }

  /**
   * Adds the question to favorites. True when the call succeeds.
   */
  @Override
  public final boolean hasCollected(String qestion_id)
  {
    QuestionApi api = new QuestionApi();
    if(api.addFavoriteExercise(qestion_id).isSuccess())
        return true;
    return false;
  }

  @Override
  public final void initData()
  {
    this.systemId = 2;
    this.mode = 2;
    this.feedbackType = 1;
    this.redoMode = 3;
  }

  /**
   * Removes the question from favorites. True when the call succeeds.
   */
  @Override
  public final boolean isFavorite(String qestion_id)
  {
    QuestionApi api = new QuestionApi();
    if(api.deleteFavoriteExercise(qestion_id).isSuccess()) return true;
    return false;
  }

  @Override
  public final boolean isReported(String qestion_id)
  {
    return false;
  }

  @Override
  public final boolean isVip()
  {
    return false;
  }

  /**
   * Commits this one answer immediately. True when the call succeeds.
   */
  @Override
  public final boolean uploadResult(String qestion_id, String str)
  {
    AnswerSubmission answerSubmission;
    QuestionApi api = new QuestionApi();
    answerSubmission = new AnswerSubmission();
    answerSubmission.questionId = qestion_id;
    answerSubmission.selectedOption = str;
    if(api.commitExercise(answerSubmission).isSuccess()) return true;
    return false;
  }

  @Override
  public final void onCreate(Bundle paramBundle)
  {
    // If question_id is missing from the intent, the text "null" is sent as the id.
    this.questionId = getIntent().getStringExtra("question_id");
    super.onCreate(paramBundle);
  }

  @Override
  public final void onDataRefresh()
  {
  }

  @Override
  public final void showReport()
  {
  }
}

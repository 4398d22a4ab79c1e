/*
 * Shows a single exercise question, named by the "question_id" extra. It loads that question with
 * one signed GET and lets the user add or remove it as a favorite. Each answer is uploaded as it
 * is given, through QuestionApi.commitExercise. On a successful load it sets RESULT_OK, so the
 * caller can tell the question was shown. There is no report screen, and removeWrongQuestion and
 * clearAnswers return false.
 */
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

public class ExerciseOneQuestionActivity extends BaseQuestionActivity
{
  /**
   * Read from the "question_id" intent extra in onCreate. It is null when the extra is missing,
   * and it is appended as-is to both the signed string and the query.
   */
  public String questionId;

  @Override
  public final ExamPageResult getQuestionInfo(int index)
  {
    ExamPageResult result = new ExamPageResult();
    QuestionApi api = new QuestionApi();
    AccountInfo account = UserManager.getInstance().getAccount();
    String userid = account.id;
    String expires = account.expires;
    long timestamp = System.currentTimeMillis() / 1000L;
    String tokenDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(timestamp * 1000L));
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
    signBuilder.append(questionId);
    signBuilder.append("&");
    signBuilder.append("t");
    signBuilder.append("=");
    signBuilder.append(timestamp);
    signBuilder.append("&");
    signBuilder.append("uid");
    signBuilder.append("=");
    signBuilder.append(userid);
    String token = StringHelper.digestLower(signBuilder.toString(), "API_SIGN_KEY_PLACEHOLDER", tokenDate);
    // The query that is sent uses a different order, with uid first and token before t. Only the
    // signed string has to be in alphabetical order.
    StringBuilder queryBuilder = new StringBuilder();
    queryBuilder.append("uid");
    queryBuilder.append("=");
    queryBuilder.append(userid);
    queryBuilder.append("&");
    queryBuilder.append("expires");
    queryBuilder.append("=");
    queryBuilder.append(expires);
    queryBuilder.append("&");
    queryBuilder.append("from");
    queryBuilder.append("=");
    queryBuilder.append(1);
    queryBuilder.append("&");
    queryBuilder.append("is_filter_options");
    queryBuilder.append("=");
    queryBuilder.append(1);
    queryBuilder.append("&");
    queryBuilder.append("question_id");
    queryBuilder.append("=");
    queryBuilder.append(questionId);
    queryBuilder.append("&");
    queryBuilder.append("token");
    queryBuilder.append("=");
    queryBuilder.append(token);
    queryBuilder.append("&");
    queryBuilder.append("t");
    queryBuilder.append("=");
    queryBuilder.append(timestamp);
    String query = queryBuilder.toString();
    HttpHelper httpHelper = HttpHelper.getInstance();
    ArrayMap<String, String> params = new ArrayMap<String, String>();
    HttpHelper.NetworkType type = HttpHelper.NetworkType.NET_WORK_TYPE_GET;
    StringBuilder urlBuilder = new StringBuilder().append(AppConfig.getInstance().baseUrl);
    urlBuilder.append("/api/v1/exercise_question_list?");
    urlBuilder.append(query);
    // Each of the branches below assigns scoredResult, so the isSuccess check never sees null.
    ScoredResult<ChoiceQuestion> scoredResult = null;
    StringResponse response = httpHelper.request(type, params, urlBuilder.toString());
    if (response.isSuccess())
    {
      JSONObject json = JsonUtils.parseObject(response.text);
      if ((0 == JsonUtils.getInt(json, "code", -1)) && (JsonUtils.has(json, "data"))){
        ArrayList items = api.parseQuestionList(JsonUtils.getString(json, "data", ""));
        scoredResult = new ScoredResult(0, 0);
        scoredResult.items = items;
        scoredResult.setTotalCount(JsonUtils.getInt(json, "count", 0));
      }
      else
      {
        // A -200 code logs the user out before the failure result is built.
        if (-200 == JsonUtils.getInt(json, "code", -1))
          UserManager.getInstance().clearLogin();
        scoredResult = new ScoredResult(-1, 0);
      }
    }
    else
      scoredResult = new ScoredResult(-1, 0);
    if (scoredResult.isSuccess()){
      result.status = 2;
      result.items = scoredResult.items;
      result.total = scoredResult.getTotalCount();
      // RESULT_OK is set only after a successful load. Otherwise the activity's result is left
      // untouched.
      setResult(RESULT_OK);
    }
    else{
      result.status = 0;
    }
    return result;
  }

  @Override
  public final boolean addFavorite(String questionId)
  {
    QuestionApi api = new QuestionApi();
    if(api.addFavoriteExercise(questionId).isSuccess())
        return true;
    return false;
  }

  @Override
  public final void initData()
  {
    // systemId, feedbackType and redoMode match the "exercise" settings of
    // ExerciseQuestionActivity, and mode is fixed at 2 here.
    this.systemId = 2;
    this.mode = 2;
    this.feedbackType = 1;
    this.redoMode = 3;
  }

  @Override
  public final boolean removeFavorite(String questionId)
  {
    QuestionApi api = new QuestionApi();
    if(api.deleteFavoriteExercise(questionId).isSuccess()) return true;
    return false;
  }

  @Override
  public final boolean removeWrongQuestion(String questionId)
  {
    return false;
  }

  @Override
  public final boolean clearAnswers()
  {
    return false;
  }

  @Override
  public final boolean uploadResult(String questionId, String answer)
  {
    AnswerSubmission answerSubmission;
    QuestionApi api = new QuestionApi();
    // Each answer is committed at once as a one-question submission, and the boolean reports
    // whether that commit succeeded.
    answerSubmission = new AnswerSubmission();
    answerSubmission.questionId = questionId;
    answerSubmission.selectedOption = answer;
    if(api.commitExercise(answerSubmission).isSuccess()) return true;
    return false;
  }

  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    // questionId is set before super.onCreate, so it is already in place if loading starts from
    // the base class's creation path.
    this.questionId = getIntent().getStringExtra("question_id");
    super.onCreate(savedInstanceState);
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

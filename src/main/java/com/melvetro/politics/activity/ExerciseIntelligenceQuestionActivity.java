/*
 * Runs a smart-practice session. It fetches one generated question set from the server and lets
 * the user favorite questions. On report it stores the questions in SessionStore and opens
 * ExerciseIntelligenceAnswerSheetActivity for a result. Answers are not uploaded one by one here:
 * uploadResult, removeWrongQuestion and clearAnswers return false, and the sheet submits the
 * answers together. The back key and the back button both go through a confirm dialog before the
 * screen closes.
 */
package com.melvetro.politics.activity;

import android.content.Intent;
import android.util.ArrayMap;
import android.view.View;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.base.BaseQuestionActivity;

import app.dialog.ChooseTypeDialog;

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
import store.SessionStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class ExerciseIntelligenceQuestionActivity extends BaseQuestionActivity
{
  public int kind;
  public ChooseTypeDialog exitDialog;

  /**
   * Ignores index and fetches the whole set in one request. total comes from "count", not from
   * the list size.
   */
  @Override
  public final ExamPageResult getQuestionInfo(int index)
  {
    ExamPageResult result = new ExamPageResult();
    QuestionApi api = new QuestionApi();
    // kind is the "kind" extra passed in by ExerciseIntelligenceActivity.startQuestionActivity,
    // and it is sent to the server as "mode".
    int mod = kind;
    AccountInfo account = UserManager.getInstance().getAccount();
    String userid = account.id;
    String expires = account.expires;
    long timestamp = System.currentTimeMillis() / 1000L;
    String tokenDate = (new SimpleDateFormat("yyyy-MM-dd")).format(new Date(1000L * timestamp));
    // The token is signed over the parameters in alphabetical order
    String query = "expires=" + expires + "&" + "is_filter_options" + "=1&" + "mode" + "=" + mod + "&" + "t" + "=" + timestamp + "&uid" + "=" + userid;
    String token = StringHelper.digestLower(query, "API_SIGN_KEY_PLACEHOLDER", tokenDate);
    query = "uid=" + userid + "&" + "expires" + "=" + account.expires + "&" + "is_filter_options" + "=1&" + "mode" + "=" + mod + "&" + "token" + "=" + token + "&" + "t" + "=" + timestamp;
    HttpHelper httpHelper = HttpHelper.getInstance();
    ArrayMap<String, String> params = new ArrayMap<String, String>();
    HttpHelper.NetworkType type = HttpHelper.NetworkType.NET_WORK_TYPE_GET;
    StringBuilder urlBuilder = new StringBuilder().append(AppConfig.getInstance().baseUrl);
    urlBuilder.append("/api/v1/intelligence_question?");
    urlBuilder.append(query);
    StringResponse response = httpHelper.request(type, params, urlBuilder.toString());
    ScoredResult<ChoiceQuestion> loaded = new ScoredResult<ChoiceQuestion>(-1, 0);
    if (response.isSuccess())
    {
      JSONObject json = JsonUtils.parseObject(response.text);
      if ((0 == JsonUtils.getInt(json, "code", -1)) && (JsonUtils.has(json, "data"))){
        ArrayList items = api.parseQuestionList(JsonUtils.getString(json, "data", ""));
        loaded = new ScoredResult<ChoiceQuestion>(0, 0);
        loaded.items = items;
        loaded.setTotalCount(JsonUtils.getInt(json, "count", 0));
        if (loaded.isSuccess()){
          items = loaded.items;
          // Every userAnswer is reset to an empty string, so the session starts unanswered. The
          // answer sheet then submits only questions with a non-empty answer.
          for (Object question : items) {
            ((ChoiceQuestion)question).userAnswer = "";
          }
          result.total = loaded.getTotalCount();
          result.items = items;
          result.status = 2;
        }
        else{
          result.status = 0;
        }
        return result;
      }
      // A -200 code logs the user out, and control falls to the branch below with the (-1, 0)
      // result built before the request.
      if (-200 == JsonUtils.getInt(json, "code", -1))
        UserManager.getInstance().clearLogin();
    }
    // Reached only after a transport failure or a response without code 0 and "data". In that case
    // loaded is still the (-1, 0) result.
    if (loaded.isSuccess()){
      for (Object question : loaded.items) {
        ((ChoiceQuestion)question).userAnswer = "";
      }
      result.total = loaded.getTotalCount();
      result.items = loaded.items;
      result.status = 2;
    }
    else{
      result.status = 0;
    }      return result;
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
    // feedbackType 1, redoMode 3 and systemId 2 are the same values ExerciseQuestionActivity uses
    // for its "exercise" and "favorite" kinds.
    this.feedbackType = 1;
    this.redoMode = 3;
    this.kind = getIntent().getIntExtra("kind", 1);
    this.systemId = 2;
  }

  @Override
  public final boolean removeFavorite(String questionId)
  {
    QuestionApi api = new QuestionApi();
    if(api.deleteFavoriteExercise(questionId).isSuccess())
        return true;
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
    return false;
  }

  @Override
  public final void onBackClick()
  {
    // Only the left button (返回, R.id.single) ends the practice. Any click closes the
    // dialog.
    this.exitDialog = new ChooseTypeDialog(this, new View.OnClickListener()
    {
      @Override
      public final void onClick(View view)
      {
        if (view.getId() == R.id.single)
          ExerciseIntelligenceQuestionActivity.this.finish();
        ExerciseIntelligenceQuestionActivity.this.exitDialog.dismiss();
      }
    }
    , "是否结束题目练习", "返回", "取消");
    this.exitDialog.setCancelable(true);
    this.exitDialog.show();
  }

  @Override
  public final void onBackPressed()
  {
    // The hardware back key is routed to the same confirm dialog instead of closing the screen
    // directly.
    onBackClick();
  }

  @Override
  public final void onDataRefresh()
  {
  }

  @Override
  public final void showReport()
  {
    SessionStore sessionStore = SessionStore.getInstance();
    // The list is stored under the key that the answer sheet's getQuestion reads, so it must be
    // stored before the sheet is started.
    sessionStore.put("exercise_intelligence_questions", this.questions);
    Intent intent = new Intent();
    intent.putExtra("title", "智能组题");
    intent.putExtra("mode", this.mode);
    intent.setClass(this, ExerciseIntelligenceAnswerSheetActivity.class);
    // Request code 1. The sheet replies with RESULT_OK and the index and mode to return to.
    startActivityForResult(intent, 1);
  }
}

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
   * Ignores paramInt and fetches the whole set in one request. total comes from "count", not from
   * the list size.
   */
  @Override
  public final ExamPageResult getQuestionInfo(int paramInt)
  {
    ExamPageResult localExamPageResult = new ExamPageResult();
    QuestionApi api = new QuestionApi();
    int mod = kind;
    AccountInfo account = UserManager.getInstance().getAccount();
    String userid = account.id;
    String s = account.expires;
    long l = System.currentTimeMillis() / 1000L;
    // The date comes from the same second as t, so both agree.
    String s1 = (new SimpleDateFormat("yyyy-MM-dd")).format(new Date(1000L * l));
    // The token is signed over the parameters in alphabetical order
    s = "expires=" + s + "&" + "is_filter_options" + "=1&" + "mode" + "=" + mod + "&" + "t" + "=" + l + "&uid" + "=" + userid;
    s = StringHelper.digestLower(s, "API_SIGN_KEY_PLACEHOLDER", s1);
    // Same values as the signed string, reordered, with the token added.
    s = "uid=" + userid + "&" + "expires" + "=" + account.expires + "&" + "is_filter_options" + "=1&" + "mode" + "=" + mod + "&" + "token" + "=" + s + "&" + "t" + "=" + l;
    HttpHelper localHttpHelper = HttpHelper.getInstance();
    ArrayMap<String, String> localArrayMap = new ArrayMap<String, String>();
    HttpHelper.NetworkType localNetworkType = HttpHelper.NetworkType.NET_WORK_TYPE_GET;
    StringBuilder localStringBuilder = new StringBuilder().append(AppConfig.getInstance().baseUrl);
    localStringBuilder.append("/api/v1/intelligence_question?");
    localStringBuilder.append(s);
    StringResponse localStringResponse = localHttpHelper.request(localNetworkType, localArrayMap, localStringBuilder.toString());
    ScoredResult<ChoiceQuestion> localScoredResult = new ScoredResult<ChoiceQuestion>(-1, 0);
    if (localStringResponse.isSuccess())
    {
      JSONObject localJSONObject = JsonUtils.parse(localStringResponse.text);
      if ((0 == JsonUtils.getInt(localJSONObject, "code", -1)) && (JsonUtils.hasValue(localJSONObject, "data"))){
        ArrayList localArrayList = api.parseQuestionList(JsonUtils.getString(localJSONObject, "data", ""));
        localScoredResult = new ScoredResult<ChoiceQuestion>(0, 0);
        localScoredResult.items = localArrayList;
        localScoredResult.setTotalCount(JsonUtils.getInt(localJSONObject, "count", 0));
        if (localScoredResult.isSuccess()){
          localArrayList = localScoredResult.items;
          // Clears every userAnswer so each fetched question starts unanswered.
          for (Object question : localArrayList) {
            ((ChoiceQuestion)question).userAnswer = "";
          }
          localExamPageResult.total = localScoredResult.getTotalCount();
          localExamPageResult.items = localArrayList;
          localExamPageResult.status = 2;
        }
        else{
          localExamPageResult.status = 0;
        }
        return localExamPageResult;
      }
      // -200 clears the stored login.
      if (-200 == JsonUtils.getInt(localJSONObject, "code", -1))
        UserManager.getInstance().clearLogin();
    }
    // Reached only when the request failed or the reply lacked code 0 with data.
    if (localScoredResult.isSuccess()){
      for (Object question : localScoredResult.items) {
        ((ChoiceQuestion)question).userAnswer = "";
      }
      localExamPageResult.total = localScoredResult.getTotalCount();
      localExamPageResult.items = localScoredResult.items;
      localExamPageResult.status = 2;
    }
    else{
      localExamPageResult.status = 0;
    }      return localExamPageResult;
  }

  /**
   * Adds the question to favorites. True when the call succeeds.
   */
  @Override
  public final boolean hasCollected(String paramString)
  {
    QuestionApi localQuestionApi = new QuestionApi();
    if(localQuestionApi.addFavoriteExercise(paramString).isSuccess())
        return true;
    return false;
  }

  @Override
  public final void initData()
  {
    this.feedbackType = 1;
    this.redoMode = 3;
    // Defaults to 1 when the starting intent has no kind.
    this.kind = getIntent().getIntExtra("kind", 1);
    this.systemId = 2;
  }

  /**
   * Removes the question from favorites. True when the call succeeds.
   */
  @Override
  public final boolean isFavorite(String paramString)
  {
    QuestionApi localQuestionApi = new QuestionApi();
    if(localQuestionApi.deleteFavoriteExercise(paramString).isSuccess())
        return true;
    return false;
  }

  @Override
  public final boolean isReported(String paramString)
  {
    return false;
  }

  @Override
  public final boolean isVip()
  {
    return false;
  }

  /**
   * Returns false without sending anything. The answer sheet submits all answers at once.
   */
  @Override
  public final boolean uploadResult(String paramString1, String paramString2)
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
      public final void onClick(View paramView)
      {
        if (paramView.getId() == R.id.single)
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
    // Back goes through the confirm dialog instead of closing at once.
    onBackClick();
  }

  @Override
  public final void onDataRefresh()
  {
  }

  @Override
  public final void showReport()
  {
    SessionStore localSessionStore = SessionStore.getInstance();
    // Must be stored before the sheet starts, since the sheet's getQuestion reads this key.
    localSessionStore.put("exercise_intelligence_questions", this.questions);
    Intent localIntent = new Intent();
    localIntent.putExtra("title", "智能组题");
    localIntent.putExtra("mode", this.mode);
    localIntent.setClass(this, ExerciseIntelligenceAnswerSheetActivity.class);
    startActivityForResult(localIntent, 1);
  }
}

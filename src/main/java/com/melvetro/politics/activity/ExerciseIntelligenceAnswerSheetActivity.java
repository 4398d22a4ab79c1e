package com.melvetro.politics.activity;

import android.util.ArrayMap;

import com.melvetro.politics.activity.base.BaseAnswerSheetActivity;

import app.exam.api.AnswerQuestion;
import app.exam.api.AnswerSubmission;

import app.net.StringHelper;
import app.net2.HttpHelper;
import app.net2.StringResponse;
import app.session.AccountInfo;
import app.session.UserManager;

import app.api.AppConfig;
import json.JsonUtils;
import app.result.ActionResult;
import exam.AnswerSheetStats;
import app.question.ExamPageResult;
import store.SessionStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answer sheet for intelligence practice. It reads the questions saved by
 * ExerciseIntelligenceQuestionActivity.showReport.
 */
public class ExerciseIntelligenceAnswerSheetActivity extends BaseAnswerSheetActivity
{
  /**
   * Submits every answered question in one POST. Returns true only when the reply has code 0 and
   * data.
   */
  @Override
  public final boolean isTimed()
  {
    AnswerSubmission localAnswerSubmission;
    ArrayList<AnswerSubmission> localArrayList = new ArrayList();
    Iterator localIterator = this.questions.iterator();
    while (localIterator.hasNext())
    {
      AnswerQuestion localAnswerQuestion = (AnswerQuestion)localIterator.next();
      // Questions with a null or empty option are left out. With none answered, "[]" is sent.
      if ((null != localAnswerQuestion.userAnswer) && (!"".equals(localAnswerQuestion.userAnswer))){
        localAnswerSubmission = new AnswerSubmission();
      localAnswerSubmission.questionId = localAnswerQuestion.questionId;
      localAnswerSubmission.selectedOption = localAnswerQuestion.userAnswer;
      localArrayList.add(localAnswerSubmission);
          }
      }
    AccountInfo localAccountInfo = UserManager.getInstance().getAccount();
    String str1 = localAccountInfo.id;
    String str2 = localAccountInfo.expires;
    long l = System.currentTimeMillis() / 1000L;
    // The date is formatted from the same truncated second as t, in the default time zone, so both
    // describe one instant.
    String str3 = new SimpleDateFormat("yyyy-MM-dd").format(new Date(1000L * l));
    JSONArray localJSONArray = new JSONArray();
    Iterator<AnswerSubmission> localIterator1 = localArrayList.iterator();
    while (localIterator1.hasNext())
    {
      localAnswerSubmission = localIterator1.next();
      JSONObject localJSONObject = new JSONObject();
      JsonUtils.put(localJSONObject, "question_id", localAnswerSubmission.questionId);
      JsonUtils.put(localJSONObject, "user_select_option", localAnswerSubmission.selectedOption);
      localJSONArray.put(localJSONObject);
    }
    String str4 = localJSONArray.toString();
    // The token is signed over the parameters in alphabetical order
    String str6 = "expires=" + str2 + "&" + "result" + "=" + str4 + "&" + "t" + "=" + l + "&uid" + "=" + str1;
    String str5 = StringHelper.digestLower(str6, "API_SIGN_KEY_PLACEHOLDER", str3);
    // The sent query carries the same values as the signed string plus the token, in a different
    // order. Values are appended without URL encoding.
    str6 = "uid=" + str1 + "&" + "expires" + "=" + str2 + "&" + "result" + "=" + str4 + "&" + "token" + "=" + str5 + "&" + "t" + "=" + l;
    HttpHelper localHttpHelper = HttpHelper.getInstance();
    ArrayMap<String, String> localArrayMap = new ArrayMap<String, String>();
        HttpHelper.NetworkType localNetworkType = HttpHelper.NetworkType.NET_WORK_TYPE_POST;
    StringBuilder localStringBuilder = new StringBuilder().append(AppConfig.getInstance().baseUrl);
    localStringBuilder.append("/api/v1/exercise_batch_commit?");
    localStringBuilder.append(str6);
    StringResponse localStringResponse = localHttpHelper.request(localNetworkType, localArrayMap, localStringBuilder.toString());
    ActionResult localActionResult = new ActionResult(-1);
    if (localStringResponse.isSuccess())
    {
      JSONObject localJSONObject = JsonUtils.parse(localStringResponse.text);
      if ((0 == JsonUtils.getInt(localJSONObject, "code", -1)) && (JsonUtils.hasValue(localJSONObject, "data"))){
        localActionResult = new ActionResult(0);
        if (localActionResult.isSuccess())
          return true;
        return false;
      }
      // -200 clears the stored login, and the method still returns false.
      if (-200 == JsonUtils.getInt(localJSONObject, "code", -1))
        UserManager.getInstance().clearLogin();
    }
      if (localActionResult.isSuccess())
          return true;
      return false;
  }

  @Override
  public final void loadAnswers(int paramInt1, int paramInt2)
  {
    // Returns RESULT_OK with the chosen index and mode to the question activity, which started
    // this sheet with request code 1.
    setResult(RESULT_OK, getIntent().putExtra("index", paramInt1).putExtra("mode", paramInt2));
    finish();
  }

  @Override
  public final ExamPageResult getQuestion(int paramInt)
  {
    ExamPageResult localExamPageResult = new ExamPageResult();
    SessionStore localSessionStore = SessionStore.getInstance();
    // This key must be set before the sheet opens. paramInt is ignored, and everything is one
    // page.
    localExamPageResult.items = ((ArrayList)localSessionStore.get("exercise_intelligence_questions"));
    localExamPageResult.total = localExamPageResult.items.size();
    localExamPageResult.status = 2;
    return localExamPageResult;
  }

  @Override
  public final AnswerSheetStats createResultSource()
  {
    AnswerSheetStats localAnswerSheetStats = new AnswerSheetStats();
    localAnswerSheetStats.type = 0;
    return localAnswerSheetStats;
  }

  @Override
  public final void initLayout()
  {
    this.stateFlag = 0;
  }
}

/*
 * Acts as the answer sheet for a smart-practice set. It reads the questions that
 * ExerciseIntelligenceQuestionActivity.showReport put in SessionStore and shows them as one
 * complete page. It submits every answered question in one signed POST, and it hands the chosen
 * index and mode back to the question screen through the activity result.
 */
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

public class ExerciseIntelligenceAnswerSheetActivity extends BaseAnswerSheetActivity
{
  @Override
  public final boolean submitAnswers()
  {
    AnswerSubmission submission;
    ArrayList<AnswerSubmission> answers = new ArrayList();
    Iterator questionIterator = this.questions.iterator();
    while (questionIterator.hasNext())
    {
      AnswerQuestion question = (AnswerQuestion)questionIterator.next();
      // Unanswered questions, those with a null or empty userAnswer, are left out, so a sheet with
      // no answers posts an empty JSON array.
      if ((null != question.userAnswer) && (!"".equals(question.userAnswer))){
        submission = new AnswerSubmission();
      submission.questionId = question.questionId;
      submission.selectedOption = question.userAnswer;
      answers.add(submission);
          }
      }
    AccountInfo account = UserManager.getInstance().getAccount();
    String userId = account.id;
    String expires = account.expires;
    long timestamp = System.currentTimeMillis() / 1000L;
    // The signing date is the day of the request time in the device's default time zone. The
    // seconds value is scaled back to milliseconds for Date, so the sub-second part is dropped.
    String tokenDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(1000L * timestamp));
    JSONArray resultArray = new JSONArray();
    Iterator<AnswerSubmission> answerIterator = answers.iterator();
    while (answerIterator.hasNext())
    {
      submission = answerIterator.next();
      JSONObject item = new JSONObject();
      JsonUtils.put(item, "question_id", submission.questionId);
      JsonUtils.put(item, "user_select_option", submission.selectedOption);
      resultArray.put(item);
    }
    String resultJson = resultArray.toString();
    // The token is signed over the parameters in alphabetical order
    String query = "expires=" + expires + "&" + "result" + "=" + resultJson + "&" + "t" + "=" + timestamp + "&uid" + "=" + userId;
    String token = StringHelper.digestLower(query, "API_SIGN_KEY_PLACEHOLDER", tokenDate);
    query = "uid=" + userId + "&" + "expires" + "=" + expires + "&" + "result" + "=" + resultJson + "&" + "token" + "=" + token + "&" + "t" + "=" + timestamp;
    HttpHelper httpHelper = HttpHelper.getInstance();
    // The map stays empty: every value, including the JSON result, travels in the URL query even
    // though the request is a POST.
    ArrayMap<String, String> params = new ArrayMap<String, String>();
        HttpHelper.NetworkType type = HttpHelper.NetworkType.NET_WORK_TYPE_POST;
    StringBuilder urlBuilder = new StringBuilder().append(AppConfig.getInstance().baseUrl);
    urlBuilder.append("/api/v1/exercise_batch_commit?");
    urlBuilder.append(query);
    StringResponse response = httpHelper.request(type, params, urlBuilder.toString());
    ActionResult result = new ActionResult(-1);
    if (response.isSuccess())
    {
      JSONObject json = JsonUtils.parseObject(response.text);
      // Success needs code 0 and a "data" key. The content of "data" is never read.
      if ((0 == JsonUtils.getInt(json, "code", -1)) && (JsonUtils.has(json, "data"))){
        result = new ActionResult(0);
        if (result.isSuccess())
          return true;
        return false;
      }
      // A -200 code logs the user out. Control then falls through to the check on the result built
      // with -1.
      if (-200 == JsonUtils.getInt(json, "code", -1))
        UserManager.getInstance().clearLogin();
    }
      if (result.isSuccess())
          return true;
      return false;
  }

  @Override
  public final void returnToQuestion(int index, int mode)
  {
    // The returned index and mode go back to the question screen, which started this sheet with
    // request code 1.
    setResult(RESULT_OK, getIntent().putExtra("index", index).putExtra("mode", mode));
    finish();
  }

  @Override
  public final ExamPageResult getQuestion(int index)
  {
    ExamPageResult result = new ExamPageResult();
    SessionStore sessionStore = SessionStore.getInstance();
    // This key must be set before the sheet opens. index is ignored, and everything is one
    // page.
    result.items = ((ArrayList)sessionStore.get("exercise_intelligence_questions"));
    result.total = result.items.size();
    result.status = 2;
    return result;
  }

  @Override
  public final AnswerSheetStats createResultSource()
  {
    AnswerSheetStats stats = new AnswerSheetStats();
    stats.type = 0;
    return stats;
  }

  @Override
  public final void initLayout()
  {
    this.stateFlag = 0;
  }
}

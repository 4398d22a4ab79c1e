/*
 * Shows practice questions in one of three kinds, taken from the "kind" extra. The "exercise" kind
 * takes its questions from SessionStore without a request, while "favorite" and "error" fetch
 * pages of 150 questions from a server list. Favorites, wrong-question removal, answer clearing
 * and per-answer upload all go through QuestionApi. Only the "exercise" kind closes the screen on
 * report.
 */
package com.melvetro.politics.activity;

import android.util.ArrayMap;

import com.melvetro.politics.activity.base.BaseQuestionActivity;

import app.config.ConfigManager;

import app.exam.api.AnswerSubmission;
import app.exam.api.ChoiceQuestion;
import app.exam.api.QuestionApi;
import app.exam.api.ScoredResult;

import app.net2.HttpHelper;
import app.net2.StringResponse;
import app.session.AccountInfo;
import app.session.UserManager;

import app.api.AppConfig;
import json.JsonUtils;
import app.question.ExamPageResult;
import store.SessionStore;

import java.util.ArrayList;

import org.json.JSONObject;

public class ExerciseQuestionActivity extends BaseQuestionActivity
{
  /**
   * The question type and chapter parent id come from the intent. Both are used for the list query
   * and for clearAnswers.
   */
  public int questionType;

  public String chapterParentId;

  /**
   * initData replaces this default with the "kind" extra.
   */
  public String kind = "exercise";

  @Override
  public final ExamPageResult getQuestionInfo(int pagenum)
  {
    int kind_flag = 1;
    if (this.kind.equals("exercise")) {
      ExamPageResult result = new ExamPageResult();
      // The list must be stored under this key before the screen opens, and a missing list yields
      // state 0. All the questions form one final page.
      ArrayList<ChoiceQuestion> items = (ArrayList<ChoiceQuestion>)SessionStore.getInstance().get("exercise_questions");
      if (items != null) {
          result.items = items;
          result.total = items.size();
          result.status = 2;
      } else {
          result.status = 0;
      }
      return result;
    }

    if (this.kind.equals("favorite")) {
      kind_flag = 2;
    } else if (this.kind.equals("error")) {
      kind_flag = 3;
    } else
      return null;
    ExamPageResult res = new ExamPageResult();
    QuestionApi question_api = new QuestionApi();
    int question_type = this.questionType;
    String parent_id = this.chapterParentId;
    AccountInfo account_info = UserManager.getInstance().getAccount();
    String user_id = account_info.id;
    String login_token = account_info.expires;
    // QuestionApi builds the query, including its signature, from the user id, expires value,
    // question type, chapter and page number. Both lists share this query and differ only in path.
    String query = question_api.buildQuestionListUrl(user_id, login_token, question_type, parent_id, pagenum);
    HttpHelper http_helper = HttpHelper.getInstance();
    ArrayMap<String, String> headers = new ArrayMap();
    ScoredResult<ChoiceQuestion> result = null;
    HttpHelper.NetworkType get_type = HttpHelper.NetworkType.NET_WORK_TYPE_GET;
    StringBuilder sb = new StringBuilder().append(AppConfig.getInstance().baseUrl);
    if (kind_flag == 2)
      sb.append("/api/v1/favorite_exercise_list?");
    else if (kind_flag == 3) {
      sb.append("/api/v1/error_question_list?");
    }
    sb.append(query);
    StringResponse response = http_helper.request(get_type, headers, sb.toString());
    if (response.isSuccess()) {
      JSONObject json_obj = JsonUtils.parseObject(response.text);
      if ((0 == JsonUtils.getInt(json_obj, "code", -1)) && (JsonUtils.has(json_obj, "data"))) {
        String data = JsonUtils.getString(json_obj, "data", "");
        ArrayList<ChoiceQuestion> items = question_api.parseQuestionList(data);
        result = new ScoredResult(0, 0);
        result.items = items;
        result.setTotalCount(JsonUtils.getInt(json_obj, "count", 0));
      } else {
        // A -200 code logs the user out, and then the failure result is built.
        if (-200 == JsonUtils.getInt(json_obj, "code", -1))
          UserManager.getInstance().clearLogin();
        result = new ScoredResult(-1, 0);
      }
    } else
      result = new ScoredResult(-1, 0);
    // Example with a count of 320: page 2 gives 300 < 320, so state 1 and more pages to load. Page
    // 3 gives 450 >= 320, so state 2.
    if (result.isSuccess()) {
      res.total = result.getTotalCount();
      res.items = result.items;
      // Pages hold 150 questions; state 2 marks the last page
      if (pagenum * 150 >= result.getTotalCount())
        res.status = 2;
      else
        res.status = 1;
    }
    else {
      res.status = 0;
    }
    return res;
  }

  @Override
  public final boolean addFavorite(String questionId)
  {
    QuestionApi api = new QuestionApi();
    return api.addFavoriteExercise(questionId).isSuccess();
  }

  @Override
  public final void initData()
  {
    this.kind = getIntent().getStringExtra("kind");
    if (this.kind.equals("exercise")) {
      this.feedbackType = 1;
      this.redoMode = 3;
    } else if (this.kind.equals("favorite")) {
      this.feedbackType = 1;
      this.redoMode = 3;
    } else if (this.kind.equals("error")) {
      // Only the "error" kind uses feedbackType 2. It also turns on autoSubmit when the configured
      // errorMode is 1.
      this.feedbackType = 2;
      this.redoMode = 3;

      if (ConfigManager.getInstance().copyConfig().errorMode == 1) {
        this.autoSubmit = 1;
      }
    }
    this.questionType = getIntent().getIntExtra("question_type", 1);
    this.chapterParentId = getIntent().getStringExtra("chapter_parent_id");
    this.systemId = 2;
  }

  @Override
  public final boolean removeFavorite(String questionId)
  {
    QuestionApi api = new QuestionApi();
    return api.deleteFavoriteExercise(questionId).isSuccess();
  }

  @Override
  public final boolean removeWrongQuestion(String questionId)
  {
    QuestionApi api = new QuestionApi();
    return api.deleteErrorQuestion(questionId).isSuccess();
  }

  @Override
  public final boolean clearAnswers()
  {
    QuestionApi api = new QuestionApi();
    // Clearing is scoped by the chapter parent id and the question type, not by a question id.
    return api.clearUserAnswer(this.chapterParentId, this.questionType).isSuccess();
  }

  @Override
  public final void onDataRefresh()
  {
  }

  @Override
  public final void showReport()
  {
    // Other kinds stay open on report.
    if (this.kind.equals("exercise"))
      finish();
  }

  @Override
  public final boolean uploadResult(String questionId, String answer)
  {
    QuestionApi api = new QuestionApi();
    // Each answer is sent right away as a one-question submission.
    AnswerSubmission submission = new AnswerSubmission();
    submission.selectedOption = answer;
    submission.questionId = questionId;
    return api.commitExercise(submission).isSuccess();
  }
}

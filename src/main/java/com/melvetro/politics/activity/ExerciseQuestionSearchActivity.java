/*
 * Feeds a question list that an earlier screen stored in SessionStore under "exercise_questions"
 * to BaseQuestionActivity as one page. Answers, favourite changes and wrong-question removal are
 * forwarded to QuestionApi, and each call returns only whether the response succeeded. The
 * activity keeps no state beyond the base fields set in initData, and unlike the random practice
 * screen it has no exit confirmation.
 */
package com.melvetro.politics.activity;

import app.exam.api.AnswerSubmission;
import app.exam.api.QuestionApi;

import com.melvetro.politics.activity.base.BaseQuestionActivity;

import app.question.ExamPageResult;
import store.SessionStore;

import java.util.ArrayList;

public class ExerciseQuestionSearchActivity extends BaseQuestionActivity {

    @Override
    public final void initData() {
        // Fixed settings the base class reads: feedbackType 1, redoMode 3 and systemId 2.
        this.feedbackType = 1;
        this.redoMode = 3;
        this.systemId = 2;
    }

    @Override
    public final void showReport() {
    }

    @Override
    public final ExamPageResult getQuestionInfo(int index) {
        // index is ignored, so the whole stored list comes back with total set to its size. The
        // key must be filled before this screen opens.
        ArrayList questionList = (ArrayList)
                SessionStore.getInstance().get("exercise_questions");
        ExamPageResult result = new ExamPageResult();
        result.total = questionList.size();
        result.items = questionList;
        result.status = 2;
        return result;
    }

    @Override
    public final boolean uploadResult(String questionId, String answerKey) {
        QuestionApi questionApi = new QuestionApi();
        // Only the question id and the selected option key are sent for each answer.
        AnswerSubmission submission = new AnswerSubmission();
        submission.selectedOption = answerKey;
        submission.questionId = questionId;
        if (questionApi.commitExercise(submission).isSuccess()) return true;
        else return false;
    }

    @Override
    public final boolean addFavorite(String questionId) {
        if (new QuestionApi().addFavoriteExercise(questionId).isSuccess()) return true;
        else return false;
    }

    @Override
    public final boolean removeFavorite(String questionId) {
        if (new QuestionApi().deleteFavoriteExercise(questionId).isSuccess()) return true;
        else return false;
    }

    @Override
    public final boolean removeWrongQuestion(String questionId) {
        if (new QuestionApi().deleteErrorQuestion(questionId).isSuccess()) return true;
        else return false;
    }

    @Override
    public final boolean clearAnswers() {
        // False tells the base class that answers are not cleared here.
        return false;
    }
}

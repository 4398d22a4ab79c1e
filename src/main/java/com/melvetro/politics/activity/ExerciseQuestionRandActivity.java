/*
 * Runs a practice session over a question list that an earlier screen stored in SessionStore under
 * "exercise_rand_questions", handing it to BaseQuestionActivity as a single page. initData sets
 * the base class's feedback, redo and system fields. Each boolean method builds a fresh
 * QuestionApi and returns only whether its response succeeded. The hardware back key and the
 * title-bar back both open a confirmation dialog before the screen finishes.
 */
package com.melvetro.politics.activity;

import android.view.View;

import app.exam.api.AnswerSubmission;
import app.exam.api.QuestionApi;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.base.BaseQuestionActivity;

import app.question.ExamPageResult;
import store.SessionStore;

import app.dialog.ChooseTypeDialog;

import java.util.ArrayList;

public class ExerciseQuestionRandActivity extends BaseQuestionActivity {

    public ChooseTypeDialog exitDialog;

    public final void initViews() {

    }

    @Override
    public final void initData() {
        // Fixed settings read by BaseQuestionActivity: feedbackType 1, redoMode 3 and systemId 2.
        this.feedbackType = 1;
        this.redoMode = 3;
        getIntent().getIntExtra("question_type", 1);
        getIntent().getStringExtra("chapter_parent_id");
        this.systemId = 2;
    }

    @Override
    public final void showReport() {
    }

    @Override
    public final ExamPageResult getQuestionInfo(int pageNumber) {
        // The list must already be stored under this key. The whole list is returned as one page
        // whatever pageNumber is, so total equals its size.
        ArrayList questionList = (ArrayList) SessionStore.getInstance().get("exercise_rand_questions");
        ExamPageResult result = new ExamPageResult();
        result.total = questionList.size();
        result.items = questionList;
        result.status = 2;
        return result;
    }

    @Override
    public final boolean uploadResult(String questionId, String answerKey) {
        QuestionApi questionApi = new QuestionApi();
        AnswerSubmission submission = new AnswerSubmission();
        // The submission carries only the question id and the chosen option key.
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
        // Returning false reports that clearing answers is not done on this screen.
        return false;
    }

    @Override
    public final void onBackPressed() {
        // Sends the hardware back key through the same confirmation as the title-bar back.
        onBackClick();
    }

    @Override
    public final void onBackClick() {
        exitDialog = new ChooseTypeDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the left button (返回) finishes the screen. Every button closes the dialog.
                if(v.getId()==R.id.single){
                    ExerciseQuestionRandActivity.this.finish();
                }
                exitDialog.dismiss();
            }
        },"是否结束题目练习","返回","取消");
        // Because the dialog is cancelable, pressing back while it is open closes only the dialog
        // and does not finish the screen.
        exitDialog.setCancelable(true);
        exitDialog.show();
    }
}

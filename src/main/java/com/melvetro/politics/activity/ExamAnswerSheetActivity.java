/*
 * Answer sheet for a past-exam paper, built on BaseAnswerSheetActivity's hooks. getQuestion always
 * serves the whole SessionStore list "exam_questions" as one page, whatever index it is given.
 * submitAnswers sends every answered question in one commit. returnToQuestion sends the chosen
 * index and mode back to the caller as extras on the launching intent, then closes the sheet.
 */
package com.melvetro.politics.activity;

import com.melvetro.politics.activity.base.BaseAnswerSheetActivity;

import app.exam.api.AnswerQuestion;
import app.exam.api.AnswerSubmission;
import app.exam.api.ExamApi;
import app.question.ExamPageResult;
import exam.AnswerSheetStats;
import store.SessionStore;

import java.util.ArrayList;

/**
 * Answer sheet for a past-exam paper. Its questions are the SessionStore entry "exam_questions"
 * that ExamQuestionActivity.showReport fills before it starts this screen.
 */
public class ExamAnswerSheetActivity extends BaseAnswerSheetActivity {

    /**
     * Submits the answered questions in one request (/api/v1/exam_commit).
     */
    @Override
    public final boolean submitAnswers() {
        ArrayList<AnswerSubmission> answers = new ArrayList<>();
        for (AnswerQuestion question : this.questions) {
            // A null or empty userAnswer counts as unanswered and is left out. A sheet with
            // nothing answered sends an empty list.
            if (question.userAnswer != null && !"".equals(question.userAnswer)) {
                AnswerSubmission submission = new AnswerSubmission();
                submission.questionId = question.questionId;
                submission.selectedOption = question.userAnswer;
                answers.add(submission);
            }
        }
        // Only the request's success flag reaches the base class; no score is read from the reply.
        return new ExamApi().commitExam(answers).isSuccess();
    }

    /**
     * Hands the chosen question and mode back to ExamQuestionActivity (request 1).
     */
    @Override
    public final void returnToQuestion(int index, int mode) {
        // The extras are added to the intent that started this screen, and that same intent is
        // returned as the result data.
        setResult(RESULT_OK, getIntent().putExtra("index", index).putExtra("mode", mode));
        finish();
    }

    @Override
    public final ExamPageResult getQuestion(int index) {
        ExamPageResult result = new ExamPageResult();
        // index is ignored: the whole stored list is one page.
        ArrayList questions = (ArrayList) SessionStore.getInstance().get("exam_questions");
        if (questions != null) {
            result.items = questions;
            result.total = questions.size();
            // status is 2 when the stored list exists and 0 when the entry is missing; items and
            // total are set only in the first case.
            result.status = 2;
        } else {
            result.status = 0;
        }
        return result;
    }

    /**
     * Past exams have no score on the server; the sheet shows the rate counted from the answers.
     */
    @Override
    public final AnswerSheetStats createResultSource() {
        AnswerSheetStats stats = new AnswerSheetStats();
        // type 0 is the stats kind the base class uses for a rate counted locally.
        stats.type = 0;
        return stats;
    }

    @Override
    public final void initLayout() {
        // Review shows the number of questions, not a score.
        this.stateFlag = 0;
    }
}

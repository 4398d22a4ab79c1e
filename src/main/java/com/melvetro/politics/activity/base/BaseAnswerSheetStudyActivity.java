/*
 * Base study-mode answer sheet that colours each question by its saved answer and lets the user
 * clear the record. onCreate reuses the answer-sheet layout, hides its result block and relabels
 * the submit button as a clear action. Each onResume starts a StudyLoader on a new thread.
 * buildStatus turns the questions list into the answered count and one status per question, and
 * refreshView then shows them in the number grid. Clearing goes through a confirmation dialog
 * whose callback receives this activity.
 */
package com.melvetro.politics.activity.base;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialog.ChooseTypeDialog;
import com.melvetro.politics.R;
import exam.ClearRecordCallback;
import app.question.ExamPageResult;
import exam.StudyItemClickListener;
import exam.StudyLoader;
import app.exam.api.AnswerQuestion;
import app.ui.adapter.NumberAdapter;

import java.util.ArrayList;

/**
 * 显示各题对错状态的答题卡
 */
public abstract class BaseAnswerSheetStudyActivity extends BaseMitiCompatActivity implements View.OnClickListener {
    public TextView progressText;
    public GridView answerGrid;
    /**
     * One entry per question, in list order: 0 means unanswered, 1 means the answer matches the
     * correct one, 2 means it differs.
     */
    public ArrayList<Integer> correctFlags;
    public TextView tipText;
    public ArrayList<AnswerQuestion> questions;
    public int mode;
    public String title;
    public int answeredCount;
    public int totalCount;
    /**
     * Replaced by a new dialog on every tap of the clear button.
     */
    public ChooseTypeDialog clearDialog;

    public abstract ExamPageResult getQuestion(int index);

    public abstract boolean clearAnswers();

    public abstract void openQuestion(int index, int mode);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_answer_sheet);
        this.title = this.getIntent().getStringExtra("title");
        this.mode = this.getIntent().getIntExtra("mode", 0);
        this.setupTitleBar(this.title);
        ((LinearLayout) findViewById(R.id.answer_result_layout)).setVisibility(View.GONE);
        this.progressText = findViewById(R.id.user_progress);
        this.tipText = findViewById(R.id.tip_text);
        this.answerGrid = findViewById(R.id.result_grid);
        Button btn = findViewById(R.id.btn_submit);
        btn.setOnClickListener(this);
        btn.setText("清除做题记录");
    }

    /**
     * Rebuilds answeredCount and correctFlags from questions, which must be non-null. Clearing an
     * existing list before filling it keeps entries from repeated reloads from piling up.
     */
    public static void buildStatus(BaseAnswerSheetStudyActivity activity) {
        activity.answeredCount = 0;
        if (activity.correctFlags != null) {
            activity.correctFlags.clear();
        } else {
            // totalCount is only the initial capacity; questions.size() sets the real number of
            // entries.
            activity.correctFlags = new ArrayList<>(activity.totalCount);
        }
        int count = activity.questions.size();
        for (int i = 0; i < count; i++) {
            AnswerQuestion question = activity.questions.get(i);
            // A null or empty answer counts as unanswered. For example, answers "A", "", "D"
            // against correct "A", "C", "B" give answeredCount 2 and flags 1, 0, 2.
            if (question.userAnswer != null &&
                    !"".equals(question.userAnswer)) {
                activity.answeredCount++;
            }
            if (question.userAnswer == null || "".equals(question.userAnswer)) {
                activity.correctFlags.add(0);
            } else if (question.userAnswer.equals(question.correctAnswer)) {
                activity.correctFlags.add(1);
            } else {
                activity.correctFlags.add(2);
            }
        }

    }

    /**
     * Must run on the UI thread after buildStatus, because it reads answeredCount and
     * correctFlags. buildStatus does not set totalCount, so it must already hold the total.
     */
    public static void refreshView(BaseAnswerSheetStudyActivity activity) {
        activity.progressText.setText(String.format("%d/%d", activity.answeredCount, activity.totalCount));
        activity.tipText.setText("绿色和红色标记的颜色分别代表为正确和错误;\n点击题目编号可以进入对应题目详情！");
        activity.answerGrid.setAdapter(new NumberAdapter(activity, activity.correctFlags));
        activity.answerGrid.setOnItemClickListener(new StudyItemClickListener(activity));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Every resume reloads the data on a new background thread.
        new Thread(new StudyLoader(this)).start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_back:
                this.finish();
                break;
            case R.id.btn_submit:
                // Each tap builds a new dialog. Because it is not cancelable, back or an outside
                // touch cannot close it, so the user has to pick one of its two buttons.
                clearDialog = new ChooseTypeDialog(this, new ClearRecordCallback(this), "是否清除做题记录", "按错啦", "确定");
                clearDialog.setCancelable(false);
                clearDialog.show();
                break;
            default:
                return;
        }
    }
}

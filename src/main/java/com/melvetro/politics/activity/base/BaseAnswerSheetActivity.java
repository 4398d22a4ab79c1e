/*
 * Base screen for an answer sheet with two states, chosen by the intent's "mode" extra: answering
 * when it is 0, review for any other value. onCreate inflates the shared layout, lets the subclass
 * run initLayout, and then binds the views. Each onResume starts a ResumeLoader on a new thread.
 * The static refreshView pushes the counters, score, elapsed time and number grid into those
 * views. The submit button either starts a SubmitTask thread or, in review, goes back to the first
 * question through the subclass.
 */
package com.melvetro.politics.activity.base;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.melvetro.politics.R;
import exam.AnswerItemClickListener;
import exam.AnswerSheetStats;
import app.question.ExamPageResult;
import store.SessionStore;
import exam.SubmitTask;
import exam.ResumeLoader;
import app.exam.api.AnswerQuestion;
import app.net.StringHelper;
import app.ui.adapter.NumberAdapter;

import java.util.ArrayList;

public abstract class BaseAnswerSheetActivity extends BaseMitiCompatActivity implements View.OnClickListener {
    public TextView progressText;
    public GridView answerGrid;
    public TextView rateText;
    public TextView timeText;
    public TextView scoreLabel;
    public TextView countText;
    public TextView tipText;
    public Button submitButton;
    /**
     * True only when the intent's mode is 0. Every label, the timer, the button text and the grid
     * source in refreshView depend on it.
     */
    public boolean isAnswering = true;
    public ArrayList<AnswerQuestion> questions;
    public int mode;
    public String title;
    /**
     * In review, 0 makes the score row show the question count, and any other value shows
     * totalScore. While answering, the row always shows the count.
     */
    public int stateFlag = 1;
    public boolean isRecorded = false;
    /**
     * Shown as a number followed by "%" in review only. While answering, the rate shows a
     * not-available text.
     */
    public int accuracy;
    public int answeredCount;
    public int totalCount;
    public int totalScore;
    /**
     * Grid data while answering; wrongNumbers takes its place in review. Both are passed straight
     * to NumberAdapter.
     */
    public ArrayList<Integer> questionNumbers;
    public ArrayList<Integer> wrongNumbers;

    public abstract void returnToQuestion(int index, int mode);

    public abstract ExamPageResult getQuestion(int index);

    public abstract boolean submitAnswers();

    public abstract void initLayout();

    public abstract AnswerSheetStats createResultSource();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_answer_sheet);
        // Runs after setContentView, so the subclass works on the inflated layout. It runs before
        // the view fields below are assigned, so it must not rely on them.
        initLayout();
        this.title = this.getIntent().getStringExtra("title");
        this.mode = this.getIntent().getIntExtra("mode", 0);
        switch (mode) {
            case 0:
                this.isAnswering = true;
                break;
            default:
                this.isAnswering = false;
        }
        // The title-bar back action goes to onBackClick, which this class overrides to return to
        // the first question.
        this.setupTitleBar(this.title);
        this.progressText = findViewById(R.id.user_progress);
        this.tipText = findViewById(R.id.tip_text);
        this.rateText = findViewById(R.id.right_rate);
        this.scoreLabel = findViewById(R.id.total_label);
        this.countText = findViewById(R.id.count_text);
        this.timeText = findViewById(R.id.time_used);
        answerGrid = findViewById(R.id.result_grid);
        this.submitButton = findViewById(R.id.btn_submit);
        this.submitButton.setOnClickListener(this);
    }

    /**
     * Static so that loaders holding the activity can call it. It writes to views, so it has to
     * run on the UI thread. It reads only the public fields, so the counts, accuracy, score and
     * number lists must be set first.
     */
    public static void refreshView(BaseAnswerSheetActivity activity) {
        activity.progressText.setText(String.format("%d/%d", activity.answeredCount, activity.totalCount));
        if (activity.isAnswering) {
            // For example, 30 total with 18 answered tells the user that 12 questions remain,
            // marked grey in the grid.
            int unansweredCount = activity.totalCount - activity.answeredCount;
            activity.tipText.setText(String.format("您还有%s道题未作答，灰色标记的颜色表示未作答", unansweredCount));
        } else {
            activity.tipText.setText("绿色和红色标记的颜色分别代表为正确和错误;\n模拟做题时间请小伙伴自己加上涂卡时间！");
        }
        if (activity.isAnswering) {
            activity.rateText.setText("暂无");
        } else {
            activity.rateText.setText(activity.accuracy + "%");
        }
        if (!activity.isAnswering) {
            if (activity.stateFlag == 0) {
                activity.scoreLabel.setText("题量：");
                activity.countText.setText(activity.totalCount + "");
            } else {
                activity.scoreLabel.setText("总分：");
                activity.countText.setText(activity.totalScore + "");
            }
        } else {
            activity.scoreLabel.setText("题量：");
            activity.countText.setText(activity.totalCount + "");
        }
        // The elapsed seconds come from the shared session store under "time", and that key must
        // hold a Long before this runs.
        long sec = (Long) SessionStore.getInstance().get("time");
        if (activity.isAnswering) {
            // Each part is padded to two digits: 3725 seconds gives 3725 / 3600 = 1, 3725 % 3600 /
            // 60 = 2 and 3725 % 60 = 5, shown as 01:02:05.
            activity.timeText.setText(""
                    + ((sec / 3600L < 10L ? StringHelper.newBuilder("0") : StringHelper.newBuilder("")).append(sec / 3600L).append(":")).append(((sec % 3600L / 60L < 10L ? StringHelper.newBuilder("0") : StringHelper.newBuilder("")).append(sec % 3600L / 60L).append(":")).append((sec % 60L < 10L ? StringHelper.newBuilder("0") : StringHelper.newBuilder("")).append(sec % 60L))));
        } else {
            // Review always shows a zeroed clock instead of the stored time.
            activity.timeText.setText("00:00:00");
        }

        if (activity.isAnswering) {
            activity.submitButton.setText("提交答案");
        } else {
            activity.submitButton.setText("查看解析(错题自动添加错题本)");
        }

        if (activity.isAnswering) {
            // A new adapter is built on every refresh, so the grid is rebuilt from the list's
            // current contents.
            activity.answerGrid.setAdapter(new NumberAdapter(activity, activity.questionNumbers));
        } else {
            activity.answerGrid.setAdapter(new NumberAdapter(activity, activity.wrongNumbers));
        }
        // The listener is given this activity, so it can reach its public fields and abstract
        // navigation methods.
        activity.answerGrid.setOnItemClickListener(new AnswerItemClickListener(activity));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Loading runs off the UI thread and starts again on every resume, so the data is reloaded
        // each time the screen returns to the foreground.
        new Thread(new ResumeLoader(this)).start();
    }

    @Override
    public final void onBackClick() {
        // Title-bar back does not just close the screen; it reopens question 0 in the current
        // mode.
        this.returnToQuestion(0, this.mode);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_back:
                this.finish();
                break;
            // While answering, submission runs in a background SubmitTask. In review, the same
            // button, labelled for viewing explanations, reopens question 0 in the current mode.
            case R.id.btn_submit:
                if (isAnswering) {
                    new Thread(new SubmitTask(this)).start();
                } else {
                    returnToQuestion(0, mode);
                }
                break;
            default:
                return;
        }
    }
}

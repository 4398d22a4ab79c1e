/*
 * Abstract base screen that shows a list of questions one at a time: the user ticks options A–D,
 * switches each question between an answering state and an answer-revealed state, and reads
 * analysis, comments or notes in three tabbed fragments. onCreate reads intent extras, lets the
 * subclass fill its fields through initData, wires every view and listener, adds the fragments,
 * then shows a loading dialog and starts QuestionsLoadTask on a background thread. showQuestion
 * draws nothing until dataLoaded is true. The lists questions, userAnswers, doneFlags and
 * answerStates are all read at currentIndex, so each must cover every index from 0 to
 * questionCount - 1. Subclasses supply storage and network work through the abstract methods;
 * uploads run on new threads and report failure back through runOnUiThread, while time spent on
 * screen accumulates in the SessionStore key "time".
 */
package com.melvetro.politics.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.dialog.ChooseTypeDialog;
import app.dialog.LoadingDialog;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.FeedBackActivity;
import com.melvetro.politics.activity.fragment.AnalysisFragment;
import com.melvetro.politics.activity.fragment.CommentFragment;
import com.melvetro.politics.activity.fragment.NoteFragment;
import com.melvetro.politics.activity.widget.YoutubeLayout;

import app.exam.api.AnswerQuestion;

import app.config.ConfigManager;

import app.net.StringHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import common.AnalysisScrollTask;
import common.QuestionsLoadTask;
import app.question.ExamPageResult;
import common.FavoriteToggleTask;
import common.RedoConfirmCallback;
import store.SessionStore;
import common.WrongQuestionRemoveTask;

/**
 * One onClick switch handles every button, tab and option box registered in onCreate, keyed on the
 * view id. Subclasses must implement initData, showReport and the upload and storage hooks
 * declared at the end of the class.
 */
public abstract class BaseQuestionActivity extends BaseMitiCompatActivity implements View.OnClickListener {

    /**
     * 系统id
     */
    public int systemId = -1;

    /**
     * 当前显示第几题的索引，从0开始
     */
    public int currentIndex = 0;
    /**
     * 题目总数
     */
    public int questionCount;

    /**
     * 每道题的显示状态：0 作答、1 作答并可查看解析、2 显示答案
     */
    public ArrayList<Integer> answerStates;

    /**
     * Created and shown at the end of onCreate, while QuestionsLoadTask loads the questions off
     * the UI thread.
     */
    public LoadingDialog loadingDialog;
    /**
     * Each layout is visible and clickable only for certain flag values. retryLayout needs
     * feedbackType 1 or 2, redoLayout needs redoMode 1 or 3, and feedbackLayout needs feedbackMode
     * 1. Otherwise it is GONE and gets no listener.
     */
    public LinearLayout retryLayout, redoLayout, feedbackLayout;
    /**
     * starIcon serves two roles: with feedbackType 1 it shows a filled or outline star for the
     * favourite flag, and with feedbackType 2 it shows close_circle.
     */
    public ImageView starIcon, redoIcon, feedbackIcon;

    /**
     * Only one of these is visible at a time. analysisPanel is used for choice questions;
     * non-choice questions hide it and show youtubeLayout instead.
     */
    public RelativeLayout analysisPanel;
    public YoutubeLayout youtubeLayout;

    /**
     * showQuestion fills these for choice questions. indexView gets "position/total", correctView
     * and answerView the correct and user answers, rateView the percentage and countView the count
     * of answerers.
     */
    public TextView questionView, indexView, numberView, answerView, correctView, rateView, countView;

    /**
     * Shown only for choice questions in the revealed state; showQuestion hides it in states 0 and
     * 1.
     */
    public LinearLayout videoLayout;
    public TextView analysisTab, commentTab, noteTab;
    public View analysisTabLine, commentTabLine, noteTabLine;
    /**
     * The three fragments are added once in onCreate and are never replaced. switchTab hides and
     * shows them, and showQuestion and switchTab write question fields such as questionId straight
     * into them.
     */
    public CommentFragment commentFragment;
    public NoteFragment noteFragment;
    public AnalysisFragment analysisFragment;
    /**
     * Used only by non-choice questions. State 1 shows explanationTextView and hides
     * explanationLabelView, and state 2 does the opposite.
     */
    public TextView explanationNumberView, explanationLabelView, explanationTopicView, explanationTextView;

    /**
     * 题干选项控件
     */
    public CheckBox optionACheck, optionBCheck, optionCCheck, optionDCheck;

    /**
     * showQuestion resets these labels to the default colour and background each time, then
     * recolours the user-selected and correct options.
     */
    public TextView optionAView, optionBView, optionCView, optionDView;

    /**
     * Each container is made visible by switchTab only while its tab is the current one.
     */
    public RelativeLayout noteContent;

    public RelativeLayout commentContent;
    public LinearLayout analysisContainer;
    /**
     * Each icon takes its "active" drawable when there is a question in that direction, e.g.
     * prevIcon is inactive at index 0.
     */
    public ImageView prevIcon, nextIcon;
    /**
     * extraButton is shown only when questionCardType is not 0 and calls showReport. submitButton
     * (btn_show_analysis) is hidden in state 0 and toggles a question between states 1 and 2.
     */
    public LinearLayout extraButton, submitButton;
    /**
     * showQuestion sets the icon and label from the question's state and its kind (single choice,
     * multiple choice or non-choice).
     */
    public ImageView checkIcon;
    public TextView checkTextView;
    /**
     * Read from the "mode" extra, default 2. refreshAnswerStates derives answerStates from it:
     * mode 3 uses the saved answers, and any other value fills every state with the mode itself.
     * In modes 1 and 3 a single-choice click also flips the state at once.
     */
    public int mode = 0;
    /**
     * Not read from the intent here, so any value must come from initData before the retry button
     * is set up. 1 means favourite toggling and 2 means removing a wrong question.
     */
    public int feedbackType = 0;
    /**
     * 1 shows a redo icon and opens a redo confirmation dialog; 3 shows a pencil and opens the
     * feedback screen. Other values hide the button.
     */
    public int redoMode = 0;
    public int feedbackMode = 0;
    /**
     * From "question_card_type", default 0, which hides extraButton.
     */
    public int questionCardType = 0;

    /**
     * From "answer_type", default 0. Only the value 1 uploads answers through saveAnswerRemotely:
     * single-choice answers upload on each option click, and other choice answers upload when the
     * analysis button is pressed.
     */
    public int answerType = 0;public static final int ZERO = 0;
    /**
     * From "tab_type", default 1. It picks the tab shown at start, the tab that goNext and
     * goPrevious return to, and with value 2 it lets showQuestion load comments for a revealed
     * question.
     */
    public int tabType = 1;
    /**
     * Only the value 1 makes option changes and analysis presses call submitAnswer. It is not read
     * from the intent.
     */
    public int autoSubmit = 0;
    /**
     * Set in onResume and read in onPause to measure how long the screen stayed in front.
     */
    public long startTime = 0;


    /**
     * 1 = analysis, 2 = comment, 3 = note. switchTab reads this to decide which fragment and
     * container to show.
     */
    public int currentTab = 1;
    public String title;

    /**
     * Stays false until the loaded data is in place; showQuestion returns immediately while it is
     * false.
     */
    public boolean dataLoaded = false;

    /**
     * Per-index answer strings that the option and redraw logic test with contains("A") and
     * similar. saveChoice writes the same value here and into the question's userAnswer.
     */
    public ArrayList<String> userAnswers;
    /**
     * Per-index flag. With feedbackType 2, true hides the retry layout; in submitAnswer, true
     * skips starting WrongQuestionRemoveTask.
     */
    public ArrayList<Boolean> doneFlags;
    public ArrayList<AnswerQuestion> questions;
    /**
     * Holds the redo confirmation dialog built when redoMode is 1; its callback is
     * RedoConfirmCallback.
     */
    public ChooseTypeDialog dialog;



    /* ------------------------------------------生命周期回调------------------------------------- */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setTheme has to run before setContentView so the layout is inflated with the chosen
        // theme. Any displayMode other than 1 or 2 falls back to the default theme.
        switch (ConfigManager.getInstance().copyConfig().displayMode){
            case 2: setTheme(R.style.Night1); break;
            case 1: setTheme(R.style.Eye1); break;
            default: setTheme(R.style.Theme1); break;
        }//切换主题


        setContentView(R.layout.activity_question);
        // Missing extras fall back to index 0, mode 2, answer_type 0, card type 0 and tab 1. With
        // mode 2, every question starts in the revealed state.
        currentIndex = getIntent().getIntExtra("index", 0);
        title = getIntent().getStringExtra("title");
        answerType = getIntent().getIntExtra("answer_type", 0);
        mode = getIntent().getIntExtra("mode", 2);
        questionCardType = getIntent().getIntExtra("question_card_type", 0);
        tabType = getIntent().getIntExtra("tab_type", 1);

        // Must run before the button setup below, because feedbackType, redoMode and feedbackMode
        // are read only once here to choose visibility and listeners.
        initData();

        // 标题栏初始化
        setupTitleBar(title);

        retryLayout = findViewById(R.id.btn_retry);
        if (feedbackType == 1 || feedbackType == 2) {
            retryLayout.setVisibility(View.VISIBLE);
            retryLayout.setOnClickListener(this);
        } else {
            retryLayout.setVisibility(View.GONE);
        }

        redoLayout = findViewById(R.id.btn_redo);
        if (redoMode == 1 || redoMode == 3) {
            redoLayout.setVisibility(View.VISIBLE);
            redoLayout.setOnClickListener(this);
        } else {
            redoLayout.setVisibility(View.GONE);
        }

        feedbackLayout = findViewById(R.id.btn_feedback);
        if (feedbackMode == 1) {
            feedbackLayout.setVisibility(View.VISIBLE);
            feedbackLayout.setOnClickListener(this);
        } else {
            feedbackLayout.setVisibility(View.GONE);
        }

        starIcon = findViewById(R.id.icon_subject_favorite);
        redoIcon = findViewById(R.id.icon_redo);
        feedbackIcon = findViewById(R.id.icon_feedback);

        // 题目解析
        analysisPanel = findViewById(R.id.container_explanation);
        // Both panels start hidden; showQuestion makes one visible once it knows whether the
        // current question is a choice question.
        analysisPanel.setVisibility(View.GONE);
        youtubeLayout = findViewById(R.id.relativeLayout_activity_video);
        youtubeLayout.setVisibility(View.GONE);
        questionView = findViewById(R.id.label_question);
        indexView = findViewById(R.id.label_index);
        numberView = findViewById(R.id.label_number);
        answerView = findViewById(R.id.answer);
        correctView = findViewById(R.id.label_correct);
        rateView = findViewById(R.id.label_rate);
        countView = findViewById(R.id.label_count);
        videoLayout = findViewById(R.id.view_video_btn);


        // 切换
        analysisTab = findViewById(R.id.text_analysis);
        analysisTabLine = findViewById(R.id.bar_analysis);
        commentTab = findViewById(R.id.text_comment);
        commentTabLine = findViewById(R.id.bar_comment);
        noteTab = findViewById(R.id.text_note);
        noteTabLine = findViewById(R.id.bar_note);
        findViewById(R.id.btn_analysis).setOnClickListener(this);
        findViewById(R.id.comment_tab).setOnClickListener(this);
        findViewById(R.id.btn_note).setOnClickListener(this);

        // All three fragments share R.id.container and are told apart by tag. commit() only
        // schedules the transaction, so the hide and show transaction from switchTab below is
        // queued after it.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        analysisFragment = new AnalysisFragment();
        commentFragment = new CommentFragment();
        noteFragment = new NoteFragment();

        transaction.add(R.id.container, analysisFragment, "analysis");
        transaction.add(R.id.container, commentFragment, "comment");
        transaction.add(R.id.container, noteFragment, "note");
        transaction.commit();

        // 讲解内容
        explanationNumberView = findViewById(R.id.label_explanation_number);
        explanationLabelView = findViewById(R.id.label_subject_explanation);
        explanationTopicView = findViewById(R.id.label_explanation_topic);
        explanationTextView = findViewById(R.id.label_subject_explanation_as_text);

        // 题干选项
        optionACheck = findViewById(R.id.checkbox_option_a);
        optionACheck.setOnClickListener(this);
        optionBCheck = findViewById(R.id.checkbox_option_b);
        optionBCheck.setOnClickListener(this);
        optionCCheck = findViewById(R.id.checkbox_option_c);
        optionCCheck.setOnClickListener(this);
        optionDCheck = findViewById(R.id.checkbox_option_d);
        optionDCheck.setOnClickListener(this);
        optionAView = findViewById(R.id.checkbox_option_a_label);
        optionBView = findViewById(R.id.checkbox_option_b_label);
        optionCView = findViewById(R.id.checkbox_option_c_label);
        optionDView = findViewById(R.id.checkbox_option_d_label);

        // 导航区
        findViewById(R.id.btn_prev).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
        noteContent = findViewById(R.id.note_content);
        commentContent = findViewById(R.id.comment_content);
        analysisContainer = findViewById(R.id.analysis_container);
        prevIcon = findViewById(R.id.icon_prev);
        nextIcon = findViewById(R.id.icon_next);
        ImageView extraIcon = findViewById(R.id.icon_extra);
        TextView extraText = findViewById(R.id.text_extra);
        extraButton = findViewById(R.id.btn_extra);
        submitButton = findViewById(R.id.btn_show_analysis);
        checkIcon = findViewById(R.id.icon_check);
        checkTextView = findViewById(R.id.text_show_analysis);
        // With card type 0 the extra button is hidden and gets no listener, so btn_extra never
        // reaches onClick.
        if (questionCardType == 0) {
            extraButton.setVisibility(View.GONE);
        } else {
            extraButton = findViewById(R.id.btn_extra);
            extraButton.setVisibility(View.VISIBLE);
            extraButton.setOnClickListener(this);
        }
        submitButton.setOnClickListener(this);

        // 左右滑动监听
        ((ScrollView) findViewById(R.id.analysis_content)).setOnTouchListener(new SwipeTouchListener());
        ((ScrollView) findViewById(R.id.explanation_content)).setOnTouchListener(new SwipeTouchListener());
        ((ScrollView) findViewById(R.id.explanation_analysis)).setOnTouchListener(new SwipeTouchListener());

        // 显示

        switch (tabType) {
            // Only tab types 2 and 3 change the starting tab. Type 1 or any other value keeps the
            // default currentTab of 1.
            case 1:
                break;
            case 2:
                currentTab = 2;
                break;
            case 3:
                currentTab = 3;
                break;
        }

        // Runs before loading, so questions is still null. switchTab skips pushing question ids
        // into the fragments and only sets visibility and colours.
        switchTab();

        // 显示
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();

        // QuestionsLoadTask gets the activity itself. The loading dialog stays up and the screen
        // stays empty until dataLoaded is true and a question is drawn.
        new Thread(new QuestionsLoadTask(this)).start();

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Resets the shared "time" counter, so the next screen that adds to it in onPause starts
        // again from zero.
        SessionStore.getInstance().put("time", 0L);
    }

    /**
     * 获取题目数据
     */
    public abstract void initData();

    /**
     * Each branch builds a list of questionCount null slots and then sets every slot. Mode 3 with
     * userAnswer values "A", "" and null gives states 2, 1, 1, so answered questions open
     * revealed. Mode 0 gives all 0 (answering, no analysis button), mode 1 all 1, and mode 2 all
     * 2.
     */
    public final void refreshAnswerStates() {
        if (mode == 3) {
            // 已作答的题目直接显示答案
            answerStates = new ArrayList<>(Arrays.asList(new Integer[questionCount]));
            int cnt = 0;
            for (AnswerQuestion q : questions) {
                if (q.userAnswer == null || "".equals(q.userAnswer)) {
                    answerStates.set(cnt, 1);
                } else {
                    answerStates.set(cnt, 2);
                }
                cnt++;
            }
        } else if (mode == 1) {
            answerStates = new ArrayList<>(Arrays.asList(new Integer[questionCount]));
            Collections.fill(answerStates, mode);
        } else if (mode == 2) {
            answerStates = new ArrayList<>(Arrays.asList(new Integer[questionCount]));
            Collections.fill(answerStates, mode);
        } else {
            answerStates = new ArrayList<>(Arrays.asList(new Integer[questionCount]));
            Collections.fill(answerStates, mode);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result for request 1 carries a mode and an index. States are rebuilt only when the
        // mode changed, so revealed or answering states set under the same mode survive. An index
        // at or beyond questions.size() makes showQuestion return without drawing.
        if (resultCode == RESULT_OK && requestCode == 1) {
            if (mode != data.getIntExtra("mode", 2)) {
                mode = data.getIntExtra("mode", 2);
                refreshAnswerStates();
            }
            currentIndex = data.getIntExtra("index", 0);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showQuestion(true);
                }
            });
        } else if (resultCode == RESULT_OK && requestCode == 2) {
            // 入口可能是评论回复/笔记
            int type = data.getIntExtra("type", 1);
            // 笔记
            if(type == 2){
                // The note is stored on the question itself, so later showQuestion calls for this
                // index pass it to the note fragment again.
                String content = data.getStringExtra("content");
                getQuestion(currentIndex).note = content;
                noteFragment.setNoteText(getQuestion(currentIndex).note);
            } else if (type == 1) {
                // 刷新评论列表
                commentFragment.resetList();
                commentFragment.loadComments();
            }

        }


        // super is called last, after this class has handled both request codes.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Integer division drops part-seconds. Resumed at t and paused 2500 ms later adds 2
        // seconds, and the sum is stored back as a Long under "time" for the next pause to add to.
        long currentTime = System.currentTimeMillis();
        long seconds = (currentTime - startTime) / 1000;

        if (SessionStore.getInstance().get("time") != null) {
            seconds = seconds+(Long) SessionStore.getInstance().get("time");
        }
        SessionStore.getInstance().put("time", seconds);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Restarts the timing window on every resume, so time spent in other screens is not
        // counted.
        startTime = System.currentTimeMillis();
    }

    /**
     * 点击事件处理
     *
     * @param view 点击的对象
     */
    @Override
    public void onClick(View view) {
        // Any exception in the handlers below, such as an index error while the lists are not
        // filled yet, is printed and followed by onDataRefresh instead of crashing the activity.
        try {
            switch (view.getId()) {
                case R.id.checkbox_option_a:
                    // The CheckBox has already toggled itself before this listener runs, so this
                    // code sets the final checked state. Single choice forces A alone on. Multiple
                    // choice decides from the stored answer, not from the box: with "AC" saved,
                    // clicking A unchecks it. onOptionChanged then saves the new combination.
                    if (getQuestion(currentIndex).isSingleChoice()) {
                        optionACheck.setChecked(true);
                        optionBCheck.setChecked(false);
                        optionCCheck.setChecked(false);
                        optionDCheck.setChecked(false);
                    } else {
                        if (userAnswers.get(currentIndex).contains("A")) {
                            optionACheck.setChecked(false);
                        } else {
                            optionACheck.setChecked(true);
                        }
                    }
                    onOptionChanged();
                    break;
                case R.id.checkbox_option_b:
                    if (getQuestion(currentIndex).isSingleChoice()) {
                        optionACheck.setChecked(false);
                        optionBCheck.setChecked(true);
                        optionCCheck.setChecked(false);
                        optionDCheck.setChecked(false);
                    } else {
                        if (userAnswers.get(currentIndex).contains("B")) {
                            optionBCheck.setChecked(false);
                        } else {
                            optionBCheck.setChecked(true);
                        }
                    }
                    onOptionChanged();
                    break;
                case R.id.checkbox_option_c:
                    if (getQuestion(currentIndex).isSingleChoice()) {
                        optionACheck.setChecked(false);
                        optionBCheck.setChecked(false);
                        optionCCheck.setChecked(true);
                        optionDCheck.setChecked(false);
                    } else {
                        if (userAnswers.get(currentIndex).contains("C")) {
                            optionCCheck.setChecked(false);
                        } else {
                            optionCCheck.setChecked(true);
                        }
                    }
                    onOptionChanged();
                    break;
                case R.id.checkbox_option_d:
                    if (getQuestion(currentIndex).isSingleChoice()) {
                        optionACheck.setChecked(false);
                        optionBCheck.setChecked(false);
                        optionCCheck.setChecked(false);
                        optionDCheck.setChecked(true);
                    } else {
                        if (userAnswers.get(currentIndex).contains("D")) {
                            optionDCheck.setChecked(false);
                        } else {
                            optionDCheck.setChecked(true);
                        }
                    }
                    onOptionChanged();
                    break;
                case R.id.btn_extra:
                    showReport();
                    break;
                case R.id.btn_next:// 下一题
                    goNext();
                    break;
                case R.id.btn_prev:// 上一题
                    goPrevious();
                    break;
                case R.id.btn_show_analysis://查看解析
                    // For choice questions not yet revealed, the current ticks are saved (and
                    // uploaded when answerType is 1) before the state flips. State 1 becomes 2 and
                    // 2 becomes 1, followed by a redraw scrolled to the top; state 0 is not
                    // toggled.
                    if (questions.get(currentIndex).isChoice()) {
                        // 保存作答
                        if (answerStates.get(currentIndex) != 2) {
                            saveChoice();
                            if(answerType == 1){
                                saveAnswerRemotely(currentIndex);
                            }
                        }
                        // 切换状态
                        if (answerStates.get(currentIndex) == 2 || answerStates.get(currentIndex) == 1) {
                            toggleCurrentState(); // 切换状态
                            showQuestion(true); // 显示解析
                        }
                        if (autoSubmit == 1) {
                            submitAnswer();
                        }
                    } else {
                        // Non-choice questions have no options to save, so the button only flips
                        // between the explanation-text view (state 1) and the label-and-video view
                        // (state 2).
                        if (answerStates.get(currentIndex) == 2 || answerStates.get(currentIndex) == 1) {
                            toggleCurrentState(); // 切换状态
                            showQuestion(true);
                        }
                    }
                    break;
                case R.id.btn_analysis:
                    currentTab = 1;
                    switchTab();
                    break;
                case R.id.comment_tab:
                    currentTab = 2;
                    switchTab();
                    // Comments load once per question. showQuestion and switchTab clear loaded
                    // whenever the question id changes, so returning to the tab for the same
                    // question does not reload.
                    if(!commentFragment.loaded){
                        commentFragment.resetList();
                        commentFragment.loadComments();
                    }
                    break;
                case R.id.btn_note:
                    currentTab = 3;
                    switchTab();
                    break;
                case R.id.btn_redo:
                    // redoMode 1 asks for confirmation in a non-cancelable dialog, and the work
                    // happens in RedoConfirmCallback. redoMode 3 reuses the button to open
                    // feedback.
                    if (redoMode == 1) {
                        dialog = new ChooseTypeDialog(this, new RedoConfirmCallback(this), "是否重做本套题目!", "我点错啦","确定");
                        dialog.setCancelable(false);
                        dialog.show();
                    } else if (redoMode == 3) {
                        openFeedback();
                    }
                    break;
                case R.id.btn_feedback:
                    if (feedbackMode == 1) {
                        openFeedback();
                    }
                    break;
                case R.id.btn_retry:
                    // Each task runs on its own thread with the index at click time. feedbackType
                    // 1 toggles the favourite and 2 removes the question from the wrong-answer
                    // set; other values do nothing.
                    if (feedbackType == 1) {
                        new Thread(new FavoriteToggleTask(this,currentIndex)).start();
                    }else
                    if(feedbackType == 2){
                        new Thread(new WrongQuestionRemoveTask(this,currentIndex,true)).start();
                    }
                    break;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            onDataRefresh();
        }
    }

    /**
     * 选项选择变化
     */
    public final void onOptionChanged() {
        // Answers are not overwritten in state 2; the options are also unclickable there. Only
        // single-choice answers upload on every click, because a multi-choice answer is incomplete
        // until the analysis button is pressed.
        if (answerStates.get(currentIndex) != 2){
            saveChoice();
        }
        if (answerType == 1 && getQuestion(currentIndex).isSingleChoice()) {
            saveAnswerRemotely(currentIndex);
        }
        // In modes 1 and 3 a single-choice pick reveals at once: state 1 becomes 2. From state 0,
        // toggleCurrentState moves to 1 instead.
        if (mode == 1 || mode == 3) {
            if (getQuestion(currentIndex).isSingleChoice()) {
                toggleCurrentState();
            }
        }
        if (autoSubmit == 1) {
            submitAnswer();
        }
        // false keeps the scroll position, so the user stays on the options they just tapped.
        showQuestion(false);
    }

    /**
     * 切换到下一题
     */
    public final void goNext() {
        // The guard uses questionCount, but the end check uses questions.size(). After moving, the
        // tab returns to the one named by tabType, and switchTab runs only when the tab actually
        // changes; a tabType outside 1–3 leaves the tab as it is.
        if (questionCount > 0) {
            if (currentIndex >= questions.size() - 1) {
                showShortToast("后面没有题目啦！");
            } else {
                currentIndex++;
                showQuestion(true);
                switch (tabType) {
                    case 1:
                        if (currentTab != 1) {
                            currentTab = 1;
                            switchTab();
                        }
                        break;
                    case 2:
                        if (currentTab != 2) {
                            currentTab = 2;
                            switchTab();
                        }
                        break;
                    case 3:
                        if (currentTab != 3) {
                            currentTab = 3;
                            switchTab();
                        }
                        break;
                }
            }
        }
    }

    /**
     * 切换到上一题
     */
    public final void goPrevious() {
        if (questionCount > 0) {
            // Mirrors goNext: index 0 shows a toast, otherwise the index drops by one, the
            // question is redrawn at the top and the tab resets to tabType.
            if (currentIndex <= 0) {
                showShortToast("前面没有题目啦！");
            } else {
                currentIndex--;
                showQuestion(true);
                switch (tabType) {
                    case 1:
                        if (currentTab != 1) {
                            currentTab = 1;
                            switchTab();
                        }
                        break;
                    case 2:
                        if (currentTab != 2) {
                            currentTab = 2;
                            switchTab();
                        }
                        break;
                    case 3:
                        if (currentTab != 3) {
                            currentTab = 3;
                            switchTab();
                        }
                        break;
                }
            }

        }
    }

    /**
     * 题目作答后提交答案
     */
    public final void submitAnswer() {
        // Acts only when the saved answer equals the correct one as whole strings (e.g. "AB" and
        // "AB"), the question is revealed, autoSubmit is 1 and the question is not flagged done.
        // Then WrongQuestionRemoveTask runs with false on a new thread.
        if (getQuestion(currentIndex).userAnswer.equals(getQuestion(currentIndex).correctAnswer)) {
            if (answerStates.get(currentIndex) == 2) {
                if (autoSubmit == 1) {
                    // 自动提交答案
                    if (!doneFlags.get(currentIndex)) {
                        new Thread(new WrongQuestionRemoveTask(this,currentIndex,false)).start();
                    }
                }
            }
        }
    }

    /**
     * 展示题目
     *
     * @param scrollToTop 是否滚动到顶部
     */
    public final void showQuestion(boolean scrollToTop) {

        // Guards both the initial load and an index returned from another screen that is past the
        // end.
        if (!dataLoaded || currentIndex >= questions.size()) {
            return; // 数据未加载完成
        }
        AnswerQuestion question = getQuestion(currentIndex);

        // State 0 hides the analysis button entirely. For choice questions the options panel stays
        // visible and the video parts stay hidden.
        if (answerStates.get(currentIndex) == 0) {// 答题状态
            submitButton.setVisibility(View.GONE);
            if (question.isChoice()) {
                analysisPanel.setVisibility(View.VISIBLE);
                youtubeLayout.setVisibility(View.GONE);
                videoLayout.setVisibility(View.GONE);
            }
        } else if (1 == answerStates.get(currentIndex)) {
            submitButton.setVisibility(View.VISIBLE);
            if (question.isChoice()) { // 选择题
                analysisPanel.setVisibility(View.VISIBLE);
                youtubeLayout.setVisibility(View.GONE);
                videoLayout.setVisibility(View.GONE);
                if (question.isSingleChoice()) {
                    checkIcon.setBackground(getDrawable(R.drawable.icon_check_correct));
                    checkTextView.setText(R.string.label_answer_as_correct);
                } else {
                    checkIcon.setBackground(getDrawable(R.drawable.icon_wrong));
                    checkTextView.setText(R.string.label_answer_as_wrong);
                }
            } else {
                // 非选择题显示视频
                analysisPanel.setVisibility(View.GONE);
                youtubeLayout.setVisibility(View.VISIBLE);

                explanationTextView.setVisibility(View.VISIBLE);
                explanationLabelView.setVisibility(View.GONE);

                checkIcon.setBackground(getDrawable(R.drawable.icon_check_correct));
                checkTextView.setText(R.string.label_answer_as_correct);
            }
        } else { // 显示答案状态
            submitButton.setVisibility(View.VISIBLE);
            if (question.isChoice()) { // 选择题，显示解析
                analysisPanel.setVisibility(View.VISIBLE);
                youtubeLayout.setVisibility(View.GONE);
                videoLayout.setVisibility(View.VISIBLE);
                if (question.isSingleChoice()) {
                    checkIcon.setBackground(getDrawable(R.drawable.icon_check_yellow));
                    checkTextView.setText(R.string.label_answer_as_yellow);
                } else {
                    checkIcon.setBackground(getDrawable(R.drawable.icon_check_yellow));
                    checkTextView.setText(R.string.label_answer_as_yellow);
                }
            } else {// 非选择题显示视频
                analysisPanel.setVisibility(View.GONE);
                youtubeLayout.setVisibility(View.VISIBLE);

                explanationTextView.setVisibility(View.GONE);
                explanationLabelView.setVisibility(View.VISIBLE);

                checkIcon.setBackground(getDrawable(R.drawable.icon_check_yellow));
                checkTextView.setText(R.string.label_answer_as_yellow);
            }
        }

        AnswerQuestion q = getQuestion(currentIndex);
        if (q == null) {
            return;
        }
        // With currentIndex 0 and 20 questions this shows "1/20".
        indexView.setText(String.format("%s/%s", currentIndex + 1, questionCount));
        updateModeIcons();
        if (currentIndex > 0) {
            prevIcon.setBackground(getDrawable(R.drawable.icon_prev_active));
        } else {
            prevIcon.setBackground(getDrawable(R.drawable.icon_prev));
        }
        if (currentIndex < questionCount - 1) {
            nextIcon.setBackground(getDrawable(R.drawable.icon_next_active));
        } else {
            nextIcon.setBackground(getDrawable(R.drawable.icon_next));
        }

        if (q.isChoice()) { // 选择题，显示解析
            // 题干
            questionView.setText(q.getTypeLabel());
            numberView.setText(currentIndex + 1 + "." + q.title);


            // 选项
            q = getQuestion(currentIndex);
            optionACheck.setText(q.optionA);
            optionBCheck.setText(q.optionB);
            optionCCheck.setText(q.optionC);
            optionDCheck.setText(q.optionD);
            // Labels are reset first because the same views are reused for every question;
            // otherwise highlights from the previous question would remain.
            StringHelper.setTextColorRes(this, R.color.color_222222, optionAView);
            optionAView.setBackground(getResources().getDrawable(R.drawable.question_label));
            StringHelper.setTextColorRes(this, R.color.color_222222, optionBView);
            optionBView.setBackground(getResources().getDrawable(R.drawable.question_label));
            StringHelper.setTextColorRes(this, R.color.color_222222, optionCView);
            optionCView.setBackground(getResources().getDrawable(R.drawable.question_label));
            StringHelper.setTextColorRes(this, R.color.color_222222, optionDView);
            optionDView.setBackground(getResources().getDrawable(R.drawable.question_label));
            // 选中情况
            String userAnswer = q.userAnswer;
            String correctAnswer = q.correctAnswer;

            // States 0 and 1 keep the options clickable and mark the saved choices. With
            // userAnswers "AC", A and C get the selected colour, background and check. An empty
            // userAnswer skips all four highlights.
            if (answerStates.get(currentIndex) == 1 || answerStates.get(currentIndex) == 0) {
                // 作答状态
                optionACheck.setClickable(true);
                optionBCheck.setClickable(true);
                optionCCheck.setClickable(true);
                optionDCheck.setClickable(true);
                if (!"".equals(userAnswer) && userAnswers.get(currentIndex).contains("A")) {
                    StringHelper.setTextColorRes(this, R.color.color_FFEC8B, optionAView);
                    optionAView.setBackground(getResources().getDrawable(R.drawable.question_label_selected));
                    optionACheck.setChecked(true);
                } else {
                    optionACheck.setChecked(false);
                }
                if (!"".equals(userAnswer) && userAnswers.get(currentIndex).contains("B")) {
                    StringHelper.setTextColorRes(this, R.color.color_FFEC8B, optionBView);
                    optionBView.setBackground(getResources().getDrawable(R.drawable.question_label_selected));
                    optionBCheck.setChecked(true);
                } else {
                    optionBCheck.setChecked(false);
                }
                if (!"".equals(userAnswer) && userAnswers.get(currentIndex).contains("C")) {
                    StringHelper.setTextColorRes(this, R.color.color_FFEC8B, optionCView);
                    optionCView.setBackground(getResources().getDrawable(R.drawable.question_label_selected));
                    optionCCheck.setChecked(true);
                } else {
                    optionCCheck.setChecked(false);
                }
                if (!"".equals(userAnswer) && userAnswers.get(currentIndex).contains("D")) {
                    StringHelper.setTextColorRes(this, R.color.color_FFEC8B, optionDView);
                    optionDView.setBackground(getResources().getDrawable(R.drawable.question_label_selected));
                    optionDCheck.setChecked(true);
                } else {
                    optionDCheck.setChecked(false);
                }
            } else { // 显示答案状态
                // In the revealed state, the user's picks are painted first and the correct
                // options are painted second, so the correct styling wins on overlap. User "B"
                // with correct "A" leaves B with selected1 and unchecked, and A with selected2 and
                // checked. Only the correct options end up checked.
                optionACheck.setClickable(false);
                optionBCheck.setClickable(false);
                optionCCheck.setClickable(false);
                optionDCheck.setClickable(false);

                if (userAnswer != null && userAnswer.contains("A")) {
                    StringHelper.setTextColorRes(this, R.color.color_FF7373, optionAView);
                    optionAView.setBackground(getResources().getDrawable(R.drawable.question_label_selected1));
                }
                if (userAnswer != null && userAnswer.contains("B")) {
                    StringHelper.setTextColorRes(this, R.color.color_FF7373, optionBView);
                    optionBView.setBackground(getResources().getDrawable(R.drawable.question_label_selected1));
                }
                if (userAnswer != null && userAnswer.contains("C")) {
                    StringHelper.setTextColorRes(this, R.color.color_FF7373, optionCView);
                    optionCView.setBackground(getResources().getDrawable(R.drawable.question_label_selected1));
                }
                if (userAnswer != null && userAnswer.contains("D")) {
                    StringHelper.setTextColorRes(this, R.color.color_FF7373, optionDView);
                    optionDView.setBackground(getResources().getDrawable(R.drawable.question_label_selected1));
                }

                if (correctAnswer != null && correctAnswer.contains("A")) {
                    optionACheck.setChecked(true);
                    StringHelper.setTextColorRes(this, R.color.color_FF5252, optionAView);
                    optionAView.setBackground(getResources().getDrawable(R.drawable.question_label_selected2));
                } else {
                    optionACheck.setChecked(false);
                }
                if (correctAnswer != null && correctAnswer.contains("B")) {
                    optionBCheck.setChecked(true);
                    StringHelper.setTextColorRes(this, R.color.color_FF5252, optionBView);
                    optionBView.setBackground(getResources().getDrawable(R.drawable.question_label_selected2));
                } else {
                    optionBCheck.setChecked(false);
                }
                if (correctAnswer != null && correctAnswer.contains("C")) {
                    optionCCheck.setChecked(true);
                    StringHelper.setTextColorRes(this, R.color.color_FF5252, optionCView);
                    optionCView.setBackground(getResources().getDrawable(R.drawable.question_label_selected2));
                } else {
                    optionCCheck.setChecked(false);
                }
                if (correctAnswer != null && correctAnswer.contains("D")) {
                    optionDCheck.setChecked(true);
                    StringHelper.setTextColorRes(this, R.color.color_FF5252, optionDView);
                    optionDView.setBackground(getResources().getDrawable(R.drawable.question_label_selected2));
                } else {
                    optionDCheck.setChecked(false);
                }
            }

            // 正确答案
            correctView.setText(q.correctAnswer);
            // 我的答案
            if (userAnswer != null && !"".equals(userAnswer)) {
                // A non-empty answer is coloured by exact string match with the correct answer. A
                // null or empty answer shows the not-answered label.
                if (!userAnswer.equals(correctAnswer)) {
                    StringHelper.setTextColorRes(this, R.color.color_FF6562, answerView);
                } else {
                    StringHelper.setTextColorRes(this, R.color.color_white, answerView);
                }
                answerView.setText(userAnswer);
            } else {
                answerView.setText(R.string.label_not_answered);
                StringHelper.setTextColorRes(this, R.color.color_505A80, answerView);
            }

            // 正确率
            rateView.setText(q.correctRate + "%");
            // 统计人数
            countView.setText("(共" + q.answerCount + "人)");

            // 更新解析内容
            analysisFragment.content = q.analysis;
            // The content is stored on the fragment either way. Its text view is updated only when
            // it already exists, since the fragment view may not be created yet.
            if (analysisFragment.contentText != null){
                analysisFragment.contentText.setText(analysisFragment.content);
            }

            // 更新评论区题目信息
            commentFragment.systemType = systemId;
            // A new question id clears loaded, so the next visit to the comment tab fetches
            // comments for this question.
            if (!q.questionId.equals(commentFragment.questionId)){
                commentFragment.loaded = false;
            }
            commentFragment.questionId = q.questionId;
            commentFragment.questionTitle = q.title;
            // Comments are fetched automatically only when this screen opens on the comment tab
            // and the question is revealed.
            if (answerStates.get(currentIndex) == 2 && tabType == 2 && !commentFragment.loaded) {
                commentFragment.resetList();
                commentFragment.loadComments();
            }

            // 更新笔记题目信息
            noteFragment.systemId = systemId;
            noteFragment.questionId = q.questionId;
            noteFragment.setNoteText(q.note);
            // The scroll is posted so it runs after the new content has been laid out.
            if (scrollToTop) {
                ScrollView main = findViewById(R.id.analysis_content);
                main.post(new AnalysisScrollTask(main));
            }
        } else {

            // 题干
            questionView.setText(q.getTypeLabel());
                // Non-choice questions use the explanation views, and both scroll views are reset
                // to the top.
                explanationNumberView.setText(currentIndex + 1 + "." + q.title);

            explanationTopicView.setText(q.topic);
            explanationLabelView.setText(q.analysis);

            if (scrollToTop) {
                ScrollView main = findViewById(R.id.explanation_content);
                main.post(new AnalysisScrollTask(main));
                ScrollView analysis = findViewById(R.id.explanation_analysis);
                analysis.post(new AnalysisScrollTask(analysis));
            }
        }


    }

    /**
     * 更新标题栏按钮的图标
     */
    public final void updateModeIcons() {
        // Runs on every redraw, so icons follow the current question's favourite and done flags.
        AnswerQuestion question = getQuestion(currentIndex);
        if (feedbackType == 1) {
            if (question.favorite == 1) {
                starIcon.setImageDrawable(getDrawable(R.drawable.star));
            } else {
                starIcon.setImageDrawable(getDrawable(R.drawable.star_outline));
            }
        } else if (feedbackType == 2) {
            // In wrong-question mode a question flagged done hides its retry button. Otherwise the
            // button is shown again with the close icon.
            if (doneFlags.get(currentIndex)) {
                retryLayout.setVisibility(View.GONE);
            } else {
                retryLayout.setVisibility(View.VISIBLE);
                starIcon.setImageDrawable(getDrawable(R.drawable.close_circle));
            }
        }

        if (redoMode == 1) {
            redoIcon.setImageDrawable(getDrawable(R.drawable.redo));
        } else if (redoMode == 3) {
            redoIcon.setImageDrawable(getDrawable(R.drawable.pencil));
        }

        if (feedbackMode == 1) {
            feedbackIcon.setImageDrawable(getDrawable(R.drawable.pencil));
        }
    }

    /**
     * 切换当前题目的显示状态
     */
    public final void toggleCurrentState() {
        // 1 becomes 2; any other value, including 0, becomes 1.
        if (answerStates.get(currentIndex) == 1) {
            answerStates.set(currentIndex, 2);
        } else {
            answerStates.set(currentIndex, 1);
        }
    }

    /**
     * 保存用户选项结果
     */
    public final void saveChoice() {
        // The answer is built from the check boxes in A, B, C, D order, joining through
        // StringHelper.concatPair. With nothing checked it stays the empty string, which the
        // drawing and upload code treat as not answered.
        String userAnswer = "";
        if (optionACheck.isChecked()) {
            userAnswer = "A";
        }
        if (optionBCheck.isChecked()) {
            userAnswer = StringHelper.concatPair(userAnswer, "B");
        }
        if (optionCCheck.isChecked()) {
            userAnswer = StringHelper.concatPair(userAnswer, "C");
        }
        if (optionDCheck.isChecked()) {
            userAnswer = StringHelper.concatPair(userAnswer, "D");
        }
        userAnswers.set(currentIndex, userAnswer);
        // 保存答案
        getQuestion(currentIndex).userAnswer = userAnswer;
    }

    /**
     * Every transaction first hides all fragments and then shows the one for currentTab. The null
     * checks allow a call before the fragments exist. The containers and tab colours are set after
     * commit, because they are plain views outside the fragment transaction.
     */
    public final void switchTab() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (analysisFragment != null) {
            transaction.hide(analysisFragment);
        }
        if (commentFragment != null) {
            transaction.hide(commentFragment);
        }
        if (noteFragment != null) {
            transaction.hide(noteFragment);
        }

        if (currentTab == 1) {
            transaction.show(analysisFragment);
        } else if (currentTab == 2) {
            transaction.show(commentFragment);
            // questions is null until loading finishes; the check lets onCreate call switchTab
            // before any data exists.
            if (questions != null){
                CommentFragment f  = commentFragment;
                int system = systemId;
                String qId = getQuestion(currentIndex).questionId;
                String qTitle = getQuestion(currentIndex).title;

                // Switching to the comment tab on a different question clears loaded, so the
                // comment tab click handler reloads the list.
                if (!qId.equals(f.questionId)){
                    f.loaded = false;
                }

                f.systemType = system;
                f.questionId = qId;
                f.questionTitle = qTitle;
            }
        } else if (currentTab == 3) {
            transaction.show(noteFragment);
            if (questions != null){
                NoteFragment f  = noteFragment;
                int system = systemId;
                String qId = getQuestion(currentIndex).questionId;

                f.systemId = system;
                f.questionId = qId;
            }
        }
        transaction.commit();

        // Exactly one tab gets the selected colour, its underline and its content container; the
        // other two are greyed and hidden.
        if (currentTab == 1) {
            StringHelper.setTextColorRes(this, R.color.text_nav_section_selected, analysisTab);
            analysisTabLine.setVisibility(View.VISIBLE);
            analysisContainer.setVisibility(View.VISIBLE);
        } else {
            StringHelper.setTextColorRes(this, R.color.text_nav_section, analysisTab);
            analysisTabLine.setVisibility(View.GONE);
            analysisContainer.setVisibility(View.GONE);
        }
        if (currentTab == 2) {
            StringHelper.setTextColorRes(this, R.color.text_nav_section_selected, commentTab);
            commentTabLine.setVisibility(View.VISIBLE);
            commentContent.setVisibility(View.VISIBLE);
        } else {
            StringHelper.setTextColorRes(this, R.color.text_nav_section, commentTab);
            commentTabLine.setVisibility(View.GONE);
            commentContent.setVisibility(View.GONE);
        }
        if (currentTab == 3) {
            StringHelper.setTextColorRes(this, R.color.text_nav_section_selected, noteTab);
            noteTabLine.setVisibility(View.VISIBLE);
            noteContent.setVisibility(View.VISIBLE);
        } else {
            StringHelper.setTextColorRes(this, R.color.text_nav_section, noteTab);
            noteTabLine.setVisibility(View.GONE);
            noteContent.setVisibility(View.GONE);
        }
    }

    /**
     * Detects horizontal swipes on the scroll views and turns them into question navigation, while
     * leaving vertical drags to the scroll view. It always returns false, so the scroll view still
     * receives every event.
     */
    public final class SwipeTouchListener implements View.OnTouchListener {
        /**
         * 手指按下的X坐标
         */
        public float downX;
        /**
         * 手指按下的Y坐标
         */
        public float downY;
        /**
         * 手指最后移动到的X坐标
         */
        public float lastX;
        /**
         * 手指最后移动到的Y坐标
         */
        public float lastY;

        /**
         * Example: down at x = 500 and last move at x = 250 gives −250, past the 200 px threshold,
         * so goNext runs. A move to x = 750 gives +250 and runs goPrevious. A vertical distance
         * over 200 px returns early first, so diagonal drags scroll instead.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    // The last position is zeroed on each press. A tap with no ACTION_MOVE leaves
                    // both values at 0, and the ACTION_UP check then ignores it.
                    lastX = lastY = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    lastX = event.getX();
                    lastY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    if (Math.abs(lastX - 0) > 1 || Math.abs(lastY - 0) > 1) {
                        // 向下滑动
                        if (lastY - downY > 0 && Math.abs(lastY - downY) > 200) {
                            Log.e("MITI", "向下滑动");
                            return false;
                        }
                        // 向上滑动
                        if (lastY - downY < 0 && Math.abs(lastY - downY) > 200) {
                            Log.e("MITI", "向上滑动");
                            return false;
                        }
                        if (lastX - 0 > 1 || lastY - 0 > 1) {
                            // 向左滑动
                            if (lastX - downX > 0 && Math.abs(lastX - downX) > 200) {
                                Log.e("MITI", "向左滑动");
                                goPrevious();
                            }
                            // 向右滑动
                            if (lastX - downX < 0 && Math.abs(lastX - downX) > 200) {
                                Log.e("MITI", "向右滑动");
                                goNext();
                            }
                        }
                    }
                    break;
            }
            return false;
        }
    }

    /**
     * Called from btn_extra, which is wired only when questionCardType is not 0.
     */
    public abstract void showReport();

    /**
     * Has no bounds check: an index outside questions throws, which onClick's catch turns into
     * onDataRefresh.
     */
    public final AnswerQuestion getQuestion(int index) {
        return questions.get(index);
    }

    /**
     * 保存作答结果
     */
    public abstract boolean uploadResult(String questionId,String answer);

    public abstract ExamPageResult getQuestionInfo(int index);

    public abstract boolean removeFavorite(String questionId);

    public abstract boolean addFavorite(String questionId);

    public abstract boolean clearAnswers();

    public abstract boolean removeWrongQuestion(String questionId);

    /**
     * Concatenating with "" turns the id into a String extra; a null id becomes "null".
     */
    public final void openFeedback() {
        Intent intent = new Intent();
        intent.setClass(BaseQuestionActivity.this, FeedBackActivity.class);
        intent.putExtra("system", systemId);
        intent.putExtra("question_id", "" + getQuestion(currentIndex).questionId);
        startActivity(intent);
    }

    /**
     * The empty-answer check reads currentIndex, but the upload reads the captured index on the
     * worker thread. Only a false result from uploadResult produces the error toast, posted back
     * to the UI thread.
     */
    public final void saveAnswerRemotely(final int index) {
        if (getQuestion(currentIndex).userAnswer == null || "".equals(getQuestion(currentIndex).userAnswer)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean done = uploadResult(getQuestion(index).questionId,getQuestion(index).userAnswer);
                if (!done) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 提示保存失败
                            showShortToastRes(R.string.error_internal);
                        }
                    });
                }
            }
        }).start();
    }
}

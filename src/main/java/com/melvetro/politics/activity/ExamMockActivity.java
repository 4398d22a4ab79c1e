/*
 * Shows the mock-exam papers in an expandable list grouped by category. The activity only wires
 * the views. ExamCategoryLoadTask, started on a new thread at every resume, fills chapters,
 * questionsByChapter and expandedStates and re-selects the paper named by selectedChapterKey and
 * selectedQuestionKey. The two header buttons both open ExamMockFavoriteOrErrorActivity, differing
 * only in the "kind" extra.
 */
package com.melvetro.politics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.base.BaseMitiCompatActivity;

import app.dialog.ChooseTypeDialog;
import app.exam.api.ChapterGroup;
import app.exam.api.ChapterQuestion;
import app.task.ExamCategoryLoadTask;
import app.task.ExamMockCloseClickListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Mock-exam (冲刺卷) papers grouped by category. The list is loaded on every resume, so the paper
 * last opened (selectedChapterKey, selectedQuestionKey) is expanded and scrolled to again; that also covers the
 * return from the VIP payment screen. The favourites and error book of the papers open from the
 * header.
 */
public class ExamMockActivity extends BaseMitiCompatActivity implements View.OnClickListener {
    public static int DEFAULT_TAB = 0;

    public ExpandableListView expandableList;
    /**
     * Papers of each category, by category id (chapterKey).
     */
    public HashMap<String, ArrayList<ChapterQuestion>> questionsByChapter;
    /**
     * Its order sets the group order, and expandedStates follows the same indexes.
     */
    public ArrayList<ChapterGroup> chapters;
    /**
     * One flag per category, index-aligned with chapters.
     */
    public ArrayList<Boolean> expandedStates;
    /**
     * Category id and paper id of the paper last opened.
     */
    public String selectedChapterKey;
    public String selectedQuestionKey;
    /**
     * The "paid module" dialog shown to non-VIP users.
     */
    public ChooseTypeDialog vipDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_mock);
        setupTitleBar("冲刺卷");
        // Back goes through ExamMockCloseClickListener rather than a plain finish.
        findViewById(R.id.title_bar_back_container).setOnClickListener(new ExamMockCloseClickListener(this));
        expandableList = findViewById(R.id.exam_mock_list);
        findViewById(R.id.exam_mock_favorite).setOnClickListener(this);
        findViewById(R.id.exam_mock_error).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The reload runs on a new thread each time the screen resumes, including the first time
        // after onCreate.
        new Thread(new ExamCategoryLoadTask(this)).start();
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this, ExamMockFavoriteOrErrorActivity.class);
        // Only the two header views use this listener. Any id other than exam_mock_favorite sends
        // "error".
        intent.putExtra("kind", view.getId() == R.id.exam_mock_favorite ? "favorite" : "error");
        startActivity(intent);
    }
}

/*
 * Lists the years of the user's past-exam favourites or error book, depending on the "kind" extra.
 * The list view and its click listener are set up once in onCreate. Every onResume starts
 * ExamYearListLoader on a new thread; the loader fills questions and the adapter on the UI thread.
 */
package com.melvetro.politics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.base.BaseMitiCompatActivity;

import app.exam.api.ChapterQuestion;
import app.task.ExamItemClickListener;

import java.util.ArrayList;

/**
 * Past-exam (真题) favourites or error book, one row per exam year; a row opens that year's
 * favourite or wrong questions. The list is fetched again on every resume.
 */
public class ExamFavoriteOrErrorActivity extends BaseMitiCompatActivity {
    /**
     * "favorite" or "error".
     */
    public String kind;
    public ListView listView;
    /**
     * Set only on the UI thread by ExamYearListLoader; it is the same list the adapter shows.
     */
    public ArrayList<ChapterQuestion> questions;
    /**
     * Year of the row last opened.
     */
    public String selectedId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_favorite_or_error);
        Intent intent = getIntent();
        kind = intent.getStringExtra("kind");
        // Anything other than "favorite", including a missing extra, is treated as the error book.
        // The loader makes the same choice when it picks its URL.
        if ("favorite".equals(kind)) {
            setupTitleBar("收藏(真题)");
        } else {
            setupTitleBar("错题(真题)");
        }
        listView = findViewById(R.id.exam_year_list);
        listView.setOnItemClickListener(new ExamItemClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The load repeats on each resume, so changes made in a year's question screen show up on
        // return.
        new Thread(new ExamYearListLoader(this)).start();
    }
}

/*
 * Lists mock-exam favorite or wrong questions, depending on the "kind" extra. onCreate picks the
 * title and sends list item clicks to FavoriteOrErrorItemClickListener. onResume starts a new
 * background thread every time the screen comes back to the foreground, so the list reloads after
 * the user leaves and returns. ExamFavoriteLoader or ExamErrorLoader does the loading and is given
 * this activity.
 */
package com.melvetro.politics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.base.BaseMitiCompatActivity;

import app.exam.api.ChapterQuestion;
import app.task.ExamErrorLoader;
import app.task.ExamFavoriteLoader;
import app.task.FavoriteOrErrorItemClickListener;

import java.util.ArrayList;

public class ExamMockFavoriteOrErrorActivity extends BaseMitiCompatActivity {
    public String kind;
    public ListView listView;
    public ArrayList<ChapterQuestion> questionList;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exammock_activity_questions);

        Intent intent = getIntent();
        String kind = intent.getStringExtra("kind");
        this.kind = kind;

        // Any kind other than "favorite", including a missing extra, is treated as the error list,
        // both here and in onResume.
        if ("favorite".equals(kind)) {
            setupTitleBar("收藏(冲刺卷)");
        } else {
            setupTitleBar("错题(冲刺卷)");
        }

        ListView listView = (ListView) findViewById(R.id.exammock_questionlist);
        this.listView = listView;
        listView.setOnItemClickListener(new FavoriteOrErrorItemClickListener(this));
    }

    @Override
    public final void onResume() {
        super.onResume();

        Thread worker;
        if ("favorite".equals(kind)) {
            worker = new Thread(new ExamFavoriteLoader(this));
        } else {
            worker = new Thread(new ExamErrorLoader(this));
        }

        worker.start();
    }
}

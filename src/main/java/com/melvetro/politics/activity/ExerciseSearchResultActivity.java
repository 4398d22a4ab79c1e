/*
 * Shows exercise search results for the word passed in the "word" extra. ExerciseSearchTask runs
 * on a background thread started in onCreate. refreshResults writes a summary line from
 * resultCount and the user's VIP level, and attaches a new SearchResultAdapter built on this
 * activity. keyword, resultCount and results are public fields kept for those helpers, and item
 * taps go to ExerciseSearchItemClickListener.
 */
package com.melvetro.politics.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.exam.api.ChoiceQuestion;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.base.BaseMitiCompatActivity;

import java.util.ArrayList;

import app.session.UserInfo;
import app.session.UserManager;

import task.ExerciseSearchItemClickListener;
import app.task.ExerciseSearchTask;

public class ExerciseSearchResultActivity extends BaseMitiCompatActivity {

    public TextView resultText;

    public ListView resultList;

    public String keyword;
    public int resultCount;
    public ArrayList<ChoiceQuestion> results;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_search_result_layout);
        keyword = getIntent().getStringExtra("word");
        setupTitleBar("搜索问题列表");
        resultText = findViewById(R.id.result);
        resultList = findViewById(R.id.list);
        resultList.setOnItemClickListener(new ExerciseSearchItemClickListener(this));
        new Thread(new ExerciseSearchTask(this)).start();
    }

    /**
     * Holds the title and summary views of one result row so they are looked up only once per row
     * view.
     */
    public static final class ResultItemHolder {
        public TextView titleView;
        public TextView summaryView;
        public ResultItemHolder(View view) {
            this.titleView = view.findViewById(R.id.question);
            this.summaryView = view.findViewById(R.id.summary);
        }
    }

    /**
     * Changes views, so it must run on the main thread. Example: a VIP user with resultCount 12
     * sees the count message filled with 12, and resultCount 0 gives the try-another-word message.
     * A logged-in non-VIP user sees the free-chapters notice whatever the count. With no account
     * the text is left as is, but the adapter is still set.
     */
    public static void refreshResults(final ExerciseSearchResultActivity activity) {
        if (UserManager.getInstance().getAccount() != null) {
            UserInfo userInfo = UserManager.getInstance().getUserInfo();
            if (userInfo != null && userInfo.vipLevel > 0) {
                if (activity.resultCount > 0) {
                    activity.resultText.setText(
                            String.format("总共为您搜索到%s条数据", activity.resultCount));
                } else {
                    activity.resultText.setText("暂未搜索到相关题目，可以尝试更换搜索词！");
                }
            } else {
                activity.resultText.setText("搜索范围仅限免费章节，您可开通VIP尽享全局搜索！");
            }
        }
        // A new adapter is attached on each call, replacing any earlier one.
        BaseAdapter adapter = new SearchResultAdapter(activity);
        activity.resultList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}

/*
 * Pages through the user's function feedback list with load-more. loadFeedbacks fetches one page
 * through CarouselManager on a new thread and merges it on the main thread: page 1 sets totalCount
 * and replaces feedbacks, and later pages append. Load-more stays enabled while fewer items are
 * held than totalCount. The refresh listener, item listener and new-feedback button receive this
 * activity. Coming back from request 1 with RESULT_OK starts again from page 1.
 */
package com.melvetro.politics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.Nullable;

import app.exam.api.ScoredResult;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.base.BaseMitiCompatActivity;
import com.dorvavan.bussiness.common.FeedBackBean;
import com.dorvavan.ui.widget.RefreshLayoutListView;

import java.util.ArrayList;

import app.model2.CarouselManager;

import app.task.FeedBackAdapter;
import app.task.FeedBackItemClickListener;
import app.task.FeedBackOpenClickListener;
import app.task.FeedBackFunctionListRefreshListener;

public class FeedBackFunctionListActivity extends BaseMitiCompatActivity {

    public LinearLayout emptyView;

    public RefreshLayoutListView refreshListView;

    public ListView listView;

    public ArrayList<FeedBackBean> feedbacks;

    /**
     * Created on the first non-empty result and reused afterwards.
     */
    public FeedBackAdapter adapter;

    /**
     * Last page whose fetch succeeded; it is set only after a successful response.
     */
    public int page = 1;

    /**
     * -1 until a first page succeeds, and reset to -1 before a reload.
     */
    public int totalCount = -1;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_function_list_layout);
        setupTitleBar("功能反馈列表");
        emptyView = (LinearLayout) findViewById(R.id.emptyLayId);
        emptyView.setVisibility(View.GONE);
        refreshListView = findViewById(R.id.refreshListView);
        refreshListView.setEnableLoadMore(true);
        refreshListView.init(new FeedBackFunctionListRefreshListener(this));
        listView = refreshListView.getListView();
        listView.setOnItemClickListener(new FeedBackItemClickListener(this));
        Button newBtn = (Button) findViewById(R.id.newFeedBack);
        newBtn.setOnClickListener(new FeedBackOpenClickListener(this));
        // The first page is requested as soon as the views are ready.
        loadFeedbacks(page);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Request 1 coming back OK reloads from the first page.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            //刷新列表
            totalCount = -1;
            page = 1;
            loadFeedbacks(1);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public final void loadFeedbacks(final int page) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CarouselManager carouselManager = new CarouselManager();
                // Runs on the worker thread; only the result is handed over to the main thread.
                final ScoredResult feedbackResult =
                        carouselManager.fetchFeedbacks(page, 2);
                // The list and the views are updated back on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshListView.finishLoadMore();
                        // A failed fetch only ends the loading; the list and page stay.
                        if (!feedbackResult.isSuccess()) return;
                        FeedBackFunctionListActivity.this.page = page;
                        // Page 1 refreshes the total and replaces the list. If the total is 0 or
                        // less, the old list is kept but the empty view is shown.
                        if (page == 1) {
                            totalCount = feedbackResult.getTotalCount();
                            if (totalCount > 0)
                                feedbacks = new ArrayList<>(feedbackResult.items);
                        } else {
                            // Appending relies on feedbacks having been created by a non-empty
                            // page 1.
                            feedbacks.addAll(feedbackResult.items);
                        }
                        // Example: totalCount 25 with 20 items held keeps load-more on. Once the
                        // next page brings the list to 25, load-more is turned off.
                        if (totalCount > 0) {
                            int curNum = feedbacks.size();
                            if (curNum >= totalCount) {
                                refreshListView.setEnableLoadMore(false);
                            } else {
                                refreshListView.setEnableLoadMore(true);
                            }
                        } else {
                            refreshListView.setEnableLoadMore(false);
                        }
                        if (totalCount > 0) {
                            emptyView.setVisibility(View.GONE);
                            refreshListView.setVisibility(View.VISIBLE);
                            // The adapter is made once and afterwards only notified.
                            if (null == adapter) {
                                adapter = new FeedBackAdapter(FeedBackFunctionListActivity.this);
                                listView.setAdapter(adapter);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                            refreshListView.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }).start();
    }
}

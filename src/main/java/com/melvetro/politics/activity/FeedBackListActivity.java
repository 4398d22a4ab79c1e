/*
 * Shows the user's question feedback list with the same empty view, refresh list and item-click
 * handling as the function feedback list. The first page is loaded by FeedBackListLoader on a
 * background thread started in onCreate. page and totalCount start at 1 and -1, and feedbacks and
 * adapter start null. The loader, FeedBackListRefreshListener and FeedBackItemClickListener each
 * receive this activity.
 */
package com.melvetro.politics.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.base.BaseMitiCompatActivity;
import com.dorvavan.bussiness.common.FeedBackBean;
import com.dorvavan.ui.widget.RefreshLayoutListView;

import java.util.ArrayList;

import app.task.FeedBackItemClickListener;
import app.task.FeedBackListAdapter;
import app.task.FeedBackListLoader;
import app.task.FeedBackListRefreshListener;

public class FeedBackListActivity extends BaseMitiCompatActivity {
    
    public LinearLayout emptyView;
    
    public RefreshLayoutListView refreshListView;
    
    public ListView listView;
    
    public ArrayList<FeedBackBean> feedbacks;
    
    public FeedBackListAdapter adapter;
    
    public int page = 1;
    
    public int totalCount = -1;
    
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_list_layout);
        setupTitleBar("题目反馈列表");
        emptyView = (LinearLayout) findViewById(R.id.emptyLayId);
        // Hidden until a load reports no entries.
        emptyView.setVisibility(View.GONE);
        refreshListView = (RefreshLayoutListView) findViewById(R.id.refreshListView);
        refreshListView.setEnableLoadMore(true);
        refreshListView.init(new FeedBackListRefreshListener(this));
        listView = refreshListView.getListView();
        listView.setOnItemClickListener(new FeedBackItemClickListener(this));
        // Loading starts at page 1 off the main thread, after the views and listeners are set up.
        new Thread(new FeedBackListLoader(this, this.page)).start();
    }
}

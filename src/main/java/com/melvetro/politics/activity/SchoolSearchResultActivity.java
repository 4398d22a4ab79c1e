/*
 * Shows schools found for a search word, with the area id and type taken from the intent. The
 * whole search container of the shared result layout is hidden. SchoolSearchLoadTask fills the
 * list on a worker thread, and item clicks go to SchoolSearchItemClickListener.
 */
package com.melvetro.politics.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.base.BaseMitiCompatActivity;

import java.util.ArrayList;

import app.model2.SchoolItem;

import app.task.SchoolSearchItemClickListener;
import app.task.SchoolSearchLoadTask;

public class SchoolSearchResultActivity extends BaseMitiCompatActivity {

    public ArrayList<SchoolItem> schools;

    public ListView listView;

    public int areaId;
    public int type;

    public String word;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_result);
        // The extras are read before the loader thread starts, so the loader sees them already
        // set.
        areaId = getIntent().getIntExtra("area_id", 0);
        type = getIntent().getIntExtra("type", 0);
        word = getIntent().getStringExtra("word");
        setupTitleBar("院校列表");
        RelativeLayout searchLayout = (RelativeLayout) findViewById(R.id.search_container);
        searchLayout.setVisibility(View.GONE);
        listView = (ListView) findViewById(R.id.list_view);
        listView.setOnItemClickListener(new SchoolSearchItemClickListener(this));
        new Thread(new SchoolSearchLoadTask(this)).start();
    }
}

/*
 * Hosts three note lists as pages of a ViewPager, with three radio tabs kept in step with the
 * pager. A tab click sets the 1-based currentTab and calls updateTab, which checks the matching
 * button and moves the pager to index currentTab-1. onCreate inflates the three page views into
 * pageViews and wires the pager adapter and page-change listener. It then starts three loader
 * threads, each given this activity and able to reach the lists and footers set here.
 */
package com.melvetro.politics.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.viewpager.widget.ViewPager;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.base.BaseMitiCompatActivity;

import java.util.ArrayList;

import app.task.FinishOnClickListener;
import app.task.MyNotePageChangeListener;
import app.task.NotePagerAdapter;
import app.task.LoadNoteCategoriesTask;
import app.task.NoteCateLoadTask;
import app.task.MyNoteCategoryLoader;

public class MyNoteActivity extends BaseMitiCompatActivity implements
        View.OnClickListener {

    public ViewPager pager;

    public ListView listOne;
    public ListView listTwo;
    public ListView listThree;

    public LinearLayout footerOne;
    public LinearLayout footerTwo;
    public LinearLayout footerThree;

    /**
     * Filled in onCreate in tab order, at indexes 0 to 2, matching the pager positions that
     * updateTab selects.
     */
    public ArrayList<View> pageViews;

    public RadioButton tabOneButton;
    public RadioButton tabTwoButton;
    public RadioButton tabThreeButton;

    /**
     * 1-based tab number, starting at 1.
     */
    public int currentTab;
    public static final int START_TAB = 0;

    public MyNoteActivity() {
        pageViews = new ArrayList<View>(3);
        currentTab = START_TAB + 1;
    }

    /**
     * Maps tabs 1, 2 and 3 to pager items 0, 1 and 2. Any other value changes nothing.
     */
    public void updateTab() {
        if (currentTab == 1) {
            tabOneButton.setChecked(true);
            pager.setCurrentItem(0);
        } else if (currentTab == 2) {
            tabTwoButton.setChecked(true);
            pager.setCurrentItem(1);
        } else if (currentTab == 3) {
            tabThreeButton.setChecked(true);
            pager.setCurrentItem(2);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_mynote_1:
                currentTab = START_TAB + 1;
                updateTab();
                break;
            case R.id.tab_mynote_2:
                currentTab = START_TAB + 2;
                updateTab();
                break;
            case R.id.tab_mynote_3:
                currentTab = START_TAB + 3;
                updateTab();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_note);

        LinearLayout backBtn = findViewById(R.id.title_bar_back_container);
        backBtn.setOnClickListener(new FinishOnClickListener(this));

        pager = (ViewPager) findViewById(R.id.viewpager_mynote);

        tabOneButton = (RadioButton) findViewById(R.id.tab_mynote_1);
        tabOneButton.setOnClickListener(this);
        tabTwoButton = (RadioButton) findViewById(R.id.tab_mynote_2);
        tabTwoButton.setOnClickListener(this);
        tabThreeButton = (RadioButton) findViewById(R.id.tab_mynote_3);
        tabThreeButton.setOnClickListener(this);

        View noteCate1 = View.inflate(this, R.layout.layout_note_cate_listview,
                null);
        // Looked up on the inflated view rather than the activity, because the three pages share
        // one layout and its ids and are not yet attached.
        listOne = (ListView) noteCate1.findViewById(R.id.list_view);
        footerOne = noteCate1.findViewById(R.id.progress_bar_layout);

        View noteCate2 = View.inflate(this, R.layout.layout_note_cate_listview,
                null);
        listTwo = (ListView) noteCate2.findViewById(R.id.list_view);
        footerTwo = noteCate2.findViewById(R.id.progress_bar_layout);

        View noteCate3 = View.inflate(this, R.layout.layout_note_cate_listview,
                null);
        listThree = (ListView) noteCate3.findViewById(R.id.list_view);
        footerThree = noteCate3.findViewById(R.id.progress_bar_layout);

        // The order of these adds fixes which page each tab shows.
        pageViews.add(noteCate1);
        pageViews.add(noteCate2);
        pageViews.add(noteCate3);

        NotePagerAdapter pagerAdapter = new NotePagerAdapter(this);
        // The listener and adapter are set before the loader threads start.
        pager.setOnPageChangeListener(new MyNotePageChangeListener(this));
        pager.setAdapter(pagerAdapter);

        pagerAdapter.notifyDataSetChanged();

        // The three loaders run at the same time on separate threads.
        Thread categoryLoadTask = new Thread(new LoadNoteCategoriesTask(this));
        categoryLoadTask.start();
        Thread pageOneLoadTask = new Thread(new NoteCateLoadTask(this));
        pageOneLoadTask.start();
        Thread pageTwoLoadTask = new Thread(new MyNoteCategoryLoader(this));
        pageTwoLoadTask.start();
    }
}

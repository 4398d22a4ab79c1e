/*
 * Shows pre-exam question items on three swipeable pages, each a list, with three radio buttons
 * kept in step with the pager. onResume starts a background LoadPrepareExamTask while the first
 * list or the buttons are missing; once dataLoaded is set and the lists are filled, setupPages
 * builds the pages. currentTab (1 to 3) is the shared selection: button clicks set it and
 * selectTab applies it to both the buttons and the pager. Item taps and page changes go to
 * listener objects given this fragment, and openExamDetail is the path to the detail screen.
 */
package com.melvetro.politics.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import app.ui.adapter.TextListAdapter;
import app.exam.api.PreExamItem;
import app.exam.ui.LoadPrepareExamTask;
import app.exam.ui.PrepareExamFirstItemClickListener;
import app.exam.ui.PrepareExamPageChangeListener;
import app.exam.ui.PrepareExamSecondItemClickListener;
import app.exam.ui.PrepareExamThirdItemClickListener;
import app.exam.ui.ViewListPagerAdapter;

import com.melvetro.politics.activity.PrepareExamDetailActivity;
import com.melvetro.politics.activity.base.BaseFragment;
import com.melvetro.politics.R;

import java.util.ArrayList;

public class PrepareExamFragment extends BaseFragment implements View.OnClickListener {
    public static final int DEFAULT_VALUE = 0;

    /**
     * Tab number 1 to 3, one above the pager index it selects; other values make selectTab do
     * nothing.
     */
    public int currentTab = 1;
    public ArrayList<PreExamItem> thirdPageQuestions;
    public ArrayList<PreExamItem> secondPageQuestions;
    public ArrayList<PreExamItem> firstPageQuestions;
    public RadioButton firstTabButton;
    public RadioButton secondTabButton;
    public RadioButton thirdTabButton;
    public boolean dataLoaded = false;
    public ViewPager pager;

    /**
     * Without a login the login screen opens instead; otherwise PrepareExamDetailActivity starts
     * with the title and id under the extras "pre_title" and "pre_id".
     */
    public static void openExamDetail(PrepareExamFragment fragment, String title, String id) {
        if (!fragment.isLoggedIn()) {
            fragment.openLogin();
        } else {
            Intent intent = new Intent();
            intent.setClass(fragment.activity, PrepareExamDetailActivity.class);
            intent.putExtra("pre_title", title);
            intent.putExtra("pre_id", id);
            fragment.startActivity(intent);
        }
    }

    /**
     * Maps currentTab to a button and a page index, e.g. 2 checks secondTabButton (prepare_tab)
     * and shows page 1.
     */
    public final void selectTab() {
        if (currentTab == 1) {
            firstTabButton.setChecked(true);
            pager.setCurrentItem(0);
        } else if (currentTab == 2) {
            secondTabButton.setChecked(true);
            pager.setCurrentItem(1);
        } else if (currentTab == 3) {
            thirdTabButton.setChecked(true);
            pager.setCurrentItem(2);
        }
    }

    public final void setupPages() {
        // Does nothing until dataLoaded is true, so a call before then builds no pages.
        if (dataLoaded) {
            // Each call builds three new page views with fresh adapters and replaces the pager's
            // adapter, so every run rebuilds all pages rather than reusing them.
            ArrayList<View> viewList = new ArrayList();
            ViewListPagerAdapter adapter = new ViewListPagerAdapter(viewList);
            View page1 = View.inflate(activity, R.layout.exam_list_view, null);
            ListView listview1 = page1.findViewById(R.id.list_view);
            PrepareExamFirstItemClickListener listener = new PrepareExamFirstItemClickListener(this);
            listview1.setOnItemClickListener(listener);
            // A null list leaves that ListView without an adapter: the page still exists but is
            // empty.
            if (firstPageQuestions != null) {
                TextListAdapter adapter1 = new TextListAdapter(activity, firstPageQuestions);
                listview1.setAdapter(adapter1);
                adapter1.notifyDataSetChanged();
            }
            View page2 = View.inflate(activity, R.layout.exam_list_view, null);
            ListView listview2 = page2.findViewById(R.id.list_view);
            PrepareExamSecondItemClickListener listener2 = new PrepareExamSecondItemClickListener(this);
            listview2.setOnItemClickListener(listener2);
            if (secondPageQuestions != null) {
                TextListAdapter adapter2 = new TextListAdapter(activity, secondPageQuestions);
                listview2.setAdapter(adapter2);
                adapter2.notifyDataSetChanged();
            }
            View page3 = View.inflate(activity, R.layout.exam_list_view, null);
            ListView listview3 = page3.findViewById(R.id.list_view);
            PrepareExamThirdItemClickListener listener3 = new PrepareExamThirdItemClickListener(this);
            listview3.setOnItemClickListener(listener3);
            if (thirdPageQuestions != null) {
                TextListAdapter adapter3 = new TextListAdapter(activity, thirdPageQuestions);
                listview3.setAdapter(adapter3);
                adapter3.notifyDataSetChanged();
            }
            // The order of adding sets the page index, and selectTab relies on it: page1 at 0,
            // page2 at 1, page3 at 2.
            viewList.add(page1);
            viewList.add(page2);
            viewList.add(page3);
            // All three pages are in the list before the adapter is attached and notified, so the
            // pager sees them together.
            pager.setAdapter(adapter);
            PrepareExamPageChangeListener changeListener = new PrepareExamPageChangeListener(this);
            pager.setOnPageChangeListener(changeListener);
            adapter.notifyDataSetChanged();
            // Re-applies currentTab to the new pages and the buttons.
            selectTab();
        }
    }

    /**
     * Maps button ids to tabs: uncompleted_tab to 1, prepare_tab to 2, order_tab to 3; clicks from
     * any other view change nothing.
     */
    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id != R.id.order_tab) {
            if (id != R.id.prepare_tab) {
                if (id == R.id.uncompleted_tab) {
                    currentTab = 1;
                    selectTab();
                }
            } else {
                currentTab = 2;
                selectTab();
            }
        } else {
            currentTab = 3;
            selectTab();
        }

    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated fresh on each call; the pager has no pages until setupPages runs.
        View view = inflater.inflate(R.layout.fragment_prepare_exam, container, false);
        pager = view.findViewById(R.id.view_pager);
        // Field names follow page order, not id order: firstTabButton is uncompleted_tab,
        // secondTabButton is prepare_tab, thirdTabButton is order_tab.
        firstTabButton = view.findViewById(R.id.uncompleted_tab);
        firstTabButton.setOnClickListener(this);
        thirdTabButton = view.findViewById(R.id.order_tab);
        thirdTabButton.setOnClickListener(this);
        secondTabButton = view.findViewById(R.id.prepare_tab);
        secondTabButton.setOnClickListener(this);
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Only firstPageQuestions is checked among the lists. While it is null, loading starts on
        // a background thread and no pages are built here.
        if (firstPageQuestions == null || secondTabButton == null || firstTabButton == null) {
            Thread loadData = new Thread(new LoadPrepareExamTask(this));
            loadData.start();
            return;
        }
        // With the data present every resume rebuilds the pages; setupPages still does nothing
        // unless dataLoaded is true.
        setupPages();
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}

/*
 * Lists the user's comments split by three radio-button types and two tabs. Each type-tab pair has
 * its own cache, kept in three maps under a two-character key, such as "21" for type 2, tab 1.
 * loadNextPage starts QuestionCommentsLoadTask on a worker thread for the current key's next page.
 * refreshList and updateLoadMore render a key's cached list and set load-more from it. Switching
 * type or tab shows the cached list when the key's total is known, and requests a page only while
 * that total is still -1. Tapping a row opens a question screen, and an OK result from that screen
 * drops the key's cache and reloads it.
 */
package com.melvetro.politics.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.base.BaseMitiCompatActivity;
import com.dorvavan.ui.widget.RefreshLayoutListView;

import comment.CommentItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.task.CloseClickListener;
import app.task.QuestionCommentsLoadTask;
import app.task.CommentsRefreshListener;

public class CommentsActivity extends BaseMitiCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    public static final int INITIAL_TAB = 0;

    /**
     * Selected type, 1 to 3, one for each radio button.
     */
    public int type;
    /**
     * Selected tab: 0 for the unread label, 1 for the read label.
     */
    public int tab;
    public RadioButton typeOneRadio;
    public RadioButton typeTwoRadio;
    public RadioButton typeThreeRadio;
    public TextView unreadLabel;
    public TextView readLabel;
    public int pageSize;
    /**
     * Per-key page counter. loadNextPage requests one more than the stored value, so the 0 seeded
     * in onCreate leads to page 1.
     */
    public HashMap<String, Integer> requestPageMap = new HashMap<>(3);
    /**
     * Per-key total count. -1 marks a key as not loaded yet, which makes a tab or type switch
     * fetch a page instead of showing the cache.
     */
    public HashMap<String, Integer> totalCountMap = new HashMap<>(3);
    /**
     * Per-key loaded items. A key has no entry, or null, until its first load, and refreshList and
     * updateLoadMore need a non-null list.
     */
    public HashMap<String, ArrayList<CommentItem>> itemsMap = new HashMap<>(3);
    /**
     * Key of the list the adapter shows. Only refreshList changes it.
     */
    public String currentKey = "";
    /**
     * Avatar bitmaps keyed by image URL. CommentsAdapter reads them and onDestroy recycles them.
     */
    public HashMap<String, Bitmap> avatarCache = new HashMap<>();
    public CommentsAdapter adapter;
    public ListView listView;
    public LinearLayout emptyLayout;
    public RefreshLayoutListView refreshLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_mine_comments);
        LinearLayout closeLayout = (LinearLayout)this.findViewById(R.id.title_bar_back_container);
        closeLayout.setOnClickListener(new CloseClickListener(this));
        this.typeOneRadio = (RadioButton)this.findViewById(R.id.exam_tab);
        this.typeOneRadio.setOnClickListener(this);
        this.typeTwoRadio = (RadioButton)this.findViewById(R.id.exercise_tab);
        this.typeTwoRadio.setOnClickListener(this);
        this.typeThreeRadio = (RadioButton)this.findViewById(R.id.exammock_tab);
        this.typeThreeRadio.setOnClickListener(this);
        this.unreadLabel = (TextView)this.findViewById(R.id.unread_label);
        this.unreadLabel.setOnClickListener(this);
        this.readLabel = (TextView)this.findViewById(R.id.already_read_label);
        this.readLabel.setOnClickListener(this);
        this.emptyLayout = (LinearLayout)this.findViewById(R.id.no_data_layout);
        this.emptyLayout.setVisibility(View.GONE);
        this.refreshLayout = (RefreshLayoutListView)this.findViewById(R.id.refresh_layout);
        this.refreshLayout.setEnableLoadMore(true);
        this.refreshLayout.init(new CommentsRefreshListener(this));
        this.listView = this.refreshLayout.getListView();
        this.listView.setOnItemClickListener(this);
        // Starts on type 1 and the unread tab, so the first load is for key "10".
        this.type = 1;
        this.tab = 0;
        this.pageSize = 15;
        // Keys are type followed by tab
        this.requestPageMap.put("10", 0);
        this.requestPageMap.put("20", 0);
        this.requestPageMap.put("30", 0);
        this.requestPageMap.put("11", 0);
        this.requestPageMap.put("21", 0);
        this.requestPageMap.put("31", 0);
        // Every total starts at -1, so every key counts as not loaded.
        this.totalCountMap.put("10", -1);
        this.totalCountMap.put("20", -1);
        this.totalCountMap.put("30", -1);
        this.totalCountMap.put("11", -1);
        this.totalCountMap.put("21", -1);
        this.totalCountMap.put("31", -1);
        // Only the first radio button starts checked, matching type 1.
        this.typeOneRadio.setChecked(true);
        this.typeTwoRadio.setChecked(false);
        this.typeThreeRadio.setChecked(false);
        // Fetches page 1 for key "10", since its counter is 0.
        this.loadNextPage();
    }

    @Override
    public final void onDestroy() {
        // Bitmaps are recycled before super.onDestroy. The isRecycled check avoids recycling one
        // twice.
        if (this.avatarCache != null) {
            Iterator iterator = this.avatarCache.entrySet().iterator();

            while(iterator.hasNext()) {
                Map.Entry entry = (Map.Entry)iterator.next();
                Bitmap bitmap = (Bitmap)entry.getValue();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }

            this.avatarCache.clear();
        }

        super.onDestroy();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Request code 1 comes from an item click. The current key's cache is
        // dropped and marked unloaded, so loadNextPage fetches page 1 again.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                String key = "" + this.type + this.tab;
                this.itemsMap.put(key, null);
                this.totalCountMap.put(key, -1);
                this.requestPageMap.put(key, 0);
                this.loadNextPage();
            }
        } else {
            // Only non-OK results reach super. An OK result with a request code other than 1 is
            // not passed on.
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exam_tab:
                // Tapping the type already shown does nothing. Otherwise the key for the new type
                // and the current tab decides what happens. A total of -1 calls loadNextPage, and
                // any other total shows the cached list with no request. For example, moving from
                // type 1 to type 2 on tab 0 looks up "20".
                if (this.type == 1) {
                    break;
                }

                this.type = 1;
                String typeOneKey = "" + this.type + this.tab;
                // The unboxing relies on onCreate having seeded all six keys, so get never returns
                // null here.
                if (-1 == this.totalCountMap.get(typeOneKey)) {
                    this.loadNextPage();
                } else {
                    this.updateLoadMore(this.type, this.tab);
                    this.refreshList(this.type, this.tab);
                }
                break;
            case R.id.exercise_tab:
                // Same flow as type 1, for the key "2" plus the current tab.
                if (this.type == 2) {
                    break;
                }

                this.type = 2;
                String typeTwoKey = "" + this.type + this.tab;
                if (-1 == this.totalCountMap.get(typeTwoKey)) {
                    this.loadNextPage();
                } else {
                    this.updateLoadMore(this.type, this.tab);
                    this.refreshList(this.type, this.tab);
                }
                break;
            case R.id.exammock_tab:
                // Same flow for type 3.
                if (this.type == 3) {
                    break;
                }

                this.type = 3;
                String typeThreeKey = "" + this.type + this.tab;
                if (-1 == this.totalCountMap.get(typeThreeKey)) {
                    this.loadNextPage();
                } else {
                    this.updateLoadMore(this.type, this.tab);
                    this.refreshList(this.type, this.tab);
                }
                break;
            case R.id.unread_label:
                // Switching to the unread tab recolours both labels, then makes the same
                // cached-or-fetch choice for the current type plus "0".
                if (this.tab == 0) {
                    break;
                }

                this.unreadLabel.setTextColor(this.getResources().getColor(R.color.yellow_accent));
                this.readLabel.setTextColor(this.getResources().getColor(R.color.text_weak));
                this.tab = 0;
                String unreadKey = "" + this.type + this.tab;
                if (-1 == this.totalCountMap.get(unreadKey)) {
                    this.loadNextPage();
                } else {
                    this.updateLoadMore(this.type, this.tab);
                    this.refreshList(this.type, this.tab);
                }
                break;
            case R.id.already_read_label:
                // Mirror of the unread case, for tab 1.
                if (this.tab == 1) {
                    break;
                }

                this.unreadLabel.setTextColor(this.getResources().getColor(R.color.text_weak));
                this.readLabel.setTextColor(this.getResources().getColor(R.color.yellow_accent));
                this.tab = 1;
                String readKey = "" + this.type + this.tab;
                if (-1 == this.totalCountMap.get(readKey)) {
                    this.loadNextPage();
                } else {
                    this.updateLoadMore(this.type, this.tab);
                    this.refreshList(this.type, this.tab);
                }
        }

    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String key = "" + this.type + this.tab;
        // Ignores clicks while the key has no items yet and on positions past the loaded items.
        // Each type opens a different question screen with request code 1.
        if (this.itemsMap.get(key) != null && position < this.itemsMap.get(key).size()) {
            if (this.type == 1) {
                Intent examIntent = new Intent();
                examIntent.setClass(this, ExamOneQuestionActivity.class);
                // The tapped item's linkId becomes the question id, and every question screen gets
                // tab_type 2.
                examIntent.putExtra("question_id", this.itemsMap.get(key).get(position).linkId);
                examIntent.putExtra("title", this.itemsMap.get(key).get(position).title);
                examIntent.putExtra("tab_type", 2);
                this.startActivityForResult(examIntent, 1);
            } else if (this.type == 2) {
                Intent exerciseIntent = new Intent();
                exerciseIntent.setClass(this, ExerciseOneQuestionActivity.class);
                exerciseIntent.putExtra("question_id", this.itemsMap.get(key).get(position).linkId);
                exerciseIntent.putExtra("title", this.itemsMap.get(key).get(position).title);
                exerciseIntent.putExtra("tab_type", 2);
                this.startActivityForResult(exerciseIntent, 1);
            } else if (this.type == 3) {
                Intent mockIntent = new Intent();
                mockIntent.setClass(this, ExamMockOneQuestionActivity.class);
                mockIntent.putExtra("question_id", this.itemsMap.get(key).get(position).linkId);
                mockIntent.putExtra("title", this.itemsMap.get(key).get(position).title);
                mockIntent.putExtra("tab_type", 2);
                this.startActivityForResult(mockIntent, 1);
            }
        }

    }

    /**
     * Requests one page past the stored counter for the current key, on a new thread. Type, tab
     * and key are captured now, so a later switch does not change what this request asks for.
     */
    public final void loadNextPage() {
        int requestPage = this.requestPageMap.get("" + this.type + this.tab);
        String key = "" + this.type + this.tab;
        QuestionCommentsLoadTask loadTask = new QuestionCommentsLoadTask(this, this.type, this.tab, requestPage + 1, key);
        (new Thread(loadTask)).start();
    }

    /**
     * Does nothing unless type and tab are still the ones shown, so a late result for another key
     * does not repaint the list. It needs a non-null item list for the key. An empty list shows
     * the empty layout and the plain labels. Otherwise only the active tab's label gets the key's
     * total, for example 23 filled into its %d.
     */
    public final void refreshList(int type, int tab) {
        if (type == this.type && tab == this.tab) {
            String key = "" + type + tab;
            if (this.itemsMap.get(key).size() <= 0) {
                this.unreadLabel.setText("未读消息");
                this.readLabel.setText("已读消息");
                this.emptyLayout.setVisibility(View.VISIBLE);
                this.refreshLayout.setVisibility(View.GONE);
            } else {
                if (tab == 0) {
                    this.unreadLabel.setText(String.format("未读消息(%d条)", this.totalCountMap.get(key)));
                    this.readLabel.setText("已读消息");
                } else {
                    this.unreadLabel.setText("未读消息");
                    this.readLabel.setText(String.format("已读消息(%d条)", this.totalCountMap.get(key)));
                }

                this.emptyLayout.setVisibility(View.GONE);
                this.refreshLayout.setVisibility(View.VISIBLE);
                // A new adapter is set whenever the key changes, which resets the ListView for the
                // new list. With the same key, the adapter is only notified.
                if (this.adapter == null || !key.equals(this.currentKey)) {
                    this.currentKey = key;
                    this.adapter = new CommentsAdapter(this);
                    this.listView.setAdapter(this.adapter);
                }

                this.adapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Load-more stays on while fewer items are loaded than the total. 15 of 40 enables it, 40 of
     * 40 disables it, and a total of -1 always disables it.
     */
    public final void updateLoadMore(int type, int tab) {
        String key = "" + type + tab;
        if (this.itemsMap.get(key).size() < this.totalCountMap.get(key)) {
            this.refreshLayout.setEnableLoadMore(true);
        } else {
            this.refreshLayout.setEnableLoadMore(false);
        }

    }

}

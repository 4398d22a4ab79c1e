/*
 * Search entry screen that shows hot words and the saved search history as tag rows, and opens
 * ExerciseSearchResultActivity with a tapped hot word. HotWordLoader runs on a background thread
 * started in onCreate. The editor action listener and the text watcher handle typing. loadHistory
 * rereads the history file on every onResume, so coming back from a search shows its latest state.
 * Clearing history writes an emptied list through SearchHistory, then reloads and empties the
 * input.
 */
package com.melvetro.politics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.base.BaseMitiCompatActivity;
import com.dorvavan.ui.layout.LineBreakLayout;

import java.util.ArrayList;

import json.JsonUtils;

import org.json.JSONArray;

import app.data.SearchHistory;

import util.FileUtil;

import app.task.HotWordLoader;
import app.task.SearchEditorActionListener;
import app.task.SearchTextWatcher;

public class ExerciseSearchActivity extends BaseMitiCompatActivity implements View.OnClickListener{

    public EditText searchEdit; //输入框

    public ImageButton clearButton; //清空

    public LineBreakLayout hotTagLayout;

    public LineBreakLayout historyLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_search_layout);
        ((LinearLayout)findViewById(R.id.back)).setOnClickListener(this);
        ImageButton button = findViewById(R.id.clear_history);
        button.setOnClickListener(this);
        hotTagLayout = findViewById(R.id.hotTag);
        hotTagLayout.setOnClickListener(this);
        historyLayout = findViewById(R.id.history);
        historyLayout.setOnClickListener(this);
        clearButton = findViewById(R.id.clear);
        clearButton.setOnClickListener(this);
        // The clear button starts hidden.
        clearButton.setVisibility(View.GONE);
        searchEdit = findViewById(R.id.searchEdit);
        // Keyboard submits and text changes are handled by the two helper classes, which receive
        // this activity.
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        new Thread(new HotWordLoader(this)).start();
    }

    //获取历史搜索信息
    public final void loadHistory() {
        ArrayList<String> keys = null;
        // History is stored as a JSON array of strings under "history". An absent or empty value
        // leaves keys null.
        String history = FileUtil.readString("history");
        if (history != null && !"".equals(history)) {
            keys = new ArrayList<>();
            JSONArray array = JsonUtils.parseArray(history);
            for (int i = 0; i < array.length(); i++) {
                keys.add(JsonUtils.getString(array, i));
            }
        }
        // With nothing stored, the history row is not touched.
        if (keys != null) historyLayout.setLabels(keys, false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        loadHistory();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.clear_history: {
                SearchHistory req = new SearchHistory();
                ArrayList<String> keys = req.loadHistory();
                // loadHistory may return null, so an empty list is made to have something to save.
                if (keys == null) {
                    keys = new ArrayList<String>();
                }
                keys.clear();
                // Saves the emptied list, then rereads storage so the row reflects what was
                // written.
                req.saveHistory(keys);
                loadHistory();
            }
            // 清空历史后继续清空输入框
            case R.id.clear:
                searchEdit.setText("");
                break;
            case R.id.hotTagLayout: {
                // The tapped view's tag holds the hot word, which is passed on as the "word"
                // extra.
                String tag = (String) v.getTag();
                Intent intent = new Intent();
                intent.setClass(this, ExerciseSearchResultActivity.class);
                intent.putExtra("word", tag);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }
}

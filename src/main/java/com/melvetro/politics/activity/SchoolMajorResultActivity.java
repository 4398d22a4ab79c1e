/*
 * Lists majors, with an optional search box. type and major_id come from the intent. A nonzero
 * major_id hides the search field and clear button; otherwise the field gets a 20-character limit,
 * a text watcher and an editor-action listener. SchoolMajorLoadTask fills the list on a worker
 * thread, and item clicks go to SchoolMajorItemClickListener.
 */
package com.melvetro.politics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.base.BaseMitiCompatActivity;

import java.util.ArrayList;

import app.model2.Major;

import app.task.SchoolMajorSearchActionListener;
import app.task.SchoolMajorSearchWatcher;
import app.task.SchoolMajorItemClickListener;
import app.task.SchoolMajorLoadTask;

public class SchoolMajorResultActivity extends BaseMitiCompatActivity implements View.OnClickListener {

    public ArrayList<Major> majors;
    public ListView listView;

    public EditText searchInput;
    public ImageView clearButton;

    public int type;

    public int majorId;

    /**
     * A RESULT_OK return for request 1 is passed on to this activity's caller, and the activity
     * closes, so a finished pick unwinds the chain of list screens.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete:
                this.searchInput.setText("");
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_result);
        type = getIntent().getIntExtra("type", 0);
        majorId = getIntent().getIntExtra("major_id", 0);
        setupTitleBar("专业列表");
        searchInput = findViewById(R.id.search_input);
        // A nonzero majorId fixes the list. Zero, the intent default, enables search.
        if (majorId != 0) {
            this.searchInput.setVisibility(View.GONE);
            this.clearButton = (ImageView)findViewById(R.id.delete);
            this.clearButton.setVisibility(View.GONE);
        } else {
            this.searchInput.setVisibility(View.VISIBLE);
            this.clearButton = (ImageView)findViewById(R.id.delete);
            this.clearButton.setVisibility(View.VISIBLE);
            searchInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            searchInput.addTextChangedListener(new SchoolMajorSearchWatcher(this));
            searchInput.setOnEditorActionListener(new SchoolMajorSearchActionListener(this));
            this.clearButton = (ImageView)findViewById(R.id.delete);
            // The clear button is clickable only in search mode, and onClick empties the field.
            this.clearButton.setOnClickListener(this);
        }

        listView = (ListView) findViewById(R.id.list_view);

        listView.setOnItemClickListener(new SchoolMajorItemClickListener(this));

        new Thread(new SchoolMajorLoadTask(this)).start();
    }
}

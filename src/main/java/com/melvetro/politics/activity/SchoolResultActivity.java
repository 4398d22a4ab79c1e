/*
 * Lists schools for an area id and type taken from the intent, with a search field limited to 20
 * characters and a clear button. SchoolLoader fills the list on a worker thread. The text watcher,
 * editor listener and item-click listener each receive this activity.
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

import app.model2.SchoolItem;

import app.task.SchoolSearchWatcher;
import app.task.SchoolResultSearchEditorListener;
import app.task.SchoolResultItemClickListener;
import app.task.SchoolLoader;

public class SchoolResultActivity extends BaseMitiCompatActivity implements View.OnClickListener {

    public ArrayList<SchoolItem> schools;
    public ListView listView;

    public int areaId;
    public int type;

    public EditText searchInput;
    public ImageView clearButton;

    /**
     * A RESULT_OK for request 1 is passed up to the caller and this screen closes, so a completed
     * selection unwinds back through the list screens.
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
        // Both default to 0 when the extra is missing.
        areaId = getIntent().getIntExtra("area_id", 0);
        type = getIntent().getIntExtra("type", 0);
        getIntent().getStringExtra("word");
        setupTitleBar("院校列表");
        searchInput = findViewById(R.id.search_input);
        searchInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
                20) });
        searchInput.addTextChangedListener(new SchoolSearchWatcher(this));
        searchInput.setOnEditorActionListener(new SchoolResultSearchEditorListener(this));
        clearButton = (ImageView)findViewById(R.id.delete);
        // Unlike in the province list, the clear button keeps the visibility the layout gives it.
        clearButton.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.list_view);
        listView.setOnItemClickListener(new SchoolResultItemClickListener(this));
        new Thread(new SchoolLoader(this)).start();
    }
}

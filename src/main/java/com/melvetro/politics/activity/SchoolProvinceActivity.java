/*
 * Lists provinces, with a text field limited to 20 characters. LoadProvincesTask fills the list on
 * a worker thread. Typing and the editor action go to their own listeners, and item clicks go to
 * SchoolProvinceItemClickListener.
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

import app.model2.Province;

import app.task.SchoolProvinceSearchEditorListener;
import app.task.SchoolProvinceItemClickListener;
import app.task.LoadProvincesTask;
import task.SchoolProvinceSearchWatcher;

public class SchoolProvinceActivity extends BaseMitiCompatActivity implements View.OnClickListener {

    public ArrayList<Province> provinces;
    public ListView listView;

    public int type;

    public EditText searchInput;
    public ImageView clearButton;

    /**
     * On RESULT_OK from request 1 this screen only finishes and sets no result, so its caller gets
     * the default RESULT_CANCELED unless a result is set elsewhere.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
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
        setupTitleBar("院校省份列表");
        searchInput = findViewById(R.id.search_input);
        searchInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
                20) });
        searchInput
                .addTextChangedListener(new SchoolProvinceSearchWatcher(this));
        searchInput
                .setOnEditorActionListener(new SchoolProvinceSearchEditorListener(this));
        clearButton = (ImageView)findViewById(R.id.delete);
        // The clear button starts hidden, and a click on it empties the field.
        clearButton.setVisibility(View.GONE);
        clearButton.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.list_view);
        listView.setOnItemClickListener(new SchoolProvinceItemClickListener(this));
        new Thread(new LoadProvincesTask(this)).start();
    }
}

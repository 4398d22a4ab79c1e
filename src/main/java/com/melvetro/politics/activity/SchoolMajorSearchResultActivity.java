/*
 * Shows majors matching a search word passed in the intent, reusing the shared result layout with
 * the search field and clear button hidden. MajorSearchLoader runs on a worker thread with this
 * activity, and item clicks go to SchoolMajorSearchItemClickListener.
 */
package com.melvetro.politics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.base.BaseMitiCompatActivity;

import java.util.ArrayList;

import app.model2.Major;

import app.task.SchoolMajorSearchItemClickListener;
import app.task.MajorSearchLoader;

public class SchoolMajorSearchResultActivity extends BaseMitiCompatActivity {

    public ArrayList<Major> results;

    public ListView listView;

    public int type;

    public String word;

    /**
     * A RESULT_OK for request 1 is forwarded to the caller before finishing, so this screen closes
     * along with the one that opened it for a result.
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_result);
        type = getIntent().getIntExtra("type", 0);
        getIntent().getIntExtra("major_id", 0);
        word = getIntent().getStringExtra("word");
        setupTitleBar("专业列表");
        EditText searchInput = (EditText) findViewById(R.id.search_input);
        searchInput.setVisibility(View.GONE);
        ImageView clearButton = (ImageView)findViewById(R.id.delete);
        clearButton.setVisibility(View.GONE);
        listView = (ListView) findViewById(R.id.list_view);
        listView.setOnItemClickListener(new SchoolMajorSearchItemClickListener(this));
        new Thread(new MajorSearchLoader(this)).start();
    }
}

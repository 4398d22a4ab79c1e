/*
 * Category screen with two lists, switched by two radio buttons, each filled by its own adapter
 * built from this activity. ExamPointCateLoader loads the data on a background thread at start. It
 * loads again when a point screen opened through startPointActivity returns RESULT_OK. Taps in the
 * point list go to CateItemClickListener, and taps in the category list go to
 * ExamPointCateClickListener.
 */
package com.melvetro.politics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.base.BaseMitiCompatActivity;

import app.exam.api.ChapterInfo;

import app.dialog.ChooseTypeDialog;

import app.task.CateItemClickListener;
import app.task.ExamPointCateQuestionAdapter;
import app.task.ExamPointCateFavoriteAdapter;
import app.task.ExamPointCateClickListener;
import app.task.ExamPointCateLoader;

import java.util.ArrayList;

public class ExamPointCateActivity extends BaseMitiCompatActivity implements View.OnClickListener {

    public ListView pointListView;
    public ListView cateListView;
    public RadioButton pointRadio;
    public RadioButton cateRadio;
    /**
     * refreshList does nothing while this is null.
     */
    public ArrayList<ChapterInfo> categories;
    public ChooseTypeDialog dialog = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_exam_point_cate);
        ImageButton backBtn = (ImageButton) this.findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        // 要点
        pointRadio = (RadioButton) this.findViewById(R.id.type_point);
        pointRadio.setOnClickListener(this);
        // 分类
        cateRadio = (RadioButton) this.findViewById(R.id.type_cate);
        cateRadio.setOnClickListener(this);
        // 要点list
        pointListView = (ListView) this.findViewById(R.id.point_list);
        cateListView = (ListView) this.findViewById(R.id.cate_list);
        pointListView.setOnItemClickListener(new CateItemClickListener(this));
        cateListView.setOnItemClickListener(new ExamPointCateClickListener(this));
        // 数据加载
        Thread dataLoader = new Thread(new ExamPointCateLoader(this));
        dataLoader.start();
    }

    /**
     * Static helper that takes the activity explicitly. It opens ExamPointActivity in "point" mode
     * at the given index with request code 1, the code that onActivityResult checks.
     */
    public static void startPointActivity(ExamPointCateActivity activity, String pointCateId, String title, int index) {
        Intent intent = new Intent();
        intent.setClass(activity, ExamPointActivity.class);
        intent.putExtra("kind", "point");
        intent.putExtra("point_cate_id", pointCateId);
        intent.putExtra("title", title);
        intent.putExtra("index", index);
        activity.startActivityForResult(intent, 1);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 together with RESULT_OK reloads the data; any other result leaves
        // the lists as they are.
        if(requestCode == 1 ) {
            if (resultCode == RESULT_OK) {
                // 刷新一下数据
                Thread dataLoader = new Thread(new ExamPointCateLoader(this));
                dataLoader.start();
            }
        }
    }

    public final void refreshList() {
        if(categories == null) {
            return;
        }
        // A new adapter is built only for the list whose radio button is checked, and only that
        // list is reset; with neither checked, nothing changes.
        if(pointRadio.isChecked()) {
            ExamPointCateQuestionAdapter adapter = new ExamPointCateQuestionAdapter(this);
            this.pointListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else if(cateRadio.isChecked()) {
            ExamPointCateFavoriteAdapter adapter = new ExamPointCateFavoriteAdapter(this);
            this.cateListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            // 返回按钮
            case R.id.back_btn:
                this.finish();
                break;
            // Each radio button shows its own list, hides the other, and rebuilds the adapter for
            // the list now shown.
            case R.id.type_point:
                pointListView.setVisibility(View.VISIBLE);
                cateListView.setVisibility(View.GONE);
                this.refreshList();
                break;
            case R.id.type_cate:
                pointListView.setVisibility(View.GONE);
                cateListView.setVisibility(View.VISIBLE);
                this.refreshList();
                break;
        }
    }

}

/*
 * Shows the detail text of one exam-preparation item identified by intent extras, with a back
 * button and a copy button. The theme is applied from the display-mode setting before the layout
 * is inflated. The loader thread starts only after contentText is assigned.
 */
package com.melvetro.politics.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.base.BaseMitiCompatActivity;

import app.config.ConfigManager;

import app.task.FinishOnClickListener;
import app.task.CopyClickListener;
import app.task.PrepareExamDetailLoader;

public class PrepareExamDetailActivity extends BaseMitiCompatActivity {

    public String preId;
    public String preTitle;

    public TextView contentText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setTheme comes before setContentView so the chosen style applies to the inflated views.
        // Modes 2 and 1 each pick their own style, and any other value picks the default.
        int theme = ConfigManager.getInstance().copyConfig().displayMode;
        if (theme == 2) {
            setTheme(R.style.Theme_type2);
        } else if (theme == 1) {
            setTheme(R.style.Theme_theme1);
        } else {
            setTheme(R.style.Theme_type1);
        }
        setContentView(R.layout.activity_pre_detail);
        preTitle = getIntent().getStringExtra("pre_title");
        preId = getIntent().getStringExtra("pre_id");
        LinearLayout backBtn =
            findViewById(R.id.title_bar_back_container);
        backBtn.setOnClickListener(new FinishOnClickListener(this));
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(preTitle);
        TextView copyBtn = (TextView) findViewById(R.id.copy);
        copyBtn.setOnClickListener(new CopyClickListener(this));
        contentText = (TextView) findViewById(R.id.content);
        Thread t = new Thread(new PrepareExamDetailLoader(this));
        t.start();
    }
}

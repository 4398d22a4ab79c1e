/*
 * Shows one feedback entry built from intent extras: the content, an optional reply, an optional
 * contact, and buttons to make contact and to start practice on the question. Every value is read
 * once in onCreate and stored in public fields before the two click listeners are given this
 * activity.
 */
package com.melvetro.politics.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.base.BaseMitiCompatActivity;

import app.task.FeedBackContactClickListener;
import app.task.FeedBackStartExamClickListener;

public class FeedBackDetailActivity extends BaseMitiCompatActivity {
    
    public static final int DEFAULT_SYSTEM = 0;
    
    public int system, status;
    
    public String questionId, reply, content, contact;
    
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_detail_layout);
        
        // system defaults to 100 here, so a missing extra hides the start-practice controls.
        this.system = this.getIntent().getIntExtra("system", 100);
        this.status = this.getIntent().getIntExtra("status", 0);
        this.questionId = this.getIntent().getStringExtra("question_id");
        this.reply = this.getIntent().getStringExtra("reply");
        this.content = this.getIntent().getStringExtra("content");
        this.contact = this.getIntent().getStringExtra("contact");
        setupTitleBar("反馈详情");
        
        LinearLayout parent = (LinearLayout) findViewById(R.id.replayLayout);
        // Only status 1 shows the reply block; any other value hides it.
        if (this.status == 1) {
            parent.setVisibility(View.VISIBLE);
            TextView replayTextView = (TextView) findViewById(R.id.replay);
            replayTextView.setText(this.reply);
        } else {
            parent.setVisibility(View.GONE);
        }
        
        TextView contentTextView = (TextView) findViewById(R.id.content);
        contentTextView.setText(this.content);
        
        LinearLayout contactLayout = (LinearLayout) findViewById(R.id.contactLayid);
        // A contact that is absent or empty hides its row.
        if (this.contact == null || "".equals(this.contact)) {
            contactLayout.setVisibility(View.GONE);
        } else {
            contactLayout.setVisibility(View.VISIBLE);
            TextView contactTextView = (TextView) findViewById(R.id.contact);
            contactTextView.setText(this.contact);
        }
        
        Button contactButton = (Button) findViewById(R.id.sendEmail);
        contactButton.setOnClickListener(new FeedBackContactClickListener(this));
        Button startExamButton = (Button) findViewById(R.id.startRemedyBtn);
        View startExamLayout = findViewById(R.id.startLayout);
        // With system 100, both the button and its container are hidden and no listener is set on
        // the button.
        if (100 == system) {
            startExamButton.setVisibility(View.GONE);
            startExamLayout.setVisibility(View.GONE);
        } else {
            startExamButton.setVisibility(View.VISIBLE);
            startExamLayout.setVisibility(View.VISIBLE);
            startExamButton.setOnClickListener(new FeedBackStartExamClickListener(this));
        }
    }
}

/*
 * Collects a correction report, either about app functions (system 100) or about the question
 * given by question_id, and sends it on a background thread. The submit button is wired in the
 * setupTitleBar override, so it gets attached when onCreate sets the title. submitFeedback ignores
 * taps that FileUtil.isFastClick reports as too quick, and rejects content under four characters,
 * before starting SubmitFeedbackTask.
 */
package com.melvetro.politics.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.base.BaseMitiCompatActivity;

import app.task.FeedBackEditorListener;
import app.task.ShortContentToastTask;
import app.task.SubmitFeedbackTask;

import util.FileUtil;

public class FeedBackActivity extends BaseMitiCompatActivity {

    //意见类型
    public int systemType;

    //问题ID
    public String questionId;


    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_layout);
        this.systemType = getIntent().getIntExtra("system", 0);
        this.questionId = getIntent().getStringExtra("question_id");
        // Only 100 selects the function title. Any other value, including the default 0, gives the
        // question title.
        if (this.systemType == 100) {
            setupTitleBar("功能纠错");
        } else {
            setupTitleBar("题目纠错");
        }
        ((EditText) findViewById(R.id.phoneNo)).setOnEditorActionListener(new FeedBackEditorListener(this));
    }

    @Override
    public final void onBackClick() {
        // Finishes first, then hides the keyboard. Any error from closing the input method is
        // printed and ignored.
        finish();
        try {
            closeInputMethod(getCurrentFocus());
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public final void setupTitleBar(String title) {
        super.setupTitleBar(title);
        // The submit button lives in the layout, so this override depends on setContentView having
        // run before setupTitleBar.
        Button submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedBackActivity.submitFeedback(FeedBackActivity.this);
            }
        });
    }

    public static void submitFeedback(final FeedBackActivity activity) {
        if (FileUtil.isFastClick()) return;
        String content = ((EditText) activity.findViewById(R.id.content)).getText().toString();
        String phoneNo = ((EditText) activity.findViewById(R.id.phoneNo)).getText().toString();
        // Example: "abc" (3 characters) only shows a toast, while "abcd" is sent. The phone number
        // is passed as typed, even when it is empty.
        if (content.length() < 4) {
            activity.runOnUiThread(new ShortContentToastTask(activity));
        } else {
            new Thread(new SubmitFeedbackTask(activity, content, phoneNo)).start();
        }
    }
}

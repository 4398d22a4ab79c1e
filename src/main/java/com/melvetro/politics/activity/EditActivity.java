/*
 * Screen where the user writes a comment or a note. onCreate reads the mode and target from the
 * start intent and sets up the title, the length filter, any prefilled text, the reply hint and
 * the sync box. A submit tap hands the text to AddNoteTask or AddCommentTask on a new thread and
 * keeps the button disabled meanwhile.
 */
package com.melvetro.politics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.base.BaseMitiCompatActivity;

import app.config.ConfigManager;
import app.task.AddCommentTask;
import app.task.AddNoteTask;
import app.task.EditCloseListener;
import app.task.TextLengthFilter;

/**
 * Editor for a comment or reply (type 1) or a question's note (type 2). Started for result with
 * request 2; on success the tasks return RESULT_OK with "type" (and "content" for a note).
 */
public class EditActivity extends BaseMitiCompatActivity implements View.OnClickListener {
    /**
     * 1 comment, 2 note.
     */
    public int type;
    /**
     * What the comment or note belongs to: 1 exam, 2 exercise, 3 mock exam, 4 article, 5 post.
     */
    public int system;
    /**
     * Question, article or post id.
     */
    public String targetId;
    /**
     * The comment replied to; null or empty for a new comment.
     */
    public String replyCommentId;
    public EditText editText;
    public CheckBox syncCommentBox;
    public Button submitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        Intent intent = getIntent();
        // Missing extras default to type 1 and system 1, so an intent without them opens a comment
        // editor for an exam.
        type = intent.getIntExtra("type", 1);
        system = intent.getIntExtra("system", 1);
        // Stays null if the intent carries no id; nothing here checks for that.
        targetId = intent.getStringExtra("id");
        replyCommentId = intent.getStringExtra("reply_comment_id");
        // Any type other than 2 is treated as a comment, both here and in onClick.
        setupTitleBar(type == 2 ? "写笔记" : "写评论");
        findViewById(R.id.title_bar_back_container).setOnClickListener(new EditCloseListener(this));
        editText = findViewById(R.id.edit_content);
        // Replaces any filters set in the layout with the single length filter.
        editText.setFilters(new InputFilter[]{new TextLengthFilter()});
        String content = intent.getStringExtra("content");
        if (content != null) {
            editText.setText(content);
            // Puts the cursor after the prefilled text, so typing continues it.
            editText.setSelection(editText.getText().length());
        }
        String at = intent.getStringExtra("at");
        // An empty name gets no hint, the same as a missing one.
        if (at != null && !"".equals(at)) {
            editText.setHint("回复@" + at);
        }
        syncCommentBox = findViewById(R.id.edit_sync_comment);
        if (type == 2) {
            // The server's note-sync mode (config 3) decides the default.
            syncCommentBox.setChecked(ConfigManager.getInstance().copyConfig().noteSynMode == 1);
        } else {
            // For a comment the box is hidden, and onClick reads it only for notes.
            syncCommentBox.setVisibility(View.GONE);
        }
        submitButton = findViewById(R.id.edit_submit);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        String content = editText.getText().toString();
        // The task enables the button again when it ends.
        submitButton.setEnabled(false);
        if (type == 2) {
            // The box state is passed as 1 for checked and 0 for unchecked.
            new Thread(new AddNoteTask(this, content, syncCommentBox.isChecked() ? 1 : 0)).start();
        } else {
            new Thread(new AddCommentTask(this, content)).start();
        }
    }
}

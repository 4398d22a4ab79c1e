/*
 * Collects a post's title, content and pictures, then hands them to PostSubmitTask on a background
 * thread. Pictures come back from the base class through onCropped after showChooser. Each one is
 * appended to pictures and shown as a thumbnail just before the add button, so the list order, the
 * thumbnail order and the upload order all match. The task reads pictures by index from its worker
 * thread and takes the title and content as strings read here on the UI thread.
 */
package com.melvetro.politics.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvavan.ui.BaseChooseImageActivity;
import com.melvetro.politics.R;

import app.task.FinishClickListener;
import app.task.TextLengthFilter;

import java.util.ArrayList;

/**
 * Editor for a new post: title, content and pictures (each picked or photographed, then cropped by
 * BaseChooseImageActivity). Publishing uploads the pictures and the post, then returns RESULT_OK
 * so the post list reloads (request 21).
 */
public class EditTextAndBitmapActivity extends BaseChooseImageActivity implements View.OnClickListener {
    public EditText titleEdit;
    public EditText contentEdit;
    public LinearLayout pictureLayout;
    public ImageView addPictureView;
    public Button submitButton;
    /**
     * Appended only by onCropped and never cleared here. PostSubmitTask uploads them in this
     * order, so url i in the post belongs to picture i.
     */
    public ArrayList<Bitmap> pictures = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_text_bitmap);
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.title_name)).setText("发布" + (title == null ? "" : title));
        findViewById(R.id.title_bar_back_container).setOnClickListener(new FinishClickListener(this));
        titleEdit = findViewById(R.id.post_title);
        contentEdit = findViewById(R.id.post_content);
        contentEdit.setFilters(new InputFilter[]{new TextLengthFilter()});
        pictureLayout = findViewById(R.id.post_pictures);
        addPictureView = findViewById(R.id.post_add_picture);
        addPictureView.setOnClickListener(this);
        submitButton = findViewById(R.id.post_submit);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.post_add_picture) {
            showChooser();
        } else if (view.getId() == R.id.post_submit) {
            // The task enables the button again when it fails.
            submitButton.setEnabled(false);
            // The EditText contents are read here on the UI thread, so the worker thread never
            // touches the views.
            new Thread(new PostSubmitTask(this, titleEdit.getText().toString(),
                    contentEdit.getText().toString())).start();
        }
    }

    /**
     * A cropped picture joins the post, shown before the add button.
     */
    @Override
    public void onCropped(Bitmap bitmap) {
        pictures.add(bitmap);
        ImageView thumb = new ImageView(this);
        // The thumbnail copies the add button's layout width for both sides. A width of 200 px
        // gives a 200×200 thumbnail with a 20 px right margin (200 / 10).
        int size = addPictureView.getLayoutParams().width;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.rightMargin = size / 10;
        thumb.setLayoutParams(params);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumb.setImageBitmap(bitmap);
        // Inserting at the add button's current index pushes the button one slot right, so it
        // stays last. With two thumbnails the button sits at index 2; the third thumbnail goes to
        // 2 and the button moves to 3.
        pictureLayout.addView(thumb, pictureLayout.indexOfChild(addPictureView));
    }
}

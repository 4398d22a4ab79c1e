/*
 * Handles taps on the note chapter list by building an intent for ExamNoteQuestionAcitivity and
 * starting it from the activity. The intent carries system 2, the tapped TopChapter's chapterName
 * as title and its chapterId as chapter_id.
 */
package app.task;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.exam.api.TopChapter;
import com.melvetro.politics.activity.ExamNoteQuestionAcitivity;
import com.melvetro.politics.activity.MyNoteActivity;

import java.util.ArrayList;

/**
 * Opens the note questions for the tapped entry with system set to 2. The entry's message is sent
 * as the chapter id and its detail as the title.
 */
public final class NoteChapterClickListener implements AdapterView.OnItemClickListener {
    public final MyNoteActivity activity;
    public final ArrayList items;

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long itemId) {
        Intent intent = new Intent();
        intent.setClass(activity, ExamNoteQuestionAcitivity.class);
        // System is fixed at 2 here, while the category listener takes its system value from its
        // creator. This screen also sends chapter_id where the category listener sends exam_year.
        intent.putExtra("system", 2);
        intent.putExtra("title", ((TopChapter)items.get(position)).chapterName);
        intent.putExtra("chapter_id", ((TopChapter)items.get(position)).chapterId);
        activity.startActivity(intent);
    }

    public NoteChapterClickListener(MyNoteActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }
}

/*
 * Opens ExamNoteQuestionAcitivity for a tapped note category and passes three intent extras: the
 * system code given at construction, the category title and its exam year. The item list must be
 * the one the category adapter shows, so that the tapped position picks the right ChapterQuestion.
 */
package app.task;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.exam.api.ChapterQuestion;
import com.melvetro.politics.activity.ExamNoteQuestionAcitivity;
import com.melvetro.politics.activity.MyNoteActivity;

import java.util.ArrayList;

/**
 * Tap on a past-exam (system 1) or mock-exam (system 3) note category: opens its noted questions
 * by exam year. The list is the one the adapter shows, so positions match.
 */
public final class NoteCategoryClickListener implements AdapterView.OnItemClickListener {
    public final MyNoteActivity activity;
    public final ArrayList items;
    /**
     * This value is forwarded unchanged as the system extra, and the listener never checks it.
     */
    public final int system;

    public NoteCategoryClickListener(MyNoteActivity activity, ArrayList items, int system) {
        this.activity = activity;
        this.items = items;
        this.system = system;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long itemId) {
        ChapterQuestion item = (ChapterQuestion) items.get(position);
        Intent intent = new Intent();
        intent.setClass(activity, ExamNoteQuestionAcitivity.class);
        intent.putExtra("system", system);
        intent.putExtra("title", item.questionTitle);
        // parseExamSummaries keeps exam_year in examYear.
        intent.putExtra("exam_year", item.examYear);
        activity.startActivity(intent);
    }
}

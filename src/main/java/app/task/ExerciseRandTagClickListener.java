/*
 * Selects a random-practice chapter when one of its tag views is clicked, matching the chapter by
 * name.
 */
package app.task;

import android.view.View;

import app.exam.api.RandChapter;

import com.melvetro.politics.activity.ExerciseRandActivity;

public final class ExerciseRandTagClickListener implements View.OnClickListener {
    public final ExerciseRandActivity activity;

    public ExerciseRandTagClickListener(ExerciseRandActivity exerciseRandActivity) {
        this.activity = exerciseRandActivity;
    }

    @Override
    public final void onClick(View view) {
        // The tag holds a chapter name. Each chapter whose name equals it sets selectedIndex and
        // refreshes the selectors, so no match changes nothing and a repeated name ends on the
        // last match.
        String description = (String) view.getTag();
        for (RandChapter randChapter : this.activity.chapterList) {
            if (description.equals(randChapter.chapterName)) {
                this.activity.selectedIndex = this.activity.chapterList.indexOf(randChapter);
                this.activity.updateSelectors(this.activity.selectedIndex);
            }
        }
    }
}

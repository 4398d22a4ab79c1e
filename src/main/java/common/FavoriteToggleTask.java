/*
 * Background job for the favourite button. It reads the question's current flag and calls the
 * matching server hook on the calling thread. It then hands the outcome to the UI thread, where
 * the flag, the icons and a toast are updated.
 */
package common;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.base.BaseQuestionActivity;

import app.exam.api.AnswerQuestion;

/**
 * Adds the question at index to the favourites, or removes it when it already is one
 * (favorite == 1). The flag changes only after the server confirms.
 */
public final class FavoriteToggleTask implements Runnable {
    public final BaseQuestionActivity activity;
    public final int index;

    public FavoriteToggleTask(BaseQuestionActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void run() {
        final AnswerQuestion question = activity.getQuestion(index);
        // The direction is fixed here, so the UI step applies the same change the request made,
        // even if the flag is read again later.
        final boolean remove = question.favorite == 1;
        final boolean done = remove ? activity.removeFavorite(question.questionId) : activity.addFavorite(question.questionId);
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                if (done) {
                    question.favorite = remove ? 0 : 1;
                    // The user may have paged to another question while the request ran; only a
                    // question that is still shown needs its icons redrawn.
                    if (activity.currentIndex == index) {
                        activity.updateModeIcons();
                    }
                    activity.showLongToastRes(remove ? R.string.favorite_cancel : R.string.favorite_success);
                } else {
                    activity.showLongToastRes(R.string.loading_data_error);
                }
            }
        });
    }
}

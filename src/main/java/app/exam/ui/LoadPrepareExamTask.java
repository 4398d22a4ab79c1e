/*
 * Loads the three prepare-exam lists in order and stops at the first failed fetch. It marks the
 * fragment as loaded either way. Through runOnUi it builds the pages only when all three fetches
 * succeeded, and otherwise shows an error toast.
 */
package app.exam.ui;

import app.exam.api.PreExamApi;
import app.exam.model.ExamListResult;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.fragment.PrepareExamFragment;

/**
 * Loads prepare-exam lists and updates the fragment's UI.
 */
public final class LoadPrepareExamTask implements Runnable {

    public final PrepareExamFragment fragment;

    public LoadPrepareExamTask(PrepareExamFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        PreExamApi api = new PreExamApi();
        ExamListResult data = api.fetchPreExamList(1);
        if (data.isSuccess()) {
            // Lists fetched before a failure stay assigned to the fragment even though setupPages
            // is then skipped.
            fragment.firstPageQuestions = data.items;
            data = api.fetchPreExamList(2);
            if (data.isSuccess()) {
                fragment.secondPageQuestions = data.items;
                data = api.fetchPreExamList(3);
                if (data.isSuccess()) {
                    fragment.thirdPageQuestions = data.items;
                }
            }
        }
        fragment.dataLoaded = true;
        // This is the last fetch attempted, so its status is that of the first failure or, when
        // all succeed, of page 3.
        final ExamListResult result = data;
        fragment.runOnUi(new Runnable() {
            @Override
            public final void run() {
                if (result.isSuccess()) {
                    fragment.setupPages();
                } else {
                    fragment.showToastRes(R.string.loading_data_error);
                }
            }
        });
    }
}

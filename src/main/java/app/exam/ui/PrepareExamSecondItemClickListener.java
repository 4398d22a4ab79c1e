/*
 * Opens the exam detail for the tapped row on the second prepare-exam page.
 */
package app.exam.ui;

import android.view.View;
import android.widget.AdapterView;

import com.melvetro.politics.activity.fragment.PrepareExamFragment;

public final class PrepareExamSecondItemClickListener implements AdapterView.OnItemClickListener  {

    public final PrepareExamFragment fragment;

    public PrepareExamSecondItemClickListener(PrepareExamFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Indexes secondPageQuestions, filled from fetchPreExamList(2), by the list position, and
        // passes that row's preTitle and preId to openExamDetail.
        PrepareExamFragment.openExamDetail(
                fragment,
                fragment.secondPageQuestions.get(position).preTitle,
                fragment.secondPageQuestions.get(position).preId);
    }
}

/*
 * Opens the exam detail for the tapped row on the third prepare-exam page. Like the first- and
 * second-page listeners, it passes the fragment together with that row's preTitle and preId to the
 * static PrepareExamFragment.openExamDetail.
 */
package app.exam.ui;

import android.view.View;
import android.widget.AdapterView;

import com.melvetro.politics.activity.fragment.PrepareExamFragment;

public final class PrepareExamThirdItemClickListener implements AdapterView.OnItemClickListener  {

    public final PrepareExamFragment fragment;

    public PrepareExamThirdItemClickListener(PrepareExamFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Reads thirdPageQuestions, which LoadPrepareExamTask fills from fetchPreExamList(3);
        // position indexes that list directly.
        PrepareExamFragment.openExamDetail(
                fragment,
                fragment.thirdPageQuestions.get(position).preTitle,
                fragment.thirdPageQuestions.get(position).preId);
    }
}

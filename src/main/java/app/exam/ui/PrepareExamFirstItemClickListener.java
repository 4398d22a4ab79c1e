/*
 * Opens the exam detail for the tapped row on the first prepare-exam page. It passes the fragment
 * together with that row's preTitle and preId to the static PrepareExamFragment.openExamDetail.
 * The second- and third-page listeners do the same over their own lists.
 */
package app.exam.ui;

import android.view.View;
import android.widget.AdapterView;

import com.melvetro.politics.activity.fragment.PrepareExamFragment;

public final class PrepareExamFirstItemClickListener implements AdapterView.OnItemClickListener  {

    public final PrepareExamFragment fragment;

    public PrepareExamFirstItemClickListener(PrepareExamFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Reads firstPageQuestions, which LoadPrepareExamTask fills from fetchPreExamList(1);
        // position indexes that list directly.
        PrepareExamFragment.openExamDetail(
                fragment,
                fragment.firstPageQuestions.get(position).preTitle,
                fragment.firstPageQuestions.get(position).preId);
    }
}

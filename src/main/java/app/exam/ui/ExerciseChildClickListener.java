/*
 * Reacts to a tap on a sub-chapter row. After the login check it resolves the sub-chapter through
 * the group's chapterId, records the choice on the fragment and opens one of two ChooseTypeDialog
 * variants. Unlocked sub-chapters get the question-type dialog wired to AnswerSheetClickListener;
 * locked ones get the VIP prompt wired to VipPayClickListener.
 */
package app.exam.ui;

import android.view.View;
import android.widget.ExpandableListView;

import app.dialog.ChooseTypeDialog;
import app.exam.api.ExerciseRecord;
import app.exam.api.TopChapter;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.fragment.ExerciseFragment;

import java.util.ArrayList;
import java.util.HashMap;

public final class ExerciseChildClickListener implements ExpandableListView.OnChildClickListener {

    public final ExerciseFragment fragment;
    public final HashMap subChapters;
    public final ArrayList chapters;

    public ExerciseChildClickListener(ExerciseFragment fragment, HashMap subChapters, ArrayList chapters) {
        this.fragment = fragment;
        this.subChapters = subChapters;
        this.chapters = chapters;
    }

    @Override
    public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        if (!fragment.isLoggedIn()) {
            fragment.openLogin();
            // Returning true consumes the click in every branch, so the list does no default
            // handling.
            return true;
        }
        if (subChapters == null) {
            return true;
        }
        String chapterId = ((TopChapter) chapters.get(groupPosition)).chapterId;
        // Children are looked up by the group's chapterId, not by group index; the map holds one
        // list per chapter, possibly empty.
        ExerciseRecord subChapter = (ExerciseRecord) ((ArrayList) subChapters.get(chapterId)).get(childPosition);
        // Saved before either dialog is shown; LoadChapterListTask reads both to re-expand the
        // group and scroll to this row after a reload.
        fragment.chapterId = chapterId;
        fragment.subChapterKey = subChapter.recordKey;
        // Only attemptCount 1 counts as unlocked; -1 (field absent) and any other value lead to
        // the VIP prompt.
        if (subChapter.attemptCount != 1) {
            ChooseTypeDialog dialog = new ChooseTypeDialog(fragment.activity,
                    new VipPayClickListener(fragment),
                    "此为付费功能，开通VIP后即可解锁全部习题及解析",
                    "我知道了", "立即开通");
            // Dialogs are stored in fragment.dialog so the button listeners can dismiss them.
            fragment.dialog = dialog;
            dialog.multipleTextColor = R.color.yellow_accent;
            dialog.setCancelable(true);
            fragment.dialog.show();
        } else {
            fragment.dialog = new ChooseTypeDialog(fragment.activity,
                    new AnswerSheetClickListener(fragment, subChapter),
                    "请选择习题类型",
                    "单选题", "多选题");
            fragment.dialog.setCancelable(true);
            fragment.dialog.show();
        }
        return true;
    }
}

/*
 * Handles taps on a mock-exam set in the expandable chapter list. For VIP users it records the
 * chosen chapter and question keys on ExamMockActivity and launches ExamMockQuestionActivity with
 * extras describing the set. Other users get an upgrade dialog instead.
 */
package app.task;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import app.config.ConfigManager;
import app.config.UserSettings;
import app.dialog.ChooseTypeDialog;
import app.exam.api.ChapterGroup;
import app.exam.api.ChapterQuestion;
import app.session.UserManager;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.ExamMockActivity;
import com.melvetro.politics.activity.ExamMockQuestionActivity;

import java.util.ArrayList;
import java.util.Objects;

public final class ExamMockChildClickListener implements ExpandableListView.OnChildClickListener {
    public final ExamMockActivity activity;
    /**
     * Group positions index this list directly, so it must hold ChapterGroup objects in the same
     * order the list shows its groups.
     */
    public final ArrayList groups;

    public ExamMockChildClickListener(ExamMockActivity activity, ArrayList groups) {
        this.activity = activity;
        this.groups = groups;
    }

    @Override
    public final boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
        if (UserManager.getInstance().getUserInfo().isVip()) {
            ChapterGroup chapterGroup = (ChapterGroup) this.groups.get(groupPosition);
            // A child is found through the group's chapterKey in the activity's map, then by
            // childPosition within that chapter's list.
            ChapterQuestion chapterQuestion = this.activity.questionsByChapter.get(chapterGroup.chapterKey).get(childPosition);
            this.activity.selectedChapterKey = ((ChapterGroup) this.groups.get(groupPosition)).chapterKey;
            this.activity.selectedQuestionKey = chapterQuestion.questionKey;
            Intent intent = new Intent();
            intent.setClass(this.activity, ExamMockQuestionActivity.class);
            intent.putExtra("kind", "exam");
            UserSettings userSettings = ConfigManager.getInstance().copyConfig();
            // Mode 2 is chosen when the set is already done (userDone 1) or the settings' examMode
            // is 1. Otherwise the mode is 0. For example, userDone 0 with examMode 1 still gives
            // mode 2.
            if (this.activity.questionsByChapter.get(((ChapterGroup) this.groups.get(groupPosition)).chapterKey).get(childPosition).userDone != 1 && userSettings.examMode != 1) {
                intent.putExtra("mode", 0);
            } else {
                intent.putExtra("mode", 2);
            }
            intent.putExtra("answer_type", 2);
            intent.putExtra("question_card_type", 1);
            intent.putExtra("unit", 1);
            intent.putExtra("title", this.activity.questionsByChapter.get(((ChapterGroup) this.groups.get(groupPosition)).chapterKey).get(childPosition).questionTitle);
            intent.putExtra("year", this.activity.questionsByChapter.get(((ChapterGroup) this.groups.get(groupPosition)).chapterKey).get(childPosition).examYear);
            this.activity.startActivity(intent);
        } else {
            ExamMockActivity examMockActivity3 = this.activity;
            int i12 = ExamMockActivity.DEFAULT_TAB;
            Objects.requireNonNull(examMockActivity3);
            // The dialog is kept in the activity's vipDialog field, and its button clicks go to
            // ExamMockVipClickListener.
            examMockActivity3.vipDialog = new ChooseTypeDialog(examMockActivity3, new ExamMockVipClickListener(examMockActivity3), "此为付费模块，开通VIP后即可解锁冲刺卷模块", "我知道了", "立即开通");
            examMockActivity3.vipDialog.multipleTextColor = R.color.yellow_accent;
            examMockActivity3.vipDialog.setCancelable(true);
            examMockActivity3.vipDialog.show();
        }
        // Returning true marks the click as handled in both branches.
        return true;
    }
}

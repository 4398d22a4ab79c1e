/*
 * Handles taps on the exam-point category list. Categories with no questions ignore the tap; the
 * others open the point screen, either directly at position 0 or after asking whether to resume.
 * The resume index comes from the chapter-key map returned by ConfigManager.loadPointCategories(),
 * and a missing entry or 0 means start from the beginning with no dialog. When a saved index
 * exists, a ChooseTypeDialog is stored in activity.dialog so the button handler can dismiss it
 * through that field.
 */
package app.task;

import android.view.View;
import android.widget.AdapterView;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.ExamPointCateActivity;

import app.dialog.ChooseTypeDialog;

import app.config.ConfigManager;

public final class CateItemClickListener implements AdapterView.OnItemClickListener {
    public final ExamPointCateActivity activity;

    public CateItemClickListener(final ExamPointCateActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(
            final AdapterView<?> parent,
            final View view,
            final int position,
            final long id) {
        // position indexes activity.categories directly, so the list's rows must line up one to
        // one with that list.
        if (activity.categories.get(position).questionCount > 0) {
            // 读取上次学习位置
            final ConfigManager configManager = ConfigManager.getInstance();
            final Integer last = configManager.loadPointCategories().pointCategories.get(activity.categories.get(position).chapterKey);
            // Unboxes the saved index, treating null as 0. For example, a stored 7 opens the
            // dialog offering to resume at 7, while no entry skips the dialog and starts at 0.
            final int next = null != last ? last : 0;

            if (0 != next) {
                activity.dialog = new ChooseTypeDialog(activity, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The clicked button is told apart by its view id, matched against the
                        // multiple and single ids from the dialog's layout.
                        int id = v.getId();
                        // One button resumes at next and the other starts at 0. The category is
                        // read by position at click time, and the dialog closes after any click.
                        if (id == R.id.multiple) {
                            // 跳转到典型知识点界面
                            ExamPointCateActivity.startPointActivity(
                                    activity,
                                    activity.categories.get(position).chapterKey,
                                    activity.categories.get(position).chapterName,
                                    next);
                        } else if (id == R.id.single) {
                            // 跳转到典型知识点界面
                            ExamPointCateActivity.startPointActivity(
                                    activity,
                                    activity.categories.get(position).chapterKey,
                                    activity.categories.get(position).chapterName,
                                    0);
                        }
                        activity.dialog.dismiss();
                    }
                },
                        "是否继续上次位置开始学习",
                        "重新开始",
                        "继续学习");
                // The dialog is only shown here; opening the point screen waits until a button is
                // pressed.
                activity.dialog.show();
            } else {
                // 跳转到典型知识点界面
                ExamPointCateActivity.startPointActivity(
                        activity,
                        activity.categories.get(position).chapterKey,
                        activity.categories.get(position).chapterName,
                        0);
            }
        }
    }
}

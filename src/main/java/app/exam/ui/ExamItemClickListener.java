package app.exam.ui;

import android.view.View;
import android.widget.AdapterView;

import app.dialog.QuestionTypeDialog;
import app.exam.api.ChapterQuestion;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.fragment.ExamFragment;

import java.util.ArrayList;

/**
 * Handles an exam item click: asks the user to log in if needed, otherwise shows a dialog
 * to choose objective or subjective questions for the clicked exam.
 */
public final class ExamItemClickListener implements AdapterView.OnItemClickListener {

    public final ExamFragment fragment;
    public final ArrayList items;

    public ExamItemClickListener(ExamFragment fragment, ArrayList items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Logged-out users are sent to login and no dialog is created.
        if (!fragment.isLoggedIn()) {
            fragment.openLogin();
            return;
        }
        ChapterQuestion item = (ChapterQuestion) items.get(position);
        QuestionTypeDialog dialog = new QuestionTypeDialog(fragment.activity, new ExamDialogClickListener(fragment, item));
        // Stored on the fragment so ExamDialogClickListener can dismiss it once a choice is made.
        fragment.infoPopup = dialog;
        dialog.leftIcon  = R.drawable.type_keguan;
        dialog.rightIcon = R.drawable.type_zhuguan;
        // Left is the objective choice and right the subjective one, matching the left and right
        // branches in ExamDialogClickListener.
        dialog.leftText  = "客观题";
        dialog.rightText = "主观题";
        dialog.setCancelable(true);
        fragment.infoPopup.show();
    }
}

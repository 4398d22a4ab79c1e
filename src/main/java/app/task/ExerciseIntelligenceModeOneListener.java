/*
 * Click handler that checks the current user's vipLevel before opening the question screen in mode
 * 1.
 */
package app.task;

import android.view.View;

import app.session.UserInfo;
import app.session.UserManager;
import com.melvetro.politics.activity.ExerciseIntelligenceActivity;

public final class ExerciseIntelligenceModeOneListener implements View.OnClickListener {
    public final ExerciseIntelligenceActivity activity;

    public ExerciseIntelligenceModeOneListener(ExerciseIntelligenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        // Level 1 is the value AvatarUploadTask stores for a user with no VIP entries. It gets the
        // VIP dialog, and every other level goes straight to the questions.
        if (userInfo.vipLevel == 1) {
            ExerciseIntelligenceActivity.showVipDialog(activity);
        } else {
            ExerciseIntelligenceActivity.startQuestionActivity(activity, 1);
        }
    }
}

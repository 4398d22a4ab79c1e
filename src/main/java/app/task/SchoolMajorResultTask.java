/*
 * Saves the picked major into the user's profile, then closes the activity with RESULT_OK once the
 * update succeeds.
 */
package app.task;

import android.app.Activity;

import app.model2.Major;
import app.session.UserInfo;
import app.session.UserManager;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.SchoolMajorResultActivity;

public final class SchoolMajorResultTask implements Runnable {
    public final SchoolMajorResultActivity activity;
    public final Major major;

    public SchoolMajorResultTask(SchoolMajorResultActivity schoolMajorResultActivity, Major major) {
        this.activity = schoolMajorResultActivity;
        this.major = major;
    }

    @Override
    public final void run() {
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        int type = this.activity.type;
        // Types 1 and 2 fill the undergraduate fields, and 3 and 4 fill the postgraduate ones. Any
        // other type changes no field but still sends the update.
        if (type == 1 || type == 2) {
            userInfo.privateInfo.undergraduateMajorId = this.major.majorId;
            userInfo.privateInfo.undergraduateMajor = this.major.title;
        } else if (type == 3 || type == 4) {
            userInfo.privateInfo.postgraduateMajorId = this.major.majorId;
            userInfo.privateInfo.postgraduateMajor = this.major.title;
        }
        // On failure a toast appears and the activity stays open.
        if (!UserManager.getInstance().updateUserInfo(userInfo).isSuccess()) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    SchoolMajorResultTask.this.activity.showLongToastRes(R.string.loading_data_error);
                }
            });
            return;
        }
        // The result is set before finish so the caller receives RESULT_OK.
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
    }
}

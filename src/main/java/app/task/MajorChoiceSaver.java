/*
 * Saves the major picked on SchoolMajorSearchResultActivity into the user's profile and closes the
 * screen when the server accepts it. The activity's type decides the target: 1 or 2 sets the
 * undergraduate major, and 3 or 4 sets the postgraduate one. Any other type changes no field, but
 * the profile is still sent.
 */
package app.task;

import android.app.Activity;

import app.model2.Major;
import app.session.UserInfo;
import app.session.UserManager;
import com.melvetro.politics.R;
import com.melvetro.politics.activity.SchoolMajorSearchResultActivity;

public final class MajorChoiceSaver implements Runnable {

    public MajorChoiceSaver(SchoolMajorSearchResultActivity activity, Major choice) {
        this.activity = activity;
        this.choice = choice;
    }

    public final SchoolMajorSearchResultActivity activity;

    public final Major choice;

    @Override
    public final void run() {
        UserManager um = UserManager.getInstance();
        final UserInfo user = um.getUserInfo();
        if(activity.type == 1
                || activity.type == 2){
            user.privateInfo.undergraduateMajorId = choice.majorId;
            user.privateInfo.undergraduateMajor = choice.title;
        }else if(activity.type == 3
                || activity.type == 4){
            user.privateInfo.postgraduateMajorId = choice.majorId;
            user.privateInfo.postgraduateMajor = choice.title;
        }
        // The whole user info object is sent back. On failure a toast is shown on the UI thread
        // and the screen stays open. On success RESULT_OK is set for the caller and the activity
        // finishes.
        if (!um.updateUserInfo(user).isSuccess()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.showLongToastRes(R.string.default_fail_data_error_tips);
                }
            });
        }else {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}

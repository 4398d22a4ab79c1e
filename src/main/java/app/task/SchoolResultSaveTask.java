package app.task;

import android.app.Activity;

import app.model2.SchoolItem;
import app.session.UserInfo;
import app.session.UserManager;
import com.melvetro.politics.R;
import com.melvetro.politics.activity.SchoolResultActivity;

/**
 * Runs on a worker thread. It stores the picked school as undergraduate (type 1) or postgraduate
 * (type 2), then saves the profile to the server.
 */
public final class SchoolResultSaveTask implements Runnable {
    public final SchoolResultActivity activity;
    public final SchoolItem item;

    @Override
    public final void run() {
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        int type = activity.type;
        // Any other type leaves the profile unchanged but still sends the update.
        if (type == 1) {
            userInfo.privateInfo.undergraduateSchoolId = item.id;
            userInfo.privateInfo.undergraduateSchool = item.name;
        } else if (type == 2) {
            userInfo.privateInfo.postgraduateSchoolId = item.id;
            userInfo.privateInfo.postgraduateSchool = item.name;
        }
        if (!UserManager.getInstance().updateUserInfo(userInfo).isSuccess()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    activity.showLongToastRes(R.string.toast_server_error);
                }
            });
        } else {
            // On success the activity closes and reports RESULT_OK to its caller.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    public SchoolResultSaveTask(SchoolResultActivity activity, SchoolItem item) {
        this.activity = activity;
        this.item = item;
    }
}

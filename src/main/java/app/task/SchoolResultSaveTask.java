package app.task;

import android.app.Activity;

import app.model2.SchoolItem;
import app.session.UserInfo;
import app.session.UserManager;
import com.melvetro.politics.R;
import com.melvetro.politics.activity.base.BaseMitiCompatActivity;

/**
 * Runs on a worker thread. It stores the picked school as undergraduate (type 1) or postgraduate
 * (type 2), then saves the profile to the server. Used by the school list and the school search
 * result screens.
 */
public final class SchoolResultSaveTask implements Runnable {
    public final BaseMitiCompatActivity activity;
    public final int type;
    public final SchoolItem item;

    @Override
    public final void run() {
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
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

    public SchoolResultSaveTask(BaseMitiCompatActivity activity, int type, SchoolItem item) {
        this.activity = activity;
        this.type = type;
        this.item = item;
    }
}

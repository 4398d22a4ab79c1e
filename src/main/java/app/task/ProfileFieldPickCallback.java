package app.task;

import android.view.View;

import app.option.OptionItem;
import app.picker.OptionPicker;
import app.session.UserInfo;
import app.session.UserManager;

import com.melvetro.politics.activity.MyAccountActivity;

/**
 * Exam-year picker of the account screen: saves the picked "YYYY-12" as the postgraduate year.
 * The copy of the profile is sent by UpdateUserInfoTask, which refreshes the screen.
 */
public final class ProfileFieldPickCallback implements OptionPicker.Callback {
    public final MyAccountActivity activity;

    public ProfileFieldPickCallback(MyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean callBack(View resultView, Object item1, Object item2, Object item3, Object item4, Object item5) {
        OptionItem item = (OptionItem) item1;
        UserInfo info = UserManager.getInstance().getUserInfo();
        info.privateInfo.postgraduateYear = item.text;
        new Thread(new UpdateUserInfoTask(activity, info)).start();
        return false;
    }
}

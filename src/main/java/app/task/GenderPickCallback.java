/*
 * Callback of the gender OptionPicker. It reads the picked OptionItem from the first slot, writes
 * sex into the profile held by UserManager and starts UpdateUserInfoTask on a new thread.
 */
package app.task;

import android.view.View;

import app.option.OptionItem;
import app.picker.OptionPicker;
import app.session.UserInfo;
import app.session.UserManager;

import com.melvetro.politics.activity.MyAccountActivity;

/**
 * Gender picker of the account screen: "男性" saves sex 1, "女性" sex 2.
 * The copy of the profile is sent by UpdateUserInfoTask, which refreshes the screen.
 */
public final class GenderPickCallback implements OptionPicker.Callback {
    public final MyAccountActivity activity;

    public GenderPickCallback(MyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean callBack(View resultView, Object item1, Object item2, Object item3, Object item4, Object item5) {
        OptionItem item = (OptionItem) item1;
        // The profile is changed in place before the request is sent, and it is dereferenced
        // without a null check, so a logged-in profile is required.
        UserInfo info = UserManager.getInstance().getUserInfo();
        // Any text other than "女性" gives 1.
        info.privateInfo.sex = "女性".equals(item.text) ? 2 : 1;
        new Thread(new UpdateUserInfoTask(activity, info)).start();
        return false;
    }
}

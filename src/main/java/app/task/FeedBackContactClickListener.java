/*
 * Click handler that takes the QQ group number from the logged-in user's profile and hands it to
 * ShareUtil.joinGroup. It falls back to a fixed number when there is no profile or its qqGroup is
 * null or empty.
 */
package app.task;

import android.view.View;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.FeedBackDetailActivity;

import app.session.UserInfo;
import app.session.UserManager;
import util.ShareUtil;

/**
 * "联系我们" on a feedback: opens the support QQ group (the user's group number, or the fixed
 * fallback the other QQ-group buttons use).
 */
public final class FeedBackContactClickListener implements View.OnClickListener {
    public final FeedBackDetailActivity activity;

    public FeedBackContactClickListener(FeedBackDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        UserInfo info = UserManager.getInstance().getUserInfo();
        String groupNumber = info != null && info.qqGroup != null && !"".equals(info.qqGroup) ? info.qqGroup : "1234567890";
        // A false return from joinGroup is the only failure signal handled; it shows the
        // joinqq_error toast.
        if (!ShareUtil.joinGroup(activity, groupNumber)) {
            activity.showLongToastRes(R.string.joinqq_error);
        }
    }
}

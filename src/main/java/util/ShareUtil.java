/*
 * Two static helpers for an activity. One sets the window's status bar colour. The other sends a
 * VIEW intent for a QQ group card and turns the missing-handler exception into false.
 */
package util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Status bar colouring and the QQ group link.
 */
public final class ShareUtil {
    /** Gives a new screen its status bar colour. */
    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    /** Opens QQ on the group's card; false when QQ is not installed. */
    public static boolean joinGroup(Activity activity, String groupNumber) {
        try {
            // The group number is added to the end of the URI unchanged, so "uin" holds exactly
            // the text passed in. StartTest relies on this when it checks that the started
            // intent's data ends with "uin=" plus the seeded group.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "mqqapi://card/show_pslcard?src_type=internal&version=1&card_type=group&uin=" + groupNumber)));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}

/*
 * Shared base for the job tests. Before each test it starts a fresh BackendServer on port 8765,
 * signs the app out, resets the click guard and grants storage permissions. The helpers sign users
 * in as the app does, open the tab screen on a given tab, follow started activities, read screen
 * texts, and search server.received for requests by path. Every helper that triggers app work ends
 * with settle, so assertions see finished loads.
 */
package com.melvetro.politics;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.session.UserManager;
import com.dorvavan.ui.widget.RefreshLayoutListView;
import com.melvetro.politics.activity.ExamActivity;
import server.BackendServer;
import server.Request;
import util.FileUtil;

/** Base of the job tests: the backend stand-in on the app's port, a signed-out app and the storage permissions. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(8765);
        server.log = false;
        UserManager.getInstance().clearLogin();
        // The fast-click guard's last tap outlives a test, and each test's clock starts anew, as a new process has none.
        FileUtil.lastClickTime = Long.MIN_VALUE / 2;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Signs in a new user as a phone login does. */
    protected BackendServer.Session login(String mobile) throws Exception {
        BackendServer.Session session = server.createUser(mobile);
        signIn(session.uid);
        return session;
    }

    /** Signs in the stand-in's user uid: the profile, then the account, which tells the listeners. */
    protected void signIn(String uid) throws Exception {
        UserManager manager = UserManager.getInstance();
        String data = server.userJson(uid).toString();
        manager.saveUserInfo(manager.parseUserInfo(data));
        manager.saveAccount(manager.parseAccount(data));
        // Settling lets the background loads started by the account listeners finish before the
        // test goes on.
        settle();
    }

    /** The tab screen, as the launcher opens it, on tab index (0 真题 … 4 我的). */
    protected ExamActivity tabs(int index) throws Exception {
        ExamActivity tabs = Robolectric.buildActivity(ExamActivity.class).setup().get();
        settle();
        // Tab 0 is already shown on launch, so it needs no click.
        if (index > 0) {
            tabs.findViewById(ExamActivity.TAB_IDS[index]).performClick();
            settle();
        }
        return tabs;
    }

    /** Asks list for its next page while the stand-in has ended uid's session, so the load fails; the session is back after. */
    protected void loadMoreWithSessionEnded(String uid, RefreshLayoutListView list) throws Exception {
        // server.expire ends the session by changing the stored expires. Writing the saved value
        // back afterwards revives the same session, so later requests in the test succeed again.
        String expires = server.store.users.get(uid).expires;
        server.expire(uid);
        list.loadMore();
        settle();
        server.store.users.get(uid).expires = expires;
    }

    protected static void settle() throws InterruptedException {
        AppStart.settle();
    }

    /** Opens the screen that from started last, as the system would, and lets it load. */
    protected static <T extends Activity> T open(Activity from) throws Exception {
        // The cast is unchecked. Asking for the wrong activity type fails with a
        // ClassCastException where the caller assigns the result.
        @SuppressWarnings("unchecked")
        T next = (T) AppStart.open(from);
        return next;
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    protected static List<String> texts(View root) {
        return AppStart.texts(root, new ArrayList<String>());
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The last request the stand-in served on path (e.g. "/api/v2/add_note"). */
    protected Request last(String path) {
        Request found = null;
        for (Request r : server.received) {
            // The loop does not stop at the first match, so found ends as the latest request to
            // that path in arrival order.
            if (r.path.equals(path)) found = r;
        }
        assertNotNull("no request to " + path, found);
        return found;
    }

    /**
     * This counts requests to exactly this path. Unlike last, it returns 0 instead of failing when
     * there are none.
     */
    protected int count(String path) {
        int n = 0;
        for (Request r : server.received) {
            if (r.path.equals(path)) n++;
        }
        return n;
    }
}

/*
 * Adds helpers for the study tests on top of JobTest: setting a user's VIP state, raw HTTP calls
 * to the local server, and opening the screen that another screen started. It also taps rows,
 * dialogs and views, reads texts and toasts, and lets the main looper run. Taps on activities wait
 * with settle. Taps on dialogs and list rows only idle the main looper for 100 ms.
 */
package com.melvetro.politics.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.List;

import app.session.UserManager;
import com.melvetro.politics.JobTest;
import server.BackendServer;

/** Helpers of the study job tests: VIP, lists, dialogs and toasts. */
abstract class StudyJobTest extends JobTest {

    /** Makes the signed-in user VIP at the stand-in; the app takes it up with its own profile refresh. */
    protected void vip(BackendServer.Session session) {
        // The server change alone leaves the app's cached user as it was, so refreshUserInfo must
        // follow for the app to see the VIP state.
        server.setVip(session.uid, "1", "2030-12-31");
        UserManager.getInstance().refreshUserInfo();
    }

    /** Calls the stand-in as another client would (the token is not checked there). */
    protected void call(BackendServer.Session session, String pathAndQuery) throws Exception {
        // uid and expires are added with "&", so pathAndQuery must already hold a "?" query.
        // Reading every byte lets the request finish before the call returns, and the stream is
        // closed even if reading fails.
        try (InputStream in = new URL("http://127.0.0.1:8765" + pathAndQuery + "&uid=" + session.uid
                + "&expires=" + session.expires).openStream()) {
            in.readAllBytes();
        }
    }

    /** The screen that from started last, with its controller for pause, resume and destroy. */
    protected static <T extends Activity> ActivityController<T> launch(Activity from) throws Exception {
        // The started intent is removed here, so a later next() on the same activity will not
        // return it again.
        Intent intent = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup takes the screen through create, start and resume before the controller is
        // returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        settle();
        return controller;
    }

    protected static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** The class name of the screen that from started last. */
    protected static String started(Activity from) {
        return next(from).getComponent().getClassName();
    }

    protected static String text(TextView view) {
        return view.getText().toString();
    }

    protected static List<String> texts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    protected static void layout() {
        // Runs whatever the main looper has due within the next 100 ms, such as layout passes and
        // posted clicks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Taps the row at position as a finger would: the list's own item click on the row's view. */
    protected static void tapRow(AbsListView list, int position) {
        layout();
        // getChildAt counts only laid-out rows from the first visible position. A row without a
        // view is scrolled to with setSelection, and layout is run again before it is looked up.
        if (list.getChildAt(position - list.getFirstVisiblePosition()) == null) {
            list.setSelection(position);
            layout();
        }
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertNotNull("no row " + position, row);
        // The click goes through the list's own item-click path, with the adapter's id for that
        // position, as a real tap would.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        layout();
    }

    protected static void tapChild(ExpandableListView list, int group, int child) {
        // The group must be expanded first, or the child has no flat position in the list.
        list.expandGroup(group);
        tapRow(list, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)));
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static void tap(Dialog dialog, int id) {
        // Dialog taps wait only on the looper, not on settle.
        dialog.findViewById(id).performClick();
        layout();
    }

    protected static void tap(Activity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        settle();
    }

    protected static String toast() {
        // The latest toast may come from an earlier step if the tap showed none, so callers check
        // it right after the action.
        return ShadowToast.getTextOfLatestToast();
    }
}

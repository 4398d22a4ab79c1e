/*
 * Drives one scripted run of the app under Robolectric and prints what each screen shows. The
 * backend port is read from the app's own config.properties so the server listens where the app
 * sends requests. StartActivity is launched, the privacy dialog accepted, the started intent
 * followed into the next activity, and then StartActivity is launched again. settle, open and
 * texts are static so JobTest and StartTest can reuse them. Any step that starts background work
 * must be followed by settle before the screen is read.
 */
package com.melvetro.politics;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import com.melvetro.politics.activity.StartActivity;

import server.BackendServer;

/**
 * The start command's host (mvn test -Dtest=AppStart): starts the backend stand-in, grants the
 * permissions a user would, launches the launcher activity and prints the texts of each screen it
 * reaches, saving a PNG of it under target/start/. The user taps 同意 on the privacy dialog; then
 * the app is started a second time.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Properties config = new Properties();
        config.load(new FileInputStream("src/main/assets/config/config.properties"));
        BackendServer server = BackendServer.start(Integer.parseInt(config.getProperty("baseurl").replaceAll(".*:", "")));
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
            settle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Once the first start has settled, the privacy dialog is the latest dialog. Tapping
            // tips_agree starts the next activity, which open then follows.
            show("1-privacy", dialog.getWindow().getDecorView());
            dialog.findViewById(R.id.tips_agree).performClick();
            settle();
            show("2-tabs", open(start).getWindow().getDecorView());

            // With consent saved by the first run, the second launch goes on to the tabs without a
            // dialog.
            start = Robolectric.buildActivity(StartActivity.class).setup().get();
            settle();
            show("3-second-start", open(start).getWindow().getDecorView());
        } finally {
            // Stopping in finally frees the port even when a step throws, so the next test class
            // can bind to it.
            server.stop();
        }
    }

    /** Opens the screen the activity started, as the system would, and lets it load. */
    static Activity open(Activity from) throws Exception {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // screen can be opened only once. Passing the intent on lets the new activity see its
        // extras.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity next = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        settle();
        return next;
    }

    /** Runs the main looper through delays while the app's background requests finish. */
    static void settle() throws InterruptedException {
        // 20 rounds give 4 s of looper time and about 1 s of real time. That is long enough for
        // requests on other threads to finish and post their results back to the main thread.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
    }

    static void show(String name, View root) throws Exception {
        System.out.println("== " + name);
        print(root);
        // Views that were never laid out have zero size, and createBitmap rejects a zero width or
        // height. The 1-pixel minimum keeps capture from failing.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start/" + name + ".png");
        // This creates target/start the first time a screen is saved.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(" + file + ")");
    }

    static void print(View root) {
        for (String text : texts(root, new ArrayList<String>())) {
            System.out.println(text);
        }
    }

    /** The texts of the shown TextViews under view, in layout order. */
    static List<String> texts(View view, List<String> out) {
        // Invisible and gone views are skipped together with their whole subtree, and empty
        // TextViews are left out. The walk is depth-first, parent before children, which gives
        // layout order.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts(((ViewGroup) view).getChildAt(i), out);
                }
            }
        }
        return out;
    }
}

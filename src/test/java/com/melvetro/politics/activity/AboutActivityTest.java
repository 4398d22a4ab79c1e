/*
 * Checks AboutActivity's title and version texts. Then, for three rows, it checks that a click
 * starts WebViewActivity with the expected "url" extra and that the page built from that intent
 * loads exactly that URL. The views here are found by raw integer ids, so the test only holds
 * while the generated resource ids keep these values.
 */
package com.melvetro.politics.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.melvetro.politics.R;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    @Test
    public void showsTitleAndVersionAndOpensEachPage() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("关于蜜题", ((TextView) activity.findViewById(2131296958)).getText().toString());
        assertEquals("1.0.0", ((TextView) activity.findViewById(2131297010)).getText().toString());

        // rows[i] pairs with urls[i]: clicking row i must lead to URL i.
        int[] rows = {2131297004, 2131296757, 2131296565};
        String[] urls = {"http://www.site.example/mt/user_agreement.html",
                "http://m.site.example/mt/zz_agreement.html", "http://m.site.example/mt/guide.html"};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(urls[i], intent.getStringExtra("url"));

            // The page is built from the recorded intent, so it receives the same "url" extra the
            // click put there.
            WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
            assertEquals(urls[i], shadowOf((WebView) page.findViewById(R.id.webview_item)).getLastLoadedUrl());
        }
    }
}

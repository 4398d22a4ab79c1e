/*
 * Passes each page title reported by the WebView to the activity's setupTitleBar, posted through
 * runOnUiThread.
 */
package app.task;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.melvetro.politics.activity.WebViewActivity;

public final class WebChromeTitleListener extends WebChromeClient {
    public final WebViewActivity activity;

    @Override
    public final void onReceivedTitle(WebView view, final String title) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                activity.setupTitleBar(title);
            }
        });
    }

    public WebChromeTitleListener(WebViewActivity activity) {
        super();
        this.activity = activity;
    }
}

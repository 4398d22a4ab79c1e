/*
 * Opens the address passed in the intent extra "url" in a WebView with JavaScript enabled.
 * DefaultWebViewClient handles page loading, and WebChromeTitleListener is given this activity.
 */
package com.melvetro.politics.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.base.BaseMitiCompatActivity;

import app.task.DefaultWebViewClient;
import app.task.WebChromeTitleListener;

public class WebViewActivity extends BaseMitiCompatActivity {
    public String url;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        // Kept in a field; a missing extra leaves it null.
        url = getIntent().getStringExtra("url");
        // The title starts blank.
        setupTitleBar("");

        WebView webView = findViewById(R.id.webview_item);
        //让WebView支持Js
        webView.getSettings().setJavaScriptEnabled(true);
        //WebView加载网页
        webView.setWebViewClient(new DefaultWebViewClient());
        //WebChromeClient是辅助WebView处理Javascript的对话框,网站图标,网站标题,加载进度等
        webView.setWebChromeClient(new WebChromeTitleListener(this));
        webView.loadUrl(url);
    }
}

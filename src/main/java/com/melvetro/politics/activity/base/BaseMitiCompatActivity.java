/*
 * Base compat activity extended by both answer sheet screens. It gives them theme selection from
 * the display setting, a title bar, a web link opener and analytics reporting. onCreate applies
 * the same rule as BaseMitiActivity: setting 2 forces night, setting 3 chooses by the hour within
 * a day window. A needed change calls switchToNightMode or switchToDayMode, which recreate the
 * activity. nightModeChanged records whether a switch was requested on this pass, and the status
 * bar is coloured only when none was. onResume reports to analytics and caches the screen size in
 * the session store.
 */
package com.melvetro.politics.activity.base;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.WebViewActivity;
import com.dorvavan.ui.BaseCompatActivity;
import com.umeng.analytics.MobclickAgent;

import app.config.ConfigManager;
import app.config.UserSettings;
import store.SessionStore;
import util.ShareUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class BaseMitiCompatActivity extends BaseCompatActivity {
    /**
     * True after an onCreate that requested a theme switch, false after one that kept the theme.
     * Being public, it lets subclasses see that the screen is about to be rebuilt.
     */
    public boolean nightModeChanged = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean ifGo = false;
        int currentNightMode = AppCompatDelegate.getDefaultNightMode();
        UserSettings userSettings = ConfigManager.getInstance().copyConfig();
        if (2 == userSettings.displayMode) {
            if (currentNightMode != AppCompatDelegate.MODE_NIGHT_YES) {
                ifGo = true;
                switchToNightMode();
            }
        } else if (3 == userSettings.displayMode) {
            Date nowDate = new Date();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            int startTime = 8;
            int endTime = 22;
            int nowTime = Integer.valueOf(simpleDateFormat.format(nowDate));
            String displayTime = userSettings.displayTime;
            // displayTime must be non-null. "9-21" gives day for hours 9 to 20. If the second part
            // fails to parse, the default end stays, so "9-x" keeps start 9 with end 22.
            String[] displayTimeArr = displayTime.split("-");
            try {
                if (displayTimeArr.length == 2) {
                    startTime = Integer.valueOf(displayTimeArr[0]);
                    endTime = Integer.valueOf(displayTimeArr[1]);
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
            // The end hour is exclusive, so at exactly the end hour night mode applies.
            if (nowTime >= startTime && nowTime < endTime) {
                if (currentNightMode != AppCompatDelegate.MODE_NIGHT_NO) {
                    ifGo = true;
                    switchToDayMode();
                }
            } else {
                if (currentNightMode != AppCompatDelegate.MODE_NIGHT_YES) {
                    ifGo = true;
                    switchToNightMode();
                }
            }
        }

        // Only a pass that requested no switch colours the status bar: night colour under setting
        // 2, or under setting 3 while night is active, otherwise white.
        if (!ifGo) {
            nightModeChanged = false;
            int color = Color.WHITE;
            int displayMode = ConfigManager.getInstance().copyConfig().displayMode;
            if (3 == displayMode) {
                if (AppCompatDelegate.MODE_NIGHT_YES == AppCompatDelegate.getDefaultNightMode())
                    color = this.getResources().getColor(R.color.title_bar_night);
            } else if (2 == displayMode) {
                color = this.getResources().getColor(R.color.title_bar_night);
            }
            ShareUtil.setStatusBarColor(this, color);
        } else {
            nightModeChanged = true;
        }
    }

    /**
     * 切换成夜间模式
     */
    public final void switchToNightMode() {
        // setDefaultNightMode applies to the whole app, and recreate rebuilds this screen so it is
        // drawn in the new theme; any failure is only printed.
        try {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            this.recreate();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换为日间模式
     */
    public final void switchToDayMode() {
        try {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            this.recreate();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing in this class; a subclass override supplies the behaviour.
     */
    public void onDataRefresh() {
    }

    /**
     * 打开一个网页链接
     *
     * @param url 链接
     */
    public final void openWebView(String url) {
        // Opens the in-app web view screen with the link in the "url" extra, the same way type 1
        // banners do in BaseFragment.
        Intent intent = new Intent();
        intent.setClass(this, WebViewActivity.class);
        intent.putExtra("url", url);
        this.startActivity(intent);
    }

    /**
     * 设置一个标题栏
     *
     * @param title 标题栏内容
     */
    public void setupTitleBar(String title) {
        // Does nothing on layouts without a header bar. When one is present, its back container
        // and title_name view must exist, and back taps go through onBackClick so that subclasses
        // can replace the action.
        RelativeLayout titleBar = this.findViewById(R.id.headerbar);
        if (titleBar != null) {
            ((LinearLayout) this.findViewById(R.id.title_bar_back_container)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    BaseMitiCompatActivity.this.onBackClick();
                }
            });
            TextView titleBox = this.findViewById(R.id.title_name);
            titleBox.setText(title);
        }
    }

    /**
     * The default back action just closes the screen.
     */
    public void onBackClick() {
        this.finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Unlike BaseMitiActivity, the size is measured here on resume and not kept in a static
        // field. Once cached under "size", it is not measured again.
        Point screenSize = (Point) SessionStore.getInstance().get("size");
        if (screenSize == null) {
            getWindowManager().getDefaultDisplay().getSize(screenSize = new Point());
            // 写回缓存
            SessionStore.getInstance().put("size", screenSize);
        }
    }
}
